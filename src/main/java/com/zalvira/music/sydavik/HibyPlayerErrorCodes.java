/*
 * Integer result codes for the player. 0 means success, codes from 256 up cover audio, decoding,
 * I/O, network and online-resource failures, and codes from 513 up cover playlist lookup and next
 * or previous track navigation.
 */
package com.zalvira.music.sydavik;

public class HibyPlayerErrorCodes {
    public static final int ERR_SUCCESS = 0;
    public static final int ERR_UNSUPPORT_AUDIO = 256;
    public static final int ERR_AUDIO_NOT_EXIT = 257;
    public static final int ERR_DECODE_EXCEPTION = 258;
    public static final int ERR_IO_ERR = 259;
    public static final int ERR_CHANGE_RENDER = 260;
    public static final int ERR_PLAYLIST_NOT_EXIST = 513;
    public static final int ERR_PLAY_INDEX_FAILED = 514;
    public static final int ERR_TIMEOUT = 515;
    public static final int ERR_PLAY_NO_LAST_SONG = 516;
    public static final int ERR_PLAY_NO_NEXT_SONG = 517;
    public static final int ERR_PLAY_PLAYLIST_ASYNC_TASK_RUNNING = 518;

    /**
     * ERR_UNKNOWN has no value of its own: it equals ERR_CHANGE_RENDER, 260, so a code of 260
     * cannot tell the two apart.
     */
    public static final int ERR_UNKNOWN = ERR_CHANGE_RENDER;
    public static final int SERVER_DATA_FORMAT_NOT_RECOGNIZE = 261;
    public static final int RES_NOT_AVAIL = 262;
    public static final int NETWROK_NOT_AVAIL = 263;
    public static final int NO_PAY_SONG = 264;
    public static final int NOT_AVAIL_FOR_ONLINE_PLAY = 265;
}
