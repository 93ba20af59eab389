/*
 * Contract for PCM output: create with a format, feed bytes, start, pause or stop, read the
 * playback head and destroy.
 */
package com.lormelor.sydavik.plugin.atrender;

public interface IJavaRender {
	public boolean audioCreate(int sampleRate, int bits, int channels);
	public void audioPlay(byte[] buffer, int offset, int length);
	public void audioSetVolume(int volume);
	public void audioDestroy();
	public void audioStart();
	public void audioStop();
	public void audioPause();
	public int getHeadPosition();
}
