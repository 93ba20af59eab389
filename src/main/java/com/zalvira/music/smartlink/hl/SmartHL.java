package com.zalvira.music.smartlink.hl;

import com.zalvira.music.smartlink.source.BriefListInfo;
import com.zalvira.music.smartlink.source.BriefSongInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the native smart link (HL) engine, which can't be had: it speaks a plain link
 * protocol to a remote player over the transport that a registered device's listener opens,
 * reads and writes. Each frame is its length, then a kind, the key (serviceId << 16 | actionId)
 * and the values. A call goes out as CALL; the peer's REPLY comes back through onActionCallBack
 * with the values that the call carried; a NOTIFY of a registered key comes back the same way as
 * a fresh value of that action, except the media-control service's events (0xC503), which go to
 * onNotifyCallback. A lost link is reported to the connection callback as -4 (HL_EC_NO_LINK).
 */
public class SmartHL {
    public static final int CALL = 1;
    public static final int REPLY = 2;
    public static final int NOTIFY = 3;
    public static final int REGISTER = 4;

    private static final int SERVICE_MEDIA_CONTROL = 50435;
    private static final int KEY_LOGIN = HlAction.SERVICE_LINK << 16 | 3;

    private static final SmartHL INSTANCE = new SmartHL();
    private static final Map<String, SmartHLEventListener> devices = new ConcurrentHashMap<>();
    private static final Map<String, Integer> modes = new ConcurrentHashMap<>();
    private static final Map<Integer, Link> links = new ConcurrentHashMap<>();
    private final Map<Integer, String> connections = new ConcurrentHashMap<>();

    /** What the engine calls back on the app for one registered device. */
    public interface SmartHLEventListener {
        int onActionCallBack(int handle, HLBasicValue[] result, HLBasicValue[] params, ExtraArgs extraArgs);

        int onClose(int handle);

        int onNotifyCallback(int handle, HLBasicValue[] result, HLBasicValue[] params, ExtraArgs extraArgs);

        int onOpen(String name, int mode);

        int onRead(int handle, byte[] buffer, int size);

        int onWrite(int handle, byte[] buffer, int size);

        int onConnectionCallBack(int handle, int error, ExtraArgs extraArgs);
    }

    /** One open connection: its listener, the values of the calls awaiting a reply, per key. */
    private static class Link extends Thread {
        final int handle;
        final SmartHLEventListener listener;
        final Map<Integer, Queue<HLBasicValue[]>> pending = new ConcurrentHashMap<>();
        final Map<Integer, Boolean> notifies = new ConcurrentHashMap<>();
        volatile ExtraArgs connectionArgs;
        volatile boolean closing;

        Link(int handle, SmartHLEventListener listener) {
            this.handle = handle;
            this.listener = listener;
        }

        InputStream in() {
            return new InputStream() {
                public int read() throws IOException {
                    byte[] one = new byte[1];
                    return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
                }

                public int read(byte[] b, int off, int len) throws IOException {
                    byte[] buf = new byte[len];
                    int n = listener.onRead(handle, buf, len);
                    if (n <= 0) {
                        // 0 comes back for a stream already closed, -1 at its end, -4 for no link.
                        throw new EOFException("link read " + n);
                    }
                    System.arraycopy(buf, 0, b, off, n);
                    return n;
                }
            };
        }

        synchronized int send(int kind, int key, HLBasicValue[] values) {
            byte[] frame;
            try {
                frame = frame(kind, key, values);
            } catch (IOException e) {
                return -1;
            }
            return listener.onWrite(handle, frame, frame.length) == frame.length ? 0 : -4;
        }

        @Override
        public void run() {
            DataInputStream in = new DataInputStream(in());
            try {
                while (!closing) {
                    Frame f = readFrame(in);
                    ExtraArgs args = new ExtraArgs(handle, f.key);
                    if (f.kind == REPLY) {
                        Queue<HLBasicValue[]> q = pending.get(f.key);
                        HLBasicValue[] params;
                        synchronized (this) {
                            params = q == null ? null : q.poll();
                        }
                        listener.onActionCallBack(handle, f.values, params, args);
                    } else if (f.kind == NOTIFY && notifies.containsKey(f.key)) {
                        if ((f.key >>> 16) == SERVICE_MEDIA_CONTROL) {
                            listener.onNotifyCallback(handle, f.values, null, args);
                        } else {
                            listener.onActionCallBack(handle, f.values, null, args);
                        }
                    }
                }
            } catch (IOException e) {
                if (links.remove(handle) != null && !closing) {
                    listener.onClose(handle);
                    listener.onConnectionCallBack(handle, -4, connectionArgs);
                }
            }
        }
    }

