/*
 * Static helpers for the upload code: they pick a free file name by adding a counter "(n)", and
 * they copy, create, delete and rename files with java.io. They also find the device's local IPv4
 * address. renameFileTo uses ensureUniqueFileWithExtension so it never replaces a different
 * existing target. deletePath hands each path to the recursive deleteDirectory or to
 * deleteRegularFile. getLocalIp asks the Wi-Fi service first through getWifiIp and only then scans
 * the network interfaces; no state is kept between calls.
 */
package app.upload;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.smartlink.util.IPutil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class FileOperations {

    /**
     * An absent file is returned as is. For an existing file, "(n)" is appended after the whole
     * path, extension included, trying n from 1 to 999, so "/x/a.flac" becomes "/x/a.flac(1)". If
     * all 999 names are taken, the original existing file comes back.
     */
    public static File ensureUniqueFile(File toBeCreatedFile) {
        File file = toBeCreatedFile;
        if (file.exists()) {
            String path = file.getAbsolutePath();
            boolean endSlash = path.endsWith(File.separator);
            if (endSlash)
                path = path.substring(1, path.length());

            for (int i = 1; i < 1000; i++) {
                String pNameR = path + "(" + i + ")";
                File pFile = new File(pNameR);
                if (!pFile.exists()) {
                    file = new File(pNameR);
                    break;
                }
            }
        }

        return file;
    }

    /**
     * Puts the counter before the extension: "/x/a.flac" becomes "/x/a(1).flac", or "/x/a(2).flac"
     * if that exists too. Null or absent input is returned unchanged, and so is the original when
     * no free name is found up to 999.
     */
    public static File ensureUniqueFileWithExtension(File toBeCreatedFile) {
        File file = toBeCreatedFile;
        if (file != null && file.exists()) {
            String path = file.getAbsolutePath();
            int dotIndex = path.lastIndexOf(".");
            // no extension in the file name: append the counter at the end
            if (dotIndex <= path.lastIndexOf(File.separator))
                dotIndex = path.length();
            String fileName = path.substring(0, dotIndex);
            String fileExtension = path.substring(dotIndex, path.length());
            for (int i = 1; i < 1000; i++) {
                String pNameR = fileName + "(" + i + ")" + fileExtension;
                File pFile = new File(pNameR);
                if (!pFile.exists()) {
                    file = new File(pNameR);
                    break;
                }
            }
        }

        return file;
    }

    // 复制文件
    public static boolean copyFile(File sourceFile, File targetFile) throws IOException {
        // An existing target is never overwritten: the method returns false before opening either
        // stream.
        if (targetFile.exists()) {
            return false;
        }

        InputStream input = new FileInputStream(sourceFile);
        OutputStream output = new FileOutputStream(targetFile);

        // Copies in 64 KiB chunks; read returns -1 at end of stream, which ends the loop.
        int capacity = 64 * 1024;
        byte[] buf = new byte[capacity];
        int readBytes = 0;
        while ((readBytes = input.read(buf)) > 0) {
            output.write(buf, 0, readBytes);
        }

        input.close();
        output.close();

        return true;
    }

    /**
     * Returns false both when the path already exists and when mkdirs fails, so false alone
     * doesn't tell the two apart.
     */
    public static boolean makeDirsIfAbsent(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return file.mkdirs();
        }
        return false;
    }

    public static boolean deletePath(String path) {
        File file = new File(path);
        if (!file.exists()) {
            System.out.println("删除文件失败:" + path + "不存在！");
            return false;
        }
        // Anything that exists and is not a regular file goes to the directory branch.
        if (file.isFile()) {
            return deleteRegularFile(path);
        } else {
            return deleteDirectory(path);
        }
    }

    /**
     * 删除目录及目录下的文件
     *
     * @param dir 要删除的目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    public static boolean deleteDirectory(String dir) {
        //如果dir不以文件分隔符结尾，自动添加文件分隔符  
        //确保path是文件夹路径
        if (!dir.endsWith(File.separator))
            dir = dir + File.separator;
        File dirFile = new File(dir);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出 
        if ((!dirFile.exists()) || (!dirFile.isDirectory()))
            return false;
        // Children are removed depth first because File.delete only removes an empty directory.
        // The first failing child stops the walk and leaves the remaining entries, dirFile
        // included, in place.
        boolean flag = true;
        // 删除文件夹中的所有文件包括子目录 
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            // 删除子文件  
            if (files[i].isFile()) {
                flag = deleteRegularFile(files[i].getAbsolutePath());
                if (!flag)
                    break;
            } else
                // 删除子目录  
                flag = deleteDirectory(files[i].getAbsolutePath());
            if (!flag)
                break;
        }
        if (!flag)
            return false;
        return dirFile.delete();
    }

    /**
     * 删除单个文件
     *
     * @param filePath 被删除文件的文件路径
     * @return 如果删除成功返回true，否则返回false
     */
    public static boolean deleteRegularFile(String filePath) {
        File file = new File(filePath);
        // Returns false for directories and missing paths, so this never removes a folder.
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    public static String getWifiIp(Context context) {
        if (null == context) {
            return null;
        }

        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (null != wifiManager && wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipLong = wifiInfo.getIpAddress();

            // getIpAddress reports 0 when Wi-Fi is on but has no address, which is treated the
            // same as Wi-Fi being off.
            if (ipLong == 0) {
                return null;
            }
            String ip = IPutil.intToIp(ipLong);
            return ip;
        }

        return null;
    }

    public static String getLocalIp(Context context) {
        // mobile - 3g or 4g
        // wlan - wifi
        // wlan - ap
        String wifiIp = getWifiIp(context);
        if (wifiIp != null) {
            return wifiIp;
        }

        try {
            // Used when getWifiIp gives null. Returns the first non-loopback IPv4 address, in
            // enumeration order, on an interface whose display name contains "wlan" or "ap" as
            // plain substrings. Any exception is logged and null is returned.
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface nif = en.nextElement();// 得到每一个网络接口绑定的所有ip
                Enumeration<InetAddress> inet = nif.getInetAddresses();
                while (inet.hasMoreElements()) {
                    InetAddress ip = inet.nextElement();
                    if (!ip.isLoopbackAddress() && ip instanceof Inet4Address) {
                        if ((nif.getDisplayName().contains("wlan") || (nif.getDisplayName().contains("ap")))) {
                            return ip.getHostAddress();
                        }
                    }
                }
            }
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }

        return null;
    }

    public static boolean renameFileTo(String from, String to) {
        File f1 = new File(from);
        File f2 = new File(to);

        // An existing target that differs from the source gets a fresh name, such as "b(1).mp3"
        // for "b.mp3", instead of being replaced. The result is that of File.renameTo.
        if (f2.exists() && !from.equals(to))
            f2 = ensureUniqueFileWithExtension(f2);

        return f1.renameTo(f2);
    }
}
