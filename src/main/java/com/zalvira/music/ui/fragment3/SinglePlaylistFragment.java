/*
 * Shows one playlist's songs in an indexable list and serves as the view side of a presenter pair.
 * The presenter loads data for the current source type and hands it back through onPlaylistLoaded,
 * and the fragment forwards item clicks, long clicks, option taps, play-all and batch-mode taps
 * back to it. Delete requests arrive as local broadcasts: DeleteReceiver stores flags and
 * positions in fields and posts a message code to handler. deleteSingleSong, deleteSelectedSongs
 * and refreshAfterRemove then read those fields and reset them through resetDeleteState.
 * Play-state listening is added in onResume and removed in onPause and on orientation changes.
 */
package com.zalvira.music.ui.fragment3;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalvira.music.Presenter.SinglePlaylistFragmentPresenter;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.PlaylistItem;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.sortlistview.SideBar;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.LimitListViewLoadImageTool;
import com.zalvira.music.ui.fragment.BaseFragment;
import com.zalvira.music.ui.widgets.PlayPositioningView;
import com.zalvira.music.ui.widgets.indexable.IndexableListView;

import com.zalvira.music.skinloader.SkinManager;
import app.music.common.ui.adapter.PlaylistAdapter;
import app.music.common.ui.fragment.PlayPositioningClickListener;
import app.music.common.ui.fragment.DeleteHandler;
import app.contract.PlaylistPresenter;
import d.n.a.b.g_2;

import java.util.ArrayList;

public class SinglePlaylistFragment extends BaseFragment implements PlaylistPresenter.PlaylistView {

    private Activity mActivity;
    private View rootView;
    private IndexableListView listView;
    private View headView;
    private View topLayout;
    /**
     * Captured once at the end of bindViews, after the non-TV visibility change, so
     * getTopVisibility reports that initial state and not later setTopVisibility calls.
     */
    private int topVisibility;

    private SideBar sideBar;
    private PlaylistAdapter adapter;
    private ProgressBar mBar;
    private TextView songCountText;
    private ImageView playButton;
    private ImageView batchModeButton;
    private View bottomView;
    private PlaylistPresenter presenter;
    private MediaList<PlaylistItem> playlist;
    private PlayPositioningView positioningView;
    /**
     * Written by loadVisibleImages as the index of the first visible row when it walks the visible
     * rows.
     */
    private int firstVisiblePosition = 0;
    /** 用于记录第一个可见条目的顶部偏移 */
    private int topOffset = 0;

