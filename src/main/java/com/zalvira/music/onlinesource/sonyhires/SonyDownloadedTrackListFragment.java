/*
 * Shows one album's downloaded Sony tracks in a ListView and keeps the row of the playing track
 * marked. Track lists and deletions arrive as sticky PlayerEvents on the main thread. Each update
 * copies the tracks into TrackAdapter and then re-syncs the playing row through checkPlayPosition.
 * A tap builds a media list from the current tracks and plays the chosen entry.
 * PlayerStateListener, registered with SydaVik only between onStart and onStop, re-marks rows when
 * playback changes; only rows on screen can be changed directly, and the others get the mark in
 * getView.
 */
package com.zalvira.music.onlinesource.sonyhires;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvira.music.Activity.AudioPlayActivity;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylistItem;
import com.zalvira.music.sydavik.online.sony.SonyLocalAudioInfo;
import com.zalvira.music.sydavik.online.sony.SonyManager;
import com.zalvira.music.sydavik.online.sony.bean.SonyAudioInfoBean;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.fragment3.BaseFragment;

import com.bumptech.glide.Glide;
import eventbus.PlayerEvent;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists the downloaded tracks of one album. The tracks arrive through PlayerEvent, and the row of
 * the current track is marked with the play animation.
 */
public class SonyDownloadedTrackListFragment extends BaseFragment {

    public static final Logger logger = Logger.getLogger(SonyDownloadedTrackListFragment.class);

    public TrackAdapter adapter;
    public Context context;
    public ItemClickListener itemClickListener;
    public ListView listView;
    /**
     * Last list built by getMediaList; it stays null until tracks has been set once.
     */
    public MediaList<SonyLocalAudioInfo> mediaList;
    public TextView tipView;
    /**
     * The same list object the TRACKS_LOADED event carried; deletions remove from it in place and
     * then copy it into the adapter again.
     */
    public List<SonyAudioInfoBean> tracks;
    /**
     * Rows whose mark cancelLoadPosition clears with action 3 before it empties this list.
     */
    public List<Integer> animatingPositions = new ArrayList();
    /**
     * Fragment-side index of the marked row, -1 for none; checkPlayPosition clears the old row
     * when the index moves, and the state callbacks redraw at it.
     */
    public int playingPosition = -1;
    /**
     * Action codes read by setListViewAnimation: 1 applies the play animation, 3 clears it, and 2
     * falls to the default branch, which does nothing.
     */
    public final int animPlay = 1;
    public final int animPause = 2;
    public final int animClear = 3;
    public PlayerStateListener playerStateListener = new PlayerStateListener();

