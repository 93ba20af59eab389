/*
 * Holds an index paired with an array of lyric strings.
 */
package com.zalvira.music.ui.lyric;

public class SplitLrc {
	public int index;
	public String[] lrcs;
	
	public SplitLrc(int index,String[] lrcs)
	{
		this.index=index;
		this.lrcs=lrcs;
	}
}
