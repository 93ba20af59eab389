/*
 * Opens a remote SMB file as an InputStream with its length and name. The plugin type in the URL
 * picks the path: TYPE_SMB_PLUGIN_JCIFS goes to the older jcifs path (openV1), anything else to
 * SMBJ (openV2). Each successful open registers its array of resources in a static list.
 * close(SmbSessionFile) closes that array and removes it, while releaseAllConnections closes every
 * registered array after certain SMBJ failures. download uses open to copy a file into a local
 * directory, resuming from an existing partial file.
 */
package com.zalvira.music.sdk.net.smb;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.util.LogPlus;
import com.zalvira.music.sydavik.utils.Util;
import com.hierynomus.msdtyp.AccessMask;
import com.hierynomus.msfscc.fileinformation.FileStandardInformation;
import com.hierynomus.mssmb2.SMB2CreateDisposition;
import com.hierynomus.mssmb2.SMB2CreateOptions;
import com.hierynomus.mssmb2.SMB2ShareAccess;
import com.hierynomus.mssmb2.SMBApiException;
import com.hierynomus.protocol.transport.TransportException;
import com.hierynomus.smbj.SMBClient;
import com.hierynomus.smbj.SmbConfig;
import com.hierynomus.smbj.auth.AuthenticationContext;
import com.hierynomus.smbj.common.SMBRuntimeException;
import com.hierynomus.smbj.connection.Connection;
import com.hierynomus.smbj.session.Session;
import com.hierynomus.smbj.share.DiskShare;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * 这里是通过SMBJ库来实现SMB服务器文件读取
 */

public class SmbSessionFile {
    /**
     * Holds the closeables of every successfully opened file, so releaseAllConnections can tear
     * them all down. Entries leave when close(file) removes them or when that method clears the
     * list. Access is guarded by locking on the list itself.
     */
    private static final List<AutoCloseable[]> autoCloseablesList = new ArrayList<>();
    private String sourceUri;
    private String name;
    private InputStream inputStream;
    private long length;
    /**
     * This same array instance is the entry registered in autoCloseablesList, and removal matches
     * it by identity. Replacing it after open would leave the old entry in the list.
     */
    private AutoCloseable[] closeables;
    /**
     * Set only by openV2, so it stays null for files opened through openV1. The same holds for
     * session.
     */
    private Object file;
    private Object session;
    /**
     * Becomes true in close(SmbSessionFile) and is never reset.
     */
    private boolean isClosed;
    /**
     * open only compares against TYPE_SMB_PLUGIN_JCIFS. Any other value, including the other two
     * constants, is routed to openV2.
     */
    public static final String TYPE_SMB_PLUGIN_JCIFS = "type_smb_plugin_jcifs";
    public static final String TYPE_SMB_PLUGIN_SMBJ_RPC = "type_smb_plugin_smbj_rpc";
    public static final String TYPE_SMB_PLUGIN_JCIFS_NG = "type_smb_plugin_jcifs_ng";

    // 标准SmbConfig.Builder用法
    public static final SmbConfig smbConfig = SmbConfig.builder()
            // 配置超时
            .withTimeout(180, TimeUnit.SECONDS)        // 全局操作超时：3分钟
            .withSoTimeout(120, TimeUnit.SECONDS)      // Socket超时：2分钟
            .withReadTimeout(60, TimeUnit.SECONDS)     // 读取超时：1分钟
            .withMultiProtocolNegotiate(true)          // 支持协议协商
            .build();

    /**
     * Instances are built only by openV1 and openV2, which fill every field that the getters
     * return.
     */
    private SmbSessionFile() {
    }

    /**
     * Through openV2 the from argument always arrives as an empty string, and the URL is the
     * processor's mFileUrl.
     */
    public interface OnReadProgressListener {
        void onRead(long totalNumBytesRead, String url, String from);
    }

    /**
     * A null from a failed open is skipped, so only successful opens are added to the list.
     */
    private static void addAutoCloseable(SmbSessionFile file) {
        if (file == null) {
            return;
        }

        synchronized (autoCloseablesList) {
            autoCloseablesList.add(file.closeables);
        }
    }

