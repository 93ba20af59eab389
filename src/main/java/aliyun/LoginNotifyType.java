package aliyun;

/**
 * What happened to the drive login, as CloudAuthManager reports it to the screen that listens.
 */
public enum LoginNotifyType {
    NOTIFY_LOGIN_SUCCESS,
    NOTIFY_LOGIN_FAILED,
    NOTIFY_LOGIN_CANCEL,
    NOTIFY_LOGOUT,
    NOTIFY_RESET_STATUS
}
