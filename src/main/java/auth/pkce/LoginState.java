/*
 * Lists four stages of a QR-code login: waiting for a scan, scan success, login success and code
 * expiry, each with a fixed string value.
 */
package auth.pkce;

import org.jetbrains.annotations.NotNull;

/**
 * 登录状态枚举
 */
public enum LoginState {
    /**
     * 等待登录 (WaitLogin)
     */
    WAIT_LOGIN("WaitLogin"),
    
    /**
     * 扫描成功 (ScanSuccess)
     */
    SCAN_SUCCESS("ScanSuccess"),
    
    /**
     * 登录成功 (LoginSuccess)
     */
    LOGIN_SUCCESS("LoginSuccess"),
    
    /**
     * 二维码过期 (QRCodeExpired)
     */
    QRCODE_EXPIRED("QRCodeExpired");
    
    /**
     * CamelCase text for each state, returned by getValue.
     */
    @NotNull
    public final String value;
    
    LoginState(String value) {
        this.value = value;
    }
    
    @NotNull
    public final String getValue() {
        return value;
    }
}
