package com.zalvira.music.sydavik.meta.playlist.v3;

import android.database.AbstractCursor;

import com.zalvira.music.sydavik.meta.playlist.v2.HibyQuery;

import org.apache.log4j.Logger;

/**
 * A cursor over a playlist file's entries, read through its controller; the playlist calls
 * onChange when the entries change, so observers re-query.
 */
public abstract class HibyPlaylistCursor extends AbstractCursor {
    protected static final Logger logger = Logger.getLogger(HibyPlaylistCursor.class);
    protected final IController mController;
    protected final HibyQuery mQuery;

    public HibyPlaylistCursor(IController controller, HibyQuery query) {
        this.mController = controller;
        this.mQuery = query;
    }

    @Override
    public int getCount() {
        return mController.readChannel().size();
    }

    @Override
    public boolean isNull(int column) {
        return getString(column) == null;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
    }

    @Override
    public void close() {
        super.close();
        mController.destroyCursor(this);
    }
}
