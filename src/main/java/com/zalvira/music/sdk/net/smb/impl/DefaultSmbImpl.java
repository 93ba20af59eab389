/*
 * Opens one remote file for reading over SMB through the SMBJ client and returns it wrapped as an
 * SmbSessionFileV2 with a random-access input stream, its length and its base name. Authenticated
 * sessions are cached in a map keyed by server IP, so later opens on the same server reuse one
 * session. The SMBClient is built in the constructor and rebuilt on demand after release. open
 * calls openImpl, which gets a session from getSession, connects the share and opens the file; any
 * failure releases every session and the client, then retries with a smaller count.
 */
package com.zalvira.music.sdk.net.smb.impl;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.net.smb.SmbSessionFileManager.ISmb;
import com.zalvira.music.sdk.net.smb.SmbSessionFileManager.SmbServerConfigAndResource;
import com.zalvira.music.sdk.net.smb.SmbSessionFileManager.SmbSessionFileV2;
import com.zalvira.music.sdk.net.smb.SmbSessionFileManager.SmbSessionV2;
import com.zalvira.music.sdk.net.smb.SmbjRandomAccessInputStream2;
import com.zalvira.music.sdk.util.LogPlus;
import com.hierynomus.msdtyp.AccessMask;
import com.hierynomus.msfscc.fileinformation.FileStandardInformation;
import com.hierynomus.mssmb2.SMB2CreateDisposition;
import com.hierynomus.mssmb2.SMB2CreateOptions;
import com.hierynomus.mssmb2.SMB2ShareAccess;
import com.hierynomus.smb.SMBPacket;
import com.hierynomus.smb.SMBPacketData;
import com.hierynomus.smbj.SMBClient;
import com.hierynomus.smbj.SmbConfig;
import com.hierynomus.smbj.auth.AuthenticationContext;
import com.hierynomus.smbj.connection.Connection;
import com.hierynomus.smbj.session.Session;
import com.hierynomus.smbj.share.DiskShare;
import com.hierynomus.smbj.share.File;
import com.hierynomus.smbj.transport.TransportLayerFactory;
import com.hierynomus.smbj.transport.tcp.direct.DirectTcpTransportFactory;

