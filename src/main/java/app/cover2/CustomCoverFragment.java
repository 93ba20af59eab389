/*
 * Shows a grid of candidate cover images for one MusicInfo and lets the user pick one. The host
 * sets things up in order: onAttach stores the context and listener, onCreateView finds the views,
 * and onActivityCreated loads the MusicInfo, builds the adapter and starts a search. searchCovers
 * sends each search down one of two RxJava paths. Each path clears the grid, adds the local
 * entries, then appends the filtered fetched URLs on the main thread and reports back through
 * OnCoverActionListener. A tap previews a cover and marks it as checked, and onDestroy cancels
 * both subscriptions.
 */
package app.cover2;

import app.musicdb.MusicInfoStore;

import app.media.NetworkUtil;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.R;
import com.zalvira.music.musicinfofetchermaster.glide.ArtworkFetcher;
import com.zalvira.music.musicinfofetchermaster.model.CoverComfromModel;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters.CoverListAdapter;

import app.config.WeightedCoverFetcher;

import androidx.annotation.Nullable;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import app.dialog.TipDialog;

public class CustomCoverFragment extends Fragment implements CoverListAdapter.OnItemClickListener {
    public static final String TAG = "CustomCoverFragment";

    /**
     * Set in onAttach before the parent call, so it is available to every later lifecycle step.
     */
    public Context context;
    public MusicInfo musicInfo;
    public RecyclerView recyclerView;
    public TextView emptyView;
    public CoverListAdapter adapter;
    public Dialog loadingDialog;
    /**
     * The running cover search; each new search disposes it before replacing it, so an older
     * search cannot add rows after the grid is cleared.
     */
    public Disposable disposable;
    /**
     * The four-second timer that closes the loading dialog whether or not any results arrived.
     */
    public Disposable disposable2;
    public WeightedCoverFetcher fetcher;
    /**
     * The last orientation seen, compared in onConfigurationChanged so the grid is rebuilt only
     * when the orientation actually flips.
     */
    public int orientation;
    /**
     * Stays null when the host context does not implement the interface, and is set back to null
     * in onDestroy; every call site checks it first.
     */
    public OnCoverActionListener onCoverActionListener;

    /**
     * setCover receives either the song's image URL or its fetch id, scrollToTop is always called
     * with 0, and previewCover receives the URL of the tapped row.
     */
    public interface OnCoverActionListener {
        void setCover(String url);
        void scrollToTop(int position);
        void previewCover(String url);
    }

    /**
     * The bundle key is the simple class name of MusicInfo, the same key that onActivityCreated
     * reads and onSaveInstanceState writes.
     */
    public static CustomCoverFragment newInstance(MusicInfo musicInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(MusicInfo.class.getSimpleName(), musicInfo);
        CustomCoverFragment coverFragment = new CustomCoverFragment();
        coverFragment.setArguments(bundle);
        return coverFragment;
    }

    public final boolean isInvalidCover(String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        url = url.toLowerCase();
        return url.contains(".gif");
    }

    /**
     * Compares the given object's fetch id with its own music id; getFetchId must not return null,
     * or equals throws.
     */
    public final boolean hasSameMusicId(MusicInfo musicInfo) {
        return musicInfo.getFetchId().equals(musicInfo.getMusicId());
    }

    /**
     * Only shows a toast when the network is down; the search that follows still runs.
     */
    public final void showNetworkError() {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastTool.showToast(context, R.string.common_prompt_wait_network);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        // Saved state takes priority over the arguments, so search terms edited during a search
        // (stored on musicInfo) survive recreation.
        if (bundle != null) {
            musicInfo = bundle.getParcelable(MusicInfo.class.getSimpleName());
        } else {
            musicInfo = getArguments().getParcelable(MusicInfo.class.getSimpleName());
        }
        // recyclerView must already be set by onCreateView, and context by onAttach.
        adapter = new CoverListAdapter(context, musicInfo);
        recyclerView.setAdapter(adapter);
        updateLayoutManager();
        adapter.setOnItemClickListener(this);
        orientation = getResources().getConfiguration().orientation;
        fetcher = WeightedCoverFetcher.getInstance().prepare(musicInfo);
        // Starts the first search with the search terms already stored on the MusicInfo.
        searchCovers(musicInfo.getMusicNameSearch(), musicInfo.getSingerNameSearch(), musicInfo.getAlbumNameSearch());
    }

