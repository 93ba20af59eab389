/*
 * Loads LRC lyrics for a track from a sibling ".lrc" file, an HTTP(S) URL or an SMB share, detects
 * the text encoding, and turns the text into SongLrc entries with millisecond times. loadLyrics
 * chooses the source by looking at the path. Every loader adds to the shared lrcLines list, which
 * loadLyrics and parseText clear first; callers then read it through getLrcLines, and
 * getText/getCharset expose the last raw text and charset. The remote and SMB loaders split lines
 * themselves with parseTime and sort with LrcTimeComparator, while the playing-track path goes
 * through readFile and parseLrc. Outcomes are mostly reported as status strings such as "OK" or
 * "Unknown".
 */
package app.seltabex;

import info.monitorenter.cpdetector.io.ASCIIDetector;
import info.monitorenter.cpdetector.io.CodepageDetectorProxy;
import info.monitorenter.cpdetector.io.JChardetFacade;
import info.monitorenter.cpdetector.io.ParsingDetector;
import info.monitorenter.cpdetector.io.UnicodeDetector;

import app.musicdb.MusicInfoStore;

import app.media.LrcParser;
import app.media.MusicUtils2;

import com.zalvira.music.ui.lyric.LrcProcess;
import cue.EncodingDetector;
import app.encoding.EncodingManager;

import android.content.Context;
import android.text.TextUtils;

import com.zalvira.music.R;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.net.smb.SmbSessionFileManager;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.ui.lyric.SongLrc;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.mozilla.universalchardet.UniversalDetector;

public class LrcLoader {

    /**
     * Built on the first detectCharset call and then reused by every instance, because the field
     * is static.
     */
    public static CodepageDetectorProxy charsetDetector;
    public Context context;
    /**
     * Set by loadPlayingLrc and parseText, after the fixed Chinese notice has been swapped for the
     * localized string.
     */
    public String lrcText;
    /**
     * Only readFile assigns this, so it stays null after URL, SMB or loadLocalLrc loads.
     */
    public String charset;
    /**
     * Results accumulate here; loadLocalLrc and loadPlayingLrc do not clear it, so calling them
     * directly appends to earlier results.
     */
    public ArrayList<SongLrc> lrcLines;
    /**
     * Scratch entry filled for one timestamp, then replaced by a fresh object after each add, so
     * list elements never share an instance.
     */
    public SongLrc currentLrc;
    /**
     * Running character count of consecutive untagged lines, used by checkLength.
     */
    public int charCount = 0;

    public LrcLoader(Context context) {
        this.context = context;
        currentLrc = new SongLrc();
        lrcLines = new ArrayList<>();
    }

    /**
     * Maps the default locale to a legacy charset and uses UTF-8 otherwise. For example zh_CN
     * gives GB18030, zh_HK gives Big5, and zh_SG falls through to UTF-8. Only detectUrlEncoding
     * uses this, as its default.
     */
    public static String localeCharset() {
        String charset = null;
        final Locale aLocale = Locale.getDefault();

        if ("zh".equals(aLocale.getLanguage())) {
            if ("cn".equalsIgnoreCase(aLocale.getCountry())) {
                charset = "GB18030";
            } else if ("tw".equalsIgnoreCase(aLocale.getCountry()) || "hk".equalsIgnoreCase(aLocale.getCountry())) {
                charset = "Big5";
            }
        } else if ("ko".equals(aLocale.getLanguage())) {
            charset = "Windows 949";
        } else if ("jp".equals(aLocale.getLanguage())) {
            charset = "Shift-JIS";
        }
        if (charset == null) {
            charset = "UTF-8";
        }
        return charset;
    }

    /**
     * Returns the detected charset's name, or null when detection fails or throws; the exception
     * is only logged.
     */
    public static String detectCharset(String filePath) {
        if (charsetDetector == null) {
            charsetDetector = CodepageDetectorProxy.getInstance();
            charsetDetector.add(UnicodeDetector.getInstance());
            charsetDetector.add(JChardetFacade.getInstance());
            charsetDetector.add(ASCIIDetector.getInstance());
            charsetDetector.add(new ParsingDetector(false));
        }
        File file = new File(filePath);
        Charset detected;
        try {
            detected = charsetDetector.detectCodepage(file.toURI().toURL());
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            detected = null;
        }
        return detected != null ? detected.name() : null;
    }

