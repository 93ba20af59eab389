package com.zalvira.music.sdk.net.smb;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.net.smb.impl.DefaultSmbImpl;
import com.zalvira.music.sdk.net.smb.impl.JcifsNgImpl;
import com.zalvira.music.sdk.util.LogPlus;
import com.hierynomus.smbj.session.Session;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.util.TextUtils;

/**
 * smb处理类
 * 1>根据PluginType确定使用哪个实现读取smb资源
 * 2>封装smb文件统一操作smb
 */
public class SmbSessionFileManager {

    public static final String SMB_START = "smb://";
    public static final String TYPE_SMB_PLUGIN_JCIFS = "type_smb_plugin_jcifs";
    public static final String TYPE_SMB_PLUGIN_JCIFS_NG = "type_smb_plugin_jcifs_ng";
    /**
     * Used when the URI has no Port property or an empty one.
     */
    public static final String DEFAULT_SMB_PORT = "445";
    /**
     * Keyed by protocol version; the same ISmb object may sit under several keys, as the V2 and V3
     * entries do after construction.
     */
    private Map<SmbProtocolVersion, ISmb> smbImpls = new HashMap<>();

    public static SmbSessionFileManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Holder idiom: the JVM builds the instance when getInstance first touches this class, and
     * class initialization makes that happen once even across threads.
     */
    public static class InstanceHolder {
        private static final SmbSessionFileManager instance = new SmbSessionFileManager();

        private InstanceHolder() {
        }
    }

    /**
     * V2 must be registered before V3, because V3 reuses whatever object is already stored under
     * V2; swapping the two lines would map V3 to null.
     */
    private SmbSessionFileManager() {
        registerSmbImpl(SmbProtocolVersion.V1, new JcifsNgImpl());
        registerSmbImpl(SmbProtocolVersion.V2, new DefaultSmbImpl());
        registerSmbImpl(SmbProtocolVersion.V3, smbImpls.get(SmbProtocolVersion.V2));
    }

    public enum SmbProtocolVersion {
        V1,
        V2,
        V3
    }

    public static SmbServerConfigAndResource processUrl(String uri) {
        String notDecodeDomain = JcifsNgTool.getProperty(uri, "Domain");
        String domain = notDecodeDomain;
        notDecodeDomain = JcifsNgTool.getProperty(uri, "UserName");
        String userName = notDecodeDomain;
        notDecodeDomain = JcifsNgTool.getProperty(uri, "Password");
        String password = notDecodeDomain;
        notDecodeDomain = JcifsNgTool.getProperty(uri, "PluginType");
        String pluginType = notDecodeDomain;
        notDecodeDomain = JcifsNgTool.getProperty(uri, "Port");
        String port = notDecodeDomain;
        // TextUtils.isEmpty treats null and the empty string alike.
        if (TextUtils.isEmpty(port)) {
            port = DEFAULT_SMB_PORT;
        }

        String newUrl = uri;
        newUrl = SmbUtils.getRealSmbPath(newUrl);
        //去掉smb://
        if (newUrl.startsWith(SMB_START)) {
            newUrl = newUrl.substring(SMB_START.length());
        }
        //去掉/
        if (newUrl.startsWith("/")) {
            newUrl = newUrl.substring("/".length());
        }

        String ip = "";
        boolean hasPath = false;
        int slashIndex = newUrl.indexOf("/");
        //没有路径 说明是smb 所有共享资源列表
        if (slashIndex == -1) {
            ip = newUrl;
            hasPath = false;
        } else {
            ip = newUrl.substring(0, slashIndex);
            newUrl = newUrl.substring(slashIndex + 1);
            hasPath = true;

        }
        String fileName = "";
        String diskShare = "";
        // Only the first slash ends the share name, so nested folders stay inside fileName.
        int slashLastIndex = newUrl.indexOf("/");
        if (slashLastIndex != -1) {
            diskShare = newUrl.substring(0, slashLastIndex);
            fileName = newUrl.substring(slashLastIndex + 1);
        } else if (hasPath) {
            //没有文件名 说明是diskShare
            diskShare = newUrl;
        }

        return new SmbServerConfigAndResource(ip, port, userName, password, domain, diskShare, fileName, pluginType,uri);

    }

    public static class SmbServerConfigAndResource {

        public String serverIp;
        public String serverPort;
        public String serverUserName;
        public String serverPassword;
        public String domain;
        public String diskShare;
        public String fileName;
        public String pluginType;
        public String uri;

        public SmbServerConfigAndResource(String serverIp, String serverPort, String serverUserName, String serverPassword, String domain, String diskShare, String fileName, String pluginType, String uri) {
            // The host part goes through getIpFromHostname before it is stored; the other fields
            // are kept as given.
            this.serverIp = SmbjFileUrlProcessor.getIpFromHostname(serverIp);
            this.serverPort = serverPort;
            this.serverUserName = serverUserName;
            this.serverPassword = serverPassword;
            this.domain = domain;
            this.diskShare = diskShare;
            this.fileName = fileName;
            this.pluginType = pluginType;
            this.uri = uri;
        }

        @Override
        public String
        toString() {
            return "SmbServerConfigAndResource{" +
                    "serverIp='" + serverIp + '\'' +
                    ", serverPort='" + serverPort + '\'' +
                    ", serverUserName='" + serverUserName + '\'' +
                    ", serverPassword='" + serverPassword + '\'' +
                    ", domain='" + domain + '\'' +
                    ", diskShare='" + diskShare + '\'' +
                    ", fileName='" + fileName + '\'' +
                    ", uri='" + uri + '\'' +
                    ", pluginType='" + pluginType + '\'' +
                    '}';
        }
    }

