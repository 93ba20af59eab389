package app.dialog;

/**
 * The settings side menu's broadcast actions: log-in and log-out, the start and end of a SmartLink
 * session, a disconnect request and a refresh of the user info shown in the menu.
 */
public class SettingMenuView {
    /** The same action that LoginUserUtils broadcasts on log-out. */
    public static final String loginOutAction = "HibyMusic_loginOut";
    public static final String loginSuccessAction = "com.zalvira.music.LOGIN_SUCCESS";
    public static final String smartLinkStartAction = "com.zalvira.music.SMARTLINK_START";
    public static final String smartLinkEndAction = "com.zalvira.music.SMARTLINK_END";
    public static final String ACTION_DISCONNECT = "com.zalvira.music.DISCONNECT";
    public static final String ACTION_REFRESH_USER_INFO = "com.zalvira.music.REFRESH_USER_INFO";
}
