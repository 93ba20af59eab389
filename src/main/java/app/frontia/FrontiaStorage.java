/*
 * Wraps one FrontiaPCSImpl personal-storage client behind methods that take the app's own PcsApi
 * callback types instead of the client's listener types. Each public operation builds a fresh
 * holder object. The holder's anonymous listener forwards the client's onSuccess, onFailure or
 * onProgress calls to the stored callback, converting client result types into PcsApi wrappers
 * such as FileInfo, QuotaInfo or CloudTask on the way. The only shared state is the pcs client and
 * the static instance built by getInstance, so every call on one instance goes through the same
 * client. Results come back through the listeners rather than as return values, and a null
 * callback simply discards them.
 */
package app.frontia;

import android.content.Context;
import android.graphics.Bitmap;

import com.baidu.frontia.module.personalstorage.FrontiaPCSActionInfo;
import com.baidu.frontia.module.personalstorage.FrontiaPCSImpl;
import com.baidu.frontia.module.personalstorage.FrontiaPCSListenerImpl.CancelCloudDownloadListenerImpl;
import com.baidu.frontia.module.personalstorage.FrontiaPCSListenerImpl.CleanRecycleListenerImpl;
import com.baidu.frontia.module.personalstorage.FrontiaPCSListenerImpl.CloudDownloadListenerImpl;
import com.baidu.frontia.module.personalstorage.FrontiaPCSListenerImpl.CloudDownloadTaskListListenerImpl;
import com.baidu.frontia.module.personalstorage.FrontiaPCSListenerImpl.CloudDownloadTaskListResult;
import com.baidu.frontia.module.personalstorage.FrontiaPCSListenerImpl.DiffListenerImpl;
import com.baidu.frontia.module.personalstorage.FrontiaPCSListenerImpl.DiffResult;
import com.baidu.frontia.module.personalstorage.FrontiaPCSListenerImpl.FileFromToListenerImpl;
import com.baidu.frontia.module.personalstorage.FrontiaPCSListenerImpl.FileFromToResult;
import com.baidu.frontia.module.personalstorage.FrontiaPCSListenerImpl.FileInfoListenerImpl;
import com.baidu.frontia.module.personalstorage.FrontiaPCSListenerImpl.FileInfoResult;
import com.baidu.frontia.module.personalstorage.FrontiaPCSListenerImpl.FileListListenerImpl;
import com.baidu.frontia.module.personalstorage.FrontiaPCSListenerImpl.FileOperationListenerImpl;
import com.baidu.frontia.module.personalstorage.FrontiaPCSListenerImpl.FileProgressListenerImpl;
import com.baidu.frontia.module.personalstorage.FrontiaPCSListenerImpl.FileTransferListenerImpl;
import com.baidu.frontia.module.personalstorage.FrontiaPCSListenerImpl.FileUploadListenerImpl;
import com.baidu.frontia.module.personalstorage.FrontiaPCSListenerImpl.ListRecycleListenerImpl;
import com.baidu.frontia.module.personalstorage.FrontiaPCSListenerImpl.MetaListenerImpl;
import com.baidu.frontia.module.personalstorage.FrontiaPCSListenerImpl.MetaResult;
import com.baidu.frontia.module.personalstorage.FrontiaPCSListenerImpl.QuotaListenerImpl;
import com.baidu.frontia.module.personalstorage.FrontiaPCSListenerImpl.QuotaResult;
import com.baidu.frontia.module.personalstorage.FrontiaPCSListenerImpl.RestoreRecycleListListenerImpl;
import com.baidu.frontia.module.personalstorage.FrontiaPCSListenerImpl.RestoreRecycleListenerImpl;
import com.baidu.frontia.module.personalstorage.FrontiaPCSListenerImpl.StreamingURLListenerImpl;
import com.baidu.frontia.module.personalstorage.FrontiaPCSListenerImpl.ThumbnailListenerImpl;

import app.module.PushEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements PushEntry, but its init override does nothing, so the constructor is the only setup
 * this class performs before the storage methods can be called.
 */
public class FrontiaStorage implements PushEntry {
  public static final String TAG = "FrontiaStorage";

