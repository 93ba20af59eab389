/*
 * Shows a scrolling list of ArtistInfo2 tracks supplied by a StreamListPresenter and marks the row
 * that is currently playing. The presenter pushes data and state in through showAlbums, clearData,
 * setLoading, showPage and setCurrentUuid, while the fragment sends clicks, pull-to-refresh and
 * scroll-to-bottom events back to it. Each row binds its title, subtitle and an Emby thumbnail
 * loaded with Glide. A row counts as playing when the uri part of the player's current audio uuid
 * matches that item's stream URL. onAttach must set hostActivity before onCreateView, which builds
 * the presenter, adapter and player listener; onDestroyView unregisters that listener.
 */
package app.library.ui;

import app.emby.EmbyApiClient;
import com.bumptech.glide.Glide;
import app.model2.ArtistInfo2;
import app.album.AlbumListContract;
import app.album.StreamListPresenter;
import adapter.BaseRecyclerAdapter2;
import adapter.BaseRecyclerAdapter3;
import app.recycler.ViewHolder2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;
import com.zalvira.music.ui.fragment.PlayerStateAdapter;
import com.zalvira.music.ui.widgets.PlayPositioningView;

import java.util.ArrayList;
import java.util.List;

public class SongListFragment extends BaseLoadingFragment implements AlbumListContract.AlbumListView {

    /**
     * Grows with each showAlbums call and is emptied by clearData; it is handed to the adapter
     * when the adapter is built, and every change to it is followed by notifyDataSetChanged.
     */
    public List<ArtistInfo2> songs=new ArrayList<>();
    public BaseRecyclerAdapter2<ArtistInfo2> adapter;
    public AlbumListContract presenter;
    /**
     * -1 means no playing row is known yet; set while binding a matching row, and reset by
     * clearData and setCurrentUuid.
     */
    public int playingPosition = -1;
    /**
     * Uuid string from setCurrentUuid; while it is null, every row's loading bar is hidden. Player
     * errors, UP audio start and onDestroyView clear it.
     */
    public String currentUri;
    public PlayerStateAdapter playHelper;
    public Activity hostActivity;
    public SwipeRefreshLayout refreshLayout;
    public View rootView;
    public TextView actionButton;
    public TextView countView;
    @Override
    public boolean isBatchModeActive() {
        // True only while the fragment is added; showAlbums and clearData still change songs but
        // skip all view work when this is false.
        if (!isAdded()) return false;
        return true;
    }

    /**
     * Sets the title's play or pause animation and returns true when the item is the player's
     * current track, and clears the animation for any other track; when there is no player, no
     * audio or no item, it returns false and leaves the title as it is.
     */
    private static boolean isCurrentPlaying(Context context, TextView curImg, ArtistInfo2 streamFileInfo2) {
        IPlayer curPlayer = PlayerManager.getInstance().currentPlayer();
        if (curPlayer == null) return false;
        AudioInfo audioInfo = curPlayer.currentPlayingAudio();
        if (audioInfo == null || streamFileInfo2 == null){
            return false;
        }else if(isSameTrack(audioInfo, streamFileInfo2)){
            AnimationTool.setCurPlayAnimation(context, curImg, PlayerManager.getInstance().currentPlayer().isPlaying() ? MediaPlayer.PlayerState.PLAYING : MediaPlayer.PlayerState.PAUSE, true);
            return true;
        }else{
            AnimationTool.setCurPlayNoImg(curImg);
        }
        return false;
    }

    /**
     * Compares the pref_songorderset string resource with the order_set_* strings and picks the
     * matching icon and label; any value that matches none of them gets the random icon with the
     * play_all text.
     */
    private void updateHeaderIcon() {
        // 按播放顺序设置，icon与文字按下面定义关系进行变化：
        ImageView mModeIcon = rootView.findViewById(R.id.iv_random_play_icon);
        TextView mModeText = rootView.findViewById(R.id.tv_random_play);
        String str = getResources().getString(R.string.pref_songorderset);
        if (str.equals(getResources().getString(R.string.order_set_direct))) {
            SkinManager.getInstance().setSrc(mModeIcon, R.drawable.order_play_direct_selector);
            mModeText.setText(getResources().getString(R.string.order_play_direct));
        } else if (str.equals(getResources().getString(R.string.order_set_repeat))) {
            SkinManager.getInstance().setSrc(mModeIcon, R.drawable.order_repeat_play_selector);
            mModeText.setText(getResources().getString(R.string.order_play_single));
        } else if (str.equals(getResources().getString(R.string.order_set_random))) {
            SkinManager.getInstance().setSrc(mModeIcon, R.drawable.order_random_play_normal);
            mModeText.setText(getResources().getString(R.string.state_play_random));
        } else if (str.equals(getResources().getString(R.string.order_set_repeat))) {
            SkinManager.getInstance().setSrc(mModeIcon, R.drawable.order_repeat_play_selector);
            mModeText.setText(getResources().getString(R.string.order_play_single));
        } else {
            SkinManager.getInstance().setSrc(mModeIcon, R.drawable.order_random_play_normal);
            mModeText.setText(getResources().getString(R.string.play_all));
        }
    }

