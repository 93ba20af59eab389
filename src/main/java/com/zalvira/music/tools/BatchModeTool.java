package com.zalvira.music.tools;

import android.content.Context;
import android.view.View;

import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.medialist.MediaList;

import java.util.TreeSet;

/**
 * The one batch-selection mode of the lists: while it is open the list shows check boxes, the
 * given bars are shown, and the selected positions are kept here until the mode closes.
 * callbackUpdateSelect gets the position whose check changed; callbackUpdateUI gets
 * {@link #MODE_CLOSE} when the mode ends.
 */
public class BatchModeTool {
    public static final int MODE_CLOSE = 0;
    public static final int MODE_OPEN = 1;

    public interface CallbackUpdateUI {
        void callbackUpdateSelect(int position);

        void callbackUpdateUI(int mode);
    }

    private static BatchModeTool instance;

    private boolean batchMode;
    private final TreeSet<Integer> selected = new TreeSet<>();
    private Context context;
    private String title;
    private MediaList mediaList;
    private View topView;
    private View bottomView;
    public CallbackUpdateUI mCallbackUpdateUI;
    private ComeFrom comeFrom;

    public static synchronized BatchModeTool getInstance() {
        if (instance == null) {
            instance = new BatchModeTool();
        }
        return instance;
    }

    public boolean getBatchModeState() {
        return batchMode;
    }

    public void openBatchMode(MediaList mediaList, View barView, CallbackUpdateUI callback, ComeFrom comeFrom) {
        openBatchMode(null, null, mediaList, null, barView, callback, comeFrom);
    }

    public void openBatchMode(Context context, MediaList mediaList, View topView, View bottomView,
                              CallbackUpdateUI callback, ComeFrom comeFrom) {
        openBatchMode(context, null, mediaList, topView, bottomView, callback, comeFrom);
    }

    public void openBatchMode(Context context, String title, MediaList mediaList, View topView, Object bottom,
                              CallbackUpdateUI callback, ComeFrom comeFrom) {
        this.context = context;
        this.title = title;
        this.mediaList = mediaList;
        this.topView = topView;
        this.bottomView = bottom instanceof View ? (View) bottom : null;
        this.mCallbackUpdateUI = callback;
        this.comeFrom = comeFrom;
        selected.clear();
        batchMode = true;
        setBarsVisibility(View.VISIBLE);
    }

    public void initFootButtonSelectorListener(Context context, View footer, ComeFrom comeFrom) {
        this.context = context;
        this.bottomView = footer;
        this.comeFrom = comeFrom;
    }

    public boolean checkIsSelected(int position) {
        return selected.contains(position);
    }

    public void addBatchSelect(int position) {
        if (selected.add(position)) {
            notifySelect(position);
        }
    }

    public void removeBatchSelect(int position) {
        if (selected.remove(position)) {
            notifySelect(position);
        }
    }

    public void toggleBatchSelec(int position) {
        if (!selected.remove(position)) {
            selected.add(position);
        }
        notifySelect(position);
    }

    /** Leaves the mode, drops the selection and lets the list redraw itself. */
    public void cancelSelect() {
        closeBatchModeWithNoRefreshUI();
        if (mCallbackUpdateUI != null) {
            mCallbackUpdateUI.callbackUpdateUI(MODE_CLOSE);
        }
    }

    public void closeBatchModeWithNoRefreshUI() {
        batchMode = false;
        selected.clear();
        setBarsVisibility(View.GONE);
    }

    /** The list was loaded again: its positions are new, so nothing stays selected. */
    public void resetBatchSelected(MediaList mediaList) {
        this.mediaList = mediaList;
        selected.clear();
    }

    /** The screen that opened the mode has gone: it is told nothing more. */
    public void removeUpdateUICallback() {
        mCallbackUpdateUI = null;
    }

    private void notifySelect(int position) {
        if (mCallbackUpdateUI != null) {
            mCallbackUpdateUI.callbackUpdateSelect(position);
        }
    }

    private void setBarsVisibility(int visibility) {
        if (topView != null) {
            topView.setVisibility(visibility);
        }
        if (bottomView != null) {
            bottomView.setVisibility(visibility);
        }
    }
}
