/*
 * Static entry points that turn remote-control requests into player and playlist actions. Each
 * method takes names, ids or uuid arrays, finds the matching items in media lists obtained through
 * BaseService or the local media explorer, and then calls PlayerManager, Playlist or AudioTools.
 * Many return 0 for success and -1 or another code for failure. playTrackUuid and playUuid on a
 * folder start a list sync and pick the track inside an on-change listener, so their return value
 * only shows what had happened before they return. addToPlaylist's general case relies on
 * uuid2AudioInfo to turn requested ids into AudioInfo objects.
 */
package com.zalvira.music.smartlink.service;

import android.text.TextUtils;
import android.util.Log;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.smartlink.tools.AudioTools;
import com.zalvira.music.sydavik.InitUtil;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListOnChangeListener;
import com.zalvira.music.sydavik.mediaprovider.AlbumInfo;
import com.zalvira.music.sydavik.mediaprovider.IAudioCollection;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaExplorer;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.PlayableMedia;
import com.zalvira.music.sydavik.mediaprovider.PlaylistItem;
import com.zalvira.music.sydavik.mediaprovider.local.DirectoryAudioQueryResult;
import com.zalvira.music.sydavik.mediaprovider.local.LocalProvider;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.player.PlayerManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state besides the log tag; every member is static.
 */
public class MediaCtrlService {
    private static final String TAG="MediaCtrlService";

    /**
     * Collects AudioInfo items for the ids in body and appends them to the named playlist,
     * creating that playlist when it is absent. It returns -1 when the playlist can't be created
     * or nothing matched, otherwise whatever addAudioInfoList returns. deviceId selects the source
     * that is searched: a .cue or .iso path, one of three fixed ids whose body entries each name a
     * whole song list, or any other id, which is searched via uuid2AudioInfo.
     */
    public static int addToPlaylist(String deviceId, String queueName, String[] body){
        int ret = -1;
        List<AudioInfo> modeList = new ArrayList<>();

        // The name is passed through BaseService.checkTelroTraPlaylistName first, and the returned
        // name is used for both get and create, so both calls see the same key.
        queueName =  BaseService.checkTelroTraPlaylistName(queueName);
        Playlist playlist = Playlist.get(queueName);
        if(playlist == null) {
            playlist = Playlist.create(queueName);
            if(playlist == null) {
                return ret;
            }
        }

        // The suffix test is done on the lower-cased id, so .CUE and .ISO also match. Before the
        // media list is fetched, the first nine characters of the id are dropped and backslashes
        // become slashes.
        if(deviceId.toLowerCase().endsWith(".cue") || deviceId.toLowerCase().endsWith(".iso")){
            MediaList mediaList = MediaListService.getMediaList(deviceId.substring(9,deviceId.length()).replace("\\","/"));
            // The outer loop runs over the requested uuids and the inner loop over the list, so
            // the output follows body order. A uuid repeated in body adds its item again.
            for(String bodyUuid : body){//一级执行
                for (int i = 0; i < mediaList.size(); i++) {
                    AudioInfo audioinfo = (AudioInfo) mediaList.get(i);
                    if(audioinfo != null && bodyUuid.equals(audioinfo.uuid())){
                        modeList.add((AudioInfo) mediaList.get(i));
                    }

                }
            }
        } else if ("1#0@[05]".equals(deviceId) || "1#0@[03]".equals(deviceId) || "1#0@[04]".equals(deviceId)) {
            // In this branch every body entry is itself a list id. Each entry that resolves
            // contributes all of its songs, and entries that don't resolve are skipped.
            for(String bodyUuid : body){//一级执行
                MediaList songList = BaseService.checkTelroTraSonglist(bodyUuid);
                if (songList == null) {
                    continue;
                }
                for (int i = 0; i < songList.size(); i++) {
                    modeList.add((AudioInfo) songList.get(i));
                }
            }

        } else {
            // Any other deviceId names a single song list. If that list can't be resolved,
            // modeList stays empty and the method returns -1.
            MediaList songList = BaseService.checkTelroTraSonglist(deviceId);
            if (songList != null) {
                modeList = uuid2AudioInfo(body, songList);
            }
        }

        // Only a non-empty match reaches addAudioInfoList. When nothing matched, ret stays -1 even
        // though the playlist may already have been created above.
        if(modeList != null && modeList.size() > 0) {
            ret = playlist.addAudioInfoList(modeList);
        }

        return ret;
    }

