/*
 * Reads the Artist from the intent extra, creates the presenter, builds the album list, asks the
 * presenter for data, and attaches the bottom play bar. The presenter's updateDatas leads to
 * showAlbums, which refills the current adapter. setDisplayMode rebuilds both the layout manager
 * and the adapter, so it must run before any data arrives. A click on an album goes through
 * onAlbumClicked to openAlbum, which starts the album screen. Lifecycle callbacks are forwarded to
 * the presenter, and onDestroy also cancels pending Subsonic requests and tears down the play bar.
 */
package com.zalvira.music.Activity;

import adapter.BaseRecyclerAdapter2;

import adapter.BaseRecyclerAdapter3;

import com.bumptech.glide.Glide;

import app.recycler.ViewHolder2;

import H6.SubsonicClientManager;

import com.zalvira.music.R;

import com.zalvira.music.skinloader.SkinManager;

import com.zalvira.music.widget.BottomPlayBar;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.Presenter.StreamArtistInfoActivityPresenter;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.subsonicapi.entity.Album;
import com.zalvira.subsonicapi.entity.Artist;

import java.util.ArrayList;
import java.util.List;

import app.contract.PlaylistPresenter;

/**
 * Screen listing one streamed artist's albums, shown as a list or a 3-column cover grid. Tapping
 * an album opens StreamAlbumInfoActivity.
 */
public class StreamArtistInfoActivity extends BaseActivity implements PlaylistPresenter.PlaylistView, View.OnClickListener {
    /**
     * code is 0 for COVER and 1 for LIST.
     */
    public enum DisplayMode
    {
        COVER(0),
        LIST(1);
        public int code;
        DisplayMode(int code){this.code = code;}
        public int getCode() {return code;}
    }

