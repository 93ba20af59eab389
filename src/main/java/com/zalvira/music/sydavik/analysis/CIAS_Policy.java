/*
 * Keeps per-track play counts in a local ActiveAndroid table and reports them to the statistics
 * server. createRecord turns a played AudioItem into a row, saveRecord merges it into any stored
 * row with the same uuid, and getRecords and getRecordCounts page through what is stored.
 * increaseAudioCount POSTs the record's count; when the server answers -11, the response listener
 * goes on to addAudio, which uploads the full record. With wait set, the caller blocks on a
 * private monitor for up to 10 seconds until a listener notifies it, and outcomes reach the
 * ResponseListener as onSuccess or as onError codes -1001 to -1004.
 */
package com.zalvira.music.sydavik.analysis;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.Cache;
import com.activeandroid.query.Select;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.util.MultipartEntityRequest;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.analysis.StatisticalUploadManager.ResponseListener;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.userlogin.UserBaseinfo;
import com.zalvira.music.sydavik.userlogin.model.ClientInfoAudioStatistical;
import com.zalvira.music.sydavik.utils.SmartJsonObjectRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

import app.network2.Response2.ErrorListener;
import app.network2.Response2.Listener;
import app.network2.VolleyError;

public class CIAS_Policy implements IStatisticalPolicy{
	/**
	 * Shared by the policy and its inner listener classes.
	 */
	static Logger logger = Logger.getLogger( CIAS_Policy.class );
	/**
	 * May return null, because NativeDB_CIAS.valueOf yields null for a null item or when no user
	 * base info or token is available.
	 */
	@Override
	public IStatisticalRecord createRecord(AudioItem item) {
		return NativeDB_CIAS.valueOf(item);
	}

	/**
	 * fetch is the row limit and offset the number of rows skipped, in the table's default order;
	 * for example, fetch=50 and offset=100 returns rows 101 to 150. A null query result becomes an
	 * empty list.
	 */
	@Override
	public List<IStatisticalRecord> getRecords(int fetch, int offset) {
		List<IStatisticalRecord> records = new ArrayList<IStatisticalRecord>();
		List<NativeDB_CIAS> list = new Select().
				from(NativeDB_CIAS.class).
				limit(fetch).
				offset(offset).
				execute();
		if (list != null) {
			for (NativeDB_CIAS c : list) {
				records.add(c);
			}
		}
		return records;
	}
	
	@Override
	public int getRecordCounts() {
		// Counts with a raw COUNT(*) on the table, so no rows are loaded into memory.
		SQLiteDatabase database = Cache.openDatabase();
		return (int) DatabaseUtils.longForQuery(
				database, 
				"SELECT COUNT(*) FROM " + NativeDB_CIAS.TABLE_NAME,
				null
				);
	}

	/**
	 * Handles only records that are not yet persisted (null id). A stored row with the same uuid
	 * absorbs the new count; otherwise the record itself is inserted. Returns true on every path,
	 * including the warn-only one.
	 */
	@Override
	public boolean saveRecord(IStatisticalRecord statisticalRecord) {
		// Any IStatisticalRecord other than NativeDB_CIAS makes this cast throw
		// ClassCastException.
		NativeDB_CIAS cias = (NativeDB_CIAS) statisticalRecord;
		if (cias.getId() == null) {
			logger.debug("audio=" + cias.name + ", saved.");
			NativeDB_CIAS cias1 = new Select().
					from(NativeDB_CIAS.class).
					where("uuid=?", 
							(cias.uuid != null ? 
							cias.uuid :
							ClientInfoAudioStatistical.calculateAudioUuid(cias.userEmail, cias.pathOnClient, cias.duration))
							).
					executeSingle();
			if (cias1 != null) {
				// Merges plays into the stored row: a stored count of 4 plus a new record of 1
				// gives 5, and both timestamps move to now.
				cias1.totalCounts = cias1.totalCounts + cias.totalCounts;
				cias1.lastListenTime = new Date();
				cias1.lastCommitTime = new Date();
				cias1.save();
			} else {
				// New rows keep the lastListenTime they were created with; only the commit time is
				// stamped here.
				cias.lastCommitTime = new Date();
				cias.save();
			}
		} else {
			logger.warn("audio=" + cias.name + " already has id column.");
		}
		return true;
	}

