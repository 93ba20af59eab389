/*
 * Copies, moves, deletes, creates and renames files and folders, doing the bulk work on a
 * background thread and reporting to the screen through a Handler. The public entry points reset
 * shared state (the success-path list, the stop flag and the progress counters) and then start a
 * PasterRunnable, MoveRunnable or DeletedRunnable. Workers post message codes that the main-thread
 * handler turns into progress-dialog updates, toasts or red error text. On an error a worker
 * blocks in threadWait until Skip, Stop or Back calls onSkip, which notifies it. When plain
 * java.io calls fail, document-URI helpers on fitVersionTool are tried, but only when
 * checkErrorVersion allows, and results go back through FileOperationCallback.
 */
package com.zalvira.music.tools;

import app.dialog.CommonDialog;
import com.zalvira.music.FileManagement.FolderTool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvira.music.Activity.MainMusicActivity;
import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.MetaDataProviderService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * All operation state lives in instance fields, so one object carries one operation at a time.
 * Starting another replaces the success list and the thread references that the running worker and
 * the dialog buttons rely on.
 */
public class FileManagementTool {

    private String TAG = "FileTool";

    private Context mContext;

    private Activity mActivity;


    /**
     * Collects the paths of items that were copied, moved or deleted successfully. Every entry
     * point creates a new list, and the finish callbacks receive it.
     */
    private List<String> mList_SuccessFilePath;

    private CommonDialog mCopyAlertDialog;

    /**
     * Position of the progress bar on a 0 to 1000 scale. The handler adds mProgress to it on each
     * SET_PROGRESSDIALOG_PROGRESS message, and each runnable resets it to zero at start.
     */
    private int mCurrentProgress;

    /**
     * Set to true by Stop or Back. The recursive copy, move and delete methods test it first and
     * return false, and the runnables skip their remaining items, so a stop unwinds the worker
     * instead of killing it.
     */
    private boolean isStopThread;

    private AlertDialog mCreateAlertDialog;

    private FolderTool mFolderTool;

    /**
     * Holds either the paste worker or the move worker. Its Thread object is also the monitor that
     * threadWait waits on and onSkip notifies.
     */
    private Thread mPasterThread;

    private Thread mDeletedThread;

    /**
     * Written by the worker and read on the main thread when SET_PROGRESSDIALOG_COPYINGPATH is
     * handled, so the label shows whatever path is current when the message runs, not when it was
     * sent.
     */
    private String mCurrentWorkingPath;

    /**
     * Step added per progress message, set by getProgress as 1000 divided by the file amount of
     * the selection.
     */
    private int mProgress;
    private View buttonContainerView;
    private TextView loading_textview;
    private TextView loadingfilename_textview;
    private TextView skip_btn;
    private TextView stop_btn;

    private ProgressBar mProgressBar;
    /**
     * Message codes for the handler. ERROR messages carry one of these same codes in msg.obj, for
     * example ERROR with HAVESAME_DIR, and getErrorString maps that code to the red status text.
     */
    private static final int UPDATE_ADAPATEDATAS = 1;
    private static final int SHOW_FINISHTOAST = 2;
    private static final int CREATE_PROGRESSDIALOG = 3;
    private static final int SET_PROGRESSDIALOG_COPYINGPATH = 4;
    private static final int HAVESAME_FILE = 5;
    private static final int HAVESAME_DIR = 6;
    private static final int SET_MAXPROGRESS = 7;
    private static final int CANNOT_READ = 8;
    private static final int CANNOT_WRITE = 9;
    private static final int SET_PROGRESSDIALOG_PROGRESS = 10;
    private static final int CANNOT_PASTE_IFSELF = 11;
    private static final int NOT_SUPPORT = 12;
    private static final int ERROR = 13;
    private static final int ERROR_DELETE = 14;
    private static final int ERROR_PASTER = 15;
    private static final int ERROR_CREATE = 16;
    private static final int ERROR_RENAME = 17;


    /**
     * Static so that getRequestContentProviderCallBack can reach a callback without an instance.
     * Each constructor overwrites it. The strong reference in mRequestContentProviderCallback
     * keeps the target alive as long as the tool that made it.
     */
    private static WeakReference<MainMusicActivity.ProviderResultCallback> callback;
    private MainMusicActivity.ProviderResultCallback mRequestContentProviderCallback;


    private FileOperationCallback mFileOperationCallback;

    private List<String> deletedList;

    private FileManagementTool mFileManagementTool;

    private FileFitVersionTool fitVersionTool = FileFitVersionTool.getInstance();


    /**
     * Must be called on a thread with a Looper, normally the main thread, because the handler
     * field is created during construction with the no-argument Handler constructor.
     */
    public FileManagementTool(Context context, FileOperationCallback callback) {
        this.mContext = context;
        mFolderTool = new FolderTool();
        mFileOperationCallback = callback;
        // Runs before the WeakReference is built; in the other order the reference would wrap
        // null.
        initRequestContentProviderCallback();
        this.callback = new WeakReference<>(mRequestContentProviderCallback);

    }

    /**
     * Starts a paste worker like pasterFiles, but posts no CREATE_PROGRESSDIALOG. Label and
     * progress messages therefore update the views of the working dialog left by an earlier call.
     */
    public void cannotMoveChangeCopy(List<String> list_selection, String toFileFolderPath, boolean
            isIfSelf) {

        isStopThread = true;
        mList_SuccessFilePath = new ArrayList<>();
        isStopThread = false;

        // isStopThread ends false here, so the new worker does not see a leftover stop request.
        mPasterThread = new Thread(new PasterRunnable(list_selection, toFileFolderPath,
                isIfSelf));
        mPasterThread.start();
    }

    /**
     * Compares the recursive size of the whole selection with the free space of the destination.
     * For example, a 3 GB selection against 2 GB free shows a toast with both formatted sizes and
     * returns false. Equal sizes pass.
     */
    public boolean checkFreeSpaceEnough(List<String> list_selection, String toFileFolderPath) {
        long fileSize = getAllFileSize(list_selection);
        // 剩余空间
        long totalSpace = new File(toFileFolderPath).getFreeSpace();

        if(fileSize > totalSpace){
            ToastTool.showToast(mContext,mContext.getString(R.string.filecopy_not_enough_space_prefix) + Formatter.formatFileSize(mContext,fileSize) +
                    mContext.getString(R.string.filecopy_not_enough_space_mid) +
                    Formatter.formatFileSize(mContext,totalSpace)
                   );
            return false;
        }else{
            return true;
        }
    }