    /**
     * Shows a row's loading bar only when that row is not marked playing and its path equals the
     * uri part of the current uuid; if either marker is missing, the bar keeps its visibility.
     */
    private static void refreshProgressBar(boolean isPlaying, ProgressBar mBar, String songPath, String mCurrentUri) {

        if (mCurrentUri == null) {
            if (mBar != null) mBar.setVisibility(ProgressBar.GONE);
            return;
        }
        // 取出uuid中uri部分
        int st = mCurrentUri.indexOf("][uri=");
        if (st == -1) return;
        int ed = mCurrentUri.indexOf("][startLocation=", st);
        if (ed == -1) return;
        // The 6 skips the characters of "][uri="; for "[id=1][uri=/a.flac][startLocation=0" the
        // result is "/a.flac".
        String filePath = mCurrentUri.substring(st + 6, ed);
        if (mBar != null) {
            if (isPlaying || !filePath.equals(songPath)) {
                mBar.setVisibility(ProgressBar.GONE);
            } else {
                mBar.setVisibility(ProgressBar.VISIBLE);
            }
        }
    }

    /**
     * Cuts the uri part out of the current audio's uuid the same way refreshProgressBar does, then
     * compares it case-insensitively with the item's stream URL; any exception is printed and
     * counts as no match.
     */
    private static boolean isSameTrack(AudioInfo mCurAudio, ArtistInfo2 fileInfo2) {
        try {
            // While a TelroTra session is active, no row is ever treated as the current track.
            if (PlayerManager.getInstance().isTelroTra()) return false;

            String curUuid = mCurAudio.uuid();
            if(curUuid == null) return false;
            // 取出uuid中uri部分，与该曲目的流地址比较
            int startIndex = curUuid.indexOf("][uri=");
            if (startIndex == -1) return false;
            int stopIndex = curUuid.indexOf("][startLocation=", startIndex);
            if (stopIndex == -1) return false;
            curUuid = curUuid.substring(startIndex + 6, stopIndex);

            // A null stream URL would throw here; the catch below turns it into false.
            if (EmbyApiClient.getInstance().getItemStreamUrl(fileInfo2).equalsIgnoreCase(curUuid)) {
                return true;
            }
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return false;
    }

    private void onShuffleClick(View view) {
        presenter.shuffleAll();
    }

    private void onRandomPlayClick(View view) {
        presenter.playByRandomMode();
    }

    private void onRefreshRequested() {
        presenter.refreshData();
    }

    private void scrollToPlayingItem(RecyclerView listView, View view) {
        // Uses whatever playingPosition the last row bind left behind.
        listView.scrollToPosition(playingPosition);
    }

    private void updateCountText(int count){
        if(countView!=null){
            // Fills the select_file_num format string with the count, so that resource must take
            // one integer argument.
            countView.setText(String.format(getResources().getString(R.string.select_file_num), count));
        }
    }

    @Override
    public void showAlbums(List<ArtistInfo2> artistInfos) {
        // Appends rather than replaces, so pages loaded after onListViewScrolledBottom add up
        // until clearData.
        songs.addAll(artistInfos);
        if (!isBatchModeActive()) return;
        updateCountText(songs.size());
        adapter.notifyDataSetChanged();
        // The header shows only when there is data, and content_layout shows only when there is
        // none.
        rootView.findViewById(R.id.common_list_header_layout).setVisibility(!adapter.getDatas().isEmpty() ?View.VISIBLE: View.GONE);
        rootView.findViewById(R.id.content_layout).setVisibility(adapter.getDatas().isEmpty() ?View.VISIBLE: View.GONE);
    }

    @Override
    public void setSelectionCount(int count) {
    }

    public void initViews(View rootView) {
        if (rootView == null) return;

        // The presenter is created and attached before any listener below can call into it.
        presenter=new StreamListPresenter();
        presenter.attach(this,getActivity());

        // Assigned through the class name, so it is a static field: the view created most recently
        // sets it for every instance.
        BaseLoadingFragment.mBar = rootView.findViewById(R.id.baseloading_progress_bar);
        View headerActionView = rootView.findViewById(R.id.common_list_header_layout);
        headerActionView.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the batch button's space in the header layout.
        headerActionView.findViewById(R.id.btn_batch).setVisibility(View.INVISIBLE);

        View shuffleButton = rootView.findViewById(R.id.btn_random_play_all_view);
        SkinManager.getInstance().applyCustomColor(shuffleButton,false);
        shuffleButton.setOnClickListener(v->onShuffleClick(v));

        actionButton = headerActionView.findViewById(R.id.tv_play_mode);
        actionButton.setOnClickListener(v->onRandomPlayClick(v));

        countView = rootView.findViewById(R.id.tv_track_count);
        refreshLayout=rootView.findViewById(R.id.fileListRefresh);
        refreshLayout.setOnRefreshListener(()->onRefreshRequested());

        setupRecyclerView(rootView);

        // Created once per view. register here is paired with unregister in
        // onDestroyView.
        if (playHelper == null) {
            // PlayerStateAdapter takes the adapter, so setupRecyclerView must run first; both
            // callbacks clear currentUri so the rows' loading bars hide.
            playHelper = new PlayerStateAdapter(hostActivity, adapter, new PlayerStateAdapter.PlayerEventListener() {
                @Override
                public void onError() {
                    currentUri = null;
                }

                @Override
                public void onUPAudioStart() {
                    currentUri = null;
                }
            });
        }
        playHelper.registerListener();
        updateHeaderIcon();
        // Hides the header that was just made visible; it comes back once showAlbums or clearData
        // finds data.
        rootView.findViewById(R.id.common_list_header_layout).setVisibility(View.GONE);
        rootView.findViewById(R.id.content_layout).setVisibility(View.VISIBLE);

        View fileListNodataView = rootView.findViewById(R.id.file_list_no_data_hint);
        if (fileListNodataView != null) fileListNodataView.setVisibility(View.GONE);
    }

    public final void setupRecyclerView(View rootView){
        RecyclerView music_list_view = rootView.findViewById(R.id.artist_info_list_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity, RecyclerView.VERTICAL, false);
        music_list_view.setLayoutManager(layoutManager);

        int itemUi;
        // Uses the same small-layout check as onCreateView, so the row layout matches the screen
        // layout.
        if (Util.checkIsUserLandScreenSmallLayout(hostActivity)) {
            itemUi = R.layout.file_list_item_small;
        } else {
            itemUi = R.layout.file_list_item;
        }

        adapter = new BaseRecyclerAdapter2<ArtistInfo2>(hostActivity, itemUi, songs) {

            @Override
            public void convert(ViewHolder2 viewHolder2, ArtistInfo2 streamFileInfo2, int position) {
                viewHolder2.setText2(R.id.title, streamFileInfo2.getName());
                viewHolder2.setText2(R.id.sub_title, streamFileInfo2.getSubTitle());

                Glide.with(hostActivity).load(EmbyApiClient.getInstance().getPrimaryImageUrl(streamFileInfo2.getId())).placeholder(SkinManager.getInstance().getDrawable2(R.drawable.image_default)).into((ImageView) viewHolder2.findView(R.id.thumbnail));

                // Must run before refreshProgressBar, whose visibility depends on this result.
                boolean isPlaying = isCurrentPlaying(hostActivity, (TextView) viewHolder2.findView(R.id.title), streamFileInfo2);

                refreshProgressBar(isPlaying, (ProgressBar) viewHolder2.findView(R.id.file_rate_loading), streamFileInfo2.getPath(), currentUri);

                // Only rows being bound update this, and a non-matching row never resets it, so it
                // can point at a row bound earlier.
                if (isPlaying) {
                    playingPosition = position;
                }

                // The position is captured when the row is bound and passed to the presenter as
                // the option index.
                viewHolder2.setOnClickListener2(R.id.more_options, v -> onOptionClick(position, v));
            }
            private void onOptionClick(int index, View view) {
                if (presenter != null) {
                    presenter.onClickOptionButton(view, index);
                }
            }
        };

        adapter.setOnItemClickListener(new BaseRecyclerAdapter3.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The presenter gets null for the first argument and 0 for the last; only the view
                // and position come from the click.
                presenter.onItemClick(null,view,position,0);
            }
        });

