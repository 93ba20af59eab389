/*
 * Collects string keys and identifiers shared across the app, the lists of supported file
 * extensions with their MIME types, and helpers that turn a MIME type plus DLNA additional info
 * into a file extension. The two-argument getExtensionForMineType looks at the DLNA.ORG_PN field
 * only for audio/dsd, pulling it out with getDlnaOrgPnInfo, and otherwise falls back to the
 * one-argument switch. isSupportExtension checks a name against supportTypeArray_AudioFile. All
 * members are static.
 */
package com.zalvira.music.sydavik.utils;

import android.text.TextUtils;

public class RecorderL {
    public static final String BROADCAST_ACTION_GET_SAMPLERATE = "com.zalvira.music.intent.action.UPDATE_SAMPLE_RATE";
    public static final String BROADCAST_EXTRA_KEY_ACTION_GET_SAMPLERATE = "samplerate";
    public static final String CloudAudio_Prefix = "[common]";
    public static final String DAC_OUT_SEND_MUTEDATA_CONFIG = "dac_out_send_mutedata_config";
    /**
     * Same text that getDlnaOrgPnInfo matches literally as a field prefix.
     */
    public static final String DLNA_ADDITIONALINFO_ORG_PN = "DLNA.ORG_PN";
    public static final String FIND_PLAY_MUSIC_MODE = "find_play_music_mode";
    public static final String HIBY_EXTENSION = "HIBY_EXTENSION";
    public static final String ImageLoader_Prefix = "audio-meta-file://";
    public static final int JUMP_MODE = 2;
    /**
     * Menu identifiers are compared by their string values, so the spelling in each value, which
     * in places differs from the constant name, is what any comparison sees; renaming a constant
     * is harmless, changing a value is not.
     */
    public static final String Menu_Album = "Album";
    public static final String Menu_AlbumArtist = "AlbumArtist";
    public static final String Menu_AlbumArtist_NoSong = "AlbumArtist_NoSong";
    public static final String Menu_Album_NoSong = "Alblum_NoSong";
    public static final String Menu_All = "All";
    public static final String Menu_All_NoSong = "ALl_NoSong";
    public static final String Menu_AppleMusic = "AppleMusic";
    public static final String Menu_Artist = "Artist";
    public static final String Menu_Artist_NoSong = "Artist_NoSong";
    public static final String Menu_Baidu = "Baidu";
    public static final String Menu_DLNA = "DLNA";
    public static final String Menu_DingFan = "DingFan";
    public static final String Menu_Dropbox = "Dropbox";
    public static final String Menu_Fav = "FavoriteList";
    public static final String Menu_Folder = "Folder";
    public static final String Menu_Genre = "Genre";
    public static final String Menu_Genre_NoSong = "Genre_NoSong";
    public static final String Menu_Lan = "Lan";
    public static final String Menu_PrivateCloud = "PrivateCloud";
    public static final String Menu_Qobuz = "Qobuz";
    public static final String Menu_Recently = "RecentlyList";
    public static final String Menu_RecentlyAddFile = "RecentAddFile";
    public static final String Menu_Search_Album = "Search_Ablum";
    public static final String Menu_Search_All = "Search_All";
    public static final String Menu_Search_Artist = "Search_Artist";
    public static final String Menu_Search_Style = "Search_Style";
    public static final String Menu_Songlist = "Playlist";
    public static final String Menu_Sony = "Sony";
    public static final String Menu_SonyMall = "SonyMall";
    public static final String Menu_Tidal = "Tidal";
    public static final String Menu_Tidal_Search_Albums = "Tidal_Search_Albums";
    public static final String Menu_Tidal_Search_Artists = "Tidal_Search_Artists";
    public static final String Menu_Tidal_Search_Playlists = "Tidal_Search_Playlists";
    public static final String Menu_Tidal_Search_Tracks = "Tidal_Search_Tracks";
    public static final String Menu_statistics = "Statistics";
    public static final String Plugin_Add = "plugin_add";
    public static final String Plugin_Audio_Cover = "plugin_audio_cover";
    public static final String Plugin_Audio_Info = "plugin_audio_info";
    public static final String Plugin_Lyric = "plugin_lyric";
    public static final String Plugin_Manager = "plugin_manager";
    public static final int SMOOTH_MODE = 1;
    /**
     * Sort options come in ASC and DESC pairs for length, size and modification time, while format
     * and first letter have a single value each.
     */
    public static final String SORT_SETTING_AUDIO_FORMAT = "sort_setting_audio_format";
    public static final String SORT_SETTING_AUDIO_LENGTH_ASC = "sort_setting_audio_length_ASC";
    public static final String SORT_SETTING_AUDIO_LENGTH_DESC = "sort_setting_audio_length_DESC";
    public static final String SORT_SETTING_FILE_SIZE_ASC = "sort_setting_file_size_ASC";
    public static final String SORT_SETTING_FILE_SIZE_DESC = "sort_setting_file_size_DESC";
    public static final String SORT_SETTING_FIRST_LETTER = "sort_setting_first_letter";
    public static final String SORT_SETTING_LAST_MODIFY_ASC = "sort_setting_last_modify_ASC";
    public static final String SORT_SETTING_LAST_MODIFY_DESC = "sort_setting_last_modify_DESC";
    public static final String SP_KEY_ARTIST_SORT_STATE = "sp_key_artist_sort_state";
    public static final String SP_KEY_SMB_PLUGIN_TYPE = "sp_key_smb_plugin_type";
    public static final String SP_KEY_SORT_POLICY_LANGUAGE = "sp_key_sort_policy_language";
    public static final String SP_KEY_SORT_POLICY_SETTING = "sp_key_sort_policy_setting";
    public static final String SP_KEY_STYLE_SORT_STATE = "sp_key_style_sort_state";
    public static final String SP_Key_Plugin_List = "sp_key_plugin_list";
    public static final String SP_SEARCH_HISTORY_KEY = "sp_search_history_key";
    /**
     * Several Setting_ values do not match their constant names, such as
     * Setting_Out_Headset_Stop_Switch holding "isUsbConnected", so search by value when tracing
     * where a setting is read.
     */
    public static final String Setting_Album_Cover = "ALBUM_COVER_SET";
    public static final String Setting_Album_Skip_Switch = "ALBUM_SKIP";
    public static final String Setting_DSD_Compensate = "DSD_COMPENSATE";
    public static final String Setting_DSD_Volume_Lock_Switch = "DSD_AUDIO_VOLUME_LOCK";
    public static final String Setting_Drive_Mode_Switch = "DRIVE_MODE";
    public static final String Setting_Folder_Skip_Switch = "FILE_SKIP";
    public static final String Setting_HL_Server_Start = "HL_SERVER_START";
    public static final String Setting_LHDC_setting_Switch = "LHDC_SEETTING";
    public static final String Setting_Land_Screen = "land_space_screen";
    public static final String Setting_Last_Song_Memory_Switch = "s_isPlayLastSong";
    public static final String Setting_Out_Headset_Stop_Switch = "isUsbConnected";
    public static final String Setting_Seamless_Play_Switch = "SEAMLESSPLAY";
    public static final String Setting_Show_HiByScreen_Switch = "ShowHiByScreenSwitch";
    public static final String Setting_Show_Lyric = "ShowLyricSetting";
    public static final String Setting_Show_SystemScreen_Switch = "ShowSystemScreenSwitch";
    public static final String Setting_UAC_Work_Mode_Switch = "usb_audio_work_mode";
    public static final String Setting_UAT_setting_LowLatency = "UAT_LOW_LATENCY";
    public static final String Setting_UAT_setting_Switch = "UAT_SWITCH";
    public static final String Setting_USB_Reset_Alt = "USB_RESET_ALT";
    public static final String Setting_USB_Sample_Bit = "USB_SAMPLE_BIT";
    public static final String Setting_USB_Speed = "USB_SPEED";
    public static final String Setting_Up_Load_Infomation_Switch = "IS_UPLOAD_INFORMATION";
    public static final String Setting_Update_APP_Switch = "UPDATE_APP";
    public static final String Setting_Use_GPRS_Connected = "UseGPRSConnectedSetting";
    public static final String Setting_float_out_android = "android_float_output";
    /**
     * signSplit is the form of sign to pass to String.split: the brackets make $ a literal
     * character instead of the end-of-input anchor, so both stand for the text ~!@#$%.
     */
    public static String sign = "~!@#$%";
    public static String signSplit = "~!@#[$]%";
    /**
     * Has 23 entries, the audio list plus the m3u and m3u8 playlist types; mimeTypeArray_File
     * below has the same count, and reading both at one index pairs mp3 with audio/x-mpeg, and aif
     * and aiff each with audio/x-aiff.
     */
    public static final String[] supportTypeArray_File = {"mp3", "wav", "ogg", "ape", "wma", "aif", "aiff", "dsf", "dff", "flac", "m4a", "aac", "mp1", "mp2", "oga", "iso", "cue", "m3u", "m3u8", "opus", "dts", "hsc", "m4b"};
    public static final String[] mimeTypeArray_File = {"audio/x-mpeg", "audio/x-wav", "audio/ogg", "audio/ape", "audio/x-ms-wma", "audio/x-aiff", "audio/x-aiff", "audio/dsf", "audio/dff", "audio/flac", "audio/mp4a-latm", "audio/aac", "audio/x-mpeg", "audio/x-mpeg", "audio/oga", "audio/iso", "text/cue", "text/m3u", "text/m3u8", "audio/opus", "audio/dsd", "audio/sony", "audio/mp4a-latm"};
    /**
     * The list isSupportExtension checks: 21 entries, including iso and cue but not the m3u
     * playlist types.
     */
    public static final String[] supportTypeArray_AudioFile = {"mp3", "wav", "ogg", "ape", "wma", "aif", "aiff", "dsf", "dff", "flac", "m4a", "aac", "mp1", "mp2", "oga", "iso", "cue", "opus", "dts", "hsc", "m4b"};
    public static final String[] mimeTypeArray_AudioFile = {"audio/x-mpeg", "audio/x-wav", "audio/ogg", "audio/ape", "audio/x-ms-wma", "audio/x-aiff", "audio/x-aiff", "audio/dsf", "audio/dff", "audio/flac", "audio/mp4a-latm", "audio/aac", "audio/x-mpeg", "audio/x-mpeg", "audio/oga", "audio/iso", "text/cue", "audio/opus", "audio/wav", "audio/dsd", "audio/sony", "audio/mp4a-latm"};
    /**
     * Same as supportTypeArray_AudioFile minus iso and cue, 19 entries.
     */
    public static final String[] supportTypeArray_AudioFile_Common = {"mp3", "wav", "ogg", "ape", "wma", "aif", "aiff", "dsf", "dff", "flac", "m4a", "aac", "mp1", "mp2", "oga", "opus", "dts", "hsc", "m4b"};
    public static final String TYPE_SMB_PLUGIN_JCIFS = "type_smb_plugin_jcifs";
    public static final String TYPE_SMB_PLUGIN_JCIFS_NG = "type_smb_plugin_jcifs_ng";
    public static final String TYPE_SMB_PLUGIN_SMBJ_RPC = "type_smb_plugin_smbj_rpc";
    public static final String Volume_State = "VolumeState";

