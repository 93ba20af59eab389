/*
 * Shows the device's storage roots, each with its name, cover icon and total and free size, and
 * opens a file explorer for the tapped root. updateDatas asks ContentProvider for the root paths
 * and builds one StorageModel per path. It names each model and sets its SD or USB flags by
 * matching it against StorageUtils' external list, sorts the models by sortValue, and on TV or
 * Harmony car builds drops the entry named rootName. The finished list is then swapped in on the
 * UI thread for StorageAdapter to draw. onCreate registers with SydaVik, a media broadcast
 * receiver, SdCardCallBack and EventBus, and onDestroy removes the SydaVik listener, the receiver
 * and the EventBus registration.
 */
package com.zalvira.music.Cayin;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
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

import com.zalvira.music.R;
import com.zalvira.music.Activity.Activity3.FileExplorerActivity;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.broadcast.SdCardBroadcast;
import com.zalvira.music.helpers.SdCardCallBack;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.contentprovider.IContentProviderRealize;
import com.zalvira.music.sydavik.medialist.MediaListManager;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.local.FileIoManager;
import com.zalvira.music.sydavik.meta.playlist.StorageModelInfo;
import com.zalvira.music.sydavik.meta.playlist.StorageUtils;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.StorageModel;
import com.zalvira.music.tools.ViewHolder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.event.IndexedItem;

/**
 * Lists the storage roots and reloads them on SD card events coming from SydaVik, a broadcast
 * receiver and SdCardCallBack.
 */
