/*
 * Presenter for the list of podcast channels. updateDatas asks the Subsonic server for the
 * podcasts through fetchData, which wraps the asynchronous Retrofit call as IData callbacks:
 * onStart first, then either onData or onFailed. onData shows the channels on the UI thread, and
 * onFailed may show a toast; both close the loading dialog when the host is a StreamActivity.
 * Tapping a channel opens StreamPodcastInfoActivity for it. A reload event runs updateDatas at
 * once while the fragment is visible; while it is hidden, a flag defers the reload until
 * onHiddenChanged reports it shown. getView must be called first.
 */
package com.zalvira.music.Presenter;

import app.contract.PodcastListPresenter;
import app.event.BroadcastActions;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zalvira.music.Activity.Activity3.StreamActivity;
import com.zalvira.music.Activity.StreamPodcastInfoActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.subsonicapi.IData;
import com.zalvira.subsonicapi.SubsonicError;
import com.zalvira.subsonicapi.entity.Genre;
import com.zalvira.subsonicapi.entity.PodcastChannel;
import com.zalvira.subsonicapi.response.GetPodcastsResponse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import H6.SubsonicClientManager;

public class StreamPodcastsFragmentPresenter implements PodcastListPresenter {



    Activity mActivity;
    Context mContext;
    PodcastListPresenter.PodcastListView mView;
    List<String> mList_PlaylistName = new ArrayList<>();
    /**
     * Starts as true, so reload events that arrive before the fragment is first shown are
     * deferred.
     */
    private boolean mIsFragmentHidden = true;

    private void fetchData(IData<GetPodcastsResponse> callback) {
        try {
            callback.onStart();
            // The result arrives later through the Callback below; UI work in the IData handlers
            // is posted with runOnUiThread.
            Call<GetPodcastsResponse> call = SubsonicClientManager.getInstance().getClient().getApi().getPodcasts(true, "0");
            call.enqueue(new Callback<GetPodcastsResponse>() {
                @Override
                public void onFailure(Call<GetPodcastsResponse> call, Throwable t) {
                    callback.onFailed(t, "");
                }

                @Override
                public void onResponse(Call<GetPodcastsResponse> call, Response<GetPodcastsResponse> response) {
                    // A response with no body is reported as a failure with an empty message.
                    if (response.body() == null) {
                        callback.onFailed(new Exception(""), "");
                        return;
                    }

                    // An error equal to SubsonicError.Generic does not count as a failure, and
                    // that response goes on to onData.
                    if (response.body().error != null && SubsonicError.Generic != response.body().error) {
                        Exception e = new Exception(response.body().error.getMessage());
                        callback.onFailed(e, response.body().error.getMessage());
                        return;
                    }
                    callback.onData(response);
                }
            });

        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            callback.onFailed(e, "error");
        }
    }

    /**
     * Turns a null genre into an empty string, so the result keeps the same length and indices as
     * the input.
     */
    private List<String> getStyleNameList(List<Genre> genres) {
        List<String> stringList = new ArrayList<>();

        int index = 0;
        int sizeOfList = genres.size();
        while (index < sizeOfList) {
            Genre genre = genres.get(index);
            stringList.add(genre != null ? genre.name : "");
            index++;
        }

        return stringList;
    }

    /**
     * Set when a reload event arrives while the fragment is hidden; only a reload event that
     * arrives while it is visible clears it.
     */
    private boolean mIsNeedUpdateUIWhenShow = false;

    @Override
    public void getView(PodcastListPresenter.PodcastListView view, Activity activity) {
        this.mView = view;
        this.mActivity = activity;
        this.mContext = activity;

        // Any sticky BroadcastActions event already posted is delivered as soon as registration
        // happens.
        registerEventbus();
    }

