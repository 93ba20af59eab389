/*
 * Relays smbj's progress callbacks for one read to the static SmbSessionFile.logReadProgress, with
 * the same file, session and URL context on every call. The instance holds no state beyond its
 * final fields, so each call reports only for what it was built with.
 */
package com.zalvira.music.sdk.net.smb;

import com.hierynomus.msfscc.fileinformation.FileStandardInformation;
import com.hierynomus.smbj.ProgressListener;
import com.hierynomus.smbj.session.Session;

/**
 * Adapts smbj's ProgressListener to SmbSessionFile.logReadProgress. The listener, URL
 * processor, file info, session, file and URL are captured at construction and passed unchanged on
 * every callback.
 */
public final class SmbReadProgressForwarder implements ProgressListener {
    public final SmbSessionFile.OnReadProgressListener progressListener;
    public final SmbjFileUrlProcessor processor;
    public final FileStandardInformation fileInformation;
    public final Session session;
    public final SmbSessionFile sessionFile;
    public final String fileUrl;

    /**
     * Nothing is checked here, so a null argument reaches logReadProgress as it is.
     */
    public SmbReadProgressForwarder(
            SmbSessionFile.OnReadProgressListener progressListener,
            SmbjFileUrlProcessor processor,
            FileStandardInformation fileInformation,
            Session session,
            SmbSessionFile sessionFile,
            String fileUrl
    ) {
        this.progressListener = progressListener;
        this.processor = processor;
        this.fileInformation = fileInformation;
        this.session = session;
        this.sessionFile = sessionFile;
        this.fileUrl = fileUrl;
    }

    @Override
    public final void onProgressChanged(long curPosition, long readOnceMax) {
        // The six stored values go first in parameter order, and the two smbj callback numbers
        // follow unchanged.
        SmbSessionFile.logReadProgress(
                this.progressListener,
                this.processor,
                this.fileInformation,
                this.session,
                this.sessionFile,
                this.fileUrl,
                curPosition,
                readOnceMax
        );
    }
}
