package com.zalvira.music.smartlink.client;

/** Which part of the controller's screen a change from the player touches; ui_none for none. */
public enum SmartLinkUI {
    ui_FirmwareRevision, ui_HardwareRevision, ui_MaxVolume, ui_ModelNumber, ui_PowerState, ui_SerialNumber,
    ui_SoftwareRevision, ui_SystemId, ui_addtoplaylist, ui_all, ui_audiometaInfo, ui_audiotrackInfo,
    ui_checkScan, ui_cover, ui_createplaylist, ui_curMetaInfo, ui_curVolume, ui_deletefromplaylist,
    ui_deleteplaylist, ui_getPlayUuid, ui_indexChangeErr, ui_manufacturerName, ui_mode, ui_none, ui_play,
    ui_playerrorcode, ui_playlistitems, ui_playlistlists, ui_playlistname, ui_playlistsize,
    ui_removefromplaylist, ui_renameplaylist, ui_reset, ui_scanState, ui_seekbar, ui_sendFileDatas,
    ui_sendFileInit, ui_startScan, ui_stopScan
}