    @Override
    public void onClickOptionButton(View view, int position) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        showPodcastActivity(position);
    }

    @Override
    public void onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {

    }


    @Override
    public BatchModeTool getBatchModeControl() {
        return BatchModeTool.getInstance();
    }

    /**
     * The isRegistered check lets getView run more than once, since EventBus throws on a second
     * registration of the same subscriber.
     */
    private void registerEventbus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    private void unregisterEventbus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    private void showPodcastActivity(int position) {
        // Assumes every entry in the view's channel list is a PodcastChannel; a null entry opens
        // nothing.
        PodcastChannel channel = (PodcastChannel) mView.getChannels().get(position);
        if (channel == null) return;
        StreamPodcastInfoActivity.start(mActivity, channel);
    }

    @Override
    public void onDestroy() {
        unregisterEventbus();
    }

    @Override
    public void updateUI() {
        // Redraws the view's current channels without asking the server again.
        mView.showChannels(mView.getChannels());
    }


    @Override
    public void updateDatas() {

        fetchData(new IData<GetPodcastsResponse>() {
            @Override
            public void onData(Response<GetPodcastsResponse> response) {
                // A missing wrapper or channel list gives an empty list, so the view is cleared
                // and shows no channels.
                List list = new ArrayList<>();
                if (response.body().channelsWrapper != null && response.body().channelsWrapper.channelsList != null) {
                    list.addAll(response.body().channelsWrapper.channelsList);
                }
                ((PodcastListView)mView).setLoading(false);
                mList_PlaylistName = null;
                mActivity.runOnUiThread(() -> {
                    ((PodcastListView)mView).clearData();
                    ((PodcastListView)mView).showChannels(list);
                    if (mActivity instanceof StreamActivity) {
                        ((StreamActivity)mActivity).dismissLoaddingDialog();
                    }
                });
            }

            @Override
            public void onFailed(Throwable t, String errorMsg) {
                ((PodcastListView)mView).setLoading(false);
                mActivity.runOnUiThread(() -> {
                    if (mActivity instanceof StreamActivity) {
                        ((StreamActivity)mActivity).dismissLoaddingDialog();
                    }
                });

                // A toast appears only for a non-empty message, and messages equal to "Canceled"
                // or "Socket closed" are not shown.
                if (!(TextUtils.isEmpty(t.getLocalizedMessage())) && !"Canceled".equals(t.getMessage()) && !"Socket closed".equals(t.getMessage())) {
                    ToastTool.showToast(SydaVikApplication.getInstance(), t.getLocalizedMessage());
                }
            }

            @Override
            public void onStart() {
                ((PodcastListView)mView).setLoading(true);
                mActivity.runOnUiThread(() -> {
                    if (mActivity instanceof StreamActivity) {
                        ((StreamActivity)mActivity).showLoaddingDialog("loading...", true);
                    }
                });
            }
        });
    }


    /**
     * Because the subscription is sticky, the latest BroadcastActions event also reaches this
     * method when the presenter registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(BroadcastActions event) {
        // Only codes -1 and 2 lead to a reload; any other code is ignored.
        if (event.code != -1 && event.code != 2)
            return;

        // Defer the reload until the fragment is shown again
        if (mIsFragmentHidden) {
            mIsNeedUpdateUIWhenShow = true;
        } else {
            mIsNeedUpdateUIWhenShow = false;
            updateDatas();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        mIsFragmentHidden = hidden;
        if (!hidden) {
            if (mIsNeedUpdateUIWhenShow) {
                // The flag is not cleared here, so after one deferred event, each later show
                // reloads again until a reload event arrives while the fragment is visible.
                updateDatas();
            }
        }
        // Any change in visibility cancels an active batch selection.
        if (BatchModeTool.getInstance().getBatchModeState()) {
            BatchModeTool.getInstance().cancelSelect();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteEvent deleteEvent){

    }

    @Override
    public int moveToPlaySelection(int direction, int select, RecorderL.Move_To_Position_Type pos) {
        // Always returns -1 and moves no selection.
        return -1;
    }
}