  public static final String TYPE_IMAGE = "image";
  public static final String TYPE_AUDIO = "audio";
  public static final String TYPE_VIDEO = "video";
  public static final String TYPE_DOC = "doc";

  public static final String ORDER_TIME = "time";
  public static final String ORDER_NAME = "name";
  public static final String ORDER_SIZE = "size";

  public static final String ORDER_ASC = "asc";
  public static final String ORDER_DESC = "desc";

  /**
   * Set by getInstance on first use. It is public and non-final, so any code that assigns it
   * changes what later getInstance calls return; assigning null makes the next call with a context
   * build a new client.
   */
  public static FrontiaStorage instance = null;

  /**
   * Created in the constructor and not reassigned in this class. Every wrapper method and
   * stopTransferring delegate to it, so all transfers and queries made through one FrontiaStorage
   * share this client.
   */
  public FrontiaPCSImpl pcs;

  // The key is ignored.
  @Override
  public void init(String key) {
  }

  /**
   * The constructor is public, so code that calls it directly gets a separate client outside the
   * shared instance. The context is handed straight to FrontiaPCSImpl and is not stored by this
   * class.
   */
  public FrontiaStorage(Context context) {
    pcs = new FrontiaPCSImpl(context);
  }

  /**
   * A null context returns null even when an instance already exists. Once the instance exists,
   * later contexts are ignored, so the client keeps the context from the first successful call.
   */
  public static FrontiaStorage getInstance(Context context) {
    if (null == context) {
      return null;
    } else {
      // The outer check lets the common path skip the lock. The second check inside the lock stops
      // two threads that both saw null from each building a client.
      if (instance == null) {
        synchronized (FrontiaStorage.class) {
          if (instance == null) {
            instance = new FrontiaStorage(context);
          }
        }
      }
      return instance;
    }
  }

  /**
   * Pairs a PcsApi callback with a listener. The listener reads the callback field when the client
   * reports, not when the holder is built, so assigning callback after the request is made
   * redirects the result. Every holder class below has this same shape and differs only in
   * listener type and result conversion.
   */
  public class FileInfoHolder {
    public PcsApi.FileInfoCallback callback = null;
    public FileInfoListenerImpl listener = new FileInfoListenerImpl() {
      @Override
      public void onFailure(int code, String msg) {
        if (callback != null) callback.onError(code, msg);
      }

      @Override
      public void onSuccess(FileInfoResult result) {
        // The raw FileInfoResult is wrapped in PcsApi.FileInfo so callers never handle client
        // types. With a null callback the wrapper is never built and the result is dropped.
        if (callback != null) callback.onSuccess(new PcsApi.FileInfo(result));
      }
    };

    public FileInfoHolder(PcsApi.FileInfoCallback callback) {
      this.callback = callback;
    }

    public FileInfoListenerImpl getListener() {
      return listener;
    }
  }

  /**
   * On success the callback receives the FileInfoResult the client reports, wrapped as
   * PcsApi.FileInfo; on failure it receives a code and message.
   */
  public void makeDir(String path, PcsApi.FileInfoCallback callback) {
    FileInfoHolder holder = new FileInfoHolder(callback);
    pcs.makeDir(path, holder.getListener());
  }

  /**
   * Adapts file transfer listeners. Success carries both the local and the remote path, while
   * failure carries only the remote path plus an error code and message, so callers can still tell
   * which transfer failed.
   */
  public class StringPairCallbackHolder {
    public PcsApi.StringPairCallback callback = null;
    public FileTransferListenerImpl listener = new FileTransferListenerImpl() {
      @Override
      public void onFailure(String remote, int err, String msg) {
        if (null != callback) {
          callback.onError(remote, err, msg);
        }
      }

      @Override
      public void onSuccess(String local, String remote) {
        if (null != callback) {
          callback.onSuccess(local, remote);
        }
      }
    };

    public StringPairCallbackHolder(PcsApi.StringPairCallback callback) {
      this.callback = callback;
    }

    public FileTransferListenerImpl getListener() {
      return listener;
    }
  }

