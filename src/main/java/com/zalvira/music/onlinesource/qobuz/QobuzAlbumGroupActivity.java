/*
 * Qobuz version of the paged card list. It loads pages the same way as its parent, but listens for
 * a different event count and opens the Qobuz detail screen. Its onEvent override replaces the
 * parent's handler, so only requests posted with count 46 are loaded here.
 */
package com.zalvira.music.onlinesource.qobuz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.event.IndexedItem;
import com.zalvira.music.onlinesource.tidal.uibean.CardUIBean;
import app.online.model.PlaylistBean;
import qobuzapi.QobuzFeaturedItem;
import app.tidal.request.Request2;

import com.zalvira.music.onlinesource.OnlineSourceAlbumGroupActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QobuzAlbumGroupActivity extends OnlineSourceAlbumGroupActivity implements View.OnClickListener {

    @Override
    public void openAlbumInfo(CardUIBean uiBean) {
        startActivity(new Intent(this, QobuzAlbumInfoActivity.class));
        PlaylistBean playlist;
        // A QobuzFeaturedItem request lists albums, so the detail bean is typed as an album; any
        // other request is handled as a list of playlists.
        if (albumRequest instanceof QobuzFeaturedItem) {
            playlist = new PlaylistBean("ALBUMS", 0, uiBean.getContentId(), uiBean.getPrimaryName(),
                    uiBean.getImgUrl(), "", uiBean.getSecondaryName(), 0);
        } else {
            playlist = new PlaylistBean("PLAYLISTS", 0, uiBean.getContentId(), uiBean.getPrimaryName(),
                    uiBean.getImgUrl(), "", uiBean.getSecondaryName(), 0);
        }
        // Posted sticky after the start call, so the detail screen still receives it when it
        // registers.
        IndexedItem item = new IndexedItem(46, 45, playlist);
        EventBus.getDefault().postSticky(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(IndexedItem item) {
        if (item.getCount() == 46 && item.getPayload() instanceof Request2) {
            albumRequest = (Request2) item.getPayload();
            updateDatas();
        }
    }
}