    /**
     * Same as the four-argument open with isMain set to true.
     */
    public SmbSessionFileV2 open(String uri, String mode, int maxretry) {
        return open(uri, mode, maxretry, true);
    }

    public static class SmbSessionFileV2 {
        /**
         * Kept as Object so each ISmb implementation can store its own file type.
         */
        private Object file;
        private InputStream inputStream;
        private long length;
        private String name;
        private SmbSessionV2 sessionV2;
        private boolean isClosed;
        private String sourceUri;

        public String getSourceUri() {
            return sourceUri;
        }

        public void setSourceUri(String sourceUri) {
            this.sourceUri = sourceUri;
        }

        public boolean isClosed() {
            return isClosed;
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

        public void setClosed(boolean closed) {
            isClosed = closed;
        }

        public void setFile(Object file) {
            this.file = file;
        }

        public void setInputStream(InputStream inputStream) {
            this.inputStream = inputStream;
        }

        public void setLength(long length) {
            this.length = length;
        }

        public void setName(String name) {
            this.name = name;
        }

        public SmbSessionV2 getSessionV2() {
            return sessionV2;
        }

        public void setSessionV2(SmbSessionV2 sessionV2) {
            this.sessionV2 = sessionV2;
        }

        /**
         * Expects inputStream and sessionV2 to be set. The stream is closed first, an
         * SmbjRandomAccessInputStream2 also gets close2, and the session is closed only when its
         * wrapper is not marked closed and holds an smbj Session. IOExceptions are logged, not
         * thrown, and isClosed is set either way.
         */
        public
        void close() {
            try {
                inputStream.close();
            } catch (IOException e) {
                HibyMusicSdk.printStackTrace(e);
            }
            if (inputStream instanceof SmbjRandomAccessInputStream2){
                ((SmbjRandomAccessInputStream2)inputStream).close2();
            }
            if (!sessionV2.isClosed()){
                Object sessionObj = sessionV2.getSession();
                if (sessionObj instanceof Session){
                    Session session = (Session) sessionObj;
                    try {
                        session.close();
                    } catch (IOException e) {
                        HibyMusicSdk.printStackTrace(e);
                    }
                }
            }
            isClosed = true;
        }
    }

    //对SmbSession的包装类
    public static class SmbSessionV2 {
        /**
         * Held as Object so one wrapper fits sessions from different libraries.
         */
        private Object session;
        private boolean isClosed;

        public boolean isClosed() {
            return isClosed;
        }

        public void setClosed(boolean closed) {
            isClosed = closed;
        }

        public SmbSessionV2(Object session) {
            this.session = session;
        }

        public void setSession(Object session) {
            this.session = session;
        }

        /**
         * Unchecked cast to whatever type the caller assigns it to; a mismatch throws
         * ClassCastException at that caller.
         */
        public <T> T getSession() {
            return (T) session;
        }

    }

    /**
     * maxretry counts the retries left: each exception is logged, every implementation is released
     * and the call recurses with maxretry - 1, and a negative value ends with null. With maxretry
     * 2 there are at most three attempts, made with 2, 1 and 0. A missing UserName or Password
     * returns null before any attempt.
     */
    public SmbSessionFileV2 open(String uri, String mode, int maxretry, boolean isMain) {
        //请求出错或者网络异常，做重试机制
        if (maxretry < 0) {
            return null;
        }
        SmbServerConfigAndResource smbServerConfigAndResource = processUrl(uri);
        if (smbServerConfigAndResource.serverUserName == null || smbServerConfigAndResource.serverPassword == null) {
            return null;
        }
        SmbProtocolVersion protocolVersion = getProtocolVersion(smbServerConfigAndResource);
        ISmb smb = smbImpls.get(protocolVersion);

        try {
            // The implementation receives the same maxretry value.
            return smb.open(smbServerConfigAndResource, maxretry);
        } catch (Exception e) {
            LogPlus.e("err:" + LogPlus.getStackTraceInfo(e));
            release();
            return open(uri, mode, maxretry - 1, isMain);
        }
    }

    /**
     * Only the exact jcifs-ng plugin type selects V1; null, the jcifs type or any other value
     * falls to V3, which shares the V2 implementation, so type_smb_plugin_jcifs ends up in
     * DefaultSmbImpl.
     */
    private SmbProtocolVersion getProtocolVersion(SmbServerConfigAndResource smbServerConfigAndResource) {
        String pluginType = smbServerConfigAndResource.pluginType;
        SmbProtocolVersion protocolVersion = SmbProtocolVersion.V3;
        if (SmbSessionFileManager.TYPE_SMB_PLUGIN_JCIFS_NG.equals(pluginType)) {
            protocolVersion = SmbProtocolVersion.V1;
        }
        return protocolVersion;
    }


    public interface ISmb {
        SmbSessionFileV2 open(SmbServerConfigAndResource smbServerConfigAndResource, int maxretry) throws Exception;

        void close();

        void release();
    }

    /**
     * Replaces any implementation already stored for that version.
     */
    public void registerSmbImpl(SmbProtocolVersion version, ISmb smb) {
        smbImpls.put(version, smb);
    }

    /**
     * Calls release on each stored value and skips nulls; an object stored under two keys, as the
     * V2 and V3 one is, is released once per key.
     */
    public void release() {

        Iterator<ISmb> iterator = smbImpls.values().iterator();
        while (iterator.hasNext()) {
            ISmb next = iterator.next();
            if (next == null) {
                continue;
            }
            next.release();
        }

    }

}
