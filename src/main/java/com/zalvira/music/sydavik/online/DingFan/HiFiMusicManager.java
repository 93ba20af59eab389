/*
 * Wraps the account's online music calls, such as album or track favorites, purchase status, paged
 * collection lists, favorite checks, playlist additions and play-URL lookup. Each asynchronous
 * Callback result is turned into one of the nested listener interfaces. A static set of collected
 * track ids follows the server: successful track adds and deletes update it, and every fetched
 * track-collection page refills it, so isFav can answer without a request. Collection pages and
 * play URLs are cached in LruJsonCache under keys that include the user's email. Successful
 * collection changes are posted as HiFiCollectionMessage events.
 */
package com.zalvira.music.sydavik.online.DingFan;

import android.content.Context;
import android.text.TextUtils;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.online.sony.LruJsonCache;
import com.zalvira.music.sydavik.user.Callback;
import com.zalvira.music.sydavik.user.UserManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.JsonObjectRequest;

public class HiFiMusicManager {
	/**
	 * Lazily created singleton, built under a class lock with a second null check so that
	 * concurrent first calls share one instance.
	 */
	private static HiFiMusicManager mInstance;
	/**
	 * Type codes that are sent to the server with add and delete requests; callbacks compare
	 * against COLLECTION_TRACK to decide whether collectTracks changes.
	 */
	public static int COLLECTION_ALBUM = 1;
	public static int COLLECTION_TRACK = 2;
	/**
	 * Static, so it is shared by every instance. getTrackCollection fills it, successful track
	 * adds and deletes change it, and isFav reads it.
	 */
	private static Set<Long> collectTracks = new HashSet<>();

	public static String ALBUM_ORDER_TYPE = "1";

	public static String TRACK_ORDER_TYPE = "5";

	private Context mContext  = null;
	public static HiFiMusicManager getInstance(){
		if (mInstance == null) {
			synchronized (HiFiMusicManager.class) {
				if (mInstance == null) {
					mInstance = new HiFiMusicManager();
				}
			}
		}
		return mInstance;
	}
	
	public HiFiMusicManager() {
		// Context used only to open LruJsonCache for the collection and play-URL caches.
		mContext = SydaVik.getInstance().getCtxContext();
	}
	
	/**
	 * The listener receives the raw reply before it is parsed. Then, if the reply's boolean
	 * resultCode is true, a track id enters collectTracks and an event for this type is posted.
	 * Malformed JSON or a missing resultCode is only logged, and the listener has already been
	 * called by then.
	 */
	public void addCollectAlbumMusic(final long id , final int type , final RequestStringDataListener dataListener){
		Callback<String> call = new Callback<String>() {
			
			@Override
			public void onSuccess(String data) {
				if (dataListener != null) {
					dataListener.onSuccess(data);
				}
				try {
					boolean success = new JSONObject(data).getBoolean("resultCode");
					if (success) {
						if (type == COLLECTION_TRACK) {
							collectTracks.add(id);
						}
						EventBus.getDefault().post(new HiFiCollectionMessage(type));
					}
				} catch (JSONException e) {
					HibyMusicSdk.printStackTrace(e);
				}
			}
			
			@Override
			public void onError(Throwable th) {
				if (dataListener != null) {
					dataListener.onFail(th);
				}
			}
		};
		
		// The numeric id is sent to the server as its decimal string.
		UserManager.getInstance().addCollectAlbumMusic(""+id, type).call(call);
	}

	/**
	 * result picks add (true) or delete (false), and the raw reply is reduced to its resultCode
	 * boolean for the listener. A JSON failure reaches onFail. Even with a null dataListener,
	 * collectTracks is still updated and events are still posted, because addCollectAlbumMusic and
	 * deleteAlbumMusicCollection do that in their own callbacks.
	 */
	public void addOrDeleteMusicCollection(final long id,final boolean result,final int type,final RequestBooleanDataListener dataListener){
		if (result) {
			addCollectAlbumMusic(id, type, new RequestStringDataListener() {
				
				@Override
				public void onSuccess(String data) {
					if (dataListener != null) {
						try {
							boolean success = new JSONObject(data).getBoolean("resultCode");
							dataListener.onSuccess(success);
							if (type == COLLECTION_TRACK) {
								if (success) {
									collectTracks.add(id);
									EventBus.getDefault().post(new HiFiCollectionMessage(COLLECTION_TRACK));
								}
							}
						} catch (JSONException e) {
							HibyMusicSdk.printStackTrace(e);
							dataListener.onFail(e);
						}
					}
				}
				
				@Override
				public void onFail(Throwable th) {
					if (dataListener != null) {
						dataListener.onFail(th);
					}
				}
			});
		}else{
			deleteAlbumMusicCollection(id, type, new RequestStringDataListener() {
				
				@Override
				public void onSuccess(String data) {
					if (dataListener != null) {
						try {
							boolean success = new JSONObject(data).getBoolean("resultCode");
							dataListener.onSuccess(success);
						} catch (JSONException e) {
							HibyMusicSdk.printStackTrace(e);
							dataListener.onFail(e);
						}
					}
				}
				
				@Override
				public void onFail(Throwable th) {
					if (dataListener != null) {
						dataListener.onFail(th);
					}
				}
			});
		}
	}

