/*
 * Performs copy, cut, move, delete, rename and new-folder operations for a file browser, and
 * installs .so DSP plugin files. Each long operation first posts CREATE_PROGRESSDIALOG to the
 * handler, then starts a PasterRunnable, MoveRunnable or DeletedRunnable worker thread. The worker
 * walks the selection recursively and reports each step back as handler messages, which update the
 * progress UI on the handler's thread. Workers and handler share isStopThread, mProgress,
 * mCurrentProgress and mCurrentWorkingPath, and the back key on the progress dialog sets
 * isStopThread so each recursive step returns early. Every run ends with SET_MAXPROGRESS, then a
 * SHOW_FINISHTOAST delayed by 300 ms that refreshes the caller through FileOperationCallback and
 * closes the progress UI.
 */
package com.zalvira.music.FileManagement;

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

import com.zalvira.music.Activity.DspPluginListActivity;
import com.zalvira.music.R;
import com.zalvira.music.sdk.Util;
import com.zalvira.music.sdk.util.DspUtil;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.tools.ToastTool;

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

public class FileTool {
    /**
     * Message codes dispatched by the handler's switch on msg.what; each value must stay distinct
     * or two messages would run the same case.
     */
    private static final int CANNOT_PASTE_IFSELF = 11;
    private static final int CANNOT_READ = 8;
    private static final int CANNOT_WRITE = 9;
    private static final int CREATE_PROGRESSDIALOG = 3;
    private static final int HAVESAME_DIR = 6;
    private static final int HAVESAME_FILE = 5;
    private static final int SET_MAXPROGRESS = 7;
    private static final int SET_PROGRESSDIALOG_COPYINGPATH = 4;
    private static final int SET_PROGRESSDIALOG_PROGRESS = 10;
    private static final int SHOW_FINISHTOAST = 2;
    private static final int UPDATE_ADAPATEDATAS = 1;
    private AlertDialog mCopyAlertDialog;//创建 复制 对话框
    /**
     * Only set when the progress UI is shown as a window overlay because the context is not an
     * Activity; SHOW_FINISHTOAST uses it to remove that overlay.
     */
    private WindowManager mWindowManager;//非Activity环境下用于显示进度对话框
    private View dialoglayout_copying2;
    /**
     * Each launcher resets this to false just before starting its thread, so a stop request from
     * an earlier operation does not cancel the next one; the copy, move and delete recursions read
     * it at their start.
     */
    private boolean isStopThread;//用于控制线程是否停止的布尔值,true:停止线程，false:不停止线程
    private AlertDialog mCreateAlertDialog;
    /**
     * Size of one progress step, set by each runnable from getProgress before any work: 1000
     * divided by the item count, so 4 items give steps of 250.
     */
    private int mProgress;//进度条当前阶段的值
    /**
     * Accumulated only inside the handler, one mProgress step per SET_PROGRESSDIALOG_PROGRESS
     * message; each runnable sets it back to 0 before starting.
     */
    private int mCurrentProgress;//进度条当前的值
    private TextView loadingfilename_textview;//进度条对应的文本标签
    private ProgressBar mProgressBar;
    /**
     * Written by the worker just before it posts SET_PROGRESSDIALOG_COPYINGPATH. The handler reads
     * the field when the message is handled, so the label shows the newest path, which may be
     * later than the one that triggered the message.
     */
    private String mCurrentWorkingPath;//当前工作的路径
    private String TAG = "FileTool";
    private Context mContext;//用于创建对话框
    private FolderTool mFolderTool;//文件夹工具
    private Thread mPasterThread;//粘贴线程。
    private Thread mDeletedThread;//删除线程。
    private FileOperationCallback mFileOperationCallback;//文件操作的回调接口。
    /**
     * Built with the no-argument constructor during field initialisation, so it is bound to the
     * Looper of the thread that constructs FileTool; all dialogs, toasts and progress updates
     * happen there, while workers only post messages. Plain sendMessage calls are queued in order,
     * so CREATE_PROGRESSDIALOG, which is posted before the worker starts, is handled before any
     * progress message from that worker.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case UPDATE_ADAPATEDATAS:

                break;

            case SHOW_FINISHTOAST:
                // Closing step of every operation: the caller refreshes its data first, then
                // whichever progress UI was shown (AlertDialog or overlay) is taken down.
                if(mFileOperationCallback!=null){
                    mFileOperationCallback.updateDatas();
                }

                if(mCopyAlertDialog!=null&&mCopyAlertDialog.isShowing()){
                    mCopyAlertDialog.dismiss();
                }

                try{
                    if(dialoglayout_copying2!=null){
                        mWindowManager.removeView(dialoglayout_copying2);
                        // Clearing the reference means a second finish message finds nothing to
                        // remove instead of removing an already detached view.
                        dialoglayout_copying2 = null;
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case CREATE_PROGRESSDIALOG:
                String title = (String)msg.obj;
                // An Activity context can host an AlertDialog; any other context gets the
                // WindowManager overlay instead.
                if(mContext instanceof Activity){
                    showWorkingDialog(title);
                }else{
                    showWorkingDialog2(title);
                }
                break;

            case SET_PROGRESSDIALOG_COPYINGPATH:
                if (loadingfilename_textview!=null) {
                    loadingfilename_textview.setText(mCurrentWorkingPath);
                }

                break;

            case HAVESAME_FILE:
                ToastTool.showToast(mContext, R.string.file_name_aleady_exists);
                break;

            case HAVESAME_DIR:
                ToastTool.showToast(mContext, R.string.folder_name_aleady_exists);
                break;

            case SET_MAXPROGRESS:
                // Forces the bar to full because integer steps leave a remainder: with 3 items
                // each step is 333 and three steps reach only 999.
                mProgressBar.setProgress(1000);
                break;

            case CANNOT_READ:
                ToastTool.showToast(mContext, R.string.the_file_cannot_read );
                break;

            case CANNOT_WRITE:
                ToastTool.showToast(mContext, R.string.the_file_cannot_write);
                break;

            case SET_PROGRESSDIALOG_PROGRESS:
                // One step per message; copies, moves and deletions each post one of these per
                // item they finish.
                mCurrentProgress +=  mProgress;
                if(mProgressBar!=null){
                    mProgressBar.setProgress(mCurrentProgress);
                }
                Log.e("FolderDirectoryFragment", "Progress------>"+mCurrentProgress);
                break;

            case CANNOT_PASTE_IFSELF:
                ToastTool.showToast(mContext, R.string.cannot_paste_in_own_dir);
                break;
            }
        }
    };


    /**
     * 构造器
     * @param context
     * @param callback
     */
    public FileTool(Context context, FileOperationCallback callback){
        // The context serves both for building dialogs and for resource strings, and its type
        // decides which progress UI CREATE_PROGRESSDIALOG shows.
        mContext = context;
        mFolderTool = new FolderTool();
        mFileOperationCallback = callback;
    }
    /**
     * 获取所有被选中的文件大小
     * @return 总文件大小的Long包装类
     */
    public Long getAllFileSize(List<String> filesStrings){
        long size = 0;
        // A null or empty list yields 0; otherwise each selected path adds its recursive size, for
        // example a 10-byte file plus a folder holding 20 bytes gives 30.
        if(filesStrings!=null&&filesStrings.size()>0){
            for(String select_path:filesStrings){
                size+=getFilseSize(new File(select_path));

            }
        }
        return Long.valueOf(size);
    }


