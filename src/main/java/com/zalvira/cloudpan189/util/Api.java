/*
 * Sends HTTP GET and POST requests through HttpURLConnection and hands back response bodies as
 * text or raw bytes, from one lazily created singleton. A static CookieManager is installed as the
 * process-wide cookie handler, so cookies from any response go out on every later request, and
 * clearCookies resets them for all callers. sendHttpGet and sendHttpPost both feed
 * sendHttpRequest, while sendHttpRequestWithAccessToken signs each request with a token from
 * Cloud189Client and a timestamp. Failures return an empty string and, if a listener is set, are
 * reported to it. The nested trust manager and hostname verifier pass every check to the platform
 * defaults.
 */
package com.zalvira.cloudpan189.util;

import android.text.TextUtils;
import android.util.Log;

import com.zalvira.cloudpan189.core.Cloud189Client;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class Api {
    /**
     * Values for methodFlags; both request methods treat any value other than METHOD_GET as POST.
     */
    public final static int METHOD_GET = 0;
    public final static int METHOD_POST = 1;
    /**
     * The null store argument makes CookieManager keep cookies in memory, and ACCEPT_ALL stores
     * every cookie a server sends, so the store lives as long as the process or until
     * clearCookies.
     */
    private static final CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
    /**
     * Holds at most one listener, replaced by each setter call; while it is null, failures only
     * show up as the empty-string result.
     */
    private OnAccessTokenRequestListener onAccessTokenRequestListener;

    static {
        // Runs once when the class loads, so even the static sendHttpRequestGet gets the shared
        // cookies without any Api instance being created.
        CookieHandler.setDefault(cookieManager);
    }

    /**
     * Joins entries as key=value& in map iteration order, without URL-encoding and with a trailing
     * separator, e.g. {a=1, b=2} gives "a=1&b=2&"; an empty map gives "".
     */
    public static String formDataToString(Map<String, String> params) {
        StringBuilder formData = new StringBuilder();
        for (Map.Entry<String, String> item : params.entrySet()) {
            formData.append(item.getKey()).append("=").append(item.getValue()).append("&");
        }
        return formData.toString();
    }

    public static Api getInstance() {
        return Api.InstanceHolder.instance;
    }

    /**
     * Static, so it never notifies the listener; it returns the raw body bytes, or null on a
     * non-200 status or any thrown error.
     */
    public static byte[] sendHttpRequestGet(String url, Map<String, String> headers, String queryString) {
        HttpURLConnection conn = null;
        InputStream in = null;
        ByteArrayOutputStream outputStream;
        try {
            // The query is joined with "?", so url must not already carry a query string.
            if(!TextUtils.isEmpty(queryString)){
                url += "?" + queryString;
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.setConnectTimeout(5000); // 指定连接超时，单位是毫秒。
            conn.setReadTimeout(5000); // 指定读数据超时，单位是毫秒。
            conn.setUseCaches(false);

            Log.d("###", "url:" + url);
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    conn.addRequestProperty(entry.getKey(), entry.getValue());
                }
                Log.d("###", "headers:" + conn.getRequestProperties().keySet().toString());
            }
            // Only logs cookie names; the cookies themselves are attached by the default
            // CookieHandler when the connection opens.
            List<HttpCookie> cookieList = cookieManager.getCookieStore().getCookies();
            for (HttpCookie item : cookieList) {
                Log.d("###", "cookie# " + item.getName());
            }
            conn.connect();
            final int resCode = conn.getResponseCode(); // 获取服务器响应的状态码。
            // Only 200 counts as success; other 2xx codes such as 204 also return null.
            if (resCode != HttpURLConnection.HTTP_OK) {
                Log.i("###", "响应码错误;resCode:" + resCode);
                return null;
            }
            in = conn.getInputStream();
            outputStream = new ByteArrayOutputStream();
            byte[] data = new byte[2048];
            int count = 0;
            // Copies the stream in 2048-byte chunks until read reports -1 at end of stream.
            while (-1 != (count = in.read(data, 0, 2048))) {
                outputStream.write(data, 0, count);
                outputStream.flush();
            }
            outputStream.close();
            byte[] result = outputStream.toByteArray();
            Log.d("###", "length:" + result.length);
            return result;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Empties the one shared store, so requests from every method, static or not, go out without
     * cookies afterwards.
     */
    public void  clearCookies() {
        cookieManager.getCookieStore().removeAll();
    }

    public String sendHttpGet(String url, Map<String, String> headers, String queryString) {
        return sendHttpRequest(url, headers, queryString, METHOD_GET);
    }

    public String sendHttpPost(String url, Map<String, String> headers, Map<String, String> params) {
        // The body is the unencoded form string, e.g. {user=x} becomes "user=x&".
        String body = formDataToString(params);
        return sendHttpRequest(url, headers, body, METHOD_POST);
    }

    /**
     * headers is iterated without a null check, so a null map throws; the Throwable handler
     * catches it and reports it to the listener as a network error, and the method returns "".
     */
    public String sendHttpRequest(String url, Map<String, String> headers, String body, int methodFlags) {
        HttpURLConnection conn = null;
        BufferedReader reader = null;
        InputStream in = null;
        try {
            if(methodFlags==METHOD_GET){
                if(!TextUtils.isEmpty(body)){
                    url += "?" + body;
                }
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("GET");
            }else{
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("POST");
            }
            conn.setDoInput(true);
            conn.setConnectTimeout(5000); // 指定连接超时，单位是毫秒。
            conn.setReadTimeout(5000); // 指定读数据超时，单位是毫秒。
            conn.setUseCaches(false);

            for (Map.Entry<String, String> entry : headers.entrySet()) {
                conn.addRequestProperty(entry.getKey(), entry.getValue());
            }
            Log.d("###", "headers:" + conn.getRequestProperties().keySet().toString());
            Log.d("###", "url:" + url);
            List<HttpCookie> cookieList = cookieManager.getCookieStore().getCookies();
            for (HttpCookie item : cookieList) {
                Log.d("###", "cookie# " + item.getName());
            }
            // setDoOutput must come before getOutputStream, and writing the body connects the
            // request, so the later connect() call does nothing more; a POST with an empty body
            // sends no body at all.
            if (methodFlags == METHOD_POST && !TextUtils.isEmpty(body)) {
                conn.setDoOutput(true);
                DataOutputStream out = new DataOutputStream(new BufferedOutputStream(conn.getOutputStream()));
                out.write(body.getBytes("UTF-8"));
                out.flush();
                out.close();
            }
            conn.connect();
            final int resCode = conn.getResponseCode(); // 获取服务器响应的状态码。
            if (resCode != HttpURLConnection.HTTP_OK) {
                Log.i("###", "响应码错误;resCode:" + resCode);
                // Turns the bad status into a RuntimeException whose message carries the code, so
                // callers see it through onRequestFailed, like network errors.
                if(onAccessTokenRequestListener!=null)
                    onAccessTokenRequestListener.onRequestFailed(new RuntimeException("responseCode:"+resCode), "response code:"+resCode);
                return "";
            }
            in = conn.getInputStream();
            StringBuilder result = new StringBuilder();
            // Decodes with the platform default charset; readLine drops line endings and the loop
            // adds "\n", so CRLF becomes LF and any non-empty result ends in a newline.
            reader = new BufferedReader(new InputStreamReader(in));
            String line = "";
            while (null != (line = reader.readLine())) {
                result.append(line).append("\n");
            }
            return result.toString();
        } catch (SocketTimeoutException e) {
            if(onAccessTokenRequestListener!=null)
                onAccessTokenRequestListener.onRequestFailed(e, "Socket超时异常"+e.getMessage());
        } catch (UnknownHostException e) {
            if(onAccessTokenRequestListener!=null)
                onAccessTokenRequestListener.onRequestFailed(e, e.getMessage());
        } catch (Throwable e) {
            if(onAccessTokenRequestListener!=null)
                onAccessTokenRequestListener.onRequestFailed(e, "请求网络异常"+e.getMessage());
        } finally {
            try{
                if (null != reader) {
                    reader.close();
                }
                if (null != in)
                    in.close();
            }catch (Exception e1){
                e1.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Like sendHttpRequest but with no caller headers: body is a query-style string that is sent
     * as the query for GET or as the UTF-8 body for POST, and is also parsed for signing.
     */
    public String sendHttpRequestWithAccessToken(int methodFlags, String url, String body) {
        HttpURLConnection conn = null;
        BufferedReader reader = null;
        InputStream in = null;
        try {
            if(methodFlags==METHOD_GET){
                if(!TextUtils.isEmpty(body)){
                    url += "?" + body;
                }
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("GET");
            }else{
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("POST");
            }
            conn.setDoInput(true);
            conn.setConnectTimeout(5000); // 指定连接超时，单位是毫秒。
            conn.setReadTimeout(5000); // 指定读数据超时，单位是毫秒。
            conn.setUseCaches(false);

            // One timestamp is used both in the signed parameters and in the timestamp header, so
            // both sides sign the same value.
            String timestamp = System.currentTimeMillis() + "";
            // The signature covers the body parameters plus AccessToken and Timestamp, all passed
            // together to SignUtil.md5sign.
            Map<String, String> params = SignUtil.convertParams(body);
            String accessToken = Cloud189Client.getInstance().getAccessToken();
            params.put("AccessToken",accessToken);
            params.put("Timestamp", timestamp);
            String sign = SignUtil.md5sign(params);
            conn.addRequestProperty("AccessToken", Cloud189Client.getInstance().getAccessToken());
            conn.addRequestProperty("timestamp", timestamp);
            conn.addRequestProperty("Signature", sign);
            conn.addRequestProperty("Sign-Type", "1");
            conn.addRequestProperty("Accept", "application/json;charset=UTF-8");
            Log.d("###", "headers:" + conn.getRequestProperties().keySet().toString());

            if (methodFlags == METHOD_POST && !TextUtils.isEmpty(body)) {
                conn.setDoOutput(true);
                DataOutputStream out = new DataOutputStream(new BufferedOutputStream(conn.getOutputStream()));
                out.write(body.getBytes("UTF-8"));
                out.flush();
                out.close();
            }
            conn.connect();
            final int resCode = conn.getResponseCode(); // 获取服务器响应的状态码。
            // A non-200 status is reported through onAccessToken with success false and the
            // server's reason phrase, separately from onRequestFailed.
            if (resCode != HttpURLConnection.HTTP_OK) {
                Log.d("cloud189", "responseCode:" + resCode);
                if(onAccessTokenRequestListener!=null)
                    onAccessTokenRequestListener.onAccessToken(resCode, accessToken, false, conn.getResponseMessage());
                return "";
            }
            // Success is reported as soon as the status is 200, before the body is read, so a
            // later read error can also produce an onRequestFailed call for the same request.
            if(onAccessTokenRequestListener!=null)
                onAccessTokenRequestListener.onAccessToken(resCode, accessToken, true, "");
            in = conn.getInputStream();
            StringBuilder result = new StringBuilder();
            reader = new BufferedReader(new InputStreamReader(in));
            String line = "";
            while (null != (line = reader.readLine())) {
                result.append(line).append("\n");
            }
            return result.toString();
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            if(onAccessTokenRequestListener!=null)
                onAccessTokenRequestListener.onRequestFailed(e, "Socket超时异常"+e.getMessage());
        } catch (UnknownHostException e) {
            e.printStackTrace();
            if(onAccessTokenRequestListener!=null)
                onAccessTokenRequestListener.onRequestFailed(e, "UnknownHostException:" + e.getMessage());
        } catch (Throwable e) {
            e.printStackTrace();
            if(onAccessTokenRequestListener!=null)
                onAccessTokenRequestListener.onRequestFailed(e, "请求网络异常:"+e.getMessage());
        } finally {
            try{
                if (null != reader) {
                    reader.close();
                }
                if (null != in)
                    in.close();
            }catch (IOException e1){
                e1.printStackTrace();
            }
        }
        return "";
    }

    public void setOnAccessTokenRequestListener(OnAccessTokenRequestListener onAccessTokenRequestListener) {
        this.onAccessTokenRequestListener = onAccessTokenRequestListener;
    }

    /**
     * onAccessToken is called only by the signed request method; both string-returning methods
     * call onRequestFailed on exceptions, and only sendHttpRequest also calls it for non-200
     * statuses.
     */
    public interface OnAccessTokenRequestListener{
        void onAccessToken(int statusCode, String accessToken, boolean success, String message);
        void onRequestFailed(Throwable e,String message);
    }

    /**
     * Looks up the default verifier on each call, so it follows any later
     * HttpsURLConnection.setDefaultHostnameVerifier change; the private constructor leaves
     * creation to Api itself.
     */
    public static class MyHostnameVerifier implements HostnameVerifier {

        private MyHostnameVerifier() {
        }

        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }

    }

    /**
     * Each check builds a new default trust manager, so chains are judged by the platform's
     * current trust store and not by logic in this class.
     */
    public static class MyTrustManager implements X509TrustManager {

        private MyTrustManager() {
        }

        // The platform's default trust manager, which really validates certificate chains
        private static X509TrustManager defaultTrustManager() throws CertificateException {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory load the platform's default trusted
                // certificate authorities.
                factory.init((KeyStore) null);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        return (X509TrustManager) manager;
                    }
                }
            } catch (GeneralSecurityException e) {
                // Wraps factory errors so they fit the CertificateException signature of the check
                // methods.
                throw new CertificateException(e);
            }
            throw new CertificateException("No default X509TrustManager");
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            defaultTrustManager().checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            defaultTrustManager().checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }
    }

    /**
     * The JVM creates instance on the first getInstance call during class initialisation, which
     * gives a single thread-safe instance without locking.
     */
    public static class InstanceHolder{
        private final static Api instance = new Api();

        private InstanceHolder() {
        }
    }

    private Api() {
    }
}
