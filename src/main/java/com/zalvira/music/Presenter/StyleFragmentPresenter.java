/*
 * Shows the library's list of music styles in a fragment, with batch selection and navigation to a
 * style's detail screen. updateDatas fetches all styles from MediaListManager, derives their names
 * and attaches one shared change listener that redraws the list, while updateUI shows the current
 * list. Event bus broadcasts with code -1 or 2 trigger a reload, which is held back while the
 * fragment is hidden until onHiddenChanged shows it again; a scan start clears the displayed list.
 * getView wires up the view, event bus, scan listener and data, and onDestroy undoes all three
 * registrations.
 */
package com.zalvira.music.Presenter;

import app.contract.StyleListPresenter;
import app.event.BroadcastActions;
import app.event.IndexedItem;
import app.event.StyleEntry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalvira.music.Activity.StyleInfoActivity;
import com.zalvira.music.R;
import com.zalvira.music.helpers.MediaListOnChangeListener;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListManager;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.StyleInfo;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.plugin.localesource.ScanFileMe;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.LocalFragmentTool;
import com.zalvira.music.tools.OptionMenuUtils;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.widgets.PlayPositioningView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StyleFragmentPresenter implements StyleListPresenter
{
    Activity mActivity;
    Context mContext;
    MediaList<StyleInfo> mMediaList;
    /**
     * Style names in list order, rebuilt on every reload and change; a null entry becomes an empty
     * string.
     */
    List<String> mList_PlaylistName = new ArrayList<String>();
    private MediaList.OnChangedListener mMediaListOnChangedListener;

    StyleListPresenter.StyleListView mView;
    /**
     * Starts true, so broadcasts that arrive before the first onHiddenChanged(false) are held
     * back.
     */
    private boolean mIsFragmentHidden = true;
    /**
     * Set when a broadcast arrives while the fragment is hidden. onHiddenChanged reads it but does
     * not clear it, so every later show reloads the data until a broadcast arrives while the
     * fragment is visible.
     */
    private boolean mIsNeedUpdateUIWhenShow = false;
    /**
     * Both scan handlers post their work to the activity's UI thread before touching data or the
     * view.
     */
    private ScanFileMe mScanFileMe = new ScanFileMe()
    {
        @Override
        public void onScanEnd()
        {

            mActivity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // After a scan the data is reloaded only while the view reports that batch
                        // mode is active.
                        if (mView.isBatchModeActive())
                        {
                            updateDatas();
                        }

                    }
                    catch (Exception e)
                    {
                    }

                }
            });

        }

        @Override
        public void onScanStart()
        {
            mActivity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Passing null clears the displayed list during a scan.
                    mView.showStyleList(null);
                }
            });

        }

    };

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(BroadcastActions event)
    {
        // Only broadcast codes -1 and 2 cause a reload; all other codes are ignored.
        if (event.code == -1 || event.code == 2)
        {
            if (mIsFragmentHidden)
            {
                mIsNeedUpdateUIWhenShow = true;
            }
            else
            {
                mIsNeedUpdateUIWhenShow = false;
                updateDatas();
            }

        }

    }

    @Override
    public void addScanFileListener()
    {
        ContentProvider.addScanFileCallback(mScanFileMe);
    }

    @Override
    public BatchModeTool getBatchModeControl()
    {

        return BatchModeTool.getInstance();
    }

    @Override
    public void getView(StyleListView view, Activity activity)
    {
        mView = view;
        mActivity = activity;
        mContext = activity;

        // The order is: subscribe to the event bus, listen for scans, then load data. The list is
        // not drawn here; updateUI does that.
        registerEventbus();
        addScanFileListener();
        updateDatas();

    }

    @Override
    public int moveToPlaySelection(int visibleFirstPlaySelection, int playingItemScrolledToCenter, RecorderL.Move_To_Position_Type moveType)
    {
        // Works out the scroll position of the currently playing audio within mMediaList.
        return PlayPositioningView.computeScrollPosition(mMediaList, PlayerManager.getInstance().currentPlayingAudio(),
                visibleFirstPlaySelection, playingItemScrolledToCenter, moveType);
    }

    @Override
    public void onClickOptionButton(View view, int mSelectedPosStatus)
    {
        OptionMenuUtils.showOptionMenu(mActivity, mMediaList, mSelectedPosStatus, 21, false);
    }

    @Override
    public void onDestroy()
    {
        unregisterEventbus();
        removeScanFileListener();
        removeMediaListOnChangedListener();
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        mIsFragmentHidden = hidden;
        if (!hidden)
        {
            // Reloads if a broadcast was held back while the fragment was hidden.
            if (mIsNeedUpdateUIWhenShow)
            {
                updateDatas();
            }

        }
        // Any batch selection is cancelled on every hide or show change, not only when hiding.
        BatchModeTool mBatchModeTool = BatchModeTool.getInstance();
        if (mBatchModeTool.getBatchModeState())
        {
            mBatchModeTool.cancelSelect();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // In batch mode a tap toggles the selection at that position; otherwise it opens the
        // style's detail screen.
        if (BatchModeTool.getInstance().getBatchModeState())
        {
            BatchModeTool.getInstance().toggleBatchSelec(position);

        }
        else
        {
            showStyleInfoActivity(position);
        }

    }

    @Override
    public void onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Starts batch mode over the current list. Batch states 0 and 2 redraw the view, other
        // states are ignored, and selection counts are passed to the view.
        getBatchModeControl().openBatchMode(mMediaList, mView.getEmptyView(), new BatchModeTool.CallbackUpdateUI()
        {

            @Override
            public void callbackUpdateUI(int batchModeState)
            {
                switch (batchModeState)
                {
                    case 0:
                    case 2:
                        mView.updateUI();
                        break;

                    default:
                        break;
                }

            }

            @Override
            public void callbackUpdateSelect(int countSelecteditem)
            {
                mView.setSelectionCount(countSelecteditem);
            }


        }, ComeFrom.Style);
        // Redraws right away after entering batch mode.
        mView.updateUI();

    }

    @Override
    public void removeScanFileListener()
    {
        ContentProvider.removeScanFileCallback(mScanFileMe);
    }

    @Override
    public void updateDatas()
    {
        // Detaches the listener from the old list first, so the list being replaced no longer
        // calls back into this presenter; this method does not redraw.
        removeMediaListOnChangedListener();
        mMediaList = MediaListManager.getInstance().getAllStyle();
        mList_PlaylistName = getStyleNameList(mMediaList);
        mMediaList.registerOnChangedListener(getOnChangedListener());
    }

    @Override
    public void updateUI()
    {
        mView.showStyleList(mMediaList);
    }

    private MediaList.OnChangedListener getOnChangedListener()
    {
        // Created lazily and reused, so registration and removal always refer to the same listener
        // object.
        if (mMediaListOnChangedListener == null)
        {
            mMediaListOnChangedListener = new MediaListOnChangeListener()
            {
                @Override
                public <T extends IMediaInfo> void onChanged(MediaList<T> list)
                {
                    // On change the name list is rebuilt and the view redrawn from mMediaList, the
                    // list this listener is attached to.
                    mList_PlaylistName = getStyleNameList(mMediaList);
                    mView.showStyleList(mMediaList);
                }

                @Override
                public void onError(Throwable e)
                {
                    e.printStackTrace();
                }

            };
        }
        return mMediaListOnChangedListener;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteEvent event)
    {
        // Handles only deletes started from the style list. The result toast appears only while
        // this fragment is showing, and a REMOVE_FILE broadcast is posted either way.
        if (event.mComeFrom == ComeFrom.Style)
        {
            if (event.mIsSuccess)
            {
                if (LocalFragmentTool.getInstance().isFragmentNowShow(mView))
                    ToastTool.setToast(mContext, mContext.getResources().getString(R.string.delete_file_success));
            }
            else
            {
                if (LocalFragmentTool.getInstance().isFragmentNowShow(mView))
                    ToastTool.setToast(mContext, mContext.getResources().getString(R.string.delete_file_failed));

            }

            EventBus.getDefault().post(new BroadcastActions(BroadcastActions.REMOVE_FILE, -1));
            return;

        }

    }

    private List<String> getStyleNameList(MediaList<StyleInfo> styleList)
    {
        List<String> nameList = new ArrayList<String>();
        for (int i = 0; i < styleList.size(); i++)
        {
            String name = styleList.get(i) != null ? styleList.get(i).name() : "";
            nameList.add(name);
        }

        return nameList;
    }

    private void registerEventbus()
    {
        // Checked first because EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }

    }

    private void removeMediaListOnChangedListener()
    {
        // getOnChangedListener never returns null, so in effect this checks only for a loaded
        // list; the call also creates the listener if it does not exist yet.
        if (mMediaList != null && getOnChangedListener() != null)
        {
            mMediaList.removeOnChangedListener(getOnChangedListener());
        }

    }

    private void showStyleInfoActivity(int position)
    {
        StyleInfo styleInfo = mMediaList.get(position);
        // A null entry returns without opening any screen.
        if (styleInfo == null)
        {
            return;
        }
        Intent intent = new Intent(mContext, StyleInfoActivity.class);
        mContext.startActivity(intent);

        StyleEntry styleEntry = new StyleEntry(styleInfo.name(), styleInfo);
        // Posted as sticky after starting the activity, so the detail screen's subscriber still
        // receives the style even if it registers after this post.
        EventBus.getDefault().postSticky(new IndexedItem(2, 25, styleEntry));
    }

    private void unregisterEventbus()
    {
        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }

    }

}
