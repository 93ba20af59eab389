/*
 * Declares the presenter and view for a cover screen. The presenter takes lifecycle calls, item
 * clicks and long clicks, and sort, batch and play buttons. It also supplies the Universal Image
 * Loader display options and loading listener used for images. The view shows media info, title
 * and artist, a description, cover and blurred cover bitmaps and the selected position.
 */
package app.contract;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.utils.RecorderL;

public interface CoverPresenter extends BaseListView {
    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void getView(CoverView view, Activity activity);

    /**
     * Re-declares the AdapterView item-click method inherited through BaseListView, so the same
     * method serves as the list click entry.
     */
    @Override
    void onItemClick(AdapterView<?> parent, View view, int position, long id);

    void onItemLongClick(View view, int position);

    void onClickBackButton();

    void onClickChangeSortButton();

    void onClickBatchModeButton();

    void onClickPlayAllMusicButton();

    void onClickPlayRandomButton();

    int moveToPlaySelection(int type, int position, RecorderL.Move_To_Position_Type moveToMeidaListPositionType);



    /**
     * Options and listener come from the presenter, so image loads on this screen can share one
     * configuration and one callback.
     */
    com.nostra13.universalimageloader.core.DisplayImageOptions getImageLoaderOptions();

    com.nostra13.universalimageloader.core.listener.ImageLoadingListener getIamgeLoaderListener();

    interface CoverView {

        void showMediaInfo(String albumTitle, String artistName, MediaList mediaList);
        void showTitleAndArtist(String title, String artist);
        void showDescription(String description);
        void showMusicInfo(MusicInfo musicInfo);

        /**
         * getArtistView and getCoverView return raw Views, letting the presenter act on them
         * directly.
         */
        View getArtistView();

        View getCoverView();

        void updateCover(Bitmap bitmap);

        void showBlurredCover(Bitmap bitmap);

        void showPosition(int selectedIndex);

        void updateUI();
    }
}
