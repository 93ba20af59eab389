/*
 * Downloads one fixed image over HTTP with Retrofit, decodes it into a Bitmap, saves it as a JPEG
 * under external storage and reports the result to a registered listener. Callers get the shared
 * instance from getInstance, set the listener, then call DownLoadOrCode, because every outcome of
 * the download calls that listener. getBitmapFromLocal later reads back the same file without
 * touching the network.
 */
package com.zalvira.music.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.zalvira.music.sydavik.InitUtil;
import com.zalvira.music.sydavik.SydaVik;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

public class DownloadOrCodePictureTools {
    private Bitmap bitmap;
    private String mUri = "http://timgsa.baidu.com/";
    public static String path = Environment.getExternalStorageDirectory().toString() +"/HibyMusic" + "/Picture/";

    private DownLoadPictureLisenner lisenner ;

    private DownloadOrCodePictureTools(){

    }

    public static DownloadOrCodePictureTools tools ;

    /**
     * Creates the instance lazily on the first call, so all callers share one object and the
     * listener set most recently receives every result.
     */
    public static  DownloadOrCodePictureTools getInstance(){
        if(tools == null)
        tools = new DownloadOrCodePictureTools();
        return tools;
    }



    /**
     * The new thread only builds the client and enqueues the call; enqueue runs the request
     * asynchronously, so the thread finishes right after scheduling it, and the callbacks run on
     * Retrofit's callback executor.
     */
    public void DownLoadOrCode(){


        Thread thread = new Thread(){
            @Override
            public void run() {
                Retrofit retrofit = setRetrofit();

                DownLoadPictureService downLoadPictureService = retrofit.create(DownLoadPictureService.class);

                Call<ResponseBody> responseBodyCall = downLoadPictureService.DownLoadOrCodePicture();


                responseBodyCall.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        try {
                            // For a non-2xx response body() is null, so this throws and the catch
                            // reports onFailued; if the bytes cannot be decoded, bitmap is null
                            // and compress throws a NullPointerException that the same catch
                            // handles.
                            InputStream inputStream = response.body().byteStream();

                            bitmap = BitmapFactory.decodeStream(inputStream);

                            // keep a local copy so getBitmapFromLocal() can serve it later
                            saveThePicture2Local(bitmap);

                            // Called only after the save attempt, so a failed file write still
                            // ends in onSuccess.
                            lisenner.onSuccess(bitmap);

                        }catch (Exception e){
                            e.printStackTrace();

                            lisenner.onFailued();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                        // Connection errors, and the 15-second timeouts set in setRetrofit, arrive
                        // here instead of in onResponse.
                        lisenner.onFailued();
                    }
                });

                super.run();
            }
        };

        thread.start();

    }



    public interface DownLoadPictureService{

        /**
         * Resolved against mUri; the query is fixed, so every call requests the same image.
         */
        @GET("timg?image&quality=80&size=b9999_10000&sec=1539672900105&di=19dc6879b919df3b283990fe04dcab2e&imgtype=0&src=http%3A%2F%2Fpic1.win4000.com%2Fwallpaper%2F2017-12-14%2F5a31d85d02446.jpg")
        Call<ResponseBody> DownLoadOrCodePicture();
    }


    /**
     * Overwrites the same file name each time at JPEG quality 80; an IOException is printed and
     * swallowed, so the caller cannot tell that the write failed.
     */
    private void saveThePicture2Local(final Bitmap bm) {
        final String imgName = "or_code.jpg";

        File dir = new File(path);

        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(dir + "/" + imgName);
        BufferedOutputStream bos;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns null when nothing has been saved yet; decodeFile can also return null for a file it
     * cannot decode.
     */
    public Bitmap getBitmapFromLocal(){
        String dataPath = path + "/or_code.jpg";
        File file = new File(dataPath);

        if(file.exists()){
            Bitmap bitmap = BitmapFactory.decodeFile(dataPath);

            return bitmap;
        }else {

            return null;
        }
    }

    /**
     * Builds a new client for each download that logs full bodies and takes its TLS socket factory
     * and trust manager from the SydaVik singleton; ResponseBody results bypass the Gson
     * converter.
     */
    private Retrofit setRetrofit(){
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        OkHttpClient client = builder
                .addInterceptor(logging)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .sslSocketFactory(SydaVik.getInstance().getSSLSocketFactory(),SydaVik.getInstance().getX509TrustManager())
                .retryOnConnectionFailure(true)
                .build();


        Retrofit retrofit = new Retrofit.Builder().client(client)
                .baseUrl(mUri)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(InitUtil.getGsonMapper()))
                .build();
        return retrofit;
    }

    /**
     * Returns this so it can be chained between getInstance() and DownLoadOrCode().
     */
    public DownloadOrCodePictureTools setDownLoadPictureLisenner(DownLoadPictureLisenner lisenner){
        this.lisenner = lisenner;
        return this;
    }

    /**
     * onFailued covers both transport failures and errors while reading or decoding the response.
     */
    public interface DownLoadPictureLisenner{

        void onSuccess(Bitmap bitmap);
        void onFailued();
    }
}
