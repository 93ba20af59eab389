/*
 * Holds the frame layout constants and the command codes of this protocol, whose requests are
 * grouped by the high hex digit of the code.
 */
package com.zalvira.music.media.api.protocol.core;

public interface Protocol {

    int RECEIVE_TIME_OUT = 1000;
    /**
     * Head and tail markers enclose a frame; the arrays below fix each header field's byte width,
     * and SEQUENCE and TOTAL_SEQUENCE hold the bytes 0 then 1.
     */
    byte[] FRAME_HEAD = {0x55, (byte) 0xaa};
    byte[] FRAME_TAIL = {0x5a, (byte) 0xa5};
    byte[] VERSION = {1};
    byte[] COMMAND = {0, 0};
    byte[] DATA_LENGTH = {0, 0};
    byte[] SEQUENCE = {0, 1};
    byte[] TOTAL_SEQUENCE = {0, 1};
    /**
     * Smallest frame with an empty data part: 2 + 1 + 2 + 2 + 2 + 2 + 1 + 2 = 14 bytes, where the
     * literal 1 counts one more single-byte field.
     */
    int MIN_PACK_LEN = FRAME_HEAD.length
            + VERSION.length
            + COMMAND.length
            + DATA_LENGTH.length
            + SEQUENCE.length
            + TOTAL_SEQUENCE.length
            + 1
            + FRAME_TAIL.length;


    /**
     * The (short) casts leave these values unchanged because each is below 0x8000; a cast on a
     * code of 0x8000 or above would make it negative.
     */
    int COMMAND_HEART = (short)0X0001;
    int COMMAND_USER_GROUP = (short)0X3000;
    /**
     * Left uncast, so it stays 49153; (short)0xC001 would be -16383, and an == comparison against
     * an int code would then differ.
     */
    int COMMAND_RECV_ACK = 0XC001;

    /**
     * Local media library group 0x1000; its request codes run from 0x1001 to 0x100e.
     */
    int COMMAND_LOCAL_GROUP                    = (short)0X1000;//本地媒体库;
    int COMMAND_LOCAL_GROUP_SONG_LIST_REQ       = (short)0X1001;
    int COMMAND_LOCAL_GROUP_ALBUM_LIST_REQ      = (short)0X1002;
    int COMMAND_LOCAL_GROUP_ARTIST_LIST_REQ     = (short)0X1003;
    int COMMAND_LOCAL_GROUP_ALBUMARTIST_LIST_REQ= (short)0X1004;
    int COMMAND_LOCAL_GROUP_GENRE_LIST_REQ      = (short)0X1005;
    int COMMAND_LOCAL_GROUP_ALBUM_DETAIL_REQ      = (short)0X1006;
    int COMMAND_LOCAL_GROUP_ARTIST_DETAIL_REQ     = (short)0X1007;
    int COMMAND_LOCAL_GROUP_ALBUMARTIST_DETAIL_REQ= (short)0X1008;
    int COMMAND_LOCAL_GROUP_GENRE_DETAIL_REQ      = (short)0X1009;
    int COMMAND_LOCAL_GROUP_SONG_DETAIL_REQ      = (short)0X100a;
    int COMMAND_LOCAL_GROUP_ADD_TO_NEXT_REQ      = (short)0X100b;
    int COMMAND_LOCAL_GROUP_ADD_TO_QUEUE_REQ      = (short)0X100c;
    int COMMAND_LOCAL_GROUP_SCAN_REQ = (short)0X100d;
    int COMMAND_LOCAL_GROUP_SONG_COVER_REQ = (short)0X100e;

    /**
     * Player group 0x2000; its request codes run from 0x2001 to 0x200c.
     */
    int COMMAND_PLAYER_GROUP    = (short)0X2000;// 播放
    int COMMAND_PLAYER_GROUP_PLAY_REQ            = (short)0X2001;// 播放
    int COMMAND_PLAYER_GROUP_PAUSE_REQ            = (short)0X2002;// 暂停
    int COMMAND_PLAYER_GROUP_STOP_REQ             = (short)0X2003;// 停止
    int COMMAND_PLAYER_GROUP_PREV_REQ             = (short)0X2004;// 上一曲
    int COMMAND_PLAYER_GROUP_NEXT_REQ          = (short)0X2005;// 下一曲
    int COMMAND_PLAYER_GROUP_SEEK_REQ          = (short)0X2006;// 定位
    int COMMAND_PLAYER_GROUP_TOGGLE_MODE_REQ   = (short)0X2007;// 播放模式切换
    int COMMAND_PLAYER_GROUP_GET_STATE_REQ    = (short)0X2008;// 获取当前播放状态
    int COMMAND_PLAYER_GROUP_ADJUST_VOLUME_REQ   = (short)0X2009;// 调节音量
    int COMMAND_PLAYER_GROUP_GET_QUEUE_REQ   = (short)0X200a;// 获取播放列表
    int COMMAND_PLAYER_GROUP_CURRENT_AUDIO_INFO_REQ = (short)0X200b;//获取当前播放数据
    int COMMAND_PLAYER_GROUP_CURRENT_AUDIO_COVER_REQ = (short)0X200c;//获取当前播放封面数据

    /**
     * File management group; 0x4005 is its only request code defined here.
     */
    int COMMAND_FILE_GROUP                      = (short)0X4000;// 文件管理
    int COMMAND_FILE_GROUP_LIST_REQ              = (short)0X4005;// 文件列表

    int COMMAND_INDEX_GROUP                     = (short)0X5000;// 曲库

}