    /**
     * Created in initViews as StreamArtistInfoActivityPresenter. It stays null until then, which
     * is why the callbacks check it.
     */
    public PlaylistPresenter presenter;
    public Artist artist;
    public List<Album> albums = new ArrayList<>();
    /**
     * Defaults to LIST, so the first screen is a one-column list until setDisplayMode is called
     * with COVER.
     */
    public DisplayMode displayMode = DisplayMode.LIST;
    /**
     * Replaced on every setDisplayMode call, so any earlier reference to it goes stale.
     */
    public BaseRecyclerAdapter2<Album> adapter;
    public BottomPlayBar   bottomPlayBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the base class sees it during its own onCreate.
        darkStatus = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stream_activity_artist);
        initViews();
        // Runs after the layout is inflated by setContentView, so the toolbar lookup finds the
        // view.
        setStatusBarHeight(findViewById(R.id.toolbar));
    }



    @Override
    public void onDestroy() {
        // presenter is null-checked here because these callbacks may run without initViews having
        // completed.
        if(presenter != null) {
            presenter.onDestroy();
        }
        // Runs even when presenter is null.
        SubsonicClientManager.getInstance().cancelPendingRequests();
        if (bottomPlayBar != null) {
            bottomPlayBar.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if(presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    public void updateUI() {

    }

    @Override
    public void showTitle(String title) {

    }

    @Override
    public void showAlbums(List<Album> albums) {
        // Old rows are dropped before the new ones are added. An empty list therefore leaves the
        // list blank.
        adapter.clearData();
        adapter.addData(albums);
    }

    private void initViews() {
        presenter = new StreamArtistInfoActivityPresenter();
        // The activity is passed as both context and view, and this must happen before updateDatas
        // calls back into showAlbums.
        presenter.getView(this, this);
        // The key is a literal. A missing extra fails on artist.name just below.
        artist =( Artist) getIntent().getSerializableExtra("artistInfo");
        final TextView title = (TextView) findViewById(R.id.song_info_title);
        title.setText(artist.name);

        findViewById(R.id.back).setOnClickListener(view -> onBackClick(view));
        // Must run before updateDatas: showAlbums needs the adapter this creates.
        applyDisplayMode();
        presenter.updateDatas();
        // Runs after the list is set up. It adds the bar and then applies the current orientation.
        initBottomPlayBar();
    }

    private void initBottomPlayBar() {
        // The guard keeps the bar view from being added to the container twice.
        if (bottomPlayBar == null) {
            bottomPlayBar = new BottomPlayBar(this);
            final FrameLayout layoutBottomContainer = (FrameLayout) findViewById(R.id.layoutBottomContainer);
            layoutBottomContainer.addView(bottomPlayBar.getView());
        }
        updateBottomPlayBar(getResources().getConfiguration());
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void showItemInfo(ItemModel itemInfo) {
    }

    private void applyDisplayMode() {
        setDisplayMode(displayMode);
    }

    /**
     * Every call replaces both the layout manager and the adapter. Both are built over the albums
     * list, so switching modes keeps the same data.
     */
    public void setDisplayMode(final DisplayMode mode) {
        displayMode = mode;

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.list);
        // COVER uses a 3-column grid. LIST uses a vertical linear layout.
        final int columnCount = (mode == DisplayMode.COVER) ? 3 : 1;
        // For example, COVER gives 3 and a GridLayoutManager with 3 columns, while LIST gives 1
        // and a vertical LinearLayoutManager.
        final RecyclerView.LayoutManager manager = (columnCount == 1) ? new LinearLayoutManager(this, RecyclerView.VERTICAL, false) : new GridLayoutManager(this, columnCount);

        recyclerView.setLayoutManager(manager);
        // The row layout also depends on the mode, so cover and list rows can differ in shape.
        final int itemResId = (mode == DisplayMode.COVER) ? R.layout.stream_item_artist_cover_album : R.layout.stream_item_artist_list_album;
        adapter = new BaseRecyclerAdapter2<Album>(this, itemResId, albums) {

            @Override
            public void convert(ViewHolder2 holder, Album item, int position) {
                holder.setText2(R.id.txtAlbumName, item.name);
                // Concatenating with an empty string hands setText2 a String, whatever type year
                // has.
                holder.setText2(R.id.txtAlbumYear, "" + item.year);

                ImageView imgCover = (ImageView) holder.findView(R.id.imgCover);
                // Each bind starts a Glide load into the recycled ImageView, and the shadow
                // drawable shows until the cover arrives.
                Glide.with(StreamArtistInfoActivity.this)
                        .load(getCoverUrl(item))
                        .placeholder(SkinManager.getInstance().getDrawable2(R.drawable.ic_album_shadow))
                        .into(imgCover);
            }

            // The URL is built from the album's coverArt id by the shared Subsonic client manager.
            public final String getCoverUrl(Album album) {return SubsonicClientManager.getInstance().getCoverArtUrl(album.coverArt);}
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter3.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder vh, int position) {
                // The bound position is passed on, and openAlbum then uses it as an index into
                // albums.
                onAlbumClicked(StreamArtistInfoActivity.this, position);
            }
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder vh, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public static void onAlbumClicked(StreamArtistInfoActivity activity, int position) {
        // Delegates to the instance method, so the listener only needs the activity reference.
        activity.openAlbum(position);
    }

    public final void openAlbum(int position) {
        // Indexes the albums field, which the adapter was built over. A null entry is skipped, and
        // launch also ignores null.
        final Album album = albums.get(position);
        if(album == null) return;
        StreamAlbumInfoActivity.launch(this, album);
    }

    @Override
    public void showSelectedIndex(int selectedIndex) {
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.back:presenter.onClickBackButton(); break;
            default:break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(presenter != null) {
            // The presenter sees each result only after the base class has handled it.
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // For example, rotating to landscape makes the container GONE without recreating the
        // activity.
        updateBottomPlayBar(newConfig);
    }
    /**
     * Hidden in landscape, or when getLanShowValue is true. refreshLayout still runs while hidden.
     */
    private void updateBottomPlayBar(Configuration config) {
        boolean hideBottom = false;
        // getLanShowValue is read with a default of false, so when it is unset only landscape
        // hides the bar.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE
                || Util.getLanShowValue(SydaVikApplication.getInstance(), false)) {
            hideBottom = true;
        }
        final FrameLayout layoutBottomContainer = (FrameLayout) findViewById(R.id.layoutBottomContainer);
        if (layoutBottomContainer != null) {
            layoutBottomContainer.setVisibility(hideBottom ? View.GONE : View.VISIBLE);
        }
        if (bottomPlayBar != null) {
            // Called whether the container is shown or hidden.
            bottomPlayBar.updateVisibility();
        }
    }
    public Artist getArtist(){
        return artist;
    }
}
