package com.lormelor.libsmartplayer.utils;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the names selectfile checks: those starting with the prefix, back, cover, front or
 * folder. The file name and the prefix are both lowercased.
 */
class ImageFileFilter implements FilenameFilter{
	
	private final String prefix;
	
	ImageFileFilter(String name){
		prefix = name.toLowerCase();
	}
	
	@Override
	public boolean accept(File dir, String filename) {  
		return (filename.toLowerCase().startsWith(prefix) || filename.toLowerCase().startsWith("back") || filename.toLowerCase().startsWith("cover") || filename.toLowerCase().startsWith("front") || filename.toLowerCase().startsWith("folder"));  
	}
}
