/*
 * Finds this device's private IPv4 address and uses its first three octets as a subnet prefix.
 * Each call to scan pings one host on that subnet, chosen by its last octet. When a host answers,
 * ActionInitializer is asked for its name, and a pair of the IP and a display string is returned.
 * scan clears the shared lists on every call, so they only ever reflect the latest probe.
 */
package com.zalvira.music.sydavik.utils;

import discovery.ActionInitializer;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.zalvira.music.sdk.HibyMusicSdk;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;

import org.apache.http.conn.util.InetAddressUtils;

public class PingTool {
    //设备端口
    private int SERVERPORT = 8888;
    //本机IP地址
    private String locAddress ;
    /**
     * Holds at most the one address that answered the latest scan, because scan clears it first.
     */
    public ArrayList<String> listIp = new ArrayList<String>();
    //DNS名字列表
    public HashMap<String, String> list_Host_name = new HashMap<String, String>();
    private Runtime run = Runtime.getRuntime();
    private Process proc = null;
    //ping命令
    private String ping = "ping -c 1 -w 0.5 ";
    private Context ctx;
    private int j;
    public PingTool(Context context){
        this.ctx = context;
    }

    public static  String getLocAddrIndex(){
        String locAddress = PingTool.getLocAddress();
        if(!locAddress.equals("")){
            if(locAddress.contains(".")){
                return locAddress.substring(0,locAddress.lastIndexOf(".") + 1);
            }
        }
        return null;
    }

    /**
     * Returns "" when no up, non-loopback IPv4 address starts with 192, 172 or 10.
     */
    public static String getLocAddress() {

        String ipaddress = "";
        try {
            Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface nif = en.nextElement();
                if (!nif.isUp()) {
                    continue;
                }
                Enumeration<InetAddress> enumIpAddr = nif.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress mInetAddress = enumIpAddr.nextElement();
                    if (mInetAddress.isLoopbackAddress()) { // 过滤掉lo0地址
                        continue;
                    } else if (InetAddressUtils.isIPv4Address(mInetAddress.getHostAddress())) {
                        String address = mInetAddress.getHostAddress();
                        int r1 = getPrefixOfIp(address);
                        int r2 = getPrefixOfIp(ipaddress);
                        int result = getSuitableIpPrefix(r1, r2);
                        if (result != r2) {
                            ipaddress = address;
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            HibyMusicSdk.printStackTrace(ex);
        }
        return ipaddress;
    }

    /*
     * 返回：192 -> 172 -> 10 -> -1
     * */
    private static int getSuitableIpPrefix(int r1, int r2) {

        if (r1 == 192) {
            return 192;
        }

        if (r2 == 192) {
            return 192;
        }

        if (r1 == 172) {
            return 172;
        }

        if (r2 == 172) {
            return 172;
        }

        if (r1 == 10) {
            return 10;
        }

        if (r2 == 10) {
            return 10;
        }

        return -1;
    }

    private static int getPrefixOfIp(String ip) {
        if (ip == null) {
            return -1;
        }

        // With no dot, indexOf gives -1 and substring throws. The empty catch then leaves -1,
        // which is how the initial "" parses.
        int pointIndex = ip.indexOf('.');
        int prefix = -1;
        try {
            prefix = Integer.parseInt(ip.substring(0, pointIndex));
        } catch (Exception e) {
        }

        return prefix;
    }

    //获取IP列表
    public ArrayList<String> getIpList(){

        return listIp;
    }

    public  String getLocDeviceName(){

        return Build.MODEL;
    }

    /**
     * Counts successful pings across all scans and is never reset.
     */
    int tt = 0;
    /**
     * Builds the target by appending j to the prefix, e.g. j=23 with "192.168.1." pings
     * 192.168.1.23.
     */
    public Pair<String, String> scan(int j){
        list_Host_name.clear();
        listIp.clear();
        locAddress = getLocAddrIndex();
        if(locAddress != null && !locAddress.equals("")){
            String strPing = null;
            this.j = j;
            String currentIp = locAddress+this.j;
            // The ping sends one packet with a 0.5-second deadline, and an exit code of 0 means a
            // reply came back.
            strPing = ping + currentIp;
            try {
                proc = run.exec(strPing);
                // waitFor blocks the calling thread until the ping process ends.
                if (proc != null && proc.waitFor() == 0) {
                    tt += 1;
                    listIp.add(currentIp);
                    ActionInitializer ob = ActionInitializer.create(currentIp);
                    ob.initialize();
                    String name = ob.getName();

                    // A host that answers but gives an empty name is recorded in listIp, yet null
                    // is returned.
                    if (!TextUtils.isEmpty(name)) {
                        // The display string is the name, the separator, the name again, the
                        // separator and the IP.
                        return Pair.create(currentIp, name+ RecorderL.sign+name+RecorderL.sign+currentIp);
                    }
                }
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return null;
    }
}
