/*
 * Holds an artwork block's byte size and its byte offset within the source.
 */
package com.lormelor.libsmartplayer;

public class SmartAudioArtworkData {
	int size;
	long offset;

	public SmartAudioArtworkData(int size, long offset) {
		this.size = size;
		this.offset = offset;
	}
}