    /** One frame as read from the link. */
    public static class Frame {
        public int kind;
        public int key;
        public HLBasicValue[] values;
    }

    public static SmartHL getInstance() {
        return INSTANCE;
    }

    public void setConnectionHandle(int handle, String uuid) {
        connections.put(handle, uuid);
    }

    public static int registerDevice(String uuid, SmartHLEventListener listener, int readMtu, int writeMtu, int throughput, int mode) {
        devices.put(uuid, listener);
        modes.put(uuid, mode);
        return 0;
    }

    public static int unregisterDevice(String uuid) {
        modes.remove(uuid);
        return devices.remove(uuid) != null ? 0 : -1;
    }

    /**
     * Opens the device's transport (up to retries times) and logs in with user and password.
     * A handle above 0 on success, -1 when the transport does not open or the peer refuses.
     */
    public static int openConnection(String uuid, String user, String password, int retries) {
        SmartHLEventListener listener = devices.get(uuid);
        if (listener == null) {
            return -1;
        }
        int handle = -1;
        for (int i = 0; i < Math.max(1, retries) && handle <= 0; i++) {
            handle = listener.onOpen(uuid, modes.get(uuid));
        }
        if (handle <= 0) {
            return -1;
        }
        Link link = new Link(handle, listener);
        try {
            if (link.send(CALL, KEY_LOGIN, new HLBasicValue[]{new HLBasicValue(2, user), new HLBasicValue(2, password)}) != 0) {
                throw new IOException("login not sent");
            }
            Frame f = readFrame(new DataInputStream(link.in()));
            if (f.kind != REPLY || f.key != KEY_LOGIN || f.values.length < 1 || f.values[0].getInt() != 0) {
                throw new IOException("login refused");
            }
        } catch (IOException e) {
            listener.onClose(handle);
            return -1;
        }
        links.put(handle, link);
        link.start();
        return handle;
    }

    public static int closeConnection(int handle) {
        Link link = links.remove(handle);
        if (link == null) {
            return -1;
        }
        link.closing = true;
        link.send(CALL, HlAction.SERVICE_LINK << 16 | HlAction.ACTION_DISCONNECT, new HLBasicValue[0]);
        link.listener.onClose(handle);
        return 0;
    }

    public static int registerConnectionCallback(int handle, ExtraArgs extraArgs) {
        Link link = links.get(handle);
        if (link == null) {
            return -1;
        }
        link.connectionArgs = extraArgs;
        return 0;
    }

    /** Sends the call; its reply comes to onActionCallBack. 0 when sent. */
    public static int callAction(int handle, int key, HLBasicValue[] inValues, int priority, ExtraArgs extraArgs) {
        Link link = links.get(handle);
        if (link == null) {
            return -1;
        }
        HLBasicValue[] values = inValues == null ? new HLBasicValue[0] : inValues;
        synchronized (link) {
            Queue<HLBasicValue[]> q = link.pending.get(key);
            if (q == null) {
                q = new ArrayDeque<>();
                link.pending.put(key, q);
            }
            q.add(values);
            return link.send(CALL, key, values);
        }
    }

    /** Asks the peer to notify changes of the action key. 0 when sent. */
    public static int registerNotify(int handle, int key, ExtraArgs extraArgs) {
        Link link = links.get(handle);
        if (link == null) {
            return -1;
        }
        link.notifies.put(key, Boolean.TRUE);
        return link.send(REGISTER, key, new HLBasicValue[0]);
    }

    // The frame format, which the peer shares.