public class FileFloderActivity extends BaseActivity implements SydaVik.OnSdCardListener , SdCardBroadcast.SdCardListener,
        SdCardCallBack.SdCardNotification {

    public ListView listView;
    public TextView titleView;

    public StorageAdapter adapter;

    /**
     * Passed unchanged into every StorageModel built in updateDatas.
     */
    public int[] coverResourceIds = new int[]{R.drawable.sdcard_light,R.drawable.usb_light,R.drawable.internal_light};

    /**
     * Written only by updateSongCount.
     */
    public int songCount;
    /**
     * Replaced as a whole on the UI thread by updateDatas; the adapter reads this field directly,
     * so swapping it and then notifying redraws the list.
     */
    public List<StorageModel> storageModels = new ArrayList<>();
    /**
     * Set in initStatusBar and used in updateDatas both when building models and when filtering
     * out the root entry.
     */
    public String rootName;
    public SdCardBroadcast sdCardReceiver;

    /**
     * Sorts by descending sortValue: for values 3 and 1, o2 minus o1 gives 1 minus 3 = -2, so the
     * model with 3 comes first.
     */
    public Comparator<StorageModel> sortComparator = new Comparator<StorageModel>() {
        @Override
        public int compare(StorageModel o1, StorageModel o2) {
            return o2.sortValue - o1.sortValue;
        }
    };

    private void registerSdCardListener()
    {
        SydaVik.getInstance().addSDcardListener(this);
    }

    private void unregisterEventBus2()
    {
        // Unregisters only when registered, so calling this twice does nothing the second time.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void removeSdCardListener()
    {
        SydaVik.getInstance().removeSDcardListener(this);
    }

    private void initUI(){
        listView = (ListView) findViewById(R.id.activity_storage_list);
        titleView = (TextView) findViewById(R.id.base_text_title);

        titleView.setText(R.string.home_view_file_filder_list);
        findViewById(R.id.base_back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter = new StorageAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position beyond the current list is ignored, since the list may have been
                // replaced since the row was drawn.
                if(storageModels.size() <= position ){
                    return ;
                }

                StorageModel model = storageModels.get(position);
                openFileExplorer(model);
            }
        });
    }

    private void updateDatas(){
        ContentProvider.getInstance().getRootStoragePath(new IContentProviderRealize.RootStoragePathCallBack() {
            @Override
            public void callback(List<MediaPath> arrayList, List<Boolean> isArrays, boolean hasVolumeMediaStorePath) {

                // Models are built in a local list and only published at the end.
                List<StorageModel> models = new ArrayList<>();

                List<StorageModelInfo> mExtarlStorageModleList = StorageUtils.getExtarlStorageModleList(FileFloderActivity.this.getApplicationContext());

                // A null path list leaves the current storageModels as they are.
                if(arrayList == null){
                    return ;
                }

                for(int i=0;i<arrayList.size();i++){
                    // isArrays is read at the same index as arrayList, so it must be at least as
                    // long.
                    final StorageModel model = new StorageModel(arrayList.get(i),isArrays.get(i),
                            hasVolumeMediaStorePath,rootName,coverResourceIds);

                    // A model takes its name and flags from the external entry with an exactly
                    // equal path; SD entries get the localized sdcard_name, and if several entries
                    // match, the last one wins.
                    for(StorageModelInfo info : mExtarlStorageModleList){
                        if (model.mPath != null && model.mPath.equals(info.getPath())) {
                            if(info.isSD()) {
                                model.mStorageName = getActivityContext().getResources().getString(R.string.sdcard_name);
                            } else {
                                model.mStorageName = info.getName();
                            }
                            model.setSD(info.isSD());
                            model.setUSB(info.isUSB());
                        }
                    }
                    models.add(model);
                }
                // List.sort needs API 24; on older versions the models keep the order the callback
                // gave.
                if(android.os.Build.VERSION.SDK_INT >= 24) {
                    models.sort(sortComparator);
                }

                // 车机和电视不显示根目录
                if (Util.checkAppIsProductTV() || Util.checkIsHarmonyCar()) {
                    // Walks backwards so a removal does not shift entries not yet checked: with
                    // three models and a match at index 2, removing it leaves indices 0 and 1
                    // untouched.
                    for (int i = models.size() - 1; i >= 0; i--) {
                        String mStorageName = models.get(i).mStorageName;
                        // Calling equals on rootName lets a model with a null name pass without
                        // error.
                        if (rootName.equals(mStorageName)) {
                            models.remove(i);
                        }
                    }
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Swapping the reference on the UI thread means the adapter never reads a
                        // half-built list.
                        storageModels = models;
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    private void initStatusBar() {
        int valueOffset = 0;
        // An extra offset of 10 is used only when the status bar is translucent and the SDK is
        // below 23.
        if (isTranslucentStatusBar&&(Build.VERSION.SDK_INT<23)) {
            valueOffset = 10;
        }
        setStatusBarHeight(findViewById(R.id.activity_statable),valueOffset);

        // rootName is set here, before onCreate calls updateDatas, which needs it.
        rootName = getResources().getString(R.string.storage_external_cayin);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage);

        initStatusBar();
        initUI();
        updateDatas();
        registerSdCardListener();
        registerSdCardReceiver(this);
        // sdCardReceiver is created inside registerSdCardReceiver, so setListener must come after
        // that call.
        sdCardReceiver.setListener(this);
        SdCardCallBack.getInstance().setSdCardNotificationListener(this);
        registerEventBus2();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeSdCardListener();
        unregisterSdCardReceiver();
        unregisterEventBus2();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(skinsupport.SkinChangedEvent event) {
        adapter.notifyDataSetChanged();
        updateStatusBar(false);
    }

    @Override
    public void onStateChange(String state) {
        // FileIoManager is refreshed before the storage list is rebuilt.
        FileIoManager.getInstance().updateAll();
        updateDatas();
    }

    @Override
    public void onStorageStateChanged(boolean removed) {
        // On removal, the list is redrawn and a removal broadcast is sent; otherwise an update
        // broadcast is sent only when exactly two storage entries are listed.
        if(removed) {
            if(storageModels != null) {
                adapter.notifyDataSetChanged();
                Intent broadIntent = new Intent();
                broadIntent.putExtra("remove_sdcard_file", true);
                broadIntent.setAction("com.zalvira.music.remove.sdcard.data");
                getActivityContext().sendBroadcast(broadIntent);
            }
        } else {
            if(storageModels != null && storageModels.size() == 2) {
                Intent broadIntent = new Intent();
                broadIntent.putExtra("updata_sdcard_file", true);
                broadIntent.setAction("com.zalvira.music.update.sdcard.data");
                getActivityContext().sendBroadcast(broadIntent);
            }
        }
    }

    public class StorageAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // A null list counts as empty.
            return storageModels != null? storageModels.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return storageModels != null? storageModels.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null){
                // Rows are inflated once and reused through convertView; ViewHolder.get looks up
                // the child views.
                convertView = LayoutInflater.from(getActivityContext()).inflate(R.layout.item_activity_storage,null);
            }

            ImageView coverImageView = (ImageView) ViewHolder.get(convertView,R.id.activity_item_cover_image);
            TextView nameTextView = (TextView) ViewHolder.get(convertView,R.id.activity_item_name_text);
            TextView songCountView = (TextView) ViewHolder.get(convertView,R.id.activity_item_song_count);

            // Reads the shared list directly, so it must not be replaced off the UI thread.
            StorageModel model = storageModels.get(position);

            coverImageView.setImageResource(model.mCoverResourceId);
            SkinManager.getInstance().setImageColor(coverImageView, R.color.theme_icon_color);
            nameTextView.setText(model.mStorageName);
            String totalSize = Formatter.formatFileSize(getActivityContext(), model.mTotalSize);
            String freeSize = Formatter.formatFileSize(getActivityContext(), model.mFreeSize);

            // Only the first row, the highest sortValue after sorting on API 24 and up, stores its
            // formatted free size under "freeSize" in the "configSize" preferences; commit writes
            // synchronously while the row is drawn.
            if (position == 0) {
                SharedPreferences sharedPreferencesfreesize = getActivityContext().getSharedPreferences("configSize", MODE_MULTI_PROCESS);
                SharedPreferences.Editor setfreeSize = sharedPreferencesfreesize.edit();
                setfreeSize.putString("freeSize", freeSize);
                setfreeSize.commit();
            }
            // The size text is formatted with total first and free second.
            songCountView.setText(String.format(getResources().getString(R.string.activity2_list_item_size), totalSize, freeSize));
            return convertView;
        }
    }

    public final void openFileExplorer(StorageModel storageModel) {
        Intent intent = new Intent(getActivityContext(), FileExplorerActivity.class);
        getActivityContext().startActivity(intent);

        // Posted sticky after startActivity, so the explorer still receives the item if it
        // subscribes after the post.
        EventBus.getDefault().postSticky(new IndexedItem(5,
                26,storageModel));
    }

    public final Context getActivityContext(){return  this;}

    public final void updateSongCount(){
        // While a scan is running the previous count is kept.
        if(ContentProvider.getInstance().getScanFile().isScan()){
            return ;
        }

        songCount = MediaListManager.getInstance().getAllMusic().size();
    }

    public final void registerEventBus2() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void registerSdCardReceiver(Context context){
        sdCardReceiver = new SdCardBroadcast();
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        intentFilter.addAction("android.intent.action.MEDIA_EJECT");
        intentFilter.addAction("android.intent.action.MEDIA_BAD_REMOVAL");
        intentFilter.addAction("android.intent.action.MEDIA_REMOVED");
        // The media intents carry file URIs, so without the file scheme the filter would not match
        // them.
        intentFilter.addDataScheme("file");
        com.zalvira.music.sdk.Util.registerReceiver(this, sdCardReceiver,intentFilter);
        System.out.println("mBroadcastReceiver ... success");
    }

    public void unregisterSdCardReceiver() {
        if(sdCardReceiver != null) {
            // Nulling the field makes a second unregister a no-op.
            unregisterReceiver(sdCardReceiver);
            sdCardReceiver = null;
        }
    }

    @Override
    public void deletePath(MediaFile mediaFile) {
        // Decrements the song count of the first storage whose path is a prefix of the file path,
        // skipping counts of -1: a file under /storage/sd matches a model with path /storage/sd.
        for( int i=0;i< storageModels.size();i++ ) {
            String mPath = storageModels.get(i).mPath;
            if( mediaFile.mediaPath().path().startsWith(mPath) && storageModels.get(i).mSongCount != -1 ) {
                storageModels.get(i).mSongCount--;
                break;
            }
        }
    }
}
