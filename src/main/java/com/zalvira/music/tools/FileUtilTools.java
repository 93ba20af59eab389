/*
 * Copies the bundled "Plugins" asset tree into the app's external files directory on a worker
 * thread and reports the result through a main-thread Handler to one registered
 * FileOperateCallback. whetherNeedCopy starts the copy when libmseb.so is absent from path.
 * copyAssetsToSd then registers a callback whose success branch sets the "configuration_plun_in"
 * preference. configurationPlug_in reads that flag on a later call, registers and activates the
 * "PEQ Combined" DSP and clears the flag, so that setup runs once per successful copy.
 */
package com.zalvira.music.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.util.DspUtil;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FileUtilTools {
    private static final int SUCCESS = 1;
    private static final int FAILED = 0;
    private static FileUtilTools instance ;
    /**
     * Evaluated once, at class initialization, from the application context.
     */
    public  static String path=SydaVikApplication.getAppContext().getExternalFilesDir(null).getPath()+ File.separator+"Plugins";
    private String errorStr;//失败信息
    private volatile boolean isSuccess;// 是否复制成功
    private Context mContext;
    private List<String> available_dsps = new ArrayList<>();

    public interface FileOperateCallback {
        //成功
        void onSuccess();
        //失败
        void onFailed(String error);
    }


    private FileUtilTools(Context context){
        this.mContext=context;
    }

    /**
     * 在主线程中回调复制结果
     */
    private Handler handler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            // The callback is read only when the message is handled on the main thread, so it can
            // still be set after copyAssetsToSD returns; if none is set, the result is dropped.
            if (callback!=null) {
                if (msg.what == SUCCESS) {
                    callback.onSuccess();
                }
                if (msg.what == FAILED) {
                    callback.onFailed(msg.obj.toString());
                }
            }
        }
    };

    /**
     * 完全拷贝文件和文件夹
     * @param context    上下文
     * @param srcPath    asstets路径
     * @param dstPath    目标路径
     */
    private void copyAssetsToDst(Context context, String srcPath, String dstPath) {
        try {
            String fileNames[] = context.getAssets().list(srcPath);//获取assets目录下的所有文件及目录名
            // A non-empty listing marks a directory, whose entries are copied recursively; an
            // empty listing is handled as a single file to open and copy.
            if (fileNames.length > 0) {//如果是目录
                // Destination paths are resolved against the external files directory, so
                // "HibyMusic/Plugins" is created under it.
                File file = new File(SydaVikApplication.getAppContext().getExternalFilesDir(null), dstPath);
                if (!file.exists())
                    file.mkdirs();

                for (String fileName : fileNames) {
                    // An empty srcPath is the assets root, where child names are used without a
                    // leading separator.
                    if (!srcPath.equals("")) {
                        copyAssetsToDst(context, srcPath + File.separator + fileName,dstPath + File.separator + fileName);
                    } else {
                        copyAssetsToDst(context,fileName,dstPath + File.separator + fileName);
                    }
                    // Stops at the first failed entry, so errorStr keeps that entry's message.
                    if (!isSuccess) {
                        return;
                    }
                }
            } else {        //如果是文件
                File file = new File(SydaVikApplication.getAppContext().getExternalFilesDir(null), dstPath);
                InputStream inputStream = context.getAssets().open(srcPath);
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int byteCount;
                while ((byteCount = inputStream.read(buffer)) != -1) {//循环从输入流读取 buffer字节
                    fileOutputStream.write(buffer, 0, byteCount);//将读取的输入流写入到输出流
                }
                fileOutputStream.flush();//刷新缓冲区
                inputStream.close();
                fileOutputStream.close();
            }
            isSuccess = true;
        }catch (Exception e){
            HibyMusicSdk.printStackTrace(e);
            errorStr = e.getMessage();
            isSuccess = false;
        }
    }


    /**
     * Created lazily and not synchronized; the context from the first call is kept and later ones
     * are ignored.
     */
    public static FileUtilTools getInstance(Context context){
        if (instance ==null){
            instance=new FileUtilTools(context);
        }
        return instance;
    }

    /**
     * When "PEQ Combined" is not in the list, the flag stays true and the app restarts, so the
     * lookup runs again on the next call.
     */
    public void configurationPlug_in() {
        if (ShareprefenceTool.getInstance().getBooleanShareprefence("configuration_plun_in", mContext,false)){
            DspUtil.getInstance().init();
            available_dsps = DspUtil.getInstance().list;
            String name="";
            for (int i=0;i<available_dsps.size();i++){
                if (available_dsps.get(i).equals("PEQ Combined")){
                    name=available_dsps.get(i);
                    break;
                }
            }
            if (name!=""){
                DspUtil.getInstance().OnDspAdd(name);
                DspUtil.getInstance().activatedDsp.add(name);
                ShareprefenceTool.getInstance().setBooleanSharedPreference("configuration_plun_in",false,mContext);
            }else {
                SydaVikApplication.restartApp();
            }



        }

    }


    /**
     * 将assets下的文件拷贝至SDPath路径下
     */
    public FileUtilTools copyAssetsToSD(final String srcPath, final String sdPath){
        //开启子线程执行文件复制
        new Thread(new Runnable() {
            @Override
            public void run() {
                copyAssetsToDst(mContext,srcPath,sdPath);
                // Posting to handler makes the callback methods run on the main thread.
                if (isSuccess){
                    handler.obtainMessage(SUCCESS).sendToTarget();
                }else {
                    handler.obtainMessage(FAILED,errorStr).sendToTarget();
                }
            }
        }).start();
        // Returning this lets the caller chain setFileOperateCallback.
        return this;
    }

   public void copyAssetsToSd(){
        getInstance(mContext).copyAssetsToSD("Plugins", "HibyMusic/Plugins")
                .setFileOperateCallback(new FileOperateCallback() {
                    @Override
                    public void onSuccess() {
                        System.out.println("tag -n File replication successful...");

                        ShareprefenceTool.getInstance().setBooleanSharedPreference("configuration_plun_in",true,mContext);
                        // commit writes synchronously, so "openPlugin" is stored before onSuccess
                        // returns.
                        mContext.getSharedPreferences("spf", Context.MODE_PRIVATE).edit().putBoolean("openPlugin",true).commit();


                    }

                    @Override
                    public void onFailed(String error)
                    {
                        System.out.println("tag -n File replication failed...");
                    }
                });
    }


    /**
     * A single shared slot, so setting a new callback replaces the one that any pending copy will
     * report to.
     */
    private FileOperateCallback callback;
    public void setFileOperateCallback(FileOperateCallback callback)
    {
        this.callback = callback;
    }



    /**
     * Both branches check for libmseb.so inside path; if the folder cannot be created, or path
     * exists but is not a directory, no copy starts.
     */
    public void whetherNeedCopy() {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
            if (dir.exists() && dir.isDirectory()) {
                File file = new File(path + File.separator + "libmseb.so");
                if (!file.exists()){
                    copyAssetsToSd();
                }
            }
        }else if (dir.isDirectory()) {
            File file = new File(path + File.separator + "libmseb.so");
            if (!file.exists()){
                copyAssetsToSd();
            }
        }
    }

}
