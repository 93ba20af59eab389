/*
 * Lists the views and storage sources an event can come from; DeleteEvent carries one in mComeFrom
 * so receivers know where a deletion happened.
 */
package com.zalvira.music.sydavik.event;

public enum ComeFrom {
    LocalAudio, Album, Artist, Style, InnerAlbum, Playlist, PlayListAudio, File, Download, Baidu,
    Cloudpan189, WEBDAV, Aliyunpan, Dlna, Smb, DropBox, Downloaded, TrackAudio, LocalTrackAudio,
    Server, InnerAlbum_fromStyle, InnerAlbum_fromArtist, InnerAlbum_fromAlbumArtist,
    OneDrive, OneDrive2, AlbumArtist, LatestAudio, PlaylistFolder
}