    /**
     * 获取文件大小
     * @param file
     * @return
     */
    public long getFilseSize(File file){
        long size = 0;
        // Recurses through directories and sums only regular file lengths, so a folder holding
        // files of 10 and 20 bytes and a subfolder with one 5-byte file totals 35; the directory
        // entries themselves add nothing.
        if(file.isDirectory()){
            File[] files = file.listFiles();//目录无法读取时listFiles()返回null，需判空
            if(files!=null&&files.length>0){
                for(File temp : files){
                    size += getFilseSize(temp);
                }
            }
            else{//若为文件夹且不存在文件，返回值为0
                size = 0;
            }
        }
        else{//若该文件不是文件夹，则获取其文件大小
            size = file.length();
        }
        return size;
    }
    /**
     * 粘贴文件
     * @param list_selection
     * @param toFileDirectoryPath
     * @return
     */
    public Boolean pasterFiles(List<String> list_selection,String toFileDirectoryPath,boolean isCut){
        // The progress dialog is requested before the worker starts, and the method returns false
        // at once without waiting; the outcome arrives later through pasterFileFinish.
        Message message = handler.obtainMessage(CREATE_PROGRESSDIALOG);
        message.obj = mContext.getResources().getString(R.string.file_operation_is_in_progress);
        handler.sendMessage(message);
        isStopThread = false;
        mPasterThread = new Thread(new PasterRunnable(list_selection, toFileDirectoryPath, isCut));
        mPasterThread.start();
        return false;
    }

    /**
     * 复制文件/文件夹
     * @param sourcePath 文件的路径
     * @param toFileDirectoryPath 要复制到哪个文件夹的文件夹路径
     * @return
     */
    public Boolean copyFile(String sourcePath,String toFileDirectoryPath,boolean isCut){
        // Recursive copy of one file or folder into toFileDirectoryPath; returns true only when
        // every file beneath it was copied, which is what allows the cut branch below to delete
        // the source.
        if(isStopThread){
            return false;
        }

        File sourceFile = new File(sourcePath);
        if(!sourceFile.exists()){
            return false;
        }
        // Refuses to paste a folder into itself or its descendants. Appending the separator to
        // both sides keeps sibling names apart: source /sdcard/A with target /sdcard/A/B gives
        // "/sdcard/A/B/" starting with "/sdcard/A/" and is refused, while target /sdcard/AB gives
        // "/sdcard/AB/" and passes.
        if(sourceFile.isDirectory()&&(toFileDirectoryPath+File.separator).startsWith(sourceFile.getPath()+File.separator)){
            Message msg = handler.obtainMessage(CANNOT_PASTE_IFSELF);
            handler.sendMessage(msg);
            return false;
        }

        // An existing entry with the same name is never overwritten; the item is reported by a
        // toast and counted as a failure.
        File newFile = new File(toFileDirectoryPath+"/"+sourceFile.getName());
        //判断是否重名
        if(newFile.exists()){
            if(newFile.isDirectory()){
                Message msg = handler.obtainMessage(HAVESAME_DIR);
                handler.sendMessage(msg);
            }
            else{
                Message msg = handler.obtainMessage(HAVESAME_FILE);
                handler.sendMessage(msg);
            }

            return false;
        }

        // Starts true and is only cleared, so one failing child makes the whole folder report
        // failure.
        boolean copied = true;
        //遍历复制文件
        if(sourceFile.isDirectory()){

            if(sourceFile.listFiles()!=null&&sourceFile.listFiles().length>0){

                if(!newFile.exists()){
                    newFile.mkdir();
                }
                else{
                    ToastTool.showToast(mContext,R.string.paste_failed);
                }

                File[] files = sourceFile.listFiles();
                for(File file:files){
                    // Each child is copied into the newly created folder by recursion; when
                    // cutting, each child is deleted right after its own copy succeeds, before the
                    // parent is considered.
                    if(!copyFile(file.getPath(),toFileDirectoryPath+"/"+sourceFile.getName(), isCut)){
                        copied = false;
                    }
                }
            }else{//空文件夹
                if(!newFile.exists()){
                    newFile.mkdir();
                }
                else{
                    ToastTool.showToast(mContext,R.string.paste_failed);
                }
            }
        }
        else{
            copied = copyFile(sourceFile, newFile, isCut);
        }
        // Source removal happens only after a full success and passes false so it posts no
        // progress steps; the bar therefore counts copied files only.
        if(isCut&&copied){//如果是剪切操作，则剪切完要删除源文件/源文件夹
            deletedFile(sourceFile, false);
        }
        return copied;
    }

