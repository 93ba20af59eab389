/*
 * Stores each playlist as one Java-serialized object in a file named after the playlist, and reads
 * it back. The constructor first moves any files found in a cache "playlist" folder and in the
 * external files "playlist" folder into the app's private "playlist" directory. selectFile then
 * resolves every name against the private directory, falling back to the external one. restore
 * reads one object and, if it is an old NetworkPlaylist, converts it to a CommonPlaylist and
 * rewrites it. Transactions and per-item writes are not supported and throw
 * UnsupportedOperationException.
 */
package com.zalvira.music.sydavik.meta.playlist;

import playlist.NetworkPlaylist;

import android.content.Context;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.utils.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 一个使用java序列化机制的存储策略。IStorePolicy的一个简单实现。
 * 
 *
 */
public class SerializableStorePolicy implements IStorePolicy{
    private static final Logger logger = Logger.getLogger(SerializableStorePolicy.class);
    private File mIntPlaylistDir; //内部存储的播放列表的目录
    private File mExtPlaylistDir;  //外部卡中的播放列表目录
    
    public SerializableStorePolicy(Context context) throws FileNotFoundException{
        File cacheChildDir = StorageUtils.getCacheDirectory(context, false);;
        
        File extFilesDir = context.getExternalFilesDir("playlist");
        File intFilesDir = context.getDir("playlist", Context.MODE_PRIVATE);

        {
            // An external directory that exists but can't be listed (list() returns null) is
            // treated as unavailable. The cache directory is dropped along with it, so neither
            // migration below runs.
            if (extFilesDir != null && extFilesDir.list() == null) {
                extFilesDir = null;
                cacheChildDir = null;
            }
        }

        if (cacheChildDir != null) {
        	File cPlaylistDir = new File(cacheChildDir, "playlist");
        	if (cPlaylistDir.exists()) {
        		logger.debug("has cache playlist dir, move it to internal playlist dir");
        		// Each source file is deleted only when copyFile reports success, so a failed copy
        		// keeps the original in place.
        		for (File f : cPlaylistDir.listFiles()) {
        			String srcPath = f.getPath();
        			String destPath = intFilesDir + File.separator + f.getName();
        			if (Util.copyFile(srcPath, destPath, false)) {
        				logger.debug("copy " + f.getPath() + " to " + intFilesDir + File.separator + f.getName() + " success.");
        				f.delete();
        			} else {
        				logger.error("copy " + f.getPath() + " to " + intFilesDir + File.separator + f.getName() + " failed.");
        			}
        		}
        		// The cache folder is removed only once it is empty, that is, after every file in
        		// it was moved.
        		if (cPlaylistDir.list().length == 0) {
        			logger.debug("cache dir is null, delete it.");
        			cPlaylistDir.delete();
        		} else {
        			logger.debug("cache dir not null.");
        		}
        	}
        }        
        
        // External files are moved under the same rule. The external directory is still kept in
        // mExtPlaylistDir, and selectFile uses it only when the private one is missing.
        if (extFilesDir != null && extFilesDir.exists()) {
        	String[] list = extFilesDir.list();
            logger.debug("has ext playlist dir, move it to internal playlist dir, file count : " + list.length);
            if (list.length > 0) {
	        	for(String name : list) {
	        		logger.debug("    " + name);
	        	}
            }

        	if (extFilesDir.isDirectory()) {
        		for (File f : extFilesDir.listFiles()) {
        			String srcPath = f.getPath();
        			String destPath = intFilesDir + File.separator + f.getName();
        			if (Util.copyFile(srcPath, destPath, false)) {
        				logger.debug("copy " + f.getPath() + " to " + intFilesDir + File.separator + f.getName() + " success.");
        				f.delete();
        			} else {
        				logger.error("copy " + f.getPath() + " to " + intFilesDir + File.separator + f.getName() + " failed.");
        			}
        		}
        	}          	
        }

        // The private directory is required; without it the policy can't be constructed.
        if (intFilesDir == null || !intFilesDir.exists()) {
            throw new FileNotFoundException("Cann't create files dir.");
        }
        
        mIntPlaylistDir = intFilesDir;
        mExtPlaylistDir = extFilesDir;
        
        if (!mIntPlaylistDir.exists() && !mIntPlaylistDir.mkdirs() && 
        	!mExtPlaylistDir.exists() && !mExtPlaylistDir.mkdirs()) {
            throw new FileNotFoundException("Cann't create playlist dir.");
        }
    }
    
    /**
     * Playlists serialized in the older format deserialize as NetworkPlaylist instances.
     */
    private boolean isOldPlaylist(Object playlist) {
    	return playlist instanceof NetworkPlaylist;
    }
    
    /**
     * The old file is deleted before newPlaylist.save() is called. If that delete fails, the
     * converted playlist is still returned but save() is not called, so the same file is converted
     * again on the next restore. Any other object is cast straight to IPlaylist.
     */
    private IPlaylist restorePlaylistImpl(Object obj, File file) {
    	IPlaylist newPlaylist = null;			   
		if (isOldPlaylist(obj)) {
			logger.warn("Transform Old Playlist to New : " + file.getName());
			
			newPlaylist = tranformOldPlaylistToNewPlaylist(((NetworkPlaylist)obj));
			boolean success = file.delete();
			if (!success) {
				logger.error("!!!delete old playlist error!!!");
			}
			if (success) {
				newPlaylist.save();
			}
		} else {
			newPlaylist = (IPlaylist) obj;
		}      	
		
		return newPlaylist;
    }
    
