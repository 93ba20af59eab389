package aliyun;

/**
 * An error reply of the drive API: its code (for example "AppNotInstall" or
 * "AccessTokenInvalid") and message.
 */
public class AliyunApiException extends Exception {
    private final String code;

    public AliyunApiException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
