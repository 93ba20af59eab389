package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import fi.iki.elonen.NanoHTTPD;

/**
 * Stand-in for the internet between the app and the online services' HTTPS hosts, which can't be
 * had: an HTTP proxy on 127.0.0.1 that the JVM's proxy settings (https.proxyHost, https.proxyPort)
 * point the app's clients at. A CONNECT to a host that a stand-in server took is tunnelled to that
 * server, which speaks TLS with a key made for its host names by the JDK's keytool; the JVM's trust
 * store setting (javax.net.ssl.trustStore, and HttpsURLConnection's default socket factory) names
 * the certificates. Other hosts are refused. The
 * app's own addresses stay as they are.
 */
public final class HttpsTunnel {
    private static HttpsTunnel instance;

    private final Map<String, NanoHTTPD> routes = new ConcurrentHashMap<>();
    private int servers;
    private final ServerSocket proxy;
    private final File dir;
    private final File trustStore;

    private HttpsTunnel() throws IOException {
        dir = Files.createTempDirectory("standin-tls").toFile();
        trustStore = new File(dir, "trust.p12");
        proxy = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (!proxy.isClosed()) {
                try {
                    Socket client = proxy.accept();
                    new Thread(() -> tunnel(client), "https-tunnel").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "https-proxy");
        accept.setDaemon(true);
        accept.start();
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
        System.setProperty("javax.net.ssl.trustStore", trustStore.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    private static synchronized HttpsTunnel get() throws IOException {
        if (instance == null) {
            instance = new HttpsTunnel();
        }
        return instance;
    }

    /**
     * Makes the server speak TLS for the given host names and sends their CONNECTs to it. Call it
     * before the server starts, and before the app builds its clients: they read the trust store
     * when they are built.
     */
    public static synchronized void serve(NanoHTTPD server, String... hosts) throws Exception {
        HttpsTunnel tunnel = get();
        String name = hosts[0].replace('.', '_') + "_" + tunnel.servers++;
        File keys = new File(tunnel.dir, name + ".p12");
        File cert = new File(tunnel.dir, name + ".crt");
        StringBuilder san = new StringBuilder("SAN=");
        for (String host : hosts) {
            san.append(san.length() > 4 ? "," : "").append("dns:").append(host);
        }
        keytool("-genkeypair", "-alias", name, "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=" + hosts[0], "-ext", san.toString(), "-storetype", "PKCS12",
                "-keystore", keys.getPath(), "-storepass", "standin", "-keypass", "standin");
        keytool("-exportcert", "-alias", name, "-keystore", keys.getPath(), "-storepass", "standin", "-file", cert.getPath());
        keytool("-importcert", "-noprompt", "-alias", name, "-file", cert.getPath(), "-storetype", "PKCS12",
                "-keystore", tunnel.trustStore.getPath(), "-storepass", "standin");
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            store.load(in, "standin".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store, "standin".toCharArray());
        server.makeSecure(NanoHTTPD.makeSSLSocketFactory(store, keyManagers), null);
        for (String host : hosts) {
            tunnel.routes.put(host, server);
        }
        // HttpsURLConnection keeps the JVM's first default context: give it one that reads the trust store now
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(tunnel.trustStore)) {
            trusted.load(in, "standin".toCharArray());
        }
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(trusted);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trust.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    private static void keytool(String... args) throws Exception {
        String[] command = new String[args.length + 1];
        command[0] = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        System.arraycopy(args, 0, command, 1, args.length);
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        byte[] output = process.getInputStream().readAllBytes();
        if (process.waitFor() != 0) {
            throw new IOException("keytool: " + new String(output, StandardCharsets.UTF_8));
        }
    }

    /** Reads the CONNECT request, then copies bytes both ways between the app and the server. */
    private void tunnel(Socket client) {
        try {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            while (!head.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) {
                    client.close();
                    return;
                }
                head.write(b);
            }
            String[] request = head.toString("ISO-8859-1").split("\r\n")[0].split(" ");
            String host = request.length > 1 ? request[1].replaceAll(":\\d+$", "") : "";
            NanoHTTPD server = "CONNECT".equals(request[0]) ? routes.get(host) : null;
            OutputStream out = client.getOutputStream();
            if (server == null) {
                out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                client.close();
                return;
            }
            Socket upstream = new Socket("127.0.0.1", server.getListeningPort());
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            Thread back = new Thread(() -> copy(upstream, client), "https-tunnel-back");
            back.start();
            copy(client, upstream);
        } catch (IOException e) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void copy(Socket from, Socket to) {
        byte[] buffer = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            for (int n; (n = in.read(buffer)) >= 0; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        } finally {
            try {
                from.close();
                to.close();
            } catch (IOException ignored) {
            }
        }
    }
}
