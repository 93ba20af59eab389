package app.artists;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.zalvira.subsonicapi.entity.Album;
import com.zalvira.subsonicapi.entity.Artist;
import com.zalvira.subsonicapi.entity.MusicDirectoryChild;

import java.util.List;

/**
 * Presenter for Subsonic search. Results come back either as separate artist, album and song lists
 * through showAllResults, or as KeywordEntry rows through showSongResults.
 */
public interface SubsonicSearchView {
    void updateDatas();

    void search(String query);

    void refreshData();

    void onListViewScrolledBottom();

    void onStart();

    void onStop();

    void onResume();

    void onPause();

    void onDestroy();

    void clearSearchHistory();

    void onItemClick(AdapterView<?> parent, View view, int position, long id);

    /* interface MVP contract */
    interface SearchCallback {
        void setLoading(boolean isLoading);
        void showMessage(String message);
        void showAllResults(List<Artist> artists,
                            List<Album> albums,
                            List<MusicDirectoryChild> songs);
        void showSongResults(List<StreamSearchPresenter.KeywordEntry> songList);
        void clearData();
    }
    void attachView(SearchCallback callback, Activity activity);
}
