/*
 * Runs a DSP plugin manager screen. It loads online and local plugin lists through
 * PluginDownloadHelper and hands list binders to the view. It turns drag, slide-remove and
 * slide-reorder gestures into changes to the shared DspUtil singleton's activatedDsp list, plus
 * matching engine calls. A plugin dragged from the store list is downloaded first if needed, added
 * with OnDspAdd, saved with saveCurrentDspData, and then moved from the end of activatedDsp to the
 * drop position. setView must run first, since every callback reads the activity and view it
 * stores. Several steps are deferred 100 ms or 500 ms through one Handler.
 */
package com.zalvira.music.Presenter;

import app.contract.DspPluginContract;
import app.harmony.DspActiveListBinder;
import app.harmony.DspStoreListBinder;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.Activity.Activity3.PluginManagerActivity;
import com.zalvira.music.R;
import com.zalvira.music.helpers.PluginDownloadHelper;
import com.zalvira.music.sdk.util.DspUtil;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.DspManagerUtils;
import com.zalvira.music.tools.DspPluginItemInfo;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;

import java.io.File;
import java.util.List;

public class PluginManagerActivityPresenter implements DspPluginContract, DspStoreListBinder.PluginListListener {

    private Activity mActivity;
    private DspPluginContract.DspPluginView mIActivityView;
    private static final String TAG = "PluginManagerActivityPr";
    /**
     * Binder for the active plugin list. It is assigned only in onSuccessLocal, and the drag,
     * download-failure and updataLocalPluginLIst paths all call into it.
     */
    private DspActiveListBinder mAvtivedPluginItemViewManger;
    /**
     * Store-list binder. It is created on the first online success and reused on later ones
     * through updateData.
     */
    private DspStoreListBinder mAvailableRecyclerViewManager;

    @Override
    public void onDestroy() {
    }


    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    /**
     * Created together with the presenter, so its delayed runnables run on the looper of the
     * thread that built the presenter.
     */
    private Handler handler = new Handler();

    @Override
    public void onSlideRemoveFinsh(RecyclerView recyclerView, int itemPosition) {
        // The swiped item's adapter position is used directly as the index into activatedDsp and
        // into the engine's chain.
        removeDsp(itemPosition);
    }

    @Override
    public void onDragFinish(RecyclerView recyclerView, final DspPluginItemInfo recycleviewItemInfo, int idLabel, final int toRecycleviewItemPosition) {
        final String plugin_name = recycleviewItemInfo.getPlugin_name();
        // A download is needed only when checkIsDownloaded_new reports the plugin missing and it
        // is not a local copy. For example, a local copy that was never downloaded goes straight
        // to dspAdd.
        final boolean needDownloadDsp = !DspManagerUtils.checkIsDownloaded_new(recycleviewItemInfo) && !recycleviewItemInfo.isFromLocalCopy();
        if (needDownloadDsp) {
            // Listener for this single download. A failure removes the item dropped at the target
            // position, because the plugin was never added.
            PluginDownloadHelper.PluginDownLoadLisenter listener = new PluginDownloadHelper.PluginDownLoadLisenter() {
                @Override
                public void onFailed() {
                    // The toast and the list removal are run on the UI thread through
                    // runOnUiThread.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastTool.showToast(mActivity.getApplicationContext(), mActivity.getResources().getString(R.string.download_failed));
                            mAvtivedPluginItemViewManger.removeItemAt(toRecycleviewItemPosition);
                        }
                    });
                }

