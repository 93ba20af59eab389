package com.zalvira.music.sdk.net.smb;

import Wb.i0_2;
import Wb.j0_2;
import Wb.p0_2;

import com.zalvira.music.sdk.HibyMusicSdk;

import java.net.MalformedURLException;
import java.net.UnknownHostException;

/**
 * Has the same contract as JcifsNgStream, but it keeps no credentials or context of its own. The
 * file is built from the real SMB path alone.
 */
public class JcifsStream implements SmbUtils.ISmbStream {
    public static final String TYPE = "type_smb_plugin_jcifs";
    private String mHasCredentialFileUrl;
    private p0_2 mSmbRandomAccessFile;

    public JcifsStream(String hasCredentialFileUrl) {
        this.mHasCredentialFileUrl = hasCredentialFileUrl;
    }

    /**
     * The file is assigned only in prepare(), so calling this first throws NullPointerException.
     */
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
     * Returns 0 on success, -2 for a malformed URL, -3 for a NullPointerException, -4 when i0_2 is
     * thrown and -5 when the host cannot be resolved.
     */
    @Override
    public int prepare() {
        try {
            j0_2 file = new j0_2(SmbUtils.getRealSmbPath(mHasCredentialFileUrl));
            mSmbRandomAccessFile = new p0_2(file,"r");
            return 0;
        } catch (MalformedURLException ex) {
            HibyMusicSdk.printStackTrace(ex);
            return -2;
        } catch (NullPointerException ex) {
            HibyMusicSdk.printStackTrace(ex);
            return -3;
        } catch (i0_2 ex) {
            HibyMusicSdk.printStackTrace(ex);
            return -4;
        } catch (UnknownHostException ex) {
            HibyMusicSdk.printStackTrace(ex);
            return -5;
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
