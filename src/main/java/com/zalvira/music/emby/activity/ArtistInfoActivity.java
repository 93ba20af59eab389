/*
 * Shows the albums of one artist, passed in through the "artistInfo" intent extra, as a grid or a
 * vertical list, and opens an album's detail screen when an item is tapped. onCreate builds the
 * views, creates and attaches an ArtistAlbumPresenter, then asks it to load data. The presenter
 * hands results back through showSongs, which refills the adapter. Lifecycle callbacks and
 * activity results are passed on to the presenter when one exists. A bottom play bar is added once
 * into the bottompalyer container and is shown only outside landscape and when Util.checkIsLanShow
 * returns false.
 */
package com.zalvira.music.emby.activity;

import com.bumptech.glide.Glide;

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

import adapter.BaseRecyclerAdapter2;
import adapter.BaseRecyclerAdapter3;
import app.album.ArtistAlbumPresenter;
import app.album.SongListContract;
import app.emby.EmbyApiClient;
import app.recycler.ViewHolder2;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.Util;
import com.zalvira.music.widget.BottomPlayBar;

import java.util.ArrayList;
import java.util.List;

import app.model2.ArtistInfo2;

public class ArtistInfoActivity extends BaseActivity implements SongListContract.SongListView, View.OnClickListener {

    /**
     * Replaced by a new instance every time setViewMode runs.
     */
    public BaseRecyclerAdapter2<ArtistInfo2> adapter;

    /**
     * COVER selects a three-column grid and LIST a vertical list; value holds an integer code for
     * each mode.
     */
    public enum DisplayMode {
        COVER(0),LIST(1);

        public int value;

        DisplayMode(int value) {
            this.value = value;
        }

        public static DisplayMode[] getAll(){
            return new DisplayMode[] {COVER, LIST};
        }

        public int getValue() {
            return value;
        }
    }

    public ArtistInfo2 artist;
    /**
     * Defaults to LIST, so the first applyViewMode call builds a vertical list.
     */
    public DisplayMode viewMode=DisplayMode.LIST;
    public SongListContract presenter;
    /**
     * The adapter is built over this list, and openAlbumInfo indexes it by clicked position, so
     * adapter positions must match indexes here.
     */
    public List<ArtistInfo2> artists = new ArrayList<>();
    public BottomPlayBar bottomPlayBar;

    /**
     * Creates the bar only once, but recomputes its visibility on every call.
     */
    private void initBottomPlayBar() {
        if (bottomPlayBar == null) {
            bottomPlayBar = new BottomPlayBar(this);
            FrameLayout rl = (FrameLayout) findViewById(R.id.bottompalyer);
            rl.addView(bottomPlayBar.getView());
        }
        updateBottomBarVisibility(getResources().getConfiguration());
    }

    /**
     * Clearing the field means a later initBottomPlayBar call would build a fresh bar.
     */
    private void removeBottomPlayBar() {
        if (bottomPlayBar != null) {
            bottomPlayBar.onDestroy();
            bottomPlayBar = null;
        }
    }

    @Override
    public void showSongs(List<ArtistInfo2> songs) {
        // Clears before the null check, so a null result leaves an empty list rather than stale
        // items.
        adapter.clearData();
        if(songs==null){
            return;
        }

        adapter.addData(songs);
    }

    @Override
    public void setSortMode(int sortMode) {

    }

    @Override
    public void setItemModel(ItemModel itemModel) {

    }

    @Override
    public void updateUI() {

    }

    private void applyViewMode() {
        setViewMode(viewMode);
    }

    @Override
    public void setTitle(String title) {
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_title_back) {
            presenter.onClickBackButton();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateBottomBarVisibility(newConfig);
    }

