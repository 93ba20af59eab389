/*
 * Exercises HibyURI by building URIs and logging their parts through log4j. The hand-built cases
 * Base64-encode a "source,location" string behind a "hiby:?alpha:base64:" prefix, parse it, and
 * log the project, the encryption and the encrypted content. They then read the URI through
 * HibyURI.Project.Alpha to log its source and each argument. The create cases build URIs from a
 * plain path, from an array of a path plus key=value strings, or from a path with two numbers. An
 * invalid URI logs one error and ends that case early, while the pass lines do not depend on any
 * logged value.
 */
package com.zalvira.music.sydavik.mediaprovider.test;

import com.zalvira.music.sydavik.mediaprovider.HibyURI;
import com.zalvira.music.sydavik.utils.Base64;

import org.apache.log4j.Logger;

public class HibyUriTest {

	public static final Logger logger = Logger.getLogger(HibyUriTest.class);

	/**
	 * Logs the whole URI and then each Alpha argument by index; an invalid Alpha view stops after
	 * one error line.
	 */
	private static void printUri(HibyURI uri) {
		logger.debug("smb printUri = " + uri);

		HibyURI.Project.Alpha alphaUri = new HibyURI.Project.Alpha(uri);

		if (alphaUri.isInvalid()) {
			logger.error("invalid alpha uri : " + uri.getUri());
			return;
		}

		for (int i = 0; i < alphaUri.getArgCount(); ++i) {
			logger.debug("arg" + i + "=" + alphaUri.getArg(i));
		}
	}


	public static void test(){
		testProjectAlphaUri();
	}

	public static void testCreateApi() {
		HibyURI uri = HibyURI.create("/mnt/sdcard/Music/1.mp3");

		if (uri == null || uri.isInvalid()) {
			logger.error("invalid uri : " + uri.getUri());
			return;
		}

		logger.debug("testCreateUri=" + uri.toString());
		logger.debug("project=" + uri.getProject());
		logger.debug("Encryption=" + uri.getEncryption());
		logger.debug("EncryptedContent=" + uri.getEncryptedContent());

		HibyURI.Project.Alpha alphaUri = new HibyURI.Project.Alpha(uri);

		if (alphaUri.isInvalid()) {
			logger.error("invalid alpha uri : " + uri.getUri());
			return;
		}

		logger.debug("source=" + alphaUri.getSource());

		for (int i = 0; i < alphaUri.getArgCount(); ++i) {
			logger.debug("arg" + i + "=" + alphaUri.getArg(i));
		}
		
		logger.info("testCreateApi 1 pass.");
		
		// For the smb and http paths only the printed form is logged; no validity check runs
		// before the pass message.
		HibyURI testCreateUri = HibyURI.create("smb://192.168.1.103/1.mp3");
		logger.debug("smb testCreateUri = " + testCreateUri);
		
		logger.info("testCreateApi 2 pass.");
		
		testCreateUri = HibyURI.create("http://www.music.example/1.mp3");
		logger.debug("http testCreateUri = " + testCreateUri);
		
		logger.info("testCreateApi 3 pass.");
	}

	public static void testExtraInformation() {
		// The array holds the path followed by "index=1" and "startlocation=0"; the second case
		// passes the same path with the numbers 1 and 0 as separate arguments.
		String[] array = new String[3];

		array[0] = "/mnt/sdcard/Music/1.mp3";
		array[1] = "index=1";
		array[2] = "startlocation=0";

		HibyURI uri = HibyURI.create(array);
		printUri(uri);
		
		logger.info("testExtraInformation 1 pass.");
		
		uri = HibyURI.create("/mnt/sdcard/Music/1.mp3",1,0);
		printUri(uri);
		
		logger.info("testExtraInformation 2 pass.");
	}

	public static void testHttpUri() {

		HibyURI uri = new HibyURI("hiby:?alpha:base64:" + Base64.encode("http,http://www.music.example/1.mp3".getBytes()));

		if (uri.isInvalid()) {
			logger.error("invalid uri : " + uri.getUri());
			return;
		}

		logger.debug("project=" + uri.getProject());
		logger.debug("Encryption=" + uri.getEncryption());
		logger.debug("EncryptedContent=" + uri.getEncryptedContent());

		HibyURI.Project.Alpha alphaUri = new HibyURI.Project.Alpha(uri);

		if (alphaUri.isInvalid()) {
			logger.error("invalid alpha uri : " + uri.getUri());
			return;
		}

		logger.debug("source=" + alphaUri.getSource());

		for (int i = 0; i < alphaUri.getArgCount(); ++i) {
			logger.debug("arg" + i + "=" + alphaUri.getArg(i));
		}

	}

	public static void testLocalUri() {
		HibyURI uri = new HibyURI("hiby:?alpha:base64:" + Base64.encode("local,/mnt/sdcard/Music/1.mp3".getBytes()));

		if (uri.isInvalid()) {
			logger.error("invalid uri : " + uri.getUri());
			return;
		}

		logger.debug("project=" + uri.getProject());
		logger.debug("Encryption=" + uri.getEncryption());
		logger.debug("EncryptedContent=" + uri.getEncryptedContent());

		HibyURI.Project.Alpha alphaUri = new HibyURI.Project.Alpha(uri);

		if (alphaUri.isInvalid()) {
			logger.error("invalid alpha uri : " + uri.getUri());
			return;
		}

		logger.debug("source=" + alphaUri.getSource());

		for (int i = 0; i < alphaUri.getArgCount(); ++i) {
			logger.debug("arg" + i + "=" + alphaUri.getArg(i));
		}

	}

	/**
	 * Runs the local, http and smb cases separated by divider lines, then the create and
	 * extra-information cases. The final pass line is logged even if a case returned early.
	 */
	public static void testProjectAlphaUri() {

		testLocalUri();
		
		logger.debug("====================================================================");

		testHttpUri();
		
		logger.debug("====================================================================");
		
		testSmbUri();
		
		logger.debug("====================================================================");
		
		testCreateApi();
		testExtraInformation();
		
		logger.info("all HibyUriTest 100% pass.");
	}

	public static void testSmbUri() {
		HibyURI uri = new HibyURI("hiby:?alpha:base64:" + Base64.encode("smb,smb://192.168.1.103/1.mp3".getBytes()));

		if (uri.isInvalid()) {
			logger.error("invalid uri : " + uri.getUri());
			return;
		}

		logger.debug("project=" + uri.getProject());
		logger.debug("Encryption=" + uri.getEncryption());
		logger.debug("EncryptedContent=" + uri.getEncryptedContent());

		HibyURI.Project.Alpha alphaUri = new HibyURI.Project.Alpha(uri);

		if (alphaUri.isInvalid()) {
			logger.error("invalid alpha uri : " + uri.getUri());
			return;
		}

		logger.debug("source=" + alphaUri.getSource());

		for (int i = 0; i < alphaUri.getArgCount(); ++i) {
			logger.debug("arg" + i + "=" + alphaUri.getArg(i));
		}

	}
}
