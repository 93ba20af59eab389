/*
 * Holds the numeric codes of the link protocol: play states, play modes, value data types, message
 * types, connection types, a two-byte magic code and the count of message types. Most groups are
 * chained by adding one, so each group runs from 1 in order.
 */
package com.zalvira.music.smartlink.protocol;

public class UniversalProtocol {
    //play state
    public static final int PlayState_Playing = 1;
    /**
     * Chained values: Playing=1, Paused=2, Stopped=3, Preparing=4 and Error=5.
     */
    public static final int PlayState_Paused = PlayState_Playing+1;
    public static final int PlayState_Stopped = PlayState_Paused + 1;
    public static final int PlayState_Preparing = PlayState_Stopped + 1;
    public static final int PlayState_Error = PlayState_Preparing + 1;

    //play mode
    public static final int PlayMode_Order  = 1;
    /**
     * Order=1, All=2, One=3 and Random=4.
     */
    public static final int PlayMode_All    = PlayMode_Order    + 1;
    public static final int PlayMode_One    = PlayMode_All      + 1;
    public static final int PlayMode_Random = PlayMode_One      + 1;


    //data type
    public static final int DataType_bytes = 1;
    /**
     * bytes=1, string=2, uint8=3, uint16=4, uint32=5, SongList=6 and Playlists=7. SongList and
     * Playlists match the value classes of the same names.
     */
    public static final int DataType_string = DataType_bytes + 1;
    public static final int DataType_uint8 = DataType_string +1;
    public static final int DataType_uint16 = DataType_uint8 +1;
    public static final int DataType_uint32 = DataType_uint16+1;
    public static final int DataType_SongList = DataType_uint32 + 1;
    public static final int DataType_Playlists = DataType_SongList + 1;

    /**
     * Message types run from 0x01 to 0x13 with no gaps. Most requests (Get…, Read, Write,
     * SetNotify) are followed by a reply code one higher.
     */
    public static final byte Type_Broadcast = 0x01;
    public static final byte Type_Connect   = 0x02;
    public static final byte Type_Authenticate = 0x03;
    public static final byte Type_ReAuthenticate = 0x04;
    public static final byte Type_ConnectSuccess = 0x05;
    public static final byte Type_ConnectReject = 0x06;
    public static final byte Type_GetServiceList = 0x07;
    public static final byte Type_RetServiceList = 0x08;
    public static final byte Type_GetActionList  = 0x09;
    public static final byte Type_RetActionList  = 0x0A;
    public static final byte Type_GetServiceVariable = 0x0B;
    public static final byte Type_RetServiceVariable = 0x0C;
    public static final byte Type_Read          = 0x0D;
    public static final byte Type_RetRead       = 0x0E;
    public static final byte Type_Write         = 0x0F;
    public static final byte Type_RetWrite      = 0x10;
    public static final byte Type_SetNotify     = 0x11;
    public static final byte Type_RetNotify     = 0x12;
    public static final byte Type_DisConnect    = 0x13;

    public static final int ConnectType_Unknown = 0;
    /**
     * Unknown is 0 and the rest are distinct powers of two, so several can be combined in one int
     * as bit flags.
     */
    public static final int ConnectType_ClassicBt = 1;
    public static final int ConnectType_Wifi    = 2;
    public static final int ConnectType_USB = 4;
    public static final int ConnectType_Ble     = 8;

    /**
     * Two fixed bytes, 0x12 then 0x34.
     */
    public static final byte[] MagicCode = {0x12,0x34};

    /**
     * Equals Type_DisConnect (0x13 = 19), the highest message type code.
     */
    public static final int Max_ProtocolType = 19;
}
