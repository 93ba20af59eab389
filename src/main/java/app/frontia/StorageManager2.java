/*
 * Wraps the storage SDK's file client (FrontiaBCSImpl) and data client (FrontiaBSSImpl) for one
 * bucket behind app-level callbacks. init must run before any operation, because it creates both
 * clients from the bucket name and they are null until then. Operations that take a query, record
 * or file object report -1 with "bad args." to the callback, if there is one, when that argument
 * is null; otherwise they wrap the callback in an inner wrapper whose SDK listener forwards
 * results, turning SDK file and record results into FileObject and DataObject lists. Every wrapper
 * drops results silently when its callback is null.
 */
package app.frontia;

import android.content.Context;

import com.baidu.frontia.module.storage.bcs.FrontiaBCSImpl;
import com.baidu.frontia.module.storage.bcs.FrontiaBCSListenerImpl;
import com.baidu.frontia.module.storage.bss.FrontiaBSSImpl;
import com.baidu.frontia.module.storage.bss.FrontiaBSSListenerImpl;

import app.account.DataObject;
import app.account.FileObject;
import app.account.ObjectAcl;
import app.account.QueryBuilder2;
import app.module.PushEntry;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StorageManager2 implements PushEntry {
	public static final String TAG = "FrontiaStorage";

	/**
	 * Static, so it is shared by every StorageManager2 and overwritten by each constructor call;
	 * the clients created in init capture whatever it holds at that moment.
	 */
	public static Context context = null;

	/**
	 * Created lazily by getInstance; the constructor is public, so other instances can exist
	 * alongside it.
	 */
	public static StorageManager2 instance = null;

	public String bucket = null;

	public FrontiaBCSImpl bcsClient;

	public FrontiaBSSImpl bssClient;


	/**
	 * A null context returns null rather than an instance; once instance exists, getInstance
	 * ignores the context it is given.
	 */
	public static StorageManager2 getInstance(Context tempContext) {
		if (tempContext == null) {
			return null;
		}

		if (instance == null) {
			synchronized (StorageManager2.class) {
				if (instance == null) {
					instance = new StorageManager2(tempContext);
				}
			}
		}
		return instance;
	}

	public StorageManager2(Context tempContext) {
		context = tempContext;
	}

	/**
	 * Calling init again creates fresh clients for the new bucket and replaces the references to
	 * the old ones.
	 */
	@Override
	public void init(String theBucket) {
		bucket = theBucket;

		bcsClient = new FrontiaBCSImpl(context, bucket);
		bssClient = new FrontiaBSSImpl(context, bucket);
	}

	/**
	 * The query's JSON selects the records to delete; on success the SDK's long result arrives
	 * through the callback's onProgress.
	 */
	public void deleteData(QueryBuilder2 builder, StorageCallbacks.DataOperationCallback callback) {
		if (builder == null) {
			if (callback != null) {
				callback.onError(-1, "bad args.");
			}
		} else {
			DataOperationWrapper wrapper = new DataOperationWrapper(callback);
			bssClient.deleteData(builder.toJsonObject(), wrapper.getListener());
		}
	}

	/**
	 * Only the remote path is used; a null file object yields onError with a null file name.
	 */
	public void deleteFile(FileObject fileObject, StorageCallbacks.FileOperationCallback callback) {
		if (fileObject == null) {
			if (callback != null) {
				callback.onError(null, -1, "bad args.");
			}
		} else {
			FileOperationWrapper wrapper = new FileOperationWrapper(callback);
			bcsClient.deleteFile(fileObject.getRemotePath(), wrapper.getListener());
		}
	}

	/**
	 * callback receives progress and callback2 the outcome; a null fileObject is reported to
	 * callback2 only, and either callback may be null.
	 */
	public void downloadFile(FileObject fileObject, StorageCallbacks.FileProgressCallback callback, StorageCallbacks.FileTransferCallback callback2) {
		if (fileObject == null) {
			if (callback2 != null) {
				callback2.onError(null, -1, "bad args.");
			}
		} else {
			FileProgressWrapper wrapper = new FileProgressWrapper(callback);
			FileTransferWrapper wrapper2 = new FileTransferWrapper(callback2);
			// Download takes the remote path first and the local path second, the reverse of
			// uploadFile.
			bcsClient.downloadFile(
					fileObject.getRemotePath(),
					fileObject.getNativePath(),
					wrapper.getListener(), wrapper2.getListener()
			);
		}
	}

	public void findData(QueryBuilder2 builder, StorageCallbacks.DataInfoCallback callback) {
		if (builder == null) {
			if (callback != null) {
				callback.onError(-1, "bad args.");
			}
		} else {
			DataInfoWrapper wrapper = new DataInfoWrapper(callback);
			// Sort, limit and skip come from the builder alongside its filter JSON, so paging must
			// be set on the QueryBuilder2 before calling.
			bssClient.findData(
					builder.toJsonObject(),
					builder.getSort(),
					builder.getLimit(),
					builder.getSkip(),
					wrapper.getListener());
		}
	}

	public void insertData(DataObject dataObject, StorageCallbacks.DataInsertCallback callback) {
		if (dataObject == null) {
			if (callback != null) {
				callback.onError(-1, "bad args.");
			}
		} else {
			JSONObject dataJsonObject = dataObject.getDataJson();
			// acl stays null when the record has no ACL, and that null is passed to the SDK.
			JSONObject acl = null;
			ObjectAcl objectAcl = dataObject.getAcl();
			if (objectAcl != null) {
				acl = objectAcl.toJson();
			}

			DataInsertWrapper wrapper = new DataInsertWrapper(callback);
			bssClient.insertData(dataJsonObject, acl, wrapper.getListener());
		}
	}

	public void listFiles(StorageCallbacks.FileListCallback callback) {
		// No argument check here; a null callback is tolerated by the wrapper.
		FileListWrapper wrapper = new FileListWrapper(callback);
		bcsClient.listFiles(wrapper.getListener());
	}

	public void pauseTransfer(FileObject input) {
		// A null file object is ignored; otherwise the transfer between the remote and native
		// paths is stopped.
		if (input == null) {

		} else {
			bcsClient.stopTransferring(input.getRemotePath(), input.getNativePath());
		}
	}

	public void resumeTransfer(FileObject input) {
		if (input == null) {

		} else {
			bcsClient.stopTransferring(input.getNativePath(), input.getRemotePath());
		}
	}

	public void uploadFile(FileObject input, StorageCallbacks.FileProgressCallback callback, StorageCallbacks.FileTransferCallback callback2) {
		if (input == null) {
			if (callback2 != null) {
				callback2.onError(null, -1, "bad args.");
			}
		} else {
			// Same ACL handling as insertData: null when the file has none.
			JSONObject jsonAcl = null;
			ObjectAcl objectAcl = input.getAcl();
			if (objectAcl != null) {
				jsonAcl = objectAcl.toJson();
			}
			FileProgressWrapper wrapper = new FileProgressWrapper(callback);
			FileTransferWrapper wrapper2 = new FileTransferWrapper(callback2);
			bcsClient.uploadFile(
					input.getNativePath(),
					input.getRemotePath(),
					jsonAcl,
					wrapper.getListener(),
					wrapper2.getListener()
			);
		}

	}

	public void updateData(QueryBuilder2 builder, DataObject dataObject, StorageCallbacks.DataOperationCallback callback) {
		// dataObject is checked before builder, and both failures report the same -1 "bad args.",
		// so the callback cannot tell which was missing.
		if (dataObject == null) {
			if (callback != null) {
				callback.onError(-1, "bad args.");
			}
		} else {
			if (builder == null) {
				if (callback != null) {
					callback.onError(-1, "bad args.");
				}
			} else {

				DataOperationWrapper wrapper = new DataOperationWrapper(callback);
				bssClient.updateData(
						builder.toJsonObject(),
						dataObject.getDataJson(),
						wrapper.getListener()
				);
			}
		}

	}

	/**
	 * Adapts the SDK's transfer listener: failure maps to onError with the file name, code and
	 * reason, and success forwards both strings unchanged.
	 */
	public class FileTransferWrapper {
		public StorageCallbacks.FileTransferCallback callback = null;

		public FileTransferWrapper(StorageCallbacks.FileTransferCallback callback) {
			this.callback = callback;
		}

		public FrontiaBCSListenerImpl.FileTransferListenerImpl listener = new FrontiaBCSListenerImpl.FileTransferListenerImpl() {

			@Override
			public void onFailure(String arg0, int arg1, String arg2) {
				if (FileTransferWrapper.this.callback != null) {
					FileTransferWrapper.this.callback.onError(arg0, arg1, arg2);
				}
			}

			public void onSuccess(String path, String json) {
				if (FileTransferWrapper.this.callback != null) {
					FileTransferWrapper.this.callback.onSuccess(path, json);
				}
			}
		};

		public FrontiaBCSListenerImpl.FileTransferListenerImpl getListener() {
			return listener;
		}
	}

	/**
	 * Forwards progress reports as they come; one is built for every transfer even when the caller
	 * passed no progress callback.
	 */
	public class FileProgressWrapper {
		public StorageCallbacks.FileProgressCallback callback = null;

		public FileProgressWrapper(StorageCallbacks.FileProgressCallback callback) {
			this.callback = callback;
		}

		public FrontiaBCSListenerImpl.FileProgressListenerImpl listener = new FrontiaBCSListenerImpl.FileProgressListenerImpl() {

			@Override
			public void onProgress(String arg0, long arg1, long arg2) {
				if (FileProgressWrapper.this.callback != null) {
					FileProgressWrapper.this.callback.onProgress(arg0, arg1, arg2);
				}
			}
		};

		public FrontiaBCSListenerImpl.FileProgressListenerImpl getListener() {
			return listener;
		}
	}

	/**
	 * Adapts delete results: success passes on the SDK string, failure the file name, code and
	 * reason.
	 */
	public class FileOperationWrapper {
		public StorageCallbacks.FileOperationCallback callback = null;

		public FileOperationWrapper(StorageCallbacks.FileOperationCallback callback) {
			this.callback = callback;
		}

		public FrontiaBCSListenerImpl.FileOperationListenerImpl listener = new FrontiaBCSListenerImpl.FileOperationListenerImpl() {

			@Override
			public void onSuccess(String arg0) {
				if (FileOperationWrapper.this.callback != null) {
					FileOperationWrapper.this.callback.onSuccess(arg0);
				}
			}

			@Override
			public void onFailure(String arg0, int arg1, String arg2) {
				if (FileOperationWrapper.this.callback != null) {
					FileOperationWrapper.this.callback.onError(arg0, arg1, arg2);
				}
			}

		};

		public FrontiaBCSListenerImpl.FileOperationListenerImpl getListener() {
			return listener;
		}
	}

	public class FileListWrapper {
		public StorageCallbacks.FileListCallback callback = null;

		public FileListWrapper(StorageCallbacks.FileListCallback callback) {
			this.callback = callback;
		}

		public FrontiaBCSListenerImpl.FileListListenerImpl listener = new FrontiaBCSListenerImpl.FileListListenerImpl() {

			@Override
			public void onFailure(int arg0, String arg1) {
				if (FileListWrapper.this.callback != null) {
					FileListWrapper.this.callback.onError(arg0, arg1);
				}
			}

			@Override
			public void onSuccess(List<FrontiaBCSListenerImpl.FileInfoResult> jsonArray) {
				// The list is built only when a callback exists; each FileInfoResult becomes a
				// FileObject carrying its ACLs, directory flag, MD5, modify time, path and size,
				// and an empty result gives an empty list.
				if (FileListWrapper.this.callback != null) {
					List<FileObject> list = new ArrayList<FileObject>();
					for (int i = 0; i < jsonArray.size(); ++i) {
						FileObject object = new FileObject();
						object.setAclsByJson(jsonArray.get(i).getAclsJson());
						object.setDir(jsonArray.get(i).isDir());
						object.setMd5(jsonArray.get(i).getMD5());
						object.setModifyTime(jsonArray.get(i).getModifyTime());
						object.setRemotePath(jsonArray.get(i).getPath());
						object.setSize(jsonArray.get(i).getSize());
						list.add(object);
					}
					FileListWrapper.this.callback.onSuccess(list);
				}
			}
		};

		public FrontiaBCSListenerImpl.FileListListenerImpl getListener() {
			return listener;
		}
	}

	/**
	 * Success carries a long that is handed to onProgress, since DataOperationCallback has no
	 * success method.
	 */
	public class DataOperationWrapper {
		public StorageCallbacks.DataOperationCallback callback;

		public DataOperationWrapper(StorageCallbacks.DataOperationCallback callback) {
			this.callback = callback;
		}

		public FrontiaBSSListenerImpl.DataOperationListenerImpl listener = new FrontiaBSSListenerImpl.DataOperationListenerImpl() {

			@Override
			public void onFailure(int errorCode, String reason) {
				if (DataOperationWrapper.this.callback != null) {
					DataOperationWrapper.this.callback.onError(errorCode, reason);
				}
			}

			@Override
			public void onSuccess(long arg0) {
				if (DataOperationWrapper.this.callback != null) {
					DataOperationWrapper.this.callback.onProgress(arg0);
				}
			}
		};

		public FrontiaBSSListenerImpl.DataOperationListenerImpl getListener() {
			return listener;
		}
	}

	public class DataInsertWrapper {
		public StorageCallbacks.DataInsertCallback callback = null;

		public DataInsertWrapper(StorageCallbacks.DataInsertCallback callback) {
			this.callback = callback;
		}

		public FrontiaBSSListenerImpl.DataInsertListenerImpl listener = new FrontiaBSSListenerImpl.DataInsertListenerImpl() {

			@Override
			public void onFailure(int errorCode, String reason) {
				if (DataInsertWrapper.this.callback != null) {
					DataInsertWrapper.this.callback.onError(errorCode, reason);
				}
			}

			@Override
			public void onSuccess() {
				if (DataInsertWrapper.this.callback != null) {
					DataInsertWrapper.this.callback.onSuccess();
				}
			}

		};

		public FrontiaBSSListenerImpl.DataInsertListenerImpl getListener() {
			return listener;
		}
	}

	public class DataInfoWrapper {
		public StorageCallbacks.DataInfoCallback callback = null;

		public DataInfoWrapper(StorageCallbacks.DataInfoCallback callback) {
			this.callback = callback;
		}

		public FrontiaBSSListenerImpl.DataInfoListenerImpl listener = new FrontiaBSSListenerImpl.DataInfoListenerImpl() {

			@Override
			public void onFailure(int errorCode, String reason) {
				if (DataInfoWrapper.this.callback != null) {
					DataInfoWrapper.this.callback.onError(errorCode, reason);
				}
			}

			@Override
			public void onSuccess(String[] dataJson, String[] aclJson) {
				// Records are parsed one by one into DataObjects; a null dataJson yields an empty
				// list rather than an error.
				if (DataInfoWrapper.this.callback != null) {
					List<DataObject> list = new ArrayList<DataObject>();
					if (dataJson != null) {
						for (int i = 0, j = dataJson.length; i < j; ++i) {
							try {
								JSONObject dataJsonObject = new JSONObject(dataJson[i]);
								DataObject dataObject = new DataObject();
								dataObject.putAllJson(dataJsonObject);
								// aclJson is read at the same index, so it must be non-null and at
								// least as long as dataJson; a null entry leaves the record
								// without ACLs.
								if (aclJson[i] != null) {
									JSONObject aclJsonObject = new JSONObject(aclJson[i]);
									dataObject.setAclsByJson(aclJsonObject);
								}
								list.add(dataObject);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					// onSuccess is called even when every record was dropped.
					DataInfoWrapper.this.callback.onSuccess(list);
				}
			}

		};

		public FrontiaBSSListenerImpl.DataInfoListenerImpl getListener() {
			return listener;
		}

	}
}
