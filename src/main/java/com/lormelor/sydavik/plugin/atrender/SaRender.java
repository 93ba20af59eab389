/*
 * Plays 16-bit PCM through a streaming AudioTrack, fed by a background pull thread that polls
 * chunks from native code into mBuffer and passes them to audioPlay. audioCreate must run first:
 * it builds the track, sizes the native chunk and starts the thread in the paused state. mLock
 * guards state changes. The pull thread and audioPlay wait on it while paused, audioStart wakes
 * them, and audioDestroy marks destroying, notifies, joins the thread and then releases the track.
 * Bytes the track does not take within ten write attempts are kept in mRemainBuffer and written
 * first on the next call.
 */
package com.lormelor.sydavik.plugin.atrender;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.zalvira.uatlib.CircularByteBuffer;

import java.io.IOException;
import java.nio.ByteBuffer;

public class SaRender implements IJavaRender {
	private static final String TAG = "Hiby/ATRender";
	
	private RenderState mState = RenderState.RS_STOP;
	private AudioTrack mAudioTrack;
	private CircularByteBuffer mRemainBuffer;
	private int mSampleSize = 0;
	private Object mLock = new Object();
	private DataPullThread mThread;
	private ByteBuffer mBuffer;
	private int buffSize;
	
	enum RenderState {
		RS_PLAYING,
		RS_PAUSE,
		RS_STOP,
		RS_DESTROYING
	}
	
	@Override
	public boolean audioCreate(int samplerate, int samplesize,
			int channelscount) {
		
		Log.d(TAG,samplerate + ", "+channelscount + ", "+2 + "=>" +channelscount*2);
		
		// fixed minimum buffer size in bytes
		int minBufferSize = 22576;
		// The encoding below is fixed at 16 bits, and the samplesize argument is not read. For
		// stereo, max(22576, 2*2*2 = 8) gives 22576, so the fixed minimum wins for any ordinary
		// channel count.
		int bufferSize = Math.max(minBufferSize, 2*2*channelscount);
		Log.d(TAG, "new AudioTrack 0, minBufferSize="+minBufferSize);
		
		mAudioTrack = new AudioTrack(
				AudioManager.STREAM_MUSIC,
				samplerate,
				channelscount == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO,
				AudioFormat.ENCODING_PCM_16BIT,
				bufferSize,
				AudioTrack.MODE_STREAM
		);
		
		Log.d(TAG, "new AudioTrack 1");
		
		int buff_size = bufferSize;
		
		Log.d(TAG, "buff_size="+buff_size);
		
		// The native chunk is half the track buffer, for example 22576 / 2 = 11288 bytes, and
		// poll() fills at most this many per pass.
		buffSize = buff_size/2;
		
		mBuffer = ByteBuffer.allocateDirect(buffSize);
		setBufferSize(buffSize);
		
		// The thread starts in pause, so it blocks on mLock until audioStart() sets RS_PLAYING and
		// notifies.
		mState = RenderState.RS_PAUSE;
		
		// Bytes per 16-bit frame: 2 for mono, 4 for stereo.
		mSampleSize = 2 * channelscount;
		
		// The ring buffer holds at most three frames, which is 12 bytes for stereo.
		mRemainBuffer = new CircularByteBuffer(mSampleSize * 3, false);

		Log.d(TAG, "mSampleSize="+mSampleSize);
		
		mThread = new DataPullThread();
		mThread.start();
		
		return true;
	}

	@Override
	public void audioSetVolume(int percent) {
		
	}

