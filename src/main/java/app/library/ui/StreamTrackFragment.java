/*
 * Lists audio items from EmbyApiClient in a horizontal row and plays the one tapped. fetchTracks
 * logs in first when the client session has no user id and then retries itself. loadData wraps
 * that fetch: it shows and hides the activity's loading dialog, drops folder items, fills the
 * adapter and forwards each outcome to an optional caller callback. Tapping a row turns the
 * adapter's whole list into a stream playlist and plays the chosen index. setCurrentUri stores the
 * uri that row binding compares against to mark the playing row. onCreateView must run before
 * loadData succeeds, because the success path uses the adapter it creates.
 */
package app.library.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.model2.AuthenticationResult;
import app.model2.BaseItem;

import app.stream.ui.TrackListFragment3;

import app.emby.EmbyApiClient;
import app.emby.RequestCallback;
import com.bumptech.glide.Glide;
import app.recycler.ViewHolder2;
import adapter.BaseRecyclerAdapter2;
import adapter.BaseRecyclerAdapter3;

public class StreamTrackFragment extends BaseLoadingFragment {

    public BaseRecyclerAdapter2<BaseItem> adapter;
    /**
     * Uri of the track treated as current; each row binding passes it on to the indicator update,
     * and setCurrentUri refreshes every row when it changes.
     */
    public String currentUri;

