/*
 * Finds media servers on the local network with two searches that run at once: a UDP broadcast on
 * its own thread, and a TCP sweep of hosts 1 to 254 under a local address prefix, one port at a
 * time. Each candidate must pass an HTTP check of its /web/ page before it is reported. Both
 * searches share static state: a set of seen keys that suppresses repeats, a newest-first result
 * list and two completion flags. The listener's onDiscoveryFinished fires from whichever search
 * ends second, once both flags are set.
 */
package app.discovery;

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
import java.net.SocketTimeoutException;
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

public class ServerDiscovery {

    public static final int DISCOVERY_TIMEOUT = 10000;

    public interface DiscoveryListener {
        void onServerFound(String serverAddress, int discoveryPort);
        void onDiscoveryFinished();
    }

    /**
     * Newest first, because both search paths insert at index 0. UDP hits store the reported
     * address as given, while scan hits store a full http URL with its port.
     */
    public static final List<IpAndPort> discoveredServers = Collections.synchronizedList(new ArrayList<>());
    /**
     * Dedup keys: a server is listed and reported only when its key is new here. The set is
     * concurrent so that pool threads and the UDP thread can add to it at the same time.
     */
    public static final Set<String> seenAddresses = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /**
     * Blocks a second start4 and also serves as the cancel flag, which the scan checks before each
     * probe and at each port step.
     */
    public static boolean running;
    /**
     * Set when the UDP search ends, even after a failure, whereas scanFinished is set only after
     * the last port of the sweep completes.
     */
    public static final AtomicBoolean finished = new AtomicBoolean(false);
    public static final AtomicBoolean scanFinished = new AtomicBoolean(false);

    /**
     * Called from the scan side, it reports completion only if the UDP side has already finished;
     * otherwise discoverUdp reports it when it ends.
     */
    public static void notifyIfDone(DiscoveryListener listener) {
        if (listener != null && finished.get() && scanFinished.get()) {
            listener.onDiscoveryFinished();
        }
    }

    /**
     * Resets only the results and the dedup keys; the running flag and both completion flags are
     * left as they are.
     */
    public static void clear() {
        seenAddresses.clear();
        discoveredServers.clear();
    }

    /**
     * UDP runs on its own thread and the sweep is queued on a pool, so this returns at once. The
     * catch covers only failures while obtaining the prefix or queuing the first port.
     */
    public static void start4(DiscoveryListener listener) {
        if (running)
            return;
        running = true;

        startUdpDiscovery(listener);

        try {
            String ipAddress = PingTool.getLocAddrIndex();
            // Ports 8096 through 8100 inclusive, which makes five sequential passes of 254 hosts
            // each.
            scanSubnet(ipAddress, 8096, 8100, listener);
        } catch (Throwable e) {
            e.printStackTrace();
            running = false;
        }
    }

    public static void startUdpDiscovery(DiscoveryListener listener) {
        new Thread(() -> discoverUdp(listener)).start();
    }

    public static List<IpAndPort> getDiscoveredServers() {
        return discoveredServers;
    }

