/*
 * Declares the presenter and view for an artist list with a letter sidebar and batch mode, where
 * the view shows artists, toggles loading and exposes its list View.
 */
package app.contract;

import android.app.Activity;
import android.view.View;

import com.zalvira.subsonicapi.entity.Artist;

import java.util.List;

public interface ArtistListPresenter extends BaseListView {


    void getView(ArtistListView view, Activity activity);

    interface ArtistListView extends BatchModeCallback, SideBarContract {
        void setLoading(boolean isLoading);
        void showArtists(List<Artist> artists);
        void hideLoading();
        int indexOfLetter(int id, List<String> sectionList, boolean isBackAttribute);
        View getListView();
    }

    /**
     * Declared after the nested view interface, but it belongs to the presenter itself, not to
     * ArtistListView.
     */
    void initSidebarTouchLetterChangedListener();
}
