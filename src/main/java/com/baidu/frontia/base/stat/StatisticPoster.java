/*
 * Decides when collected statistics may be uploaded, and sends them. Stored app records become
 * JSON, which is gzip-compressed, marked with two header bytes, Base64-encoded and handed to a
 * StatisticUploadWorker. checkSendStatisticData allows an upload only on Wi-Fi with enough stored
 * records. sendStatisticDataNoCheck runs a looser check on its own thread that also permits mobile
 * networks after a time limit or above a higher count. On a response the worker records the send
 * time, clears the stored behavior records and reads 201 and 403 bodies for settings changes.
 */
package com.baidu.frontia.base.stat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.frontia.base.check.NetworkCheck;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 向Server端发送统计数据，根据触发来源和网络状况决定是否发送
 *
 */
public final class StatisticPoster {
	private static final boolean DEBUG = false;	
	public static final int DEFAULT_LBS_TIMEOUT = 15 * 60 * 10000;

	private static final int HTTP_OK = 200;
	public static final byte GZIP_HEAD_1 = 0x75;
	public static final byte GZIP_HEAD_2 = 0x7b;
	/**
	 * Record count above which a send on a mobile network goes ahead even inside the twelve-hour
	 * window.
	 */
	private static final int FORCE_SEND_COUNT = 250;
	private static final String PROTOCOL_VERSION = "0.9";
    /**
     * 12 × 60 × 60000 ms = 43,200,000 ms. Within this time since the last send, a non-Wi-Fi send
     * needs more than FORCE_SEND_COUNT records.
     */
    public static final int DEFAULT_STATISTICS_TIMEOUT = 12 * 60 * 60000;	// 频率控制,12小时
	public static String msAK = "";

	private static volatile StatisticPoster instance = null;
	/**
	 * Application context, so the long-lived instance does not hold on to the caller's context.
	 */
	private Context appContext = null;
	private StatisticProcessor processor = null;
	private boolean forceUploadFlag = false;
    /**
     * Once checkSendStatisticData sets this, it is cleared when no upload worker starts or at the
     * end of handleDataResponse. While it is set, later checks return at once.
     * sendStatisticDataNoCheck does not read it, but clears it when it starts no worker.
     */
    private boolean uploading = false;

	/**
	 * StatisticPoster的构造方法
	 * 
	 * @param context
	 */
	public StatisticPoster(Context context) {
		appContext = context.getApplicationContext();
		processor = StatisticProcessor.getInstance(context);
		forceUploadFlag = false;
	}

	/**
	 * 从接口中读取内容
	 * 
	 * @param inputStream
	 * @return
	 */
	private String readResponseText(InputStream inputStream) {
		String responseText;
		responseText = StatUtils.convertStreamToString(inputStream);
		return responseText;
	}

	/**
	 * StatisticPoster的单例实现
	 * 
	 * @param context
	 * @return
	 */
	public static StatisticPoster getInstance(Context context) {
		if (instance == null) {
			// Only the first call creates the instance; later calls return it and ignore their
			// context argument.
			instance = new StatisticPoster(context);
		}
		return instance;
	}

	/**
	 * 构造post内容
	 * 
	 * @return
	 */
	public String buildPostContent() {
		JSONObject postObj = new JSONObject();
		try {
			postObj.put("version", PROTOCOL_VERSION);
			String common = StatUtils.generatePubStatistics(appContext);
			if (!TextUtils.isEmpty(common)) {
				postObj.put("common", new JSONObject(common));
			}

			List<AppInfo> apps = DBManager.getAppInfo(appContext);
			// No stored app records means nothing to send. The empty string makes
			// sendStatisticData start no worker.
			if (apps.size() == 0) {
				return "";
			}
			JSONArray appsJson = new JSONArray();
			for (AppInfo info : apps) {
                // type 2 is reported twice, once as type 0 and once as type 1
                if(info.getLightapp() == 2){
                    info.setLightapp(0);
                    JSONObject appJson = processor.generateUEStatistics(info);
                    if (appJson != null) {
                        appsJson.put(appJson);
                    }
                    info.setLightapp(1);
                    appJson = processor.generateUEStatistics(info);
                    if (appJson != null) {
                        appsJson.put(appJson);
                    }                    
                    // Restores the value read from the database, so the record is unchanged once
                    // both reports are built.
                    info.setLightapp(2);
                }else{
                    JSONObject appJson = processor.generateUEStatistics(info);
                    if (appJson != null) {
                        appsJson.put(appJson);
                    }
                }
			}
			postObj.put("master_info", appsJson);
		} catch (JSONException e) {
		}

		// Any JSON error above is swallowed, so whatever was added to postObj before it is still
		// compressed and sent.
		byte[] postData = null;
		try {
			postData = Gzip.compress(postObj.toString());
			// Replaces the first two bytes of the gzip output with GZIP_HEAD_1 and GZIP_HEAD_2, so
			// the payload no longer begins with the standard gzip signature.
			postData[0] = GZIP_HEAD_1;
			postData[1] = GZIP_HEAD_2;
		} catch (IOException e) {
		}
		String totalPost = null;
		if (postData != null) {
			totalPost = Base64.encodeToString(postData, Base64.DEFAULT);
		}
		// Null when compression failed. Callers treat null like the empty string, because
		// TextUtils.isEmpty accepts both.
		return totalPost;
	}