  /**
   * Forwards only onProgress and has no success or failure path. In this class it is always paired
   * with a StringPairCallbackHolder or FileUploadHolder that reports completion. current and total
   * are passed through untouched; for example, 512 of 2048 means a quarter has been transferred.
   */
  public class ProgressHolder {
    public PcsApi.ProgressCallback callback = null;
    public FileProgressListenerImpl listener = new FileProgressListenerImpl() {
      @Override
      public void onProgress(String path, long current, long total) {
        if (callback != null) callback.onProgress(path, current, total);
      }
    };

    public ProgressHolder(PcsApi.ProgressCallback callback) {
      this.callback = callback;
    }

    public FileProgressListenerImpl getListener() {
      return listener;
    }
  }

  /**
   * Passes null as the progress listener, so no progress is reported. Use downloadFileWithProgress
   * when progress is needed.
   */
  public void downloadFile(String remote, String local,
                           PcsApi.StringPairCallback callback) {
    StringPairCallbackHolder holder = new StringPairCallbackHolder(callback);
    pcs.downloadFile(remote, local, null, holder.getListener());
  }

  /**
   * Builds two independent holders so progress and completion can go to different callbacks.
   * Either callback may be null without affecting the other.
   */
  public void downloadFileWithProgress(String remote, String local,
                                       PcsApi.ProgressCallback progress,
                                       PcsApi.StringPairCallback callback) {
    ProgressHolder progressHolder = new ProgressHolder(progress);
    StringPairCallbackHolder callbackHolder = new StringPairCallbackHolder(callback);
    pcs.downloadFile(remote, local, progressHolder.getListener(), callbackHolder.getListener());
  }

  /**
   * Same wiring as downloadFile, but through the client's downloadFileFromStream call. It uses the
   * same StringPairCallback and likewise passes a null progress listener.
   */
  public void downloadFileFromStream(String remote, String local,
                                     PcsApi.StringPairCallback callback) {
    StringPairCallbackHolder holder = new StringPairCallbackHolder(callback);
    pcs.downloadFileFromStream(remote, local, null, holder.getListener());
  }

  /**
   * Identical pairing to downloadFileWithProgress, routed through downloadFileFromStream instead
   * of downloadFile.
   */
  public void downloadFileFromStreamWithProgress(String remote, String local,
                                                 PcsApi.ProgressCallback progress,
                                                 PcsApi.StringPairCallback callback) {
    ProgressHolder progressHolder = new ProgressHolder(progress);
    StringPairCallbackHolder callbackHolder = new StringPairCallbackHolder(callback);
    pcs.downloadFileFromStream(remote, local, progressHolder.getListener(),
            callbackHolder.getListener());
  }

  /**
   * Unlike the download holders, upload success carries the file's FileInfoResult, converted to
   * PcsApi.FileInfo, alongside the first string argument. Failure passes the string, code and
   * message through unchanged.
   */
  public class FileUploadHolder {
    public PcsApi.FileUpdateCallback callback = null;
    public FileUploadListenerImpl listener = new FileUploadListenerImpl() {
      @Override
      public void onFailure(String s, int i, String s1) {
        if (callback != null) callback.onError(s, i, s1);
      }

      @Override
      public void onSuccess(String s, FileInfoResult fileInfoResult) {
        if (callback != null) callback.onSuccess(
                s, new PcsApi.FileInfo(fileInfoResult));
      }
    };

    public FileUploadHolder(PcsApi.FileUpdateCallback callback) {
      this.callback = callback;
    }

    public FileUploadListenerImpl getListener() {
      return listener;
    }
  }

  /**
   * The argument order is local then remote, the reverse of the download methods, so swapping them
   * by habit sends the wrong paths. Passes null progress.
   */
  public void uploadFile(String local, String remote, final PcsApi.FileUpdateCallback callback) {
    FileUploadHolder holder = new FileUploadHolder(callback);
    pcs.uploadFile(local, remote, null, holder.getListener());
  }

  /**
   * Same two-holder split as the download variants: progress goes to ProgressCallback and
   * completion to FileUpdateCallback.
   */
  public void uploadFileWithProgress(String local, String remote,
                                     PcsApi.ProgressCallback progress,
                                     PcsApi.FileUpdateCallback callback) {
    ProgressHolder progressHolder = new ProgressHolder(progress);
    FileUploadHolder callbackHolder = new FileUploadHolder(callback);
    pcs.uploadFile(local, remote, progressHolder.getListener(), callbackHolder.getListener());
  }

