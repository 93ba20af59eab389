/*
 * Scans hosts 1 to 254 under the local address prefix, one port at a time, for an HTTP server
 * whose /app/ page contains a tag. startScan sets the shared scanning flag and calls scanRange,
 * which queues one probeHost task per host and a finishRange task on a fresh pool. finishRange
 * waits on a latch of 254, then starts the next port. Matches stay in foundServers and serverMap
 * until clearResults and are reported through ScanListener; stopScan clears the flag so remaining
 * probes and rounds end early.
 */
package H6;

import android.util.Log;

import com.zalvira.music.sydavik.utils.PingTool;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ServerScanner {

    public static final int PORT = 10000;

    /**
     * Blocks overlapping scans; probes and rounds check it, and it is cleared after the last port,
     * on stopScan, or when startScan fails.
     */
    public static boolean scanning = false;

    /**
     * Newest match first, since probeHost inserts at index 0; serverMap, keyed by "ip:port", keeps
     * an address from being added twice.
     */
    public static final List<ServerAddress> foundServers = Collections.synchronizedList(new ArrayList<>());
    public static final Map<String, ServerAddress> serverMap = new ConcurrentHashMap<>();


    public static void clearResults() {
        serverMap.clear();
        foundServers.clear();
    }

    public static void startScan(int startPort, int endPort, String tag, ScanListener scanListener) {
        if (scanning)
            return;
        scanning = true;
        try {
            // Host numbers are appended to this value directly, so it must end with the separator
            // before the final number; scanRange only queues work, so errors caught here arise
            // before probing starts.
            String ipAddr = PingTool.getLocAddrIndex();
            scanRange(ipAddr, startPort, endPort, tag, scanListener);
        } catch (Throwable e) {
            e.printStackTrace();
            scanning = false;
        }
    }

    public static List<ServerAddress> getFoundServers() {
        return foundServers;
    }

    public static void probeHost(CountDownLatch latch, String ipPrefix, int hostId, int port, String tag, ScanListener scanListener) {
        if (!scanning) {
            // A stopped scan still counts down, so finishRange's await returns and the round ends.
            latch.countDown();
            return;
        }
        String addr = ipPrefix + hostId;
        boolean portOpen = false;
        try (Socket socket = new Socket()) {
            // The 500 ms TCP connect screens out closed ports cheaply; a failure goes to the outer
            // IOException catch, which only counts down.
            socket.connect(new InetSocketAddress(addr, port), 500);
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) (new URL("http://" + addr + ":" + port + "/app/").openConnection());
                conn.setConnectTimeout(1000);
                conn.setReadTimeout(1000);
                conn.setRequestMethod("GET");
                int resultCode = conn.getResponseCode();
                if (resultCode == HttpURLConnection.HTTP_OK) {
                    InputStream is = conn.getInputStream();
                    // The \A delimiter makes the whole body one token; an empty body yields no
                    // token and becomes the empty string.
                    Scanner scanner = new Scanner(is).useDelimiter("\\A");
                    String body = scanner.hasNext() ? scanner.next() : "";
                    // The body is lowercased first, so the tag is matched against lowercase text.
                    portOpen = body.toLowerCase().contains(tag);
                    try {
                        is.close();
                    } catch (Exception ex) {
                    }
                }
            } catch (Exception e) {
                portOpen = false;
            } finally {
                if (null != conn)
                    conn.disconnect();
            }
            // Without a listener nothing is recorded, not even in foundServers.
            if (!portOpen || null == scanListener)
                return;
            String key = addr + ":" + port;
            if (!serverMap.containsKey(key)) {
                ServerAddress server = new ServerAddress(addr, port);
                foundServers.add(0, server);
                serverMap.put(key, server);
                scanListener.onServerFound(addr, port);
            }
            Log.d("Scanner", "server found at " + addr + ":" + port);

        } catch (IOException e) {
        } finally {
            latch.countDown();
        }
    }

    public static void stopScan() {
        scanning = false;
    }

    // Waits for all probes on the current port, then continues with the next port
    public static void finishRange(CountDownLatch latch, ExecutorService pool, int port, int endPort, ScanListener scanListener, String ipPrefix, String tag) {
        try {
            latch.await();
            pool.shutdown();
            // After stopScan this returns without calling onScanFinished.
            if (!scanning)
                return;
            if (port >= endPort) {
                scanning = false;
                if (null != scanListener)
                    scanListener.onScanFinished();
                return;
            }
            // Moves on one port per round: start 10000 and end 10002 give three rounds of 254
            // probes, and the round for 10002 takes the finish branch above.
            scanRange(ipPrefix, port + 1, endPort, tag, scanListener);
        } catch (InterruptedException e) {
        }
    }

    // Probes hosts 1..254 of the subnet on the given port
    public static void scanRange(String ipPrefix, int port, int endPort, String tag, ScanListener scanListener) {

        // Also reached when the start port is above the end port, finishing before any probe.
        if (port > endPort) {
            scanning = false;
            if (null != scanListener)
                scanListener.onScanFinished();
            return;
        }
        // A new pool per port; finishRange occupies one of its threads while waiting, leaving the
        // rest for probes.
        ExecutorService pool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 4);
        CountDownLatch latch = new CountDownLatch(254);
        for (int i = 1; i < 255; i++) {
            final int num = i;
            pool.execute(() -> probeHost(latch, ipPrefix, num, port, tag, scanListener));
        }

        pool.execute(() -> finishRange(latch, pool, port, endPort, scanListener, ipPrefix, tag));
    }

    public interface ScanListener {
        void onServerFound(String ip, int port);
        void onScanFinished();
    }

    public static final class ServerAddress {
        public String ip;
        public int port;

        public ServerAddress(String ip, int port) {
            this.ip = ip;
            this.port = port;
        }

        @Override
        public String toString() {
            return "IpAndPort{" +
                    "ip='" + ip + '\'' +
                    ", port=" + port +
                    '}';
        }
    }
}
