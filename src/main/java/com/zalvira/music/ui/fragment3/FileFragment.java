/*
 * Lists the device's storage volumes, each row with an icon, a usage arc, a song count and total
 * and free size, and reacts to media mount changes. onCreateView builds the list and adapter,
 * reads the host context, fills storageList through the root-path callback and then registers the
 * hooks. The context must be read before the list refresh and the receiver registration, because
 * both use it. Storage state changes rebuild the list, and adapter refresh events from the event
 * bus redraw it. Mount changes are passed on as app broadcasts, while deletePath adjusts
 * per-volume song counts in the same shared storageList.
 */
package com.zalvira.music.ui.fragment3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvira.music.Activity.Activity3.FileExplorerActivity;
import com.zalvira.music.R;
import com.zalvira.music.broadcast.SdCardBroadcast;
import com.zalvira.music.helpers.SdCardCallBack;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.medialist.MediaListManager;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.local.FileIoManager;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.StorageModel;
import com.zalvira.music.tools.ViewHolder;
import com.zalvira.music.ui.widgets.ArcView;

import app.player.core.events.AdapterRefreshEvent;
import app.player.core.ui.fragment.RootStoragePathCallback;
import app.player.core.ui.fragment.StorageFocusChangeListener;
import app.player.core.ui.fragment.StorageItemClickListener;
import app.event.IndexedItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Storage list screen. Registers three SD-card hooks in onCreateView (player listener, broadcast
 * receiver, SdCardCallBack), removes the first two in onDestroyView and registers them anew on
 * rotation.
 */
public class FileFragment extends Fragment implements SydaVik.OnSdCardListener, SdCardBroadcast.SdCardReceiverListener, SdCardCallBack.SdCardNotification {

    private Activity activity;
    private Context context;
    /**
     * StorageAdapter reads this list directly on every redraw, so edits show only after
     * notifyDataSetChanged.
     */
    List<StorageModel> storageList = new ArrayList<>();
    private String externalStorageName;

    private StorageAdapter adapter;
    /**
     * Size of the whole music list as of the last call made outside a scan; during a scan the
     * earlier value is kept.
     */
    private int totalSongCount;
    private int[] coverResIds = {R.drawable.list_folder_ic_memory,
            R.drawable.list_folder_ic_tfcard,
            R.drawable.list_folder_usb_disk};
    private ListView listView;
    /**
     * Orientation last applied; onConfigurationChanged compares against it so the hooks are redone
     * only on a real rotation and not on other configuration changes.
     */
    private int orientation;
    /**
     * Null whenever no receiver is registered; unregisterSdCardReceiver relies on this, so calling
     * it twice unregisters only once.
     */
    private SdCardBroadcast sdCardReceiver;

    private void updateSongCount() {
        // the song count is not refreshed while a scan is running
        if (ContentProvider.getInstance().getScanFile().isScan()) {
            return;
        }

        totalSongCount = MediaListManager.getInstance().getAllMusic().size();
    }


    /**
     * The stored context is used later by the adapter, the receiver registration and the
     * broadcasts, so this must run before any of them.
     */
    private void initStorageContext() {
        activity = getActivity();
        context = activity;
        externalStorageName = context.getResources().getString(R.string.storage_external);
    }


    private void registerEventBus() {
        // Guarded because EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void addSdCardListener() {
        SydaVik.getInstance().addSDcardListener(this);
    }


    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void removeSdCardListener() {
        SydaVik.getInstance().removeSDcardListener(this);
    }

    /**
     * Asks the content provider for the root storage paths, handing it a callback bound to this
     * fragment.
     */
    private void refreshStorageList() {

        ContentProvider.getInstance().getRootStoragePath(new RootStoragePathCallback(this));
        // On TV and car builds, any entry named with the external storage label is taken out of
        // the list after the request.
        if (Util.checkAppIsProductTV() || Util.checkIsHarmonyCar()) {
            for (int i = 0; i < storageList.size(); i++) {
                String storageItem = storageList.get(i).mStorageName;
                if (externalStorageName.equals(storageItem)) {
                    storageList.remove(i);
                }

            }
        }

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The activity may handle a rotation itself, so the view is not recreated. Dropping the
        // listener and receiver and registering them again keeps registrations from piling up.
        if (orientation != newConfig.orientation) {
            removeSdCardListener();
            unregisterSdCardReceiver();
            // Hooks come back only while the fragment has a view; with no view both stay removed
            // and the stored orientation is left unchanged.
            if (getView() != null) {
                addSdCardListener();
                registerSdCardReceiver(context);
                sdCardReceiver.setSdCardListener(this);
                orientation = newConfig.orientation;
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.fragment_file_layout_3, null);
        initUI(convertView);
        updateSongCount();
        // Has to precede refreshStorageList, which compares names against externalStorageName, and
        // registerSdCardReceiver, which registers on the stored context.
        initStorageContext();
        //get model data
        refreshStorageList();
        addSdCardListener();
        registerSdCardReceiver(context);
        // registerSdCardReceiver creates a new receiver object each time, so the listener must be
        // attached again after every registration.
        sdCardReceiver.setSdCardListener(this);
        SdCardCallBack.getInstance().setSdCardNotificationListener(this);
        orientation = activity.getResources().getConfiguration().orientation;
        registerEventBus();//注册eventbus
        return convertView;
    }

    @Override
    public void onDestroyView() {
        // Takes down the hooks added in onCreateView, so a recreated view registers them afresh
        // without doubling them.
        super.onDestroyView();
        removeSdCardListener();
        unregisterSdCardReceiver();
        unregisterEventBus();//反注册EventBus
    }

    private void initUI(View convertView) {

        listView = (ListView) convertView.findViewById(R.id.listview);
        adapter = new StorageAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new StorageItemClickListener(this));


    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AdapterRefreshEvent event) {
        // Runs on the main thread, so the list can be redrawn straight from the event.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStateChange(String str) {
        // Rescans file state before the list is rebuilt, so the rebuilt entries see the new state.
        FileIoManager.getInstance().updateAll();
        refreshStorageList();
    }

