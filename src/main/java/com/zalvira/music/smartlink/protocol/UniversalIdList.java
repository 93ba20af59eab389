/*
 * Holds the 16-bit numeric ids for services and actions, in the same unsigned form that getIntID
 * builds from two id bytes. Service ids share the high byte 0xC5. Action ids are grouped by high
 * byte: 0x10 for device information, 0x11 for media queries, 0x12 for control and file transfer,
 * and 0x13 for playlist contents.
 */
package com.zalvira.music.smartlink.protocol;

public class UniversalIdList {
    //service id
    public static final int DeviceInformation = 0xC501;
    public static final int MediaInformation = 0xC502;
    public static final int MediaControl     = 0xC503;
    public static final int MediaListInfo    = 0xC504;

    //action id
    public static final int getManufacturerName = 0x1001;
    public static final int getModelNumber      = 0x1002;
    public static final int getSerialNumber     = 0x1003;
    public static final int getFirmwareRevision = 0x1004;
    public static final int getHardwareRevision = 0x1005;
    public static final int getSoftwareRevision = 0x1006;
    public static final int getSystemId         = 0x1007;
    /**
     * Has the same value as getSystemId, so an id of 0x1007 matches both names.
     */
    public static final int getSystemIdManufacture = 0x1007;
    public static final int getPlayState        = 0x1101;
    public static final int getPlayMode         = 0x1102;
    public static final int getMediaName        = 0x1103;
    public static final int getAlbum            = 0x1104;
    public static final int getArtist           = 0x1105;
    public static final int getDuration         = 0x1106;
    public static final int getProgress         = 0x1107;
    public static final int getSampleRate       = 0x1108;
    public static final int getSampleBits       = 0x1109;
    public static final int getChannels         = 0x110A;
    public static final int getFormat           = 0x110B;
    public static final int getCover            = 0x110C;
    public static final int getVolume           = 0x110D;
    public static final int getPlaylistName     = 0x110E;
    /**
     * Lies in the 0x11 group between getPlaylistName (0x110E) and getAllPlaylistName (0x110F). Its
     * value, 0x1110, follows both of them.
     */
    public static final int indexChangeNotify   = 0x1110;
    public static final int getAllPlaylistName  = 0x110F;
    /**
     * 0x13 group: playlist size and items.
     */
    public static final int getPlaylistSize     = 0x1301;
    public static final int getPlaylistItems    = 0x1302;
    /**
     * 0x12 group: actions that change playback, volume or progress, or send file data.
     */
    public static final int setPlayState        = 0x1201;
    public static final int setPlayMode         = 0x1202;
    public static final int setVolume           = 0x1203;
    public static final int playIndex           = 0x1204;
    public static final int playPrevious        = 0x1205;
    public static final int playNext            = 0x1206;
    public static final int setProgress         = 0x1207;
    public static final int setFileInit         = 0x1208;
    public static final int setFileData         = 0x1209;
}
