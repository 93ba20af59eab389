/*
 * Finds UPnP MediaServer devices through a bound Cling Android service, browses a chosen server's
 * ContentDirectory, and turns folder listings into playable audio entries. search binds the
 * service on its first call, and the registry listener keeps the device list and name list in
 * step, reporting names to the search callback. createRootPath picks a device and stores its
 * ContentDirectory service, which loadFileList then uses to start a DlnaFileBrowse; that browse
 * splits children into "dir_list", "file_list" and "everything" lists, caches them by path and
 * wakes callers waiting on mLoadingPath. loadAudioInfo reads that cached listing to expand each
 * file into tracks: m3u/m3u8 playlists fetched over HTTP, ISO images, cue sheets (standalone or
 * embedded) or a single plain track. Track lists are cached per file in mTrackCache and
 * whole-folder results in mAudioCache. Calls need this order: search, then createRootPath, then
 * loadFileList for a folder before loadAudioInfo on that folder or its files.
 */
package com.zalvira.music.sydavik.mediaprovider.dlna;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.SparseArray;
import android.webkit.MimeTypeMap;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sydavik.mediaprovider.IMediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaFileAudioInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.meta.MetaDataProviderService;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.utils.CueTool;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.Util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.teleal.cling.android.AndroidUpnpService;
import org.teleal.cling.model.action.ActionException;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Device;
import org.teleal.cling.model.meta.LocalDevice;
import org.teleal.cling.model.meta.RemoteDevice;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.ErrorCode;
import org.teleal.cling.model.types.UDAServiceType;
import org.teleal.cling.registry.DefaultRegistryListener;
import org.teleal.cling.registry.Registry;
import org.teleal.cling.support.contentdirectory.callback.Browse;
import org.teleal.cling.support.model.BrowseFlag;
import org.teleal.cling.support.model.DIDLContent;
import org.teleal.cling.support.model.Res;
import org.teleal.cling.support.model.SortCriterion;
import org.teleal.cling.support.model.container.Container;
import org.teleal.cling.support.model.item.Item;

import cue.EncodingDetector;
import cue.CueSheet;
import cue.CueTrack;

/**
 * Single shared instance, so device lists, caches and the selected browse service are common to
 * every caller.
 */
public class DlnaManager {
    private static final String TAG = "DlnaManager";
    private static DlnaManager sInstance = null;
    /**
     * Time in milliseconds of the last onProgress report; it is an instance field, so the
     * one-second throttle is shared by all browses.
     */
    private long lastUpdateAt;
    /**
     * Paths with a browse in flight, and also the monitor that loadFileList waits on and
     * DlnaFileBrowse notifies when a listing finishes or fails.
     */
    private List<String> mLoadingPath = new ArrayList();
    /**
     * Android LruCache with max size 1 and default entry size 1 holds just one listing, so
     * loadAudioInfo only finds the folder browsed most recently (or a file's parent when that
     * parent was the last one browsed).
     */
    private LruCache<String, Map<String, List<DlnaItem>>> mFileCache = new LruCache(1);
    /**
     * Holds one folder's audio result; received() evicts it whenever a new listing arrives,
     * because the result was built from the older listing.
     */
    private LruCache<String, MediaFileAudioInfo> mAudioCache = new LruCache(1);
    /**
     * Expanded track lists of up to five playlist, ISO or cue files, keyed by the DlnaItem path;
     * failed expansions are not stored, so they are retried.
     */
    private LruCache<String, List<PathbaseAudioInfo>> mTrackCache = new LruCache(5);
    private Context mContext;
    /**
     * Device chosen by the last successful createRootPath lookup.
     */
    private DlnaDevice lastDlnaDevice;
    private DlnaDeviceSearchCallback mDlnaServiceSearchCallback;
    private DlnaFileBrowse lastDlnaFileBrowse;
    private static final String MEDIA_SERVER = "MediaServer";
    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected; search returns
     * early while it is null.
     */
    private AndroidUpnpService upnpService;
    private DeviceListRegistryListener registryListener;
    /**
     * ContentDirectory service of the selected device; every DlnaFileBrowse started by
     * loadFileList is sent to it.
     */
    private Service browseService;
    /**
     * Static flag that makes search bind the UPnP service only once per process.
     */
    private static boolean isFirstTime = true;
    /**
     * Kept in step with mDlnaDeviceNames: each add or remove touches both, so index i of the names
     * list is the toString of device i.
     */
    private List<DlnaDevice> mDlnaDevices = new ArrayList<>();
    private List<String> mDlnaDeviceNames = new ArrayList<>();
    private DlnaMediaPath mRootPath;
    /**
     * On connect the lists are cleared, the listener is registered, devices already in the
     * registry are replayed through deviceAdded (which keeps only MediaServers), and then a fresh
     * network search starts.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName component, IBinder binder) {
            DlnaManager.this.upnpService = (AndroidUpnpService) binder;
            DlnaManager.this.mDlnaDevices.clear();
            DlnaManager.this.mDlnaDeviceNames.clear();
            DlnaManager.this.upnpService.getRegistry().addListener(DlnaManager.this.registryListener);
            for (Device device : DlnaManager.this.upnpService.getRegistry().getDevices()) {
                DlnaManager.this.registryListener.deviceAdded(new DlnaDevice(device));
            }
            try {
                DlnaManager.this.upnpService.getControlPoint().search();
            } catch (Throwable th) {
                HibyMusicSdk.printStackTrace(th);
            }
        }

        // Losing the service drops the handle and tells the search callback to dismiss its
        // progress with the names found so far.
        public void onServiceDisconnected(ComponentName name) {
            DlnaManager.this.upnpService = null;
            if (DlnaManager.this.mDlnaServiceSearchCallback != null) {
                DlnaManager.this.mDlnaServiceSearchCallback.onDismissProgress(DlnaManager.this.mDlnaDeviceNames);
            }
        }
    };

    /**
     * onResponse receives the whole current name list after every add or remove event;
     * onDismissProgress is sent only when the service disconnects.
     */
    public interface DlnaDeviceSearchCallback {
        void onDismissProgress(List<String> list);

