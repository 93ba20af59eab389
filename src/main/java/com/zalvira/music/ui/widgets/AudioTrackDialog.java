/*
 * Shows a list of tracks from a MediaList in a CommanDialog titled by the caller; tapping a row
 * asks the MediaExplorer to play the list from that position. setData fills the title and the
 * adapter, and show sizes the list container from the item count before displaying. The inner
 * adapter renders each row's name and marks the track the current player is playing with a playing
 * or paused animation. Its play-state listener is attached when the dialog reports it is shown and
 * detached when the dialog is cancelled.
 */
package com.zalvira.music.ui.widgets;

import com.zalvira.music.sydavik.ui.widgets.CommanDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.MediaExplorer;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.ViewHolder;
import com.zalvira.music.ui.adapters.CommonBaseAdapter;

public class AudioTrackDialog implements AdapterView.OnItemClickListener{
    
    private Context mContext;
    
    private CommanDialog mDialog;
    /**
     * 对话框主View
     */
    private View mView_Content;
    /**
     * 标题
     */
    private TextView mTv_Title;
    /**
     * back
     */
    private TextView mTv_Back;
    /**
     * 列表
     */
    private ListView mListView;
    
    /**
     * 适配器
     */
    private MediaListAdapter mAdapter;
    
    private String mName;
    
    private MediaList mMediaList;
    
    private MediaExplorer mExplorer;
    
    /**
     * The dialog and its views are built at once, but setData must be called before show because
     * adjustViewSize reads the list's size.
     */
    public AudioTrackDialog(Context context, MediaExplorer explorer) {
        mContext = context;
        mExplorer = explorer;
        initDialog();
        initContentUI();
    }
    
    private void onDialogShow() {
        if (mAdapter != null) {
            mAdapter.addPlayStateListener();
        }
    }
    
    private void onDialogCancel() {
        if (mAdapter != null) {
            mAdapter.removePlayStateListener();
        }
    }
    
    private void initDialog() {
        // The third argument is passed to CommanDialog unchanged.
        mDialog = new CommanDialog(mContext, R.style.PopDialogStyle, 93);
        mDialog.setOnDialogShowListener(new CommanDialog.OnDialogShowListener() {
            @Override
            public void onDialogShow() {
                AudioTrackDialog.this.onDialogShow();
            }
        });
        mDialog.setOnCancelDialogListener(new CommanDialog.onCancelDialogListener() {
            @Override
            public void cancelDialog() {
                onDialogCancel();
            }
        });
        mDialog.setCanceledOnTouchOutside(true);
        
        mDialog.addView(R.layout.dialog_listview_3);
        this.mView_Content = mDialog.getContentView();
        mTv_Title = mDialog.titleTextView;
        // The dialog's ok button is reused as the back button; initContentUI relabels it and makes
        // it dismiss the dialog.
        mTv_Back = mDialog.ok;
    }
    private void initContentUI() {
        mTv_Back.setText(R.string.back);
        mTv_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mListView = (ListView) this.mView_Content.findViewById(R.id.dialog_listview);
        mAdapter = new MediaListAdapter(mContext);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }
    
    public void show() {
        // Showing again while the dialog is visible does nothing, so the height is recalculated
        // only on a fresh show.
        if (mDialog != null && !mDialog.isShowing()) {
            adjustViewSize(mView_Content.findViewById(R.id.container_dialog_listview));
            mDialog.show();
        }
    }
    
    public void setData(String name, MediaList mediaList) {
        mName = name;
        mTv_Title.setText(mName);
        mMediaList = mediaList;
        mAdapter.setDatas(mMediaList);
    }

    /**
     * Fixes the container height at 46dp per row for up to five rows, e.g. 3 tracks give 138dp and
     * 8 tracks give 230dp with scrolling; an empty list gets 20dp.
     */
    private void adjustViewSize(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int COUNT = mMediaList.size();
        if (COUNT > 5) {
            lp.height = GetSize.dip2px(mContext, 46) * 5;
        } else if (COUNT > 0) {
            lp.height = GetSize.dip2px(mContext, 46) * COUNT;
        } else {
            lp.height = GetSize.dip2px(mContext, 20);
        }
        
        view.setLayoutParams(lp);
    }
    
    /**
     * 重写点
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int postion, long id) {
        // The explorer receives the whole list and the tapped position, not just the single track.
        if (mExplorer != null) {
            mExplorer.playTrack(mMediaList, postion);
        }
    }
    
    /**
     * Keeps its own list reference, replaced through setDatas; a null list gives zero rows.
     */
    private class MediaListAdapter extends CommonBaseAdapter {
        Context mContext;
        
        MediaList mMediaList;
        
        /**
         * 构造函数
         *
         * @param context
         */
        public MediaListAdapter(Context context) {
            super(context);
            mContext = context;
        }
        
        public void setDatas(MediaList datas) {
            mMediaList = datas;
            notifyDataSetChanged();
        }
        
        @Override
        public int getCount() {
            return (mMediaList != null) ? mMediaList.size() : 0;
        }
        
        @Override
        public Object getItem(int position) {
            return (mMediaList != null) ? mMediaList.get(position) : null;
        }
        
        @Override
        public long getItemId(int position) {
            // Row ids are positions, so they are not stable when the list changes.
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; ViewHolder.get looks up the child views in each row.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dialog_bottom_layout, null);
            }
            ImageView ivPic = ViewHolder.get(convertView, R.id.d_pic);
            TextView tvItem = ViewHolder.get(convertView, R.id.d_item);
            TextView tvCurPlay = ViewHolder.get(convertView, R.id.tv_curplay);
            View line = ViewHolder.get(convertView, R.id.dialogadapter_line);
            
            // The divider is hidden on the last row only.
            if (getCount() - 1 == position) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }
            
            AudioInfo info = (AudioInfo) mMediaList.get(position);
            ItemModel item = new ItemModel(info);
            
            tvItem.setText(item.mName);
            initCurPlayItem(tvCurPlay, info);
            
            return convertView;
        }
        
        /**
         * Returns false early, without touching the indicator, when there is no player or no
         * current audio; otherwise it matches with equals and sets the animation or clears it.
         */
        private boolean initCurPlayItem(TextView tvCurPlay, AudioInfo info) {
            IPlayer player = PlayerManager.getInstance().currentPlayer();
            if (player == null) {
                return false;
            }
            AudioInfo curInfo = player.currentPlayingAudio();
            if (info == null || curInfo == null) {
                return false;
            }
            if (info.equals(curInfo)) {
                // isPlaying is read again from the player manager to choose between the PLAYING
                // and PAUSE animation states.
                MediaPlayer.PlayerState state = PlayerManager.getInstance().currentPlayer().isPlaying() ?
                        MediaPlayer.PlayerState.PLAYING : MediaPlayer.PlayerState.PAUSE;
                AnimationTool.setCurPlayAnimation(mContext, tvCurPlay, state, true);
                return true;
            } else {
                AnimationTool.setCurPlayNoImg(tvCurPlay);
                return false;
            }
        }
    }
}
