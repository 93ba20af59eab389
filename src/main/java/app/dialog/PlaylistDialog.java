/*
 * Shows a media list in a dialog whose rows mark the currently playing track and start playback
 * when tapped. The constructor builds the dialog before wiring the list, because the list setup
 * needs the content and button views taken from the dialog. setPlaylist gives the same list to the
 * adapter and to the click handler, and show sizes the list from it, so setPlaylist must be called
 * before show. The adapter listens for play-state changes only while the dialog is up: listening
 * is attached on show and removed by the cancel listener.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.MediaExplorer;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.ViewHolder;
import com.zalvira.music.ui.adapters.CommonBaseAdapter;

public class PlaylistDialog implements AdapterView.OnItemClickListener {
    public CommonDialog dialog;
    public ListView listView;
    public Context context;
    public View contentView;
    public TextView titleView;
    public TextView actionView;
    public MediaExplorer explorer;
    public MediaList mediaList;
    public PlaylistAdapter adapter;
    public String title;

    public class PlaylistAdapter extends CommonBaseAdapter {
        /**
         * Separate from the outer mediaList field; setPlaylist sets both to the same list.
         */
        public MediaList mediaList;
        public Context context;

        public PlaylistAdapter(Context context) {
            super(context);
            this.context = context;
        }

        public int getCount() {
            return mediaList != null ? mediaList.size() : 0;
        }

        public Object getItem(int i) {
            return mediaList != null ? mediaList.get(i) : null;
        }

        public long getItemId(int i) {
            return (long) i;
        }

        public View getView(int i, View view, ViewGroup viewGroup) {
            View itemView;
            if (view == null) {
                // A new row is inflated without a parent only when no recycled view is passed in;
                // otherwise the passed view is reused.
                itemView = LayoutInflater.from(context).inflate(R.layout.playlist_item, null);
            } else {
                itemView = view;
            }

            ImageView ivThumb = (ImageView) ViewHolder.get(itemView, R.id.thumnail);
            TextView tvName = (TextView) ViewHolder.get(itemView, R.id.name);
            TextView tvInfo = (TextView) ViewHolder.get(itemView, R.id.info);

            View divider = ViewHolder.get(itemView, R.id.divide_line);
            // Hides the divider on the last row only, for example row index 4 of 5.
            if (getCount() - 1 == i) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }

            // Each item is cast to AudioInfo, so the list must hold only AudioInfo entries.
            AudioInfo song = (AudioInfo) this.mediaList.get(i);
            ItemModel model = new ItemModel(song);

            tvName.setText(model.mName);
            highlightCurrent(tvInfo, song);
            return itemView;
        }

        /**
         * Returns true only when this row's track equals the player's current track. That row gets
         * a playing or paused animation matching the player, and any other row has its indicator
         * cleared. With no player or no current track, it returns false without touching the view.
         */
        public final boolean highlightCurrent(TextView tvInfo, AudioInfo audioInfo) {
            IPlayer player = PlayerManager.getInstance().currentPlayer();
            if (player == null) {
                return false;
            }

            AudioInfo playingAudio = player.currentPlayingAudio();
            if (audioInfo == null || playingAudio == null) {
                return false;
            }

            if (audioInfo.equals(playingAudio)) {
                MediaPlayer.PlayerState state = PlayerManager.getInstance().currentPlayer().isPlaying()
                        ? MediaPlayer.PlayerState.PLAYING
                        : MediaPlayer.PlayerState.PAUSE;
                AnimationTool.setCurPlayAnimation(context, tvInfo, state, true);
                return true;
            } else {
                AnimationTool.setCurPlayNoImg(tvInfo);
                return false;
            }
        }

        public void setDatas(MediaList mediaList) {
            this.mediaList = mediaList;
            notifyDataSetChanged();
        }
    }

    public PlaylistDialog(Context context, MediaExplorer explorer) {
        this.context = context;
        this.explorer = explorer;
        setupDialog();
        setupList();
    }

    /**
     * Height is 46dp per row, capped at 5 rows. For example, 3 tracks give 138dp and 8 tracks give
     * 230dp, while an empty list gets 20dp. mediaList must be set before this runs.
     */
    public final void adjustListHeight(View playlistView) {
        ViewGroup.LayoutParams params = playlistView.getLayoutParams();
        int playlistSize = mediaList.size();
        if (playlistSize > 5) {
            params.height = GetSize.dip2px(context, 46.0f) * 5;
        } else if (playlistSize > 0) {
            params.height = GetSize.dip2px(context, 46.0f) * playlistSize;
        } else {
            params.height = GetSize.dip2px(context, 20.0f);
        }
        playlistView.setLayoutParams(params);
    }

    public final void setupList() {
        actionView.setText(R.string.hide);
        actionView.setOnClickListener(v -> onCloseClick());
        listView = (ListView) contentView.findViewById(R.id.listview);
        adapter = new PlaylistAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    public final void setupDialog() {
        dialog = new CommonDialog(context, R.style.transparent_dialog, 93);
        // Play-state listening follows the dialog's lifetime: it is added when the dialog shows
        // and removed when the dialog is cancelled.
        dialog.setOnDialogShowListener(this::onDialogShow);
        dialog.setCancelListener(this::onDialogDismiss);
        dialog.setCanceledOnTouchOutside(true);
        dialog.inflateContent(R.layout.album_dialog_playlist_layout);
        contentView = dialog.getCustomView();
        titleView = dialog.titleView;
        actionView = dialog.firstText;
    }

    public final void onCloseClick() {
        dialog.dismiss();
    }

    public final void onDialogShow() {
        listenPlayState();
    }

    public final void onDialogDismiss() {
        unlistenPlayState();
    }

    public final void unlistenPlayState() {
        if (adapter != null) {
            adapter.removePlayStateListener();
        }
    }

    public final void listenPlayState() {
        if (adapter != null) {
            adapter.addPlayStateListener();
        }
    }

    public void setPlaylist(String title, MediaList playlist) {
        this.title = title;
        this.titleView.setText(title);
        this.mediaList = playlist;
        adapter.setDatas(playlist);
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            // The height is recomputed on every show so it matches the list currently set.
            View v = contentView.findViewById(R.id.content_parent);
            adjustListHeight(v);
            dialog.show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (explorer != null) {
            // position indexes the same list the adapter displays, because setPlaylist gives both
            // the same MediaList.
            explorer.playTrack(mediaList, position);
        }
    }
}
