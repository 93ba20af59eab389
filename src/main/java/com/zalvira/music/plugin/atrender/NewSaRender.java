/*
 * Plays 16-bit stereo PCM at 44.1 kHz through an Android AudioTrack fed by a native source, with
 * all track work done on one dedicated audio thread. Public lifecycle calls hold the renderer's
 * monitor, post a message to the thread's queue, wake the thread through the native lock and
 * notify pair if it is waiting, and spin until the thread marks the message done. Between messages
 * the thread polls native code for bytes while renderState is RS_PLAYING and writes them to the
 * track, and sleeps on the native wait when there is neither data nor a message. renderState is
 * shared by both threads and is set inside processMessage. create must succeed before the other
 * lifecycle calls do anything.
 */
package com.zalvira.music.plugin.atrender;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.uatlib.CircularByteBuffer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.log4j.Logger;

import t6.SkinManager;

public class NewSaRender  implements SkinManager {
	public static Logger logger = Logger.getLogger(NewSaRender.class.getSimpleName());

	/**
	 * Source of message ids: each Album2 takes the current value and then increments it, so ids
	 * start at 1. Here they appear only in log lines.
	 */
	public static int messageCounter = 1;
	
	/**
	 * Holds the track that writeData uses. It is null until OP_CREATE succeeds and again after
	 * reset.
	 */
	public ChannelFactory trackHolder = new ChannelFactory();
    /**
     * The audio thread. It is non-null between a successful create and destroy, and each lifecycle
     * method checks it first.
     */
    public ActionInitializer mThread;
	public static final int MODE_DEFAULT	= 0;
	public static final int MODE_ALT		= 1;
	
	/**
	 * Render state: RS_PLAYING makes the audio thread pull and write data, RS_PAUSE keeps the
	 * track but leaves the thread idle, and RS_NO_INIT makes the public lifecycle methods return
	 * early.
	 */
	public enum CoverRequestListener {
		RS_PLAYING,
		RS_PAUSE,
		RS_NO_INIT
	};

    /**
     * Tells requesters whether the audio thread is blocked in the native wait. They call notify
     * only when they read STATE_WAITING.
     */
    public enum TaskScheduler {
		STATE_WORKING,
		STATE_WAITING
	}
	
	public class ChannelFactory {
	    public AudioTrack track ;

		/**
		 * Must only run while a track is set; with none, track.release() throws
		 * NullPointerException.
		 */
		public void reset() {
			NewSaRender.logger.debug("AudioTrackHolder reset.");
			track.release();
			track = null;
		}
		public AudioTrack getTrack() {
			return track;
		}
		public void setTrack(AudioTrack t) {
			track = t;
		}
	}

	public enum ChannelInitializer {
		OP_PLAY,
		OP_PAUSE,
		OP_STOP,
		OP_DESTROY,
		OP_CREATE,
		OP_CLEAR_BUFFER
	}

	/**
	 * A request posted to the audio thread. result is 0 on success and 1 when create fails. done
	 * is volatile so that the requester's spin loop sees the audio thread's write.
	 */
	public class Album2 {
		public ChannelInitializer op;
		public int id;
		public int result;
		public volatile boolean done;

		public Album2(ChannelInitializer op) {
			this.op = op;
			id = NewSaRender.messageCounter++;
		}
	}

	public class ActionInitializer extends Thread {
		public ConcurrentLinkedQueue<Album2> messages = new ConcurrentLinkedQueue<Album2>();
		/**
		 * Direct buffer that the native poll fills. OP_CREATE allocates it at half the track
		 * buffer size, e.g. a 4096-byte track buffer gives 2048.
		 */
		public ByteBuffer buffer;
		public boolean stopRequested = false;
		public int bufferSize;
		/**
		 * Bytes per frame: 2 bytes per 16-bit sample times 2 channels.
		 */
		public int frameSize;

		/**
		 * Holds the bytes of a write that the track did not take, so the next write can first
		 * complete that partial frame.
		 */
		public CircularByteBuffer circularBuffer;
		public boolean paused;
		public TaskScheduler state;

		/**
		 * Starts in STATE_WORKING, so a request posted before the first sleep is not notified. The
		 * loop still finds that request in the queue.
		 */
		public ActionInitializer() {
			super("AudioThread");
			paused = true;
			state = TaskScheduler.STATE_WORKING;
		}