    /** 创建播放列表
     *
     * @param name 播放列表名
     * @return 0：成功，2：播放列表名字为空，3：播放列表已存在，1：其他
     */
    public static int createPlaylist(String name){
        if(TextUtils.isEmpty(name)) {
            return 2;
        }
        // A name carrying the eight-character prefix 2#1@[02] loses it, the same prefix
        // getCurPlaylistName adds. A name in the form getCurPlaylistName reports therefore maps
        // back to the stored playlist, and the duplicate check below runs on the stripped name.
        if (name.startsWith("2#1@[02]")) {
            name = name.substring(8);
        }
        if(Playlist.get(name) != null) {
            return 3;
        }
        Playlist playlist = Playlist.create(name);
        if(playlist == null){
            return 1;
        }
        // The new playlist is saved right after creation, so an empty playlist is persisted as
        // well.
        playlist.save();
        return 0;
    }

    /**
     * Deletes each named playlist. A name that doesn't resolve sets the result to -1, but the loop
     * goes on, so the remaining names are still deleted. Null or empty input returns 0 without
     * touching anything.
     */
    public static int deletePlaylists(String[] body){
        int ret = 0;
        if(body == null || body.length<1){
            return ret;
        }
        for(String b : body){
            Playlist playlist= Playlist.get(BaseService.checkTelroTraPlaylistName(b));
            if(playlist == null){
                ret = -1;
                continue;
            }
            playlist.delete();
        }
        return ret;
    }

    /** 播放下一首
     *
     * @return 0：成功， -1： 失败
     */
    public static int playNext(){
        int res = -1;
        // PlayerManager's boolean result is turned into 0 or -1; playPrevious and setProgress
        // follow the same pattern.
        if(PlayerManager.getInstance().playNext()){
            res = 0;
        }
        return res;
    }

    /** 播放上一首
     *
     * @return 0：成功，-1： 失败
     */
    public static int playPrevious(){
        int res = -1;
        if(PlayerManager.getInstance().playPrevious()){
            res = 0;
        }
        return res;
    }

    /**
     * @param filePlaylist idAbsPrefix
     * @param fileUuid  path
     * @param songUuid  uuid
     * @return 0 == 成功 -1 失败
     */
    public static int playTrackUuid(String filePlaylist,final String fileUuid,final String songUuid){
        // This is a one-element holder so the anonymous listener can write to it. It starts at -1,
        // nothing played, and is read at return: a list still loading plays the song later.
        final int[] ret = {-1};
        // Finds the MediaFile in filePlaylist whose path equals fileUuid. It then builds the audio
        // list of that file's parent folder and, once the list reports a change, plays the entry
        // whose uuid equals songUuid.
        MediaList fileMediaList = BaseService.checkTelroTraFileList(filePlaylist);

        if(fileMediaList != null){
            int pos = -1;
            for(int i=0;i<fileMediaList.size();i++){
                IMediaInfo item =((MediaFile) fileMediaList.get(i));
                if(fileUuid.equals(((MediaFile) item).path()))
                {
                    pos = i;
                    break;
                }
            }
            // A path that isn't in the listing returns -1 before any sync is started.
            if(pos<0){
                return -1;
            }
            final int fileposition = pos;
            MediaFile mediaFile = ((MediaFile) fileMediaList.get(fileposition));
            // The local provider's media_explorer feature builds an audio list for the folder that
            // contains the chosen file.
            MediaList<? extends PlayableMedia> temList = ((MediaExplorer) MediaProviderManager.getInstance().getProvider(LocalProvider.MY_ID).feature("media_explorer").func()).audioList(mediaFile.parent());

            temList.startSync();

            // The listener is registered after startSync has been called. If the list changes
            // before registration, this listener never sees that change.
            temList.registerOnChangedListener(new MediaListOnChangeListener() {
                @Override
                public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList) {
                    // The list handed to the callback is cast to hold PathbaseAudioInfo elements,
                    // and this local variable shadows the outer temList.
                    MediaList<PathbaseAudioInfo>  temList = (MediaList<PathbaseAudioInfo> )mediaList;
                    // The listener removes itself on its first callback, so a later refresh of the
                    // list can't start the song a second time.
                    temList.removeOnChangedListener(this);
                    for(int i=0;i<temList.size();i++)
                    {
                        String uuid = temList.get(i).uuid();
                        // Entries with an empty uuid are skipped. The first entry whose uuid
                        // matches is played, which sets ret[0] to 0.
                        if(!TextUtils.isEmpty(uuid) && songUuid.equals(uuid))
                        {
                            temList.get(i).play();
                            ret[0] = 0;
                            break;
                        }
                    }
                }
                @Override
                public void onError(Throwable throwable) {
                    ret[0] = -1;
                }
            });
        }

