/*
 * Builds per-playback audio statistics records, stores them in a local ActiveAndroid table, and
 * uploads them one at a time to a statistics server. createRecord fills a record from the playing
 * AudioItem and the current render state, and saveRecord persists it. getRecordCounts and
 * getRecords page through the stored rows. increaseAudioCount posts one record through the shared
 * request queue and reports the outcome to a ResponseListener through the two nested listener
 * classes. In sync mode the calling thread waits on a lock object that either listener notifies.
 */
package com.zalvira.music.sydavik.analysis;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.Cache;
import com.activeandroid.query.Select;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sdk.usb.SmartUsb;
import com.zalvira.music.sdk.util.MultipartEntityRequest;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.userlogin.HibyUserBaseInfo;
import com.zalvira.music.sydavik.userlogin.UserBaseinfo;
import com.zalvira.music.sydavik.userlogin.model.ClientInfoPerActionInfoV2;
import com.zalvira.music.sydavik.userlogin.model.DacInfo;
import com.zalvira.music.sydavik.utils.Base64;
import com.zalvira.music.sydavik.utils.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

import app.network2.Response2;
import app.network2.VolleyError;

/**
 * Each record here is a NativeDB_PerActionInfo, so the casts in increaseAudioCount and saveRecord
 * assume records come from createRecord or getRecords.
 */
public class PerActionInfo_Policy implements IStatisticalPolicy {
    static Logger logger = Logger.getLogger(PerActionInfo_Policy.class);

    @Override
    public IStatisticalRecord createRecord(AudioItem audio) {
        // The render type is read once: it decides whether DAC details are captured, and it is
        // stored in the record.
        int renderType = MediaPlayer.getInstance().getCurrentRenderType();
        String dacInfoBase64 = null;
        // 227: playback through the direct USB DAC render
        if (renderType == 227) {
            // Vendor id, product id, product name and version from SmartUsb are all turned into
            // strings for the DAC description.
            DacInfo dacInfo = new DacInfo(String.valueOf(SmartUsb.get().native_get_usb_vid())
                    , String.valueOf(SmartUsb.get().native_get_usb_pid())
                    , String.valueOf(SmartUsb.get().native_get_usb_product_name())
                    , "" + SmartUsb.get().native_get_usb_version()
            );
            // The DAC info is serialized to JSON, then Base64-encoded from the platform default
            // charset bytes; if serialization throws, dacInfoBase64 stays null and the record is
            // still built.
            try {
                dacInfoBase64 = SydaVik.getInstance().getObjectMapper().toJson(dacInfo);
                dacInfoBase64 = Base64.encode(dacInfoBase64.getBytes());
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            }

        }
        // The email is null when no user base info is available, so records can be built without a
        // logged-in user.
        HibyUserBaseInfo baseInfo = UserBaseinfo.getInstance(HibyMusicSdk.context()).getmHibyUserBaseInfo();
        // The record is stamped with the current time and only built here, not saved; callers
        // persist it through saveRecord.
        NativeDB_PerActionInfo item = new NativeDB_PerActionInfo(new Date(),
                audio.sampleSize == 1 ? 3 : 1, (int) audio.sampleRate, audio.sampleSize, audio.channel,
                audio.length, Util.getExtension(audio.path),
                StatisticalUitls.source(audio.path),
                (baseInfo != null ? baseInfo.getEmail() : null),
                renderType,
                dacInfoBase64
        );
        return item;
    }

    @Override
    public int getRecordCounts() {
        SQLiteDatabase db = Cache.openDatabase();
        // Counts every row in the table with a raw query on the ActiveAndroid database, then
        // narrows the long result to int.
        long count = DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM " + NativeDB_PerActionInfo.TABLE_NAME, null);
        return (int) count;
    }

    @Override
    public List<IStatisticalRecord> getRecords(int limit, int offset) {
        List<IStatisticalRecord> list = new ArrayList<IStatisticalRecord>();
        // limit and offset page through rows in the database's default order; a null result yields
        // an empty list.
        List<NativeDB_PerActionInfo> temp = new Select().from(NativeDB_PerActionInfo.class).limit(limit).offset(offset)
                .execute();
        if (temp != null) {
            for (NativeDB_PerActionInfo audio : temp) {
                IStatisticalRecord record = audio;
                list.add(record);
            }
        }
        return list;
    }

