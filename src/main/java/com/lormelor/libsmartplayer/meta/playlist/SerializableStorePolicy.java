/*
 * Persists playlists as Java-serialized objects, one file per playlist named after the playlist,
 * in the app's external "playlist" files directory. The constructor must succeed first. It moves
 * any files left in an older cache-based playlist folder into that directory and makes sure the
 * directory exists. save, restore and delete then resolve playlist names against it. Each save
 * replaces the whole file, so per-item saves and transactions are rejected.
 */
package com.lormelor.libsmartplayer.meta.playlist;

import android.content.Context;

import com.lormelor.libsmartplayer.meta.AudioItem;
import com.zalvira.music.sydavik.utils.Util;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;

public class SerializableStorePolicy implements IStorePolicy {

    /**
     * Directory holding every playlist file; set once in the constructor.
     */
    private File mPlaylistDir;

    public SerializableStorePolicy(Context ctx) throws FileNotFoundException{
        File cacheDir = StorageUtils.getCacheDirectory(ctx, false);
        File dataDir = ctx.getExternalFilesDir("playlist");

        // Migrate playlists from the old cache location.
        if(cacheDir != null){
            File dir = new File(cacheDir, "playlist");
            if(dir.exists()){
                // An old file is deleted only after its copy succeeded, so a failed copy leaves it
                // in place for a later run.
                for(File f : dir.listFiles()){
                    // move file.
                    if(Util.copyFile(f.getPath(), dataDir + File.separator + f.getName(), false)){
                        f.delete();
                    }
                }

                // The old folder is removed only once every file has been moved out of it.
                if(dir.list().length == 0){
                    dir.delete();
                }
         }
        }

        if(dataDir == null){
            throw new FileNotFoundException("Cann't create files dir.");
        }

        mPlaylistDir = dataDir;
        // An existing directory is accepted as is; otherwise creation must succeed or the store
        // cannot be built.
        if(!mPlaylistDir.exists() && !mPlaylistDir.mkdirs()){
            throw new FileNotFoundException("Cann't create playlist dir.");
        }
    }

    @Override
    public boolean hasTransactionSupport() {
        return false;
    }

    @Override
    public void beginTransaction() throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setTransactionSuccessful() throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void endTransaction() throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

    /**
     * Single items cannot be stored alone; the whole playlist is rewritten through save.
     */
    @Override
    public boolean saveItem(IPlaylist pl, AudioItem item)
            throws UnsupportedOperationException {
        throw new UnsupportedOperationException("");
    }

    @Override
    public boolean save(IPlaylist pl) throws UnsupportedOperationException {

        boolean success = true;

        // The old file is removed first because opening in "rw" mode does not truncate, and a
        // shorter new object would leave stale trailing bytes.
        File playlistFile = new File(mPlaylistDir, pl.name());
        if (playlistFile.exists()){
            playlistFile.delete();
        }

        RandomAccessFile raf = null;
        ObjectOutputStream out = null;

        try {
            raf = new RandomAccessFile(playlistFile, "rw");
            FileOutputStream fileOut = new FileOutputStream(raf.getFD());

            out = new ObjectOutputStream(fileOut);
            // Serializes the whole object graph, so a non-serializable field makes writeObject
            // throw and save return false.
            out.writeObject(pl);

            out.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            success = false;
        } catch (IOException e) {
            e.printStackTrace();
            success = false;
        } finally {
            try {
                if(out != null){
                    out.close();
                }

                if(raf!=null){
                    raf.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return success;
    }

    /**
     * Returns null when the file is missing or unreadable, or names a class that cannot be loaded;
     * failures are only logged.
     */
    @Override
    public IPlaylist restore(String name) throws UnsupportedOperationException {
        File playlistFile = new File(mPlaylistDir, name);
        IPlaylist playlist = null;

        try {
            FileInputStream fileIn = new FileInputStream(playlistFile);
            ObjectInputStream in = new ObjectInputStream(fileIn);
            playlist = (IPlaylist) in.readObject();
            in.close();
            fileIn.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return playlist;
    }

    @Override
    public void delete(IPlaylist pl) {
        new File(mPlaylistDir, pl.name()).delete();
    }

}