        // Returns whatever ret[0] holds at this moment. It is 0 only if onChanged has already run
        // and found a match, and -1 in every other case, including a null fileMediaList.
        return ret[0];
    }

    /** 播放指定歌曲
     *
     * @param queueName 播放列表名
     * @param playUuid  音乐文件唯一标识
     * @return 0 == 成功 -1 失败
     */
    public static int playUuid(String queueName,String playUuid){
        Log.i("MediaCtrlService","playUuid playlist = " + queueName+ "     playUuid uuid = " + playUuid);
        int[] ret = {-1};

        // A null or empty queue name or uuid returns -1 before any lookup.
        if(TextUtils.isEmpty(queueName) || TextUtils.isEmpty(playUuid)){
            return -1;
        }

        //文件列表
        if(queueName.startsWith("2#0@[06]")){
            String fileId = queueName;
            // A trailing slash is replaced by a backslash before the lookup. For example,
            // 2#0@[06]music/ becomes 2#0@[06]music\.
            if(queueName.endsWith("/")) {
                fileId = fileId.substring(0, fileId.length() - 1);
                fileId = fileId + "\\";
            }
            MediaList fileMediaList = BaseService.checkTelroTraFileList(fileId);

            // A missing folder returns -1, as an unmatched path below does.
            if(fileMediaList == null){
                return ret[0];
            }

            int pos = -1;
            for(int i=0;i<fileMediaList.size();i++){
                IMediaInfo item =((MediaFile) fileMediaList.get(i));
                if(playUuid.equals(((MediaFile) item).path()))
                {
                    pos = i;
                    break;
                }
            }
            if(pos<0){
                return -1;
            }

            // fileposition is the index of the file in the folder listing, not in the audio list.
            // The listener converts it to an audio index before playing.
            final int fileposition = pos;
            MediaFile mediaFile = ((MediaFile) fileMediaList.get(fileposition));
            MediaList<? extends PlayableMedia> temList = ((MediaExplorer) MediaProviderManager.getInstance().getProvider(LocalProvider.MY_ID).feature("media_explorer").func()).audioList(mediaFile.parent());
            temList.startSync();

            temList.registerOnChangedListener(new MediaListOnChangeListener() {
                @Override
                public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList) {
                    mediaList.removeOnChangedListener(this);
                    DirectoryAudioQueryResult result = (DirectoryAudioQueryResult) mediaList.myResult();

                    // filePositionToAudioPosition maps the folder index to an audio index. A
                    // negative result plays nothing and leaves ret[0] at -1.
                    if (result.filePositionToAudioPosition(fileposition) >= 0) {
                        int temPos = result.filePositionToAudioPosition(fileposition);
                        if (mediaList.get(temPos) != null) {
                            mediaList.get(temPos).play();
                            ret[0] = 0;
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    ret[0] = -1;
                }
            });

        }else {
            // Each entry may be an AudioInfo or a PlaylistItem that wraps one. The entry itself is
            // played, not the unwrapped AudioInfo.
            MediaList songList = BaseService.checkTelroTraSonglist(queueName);
            AudioInfo audioInfo = null;
            if (songList != null) {
                //查找歌曲
                for (int i = 0; i < songList.size(); i++) {
                    IMediaInfo info = (IMediaInfo) songList.get(i);
                    if (info instanceof AudioInfo) {
                        audioInfo = (AudioInfo) info;
                    } else if (info instanceof PlaylistItem) {
                        audioInfo = ((PlaylistItem) info).audioInfo();
                    }

                    if (audioInfo != null && playUuid.equals(audioInfo.uuid())) {
                        info.play();
                        ret[0] = 0;
                        break;
                    }
                }
            }
        }

        // On the folder route this value is read before onChanged may have run, the same as in
        // playTrackUuid.
        return ret[0];
    }

    /** 从播放列表中移除歌曲
     *
     * @param queueName 播放列表名
     * @param body 要移除的歌曲唯一标识
     */
    public static int removeFromPlaylist(String queueName, String[] body, boolean delete){
        // Returns 0 when the playlist doesn't exist, otherwise the number of indexes found. The
        // playlist is looked up by the checked name, while the song list is fetched with the raw
        // queueName.
        Playlist playlist = Playlist.get(BaseService.checkTelroTraPlaylistName(queueName));

        if(playlist == null) {
            return 0;
        }
        int ret = 0;
        List<Integer> intList = new ArrayList<>();
        MediaList songList = BaseService.checkTelroTraSonglist(queueName);
        if(songList != null) {
            // For each uuid only the first matching index is collected. An entry matches by
            // AudioInfo uuid, by the uuid of a wrapped PlaylistItem, or, for a MediaFile that
            // isn't a directory, by its path.
            for(String uuid : body) {
                for (int i = 0; i < songList.size(); i++) {
                    IMediaInfo item = (IMediaInfo) songList.get(i);
                    if (item != null && item instanceof AudioInfo) {
                        String _uuid = ((AudioInfo) item).uuid();
                        if (!TextUtils.isEmpty(_uuid) && uuid.equals(_uuid)) {
                            intList.add(i);
                            break;
                        }
                    } else if(item != null && item instanceof PlaylistItem){
                        String _uuid = ((PlaylistItem) item).audioInfo().uuid();
                        if (!TextUtils.isEmpty(_uuid) && uuid.equals(_uuid)) {
                            intList.add(i);
                            break;
                        }
                    } else if(item != null && item instanceof MediaFile){
                        MediaFile file = (MediaFile)item;
                        if(!file.isDirectory() && uuid.equals(file.path()))
                        {
                            intList.add(i);
                            break;
                        }
                    }
                }
            }

            if (intList.size() > 0) {
                // All indexes are collected before anything is removed and are then passed in a
                // single call, so removing one item can't shift the positions of the others during
                // the search. The delete flag chooses deleteAllByIndex over removeAllByIndex.
                if(delete){
                    songList.deleteAllByIndex(intList);
                }else{
                    songList.removeAllByIndex(intList);
                }
                ret = intList.size();
            }
        }
        return ret;
    }

    /** 重命名播放列表
     *
     * @param name1 旧名字
     * @param name2 新名字
     * @return 0：成功，2：名字为空，1：失败，3：名字已存在，4：播放列表不存在
     */
    public static int renamePlaylist(String name1, String name2){
        // Only the old name goes through checkTelroTraPlaylistName; name2 is used as given for
        // both the clash check and the rename. The method returns 1 when rename itself reports
        // false.
        int ret = 1;
        if(TextUtils.isEmpty(name1) || TextUtils.isEmpty(name2)){
            ret = 2;
            return ret;
        }
        Playlist playlist = Playlist.get(BaseService.checkTelroTraPlaylistName(name1));
        if(playlist == null){
            ret = 4;
            return ret;
        }
        Playlist old = Playlist.get(name2);
        if(old != null){
            ret = 3;
            return ret;
        }

        if(playlist.rename(name2)){
            ret = 0;
        }
        return ret;
    }

    /**
     * Resolves each requested id against list into AudioInfo objects, in request order. AudioInfo
     * and PlaylistItem entries match by exact uuid. An AlbumInfo matches when the id ends with the
     * album name and adds every track of the album. A MediaFile matches when the id contains its
     * path and adds only the first track of its audio list. A match on an AudioInfo, PlaylistItem
     * or MediaFile ends the search for that id; an album match does not, so one id can match
     * several albums.
     */
    private static List<AudioInfo> uuid2AudioInfo(String[] arr, MediaList list){
        List result = new ArrayList();

        AudioInfo audioInfo = null;

        for(String uuid : arr){//一级执行
            for (int i = 0; i < list.size(); i++) {
                IMediaInfo info = (IMediaInfo) list.get(i);
                if (info != null && info instanceof AudioInfo) {
                    audioInfo = (AudioInfo) info;
                    String _uuid = audioInfo.uuid();
                    if (!TextUtils.isEmpty(_uuid) && uuid.equals(_uuid)) {
                        result.add(audioInfo);
                        break;
                    }
                } else if (info != null && info instanceof IAudioCollection) {
                    IAudioCollection temPlay = ((IAudioCollection) info);
                    if(temPlay instanceof AlbumInfo){
                        AlbumInfo albumInfo = (AlbumInfo) temPlay;
                        if(uuid.endsWith(albumInfo.name())){
                            MediaList temList = temPlay.audioList();

                            try {
                                // waitForLoaded blocks this thread until the album list has
                                // loaded. An interrupt is only logged, and whatever the list holds
                                // at that point is added.
                                temList.waitForLoaded();
                            } catch (InterruptedException e) {
                                HibyMusicSdk.printStackTrace(e);
                            }

                            for(int k = 0;k<temList.size();k++)
                            {
                                result.add((AudioInfo) temList.get(k));
                            }
                        }
                    }
                }else if (info != null && info instanceof PlaylistItem) {
                    PlaylistItem item = (PlaylistItem)info;
                    AudioInfo info2 = item.audioInfo();
                    String _uuid = info2.uuid();
                    if (!TextUtils.isEmpty(_uuid) && uuid.equals(_uuid)) {
                        result.add(info2);
                        break;
                    }
                } else if (info != null && info instanceof MediaFile) {
                    MediaFile file = (MediaFile)info;
                    if(uuid.contains(file.path()))
                    {
                        // The one-element array lets the listener swap in the list it is called
                        // with. If the list is still empty after registration,
                        // BaseService.waitFullData is called on its result, and only the entry at
                        // index 0 is taken afterwards.
                        final MediaList[] temList = {file.audioList()};
                        temList[0].registerOnChangedListener(new MediaListOnChangeListener() {
                            @Override
                            public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList) {
                                temList[0].removeOnChangedListener(this);
                                temList[0] =  mediaList;
                            }
                            @Override
                            public void onError(Throwable throwable) {
                            }
                        });
                        if(temList[0].size() == 0) {
                            BaseService.waitFullData(temList[0].myResult(),15);
                        }
                        if(temList[0].get(0) != null) {
                            result.add((AudioInfo) temList[0].get(0));
                        }
                        break;
                    }
                }
            }
        }
        return result;
    }

    /************************************ 音量 ********************************************/


    /** 设置音量
     *
     * @param value 音量大小
     * @return 永远为 0
     */
    public static int setVolume(int value){
        AudioTools.setCurMusicVolume(InitUtil.getApplicationContext(), value);
        return 0;
    }

    /** 设置播放模式
     *
     * @param value 播放模式 1：顺序，2：列表循环，3：单曲循环，4：随机
     * @return 设置的模式，未知值时为 1
     */
    public static int setPlayMode(int value){
        // Unknown values still apply ORDER and report 1. For example, 7 sets ORDER and returns 1,
        // so the reply can differ from the request.
        int ret = 1;
        PlayMode playModePlayListAct;
        switch (value){
            case 1:
                playModePlayListAct = PlayMode.ORDER;
                ret = value;
                break;
            case 4:
                playModePlayListAct = PlayMode.RANDOM;
                ret = value;
                break;
            case 2:
                playModePlayListAct = PlayMode.LIST_LOOP;
                ret = value;
                break;
            case 3:
                playModePlayListAct = PlayMode.SINGLE;
                ret = value;
                break;
            default:
                playModePlayListAct = PlayMode.ORDER;
                break;
        }
        PlayerManager.getInstance().setPlayMode(playModePlayListAct);
        return ret;
    }



    /** 播放或暂停
     *
     * @param value 目标状态 1：播放，2：暂停，3：停止
     * @return 传入的状态
     */
    public static int setPlayState(int value){

        // Values other than 1, 2 or 3 change nothing but are still returned unchanged. For
        // example, 9 does nothing and returns 9.
        switch (value){
            case 1:
                PlayerManager.getInstance().playOrPause(true);
                break;
            case 2:
                PlayerManager.getInstance().playOrPause(false);
                break;
            case 3:
                PlayerManager.getInstance().stop();
                break;
        }
        return value;
    }

    /** 跳转具体播放时间
     *
     * @param seek 跳转时间
     * @return 0：成功， -1：失败
     */
    public static int setProgress(long seek){
        int ret = -1;
        if(PlayerManager.getInstance().seek(seek)){
            ret = 0;
        }
        return ret;
    }
}
