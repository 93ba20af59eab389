/*
 * Builds the playable track list for a cloud folder or a single cloud file from a directory
 * listing that must already be in mFileCache. loadAudioInfo reads the listing (file_list, dir_list
 * and lyric_list) stored under the path, or under its parent for a single file, and walks the
 * files in order. m3u/m3u8 playlists are skipped, ISO images are expanded through the metadata
 * provider, and cue sheets (a .cue file or an embedded sheet) are split into tracks. Any other
 * file becomes one entry, with a lyric file of the same base name attached. The result indexes the
 * tracks both by file position and by sequential play position. Expanded ISO/cue track lists are
 * kept per item in mTrackCache, and whole directory results are kept in mAudioCache.
 */
package com.zalvira.music.sydavik.mediaprovider.privatecloudexplorer;

import android.text.TextUtils;
import android.util.LruCache;
import android.util.SparseArray;

import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sydavik.mediaprovider.IMediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaFileOnlineSourceAudioInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.onedrive.OneDriveMediaPath;
import com.zalvira.music.sydavik.meta.MetaDataProviderService;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.online.onlinesource.OnlineSourceAudioInfo;
import com.zalvira.music.sydavik.utils.CueTool;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import cue.EncodingDetector;
import cue.CueSheet;
import cue.CueTrack;

public class PrivateCloudManager {
    private static final Logger logger = Logger.getLogger(PrivateCloudManager.class);

    protected List<String>											mLoadingPath							= new ArrayList();
    /**
     * Directory listings keyed by path, each a map with the keys "file_list", "dir_list" and
     * "lyric_list". With a max size of 1 and the default per-entry size of 1, putting a second
     * listing evicts the first.
     */
    protected LruCache<String, Map<String, List<IPrivateCloudItem>>>	          mFileCache								= new LruCache(1);
    /**
     * Finished results for directory paths only, holding one entry, so loading another directory
     * replaces it.
     */
    protected LruCache<String, MediaFileOnlineSourceAudioInfo>   mAudioCache							= new LruCache(1);
    /**
     * Track lists already expanded from ISO images or cue sheets, keyed by the item's path and
     * holding up to five items, so re-opening a folder skips the network and metadata lookups.
     */
    protected LruCache<String, List<OnlineSourceAudioInfo>>					  mTrackCache								= new LruCache(5);

    /**
     * Wraps one plain audio file as a single entry. Only the provider, item id, name, tagged url,
     * origin enum name and media path are filled in; the other constructor arguments are null,
     * zero, -1 or true.
     */
    private OnlineSourceAudioInfo generateAudio(com.zalvira.music.sydavik.mediaprovider.IMediaProvider provider, String url, String name, IPlaylist.PlaylistItemInfo.FromWhere fromWhere, String itemId, String mediaPath) {
        OnlineSourceAudioInfo audioInfo = new OnlineSourceAudioInfo(provider, itemId, name, null, -1L, null, null, null, null, null, null, 0, 0, true, url, 0, null, fromWhere.name(), null, null, mediaPath);
        return audioInfo;
    }

    /**
     * Tags each item's URL with the same "[common]" prefix that loadAudioInfo puts on every path
     * it passes to the metadata provider.
     */
    private List<String> generateUriList(List<IPrivateCloudItem> fList) {
        List<String> fileUri = new ArrayList<>();
        for(int i = 0; i < fList.size(); i++){
            fileUri.add("[common]"+ fList.get(i).fileUrl());
        }
        return fileUri;
    }

    /**
     * Returns EncodingDetector.getDefaultEncoding() unless detectEncoding finds a result within the first 200 units of the response
     * stream.
     */
    private String getHttpEncoding(String url) throws IOException {
        String encoding = EncodingDetector.getDefaultEncoding();
        URL aURL = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();
        InputStream is = conn.getInputStream();
        BufferedInputStream bufferedStream = new BufferedInputStream(is);

        String result = EncodingDetector.detectEncoding(bufferedStream,200);
        if(result != null)
            encoding = result;
        return encoding;
    }

