/*
 * Drives a list of saved playlists and an import flow that builds a playlist from a chosen m3u
 * file. getView must run first: it stores the view and activity, loads the persisted playlists
 * from MediaListManager into the view, re-pushes them whenever that list reports a change, and
 * subscribes to EventBus. Item taps open PlaylistInfoActivity with a sticky event, and long taps
 * open the option menu. The import flow goes through a chooser dialog whose path comes back via
 * onActivityResult, then a same-name check, an optional overwrite dialog that deletes the old
 * playlist, and creation on a worker thread. Steps hand off through a Handler and share the fields
 * mResult, mPName, mLocationPlaylist and IsCreatePlaylistBym3u.
 */
package com.zalvira.music.Presenter;

import app.event.BroadcastActions;
import app.event.IndexedItem;
import app.event.NamedPlaylist;

import app.dialog.CommonDialog;
import app.dialog.TipDialog;

import app.contract.AlbumListContract;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.Activity.PlaylistInfoActivity;
import com.zalvira.music.helpers.MediaListOnChangeListener;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.smartlink.server.JNIManager;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListManager;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.meta.MetaDataProviderService;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.utils.M3UHandler;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.tools.AudioOptionTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.OptionMenuUtils;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.fragment.SonglistFragment;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SonglistFragmentPresenter implements AlbumListContract{
    /**
     * Bundle keys for the chooser result: onActivityResult reads the bundle stored under
     * SELECTRESULT, then the file path stored under SELECTEDM3UFILEPATH.
     */
    public static  final String SELECTRESULT="SelectResult";
    public static  final String SELECTEDM3UFILEPATH="Selectedm3uFilepath";
    AlbumListContract.AlbumListView mPlaylistFragmentView;
    Activity mActivity;
    MediaList<Playlist> mMediaList;

    /**
     * Kept as fields so onActivityResult can show the chosen path in the open chooser dialog and
     * reveal the change link.
     */
    private TextView mPath_in_generate_playlist,change_in_generate_playlist;
    /**
     * Chosen m3u path; a non-null value is what lets the confirm button proceed, and it is cleared
     * on cancel and after creation.
     */
    private String  mResult;
    /**
     * Loading dialog shown by creatM3uPlaylist and dismissed when the handler receives message 1.
     */
    private Dialog requestDialog;

    /**
     * List fetched at confirm time and used for the same-name checks in both the change listener
     * and the DeleteEvent handler.
     */
    private MediaList<Playlist> mAllPlaylistPersist;
    /**
     * Set true only when the user agrees to overwrite; the DeleteEvent handler reads it to choose
     * between scheduling creation and showing a removal toast.
     */
    public boolean IsCreatePlaylistBym3u =false;
    /**
     * File name of the chosen m3u without its extension, compared against existing playlist names.
     */
    private String mPName;//创建歌单的名称
    /**
     * Last playlist whose name matched in playlistIsExitInMediaList; the overwrite dialog deletes
     * it.
     */
    private Playlist mLocationPlaylist;//表示歌单的实例对象

    @Override
    public void getView(AlbumListView view, Activity activity) {
        mPlaylistFragmentView = view;
        mActivity = activity;
        // The view must be set before this call, because updateDatas pushes the list to it
        // straight away.
        updateDatas();
        registerEventbus();
    }

    private void unregisterEventbus() {
        // The guard makes repeated calls to onDestroy harmless.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    private void registerEventbus() {
        // The guard makes a second getView call skip registration.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        }

    @Override
    public void updateDatas() {
        // Resets the manager's cached data before fetching, so the list is rebuilt rather than
        // reused.
        MediaListManager.getInstance().resetData();
        mMediaList = MediaListManager.getInstance().getAllPlaylistPersist();
        mMediaList.registerOnChangedListener(new MediaListOnChangeListener() {
            @Override
            public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList) {
                mPlaylistFragmentView.setPlaylistList(mMediaList);
            }
        });

        // Pushes the list at once as well, so the view has content before any change notification
        // arrives.
        mPlaylistFragmentView.setPlaylistList(mMediaList);
    }

    @Override
    public void updateUI() {
        mPlaylistFragmentView.updateUI();
    }

    @Override
    public void showSongActivity(int position) {
        Playlist currentPlaylist = mMediaList.get(position);
        // An out-of-range or empty slot gives null here, and then nothing is opened.
        if (currentPlaylist == null) {
            return;
        }
        Intent intent=new Intent(mActivity, PlaylistInfoActivity.class);
        mActivity.startActivity(intent);
        NamedPlaylist namedPlaylist = new NamedPlaylist(ContentProvider.getInstance().getPlaylistDisplayName(currentPlaylist.name()), currentPlaylist);
        // Posted as sticky so the event stays available to PlaylistInfoActivity after it starts
        // and subscribes, even though the activity is launched first.
        EventBus.getDefault().postSticky(new IndexedItem(3, 27, namedPlaylist));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showSongActivity(position);
    }

    @Override
    public void onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Long taps and the option button open the same menu for the tapped position.
        OptionMenuUtils.showOptionMenu(mActivity,getMediaList(),position);
    }

    @Override
    public void onClickOptionButton(View view, int position) {
        OptionMenuUtils.showOptionMenu(mActivity,getMediaList(),position);
    }

    @Override
    public BatchModeTool getBatchModeControl() {
        // No batch-mode control is supplied, so callers receive null.
        return null;
    }

    @Override
    public void onDestroy() {
        unregisterEventbus();
    }

    private MediaList<Playlist> getMediaList() {
        return mMediaList;
    }

    boolean mIsFragmentHidden = false;

    /**
     * Records a reload that was skipped while the fragment was hidden, so onHiddenChanged can
     * catch up.
     */
    private boolean mIsNeedUpdateUIForRemoveFile = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BroadcastActions broadcastActions) {
        int code = broadcastActions.code;
        // Only event codes -1 and 3 trigger a reload. While hidden, the reload is deferred: for
        // example, an event arriving while hidden sets the flag, and a later
        // onHiddenChanged(false) calls updateDatas.
        if (code == -1 || code == 3) {
            if (!mIsFragmentHidden) {
                mIsNeedUpdateUIForRemoveFile = false;
                updateDatas();
            } else {
                mIsNeedUpdateUIForRemoveFile = true;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteEvent deleteEvent) {
        // Only deletions that come from playlists are handled here.
        if(deleteEvent.mComeFrom == ComeFrom.Playlist ){
            if(deleteEvent.mIsSuccess){//delete the playlist successful
                System.out.println("tag-d SonglistFragmentPresenter 1-18 delete the old playlist success! start to create new playlist!");
                    if(IsCreatePlaylistBym3u){  //创建的是m3u歌单，要做一次检查删除与该歌单在命名上相同的歌单
                        // Checks the name again after the delete. If the old entry is still
                        // listed, creation waits 800 ms instead of 500 ms. This call also updates
                        // mLocationPlaylist as a side effect.
                        boolean isPlaylistExit = playlistIsExitInMediaList(mAllPlaylistPersist,mPName);
                        System.out.println("tag-d SonglistFragmentPresenter 1-18 the playlist is exit ? " + isPlaylistExit);
                        Message msg = new Message();
                        msg.what = 2;
                        if(isPlaylistExit){
                            mHandler.sendMessageDelayed(msg,800);
                        }else{
                            mHandler.sendMessageDelayed(msg,500);
                        }
                        // Reset so later playlist deletions show the normal toast instead of
                        // starting another import.
                        IsCreatePlaylistBym3u = false;
                    }else{
                        ToastTool.setToast(mActivity,mActivity.getResources().getString(R.string.remove_success));//删除源歌单成功。
                    }
                }else{
                    ToastTool.setToast(mActivity,mActivity.getResources().getString(R.string.remove_fail));//删除源歌单失败。
            }
            // Reloads on both success and failure so the view matches the stored playlists.
            updateDatas();
        }
    }

    /**
     * Created without an explicit Looper, so it uses the looper of the thread that constructs the
     * presenter. Message 2 starts creation, and message 1 runs after the worker thread finishes.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if(msg.what == 2){
                creatM3uPlaylist();
            }else if(msg.what == 1){
                refreshPlaylist();
                if(requestDialog!= null)
                requestDialog.dismiss();
            }
            return false;
        }
    });

    /**
     * 生成歌单的本地方法
     * @param mUrl  选择m3u文件时使用的路径
     */
    public void ShowM3uPlaylistDialog(AlbumListContract.AlbumListView mNewSonglistFragment, String mUrl) {

        // The chooser dialog. Its path text and change link both open the file picker, and the
        // picked path returns through onActivityResult.
        CommonDialog  commonDialog = new CommonDialog(mActivity, R.style.MyDialogStyle, 96);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.titleView.setText(R.string.select_m3u_file);

        View contentView = View.inflate(mActivity,R.layout.tv_path_chose_item,null);
        mPath_in_generate_playlist = (TextView) contentView.findViewById(R.id.mPath_in_generate_playlist);
        change_in_generate_playlist = (TextView) contentView.findViewById(R.id.change_in_generate_playlist);
        commonDialog.addView(contentView);

        commonDialog.secondText.setText(NameString.getResoucesString(mActivity,R.string.cancle));
        commonDialog.firstText.setText(NameString.getResoucesString(mActivity,R.string.ensure));
        change_in_generate_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNewSonglistFragment.startGenerateM3u(mUrl);
                return;
            }
        });
       mPath_in_generate_playlist.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

               mNewSonglistFragment.startGenerateM3u(mUrl);
               return;
           }
       });

        commonDialog.firstText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a picked path the dialog stays open and a toast asks for a file.
                if(mResult != null) {
                    commonDialog.dismiss();
                    //判断是否存在这个歌单名称，并决定是否覆盖这个歌单名称
                    JugeThePlaylistExit();
                }else{
                    ToastTool.showToast(mActivity,mActivity.getResources().getString(R.string.select_m3u_file)+"!");
                }

            }
        });

        commonDialog.secondText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel discards the pending path and overwrite flag, so the next import starts
                // clean.
                IsCreatePlaylistBym3u = false;
                commonDialog.dismiss();
                mResult = null;
                return;
            }
        });
        commonDialog.show();
    }

    private void JugeThePlaylistExit() {


        File mFile = new File(mResult);
        String mName = mFile.getName();
        // Strips the extension, for example "rock.m3u" becomes "rock".
        mPName = mName.substring(0, mName.lastIndexOf("."));
        mAllPlaylistPersist = MediaListManager.getInstance().getAllPlaylistPersist();
        /**用全部的歌单，来判断见过歌单是否已经创建*/
        mAllPlaylistPersist.registerOnChangedListener(new MediaListOnChangeListener() {
            private boolean mHandled = false;

            @Override
            public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList) {
                if (mHandled) {
                    return;
                }
                mHandled = true;
                boolean isPlaylistExit = playlistIsExitInMediaList(mAllPlaylistPersist,mPName);
                System.out.println("tag-n debug create playlist the playlist is exit?" + isPlaylistExit);
                // A match recorded in mLocationPlaylist leads to the overwrite question. The field
                // is then cleared so a stale match is not reused; otherwise creation starts
                // directly.
                if(isPlaylistExit && mLocationPlaylist!= null){
                    showIsCoverOldPlaylistToCreateNewPlaylistDialog(mLocationPlaylist,mAllPlaylistPersist,mActivity.getResources().getString(R.string.generate_playlist));
                    mLocationPlaylist = null;
                }else{
                    creatM3uPlaylist();
                }
            }

            @Override
            public <T extends IMediaInfo> void onChangeStart(MediaList<T> mediaList) {
            }

            @Override
            public void onError(Throwable e) {
            }

        });



    }

    /**
     * 判断列表中是否存在同名的歌单，存在时记录该歌单
     */
    private boolean playlistIsExitInMediaList(MediaList<Playlist> mmediaList, String mPlaylistName) {
        boolean  isPlaylistExit = false;

        // The loop does not stop at the first hit, so with duplicate names the last one is
        // recorded. The field is not cleared when nothing matches.
        for(int i = 0;i<mmediaList.size();i++){
            if(mPlaylistName.equals(mmediaList.get(i).name())){
                mLocationPlaylist = mmediaList.get(i);
                isPlaylistExit = true;
            }
        }
        return isPlaylistExit;
    }

    /**
     * 根据选中的 m3u 文件创建歌单
     */
    private void creatM3uPlaylist() {
        Context context = mActivity;
         // The loading dialog is shown on the calling thread, and the file work runs on a new
         // thread.
         requestDialog = TipDialog.createLoadingDialog(context, context.getResources().getString(R.string.generateing_playlist_please_wait_a_moment));
        requestDialog.show();
        new Thread(){
            @Override
            public void run() {
                // With no path, creation is skipped, but message 1 is still sent so the refresh
                // runs and the loading dialog closes.
                if(mResult!=null){
                    File mfile = new File(mResult);
                    MetaDataProviderService.IMetaDataProvider provider = MetaDataProviderService.getProvider();//歌单获取操作类
                    M3UHandler.getInstance().createM3UPlayList(provider,mfile);///创建普通歌单的操作
                    mResult = null;//清空已选的m3u路径，方便下次创建歌单
                }

                Message msg = new Message();
                msg.what = 1;
                // Delivered back through mHandler after 300 ms to refresh the lists and dismiss
                // the loading dialog.
                mHandler.sendMessageDelayed(msg, 300);
            }
        }.start();
    }
    private void refreshPlaylist() {
        // Reloads only playlist data, then tells option views and EventBus subscribers that a
        // playlist was created.
        MediaListManager.getInstance().resetDataByClass(Playlist.class);
        AudioOptionTool.getInstance().notifyUpdateView();
        EventBus.getDefault().post(new BroadcastActions(BroadcastActions.CREATE_SONGLIST,3));

        // The native reset notice is sent only when a client is connected.
        if (JNIManager.getInstance().haveClien()) {
            JNIManager.native_notify_media_reset_data("1#0@[02]");
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(data != null){
            // A path is applied only while the chooser dialog's views exist, meaning the dialog
            // has been built.
            if(mPath_in_generate_playlist != null){
               Bundle mBundle =   data.getBundleExtra(SELECTRESULT);
                mResult = mBundle.getString(SELECTEDM3UFILEPATH);
                mPath_in_generate_playlist.setText(mResult);
                change_in_generate_playlist.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Records visibility for onEvent, and runs a reload deferred while the fragment was
        // hidden.
        this.mIsFragmentHidden = hidden;
        if (!hidden && mIsNeedUpdateUIForRemoveFile) {
            updateDatas();
        }
    }

    /**
     * 弹窗提示该歌单的歌曲信息是否要覆盖已有的歌单
     */
    private void showIsCoverOldPlaylistToCreateNewPlaylistDialog(final Playlist locationPlaylist, final MediaList<Playlist> mediaList , String title){
        // Reuses the chooser layout with the change link hidden and the path text replaced by the
        // overwrite question.
        final CommonDialog commonDialog = new CommonDialog(mActivity, R.style.MyDialogStyle, 96);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.titleView.setText(title);
        View contentView = View.inflate(mActivity, R.layout.tv_path_chose_item, null);
        TextView mPath_in_generate_playlist = (TextView) contentView.findViewById(R.id.mPath_in_generate_playlist);
        contentView.findViewById(R.id.change_in_generate_playlist).setVisibility(View.GONE);
        commonDialog.addView(contentView);

        commonDialog.secondText.setText(NameString.getResoucesString(mActivity,R.string.no));
        commonDialog.firstText.setText(NameString.getResoucesString(mActivity,R.string.yes));
        SkinManager.getInstance().setTextColor3(mPath_in_generate_playlist,R.color.skin_primary_text);
        mPath_in_generate_playlist.setText(R.string.playlist_already_exists_whether_overwrite);
        commonDialog.firstText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("**locationPlaylist instanceof Playlist: " + (locationPlaylist instanceof Playlist));
                if(locationPlaylist instanceof Playlist) {//存在该歌单的名字，创建的歌单和原本存在的歌单出现名字重复的问题，那么删除原来已有的歌单文件，重新创建该歌单名称的歌单
                    // The flag is set before deleting, so when a successful playlist DeleteEvent
                    // arrives, its handler schedules the new playlist's creation instead of just
                    // showing a toast.
                    IsCreatePlaylistBym3u = true;
                    mediaList.delete(locationPlaylist);
                    commonDialog.dismiss();
                }
            }
        });

        commonDialog.secondText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining clears the flag but keeps mResult, so the chosen path stays set.
                IsCreatePlaylistBym3u = false;
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
    }
}