    /**
     * True only for an HTTP 200 whose body contains "emby" in any letter case. An exception, a
     * connect or read longer than one second, or any other status gives false.
     */
    public static boolean isEmbyServer(String ip) {
        HttpURLConnection connection = null;
        boolean isEmby = false;
        try {
            URL url = new URL(ip + "/web/");
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(1000);
            connection.setReadTimeout(1000);
            connection.setRequestMethod("GET");
            int code = connection.getResponseCode();
            if (code == 200) {
                InputStream in = connection.getInputStream();
                // The \A delimiter makes next() return the whole stream as one token; an empty
                // body yields no token, hence the empty-string default.
                Scanner scanner = new Scanner(in).useDelimiter("\\A");
                String body = scanner.hasNext() ? scanner.next() : "";
                isEmby = body.toLowerCase().contains("emby");
                in.close();
            }
        } catch (Exception e) {
            // ignore
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return isEmby;
    }

    /**
     * Sends the query once to each broadcast address, then gathers replies for at most five
     * seconds and checks each one over HTTP before reporting it.
     */
    public static void discoverUdp(final DiscoveryListener listener) {
        finished.set(false);
        WifiManager.MulticastLock lock = null;
        DatagramSocket socket = null;
        try {
            WifiManager wifi = (WifiManager) SydaVikApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            lock = wifi.createMulticastLock("emby_multicast");
            lock.setReferenceCounted(true);
            // Held for the whole send-and-receive window and released in finally, even when a
            // later setup step throws.
            lock.acquire();

            socket = new DatagramSocket();
            socket.setBroadcast(true);
            socket.setSoTimeout(5000);

            byte[] sendData = "who is mediabrowserserver?".getBytes(StandardCharsets.UTF_8);
            // The address list comes from DebugConfig, which is given these four as defaults.
            String[] broadcastAddresses = DebugConfig.discoveryBroadcastAddresses(
                    "255.255.255.255",
                    "192.168.1.255",
                    "10.0.0.255",
                    "172.16.255.255"
            );

            for (String address : broadcastAddresses) {
                DatagramPacket sendPacket = new DatagramPacket(
                        sendData,
                        sendData.length,
                        InetAddress.getByName(address),
                        7359
                );
                socket.send(sendPacket);
            }

            long start = System.currentTimeMillis();
            byte[] receiveData = new byte[2048];
            // Each receive also waits at most 5000 ms, so a single silent wait ends the loop
            // through the timeout branch.
            while (System.currentTimeMillis() - start < 5000) {
                DatagramPacket receivePacket = new DatagramPacket(receiveData, receiveData.length);
                try {
                    socket.receive(receivePacket);
                    String data = new String(receivePacket.getData(), 0, receivePacket.getLength(), StandardCharsets.UTF_8);
                    Log.d("EmbyDiscovery", "Received: " + data + " from " + receivePacket.getAddress() + ":" + receivePacket.getPort());

                    JSONObject info = new JSONObject(data);
                    String address = info.optString("Address", receivePacket.getAddress().getHostAddress());
                    int embyPort = info.optInt("Port", 8096);
                    String serverUrl = address + ":" + embyPort;

                    // The HTTP check is given the address string alone; the port goes only into
                    // the dedup key and the callback.
                    if (isEmbyServer(address)) {
                        // The set is updated before the listener is checked, so with a null
                        // listener the key is still recorded but nothing is listed.
                        if (seenAddresses.add(serverUrl) && listener != null) {
                            discoveredServers.add(0, new IpAndPort(address));
                            listener.onServerFound(address, embyPort);
                        }
                    }
                } catch (SocketTimeoutException e) {
                    break;
                } catch (Exception e) {
                    // Replies that are not valid JSON are logged and skipped, and the loop keeps
                    // listening.
                    Log.e("EmbyDiscovery", "UDP parse error", e);
                }
            }

        } catch (Exception e) {
            Log.e("EmbyDiscovery", "UDP discovery failed", e);
        } finally {
            if (lock != null) {
                lock.release();
            }
            if (socket != null) {
                socket.close();
            }
            // If the sweep has already finished, this side sends the completion callback.
            finished.set(true);
            if (listener != null && scanFinished.get()) {
                listener.onDiscoveryFinished();
            }
        }
    }

    /**
     * Tries one TCP connect with a 500 ms timeout, then runs the HTTP check on the same host and
     * port. Every path counts the latch down exactly once, including the early return after stop,
     * so awaitScan is not left waiting on a cancelled pass.
     */
    public static void probeHost(CountDownLatch scanLatch, String subnetPrefix, int i, int port, DiscoveryListener listener) {
        if (running == false) {
            scanLatch.countDown();
            return;
        }

        String testIp = subnetPrefix + i;
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(testIp, port), 500);
            String serverUrl = "http://" + testIp + ":" + port;

            if (isEmbyServer(serverUrl)) {
                // Here the listener is checked first, so without a listener the key is not
                // recorded.
                if (listener != null && seenAddresses.add(serverUrl)) {
                    discoveredServers.add(0, new IpAndPort(serverUrl));
                    listener.onServerFound(testIp, port);
                }
            }
        } catch (Exception e) {
            LogPlus.e("###connecting " + testIp + ":" + port + " failed", e);
        } finally {
            scanLatch.countDown();
        }
    }

    /**
     * Runs as a task inside the pool it waits on, holding one worker until all 254 probes have
     * counted down.
     */
    public static void awaitScan(CountDownLatch scanLatch, ExecutorService scanPool, int port, int endPort, DiscoveryListener listener, String subnetPrefix) {
        try {
            scanLatch.await();
            scanPool.shutdown();

            if (running == false) {
                return;
            }

            // Moves on to the next port with a fresh pool, or marks the sweep done after endPort.
            // A stopped sweep returned above without setting scanFinished, so this side sends no
            // completion callback.
            if (port < endPort) {
                scanSubnet(subnetPrefix, port + 1, endPort, listener);
            } else {
                running = false;
                scanFinished.set(true);
                notifyIfDone(listener);
            }
        } catch (InterruptedException ignored) { }
    }

    /**
     * Schedules one pass: 254 probe tasks for the prefix plus 1 through 254 on a single port, then
     * a waiting task that chains the next port.
     */
    public static void scanSubnet(String subnetPrefix, int port, int endPort, DiscoveryListener listener) {
        if (port > endPort) {
            running = false;
            notifyIfDone(listener);
            return;
        }
        // The pool has four threads per core. The waiting task is queued last, so a worker picks
        // it up only after every probe has been taken.
        ExecutorService scanPool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 4);
        // One count per host, matching the 254 iterations of the loop below.
        CountDownLatch scanLatch = new CountDownLatch(254);

        // Cleared at the start of each pass so that notifyIfDone cannot report completion in the
        // middle of the sweep.
        scanFinished.set(false);
        for (int i = 1; i < 255; i++) {
            final int ttHost = i;
            scanPool.execute(() -> {
                probeHost(scanLatch, subnetPrefix, ttHost, port, listener);
            });
        }

        scanPool.execute(() -> {
            awaitScan(scanLatch, scanPool, port, endPort, listener, subnetPrefix);
        });
    }

    /**
     * Only clears the flag: probes already connecting run to the end, later probes return early,
     * and the chain stops at the next awaitScan.
     */
    public static void stop() {
        running = false;
    }

    /**
     * Result entry holding one address string, whose form depends on which search found it.
     */
    public static final class IpAndPort {
        public String address;

        public IpAndPort(String address) {
            this.address = address;
        }

        public String getAddress() {
            return address;
        }

        @Override
        public String toString() {
            return "IpAndPort{" +
                    "address='" + address + '\'' +
                    '}';
        }
    }
}
