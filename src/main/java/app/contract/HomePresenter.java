/*
 * Declares the presenter and view for a home screen showing albums, favorite songs, recent albums
 * and recent songs. onHiddenChanged takes the same boolean as Fragment.onHiddenChanged, and both
 * sides declare updateDatas.
 */
package app.contract;

import android.app.Activity;

import com.zalvira.subsonicapi.entity.Album;
import com.zalvira.subsonicapi.entity.MusicDirectoryChild;

import java.util.List;

public interface HomePresenter {
    void getView(HomeView homeView, Activity activity);
    void onHiddenChanged(boolean hidden);
    void onDestroy();
    void updateDatas();
    void updateUI();

    interface HomeView {

        void showAlbums(List<Album> albums);

        void showFavoriteSongs(List<MusicDirectoryChild> songs);

        void showRecentAlbums(List<Album> albums);

        void showRecentSongs(List<MusicDirectoryChild> songs);

        void setLoading(boolean isLoading);

        void updateDatas();
    }
}