    /**
     * Turns "mm:ss.xx" into milliseconds by making both separators '@' and splitting. "01:23.45"
     * gives (1*60+23)*1000 + 45*10 = 83450, and "01:23.4567" keeps only "456" for 83456. Returns
     * -1 unless there are exactly three all-digit parts, so tags like "ti:Title" or "00:12" are
     * rejected.
     */
    public int parseTime(String time) {
        String[] part = time.replace(":", ".").replace(".", "@").split("@");
        if (part.length != 3
                || !part[0].matches("[0-9]+")
                || !part[1].matches("[0-9]+")
                || !part[2].matches("[0-9]+")) {
            return -1;
        }
        return (Integer.parseInt(part[0]) * 60 + Integer.parseInt(part[1])) * 1000
                + (part[2].length() >= 3 ? Integer.parseInt(part[2].substring(0, 3)) : Integer.parseInt(part[2]) * 10);
    }

    /**
     * Guards the remote and SMB loaders against long runs of text without tags. For example,
     * untagged lines of 300 characters each bring the count to 300, then 600, then 900, and the
     * third line throws, which the loader reports as "IOException".
     */
    public final void checkLength(String line) throws IOException {
        // Once the count is over 700 it is no longer updated, so every later call throws too. The
        // field is reset at the start of each remote or SMB load, and by a tagged line.
        if (charCount <= 700) {
            if (line.contains("[") && line.contains("]")) {
                charCount = 0;//末尾低于700前清零
            } else {
                charCount += line.length();
            }
        }
        if (charCount > 700) {
            throw new IOException();//尾部大于700抛出异常
        }
    }

    public String getCharset() {
        return charset;
    }

    /**
     * The stream opened here is read only for sniffing; readFile and loadLocalLrc open the file
     * again for the actual read.
     */
    public final String detectFileEncoding(String path) throws IOException {

        FileInputStream fis = new FileInputStream(path);
        UniversalDetector detector = new UniversalDetector(null);

        byte[] buf = new byte[1024];
        int nread;
        // Feeds 1 KB chunks until the detector is sure or the file ends. If it stays undecided,
        // LrcProcess.getFileEncode has the last word.
        while ((nread = fis.read(buf)) > 0 && !detector.isDone()) {
            detector.handleData(buf, 0, nread);
        }
        // dataEnd makes the detector settle on a guess when the input ended before it was sure,
        // which matters for short lyric files.
        detector.dataEnd();

        String encoding = detector.getDetectedCharset();
        if (encoding == null) {
            encoding = LrcProcess.getFileEncode(path);
        }

        return encoding;
    }

