/*
 * Declares two methods, sort and name, each taking no arguments and returning nothing.
 */
package com.lormelor.libsmartplayer.meta.playlist;

public interface ISorter {
	void sort();
	
	void name();
	
}
