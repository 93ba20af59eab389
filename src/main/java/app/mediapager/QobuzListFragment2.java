/*
 * Paged list screen for one category of an artist's content: tracks, albums, playlists or similar
 * artists, chosen by type. loadData asks QobuzManager for pages of pageSize entries and passes the
 * offset items.size() when appending; the scroll listener calls it as the user nears the end of
 * the list. Clicking a track builds a MediaList from items on demand and plays from it. Other
 * kinds open an album or artist screen. For tracks only, a player listener is registered in
 * onStart and removed in onStop; it drives the loading and playing marks on row titles through
 * setListViewAnimation on the UI thread.
 */
package app.mediapager;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.zalvira.music.R;
import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.online.onlinesource.TrackCollection;
import com.zalvira.music.onlinesource.qobuz.QobuzAlbumInfoActivity;
import com.zalvira.music.onlinesource.qobuz.QobuzArtistInfoActivity;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.online.qobuz.QobuzManager;
import com.zalvira.music.sydavik.online.qobuz.bean.QobuzAlbumListBean;
import com.zalvira.music.sydavik.online.qobuz.bean.QobuzArtistListBean;
import com.zalvira.music.sydavik.online.qobuz.bean.QobuzArtistPlaylistBean;
import com.zalvira.music.sydavik.online.qobuz.bean.QobuzTrackListBean;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;
import com.zalvira.music.ui.widgets.indexable.IndexableRecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.event.IndexedItem;
import app.online.adapters.QobuzArtistInfoAdapter;
import app.online.model.PlaylistBean;
import app.tidal.IdNamePair;
import app.tidal.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QobuzListFragment2 extends BaseLoadingFragment {
    public static final String TAG = "QobuzArtistInfoFragment";
    public IndexableRecyclerView recyclerView;
    public QobuzArtistInfoAdapter adapter;
    public LinearLayoutManager layoutManager;
    public List<OnlineTrack> items;
    /**
     * Mirrors the last value passed to onHiddenChanged.
     */
    public boolean hidden = true;
    public boolean pendingRefresh = false;
    /**
     * Last parsed page, or null until the first success; its total item count decides whether
     * scrolling may load more.
     */
    public TrackCollection response;
    /**
     * Sent as a string with every request; the offset that goes with it is the number of items
     * already loaded.
     */
    public int pageSize = 50;
    /**
     * True while a request is in flight, so scrolling does not start an overlapping page load.
     */
    public boolean loading = false;
    public ProgressBar progressBar;
    public String type = "";
    public PlayerStateHandler playerStateListener = null;
    /**
     * Built lazily by getMediaList and set back to null after every page, so the next use rebuilds
     * it from the grown items list.
     */
    public MediaList<AudioInfo> mediaList;
    /**
     * Row last marked as playing, or -1 when none; checkPlayPosition uses it to clear the old mark
     * when playback moves.
     */
    public int currentPlayPosition = -1;
    /**
     * Row last tapped to play; onError clears the loading mark on it.
     */
    public int loadPosition = -1;
    public List<OnlineTrack> cachedItems;
    public String artistId="";
    public Handler handler;

    /**
     * Action codes for setListViewAnimation; animLoadPlay also serves as the handler message code.
     */
    public final int animCurPlay = 1;
    public final int animLoadPlay = 2;
    public final int animClear = 3;


    /**
     * Used when the system recreates the page; type and artistId are then read back from the saved
     * arguments.
     */
    public QobuzListFragment2() {
        playerStateListener = new PlayerStateHandler();
    }

    @SuppressLint("ValidFragment")
    public QobuzListFragment2(String type,String artistId) {
        playerStateListener = new PlayerStateHandler();
        this.type=type;
        this.artistId=artistId;
        // Kept in the arguments too, so a page that the system recreates with the no-arg
        // constructor reads them back in onCreateView.
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("artistId", artistId);
        setArguments(args);
    }

    /**
     * Each callback returns early when the fragment is detached, skips work while the activity is
     * finishing, and then hops to the UI thread. It only touches views once the adapter exists,
     * because callbacks can arrive before onCreateView.
     */
    public class PlayerStateHandler extends SydaVik.SimplePlayerStateListener {
        @Override
        public void onPause() {
            if (getActivity() == null) return;
            if (!getActivity().isFinishing())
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
        public void onError(int errorCode) {
            if (getActivity() == null) return;
            if (!getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null)
                            setListViewAnimation(animClear, loadPosition);
                    }
                });
                // The superclass error handling runs only while the activity is not finishing.
                super.onError(errorCode);
            }
        }

        @Override
        public void onResume() {
            if (getActivity() == null) return;
            if (!getActivity().isFinishing())
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null)
                            checkPlayPosition();
                    }
                });
        }

        @Override
        public void onStop() {
            if (getActivity() == null) return;
            if (!getActivity().isFinishing())
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null)
                            setPlayOrPausePlayAnimation(false);
                    }
                });
        }

        @Override
        public void onMetaAvailable(AudioItem currentItem) {
            if (getActivity() == null) return;
            if (!getActivity().isFinishing())
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null)
                            setPlayOrPausePlayAnimation(false);
                    }
                });
        }

        @Override
        public void onAudioStarted(String path) {
            if (getActivity() == null) return;
            if (!getActivity().isFinishing())
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            cancelLoadPosition();
                            checkPlayPosition();
                        }
                    }
                });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Inflated without a parent; the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.activity_qobuzartistinfo, null);
        // Needs the arguments bundle written by the two-argument constructor; without it
        // getArguments returns null and this line throws.
        type = getArguments().getString("type");
        artistId = getArguments().getString("artistId");
        // Order matters: initUI creates the adapter that initRecyclerView wires up, and
        // initRecyclerView creates the items list that loadData fills.
        initUI(view);
        initRecyclerView();
        loadData(false);


        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        // Any change of visibility cancels a running batch selection.
        if (BatchModeTool.getInstance().getBatchModeState())
            BatchModeTool.getInstance().cancelSelect();
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());

        adapter.setOnItemClickListener(new QobuzArtistInfoAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                onClickItem(position);
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // Must exist before the first loadData callback, which appends into it.
        items = new ArrayList<>();
        recyclerView.setAdapter(adapter);
        adapter.setOnOptionClickListener(new QobuzArtistInfoAdapter.OnOptionClickListener() {
            @Override
            public void onOptionClick(int position) {
                onClickOptionButton(position);
            }
        });

        // Load the next page when scrolling stops near the end of the list
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override

            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                    if (layoutManager instanceof LinearLayoutManager) {

                        // Despite its name, this holds the index of the last visible row, not a
                        // count.
                        int visibleItemCount = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();

                        // A load starts only when no request is running and the server reports
                        // more items than are held. The last visible row must also lie within 20
                        // rows of the end or at two thirds of the list. Example: with 100 rows the
                        // test passes once row 66 is visible, since 66 >= 100*2/3; with 50 rows it
                        // passes at row 31, since 31 > 30.
                        if (!loading && response != null &&
                                response.getTotalNumberOfItems() > items.size() &&
                                ((visibleItemCount > adapter.getItemCount() - 20) ||
                                        visibleItemCount >= adapter.getItemCount() * 2 / 3)) {

                            loadData(true);

                        }

                        // Shows the spinner only if a load is already running and the user has
                        // reached one of the last three rows.
                        if (loading && visibleItemCount >= adapter.getItemCount() - 3)
                            progressBar.setVisibility(View.VISIBLE);

                    }

                }

            }

            @Override

            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);

            }

        });

    }

    private void initUI(View view) {
        recyclerView = (IndexableRecyclerView) view.findViewById(R.id.recyclerView);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // Fast-scroll index is turned off for this list.
        recyclerView.setFastScrollEnabled(false);
        // The adapter gets the type so it can lay out rows for this category.
        adapter = new QobuzArtistInfoAdapter(getActivity(), type);
        SkinManager.getInstance().tintIndeterminateProgress(progressBar);
    }

    /**
     * A fresh load asks from offset 0 and shows the spinner at once; an append asks from
     * items.size(), and its spinner is shown by the scroll listener.
     */
    public final void loadData(final boolean append) {
        loading = true;
        if (!append) progressBar.setVisibility(View.VISIBLE);

        if (type.equals("artists")){
            QobuzManager.getInstance().getSimilarArtists(artistId,
                    "" + pageSize,
                    "" + (append ? items.size() : 0),
                    new ResultCallback<IdNamePair>() {
                        @Override
                        public void onSuccess(IdNamePair object) {
                            // The JSON body of the reply comes in the pair's name field.
                            response = JSON.parseObject(object.getName(), QobuzArtistListBean.class);
                            // A fresh load replaces the list instead of extending it.
                            if (!append && items.size() > 0) items.clear();
                            if (response == null) {onError(new Exception("bean=null"));return;}
                            for (int i=0;i<response.getSize();i++){
                                items.add(response.getItem(i));
                            }
                            adapter.setData(items);
                            // Dropped so the next getMediaList rebuilds it to match the new items.
                            mediaList = null;
                            loading = false;
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Throwable t) {
                            // On failure only the flag and spinner are reset; items stay as they
                            // were, so a later scroll can try the same offset again.
                            loading = false;
                            progressBar.setVisibility(View.GONE);
                        }
                    });
        } else {
            QobuzManager.getInstance().getArtistData(artistId,type,
                    "" + pageSize,
                    "" + (append ? items.size() : 0),
                    new ResultCallback<IdNamePair>() {
                        @Override
                        public void onSuccess(IdNamePair object) {
                            // The bean class used to parse the reply is chosen from type.
                            if (type.equals("tracks"))
                                response = JSON.parseObject(object.getName(), QobuzTrackListBean.class);
                            else if (type.equals("albums"))
                                response = JSON.parseObject(object.getName(), QobuzAlbumListBean.class);
                            else if (type.equals("playlists"))
                                response = JSON.parseObject(object.getName(), QobuzArtistPlaylistBean.class);

                            if (!append && items.size() > 0) items.clear();
                            if (response == null) {onError(new Exception("bean=null"));return;}
                            for (int i=0;i<response.getSize();i++){
                                items.add(response.getItem(i));
                            }
                            adapter.setData(items);
                            mediaList = null;
                            loading = false;
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Throwable t) {
                            loading = false;
                            progressBar.setVisibility(View.GONE);
                        }
                    });
        }
    }

    /**
     * Clears the title mark on every row recorded as loading, then forgets them all.
     */
    private void cancelLoadPosition() {
        for (int i=0; i<loadingPositions.size(); i++)
            setListViewAnimation(animClear, loadingPositions.get(i));
        loadingPositions.clear();
    }

    /**
     * Rows that currently show the loading mark; setLoadPosition clears it before adding, so it
     * holds at most one row after a tap.
     */
    public List<Integer> loadingPositions = new ArrayList<>();

    /**
     * The loading mark is posted as a message, so it runs on a later loop turn. cancelLoadPosition
     * clears the old rows right away, and only then is the new row recorded.
     */
    private void setLoadPosition(final int position) {
        loadPosition = position;
        initHandler();
        Message msg = handler.obtainMessage(animLoadPlay, position, 0);
        // 发送消息
        handler.sendMessage(msg);
        cancelLoadPosition();
        loadingPositions.add(position);
    }

    // 通过Handler显示加载动画
    private void initHandler() {
        // Created once, on first use; the no-argument Handler binds to the looper of the calling
        // thread, here the UI thread of the click.
        if (handler == null)
            handler = new Handler() {

                @Override
                public void handleMessage(Message msg) { // handle message
                    // Only the load-play message is acted on; other codes fall through to the
                    // default handling.
                    if(msg.what == animLoadPlay)
                        setListViewAnimation(animLoadPlay, msg.arg1);
                    super.handleMessage(msg);
                }
            };
    }

    public final void onClickItem(int position) {
        // Tapping the track that is already playing opens the player screen instead of restarting
        // it. The cast requires the fragment to be hosted by QobuzArtistInfoActivity.
        if (type.equals("tracks")){
            if (PlayerManager.getInstance().isPlaying() &&
                    adapter.currentPlayPosition == position) {
                final QobuzArtistInfoActivity activity =
                        (QobuzArtistInfoActivity)getActivity();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.startAudioPlayActivity();
                    }
                });
            } else
                playSong(position);
        } else if (type.equals("albums")
                || type.equals("playlists")){
            // Albums and playlists both open the album screen with the tapped item.
            openAlbum(items.get(position));
        } else if (type.equals("artists")){
            openArtist(items.get(position));
        }

    }

    public final void onClickOptionButton(int position) {
        if (type.equals("tracks")){
            // The song menu gets the media list, while collection menus get the raw items.
            QobuzOptionMenuUtil.showSongMenu(getActivity(),
                    1,
                    getMediaList(),
                    position);
        } else if (type.equals("albums")
                || type.equals("playlists")){
            QobuzOptionMenuUtil.showCollectionMenu(getActivity(),
                    3,
                    items,
                    position);
        } else if (type.equals("artists")){
            QobuzOptionMenuUtil.showCollectionMenu(getActivity(),
                    4,
                    items,
                    position);
        }

    }

    /**
     * With true, the row is found by looking up the current audio in the media list; with false,
     * the last known playing row is reused.
     */
    private void setPlayOrPausePlayAnimation(boolean isPlaying) {
        int position;
        if (isPlaying) {
            SydaVik sydaVik = SydaVik.getInstance();
            position = getMediaList().indexOf(sydaVik.getCurrentPlayingAudioInfo());
        } else
            position = currentPlayPosition;
        setListViewAnimation(animCurPlay, position);
    }

    /**
     * Only rows at or after the first visible row that have a bound view are changed; for anything
     * else the method returns without effect. The parameter type shadows the field of the same
     * name.
     */
    private void setListViewAnimation(int type, int position) {
        if (layoutManager == null) return;
        TextView view = null;
        if ((position - layoutManager.findFirstVisibleItemPosition()) >= 0) {
            View indexView = layoutManager.findViewByPosition(position);
            if (indexView == null) return;
            if (recyclerView == null) return;
            if (recyclerView.getChildViewHolder(indexView) != null)
                view = ((QobuzArtistInfoAdapter.ArtistViewHolder)
                        recyclerView.getChildViewHolder(indexView)).titleView;
        }
        if (view == null) return;
        switch (type) {
            case animCurPlay:
                // No playing mark is drawn while the adapter has no current play position.
                if (adapter.currentPlayPosition == -1) return;
                AnimationTool.setCurPlayAnimation(getActivity(), view);
                break;
            case animLoadPlay:
                adapter.setLoadPlayPosition(position);
                AnimationTool.setLoadPlayAnimation(getActivity(), view);
                break;
            case animClear:
                // Removing the compound drawables clears whichever mark the title had.
                view.setCompoundDrawables(null, null, null, null);
                break;
            default:
                break;
        }
        // Rebinds every row so the adapter's stored positions show up.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        // Only track lists follow the player. The play mark is synced first so a change made while
        // stopped appears, then the listener is registered.
        if (type.equals("tracks")){
            if (adapter != null) {
                checkPlayPosition();
                adapter.notifyDataSetChanged();
            }

            SydaVik.getInstance().addOnPlayerStateListener(playerStateListener);
        }

        super.onStart();
    }

    /**
     * Looks up the current audio in the media list and gives the found row to the adapter as both
     * loading and playing position. If playback moved to another row, the old row's mark is
     * cleared before the new position is stored.
     */
    private void checkPlayPosition() {
        AudioInfo audioInfo = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
        if (audioInfo == null) return;
        MediaList<AudioInfo> mediaList = getMediaList();
        if (mediaList == null) return;
        int position = mediaList.indexOf(audioInfo);
        adapter.setLoadPlayPosition(position);
        adapter.setCurrentPlayPosition(position);
        setPlayOrPausePlayAnimation(true);
        if (currentPlayPosition != -1 && currentPlayPosition != position)
            setListViewAnimation(animClear, currentPlayPosition);
        currentPlayPosition = position;
    }


    /**
     * Rebuilt when missing or when its size no longer matches items, as after an appended page;
     * returns null while items is null.
     */
    private MediaList getMediaList() {
        if (items != null && (
                mediaList == null
                        || mediaList.size() != items.size()))
            mediaList = QobuzManager.getInstance().createMediaList(items);
        return mediaList;
    }

    private void playSong(int position) {
        // The loading mark goes on before playback starts; onAudioStarted or onError clears it
        // later.
        setLoadPosition(position);
        MediaList<AudioInfo> mediaList = getMediaList();

        if (mediaList != null) {
            // The tapped row index is used directly as the index into the media list.
            AudioInfo audioInfo = mediaList.get(position);
            audioInfo.play();
        }
    }

    public String getType() {
        return type;
    }

    public void openAlbum(OnlineTrack item) {
        ItemModel model = ItemModel.create(item);
        Intent i = new Intent(getActivity(), QobuzAlbumInfoActivity.class);
        startActivity(i);
        // The event is posted sticky after the activity starts, so the album screen can still pick
        // it up when it subscribes. Ids are narrowed to int.
        EventBus.getDefault().postSticky(new IndexedItem(46,45,new PlaylistBean(this.type,(int)model.mId,model.mUuid,model.mName,model.mImageUrl,model.mDescription,model.mArtist,(int)model.mArtistId)));
    }

    public void openArtist(OnlineTrack item) {
        ItemModel model = ItemModel.create(item);
        Intent i = new Intent(getActivity(), QobuzArtistInfoActivity.class);
        i.putExtra("ClassifyName", model.mName);
        i.putExtra("Name", model.mName);
        i.putExtra("CoverUrl", model.mImageUrl);
        // The artist id is passed as a string.
        i.putExtra("ArtistId", "" + model.mContentId);
        getActivity().startActivity(i);
    }


    @Override
    public void onStop() {
        // Removal runs for every type, although only track lists registered the listener.
        super.onStop();
        if (null != playerStateListener)
            SydaVik.getInstance().removeOnPlayerStateListener(playerStateListener);
    }

}