	/**
	 * Mirror of addCollectAlbumMusic: the raw reply goes to the listener first, and a true
	 * resultCode removes a track id from collectTracks and posts an event for the type.
	 */
	public void deleteAlbumMusicCollection(final long id , final int type , final RequestStringDataListener dataListener){
		Callback<String> call = new Callback<String>() {
			
			@Override
			public void onSuccess(String data) {
				if (dataListener != null) {
					dataListener.onSuccess(data);
				}
				try {
					boolean success = new JSONObject(data).getBoolean("resultCode");
					if (success) {
						if (type == COLLECTION_TRACK) {
							collectTracks.remove(id);
						}
						EventBus.getDefault().post(new HiFiCollectionMessage(type));
					}
				} catch (JSONException e) {
					HibyMusicSdk.printStackTrace(e);
				}
			}
			
			@Override
			public void onError(Throwable th) {
				if (dataListener != null) {
					dataListener.onFail(th);
				}
			}
		};
		
		UserManager.getInstance().deleteAlbumMusicCollection(""+id, type).call(call);
	}
	
	/**
	 * Pass-through: the server's JSONObject or error is handed to the listener unchanged.
	 */
	public void buyAlbumMusicStatus(final long id , String orderType , final RequestJSONObjectDataListener dataListener){
		Callback<JSONObject> call = new Callback<JSONObject>() {
			
			@Override
			public void onSuccess(JSONObject data) {
				if (dataListener != null) {
					dataListener.onSuccess(data);
				}
			}
			
			@Override
			public void onError(Throwable th) {
				if (dataListener != null) {
					dataListener.onFail(th);
				}
			}
		};
		
		UserManager.getInstance().buyAlbumMusic(""+id, orderType).call(call);
	}
	
	/**
	 * The cache key joins the prefix, the user's email, start and size; for example, start 0 and
	 * size 20 append the digits "020".
	 */
	public void getAlbumCollection(int start ,int size , final RequestJSONArrayDataListener dataListener){
		final String key = "AlbumCollection"+UserManager.getInstance().getEmail()+start+size;
		final String value = LruJsonCache.get(mContext).getAsString(key);
		// A cached page is delivered at once, before the request, so the listener may get
		// onSuccess twice: once from the cache and once from the server.
		if (!TextUtils.isEmpty(value) && dataListener!=null) {
			try {
				dataListener.onSuccess(new JSONArray(value));
			} catch (JSONException e) {
				dataListener.onFail(e);
			}
		}
		Callback<String> callback = new Callback<String>() {

			@Override
			public void onSuccess(String data) {
				// A reply equal to the cached text is neither delivered again nor rewritten, and a
				// null reply calls no listener method at all.
				if (data != null && !data.equals(value)) {
					if (dataListener != null) {
						try {
							dataListener.onSuccess(new JSONArray(data));
						} catch (JSONException e) {
							dataListener.onFail(e);
						}
					}
					// The page is cached even when the listener is null or the text failed to
					// parse as a JSON array.
					LruJsonCache.get(mContext).put(key, data);
				}
			}
			
			@Override
			public void onError(Throwable th) {
				if (dataListener != null) {
					dataListener.onFail(th);
				}
			}
		};
		UserManager.getInstance().getAlbumCollection(start,size).call(callback);
	}
	
