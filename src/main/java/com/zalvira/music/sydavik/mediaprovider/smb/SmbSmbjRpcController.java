/*
 * Connects to SMB servers through the smbj library, checks logins and lists either a server's
 * shares or one folder of a disk share as file entries for a media browser. Login and listing
 * requests are queued on a single worker thread, and each run opens its own client, connection and
 * session from the current device, then closes them before calling back. Every run first closes
 * whatever triples earlier runs left in the shared closeable list. Listing results are regrouped
 * into directory, file and combined lists after each entry, and progress callbacks are limited to
 * one per second. Library exceptions are mapped to SmbMessage codes by inspecting their type and
 * message text.
 */
package com.zalvira.music.sydavik.mediaprovider.smb;

import static com.zalvira.music.sydavik.mediaprovider.smb.SmbManager.SmbMessage.CONNECTION_FAILED;
import static com.zalvira.music.sydavik.mediaprovider.smb.SmbManager.SmbMessage.CONNECT_REFUSED;
import static com.zalvira.music.sydavik.mediaprovider.smb.SmbManager.SmbMessage.ERR_SMBV1_NOT_SUPPORTED;
import static com.zalvira.music.sydavik.mediaprovider.smb.SmbManager.SmbMessage.IS_ANONYMOUS;
import static com.zalvira.music.sydavik.mediaprovider.smb.SmbManager.SmbMessage.NO_PERMISION;
import static com.zalvira.music.sydavik.mediaprovider.smb.SmbManager.SmbMessage.PASSWORD_ERROR;
import static com.zalvira.music.sydavik.mediaprovider.smb.SmbManager.SmbMessage.PASSWORD_ERROR_NO_TOAST;
import static com.zalvira.music.sydavik.mediaprovider.smb.SmbManager.SmbMessage.SHARE_NOT_SUPPORTED;
import static com.zalvira.music.sydavik.mediaprovider.smb.SmbManager.SmbMessage.STATUS_BAD_NETWORK_NAME;
import static com.zalvira.music.sydavik.mediaprovider.smb.SmbManager.SmbMessage.STATUS_NOT_A_DIRECTORY;
import static com.zalvira.music.sydavik.mediaprovider.smb.SmbManager.SmbMessage.STATUS_REQUEST_NOT_ACCEPTED;
import static com.zalvira.music.sydavik.mediaprovider.smb.SmbManager.SmbMessage.TIMEOUT;
import static com.zalvira.music.sydavik.mediaprovider.smb.SmbManager.SmbMessage.UNKNOWN_HOST;
import static com.zalvira.music.sydavik.mediaprovider.smb.SmbManager.SmbMessage.UNKNOW_ERROR;
import static com.hierynomus.msdtyp.AccessMask.FILE_READ_DATA;
import static com.hierynomus.msdtyp.AccessMask.GENERIC_READ;
import static com.hierynomus.mssmb2.SMB2ShareAccess.ALL;

import com.rapid7.client.dcerpc.mssrvs.ServerService;
import com.rapid7.client.dcerpc.mssrvs.dto.NetShareInfo0;
import com.rapid7.client.dcerpc.transport.RPCTransport;
import com.rapid7.client.dcerpc.transport.SMBTransportFactories;