	/**
	 * Returns before any request, without calling the listener, when user base info, email or
	 * token is missing. The request goes through the shared request queue, and its listeners
	 * decide success, the -11 add path, or an error.
	 */
	@Override
	public void increaseAudioCount(IStatisticalRecord record,
			ResponseListener listener, boolean wait) {
		NativeDB_CIAS cias = (NativeDB_CIAS) record;
		
		UserBaseinfo baseinfo = UserBaseinfo.getInstance(HibyMusicSdk.context());
		if (baseinfo == null) {
			return;
		}
		String email = baseinfo.getEmail();
		String token = baseinfo.getToken();
		if (email == null || token == null) {
			return;
		}
		// This fallback uuid uses the logged-in email, whereas saveRecord falls back to the
		// record's own userEmail.
		String calculateAudioUuid = cias.uuid == null ? ClientInfoAudioStatistical.calculateAudioUuid(email, cias.pathOnClient, cias.duration)
				: cias.uuid;
		// The path segments, in order, are email, token, uuid, the literal totalCounts, and
		// accumulate-N; a record with totalCounts 3 ends in accumulate-3.
		StringBuilder sb = new StringBuilder();
		sb.append("https://www.player.example:8444/music2server/statistical/p/2/");
		sb.append(email);
		sb.append("/");
		sb.append(token);
		sb.append("/");
		sb.append(calculateAudioUuid);
		sb.append("/");
		sb.append("totalCounts");
		sb.append("/");
		sb.append("accumulate-" + cias.totalCounts);
		
		String uriBuilder = sb.toString();
		logger.debug("sendIncreaseCount uriBuilder=" + uriBuilder);
		// The monitor exists only when waiting. Otherwise the listeners receive null and skip
		// notifying.
		Object notifyObj = null;
		if (wait) {
			notifyObj = new Object();
		}
		// 1 = POST
		SmartJsonObjectRequest r = 
				new SmartJsonObjectRequest(
						1, 
						uriBuilder,
						null, 
						new IncreaseAudioCountListener(email, token, cias, notifyObj, listener), 
						new IncreaseAudioCountErrtListener(notifyObj, listener));
		// The request is enqueued before the wait so that its callback can run on another thread
		// and notify.
		SydaVik.getInstance().getRequestQueue().add(r);
		if (wait) {
			synchronized (notifyObj) {
				try {
					// Returns on the first notify or after 10 seconds, whichever comes first; an
					// interrupt is only logged.
					notifyObj.wait(10000L);
				} catch (InterruptedException e) {
					HibyMusicSdk.printStackTrace(e);
				}
			}
		}
	}

	/**
	 * Maps the server's resultCode as follows: 0 calls onSuccess, -11 hands off to addAudio, any
	 * other code gives onError(-1004, code, result text), and an unparsable body gives
	 * onError(-1003). Apart from the -11 case, it then notifies the waiting caller.
	 */
	public class IncreaseAudioCountListener implements Listener<JSONObject> {
		
		String email;
		String token;
		IStatisticalRecord cias;
		Object notifyObj;
		ResponseListener mListener;
		
		public IncreaseAudioCountListener(String email, String token,
				IStatisticalRecord cias,
				Object notifyObj,
				ResponseListener mListener) {
			super();
			this.email = email;
			this.token = token;
			this.cias = cias;
			this.notifyObj = notifyObj;
			this.mListener = mListener;
		}
		
		@Override
		public void onResponse(JSONObject response) {
			logger.debug("increaseAudioCountDirectly: audio=" + cias.getId() + ", " + response);
			int resultCode = -1;
			try {
				resultCode = response.getInt("resultCode");
				if (resultCode == -11) {
					// the audio is not known to the server yet, add it; the add listeners notify the waiter
					addAudio(token, cias, notifyObj, mListener);
					return ;
				}
				if (resultCode == 0) {
					if (mListener != null) {
						mListener.onSuccess();
					}
				} else {
					if (mListener != null) {
						mListener.onError(-1004, resultCode, response.getString("result"));
					}
				}
			} catch (JSONException e) {
				HibyMusicSdk.printStackTrace(e);
				if (mListener != null) {
					mListener.onError(-1003, -1, null);
				}
			}
			// Wakes the thread blocked in increaseAudioCount, when one is waiting.
			if (notifyObj != null) {
				synchronized (notifyObj) {
					notifyObj.notify();
				}
			}
		}
		
	}
	
	/**
	 * Reports a transport failure of the count request as onError(-1001, -1, message).
	 */
	public class IncreaseAudioCountErrtListener implements ErrorListener {
		Object notifyObj;
		ResponseListener mListener;
		
		public IncreaseAudioCountErrtListener(Object notifyObj,
				ResponseListener mListener) {
			super();
			this.notifyObj = notifyObj;
			this.mListener = mListener;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			logger.error("IncreaseAudioCountErrtListener err : " + error.getMessage());
			if (mListener != null) {
				mListener.onError(-1001, -1, error.getMessage());
			}
		}
	}

