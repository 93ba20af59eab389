/*
 * Collects usage statistics for the player and hands them to StatisticalUploadManager, with DAC
 * sessions as a separate path. init must run first: it stores the application context that every
 * other method reads, and it makes sure an installation id exists. Audio and DAC events are
 * forwarded only while the "OPTION" preferences allow uploads. A DAC session is started by storing
 * a DacInfo as JSON under "dac-start" in "HIBY-PREF". dacPullOut later reads it back, sets its end
 * time and posts it to the statistics server through the shared Volley queue.
 */
package com.lormelor.libsmartplayer.analysis;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lormelor.libsmartplayer.SydaVik;
import com.lormelor.libsmartplayer.meta.AudioItem;
import com.zalvira.music.sydavik.utils.MultipartEntityRequest;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

public class HibyAnalysis {

    /**
     * Obtained once in init. It stays null until then, which is why the forwarding methods check
     * it.
     */
    private static StatisticalUploadManager sUploadManager;

    /**
     * Makes init idempotent: a second call returns at once, even with a different context.
     */
    private static boolean sInited = false;

    /**
     * Holds the application context rather than the caller's context, so a short-lived component
     * is not kept alive. A null value means init has not run, and the public methods treat that as
     * "do nothing".
     */
    private static Context sContext;

    public static String SETTING = "OPTION";

    static final String IS_UPLOAD_INFORMATION = "IS_UPLOAD_INFORMATION";

    /**
     * Synchronized together with sInited so that concurrent first calls build the state only once.
     * Installation.id is called for its side effect of creating or loading the persisted
     * installation id before any upload needs it.
     */
    public static synchronized void init(Context context){
        if(sInited) return;
        sContext = context.getApplicationContext();
        Installation.id(context);

        //init upload manager
        sUploadManager = StatisticalUploadManager.getInstance();

        sInited = true;
    }

    public static void  updateAudioCount(AudioItem item){
        if(sContext == null) return;
        // The upload switch is read again on every call, so a change to IS_UPLOAD_INFORMATION
        // takes effect at the next event without another init. A missing key counts as true, so
        // uploads are on by default.
        SharedPreferences sp = sContext.getSharedPreferences(SETTING, 0);
        boolean isUploadInforamtion = sp.getBoolean(IS_UPLOAD_INFORMATION, true);
        if(sContext!= null && isUploadInforamtion && sUploadManager != null) sUploadManager.updateAudioCount(item);
    }

    /**
     * Follows the same gating as updateAudioCount: it does nothing before init or when uploads are
     * switched off, and otherwise passes the DAC identity straight to the upload manager.
     */
    public static void addDacInfo(String pid,String vid,int usbVersion,String product){
        if(sContext == null) return;
        SharedPreferences sp = sContext.getSharedPreferences(SETTING, 0);
        boolean isUploadInforamtion = sp.getBoolean(IS_UPLOAD_INFORMATION, true);
        if(sContext!= null && isUploadInforamtion &&sUploadManager != null) sUploadManager.addDacInfo(pid,vid,usbVersion,product);

    }


    /**
     * Records the start of a DAC session: beginTime is the current wall-clock time and endTime is
     * left at 0. The JSON is stored only when the shared ObjectMapper exists, but commit runs in
     * both cases.
     */
    private static void dacPlugin(String pid,String vid,int usbVersion,String product){
        SharedPreferences sp = sContext.getSharedPreferences("HIBY-PREF", 0);
        SharedPreferences.Editor editor = sp.edit();
        DacInfo dacInfo = new DacInfo(pid, vid, usbVersion, product, System.currentTimeMillis());
        String json = null;
        ObjectMapper om = SydaVik.getInstance().getObjectMapper();
        if(om!= null){
            try {
                json = om.writeValueAsString(dacInfo);
            } catch (JsonGenerationException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            editor.putString("dac-start", json);
        }

        editor.commit();

    }

    /**
     * Uses sContext directly, so it needs init to have run first. When no "dac-start" entry exists
     * it does nothing. Otherwise the stored start record is completed with the current time as
     * endTime and uploaded. A parse failure only prints the stack trace, so nothing is sent.
     */
    public static void dacPullOut(){
        SharedPreferences sp = sContext.getSharedPreferences("HIBY-PREF", 0);
        String dacStart = sp.getString("dac-start", null);
        if(dacStart != null){
            ObjectMapper om = SydaVik.getInstance().getObjectMapper();
            try {
                DacInfo dacInfo = om.readValue(dacStart, DacInfo.class);
                dacInfo.setEndTime(System.currentTimeMillis());
                uploadDacUsageStatistical(dacInfo);
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Serializes the finished DacInfo again and sends it as a multipart POST with two form fields,
     * "dac_usage_info" holding the JSON and "deviceid". The request is only queued here. Success
     * and failure arrive later on the Volley listeners, which just log them.
     */
    private static void uploadDacUsageStatistical(DacInfo dacInfo){
        String url = new StringBuilder()
                .append("https://stats.example:8443/stats-server/dac_usage_statistical/v1").toString();
        try {
            String infostr = SydaVik.getInstance().getObjectMapper().writeValueAsString(dacInfo);
            logger.info((Object) ("infostr="+infostr));
            Map<String,String> map = new HashMap<String, String>();
            map.put("dac_usage_info", infostr);
            map.put("deviceid", StatisticalUitls.getDeviceId());
            MultipartEntityRequest postReq = new MultipartEntityRequest(Request.Method.POST, url, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject resp) {
                    logger.info((Object) ("uploadDacUsageStatistical:"+resp));
                }
            },  new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    logger.info((Object) ("uploadDacUsageStatistical err:"+error.toString()));
                 }
            },map);
            SydaVik.getInstance().getRequestQueue().add(postReq);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void appResume(){
    }

    public static void appPause(){
    }

    /**
     * Shared by the upload method and its response callbacks.
     */
    static Logger logger = Logger.getLogger(HibyAnalysis.class.getSimpleName());

    /**
     * A Jackson bean for one DAC session. The no-argument constructor and the setters let
     * om.readValue rebuild it in dacPullOut, and the getters decide which properties end up in the
     * JSON.
     */
    static class  DacInfo{
        String pid;
        String vid;
        int usbVersion;
        String product;
        long beginTime;
        /**
         * Stays 0 until dacPullOut sets it, so a stored start record always has endTime 0.
         */
        long endTime;
        public DacInfo(String pid,String vid,int usbVersion,String product,long beginTime){
            this.pid = pid;
            this.vid = vid;
            this.usbVersion = usbVersion;
            this.product = product;
            this.beginTime = beginTime;
        }
        public DacInfo(){

        }
        public String getPid() {
            return pid;
        }
        public void setPid(String pid) {
            this.pid = pid;
        }
        public String getVid() {
            return vid;
        }
        public void setVid(String vid) {
            this.vid = vid;
        }
        public int getUsbVersion() {
            return usbVersion;
        }
        public void setUsbVersion(int usbVersion) {
            this.usbVersion = usbVersion;
        }
        public String getProduct() {
            return product;
        }
        public void setProduct(String product) {
            this.product = product;
        }
        public long getBeginTime() {
            return beginTime;
        }
        public void setBeginTime(long beginTime) {
            this.beginTime = beginTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

    }
}
