package app.jellyfin;

import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A class to perform SSDP discovery for media servers like Jellyfin.
 */
public class SsdpDiscovery {
    public static final String TAG = "SSDPDiscovery";
    public static final String SSDP_ADDRESS = "239.255.255.250";
    public static final int SSDP_PORT = 1900;
    public static final int TIMEOUT_MS = 5000; // 5 seconds
    public static final int BUFFER_SIZE = 2048;

    // SSDP M-SEARCH message to discover all devices. MX: 1 provides a 1-second random delay window.
    public static final String SEARCH_REQUEST =
            "M-SEARCH * HTTP/1.1\r\n" +
                    "HOST: 239.255.255.250:1900\r\n" +
                    "MAN: \"ssdp:discover\"\r\n" +
                    "MX: 1\r\n" +
                    "ST: ssdp:all\r\n" +
                    "\r\n";

    // Pattern to identify Jellyfin servers by their unique name.
    public static final Pattern JELLYFIN_PATTERN = Pattern.compile("jellyfin", Pattern.CASE_INSENSITIVE);
    // Pattern to extract the server's web address from the SSDP response.
    public static final Pattern LOCATION_PATTERN = Pattern.compile("LOCATION:\\s*(http://[^\\s]+)", Pattern.CASE_INSENSITIVE);

    /**
     * Invoked on the discovery thread; port arrives as decimal text.
     */
    public interface SsdpCallback {
        /**
         * Called when a Jellyfin/UPnP server is found.
         * @param address The host of the server.
         * @param port    The port of the server.
         */
        void onServerFound(String address, String port);
    }

    /**
     * Starts the SSDP discovery process on a background thread.
     *
     * @param cb The callback to notify when a server is found.
     */
    public static void startDiscovery(SsdpCallback cb) {
        new Thread(() -> runSearch(cb)).start();
    }

    /**
     * Sends one M-SEARCH and listens until TIMEOUT_MS after sending. Any receive error other than
     * a timeout ends the whole search.
     */
    public static void runSearch(SsdpCallback cb) {
        // Use try-with-resources to ensure the socket is closed automatically.
        try (DatagramSocket socket = new DatagramSocket()) {
            byte[] sendData = SEARCH_REQUEST.getBytes(StandardCharsets.UTF_8);
            InetAddress group = InetAddress.getByName(SSDP_ADDRESS);
            DatagramPacket sendPacket = new DatagramPacket(sendData, sendData.length, group, SSDP_PORT);

            // Send the discovery request
            socket.send(sendPacket);
            Log.d(TAG, "Scanning for Jellyfin/UPnP devices for " + (TIMEOUT_MS / 1000) + " seconds...");

            // Set a timeout for the entire discovery period
            long endTime = System.currentTimeMillis() + TIMEOUT_MS;
            // Reused for every reply. Anything past 2048 bytes is dropped, so a LOCATION header
            // placed there is lost.
            byte[] buffer = new byte[BUFFER_SIZE];

            while (System.currentTimeMillis() < endTime) {
                long remainingTime = endTime - System.currentTimeMillis();
                // Keeps setSoTimeout from getting 0, which would mean waiting forever.
                if (remainingTime <= 0) break;

                socket.setSoTimeout((int) remainingTime);
                DatagramPacket receivePacket = new DatagramPacket(buffer, buffer.length);

                try {
                    socket.receive(receivePacket);
                    String response = new String(receivePacket.getData(), 0, receivePacket.getLength(), StandardCharsets.UTF_8);
                    // Used only for logging; the reported host comes from LOCATION.
                    String address = receivePacket.getAddress().getHostAddress();
                    Log.v(TAG, "Received response from " + address+" ,response:"+response);
                    // Check if the response contains the unique identifier for a Jellyfin server
                    if (JELLYFIN_PATTERN.matcher(response).find()) {
                        Log.d(TAG, "Found a potential Jellyfin server at " + address);
                        parseLocation(response, address, cb);
                    }
                } catch (java.net.SocketTimeoutException ste) {
                    // This is expected when the discovery window closes
                    break;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Jellyfin discovery failed", e);
        } finally {
            Log.d(TAG, "Discovery process finished.");
        }
    }

    /**
     * Extracts the IP and Port from the "LOCATION" header of the SSDP response
     * and notifies the callback.
     */
    public static void parseLocation(String response, String address, SsdpCallback cb) {
        // Only the first LOCATION match is used.
        Matcher matcher = LOCATION_PATTERN.matcher(response);
        if (matcher.find()) {
            try {
                String locationUrl = matcher.group(1).trim();
                java.net.URL url = new java.net.URL(locationUrl);
                String ip = url.getHost();
                int port = url.getPort();

                if (port == -1) {
                    Log.w(TAG, "LOCATION URL does not contain a port, skipping: " + locationUrl);
                    return;
                }
                Log.d(TAG, "Extracted Jellyfin location: " + ip + ":" + port);
                if (cb != null) {
                    cb.onServerFound(ip, String.valueOf(port));
                }
            } catch (Exception e) {
                Log.e(TAG, "Failed to parse LOCATION URL: " + matcher.group(1), e);
            }
        } else {
            Log.w(TAG, "Jellyfin-like response from " + address + " did not contain a LOCATION URL.");
        }
    }
}