		@Override
		public void run() {
			NewSaRender.logger.debug("poll thread start.");
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
			
			// Keeps looping until a stop is requested and the queue is empty, so the OP_DESTROY
			// posted together with stopRequested is still processed.
			while (messages.isEmpty() == false || stopRequested == false) {
				Album2 m = messages.poll();
				if (m != null) {
					processMessage(m);
				} else {
					updatePausedState();
					
					if (paused == false) {
						// poll returns the number of bytes it placed in buffer. A positive count
						// is written, and the loop checks for messages again before the next poll.
						int size = NewSaRender.pollBuffer(buffer, bufferSize);
						if (size > 0) {
							write(buffer.array(), buffer.arrayOffset(), size);
							continue;
						}
					}
						
					// nothing to do: sleep until a new message arrives
					NewSaRender.lockRender(NewSaRender.this);
					// Requesters add their message before taking the same native lock. A message
					// added before this check is seen here. One added after it finds STATE_WAITING
					// and notifies.
					if (messages.peek() == null) {
						NewSaRender.logger.debug("AudioThread going to sleep...");
						// state is set while the lock is still held, so a requester that locks
						// afterwards knows it must notify.
						state = TaskScheduler.STATE_WAITING;
						NewSaRender.waitRender(NewSaRender.this);
						NewSaRender.unlockRender(NewSaRender.this);
						NewSaRender.logger.debug("AudioThread await.");
						state = TaskScheduler.STATE_WORKING;
					} else
						NewSaRender.unlockRender(NewSaRender.this);
				}
			}
			NewSaRender.logger.debug("poll thread exsit.");
		}

		// Each request posts a message, wakes the audio thread and spins until it has been handled.
		public boolean requestCreate() {
			NewSaRender.Album2 m = new NewSaRender.Album2(NewSaRender.ChannelInitializer.OP_CREATE);
			NewSaRender.logger.debug("audioCreate, id=" + m.id);
			messages.add(m);
			NewSaRender.lockRender(NewSaRender.this);
			if (state == TaskScheduler.STATE_WAITING)
				NewSaRender. notifyRender(NewSaRender.this);
			NewSaRender.unlockRender(NewSaRender.this);
			
			while (m.done == false)
				Thread.yield();
			
			NewSaRender.logger.debug("audioCreate done.");
			// True only when both the AudioTrack and the native side were created.
			return m.result == 0;
		}
		
		public void requestDestroy(){
			NewSaRender.Album2 m = new NewSaRender.Album2(NewSaRender.ChannelInitializer.OP_DESTROY);
			messages.add(m);
			// Set together with the message, so the run loop exits once OP_DESTROY has drained
			// from the queue.
			stopRequested = true;
			NewSaRender.lockRender(NewSaRender.this);
			if (state == TaskScheduler.STATE_WAITING)
				NewSaRender.notifyRender(NewSaRender.this);
			NewSaRender.unlockRender(NewSaRender.this);
			
			while (m.done == false)
				Thread.yield();
		}
		
		public void requestPause() {
			NewSaRender.Album2 m = new NewSaRender.Album2(NewSaRender.ChannelInitializer.OP_PAUSE);
			messages.add(m);
			NewSaRender.lockRender(NewSaRender.this);
			if (state == TaskScheduler.STATE_WAITING)
				NewSaRender.notifyRender(NewSaRender.this);
			NewSaRender.unlockRender(NewSaRender.this);
			
			while (m.done == false)
				Thread.yield();
			
			NewSaRender.logger.debug("audioPause done.");
		}
		
		/**
		 * No position is tracked; the result is always 0.
		 */
		public int getPosition() {
			return 0;
		}

		public void requestClearBuffer() {
			NewSaRender.Album2 m = new NewSaRender.Album2(NewSaRender.ChannelInitializer.OP_CLEAR_BUFFER);
			messages.add(m);
			
			NewSaRender.lockRender(NewSaRender.this);
			if (state == TaskScheduler.STATE_WAITING)
				NewSaRender.notifyRender(NewSaRender.this);
			NewSaRender.unlockRender(NewSaRender.this);

			while (m.done == false)
				Thread.yield();

			NewSaRender.logger.debug("audioClearBuffer done.");
		}
		
		public void requestPlay() {
			NewSaRender.Album2 m = new NewSaRender.Album2(NewSaRender.ChannelInitializer.OP_PLAY);
			messages.add(m);
			
			NewSaRender.lockRender(NewSaRender.this);
			if (state == TaskScheduler.STATE_WAITING)
				NewSaRender.notifyRender(NewSaRender.this);
			NewSaRender.unlockRender(NewSaRender.this);
			
			while (m.done == false)
				Thread.yield();
			
			NewSaRender.logger.debug("audioStart done.");
		}
		
