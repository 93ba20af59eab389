/*
 * Collects stateless static helpers for an Android app: recursive file deletion, opening a
 * buffered output stream for an incoming upload on a FileUploadHolder, finding a non-loopback IPv4
 * address, looking up a package's uid, formatting byte counts, and checking through
 * ActivityManager whether a package's task, a named process, a service class or a uid appears
 * among running entries. The methods share no state and need no call order. Each running check
 * takes a Context, queries the system service afresh and returns false when no entry matches.
 */
package com.zalvira.music.media.api.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.zalvira.music.sdk.util.LogPlus;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

public class Utils {

    /**
     * Deletes depth-first: a directory's children go before the directory itself, since deleting a
     * directory fails while it still holds entries. Returns false when the path is absent; child
     * results are ignored, so a leftover child shows up only as a false from the final delete.
     */
    public static boolean deleteFile(File file) {
        if (!file.exists()) {
            return false;
        }

        if (file.isFile()) {
            return file.delete();
        }

        // listFiles can return null, for example on an I/O error; then only the directory delete
        // is tried.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteFile(f);
            }
        }

        return file.delete();
    }


    /**
     * Records fileName on the holder, resolves it against the directory path built below and opens
     * a buffered stream on it. The caller reads the open stream from
     * fileUploadHolder.fileOutPutStream, or gets a FileNotFoundException when the file can't be
     * created or opened.
     */
    public static void generateReceivedFileAndFileStream(FileUploadHolder fileUploadHolder, String fileName) throws FileNotFoundException {
        fileUploadHolder.fileName = fileName;
        StringBuilder mDirectoryPath = new StringBuilder();
        mDirectoryPath.append("/");
        if (!mDirectoryPath.toString().contains("/")) {
            mDirectoryPath.insert(0, "/");
        }
        File dir = new File(mDirectoryPath.toString());
        // Falls back to the root path when the built path is not an existing directory.
        if (!dir.exists() || !dir.isDirectory()) {
            mDirectoryPath.replace(0, mDirectoryPath.length(), "/");
            dir = new File(mDirectoryPath.toString());
        }
        File file = new File(dir, fileUploadHolder.fileName);
        String canonicalPath = file.getAbsolutePath();
        // An absolute path beginning with "/." loses its leading slash, so a name such as ".cache"
        // is opened as the relative path ".cache".
        if (canonicalPath.startsWith("/.")) {
            canonicalPath = file.getAbsolutePath().substring(1);
        }
        fileUploadHolder.fileOutPutStream = new BufferedOutputStream(new FileOutputStream(canonicalPath));
    }


    /**
     * 得到ip地址
     */
    public static String getIpAddressString() {
        try {
            for (Enumeration<NetworkInterface> enNetI = NetworkInterface
                    .getNetworkInterfaces(); enNetI.hasMoreElements(); ) {
                NetworkInterface netI = enNetI.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = netI
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "0.0.0.0";
    }

    /**
     * 获取应用的uid，获取失败时返回-1
     */
    public static int getPackageUid(Context context, String packName){
        try {
            // Any exception, including an unknown package name, yields -1. Flags 0 asks for no
            // extra metadata.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packName, 0);
            return applicationInfo.uid;
        }catch (Exception e){
            return -1;
        }
    }

    /**
     * <p><b>Description:格式化文件大小显示</b></p>
     */
    public static String humanFileSize(long fileSize) {
        long divider = 1024;
        String[] units = new String[] { "B", "KB", "MB", "GB", "TB", "PB" };
        int i = 0;
        long pointPart = 0;
        // Divides by 1024 until the value is below 1024 or the last unit, PB, is reached;
        // pointPart keeps only the remainder of the last division. For 1536: pointPart 512,
        // fileSize 1, i 1.
        while (fileSize >= divider && i <  units.length-1) {
            pointPart = fileSize%divider;
            fileSize /= divider;
            i++;
        }
        String result = fileSize+"";
        // Adds one truncated decimal digit: 512*10/1024 = 5 gives "1.5KB". A remainder under 103
        // gives ".0", and an exact multiple such as 2048 gives "2KB".
        if(pointPart>0){
            result += "."+pointPart*10/divider;
        }
        return result+units[i];
    }




    @SuppressLint("NewApi")
    public static boolean isAppRunning(Context context, String packageName) {
        boolean isAppRunning = false;

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most 100 tasks and returns false when none are reported. The list is fetched
        // again for the scan, so the two calls may see different tasks.
        if (activityManager.getRunningTasks(100).isEmpty()) {
            return false;
        }

        for (ActivityManager.RunningTaskInfo taskInfo : activityManager.getRunningTasks(100)) {
            // Matches on the package of each task's base activity.
            if (taskInfo.baseActivity.getPackageName().equals(packageName)) {
                isAppRunning = true;
                break;
            }
        }
        return isAppRunning;
    }
    public static boolean isProcessRunning(Context context, String serviceName) {
        ActivityManager manger = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> serviceList = manger.getRunningAppProcesses();
        boolean isRunning = false;
        // Logs each process name before comparing it; the loop stops at the first exact match.
        for (ActivityManager.RunningAppProcessInfo info : serviceList) {
            Log.d("###进程名:", info.processName);// 获取各进程名称。
            if (info.processName.equals(serviceName)) {
                Log.d("###进程已在运行中:", serviceName);
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }


    public static boolean isServiceRunning(Context context, String serviceName) {
        ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // Compares each service's component class name with serviceName. The loop keeps scanning
        // after a match, and the result is true if any of up to 1000 listed services matches.
        List<ActivityManager.RunningServiceInfo> serviceList = manager.getRunningServices(1000);//最多获取1000个后台运行的服务
        boolean isRunning = false;
        for (ActivityManager.RunningServiceInfo info : serviceList) {
            LogPlus.d("###serviceClassName:$serviceClassName");
            if (info.service.getClassName().equals(serviceName)) {
                isRunning = true;
            }
        }
        return isRunning;
    }


    /**
     * Checks the running-services list rather than the process list: returns true as soon as one
     * of at most 200 listed services runs under that uid.
     */
    public static boolean isProcessRunning(Context context, int uid) {
        ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = manager.getRunningServices(200);//最多获取200个后台运行的服务
        for (ActivityManager.RunningServiceInfo info : serviceList) {
            if (uid == info.uid) {
                return true;
            }
        }
        return false;
    }
}
