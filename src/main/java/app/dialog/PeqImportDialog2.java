/*
 * Runs a flow for bringing an EQ parameter file into the app: a confirmation dialog, then a
 * save-path dialog, then DspFileSelectActivity, whose answer comes back as a local broadcast.
 * showImportDialog builds the first dialog once. Confirming registers an ImportReceiver and shows
 * the path dialog, and Start checks file permission before launching the picker.
 * startFilteredSelect skips both dialogs and launches the picker limited to one file type. The
 * receiver either reads the picked file and hands its text to the ImportCallback, or stores a
 * picked folder under eq_file_save_path; after either action it unregisters itself.
 */
package app.dialog;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.dsp.ui.FileSelectView;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zalvira.music.Activity.Activity3.DspFileSelectActivity;
import com.zalvira.music.R;
import com.zalvira.music.helpers.AcquirePermissionsHelper;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.smartlink.util.FileUtil;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.ToastTool;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class PeqImportDialog2 {
    public static final String TAG = "PEQImportDialog";

    /**
     * Used for dialogs, preferences, toasts and starting the picker activity.
     */
    public Context context;

    public CommonDialog dialog;
    /**
     * Optional; when null, a successfully read file is only logged.
     */
    public ImportCallback callback;

    /**
     * Non-null only while a picker answer is awaited.
     */
    public ImportReceiver receiver;

    public PeqImportDialog2(Context context) {
        this.context = context;
    }

    public CommonDialog getDialog() {
        return dialog;
    }

    public void setCallback(ImportCallback callback) {
        this.callback = callback;
    }

    /**
     * Unregisters any existing receiver first, so repeated confirmations or filtered selects never
     * leave two receivers handling the same broadcast.
     */
    public final void registerReceiver(Context context) {
        if (receiver != null) {
            unregisterReceiver();
        }
        receiver = new ImportReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(FileSelectView.CHANGE_PATH_TAG);
        filter.addAction(FileSelectView.PATH_SELECTED_ACTION);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    /**
     * Does nothing when no receiver is set. Clearing the field lets the broadcast handlers and
     * registerReceiver call this without tracking state.
     */
    public final void unregisterReceiver() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Builds the dialog only on the first call. Once dialog exists this does nothing, even when it
     * is hidden, so resumeDialog is the way to show it again.
     */
    public void showImportDialog() {
        if (dialog == null) {
            dialog = new CommonDialog(context, R.style.commonDialog, 99);
            dialog.inflateContent(R.layout.layout_export_file_parameter);
            dialog.setCanceledOnTouchOutside(true);

            View contentView = dialog.getCustomView();
            dialog.show();
            TextView tvOk = contentView.findViewById(R.id.export_all);
            TextView tverr = contentView.findViewById(R.id.export_vdp);
            // 确认后弹出保存路径设置对话框，取消则关闭对话框
            tvOk.setOnClickListener(this::onConfirmClicked);
            tverr.setOnClickListener(this::onCancelClicked);
        }
    }

    /**
     * The receiver is registered before the path dialog appears, so it is already listening when
     * the picker is launched later from Start.
     */
    public final void onConfirmClicked(View v) {
        dialog.dismiss();
        registerReceiver(context);
        showSavePathDialog(context);
    }

    public final void onCancelClicked(View v) {
        dialog.dismiss();
    }

    /**
     * Uses cancel rather than dismiss, which on Android also fires any cancel listener set on the
     * dialog.
     */
    public final void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    public String selectedPath = null;

    /**
     * Builds a new dialog on every call, unlike dialog. The message line shows getDefaultSavePath,
     * so it reflects any folder saved earlier through CHANGE_PATH_TAG.
     */
    public final void showSavePathDialog(Context context) {
        CommonDialog savePathDialog = new CommonDialog(context, R.style.commonDialog, 96);
        savePathDialog.setCanceledOnTouchOutside(true);
        savePathDialog.inflateContent(R.layout.file_select_view);

        // 设置对话框标题
        savePathDialog.titleView.setText(NameString.getResoucesString(context, R.string.eq_save_path_set));

        // 设置默认路径
        View view = savePathDialog.getCustomView();
        TextView three = view.findViewById(R.id.message);
        three.setText(getDefaultSavePath(this.context));

        // 设置按钮文本
        savePathDialog.firstText.setText(R.string.cancel);
        savePathDialog.secondText.setText(R.string.start);

        // 取消按钮
        savePathDialog.firstText.setOnClickListener(v -> dismissFromAction(savePathDialog, v));
        // 开始按钮
        savePathDialog.secondText.setOnClickListener(v -> onStartClicked(savePathDialog, v));

        savePathDialog.show();
    }

    /**
     * The path dialog is dismissed whether or not the permission check lets the picker open.
     */
    public final void onStartClicked(CommonDialog savePathDialog, View v) {
        // 打开文件选择对话框
        requestFilePermissionThenPick();
        savePathDialog.dismiss();
    }

    /**
     * Without file permission the user only sees a toast; nothing is launched and no permission is
     * requested here.
     */
    public final void requestFilePermissionThenPick() {
        if (!AcquirePermissionsHelper.hasFilePermission()) {
            ToastTool.showToast(context.getApplicationContext(),
                    context.getResources().getString(R.string.permission_host_tip));
            return;
        }
        openSavePathPicker();
    }

    /**
     * Options travel in a Bundle under select_file: size_limit is 10 * 2 * 1024 = 20480,
     * start_Path is the current save path and is_select_save_path is true.
     */
    public final void openSavePathPicker() {
        Intent intent = new Intent(context, DspFileSelectActivity.class);
        Bundle bundle = new Bundle();

        // This local shadows the selectedPath field, which is left unchanged.
        String selectedPath = getDefaultSavePath(this.context);
        bundle.putLong("size_limit", 10 * 2 * 1024L);
        bundle.putString("start_Path", selectedPath);
        bundle.putBoolean("is_select_save_path", true);
        intent.putExtra("select_file", bundle);
        this.context.startActivity(intent);
    }

    /**
     * Returns the stored eq_file_save_path preference, falling back to an EqFile folder inside the
     * public Downloads directory, written with a trailing separator such as <Downloads>/EqFile/.
     */
    public static String getDefaultSavePath(Context context) {
        String externalStoragePath = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + "EqFile" + File.separator;
        return ShareprefenceTool.getInstance().getStringShareprefence("eq_file_save_path", context, externalStoragePath);
    }

    /**
     * The receiver is registered before the picker starts so the picker's answer is caught.
     */
    public void startFilteredSelect(Context context, String ty) {
        registerReceiver(context);
        openTypedFilePicker(ty);
    }

    /**
     * Same bundle as openSavePathPicker, but with a one-element file_type list holding ty and no
     * is_select_save_path flag.
     */
    public final void openTypedFilePicker(String ty) {
        Intent intent = new Intent(this.context, DspFileSelectActivity.class);
        Bundle bundle = new Bundle();

        ArrayList<String> it = new ArrayList<>();
        it.add(ty);

        String selectedPath = getDefaultSavePath(this.context);
        bundle.putStringArrayList("file_type", it);
        bundle.putLong("size_limit", 10 * 2 * 1024L);
        bundle.putString("start_Path", selectedPath);
        intent.putExtra("select_file", bundle);
        this.context.startActivity(intent);
    }

    /**
     * Only reshows a dialog already built by showImportDialog; before that it does nothing.
     */
    public void resumeDialog() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * The intent must carry a Bundle under dspdata_path with a targetPath string. The whole file
     * is read into one string and passed with the File to the callback. A missing file and a
     * FileNotFoundException show the same peq_file_error toast.
     */
    public void handleReceivedFile(Intent intent, Context context) {
        Bundle bundle = intent.getBundleExtra("dspdata_path");
        String targetPath = bundle.getString("targetPath");
        Log.d(TAG, "onReceive: targetPath" + targetPath);

        File peqFile = new File(targetPath);
        if (peqFile.exists()) {
            try {
                String text = FileUtil.readFileTOString(peqFile);
                Log.d(TAG, "onReceive: string: " + text);
                if (callback != null) {
                    callback.onFileRead(peqFile, text);
                }
            } catch (FileNotFoundException e) {
                HibyMusicSdk.printStackTrace(e);
                ToastTool.showToast(context.getApplicationContext(), context.getResources().getString(R.string.peq_file_error));
            }
        } else {
            ToastTool.showToast(context.getApplicationContext(), context.getResources().getString(R.string.peq_file_error));
        }
    }

    /**
     * Inner class, so it reaches the outer instance's callback, context and receiver field.
     */
    public class ImportReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (FileSelectView.PATH_SELECTED_ACTION.equals(action)) {
                handleReceivedFile(intent, context);
                // Unregistering after one handled file means a second selection needs a fresh
                // registration.
                cleanupReceiver(PeqImportDialog2.this);

            } else if (FileSelectView.CHANGE_PATH_TAG.equals(action)) {
                // Stores the chosen folder under "eq_file_save_path".
                Bundle bundle = intent.getBundleExtra("dspdata_path");
                String targetPath = bundle.getString("targetPath");
                Log.e(TAG, "onReceive: " + targetPath);

                // Later getDefaultSavePath calls, and so the next path dialog and picker start,
                // return this folder.
                ShareprefenceTool.getInstance().setStringSharedPreference("eq_file_save_path", targetPath, getContext(PeqImportDialog2.this));

                String currentPath = getSelectedPath(PeqImportDialog2.this);

                cleanupReceiver(PeqImportDialog2.this);
            }
        }
    }

    /**
     * Builds a separate dialog with a single OK button. The message TextView gets 10dp of padding
     * converted to pixels and wraps over several lines.
     */
    public static void showMessageDialog(Context context, String title, String message) {
        CommonDialog dialog = new CommonDialog(context, R.style.commonDialog, 93);
        dialog.setCanceledOnTouchOutside(true);
        dialog.titleView.setText(title);

        TextView textView = new TextView(context);
        textView.setText(message);

        int padding = GetSize.dip2px(context, 10);
        textView.setPadding(padding, padding, padding, padding);
        textView.setSingleLine(false);
        textView.setTextSize(15);
        textView.setTextColor(Color.GRAY);

        dialog.addView(textView);
        dialog.firstText.setText(NameString.getResoucesString(context, R.string.ok));
        dialog.firstText.setOnClickListener(vic -> dismissFromListener(dialog, vic));

        dialog.show();
    }

    public static void dismissFromListener(CommonDialog dialog, View v) {
        dialog.dismiss();
    }

    public static void dismissFromAction(CommonDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * LocalBroadcastManager delivers broadcasts on the main thread, so onFileRead runs there with
     * the file's full text.
     */
    public interface ImportCallback {
        void onFileRead(File file, String content);
    }

    /**
     * These static helpers give ImportReceiver access to the outer instance's receiver, context
     * and selectedPath.
     */
    public static void cleanupReceiver(PeqImportDialog2 dialog) {
        dialog.unregisterReceiver();
    }

    public static Context getContext(PeqImportDialog2 dialog) {
        return dialog.context;
    }

    public static String getSelectedPath(PeqImportDialog2 dialog) {
        return dialog.selectedPath;
    }
}
