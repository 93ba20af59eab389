/*
 * Sends song metadata, a cover image and a lyric file to a remote data server, and requests covers
 * and the upload type from it, through a Retrofit interface built on a new client for each call.
 * An upload runs in a fixed order: startUpload fills the shared uploadParams from a MusicInfo and
 * the current user; downloadAndUploadCover fetches the image URL as a Bitmap; saveCoverImage
 * writes it to a fixed PNG; uploadCoverAndLrc builds the multipart call with buildUploadCall and
 * enqueues it. uploadParams is the one piece of state these steps share, so it must be filled
 * before buildUploadCall runs. fillUploadInfo also fills it, without files, and returns this for
 * chaining.
 */
package com.zalvira.music.MusicAlbumCoverAndLrcUDServer;

import message.UploadCoverAndLrcMessageBean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.InitUtil;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.tools.DownloadPictureTools;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public class MusicOlinGetCoverAndLrcMessageUplod {
    public final String baseUrl = "https://dataserver.example/";
    public static final String ALBUM_COVER_PATH = "app/album/getAlbumCover";
    public static final String UPLOAD_DATA_PATH = "app/data/uploadData";
    public static final String MUSIC_LYRIC_PATH = "app/music/getMusicLyric";
    public static final String UPLOAD_TYPE_PATH = "app/data/getUploadType";
    /**
     * Computed once, when the class loads, from the external storage root.
     */
    public static String pictureDir = Environment.getExternalStorageDirectory().toString() + "/MusicPlayer/Picture/";


     /**
      * Each startUpload or fillUploadInfo call replaces this object. A second fill made before an
      * earlier upload builds its call changes what that upload sends.
      */
     public UploadCoverAndLrcMessageBean uploadParams;

    public static MusicOlinGetCoverAndLrcMessageUplod instance;

    // 接口
    public interface MusicCoverAndLrcService {
        @Multipart
        @POST(MUSIC_LYRIC_PATH)
        Call<ResponseBody> downLoadMusicLrcFile(@Part("artist") String artist, @Part("album") String album);

        //下载专辑封面
        @Multipart
        @POST(ALBUM_COVER_PATH)
        Call<ResponseBody> downLoadMusicAlbumCover(@Part("artist") String artist, @Part("album") String album);

        //上传本地歌词和专辑封面
        @Multipart
        @POST(UPLOAD_DATA_PATH)
        Call<ResponseBody> uploadMUsicAlbumCoverAndLrc(@Part("artist") String artist
                , @Part("album") String album
                , @Part("music") String music
                , @Part("figerPrinter") String figerPrinter
                , @Part("uploadType") int uploadType
                , @Part MultipartBody.Part coverFile
                , @Part MultipartBody.Part lrcFile
                , @Part("email") String email
                , @Part("dataType") int dataType
                , @Part("coverUrl") String coverUrl
                , @Part("lyricUrl") String lyricUrl
        );

        //获取上传类型
        @GET(UPLOAD_TYPE_PATH)
        Call<ResponseBody> downloadLrcAndCoverImageUploadType();
    }
    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static MusicOlinGetCoverAndLrcMessageUplod getInstance(){
        if (instance==null){
            instance = new MusicOlinGetCoverAndLrcMessageUplod();
        }
        return instance;
    }
    public MusicOlinGetCoverAndLrcMessageUplod(){};

    /**
     * 上传歌词及图片文件
     */
    public void  uploadCoverAndLrc(){
        Thread thread = new Thread(){
            @Override
            public void run() {
                // Builds a new Retrofit and client for this upload. buildUploadCall reads
                // uploadParams at this point, so the cover file must already be attached.
                MusicCoverAndLrcService service = buildRetrofit().create(MusicCoverAndLrcService.class);
                Call<ResponseBody> call = buildUploadCall(service);
                // enqueue hands the request to OkHttp's dispatcher and returns at once, so this
                // thread ends right after queuing. On Android, Retrofit delivers the callbacks on
                // the main thread.
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                        try {
                            ResponseBody body = response.body();
                            if (body!=null) {
                                // Reading the bytes consumes the body; the text is decoded with
                                // the platform default charset. Retrofit gives a null body for
                                // non-2xx statuses, so a 404 or 500 ends up in the error log
                                // below.
                                byte[] b = body.bytes();
                                String msg = new String(b);
                                Log.d("UploadLrcAndCover", "tag-n,2019-1-16,MusicOlinGetCoverAndLrcMessageUplod ToUpload Success");
                            }
                            else {
                                Log.e("UploadLrcAndCover", "tag-n,2019-1-16,MusicOlinGetCoverAndLrcMessageUplod ToUpload ResponseBody is null");
                            }

                        } catch (Exception e) {
                            HibyMusicSdk.printStackTrace(e);
                        }
                    }
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Reached only for transport or conversion failures. Besides OkHttp's
                        // connection retry, nothing is retried.
                        Log.e("UploadLrcAndCover","tag-n,2019-1-16,MusicOlinGetCoverAndLrcMessageUplod ToUpload Failure:  "+t.getMessage());
                    }
                });
                super.run();
            }
        };
        thread.start();
    }

    /**
     * 请求专辑封面并解码为图片（结果未使用）
     * @param artist 歌手名
     * @param album 专辑名
     */
    public void  downloadAlbumCover(String artist, String album){
        MusicCoverAndLrcService service = buildRetrofit().create(MusicCoverAndLrcService.class);
        Call<ResponseBody> call = service.downLoadMusicAlbumCover(artist,album);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                // decodeStream returns null when the bytes are not a decodable image.
                Bitmap bitmap = response.body() == null ? null : BitmapFactory.decodeStream(response.body().byteStream());
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * 请求专辑封面并以文本打印结果
     * @param artist 歌手名
     * @param album 专辑名
     */
    public void  downloadAlbumCoverAsText(String artist, String album){
        MusicCoverAndLrcService service = buildRetrofit().create(MusicCoverAndLrcService.class);
        Call<ResponseBody> call = service.downLoadMusicAlbumCover(artist,album);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {
                    // A null body, as Retrofit gives for HTTP error statuses, ends the callback
                    // without output.
                    if (response.body() == null) return;
                    byte[] bb = response.body().bytes();
                    String str = new String(bb);
                    System.out.println("下载结果："+str);
                } catch (IOException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * 根据返回值获取上传类型
     * @param callback 返回结果在 Callback 中
     */
    public void  requestUploadType(UploadTypeCallback callback){
        MusicCoverAndLrcService service = buildRetrofit().create(MusicCoverAndLrcService.class);
        Call<ResponseBody> call = service.downloadLrcAndCoverImageUploadType();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {
                    // The expected body is an object with "code" and "result", where "result"
                    // holds "type". getString turns a nested object or a number into text, so
                    // {"code":200,"result":{"type":1}} calls onUploadTypeResult(200, 1).
                    byte[] bb = response.body().bytes();

                    String str = new String(bb);
                    String result = "";
                    String code = "";
                    String type = "";
                    JSONObject json = new JSONObject(str);
                    result = json.getString("result");
                    code = json.getString("code");
                    JSONObject json2 = new JSONObject(result);
                    type = json2.getString("type");
                    // If the body is null, a key is missing or a value is not an integer, the
                    // exception is only printed and neither callback method runs.
                    callback.onUploadTypeResult(Integer.parseInt(code),Integer.parseInt(type));
                } catch (Exception e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Only transport failures arrive here. HTTP error statuses go to onResponse and
                // then to the catch above.
                callback.onFailure2();
            }
        });
    }

    /**
     * Listener for requestUploadType. Its methods run on Retrofit's callback thread.
     */
    public interface UploadTypeCallback {
        public void onUploadTypeResult(int code, int type);
        //failed
        public void onFailure2();
    }

    /**
     *  保存图片到 pictureDir 的当前路径
     */
    public final File saveCoverImage(Bitmap bitmap){
        // The directory is created on first use. If it cannot be made, opening the stream throws,
        // and the error is caught below.
        File parentPath = new File(pictureDir);
        if (!parentPath.exists()){
            parentPath.mkdirs();
        }
        // Every save writes the same name, currentCoverimage.png, replacing the previously saved
        // cover.
        File file = new File(parentPath+"/"+"currentCoverimage"+".png");
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            // PNG is lossless, so Bitmap.compress ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        // The File is returned even when an IOException was caught and only printed.
        return file;
    }

    /**
     *  下载图片并上传到服务器
     * @param imageFileUrl 图片链接
     */
    public final void  downloadAndUploadCover(final String imageFileUrl){
        Thread thread = new Thread(){
            @Override
            public void run() {
                // With an empty or null URL nothing is uploaded on this path, even if a lyric file
                // is set.
                if (!TextUtils.isEmpty(imageFileUrl)){
                    DownloadPictureTools.getInstance()
                            .setmDataUri(imageFileUrl)
                            .setDownLoadPictureLisenner(new DownloadPictureTools.DownLoadPictureLisenner() {
                                @Override
                                public void onSuccess(Bitmap bitmap) {
                                    // Chains save, attach and upload. It relies on uploadParams
                                    // already holding the other fields from startUpload.
                                    File file = saveCoverImage(bitmap);
                                    System.out.println("tag-d 1.19 MusicOlinGetCoverAndLrcMessageUplod get music file: "+file.getPath());
                                    uploadParams.setCoverFile(file);
                                    uploadCoverAndLrc();
                                }

                                @Override
                                public void onFailued() {

                                }
                            }).toDownLoadPicture();
                }else{
                    Log.e("UploadLrcAndCover","tag-d 1.19 MusicOlinGetCoverAndLrcMessageUplod Image File URL is null");
                }
                super.run();
            }
        };
        thread.start();
    }


    /**
     * A new OkHttpClient is built on every call. TLS uses the socket factory and trust manager
     * from SydaVik. BASIC logging writes only the request and response lines, not the bodies,
     * to the log. Text and number parts go as plain text; Gson would send strings quoted.
     */
    public final Retrofit buildRetrofit(){
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // Each 60-second timeout applies separately to connecting, reading and writing.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)

                .sslSocketFactory(SydaVik.getInstance().getSSLSocketFactory(), SydaVik.getInstance().getX509TrustManager())

                .retryOnConnectionFailure(true)
                .build();
        return new Retrofit.Builder()
                .client(client)
                .baseUrl("https://dataserver.example/")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(InitUtil.getGsonMapper()))
                .build();
    }

    /**
     * Fills uploadParams and starts the download-save-upload chain. The cover file is attached
     * later, only after the image download succeeds.
     */
    public void startUpload(String imageFileUrl, MusicInfo musicInfo, int dataType) {
        uploadParams = new UploadCoverAndLrcMessageBean();
        /******* 传递参数 ******/
        HibyUser currentUser = UserManager.getInstance().currentActiveUser();
        String lrcPath = musicInfo.getLrcPath();//本地歌词
        String albumName = musicInfo.getAlbumName();//专辑名
        File lrcFile = null;
        // With an empty or null lrcPath, the lyric file stays at the new bean's default.
        if (!TextUtils.isEmpty(lrcPath)) {
            lrcFile = new File(lrcPath);
            uploadParams.setLyricFile(lrcFile);
        }
        uploadParams.setCoverUrl(imageFileUrl);
        uploadParams.setArtist(musicInfo.getSinger());
        uploadParams.setAlbum(albumName);
        uploadParams.setDataType(dataType);
        uploadParams.setUploadType(0);
        // The fingerprint is the same fixed value for every upload, and uploadType is always 0
        // here.
        uploadParams.setFingerprint("14545");
        // With no active user, the literal text "null" is sent as the email.
        uploadParams.setEmail(currentUser == null ? "null" : currentUser.email());
        uploadParams.setLyricUrl(musicInfo.getLrcUrl());
        uploadParams.setMusic(musicInfo.getMusicName());

        // Returns as soon as the download thread starts, long before the upload is sent.
        downloadAndUploadCover(imageFileUrl);
    }

    /**
     * Fills the same fields as startUpload, but sets both files to null and starts nothing. It
     * returns this so a call can be chained.
     */
    public MusicOlinGetCoverAndLrcMessageUplod fillUploadInfo(String imageFileUrl, MusicInfo musicInfo, int dataType){
        HibyUser currentUser = UserManager.getInstance().currentActiveUser();
        uploadParams = new UploadCoverAndLrcMessageBean();

        uploadParams.setCoverUrl(imageFileUrl);
        uploadParams.setArtist(musicInfo.getSinger());
        uploadParams.setAlbum(musicInfo.getAlbumName());
        uploadParams.setCoverFile(null);
        uploadParams.setLyricFile(null);
        uploadParams.setDataType(dataType);
        uploadParams.setUploadType(0);
        uploadParams.setFingerprint("14545");
        uploadParams.setEmail(currentUser == null ? "null" : currentUser.email());
        uploadParams.setLyricUrl(musicInfo.getLrcUrl());
        uploadParams.setMusic(musicInfo.getMusicName());
        return this;
    }

    public final Call<ResponseBody> buildUploadCall(MusicCoverAndLrcService service) {
        Call<ResponseBody> call = null;
        // dataType 为 0 时附带封面和歌词文件
        if (uploadParams.getDataType() == 0) {
            File coverFile = uploadParams.getCoverFile();
            File lyricFile = uploadParams.getLyricFile();

            MultipartBody.Part coverPart = null;
            MultipartBody.Part lyricPart= null;

            // Both files are sent with the generic multipart/form-data type under the field names
            // coverFile and lyricFile. Example: a cover but no lyric falls to the last branch,
            // which sends the cover part and puts an empty-named, empty part in the lyric slot.
            if (coverFile != null && lyricFile != null) {
                RequestBody coverfileBody = RequestBody.create(MediaType.parse("multipart/form-data"), coverFile);
                RequestBody lyricfileBody = RequestBody.create(MediaType.parse("multipart/form-data"), lyricFile);
                coverPart = MultipartBody.Part.createFormData("coverFile", coverFile.getName(), coverfileBody);
                lyricPart = MultipartBody.Part.createFormData("lyricFile", lyricFile.getName(), lyricfileBody);
            }else if (coverFile == null) {
                Log.e("UploadLrcAndCover","tag-n,2-18 , coverFile is null, ");
                RequestBody lyricfileBody = RequestBody.create(MediaType.parse("multipart/form-data"), lyricFile);
                // createFormData("", "") builds a part with an empty name and empty value, which
                // fills the cover slot of the interface method.
                coverPart = MultipartBody.Part.createFormData("","");//没有 cover file
                lyricPart = MultipartBody.Part.createFormData("lyricFile", lyricFile.getName(), lyricfileBody);
            }else {
                Log.e("UploadLrcAndCover","tag-n,2-18 , LyricFile is null, ");
                RequestBody coverfileBody = RequestBody.create(MediaType.parse("multipart/form-data"), coverFile);
                coverPart = MultipartBody.Part.createFormData("coverFile", coverFile.getName(), coverfileBody);
                lyricPart = MultipartBody.Part.createFormData("","");//没有 Lyric file
            }
            call = service.uploadMUsicAlbumCoverAndLrc(uploadParams.getArtist()
                    , uploadParams.getAlbum()
                    , uploadParams.getMusic()
                    , uploadParams.getFingerprint()
                    , uploadParams.getUploadType()
                    , coverPart
                    , lyricPart
                    , uploadParams.getEmail()
                    , uploadParams.getDataType()
                    , uploadParams.getCoverUrl()
                    , uploadParams.getLyricUrl()
            );
        }
        else {
            MultipartBody.Part coverPart = MultipartBody.Part.createFormData("", "");//没有 cover file
            // The same empty part object fills both slots, so the request carries it twice.
            MultipartBody.Part lyricPart = coverPart;//没有 Lyric file
            call = service.uploadMUsicAlbumCoverAndLrc(uploadParams.getArtist()
                    , uploadParams.getAlbum()
                    , uploadParams.getMusic()
                    , uploadParams.getFingerprint()
                    , uploadParams.getUploadType()
                    , coverPart
                    , lyricPart
                    , uploadParams.getEmail()
                    , uploadParams.getDataType()
                    , uploadParams.getCoverUrl()
                    , uploadParams.getLyricUrl()
            );
        }
        // The call is returned without being executed; the caller enqueues it.
        return call;
    }

}
