/*
 * Lists the user's server playlists, each with a switch whose checked state is saved per user, and
 * downloads the tracks of checked playlists when the fragment pauses. refreshTrackList fills songs
 * from a cache or the library and marks saved ids as checked. It raises refreshing for a second so
 * the rebinding does not write back. On pause, loadItemsAt walks the checked ids one at a time,
 * cancels matching running requests, queues files not yet on disk and toasts the total. The popup
 * menu clears the cache and syncs on a background thread, with DownloadCallback reloading the list
 * afterwards.
 */
package app.stream.ui;

import adapter.BaseRecyclerAdapter2;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Switch;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.ArtistCache;
import app.callback2.LoadCallback;
import app.callback2.MediaServerClient;
import app.download.DownloadManager2;
import app.jellyfin.JellyfinLibrary;
import app.library.MusicLibrary;
import app.recycler.ViewHolder2;

import com.zalvira.music.R;
import com.zalvira.music.dingfang.libdownload.Downloader;
import com.zalvira.music.dingfang.libdownload.core.Core;
import com.zalvira.music.dingfang.libdownload.request.DownloadRequest;
import com.zalvira.music.dingfang.libdownload.request.DownloadRequestBuilder;
import com.zalvira.music.jellyfin.activity.StreamFragmentActivity;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.tools.AudioOptionTool;
import com.zalvira.music.tools.ResourcesUtil;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;

import com.bumptech.glide.Glide;