    public static void close(SmbSessionFile file) {
        if (file == null) {
            return;
        }

        // Each entry is closed on its own, and any exception is logged, so one failure does not
        // stop the rest. A Connection is force-closed only while connected. A Session is closed
        // only while its connection is up. Other entries, including SMBClient, are closed
        // directly.
        for (AutoCloseable closeable : file.closeables) {
            if (closeable == null) {
                continue;
            }

            try {
                if (closeable instanceof Connection) {
                    Connection connection = (Connection) closeable;
                    if (connection.isConnected()) {
                        connection.close(true);
                    }
                } else if (closeable instanceof Session) {
                    Session session = (Session) closeable;
                    if (session.getConnection() != null && session.getConnection().isConnected()) {
                        session.close();
                    }
                } else if (closeable instanceof SMBClient) {
                    SMBClient smbClient = (SMBClient) closeable;
                    smbClient.close();
                } else {
                    closeable.close();
                }
            } catch (Exception ex) {
                HibyMusicSdk.printStackTrace(ex);
            }
        }

        // List.remove uses equals, which for arrays is identity, so only this exact array is
        // removed.
        synchronized (autoCloseablesList) {
            autoCloseablesList.remove(file.closeables);
        }

        file.isClosed = true;
    }

    public interface OnDownloadCallback {
        void onProgress(long downloadSize, long totalSize, String sourceUri);

        void onCompleted(String sourceUri, String fileName);

        void onFailed(Throwable tx);
    }

