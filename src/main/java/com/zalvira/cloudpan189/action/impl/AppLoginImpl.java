/*
 * Logs in to the cloud service in three network steps and collects the results in an
 * AppLoginToken. getAppLoginParams scrapes per-attempt tokens and an RSA public key from the PC
 * login page. login RSA-encrypts the credentials and posts them together with those tokens. On
 * success it trades the returned redirect URL for session keys, then trades the session key for an
 * open-API access token. The nested classes are Gson targets for the JSON replies, plus a holder
 * for the scraped tokens that a caller hands back to retry with a validation code.
 */
package com.zalvira.cloudpan189.action.impl;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.zalvira.cloudpan189.action.IAppLogin;
import com.zalvira.cloudpan189.entity.action.AppLoginToken;
import com.zalvira.cloudpan189.util.Api;
import com.zalvira.cloudpan189.util.ByteUtil;
import com.zalvira.cloudpan189.util.RSAUtil;
import com.zalvira.cloudpan189.util.SignUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppLoginImpl implements IAppLogin {
    /**
     * One Gson instance is reused for every reply parsed by this object.
     */
    private final Gson gson = new Gson();

    /**
     * Fetches the login page and pulls six values out of its HTML with regexes. Each pattern keeps
     * only its first, shortest match between the quotes, and a value that is not found stays null.
     * An empty reply yields null, which in turn makes the four-argument login return null.
     */
    private static AppLoginParams getAppLoginParams() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        String url = String.format("%s/unifyLoginForPC.action?appId=%s&clientType=%s&returnURL=%s&timeStamp=%d",
                "https://cloud.189.cn", "8025431004", "10020", "https://m.cloud.189.cn/zhuanti/2020/loginErrorPc/index.html", System.currentTimeMillis()
        );
        String content = Api.getInstance().sendHttpGet(url, headers, "");
        Log.d("###", "unifyLoginForPC content:" + content);
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        AppLoginParams params = new AppLoginParams();
        // The patterns match the literal quoting in the page source: single quotes for
        // captchaToken and returnUrl, double quotes for the other four. A change in that quoting
        // leaves the field null.
        Pattern p1 = Pattern.compile("captchaToken' value='(.+?)'");
        Matcher m1 = p1.matcher(content);
        if (m1.find()) {
            params.captchaToken = m1.group(1);
        }
        Pattern p2 = Pattern.compile("lt = \"(.+?)\"");
        Matcher m2 = p2.matcher(content);
        if (m2.find()) {
            params.lt = m2.group(1);
        }
        Pattern p3 = Pattern.compile("returnUrl = '(.+?)'");
        Matcher m3 = p3.matcher(content);
        if (m3.find()) {
            params.returnUrl = m3.group(1);
        }
        Pattern p4 = Pattern.compile("paramId = \"(.+?)\"");
        Matcher m4 = p4.matcher(content);
        if (m4.find()) {
            params.paramId = m4.group(1);
        }
        Pattern p5 = Pattern.compile("reqId = \"(.+?)\"");
        Matcher m5 = p5.matcher(content);
        if (m5.find()) {
            params.reqId = m5.group(1);
        }
        Pattern p6 = Pattern.compile("j_rsaKey\" value=\"(.+?)\"");
        Matcher m6 = p6.matcher(content);
        if (m6.find()) {
            params.jRsaKey = m6.group(1);
        }
        return params;
    }

    @Override
    public AppLoginToken login(String userName, String pwd) {
        // Credentials-only entry: scrapes fresh login parameters and submits them with an empty
        // validation code.
        AppLoginParams loginParams = getAppLoginParams();
        Log.d("###", "loginParams:" + loginParams);
        return login(loginParams, userName, pwd, "");
    }

    @Override
    public AppLoginToken login(Object loginParams, String userName, String pwd, String validateCode) {
        // loginParams is typed as Object so a caller can pass back the AppLoginParams stored on a
        // token after a -2 result. Anything that is not an AppLoginParams, including null, returns
        // null. Every handled failure below returns the token with msg set.
        if (loginParams instanceof AppLoginParams) {
            AppLoginToken entity = new AppLoginToken();
            AppLoginParams params = (AppLoginParams) loginParams;
            //rsa user
            entity.setRsaPublicKey(params.jRsaKey);
            String nuser, npwd;
            try {
                // Both values are encrypted with the scraped public key. An encryption failure
                // lands in the catch, which returns the token with an empty message and makes no
                // network call.
                String encryptedUser = RSAUtil.encrypt(params.jRsaKey, userName);
                String encryptedPwd = RSAUtil.encrypt(params.jRsaKey, pwd);
                // The Base64 ciphertext is converted to hex and prefixed with {RSA}, which is the
                // form sent in the userName and password fields below.
                nuser = "{RSA}" + ByteUtil.b64toHex(encryptedUser);
                npwd = "{RSA}" + ByteUtil.b64toHex(encryptedPwd);
            } catch (Exception e) {
                e.printStackTrace();
                entity.setMsg("");
                return entity;
            }

            Log.d("###", "userName len:" + nuser.length());
            Log.d("###", "pwd len:" + npwd.length());

            // The scraped lt goes out both as an LT cookie and as an lt header, and reqId goes out
            // as REQID. This ties the submit to the page fetched in getAppLoginParams.
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/x-www-form-urlencoded");
            headers.put("Referer", "https://open.e.189.cn/api/logbox/oauth2/unifyAccountLogin.do");
            headers.put("Cookie", "LT=" + params.lt);
            headers.put("X-Requested-With", "XMLHttpRequest");
            headers.put("REQID", params.reqId);
            headers.put("lt", params.lt);

            Map<String, String> formData = new HashMap<>();
            formData.put("appKey", "8025431004");
            formData.put("accountType", "02");
            formData.put("userName", nuser);
            formData.put("password", npwd);
            // validateCode is empty on a first attempt and holds the user's typed code on a retry
            // through the four-argument call.
            formData.put("validateCode", validateCode);
            formData.put("captchaToken", params.captchaToken);
            formData.put("returnUrl", params.returnUrl);
            formData.put("mailSuffix", "@189.cn");
            formData.put("dynamicCheck", "FALSE");
            formData.put("clientType", "10020");
            formData.put("cb_SaveName", "1");
            formData.put("isOauth2", "false");
            formData.put("state", "");
            formData.put("paramId", params.paramId);
            String loginResult = Api.getInstance().sendHttpPost("https://open.e.189.cn/api/logbox/oauth2/loginSubmit.do", headers, formData);
            Log.d("###", "loginSubmit resp:" + loginResult);
            // Gson returns null for a null reply, and that case is reported with the message
            // "failed".
            LoginResult result = gson.fromJson(loginResult, LoginResult.class);
            if (result == null) {
                entity.setMsg("failed");
                return entity;
            }
            Log.d("###", "loginResult:" + result);
            // Success needs both result 0 and a non-empty toUrl. Any other combination falls to
            // the else branch and reports the server's msg.
            if (result.getResult() == 0 && !TextUtils.isEmpty(result.getToUrl())) {
                //login success
                Map<String, String> sessionheaders = new HashMap<String, String>();
                sessionheaders.put("Accept", "application/json;charset=UTF-8");
                //get session
                String sessionParams = String.format("clientType=%s&version=%s&channelId=%s&redirectURL=%s",
                        "TELEMAC", "1.0.0", "web_cloud.189.cn", URLEncoder.encode(result.getToUrl()));
                // toUrl is URL-encoded because it travels as the redirectURL value inside this
                // query string.
                String sessionResp = Api.getInstance().sendHttpGet("https://api.cloud.189.cn/getSessionForPC.action", sessionheaders, sessionParams);
                AppSessionResp session = gson.fromJson(sessionResp, AppSessionResp.class);
                if (session == null) {
                    entity.setMsg("session is null");
                    return entity;
                }
                // A non-zero res_code stops here with the server message, or "session failed" when
                // that message is empty, so no session fields are stored.
                if (session.res_code != 0) {
                    entity.setMsg(TextUtils.isEmpty(session.res_message) ? "session failed" : session.res_message);
                    return entity;
                }
                // The personal and family key/secret pairs and the session's access and refresh
                // tokens are copied before the open-auth step, so they stay on the token even if
                // that step fails.
                entity.setSessionKey(session.sessionKey);
                entity.setSessionSecret(session.sessionSecret);
                entity.setFamilySessionKey(session.familySessionKey);
                entity.setFamilySessionSecret(session.familySessionSecret);

                entity.setAccessToken(session.accessToken);
                entity.setRefreshToken(session.refreshToken);

                //get access token (open auth)
                String timestamp = System.currentTimeMillis() + "";
                // The timestamp is computed once because the signed Timestamp value and the header
                // must match. paramsMap holds exactly the three signed values, while only
                // sessionKey goes into the query.
                String sskParam = "sessionKey=" + session.sessionKey;
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("Timestamp", timestamp);
                paramsMap.put("sessionKey", session.sessionKey);
                paramsMap.put("AppKey", "601102120");

                String signature = SignUtil.md5sign(paramsMap);

                // The session headers map is cleared and reused, so the earlier Accept value is
                // replaced rather than merged.
                sessionheaders.clear();
                sessionheaders.put("AppKey", "601102120");
                sessionheaders.put("Signature", signature);
                sessionheaders.put("Sign-Type", "1");
                sessionheaders.put("Accept", "application/json");
                sessionheaders.put("Timestamp", timestamp);

                String accessTokenResp = Api.getInstance().sendHttpGet("https://api.cloud.189.cn/open/oauth2/getAccessTokenBySsKey.action", sessionheaders, sskParam);
                AccessTokenResp accessToken = gson.fromJson(accessTokenResp, AccessTokenResp.class);
                // The access-token reply is only checked for null before expiresIn and accessToken
                // are stored. On this success path no message is set on the token.
                if (accessToken == null) {
                    entity.setMsg("accessToken is null");
                    return entity;
                }
                entity.setSskAccessTokenExpiresIn(accessToken.expiresIn);
                entity.setSskAccessToken(accessToken.accessToken);
            } else {
                // For any failure the server's msg is kept. Only result -2 also stores the captcha
                // image URL and the scraped params, so the caller can pass those params back into
                // this method with the typed code.
                entity.setMsg(result.getMsg());
                if (result.getResult() == -2) {
                    //need validate code
                    entity.setValidateCodeImgUrl(
                            "https://open.e.189.cn/api/logbox/oauth2/picCaptcha.do?token=" +
                                    params.captchaToken + "&REQID=" + params.reqId + "&rnd=");
                    entity.setLoginParams(params);
                }
            }
            return entity;
        }
        return null;
    }

    /**
     * Per-attempt values scraped by getAppLoginParams and sent back in the login submit. A token
     * keeps this object after a -2 result, so a retry reuses the same lt, reqId and captcha token.
     */
    public static class AppLoginParams {
        public String captchaToken;
        public String lt;
        public String returnUrl;
        public String paramId;
        public String reqId;
        public String jRsaKey;
        public String validateCodeImgUrl;

        @Override
        public String toString() {
            return "AppLoginParams{" +
                    "captchaToken='" + captchaToken + '\'' +
                    ", lt='" + lt + '\'' +
                    ", returnUrl='" + returnUrl + '\'' +
                    ", paramId='" + paramId + '\'' +
                    ", reqId='" + reqId + '\'' +
                    ", jRsaKey='" + jRsaKey + '\'' +
                    '}';
        }
    }

    /**
     * Gson target for the login submit reply; Gson fills the private fields directly by matching
     * JSON keys to field names.
     */
    public static class LoginResult {
        private int result;//0成功,-2显示验证码
        private String msg;
        private String toUrl;

        public String getMsg() {
            return msg;
        }

        public int getResult() {
            return result;
        }

        public String getToUrl() {
            return toUrl;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public void setToUrl(String toUrl) {
            this.toUrl = toUrl;
        }

        @Override
        public String toString() {
            return "LoginResult{" +
                    "result=" + result +
                    ", msg='" + msg + '\'' +
                    ", toUrl='" + toUrl + '\'' +
                    '}';
        }
    }

    /**
     * Gson target for the session reply. Field names mirror the JSON keys because Gson matches by
     * field name, so renaming a field leaves it at its default value.
     */
    public static class AppSessionResp {
        public int res_code;
        public String res_message;
        public String accessToken;
        public String familySessionKey;
        public String familySessionSecret;
        public int getFileDiffSpan;
        public int getUserInfoSpan;
        public String isSaveName;
        public int keepAlive;
        public String loginName;
        public String refreshToken;
        public String sessionKey;
        public String sessionSecret;

        @Override
        public String toString() {
            return "AppSessionResp{" +
                    "res_code=" + res_code +
                    ", res_message='" + res_message + '\'' +
                    ", accessToken='" + accessToken + '\'' +
                    ", familySessionKey='" + familySessionKey + '\'' +
                    ", familySessionSecret='" + familySessionSecret + '\'' +
                    ", getFileDiffSpan=" + getFileDiffSpan +
                    ", getUserInfoSpan=" + getUserInfoSpan +
                    ", isSaveName='" + isSaveName + '\'' +
                    ", keepAlive=" + keepAlive +
                    ", loginName='" + loginName + '\'' +
                    ", refreshToken='" + refreshToken + '\'' +
                    ", sessionKey='" + sessionKey + '\'' +
                    ", sessionSecret='" + sessionSecret + '\'' +
                    '}';
        }
    }

    /**
     * Gson target for the access-token reply; expiresIn is a long and is passed unchanged to the
     * token.
     */
    public static class AccessTokenResp {
        public long expiresIn;
        public String accessToken;

        @Override
        public String toString() {
            return "AccessTokenResp{" +
                    "expiresIn=" + expiresIn +
                    ", accessToken='" + accessToken + '\'' +
                    '}';
        }
    }
}
