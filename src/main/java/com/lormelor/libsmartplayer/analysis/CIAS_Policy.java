/*
 * Keeps per-audio play statistics as NativeDB_CIAS rows in a local ActiveAndroid database and
 * reports them to the statistics server through the Volley request queue. saveRecord merges a new
 * record into any stored row with the same uuid, and getRecordCounts and getRecords page through
 * the stored rows. increaseAudioCount posts the record's count, and when the server answers
 * resultCode -11 its listener calls addAudio, which uploads the full record as a multipart form.
 * The four listener classes map outcomes to ResponseListener calls and, when increaseAudioCount
 * runs with async true, notify the lock object its caller is waiting on.
 */
package com.lormelor.libsmartplayer.analysis;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.Cache;
import com.activeandroid.query.Select;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lormelor.libsmartplayer.SydaVik;
import com.lormelor.libsmartplayer.meta.AudioItem;
import com.zalvira.music.sydavik.utils.MultipartEntityRequest;
import com.zalvira.music.sydavik.utils.SmartJsonObjectRequest;
import com.zalvira.music.sydavik.userlogin.UserBaseinfo;
import com.zalvira.music.sydavik.userlogin.model.ClientInfoAudioStatistical;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类: CIAS_Policy
 * 描述: 采用ClientInfoAudioStatistical作为存储的数据库。
 */
public class CIAS_Policy implements IStatisticalPolicy {

    static Logger logger = Logger.getLogger(CIAS_Policy.class);

	@Override
	public IStatisticalRecord createRecord(AudioItem item) {
		return NativeDB_CIAS.valueOf(item);
	}

	@Override
	public boolean saveRecord(IStatisticalRecord record) {
        // A record from another IStatisticalRecord implementation fails this cast with
        // ClassCastException; increaseAudioCount and addAudio use the same cast.
        NativeDB_CIAS audioEntry = (NativeDB_CIAS) record;
		// Only records without a database id are merged or inserted; a record that already has an
		// id is just logged, and the method returns true either way.
		if (audioEntry.getId() == null) {
            logger.info((Object) ("audio=" + audioEntry.name + ", saved."));
            if (audioEntry.uuid == null) {
                // The uuid is computed from the record's userEmail, pathOnClient and duration, and
                // it is the key used to look up an existing row.
                audioEntry.uuid = ClientInfoAudioStatistical.calculateAudioUuid(audioEntry.userEmail, audioEntry.pathOnClient, audioEntry.duration);
            }
            NativeDB_CIAS entityInDB = new Select().from(NativeDB_CIAS.class).where("uuid=?",
                    audioEntry.uuid).executeSingle();
            // A stored row absorbs the new count and both of its timestamps are refreshed; for
            // example, stored totalCounts 3 plus incoming 2 gives 5. The incoming record itself is
            // not saved in this case.
            if (entityInDB != null) {
                entityInDB.totalCounts += audioEntry.totalCounts;
                entityInDB.lastListenTime = new Date();
                entityInDB.lastCommitTime = new Date();
                entityInDB.save();
            }else {
                // A new row gets only lastCommitTime set here; lastListenTime keeps whatever value
                // the record already carries.
                audioEntry.lastCommitTime = new Date();
                audioEntry.save();
            }
		}else {
            logger.warn("audio=" + audioEntry.name + " already has id column.");
        }
		return true;
	}