                @Override
                public void onSuccess() {
                    // After a successful download, adding the plugin waits 100 ms on the
                    // presenter's handler.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dspAdd(toRecycleviewItemPosition, plugin_name);
                        }
                    }, 100);
                }

            };

            //先下载插件，下载成功后再添加
            PluginDownloadHelper.getHelper().setDownLoadLisenter(listener).downloadPlugin(recycleviewItemInfo);
        } else {
            dspAdd(toRecycleviewItemPosition, plugin_name);
        }
    }

    /**
     * Adds the plugin to the engine and, on success, moves the entry just appended to activatedDsp
     * to the drop position. On failure it removes the dropped item from the active list. Example:
     * activatedDsp is [a, b] and c is dropped at 0. The add appends c, giving [a, b, c], then
     * movePluginPosition(2, 0) gives [c, a, b].
     */
    private void dspAdd(int toRecycleviewItemPosition, String plugin_name) {
        boolean isSuccess = addPluginAndupdataPluginList(plugin_name);
        Log.d(TAG, "onDragFinish: isSuccess: " + isSuccess);
        if (isSuccess) {
            List<String> aviList = DspUtil.getInstance().activatedDsp;
            // After a successful add, the new plugin name is the last element, because
            // addPluginAndupdataPluginList appends it.
            String dirPath = aviList.get(aviList.size() - 1);
            // The reorder happens only when the active-list binder confirms that this entry sits
            // at the drop position.
            final boolean addSuccess = mAvtivedPluginItemViewManger.isActivePluginAt(dirPath, toRecycleviewItemPosition);
            Log.d(TAG, "onDragFinish: addSuccess: " + addSuccess + ",aviList: " + aviList);
            if (addSuccess) {
                movePluginPosition(aviList.size() - 1, toRecycleviewItemPosition);
            }

            // The item at the drop position is redrawn 100 ms later on the handler.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mAvtivedPluginItemViewManger.refreshItemAt(toRecycleviewItemPosition);
                }
            }, 100);


        } else {
            mAvtivedPluginItemViewManger.removeItemAt(toRecycleviewItemPosition);
        }
    }


    /**
     * Returns false without calling the engine when the name is not in DspUtil's list. Otherwise
     * OnDspAdd must return 0 to count as success. On success the name is appended to activatedDsp
     * and the state is saved without the second flag. Any nonzero result shows the outofmax string
     * instead.
     */
    private boolean addPluginAndupdataPluginList(String plugin_name) {
        boolean canDoEffectPlugin = DspUtil.getInstance().list.contains(plugin_name);
        if (!canDoEffectPlugin) {
            return false;
        }
        boolean isSuccess = true;
        int addParame = DspUtil.getInstance().OnDspAdd(plugin_name);
        if (addParame != 0) {
            isSuccess = false;
        }

        //如果添加成功将插件放到activity的集合里和数据库中
        if (isSuccess) {
            DspUtil.getInstance().activatedDsp.add(plugin_name);
            DspManagerUtils.saveCurrentDspData(SydaVikApplication.getAppContext(), false);
        } else {
            ToastTool.showToast(mActivity.getApplicationContext(), mActivity.getResources().getString(R.string.outofmax));
        }
        return isSuccess;
    }


    /**
     * Removes the list entry only when position is inside activatedDsp. The plugin's .so file
     * under pluginDirPath is deleted only when no other slot still holds the same name and
     * Util.isInternationalAPPVersion() is false. The contains check is there because one plugin
     * can occupy more than one slot.
     */
    private void removeDsp(final int position) {
        if (DspUtil.getInstance().activatedDsp.size() - 1 >= position) {

            String pluginName = DspUtil.getInstance().activatedDsp.get(position);
            DspUtil.getInstance().activatedDsp.remove(position);
            if (!DspUtil.getInstance().activatedDsp.contains(pluginName)) {
                if (!Util.isInternationalAPPVersion()) {
                    //插件不再被使用时删除其 so 文件
                    String pluginPath = PluginManagerActivity.pluginDirPath + File.separator + pluginName + ".so";
                    File plugFile = new File(pluginPath);
                    if (plugFile.exists()) {
                        plugFile.delete();
                    }

                }
            }
        }


        // The slot's "enable" info is set to 0 at once. Engine removal and saving follow 500 ms
        // later, using the position captured when the swipe finished.
        DspUtil.getInstance().SetDspInfoInt(position, "enable", 0);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DspUtil.getInstance().OnDspRemove(position);
                DspManagerUtils.saveCurrentDspData(mActivity.getApplicationContext(), false);
            }
        }, 500);

    }

    @Override
    public void onSlideChangePosition(int fromPosition, int currentPosition) {
        movePluginPosition(fromPosition, currentPosition);
    }

    /**
     * Removes the entry at fromPosition and reinserts it at currentPosition, or appends it when
     * currentPosition is past the end of the shortened list. It then calls OnDspMove with
     * currentPosition first and fromPosition second. Example: [a, b, c] moving from 0 to 2 becomes
     * [b, c] after removal; 2 is greater than size-1 (1), so a is appended, giving [b, c, a].
     * Equal positions return with no change.
     */
    private void movePluginPosition(int fromPosition, int currentPosition) {
        //「fromPosition>toPosition」——向后拖动条目，向前滑动位置
        //「fromPosition<toPosition」——向前拖动条目，向后滑动位置
        if (fromPosition == currentPosition) return;
        String pluginName = DspUtil.getInstance().activatedDsp.get(fromPosition);
        String filePath = DspUtil.getInstance().activatedDsp.remove(fromPosition);
        if (!TextUtils.isEmpty(pluginName)) {
            if (pluginName.equals(filePath)) {
                if (DspUtil.getInstance().activatedDsp.size() - 1 >= currentPosition) {
                    DspUtil.getInstance().activatedDsp.add(currentPosition, filePath);
                } else {
                    DspUtil.getInstance().activatedDsp.add(filePath);
                }
            }
        }
        DspUtil.getInstance().OnDspMove(currentPosition, fromPosition);

    }

    @Override
    public void setView(DspPluginContract.DspPluginView view, Activity activity) {
        // Both references are stored before initData, because every listener callback it registers
        // reads them.
        mActivity = activity;
        mIActivityView = view;
        initData();
    }

    /**
     * Registers one listener on the shared PluginDownloadHelper and requests the online data. Each
     * callback builds or updates a binder on the UI thread and passes it to the view. Online
     * results feed the store list and local results feed the active list. On online failure, a new
     * store binder with null data goes to setDspData, and mAvailableRecyclerViewManager is left
     * unchanged.
     */
    private void initData() {
        PluginDownloadHelper.DspOnlineDataGetLisenter listener = new PluginDownloadHelper.DspOnlineDataGetLisenter() {
            @Override
            public void onFailedOnline(ERROR_OLINE error) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Display display = mActivity.getWindowManager().getDefaultDisplay();
                        DspStoreListBinder availableRecyclerViewManager = new DspStoreListBinder(null, display.getHeight(), mIActivityView.getPluginManager(), mIActivityView.getEqConfig());
                        availableRecyclerViewManager.setLocalPluginListener(PluginManagerActivityPresenter.this);
                        mIActivityView.setDspData(availableRecyclerViewManager);
                    }
                });
            }

            @Override
            public void onSuccessOnline(final List<Object> onlinedata) {
                Log.d(TAG, "onSuccessOnline: " + onlinedata);

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Display display = mActivity.getWindowManager().getDefaultDisplay();
                        // Only the first online success constructs the store binder. Every success
                        // then refreshes it with updateData and re-registers this presenter as its
                        // listener.
                        if (mAvailableRecyclerViewManager == null) {
                            mAvailableRecyclerViewManager = new DspStoreListBinder(onlinedata, display.getHeight(), mIActivityView.getPluginManager(), mIActivityView.getEqConfig());
                        }
                        mAvailableRecyclerViewManager.updateData(onlinedata);
                        mAvailableRecyclerViewManager.setLocalPluginListener(PluginManagerActivityPresenter.this);
                        mIActivityView.setDspData(mAvailableRecyclerViewManager);
                    }
                });

            }

            @Override
            public void onSuccessLocal(final List<Object> localPlugins) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Display display = mActivity.getWindowManager().getDefaultDisplay();

                        // Each local result replaces the active-list binder with a new one.
                        mAvtivedPluginItemViewManger = new DspActiveListBinder(localPlugins, display.getHeight(), mIActivityView.getPluginManager(), mIActivityView.getEqConfig());
                        mIActivityView.showDspPlugin(mAvtivedPluginItemViewManger);
                    }
                });

            }
        };
        PluginDownloadHelper.getHelper().setOnlineLisenter(listener).getOnlineDspData();
    }

    @Override
    public void updataLocalPluginLIst(Object item) {
        // Called by the store binder after the presenter registers as its PluginListListener. The
        // item is appended to the active list.
        mAvtivedPluginItemViewManger.addPluginItem(item);
    }
}
