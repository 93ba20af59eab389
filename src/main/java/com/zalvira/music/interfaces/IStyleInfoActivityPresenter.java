/*
 * Presenter contract for a style info screen. The activity hands over its view and itself through
 * getView, and the presenter pushes the title, song count, cover bitmap and the album and audio
 * lists back through the nested view callbacks. Lifecycle calls, button clicks, item clicks and
 * activity results are forwarded from the activity to the presenter.
 */
package com.zalvira.music.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.StyleInfo;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public interface IStyleInfoActivityPresenter extends IBasePresenter{
    /**
     * Callbacks the presenter uses to redraw the screen and to get the batch-mode header and
     * footer views.
     */
    interface IStyleInfoActivityView{
        public void updateUI();
        public void updateTitle(String title);
        public void updateSongCount(int count);
        public void updateCover(Bitmap bitmap);
        public void updateAlbumListInStyle(MediaList albumStyleList);
        public void updateAudioListInStyle(MediaList audioListInStyle);
        public void updateChangeShowButton(boolean isShowAudio);
        public View getBatchModeHeadView();
        public View getBatchModeFootView();
    }
    void getView(IStyleInfoActivityView view, Activity activity);
    DisplayImageOptions getAlbumImageLoaderOptions();
    StyleInfo getStyleInfo();
    void onStart();
    void onStop();
    int getState();
    void onClickBatchModeButton();

    void onClickChangeShowButton();

    void onClickPlayRandomButton();

    public int moveToPlaySelection(int position, int state, RecorderL.Move_To_Position_Type move_to_position_type);
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id);
    public void onActivityResult(int requestCode, int resultCode, Intent data);
}
