/*
 * Shows the user's collected online tracks in a paged ListView and marks which row is loading or
 * playing. requestData fetches one page of `count` rows from HiFiMusicManager and stores it in
 * arrayMap under its start offset. It then rebuilds trackList from all stored pages and hands it
 * to the adapter through onRequestSuccess. Tapping a row builds a MediaList lazily from trackList
 * and plays it. Player callbacks (attached in onStart, removed in onStop) and a collection-change
 * EventBus message (subscribed while the view exists) drive reloads and the play or load drawable.
 * That drawable depends on mCurPlayPosition here plus the adapter's own position and track id
 * fields.
 */
package com.zalvira.music.dingfang;

import app.cover2.LazyFragment;
import com.bumptech.glide.Glide;

import android.content.Context;
import android.os.Bundle;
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
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoBase;
import com.zalvira.music.sydavik.meta.playlist.v2.df.DingFingAlbumAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.df.DingFingCustomAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.df.DingFingSearchAudioInfo;
import com.zalvira.music.sydavik.online.DingFan.HiFiCollectionMessage;
import com.zalvira.music.sydavik.online.DingFan.HiFiMusicManager;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.Util;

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

public class HiFiCollectionTrackListFragment extends LazyFragment {
    private Context mContext;
    private ListView singerclassify_lv;
    private TextView textView;
    private ProgressBar singerclassify_mBar;
    /**
     * Offset of the page being requested: 0 on refresh, otherwise the current trackList size. The
     * success callback reads this field when the reply arrives and uses it as the page key.
     */
    private int startPos = 0;
    private int count = 30;
    /**
     * Row count of the latest page, -1 before any reply. The scroll listener only asks for more
     * while this equals count, so a short page such as 12 rows ends paging.
     */
    private int lastResultCount = -1;
    /**
     * True from requestData until success or failure. This keeps the scroll listener from starting
     * a second page request.
     */
    private boolean isLoading = false;
    private List<JSONObject> trackList = new ArrayList<JSONObject>();
    /**
     * Pages keyed by start offset. Insertion order fixes the row order when trackList is rebuilt,
     * and a page stored again under the same offset replaces the old one instead of adding rows
     * twice.
     */
    private Map<Integer, JSONArray> arrayMap = new LinkedHashMap<>();
    private MyListViewAdapter myListViewAdapter;

    private MediaList mMediaList;
    private MOnItemClickListener mOnItemClickListener;

    private int mCurPlayPosition = -1;//当前播放的歌曲
    private int mLoadPlayPosition = -1;//记录加载歌曲的位置

    private static final Logger logger = Logger.getLogger(HiFiCollectionTrackListFragment.class);

    private final int ANIMATION_PLAY_OR_PAUSE = 1;//播放或停止播放的动画
    private final int ANIMATION_LOAD = 2;//加载歌曲的动画
    private final int ANIMATION_CANCEL = 3;//取消动画

