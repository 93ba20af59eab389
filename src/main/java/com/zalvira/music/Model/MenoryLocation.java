/*
 * Pairs a list position with the top offset of its first visible item; both are public and set by
 * the constructor.
 */
package com.zalvira.music.Model;

public class MenoryLocation {
	public int menory_location;
	public int firtItemTop;
	public MenoryLocation(int menory_location, int firtItemTop) {
		super();
		this.menory_location = menory_location;
		this.firtItemTop = firtItemTop;
	}

}