    @Override
    public void increaseAudioCount(final IStatisticalRecord item, final StatisticalUploadManager.ResponseListener listener, boolean sync) {
        // Fields are copied one by one into the V2 upload model, so a new record field is sent
        // only if it is also copied here.
        NativeDB_PerActionInfo info = (NativeDB_PerActionInfo) item;
        String url = "https://stats.example:8444/appserver/statistical" + "/p/3/v2";
        ClientInfoPerActionInfoV2 infov2 = new ClientInfoPerActionInfoV2();
        infov2.bits = info.bits;
        infov2.channels = info.channels;
        infov2.duration = info.duration;
        infov2.format = info.format;
        infov2.rate = info.rate;
        infov2.source = info.source;
        infov2.suffix = info.suffix;
        infov2.time = info.time;
        infov2.user = info.userId;
        infov2.renderType = info.renderType;
        infov2.dacInfo = info.dacInfo;

        // A lock object exists only in sync mode; in async mode both listeners get null and skip
        // notification.
        final Object notifyObj = (sync ? new Object() : null);
        try {
            // A failure while serializing or building the request lands in the outer catch, where
            // it is only logged and the listener receives no callback.
            String infostr = SydaVik.getInstance().getObjectMapper().toJson(infov2);
            logger.debug("infostr=" + infostr);
            Map<String, String> params = new HashMap<String, String>();
            params.put("as_per_action_info", infostr);
            // The JSON and the device id travel as two multipart form fields, "as_per_action_info"
            // and "deviceid".
            params.put("deviceid", StatisticalUitls.getDeviceId());
            // method 1: POST
            MultipartEntityRequest request = new MultipartEntityRequest(1, url,
                    new IncreaseAudioCountListener(info, notifyObj, listener),
                    new IncreaseAudioCountErrtListener(notifyObj, listener), params);
            // Queuing sends the request asynchronously; its result later arrives at exactly one of
            // the two listeners.
            SydaVik.getInstance().getRequestQueue().add(request);
            if (sync) {
                synchronized (notifyObj) {
                    try {
                        // The caller blocks for up to 10 s; it also returns on timeout without
                        // knowing whether the upload finished, and an interruption is only logged.
                        notifyObj.wait(10000L);
                    } catch (InterruptedException e) {
                        HibyMusicSdk.printStackTrace(e);
                    }
                }
            }
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

    @Override
    public boolean saveRecord(IStatisticalRecord record) {
        // Always returns true; a record that already has an id is logged and not saved again, so
        // it is not inserted twice.
        boolean ret = true;
        NativeDB_PerActionInfo audio = (NativeDB_PerActionInfo) record;
        if (audio.getId() == null) {
            audio.save();
        } else {
            logger.warn("audio=" + audio.getId() + " already has id column.");
        }
        return ret;
    }

    /**
     * Handles responses that reached the server; the JSON body, not the HTTP status alone, decides
     * success.
     */
    public class IncreaseAudioCountListener implements Response2.Listener<JSONObject> {
        IStatisticalRecord record;
        Object notifyObj;
        StatisticalUploadManager.ResponseListener listener;

        public IncreaseAudioCountListener(IStatisticalRecord record, Object notifyObj, StatisticalUploadManager.ResponseListener listener) {
            this.record = record;
            this.notifyObj = notifyObj;
            this.listener = listener;
        }

        @Override
        public void onResponse(JSONObject response) {
            logger.debug("increaseAudioCountDirectly: audio=" + record.getId() + ", " + response);
            try {
                // resultCode 0 means success, and any other value goes to onError as -1004 with
                // the server's code and "result" text. A missing resultCode or missing result text
                // throws JSONException, which is reported as -1003 with code -1.
                int resultCode = response.getInt("resultCode");
                if (resultCode == 0) {
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else {
                    if (listener != null) {
                        listener.onError(-1004, resultCode, response.getString("result"));
                    }
                }
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
                if (listener != null) {
                    listener.onError(-1003, -1, null);
                }
            }
            // Notification follows the listener callback on every path, so a sync caller wakes
            // only after the outcome has been reported.
            if (notifyObj != null) {
                synchronized (notifyObj) {
                    notifyObj.notify();
                }
            }
        }
    }

    /**
     * Handles transport-level failures from the request queue, with no response body to inspect.
     */
    public class IncreaseAudioCountErrtListener implements Response2.ErrorListener {
        Object notifyObj;
        StatisticalUploadManager.ResponseListener listener;

        public IncreaseAudioCountErrtListener(Object notifyObj, StatisticalUploadManager.ResponseListener listener) {
            this.notifyObj = notifyObj;
            this.listener = listener;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            logger.error("IncreaseAudioCountErrtListener err : " + error.getMessage());
            if (listener != null) {
                // Transport failures are reported as -1001 with code -1 and the error's message,
                // which may be null.
                listener.onError(-1001, -1, error.getMessage());
            }

            // This notification wakes a sync caller on failure too, so the caller does not wait
            // out the full 10 s.
            if (notifyObj != null) {
                synchronized (notifyObj) {
                    notifyObj.notify();
                }
            }
        }
    }
}
