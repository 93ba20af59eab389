/*
 * Entry point for the storage module. Each public operation checks network availability, takes the
 * current account from FrontiaImpl, and builds a task that creates a command, initializes it with
 * the stored API key and sets that account as request owner. Listing and deleting run as Android
 * AsyncTasks whose onPostExecute records a statistics entry and then calls the listener. Uploads
 * and downloads are appended to one named queue from QueuedAsyncTaskHelper, which refuses a task
 * equal to a queued one by source and target path. stopTransferring removes a task by building an
 * equal key, and transfer results and progress are posted back with executeOnOriginalThread.
 */
package com.baidu.frontia.module.storage.bcs;

import android.content.Context;
import android.os.AsyncTask;

import com.baidu.frontia.base.check.NetworkCheck;
import com.baidu.frontia.base.impl.FrontiaFileImpl;
import com.baidu.frontia.base.impl.FrontiaImpl;
import com.baidu.frontia.base.impl.IFrontiaAccountImpl;
import com.baidu.frontia.base.stat.StatUtils;
import com.baidu.frontia.base.taskqueue.QueuedAsyncTask;
import com.baidu.frontia.base.taskqueue.QueuedAsyncTaskHelper;
import com.baidu.frontia.module.storage.bcs.FrontiaBCSActionInfo.FileInfoResponse;
import com.baidu.frontia.module.storage.bcs.FrontiaBCSActionInfo.ListInfoResponse;
import com.baidu.frontia.module.storage.bcs.FrontiaBCSListenerImpl.FileInfoResult;
import com.baidu.frontia.module.storage.bcs.FrontiaBCSListenerImpl.FileListListenerImpl;
import com.baidu.frontia.module.storage.bcs.FrontiaBCSListenerImpl.FileOperationListenerImpl;
import com.baidu.frontia.module.storage.bcs.FrontiaBCSListenerImpl.FileProgressListenerImpl;
import com.baidu.frontia.module.storage.bcs.FrontiaBCSListenerImpl.FileTransferListenerImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FrontiaBCSImpl {
    public static final String TOTAL   = "total";
    public static final String SOURCE  = "source";
    public static final String TARGET  = "target";
    public static final String CONTENT = "content";
    public static final String BYTES   = "types";
    
    /**
     * Application context, used for the network check and for every statistics record.
     */
    private Context appContext;
    private String apiKey;

    /**
     * Lists the account's stored objects in the background and turns the response into
     * FileInfoResult entries in onPostExecute.
     */
    private class ListTask extends AsyncTask {
        private IFrontiaAccountImpl account;
        private FileListListenerImpl listener;
        private long startTime;
        
        ListTask(IFrontiaAccountImpl oAccount, FileListListenerImpl listener) {
            this.listener = listener;
            account = oAccount;
        }

        @Override
        protected Object doInBackground(Object... params) {
            return listInBackground(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleListResult((ListInfoResponse) result);
        }
        
        /**
         * Runs in doInBackground; startTime is taken before the command runs, so the logged record
         * spans the whole request.
         */
        protected ListInfoResponse listInBackground(Object... params) {
            startTime = System.currentTimeMillis();
            ListObjectCmd listCmd = new ListObjectCmd();
            listCmd.init(apiKey);
            listCmd.setRequestOwner(account);
            return listCmd.listObjects();
        }

        /**
         * Nothing is logged when the listener is null, because the statistics calls sit inside the
         * listener check. On success, status 200 is recorded, and each file at index i is paired
         * with the ACL at the same index of res.aclList, so both lists must have the same length
         * and order.
         */
        protected void handleListResult(ListInfoResponse res) {
            super.onPostExecute(res);
            if (listener != null) {
                if (res.status.errorCode == 0) {
                    String insertInfo = "result: " + res.list.toString()
                        + "\n";
                    StatUtils.insertBehavior(appContext, "010301",
                            200, "", insertInfo,
                            startTime);
                    List<FileInfoResult> result = new ArrayList<FileInfoResult>();
                    int count = res.list.size();
                    for (int i = 0; i < count; i++) {
                        FrontiaFileImpl file = res.list.get(i);
                        // The modify time is converted from a Date to epoch milliseconds.
                        result.add(new FileInfoResult(file.getRemotePath(),
                                file.isDir(), file.getModifyTime().getTime(),
                                file.getMD5(), file.getSize(), res.aclList
                                        .get(i)));
                    }

                    listener.onSuccess(result);
                } else {
                    StatUtils.insertBehavior(appContext, "010301",
                            res.status.errorCode, "", res.status.message,
                            startTime);
                    listener.onFailure(res.status.errorCode, res.status.message);
                }
            }
        }
    };
    
    /**
     * Deletes one remote object in the background and reports the result to a
     * FileOperationListenerImpl.
     */
    private class DeleteTask extends AsyncTask {
        private IFrontiaAccountImpl account;
        private String remotePath;
        private FileOperationListenerImpl listener;
        private long startTime;
        
        DeleteTask(IFrontiaAccountImpl oAccount, String remotePath, FileOperationListenerImpl listener) {
            this.remotePath = remotePath;
            this.listener = listener;
            account = oAccount;
        }

        @Override
        protected Object doInBackground(Object... params) {
            return deleteInBackground(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleDeleteResult((FileInfoResponse) result);
        }
        
        protected FileInfoResponse deleteInBackground(Object... params) {
            startTime = System.currentTimeMillis();
            DeleteObjectCmd cmd = new DeleteObjectCmd(remotePath);
            cmd.init(apiKey);
            cmd.setRequestOwner(account);
            return cmd.deleteObject();
        }

        /**
         * On success the reported path comes from the response record, which DeleteObjectCmd fills
         * with the requested path; on failure the task's own remotePath is passed.
         */
        protected void handleDeleteResult(FileInfoResponse st) {
            super.onPostExecute(st);
            String fileInfo = "remote path: " + remotePath + "\n";
            if (listener != null) {
                if (st.status.errorCode == 0) {
                    String resultInfo = "remote path deleted: " + st.fileWithoutAcl.getRemotePath() + "\n";
                    StatUtils.insertBehavior(appContext, "010304", 200, fileInfo, resultInfo, startTime);
                    listener.onSuccess(st.fileWithoutAcl.getRemotePath());
                } else {
                    StatUtils.insertBehavior(appContext, "010304", st.status.errorCode, fileInfo, st.status.message, startTime);
                    listener.onFailure(remotePath, st.status.errorCode, st.status.message);
                }
            }
        }
    }
    
    // Queued transfer, identified by its source and target paths
    private class TransferTask implements QueuedAsyncTask {
        /**
         * Source and target are read by equals and hashCode, so they must not change while the
         * task is queued.
         */
        protected String sourcePath;
        protected String targetPath;
        
        TransferTask(String sourcePath, String targetPath) {
            this.sourcePath = null;
            this.targetPath = null;
            this.sourcePath = sourcePath;
            this.targetPath = targetPath;
        }
        
        public String getTargetPath() {
            return targetPath;
        }
        
        public String getSourcePath() {
            return sourcePath;
        }
        
        /**
         * Two tasks are equal when both paths match, with two nulls counting as a match. Only
         * paths are compared, so the plain TransferTask built in stopTransferring equals a queued
         * UploadTask or DownloadTask with the same pair.
         */
        public boolean equals(Object compareTo) {
            TransferTask other = (TransferTask)compareTo;
            return other != null
                   && (targetPath == null && other.getTargetPath() == null || targetPath != null
                   && targetPath.equals(other.getTargetPath()))
                   && (sourcePath == null && other.getSourcePath() == null || sourcePath != null
                   && sourcePath.equals(other.getSourcePath()));
        }
        
        /**
         * Agrees with equals for non-null paths: the target hash times 13 plus the source hash.
         */
        public int hashCode() {
            return targetPath.hashCode() * 13 + sourcePath.hashCode();
        }

        /**
         * The base task does no work; on its own it serves only as a removal key.
         */
        public void run() {
        }

        public void stop() {
        }
    }

    /**
     * Upload task whose source is the local file and whose target is the remote path.
     */
    private class UploadTask extends TransferTask {
        private IFrontiaAccountImpl account;
        private ProgressListener progressListener;
        private FileTransferListenerImpl transferListener;
        private String localPath;
        private JSONObject acls;
        private long startTime;

        UploadTask(IFrontiaAccountImpl oAccount, String localPath, String remotePath,
                JSONObject acls, FileProgressListenerImpl progressCallback, FileTransferListenerImpl transfCallback) {
            super(localPath, remotePath);
            progressListener = new ProgressListener(localPath, progressCallback);
            transferListener = transfCallback;
            this.localPath = localPath;
            this.acls = acls;
            this.account = oAccount;
        }

        /**
         * putObject blocks until the transfer ends or the progress listener asks it to stop; the
         * outcome is then posted to the original thread.
         */
        public void run() {
            startTime = System.currentTimeMillis();
            final PutObjectCmd cmd = new PutObjectCmd(localPath, targetPath, acls, progressListener);
            cmd.init(apiKey);
            cmd.setRequestOwner(account);
            final FileInfoResponse st = cmd.putObject();
            // With no transfer listener, nothing is posted or logged.
            if (transferListener != null) {
                QueuedAsyncTaskHelper.instance(QUEUE_NAME).executeOnOriginalThread(new Runnable() {
                            public void run() {
                                String insertInfo = "local file: " + localPath + "\n";
                                // ACLs are added to the logged input only when given.
                                if (acls != null) {
                                    insertInfo = insertInfo + "local file acls: " + acls.toString() + "\n";
                                }
                                insertInfo = insertInfo + "remote expected path: " + targetPath + "\n";
                                if (st.status.errorCode == 0) {
                                    String resultInfo = "remote actual path:";
                                    if (st.fileWithoutAcl == null) {
                                        resultInfo = resultInfo + " null file\n";
                                    } else {
                                        resultInfo = resultInfo + st.fileWithoutAcl.getRemotePath() + "\n";
                                    }
                                    StatUtils.insertBehavior(appContext, "010302",
                                            200, insertInfo, resultInfo, startTime);
                                    // The first argument is the local path. The second is the
                                    // remote path the command returned, or the literal "null
                                    // file\n" when it returned no file info.
                                    transferListener.onSuccess(UploadTask.this.localPath,
                                            st.fileWithoutAcl == null ? "null file\n" : st.fileWithoutAcl.getRemotePath());
                                } else {
                                    StatUtils.insertBehavior(appContext, "010302",
                                            st.status.errorCode, insertInfo, st.status.message, startTime);
                                    transferListener.onFailure(UploadTask.this.localPath, st.status.errorCode,
                                            st.status.message);
                                }
                            }
                        });
            }
        }

        /**
         * Sets the cancel flag that the command can read through toContinue.
         */
        public void stop() {
            progressListener.cancel();
        }
    }
    
    /**
     * Download task whose source is the remote path and whose target is the local file, the
     * reverse of UploadTask; stopTransferring must use this order.
     */
    private class DownloadTask extends TransferTask {
        private IFrontiaAccountImpl account;
        private ProgressListener progressListener;
        private FileTransferListenerImpl transferListener;
        private String remotePath;
        private long startTime;

        DownloadTask(IFrontiaAccountImpl oAccount, String remotePath, String localPath,
                FileProgressListenerImpl progressCallback, FileTransferListenerImpl transfCallback) {
            super(remotePath, localPath);
            progressListener = new ProgressListener(remotePath, progressCallback);
            transferListener = transfCallback;
            this.remotePath = remotePath;
            this.account = oAccount;
        }

        /**
         * Blocks in download() until the file is written, stopped or failed.
         */
        public void run() {
            startTime = System.currentTimeMillis();
            final GetObjectCmd getCmd = new GetObjectCmd(remotePath, targetPath, progressListener);
            getCmd.init(apiKey);
            getCmd.setRequestOwner(account);
            final FileInfoResponse st = getCmd.download();
            // A null response is reported as error -1 with the message "error", and the task ends.
            if (st == null) {
            	System.out.println("error");
            	if (transferListener != null) {
            		QueuedAsyncTaskHelper.instance(QUEUE_NAME).executeOnOriginalThread(new Runnable() {
            			public void run() {
            				transferListener.onFailure(remotePath, -1, "error");
            			}
            		});
            	}
            	return;
            }
            if (transferListener != null) {
                QueuedAsyncTaskHelper.instance(QUEUE_NAME).executeOnOriginalThread(new Runnable() {
	                public void run() {
	                	String insertInfo = "remote path: " + remotePath + "\n";
	                    insertInfo += "local expected path: " + targetPath + "\n";
	                    if (st.status.errorCode == 0) {
	                    	String resultInfo = "local actual path:";
	                    	if (st.fileWithoutAcl == null){
	                        	resultInfo = resultInfo + " null file\n";
	                    	} else {
	                        	// For downloads, the record's remote-path field holds the local
	                        	// file actually written. It can differ from targetPath when
	                        	// GetObjectCmd adds a timestamp to avoid overwriting an existing
	                        	// file.
	                        	resultInfo = resultInfo + st.fileWithoutAcl.getRemotePath() + "\n";
	                    	}
	                        // Downloads are logged under the same event code as uploads.
	                        StatUtils.insertBehavior(appContext, "010302", 
	                        		200, insertInfo, resultInfo, startTime);
	                        if (st.fileWithoutAcl == null){
	                        	transferListener.onSuccess(remotePath, "null file\n");
	                    	} else {
	                        	transferListener.onSuccess(remotePath, st.fileWithoutAcl.getRemotePath());
	                    	}
	                    } else {
	                        StatUtils.insertBehavior(appContext, "010302", 
	                        		st.status.errorCode, insertInfo, st.status.message, startTime);
	                        transferListener.onFailure(remotePath, st.status.errorCode, st.status.message);
	                    }
	                }
	            });
            }
        }

        public void stop() {
            progressListener.cancel();
        }
    }
    
    /**
     * Bridges command progress to the user callback and carries the cancel flag that stop() sets.
     */
    private class ProgressListener extends FrontiaBCSStatusListener {
        FileProgressListenerImpl progressListener;
        boolean cancelled;
        /**
         * Holds the task's source path: the local file for uploads, the remote object for
         * downloads.
         */
        String remotePath;

        ProgressListener(String remotePath, FileProgressListenerImpl progressCallback) {
            cancelled = false;
            this.remotePath = remotePath;
            progressListener = progressCallback;
        }

        void cancel() {
            cancelled = true;
        }

        /**
         * Called from the transferring thread; each report is posted separately to the original
         * thread, with the sizes captured as final copies.
         */
        public void onProgress(final long finishedSize, final long totalSize) {
            if (progressListener != null) {
                QueuedAsyncTaskHelper.instance(QUEUE_NAME).executeOnOriginalThread(new Runnable() {
                            public void run() {
                                progressListener.onProgress(remotePath, finishedSize, totalSize);
                            }
                        });
            }
        }

        /**
         * Returns false after cancel(), which makes GetObjectCmd leave its copy loop after the
         * current chunk.
         */
        public boolean toContinue() {
            return !cancelled;
        }
    }
    
    /**
     * Name of the single transfer queue that every instance reaches through
     * QueuedAsyncTaskHelper.instance.
     */
    private static final String QUEUE_NAME = "FrontiaBCSTaskQueue";
    
    /**
     * Keeps only the application context of the given context.
     */
    public FrontiaBCSImpl(Context ctx, String apiKey) {
        appContext = ctx.getApplicationContext();
        this.apiKey = apiKey;
    }

    protected String getApiKey() {
        return apiKey;
    }

    protected Context getAppContext() {
        return appContext;
    }

    /**
     * The offline branch calls listener.onFailure at once, on the caller's thread, with code -1;
     * the online branch returns right after starting the task.
     */
    public void listFiles(FileListListenerImpl listener) {
        if (NetworkCheck.isNetworkAvailable(appContext)) {
            IFrontiaAccountImpl account = FrontiaImpl.get().getCurrentAccount();
            ListTask listTask = new ListTask(account, listener);
            listTask.execute();
        } else {
            listener.onFailure(-1, "The network is not available.");
        }
    }

    public void deleteFile(String remotePath, FileOperationListenerImpl listener) {
        if (NetworkCheck.isNetworkAvailable(appContext)) {
            IFrontiaAccountImpl account = FrontiaImpl.get().getCurrentAccount();
            DeleteTask deleteTask = new DeleteTask(account, remotePath, listener);
            deleteTask.execute();
        } else {
            listener.onFailure(remotePath, -1, "The network is not available.");
        }
    }
    
    /**
     * appendAsyncTask returning false means an equal task is already queued, for example the same
     * remote path going to the same local path. That is reported at once as error -1 if a callback
     * exists.
     */
    public void downloadFile(String remotePath, String localPath, FileProgressListenerImpl progressCallback, FileTransferListenerImpl transfCallback) {
    	if (NetworkCheck.isNetworkAvailable(appContext)) {
            IFrontiaAccountImpl account = FrontiaImpl.get().getCurrentAccount();
            DownloadTask downloadTask = new DownloadTask(account, remotePath, localPath, progressCallback, transfCallback);
			if (!(QueuedAsyncTaskHelper.instance(QUEUE_NAME).appendAsyncTask(downloadTask)) && transfCallback != null){
				transfCallback.onFailure(remotePath, -1, "the same file(" + remotePath + ") is being downloaded to the same target(" + localPath +")");
			}
        } else {
        	transfCallback.onFailure(remotePath, -1, "The network is not available.");
        }
    }

    /**
     * Same flow as downloadFile, with the local path as source and the remote path as target.
     */
    public void uploadFile(String localPath, String remotePath, JSONObject acls, 
    		FileProgressListenerImpl progressCallback ,
			FileTransferListenerImpl transfCallback) {
        if (NetworkCheck.isNetworkAvailable(appContext)) {
            IFrontiaAccountImpl account = FrontiaImpl.get().getCurrentAccount();
            UploadTask uploadTask = new UploadTask(account, localPath, remotePath, acls, progressCallback, transfCallback);
            if (!(QueuedAsyncTaskHelper.instance(QUEUE_NAME).appendAsyncTask(uploadTask)) && transfCallback != null){
            	transfCallback.onFailure(localPath, -1, "the same file(" + localPath + ") is being uploaded to the same target(" + remotePath +")");
			}
        } else {
        	transfCallback.onFailure(localPath, -1, "The network is not available.");
        }
    }
    
    /**
     * Arguments follow each task's own order: an upload is stopped with (localPath, remotePath)
     * and a download with (remotePath, localPath). The removal relies on the path-only equals and
     * hashCode of TransferTask.
     */
    public void stopTransferring(String sourcePath, String targetPath) {
        TransferTask task = new TransferTask(sourcePath, targetPath);
        QueuedAsyncTaskHelper.instance(QUEUE_NAME).removeAsyncTask(task);
    }
}
