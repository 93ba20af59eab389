/*
 * Fetches the mail-server settings used to send reports: it posts a form with type 0 to a
 * configured server URL, reads a JSON reply whose result field is itself a JSON string, decrypts
 * the password with AES and hands the filled EmailInfo to the listener. The request runs through
 * OkHttp's asynchronous call, started from a new thread, so callbacks arrive on an OkHttp worker
 * thread. The listener is kept in a field, so a second call on the same instance redirects the
 * first call's callbacks.
 */
package com.zalvira.music.EmailSend;

import android.util.Log;

import com.zalvira.music.dingfang.libdownloadmanager.OKHttpClientInstance;
import com.zalvira.music.sydavik.DebugConfig;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GetEmailinfo {
    private GetEmailInfoLiseter liseter;
    private String uri = "/app/email/getEmailInfo";
    /**
     * JSON keys read from the reply; the outer object carries RESULT and RESULTCODE, the inner one
     * the four mail fields.
     */
    private String RESULT = "result";
    private String RESULTCODE = "resultCode";
    private String MAILSERVERHOST = "mailServerHost";
    private String SENDUSERNAME = "sendUserName";
    private String PASSWORD = "password";
    private String RECEVIEUSERNAME = "recevieUserName";
    /**
     * AES in ECB mode with PKCS5 padding, so the ciphertext length must be a multiple of 16 bytes.
     */
    static final String algorithmStr = "AES/ECB/PKCS5Padding";
    /**
     * Its raw bytes become the AES key through getKey, so its byte length must be 16, 24 or 32.
     */
    private static final String keyBytes = "YOUR_AES_KEY_16B";

    public void getEmialInfo(GetEmailInfoLiseter liseter){
        this.liseter=liseter;
        String search_url = DebugConfig.emailInfoServerUrl() + uri;
        final OkHttpClient mClient = OKHttpClientInstance.getInstance().client_http();
        MultipartBody body = (new MultipartBody.Builder())
                .setType(MultipartBody.FORM)
                .addFormDataPart("type", "0")
                .build();
        final Request request = (new Request.Builder()).post(body).url(search_url).build();

        new Thread(){
            @Override
            public void run() {
                mClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        nitifyFailed();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Any status other than 200 reports failure; the body is turned into text
                        // with the platform default charset.
                        if(response.code()==HttpURLConnection.HTTP_OK){
                            byte[] s = response.body().bytes();
                            String s1=new String(s);
                            Log.d("GetEmailinfo", "onResponse: response: "+response.code());
                            creatEmialInfo(s1);

                        }else{
                            nitifyFailed();
                        }
                    }
                });
            }
        }.start();


    }

    private void creatEmialInfo(String s) {
       String result=null;
       // A parse failure returns before the check, so only a reply that actually carries
       // resultCode 0 reaches the success path.
       int resultCode=0;
        try {
            JSONObject jsonObject=new JSONObject(s);
            result = jsonObject.getString(RESULT);
            resultCode = jsonObject.getInt(RESULTCODE);
        } catch (JSONException e) {
            e.printStackTrace();
            nitifyFailed();
            return;
        }
        if(resultCode==0){
            try {
                EmailInfo emailInfo = new EmailInfo();
                JSONObject jsonObject=new JSONObject(result);
                String mailServerHost = jsonObject.getString(MAILSERVERHOST);
                String sendUserName = jsonObject.getString(SENDUSERNAME);
                String password1 = jsonObject.getString(PASSWORD);
                String password2 = decode(password1);
                String recevieUserName = jsonObject.getString(RECEVIEUSERNAME);

                emailInfo.setMailServerHost(mailServerHost);
                emailInfo.setSendUserName(sendUserName);
                emailInfo.setRecevieUserName(recevieUserName);
                emailInfo.setPassword(password2);
                nitifySuccess(emailInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            nitifyFailed();
        }

    }
    /**
     * Turns the hex string into bytes and decrypts them with the fixed key; the plaintext is read
     * with the default charset.
     */
    public static String decode(String encode) {
        String localBody = encode;
        byte[] localResult;

        String key = keyBytes;
        localResult = decrypt(parseHexStr2Byte(localBody), key);
        return new String(localResult);

    }
    /**
     * Each cipher exception is printed and null is returned to the caller.
     */
    private static byte[] decrypt(byte[] content, String password) {
        Cipher cipher;
        byte[] temp = null;
        try {
            byte[] enCodeFormat = getKey(password);
            SecretKeySpec key = new SecretKeySpec(enCodeFormat, "AES");
            cipher = Cipher.getInstance(algorithmStr);// 创建密码器
            cipher.init(Cipher.DECRYPT_MODE, key);// 初始化
            temp = cipher.doFinal(content);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * Uses the password's bytes directly as the raw key, with no hashing or padding.
     */
    private static byte[] getKey(String password) {
        byte[] rByte = null;
        if (password != null) {
            rByte = password.getBytes();
        } else {
            rByte = new byte[24];
        }
        return rByte;
    }
    /**
     * Reads two hex digits per byte, high digit first, e.g. "3F" gives 3*16+15 = 63; an odd
     * trailing digit is ignored and an empty string gives null.
     */
    public static byte[] parseHexStr2Byte(String hexStr) {
        if (hexStr.length() < 1)
            return null;
        byte[] result = new byte[hexStr.length() / 2];
        for (int i = 0; i < hexStr.length() / 2; i++) {
            int high = Integer.parseInt(
                    hexStr.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(
                    hexStr.substring(i * 2 + 1, i * 2 + 2), 16);
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }

    /**
     * Both notification helpers skip the call when no listener was set.
     */
    private void nitifyFailed() {
        if (liseter!=null){
            liseter.Failed();
        }
    }
    private void nitifySuccess(EmailInfo info){
        if (liseter!=null){
            liseter.Success(info);
        }
    }
}
