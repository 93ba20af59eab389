package com.zalvira.music.sdk;

import com.zalvira.music.sdk.util.MmqMessageBean;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.AudioHeader;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The native audio engine's attribute and event interface (native_* calls).
 * The native library can't be had here: this class is its plain stand-in in Java. It keeps every
 * attribute and setting it is given and answers reads from them; it decodes and plays nothing, so
 * it finds no embedded cue or lyric and reports MMQ/MQA as inactive. A "meta" attribute of a local
 * file that nobody set is read from the file's tags by jaudiotagger.
 */
public class SmartAv {

    public interface SmartAvMmqEventListener {
        default void onActivedChanged(int actived) {
        }

        default void onFsChanged(int fs) {
        }

        default void onLightChanged(int light) {
        }

        default void onOrfsChanged(int orfs, String orfsString) {
        }

        default void onOrfsStringChanged(String orfsString) {
        }
    }

    public interface SmartAvMqaEventListener extends SmartAvMmqEventListener {
    }

    public interface SmartAvPositionChangedListener {
        void onPositionChanged(int position);
    }

    private static SmartAv instance;
    /** Held so that the tag reader's own log stays at warnings. */
    private static final java.util.logging.Logger TAG_READER_LOG = java.util.logging.Logger.getLogger("org.jaudiotagger");

    static {
        TAG_READER_LOG.setLevel(java.util.logging.Level.WARNING);
    }

    private final Map<String, Object> objectAttrs = new HashMap<>();
    private final Map<String, Integer> intAttrs = new HashMap<>();
    private final Map<String, Float> peqValues = new HashMap<>();
    private final Map<Integer, Integer> dsd2pcmSampleRates = new HashMap<>();
    private final List<SmartAvMmqEventListener> mmqEventListeners = new CopyOnWriteArrayList<>();
    private int dsdSampleRateSupport;
    private int maxSampleRate;
    private int uacPackageAdjust;
    private boolean androidFloatPCMEnable;
    private boolean forceRateEnable;
    private boolean paused;

    public static synchronized SmartAv getInstance() {
        if (instance == null) {
            instance = new SmartAv();
        }
        return instance;
    }

    // ---- attributes

    public void native_setObjectAttr(String key, Object value) {
        synchronized (objectAttrs) {
            objectAttrs.put(key, value);
        }
    }

    public Object native_getObjectAttr(String key, Object type) {
        return getObjectAttr(key);
    }

    public Object getObjectAttr(String key) {
        synchronized (objectAttrs) {
            Object value = objectAttrs.get(key);
            if (value != null || key == null || !key.startsWith("meta")) {
                return value;
            }
        }
        return readMeta(key.substring("meta".length()));
    }

    /** Attributes of the protected store files: iv is the file's key vector, the key names the attribute. */
    public Object getSonyObjectAttr(String key, String iv) {
        return getObjectAttr(key);
    }

    public void native_setIntAttr(String key, int value) {
        intAttrs.put(key, value);
    }

    public void native_setPeqValue(String key, float value) {
        peqValues.put(key, value);
    }

    public void native_setDsdSampleRateSupport(int rate) {
        dsdSampleRateSupport = rate;
    }

    public void native_setDsd2pcmSampleRate(int dsdRate, int pcmRate) {
        dsd2pcmSampleRates.put(dsdRate, pcmRate);
    }

    public void native_setMaxSampleRate(int rate) {
        maxSampleRate = rate;
    }

    public void native_setUacPackageAdjust(int offset) {
        uacPackageAdjust = offset;
    }

    public void setAndroidFloatPCMEnable(boolean enable) {
        androidFloatPCMEnable = enable;
    }

    public void enableForceRate(boolean enable) {
        forceRateEnable = enable;
        MediaPlayer.MediaRender render = MediaPlayer.getInstance().getCurrentRender();
        if (render != null) {
            render.enableForceRate(enable);
        }
    }

    // ---- output

    public int getOutputBits() {
        return MediaPlayer.getInstance().getOutputBits();
    }

    public int native_getRoonSampleRate() {
        return MediaPlayer.getInstance().getOutputSampleRate();
    }

    public int native_getRoonSampleBit() {
        return MediaPlayer.getInstance().getOutputBits();
    }

    /** Bit i set: the output takes sample size i (1 = 16, 2 = 24, 3 = 32 bits); 0 when unknown. */
    public int native_getSupportBitsMask() {
        return MediaPlayer.getInstance().isUsbRender() ? 0b0010 : 0;
    }

