/*
 * Opens a remote SMB file for random-access reading through smbj. prepare parses the URL with
 * SmbjFileUrlProcessor, builds a client, connects to the resolved host and port, authenticates,
 * joins the share, opens the file and wraps it in SmbjRandomAccessInputStream2. read, seek,
 * getFilePointer and length delegate to that wrapper, so they need an earlier prepare that
 * returned 0. Failures are mapped to negative codes: -2 malformed URL, -3 null pointer, -4
 * transport, -5 unknown host, -1 other IO, -6 SMB API error. close tears the client down through
 * release.
 */
package com.zalvira.music.sdk.net.smb;

import com.hierynomus.protocol.transport.TransportException;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.util.LogPlus;
import com.hierynomus.msdtyp.AccessMask;
import com.hierynomus.msfscc.fileinformation.FileStandardInformation;
import com.hierynomus.mssmb2.SMB2CreateDisposition;
import com.hierynomus.mssmb2.SMB2CreateOptions;
import com.hierynomus.mssmb2.SMB2ShareAccess;
import com.hierynomus.mssmb2.SMBApiException;
import com.hierynomus.smbj.SMBClient;
import com.hierynomus.smbj.SmbConfig;
import com.hierynomus.smbj.auth.AuthenticationContext;
import com.hierynomus.smbj.connection.Connection;
import com.hierynomus.smbj.session.Session;
import com.hierynomus.smbj.share.DiskShare;
import com.hierynomus.smbj.share.File;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class SmbjRpcStream implements SmbUtils.ISmbStream {
    public static final String TYPE = "type_smb_plugin_smbj_rpc";
    private SMBClient mSMBClient;
    private Connection mConnection;
    private Session mSession;
    private SmbjRandomAccessInputStream2 mRandomIs;
    private File mFile;
    private String mHasCredentialFileUrl;
    /**
     * Holds FILE_RANDOM_ACCESS and is passed only to the open that produces mFile.
     */
    Set<SMB2CreateOptions> mSmbCreateOption = new HashSet<SMB2CreateOptions>();

    public SmbjRpcStream( String hasCredentialFileUrl ) {
        mHasCredentialFileUrl = hasCredentialFileUrl;
        mSmbCreateOption.add(SMB2CreateOptions.FILE_RANDOM_ACCESS);
    }

    /**
     * Closes the connection, then the session, then the client, each only when present; the
     * connection and session are closed only while connected. Each closed field is nulled. An
     * exception from one close is logged and skips the remaining closes. Every failing path of
     * prepare calls this, and so does close.
     */
    private void release() {
        try {
            if (mConnection != null && mConnection.isConnected()) {
                mConnection.close();
                mConnection = null;
            }

            if (mSession != null && mSession.getConnection().isConnected()) {
                mSession.close();
                mSession = null;
            }


            if ( mSMBClient != null ) {
                mSMBClient.close();
                mSMBClient = null;
            }
        } catch (Exception e) {
            LogPlus.e("err->" + LogPlus.getStackTraceInfo(e));
        }
    }

    @Override
    public void close() throws Exception {


        // mRandomIs is set only by a successful prepare.
        if (mRandomIs != null) {
            // The wrapper's close() has an empty body; release does the teardown.
            mRandomIs.close();
        }
        release();
    }

    @Override
    public long getFilePointer() throws Exception {

        return mRandomIs.getFilePointer();
    }

    @Override
    public long length() throws Exception {
        return mRandomIs.length();
    }

    @Override
    public int prepare() {

        try {
            // Both the request and socket timeouts are 3 * 60 = 180 seconds.
            SmbConfig smbConfig = SmbConfig.builder()
                    .withTimeout(3 * 60, TimeUnit.SECONDS)
                    .withSoTimeout(3 * 60, TimeUnit.SECONDS)
                    .build();
            // With no device, the port comes only from a Port property or from the 445 default,
            // and a host-only URL leaves the share empty.
            SmbjFileUrlProcessor processor = new SmbjFileUrlProcessor(mHasCredentialFileUrl, null);
            LogPlus.e("###mDiskShareName->" + processor.mDiskShareName + ", mFileName->" + processor.mFileName );
            mSMBClient = new SMBClient( smbConfig );

            AuthenticationContext ac = new AuthenticationContext( processor.getUserName()
                    , processor.getPassword().toCharArray()
                    , processor.mDomain );


            try {
                // The host is resolved to IPv4 text first; if DNS fails, the name itself is passed
                // to connect.
                mConnection = mSMBClient.connect( SmbjFileUrlProcessor.getIpFromHostname( processor.mIpAddress ) , processor.getPort() );
            } catch (SMBApiException e) {
                HibyMusicSdk.printStackTrace(e);
                LogPlus.e("###异常 -> " + LogPlus.getStackTraceInfo(e));
            }

            mSession = mConnection.authenticate( ac ) ;


            DiskShare share = (DiskShare)mSession.connectShare( processor.mDiskShareName );

            try {

                // If this open fails, the error is only logged and mFile is not set. The later
                // mFile.getInputStream call then throws NullPointerException, and prepare returns
                // -3.
                mFile = share.openFile(processor.mFileName, EnumSet.of(AccessMask.FILE_READ_DATA), null, SMB2ShareAccess.ALL, SMB2CreateDisposition.FILE_OPEN, mSmbCreateOption);
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            }
            // A second handle with GENERIC_READ, used only to read the end-of-file size for the
            // wrapper.
            com.hierynomus.smbj.share.File file = share.openFile(processor.mFileName, EnumSet.of(AccessMask.GENERIC_READ), null, SMB2ShareAccess.ALL, SMB2CreateDisposition.FILE_OPEN, null);
            FileStandardInformation fileInformation = file.getFileInformation(FileStandardInformation.class);
            mFile.getInputStream();
            mRandomIs = new SmbjRandomAccessInputStream2( fileInformation.getEndOfFile() , mFile );

        } catch (MalformedURLException e) {
            // MalformedURLException and UnknownHostException are IOException subclasses, so they
            // must stay above the IOException catch for this to compile. Runtime exceptions other
            // than NullPointerException and SMBApiException propagate to the caller.
            HibyMusicSdk.printStackTrace(e);
            release();
            return -2;
        } catch (NullPointerException e) {
            HibyMusicSdk.printStackTrace(e);
            release();
            return -3;
        } catch (TransportException e) {
            HibyMusicSdk.printStackTrace(e);
            release();
            return -4;
        } catch (UnknownHostException e) {
            HibyMusicSdk.printStackTrace(e);
            release();
            return -5;
        } catch (IOException e) {
            HibyMusicSdk.printStackTrace(e);
            release();
            return -1;
        } catch (SMBApiException e ) {
            HibyMusicSdk.printStackTrace(e);
            LogPlus.e("###smb err->" + LogPlus.getStackTraceInfo(e));

            release();
            return -6;
        }

        // 0 means mRandomIs was created.
        return 0;
    }

    @Override
    public int read(byte[] buf, int off, int size) throws Exception {


        // If prepare did not return 0, mRandomIs may be null and this throws NullPointerException.
        return mRandomIs.read( buf , off , size );
    }

    @Override
    public void seek(long offset) throws Exception {

        // Sets an absolute offset; nothing is sent to the server until the next read.
        mRandomIs.seek( offset );
    }

}
