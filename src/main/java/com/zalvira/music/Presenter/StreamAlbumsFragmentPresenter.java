/*
 * Loads the server's album list, newest first, in pages of 60 and feeds each page to the view.
 * pageOffset selects the page: refreshData resets it to 0, a scroll to the bottom advances it, and
 * a failure steps it back so the same page is requested again. loadingMore stops overlapping
 * next-page requests until a reply clears it on the UI thread. Broadcasts with code -1 or 1 reload
 * the current page, and event-bus registration lasts from getView to onDestroy.
 */
package com.zalvira.music.Presenter;

import app.contract.SubsonicAlbumContract;
import app.event.BroadcastActions;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.subsonicapi.IData;
import com.zalvira.subsonicapi.SubsonicError;
import com.zalvira.subsonicapi.entity.Album;
import com.zalvira.subsonicapi.entity.AlbumListType;
import com.zalvira.subsonicapi.response.GetAlbumListResponse;

import java.util.List;

import H6.SubsonicClientManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StreamAlbumsFragmentPresenter implements SubsonicAlbumContract {
    Activity mActivity;
    SubsonicAlbumView mView;
    Context mContext;
    private static final int PAGE_SIZE = 60;
    /**
     * Counts pages, not albums. The request skips pageOffset*PAGE_SIZE albums, so page 2 starts at
     * album 120.
     */
    private int pageOffset = 0;
    /** True while a next-page request started by scrolling is in flight. */
    private boolean loadingMore = false;

    @Override
    public void onClickOptionButton(View v, int position) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public BatchModeTool getBatchModeControl() {
        return BatchModeTool.getInstance();
    }

    @Override
    public int moveToPlaySelection(int visibleFirstItemIndex, int totalItemCount, int title_bar_height, RecorderL.Move_To_Position_Type moveType) {
        return -1;
    }

    @Override
    public void getView(SubsonicAlbumView subsonicAlbumView, Activity activity) {
        this.mView = subsonicAlbumView;
        this.mActivity = activity;
        mContext = activity;
        registerEventbus();
    }

    @Override
    public void onDestroy() {
        unregisterEventbus();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteEvent event) {
    }

    @Override
    public void onListViewScrolledBottom() {
        // Blocks a second next-page request while one is in flight, and skips the request, leaving
        // the offset unchanged, when there is no client.
        if (loadingMore || SubsonicClientManager.getInstance().getClient() == null) return;
        loadingMore = true;
        pageOffset++;
        updateDatas();
    }

    @Override
    public void refreshData() {
        // Restarts at the first page and clears the in-flight flag so scrolling works again.
        pageOffset= 0;
        loadingMore = false;
        updateDatas();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BroadcastActions event) {
        // Both codes reload the page at the current offset. Other codes are ignored.
        switch (event.code) {
            case -1:
                updateDatas();
                return;
            case 1:
                updateDatas();
                return;
            default:
                return;
        }
    }

    private void registerEventbus(){
        // The isRegistered check lets repeated getView calls register only once. EventBus throws
        // on a second registration.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventbus(){
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void updateDatas() {
        fetchDataOfAlbums(new IData<GetAlbumListResponse>() {

            @Override
            public void onFailed(Throwable tr, String errMsg) {
                // A failed page steps the offset back. For example, offset 3 fails and drops to 2,
                // so the next scroll asks for page 3 again. At 0 it stays 0.
                if (pageOffset > 0) pageOffset--;
                mActivity.runOnUiThread(() -> {
                    loadingMore = false;
                    if (mActivity instanceof BaseActivity) {
                        ((BaseActivity) mActivity).dismissLoaddingDialog();
                    }
                    mView.setLoading(false);
                });

                // Empty messages, "Canceled" and "Socket closed" produce no toast, so an
                // empty-body failure stays silent.
                if(!TextUtils.isEmpty(tr.getLocalizedMessage())&&
                        !"Canceled".equals(tr.getMessage())&&
                        !"Socket closed".equals(tr.getMessage())){
                    ToastTool.showToast(SydaVikApplication.getInstance(),tr.getLocalizedMessage());
                }
            }

            @Override
            public void onData(@NonNull Response<GetAlbumListResponse> data) {
                try {
                    // The body is non-null here, because onData only follows a non-null body. A
                    // failure while reading it is logged and then goes through onFailed.
                    List<Album> albumList = data.body().albumWrapper.albumList;
                    mActivity.runOnUiThread(() -> {
                        loadingMore = false;

                        // showLoading is called only for the first page, before the list is set.
                        if(pageOffset == 0){
                            mView.showLoading();
                        }
                        mView.setAlbumList(albumList);
                        if (mActivity instanceof BaseActivity) {
                            ((BaseActivity) mActivity).dismissLoaddingDialog();
                        }
                        mView.setLoading(false);

                    });
                } catch (Throwable t) {
                    HibyMusicSdk.printStackTrace(t);
                    // A null albumWrapper or other read failure ends here, so it also steps the
                    // offset back and clears loadingMore.
                    onFailed(t, "err");
                }
            }

            @Override
            public void onStart() {
                // The loading dialog is shown for every page, including pages loaded by scrolling.
                mActivity.runOnUiThread(() -> {
                    if (mActivity instanceof BaseActivity) {
                        ((BaseActivity) mActivity).showLoaddingDialog("loading...", true);
                    }
                });

            }
        });
    }

    private void fetchDataOfAlbums(IData<GetAlbumListResponse> data) {
        try {
            // With no client it returns before onStart, so no dialog is shown and no callback
            // runs.
            if (SubsonicClientManager.getInstance().getClient() == null) return;
            data.onStart();
            Call<GetAlbumListResponse> call =
                    SubsonicClientManager.getInstance().getClient().getApi().getAlbumList( AlbumListType.NEWEST, PAGE_SIZE , pageOffset*PAGE_SIZE , 0 ,0 ,"" ,"");
            call.enqueue(new Callback<GetAlbumListResponse>() {

                @Override
                public void onFailure(Call<GetAlbumListResponse> call,
                                      Throwable t) {
                    data.onFailed(t, "");
                }

                @Override
                public void onResponse(Call<GetAlbumListResponse> call,
                                       Response<GetAlbumListResponse> response) {

                    if (response.body() == null) {
                        data.onFailed(new Exception(""), "");
                    } else {
                        // A Generic error, or no error, counts as success here. Unlike the album
                        // request, there is no check for a missing payload.
                        if (response.body().error != null && SubsonicError.Generic != response.body().error) {
                            Exception ex = new Exception(response.body().error.getMessage());
                            data.onFailed(ex, response.body().error.getMessage());
                        } else {

                            data.onData(response);
                        }

                    }
                }
            });
        } catch (Exception e) {
            // Errors thrown while building or enqueuing the call are logged, then reported with
            // the message "err".
            HibyMusicSdk.printStackTrace(e);

            data.onFailed(e, "err");
        }
    }

    @Override
    public void updateUI() {
        // Delegates straight to the view.
        mView.updateUI();
    }
}