  /**
   * Used only by deleteFile. Success hands back a single string, and failure hands back a string,
   * a code and a message.
   */
  public class FileOperationHolder {
    public PcsApi.StringTripleCallback callback = null;
    public FileOperationListenerImpl listener = new FileOperationListenerImpl() {
      @Override
      public void onFailure(String s, int i, String s1) {
        if (callback != null) callback.onError(s, i, s1);
      }

      @Override
      public void onSuccess(String s) {
        if (callback != null) callback.onSuccess(s);
      }
    };

    public FileOperationHolder(PcsApi.StringTripleCallback callback) {
      this.callback = callback;
    }

    public FileOperationListenerImpl getListener() {
      return listener;
    }
  }

  public void deleteFile(String path, PcsApi.StringTripleCallback callback) {
    FileOperationHolder holder = new FileOperationHolder(callback);
    pcs.deleteFile(path, holder.getListener());
  }

  /**
   * Shared by listFiles and all five stream methods, because each of them reports a list of
   * FileInfoResult.
   */
  public class FileListHolder {
    public PcsApi.FileInfoListResultCallback callback = null;
    public FileListListenerImpl listener = new FileListListenerImpl() {
      @Override
      public void onFailure(int i, String s) {
        if (callback != null) callback.onError(i, s);
      }

      @Override
      public void onSuccess(List<FileInfoResult> list) {
        // Converts each entry, in order, into a new list, so the caller gets PcsApi.FileInfo
        // objects in the client's order. An empty list from the client still triggers onSuccess,
        // with an empty result list.
        if (callback != null) {
          List<PcsApi.FileInfo> result = new ArrayList<PcsApi.FileInfo>();
          for (int i = 0; i < list.size(); ++i) {
            result.add(new PcsApi.FileInfo(list.get(i)));
          }
          callback.onSuccess(result);
        }
      }
    };

    public FileListHolder(PcsApi.FileInfoListResultCallback callback) {
      this.callback = callback;
    }

    public FileListListenerImpl getListener() {
      return listener;
    }
  }

  /**
   * orderBy and order go to the client unchanged; nothing here checks them against the ORDER_
   * constants.
   */
  public void listFiles(String dirPath, String orderBy, String order,
                        PcsApi.FileInfoListResultCallback callback) {
    FileListHolder holder = new FileListHolder(callback);
    pcs.list(dirPath, orderBy, order, holder.getListener());
  }

  /**
   * Shared by the single and batch forms of move and copy. Each FileFromToResult becomes a FileRef
   * with from in first and to in second; for example, a result from /a.txt to /b.txt yields
   * first=/a.txt and second=/b.txt.
   */
  public class FileFromToHolder {
    public PcsApi.FileRefListCallback callback = null;
    public FileFromToListenerImpl listener = new FileFromToListenerImpl() {
      @Override
      public void onFailure(int i, String s) {
        if (callback != null) callback.onError(i, s);
      }

      @Override
      public void onSuccess(List<FileFromToResult> list) {
        if (callback != null) {
          List<PcsApi.FileRef> result = new ArrayList<PcsApi.FileRef>();
          for (FileFromToResult item : list) {
            PcsApi.FileRef f = new PcsApi.FileRef();
            f.first = item.from;
            f.second = item.to;
            result.add(f);
          }

          callback.onSuccess(result);
        }
      }
    };

    public FileFromToHolder(PcsApi.FileRefListCallback callback) {
      this.callback = callback;
    }

    public FileFromToListenerImpl getListener() {
      return listener;
    }
  }

  /**
   * Even a single move reports through the list-shaped FileRefListCallback, so callers read one
   * FileRef from a list.
   */
  public void moveFile(String from, String to, PcsApi.FileRefListCallback callback) {
    FileFromToHolder holder = new FileFromToHolder(callback);
    pcs.move(from, to, holder.getListener());
  }

