/*
 * Opens the file named by resource.uri through SmbFile and returns it wrapped with its name,
 * content length, the SmbFile itself and an input stream; retry is ignored. Failures are printed
 * and give a null result instead of being thrown, even though open declares Exception.
 */
package com.zalvira.music.sdk.net.smb.impl;

import jcifs.smb.SmbFile;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.net.smb.SmbSessionFileManager.ISmb;
import com.zalvira.music.sdk.net.smb.SmbSessionFileManager.SmbServerConfigAndResource;
import com.zalvira.music.sdk.net.smb.SmbSessionFileManager.SmbSessionFileV2;
import com.zalvira.music.sdk.net.smb.SmbSessionFileManager.SmbSessionV2;

/**
 * ISmb on the SmbFile file type. Nothing is cached, so close and release have nothing to do.
 */
public class JcifsImpl implements ISmb{



	@Override
	public SmbSessionFileV2 open(SmbServerConfigAndResource resource, int retry) throws Exception {
		return openImpl(resource, retry);
	}

	private SmbSessionFileV2 openImpl(SmbServerConfigAndResource resource,int retry){
		try {
			// No authentication context is passed; the URI alone picks the server, share and file.
			SmbFile smbFile = new SmbFile(resource.uri);
			SmbSessionFileV2 smbSessionFileV2 = new SmbSessionFileV2();
			smbSessionFileV2.setName(smbFile.getName());
			smbSessionFileV2.setLength(smbFile.getContentLength());
			smbSessionFileV2.setFile(smbFile);
			// The SmbFile also serves as the session object, so the session belongs to this one
			// file.
			smbSessionFileV2.setSessionV2(new SmbSessionV2(smbFile));

			smbSessionFileV2.setSourceUri(resource.uri);
			// The stream is opened last, so a failure in the name or length lookups returns null
			// before any stream is open.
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
