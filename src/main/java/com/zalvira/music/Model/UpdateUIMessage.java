/*
 * Describes a UI refresh request as a reason string plus an integer range. The static strings name
 * the known reasons, such as playlist edits, scans, downloads, logins and connection or menu
 * changes.
 */
package com.zalvira.music.Model;

/**
 *  用于更新UI或者更新页面
 */
public class UpdateUIMessage {
    /**
     * Each reason has distinct text, so receivers can tell reasons apart with equals on mReason.
     * The fields are not final, so a comparison uses whatever value a field holds at that moment.
     */
    public static String UPDATE_REASON_SONGLIST_CREATE = "Create Songlist";
    public static String UPDATE_REASON_SONGLIST_RENAME = "Rename Songlist";
    public static String UPDATE_REASON_ADD_TO_SONGLIST = "Add To Songlist";
    public static String UPDATE_REASON_REMOVE_FILE = "Remove File";
    public static String UPDATE_REASON_SCAN_COMPLETED = "Scan Completed";
    public static String UPDATE_REASON_UPDATE_EQ = "Update Eq";
    public static String UPDATE_REASON_UPDATE_COVER = "Update Cover";
    public static String UPDATE_REASON_TIDAL_LOGOUT = "Tidal Logout";
    public static String UPDATE_REASON_DELETED_STYLE = "Deleted Style";
    public static String UPDATE_REASON_DOWNLOAD_START = "Download Start";
    public static String UPDATE_REASON_DOWNLOAD_COMPLETED = "Download Completed";
    public static String UPDATE_REASON_DOWNLOAD_CANCEL = "Download Cancel";
    public static String UPDATE_REASON_Search_Song = "Search Song";
    public static String UPDATE_REASON_ROON_OUTPUT = "Roon stream output";
    public static String UPDATE_REASON_TELROTRA_CONNECTED = "TelroTra Connected";
    /**
     * Its text differs from UPDATE_REASON_TELROTRA_CONNECTED only by the word Server, so the two
     * reasons stay distinct.
     */
    public static String UPDATE_REASON_HL_SERVER_CONNECTED = "TelroTra Server Connected";
    public static String UPDATE_REASON_LOGIN_OR_LOGOUT = "login_or_logout";
    public static String UPDATE_REASON_RETURN_LOCALFRAGMENT = "rerurn_localfragment";
    public static String UPDATE_REASON_UPDATE_MEMU_LIST = "Update menu list";
    public static String UPDATE_REASON_HIBY_USB_AUDIO_ACCESS = "hiby_usb_audio_access";
    public static String UPDATE_REASON_HIBY_USB_AUDIO_ACCESS_FALSE = "hiby_usb_audio_access_false";
    public static String UPDATE_REASON_SLIDINGME_OPEN_TELROTRA = "slidingmenu_open_telroTra";
    public static String UPDATE_REASON_SLIDINGMENU_TOGGLE = "slidingmenu_toggle";
    public String mReason;
    /**
     * Stored exactly as given; its meaning is left to whoever sends and handles the message.
     */
    public int mUpdateRange;
    public UpdateUIMessage(String reason, int updateRange){
        this.mReason = reason;
        this.mUpdateRange = updateRange;
    }
}