	/**
	 * Returns silently for a null record or a missing email or token. Otherwise it POSTs a
	 * multipart form whose audiostatistical field holds the record as JSON, to the path ending in
	 * email/token.
	 */
	public void addAudio(String userToken, IStatisticalRecord record, Object notifyObj, ResponseListener listener) {
		NativeDB_CIAS cias = (NativeDB_CIAS) record;
		if (cias == null) {
			return;
		}
		String userEmail = cias.userEmail;
		String token = userToken;
		if (userEmail == null || token == null) {
			return;
		}
		
		
		StringBuilder sb = new StringBuilder();
		sb.append("https://www.player.example:8444/music2server/statistical/p/");
		sb.append(userEmail);
		sb.append("/");
		sb.append(token);
		String uriBuilder = sb.toString();
		
		logger.debug("addAudio uriBuilder=" + uriBuilder);
		
		ClientInfoAudioStatistical info = new ClientInfoAudioStatistical();
		try {
			// Encodes the name with the platform default charset and decodes the bytes as UTF-8;
			// on UnsupportedEncodingException the raw name is kept.
			info.setName(new String(cias.name.getBytes(), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			info.setName(cias.name);
		}
		info.setBits(cias.bits);
		info.setChannels(cias.channels);
		// Same rule as NativeDB_CIAS.valueOf: bits equal to 1 gives format 3, and any other value
		// gives format 1.
		info.setFormat(cias.bits == 1 ? 3 : 1);
		// The upload reports now as the listen time, not the record's stored lastListenTime.
		info.setLastListenTime(new Date());
		info.setRate(cias.rate);
		info.setStyle(cias.style);
		info.setTotalCounts(cias.totalCounts);
		info.setDuration(cias.duration);
		info.setPathOnClient(cias.pathOnClient);
		info.setUserEmail(userEmail);
		
		
		// Serialized as a one-element JSON array.
		ClientInfoAudioStatistical[] infos = new ClientInfoAudioStatistical[]{info};
		try {
			
			String infostr = SydaVik.getInstance().getObjectMapper().toJson(infos);
			logger.debug("infostr=" + infostr);
			Map<String, String> params = new HashMap<String, String>();
			params.put("audiostatistical", infostr);
			
			// 1 = POST
			MultipartEntityRequest r = new MultipartEntityRequest(
					1, 
					uriBuilder,
					new AddAudioListener(cias, notifyObj, listener), 
					new AddAudioErrtListener(cias, notifyObj, listener), 
					params);
			SydaVik.getInstance().getRequestQueue().add(r);
			
		} catch (Exception e) {
			HibyMusicSdk.printStackTrace(e);
		}
		
		
	}
	/**
	 * Uses the same resultCode mapping as the count listener, without the -11 branch. The finally
	 * block notifies any waiter whether parsing succeeds or fails.
	 */
	public class AddAudioListener implements Listener<JSONObject> {
		
		IStatisticalRecord cias;
		Object notifyObj;
		ResponseListener mListener;

		public AddAudioListener(IStatisticalRecord cias, Object notifyObj, ResponseListener listener) {
			super();
			this.cias = cias;
			this.notifyObj = notifyObj;
			this.mListener = listener;
		}

		@Override
		public void onResponse(JSONObject response) {
			logger.debug("AddAudioListener: audio=" + cias.getId() + ", " + response);
			int resultCode = -1;
			try {
				resultCode = response.getInt("resultCode");
				if (resultCode == 0) {
					if (mListener != null) {
						mListener.onSuccess();
					}
				} else {
					if (mListener != null) {
						mListener.onError(-1004, resultCode, response.getString("result"));
					}
				}
			} catch (JSONException e) {
				HibyMusicSdk.printStackTrace(e);
				if (mListener != null) {
					mListener.onError(-1003, -1, null);
				}
			} finally {
				if (notifyObj != null) {
					synchronized (notifyObj) {
						notifyObj.notify();
					}
				}
			}
		}
		
	}
	
	/**
	 * Reports a transport failure of the add request as onError(-1002, -1, message) and then wakes
	 * any waiter.
	 */
	public class AddAudioErrtListener implements ErrorListener {
		IStatisticalRecord cias;
		Object notifyObj;
		ResponseListener mListener;
		
		public AddAudioErrtListener(IStatisticalRecord cias, Object notifyObj,
				ResponseListener listener) {
			super();
			this.cias = cias;
			this.notifyObj = notifyObj;
			this.mListener = listener;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			logger.error("AddAudioErrtListener err : " + error.getMessage());
			if (mListener != null) {
				mListener.onError(-1002, -1, error.getMessage());
			}
			if (notifyObj != null) {
				synchronized (notifyObj) {
					notifyObj.notify();
				}
			}
		}
		
	}
}
