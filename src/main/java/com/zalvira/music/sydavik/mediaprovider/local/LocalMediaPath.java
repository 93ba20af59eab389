/*
 * Represents a local file or directory path as a MediaPath of the local provider, which it finds
 * through MediaProviderManager by LocalProvider.MY_ID. The constructor reads the file system once
 * and records name, path, size, parent and a directory flag in the metas map, which path,
 * isDirectory and isFile read later. audioList queries path-based audio whose path matches this
 * object. equals(AudioInfo) decides whether a given track lies at or under this path, with extra
 * handling for cue and M3U entries.
 */
package com.zalvira.music.sydavik.mediaprovider.local;

import android.text.TextUtils;

import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.HibyURI;
import com.zalvira.music.sydavik.mediaprovider.IMediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;

import java.io.File;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class LocalMediaPath extends  MediaPath {
    private static final Logger logger = Logger.getLogger(LocalMediaPath.class);

    /**
     * The path string exactly as passed in; equals, hashCode, the URI and the space checks use it,
     * while path() returns the stored meta path instead.
     */
    private String mLocalPath;

    public  LocalMediaPath(String localPath){
        super(MediaProviderManager.getInstance().getProvider(LocalProvider.MY_ID), new HashMap<>());

        this.mLocalPath = localPath;
        File  file =  new File(localPath);

        // For an existing readable file each constructor also builds its parent, so creating one
        // path walks up and creates a LocalMediaPath for every ancestor up to the root.
        if(file.exists() && file.canRead()){
            if (file.getParent()!= null) {
                mMetas.put("meta_parent", new LocalMediaPath(file.getParent()));
            }
            mMetas.put("meta_name", file.getName());
            mMetas.put("meta_path", file.getAbsolutePath());
            if (file.isDirectory()) {
                // The directory flag is 2 for a directory, 1 for a file and -1 for unknown;
                // isDirectory and isFile test for 2 and 1, so an unknown path answers false to
                // both.
                mMetas.put("meta_is_directory", 2);
            } else {
                mMetas.put("meta_is_directory", 1);
                mMetas.put("meta_size", file.length());
            }
        } else {

            // A missing or unreadable path is classed by a trailing separator only, keeps the
            // given string rather than an absolute path, and gets a null parent; an empty path
            // leaves the metas unset.
            if (!TextUtils.isEmpty(mLocalPath)) {

                if (localPath.endsWith(File.separator)) {
                    mMetas.put("meta_is_directory", 2);
                } else {
                    mMetas.put("meta_is_directory", -1); //unknown
                }

                mMetas.put("meta_name", file.getName());
                mMetas.put("meta_path", localPath);
                mMetas.put("meta_parent", null);
            }
        }
    }

    /**
     * Joins the parent's stored path and the name with the platform separator, then reads the file
     * system through the main constructor.
     */
    public LocalMediaPath  ( LocalMediaPath  parent,  String  name ) {
        this(parent.path() + File.separator + name);
    }

    @Override
    public MediaList<AudioInfo> audioList() {
        IMediaProvider provider = (MediaProvider) belongto();
        return  new  MediaList<AudioInfo>(provider.query(PathbaseAudioInfo.class)
                .where()
                .equalTo( "path", this)
                .done());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LocalMediaPath that = (LocalMediaPath) o;

        // Equality and hashCode depend on the raw path string alone, so /a/b and /a/b/ are
        // different keys.
        return mLocalPath != null ? mLocalPath.equals(that.mLocalPath) : that.mLocalPath == null;
    }

    @Override
    public long freeSize() {
        if ( mLocalPath  != null) {
            File file = new File(mLocalPath);
            if(file.exists() && file.canRead()){
                // Free and total space are reported for the partition that holds the path, and 0
                // when the path is missing or unreadable.
                return file.getFreeSpace();
            }
        }
        return 0;

    }

    @Override
    public int hashCode() {
        return mLocalPath != null ? mLocalPath.hashCode() : 0;
    }


    @Override
    public HibyURI hibyUri() {
        // Creates the URI on first use; the second null check inside the lock stops two threads
        // from both creating it.
        if (mUri ==null){
            synchronized (this){
                if (mUri == null){
                    mUri = HibyURI.create(mLocalPath);
                }
            }
        }

        return mUri;
    }

    @Override
    public boolean isDirectory() {
        int isDirectory = (int) mMetas.get("meta_is_directory");
        return  isDirectory == 2 ;
    }

    public boolean isFile(){
        int isDirectory = (int) mMetas.get("meta_is_directory");
        return  isDirectory == 1 ;
    }

    public boolean mkdirs(){
        return new  File(   mLocalPath  ).mkdirs();
    }

    @Override
    public String path() {
        return  (String)mMetas.get("meta_path");
    }

    @Override
    public long size() {
        if ( mLocalPath  != null) {
            File file = new File(mLocalPath);
            if(file.exists() && file.canRead()){
               return file.getTotalSpace();
            }

        }
        return 0;
    }

    @Override
    public boolean  equals(AudioInfo audioInfo){
         if ( audioInfo==null){
             return  false;
         }
        String  path =   (String) audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
        if (path == null){
            return  false;
        }
        String localPath =  this.path();
        if (localPath == null){
            return  false;
        }

        // Paths containing either spelling, /HibyMusic or /HiByMusic, are lowercased on both
        // sides, so the two spellings compare equal.
        if (localPath.contains("/HibyMusic") || localPath.contains("/HiByMusic")) {
            localPath = localPath.toLowerCase();
        }
        if (path.contains("/HibyMusic") || path.contains("/HiByMusic")) {
            path = path.toLowerCase();
        }

        //限定目录查找
        if (this.isDirectory()){
            if (!localPath.endsWith("/")){
                localPath = localPath + "/";
            }
            if (path.startsWith(localPath)){
                return  true;
            }
        } else {
            //限定单个查找
            if (audioInfo.fromWhere()!=null  &&   audioInfo.fromWhere() == IPlaylist.PlaylistItemInfo.FromWhere.CUE){
                // Cue tracks are compared by their sheet file: /x/album.flac becomes /x/album.cue.
                int  lastIndex = path.lastIndexOf(".");
                //兼容其他格式下的cue
                if (lastIndex!=-1){
                    path = path.substring(0, lastIndex)+".cue";
                }
            }

            if(audioInfo.fromWhere() != null ){
                //如果该路径为M3U的路径，则优先查看M3U中MainFile的内容
                if(audioInfo.fromWhere() == IPlaylist.PlaylistItemInfo.FromWhere.M3U){
                    String  mainFile = null;
                    if ( audioInfo instanceof PathbaseAudioInfo) {
                        mainFile =((PathbaseAudioInfo)audioInfo).mainFile();
                    }
                    if(mainFile!=null){
                        path = mainFile;
                    }
                }
            }

            // Checks whether the track path has a slash where this path ends. For localPath /a/
            // and track /a/x.flac the character at index 2 is a slash, so a prefix match is used.
            // In every other case, including a track path that is not longer, the two must be
            // equal ignoring case.
            String substring = "a";
            if ((path.length() >= localPath.length() + 1)) {

                substring = path.substring(localPath.length() - 1, localPath.length());
            }
            if (substring.equals("/")) {
                if (path.startsWith(localPath)) {
                    return true;
                }
            } else {
                if (path.equalsIgnoreCase(localPath)) {
                    return true;
                }
            }
        }

        // Cue entries get a second check using their unmodified audio path, which matches by
        // prefix or by equality ignoring case against this path.
        if(audioInfo.fromWhere() != null && audioInfo.fromWhere() == IPlaylist.PlaylistItemInfo.FromWhere.CUE) { //兼容cue
            String cueAudioPath = null;
            cueAudioPath = (String) audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
            if (cueAudioPath.startsWith(localPath) || cueAudioPath.equalsIgnoreCase(localPath)) {
                return true;
            }
        }

        return  false;
    }

}