    /**
     * 实际复制文件
     * @param sourceFile 源文件
     * @param newFile 新文件
     * @return 是否复制成功,返回true,否则返回false
     */
    private boolean copyFile(File sourceFile,File newFile,boolean isCut){

        // Byte copy through a 1 KB buffer. A progress step is posted only after the whole file is
        // written; an open or I/O failure returns false without a step, and the later
        // SET_MAXPROGRESS still fills the bar.
        if(isStopThread){
            return false;
        }

        // Posted before the copy so the dialog names the file while a large copy is running.
        mCurrentWorkingPath = sourceFile.getPath();
        Message message = handler.obtainMessage(SET_PROGRESSDIALOG_COPYINGPATH);
        handler.sendMessage(message);

        try {
            InputStream is  = new FileInputStream(sourceFile);//创建输入流
            OutputStream os = new FileOutputStream(newFile);//创建输出流
            byte[] bytes = new byte[1024];
            int length ;
            while((length = is.read(bytes))>0){
                os.write(bytes, 0, length);
            }
            is.close();
            os.close();
            Message msg = handler.obtainMessage(SET_PROGRESSDIALOG_PROGRESS);
            handler.sendMessage(msg);
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 移动文件/文件夹
     * @param list_selection
     * @param toFileDirectoryPath
     */
    public void moveFiles(List<String> list_selection,String toFileDirectoryPath){
        // Starts a MoveRunnable; it reuses mPasterThread, so the back-key handler in
        // showWorkingDialog can stop a move the same way it stops a paste.
        Message message = handler.obtainMessage(CREATE_PROGRESSDIALOG);
        message.obj = mContext.getResources().getString(R.string.file_operation_is_in_progress);
        handler.sendMessage(message);
        isStopThread = false;

        Log.e(TAG, "开始开启线程");
        mPasterThread = new Thread(new MoveRunnable(list_selection, toFileDirectoryPath));

        mPasterThread.start();
    }
    /**
     * 移动文件的新方法，可移动文件夹,提供递归实现,传入的参数必须是选择项列表
     * @param list_selection 选择项列表
     * @param toFileDirectoryPath 要移动到哪个文件夹的路径
     */
    public void moveFiles2(List<String> list_selection,String toFileDirectoryPath){
        // Runs on the MoveRunnable thread. Files are moved one by one through moveFile; each
        // readable folder is recreated at the destination, its children are moved by recursion
        // into it, and the source folder is removed once it is empty. A missing entry is skipped,
        // and a folder that cannot be read is left untouched.
        if(isStopThread){
            return;
        }

        if(list_selection == null){
            return;
        }
        Log.e(TAG, "进入方法moveFiles2");
        Log.e(TAG, "list_selection.size() : " + list_selection.size());

        for(int i=0;i<list_selection.size();i++){
            File sourceFile = new File(list_selection.get(i));
            if(!sourceFile.exists()){
                Log.e(TAG, "文件不存在");
                continue;
            }
            if(sourceFile.isFile()){
                Log.e(TAG, "检测到:"+sourceFile.getName()+" 是文件");
                moveFile(list_selection.get(i), toFileDirectoryPath);
            }
            else{
                if(sourceFile.isDirectory()&&sourceFile.canRead()){
                    Log.e(TAG, "检测到:"+sourceFile.getName()+" 是文件夹");

                    //检测是否移到了自己子文件中
                    if((toFileDirectoryPath+File.separator).startsWith(sourceFile.getPath()+File.separator)){
                        Message msg = handler.obtainMessage(CANNOT_PASTE_IFSELF);
                        handler.sendMessage(msg);
                        return;
                    }

                    File destinationFile = new File(toFileDirectoryPath+File.separator +sourceFile.getName());
                    // An existing folder of the same name also ends the whole call, leaving later
                    // entries in the list unmoved.
                    if(destinationFile.exists()){
                        //提示文件夹已存在
                        Message msg = handler.obtainMessage(HAVESAME_DIR);
                        handler.sendMessage(msg);
                        return;
                    }
                    else{//先在目标文件夹建立一个子文件夹
                        // The destination folder must exist before the recursion, because moveFile
                        // renames each child into this path.
                        destinationFile.mkdir();
                        File[] children = sourceFile.listFiles();
                        if(children.length>0){

                            List<String> list = new ArrayList<>();
                            for(int k=0;k<children.length;k++){
                                list.add(children[k].getPath());//把子项都添加到list列表里
                            }

                            moveFiles2(list, destinationFile.getPath());//递归调用，source:子项paths，toDir:新建的子文件夹

                            Log.e(TAG, "文件夹"+destinationFile.getName()+"创建 "+destinationFile.exists());
                            Log.e(TAG, "文件夹"+sourceFile.getName()+"当中有"+sourceFile.listFiles().length+"个文件");

                        }

                        // The source folder is deleted only when nothing is left in it; a child
                        // that failed to move, for example because of a name clash, keeps the
                        // source folder in place.
                        if (destinationFile.exists()) {//目标文件夹已创建
                            if (sourceFile.listFiles().length == 0) {//如果源文件夹里面已经没有东西，则删除
                                sourceFile.delete();
                                Log.e(TAG, "删除文件夹" + sourceFile.getName());
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * 移动文件的唯一方法
     * @param currentPath 得到当前要移动文件的路径
     * @param toFileDirectoryPath 要移到哪个文件夹的路径
     * @return 是否移动成功
     */
    private boolean moveFile(String currentPath,String toFileDirectoryPath){
        // Moves one file by renaming it. A progress step is posted for every file that gets past
        // the checks, whether it moved, clashed or failed, so the bar advances per item rather
        // than per success.
        if(isStopThread){
            return false;
        }

        File source = new File(currentPath);
        if(!(source.exists()||source.canRead())){
            return false;
        }
        this.mCurrentWorkingPath = currentPath;
        Message message = handler.obtainMessage(SET_PROGRESSDIALOG_COPYINGPATH);
        handler.sendMessage(message);

        if(source.isFile()){
            File destinationFile = new File(toFileDirectoryPath+File.separator+source.getName());
            // An existing file of the same name is kept; the move is refused instead of
            // overwriting it.
            if(destinationFile.exists()){//判断目标文件夹的子文件中有没有同名同类型的文件存在
                Message message2 = handler.obtainMessage(HAVESAME_FILE);
                handler.sendMessage(message2);
                Message msg = handler.obtainMessage(SET_PROGRESSDIALOG_PROGRESS);
                handler.sendMessage(msg);
                return false;
            }
            else{//实际执行移动功能
                File toDir = new File(toFileDirectoryPath);
                // mkdirs also creates any missing parent folders of the target.
                if (!toDir.exists()) {//若移动的目标文件夹不存在
                    Log.e(TAG, "文件夹不存在，创建文件夹：" + toDir.getName());
                    toDir.mkdirs();
                }
                Log.e("FileTool", "移动的文件的路径是" + destinationFile.getPath());
                // renameTo returns false when the move cannot be done in place, for example across
                // different storage volumes; no copy is attempted as a fallback.
                if (!source.renameTo(destinationFile)) {
                    Log.e(TAG, "移动文件失败！");
                    /**
                     * 文件移动失败
                     */
                    Message msg = handler.obtainMessage(SET_PROGRESSDIALOG_PROGRESS);
                    handler.sendMessage(msg);
                    return false;
                }
            }
        }

        // A source that is not a regular file reaches here without being renamed and still counts
        // as a success; moveFiles2 only passes files.
        Message msg = handler.obtainMessage(SET_PROGRESSDIALOG_PROGRESS);
        handler.sendMessage(msg);
        return true;
    }

    /**
     * 删除文件/文件夹
     * @param list_selection 选择的列表项进行删除
     * @return
     */
    public boolean deletedFile(List<String> list_selection){

        // Same launch sequence as deleteDialog's confirm button, without asking first; returns
        // true as soon as the thread starts, not when deletion is done.
        Message message = handler.obtainMessage(CREATE_PROGRESSDIALOG);
        message.obj = mContext.getResources().getString(R.string.deleting);
        handler.sendMessage(message);
        isStopThread = false;
        mDeletedThread = new Thread(new DeletedRunnable(list_selection));
        mDeletedThread.start();
        return true;
    }

    /**
     * 删除文件/文件夹的唯一方法
     * @param file 文件/文件夹的删除操作，先从下层开始，再一层一层往上删除。
     * @param isShowProgressDialog 是否需要显示进度条对话框
     * @return
     */
    private boolean deletedFile(File file,boolean isShowProgressDialog){
        // Post-order delete: children are removed first, and a folder is deleted only once it is
        // empty. With progress on, every call posts one step; for a folder D holding one file f,
        // the calls are D (has children), f (deleted), then D again (now empty, deleted), giving 3
        // steps.
        if(isStopThread){
            return false;
        }

        boolean hadChildren = false;
        if(file.isDirectory()){
            // An unreadable directory gives null from listFiles(), so it takes the empty branch
            // and delete() is simply attempted.
            File[] files = file.listFiles();
            // An unreadable directory gives null from listFiles() and is handled as empty.
            if(files!=null&&files.length>0){
                hadChildren = true;
                for(File temp:files){
                    deletedFile(temp,isShowProgressDialog);
                }
            }
            else{//删除文件及文件夹
                if(isShowProgressDialog){
                    mCurrentWorkingPath = file.getPath();
                    Message message = handler.obtainMessage(SET_PROGRESSDIALOG_COPYINGPATH);
                    handler.sendMessage(message);
                }

                file.delete();

            }
        }

        else{//删除非文件夹的文件
            if(isShowProgressDialog){
                mCurrentWorkingPath = file.getPath();
                Message message = handler.obtainMessage(SET_PROGRESSDIALOG_COPYINGPATH);
                handler.sendMessage(message);
            }

            file.delete();
        }
        if(isShowProgressDialog){
            Message msg = handler.obtainMessage(SET_PROGRESSDIALOG_PROGRESS);
            handler.sendMessage(msg);
        }
        // Second pass over the same folder: once every child is gone the call takes the empty
        // branch and deletes it. If any child survived, the folder is not empty and stays; the
        // method still returns true.
        if(hadChildren&&file.exists()&&file.list()!=null&&file.list().length==0){
            deletedFile(file, isShowProgressDialog);
        }

        return true;
    }

    /**
     * 重命名文件
     * @param currentPath 文件的当前路径
     * @param newPath 文件要重命名的路径
     */
    private void renameFile(String currentPath,String newPath){
        // Renames through File.renameTo; failure only shows a toast and the caller gets no result.
        File currentTFile = new File(currentPath);
        File newFile = new File(newPath);
        if(!currentTFile.renameTo(newFile)){
            ToastTool.showToast(mContext, R.string.rename_fails);
        }
    }
    /**
     * 粘贴或是删除操作时获取PrograssBar的进度
     * @param list_selection
     * @return
     */
    private int getProgress(List<String> list_selection){
        // An empty list gives 0; otherwise 1000 is split by the count from
        // FolderTool.getFileAmount, so a count of 4 gives 250 per step.
        if(list_selection.size()==0){
            return 0;
        }

        return 1000/mFolderTool.getFileAmount(list_selection);
    }
    /**
     * 为新建文件夹提供对话框，传入的参数为要新建文件夹的目录
     * @param directoryPath 文件路径
     */
    public void createDialog( final String directoryPath){

        // Dialog asking for a new folder name under directoryPath. Each rejected name leaves the
        // dialog open through setDialogClickButtonNotClose; a valid name creates the folder and
        // lets the dialog close.
        final EditText editText = new EditText(mContext);
        // The length filter drops typing past 125 characters, so the watcher's warning appears
        // once the limit is reached rather than after it is exceeded.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(125)});
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                if (editText.getText().length() >= 125) {
                    ToastTool.showToast(mContext, R.string.file_rename_too_long);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editText.setHint(mContext.getResources().getString(R.string.input_file_name));
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getResources().getString(R.string.new_add));
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setView(editText);
        builder.setPositiveButton(mContext.getResources().getString(R.string.ensure),
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String directoryName = editText.getText().toString();
                // Order of checks: empty, too long, forbidden characters, leading dot; the first
                // failing rule shows its toast and returns with the dialog kept open.
                if(directoryName.equals("")){
                    ToastTool.showToast(mContext, R.string.input_no_null);
                    setDialogClickButtonNotClose(dialog);
                    return;
                }

                if(directoryName.length() > 125) {
                    ToastTool.showToast(mContext, R.string.file_rename_too_long);
                    setDialogClickButtonNotClose(dialog);
                    return;
                 }

                // Path separators, wildcard and redirection symbols, line breaks and commas are
                // all refused, so "a/b" or "x,y" cannot be used as names.
                if(directoryName.contains("/") || directoryName.contains("\\") || directoryName.contains("?")
                      || directoryName.contains("*") || directoryName.contains("<") || directoryName.contains(">")
                      || directoryName.contains("|") || directoryName.contains("\n") || directoryName.contains("\r")
                      || directoryName.contains(",")) {
                    ToastTool.showToast(mContext, R.string.file_rename_contain_illegal_char);
                    setDialogClickButtonNotClose(dialog);
                    return;
                 }
                // A leading dot is refused too, so ".cache" cannot be created here.
                if(directoryName.startsWith(".")){
                    ToastTool.showToast(mContext, R.string.file_rename_contain_illegal_char);
                    setDialogClickButtonNotClose(dialog);
                    return;
                }

                File newDirectory = new File(directoryPath+"/"+directoryName);
                // An existing entry of either kind blocks creation, with a toast that says whether
                // it is a folder or a file.
                if(!newDirectory.exists()){
                    newDirectory.mkdir();
                    setDialogClickButtonCanClose(dialog);
                    if(mFileOperationCallback!=null){
                        mFileOperationCallback.createFolderFinish();
                    }
                }
                else{
                    if(newDirectory.isDirectory()){
                        ToastTool.showToast(mContext, R.string.folder_name_aleady_exists);
                    }
                    else{
                        ToastTool.showToast(mContext, R.string.file_name_aleady_exists);
                    }
                    setDialogClickButtonNotClose(dialog);
                }
            }
        });
        builder.setNegativeButton(mContext.getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setDialogClickButtonCanClose(dialog);
            }
        });
        mCreateAlertDialog = builder.create();
        mCreateAlertDialog.show();
    }

    /**
     * 重命名弹出对话框
     * @param hastoRenameFilePath 要重命名文件的路径
     */
    public void renameDialog( final String hastoRenameFilePath,final String editsText){

        // Same name rules as createDialog, applied to renaming hastoRenameFilePath within its own
        // parent folder; editsText pre-fills the field and is also the value treated as unchanged.
        final EditText editText = new EditText(mContext);
        editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(125) });
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                if (editText.getText().length() >= 125) {
                     ToastTool.showToast(mContext, R.string.file_rename_too_long);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable arg0) {
            }
        });
        if(editsText!=null){
            editText.setText(editsText);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getResources().getString(R.string.rename));
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setView(editText);
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back key asks the caller to refresh; returning false lets the dialog handle the
                // key normally and close.
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    if(mFileOperationCallback!=null){
                        mFileOperationCallback.updateDatas();
                    }
                }
                return false;
            }
        });
        builder.setPositiveButton(mContext.getResources().getString(R.string.ensure),
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String newName = editText.getText().toString();

                if(newName.equals("")) {
                    ToastTool.showToast(mContext, R.string.input_no_null);
                    setDialogClickButtonNotClose(dialog);
                 }
                else if(newName.length() > 125) {
                    setDialogClickButtonNotClose(dialog);
                 }
                else if(newName.contains("/") || newName.contains("\\") || newName.contains("?")
                      || newName.contains("*") || newName.contains("<") || newName.contains(">")
                      || newName.contains("|") || newName.contains("\n") || newName.contains("\r")
                      || newName.contains(",")) {
                    ToastTool.showToast(mContext, R.string.file_rename_contain_illegal_char);
                    setDialogClickButtonNotClose(dialog);
                 }
                else if(newName.startsWith(".")){
                    ToastTool.showToast(mContext, R.string.file_rename_contain_illegal_char);
                    setDialogClickButtonNotClose(dialog);
                }
                else if (!newName.equals(editsText)) {

                    File currentFile=new File(hastoRenameFilePath);
                    // The clash check and the rename both build the target from the parent path
                    // plus the typed name, so they test the same path.
                    File isSameNameFile=new File(currentFile.getParent()+"/"+editText.getText());
                    if(isSameNameFile.exists()){
                        if(isSameNameFile.isDirectory()){
                            ToastTool.showToast(mContext, R.string.folder_name_aleady_exists);
                        }
                        else{
                            ToastTool.showToast(mContext, R.string.file_name_aleady_exists);
                        }
                        setDialogClickButtonNotClose(dialog);
                    }
                    else{
                        renameFile(hastoRenameFilePath, currentFile.getParent()+"/"+editText.getText());
                        setDialogClickButtonCanClose(dialog);
                    }

                }
                // Runs after every confirm click, including ones whose name was rejected and whose
                // dialog stayed open.
                if(mFileOperationCallback!=null){//执行回调事件
                    mFileOperationCallback.renameFileFinish();
                }
            }
        });
        builder.setNegativeButton(mContext.getResources().getString(R.string.cancle), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                setDialogClickButtonCanClose(dialog);
            }
        });
        mCreateAlertDialog = builder.create();
        mCreateAlertDialog.show();
    }
    /**
     * 非Activity环境下通过WindowManager显示进度对话框
     * @param title
     */
    private void showWorkingDialog2(String title){
        // Overlay used when the context is not an Activity: the progress layout is added straight
        // to the WindowManager as a full-screen TYPE_SYSTEM_ALERT window, and mProgressBar and
        // loadingfilename_textview are pointed at its views so later handler messages update it.
        dialoglayout_copying2 = LayoutInflater.from(mContext).inflate(R.layout.dialoglayout_copying2, null);
        mWindowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        // FLAG_NOT_FOCUSABLE means the overlay receives no key events, so the back-key stop
        // offered by showWorkingDialog is not available here.
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.TRANSLUCENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;

        mProgressBar = (ProgressBar) dialoglayout_copying2.findViewById(R.id.progressbar);
        TextView titleTextView = (TextView)dialoglayout_copying2.findViewById(R.id.title);
        TextView loading_textView  =(TextView)dialoglayout_copying2.findViewById(R.id.loading_textview);
        loadingfilename_textview = (TextView)dialoglayout_copying2.findViewById(R.id.loadingfilename_textview);
        titleTextView.setText(title);
        loading_textView.setText(mContext.getResources().getString(R.string.please_wait));
        // The overlay stays until SHOW_FINISHTOAST removes dialoglayout_copying2 through
        // mWindowManager.
        mWindowManager.addView(dialoglayout_copying2, params);
    }
    /**
     * 屏幕上显示进度条对话框
     * @param title
     */
    private void showWorkingDialog(String title){
        // Progress UI for an Activity context. It rebinds mProgressBar and
        // loadingfilename_textview to the new layout, so the handler's progress and path messages
        // always update the dialog shown last.
        View dialoglayout_copying = LayoutInflater.from(mContext).inflate(R.layout.dialoglayout_copying, null);
        TextView loading_textView = (TextView) dialoglayout_copying.findViewById(R.id.loading_textview);
        loadingfilename_textview = (TextView) dialoglayout_copying.findViewById(R.id.loadingfilename_textview);
        mProgressBar = (ProgressBar)dialoglayout_copying.findViewById(R.id.progressbar);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(dialoglayout_copying);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle(title);
        loading_textView.setText(mContext.getResources().getString(R.string.please_wait));
        mCopyAlertDialog = builder.create();
        //点击对话框外部不会取消
        mCopyAlertDialog.setCanceledOnTouchOutside(false);
        // The window type is set on the created dialog before show(), when the window is first
        // attached.
        mCopyAlertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);//获得对话框窗口并设置类型
        mCopyAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back key stops the running worker by setting isStopThread; each recursive step
                // checks it and returns, and the runnable still posts its finish messages. The
                // paste/move thread is looked at first, and the delete thread only when no paste
                // or move thread was ever started.
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    if(mPasterThread!=null){
                        if(mPasterThread.isAlive()){
                            isStopThread = true;
                            if(mFileOperationCallback!=null){
                                mFileOperationCallback.updateDatas();
                            }
                        }
                    }
                    else{
                        if(mDeletedThread!=null){
                            if(mDeletedThread.isAlive()){
                                isStopThread = true;
                                if(mFileOperationCallback!=null){
                                    mFileOperationCallback.updateDatas();
                                }
                            }
                        }
                    }
                }
                // Returning false leaves the key to the dialog's default handling as well.
                return false;
            }
        });
        mCopyAlertDialog.show();
    }
    /**
     * 删除对话框
     */
    public void deleteDialog(final List<String> mSelectedList){
        // Confirmation dialog for deleting the selection; confirm starts a DeletedRunnable just
        // like deletedFile(List), and the cancel button has no listener, so it only closes the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getResources().getString(R.string.ensure_delete));
        builder.setIcon(android.R.drawable.ic_delete);
        builder.setPositiveButton(mContext.getResources().getString(R.string.ensure),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Message message = handler.obtainMessage(CREATE_PROGRESSDIALOG);
                message.obj = mContext.getResources().getString(R.string.deleting);
                handler.sendMessage(message);
                isStopThread = false;
                mDeletedThread = new Thread(new DeletedRunnable(mSelectedList));
                mDeletedThread.start();
            }
        });
        builder.setNegativeButton(mContext.getResources().getString(R.string.cancle), null);
        builder.show();
    }
    /**
     * 设置不关闭对话框
     */
    private void setDialogClickButtonNotClose(DialogInterface dialog){
        // Keeps the dialog open after a button click: the private mShowing flag on the dialog's
        // superclass is set to false through reflection, so the dismiss() that follows, and the
        // one AlertDialog makes after the click, act as if the dialog were already hidden. Any
        // reflection failure is swallowed, and then the dialog closes as usual.
        try {
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, false);
            dialog.dismiss();
        } catch (Exception e) {
        }
    }
    /**
     * 设置可以关闭对话框
     */
    private void setDialogClickButtonCanClose(DialogInterface dialog){
        // Undoes setDialogClickButtonNotClose by setting mShowing back to true, so dismiss()
        // really closes the dialog; it has to run before closing any dialog that was kept open
        // earlier.
        try {
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, true);
            dialog.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * 用于更新本地插件列表,并传入要加载的插件文件路径
     * @param dst 表明是哪个路径的dsp(.so)文件
     */
    public static void updateLoaclPluginList(File dst){
        // Order matters: the .so file is copied into the internal plugin folder first, then loaded
        // from there, then the plugin list is cleared and rebuilt, and finally the
        // "updata_pluginlist" broadcast tells receivers to refresh.
        copyDspFile(dst);
        String src = DspPluginListActivity.internalPluginDir + dst.getName();
        // 加载该插件
        DspUtil.getInstance().onLoadPlugin(src);

        //重新刷新列表
        DspUtil.getInstance().list.clear();
        DspUtil.getInstance().init();

        //发送广播,用于更新插件列表
        Intent intent = new Intent("updata_pluginlist");
        SydaVik.getInstance().getCtxContext().sendBroadcast(intent);
    }
    /**
     * 复制dsp(.so)文件(用于复制,要操作的对象只限制于.so文件，为配合DspPluginListActivity使用,DspPluginListActivity.path(要加载插件列表的路径),DspPluginListActivity.dataPath(用于存放.so文件路径的路径))
     * @param src (哪个目录的dsp文件)
     */
    public static void copyDspFile(File src){
        // Copies src into DspPluginListActivity.internalPluginDir, keeping its name. Nothing
        // happens unless externalPluginDir exists, the name ends in ".so", and src is newer than
        // the existing copy.
        String externalDevice = DspPluginListActivity.internalPluginDir;
        System.out.println("externalDevice : " + externalDevice);
        File files = new File(DspPluginListActivity.externalPluginDir);// 要执行的路径, 这里为 DspPluginListActivity.path
        System.out.println("pluginsDir : " + files.getAbsolutePath());
        if(!files.exists()){
            return;
        }
        String desPathName = externalDevice + src.getName();// 复制后的的路径
        File desFile = new File(desPathName);// 用于检测
        // File.lastModified gives 0 for a missing file, so the first install always counts as
        // newer, while re-running with an unchanged source copies nothing.
        long desTime = desFile.lastModified();
        if((src.lastModified()>desTime)&&(src.getName().endsWith(".so"))){
            /**
             *  操作对象只限制于.so文件
             */
            Util.copyFile(src.getPath(), desPathName, false);// 复制到 DspPluginListActivity.dataPath
        }
    }
    /**
     * 用于文件操作后的回调
     */
    public interface FileOperationCallback {
        /**
         * Called on the worker thread once a paste or move ends, before the delayed finish message
         * is handled; paste passes null for the list, move passes its original selection.
         */
        public void pasterFileFinish(List<String> list_selection,String toFileDirectoryPath);//粘贴完成后的接口回调
        public void deletedFinish(List<String> list_selection);//删除文件完成后的回调
        public void renameFileFinish();//重命名文件后的回调
        public void createFolderFinish();//新建文件夹文件时进行的回调方法
        /**
         * Called when SHOW_FINISHTOAST is handled, when the back key stops a running operation,
         * and when the rename dialog is left with the back key.
         */
        public void updateDatas();
        /**
         * Called on the delete worker after each top-level item has been deleted.
         */
        public void deletdThreadStart();
    }
    /**
     * Worker for pasterFiles: copies each selected path in order, then posts the finish sequence.
     */
    class PasterRunnable implements Runnable{
        private List<String> list_selection;
        private String toFileDirectoryPath;
        private boolean isCut;

        public PasterRunnable(List<String> list_selection,String toFileDirectoryPath,boolean isCut){
            this.list_selection = list_selection;
            this.toFileDirectoryPath = toFileDirectoryPath;
            this.isCut = isCut;
        }
        @Override
        public void run() {
            // The step size comes from the whole selection, so it is fixed before any file is
            // copied.
            mProgress = getProgress(list_selection);
            mCurrentProgress = 0;
            for(String copyPath:list_selection){
                if(!isStopThread){

                    File tempFile = new File(copyPath);
                    // Unreadable items are skipped with a toast and do not stop the rest of the
                    // list.
                    if(!tempFile.canRead()){
                        //需要在UI线程中给用户提示该文件不可读
                        Log.e("FileTool", "can't read:"+tempFile.getPath());
                        Message message = handler.obtainMessage(CANNOT_READ);
                        handler.sendMessage(message);
                        continue;
                    }
                    // The result is ignored, so a failing item only loses its own progress step
                    // and the loop goes on.
                    copyFile(copyPath, toFileDirectoryPath, isCut);
                    Message message = handler.obtainMessage(UPDATE_ADAPATEDATAS);
                    handler.sendMessage(message);
                }

            }
            // Full bar first, then the finish message 300 ms later, so the completed bar is
            // visible briefly before the dialog closes.
            Message message = handler.obtainMessage(SET_MAXPROGRESS);
            handler.sendMessage(message);
            Message msg = handler.obtainMessage(SHOW_FINISHTOAST);
            handler.sendMessageDelayed(msg, 300);
            // Runs on this worker thread, not on the handler's thread, and before SHOW_FINISHTOAST
            // has been handled.
            if(mFileOperationCallback!=null){
                mFileOperationCallback.pasterFileFinish(null, toFileDirectoryPath);
            }
        }
    }
    /**
     * Worker for moveFiles: runs the recursive moveFiles2 over the whole selection and then posts
     * the same finish sequence as a paste.
     */
    class MoveRunnable implements Runnable{
        private List<String> list_selection;
        private String toFileDirectoryPath;
        public MoveRunnable(List<String> list_selection,String toFileDirectoryPath){
            this.list_selection = list_selection;
            this.toFileDirectoryPath = toFileDirectoryPath;
        }
        @Override
        public void run() {
            Log.e(TAG, "开启线程成功，正在运行");
            // Step size from the top-level selection; moveFiles2 posts one step per file moved,
            // including files inside folders.
            mProgress = getProgress(list_selection);
            mCurrentProgress = 0;
            moveFiles2(list_selection, toFileDirectoryPath);

            Message message = handler.obtainMessage(SET_MAXPROGRESS);
            handler.sendMessage(message);
            Message msg = handler.obtainMessage(SHOW_FINISHTOAST);
            handler.sendMessageDelayed(msg, 300);
            if(mFileOperationCallback!=null){
                mFileOperationCallback.pasterFileFinish(list_selection, toFileDirectoryPath);
            }
        }
    }

    /**
     * Worker for deletedFile(List) and deleteDialog: deletes each selected path with progress
     * steps, skipping missing and non-writable entries.
     */
    class DeletedRunnable implements Runnable{
        List<String> list_selection;
        public DeletedRunnable(List<String> list_selection){
            this.list_selection = list_selection;
        }
        @Override
        public void run() {
            mProgress = getProgress(list_selection);
            mCurrentProgress =0;
            for(String deletedFilePath:list_selection){
                if(!isStopThread){
                    File file = new File(deletedFilePath);
                    if(file.exists()){
                        // A top-level entry that cannot be written is skipped with a toast; only
                        // the top level is tested, and nested entries are only attempted by
                        // delete().
                        if(!file.canWrite()){

                            Message message = handler.obtainMessage(CANNOT_WRITE);
                            handler.sendMessage(message);
                            continue;
                        }
                        // Deletion posts its own progress steps and path updates because the flag
                        // is true.
                        deletedFile(file,true);
                        if(mFileOperationCallback!=null){
                            mFileOperationCallback.deletdThreadStart();
                        }
                    }
                    else{
                        Log.e("FileTool", "Delete Error,File not exists");
                    }
                }
            }

            Message message = handler.obtainMessage(SET_MAXPROGRESS);
            handler.sendMessage(message);

            // deletedFinish runs on this worker thread before the delayed finish message is even
            // posted.
            if(mFileOperationCallback!=null){
                mFileOperationCallback.deletedFinish(list_selection);
            }
            Message msg = handler.obtainMessage(SHOW_FINISHTOAST);
            handler.sendMessageDelayed(msg, 300);
        }
    }
}