        music_list_view.setAdapter(adapter);

        PlayPositioningView view = rootView.findViewById(R.id.order_btn);
        view.setOnClickListener(v ->scrollToPlayingItem(music_list_view,v));

        // setOnScrollListener fills the single legacy slot and addOnScrollListener below adds a
        // second listener; both are called, the first passing scroll state to the positioning
        // button.
        music_list_view.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                view.onScrollStateChanged(null, scrollState);
            }
        });
        music_list_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isSlidingUpward = false;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Positive dy means the content moved toward the end of the list; a zero dy counts
                // as not upward.
                if (dy > 0) {
                    isSlidingUpward = true;// 上移
                } else {
                    isSlidingUpward = false;// 下移
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager2 = recyclerView.getLayoutManager();
                    if (layoutManager2 instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager2;
                        //获取最后一个完全显示的itemPosition
                        int lastItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                        int itemCount = linearLayoutManager.getItemCount();
                        // 判断是否滑动到了最后一个item，并且是向上滑动
                        if (lastItemPosition == (itemCount - 1) && isSlidingUpward) {
                            //加载更多
                            if (presenter != null) {
                                presenter.onListViewScrolledBottom();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Assumes refreshLayout is set; setLoading checks that before posting this.
     */
    public final void setRefreshingUi(boolean isRefresh){
        refreshLayout.setRefreshing(isRefresh);
    }

    @Override
    public void setLoading(boolean isLoading) {
        if (refreshLayout != null) {
            // Routed through SydaVikApplication.runOnUiThread because it touches the refresh view.
            SydaVikApplication.runOnUiThread(()->setRefreshingUi(isLoading));
        }
    }

    @Override
    public void showPage(int arg0) {
        if (actionButton != null) {
            // TextView.setText(int) treats the value as a string resource id, so the presenter
            // must pass a resource id, not a number to show.
            actionButton.setText(arg0);
        }
    }

    @Override
    public void updateUI() {
    }

    @Override
    public void clearData() {
        // Cleared before the isAdded check, so the data is emptied even when the views are not
        // touched.
        songs.clear();
        if (!isBatchModeActive()) return;

        updateCountText(songs.size());
        playingPosition = -1;
        if(adapter!=null){
            adapter.notifyDataSetChanged();
            rootView.findViewById(R.id.common_list_header_layout).setVisibility(!adapter.getDatas().isEmpty() ?View.VISIBLE: View.GONE);
            rootView.findViewById(R.id.content_layout).setVisibility(adapter.getDatas().isEmpty() ?View.VISIBLE: View.GONE);
        }
    }

    @Override
    public BatchModeTool getBatchModeControl() {
        if (presenter != null) {
            return presenter.getBatchModeControl();
        }
        return null;
    }

    @Override
    public void lazyFetchData() {
        super.lazyFetchData();
        if (presenter != null) {
            presenter.updateDatas();
        }
    }
    @Override
    public List<ArtistInfo2> getAlbums() {
        // Returns the adapter's list, not songs directly, and fails if the adapter has not been
        // built.
        return adapter.getDatas();
    }

    @Override
    public void hideContent() {

    }

    @Override
    public void showContent() {
        // Empties the adapter's data rather than making any view visible.
        adapter.clearData();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void setBatchCheckBox(CheckBox view) {
        // Flips the check, then toggles visibility so the box is shown after the change.
        view.setChecked(!view.isChecked());
        view.setVisibility(View.INVISIBLE);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void setCurrentUuid(String uuid) {
        // Resets playingPosition and rebinds every row so the playing mark and loading bars are
        // worked out again against the new uuid.
        this.currentUri=uuid;
        playingPosition=-1;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored here because onCreateView, setupRecyclerView and the row binder all need the
        // activity before the view exists.
        hostActivity = activity;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The small layout is used when Util reports a small landscape screen; initViews then
        // fills in either layout.
        if (Util.checkIsUserLandScreenSmallLayout(hostActivity)) {
            rootView = inflater.inflate(R.layout.play_list_show_fragment_small, container, false);
        } else {
            rootView = inflater.inflate(R.layout.play_list_show_fragment, container, false);
        }

        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            // The presenter lives until onDestroy, longer than the view that onDestroyView tears
            // down.
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (playHelper != null) {
            // Pairs with registerListener in initViews; clearing playHelper makes the next
            // initViews build a new one.
            playHelper.unregisterListener();
            playHelper = null;
            currentUri = null;
        }

        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (presenter != null) {
            presenter.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Tells the presenter it is visible again before the base class resumes.
        onHiddenChanged(false);
        super.onResume();
    }

    @Override
    public void onStart() {
        if (presenter != null) {
            // The presenter is started before the base class's onStart runs.
            presenter.onStart();
        }
        super.onStart();
    }
}
