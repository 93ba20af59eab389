/*
 * Sends a byte array to a connected device in batches through MediaControlService, moving to the
 * next batch only when the device's reply is passed back in. sendFile records the data and batch
 * count and issues the init request. onSendFileInit and onSendFileDatas must be called by the
 * owner with each device result: a non-negative init result starts batch 0, and each non-negative
 * data result sends the next batch until the last one. The listener is told just before every
 * request goes out and again when every result arrives, while mState tracks the current phase.
 */
package com.zalvira.music.sydavik.utils;

import android.util.Log;

import com.zalvira.music.smartlink.controller.MediaControlService;

import java.util.Arrays;

public class HLTransferFileHelper {

	

	//<editor-fold desc="Notify">
	//==========Notify
	private final String TAG = "HLTransferFileHelper";
	/**
	 * The ...Action methods fire just before a request is handed to MediaControlService, and the
	 * ...Callback methods relay the device's result code, where a negative value means failure.
	 */
	public interface OnTransferFileListener{
		void onSendFileInitCallback(int result);
		void onSendFileDatasCallback(int result);
		void onSendFileInitAction(String filePath,int size);
		void onSendFileDatasAction(int fileSize, int sendCount,int maxCount);
	}
	
	/**
	 * May stay null; every notify helper checks for null, so transfers also run without a
	 * listener.
	 */
	OnTransferFileListener mOnTransferFileListener;
	
	public void setOnTransferFileListener(OnTransferFileListener onTransferFileListener) {
		mOnTransferFileListener = onTransferFileListener;
	}

	private void notifyOnSendFileInitCallback(int result) {
		if (mOnTransferFileListener != null){
			mOnTransferFileListener.onSendFileInitCallback(result);
		}
	}

	private void notifyOnSendFileDatasCallback(int result) {
		if (mOnTransferFileListener != null){
			mOnTransferFileListener.onSendFileDatasCallback(result);
		}
	}

	private void notifyOnSendFileInitAction(String path, int size) {
		if (mOnTransferFileListener != null){
			mOnTransferFileListener.onSendFileInitAction(path,size);
		}
	}

	private void notifyOnSendFileDatasAction(int fileSize, int sendCount,int maxCount) {
		if (mOnTransferFileListener != null){
			mOnTransferFileListener.onSendFileDatasAction(fileSize,sendCount,maxCount);
		}
	}

	//</editor-fold>

	//<editor-fold desc="Var">
	//==========Var
	private int mState = 0;
	//==========Transfer File Info
	private String mTransferFilePath;
	private int mTransferFileLength;
	/**
	 * Set from BATCH_LENGTH by sendFile, which is 256 * 1024 * 40 = 10,485,760 bytes per batch.
	 */
	private int mTransferBatchLength;
	private int mTransferCount;
	private int mTransferCount_Current;
	//==========Transfer File Datas
	private byte[] mDatas;
	//==========State
	private final int STATE_SEND_FILE_INIT_START = 1;
	private final int STATE_SEND_FILE_INIT_END = 2;
	private final int STATE_SEND_FILE_INIT_FAILED = 3;
	private final int STATE_SEND_FILE_DATA_START = 4;
	private final int STATE_SEND_FILE_DATA_END = 5;
	private final int STATE_SEND_FILE_DATA_FAILED = 6;
	//==========设置
	private static int BATCH_LENGTH = 256 * 1024 * 40;
	//</editor-fold>

	//<editor-fold desc="Send Core">
	//===========Send Core
	private void sendFileInit(String filePath,int fileLength){
		// Only starts the handshake; no data goes out until onSendFileInit is called with a
		// non-negative result.
		notifyOnSendFileInitAction(filePath,fileLength);
		MediaControlService.sendFileInit(filePath,fileLength);
	}

	private void sendFileDatas(){
		// maxCount is the last zero-based batch index, so a 25,000,000-byte file (3 batches)
		// reports indices 0 through 2 against a maximum of 2.
		notifyOnSendFileDatasAction(mTransferFileLength,mTransferCount_Current,(mTransferCount - 1));
		mState = STATE_SEND_FILE_DATA_START;
		int start = getCopyOfRangeStart();
		int end = getCopyOfRangeEnd();
		byte[] subDatas = Arrays.copyOfRange(mDatas,start,end);
		MediaControlService.sendFileDatas(subDatas,subDatas.length);
	}

	/**
	 * Clamping to the file length keeps Arrays.copyOfRange inside the array even when the index
	 * runs past the data.
	 */
	private int getCopyOfRangeStart(){
		int start = mTransferBatchLength * mTransferCount_Current;
		return start >= mTransferFileLength ? mTransferFileLength : start;
	}

	/**
	 * For example, with a length of 25,000,000 and batch index 2, start is 20,971,520 and end is
	 * clamped from 31,457,280 down to 25,000,000, so the last batch holds 4,028,480 bytes.
	 */
	private int getCopyOfRangeEnd(){
		int end = getCopyOfRangeStart() + mTransferBatchLength;
		return end >= mTransferFileLength ? mTransferFileLength : end;
	}
	//</editor-fold>

	//<editor-fold desc="Callback, transfer state received from device.">
	//===========Callback
	public void onSendFileInit(int result){
		notifyOnSendFileInitCallback(result);
		// A failed init leaves the helper idle, and nothing retries it.
		if (result < 0){
			mState = STATE_SEND_FILE_INIT_FAILED;
			Log.e(TAG, "onSendFileInit failed !!! " + result);
		}else{
			mState = STATE_SEND_FILE_INIT_END;
			sendFileDatas();
		}
	}

	public void onSendFileDatas(int result){
		notifyOnSendFileDatasCallback(result);
		if (result < 0){
			mState = STATE_SEND_FILE_DATA_FAILED;
			Log.e(TAG, "onSendFileDatas failed !!! " + result);
			return;
		}
		System.out.println("tag-n debug 10-10 onSendFileDatas() " + "Max:" + (mTransferCount -1) + "  Current:" + mTransferCount_Current);
		// Completion is judged by index alone. An empty array gives mTransferCount 0, so one
		// zero-length batch is still sent after init, and its first success ends the transfer
		// because 0 >= -1.
		if (mTransferCount_Current >= (mTransferCount - 1)){
			mState = STATE_SEND_FILE_DATA_END;
			Log.e(TAG, "sendFileDatas() All send success !!!");
			return;
		}
		// The index advances only after a success, so a failure leaves it on the batch that
		// failed.
		mTransferCount_Current ++;
		sendFileDatas();
	}
	//</editor-fold>

	//<editor-fold desc="Transfer Init">
	//===========Transfer Init
	public void sendFile(String filePath,byte[] datas){
		// Any transfer already in progress is overwritten, because all progress fields are reset
		// here.
		mState = STATE_SEND_FILE_INIT_START;
		mDatas = datas;
		mTransferFilePath = filePath;
		mTransferFileLength = datas.length;
		mTransferBatchLength = BATCH_LENGTH;
		// The batch count is the length divided by the batch size and rounded up, so 10,485,761
		// bytes give 2 batches and an empty array gives 0.
		mTransferCount = getLoopCount(mTransferFileLength,mTransferBatchLength);
		mTransferCount_Current = 0;
		sendFileInit(filePath, mTransferFileLength);
	}

	public boolean isSending(){
		// True only between sendFile and the init reply, because every later state differs from
		// STATE_SEND_FILE_INIT_START.
		return mState == STATE_SEND_FILE_INIT_START ;
	}

	private int getLoopCount(int length,int batchLen){
		return (int)Math.ceil((double)length / batchLen);
	}
	//</editor-fold>
}