  /**
   * The batch form takes the client's own PCSFileFromToInfo list as is and reports through the
   * same holder type as moveFile.
   */
  public void moveFiles(List<FrontiaPCSActionInfo.PCSFileFromToInfo> infos, PcsApi.FileRefListCallback callback) {
    FileFromToHolder holder = new FileFromToHolder(callback);
    pcs.move(infos, holder.getListener());
  }

  /**
   * Mirrors moveFile but calls the client's copy; the callback gets the same from-to list.
   */
  public void copyFile(String from, String to, PcsApi.FileRefListCallback callback) {
    FileFromToHolder holder = new FileFromToHolder(callback);
    pcs.copy(from, to, holder.getListener());
  }

  public void copyFiles(List<FrontiaPCSActionInfo.PCSFileFromToInfo> infos, PcsApi.FileRefListCallback callback) {
    FileFromToHolder holder = new FileFromToHolder(callback);
    pcs.copy(infos, holder.getListener());
  }

  /**
   * Converts entries exactly as FileListHolder does but feeds a FileInfoListCallback, a different
   * PcsApi type, so the two holders are not interchangeable.
   */
  public class ListRecycleHolder {
    public PcsApi.FileInfoListCallback callback = null;
    public ListRecycleListenerImpl listener = new ListRecycleListenerImpl() {
      @Override
      public void onFailure(int i, String s) {
        if (callback != null) callback.onError(i, s);
      }

      @Override
      public void onSuccess(List<FileInfoResult> list) {
        if (callback != null) {
          List<PcsApi.FileInfo> result = new ArrayList<PcsApi.FileInfo>();
          for (int i = 0; i < list.size(); ++i) {
            result.add(new PcsApi.FileInfo(list.get(i)));
          }
          callback.onSuccess(result);
        }
      }
    };

    public ListRecycleHolder(PcsApi.FileInfoListCallback callback) {
      this.callback = callback;
    }

    public ListRecycleListenerImpl getListener() {
      return listener;
    }
  }

  /**
   * start and limit pass straight to the client for paging. listRecycleBinDefault instead uses the
   * client's one-argument overload, with no paging values from this class.
   */
  public void listRecycleBin(int start, int limit, PcsApi.FileInfoListCallback callback) {
    ListRecycleHolder holder = new ListRecycleHolder(callback);
    pcs.listRecycle(start, limit, holder.getListener());
  }

  public void listRecycleBinDefault(PcsApi.FileInfoListCallback callback) {
    ListRecycleHolder holder = new ListRecycleHolder(callback);
    pcs.listRecycle(holder.getListener());
  }

  /**
   * Single-path restore: success gives a list of strings, and failure only a code and message.
   */
  public class RestoreRecycleHolder {
    public PcsApi.StringListCallback callback = null;
    public RestoreRecycleListenerImpl listener = new RestoreRecycleListenerImpl() {
      @Override
      public void onFailure(int i, String s) {
        if (callback != null) callback.onError(i, s);
      }

      @Override
      public void onSuccess(List<String> list) {
        if (callback != null) callback.onSuccess(list);
      }
    };

    public RestoreRecycleHolder(PcsApi.StringListCallback callback) {
      this.callback = callback;
    }

    public RestoreRecycleListenerImpl getListener() {
      return listener;
    }
  }

  public void restoreRecycleFile(String path, PcsApi.StringListCallback callback) {
    RestoreRecycleHolder holder = new RestoreRecycleHolder(callback);
    pcs.restoreRecycle(path, holder.getListener());
  }

  /**
   * Batch restore differs from the single form in that failure also carries the list the client
   * supplies. That list is passed unchanged to ListValueCallback.onError.
   */
  public class RestoreRecycleListHolder {
    public PcsApi.ListValueCallback callback = null;
    public RestoreRecycleListListenerImpl listener = new RestoreRecycleListListenerImpl() {

      @Override
      public void onFailure(int i, String s, List<String> list) {
        if (callback != null) callback.onError(i, s, list);
      }

      @Override
      public void onSuccess(List<String> list) {
        if (callback != null) callback.onSuccess(list);
      }
    };

    public RestoreRecycleListHolder(PcsApi.ListValueCallback callback) {
      this.callback = callback;
    }

    public RestoreRecycleListListenerImpl getListener() {
      return listener;
    }
  }

