/*
 * Shows one kind of Tidal genre content (tracks, albums, artists or playlists, picked by the type
 * string) in a recycler view, loaded page by page through TidalManager. A fresh load starts when a
 * sticky EditorialClassify event arrives, and another page loads when scrolling stops near the end
 * of the list. For tracks, a player-state listener and click handling keep two row markers up to
 * date: the row that is playing and the row whose audio is loading. Both are drawn by
 * setListViewAnimation on the title of the visible row. onCreateView builds the views, onStart
 * registers the listeners that onStop removes, and a load requested while hidden waits in
 * needsReload until the fragment is shown.
 */
package app.tidal.ui;

import app.event.IndexedItem;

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

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.zalvira.music.R;
import com.zalvira.music.online.tidal.EditorialClassify;
import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.online.onlinesource.TrackCollection;
import com.zalvira.music.onlinesource.tidal.TidalArtistInfoActivity;
import com.zalvira.music.onlinesource.tidal.TidalFavInfoActivity;
import com.zalvira.music.onlinesource.tidal.TidalGenresActivity;
import com.zalvira.music.onlinesource.tidal.TidalPlaylistInfoActivity;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.online.tidal.TidalManager;
import com.zalvira.music.sydavik.online.tidal.bean.TidalAlbumListBean;
import com.zalvira.music.sydavik.online.tidal.bean.TidalArtistListBean;
import com.zalvira.music.sydavik.online.tidal.bean.TidalPlaylistListBean;
import com.zalvira.music.sydavik.online.tidal.bean.TidalTrackListBean;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;
import com.zalvira.music.ui.widgets.indexable.IndexableRecyclerView;