import jellyfin.dto.ItemsResult;
import jellyfin.dto.MediaItemDto;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StreamDownloadFragment extends BaseLoadingFragment implements StreamFragmentActivity.FragmentClickHandler {
    public BaseRecyclerAdapter2<MediaItemDto> adapter;
    public View rootView;
    /**
     * Same instance handed to the adapter in initUI; refreshTrackList clears and refills it in
     * place.
     */
    public List<MediaItemDto> songs = new ArrayList<>();
    // Set while the list is rebound so switch callbacks don't persist the selection
    public boolean refreshing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_stream_download, container, false);
        initUI();
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set here so initUI, reached later from onCreateView, has an activity for the layout
        // manager and adapter.
        this.mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void handleClick(View view) {
        // The host activity forwards clicks here; the popup is anchored to the clicked view.
        showPopupMenu(view);
    }

    private void initUI() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        RecyclerView recyclerView = rootView.findViewById(R.id.stream_list_1);
        recyclerView.setLayoutManager(linearLayoutManager);
        String skin = SkinManager.getSavedTheme(SydaVikApplication.getInstance());
        boolean isDefaultSkin = "green".equals(skin);
        boolean isDarkMode = "black".equals(skin) || SkinManager.isSystemDarkMode(mActivity);
        int foregroundColor = SydaVikApplication.getInstance().getResources().getColor(R.color.colorPrimaryGreen);
        int lightColor = SydaVikApplication.getInstance().getResources().getColor(R.color.colorPrimary);
        // Example: skin "green", skin "black", or any skin under system dark mode gives
        // colorPrimary; any other skin in light mode gives colorPrimaryGreen.
        int textColor = isDefaultSkin || isDarkMode ? lightColor : foregroundColor;

        adapter = new BaseRecyclerAdapter2<MediaItemDto>(mActivity, R.layout.simple_stream_item2_with_state, songs) {
            @Override
            public void bindItem(ViewHolder2 holder, MediaItemDto item, int position) {
                holder.setText2(R.id.tv_name, item.getName());
                holder.setTextColor2(R.id.tv_name, textColor);
                Glide.with(SydaVikApplication.getInstance()).load(MediaServerClient.getInstance().getPrimaryImageUrl(item.getId())).placeholder(R.drawable.stream_item_default_icon).into((ImageView) holder.findView(R.id.iv_icon));
                Switch saveState = (Switch) holder.findView(R.id.sw_save);
                // The listener is replaced before setChecked, so on a recycled row the change
                // fires for this item, not the previous one. setChecked then calls it only if the
                // state differs.
                saveState.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckChanged(item, buttonView, isChecked));
                saveState.setChecked(item.isModified());
            }

            private void onCheckChanged(MediaItemDto item, CompoundButton buttonView, boolean isChecked) {
                // The item follows the switch even while refreshing; only the save is skipped.
                item.setModified(isChecked);

                if (refreshing) {
                    return;
                }

                // Saves the ids of every checked row, not just this one.
                persistChecked(getDatas());
            }
        };

        recyclerView.setAdapter(adapter);
    }

    private void showPopupMenu(View anchorView) {
        PopupMenu popupMenu = new PopupMenu(getContext(), anchorView);
        popupMenu.getMenuInflater().inflate(R.menu.music_radio_menu, popupMenu.getMenu());
        // Every item of the menu leads to clearAndSync.
        popupMenu.setOnMenuItemClickListener(this::clearAndSync);
        popupMenu.show();
    }

    private void refreshTrackList() {
        // The cache is used first; when it is null or empty, the library is read and the cache
        // refilled.
        List<MediaItemDto> tracks = ArtistCache.getInstance().getItems();
        if (tracks == null || tracks.isEmpty()) {
            tracks = JellyfinLibrary.getPlaylists(MusicLibrary.getCurrentUserId());
            ArtistCache.getInstance().setItems(tracks);
        }

        // With no playlists, songs and the adapter are left as they were.
        if (tracks.isEmpty()) {
            return;
        }

        List<String> checkedTracks = JellyfinLibrary.getCheckedPlaylists(MusicLibrary.getCurrentUserId());
        // Used as a set of saved ids. The loop below only sets flags to true, so items outside it
        // keep their current flag.
        Map<String, Boolean> checkedMap = new HashMap<>();
        if (checkedTracks != null) {
            for (String id : checkedTracks) {
                checkedMap.put(id, true);
            }
        }

        for (MediaItemDto track : tracks) {
            if (checkedMap.containsKey(track.getId())) {
                track.setModified(true);
            }
        }

        songs.clear();
        songs.addAll(tracks);

        // Raised before the notify so the binds it causes are not persisted. It is cleared 1000 ms
        // later on the main handler, after which any switch change saves again.
        refreshing = true;

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        SydaVikApplication.getInstance().getMainHandler().postDelayed(this::clearRefreshFlag, 1000);
    }

    /**
     * Collects the ids of checked items in list order and saves them for the current user; with
     * none checked, an empty list is saved.
     */
    public final void persistChecked(List<MediaItemDto> all) {
        List<String> ids = new ArrayList<>();
        for (MediaItemDto item : all) {
            if (item.isModified()) {
                ids.add(item.getId());
            }
        }

        JellyfinLibrary.saveCheckedPlaylists(ids, MusicLibrary.getCurrentUserId());
    }

    public final void resumeDownloads() {
        List<String> checkedIds = JellyfinLibrary.getCheckedPlaylists(MusicLibrary.getCurrentUserId());
        // Starts the chain at the first checked id with a running total of zero; with no saved ids
        // nothing happens.
        if (checkedIds != null && !checkedIds.isEmpty()) {
            loadItemsAt(checkedIds, 0, 0);
        }
    }

    /**
     * For each track, compares its stream URL with the URL of every known download request and
     * cancels each match. The request map is fetched again per track, and null entries are
     * skipped.
     */
    public final void cancelDownloads(List<MediaItemDto> trackList) {
        for (MediaItemDto track : trackList) {
            String url = MediaServerClient.getInstance().getItemStreamUrl(track);
            Map<Integer, DownloadRequest> downloadRequestMap = Downloader.getInstance().getDownloadRequests();
            if (downloadRequestMap == null) {
                continue;
            }
            for (Map.Entry<Integer, DownloadRequest> entry : downloadRequestMap.entrySet()) {
                if (entry.getValue() == null || entry.getValue().getUrl() == null) {
                    continue;
                }

                if (entry.getValue().getUrl().equals(url)) {
                    entry.getValue().cancel();
                }
            }
        }
    }

    /**
     * Queues each track whose file is not already on disk and returns how many were queued; e.g.
     * five tracks with two already downloaded returns 3.
     */
    public final int downloadTracks(List<MediaItemDto> tracks) {
        int skipped = 0;
        for (MediaItemDto track : tracks) {
            String url = MediaServerClient.getInstance().getItemStreamUrl(track);
            String downloadPath = DownloadManager2.getMemoryDownloadPath(SydaVikApplication.getInstance());
            String fileName = track.getFileName();
            if (TextUtils.isEmpty(fileName)) {
                fileName = track.getName();
            }
            if (!TextUtils.isEmpty(fileName)) {
                // Slashes are removed and the container is appended, e.g. "A/B" with container
                // flac becomes "AB.flac". An empty name stays empty and gets no extension.
                fileName = fileName.replace("/", "");
                fileName += "." + getFileExtension(track);
            }

            DownloadRequestBuilder downloadRequestBuilder = Downloader.getInstance().download(url, downloadPath, fileName);
            // This path matches the one given to the downloader; the builder already exists, but
            // start runs only when no file is there.
            File downloadedFile = new File(downloadPath + File.separator + fileName);
            if (downloadedFile.isFile() && downloadedFile.exists()) {
                skipped += 1;
                continue;
            }

            downloadRequestBuilder.build().start(new Downloader.SimpleOnDownloadListener() {
                @Override
                public void onDownloadComplete(int id, String downloadDir, String name, String filePath) {
                    // Each finished file is added to the song database in the background.
                    AudioOptionTool.addSongListToDBInBackground(downloadDir + File.separator + name);
                }
            });
        }

        return tracks.size() - skipped;
    }

    public final String getFileExtension(MediaItemDto track) {
        // An empty or null container falls back to "mp3".
        return TextUtils.isEmpty(track.getContainer()) ? "mp3" : track.getContainer();
    }

    /**
     * Handles the checked playlist at index i, then recurses with i + 1 from the response
     * callback, so playlists are processed one after another. count carries the number queued so
     * far.
     */
    public final void loadItemsAt(List<String> checkedIds, int i, int count) {
        if (i >= checkedIds.size()) {
            return;
        }

        String parentId = checkedIds.get(i);
        // A null token means none is ready yet, and the callback's deliver reruns this same index
        // once one is obtained. Its onFailed does nothing, so the chain ends there.
        String token = MediaServerClient.getInstance().ensureAccessToken(new LoadCallback<ItemsResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void deliver(ItemsResult result) {
                loadItemsAt(checkedIds, i, count);
            }

            @Override
            public void onFailed(Throwable t, String error) {

            }
        });
        if (token == null) {
            return;
        }

        MediaServerClient.getInstance().queryImagesAsync(parentId, token, 0, 20000, new MediaServerClient.ResultCallback<ItemsResult>() {
            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(ItemsResult response) {
                // A null response, null items or an error ends the chain with no toast.
                if (response == null) {
                    return;
                }

                if (response.getItems() == null) {
                    return;
                }

                // Cancelling first stops any running request for the same URL, so downloadTracks
                // decides afresh from the file on disk.
                cancelDownloads(response.getItems());
                int queued = downloadTracks(response.getItems());
                // Example: three checked playlists queuing 4, 0 and 2 give running totals 4, 4 and
                // 6, and the toast shows 6.
                int downloaded = queued + count;
                // The total is shown only after the last index, and only when it is above zero.
                if (i >= checkedIds.size() - 1) {
                    if (downloaded > 0) {
                        ToastTool.showToast(SydaVikApplication.getInstance(), ResourcesUtil.getInstance().getResources(SydaVikApplication.getInstance()).getString(R.string.added_to_download_list) + downloaded);
                    }
                    return;
                }
                loadItemsAt(checkedIds, i + 1, downloaded);
            }
        });
    }

    /**
     * Clears the cached list in place so the next refreshTrackList rereads the library. It then
     * runs the sync on a background executor and returns true to consume the menu click.
     */
    public final boolean clearAndSync(MenuItem menuItem) {
        ArtistCache.getInstance().getItems().clear();

        Core.getInstance().getExecutorSupplier().forBackgroundTasks().execute(this::startSync);

        return true;
    }

    public final void startSync() {
        // DownloadCallback shows the loading dialog, then reloads the track list and dismisses the
        // dialog when the sync delivers.
        MusicLibrary.getInstance().syncPlaylists(new DownloadCallback(this));
    }

    @Override
    public void lazyFetchData() {
        super.lazyFetchData();
        refreshTrackList();
    }

    @Override
    public void onResume() {
        onHiddenChanged(false);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // An empty cache, e.g. right after clearAndSync, skips downloading for this pause.
        if (ArtistCache.getInstance().getItems().isEmpty()) {
            return;
        }

        resumeDownloads();
    }

    public final void clearRefreshFlag() {
        refreshing = false;
    }

    /**
     * These static wrappers let DownloadCallback reach the dialog methods and the private
     * refreshTrackList.
     */
    public static void showLoading(StreamDownloadFragment fragment, String message, boolean cancelable) {
        fragment.showLoaddingDialog(message, cancelable);
    }

    public static void dismissLoadingForActivity(StreamDownloadFragment fragment) {
        fragment.dismissLoaddingDialog();
    }

    public static void dismissLoadingSafely(StreamDownloadFragment fragment) {
        fragment.dismissLoaddingDialog();
    }

    public static void reloadTracks(StreamDownloadFragment fragment) {
        fragment.refreshTrackList();
    }
}
