/*
 * A header with the given version and zero data size.
 */
package com.zalvira.music.sydavik.xmodule;

public class XCommand extends XCommandHeader{
	public XCommand(int version) {
		super(version,0);
	}
}
