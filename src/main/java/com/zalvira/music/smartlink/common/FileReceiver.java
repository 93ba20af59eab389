/*
 * Receives a file in pieces and writes it under a temporary name, renaming it once the transfer is
 * finished. A receiver made with a name and length opens path/name.HIBY in setWriteFileStream,
 * which also starts a watchdog thread; addByteArray appends each piece and tells the watchdog that
 * data arrived, checkRecvComplete compares the counted bytes with the expected length, and
 * setWriteFileComplete renames the temporary file to its real name and then calls reset. If no
 * piece arrives for 30 seconds the watchdog calls reset itself, closing the stream and clearing
 * the name and lengths. reset and addByteArray are synchronized on the receiver, so the watchdog
 * cannot close the stream in the middle of a write.
 */
package com.zalvira.music.smartlink.common;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileReceiver {
    public static final String TAG = "FileReceiver";
    
    private long startTime;
    private long endTime;
	private String fileName = "";
	private String filePath = "";
	private long batchLen = 0;
	private long fileLen = 0;
	private long currentLen = 0;
	private FileOutputStream out = null;
	private ReceiveThread thread;
	
	/**
	 * Leaves thread null and fileName empty, so setWriteFileStream opens nothing until setFileName
	 * supplies a name, and no watchdog ever runs for this receiver.
	 */
	public FileReceiver() {
	}
	
	/**
	 * Creates the watchdog without starting it; setWriteFileStream starts it, and a Thread may be
	 * started only once.
	 */
	public FileReceiver(String name, long length) {
    	fileName = name;
    	fileLen = length;
    	currentLen = 0;
    	batchLen = 0;
    	
    	thread = new ReceiveThread();
    }
	
	public boolean setWriteFileStream(String path) {
	    boolean isSetOK = false;
	    // currentLen restarts at 0 even when opening fails, so a retried stream counts from the
	    // beginning.
	    currentLen = 0;
	    
	    try {
            if (path != null && !"".equals(path) && !"".equals(fileName)) {
                // filePath must be assigned before the check below, because isInFilePath reads the
                // base directory from this field.
                filePath = path;
                File file = new File(filePath + File.separator + fileName + ".HIBY");
                // A name such as ../x resolves outside filePath and is refused, so the method
                // returns false without creating a file.
                if (isInFilePath(file)) {
                    // FileOutputStream truncates any existing .HIBY file of the same name, so a
                    // restarted transfer overwrites leftover data.
                    out = new FileOutputStream(file);
                    startTime = System.currentTimeMillis();
                    if (thread != null) {
                        thread.start();
                    }
                    isSetOK = true;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
	    
	    return isSetOK;
	}
	
	public void setWriteFileComplete() {
	    endTime = System.currentTimeMillis();
	    long time = endTime - startTime;
	    // Durations over one second are printed in whole seconds by integer division, so 2500 ms
	    // prints as 2 s.
	    if (time > 1000) {
	        System.out.println("Total time: " + time / 1000 + " s");
	    } else {
	        System.out.println("Total time: " + time + " ms");
	    }
	    
	    File tempFile = new File(filePath + File.separator + fileName + ".HIBY");
	    if (isInFilePath(tempFile) && tempFile.exists()) {
	        boolean isRenameOk = false;
	        File file = new File(filePath + File.separator + fileName);
            if (!isInFilePath(file)) {
                System.out.println("Rename file " + fileName + ".HIBY fail!");
            } else if (file.exists()) {
                System.out.println("File " + fileName + " is exist!");
            } else {
                isRenameOk = tempFile.renameTo(file);
                if (isRenameOk) {
                    System.out.println("Rename file " + fileName + ".HIBY success!");
                } else {
                    System.out.println("Rename file " + fileName + ".HIBY fail!");
                }
            }
        } else {
            System.out.println("Cache file " + fileName + ".HIBY is not exist!");
        }
	    
		// Runs whatever the rename outcome, closing the stream and clearing the name and lengths.
		reset();
	}
	
	public synchronized void reset() {
        fileName = "";
        fileLen = 0;
        currentLen = 0;
        batchLen = 0;
        
        if (thread != null) {
        	thread.cancelThread();
        	thread = null;
        }
        
        if (out != null) {
        	try {
				out.close();
				out = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
    }
	
	private boolean isInFilePath(File file) {
	    try {
	        // Canonical paths resolve .. segments and symbolic links, and the trailing separator
	        // stops a base of /music from accepting /music2/x.
	        String base = new File(filePath).getCanonicalPath();
	        if (!base.endsWith(File.separator)) {
	            base = base + File.separator;
	        }
	        return file.getCanonicalPath().startsWith(base);
	    } catch (IOException e) {
	        e.printStackTrace();
	        return false;
	    }
	}
	
	public void setFileName(String name) {
	    fileName = name;
	}
	
	public String getFileName() {
		return fileName;
	}
	
	public void setFilePath(String path) {
	    filePath = path;
    }
    
    public String getFilePath() {
        return filePath;
    }
	
	public void setFileLength(long length) {
		fileLen = length;
	}
	
	public long getFileLength() {
		return fileLen;
	}
	
	public void setFileBatchLength(long length) {
	    batchLen = length;
	}
	
	public long getFileBatchLength() {
	    return batchLen;
	}
	
	public synchronized void addByteArray(long len, byte[] bytes) {
		try {
			// Precondition: setWriteFileStream has succeeded, since out is null before that and
			// after reset. currentLen grows by len, not by bytes.length, so callers must pass the
			// payload size for checkRecvComplete to match.
			out.write(bytes);
			out.flush();
			currentLen += len;
			if (thread != null) {
				thread.setTime();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public long getCurrentLength() {
		return currentLen;
	}
	
	public boolean checkRecvComplete() {
		boolean isComplete = false;
		// Only exact equality counts, so a total that passes fileLen is never reported complete;
		// after reset both are 0 and this returns true.
		if (currentLen == fileLen) {
			isComplete = true;
		}
		return isComplete;
	}
    
    // Watchdog: resets the receiver when no data arrives for 30 seconds
    class ReceiveThread extends Thread {
        private long startTime = 0;
        private long endTime = 0;
        /**
         * Both flags are volatile because other threads write them while run reads them in its
         * loop.
         */
        private volatile boolean isSetTime = false;
        private volatile boolean isCancel = false;
        
        public ReceiveThread() {
            startTime = System.currentTimeMillis();
            endTime = startTime;
        }
        
        public void setTime() {
            // Only raises a flag, so a writer never blocks on the watchdog; run restarts the
            // 30-second window the next time it sees it.
            isSetTime = true;
        }
        
        public void cancelThread() {
            isCancel = true;
        }

        @Override
        public void run() {
            // The loop polls the clock without sleeping and ends after cancelThread or its own
            // timeout.
            while (!isCancel) {
                endTime = System.currentTimeMillis();
                if (isSetTime) {
                    isSetTime = false;
                    startTime = endTime;
                } else {
                	// Counts time since the last setTime seen: a piece at t=0 and none after
                	// triggers reset just past t=30000 ms.
                	if ((endTime - startTime) > 30000) {
                		isCancel = true;
                		// Calls the outer synchronized reset, which also cancels this thread and
                		// drops the receiver's reference to it.
                		FileReceiver.this.reset();
                		Log.e(TAG, "文件传输长时间未响应，自动断开");
                	}
                }
            }
        }
    }
}
