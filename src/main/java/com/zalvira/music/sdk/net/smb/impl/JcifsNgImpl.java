/*
 * Opens one file with SmbFile, using a user name and password read as properties of the URI and
 * the path from SmbUtils.getRealSmbPath. The result carries the name, content length, the SmbFile
 * as both file and session, and its input stream. retry is ignored, and any error is printed and
 * gives null.
 */
package com.zalvira.music.sdk.net.smb.impl;

import jcifs.smb.SmbFile;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.net.smb.JcifsNgTool;
import com.zalvira.music.sdk.net.smb.SmbSessionFileManager.ISmb;
import com.zalvira.music.sdk.net.smb.SmbSessionFileManager.SmbServerConfigAndResource;
import com.zalvira.music.sdk.net.smb.SmbSessionFileManager.SmbSessionFileV2;
import com.zalvira.music.sdk.net.smb.SmbSessionFileManager.SmbSessionV2;
import com.zalvira.music.sdk.net.smb.SmbUtils;

/**
 * ISmb on the SmbFile file type. It opens a fresh file per call and keeps no state for close or
 * release.
 */
public class JcifsNgImpl implements ISmb{


	@Override
	public SmbSessionFileV2 open(SmbServerConfigAndResource resource, int retry) throws Exception {
		return openImpl(resource, retry);
	}

	private SmbSessionFileV2 openImpl(SmbServerConfigAndResource resource,int retry){
		try {

			String url = resource.uri;
			// The credentials come from the full URI; the read-file CIFS context built from them
			// is then paired with the converted path.
			String user = JcifsNgTool.getProperty(url,"UserName");
			String pwd = JcifsNgTool.getProperty(url,"Password");

			SmbFile smbFile = new SmbFile(SmbUtils.getRealSmbPath(url), JcifsNgTool.getReadFileCIFSContext(user,pwd));
			SmbSessionFileV2 smbSessionFileV2 = new SmbSessionFileV2();
			smbSessionFileV2.setName(smbFile.getName());
			smbSessionFileV2.setLength(smbFile.getContentLength());
			smbSessionFileV2.setFile(smbFile);
			smbSessionFileV2.setSessionV2(new SmbSessionV2(smbFile));

			smbSessionFileV2.setSourceUri(url);
			// The source URI stays the full URL with its properties, not the converted path given
			// to SmbFile.
			smbSessionFileV2.setInputStream(smbFile.getInputStream());
			return smbSessionFileV2;
		} catch (Exception e) {
			HibyMusicSdk.printStackTrace(e);
		}
		return null;
	}

	@Override
	public void close() {

	}

	@Override
	public void release() {

	}
}