import android.text.TextUtils;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.Util;
import com.zalvira.music.sdk.net.smb.HiBySmbFile;
import com.zalvira.music.sdk.net.smb.SmbDevice;
import com.zalvira.music.sdk.net.smb.SmbSessionFile;
import com.zalvira.music.sdk.net.smb.SmbjFileUrlProcessor;
import com.zalvira.music.sydavik.mediaprovider.smb.SmbManager.FileListCallBack;
import com.zalvira.music.sydavik.mediaprovider.smb.SmbManager.IController;
import com.zalvira.music.sydavik.mediaprovider.smb.SmbManager.LoginCallback;
import com.zalvira.music.sydavik.mediaprovider.smb.SmbManager.SmbMessage;
import com.zalvira.music.sydavik.mediaprovider.smb.exception.ShareNotSupportedException;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.SortUtils;
import com.hierynomus.msfscc.fileinformation.FileIdBothDirectoryInformation;
import com.hierynomus.mssmb2.SMB2CreateDisposition;
import com.hierynomus.mssmb2.SMBApiException;
import com.hierynomus.protocol.transport.TransportException;
import com.hierynomus.smbj.SMBClient;
import com.hierynomus.smbj.SmbConfig;
import com.hierynomus.smbj.connection.Connection;
import com.hierynomus.smbj.session.Session;
import com.hierynomus.smbj.share.Directory;
import com.hierynomus.smbj.share.DiskEntry;
import com.hierynomus.smbj.share.DiskShare;
import com.hierynomus.smbj.share.File;
import com.hierynomus.smbj.share.PrinterShare;
import com.hierynomus.smbj.share.Share;

import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The device stored by login or setDevice supplies the credentials and port for listings and for
 * the URLs built for child entries, so one of those two must be called before loadSmbFileList.
 */
public class SmbSmbjRpcController implements IController {
    private SmbDevice mSmbDevice;
    /**
     * A single worker thread runs login and listing jobs one after another, so a listing queued
     * after a login starts only once that login has finished.
     */
    private ExecutorService mFilePool = Executors.newFixedThreadPool(1);

    private final SmbConfig mSmbConfig;
    {
        // Read, write and socket timeouts are all 180 seconds, so an unreachable server can hold
        // the single worker for up to three minutes.
        mSmbConfig = SmbConfig.builder()
                .withTimeout(180, TimeUnit.SECONDS) // Timeout sets Read and Write Timeout
                .withSoTimeout(180, TimeUnit.SECONDS) // Socket Timeout
                .withMultiProtocolNegotiate(true)
                .withReadBufferSize(1024 * 1024 * 4) //4M
                .withWriteBufferSize(1024 * 1024 * 4) //4M
                .build();
    }

    @Override
    public SmbDevice getCurrentDevice() {
        return mSmbDevice;
    }

    /**
     * Holds session, connection and client triples from earlier runs; releaseAll closes every one
     * of them and empties the list. It is a plain ArrayList, so the test methods, which run on the
     * caller's thread, share it with the worker without locking.
     */
    private List<AutoCloseable[]> autoCloseables = new ArrayList<>();

    /**
     * Runs the login on the calling thread, not the pool, so the callback fires before this method
     * returns.
     */
    public void testLogin(SmbDevice smbDevice, LoginCallback callback) {
        String rootSmbFileUriString = getRootFileUrl(smbDevice);
        loginImpl(rootSmbFileUriString, smbDevice, callback);
    }

    /**
     * Lists synchronously on the caller's thread, using whichever device login or setDevice stored
     * last.
     */
    public void testLoadSmbFileList(String path, String rootName, FileListCallBack callBack) {
        loadSmbFileListImpl(path, rootName, callBack);
    }

