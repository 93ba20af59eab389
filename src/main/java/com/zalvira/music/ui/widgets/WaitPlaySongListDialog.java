/*
 * Shows a song list in a bottom CommanDialog with a drag-sort list, a save control and a cancel
 * button, and hands the list logic to WaitPlaySongListPresenter. Each constructor builds the
 * dialog, then the content views, then the presenter, which receives the list view, the adapter
 * and the activity presenter. Show and cancel events from the dialog start and stop that presenter
 * and set and restore the InterfacePositionHelper position. List changes reported back by the
 * presenter resize the content area, refresh the adapter and, once per showing, scroll to the
 * playing entry.
 */
package com.zalvira.music.ui.widgets;

import com.zalvira.music.sydavik.ui.widgets.CommanDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.zalvira.music.Presenter.AudioPlayActivityPresenter;
import com.zalvira.music.R;
import com.zalvira.music.helpers.InterfacePositionHelper;
import com.zalvira.music.helpers.MediaListOnChangeListener;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.player.TelroTraPlayer;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.ui.adapters3.SimpleMediaListAdapter;
import com.zalvira.music.ui.widgets.dragsortlistview.DragSortListView;

/**
 * Wraps a CommanDialog that lists the queued songs in a drag-sort list. Showing and cancelling
 * start and stop the list presenter.
 */
public class WaitPlaySongListDialog  implements AdapterView.OnItemClickListener {
    Context mContext;
    CommanDialog mDialog;
    /**
     * True from onDialogShow until the first list change after it or until cancel. It makes
     * moveToCurrentPlayView run from the change callback at most once per showing.
     */
    private boolean isFirstShow=false;
    View mView_Content;
    private DragSortListView mListView;
    private SimpleMediaListAdapter mAdapter;
    private View mContainer_SaveButton;


    private WaitPlaySongListPresenter mWaitPlayListPresenter;
    AudioPlayActivityPresenter presenter;

    public WaitPlaySongListDialog(Context context) {
        mContext = context;
        // The order matters. initDialog creates mView_Content, initContentUI reads it and creates
        // mListView and mAdapter, and the presenter then receives both.
        initDialog();
        initContentUI();
        initWaitPlaylistPresenter(context);
    }

    /**
     * The one-argument constructor leaves presenter null, and that null is handed on to the list
     * presenter.
     */
    public WaitPlaySongListDialog(Context context,AudioPlayActivityPresenter p) {
        presenter  = p;
        mContext = context;
        initDialog();
        initContentUI();
        initWaitPlaylistPresenter(context);
    }

    private void initWaitPlaylistPresenter(Context context) {
        mWaitPlayListPresenter = new WaitPlaySongListPresenter(context);
        mWaitPlayListPresenter.setView(mListView,mAdapter,presenter);
        mWaitPlayListPresenter.setSizeChangedCallback(new MediaListOnChangeListener() {
            @Override
            public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList) {
                // Here the changed list is passed in, so adjustViewSize sets the height from its
                // size, unlike the call in onDialogShow.
                adjustViewSize(mView_Content.findViewById(R.id.container_content_resouse),mediaList);
                mAdapter.notifyDataSetChanged();
                if(isFirstShow){
                    isFirstShow=false;
                    mWaitPlayListPresenter.moveToCurrentPlayView();
                }
            }
        });
    }

    public  CommanDialog    getDialog(){
        return  mDialog;
    }

    private void onDialogShow(){
        // Set before onStart so that a change reported while the presenter starts still triggers
        // the one-time scroll.
        isFirstShow=true;
        mWaitPlayListPresenter.onStart();

        initSaveButtonUI();
        //设置界面位置
        InterfacePositionHelper.getInstance().setWaitPlaySongListPosition(  PlayerManager.getInstance().currentPlaylistName());
        // With a null list adjustViewSize changes nothing. The height is set only when the
        // presenter reports its list through the size-changed callback.
        adjustViewSize(mView_Content.findViewById(R.id.container_content_resouse),null);
    }

    private void onDialogCancel(){
        // Cleared so that a change arriving after dismissal does not scroll. restoreLastPosition
        // pairs with the position set in onDialogShow.
        isFirstShow=false;
        mWaitPlayListPresenter.onStop();
        InterfacePositionHelper.getInstance().restoreLastPosition();
    }

    private void initDialog(){
        mDialog = new CommanDialog(mContext, R.style.PopDialogStyle,97);
        mDialog.setOnDialogShowListener(new CommanDialog.OnDialogShowListener() {
            @Override
            public void onDialogShow() {
                WaitPlaySongListDialog.this.onDialogShow();
            }
        });
        mDialog.setOnCancelDialogListener(new CommanDialog.onCancelDialogListener() {
            @Override
            public void cancelDialog() {
                onDialogCancel();
            }
        });

        //发送View状态变化监听回调 - 窗口获取焦点
        mDialog.setOnWindowFocusChangedListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                // hasFocus is ignored, so both gaining and losing focus scroll the list. This runs
                // in addition to the one-time scroll after the first list change.
                mWaitPlayListPresenter.moveToCurrentPlayView();

            }
        });

        mDialog.setCanceledOnTouchOutside(true);
        mDialog.addBottomViewNoAdjustView( R.layout.dialog_waitplay_songlist_layout);
        // The content view can be read only after the bottom layout has been added.
        mView_Content = mDialog.getContentView();
    }
    private void initContentUI() {
        mListView = (DragSortListView) mView_Content.findViewById(R.id.dialog_listview);

        TextView mTv_Title = (TextView) mView_Content.findViewById(R.id.title);

        mContainer_SaveButton = mView_Content.findViewById(R.id.container_save);
        mContainer_SaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving is left to the presenter. initSaveButtonUI decides on every show whether
                // this control is visible.
                mWaitPlayListPresenter.saveWaitPlaySongList();
            }
        });
        Button cancel = (Button) mView_Content.findViewById(R.id.l_cancle);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });


        // The title comes from a string resource and replaces whatever text the layout gives it.
        mTv_Title.setText(mContext.getResources().getString(R.string.songlist));

        mAdapter = new SimpleMediaListAdapter(mContext);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }
    //根据list的数目调整窗口大小
    private void adjustViewSize(View view, MediaList mediaList){
        ViewGroup.LayoutParams lp=view.getLayoutParams();
        // More than five entries fix the height at 400dp, so the list scrolls inside it. Up to
        // five entries give 60dp per row plus 104dp: three songs give 3*60+104 = 284dp, and an
        // empty list gives 104dp. Each dp term is converted to pixels separately before the terms
        // are added.
        if(mediaList!=null && mediaList.size()>5){
            lp.height  = GetSize.dip2px(mContext,400);
            view.setLayoutParams(lp);
        }else
        if(mediaList!=null) {
            int size = mediaList.size();
            lp.height  = GetSize.dip2px(mContext,60)*size+GetSize.dip2px(mContext,104);
            view.setLayoutParams(lp);
        }
    }

    private void initSaveButtonUI() { //HibyLink播放时隐藏save按钮
        IPlayer currentPlayer = PlayerManager.getInstance().currentPlayer();
        // With no current player the button stays visible. Only a player whose id equals
        // TelroTraPlayer.MY_ID hides it.
        if(currentPlayer!=null && currentPlayer.myId().equals(TelroTraPlayer.MY_ID)){
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
            // between players.
            mContainer_SaveButton.setVisibility(View.INVISIBLE);
        }else{
            mContainer_SaveButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the row position is passed on. The clicked view and the row id are not used.
        mWaitPlayListPresenter.onItemClick(position);

    }
}
