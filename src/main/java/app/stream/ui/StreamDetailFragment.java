/*
 * Shows the tracks of one media-server item, passed in the "itemDto" argument, in a
 * swipe-to-refresh list with a footer for play-all and play mode. Loading starts from
 * lazyFetchData or a pull to refresh: fetchStreamInfo gets an access token and queries the server,
 * and loadData's callback moves each result to the UI thread, where the adapter is refilled and
 * the empty and count views are updated. Tapping a row turns the whole loaded list into a stream
 * playlist and plays the tapped track on a worker thread, then stores the playing uuid so that
 * rebinding marks the current row and its buffer indicator. A row's options button opens a dialog
 * that plays that single track or shows its info. EventBus registration and the PlayerStateAdapter
 * listener are set up in initViews and released in onDestroyView.
 */
package app.stream.ui;

import adapter.BaseRecyclerAdapter2;
import adapter.BaseRecyclerAdapter3;
import app.artists.StreamTrackListPresenter;
import app.callback2.LoadCallback;
import app.callback2.MediaServerClient;
import app.dialog.CommonDialog;
import app.event.BroadcastActions;
import app.media2.MediaSessionManager;
import app.playlist.PlaylistHelper;
import app.recycler.ViewHolder2;

import com.bumptech.glide.Glide;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jellyfin.dto.ItemsResult;
import jellyfin.dto.MediaItemDto;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvira.music.R;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.stream.StreamManager;
import com.zalvira.music.sydavik.online.stream.bean.StreamAudioInfoBean;
import com.zalvira.music.sydavik.online.stream.bean.StreamPlaylistBean;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.AudioOptionTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.ui.adapters.DialogAdapter;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;
import com.zalvira.music.ui.fragment.PlayerStateAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StreamDetailFragment extends BaseLoadingFragment {
    /**
     * Item whose children are listed; read from the "itemDto" argument in initViews and used for
     * the header, the initial count and the server query.
     */
    MediaItemDto item;
    /**
     * Backing list for the rows; loadData replaces its contents, and buildMediaList,
     * toggleEmptyViews and the count read from it.
     */
    BaseRecyclerAdapter2<MediaItemDto> adapter;
    // views
    private View contentView;
    private View emptyView;
    private SwipeRefreshLayout refreshLayout;
    private TextView playModeView;
    PlayerStateAdapter listController;
    TextView countView;
    /**
     * Uuid of the track last started from this list; updateProgressBar parses its uri segment, and
     * null hides every buffer bar on the next bind.
     */
    String playingUuid;
    /**
     * Position of the last bound row that matched the playing track; set to -1 by
     * updatePlayingUuid and set again as rows rebind. It starts at 0, the int default.
     */
    int playingPosition;

    /**
     * Exactly one of the empty view and the content view is visible: the empty view for an empty
     * adapter, the content view otherwise. Either view may still be null before initEmptyViews
     * runs.
     */
    private void toggleEmptyViews() {
        if(emptyView != null)
            emptyView.setVisibility(adapter.getDatas().isEmpty() ? View.VISIBLE : View.GONE);
        if(contentView != null)
            contentView.setVisibility(!adapter.getDatas().isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Maps a server item to a stream track bean: name, album, album artist, id and bitrate come
     * from the dto, icon and stream urls come from MediaServerClient, and CD number, track number,
     * duration, composer, format, ISRC and work name get fixed zero or empty values.
     */
    public static StreamAudioInfoBean toStreamAudioInfo(MediaItemDto dto) {
        StreamAudioInfoBean infoBean = new StreamAudioInfoBean();

        infoBean.setAlbum(dto.getAlbum());
        infoBean.setArtist(dto.getAlbumArtist());
        infoBean.setAlbumId(dto.getAlbumId());
        infoBean.setBitrate(dto.getBitrate() + "");
        infoBean.setCdNo(0);
        infoBean.setComposer("");
        infoBean.setDescription(dto.getName());
        infoBean.setDuration(0);
        infoBean.setFormat("");
        infoBean.setIcon(MediaServerClient.getInstance().getPrimaryImageUrl(dto.getId()));
        infoBean.setId(dto.getId());
        infoBean.setIsrc("");
        infoBean.setName(dto.getName());
        // A missing size becomes the string "0"; otherwise the size is written as its string form,
        // so 4096 gives "4096".
        infoBean.setSize(dto.getSize() != null ? (dto.getSize() + "") : "0");
        infoBean.setTrackNo(0);
        infoBean.setResourceExists(true);
        infoBean.setUrl(MediaServerClient.getInstance().getItemStreamUrl(dto));
        infoBean.setWorkName("");

        return infoBean;
    }

    /**
     * Reports onStart, then loads the children of item. When no token is at hand yet, it returns
     * and waits for ensureAccessToken's callback, which runs this method again. So
     * callback.onStart can fire twice, and deliver or onFailed fires once the query ends.
     */
    private void fetchStreamInfo(LoadCallback<ItemsResult> callback) {
        try {
            callback.onStart();

            // When the token request succeeds, deliver calls fetchStreamInfo with the same
            // callback, and that second pass then finds a token. A failed token request is passed
            // straight to the caller's onFailed.
            final String token = MediaServerClient.getInstance().ensureAccessToken(new LoadCallback<ItemsResult>() {

                @Override
                public void onStart() {
                }

                @Override
                public void deliver(ItemsResult result) {
                    fetchStreamInfo(callback);
                }

                @Override
                public void onFailed(Throwable e, String failedMessage) {
                    callback.onFailed(e, failedMessage);
                }
            });

            // An empty token means a token request is under way; the retry from the anonymous
            // callback above does the query.
            if(TextUtils.isEmpty(token)) {
                return;
            }

            // Async query for the item's id with the token and the fixed arguments 0 and 2000. A
            // server error and a null response both end in callback.onFailed.
            MediaServerClient.getInstance().queryImagesAsync(item.getId(),  token, 0, 2000, new MediaServerClient.ResultCallback<ItemsResult>() {
                @Override
                public void onError(Exception e) {
                    HibyMusicSdk.printStackTrace(e);
                    callback.onFailed(e, e.getLocalizedMessage());
                }

                @Override
                public void onResponse(ItemsResult response) {
                    // A null response is reported as a failure with the message "empty", so
                    // loadData's onLoaded never receives null.
                    if(response == null) {
                        callback.onFailed(new Exception("response is null"), "empty");
                        return;
                    }

                    callback.deliver(response);
                }
            });
        } catch (Exception e) {
            // Any exception thrown while starting the request is logged and turned into onFailed
            // with the exception's message.
            HibyMusicSdk.printStackTrace(e);
            callback.onFailed(e, e.getMessage());
        }
    }

    /**
     * Wraps the rows into a fresh stream playlist, one track per row in list order, so a row's
     * adapter index equals its index in the returned MediaList. A null list yields null.
     */
    private MediaList<AudioInfo> buildMediaList(List<MediaItemDto> datas) {
        if(datas == null) {
            return null;
        }
        StreamPlaylistBean bean = new StreamPlaylistBean();
        // The id is the current millisecond count as a string, and the sequence copies it; a count
        // of 12345 gives id and sequence "12345".
        bean.setId("" + System.currentTimeMillis());
        bean.setSequence(bean.getId());
        List<StreamAudioInfoBean> trackList = new ArrayList<>();
        for (MediaItemDto dto : datas) {
            // The rows are converted by StreamTrackListPresenter.toStreamAudioInfoBean, not by
            // toStreamAudioInfo in this class.
            trackList.add(StreamTrackListPresenter.toStreamAudioInfoBean(dto));
        }
        bean.setTrackList(trackList);
        return StreamManager.getInstance().createMediaList(bean);
    }

    private void initViews(View rootView) {
        if (rootView == null) {
            return;
        }

        // Without arguments, item keeps its previous value, and the title falls back to an empty
        // string while it is null.
        final Bundle arguments = getArguments();
        if (arguments != null) {
            item = (MediaItemDto) arguments.getSerializable("itemDto");
        }

        ((TextView)rootView.findViewById(R.id.tv_name)).setText(item != null ? item.getName() : "");
        RecyclerView recyclerView = rootView.findViewById(R.id.id_recycler_view);
        // Each bind sets title, artist and cover, wires the options button and row click, and
        // redraws the playing mark and buffer bar from the player's current track and playingUuid.
        adapter = new BaseRecyclerAdapter2<MediaItemDto>(mActivity, R.layout.micro_item, new ArrayList<>()) {
            @Override
            public void convert(ViewHolder2 holder, MediaItemDto itemDto, int position) {
                holder.setText2(R.id.tv_title, itemDto.getName());
                holder.setText2(R.id.tv_subtitle, itemDto.getAlbumArtist());
                holder.setOnClickListener2(R.id.iv_options, view -> openItemOptions(itemDto, view));

                // 封面图
                Glide.with(mActivity).load(MediaServerClient.getInstance().getPrimaryImageUrl(itemDto.getId()))
                        .placeholder(SkinManager.getInstance().getDrawable2(R.mipmap.album_default))
                        .into((ImageView) holder.findView(R.id.iv_logo));
                // The bound position is captured here, so a tap plays the track at that index of
                // the adapter's current list.
                holder.getItemView().setOnClickListener(view -> playItem(position, view));


                TextView titleView = holder.findView(R.id.tv_title);

                updatePlayingAnimation(mActivity, titleView, itemDto);
                // The returned flag marks whether this row is the player's current track; it
                // decides both the buffer bar and playingPosition.
                boolean playing = updatePlayingAnimation(mActivity, holder.findView(R.id.tv_title), itemDto);
                // The row's sortKey is compared against the uri parsed out of playingUuid.
                updateProgressBar(playing, holder.findView(R.id.id_buffer_view), itemDto.sortKey, playingUuid);
                // Rows that do not match leave playingPosition alone, so it keeps the last
                // matching position seen while binding.
                if(playing) {
                    playingPosition = position;
                }
            }

            private void openItemOptions(MediaItemDto itemDto, View view) {
                showOptionsDialog(mActivity, itemDto);
            }

            // Plays from the adapter's current data at the clicked index, not from a copy taken at
            // bind time.
            private void playItem(int clickIndex, View view){
                playFromIndex(getDatas(), clickIndex);
            }
        };

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));

        // Taps reaching this listener go to onItemClicked, which does nothing; playback starts
        // from the item-view listener set in convert.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter3.OnItemClickListener() {

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                onItemClicked(adapter.getDatas().get(position));
            }
        });

        refreshLayout = rootView.findViewById(R.id.refresh_layout);

        // bottom
        final View footerView = rootView.findViewById(R.id.ll_bottomTab);
        footerView.setVisibility(View.VISIBLE);

        // The play-all area is tinted with the skin's custom colour before its click handler is
        // attached.
        final View layoutPlayAll = footerView.findViewById(R.id.ll_playAll);
        SkinManager.getInstance().applyCustomColor(layoutPlayAll, false);
        // 禁用添加按钮
        footerView.findViewById(R.id.ll_add).setVisibility(View.INVISIBLE);

        playModeView = footerView.findViewById(R.id.tv_playMode);
        // The label starts from the current play mode; after that, onEvent replaces it when an
        // UPDATE_PLAY_MODE broadcast arrives.
        playModeView.setText(MediaSessionManager.getCurrentPlayModeTitle());
        playModeView.setOnClickListener(this::onPlayModeClick);
        layoutPlayAll.setOnClickListener(this::onPlayAllClick);

        countView = rootView.findViewById(R.id.tv_songNumber);
        if(item != null) {
            // The first count comes from the item's child count, with null shown as 0; onLoaded
            // later replaces it with the number of loaded rows.
            countView.setText(String.format(getString(R.string.total_items), item.getChildCount() == null ? 0 : item.getChildCount()));
        }

        // The header image is loaded with the application context and skipped when no item was
        // passed.
        if(item != null) Glide.with(SydaVikApplication.getInstance()).load(MediaServerClient.getInstance().getPrimaryImageUrl(item.getId())).into((ImageView) rootView.findViewById(R.id.iv_picture));

        // A pull to refresh runs the same loadData path as the first lazy fetch.
        refreshLayout.setOnRefreshListener(() -> loadData());
        initEmptyViews(rootView);
        // The controller is created once per view. It is then registered on every view creation
        // and unregistered in onDestroyView.
        if(listController == null) {
            listController = new PlayerStateAdapter(mActivity, adapter, new PlayerStateAdapter.PlayerEventListener() {
                @Override
                public void onError() {
                    playingUuid = null;
                }

                @Override
                public void onUPAudioStart() {
                    playingUuid = null;
                }
            });
        }
        // Runs on every view creation, so each new view hierarchy gets its listener again after
        // onDestroyView unregistered it.
        listController.registerListener();
        // Registers only when not yet registered, so repeated view creation never registers twice.
        registerEventBus();
    }

    // playing status view
    public static boolean updatePlayingAnimation(Context context, TextView nameTextView, MediaItemDto itemDto) {
        // Returns false without touching the view when there is no player or nothing is playing;
        // otherwise sets the row's animation and reports whether this item is the current track.
        IPlayer player = PlayerManager.getInstance().currentPlayer();
        if (player == null) {
            return false;
        }
        AudioInfo audioInfo = player.currentPlayingAudio();
        boolean playing = false;
        if (audioInfo == null || itemDto == null) {
            return playing;
        }

        // The animation shows PLAYING or PAUSE from the player's isPlaying state; non-matching
        // rows have their playing image cleared.
        if (isSameTrack(audioInfo, itemDto)) {
            playing = true;
            AnimationTool.setCurPlayAnimation(context, nameTextView, PlayerManager.getInstance().currentPlayer().isPlaying() ? MediaPlayer.PlayerState.PLAYING : MediaPlayer.PlayerState.PAUSE, playing);
        } else {
            AnimationTool.setCurPlayNoImg(nameTextView);
        }
        return playing;
    }

    private void initEmptyViews(View rootView) {
        emptyView = rootView.findViewById(R.id.rl_ticketEmpty);
        contentView = rootView.findViewById(R.id.rl_content);

        ImageView imageView = rootView.findViewById(R.id.iv_ticket_empty);
        TextView emptyTextView = rootView.findViewById(R.id.tv_first_open_black);

        SkinManager.getInstance().setSrc(imageView, R.mipmap.nosong);
        emptyTextView.setText("Data empty");
    }

    // Shows the buffer indicator when the row's uri is the one in the playing uuid but it is not playing yet
    private static void updateProgressBar(boolean playing, ProgressBar bar, String trackUri, String playingUuid) {
        // With no playing uuid, the bar is hidden and parsing is skipped.
        if(playingUuid == null) {
            if(bar != null)bar.setVisibility(View.GONE);
            return;
        }
        // A uuid without the uri marker or the following startLocation marker leaves the bar's
        // visibility unchanged.
        int index1 = playingUuid.indexOf("][uri=");
        if(index1 == -1) {
            return;
        }
        int index2 = playingUuid.indexOf("][startLocation=", index1);
        if(index2 == -1) {
            return;
        }
        // The uri sits after the six characters of "][uri=": for "a][uri=u1][startLocation=0",
        // index1 is 1, index2 is 9, and substring(7, 9) gives "u1".
        final String uri = playingUuid.substring(index1 + 6, index2);

        // The bar shows only while this row's uri is the requested one and playback has not yet
        // been reported for it, that is, while the track is still starting.
        if(bar != null)bar.setVisibility(!playing && uri.equals(trackUri) ? View.VISIBLE : View.GONE);
    }

    /**
     * Matches by stream url: the uri segment of the playing track's uuid must equal the item's
     * stream url, ignoring case. Any exception counts as no match.
     */
    private static boolean isSameTrack(AudioInfo audioInfo, MediaItemDto itemDto) {
        try {
            // While the player is a TelroTra one, no row is ever treated as the current track.
            if(PlayerManager.getInstance().isTelroTra()) {
                return false;
            }
            final String uuid = audioInfo.uuid();
            if(uuid == null) {
                return false;
            }
            // Same marker parsing as updateProgressBar; a uuid missing either marker never
            // matches.
            int i1 = uuid.indexOf("][uri=");
            if(i1 == -1) {
                return false;
            }
            int i2 = uuid.indexOf("][startLocation=", i1);
            if(i2 == -1) return false;
            String streamUrl = uuid.substring(i1 + 6, i2);
            // Since getItemStreamUrl is called on every comparison, a row matches only when the
            // server client builds the very url that the playing track was created with.
            return MediaServerClient.getInstance().getItemStreamUrl(itemDto).equalsIgnoreCase(streamUrl);
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            return false;
        }
    }

    private void onPlayModeClick(View view) {
        switchPlayMode();
    }

    /**
     * Runs on the UI thread after playback starts. The full rebind redraws every row's animation
     * and buffer bar against the new uuid.
     */
    void updatePlayingUuid(String uuid) {
        playingUuid = uuid;
        // Cleared before the rebind, so only a row that matches during this rebind sets the
        // position again.
        playingPosition = -1; // reset player position;
        adapter.notifyDataSetChanged();
    }

    private void onPlayAllClick(View view){
        playAllRandom();
    }
    private static void showLoadingDialog(Context mActivity) {
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).showLoaddingDialog(
                    "loading...",
                    true
            );
        }
    }

    /**
     * Starts playback of the given list through PlaylistHelper, then closes the loading dialog
     * when the context is a BaseActivity; a different context only gets the playback.
     */
    public static void enqueueAndHideLoading(Context mActivity, List audioInfoList) {
        PlaylistHelper.play(mActivity, audioInfoList);

        if(mActivity instanceof BaseActivity) {
            ((BaseActivity)mActivity).dismissLoaddingDialog();
        }
    }

    private void onItemClicked(MediaItemDto item) {
        // Row clicks are handled by the listener set in convert()
    }

    /**
     * Ignores a null or empty list, a negative index and a null row. Otherwise it builds a
     * playlist from the whole list, so the other tracks stay queued around the tapped one.
     */
    private void playFromIndex(List<MediaItemDto> list, int clickIndex) {
        if(list == null) {
            return;
        }
        if(clickIndex < 0 || list.isEmpty()) {
            return;
        }
        MediaItemDto item = list.get(clickIndex);
        if(item == null) {
            return;
        }
        MediaList<AudioInfo> mediaList = buildMediaList(list);
        if(mediaList == null) {
            return;
        }

        // play() runs on a new thread, so the UI thread does not wait for it; the result is posted
        // back in playInBackground.
        new Thread(() -> {
            playInBackground(mediaList, clickIndex);
        }).start();
    }

    /**
     * Guarded by isRegistered, because EventBus throws when the same subscriber registers twice.
     */
    private void registerEventBus() {
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }

    /**
     * Bottom dialog titled with the track name; choosing an entry goes to handleOptionSelected,
     * which also dismisses the dialog.
     */
    private static void showOptionsDialog(Context mActivity, MediaItemDto itemDto) {
        CommonDialog commonDialog = new CommonDialog(mActivity, R.style.BottomDialog, 98);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.setContentLayout(R.layout.dialog_custom1);
        commonDialog.setCanceledOnTouchOutside(true);
        // Entries are picked by their label text, so the labels here must match the strings
        // compared in handleOptionSelected.
        List<String> labels = new ArrayList<>();
        labels.add(mActivity.getResources().getString(R.string.go_to_play));
        labels.add(mActivity.getResources().getString(R.string.songInfo));

        ListView listView = commonDialog.getCustomView().findViewById(R.id.id_listview);
        commonDialog.titleView.setText(itemDto.getName());
        listView.setAdapter(new DialogAdapter(mActivity, labels, false, true));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            handleOptionSelected(labels, mActivity, itemDto, commonDialog, parent, view, position, id);
        });
        commonDialog.show();
    }

    /**
     * Picks the branch by comparing the chosen label with localized strings. Each branch wraps the
     * single item in a new one-track stream playlist, and the dialog is dismissed whatever was
     * chosen.
     */
    static void handleOptionSelected(List<String> labels, Context mActivity, MediaItemDto itemDto, CommonDialog commonDialog, AdapterView<?> parent, View view, int position, long id) {
        String label = labels.get(position);
        // The context must be an Activity, since it is cast for runOnUiThread; the loading dialog
        // is closed again by enqueueAndHideLoading.
        if (label.equals(mActivity.getResources().getString(R.string.go_to_play))) {
            ((Activity) mActivity).runOnUiThread(() -> {
                showLoadingDialog(mActivity);
            });

            // A one-track playlist gets its id and sequence from the current millisecond count,
            // just as buildMediaList does.
            StreamPlaylistBean bean = new StreamPlaylistBean();
            bean.setId("" + System.currentTimeMillis());
            bean.setSequence(bean.getId());
            List<StreamAudioInfoBean> trackList = new ArrayList<>();
            trackList.add(toStreamAudioInfo(itemDto));
            bean.setTrackList(trackList);
            MediaList<AudioInfo> mediaList = StreamManager.getInstance().createMediaList(bean);

            // The tracks are copied out of the MediaList into a plain list, the form
            // PlaylistHelper takes.
            List<AudioInfo> audioInfoList = new ArrayList<>(mediaList.size());
            for (int i = 0; i < mediaList.size(); i++) {
                audioInfoList.add(mediaList.get(i));
            }

            ((Activity) mActivity).runOnUiThread(() -> enqueueAndHideLoading(mActivity, audioInfoList));
        } else if (label.equals(mActivity.getResources().getString(R.string.addQueue))) {

            StreamPlaylistBean bean = new StreamPlaylistBean();
            bean.setId("" + System.currentTimeMillis());
            bean.setSequence(bean.getId());
            List<StreamAudioInfoBean> trackList = new ArrayList<>();
            trackList.add(toStreamAudioInfo(itemDto));
            bean.setTrackList(trackList);
            MediaList<AudioInfo> mediaList = StreamManager.getInstance().createMediaList(bean);

            List<AudioInfo> audioInfoList = new ArrayList<>(mediaList.size());
            for (int i = 0; i < mediaList.size(); i++) {
                audioInfoList.add(mediaList.get(i));
            }

            PlaylistHelper.addToQueue(mActivity, audioInfoList);
        } else if (label.equals(mActivity.getResources().getString(R.string.songInfo))) {
            StreamPlaylistBean bean = new StreamPlaylistBean();
            bean.setId("" + System.currentTimeMillis());
            bean.setSequence(bean.getId());
            List<StreamAudioInfoBean> trackList = new ArrayList<>();
            trackList.add(toStreamAudioInfo(itemDto));
            bean.setTrackList(trackList);
            MediaList<AudioInfo> mediaList = StreamManager.getInstance().createMediaList(bean);

            AudioOptionTool.showSongInfo(0 , mActivity, mediaList.get(0));

        }

        // Runs after every branch, including a label that matches none of them.
        commonDialog.dismiss();
    }

    /**
     * Each callback hops to the UI thread because fetchStreamInfo may call it from network
     * threads. The refresh spinner is on from onStart until a delivery or a failure.
     */
    private void loadData() {
        fetchStreamInfo(new LoadCallback<ItemsResult>() {

            private void onLoaded(ItemsResult itemsResult) {
                refreshLayout.setRefreshing(false);
                // Clearing before adding replaces the rows, so a refresh never appends duplicates.
                adapter.clearData();
                ArrayList<MediaItemDto> datas = new ArrayList<>(itemsResult.getItems());
                adapter.addData(datas);
                toggleEmptyViews();
                if(countView != null) {
                    // The count now shows the loaded row count, replacing the child count taken
                    // from the item.
                    countView.setText(String.format(getString(R.string.total_items), adapter.getItemCount()));
                }
            }

            private void onLoadFailed(){
                refreshLayout.setRefreshing(false);
            }

            private void onLoadStart(){
                refreshLayout.setRefreshing(true);
            }

            // May run twice when a token had to be fetched first; setting refreshing to true again
            // has no further effect.
            @Override
            public void onStart() {
                SydaVikApplication.runOnUiThread(this::onLoadStart);
            }

            @Override
            public void deliver(ItemsResult itemsResult) {
                SydaVikApplication.runOnUiThread(() -> this.onLoaded(itemsResult));
            }

            @Override
            public void onFailed(Throwable e, String failedMessage) {
                SydaVikApplication.runOnUiThread(this::onLoadFailed);
            }
        });
    }

    @Override
    public void lazyFetchData() {
        // The first load runs when the base fragment calls for lazy data, and later loads come
        // from pull to refresh.
        super.lazyFetchData();
        loadData();
    }

    void onPlayStarted(AudioInfo audioInfo) {
        updatePlayingUuid(audioInfo.uuid());
    }

    /**
     * Runs on the worker thread from playFromIndex. The index must be valid for the list, which
     * holds because the list was built from the same data the index came from.
     */
    void playInBackground(MediaList<AudioInfo> mediaList, int playIndex) {
        AudioInfo audioInfo = mediaList.get(playIndex);
        audioInfo.play();
        // The uuid update and rebind touch views, so they are posted to the UI thread.
        mActivity.runOnUiThread(() -> onPlayStarted(audioInfo));
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must contain every id that initViews looks up.
        View view = inflater.inflate(R.layout.fragment_ablum_detail, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        // Unregistering again here covers the case where onDestroyView did not run; the
        // isRegistered guard makes a second call do nothing.
        super.onDestroy();
        unregisterEventBus();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the player listener, and the null makes the next initViews create a new one.
        // The uuid is cleared so no stale buffer bar shows.
        unregisterEventBus();
        if(listController != null) {
            listController.unregisterListener();
            listController = null;
            playingUuid = null;
        }
    }

    private void unregisterEventBus() {
        if(org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Called on the main thread; only UPDATE_PLAY_MODE broadcasts change the play-mode label, to
     * the broadcast's code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BroadcastActions broadcastActions) {
        if (broadcastActions.label.equals(BroadcastActions.UPDATE_PLAY_MODE)) {
            playModeView.setText(broadcastActions.code);
        }
    }

    /**
     * Returns the last bound row that matched the playing track, -1 right after a uuid update, or
     * 0 before any update.
     */
    public int getPlayingPosition() {
        return playingPosition;
    }

    public void playAllRandom()
    {
        // Builds a playlist from every loaded row and hands it to AudioOptionTool for random
        // playback.
        MediaList<AudioInfo> mediaList = buildMediaList(adapter.getDatas());
        AudioOptionTool.playRandomAllSongs(mediaList);
    }

    public void switchPlayMode(){
        // Moves the current player to its next play mode.
        PlayerManager.getInstance().currentPlayer().nextPlayMode();
    }

}