    /**
     * Returns the file name on success, or when a local file of the same size already exists.
     * Otherwise it returns null after reporting through the callback. The local path is saveDir
     * joined to the name with no separator added, so saveDir must end with one.
     */
    public static String download(String sourceUri, String saveDir, OnDownloadCallback callback) {
        SmbSessionFile file = open(sourceUri, "download", null);
        if (file == null) {
            if (callback != null) {
                // An open that fails, including one with missing credentials, is reported as an
                // IOException with an empty message.
                callback.onFailed(new IOException(""));
            }
            return null;
        }

        try {
            long cbt = 0;
            long localSize = 0;
            File localFile = new File(saveDir + file.name);
            if (localFile.exists()) {
                // Equal sizes count as already downloaded. No callback fires, but the finally
                // block still closes the remote file.
                if (localFile.length() == file.length) {
                    return file.name;
                } else {
                    // A local file of any other size is treated as partial, and its length becomes
                    // the resume offset. Example: remote 10,000 bytes and local 4,000 set cbt and
                    // localSize to 4,000, so 6,000 bytes must be free.
                    cbt = localFile.length();
                    localSize = cbt;
                }
            }

            if (Util.getAvailableSize() < file.length - localSize) {
                if (callback != null) {
                    callback.onFailed(new IOException("insufficient disk space!"));
                }
                return null;
            }

            InputStream inputStream = file.getInputStream();
            // Skips the remote bytes already held locally, so the appended data continues where
            // the partial file ends.
            inputStream.skip(cbt);
            byte[] buffer = new byte[64000];
            int count = 0;
            // The second argument true opens the file in append mode; without it, the partial data
            // would be overwritten.
            FileOutputStream out = new FileOutputStream(localFile, true);
            try {
            while ((count = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                if (callback != null) {
                    // The offset passed is the count before this chunk is added. Example: a resume
                    // from 4,000 with a 64,000-byte first read reports 4,000, then 68,000 on the
                    // next pass.
                    callback.onProgress(cbt, file.getLength(), sourceUri);
                }

                cbt += count;
            }

            } finally {
                out.close();
            }
            if (callback != null) {
                callback.onCompleted(sourceUri, file.name);
            }
            return file.name;
        } catch (Exception ex) {
            HibyMusicSdk.printStackTrace(ex);

            if (callback != null) {
                callback.onFailed(ex);
            }
        } finally {
            // Runs on every path once open has succeeded, including the early return for a
            // complete file. This releases and deregisters the SMB resources.
            close(file);
        }

        return null;
    }

    /**
     * Forwards each read's running total to the listener. Whenever that total has reached the
     * end-of-file size read at open time, it also logs the chunk size, total, length, name,
     * session id and the caller's from tag.
     */
    static void logReadProgress(OnReadProgressListener onReadProgressListener, SmbjFileUrlProcessor processor, FileStandardInformation information, Session session, SmbSessionFile file, String from, long numBytesRead, long totalNumBytesRead) {

        if (onReadProgressListener != null) {
            onReadProgressListener.onRead(totalNumBytesRead, processor.mFileUrl, "");
        }

        boolean isEqual = totalNumBytesRead >= information.getEndOfFile();
        if (isEqual) {
            long sessionId = session.getSessionId();
            LogPlus.e("###numBytes->" + numBytesRead + ",totalBytes->" + totalNumBytesRead + ",fileLength->" + information.getEndOfFile() + ",name->" + file.name + ",sessionId->" + sessionId + ",from->" + from);
        }
    }

    public static SmbSessionFile open(String sourceUri, String from, OnReadProgressListener onReadProgressListener) {
        SmbjFileUrlProcessor processor = new SmbjFileUrlProcessor(sourceUri, null);
        // Both paths require credentials. A URL without a user name or password returns null
        // before any connection is tried.
        if (processor.getUserName() == null ||
                processor.getPassword() == null) {
            return null;
        }

        if (TYPE_SMB_PLUGIN_JCIFS.equals(processor.pluginType)) {
            SmbSessionFile file = openV1(sourceUri);
            addAutoCloseable(file);
            return file;
        } else {
            SmbSessionFile file = openV2(processor, from, onReadProgressListener);
            addAutoCloseable(file);
            return file;
        }
    }

    /**
     * 用jcifs库打开SMB分享文件读取
     */
    private static SmbSessionFile openV1(String sourceUri) {
        // The SmbFile is wrapped in a 64,000-byte buffered stream. The buffer and the SmbFile
        // become the closeables. On IOException the V1 file is closed through SmbSessionFileV1.
        SmbSessionFileV1 fileV1 = SmbSessionFileV1.open(sourceUri, "smb proxy");
        if (fileV1 == null) {
            return null;
        }

        try {
            BufferedInputStream bufferedInputStream = new BufferedInputStream(fileV1.getSmbFile().getInputStream(), 64000);
            SmbSessionFile smbjFile = new SmbSessionFile();
            smbjFile.inputStream = bufferedInputStream;
            smbjFile.length = fileV1.getSmbFile().length();
            smbjFile.name = fileV1.getSmbFile().getName();
            smbjFile.sourceUri = sourceUri;
            smbjFile.closeables = new AutoCloseable[]{bufferedInputStream, fileV1.getSmbFile()};
            return smbjFile;
        } catch (IOException ex) {
            HibyMusicSdk.printStackTrace(ex);
            SmbSessionFileV1.close(fileV1);
        }

        return null;
    }

    private static SmbSessionFile openV2(SmbjFileUrlProcessor processor, String from, OnReadProgressListener onReadProgressListener) {

        // Slots hold the connection (0), the session (1) and the client (2) as each is created. If
        // a later step fails, the final close(opened) releases only what exists, because empty
        // slots stay null and are skipped.
        AutoCloseable[] opened = new AutoCloseable[3];
        try {
            //设置连接认证
            AuthenticationContext ac = new AuthenticationContext(
                    processor.getUserName(),
                    processor.getPassword().toCharArray(),
                    processor.mDomain
            );

            SMBClient client = new SMBClient(smbConfig);
            opened[2] = client;

            // The host from the URL goes through getIpFromHostname before connecting, on the port
            // the processor reports.
            Connection connection = client.connect(
                    SmbjFileUrlProcessor.getIpFromHostname(processor.mIpAddress),
                    processor.getPort()
            );
            opened[0] = connection;

            //创建session 会话
            Session session = connection.authenticate(ac);
            opened[1] = session;
            //获取文件对象 mDiskShareName,mFileName
            DiskShare smbFileShare = (DiskShare) session.connectShare(processor.mDiskShareName);
            String targetFilePath = processor.mFileName;
            boolean exist = smbFileShare.fileExists(targetFilePath);
            if (!exist) {
                // A missing file releases the three resources here and returns null. Nothing was
                // registered yet, so no list entry needs removing.
                close(new AutoCloseable[]{connection, session, client});
                return null;
            }

            Set<SMB2CreateOptions> createOptions = new HashSet<>();
            createOptions.add(SMB2CreateOptions.FILE_RANDOM_ACCESS);
            // Opened for reading data only, with FILE_OPEN and full sharing. The file must already
            // exist, and other clients may keep accessing it.
            com.hierynomus.smbj.share.File file = smbFileShare.openFile(
                    targetFilePath,
                    EnumSet.of(AccessMask.FILE_READ_DATA),
                    null,
                    SMB2ShareAccess.ALL,
                    SMB2CreateDisposition.FILE_OPEN,
                    createOptions
            );

            // The end-of-file size from this call becomes the reported length. It is also the
            // threshold that logReadProgress compares against.
            FileStandardInformation information = file.getFileInformation(FileStandardInformation.class);
            SmbSessionFile smbjFile = new SmbSessionFile();
            // The lambda captures smbjFile before its name is set. The name is filled in before
            // this method returns, so later reads can log it.
            smbjFile.inputStream = file.getInputStream((numBytes, totalBytes) -> logReadProgress(
                    onReadProgressListener, processor, information, session, smbjFile, from, numBytes, totalBytes));

            // getInputStream returns the stream assigned just above, so the stream is closed
            // first. The connection comes before the session, so close(SmbSessionFile) skips the
            // session if force-closing the connection left it disconnected.
            smbjFile.closeables = new AutoCloseable[]{smbjFile.getInputStream(), connection, session, client};
            smbjFile.length = information.getEndOfFile();
            // Keeps the part after the last slash. Example: "music/a.flac" gives "a.flac". A path
            // with no slash gives lastIndexOf -1 and keeps the whole path.
            smbjFile.name = targetFilePath.substring(targetFilePath.lastIndexOf("/") + 1);
            smbjFile.sourceUri = processor.mFileUrl;
            smbjFile.session = session;
            smbjFile.file = file;
            return smbjFile;
        } catch (SMBRuntimeException ex) {
            // A transport-level cause, or an API error whose message contains
            // STATUS_REQUEST_NOT_ACCEPTED, releases every registered file's resources, not only
            // this attempt's.
            LogPlus.e("###err -> " + LogPlus.getStackTraceInfo(ex));
            // 检查SMB错误类型
            if (ex.getCause() instanceof TransportException) {
                // 传输异常，需要释放所有连接
                releaseAllConnections();
            }
            if (ex instanceof SMBApiException) {
                // 检查具体的SMB错误
                String errorMessage = ex.getMessage();
                if (errorMessage != null && errorMessage.contains("STATUS_REQUEST_NOT_ACCEPTED")) {
                    // 请求未被服务器接受，需要释放所有连接
                    releaseAllConnections();
                }
            }
        } catch (Exception ex) {
            LogPlus.e("###err -> " + LogPlus.getStackTraceInfo(ex));
        }

        // Reached after any caught exception. It closes whatever was opened so far and ignores
        // errors from closing.
        close(opened);
        return null;
    }

    /**
     * Closes every registered array, then empties the list.
     */
    public static void releaseAllConnections() {
        // SMBClient has no case of its own here and is closed by the generic branch. Connections
        // and sessions follow the same connected checks as close(SmbSessionFile).
        synchronized (autoCloseablesList) {
            for (AutoCloseable[] closeables : autoCloseablesList) {
                for (AutoCloseable closeable : closeables) {
                    if (closeable == null) {
                        continue;
                    }

                    try {
                        if (closeable instanceof Connection) {
                            Connection connection = (Connection) closeable;
                            if (connection.isConnected()) {
                                connection.close(true);
                            }
                        } else if (closeable instanceof Session) {
                            Session session = (Session) closeable;
                            if (session.getConnection() != null && session.getConnection().isConnected()) {
                                session.close();
                            }
                        } else {
                            closeable.close();
                        }
                    } catch (Exception ex) {
                        HibyMusicSdk.printStackTrace(ex);
                    }
                }
            }

            // The clear happens under the same lock, so a later close(SmbSessionFile) on one of
            // these files finds nothing to remove.
            autoCloseablesList.clear();
        }
    }

    public AutoCloseable[] getCloseables() {
        return closeables;
    }

    public Object getFile() {
        return file;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public long getLength() {
        return length;
    }

    public String getName() {
        return name;
    }

    public Object getSession() {
        return session;
    }

    public String getSourceUri() {
        return sourceUri;
    }

    public boolean isClosed() {
        return isClosed;
    }

    /**
     * Closes each non-null entry and discards any exception silently. It does no connection-state
     * checks and leaves autoCloseablesList untouched.
     */
    public static void close(AutoCloseable[] closeables) {
        for (AutoCloseable closeable : closeables) {
            if (closeable == null) {
                continue;
            }

            try {
                closeable.close();
            } catch (Exception ex) {
            }
        }
    }
}
