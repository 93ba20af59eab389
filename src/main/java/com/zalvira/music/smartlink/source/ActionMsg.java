package com.zalvira.music.smartlink.source;

/** The outcome of a remote (smart link) action, or why the link was closed. */
public enum ActionMsg {
    Success,
    UnknowError,
    IllegalWord,
    PlaylistExist,
    PlaylistUnExist,
    Disconnect_Another_Connect,
    Disconnect_Client_Cancel,
    Disconnect_No_Response,
    Disconnect_No_Toast,
    Disconnect_Server_Cancel,
    Disconnect_Server_Error
}
