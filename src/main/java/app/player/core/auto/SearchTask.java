package app.player.core.auto;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;

import com.zalvira.music.auto.AutoMusicService;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the library off the main thread and hands the hits to the detached result.
 */
public class SearchTask extends AsyncTask<Void, Void, List<MediaBrowserCompat.MediaItem>> {
    private final AutoMusicService service;
    private final String query;
    private final Bundle extras;
    private final MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>> result;

    public SearchTask(AutoMusicService service, String query, Bundle extras,
                      MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>> result) {
        this.service = service;
        this.query = query;
        this.extras = extras;
        this.result = result;
    }

    @Override
    protected List<MediaBrowserCompat.MediaItem> doInBackground(Void... voids) {
        ArrayList<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
        service.fillSearchResults(query, extras, items);
        return items;
    }

    @Override
    protected void onPostExecute(List<MediaBrowserCompat.MediaItem> items) {
        result.sendResult(items);
    }
}
