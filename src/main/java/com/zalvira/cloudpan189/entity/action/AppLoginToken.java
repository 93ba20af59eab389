/*
 * Carries the result of a login: access and refresh tokens, a personal and a family session key
 * and secret pair, a second access token with its expiry value, an address for a validation-code
 * image, an RSA public key, opaque login parameters and a message. It is a mutable bean with one
 * getter and one setter per field and no other logic. Every field therefore stays null, or 0 for
 * the expiry, until its setter runs.
 */
package com.zalvira.cloudpan189.entity.action;

/**
 * 登录成功后，获取token
 */


public class AppLoginToken {

    private String accessToken;

    private String refreshToken;

    private String familySessionKey;

    private String familySessionSecret;

    private String sessionKey;

    private String sessionSecret;

    private String sskAccessToken;

    /**
     * Defaults to 0 when never set; this class neither converts nor checks the value.
     */
    private long sskAccessTokenExpiresIn;

    /**
     * Only stored and returned; nothing here decides when it is filled.
     */
    private String validateCodeImgUrl;

    private String rsaPublicKey;

    /**
     * Held as Object with no checks, the same type that the four-argument login on the client
     * accepts as its first argument.
     */
    private Object loginParams;

    /**
     * Free text; this class does not link it to success or failure.
     */
    private String msg;

    public String getAccessToken() {
        return accessToken;
    }

    public String getFamilySessionKey() {
        return familySessionKey;
    }

    public String getFamilySessionSecret() {
        return familySessionSecret;
    }

    public Object getLoginParams() {
        return loginParams;
    }

    public String getMsg() {
        return msg;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getRsaPublicKey() {
        return rsaPublicKey;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public String getSessionSecret() {
        return sessionSecret;
    }

    public String getSskAccessToken() {
        return sskAccessToken;
    }

    public long getSskAccessTokenExpiresIn() {
        return sskAccessTokenExpiresIn;
    }

    public String getValidateCodeImgUrl() {
        return validateCodeImgUrl;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setFamilySessionKey(String familySessionKey) {
        this.familySessionKey = familySessionKey;
    }

    public void setFamilySessionSecret(String familySessionSecret) {
        this.familySessionSecret = familySessionSecret;
    }

    public void setLoginParams(Object loginParams) {
        this.loginParams = loginParams;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setRsaPublicKey(String rsaPublicKey) {
        this.rsaPublicKey = rsaPublicKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setSessionSecret(String sessionSecret) {
        this.sessionSecret = sessionSecret;
    }

    public void setSskAccessToken(String sskAccessToken) {
        this.sskAccessToken = sskAccessToken;
    }

    public void setSskAccessTokenExpiresIn(long sskAccessTokenExpiresIn) {
        this.sskAccessTokenExpiresIn = sskAccessTokenExpiresIn;
    }

    public void setValidateCodeImgUrl(String validateCodeImgUrl) {
        this.validateCodeImgUrl = validateCodeImgUrl;
    }
}
