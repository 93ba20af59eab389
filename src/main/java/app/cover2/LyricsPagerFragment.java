/*
 * Hosts a ChildViewPager whose pages come from CustomLrcPagerAdapter, and fills it with lyrics
 * fetched through WeightMusicLrcFetchHelper for one MusicInfo and uuid. onActivityCreated takes
 * those two values from saved state or the fragment arguments, builds the adapter and starts
 * loadLocalLyrics. reloadLyrics instead clears the pager and adapter and fetches again into a new
 * adapter. Each fetch is a single RxJava chain held in subscription, which the next fetch or
 * onDestroy disposes. A loading dialog opens when the fragment becomes visible before any result
 * or error; it closes on a non-empty result, on completion or on error.
 */
package app.cover2;

import app.config.WeightMusicLrcFetchHelper;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.dialog.TipDialog;

import com.zalvira.music.R;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.ui.adapters.CustomLrcPagerAdapter;
import com.zalvira.music.ui.widgets.ChildViewPager;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import org.apache.log4j.Logger;

public class LyricsPagerFragment extends Fragment {

    private final static String UUID_KEY = "UUID";
    ChildViewPager lyricsPager;
    private Context context;
    private MusicInfo musicInfo;
    /**
     * Set to -1 by the constructor, so until setCurrentPage is called no page is flagged as
     * current in refreshPageFragment.
     */
    private int currentPage;
    CustomLrcPagerAdapter adapter;
    /**
     * Becomes true on the first result, even an empty one, or on an error; setUserVisibleHint only
     * opens the loading dialog while it is false.
     */
    private boolean loaded;
    private String uuid;
    /**
     * Created lazily on first use and reused for every later show and dismiss.
     */
    private Dialog loadingDialog;
    TextView emptyView;
    private static Logger log = Logger.getLogger(LyricsPagerFragment.class);
    private Disposable subscription;

    public LyricsPagerFragment() {
        currentPage = -1;
    }

    /**
     * The "MusicInfo" and UUID_KEY keys must match those read in onActivityCreated and written in
     * onSaveInstanceState.
     */
    public static LyricsPagerFragment newInstance(MusicInfo musicInfo, String uuid) {
        Bundle args = new Bundle();
        args.putParcelable("MusicInfo", musicInfo);
        args.putString(UUID_KEY, uuid);
        LyricsPagerFragment fragment = new LyricsPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void showLoadingDialog() {
        // Before onAttach there is no context to build the dialog with, so nothing is shown.
        if (context == null) return;
        if (loadingDialog == null) {
            loadingDialog = TipDialog.createLoadingDialog(context, getString(R.string.downloading));
        }
        if (!loadingDialog.isShowing())
            loadingDialog.show();
    }

    /**
     * Only changes which page refreshPageFragment reports as current; it does not move the pager.
     */
    public void setCurrentPage(int page) {
        this.currentPage = page;
    }

    public void refreshLyrics() {
        reloadLyrics();
    }

    /**
     * Disposes any running fetch first, so its remaining results are not delivered into the
     * adapter being replaced below.
     */
    public void reloadLyrics() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
        // The value from musicInfo.copyOf() goes to both the new adapter and the fetch, while
        // musicInfo itself stays the value written in onSaveInstanceState.
        MusicInfo info = musicInfo.copyOf();
        this.lyricsPager.removeAllViews();
        this.lyricsPager.removeAllViewsInLayout();
        if (this.adapter != null) {
            this.adapter.removeAll();
        }
        this.adapter = new CustomLrcPagerAdapter(this.getChildFragmentManager(), info, uuid);
        lyricsPager.setAdapter(adapter);
        // onLyricsLoaded runs on whatever thread the fetch emits on, before observeOn;
        // hideEmptyView, dismissLoadingDialog and appendDataAndRefresh run on the main thread
        // because they touch views.
        subscription = WeightMusicLrcFetchHelper.getInstance().init(info).toObservable()
                .doOnNext(lyrics -> onLyricsLoaded(lyrics))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(lyrics -> hideEmptyView(lyrics))
                .doOnComplete(()->dismissLoadingDialog())
                .subscribe(lyrics -> appendDataAndRefresh(lyrics), e -> onLoadError(e));
    }

