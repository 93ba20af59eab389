/*
 * Reads a remote SMB file with random access through the older jcifs API, behind ISmbStream.
 * Unlike the jcifs-ng stream, it builds no context from credentials: the SmbFile is made from the
 * path that SmbUtils.getRealSmbPath returns. prepare opens the read-only SmbRandomAccessFile. It
 * must return 0 before the other methods are used, because they all delegate to that file.
 */
package com.zalvira.music.sdk.net.smb;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbRandomAccessFile;

import com.zalvira.music.sdk.HibyMusicSdk;

import java.net.MalformedURLException;
import java.net.UnknownHostException;

public class JcifsStream implements SmbUtils.ISmbStream {
    public static final String TYPE = "type_smb_plugin_jcifs";
    private String mHasCredentialFileUrl;
    private SmbRandomAccessFile mSmbRandomAccessFile;

    public JcifsStream(String hasCredentialFileUrl) {
        this.mHasCredentialFileUrl = hasCredentialFileUrl;
    }

    @Override
    public void close() throws Exception {
        mSmbRandomAccessFile.close();
    }

    @Override
    public long getFilePointer() throws Exception {
        return mSmbRandomAccessFile.getFilePointer();
    }

    @Override
    public long length() throws Exception {
        return mSmbRandomAccessFile.length();
    }

    /**
     * Returns 0 on success, -2 for a malformed URL, -3 for a NullPointerException, -4 when SmbException is
     * thrown and -5 when the host cannot be resolved.
     */
    @Override
    public int prepare() {
        try {
            // Only the path is passed here, with no explicit context or credential properties.
            SmbFile file = new SmbFile(SmbUtils.getRealSmbPath(mHasCredentialFileUrl));
            mSmbRandomAccessFile = new SmbRandomAccessFile(file,"r");
            return 0;
        } catch (MalformedURLException ex) {
            HibyMusicSdk.printStackTrace(ex);
            return -2;
        } catch (NullPointerException ex) {
            HibyMusicSdk.printStackTrace(ex);
            return -3;
        } catch (SmbException ex) {
            HibyMusicSdk.printStackTrace(ex);
            // The check looks only at the wrapped cause, not at the exception itself. Any other
            // cause gives -4.
            return ex.getCause() instanceof UnknownHostException ? -5 : -4;
        }
    }

    @Override
    public int read(byte[] buff, int offset, int len) throws Exception {
        return mSmbRandomAccessFile.read(buff, offset, len);
    }

    @Override
    public void seek(long position) throws Exception {
        mSmbRandomAccessFile.seek(position);
    }
}
