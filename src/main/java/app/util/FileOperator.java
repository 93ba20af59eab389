/*
 * Copies, moves, deletes, renames and creates files and folders through UI dialogs, and installs
 * and loads .so plugin files. Each bulk operation starts from a start method or the delete confirm
 * dialog. That call posts MSG_SHOW_TITLE and runs a MoveTask, CopyTask or DeleteTask on a new
 * thread. Workers report through handler messages that update the progress dialog or floating
 * window, show toasts and finally close the progress UI. Worker threads and the handler share
 * cancelled, progress, progressStep and currentPath; progress runs on a 0 to 1000 scale, moved by
 * progressStep per MSG_PROGRESS and forced to 1000 at the end.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalvira.music.Activity.Activity3.PluginManagerActivity;
import com.zalvira.music.Activity.DspPluginListActivity;
import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.Util;
import com.zalvira.music.sdk.util.DspUtil;
import com.zalvira.music.tools.SydaVikApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FileOperator {
    /**
     * Decides the progress UI: an Activity gets an AlertDialog, and any other context gets a
     * floating window added through the WindowManager. It is also the source of toasts, strings
     * and dialogs.
     */
    public Context context;
    /**
     * Set by Back while a worker runs and reset by each start method. The workers and the copy,
     * move and delete helpers return early once it is set, so work stops between files rather than
     * inside one.
     */
    public boolean cancelled;
    /**
     * Reset to 0 on the worker thread and advanced on the handler thread, in units of a 1000-step
     * bar.
     */
    public int progress;
    /**
     * Bar units added per MSG_PROGRESS, taken from calcProgressStep.
     */
    public int progressStep;
    /**
     * Holds the latest create-folder or rename dialog; each new dialog replaces it.
     */
    public AlertDialog inputDialog;
    public AlertDialog progressDialog;
    public WindowManager windowManager;
    /**
     * Non-null only while the floating window is attached; MSG_FINISH removes it and clears the
     * field.
     */
    public View floatingView;
    public TextView progressText;
    public ProgressBar progressBar;
    /**
     * Written by workers before MSG_SET_PATH and read when the message is handled, so the text
     * shows the newest path, which may already be past the one current when the message was sent.
     */
    public String currentPath;
    /**
     * Message codes the workers post to handler; MSG_FILE_DONE is handled as a no-op.
     */
    public static final int MSG_FILE_DONE = 1;
    public static final int MSG_FINISH = 2;
    public static final int MSG_SHOW_TITLE = 3;
    public static final int MSG_SET_PATH = 4;
    public static final int MSG_FILE_EXISTS = 5;
    public static final int MSG_DIR_EXISTS = 6;
    public static final int MSG_PROGRESS_MAX = 7;
    public static final int MSG_CANNOT_READ = 8;
    public static final int MSG_CANNOT_WRITE = 9;
    public static final int MSG_PROGRESS = 10;
    public static final int MSG_CANNOT_MOVE_INTO_SELF = 11;
    /**
     * Kept so the Back handler in showProgressDialog can test whether a worker is alive; each
     * start replaces the matching reference.
     */
    public Thread transferThread, deleteThread;
    /**
     * Used only by calcProgressStep to size the progress step.
     */
    public FileScanner scanner;
    public OperationListener listener;
    public String logTag = "FileTool";
    /**
     * The listener may be null; every callback site checks it before calling.
     */
    public FileOperator(Context context, OperationListener listener) {
        this.context = context;
        scanner = new FileScanner();
        this.listener = listener;
    }

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that creates
     * this object, and all UI work below runs there; construction must happen on a looper thread
     * such as the main thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FILE_DONE:
                    break;
                // Arrives 300 ms after MSG_PROGRESS_MAX, so the full bar stays visible briefly; it
                // asks the listener to refresh, then closes whichever progress UI is showing.
                case MSG_FINISH:
                    if (listener != null) {
                        listener.updateDatas();
                    }
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // removeView failures are logged and swallowed, so a window that is already
                    // gone does not crash the handler.
                    try {
                        if (floatingView != null) {
                            windowManager.removeView(floatingView);
                            floatingView = null;
                        }
                    } catch (Exception e) {
                        HibyMusicSdk.printStackTrace(e);
                    }
                    break;
                // Posted by each start method before its thread starts; the title string travels
                // in msg.obj.
                case MSG_SHOW_TITLE:
                    String title = (String) msg.obj;
                    if (context instanceof Activity) {
                        showProgressDialog(title);
                    } else {
                        showFloatingProgressWindow(title);
                    }
                    break;
                case MSG_SET_PATH:
                    if (progressText != null) {
                        progressText.setText(currentPath);
                    }
                    break;
                case MSG_FILE_EXISTS:
                    ToastUtil.showToast(context, R.string.file_exists);
                    break;
                case MSG_DIR_EXISTS:
                    ToastUtil.showToast(context, R.string.dir_exists);
                    break;
                // Jumps the bar to the full 1000 whatever the accumulated steps, which covers
                // remainders left by integer division in calcProgressStep.
                case MSG_PROGRESS_MAX:
                    progressBar.setProgress(1000);
                    break;
                case MSG_CANNOT_READ:
                    ToastUtil.showToast(context, R.string.cam_read);
                    break;
                case MSG_CANNOT_WRITE:
                    ToastUtil.showToast(context, R.string.cam_write);
                    break;
                // Adds one step: with a step of 333, three events reach 999 and MSG_PROGRESS_MAX
                // then sets 1000.
                case MSG_PROGRESS:
                    progress += progressStep;
                    if (progressBar != null) {
                        progressBar.setProgress(progress);
                    }
                    Log.e("FolderDirectoryFragment", "Progress------>" + progress);
                    break;
                case MSG_CANNOT_MOVE_INTO_SELF:
                    ToastUtil.showToast(context, R.string.cannot_move_into_self);
                    break;
            }
        }
    };

    /**
     * Moves the list into destDir with moveFiles, then posts the full bar and the delayed finish.
     * onFilesProcessed runs on this worker thread with the original list, before MSG_FINISH is
     * handled.
     */
    public class MoveTask implements Runnable {
        public String destDir;
        public List<String> files;

        public MoveTask(List<String> files, String destDir) {
            this.files = files;
            this.destDir = destDir;
        }

        @Override
        public void run() {
            Log.e(logTag, "开启线程成功，正在运行");
            // Step and counter are reset on the worker before any MSG_PROGRESS of this run is
            // posted.
            progressStep = calcProgressStep(files);
            progress = 0;
            moveFiles(files, destDir);
            Message m = handler.obtainMessage(MSG_PROGRESS_MAX);
            handler.sendMessage(m);
            m = handler.obtainMessage(MSG_FINISH);
            handler.sendMessageDelayed(m, 300);
            if (listener != null) {
                listener.onFilesProcessed(files, destDir);
            }
        }
    }

    /**
     * Copies each top-level path with copyPath; overwrite is passed down and, when true, sources
     * are deleted after copying. Unreadable top-level paths post MSG_CANNOT_READ and are skipped,
     * and the listener receives null instead of the list.
     */
    public class CopyTask implements Runnable {
        public String destDir;
        public List<String> files;
        public boolean overwrite;

        public CopyTask(List<String> files, String destDir, boolean overwrite) {
            this.files = files;
            this.destDir = destDir;
            this.overwrite = overwrite;
        }

        @Override
        public void run() {
            progressStep = calcProgressStep(files);
            progress = 0;
            for (String filePath : files) {
                // Checked per top-level item; an item already under way is stopped by the checks
                // inside copyPath.
                if (cancelled) {
                    break;
                }
                File file = new File(filePath);
                if (!file.canRead()) {
                    Log.e("FileTool", "can't read:" + file.getPath());
                    Message m = handler.obtainMessage(MSG_CANNOT_READ);
                    handler.sendMessage(m);
                    continue;
                }
                copyPath(filePath, destDir, overwrite);
                Message m = handler.obtainMessage(MSG_FILE_DONE);
                handler.sendMessage(m);
            }
            Message m = handler.obtainMessage(MSG_PROGRESS_MAX);
            handler.sendMessage(m);
            m = handler.obtainMessage(MSG_FINISH);
            handler.sendMessageDelayed(m, 300);
            if (listener != null) {
                listener.onFilesProcessed(null, destDir);
            }
        }
    }

    /**
     * Deletes each top-level path with progress events. Write permission is checked only on the
     * top-level item, not on nested entries, and missing paths are only logged.
     */
    public class DeleteTask implements Runnable {
        public List<String> files;

        public DeleteTask(List<String> files) {
            this.files = files;
        }

        @Override
        public void run() {
            progressStep = calcProgressStep(files);
            progress = 0;
            for (String filePath : files) {
                if (cancelled) {
                    break;
                }
                File f = new File(filePath);
                if (f.exists()) {
                    if (!f.canWrite()) {
                        Message m = handler.obtainMessage(MSG_CANNOT_WRITE);
                        handler.sendMessage(m);
                        continue;
                    }
                    deleteFileRecursive(f, true);
                    if (listener != null) {
                        // Called once per top-level item after its deletion, on the worker thread.
                        listener.deletdThreadStart();
                    }

                } else {
                    Log.e("FileTool", "Delete Error,File not exists");
                }
            }
            Message m = handler.obtainMessage(MSG_PROGRESS_MAX);
            handler.sendMessage(m);
            // Runs on the worker before MSG_FINISH is scheduled, so the listener hears of the end
            // before the progress UI closes.
            if (listener != null) {
                listener.onDeleteFinished(files);
            }
            m = handler.obtainMessage(MSG_FINISH);
            handler.sendMessageDelayed(m, 300);
        }
    }

    //安装dsp插件
    public static void copyPluginToDspDir(File file) {
        // Installs a .so file into internalPluginDir, or into the Plugins folder of the app files
        // dir when that is empty. Nothing is copied unless externalPluginDir exists. The directory
        // string is joined to the file name directly, so it needs a trailing separator, as the
        // fallback has.
        String externalDevice = DspPluginListActivity.internalPluginDir;
        System.out.println("externalDevice : " + externalDevice);
        if (TextUtils.isEmpty(externalDevice)) {
            externalDevice = SydaVikApplication.getAppContext().getFilesDir().getAbsolutePath() + "/Plugins/";
        }

        File pluginsDir = new File(DspPluginListActivity.externalPluginDir);
        System.out.println("pluginsDir : " + pluginsDir.getAbsolutePath());
        if (!pluginsDir.exists()) {
            return;
        }

        String targetPluginPath = externalDevice + file.getName();
        File tFile = new File(targetPluginPath);
        long targetPluginUpdateTime = tFile.lastModified();
        long selectPluginUpdateTime = file.lastModified();
        // lastModified returns 0 for a missing target, so a first install always copies; otherwise
        // only a newer source replaces it. A source time of 5000 copies over a target of 4000 but
        // not over 5000.
        if (selectPluginUpdateTime > targetPluginUpdateTime) {
            // Files without the .so ending pass the time check but are never copied.
            if (file.getName().endsWith(".so")) {
                Util.copyFile(file.getPath(), targetPluginPath, false);
            }
        }
    }

    /*
    安装在插件管理list
     */
    public static void copyPluginToManagerDir(File file) {
        // Follows the rules of copyPluginToDspDir, with PluginManagerActivity.pluginDirPath as the
        // target and localPluginDirPath as the directory that must exist.
        String externalDevice = PluginManagerActivity.pluginDirPath;
        System.out.println("externalDevice : " + externalDevice);
        if (TextUtils.isEmpty(externalDevice)) {
            externalDevice = SydaVikApplication.getAppContext().getFilesDir().getAbsolutePath() + "/Plugins/";
        }

        File pluginsDir = new File(PluginManagerActivity.localPluginDirPath);
        System.out.println("pluginsDir : " + pluginsDir.getAbsolutePath());
        if (!pluginsDir.exists()) {
            return;
        }

        String targetPluginPath = externalDevice + file.getName();
        File tFile = new File(targetPluginPath);
        long targetPluginUpdateTime = tFile.lastModified();
        long selectPluginUpdateTime = file.lastModified();
        if (selectPluginUpdateTime > targetPluginUpdateTime) {
            if (file.getName().endsWith(".so")) {
                Util.copyFile(file.getPath(), targetPluginPath, false);
            }
        }
    }

    public static void loadDspPlugin(File file) {
        // The plugin is loaded from internalPluginDir plus the file name even when the copy was
        // skipped because the installed file was not older. An empty internalPluginDir gets the
        // same files-dir fallback that copyPluginToDspDir applies.
        copyPluginToDspDir(file);

        String pluginFolderPath = DspPluginListActivity.internalPluginDir;
        if (TextUtils.isEmpty(pluginFolderPath)) {
            pluginFolderPath = SydaVikApplication.getAppContext().getFilesDir().getAbsolutePath() + "/Plugins/";
        }
        String pluginName = file.getName();
        String enginePlugFilePath = pluginFolderPath + pluginName;
        // After loading, the shared list is cleared before init, and the local broadcast with
        // action updata_pluginlist lets registered receivers refresh.
        DspUtil.getInstance().onLoadPlugin(enginePlugFilePath);
        DspUtil.getInstance().list.clear();
        DspUtil.getInstance().init();
        Intent dataIntent = new Intent("updata_pluginlist");
        LocalBroadcastManager.getInstance(SydaVikApplication.getInstance()).sendBroadcast(dataIntent);
    }

    public static void loadManagerPlugin(File file) {
        copyPluginToManagerDir(file);

        // Unlike the copy step, an empty pluginDirPath gets no fallback here, so the load path is
        // then just the file name.
        String pluginFolderPath = PluginManagerActivity.pluginDirPath;
        String pluginName = file.getName();
        String enginePlugFilePath = pluginFolderPath + pluginName;
        DspUtil.getInstance().onLoadPlugin(enginePlugFilePath);
        DspUtil.getInstance().list.clear();
        DspUtil.getInstance().init();
        Intent dataIntent = new Intent("updata_pluginlist");
        LocalBroadcastManager.getInstance(SydaVikApplication.getInstance()).sendBroadcast(dataIntent);
    }

    /**
     * Recursively copies srcPath to destDir/<name>. It returns false on cancel, a missing source,
     * an existing target, a self-nested copy, an unreadable directory or any failed child. An
     * existing target is never replaced: it posts MSG_DIR_EXISTS or MSG_FILE_EXISTS and returns
     * false.
     */
    public Boolean copyPath(String srcPath, String destDir, boolean overwrite) {
        if (cancelled) {
            return false;
        }
        File src = new File(srcPath);
        if (!src.exists()) {
            return false;
        }
        File dest = new File(destDir + "/" + src.getName());
        if (dest.exists()) {
            if (dest.isDirectory()) {
                Message m = handler.obtainMessage(MSG_DIR_EXISTS);
                handler.sendMessage(m);
            } else {
                Message m = handler.obtainMessage(MSG_FILE_EXISTS);
                handler.sendMessage(m);
            }
            return false;
        }
        boolean copied = true;
        if (src.isDirectory()) {
            // Refuses a target inside the source: src /a/b with destDir /a/b/c gives dest
            // /a/b/c/b, which starts with /a/b/, so the copy stops. The added separator keeps a
            // sibling such as /a/bc from matching.
            if (dest.getPath().startsWith(src.getPath() + File.separator)) {
                Message m = handler.obtainMessage(MSG_CANNOT_MOVE_INTO_SELF);
                handler.sendMessage(m);
                return false;
            }
            File[] children = src.listFiles();
            // listFiles returns null when the directory cannot be listed, which is reported as
            // unreadable.
            if (children == null) {
                Message m = handler.obtainMessage(MSG_CANNOT_READ);
                handler.sendMessage(m);
                return false;
            }
            int num = children.length;
            if (num > 0) {
                if (!dest.exists())
                    dest.mkdir();
                else {
                    ToastUtil.showToast(context, R.string.cannot_copy_itself);
                }
                for (File f : src.listFiles()) {
                    // Children go into destDir/<name>. The &= makes one failure mark the whole
                    // directory failed, so with overwrite the source directory stays, while
                    // children that copied were already deleted by their own calls.
                    copied &= copyPath(f.getPath(), destDir + "/" + src.getName(), overwrite);
                }
            } else {
                // An empty source directory yields an empty target directory and counts as copied;
                // directories send no MSG_PROGRESS during a copy.
                if (!dest.exists())
                    dest.mkdir();
                else {
                    ToastUtil.showToast(context, R.string.cannot_copy_itself);
                }
            }
        } else {
            copied = copyFileContent(src, dest, overwrite);
        }
        // With overwrite set, the source is deleted once everything was copied, without progress
        // events, which turns the copy into a move.
        if (overwrite && copied) {
            deleteFileRecursive(src, false);
        }
        return copied;
    }

    /**
     * Streams src into dest in 1 KB chunks and posts one MSG_PROGRESS only after the whole file is
     * written. I/O failures are logged and return false with no progress event.
     */
    public final boolean copyFileContent(File src, File dest, boolean move) {
        if (cancelled) {
            return false;
        }
        // The path appears in the progress text before the copy begins.
        currentPath = src.getPath();
        Message m = handler.obtainMessage(MSG_SET_PATH);
        handler.sendMessage(m);
        try {
            InputStream in = new FileInputStream(src);
            OutputStream out = new FileOutputStream(dest);
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, which ends the loop.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
            m = handler.obtainMessage(MSG_PROGRESS);
            handler.sendMessage(m);
            return true;
        } catch (FileNotFoundException e) {
            HibyMusicSdk.printStackTrace(e);
        } catch (IOException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return false;
    }

    /**
     * Asks for a folder name and creates it under parentDir. Invalid input shows a toast and calls
     * forceDismissHidden so the dialog stays open for another try; success and Cancel call
     * forceDismissShown so it closes.
     */
    public void showCreateFolderDialog(final String parentDir) {
        final EditText filePath = new EditText(context);
        // The filter caps input at 125 characters, and the watcher toasts once the length reaches
        // that cap.
        filePath.setFilters(new InputFilter[]{new InputFilter.LengthFilter(125)});
        filePath.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (filePath.getText().length() >= 125) {
                    ToastUtil.showToast(context, R.string.lenghth_limit);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        filePath.setHint(context.getResources().getString(R.string.user_define_name));
        AlertDialog.Builder inputDialog_builder = new AlertDialog.Builder(context);
        inputDialog_builder.setTitle(context.getResources().getString(R.string.user_define_new_folder_name));
        inputDialog_builder.setIcon(android.R.drawable.ic_dialog_info);
        inputDialog_builder.setView(filePath);
        inputDialog_builder.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String input_text = filePath.getText().toString();
                if (input_text.equals("")) {
                    ToastUtil.showToast(context, R.string.name_cannot_be_empty);
                    forceDismissHidden(dialog);
                } else if (input_text.length() > 125) {
                    ToastUtil.showToast(context, R.string.lenghth_limit);
                    forceDismissHidden(dialog);
                } else if (input_text.contains("/") || input_text.contains("\\") || input_text.contains("?") || input_text.contains("*") || input_text.contains("<") || input_text.contains(">") || input_text.contains("|") || input_text.contains("\n") || input_text.contains("\r") || input_text.contains(",")) {
                    ToastUtil.showToast(context, R.string.forbidden_file_name);
                    forceDismissHidden(dialog);
                } else if (input_text.startsWith(".")) {
                    ToastUtil.showToast(context, R.string.forbidden_file_name);
                    forceDismissHidden(dialog);
                } else {
                    File f = new File(parentDir + "/" + input_text);
                    if (!f.exists()) {
                        f.mkdir();
                        forceDismissShown(dialog);
                        if (listener != null) {
                            listener.createFolderFinish();
                        }
                    } else {
                        // The kind of the existing entry picks the toast, and the dialog stays
                        // open.
                        if (f.isDirectory()) {
                            ToastUtil.showToast(context, R.string.dir_exists);
                        } else {
                            ToastUtil.showToast(context, R.string.file_exists);
                        }
                        forceDismissHidden(dialog);
                    }
                }
            }
        });
        inputDialog_builder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                forceDismissShown(dialog);
            }
        });
        inputDialog = inputDialog_builder.create();
        inputDialog.show();
    }

    /**
     * On OK takes the same steps as startDelete: title message, reset cancelled, new DeleteTask
     * thread. Cancel only closes the dialog.
     */
    public void showDeleteConfirmDialog(final List<String> files) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.user_define_delete_confirm));
        builder.setIcon(android.R.drawable.ic_delete);
        builder.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                Message m = handler.obtainMessage(MSG_SHOW_TITLE);
                m.obj = context.getResources().getString(R.string.user_define_delete);
                handler.sendMessage(m);
                cancelled = false;
                deleteThread = new Thread(new DeleteTask(files));
                deleteThread.start();
            }
        });
        builder.setNegativeButton(context.getResources().getString(R.string.cancel), null);
        builder.show();
    }

    /**
     * Deletes a file or directory tree depth first. A non-empty directory is not removed in the
     * pass over its children; afterwards it is re-entered if list() is empty, and that second call
     * deletes it. With fireEvent each call posts one MSG_PROGRESS, so directory d holding files x
     * and y gives four events: x, y, d's pass and d's removal. Returns false only when cancelled.
     */
    public final boolean deleteFileRecursive(File file, boolean fireEvent) {
        if (cancelled) {
            return false;
        }
        boolean emptiedDir = false;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // A null listing is treated like an empty directory, so deletion is tried directly.
            if (files != null && files.length > 0) {
                for (File f : files) {
                    deleteFileRecursive(f, fireEvent);
                }
                emptiedDir = true;
            } else {
                if (fireEvent) {
                    currentPath = file.getPath();
                    Message m = handler.obtainMessage(MSG_SET_PATH);
                    handler.sendMessage(m);
                }
                file.delete();
            }
        } else {
            if (fireEvent) {
                currentPath = file.getPath();
                Message m = handler.obtainMessage(MSG_SET_PATH);
                handler.sendMessage(m);
            }
            file.delete();
        }
        if (fireEvent) {
            Message m = handler.obtainMessage(MSG_PROGRESS);
            handler.sendMessage(m);
        }
        // If any child survived, the listing is non-empty and the directory stays.
        String[] rest = emptiedDir ? file.list() : null;
        if (rest != null && rest.length == 0) {
            deleteFileRecursive(file, fireEvent);
        }
        return true;
    }

    public boolean startDelete(List<String> files) {
        Message msg = handler.obtainMessage(MSG_SHOW_TITLE);
        msg.obj = context.getResources().getString(R.string.user_define_delete);
        handler.sendMessage(msg);
        cancelled = false;
        deleteThread = new Thread(new DeleteTask(files));
        deleteThread.start();
        return true;
    }

    /**
     * Sums the byte lengths of all files under the given paths through getFileSize; null or empty
     * input gives 0.
     */
    public Long countTotalSize(List<String> files) {
        long totalSize = 0;
        if (files != null && files.size() > 0) {
            for (String path : files) {
                File file = new File(path);
                totalSize = totalSize + getFileSize(file);
            }
        }
        return totalSize;
    }

    /**
     * Recursive: a directory adds only the lengths of files beneath it, and a file adds its
     * length().
     */
    public long getFileSize(File file) {
        long size = 0;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            int num = files.length;
            //如果文件夹下面还有文件，递归循环
            if (num > 0) {
                for (File f : files) {
                    size = size + getFileSize(f);
                }
            }
        } else {
            //为文件，大小累加
            size = size + file.length();
        }
        return size;
    }

    /**
     * Divides the 1000-unit bar by the count the scanner returns for the paths, with integer
     * division: a count of 8 gives 125 and a count of 3 gives 333. An empty list gives 0, so the
     * bar stays empty until MSG_PROGRESS_MAX.
     */
    public final int calcProgressStep(List<String> files) {
        if (files.size() == 0) {
            return 0;
        }
        int level = scanner.scanPaths(files);
        return 1000 / level;
    }

    /**
     * Moves one regular file into destDir with renameTo, creating destDir when needed. Once past
     * the path message, each outcome posts exactly one MSG_PROGRESS, whether moved, skipped or
     * failed. A directory gets its event and true without being moved, because moveFiles handles
     * directories.
     */
    public final boolean moveFile(String srcPath, String destDir) {
        if (cancelled) {
            return false;
        }
        File file = new File(srcPath);
        // Gives up only when the file neither exists nor can be read.
        if (!file.exists() && !file.canRead()) {
            return false;
        }
        currentPath = srcPath;
        Message m = handler.obtainMessage(MSG_SET_PATH);
        handler.sendMessage(m);
        if (file.isFile()) {
            File f = new File(destDir + File.separator + file.getName());
            // An existing target is never overwritten; the move is skipped with a toast.
            if (f.exists()) {
                Message msg = handler.obtainMessage(MSG_FILE_EXISTS);
                handler.sendMessage(msg);
                m = handler.obtainMessage(MSG_PROGRESS);
                handler.sendMessage(m);
                return false;
            }
        } else {
            m = handler.obtainMessage(MSG_PROGRESS);
            handler.sendMessage(m);
            return true;
        }
        File f = new File(destDir);
        if (!f.exists()) {
            Log.e(logTag, "文件夹不存在，创建文件夹：" + f.getName());
            f.mkdirs();
        }
        f = new File(destDir + File.separator + file.getName());
        Log.e("FileTool", "移动的文件的路径是" + f.getPath());
        // renameTo copies no data; when it fails the file stays where it was.
        if (!file.renameTo(f)) {
            Log.e(logTag, "移动文件失败！");
            m = handler.obtainMessage(MSG_PROGRESS);
            handler.sendMessage(m);
            return false;
        }
        m = handler.obtainMessage(MSG_PROGRESS);
        handler.sendMessage(m);
        return true;
    }

    /**
     * Posts the progress title before the worker starts, resets cancelled and replaces
     * transferThread, so Back in the progress dialog acts on this move.
     */
    public void startMove(List<String> files, String destDir) {
        Message msg = handler.obtainMessage(MSG_SHOW_TITLE);
        msg.obj = context.getResources().getString(R.string.user_define_move);
        handler.sendMessage(msg);
        cancelled = false;
        Log.e(logTag, "开始开启线程");
        transferThread = new Thread(new MoveTask(files, destDir));
        transferThread.start();
    }

    /**
     * Moves each path into destDir: files through moveFile, and readable directories by creating
     * destDir/<name>, moving their contents recursively and deleting the source once it is empty.
     * Unreadable directories and missing paths are skipped. A self-nested or already existing
     * target directory posts a message and returns, which also drops the remaining entries at that
     * level.
     */
    public void moveFiles(List<String> list_selection, String destDir) {
        if (cancelled) {
            return;
        }
        if (list_selection == null) {
            return;
        }
        Log.e(logTag, "进入方法moveFiles2");
        Log.e(logTag, "list_selection.size() : " + list_selection.size());
        for (int i = 0; i < list_selection.size(); i++) {
            File file = new File(list_selection.get(i));
            if (file.exists()) {
                if (file.isFile()) {
                    Log.e(logTag, "检测到:" + file.getName() + " 是文件");
                    moveFile(list_selection.get(i), destDir);
                } else if (file.isDirectory() && file.canRead()) {
                    Log.e(logTag, "检测到:" + file.getName() + " 是文件夹");
                    // Moving /a/b with destDir /a/b or /a/b/c is refused, while destDir /a/bc is
                    // allowed thanks to the separator.
                    if (destDir.equals(file.getPath()) || destDir.startsWith(file.getPath() + File.separator)) {  //禁止将文件夹移动到自己文件夹之下
                        Message msg = handler.obtainMessage(MSG_CANNOT_MOVE_INTO_SELF);
                        handler.sendMessage(msg);
                        return;
                    }
                    File newDir = new File(destDir + File.separator + file.getName());
                    if (newDir.exists()) {
                        Message msg = handler.obtainMessage(MSG_DIR_EXISTS);
                        handler.sendMessage(msg);
                        return;
                    } else {
                        // The new directory is made before any content moves; if the moves fail it
                        // stays beside the source.
                        newDir.mkdir();
                    }
                    File[] files = file.listFiles();
                    if (files.length > 0) {
                        List<String> list = new ArrayList<>();
                        for (int k = 0; k < files.length; k++) {
                            list.add(files[k].getPath()); //把文件路径加到list
                        }
                        moveFiles(list, newDir.getPath());
                        Log.e(logTag, "文件夹" + newDir.getName() + "创建 " + newDir.exists());
                        Log.e(logTag, "文件夹" + file.getName() + "当中有" + file.listFiles().length + "个文件");
                    }
                    // The source is deleted only when nothing is left in it, so entries that
                    // failed to move keep it.
                    if (newDir.exists() && file.listFiles().length == 0) {  //把选中移动到另一个文件夹的文件夹删去
                        file.delete();
                        Log.e(logTag, "删除文件夹" + file.getName());
                    }
                }
            } else {
                Log.e(logTag, "文件不存在");
            }
        }
    }

    /**
     * Starts a CopyTask under the same title string as moves and returns false at once, whatever
     * the outcome; the result arrives through the listener.
     */
    public Boolean startCopy(List<String> files, String destDir, boolean overwrite) {
        Message msg = handler.obtainMessage(MSG_SHOW_TITLE);
        msg.obj = context.getResources().getString(R.string.user_define_move);
        handler.sendMessage(msg);
        cancelled = false;
        transferThread = new Thread(new CopyTask(files, destDir, overwrite));
        transferThread.start();
        return false;
    }

    /**
     * Renames mFilePath within its parent directory, with the same validation as folder creation.
     * renameFileFinish is called after every OK press, including rejected input and an unchanged
     * name. Back calls updateDatas and still lets the dialog handle the key.
     */
    public void showRenameDialog(final String mFilePath, String mFileName) {
        final EditText renameEditText = new EditText(context);
        renameEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(125)});
        renameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (renameEditText.getText().length() >= 125) {
                    ToastUtil.showToast(context, R.string.lenghth_limit);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        if (mFileName != null) {
            renameEditText.setText(mFileName);
        }
        AlertDialog.Builder build = new AlertDialog.Builder(context);
        build.setTitle(context.getResources().getString(R.string.user_define_rename));
        build.setIcon(android.R.drawable.ic_dialog_info);
        build.setView(renameEditText);
        build.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && listener != null) {
                    listener.updateDatas();
                }
                return false;
            }
        });
        build.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                String input_text = renameEditText.getText().toString();
                if (input_text.equals("")) {
                    ToastUtil.showToast(context, R.string.name_cannot_be_empty);
                    forceDismissHidden(dialog);
                } else if (input_text.length() > 125) {
                    // Too-long names are rejected without a toast here; the watcher toasted
                    // already at the cap.
                    forceDismissHidden(dialog);
                } else if (input_text.contains("/") || input_text.contains("\\") || input_text.contains("?") || input_text.contains("*") || input_text.contains("<") || input_text.contains(">") || input_text.contains("|") || input_text.contains("\n") || input_text.contains("\r") || input_text.contains(",")) {
                    //禁止输入特殊符号
                    ToastUtil.showToast(context, R.string.forbidden_file_name);
                    forceDismissHidden(dialog);
                } else if (input_text.startsWith(".")) {
                    ToastUtil.showToast(context, R.string.forbidden_file_name);
                    forceDismissHidden(dialog);
                } else {
                    // An unchanged name renames nothing, and neither force helper runs.
                    if (!input_text.equals(mFileName)) {
                        File old_file = new File(mFilePath);
                        File new_file = new File(old_file.getParent() + "/" + renameEditText.getText());
                        if (!new_file.exists()) {
                            // The new path is the old parent plus the entered text; performRename
                            // toasts if renameTo fails, and the dialog closes either way.
                            performRename(mFilePath, old_file.getParent() + "/" + renameEditText.getText());
                            forceDismissShown(dialog); // force to dismiss dialog on success

                        } else {
                            if (new_file.isDirectory()) {
                                ToastUtil.showToast(context, R.string.dir_exists);
                            } else {
                                ToastUtil.showToast(context, R.string.file_exists);
                            }
                            forceDismissHidden(dialog);
                        }
                    }
                }
                if (listener != null) {
                    listener.renameFileFinish();

                }
            }
        });
        build.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                forceDismissShown(dialog);
            }
        });
        inputDialog = build.create();
        inputDialog.show();
    }

    /**
     * newName is a full path, not a bare name; a failed renameTo only shows a toast.
     */
    public final void performRename(String filePath, String newName) {
        File f = new File(filePath);
        File new_file = new File(newName);
        boolean success = f.renameTo(new_file);
        if (!success) {
            ToastUtil.showToast(context, R.string.error_rename);
        }
        return;
    }

    /**
     * Sets the mShowing field declared on the dialog's superclass to true through reflection
     * before dismiss, so the dialog really closes even after an earlier forceDismissHidden cleared
     * the flag. Reflection failures are swallowed.
     */
    public final void forceDismissShown(DialogInterface dialog) {
        try {
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, Boolean.TRUE);
            dialog.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * Sets mShowing to false, so this dismiss and the automatic one after the button click see the
     * dialog as already hidden and leave it on screen.
     */
    public final void forceDismissHidden(DialogInterface dialog) {
        try {
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, Boolean.FALSE);
            dialog.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * Builds the progress dialog for Activity contexts and stores its text and bar views in
     * progressText and progressBar, which the handler then updates. Touches outside do not close
     * it.
     */
    public final void showProgressDialog(String title) {
        View v = LayoutInflater.from(context).inflate(R.layout.progress_bar_layout, null);
        TextView titleTextView = (TextView) v.findViewById(R.id.title);
        progressText = (TextView) v.findViewById(R.id.txt);
        progressBar = (ProgressBar) v.findViewById(R.id.progress);

        // Settings
        AlertDialog.Builder progressBuilder = new AlertDialog.Builder(context);
        progressBuilder.setView(v);
        progressBuilder.setIcon(android.R.drawable.ic_dialog_info);
        progressBuilder.setTitle(title);
        titleTextView.setText(context.getResources().getString(R.string.please_wait));

        progressDialog = progressBuilder.create();
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back sets cancelled only while the worker is alive. Workers check the flag per
                // item and per recursion step, so a file already being copied still finishes.
                // deleteThread is only looked at while no transfer thread is running.
                // Returning false lets the dialog handle back as well.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (transferThread != null && transferThread.isAlive()) {
                        if (transferThread.isAlive()) {
                            cancelled = true;
                            if (listener != null) {
                                listener.updateDatas();
                            }
                        }
                    } else if (deleteThread != null) {
                        if (deleteThread.isAlive()) {
                            cancelled = true;
                            if (listener != null) {
                                listener.updateDatas();
                            }
                        }
                    }
                }
                return false;
            }
        });
        progressDialog.show();
    }

    /**
     * Used for contexts that are not an Activity: adds a full-screen translucent view and keeps it
     * in floatingView until MSG_FINISH removes it. FLAG_NOT_FOCUSABLE keeps key events away from
     * it, so Back cannot set cancelled from this window.
     */
    public final void showFloatingProgressWindow(String title) {
        floatingView = LayoutInflater.from(context).inflate(R.layout.progress_bar_window_layout, null);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.TRANSLUCENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        // Replaces progressBar and progressText, so handler updates go into this window.
        progressBar = (ProgressBar) floatingView.findViewById(R.id.progress);
        TextView header = (TextView) floatingView.findViewById(R.id.header);
        header.setText(title);
        TextView titleTextView = (TextView) floatingView.findViewById(R.id.title);
        progressText = (TextView) floatingView.findViewById(R.id.txt);
        titleTextView.setText(context.getResources().getString(R.string.please_wait));

        windowManager.addView(floatingView, params);
    }

    /**
     * Callbacks arrive on different threads: onFilesProcessed, onDeleteFinished and
     * deletdThreadStart from worker threads, updateDatas from the handler and key listeners, and
     * createFolderFinish and renameFileFinish from dialog clicks.
     */
    public interface OperationListener {
        /**
         * A move passes the original selection, and a copy passes null.
         */
        void onFilesProcessed(List<String> list_selection, String target);

        void onDeleteFinished(List<String> list_selection);

        void createFolderFinish();

        void renameFileFinish();

        void deletdThreadStart();

        void updateDatas();

    }
}
