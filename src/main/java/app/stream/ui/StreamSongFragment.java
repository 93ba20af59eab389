/*
 * Shows a horizontal row of media-server items and plays the tapped item as part of a newly built
 * stream playlist. fetchStreamData first makes sure there is an access token, then queries the
 * server for items. loadData wraps that call so results are applied on the UI thread: folders are
 * dropped, the adapter is filled, the loading dialog is closed and the view is hidden when nothing
 * is left. On a tap, playAudio turns the adapter's items into a MediaList, starts the one tapped
 * and opens the player screen. setKeyword changes how each row shows its loading progress bar and
 * redraws the list.
 */
package app.stream.ui;

import com.bumptech.glide.Glide;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.Activity.AudioPlayTVActivity;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.stream.StreamManager;
import com.zalvira.music.sydavik.online.stream.bean.StreamAudioInfoBean;
import com.zalvira.music.sydavik.online.stream.bean.StreamPlaylistBean;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;
import com.zalvira.music.ui.widgets.AlwaysMarqueeTextView;

import java.util.ArrayList;
import java.util.List;

import app.callback2.LoadCallback;
import app.callback2.MediaServerClient;

import jellyfin.dto.BaseItem;
import jellyfin.dto.ItemsResult;

import app.recycler.ViewHolder2;

import adapter.BaseRecyclerAdapter2;
import adapter.BaseRecyclerAdapter3;

