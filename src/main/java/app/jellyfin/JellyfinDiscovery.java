/*
 * Finds Jellyfin servers on the local network in two ways at once: a UDP broadcast query on port
 * 7359 whose replies are parsed as JSON, and a TCP sweep of hosts 1–254 under the local address
 * prefix on ports 8096 through 8100. Each open port is confirmed by fetching /web/ and looking for
 * "jellyfin" in the page. New hits pass through seenUrls, are prepended to servers and are
 * reported via onServerFound. All state is static and shared. running blocks a restart and lets
 * stop() cut the sweep short, and onDiscoveryFinished fires only once udpFinished and scanFinished
 * are both true.
 */
package app.jellyfin;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.zalvira.music.sydavik.DebugConfig;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.PingTool;
import com.zalvira.music.tools.SydaVikApplication;

import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class JellyfinDiscovery {
    /**
     * True from startDiscovery until the last port pass ends or stop() is called; while true,
     * another startDiscovery call is ignored.
     */
    public static boolean running = false;
    /**
     * New hits are inserted at index 0, so the list reads most recent first.
     */
    public static final List<Server> servers = Collections.synchronizedList(new ArrayList<Server>());
    public static final Set<String> seenUrls = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /**
     * Reset at the start of each UDP run and set in its finally block, even after an error.
     */
    public static final AtomicBoolean udpFinished = new AtomicBoolean(false);
    public static final AtomicBoolean scanFinished = new AtomicBoolean(false);

    /**
     * Both paths call this when they end, so whichever path ends second reports completion.
     */
    public static void notifyFinishedIfDone(DiscoveryCallback cb) {
        if (cb != null && udpFinished.get() && scanFinished.get()) {
            cb.onDiscoveryFinished();
        }
    }

    /**
     * Leaves running and the finished flags as they are; calling it before a new run lets earlier
     * hits be reported again.
     */
    public static void clear() {
        seenUrls.clear();
        servers.clear();
    }
    public static void startDiscovery(DiscoveryCallback cb) {
        if (running) return;  // 防重复
        running = true;

        // UDP 发现
        startUdpDiscovery(cb);

        // TCP 扫描（内网段）
        try {
            // Sweeps ports 8096 through 8100, one port per pass. The UDP thread has already
            // started, so a failure here is only printed.
            scanRange(PingTool.getLocAddrIndex(), 8096, 8100, cb);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    public static void startUdpDiscovery(DiscoveryCallback cb) {
        new Thread(() -> runUdpDiscovery(cb)).start();
    }
    public static List<Server> getServers() {
        // Returns the shared live list rather than a copy; as with any
        // Collections.synchronizedList, iterating it needs a synchronized block on the list.
        return servers;
    }
    public interface DiscoveryCallback {
        void onServerFound(String ip, int port);
        void onDiscoveryFinished();
    }

    public static boolean probeServer(String url) {
        boolean ok = false;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url + "/web/").openConnection();
            conn.setConnectTimeout(1000);
            conn.setReadTimeout(1000);
            conn.setRequestMethod("GET");

            int code = conn.getResponseCode();
            if (code == 200) {
                InputStream in = conn.getInputStream();
                // 读取内容确认包含 Jellyfin
                Scanner scanner = new Scanner(in).useDelimiter("\\A");
                String body = scanner.hasNext() ? scanner.next() : "";
                ok = body.toLowerCase().contains("jellyfin");
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) conn.disconnect();
        }
        return ok;
    }
    public static void runUdpDiscovery(DiscoveryCallback cb) {
        udpFinished.set(false);
        WifiManager.MulticastLock lock = null;
        DatagramSocket socket = null;
        try {
            Context ctx = SydaVikApplication.getInstance().getApplicationContext();
            WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            // The lock is held through the whole send and receive window and released in finally;
            // it is reference counted, so the one acquire pairs with the one release.
            lock = wifi.createMulticastLock("jellyfin_multicast");
            lock.setReferenceCounted(true);
            lock.acquire();

            socket = new DatagramSocket();
            socket.setBroadcast(true);
            // A 5000 ms receive timeout and a 5000 ms deadline mean that five silent seconds end
            // the loop through the timeout catch.
            socket.setSoTimeout(5000);

            String msg = "Who is JellyfinServer?";
            byte[] sendData = msg.getBytes(StandardCharsets.UTF_8);

            // 广播到多个常见子网
            String[] broadcastAddrs = DebugConfig.discoveryBroadcastAddresses(
                    "255.255.255.255",
                    "192.168.1.255",
                    "10.0.0.255",
                    "172.16.255.255"
            );
            // The same query goes to each listed address; a failed send aborts the whole run into
            // the outer catch.
            for (String baddr : broadcastAddrs) {
                DatagramPacket sendPacket = new DatagramPacket(
                        sendData, sendData.length,
                        InetAddress.getByName(baddr), 7359
                );
                socket.send(sendPacket);
            }

            long endTime = System.currentTimeMillis() + 5000;
            byte[] buf = new byte[2048];
            while (System.currentTimeMillis() < endTime) {
                DatagramPacket recvPacket = new DatagramPacket(buf, buf.length);
                try {
                    socket.receive(recvPacket);
                    String resp = new String(recvPacket.getData(), 0, recvPacket.getLength(), StandardCharsets.UTF_8);

                    Log.d("JellyfinDiscovery", "Received: " + resp +
                            " from " + recvPacket.getAddress() + ":" + recvPacket.getPort());

                    // Address falls back to the sender's IP and Port falls back to 8096. A
                    // malformed reply is logged and the loop keeps listening.
                    JSONObject json = new JSONObject(resp);
                    String address = json.optString("Address", recvPacket.getAddress().getHostAddress());
                    int port = json.optInt("Port", 8096);

                    // Only new addresses are recorded, and only when a callback is given. The port
                    // reaches the callback but is not stored in Server.
                    if (seenUrls.add(address) && cb != null) {
                        servers.add(0, new Server(address));
                        cb.onServerFound(address, port);
                    }

                } catch (java.net.SocketTimeoutException ste) {
                    break;
                } catch (Exception e) {
                    Log.e("JellyfinDiscovery", "UDP parse error", e);
                }
            }
        } catch (Exception e) {
            Log.e("JellyfinDiscovery", "UDP discovery failed", e);
        } finally {
            if (lock != null) lock.release();
            if (socket != null) socket.close();
            udpFinished.set(true);
            notifyFinishedIfDone(cb);
        }
    }
        // TCP 扫描子网
        /**
         * 探测单个地址的指定端口是否为Jellyfin服务
         *
         * @param cntDwnLunch 探测结束后计数减一
         * @param locIndex    局域网IP首三段,如：“192.168.0.”，“10.0.0.”
         * @param j           IP末段
         * @param port        端口号
         * @param cb          发现服务时的回调
         */
        public static void probeAddress(final CountDownLatch cntDwnLunch, String locIndex, int j, int port, DiscoveryCallback cb){
            // After stop(), queued probes still count down, so the latch can reach zero and
            // release finishRange.
            if(!running){
                cntDwnLunch.countDown();
                return;
            }
            final String locationIndex = locIndex;
            int bgnPingNum = j;
            final DiscoveryCallback callBack = cb;
            String strCurIP = locationIndex+bgnPingNum;
            final String strIP = strCurIP;
            try (Socket socket = new Socket()) {
                // A 500 ms TCP connect comes first. Closed ports throw and are only logged; open
                // ports get the slower HTTP check.
                socket.connect(new InetSocketAddress(strIP, port), 500);
                String url = "http://" + strIP + ":" + port;
                if (!probeServer(url)) {
                    // This return still passes through finally, so each call counts the latch down
                    // once.
                    return;
                }
                if (callBack != null) {
                    if (seenUrls.add(url)) {
                        servers.add(0,new Server(url));
                        callBack.onServerFound(strIP, port);
                    }
                }
            } catch (Exception e) {
                LogPlus.e( "###connecting "+strIP+":"+ port+" failed",e);
            } finally {
                cntDwnLunch.countDown();
            }
        }

        /**
         * Runs as one extra task in the same pool and ties up one worker until all 254 probes of
         * this port have counted down; the pool has at least four threads, so the probes keep
         * running.
         */
        public static void finishRange(CountDownLatch cntDwnLunch,ExecutorService ts,int bgnPort,int endPort,final DiscoveryCallback callBack,final String locationIndex){
            try {
                cntDwnLunch.await();
                ts.shutdown();
                // After stop(), neither branch runs: scanFinished stays false and the scan path
                // reports nothing more.
                if(running){
                    if(bgnPort>=endPort){
                        running = false;
                        scanFinished.set(true);
                        notifyFinishedIfDone(callBack);
                    }else{
                        // Starts the next port with a fresh pool and latch; 8096 to 8100 gives
                        // five passes, and the endPort pass sets scanFinished.
                        scanRange(locationIndex, bgnPort+1, endPort, callBack);
                    }
                }
            }catch (InterruptedException ine){

            }
        }

        public static void scanRange(String locIndex, int bgnPort, int endPort, DiscoveryCallback cb) {
            // An empty range only clears running. scanFinished is not set here, so the callback
            // fires only if both flags were already true.
            if (bgnPort > endPort) {
                running = false;
                notifyFinishedIfDone(cb);
                return;
            }
            //同时采用多个线程扫描网络
            int threadNum = Runtime.getRuntime().availableProcessors() * 4;
            final String locationIndex = locIndex;
            final int bgnPingNum = 1;
            final int endPingNum = 255;
            final DiscoveryCallback callBack = cb;

            final ExecutorService ts = Executors.newFixedThreadPool(threadNum);
            // The count of 254 matches the loop below (j from 1 to 254), so .0 and .255 are never
            // probed.
            final java.util.concurrent.CountDownLatch cntDwnLunch = new java.util.concurrent.CountDownLatch(endPingNum - 1);
            scanFinished.set(false);
            for (int j = bgnPingNum; j < endPingNum; j++) {
                final int fj = j;

                ts.execute(new Runnable() {
                    public void run() {
                        probeAddress(cntDwnLunch, locationIndex, fj, bgnPort, callBack);
                    }
                });
            }
            // Submitted after all the probes, so it waits on the latch and then chains the next
            // port.
            ts.execute(new Runnable() {
                public void run() {
                    finishRange(cntDwnLunch, ts, bgnPort, endPort, callBack, locationIndex);
                }
            });
        }



    // 外部可以调用停止扫描
    public static void stop() {
        // Only clears the flag. The UDP thread runs to its own timeout, probes already connecting
        // finish, and queued probes just count down.
        running = false;
    }


    public static final class Server {
        // 服务器地址或URL
        public String address;
        public Server(String address) {
            this.address = address;
        };
        public String getAddress() {return address;}
        @Override
        public String toString() {
            return "IpAndPort{" +
                    "address='" + address + '\'' +
                    '}';
        }
    }
}
