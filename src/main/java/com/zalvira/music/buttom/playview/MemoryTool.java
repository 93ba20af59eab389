/*
 * Finds storage roots and reports their size. getExternalStorageList returns the existing storage
 * paths other than the primary one, and getInternalStorage returns the primary directory.
 * getAvailableSize and getgetAvailableSize read a volume's size off the main thread and pass a
 * formatted text to an UpdateUI callback.
 */
package com.zalvira.music.buttom.playview;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import com.zalvira.music.R;
import com.zalvira.music.tools.ExternalStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MemoryTool {

    public static List<File> getExternalStorageList(Context mContext) {
        ArrayList<String> strPaths = ExternalStorage.getInstance().getExternalPath(mContext);
        List<File> fileList = new ArrayList<File>();
        String primary_external_storage = Environment.getExternalStorageDirectory().getAbsolutePath();
        for (String strPath : strPaths) {
            File file = new File(strPath);
            // The comparison is an exact string match, so a path written differently from the
            // primary directory, for example with a trailing slash, is kept. Paths that do not
            // exist are skipped.
            if (file.exists() && !primary_external_storage.equals(strPath)) {
                System.out.println("getExternalStorageList : " + strPath);
                fileList.add(file);
            }

        }
        return fileList;
    }

    public static File getInternalStorage() {
        String strPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        System.out.println("getInternalStorage : " + strPath);
        File file = new File(strPath);
        if (file.exists()) {
            return file;
        }
        return null;
    }

    public static void getgetAvailableSize(final Context context, final String path, final UpdateUI mUpdateUI) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                StatFs localStatFs = new StatFs(path);
                long blockSize = localStatFs.getBlockSize();
                long blockCount = localStatFs.getBlockCount();
                long availableBlocks = localStatFs.getAvailableBlocks();
                // Each size is a block count times the block size; for example, 262144 blocks of
                // 4096 bytes give 1073741824 bytes.
                String Total = Formatter.formatFileSize(context, blockCount * blockSize);
                String availableSize = Formatter.formatFileSize(context, availableBlocks * blockSize);
                // replace removes every capital B from the whole formatted text, the resource text
                // included, so a unit such as "GB" ends up as "G".
                return String.format(context.getString(R.string.file_totalSize), Total, availableSize).replace("B", "");
            }

            @Override
            protected void onPostExecute(String result) {
                // Runs on the UI thread, so the callback can update views directly.
                mUpdateUI.updateView(result);
            }
        }.execute();

    }

    public static interface UpdateUI {
        public abstract void updateView(String v);
    }

    public static void getAvailableSize(final Context context, File file, final UpdateUI mUpdateUI) {
        getgetAvailableSize(context, file.getAbsolutePath(), mUpdateUI);

    }

}
