/*
 * Shows a horizontal row of up to 30 audio items from the Emby server, newest played first, and
 * plays the tapped one. loadRecentSongs wraps an optional caller callback around fetchRecentList,
 * which logs in when no session user exists and then runs the query. Results are applied on the UI
 * thread: the adapter list is replaced and the view is hidden when empty. A tap converts the
 * displayed list into a stream playlist, plays the chosen index and opens the player. The adapter
 * exists only after onCreateView, so loads must complete after that.
 */
package app.library.ui;

import adapter.BaseRecyclerAdapter2;
import adapter.BaseRecyclerAdapter3;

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

import app.recycler.ViewHolder2;
import app.emby.EmbyApiClient;
import app.emby.RequestCallback;
import app.model2.ArtistInfo2;
import app.model2.AuthenticationResult;
import app.model2.QueryResultBaseItemDto;
import app.stream.ui.TrackListFragment3;
import com.bumptech.glide.Glide;
import com.zalvira.music.R;
import com.zalvira.music.Activity.AudioPlayTVActivity;
import com.zalvira.music.Activity.BaseActivity;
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

import java.util.ArrayList;
import java.util.List;

public class RecentlyPlayedFragment extends BaseLoadingFragment {
    /**
     * Null until setupRecyclerView runs. Its data list is the one used for tap positions.
     */
    public BaseRecyclerAdapter2<ArtistInfo2> adapter;
    /**
     * Compared by updateProgressBar against each row's stream URL. It is set through setPlayingId,
     * which also triggers a redraw.
     */
    public String playingId;

    /**
     * Public and static, so it needs no fragment instance. Only id, name, artist, artwork URL and
     * stream URL come from the item; the name is reused as the description, and the remaining
     * fields are empty strings, zeros or the exists flag.
     */
    public static StreamAudioInfoBean toStreamAudioInfo(ArtistInfo2 item) {
        StreamAudioInfoBean audio = new StreamAudioInfoBean();
        audio.setAlbum("");
        audio.setArtist(item.getArtist());
        audio.setAlbumId("");
        audio.setBitrate("");
        audio.setCdNo(0);
        audio.setDuration(0);
        audio.setIcon(EmbyApiClient.getInstance().getPrimaryImageUrl(item.getId()));
        audio.setDescription(item.getName());
        audio.setId(item.getId());
        audio.setName(item.getName());
        audio.setSize("");
        audio.setTrackNo(0);
        audio.setResourceExists(true);
        audio.setUrl(EmbyApiClient.getInstance().getItemStreamUrl(item));
        audio.setComposer("");
        audio.setFormat("");
        audio.setIsrc("");
        audio.setWorkName("");
        return audio;
    }

    /**
     * Calls callback.onStart on each attempt, so a login followed by the retry produces two
     * onStart calls.
     */
    private void fetchRecentList(final RequestCallback<QueryResultBaseItemDto> callback) {
        try {
            callback.onStart();
            // Null when there is no session or it has no user, and either case triggers a login.
            final String userId = EmbyApiClient.getInstance().getCurrentSession() != null && EmbyApiClient.getInstance().getCurrentSession().getUser() != null ? EmbyApiClient.getInstance().getCurrentSession().getUser().getId() : null;
            if (userId == null) {
                // No user yet: log in first, then fetch again
                EmbyApiClient.getInstance().login(new EmbyApiClient.SessionCallback() {
                    @Override
                    public void onSuccess(AuthenticationResult result) {
                        // The login is accepted only if it yields a user with an id; otherwise the
                        // caller gets "login failed" and no retry happens.
                        if (result == null || (result.getUser()) == null || (result.getUser().getId()) == null) {
                            callback.onFailed(new Exception("result is null"), "login failed");
                            return;
                        }
                        // Recurses, so the user id is read afresh from the session rather than
                        // taken from this result.
                        fetchRecentList(callback);
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onFailed(e, e.getLocalizedMessage());
                    }
                });
                // Ensures the query never runs without a user id.
                return;
            }

            // Sorted by DatePlayed in descending order, at most 30 items from offset 0.
            EmbyApiClient.getInstance().getAudioItems(userId, "DatePlayed", "Descending", null, null, 0, 30, new EmbyApiClient.ResultCallback<QueryResultBaseItemDto>() {
                @Override
                public void onResponse(QueryResultBaseItemDto response) {
                    // A null response is reported as failure with message "empty". An empty item
                    // list still counts as success.
                    if (response == null) {
                        callback.onFailed(new Exception("response is null"), "empty");
                        return;
                    }
                    callback.onSuccess(response);
                }

                @Override
                public void onError(Exception e) {
                    callback.onFailed(e, e.getLocalizedMessage());
                }
            });

        } catch (Exception e) {
            // Covers only exceptions thrown synchronously; asynchronous errors come through
            // onError.
            HibyMusicSdk.printStackTrace(e);
            callback.onFailed(e, "error");
        }
    }

    /**
     * A null list yields null. Tracks keep the list order so the media list index equals the list
     * position.
     */
    private MediaList<AudioInfo> buildMediaList(List<ArtistInfo2> items) {
        if (null == items) {
            return null;
        }

        StreamPlaylistBean playlist = new StreamPlaylistBean();
        // The id is the decimal millisecond clock, so builds within one millisecond share it. The
        // sequence copies the id.
        playlist.setId("" + System.currentTimeMillis());
        playlist.setSequence(playlist.getId());
        List<StreamAudioInfoBean> trackList = new ArrayList<>();
        for (ArtistInfo2 i : items) {
            trackList.add(toStreamAudioInfo(i));
        }
        playlist.setTrackList(trackList);
        return StreamManager.getInstance().createMediaList(playlist);
    }