    /**
     * Resolves a playlist name to a file, preferring the private directory. Returns null when
     * neither directory exists.
     */
    private File selectFile(String name) {
    	if (mIntPlaylistDir != null && mIntPlaylistDir.exists()) {
    		return new File(mIntPlaylistDir, name);
    	} else if (mExtPlaylistDir != null && mExtPlaylistDir.exists()) {
    		return new File(mExtPlaylistDir, name);
    	} else {
    		logger.error("!!!no playlist dir!!!");
    		return null;
    	}
    }

    @Override
    public void beginTransaction() throws UnsupportedOperationException{
        throw new UnsupportedOperationException();
    }

    /**
     * Removes the file named after the playlist; the result of File.delete is ignored.
     */
    @Override
    public void delete(IPlaylist playlist){
        File file = selectFile(playlist.name());
        file.delete();
    }

    @Override
    public void endTransaction() throws UnsupportedOperationException{
        throw new UnsupportedOperationException();
    }

    /**
     * Callers must check this before using transactions, since beginTransaction, endTransaction
     * and setTransactionSuccessful all throw.
     */
    @Override
    public boolean hasTransactionSupport(){
        return false;
    }


    @Override
    public boolean rename(IPlaylist playlist, String name){
        IPlaylist saveP = (IPlaylist) playlist;
        File file = selectFile(playlist.name());
        if(file.exists()){
            file.delete();
        }
        return this.save(saveP);
    }

    @Override
    public IPlaylist restore(String name) throws UnsupportedOperationException {
        ObjectInputStream objIn = null;
        FileInputStream fis = null;
        IPlaylist p = null;
        
        try {
            File playlistFile = selectFile(name);
            fis = new FileInputStream(playlistFile);
			objIn = new ObjectInputStream(fis);
			Object obj = objIn.readObject();
			p = restorePlaylistImpl(obj, playlistFile);			
			objIn.close();
			fis.close();
		} catch (FileNotFoundException e) {
			HibyMusicSdk.printStackTrace(e);
		} catch (IOException e) {
			HibyMusicSdk.printStackTrace(e);
		} catch (ClassNotFoundException e) {
			HibyMusicSdk.printStackTrace(e);
		}
        return p;
    }

    @Override
    public boolean save(IPlaylist playlist) throws UnsupportedOperationException{
        ObjectOutputStream objOut = null;
        FileOutputStream fos = null;
        RandomAccessFile raf= null;
        IPlaylist targetP =  playlist;
        boolean rslt = false;

        File tarFile = selectFile(targetP.name());
 
        if(tarFile.exists()){
            tarFile.delete();
        }

        try {
        	raf = new RandomAccessFile(tarFile, "rw");
            fos = new FileOutputStream(raf.getFD());
            objOut = new ObjectOutputStream(fos);
            objOut.writeObject(targetP);
            objOut.flush();
            rslt = true;
        } catch (FileNotFoundException e) {
        	HibyMusicSdk.printStackTrace(e);
        } catch (IOException e) {
        	HibyMusicSdk.printStackTrace(e);
        } finally {
            // Both streams are closed even when writing failed. A close error is printed but does
            // not change the returned result.
            try {
                if(objOut != null){
                    objOut.close();
                }
                if(raf != null){
                	raf.close();
                }
            } catch (IOException e) {
            	HibyMusicSdk.printStackTrace(e);
            }
        }
        return rslt;
    }

    @Override
    public void setTransactionSuccessful() throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean saveItem(IPlaylist playlist, AudioItem item) throws UnsupportedOperationException {
        throw new UnsupportedOperationException("saveItem(IPlaylist playlist, AudioItem item)");
    }

    @Override
    public boolean saveItem(IPlaylist playlist, AudioInfo item) throws UnsupportedOperationException {
        throw new UnsupportedOperationException("saveItem(IPlaylist playlist, AudioInfo item)");
    }

    @Override
    public boolean saveAudioItemList(IPlaylist playlist, List<AudioItem> items) throws UnsupportedOperationException {
        throw new UnsupportedOperationException("saveAudioItemList(IPlaylist playlist, List<AudioItem> items)");
    }

    @Override
    public boolean saveAudioInfoList(IPlaylist playlist, List<AudioInfo> items) throws UnsupportedOperationException {
        throw new UnsupportedOperationException("saveAudioInfoList(IPlaylist playlist, List<AudioInfo> items)");
    }
    
    /**
     * Keeps the old playlist's name and converts its items with Util. The remaining CommonPlaylist
     * arguments are passed as null and false.
     */
    private IPlaylist tranformOldPlaylistToNewPlaylist(NetworkPlaylist oldPlaylist) {
    	List<AudioItem> items = Util.transformOldAudioItemListToNew(oldPlaylist.items());
		IPlaylist newPlaylist = new CommonPlaylist(oldPlaylist.name(), items, null, false, false, false);
		return newPlaylist;
    }

	@Override
	public boolean delete(IPlaylist playlist, int position) {
		throw new UnsupportedOperationException("delete(IPlaylist playlist, int position)");
	}

	@Override
	public long timestamp(IPlaylist playlist) {
		return 0;
	}
}
