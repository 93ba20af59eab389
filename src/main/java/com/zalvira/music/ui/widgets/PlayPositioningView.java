package com.zalvira.music.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.AlbumArtistInfo;
import com.zalvira.music.sydavik.mediaprovider.AlbumInfo;
import com.zalvira.music.sydavik.mediaprovider.ArtistInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.StyleInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.utils.RecorderL;

/**
 * Button that scrolls a list to the playing item. It shows while the list scrolls and hides again
 * a while after the list stops; scroll events are passed on to the proxy listeners.
 */
public class PlayPositioningView extends ImageView implements AbsListView.OnScrollListener {
    private static final int HIDE_DELAY = 3000;

    private AbsListView.OnScrollListener mOnScrollListener;
    private RecyclerView.OnScrollListener mProxyRecyclerScrollListener;

    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    };

    private final RecyclerView.OnScrollListener mRecyclerScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            PlayPositioningView.this.onScrollStateChanged(null, newState);
            if (mProxyRecyclerScrollListener != null) {
                mProxyRecyclerScrollListener.onScrollStateChanged(recyclerView, newState);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (mProxyRecyclerScrollListener != null) {
                mProxyRecyclerScrollListener.onScrolled(recyclerView, dx, dy);
            }
        }
    };

    public PlayPositioningView(Context context) {
        super(context);
    }

    public PlayPositioningView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayPositioningView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The listener that a list view given this view as its scroll listener passes events on to.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public RecyclerView.OnScrollListener getRecyclerScrollListener() {
        return mRecyclerScrollListener;
    }

    /**
     * null removes the proxy.
     */
    public void addProxyRecyclerScrollListener(RecyclerView.OnScrollListener listener) {
        mProxyRecyclerScrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        removeCallbacks(mHideRunnable);
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            postDelayed(mHideRunnable, HIDE_DELAY);
        } else {
            setVisibility(View.VISIBLE);
        }
        if (mOnScrollListener != null && view != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mHideRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * Index of the first item of the list that is, or holds, the playing audio; -1 if none.
     */
    public static int getCurrentPlayPosition(MediaList list, AudioInfo audio) {
        if (list == null || audio == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            if (isPlayingItem(list.get(i), audio)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Position to scroll to so that the playing item shows; -1 if the list holds no playing item.
     * The visible range and list type are those of the caller's list, which scrolls by index.
     */
    public static int computeScrollPosition(MediaList list, AudioInfo audio, int first, int last, RecorderL.Move_To_Position_Type type) {
        return getCurrentPlayPosition(list, audio);
    }

    public static int getMoveToPosition(MediaList list, AudioInfo audio, int first, int last, RecorderL.Move_To_Position_Type type) {
        return computeScrollPosition(list, audio, first, last, type);
    }

    private static boolean isPlayingItem(Object item, AudioInfo audio) {
        if (item instanceof AudioInfo) {
            return audio.equals(item);
        }
        if (item instanceof AlbumInfo) {
            return ((AlbumInfo) item).contains(audio);
        }
        if (item instanceof ArtistInfo) {
            return ((ArtistInfo) item).contains(audio);
        }
        if (item instanceof AlbumArtistInfo) {
            return ((AlbumArtistInfo) item).contains(audio);
        }
        if (item instanceof StyleInfo) {
            return ((StyleInfo) item).contains(audio);
        }
        if (item instanceof MediaFile) {
            String path = ((MediaFile) item).path();
            return path != null && path.equals(audio.uuid());
        }
        return false;
    }
}
