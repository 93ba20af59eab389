/*
 * Lists the DSP plugins currently active in the audio engine and lets the user reorder them by
 * dragging, remove them, open their settings, or go to the plugin list screen to add more. The
 * names live in DspUtil's singleton activatedDsp. buildDspItems turns each name into a
 * DspPluginItemInfo, using the engine's display name or else the online catalogue in allPlugins,
 * which onCreate fills asynchronously. The drag, remove and click listeners change activatedDsp
 * and the engine slot with the same index, then rebuild the adapter. DSP state is saved in onStop
 * and after each removal.
 */
package com.zalvira.music.Activity;

import dsp.DspViewLayout;

import app.dialog.CommonDialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalvira.music.R;
import com.zalvira.music.helpers.LoadOnlineDspInfoHelper;
import com.zalvira.music.sdk.util.DspUtil;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.DSPCtrl;
import com.zalvira.music.tools.DspLanguageTransformUtlis;
import com.zalvira.music.tools.DspManagerUtils;
import com.zalvira.music.tools.DspPluginInfo;
import com.zalvira.music.tools.DspPluginItemInfo;
import com.zalvira.music.tools.ListDialogUtils;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters.DspsAdapter;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.ui.widgets.dragsortlistview.DragSortController;
import com.zalvira.music.ui.widgets.dragsortlistview.DragSortListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DspManagerActivity extends BaseActivity {
    public RelativeLayout emptyLayout;
    public ImageButton addButton;
    public TextView titleView;
    public ImageButton backButton;
    /**
     * After onCreate this holds the same list object as DspUtil's activatedDsp, so the drop and
     * remove listeners, which edit activatedDsp directly, change what buildDspItems reads here.
     */
    public List<String> activatedDspNames = new ArrayList();
    /**
     * Passed unchanged to the drag controller as its drag init mode, as removeMode below is passed
     * as its remove mode.
     */
    public int dragHandleMode = 2;
    public DragSortController floatViewManager;
    /**
     * Used by createFloatViewManager to switch item removal on or off in the drag controller.
     */
    public boolean dragStartOnLongPress = true;
    public int removeMode = 1;
    public boolean sortEnabled = true;
    public DragSortListView.DropListener dropListener;
    public DragSortListView.RemoveListener removeListener;
    public DspsAdapter dspAdapter;
    public DragSortListView dspListView;
    public boolean dragEnabled = true;
    /**
     * 是否正在显示dsp的详细设置
     * 显示中，不能删除onItem
     */
    public boolean dspDialogShowing = false;

    /**
     * Set before starting a screen that can change the active plugins; onResume then rebuilds the
     * list once and clears the flag.
     */
    public boolean needRefresh = false;
    /**
     * Reused by every call to buildDspItems, which clears and refills it, so the adapter is handed
     * the same list instance each time.
     */
    public List<DspPluginItemInfo> dspItems = new ArrayList<DspPluginItemInfo>();

    /**
     * Catalogue from the online response. It stays empty until that response arrives, and
     * buildDspItems then falls back to createPluginItemInfo for names the engine can't name.
     */
    public List<DspPluginItemInfo> allPlugins = new ArrayList<DspPluginItemInfo>();
    public String logTag = "DspManagerActivity";
    /**
     * Created lazily by the remove listener as a RemoveHandler and reused for every later removal.
     */
    public Handler handler;

    /**
     * FLAG为true的时候表示不可保存plugin的值
     * FLAG为false表示可以保存；
     */
    public boolean saveNeeded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dsp_manager);

        SlidingFinishFrameForLToRLayout root = (SlidingFinishFrameForLToRLayout) findViewById(R.id.layout_root);
        root.setOnSlidingFinish(new SlidingFinishFrameForLToRLayout.SlidingFinishListener() {
            @Override
            public void onSlidingFinish(boolean isLeftOrRightSlid) {
                finish();
            }
        });

        backButton = (ImageButton) findViewById(R.id.id_title_bar_for_back);
        backButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        backButton.setContentDescription(getString(R.string.talkback_back));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView = (TextView) findViewById(R.id.id_title_bar_for_title);
        titleView.setText(getResources().getString(R.string.common_dsp));

        emptyLayout = (RelativeLayout) findViewById(R.id.layout_empty_view);
        emptyLayout.setVisibility(View.GONE);
        addButton = (ImageButton) findViewById(R.id.id_title_bar_for_setting);
        addButton.setVisibility(View.VISIBLE);
        addButton.setOnClickListener(new OpenPluginListClickListener());
        addButton.setContentDescription(getString(R.string.talkback_dsp_add));
        addButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        activatedDspNames = DspUtil.getInstance().activatedDsp;
        dspAdapter = new DspsAdapter(this);
