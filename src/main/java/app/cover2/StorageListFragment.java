/*
 * Lists the device's storage roots and opens the file explorer for the tapped one. updateDatas
 * asks ContentProvider for root paths asynchronously and merges them with the StorageUtils
 * external list. On TV and Harmony car builds it drops the internal entry, then swaps the result
 * into storages on the UI thread, where notifyStorageChanged redraws the adapter. Storage
 * broadcasts, SydaVik SD events, USB callbacks, resume and unhide lead to that refresh, and skin
 * changes only redraw. After a USB change, lastUpdateTime starts a window in which refreshTask
 * re-runs the refresh about once a second for UPDATE_INTERVAL milliseconds.
 */
package app.cover2;

import app.event.IndexedItem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalvira.music.Activity.Activity3.FileExplorerActivity;
import com.zalvira.music.R;
import com.zalvira.music.broadcast.SdCardBroadcast;
import com.zalvira.music.helpers.SdCardCallBack;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.contentprovider.IContentProviderRealize;
import com.zalvira.music.sydavik.medialist.MediaListManager;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.local.FileIoManager;
import com.zalvira.music.sydavik.mediaprovider.local.LocalMediaPath;
import com.zalvira.music.sydavik.meta.playlist.StorageModelInfo;
import com.zalvira.music.sydavik.meta.playlist.StorageUtils;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.StorageModel;
import com.zalvira.music.tools.ViewHolder;
import com.zalvira.music.ui.widgets.ArcView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skinsupport.SkinChangedEvent;

/**
 * Shows storage roots with capacity, free space and song count. It registers a SydaVik SD
 * listener, an SD broadcast receiver, an SdCardCallBack notification, an EventBus subscription and
 * the MediaPlayer USB callback. onDestroyView releases all of them.
 */
public class StorageListFragment extends Fragment implements SydaVik.OnSdCardListener, SdCardBroadcast.SdCardListener, SdCardCallBack.SdCardNotification {
    /**
     * Set in initUI, which onCreateView runs before any refresh can reach the adapter.
     */
    public ListView storageList;
    public StorageAdapter adapter;
    /**
     * Read by the adapter and the click handler. updateStorages replaces the whole reference,
     * while deletePath edits song counts inside it.
     */
    public List<StorageModel> storages = new ArrayList<>();

    public SdCardBroadcast sdCardReceiver;

    /**
     * Track count from MediaListManager, refreshed only while no scan runs; it starts at 0.
     */
    public int songCount;
    /**
     * Orientation last seen, compared in onConfigurationChanged to detect a real rotation.
     */
    public int orientation;
    /**
     * Icon resources handed to every StorageModel built in updateDatas.
     */
    public int[] storageIcons;
    public View emptyView;

    /**
     * Localised internal-memory name. It is the label given to provider entries and the text
     * hideInternalStorage matches, so it must be loaded before updateDatas runs.
     */
    public String internalLabel;
    /**
     * Host activity captured by loadInternalLabel. Both UI-thread hops go through it and are
     * skipped while it is null.
     */
    public Activity activity;
    /**
     * Time of the last USB-triggered refresh. It is 0 until the first one, so notifyStorageChanged
     * starts no polling before then.
     */
    public long lastUpdateTime;

    /**
     * Polling window after a USB change: 20 000 ms.
     */
    public static final long UPDATE_INTERVAL = 20*1000;

    /**
     * A single Runnable instance, so removeCallbacks cancels exactly what postDelayed queued.
     */
    public final Runnable refreshTask = () -> refreshStorages();

    public StorageListFragment() {
        storageIcons = new int[]{
                R.drawable.thumb_phone_memory,
                R.drawable.thumb_sd_card,
                R.drawable.thumb_usb
        };

    }

    /**
     * Keeps the previous songCount while a media scan is in progress, because the music list is
     * still being filled then.
     */
    private void updateSongCount() {
        if (ContentProvider.getInstance().getScanFile().isScan()) {
            return;
        }
        songCount = MediaListManager.getInstance().getAllMusic().size();
    }

    /**
     * Also sets activity, which updateDatas and notifyStorageChanged need for their UI-thread
     * calls.
     */
    private void loadInternalLabel() {
        activity = getActivity();
        internalLabel = activity.getResources().getString(R.string.internal_memory);
    }