  public void restoreRecycleFiles(List<String> srcs, PcsApi.ListValueCallback callback) {
    RestoreRecycleListHolder holder = new RestoreRecycleListHolder(callback);
    pcs.restoreRecycle(srcs, holder.getListener());
  }

  /**
   * Success carries no data, so the callback gets a bare onSuccess.
   */
  public class CleanRecycleHolder {
    public PcsApi.VoidCallback callback = null;
    public CleanRecycleListenerImpl listener = new CleanRecycleListenerImpl() {
      @Override
      public void onFailure(int i, String s) {
        if (callback != null) callback.onError(i, s);
      }

      @Override
      public void onSuccess() {
        if (callback != null) callback.onSuccess();
      }
    };

    public CleanRecycleHolder(PcsApi.VoidCallback callback) {
      this.callback = callback;
    }

    public CleanRecycleListenerImpl getListener() {
      return listener;
    }
  }

  public void cleanRecycle(PcsApi.VoidCallback callback) {
    CleanRecycleHolder holder = new CleanRecycleHolder(callback);
    pcs.cleanRecycle(holder.getListener());
  }

  /**
   * Wraps the QuotaResult in PcsApi.QuotaInfo before handing it to the callback.
   */
  public class QuotaHolder {
    public PcsApi.QuotaCallback callback = null;
    public QuotaListenerImpl listener = new QuotaListenerImpl() {
      @Override
      public void onFailure(int i, String s) {
        if (callback != null) callback.onError(i, s);
      }

      @Override
      public void onSuccess(QuotaResult result) {
        if (callback != null) callback.onSuccess(new PcsApi.QuotaInfo(result));
      }
    };

    public QuotaHolder(PcsApi.QuotaCallback callback) {
      this.callback = callback;
    }

    public QuotaListenerImpl getListener() {
      return listener;
    }
  }

  public void getQuota(PcsApi.QuotaCallback callback) {
    QuotaHolder holder = new QuotaHolder(callback);
    pcs.quota(holder.getListener());
  }

  /**
   * The Bitmap from the client is handed to the callback as the same reference, with no
   * conversion.
   */
  public class ThumbnailHolder {
    public PcsApi.BitmapCallback callback = null;
    public ThumbnailListenerImpl listener = new ThumbnailListenerImpl() {
      @Override
      public void onFailure(int i, String s) {
        if (callback != null) callback.onError(i, s);
      }

      @Override
      public void onSuccess(Bitmap bitmap) {
        if (callback != null) callback.onSuccess(bitmap);
      }
    };

    public ThumbnailHolder(PcsApi.BitmapCallback callback) {
      this.callback = callback;
    }

    public ThumbnailListenerImpl getListener() {
      return listener;
    }
  }

  /**
   * width, height and quality are forwarded without checks, so any limits on them come from the
   * client.
   */
  public void getThumbnail(String path, int width, int height, int quality,
                           PcsApi.BitmapCallback callback) {
    ThumbnailHolder holder = new ThumbnailHolder(callback);
    pcs.thumbnail(path, width, height, quality, holder.getListener());
  }

  /**
   * Wraps MetaResult in PcsApi.MetaInfo; failure passes the code and message as they are.
   */
  public class MetaHolder {
    public PcsApi.MetaCallback callback = null;
    public MetaListenerImpl listener = new MetaListenerImpl() {
      @Override
      public void onFailure(int i, String s) {
        if (callback != null) callback.onError(i, s);
      }

      @Override
      public void onSuccess(MetaResult result) {
        if (callback != null) callback.onSuccess(new PcsApi.MetaInfo(result));
      }
    };

    public MetaHolder(PcsApi.MetaCallback callback) {
      this.callback = callback;
    }

    public MetaListenerImpl getListener() {
      return listener;
    }
  }

  public void getMeta(String path, PcsApi.MetaCallback callback) {
    MetaHolder holder = new MetaHolder(callback);
    pcs.meta(path, holder.getListener());
  }