	@Override
	public void audioDestroy() {
		
		// notifyAll wakes both the pull thread and any audioPlay caller blocked in wait, so each
		// can see RS_DESTROYING and return.
		synchronized (mLock) {
			mState = RenderState.RS_DESTROYING;
			mLock.notifyAll();
		}
		if (mAudioTrack != null) {
			
			try {
				// The thread leaves its loop at the next state check. Joining before release()
				// stops it from writing to a released track.
				mThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mThread = null;
			
			mRemainBuffer = null;
			
			release();
		}
	}

	@Override
	public void audioStart() {
		Log.d(TAG, "audioStart 1 mAudioTrack =" + (mAudioTrack == null ? "null" : mAudioTrack.toString()));
		synchronized (mLock) {
			mState = RenderState.RS_PLAYING;
			mLock.notifyAll();
			if (mAudioTrack != null) {
				mAudioTrack.play();
			}
		}
		Log.d(TAG, "audioStart 2");
	}

	@Override
	public void audioStop() {
		// Once the state is RS_STOP, the pull thread waits at its next state check. flush() drops
		// queued data before stop().
		mState = RenderState.RS_STOP;
		synchronized (mLock) {
			if (mAudioTrack != null) {
				mAudioTrack.flush();
				mAudioTrack.stop();
			}
		}
	}

	@Override
	public void audioPause() {
		Log.d(TAG, "audioPause 1");
		synchronized (mLock) {
			Log.d(TAG, "audioPause 2");
			if (mAudioTrack != null) {
				pause();
			}
			
			// From here, the pull thread waits at its next loop pass, and audioPlay callers block
			// at entry until audioStart().
			mState = RenderState.RS_PAUSE;
		}
	}

	@Override
	public int getHeadPosition() {
		if (mAudioTrack != null) {
			return mAudioTrack.getPlaybackHeadPosition();
		}
		else {
			return -1;
		}
	}
	
	@Override
	public void audioPlay(byte[] buffer, int offset, int count) {
		synchronized (mLock) {
			if (mAudioTrack != null) {
				boolean interrupted = false;
				
				if (mState == RenderState.RS_PAUSE) {
					try {
						// wait() releases mLock so that audioStart() or audioDestroy() can take it
						// and notify. It waits once, and a notify from audioStart() resumes the write.
						mLock.wait();
					} catch (InterruptedException e) {
						interrupted = true;
						e.printStackTrace();
					}
				}
		
				// An interrupted wait, or a wakeup from destroy, drops this chunk.
				if (!interrupted && mState != RenderState.RS_DESTROYING && mAudioTrack != null) {
					playBuffer(buffer, offset, count);
				}
			}
		}
	}

	private void release() {
		if (mAudioTrack != null) {
			if (mAudioTrack != null) {
				mAudioTrack.release();
			}
	
			mAudioTrack = null;
		}
	}
	
	/**
	 * Runs under mLock from audioPlay, with the track known to be non-null.
	 */
	private void playBuffer(byte[] buffer, int offset, int count) {
		// An uninitialized track drops the whole chunk, and nothing is carried over.
		if (mAudioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
			return;
		}
		
		// complete the partial sample left over from the previous call first
		int found = mRemainBuffer.available();
		if (found > 0) {
			try {
				// Completes the pending frame from the new data. For stereo with 1 leftover byte,
				// 4 - 1 = 3 bytes are taken, so offset grows by 3 and count shrinks by 3.
				mRemainBuffer.getOutputStream().write(buffer, offset, mSampleSize - found);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			
			offset += mSampleSize - found;
			count -= mSampleSize - found;
			// Only whole frames are read out. After completing one stereo frame, available is 4,
			// so temp is 4 bytes.
			byte[] temp = new byte[(mRemainBuffer.available() / mSampleSize) * mSampleSize];
			try {
				int readSize = mRemainBuffer.getInputStream().read(temp);
				if (readSize != temp.length) {
					Log.e(TAG, "readSize="+readSize + ", NOT equal to buffer.length="+temp.length);
				}
				
				int writeSize = mAudioTrack.write(temp, 0, temp.length);
				if (writeSize != temp.length) {
					Log.e(TAG, "written="+writeSize + " not equal to buffer.lenght="+temp.length);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}			
		}
		
		// At most 10 write calls. If bytes remain after that, they are not dropped.
		int retry = 10;
		while (count != 0 && retry > 0) {
			int written = mAudioTrack.write(buffer, offset, count);
			offset += written;
			count -= written;
			retry--;
		}
		
		// Whatever is left after ten attempts goes into the ring buffer, ahead of the next chunk.
		if (retry == 0 && count > 0) {
			try {
				mRemainBuffer.getOutputStream().write(buffer, offset, count);
			} catch (IOException e) {
				e.printStackTrace();
			}			
		}
	}
	
	private void pause() {
		if (mAudioTrack != null) {
			mAudioTrack.pause();
		}
	}
	
	class DataPullThread extends Thread {
		@Override
		public void run() {
		    
		    Log.d(TAG, "poll thread start.");
			while (true) {
				synchronized (mLock) {
					if (mState == RenderState.RS_PAUSE || mState == RenderState.RS_STOP) {
						try {
							Log.d(TAG, "pull thread wait..., mState=" + String.valueOf(mState));
							mLock.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						Log.d(TAG, "pull thread resume");
						// Jumps back to re-check the state after waking, since the wakeup may come
						// from pause, stop or destroy.
						continue;
					}
					else if (mState == RenderState.RS_DESTROYING) {
						break;
					}
				}

				// A return of 0 retries at once, and a negative return ends the thread.
				int cosume = poll(mBuffer, buffSize);
				if (cosume == 0) {
					Log.e(TAG, "cosume="+cosume);
					continue;
				}
				else if (cosume < 0) {
					// error occurred
					break;
				}
				
				// audioPlay takes mLock itself and may block there if the renderer was paused
				// after the state check above.
				audioPlay(mBuffer.array(), mBuffer.arrayOffset(), cosume);
			}
			
		    Log.d(TAG, "poll thread exsit.");
		}
	}
	
	private final static native int poll(ByteBuffer buffer, int buflen);
	private final static native void setBufferSize(int size);	
}
