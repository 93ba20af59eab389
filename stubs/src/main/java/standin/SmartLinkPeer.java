package standin;

import com.zalvira.music.smartlink.hl.HLBasicValue;
import com.zalvira.music.smartlink.hl.HlAction;
import com.zalvira.music.smartlink.hl.HlService;
import com.zalvira.music.smartlink.hl.SmartHL;
import com.zalvira.music.smartlink.source.BriefListInfo;
import com.zalvira.music.smartlink.source.BriefSongInfo;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the second device of a SmartLink (the player that the app remote-controls over
 * Wi-Fi), which can't be had: a TCP server on 127.0.0.1 that speaks SmartHL's frames. It lists its
 * services and their actions, answers them from the small library of lists and songs that it is
 * given, plays (in name only: it keeps the play state and the song) what it is told to, and
 * notifies the changes that the controller registered for; it keeps the configurations (setting
 * pages and values) that it is given, and those the controller sets. It accepts the "Guest" login.
 */
public class SmartLinkPeer {
    static final int LINK = 50432, DEVICE_INFO = 50433, MEDIA_INFO = 50434, MEDIA_CONTROL = 50435, MEDIA_LIST = 50436, DEVICE_CONFIG = 50437;
    /** The actions each service offers. */
    static final Map<Integer, int[]> ACTIONS = new LinkedHashMap<>();

    static {
        ACTIONS.put(DEVICE_INFO, new int[]{4097, 4098, 4104});
        ACTIONS.put(MEDIA_INFO, new int[]{4353, 4354, 4355, 4357, 4358, 4359});
        ACTIONS.put(MEDIA_CONTROL, new int[]{4609, 4611, 4612, 4613, 4614});
        ACTIONS.put(MEDIA_LIST, new int[]{4865, 4866, 4867});
        ACTIONS.put(DEVICE_CONFIG, new int[]{5121, 5122});
    }

    private final String name;
    private final ServerSocket server;
    private final Map<String, List<BriefSongInfo>> lists = new LinkedHashMap<>();
    /** Its configurations (setting pages, language tables, settings) by name. */
    private final Map<String, String> configs = new LinkedHashMap<>();
    private final Set<Integer> registered = new HashSet<>();
    private volatile int playState = 3;
    private volatile int volume = 10;
    private volatile String playList = "";
    private volatile String playUuid = "";
    private volatile boolean noServices;
    private OutputStream out;

