/*
 * Downloads over HTTP either a JSON message, parsed with Gson into OrCodePictureCallback, or an
 * image decoded to a Bitmap. It also writes and reads that image as or_code.png in a fixed
 * external-storage folder. Each download starts a new thread that builds a fresh Retrofit client
 * and enqueues the call, and results arrive through the listener interfaces. Callers therefore set
 * the listener, and the URL if needed, through the chained setters before starting a download.
 * Whether the saved file exists decides if a cached MD5 preference is cleared.
 */
package com.zalvira.music.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.google.gson.Gson;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.InitUtil;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;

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
import retrofit2.http.Query;
import retrofit2.http.Url;

public class DownloadPictureTools {
	/**
	 * Lazily created singleton with no synchronization.
	 */
	public static DownloadPictureTools tools;
	private String mdataUri = "http://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1539672900105&di=19dc6879b919df3b283990fe04dcab2e&imgtype=0&src=http%3A%2F%2Fpic1.win4000.com%2Fwallpaper%2F2017-12-14%2F5a31d85d02446.jpg";
	private String mUri = "http://timgsa.baidu.com/";
	private DownLoadPictureLisenner lisenner;
	private Bitmap bitmap;
	/**
	 * Sent as the "name" query parameter on the message request.
	 */
	private final String name = "sampleDisplay";
	/**
	 * Computed once at class load; each file path appends "/or_code.png" to this folder.
	 */
	public static String path = Environment.getExternalStorageDirectory().toString() + "/AudioApp/Picture/";
	public static String ORCODEPICTUREMD5 = "orcode_picture_md5";

	private DownloadPictureTools() {
	}

	public static DownloadPictureTools getInstance() {
		if (tools == null) {
			tools = new DownloadPictureTools();
		}
		return tools;
	}

	public DownloadPictureTools setDownLoadPictureLisenner(DownLoadPictureLisenner lisenner) {
		this.lisenner = lisenner;
		return this;
	}

	public DownloadPictureTools setmDataUri(String uri) {
		this.mdataUri = uri;
		return this;
	}

	/**
	 * Builds a new OkHttp client on every call, with full body logging, 15-second connect, read
	 * and write timeouts, retry on connection failure and the SSL settings supplied by SydaVik.
	 */
	private Retrofit setRetrofit() {
		HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
		logging.setLevel(HttpLoggingInterceptor.Level.BODY);
		OkHttpClient client = new OkHttpClient.Builder()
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
	 * Clears the stored MD5 preference when the picture file is missing, so a saved MD5 is only
	 * kept while the file exists.
	 */
	public void RefreshMD5ThrowThePictureIsExist(Context mContext) {
		File f = new File(path + "/or_code.png");
		if (!f.exists()) {
			ShareprefenceTool.getInstance().setStringSharedPreference(ORCODEPICTUREMD5, null, mContext);
		}
	}

	/**
	 * Returns null when the file is missing; BitmapFactory.decodeFile also returns null if the
	 * file cannot be decoded.
	 */
	public Bitmap getBitmapFromLocal() {
		String path = DownloadPictureTools.path + "/or_code.png";
		File f = new File(path);
		if (f.exists()) {
			return BitmapFactory.decodeFile(path);
		}
		return null;
	}

	/**
	 * Creates the folder if needed, then writes the bitmap as JPEG at quality 80 to or_code.png,
	 * replacing any earlier file; an IOException is only printed.
	 */
	public void saveThePicture2Local(final Bitmap bitmap, final OrCodePictureCallback OrCodePictureCallback) {
		//判断 文件夹是否存在
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		String fileNamw = path + "/or_code.png";
		final File f = new File(fileNamw);
		try {
			BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(f));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
			os.flush();
			os.close();
		} catch (IOException e) {
			HibyMusicSdk.printStackTrace(e);
		}
	}

	/**
	 * Retrofit delivers the enqueued callbacks on its callback executor, which on Android is the
	 * main thread, so the listener runs there.
	 */
	public void toDownLoadOrCodeMessage(final DownLoadPictureMessageLisenner messagelisenner) {
		new Thread() {
			@Override
			public void run() {
				setRetrofit().create(DownLoadPictureService.class).DownLoadOrCodePictureMessage(mdataUri, name)
						.enqueue(new Callback<ResponseBody>() {
							@Override
							public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
								try {
									// Retrofit gives a null body for non-successful responses,
									// which is reported as a failure.
									if (response.body() == null) {
										messagelisenner.onFailued();
										return;
									}
									byte[] bytes = response.body().bytes();
									// Bytes are decoded with the platform default charset before
									// Gson parses them.
									String data = new String(bytes);
									Gson gson = new Gson();
									OrCodePictureCallback OrCodePictureCallback = gson.fromJson(data, OrCodePictureCallback.class);
									messagelisenner.onSuccess(OrCodePictureCallback);
								} catch (IOException e) {
									HibyMusicSdk.printStackTrace(e);
								}
							}

							@Override
							public void onFailure(Call<ResponseBody> call, Throwable t) {
								messagelisenner.onFailued();
							}
						});
				super.run();
			}
		}.start();
	}

	/**
	 * Requires a listener set beforehand; any exception while decoding, including a null body, is
	 * reported through onFailued, while an undecodable stream passes a null bitmap to onSuccess.
	 */
	public void toDownLoadPicture() {
		new Thread() {
			@Override
			public void run() {
				setRetrofit().create(DownLoadPictureService.class).DownLoadOrCodePicture(mdataUri).enqueue(new Callback<ResponseBody>() {
					@Override
					public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
						try {
							InputStream inputStream = response.body().byteStream();
							bitmap = BitmapFactory.decodeStream(inputStream);
							lisenner.onSuccess(bitmap);
						} catch (Exception e) {
							HibyMusicSdk.printStackTrace(e);
							lisenner.onFailued();
						}
					}

					@Override
					public void onFailure(Call<ResponseBody> call, Throwable t) {
						lisenner.onFailued();
					}
				});
				super.run();
			}
		}.start();
	}

	public interface DownLoadPictureLisenner {
		void onSuccess(Bitmap bitmap);

		void onFailued();
	}

	public interface DownLoadPictureMessageLisenner {
		void onSuccess(OrCodePictureCallback callback);

		void onFailued();
	}

	public interface DownLoadPictureService {
		@GET
		Call<ResponseBody> DownLoadOrCodePicture(@Url String dateUri);

		@GET
		Call<ResponseBody> DownLoadOrCodePictureMessage(@Url String dateUri, @Query(value = "name") String name);
	}

}
