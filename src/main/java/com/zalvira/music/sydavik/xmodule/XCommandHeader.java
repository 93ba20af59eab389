/*
 * Command header: every instance carries the same fixed magic code, plus a version and a data size
 * set in the constructor and read through accessors.
 */
package com.zalvira.music.sydavik.xmodule;

public class XCommandHeader {
    public static final int HIBY_X_MODULE_COMMAND_MAGICCODE = 0x05201314;

	public final int magicCode;
	
	int  version = 0;
	
	int dataSize = 0;

	public XCommandHeader(int version,int dataSize) {
		magicCode = HIBY_X_MODULE_COMMAND_MAGICCODE;
		this.version=version;
		this.dataSize = dataSize;
	}
	public int dataSize() {
		return dataSize;
	}
	public int version() {
		return version;
	}
    
	public int magicCode(){
		return HIBY_X_MODULE_COMMAND_MAGICCODE;
	}
}