		public void requestStop() {
			NewSaRender.Album2 m = new NewSaRender.Album2(NewSaRender.ChannelInitializer.OP_STOP);
			NewSaRender.logger.debug("audioStop, id=" + m.id);
			messages.add(m);
			
			NewSaRender.lockRender(NewSaRender.this);
			if (state == TaskScheduler.STATE_WAITING)
				NewSaRender.notifyRender(NewSaRender.this);
			NewSaRender.unlockRender(NewSaRender.this);
			
			while (m.done == false)
				Thread.yield();
			
			NewSaRender.logger.debug("audioStop done.");
		}
		
		public void updatePausedState() {
			if (NewSaRender.getRenderState(NewSaRender.this) == NewSaRender.CoverRequestListener.RS_PLAYING)
				paused = false;
			else
				paused = true;
		}

		public void processMessage(NewSaRender.Album2 m) {
			NewSaRender.logger.debug("processMessage op : " + m.op + ", id=" + m.id);
			// The track comes from the holder and not from the thread. Every op except OP_CREATE
			// needs one and returns early when there is none.
			AudioTrack track = NewSaRender.getTrackHolder(NewSaRender.this).getTrack();
			if (m.op != NewSaRender.ChannelInitializer.OP_CREATE && track == null) {
				NewSaRender.logger.error("op : " + m.op + ", track is null!!!");
				return;
			}
			
			// Success is the default; only OP_CREATE sets result to 1.
			m.result = 0;
			
			switch (m.op) {
				case OP_PAUSE :
					track.pause();
					NewSaRender.setRenderState(NewSaRender.this, NewSaRender.CoverRequestListener.RS_PAUSE);
					break;
					
				case OP_PLAY :
					track.play();
					NewSaRender.setRenderState(NewSaRender.this, NewSaRender.CoverRequestListener.RS_PLAYING);
					break;
					
				case OP_STOP :
					// The native side is stopped before the track is flushed and stopped.
					NewSaRender.audioStop(NewSaRender.this);
					track.flush();
					track.stop();
					NewSaRender.setRenderState(NewSaRender.this, NewSaRender.CoverRequestListener.RS_PAUSE);
					break;
					
				case OP_DESTROY :
					// The track is released before the native side is destroyed. The final
					// RS_NO_INIT makes the public methods ignore calls until the next create.
					NewSaRender.getTrackHolder(NewSaRender.this).reset();
					NewSaRender.audioDestroy(NewSaRender.this);
					NewSaRender.setRenderState(NewSaRender.this, NewSaRender.CoverRequestListener.RS_NO_INIT);
					break;

				case OP_CLEAR_BUFFER :
					NewSaRender.clearBuffer(NewSaRender.this);
					break;
					
				case OP_CREATE :
					int sampleRate = 44100;
					int channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
					int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
					int streamType = AudioManager.STREAM_MUSIC;

					int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat);
					// getMinBufferSize returns a negative code on bad parameters; the max also
					// replaces that with the 8-byte floor.
					int bufferSize = Math.max(minBufferSize, 8);
					track = new AudioTrack(streamType, sampleRate, 
							channelConfig, audioFormat, bufferSize, AudioTrack.MODE_STREAM);
					
					// A track that did not initialize gives result 1. That also sets
					// stopRequested, so the thread exits and create can join it.
					if (track.getState() != AudioTrack.STATE_INITIALIZED) {
						NewSaRender.logger.error("create AudioTrack Failed. state : " + track.getState());
						m.result = 1;
						break;
					}
					
					// The assignment also stores the half size in the field bufferSize, which the
					// local variable shadows here; e.g. 8 becomes 4.
					buffer = ByteBuffer.allocateDirect(this.bufferSize = bufferSize / 2);
					// The track starts playing and the state becomes RS_PLAYING before native
					// creation, so polling begins as soon as this message completes.
					track.play();
					NewSaRender.setRenderState(NewSaRender.this, NewSaRender.CoverRequestListener.RS_PLAYING);

					frameSize = 4;
					circularBuffer = new CircularByteBuffer(frameSize * 3, false);
					// The track is published only after it initialized, which makes it visible to
					// writeData and later ops.
					NewSaRender.getTrackHolder(NewSaRender.this).setTrack(track);
					
					// On native failure the new track is released and the state returns to
					// RS_NO_INIT. The result of 1 also stops the thread.
					if (NewSaRender.audioCreate(NewSaRender.this, sampleRate, 2, 2) != 0) {
						NewSaRender.logger.error("native_audioCreate failed.");
						m.result = 1;
						NewSaRender.getTrackHolder(NewSaRender.this).reset();
						NewSaRender.setRenderState(NewSaRender.this, NewSaRender.CoverRequestListener.RS_NO_INIT);
					}
					
					break;
				default :
					NewSaRender.logger.error("processMessage unkonw op : " + m.op);
					break;
			}
			
