package com.zalvira.music.ui.adapters3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.PlaylistItem;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.player.PlayerManager;

/**
 * Rows of the play queue: title and artist of each song, a mark on the one playing, and a spinner
 * on the cloud song whose audio is being fetched until playback starts or fails (refresh).
 */
public class PlaylistAdapter extends BaseAdapter {
    private final Context mContext;
    private MediaList mPlaylist;
    private String mLoadingUuid;

    public PlaylistAdapter(Context context) {
        mContext = context;
    }

    public void setPlaylist(MediaList playlist) {
        mPlaylist = playlist;
        notifyDataSetChanged();
    }

    /**
     * Shows the spinner on the row of the cloud song with this uuid.
     */
    public void requestCloudAudio(String uuid) {
        mLoadingUuid = uuid;
        notifyDataSetChanged();
    }

    /**
     * Clears the spinner once playback has started or failed, and redraws the rows.
     */
    public void refresh() {
        mLoadingUuid = null;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPlaylist == null ? 0 : mPlaylist.size();
    }

    @Override
    public Object getItem(int position) {
        return mPlaylist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static AudioInfo audioOf(Object item) {
        if (item instanceof PlaylistItem) {
            return ((PlaylistItem) item).audioInfo();
        }
        return item instanceof AudioInfo ? (AudioInfo) item : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_playlist_queue, parent, false);
        }
        AudioInfo audio = audioOf(mPlaylist.get(position));
        TextView titleView = (TextView) convertView.findViewById(R.id.tv_title);
        TextView artistView = (TextView) convertView.findViewById(R.id.tv_artist);
        titleView.setText(audio == null ? "" : audio.displayName());
        artistView.setText(audio == null ? "" : audio.artist());
        AudioInfo playing = PlayerManager.getInstance().currentPlayingAudio();
        boolean isPlaying = audio != null && audio.equals(playing);
        convertView.findViewById(R.id.iv_playing_state).setVisibility(isPlaying ? View.VISIBLE : View.INVISIBLE);
        boolean loading = audio != null && mLoadingUuid != null && mLoadingUuid.equals(audio.uuid());
        convertView.findViewById(R.id.pb_loading).setVisibility(loading ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