import app.online.model.PlaylistBean;
import app.tidal.ResultCallback;
import app.tidal.IdNamePair;
import app.ui.adapters.TidalContentRecyclerAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TidalFavInfoFragment2 extends BaseLoadingFragment {
    public static final String TAG = "TidalFavInfoFragment";
    public TidalContentRecyclerAdapter adapter;
    public Handler handler;
    /**
     * Starts true, so an EditorialClassify event only sets needsReload until
     * onHiddenChanged(false) reports the fragment as shown.
     */
    public boolean hidden = true;
    public IndexableRecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    /**
     * Set by onEvent while hidden and cleared at the end of every loadData call.
     */
    public boolean needsReload = false;
    public ProgressBar progressBar;

    /**
     * Cache built from items by getMediaList; it is rebuilt whenever its size differs from items
     * and dropped on a fresh load.
     */
    public MediaList<AudioInfo> mediaList;
    public EditorialClassify editorialClassify;
    /**
     * The bean parsed from the latest page; its total item count decides whether scrolling may
     * request another page.
     */
    public TrackCollection onlineSource;

    /**
     * Holds every page loaded so far; a load-more request uses its size as the offset, so after
     * two pages of 30 the next offset is 60.
     */
    public List<OnlineTrack> items = new ArrayList<OnlineTrack>();
    public int pageSize = 30;
    public int offset = 0;
    /**
     * True while a request is in flight; it blocks a second load-more and lets the scroll listener
     * show the progress bar near the end.
     */
    public boolean loading = false;
    public String type = "";
    public TidalFavInfoFragment2.PlayerStateListener playerListener = new TidalFavInfoFragment2.PlayerStateListener();
    /**
     * Adapter position last marked as playing, or -1 for none; checkPlayPosition uses it to clear
     * the old row when playback moves.
     */
    public int playingPosition = -1;
    public int loadPosition = -1;
    /**
     * These codes match cases 1, 2 and 3 of the switch in setListViewAnimation.
     */
    public final int ANIM_CURRENT_PLAY = 1;
    public final int ANIM_LOAD_PLAY = 2;
    public final int ANIM_CLEAR = 3;

    /**
     * Rows that currently show the loading marker; setLoadPosition clears it before adding, so it
     * holds at most one entry afterwards.
     */
    public List<Integer> loadPositions = new ArrayList<>();

    public TidalFavInfoFragment2(){}

    @SuppressLint("ValidFragment")
    public TidalFavInfoFragment2(String type) {
        this.type = type;
    }

    /**
     * Each callback works only while the activity is alive and not finishing, and posts its view
     * work to the UI thread, where it does nothing until the adapter exists.
     */
    public class PlayerStateListener extends SydaVik.SimplePlayerStateListener {
        public PlayerStateListener() {
        }

        public void onResume() {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        if (adapter != null) {
                            checkPlayPosition();
                        }
                    }
                });
            }
        }

        public void onStop() {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        if (adapter != null) {
                            setPlayOrPausePlayAnimation(false);
                        }
                    }
                });
            }
        }

        public void onPause() {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        if (adapter != null) {
                            setPlayOrPausePlayAnimation(false);
                        }
                    }
                });
            }
        }

        public void onError(int error) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        if (adapter != null) {
                            setListViewAnimation(3, loadPosition);
                        }
                    }
                });
                // Runs on the caller's thread right away, not inside the posted runnable.
                super.onError(error);
            }
        }

        public void onAudioStarted(String path) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        if (adapter != null) {
                            // Clears the loading marker before marking the playing row, so a row
                            // that has started playing does not keep both markers.
                            cancelLoadPosition();
                            checkPlayPosition();
                        }
                    }
                });
            }
        }

        public void onMetaAvailable(AudioItem item) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        if (adapter != null) {
                            setPlayOrPausePlayAnimation(false);
                        }
                    }
                });
            }
        }
    }

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout parameters are not applied
        // against the container.
        View view = inflater.inflate(R.layout.tidal_content, null);
        initUI(view);
        // Must follow initUI, because it uses the adapter and the recycler view created there.
        initRecyclerView();
        // The bar stays visible until the first load finishes; no load starts here, it waits for
        // the EditorialClassify event.
        progressBar.setVisibility(View.VISIBLE);

        return view;
    }


    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * When shown, runs any deferred reload and rebinds rows to pick up play-state changes; any
     * batch selection is cancelled on both show and hide.
     */
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden) {
            if (this.needsReload) {
                loadData(false);
            }

            if(adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        if(BatchModeTool.getInstance().getBatchModeState()) {
            BatchModeTool.getInstance().cancelSelect();
        }

    }

    /**
     * Rebuilds the cache when it is missing or its size no longer matches; after a load-more from
     * 30 to 60 items the cached size 30 differs, so it is rebuilt. Returns null only when items is
     * null and nothing is cached.
     */
    private MediaList getMediaList() {
        if(items != null) {
            if(mediaList == null || mediaList.size() != items.size())
                mediaList = TidalManager.getInstance().createMediaList(items);
        }

        return mediaList;
    }

    private void initUI(View view) {
        this.recyclerView = (IndexableRecyclerView) view.findViewById(R.id.recyclerView);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        recyclerView.setFastScrollEnabled(true);
        // The adapter gets the same type string, so its rows match the content this fragment
        // loads.
        this.adapter = new TidalContentRecyclerAdapter(getActivity(), type);
        SkinManager.getInstance().tintIndeterminateProgress(this.progressBar);
    }


    /**
     * Created lazily with the no-argument Handler constructor, which binds to the looper of the
     * calling thread; it acts only on ANIM_LOAD_PLAY messages.
     */
    private void initHandler() {
        if (this.handler == null) {
            this.handler = new Handler() {
                public void handleMessage(Message msg) {
                    if (msg.what == ANIM_LOAD_PLAY) {
                        setListViewAnimation(ANIM_LOAD_PLAY, msg.arg1);
                    }
                    super.handleMessage(msg);
                }
            };
        }
    }

    /**
     * The loading animation is posted rather than drawn directly. On the handler's thread the
     * message runs after this method returns, so cancelLoadPosition below does not erase the new
     * row's marker; it only clears earlier ones before the new position is recorded.
     */
    private void setLoadPosition(int loadPosition) {
        this.loadPosition = loadPosition;
        initHandler();
        Message msg = this.handler.obtainMessage(ANIM_LOAD_PLAY, loadPosition, 0);
        this.handler.sendMessage(msg);
        cancelLoadPosition();
        this.loadPositions.add(Integer.valueOf(loadPosition));
    }

    private void cancelLoadPosition() {
        for (int i = 0; i < this.loadPositions.size(); i++) {
            setListViewAnimation(ANIM_CLEAR, this.loadPositions.get(i).intValue());
        }
        this.loadPositions.clear();
    }

    /**
     * Finds the current audio in this list with indexOf, so audio from elsewhere gives -1. It
     * pushes that index to the adapter, redraws the playing row, and clears the previous one if
     * playback moved; for example, moving from 4 to 7 clears row 4 and stores 7.
     */
    private void checkPlayPosition() {
        AudioInfo getCurPlay = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
        if (getCurPlay == null || getMediaList() == null) {
            return;
        }
        int currentPlayPosition = getMediaList().indexOf(getCurPlay);
        this.adapter.setLoadPlayPosition(currentPlayPosition);
        this.adapter.setCurrentPlayPosition(currentPlayPosition);
        setPlayOrPausePlayAnimation(true);
        if (this.playingPosition != -1 && this.playingPosition != currentPlayPosition) {
            setListViewAnimation(ANIM_CLEAR, this.playingPosition);
        }
        this.playingPosition = currentPlayPosition;
    }

    public void onStart() {
        // Only the track list tracks playback, so only it refreshes the playing row and listens to
        // the player.
        if(type.equals("tracks")) {
            if(this.adapter != null) {
                checkPlayPosition();
                adapter.notifyDataSetChanged();
            }

            SydaVik.getInstance().addOnPlayerStateListener(playerListener);
        }

        // EventBus is registered for every type; because onEvent is sticky, the latest
        // EditorialClassify is delivered as soon as registration happens.
        registerEventBus();
        super.onStart();
    }

    public void onStop() {
        super.onStop();
        // Removes the listener for every type, including types that never added it in onStart.
        if (playerListener != null) {
            SydaVik.getInstance().removeOnPlayerStateListener(playerListener);
        }

        unregisterEventBus();
    }

    /**
     * With true the row comes from SydaVik's current audio; with false it reuses playingPosition,
     * which redraws the last known playing row.
     */
    private void setPlayOrPausePlayAnimation(boolean isCurrentPlay) {
        int position;
        if (isCurrentPlay) {
            SydaVik instance = SydaVik.getInstance();
            position = getMediaList().indexOf(instance.getCurrentPlayingAudioInfo());
        } else {
            position = this.playingPosition;
        }
        setListViewAnimation(ANIM_CURRENT_PLAY, position);
    }

    /**
     * Turns an adapter position into a child index relative to the first visible row; for example,
     * position 12 with row 10 first visible gives child 2. Rows that are off screen are skipped,
     * and notifyDataSetChanged at the end rebinds all rows.
     */
    private void setListViewAnimation(int type, int position) {
        if (layoutManager == null) {
            return;
        }
        TextView animTextView = null;
        int childIndex = position - layoutManager.findFirstVisibleItemPosition();
        if (childIndex >= 0) {
            View view = recyclerView.getChildAt(childIndex);
            if (view == null) {
                return;
            }

            if (recyclerView == null) {
                return;
            }

            if(recyclerView.getChildViewHolder(view) != null)
                animTextView = ((TidalContentRecyclerAdapter.ItemViewHolder)recyclerView.getChildViewHolder(view)).titleView;

        }

        if (animTextView == null) {
            return;
        }
        switch (type) {
            case 1:
                // Nothing is drawn while the adapter has no playing row.
                if(adapter.playPosition == -1) {
                    return;
                } else {
                    AnimationTool.setCurPlayAnimation(getActivity(), animTextView);
                    break;
                }
            case 2:
                // Records the loading row in the adapter so later rebinds keep it.
                adapter.setLoadPlayPosition(position);
                AnimationTool.setLoadPlayAnimation(getActivity(), animTextView);
                break;
            case 3:
                // Removes the marker by clearing every compound drawable on the title.
                animTextView.setCompoundDrawables(null, null, null, null);
                break;
        }
        adapter.notifyDataSetChanged();
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        adapter.setOnItemClickListener(new TidalContentRecyclerAdapter.ItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                onClickItem(position);
            }
        });
        this.recyclerView.setLayoutManager(layoutManager);
        // Starts with a new empty list, which loadData then fills and clears.
        items = new ArrayList<>();
        this.recyclerView.setAdapter(adapter);
        adapter.setOnOptionClickListener(new TidalContentRecyclerAdapter.OptionClickListener() {
            @Override
            public void onOptionClick(int position) {
                onClickOptionButton(position);
            }
        });
        this.recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // State 0 is RecyclerView.SCROLL_STATE_IDLE, so the check runs only once scrolling
                // stops.
                if (newState == 0) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if(layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        int lastItemPos = linearLayoutManager.findLastVisibleItemPosition();
                        // 如果是为false，那么还是加载更多
                        if (!loading && onlineSource != null && onlineSource.getTotalNumberOfItems() > items.size() && (lastItemPos > adapter.getItemCount() - 20 || lastItemPos >= adapter.getItemCount() * 2 / 3))
                            loadData(true);

                        // Shows the bar only when a request is pending and the user has reached
                        // one of the last three rows.
                        if(loading && lastItemPos >= adapter.getItemCount() -3) {
                                progressBar.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    /**
     * A fresh load resets the offset, clears items and the media list cache and shows the bar; a
     * load-more asks from the current item count. editorialClassify must already be set, which
     * onEvent does, because its path is part of the request.
     */
    public final void loadData(final boolean isLoadMore) {
        loading = true;
        if (isLoadMore) {
            offset = items.size();
        } else {
            offset = 0;
            progressBar.setVisibility(View.VISIBLE);
            items.clear();
            mediaList = null;
        }

        TidalManager.getInstance().getEditorialPathInfo("genres", editorialClassify.getPath(), type, ""+pageSize, ""+offset, new ResultCallback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair idNamePair) {
                if(type.equals("tracks")) {
                    // The response JSON is carried in the name of the pair and parsed into the
                    // bean class for this type.
                    TidalTrackListBean result = JSON.parseObject(idNamePair.getName(), TidalTrackListBean.class);
                    onlineSource = result;
                } else if(type.equals("albums")) {
                    TidalAlbumListBean result = JSON.parseObject(idNamePair.getName(), TidalAlbumListBean.class);
                    onlineSource = result;
                } else if(type.equals("artists")) {
                    TidalArtistListBean result = JSON.parseObject(idNamePair.getName(), TidalArtistListBean.class);

                    onlineSource = result;
                } else if(type.equals("playlists")) {
                    TidalPlaylistListBean result = JSON.parseObject(idNamePair.getName(), TidalPlaylistListBean.class);
                    onlineSource = result;
                }

                // Appends this page to the earlier ones; onlineSource is replaced by each page, so
                // the total count checked on scroll comes from the latest response.
                for( int i = 0; i < onlineSource.getSize(); i++ ) {
                    items.add( onlineSource.getItem( i ) );
                }

                // The adapter always receives the whole accumulated list, not just the new page.
                adapter.setData(items);
                loading = false;
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable throwable) {
                // Nothing is retried; clearing loading lets a later scroll stop request the page
                // again.
                loading = false;
                progressBar.setVisibility(View.GONE);
            }
        });


        // Cleared as soon as the request is issued, not when it completes.
        this.needsReload = false;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(EditorialClassify editorialClassify) {
        this.editorialClassify = editorialClassify;
        if (this.hidden) {
            this.needsReload = true;
            return;
        }
        loadData(false);
    }

    public String getType() {
        return this.type;
    }

    private void registerEventBus() {
        // The isRegistered check keeps repeated onStart calls from registering twice.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    private void unregisterEventBus() {
        // The same check keeps unregister from running when registration never happened.
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Tracks first go through the subscription check, and its error path only shows a toast. On
     * success, tapping the row that is already playing opens the player screen of either known
     * host activity, and any other tap plays the row. Albums and playlists open a playlist screen,
     * and artists open an artist screen.
     */
    private void onClickItem(int position) {
        if(type.equals("tracks")) {
            TidalManager.getInstance().isSubscriptionHiFi(new ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    if(PlayerManager.getInstance().isPlaying()
                            && adapter.playPosition == position) {
                        FragmentActivity fa = getActivity();

                        if(fa == null)
                            return;

                        if(fa instanceof TidalFavInfoActivity) {
                            ((TidalFavInfoActivity) fa).startAudioPlayActivity();
                        } else if(fa instanceof TidalGenresActivity) {
                            TidalGenresActivity tidalGenresActivity = (TidalGenresActivity)fa;

                            tidalGenresActivity.startAudioPlayActivity();
                        }
                    } else{
                            playSong(position);
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    ToastTool.showToast(getActivity(), getString(R.string.no_support_hires));
                }
            });
        } else if(type.equals("albums") || type.equals("playlists")) {
            openPlaylist(items.get(position));
        } else if(type.equals("artists")) {
            openArtist(items.get(position));
        }
    }


    /**
     * The artist name fills both title extras, and the id is passed as a string.
     */
    public void openArtist(OnlineTrack track) {
        ItemModel artist = ItemModel.create(track);
        Intent intent = new Intent(getActivity(), TidalArtistInfoActivity.class);
        intent.putExtra("ClassifyName", artist.mName);
        intent.putExtra("Name", artist.mName);
        intent.putExtra("CoverUrl", artist.mImageUrl);
        intent.putExtra("ArtistId", ""+artist.mContentId);
        getActivity().startActivity(intent);
    }

    public void openPlaylist(OnlineTrack track) {

        ItemModel itemModel = ItemModel.create(track);
        // The id and artist id are cast to int, so values beyond the int range wrap around.
        PlaylistBean playlist = new PlaylistBean(type, (int)itemModel.mId, itemModel.mUuid, itemModel.mName, itemModel.mImageUrl, itemModel.mDescription, itemModel.mArtist, (int)itemModel.mArtistId);

        Intent intent = new Intent(getActivity(), TidalPlaylistInfoActivity.class);
        this.startActivity(intent);

        // Posted sticky after the activity starts, so the new screen receives the playlist when it
        // registers, even if the event is posted first.
        EventBus.getDefault().postSticky(new IndexedItem(40, 39, playlist));
    }

    /**
     * Play the song when click the item.
     *
     * @param position
     */
    private void playSong(int position) {
        // Marks the loading row, starts playback from the media list, then redraws the last known
        // playing row.
        setLoadPosition(position);
        if (getMediaList() != null) {
            getMediaList().get(position).play();
        }
        setPlayOrPausePlayAnimation(false);
    }

    private void onClickOptionButton(int position) {
        // Tracks pass the media list so the menu acts on playable items; the other types pass the
        // raw items with a fixed code, which albums and playlists share.
        if(type.equals("tracks"))
            TidalOptionMenuUtil.showTrackMenu(getActivity(), getMediaList(), position);
        else if(type.equals("albums"))
            TidalOptionMenuUtil.showCollectionMenu(getActivity(), 3, items, position);
        else if(type.equals("playlists"))
            TidalOptionMenuUtil.showCollectionMenu(getActivity(), 3, items, position);
        else if(type.equals("artists"))
            TidalOptionMenuUtil.showCollectionMenu(getActivity(), 4, items, position);
    }
}
