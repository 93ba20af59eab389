/*
 * Presents one playlist in a detail view: the playlist arrives through a sticky IndexedItem event,
 * is stored and handed to the view, and taps either play a row or toggle its batch selection.
 * Batch selection uses a BatchModeTool owned by this presenter, not the shared instance. Sticky
 * broadcasts with codes -1 or 21 refresh the view, deferred while the fragment is hidden until
 * onHiddenChanged shows it. Sidebar letters jump the list to a matching row, and scan callbacks
 * refresh the view on the UI thread. getView must be called before any event arrives, and
 * onDestroy undoes its registrations.
 */
package com.zalvira.music.Presenter;

import app.contract.PlaylistDetailContract;
import app.event.BroadcastActions;
import app.event.IndexedItem;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.plugin.localesource.ScanFileMe;
import com.zalvira.music.sortlistview.SideBar;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.tools.ViewHolderList;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SongFragmentPresenter implements PlaylistDetailContract{
    Activity mActivity;
    Context mContext;
    PlaylistDetailContract.PlaylistDetailView mISongFragmentView;
    private Playlist mPlaylist;
    public static int mComeFrom;
    private BatchModeTool mBatchModeTool;
    private boolean mIsFragmentHidden = true;
    private boolean mIsNeedUpdateUIWhenShow = false;

    List<String> itemsList = new ArrayList<String>();

    /**
     * A private BatchModeTool keeps this screen's selections apart from the one returned by
     * BatchModeTool.getInstance().
     */
    public SongFragmentPresenter(){
        mBatchModeTool = new BatchModeTool();
    }

    @Override
    public void getView(PlaylistDetailContract.PlaylistDetailView iSongFragmentView, Activity activity) {
        mISongFragmentView = iSongFragmentView;
        mActivity = activity;
        mContext = mActivity;

        addScanFileListener();
        initSidebarTouchLetterChangedListener();

        // Registration comes last because sticky events are delivered at once and their handlers
        // read mISongFragmentView; registering twice without unregistering makes EventBus throw.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {


        if (getBatchModeControl().getBatchModeState()) {//如果点的时候，处于选择状态。
            toggleCheckBox(view, position);
            ViewHolderList viewHolder = (ViewHolderList) view.getTag();
            CheckBox checkBox = viewHolder.mCheckBox;
            mISongFragmentView.setCheckBox(checkBox);
        }else {
            playSongWhenOnItemClick(getPlaylist(), position);
        }
    }

    /**
     * Returns early for a missing playlist or row info; the path and name read from the row decide
     * whether this is the song already playing.
     */
    private void playSongWhenOnItemClick(final Playlist playlist, int position) {

        if (playlist == null) return;

        IPlaylist.PlaylistItemInfo audioInfo = playlist.getItemInfo(position);

        if (audioInfo == null) return;

        String playingAudio = (String) audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
        String playingAudioName = (String) audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_NAME);


        // A repeat tap on the playing song does not restart it; in both cases the play screen is
        // opened.
        if (!Util.isPlaySameSongAction(mActivity, playingAudio, playingAudioName)) {
            playlist.playIndex(position);
            SydaVik.getInstance().playIndex(playlist, position);
        }
        Util.moveToPlayView(mActivity);
    }



    @Override
    public void init(Playlist playlist){
        mPlaylist = playlist;
        updateDatas();
    }

    /**
     * The row's checkbox comes from its ViewHolderList tag; a checked row is deselected and an
     * unchecked one selected.
     */
    public void toggleCheckBox(View convertview, int position){
        ViewHolderList viewHolder = (ViewHolderList) convertview.getTag();
        CheckBox checkBox = viewHolder.mCheckBox;
        if(checkBox.isChecked()){
            getBatchModeControl().removeBatchSelect(position);
        }else{
            getBatchModeControl().addBatchSelect(position);
        }
    }

    @Override
    public void onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClickOptionButton(View view, int position) {

    }

    @Override
    public void onClickBackButton(final View view) {
    }

    /**
     * Only events whose count is 3 carry the playlist; the event is marked disabled before the
     * payload is cast to Playlist and loaded.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(IndexedItem event){
        if(event.getCount()==3) {
            Playlist playlist = (Playlist)event.getPayload();
            event.setEnabled(false);
            init(playlist);
        }

    }

    /**
     * Being sticky, the last such broadcast is delivered on registration; since mIsFragmentHidden
     * starts true, that delivery only sets the pending flag, e.g. code 21 at startup waits for the
     * first show.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(BroadcastActions event){
        switch (event.code) {
            // Codes -1 and 21 share one branch through fall-through; other codes are ignored.
            case -1:
            case 21:
                if (mIsFragmentHidden) {
                    mIsNeedUpdateUIWhenShow = true;
                }else {
                    mIsNeedUpdateUIWhenShow = false;
                    updateDatas();
                }
                break;
        }
    }

    @Override
    public void updateUI() {
        mISongFragmentView.updateUI();
    }

    @Override
    public BatchModeTool getBatchModeControl() {
        return mBatchModeTool;
    }

    /**
     * A pending refresh runs when shown, while hiding always cancels the selection, whether or not
     * batch mode is on.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        mIsFragmentHidden = hidden;
        if (!hidden && mIsNeedUpdateUIWhenShow){
            updateDatas();
        }
        if (hidden) {
            getBatchModeControl().cancelSelect();
        }
    }

    /**
     * Passes the stored playlist, which is null until init runs.
     */
    @Override
    public void updateDatas() {
        mISongFragmentView.setPlaylist(mPlaylist);
    }

    private Playlist getPlaylist() {
        return mPlaylist;
    }

    @Override
    public void onDestroy() {
        removeScanFileListener();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initFootViewControl(View footView) {

    }

    @Override
    public void initSidebarTouchLetterChangedListener() {
        mISongFragmentView.getSideBar().setOnTouchingLetterChangedListener(new S_ontouchListener());
    }

    /**
     * Returns false when no playlist has been set; otherwise it returns the playlist's own result
     * for the move.
     */
    @Override
    public boolean move(int fromPosition, int toPosition) {
        if(mPlaylist != null){
            boolean result = mPlaylist.move(fromPosition, toPosition);
            return result;
        }else{
            return false;
        }
    }
    @Override
    public void addScanFileListener() {
        ContentProvider.addScanFileCallback(mScanFileMe);
    }

    @Override
    public void removeScanFileListener() {
        ContentProvider.removeScanFileCallback(mScanFileMe);
    }

    /**
     * Scan start refreshes the list, and scan end reloads only when the view reports batch mode
     * active, swallowing any exception.
     */
    private ScanFileMe mScanFileMe = new ScanFileMe() {

        @Override
        public void onScanStart() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mISongFragmentView.refreshList();
                }
            });
        }

        @Override
        public void onScanEnd() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mISongFragmentView.isBatchModeActive()) {
                            updateDatas();
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    };

    public class S_ontouchListener implements SideBar.OnLetterChangedListener{

        @Override
        public void onTouchingLetterChanged(final String s) {
            // Only the first character of the letter is used, so s must not be empty or charAt(0)
            // throws.
            char temp_index = s.charAt(0);
            int selection = mISongFragmentView.findPlaylistPosition(temp_index, getPlaylist(), true);

            // -1 means no row matched the letter, and the list is left where it is.
            if(selection != -1){
                mISongFragmentView.setPlaylistPosition(selection);
            }
        }

        @Override
        public void onTouchedLetterChanged() {
        }
    }

}
