/*
 * Base for cursor-backed song lists that can scroll to the current song, shown in either a
 * GridView or a ListView that is set through the public fields. jumpToCurrentSongPos picks the
 * view from the recorded menu option and scrolls to currentSongPos. Half a second later it stores
 * the resulting scroll offset in currentHeight. A further call made while the view is still at
 * that offset scrolls to the top instead, so repeated calls can alternate between the song and the
 * top.
 */
package com.zalvira.music.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.zalvira.music.tools.Recorder;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.fragment.MainMenuFragment;
import com.zalvira.music.ui.fragment.PlayerStateAdapter;

public abstract class CursorBaseAdapter extends CursorAdapter implements MainMenuFragment.JumpListener {

    private PlayerStateAdapter mUpdatePlayStateListener;
    private Context mContext;

    /**
     * Scroll offset recorded 500 ms after the last jump; -1 until the first recording.
     */
    public int currentHeight = -1;
    public int currentSongPos;

    private Handler comHandler = new Handler();

    public CursorBaseAdapter(Context context, Cursor c) {
        super(context, c);
        mContext = context;
    }

    public void addPlayStateListener(){
        // Creates the PlayerStateAdapter at most once, passing this adapter to it.
        // removePlayStateListener clears it so a later call here creates a new one.
        if (null == mUpdatePlayStateListener){
            mUpdatePlayStateListener = new PlayerStateAdapter(mContext, this, null);
        }
    }

    /**
     * Unregisters and drops the reference, so a later addPlayStateListener creates a new
     * one.
     */
    public void removePlayStateListener(){
        if (null != mUpdatePlayStateListener){
            mUpdatePlayStateListener.unregisterListener();
            mUpdatePlayStateListener = null;
        }
    }

    public int getScrollY() {
        int scrollY = -1;
        if (null == mListView) return -1;
        View c = mListView.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = mListView.getFirstVisiblePosition();

        // Estimates the offset by assuming every row has the first child's height. With 5 rows
        // above, each 100 px, and the child's top at -30, it gives 30 + 500 = 530. With no child
        // on screen it returns 0.
        scrollY = -c.getTop() + firstVisiblePosition * c.getHeight();
        return scrollY;

    }

    /**
     * 获取GridView的滚动距离
     *
     * @return the scroll distance, -1 without a GridView
     */
    public int getGridViewScrollY() {
        int scrollY = -1;
        if (null == mGridView) {
            return -1;
        }

        View c = mGridView.getChildAt(0);
        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = mGridView.getFirstVisiblePosition();

        scrollY = -c.getTop() + firstVisiblePosition * c.getHeight();

        return scrollY;
    }

    public GridView mGridView;

    public ListView mListView;

    @Override
    public void jumpToCurrentSongPos() {
        System.out.println("currentSongPos:" + currentSongPos);
        System.out.println("mListView.getScrollY():" + getScrollY());
        // Menu option 1 uses the grid; any other option uses the list.
        if (1 == Recorder.GetInstacne().get_which_menu_option()) {
            if (mGridView != null) {
                System.out.println("gridView not null");


                // If the grid still sits at the recorded offset, the previous jump landed here, so
                // this call goes to the top instead.
                if (currentHeight == getGridViewScrollY()) {
                    Util.jumpToCurrentSongPos(mGridView,0);
                    return;
                }

                Util.jumpToCurrentSongPos(mGridView, currentSongPos);
                comHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentHeight = getGridViewScrollY();

                    }
                }, 500);
            }
        } else {
            if (mListView != null) {
                // The list also requires a positive recorded offset, so a recorded 0 or -1 never
                // triggers the jump to the top; the grid has no such check.
                if (currentHeight == getScrollY() && currentHeight > 0) {
                    Util.jumpToCurrentSongPos(mListView,0);
                    return;
                }

                Util.jumpToCurrentSongPos(mListView, currentSongPos);
                comHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentHeight = getScrollY();
                        System.out.println("mListView.getScrollY()!!!:" + getScrollY());
                    }
                }, 500);
            }
        }
    }


}