    public enum Move_To_Position_Type {
        ListView,
        RecyclerView,
        GridView
    }

    /**
     * Scans semicolon-separated fields and returns the value after = in the last field that starts
     * with DLNA.ORG_PN, or an empty string when none is found or the input is empty. Example:
     * "DLNA.ORG_PN=DSF;DLNA.ORG_OP=01" yields "DSF".
     */
    public static String getDlnaOrgPnInfo(String additionalInfo) {
        if (TextUtils.isEmpty(additionalInfo)) {
            return "";
        }
        String orgPn = "";
        // Fields are not trimmed, so one preceded by a space after the semicolon does not match
        // the prefix.
        for (String field : additionalInfo.split(";")) {
            if (field.startsWith("DLNA.ORG_PN")) {
                String[] split = field.split("=");
                // A field like DLNA.ORG_PN= splits to one part, since split drops trailing empty
                // strings, and is ignored; DLNA.ORG_PN=a=b has three parts and is ignored too.
                if (split.length == 2) {
                    orgPn = split[1];
                }
            }
        }
        return orgPn;
    }

    // DSD streams carry the real container type in the DLNA.ORG_PN field
    public static String getExtensionForMineType(String mimeType, String additionalInfo) {
        // "unknown" doubles as the not-yet-decided marker: any other MIME type, or a DSD stream
        // whose ORG_PN is missing or neither DSF nor DFF, falls through to the one-argument switch
        // at the end. Example: ("audio/dsd", "DLNA.ORG_PN=dff") gives dff, while ("audio/dsd",
        // "DLNA.ORG_PN=DSD") ends as unknown because the switch has no audio/dsd case.
        String extension = "unknown";
        if (mimeType.equals("audio/dsd")) {
            String dlnaOrgPnInfo = getDlnaOrgPnInfo(additionalInfo);
            if (!TextUtils.isEmpty(dlnaOrgPnInfo)) {
                // Matches ignore case, so dsf and DSF both map to the lowercase extension.
                if (dlnaOrgPnInfo.equalsIgnoreCase("DSF")) {
                    extension = "dsf";
                } else if (dlnaOrgPnInfo.equalsIgnoreCase("DFF")) {
                    extension = "dff";
                }
            }
        }
        return extension.equals("unknown") ? getExtensionForMineType(mimeType) : extension;
    }