        void onResponse(List<String> list);
    }

    /**
     * onProgress may be called several times with a partial, still-growing map; onSuccess gets the
     * full map, either cached or freshly browsed; onFail gets a null response for local errors.
     */
    public interface FileListCallBack {
        void onFail(UpnpResponse upnpResponse, String str);

        void onProgress(Map<String, List<DlnaItem>> map);

        void onSuccess(Map<String, List<DlnaItem>> map);
    }

    /**
     * Takes the application context from the SDK, which is needed later to bind the UPnP service.
     */
    private DlnaManager() {
        this.registryListener = new DeviceListRegistryListener();
        this.mContext = HibyMusicSdk.context();
    }

    /**
     * Lazily creates the instance, rechecking under the class lock so two racing first calls still
     * build only one.
     */
    public static DlnaManager getInstance() {
        if (sInstance == null) {
            synchronized (DlnaManager.class) {
                if (sInstance == null) {
                    sInstance = new DlnaManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Container ID "0" is the ContentDirectory root in the UPnP standard, so browsing this item
     * lists the server's top level; it has no parent item.
     */
    private DlnaItem createRootItem(Service service, String title) {
        Container container = new Container();
        container.setId("0");
        container.setTitle(title);
        return new DlnaItem(container, service, null);
    }

    /**
     * Builds the track layout of a folder, or of one file when the path is not a directory.
     * fileToAudioInfos is keyed by dirCount + fileIndex, so keys line up with the "everything"
     * list where folders come first, and each entry holds the start index into the flat
     * audioInfos. For example, 2 subfolders and files a.mp3, b.cue (3 tracks) and c.flac give keys
     * 2, 3 and 4 with starts 0, 1 and 4, and audioInfos indices 0 to 4.
     */
    public MediaFileAudioInfo loadAudioInfo(DlnaQuery query) {
        MediaPath path = query.getPath();
        String metaPath = (String) path.meta("meta_path");
        // Without a meta_path there is nothing to look up, so an empty result is returned.
        if (metaPath == null) {
            return new MediaFileAudioInfo(null, null);
        }
        boolean isDirectory = path.isDirectory();
        // Only folder results are cached, so single-file requests are rebuilt on every call.
        if (isDirectory) {
            MediaFileAudioInfo mediaFileAudioInfo = this.mAudioCache.get(metaPath);
            if (!(mediaFileAudioInfo == null)) {
                return mediaFileAudioInfo;
            }
        }

        int dirCount;
        int fileCount;
        List<DlnaItem> files;
        List<String> uriList;
        // uris of the other files in the folder, used to find the audio file of a cue sheet
        List<String> siblingUriList;
        // For one file the parent's listing must be cached; the first item whose path equals
        // metaPath is the only file processed, and the remaining items go into otherFiles for cue
        // audio matching. If nothing matches, fileCount is 0 and an empty result is returned.
        if (!isDirectory) {
            String parentPath = path.parent().path();
            Map<String, List<DlnaItem>> map = this.mFileCache.get(parentPath);
            if (map == null) {
                LogPlus.e("no file list found for path : " + parentPath);
                return new MediaFileAudioInfo(null, null);
            }
            List<DlnaItem> list = map.get("file_list");
            List<DlnaItem> otherFiles = new ArrayList<>(list);
            files = new ArrayList<>();
            Iterator<DlnaItem> it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                DlnaItem dlnaItem = it.next();
                if (dlnaItem.path().equals(metaPath)) {
                    files.add(dlnaItem);
                    otherFiles.remove(dlnaItem);
                    break;
                }
            }
            fileCount = files.size();
            uriList = generateUriList(files);
            siblingUriList = generateUriList(otherFiles);
            // With no folders counted, the single file's entry is stored under key 0.
            dirCount = 0;
        } else {
            // The folder's own listing must already be cached by loadFileList; a missing
            // "file_list" is treated as an empty folder.
            Map<String, List<DlnaItem>> map = this.mFileCache.get(metaPath);
            if (map == null) {
                LogPlus.e("no file list found for path : " + metaPath);
                return new MediaFileAudioInfo(null, null);
            }
            files = map.get("file_list");
            if (files == null) {
                files = new ArrayList<>();
            }
            fileCount = files.size();
            List<DlnaItem> dirs = map.get("dir_list");
            dirCount = dirs == null ? 0 : dirs.size();
            uriList = generateUriList(files);
            // In folder mode the cue audio search runs over all files of the folder, the cue file
            // itself included.
            siblingUriList = uriList;
        }
        SparseArray<MediaFileAudioInfo.FileToAudioListInfo> fileToAudioInfos = new SparseArray<>();
        SparseArray<PathbaseAudioInfo> audioInfos = new SparseArray<>();
        int audioIndex = 0;
        // audioIndex is the next free slot in audioInfos; each branch records its file's start
        // there and then advances it by the number of tracks it added.
        for (int fileIndex = 0; fileIndex < fileCount; fileIndex++) {
            DlnaItem dlnaItem = files.get(fileIndex);
            String uri = uriList.get(fileIndex);
            String fileNameNoExt = Util.getFileNameNoExt(dlnaItem.name());
            String extension = Util.getExtension(uri);
            // Playlist files: cached tracks are reused; otherwise the file is fetched over HTTP
            // and each entry becomes one track.
            if (!TextUtils.isEmpty(extension) && (extension.equalsIgnoreCase("m3u") || extension.equalsIgnoreCase("m3u8"))) {
                List<PathbaseAudioInfo> cachedTracks = this.mTrackCache.get(dlnaItem.path());
                if (cachedTracks != null) {
                    // Cached tracks are copied into consecutive audioInfos slots starting at
                    // audioIndex, in the same order as in the list.
                    int nextIndex = audioIndex;
                    for (PathbaseAudioInfo info : cachedTracks) {
                        audioInfos.put(nextIndex, info);
                        nextIndex++;
                    }
                    fileToAudioInfos.put(dirCount + fileIndex, new MediaFileAudioInfo.FileToAudioListInfo(audioIndex, cachedTracks));
                    audioIndex = nextIndex;
                } else {
                    List<PathbaseAudioInfo> tracks = new ArrayList<>();
                    String fileUrl = dlnaItem.fileUrl();
                    int nextIndex = audioIndex;
                    boolean readAll = false;
                    try {
                        // The encoding is sniffed through a separate connection first, and a
                        // second connection then reads the lines in that encoding.
                        String httpEncoding = getHttpEncoding(fileUrl);
                        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(fileUrl).openConnection();
                        InputStreamReader inputStreamReader = new InputStreamReader(httpURLConnection.getInputStream(), httpEncoding);
                        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                        String readLine;
                        while ((readLine = bufferedReader.readLine()) != null) {
                            // blank lines and lines with '#' (playlist comments or tags) are skipped
                            if (readLine.trim().isEmpty() || readLine.trim().contains("#")) {
                                continue;
                            }
                            // Backslashes become slashes. Paths not starting with "/" are resolved
                            // against the parent of the playlist URL; a leading "./" is dropped
                            // and each leading "../" moves up one folder first.
                            String trackPath = readLine.replaceAll("\\\\", "/");
                            if (!trackPath.startsWith("/")) {
                                trackPath = Util.resolveRelativePath(Util.getParentPath(fileUrl), trackPath);
                            }
                            String[] split = trackPath.split("/");
                            // The track name is the text after the last slash, extension kept, so
                            // "/music/a.flac" is named "a.flac".
                            String trackName = split[split.length - 1 >= 0 ? split.length - 1 : 0];
                            PathbaseAudioInfo generateAudio = generateAudio(query.belongto(), trackPath, trackName, IPlaylist.PlaylistItemInfo.FromWhere.M3U);
                            tracks.add(generateAudio);
                            audioInfos.put(nextIndex, generateAudio);
                            nextIndex++;
                        }
                        // Set only after the whole stream is read, so that only complete playlists
                        // get cached.
                        readAll = true;
                    } catch (Exception e) {
                        // an unreadable playlist keeps the tracks read so far, but is not cached
                    } catch (Throwable th) {
                        // A non-Exception throwable still records the partial list for this file
                        // before it is rethrown.
                        fileToAudioInfos.put(dirCount + fileIndex, new MediaFileAudioInfo.FileToAudioListInfo(audioIndex, tracks));
                        throw th;
                    }
                    // Reached after success or a caught Exception; either way the file gets an
                    // entry holding whatever tracks were read.
                    fileToAudioInfos.put(dirCount + fileIndex, new MediaFileAudioInfo.FileToAudioListInfo(audioIndex, tracks));
                    if (readAll) {
                        this.mTrackCache.put(dlnaItem.path(), tracks);
                    }
                    audioIndex = nextIndex;
                }
            } else if (!TextUtils.isEmpty(extension) && extension.equalsIgnoreCase("iso")) {
                List<PathbaseAudioInfo> cachedTracks = this.mTrackCache.get(dlnaItem.path());
                if (cachedTracks != null) {
                    int nextIndex = audioIndex;
                    for (PathbaseAudioInfo info : cachedTracks) {
                        audioInfos.put(nextIndex, info);
                        nextIndex++;
                    }
                    fileToAudioInfos.put(dirCount + fileIndex, new MediaFileAudioInfo.FileToAudioListInfo(audioIndex, cachedTracks));
                    audioIndex = nextIndex;
                } else {
                    List<MediaInfo> isoMediaInfoList = MetaDataProviderService.getProvider().getIsoMediaInfoList(uri);
                    List<PathbaseAudioInfo> tracks = new ArrayList<>();
                    if (isoMediaInfoList != null) {
                        int nextIndex = audioIndex;
                        for (MediaInfo next : isoMediaInfoList) {
                            // Each track path is given the "[common]" prefix once, so paths that
                            // already carry it are left as they are.
                            if (!next.path.startsWith("[common]")) {
                                next.path = "[common]" + next.path;
                            }
                            PathbaseAudioInfo pathbaseAudioInfo = new PathbaseAudioInfo(next, query.belongto());
                            tracks.add(pathbaseAudioInfo);
                            audioInfos.put(nextIndex, pathbaseAudioInfo);
                            nextIndex++;
                        }
                        fileToAudioInfos.put(dirCount + fileIndex, new MediaFileAudioInfo.FileToAudioListInfo(audioIndex, tracks));
                        this.mTrackCache.put(dlnaItem.path(), tracks);
                        audioIndex = nextIndex;
                    } else {
                        // When the provider returns no list, the image gets an empty entry and is
                        // not cached, so the next call asks again.
                        fileToAudioInfos.put(dirCount + fileIndex, new MediaFileAudioInfo.FileToAudioListInfo(audioIndex, tracks));
                    }
                }
            } else if ((TextUtils.isEmpty(extension) || !extension.equalsIgnoreCase("cue"))
                    && TextUtils.isEmpty(dlnaItem.getEmbeddedCueString())) {
                // a plain audio file without a cue sheet
                List<PathbaseAudioInfo> tracks = new ArrayList<>();
                // A plain file keeps its "[common]" URI as the path and is named without its
                // extension.
                PathbaseAudioInfo generateAudio = generateAudio(query.belongto(), uri, fileNameNoExt, IPlaylist.PlaylistItemInfo.FromWhere.AUDIO_FILE);
                tracks.add(generateAudio);
                fileToAudioInfos.put(dirCount + fileIndex, new MediaFileAudioInfo.FileToAudioListInfo(audioIndex, tracks));
                audioInfos.put(audioIndex, generateAudio);
                audioIndex++;
            } else {
                // Cue sheets, standalone or embedded: the tracks are cut from one audio file using
                // the cue start times.
                List<PathbaseAudioInfo> cachedTracks = this.mTrackCache.get(dlnaItem.path());
                if (cachedTracks != null) {
                    int nextIndex = audioIndex;
                    for (PathbaseAudioInfo info : cachedTracks) {
                        audioInfos.put(nextIndex, info);
                        nextIndex++;
                    }
                    fileToAudioInfos.put(dirCount + fileIndex, new MediaFileAudioInfo.FileToAudioListInfo(audioIndex, cachedTracks));
                    audioIndex = nextIndex;
                } else {
                    List<PathbaseAudioInfo> tracks = new ArrayList<>();
                    int nextIndex = audioIndex;
                    try {
                        // strip the "[common]" prefix
                        String url = uri.substring(8);
                        CueSheet cueSheet;
                        if (!TextUtils.isEmpty(extension) && extension.equalsIgnoreCase("cue")) {
                            // A .cue file is fetched over HTTP; otherwise the embedded text is
                            // parsed.
                            cueSheet = CueTool.getCueSheetFromHttp(url);
                        } else {
                            cueSheet = EncodingDetector.parseCueSheet(dlnaItem.getEmbeddedCueString());
                        }
                        if (cueSheet == null || cueSheet.getTracks().isEmpty()) {
                            // An empty or unparsable sheet goes to the IOException handler, which
                            // records an empty track list that is not cached.
                            throw new IOException("Parse cue " + uri + " failed.");
                        }

                        // The sheet's audio file is looked up among siblingUriList, which in
                        // single-file mode holds the parent's other files.
                        String cueAudioFileFromHttp = CueTool.getCueAudioFileFromHttp(cueSheet, uri, siblingUriList);
                        if (cueAudioFileFromHttp == null) {
                            throw new IOException("AudioFile no found for cue  " + uri);
                        }

                        // The audio file's metadata supplies the total length used to size the
                        // last track.
                        MediaInfo metaInfo = MetaDataProviderService.getProvider().getMetaInfo(cueAudioFileFromHttp);
                        if (metaInfo == null) {
                            throw new IOException("AudioFile can't get meta for cue  " + uri);
                        }
                        int trackNumber = 1;
                        PathbaseAudioInfo lastAudioInfo = null;
                        for (CueTrack track : cueSheet.getTracks()) {
                            MediaInfo mediaInfo = new MediaInfo();
                            mediaInfo.name = track.getTitle();
                            mediaInfo.album = cueSheet.getAlbum();
                            mediaInfo.artist = cueSheet.getArtist();
                            mediaInfo.path = cueAudioFileFromHttp;
                            int startLocation = CueTool.getStartLocationOfCueTrack(track);
                            mediaInfo.startLocationMilli = startLocation;
                            // The length is only a placeholder; each track's real duration is set
                            // later through setDuration.
                            mediaInfo.length = 1;
                            mediaInfo.cuename = uri;
                            mediaInfo.index = trackNumber;
                            // a track lasts until the next one starts
                            if (lastAudioInfo != null) {
                                // Durations come from the next track's start: starts 0, 180000 and
                                // 400000 with a file length of 600000 give 180000, 220000 and
                                // 200000.
                                lastAudioInfo.setDuration(startLocation - lastAudioInfo.startLocation());
                            }
                            lastAudioInfo = new PathbaseAudioInfo(mediaInfo, query.belongto());
                            tracks.add(lastAudioInfo);
                            audioInfos.put(nextIndex, lastAudioInfo);
                            trackNumber++;
                            nextIndex++;
                        }
                        if (lastAudioInfo != null) {
                            lastAudioInfo.setDuration(metaInfo.length - lastAudioInfo.startLocation());
                        }
                        fileToAudioInfos.put(dirCount + fileIndex, new MediaFileAudioInfo.FileToAudioListInfo(audioIndex, tracks));
                        this.mTrackCache.put(dlnaItem.path(), tracks);
                    } catch (MalformedURLException e) {
                        fileToAudioInfos.put(dirCount + fileIndex, new MediaFileAudioInfo.FileToAudioListInfo(audioIndex, tracks));
                    } catch (UnknownHostException e) {
                        fileToAudioInfos.put(dirCount + fileIndex, new MediaFileAudioInfo.FileToAudioListInfo(audioIndex, tracks));
                    } catch (IOException e) {
                        fileToAudioInfos.put(dirCount + fileIndex, new MediaFileAudioInfo.FileToAudioListInfo(audioIndex, tracks));
                    }
                    // Advances past every slot filled in audioInfos, which is none when the
                    // failure happened before the track loop.
                    audioIndex = nextIndex;
                }
            }
        }
        MediaFileAudioInfo mediaFileAudioInfo = new MediaFileAudioInfo(fileToAudioInfos, audioInfos);
        if (isDirectory) {
            // Stored under the folder path and kept until the next listing arrives in received().
            this.mAudioCache.put(metaPath, mediaFileAudioInfo);
        }
        return mediaFileAudioInfo;
    }

    /**
     * Adds the 8-character "[common]" prefix to each file URL, the prefix that loadAudioInfo later
     * strips with substring(8); the output order matches the input order.
     */
    private List<String> generateUriList(List<DlnaItem> list) {
        List<String> uriList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            uriList.add("[common]" + list.get(i).fileUrl());
        }
        return uriList;
    }

    /**
     * Builds a track from just provider, path, display name and source kind, with the other
     * constructor arguments fixed as shown.
     */
    private PathbaseAudioInfo generateAudio(IMediaProvider provider, String path, String name, IPlaylist.PlaylistItemInfo.FromWhere fromWhere) {
        return new PathbaseAudioInfo(provider, path, null, null, null, name, 0, 1, fromWhere, null, 0, 0, null);
    }

    /**
     * Opens its own connection and runs the detector on the start of the stream, falling back to
     * the detector's default encoding when it returns null.
     */
    private String getHttpEncoding(String url) throws IOException {
        String defaultEncoding = EncodingDetector.defaultEncoding();
        InputStream inputStream = ((HttpURLConnection) new URL(url).openConnection()).getInputStream();
        String detectedEncoding = EncodingDetector.detectEncoding(new BufferedInputStream(inputStream), 200);
        return detectedEncoding != null ? detectedEncoding : defaultEncoding;
    }

    /**
     * Returns a listing from cache or starts a browse for it. The checks run under the
     * mLoadingPath lock: on a cache hit onSuccess runs at once; if another browse holds the path,
     * the caller waits up to 5 seconds and rechecks the cache, then starts its own browse if it is
     * still missing. ignoreCache skips the lookup and the wait. It needs a connected service, a
     * prior createRootPath for browseService, and a path that is a DlnaMediaPath.
     */
    public void loadFileList(final DlnaQuery query, final FileListCallBack callBack) {
        final MediaPath path = query.getPath();
        String metaPath = (String) path.meta("meta_path");
        if (metaPath == null) {
            LogPlus.e("tag-n loadFileList failed because path is null;");
            callBack.onFail(null, "path is null");
            return;
        }
        boolean ignoreCache = query.ignoreCache();
        // wait() releases this lock, so the running browse can enter the same monitor, remove its
        // path and notifyAll.
        synchronized (this.mLoadingPath) {
            if (!ignoreCache) {
                Map<String, List<DlnaItem>> map = this.mFileCache.get(metaPath);
                if (map != null) {
                    LogPlus.i("tag-n cache hit before wait.");
                    callBack.onSuccess(map);
                    return;
                }
                // another browse is loading this path, wait for its result
                if (this.mLoadingPath.contains(metaPath)) {
                    try {
                        this.mLoadingPath.wait(5000);
                    } catch (InterruptedException e) {
                        HibyMusicSdk.printStackTrace(e);
                    }
                    Map<String, List<DlnaItem>> map2 = this.mFileCache.get(metaPath);
                    if (map2 != null) {
                        callBack.onSuccess(map2);
                        return;
                    }
                }
            }
            LogPlus.w("tag-n cache miss or ignoreCache(" + ignoreCache + ")");
            // The path is registered before the browse starts, so later callers for the same path
            // wait instead of browsing again. Waiters only find the result if meta_path equals the
            // item's path(), because the browse stores and releases by the latter.
            if (!this.mLoadingPath.contains(metaPath)) {
                this.mLoadingPath.add(metaPath);
            }
        }
        // The control point runs the browse, and its results come back through DlnaFileBrowse's
        // callbacks rather than this call.
        this.upnpService.getControlPoint().execute(this.lastDlnaFileBrowse = new DlnaFileBrowse(this.browseService, ((DlnaMediaPath) path).dlnaItem(), callBack));
    }

    /**
     * Returns the live lists, which the registry listener keeps changing as devices appear and
     * disappear.
     */
    public List<DlnaDevice> getDlnaDevices() {
        return this.mDlnaDevices;
    }

    public List<String> getLastDevices() {
        return this.mDlnaDeviceNames;
    }

    public DlnaDevice getLastDlnaDevice() {
        return this.lastDlnaDevice;
    }

    /**
     * Browses the direct children of the item's container with filter "*", from index 0, sorted
     * ascending by dc:title.
     */
    public class DlnaFileBrowse extends Browse {
        private FileListCallBack callback;
        private DlnaItem dlnaItem;
        private Service service;

        public DlnaFileBrowse(Service service, DlnaItem dlnaItem, FileListCallBack fileListCallBack) {
            super(service, dlnaItem.getContainer().getId(), BrowseFlag.DIRECT_CHILDREN, "*", 0, null, new SortCriterion(true, "dc:title"));
            this.service = service;
            this.dlnaItem = dlnaItem;
            this.callback = fileListCallBack;
        }

        /**
         * Folders become dir entries, and items with a first resource become file entries once a
         * support check passes; updateFileList runs after each addition so progress reports can
         * show partial results. On success the listing is cached under the item's path, the folder
         * audio cache is cleared, waiters are woken, and onSuccess follows.
         */
        public void received(ActionInvocation actionInvocation, DIDLContent dIDLContent) {
            LogPlus.i("tag-s DlnaFileBrowse received,didlContent:" + dIDLContent.getContainers());
            Map<String, List<DlnaItem>> fileMap = new HashMap<>();
            List<DlnaItem> fileList = new ArrayList<>();
            List<DlnaItem> dirList = new ArrayList<>();
            List<DlnaItem> everything = new ArrayList<>();
            try {
                for (Container container : dIDLContent.getContainers()) {
                    dirList.add(new DlnaItem(container, this.service, this.dlnaItem));
                    updateFileList(fileList, dirList, everything, fileMap, this.callback);
                }
                for (Item item : dIDLContent.getItems()) {
                    Res firstResource = item.getFirstResource();
                    if (!(firstResource == null)) {
                        // contentFormat is the MIME part of the protocol info, such as audio/flac.
                        String contentFormat = item.getFirstResource().getProtocolInfo().getContentFormat();
                        boolean supported = false;
                        // First check: an exact, case-insensitive match against the supported MIME
                        // list.
                        for (String mimeType : RecorderL.mimeTypeArray_File) {
                            if (!TextUtils.isEmpty(contentFormat) && mimeType.equalsIgnoreCase(contentFormat)) {
                                supported = true;
                                break;
                            }
                        }

                        if (!supported) {
                            // Second check: the extension of the resource URL.
                            supported = checkPathSupport(firstResource.getValue());
                        }
                        if (!supported) {
                            // Third check: map the MIME type to an extension, first through
                            // Android's MimeTypeMap and then RecorderL's own mapping, and compare
                            // it with the supported extensions.
                            String extensionFromMimeType = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentFormat);
                            if (TextUtils.isEmpty(extensionFromMimeType)) {
                                extensionFromMimeType = RecorderL.getExtensionForMineType(contentFormat);
                            }
                            for (String supportType : RecorderL.supportTypeArray_File) {
                                if (!TextUtils.isEmpty(extensionFromMimeType) && supportType.equalsIgnoreCase(extensionFromMimeType)) {
                                    supported = true;
                                    break;
                                }
                            }
                        }

                        if (!supported) {
                            LogPlus.e("DlnaManager", "dlna item name: " + item.getTitle() + " is not support MimeType " + contentFormat);
                        } else {
                            DlnaItem fileItem = new DlnaItem(item, this.service, this.dlnaItem);
                            // Empty cue text makes loadAudioInfo treat the file as a plain track
                            // unless its URL ends in .cue.
                            fileItem.setEmbeddedCueString("");
                            fileList.add(fileItem);
                            updateFileList(fileList, dirList, everything, fileMap, this.callback);
                        }
                    }
                }
            } catch (Exception e) {
                try {
                    LogPlus.e("Creating DIDL tree nodes failed: " + e);
                    // The error is attached to the invocation and sent through failure(), and then
                    // the loading path is released again so that no waiter stays blocked.
                    actionInvocation.setFailure(new ActionException(ErrorCode.ACTION_FAILED, "Can't create list childs: " + e, e));
                    failure(actionInvocation, null);
                } finally {
                    String path = this.dlnaItem.path();
                    synchronized (DlnaManager.this.mLoadingPath) {
                        if (DlnaManager.this.mLoadingPath.contains(path)) {
                            DlnaManager.this.mLoadingPath.remove(path);
                            DlnaManager.this.mLoadingPath.notifyAll();
                        }
                    }
                    if (this.callback != null) {
                        this.callback.onFail(null, "error");
                    }
                }
                return;
            } catch (Throwable th) {
                String path = this.dlnaItem.path();
                synchronized (DlnaManager.this.mLoadingPath) {
                    if (DlnaManager.this.mLoadingPath.contains(path)) {
                        DlnaManager.this.mLoadingPath.remove(path);
                        DlnaManager.this.mLoadingPath.notifyAll();
                    }
                }
                if (this.callback != null) {
                    this.callback.onFail(null, "error");
                }
                throw th;
            }
            // The result is cached before waiters are notified, so a woken loadFileList finds it
            // in mFileCache.
            String path = this.dlnaItem.path();
            DlnaManager.this.mFileCache.put(path, fileMap);
            DlnaManager.this.mAudioCache.evictAll();
            synchronized (DlnaManager.this.mLoadingPath) {
                if (DlnaManager.this.mLoadingPath.contains(path)) {
                    DlnaManager.this.mLoadingPath.remove(path);
                    DlnaManager.this.mLoadingPath.notifyAll();
                }
            }
            if (this.callback != null) {
                this.callback.onSuccess(fileMap);
            }
        }

        public void updateStatus(Status status) {
            LogPlus.i("tag-s DlnaFileBrowse updateStatus");
        }

        /**
         * Frees the path and wakes waiters, who find no cache and start their own browse, and then
         * passes the response and message to onFail.
         */
        public void failure(ActionInvocation actionInvocation, UpnpResponse upnpResponse, String message) {
            String path = this.dlnaItem.path();
            synchronized (DlnaManager.this.mLoadingPath) {
                if (DlnaManager.this.mLoadingPath.contains(path)) {
                    DlnaManager.this.mLoadingPath.remove(path);
                    DlnaManager.this.mLoadingPath.notifyAll();
                }
            }
            if (this.callback != null) {
                this.callback.onFail(upnpResponse, message);
            }
        }

        /**
         * Matches the URL's extension case-insensitively, so "a.FLAC" passes if the list holds
         * "flac"; an empty path or missing extension fails.
         */
        private boolean checkPathSupport(String path) {
            if (TextUtils.isEmpty(path)) {
                return false;
            }
            String extension = Util.getExtension(path);
            if (!TextUtils.isEmpty(extension)) {
                for (String supportType : RecorderL.supportTypeArray_File) {
                    if (extension.equalsIgnoreCase(supportType)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Binding is asynchronous, so on the first call upnpService is still null and the search runs
     * later in onServiceConnected. Later calls drop the remote devices from the registry and
     * search again; flag 1 is Context.BIND_AUTO_CREATE.
     */
    public void search(DlnaDeviceSearchCallback dlnaDeviceSearchCallback) {
        this.mDlnaServiceSearchCallback = dlnaDeviceSearchCallback;
        if (isFirstTime) {
            this.mContext.getApplicationContext().bindService(new Intent(this.mContext, UpnpService.class), this.serviceConnection, 1);
            isFirstTime = false;
        }
        if (this.upnpService == null) {
            return;
        }
        this.upnpService.getRegistry().removeAllRemoteDevices();
        try {
            this.upnpService.getControlPoint().search();
        } catch (Throwable th) {
            HibyMusicSdk.printStackTrace(th);
        }
    }

    public class DeviceListRegistryListener extends DefaultRegistryListener {
        public DeviceListRegistryListener() {
        }

        public void remoteDeviceAdded(Registry registry, RemoteDevice remoteDevice) {
            // Only devices whose type namespace is the standard UPnP one are passed on;
            // deviceAdded then keeps just MediaServers.
            if (remoteDevice.getType().getNamespace().equals("schemas-upnp-org")) {
                deviceAdded(new DlnaDevice(remoteDevice, remoteDevice.getDetails().getFriendlyName(), remoteDevice.getDisplayString(), "(REMOTE) " + remoteDevice.getType().getDisplayString()));
            }
        }

        public void remoteDeviceRemoved(Registry registry, RemoteDevice remoteDevice) {
            deviceRemoved(new DlnaDevice(remoteDevice, remoteDevice.getDisplayString()));
        }

        public void localDeviceAdded(Registry registry, LocalDevice localDevice) {
            // Local devices are passed on without the namespace check.
            deviceAdded(new DlnaDevice(localDevice, localDevice.getDetails().getFriendlyName(), localDevice.getDisplayString(), "(REMOTE) " + localDevice.getType().getDisplayString()));
        }

        public void localDeviceRemoved(Registry registry, LocalDevice localDevice) {
            deviceRemoved(new DlnaDevice(localDevice, localDevice.getDisplayString()));
        }

        /**
         * Synchronized on the listener, so registry events and the replay in onServiceConnected do
         * not interleave. A device counts as known if it is equal to, or has the same toString as,
         * a stored one; the callback gets the name list even when the device was not added.
         */
        public synchronized void deviceAdded(DlnaDevice dlnaDevice) {
            if (dlnaDevice.getDevice().getType().getType().equals("MediaServer")) {
                boolean contains = DlnaManager.this.mDlnaDevices.contains(dlnaDevice);
                // a device with the same name counts as already known
                for (int i = 0; i < DlnaManager.this.mDlnaDevices.size(); i++) {
                    if (DlnaManager.this.mDlnaDevices.get(i) != null
                            && dlnaDevice.toString().equals(DlnaManager.this.mDlnaDevices.get(i).toString())) {
                        contains = true;
                    }
                }
                if (!contains) {
                    DlnaManager.this.mDlnaDevices.add(dlnaDevice);
                    DlnaManager.this.mDlnaDeviceNames.add(dlnaDevice.toString());
                }
            }
            if (DlnaManager.this.mDlnaServiceSearchCallback != null) {
                DlnaManager.this.mDlnaServiceSearchCallback.onResponse(DlnaManager.this.mDlnaDeviceNames);
            }
        }

        /**
         * Removal matches the device by equality and the name by toString, and the callback is
         * told in every case.
         */
        public synchronized void deviceRemoved(DlnaDevice dlnaDevice) {
            if (dlnaDevice.getDevice().getType().getType().equals("MediaServer")) {
                if (DlnaManager.this.mDlnaDevices.contains(dlnaDevice)) {
                    DlnaManager.this.mDlnaDevices.remove(dlnaDevice);
                    DlnaManager.this.mDlnaDeviceNames.remove(dlnaDevice.toString());
                }
            }
            if (DlnaManager.this.mDlnaServiceSearchCallback != null) {
                DlnaManager.this.mDlnaServiceSearchCallback.onResponse(DlnaManager.this.mDlnaDeviceNames);
            }
        }
    }

    /**
     * The same list objects go into the map, so items added later also show in it and in any map
     * already handed to onProgress; "everything" is rebuilt with folders first. With calls at 0,
     * 400 and 1000 ms after a report, only the 1000 ms call reports.
     */
    private void updateFileList(List<DlnaItem> files, List<DlnaItem> dirs, List<DlnaItem> everything, Map<String, List<DlnaItem>> map, FileListCallBack fileListCallBack) {
        everything.clear();
        everything.addAll(dirs);
        everything.addAll(files);
        map.put("dir_list", dirs);
        map.put("file_list", files);
        map.put("everything", everything);
        // report progress at most once a second
        if (fileListCallBack != null && System.currentTimeMillis() - this.lastUpdateAt >= 1000) {
            this.lastUpdateAt = System.currentTimeMillis();
            fileListCallBack.onProgress(map);
        }
    }

    /**
     * True until the first search has started binding the service.
     */
    public boolean checkIsFirstTime() {
        return isFirstTime;
    }

    /**
     * Selects the device at the given index and makes its ContentDirectory service the browse
     * target for loadFileList. The root path is titled with the device's toString and becomes null
     * when the index is out of range, the slot is empty or the service is missing.
     */
    public MediaPath createRootPath(int index) {
        if (index >= this.mDlnaDevices.size()) {
            this.mRootPath = null;
            return null;
        }
        DlnaDevice dlnaDevice = this.mDlnaDevices.get(index);
        if (dlnaDevice != null) {
            this.lastDlnaDevice = dlnaDevice;
            this.browseService = dlnaDevice.getDevice().findService(new UDAServiceType("ContentDirectory"));
            if (this.browseService != null) {
                this.mRootPath = new DlnaMediaPath(createRootItem(this.browseService, dlnaDevice.toString()));
            } else {
                this.mRootPath = null;
            }
        } else {
            this.mRootPath = null;
        }
        return this.mRootPath;
    }

    /**
     * Returns the root made by the last createRootPath call, or null.
     */
    public MediaPath getRootPath() {
        return this.mRootPath;
    }

    public void stopReceivedCallback() {
    }
}
