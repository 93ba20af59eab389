/*
 * Groups the callback interfaces through which StorageManager2 reports file transfers, file
 * operations, file listings and structured-data queries and writes.
 */
package app.frontia;

import app.account.DataObject;
import app.account.FileObject;

import java.util.List;

public interface StorageCallbacks {
	public interface FileProgressCallback {
		/**
		 * total and current are passed through unchanged from the storage SDK's progress listener.
		 */
		public void onProgress(String file, long total, long current);
	}

	public interface FileTransferCallback {
		public void onError(String file, int errorCode, String errorReason);

		public void onSuccess(String file, String path);
	}

	public interface FileOperationCallback {
		public void onError(String file, int errorCode, String errorReason);

		public void onSuccess(String path);
	}

	public interface FileListCallback {
		public void onError(int errorCode, String errorReason);

		public void onSuccess(List<FileObject> list);
	}

	/**
	 * Has no success method; StorageManager2 delivers the long result of a successful delete or
	 * update through onProgress.
	 */
	public interface DataOperationCallback {
		public void onError(int errorCode, String errorReason);

		public void onProgress(long value);
	}

	public interface DataInsertCallback {
		public void onError(int errorCode, String errorReason);

		public void onSuccess();
	}

	public interface DataInfoCallback {
		public void onError(int errorCode, String errorReason);

		public void onSuccess(List<DataObject> list);
	}
}
