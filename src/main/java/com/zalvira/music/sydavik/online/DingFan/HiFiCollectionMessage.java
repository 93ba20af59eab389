/*
 * Immutable event carrying the int type of a collection that changed.
 */
package com.zalvira.music.sydavik.online.DingFan;

public class HiFiCollectionMessage {

	private int type;
	public HiFiCollectionMessage(int type) {
		this.type = type;
	}
	
	public int getType() {
		return type;
	}
}
