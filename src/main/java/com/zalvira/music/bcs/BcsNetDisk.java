/*
 * Wraps the Baidu PCS client and a few raw HTTP calls to sign a user in through an OAuth web page,
 * list, size, stream, download and delete cloud files, and read quota and account name. One shared
 * instance comes from getInstance, and the access token lives in the static mbOauth, which
 * getInstance reloads from shared preferences on every call. The network methods start their own
 * threads and read that field there. Results reach the UI only through listeners added with
 * setBcsCallback, called on whatever thread produced the result. Quota, listing and deletion lock
 * mObject, so they run one at a time.
 */
package com.zalvira.music.bcs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.baidu.pcs.BaiduPCSActionInfo.PCSCommonFileInfo;
import com.baidu.pcs.BaiduPCSActionInfo.PCSListInfoResponse;
import com.baidu.pcs.BaiduPCSActionInfo.PCSMetaResponse;
import com.baidu.pcs.BaiduPCSActionInfo.PCSQuotaResponse;
import com.baidu.pcs.BaiduPCSActionInfo.PCSSimplefiedResponse;
import com.baidu.pcs.BaiduPCSClient;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.tools.WebViewInit;
import com.zalvira.music.ui.fragment.ConfigFragment;
import app.dialog.LoginWebDialog;
import com.zalvira.music.ui.widgets.SettingMenu;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public  class BcsNetDisk {
    private String soucePath;
    /**
     * Current access token, shared by every caller; getMeta, getFileSize, List_show and
     * delete_file do nothing while it is null.
     */
    public static String mbOauth = null;
    /**
     * Preference key under which the access token is saved and read back.
     */
    public static String token = "BCSTOKEN";
    /**
     * Preference key for the account name cached by getUserName.
     */
    public static String token_username = "TOKEN_USERNAME";
    /**
     * Preference key of the string set that LoadDownloadList reads.
     */
    public static  String DOWNLOAD_LIST = "DOWNLOAD_LIST";
    private BaiduDialogListener baiduDialogListener;
    private List<String> downloadList;
    
    /**
     * Set as a side effect of getStreamPath to the file name of the last source it was given.
     */
    private String currentDownloadSong;

    public String getCurrentDownloadSongName() {
        return currentDownloadSong;
    }

    public void setCurrentDownloadSongName(String currentDownloadSong) {
        this.currentDownloadSong = currentDownloadSong;
    }

    /**
     * GetLoginStatus receives 0 when the token works and 1 on failure; the errorCode arguments
     * carry the PCS status code, which this class treats as success only when it is 0.
     */
    public interface BcsCallback {
        public void GetQuta(String quta);

        public void GetLoginStatus(int loginstatus);


        public void GetFileList(List<PCSCommonFileInfo> list, int errorCode );

        /**
         * Only DownloadThreadNoTip calls this here, with total and curr both 0, to report a failed
         * download.
         */
        public void Getprogress(float total, float curr,int errorCode,String path);

        public void deleteFileResult(int errorCode);
    }  

    public interface DownloadCallback {
        public void DownloadEnd();
    }

    /**
     * GetFileSize is called from getFileSize's worker thread, not the UI thread.
     */
    public interface OnResPonse {
        public void GetFileSize(Long size);
    }
    

    /**
     * Listeners are only ever added, never removed, so registering the same listener twice
     * delivers every event to it twice.
     */
    private List<BcsCallback> listBcsCallbacks = new ArrayList<BcsCallback>();
    private List<DownloadCallback> listDownCallbacks = new ArrayList<DownloadCallback>();

    public void setBcsCallback(BcsCallback bcscallback) {
        listBcsCallbacks.add(bcscallback);
    }

    public void setDownloadCallback(DownloadCallback downcallback) {
        listDownCallbacks.add(downcallback);
    }


    /**
     * Sent as client_id in both login URLs built by getLoginUrl.
     */
    private static final String mbApiKey = "YOUR_BAIDU_API_KEY";
    public static final String mbRootPath = "/apps/HibyMusic";

    /**
     * Lock held by getMeta, List_show and delete_file so their PCS requests do not overlap.
     */
    Object mObject = new Object();
    /**
     * Bound to the looper of the thread that runs the constructor, which is the first caller of
     * getInstance.
     */
    Handler mbUiThreadHandler = new Handler();
    /**
     * Prefix that stopPlay puts before a stream URL so it matches the URI the player reports.
     */
    private String COMMON_STRING = "[common]";


    public static Context mContext;
    public static  BcsNetDisk mBcsNetDisk;
    /**
     * The context is kept only when the instance is first created and only if non-null, so
     * contexts passed on later calls are ignored.
     */
    public static BcsNetDisk getInstance(Context context) {
        if (mBcsNetDisk  == null) {
            mBcsNetDisk  = new BcsNetDisk();
            if (context!=null) {
                mContext =context;
            }
        }
        // Re-read on each call, so this overwrites mbOauth with whatever is stored, passing "1" as
        // the tool's third argument.
        mbOauth = ShareprefenceTool.getInstance().getStringShareprefence(token, mContext, "1");
        return mBcsNetDisk;
    }

    /**
     * Uses a quota request as a token probe. It sends 1 for a nonzero error code and 0 for
     * success, and nothing at all if quota returns null. It neither checks mbOauth for null nor
     * takes mObject.
     */
    public void checkLogin() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaiduPCSClient api = new BaiduPCSClient();
                api.setAccessToken(mbOauth);
                PCSQuotaResponse info = api.quota();
                if (null != info ) {
                    if (0 != info.status.errorCode) {
                        notifiyGetLoginStatus( 1);
                       
                    } else {
                        notifiyGetLoginStatus( 0);
                    }
                }
            }
        }).start();
    }

    /**
     * On success it sends a string such as "Quota:2048  used: 512" for total 2048 and used 512,
     * followed by login status 0. On error it sends "Quota failed: " with the code and message,
     * and no login status.
     */
    void getMeta( ) {
        if (null != mbOauth) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (mObject) {
                        BaiduPCSClient api = new BaiduPCSClient();
                        api.setAccessToken(mbOauth);
                        PCSQuotaResponse info = api.quota();
                        if (null != info ) {
                            if (0 == info.status.errorCode) {
                                notifiyGetQuta("Quota:"+info.total + "  " + "used: "+ info.used );
                                notifiyGetLoginStatus(0);
                            }else{
                                notifiyGetQuta("Quota failed: "+info.status.errorCode + "  " + info.status.message );    
                            }
                        }
                        mbUiThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (null != info ) {
                                    if (0 == info.status.errorCode) {
                                    }
                                }
                            }
                        });
                    }
                }
            }
            ).start();
        }
    }

    /**
     * The lock covers only building the URL and showing the dialog; the token arrives later
     * through the listener. A cancel sends no login status.
     */
    public synchronized void Login(final Context context) {
        String url = getLoginUrl();
        new LoginWebDialog(context, url, new LoginWebDialog.LoginListener() {           
            @Override
            public void onException(String errorMsg) {
                Toast.makeText(context, "Login failed " + errorMsg , Toast.LENGTH_SHORT).show();
                notifiyGetLoginStatus( 1);
            }
            @Override
            public void onComplete(Bundle arg0) {
                
                if (arg0 != null) {
                    // A bundle without access_token stores null and still reports status 0.
                    mbOauth = arg0.getString("access_token",null);
                    ShareprefenceTool.getInstance().setStringSharedPreference(token, mbOauth, context);
                    getUserName(context, mbOauth);
                    notifiyGetLoginStatus( 0);
                }
              
            }
            @Override
            public void onCancel() {
            }
        }, R.style.MyDialogStyle).show();
    }   

  
   
    /**
     * Builds the implicit-grant URL with scope "basic netdisk". For example, with nothing stored
     * it returns the oauth/2.0 authorize URL, then "&client_id=" and the key, then "&scope=basic
     * netdisk", with the space left unencoded. It needs mContext, so getInstance must have
     * received a context first.
     */
    public String getLoginUrl() {
         String[] permissions = new String[] { 
                 "basic",
                 "netdisk",
           };
          String scope = TextUtils.join(" ", permissions);  

          if (permissions.length > 0) {  
              scope = "&scope=" + scope;  
          }else{  
              scope =  "";  
          }  
         
          String url;
          // Passes null as the fallback, unlike getInstance, so an absent token selects the plain
          // OAuth endpoint below.
          String oauth = ShareprefenceTool.getInstance().getStringShareprefence(token, mContext, null);
          if (oauth!=null&&oauth.length()>0) {
            // a stored token goes to the xcloud endpoint as third_access_token
            url = "https://openapi.baidu.com/xcloud/1.0/authorize?response_type=token&redirect_uri=oob&display=mobile";
            url  += "&client_id=" + mbApiKey + "&third_access_token="+ oauth;
          }else{
              url = "https://openapi.baidu.com/oauth/2.0/authorize?response_type=token&redirect_uri=oob&display=mobile";
              url += "&client_id=" + mbApiKey ;
          }
          return url+scope;
    }

    /**
     * Created once; the context and WebView passed on later calls are ignored.
     */
    public BaiduDialogListener getBaiduDialogListener(Context context, WebView webView) {
        if (baiduDialogListener == null) {
            baiduDialogListener = new BaiduDialogListener(context, webView);
        }
        return baiduDialogListener;
    }

    /**
     * Takes the login result from a WebView set up by WebViewInit. Both handlers do nothing while
     * SettingMenu.ishowdropbox is set.
     */
    public class BaiduDialogListener implements WebViewInit.DialogListener {
        private Context context;
        private WebView webview;

        public BaiduDialogListener(Context context, WebView webView) {
            this.context = context;
            this.webview = webView;
        }

        @Override
        public void onComplete(Bundle values) {
            if (!SettingMenu.ishowdropbox) {
                if (null !=  values){
                    mbOauth = values.getString("access_token",null);
                    ShareprefenceTool.getInstance().setStringSharedPreference(token, mbOauth, context);
                    getUserName(context, mbOauth);
                    notifiyGetLoginStatus(0);
                    // Only this path sends ConfigFragment.addBaiduAction; Login's dialog listener
                    // does not.
                    Intent intent1 = new Intent(ConfigFragment.addBaiduAction);
                    context.sendBroadcast(intent1);
                }
        
            }
        }

        @Override
        public void onException(String msg) {

            if (!SettingMenu.ishowdropbox) {
                Toast.makeText(context, "Login failed " + msg , Toast.LENGTH_SHORT).show();
                notifiyGetLoginStatus(1);
            }
        
        }

        @Override
        public void onCancel() {

        }
    }
    
    /**
     * Static and unlocked; the size reaches the callback on the new thread, and nothing is
     * delivered while mbOauth is null.
     */
    public static void getFileSize(final String path, final OnResPonse onResPonse) {
        if (null != mbOauth) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    BaiduPCSClient api = new BaiduPCSClient();
                    api.setAccessToken(mbOauth);
                    PCSMetaResponse info = api.meta(path);
                    onResPonse.GetFileSize(info.commonFileInfo.size);
                }
            }
            ).start();
        }
    }


    /**
     * Lists path sorted by name, ascending. If the server reports "file does not exist", it
     * creates the folder with a raw REST mkdir POST and lists it again. A non-200 reply or an I/O
     * error then yields no callback at all.
     */
    public void List_show(final String path) {
        if (null != mbOauth) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (mObject) {
                        BaiduPCSClient api = new BaiduPCSClient();
                        api.setAccessToken(mbOauth);
                        
                        PCSListInfoResponse infot = api.list(path, "name", "asc");

                        System.out.println("path222:"+path);
                        System.out.println("errorcode:"+infot.status.errorCode);
                        // a missing folder is created, then listed again
                        if ("file does not exist".equals(infot.status.message)) {
                            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                            nameValuePairs.add(new BasicNameValuePair("method", "mkdir"));
                            nameValuePairs.add(new BasicNameValuePair("access_token", mbOauth));
                            nameValuePairs.add(new BasicNameValuePair("path", path));
                            // buildParams form-encodes the values. For example, path "/apps/x y"
                            // becomes path=%2Fapps%2Fx+y.
                            String url = "https://pcs.baidu.com/rest/2.0/pcs/file?" + buildParams(nameValuePairs);
                            HttpPost httpPost = new HttpPost(url);
                            HttpClient httpClient = new DefaultHttpClient();
                            try {
                             HttpResponse  httpResponse = httpClient.execute(httpPost);
                            if (httpResponse.getStatusLine().getStatusCode() == 200 ) {
                                PCSListInfoResponse infos = api.list(path, "name", "asc");
                                notifiyGetFileList(infos.list, infos.status.errorCode);
                                }
                            } catch (ClientProtocolException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }else{
                            notifiyGetFileList(infot.list, infot.status.errorCode);
                        }
                        
                    }
                }
            }
            ).start();
        }
    }
    
    /**
     * Builds a direct streaming URL and, as a side effect, changes the current download name. The
     * directory is everything up to and including the last "/"; a source with no "/" gives
     * lastIndexOf -1, so the directory is "". URLEncoder turns "/" into %2F, so the whole path
     * becomes one query value, while the token is appended unencoded. Every Java platform must
     * support UTF-8, so the URL is returned rather than null.
     */
    public synchronized String getStreamPath(String source) {
        String path  = null;
        String name = Util.getFileName(source);
        setCurrentDownloadSongName(name);
        String path1 = source.substring(0, source.lastIndexOf("/") + 1);
        try {
            path = "https://pcs.baidu.com/rest/2.0/pcs/stream?method=download&access_token=";
            path +=mbOauth;
            path += "&path=";
            path +=URLEncoder.encode(path1+name,"UTF-8");


        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Downloads source into the local file mpath on its own thread without taking mObject. Only a
     * nonzero error code is reported; success sends nothing.
     */
    public class DownloadThreadNoTip extends Thread{
        public  String mpath;
        public String source;

        public DownloadThreadNoTip(String source,String mpath){
            this.source =source;
            this.mpath = mpath;
        }

        @Override
        public void run() {
            BaiduPCSClient api = new BaiduPCSClient();
            api.setAccessToken(mbOauth);
            final PCSSimplefiedResponse info = api.downloadFileFromStream(source, mpath);
            if (info.errorCode !=0) {
                notifiyGetprogress(0, 0, info.errorCode, source);
            }
        }
    }
    

    private void notifiyDownloadEnd() {
        for (DownloadCallback downloadCallback : listDownCallbacks) {
            downloadCallback.DownloadEnd();
        }
    }
    /**
     * Each notifier loops over the listeners on the calling thread. From the worker threads in
     * this class that is not the UI thread, so listeners that touch views must post to it.
     */
    final void notifiyGetFileList(final List<PCSCommonFileInfo> list, final int errorcode) {
        for (BcsCallback bcsCallback : listBcsCallbacks) {
            bcsCallback.GetFileList(list, errorcode);
        }
    }

    /**
     * The long values widen to the float parameters of Getprogress.
     */
    private void notifiyGetprogress( long total, long cur, int errorCode, String path) {
        for (BcsCallback bcsCallback : listBcsCallbacks) {
            bcsCallback.Getprogress(total, cur, errorCode, path);
        }
    }

    final void notifiyGetQuta(final String quta) {
        for (BcsCallback bcsCallback : listBcsCallbacks) {
            bcsCallback.GetQuta(quta);
        }
    }

    final void notifiyGetLoginStatus(final int loginstatus) {
        for (BcsCallback bcsCallback : listBcsCallbacks) {
            bcsCallback.GetLoginStatus(loginstatus);
        }
    }

    final void notifiydeleteFileResult(final int errorcode) {
        for (BcsCallback bcsCallback : listBcsCallbacks) {
            bcsCallback.deleteFileResult(errorcode);
        }
    }

    public void setSourcePath(String path){
        soucePath = path;
    }

    public String getSourcePath(){
        return soucePath;
    }


    public HashMap<String, Boolean> threadControl =new HashMap<String, Boolean>();
    /**
     * Rebuilds the stream URL the way the player received it and stops playback only on an exact
     * match with the current URI. Because it calls getStreamPath, it also overwrites the current
     * download name with this file's name.
     */
    private void stopPlay(String source) {

        String	temp_source = COMMON_STRING +getStreamPath(source) ;
        if (!TextUtils.isEmpty(SydaVik.getInstance().getCurrentPlayingUri()) && SydaVik.getInstance().getCurrentPlayingUri().equals(temp_source) ) {
            SydaVik.getInstance().stop();
        }
        
    }
    
    /**
     * Playback is checked and stopped on the caller's thread before the background delete starts,
     * so a track being streamed stops before it is removed. The result code arrives through
     * deleteFileResult.
     */
    public void delete_file(final String path  ) {
       
        if (null != mbOauth) {
            stopPlay(path);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (mObject) {
                        BaiduPCSClient api = new BaiduPCSClient();
                        api.setAccessToken(mbOauth);
                        List<String> list = new ArrayList<String>();
                        list.add(path);
                        final PCSSimplefiedResponse res = api.deleteFiles(list);
                        notifiydeleteFileResult(res.errorCode);
                    }
                }
            }
            ).start();
        }
    }
    
    /**
     * Returns an empty list when nothing is stored. The order is unspecified because the set is a
     * HashSet, and the copy keeps callers from changing the set held by SharedPreferences.
     */
    public List<String> LoadDownloadList(Context mContext){
        SharedPreferences Preferences_RESUME_RECORD = mContext.getSharedPreferences(ShareprefenceTool.SETTING, Context.MODE_PRIVATE);
        Set<String> downlist_list = Preferences_RESUME_RECORD.getStringSet(DOWNLOAD_LIST, new HashSet<String>());
        return new ArrayList<String>(downlist_list);
    }
    /**
     * Returns the name cached before this request, or the "" fallback; the fresh name is saved in
     * the background. The "updata_login_info" broadcast in onPostExecute fires even when the
     * request failed, because exceptions are swallowed. As with any AsyncTask, execute is meant to
     * be called from the UI thread.
     */
    public String getUserName(final Context context,final String oauth) {
      AsyncTask<Void, Void,Void> Task = new AsyncTask<Void, Void, Void>(){

        @Override
        protected Void doInBackground(Void... params) {
            if (null != oauth && oauth.length() > 0) {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("access_token", oauth));
                String url = "https://openapi.baidu.com/rest/2.0/passport/users/getinfo?" + buildParams(nameValuePairs);
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(url);   
                HttpResponse httpResponse;
                try {
                    httpResponse = httpClient.execute(httpGet);      
                    if (httpResponse != null) {
                        String retString = EntityUtils.toString(httpResponse.getEntity());                
                        JSONObject json = new JSONObject(retString);
                        if (json.has("username")) {
                            String name = json.getString("username");
                            ShareprefenceTool.getInstance().setStringSharedPreference(token_username, name, context);
                        }              
                    }
                } catch (Exception e) {
           
                }
            }
          return null;
        }

        @Override
        protected void onPostExecute(Void result) {
           Intent intent = new Intent("updata_login_info");
           context.sendBroadcast(intent);
        }};
        Task.execute();
        return ShareprefenceTool.getInstance().getStringShareprefence(token_username, context, "");
    }

    /**
     * Revokes the given token in the background while clearing the stored token and mbOauth at
     * once, so the session ends locally even if the revoke request fails. The reply is parsed and
     * then discarded.
     */
    public void loginout(String oauth){
        final String revokeUrl = "https://openapi.baidu.com/rest/2.0/passport/auth/revokeAuthorization?access_token="+oauth;
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>(){
            @Override
            protected Void doInBackground(Void... arg0) {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(revokeUrl);
                HttpResponse httpResponse;
                try {
                    httpResponse = httpClient.execute(httpGet);
                    if (httpResponse != null) {
                        String retString = EntityUtils.toString(httpResponse.getEntity());
                        JSONObject json = new JSONObject(retString);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;

            }
        };
        task.execute();
        ShareprefenceTool.getInstance().setStringSharedPreference(token, "", mContext);
        mbOauth = null;
    }
    
    /**
     * Returns null for a null or empty list and otherwise a UTF-8 form-encoded string such as
     * "a=1&b=2". Every caller here passes at least one pair.
     */
    protected String buildParams(List<NameValuePair> nameValuePairs) {
        String strParams = null;
        if (null != nameValuePairs && nameValuePairs.size() > 0) {
            try {
                strParams = EntityUtils.toString(new UrlEncodedFormEntity(nameValuePairs, "utf8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
        }
    }
    return strParams;
}
    
    /**
     * Drops the token and the instance, so the next getInstance builds a new one with empty
     * listener lists. mContext and the stored preferences stay, so that call reloads the saved
     * token.
     */
    public static void clearuser(){
        mbOauth = null;
         mBcsNetDisk = null;
    }

}
