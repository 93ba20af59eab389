/*
 * Lists downloaded and in-progress items on a two-page pager, with a count in each tab label and a
 * bottom play bar, and lets the user choose a new download folder. Count refreshes post
 * MSG_UPDATE_COUNTS to a handler that rewrites both tab labels. Resume, window focus, bus events
 * and a fragment callback all request a refresh. Changing the folder goes from the storage dialog
 * into select mode, which swaps the title, buttons and bottom bars and shows a folder browser.
 * Confirm then saves the path at once or first requests SAF access. EventBus registration in
 * onCreate is paired with unregistering in onDestroy.
 */
package com.zalvira.music.Activity.Activity3;

import app.cover2.DownloadedFragment2;

import app.dialog.CommonDialog;

import app.download.DownloadManager2;

import app.event.BroadcastActions;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.dingfang.DownloadingFragment3;
import com.zalvira.music.dingfang.libdownload.Downloader;
import com.zalvira.music.dingfang.libdownload.request.DownloadRequest;
import com.zalvira.music.helpers.AcquirePermissionsHelper;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.mediaprovider.local.FileIoManager;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.JazzyViewpager.JazzyViewPager;
import com.zalvira.music.ui.adapters.PagerAdapter;
import com.zalvira.music.ui.fragment.FolderBrowserFragment;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.widget.BottomPlayBar;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.annotations.NonNull;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadActivity extends BaseActivity {
    /**
     * Message code read by updateHandler; any other code posted to it leaves the labels unchanged.
     */
    public  static final int MSG_UPDATE_COUNTS = 0x01;
    public ImageButton backButton;
    public JazzyViewPager viewPager;
    public TextView downloadedTab;
    public TextView downloadingTab;

    /**
     * Half the display width in pixels, truncated: a 1080 px wide display gives 540.
     */
    public int halfScreenWidth;

    public DownloadedFragment2 downloadedFragment;
    public DownloadingFragment3 downloadingFragment;
    public FolderBrowserFragment folderFragment;
    public TextView titleText;
    /**
     * Index of the last page selected through PageChangeListener: 0 is the downloaded list, 1 the
     * downloading list, matching the order fragments are added in initUI.
     */
    public int currentPage = 0;
    /**
     * Cleared by bus code 0 and set by bus code 29; while false, switching to page 0 hides the
     * play bar container.
     */
    public boolean isPlayerVisible = true;
    public Context activityContext;
    public SlidingFinishFrameForLToRLayout slidingFrame;
    public FrameLayout playBarContainer;
    public ImageButton rightButton;
    /**
     * True while the folder picker is shown; onBackPressed then leaves select mode instead of
     * finishing the activity.
     */
    public boolean isSelectMode = false;
    public LinearLayout normalBottomLayout;
    public RelativeLayout selectBottomLayout;
    public Button confirmButton;
    public BottomPlayBar bottomPlayBar;
    /**
     * Replaced with a fresh instance each time select mode starts and removed again when it ends.
     */
    public FolderBrowserFragment folderPickerFragment;

    /**
     * The no-argument Handler binds to the looper of the thread that builds it, which is the main
     * thread for an activity, so label updates run on the UI thread.
     */
    public Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_UPDATE_COUNTS) {
                // 更新下载数量
                downloadedTab.setText(getResources().getString(R.string.downloaded) + "(" + downloadedFragment.getItemCount() + ")");
                // Only the downloading fragment is null-checked before its count is read.
                if(downloadingFragment != null){
                    downloadingTab.setText(getResources().getString(R.string.downloading) + "(" + downloadingFragment.getDownloadingCount() + ")");
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Callers post a message instead of touching views, so any thread can request a refresh; each
     * call posts its own message and causes one refresh.
     */
    public final void updateCounts() {
        Message message = new Message();
        message.what = MSG_UPDATE_COUNTS;
        updateHandler.sendMessage(message);
    }

    public void updateDownloadedCount(int count){
        // Sets the label directly, so it must run on the UI thread; a count of 3 shows the
        // downloaded string followed by "(3)".
        downloadedTab.setText(getResources().getString(R.string.downloaded) + "(" + count + ")");
    }

    public void updateDownloadingCount(int count){
        downloadingTab.setText(getResources().getString(R.string.downloading) + "(" + count + ")");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Picks the compact layout when the tools-side check reports a small landscape screen;
        // both layouts must provide the same view ids.
        if (com.zalvira.music.tools.Util.checkIsUserLandScreenSmallLayout(DownloadActivity.this)){
            setContentView(R.layout.activity_download_homepage_small_layout);
        }else {
            setContentView(R.layout.activity_download_homepage);
        }
        activityContext = this;
        registerEventBus();
        calculateScreenSize();
        initUI();
        initBottomBar();
        if (Util.checkAppIsProductTV()) {
            setRightButtonNextFocus();
        }
        setStatusBarHeight(findViewById(R.id.cover));
    }

    private void calculateScreenSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Dividing by 2.0 and casting truncates, so an odd width such as 1081 px also gives 540.
        halfScreenWidth = (int) (displayMetrics.widthPixels / 2.0d);

    }

    private void initUI() {
        downloadedTab = findViewById(R.id.downloaded_tab);
        downloadingTab = findViewById(R.id.downloading_tab);
        SkinManager.getInstance().applyCustomColor(downloadedTab, false);
        titleText = findViewById(R.id.title_text);
        titleText.setTextSize(18.0F);
        titleText.setText(R.string.download_homepage_title);
        viewPager = findViewById(R.id.viewpager);

        slidingFrame = findViewById(R.id.vip_details_slidingframelayout);
        // A finishing swipe closes the activity only while the first page is shown; on the
        // downloading page it is ignored.
        slidingFrame.setOnSlidingFinish(finished -> {
            if (viewPager != null && viewPager.getCurrentItem() == 0) {
                finish();
            }
        });
        slidingFrame.setViewPager(viewPager);

        // Adapter order fixes the page indices: downloaded is 0 and downloading is 1, which the
        // tab clicks and onPageSelected rely on.
        downloadedFragment = new DownloadedFragment2();
        PagerAdapter pagerAdapter = new PagerAdapter(getSupportFragmentManager(), viewPager);
        pagerAdapter.addFragment(downloadedFragment);
        downloadingTab.setVisibility(View.VISIBLE);
        downloadingFragment = new com.zalvira.music.dingfang.DownloadingFragment3();
        pagerAdapter.addFragment(downloadingFragment);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // The listener is attached after the first item is set, so it only reacts to later page
        // changes.
        viewPager.setOnPageChangeListener(new PageChangeListener());

        rightButton = findViewById(R.id.Iv_BtnRight);

        // The manage button is hidden when checkIsHarmonyCar is true, which leaves no way to open
        // the storage dialog from the title bar.
        rightButton.setVisibility(Util.checkIsHarmonyCar()? View.GONE: View.VISIBLE);

        rightButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        rightButton.setContentDescription(getString(R.string.menu_overflow_description));
        SkinManager.getInstance().setSrc(rightButton, R.drawable.orelly_icon_download_manage);

        backButton = findViewById(R.id.Iv_Back);
        backButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        backButton.setContentDescription(getString(R.string.accessibility_return_last_page));
        backButton.setOnClickListener(view -> finish());

        normalBottomLayout = findViewById(R.id.normal_bottom_bar);
        selectBottomLayout = findViewById(R.id.select_bottom_bar);
        confirmButton = findViewById(R.id.confirm_button);
        SkinManager.getInstance().applyCustomColor(confirmButton, true);

        downloadedTab.setOnClickListener(this::onDownloadedTabClick);
        downloadingTab.setOnClickListener(this::onDownloadingTabClick);

        rightButton.setOnClickListener(this::onRightButtonClick);
        confirmButton.setOnClickListener(this::onConfirmClick);

        // Loading-dialog calls are wrapped in runOnUiThread so the fragment may fire them from any
        // thread; the selection callback already goes through the handler.
        downloadedFragment.setListener(new DownloadedFragment2.DownloadedViewListener() {
            @Override
            public void onSelectionCleared() {
                updateCounts();
            }

            @Override
            public void onBatchOpened() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoaddingDialog(getString(R.string.loadAll), false);
                    }
                });
            }

            @Override
            public void onDataLoaded() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoaddingDialog();
                    }
                });
            }
        });
    }

    private void onDownloadedTabClick(View view) {
        viewPager.setCurrentItem(0);
    }

    private void onDownloadingTabClick(View view) {
        viewPager.setCurrentItem(1);
    }

    private void onRightButtonClick(View view) {
        showStoragePickerDialogue(DownloadActivity.this);
    }

    private void onConfirmClick(View view) {
        // Uses the static path last set by the folder browser, not a value held by this activity.
        String path = FolderBrowserFragment.currentPath;
        String alreadyStoragePath = Environment.getExternalStorageDirectory().getPath();
        // Null, the root "/" and "/storage" itself are rejected with the failure toast before any
        // permission check.
        if (null == path || path.equals("/") || path.equals(("/storage"))){
            String string = NameString.getResoucesString(activityContext, R.string.permission_has_failed);
            showToast(string);
            return;
        }

        // Saved without SAF when file permission is held or the path contains the primary storage
        // path; with primary storage "/storage/emulated/0", "/storage/emulated/0/Music" saves at
        // once, while "/storage/sdcard1/Music" without permission goes to requestSafPermission.
        if (AcquirePermissionsHelper.hasFilePermission() || path.contains(alreadyStoragePath)) {
            String string = NameString.getResoucesString(activityContext, R.string.permission_has_granted);
            showToast(string);
            DownloadManager2.getInstance().setMemoryDownloadPath(activityContext, path);
            setSelectMode(false);
            // The fragment's onResume is called directly, outside the lifecycle, once the new path
            // is stored; the counts are refreshed after it.
            downloadedFragment.onResume();
            updateCounts();
        } else {
            requestSafPermission(path);
        }
    }


    /**
     * Shows only the last path segment as the title: File("/storage/emulated/0/Music") gives
     * "Music".
     */
    public final void onFolderChanged(File path) {
        titleText.setText(path.getName());
    }

    /**
     * The dialog shows the folder from getMemoryDownloadDirPath; its first button leads to select
     * mode and its second only closes it.
     */
    public final void showStoragePickerDialogue(Context context) {
        String path = getMemoryDownloadDirPath();
        CommonDialog dialog = new CommonDialog(context, R.style.MiddleDialogStyle, 96);
        dialog.setCanceledOnTouchOutside(true);
        dialog.inflateContent(R.layout.download_storage_picker_dialogue);
        dialog.titleView.setText(NameString.getResoucesString(context, R.string.storage_picker_title));
        TextView textView = dialog.getCustomView().findViewById(R.id.content);
        textView.setText(path);

        dialog.firstText.setText(getString(R.string.select_folder));
        dialog.firstText.setOnClickListener(view-> onSelectFolderClick(context, dialog, view));
        dialog.secondText.setOnClickListener(view-> dismissDialog(dialog, view));

        dialog.show();
    }

    public final void onSelectFolderClick(Context context, CommonDialog dialog, View view) {
        // Any pending request in the Downloader blocks a folder change; a null or empty map lets
        // it proceed.
        Map<Integer, DownloadRequest> downloadRequests = Downloader.getInstance().getDownloadRequests();
        if (downloadRequests != null && downloadRequests.size() != 0) {
            String string = NameString.getResoucesString(context, R.string.downloading_dont_change_storage);
            showToast(string);
            return;
        }
        // The dialog is dismissed once the download check passes, even when setSelectMode stops
        // early for lack of file permission.
        setSelectMode(true);
        dialog.dismiss();
    }

    /**
     * Static helper bound to the dialog's second button; the clicked view is not read.
     */
    public static void dismissDialog(CommonDialog dialog, View view) {
        dialog.dismiss();
    }

    @SuppressLint("CheckResult")
    public final void requestSafPermission(final String path) {
        // The SAF request starts on an IO thread, and its callback result is handed on through
        // onNext.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean>emitter) throws Exception {
                        FileIoManager.getInstance().requestSDCardPermissionForSAF(path, new FileIoManager.RequestSAFCallback() {
                            @Override
                            public void callback(boolean state) {
                                emitter.onNext(state);
                            }
                        });
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean state) throws Exception {
                        // A granted result repeats the direct-save steps of onConfirmClick; a
                        // refusal only shows the failure toast and keeps select mode on.
                        if (state) {
                            showToast(NameString.getResoucesString(activityContext, R.string.permission_has_granted));
                            DownloadManager2.getInstance().setMemoryDownloadPath(activityContext, path);
                            setSelectMode(false);
                            downloadedFragment.onResume();
                            updateCounts();
                        } else {
                            showToast(NameString.getResoucesString(activityContext, R.string.permission_has_failed));
                        }
                    }
                });
    }

    /**
     * Returns the stored custom path when one exists, otherwise primary external storage plus
     * DownloadManager2.defaultDownloadDir.
     */
    public final String getMemoryDownloadDirPath() {
        String customDirPath = DownloadManager2.getInstance().getMemoryDownloadPath(activityContext);
        if (customDirPath != null) {
            return customDirPath;
        } else {
            return Environment.getExternalStorageDirectory().getPath() + DownloadManager2.defaultDownloadDir;
        }
    }

    public final void setSelectMode(boolean start) {
        // The flag and the back callback change before the permission check, so both are already
        // on if entering select mode stops early.
        isSelectMode = start;
        setOnBackPressedCallbackEnable(start);
        if (start) {
            // Without file permission, entering select mode shows a toast and returns before any
            // view is swapped or the picker is added.
            if (!AcquirePermissionsHelper.hasFilePermission()) {
                String string = activityContext.getResources().getString(R.string.no_storage_permission);
                showToast(string);
                return;
            }
            titleText.setText(NameString.getResoucesString(activityContext, R.string.storage_picker_title));
            SkinManager.getInstance().setSrc(rightButton, R.drawable.orelly_icon_download_cancel);
            rightButton.setContentDescription(getString(R.string.close));
            // In select mode the right button cancels, and back walks up one folder instead of
            // closing the activity.
            rightButton.setOnClickListener(view-> onCancelSelectClick(view));
            backButton.setOnClickListener(view-> onFolderBackClick(view));
            normalBottomLayout.setVisibility(View.GONE);
            selectBottomLayout.setVisibility(View.VISIBLE);
            showFolderPicker(true);
        } else {
            titleText.setText(NameString.getResoucesString(activityContext, R.string.download_homepage_title));
            SkinManager.getInstance().setSrc(rightButton, R.drawable.orelly_icon_download_manage);
            rightButton.setContentDescription(getString(R.string.menu_overflow_description));
            // Leaving select mode restores the same actions initUI first bound: open the storage
            // dialog and finish.
            rightButton.setOnClickListener(view-> onManageClick(view));
            backButton.setOnClickListener(view-> onBackClick(view));

            normalBottomLayout.setVisibility(View.VISIBLE);
            selectBottomLayout.setVisibility(View.GONE);
            showFolderPicker(false);
        }
    }

    public final void onCancelSelectClick(View view) {
        setSelectMode(false);
    }

    public final void onManageClick(View view) {
        showStoragePickerDialogue(DownloadActivity.this);
    }

    public final void onBackClick(View view) {
        finish();
    }

    public final void onFolderBackClick(View view) {
        folderPickerFragment.goBack();

    }

    /**
     * Commits are asynchronous, so the fragment is added or removed on a later main-thread pass,
     * not within this call.
     */
    public final void showFolderPicker(boolean start) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (start) {
            folderPickerFragment = new FolderBrowserFragment();
            folderPickerFragment.setOnFolderChangeListener(path-> onFolderChanged(path));
            // replace swaps out whatever fragment_container held, so only one picker is attached
            // at a time.
            transaction.replace(R.id.fragment_container, folderPickerFragment);
            transaction.commit();
        } else {
            transaction.remove(folderPickerFragment);
            transaction.commit();
        }
    }

    /**
     * Restyles the tabs on each selection: the current tab is tinted and set to 15 sp, the other
     * uses the light color at 13 sp.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                SkinManager.getInstance().setTextColorTinted(downloadedTab, R.color.lightModeTextColor);
                SkinManager.getInstance().setTextColor3(downloadingTab, R.color.lightModeLightColor);
                downloadedTab.setTextSize(15);
                downloadingTab.setTextSize(13);
                // The downloaded page hides the play bar only after bus code 0 has marked the
                // player not visible.
                if (!isPlayerVisible) {
                    playBarContainer.setVisibility(View.GONE);
                }
            } else if (position == 1) {
                SkinManager.getInstance().setTextColor3(downloadedTab, R.color.lightModeLightColor);
                SkinManager.getInstance().setTextColorTinted(downloadingTab, R.color.lightModeTextColor);
                downloadedTab.setTextSize(13);
                downloadingTab.setTextSize(15);
                // The downloading page shows the play bar unless checkIsLanShow is true, whatever
                // isPlayerVisible holds.
                if (!com.zalvira.music.tools.Util.checkIsLanShow(DownloadActivity.this)){
                    playBarContainer.setVisibility(View.VISIBLE);
                }
            }

            currentPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * TV builds hide the play bar and give each title and bottom control the same focus-move
     * setting through setFoucsMove.
     */
    private void setRightButtonNextFocus() {
        playBarContainer.setVisibility(View.GONE);
        setFoucsMove(backButton, 0);
        setFoucsMove(downloadingTab, 0);
        setFoucsMove(downloadedTab, 0);
        setFoucsMove(rightButton, 0);
        setFoucsMove(confirmButton, 0);
    }

    private void showToast(final String str) {
        // Posts to the UI thread so the toast can be requested from any thread.
        runOnUiThread(() -> showToastSafely(str));
    }

    public static void showToastSafely(final String str) {
        // Uses the application context and catches any Throwable, so a toast failure is logged
        // instead of thrown to the caller.
        try {
            ToastTool.showUiToast(SydaVikApplication.getInstance(), str);
        } catch (Throwable th) {
            HibyMusicSdk.printStackTrace(th);
        }
    }

    public final void registerEventBus() {
        // EventBus throws if an object registers twice, so registration is guarded by
        // isRegistered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public final void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base class is destroyed so no bus event reaches views that are
        // going away.
        unregisterEventBus();
        removeBottomPlayBar();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BroadcastActions event) {
        // Code 0 marks the player hidden and hides the bar; code 29 marks it visible and shows the
        // bar unless the app is a TV build, then hides it again when checkIsLanShow is true; other
        // codes only refresh the counts.
        switch (event.code) {
            case 0:
                isPlayerVisible = false;
                playBarContainer.setVisibility(View.GONE);
                break;
            case 29:
                isPlayerVisible = true;
                if (!Util.checkAppIsProductTV()) {
                    playBarContainer.setVisibility(View.VISIBLE);
                }
                if (com.zalvira.music.tools.Util.checkIsLanShow(DownloadActivity.this)){
                    playBarContainer.setVisibility(View.GONE);
                }
                break;
        }
        updateCounts();
    }

    @Override
    public void onPause(){
        super.onPause();
        // Page-end tracking in onPause is paired with page-start tracking in onResume under the
        // same class name.
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
        // Refreshes the play bar info and the tab counts each time the activity returns to the
        // foreground.
        bottomPlayBar.refreshInfo();
        updateCounts();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Calls the fragment's onStart directly, only while it is attached to a host.
        if (downloadedFragment != null && downloadedFragment.isAdded()) {
            downloadedFragment.onStart();
        }
    }

    public final void initBottomBar() {
        playBarContainer = findViewById(R.id.bottom);
        bottomPlayBar = new BottomPlayBar(this);
        // The bar's view is added to the container once, here; removeBottomPlayBar releases the
        // bar itself in onDestroy.
        playBarContainer.addView(bottomPlayBar.getView());

        // When checkIsLanShow is true the bar view is set visible but its container is hidden, so
        // nothing shows until updatePlayBar(true).
        if (com.zalvira.music.tools.Util.checkIsLanShow(DownloadActivity.this)){
            bottomPlayBar.getView().setVisibility(View.VISIBLE);
            updatePlayBar(false);
        }
    }

    private void removeBottomPlayBar() {
        if (bottomPlayBar != null) {
            bottomPlayBar.onDestroy();
            bottomPlayBar = null;
        }
    }

    /**
     * true shows the container and false hides it; nothing happens before initBottomBar has set
     * the container.
     */
    public final void updatePlayBar(boolean force) {
        if (playBarContainer != null){
            playBarContainer.setVisibility(force? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait shows the play bar and any other orientation hides it, so turning to landscape
        // hides it.
        boolean isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        updatePlayBar(isPortrait);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Refreshes the counts only when focus is gained; losing focus changes nothing.
        if (hasFocus){
            updateCounts();
        }
    }

    /**
     * As a sticky subscriber this also receives the latest DeleteEvent posted before registration;
     * only events from the downloaded list produce a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(DeleteEvent event) {
        if (event.mComeFrom == ComeFrom.Downloaded) {
            if (event.mIsSuccess) {
                String hint = activityContext.getResources().getString(R.string.delete_success);
                ToastTool.setToast(activityContext, hint);
            } else {
                String hint = activityContext.getResources().getString(R.string.no_delete_file);
                ToastTool.setToast(activityContext, hint);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result also goes to FileIoManager, after the base class handles it.
        FileIoManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // In select mode back only leaves the picker; if leaving throws, the error is printed and
        // the activity finishes instead.
        if (isSelectMode) {
            try {
                setSelectMode(false);
            } catch (Throwable e) {
                e.printStackTrace();
                finish();
            }
        } else {
            finish();
        }
    }

}