    /**
     * Returns an empty result, built from two nulls, when the path has no "meta_path" or its
     * listing is not cached. Otherwise it returns the two sparse arrays built below. Only
     * directory results are reused across calls; a single file is rebuilt each time, though its
     * ISO/cue tracks may still come from mTrackCache.
     */
    public MediaFileOnlineSourceAudioInfo loadAudioInfo(BaseQuery query) {
        MediaPath path = query.getPath();
        // songPath is the key for mAudioCache, for mFileCache when the path is a directory, and
        // for matching the item when it is a single file.
        String songPath = (String)path.meta("meta_path");
        if (songPath == null) {
            return new MediaFileOnlineSourceAudioInfo(null, null);
        } else {
            boolean isDir = path.isDirectory();
            if (isDir) {
                MediaFileOnlineSourceAudioInfo result = this.mAudioCache.get(songPath);
                if (result != null) {
                    return result;
                }
            }

            List<IPrivateCloudItem> fileList =null;
            // otherFiles holds the sibling files that a cue sheet's audio file is looked up in.
            // lyricList holds the lyric candidates, which are consumed as they are matched.
            List<IPrivateCloudItem> otherFiles = new ArrayList<>();
            List<IPrivateCloudItem> lyricList = new ArrayList<>();
            // in a directory the file positions come after the sub directories
            int offSet = 0;
            if (isDir) {
                Map<String, List<IPrivateCloudItem>> metaInfo = this.mFileCache.get(songPath);
                if (metaInfo == null) {
                    logger.error("no file list found for path : " + songPath);
                    return new MediaFileOnlineSourceAudioInfo(null, null);
                }

                fileList = metaInfo.get("file_list");
                logger.debug("tag-n loadAudioInfo filelist size " + fileList.size());
                List<IPrivateCloudItem> dirList = metaInfo.get("dir_list");
                // Listings put subdirectories before files, so file keys are shifted by the
                // directory count. For example, with 3 directories the first file (i = 0) gets key
                // 3.
                offSet = dirList.size();
                otherFiles.addAll(fileList);
                lyricList.addAll(metaInfo.get("lyric_list"));
            } else {
                // A single file is looked up in its parent's listing. offSet stays 0, and fileList
                // is narrowed to the one item whose path equals songPath; if none matches, the
                // loop below adds nothing.
                String directPath = path.parent().path();
                Map<String, List<IPrivateCloudItem>> parentMetaInfo = this.mFileCache.get(directPath);
                if (parentMetaInfo == null) {
                    logger.error("no file list found for path : " + directPath);
                    return new MediaFileOnlineSourceAudioInfo(null, null);
                }

                List<IPrivateCloudItem> fList = parentMetaInfo.get("file_list");
                otherFiles.addAll(fList);
                fileList = new ArrayList<>();
                for (IPrivateCloudItem item : fList) {
                    if (item.path().equals(songPath)) {
                        fileList.add(item);
                        // Dropping the file itself leaves otherFiles with only its siblings, so a
                        // cue sheet cannot resolve to itself.
                        otherFiles.remove(item);
                        break;
                    }
                }
                logger.debug("tag-n loadAudioInfo filelist size " + fileList.size());
                lyricList.addAll(parentMetaInfo.get("lyric_list"));
            }

            // fileAudioInfo is keyed by file position (offSet + i), and each value holds the play
            // position of that file's first track plus its track list. audioInfo is keyed by play
            // position. For example, a cue with 3 tracks followed by a plain file gives audioInfo
            // keys 0–2 and 3, and file entries (0, 3 tracks) and (3, 1 track).
            SparseArray<MediaFileOnlineSourceAudioInfo.FileToHttpAudioListInfo> fileAudioInfo = new SparseArray<>();
            SparseArray<OnlineSourceAudioInfo> audioInfo = new SparseArray<>();

            // Advances once per track added to audioInfo, not once per file, so one file can take
            // several play positions.
            int playOffset = 0;
            for (int i = 0; i < fileList.size(); ++i) {
                IPrivateCloudItem oneDriveItemInfo = fileList.get(i);

                String pathFile = "[common]" + oneDriveItemInfo.fileUrl();
                String name = oneDriveItemInfo.nameWithoutExtension();

                String ext = oneDriveItemInfo.getExtension();
                logger.debug("tag-n path:"+oneDriveItemInfo.toString()+", " + "ext="+ext);

                List<OnlineSourceAudioInfo> tmpInfoList;
                // Playlist files get no entry in either array, so their file position has no key
                // and they add no play position.
                if(!TextUtils.isEmpty(ext) && (ext.equalsIgnoreCase("m3u") || ext.equalsIgnoreCase("m3u8"))){
                    continue;
                }else if(!TextUtils.isEmpty(ext) && ext.equalsIgnoreCase("iso")){
                    // On a cache hit, the cached tracks are renumbered from the current
                    // playOffset, because their positions depend on the files that come before
                    // them in this listing.
                    tmpInfoList = mTrackCache.get(oneDriveItemInfo.path());

                    if(tmpInfoList != null) {
                        logger.debug("tag-n track cache match -> iso : " + oneDriveItemInfo.path() + "\n"
                                + "size : " + tmpInfoList.size());

                        for(OnlineSourceAudioInfo item:tmpInfoList){
                            audioInfo.put(playOffset, item);
                            playOffset++;
                        }
                        // playOffset - size is the play position before this file's tracks were
                        // added. For example, with playOffset 7 after adding 3 tracks, the start
                        // is 4.
                        fileAudioInfo.put(offSet + i, new MediaFileOnlineSourceAudioInfo.FileToHttpAudioListInfo(
                                playOffset - tmpInfoList.size(),
                                tmpInfoList));
                    }else{
                        List<MediaInfo> infoList = MetaDataProviderService.getProvider().getIsoMediaInfoList("[common]"+oneDriveItemInfo.fileUrl());
                        logger.debug("tag-n iso infoList size "+(infoList != null ? infoList.size() : 0));

                        tmpInfoList = new ArrayList<>();

                        // A null list registers the file with no tracks at the current playOffset.
                        // Nothing is cached, so the next call asks the provider again.
                        if(infoList == null)
                        fileAudioInfo.put(offSet + i, new MediaFileOnlineSourceAudioInfo.FileToHttpAudioListInfo(
                                playOffset,
                                tmpInfoList));
                        else{
                            for(MediaInfo item:infoList){
                                // Adds the tag only when it is missing, so paths that already
                                // carry it are not double-prefixed.
                                if(!item.path.startsWith("[common]"))
                                    item.path = "[common]"+item.path;
                                OnlineSourceAudioInfo audio = new OnlineSourceAudioInfo(item,
                                        query.belongto(),
                                        oneDriveItemInfo.getId(),
                                        null,
                                        new OneDriveMediaPath(oneDriveItemInfo).path());
                                tmpInfoList.add(audio);
                                audioInfo.put(playOffset, audio);
                                playOffset++;
                            }
                            fileAudioInfo.put(offSet + i, new MediaFileOnlineSourceAudioInfo.FileToHttpAudioListInfo(
                                    playOffset - infoList.size(),
                                    tmpInfoList));

                            // Only a non-null expansion is cached; the null case above is not.
                            mTrackCache.put(oneDriveItemInfo.path(), tmpInfoList);
                        }
                    }
                }else if((!TextUtils.isEmpty(ext) && ext.equalsIgnoreCase("cue"))
                        || !TextUtils.isEmpty(oneDriveItemInfo.getEmbeddedCueString())){
                    // Handles both a .cue file and any file carrying an embedded cue string; both
                    // are keyed in mTrackCache by the item's own path.
                    tmpInfoList = mTrackCache.get(oneDriveItemInfo.path());

                    if(tmpInfoList != null) {
                        logger.debug("tag-n track cache match -> cue : " + oneDriveItemInfo.path() + "\n"
                                + "size : " + tmpInfoList.size());

                        for(OnlineSourceAudioInfo item:tmpInfoList){
                            audioInfo.put(playOffset, item);
                            playOffset++;
                        }
                        fileAudioInfo.put(offSet + i, new MediaFileOnlineSourceAudioInfo.FileToHttpAudioListInfo(
                                playOffset - tmpInfoList.size(),
                                tmpInfoList));
                    }else{
                        tmpInfoList = new ArrayList<>();
                        try {
                            // Drops the 8-character "[common]" tag to get back the plain URL for
                            // the HTTP fetch.
                            String ossPath = pathFile.substring(8);//remove "[common]"

                            // a .cue file is fetched over http, otherwise the embedded cue sheet is parsed
                            CueSheet sheet = null;
                            if(!TextUtils.isEmpty(ext) && ext.equalsIgnoreCase("cue")){
                                sheet = CueTool.getCueSheetFromHttp(ossPath);
                            }else{
                                sheet = EncodingDetector.parse(oneDriveItemInfo.getEmbeddedCueString());

                            }

                            // A missing sheet or one with no tracks goes to the shared IOException
                            // handler, which registers the file with no tracks.
                            if (sheet == null || sheet.getTracks().isEmpty())
                                throw new IOException("Parse cue " + pathFile + " failed.");

                            // The audio file the sheet refers to is searched for only among the
                            // sibling files in otherFiles.
                            IPrivateCloudItem oneDriveInfo = CueTool.getCueAudioFileFromItemList(sheet, oneDriveItemInfo, otherFiles);
                            if(oneDriveInfo == null)
                                throw new IOException("AudioFile no found for cue  "+pathFile);

                            // The audio file's metadata is needed for its total length, which
                            // sizes the final track below.
                            MediaInfo mediaInfo = MetaDataProviderService.getProvider().getMetaInfo("[common]"+oneDriveInfo.fileUrl());
                            if(mediaInfo == null){
                                throw new IOException("AudioFile can't get meta for cue  "+pathFile);
                            }
                            System.out.println("tag-n debug 12-17 sheet.getAllTrackData size: "+sheet.getTracks().size());
                            int indexNumber = 1;
                            OnlineSourceAudioInfo lastItem = null;
                            for (CueTrack trackData : sheet.getTracks()) {
                                MediaInfo item = new MediaInfo();

                                item.name = trackData.getTitle();
                                item.album = sheet.getAlbum();
                                item.artist = sheet.getArtist();
                                item.path = "[common]" + oneDriveInfo.fileUrl();
                                item.startLocationMilli = CueTool.getStartLocationOfCueTrack(trackData);
                                item.length = 1;
                                item.cuename = pathFile;
                                item.index = indexNumber++;

                                // A track's duration is known only once the next track's start is
                                // known. For example, starts of 0, 180000 and 400000 give the
                                // first two tracks 180000 and 220000.
                                if(lastItem != null){
                                    lastItem.setDuration(item.startLocationMilli - lastItem.getStartLocation());
                                }

                                // Each track keeps two paths: the cue item's path and the path of
                                // the audio file it plays from.
                                lastItem = new OnlineSourceAudioInfo(item, query.belongto(), oneDriveInfo.getId(),
                                        new OneDriveMediaPath(oneDriveItemInfo).path(),
                                        new OneDriveMediaPath(oneDriveInfo).path());

                                tmpInfoList.add(lastItem);
                                audioInfo.put(playOffset, lastItem);
                                playOffset++;
                            }
                            logger.debug("tag-n cue infoList size "+tmpInfoList.size());

                            // The last track runs to the end of the audio file. Continuing the
                            // example, a length of 600000 gives it 200000.
                            if(lastItem!= null)
                                lastItem.setDuration(mediaInfo.length - lastItem.getStartLocation());

                            fileAudioInfo.put(offSet + i, new MediaFileOnlineSourceAudioInfo.FileToHttpAudioListInfo(
                                    playOffset - tmpInfoList.size(),
                                    tmpInfoList));

                            // Cached only after a full parse; the failure paths below cache
                            // nothing, so the next call tries again.
                            mTrackCache.put(oneDriveItemInfo.path(), tmpInfoList);
                        } catch (MalformedURLException e) {
                            fileAudioInfo.put(offSet + i, new MediaFileOnlineSourceAudioInfo.FileToHttpAudioListInfo(
                                    playOffset - tmpInfoList.size(),
                                    tmpInfoList));
                            logger.debug("tag-n cue parse error : " + pathFile);
                        } catch (UnknownHostException e) {
                            fileAudioInfo.put(offSet + i, new MediaFileOnlineSourceAudioInfo.FileToHttpAudioListInfo(
                                    playOffset - tmpInfoList.size(),
                                    tmpInfoList));
                            logger.debug("tag-n cue parse error : " + pathFile);
                        } catch (IOException e) {
                            fileAudioInfo.put(offSet + i, new MediaFileOnlineSourceAudioInfo.FileToHttpAudioListInfo(
                                    playOffset - tmpInfoList.size(),
                                    tmpInfoList));
                            logger.debug("tag-n cue parse error : " + pathFile);
                        }
                    }
                }else{
                    // A plain audio file becomes exactly one entry at the current play position.
                    tmpInfoList = new ArrayList<>();
                    OnlineSourceAudioInfo onlineSourceAudioInfo = generateAudio(query.belongto(), pathFile, name,
                            IPlaylist.PlaylistItemInfo.FromWhere.AUDIO_FILE, oneDriveItemInfo.getId(),
                            new OneDriveMediaPath(oneDriveItemInfo).path()
                    );

                    String ossName = oneDriveItemInfo.nameWithoutExtension();
                    // The first lyric file with the same base name is attached by id and then
                    // removed, so it cannot be attached to a second audio file. The loop breaks
                    // right after removing, so the list is not iterated again after the change.
                    for(IPrivateCloudItem item: lyricList){
                        if(ossName.equals(item.nameWithoutExtension())){
                            onlineSourceAudioInfo.setLyricPath(item.getId());
                            lyricList.remove(item);
                            break;
                        }
                    }

                    tmpInfoList.add(onlineSourceAudioInfo);
                    fileAudioInfo.put(offSet + i, new MediaFileOnlineSourceAudioInfo.FileToHttpAudioListInfo(
                            playOffset,
                            tmpInfoList));
                    audioInfo.put(playOffset,onlineSourceAudioInfo);
                    playOffset++;
                }
            }

            MediaFileOnlineSourceAudioInfo result1 = new MediaFileOnlineSourceAudioInfo(fileAudioInfo, audioInfo);
            // Single-file results are not cached because they depend on which file was chosen
            // within the parent listing.
            if (isDir) {
                this.mAudioCache.put(songPath, result1);
            }

            return result1;
        }
    }
}
