/*
 * Turns a played AudioItem into a per-play statistics row, stores it through ActiveAndroid, and
 * later uploads stored rows to the statistics server as a multipart POST. createRecord gathers
 * stream properties, the output render type, optional USB DAC details and the signed-in user's
 * email, and saveRecord inserts that row. getRecordCounts and getRecords let a caller page through
 * stored rows, and increaseAudioCount sends one of them. The two inner listeners pass the server
 * reply to the caller's ResponseListener and, for synchronous uploads, wake the thread waiting on
 * the shared notify object.
 */
package com.lormelor.libsmartplayer.analysis;

import android.database.DatabaseUtils;

import com.activeandroid.Cache;
import com.activeandroid.query.Select;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lormelor.libsmartplayer.SydaVik;
import com.lormelor.libsmartplayer.meta.AudioItem;
import com.lormelor.libsmartplayer.usb.SmartUsb;
import com.lormelor.libsmartplayer.utils.Base64;
import com.zalvira.music.sydavik.utils.MultipartEntityRequest;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.sydavik.userlogin.HibyUserBaseInfo;
import com.zalvira.music.sydavik.userlogin.UserBaseinfo;
import com.zalvira.music.sydavik.userlogin.model.ClientInfoPerActionInfoV2;
import com.zalvira.music.sydavik.userlogin.model.DacInfo;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class PerActionInfo_Policy implements IStatisticalPolicy {

	static Logger logger = Logger.getLogger(PerActionInfo_Policy.class);

	@Override
	public IStatisticalRecord createRecord(AudioItem ai) {
		// Stays null, so the record carries no user, when no user info is available.
		String user = null;
		int renderType = SydaVik.getInstance().getCurrentRender().getType();
		// Stays null for other render types, or if serialising the DAC details fails.
		String dacinfo = null;
		// render type 227: USB DAC output, record the DAC details
		if(renderType == 227){
			String usbpid = String.valueOf(SmartUsb.get().native_get_usb_pid());
			String usbvid = String.valueOf(SmartUsb.get().native_get_usb_vid());
			String usbversion = String.valueOf(SmartUsb.get().native_get_usb_version());
			String usbproductName = String.valueOf(SmartUsb.get().native_get_usb_product_name());
			DacInfo _dacinfo = new DacInfo(usbvid, usbpid, usbproductName, usbversion);
		
	        try {                
	        	// DAC details are serialised to JSON and then Base64-encoded, so the field holds a
	        	// plain string.
	        	dacinfo =  SydaVik.getInstance().getObjectMapper().writeValueAsString(_dacinfo);
	        	dacinfo = Base64.encode(dacinfo.getBytes());
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
		}
		

		
		HibyUserBaseInfo huser = UserBaseinfo.getInstance(SydaVik.getInstance().getCtxContext()).getmHibyUserBaseInfo();			
		// Format is 3 when sampleSize is 1 and 1 otherwise; suffix and source come from the path,
		// so a local file that exists gives source 1 (SOURCE_LOCAL).
		NativeDB_PerActionInfo info = new NativeDB_PerActionInfo(new Date(),
				ai.sampleSize == 1 ? 3 : 1, (int) ai.sampleRate, ai.sampleSize, ai.channel,
				ai.length, Util.getExtension(ai.path),
				StatisticalUitls.source(ai.path), 
				huser == null ?  user:huser.getEmail()
				, renderType, dacinfo);


		return info;
	}

	@Override
	public boolean saveRecord(IStatisticalRecord info) {

		NativeDB_PerActionInfo _info = (NativeDB_PerActionInfo) info;
		// Only records never saved are inserted; a record that already has an id is logged and
		// left unchanged, and true is still returned.
		if (_info.getId() == null) {
			_info.save();
		} else {
			logger.warn("audio=" + _info.getId()
					+ " already has id column.");
		}

		return true;
	}

	@Override
	public void increaseAudioCount(IStatisticalRecord info,
			StatisticalUploadManager.ResponseListener listener, boolean sync) {

		NativeDB_PerActionInfo _info = (NativeDB_PerActionInfo) info;
		StringBuilder sb = new StringBuilder();

		sb.append("https://api.example:8443/appserver/statistical/p/3/v2");

		// The stored row is copied field by field into the upload payload, which is the object
		// that gets serialised.
		ClientInfoPerActionInfoV2 clientinfo;
		clientinfo = new ClientInfoPerActionInfoV2();
		clientinfo.bits = _info.bits;
		clientinfo.channels = _info.channels;
		clientinfo.duration = _info.duration;
		clientinfo.format = _info.format;
		clientinfo.rate = _info.rate;
		clientinfo.source = _info.source;
		clientinfo.suffix = _info.suffix;
		clientinfo.time = _info.time;
		clientinfo.user = _info.userId;
		clientinfo.renderType = _info.renderType;
		clientinfo.dacInfo = _info.dacInfo;
		boolean flagSucceed = false;
		Object notifyObj = null;
		// Only a synchronous call gets a monitor object; both listeners notify it when the request
		// finishes, and they skip notification when it is null.
		if (sync) {
			notifyObj = new Object();
		}

		try {
			String infostr = SydaVik.getInstance().getObjectMapper().writeValueAsString(clientinfo);

			logger.info((Object) ("infostr=" + infostr));
			Map<String, String> mParamsmap = new HashMap<String, String>();
			// The JSON payload and the device id are sent as form fields of the multipart request.
			mParamsmap.put("as_per_action_info", infostr);
			mParamsmap.put("deviceid", StatisticalUitls.getDeviceId());
			MultipartEntityRequest req = new MultipartEntityRequest(
					Request.Method.POST, sb.toString(), new IncreaseAudioCountListener(
							_info, notifyObj, listener),
					new IncreaseAudioCountErrtListener(notifyObj, listener),
					mParamsmap);
			// Enqueueing returns at once and the result arrives later on a listener. If building
			// the request throws, nothing is queued, no listener is called and no wait happens.
			SydaVik.getInstance().getRequestQueue().add(req);

			flagSucceed = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (flagSucceed) {
			// waiting for notify
			if (sync) {
				synchronized (notifyObj) {
					try {
						// Blocks for at most 10 seconds and returns when a listener calls notify
						// or when the timeout expires; the outcome is not returned to the caller.
						notifyObj.wait(10 * 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public int getRecordCounts() {

		// Counts every stored row; the long result is narrowed to int.
		long count = DatabaseUtils.longForQuery(Cache.openDatabase(),
				"SELECT COUNT(*) FROM nativedb_peractioninfo",
				null);
		return (int) count;
	}

	@Override
	public List<IStatisticalRecord> getRecords(int limit, int offset) {

		 List<IStatisticalRecord> res = new ArrayList<IStatisticalRecord>();
		 // Pages through stored rows: limit 50 with offset 100 gives rows 101 to 150 of the query
		 // result.
		 List<NativeDB_PerActionInfo> list = new Select().from(NativeDB_PerActionInfo.class).limit(limit).offset(offset).execute();
		 if(list!=null){
			 for(NativeDB_PerActionInfo item : list)
				 res.add(item);
		 }
		 return res;
	}

	class IncreaseAudioCountListener implements Response.Listener<JSONObject> {

		IStatisticalRecord cias;
		Object notifyObj;
		StatisticalUploadManager.ResponseListener mListener;

		public IncreaseAudioCountListener(IStatisticalRecord cias,
				Object notifyObj, StatisticalUploadManager.ResponseListener listener) {
			this.cias = cias;
			this.notifyObj = notifyObj;
			mListener = listener;
		}

		@Override
		public void onResponse(JSONObject response) {
			logger.info((Object) ("increaseAudioCountDirectly: audio=" + cias.getId() + ", "
					+ response));
			try {
				// A resultCode of 0 means success; any other value is passed on with code -1004
				// and the reply's result text, and a reply missing these fields gives -1003.
				int resultCode = response.getInt("resultCode");
				if (resultCode == 0) {
					if (mListener != null)
						mListener.onSuccess();
				} else {
					if (mListener != null)
						mListener.onError(
								-1004,
								resultCode, response.getString("result"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if (mListener != null)
					mListener.onError(
							-1003,
							-1, null);
			}
			// Wakes the thread waiting in increaseAudioCount when the call was synchronous.
			if (notifyObj != null) {
				synchronized (notifyObj) {
					notifyObj.notify();
				}
			}
		}
	}

	class IncreaseAudioCountErrtListener implements Response.ErrorListener {

		Object notifyObj;
		StatisticalUploadManager.ResponseListener mListener;

		public IncreaseAudioCountErrtListener(Object notifyObj,
				StatisticalUploadManager.ResponseListener listener) {
			this.notifyObj = notifyObj;
			mListener = listener;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			logger.error((Object) ("IncreaseAudioCountErrtListener err : "
					+ error.getMessage()));
			// Network and HTTP failures reach the caller as code -1001 with the error message.
			if (mListener != null)
				mListener.onError(
						-1001,
						-1, error.getMessage());
			if (notifyObj != null) {
				synchronized (notifyObj) {
					notifyObj.notify();
				}
			}
		}

	}

}
