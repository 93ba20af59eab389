package com.zalvira.music.sydavik.online.sony.downfilesutils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalvira.music.sydavik.online.sony.downfilesutils.action.FinalDownFileResult;
import com.zalvira.music.sydavik.online.sony.downfilesutils.action.OperaDownFileManage;
import com.zalvira.music.sydavik.online.sony.downfilesutils.downfiles.DownInfo;
import com.zalvira.music.sydavik.online.sony.downfilesutils.downfiles.DownListener;
import com.zalvira.music.sydavik.online.sony.downfilesutils.downfiles.DownState;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one url to a file on its own thread, and can pause, go on where it stopped (by an HTTP
 * range request), stop, or delete what it got. The result hears each step on the main thread.
 * It starts at once. initVector is the key's IV of an encrypted (.hsc) file, kept with it.
 */
public class FinalDownFiles implements OperaDownFileManage, DownListener {
    private final DownInfo mDownInfo;
    private final FinalDownFileResult mResult;
    private final String mInitVector;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient mClient;
    private volatile boolean mCancelled;
    private volatile Thread mThread;

    public FinalDownFiles(boolean restartFromZero, String initVector, Context context, String url, String savePath, FinalDownFileResult result) {
        mDownInfo = new DownInfo(url, this);
        mDownInfo.setSavePath(savePath);
        mInitVector = initVector;
        mResult = result != null ? result : new FinalDownFileResult();
        mClient = new OkHttpClient.Builder()
                .connectTimeout(mDownInfo.getConnectionTime(), TimeUnit.SECONDS)
                .readTimeout(mDownInfo.getConnectionTime() * 5L, TimeUnit.SECONDS)
                .build();
        File file = new File(savePath);
        if (restartFromZero && file.exists()) {
            file.delete();
        }
        mDownInfo.setReadLength(file.exists() ? file.length() : 0);
        start();
    }

    public DownInfo getDownInfo() {
        return mDownInfo;
    }

    public String getInitVector() {
        return mInitVector;
    }

    private synchronized void start() {
        if (mThread != null && mThread.isAlive() && !mCancelled) {
            return;
        }
        mCancelled = false;
        mDownInfo.setState(DownState.START);
        mMainHandler.post(mResult::onStart);
        mThread = new Thread(this::download, "FinalDownFiles");
        mThread.start();
    }

    private void download() {
        long read = mDownInfo.getReadLength();
        Request request = new Request.Builder()
                .url(mDownInfo.getUrl())
                .header("RANGE", "bytes=" + read + "-")
                .build();
        try (Response response = mClient.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                fail("http " + response.code(), response.code());
                return;
            }
            if (response.code() != 206) {
                read = 0;
            }
            long length = response.body().contentLength();
            mDownInfo.setCountLength(length < 0 ? -1 : read + length);
            mDownInfo.setState(DownState.DOWN);
            File file = new File(mDownInfo.getSavePath());
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (InputStream in = response.body().byteStream();
                 RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                out.setLength(read);
                out.seek(read);
                byte[] buffer = new byte[8192];
                int n;
                while (isCurrent() && (n = in.read(buffer)) != -1 && isCurrent()) {
                    out.write(buffer, 0, n);
                    read += n;
                    update(read, mDownInfo.getCountLength(), false);
                }
            }
            if (isCurrent()) {
                update(read, read, true);
            }
        } catch (IOException e) {
            if (isCurrent()) {
                fail(e.getMessage(), -1);
            }
        }
    }

    private boolean isCurrent() {
        return !mCancelled && mThread == Thread.currentThread();
    }

    private void fail(String msg, int code) {
        mDownInfo.setState(DownState.ERROR);
        mMainHandler.post(() -> mResult.onErroe(msg, code));
    }

    @Override
    public void update(long readLength, long countLength, boolean done) {
        mDownInfo.setReadLength(readLength);
        if (done) {
            mDownInfo.setState(DownState.FINISH);
            mMainHandler.post(() -> {
                mResult.onSuccess(mDownInfo);
                mResult.onCompleted();
            });
        } else {
            mMainHandler.post(() -> mResult.onLoading(countLength, readLength));
        }
    }

    @Override
    public void setPause() {
        mCancelled = true;
        mDownInfo.setState(DownState.PAUSE);
        mMainHandler.post(mResult::onPause);
    }

    @Override
    public void setStop() {
        mCancelled = true;
        mDownInfo.setState(DownState.STOP);
        mMainHandler.post(mResult::onStop);
    }

    @Override
    public void setRestart() {
        start();
    }

    @Override
    public void deleteDown() {
        mCancelled = true;
        mDownInfo.setState(DownState.STOP);
        mDownInfo.setReadLength(0);
        new File(mDownInfo.getSavePath()).delete();
    }

    @Override
    public void stopAll() {
        setStop();
    }
}