  /**
   * Each success is one DiffPage built from the client's DiffResult. getDiff and getDiffForPath
   * share this holder.
   */
  public class DiffHolder {
    public PcsApi.DiffPageCallback callback = null;
    public DiffListenerImpl listener = new DiffListenerImpl() {
      @Override
      public void onFailure(int i, String s) {
        if (callback != null) callback.onError(i, s);
      }

      @Override
      public void onSuccess(DiffResult result) {
        if (callback != null) callback.onSuccess(new PcsApi.DiffPage(result));
      }
    };

    public DiffHolder(PcsApi.DiffPageCallback callback) {
      this.callback = callback;
    }

    public DiffListenerImpl getListener() {
      return listener;
    }
  }

  public void getDiff(PcsApi.DiffPageCallback callback) {
    DiffHolder holder = new DiffHolder(callback);
    pcs.diff(holder.getListener());
  }

  /**
   * The string, named cursor here, goes to the client's two-argument diff call; getDiff sends
   * none.
   */
  public void getDiffForPath(String cursor, PcsApi.DiffPageCallback callback) {
    DiffHolder holder = new DiffHolder(callback);
    pcs.diff(cursor, holder.getListener());
  }

  /**
   * Success hands back the single string the client reports, unchanged.
   */
  public class StreamingUrlHolder {
    public PcsApi.StringCallback callback = null;
    public StreamingURLListenerImpl listener = new StreamingURLListenerImpl() {
      @Override
      public void onFailure(int i, String s) {
        if (callback != null) callback.onError(i, s);
      }

      @Override
      public void onSuccess(String s) {
        if (callback != null) callback.onSuccess(s);
      }
    };

    public StreamingUrlHolder(PcsApi.StringCallback callback) {
      this.callback = callback;
    }

    public StreamingURLListenerImpl getListener() {
      return listener;
    }
  }

  /**
   * path and type are passed through unchanged; nothing here checks type against the TYPE_
   * constants.
   */
  public void getStreamingUrl(String path, String type, final PcsApi.StringCallback callback) {
    StreamingUrlHolder holder = new StreamingUrlHolder(callback);
    pcs.streamingURL(path, type, holder.getListener());
  }

  /**
   * The four fixed-type stream methods and streamByMediaType all reuse FileListHolder, so each one
   * answers with a converted PcsApi.FileInfo list.
   */
  public void streamVideo(PcsApi.FileInfoListResultCallback callback) {
    FileListHolder holder = new FileListHolder(callback);
    pcs.videoStream(holder.getListener());
  }

  public void streamAudio(PcsApi.FileInfoListResultCallback callback) {
    FileListHolder holder = new FileListHolder(callback);
    pcs.audioStream(holder.getListener());
  }

  public void streamImage(PcsApi.FileInfoListResultCallback callback) {
    FileListHolder holder = new FileListHolder(callback);
    pcs.imageStream(holder.getListener());
  }

  public void streamDoc(PcsApi.FileInfoListResultCallback callback) {
    FileListHolder holder = new FileListHolder(callback);
    pcs.docStream(holder.getListener());
  }

  /**
   * type, start and limit go to the client unchanged, so the type string and paging range are
   * interpreted only by the client.
   */
  public void streamByMediaType(String type, int start, int limit,
                                PcsApi.FileInfoListResultCallback callback) {
    FileListHolder holder = new FileListHolder(callback);
    pcs.streamWithSpecificMediaType(type, start, limit, holder.getListener());
  }

  /**
   * Success passes the client's string straight through to StringResultCallback.
   */
  public class CloudDownloadHolder {
    public PcsApi.StringResultCallback callback = null;
    public CloudDownloadListenerImpl listener = new CloudDownloadListenerImpl() {
      @Override
      public void onFailure(int i, String s) {
        if (callback != null) callback.onError(i, s);
      }

      @Override
      public void onSuccess(String s) {
        if (callback != null) callback.onSuccess(s);
      }
    };

    public CloudDownloadHolder(PcsApi.StringResultCallback callback) {
      this.callback = callback;
    }

    public CloudDownloadListenerImpl getListener() {
      return listener;
    }
  }

  /**
   * Hands sourceUrl and remotePath to the client's cloudDownload call; the string it reports
   * reaches onSuccess.
   */
  public void cloudDownload(String sourceUrl, String remotePath,
                            PcsApi.StringResultCallback callback) {
    CloudDownloadHolder holder = new CloudDownloadHolder(callback);
    pcs.cloudDownload(sourceUrl, remotePath, holder.getListener());
  }

