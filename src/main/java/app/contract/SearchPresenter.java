/*
 * Declares the presenter and view for a search page. The presenter takes lifecycle calls, paging
 * at the list bottom, refreshes, keyword searches and clearing of search history. The view shows
 * loading, history keywords, results or a message.
 */
package app.contract;

import android.app.Activity;

import com.zalvira.music.Presenter.StreamSearchActivityPresenter;
import com.zalvira.subsonicapi.entity.Album;
import com.zalvira.subsonicapi.entity.Artist;
import com.zalvira.subsonicapi.entity.MusicDirectoryChild;

import java.util.List;

public interface SearchPresenter {

    void getView(SearchView searchView, Activity activity);
    void onDestroy();
    void onStart();
    void onResume();
    void onPause();
    void onStop();
    void onListViewScrolledBottom();
    void updateDatas();
    void refreshData();

    void search(String keyword);

    void clearSearchHistory();

    interface SearchView {
        void setLoading(boolean isLoading);
        void clearData();
        void showSearchHistory(List<StreamSearchActivityPresenter.HisKeyword> hisKeywordList);
        /**
         * Results arrive as three separate lists in one call, so artists, albums and songs are
         * shown together.
         */
        void showSearchResults(List<Artist> artists, List<Album> albums, List<MusicDirectoryChild> songs);
        void showMessage(String message);
    }
}