    @Override
    public void onSdCardChanged(boolean isMounted) {
        // On mount the rows are redrawn and a broadcast carrying a true remove flag is sent to the
        // app.
        if (isMounted) {
            if (storageList != null) {
                adapter.notifyDataSetChanged();

                Intent intent = new Intent();
                intent.putExtra("remove_sdcard_file", true);
                intent.setAction("com.zalvira.music.remove.sdcard.data");
                context.sendBroadcast(intent);


            }

        } else {
            // On unmount the update broadcast is sent only when the list holds exactly two
            // entries.
            if (storageList != null && storageList.size() == 2) {

                Intent intent = new Intent();
                intent.putExtra("updata_sdcard_file", true);
                intent.setAction("com.zalvira.music.update.sdcard.data");
                context.sendBroadcast(intent);
            }
        }

    }

    /**
     * Safe to repeat: once the field is null, later calls do nothing.
     */
    public void unregisterSdCardReceiver() {
        if (sdCardReceiver != null) {
            context.unregisterReceiver(sdCardReceiver);
            sdCardReceiver = null;
        }
    }

    /**
     * Listens for mount, unmount, eject, removal and scanner start and finish; media intents carry
     * a file: URI, so the data scheme is needed or none of them would match.
     */
    public void registerSdCardReceiver(Context context) {
        sdCardReceiver = new SdCardBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addDataScheme("file");

        // Registration uses the field set by initStorageContext, not the parameter, so that field
        // must already be set.
        this.context.registerReceiver(sdCardReceiver, filter);

        System.out.println("mBroadcastReceiver ... success");
    }

    @Override
    public void deletePath(MediaFile mediaFile) {
        // Decrements the first volume whose path is a prefix of the file path and whose count is
        // shown; e.g. a file under /storage/sd turns that volume's count 10 into 9, while a count
        // of -1 stays untouched. The adapter is not notified here.
        for (int i = 0; i < storageList.size(); i++) {
            String storagePath = storageList.get(i).mPath;
            if (mediaFile.mediaPath().path().startsWith(storagePath) && storageList.get(i).mSongCount != -1) {
                storageList.get(i).mSongCount--;
                break;
            }

        }
    }

    /**
     * Row views for storageList; getCount and getItem treat a null list as empty.
     */
    public class StorageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return (storageList != null ? storageList.size() : 0);
        }

        @Override
        public Object getItem(int position) {
            return (storageList != null ? storageList.get(position) : null);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // The layout variant is chosen only when a row is first inflated; recycled rows keep
            // the variant they were created with.
            if (convertView == null) {
                if (com.zalvira.music.tools.Util.checkIsUserLandScreenSmallLayout(context)) {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_storage_small_layout, null);
                } else {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_storage_layout, null);
                }
                if (Util.checkAppIsProductTV()) {
                    convertView.setOnFocusChangeListener(new StorageFocusChangeListener(this));
                }
            }

            ImageView imgv_cover = ViewHolder.get(convertView, R.id.imgv_storage_cover);
            ArcView arcView = ViewHolder.get(convertView, R.id.arcview_storage_size);
            TextView tv_storage_name = ViewHolder.get(convertView, R.id.tv_storage_name);
            TextView tv_song_count = ViewHolder.get(convertView, R.id.tv_song_count);
            TextView tv_storage_size = ViewHolder.get(convertView, R.id.tv_storage_size);
            TextView tv_division = ViewHolder.get(convertView, R.id.tv_division);

            StorageModel storageModel = storageList.get(position);
            imgv_cover.setImageResource(storageModel.mCoverResourceId);
            arcView.init(getActivity());
            arcView.setProgress(storageModel.mProgress);
            tv_storage_name.setText(storageModel.mStorageName);
            // A count of -1 hides both the count and its divider, while leaving their space in the
            // row.
            if (storageModel.mSongCount == -1) {
                tv_song_count.setVisibility(View.INVISIBLE);
                tv_division.setVisibility(View.INVISIBLE);
            } else {
                tv_song_count.setVisibility(View.VISIBLE);
                tv_division.setVisibility(View.VISIBLE);
                String countString = getResources().getString(R.string.total_);
                tv_song_count.setText(String.format(countString, storageModel.mSongCount));
            }

            String totalSizearg = Formatter.formatFileSize(getActivity(), storageModel.mTotalSize);
            String freeSizearg = Formatter.formatFileSize(getActivity(), storageModel.mFreeSize);
            //save internal storage,free size
            if (position == 0) {
                SharedPreferences pfs = getActivity().getSharedPreferences("configSize",
                        Context.MODE_MULTI_PROCESS);
                Editor editor = pfs.edit();
                editor.putString("freeSize", freeSizearg).commit();
            }
            String sizeText = getResources().getString(R.string.storage_size);
            tv_storage_size.setText(String.format(sizeText, totalSizearg, freeSizearg));

            return convertView;
        }
    }

    /**
     * Opens the file explorer and posts the chosen volume as a sticky event, so a subscriber that
     * registers after the activity starts still receives it.
     */
    private void startExplorer(StorageModel model) {


        Intent intent = new Intent(getActivity(), FileExplorerActivity.class);
        getActivity().startActivity(intent);

        EventBus.getDefault().postSticky(new IndexedItem(5, 26, model));


    }
}
