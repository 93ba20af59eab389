/*
 * Lists the downloaded Sony albums kept by SonyDownManager, each row showing title, artist,
 * downloaded track count and cover. The list is filled when a sticky PlayerEvent reports downloads
 * loaded or a download removed. The fragment subscribes while its view exists, and the
 * downloadsLoaded flag lets a recreated view refill itself from the manager. Tapping a row makes
 * sure the bean has a large cover url, starts the downloaded-album track screen, and posts the
 * album as a sticky EVENT_ALBUM_SELECTED event for that screen.
 */
package app.sony.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.cover2.LazyFragment;

import com.zalvira.music.R;
import com.zalvira.music.onlinesource.sonyhires.SonyTrackListForDownloadedAlbumActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.online.sony.SonyDownManager;
import com.zalvira.music.sydavik.online.sony.bean.SonyAlbumListBean;
import com.zalvira.music.sydavik.utils.Util;

import eventbus.PlayerEvent;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SonyDownloadedAlbumFragment extends LazyFragment {
    public static final Logger LOG = Logger.getLogger(SonyDownloadedAlbumFragment.class);

    public ListView listView;
    public TextView emptyView;

    public AlbumItemClickListener itemClickListener;
    public Context context;

    public DownloadedAlbumAdapter adapter;

    /**
     * Set once either download event arrives and never cleared, so it outlives the view and tells
     * onCreateView that the manager's list is ready.
     */
    private boolean downloadsLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.album_list_view, null);
        context = getActivity();
        listView = (ListView) rootView.findViewById(R.id.list_view);

        emptyView = (TextView) rootView.findViewById(R.id.empty_view);

        // Adapter and listener are created per view, so each recreated view starts empty until an
        // event or the reload below fills it.
        adapter = new DownloadedAlbumAdapter();
        listView.setAdapter(adapter);

        itemClickListener = new AlbumItemClickListener();
        listView.setOnItemClickListener(itemClickListener);

        // Registered together with the view and unregistered in onDestroyView. A recreated view
        // reloads the list itself once downloads were loaded, since the sticky download event
        // may have been replaced by a later PlayerEvent.
        registerEventBus();
        if (downloadsLoaded)
            onRequestSuccess(SonyDownManager.getInstance().getDownloadedAlbumInfos());

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unregisterEventBus();
    }

    /**
     * The isRegistered checks keep EventBus from being asked to register the same subscriber
     * twice, which it rejects with an exception.
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Because the subscription is sticky, registering delivers the last posted sticky PlayerEvent
     * at once, on the main thread. Other event types are ignored and leave the list as it is. Both
     * handled types reload the whole list from the manager instead of reading the event's data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(PlayerEvent event) {
        if (event.getType() == PlayerEvent.EVENT_DOWNLOADS_LOADED ||
                event.getType() == PlayerEvent.EVENT_DOWNLOAD_REMOVED) {
            downloadsLoaded = true;
            List<SonyAlbumListBean> albums = SonyDownManager.getInstance().getDownloadedAlbumInfos();
            onRequestSuccess(albums);
        }
    }

    /**
     * Shows the list, and hides the empty view only when there are albums; an empty result leaves
     * the empty view's visibility as it was.
     */
    private void onRequestSuccess(List<SonyAlbumListBean> albums) {
        adapter.updateAlbums(albums);
        listView.setVisibility(View.VISIBLE);
        if (albums.size() > 0)
            emptyView.setVisibility(View.GONE);
    }

    public class AlbumViewHolder {
        public TextView titleView;
        public TextView artistView;
        public TextView trackCountView;

        public ImageView coverView;
    }

    /**
     * Holds its own copy of the album list, which getView reads, so later changes to the manager's
     * list reach the rows only on the next update.
     */
    public class DownloadedAlbumAdapter extends BaseAdapter {
        public List<SonyAlbumListBean> albums = new ArrayList<>();

        public DownloadedAlbumAdapter() {
            super();
        }

        void updateAlbums(List<SonyAlbumListBean> albums) {
            setAlbums(albums);
        }

        /**
         * albums must not be null, since addAll would throw a NullPointerException.
         */
        public final void setAlbums(List<SonyAlbumListBean> albums) {
            this.albums.clear();
            this.albums.addAll(albums);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return (albums == null) ? 0 : albums.size();
        }

        @Override
        public Object getItem(int position) {
            return albums.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click listener goes by position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            AlbumViewHolder viewHolder = null;
            // Rows are recycled through the AlbumViewHolder stored as the view's tag.
            if (convertView == null) {
                v = LayoutInflater.from(getActivity()).inflate(R.layout.item_album, null);

                viewHolder = new AlbumViewHolder();
                viewHolder.titleView = (TextView) v.findViewById(R.id.title_text);
                viewHolder.artistView = (TextView) v.findViewById(R.id.artist_text);
                viewHolder.trackCountView = (TextView) v.findViewById(R.id.count_text);

                viewHolder.coverView = (ImageView) v.findViewById(R.id.image);

                v.setTag(viewHolder);
            } else {
                v = convertView;
                viewHolder = (AlbumViewHolder) v.getTag();
            }

            SonyAlbumListBean bean = albums.get(position);

            viewHolder.titleView.setText(bean.getName());

            String artist = "艺术家：" + bean.getArtist();
            viewHolder.artistView.setText(artist);
            // The count shown is the size of the bean's track list.
            String trackCount = "已下载：" + bean.getTrackList().size();
            viewHolder.trackCountView.setText(trackCount);

            loadCover(bean, viewHolder.coverView);

            return v;
        }
    }

    public class AlbumItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Returns early when Util.checkExtraClick() reports that the click should be dropped.
            if (Util.checkExtraClick()) {
                return;
            }

            SonyAlbumListBean albumInfo = (SonyAlbumListBean) adapter.getItem(position);

            // The large url is taken from the icons JSON and stored on the bean before it is
            // handed on, so the track screen receives it filled. A parse failure is only logged,
            // and the bean is opened without it.
            String imageUrl = albumInfo.getLarge();
            if (TextUtils.isEmpty(imageUrl)) {
                try {
                    JSONObject jsonObject = new JSONObject(albumInfo.getIcons());
                    String icon = jsonObject.getString("large");
                    albumInfo.setLarge(icon);
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            openDownloadedTracks(albumInfo);
        }
    }

    // Uses the large cover url, falling back to the "large" entry of the icons JSON.
    public final void loadCover(SonyAlbumListBean albumInfo, ImageView v) {
        // When the icons text is not valid JSON or has no "large" key, the catch skips the Glide
        // call, so a recycled row keeps the cover it showed before.
        try {
            String imageUrl = albumInfo.getLarge();
            if (TextUtils.isEmpty(imageUrl)) {
                JSONObject jsonObject = new JSONObject(albumInfo.getIcons());
                imageUrl = jsonObject.getString("large");
            }

            Glide.with(getActivity())
                    .load(imageUrl)
                    .placeholder(R.drawable.online_load_icon)
                    .into(v);
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

    /**
     * The activity starts first and the event is posted after. Because the event is sticky, the
     * new screen's subscriber still receives it when it registers later. It also becomes the
     * sticky PlayerEvent that this fragment receives on its next registration.
     */
    public final void openDownloadedTracks(SonyAlbumListBean albumInfo) {
        Intent i = new Intent(getActivity(), SonyTrackListForDownloadedAlbumActivity.class);
        startActivity(i);

        EventBus.getDefault().postSticky(new PlayerEvent(albumInfo, PlayerEvent.EVENT_ALBUM_SELECTED));
    }
}
