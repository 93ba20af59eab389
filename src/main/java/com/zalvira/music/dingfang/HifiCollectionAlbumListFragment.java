/*
 * Shows the user's collected online albums as a paged list that loads 30 entries per request.
 * onCreateView wires the adapter, click, scroll, EventBus and player listeners and starts the
 * first load. updateData fetches a page through HiFiMusicManager and rebuilds albumList from all
 * pages received so far; onRequestSuccess or onRequestFailed then hides the spinner and clears
 * isLoading. The scroll listener asks for the next page, and a collection-album EventBus message
 * reloads from the start. Player callbacks refresh albumId so the row of the playing album shows
 * an animation, and onDestroyView undoes both registrations.
 */
package com.zalvira.music.dingfang;

import app.cover2.LazyFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.DingFan.HiFiCollectionMessage;
import com.zalvira.music.sydavik.online.DingFan.HiFiMusicManager;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.SydaVikApplication;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HifiCollectionAlbumListFragment extends LazyFragment {
    private static final Logger logger                     = Logger.getLogger(HifiCollectionAlbumListFragment.class);
    private static final String TAG="updateData";
    private Context             mContext;

    private ListView            singerclassify_lv;
    private ProgressBar         singerclassify_mBar;
    private TextView            textView;

    private MyListViewAdapter   myListViewAdapter;


    private PlayerEventListener             mPlayerEventListener;
    private MOnItemClickListener mOnItemClickListener;

    /**
     * startPos is the offset sent with the next request and also the key its page is stored under;
     * count is the page size.
     */
    private int startPos = 0;
    private int count = 30;
    /**
     * lastResultCount holds the size of the latest page and is -1 before any response, so paging
     * stays off until the first page arrives. isLoading blocks another paged request while one is
     * in flight. albumId is the album of the current DingFan audio, compared against each row, and
     * is -1 until one is read.
     */
    private int lastResultCount = -1;
    private boolean isLoading = false;
    private long albumId=-1;

    /**
     * Pages are keyed by their start offset, and LinkedHashMap keeps them in insertion order, so
     * flattening its values gives the rows in list order. albumList is that flattened list, and
     * item clicks index into it.
     */
    private Map<Integer, JSONArray> arrayMap = new LinkedHashMap<>();
    private List<JSONObject> albumList = new ArrayList<>();

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.hifi_classify_list, null);

        mContext = getActivity();
        singerclassify_lv = (ListView)layout.findViewById(R.id.singerclassify_lv);
        textView = layout.findViewById(R.id.hifi_defaultMessage);
        singerclassify_mBar = (ProgressBar) layout.findViewById(R.id.singerclassify_mBar);
        textView.setVisibility(View.GONE);


        myListViewAdapter = new MyListViewAdapter();
        singerclassify_lv.setAdapter(myListViewAdapter);
        mOnItemClickListener = new MOnItemClickListener();
        singerclassify_lv.setOnItemClickListener(mOnItemClickListener);


        registerEventBus();

        updateData(true);

        singerclassify_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // A full last page (lastResultCount equal to count) is taken to mean more
                        // rows may exist, and a shorter page stops paging. The next page is
                        // requested once the last visible row reaches two thirds of the list: with
                        // 30 rows, position 20 or later. This is checked only when scrolling
                        // stops.
                        if (!isLoading && lastResultCount == count && view.getLastVisiblePosition()>=view.getCount() * 2/3) {
                            //loading data -->
                            updateData(false);
                            //<-- loading data
                        }
                        // If a page is still loading and scrolling stopped within three rows of
                        // the end (position 27 or later of 30), the spinner is shown.
                        if (isLoading && view.getLastVisiblePosition() >= view.getCount() - 3) {
                            singerclassify_mBar.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        //player related listener
        mPlayerEventListener=new PlayerEventListener(mContext);
        // Removed again in onDestroyView.
        SydaVik.getInstance().addOnPlayerStateListener(mPlayerEventListener);
        return layout;
    }

    /**
     * isPullDown true restarts from offset 0 and drops the stored pages. false appends and takes
     * the offset from how many rows are already held.
     */
    private void updateData(final boolean isPullDown) {
        isLoading = true;
        if (isPullDown) {
            startPos = 0;
            // albumList itself is kept until the response arrives, so the old rows stay on screen
            // while reloading.
            arrayMap.clear();
            singerclassify_mBar.setVisibility(View.VISIBLE);
        } else {
            // For example, after one full page of 30 rows the next request starts at 30.
            startPos = albumList.size();
        }

        HiFiMusicManager.getInstance().getAlbumCollection(startPos, count, new HiFiMusicManager.RequestJSONArrayDataListener() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                // Records the page size that the scroll listener compares with count.
                lastResultCount = jsonArray.length();
                // Keyed by startPos as it stands when the callback runs. Putting an existing key
                // replaces that page in place without changing its order.
                arrayMap.put(startPos, jsonArray);
                // Rebuilt from every stored page instead of appended to, so a replaced page leaves
                // no duplicates. An entry that fails to parse as an object is logged and skipped.
                albumList.clear();
                for (JSONArray array : arrayMap.values()) {
                    for (int i = 0; i < array.length(); i++) {
                        try {
                            JSONObject jsonObject = array.getJSONObject(i);
                            albumList.add(jsonObject);
                        } catch (JSONException e) {
                            HibyMusicSdk.printStackTrace(e);
                        }
                    }
                }
                onRequestSuccess(albumList);
            }

            @Override
            public void onFail(Throwable throwable) {
                // A failure keeps whatever rows are already shown.
                Log.e(TAG, "onFail: "+throwable.getMessage());
                onRequestFailed();
            }
        });
    }


    /**
     * Hands the list to the adapter, which copies it. Then hides the spinner and shows the
     * empty-state text when there are no rows. Clearing isLoading last lets the scroll listener
     * request again.
     */
    private void onRequestSuccess( List<JSONObject> albums) {
        myListViewAdapter.setData(albums);

        singerclassify_lv.setVisibility(View.VISIBLE);
        singerclassify_mBar.setVisibility(View.GONE);

        if (albums == null || albums.size() == 0) {
            textView.setText("\u5f53\u524d\u65e0\u6536\u85cf\u4e13\u8f91");
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
        isLoading = false;
    }

    /**
     * Same screen state as a success but without touching the adapter, so earlier rows remain. The
     * empty-state text depends on albumList, which still holds the rows of the last success.
     */
    private void onRequestFailed() {
        singerclassify_lv.setVisibility(View.VISIBLE);
        singerclassify_mBar.setVisibility(View.GONE);

        if (albumList == null || albumList.size() == 0) {
            textView.setText("\u5f53\u524d\u65e0\u6536\u85cf\u4e13\u8f91");
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
        isLoading = false;
    }

    /**
     * Glide shows the default album image until the cover loads. Loading into a recycled ImageView
     * replaces that view's earlier request.
     */
    private void downLoadImage(String imageUrl, ImageView hifi_loading_image) {
        Glide.with(getActivity())
                .load(imageUrl)
                .placeholder(R.drawable.hifi_album_default)
                .into(hifi_loading_image);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEventBus();
        SydaVik.getInstance().removeOnPlayerStateListener(mPlayerEventListener);
    }


    public class MOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // When Util.checkExtraClick reports true, the tap is ignored.
            if ((Util.checkExtraClick())) {
                return;
            }
            // position indexes albumList, which holds the same rows, in the same order, that
            // setData last gave the adapter.
            JSONObject jsonObject = albumList.get(position);
            CollectionAlbumInfo album = new CollectionAlbumInfo(jsonObject);
            startTrackListActivity( album);
        }
    }

    private void startTrackListActivity( CollectionAlbumInfo album) {
        // The album id travels as a string extra named "contentid".
        Intent intent = new Intent(getActivity(), OnlineAlbumInfoActivity.class);
        intent.putExtra("contentid", "" + album.albumId());
        startActivity(intent);
    }


    /**
     * Keeps its own copy of the rows, and setData is the only way to fill it.
     */
    public class MyListViewAdapter extends BaseAdapter {
        private List<JSONObject> albumlist = new ArrayList<>();

        /**
         * Besides replacing the rows, re-reads the playing album so the highlight matches the new
         * data. If the current audio is not DingFan, albumId keeps its previous value.
         */
        private void setData(List<JSONObject> data) {
            albumlist.clear();
            albumlist.addAll(data);
            AudioInfo playingMusicAudio=PlayerManager.getInstance().currentPlayingAudio();
            if (Util.isDingFanAudio(playingMusicAudio)) {
                albumId=(long) playingMusicAudio.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ALBUMID);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return albumlist == null ? 0 : albumlist.size();
        }

        @Override
        public Object getItem(int position) {
            return albumlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated and its child views cached in a ViewHolder tag. A recycled row
            // reuses those cached lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.classify_list_item, null);
                holder = new ViewHolder();
                holder.singerclassify_name_tv = (TextView) convertView.findViewById(R.id.singerclassify_name_tv);
                holder.singerclassify_title_tv = (TextView) convertView.findViewById(R.id.singerclassify_title_tv);
                holder.singerclassify_count = (TextView) convertView.findViewById(R.id.singerclassify_count);
                holder.singerclassify_image = (ImageView) convertView.findViewById(R.id.singerclassify_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CollectionAlbumInfo album = new CollectionAlbumInfo(albumlist.get(position));
            holder.singerclassify_name_tv.setText(album.name());
            holder.singerclassify_title_tv.setText(album.artistname());
            boolean playing=false;
            // A row counts as playing when its album id equals albumId.
            if (albumId==album.albumId()) {
                playing=true;
            }
            Log.e(TAG, "getView: "+albumId+"--"+album.albumId()+"--"+playing);

            if (playing) {
                AnimationTool.setCurPlayAnimation(mContext, holder.singerclassify_name_tv);
            } else {
                // Clearing is needed because a recycled row may still carry the playing indicator
                // from the album it showed before.
                holder.singerclassify_name_tv.setCompoundDrawables(null, null, null, null);
            }
            downLoadImage(album.imgurl(), holder.singerclassify_image);
            return convertView;
        }

        public class ViewHolder {
            TextView singerclassify_name_tv;
            TextView singerclassify_title_tv;
            TextView singerclassify_count;
            ImageView singerclassify_image;
        }
    }

    /**
     * EventBus rejects registering the same subscriber twice, so the check guards against a
     * repeated call.
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    /**
     * Delivered on the main thread. Only messages of type COLLECTION_ALBUM cause a reload, and
     * they reload from offset 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HiFiCollectionMessage message){
        if (message.getType()== HiFiMusicManager.COLLECTION_ALBUM) {
            updateData(true);
        }

    }

    /**
     * Relays player state changes to the list so rows redraw their playing indicator.
     */
    public class PlayerEventListener extends SydaVik.SimplePlayerStateListener {

        private Context context;

        public PlayerEventListener(Context context) {
            this.context = context;
        }

        @Override
        public void onPause() {
            super.onPause();
            // The adapter refresh is posted to the UI thread because it changes views.
            SydaVikApplication.runOnUiThread(()->{
                myListViewAdapter.notifyDataSetChanged();
            });
        }

        @Override
        public void onResume() {
            super.onResume();
            SydaVikApplication.runOnUiThread(()->{
                myListViewAdapter.notifyDataSetChanged();
            });
        }

        @Override
        public void onStop() {
            super.onStop();
            SydaVikApplication.runOnUiThread(()->{
                myListViewAdapter.notifyDataSetChanged();
            });
        }

        @Override
        public void onAudioStarted(String path) {
            super.onAudioStarted(path);
            // Updates albumId from the newly started audio before redrawing; non-DingFan audio
            // leaves it unchanged.
            AudioInfo playingMusicAudio=PlayerManager.getInstance().currentPlayingAudio();
            if (Util.isDingFanAudio(playingMusicAudio)) {
                albumId=(long) playingMusicAudio.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ALBUMID);
            }
            myListViewAdapter.notifyDataSetChanged();
        }
    }
}
