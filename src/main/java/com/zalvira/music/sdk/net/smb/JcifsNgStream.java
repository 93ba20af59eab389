/*
 * Reads a remote SMB file with random access through jcifs-ng, behind the ISmbStream interface.
 * The URL given to the constructor carries both the location and the credentials. prepare reads
 * the UserName and Password properties from it, builds or reuses a context, and opens a read-only
 * SmbRandomAccessFile on the path from SmbUtils.getRealSmbPath. Call prepare first and check that
 * it returned 0: close, getFilePointer, length, read and seek all use the file it opens.
 */
package com.zalvira.music.sdk.net.smb;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbRandomAccessFile;

import jcifs.CIFSContext;

import com.zalvira.music.sdk.HibyMusicSdk;

import java.net.MalformedURLException;

public class JcifsNgStream implements SmbUtils.ISmbStream {
    public static final String TYPE = "type_smb_plugin_jcifs_ng";
    private String mHasCredentialFileUrl;
    private String mUserName;
    private String mPassword;
    private CIFSContext mReadCIFSContext;
    private SmbRandomAccessFile mSmbRandomAccessFile;

    public JcifsNgStream(String hasCredentialFileUrl) {
        this.mHasCredentialFileUrl = hasCredentialFileUrl;
    }

    /**
     * Reuses the stored context only when both values match the previous call and a context
     * already exists. A change in either value rebuilds it. Returns null when either property is
     * missing, and the stored credentials and context are then left unchanged.
     */
    private CIFSContext getReadCIFSContext(String smbUrlCred) {
        String userName = JcifsNgTool.getProperty(smbUrlCred, "UserName");
        String password = JcifsNgTool.getProperty(smbUrlCred, "Password");

        if (userName == null || password == null) {
            return null;
        }

        if (mUserName == null || mPassword == null || !mUserName.equals(userName) || !mPassword.equals(password)) {
            mUserName = userName;
            mPassword = password;
            mReadCIFSContext= JcifsNgTool.getReadFileCIFSContext(userName, password);
        }
        else{
            if (mReadCIFSContext == null){
                mReadCIFSContext= JcifsNgTool.getReadFileCIFSContext(userName, password);
            }
        }

        return mReadCIFSContext;
    }

    @Override
    public void close() throws Exception {
        mSmbRandomAccessFile.close();
    }

    @Override
    public long getFilePointer() {
        return mSmbRandomAccessFile.getFilePointer();
    }

    @Override
    public long length() throws Exception {
        return mSmbRandomAccessFile.length();
    }

    /**
     * Returns 0 on success, -2 for a malformed URL, -3 for a NullPointerException and -4 when SmbException
     * is thrown.
     */
    @Override
    public int prepare() {
        try {
            CIFSContext readCIFSContext = getReadCIFSContext(mHasCredentialFileUrl);
            // The file is opened on the path from getRealSmbPath, not on the credential URL
            // itself. The URL is only read here for its properties.
            SmbFile file = new SmbFile(SmbUtils.getRealSmbPath(mHasCredentialFileUrl), readCIFSContext);

            // Mode "r" opens the file read-only. The handle replaces any earlier one without
            // closing it.
            mSmbRandomAccessFile = new SmbRandomAccessFile(file, "r");
            return 0;
        } catch (MalformedURLException ex) {
            HibyMusicSdk.printStackTrace(ex);
            return -2;
        } catch (NullPointerException ex) {
            HibyMusicSdk.printStackTrace(ex);
            return -3;
        } catch (SmbException ex) {
            HibyMusicSdk.printStackTrace(ex);
            return -4;
        }
    }

    @Override
    public int read(byte[] b, int offset, int len) throws Exception {
        return mSmbRandomAccessFile.read(b, offset, len);
    }

    @Override
    public void seek(long position) {
        mSmbRandomAccessFile.seek(position);
    }

}
