/*
 * Keeps a lazily loaded, cached tree of folders with audio counts, read from a JSON file in the
 * app's files directory, and edits that tree in memory when a folder is removed. A single shared
 * instance comes from getInstances. Deleting a path first prunes the matching child folder from
 * the tree and records its count in a shared field. It then walks the tree once per ancestor of
 * that path, up to "/", subtracting that count from the matching folder's
 * audioCountIncludingChildren. Edits stay in memory, and reFreshFilterRootFolder discards them by
 * reloading from the file.
 */
package com.zalvira.music.sydavik.mediaprovider.local;

import android.util.Log;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.InitUtil;
import com.zalvira.music.sydavik.plugin.localesource.Folder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterRootFolderResult {
    /**
     * Volatile so the double-checked locking in getInstances publishes a fully constructed
     * instance to other threads.
     */
    private static volatile FilterRootFolderResult result;
    /**
     * Cached root of the tree; null until loaded, and left null when the file is missing or
     * unparsable, so the next access retries the load.
     */
    private Folder mFolder;
    /**
     * Written by startDeleteFileFromCatch when it removes a folder and read by deleteFilteFolder
     * right after, so it only holds a meaningful value during one delete.
     */
    private int mDeleteCountInCatch;

    private String tag = "FilterRootFolderResult";

    private FilterRootFolderResult() {

    }

    /**
     * Recurses depth-first, applying the count change to every folder in the list; a null or empty
     * list gives null.
     */
    private List<Folder> ChangeMusicFromCatch(List<Folder> mFolder, String path, int decreatCount) {
        if (mFolder == null) {
            return null;
        }
        List<Folder> mFolders = new ArrayList<>();
        for (Folder folder : mFolder) {
             folder = startToChangeMusicCount(folder, path, decreatCount);
            mFolders.add(folder);
        }
        if (mFolders.size() == 0) {
            return null;
        }
        return mFolders;
    }

    /**
     * Replaces the folder's children with a pruned copy; the folder itself is never compared with
     * path, so the root cannot be removed.
     */
    private Folder deleteFileFromCatch(Folder mFolder, String path) {
            mFolder.folder = startDeleteFileFromCatch(mFolder.getFolder(),path);
        return mFolder;
    }

    public static FilterRootFolderResult getInstances() {
        if (result == null) {
            synchronized (FilterRootFolderResult.class) {
                if (result == null) {
                    result = new FilterRootFolderResult();
                }
            }
        }
        return result;
    }

    /**
     * Each array element must be a JSON object, otherwise the cast throws.
     */
    private List<Folder> parseFolderArray(JSONArray array) throws JSONException {
        List<Folder> mFolder = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = (JSONObject) array.get(i);
            Folder folder = stringToFolder(object);
            if (object != null) {
                mFolder.add(folder);
            }
        }
        return mFolder;
    }

    /**
     * Reads the whole file in 1024-char chunks with the platform default charset; any exception is
     * logged and yields null, and the reader is closed in the finally block.
     */
    private StringBuilder readData(File file) {
        InputStreamReader mInputStreamReader = null;
        try {
            mInputStreamReader = new InputStreamReader(new FileInputStream(file));
            char[] tempChars = new char[1024];

            StringBuilder stringBuilder = new StringBuilder();
            int len;

            while ((len = mInputStreamReader.read(tempChars)) != -1) {
                stringBuilder.append(tempChars, 0, len);
            }

            return stringBuilder;
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        } finally {
            if (mInputStreamReader != null) {
                try {
                    mInputStreamReader.close();
                } catch (IOException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
        }
        return null;
    }

    /**
     * Builds a new list without the child whose path equals path, recursing into the others. The
     * count recorded for the removed child is audioCount if it has no children list, else
     * audioCount plus audioCountIncludingChildren. Returns null only when the input list was
     * empty; a list whose only child was removed comes back empty, not null.
     */
    private List<Folder> startDeleteFileFromCatch(List<Folder> mFolder, String path) {
        if (mFolder == null) {
            return null;
        }
        List<Folder> mFolders = new ArrayList<>();
        for (Folder folder : mFolder) {
            if (!path.equals(folder.path)) {
                folder = deleteFileFromCatch(folder, path);
                mFolders.add(folder);
            } else {
                if (folder.getFolder()==null){
                    mDeleteCountInCatch=folder.audioCount;
                }else{
                    mDeleteCountInCatch=folder.audioCountIncludingChildren+folder.audioCount;
                }
            }
        }
        if (mFolder.size() == 0) {
            return null;
        }
        return mFolders;
    }

    /**
     * Children are processed before the path check, and only audioCountIncludingChildren is
     * reduced, never audioCount.
     */
    private Folder startToChangeMusicCount(Folder folder, String path, int decreatCount) {
        folder.folder = ChangeMusicFromCatch(folder.getFolder(), path, decreatCount);
        if (path.equals(folder.path)) {
            folder.audioCountIncludingChildren -= decreatCount;
        }
        return folder;

    }

    /**
     * Keys that are absent or JSON null keep the Folder's defaults; nested folder arrays are
     * parsed recursively.
     */
    private Folder stringToFolder(JSONObject object) throws JSONException {
        Folder folder = new Folder();
        if (!object.isNull("audioCount")) {
            folder.audioCount = object.getInt("audioCount");
        }
        if (!object.isNull("audioCountIncludingChildren")) {
            folder.audioCountIncludingChildren = object.getInt("audioCountIncludingChildren");
        }
        if (!object.isNull("path")) {
            folder.path = object.getString("path");
        }
        if (!object.isNull("folder")) {
            folder.folder = parseFolderArray(object.getJSONArray("folder"));
        }
        return folder;
    }

    /**
     * Each path triggers a full traversal, so the cost is ancestors times folders; every call
     * mutates the same tree in place.
     */
    private void toChangeMmusicCount(Folder folder, ArrayList<String> vaulable_path, int decreateCount) {
        for (String path : vaulable_path) {
            mFolder = startToChangeMusicCount(folder, path, decreateCount);
        }
    }

    public void deleteFilteFolder(String path) {
        if (mFolder == null) {
            mFolder = getFilterRootFolder();
        }
        if (mFolder == null) {
            Log.e("FileterRootFolderResult", "Get filter root folder is null");
            return;
        }
        // Reset before pruning so that a path matching no folder subtracts zero from its
        // ancestors.
        mDeleteCountInCatch = 0;
        mFolder = deleteFileFromCatch(mFolder, path);
        ArrayList<String> vaulable_path = getNeedtoChangeMusicCountPath(path);
        toChangeMmusicCount(mFolder, vaulable_path, mDeleteCountInCatch);
    }

    public Folder getFilterRootFolder() {
        if (mFolder == null) {
            File file = new File(InitUtil.getApplicationContext().getFilesDir().getAbsolutePath(), "filestructure.txt");
            if (!file.exists()) {
                return null;
            }
            StringBuilder builder = readData(file);
            if (builder == null) {
                return null;
            }
            try {
                // A parse error is logged and leaves mFolder null.
                JSONObject mObject = new JSONObject(builder.toString());
                mFolder = stringToFolder(mObject);
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }

        }
        return mFolder;
    }

    /**
     * Lists the ancestor directories of path from nearest to root, ending with "/". For "/a/b/c"
     * it returns "/a/b", "/a", "/": the loop stops on reaching "/" because it has no parent, and
     * "/" is then appended. path needs a parent directory, because parent is dereferenced with no
     * null check.
     */
    public ArrayList<String> getNeedtoChangeMusicCountPath(String path) {
        ArrayList<String> mStrings = new ArrayList<>();
        File file = new File(path);
        File parent = file.getParentFile();
        while (parent.getParentFile() != null) {
            mStrings.add(parent.getPath());
            parent = parent.getParentFile();
        }
        mStrings.add("/");
        return mStrings;
    }

    public void reFreshFilterRootFolder() {
        // Cleared first because getFilterRootFolder only reads the file while the cache is null.
        mFolder = null;
        mFolder = getFilterRootFolder();
    }


}
