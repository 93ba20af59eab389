/*
 * Sends a local file in fixed-size chunks through a SmartLinkService action. The constructor opens
 * path/name and records its length, and checkFileInit reports whether both the stream and the
 * service are present. Each read call loads the next chunk into the byte-array value of param 0 of
 * action 0 and hands the service to SmartLinkClientWorker.write; read returns false once the
 * stream is exhausted. close marks the transfer finished, logs its duration and closes the stream.
 */
package com.zalvira.music.smartlink.common;

import com.zalvira.music.smartlink.client.ControllerModelImpl;
import com.zalvira.music.smartlink.client.SmartLinkClientWorker;
import com.zalvira.music.smartlink.protocol.SmartLinkAction;
import com.zalvira.music.smartlink.protocol.SmartLinkService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;

public class FileSender {

	private long startTime;
	private long endTime;
    private FileInputStream in = null;
    private String fileName = null;
    private int batchLen = 0;
    private long fileLen = 0;
    private int currentLen = 0;
    private long totalLen = 0;
    private SmartLinkService service;
	private boolean transferType; 
    
    private boolean isClose = false;

    public FileSender(String path, String name, int length, SmartLinkService sevice, boolean transType) {
		try {
			File file = new File(path + File.separator + name);

			fileName = name;
			batchLen = length;
			// File.length returns 0 for a missing file, so fileLen is 0 when the open below fails.
			fileLen = file.length();
			in = new FileInputStream(file);
			service = sevice;
			transferType = transType;

			startTime = System.currentTimeMillis();
			currentLen = 0;
			totalLen = 0;
			isClose = false;
		} catch (FileNotFoundException e) {
			// With a missing file in stays null, and checkFileInit then reports false.
			e.printStackTrace();
			in = null;
		}
    }

    public boolean checkFileInit() {
    	boolean isInit = false;
    	if ((in != null) && (service != null)) {
    		isInit = true;
    	}
    	return isInit;
    }
    
    public String getFileName() {
    	return fileName;
    }
    
    public long getFileLength() {
    	return fileLen;
    }

    public boolean getTransferType() {
    	return transferType;
    }
    
    public int getCurrentLength() {
    	return currentLen;
    }

    public long getTotalLength() {
		return totalLen;
	}

    public boolean getIsClose() {
    	return isClose;
    }
    

    public boolean read() {
    	boolean isSendActionOk = false;
    	
        try { 
        	SmartLinkAction action = service.getAction(0);
        	// A fresh buffer is allocated for every chunk, so an array already handed to
        	// setByteArrayValue is not overwritten by the next read.
        	byte[] buffer = new byte[batchLen];
        	currentLen = in.read(buffer);
            if (currentLen != -1) {
            	// currentLen holds only this chunk's size, while totalLen accumulates the bytes
            	// sent so far.
            	totalLen += currentLen;
            	// A short chunk is trimmed so the unused zero tail of the buffer is not sent: a
            	// 2500-byte file with batchLen 1024 sends 1024, 1024 and 452 bytes, and the fourth
            	// call gets -1 and returns false.
            	if (currentLen < batchLen) {
            		byte[] temp = Arrays.copyOfRange(buffer, 0, currentLen);
            		action.getParam(0).setByteArrayValue(temp);
            	} else {
            		action.getParam(0).setByteArrayValue(buffer);
            	}

            	// Sends with the transfer type chosen at construction and the callback held by the
            	// ControllerModelImpl singleton.
            	SmartLinkClientWorker.write(transferType, service, ControllerModelImpl.getInstance().mCallback);
            	
            	isSendActionOk = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        return isSendActionOk;
    }

    /**
     * Marks the sender closed first, so getIsClose is true even if closing the stream fails.
     */
    public void close() {
    	isClose = true;
    	endTime = System.currentTimeMillis();
        long time = endTime - startTime;
        if (time > 1000) {
            System.out.println("Total time: " + time / 1000 + " s");
        } else {
            System.out.println("Total time: " + time + " ms");
        }
    	if (in != null) {
    		try {
				in.close();
				in = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
    }
}
