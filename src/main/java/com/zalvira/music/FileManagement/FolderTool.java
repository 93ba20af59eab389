/*
 * Walks folder trees to count their entries and answers simple questions about single paths.
 * getFileAmount resets listcheck, then threads one running total through the recursive checkFolder
 * for each given path, so the count accumulates across the whole list. getChildDirectoryList and
 * getIsInRootPath share no state with the counter.
 */
package com.zalvira.music.FileManagement;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FolderTool {
	
	/**
	 * Paths of leaf entries met during the latest getFileAmount call: non-directories and folders
	 * that list as null or empty.
	 */
	List<String> listcheck;
	
	public int getFileAmount(List<String> FileList){
		listcheck=new ArrayList<>();
		File[] files=new File[FileList.size()];
    	int size=0;
    	for(int in=0;in<FileList.size();in++){
    		File file=new File(FileList.get(in));
    		size= checkFolder(file,(size));
        	
        }
		for(String item:listcheck){
        
        }
		
    	return (size);
	}
	/**
	 * Adds one for every directory and one for every non-directory below file. A path that does
	 * not exist counts as a non-directory. Example: a folder holding two files and an empty
	 * subfolder returns size+4.
	 */
	private int checkFolder(File file ,int size){
    	if(file.isDirectory()){
    		File[] fileList = file.listFiles();	
        	if((fileList==null)||(fileList.length==0)){
        		size++;
        		listcheck.add(file.getPath());
        		return size;
        	}
        	else{
        		size++;
        		for(File file2:fileList){
        			size = checkFolder(file2,size);
        		}
        	}
    	}else{
    		size++;
    		listcheck.add(file.getPath());
    		
    	}
    	
    	return size;
    		
    	
    }	
	/**
	 * Returns null when the path does not exist. Otherwise returns the paths of all entries
	 * listFiles gives, or an empty list when listFiles returns null.
	 */
	public List<String> getChildDirectoryList(String path){
		List<String> temFileList=new ArrayList<>();
		File file =new File(path);
		if(file.exists()){
			File[] fileList=file.listFiles();
			if(fileList!=null){
				for(File everyFile:fileList){
					temFileList.add(everyFile.getPath());
				}
			}
			return temFileList;
		}
		return null;
	}

	/**
	 * Each test needs the path to start and end with the same string. So "/storage" and
	 * "/storage/emulated" match, and so does any path that begins and ends with "/", such as "/".
	 */
	public boolean getIsInRootPath(String path) {
		
		if(path.endsWith("/storage")&&path.startsWith("/storage")){
			return true;
		}
		
		if(path.endsWith("/storage/emulated")&&path.startsWith("/storage/emulated")){
			return true;
		}
		
		if(path.endsWith("/")&&path.startsWith("/")){
			return true;
		}
		
		return false;
	}
}
