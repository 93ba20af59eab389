/*
 * Bridges Java to the native "lhdc" library: it gates the native encoder behind a started flag,
 * exposes packet builders and firmware download calls, and turns numbered notifications into
 * Bundles posted through the shared LHDCLib. encStart optionally loads a quality table, opens the
 * encoder and marks it started; encFrames encodes only between encStart and encStop, and
 * getBytesNumberPerFrame sizes frames from the configuration encStart stored. Static state is
 * shared process-wide: the encoder flag and configuration, and a file buffer that grows with each
 * chunk and is handed out when an empty chunk arrives.
 */
package com.syrafen.lhdclib;

import android.os.Bundle;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class LHDCJNILib {
	private final static String TAG = "LHDCJNILib";

	/**
	 * Samples per channel in one encoder block, used by getBytesNumberPerFrame.
	 */
	static final int LHDC_BLOCK_SIZE = 512;
    public native static boolean isSupportedFrame();
    public native static boolean isSupportedVolumeChanged();
    public native static boolean isSupport96KSR();
    public native static boolean isSupport24Bits();

    /**
     * These private native calls are used only by the synchronized wrappers setBitRate, encStart,
     * encFrames and encStop.
     */
    private synchronized native static void LHDC_SetBitRate(int Bitrate);
    private synchronized native static void LHDC_Open(LHDCConf p_conf);

    private synchronized native static int LHDC_LoadQualityTable(byte[] p_qualityTabale);

	private synchronized native static byte[] LHDC_Encode(byte[] p_inData);
	private synchronized native static void LHDC_Close();
	public synchronized native static void LHDC_ResetLHDCEncAlignmentBuf();
	
	/**
	 * Set by the last encStart; encStop leaves it in place, so frame sizing keeps using it after
	 * the encoder closes.
	 */
	private static LHDCConf currentConf = null;
	/**
	 * True between encStart and encStop; it blocks a double open, a double close, and encoding
	 * while closed.
	 */
	private static boolean encIsStart = false;

	public LHDCJNILib() {}

	public native static void protocolInit();
    public native static void protocolExit();

    public native static byte[] packageOpenSession(String devAddr);
    public native static byte[] packageCloseSession();
    public native static byte[] packageStartStream(int sampleRate, int channels);
    public native static byte[] packageStopStream();
    public native static byte[] packageUnblockData();
    public native static byte[] packageDataStream(byte[] dataBuf, int bitrate);
    public native static byte[] packageDataStreamWithFrame(int frameSize, byte[] dataBuf, int bitrate);
    public native static byte[] packageSetVolume(int devVolume);
    public native static byte[] packageGetVolume();
    public native static byte[] packageStartTestStream(int testcase, int option);
    public native static byte[] packageReadFile(String fileName);

    public native static void setFrameNo(int frame_no);

    public native static void parseRecvCommand(byte[] recvBuf, int bufLen);

    /**
     * Bytes in one block for the current configuration, e.g. 16-bit stereo gives 2 × 512 × 2 =
     * 2048; returns 0 before any encStart.
     */
    public static int getBytesNumberPerFrame() {
		// Locks the same class monitor as the synchronized static methods, so currentConf is not
		// read while encStart replaces it.
		synchronized (LHDCJNILib.class) {
			if (currentConf != null) {
				int bytesPerSample = currentConf.getBytesPerSample();
				return bytesPerSample * LHDC_BLOCK_SIZE * currentConf.Channels;
			}
		}
		return 0;
	}
	
	///////////////////////////////////////////////////////////////
	// Dldr lib JNI
    static {
        // Runs at class initialization, so the native library is loaded before any native method
        // here can be called; if it is missing, initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("lhdc");
    }

    /**
     * Forwards a job buffer through the shared LHDCLib, and does nothing when there is no shared
     * instance. The log reads the first three bytes, so a shorter buffer throws an index
     * exception.
     */
    private static void writeUpgradeFwJob(byte[] jobBuffer){
        LHDCLib dldrLib = LHDCLib.sharedLib();
        if(dldrLib != null) {
            Log.d(TAG, "Send job" + jobBuffer[0] + "/" + jobBuffer[1] + "/" + jobBuffer[2]);
            dldrLib.writeCmd(jobBuffer);
        }
    }

    public native static int dldr_init(byte[] p_firmware);
    public native static void dldr_exit();
    public native static int dldr_poll();
    public native static int dldr_remaining_jobs();

    public static synchronized native LHDCFwInfo getFirmwareInformation(byte[] p_firmware);

	public native static String getParaString(int paraID, byte[] paraData);
    public native static int getParaInteger(int paraID, byte[] paraData);
    public native static byte[] getParaBinary(int paraID, byte[] paraData);

    /**
     * Turns one notification into a Bundle and posts it through the shared LHDCLib; with no shared
     * instance the notification is dropped, and unknown codes are ignored. Each Bundle key is the
     * decimal string of a parameter id, e.g. DATA_DEVICE_VOLUME gives "7", so receivers must use
     * String.valueOf of the same constant.
     */
    public static void eventNotifyEntery(int msgCode, byte[] msgBody) {
        LHDCLib dldrLib = LHDCLib.sharedLib();
        if (dldrLib == null) {
            return;
        }

        switch (msgCode) {
            case ID_NOTIFY_SESSION_SUCCESS: {   //202
                String devManufacturer = getParaString( DATA_DEV_MANUFACTURER, msgBody);
                String devModel = getParaString(DATA_DEV_MODEL, msgBody);
                String devSN = getParaString(DATA_DEV_SN, msgBody);
                String devFW = getParaString(DATA_DEV_FW, msgBody);
                String devProtocol = getParaString(DATA_DEV_PROTOCOL, msgBody);
                String devVendor = getParaString(DATA_DEV_VENDOR, msgBody);
                // The bit rate is put in as an int, unlike the six string fields, so receivers
                // must read it with getInt.
                int bitRate = getParaInteger(DATA_BIT_RATE, msgBody);
                Bundle b = new Bundle();
                b.putString(String.valueOf(DATA_DEV_MANUFACTURER), devManufacturer);
                b.putString(String.valueOf(DATA_DEV_MODEL), devModel);
                b.putString(String.valueOf(DATA_DEV_SN), devSN);
                b.putString(String.valueOf(DATA_DEV_FW), devFW);
                b.putString(String.valueOf(DATA_DEV_PROTOCOL), devProtocol);
                b.putString(String.valueOf(DATA_DEV_VENDOR), devVendor);
                b.putInt(String.valueOf(DATA_BIT_RATE), bitRate);

                dldrLib.sendMessage(LHDCLib.LHDCLibMassage.SessionOpenSuccess, b);
                Log.e(TAG, "Session Notify[" + devManufacturer + "]/[" + devModel + "]/[" +  devSN + "]");
            }
                break;
            case ID_NOTIFY_DEVICE_VOLUME: { // 203
                int llVolume = getParaInteger( DATA_DEVICE_VOLUME, msgBody );
                Bundle b = new Bundle();
                b.putInt(String.valueOf(DATA_DEVICE_VOLUME), llVolume);
                dldrLib.sendMessage(LHDCLib.LHDCLibMassage.VolumeUpdated, b);
                Log.e(TAG, "Volume value => " + llVolume);
            }
                break;
            case ID_NOTIFY_STREAM_STATE: { //204
                int allowStream = getParaInteger( DATA_STREAM_STATE, msgBody );
                Bundle b = new Bundle();
                b.putInt(String.valueOf(DATA_STREAM_STATE), allowStream);
                dldrLib.sendMessage(LHDCLib.LHDCLibMassage.StreamStatusChanged, b);
                // Only zero is logged as stop and any other value as start; the raw int is posted
                // unchanged.
                Log.e(TAG, "Stream state => " + (allowStream==0?"stop":"start"));
            }
                break;
            case ID_NOTIFY_ERROR: { //205
                // Errors are only logged; no message is posted.
                String ERROR_CODE = getParaString(DATA_ERROR_CODE, msgBody);
                Log.e(TAG, "I Got ID_NOTIFY_ERROR : " + ERROR_CODE);
            }
                break;
            /* support device button */
            case ID_NOTIFY_BUTTON: { // 206
                int buttonCode = getParaInteger(DATA_BUTTON_CODE, msgBody);
                Bundle b = new Bundle();
                b.putInt(String.valueOf(DATA_BUTTON_CODE), buttonCode);
                dldrLib.sendMessage(LHDCLib.LHDCLibMassage.ButtonNotify, b);
                Log.d(TAG, "Button Notify value => " + buttonCode);
            }
                break;
            case ID_NOTIFY_TEST_RESULT: { // 207
                int testResult = getParaInteger( DATA_TEST_RESULT, msgBody );
                Log.d(TAG, "Test result => " + testResult);
                Bundle b = new Bundle();
                b.putInt(String.valueOf(DATA_TEST_RESULT), testResult);
                dldrLib.sendMessage(LHDCLib.LHDCLibMassage.TestResultNotify, b);
            }
                break;
            /* Support feature setting */
            case ID_NOTIFY_ALLOW_FRAME_SIZE: {   //210
                // Reads the first four bytes of msgBody as a little-endian int, e.g. bytes 00 04
                // 00 00 give 1024; a body shorter than four bytes throws BufferUnderflowException.
                int frameSize = ByteBuffer.wrap(msgBody).order(ByteOrder.LITTLE_ENDIAN).getInt();
                Bundle b = new Bundle();
                b.putInt(String.valueOf(DATA_ALLOW_FRAME_SIZE), frameSize);
                dldrLib.sendMessage(LHDCLib.LHDCLibMassage.AllowFrameSizeUpdate, b);
            }
                break;
            case ID_NOTIFY_ALLOW_BUFFER_SIZE: {  //211
                int bufferSize = ByteBuffer.wrap(msgBody).order(ByteOrder.LITTLE_ENDIAN).getInt();
                Bundle b = new Bundle();
                // The buffer size is stored under the DATA_ALLOW_FRAME_SIZE key string, the same
                // key the frame-size update uses.
                b.putInt(String.valueOf(DATA_ALLOW_FRAME_SIZE), bufferSize);
                dldrLib.sendMessage(LHDCLib.LHDCLibMassage.AllowBufferSizeUpdated, b);
            }
                break;
            case ID_NOTIFY_RESET_STREAM: {  //212
                // Reads only two bytes, little-endian, and widens the short to int for the Bundle,
                // again under the DATA_ALLOW_FRAME_SIZE key.
                short reset = ByteBuffer.wrap(msgBody).order(ByteOrder.LITTLE_ENDIAN).getShort();
                Bundle b = new Bundle();
                b.putInt(String.valueOf(DATA_ALLOW_FRAME_SIZE), reset);
                dldrLib.sendMessage(LHDCLib.LHDCLibMassage.ResetStream, b);
            }
                break;
            /* file download: chunks are appended until an empty one ends the transfer */
            case ID_NOTIFY_FILE_TRANSFER: {  //0x8001
                byte[] fileData = getParaBinary(DATA_FILE_DATA, msgBody);
                // Appends a non-empty chunk by copying the old buffer and the chunk into a new
                // array of their summed length, e.g. 100 stored bytes plus a 50-byte chunk give
                // 150; after an end or a reset the buffer is null, so the chunk becomes the whole
                // buffer.
                if(fileData.length > 0) {

                    if (LHDCJNILib.fileData == null) {
                        LHDCJNILib.fileData = new byte[fileData.length];
                        System.arraycopy(fileData, 0, LHDCJNILib.fileData, 0, fileData.length);
                    } else {
                        byte[] tmp = LHDCJNILib.fileData;
                        LHDCJNILib.fileData = new byte[tmp.length + fileData.length];
                        System.arraycopy(tmp, 0, LHDCJNILib.fileData, 0, tmp.length);
                        System.arraycopy(fileData, 0, LHDCJNILib.fileData, tmp.length, fileData.length);
                    }
                } else {
                    // An empty chunk ends the transfer. The Bundle carries whatever was collected:
                    // an empty array if no chunk ever arrived, or null if none arrived since the
                    // last end or reset. The buffer is then cleared for the next file.
                    Bundle b = new Bundle();
                    b.putByteArray(String.valueOf(DATA_FILE_DATA), LHDCJNILib.fileData);
                    dldrLib.sendMessage(LHDCLib.LHDCLibMassage.FileTransferEnd, b);
                    fileEnding = true;
                    LHDCJNILib.fileData = null;
                }
            }
                break;
            default:
                break;
        }
    }
    
    /**
     * Returns null instead of encoding before encStart or after encStop.
     */
    public synchronized static byte[]  encFrames(byte[] dataIn){
    	if(encIsStart == true)
    		return LHDC_Encode(dataIn);
    	else
    		return null;
    }

    public synchronized static void setBitRate(int Bitrate) {
        LHDC_SetBitRate(Bitrate);
    }

    public synchronized native static boolean _verifyFirmware(byte[] _firmware);

    /**
     * A second call while started is ignored and keeps the first configuration. The object is
     * stored by reference, so later changes to its fields reach getBytesNumberPerFrame.
     */
    public synchronized static void encStart(LHDCConf conf){
    	if(!encIsStart){
    		currentConf = conf;
    		// Loads the quality table before LHDC_Open, and skips loading when the table is null.
    		if(currentConf.QualityTable != null)
				LHDC_LoadQualityTable(currentConf.QualityTable);
			LHDC_Open(currentConf);
			encIsStart = true;
    	}
    }

    /**
     * Closes only when started, so a second call does nothing.
     */
    public synchronized static void encStop(){
    	if(encIsStart){
	    	LHDC_Close();
	    	encIsStart = false;
    	}
    }

	///////////////////////////////////////////////////////////////
	// Dldr Lib Map
    private static final int ID_NOTIFY_ERROR     		   		= 205;
    private static final int ID_NOTIFY_SESSION_SUCCESS 		 	= 202;
    private static final int ID_NOTIFY_DEVICE_VOLUME      		= 203;
    private static final int ID_NOTIFY_STREAM_STATE       		= 204;
    private static final int ID_NOTIFY_BUTTON 			        = 206;
    private static final int ID_NOTIFY_TEST_RESULT               = 207;
    
    private static final int ID_NOTIFY_FILE_TRANSFER 		    = 0x8001;    


    private static final int ID_NOTIFY_ALLOW_FRAME_SIZE       = 210;
    private static final int ID_NOTIFY_ALLOW_BUFFER_SIZE      = 211;
    private static final int ID_NOTIFY_RESET_STREAM           = 212;

    /**
     * Parameter ids passed to the getPara helpers to pick a field out of a message body; their
     * decimal strings also serve as Bundle keys.
     */
    private static final int DATA_DEV_MANUFACTURER   = 0x00000009;
    private static final int DATA_DEV_MODEL          = 0x0000000A;
    private static final int DATA_DEV_SN             = 0x0000000B;
    private static final int DATA_DEV_FW             = 0x0000000C;
    private static final int DATA_DEV_PROTOCOL       = 0x0000000D;
    private static final int DATA_DEVICE_VOLUME      = 0x00000007;
    private static final int DATA_STREAM_STATE       = 0x00000008;
    private static final int DATA_ERROR_CODE  		= 0x00000002;
    private static final int DATA_BIT_RATE        	= 0x00000019;
    private static final int DATA_DEV_VENDOR      	= 0x00000004;
    private static final int DATA_FILE_DATA          = 0x00000015;
    private static final int DATA_BUTTON_CODE        = 0x00000011;
    private static final int DATA_TEST_RESULT        = 0x00000012;

    private static final int DATA_ALLOW_FRAME_SIZE   = 0x0000001B;

    /**
     * Set when an empty chunk ends a transfer and cleared only by resetFileDataTransfer; chunks of
     * a new transfer leave it set.
     */
    private static boolean fileEnding = false;
    private static byte[] fileData = new byte[0];

    public synchronized static boolean fileIsReady() {
        return fileEnding;
    }

    /**
     * Discards any partial data and clears the flag, so the next chunk starts a fresh buffer.
     */
    public synchronized static void resetFileDataTransfer() {
        fileData = null;
        fileEnding = false;
    }
}
