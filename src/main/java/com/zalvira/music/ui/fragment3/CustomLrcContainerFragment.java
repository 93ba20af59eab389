/*
 * Shows a pager of lyric candidates for one track. onActivityCreated restores the track and a
 * uuid, installs a CustomLrcPagerAdapter and calls loadLrc, which fills that adapter. reload
 * instead calls loadLrcWithCopy, which fetches for musicInfo.copyOf() and replaces the adapter. A
 * non-empty result hides the no-lyrics tip and closes the loading dialog. updatePage tells a page
 * fragment whether it is the applied one, its 1-based number and the page count.
 */
package com.zalvira.music.ui.fragment3;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.ui.adapters.CustomLrcPagerAdapter;
import com.zalvira.music.ui.widgets.ChildViewPager;

import shared.player.app.fetcher.LyricsFetcher;
import app.dialog.TipDialog;
import shared.player.app.ui.fragment.PageChangeListener;

import g.b.a.b.b_2;
import g.b.c.c_2;

import org.apache.log4j.Logger;

public class CustomLrcContainerFragment extends Fragment {
    public MusicInfo musicInfo;
    public static final String ARG_UUID = "UUID";
    public static final Logger LOG = Logger.getLogger(CustomLrcContainerFragment.class);
    /**
     * Key passed to every CustomLrcPagerAdapter created here, and saved and restored with the
     * track.
     */
    public String uuid;

    public ChildViewPager viewPager;
    public CustomLrcPagerAdapter pagerAdapter;
    public c_2 requestDisposable;
    public Dialog loadingDialog;
    public Context context;
    /**
     * Set after the first fetch result or error. Until then, becoming visible shows the loading
     * dialog.
     */
    public boolean hasLoaded;
    public TextView noLrcTip;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_of_custom_lrc, container, false);
        viewPager = (ChildViewPager) view.findViewById(R.id.lrc_viewPager);
        noLrcTip = (TextView) view.findViewById(R.id.tv_no_lrc_tip);
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        return view;
    }

    /**
     * Goes through loadLrcWithCopy, so the fetch runs against musicInfo.copyOf() rather than
     * musicInfo.
     */
    public void reload() {
        loadLrcWithCopy();


    }

    /**
     * Static accessors that give outside code the adapter and the private updatePage.
     */
    public static CustomLrcPagerAdapter getPagerAdapter(CustomLrcContainerFragment containerFragment) {
        return containerFragment.pagerAdapter;
    }

    public static void updatePage(CustomLrcContainerFragment containerFragment, int position) {
        containerFragment.updatePage(position);
    }

    /**
     * Does nothing before onAttach has stored a context. The dialog is created once and reused.
     */
    private void showLoadingDialog() {
        if(context == null) return;
        if (loadingDialog == null) {
            loadingDialog = TipDialog.createLoadingDialog(context, getString(R.string.listview_load_data));
        }

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    /**
     * Position of the applied page. At -1 no page index matches, so updatePage marks every page as
     * not applied.
     */
    public int currentPosition = -1;


    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !hasLoaded) {
            showLoadingDialog();
        }
    }

    /**
     * The first doOnNext runs before observeOn(b_2.a()) and sets hasLoaded even for an empty list,
     * while the tip view is touched only after observeOn. A non-empty result tears down the old
     * views and child fragments, builds a new adapter bound to musicNow, and refreshes the current
     * page. An empty result keeps the old pages.
     */
    public void loadLrcWithCopy() {
        MusicInfo musicNow = musicInfo.copyOf();
        requestDisposable = LyricsFetcher.getInstance().with(musicNow)
                .fetchLyrics()
                .doOnNext(models -> {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        if (models != null) {
                            if (models.size() > 0) loadingDialog.dismiss();
                        }

                    }
                    hasLoaded = true;

                })
                .observeOn(b_2.a())
                .doOnNext(models -> {
                    if (models != null) {
                        if (models.size() > 0) noLrcTip.setVisibility(View.GONE);
                    }


                })
                .doOnComplete(() -> {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                })
                .subscribe(models -> {
                    if (models.size() > 0) {
                        viewPager.removeAllViews();
                        viewPager.removeAllViewsInLayout();
                        getPagerAdapter(CustomLrcContainerFragment.this).clearFragments();
                        pagerAdapter = new CustomLrcPagerAdapter(getChildFragmentManager(), musicNow, uuid);
                        pagerAdapter.setData(models);
                        viewPager.setAdapter(pagerAdapter);
                        updatePage(viewPager.getCurrentItem());
                    }
                }, throwable -> {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    hasLoaded = true;
                    throwable.printStackTrace();
                });
    }

    /**
     * Same chain as loadLrcWithCopy, but it reuses the pagerAdapter set in onActivityCreated and
     * fetches for musicInfo itself. Its first doOnNext calls models.size() without a null check.
     */
    public void loadLrc() {
        requestDisposable = LyricsFetcher.getInstance().with(musicInfo)
                .fetchLyrics()
                .doOnNext(models -> {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        if (models.size() > 0) loadingDialog.dismiss();
                    }
                    hasLoaded = true;

                })
                .observeOn(b_2.a())
                .doOnNext(models -> {
                    if (models != null) {
                        if (models.size() > 0) noLrcTip.setVisibility(View.GONE);
                    }


                })
                .doOnComplete(() -> {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                })
                .subscribe(models -> {
                    if (models.size() > 0) {
                        pagerAdapter.setData(models);
                        updatePage(viewPager.getCurrentItem());
                    }
                }, throwable -> {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    hasLoaded = true;
                    throwable.printStackTrace();
                });
    }
    /**
     * The adapter is installed before loadLrc because loadLrc's subscriber calls
     * pagerAdapter.setData.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            musicInfo = savedInstanceState.getParcelable("MusicInfo");
            uuid = savedInstanceState.getString(ARG_UUID);
        } else {
            musicInfo = getArguments().getParcelable("MusicInfo");
            uuid = getArguments().getString(ARG_UUID);
        }
        pagerAdapter = new CustomLrcPagerAdapter(getChildFragmentManager(), musicInfo, uuid);
        viewPager.setAdapter(pagerAdapter);

        loadLrc();

    }

    @Override
    public void onDestroy() {
        // Disposing the request keeps late results from touching the pager after destruction.
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
            requestDisposable = null;
        }
        super.onDestroy();
    }

    /**
     * Returns early when the adapter has no fragment for that position. Example: position 0,
     * currentPosition 0 and 3 pages gives updateApplyState(true, 1, 3, key), where key is that
     * page's lrc key, not the field uuid.
     */
    private void updatePage(int position) {
        CustomLrcFragment fragment = (CustomLrcFragment) pagerAdapter.getFragment(position);
        String uuid = pagerAdapter.getLrcKey(position);
        if (fragment == null) return;
        if (position == currentPosition) {
            fragment.updateApplyState(true, position + 1, pagerAdapter.getCount(), uuid);
        } else {
            fragment.updateApplyState(false, position + 1, pagerAdapter.getCount(), uuid);
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("MusicInfo", musicInfo);
        outState.putString(ARG_UUID, uuid);
    }

    /**
     * Stores the track and uuid under the keys that onActivityCreated reads back.
     */
    public static CustomLrcContainerFragment newInstance(MusicInfo info, String uuid) {
        Bundle args = new Bundle();
        args.putParcelable("MusicInfo", info);
        args.putString(ARG_UUID, uuid);
        CustomLrcContainerFragment fragment = new CustomLrcContainerFragment();
        fragment.setArguments(args);
        return fragment;
    }

}