	@Override
	public void increaseAudioCount(IStatisticalRecord record, final StatisticalUploadManager.ResponseListener listener, boolean async) {
        NativeDB_CIAS audioEntry = (NativeDB_CIAS) record;
        // If there is no logged-in user, or email or token is null, the method returns without
        // sending anything, calling the listener or notifying anyone.
        UserBaseinfo userLogin = UserBaseinfo.getInstance(SydaVik.getInstance().getCtxContext());
        if (null == userLogin) {
            return ;
        }

        // 检查userLogin中的用户信息是否合法
        String email = userLogin.getEmail();
        String token = userLogin.getToken();
        if (email == null || token == null) {
            return ;
        }

        // When the record has no uuid, it is computed here from the login email, whereas
        // saveRecord uses the record's own userEmail.
        String uuid = (audioEntry.uuid != null ? audioEntry.uuid : ClientInfoAudioStatistical.calculateAudioUuid(email, audioEntry.pathOnClient, audioEntry.duration));
        StringBuilder uriBuilder = new StringBuilder();
        // The path segments are email, token, uuid, the field name totalCounts and accumulate-N;
        // for example, a count of 3 ends the path with accumulate-3.
        uriBuilder.append("https://www.musicstats.example:8443/statsserver/statistical/p/2/");
        uriBuilder.append(email);
        uriBuilder.append("/");
        uriBuilder.append(token);
        uriBuilder.append("/");
        uriBuilder.append(uuid);
        uriBuilder.append("/");
        uriBuilder.append("totalCounts");
        uriBuilder.append("/");
        uriBuilder.append("accumulate-" + audioEntry.totalCounts);

        logger.info((Object) ("sendIncreaseCount email=" + email + ", uuid=" + uuid));

        // A lock object exists only when async is true. The listeners check for null, so with
        // async false they skip notifying, and this method returns right after queuing the
        // request.
        final Object notifyObj = async ? new Object() : null;

        SmartJsonObjectRequest jsObjRequest = new SmartJsonObjectRequest(
                SmartJsonObjectRequest.Method.POST,
                uriBuilder.toString(),
                null, 
                new IncreaseAudioCountListener(email, token, audioEntry, notifyObj, listener), 
                new IncreaseAudioCountErrtListener(notifyObj, listener));

        SydaVik.getInstance().getRequestQueue().add(jsObjRequest);

        if (async) {
            // With async true, the calling thread blocks for at most 10 seconds until a listener
            // calls notify on the lock; an interrupt ends the wait early and is only printed.
            synchronized (notifyObj) {
                try {
                    notifyObj.wait(10 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
	}

	@Override
	public int getRecordCounts() {
        // Counts rows with raw SQL against the nativedb_audiostatistical table; longForQuery
        // returns the first column of the single result row, which is cast to int.
        SQLiteDatabase db = Cache.openDatabase();
        String sql = "SELECT COUNT(*) FROM nativedb_audiostatistical";
        return (int) DatabaseUtils.longForQuery(db, sql, null);
	}
	@Override
	public List<IStatisticalRecord> getRecords(int howmany, int offset) {
		List<IStatisticalRecord> list = new ArrayList<IStatisticalRecord>();
		// Pages by row position; for example, howmany 20 with offset 40 returns the 41st to 60th
		// rows.
		List<NativeDB_CIAS> in = new Select().from(NativeDB_CIAS.class).limit(howmany).offset(offset).execute();
		if (in != null) {
			for (NativeDB_CIAS item : in) {
				list.add(item);
			}
		}
		return list;
	}
	
	/**
	 * IncreaseAudioCountListener calls this with the login token as sessionid after the server
	 * answers resultCode -11.
	 */
	public void addAudio(String sessionid, IStatisticalRecord record, final Object notifyObj, final StatisticalUploadManager.ResponseListener listener) {

        NativeDB_CIAS audioEntry = (NativeDB_CIAS) record;

	    // A null record, userEmail or sessionid returns early without calling the listener or
	    // notifying notifyObj, so a waiting caller is released only by its 10 second timeout.
	    if (audioEntry == null || audioEntry.userEmail == null || sessionid == null) {
            return ;
        }

        final IStatisticalRecord audioInfo = audioEntry;

        String userEmail = audioEntry.userEmail;

        StringBuilder uriBuilder = new StringBuilder();
        uriBuilder.append("https://www.musicstats.example:8443/statsserver");
        uriBuilder.append("/statistical/p/");

        uriBuilder.append(userEmail);
        uriBuilder.append("/");
        uriBuilder.append(sessionid);

        logger.info((Object) ("addAudio userEmail=" + userEmail));

        ClientInfoAudioStatistical info = new ClientInfoAudioStatistical();

        try {
            // Encodes the name with the platform default charset and decodes those bytes as UTF-8;
            // if UTF-8 is reported unsupported, the name is used unchanged.
            info.setName(new String(audioEntry.name.getBytes(), "utf-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            info.setName(audioEntry.name);
        }
        info.setBits(audioEntry.bits);
        info.setChannels(audioEntry.channels);
        // format is 3 when bits equals 1 and 1 for any other value; bits must be non-null for
        // intValue to succeed.
        info.setFormat(audioEntry.bits.intValue() == 1 ? 3 : 1);
        info.setLastListenTime(new Date());
        info.setRate(audioEntry.rate);
        info.setStyle(audioEntry.style);
        info.setTotalCounts(audioEntry.totalCounts);
        info.setDuration(audioEntry.duration);
        info.setPathOnClient(audioEntry.pathOnClient);
        info.setUserEmail(userEmail);

        // The record is wrapped in a one-element array before being serialized into the
        // audiostatistical form field.
        ClientInfoAudioStatistical[] audios = new ClientInfoAudioStatistical[]{ info };
        String infostr;
        try {
            infostr = SydaVik.getInstance().getObjectMapper().writeValueAsString(audios);
            logger.info((Object) ("infostr=" + infostr));

            Map<String, String> fields = new HashMap<String, String>();
            fields.put("audiostatistical", infostr);

            MultipartEntityRequest jsObjRequest = new MultipartEntityRequest(
                    SmartJsonObjectRequest.Method.POST,
                    uriBuilder.toString(),

                    new AddAudioListener(audioInfo, notifyObj, listener),
                    new AddAudioErrtListener(audioInfo, notifyObj, listener),
                    fields) ;

            // If serialization throws, the exception is only printed: no request is queued, and
            // neither the listener nor notifyObj is called.
            SydaVik.getInstance().getRequestQueue().add(jsObjRequest);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Network or server errors for the count request become onError(-1001, -1, message), and the
     * lock is notified whenever one was passed.
     */
    class IncreaseAudioCountErrtListener implements Response.ErrorListener  {
        Object notifyObj;
        StatisticalUploadManager.ResponseListener mListener;

        public IncreaseAudioCountErrtListener(Object notifyObj, StatisticalUploadManager.ResponseListener listener) {
            this.notifyObj = notifyObj;
            this.mListener = listener;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            logger.error((Object) ("IncreaseAudioCountErrtListener err : " + error.getMessage()));
            if (mListener != null) {
                mListener.onError(-1001, -1, error.getMessage());
            }

            if (notifyObj != null) {
                synchronized (notifyObj) {
                    notifyObj.notify();
                }
            }
        }
    }

    /**
     * Declared as an inner class so that onResponse can call the enclosing policy's addAudio.
     */
    class IncreaseAudioCountListener implements Response.Listener<JSONObject> {
        IStatisticalRecord audioEntry;
        Object notifyObj;
        StatisticalUploadManager.ResponseListener mListener;
        String email;
        String token;

        public IncreaseAudioCountListener(String email, String token, IStatisticalRecord audioInfo, Object notifyObj, StatisticalUploadManager.ResponseListener listener) {
            this.email = email;
            this.token = token;
            this.audioEntry = audioInfo;
            this.notifyObj = notifyObj;
            this.mListener = listener;
        }

        @Override
        public void onResponse(JSONObject response) {
            logger.info((Object) ("increaseAudioCountDirectly: audio=" + audioEntry.getId() + ", " + response));
            boolean done = true;

            try {
                // A missing or non-integer resultCode throws JSONException, which is reported as
                // onError(-1003, -1, null).
                int resultCode = response.getInt("resultCode");

                // Code -11 hands the same record, lock and listener to addAudio with the token as
                // session id. done stays false, so the AddAudio listeners, not this one, release
                // the waiting caller.
                if (resultCode == -11) {
                    // 信息不存在服务器上。
                    addAudio(token, audioEntry, notifyObj, mListener);
                    done = false;
                }else if (resultCode == 0) {
                    if (mListener != null) {
                        mListener.onSuccess();
                    }
                }else {
                    if (mListener != null) {
                        // Any other code is passed through as onError(-1004, code, result text);
                        // if result is absent, getString throws and control lands in the JSON
                        // catch.
                        mListener.onError(-1004, resultCode, response.getString("result"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (mListener != null) {
                    mListener.onError(-1003, -1, null);
                }
            }
            if (done) {
                if (notifyObj != null) {
                    synchronized (notifyObj) {
                        notifyObj.notify();
                    }
                }
            }
        }
    }

    /**
     * Network or server errors for the upload become onError(-1002, -1, message), and the lock is
     * notified whenever one was passed.
     */
    class AddAudioErrtListener implements Response.ErrorListener  {
        IStatisticalRecord cias;
        Object notifyObj;
        StatisticalUploadManager.ResponseListener mListener;

        public AddAudioErrtListener(IStatisticalRecord cias, Object notifyObj, StatisticalUploadManager.ResponseListener listener) {
            this.cias = cias;
            this.notifyObj = notifyObj;
            this.mListener = listener;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            logger.error((Object) ("AddAudioErrtListener err : " + error.getMessage()));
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

    class AddAudioListener implements Response.Listener<JSONObject> {
        IStatisticalRecord cias;
        Object notifyObj;
        StatisticalUploadManager.ResponseListener mListener;

        public AddAudioListener(IStatisticalRecord cias, Object notifyObj, StatisticalUploadManager.ResponseListener listener) {
            this.cias = cias;
            this.notifyObj = notifyObj;
            this.mListener = listener;
        }

        @Override
        public void onResponse(JSONObject response) {

            logger.info((Object) ("AddAudioListener: audio=" + cias.getId() + ", " + response));
            try {
                int resultCode = response.getInt("resultCode");
                if (resultCode == 0) {
                    if (mListener != null) {
                        mListener.onSuccess();
                    }
                }else {
                    if (mListener != null) {
                        mListener.onError(-1004, resultCode, response.getString("result"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (mListener != null) {
                    mListener.onError(-1003, -1, null);
                }
            }finally {
                if (notifyObj != null) {
                    synchronized (notifyObj) {
                        notifyObj.notify();
                    }
                }
            }
        }
    }

}
