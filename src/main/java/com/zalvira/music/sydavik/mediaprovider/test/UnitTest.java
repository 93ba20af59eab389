/*
 * Builds a LocalProvider query for AudioInfo filtered on "Artist" with contains and finishes it.
 * It then calls where() on what done() returns, adds an equalTo filter on "album" and finishes
 * again, and logs nothing.
 */
package com.zalvira.music.sydavik.mediaprovider.test;

import com.zalvira.music.sydavik.mediaprovider.local.LocalProvider;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;

import org.apache.log4j.Logger;

public class UnitTest {
	
	private static final Logger logger = Logger.getLogger(UnitTest.class);
	
	public static void test(){
		
		LocalProvider provider = new LocalProvider();
		
		provider.query(AudioInfo.class).where().contains("Artist", "\u5468\u6770\u4f26").done().where().equalTo("album", "\u53f6\u60e0\u7f8e").done();
		
		
	}
}
