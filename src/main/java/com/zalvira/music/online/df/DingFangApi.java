/*
 * Static client for an online music service's HTTP API: each request method queues a Volley
 * request on the RequestQueue from OnlineManager.getInstance().getSettings() and reports back
 * through a ResultCallback. Catalog calls (index, search, album, artist, track, playlist, menus,
 * artist groups) POST a JSON body of fixed device fields plus call-specific ones, and pass on the
 * server's resultCode with its result object. Account and order calls build a query string, strip
 * it with StringFilter, sign it with generator using the device key, append the filtered
 * signature, and send it by GET or POST; they pass the raw response with code 0. makeStreamUrl and
 * makeDownloadUrl build signed URLs the same way but send nothing. The static setters must run
 * first: the signed request methods need sDeviceKey and sDeviceNo, base_uri reads sIsDebug on
 * every call, and email and mVersionCode are copied into bodies as each request is built.
 */
package com.zalvira.music.online.df;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zalvira.music.online.OnlineManager;
import com.zalvira.music.online.ProviderException;
import com.zalvira.music.online.ResultCallback;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.util.JSONFormRequest;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.JsonObjectRequest;

/**
 * All members are static, so the values set through the setters are shared by every later request
 * in the process.
 */
public class DingFangApi {
	private static final String TAG = "DingFangApi";
	private static final Logger logger = Logger.getLogger(DingFangApi.class);
	/**
	 * Read by base_uri each time a URL is built, so changing it affects only requests built
	 * afterwards; requests already queued keep the URL they were built with.
	 */
	private static boolean sIsDebug = false;
	/**
	 * Endpoint paths from the methods below are appended to these with no extra separator, so each
	 * path starts with '/'.
	 */
	private static String NEW_BASE_URI_TEST = "https://test.server.example/app/online";
	private static String NEW_BASE_URI_DIST = "https://server.example/app/online";
	/**
	 * These are String.format templates for query pairs; a null argument is formatted as the text
	 * "null".
	 */
	private static String PARAM_DEVICE_NUM = "apikey=%s";
	private static String PARAM_SIG = "signature=%s";
	/**
	 * Joins query pairs; note that StringFilter removes '&' and '=', so the signed text no longer
	 * contains the separators that the sent URL has.
	 */
	private static String CONN = "&";
	//先不要手动设置，从外部获得参数
	private static String sDeviceKey = null;
	/**
	 * sDeviceNo travels in the URL as the apikey value, while sDeviceKey is used only as the HMAC
	 * key and never appears in any URL.
	 */
	private static String sDeviceNo = null;
	/**
	 * Sent as the "email" body field, but only by the calls that pass their map through
	 * addAccountValue.
	 */
	private static String email = null;// 当前账户名
	/**
	 * Defaults to an empty string, so a versionCode key is present in catalog bodies even if
	 * setVersionCode was never called.
	 */
	private static String mVersionCode = "";
	private static String mVersionName = "";

	public static void setDebugMode(boolean isDebug) {
		DingFangApi.sIsDebug = isDebug;
	}

	public static void setEmail(String email) {
		DingFangApi.email = email;
	}

	/**
	 * The value is read when each catalog request body is built, so calling this later changes
	 * only requests made afterwards.
	 */
	public static void setVersionCode(String versionCode) {
		DingFangApi.mVersionCode = versionCode;
	}

	/**
	 * A null key makes every signed request method answer -100 through the handler; an empty key
	 * passes the null check, but generator then returns null, so the outcome is the same -100.
	 */
	public static void setDeviceKey(String key) {
		sDeviceKey = key;
	}

	/**
	 * An empty device number still passes the null check, and the signed text becomes "apikey", so
	 * the request is sent with an empty apikey value.
	 */
	public static void setDeviceNo(String no) {
		sDeviceNo = no;
	}

	/**
	 * Mutates and returns the same map, so callers may ignore the return value; email is added
	 * only when it is neither null nor empty.
	 */
	private static Map<String, Object> addAccountValue(Map<String, Object> param) {
		if (!TextUtils.isEmpty(email)) {
			param.put("email", email);
		}
		return param;
	}

	/**
	 * Chosen on every call rather than cached, which is why each endpoint below is a method
	 * instead of a constant.
	 */
	private static String base_uri() {
		return sIsDebug ? NEW_BASE_URI_TEST : NEW_BASE_URI_DIST;
	}

	private static String index_uri() {
		return base_uri() + "/hifi/getIndex";
	}

	private static String search_uri() {
		return base_uri() + "/hifi/searchProduct";
	}

	private static String album_uri() {
		return base_uri() + "/hifi/getAlbumDetail";
	}

	private static String artist_uri() {
		return base_uri() + "/hifi/getArtistDetail";
	}
	private static String track_uri() {
		return base_uri() + "/hifi/getMusicDetail";
	}

	private static String playlist_uri() {
		return base_uri() + "/hifi/getPackDetail";
	}

	private static String artist_group_uri() {
		return base_uri() +  "/hifi/getArtistGroupList";
	}
	private static String artist_group_detail_uri() {
		return base_uri() + "/hifi/getArtistGroupDetail";
	}

	/**
	 * Paths ending in '?' take a signed query string appended directly after them; paths without
	 * it are used with a JSON POST body instead.
	 */
	private static String check_valid_period_uri() {
		return base_uri() + "/order/checkSetInfo?";
	}

	private static String check_can_buy_member() {
		return base_uri() + "/order/checkBuyPermission?";
	}
	private static String buy_monthly_plan_uri() {
		return base_uri() + "/order/renewSet?";
	}
	private static String check_product_buy_state_uri() {
		return base_uri() + "/order/checkProductAlreadyBuy?";
	}

	private static String buy_albummusic_uri() {
		return base_uri() + "/order/albummusic?";
	}
	private static String buy_musiclist_uri() {
		return base_uri() + "/order/pack?";
	}

