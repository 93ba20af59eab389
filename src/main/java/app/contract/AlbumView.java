package app.contract;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.StyleInfo;
import com.zalvira.music.sydavik.utils.RecorderL;

/**
 * The style screen's presenter: it shows one style's audio list (state 1) or album list (state 2).
 */
public interface AlbumView extends BaseListView {

    void getView(AlbumViewHost albumViewHost, Activity activity);

    DisplayImageOptions getAlbumImageLoaderOptions();

    int getState();

    StyleInfo getStyleInfo();

    int moveToPlaySelection(int firstVisible, int lastVisible, RecorderL.Move_To_Position_Type type);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onClickBatchModeButton();

    void onClickChangeShowButton();

    void onClickPlayAllMusicButton();

    void onClickPlayRandomButton();

    void onStart();

    void onStop();

    interface AlbumViewHost {
        void onMediaListUpdated(MediaList mediaList);
        void showGridMediaList(MediaList mediaList);
        void updatePlayModeIcon(boolean albumList);
        void updateCover(Bitmap bitmap);
        void setPlayRandomText(int stringId);
        View getHeaderView();
        View getSecondHeaderView();
        void setStyleName(String name);
        void setOptionalViewVisibility(int visibility);
        int getOptionalViewVisibility();
        void setCountText(int count);
        void updateUI();
    }
}
