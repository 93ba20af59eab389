/*
 * Builds saved playlists from queued M3U files. Files are queued in the singleton's mM3UList, and
 * createM3UPlayList processes each one. readM3UFile detects the text encoding, skips blank and #
 * lines, and turns each entry into an absolute path. It keeps only entries that exist and whose
 * extension is in RecorderL.supportTypeArray_AudioFile. Each kept file becomes an AudioItem
 * through the metadata provider, or several items for an ISO image. The items go into a Playlist
 * named after the M3U file without its extension, which is then saved.
 */
package com.zalvira.music.sydavik.utils;

import info.monitorenter.cpdetector.io.ASCIIDetector;
import info.monitorenter.cpdetector.io.CodepageDetectorProxy;
import info.monitorenter.cpdetector.io.JChardetFacade;
import info.monitorenter.cpdetector.io.ParsingDetector;
import info.monitorenter.cpdetector.io.UnicodeDetector;

import android.text.TextUtils;
import android.util.Log;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.MetaDataProviderService;
import com.zalvira.music.sydavik.meta.playlist.Playlist;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class M3UHandler {
    private static M3UHandler mInstance = null;

    List<File> mM3UList = new ArrayList<File>();

    /**
     * The instance is created lazily with no synchronization. After close() clears it, the next
     * call creates a fresh instance with an empty queue.
     */
    public static M3UHandler getInstance() {
        if (mInstance == null)
            mInstance = new M3UHandler();

        return mInstance;
    }

    /**
     * Null files are ignored. Duplicates are kept and would be processed twice.
     */
    public void addM3UList(File file) {
        if (file == null) {
            return;
        }
        mM3UList.add(file);
    }

    public void createM3UPlayList() {
        // The list is read through getInstance(), so it is the current singleton's queue and not
        // necessarily this object's field.
        List<File> mM3UList = M3UHandler.getInstance().getM3UList();

        MetaDataProviderService.IMetaDataProvider provider = MetaDataProviderService.getProvider();

        for (File f : mM3UList) {
            System.out.println("tag-n  scan m3u  filepath:" + f.getPath());
            createM3UPlayList(provider, f);
        }
    }

    public List<File> getM3UList() {
        return mM3UList;
    }

    public void close() {
        mInstance = null;
    }

    public M3UBean readM3UFile(File file) {
        M3UBean mM3UBean = new M3UBean();
        mM3UBean.mM3UFile = file;

        InputStream in = null;
        InputStreamReader in_reader = null;
        BufferedReader br = null;
        try {
            // A null encoding makes the reader below use the platform default charset.
            String encode = getFileEncode(file);
            System.out.println("tag-d debug  M3UHandler 1-18 m3u file fileEncode : " + encode);
            in = new FileInputStream(file);
            in_reader = encode != null ? new InputStreamReader(in, encode) : new InputStreamReader(in);
            br = new BufferedReader(in_reader);
            int count = 0;
            int isoconut = 0;
            String str_line = null;
            while ((str_line = br.readLine()) != null) {
                // Blank lines and # lines, such as #EXTM3U and #EXTINF, carry no path.
                if (TextUtils.isEmpty(str_line) || str_line.startsWith("#"))
                    continue;

                // Windows separators are normalized first, so "music\a.flac" is handled like
                // "music/a.flac".
                if (str_line.contains("\\")) {
                    str_line = str_line.replace("\\", "/");
                }
                // For a playlist /music/a/list.m3u, "./x.flac" becomes /music/a/x.flac and
                // "../b/y.flac" becomes /music/b/y.flac. Any other relative entry is resolved
                // against /music/a.
                if (!str_line.startsWith("/")) {
                    if (str_line.startsWith("./")) {
                        int index = str_line.indexOf("./");
                        String line_path = str_line.substring(index + 2, str_line.length());
                        str_line = file.getParent() + File.separator + line_path;
                    } else if (str_line.startsWith("../")) {
                        str_line = getAbsolutePath(file.getParentFile().getPath(), str_line);
                    } else {
                        str_line = file.getParent() + File.separator + str_line;
                    }
                }
                // This count only feeds the debug print below. It does not affect what is
                // returned.
                if (str_line.endsWith(".iso")) {
                    isoconut++;
                }
                File songFile = new File(str_line);
                // Missing entries are counted and dropped, so the playlist holds only files
                // present on disk.
                if (songFile.exists()) {
                    mM3UBean.mList_SongFile.add(songFile);
                } else {
                    System.out.println("tag-d debug  M3UHandler 1-18 scan m3u songFile not exists path : " + str_line);
                    Log.d("M3UHandler readM3UFile:","tag-d debug  M3UHandler 1-18 scan m3u songFile not exists path : "+str_line);
                    count++;
                }
            }
            System.out.println("tag-d debug  M3UHandler 1-18 scan m3u songFile not exists conut : " + count);
            System.out.println("tag-d debug  M3UHandler 1-18 scan m3u songFile iso file   conut : " + isoconut);
            in.close();
            in_reader.close();
            br.close();
        } catch (FileNotFoundException e) {
            HibyMusicSdk.printStackTrace(e);
        } catch (IOException e) {
            HibyMusicSdk.printStackTrace(e);
        }

        return filterAudioFiles(mM3UBean);
    }

    public void createM3UPlayList(MetaDataProviderService.IMetaDataProvider provider, File file) {
        String name = file.getName();
        String fileName = getFileNameNoExtension(name);
        System.out.println("tag -n debug 1-17 createM3UPlayList——》fileName:" + fileName);
        Playlist playlist = Playlist.create(fileName);
        List<AudioItem> SongItemlist;

        M3UBean mM3UBean = readM3UFile(file);
        // The M3U file is read before this check. If Playlist.create returns null, nothing is
        // added or saved.
        if (playlist != null) {
            for (int j = 0; j < mM3UBean.mList_SongFile.size(); j++) {
                File songFile = mM3UBean.mList_SongFile.get(j);
                // The test is for "iso" without a dot, so any path ending in those letters is
                // expanded as a disc image.
                if (songFile.getAbsolutePath().endsWith("iso")) {
                    SongItemlist = getAudioItemForISoFile(provider, songFile);
                    playlist.add(SongItemlist);
                } else {
                    // Entries whose metadata yields no AudioItem are skipped.
                    AudioItem item = getAudioItemForFile(provider, songFile);
                    if (item != null) {
                        playlist.add(item);
                    }
                }
            }
            playlist.save();
        }
    }

    //判断文件编码Unicode,UTF-8,ASCII,GBK
    public String getFileEncode(File file) {
        // Returns the detected charset name. It returns null when detection throws or finds
        // nothing, and readM3UFile then uses the platform default.
        CodepageDetectorProxy detector = CodepageDetectorProxy.getInstance();
        detector.add(UnicodeDetector.getInstance());
        detector.add(JChardetFacade.getInstance());
        detector.add(ASCIIDetector.getInstance());
        detector.add(new ParsingDetector(false));

        Charset charset = null;
        try {
            URL url = file.toURI().toURL();
            charset = detector.detectCodepage(url);
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }

        String encoding = null;
        if (charset != null) {
            encoding = charset.name();
        } else {
            encoding = null;
        }
        return encoding;
    }

    public String getFileEncode2(File file) {
        String code = null;
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            // Combines the first two bytes into a 16-bit value to match a byte-order mark.
            int p = (in.read() << 8) + in.read();
            // EF BB (the start of the UTF-8 mark) gives UTF-8, FF FE gives "Unicode", and FE FF
            // gives UTF-16BE. Anything else gives GBK, including files under two bytes, where
            // read() returns -1 and the sum is negative.
            switch (p) {
                case 0xefbb:
                    code = "UTF-8";
                    break;
                case 0xfffe:
                    code = "Unicode";
                    break;
                case 0xfeff:
                    code = "UTF-16BE";
                    break;
                default:
                    code = "GBK";
            }
            in.close();
        } catch (IOException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return code;
    }

    private AudioItem getAudioItemForFile(MetaDataProviderService.IMetaDataProvider provider, File file) {
        // The AudioItem.from result is returned as it is. createM3UPlayList drops a null.
        MediaInfo info = provider.getMetaInfo(file.getAbsolutePath());
        System.out.println("info: " + info);
        return AudioItem.from(info);

    }

    /**
     * Produces one item per MediaInfo in the image and leaves out those that convert to null.
     */
    private List<AudioItem> getAudioItemForISoFile(MetaDataProviderService.IMetaDataProvider provider, File file) {
        List<AudioItem> mSongItemList = new ArrayList<AudioItem>();
        List<MediaInfo> infoList = provider.getIsoMediaInfoList(file.getAbsolutePath());

        for (MediaInfo info : infoList) {
            AudioItem item = AudioItem.from(info);
            if (item != null) {
                mSongItemList.add(item);
            }

        }
        return mSongItemList;
    }

    /**
     * Trace for ("/music/a", "../b/y.flac"): the leading character is dropped, giving segments
     * [music, a]. There is one "..", so only "music" is kept and written as "/music/". The
     * segments after the ".." are then appended, giving "/music/b/y.flac".
     */
    public String getAbsolutePath(String path, String regular) {
        String mPath = path.substring(1, path.length());
        String d_path = regular;
        StringBuffer sb = new StringBuffer();
        String[] file_array = d_path.split("/");
        int file_count = 0;
        for (int i = 0; i < file_array.length; i++) {
            if ("..".equals(file_array[i])) {
                file_count++;
            }
        }
        String[] s_file_array = mPath.split("/");
        int o = s_file_array.length - file_count;
        for (int i = 0; i < o; i++) {
            if (i == 0) {
                sb.append("/");
                sb.append(s_file_array[i]);
                sb.append("/");
            } else {
                sb.append(s_file_array[i]);
                sb.append("/");
            }
        }
        for (int i = file_count; i < file_array.length; i++) {
            if (i == file_array.length - 1)
                sb.append(file_array[i]);
            else {
                sb.append(file_array[i]);
                sb.append("/");
            }
        }
        return sb.toString();
    }

    /**
     * M3UBean is an inner class, so it needs an M3UHandler instance to be created.
     * filterAudioFiles replaces mList_SongFile with the filtered list.
     */
    public class M3UBean {
        public List<File> mList_SongFile = new ArrayList<File>();
        public File mM3UFile;
    }

    /**
     * "Road Trip.m3u8" gives "Road Trip", a name with no dot is returned unchanged, and ".m3u"
     * gives "".
     */
    private String getFileNameNoExtension(String filename) {
        int index = filename.lastIndexOf(".");
        if (index != -1 && index <= filename.length())
            return filename.substring(0, index);

        return filename;
    }

    /**
     * Keeps files whose text after the last dot, lowercased, is in the supported list. For
     * "/music/A.B/track" the suffix is "B/track", which never matches.
     */
    private M3UBean filterAudioFiles(M3UBean mM3uBean) {
        List<File> audioItems = mM3uBean.mList_SongFile;
        String[] SUPPORT = RecorderL.supportTypeArray_AudioFile;
        List<String> supports = Arrays.asList(SUPPORT);
        List<File> results = new ArrayList<>();
        for (File item : audioItems) {
            if (item != null) {
                String filePath = item.getAbsolutePath();
                if (!TextUtils.isEmpty(filePath) && filePath.contains(".")) {
                    String suffix = filePath.substring(filePath.lastIndexOf(".") + 1);
                    if (!TextUtils.isEmpty(suffix)) {
                        if (supports.contains(suffix.toLowerCase())) {
                            results.add(item);
                        }
                    }
                }
            }
        }
        mM3uBean.mList_SongFile = results;
        return mM3uBean;
    }

}
