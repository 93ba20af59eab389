/*
 * Wraps a jcifs SmbFile opened from a URI that carries UserName and Password properties: open
 * builds a read context from them, strips the properties from the path and returns the wrapper, or
 * logs the exception and returns null; the static close closes the file and accepts a null
 * wrapper.
 */
package com.zalvira.music.sdk.net.smb;

import jcifs.CIFSContext;
import jcifs.smb.SmbFile;

import com.zalvira.music.sdk.HibyMusicSdk;

public class SmbSessionFileV1 {

    private SmbFile smbFile ;

    private SmbSessionFileV1(){

    }


    public static void close(SmbSessionFileV1 sessionFileV1){
        if (sessionFileV1==null){
            return;
        }
        // Exceptions from closing are logged, not thrown.
        AutoCloseable[] t = new AutoCloseable[]{sessionFileV1.smbFile};
        for (AutoCloseable close :t) {
            if (close!=null){
                try {
                    close.close();
                } catch (Exception e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
        }
    }

    public SmbFile getSmbFile() {
        return smbFile;
    }

    /**
     * Returns null unless both UserName and Password are present; open passes that null straight
     * to the SmbFile constructor.
     */
    private static CIFSContext getReadCIFSContext(final String uri) {
        String propertyUserName = JcifsNgTool.getProperty( uri, "UserName");
        String propertyPassword = JcifsNgTool.getProperty( uri, "Password");

        if (propertyUserName != null && propertyPassword != null) {
            return JcifsNgTool.getReadFileCIFSContext(propertyUserName, propertyPassword);
        }
        return null;
    }


    public static SmbSessionFileV1 open(String filePath, String mode) {
        CIFSContext smbContext = getReadCIFSContext(filePath);
        try {
            SmbFile smbFile = new SmbFile(SmbUtils.getRealSmbPath(filePath), smbContext);
            SmbSessionFileV1 smbSessionFileV1 = new SmbSessionFileV1();
            smbSessionFileV1.smbFile = smbFile;
            return smbSessionFileV1;
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return null;
    }
}