    /**
     * Message codes sent to handler through msg.what: 2 removes one row, 3 removes several
     * selected rows, 4 is a source deletion.
     */
    private final int modeFirst = 2;
    private final int modeSecond = 3;
    private final int modeThird = 4;
    /**
     * -1 means no pending single removal, and deleteSingleSong does nothing while it holds -1.
     */
    int deletePosition = -1;
    /**
     * Replaced by the list from each delete broadcast, so it may become null; deleteSelectedSongs
     * checks for null before using it.
     */
    ArrayList<Integer> selectedPositions = new ArrayList<Integer>();
    /**
     * Set only for source deletions (code 4), and refreshAfterRemove acts only while this list is
     * non-empty.
     */
    ArrayList<Integer> deletePositions = new ArrayList<Integer>();
    boolean removeSingle = false;
    boolean deleteSource = false;
    private DeleteReceiver deleteReceiver;
    private final String deleteAction = "com.zalvira.music.delete.db.my";
    // 标记数据的来源
    private int sourceType = 3;
    /**
     * Starts at -1 so the first configuration change always counts as an orientation change.
     */
    private int orientation = -1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only a real orientation change drops the play-state and scan-file listeners; onResume
        // re-adds the play-state listener.
        if(orientation!=newConfig.orientation){
            orientation=newConfig.orientation;
            removePlayStateListener();
            presenter.removeScanFileListener();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_allsong_3_layout, container, false);
        // The presenter is created once per fragment instance and kept when the view is recreated.
        if (presenter == null) {
            presenter = new SinglePlaylistFragmentPresenter();
        }
        bindViews(rootView);
        // The presenter gets this view, the activity and the source type before any reload is
        // requested.
        presenter.getView(this, getActivity(), sourceType);
        if (sourceType != 0 && presenter != null) {
            //更新数据源
            presenter.updateDataSource(sourceType);
        }
        //注册一个删除的广播接收器
        if (deleteReceiver == null) {
            // Registered only when no receiver exists, so recreating the view does not add a
            // second receiver.
            registerDeleteReceiver();
        }
        return rootView;

    }

    @Override
    public void onDestroy() {
        // Nulled after unregistering, so the receiver is unregistered only once.
        if (deleteReceiver != null) {
            // 注销广播接收器
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(deleteReceiver);
            deleteReceiver = null;
        }

        // The presenter is released only after the receiver is gone, so no broadcast can reach a
        // destroyed presenter through this fragment.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Only the scan listener is dropped with the view; the presenter itself lives on until
        // onDestroy.
        presenter.removeScanFileListener();
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (presenter != null) {
            presenter.onHiddenChanged(hidden);
        }
        if (!hidden) {
            // The play-all button's skin is reapplied each time the fragment becomes visible
            // again.
            applySkin();
        }

    }

    @Override
    public void onPause() {
        removePlayStateListener();
        super.onPause();
    }

    @Override
    public void onResume() {

        // adapter is null until onCreateView has run; once it exists, the play-state listener
        // removed in onPause is re-added and the list redrawn on the UI thread.
        if (adapter != null) {
            adapter.addPlayStateListener();
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
        // Reloads on every resume for a non-zero source type, so changes made elsewhere while
        // paused are picked up.
        if (sourceType != 0 && presenter != null) {
            presenter.updateDataSource(sourceType);
        }
        super.onResume();
    }

    @Override
    public void updateUI() {
        // Assumes bindViews has already created the adapter.
        adapter.notifyDataSetChanged();
    }

    public void bindViews(View rootView) {
        if (rootView == null) {
            return;
        }
        //批量选择模式的头部和底部布局
        headView = rootView.findViewById(R.id.container_selector_head);
        bottomView = rootView.findViewById(R.id.container_selector_bottom);
        listView = (IndexableListView) rootView.findViewById(R.id.mlistview);
        listView.setFastScrollEnabled(false);
        mBar = (ProgressBar) rootView.findViewById(R.id.a_progressbar);
        sideBar = (SideBar) rootView.findViewById(R.id.sidrbar);
        TextView dialog = (TextView) rootView.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        // The adapter starts with no playlist; onPlaylistLoaded supplies it later.
        adapter = new PlaylistAdapter(mActivity, null, this);
        topLayout = rootView.findViewById(R.id.layout_widget_listview_top);
        // On TV builds the top bar keeps whatever visibility the layout gives it.
        if(!Util.checkAppIsProductTV()){
            topLayout.setVisibility(View.VISIBLE);
        }
        playButton = (ImageView) rootView.findViewById(R.id.widget_listview_top_play_button);
        SkinManager.getInstance().applyCustomColor(playButton, false);
        batchModeButton = (ImageView) rootView.findViewById(R.id.widget_listview_top_batchmode_button);
        songCountText = (TextView) rootView.findViewById(R.id.widget_listview_top_play_songcount);
        ImageView changeShowButton = (ImageView) rootView.findViewById(R.id.widget_listview_top_change_show_button);
        changeShowButton.setVisibility(View.GONE);
        positioningView = (PlayPositioningView) rootView.findViewById(R.id.iv_play_positioning);
        positioningView.setOnClickListener(new PlayPositioningClickListener(this));
        //设置listview
        bindListView();

        bindTopButtons();
        // topLayout is looked up again so the saved visibility includes the non-TV change made
        // above.
        topLayout = rootView.findViewById(R.id.layout_widget_listview_top);
        if (topLayout != null) {
            topVisibility =topLayout.getVisibility();
        }
    }

    @Override
    public boolean isViewAdded() {
        return isAdded();
    }

    @Override
    public void onPlaylistLoaded(MediaList<PlaylistItem> playlist) {
        //保存获取到的数据
        this.playlist = playlist;
        if (!isViewAdded()) {
            return;
        }
        // View changes are posted to the UI thread so they run there whatever thread calls this
        // method.
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mBar.setVisibility(View.GONE);
                adapter.setPlaylist(SinglePlaylistFragment.this.playlist);
                //设置歌曲的数量
                showSongCount(adapter.getCount());
            }
        });

    }

    @Override
    public void setLoadingItem(String loadingItem) {
        adapter.setLoadingItem(loadingItem);
    }

    @Override
    public void setTopVisibility(int visibility) {

        if (topLayout != null) {
            topLayout.setVisibility(visibility);
        }
    }

    @Override
    public int getTopVisibility() {
        return topVisibility;
    }

    @Override
    public void selectPosition(int section) {
        if (listView != null) {
            listView.setSelection(section);
        }
    }

    @Override
    public View getHeadView() {
        return headView;
    }

    @Override
    public View getBottomView() {
        return bottomView;
    }


    @Override
    public BatchModeTool getBatchModeControl() {
        BatchModeTool batchModeControl = null;
        if (presenter != null) {
            batchModeControl = presenter.getBatchModeControl();
        }
        return batchModeControl;
    }

    @Override
    public SideBar getSideBar() {
        return sideBar;
    }

    @Override
    public void clearPlaylist() {
        // The cast picks the setPlaylist overload that takes a MediaList.
        adapter.setPlaylist((MediaList<PlaylistItem>) null);
    }

    @Override
    public void applySkin() {
    	SkinManager
        .getInstance().setSrc(playButton, R.drawable.skin_selector_list_btn_playall);
    }

    @Override
    public int getPositionForSection(int section, Playlist currentPlaylist, boolean flag) {
        return BaseFragment.getPositionForSection(section, this.playlist);
    }


    private void bindListView() {
        if (adapter != null) {
            listView.setAdapter(adapter);
            adapter.setOnOptionClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The option button's tag must hold an Integer row position, or this cast
                    // throws.
                    int position = (Integer) v.getTag();
                    presenter.onClickOptionButton(v, position);
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    presenter.onItemClick(parent, view, position, id);
                }
            });

            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    //批量模式的底部栏显示时不处理
                    if ((bottomView != null) && bottomView.isShown()) {
                        return false;
                    } else {
                        //其他情况长按
                        presenter.onItemLongClick(parent, view, position, id);
                        return true;
                    }

                }
            });
            //滚动停止的时候才开始加载图片
            LimitListViewLoadImageTool limitImage = new LimitListViewLoadImageTool();
            limitImage.limit(listView, getContext());
            limitImage.setLimitLoaderImageListener(adapter);
            limitImage.setOnScrollListener(positioningView);
        }
    }

    /** 播放全部按钮和批量模式按钮 */
    private void bindTopButtons() {
        playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 播放全部按钮
                presenter.onClickPlayAllButton();
            }
        });
        batchModeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                presenter.onClickBatchModelButton();
            }
        });
    }

    /** 滚动列表到正在播放的歌曲 */
    private void moveToPlaySelection() {
        // The presenter returns -1 when there is nothing to scroll to. The preference
        // "find_play_music_mode" defaults to 2, which jumps straight to the row; 1 or any other
        // value scrolls smoothly.
        int position = presenter.moveToPlaySelection(listView.getFirstVisiblePosition(),
                listView.getLastVisiblePosition(), RecorderL.Move_To_Position_Type.ListView);
        if (position == -1) {
            return;
        }
        int mode = ShareprefenceTool.getInstance().getIntShareprefence("find_play_music_mode", mActivity, 2);
        if (1 == mode) {
            listView.smoothScrollToPosition(position);
        } else if (2 == mode) {
            listView.setSelection(position);
        } else {
            listView.smoothScrollToPosition(position);
        }
    }

    /** 供播放定位按钮的点击监听调用 */
    public static void moveToPlaySelection(SinglePlaylistFragment fragment) {
        fragment.moveToPlaySelection();
    }

    private void showSongCount(int numbers) {
        // The count fills the format string total_, so 25 songs formats that string with 25.
        String text = String.format(getResources().getString(R.string.total_), numbers);
        songCountText.setText(text);
    }


    @Override
    public void toggleCheckBox(CheckBox checkBox) {
        // The box is also forced visible, so a hidden checkbox shows as soon as it is toggled.
        checkBox.setChecked(!checkBox.isChecked());
        checkBox.setVisibility(View.VISIBLE);
    }


    public void loadVisibleImages(AbsListView view) {
        if (playlist == null) {
            return;
        }
        // 获得当前的第一个条目
        firstVisiblePosition = view.getFirstVisiblePosition();
        // 结束减去开始
        int visibleCount = view.getLastVisiblePosition() - firstVisiblePosition;
        if (view.getChildAt(0) != null) {
            topOffset = view.getChildAt(0).getTop();
        } else {
            topOffset = 0;
        }
        for (int i = 0; i < visibleCount + 1; i++) {

            ImageView item = (ImageView) view.getChildAt(i).findViewById(R.id.listview_item_image);

            String path = playlist.get(firstVisiblePosition + i).path();
            if ((path != null) && !path.equals("") && !path.startsWith("[common]")) {
                g_2.g().a("audio-meta-file://" + path, item);
            } else {
                item.setImageDrawable(adapter.getDefaultCover());
            }
        }
    }


    /**
     * 接收器：接收是否删除单条/多条/源，position位置
     */
    class DeleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 获取广播发来的操作说明
            Bundle bundle = intent.getExtras();
            //是否移除单个
            removeSingle = bundle.getBoolean("single");
            // 获取移除的item位置
            deletePosition = bundle.getInt("position");
            //是否移除源
            deleteSource = bundle.getBoolean("isSource");
            // 获取需移除的多个item位置
            ArrayList<Integer> tempArr = bundle
                    .<Integer>getIntegerArrayList("setPosition");
            System.out.println("isRemoveSigle==" + removeSingle);
            System.out.println("deletePosition==" + deletePosition);
            System.out.println("isDeleteSource==" + deleteSource);
            // Both selectedPositions and, for source deletions, deletePositions end up holding the
            // same list object from the broadcast.
            selectedPositions = tempArr;
            //如果是删除源
            if (deleteSource) {
                deletePositions = tempArr;
                Message msg = new Message();
                msg.what = modeThird;
                handler.sendMessage(msg);
            } else {
                if (removeSingle) {
                    //仅仅删除某条数据
                    Message msg = new Message();
                    msg.what = modeFirst;
                    handler.sendMessage(msg);
                } else {
                    //否则做删除多个的处理
                    Message msg = new Message();
                    msg.what = modeSecond;
                    handler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Both lists are cleared in place, so when they share the broadcast list, clearing one empties
     * the other as well.
     */
    private void resetDeleteState() {
        //删除后恢复删除位置、删除模式和选择位置的初始值
        deletePosition = -1;
        removeSingle = false;
        deleteSource = false;
        //保存被选择的位置
        selectedPositions.clear();
        //删除的位置
        deletePositions.clear();
    }

    /**
     * Created with this fragment; DeleteReceiver posts its message codes here.
     */
    public Handler handler = new DeleteHandler(this);


	public void refreshAfterRemove() {
        // Acts only after a source-deletion broadcast has filled deletePositions.
        if ((deletePositions != null) && (deletePositions.size() > 0)) {
            resetDeleteState();
            //刷新界面
            adapter.notifyDataSetChanged();
        }

    }

    // 注册删除广播接收器
    public void registerDeleteReceiver() {
        // Registered through LocalBroadcastManager, so only in-app broadcasts with deleteAction
        // reach this receiver.
        deleteReceiver = new DeleteReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(deleteAction);
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(deleteReceiver, filter);
    }

    public void deleteSelectedSongs() {
        //删除多个
        if ((selectedPositions != null) && (selectedPositions.size() > 0)) {
            if ((adapter.getPlaylist() != null) && (adapter.getPlaylist().size() > 0)) {
                if (adapter.getPlaylist().size() > selectedPositions.size()) {
                    adapter.getPlaylist().removeAllByIndex(selectedPositions);
                    adapter.notifyDataSetChanged();
                    resetDeleteState();
                } else {
                    //删除全部歌曲时清除当前播放列表和播放状态
                    SydaVik sm = SydaVik.getInstance();
                    if (sm != null) {
                        Playlist playlist = sm.getCurrentPlayingList();
                        if (playlist != null) {
                            playlist.clear();
                            playlist.clearPlayedState();
                            PlayerManager.getInstance().currentPlayer().clear();
                        }
                    }
                    adapter.getPlaylist().removeAllByIndex(selectedPositions);
                    adapter.notifyDataSetChanged();
                    resetDeleteState();
                }
            }
        }
    }

    public void deleteSingleSong() {

        // Runs only when a position has been set and the adapter holds a non-empty playlist; the
        // state is reset afterwards so the same position is not removed twice.
        if ((deletePosition != -1) && (adapter.getPlaylist() != null)
                && (adapter.getPlaylist().size() > 0)) {
            adapter.getPlaylist().remove(deletePosition);
            adapter.notifyDataSetChanged();
            resetDeleteState();
        }
    }

    public void removePlayStateListener() {
        if (adapter != null) {
            adapter.removePlayStateListener();
        }
    }

    public void setSourceType(int cablibrarySourcePlaylist) {
        // Reloads only when the type changes. If the presenter does not exist yet, onCreateView
        // applies the new value later.
        if (sourceType != cablibrarySourcePlaylist) {
            sourceType = cablibrarySourcePlaylist;
            if (presenter != null) {
                presenter.updateDataSource(sourceType);
            }
        }
    }

}
