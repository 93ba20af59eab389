/*
 * Receives paged track query results for StreamTrackListPresenter and applies them to its view on
 * the UI thread, reading the presenter's activity, view and page index through its static
 * accessors. Start, success and failure each set the view's loading flag. Success and failure also
 * close the BaseActivity loading dialog.
 */
package app.artists;

import android.text.TextUtils;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;

import java.util.List;

import app.cache.ArtistCache;
import app.callback2.LoadCallback;
import app.callback2.MediaServerClient;

import jellyfin.dto.ItemsResult;
import jellyfin.dto.MediaItemDto;

/**
 * 歌曲加载回调 (handles ItemsResult from MediaServerClient.queryAudioAsync)
 */
public class TrackLoadCallback implements LoadCallback<ItemsResult> {

    /**
     * Source of the activity, view and page index; attachView must already have run on it.
     */
    private final StreamTrackListPresenter presenter;

    public TrackLoadCallback(StreamTrackListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void deliver(ItemsResult items) {
        // Runs on the thread that delivered the result. The loading flag and the list update are
        // posted to the UI thread.
        StreamTrackListPresenter.getActivity(presenter).runOnUiThread(() -> {
            StreamTrackListPresenter.getView(presenter).setLoading(false);
            handleResult(items);
        });
    }

    private void handleResult(ItemsResult result) {
        // Page 0 replaces the list, while later pages append. A null result instead reloads the
        // whole cached song list. Each song's sortKey is set to its stream URL before the view
        // gets it.
        if (result != null) {
            if (StreamTrackListPresenter.getPageIndex(presenter) == 0) {
                StreamTrackListPresenter.getView(presenter).clearData();
            }
            List<MediaItemDto> songs = result.getItems();
            // Attach the stream URL to each song
            for (MediaItemDto song : songs) {
                song.sortKey = MediaServerClient.getInstance().getItemStreamUrl(song);
            }
            StreamTrackListPresenter.getView(presenter).appendItems(songs);
        } else {
            // No result — fall back to the cached songs
            StreamTrackListPresenter.getView(presenter).clearData();
            List<MediaItemDto> cachedSongs = ArtistCache.getInstance().getSongs();
            for (MediaItemDto song : cachedSongs) {
                song.sortKey = MediaServerClient.getInstance().getItemStreamUrl(song);
            }
            StreamTrackListPresenter.getView(presenter).appendItems(cachedSongs);
        }
        if (StreamTrackListPresenter.getActivity(presenter) instanceof BaseActivity) {
            ((BaseActivity) StreamTrackListPresenter.getActivity(presenter)).dismissLoaddingDialog();
        }
    }

    @Override
    public void onFailed(Throwable t, String msg) {
        StreamTrackListPresenter.getActivity(presenter).runOnUiThread(() -> {
            StreamTrackListPresenter.getView(presenter).setLoading(false);
            handleError(t);
        });
    }

    private void handleError(Throwable t) {
        // Messages that are empty or exactly Unauthorized are not toasted, so empty-message
        // failures from loadTracks stay silent.
        if (StreamTrackListPresenter.getActivity(presenter) instanceof BaseActivity) {
            ((BaseActivity) StreamTrackListPresenter.getActivity(presenter)).dismissLoaddingDialog();
        }
        if (!TextUtils.isEmpty(t.getLocalizedMessage()) && !"Unauthorized".equals(t.getLocalizedMessage())) {
            ToastTool.showToast(SydaVikApplication.getInstance(), t.getLocalizedMessage());
        }
    }

    @Override
    public void onStart() {
        // Posted through the presenter's activity, so the view is touched only on the UI thread.
        StreamTrackListPresenter.getActivity(presenter).runOnUiThread(() -> showLoading());
    }

    private void showLoading() {
        StreamTrackListPresenter.getView(presenter).setLoading(true);
    }
}
