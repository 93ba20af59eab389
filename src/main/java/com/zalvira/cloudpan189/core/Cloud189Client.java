/*
 * Exposes one shared client that implements five operation interfaces by forwarding each call,
 * unchanged, to an implementation object built once in the private constructor. The instance is
 * built when the nested holder class is first initialized, normally through getInstance, so every
 * caller shares the same delegates and the same stored access token. init and setAccessToken only
 * store that token. The listing and file-info methods take a token argument instead of reading the
 * stored field, and the delete and download-address methods take no token at all.
 */
package com.zalvira.cloudpan189.core;

import com.zalvira.cloudpan189.action.IAppLogin;
import com.zalvira.cloudpan189.action.IDeleteFile;
import com.zalvira.cloudpan189.action.IGetFileDownloadUrl;
import com.zalvira.cloudpan189.action.IGetFileInfo;
import com.zalvira.cloudpan189.action.IListFiles;
import com.zalvira.cloudpan189.action.impl.AppLoginImpl;
import com.zalvira.cloudpan189.action.impl.DeleteFileImpl;
import com.zalvira.cloudpan189.action.impl.GetFileDownloadUrlImpl;
import com.zalvira.cloudpan189.action.impl.GetFileInfoImpl;
import com.zalvira.cloudpan189.action.impl.ListFilesImpl;
import com.zalvira.cloudpan189.entity.action.ActionInfo;
import com.zalvira.cloudpan189.entity.action.AppLoginToken;
import com.zalvira.cloudpan189.entity.request.DeleteFileParams;
import com.zalvira.cloudpan189.entity.request.DownloadUrlParams;
import com.zalvira.cloudpan189.entity.request.FileInfoParams;
import com.zalvira.cloudpan189.entity.request.ListFilesParams;
import com.zalvira.cloudpan189.entity.response.DownloadUrlResponse;
import com.zalvira.cloudpan189.entity.response.GetFileInfoResponse;
import com.zalvira.cloudpan189.entity.response.SimpleResponse;

public class Cloud189Client implements IAppLogin, IGetFileDownloadUrl, IListFiles, IGetFileInfo, IDeleteFile
{

    private IAppLogin appLoginImpl;

    private IGetFileDownloadUrl getFileDownloadUrlImpl;

    private IListFiles listFilesImpl;

    private IGetFileInfo getFileInfoImpl;

    private IDeleteFile deleteFilesImpl;

    /**
     * Set by init or setAccessToken and returned by getAccessToken; none of the forwarding methods
     * in this class read it.
     */
    private String accessToken;

    /**
     * Private, so the only instance is the one the holder builds; each delegate is created here
     * once and reused for every later call.
     */
    private Cloud189Client()
    {
        appLoginImpl = new AppLoginImpl();
        getFileDownloadUrlImpl = new GetFileDownloadUrlImpl();
        listFilesImpl = new ListFilesImpl();
        getFileInfoImpl = new GetFileInfoImpl();
        deleteFilesImpl = new DeleteFileImpl();
    }

    /**
     * The JVM initializes this class, and so builds the client, on first access; class
     * initialization runs once even when several threads call getInstance at the same moment.
     */
    public static final class InstanceHolder
    {
        static final Cloud189Client instance = new Cloud189Client();

        private InstanceHolder() {}
    }

    public static Cloud189Client getInstance()
    {
        return InstanceHolder.instance;
    }

    @Override
    public SimpleResponse deleteFiles(DeleteFileParams params)
    {
        return deleteFilesImpl.deleteFiles(params);
    }

    public String getAccessToken()
    {
        return accessToken;
    }

    @Override
    public DownloadUrlResponse getFileDownloadUrl(DownloadUrlParams params)
    {
        return getFileDownloadUrlImpl.getFileDownloadUrl(params);
    }

    @Override
    public GetFileInfoResponse getFileInfo(String accessToken, FileInfoParams params)
    {
        return getFileInfoImpl.getFileInfo(accessToken, params);
    }

    /**
     * Has the same effect as setAccessToken: it sends no request and does not check the token.
     */
    public void init(String accessToken)
    {
        setAccessToken(accessToken);
    }

    @Override
    public ActionInfo.ListInfoResponse listFiles(String accessToken, ListFilesParams params)
    {
        return listFilesImpl.listFiles(accessToken, params);
    }

    @Override
    public AppLoginToken login(String username,String password)
    {
        return appLoginImpl.login(username,password);
    }

    public void setAccessToken(String accessToken)
    {
        this.accessToken = accessToken;
    }

    @Override
    public AppLoginToken login(Object loginParams, String accountType, String username, String password) {
        return appLoginImpl.login(loginParams,accountType,username,password);
    }

    public String getFilePath(String accessToken, String filePath) {
        return null;
    }

    public Object getFileInfoByPath(String accessToken, String filePath) {
        return null;
    }
}
