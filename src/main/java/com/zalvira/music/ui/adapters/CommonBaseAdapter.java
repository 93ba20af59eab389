/*
 * Base for ListView and GridView adapters that tracks mLoadingUuid through a PlayerStateAdapter
 * and can scroll its view to the current song. Scroll offsets are estimated from the first visible
 * child. jumpToCurrentSongPos toggles: if the view still sits at the offset recorded after the
 * last jump it goes to the top; otherwise it jumps to currentSongPos and, 500 ms later, records
 * the resulting offset in currentHeight. Subclasses set mContext, mListView or mGridView, and
 * currentSongPos.
 */
package com.zalvira.music.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;

import com.zalvira.music.tools.Recorder;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.fragment.PlayerStateAdapter;

import java.io.PrintStream;
import com.zalvira.music.R;

/**
 * 通用的BaseAdapter
 */
public class CommonBaseAdapter extends BaseAdapter {
    protected Context mContext;
    /**
     * A null grid or list makes its scroll helper return -1 and the matching jump path do nothing.
     */
    public GridView mGridView;
    public ListView mListView;

    /**
     * Offset recorded 500 ms after the last jump to the song; it stays -1 until the first such
     * jump.
     */
    public int currentHeight = -1; //-1 初始值
    private Handler comHandler = new Handler();
    protected String mLoadingUuid = null;
    private PlayerStateAdapter mUpdatePlayStateListener;

    /**
     * Target position passed to Util.jumpToCurrentSongPos.
     */
    public int currentSongPos;

    /**
     * The first call creates the listener; later calls re-register the existing one, which pairs
     * with removePlayStateListener keeping the object.
     */
    public void addPlayStateListener() {
        this.mLoadingUuid = null;
        if (this.mUpdatePlayStateListener == null) {
            this.mUpdatePlayStateListener = new PlayerStateAdapter(this.mContext, this, new PlayerStateAdapter.PlayerEventListener() {
                public void onUPAudioStart() {
                    CommonBaseAdapter.this.mLoadingUuid = null;
                }

                public void onError() {
                    CommonBaseAdapter.this.mLoadingUuid = null;
                }
            });
        } else {
            this.mUpdatePlayStateListener.registerListener();
        }
    }

    /**
     * For the list adapters that set mContext (and their list view) themselves.
     */
    public CommonBaseAdapter() {
    }

    public CommonBaseAdapter(Context context) {
        this.mContext = context;
    }

    public int getCount() {
        return 0;
    }

    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public int getGridViewScrollY() {
        if (this.mGridView == null) {
            return -1;
        }
        View childAt = this.mGridView.getChildAt(0);
        if (childAt == null) {
            return 0;
        }
        // Assumes rows of equal height. Example: first visible position 5, child height 100 and
        // child top -30 give 5*100+30 = 530. With no child the result is 0.
        return (this.mGridView.getFirstVisiblePosition() * childAt.getHeight()) - childAt.getTop();
    }

    public int getScrollY() {
        if (this.mListView == null) {
            return -1;
        }
        View childAt = this.mListView.getChildAt(0);
        if (childAt == null) {
            return 0;
        }
        return (this.mListView.getFirstVisiblePosition() * childAt.getHeight()) - childAt.getTop();
    }

    /**
     * Returns null; subclasses override it to supply rows.
     */
    public View getView(int i, View view, ViewGroup viewGroup) {
        Recorder.GetInstacne().get_which_menu_option();
        return null;
    }

    public void jumpToCurrentSongPos() {
        System.out.println("currentSongPos:" + this.currentSongPos);
        System.out.println("mListView.getScrollY():" + getScrollY());
        // Menu option 1 uses the grid path; any other value uses the list path.
        if (Recorder.GetInstacne().get_which_menu_option() == 1) {
            if (this.mGridView != null) {
                System.out.println("gridView not null");
                // Equal offsets mean the view has not moved since the last jump, so this press
                // goes to the top instead.
                if (this.currentHeight == getGridViewScrollY()) {
                    Util.jumpToCurrentSongPos(this.mGridView, 0);
                    return;
                }
                Util.jumpToCurrentSongPos(this.mGridView, this.currentSongPos);
                this.comHandler.postDelayed(new Runnable() {
                    public void run() {
                        CommonBaseAdapter commonBaseAdapter = CommonBaseAdapter.this;
                        commonBaseAdapter.currentHeight = commonBaseAdapter.getGridViewScrollY();
                    }
                }, 500);
            }
        } else if (this.mListView == null) {
        } else {
            // currentHeight <= 0 forces a jump to the song, so the first call (-1) or a recorded 0
            // never goes to the top. Example: recorded 530 and current 530 go to the top; the next
            // press sees 0 and returns to the song.
            if (this.currentHeight != getScrollY() || this.currentHeight <= 0) {
                Util.jumpToCurrentSongPos(this.mListView, this.currentSongPos);
                this.comHandler.postDelayed(new Runnable() {
                    public void run() {
                        CommonBaseAdapter commonBaseAdapter = CommonBaseAdapter.this;
                        commonBaseAdapter.currentHeight = commonBaseAdapter.getScrollY();
                        PrintStream printStream = System.out;
                        printStream.println("mListView.getScrollY()!!!:" + CommonBaseAdapter.this.getScrollY());
                    }
                }, 500);
                return;
            }
            Util.jumpToCurrentSongPos(this.mListView, 0);
        }

    }

    public void removePlayStateListener() {
        this.mLoadingUuid = null;
        // Unregisters but keeps the object, so addPlayStateListener can register it again.
        PlayerStateAdapter playerStateAdapter = this.mUpdatePlayStateListener;
        if (playerStateAdapter != null) {
            playerStateAdapter.unregisterListener();
        }
    }

    public void setFocusMoveLisener(final View view) {
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    view.setBackgroundResource(R.color.focus_select_background_color);
                } else {
                    view.setBackgroundColor(Color.argb(0, 0, 0, 0));
                }
            }
        });
    }

    public void setLoadingItem(String uuid) {
        this.mLoadingUuid = uuid;
        // Refreshes directly, with no throttling of repeated calls.
        notifyDataSetChanged();
    }
}