    /**
     * Treats two paths as the same partition when getFreeSpace reports the same number for both.
     * The values are held as floats, so for example 5,000,000,000 and 5,000,000,000 give true,
     * while any difference large enough to survive the float conversion gives false.
     */
    public boolean checkIsInSamplePartition(String folder1Path, String folder2Path) {

        float freespace1 = new File(folder1Path).getFreeSpace();

        float freespace2 = new File(folder2Path).getFreeSpace();

        System.out.println("FileManagement   freespace1  " + freespace1);
        System.out.println("FileManagement   freespace2  " + freespace2);
        if (freespace1 == freespace2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Copies one file or folder tree into the destination folder. Each failure other than a stop
     * posts ERROR, waits for the user in threadWait, advances progress once and returns false.
     * Folders are created first, their source path is recorded, and then each child is copied into
     * the new folder by recursion. When ifDeleteSrcFile is true each copied file is then deleted,
     * which turns the copy into a move.
     */
    public Boolean copyFile(String fromfilePath, String toFileFolderPath, boolean ifDeleteSrcFile) {


        if (isStopThread)
            return false;

        // Set before any check, so the dialog names the item even when it fails right away.
        mCurrentWorkingPath = fromfilePath;
        sendMsg(SET_PROGRESSDIALOG_COPYINGPATH, null);

        File fromfile = new File(fromfilePath);

        if (!fromfile.exists()) {
            sendMsg(ERROR, ERROR_PASTER);
            threadWait();
            sendMsg(SET_PROGRESSDIALOG_PROGRESS, null);
            return false;

        }
        // The target keeps the source's own name inside toFileFolderPath. For example, /a/song.mp3
        // copied to /b becomes /b/song.mp3.
        File toFile = new File(toFileFolderPath + "/" + fromfile.getName());


        if (toFile.exists()) {  //是否存在相同名字的文件

            //文件  -     文件
            //文件  -     目录（√）
            //目录  -     文件
            //目录  -     目录

            if (toFile.isDirectory()) {
                System.out.println("FileManagementTool  " + "toFile.getpath" + toFile.getPath() + "   " + "fromfilePath" + "   " + fromfilePath);
                sendMsg(ERROR, HAVESAME_DIR);
            } else {
                System.out.println("FileManagementTool  " + "toFile.getpath" + toFile.getPath() + "   " + "fromfilePath" + "   " + fromfilePath);
                sendMsg(ERROR, HAVESAME_FILE);
            }
            threadWait();
            sendMsg(SET_PROGRESSDIALOG_PROGRESS, null);
            return false;
        }

        if (fromfile.isDirectory()) {

            // listFiles returns null for a folder that cannot be listed, and this case is reported
            // as a paste error.
            if (fromfile.listFiles() == null) {
                sendMsg(ERROR, ERROR_PASTER);
                threadWait();
                sendMsg(SET_PROGRESSDIALOG_PROGRESS, null);
                return false;
            }
            if (fromfile.listFiles().length > 0) {  //有子目录或文件

                // A plain mkdir is tried first, and the document-URI fallback only runs if it
                // fails.
                if (toFile.mkdir()) { //把这个文件夹拷过去
                    mList_SuccessFilePath.add(fromfilePath);
                } else {

                    if (newCreateFolder(toFileFolderPath, fromfile.getName())) {
                        mList_SuccessFilePath.add(fromfilePath);
                    } else {
                        sendMsg(ERROR, ERROR_PASTER);
                        threadWait();
                        sendMsg(SET_PROGRESSDIALOG_PROGRESS, null);
                        return false;
                    }
                }

                File[] files = fromfile.listFiles();
                for (File file : files) {

                    // The return value is ignored: a failing child has already shown its error and
                    // waited for Skip, so the loop goes on to the next child.
                    copyFile(file.getPath(), toFileFolderPath + "/" + fromfile.getName(), ifDeleteSrcFile);

                }
            } else {

                if (toFile.mkdir() || newCreateFolder(toFileFolderPath, fromfile.getName())) { //把这个文件夹拷过去
                    mList_SuccessFilePath.add(fromfilePath);
                } else {
                    sendMsg(ERROR, ERROR_PASTER);
                    threadWait();
                    sendMsg(SET_PROGRESSDIALOG_PROGRESS, null);
                    return false;
                }

            }

        } else {

            if (copyFileForStream(fromfile, toFile, ifDeleteSrcFile)) {
                mList_SuccessFilePath.add(fromfilePath);

            } else {
                sendMsg(ERROR, ERROR_PASTER);
                threadWait();
                sendMsg(SET_PROGRESSDIALOG_PROGRESS, null);
                return false;
            }
        }

        // In delete-source mode a folder is removed only once it is empty. This happens when every
        // child was copied and deleted in the recursion above, for example a folder with two files
        // that both succeeded. isShow is false, so no label or progress message is posted, but
        // deletedEveryFile is still called.
        if (ifDeleteSrcFile && (fromfile.isFile() || fromfile.listFiles().length == 0)) {
            deletedFile(fromfile, false);
        }
        // Each item that succeeds, whether file or folder, advances the bar by one step.
        sendMsg(SET_PROGRESSDIALOG_PROGRESS, null);
        return true;

    }


    /**
     * Asks for a folder name and creates it under toFileDirectoryPath. Rejected input keeps the
     * dialog open by way of setDialogClickButtonNotClose, so the user can correct the name.
     */
    public void createDialog(final String toFileDirectoryPath) {


        final EditText editText = new EditText(mContext);
        int maxSize = 125;

        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxSize)});//文件名长度125

