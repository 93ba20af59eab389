/*
 * Shows a grid of candidate cover images for one track and reports the user's choice to the
 * hosting activity through CoverSelectListener. onActivityCreated reads the track from saved state
 * or arguments, builds the adapter and grid, and then calls searchCovers, which picks one of two
 * fetch pipelines based on the player mode. Each pipeline empties the adapter and image caches and
 * adds local entries (default, cached, embedded) as soon as it subscribes. It then filters the
 * fetched URIs and appends them, and notifies the listener. A 4-second C.timer subscription also
 * dismisses the loading dialog, and onDestroy disposes both subscriptions.
 */
package com.zalvira.music.ui.fragment3;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.musicinfofetchermaster.model.CoverComfromModel;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters.CoverListAdapter;

import shared.media.image.ImageLoader;
import shared.player.app.fetcher.CoverFetcher;
import shared.player.app.fetcher.cover.CoverPathUtil;
import com.zalvira.music.musicinfofetchermaster.db.MusicInfoDao;
import shared.player.app.fetcher.net.NetworkUtils;
import app.dialog.TipDialog;

import g.b.C;
import g.b.a.b.b_2;
import g.b.c.c_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CustomCoverFragment extends Fragment implements CoverListAdapter.OnItemClickListener {

    public static final String TAG = "CustomCoverFragment";
    /**
     * Track whose covers are listed. The fetch methods write search terms into this same object,
     * and fetchOnlineCovers may replace it with the stored database record. It is saved in
     * onSaveInstanceState.
     */
    public MusicInfo musicInfo;
    public RecyclerView recyclerView;
    public TextView noCoverTip;
    public CoverListAdapter adapter;
    public CoverFetcher fetcher;
    public c_2 requestDisposable;
    public Context context;
    public Dialog loadingDialog;
    /**
     * Last orientation seen, compared in onConfigurationChanged so the grid is rebuilt only when
     * the orientation really changes.
     */
    public int orientation;
    /**
     * Set only when the attaching context implements CoverSelectListener and cleared in onDestroy,
     * so every callback site checks it for null.
     */
    public CoverSelectListener listener;
    public c_2 timerDisposable;

    @Override
    public void onAttach(Context context) {
        // Kept for the adapter, the layout manager and the network check, which all run after
        // attachment.
        this.context = context;
        super.onAttach(context);
        if (context instanceof CoverSelectListener) listener = (CoverSelectListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_of_custom_cover, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.cover_recycler);
        noCoverTip = (TextView) view.findViewById(R.id.tv_no_cover_tip);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Saved state wins over arguments. Without saved state, the arguments must hold a
        // "MusicInfo" parcelable, as newInstance puts there.
        if (savedInstanceState != null) {
            musicInfo = savedInstanceState.getParcelable("MusicInfo");
        } else {
            musicInfo = getArguments().getParcelable("MusicInfo");
        }

        // The adapter must exist before the search starts, because the subscribe-time block writes
        // straight into its data list.
        adapter = new CoverListAdapter(context, musicInfo);
        recyclerView.setAdapter(adapter);
        updateLayoutManager();
        adapter.setOnItemClickListener(this);

        orientation = getResources().getConfiguration().orientation;
        fetcher = CoverFetcher.getInstance().with(musicInfo);

        // Searches with the search fields already stored on the track.
        searchCovers(musicInfo.getMusicNameSearch(), musicInfo.getSingerNameSearch(), musicInfo.getAlbumNameSearch());
    }

    /**
     * Replaces the layout manager on every call while keeping the adapter: 6 columns when
     * Util.checkIsLanShow() is true, otherwise 3.
     */
    public void updateLayoutManager() {
        GridLayoutManager manager;
        if (Util.checkIsLanShow()) {
            manager = new GridLayoutManager(context, 6);
        } else {
            manager = new GridLayoutManager(context, 3);
        }

        recyclerView.setLayoutManager(manager);
    }


    public void reloadCovers() {
        if (musicInfo == null) return;
        searchCovers(musicInfo.getMusicNameSearch(), musicInfo.getSingerNameSearch(), musicInfo.getAlbumNameSearch());
    }

    /**
     * Writes the three search terms into musicInfo itself (musicNow is the same reference), then
     * fetches. Local entries are added when the subscription starts, before any online result, so
     * they stay at the top of the grid.
     */
    public void fetchOnlineCovers(String song, String artist, String album) {
        MusicInfo musicNow = musicInfo;
        musicNow.setMusicNameSearch(song);
        musicNow.setSingerNameSearch(artist);
        musicNow.setAlbumNameSearch(album);

        requestDisposable = CoverFetcher.getInstance()
                .with(musicNow)
                .fetchCovers()
                .subscribeOn(g.b.m.b_2.b())
                .subscribeOn(b_2.a())
                .doOnSubscribe(subscription -> {
                    // The network check only shows a toast and does not stop the request.
                    // clearData runs before the local entries are added, so each search starts
                    // from an empty list.
                    checkNetwork();
                    showLoadingDialog();
                    adapter.clearData();
                    ImageLoader.get(getContext()).clearMemoryCache();
                    ImageLoader.get(getContext()).clearDiskCache();

                    // The stored record for this music id decides which local entry starts out
                    // selected, through three branches.
                    MusicInfo info = MusicInfoDao.getInstance().findByMusicId(musicNow.getMusicId());
                    // No record: the default entry is unselected and the cached cover is selected
                    // if it exists. The embedded cover is selected only when there is no cached
                    // one, so if both exist the cached entry is the selected one.
                    if (info == null) {

                        adapter.getDatas().add(new CoverListAdapter.CoverItem("defaultImg", false, "old"));
                        if (CoverListAdapter.hasCachedCover(musicNow.getLocalPath())) {
                            adapter.getDatas().add(new CoverListAdapter.CoverItem(CoverPathUtil.getCachedCoverPath(musicNow), true, "old"));
                        }
                        if (CoverListAdapter.hasEmbeddedCover(musicNow.getLocalPath())) {
                            adapter.getDatas().add(new CoverListAdapter.CoverItem(CoverPathUtil.getEmbeddedCoverPath(musicNow), !CoverListAdapter.hasCachedCover(musicNow.getLocalPath()), "old"));
                        }
                        adapter.notifyDataSetChanged();
                    } else {


                        // The record has a stored image URL, so musicInfo becomes the record and
                        // later selectCoverUrl calls report that URL.
                        if (!TextUtils.isEmpty(info.getImgUrl())) {
                            musicInfo = info;
                            ArrayList<CoverListAdapter.CoverItem> optionalCover = new ArrayList<>();
                            optionalCover.add(new CoverListAdapter.CoverItem(info.getImgUrl(), true, "old"));


                            // The stored URL is a real image: the cached and embedded entries are
                            // each selected only if their path equals it. The stored URL is then
                            // appended last as its own selected item.
                            if (!"defaultImg".equals(info.getImgUrl())) {
                                adapter.getDatas().add(new CoverListAdapter.CoverItem("defaultImg", false, "old"));
                                if (CoverListAdapter.hasCachedCover(info.getLocalPath())) {
                                    adapter.getDatas().add(new CoverListAdapter.CoverItem(CoverPathUtil.getCachedCoverPath(info), CoverPathUtil.getCachedCoverPath(info).equals(info.getImgUrl()), "old"));
                                }


                                if (CoverListAdapter.hasEmbeddedCover(info.getLocalPath())) {
                                    adapter.getDatas().add(new CoverListAdapter.CoverItem(CoverPathUtil.getEmbeddedCoverPath(info), CoverPathUtil.getEmbeddedCoverPath(info).equals(info.getImgUrl()), "embedded"));
                                }
                                adapter.addData(optionalCover);
                                adapter.notifyDataSetChanged();
                            } else {
                                // The stored choice is "defaultImg", so the default entry is
                                // selected and the cached and embedded entries are not.
                                adapter.getDatas().add(new CoverListAdapter.CoverItem("defaultImg", true, "old"));
                                if (CoverListAdapter.hasCachedCover(info.getLocalPath())) {
                                    adapter.getDatas().add(new CoverListAdapter.CoverItem(CoverPathUtil.getCachedCoverPath(info), false, "old"));
                                }


                                if (CoverListAdapter.hasEmbeddedCover(info.getLocalPath())) {
                                    adapter.getDatas().add(new CoverListAdapter.CoverItem(CoverPathUtil.getEmbeddedCoverPath(info), false, "embedded"));
                                }
                                adapter.notifyDataSetChanged();
                            }


                        } else {
                            // The record has no URL: the default entry is selected only when
                            // info.isHasLocal() is false. The cached cover is selected if present,
                            // and the embedded one only when there is no cached cover.
                            adapter.getDatas().add(new CoverListAdapter.CoverItem("defaultImg", info.isHasLocal() ? false : true, "old"));
                            // 缓存文件
                            if (CoverListAdapter.hasCachedCover(info.getLocalPath())) {
                                adapter.getDatas().add(new CoverListAdapter.CoverItem(CoverPathUtil.getCachedCoverPath(info), true, "old"));
                            }
                            if (CoverListAdapter.hasEmbeddedCover(info.getLocalPath())) {
                                adapter.getDatas().add(new CoverListAdapter.CoverItem(CoverPathUtil.getEmbeddedCoverPath(info), !CoverListAdapter.hasCachedCover(info.getLocalPath()), "embedded"));
                            }

                            adapter.notifyDataSetChanged();

                        }

                    }
                })
                .map(coverComfromModels -> {
                    // Drops URIs that musicInfo.isUselessUrl rejects, that are empty, or that
                    // isUnusableUri rejects. musicInfo may already be the database record set in
                    // the subscribe-time block. Each kept item is unselected and keeps the model's
                    // belong tag.
                    List<CoverListAdapter.CoverItem> newCovers = new ArrayList<>();

                    for (CoverComfromModel model : coverComfromModels) {
                        String uri = model.getUri();
                        String belong = model.getBelong();
                        if (musicInfo.isUselessUrl(uri)) continue;
                        if (TextUtils.isEmpty(uri)) continue;
                        if (isUnusableUri(uri)) continue;

                        newCovers.add(new CoverListAdapter.CoverItem(uri, false, belong));
                    }
                    return newCovers;
                })
                .observeOn(b_2.a())
                .subscribe(covers -> {
                    // The dialog closes here only if at least one online cover arrived. An empty
                    // result leaves it to the timer below. loadingDialog is non-null here because
                    // showLoadingDialog ran when the subscription started.
                    if (covers.size() > 0) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                    adapter.addData(covers);
                    if (covers.size() > 0) noCoverTip.setVisibility(View.GONE);
                    // Index 0 is reported on every result, including an empty one.
                    if (listener != null) {
                        listener.selectCoverIndex(0);
                    }

                    // Reports the stored image URL, or the fetch id when the track has no URL.
                    if (covers.size() > 0 && listener != null) {
                        if (!TextUtils.isEmpty(musicInfo.getImgUrl())) {
                            listener.selectCoverUrl(musicInfo.getImgUrl());
                        } else {
                            listener.selectCoverUrl(musicInfo.getFetchId());
                        }

                    }
                }, Throwable::printStackTrace);


        // Closes the loading dialog if it is still showing when the timer fires, which covers
        // empty or failed fetches.
        timerDisposable = C.timer(4, TimeUnit.SECONDS).observeOn(b_2.a()).subscribe(tick -> {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        });

    }

    /**
     * Rejects empty URIs and any URI containing ".gif" in any letter case; for example "cover.GIF"
     * lower-cases to "cover.gif" and returns true.
     */
    private boolean isUnusableUri(String uri) {
        if (TextUtils.isEmpty(uri)) return true;
        String mUri = uri.toLowerCase();
        if (mUri.contains(".gif")) return true;


        return false;
    }

    /**
     * True when the track's fetch id equals its music id.
     */
    private boolean isFetchIdSameAsMusicId(MusicInfo info) {
        return info.getFetchId().equals(info.getMusicId());
    }

    /**
     * Creates the dialog once and reuses it, and shows it only when it is not already visible.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = TipDialog.createLoadingDialog(getActivity(), getString(R.string.listview_load_data));
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void checkNetwork() {

        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastTool.showToast(context, R.string.check_netword);
        }

    }


    /**
     * Negative positions are ignored. The listener gets the clicked URL first, and then the
     * selected flag is cleared on every item and set on the clicked one, so at most one item is
     * marked.
     */
    @Override
    public void onItemClick(int position) {
        if (position < 0) return;
        List<CoverListAdapter.CoverItem> covers = adapter.getDatas();
        CoverListAdapter.CoverItem cover = covers.get(position);
        if (listener != null) {
            listener.onCoverUrlChanged(cover.url);

        }
        Iterator<CoverListAdapter.CoverItem> iterator = covers.iterator();
        while (iterator.hasNext()) {
            CoverListAdapter.CoverItem coverTmp = iterator.next();
            coverTmp.selected = false;
        }
        cover.selected = true;
    }


    /**
     * Disposing both subscriptions keeps late results and the timer from touching this fragment's
     * views and dialog after destruction.
     */
    @Override
    public void onDestroy() {
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
            requestDisposable = null;
        }

        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
        listener = null;

        super.onDestroy();

    }


    /**
     * Rebuilds the grid only on a real orientation change, so the column count follows
     * Util.checkIsLanShow().
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation;
            updateLayoutManager();
        }
    }


    /**
     * Saves musicInfo as it is now, which may be the database record with edited search fields.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("MusicInfo", musicInfo);
    }

    /**
     * Implemented by the host context. selectCoverIndex and selectCoverUrl come after each fetch
     * result, and onCoverUrlChanged comes on each item click.
     */
    public interface CoverSelectListener {
        void selectCoverIndex(int index);

        void selectCoverUrl(String url);

        void onCoverUrlChanged(String url);
    }

    /**
     * Puts the track under the "MusicInfo" key that onActivityCreated reads back.
     */
    public static CustomCoverFragment newInstance(MusicInfo info) {

        Bundle args = new Bundle();
        args.putParcelable("MusicInfo", info);
        CustomCoverFragment fragment = new CustomCoverFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Picks the cover search that fits the current player mode.
     */
    public void searchCovers(String song, String artist, String album) {
        // When isTelroTra() is false the normal online search runs; otherwise the link-mode search
        // runs.
        if (!PlayerManager.getInstance().isTelroTra()) {
            fetchOnlineCovers(song, artist, album);
        }else {
            fetchLinkModeCovers(song,artist,album);
        }
    }

    /**
     * Cover search used while the player is in link mode.
     */
    public void fetchLinkModeCovers(String song, String artist, String album) {
        // Unlike fetchOnlineCovers, this does no database lookup and adds only the default entry.
        // It tags every online result "telrotra" and ignores the model's belong value.
        MusicInfo musicNow = musicInfo;
        musicNow.setMusicNameSearch(song);
        musicNow.setSingerNameSearch(artist);
        musicNow.setAlbumNameSearch(album);

        requestDisposable = CoverFetcher.getInstance()
                .with(musicNow)
                .fetchCovers()
                .subscribeOn(g.b.m.b_2.b())
                .subscribeOn(b_2.a())
                .doOnSubscribe(subscription -> {

                    checkNetwork();
                    showLoadingDialog();
                    adapter.clearData();
                    ImageLoader.get(getContext()).clearMemoryCache();
                    ImageLoader.get(getContext()).clearDiskCache();
                    // Nothing is preselected here, and every item is tagged "telrotra" regardless
                    // of its source.
                    adapter.getDatas().add(new CoverListAdapter.CoverItem("defaultImg", false, "telrotra"));
                })
                .map(coverComfromModels -> {
                    List<CoverListAdapter.CoverItem> newCovers = new ArrayList<>();

                    for (CoverComfromModel model : coverComfromModels) {
                        String uri = model.getUri();
                        // musicNow and musicInfo are the same object here, because this path never
                        // replaces musicInfo.
                        if (musicNow.isUselessUrl(uri)) continue;
                        if (TextUtils.isEmpty(uri)) continue;
                        if (isUnusableUri(uri)) continue;

                        newCovers.add(new CoverListAdapter.CoverItem(uri, false, "telrotra"));
                    }
                    return newCovers;
                })
                .observeOn(b_2.a())
                .subscribe(covers -> {
                    // Result handling matches fetchOnlineCovers: the dialog closes only on a
                    // non-empty list, and index 0 is always reported.
                    if (covers.size() > 0) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                    adapter.addData(covers);
                    if (covers.size() > 0) noCoverTip.setVisibility(View.GONE);
                    if (listener != null) {
                        listener.selectCoverIndex(0);
                    }

                    if (covers.size() > 0 && listener != null) {
                        if (!TextUtils.isEmpty(musicInfo.getImgUrl())) {
                            listener.selectCoverUrl(musicInfo.getImgUrl());
                        } else {
                            listener.selectCoverUrl(musicInfo.getFetchId());
                        }

                    }
                }, Throwable::printStackTrace);


        // The same 4-second fallback dismissal as the online search uses.
        timerDisposable = C.timer(4, TimeUnit.SECONDS).observeOn(b_2.a()).subscribe(tick -> {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        });

    }
}