    /**
     * Exact, case-sensitive match: "flac" is supported, "FLAC" and ".flac" are not; null or empty
     * gives false.
     */
    public static boolean isSupportExtension(String extension) {
        if (TextUtils.isEmpty(extension)) {
            return false;
        }
        for (String supported : supportTypeArray_AudioFile) {
            if (supported.equals(extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * mimeType must not be null, since a String switch throws NullPointerException on null.
     * Anything not listed, including audio/dsd and the text types, gives "unknown".
     */
    public static String getExtensionForMineType(String mimeType) {
        String extension;
        switch (mimeType) {
            case "audio/x-ms-wma":
                extension = "wma";
                break;
            case "audio/x-aiff":
                extension = "aiff";
                break;
            // Several extensions share a MIME type in the arrays above, so this reverse mapping
            // picks one: audio/x-mpeg gives mp3 rather than mp1 or mp2, audio/x-aiff gives aiff
            // rather than aif, and audio/mp4a-latm gives m4a rather than m4b.
            case "audio/x-mpeg":
                extension = "mp3";
                break;
            case "audio/x-wav":
            case "audio/wav":
                extension = "wav";
                break;
            case "audio/mp4a-latm":
                extension = "m4a";
                break;
            case "audio/aac":
                extension = "aac";
                break;
            case "audio/ape":
                extension = "ape";
                break;
            case "audio/dff":
                extension = "dff";
                break;
            case "audio/dsf":
                extension = "dsf";
                break;
            case "audio/iso":
                extension = "iso";
                break;
            case "audio/oga":
                extension = "oga";
                break;
            case "audio/ogg":
                extension = "ogg";
                break;
            case "audio/flac":
                extension = "flac";
                break;
            case "audio/opus":
                extension = "opus";
                break;
            // audio/sony maps back to hsc, the extension at the same index in
            // supportTypeArray_File.
            case "audio/sony":
                extension = "hsc";
                break;
            default:
                extension = "unknown";
                break;
        }
        return extension;
    }
}
