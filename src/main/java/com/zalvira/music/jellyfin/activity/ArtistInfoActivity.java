/*
 * Shows an artist's items as rows with a title, subtitle and image, and opens the album screen for
 * a tapped item. initViews attaches an ArtistInfoPresenter, reads the artist MediaItemDto from the
 * "artistInfo" extra, builds the list through setDisplayMode and then calls presenter.updateDatas;
 * items arrive in showItems. A tapped item becomes an AlbumInfoActivity.AlbumInfo2 and is passed
 * to AlbumInfoActivity.launch. Lifecycle and activity-result callbacks go to the presenter when it
 * is non-null.
 */
package com.zalvira.music.jellyfin.activity;

import com.bumptech.glide.Glide;

import adapter.BaseRecyclerAdapter2;
import adapter.BaseRecyclerAdapter3;

import app.artists.ArtistInfoContract;
import app.artists.ArtistInfoPresenter;
import app.callback2.MediaServerClient;
import app.recycler.ViewHolder2;

import jellyfin.dto.MediaItemDto;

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

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.Util;
import com.zalvira.music.widget.BottomPlayBar;

import java.util.ArrayList;
import java.util.List;

public class ArtistInfoActivity extends BaseActivity implements ArtistInfoContract.ArtistInfoCallback, View.OnClickListener {
    /**
     * Chooses between a three-column cover grid and a vertical list in setDisplayMode. getCode
     * gives COVER 0 and LIST 1, and all() returns both in that order.
     */
    public enum DisplayMode {
        COVER(0), LIST(1);

        private int code;

        private DisplayMode(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }

        public static DisplayMode[] all() {
            return new DisplayMode[]{DisplayMode.COVER, DisplayMode.LIST};
        }
    }

    private ArtistInfoContract presenter;

    private BaseRecyclerAdapter2<MediaItemDto> adapter;
    /**
     * Passed to each adapter that setDisplayMode builds; openAlbumInfo reads the tapped item from
     * it by position.
     */
    private List<MediaItemDto> datas = new ArrayList<>();

    BottomPlayBar bottomPlayBar;
    /**
     * Starts as LIST; refreshDisplayMode applies whatever mode is stored here.
     */
    DisplayMode displayMode = DisplayMode.LIST;

    private MediaItemDto artistInfo;

    private void initBottomPlayBar() {
        if (bottomPlayBar == null) {
            bottomPlayBar = new BottomPlayBar(this);
            FrameLayout frameLayout = findViewById(R.id.bottom_play_bar_container);
            frameLayout.addView(bottomPlayBar.getView());
        }

        Configuration configuration = getResources().getConfiguration();
        updateBottomBarVisibility(configuration);
    }

    private void removeBottomPlayBar() {
        if (bottomPlayBar != null) {
            bottomPlayBar.onDestroy();
            bottomPlayBar = null;
        }
    }

    private void refreshDisplayMode() {
        setDisplayMode(displayMode);
    }

    /**
     * Clears the rows before the null check, so a null list leaves the screen empty and shows no
     * old items.
     */
    @Override
    public void showItems(List<MediaItemDto> items) {
        adapter.clearData();

        if (items == null) {
            return;
        }

        adapter.addData(items);
    }

    @Override
    public void showItemDetail(ItemModel itemDetail) {

    }

    @Override
    public void showTitle(String title) {

    }

    @Override
    public void selectPosition(int position) {

    }

    /**
     * The base class handles the result first; the presenter then gets the same arguments.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                presenter.onClickBackButton();
                break;
        }
    }

    private void onBackClicked(View v) {
        this.finish();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateBottomBarVisibility(newConfig);
    }

    /**
     * Hides the bar container in landscape or when Util.checkIsLanShow returns true, then lets the
     * bar update its own visibility.
     */
    private void updateBottomBarVisibility(Configuration newConfig) {
        boolean visible;
        visible = !(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                || Util.checkIsLanShow(SydaVikApplication.getInstance()));
        View bottomPlayBarContainer = findViewById(R.id.bottom_play_bar_container);
        if (bottomPlayBarContainer != null) {
            bottomPlayBarContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (bottomPlayBar != null) {
            bottomPlayBar.updateVisibility();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        darkStatus = false;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_artist_info);
        initViews();

        View view = findViewById(R.id.header);
        setStatusBarHeight(view);

    }

    /**
     * The artist extra is used right away, since its name fills the title. The list is built
     * before updateDatas, so showItems has an adapter to fill.
     */
    private void initViews() {
        presenter = new ArtistInfoPresenter();
        presenter.attachView(this, this);

        artistInfo = (MediaItemDto) getIntent().getSerializableExtra("artistInfo");

        TextView keepTitle = ((TextView) findViewById(R.id.title));
        keepTitle.setText(artistInfo.getName());

        findViewById(R.id.back).setOnClickListener(this::onBackClicked);


        refreshDisplayMode();

        presenter.updateDatas();


        initBottomPlayBar();
    }


    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
        removeBottomPlayBar();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    public void updateUI() {

    }

    /**
     * Each call replaces both the layout manager and the adapter. COVER gets a 3-column grid and
     * the cover row layout; any other mode gets a vertical list and the list row layout. The new
     * adapter is built over the datas list.
     */
    public void setDisplayMode(DisplayMode mode) {
        this.displayMode = mode;

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(mode == DisplayMode.COVER ? new GridLayoutManager(ArtistInfoActivity.this, 3) : new LinearLayoutManager(ArtistInfoActivity.this, RecyclerView.VERTICAL, false));
        int layoutId = mode == DisplayMode.COVER ? R.layout.item_artist_cover : R.layout.item_artist_list;

        (adapter = new BaseRecyclerAdapter2<MediaItemDto>(this, layoutId, datas) {

            @Override
            public void convert(ViewHolder2 holder, MediaItemDto data, int position) {
                holder.setText2(R.id.item_title, data.getName());
                holder.setText2(R.id.item_description, data.getAlbumArtist());
                // The image loads from the item's URL, and the skin manager's default drawable
                // shows until it arrives.
                String imageUrl = imageUrl(data);
                Glide.with(ArtistInfoActivity.this).load(imageUrl)
                        .placeholder(SkinManager.getInstance().getDrawable2(R.mipmap.ic_lock_screen_default))
                        .into((ImageView) holder.findView(R.id.item_image));
            }

            private String imageUrl(MediaItemDto data) {
                return data.getItemUrl();
            }

        }).setOnItemClickListener(new BaseRecyclerAdapter3.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                ArtistInfoActivity.onItemSelected(ArtistInfoActivity.this, position);

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        recyclerView.setAdapter(adapter);
    }

    public MediaItemDto getArtistInfo() {
        return artistInfo;
    }

    /**
     * Static entry point the click listener uses to reach the private openAlbumInfo.
     */
    public static void onItemSelected(ArtistInfoActivity activity, int position) {
        activity.openAlbumInfo(position);
    }

    private void openAlbumInfo(int position) {
        // The null check below only covers null entries in the list.
        MediaItemDto data = datas.get(position);

        if (data == null) {
            return;
        }


        // AlbumInfo2 fields come from the item: id, name, the primary image URL for that id, album
        // artist, the genres' toString text (or "" when null), and the production year as text.
        AlbumInfoActivity.AlbumInfo2 info = new AlbumInfoActivity.AlbumInfo2(data.getId(), data.getName(), MediaServerClient.getInstance().getPrimaryImageUrl(data.getId()), data.getAlbumArtist(), data.getGenres() != null ? data.getGenres().toString() : "", "" + data.getProductionYear());
        AlbumInfoActivity.launch(this, info);
    }
}
