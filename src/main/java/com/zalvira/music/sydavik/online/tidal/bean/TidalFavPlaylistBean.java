package com.zalvira.music.sydavik.online.tidal.bean;

/**
 * The favourite playlists page under the name the onlinesource screens use; it is
 * TidalFavPlaylistListBean, with its ItemsBean.
 */
public class TidalFavPlaylistBean extends TidalFavPlaylistListBean {
}