    public void updateLayoutManager() {
        GridLayoutManager layoutManager;
        // Six columns when Util.checkIsLanShow reports true for the activity, otherwise three;
        // setting a new manager lays out the existing rows again.
        if (Util.checkIsLanShow(getActivity())) {
            layoutManager = new GridLayoutManager(context, 6);
        } else {
            layoutManager = new GridLayoutManager(context, 3);
        }
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
        // The listener comes from the host context, not from a setter, so a host that does not
        // implement it gets no callbacks.
        if (context instanceof OnCoverActionListener) {
            onCoverActionListener = (OnCoverActionListener) context;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Other configuration changes, such as a locale change, leave the layout manager
        // untouched.
        if (orientation != configuration.orientation) {
            orientation = configuration.orientation;
            updateLayoutManager();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_custom_cover, container, false);
        recyclerView = root.findViewById(R.id.recyclerView);
        emptyView = root.findViewById(R.id.txt_empty_view);
        return root;
    }

    @Override
    public void onDestroy() {
        // Disposing both subscriptions stops late results or the timer from touching the adapter
        // or dialog after the fragment is gone.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
        if (disposable2 != null && !disposable2.isDisposed()) {
            disposable2.dispose();
            disposable2 = null;
        }
        onCoverActionListener = null;
        super.onDestroy();
    }

    @Override
    public void onItemClick(int position) {
        // A negative position, such as RecyclerView's -1 for no position, is ignored.
        if (position < 0) {
            return;
        }
        // The check flags are changed on the adapter's own list, so only the tapped row stays
        // checked; this method does not notify the adapter.
        List<CoverListAdapter.CoverBean> data = adapter.getDatas();
        CoverListAdapter.CoverBean bean = data.get(position);
        if (onCoverActionListener != null) {
            onCoverActionListener.previewCover(bean.url);
        }
        for (CoverListAdapter.CoverBean temp : data) {
            temp.check = false;
        }
        bean.check = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(MusicInfo.class.getSimpleName(), musicInfo);
    }

    /**
     * Does nothing until onActivityCreated has loaded musicInfo; otherwise it repeats the search
     * with the stored terms.
     */
    public void searchWithCurrentInfo() {
        if (musicInfo == null) {
            return;
        }
        searchCovers(musicInfo.getMusicNameSearch(), musicInfo.getSingerNameSearch(), musicInfo.getAlbumNameSearch());
    }

    /**
     * TelroTra playback takes the TelroTra search; all other cases search online.
     */
    public void searchCovers(String musicNameSearch, String singerNameSearch, String albumNameSearch) {
        if (!PlayerManager.getInstance().isTelroTra()) {
            searchOnline(musicNameSearch, singerNameSearch, albumNameSearch);
        } else {
            searchTelroTra(musicNameSearch, singerNameSearch, albumNameSearch);
        }
    }

    /**
     * Stores the terms on musicInfo first, so the fetcher prepared below and any saved state both
     * see the latest search.
     */
    public void searchTelroTra(String musicNameSearch, String singerNameSearch, String albumNameSearch) {
        musicInfo.setMusicNameSearch(musicNameSearch);
        musicInfo.setSingerNameSearch(singerNameSearch);
        musicInfo.setAlbumNameSearch(albumNameSearch);
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Prepares a fresh fetcher from the updated musicInfo and turns its result into an
        // Observable of models, one list per emission.
        disposable = WeightedCoverFetcher.getInstance().prepare(musicInfo).toObservable()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    showNetworkError();
                    showLoading();
                    adapter.clearData();
                    // Drops Glide's in-memory cache and bitmap pool before the new grid loads.
                    com.bumptech.glide.Glide.get(getContext()).clearMemory();
                    com.bumptech.glide.Glide.get(getContext()).getBitmapPool().clearMemory();
                    // Only a default entry precedes the results here; every row is tagged
                    // "telrotra".
                    adapter.getDatas().add(new CoverListAdapter.CoverBean("defaultImg", false, "telrotra"));
                })
                .map(coverComfromModels -> {
                    // Skips URLs the MusicInfo marks as useless, empty URLs and GIFs; for example,
                    // the URIs "a.jpg", "" and "b.gif" leave one row.
                    List<CoverListAdapter.CoverBean> coverBeans = new ArrayList<>();
                    for (CoverComfromModel coverComfromModel : coverComfromModels) {
                        String url = coverComfromModel.getUri();
                        if (musicInfo.isUselessUrl(url)) {
                            continue;
                        }
                        if (TextUtils.isEmpty(url) || isInvalidCover(url)) {
                            continue;
                        }
                        coverBeans.add(new CoverListAdapter.CoverBean(url,false,"telrotra"));
                    }
                    return coverBeans;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(coverBeans -> {
                    // The dialog is closed here only when results came back; an empty result
                    // leaves it to the four-second timer.
                    if (coverBeans.size() > 0) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                    adapter.addData(coverBeans);
                    // The empty view is only ever hidden here, never shown again.
                    if (coverBeans.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                    }
                    if (onCoverActionListener != null) {
                        onCoverActionListener.scrollToTop(0);
                    }
                    if (coverBeans.size() > 0 && onCoverActionListener != null) {
                        // Passes the image URL when there is one, otherwise the fetch id; neither
                        // is sent when no results came back.
                        if (!TextUtils.isEmpty(musicInfo.getImgUrl())) {
                            onCoverActionListener.setCover(musicInfo.getImgUrl());
                        } else {
                            onCoverActionListener.setCover(musicInfo.getFetchId());
                        }
                    }
                }, Throwable::printStackTrace);
        // Fires once after four seconds on the main thread and closes the dialog if it is still
        // showing.
        disposable2 = Observable.timer(4L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * Same flow as searchTelroTra, except for how the local entries are seeded and that each
     * fetched row keeps its own belong tag.
     */
    public void searchOnline(String musicNameSearch, String singerNameSearch, String albumNameSearch) {
        musicInfo.setMusicNameSearch(musicNameSearch);
        musicInfo.setSingerNameSearch(singerNameSearch);
        musicInfo.setAlbumNameSearch(albumNameSearch);
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = WeightedCoverFetcher.getInstance().prepare(musicInfo).toObservable()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    showNetworkError();
                    showLoading();
                    adapter.clearData();
                    com.bumptech.glide.Glide.get(getContext()).clearMemory();
                    com.bumptech.glide.Glide.get(getContext()).getBitmapPool().clearMemory();
                    // The stored record for this music id decides which local entries are added
                    // and which one starts as checked.
                    MusicInfo musicInfoF = MusicInfoStore.getInstance().queryById(musicInfo.getMusicId());
                    // With no stored record, the default entry is added unchecked, a cover file is
                    // checked if one exists, and an embedded cover is checked only when there is
                    // no cover file. Example: both exist, giving default(false), cover file(true),
                    // embedded(false).
                    if (musicInfoF == null) {
                        adapter.getDatas().add(new CoverListAdapter.CoverBean("defaultImg", false, "old"));
                        if (CoverListAdapter.hasCoverFile(musicInfo.getLocalPath())) {
                            adapter.getDatas().add(new CoverListAdapter.CoverBean(ArtworkFetcher.coverFileKey(musicInfo), true, "old"));
                        }
                        if (CoverListAdapter.hasEmbeddedCover(musicInfo.getLocalPath())) {
                            adapter.getDatas().add(new CoverListAdapter.CoverBean(ArtworkFetcher.embeddedKey(musicInfo), !CoverListAdapter.hasCoverFile(musicInfo.getLocalPath()), "old"));
                        }
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    // A stored image URL replaces musicInfo with the stored record, and the
                    // current search terms are copied onto it so later filtering and saved state
                    // use them.
                    if (!TextUtils.isEmpty(musicInfoF.getImgUrl())) {
                        musicInfo = musicInfoF;
                        musicInfo.setMusicNameSearch(musicNameSearch);
                        musicInfo.setSingerNameSearch(singerNameSearch);
                        musicInfo.setAlbumNameSearch(albumNameSearch);
                        List<CoverListAdapter.CoverBean> datas = new ArrayList<>();
                        datas.add(new CoverListAdapter.CoverBean(musicInfoF.getImgUrl(), true, "old"));
                        // For a real stored URL, the default entry and any cover-file or embedded
                        // entry are added, each checked only when its key equals the stored URL.
                        // The stored URL is then appended as a checked row.
                        if (!"defaultImg".equals(musicInfoF.getImgUrl())) {
                            adapter.getDatas().add(new CoverListAdapter.CoverBean("defaultImg", false, "old"));
                            if (CoverListAdapter.hasCoverFile(musicInfoF.getLocalPath())) {
                                adapter.getDatas().add(new CoverListAdapter.CoverBean(ArtworkFetcher.coverFileKey(musicInfoF), ArtworkFetcher.coverFileKey(musicInfoF).equals(musicInfoF.getImgUrl()), "old"));
                            }
                            if (CoverListAdapter.hasEmbeddedCover(musicInfoF.getLocalPath())) {
                                adapter.getDatas().add(new CoverListAdapter.CoverBean(ArtworkFetcher.embeddedKey(musicInfoF), ArtworkFetcher.embeddedKey(musicInfoF).equals(musicInfoF.getImgUrl()), "embedded"));
                            }
                            adapter.addData(datas);
                            adapter.notifyDataSetChanged();
                            return;
                        }
                        // When the stored URL is exactly "defaultImg", the default entry is
                        // checked and the local entries are not.
                        adapter.getDatas().add(new CoverListAdapter.CoverBean("defaultImg", true, "old"));
                        if (CoverListAdapter.hasCoverFile(musicInfoF.getLocalPath())) {
                            adapter.getDatas().add(new CoverListAdapter.CoverBean(ArtworkFetcher.coverFileKey(musicInfoF), false, "old"));
                        }
                        if (CoverListAdapter.hasEmbeddedCover(musicInfoF.getLocalPath())) {
                            adapter.getDatas().add(new CoverListAdapter.CoverBean(ArtworkFetcher.embeddedKey(musicInfoF), false, "embedded"));
                        }
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    // With a stored record but an empty URL, the default entry is checked only
                    // when the record reports no local file. The cover file is checked if present,
                    // and the embedded cover only when there is no cover file.
                    adapter.getDatas().add(new CoverListAdapter.CoverBean("defaultImg", !musicInfoF.isHasLocal(), "old"));
                    if (CoverListAdapter.hasCoverFile(musicInfoF.getLocalPath())) {
                        adapter.getDatas().add(new CoverListAdapter.CoverBean(ArtworkFetcher.coverFileKey(musicInfoF), true, "old"));
                    }
                    if (CoverListAdapter.hasEmbeddedCover(musicInfoF.getLocalPath())) {
                        adapter.getDatas().add(new CoverListAdapter.CoverBean(ArtworkFetcher.embeddedKey(musicInfoF), !CoverListAdapter.hasCoverFile(musicInfoF.getLocalPath()), "embedded"));
                    }
                    adapter.notifyDataSetChanged();
                })
                .map(coverComfromModels -> {
                    List<CoverListAdapter.CoverBean> coverBeans = new ArrayList<>();
                    for (CoverComfromModel coverComfromModel : coverComfromModels) {
                        String url = coverComfromModel.getUri();
                        if (musicInfo.isUselessUrl(url)) {
                            continue;
                        }
                        if (TextUtils.isEmpty(url) || isInvalidCover(url)) {
                            continue;
                        }
                        // Unlike the other path, each row takes its tag from the model's getBelong
                        // instead of a fixed "telrotra".
                        coverBeans.add(new CoverListAdapter.CoverBean(url,false,coverComfromModel.getBelong()));
                    }
                    return coverBeans;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(coverBeans -> {
                    // Same handling of results as in searchTelroTra: dialog, empty view, scrolling
                    // to the top and reporting the cover.
                    if (coverBeans.size() > 0) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                    adapter.addData(coverBeans);
                    if (coverBeans.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                    }
                    if (onCoverActionListener != null) {
                        onCoverActionListener.scrollToTop(0);
                    }
                    if (coverBeans.size() > 0 && onCoverActionListener != null) {
                        if (!TextUtils.isEmpty(musicInfo.getImgUrl())) {
                            onCoverActionListener.setCover(musicInfo.getImgUrl());
                        } else {
                            onCoverActionListener.setCover(musicInfo.getFetchId());
                        }
                    }
                }, Throwable::printStackTrace);
        disposable2 = Observable.timer(4L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * The dialog is created once, on first use, and reused; show is skipped while it is already
     * visible, so searches that run one after another do not stack dialogs.
     */
    public final void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = TipDialog.createLoadingDialog(getActivity(), getString(R.string.loading));
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }
}