    private List<Integer> mList_load = new ArrayList<>();//记录所有加载的歌曲位置

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fgt_singerclassify_page, null);
        mContext = getActivity();
        singerclassify_lv = (ListView) view.findViewById(R.id.singerclassify_lv);
        textView = (TextView) view.findViewById(R.id.singerclassify_tip);
        singerclassify_mBar = (ProgressBar) view.findViewById(R.id.singerclassify_mBar);
        textView.setVisibility(View.GONE);
        myListViewAdapter = new MyListViewAdapter();
        singerclassify_lv.setAdapter(myListViewAdapter);
        mOnItemClickListener = new MOnItemClickListener();
        singerclassify_lv.setOnItemClickListener(mOnItemClickListener);
        singerclassify_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Loads the next page once the scroll settles with the last visible row in the
                    // lower third. With 30 rows, 30 * 2 / 3 = 20, so the last visible index must
                    // be 20 or more. The previous page must also have been full and no request may
                    // be running.
                    if (!isLoading && lastResultCount == count && view.getLastVisiblePosition() >= view.getCount() * 2 / 3) {
                        requestData(false);
                    }

                    // The progress bar only appears for a pending page when the user has reached
                    // the last three rows.
                    if (isLoading && view.getLastVisiblePosition() >= view.getCount() - 3) {
                        singerclassify_mBar.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // Subscribed here and unsubscribed in onDestroyView, so messages only arrive while the
        // views exist. The isRegistered checks avoid EventBus's error on registering the same
        // subscriber twice.
        registerEventBus();
        // The first load is a refresh: offset 0, no stored pages, progress bar shown.
        requestData(true);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEventBus();
    }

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
     * MAIN delivery runs this on the UI thread, so views can be touched. Any COLLECTION_TRACK
     * change reloads from offset 0 and drops the stored pages.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HiFiCollectionMessage collectionMessage) {
        if (collectionMessage.getType() == HiFiMusicManager.COLLECTION_TRACK) {
            requestData(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            myListViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * tracks is trackList itself, and the adapter copies it. mMediaList is reset because
     * getMediaList only rebuilds on a size change: a refresh returning the same count of different
     * tracks would otherwise play from the old list. The play marker is then found again against
     * the new rows.
     */
    private void onRequestSuccess(List<JSONObject> tracks) {
        myListViewAdapter.setData(tracks);
        singerclassify_lv.setVisibility(View.VISIBLE);
        singerclassify_mBar.setVisibility(View.GONE);
        if (tracks == null || tracks.size() == 0) {
            textView.setText("当前无收藏歌曲");
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
        mMediaList = null;
        isLoading = false;
        checkPlayPosition();
    }

    //刷新listview的播放图标
    private void checkPlayPosition() {

        // Finds the playing audio in the media list and makes that index both the adapter's load
        // and play position. If playback moved, for example from row 4 to row 7, row 4 gets
        // ANIMATION_CANCEL and mCurPlayPosition becomes 7.
        AudioInfo curAudioInfo = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
        if (curAudioInfo == null) {
            return;
        }
        // Nothing to mark while no rows are loaded, since getMediaList returns null then.
        if (getMediaList() == null) {
            return;
        }

        int position = getMediaList().indexOf(curAudioInfo);

        myListViewAdapter.setLoadPlayPosition(position);
        myListViewAdapter.setCurrentPlayPosition(position);
        // This looks the position up again through SydaVik rather than reusing the value above.
        setPlayOrPausePlayAnimation(true);

        if (mCurPlayPosition != -1 && mCurPlayPosition != position) {//停止上一首歌曲
            setListViewAnimation(ANIMATION_CANCEL, mCurPlayPosition);
        }
        mCurPlayPosition = position;
    }

    /**
     * Rows already in trackList stay on screen, and the empty tip only shows when nothing is
     * loaded. On a failed refresh, arrayMap is already cleared but trackList still holds the old
     * rows until the next success.
     */
    private void onRequestFailed() {
        singerclassify_lv.setVisibility(View.VISIBLE);
        singerclassify_mBar.setVisibility(View.GONE);
        if (trackList == null || trackList.size() == 0) {
            textView.setText("当前无收藏歌曲");
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
        isLoading = false;
    }

    /**
     * A refresh restarts at offset 0 and discards stored pages. Paging continues from the current
     * row count, for example 60 after two full pages.
     */
    private void requestData(final boolean isRefresh) {
        if (isRefresh) {
            startPos = 0;
            arrayMap.clear();
            singerclassify_mBar.setVisibility(View.VISIBLE);
        } else {
            startPos = trackList.size();
        }
        isLoading = true;
        HiFiMusicManager.getInstance().getTrackCollection(startPos, count, new HiFiMusicManager.RequestJSONArrayDataListener() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                // Recorded before merging so the scroll listener can tell whether more pages may
                // exist.
                lastResultCount = jsonArray.length();
                arrayMap.put(startPos, jsonArray);
                // trackList is rebuilt from every stored page instead of appended to, so a
                // replaced page is not duplicated. Entries that fail to parse as objects are
                // logged and skipped.
                trackList.clear();
                for (JSONArray array : arrayMap.values()) {
                    for (int i = 0; i < array.length(); ++i) {
                        try {
                            trackList.add(array.getJSONObject(i));
                        } catch (JSONException e) {
                            HibyMusicSdk.printStackTrace(e);
                        }
                    }
                }
                onRequestSuccess(trackList);
            }

            @Override
            public void onFail(Throwable error) {
                onRequestFailed();
            }
        });
    }

    /**
     * Taps that checkExtraClick flags are ignored. Otherwise the row is marked as loading before
     * playback starts, and onAudioStarted later removes that load mark.
     */
    public class MOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (com.zalvira.music.sydavik.utils.Util.checkExtraClick())
                return;
            setLoadPosition(position);
            playsong(position);
        }
    }

    /**
     * Rebuilt when missing or when the row count changed, for example from 30 to 60 after a new
     * page. Stays null while trackList is empty.
     */
    private MediaList getMediaList() {
        if (trackList != null && trackList.size() > 0 &&
                (mMediaList == null || mMediaList.size() != trackList.size())) {

            mMediaList = OnlineAlbumInfoHelper.getInstance().getMediaListForCustomAudio("MyFav", trackList);
        }
        return mMediaList;
    }

    private void playsong(final int position) {
        // Positions beyond the media list are ignored. After starting playback, the player screen
        // opens if Util allows it.
        if (getMediaList() != null && getMediaList().size() > position) {
            getMediaList().get(position).play();

            Util.startAudioPlayActivityIfAllowed(getActivity());
        }
    }

    /* 加载歌曲在Listview的动画设置 */
    private void setListViewAnimation(int type, int position) {

        TextView name_tv = null;
        // Only visible rows have a child view, at index position minus first visible position.
        // With first visible 10 and position 13 that is child 3. Rows off screen return early and
        // get their state back from getView when they scroll in.
        int firstVisPos = singerclassify_lv.getFirstVisiblePosition();
        int lastVisPos = singerclassify_lv.getLastVisiblePosition();
        if (position >= firstVisPos && position <= lastVisPos) {//判断ListView的可见范围
            View view = singerclassify_lv.getChildAt(position - firstVisPos);

            MyListViewAdapter.ViewHolder viewHolder = (MyListViewAdapter.ViewHolder) view.getTag();
            name_tv = viewHolder.singerclassify_name_tv;
        }

        if (name_tv == null) {
            return;
        }

        switch (type) {
            case ANIMATION_PLAY_OR_PAUSE:
                // With no current play position the method returns before notifyDataSetChanged.
                if (myListViewAdapter.mCurrentPlayPosition != -1) {
                    AnimationTool.setCurPlayAnimation(getActivity(), name_tv);
                } else {
                    return;
                }
                break;
            case ANIMATION_LOAD:
                myListViewAdapter.setLoadPlayPosition(position);
                AnimationTool.setLoadPlayAnimation(getActivity(), name_tv);
                break;
            case ANIMATION_CANCEL:
                name_tv.setCompoundDrawables(null, null, null, null);
                break;
        }
        // Rebinding the visible rows lets getView reapply drawables from the adapter's position
        // fields.
        myListViewAdapter.notifyDataSetChanged();
    }

    /**
     * Earlier load marks are cleared first, so afterwards mList_load holds only this position.
     */
    private void setLoadPosition(int position) {
        mLoadPlayPosition = position;
        cancelLoadPosition();
        mList_load.add(mLoadPlayPosition);
        myListViewAdapter.setLoadPlayPosition(mLoadPlayPosition);
        setListViewAnimation(ANIMATION_LOAD, mLoadPlayPosition);
    }

    //取消加载的歌曲(用于切歌时去除加载动画)
    private void cancelLoadPosition() {
        // Clears the drawable of each recorded row but leaves the adapter's mLoadPlayPosition
        // unchanged.
        for (int i = 0; i < mList_load.size(); ++i) {
            setListViewAnimation(ANIMATION_CANCEL, mList_load.get(i));
        }
        mList_load.clear();

    }


    /**
     * With first true, the playing audio's position is looked up again, which needs a non-null
     * media list; checkPlayPosition ensures one before calling. Otherwise the position stored by
     * the last checkPlayPosition is reused.
     */
    private void setPlayOrPausePlayAnimation(boolean first) {
        int position;
        if (first) {
            position = getMediaList().indexOf(SydaVik.getInstance().getCurrentPlayingAudioInfo());
        } else {
            position = mCurPlayPosition;
        }

        setListViewAnimation(ANIMATION_PLAY_OR_PAUSE, position);
    }


    private void downLoadImage(String coverurl, ImageView title_iv) {
        // Shows the placeholder drawable until Glide has loaded the cover.
        Glide.with(getActivity()).load(coverurl).placeholder(R.drawable.ico_songlist_big).into(title_iv);
    }

    /**
     * Holds its own copy of the rows and binds them to recycled item views. It also opens the
     * option menu from each row's context icon.
     */
    public class MyListViewAdapter extends BaseAdapter implements View.OnClickListener {
        /**
         * Changed only through setData, so rows stay the same until the next successful request.
         */
        private List<JSONObject> mTrackList = new ArrayList<JSONObject>();
        private long mPlayAudioInfoId;//记录当前播放歌曲id
        public int mCurrentPlayPosition = -1;//当前播放的歌曲
        public int mLoadPlayPosition = -1;//记录加载歌曲的位置

        private void setData(List<JSONObject> tracks) {
            mTrackList.clear();
            mTrackList.addAll(tracks);
            MyListViewAdapter.this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (mTrackList == null) {
                return 0;
            } else {
                return mTrackList.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return mTrackList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // ViewHolder封装对象
            ViewHolder holder = null;
            View view = null;

            // Views are recycled through the ViewHolder kept in the view's tag, and
            // setListViewAnimation reads the same tag.
            if (convertView == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_mysonglist, null);
                holder = new ViewHolder();
                holder.singerclassify_title_iv = (ImageView) view.findViewById(R.id.singerclassify_title_iv);
                holder.singerclassify_name_tv = (TextView) view.findViewById(R.id.singerclassify_name_tv);
                holder.singerclassify_title_tv = (TextView) view.findViewById(R.id.singerclassify_title_tv);
                holder.singerclassify_mmq_iv = (ImageView) view.findViewById(R.id.singerclassify_mmq_iv);
                holder.singerclassify_context_tip = (ImageView) view.findViewById(R.id.singerclassify_context_tip);
                // 与布局控件建立关联。 然后复用。
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            // 设置view内容。控件

            JSONObject object = mTrackList.get(position);
            // Each bind parses the JSON row into a DingFingCustomAudioInfo for its name, artist,
            // cover and trackId.
            DingFingCustomAudioInfo dingFingCustomAudioInfo = new DingFingCustomAudioInfo(object);


            downLoadImage(dingFingCustomAudioInfo.albumImage, holder.singerclassify_title_iv);
            holder.singerclassify_name_tv.setText(dingFingCustomAudioInfo.name);
            holder.singerclassify_title_tv.setText(dingFingCustomAudioInfo.artistname);
            // The row position travels in the tag to onClick.
            holder.singerclassify_context_tip.setTag(position);
            holder.singerclassify_context_tip.setOnClickListener(this);
            holder.singerclassify_mmq_iv.setVisibility(View.GONE);

            if (mLoadPlayPosition == position) {
                AnimationTool.setLoadPlayAnimation(getActivity(), holder.singerclassify_name_tv);
            }
            // A row counts as playing if it is already the play position. A row whose trackId
            // matches the playing id takes over the play position during binding.
            if (mCurrentPlayPosition != position) {
                if (mPlayAudioInfoId != -1 && mPlayAudioInfoId == dingFingCustomAudioInfo.trackId) {
                    mCurrentPlayPosition = position;
                    AnimationTool.setCurPlayAnimation(getActivity(), holder.singerclassify_name_tv);
                }
            } else {
                mCurrentPlayPosition = position;
                AnimationTool.setCurPlayAnimation(getActivity(), holder.singerclassify_name_tv);
            }
            // A row's drawable is cleared unless it is both the play position and carries the
            // playing track id.
            if (!(mCurrentPlayPosition == position &&
                    (mPlayAudioInfoId != -1 && mPlayAudioInfoId == dingFingCustomAudioInfo.trackId))) {
                holder.singerclassify_name_tv.setCompoundDrawables(null, null, null, null);
            }
            return view;
        }

        @Override
        public void onClick(View view) {
            int position = (int) view.getTag();
            // Passes the whole row list with the tapped index so the menu acts on that track.
            DingFanOptionMenuUtil.showOptionMenuForCustomTrackList(getActivity(), 5, mTrackList, position, "MyFav");
        }

        public class ViewHolder {
            ImageView singerclassify_title_iv;
            TextView singerclassify_name_tv;
            TextView singerclassify_title_tv;
            ImageView singerclassify_mmq_iv;
            ImageView singerclassify_context_tip;
        }

        /**
         * Refreshes the playing track id before storing the position, so the next getView compares
         * rows against the current track.
         */
        public void setCurrentPlayPosition(int prevCurPosition) {
            updateCurrentAudio();
            mCurrentPlayPosition = prevCurPosition;
        }

        /**
         * Only the three DingFing audio types have their AUDIO_ID meta read as a long. Any other
         * type is logged and gives -1, so no row matches by id.
         */
        public void updateCurrentAudio() {
            AudioInfoBase audioInfo = PlayerManager.getInstance().currentPlayingAudio();

            if (audioInfo instanceof DingFingCustomAudioInfo
                    || audioInfo instanceof DingFingAlbumAudioInfo
                    || audioInfo instanceof DingFingSearchAudioInfo
                    ) {
                mPlayAudioInfoId = (long) audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ID);
            } else {
                logger.info(audioInfo.getClass());
                mPlayAudioInfoId = -1;
            }
        }

        public void setLoadPlayPosition(int position) {
            mLoadPlayPosition = position;
        }
    }

    /**
     * Each callback posts its work with runOnUiThread before touching the list. The adapter check
     * skips it when onCreateView has not run. A started track clears load marks and locates the
     * play row again, as does resume. Meta, stop and pause redraw at the stored play position.
     */
    public class PlayerEventListener extends SydaVik.SimplePlayerStateListener {
        @Override
        public void onAudioStarted(String mediaUri) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (myListViewAdapter != null) {
                        cancelLoadPosition();
                        checkPlayPosition();
                    }
                }
            });
        }

        @Override
        public void onMetaAvailable(AudioItem audioItem) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (myListViewAdapter != null) {
                        setPlayOrPausePlayAnimation(false);
                    }
                }
            });
        }

        @Override
        public void onStop() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (myListViewAdapter != null) {
                        setPlayOrPausePlayAnimation(false);
                    }
                }
            });
        }

        @Override
        public void onResume() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (myListViewAdapter != null) {
                        checkPlayPosition();
                    }
                }
            });
        }


        @Override
        public void onPause() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (myListViewAdapter != null) {
                        setPlayOrPausePlayAnimation(false);
                    }
                }
            });
        }
    }


    /**
     * A single instance, so onStop removes the same listener that onStart added.
     */
    private PlayerEventListener mPlayerEventListener = new PlayerEventListener();

    @Override
    public void onStart() {
        super.onStart();

        // Playback may have changed while stopped, so the marker is located again and rows redrawn
        // before listening resumes.
        if (myListViewAdapter != null) {
            checkPlayPosition();
            myListViewAdapter.notifyDataSetChanged();
        }

        // Added here and removed in onStop, so player callbacks only arrive while the fragment is
        // started.
        SydaVik.getInstance().addOnPlayerStateListener(mPlayerEventListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPlayerEventListener != null) {
            SydaVik.getInstance().removeOnPlayerStateListener(mPlayerEventListener);
        }
    }


}