    public void native_pause() {
        paused = true;
    }

    public void native_resume() {
        paused = false;
    }

    // ---- tags read by the engine

    /** The type of a stream whose address doesn't name it, by its first bytes. */
    private static String typeOf(File file) throws java.io.IOException {
        byte[] head = new byte[12];
        try (InputStream in = new java.io.FileInputStream(file)) {
            in.read(head);
        }
        String text = new String(head, java.nio.charset.StandardCharsets.ISO_8859_1);
        return text.startsWith("RIFF") ? "wav" : text.startsWith("fLaC") ? "flac" : text.startsWith("OggS") ? "ogg"
                : text.startsWith("ftyp", 4) ? "m4a" : "mp3";
    }

    /** A network stream's tags: the stream is fetched to a file of its name's type and read as one. */
    private static MediaInfo readStreamMeta(String uri) {
        File copy = null;
        try {
            URL url = new URL(uri.substring("[common]".length()));
            String name = url.getPath();
            copy = File.createTempFile("stream", "");
            java.net.URLConnection connection = url.openConnection();
            try (InputStream in = connection.getInputStream()) {
                long size = connection.getContentLengthLong();
                if (size < 0 || size > copy.getUsableSpace()) {
                    return null;
                }
                Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            File typed = new File(copy.getPath() + "." + (name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : typeOf(copy)));
            copy.renameTo(typed);
            copy = typed;
            MediaInfo info = readMeta(copy.getPath());
            if (info != null) {
                info.uri = uri;
                info.path = uri;
            }
            return info;
        } catch (Exception e) {
            return null;
        } finally {
            if (copy != null) {
                copy.delete();
            }
        }
    }

    /** The tags and stream details of a local audio file, read by jaudiotagger; null for what it can't read. */
    private static MediaInfo readMeta(String path) {
        if (path.startsWith("[common]http")) {
            return readStreamMeta(path);
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try {
            AudioFile audio = AudioFileIO.read(file);
            AudioHeader header = audio.getAudioHeader();
            MediaInfo info = new MediaInfo();
            info.uri = path;
            info.path = path;
            info.size = file.length();
            info.length = (int) Math.round(header.getPreciseTrackLength() * 1000);
            info.sampleRate = header.getSampleRateAsNumber();
            info.bitRate = header.getBitRateAsNumber();
            info.sampleSize = header.getBitsPerSample();
            info.channel = parseInt(header.getChannels());
            info.codecInfo = header.getFormat();
            Tag tag = audio.getTag();
            if (tag != null) {
                info.name = tagValue(tag, FieldKey.TITLE);
                info.artist = tagValue(tag, FieldKey.ARTIST);
                info.album = tagValue(tag, FieldKey.ALBUM);
                info.albumArtist = tagValue(tag, FieldKey.ALBUM_ARTIST);
                info.style = tagValue(tag, FieldKey.GENRE);
                info.year = tagValue(tag, FieldKey.YEAR);
                info.comment = tagValue(tag, FieldKey.COMMENT);
                info.trackNo = parseInt(tagValue(tag, FieldKey.TRACK));
                info.diskNo = parseInt(tagValue(tag, FieldKey.DISC_NO));
            }
            if (info.name == null) {
                String name = file.getName();
                info.name = name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
            }
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    private static String tagValue(Tag tag, FieldKey key) {
        try {
            String value = tag.getFirst(key);
            return value == null || value.trim().isEmpty() ? null : value.trim();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.replaceAll("[^0-9].*$", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String native_getEmbeddedCue(String path) {
        return null;
    }

    public String native_getEmbeddedLyric(String path) {
        return null;
    }

    // ---- MMQ / MQA state

    public int native_currentIsMmq() {
        return 0;
    }

    public void native_getMmqMessage(MmqMessageBean bean) {
        bean.setActived(native_currentIsMmq());
        bean.setLight(0);
    }

    /** Asks the engine to report the MMQ state again to its listeners. */
    public void native_getMmqMessage() {
        int actived = native_currentIsMmq();
        for (SmartAvMmqEventListener listener : mmqEventListeners) {
            listener.onActivedChanged(actived);
        }
    }

    public void native_getMqaMessage() {
        native_getMmqMessage();
    }

    public void addMmqEventListener(SmartAvMmqEventListener listener) {
        if (listener != null && !mmqEventListeners.contains(listener)) {
            mmqEventListeners.add(listener);
        }
    }

    public void removeMmqEventListener(SmartAvMmqEventListener listener) {
        mmqEventListeners.remove(listener);
    }
}
