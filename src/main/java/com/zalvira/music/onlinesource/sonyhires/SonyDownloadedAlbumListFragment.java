/*
 * Lists the albums SonyDownManager reports as downloaded and opens a track list for the one the
 * user taps. Data arrives only through sticky PlayerEvents on the default EventBus: onEvent
 * re-reads the downloaded albums and passes them through onRequestSuccess to
 * DownloadedAlbumAdapter. On a tap, AlbumItemClickListener fills in the album's large cover URL
 * from its icons JSON if it is empty. openAlbumTracks then starts the track activity and hands
 * over the album by posting a sticky event.
 */
package com.zalvira.music.onlinesource.sonyhires;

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

import com.zalvira.music.R;
import com.zalvira.music.sydavik.online.sony.SonyDownManager;
import com.zalvira.music.sydavik.online.sony.bean.SonyAlbumListBean;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.ui.fragment3.BaseFragment;

import com.bumptech.glide.Glide;
import eventbus.PlayerEvent;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SonyDownloadedAlbumListFragment extends BaseFragment {
    public static final Logger LOG = Logger.getLogger(SonyDownloadedAlbumListFragment.class);

    public ListView listView;
    public Context context;
    public TextView tipText;

    public DownloadedAlbumAdapter adapter;
    public AlbumItemClickListener itemClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root element's layout attributes from the XML are not
        // applied by this call.
        View rootView=inflater.inflate(R.layout.sony_download_album_list_fragment,null);

        context=getActivity();
        listView=(ListView) rootView.findViewById(R.id.singerclassify_lv);
        tipText = (TextView)rootView.findViewById(R.id.tip_tv);

        adapter = new DownloadedAlbumAdapter();
        listView.setAdapter(adapter);

        itemClickListener = new AlbumItemClickListener();
        listView.setOnItemClickListener(itemClickListener);

        // Registered here and unregistered in onDestroyView, matching the view's lifetime. Because
        // the subscription is sticky, the last PlayerEvent is delivered at once on registering.
        registerEventBus();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEventBus();
    }

    /**
     * The list is made visible every time, but the tip text is only ever hidden here, so an empty
     * result leaves it as it was.
     */
    private void onRequestSuccess(List<SonyAlbumListBean> albums) {
        adapter.setAlbums(albums);
        listView.setVisibility(View.VISIBLE);
        if (albums.size() > 0) {
            tipText.setVisibility(View.GONE);
        }
    }

    /**************************event bus******************************/
    private void registerEventBus() {
        // Guarded because EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(PlayerEvent event) {
        // DOWNLOADED, DELETED and SELECTED trigger a reload, and the whole list is re-read from
        // SonyDownManager rather than taken from the event.
        if(event.getType() == event.TYPE_DOWNLOADED || event.getType() == PlayerEvent.TYPE_DELETED
                || event.getType() == PlayerEvent.TYPE_SELECTED) {
            SonyDownManager manager = SonyDownManager.getInstance();
            List<SonyAlbumListBean> albums = manager.getDownloadedAlbumInfos();
            onRequestSuccess(albums);
        }
    }

    /**************************Album list item click******************************/
    class AlbumItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // When Util.checkExtraClick returns true, the click is dropped.
            if (Util.checkExtraClick()) {
                return;
            }
            // The position is used directly as an index into the adapter's albums.
            SonyAlbumListBean albumInfo = (SonyAlbumListBean) getAdapterOf(SonyDownloadedAlbumListFragment.this).getItem(position);
            // The parsed URL is written back onto the bean, so loadAlbumCover later uses it
            // directly. If the icons JSON can't be parsed or lacks "large", the stack trace is
            // printed and the album is still opened with the field empty.
            if (TextUtils.isEmpty(albumInfo.getLarge())) {
                try {
                    albumInfo.setLarge(new JSONObject(albumInfo.getIcons()).getString("large"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            openDownloadedAlbumFromFragment(SonyDownloadedAlbumListFragment.this, albumInfo);

        }
    }


    /**************************list******************************/
    class DownloadedAlbumAdapter extends BaseAdapter {
        /**
         * replaceAlbums clears and refills this list in place rather than reassigning it.
         */
        public List<SonyAlbumListBean> albums = new ArrayList<>();

        public void setAlbums(List<SonyAlbumListBean> albums) {
            replaceAlbums(albums);
        }

        @Override
        public int getCount() {
            if (albums==null) {
                return 0;
            }else {
                return albums.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return albums.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DownloadedAlbumViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.sony_download_album_list_item, null);
                holder = new DownloadedAlbumViewHolder();
                holder.titleText = (TextView) convertView.findViewById(R.id.listview_item_line_one);
                holder.artistText = (TextView) convertView.findViewById(R.id.listview_item_line_two);
                holder.countText = (TextView) convertView.findViewById(R.id.download_count);
                holder.coverImage = (ImageView) convertView.findViewById(R.id.listview_item_image);
                convertView.setTag(holder);
            } else {
                holder = (DownloadedAlbumViewHolder)convertView.getTag();
            }

            // The count line shows the size of the album's track list. The cover load runs on
            // every bind, including for recycled rows.
            SonyAlbumListBean file = albums.get(position);
            holder.titleText.setText(file.getName());
            holder.artistText.setText("艺术家：" + file.getArtist());
            holder.countText.setText("已下载：" + file.getTrackList().size());
            SonyDownloadedAlbumListFragment.loadCoverFromFragment(SonyDownloadedAlbumListFragment.this,file,holder.coverImage);
            return convertView;
        }



        public DownloadedAlbumAdapter() {
            super();

        }
        class DownloadedAlbumViewHolder {
            public TextView titleText, artistText, countText;
            public ImageView coverImage;
        }

        /**
         * Replaces the contents and then notifies. The argument must be non-null, since
         * ArrayList.addAll throws NullPointerException on null.
         */
        private void replaceAlbums(List<SonyAlbumListBean> albums) {
            this.albums.clear();
            this.albums.addAll(albums);
            notifyDataSetChanged();
        }
    }

    /**
     * Static forwarders that let the inner adapter and listener reach this fragment's private
     * methods and its adapter field.
     */
    public static void loadCoverFromFragment(SonyDownloadedAlbumListFragment downloadedAlbumListFragment, SonyAlbumListBean file, ImageView coverImage) {
        downloadedAlbumListFragment.loadAlbumCover(file,coverImage);
    }

    public static void openDownloadedAlbumFromFragment(SonyDownloadedAlbumListFragment downloadedAlbumListFragment, SonyAlbumListBean albumInfo) {
        downloadedAlbumListFragment.openAlbumTracks(albumInfo);
    }

    /**
     * Prefers getLarge and falls back to the "large" key of the icons JSON. On a JSON error Glide
     * is not called and the image view keeps its previous content; otherwise the placeholder
     * drawable shows until the image loads.
     */
    private void loadAlbumCover(SonyAlbumListBean file, ImageView coverImage) {
        String coverUrl;
        try {
            coverUrl = file.getLarge();
            if (TextUtils.isEmpty(coverUrl)) {
                coverUrl = new JSONObject(file.getIcons()).getString("large");
            }
            Glide.with(getActivity())
                    .load(coverUrl)
                    .placeholder(R.drawable.skin_default_album_small).into(coverImage);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void openAlbumTracks(SonyAlbumListBean albumInfo) {
        // No extras are put on the Intent; the album reaches the activity only as the payload of
        // the event posted next.
        Intent intent = new Intent(getActivity(), SonyTrackListForDownloadedAlbumActivity.class);
        startActivity(intent);
        // Posted sticky so the new activity receives it even if it subscribes after this call. It
        // also replaces the sticky PlayerEvent, so onEvent here reloads the list on TYPE_SELECTED.
        EventBus.getDefault().postSticky(new PlayerEvent(albumInfo,PlayerEvent.TYPE_SELECTED));
    }

    public static DownloadedAlbumAdapter getAdapterOf(SonyDownloadedAlbumListFragment downloadedAlbumListFragment) {
        return downloadedAlbumListFragment.adapter;
    }

}
