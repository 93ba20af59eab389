/*
 * Drives a chain of dialogs for naming, saving and importing PEQ settings files, while the actual
 * file work goes to the SettingsManager callback. showMainDialog offers two routes: open a
 * save-location dialog and then enter a name, or enter a name directly. Name dialogs replace the
 * shared dialog field, and Back rebuilds the main dialog. Folder and file choices happen in
 * DspFileSelectActivity and come back as local broadcasts, so registerReceiver has to run before
 * that activity starts. The receiver unregisters itself after handling one of its two actions.
 * Save locations persist in the peq_file_save_path preference and are read back through
 * loadSavePath.
 */
package app.dialog;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.dsp.ui.FileSelectView;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvira.music.Activity.Activity3.DspFileSelectActivity;
import com.zalvira.music.R;
import com.zalvira.music.helpers.AcquirePermissionsHelper;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.smartlink.util.FileUtil;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.ToastTool;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class PeqImportDialog {
    public static final String TAG = "PEQImportDialog";
    public CommonDialog dialog;
    public Context context;
    public SettingsManager manager;
    public PeqFileReceiver receiver;
    /**
     * Name kept when the user asks to save settings to a file. When a new save folder arrives by
     * broadcast, the mixer setting is saved under this name.
     */
    public String pendingPath = null;

    public PeqImportDialog(Context context) {
        this.context = context;
    }

    /**
     * One-shot receiver: each handled action ends by unregistering. A later broadcast reaches this
     * instance only after registerReceiver runs again.
     */
    public class PeqFileReceiver extends BroadcastReceiver {
        public void onReceive(Context receiverContext, Intent intent) {
            String action = intent.getAction();
            if (FileSelectView.PATH_SELECTED_ACTION.equals(action)) {
                importPeqFile(intent, receiverContext);
                unregisterReceiver();
            } else if (FileSelectView.CHANGE_PATH_TAG.equals(action)) {
                // The chosen folder is stored as the save path before the pending save runs, so
                // saveMixerSetting, which rereads the path through loadSavePath, writes into the
                // new folder.
                String data = intent.getBundleExtra("dspdata_path").getString("targetPath");
                Log.e(TAG, "onReceive: " + data);
                ShareprefenceTool.getInstance().setStringSharedPreference("peq_file_save_path", data, PeqImportDialog.this.context);
                if (PeqImportDialog.this.pendingPath != null) {
                    PeqImportDialog peqImportDialog = PeqImportDialog.this;
                    peqImportDialog.saveMixerSetting(peqImportDialog.pendingPath);
                }
                unregisterReceiver();
            }
        }
    }

    public final void unregisterReceiver() {
        // The null check makes repeated calls harmless. Clearing the field lets the next
        // registerReceiver start from a clean state.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public CommonDialog getDialog() {
        return dialog;
    }

    public void showMainDialog() {
        // Builds and shows the dialog only when the field is empty. If a name dialog currently
        // occupies the field, this does nothing, which is why onBackClick nulls the field first.
        if (dialog == null) {
            dialog = new CommonDialog(context, R.style.common_dialog_style, 99);
            dialog.inflateContent(R.layout.peq_import_dialog);
            dialog.setCanceledOnTouchOutside(true);
            manager = SettingsManager.getInstance();
            View customView = dialog.getCustomView();
            dialog.show();
            View renameView = customView.findViewById(R.id.rename);
            ((TextView) customView.findViewById(R.id.save_to_file)).setOnClickListener(view -> onCancelClick());
            renameView.setOnClickListener(view -> onRenameClick());
        }
    }

    public final void onCancelClick() {
        dialog.dismiss();
        // Registered before the location dialog appears, so a folder picked from it is delivered
        // to this instance.
        registerReceiver(context);
        showNewDialog(context);
    }

    public final void onRenameClick() {
        dialog.dismiss();
        showNameDialog(false);
    }

    public void showNameDialog(boolean isImport) {
        // Overwrites the shared dialog field, so later dismiss and back actions apply to this name
        // dialog, not the main one.
        dialog = new CommonDialog(context, R.style.common_dialog_style, 99);
        dialog.inflateContent(R.layout.settings_name_detailed_dialog);
        View customView = dialog.getCustomView();
        dialog.show();
        View ensureView = customView.findViewById(R.id.ensure);
        View cancelView = customView.findViewById(R.id.cancel);
        EditText editText = (EditText) customView.findViewById(R.id.settings_name);
        ensureView.setOnClickListener(view -> onNameEntered(editText, isImport));
        cancelView.setOnClickListener(view -> onBackClick());
    }

    public final void onNameEntered(EditText editText, boolean isImport) {
        String name = editText.getText().toString();
        // Empty input shows a toast and keeps the dialog open. In import mode, the mixer setting
        // is saved to a file named after the input and the dialog closes. Otherwise saveSettings
        // closes it only if the callback accepts the name.
        if (name.length() <= 0) {
            ToastTool.showToast(context.getApplicationContext(), context.getResources().getString(R.string.empty_name));
        } else if (isImport) {
            saveMixerSetting(name);
            dialog.dismiss();
        } else {
            saveSettings(name);
        }
    }

    public final void onBackClick() {
        dialog.dismiss();
        dialog = null;
        showMainDialog();
    }

    public void showNameDialogWithCheckbox() {
        dialog = new CommonDialog(context, R.style.common_dialog_style, 99);
        dialog.inflateContent(R.layout.settings_name_dialog);
        View customView = dialog.getCustomView();
        dialog.show();
        View ensureView = customView.findViewById(R.id.ensure);
        View cancelView = customView.findViewById(R.id.cancel);
        EditText editText = (EditText) customView.findViewById(R.id.settings_name);
        customView.findViewById(R.id.recommend_text).setVisibility(View.GONE);
        CheckBox checkBox = (CheckBox) customView.findViewById(R.id.isds_settings);
        SkinManager.getInstance().setCheckBoxLeftDrawable(checkBox, R.drawable.select_green_blue_yellow);
        editText.requestFocus();
        ensureView.setOnClickListener(view -> onSaveNameClicked(editText, checkBox));
        cancelView.setOnClickListener(view -> onBackClick());
    }

    public final void onSaveNameClicked(EditText editText, CheckBox checkBox) {
        String name = editText.getText().toString();
        if (name.length() <= 0) {
            ToastTool.showToast(context.getApplicationContext(), context.getResources().getString(R.string.empty_name));
        } else if (checkBox.isChecked()) {
            pendingPath = name;
            registerReceiver(context);
            showSaveDialog(context, pendingPath);
            saveSettings(name);
            dialog.dismiss();
        } else {
            saveSettings(name);
        }
    }

    public final void saveSettings(String name) {
        // The manager is fetched lazily because this can be reached before showMainDialog has
        // assigned it.
        if (manager == null) {
            manager = SettingsManager.getInstance();
        }
        SettingsManager.SettingsCallback callback = manager.getCallback();
        // A missing callback or a false result leaves the dialog open.
        if (callback != null && callback.newSettings(true, name)) {
            dialog.dismiss();
        }
    }

    public void showDialog() {
        Dialog currentDialog = dialog;
        if (currentDialog != null && !currentDialog.isShowing()) {
            dialog.show();
        }
    }

    public final void dismissDialog() {
        Dialog currentDialog = dialog;
        if (currentDialog != null && currentDialog.isShowing()) {
            dialog.cancel();
        }
    }

    /**
     * OK saves the file at the stored path straight away. The other button opens the folder
     * picker, and its CHANGE_PATH_TAG broadcast later saves under pendingPath.
     */
    public final void showSaveDialog(Context dialogContext, String name) {
        CommonDialog commonDialog = new CommonDialog(dialogContext, R.style.common_dialog_style, 96);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.inflateContent(R.layout.settings_save_dialog);
        commonDialog.titleView.setText(NameString.getResoucesString(dialogContext, R.string.save_settings));
        manager = SettingsManager.getInstance();
        ((TextView) commonDialog.getCustomView().findViewById(R.id.path)).setText(loadSavePath(context));
        commonDialog.firstText.setText(R.string.ok);
        commonDialog.secondText.setText(R.string.select_path);
        commonDialog.firstText.setOnClickListener(view -> onConfirmSave(name, commonDialog));
        commonDialog.secondText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PeqImportDialog.this.requestSavePathSelection();
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
    }

    /**
     * The default is the public Downloads directory plus PeqFile, with a trailing separator. It is
     * returned only when no path has been stored in the preference.
     */
    public static String loadSavePath(Context ctx) {
        StringBuilder sb = new StringBuilder();
        sb.append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath());
        String separator = File.separator;
        sb.append(separator);
        sb.append("PeqFile");
        sb.append(separator);
        return ShareprefenceTool.getInstance().getStringShareprefence("peq_file_save_path", ctx, sb.toString());
    }

    public final void onConfirmSave(String name, CommonDialog commonDialog) {
        saveMixerSetting(name);
        commonDialog.dismiss();
    }

    /**
     * Same layout as showSaveDialog, but OK asks for a file name first instead of saving at once.
     */
    public final void showNewDialog(Context dialogContext) {
        CommonDialog commonDialog = new CommonDialog(dialogContext, R.style.common_dialog_style, 96);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.inflateContent(R.layout.settings_save_dialog);
        commonDialog.titleView.setText(NameString.getResoucesString(dialogContext, R.string.save_settings));
        ((TextView) commonDialog.getCustomView().findViewById(R.id.path)).setText(loadSavePath(context));
        commonDialog.firstText.setText(R.string.ok);
        commonDialog.secondText.setText(R.string.select_path);
        commonDialog.firstText.setOnClickListener(view -> onImportClick(commonDialog));
        commonDialog.secondText.setOnClickListener(view -> onSelectFileClick(commonDialog));
        commonDialog.show();
    }

    public final void onImportClick(CommonDialog commonDialog) {
        showNameDialog(true);
        commonDialog.dismiss();
    }

    public final void onSelectFileClick(CommonDialog commonDialog) {
        requestSavePathSelection();
        commonDialog.dismiss();
    }

    public final void requestSavePathSelection() {
        // Without all-files access the picker is not opened, and a toast asks for the permission
        // instead.
        if (!AcquirePermissionsHelper.hasFilePermission()) {
            ToastTool.showToast(context.getApplicationContext(), context.getResources().getString(R.string.please_allow_access_all_files));
        } else {
            startSavePathSelect();
        }
    }

    public void openImportFlow(Context ctx) {
        // The receiver is registered first, so the picker's result broadcast finds a listener.
        registerReceiver(ctx);
        startFileSelect();
    }

    public final void registerReceiver(Context ctx) {
        if (receiver != null) {
            unregisterReceiver();
        }
        receiver = new PeqFileReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(FileSelectView.CHANGE_PATH_TAG);
        intentFilter.addAction(FileSelectView.PATH_SELECTED_ACTION);
        LocalBroadcastManager.getInstance(ctx).registerReceiver(receiver, intentFilter);
    }

    public final void startFileSelect() {
        Intent intent = new Intent(context, DspFileSelectActivity.class);
        Bundle bundle = new Bundle();
        ArrayList<String> fileTypes = new ArrayList<>();
        // The picker is limited to peq and txt types, starts browsing at the current save path,
        // and receives a size_limit of 20480.
        fileTypes.add("peq");
        fileTypes.add("txt");
        String startPath = loadSavePath(context);
        bundle.putStringArrayList("file_type", fileTypes);
        bundle.putLong("size_limit", 20480);
        bundle.putString("start_Path", startPath);
        intent.putExtra("select_file", bundle);
        context.startActivity(intent);
    }

    public final void startSavePathSelect() {
        Intent intent = new Intent(context, DspFileSelectActivity.class);
        Bundle bundle = new Bundle();
        String startPath = loadSavePath(context);
        bundle.putLong("size_limit", 20480);
        bundle.putString("start_Path", startPath);
        // Unlike startFileSelect, no file types are sent and is_select_save_path is set.
        bundle.putBoolean("is_select_save_path", true);
        intent.putExtra("select_file", bundle);
        context.startActivity(intent);
    }

    public final void saveMixerSetting(String name) {
        String saveDir = loadSavePath(context);
        File file = new File(saveDir);
        if (!file.exists()) {
            // The result of mkdirs is not checked. A failed directory creation surfaces only
            // through the callback's result below.
            file.mkdirs();
        }
        // The path is joined by plain concatenation, so saveDir must end with a separator as the
        // default does. For example, .../Download/PeqFile/ and bass give
        // .../Download/PeqFile/bass.peq.
        String filePath = saveDir + name + ".peq";
        // manager must already be set by an earlier step. The callback writes the file, and a
        // false result stops here with a failure toast.
        if (!manager.getCallback().newMixerLocalSetting(name, filePath)) {
            ToastTool.showToast(context.getApplicationContext(), context.getResources().getString(R.string.save_failed));
            return;
        }
        final String title = context.getResources().getString(R.string.setting_save_path);
        final String savedPath = filePath;
        // Show the saved path on the main thread
        Consumer<Integer> showSavedInfo = new Consumer<Integer>() {
            public void accept(Integer value) throws Exception {
                PeqImportDialog.showInfoDialog(PeqImportDialog.this.context, title, savedPath);
            }
        };
        // The emitted 0 is ignored. observeOn only moves the showing of the info dialog onto the
        // main thread.
        Observable.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe(showSavedInfo);
    }

    public static void showInfoDialog(Context ctx, String title, String content) {
        // The content is shown in a multi-line gray TextView with 10dp padding on every side. The
        // single Hide button only dismisses the dialog.
        CommonDialog commonDialog = new CommonDialog(ctx, R.style.common_dialog_style, 93);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.titleView.setText(title);
        TextView textView = new TextView(ctx);
        textView.setText(content);
        int dip2px = GetSize.dip2px(ctx, 10.0f);
        textView.setPadding(dip2px, dip2px, dip2px, dip2px);
        textView.setSingleLine(false);
        textView.setTextSize(15.0f);
        textView.setTextColor(Color.GRAY);
        commonDialog.addView(textView);
        commonDialog.firstText.setText(NameString.getResoucesString(ctx, R.string.hide));
        commonDialog.firstText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
    }

    public void importPeqFile(Intent intent, Context receiverContext) {
        String targetPath = intent.getBundleExtra("dspdata_path").getString("targetPath");
        Log.d(TAG, "onReceive: targetPath" + targetPath);
        File peqFile = new File(targetPath);
        // A missing file and a FileNotFoundException end in the same failure toast. Otherwise the
        // whole file is read into one string, which is passed with the File to the callback.
        if (peqFile.exists()) {
            try {
                String data = FileUtil.readFileTOString(peqFile);
                Log.d(TAG, "onReceive: string: " + data);
                SettingsManager.getInstance().getCallback().importDataToLocal(data, peqFile);
            } catch (FileNotFoundException e) {
                HibyMusicSdk.printStackTrace(e);
                ToastTool.showToast(receiverContext.getApplicationContext(), receiverContext.getResources().getString(R.string.file_oper_fail));
            }
        } else {
            ToastTool.showToast(receiverContext.getApplicationContext(), receiverContext.getResources().getString(R.string.file_oper_fail));
        }
    }
}
