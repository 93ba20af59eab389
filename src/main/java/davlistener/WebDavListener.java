package davlistener;

import java.util.List;

import davmodel.DavFile;
import davmodel.Task;

/**
 * Hears how the requests of a WebDAV client go; called on the main thread.
 */
public interface WebDavListener {
    void onRequestStart(Task task);

    void onRequestEnd(Task task);

    void onError(Throwable throwable);

    void onError(Task task, Throwable throwable);

    void onListFiles(Task task, List<DavFile> files);

    void onUpload(Task task, boolean result);

    void onDelete(Task task, boolean result);
}