    public SmartLinkPeer(String name) throws IOException {
        this.name = name;
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this::serve, "SmartLinkPeer");
        t.setDaemon(true);
        t.start();
    }

    /** Where the controller reaches it: host:port, as a Wi-Fi Address holds it. */
    public String address() {
        return "127.0.0.1:" + server.getLocalPort();
    }

    public synchronized void addSong(String list, String uuid, String title, String artist) {
        List<BriefSongInfo> songs = lists.get(list);
        if (songs == null) {
            songs = new ArrayList<>();
            lists.put(list, songs);
        }
        songs.add(new BriefSongInfo(uuid, songs.size(), title, artist, 0, 44100, 16));
    }

    public synchronized void putConfig(String name, String value) {
        configs.put(name, value);
    }

    public synchronized String config(String name) {
        return configs.get(name);
    }

    public int playState() {
        return playState;
    }

    public String playingUuid() {
        return playUuid;
    }

    /** Answers the request for its services with the failure code alone, as a peer with none to offer. */
    public void offerNoServices() {
        noServices = true;
    }

    public void close() throws IOException {
        server.close();
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket s = server.accept()) {
                // close() can return while this thread still accepts; what it accepts then is not served
                if (server.isClosed()) {
                    break;
                }
                out = s.getOutputStream();
                DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
                synchronized (this) {
                    registered.clear();
                }
                while (true) {
                    SmartHL.Frame f = SmartHL.readFrame(in);
                    if (f.kind == SmartHL.REGISTER) {
                        synchronized (this) {
                            registered.add(f.key);
                        }
                    } else if (f.kind == SmartHL.CALL) {
                        if (!answer(f.key >>> 16, f.key & 0xffff, f.values)) {
                            break;
                        }
                    }
                }
            } catch (IOException e) {
                // the controller left, or the server closed
            }
        }
    }

    private static HLBasicValue v(int type, Object value) {
        return new HLBasicValue(type, value);
    }

    private synchronized void reply(int service, int action, int kind, HLBasicValue... values) throws IOException {
        SmartHL.writeFrame(out, kind, service << 16 | action, values);
    }

    private synchronized void notifyChange(int service, int action, HLBasicValue... values) throws IOException {
        if (registered.contains(service << 16 | action)) {
            reply(service, action, SmartHL.NOTIFY, values);
        }
    }

    /** Answers one call; false when the controller ends the link. */
    private synchronized boolean answer(int service, int action, HLBasicValue[] in) throws IOException {
        if (service == LINK) {
            switch (action) {
                case 3:
                    reply(service, action, SmartHL.REPLY, v(15, "Guest".equals(in[0].getString()) ? 0 : -1));
                    return true;
                case HlAction.ACTION_DISCONNECT:
                    return false;
                case HlAction.ACTION_DISCOVERY_SERVICES:
                    if (noServices) {
                        reply(service, action, SmartHL.REPLY, v(15, -1));
                        return true;
                    }
                    List<HlService> services = new ArrayList<>();
                    for (int id : ACTIONS.keySet()) {
                        services.add(new HlService(id));
                    }
                    reply(service, action, SmartHL.REPLY, v(15, 0), v(6, services.toArray(new HlService[0])));
                    return true;
                case HlAction.ACTION_DISCOVERY_ACTIONS:
                    int id = in[0].getInt();
                    int[] ids = ACTIONS.get(id);
                    HlAction[] actions = new HlAction[ids == null ? 0 : ids.length];
                    for (int i = 0; i < actions.length; i++) {
                        actions[i] = new HlAction(id, ids[i], new HLBasicValue[0]);
                    }
                    reply(service, action, SmartHL.REPLY, v(15, ids == null ? -1 : 0), v(7, actions), v(4, id));
                    return true;
            }
        }
        HLBasicValue[] result = result(service, action, in);
        reply(service, action, SmartHL.REPLY, result);
        if (service == MEDIA_CONTROL && result[0].getInt() == 0) {
            notifyChange(MEDIA_INFO, 4353, v(15, playState));
            notifyChange(MEDIA_INFO, 4358, v(2, playList));
            notifyChange(MEDIA_INFO, 4359, v(15, 0), v(2, playUuid));
            notifyChange(MEDIA_INFO, 4357, v(3, volume));
        }
        return true;
    }

    private int indexOf(List<BriefSongInfo> songs, String uuid) {
        for (int i = 0; songs != null && i < songs.size(); i++) {
            if (songs.get(i).getUuid().equals(uuid)) {
                return i;
            }
        }
        return -1;
    }

    /** Moves the play position by step within the list now playing. */
    private HLBasicValue[] step(int step) {
        List<BriefSongInfo> songs = lists.get(playList);
        int i = indexOf(songs, playUuid);
        if (i < 0) {
            return new HLBasicValue[]{v(15, -1)};
        }
        playUuid = songs.get((i + step + songs.size()) % songs.size()).getUuid();
        playState = 1;
        return new HLBasicValue[]{v(15, 0)};
    }

    private HLBasicValue[] result(int service, int action, HLBasicValue[] in) {
        switch (service << 16 | action) {
            case DEVICE_INFO << 16 | 4097:
                return new HLBasicValue[]{v(2, "SmartLinkPeer")};
            case DEVICE_INFO << 16 | 4098:
                return new HLBasicValue[]{v(2, name)};
            case DEVICE_INFO << 16 | 4104:
                return new HLBasicValue[]{v(3, 100)};
            case MEDIA_INFO << 16 | 4353:
                return new HLBasicValue[]{v(15, playState)};
            case MEDIA_INFO << 16 | 4354:
                return new HLBasicValue[]{v(15, 0)};
            case MEDIA_INFO << 16 | 4355:
                return new HLBasicValue[]{v(15, 0)};
            case MEDIA_INFO << 16 | 4357:
                return new HLBasicValue[]{v(3, volume)};
            case MEDIA_INFO << 16 | 4358:
                return new HLBasicValue[]{v(2, playList)};
            case MEDIA_INFO << 16 | 4359:
                return new HLBasicValue[]{v(15, 0), v(2, playUuid)};
            case MEDIA_CONTROL << 16 | 4609:
                if (playUuid.isEmpty()) {
                    return new HLBasicValue[]{v(15, -1)};
                }
                playState = in[0].getInt();
                return new HLBasicValue[]{v(15, 0)};
            case MEDIA_CONTROL << 16 | 4611:
                volume = Math.max(0, Math.min(100, in[0].getInt()));
                return new HLBasicValue[]{v(15, 0)};
            case MEDIA_CONTROL << 16 | 4612: {
                String list = in[0].getString();
                if (indexOf(lists.get(list), in[1].getString()) < 0) {
                    return new HLBasicValue[]{v(15, -1)};
                }
                playList = list;
                playUuid = in[1].getString();
                playState = 1;
                return new HLBasicValue[]{v(15, 0)};
            }
            case MEDIA_CONTROL << 16 | 4613:
                return step(-1);
            case MEDIA_CONTROL << 16 | 4614:
                return step(1);
            case MEDIA_LIST << 16 | 4865: {
                List<BriefSongInfo> songs = lists.get(in[0].getString());
                return new HLBasicValue[]{v(15, songs == null ? 0 : songs.size())};
            }
            case MEDIA_LIST << 16 | 4866: {
                List<BriefSongInfo> songs = lists.get(in[0].getString());
                if (songs == null) {
                    return new HLBasicValue[]{v(15, -1), v(9, new BriefSongInfo[0])};
                }
                int start = (int) Math.max(0, Math.min(songs.size(), in[1].getLong()));
                int end = (int) Math.max(start, Math.min(songs.size(), in[2].getLong() + 1));
                return new HLBasicValue[]{v(15, 0), v(9, songs.subList(start, end).toArray(new BriefSongInfo[0]))};
            }
            case MEDIA_LIST << 16 | 4867: {
                List<BriefListInfo> names = new ArrayList<>();
                for (Map.Entry<String, List<BriefSongInfo>> e : lists.entrySet()) {
                    BriefListInfo l = new BriefListInfo();
                    l.setIndex(names.size());
                    l.setName(e.getKey());
                    l.setData(e.getValue().size());
                    l.setUuid(e.getKey());
                    names.add(l);
                }
                return new HLBasicValue[]{v(15, 0), v(8, names.toArray(new BriefListInfo[0]))};
            }
            case DEVICE_CONFIG << 16 | 5121: {
                String value = configs.get(in[0].getString());
                return new HLBasicValue[]{v(15, value == null ? -1 : 0), v(2, value == null ? "" : value)};
            }
            case DEVICE_CONFIG << 16 | 5122:
                configs.put(in[0].getString(), in[1].getString());
                return new HLBasicValue[]{v(15, 0)};
            default:
                return new HLBasicValue[]{v(15, -1)};
        }
    }
}
