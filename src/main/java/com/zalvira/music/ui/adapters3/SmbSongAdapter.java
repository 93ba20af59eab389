package com.zalvira.music.ui.adapters3;

import android.content.Context;

import com.zalvira.music.sydavik.medialist.MediaList;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * The SMB result list of SmbActivity: a folder's files come in through appendMediaList, the
 * tracks parsed from an audio file through setMediaList.
 */
public class SmbSongAdapter extends SmbRecyclerAdapter {

    public SmbSongAdapter(Context context, DisplayImageOptions imageLoader) {
        super(context, imageLoader);
    }

    /**
     * Replaces the rows with the MediaFile entries of the current folder.
     */
    public void appendMediaList(MediaList mediaList) {
        setFileList(mediaList);
    }

    /**
     * Replaces the rows with AudioInfo entries.
     */
    public void setMediaList(MediaList mediaList) {
        setAudioInfoList(mediaList);
    }
}
