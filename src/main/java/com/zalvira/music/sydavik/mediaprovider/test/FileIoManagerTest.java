/*
 * Declares static checks for file and folder notifications on create, delete, move-in and
 * move-out. Each check returns false as written, and test() calls none of them.
 */
package com.zalvira.music.sydavik.mediaprovider.test;

public class FileIoManagerTest {
	
	public static void test()
	{
	}
	
	public static boolean testFileCreateNotify(){
		
		
		
		return false;
	}
	
	public static boolean testFileDeleteNotify(){
		
		
		
		return false;
	}
	
	public static boolean testFileMoveInNotify(){
		
		
		
		return false;
	}
	
	public static boolean testFileMoveOutNotify(){
		
		
		
		return false;
	}
	
	public static boolean testFolderCreateNotify(){
		
		
		
		return false;
	}
	
	public static boolean testFolderDeleteNotify(){
		
		
		
		return false;
	}
	
	public static boolean testFolderMoveInNotify(){
		
		
		
		return false;
	}
	
	public static boolean testFolderMoveOutNotify(){
		
		
		
		return false;
	}
}