import java.io.IOException;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class DefaultSmbImpl implements ISmb
{
	private TransportLayerFactory<SMBPacketData<?>, SMBPacket<?, ?>> DEFAULT_TRANSPORT_LAYER_FACTORY = new DirectTcpTransportFactory<>();
	private String lastUri;
	private SmbConfig smbConfig;
	private SMBClient smbClient;
	/**
	 * One cached session per server IP, shared by every file opened on that server until
	 * closeAllSessions clears the map.
	 */
	private Map<String, SmbSessionV2> sessionMap;
	public DefaultSmbImpl()
	{
		// Sets a 2 s general timeout, a 5 s socket timeout and a separate 10 s read timeout, plus
		// 10 MiB buffers; DFS is off and signing is not required, so servers that do not sign can
		// still connect.
		smbConfig = SmbConfig.builder()
				.withTimeout(2, TimeUnit.SECONDS)
				.withSoTimeout(5, TimeUnit.SECONDS)
				.withReadTimeout(10, TimeUnit.SECONDS)
				.withMultiProtocolNegotiate(true)
				.withReadBufferSize(10 * 1024 * 1024)
				.withBufferSize(10 * 1024 * 1024)
				.withDfsEnabled(false).withSigningRequired(false).build();
		smbClient = new SMBClient(smbConfig);
		sessionMap = new ConcurrentHashMap<>();
	}


	@Override
	public SmbSessionFileV2 open(SmbServerConfigAndResource resource, int retry) throws Exception {
		return openImpl(resource, retry);
	}

	private SmbSessionV2 getSession(SmbServerConfigAndResource resource,int retry)
	{
		return getSession(resource, retry, true);
	}
	/**
	 * A retry below 0 ends the recursion with null after releasing everything. Example with an
	 * unreachable server and retry 2: getSession tries at 2 and at 1, then returns null at 0.
	 * openImpl recurses with 1, and getSession tries once more. openImpl at 0 then gets null at
	 * once and recurses to -1, so there are three connection attempts in all before null.
	 */
	private SmbSessionFileV2 openImpl(SmbServerConfigAndResource resource,int retry) throws Exception {
		if(retry < 0) {
			DefaultSmbImpl.this.release();
			return null;
		}
		lastUri = resource.uri;
		try
		{
			SmbSessionV2 currentSession = DefaultSmbImpl.this.getSession(resource, retry);
			// A missing or closed session, or one whose connection has dropped, releases
			// everything and starts over with one fewer retry.
			if(currentSession == null || currentSession.isClosed()) {
				release();
				return openImpl(resource, retry-1);
			}
			Session session = (Session) currentSession.getSession();
			if(!session.getConnection().isConnected()) {
				release();
				return openImpl(resource, retry - 1);
			}
			// The share is connected on each call; only the session is cached.
			DiskShare diskShare = (DiskShare) session.connectShare(resource.diskShare);
			if(diskShare.isConnected()) {
				if(diskShare.fileExists(resource.fileName)) {
					Set<SMB2CreateOptions> createOptions = new HashSet<>();
					createOptions.add(SMB2CreateOptions.FILE_RANDOM_ACCESS);
					// Asks for read-data access only and shares all access with other clients.
					// FILE_OPEN means an absent file is not created, and FILE_RANDOM_ACCESS marks
					// the handle for seeking reads.
					File file = diskShare.openFile(resource.fileName, EnumSet.of(AccessMask.FILE_READ_DATA), null, SMB2ShareAccess.ALL, SMB2CreateDisposition.FILE_OPEN, createOptions);
					FileStandardInformation fileStandardInformation = file.getFileInformation(FileStandardInformation.class);
					SmbSessionFileV2 fileV2 = new SmbSessionFileV2();
					fileV2.setFile(file);
					// The stream gets the end-of-file position as its length and reads through the
					// same File handle that fileV2 keeps.
					fileV2.setInputStream(new SmbjRandomAccessInputStream2(fileStandardInformation.getEndOfFile(), file));
					fileV2.setLength(fileStandardInformation.getEndOfFile());
					String fileName = resource.fileName;
					// Keeps the text after the last '/': "music/a.flac" gives "a.flac". A name
					// with no '/' is kept whole, because lastIndexOf returns -1.
					fileV2.setName(fileName.substring(fileName.lastIndexOf("/")+1));
					fileV2.setSourceUri(resource.uri);
					fileV2.setSessionV2(currentSession);
					return fileV2;
				}
				// A missing file returns null without a release, so the cached session stays for
				// the next open.
				return null;
			}else{
				throw new Exception("!diskShare.isConnected()");
			}
		}
		catch (Exception e)
		{
			// Any failure, including the share check above, drops all sessions and the client
			// before rethrowing, so the next open reconnects from scratch.
			LogPlus.e("err:"+LogPlus.getStackTraceInfo(e));
			release();
			throw e;
		}
	}

	private void removeSession(String uri)
	{
		SmbSessionV2 s = sessionMap.get(uri);
		if(s!=null) {
			if(!s.isClosed()) {
				Session session = (Session) s.getSession();
				try
				{
					session.close();
					s.setClosed(true);
				}
				catch (IOException e) {
					HibyMusicSdk.printStackTrace(e);
				}
				sessionMap.remove(uri);
			}
		}
	}

	@Override
	public void close() {
		closeAllSessions();
	}

	public void closeAllSessions()
	{
		for(SmbSessionV2 s: sessionMap.values()) {
			if(!s.isClosed()) {
				try {
					Object session = s.getSession();
					if (session instanceof Session) {
						((Session) session).close();
					}
				}catch (Throwable t) {
					LogPlus.e("err:" + LogPlus.getStackTraceInfo(t));
				}
				// The entry is marked closed even when close threw, so any holder of this
				// SmbSessionV2 sees it as closed.
				s.setClosed(true);
			}
		}
		sessionMap.clear();
	}

	/**
	 * Unlike close, this also closes the SMBClient and nulls it; getSession builds a new one the
	 * next time it is needed.
	 */
	@Override
	public void release() {
		closeAllSessions();
		if(smbClient!=null){
			try{
				smbClient.close();
			}catch (Exception e){
				LogPlus.e("err:"+ LogPlus.getStackTraceInfo(e));
			}
		}
		smbClient = null;
	}

	/**
	 * Returns null once retry reaches 0. Each failed attempt releases everything and recurses with
	 * retry-1, so retry n allows at most n connection attempts.
	 */
	private SmbSessionV2 getSession(SmbServerConfigAndResource resource,int retry,boolean isReuseSession)
	{
		if(retry<=0){
			return null;
		}
		if(isReuseSession){
			// Reuse looks up by serverIp alone, so resources that differ only in user, share or
			// port get the same session.
			SmbSessionV2 s = sessionMap.get(resource.serverIp);
			if(s != null && !s.isClosed()) {
				if((s.getSession() instanceof Session)){
					Session session = (Session) s.getSession();
					session.getSessionId();
				}
				return s;
			}
		}

		AuthenticationContext authenticationContext = new AuthenticationContext(
				resource.serverUserName,
				resource.serverPassword.toCharArray(),
				resource.domain);
		Connection connection = null;
		try {
			if(smbClient==null) {
				smbClient = new SMBClient(smbConfig);
			}
			// serverPort is a string; a value that is not a number throws inside this try and is
			// handled like a failed connection.
			connection = smbClient.connect(resource.serverIp,Integer.parseInt(resource.serverPort));
			Session session = connection.authenticate(authenticationContext);
			SmbSessionV2 s = new SmbSessionV2(session);
			sessionMap.put(resource.serverIp,s);
			return s;
		} catch (Exception e) {
			LogPlus.e("err:"+LogPlus.getStackTraceInfo(e));
			if(connection!=null) {
				try {
					// A connection that connected but failed authentication is closed by force
					// before the whole client is released below.
					connection.close(true);
				}catch (Exception ee){
					HibyMusicSdk.printStackTrace(ee);
				}
			}
		}
		release();
		return getSession(resource,retry-1,isReuseSession);
	}

}