//        DRAG LIST VIEW
        dspListView = (DragSortListView) findViewById(R.id.activated_dsp_list);
        // The list starts hidden; updateListVisibility below shows it if any plugin is active.
        dspListView.setVisibility(View.GONE);
        ((TextView)findViewById(R.id.id_dsp_loadDsp)).setText(getResources().getString(R.string.doing_sync_online_dsp));

        /**
         * 获取在线dsp插件列表
         */
        LoadOnlineDspInfoHelper.getInstance(this).getOnlineDspDatas(new LoadOnlineDspInfoHelper.Respond() {
            @Override
            public void onRespond(boolean hasResponsed ,List<DspPluginItemInfo> onlinePlugins) {
                // The catalogue is cleared even when onlinePlugins is null, so a failed load
                // leaves allPlugins empty rather than stale.
                getAllPlugins(DspManagerActivity.this).clear();
                if(onlinePlugins != null){
                    // The helper decides from the fetched list whether plugin values may be saved.
                    // Its answer goes into saveNeeded, which onStop and RemoveHandler pass to
                    // saveCurrentDspData.
                    LoadOnlineDspInfoHelper.getInstance(DspManagerActivity.this).checkcurrentCupBit(DspManagerActivity.this, onlinePlugins, new LoadOnlineDspInfoHelper.IsCanNotSavePluginValuesLisenter() {
                        @Override
                        public void IsCanNotSavePluginvalues(boolean flag) {
                            setSaveNeeded(DspManagerActivity.this, flag);
                        }
                    });
                    getAllPlugins(DspManagerActivity.this).addAll(onlinePlugins);
                    /**
                     * 保存在线插件列表到SP中；
                     */
                        persistPluginList(DspManagerActivity.this, (List<DspPluginItemInfo>) onlinePlugins);
                }
                // The rebuild is posted with runOnUiThread, so the adapter is touched on the main
                // thread whatever thread delivers the response. It is skipped once the activity is
                // finishing.
                if(!isFinishing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getAdapter(DspManagerActivity.this).setData(getDspItems(DspManagerActivity.this));
                        }
                    });
                }

            }
        });

        initDragListView();

        // The first fill uses the engine's names and whatever allPlugins holds now. The online
        // callback rebuilds the list again once the catalogue arrives.
        dspAdapter.setData(buildDspItems());
        updateListVisibility();
        dspListView.setAdapter(dspAdapter);

        if(SydaVik.getInstance().isRoonFocusAudio()){
            Util.notifyRoonNotSupport(this);
        }
        if(com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()){
            setTvFocusMove();
        }

        setStatusBarHeight(findViewById(R.id.layout_status_height));
    }

    private void setTvFocusMove(){
        setFoucsMove(addButton,0);
        setFoucsMove(backButton,0);
    }

    @Override
    public void onDestroy() {
        LoadOnlineDspInfoHelper.getInstance(this).clearHelper();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            // Visibility is recomputed because the other screen may have emptied or filled
            // activatedDsp.
            updateListVisibility();
            dspAdapter.setData(buildDspItems());
            needRefresh = false;
        }
    }

    @Override
    public void onStop() {
        // Persists the current DSP chain each time the screen stops, passing saveNeeded as set by
        // the online check.
        DspManagerUtils.saveCurrentDspData(getApplicationContext(),saveNeeded);
        super.onStop();
    }

    /**
     * Builds the touch controller for the list. Drags start from the drag_handle view, and clicks
     * on float_root_view remove an item; the mode fields choose how dragging and removal begin.
     */
    public DragSortController createFloatViewManager(DragSortListView dragListView){
        DragSortController dragController = new DragSortController(dragListView);
        dragController.setDragHandleId(R.id.drag_handle);
        dragController.setClickRemoveId(R.id.float_root_view);
        dragController.setRemoveEnabled(dragStartOnLongPress);
        dragController.setSortEnabled(sortEnabled);
        dragController.setDragInitMode(dragHandleMode);
        dragController.setRemoveMode(removeMode);
        return dragController;
    }

    public class OpenPluginListClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            Intent i = new Intent(DspManagerActivity.this, DspPluginListActivity.class);
            // needRefresh is set before the plugin list opens, so onResume rebuilds the list with
            // anything added there.
            setNeedRefresh(DspManagerActivity.this, true);
            startActivity(i);
        }
    }

    public class AddDspClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // Shows a picker over activatedDspNames. The chosen name is announced to the engine
            // with OnDspAdd and appended to activatedDsp, then visibility and the list are
            // refreshed.
            ListDialogUtils.showDialog(true ,DspManagerActivity.this, getResources().getString(R.string.detailplugin_listdialog_title), activatedDspNames, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    System.out.println(activatedDspNames.get(position));
                    String addedDsp = activatedDspNames.get(position);
                    DspUtil.getInstance().OnDspAdd(addedDsp);
                    DspUtil.getInstance().activatedDsp.add(addedDsp);
                    updateListVisibility();
                    dspAdapter.setData(buildDspItems());
                }
            },
                    true,
                    true
            );
        }
    }


    /**
     * Builds a fallback entry whose shown name and plugin name are both the given name, with
     * version "1.0". Its description is read from shared preferences under that name, with an
     * empty default.
     */
    public final DspPluginItemInfo createPluginItemInfo(String pluginName) {
        DspPluginItemInfo info = new DspPluginItemInfo();
        info.setShowName(pluginName);
        info.setPlugin_name(pluginName);
        info.setVersionNumber("1.0");
        String introduction = ShareprefenceTool.getInstance().getStringShareprefence(info.getPlugin_name(), this, "");
        if(introduction != ""){
            info.setDescribes(introduction);
        }
        return info;
    }

    /**
     * For each active name, asks the engine for a display name at that name's index in
     * "param_list" for the current language. A non-empty display name becomes a fresh entry.
     * Otherwise the catalogue entry with that plugin name is used, and only when there is none, a
     * fallback built from the raw name.
     */
    public final List<DspPluginItemInfo> buildDspItems() {
        int currentLanguage = DspUtil.getInstance().getLangusgecode(this);
        dspItems.clear();
        DspPluginItemInfo info = null;
        for (String pluginName : activatedDspNames) {
            String titleDp = DspUtil.getInstance().GetDspDislayName(activatedDspNames.indexOf(pluginName), "param_list", currentLanguage);
            if(TextUtils.isEmpty(titleDp)){
                info = findPluginByName(pluginName);
                if (info != null) {
                    dspItems.add(info);
                } else {
                    info = createPluginItemInfo(pluginName);
                    dspItems.add(info);
                }
            }else{
                dspItems.add(createPluginItemInfo(titleDp));
            }
        }
        return dspItems;
    }

    /**
     * Scans allPlugins without stopping early, so when several entries share the name the last one
     * is returned. A null name or no match gives null.
     */
    public final DspPluginItemInfo findPluginByName(String pluginName) {
        DspPluginItemInfo temp = null;

        String localName = null;

        for (DspPluginItemInfo info : allPlugins) {
            localName = info.getPlugin_name();
            if(pluginName != null && pluginName.equals(localName)) {
                temp = info;
            }
        }
        return temp;
    }

    public final void initDragListView(){
        //        启用拖动排序和移除
        floatViewManager = createFloatViewManager(dspListView);
        dspListView.setFloatViewManager(floatViewManager);
        dspListView.setOnTouchListener(floatViewManager);
        dspListView.setDragEnabled(dragEnabled);

        dropListener = new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                // Dropping an item on its own position makes no engine call and no rebuild.
                if (from != to) {
                    // Moves the name within activatedDsp: it is removed at from, then inserted at
                    // to, or appended when to lies past the shortened list. For example, with [a,
                    // b, c], moving from 0 to 2 leaves [b, c] with max 1, so a is appended to give
                    // [b, c, a]; moving from 2 to 0 gives [c, a, b].
                    String cs = DspUtil.getInstance().activatedDsp.get(from);
                    String ds = DspUtil.getInstance().activatedDsp.remove(from);
                    if (!TextUtils.isEmpty(cs) && cs.equals(ds)) {
                        int max = DspUtil.getInstance().activatedDsp.size() - 1;
                        if (max >= to) {
                            DspUtil.getInstance().activatedDsp.add(to, cs);
                        } else {
                            DspUtil.getInstance().activatedDsp.add(cs);
                        }
                    }

                    // The engine chain is moved with the same indices, given as to then from, so
                    // its slots stay aligned with activatedDsp before the list is rebuilt.
                    DspUtil.getInstance().OnDspMove(to, from);
                    dspAdapter.setData(getDspItems(DspManagerActivity.this));
                }
            }
        };

        removeListener = new DragSortListView.RemoveListener() {
            @Override
            public void remove(int which) {
                // The name is removed only when which is a valid index. The engine slot at which
                // is then disabled at once.
                int max = DspUtil.getInstance().activatedDsp.size() - 1;
                if (max >= which) {
                    DspUtil.getInstance().activatedDsp.remove(which);
                }
                DspUtil.getInstance().SetDspInfoInt(which, "enable", 0);
                if (getHandler3(DspManagerActivity.this) == null) {
                    setHandler(DspManagerActivity.this, new RemoveHandler(new WeakReference(DspManagerActivity.this)));
                }
                // The engine removal itself runs 500 ms later on the handler, with the position
                // carried in msg.what.
                getHandler3(DspManagerActivity.this).sendEmptyMessageDelayed(which, 500);
            }
        };

        dspListView.setDropListener(dropListener);
        dspListView.setRemoveListener(removeListener);
        dspListView.setOnItemClickListener(new DspItemClickListener());
        // Marks every long press as handled.
        dspListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return true;
            }
        });
    }

    public class DspItemClickListener implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Taps are ignored while a settings dialog is open, so at most one dialog is shown at
            // a time.
            if(isDialogShowing(DspManagerActivity.this)){
                return;
            }
            // The engine's parameter description for the slot at the tapped position; an empty
            // value means there are no settings to show.
            String dspinfo = DspUtil.getInstance().GetDspInfo(position, "param_list");
            int languageCode = DspUtil.getInstance().getLangusgecode(DspManagerActivity.this);
            HashMap<String, String> map =  DspUtil.getInstance().GetDsplayTableString(position, "param_list", languageCode);
            //获得DSP语言表
            DspLanguageTransformUtlis.getInstance().setmLaguageStringMap(map);
            if (!TextUtils.isEmpty(dspinfo)) {
                List<String> mActivatedDsp = DspUtil.getInstance().activatedDsp;
                // The position is checked against activatedDsp because the engine lookups above
                // use it without such a check.
                if(position >= mActivatedDsp.size()){
                    return;
                }
                String dspname = mActivatedDsp.get(position);
                // Any name containing "eq" opens the equaliser screen with the info string and
                // position instead of the dialog. needRefresh makes onResume rebuild the list on
                // return.
                if (dspname.contains("eq")) {
                    Intent intent = new Intent(DspManagerActivity.this, PrameticEqualizerActivity.class);
                    intent.putExtra("DspInfo", dspinfo);
                    intent.putExtra("DspPosition", position);
                    startActivity(intent);
                    setNeedRefresh(DspManagerActivity.this, true);
                    return;
                }

                // Deleting items from the list is turned off while the dialog is open. The dismiss
                // listener turns it back on and clears the showing flag.
                getDspListView(DspManagerActivity.this).setEnableDeleteItem(false);
                CommonDialog dialog = new CommonDialog(DspManagerActivity.this, R.style.audiocast_progress_dialog,false);
                dialog.setCanceledOnTouchOutside(true);
                dialog.titleView.setText(dspname);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Empties DSPCtrl's view listener list, and notifyDataSetChanged redraws
                        // the rows with any settings the dialog changed.
                        DSPCtrl.getInstance().getAllViewlintener().clear();
                        getAdapter(DspManagerActivity.this).notifyDataSetChanged();
                        getDspListView(DspManagerActivity.this).setEnableDeleteItem(true);
                        setDialogShowing(DspManagerActivity.this,false);
                    }
                });

                setDialogShowing(DspManagerActivity.this,true);

                // Parses the info string into a layout description, then has DSPCtrl build the
                // settings view for this slot inside the dialog.
                DspViewLayout o = DspManagerUtils.getDspViewLaytout(dspinfo,false,null);
                View view1 = DSPCtrl.getInstance().creatView(position, o, DspManagerActivity.this,dialog, false);
                dialog.addView(view1);
                dialog.show();
            } else {
                // Without settings info, the tap only resets item deletion and the dialog flag.
                getDspListView(DspManagerActivity.this).setEnableDeleteItem(true);
                setDialogShowing(DspManagerActivity.this,false);
            }
        }
    }

    /**
     * Runs the delayed engine removal posted by the remove listener. It reaches the activity
     * through a WeakReference, so a pending message doesn't keep a destroyed activity reachable.
     * It does nothing once that reference is cleared.
     */
    public static class RemoveHandler extends Handler {

        public WeakReference<DspManagerActivity> activityRef;

        public RemoveHandler(WeakReference<DspManagerActivity> activityRef){
            this.activityRef = activityRef;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(activityRef == null || activityRef.get() == null){
                return;
            }

            // msg.what is the list position from the remove listener. The engine removal is
            // followed by a visibility update, a rebuild and a save that uses saveNeeded.
            DspUtil.getInstance().OnDspRemove(msg.what);
            refreshListVisibility(activityRef.get());
            DspsAdapter adapter = getAdapter(activityRef.get());
            adapter.setData(getDspItems(activityRef.get()));
            DspManagerUtils.saveCurrentDspData(activityRef.get().getApplicationContext(),isSaveNeeded(activityRef.get()));
        }

    }

    public static void refreshListVisibility(DspManagerActivity activity) {
        activity.updateListVisibility();
    }

    public final void updateListVisibility() {
        if (DspUtil.getInstance().activatedDsp.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            dspListView.setVisibility(View.VISIBLE);
        } else {
            dspListView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Static accessors like this one give the inner listeners and the static RemoveHandler access
     * to the activity's fields; the setters return the value they assign.
     */
    public static boolean isDialogShowing(DspManagerActivity activity) {
        return activity.dspDialogShowing;
    }

    public static boolean setDialogShowing(DspManagerActivity activity,boolean isDialogShowing) {
        return activity.dspDialogShowing=isDialogShowing;
    }

    public static List getActivatedDspNames(DspManagerActivity activity) {
        return activity.activatedDspNames;
    }

    public static List getAllPlugins(DspManagerActivity activity) {
        return activity.allPlugins;
    }

    public static Handler getHandler3(DspManagerActivity activity) {
        return activity.handler;
    }
    public static Handler setHandler(DspManagerActivity activity,Handler handler) {
        return activity.handler=handler;
    }

    public static DspsAdapter getAdapter(DspManagerActivity activity) {
        return activity.dspAdapter;
    }

    /**
     * Rebuilds the items rather than returning them, so each call clears and refills dspItems.
     */
    public static List getDspItems(DspManagerActivity activity) {
        return activity.buildDspItems();
    }

    public static void persistPluginList(DspManagerActivity activity,List dspList) {
        activity.saveDownloadPluginList(dspList);
    }

    /**
     * Wraps the list in a DspPluginInfo, serialises it with Gson and stores the JSON in shared
     * preferences under "download_plugin_before", replacing the previous value.
     */
    public final void saveDownloadPluginList(List<DspPluginItemInfo> pluginInfos) {
        DspPluginInfo info = new DspPluginInfo();
        info.setData(pluginInfos);
        Gson gson = new Gson();
        String infoStr = gson.toJson(info);
        ShareprefenceTool.getInstance().setStringSharedPreference("download_plugin_before", infoStr, this);
    }

    public static boolean isSaveNeeded(DspManagerActivity activity) {
        return activity.saveNeeded;
    }

    public static boolean setSaveNeeded(DspManagerActivity activity,boolean flag) {
        return activity.saveNeeded = flag;
    }
    public static boolean setNeedRefresh(DspManagerActivity activity,boolean flag) {
        return activity.needRefresh = flag;
    }

    public static DragSortListView getDspListView(DspManagerActivity activity) {
        return activity.dspListView;
    }
}