    /**
     * Wraps updateDatas for the delayed task, so an exception from the provider or the views is
     * printed instead of escaping the main-thread handler.
     */
    private void refreshStorages() {
        try {
            updateDatas();
        } catch (Throwable e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

    /**
     * The isRegistered check makes repeated calls harmless, since EventBus throws when one
     * subscriber registers twice.
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void registerSdCardListener() {
        SydaVik.getInstance().addSDcardListener(this);
    }

    public final void initUI(View view) {
        storageList = view.findViewById(R.id.lv_storage_list);
        adapter = new StorageAdapter();
        storageList.setAdapter(adapter);
        storageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores a tap whose index is past the list, which can happen when storages was
                // replaced by a shorter list before the adapter redrew.
                if (storages.size() <= position) {
                    return;
                }

                openFileExplorer(storages.get(position));
            }
        });

        emptyView = view.findViewById(R.id.empty_view);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The listener and receiver are re-registered only when the orientation really changed.
        // onDestroyView later releases the current registrations.
        if (orientation != newConfig.orientation) {
            removeSdCardListener();
            unregisterSdCardReceiver();
            registerSdCardListener();
            registerSdCardReceiver(SydaVikApplication.getInstance());
            sdCardReceiver.setListener(this);
            orientation = newConfig.orientation;
        }
        super.onConfigurationChanged(newConfig);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout params are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.fragment_storage_list, null);
        // Order matters: initUI creates the adapter and empty view that notifyStorageChanged
        // updates, and loadInternalLabel sets activity and internalLabel before updateDatas uses
        // them.
        initUI(view);
        updateSongCount();
        loadInternalLabel();
        updateDatas();
        registerSdCardListener();
        registerSdCardReceiver(SydaVikApplication.getInstance());
        sdCardReceiver.setListener(this);
        SdCardCallBack.getInstance().setSdCardNotificationListener(this);

        // Stores the starting orientation, so only a later real change re-registers the listeners.
        orientation = activity.getResources().getConfiguration().orientation;
        registerEventBus();

        // A true flag schedules a refresh one second later and false refreshes at once. Either way
        // the 20 s polling window restarts.
        MediaPlayer.getInstance().setOnUsbListener((isAdd) -> {
            scheduleRefresh(isAdd);
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the USB listener and the queued refreshTask as well keeps callbacks from
        // reaching this fragment after its view is gone.
        removeSdCardListener();
        unregisterSdCardReceiver();
        unregisterEventBus();
        MediaPlayer.getInstance().setOnUsbListener(null);
        SydaVikApplication.getInstance().getMainHandler().removeCallbacks(refreshTask);
    }

    private void removeSdCardListener() {
        SydaVik.getInstance().removeSDcardListener(this);
    }

    private void hideInternalStorage(List<StorageModel> list) {
        // Walks backwards so a removal does not shift unvisited items. Example: labels [internal,
        // SD, internal] remove index 2, keep 1, then remove 0.
        if (Util.checkAppIsProductTV() || Util.checkIsHarmonyCar()) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (internalLabel.equals(list.get(i).mStorageName)) {
                    list.remove(i);
                }
            }
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SkinChangedEvent event) {
        // Only redraws the rows so the new skin applies; no storage query is made.
        notifyStorageChanged();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-queries storage each time the fragment is shown again; errors are printed.
        if (!hidden) {
            try {
                updateDatas();
            } catch (Throwable e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        if (hidden) {
            // Cancels pending polling while hidden. It restarts on the next USB change, or on a
            // notifyStorageChanged call inside the window.
            SydaVikApplication.getInstance().getMainHandler().removeCallbacks(refreshTask);
        }
    }

    private void updateDatas() {
        // The provider result is applied through runOnUiThread, so storages is only replaced on
        // the UI thread.
        ContentProvider.getInstance().getRootStoragePath(new IContentProviderRealize.RootStoragePathCallBack() {

            // Publishes a finished list and redraws. Since it goes through notifyStorageChanged,
            // it also re-arms polling inside the window.
            public final void updateStorages(List storageList) {
                storages = storageList;
                notifyStorageChanged();
            }

            @Override
            public void callback(List<MediaPath> storagePathList, List<Boolean> isRemovable, boolean isSdMounted) {
                List<StorageModel> list = new ArrayList<>();
                List<StorageModelInfo> rawList = StorageUtils.getExtarlStorageModleList(SydaVikApplication.getInstance());
                // A null path list yields only StorageUtils entries. isRemovable is read at the
                // same index, so it must be at least as long as storagePathList.
                if (storagePathList != null) {
                    for (int i = 0; i < storagePathList.size(); i++) {
                        StorageModel storageModel = new StorageModel(storagePathList.get(i), isRemovable.get(i), isSdMounted, internalLabel, storageIcons);
                        // Renames the provider entry to the StorageUtils name for the same path;
                        // if several match, the last one wins.
                        for (StorageModelInfo info : rawList) {
                            if (null != storageModel.mPath && storageModel.mPath.equals(info.getPath())) {
                                storageModel.mStorageName = info.getName();
                            }
                        }
                        list.add(storageModel);
                    }
                }

                // Appends each StorageUtils entry as removable, with its USB and SD flags, unless
                // list.contains already finds an equal model. Example: provider internal and SD
                // paths, plus StorageUtils SD and USB paths, give three entries with SD renamed.
                for (StorageModelInfo info : rawList) {
                    StorageModel storageModel = new StorageModel(new LocalMediaPath(info.getPath()), true, isSdMounted, info.getName(), storageIcons);
                    storageModel.setUSB(info.isUSB());
                    storageModel.setSD(info.isSD());
                    if (!list.contains(storageModel)) {
                        list.add(storageModel);
                    }
                }

                hideInternalStorage(list);
                // Reads activity once, so the null check and the call use the same reference.
                Activity currentActivity = activity;
                if (currentActivity != null) {
                    currentActivity.runOnUiThread(() -> updateStorages(list));
                }
            }
        });

        // TV and Harmony car builds hide the entry labelled as internal memory. The filter acts on
        // whatever storages holds when this line runs, and on each provider result.
        hideInternalStorage(storages);
        // Redraws at once with the current list, without waiting for the provider callback.
        notifyStorageChanged();
    }

    private void openFileExplorer(StorageModel modelInfo) {
        Intent intent = new Intent(getActivity(), FileExplorerActivity.class);
        getActivity().startActivity(intent);
        // Posted sticky after starting the activity, so FileExplorerActivity still receives the
        // chosen model when it subscribes later; EventBus keeps the last sticky event of each
        // type.
        EventBus.getDefault().postSticky(new IndexedItem(5, 26, modelInfo));
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Refreshes on every resume; failures are printed rather than thrown.
            updateDatas();
        } catch (Throwable e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

    /**
     * Restarts the polling window, then refreshes now (quick false) or one second later (quick
     * true).
     */
    public final void scheduleRefresh(boolean quick) {
        try {
            lastUpdateTime = System.currentTimeMillis();
            // Drops any queued refresh, so at most one is pending.
            SydaVikApplication.getInstance().getMainHandler().removeCallbacks(refreshTask);
            if (!quick) {
                updateDatas();
                return;
            }
            SydaVikApplication.getInstance().getMainHandler().postDelayed(refreshTask, 1000);
        } catch (Throwable e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

    /**
     * The empty view is shown only while the adapter has no rows.
     */
    public final void notifyListChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            if (emptyView != null) {
                emptyView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onStateChange(String arg0) {
        // File state is updated before the storage list is re-queried.
        FileIoManager.getInstance().updateAll();
        updateDatas();
    }

    @Override
    public void onStorageStateChanged(boolean mounted) {
        // On mount it redraws and broadcasts the remove action with its extra. On unmount it
        // broadcasts the update action, and only when storages holds exactly two entries.
        if (mounted) {
            if (storages != null) {
                notifyStorageChanged();

                Intent intent = new Intent();
                intent.putExtra("remove_sdcard_file", true);
                intent.setAction("com.zalvira.music.remove.sdcard.data");
                SydaVikApplication.getInstance().sendBroadcast(intent);
            }
        } else {
            if (storages != null) {
                if (storages.size() == 2) {
                    Intent intent = new Intent();
                    intent.putExtra("updata_sdcard_file", true);
                    intent.setAction("com.zalvira.music.update.sdcard.data");
                    SydaVikApplication.getInstance().sendBroadcast(intent);
                }
            }
        }
    }

    public void unregisterSdCardReceiver() {
        // Clearing the field makes a second call a no-op. It also stops unregisterReceiver from
        // throwing for a receiver that was already removed.
        if (sdCardReceiver != null) {
            SydaVikApplication.getInstance().unregisterReceiver(sdCardReceiver);
            sdCardReceiver = null;
        }
    }

    /**
     * The UI hop redraws; the part below keeps polling.
     */
    public final void notifyStorageChanged() {
        if (activity != null) {
            activity.runOnUiThread(() -> notifyListChanged());
        }

        // Keep polling for a while after a USB change so late-mounted storage shows up
        if (System.currentTimeMillis() - lastUpdateTime < UPDATE_INTERVAL) {
            // Removing first keeps a single pending task. Each refresh reposts it, giving a cycle
            // of about one second. Example: a USB change at t=0 refreshes near t=1, 2 and so on,
            // and the first call after t=20 s stops reposting.
            SydaVikApplication.getInstance().getMainHandler().removeCallbacks(refreshTask);
            SydaVikApplication.getInstance().getMainHandler().postDelayed(refreshTask, 1000);
        }

    }

    public class StorageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Guards against a null list from the provider callback.
            return storages != null ? storages.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return storages != null ? storages.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row gets the small-landscape layout or the default one. Reused rows keep
            // whichever layout they were first inflated with.
            if (convertView == null) {
                if (com.zalvira.music.tools.Util.checkIsUserLandScreenSmallLayout(SydaVikApplication.getInstance())) {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_cover2_list_item_land, null);
                } else {
                     convertView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_cover2_list_item, null);
                }

                if (Util.checkAppIsProductTV()) {
                    convertView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                v.setBackgroundResource(R.drawable.shape_itme_selected);
                            } else {
                                // The value is 0, and setBackgroundResource(0) clears the
                                // background.
                                v.setBackgroundResource(Color.argb(0,0,0,0));
                            }
                        }
                    });
                }
            }

            ImageView coverPositionIv = ViewHolder.get(convertView, R.id.cover_view);
            ArcView circleProgress = (ArcView) ViewHolder.get(convertView, R.id.storage_progress);
            TextView titleTv = ViewHolder.get(convertView, R.id.title_tv);
            TextView subTitleTv = ViewHolder.get(convertView, R.id.sub_title_tv);
            TextView sizeTv = ViewHolder.get(convertView, R.id.size_tv);
            TextView sizeFlagTv = ViewHolder.get(convertView, R.id.size_flag_tv);

            ImageView coverSignIv = ViewHolder.get(convertView, R.id.cover_sign_iv);
            SkinManager.getInstance().setSrc(coverSignIv, R.drawable.skin_theme_count1);

            StorageModel storageModel = storages.get(position);
            coverPositionIv.setImageResource(storageModel.mCoverResourceId);
            circleProgress.applyTheme(getActivity());
            circleProgress.setProgress((double) storageModel.mProgress);
            titleTv.setText(storageModel.mStorageName);
            // A count of -1 hides the song count and size flag; any other value, 0 included, shows
            // them.
            if (storageModel.mSongCount == -1) {
                subTitleTv.setVisibility(View.INVISIBLE);
                sizeFlagTv.setVisibility(View.INVISIBLE);
            } else {
                subTitleTv.setVisibility(View.VISIBLE);
                sizeFlagTv.setVisibility(View.VISIBLE);
                subTitleTv.setText(String.format(getResources().getString(R.string.song_count_format), storageModel.mSongCount));
            }


            String totalString = Formatter.formatFileSize(getActivity(), storageModel.mTotalSize);
            String freeString = Formatter.formatFileSize(getActivity(), storageModel.mFreeSize);
            // Only the first row saves its formatted free space under freeSize. commit writes
            // synchronously on every bind of that row.
            if (position == 0){
                SharedPreferences sp = getActivity().getSharedPreferences("configSize", Context.MODE_MULTI_PROCESS);
                sp.edit().putString("freeSize",freeString).commit();
            }
            // The format receives the total size first and the free size second.
            sizeTv.setText(String.format(getResources().getString(R.string.storage_free), totalString, freeString));

            return convertView;
        }
    }

    /**
     * Decrements the song count of the first entry whose path prefixes the file's path and whose
     * count is not -1. Example: /storage/sd/a.flac against /storage/emulated/0 and /storage/sd
     * decrements the second. The list is not redrawn here.
     */
    @Override
    public void deletePath(MediaFile mediaFile){
        for (int i =0; i < storages.size();i++){
            String path = storages.get(i).mPath;
            if (mediaFile.mediaPath().path().startsWith(path)){
                if (storages.get(i).mSongCount != -1){
                    storages.get(i).mSongCount--;
                    break;
                }
            }
        }
    }

    public void registerSdCardReceiver(Context context) {
        // Each call creates a new receiver, so callers unregister the previous one first, as
        // onConfigurationChanged does.
        sdCardReceiver = new SdCardBroadcast();
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        iFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        iFilter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
        iFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        iFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        iFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        iFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        // Media broadcasts carry a file URI, and a filter without a data scheme does not match
        // intents that have data.
        iFilter.addDataScheme("file");
        com.zalvira.music.sdk.Util.registerReceiver(SydaVikApplication.getInstance(), sdCardReceiver, iFilter);
    }
}