    private void setupRecyclerView(View view) {
        if (null == view) {
            return;
        }

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter = new BaseRecyclerAdapter2<ArtistInfo2>(mActivity, R.layout.listitem_track_local_disk_1, new ArrayList<>()) {
            @Override
            public void convert(ViewHolder2 holder, ArtistInfo2 item, int position) {
                holder.setText2(R.id.title, item.getName());
                Glide.with(RecentlyPlayedFragment.this.mActivity).load(EmbyApiClient.getInstance().getPrimaryImageUrl(item.getId()))
                        .placeholder(SkinManager.getInstance().getDrawable2(R.mipmap.big_placeholder_album))
                        .into((ImageView) holder.findView(R.id.normal));

                // The playing indicator is driven by this id-based URL and playingId.
                String url = EmbyApiClient.getInstance().getAudioStreamUrl(item.getId());
                TextView textView = (TextView) holder.findView(R.id.title);
                TrackListFragment3.updateProgressBar(TrackListFragment3.updatePlayingAnimation(RecentlyPlayedFragment.this.mActivity, textView, url),
                        (ProgressBar) holder.findView(R.id.progress_bar), url, RecentlyPlayedFragment.this.playingId);
            }
        });
        // Horizontal, not reversed, so the first returned item sits at the start.
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        adapter.setOnItemClickListener(new BaseRecyclerAdapter3.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // Long presses are not consumed.
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // Reads the adapter's current list so the position matches the row tapped.
                playFromList(adapter.getDatas(), position);
            }
        });
    }

    private void refreshAdapter() {
        if (null == adapter) {
            return;
        }
        // A full redraw makes every row re-evaluate its playing state.
        adapter.notifyDataSetChanged();
    }

    private void playFromList(List<ArtistInfo2> items, int position) {
        if (null == items) {
            return;
        }

        // Negative positions and empty lists are ignored; the position must also be below the list
        // size.
        if (position < 0 || items.isEmpty()) {
            return;
        }

        final ArtistInfo2 current = items.get(position);
        if (null == current) {
            return;
        }

        // The full list becomes the playlist and the tapped index picks its entry, which relies on
        // the order kept by buildMediaList.
        MediaList<AudioInfo> mediaList = buildMediaList(items);
        if (null == mediaList) {
            return;
        }

        AudioInfo target = mediaList.get(position);

        target.play();

        if (Util.checkAppIsProductTV()) {
            Intent intent = new Intent(mActivity, AudioPlayTVActivity.class);
            mActivity.startActivity(intent);
        } else {
            // Non-TV builds go through a helper that decides whether the player screen opens.
            com.zalvira.music.tools.Util.startAudioPlayActivityIfAllowed(mActivity);
        }
    }

    /**
     * The callback may be null. Only dialog changes and result handling are posted to the UI
     * thread; the caller's onStart and onFailed run on the thread that reported them.
     */
    public void loadRecentSongs(RequestCallback<QueryResultBaseItemDto> callback) {
        fetchRecentList(new RequestCallback<QueryResultBaseItemDto>() {
            @Override
            public void onSuccess(QueryResultBaseItemDto response) {
                SydaVikApplication.runOnUiThread(() -> onItemsLoaded(response, callback));
            }

            @Override
            public void onFailed(Throwable throwable, String msg) {
                // The dialog is hidden on failure so it does not stay up when no result will
                // arrive.
                SydaVikApplication.runOnUiThread(() -> dismissLoading());
                if (null != callback) {
                    callback.onFailed(throwable, msg);
                }
            }

            @Override
            public void onStart() {
                SydaVikApplication.runOnUiThread(() -> showLoading());
                if (null != callback) {
                    callback.onStart();
                }
            }

            // Clears and refills the adapter with a copy of the items, dismisses the dialog and
            // hides the view when nothing came back (0 items → GONE, 3 → VISIBLE). The dialog and
            // visibility steps apply only when the host is a BaseActivity.
            private void onItemsLoaded(QueryResultBaseItemDto response, RequestCallback callback) {
                adapter.clearData();
                List<ArtistInfo2> list = new ArrayList<>(response.getItems());
                adapter.addData(list);
                if (mActivity instanceof BaseActivity) {
                    BaseActivity baseActivity = (BaseActivity) mActivity;
                    baseActivity.dismissLoaddingDialog();
                    View v = getView();
                    if (null != v) {
                        v.setVisibility((adapter.getDatas().isEmpty()) ? View.GONE : View.VISIBLE);
                    }
                }
                if (null != callback) {
                    callback.onSuccess(response);
                }
            }

            private void dismissLoading() {
                if (mActivity instanceof BaseActivity) {
                    BaseActivity baseActivity = (BaseActivity) mActivity;
                    baseActivity.dismissLoaddingDialog();
                }
            }

            private void showLoading() {
                if (mActivity instanceof BaseActivity) {
                    BaseActivity baseActivity = (BaseActivity) mActivity;
                    baseActivity.showLoaddingDialog("", true);
                }
            }
        });
    }

    public void setPlayingId(String playingId) {
        this.playingId = playingId;
        // Safe to call off the UI thread because the redraw is posted there.
        SydaVikApplication.runOnUiThread(() -> refreshAdapter());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_emby_recycler_view, container, false);
        TextView title = view.findViewById(R.id.recycler_title);
        if (null != title) {
            title.setText(R.string.library_home_recently_played);
        }
        // Creates the adapter, so it must precede any completed load.
        setupRecyclerView(view);
        return view;
    }
}
