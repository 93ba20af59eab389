/*
 * Parses an SMB URL that carries credential properties into host, share name, file path, domain,
 * user, password, port and plugin type, held in fields that callers read directly or through
 * getters. The constructor takes a default port from the optional device, with "445" when the
 * device's port is empty. processUrl then reads the properties from the full URL, lets a Port
 * property override that port, and splits the path returned by SmbUtils.getRealSmbPath on "/".
 * Static helpers build a device's root URL, test dotted IPv4 text and fall back to DNS for host
 * names. The getters URL-decode the user name and password and parse the port.
 */
package com.zalvira.music.sdk.net.smb;

import com.zalvira.music.sdk.HibyMusicSdk;

import java.net.InetAddress;

import java.net.URLDecoder;

import org.apache.http.util.TextUtils;

public class SmbjFileUrlProcessor {
    /**
     * Used when no port text is set and when the port text is not a number.
     */
    public static final int DEFAULT_SMB_PORT                    = 445;
    public static final String SMB_START = "smb://";

    public  String mFileUrl;

    /**
     * The device may be null, in which case port stays null unless the URL has a Port property.
     * Field initializers run before this body, so processUrl starts with empty share and file
     * names.
     */
    public SmbjFileUrlProcessor(String fileUrl, SmbDevice smbDevice ) {
        this.mFileUrl = fileUrl;
        this.mSmbDevice = smbDevice ;
        if (  mSmbDevice != null ) {
            port =  TextUtils.isEmpty(  mSmbDevice.port ) ?  "445"  : mSmbDevice.port;
        }
        processUrl();
    }


    private void processUrl() {
        String fileUrl = mFileUrl;
        // The properties are read from the full URL before fileUrl is replaced by the path from
        // SmbUtils.getRealSmbPath, so the split below works only on that path.
        mDomain = JcifsNgTool.getProperty(fileUrl, "Domain");
        mUserName = JcifsNgTool.getProperty(fileUrl, "UserName");
        mPassword = JcifsNgTool.getProperty(fileUrl, "Password");
        pluginType = JcifsNgTool.getProperty(fileUrl, "PluginType");
        String portTmp = JcifsNgTool.getProperty(fileUrl, "Port");
        // A Port property in the URL overrides the device port.
        if (!TextUtils.isEmpty(portTmp)){
            port = portTmp;
        }
        fileUrl = SmbUtils.getRealSmbPath(fileUrl);

        String tempUrl = fileUrl;

        // ip end by next "/"
        int curLoc = fileUrl.indexOf( SMB_START);
        if (  curLoc == 0  ) {
            tempUrl = fileUrl.substring( SMB_START.length() );
        }

        if ( tempUrl.startsWith( "/" ) ) {
            tempUrl = tempUrl.substring( "/".length() );
        }

        boolean foundDir = false;

        int endLoc = tempUrl.indexOf("/");

        if (  endLoc == -1  ) {
            // find no "/"
            mIpAddress = tempUrl;
        } else {
            mIpAddress = tempUrl.substring( 0 , endLoc );
            foundDir = true;
        }

        // When no slash was found, endLoc is -1, so substring(0) keeps the whole host text and the
        // share search below is skipped.
        tempUrl = tempUrl.substring( endLoc + 1 );

        // at the smb://ip/share/file

        // disk-share end by next /
        if ( endLoc != -1) {
            endLoc 		= tempUrl.indexOf("/");
        }

        if ( endLoc != -1 ) {
            mDiskShareName  = tempUrl.substring( 0 , endLoc );
            mFileName 		= tempUrl.substring( endLoc + 1 );
        } else if ( foundDir ){
            mDiskShareName = tempUrl;
        } else {
            //处理sharename
            if (  TextUtils.isEmpty( mDiskShareName ) ) {
                // Reached only when the URL holds just a host; the share name then comes from the
                // device path, or stays empty when there is no device.
                if ( mSmbDevice != null && ! TextUtils.isEmpty(  mSmbDevice.mPath ) ) {
                    mDiskShareName = mSmbDevice.mPath;
                }
            }
        }
    }

    public static String getRootPath( SmbDevice smbDevice ) {
        String url = "";
        if (smbDevice != null ) {
            url = SMB_START + smbDevice.mIpAddress;
            if (  ! TextUtils.isEmpty( smbDevice.mPath ) ) {
                url += "/" + smbDevice.mPath;
            }
        }

        return  url;

    }