    /**
     * Succeeds if the client connects and authenticates; nothing more is checked. The host and
     * port come from the stored device through the URL processor, while the credentials come from
     * the smbDevice argument.
     */
    private void loginImpl(String rootSmbFileUriString, SmbDevice smbDevice, LoginCallback callback) {
        SmbjFileUrlProcessor smbFileUrlProcessor = new SmbjFileUrlProcessor(rootSmbFileUriString, mSmbDevice);
        SmbMessage smbMessage = SmbMessage.UNKNOW_ERROR;
        Exception err = null;
        boolean isSuccess = false;
        // Closes anything left by an earlier login or listing before new connections are opened.
        releaseAll(null);

        SMBClient smbClient = null;
        Connection connection = null;
        Session smbSession = null;
        try {
            smbClient = new SMBClient(mSmbConfig);
            String ip = SmbjFileUrlProcessor.getIpFromHostname(smbFileUrlProcessor.mIpAddress);
            connection = smbClient.connect(ip, smbFileUrlProcessor.getPort());
            smbSession = connection.authenticate(getAuthenticationContext(smbDevice));
            // The triple is recorded even though the finally block closes it straight away, so the
            // next releaseAll closes it a second time and ignores any error that causes.
            autoCloseables.add(new AutoCloseable[]{smbSession, connection, smbClient});
            isSuccess = true;
        } catch (Exception e) {
            err = e;
            LogPlus.e("###err->" + LogPlus.getStackTraceInfo(err));
        } finally {
            // Closes in the order session, connection, client, skipping nulls, so a connect
            // failure closes only the client. One close failing does not stop the others.
            AutoCloseable[] aCloseables = new AutoCloseable[]{smbSession, connection, smbClient};
            for (int i = 0; i < aCloseables.length; i++) {
                AutoCloseable closeable = aCloseables[i];
                try {
                    if (closeable != null) {
                        closeable.close();
                    }
                } catch (Exception e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }

            // The callback runs on the thread that called loginImpl and is reached even when an
            // exception was caught.
            if (isSuccess) {
                smbMessage = SmbMessage.SUCCESS;
                callback.onSuccess();
            } else {
                smbMessage = getErrorMessage(err, smbDevice);
                callback.onFail(smbMessage);
                LogPlus.e("login error, " + smbMessage);
            }
        }
    }

    /**
     * A null password would throw a NullPointerException here, before any network call.
     */
    private com.hierynomus.smbj.auth.AuthenticationContext getAuthenticationContext(SmbDevice smbDevice) {
        return new com.hierynomus.smbj.auth.AuthenticationContext(smbDevice.mUsrAccount, smbDevice.mUsrPassword.toCharArray(), smbDevice.mDomain);
    }

    /**
     * Branch order decides the result: an SMBApiException is matched only on its status text, and
     * the generic message checks are reached only by the other exception types. For example, an
     * SMBApiException containing STATUS_LOGON_FAILURE for an anonymous device gives IS_ANONYMOUS,
     * and for a null device gives PASSWORD_ERROR_NO_TOAST.
     */
    private SmbMessage getErrorMessage(Exception e, SmbDevice device) {
        if (e == null) {
            return UNKNOW_ERROR;
        }
        String errMsg = e.getMessage();
        // An exception without a message maps to UNKNOW_ERROR here, so later type checks such as
        // NullPointerException apply only to exceptions that carry a message.
        if (errMsg == null) {
            return UNKNOW_ERROR.setError(e);
        }
        if (e instanceof TransportException) {
            TransportException transportException = (TransportException) e;
            if (transportException.getMessage().contains("SMBv1 is not supported by SMBJ")) {
                return ERR_SMBV1_NOT_SUPPORTED.setError(e);
            }
        }
        // Matches only this exact message text, which is reported as a password problem without a
        // toast.
        if (e instanceof IllegalArgumentException && "Missing argument".equals(e.getMessage())) {
            return PASSWORD_ERROR_NO_TOAST.setError(e);
        } else if (e instanceof SMBApiException) {
            if (errMsg.contains("STATUS_LOGON_FAILURE")) {                                          //帐号密码错误
                if (device != null && device.isAnonymous()) {                  //匿名登录（使用guest帐号）
                    return IS_ANONYMOUS.setError(e);
                } else {
                    return PASSWORD_ERROR_NO_TOAST.setError(e);
                }
            } else if (errMsg.contains("STATUS_LOGON_TYPE_NOT_GRANTED")) {
                return PASSWORD_ERROR_NO_TOAST.setError(e);
            } else if (errMsg.contains("STATUS_PASSWORD_EXPIRED")) {
                return PASSWORD_ERROR.setError(e);
            } else if (errMsg.contains("STATUS_ACCESS_DENIED")) {                                                        //没有权限
                return NO_PERMISION.setError(e);
            } else if (errMsg.equals("0xC00000BB") || errMsg.contains("the user has not been granted the requested logon type at this computer")) {
                return NO_PERMISION.setError(e);
            } else if (errMsg.contains("STATUS_OBJECT_NAME_NOT_FOUND")) {
                return UNKNOW_ERROR.setError(e);
            } else if (errMsg.contains("STATUS_ACCOUNT_DISABLED")) {
                return NO_PERMISION.setError(e);
            } else if (errMsg.contains("STATUS_REQUEST_NOT_ACCEPTED")) {
                return STATUS_REQUEST_NOT_ACCEPTED.setError(e);
            } else if (errMsg.contains("STATUS_BAD_NETWORK_NAME")) {
                return STATUS_BAD_NETWORK_NAME.setError(e);
            } else if (errMsg.contains("STATUS_NOT_A_DIRECTORY")) {
                return STATUS_NOT_A_DIRECTORY.setError(e);
            } else {
                return UNKNOW_ERROR.setError(e);
            }
        } else if (e instanceof SocketTimeoutException) {
            return TIMEOUT.setError(e);
        } else if (e instanceof ConnectException) {
            return CONNECTION_FAILED.setError(e);
        } else if (e instanceof UnknownHostException) {
            return UNKNOWN_HOST.setError(e);
        } else if (errMsg.contains("Connection refused") || errMsg.contains("Failed to connect")) {
            return CONNECT_REFUSED.setError(e);
        } else if (errMsg.contains("unknown user name or bad password")) {
            // The listing path always passes a null device, so this text there gives the no-toast
            // variant, and login gives PASSWORD_ERROR.
            if (device == null) {
                return PASSWORD_ERROR_NO_TOAST.setError(e);
            } else {
                return PASSWORD_ERROR.setError(e);
            }
        } else if (e instanceof NullPointerException || errMsg.contains("Access is denied")) {
            return PASSWORD_ERROR.setError(e);
        } else if (e instanceof ShareNotSupportedException) {
            return SHARE_NOT_SUPPORTED.setError(e);
        } else {
            return UNKNOW_ERROR.setError(e);
        }
    }

    /**
     * Returns null when SmbSessionFile.open fails. Otherwise it wraps the open session file, and
     * each wrapper method delegates to it.
     */
    @Override
    public HiBySmbFile getSmbFile(String uriSmbFile) {
        LogPlus.e("###hasCredentialFileUrl->" + uriSmbFile);
        // The URL string is expected to carry its own credentials and plugin type, as built by
        // processSmbFileUrl.
        SmbSessionFile smbSessionFile = SmbSessionFile.open(uriSmbFile, "getSmbFile", null);
        if (smbSessionFile == null) {
            return null;
        }
        return new HiBySmbFile() {
            @Override
            public void close() {
                SmbSessionFile.close(smbSessionFile);
            }

            @Override
            public InputStream getInputStream() {
                return smbSessionFile.getInputStream();
            }

            @Override
            public String getName() {
                return smbSessionFile.getName();
            }

            @Override
            public long length() {
                return smbSessionFile.getLength();
            }

            // The wrapper exists only after a successful open, so it reports true without asking
            // the server again.
            @Override
            public boolean exists() {
                return true;
            }
        };
    }

    /**
     * Queues the listing on the single worker, so callbacks arrive on that thread and not on the
     * caller's.
     */
    @Override
    public void loadSmbFileList(String uriSmbFile, String rootName, FileListCallBack callBack) {
        SambaFileThread sambaFileThread = new SambaFileThread(uriSmbFile, rootName, callBack);
        mFilePool.execute(sambaFileThread);
    }

    /**
     * Opens an existing directory for generic read while letting other clients read, write and
     * delete it; FILE_OPEN makes the call fail when the path does not exist.
     */
    private Directory openDirectory(DiskShare diskShare, String filePath) {
        LogPlus.e("###diskShare->" + diskShare.getSmbPath() + " filePath->" + filePath);
        return diskShare.openDirectory(filePath,
                EnumSet.of(GENERIC_READ),
                null,
                ALL,
                SMB2CreateDisposition.FILE_OPEN,
                null);
    }

    /**
     * Same sharing and FILE_OPEN rules as openDirectory, but it asks only for read-data access on
     * a file.
     */
    private File openFile(DiskShare diskShare, String filePath) {

        return diskShare.openFile(filePath,
                                  EnumSet.of(FILE_READ_DATA),
                                  null,
                                  ALL,
                                  SMB2CreateDisposition.FILE_OPEN,
                                  null);
    }

    /**
     * Opens an existing entry whether it is a file or a directory, with generic read access.
     */
    private DiskEntry openDiskEntry(DiskShare diskShare, String filePath) {
        return diskShare.open(filePath,
                EnumSet.of(GENERIC_READ),
                null,
                ALL,
                SMB2CreateDisposition.FILE_OPEN,
                null);
    }

    /**
     * With no share name in the URL it enumerates the server's shares; otherwise it lists one
     * folder of a disk share. Results build up in resultMap through updateList, and the final map
     * or error goes to callBack after all connections are closed.
     */
    private void loadSmbFileListImpl(String uriSmbFile, String rootName, FileListCallBack callBack) {
        HashMap<String, List<SmbFileInfo>> resultMap = new HashMap<>();
        CopyOnWriteArrayList<SmbFileInfo> dirList = new CopyOnWriteArrayList<>();//文件夹集合
        CopyOnWriteArrayList<SmbFileInfo> fileList = new CopyOnWriteArrayList<>();
        CopyOnWriteArrayList<SmbFileInfo> allList = new CopyOnWriteArrayList<>();  //混合集合（文件夹+文件）
        Map<String, SmbFileInfo> cueList = new HashMap<>();  //cue文件的集合（文件名不带扩展名和同名文件的集合）

        SmbMessage smbMessage = UNKNOW_ERROR;
        SmbjFileUrlProcessor smbFileUrlProcessor = new SmbjFileUrlProcessor(uriSmbFile, mSmbDevice);
        boolean isSuccess = false;
        //1 在加载文件列表之前需要先将所有的资源释放
        releaseAll(null);

        String pathSmbFileUrl = uriSmbFile;

        if (uriSmbFile.endsWith("/")) {
            pathSmbFileUrl = uriSmbFile.substring(0, uriSmbFile.length() - 1);
        }
        SMBClient smbClient = null;
        Connection connection = null;
        Session smbSession = null;
        try {
            smbClient = new SMBClient(mSmbConfig);
            String ip = SmbjFileUrlProcessor.getIpFromHostname(smbFileUrlProcessor.mIpAddress);
            connection = smbClient.connect(ip, smbFileUrlProcessor.getPort());
            smbSession = connection.authenticate(getAuthenticationContext(mSmbDevice));
            autoCloseables.add(new AutoCloseable[]{smbSession, connection, smbClient});
            // The URL processor splits the URL into a share name and a path inside the share,
            // which is mFileName.
            if (!TextUtils.isEmpty(smbFileUrlProcessor.mDiskShareName)) {//show file and directory
                //Share,PipeShare,PrinterShare
                LogPlus.e("###mDiskShareName->" + smbFileUrlProcessor.mDiskShareName + ", fileName->" + smbFileUrlProcessor.mFileName);
                Share share = smbSession.connectShare(smbFileUrlProcessor.mDiskShareName);
                // Only disk shares can be listed; printer and other share types throw
                // ShareNotSupportedException, which getErrorMessage turns into
                // SHARE_NOT_SUPPORTED.
                boolean isDiskShare = share instanceof DiskShare;
                if (isDiskShare) {
                    DiskShare diskShare = (DiskShare) share;
                    for (FileIdBothDirectoryInformation f : diskShare.openDirectory(smbFileUrlProcessor.mFileName,
                                                                                    EnumSet.of(GENERIC_READ),
                                                                                    null,
                                                                                    ALL,
                                                                                    SMB2CreateDisposition.FILE_OPEN,
                                                                                    null
                                                                                   ).list()) {
                        // Also drops the "." and ".." entries that a directory listing returns.
                        if (f.getFileName().startsWith(".")) //ignore hidden files
                            continue;
                        String suffixName = Util.getExtension(f.getFileName());
                        String fileUri = processSmbFileUrl(pathSmbFileUrl + "/" + f.getFileName());

                        boolean isDirectory;
                        // A name with an extension and a nonzero size counts as a file without a
                        // server round trip. Names without an extension, or zero-length entries,
                        // are checked with folderExists. For example, "Disc.1" of size 0 is
                        // checked, while "track.flac" of 5000 bytes is not.
                        if (suffixName == null || TextUtils.isEmpty(suffixName) || f.getEndOfFile() == 0) {
                            try {
                                isDirectory = diskShare.folderExists(smbFileUrlProcessor.mFileName + "/" + f.getFileName());
                            } catch (Exception e) {
                                HibyMusicSdk.printStackTrace(e);
                                // If the folder check fails, the entry is shown as a directory
                                // rather than dropped.
                                isDirectory = true;
                            }
                        } else {
                            isDirectory = false;
                        }

                        SmbFileInfo smbFileInfo = null;
                        if (isDirectory) {
                            smbFileInfo = new SmbFileInfo(true, f.getFileName(), fileUri, rootName, -1);
                            updateList(resultMap, dirList, fileList, allList, cueList, smbFileInfo, callBack);
                        } else {
                            LogPlus.e("###file name:" + f.getFileName() + ",fileSize:" + f.getEndOfFile());
                            //检测文件是否是音频文件
                            for (String supportSuffixName : RecorderL.supportTypeArray_File) {
                                // Files whose extension is not in the supported list are skipped
                                // and never reach the result lists.
                                if (suffixName != null && suffixName.equalsIgnoreCase(supportSuffixName)) {
                                    smbFileInfo = new SmbFileInfo(false, f.getFileName(), fileUri, rootName, f.getEndOfFile()).setEmbeddedCueString("");
                                    boolean isCue = suffixName.equalsIgnoreCase("cue");// cue文件特殊处理
                                    // Cue files are keyed by their name without the extension, so
                                    // stripSameCue can hide audio files with the same base name,
                                    // such as "album.flac" next to "album.cue".
                                    if (isCue) {
                                        cueList.put(smbFileInfo.getName().substring(0, smbFileInfo.getName().lastIndexOf(".")), smbFileInfo);
                                    }
                                    updateList(resultMap, dirList, fileList, allList, cueList, smbFileInfo, callBack); //刷新UI
                                    break;
                                }
                            }
                        }
                    }
                } else if (share instanceof PrinterShare) {
                    throw new ShareNotSupportedException("PrinterShare is not supported");
                } else {
                    throw new ShareNotSupportedException("the Share is not supported");
                }
            } else {//list shares
                // Share names come from the server service over an RPC pipe on the authenticated
                // session.
                RPCTransport transport = SMBTransportFactories.SRVSVC.getTransport(smbSession);
                ServerService shareEnumerator = new ServerService(transport);
                for (NetShareInfo0 se : shareEnumerator.getShares0()) {
                    String shareName = se.getNetName();
                    // Names ending in "$" are skipped, for example "IPC$" or "C$".
                    if (shareName.endsWith("$"))//ignore system share
                        continue;
                    String fileUri = processSmbFileUrl(pathSmbFileUrl + "/" + shareName);
                    SmbFileInfo smbFileInfo = new SmbFileInfo(true, shareName, fileUri, rootName, -1);
                    updateList(resultMap, dirList, fileList, allList, cueList, smbFileInfo, callBack);
                }
            }
            // Reached only when the whole listing finished without an exception; an empty folder
            // still succeeds with whatever resultMap holds.
            smbMessage = SmbMessage.SUCCESS;
            isSuccess = true;
        } catch (SMBApiException e) {
            LogPlus.e("###err->" + LogPlus.getStackTraceInfo(e));
            smbMessage = getErrorMessage(e, null);
        } catch (Exception e) {
            smbMessage = getErrorMessage(e, null);
            HibyMusicSdk.printStackTrace(e);
            LogPlus.e("###加载文件列表出错,msg->" + smbMessage);
        } finally {
            //10 回调
            releaseAll(smbClient);
            if (null != callBack) {
                if (isSuccess) {
                    callBack.onSuccess(resultMap);
                } else {
                    callBack.onFail(smbMessage);
                }
            }
        }
    }

    /**
     * Builds child URLs with the stored device's domain, account, password and port, so these
     * values must be set before a listing.
     */
    private String processSmbFileUrl(String fileUri) {
        String domain = mSmbDevice.mDomain;
        String user = mSmbDevice.mUsrAccount;
        String password = mSmbDevice.mUsrPassword;
        String port = mSmbDevice.port;
        return processSmbFileUrl(fileUri, domain, user, password, port);
    }

    /**
     * Tags the URL with the type_smb_plugin_smbj_rpc plugin type, which marks it as belonging to
     * this controller.
     */
    @Override
    public String processSmbFileUrl(String fileUri, String domain, String user, String password, String port) {
        return SmbManager.processSmbFileUrl(fileUri, domain, user, password, "type_smb_plugin_smbj_rpc", port);
    }

    /**
     * Close errors on recorded entries are ignored so that every entry still gets closed. The
     * extra client argument is closed after the list is cleared.
     */
    private void releaseAll(SMBClient smbClient) {
        for (AutoCloseable[] aCloseables : autoCloseables) {
            for (int i = 0; i < aCloseables.length; i++) {
                try {
                    aCloseables[i].close();
                } catch (Exception e) {
                    //ignored
                }
            }
        }
        autoCloseables.clear();
        try {
            if (smbClient != null) smbClient.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Called once per entry and re-sorts the whole accumulated directory and file lists each time,
     * so a folder with n entries costs n sorts. The result map holds the same dirList and allList
     * objects that later calls change.
     */
    private void updateList(Map<String, List<SmbFileInfo>> resultMap, List<SmbFileInfo> dirList, List<SmbFileInfo> fileList, List<SmbFileInfo> allList, Map<String, SmbFileInfo> cueList, SmbFileInfo fileInfo, FileListCallBack callBack) {
        if (fileInfo != null && fileInfo.isDirectory()) {
            dirList.add(fileInfo);
        } else {
            if (fileInfo != null) fileList.add(fileInfo);
        }
        // Because the file list is rebuilt from the cue map on each call, fileList1 can be a new
        // list rather than fileList itself.
        SortUtils.getInstance().sortSmbFile(dirList);
        // With no cue files seen yet this returns fileList itself; after the first cue it returns
        // a fresh list built from the cue map.
        List<SmbFileInfo> fileList1 = stripSameCue(cueList, fileList);
        SortUtils.getInstance().sortSmbFile(fileList1);
        allList.clear();
        allList.addAll(dirList);
        allList.addAll(fileList1);
        // Callers read the three groups through these keys: dir_list, file_list and everything.
        resultMap.put("dir_list", dirList);
        resultMap.put("file_list", fileList1);
        resultMap.put("everything", allList);

        if (null != callBack) {
            // Progress is sent at most once every 1000 ms. lastOnProgressAt starts at 0, so the
            // first entry ever always triggers a progress call. Entries added inside the window
            // are seen only in a later progress call or in the final onSuccess.
            if (System.currentTimeMillis() - lastOnProgressAt >= 1000) {
                lastOnProgressAt = System.currentTimeMillis();
                callBack.onProgress(resultMap);
            }
        }
    }

    /**
     * Merges cue files with the other supported files by base name; the cue map is changed in
     * place.
     */
    private List<SmbFileInfo> stripSameCue(Map<String, SmbFileInfo> cueList, List<SmbFileInfo> fileList) {

        // Until a cue file has been seen, every supported file is kept unchanged.
        if (cueList.isEmpty()) {
            return fileList;
        } else {

            // The first entry stored for a base name wins. A cue stored earlier hides
            // "album.flac", and an audio file stored here stays in the map, so on later calls
            // another file with the same base name, such as "album.mp3", is left out too.
            for (SmbFileInfo fileInfo : fileList) {
                String suffixName = fileInfo.getName().substring(0, fileInfo.getName().lastIndexOf("."));
                if (!cueList.containsKey(suffixName)) {
                    cueList.put(suffixName, fileInfo);
                }
            }
            // Built from HashMap values, so the order is arbitrary until the caller sorts it.
            return new ArrayList<>(cueList.values());
        }

    }

    /**
     * Shared by all listings on this controller, so a new listing that starts within a second of
     * the last progress call waits before its first progress call.
     */
    private long lastOnProgressAt;

    /**
     * Executed through the pool as a Runnable, so run happens on the pool's worker and never
     * starts a thread of its own.
     */
    public class SambaFileThread extends Thread {
        private String uriSmbFile;
        private FileListCallBack callBack;
        private String rootName;

        public SambaFileThread(String uriSmbFile, String rootName, FileListCallBack callBack) {
            this.uriSmbFile = uriSmbFile;
            this.callBack = callBack;
            this.rootName = rootName;
        }

        /**
         * Runs the listing on the worker thread with the values captured when the job was queued.
         */
        @Override
        public void run() {
            loadSmbFileListImpl(uriSmbFile, rootName, callBack);
        }
    }

    /**
     * Like SambaFileThread, it is run by the pool's worker instead of being started as a thread.
     */
    public class SambaLoginThread extends Thread {
        private String uriPath;
        private LoginCallback callBack;
        private SmbDevice smbDevice;

        public SambaLoginThread(String uriPath, SmbDevice smbDevice, LoginCallback callBack) {
            this.uriPath = uriPath;
            this.callBack = callBack;
            this.smbDevice = smbDevice;
        }

        @Override
        public void run() {

            loginImpl(uriPath, smbDevice, callBack);
        }
    }

    /**
     * The root URL is built from the device alone.
     */
    @Override
    public String getRootFileUrl(SmbDevice device) {
        return SmbjFileUrlProcessor.getRootPath(device);
    }

    /**
     * Replaces the stored device, decodes its credentials in place and queues the login on the
     * worker. The callback arrives later on that thread.
     */
    @Override
    public void login(SmbDevice smbDevice, LoginCallback callBack) {
        mSmbDevice = smbDevice;
        try {
            // URL-decoding changes the caller's device object. "%40" becomes "@" and "+" becomes a
            // space, so a password "a+b" is sent as "a b". Decoding runs again on every call, even
            // for values that are already decoded.
            mSmbDevice.mUsrAccount = URLDecoder.decode(mSmbDevice.mUsrAccount, "utf-8");
            mSmbDevice.mUsrPassword = URLDecoder.decode(mSmbDevice.mUsrPassword, "utf-8");
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
        String rootSmbFileUriString = getRootFileUrl(smbDevice);

        // The root URL is built before the job is queued, from the same device just stored.
        SambaLoginThread sambaLoginThread = new SambaLoginThread(rootSmbFileUriString, smbDevice, callBack);
        mFilePool.execute(sambaLoginThread);
    }

    /**
     * Same in-place decoding as login, but nothing is queued. A later login on the same object
     * decodes the credentials a second time, turning "%2540" into "%40" and then "@".
     */
    public void setDevice(SmbDevice mSmbDevice) {
        this.mSmbDevice = mSmbDevice;
        try {
            mSmbDevice.mUsrAccount = URLDecoder.decode(mSmbDevice.mUsrAccount, "utf-8");
            mSmbDevice.mUsrPassword = URLDecoder.decode(mSmbDevice.mUsrPassword, "utf-8");
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }
}
