/*
 * Collects string keys for app-wide events such as playlist and songlist changes, downloads,
 * login, EQ, USB audio access and streaming logout. It also defines a small label and code pair.
 * The keys are plain static strings, so whatever sends an event and whatever listens for it only
 * line up when both use the same field. The strings follow no single naming style: some have
 * spaces and some have underscores. The text itself is what matters, so changing a value changes
 * what both ends see.
 */
package app.event;

/**
 * An instance is just a label with an integer code; it neither holds nor checks any of the static
 * keys.
 */
public class BroadcastActions {
    public String label;
    public int code;

    /**
     * 全局刷新播放列表
     */
    public static String HIFI_SONGSHEET_UPDATE = "HiFi_SongSheet_update";
    /**
     * 全局刷新播放列表中的曲目
     */
    public static String HIFI_SONGSHEET_TRACK_UPDATE = "HiFi_SongSheetTrack_update";
    /**
     * 切换播放模式
     */
    public static String UPDATE_PLAY_MODE = "Update_Play_Mode";
    /**
     * 下载器控制预取活动窗口大小变化的广播Action
     */
    public static String SLIDING_WINDOW_PREFETCH_CHANGED = "sliding_window_prefetch_changed";

    /**
     * From here on the keys have no Javadoc; only the constant name tells what each one is for.
     */
    public static String REMOVE_FILE = "Remove File";

    public static String ADD_TO_SONGLIST = "Add To Songlist";

    public static String CREATE_SONGLIST = "Create Songlist";

    public static String DELETED_STYLE = "Deleted Style";

    public static String TELROTRA_CONNECTED = "TelroTra Connected";

    public static String TELROTRA_SERVER_CONNECTED = "TelroTra Server Connected";

    public static String SCAN_COMPLETED = "Scan Completed";

    public static String UPDATE_EQ = "Update Eq";

    public static String SEARCH_SONG = "Search Song";

    public static String DOWNLOAD_COMPLETED = "Download Completed";

    public static String DOWNLOAD_START = "Download Start";

    public static String DOWNLOAD_CANCEL = "Download Cancel";

    public static String RENAME_SONGLIST = "Rename Songlist";

    public static String UPDATE_MENU_LIST = "Update menu list";

    public static String LOGIN_OR_LOGOUT = "login_or_logout";

    public static String ACTION_BATCH_MODE = "Batch Mode";

    public static String SLIDINGMENU_TOGGLE = "slidingmenu_toggle";

    public static String SLIDINGMENU_OPEN_TELROTRA = "slidingmenu_open_telroTra";

    public static String RETURN_LOCAL_FRAGMENT = "rerurn_localfragment";

    /**
     * Paired with USB_AUDIO_ACCESS_FALSE below; the two values differ only by the "_false" suffix.
     */
    public static String USB_AUDIO_ACCESS = "hiby_usb_audio_access";

    public static String USB_AUDIO_ACCESS_FALSE = "hiby_usb_audio_access_false";

    public static String UPDATE_COVER = "Update Cover";

    public static String TIDAL_LOGOUT = "Tidal Logout";

    public static String QOBUZ_LOGOUT = "Qobuz Logout";

    public static String ROON_STREAM_OUTPUT = "Roon stream output";

    /**
     * Stores both values as given, with no check on the label or the code.
     */
    public BroadcastActions(String label, int code) {
        this.label = label;
        this.code = code;
    }

}
