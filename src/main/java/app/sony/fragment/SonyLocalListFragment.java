/*
 * Lists downloaded tracks stored on the device, plays one when its row is tapped and opens an
 * options menu from each row's more button. The track list arrives as sticky PlayerEvents on the
 * EventBus. TYPE_LIST_LOADED replaces the list, and TYPE_ITEM_REMOVED deletes one entry by id;
 * after either one, onRequestSuccess refills the adapter and marks the playing row again.
 * audioInfos is the shared source: getMediaList builds a playable MediaList from it, which is used
 * for playback, for finding the playing row and for the menu. Player callbacks registered between
 * onStart and onStop run on the UI thread and move or clear the play indicator on a visible row's
 * title.
 */
package app.sony.fragment;

import com.bumptech.glide.Glide;
import app.cover2.LazyFragment;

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
import com.zalvira.music.onlinesource.sonyhires.SonyOptionMenuUtil;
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

import eventbus.PlayerEvent;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SonyLocalListFragment extends LazyFragment {
    public static final Logger LOG = Logger.getLogger(SonyLocalListFragment.class);
    public List<SonyAudioInfoBean> audioInfos;
    public ListView listView;
    public SonyLocalAdapter adapter;
    public TextView emptyView;
    public MediaList<SonyLocalAudioInfo> mediaList;
    /**
     * Rows whose title indicator cancelLoadPosition clears before emptying this list.
     */
    public List<Integer> pendingPositions = new ArrayList<>();
    /**
     * Row last marked as playing, or -1 for none; it lets checkPlayPosition clear the old row when
     * playback moves to another.
     */
    public int playingPosition = -1;
    /**
     * Codes passed to setListViewAnimation, whose switch acts on animPlay and animClear.
     */
    public final int animPlay = 1, animPause = 2, animClear = 3;
    public PlayerStateListener playerStateListener = new PlayerStateListener();
    public ItemClickListener itemClickListener;
    public Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sony_local_list, null);
        context = getActivity();
        listView = (ListView) view.findViewById(R.id.list_local);
        emptyView = (TextView) view.findViewById(R.id.sony_empty_view);
        adapter = new SonyLocalAdapter();
        listView.setAdapter(adapter);
        itemClickListener = new ItemClickListener();
        listView.setOnItemClickListener(itemClickListener);
        // Registering here delivers any sticky TYPE_LIST_LOADED event already posted, so the list
        // fills at once; onDestroyView unregisters.
        registerEventBus();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEventBus();
    }

    /**
     * ThreadMode.MAIN runs this on the main thread, and sticky = true also delivers the last
     * posted event when this object registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(PlayerEvent event) {
        if (event.getType() == PlayerEvent.TYPE_LIST_LOADED) {
            // The event's list object is held directly, so the removal below edits that same list.
            audioInfos = (List<SonyAudioInfoBean>) event.getData();
            onRequestSuccess(audioInfos);
        }else if(event.getType() == PlayerEvent.TYPE_ITEM_REMOVED){
            SonyLocalAudioInfo audioInfo = (SonyLocalAudioInfo) event.getData();
            // Linear search by id that removes only the first match; an id that is not found
            // leaves the list as it was, but the view is still refreshed.
            for (int i = 0; i < audioInfos.size(); i++) {
                SonyAudioInfoBean bean = audioInfos.get(i);
                if (audioInfo.id.equals(bean.getId())) {
                    audioInfos.remove(i);
                    break;
                }
            }
            onRequestSuccess(audioInfos);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            // Rebinds the rows when the fragment is shown again, so the play indicator reflects
            // changes made while it was hidden.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // adapter is null before onCreateView; once it exists, the playing row is synced before
        // the redraw.
        if (adapter != null) {
            checkPlayPosition();
            adapter.notifyDataSetChanged();
        }
        // Player callbacks are received only from here until onStop removes them.
        SydaVik.getInstance().addOnPlayerStateListener(playerStateListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        if(playerStateListener != null) {
            SydaVik.getInstance().removeOnPlayerStateListener(playerStateListener);
        }
    }

    public final void playsong(int position){
        // The play screen opens first only when the player is playing a track whose uuid starts
        // with "[sonypathbase]", checkIsLanShow is false and checkIsAutoOpenAudioPlayWhenLanShow
        // is true.
        if(PlayerManager.getInstance().isPlaying() && !Util.checkIsLanShow(context) && PlayerManager.getInstance().currentPlayingAudio().uuid().startsWith("[sonypathbase]")) {
            if (Util.checkIsAutoOpenAudioPlayWhenLanShow(context)) {
                startActivity(new Intent(getContext(), AudioPlayActivity.class));
            }
        }
        // The track comes from a newly built MediaList; if there is no list yet, or the position
        // is past its end, nothing plays.
        if(getMediaList() != null && getMediaList().size() > position) {
            SonyLocalAudioInfo audioInfo = getMediaList().get(position);
            audioInfo.play();
        }
    }

    public class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A tap that checkExtraClick reports as true is ignored.
            if(com.zalvira.music.sydavik.utils.Util.checkExtraClick()){
                return;
            }
            playsong(position);
        }
    }

    private void cancelLoadPosition(){
        // Clears the indicator on each pending row, then empties the list.
        for (int i = 0; i < pendingPositions.size(); i++) {
            setListViewAnimation(animClear, pendingPositions.get(i));
        }
        pendingPositions.clear();
    }

    private void checkPlayPosition() {
        AudioInfo playingAudio = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
        if (playingAudio == null) {
            return;
        }
        if(getMediaList() == null){
            return;
        }
        // indexOf gives -1 when the current audio is not in this list; -1 then marks no row.
        int position = getMediaList().indexOf(playingAudio);

        adapter.setPlayingPosition(position);
        setPlayOrPausePlayAnimation(true);
        // Example: playingPosition 2 and new position 5, so row 2 is cleared and playingPosition
        // becomes 5. The same row, or a previous -1, clears nothing.
        if (playingPosition != -1 && playingPosition != position) {
            setListViewAnimation(animClear, playingPosition);
        }
        playingPosition = position;
    }

    private void downLoadImage(String icon, ImageView iconView) {
        Glide.with(getActivity())
                .load(icon)
                .placeholder(R.drawable.defaultalbumcover_cycle_small)
                .into(iconView);
    }

    private MediaList<SonyLocalAudioInfo> getMediaList(){
        // Each call builds a new MediaList from audioInfos. When audioInfos is null, it returns
        // the last one built, or null if none was built.
        if(audioInfos != null){
            // The items are copied into a List of SimpleOnlinePlaylistItem because
            // createLocalMediaList takes that element type.
            List<SimpleOnlinePlaylistItem> items = new ArrayList<>();
            items.addAll(audioInfos);
            mediaList = SonyManager.getInstance().createLocalMediaList(items);
        }
        return mediaList;
    }

    private void onRequestFailed() {
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    private void onRequestSuccess(List<SonyAudioInfoBean> items) {
        // The adapter copies the items into its own list.
        adapter.setItems(items);
        listView.setVisibility(View.VISIBLE);
        // The empty view is only ever hidden here; an empty list leaves its visibility unchanged.
        if(items.size() > 0) {
            emptyView.setVisibility(View.GONE);
        }
        checkPlayPosition();
    }

    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Only visible rows have child views. A child's index is position minus the first visible
     * position: with first visible 10 and position 12, child 2 is used. Rows off screen get their
     * state when getView draws them.
     */
    private void setListViewAnimation(int animType, int position) {
        TextView textView = null;
        int visibleFirstPosistion = listView.getFirstVisiblePosition();
        int visibleLastPosition = listView.getLastVisiblePosition();

        // Only rows currently on screen have a view to animate
        if (position >= visibleFirstPosistion && position <= visibleLastPosition) {
            View itemView = listView.getChildAt(position - visibleFirstPosistion);
            SonyLocalAdapter.SonyLocalViewHolder vh = (SonyLocalAdapter.SonyLocalViewHolder) itemView.getTag();
            textView = vh.titleView;
        }

        if (textView == null) {
            return;
        }
        switch (animType) {
            case animPlay:
                // animPlay does nothing while the adapter has no highlighted row.
                if (adapter.highlightPosition == -1) {
                    break;
                }
                AnimationTool.setCurPlayAnimation(getActivity(), textView);
                break;
            case animClear:
                // Clearing the title's compound drawables removes the indicator.
                textView.setCompoundDrawables(null, null, null, null);
                break;
        }
    }

    private void setPlayOrPausePlayAnimation(boolean play) {
        // With play true, the current audio's row is looked up again; with play false,
        // playingPosition is reused. Both paths request animPlay, which setListViewAnimation
        // applies only to a visible row while highlightPosition is not -1.
        int position = 0;
        if (play) {
            AudioInfo audioInfo = SydaVik.getInstance().getCurrentPlayingAudioInfo();
            position = getMediaList().indexOf(audioInfo);
        }else {
            position = playingPosition;
        }
        setListViewAnimation(animPlay, position);
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    public class SonyLocalAdapter extends BaseAdapter implements View.OnClickListener {
        public static final String TAG = "MyListViewAdapter";
        /**
         * setItems clears and refills this list, so the caller's list object is not shared with
         * the adapter.
         */
        public List<SonyAudioInfoBean> items = new ArrayList();
        public int highlightPosition = -1;
        public SonyLocalAudioInfo playingAudio;

        @Override
        public int getCount() {
            if(items == null){
                return 0;
            }
            return items.size();
        }

        //根据所选中的位置显示相对应的内容
        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            SonyLocalViewHolder vh;
            // A holder is created once per inflated row and stored in its tag; recycled rows reuse
            // it, and setListViewAnimation reads the same tag.
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.sony_list_item3, null);
                vh = new SonyLocalViewHolder();
                vh.coverView = (ImageView) view.findViewById(R.id.cover_view);
                vh.titleView = (TextView) view.findViewById(R.id.title_view);
                vh.artistView = (TextView) view.findViewById(R.id.artist_view);
                vh.mqaBadge = (ImageView) view.findViewById(R.id.mqa_badge);
                vh.moreButton = (ImageView) view.findViewById(R.id.local_item_more);

                view.setTag(vh);
            } else {
                vh = (SonyLocalViewHolder) view.getTag();
            }

            SonyAudioInfoBean audioInfo = items.get(position);
            downLoadImage(audioInfo.getIcon(), vh.coverView);
            vh.titleView.setText(audioInfo.getName());
            vh.artistView.setText(audioInfo.getArtist());
            // The row position is stored on the more button, so onClick can tell which row was
            // tapped; the adapter is the single listener for every button.
            vh.moreButton.setTag(position);
            vh.moreButton.setOnClickListener(this);
            if ("MQA".equals(audioInfo.getFormat())) {
                vh.mqaBadge.setVisibility(View.VISIBLE);
            } else {
                vh.mqaBadge.setVisibility(View.GONE);
            }

            if (highlightPosition != position && playingAudio != null && playingAudio.id
                    .equals(audioInfo.getId())) {
                AnimationTool.setCurPlayAnimation(getActivity(), vh.titleView);
            } else if (highlightPosition == position) {
                AnimationTool.setCurPlayAnimation(getActivity(), vh.titleView);
            }

            // Together with the block above, this leaves the indicator only on a row that is the
            // highlighted position and whose id matches playingAudio. Every other row is cleared,
            // including a recycled view that had the indicator.
            if (highlightPosition != position || playingAudio == null || !playingAudio.id
                    .equals(audioInfo.getId())) {
                vh.titleView.setCompoundDrawables(null, null, null, null);
            }

            return view;
        }

        public final void setItems(List<SonyAudioInfoBean> audioInfos) {
            items.clear();
            items.addAll(audioInfos);
            notifyDataSetChanged();
        }

        public void setPlayingPosition(int position) {
            // playingAudio is replaced only when the current audio is a SonyLocalAudioInfo;
            // otherwise the previous value stays.
            AudioInfo playingAudio = PlayerManager.getInstance().currentPlayingAudio();
            if (playingAudio instanceof SonyLocalAudioInfo) {
                this.playingAudio = (SonyLocalAudioInfo) playingAudio;
            }
            highlightPosition = position;
        }

        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();

            // Opens the menu with a newly built MediaList and the tapped row's index.
            SonyOptionMenuUtil.showMediaListDialog(getActivity(), 8, (MediaList) getMediaList(), position);
        }


        public class SonyLocalViewHolder {
            public TextView artistView;
            public TextView titleView;
            public ImageView coverView;
            public ImageView moreButton;
            public ImageView mqaBadge;
        }
    }

    public class PlayerStateListener extends SydaVik.SimplePlayerStateListener {

        @Override
        public void onResume() {
            // These callbacks touch the list views, so each one posts its work to the UI thread
            // and skips it while the adapter is missing.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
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
                    if (adapter != null) {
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
                    if (adapter != null) {
                        setPlayOrPausePlayAnimation(false);
                    }
                }
            });
        }

        @Override
        public void onAudioStarted(String path) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        // Pending indicators are cleared before the row of the newly started track
                        // is marked.
                        cancelLoadPosition();
                        checkPlayPosition();
                    }
                }
            });
        }

        @Override
        public void onMetaAvailable(final AudioItem audioItem) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        setPlayOrPausePlayAnimation(false);
                    }
                }
            });
        }
    }
}