	/**
	 * Same cache-then-server flow as getAlbumCollection; index plays the role of start in both the
	 * key and the request.
	 */
	public void getTrackCollection(int index, int size, final RequestJSONArrayDataListener dataListener){
		final String key = "TrackCollection"+UserManager.getInstance().getEmail()+index+size;
		final String value = LruJsonCache.get(mContext).getAsString(key);
		if (!TextUtils.isEmpty(value) && dataListener!=null) {
			try {
				dataListener.onSuccess(new JSONArray(value));
			} catch (JSONException e) {
				dataListener.onFail(e);
			}
		}
		Callback<String> callback = new Callback<String>() {
			
			@Override
			public void onSuccess(String data) {
				if (data != null && !data.equals(value)) {
					if (dataListener != null) {
						try {
							JSONArray json = new JSONArray(data);
							dataListener.onSuccess(json);
						} catch (JSONException e) {
							dataListener.onFail(e);
						}
					}
					LruJsonCache.get(mContext).put(key, data);
				}
				if (data != null) {
					// Ids from this page are added to the set, after the listener has already
					// run, and also when the page equals the cache; the first page starts the
					// set afresh. A missing trackId aborts the loop and leaves the set partly
					// filled.
					try {
						JSONArray json = new JSONArray(data);
						if (index == 0) {
							collectTracks.clear();
						}
						for (int i = 0; i < json.length(); i++) {
							collectTracks.add(json.getJSONObject(i).getLong("trackId"));
						}
					} catch (JSONException e) {
						HibyMusicSdk.printStackTrace(e);
					}
				}
			}
			
			@Override
			public void onError(Throwable th) {
				if (dataListener != null) {
					dataListener.onFail(th);
				}
			}
		};
		UserManager.getInstance().getTrackCollection(index,size).call(callback);
	}
	
	/**
	 * Reads the boolean "result" field of the reply. A parse failure is only logged, so in that
	 * case the listener gets neither onSuccess nor onFail.
	 */
	public void getTrackIsCollect(final long trackId , final RequestBooleanDataListener dataListener) {
		Callback<String> callback = new Callback<String>() {
			
			@Override
			public void onSuccess(String data) {
				if (dataListener != null) {
					try {
						JSONObject json = new JSONObject(data);
						dataListener.onSuccess(json.getBoolean("result"));
					} catch (JSONException e) {
						HibyMusicSdk.printStackTrace(e);
					}
				}
			}
			
			@Override
			public void onError(Throwable th) {
				if (dataListener != null) {
					dataListener.onFail(th);
				}
			}
		};
		UserManager.getInstance().getTrackIsCollect(""+trackId).call(callback);
	}

	/**
	 * Scans the set item by item. It returns false whenever the user is not logged in, whatever
	 * the set holds, and it knows only ids that came through this class's calls.
	 */
	public boolean isFav(long id) {
		if (UserManager.getInstance().isLogin()) {
			for (Long trackId : collectTracks) {
				if (trackId.longValue() == id) {
					return true;
				}
			}
		}
		return false;
	}
	

	/**
	 * The listener gets the reply's "resultmsg" string rather than the raw reply; a missing field
	 * goes to onFail.
	 */
	public void addTrackToSongSheet(String songSheetId ,String id , final RequestStringDataListener dataListener) {
		Callback<String> callback = new Callback<String>() {
			
			@Override
			public void onSuccess(String data) {
				if (dataListener != null) {
					try {
						JSONObject json = new JSONObject(data);
						dataListener.onSuccess(json.getString("resultmsg"));
					} catch (JSONException e) {
						dataListener.onFail(e);
						HibyMusicSdk.printStackTrace(e);
					}
				}
			}
			
			@Override
			public void onError(Throwable th) {
				if (dataListener != null) {
					dataListener.onFail(th);
				}
			}
		};
		UserManager.getInstance().addTrackToSongSheet(songSheetId, id).call(callback);
		
	}

	/**
	 * Makes the same server call as getHiFiPlayUrl but without caching or redirect resolution, and
	 * hands the raw reply to the listener.
	 */
	public void getHiFiDownUrl(String trackId, RequestStringDataListener dataListener) {
		Callback<String> callback = new Callback<String>() {
			@Override
			public void onSuccess(String data) {
				if (dataListener != null) {
					dataListener.onSuccess(data);
				}
			}

			@Override
			public void onError(Throwable th) {
				if (dataListener != null) {
					dataListener.onFail(th);
				}
			}
		};
		UserManager.getInstance().getHiFiPlayUrl(trackId).call(false,callback);
	}