    private void fetchTracks(RequestCallback<List<BaseItem>> callback) {

        try{

            // Reported before any work, so a login retry triggers onStart a second time for the
            // same request.
            callback.onStart();

            // userId ends up null when there is no session or no user, and it can also be null
            // when the user has no id; all three cases go through login.
            String userId = "";
            if(EmbyApiClient.getInstance().getCurrentSession() != null
                    && EmbyApiClient.getInstance().getCurrentSession().getUser() != null){
                userId = EmbyApiClient.getInstance().getCurrentSession().getUser().getId();
            }else{
                userId = null;
            }
            if(userId == null){

                EmbyApiClient.getInstance().login(new EmbyApiClient.SessionCallback() {
                    @Override
                    public void onError(Exception e) {
                        callback.onFailed(e, e.getLocalizedMessage());
                    }

                    @Override
                    public void onSuccess(AuthenticationResult result) {
                        if(result != null && result.getUser() != null && result.getUser().getId() != null){
                            // After a successful login with a user id, the fetch calls itself
                            // again, expecting the session now to carry that user.
                            fetchTracks(callback);
                        }else{
                            callback.onFailed(new Exception("result is null"), "login failed");
                        }
                    }
                });
            }else{

                EmbyApiClient.getInstance().getAudioItemList(userId, null, null, null, null, 0, 30, null, new EmbyApiClient.ResultCallback<List<BaseItem>>() {
                    @Override
                    public void onResponse(List<BaseItem> response) {

                        // A null response is reported as a failure with an empty message, so
                        // callers never get onSuccess with null.
                        if(response == null){
                            callback.onFailed(new Exception(""), "");
                            return;
                        }

                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(Exception e) {
                        HibyMusicSdk.printStackTrace(e);

                        callback.onFailed(e, e.getLocalizedMessage());
                    }
                });

            }

        }catch (Exception e){
            HibyMusicSdk.printStackTrace(e);
            callback.onFailed(e, "error");
        }

    }

    /**
     * Returns null for a null list; otherwise each item is converted in order, so media list
     * indexes match list indexes.
     */
    private MediaList<AudioInfo> buildMediaList(List<BaseItem> list){
        if(list == null){
            return null;
        }
        StreamPlaylistBean bean = new StreamPlaylistBean();
        // The playlist id is the current time in milliseconds as text, and the sequence reuses it,
        // so each call yields a new playlist identity.
        bean.setId(System.currentTimeMillis() + "");
        bean.setSequence(bean.getId());
        List<StreamAudioInfoBean> audios = new ArrayList<>();
        for(BaseItem item : list){
            audios.add(toAudioInfoBean(item));
        }
        bean.setTrackList(audios);
        return StreamManager.getInstance().createMediaList(bean);
    }

    private void initRecyclerView(View rootView){
        if(rootView == null){
            return;
        }

        RecyclerView recyclerView = (RecyclerView)rootView.findViewById(R.id.recycler_view);

        // The adapter starts empty and is filled by loadData; it must exist before loadData's
        // success path runs.
        adapter = new BaseRecyclerAdapter2<BaseItem>(mActivity, R.layout.emby_home_track_item, new ArrayList<>()) {
            @Override
            public void convert(ViewHolder2 holder, BaseItem item, int position) {
                holder.setText2(R.id.model_txt, item.getName());
                Glide.with(StreamTrackFragment.this.mActivity).load(EmbyApiClient.getInstance().getPrimaryImageUrl(item.getId()))
                        .placeholder(SkinManager.getInstance().getDrawable2(R.drawable.stream_icon_default_pic))
                        .into(((ImageView)holder.findView(R.id.cover_img)));

                // Built the same way as the url that toAudioInfoBean stores, so the playing-path
                // comparisons and the stored track url use the same string.
                String playPath = EmbyApiClient.getInstance().getAudioStreamUrl(item.getId());
                // The indicator is the same TextView that shows the item name.
                TextView indicator = (TextView) holder.findView(R.id.model_txt);
                ProgressBar pb = (ProgressBar) holder.findView(R.id.play_indi);

                // 更新正在播放的indicator显示
                TrackListFragment3.updateProgressBar(TrackListFragment3.updatePlayingAnimation(StreamTrackFragment.this.mActivity, indicator, playPath), pb, playPath, currentUri);
            }
        };

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        adapter.setOnItemClickListener(new BaseRecyclerAdapter3.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int pos) {
                return false;
            }

            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int pada) {

                // Plays from the adapter's current data, which has already had its folders
                // removed, at the tapped position.
                playTrack(adapter.getDatas(), pada);

            }
        });

    }

    private void playTrack(List<BaseItem> list, int position){
        if(list == null){
            return;
        }
        // Only negative positions and empty lists are rejected here; list.get then needs the
        // position to be below the list size.
        if(position < 0 || list.isEmpty()){
            return;
        }
        BaseItem item = list.get(position);
        if(item == null){
            return;
        }

        // The whole list becomes the play queue, so playback can continue past the tapped item.
        MediaList<AudioInfo> mediaList = buildMediaList(list);
        if(mediaList == null){
            return;
        }
        // Relies on buildMediaList preserving order, so the same position selects the tapped item.
        mediaList.get(position).play();
        // TV builds open the TV player screen directly; other builds go through the helper, which
        // decides whether the player screen may be opened.
        if(Util.checkAppIsProductTV()){
            Intent intent = new Intent(mActivity, AudioPlayTVActivity.class);
            mActivity.startActivity(intent);
        }
        else{
            com.zalvira.music.tools.Util.startAudioPlayActivityIfAllowed(mActivity);
        }

    }


    /**
     * Only id, name, album artist, cover url and stream url come from the item; the name also
     * fills the description. The other text fields are empty strings, the numbers are zero and
     * resourceExists is always true.
     */
    public static StreamAudioInfoBean toAudioInfoBean(BaseItem item){
        StreamAudioInfoBean bean = new StreamAudioInfoBean();
        bean.setAlbum("");
        bean.setArtist(item.getAlbumArtist());
        bean.setAlbumId("");
        bean.setBitrate("");
        bean.setCdNo(0);
        bean.setDuration(0);
        bean.setIcon(EmbyApiClient.getInstance().getPrimaryImageUrl(item.getId()));
        bean.setDescription(item.getName());
        bean.setId(item.getId());
        bean.setName(item.getName());
        bean.setSize("");
        bean.setTrackNo(0);
        bean.setResourceExists(true);
        bean.setUrl(EmbyApiClient.getInstance().getAudioStreamUrl(item.getId()));
        bean.setComposer("");
        bean.setFormat("");
        bean.setIsrc("");
        bean.setWorkName("");
        return bean;
    }

    /**
     * Does nothing before initRecyclerView has created the adapter.
     */
    public final void refreshAdapter(){
        if(adapter == null){
            return;
        }
        adapter.notifyDataSetChanged();
    }

    public void loadData(RequestCallback<List<BaseItem>> callback){
        fetchTracks(new RequestCallback<List<BaseItem>>() {
            @Override
            public void onSuccess(List<BaseItem> response) {
                // Adapter changes are posted to the UI thread because fetchTracks may report from
                // another thread.
                SydaVikApplication.runOnUiThread(() -> {
                    adapter.clearData();
                    List<BaseItem> tempList = new ArrayList<>();
                    for(BaseItem item : response){
                        //排除文件夹类型的
                        if(item.getIsFolder()){
                            continue;
                        }
                        tempList.add(item);
                    }
                    adapter.addData(tempList);
                    // Dismissing the dialog and hiding the root view when no non-folder items
                    // remain only happen when the activity is a BaseActivity.
                    if(mActivity instanceof BaseActivity){
                        ((BaseActivity)mActivity).dismissLoaddingDialog();
                        View rootView = getView();
                        if(rootView != null){
                            rootView.setVisibility(adapter.getDatas().isEmpty() ? View.GONE : View.VISIBLE);
                        }

                    }
                    if(callback != null){
                        // The caller receives the full response, folders included, not the
                        // filtered list shown in the adapter.
                        callback.onSuccess(response);
                    }
                });
            }

            @Override
            public void onFailed(Throwable e, String msg) {
                SydaVikApplication.runOnUiThread(() -> {
                    if(mActivity instanceof BaseActivity){
                        ((BaseActivity)mActivity).dismissLoaddingDialog();
                    }
                });
                // The dismissal is posted to the UI thread, but the caller's callback runs
                // straight away on the reporting thread, so it may run before the dialog closes.
                if(callback != null){
                    callback.onFailed(e, msg);
                }
            }

            @Override
            public void onStart() {
                SydaVikApplication.runOnUiThread(() -> {
                    if(mActivity instanceof BaseActivity){
                        ((BaseActivity)mActivity).showLoaddingDialog("", true);
                    }
                });
                // As in onFailed, the dialog is shown on the UI thread while the caller is told at
                // once on the current thread.
                if(callback != null){
                    callback.onStart();
                }
            }
        });

    }

    public void setCurrentUri(String uri){
        this.currentUri = uri;
        // Posted to the UI thread so every visible row is rebound and recomputes its playing
        // indicator against the new uri.
        SydaVikApplication.runOnUiThread(() -> {
            refreshAdapter();
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_nas_drive, container, false);

        TextView backText = (TextView) rootView.findViewById(R.id.title_text);
        // The title view is optional in this layout; when present it shows the playlists title
        // string.
        if(backText != null){
            backText.setText(R.string.emby_playlists_title);
        }


        // Creates the adapter, which loadData and refreshAdapter depend on.
        initRecyclerView(rootView);

        return rootView;
    }
}