    private void updateBottomBarVisibility(Configuration config) {
        // Hidden in landscape and when the landscape layout is forced
        boolean show = config.orientation != Configuration.ORIENTATION_LANDSCAPE
                && !Util.checkIsLanShow(SydaVikApplication.getInstance());
        // The null check lets this run even when the layout has no bottompalyer container.
        FrameLayout rl = (FrameLayout) findViewById(R.id.bottompalyer);
        if (rl != null) {
            rl.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (bottomPlayBar != null) {
            bottomPlayBar.updateVisibility();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        darkStatus = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emby_song_list);
        // Must follow setContentView, because initViews looks up views by id.
        initViews();
        setStatusBarHeight(findViewById(R.id.title_layout));
    }

    @Override
    public void onDestroy() {
        // The presenter is torn down before the play bar and before the base class's onDestroy.
        if (presenter != null)
            presenter.onDestroy();
        removeBottomPlayBar();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null)
            presenter.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null)
            presenter.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null)
            presenter.onStop();
    }

    /**
     * Null entries are ignored. The date becomes its string form or an empty string, and the item
     * count becomes text, for example 12 becomes "12".
     */
    private void openAlbumInfo(int position) {
        ArtistInfo2 artistInfo = artists.get(position);

        if (artistInfo == null) {
            return;
        }
        // The image URL passed on is built from the item's id by EmbyApiClient, not taken from the
        // item's own image URL that the list rows use.
        AlbumInfoActivity.AlbumInfo2 albumInfo = new AlbumInfoActivity.AlbumInfo2(artistInfo.getId(), artistInfo.getName(),
                EmbyApiClient.getInstance().getPrimaryImageUrl(artistInfo.getId()),
                artistInfo.getSubtitle(), artistInfo.getDate() != null ? artistInfo.getDate().toString() : "",
                artistInfo.getItemCount() + "");
        AlbumInfoActivity.launch(ArtistInfoActivity.this, albumInfo);
    }


    private void initViews() {
        // The presenter is attached before updateDatas. The artist extra must be present, since
        // getName is called on it directly.
        presenter = new ArtistAlbumPresenter();
        presenter.attach(this, this);
        artist = (ArtistInfo2) getIntent().getSerializableExtra("artistInfo");
        TextView textView = (TextView) findViewById(R.id.main_title_text);
        textView.setText(artist.getName());
        findViewById(R.id.btn_title_back).setOnClickListener(this::onBackClick);
        // Runs before updateDatas so the adapter already exists when the presenter calls
        // showSongs.
        applyViewMode();
        presenter.updateDatas();
        initBottomPlayBar();
    }

    public ArtistInfo2 getArtist() {
        return artist;
    }

    /**
     * For example, COVER gives a 3-column GridLayoutManager with item_emby_server_list rows, and
     * LIST gives a vertical LinearLayoutManager with item_emby_song rows.
     */
    public void setViewMode(DisplayMode mode) {
        this.viewMode = mode;
        RecyclerView recyclerView = findViewById(R.id.album_view);
        RecyclerView.LayoutManager layoutMgr = mode == DisplayMode.COVER
                ? new GridLayoutManager(this, 3) : new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutMgr);
        int resourceId = mode == DisplayMode.COVER ? R.layout.item_emby_server_list : R.layout.item_emby_song;

        // A new adapter is built on each mode change, always over the same artists list, so the
        // data survives the switch.
        adapter = new BaseRecyclerAdapter2<ArtistInfo2>(this, resourceId, artists) {

            @Override
            public void convert(ViewHolder2 holder, ArtistInfo2 item, int position) {
                // The info line is left blank. The icon loads from the item's image URL and shows
                // the skin's loading drawable until the image arrives.
                holder.setText2(R.id.folder_name, item.getName());
                holder.setText2(R.id.folder_info, "");
                Glide.with(ArtistInfoActivity.this)
                        .load(imageUrlOf(item))
                        .placeholder(SkinManager.getInstance().getDrawable2(R.drawable.loaching))
                        .into((ImageView) holder.findView(R.id.artist_icon));
            }

            public final String imageUrlOf(ArtistInfo2 item) {
                return item.getImageUrl();
            }

        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter3.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
                // Returning false leaves the long press unconsumed.
                return false;
            }

            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
                // Delegates to openAlbumInfo, which reads the item at this position from the
                // artists list.
                openAlbumInfo(position);
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