	/**
	 * A cached URL is returned synchronously before any request is made, so dataListener must be
	 * non-null whenever a cache entry exists.
	 */
	public void getHiFiPlayUrl(String trackId, final boolean isFlacUrl, final RequestStringDataListener dataListener) {
		final String key = "HiFiUrl"+getKey(trackId);
		String url = LruJsonCache.get(mContext).getAsString(key);
		if (!TextUtils.isEmpty(url)) {
			dataListener.onSuccess(url);
			return;
		}
		Callback<String> callback = new Callback<String>() {
			@Override
			public void onSuccess(String data) {
				if (dataListener != null) {
					// For non-FLAC requests the reply is a URL whose redirect target is read with
					// a blocking connection inside this callback.
					if (!isFlacUrl) {
						String url = reqRealUrl(data);
						if (!TextUtils.isEmpty(url)) {
							dataListener.onSuccess(url);
							// Only a non-empty resolved URL is cached, with the 1800 argument; on
							// failure the entry is removed so that the next call asks the server
							// again.
							LruJsonCache.get(mContext).put(key, url,1800);
						}else{
							dataListener.onFail(new Throwable("RealUrl is null"));
							LruJsonCache.get(mContext).remove(key);
						}
					}else{
						// For FLAC requests the reply is itself a URL. It is fetched through the
						// Volley queue, and the "url" field of the JSON it returns becomes the
						// result.
						JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET,data,null,new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								try {
									String url = response.getString("url");
									dataListener.onSuccess(url);
									LruJsonCache.get(mContext).put(key, url,1800);
								} catch (JSONException e) {
									dataListener.onFail(e);
									LruJsonCache.get(mContext).remove(key);
								}
							}
							
						}, new Response.ErrorListener() {
							
							@Override
							public void onErrorResponse(VolleyError error) {
								dataListener.onFail(error);
								LruJsonCache.get(mContext).remove(key);
							}
						});
						SydaVik.getInstance().getRequestQueue().add(jsonRequest);
					}
				}
			}

			@Override
			public void onError(Throwable th) {
				if (dataListener != null) {
					dataListener.onFail(th);
				}
			}
		};
		UserManager.getInstance().getHiFiPlayUrl(trackId).call(false,callback);
	}
	
	/**
	 * Keeps the text after the last slash and appends the email, so "x/y/42" becomes "42" followed
	 * by the email. A string made only of slashes splits to an empty array and is returned
	 * unchanged, with no email; null or empty input also comes back as is.
	 */
	private String getKey(String trackId) {
		if (!TextUtils.isEmpty(trackId)) {
		    String[] keys = trackId.split("/");
		    if (keys.length > 0) {
		    	trackId = keys[keys.length - 1]+UserManager.getInstance().getEmail();
		    }
		}
		return trackId;
	}

	
    /**
     * Sends one GET that does not follow redirects. For 301, 302 or 200 it returns the Location
     * header, trying two spellings, and that is null if the header is absent. For any other code
     * the input URL comes back unchanged. Any exception makes the result null.
     */
    private String reqRealUrl(String url) {
        boolean success = false;
        HttpURLConnection conn;
        try {
			URL realUrl = new URL(url);
			conn = (HttpURLConnection) realUrl.openConnection();
			conn.setRequestMethod("GET");
			conn.setInstanceFollowRedirects(false);// 必须设置false，否则会自动redirect到Location的地址
			conn.addRequestProperty("Accept-Charset", "UTF-8;");
			conn.addRequestProperty("User-Agent","Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2.8) Firefox/3.6.8");
			conn.addRequestProperty("Referer", "http://zuidaima.com/");
			conn.connect();
			int code = conn.getResponseCode();
			if (code == 302 || code == 301 || code==200) {
			    url = conn.getHeaderField("Location");
			    if (TextUtils.isEmpty(url)) {
					url = conn.getHeaderField("location");
				}
			}
			conn.disconnect();
			success = true;
        } catch (MalformedURLException e) {
			HibyMusicSdk.printStackTrace(e);
        } catch (ProtocolException e) {
			HibyMusicSdk.printStackTrace(e);
        } catch (IOException e) {
			HibyMusicSdk.printStackTrace(e);
        }
		return success?url:null;
    }
	
	/**
	 * Listener shapes that callers implement; each call ends in at most one of the two methods per
	 * delivered result.
	 */
	public interface RequestJSONObjectDataListener {
		public void onSuccess(JSONObject data);
		public void onFail(Throwable th);
	}
	
	public interface RequestStringDataListener {
		public void onSuccess(String url);
		public void onFail(Throwable th);
	}
	
	public interface RequestJSONArrayDataListener {
		public void onSuccess(JSONArray jsonArray);
		public void onFail(Throwable th);
	}
	
	public interface RequestBooleanDataListener {
		public void onSuccess(boolean isFav);
		public void onFail(Throwable th);
	}

	public interface RequestUrlListener {
		public void onSuccess(String url,boolean isDsd);
		public void onFail(Throwable th);
	}

}
