/*
 * Declares native methods, with no Java bodies, for image work through a long handle: OnImageInit
 * returns one, and the other calls take it.
 */
package com.zalvira.music.sdk.util;

public class SaImageParser {

	public static native long OnImageInit(String sa_install_path,String opt,long Width,long Height,long Quality ,long ImageTimeout );
	
	public static native long OnImageTell(long h);
	public static native long OnImageGetSize(long h);
	
	public static native long OnImageSeek(long h, int offset, int whence);
	public static native int OnImageRead(long h, byte[] buf, int size);
	public static native int OnImageWrite(long h, byte[] buf, int size);
	public static native int OnImageEof(long h);

	public static native void OnImageDone(long h);
}