public class StreamSongFragment extends BaseLoadingFragment {
    public BaseRecyclerAdapter2<BaseItem> adapter;
    /**
     * Passed to TrackListFragment3.updateProgressBar for every bound row; setKeyword changes it
     * and redraws the rows.
     */
    public String keyword;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_stream_song_layout, container, false);
        TextView textView = view.findViewById(R.id.recommendText);
        if(textView != null){
            textView.setText(R.string.stream_song);
        }
        initRecyclerView(view);
        return view;
    }

    private void initRecyclerView(View view) {
        if(view== null) return;
        RecyclerView recyclerView = view.findViewById(R.id.recyleview);
        adapter = new BaseRecyclerAdapter2<BaseItem>
                (mActivity, R.layout.stream_album_item, new ArrayList<>())
        {
            @Override
            public void convert(ViewHolder2 holder, BaseItem baseItem, int position) {
                holder.setText2(R.id.textView1, baseItem.getName());
                AlwaysMarqueeTextView nameText = holder.findView(R.id.textView1);
                if(nameText != null){
                    // Marquee scrolling is switched off for the row title.
                    nameText.setFocused(false);
                }
                ImageView imageView = holder.findView(R.id.imageView);
                //加载图片
                Glide.with(getGlideActivity(StreamSongFragment.this)).load(MediaServerClient.getInstance().getPrimaryImageUrl(baseItem.getId())).placeholder(SkinManager.getInstance().getDrawable2(R.drawable.ic_be_default)).into(imageView);

                String url = MediaServerClient.getInstance().getAudioStreamUrl(baseItem.getId());
                // The result of the playing-animation check decides, together with the URL and the
                // keyword, how the progress bar is shown.
                boolean sFTPNameText = TrackListFragment3.updatePlayingAnimation(getStreamActivity(StreamSongFragment.this),nameText,url);
                ProgressBar progressBar = holder.findView(R.id.loading_bar);
                TrackListFragment3.updateProgressBar(sFTPNameText, progressBar, url, getKeyword(StreamSongFragment.this));
            }
        };
        recyclerView.setAdapter(adapter);
        // An orientation of 0 is RecyclerView.HORIZONTAL, so items are laid out in one scrolling
        // row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity,0 ,false);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter3.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                // The adapter's whole list is passed in, so playback covers every row and starts
                // at the tapped position.
                playAt(StreamSongFragment.this, getAdapter(StreamSongFragment.this).getDatas(), position);
            }
        });


    }


    private void refreshList(){
        if(adapter != null ){
           adapter.notifyDataSetChanged();
        }
    }

    /**
     * Quietly does nothing for a null or empty list, a negative position or a null item. The
     * position must also be below the list size, or list.get throws. The media list is built from
     * the whole list in the same order, so the same position picks the tapped track in it.
     */
    private void playAudio(List<BaseItem> list,int position){
        if(list ==null){
            return ;
        }
        if(position <0){
            return;
        }
        if(list.isEmpty()){
            return;
        }
        BaseItem item = list.get(position);
        if(item ==null){
            return;
        }
        MediaList<AudioInfo> mediaList =createMediaList2(list);
        if(mediaList ==null){
            return ;
        }
        mediaList.get(position).play();

        // TV products open the TV player activity directly; other devices go through a helper that
        // opens the player only if it is allowed.
        if (Util
                .checkAppIsProductTV()) {
            Intent intent = new Intent(this.mActivity,
                    AudioPlayTVActivity.class);
            mActivity.startActivity(intent);
        } else {
            com.zalvira.music.tools.Util
                    .startAudioPlayActivityIfAllowed(mActivity);
        }

    }

    /**
     * The static accessors below let anonymous classes reach the fragment's fields. The activity
     * getters all return the same mActivity.
     */
    public static Activity getStreamActivity(StreamSongFragment streamRecommendFragment) {
        return streamRecommendFragment.mActivity;
    }

    public static Activity getGlideActivity(StreamSongFragment streamRecommendFragment) {
        return streamRecommendFragment.mActivity;
    }

    public static String getKeyword(StreamSongFragment streamRecommendFragment) {
        return streamRecommendFragment.keyword;
    }
    public static void playAt(StreamSongFragment streamRecommendFragment, List list,int position) {
        streamRecommendFragment.playAudio(list,position);
    }

    public static BaseRecyclerAdapter2 getAdapter(StreamSongFragment streamRecommendFragment) {
        return streamRecommendFragment.adapter;
    }

    public static Activity getLoadingActivity(StreamSongFragment streamRecommendFragment) {
        return streamRecommendFragment.mActivity;
    }

    public static Activity getDialogActivity(StreamSongFragment streamRecommendFragment) {
        return streamRecommendFragment.mActivity;
    }

    public static Activity getSuccessActivity(StreamSongFragment streamRecommendFragment) {
        return streamRecommendFragment.mActivity;
    }

    public static Activity getFinishActivity(StreamSongFragment streamRecommendFragment) {
        return streamRecommendFragment.mActivity;
    }

    public static void loadStreamList(StreamSongFragment streamRecommendFragment, LoadCallback<List<BaseItem>> callback) {
        streamRecommendFragment.fetchStreamData(callback);
    }

    /**
     * Calls the caller's onStart at once and its deliver or onFailed later. Work on the adapter
     * and the dialog is moved to the UI thread, because server callbacks may arrive on another
     * thread.
     */
    public void loadData(LoadCallback<List<BaseItem>> callback){
        fetchStreamData(new LoadCallback<List<BaseItem>>() {
            @Override
            public void onStart() {
                SydaVikApplication.runOnUiThread(() -> doNothing());

                if(callback != null){
                    callback.onStart();
                }
            }

            void dismissDialog() {
                if (getLoadingActivity(StreamSongFragment.this) instanceof  BaseActivity) {
                    ((BaseActivity)getDialogActivity(StreamSongFragment.this)).dismissLoaddingDialog();
                }
            }

            // Clears the adapter and refills it with items that are not folders. For example, 5
            // results with 2 folders leave 3 rows, but the caller still receives all 5 through
            // deliver.
            void handleResult(List<BaseItem> list, LoadCallback<List<BaseItem>> callback){

                getAdapter(StreamSongFragment.this).clearData();
                List<BaseItem> result = new ArrayList<>();
                for(BaseItem item :list){
                    if(item.getIsFolder()){
                        continue;
                    }
                    result.add(item);
                }
                getAdapter(StreamSongFragment.this).addData(result);


                // The loading dialog is closed and the view's visibility updated only when the
                // host is a BaseActivity; an empty result hides the whole fragment view.
                if (getSuccessActivity(StreamSongFragment.this) instanceof  BaseActivity) {
                    ((BaseActivity)getFinishActivity(StreamSongFragment.this)).dismissLoaddingDialog();
                    View view = getView();
                    if(view != null){
                        view.setVisibility(getAdapter(StreamSongFragment.this).getDatas().isEmpty()? View.GONE: View.VISIBLE);
                    }

                }
                if(callback != null){
                    callback.deliver(list);
                }
            }

            @Override
            public void deliver(List<BaseItem> list) {
                SydaVikApplication.runOnUiThread(() -> handleResult(list, callback));

            }

            private static void doNothing() {
            }

            // The dialog is dismissed later on the UI thread, but the caller's onFailed runs at
            // once on the current thread, so it may run before the dialog closes.
            @Override
            public void onFailed(Throwable e, String defaultMsg) {
                SydaVikApplication.runOnUiThread(() -> {

                    dismissDialog();



                });

                if(callback != null){
                    callback.onFailed(e,defaultMsg);
                }
            }
        });
    }

    /**
     * A non-empty user id returned by ensureAccessToken means the query can go ahead now. An empty
     * one means the token is still being obtained: the method returns, and the token callback's
     * deliver calls this method again with the same callback, so onStart is reported once more.
     * Any exception thrown while setting up the request is reported through onFailed with the
     * message "error".
     */
    private void fetchStreamData(LoadCallback<List<BaseItem>> callback){


        try {
            callback.onStart();
            String userId = MediaServerClient.getInstance().ensureAccessToken(new LoadCallback<ItemsResult>() {
                @Override
                public void deliver(ItemsResult itemsResult) {
                    loadStreamList(StreamSongFragment.this,callback);
                }

                @Override
                public void onFailed(Throwable e, String defaultMsg) {
                    callback.onFailed(e,defaultMsg);
                }

                @Override
                public void onStart() {

                }
            });
            if(TextUtils.isEmpty(userId)){
                return;
            }

            MediaServerClient.getInstance().queryItemListAsync(userId,null,null,null,null,
                    0,30,null,new MediaServerClient.ResultCallback<List<BaseItem>>(){

                        @Override
                        public void onError(Exception e) {
                            HibyMusicSdk.printStackTrace(e);
                            callback.onFailed(e,e.getLocalizedMessage());
                        }

                        @Override
                        public void onResponse(List<BaseItem> response) {
                            // A null response is reported as a failure with an empty message, so
                            // deliver never receives null from here.
                            if(response== null){
                                callback.onFailed(new Exception(""),"");
                                return;
                            }
                            callback.deliver(response);
                        }
                    });
        }catch (Exception e){
            HibyMusicSdk.printStackTrace(e);
            callback.onFailed(e,"error");
        }
    }

    /**
     * Returns null only for a null list. The playlist id is the current time in milliseconds as a
     * string, and the sequence reuses it. Tracks are converted in list order, so each index
     * matches an adapter position.
     */
    private MediaList<AudioInfo> createMediaList2(List<BaseItem> list ){
        if(list== null){
            return null;
        }
        StreamPlaylistBean  streamPlaylistBean = new StreamPlaylistBean();
        streamPlaylistBean.setId(""+System.currentTimeMillis());
        streamPlaylistBean.setSequence(streamPlaylistBean.getId());
       List<StreamAudioInfoBean> streamAudioInfoBeanList = new ArrayList<>();
       for(BaseItem baseItem :list){
           streamAudioInfoBeanList.add(toStreamAudioInfo(baseItem));
       }
        streamPlaylistBean.setTrackList(streamAudioInfoBeanList);

        return  StreamManager.getInstance().createMediaList(streamPlaylistBean);
    }

    /**
     * Only the name, id, album artist, image URL and audio stream URL come from the item. The
     * other fields get empty strings or zero, and the resource is always marked as existing.
     */
    public static StreamAudioInfoBean toStreamAudioInfo(BaseItem baseItem){
        StreamAudioInfoBean streamAudioInfo = new StreamAudioInfoBean();
        streamAudioInfo.setAlbum("");
        streamAudioInfo.setArtist(baseItem.getAlbumArtist());
        streamAudioInfo.setAlbumId("");
        streamAudioInfo.setBitrate("");
        streamAudioInfo.setCdNo(0);
        streamAudioInfo.setDuration(0);
        streamAudioInfo.setIcon(MediaServerClient.getInstance().getPrimaryImageUrl(baseItem.getId()));
        streamAudioInfo.setDescription(baseItem.getName());
        streamAudioInfo.setId(baseItem.getId());
        streamAudioInfo.setName(baseItem.getName());
        streamAudioInfo.setSize("0");
        streamAudioInfo.setTrackNo(0);
        streamAudioInfo.setResourceExists(true);
        streamAudioInfo.setUrl(MediaServerClient.getInstance().getAudioStreamUrl(baseItem.getId()));
        streamAudioInfo.setComposer("");
        streamAudioInfo.setFormat("");
        streamAudioInfo.setIsrc("");
        streamAudioInfo.setWorkName("");
        return streamAudioInfo;
    }

    /**
     * The redraw is posted to the UI thread, so this can be called from any thread and the bound
     * rows re-run convert with the new keyword.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        SydaVikApplication.runOnUiThread(() -> {
            refreshList();
        });
    }
}
