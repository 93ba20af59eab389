/*
 * Settings screen for the auto-match mode and for an album-art cache. The mode list has two or
 * three options, depending on HiByFunctionTool.isDisableMobileData(). The chosen row index is
 * stored under NameString.AUTO_MATCH in shared preferences: MatchModeAdapter marks the row whose
 * index equals the stored value, and MatchModeClickListener writes a new value and redraws the
 * list. The cache row shows the size of the AlbumArt folder in the app's external files directory.
 * The clear row opens a confirm dialog whose accept path runs MusicUtils2.scanMusicAsync, clears
 * several caches, resets the mode and restarts the app. Both async paths keep their subscription
 * in cacheDisposable, which onDestroy disposes.
 */
package com.zalvira.music.Activity.Activity3;

import app.config.CoverManager;

import app.media.MusicUtils2;

import com.bumptech.glide.Glide;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import app.dialog.CommonDialog;
import app.dialog.TipDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.smartlink.server.JNIManager;
import com.zalvira.music.smartlink.service.MediaInfoService;
import com.zalvira.music.smartlink.util.FileUtil;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.HiByFunctionTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.ui.widgets.UserInfoItem3;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AutoMatchingActivity extends BaseActivity {
    private ListView listView;
    private MatchModeAdapter adapter;
    /**
     * Built once at construction from the application context, not this activity; the cache row
     * displays the size of this folder.
     */
    private final String albumArtDir = SydaVikApplication.getAppContext().getExternalFilesDir(null).getPath()+File.separator+"AlbumArt";
    private Disposable cacheDisposable;
    private Dialog loadingDialog;
    private UserInfoItem3 cacheInfoItem, clearCacheItem;
    private ImageButton backButton;


    /**
     * The option order fixes what stored indices mean: with mobile data disabled it is [turn_on,
     * turn_off], otherwise [has_wifi, turn_on, turn_off], so the off entry is index 1 or 2.
     */
    private List<String> getModeOptions() {
        String[] modes;
        if (HiByFunctionTool.isDisableMobileData()) {
            modes = new String[]{ getString(R.string.turn_on), getString(R.string.turn_off)};
        } else {
            modes = new String[]{getString(R.string.has_wifi), getString(R.string.turn_on), getString(R.string.turn_off)};
        }
        return Arrays.asList(modes);
    }

    /**
     * When nothing is stored, the default is the index of the off entry in getModeOptions for the
     * same isDisableMobileData() result.
     */
    private int getSavedMatchMode() {
        return ShareprefenceTool.getInstance().getIntShareprefence(NameString.AUTO_MATCH, this,
                HiByFunctionTool.isDisableMobileData() ? 1 : 2);
    }

    /**
     * Called from onCreate only on TV builds, after the views it touches have been looked up.
     */
    private void initFocusMoves() {
        setFoucsMove(clearCacheItem,0);
        setFoucsMove(cacheInfoItem,0);
        setFoucsMove(backButton,0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comprehensive_automatch);

        SlidingFinishFrameForLToRLayout sliding = (SlidingFinishFrameForLToRLayout) findViewById(R.id.sliding_layout);

        sliding.setOnSlidingFinish(finished -> finish());

        TextView titleView = (TextView) findViewById(R.id.tv_title_text);
        titleView.setText(getResources().getString(R.string.auto_match));
        backButton = (ImageButton)findViewById(R.id.title_btn_left);
        backButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        backButton.setContentDescription(getString(R.string.back));
        backButton.setOnClickListener(view -> finish());

        listView = findViewById(R.id.mach_listview);
        listView.setDivider(null);
        adapter = new MatchModeAdapter(this);
        adapter.setItems(getModeOptions());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MatchModeClickListener());
        cacheInfoItem = (UserInfoItem3) findViewById(R.id.itemsetting_playlist);
        cacheInfoItem.setinfo(MusicUtils2.getFolderSizeText(this,albumArtDir));
        clearCacheItem = (UserInfoItem3) findViewById(R.id.itemsetting_cleardata);
        clearCacheItem.setVisibility(View.VISIBLE);
        clearCacheItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearCache(AutoMatchingActivity.this,AutoMatchingActivity.this);
            }
        });
        // Tapping the info row refreshes the size display instead of clearing anything.
        cacheInfoItem.setOnClickListener((view) -> refreshCacheInfo(view));
        if (Util.checkAppIsProductTV()) {
            titleView.setFocusable(false);
            initFocusMoves();
        }
       setStatusBarHeight(findViewById(R.id.statusbar_view));
    }

    /**
     * Runs MusicUtils2.scanMusicAsync, shows the loading dialog on subscription and, once a result
     * arrives on the main thread, re-reads the folder size; errors are only printed.
     */
    private void refreshCacheInfo(View view) {
        cacheDisposable = MusicUtils2.scanMusicAsync(this)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showLoading(disposable))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onCacheCleared(result), e -> e.printStackTrace());
    }

    /**
     * Keeps the dialog in loadingDialog so that onCacheCleared can find and dismiss it.
     */
    private void showLoading(Disposable disposable) throws Exception {
        loadingDialog = TipDialog.createLoadingDialog(AutoMatchingActivity.this, getString(R.string.cleaning));
        loadingDialog.show();
    }

    private void onCacheCleared(Boolean result) throws Exception {
        // Dismisses the loading dialog only if it is still showing, then clears the reference so a
        // later pass cannot dismiss it again.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        cacheInfoItem.setinfo(MusicUtils2.getFolderSizeText(this, albumArtDir));
    }

    public static void launch(Context pContext) {
        Intent intent = new Intent(pContext, AutoMatchingActivity.class);
        pContext.startActivity(intent);
    }


    /**
     * Rows are plain strings; setItems keeps the given list itself, and getItemId is just the row
     * index.
     */
    public class MatchModeAdapter extends BaseAdapter {

        private  Context context;
        private  List<String> items = new ArrayList<>();
        public MatchModeAdapter(Context pContext) {
            this.context = pContext;
        }
        public void setItems(List<String> options) {
            items = options;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Reuses the recycled row when the list offers one; new rows are inflated without a
            // parent.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.comprehensive_matching_listitem, null);
            }
            if(Util.checkAppIsProductTV()){
                setFoucsMove(convertView,0);
            }
            ImageView selImageView = (ImageView) convertView.findViewById(R.id.item_sel_btn);

            TextView itemTitleTextView = convertView.findViewById(R.id.itemtitle_textview);
            itemTitleTextView.setText(items.get(position));
            // The checkmark is recomputed from preferences each time a row is drawn, so
            // notifyDataSetChanged after a write is enough to move it.
            if (position == AutoMatchingActivity.this.getSavedMatchMode()) {
                selImageView.setVisibility(View.VISIBLE);
            } else {
                selImageView.setVisibility(View.INVISIBLE);
            }

            convertView.findViewById(R.id.image_relaytive).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

            return convertView;
        }
    }

    public class MatchModeClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Stores the tapped index as is, so the saved value is only meaningful against the
            // current getModeOptions order.
            ShareprefenceTool.getInstance().setIntSharedPreference(NameString.AUTO_MATCH, position, AutoMatchingActivity.this);

            adapter.notifyDataSetChanged();

            if (Util.isTalkbackEnabled(SydaVikApplication.getInstance())) {
                // The spoken confirmation covers positions 0 and 1 only; in the three-option list
                // the off entry at index 2 gets none.
                if (position == 0 || position == 1) {
                    ToastTool.showUiToast(SydaVikApplication.getInstance(), getString(R.string.already_select) + adapter.getItem(position).toString());
                }
            }
        }

    }

    /**
     * Static entry point that only forwards to the given activity's clearCacheData.
     */
    public static void clearCache(AutoMatchingActivity activity,Context context) {
        activity.clearCacheData(context);
    }
    public void clearCacheData(final Context context)
    {
        final CommonDialog cacheDataDialog = new CommonDialog(context, R.style.CustomDialog, 96);
        cacheDataDialog.setCanceledOnTouchOutside(true);
        String title =  context.getResources().getString(R.string.lable_clear_cache_data_title);
        cacheDataDialog.titleView.setText(title);
        // firstText confirms the clear; secondText, wired below, only closes the dialog.
        cacheDataDialog.firstText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loading dialog appears from doOnSubscribe, and the result handler then
                // performs the whole clear on the main thread.
                cacheDisposable = MusicUtils2.scanMusicAsync(context)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> showLoadingDialog(context, disposable))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> clearAllCache(context, result), e -> e.printStackTrace());
                // The confirm dialog is closed right after subscribing; from then on only the
                // loading dialog is visible.
                cacheDataDialog.dismiss();
            }
            public void showLoadingDialog(Context context,Disposable disposable) throws Exception {
                loadingDialog = TipDialog.createLoadingDialog(context, getString(R.string.cleaning));
                loadingDialog.show();
            }
            public void clearAllCache(Context context,Boolean result) throws  Exception{
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }

                // Runs after the loading dialog is gone and before any cache is touched, on the
                // main thread.
                JNIManager.waiteClientDisconnect();

                String newSize = MusicUtils2.getFolderSizeText(context, albumArtDir);
                cacheInfoItem.setinfo(newSize);
                // Clears Glide's in-memory images, then the CoverManager memory, disk and general
                // caches, then every file in the MediaInfoService cache directory.
                Glide.get(context).clearMemory();
                CoverManager.clearMemoryCache();
                CoverManager.clearDiskCache();
                CoverManager.clearCache();
                FileUtil.deleteFileInDir(MediaInfoService.getCacheDir());
                // Reset to the "off" entry, whose index depends on the option list
                int position = HiByFunctionTool.isDisableMobileData() ? 1 : 2;
                // Example: with mobile data disabled the list is [turn_on, turn_off] and 1 is
                // written; otherwise 2 is written.
                ShareprefenceTool.getInstance().setIntSharedPreference(NameString.AUTO_MATCH, position, AutoMatchingActivity.this);
                adapter.notifyDataSetChanged();
                // Comes last, so the reset mode is already stored when the app restarts.
                SydaVikApplication.restartApp();
            }
        });
        // Cancel closes the confirm dialog without starting any work.
        cacheDataDialog.secondText.setOnClickListener((view) -> dismissDialog(cacheDataDialog,view));
        cacheDataDialog.show();
    }
    public static void dismissDialog(CommonDialog cacheDataDialog,View view){
        cacheDataDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        // Disposing stops a pending scan from calling back into this activity's dialog and rows
        // after it is destroyed.
        if (cacheDisposable != null && !cacheDisposable.isDisposed()) {
            cacheDisposable.dispose();
            cacheDisposable = null;
        }
        super.onDestroy();
    }
}