    /**
     * Same chain shape as reloadLyrics, but it fetches for musicInfo itself and appends into the
     * existing adapter without clearing it.
     */
    public void loadLocalLyrics() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
        subscription = WeightMusicLrcFetchHelper.getInstance().init(musicInfo).toObservable()
                .doOnNext(lyrics -> onLocalLyricsLoaded(lyrics))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(lyrics -> hideEmptyViewOnLocalLoad(lyrics))
                .doOnComplete(()->dismissLocalLoadingDialog())
                .subscribe(lyrics -> appendLocalData(lyrics), e -> onLocalLoadError(e));
    }

    /**
     * Tells the page fragment at position its 1-based number, the page count and its lyric URL.
     * For example, position 0 of 3 pages passes 1 and 3. The flag is true only when position
     * equals currentPage. Pages whose fragment the adapter does not return are skipped.
     */
    private void refreshPageFragment(int position) {
        CustomLrcFragment fragment = (CustomLrcFragment) adapter.getFragment(position);
        String lrcUrl = adapter.getLrcUrl(position);
        if (fragment == null) {
            return;
        }

        if (position == currentPage) {
            fragment.onLrcDownloadProgress(true, position + 1, adapter.getCount(), lrcUrl);
        } else {
            fragment.onLrcDownloadProgress(false, position + 1, adapter.getCount(), lrcUrl);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Saved state wins over the arguments, so a recreated fragment uses the values written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            this.musicInfo = savedInstanceState.getParcelable("MusicInfo");
            uuid = savedInstanceState.getString(UUID_KEY);
        } else {
            this.musicInfo = getArguments().getParcelable("MusicInfo");
            uuid = getArguments().getString(UUID_KEY);
        }
        this.adapter = new CustomLrcPagerAdapter(this.getChildFragmentManager(), musicInfo, uuid);
        lyricsPager.setAdapter(adapter);
        // Runs on every activity creation, including after a restore, so the pages are always
        // fetched afresh.
        loadLocalLyrics();

    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lyrics_pager, container, false);
        lyricsPager = (ChildViewPager) view.findViewById(R.id.lyrics_pager);
        this.emptyView = (TextView) view.findViewById(R.id.empty_view);
        // Page selections that arrive before the adapter is built are ignored; afterwards, each
        // selected page is refreshed with its progress data.
        lyricsPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                CustomLrcPagerAdapter adapter = LyricsPagerFragment.this.adapter;
                if (adapter == null) {
                    return;
                }
                LyricsPagerFragment.this.refreshPageFragment(i);
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        // Disposing here keeps later emissions from reaching the views and adapter of a destroyed
        // fragment.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("MusicInfo", musicInfo);
        outState.putString(UUID_KEY, uuid);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The dialog is only opened if nothing has arrived yet; once loaded is true, becoming
        // visible again shows no dialog.
        if (isVisibleToUser && !loaded) {
            showLoadingDialog();
        }
    }

    /**
     * An empty result leaves the dialog open here, but still sets loaded; doOnComplete later
     * dismisses the dialog regardless.
     */
    private void onLyricsLoaded(List lyrics) throws Exception{
        if (loadingDialog != null && loadingDialog.isShowing()) {
            if (lyrics != null && lyrics.size() > 0) {
                loadingDialog.dismiss();
            }
        }
        loaded = true;
    }

    private void hideEmptyView(List lyrics) throws Exception{
        if (lyrics != null && lyrics.size() > 0) {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void dismissLoadingDialog() throws Exception{

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Empty results change nothing; otherwise the lines are appended and the page now on screen is
     * refreshed so its count and URL reflect the new data.
     */
    private void appendDataAndRefresh(List lyricsLines) throws Exception {
        if (lyricsLines.size() > 0) {
            if (adapter != null) {
                adapter.addDatas(lyricsLines);
            }
            refreshPageFragment(lyricsPager.getCurrentItem());
        }
    }

    /**
     * Marks loaded so the dialog is not reopened after a failure, and prints the stack trace
     * through the SDK helper.
     */
    private void onLoadError(Throwable e) throws Exception{
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loaded = true;
        HibyMusicSdk.printStackTrace(e);
    }

    private void onLocalLyricsLoaded(List lyrics) throws Exception {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            if (lyrics.size() > 0) {
                loadingDialog.dismiss();
            }
        }
        loaded = true;
    }

    private void hideEmptyViewOnLocalLoad(List lyrics) throws Exception {
        if (lyrics != null && lyrics.size() > 0) {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void dismissLocalLoadingDialog() throws Exception {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Uses adapter without a null check, relying on onActivityCreated having built it before
     * loadLocalLyrics started.
     */
    private void appendLocalData(List lyricsLines) throws Exception {
        if (lyricsLines.size() > 0) {
            adapter.addDatas(lyricsLines);
            refreshPageFragment(lyricsPager.getCurrentItem());
        }
    }

    /**
     * Same handling as onLoadError, for the chain started by loadLocalLyrics.
     */
    private void onLocalLoadError(Throwable e) throws Exception {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loaded = true;
        HibyMusicSdk.printStackTrace(e);
    }
}