    /**
     * 判断是否是合法的IP
     * @param ipadress
     * @return
     */
    public static boolean isRightIP(String ipadress)
    {
        String[]  ip =  ipadress.split("\\.");

        //判断是否4部分构成
        if(ip.length != 4)
            return false;

        try
        {
            //判断每部分是否大于255
            int ip1 =  Integer.parseInt(ip[0]);
            int ip2 =  Integer.parseInt(ip[1]);
            int ip3 =  Integer.parseInt(ip[2]);
            int ip4 =  Integer.parseInt(ip[3]);
            if(ip1 >= 0 && ip1 <= 255 && ip2>= 0 && ip2 <= 255 && ip3>= 0 && ip3 <= 255  && ip4>= 0 && ip4<= 255)
                return true;
        }
        catch (NumberFormatException e)
        {
            return false;
        }

        return false;
    }

    /**
     * 获取ip
     * @param remoteSmbIp
     * @return
     */
    public static String getIpFromHostname(String remoteSmbIp) {
        String dataString = remoteSmbIp;
        //判断是否为正确的ip
        if(isRightIP(remoteSmbIp)){
            return  remoteSmbIp;
        }else {
            // 以上都不符合，就去DNS解析
            try {
                // If the DNS lookup fails, the error is logged and the original name is returned,
                // so callers still get a usable host string.
                return InetAddress.getByName(remoteSmbIp).getHostAddress();
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            }
            return dataString;
        }

    }

    public void printInfo() {
        System.out.println( "#########################################");
        System.out.println( "# fileUrl  = " + mFileUrl );
        System.out.println( "# ip       = " + mIpAddress );
        System.out.println( "# disShare = " + mDiskShareName );
        System.out.println( "# fileName = " + mFileName );
        System.out.println( "#########################################");
    }

    public String getParentPath() {
        String curUrl = SmbUtils.getRealSmbPath(mFileUrl);
        String prefix = "[common]";
        String path = curUrl;
        if (curUrl.startsWith(prefix)) {
            path = curUrl.substring(prefix.length());
        }

        if (path.startsWith(SMB_START)) {
            path.substring(SMB_START.length());
        }
        int dirIndex = curUrl.lastIndexOf("/");
        if (dirIndex != -1) {
            curUrl = curUrl.substring(0, dirIndex);
        }

        return curUrl;
    }

    public String getPassword() {
        try {
            // UTF-8 URL decoding turns "%40" into "@" and "+" into a space. If decoding throws,
            // the raw stored value is returned.
            return URLDecoder.decode(mPassword, "utf-8");
        }catch (Exception e){
            HibyMusicSdk.printStackTrace(e);
            return mPassword;
        }
    }

    public int getPort() {
        // Null or empty text gives 445. Text that is not a number, such as "abc", prints the stack
        // trace and also gives 445.
        if ( TextUtils.isEmpty( port ) ) {
            return DEFAULT_SMB_PORT;
        }else {

            try {
                return Integer.parseInt(port);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return DEFAULT_SMB_PORT;
        }
    }

    public String getUserName() {
        try {
            return URLDecoder.decode(mUserName, "utf-8");
        }catch (Exception e){
            HibyMusicSdk.printStackTrace(e);
            return mUserName;
        }

    }
    public boolean isRootPath() {
        // True only when the whole path equals the device root URL. With a null device the root is
        // "", so only an empty path matches.
        return SmbUtils.getRealSmbPath(mFileUrl).equals(  getRootPath( mSmbDevice ) );
    }

    @Override
    public String toString() {
        return "SmbjFileUrlProcesser{" +
                "mFileUrl='" + mFileUrl + '\'' +
                ", mSmbDevice=" + mSmbDevice +
                ", mIpAddress='" + mIpAddress + '\'' +
                ", mDiskShareName='" + mDiskShareName + '\'' +
                ", mFileName='" + mFileName + '\'' +
                ", mDomain='" + mDomain + '\'' +
                ", mUserName='" + mUserName + '\'' +
                ", mPassword='" + mPassword + '\'' +
                ", port='" + port + '\'' +
                '}';
    }

    /**
     * Optional; it supplies the default port and the share name for host-only URLs.
     */
    private  SmbDevice mSmbDevice;

    public  String			mIpAddress		 	= "";
    public  String			mDiskShareName	 	= "";
    public  String			mFileName			= "";
    public String 			mDomain 	= "";
    private  String			mUserName			= "";
    private  String			mPassword			= "";
    /**
     * Has no initializer, so it stays null unless the device or a Port property sets it.
     */
    public  String			port;
    public  String			pluginType			= "";
}
