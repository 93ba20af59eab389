package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

/**
 * Stand-in for the vendor's DSP plug-in store, which can't be had: a small HTTP server on 127.0.0.1
 * that lists the plug-in files it is given for the CPU that asks (findPluginList_v3.0) and serves
 * them; each entry's MD5 is that of the bytes it holds. The app reaches it as its pay server, through
 * its debug settings.
 */
public class PluginStoreServer extends NanoHTTPD {
    private final Map<String, JSONObject> plugins = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    public PluginStoreServer() throws Exception {
        super("127.0.0.1", 0);
        start(SOCKET_READ_TIMEOUT, true);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getListeningPort() + "/";
    }

    /** A plug-in offered for one CPU ABI, its file served beside the list. */
    public synchronized void addPlugin(String pluginName, String showName, String version, String describes, String cpuBit, byte[] file) throws Exception {
        String path = "plugin/" + cpuBit + "/" + pluginName + ".so";
        files.put(path, file);
        JSONObject plugin = new JSONObject();
        plugin.put("id", String.valueOf(plugins.size() + 1));
        plugin.put("plugin_name", pluginName);
        plugin.put("show_name", showName);
        plugin.put("version_number", version);
        plugin.put("describes", describes);
        plugin.put("url", path);
        plugin.put("md5_code", md5(file));
        plugin.put("cpuBit", cpuBit);
        plugin.put("channelType", "1");
        plugins.put(cpuBit + "/" + pluginName, plugin);
    }

    @Override
    public synchronized Response serve(IHTTPSession session) {
        String path = session.getUri().replaceAll("^/+", "");
        if ("app/plugin/findPluginList_v3.0".equals(path)) {
            String cpuBit = session.getParms().get("cpuBit");
            JSONArray data = new JSONArray();
            for (JSONObject plugin : plugins.values()) {
                if (plugin.getString("cpuBit").equals(cpuBit)) {
                    data.add(plugin);
                }
            }
            JSONObject answer = new JSONObject();
            answer.put("result", data.isEmpty() ? "0" : "1");
            answer.put("data", data);
            return newFixedLengthResponse(Response.Status.OK, "application/json", answer.toJSONString());
        }
        byte[] file = files.get(path);
        if (file != null) {
            return newFixedLengthResponse(Response.Status.OK, "application/octet-stream", new ByteArrayInputStream(file), file.length);
        }
        return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "unknown " + path);
    }

    private static String md5(byte[] bytes) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
