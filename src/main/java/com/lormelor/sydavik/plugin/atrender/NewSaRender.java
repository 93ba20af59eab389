/*
 * Streams PCM pulled from native code into an AudioTrack on a dedicated audio-priority thread.
 * audioCreate builds the track, a direct buffer of half the track's buffer size and the
 * DataPullThread. audioStart, audioPause and audioStop queue control messages that the thread
 * applies, and audioDestroy stops the thread before releasing the track. While playing, the thread
 * repeatedly calls native poll into the shared buffer and writes the result through playBuffer,
 * which keeps partial-frame or unwritten bytes for the next call.
 */
package com.lormelor.sydavik.plugin.atrender;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.zalvira.uatlib.CircularByteBuffer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.log4j.Logger;

public class NewSaRender implements IJavaRender {

	private static Logger logger = Logger.getLogger(NewSaRender.class.getSimpleName());

	enum RenderState {
		RS_PLAYING, RS_PAUSE, RS_STOP
	}

	private RenderState mRenderState = RenderState.RS_STOP;
	private AudioTrack mAudioTrack;
	private ByteBuffer mBuffer;
	private CircularByteBuffer mRemainBuffer;
	private DataPullThread mThread;
	private int mSampleSize = 0;
	private int buffSize;

	@Override
	public boolean audioCreate(int rate, int bits, int channels) {
		// A second create keeps the existing track and ignores the new rate and channel arguments.
		if(null != mAudioTrack) {
			logger.info("NewSaRender audioCreate no null.");
			return true;
		}
		// samples are 16 bit, i.e. 2 bytes per channel
		logger.info(rate + ", " + channels + ", " + 2 + "=>" + (channels * 2));
		int channelConfig = channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
		// At least two 16-bit frames. buffSize below is half of this, so for example a 7056-byte
		// minimum gives a 3528-byte pull buffer.
		int buff_size = Math.max(AudioTrack.getMinBufferSize(rate, channelConfig,
				AudioFormat.ENCODING_PCM_16BIT), (channels * 2) * 2);
		mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, rate, channelConfig,
				AudioFormat.ENCODING_PCM_16BIT, buff_size, AudioTrack.MODE_STREAM);
		logger.info("buff_size=" + buff_size);
		buffSize = buff_size / 2;
		mBuffer = ByteBuffer.allocateDirect(buffSize);
		setBufferSize(buffSize);
		// Starting paused makes the new thread sleep until audioStart queues OP_PLAY.
		mRenderState = RenderState.RS_PAUSE;
		mSampleSize = channels * 2;
		// Holds up to three frames of leftover bytes between playBuffer calls.
		mRemainBuffer = new CircularByteBuffer(mSampleSize * 3, false);
		logger.info("mSampleSize=" + mSampleSize);
		mThread = new DataPullThread();
		mThread.start();
		return true;
	}

	@Override
	public void audioSetVolume(int volume) {

	}

	@Override
	public void audioDestroy() {
		// Nothing to do before audioCreate or after a previous destroy, as both leave mThread
		// null.
		if (null == mThread) {
			return;
		}
		// The thread must exit and be joined before the track is released, because its loop writes
		// to mAudioTrack until it quits.
		mThread.audioDestroy();
		try {
			mThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		mThread = null;
		mRemainBuffer = null;
		if (mAudioTrack != null) {
			mAudioTrack.release();
		}
		mAudioTrack = null;
	}

	@Override
	public void audioStart() {
		// Like audioStop and audioPause, this needs a prior audioCreate, since mThread is null
		// otherwise.
		mThread.audioStart();
	}

	@Override
	public void audioStop() {
		mThread.audioStop();
	}

	@Override
	public void audioPause() {
		mThread.audioPause();
	}

	@Override
	public int getHeadPosition() {
		return mAudioTrack != null ? mAudioTrack.getPlaybackHeadPosition() : -1;
	}

	@Override
	public void audioPlay(byte[] buffer, int offset, int length) {
		if (mAudioTrack != null) {
			playBuffer(buffer, offset, length);
		}
	}
	
	private void playBuffer(byte[] buffer, int offset, int length) {
		if (AudioTrack.STATE_UNINITIALIZED == mAudioTrack.getState()) {
			return;
		}
		int len = mRemainBuffer.available();
		if (len > 0) {
			// complete the partial sample left over from the previous call
			try {
				// With stereo 16-bit (mSampleSize 4) and 1 leftover byte, 3 bytes are taken from
				// the new data and offset and length advance by 3.
				mRemainBuffer.getOutputStream().write(buffer, offset, mSampleSize - len);
			} catch (IOException e) {
				e.printStackTrace();
			}
			offset += (mSampleSize - len);
			length -= (mSampleSize - len);
			byte[] ex = new byte[(mRemainBuffer.available() / mSampleSize) * mSampleSize];
			try {
				int readsz = mRemainBuffer.getInputStream().read(ex);
				if (readsz != ex.length) {
					logger.error("readSize=" + readsz + ", NOT equal to buffer.length=" + ex.length);
				}
				int written = mAudioTrack.write(ex, 0, ex.length);
				if (written != ex.length) {
					logger.error("written=" + written + " not equal to buffer.lenght=" + ex.length);
				}
			} catch (Exception err) {
				err.printStackTrace();
				return;
			}
		}
		
		// Up to three writes handle short writes; whatever is still unwritten afterwards goes to
		// mRemainBuffer for the next call.
		int retry = 3;
		while(length != 0 && retry > 0) {
			int written = mAudioTrack.write(buffer, offset, length);
			offset += written;
			length -= written;
			retry--;
		}
		if (retry == 0 && length > 0) {
			try {
				mRemainBuffer.getOutputStream().write(buffer, offset, length);
			} catch (Exception err) {
				err.printStackTrace();
			}
		}
	}

	native private static final void setBufferSize(int size);
	native private static final int poll(ByteBuffer buffer, int length);
	
	static int _id = 1;
	/**
	 * The id from the shared counter only labels the command in log output.
	 */
	class CtrlMessage {
		CtrlMessageOp op;
		int id;
		public CtrlMessage(CtrlMessageOp op) {
			this.op = op;
			id = _id++;
		}
	}
	
	enum CtrlMessageOp {
		OP_PLAY, OP_PAUSE, OP_STOP, OP_DESTROY
	}
	
	enum ThreadState {
		STATE_WORKING, STATE_WAITING
	}

	class DataPullThread extends Thread {
		protected ConcurrentLinkedQueue<CtrlMessage> mQueue = new ConcurrentLinkedQueue<CtrlMessage>();
		/**
		 * The loop ends only once this is set and the queue is drained, or when poll returns a
		 * negative length.
		 */
		protected boolean isQuit = false;
		private Object mLock = new Object();
		private boolean mNeedSleep = true;
		
		protected ThreadState mState = ThreadState.STATE_WORKING;
		
		public DataPullThread() {
			super("DataPullThread");
		}
		@Override
		public void run() {
			logger.info("poll thread start.");
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
			
			// Each pass applies at most one queued command, then either sleeps (paused or stopped)
			// or pulls and plays one buffer.
			while(!mQueue.isEmpty() || !isQuit) {
				CtrlMessage msg = mQueue.poll();
				if (msg != null) {
					processMessage(msg);
				}
				checkState();
				
				if (mNeedSleep) {
					synchronized (mLock) {
						// WAITING is set under the lock and the queue and quit flag are checked again. Senders
						// add first, then notify only when WAITING, so a command queued just
						// before sleeping is not missed.
						mState = ThreadState.STATE_WAITING;
						if (mQueue.peek() != null || isQuit) {
							mState = ThreadState.STATE_WORKING;
							continue;
						}
						try {
							logger.info("DataPullThread sleep");
							mLock.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						mState = ThreadState.STATE_WORKING;
					}
				} else {

					// Native poll fills mBuffer with up to buffSize bytes: 0 means no data yet,
					// and a negative value ends the thread.
					int len = poll(mBuffer, buffSize);
					if (len == 0) {
						Thread.yield();
					} else if (len < 0) {
						break;
					} else {
						// Writing happens on this thread; the control methods only enqueue and
						// never wait for it.
						audioPlay(mBuffer.array(), mBuffer.arrayOffset(), len);
					}
				}
			} // end_while
			logger.info("poll thread exsit.");
		}
		
		protected void processMessage(CtrlMessage msg) {
			logger.info("processMessage op : " + msg.op + ", id=" + msg.id);
			switch(msg.op) {
			case OP_PLAY:
				if (mAudioTrack != null) {
					mAudioTrack.play();
				}
				mRenderState = RenderState.RS_PLAYING;
				
				break;
			case OP_PAUSE:
				if (mAudioTrack != null) {
					mAudioTrack.pause();
				}
				mRenderState = RenderState.RS_PAUSE;
				break;
			case OP_STOP:
				if (mAudioTrack != null) {
					mAudioTrack.flush();
					mAudioTrack.stop();
				}
				mRenderState = RenderState.RS_STOP;
				break;
			case OP_DESTROY:
				break;
			default:
				logger.error("processMessage unkonw op : " + msg.op);
			}
		}
		
		/**
		 * Only RS_PLAYING keeps the thread pulling; RS_PAUSE and RS_STOP make it sleep.
		 */
		protected void checkState() {
			if (mRenderState != RenderState.RS_PAUSE && mRenderState != RenderState.RS_STOP) {
				mNeedSleep = false;
			} else {
				mNeedSleep = true;
			}
		}
		
		protected void audioPause() {
			CtrlMessage msg = new CtrlMessage(CtrlMessageOp.OP_PAUSE);
			mQueue.add(msg);
			synchronized (mLock) {
				if (mState == ThreadState.STATE_WAITING) {
					mLock.notify();
				}
			}
		}

		
		protected void audioStart() {
			CtrlMessage msg = new CtrlMessage(CtrlMessageOp.OP_PLAY);
			mQueue.add(msg);
			
			synchronized (mLock) {
				if (mState == ThreadState.STATE_WAITING) {
					mLock.notify();
				}
			}
		}

		protected void audioStop() {
			CtrlMessage msg = new CtrlMessage(CtrlMessageOp.OP_STOP);
			logger.info("audioStop, id=" + msg.id);
			mQueue.add(msg);
			synchronized (mLock) {
				if (mState == ThreadState.STATE_WAITING) {
					mLock.notify();
				}
			}
		}

		protected void audioDestroy() {
			// Sets the flag before notifying, so the woken thread sees it on its recheck and
			// leaves the loop.
			isQuit = true;
			synchronized (mLock) {
				if (mState == ThreadState.STATE_WAITING) {
					mLock.notify();
				}
			}
		}
	}
}
