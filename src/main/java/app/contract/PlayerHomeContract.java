/*
 * Contract for the player home screen. The view switches tabs, opens the side menu, shows or hides
 * the search bar, blurs or replaces the background, toggles the play view and exposes its
 * ViewPager. The outer side supplies one Fragment list for the pages and another for the play
 * view. It handles button clicks and the Activity lifecycle and returns a background Bitmap
 * through getBackgroundBitmap.
 */
package app.contract;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public interface PlayerHomeContract {

    interface PlayerHomeView {
        public void setTabIndex( int tabIndex );

        public void openSideMenu();

        public void showSearchBar();

        public void hideSearchBar();

        public ViewPager getViewPager();

        public void refreshMenu();

        public void setBackgroundBlur( boolean needBackgroundBlur );

        public void updataBackground(Bitmap mBitmap);

        public void setPlayViewVisible(boolean visible);

        public void showTelroTra();
    }

    public void getView( PlayerHomeView view, Activity activity );

    public void updateUI();

    public void updataBackground(Bitmap currentBtimap);

    /**
     * The reload flag is passed in by the caller.
     */
    public void updataAlbumBackground(boolean reload);

    public Bitmap getBackgroundBitmap();

    public void onClickSearchButton();

    public void onClickLocalMusicButton();

    public void onClickSongListButton();

    public void onClickOnlineSourceButton(boolean reset);

    public void onCreate();

    public void onDestroy();

    public void onResume();

    public void onPause();

    public void onClickUserIcon();

    /**
     * Fragments for the main pages; getPlayViewDatas returns a separate list for the play view.
     */
    public List<Fragment> getDatas();

    public List<Fragment> getPlayViewDatas();

    public void onWindowFocusChange(boolean focus);

    public void changeMusicChannel();

    public void onClickTelroTraButton();

    public void onLongClickTidalButton();

    public void initTelroTra();
    /**
     * Takes the same request code, result code and Intent as Activity.onActivityResult.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
