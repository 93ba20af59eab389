/*
 * Wraps native session, stream and volume calls, which take a codec id and return int status
 * codes. Also provides static read, write and flush helpers over a command socket and an optional
 * data socket. The static helpers always work on the getInstance() singleton, so init must be
 * called on that instance before any I/O, and done closes the streams afterwards. Each helper
 * checks the matching init flag first and returns a negative UATLIB_ERR code instead of throwing.
 * The create argument picks the data stream when true and the command stream when false. Reads
 * wait for a full buffer under a timeout, and writes flush according to the low-latency setting.
 */
package com.zalvira.uatlib;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UATlibJNI {
	
	private static final String TAG = UATlibJNI.class.getSimpleName();

	/**
	 * Zero means success and every failure code is negative, so callers of the I/O helpers can
	 * tell a byte count from an error by its sign.
	 */
	public static int UATLIB_ERR_NONE = 0;
	public static int UATLIB_ERR_TIMEOUT = -1;
	public static int UATLIB_ERR_MEMORY = -2;
	public static int UATLIB_ERR_WCMD_LEN = -3;
	public static int UATLIB_ERR_WDATA_LEN = -4;
	public static int UATLIB_ERR_R_LEN = -5;
	public static int UATLIB_ERR_CMD = -6;
	public static int UATLIB_ERR_RSP = -7;	
	public static int UATLIB_ERR_ENCODE_FAIL = -8;
	public static int UATLIB_ERR_READ = -9;
	public static int UATLIB_ERR_WRITE = -10;

	InputStream mInputCmdStream;
    InputStream mInputDataStream;
    OutputStream mOutputCmdStream;
    OutputStream mOutputDataStream;
    /**
     * Set by init and cleared by done; the static I/O helpers will not touch a stream whose flag
     * is false.
     */
    boolean mCmdStreamInit = false;
    boolean mDataStreamInit = false;
    /**
     * When true, every write is flushed, including data-stream writes that would otherwise stay
     * buffered.
     */
    boolean mLowLatency = false;

    // libuatlib can't be had: these calls go to its stand-in, UATlibNative (stubs/).
    public int native_uatlib_set_max_kbps(int kbps) { return UATlibNative.setMaxKbps(kbps); }
    public int native_uatlib_open_session(String btaddr) { return UATlibNative.openSession(btaddr); }
    public int native_uatlib_start_stream(int codecId, int rate, int ch, int bps) { return UATlibNative.startStream(codecId, rate, ch, bps); }
    public int native_uatlib_stop_stream(int codecId) { return UATlibNative.stopStream(codecId); }
    public int native_uatlib_close_session(int codecId) { return UATlibNative.closeSession(codecId); }
    public int native_uatlib_get_independent_data(int codecId) { return UATlibNative.independentData(codecId); }
    public int native_uatlib_set_volume(int codecId, int volume) { return UATlibNative.setVolume(codecId, volume); }
    public int native_uatlib_get_volume(int codecId) { return UATlibNative.getVolume(codecId); }
    public int native_uatlib_get_max_volume(int codecId) { return UATlibNative.getMaxVolume(codecId); }
    public int native_uatlib_get_support_sample_rate(int codecId) { return UATlibNative.supportSampleRate(codecId); }
	public int native_uatlib_get_support_sample_bits(int codecId) { return UATlibNative.supportSampleBits(codecId); }
	public int native_uatlib_get_support_channels(int codecId) { return UATlibNative.supportChannels(codecId); }
    public int native_uatlib_write_stream(int codecId, byte[] data, int len) { return UATlibNative.writeStream(codecId, data, len); }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and JVM class
     * initialization makes that happen once.
     */
    public static class LazyHolder {
        private static final UATlibJNI INSTANCE = new UATlibJNI();

        private LazyHolder() {}
    }
    
    public UATlibJNI() {
    	
    }
    
    public final static UATlibJNI getInstance() {
    	return LazyHolder.INSTANCE;
    }
    
    /**
     * The command socket is required; a null dataSocket leaves the data stream uninitialized, so
     * create=true helpers then return error codes. Returns false if a socket throws while handing
     * out its streams.
     */
    public boolean init(BluetoothSocket cmdSocket, BluetoothSocket dataSocket) {
    	try {
    		mInputCmdStream = cmdSocket.getInputStream();
            mOutputCmdStream = cmdSocket.getOutputStream();
            mCmdStreamInit = true;
            if (dataSocket != null) {
                mDataStreamInit = true;
                mInputDataStream = dataSocket.getInputStream();
                mOutputDataStream = dataSocket.getOutputStream();
            }
            return true;
		} catch (IOException e) {
			Log.e(TAG, "init fail");
			e.printStackTrace();
		}
    	return false;
    }
    
    public void done() {
    	// The flags are cleared before closing, so later helper calls fail fast with error codes
    	// instead of using streams being closed. The command and data streams are closed in
    	// separate try blocks, so a failure on one pair still lets the other pair be closed.
    	mCmdStreamInit = false;
        mDataStreamInit = false;
        
    	try {
			if (mInputCmdStream != null) {
			    mInputCmdStream.close();
			    mInputCmdStream = null;
			}
			if (mOutputCmdStream != null) {
			    mOutputCmdStream.close();
			    mOutputCmdStream = null;
			}
    	} catch (IOException e) {
    		Log.e(TAG, "done fail");
			e.printStackTrace();
		}
    	
    	try {
	    	if (mInputDataStream != null) {
			    mInputDataStream.close();
			    mInputDataStream = null;
	    	}
	    	if (mOutputDataStream != null) {
			    mOutputDataStream.close();
			    mOutputDataStream = null;
	    	}
    	} catch (IOException e) {
    		Log.e(TAG, "done fail");
			e.printStackTrace();
		}
    }
    
    public boolean getDataStreamState() {
    	return mDataStreamInit;
    }
    
    public static int UATlibIOCmdRead(byte[] data, int size) {
		return UATlibIORead(UATlibJNI.getInstance().mCmdStreamInit, UATlibJNI.getInstance().mInputCmdStream, data, size);
	}

	public static int UATlibIOCmdWrite(byte[] data, int size) {
		return UATlibIOWrite(UATlibJNI.getInstance().mCmdStreamInit, true, UATlibJNI.getInstance().mOutputCmdStream, data, size);
	}

	/**
	 * With create false this reads the command stream; with create true it reads the data stream.
	 */
	public static int UATlibIODataRead(boolean create, byte[] data, int size) {
		boolean init = false;
		InputStream inputStream = null;
		if(create) {
			init = UATlibJNI.getInstance().mDataStreamInit;
        	inputStream = UATlibJNI.getInstance().mInputDataStream;
		} else {
			init = UATlibJNI.getInstance().mCmdStreamInit;
        	inputStream = UATlibJNI.getInstance().mInputCmdStream;
		}
		return UATlibIORead(init, inputStream, data, size);
	}

	public static int UATlibIODataWrite(boolean create, byte[] data, int size) {
		boolean init = false;
		OutputStream outputStream = null;
		if(create) {
			init = UATlibJNI.getInstance().mDataStreamInit;
        	outputStream = UATlibJNI.getInstance().mOutputDataStream;
		} else {
			init = UATlibJNI.getInstance().mCmdStreamInit;
        	outputStream = UATlibJNI.getInstance().mOutputCmdStream;
		}

		// isFlush is false here, so data writes are flushed only in low-latency mode, whereas
		// UATlibIOCmdWrite always flushes.
		return UATlibIOWrite(init, false, outputStream, data, size);
	}

	/**
	 * Flushes only when the chosen stream's flag is set; a null stream or an I/O failure is only
	 * printed.
	 */
	public static void UATlibIOFlushData(boolean create) {
		if(create) {
	        if (UATlibJNI.getInstance().mDataStreamInit) {
	        	try {
	        		UATlibJNI.getInstance().mOutputDataStream.flush();
	        	} catch (IOException e) {
		    		e.printStackTrace();
				}catch (NullPointerException e) {
					e.printStackTrace();
				}
            }
		} else {
			if (UATlibJNI.getInstance().mCmdStreamInit) {
				try {
		    		UATlibJNI.getInstance().mOutputCmdStream.flush();
		    	} catch (IOException e) {
		    		e.printStackTrace();
				}catch (NullPointerException e) {
					e.printStackTrace();
				}
	        }
		}
	}

	public static int UATlibIORead(boolean isInit, InputStream mInputStream, byte[] data, int size) {
		if(!isInit) {
			return UATlibJNI.UATLIB_ERR_READ;
		}
		int totalBytesRead = 0;
        int bytesRead;
        int bytesToRead = size;
        // The 5000 ms budget is spent only when read returns -1. Each such result sleeps 100 ms,
        // so at most 50 empty polls happen before UATLIB_ERR_TIMEOUT, and reads that return data
        // do not reduce the budget.
        long timeout = 5000;
        try {
            while (timeout > 0) {
                // Reads into the unfilled tail: with size 10 and 4 bytes already read, it asks for
                // 6 bytes at offset 4. A full buffer ends the loop, and size is returned.
                bytesRead = mInputStream.read(data, totalBytesRead, bytesToRead);
                if (bytesRead == -1) {
                    Thread.sleep(100);
                    timeout -= 100;
                } else {
                	bytesToRead -= bytesRead;
                	totalBytesRead += bytesRead;
                	if(bytesToRead == 0) {
                		break;
                	}
                }
            }
            if (timeout <= 0) {
                Log.d(TAG, "uatlib io read() timeout");
            	return UATlibJNI.UATLIB_ERR_TIMEOUT;
            }
		} catch (IOException e) {
    		e.printStackTrace();
    		return UATlibJNI.UATLIB_ERR_READ;
		} catch (NullPointerException e) {
			e.printStackTrace();
			return UATlibJNI.UATLIB_ERR_READ;
		} catch (InterruptedException e) {
			e.printStackTrace();
			return UATlibJNI.UATLIB_ERR_READ;
		}
        return totalBytesRead;
	}

	public static int UATlibIOWrite(boolean isInit, boolean isFlush, OutputStream mOutputStream, byte[] data, int size) {
		if(!isInit) {
			return UATlibJNI.UATLIB_ERR_WRITE;
		}
		try {
			// Writes all size bytes from offset 0 and, on success, returns size itself rather than
			// a count from the stream.
			mOutputStream.write(data, 0, size);
			// flush right away in low-latency mode or when asked to
			if (UATlibJNI.getInstance().mLowLatency || isFlush) {
				mOutputStream.flush();
			}
		    return size;
		} catch (IOException e) {
			e.printStackTrace();
			return UATlibJNI.UATLIB_ERR_WRITE;
		}catch (NullPointerException e) {
			e.printStackTrace();
			return UATlibJNI.UATLIB_ERR_WRITE;
		}
	}

    /**
     * Affects every later UATlibIOWrite call on either stream, because the helpers read this flag
     * from the singleton.
     */
    public void setLowLatency(boolean enabled) {
    	mLowLatency = enabled;
    	Log.e(TAG, "mLowLatency:" + mLowLatency);
    }
}