			// Any failed op ends the run loop once the queue drains.
			if (m.result != 0)
				stopRequested = true;
			// Set last, so that result is already stored when the spinning requester sees done.
			m.done = true;
		}

		public void write(byte[] data, int offset, int length) {
			writeData(data, offset, length);
		}

		public void seek(int millis) {
		}

		/**
		 * Keeps the track fed in whole frames. Bytes left from the last call are completed to a
		 * frame and written first, the rest is written with up to three tries, and whatever
		 * remains is stored in circularBuffer.
		 */
		public final void writeData(byte[] data, int offset, int length) {
			AudioTrack track = getTrackHolder(NewSaRender.this).getTrack();
			if (track == null) return;
			if(track.getState() == AudioTrack.STATE_UNINITIALIZED)return;

			{
				// first complete the partial frame left over from the previous write
				int available = circularBuffer.getAvailable();
				if (available > 0) {
					try {
						circularBuffer.getOutputStream().write(data, offset, frameSize - available);
					} catch (IOException e) {
						HibyMusicSdk.printStackTrace(e);
					}
					// Example: with frameSize 4 and 1 byte held, 3 bytes are taken from data,
					// offset moves by 3, length drops by 3, and the 4 buffered bytes go out as one
					// frame.
					offset += frameSize - available;
					length -= frameSize - available;

					available = circularBuffer.getAvailable();
					// Rounds the buffered count down to whole frames.
					int size = available / frameSize * frameSize;

					byte[] buffer = new byte[size];
					try {
						int readSize = circularBuffer.getInputStream().read(buffer);
						if (readSize != size)
							NewSaRender.logger.error("readSize=" + readSize + ", NOT equal to buffer.length=" + size);

						int written = track.write(buffer, 0, size);
						if (written != size) {
							NewSaRender.logger.error("written=" + written + " not equal to buffer.lenght=" + size);
						}
					} catch (Exception e) {
						HibyMusicSdk.printStackTrace(e);
						return;
					}
				}
			}

			// In stream mode a write can accept fewer bytes than offered. Each try advances by the
			// amount actually written.
			for (int numRetry = 3; length != 0 && numRetry > 0; --numRetry) {
				int written = track.write(data, offset, length);
				offset += written;
				length -= written;
			}

			// The leftover is stored and completed at the start of the next call.
			if (length > 0) {	// some bytes left
				try {
					circularBuffer.getOutputStream().write(data, offset, length);
				} catch (Exception e) {
					HibyMusicSdk.printStackTrace(e);
				}
			}
		}
	}

	/**
	 * An existing thread is destroyed first, outside the lock. Inside the lock a second check
	 * returns true if another caller created a thread in the meantime. On failure the thread,
	 * which stops itself after the failed result, is joined and mThread is cleared.
	 */
	@Override
	public boolean create(int aStreamVolumeType, int aStreamSampleRate, int aStreamChannels) {
		if (mThread != null) {
			NewSaRender.logger.error("audioCreate Thread already exist, destroy it first.");
			destroy();
		}

		synchronized (this) {
			if (mThread != null) {
				NewSaRender.logger.info("Thread already exist. 2");
				return true;
			}

			mThread = new ActionInitializer();
			mThread.start();
			
			boolean created = mThread.requestCreate();
			if (!created) {
				try {
					mThread.join();
				} catch (InterruptedException e) {
					HibyMusicSdk.printStackTrace(e);
				}
				mThread = null;
			}
			return created;
		}
	}
	
	/**
	 * Like the other lifecycle calls, this holds the monitor until the audio thread has handled
	 * the request, so requests run one at a time. It does nothing when there is no thread or the
	 * state is RS_NO_INIT.
	 */
	@Override
	public void start() {
		synchronized (this) {
			if (mThread == null || renderState == NewSaRender.CoverRequestListener.RS_NO_INIT) {
				NewSaRender.logger.error("audioStart mThread = " + mThread + ", mRenderState = " + renderState);
				return;
			}
			
			mThread.requestPlay();
		}
	}
	
	@Override
	public void pause() {
		synchronized (this) {
			if (mThread == null || renderState == NewSaRender.CoverRequestListener.RS_NO_INIT) {
				NewSaRender.logger.error("audioPause mThread = " + mThread + ", mRenderState = " + renderState);
				return;
			}
			
			mThread.requestPause();
		}
	}
	
	@Override
	public void clearAudioBuffer() {
		synchronized (this) {
			if (mThread == null || renderState == NewSaRender.CoverRequestListener.RS_NO_INIT) {
				NewSaRender.logger.error("clearBuffer mThread = " + mThread + ", mRenderState = " + renderState);
				return;
			}
			mThread.requestClearBuffer();
		}
	}
	
	@Override
	public void seekTo(int msec) {
	}
	
	/**
	 * The unlocked check is a fast path. It is repeated under the lock before destroying and
	 * joining the thread, which exits after OP_DESTROY.
	 */
	@Override
	public void destroy() {
		NewSaRender.logger.debug("audio destroy 0 ");
		if (mThread == null || renderState == NewSaRender.CoverRequestListener.RS_NO_INIT) {
			NewSaRender.logger.error("audio destroy -1 ");
			return;
		}
		
		synchronized (this) {
			if (mThread == null || renderState == NewSaRender.CoverRequestListener.RS_NO_INIT)
				return;
			
			mThread.requestDestroy();
			try {
				mThread.join();
			} catch (InterruptedException e) {
				HibyMusicSdk.printStackTrace(e);
			}
			
			mThread = null;
		}
		
		NewSaRender.logger.debug("audio destroy 2");
	}
	
	@Override
	public void stop() {
		synchronized (this) {
			if (mThread == null || renderState == NewSaRender.CoverRequestListener.RS_NO_INIT) {
				NewSaRender.logger.error("audioStop mThread = " + mThread + ", mRenderState = " + renderState);
				return;
			}
			mThread.requestStop();
		}
	}
	
	@Override
	public int getPlaybackPosition() {
		synchronized (this) {
			if (mThread == null || renderState == NewSaRender.CoverRequestListener.RS_NO_INIT) {
				NewSaRender.logger.error("audioPause mThread = " + mThread + ", mRenderState = " + renderState);
				return 0;
			}
			return mThread.getPosition();
		}
	}

	public NewSaRender.CoverRequestListener renderState = NewSaRender.CoverRequestListener.RS_NO_INIT;

	/**
	 * Native hooks. lock, unlock, wait and notify form the sleep handshake between the audio
	 * thread and the requesters.
	 */
	private native void native_audioStop();
	private native int native_audioCreate(int sampleRate, int channelCount, int channelFormat);
	private native void native_audioDestroy();
	private native void native_clearBuffer();
	private native void native_notify();
	private native void native_wait();
	private native void native_lock();
	private native void native_unlock();

	private static final native void setBufferSize(int size);
	/**
	 * Fills a direct buffer with up to size bytes and returns the count, as run uses it.
	 */
	private static final native int poll(ByteBuffer buffer, int size);

	/**
	 * These static wrappers reach the private natives and fields through an explicit renderer
	 * argument.
	 */
	public static int pollBuffer(ByteBuffer buffer, int size) {
		return poll(buffer, size);
	}

	public static int audioCreate(NewSaRender render, int sampleRate, int channelCount, int channelFormat) {
		return render.native_audioCreate(sampleRate, channelCount, channelFormat);
	}

	public static void notifyRender(NewSaRender render) {
		render.native_notify();
	}

	public static void lockRender(NewSaRender render) {
		render.native_lock();
	}

	public static void unlockRender(NewSaRender render) {
		render.native_unlock();
	}

	public static void waitRender(NewSaRender render) {
		render.native_wait();
	}

	public static ChannelFactory getTrackHolder(NewSaRender render) {
		return render.trackHolder;
	}

	public static CoverRequestListener getRenderState(NewSaRender render) {
		return render.renderState;
	}

	/**
	 * Returns the state just assigned.
	 */
	public static CoverRequestListener setRenderState(NewSaRender render, CoverRequestListener renderState) {
		return render.renderState = renderState;
	}

	public static void audioStop(NewSaRender render) {
		render.native_audioStop();
	}

	public static void audioDestroy(NewSaRender render) {
		render.native_audioDestroy();
	}

	public static void clearBuffer(NewSaRender render) {
		render.native_clearBuffer();
	}

	public static Logger getLogger() {
		return logger;
	}
}