        editText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The length filter stops input at 125 characters, so this toast fires on each
                // text change made while the text is at that cap.
                if (editText.getText().length() >= 125) {
                    ToastTool.showToast(mContext, R.string.toast_cannotinputmorewords);
                }

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void afterTextChanged(Editable s) {
            }
        });


        editText.setHint(mContext.getResources().getString(R.string.create_hint));

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getResources().getString(R.string.file_operation_create));
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setView(editText);
        builder.setPositiveButton(mContext.getResources().getString(R.string.yes),// DialogInterface.BUTTON_POSITIVE:-1
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        String dirName = editText.getText().toString();

                        // Only leading and trailing ASCII spaces are removed. Tabs and inner
                        // spaces stay in the name.
                        String dirNameNoBlank = getStringWithNoBlank(dirName);

                        if (dirNameNoBlank.equals("")) {
                            ToastTool.showToast(mContext, R.string.toast_pleaseinputsomething);
                            setDialogClickButtonNotClose(dialog);


                        } else if (dirNameNoBlank.length() > 125) {
                            ToastTool.showToast(mContext, R.string.toast_cannotinputmorewords);
                            setDialogClickButtonNotClose(dialog);


                        } else if (dirNameNoBlank.contains("/") || dirNameNoBlank.contains("\\") || dirNameNoBlank.contains("?") || dirNameNoBlank.contains("*") || dirNameNoBlank.contains("<") || dirNameNoBlank.contains(">") || dirNameNoBlank.contains("|") || dirNameNoBlank.contains("\n") || dirNameNoBlank.contains("\r") || dirNameNoBlank.contains(",")){

                            ToastTool.showToast(mContext, R.string.toast_notallowtocontainspecialcharacter);
                            setDialogClickButtonNotClose(dialog);

                        } else if (dirNameNoBlank.startsWith(".")) {
                            ToastTool.showToast(mContext, R.string.toast_notallowtocontainspecialcharacter);
                            setDialogClickButtonNotClose(dialog);

                        } else {

                            // If both mkdir and the document fallback fail, a failure toast is
                            // shown, but the dialog still closes and createFolderFinish is still
                            // called.
                            File file = new File(toFileDirectoryPath + "/" + dirNameNoBlank);
                            if (!file.exists()) {
                                if (!file.mkdir()) {
                                    if (!newCreateFolder(toFileDirectoryPath, dirNameNoBlank)) {
                                        ToastTool.showToast(mContext, R.string._create_failed);
                                    }
                                }

                                setDialogClickButtonCanClose(dialog);
                                mFileOperationCallback.createFolderFinish();

                            } else {

                                if (file.isDirectory()) {
                                    ToastTool.showToast(mContext, R.string.toast_sameDirectoryExists);
                                } else {
                                    ToastTool.showToast(mContext, R.string.toast_sameFileExists);
                                }

                                setDialogClickButtonNotClose(dialog);
                            }
                        }
                    }
                });

        builder.setNegativeButton(mContext.getResources().getString(R.string.cancel),//DialogInterface.BUTTON_NEGATIVE:-2
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setDialogClickButtonCanClose(dialog);
                    }
                });

        // Stored in the same field that renameDialog uses, so only the most recent create or
        // rename dialog is kept.
        mCreateAlertDialog = builder.create();
        mCreateAlertDialog.show();

    }

    /**
     * Asks for confirmation before deleting the selection on a worker. Unlike deletedFile(List),
     * it leaves the deletedList field as it was, and deletedEveryFile receives that field's
     * current value.
     */
    public void deleteDialog(final List<String> list_selection) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getResources().getString(R.string.file_operation_deleted));
        builder.setIcon(android.R.drawable.ic_delete);
        builder.setPositiveButton(mContext.getResources().getString(R.string.yes),// DialogInterface.BUTTON_POSITIVE:-1
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog message is queued before the worker starts. The handler
                        // processes messages in order, so the dialog views exist before the
                        // worker's label and progress messages are handled.
                        Message msg = handler.obtainMessage(CREATE_PROGRESSDIALOG);
                        msg.obj = mContext.getResources().getString(R.string.deleting);
                        handler.sendMessage(msg);
                        mList_SuccessFilePath = new ArrayList<>();
                        isStopThread = false;
                        mDeletedThread = new Thread(new DeletedRunnable(list_selection));
                        mDeletedThread.start();

                    }
                });
        builder.setNegativeButton(mContext.getResources().getString(R.string.cancel),
                null);

        builder.show();

    }

    /**
     * Returns true as soon as the worker starts. Completion is reported through deletedFinish, and
     * each removed entry is reported through deletedEveryFile with the list stored here.
     */
    public boolean deletedFile(List<String> deletedList) {
        mList_SuccessFilePath = new ArrayList<>();
        this.deletedList = deletedList;
        sendMsg(CREATE_PROGRESSDIALOG, mContext.getResources().getString(R.string.deleting));
        isStopThread = false;
        mDeletedThread = new Thread(new DeletedRunnable(deletedList));
        mDeletedThread.start();
        return true;
    }

    /**
     * Deletes depth first, because File.delete fails on a folder that still has children. Only
     * plain files go into the success list. isSuccess becomes true only when a plain file's first
     * delete works, so a fallback success or any folder is reported to deletedEveryFile as false.
     * The method returns true for every entry that is not stopped, whatever the outcome.
     */
    private boolean deletedFile(File toDeleteFile, boolean isShow) {
        if (isStopThread) {
            return false;
        }

        boolean isSuccess = false;


        // Metadata is read before the delete, while the file still exists.
        AudioItem audioItem = getAudioItem(toDeleteFile);

        if (toDeleteFile.isDirectory()) {
            File[] files = toDeleteFile.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    deletedFile(file, isShow);
                }
                if (isShow) {
                    mCurrentWorkingPath = toDeleteFile.getPath();
                    sendMsg(SET_PROGRESSDIALOG_COPYINGPATH, null);
                }

                // Tried only after the children have been handled. If both the plain delete and
                // the document-URI delete fail, the worker shows the error and waits.
                if (toDeleteFile.delete() || newDeleteFile(toDeleteFile)) {

                } else {
                    sendMsg(ERROR, ERROR_DELETE);
                    threadWait();
                }

            } else {
                if (isShow) {
                    mCurrentWorkingPath = toDeleteFile.getPath();
                    sendMsg(SET_PROGRESSDIALOG_COPYINGPATH, null);
                }
                if (toDeleteFile.delete() || newDeleteFile(toDeleteFile)) {

                } else {
                    sendMsg(ERROR, ERROR_DELETE);
                    threadWait();
                }
            }
        } else {
            if (isShow) {
                mCurrentWorkingPath = toDeleteFile.getPath();
                sendMsg(SET_PROGRESSDIALOG_COPYINGPATH, null);
            }
            isSuccess = toDeleteFile.delete();
            if (isSuccess || newDeleteFile(toDeleteFile)) {
                mList_SuccessFilePath.add(toDeleteFile.getPath());
            } else {
                sendMsg(ERROR, ERROR_DELETE);
                threadWait();
            }
        }

        // Only calls with isShow true advance the bar, so deletes made inside copyFile leave
        // progress alone.
        if (isShow) {
            sendMsg(SET_PROGRESSDIALOG_PROGRESS, null);
        }
        mFileOperationCallback.deletedEveryFile(deletedList, toDeleteFile, isSuccess, audioItem, isShow);
        return true;
    }

    /**
     * A path ending in .iso, in any letter case, takes the first entry of the ISO media list;
     * other files use the synchronous metadata lookup. When the ISO list is null or empty, info
     * stays null and that null is passed to AudioItem.from.
     */
    public AudioItem getAudioItem(File file) {
        MediaInfo info = null;
        if(file.getAbsolutePath().toString().toLowerCase().endsWith(".iso")) {
            List<MediaInfo> isoMediaInfoList = MetaDataProviderService.getProvider().getIsoMediaInfoList(file.getPath());
            if(isoMediaInfoList!=null && isoMediaInfoList.size()>0) {
                info = MetaDataProviderService.getProvider().getIsoMediaInfoList(file.getPath()).get(0);
            }
        } else {
            info = MetaDataProviderService.getProvider().getMetaInfoSync(file.getAbsolutePath());
        }
        return AudioItem.from(info);
    }

    /**
     * Always returns false; the outcome arrives through pasterFileFinish. ifSelf is passed on to
     * copyFile as ifDeleteSrcFile, so true makes the paste copy and then delete each source.
     */
    public Boolean pasterFiles(final List<String> list_selection, final String toFileDirectoryPath, final boolean ifSelf) {

        mList_SuccessFilePath = new ArrayList<String>();
        sendMsg(CREATE_PROGRESSDIALOG, mContext.getResources().getString(R.string.filecopy_copying));
        isStopThread = false;
        mPasterThread = new Thread(new PasterRunnable(list_selection, toFileDirectoryPath, ifSelf));
        mPasterThread.start();

        return false;

    }

    /**
     * Same setup as pasterFiles, but MoveRunnable tries a rename before falling back to copying.
     */
    public void moveFiles(final List<String> list_selection, final String toFileDirectoryPath) {

        mList_SuccessFilePath = new ArrayList<String>();
        sendMsg(CREATE_PROGRESSDIALOG, mContext.getResources().getString(R.string.filecopy_copying));
        isStopThread = false;
        mPasterThread = new Thread(new MoveRunnable(list_selection, toFileDirectoryPath));
        mPasterThread.start();
    }


    /**
     * Handles plain files only. A folder path skips the whole block and just advances progress and
     * returns true; moveFiles2 moves folders itself.
     */
    private boolean moveFile(String fromfilePath, String toFileFolderPath) {


        if (isStopThread)
            return false;

        File fromfile = new File(fromfilePath);

        // Returns false only when the source neither exists nor can be read, and it does so
        // without posting an error.
        if (!fromfile.exists() && !fromfile.canRead()) {
            return false;
        }

        if (fromfile.isFile()) {  // 如果是个文件 直接移动到新位置并删除旧位置

            // Resolved to an absolute path so that the clash check and renameTo use the same full
            // target.
            String aboutPath = new File(toFileFolderPath).getAbsolutePath();
            System.out.println("FileManagementTool     getAbsoultePath  " + aboutPath);


            File toFile = new File(aboutPath + File.separator + fromfile.getName());
            if (toFile.exists()) {  //是否存在相同名字的文件

                //文件  -     文件
                //文件  -     目录（√）
                //目录  -     文件
                //目录  -     目录
                sendMsg(ERROR, HAVESAME_FILE);
                threadWait();
                sendMsg(SET_PROGRESSDIALOG_PROGRESS, null);
                return false;
            }


            File toFileDirectory = new File(aboutPath);
            if (!toFileDirectory.exists()) {
                if (!toFileDirectory.mkdirs()) {
                    if (!newCreateFolder(aboutPath, fromfile.getName())) {
                        sendMsg(ERROR, ERROR_PASTER);
                        threadWait();
                        sendMsg(SET_PROGRESSDIALOG_PROGRESS, null);
                        return false;
                    }
                }
            }

            // Renaming is tried first. When it fails, copyFile with delete-source set copies the
            // bytes and removes the original. copyFile posts its own progress message, so this
            // path advances the bar once inside copyFile and once more below.
            if (!fromfile.renameTo(toFile)) {


                if (!copyFile(fromfilePath, aboutPath, true)) {
                    sendMsg(ERROR, ERROR_PASTER);
                    threadWait();
                    sendMsg(SET_PROGRESSDIALOG_PROGRESS, null);
                    return false;
                }
            }
        }

        sendMsg(SET_PROGRESSDIALOG_PROGRESS, null);

        return true;
    }

    /**
     * Recursive move of a list into toFileDirectoryPath, run on the worker. Files go through
     * moveFile. Folders are recreated at the target, their children are moved by recursion, and
     * each emptied source folder is deleted. Any error other than a failed file move returns false
     * and drops the rest of the list.
     */
    public boolean moveFiles2(List<String> list_selection, String toFileDirectoryPath) {


        if (isStopThread)
            return false;

        if (list_selection == null) {
            return false;
        }

        // 目标目录位于所选目录之内时，不允许移动到自身
        if ((toFileDirectoryPath + File.separator).startsWith(list_selection.get(0) + File.separator)) {
            mCurrentWorkingPath = list_selection.get(0);
            sendMsg(SET_PROGRESSDIALOG_COPYINGPATH, null);
            sendMsg(ERROR, CANNOT_PASTE_IFSELF);
            threadWait();
            sendMsg(SET_PROGRESSDIALOG_PROGRESS, null);
            return false;
        }

        for (int i = 0; i < list_selection.size(); i++) {

            File fromfile = new File(list_selection.get(i));

            mCurrentWorkingPath = fromfile.getPath();

            sendMsg(SET_PROGRESSDIALOG_COPYINGPATH, null);


            if (!fromfile.exists()) {
                sendMsg(ERROR, ERROR_PASTER);
                threadWait();
                sendMsg(SET_PROGRESSDIALOG_PROGRESS, null);
                return false;
            }


            if (fromfile.isFile()) {  // 如果是个文件 直接移动到新位置并删除旧位置

                // A failed file move does not stop the loop: the item is simply left out of the
                // success list.
                if (moveFile(list_selection.get(i), toFileDirectoryPath)) {

                    mList_SuccessFilePath.add(fromfile.getPath());
                }

            } else {

                if (!fromfile.isDirectory() || !fromfile.canRead()) {
                    sendMsg(ERROR, ERROR_PASTER);
                    threadWait();
                    sendMsg(SET_PROGRESSDIALOG_PROGRESS, null);
                    return false;
                }

                // Folders are never renamed as a whole. A new folder with the same name is made
                // under the target and filled by the recursive call below.
                File toFile = new File(toFileDirectoryPath + File.separator + fromfile.getName());


                if (toFile.exists()) {  //是否存在相同名字的文件

                    //文件  -     文件
                    //文件  -     目录（√）
                    //目录  -     文件
                    //目录  -     目录
                    sendMsg(HAVESAME_DIR, null);
                    // HAVESAME_DIR is posted twice: once as its own message, which shows a toast,
                    // and once inside ERROR, which shows the red text and the Skip and Stop
                    // buttons.
                    sendMsg(ERROR, HAVESAME_DIR);
                    threadWait();
                    sendMsg(SET_PROGRESSDIALOG_PROGRESS, null);
                    return false;
                }

                // The source path is recorded only when mkdir itself succeeds. A folder made
                // through the document fallback is used but not recorded.
                if (!toFile.mkdir()) {
                    if (!newCreateFolder(toFileDirectoryPath, fromfile.getName())) {
                        sendMsg(ERROR, ERROR_PASTER);
                        threadWait();
                        sendMsg(SET_PROGRESSDIALOG_PROGRESS, null);
                        return false;
                    }
                } else {
                    mList_SuccessFilePath.add(fromfile.getPath());
                }

                // Listed only after the canRead check above.
                File[] files = fromfile.listFiles();
                if (files.length > 0) {
                    List<String> list = new ArrayList<>();
                    for (int j = 0; j < files.length; j++) {
                        list.add(files[j].getPath());
                    }

                    // The recursive result is ignored. The nested call posts its own progress
                    // message when it finishes.
                    moveFiles2(list, toFile.getPath());
                }


                // The source folder is removed only when the recursion has emptied it. A child
                // that failed to move keeps the source folder in place.
                if (toFile.exists() && fromfile.listFiles().length == 0) {
                    if (!fromfile.delete()) {
                        newDeleteFile(fromfile);
                    }

                }
            }
        }
        sendMsg(SET_PROGRESSDIALOG_PROGRESS, null);
        return true;
    }

    /**
     * Copies bytes through a 1 KB buffer until read returns a value of zero or less. Only
     * FileNotFoundException gets a second attempt; any other IOException returns false.
     */
    private boolean copyFileForStream(File fromfile, File toFile, boolean ifDeleteSrcFile) {

        if (isStopThread) {
            return false;
        }

        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {

            inputStream = new FileInputStream(fromfile);
            outputStream = new FileOutputStream(toFile);

            byte[] buffer = new byte[1024];
            int byteRead;
            while ((byteRead = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, byteRead);
            }
            inputStream.close();
            outputStream.close();

        } catch (FileNotFoundException e) {

            HibyMusicSdk.printStackTrace(e);

            // 源文件可读但目标无法直接创建时，改用文档接口创建
            if (inputStream != null && outputStream == null) {

                // The already opened input stream is handed over, and newCreateFile writes its
                // bytes to a file created through a document URI.
                if (newCreateFile(inputStream, toFile)) {
                    return true;
                } else {
                    return false;
                }
            }

            return false;
        } catch (IOException e) {

            HibyMusicSdk.printStackTrace(e);
            return false;
        }

        return true;
    }

    /**
     * Runs only when fitVersionTool.checkErrorVersion() is true. It resolves a document Uri for
     * the target's parent folder, creates a file with the target's name there and copies the given
     * stream into it. A null output stream or an IOException returns false.
     */
    private boolean newCreateFile(InputStream inputStream, File toFile) {

        if (fitVersionTool.checkErrorVersion()) {

            Uri uri = fitVersionTool.getDocumentUri(toFile.getParentFile().getAbsolutePath());

            OutputStream outputStream = fitVersionTool.createFile(uri, toFile.getName());

            if (outputStream == null) {
                return false;
            }

            try {
                byte[] buffer = new byte[1024];
                int byteRead;
                while ((byteRead = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, byteRead);
                }
                inputStream.close();
                outputStream.close();
            } catch (IOException e) {

                HibyMusicSdk.printStackTrace(e);

                return false;
            }

            return true;
        }

        return false;
    }

    /**
     * Document-URI fallback for creating folderName under parentUrl. It returns false at once when
     * checkErrorVersion is false.
     */
    private boolean newCreateFolder(String parentUrl, String folderName) {
        if (fitVersionTool.checkErrorVersion()) {
            Uri uri = fitVersionTool.getDocumentUri(parentUrl);
            return fitVersionTool.createDirectory(uri,folderName);
        }

        return false;
    }

    /**
     * Document-URI fallback for deleting a file or folder. It has the same checkErrorVersion gate
     * as newCreateFolder.
     */
    private boolean newDeleteFile(File file) {
        if (fitVersionTool.checkErrorVersion()) {
            Uri uri = fitVersionTool.getDocumentUri(file.getAbsolutePath());
            return fitVersionTool.deleteFile(uri);
        }
        return false;
    }

    /**
     * Document-URI fallback for renaming. Only the target's name is passed on, so the item keeps
     * its parent folder.
     */
    private boolean newRenameFile(File from, File to){

        if(fitVersionTool.checkErrorVersion()){
            Uri uri = fitVersionTool.getDocumentUri(from.getAbsolutePath());
            return fitVersionTool.renameTo(uri,to.getName());
        }

        return false;
    }

    /**
     * Builds the working dialog with a progress bar, a status line and a file-name line. The Stop
     * and Skip footer stays hidden until onError shows it. Skip releases the waiting worker so it
     * goes on to the next item. Stop sets the flag before releasing it, so the worker unwinds, and
     * then closes the dialog.
     */
    private void showWorkingDialog(String title) {

        mCopyAlertDialog = new CommonDialog(mContext, R.style.common_dialog_fromright);

        mCopyAlertDialog.inflateContent(R.layout.filecopy_loading);
        View contentView = mCopyAlertDialog.getCustomView();

        buttonContainerView = mCopyAlertDialog.footer;
        buttonContainerView.setVisibility(View.GONE);

        loading_textview = (TextView) contentView.findViewById(R.id.loading_textview);
        mCopyAlertDialog.titleView.setText(title);
        loadingfilename_textview = (TextView) contentView.findViewById(R.id.loadingfilename_textview);
        stop_btn = mCopyAlertDialog.firstText;
        stop_btn.setText(mContext.getResources().getString(R.string.loading_stop));

        skip_btn = mCopyAlertDialog.secondText;
        skip_btn.setText(mContext.getResources().getString(R.string.loading_skip));
        skip_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onSkip();

                if(fitVersionTool.isDialogShowing) {
                    fitVersionTool.isDialogShowing = false;
                    fitVersionTool.showChooseDialog(false);
                }

            }
        });

        stop_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be set before onSkip notifies the worker. Otherwise the released
                // worker could go on to the next item before it saw the stop.
                isStopThread = true;
                onSkip();
                mCopyAlertDialog.dismiss();
                mFileOperationCallback.updateDatas();


                if(fitVersionTool.isDialogShowing) {
                    fitVersionTool.isDialogShowing = false;
                    fitVersionTool.showChooseDialog(false);
                }

            }
        });

        // The bar's maximum is not set here, while the handler sets progress up to 1000.
        mProgressBar = (ProgressBar) contentView.findViewById(R.id.progress_progressBar);

        loading_textview.setText((mContext.getResources().getString(R.string.loading_scan)));
        // The dialog can only close through Stop, Back or the delayed SHOW_FINISHTOAST message.
        mCopyAlertDialog.setCanceledOnTouchOutside(false);
        mCopyAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back stops only a live worker. mDeletedThread is checked only when mPasterThread
                // is null. The listener returns false, so the key is not consumed.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mPasterThread != null) {
                        if (mPasterThread.isAlive()) {
                            isStopThread = true;
                            onSkip();
                            mFileOperationCallback.updateDatas();
                        }
                    } else if (mDeletedThread != null) {
                        if (mDeletedThread.isAlive()) {
                            isStopThread = true;
                            onSkip();
                            mFileOperationCallback.updateDatas();
                        }
                    }
                }
                return false;
            }
        });
        mCopyAlertDialog.show();

    }

    /**
     * Restores the normal status line, hides the buttons and notifies each live worker on its own
     * Thread object, matching the monitors used by threadWait. notify requires holding the
     * monitor, which is why each call sits in a synchronized block.
     */
    @SuppressLint("ResourceAsColor")
    private void onSkip() {

        if (buttonContainerView != null) {
            buttonContainerView.setVisibility(View.GONE);
        }

        loading_textview.setTextColor(mContext.getResources().getColor(R.color.common_white));
        loading_textview.setText(mContext.getResources().getString(R.string.loading_scan));

        if (mDeletedThread != null) {
            if (mDeletedThread.isAlive()) {
                synchronized (mDeletedThread) {
                    mDeletedThread.notify();
                }
            }
        }

        if (mPasterThread != null) {
            if (mPasterThread.isAlive()) {
                synchronized (mPasterThread) {
                    mPasterThread.notify();
                }
            }
        }


    }


    /**
     * When obj is null, msg.obj is left unset. ERROR messages pass an Integer, which the handler
     * unboxes.
     */
    private void sendMsg(int what, Object obj) {

        Message msg = handler.obtainMessage(what);
        if (obj != null) {
            msg.obj = obj;
        }
        handler.sendMessage(msg);
    }


    /**
     * Sums the recursive sizes of all listed paths. A null or empty list gives 0. For example, a 2
     * MB file and a folder holding 3 MB give 5 MB.
     */
    public Long getAllFileSize(List<String> fileList) {
        long temp = 0;
        if (fileList != null && fileList.size() > 0) {
            for (String filePath : fileList) {
                File file = new File(filePath);

                temp += getFilseSize(file);
            }
        }
        return temp;
    }


    /**
     * Folders are summed by recursion. A folder that cannot be listed counts as 0, and a plain
     * path counts as File.length.
     */
    public long getFilseSize(File currentFile) {
        long fileCount = 0;

        if (currentFile.isDirectory()) {
            File[] files = currentFile.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    fileCount += getFilseSize(file);
                }
            }
        } else {
            fileCount = currentFile.length();
        }

        return fileCount;
    }


    /**
     * The step is 1000 divided by the file amount with integer division. For example, 3 files give
     * a step of 333, so the bar reaches 999 before SET_MAXPROGRESS sets it to 1000. An empty
     * selection returns 0 before any division.
     */
    private int getProgress(List<String> list_selection) {
        if (list_selection.size() == 0)
            return 0;
        else {
            return 1000 / mFolderTool.getFileAmount(list_selection);
        }
    }

    /**
     * Checks every selected path, unlike moveFiles2. The separator suffix means the target /x/ab
     * is not inside /x/a, but /x/a/b is.
     */
    private boolean isInsideSelection(List<String> list_selection, String toFileDirectoryPath) {
        for (String path : list_selection) {
            if ((toFileDirectoryPath + File.separator).startsWith(path + File.separator)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Bound to the Looper of the thread that constructs the tool, so all dialog and toast work
     * runs there while the workers only post messages.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {


            switch (msg.what) {

                // Posted after each pasted top-level item but handled as a no-op.
                case UPDATE_ADAPATEDATAS:
                    break;

                // Refreshes the caller's data and closes the working dialog. It is posted 300 ms
                // after SET_MAXPROGRESS, so the full bar stays on screen for that time.
                case SHOW_FINISHTOAST:
                    mFileOperationCallback.updateDatas();
                    mCopyAlertDialog.dismiss();
                    break;
                case CREATE_PROGRESSDIALOG:

                    String title = (String) msg.obj;
                    showWorkingDialog(title);
                    break;
                case SET_PROGRESSDIALOG_COPYINGPATH:
                    loadingfilename_textview.setText(mCurrentWorkingPath);
                    break;
                case HAVESAME_FILE:
                    ToastTool.showToast(mContext, R.string.toast_sameFileExists);
                    break;
                case HAVESAME_DIR:
                    ToastTool.showToast(mContext, R.string.toast_sameDirectoryExists);
                    break;
                case SET_MAXPROGRESS:
                    mProgressBar.setProgress(1000);
                    break;
                case CANNOT_READ:
                    ToastTool.showToast(mContext, R.string.can_not_read);
                    break;
                case CANNOT_WRITE:
                    ToastTool.showToast(mContext, R.string.can_not_write);
                    break;
                case SET_PROGRESSDIALOG_PROGRESS:

                    // Accumulates from the value the runnable reset. Each successful item, and
                    // each failure after Skip, adds one step.
                    mCurrentProgress = mCurrentProgress + mProgress;
                    mProgressBar.setProgress(mCurrentProgress);
                    System.out.println("FolderDirectoryFragment   " + "Progress------>" + "   " + mCurrentProgress);
                    break;
                case CANNOT_PASTE_IFSELF:
                    ToastTool.showToast(mContext, R.string.cant_copy_to_itself);
                    break;

                case ERROR:
                    // msg.obj holds an Integer code such as ERROR_DELETE; that code becomes the
                    // red message.
                    int intsxtra = (int) msg.obj;
                    onError(intsxtra);
                    break;
            }
        }
    };


    /**
     * Shows the Stop and Skip footer and turns the status line red. At the same time the worker is
     * blocked in threadWait until one of those buttons, or Back, calls onSkip.
     */
    private void onError(int errorCode) {

        if (null != buttonContainerView) {
            buttonContainerView.setVisibility(View.VISIBLE);
        }

        loading_textview.setTextColor(mContext.getResources().getColor(R.color.red));

        loading_textview.setText(getErrorString(errorCode, -1));
    }

    /**
     * Codes without a case, or with a case that adds nothing, return an empty string. mIndex does
     * not affect the result.
     */
    private String getErrorString(int mWhat, int mIndex) {
        String allErrorPrefix = "";

        switch (mWhat) {

            case CANNOT_PASTE_IFSELF:
                allErrorPrefix += mContext.getResources().getString(R.string.cant_copy_to_itself);
                break;
            case HAVESAME_FILE:
                allErrorPrefix += mContext.getResources().getString(R.string.toast_sameFileExists);
                break;
            case HAVESAME_DIR:
                allErrorPrefix += mContext.getResources().getString(R.string.toast_sameDirectoryExists);
                break;
            case ERROR_DELETE:
                allErrorPrefix += mContext.getResources().getString(R.string.can_not_delete);
                break;
            case ERROR_PASTER:
                allErrorPrefix += mContext.getResources().getString(R.string.occur_some_error);
                break;
            case ERROR_RENAME:
                allErrorPrefix += mContext.getResources().getString(R.string.cannot_rename);
                break;
            default:
                break;
        }

        return allErrorPrefix;
    }


    /**
     * Blocks the calling worker on its own Thread object until onSkip calls notify on that same
     * object. It must run on the worker, never on the main thread. After sendMsg(ERROR, ...) the
     * dialog shows Stop and Skip and the worker waits here for the user. Skip, Stop or Back releases it. If
     * both workers are alive, the delete thread's monitor is waited on first.
     */
    private void threadWait() {

        try {
            if (mDeletedThread != null) {
                if (mDeletedThread.isAlive()) {
                    synchronized (mDeletedThread) {
                        mDeletedThread.wait();
                    }
                }
            }

            if (mPasterThread != null) {
                if (mPasterThread.isAlive()) {
                    synchronized (mPasterThread) {
                        mPasterThread.wait();
                    }
                }
            }
        } catch (InterruptedException e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }


    /**
     * pasterFileFinish, deletedFinish, deletdThreadStart and deletedEveryFile are called on the
     * worker thread. createFolderFinish, renameFileFinish and updateDatas are called on the
     * handler or dialog thread.
     */
    public interface FileOperationCallback {

        void pasterFileFinish(List<String> list_selection, List<String> successList, String toFileFolderPath, boolean ifSelf);

        void deletedFinish(List<String> list_selection, List<String> successList);

        void createFolderFinish();

        void renameFileFinish();

        void updateDatas();

        void deletdThreadStart();

        void deletedEveryFile(List<String> deletedList, File file, Boolean isSuccess, AudioItem audioItem, boolean isShow);
    }

    /**
     * Worker for pasterFiles and cannotMoveChangeCopy. It copies each selected top-level path into
     * the destination with copyFile, then fills the bar, schedules the dialog's closing and
     * reports the results.
     */
    public class PasterRunnable implements Runnable {

        private List<String> list_selection;

        private String toFileDirectoryPath;

        private boolean ifSelf;

        public PasterRunnable(List<String> list_selection, String toFileDirectoryPath, boolean ifSelf) {

            this.list_selection = list_selection;

            this.toFileDirectoryPath = toFileDirectoryPath;

            this.ifSelf = ifSelf;
        }

        @Override
        public void run() {
            // Computed on the worker, before any progress message it posts can be handled.
            mProgress = getProgress(list_selection);
            mCurrentProgress = 0;

            // Refuses to paste when the target lies inside any selected path. It still
            // finishes with a full bar and an empty success list.
            if (isInsideSelection(list_selection, toFileDirectoryPath)) {

                mCurrentWorkingPath = list_selection.get(0);
                sendMsg(SET_PROGRESSDIALOG_COPYINGPATH, null);
                sendMsg(ERROR, CANNOT_PASTE_IFSELF);
                threadWait();
                sendMsg(SET_PROGRESSDIALOG_PROGRESS, null);

                Message msg = handler.obtainMessage(SET_MAXPROGRESS);
                handler.sendMessage(msg);
                msg = handler.obtainMessage(SHOW_FINISHTOAST);
                handler.sendMessageDelayed(msg, 300);

                // Called on the worker right after SHOW_FINISHTOAST is scheduled, so the callback
                // runs before the dialog closes.
                mFileOperationCallback.pasterFileFinish(list_selection, mList_SuccessFilePath, toFileDirectoryPath, ifSelf);
                return;
            }


            for (String fromfilePath : list_selection) {

                // continue rather than break, so a stop skips the remaining items but still
                // reaches the finish steps and the callback.
                if (isStopThread) {
                    continue;
                }
                File fromfile = new File(fromfilePath);
                // ifSelf is passed as the delete-source flag, so ifSelf true moves each item.
                boolean isSuccess = copyFile(fromfilePath, toFileDirectoryPath, ifSelf);

                Message msg = handler.obtainMessage(UPDATE_ADAPATEDATAS);
                handler.sendMessage(msg);
            }

            Message msg = handler.obtainMessage(SET_MAXPROGRESS);
            handler.sendMessage(msg);
            msg = handler.obtainMessage(SHOW_FINISHTOAST);
            handler.sendMessageDelayed(msg, 300);

            mFileOperationCallback.pasterFileFinish(list_selection, mList_SuccessFilePath, toFileDirectoryPath, ifSelf);

        }
    }

    /**
     * Worker for moveFiles. The result of moveFiles2 is not checked, and ifSelf is always reported
     * as true to pasterFileFinish.
     */
    public class MoveRunnable implements Runnable {

        private List<String> list_selection;

        private String toFileDirectoryPath;

        public MoveRunnable(List<String> list_selection, String toFileDirectoryPath) {
            this.list_selection = list_selection;
            this.toFileDirectoryPath = toFileDirectoryPath;
        }

        @Override
        public void run() {

            mProgress = getProgress(list_selection);
            mCurrentProgress = 0;

            moveFiles2(list_selection, toFileDirectoryPath);

            sendMsg(SET_MAXPROGRESS, null);
            Message msg = handler.obtainMessage(SHOW_FINISHTOAST);
            handler.sendMessageDelayed(msg, 300);

            mFileOperationCallback.pasterFileFinish(list_selection, mList_SuccessFilePath, toFileDirectoryPath, true);


        }
    }

    /**
     * Worker for both delete entry points. deletdThreadStart is called before each top-level item,
     * and deletedFinish is called before the dialog-closing message is scheduled.
     */
    public class DeletedRunnable implements Runnable {

        List<String> list_selection;

        public DeletedRunnable(List<String> list_selection) {

            this.list_selection = list_selection;

        }

        @Override
        public void run() {

            mProgress = getProgress(list_selection);
            mCurrentProgress = 0;


            for (String fromfilePath : list_selection) {

                System.out.println("FileManagementTools   " + fromfilePath);
                if (isStopThread) {
                    continue;
                }

                // Not called for items skipped after a stop.
                mFileOperationCallback.deletdThreadStart();
                File toDeleteFile = new File(fromfilePath);
                boolean isSuccess = deletedFile(toDeleteFile, true);
            }

            sendMsg(SET_MAXPROGRESS, null);
            mFileOperationCallback.deletedFinish(list_selection, mList_SuccessFilePath);
            Message msg = handler.obtainMessage(SHOW_FINISHTOAST);
            handler.sendMessageDelayed(msg, 300);

        }
    }

    /**
     * Sets the superclass field mShowing back to true and then calls dismiss, so a dialog held
     * open by setDialogClickButtonNotClose really closes. A failure in the reflection is
     * swallowed, and then dismiss is skipped.
     */
    private void setDialogClickButtonCanClose(DialogInterface dialog) {
        try {
            Field field = dialog.getClass().getSuperclass()
                    .getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, true);
            dialog.dismiss();
        } catch (Exception e) {
        }
    }


    //不让用户关闭对话框
    private void setDialogClickButtonNotClose(DialogInterface dialog) {
        try {
            Field field = dialog.getClass().getSuperclass()
                    .getDeclaredField("mShowing");
            field.setAccessible(true);
            // 将mShowing变量设为false，表示对话框已关闭
            field.set(dialog, false);
            dialog.dismiss();
        } catch (Exception e) {

        }
    }

    /**
     * Removes leading and trailing ASCII spaces only. For example, "  My Folder  " has 13
     * characters: the first loop moves start to 2, the second moves end to 11, and the result is
     * "My Folder". Input made only of spaces returns an empty string.
     */
    private String getStringWithNoBlank(String dirName) {
        if (dirName == null || dirName.equals("")) {
            return "";
        }

        int startPosition = 0, endPosition = dirName.length();

        for (int i = 0; i < dirName.length(); i++) {
            if (startPosition != endPosition) {
                if (dirName.charAt(i) == ' ') {
                    startPosition++;
                } else {
                    break;
                }
            } else {
                return "";
            }
        }
        // Stops above index 0; the first loop has already consumed any leading space at that
        // index.
        for (int i = dirName.length() - 1; i > 0; i--) {
            if (startPosition != endPosition) {
                if (dirName.charAt(i) == ' ') {
                    endPosition--;
                } else {
                    break;
                }
            } else {
                return "";
            }
        }
        return dirName.substring(startPosition, endPosition);
    }

    /**
     * Tries a plain rename, then the document-URI rename. If both fail it only shows a toast, and
     * the caller is not told.
     */
    private void renameFile(String oldPath, String newPath) {

        File from = new File(oldPath);
        File to = new File(newPath);
        if (from.renameTo(to) || newRenameFile(from, to)) {

        } else {
          ToastTool.showToast(mContext, R.string.cannot_rename);
        }
    }

    /**
     * Prefills oldName and checks the entered name with the same rules as createDialog. A valid
     * new name in the same parent folder is applied with renameFile. Back refreshes the caller's
     * data. renameFileFinish is called after every press of the positive button, including presses
     * whose input was rejected.
     */
    public void renameDialog(String hastoRenameFilePath, String oldName) {

        final EditText editText = new EditText(mContext);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(125)});//文件名长度125

        editText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (editText.getText().length() >= 125) {
                    ToastTool.showToast(mContext, R.string.toast_cannotinputmorewords);
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void afterTextChanged(Editable s) {
            }
        });

        if (oldName != null) {
            editText.setText(oldName);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getResources().getString(R.string.rename));
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setView(editText);
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {


            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mFileOperationCallback.updateDatas();
                }

                return false;
            }
        });
        builder.setPositiveButton(mContext.getResources().getString(R.string.yes),// DialogInterface.BUTTON_POSITIVE:-1
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        String dirName = editText.getText().toString();
                        String dirNameNoBlank = getStringWithNoBlank(dirName);

                        if (dirNameNoBlank.equals("")) {
                            ToastTool.showToast(mContext, R.string.toast_pleaseinputsomething);
                            setDialogClickButtonNotClose(dialog);
                        } else if (dirNameNoBlank.length() > 125) {

                            // This branch keeps the dialog open without a toast, unlike
                            // createDialog's matching check.
                            setDialogClickButtonNotClose(dialog);

                        } else if (dirNameNoBlank.contains("/") || dirNameNoBlank.contains("\\") || dirNameNoBlank.contains("?") || dirNameNoBlank.contains("*") || dirNameNoBlank.contains("<") || dirNameNoBlank.contains(">") || dirNameNoBlank.contains("|") || dirNameNoBlank.contains("\n") || dirNameNoBlank.contains("\r") || dirNameNoBlank.contains(",")) {
                            ToastTool.showToast(mContext, R.string.toast_notallowtocontainspecialcharacter);
                            setDialogClickButtonNotClose(dialog);
                        } else if (dirNameNoBlank.startsWith(".")) {
                            ToastTool.showToast(mContext, R.string.toast_notallowtocontainspecialcharacter);
                            setDialogClickButtonNotClose(dialog);
                        } else {
                            File hastoRenameFile = new File(hastoRenameFilePath);
                            // The new name always stays in the original parent folder, so rename
                            // never moves an item.
                            File file = new File(hastoRenameFile.getParent() + "/" + dirNameNoBlank);

                            if (!file.exists()) {

                                renameFile(hastoRenameFilePath, hastoRenameFile.getParent() + "/" + dirNameNoBlank);

                                setDialogClickButtonCanClose(dialog);
                            } else {


                                if (file.isDirectory()) {
                                    ToastTool.showToast(mContext, R.string.toast_sameDirectoryExists);
                                } else {
                                    ToastTool.showToast(mContext, R.string.toast_sameFileExists);
                                }

                                setDialogClickButtonNotClose(dialog);
                            }
                        }
                        mFileOperationCallback.renameFileFinish();

                    }

                });

        builder.setNegativeButton(mContext.getResources().getString(R.string.cancel),//DialogInterface.BUTTON_NEGATIVE:-2
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        setDialogClickButtonCanClose(dialog);
                    }
                });

        mCreateAlertDialog = builder.create();
        mCreateAlertDialog.show();
    }


    /**
     * Returns the callback of the most recently constructed instance, or null once that callback
     * has been garbage collected.
     */
    public static MainMusicActivity.ProviderResultCallback getRequestContentProviderCallBack() {
        return callback.get();
    }

    /**
     * The callback passes the data Uri of the returned Intent to useUri.
     */
    private void initRequestContentProviderCallback() {
        mRequestContentProviderCallback = new MainMusicActivity.ProviderResultCallback() {

            @Override
            public void createProvicerResult(Intent date) {

                System.out.println("返回成功！");

                System.out.println(date.getData().toString());

                useUri(date.getData());
            }
        };
    }

    /**
     * Opens the system folder-tree picker with request code 33. Nothing happens when
     * MainMusicActivity.getInstance() returns null.
     */
    private void useContentProvider() {

        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);

        mActivity = MainMusicActivity.getInstance();

        if (mActivity != null) {
            mActivity.startActivityForResult(intent, 33);
        }
    }

    /**
     * Takes a tree Uri such as one returned by ACTION_OPEN_DOCUMENT_TREE, reads its tree document
     * id and rebuilds the tree document Uri from the authority and that id. The result is only
     * logged and is not stored.
     */
    @SuppressLint("NewApi")
    public void useUri(Uri uri) {

        System.out.println("path    " + uri.getPath());

        System.out.println("getAuthority     " + uri.getAuthority());


        // DocumentsContract tree calls need API 21 or later, which is why NewApi lint is
        // suppressed on this method.
        String id = DocumentsContract.getTreeDocumentId(uri);

        System.out.println("id   " + id);

        Uri uri2 = DocumentsContract.buildTreeDocumentUri(uri.getAuthority(), id);

        System.out.println("buildTreeDocumentUri    " + uri2);

    }
}