	/**
	 * 检查推送统计数据，只能在wifi下发送
	 */
	public void checkSendStatisticData() {
        if (StatisticSettings.getStatisticSendDisabled(appContext))
            return;
        if (uploading)
            return;
        uploading = true;
        if (!canSendOnWifi()) {
            uploading = false;
            return;
        }
		// A second connectivity check, through StatUtils, separate from the NetworkCheck call
		// inside canSendOnWifi.
		if (StatUtils.isNetworkConnected(appContext)) {
			sendStatisticData();
		} else {
			uploading = false;
		}
	}

	/**
	 * 向服务器发送统计信息
	 */
	public void sendStatisticData() {
		// The payload is built on the calling thread, including the database read and compression,
		// before the worker is started.
		String totalPost = buildPostContent();
		String serverUrl = StatisticConstants.ueStatisticServer;
		try {
			if(!TextUtils.isEmpty(totalPost)){
				new StatisticUploadWorker(appContext, serverUrl, totalPost,
						PROTOCOL_VERSION).start();
			} else {
				uploading = false;
			}
		} catch (OutOfMemoryError e) {
			// Creating or starting the worker can run out of memory; clearing the flag lets a
			// later check try again.
			uploading = false;
		}
	}

    /**
     * 向服务器立刻发送统计信息接口
     */
    public void sendStatisticDataNoCheck(){
        if (StatisticSettings.getStatisticSendDisabled(appContext))
            return;
        // Runs the decision and the upload off the caller's thread.
        Runnable pushCheckSendTask = new Runnable() {
            public void run() {
                if (shouldSendStatistics()) {
                    sendStatisticData();
                }
            }
        };

        // An OutOfMemoryError while creating the thread is swallowed, so the request is dropped
        // without notice.
        try {
            Thread pushCheckSend = new Thread(pushCheckSendTask,"PushCheckSend");
            pushCheckSend.start();
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Example: 230 records on a mobile network with the last send two hours ago gives false. With
     * 260 records, or with the last send 13 hours ago, it gives true. On Wi-Fi, any count above
     * 200 gives true.
     */
    private boolean shouldSendStatistics() {
        boolean isBelowMaxLimit = true;
        // Checked again on the background thread, so a change to the setting after the caller's
        // check still stops the send.
        if (StatisticSettings.getStatisticSendDisabled(appContext))
            return false;
        int count = DBManager.getInfoCounts(appContext);
        // Needs strictly more than 200 records here, while canSendOnWifi already accepts exactly
        // 200.
        if (count > 200
                && NetworkCheck.isNetworkAvailable(appContext)) {
            if (StatUtils.isWifiConnected(appContext)) {
                isBelowMaxLimit = true;
            } else {
                long curTime = System.currentTimeMillis();
                // 12个小时
                if (curTime - StatisticSettings.getLastSendStatisticTime(appContext) > DEFAULT_STATISTICS_TIMEOUT) {
                    isBelowMaxLimit = true;
                } else {
                    if (count > FORCE_SEND_COUNT) {
						isBelowMaxLimit = true;
                    }
                    else {
						isBelowMaxLimit = false;
					}
                }
            }
        } else {
            isBelowMaxLimit = false;
        }

        return isBelowMaxLimit;
    }

	/**
	 * 处理Config的响应
	 * 
	 * @param responseInputStream
	 * @return
	 */
	private String handleConfigResponse(InputStream responseInputStream) {
		String responseString = StatUtils
				.convertStreamToString(responseInputStream);
		boolean blankFlag = TextUtils.isEmpty(responseString);
		try {
			if (!blankFlag) {
				JSONObject object = new JSONObject(responseString);
				// Both keys are required. A missing or non-integer value throws JSONException,
				// which is swallowed, so no setting changes.
				int config_type = object.getInt("config_type");
				int interval = object.getInt("interval");
				// config_type 0 stores a positive interval as the statistic timeout, 1 sets
				// forceUploadFlag, and 2 with a positive interval disables sending; any other
				// value changes nothing.
				if (config_type == 0) {
					if (interval > 0)
						StatisticSettings.setStatisticTimeout(appContext,
								interval);
				} else if (config_type == 1) {
					forceUploadFlag = true;
				} else if (config_type == 2) {
					if (interval > 0)
						StatisticSettings.setStatisticSendDisabled(appContext,
								true);
				}
			}
		} catch (JSONException e) {
		}

		return responseString;
	}

	/**
	 * True only when sending is enabled, at least 200 records are stored, a network is available
	 * and the connection is Wi-Fi.
	 */
	private boolean canSendOnWifi() {
        boolean isBelowMaxLimit = false;

        if (StatisticSettings.getStatisticSendDisabled(appContext))
            return false;

        int count = DBManager.getInfoCounts(appContext);

        if (count < 200)
            return false;
        
        if (NetworkCheck.isNetworkAvailable(appContext) == false)
            return false;
        
        if (StatUtils.isWifiConnected(appContext)) {
            isBelowMaxLimit = true;
        }
        return isBelowMaxLimit;
    }

	/**
	 * 处理error的请求
	 * 
	 * @param responseInputStream
	 *            接收到的响应流
	 * @return 流中的字符串内容
	 */
	private String handleErrorResponse(InputStream responseInputStream) {
		String responseString = StatUtils
				.convertStreamToString(responseInputStream);
		if (!TextUtils.isEmpty(responseString)) {
			try {
				JSONObject errorObj = new JSONObject(responseString);
				int errorno = errorObj.getInt("error_code");
				errorObj.getString("error_msg");
				// Only error code 50009 changes settings, and it clears the send-disabled flag;
				// other codes and unparseable bodies leave settings as they are.
				if (errorno == 50009) {
					StatisticSettings
							.setStatisticSendDisabled(appContext, false);
				}

			} catch (JSONException e) {
			}
		}
		return responseString;
	}

	/**
	 * 该类负责向server段发送数据的类，继承于UpdaterWorker
	 */
	private class StatisticUploadWorker extends UpdaterWorker {

		/**
		 * StatisticUploadWorker的构造方法
		 * 
		 * @param context
		 * @param url
		 * @param postData
		 * @param version
		 */
		public StatisticUploadWorker(Context context, CharSequence url,
				String postData, String version) {
			super(context, url, postData, version);
		}

		/**
		 * 获取解压后的数据流
		 * 
		 * @param entity
		 * @return
		 * @throws IOException
		 */
		private InputStream getDecodedStream(HttpEntity entity)
				throws IOException {
			InputStream result = null;
			// Matches "gzip" anywhere in the Content-Encoding value, ignoring case. Otherwise null
			// is returned, and getResponseStream falls back to the raw content.
			Header contentEncoding = entity.getContentEncoding();
			// 判断是否是gzip 数据，如果是的话，转换成ungzip的数据
			if (contentEncoding != null
					&& contentEncoding.getValue().toLowerCase()
							.indexOf("gzip") != -1) {
				result = new GZIPInputStream(entity.getContent());
			}

			return result;
		}

		/**
		 * 获取response的流 inputStream
		 * 
		 * @param response
		 *            负责发布请求的response
		 * @return
		 * @throws IOException
		 */
		private InputStream getResponseStream(HttpResponse response)
				throws IOException {
			InputStream responseInputStream;
			HttpEntity entity = response.getEntity();
			responseInputStream = getDecodedStream(entity);
			if (responseInputStream == null) {
				responseInputStream = entity.getContent();
			}
			return responseInputStream;
		}

		/**
		 * 完成response的处理
		 * 
		 * @param response
		 *            httpResponse
		 */
		@Override
		public void handleDataResponse(HttpResponse response) {			
			// The send time is recorded and the stored behavior records are cleared before the
			// status code is examined, so both happen for every response passed in, whatever its
			// status.
			StatisticSettings.setLastSendStatisticTime(appContext);
			DBManager.clearBehaviorInfo(appContext);
			try {
				InputStream responseInputStream = getResponseStream(response);
				// A 200 body is only read, a 201 body carries configuration and a 403 body an
				// error object; a body with any other status is not read.
				if (response.getStatusLine().getStatusCode() == HTTP_OK) {
					readResponseText(responseInputStream);
				} else if (response.getStatusLine().getStatusCode() == 201){
					handleConfigResponse(responseInputStream);
				} else if (response.getStatusLine().getStatusCode() == 403){
					handleErrorResponse(responseInputStream);
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached after every outcome because each exception above is caught, so a finished
			// upload always lets the next checked upload start.
			uploading = false;
		}
	}
}