  /**
   * Success carries no data, so the callback gets a bare onSuccess; failure gives a code and
   * message.
   */
  public class CancelCloudDownloadHolder {
    public PcsApi.VoidResultCallback callback = null;
    public CancelCloudDownloadListenerImpl listener = new CancelCloudDownloadListenerImpl() {
      @Override
      public void onFailure(int i, String s) {
        if (callback != null) callback.onError(i, s);
      }

      @Override
      public void onSuccess() {
        if (callback != null) callback.onSuccess();
      }
    };

    public CancelCloudDownloadHolder(PcsApi.VoidResultCallback callback) {
      this.callback = callback;
    }

    public CancelCloudDownloadListenerImpl getListener() {
      return listener;
    }
  }

  /**
   * The id is forwarded to the client as is, and the outcome comes back through
   * VoidResultCallback.
   */
  public void cancelCloudDownload(String id, PcsApi.VoidResultCallback callback) {
    CancelCloudDownloadHolder holder = new CancelCloudDownloadHolder(callback);
    pcs.cancelCloudDownload(id, holder.getListener());
  }

  /**
   * Shared by the two listing methods and the two query methods. Each CloudDownloadTaskListResult
   * becomes a PcsApi.CloudTask in the same order, so even a single-task query arrives as a list.
   */
  public class CloudDownloadTaskListHolder {
    public PcsApi.CloudTaskListCallback callback = null;
    public CloudDownloadTaskListListenerImpl listener = new CloudDownloadTaskListListenerImpl() {
      @Override
      public void onFailure(int i, String s) {
        if (callback != null) callback.onError(i, s);
      }

      @Override
      public void onSuccess(List<CloudDownloadTaskListResult> list) {
        if (callback != null) {
          List<PcsApi.CloudTask> result = new ArrayList<PcsApi.CloudTask>();
          for (CloudDownloadTaskListResult item : list) {
            result.add(new PcsApi.CloudTask(item));
          }
          callback.onSuccess(result);
        }
      }
    };

    public CloudDownloadTaskListHolder(PcsApi.CloudTaskListCallback callback) {
      this.callback = callback;
    }

    public CloudDownloadTaskListListenerImpl getListener() {
      return listener;
    }
  }

  /**
   * All five numeric and flag arguments go to the client in the order given.
   * listAllCloudDownloadTasks instead uses the overload that takes none of them.
   */
  public void listCloudDownloadTasks(int from, int to, int includingRemove, boolean auto, int num,
                                     PcsApi.CloudTaskListCallback callback) {
    CloudDownloadTaskListHolder holder = new CloudDownloadTaskListHolder(callback);
    pcs.cloudDownloadTaskList(from, to, includingRemove, auto, num, holder.getListener());
  }

  public void listAllCloudDownloadTasks(PcsApi.CloudTaskListCallback callback) {
    CloudDownloadTaskListHolder holder = new CloudDownloadTaskListHolder(callback);
    pcs.cloudDownloadTaskList(holder.getListener());
  }

  /**
   * One task id goes to the client's query; the answer still arrives as a CloudTask list.
   */
  public void queryCloudDownload(String taskId, PcsApi.CloudTaskListCallback callback) {
    CloudDownloadTaskListHolder holder = new CloudDownloadTaskListHolder(callback);
    pcs.cloudDownloadQuery(taskId, holder.getListener());
  }

  /**
   * The array is passed as is, so a query for several ids comes back through one list callback.
   */
  public void queryCloudDownloads(String[] ids, PcsApi.CloudTaskListCallback callback) {
    CloudDownloadTaskListHolder holder = new CloudDownloadTaskListHolder(callback);
    pcs.cloudDownloadQuery(ids, holder.getListener());
  }

  /**
   * The only operation here with no callback. It returns nothing, so this class gives the caller
   * no sign of whether anything was stopped.
   */
  public void stopTransferring(String localPath, String remotePath) {
    pcs.stopTransferring(localPath, remotePath);
  }
}