	private static String keyfreq_uri() {
		return base_uri() + "/content/keyfrequency?";
	}
	private static String queue_fav_uri() {
		return base_uri() + "/content/interested?";
	}

	/**
	 * Despite the path, this is the endpoint that requestMenuContent posts to for a menu's albums.
	 */
	private static String get_album_uri() {
		return base_uri() + "/hifi/getAlbumList";
	}
	/**
	 * Used by requestMenuPlaylistContent, which also sends moreType "Musiclist".
	 */
	private static String get_playlist_uri() {
		return base_uri() + "/hifi/getPackList";
	}
	private static String get_artist_album_uri() {
		return base_uri() + "/hifi/getAlbumListByArtist";
	}

	private static String accountno_uri() {
		return base_uri() + "/account/getUserAccountNo?";
	}

	private static String active_device_uri() {
		return base_uri() + "/order/activeSet?";
	}

	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that first initialises
	 * this class, and it throws if that thread has none; message what 1 carries the ResultCallback
	 * in obj.
	 */
	private static Handler sHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A null callback is skipped, because sendUnavailableMsg forwards whatever the
				// caller passed in.
				ResultCallback callback = (ResultCallback)msg.obj;
				if (callback != null) {
					// Same code as a network failure, so callers cannot tell a missing key apart
					// from a failed request by code alone; only the exception message differs.
					callback.onResult(-100, new ProviderException("No device key"));
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Posting through the handler rather than calling back directly means the -100 arrives after
	 * the request method has returned, in the same way a network result would.
	 */
	private static void sendUnavailableMsg(ResultCallback callback) {
		sHandle.obtainMessage(1, callback).sendToTarget();
	}

	/**
	 * Returns -1 when resultCode is missing or cannot be read as an int, so a server that really
	 * sends -1 looks the same as a malformed response.
	 */
	private static int getResultCode(JSONObject result) {
		try {
			return result.getInt("resultCode");
		} catch (JSONException e) {
			HibyMusicSdk.printStackTrace(e);
		}
		return -1;
	}

	/**
	 * Same -1 fallback as getResultCode, for any key.
	 */
	private static int getIntValue(JSONObject result, String key) {
		try {
			return result.getInt(key);
		} catch (JSONException e) {
			HibyMusicSdk.printStackTrace(e);
		}
		return -1;
	}

	/**
	 * Falls back to a new empty JSONObject, so catalog callbacks receive an object, not null, even
	 * when "result" is missing.
	 */
	private static JSONObject getResult(JSONObject result) {
		try {
			return result.getJSONObject("result");
		} catch (JSONException e) {
			HibyMusicSdk.printStackTrace(e);
		}
		return new JSONObject();
	}

	/**
	 * A missing key yields "", which later fails to parse as JSON in requestArtistGroup.
	 */
	private static String getStringValue(JSONObject result, String key) {
		try {
			return result.getString(key);
		} catch (JSONException e) {
			HibyMusicSdk.printStackTrace(e);
		}
		return "";
	}

	/**
	 * Method 1 is Volley's POST; unlike most other catalog calls, this body carries no email.
	 */
	public static void requestIndexData(ResultCallback callback) {
		RequestQueue queue = OnlineManager.getInstance().getSettings();
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("sceneChannel", "APP");
		map.put("versionCode", mVersionCode);
		// productName joins BRAND and PRODUCT with '-', and systemVersion puts the release string
		// straight after "Android" with no separator.
		map.put("productName", Build.BRAND + "-" + Build.PRODUCT);
		map.put("systemVersion", "Android" + Build.VERSION.RELEASE);

		JSONObject object = new JSONObject(map);

		queue.add(new JsonObjectRequest(1, index_uri(), object,
								 new Response.Listener<JSONObject>() {
									 @Override
									 public void onResponse(JSONObject response) {
										 // The code comes from the body even on HTTP success, so
										 // it is -1 whenever the server omits resultCode.
										 callback.onResult(getResultCode(response),
														   getResult(response));
									 }
								 }, new Response.ErrorListener() {
									 @Override
									 public void onErrorResponse(VolleyError error) {
										 logger.error("error : " + error.getMessage());
										 // Every Volley failure (timeout, no connection, HTTP
										 // error status) arrives here as -100 with the VolleyError
										 // wrapped.
										 callback.onResult(-100, new ProviderException(error));
									 }
								 }));
	}


	/**
	 * Sends the account email when one is set, so the response can depend on the current user.
	 */
	public static void requestAlbumInfo(long albumId, final ResultCallback callback) {
		Map<String, Object> map = new HashMap<String, Object>();
		addAccountValue(map);

		map.put("id", albumId);
		map.put("sceneChannel", "APP");
		map.put("versionCode", mVersionCode);
		map.put("productName", Build.BRAND + "-" + Build.PRODUCT);
		map.put("systemVersion", "Android" + Build.VERSION.RELEASE);

		JSONObject object = new JSONObject(map);

		JsonObjectRequest request = new JsonObjectRequest(1,
												  album_uri(),
												  object,
			new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					logger.info("requestAlbumInfo success : " + response.toString());
					int code = getResultCode(response);
					callback.onResult(code, getResult(response));
				}

			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					logger.error("error : " + error.getMessage());
					callback.onResult(-100, new ProviderException(error));
				}
			});
		RequestQueue queue = OnlineManager.getInstance().getSettings();
		queue.add(request);
	}

	public static void requestArtistInfo(long artistId, final ResultCallback callback) {
		Map<String, Object> map = new HashMap<String, Object>();
		// The id is sent as a JSON string here, whereas the other detail requests put it in the
		// body as a number.
		map.put("id", "" + artistId);
		map.put("sceneChannel", "APP");
		map.put("versionCode", mVersionCode);
		map.put("productName", Build.BRAND + "-" + Build.PRODUCT);
		map.put("systemVersion", "Android" + Build.VERSION.RELEASE);

		JSONObject object = new JSONObject(map);

		JsonObjectRequest request = new JsonObjectRequest(1,
												  artist_uri(),
												  object,
			new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					logger.info("success : " + response.toString());
					int code = getResultCode(response);
					callback.onResult(code, getResult(response));
				}

			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					logger.error("error : " + error.getMessage());
					callback.onResult(-100, new ProviderException(error));
				}
			});
		RequestQueue queue = OnlineManager.getInstance().getSettings();
		queue.add(request);
	}
	public static void requestPlaylistInfo(long playlistId, final ResultCallback callback) {
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("id", playlistId);
		map.put("sceneChannel", "APP");
		map.put("versionCode", mVersionCode);
		map.put("productName", Build.BRAND + "-" + Build.PRODUCT);
		map.put("systemVersion", "Android" + Build.VERSION.RELEASE);

		JSONObject object = new JSONObject(map);

		JsonObjectRequest request = new JsonObjectRequest(1,
												  playlist_uri(),
												  object,
			new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					logger.info("success : " + response.toString());
					int code = getResultCode(response);
					callback.onResult(code, getResult(response));
				}

			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					logger.error("error : " + error.getMessage());
					callback.onResult(-100, new ProviderException(error));
				}
			});
		// Only this request sets a timeout, 15,000 ms (15 s). The others keep whatever
		// JsonObjectRequest uses by default.
		request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		RequestQueue queue = OnlineManager.getInstance().getSettings();
		queue.add(request);
	}

	/**
	 * Unlike the neighbouring calls, a success here is not logged.
	 */
	public static  void requestTrackInfo(long trackId, final ResultCallback callback) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", trackId);
		map.put("sceneChannel", "APP");
		map.put("versionCode", mVersionCode);
		map.put("productName", Build.BRAND + "-" + Build.PRODUCT);
		map.put("systemVersion", "Android" + Build.VERSION.RELEASE);

		JSONObject object = new JSONObject(map);

		JsonObjectRequest request = new JsonObjectRequest(1,
												  track_uri(),
												  object,
			new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					int errorCode = getResultCode(response);
					callback.onResult(errorCode, getResult(response));
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					logger.error("error : " + error.getMessage());
					callback.onResult(-100, new ProviderException(error));
				}
			});
		RequestQueue queue = OnlineManager.getInstance().getSettings();
		queue.add(request);
	}

	/**
	 * startitem and maxitem are passed through unchecked, so paging bounds are up to the caller
	 * and the server.
	 */
	public static  void requestAlbumByArtistId(long artistId, int start, int max, final ResultCallback callback) {
		Map<String, Object> map = new HashMap<String, Object>();
		addAccountValue(map);
		map.put("startitem", start);
		map.put("maxitem", max);
		map.put("id", artistId);
		map.put("sceneChannel", "APP");
		map.put("versionCode", mVersionCode);
		map.put("productName", Build.BRAND + "-" + Build.PRODUCT);
		map.put("systemVersion", "Android" + Build.VERSION.RELEASE);
		JSONObject object = new JSONObject(map);

		JsonObjectRequest request = new JsonObjectRequest(1,
												  get_artist_album_uri(),
												  object,
			new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					logger.info("success : " + response.toString());
					int code = getResultCode(response);
					callback.onResult(code, getResult(response));
				}

			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					logger.error("error : " + error.getMessage());
					callback.onResult(-100, new ProviderException(error));
				}
			});
		RequestQueue queue = OnlineManager.getInstance().getSettings();
		queue.add(request);
	}

	/**
	 * Fetches one group's artists page by page; no email is sent, unlike the album-by-artist call.
	 */
	public static void requestArtistByGroupId(long groupId, int start, int max, final ResultCallback callback) {
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("id", groupId);
		map.put("startitem", start);
		map.put("maxitem", max);
		map.put("sceneChannel", "APP");
		map.put("versionCode", mVersionCode);
		map.put("productName", Build.BRAND + "-" + Build.PRODUCT);
		map.put("systemVersion", "Android" + Build.VERSION.RELEASE);
		JSONObject object = new JSONObject(map);

		JsonObjectRequest request = new JsonObjectRequest(1,
												  artist_group_detail_uri(),
												  object,
			new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					logger.info("success : " + response.toString());
					int code = getResultCode(response);
					callback.onResult(code, getResult(response));
				}

			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					logger.error("error : " + error.getMessage());
					callback.onResult(-100, new ProviderException(error));
				}
			});
		RequestQueue queue = OnlineManager.getInstance().getSettings();
		queue.add(request);
	}

	/**
	 * Signs only the apikey pair; with device number "D1" the query is "apikey=D1", the signed
	 * text is "apikeyD1", and the final URL is accountno_uri() plus "apikey=D1&signature=<filtered
	 * digest>".
	 */
	public static void requestUserAccountNo(final ResultCallback callback) {
		// Both values are required before anything is built; a missing one ends in a posted -100
		// and no network call.
		if (sDeviceKey == null || sDeviceNo == null) {
			sendUnavailableMsg(callback);
			return;
		}

		RequestQueue queue = OnlineManager.getInstance().getSettings();
		String params = String.format(PARAM_DEVICE_NUM, sDeviceNo);
		// Filtering before signing removes '=' and '&' (and any other listed symbols) from the
		// text that is hashed, so the digest covers the values run together, not the URL as sent.
		String sig = StringFilter(params);
		try {
			sig = generator(sig, sDeviceKey);
		} catch (IllegalStateException e) {
			HibyMusicSdk.printStackTrace(e);
			sig = null;
		} catch (UnsupportedEncodingException e) {
			HibyMusicSdk.printStackTrace(e);
			sig = null;
		}

		// A "None" signature is treated the same as a failed one.
		if (sig == null || sig.equals("None")) {
			sendUnavailableMsg(callback);
			return;
		}

		// Filtering the encoded digest removes any '+', '/' or '=' it contains, so the signature
		// in the URL can be shorter than the encoder's output.
		sig = StringFilter(sig);
		params += CONN + String.format(PARAM_SIG, sig);

		String uri = accountno_uri() + params;
		logger.debug("uri = " + uri);
		// Method 0 is Volley's GET with a null body; everything the server needs is in the query
		// string.
		queue.add(new JsonObjectRequest(0,
								 uri, null,
								 new Response.Listener<JSONObject>() {
									 @Override
									 public void onResponse(JSONObject response) {
										 logger.info("success : " + response.toString());
										 callback.onResult(0, response);
									 }
								 }, new Response.ErrorListener() {
									 @Override
									 public void onErrorResponse(VolleyError error) {
										 logger.error("error : " + error.getMessage());
										 callback.onResult(-100, new ProviderException(error));
									 }
								 }) {
										 @Override
										 public Map<String, String> getHeaders() throws AuthFailureError {
											 Map<String, String> params = new HashMap<String, String>();
											 params.put("channel", "hibymusic");
											 return params;
										 }
									 });

		return;
	}

	/**
	 * Puts accountNo before apikey; for accountNo 42 and device "D1" the query is
	 * "accountNo=42&apikey=D1" and the signed text is "accountNo42apikeyD1".
	 */
	public static void requestStreamValidInfo(long accountNo, final ResultCallback callback) {
		if (sDeviceKey == null || sDeviceNo == null) {
			sendUnavailableMsg(callback);
			return;
		}

		RequestQueue queue = OnlineManager.getInstance().getSettings();
		String params = String.format(PARAM_DEVICE_NUM, sDeviceNo);
		// Reassigning params here keeps the signed text and the sent query in the same order,
		// which the signature depends on.
		params = "accountNo=" + accountNo + CONN + params;
		String sig = StringFilter(params);
		try {
			sig = generator(sig, sDeviceKey);
		} catch (IllegalStateException e) {
			HibyMusicSdk.printStackTrace(e);
			sig = null;
		} catch (UnsupportedEncodingException e) {
			HibyMusicSdk.printStackTrace(e);
			sig = null;
		}

		if (sig == null || sig.equals("None")) {
			sendUnavailableMsg(callback);
			return;
		}

		sig = StringFilter(sig);
		params += CONN + String.format(PARAM_SIG, sig);

		String uri = check_valid_period_uri() + params;
		logger.debug("uri = " + uri);
		queue.add(new JsonObjectRequest(0,
								 uri, null,
								 new Response.Listener<JSONObject>() {
									 @Override
									 public void onResponse(JSONObject response) {
										 logger.info("success : " + response.toString());
										 callback.onResult(0, response);
									 }
								 }, new Response.ErrorListener() {
									 @Override
									 public void onErrorResponse(VolleyError error) {
										 logger.error("error : " + error.getMessage());
										 callback.onResult(-100, new ProviderException(error));
									 }
								 }) {
										 @Override
										 public Map<String, String> getHeaders() throws AuthFailureError {
											 Map<String, String> params = new HashMap<String, String>();
											 params.put("channel", "hibymusic");
											 return params;
										 }
									 });

		return;
	}

	/**
	 * Builds and signs exactly as requestStreamValidInfo does; only the endpoint differs.
	 */
	public static void requestActiveDevice(long accountNo, final ResultCallback callback) {
		if (sDeviceKey == null || sDeviceNo == null) {
			sendUnavailableMsg(callback);
			return;
		}

		RequestQueue queue = OnlineManager.getInstance().getSettings();
		String params = String.format(PARAM_DEVICE_NUM, sDeviceNo);
		params = "accountNo=" + accountNo + CONN + params;
		String sig = StringFilter(params);
		try {
			sig = generator(sig, sDeviceKey);
		} catch (IllegalStateException e) {
			HibyMusicSdk.printStackTrace(e);
			sig = null;
		} catch (UnsupportedEncodingException e) {
			HibyMusicSdk.printStackTrace(e);
			sig = null;
		}

		if (sig == null || sig.equals("None")) {
			sendUnavailableMsg(callback);
			return;
		}

		sig = StringFilter(sig);
		params += CONN + String.format(PARAM_SIG, sig);

		String uri = active_device_uri() + params;
		logger.debug("uri = " + uri);
		queue.add(new JsonObjectRequest(0,
								 uri, null,
								 new Response.Listener<JSONObject>() {
									 @Override
									 public void onResponse(JSONObject response) {
										 logger.info("success : " + response.toString());
										 callback.onResult(0, response);
									 }
								 }, new Response.ErrorListener() {
									 @Override
									 public void onErrorResponse(VolleyError error) {
										 logger.error("error : " + error.getMessage());
										 callback.onResult(-100, new ProviderException(error));
									 }
								 }) {
										 @Override
										 public Map<String, String> getHeaders() throws AuthFailureError {
											 Map<String, String> params = new HashMap<String, String>();
											 params.put("channel", "hibymusic");
											 return params;
										 }
									 });

		return;
	}

	/**
	 * Returns a URL instead of calling back, and returns null when no signature can be made; there
	 * is no null check first, but a null or empty sDeviceKey makes generator return null, so the
	 * result is null.
	 */
	public static String makeStreamUrl(String baseUrl, long accountNo) {
		String uri = null;
		String params = String.format(PARAM_DEVICE_NUM, sDeviceNo);
		// For accountNo 42 and device "D1" this gives "accountNo=42&apikey=D1&terminaltype=0",
		// which is signed as "accountNo42apikeyD1terminaltype0".
		params = "accountNo=" + accountNo + CONN + params + CONN + "terminaltype=0";
		String sig = StringFilter(params);
		try {
			sig = generator(sig, sDeviceKey);
		} catch (IllegalStateException e) {
			HibyMusicSdk.printStackTrace(e);
			sig = null;
		} catch (UnsupportedEncodingException e) {
			HibyMusicSdk.printStackTrace(e);
			sig = null;
		}

		if (sig == null || sig.equals("None")) {
			return uri;
		}

		sig = StringFilter(sig);
		params += CONN + String.format(PARAM_SIG, sig);
		// The '?' is added here because baseUrl comes from the caller, unlike the endpoint methods
		// that already end in '?'.
		uri = baseUrl + "?" + params;

		return uri;
	}

	/**
	 * Builds the same signed query as makeStreamUrl for another base URL, and also logs the result
	 * at debug level.
	 */
	public static String makeDownloadUrl(String baseUrl, long accountNo) {
		String uri = null;

		String params = String.format(PARAM_DEVICE_NUM, sDeviceNo);
		params = "accountNo=" + accountNo + CONN + params + CONN + "terminaltype=0";

		String sig = StringFilter(params);
		try {
			sig = generator(sig, sDeviceKey);
		} catch (IllegalStateException e) {
			HibyMusicSdk.printStackTrace(e);
			sig = null;
		} catch (UnsupportedEncodingException e) {
			HibyMusicSdk.printStackTrace(e);
			sig = null;
		}

		if (sig == null || sig.equals("None")) {
			return uri;
		}

		sig = StringFilter(sig);
		params += CONN + String.format(PARAM_SIG, sig);
		uri = baseUrl + "?" + params;
		logger.debug("uri = " + uri);

		return uri;
	}

	/**
	 * Sends only the optional email; an empty map becomes the JSON body "{}".
	 */
	public static void requestArtistGroup(final ResultCallback callback) {
		RequestQueue queue = OnlineManager.getInstance().getSettings();

		Map<String, Object> map = new HashMap<String, Object>();
		map = addAccountValue(map);
		JSONObject object = new JSONObject(map);

		queue.add(new JsonObjectRequest(1,
								 artist_group_uri(),
								 object,
								 new Response.Listener<JSONObject>() {
									 @Override
									 public void onResponse(JSONObject response) {
										 JSONArray list = null;
										 // Reads resultList as text and parses it back into a
										 // JSONArray; if the key is missing or the text is not an
										 // array, the JSONException is logged and list stays null.
										 String jsonStr = getStringValue(getResult(response), "resultList");
										 try {
											 list = new JSONArray(jsonStr);
										 } catch (JSONException e) {
											 HibyMusicSdk.printStackTrace(e);
										 }
										 // The server's code is still passed on when list is null,
										 // so callers must check the array as well as the code.
										 callback.onResult(getResultCode(response), list);
									 }
								 }, new Response.ErrorListener() {
									 @Override
									 public void onErrorResponse(VolleyError error) {
										 logger.error("error : " + error.getMessage());
										 callback.onResult(-100, new ProviderException(error));
									 }
								 }));
	}

	/**
	 * Same signed form as requestStreamValidInfo, sent as a GET to the renew endpoint.
	 */
	public static void requestBuyMonthPlan(long accountNo, final ResultCallback callback) {
		if (sDeviceKey == null || sDeviceNo == null) {
			sendUnavailableMsg(callback);
			return;
		}

		RequestQueue queue = OnlineManager.getInstance().getSettings();
		String params = String.format(PARAM_DEVICE_NUM, sDeviceNo);
		params = "accountNo=" + accountNo + CONN + params;
		String sig = StringFilter(params);
		try {
			sig = generator(sig, sDeviceKey);
		} catch (IllegalStateException e) {
			HibyMusicSdk.printStackTrace(e);
			sig = null;
		} catch (UnsupportedEncodingException e) {
			HibyMusicSdk.printStackTrace(e);
			sig = null;
		}

		if (sig == null || sig.equals("None")) {
			sendUnavailableMsg(callback);
			return;
		}

		sig = StringFilter(sig);
		params += CONN + String.format(PARAM_SIG, sig);

		String uri = buy_monthly_plan_uri() + params;
		logger.debug("uri = " + uri);
		queue.add(new JsonObjectRequest(0,
								 uri, null,
								 new Response.Listener<JSONObject>() {
									 @Override
									 public void onResponse(JSONObject response) {
										 logger.info("success : " + response.toString());
										 callback.onResult(0, response);
									 }
								 }, new Response.ErrorListener() {
									 @Override
									 public void onErrorResponse(VolleyError error) {
										 logger.error("error : " + error.getMessage());
										 callback.onResult(-100, new ProviderException(error));
									 }
								 }) {
										 @Override
										 public Map<String, String> getHeaders() throws AuthFailureError {
											 Map<String, String> params = new HashMap<String, String>();
											 params.put("channel", "hibymusic");
											 return params;
										 }
									 });

		return;
	}

	//check buy album state
	public static void requestAlbumBuyState(long accountNo, long albumId ,final ResultCallback callback) {
		// Delegates with orderType 1; requestTrackBuyState below uses 5 for a single track.
		requestProductBuyState(accountNo, albumId, 1, callback);
	}
	public static void requestTrackBuyState(long accountNo, long trackId ,final ResultCallback callback) {
		requestProductBuyState(accountNo, trackId, 5, callback);
	}

	/**
	 * The signature covers only the apikey pair; ordertype, contentid and username travel in the
	 * form body and are not part of the signed text.
	 */
	public static void requestProductBuyState(long accountNo, long contentId, int orderType, final ResultCallback callback) {
		if (sDeviceKey == null || sDeviceNo == null) {
			sendUnavailableMsg(callback);
			return;
		}

		RequestQueue queue = OnlineManager.getInstance().getSettings();
		String params = String.format(PARAM_DEVICE_NUM, sDeviceNo);
		String sig = StringFilter(params);
		try {
			sig = generator(sig, sDeviceKey);
		} catch (IllegalStateException e) {
			HibyMusicSdk.printStackTrace(e);
			sig = null;
		} catch (UnsupportedEncodingException e) {
			HibyMusicSdk.printStackTrace(e);
			sig = null;
		}

		if (sig == null || sig.equals("None")) {
			sendUnavailableMsg(callback);
			return;
		}

		sig = StringFilter(sig);
		params += CONN + String.format(PARAM_SIG, sig);

		String uri = check_product_buy_state_uri() + params;
		logger.debug("uri = " + uri);

		Map<String, String> postObj = new HashMap<String, String>();
		// Every form value is turned into a String by concatenation, because the form map holds
		// String values only.
		postObj.put("ordertype", "" + orderType);
		postObj.put("contentid", "" + contentId);
		postObj.put("username", "" + accountNo);
		// Each form field is written to the log at error level before the request is queued.
		for (String key : postObj.keySet()) {
			logger.error(key + ":" + postObj.get(key));
		}

		// JSONFormRequest is used with method 1 (POST) and the form map; the response is handed on
		// as a JSONObject.
		queue.add(new JSONFormRequest(1,
									uri,
									new  Response.Listener<JSONObject>() {
										@Override
										public void onResponse(JSONObject response) {
											logger.info("success : " + response.toString());
											callback.onResult(0, response);
										}
									}, new Response.ErrorListener() {
										@Override
										public void onErrorResponse(VolleyError error) {
											logger.error("error : " + error.getMessage());
											callback.onResult(-100, new ProviderException(error));
										}
									}, postObj) {
										@Override
										public Map<String, String> getHeaders() throws AuthFailureError {
											Map<String, String> params = new HashMap<String, String>();
											params.put("channel", "hibymusic");
											return params;
										}
									});
	}

	/**
	 * Signs only the apikey pair, like requestProductBuyState; the order details are sent as
	 * unsigned form fields.
	 */
	public static void requestBuyAlbumOrSingleAudio(long accountNo, long orderType, long contentId, String buyMethod, final ResultCallback callback) {
		if (sDeviceKey == null || sDeviceNo == null) {
			sendUnavailableMsg(callback);
			return;
		}

		RequestQueue queue = OnlineManager.getInstance().getSettings();
		String params = String.format(PARAM_DEVICE_NUM, sDeviceNo);
		String sig = StringFilter(params);
		try {
			sig = generator(sig, sDeviceKey);
		} catch (IllegalStateException e) {
			HibyMusicSdk.printStackTrace(e);
			sig = null;
		} catch (UnsupportedEncodingException e) {
			HibyMusicSdk.printStackTrace(e);
			sig = null;
		}

		if (sig == null || sig.equals("None")) {
			sendUnavailableMsg(callback);
			return;
		}

		// The unfiltered signature is logged at info level before the '+', '/' and '=' characters
		// are removed.
		logger.info("sig pre filter = " + sig);
		sig = StringFilter(sig);
		params += CONN + String.format(PARAM_SIG, sig);

		String uri = buy_albummusic_uri() + params;
		logger.debug("uri = " + uri);

		Map<String, String> postObj = new HashMap<String, String>();
		postObj.put("ordertype", "" + orderType); //1 for album, 5 for single audio
		postObj.put("contentid", "" + contentId);
		postObj.put("username", "" + accountNo);
		// Concatenating with "" turns a null buyMethod into the text "null".
		postObj.put("type", "" + buyMethod);
		queue.add(new JSONFormRequest(1,
									uri,
									new  Response.Listener<JSONObject>() {
										@Override
										public void onResponse(JSONObject response) {
											logger.info("success : " + response.toString());
											callback.onResult(0, response);
										}
									}, new Response.ErrorListener() {
										@Override
										public void onErrorResponse(VolleyError error) {
											logger.error("error : " + error.getMessage());
											callback.onResult(-100, new ProviderException(error));
										}
									}, postObj) {
										@Override
										public Map<String, String> getHeaders() throws AuthFailureError {
											Map<String, String> params = new HashMap<String, String>();
											params.put("channel", "hibymusic");
											return params;
										}
									});
	}

	/**
	 * The playlist is sent as packid; there is no ordertype field here, unlike the album and track
	 * purchase.
	 */
	public static void requestBuyMusicList(long accountNo, long contentId, String buyMethod, final ResultCallback callback) {
		if (sDeviceKey == null || sDeviceNo == null) {
			sendUnavailableMsg(callback);
			return;
		}

		RequestQueue queue = OnlineManager.getInstance().getSettings();
		String params = String.format(PARAM_DEVICE_NUM, sDeviceNo);
		String sig = StringFilter(params);
		try {
			sig = generator(sig, sDeviceKey);
		} catch (IllegalStateException e) {
			HibyMusicSdk.printStackTrace(e);
			sig = null;
		} catch (UnsupportedEncodingException e) {
			HibyMusicSdk.printStackTrace(e);
			sig = null;
		}

		if (sig == null || sig.equals("None")) {
			sendUnavailableMsg(callback);
			return;
		}

		sig = StringFilter(sig);
		params += CONN + String.format(PARAM_SIG, sig);

		String uri = buy_musiclist_uri() + params;
		logger.debug("uri = " + uri);

		Map<String, String> postObj = new HashMap<String, String>();
		postObj.put("packid", "" + contentId);
		postObj.put("username", "" + accountNo);
		// buyMethod is stored as is, so a null stays null in the map, whereas
		// requestBuyAlbumOrSingleAudio turns it into "null".
		postObj.put("type", buyMethod);
		queue.add(new JSONFormRequest(1,
									uri,
									new  Response.Listener<JSONObject>() {
										@Override
										public void onResponse(JSONObject response) {
											logger.info("success : " + response.toString());
											callback.onResult(0, response);
										}
									}, new Response.ErrorListener() {
										@Override
										public void onErrorResponse(VolleyError error) {
											logger.error("error : " + error.getMessage());
											callback.onResult(-100, new ProviderException(error));
										}
									}, postObj) {
										@Override
										public Map<String, String> getHeaders() throws AuthFailureError {
											Map<String, String> params = new HashMap<String, String>();
											params.put("channel", "hibymusic");

											return params;
										}
									});
	}

	/**
	 * Signs accountNo, apikey and month together, so changing any of them needs a fresh signature.
	 */
	public static void requestCanBuyMember(long accountNo, int month, final ResultCallback callback) {
		if (sDeviceKey == null || sDeviceNo == null) {
			sendUnavailableMsg(callback);
			return;
		}

		RequestQueue queue = OnlineManager.getInstance().getSettings();
		String params = String.format(PARAM_DEVICE_NUM, sDeviceNo);
		// For accountNo 42, device "D1" and month 3 this gives "accountNo=42&apikey=D1&month=3",
		// which is signed as "accountNo42apikeyD1month3".
		params = "accountNo=" + accountNo + CONN + params + CONN + "month=" + month;
		String sig = StringFilter(params);
		try {
			sig = generator(sig, sDeviceKey);
		} catch (IllegalStateException e) {
			HibyMusicSdk.printStackTrace(e);
			sig = null;
		} catch (UnsupportedEncodingException e) {
			HibyMusicSdk.printStackTrace(e);
			sig = null;
		}

		if (sig == null || sig.equals("None")) {
			sendUnavailableMsg(callback);
			return;
		}

		sig = StringFilter(sig);
		params += CONN + String.format(PARAM_SIG, sig);

		String uri = check_can_buy_member() + params;
		logger.debug("uri = " + uri);
		queue.add(new JsonObjectRequest(0,
								 uri, null,
								 new Response.Listener<JSONObject>() {
									 @Override
									 public void onResponse(JSONObject response) {
										 logger.info("success : " + response.toString());
										 callback.onResult(0, response);
									 }
								 }, new Response.ErrorListener() {
									 @Override
									 public void onErrorResponse(VolleyError error) {
										 logger.error("error : " + error.getMessage());
										 callback.onResult(-100, new ProviderException(error));
									 }
								 }) {
										 @Override
										 public Map<String, String> getHeaders() throws AuthFailureError {
											 Map<String, String> params = new HashMap<String, String>();
											 params.put("channel", "hibymusic");
											return params;
										 }
									 });
		return;
	}

	/**
	 * Signs only the apikey pair; the queue is fetched after signing, which makes no difference
	 * because nothing is sent before queue.add.
	 */
	public static void requestSearchFreq(final ResultCallback callback) {
		if (sDeviceKey == null || sDeviceNo == null) {
			sendUnavailableMsg(callback);
			return;
		}

		String params = String.format(PARAM_DEVICE_NUM, sDeviceNo);
		String sig = StringFilter(params);
		try {
			sig = generator(sig, sDeviceKey);
		} catch (IllegalStateException e) {
			HibyMusicSdk.printStackTrace(e);
			sig = null;
		} catch (UnsupportedEncodingException e) {
			HibyMusicSdk.printStackTrace(e);
			sig = null;
		}

		if (sig == null || sig.equals("None")) {
			sendUnavailableMsg(callback);
			return;
		}

		sig = StringFilter(sig);
		params += CONN + String.format(PARAM_SIG, sig);

		String uri = keyfreq_uri() + params;
		logger.debug("uri = " + uri);
		RequestQueue queue = OnlineManager.getInstance().getSettings();
		// Method 1 is POST with a null body; all data is in the query string.
		queue.add(new JsonObjectRequest(1,
								  uri, null, new Response.Listener<JSONObject>() {
									  @Override
									  public void onResponse(JSONObject response) {
										  logger.info("success : " + response.toString());
										  callback.onResult(0, response);
									  }
								  }, new Response.ErrorListener() {
									  @Override
									  public void onErrorResponse(VolleyError error) {
										  logger.error("error : " + error.getMessage());
										  callback.onResult(-100, new ProviderException(error));
									  }
								  }) {
										  @Override
										  public Map<String, String> getHeaders() throws AuthFailureError {
											  Map<String, String> params = new HashMap<String, String>();
											  params.put("channel", "hibymusic");
											  return params;
										  }
									  });
		return;
	}

	/**
	 * userId is sent as key and signed with the paging values; for device "D1", userId 7,
	 * searchType 2, start 0 and max 20 the signed text is
	 * "apikeyD1key7searchtype2startitem0maxitem20".
	 */
	public static void requestFavList(int searchType, long userId, int start, int max, final ResultCallback callback) {
		if (sDeviceKey == null || sDeviceNo == null) {
			sendUnavailableMsg(callback);
			return;
		}

		// Here apikey comes first and the other pairs follow, so the signed order differs from the
		// account calls that lead with accountNo.
		String params = String.format(PARAM_DEVICE_NUM, sDeviceNo);//apikey=%s
		params += CONN + "key=" + userId;
		params += CONN + "searchtype=" + searchType;
		params += CONN + "startitem=" + start;
		params += CONN + "maxitem=" + max;

		String sig = StringFilter(params);
		try {
			sig = generator(sig, sDeviceKey);
		} catch (IllegalStateException e) {
			HibyMusicSdk.printStackTrace(e);
			sig = null;
		} catch (UnsupportedEncodingException e) {
			HibyMusicSdk.printStackTrace(e);
			sig = null;
		}

		if (sig == null || sig.equals("None")) {
			sendUnavailableMsg(callback);
			return;
		}

		sig = StringFilter(sig);
		params += CONN + String.format(PARAM_SIG, sig);

		String uri = queue_fav_uri() + params;
		logger.debug("uri = " + uri);
		RequestQueue queue = OnlineManager.getInstance().getSettings();
		// Unlike the other signed calls, no channel header is added, so Volley's default headers
		// are sent.
		queue.add(new JsonObjectRequest(0,
								  uri, null, new Response.Listener<JSONObject>() {
									  @Override
									  public void onResponse(JSONObject response) {
										  logger.info("success : " + response.toString());
										   callback.onResult(0, response);
									  }
								  }, new Response.ErrorListener() {
									  @Override
									  public void onErrorResponse(VolleyError error) {
										  logger.error("error : " + error.getMessage());
										  callback.onResult(-100, new ProviderException(error));
									  }
								  }));

		return;
	}

	/**
	 * The keyword goes into the JSON body unfiltered; only signed query strings pass through
	 * StringFilter.
	 */
	public static void requestSearch(int searchtype, String keyword, int start, int max, final ResultCallback callback) {
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("startitem", start);
		map.put("maxitem", max);
		map.put("searchType", searchtype);
		map.put("key", keyword);
		map.put("sceneChannel", "APP");
		map.put("versionCode", mVersionCode);
		map.put("productName", Build.BRAND + "-" + Build.PRODUCT);
		map.put("systemVersion", "Android" + Build.VERSION.RELEASE);

		JSONObject object = new JSONObject(map);

		JsonObjectRequest request = new JsonObjectRequest(1,
												  search_uri(),
												  object,
			new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					logger.info("success : " + response.toString());
					int code = getResultCode(response);
					callback.onResult(code, getResult(response));
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					logger.error("error : " + error.getMessage());
					callback.onResult(-100, new ProviderException(error));
				}
			});
		RequestQueue queue = OnlineManager.getInstance().getSettings();
		queue.add(request);
	}

	/**
	 * Posts a menu's album page to get_album_uri, and sends the email when one is set.
	 */
	public static void requestMenuContent(long menuId, int start, int max, final ResultCallback callback) {
		Map<String, Object> map = new HashMap<String, Object>();
		addAccountValue(map);

		map.put("startitem", start);
		map.put("maxitem", max);
		map.put("menuId", menuId);
		map.put("sceneChannel", "APP");
		map.put("versionCode", mVersionCode);
		map.put("productName", Build.BRAND + "-" + Build.PRODUCT);
		map.put("systemVersion", "Android" + Build.VERSION.RELEASE);
		JSONObject object = new JSONObject(map);

		JsonObjectRequest request = new JsonObjectRequest(1,
												  get_album_uri(),
												  object,
			new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					// menuId is captured from the method parameter, so each log line names the
					// menu its response belongs to.
					logger.info("success : id= " + menuId + "--" + response.toString());
					int code = getResultCode(response);
					callback.onResult(code, getResult(response));
				}

			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					logger.error("error : " + error.getMessage());
					callback.onResult(-100, new ProviderException(error));
				}
			});
		RequestQueue queue = OnlineManager.getInstance().getSettings();
		queue.add(request);
	}

	/**
	 * Same as requestMenuContent but sent to the playlist endpoint, with moreType "Musiclist".
	 */
	public static void requestMenuPlaylistContent(long menuId, int start, int max, final ResultCallback callback) {
		Map<String, Object> map = new HashMap<String, Object>();
		addAccountValue(map);

		map.put("startitem", start);
		map.put("maxitem", max);
		map.put("menuId", menuId);
		map.put("moreType","Musiclist");
		map.put("sceneChannel", "APP");
		map.put("versionCode", mVersionCode);
		map.put("productName", Build.BRAND + "-" + Build.PRODUCT);
		map.put("systemVersion", "Android" + Build.VERSION.RELEASE);

		JSONObject object = new JSONObject(map);

		JsonObjectRequest request = new JsonObjectRequest(1,
												  get_playlist_uri(),
												  object,
			new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					logger.info("success : id= " + menuId + "--" + response.toString());
					int code = getResultCode(response);
					callback.onResult(code, getResult(response));
				}

			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					logger.error("error : " + error.getMessage());
					callback.onResult(-100, new ProviderException(error));
				}
			});
		RequestQueue queue = OnlineManager.getInstance().getSettings();
		queue.add(request);
	}

	/**
	 * Callers catch IllegalStateException and UnsupportedEncodingException and treat them as a
	 * missing signature; other exceptions thrown here propagate out of the calling method.
	 */
	public static String generator(String text, String key) throws IllegalStateException,
																	UnsupportedEncodingException {
		// A null or empty text or key returns null, which each caller turns into -100 or a null
		// URL.
		if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(key)) {
			try {
				Mac mac = Mac.getInstance("HmacSHA1");
				// key.getBytes() and text.getBytes() use the platform default charset, which is
				// UTF-8 on Android, so non-ASCII keys and texts are hashed as UTF-8 bytes.
				SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), "HmacSHA1");
				mac.init(signingKey);
				// HmacSHA1 yields a 20-byte digest, which is then encoded to text.
				byte[] digest = mac.doFinal(text.getBytes());
				return new String(Base64.encode(digest));
			} catch (NoSuchAlgorithmException e) {
				// Wrapped as RuntimeException, which the callers' catch blocks do not cover, so it
				// reaches whoever called the request method.
				throw new RuntimeException("Problems calculating HMAC", e);
			} catch (InvalidKeyException e) {
				throw new RuntimeException("Problems calculating HMAC", e);
			}
		} else {
			return null;
		}
	}

	/**
	 * Deletes every character in the class one at a time and keeps the rest in order; letters,
	 * digits, '-' and '_' survive, so "accountNo=42&apikey=D1" becomes "accountNo42apikeyD1".
	 */
	private static String StringFilter(String str) throws PatternSyntaxException {
		// This is a single bracket class, so '\\s', '*', '|', tab, CR and LF inside it are literal
		// members; any whitespace and every listed ASCII and full-width symbol match.
		String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？\\s*|\t|\r|\n]";
		// The pattern is compiled on every call; the regex is fixed, so PatternSyntaxException is
		// declared but cannot occur with this text.
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		// trim runs after all whitespace is already removed, so it only strips leftover control
		// characters at the ends.
		return m.replaceAll("").trim();
	}
}
