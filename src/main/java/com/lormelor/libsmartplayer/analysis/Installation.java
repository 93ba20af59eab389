/*
 * Keeps a random UUID as a per-installation id. It is cached in memory after the first successful
 * read and mirrored between a file in the app's files directory and a hidden file on external
 * storage.
 */
package com.lormelor.libsmartplayer.analysis;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class Installation {
    private static final String INSTALLATION = "INSTALLATION";// user installation
    private static final String EXTERNAL_INSTALLATION = ".HIBY-INSTALLATION";

    private static String sID = null;

    /**
     * When external storage is mounted, an existing external file takes precedence and is copied
     * into the files directory if that copy is missing. When it is missing, the local file is
     * created if needed and then copied out. Any I/O error is rethrown as a RuntimeException. An
     * empty file reads as null, so sID stays null and the next call tries again.
     */
    public synchronized static String id(Context context) {
        if (sID == null) {
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                File external = new File(Environment.getExternalStorageDirectory(), EXTERNAL_INSTALLATION);
                File sdcard = new File(context.getFilesDir(), INSTALLATION);
                try {
                    if(!external.exists()){
                        if(!sdcard.exists()){
                            writeInstallationFile(sdcard,null);
                        }
                        sID = readInstallationFile(sdcard);
                        if(sID !=null) writeInstallationFile(external, sID);
                    }else{
                        sID = readInstallationFile(external);
                        if(!sdcard.exists()&&sID!=null) writeInstallationFile(sdcard, sID);
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                if(sID!=null) return sID;
            } else {
                // Without mounted external storage only the local file is used, and it is created
                // with a fresh UUID on first use.
                File installation = new File(context.getFilesDir(), INSTALLATION);
                try {
                    if (!installation.exists())
                        writeInstallationFile(installation,null);
                    sID = readInstallationFile(installation);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return sID;
    }

    /**
     * Reads the whole file into memory and decodes it with the platform default charset. A
     * zero-length file gives an empty string, which is returned as null so callers treat it as "no
     * id".
     */
    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        String id = new String(bytes);
        if(id == null || id.equals("")) return null;
        return id;
    }

    /**
     * Overwrites the file. A null id means a new random UUID, so a caller can either create an id
     * or copy an existing one.
     */
    private static void writeInstallationFile(File installation,String id)
            throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        if(id == null)id = UUID.randomUUID().toString();
        out.write(id.getBytes());
        out.close();
    }
}