    public static byte[] frame(int kind, int key, HLBasicValue[] values) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(kind);
        out.writeInt(key);
        writeValues(out, values);
        byte[] body = bytes.toByteArray();
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        new DataOutputStream(all).writeInt(body.length);
        all.write(body);
        return all.toByteArray();
    }

    public static void writeFrame(OutputStream out, int kind, int key, HLBasicValue[] values) throws IOException {
        out.write(frame(kind, key, values));
        out.flush();
    }

    public static Frame readFrame(DataInputStream in) throws IOException {
        byte[] body = new byte[in.readInt()];
        in.readFully(body);
        DataInputStream b = new DataInputStream(new ByteArrayInputStream(body));
        Frame f = new Frame();
        f.kind = b.readByte();
        f.key = b.readInt();
        f.values = readValues(b);
        return f;
    }

    private static void writeValues(DataOutputStream out, HLBasicValue[] values) throws IOException {
        out.writeInt(values.length);
        for (HLBasicValue v : values) {
            out.writeInt(v.getType());
            writeObject(out, v.getValue());
        }
    }

    private static HLBasicValue[] readValues(DataInputStream in) throws IOException {
        HLBasicValue[] values = new HLBasicValue[in.readInt()];
        for (int i = 0; i < values.length; i++) {
            int type = in.readInt();
            values[i] = new HLBasicValue(type, readObject(in));
        }
        return values;
    }

    private static void writeString(DataOutputStream out, String s) throws IOException {
        out.writeUTF(s == null ? "" : s);
    }

    private static void writeObject(DataOutputStream out, Object o) throws IOException {
        if (o == null) {
            out.writeByte(0);
        } else if (o instanceof Integer) {
            out.writeByte(1);
            out.writeInt((Integer) o);
        } else if (o instanceof Long) {
            out.writeByte(2);
            out.writeLong((Long) o);
        } else if (o instanceof String) {
            out.writeByte(3);
            writeString(out, (String) o);
        } else if (o instanceof String[]) {
            out.writeByte(4);
            out.writeInt(((String[]) o).length);
            for (String s : (String[]) o) {
                writeString(out, s);
            }
        } else if (o instanceof byte[]) {
            out.writeByte(5);
            out.writeInt(((byte[]) o).length);
            out.write((byte[]) o);
        } else if (o instanceof HlService[]) {
            out.writeByte(6);
            out.writeInt(((HlService[]) o).length);
            for (HlService s : (HlService[]) o) {
                out.writeInt(s.mId);
            }
        } else if (o instanceof HlAction[]) {
            out.writeByte(7);
            out.writeInt(((HlAction[]) o).length);
            for (HlAction a : (HlAction[]) o) {
                out.writeInt(a.mParentId);
                out.writeInt(a.mId);
                out.writeInt(a.mPriority);
                writeValues(out, a.getInValues());
            }
        } else if (o instanceof BriefSongInfo[]) {
            out.writeByte(8);
            out.writeInt(((BriefSongInfo[]) o).length);
            for (BriefSongInfo s : (BriefSongInfo[]) o) {
                writeString(out, s.getUuid());
                out.writeInt(s.getSerialNumber());
                writeString(out, s.getSongName());
                writeString(out, s.getArtist());
                out.writeInt(s.getQuality());
                out.writeLong(s.getSampleRate());
                out.writeInt(s.getSampleBits());
                out.writeLong(s.getDuration());
            }
        } else if (o instanceof BriefListInfo[]) {
            out.writeByte(9);
            out.writeInt(((BriefListInfo[]) o).length);
            for (BriefListInfo l : (BriefListInfo[]) o) {
                out.writeInt(l.getIndex());
                writeString(out, l.getName());
                out.writeLong(l.getData());
                writeString(out, l.getUuid());
            }
        } else {
            throw new IOException("no link form for " + o.getClass());
        }
    }

    private static Object readObject(DataInputStream in) throws IOException {
        int tag = in.readByte();
        switch (tag) {
            case 0:
                return null;
            case 1:
                return in.readInt();
            case 2:
                return in.readLong();
            case 3:
                return in.readUTF();
            case 4: {
                String[] a = new String[in.readInt()];
                for (int i = 0; i < a.length; i++) {
                    a[i] = in.readUTF();
                }
                return a;
            }
            case 5: {
                byte[] a = new byte[in.readInt()];
                in.readFully(a);
                return a;
            }
            case 6: {
                HlService[] a = new HlService[in.readInt()];
                for (int i = 0; i < a.length; i++) {
                    a[i] = new HlService(in.readInt());
                }
                return a;
            }
            case 7: {
                HlAction[] a = new HlAction[in.readInt()];
                for (int i = 0; i < a.length; i++) {
                    int parent = in.readInt();
                    int id = in.readInt();
                    int priority = in.readInt();
                    a[i] = new HlAction(parent, id, readValues(in));
                    a[i].mPriority = priority;
                }
                return a;
            }
            case 8: {
                BriefSongInfo[] a = new BriefSongInfo[in.readInt()];
                for (int i = 0; i < a.length; i++) {
                    String uuid = in.readUTF();
                    int serial = in.readInt();
                    String name = in.readUTF();
                    String artist = in.readUTF();
                    a[i] = new BriefSongInfo(uuid, serial, name, artist, in.readInt(), in.readLong(), in.readInt());
                    a[i].setDuration(in.readLong());
                }
                return a;
            }
            case 9: {
                BriefListInfo[] a = new BriefListInfo[in.readInt()];
                for (int i = 0; i < a.length; i++) {
                    a[i] = new BriefListInfo();
                    a[i].setIndex(in.readInt());
                    a[i].setName(in.readUTF());
                    a[i].setData(in.readLong());
                    a[i].setUuid(in.readUTF());
                }
                return a;
            }
            default:
                throw new IOException("bad value tag " + tag);
        }
    }
}