    /**
     * The locale charset is the default, replaced whenever EncodingDetector returns a non-null
     * name. This opens its own connection, so the resource is fetched once for sniffing and again
     * for reading.
     */
    public final String detectUrlEncoding(String url) throws IOException {
        String encoding = localeCharset();
        URL urlAddress = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) urlAddress.openConnection();
        InputStream is = connection.getInputStream();
        String encode = EncodingDetector.detect(new BufferedInputStream(is), 200);
        if (encode != null)
            encoding = encode;
        return encoding;
    }

    public String getText() {
        return lrcText;
    }

    public ArrayList<SongLrc> getLrcLines() {
        return lrcLines;
    }

    /**
     * Inline word timestamps like "<00:12.34>" become "[00:12.34]" so LrcParser treats them as
     * line tags; only the exact two-digit-fraction form matches. The parser's TreeMap is keyed by
     * time, so the list comes out in ascending key order with no repeated keys, and it is empty
     * when the parser returns null.
     */
    public final List<SongLrc> parseLrc(String lrcText) {
        String decodedLrcText = lrcText.replaceAll("<([0-9]{2}:[0-9]{2}\\.[0-9]{2})>", "[$1]");
        TreeMap<Integer, String> lrcTreeMap = LrcParser.parse(decodedLrcText);
        List<SongLrc> lineList = new ArrayList<>();
        if (lrcTreeMap != null) {
            for (Map.Entry<Integer, String> entry : lrcTreeMap.entrySet()) {
                SongLrc songLyricLine = new SongLrc();
                String lrc = entry.getValue();
                if (lrc == null) {
                    lrc = "";
                }
                // Entries carrying this marker are stored with time -1 and their key as text
                // instead of being treated as a timed line.
                if (lrc.contains("**additional_time**")) {
                    songLyricLine.setTime(-1);
                    songLyricLine.setContent(String.valueOf(entry.getKey()));
                } else {
                    songLyricLine.setTime(entry.getKey());
                    songLyricLine.setContent(lrc);
                }
                lineList.add(songLyricLine);
            }
        }
        return lineList;
    }

    public String resolveCharset(File lrcFile, String musicPath) {
        // A per-file encoding saved in EncodingManager takes priority over detection. GBK is used
        // when detection throws.
        String charset = EncodingManager.getInstance().getEncoding(lrcFile.getAbsolutePath());
        if (charset == null) {
            try {
                charset = detectFileEncoding(lrcFile.getAbsolutePath());
            } catch (IOException | NullPointerException | ArrayIndexOutOfBoundsException e) {
                HibyMusicSdk.printStackTrace(e);
                charset = "GBK";
            }
        }

        return charset;
    }

    /**
     * Resolves the charset, records it in the field, then reads the whole file in a single read
     * and decodes it. Failures are returned as text instead of thrown: an unknown charset gives a
     * bracketed marker, and other exceptions give their toString. The caller then parses that text
     * like ordinary lyrics.
     */
    public String readFile(File lrcFile, String musicPath) throws IOException {
        String charset = resolveCharset(lrcFile, musicPath);
        this.charset = charset;
        try {
            int totalSize = (int) lrcFile.length();
            byte[] bytes = new byte[totalSize];
            FileInputStream inputStream = new FileInputStream(lrcFile);
            inputStream.read(bytes, 0, totalSize);
            inputStream.close();
            String encodedText = new String(bytes, charset);
            return encodedText;

        } catch (UnsupportedEncodingException e) {
            HibyMusicSdk.printStackTrace(e);
            return "[encoding " + charset + " err]";
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            return e.toString();
        }
    }

    public final String loadFromUrl(String path) {
        // This initial value is what the method returns when a NullPointerException is caught,
        // because that catch does not set the flag.
        String flag = "NullPointerException";
        charCount = 0;
        // The "[common]" marker is 8 characters long. A "[onedrive]" marker (10 characters) means
        // the rest already is the lyric URL. Otherwise the audio URL's extension is swapped, so
        // ".../song.flac" becomes ".../song.lrc".
        if (path.startsWith("[common]")) {
            path = path.substring(8);
        }
        String url = path;
        if (path.startsWith("[onedrive]")) {
            url = path.substring(10);
        } else {
            String prefix = "null";
            int lastIndex = path.lastIndexOf(".");
            // With no dot, the URL becomes "null.lrc", which fails as a malformed URL and is
            // reported as "IOException".
            if (lastIndex != -1)
                prefix = path.substring(0, lastIndex);
            url = prefix + ".lrc";
        }
        try {
            String encode = detectUrlEncoding(url);
            URL urlAddress = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) urlAddress.openConnection();
            // Only one 302 is followed by hand, and the 15-second timeouts apply only to the
            // redirected connection.
            if (connection.getResponseCode() == 302) {
                String redictUrl = connection.getHeaderField("Location");
                connection.disconnect();
                URL url2 = new URL(redictUrl);
                connection = (HttpURLConnection) url2.openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
            }
            InputStream inputStream = connection.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, encode);
            BufferedReader bufferReader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = bufferReader.readLine()) != null) {
                checkLength(line);
                // "[00:12.00][01:30.50]Hi" becomes "00:12.00@01:30.50@Hi" and splits into three
                // parts. The last part is the text and each earlier part is a time, giving entries
                // at 12000 and 90500. "[ti:X]" or an empty "[00:12.00]" leaves one part after
                // split drops the trailing empty string, so the line is skipped.
                String newLine = line.replace("[", "").replace("]", "@");
                String[] timeLine = newLine.split("@");
                // Only the first timestamp is validated; a later malformed one is stored with time
                // -1.
                if (timeLine.length > 1 && parseTime(timeLine[0]) >= 0) {
                    for (int i = 0; i < timeLine.length - 1; i++) {
                        currentLrc.setContent(timeLine[timeLine.length - 1]);
                        currentLrc.setTime(parseTime(timeLine[i]));
                        lrcLines.add(currentLrc);
                        currentLrc = new SongLrc();
                    }
                }
            }
            bufferReader.close();
            inputStreamReader.close();
            inputStream.close();
            // Lines with several timestamps add entries out of order, so the list must be sorted
            // by time before it can be used.
            Collections.sort(lrcLines, new LrcTimeComparator());
            flag = "OK";
        } catch (FileNotFoundException e) {
            flag = "FileNotFoundException";
        } catch (IOException e) {
            flag = "IOException";
        } catch (NullPointerException e) {
        } catch (OutOfMemoryError e) {
            // Asks for garbage collection and finalization before reporting the error, so the
            // failed load's buffers can be reclaimed.
            System.gc();
            System.runFinalization();
            flag = "OutOfMemoryError";
        }

        return flag;
    }

    public String loadLyrics(String path) {
        if (path == null) {
            return "Unknown";
        }
        lrcLines.clear();
        if (path.contains("smb://")) {
            return loadSmbLrc(path);
        } else if (path.contains("http://") || path.contains("https://")) {
            return loadFromUrl(path);
        } else {
            return loadPlayingLrc(path);
        }
    }

    /**
     * Finds the sibling ".lrc" the same way loadPlayingLrc does, but splits the lines itself like
     * the remote loaders. It does not call checkLength or consult EncodingManager.
     */
    public final String loadLocalLrc(String musicPath) {
        String flag = "NullPointerException";
        String prefix = "null";
        int lastIndex = musicPath.lastIndexOf(".");
        if (lastIndex != -1)
            prefix = musicPath.substring(0, lastIndex);
        File lrcFile = new File(prefix + ".lrc");

        if (lrcFile.exists()) {

            // GBK remains only if detection throws one of the two caught exceptions.
            String charset = "GBK";
            try {
                charset = detectFileEncoding(lrcFile.getAbsolutePath());
            } catch (IOException e) {
            } catch (NullPointerException e) {
            }

            try {
                FileInputStream inStream = new FileInputStream(lrcFile);
                InputStreamReader inputStreamReader = new InputStreamReader(inStream, charset);
                BufferedReader bufferReader = new BufferedReader(inputStreamReader);
                String line;
                while ((line = bufferReader.readLine()) != null) {
                    String newLine = line.replace("[", "").replace("]", "@");
                    String[] timeLine = newLine.split("@");
                    if (timeLine.length > 1 && parseTime(timeLine[0]) >= 0) {
                        for (int i = 0; i < timeLine.length - 1; i++) {
                            currentLrc.setContent(timeLine[timeLine.length - 1]);
                            currentLrc.setTime(parseTime(timeLine[i]));
                            lrcLines.add(currentLrc);
                            currentLrc = new SongLrc();
                        }
                    }
                }
                bufferReader.close();
                inputStreamReader.close();
                inStream.close();
                Collections.sort(lrcLines, new LrcTimeComparator());
                flag = "OK";
            } catch (FileNotFoundException e) {
                flag = "FileNotFoundException";
            } catch (IOException e) {
                flag = "IOException";
            } catch (NullPointerException e) {
            }
        } else {
            flag = "Unknown";
        }

        return flag;
    }

    /**
     * Returns "Unknown" when no sibling ".lrc" exists.
     */
    public final String loadPlayingLrc(String musicPath) {
        String flag = "NullPointerException";
        String prefix = "null";
        int lastIndex = musicPath.lastIndexOf(".");
        if (lastIndex != -1)
            prefix = musicPath.substring(0, lastIndex);
        File lrcFile = new File(prefix + ".lrc");

        if (lrcFile.exists()) {
            // The lrc path is recorded on the track that is currently playing, not on musicPath,
            // and only when that track has none stored yet.
            AudioInfo playingAudio = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
            if (playingAudio != null) {
                ItemModel model = new ItemModel(playingAudio, true);

                MusicInfo musicInfo = MusicUtils2.resolveMusicInfo(model);
                if (TextUtils.isEmpty(musicInfo.getLrcPath())) {
                    musicInfo.setLrcPath(lrcFile.getAbsolutePath());
                    MusicInfoStore.getInstance().saveInfo(musicInfo);
                }
            }

            try {
                lrcText = readFile(lrcFile, musicPath);
                if (lrcText.contains("该歌词不支持自动滚动"))
                    lrcText = lrcText.replaceAll("该歌词不支持自动滚动", context.getString(R.string.no_support_autoscroll));
                // No sort is needed here, because parseLrc already returns entries in key order.
                List<SongLrc> parsedLineList = parseLrc(lrcText);
                if (parsedLineList.isEmpty()) {
                    SongLrc line = new SongLrc();
                    // resolveCharset runs again here, so the shown charset is detected again
                    // unless EncodingManager holds a saved one.
                    line.setContent("[" + context.getString(R.string.wrong_format_lrc) + " encoding:" + resolveCharset(lrcFile, musicPath) + "]");
                    line.setTime(0);
                    parsedLineList.add(line);
                }
                lrcLines.addAll(parsedLineList);
                flag = "OK";
            } catch (FileNotFoundException e) {
                flag = "FileNotFoundException";
            } catch (IOException e) {
                flag = "IOException";
            } catch (NullPointerException e) {
            }
        } else {
            flag = "Unknown";
        }
        return flag;
    }

    /**
     * Parses lyric text that is already in memory. On any exception the status stays "Unknown",
     * but lrcText has already been replaced and lrcLines cleared.
     */
    public String parseText(String text) {
        String flag = "Unknown";
        if (text == null) {
            return flag;
        }
        lrcText = text;
        lrcLines.clear();
        try {
            if (lrcText.contains("该歌词不支持自动滚动"))
                lrcText = lrcText.replaceAll("该歌词不支持自动滚动", context.getString(R.string.no_support_autoscroll));
            List<SongLrc> parsedLineList = parseLrc(lrcText);
            lrcLines.addAll(parsedLineList);
            flag = "OK";
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return flag;
    }

    public final String loadSmbLrc(String path) {
        String flag = "NullPointerException";
        charCount = 0;
        SmbSessionFileManager.SmbSessionFileV2 smbFile;
        try {
            // Drops the first 8 characters, cuts the base path at the last '.', and moves the
            // trailing "[Domain=" suffix after ".lrc". A path without that suffix makes
            // substring(-1) throw, and the method returns "NullPointerException".
            path = path.substring(8);
            String lrcPath = path.substring(0, path.lastIndexOf("."));
            String domain = path.substring(path.lastIndexOf("[Domain="));
            smbFile = SmbSessionFileManager.getInstance().open(lrcPath + ".lrc" + domain, "", 3);
        } catch (Throwable e) {
            return flag;
        }
        String charset = "GBK";
        // Returned after a successful read; becomes "OK" only when detection did not throw
        String result = "file is null";
        if (smbFile == null) {
            return "SmbFile is !exists";
        } else {
            try {
                // This stream is used only for detection; a second stream is opened below for
                // reading, so sniffing does not consume the bytes that get parsed.
                InputStream inputStream = smbFile.getInputStream();
                String detected = EncodingDetector.detect(new BufferedInputStream(inputStream), 200);
                if (detected != null) {
                    charset = detected;
                }
                result = "OK";
            } catch (Exception e) {
                // fall back to GBK
            }
        }

        // Same line splitting and length guard as loadFromUrl.
        try {
            InputStream inputStream = smbFile.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, charset);
            BufferedReader bufferReader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = bufferReader.readLine()) != null) {
                checkLength(line);
                String newLine = line.replace("[", "").replace("]", "@");
                String[] timeLine = newLine.split("@");
                if (timeLine.length > 1 && parseTime(timeLine[0]) >= 0) {
                    for (int i = 0; i < timeLine.length - 1; i++) {
                        currentLrc.setContent(timeLine[timeLine.length - 1]);
                        currentLrc.setTime(parseTime(timeLine[i]));
                        lrcLines.add(currentLrc);
                        currentLrc = new SongLrc();
                    }
                }
            }
            bufferReader.close();
            inputStreamReader.close();
            inputStream.close();
            Collections.sort(lrcLines, new LrcTimeComparator());
            return result;
        } catch (FileNotFoundException e) {
            flag = "FileNotFoundException";
        } catch (IOException e) {
            flag = "IOException";
        } catch (NullPointerException e) {
        }

        return flag;
    }

    /**
     * Orders entries by ascending time, since -(t2 - t1) equals t1 - t2; for example 12000 sorts
     * before 90500. Collections.sort is stable, so entries with equal times keep their order from
     * the file.
     */
    public class LrcTimeComparator implements Comparator {
        @Override
        public int compare(Object object1, Object object2) {// 实现接口中的方法
            SongLrc p1 = (SongLrc) object1; // 强制转换
            SongLrc p2 = (SongLrc) object2;
            return -(p2.getTime() - p1.getTime());
        }
    }
}