    /**
     * Builds a new media list from tracks on every call once tracks is set, so callers see the
     * current order; with tracks null it returns the earlier list, which may be null.
     */
    private MediaList<SonyLocalAudioInfo> getMediaList() {
        if (this.tracks != null) {
            List<SimpleOnlinePlaylistItem> list = new ArrayList<>();
            list.addAll(this.tracks);
            this.mediaList = SonyManager.getInstance().createLocalMediaList(list);
        }
        return this.mediaList;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.sony_download_album_list_fragment, null);
        this.context = getActivity();
        this.listView = view.findViewById(R.id.singerclassify_lv);
        this.tipView = view.findViewById(R.id.tip_tv);
        this.adapter = new TrackAdapter();
        this.listView.setAdapter(this.adapter);
        this.itemClickListener = new ItemClickListener();
        this.listView.setOnItemClickListener(this.itemClickListener);
        // Registering last matters: the sticky event can be delivered during register(), and
        // onEvent then needs adapter and listView to exist.
        registerEventBus();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEventBus();
    }

    /**
     * Shows the small default album art in imageView until the icon at str has loaded.
     */
    private void downLoadImage(String str, ImageView imageView) {
        Glide.with(getActivity()).load(str).placeholder(R.drawable.skin_default_album_small).into(imageView);
    }

    /**
     * Sticky, so an PlayerEvent posted before register() in onCreateView is still delivered once
     * the view exists. Runs on the main thread because it touches the adapter and views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PlayerEvent albumEvent) {
        int i = 0;
        // TRACKS_LOADED replaces the track list with the event's list, and TRACK_DELETED removes
        // the first track whose id matches; both then refill the adapter and re-check the playing
        // row. Other event types change nothing.
        if (albumEvent.getType() == PlayerEvent.TYPE_TRACKS_LOADED) {
            this.tracks = (List) albumEvent.getData();
            onRequestSuccess(this.tracks);
        } else if (albumEvent.getType() == PlayerEvent.TYPE_TRACK_DELETED) {
            SonyLocalAudioInfo sonyLocalAudioInfo = (SonyLocalAudioInfo) albumEvent.getData();
            // Linear scan by id: with tracks [a, b, c] and deleted id b, i reaches 1, b is removed
            // and the loop breaks, leaving [a, c]; a duplicate id keeps its later copies, and with
            // no match nothing is removed.
            while (true) {
                int i2 = i;
                if (i2 < this.tracks.size()) {
                    if (sonyLocalAudioInfo.id.equals(this.tracks.get(i2).getId())) {
                        this.tracks.remove(i2);
                        break;
                    }
                    i = i2 + 1;
                } else {
                    break;
                }
            }
            onRequestSuccess(this.tracks);
        }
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

    private void onRequestFailed() {
        this.listView.setVisibility(View.VISIBLE);
        this.tipView.setVisibility(View.GONE);
    }

    /**
     * The tip is hidden only when there is at least one track; an empty list leaves its visibility
     * as it was. The playing row is re-checked because positions may have shifted.
     */
    private void onRequestSuccess(List<SonyAudioInfoBean> list) {
        this.adapter.replaceItems(list);
        this.listView.setVisibility(View.VISIBLE);
        if (list.size() > 0) {
            this.tipView.setVisibility(View.GONE);
        }
        checkPlayPosition();
    }

    /**
     * Rows scrolled off screen are skipped by setListViewAnimation, but the list is emptied
     * anyway.
     */
    private void cancelLoadPosition() {
        for (int i = 0; i < this.animatingPositions.size(); i++) {
            setListViewAnimation(3, this.animatingPositions.get(i).intValue());
        }
        this.animatingPositions.clear();
    }

    /**
     * Does nothing when no audio is playing or no media list exists. Otherwise it looks up the
     * playing audio in a freshly built media list, hands that index to the adapter, marks the row
     * at SydaVik's list position and clears the old row if the index moved: with playingPosition 2
     * and a new index 5, row 2 is cleared and playingPosition becomes 5.
     */
    private void checkPlayPosition() {
        AudioInfo currentPlayingAudio = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
        if (currentPlayingAudio != null && getMediaList() != null) {
            int indexOf = getMediaList().indexOf(currentPlayingAudio);
            this.adapter.setPlayingPosition(indexOf);
            setPlayOrPausePlayAnimation(true);
            if (!(this.playingPosition == -1 || this.playingPosition == indexOf)) {
                setListViewAnimation(3, this.playingPosition);
            }
            this.playingPosition = indexOf;
        }
    }

    private void playsong(int position) {
        // Opens the play screen when something is already playing, LAN show is off, the current
        // uuid begins with "[sonypathbase]" and the auto-open setting is on; these checks read the
        // audio playing before the tap, not the tapped track.
        if (PlayerManager.getInstance().isPlaying() && !Util.checkIsLanShow() && PlayerManager.getInstance().currentPlayingAudio().uuid().startsWith("[sonypathbase]") && Util.checkIsAutoOpenAudioPlayWhenLanShow(this.context)) {
            startActivity(new Intent(getContext(), AudioPlayActivity.class));
        }

        // The size check keeps a tap on a row past the end of the rebuilt media list from indexing
        // out of range.
        if( getMediaList() != null && getMediaList().size() > position ) {
            ((SonyLocalAudioInfo) getMediaList().get(position)).play();
        }

    }

    /**
     * For true, the index comes from SydaVik's current playing list, not from this fragment's
     * tracks. For false, the stored playingPosition is used. Both cases apply animPlay.
     */
    private void setPlayOrPausePlayAnimation(boolean isPlayAnimation) {
        int position;
        if (isPlayAnimation) {
            position = SydaVik.getInstance().getCurrentPlayingList().getPosition();
        } else {
            position = this.playingPosition;
        }
        setListViewAnimation(animPlay, position);
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {

        public ItemClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // The tapped row plays only when checkExtraClick returns false for this click.
            if (!com.zalvira.music.sydavik.utils.Util.checkExtraClick()) {
                playsong(position);
            }
        }
    }

    /**
     * Each callback reposts its work with runOnUiThread because it touches list views, and skips
     * it while adapter is null. Metadata, pause and stop redraw the mark at the stored
     * playingPosition; resume looks up the playing row again.
     */
    public class PlayerStateListener extends SydaVik.SimplePlayerStateListener {

        @Override
        public void onMetaAvailable(AudioItem audioItem) {
            SonyDownloadedTrackListFragment.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        setPlayOrPausePlayAnimation(false);
                    }
                }
            });
        }

        @Override
        public void onPause() {
            SonyDownloadedTrackListFragment.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        setPlayOrPausePlayAnimation(false);
                    }
                }
            });
        }

        @Override
        public void onResume() {
            SonyDownloadedTrackListFragment.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        checkPlayPosition();
                    }
                }
            });
        }

        @Override
        public void onAudioStarted(String str) {
            SonyDownloadedTrackListFragment.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        // Marks recorded earlier are cleared before the new playing row is looked
                        // up and marked.
                        cancelLoadPosition();
                        checkPlayPosition();
                    }
                }
            });
        }

        @Override
        public void onStop() {
            SonyDownloadedTrackListFragment.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        setPlayOrPausePlayAnimation(false);
                    }
                }
            });
        }
    }

    @Override
    public void onHiddenChanged(boolean z) {
        super.onHiddenChanged(z);
        // z is true while the fragment is being hidden; only on showing again is the list redrawn
        // so getView reapplies the current marks.
        if (!z) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-syncs the mark and redraws before listening again, since state callbacks reach this
        // fragment only between onStart and onStop.
        if (this.adapter != null) {
            checkPlayPosition();
            this.adapter.notifyDataSetChanged();
        }
        SydaVik.getInstance().addOnPlayerStateListener(this.playerStateListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.playerStateListener != null) {
            SydaVik.getInstance().removeOnPlayerStateListener(this.playerStateListener);
        }
    }

    /**
     * Only rows from the first to the last visible position have a child view, at index position
     * minus firstVisiblePosition: with first visible 10 and position 12, child 2 is used.
     * Positions off screen, including -1, change nothing here and are drawn later by getView.
     * Action 1 animates only while the adapter's playingPosition is not -1; action 3 removes the
     * row's compound drawables.
     */
    private void setListViewAnimation(int action, int position) {
        int firstVisiblePosition = this.listView.getFirstVisiblePosition();
        int lastVisiblePosition = this.listView.getLastVisiblePosition();
        TextView textView = null;
        if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
            textView = ((TrackAdapter.ViewHolder2) this.listView.getChildAt(position - firstVisiblePosition).getTag()).lineOne;
        }
        if (textView != null) {
            switch (action) {
                case 1:
                    if (this.adapter.playingPosition != -1) {
                        AnimationTool.setCurPlayAnimation(getActivity(), textView);
                        return;
                    }
                    return;
                case 3:
                    textView.setCompoundDrawables(null, null, null, null);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Holds its own copy of the tracks plus the playing position and audio that getView uses to
     * decide which row keeps the play mark.
     */
    public class TrackAdapter extends BaseAdapter implements View.OnClickListener {
        public static final String TAG = "MyListViewAdapter";
        public SonyLocalAudioInfo playingAudio;
        public List<SonyAudioInfoBean> items = new ArrayList();
        public int playingPosition = -1;

        @Override
        public void onClick(View view) {
            // The tag is the row position set in getView, so the dialog gets that index in a media
            // list rebuilt from the fragment's tracks.
            int playPosition = (Integer) view.getTag();
            SonyOptionMenuUtil.showMediaListDialog(SonyDownloadedTrackListFragment.this.getActivity(), 8, (MediaList) SonyDownloadedTrackListFragment.this.getMediaList(), playPosition);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Copies the entries, so later changes to the caller's list appear only after another
         * replaceItems call.
         */
        private void replaceItems(List<SonyAudioInfoBean> list) {
            this.items.clear();
            this.items.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            if (this.items == null) {
                return 0;
            }
            return this.items.size();
        }

        @Override
        public Object getItem(int i) {
            return this.items.get(i);
        }


        class ViewHolder2 {
            public ImageView image;
            public TextView lineOne;
            public TextView lineTwo;
            public ImageView mmqBadge;
            public ImageView quickContextTip;

            public ViewHolder2() {
            }
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder2 viewHolder2;
            if (view == null) {
                view = LayoutInflater.from(SonyDownloadedTrackListFragment.this.getActivity()).inflate(R.layout.sony_downloaded_track_list_item,null);
                viewHolder2 = new ViewHolder2();
                viewHolder2.image = (ImageView) view.findViewById(R.id.listview_item_image);
                viewHolder2.lineOne = (TextView) view.findViewById(R.id.listview_item_line_one);
                viewHolder2.lineTwo = (TextView) view.findViewById(R.id.listview_item_line_two);
                viewHolder2.mmqBadge = (ImageView) view.findViewById(R.id.listview_item_mmqshow);
                viewHolder2.quickContextTip = (ImageView) view.findViewById(R.id.quick_context_tip);
                view.setTag(viewHolder2);
            } else {
                viewHolder2 = (ViewHolder2) view.getTag();
            }
            SonyAudioInfoBean item = this.items.get(position);
            SonyDownloadedTrackListFragment.this.downLoadImage(item.getIcon(), viewHolder2.image);
            viewHolder2.lineOne.setText(item.getName());
            viewHolder2.lineTwo.setText(item.getArtist());
            // Tag and listener are set on every bind because a recycled view may now show another
            // position.
            viewHolder2.quickContextTip.setTag(position);
            viewHolder2.quickContextTip.setOnClickListener(this);
            // The badge shows only for an exact, case-sensitive "MQA" format and is set back to
            // GONE otherwise, so a recycled row keeps no earlier badge.
            if ("MQA".equals(item.getFormat())) {
                viewHolder2.mmqBadge.setVisibility(View.VISIBLE);
            } else {
                viewHolder2.mmqBadge.setVisibility(View.GONE);
            }
            // The mark is applied when the row sits at playingPosition or its id matches
            // playingAudio. The method returns early only when both hold; in every other case the
            // compound drawables are cleared below, which also strips a mark a recycled view
            // carried over.
            if (this.playingPosition != position) {
                if (this.playingAudio != null && this.playingAudio.id.equals(item.getId())) {
                    AnimationTool.setCurPlayAnimation(SonyDownloadedTrackListFragment.this.getActivity(), viewHolder2.lineOne);
                }
            } else {
                AnimationTool.setCurPlayAnimation(SonyDownloadedTrackListFragment.this.getActivity(), viewHolder2.lineOne);
            }
            if (this.playingPosition == position && this.playingAudio != null && this.playingAudio.id.equals(item.getId())) {
                return view;
            }

            viewHolder2.lineOne.setCompoundDrawables(null, null, null, null);
            return view;
        }

        /**
         * Only a SonyLocalAudioInfo replaces playingAudio, and any other type keeps the earlier
         * one; the index i is stored in every case.
         */
        public void setPlayingPosition(int i) {
            AudioInfo currentPlayingAudio = PlayerManager.getInstance().currentPlayingAudio();
            if (currentPlayingAudio instanceof SonyLocalAudioInfo) {
                this.playingAudio = (SonyLocalAudioInfo) currentPlayingAudio;
            }
            this.playingPosition = i;
        }
    }
}
