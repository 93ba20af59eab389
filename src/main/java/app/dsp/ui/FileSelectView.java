/*
 * Shows a file-path DSP setting as a clickable row and lets the user pick a new file in a separate
 * activity. The constructor reads the stored path through DspUtil, fills the row, points both text
 * views at openFileSelector and registers a local broadcast receiver. openFileSelector records
 * this instance as the requester in a static field before it starts the picker. When a
 * PATH_SELECTED_ACTION broadcast arrives, only the receiver of the recorded instance consumes it:
 * it clears the requester and calls savePath, which shows the path and stores it.
 * unregisterReceiver undoes the registration made at construction.
 */
package app.dsp.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import dsp.DspSetting;
import dsp.FileSelDspView;
import com.zalvira.music.Activity.Activity3.DspFileSelectActivity;
import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.util.DspUtil;

import java.io.UnsupportedEncodingException;

public class FileSelectView extends DspBaseView {

    public final View view;
    public Context context;
    public TextView titleView;
    public TextView pathView;
    public int dspId;
    /**
     * Action that registerReceiver filters for and that PathReceiver checks again before acting.
     */
    public static String PATH_SELECTED_ACTION = "path_has_select_finsh_in_FileSelectView";
    public static String CHANGE_PATH_TAG = "FileSelectView_for_change_path";
    public static final String VIEW_TAG = "FileSelectView";
    public String pluginDir = null;
    public DspSetting setting;
    public PathReceiver receiver;
    /**
     * Counter that gives each instance a distinct instanceId. sRequesterId holds the id of the
     * instance that last opened the picker, or -1 while none is waiting. Every registered view
     * receives each broadcast, but only the requester acts on it.
     */
    private static int sNextInstanceId = 0;
    private static int sRequesterId = -1;
    /**
     * Taken from the counter at construction; for example, the third view created gets 2.
     */
    private final int instanceId = sNextInstanceId++;

    public FileSelectView(Context context, DspSetting setting, int dspId) {
        this.context = context;
        this.dspId = dspId;
        this.setting = setting;
        this.pluginDir = this.context.getFilesDir().getAbsolutePath() + "/Plugins/";
        this.view = View.inflate(context, R.layout.view_dsp_title_and_button, null);
        this.titleView = view.findViewById(R.id.dsp_item_title);
        this.pathView = view.findViewById(R.id.dsp_item_content);
        // The stored path for this setting key under dspId; showPath ignores it when it is empty.
        String path = DspUtil.getInstance().GetDspInfo(dspId, setting.getKey());
        showPath(path);
        bindClickListeners();
        registerReceiver(context);
    }

    @Override
    public void setPathValue(String path) {
        super.setPathValue(path);
    }

    /**
     * Removes the receiver from the local broadcast manager; does nothing if no receiver was ever
     * created.
     */
    public void unregisterReceiver() {
        if (receiver != null) {
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
    }

    public View getView() {
        return this.view;
    }

    /**
     * Creates the receiver only on the first call, then registers it for PATH_SELECTED_ACTION with
     * the local broadcast manager of the given context.
     */
    public final void registerReceiver(Context context) {
        if (receiver == null) {
            receiver = new FileSelectView.PathReceiver();
        }
        IntentFilter intentFilter = new IntentFilter(PATH_SELECTED_ACTION);        //创建意图过滤器
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);   //注册本地广播监听器
    }

    /**
     * Both the title and the path text open the picker.
     */
    public final void bindClickListeners() {
        this.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFileSelector();
            }
        });
        this.pathView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFileSelector();
            }
        });
    }

    /**
     * Updates the row first, then persists only a non-empty path, passing its character count as
     * the length.
     */
    public void savePath(String path) {
        showPath(path);
        if (!TextUtils.isEmpty(path)) {
            try {
                // Naming the UTF-8 charset explicitly forces the checked exception to be caught,
                // even though Java always supports UTF-8.
                String utf8Path = new String(path.getBytes("utf-8"), "utf-8");
                DspUtil.getInstance().SetDspInfo(dspId, setting.getKey(), utf8Path, utf8Path.length());
            } catch (UnsupportedEncodingException e) {
                HibyMusicSdk.printStackTrace(e);
            }

        }
    }

    /**
     * The setting is cast to FileSelDspView, so any other setting type throws ClassCastException
     * here. The allowed file types and the size limit travel in a bundle under "select_file".
     */
    public final void openFileSelector() {
        Intent intent = new Intent(context, DspFileSelectActivity.class);
        Bundle typeBundle = new Bundle();
        typeBundle.putStringArrayList("file_type", ((FileSelDspView) setting).getFileTypes());
        typeBundle.putLong("size_limit", ((FileSelDspView) setting).getSizeLimit());
        intent.putExtra("select_file", typeBundle);
        // Marks this view as the waiting requester before the activity starts, so the later
        // broadcast is routed here.
        sRequesterId = instanceId;
        this.context.startActivity(intent);
    }

    /**
     * An empty or null path leaves the row untouched. A non-empty path replaces the title text and
     * makes the path view visible.
     */
    public final void showPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            if (this.titleView == null || this.pathView == null) {
                return;
            }
            this.titleView.setText(path);
            this.pathView.setVisibility(View.VISIBLE);
        }
    }

    //创建一个广播接收器
    public class PathReceiver extends BroadcastReceiver {
        /**
         * Acts only when the action matches and this instance is the recorded requester, so other
         * FileSelectView instances ignore the same broadcast.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            //1.拿到接收的广播对应的action
            String action = intent.getAction();
            if (PATH_SELECTED_ACTION.equals(action) && sRequesterId == instanceId) {
                // Cleared before saving, so a repeated broadcast is not applied a second time.
                sRequesterId = -1;
                //拿到打包好的数据
                Bundle bundle = intent.getBundleExtra("dspdata_path");
                // The broadcast must carry a "dspdata_path" bundle that holds a "targetPath"
                // string.
                String targetPath = bundle.getString("targetPath");
                savePath(targetPath);
            }
        }
    }
}
