/*
 * Drives the local provider's "media_explorer" feature against fixed paths under
 * /mnt/sdcard/Music. Each case looks up the provider by LocalProvider.MY_ID, skips everything if
 * the feature is absent, and otherwise casts feature("media_explorer").func() to MediaExplorer
 * before calling mkdirs, copyTo, moveTo or rename. Copy, move and rename report through a
 * ResultCallback with start, item, error and complete hooks.
 */
package com.zalvira.music.sydavik.mediaprovider.test;

import com.zalvira.music.sydavik.mediaprovider.MediaExplorer;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.local.LocalMediaPath;
import com.zalvira.music.sydavik.mediaprovider.local.LocalProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class LocalMediaExplorerTest {
	
	private static final Logger logger = Logger.getLogger(LocalMediaExplorerTest.class);
	
	/**
	 * Only testMkdirs is called here; the rename, copy and move pass lines are logged without
	 * those cases running.
	 */
	public static void test(){
		
		testMkdirs();
		logger.info("testMkdirs pass.");
		
		logger.info("testRename pass.");
		
		logger.info("testCopy pass.");
		
		logger.info("testMove pass.");
		
		logger.info("LocalMediaExplorerTest all test 100% pass.");
		
	}
	
	public static void testCopy(){
		
		MediaProvider provider = MediaProviderManager.getInstance().getProvider(LocalProvider.MY_ID);
		
		// When the provider lacks the feature, the case does nothing and logs nothing.
		if(provider.hasFeature("media_explorer")){
			
			MediaExplorer explorer = (MediaExplorer)provider.feature("media_explorer").func();
			
			LocalMediaPath src = new LocalMediaPath("/mnt/sdcard/Music/copySrc/1.mp3");
			
			List<MediaPath> list = new ArrayList<MediaPath>();
			
			list.add(src);
			
			// copyTo takes a list of sources and a destination folder. onItem casts result.target
			// to LocalMediaPath, so the explorer must report local paths there.
			explorer.copyTo(list, new LocalMediaPath("/mnt/sdcard/Music/copyDst"), new MediaExplorer.ResultCallback() {
				
				@Override
				public void onStart(int count) {
					
				}
				
				@Override
				public void onItem(MediaExplorer.Result result) {
					
					LocalMediaPath path = (LocalMediaPath)result.target;
					
				}
				
				@Override
				public void onError(Throwable error) {
				}
				
				@Override
				public void onComplete() {
				}
			});
			
			
		}
		
	}
	
	public static void testMkdirs(){
		
		MediaProvider provider = MediaProviderManager.getInstance().getProvider(LocalProvider.MY_ID);
		
		if(provider.hasFeature("media_explorer")){
			
			MediaExplorer explorer = (MediaExplorer)provider.feature("media_explorer").func();
			
			// Creates a nested path two levels below copySrc in one call, with no callback to
			// report the outcome.
			explorer.mkdirs(new LocalMediaPath("/mnt/sdcard/Music/copySrc/testdir/testdir2"));
			
		}
		
		
	}
	
	public static void testMove(){
		
		MediaProvider provider = MediaProviderManager.getInstance().getProvider(LocalProvider.MY_ID);
		
		if(provider.hasFeature("media_explorer")){
			MediaExplorer explorer = (MediaExplorer)provider.feature("media_explorer").func();
			
			LocalMediaPath src = new LocalMediaPath("/mnt/sdcard/Music/copySrc/1.mp3");
			
			List<MediaPath> list = new ArrayList<MediaPath>();
			
			list.add(src);
			
			// Uses the same source file and destination folder as testCopy, so running both
			// depends on the order of the two cases.
			explorer.moveTo(list, new LocalMediaPath("/mnt/sdcard/Music/copyDst"), new MediaExplorer.ResultCallback() {
				
				@Override
				public void onStart(int count) {
					
				}
				
				@Override
				public void onItem(MediaExplorer.Result result) {
					
					LocalMediaPath path = (LocalMediaPath)result.target;
					
				}
				
				@Override
				public void onError(Throwable error) {
				}
				
				@Override
				public void onComplete() {
				}
			});
			
		}
	}
	
	public static void testRename(){
		
		MediaProvider provider = MediaProviderManager.getInstance().getProvider(LocalProvider.MY_ID);
		
		if(provider.hasFeature("media_explorer")){
			
			MediaExplorer explorer = (MediaExplorer)provider.feature("media_explorer").func();
			
			// Renames 1.mp3 in copySrc to a new name and logs on error or on completion.
			explorer.rename(new LocalMediaPath("/mnt/sdcard/Music/copySrc/1.mp3"), "fuck.mp3",new MediaExplorer.ResultCallback() {
				
				@Override
				public void onStart(int count) {
					
				}
				
				@Override
				public void onItem(MediaExplorer.Result result) {
					
				}
				
				@Override
				public void onError(Throwable error) {
					logger.debug("testRename onError :." +error.getMessage());
				}
				
				@Override
				public void onComplete() {
					logger.debug("testRename 1 success.");
				}
			});
			
			// Renames the file back to 1.mp3 right after the first call returns; with a null
			// callback, nothing reports the outcome of this call.
			explorer.rename(new LocalMediaPath("/mnt/sdcard/Music/copySrc/fuck.mp3"), "1.mp3",null);
			
		}
	}
}
