/*
 * Runs one streaming session to a device reached over two Bluetooth sockets, keeping all state in
 * static fields shared by a lazily created singleton. Messages given to sendMessage are handled on
 * a background handler thread, and a DeviceConnected message moves the status to Connected. From
 * there openSession, startStream, stopStream and closeSession are posted to one task thread, so
 * the library calls they make run one at a time. Callers push audio through writeStream into a
 * circular buffer. A self-reposting runnable on the task thread asks listeners for more data,
 * waits for them to answer, and passes the buffered bytes to the library until an error, a stop or
 * a stretch with no new data. init must be called before getInstance, which returns null until
 * then.
 */
package com.zalvira.uatlib;

import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

public final class UATlib {
    private static final String TAG = "UATlib";
    /**
     * Set only by init. While it is null, getInstance returns null and the unbind runnable does
     * nothing.
     */
    private static Context mContext = null;
    private static UATlib instance = null;
    /**
     * Created once by startTaskHandler and shared by every instance; all state-changing runnables
     * run on this single thread in posting order.
     */
    private static Handler taskHandler = null;
    /**
     * Runs listener callbacks and, through libMessageHandler, incoming messages, so both happen on
     * the same thread.
     */
    private static Handler backgroundTaskHandler = null;
    /**
     * Copy-on-write, so callers may add or remove listeners from any thread while the background
     * thread iterates over a snapshot.
     */
    public CopyOnWriteArrayList<UATlibEventNotify> eventNotifies = null;
    /**
     * Size in bytes of each data request and of each chunk drained from writeBuffer per pass.
     */
    private static final int data_size = 4096;
    /**
     * Only ever set to 0 or 1 here and tested for greater than zero, so it works as a flag: while
     * it is positive, the request runnable reposts itself.
     */
    private static long allowFrameSize = 0;
    private static UATlibStatus currentStatus = UATlibStatus.Disconnected;

    /**
     * Taken from open_session, where only a positive value counts as success.
     */
    private static int mSessionId = 0;

    /**
     * Holds a time in milliseconds, not a duration: the last moment a request pass saw writeBuffer
     * grow.
     */
    private static long noDataTimeout;
    private static boolean startRequestData;
    /**
     * Replaced with a new 131072-byte buffer on each successful stream start, so bytes left over
     * from an earlier stream are discarded.
     */
    private static CircularByteBuffer writeBuffer;

    // local volume
    private static int mLocalVolume = 0;
    // device information
    private static UATlibConf currentConf = null;
    private static UATlibDevice currentDev = null;
    private static BluetoothSocket currentSocket = null;

    private static UATlibService mService;
    /**
     * Set only by the ServiceConnection callbacks and the unbind runnable.
     */
    private static boolean mBinded;
    private static ServiceConnection mConnection;

    /**
     * Built on the background looper, so its handleMessage runs on the same thread as the listener
     * events it posts.
     */
    private final serviceMessageHandler libMessageHandler;

    /**
     * Runs on the task thread; mBinded keeps it from binding again once a connection has been
     * reported.
     */
    static final Runnable bindServiceRunnable = new Runnable() {
        public void run() {
            if (!mBinded) {
                Intent intent = new Intent(mContext, UATlibService.class);
                mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
            }
        }
    };

    /**
     * Clears mService and mBinded itself, because Android does not call onServiceDisconnected for
     * an unbind the client asks for.
     */
    static final Runnable unbindServiceRunnable = new Runnable() {
        @Override
        public void run() {
            if (mContext == null) {
                Log.e(TAG, "bind service fail");
                return;
            }
            if (mBinded) {
                mContext.unbindService(mConnection);
                mService = null;
                mBinded = false;
            }
        }
    };

    /**
     * Each pass tops the buffer up and then drains one chunk into the library.
     */
    private static final Runnable requestDataRunable = new Runnable() {
        @Override
        public void run() {
            if (startRequestData) {
                byte[] readBuffer = new byte[data_size];
                // Loops while fewer than 4096 bytes are buffered. Example: with 1000 bytes
                // buffered, a listener that writes 4096 bytes raises the count to 5096 and ends
                // the loop.
                while (startRequestData && writeBuffer.available() < data_size) {
                    Bundle data = new Bundle();
                    data.putInt(Keys.DataSize.name, data_size);
                    int a = writeBuffer.available();
                    // Blocks this task thread until every listener has returned, so listeners are
                    // expected to call writeStream inside the callback.
                    instance.postEventOnBackgroundThread(Events.RequestData, data, true);
                    int b = writeBuffer.available();
                    // Any growth counts as progress and restarts the no-data clock.
                    if ((b - a) > 0) {
                        noDataTimeout = System.currentTimeMillis();
                    } else {
                        // Once 5000 ms pass without growth, the stop is posted to the main looper.
                        // The stop runnable that stopStream queues therefore runs on the task
                        // thread only after this pass ends.
                        if ((System.currentTimeMillis() - noDataTimeout) >= 5000L) {
                            Handler handler = new Handler(mContext.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Log.e(TAG, "Timeout stop self");
                                    instance.stopStream();
                                    Bundle data = new Bundle(UATlibDevice.class.getClassLoader());
                                    data.putParcelable(Keys.BTDevice.name, currentDev);
                                    getInstance().postEventOnBackgroundThread(Events.RequestDataTimeout, data, false);
                                }
                            });
                        }
                        // A pass that adds nothing always leaves the loop, timeout or not;
                        // whatever is already buffered is still drained below.
                        break;
                    }
                }
                // get fills readBuffer and returns a count; only a positive count is handed to the
                // library.
                int nRet = writeBuffer.get(readBuffer);
                if (nRet > 0) {
                    int result = UATlibJNI.getInstance().native_uatlib_write_stream(mSessionId, readBuffer, nRet);
                    // The named error codes change only the log text. Each branch, and any other
                    // negative result, clears both flags, so the runnable is not reposted.
                    if (result == UATlibJNI.UATLIB_ERR_ENCODE_FAIL) {
                        Log.e(TAG, "encode param error");
                        allowFrameSize = 0;
                        startRequestData = false;
                    } else if (result == UATlibJNI.UATLIB_ERR_MEMORY) {
                        Log.e(TAG, "ualib jni memory error");
                        allowFrameSize = 0;
                        startRequestData = false;
                    } else if (result == UATlibJNI.UATLIB_ERR_WRITE) {
                        Log.e(TAG, "ualib jni write error");
                        allowFrameSize = 0;
                        startRequestData = false;
                    } else if (result < 0) {
                        Log.e(TAG, "ualib jni status error");
                        allowFrameSize = 0;
                        startRequestData = false;
                    }
                }
                // Reposting instead of looping lets stop, volume and close tasks posted meanwhile
                // run between passes.
                if (allowFrameSize > 0) {
                    taskHandler.post(requestDataRunable);
                }
            }
        }
    };

    /**
     * Accepted from SessionOpened, or from StreamStop to restart. If the library call fails, the
     * status, flags and buffer are left as they were and no event is sent.
     */
    private static final Runnable startStreamRunnable = new Runnable() {
        @Override
        public void run() {
            if ((currentStatus != UATlibStatus.SessionOpened) && (currentStatus != UATlibStatus.StreamStop)) {
                Log.e(TAG, "Session not opened!!!!!");
            } else {
                Log.d(TAG, "startStream : Request start stream");
                int result = UATlibJNI.getInstance().native_uatlib_start_stream(mSessionId, currentConf.SampleRate,
                        currentConf.Channels, currentConf.BitsPerSample);
                if (result == UATlibJNI.UATLIB_ERR_NONE) {
                    currentStatus = UATlibStatus.StreamStarted;
                    Bundle data = new Bundle(UATlibDevice.class.getClassLoader());
                    data.putParcelable(Keys.BTDevice.name, currentDev);
                    data.putSerializable(Keys.StreamState.name, currentStatus);
                    getInstance().postEventOnBackgroundThread(Events.StatusChanged, data, false);

                    // 131072 bytes hold 32 chunks of 4096.
                    writeBuffer = new CircularByteBuffer(131072);
                    startRequestData = true;
                    allowFrameSize = 1;
                    // request first data
                    taskHandler.post(requestDataRunable);
                }
            }
        }
    };


    /**
     * Reads mLocalVolume when it runs, so two quick setVolume calls both apply the later value.
     */
    private static final Runnable setVolumeRunnable = new Runnable() {
        @Override
        public void run() {
            if ((currentStatus != UATlibStatus.SessionOpened) && (currentStatus != UATlibStatus.StreamStarted) && (currentStatus != UATlibStatus.StreamStop)) {
                Log.e(TAG, "Session not opened!!!!!");
            } else {
                UATlibJNI.getInstance().native_uatlib_set_volume(mSessionId, mLocalVolume);
            }
        }
    };

    /**
     * startBackgroundTask must run before libMessageHandler is built, because the handler needs
     * that thread's looper.
     */
    private UATlib() {
        mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = ((UATlibService.LocalBinder) service).getService();
                mBinded = true;
                Log.d(TAG, "onServiceConnected");
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
                mBinded = false;
                Log.d(TAG, "onServiceDisconnected");
            }
        };
        eventNotifies = new CopyOnWriteArrayList<>();
        startTaskHandler();
        startBackgroundTask();
        libMessageHandler = new serviceMessageHandler(backgroundTaskHandler.getLooper());
    }

    /**
     * Runs every listener on the background thread and then counts the latch down. With
     * waitForCompletion set, the caller blocks until all listeners have returned, so it must not
     * be set by code already running on the background thread.
     */
    private void postEventOnBackgroundThread(Events msg, Bundle data, boolean waitForCompletion) {
        CountDownLatch done = new CountDownLatch(1);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                for (UATlibEventNotify event : eventNotifies) {
                    event.StreamEventNotify(msg, data);
                }
                done.countDown();
            }
        };
        backgroundTaskHandler.post(task);
        if (waitForCompletion) {
            try {
                // If the wait is interrupted, the stack trace is printed and the caller goes on as
                // if the listeners had finished.
                done.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void startBackgroundTask() {
        // Creates the thread only when none exists, so repeated calls share one thread.
        if (backgroundTaskHandler == null) {
            String threadName = "LHDCLibBackgroundTask";
            HandlerThread thread;
            thread = new HandlerThread(threadName, Process.THREAD_PRIORITY_BACKGROUND);
            thread.start();
            backgroundTaskHandler = new Handler(thread.getLooper());
        }
    }

    /**
     * quit stops the looper and discards its pending messages, and clearing the field lets a later
     * startBackgroundTask create a new thread.
     */
    private void stopBackgroundTask() {
        if (backgroundTaskHandler != null) {
            HandlerThread thread = (HandlerThread) backgroundTaskHandler.getLooper().getThread();
            thread.quit();
            thread.interrupt();
            backgroundTaskHandler = null;
        }
    }

    /**
     * Returns at once; the binding itself happens later on the task thread.
     */
    public void bindUATlibService() {
        Log.d(TAG, "bindUATlibService");
        taskHandler.post(bindServiceRunnable);
    }

    /**
     * Accepted from SessionOpened, StreamStarted or StreamStop. A running stream is stopped first
     * without sending a StreamStop event. The status becomes SessionClosed and an event is sent
     * only if close_session succeeds.
     */
    public void closeSession() {
        taskHandler.post(new Runnable() {
            @Override
            public void run() {
                if (((currentStatus == UATlibStatus.SessionOpened) || (currentStatus == UATlibStatus.StreamStarted) || (currentStatus == UATlibStatus.StreamStop))) {
                    Log.e(TAG, "CloseSession");
                    Log.d(TAG, "stopStream : Request stop stream");
                    if (currentStatus == UATlibStatus.StreamStarted) {
                        allowFrameSize = 0;
                        startRequestData = false;
                        // The flush argument is true when the library reports nonzero independent
                        // data; stopStream makes the same choice.
                        if (UATlibJNI.getInstance().native_uatlib_get_independent_data(mSessionId) == 0) {
                            UATlibJNI.getInstance().UATlibIOFlushData(false);
                        } else {
                            UATlibJNI.getInstance().UATlibIOFlushData(true);
                        }
                        UATlibJNI.getInstance().native_uatlib_stop_stream(mSessionId);
                    }

                    int result = UATlibJNI.getInstance().native_uatlib_close_session(mSessionId);
                    if (result == UATlibJNI.UATLIB_ERR_NONE) {
                        currentStatus = UATlibStatus.SessionClosed;
                        Bundle data = new Bundle(UATlibDevice.class.getClassLoader());
                        data.putParcelable(Keys.BTDevice.name, currentDev);
                        data.putSerializable(Keys.StreamState.name, currentStatus);
                        postEventOnBackgroundThread(Events.StatusChanged, data, false);
                    }
                }
            }
        });
    }

    @Override
    public void finalize() throws Throwable {
        stopBackgroundTask();
        stopTaskHandler();
        unbindUATlibService();

        eventNotifies.clear();
        eventNotifies = null;
        instance = null;
        mContext = null;

        super.finalize();
    }

    /**
     * Runs on the caller's thread with the current session id, without a status check or the task
     * thread.
     */
    public int getMaxVolume() {
        return UATlibJNI.getInstance().native_uatlib_get_max_volume(mSessionId);
    }

    public int getVolume() {
        return UATlibJNI.getInstance().native_uatlib_get_volume(mSessionId);
    }

    /**
     * The first call after init builds the singleton, which starts both threads and queues the
     * service binding.
     */
    public static UATlib getInstance() {
        if (mContext == null) {
            return null;
        }
        if (instance == null) {
            instance = new UATlib();
            instance.bindUATlibService();
        }
        return instance;
    }

    /**
     * The context is kept in a static field until finalize clears it.
     */
    public static void init(Context context) {
        mContext = context;
    }

    /**
     * Accepted only from Connected or SessionClosed. A non-positive id leaves the status unchanged
     * and sends no event, but mSessionId still keeps that value.
     */
    public void openSession(final String sUUID) {
        taskHandler.post(new Runnable() {
            @Override
            public void run() {
                if ((currentStatus == UATlibStatus.Connected) || (currentStatus == UATlibStatus.SessionClosed)) {
                    Log.d(TAG, "openSession request, request the device info");
                    mSessionId = UATlibJNI.getInstance().native_uatlib_open_session(sUUID);
                    if (mSessionId > 0) {
                        currentStatus = UATlibStatus.SessionOpened;
                        Log.d(TAG, "currentStatus is UATlibStatus.SessionOpened");
                        Bundle data = new Bundle(UATlibDevice.class.getClassLoader());
                        data.putParcelable(Keys.BTDevice.name, currentDev);
                        data.putSerializable(Keys.StreamState.name, currentStatus);
                        postEventOnBackgroundThread(Events.StatusChanged, data, false);
                    }
                }
            }
        });
    }

    /**
     * Runs synchronously and answers only in SessionOpened; in any other state, StreamStarted
     * included, it returns 0.
     */
    public int queryDeviceSampleRate() {
        if (currentStatus == UATlibStatus.SessionOpened) {
            Log.d(TAG, "openSession request, request the device info");
            return UATlibJNI.getInstance().native_uatlib_get_support_sample_rate(mSessionId);
        }
        return 0;
    }

    public void removeEventCallback(UATlibEventNotify event) {
        eventNotifies.remove(event);
    }

    /**
     * A Bundle becomes the message data and any other object becomes obj. Example:
     * sendMessage(DeviceConnected, socket) sets what to 1 and obj to socket.
     */
    public void sendMessage(UATlibMassage msg, Object obj) {

        Message message = new Message();
        message.what = msg.id;
        if (obj instanceof Bundle) {
            message.setData((Bundle) obj);
        } else {
            message.obj = obj;
        }

        libMessageHandler.sendMessage(message);
    }

    public void setEventCallback(UATlibEventNotify event) {
        eventNotifies.add(event);
    }

    /**
     * The value is stored at once, but the runnable applies it only if a session is open, started
     * or stopped by then; otherwise it is logged and dropped.
     */
    public void setVolume(final int nVolume) {
        mLocalVolume = nVolume;
        taskHandler.post(setVolumeRunnable);
    }

    /**
     * Validates the sample rate and sample format of the configuration and starts the stream with it.
     */
    public void startStream(UATlibConf uatlib_conf) {
        // Example: 44100 Hz at 16 bits is posted. 32000 Hz clears currentConf, posts nothing and
        // sends listeners no event.
        if (uatlib_conf.SampleRate != 44100 && uatlib_conf.SampleRate != 48000 && uatlib_conf.SampleRate != 88200 && uatlib_conf.SampleRate != 96000 && uatlib_conf.SampleRate != 176400 && uatlib_conf.SampleRate != 192000) {
            Log.e(TAG, "Unsupported sample rate(" + uatlib_conf.SampleRate + ")");
            currentConf = null;
        } else if (uatlib_conf.BitsPerSample != 32 && uatlib_conf.BitsPerSample != 16) {
            Log.e(TAG, "Unsupported sample format(" + uatlib_conf.BitsPerSample + " bits)");
            currentConf = null;
        } else {
            currentConf = uatlib_conf;
            taskHandler.post(startStreamRunnable);
        }
    }

    /**
     * Lowest thread priority; the handler is static and shared, and it is created only when
     * absent.
     */
    public void startTaskHandler() {
        if (taskHandler == null) {
            String threadName = "UATlibForegroundTask";
            HandlerThread thread;
            thread = new HandlerThread(threadName, Process.THREAD_PRIORITY_LOWEST);
            thread.start();
            taskHandler = new Handler(thread.getLooper());
        }
    }

    public void stopStream() {
        // stop request data
        taskHandler.removeCallbacks(requestDataRunable);
        // stop stream
        taskHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only a started stream is stopped. If stop_stream fails, the flags stay cleared
                // but the status stays StreamStarted and no event is sent.
                if (currentStatus == UATlibStatus.StreamStarted) {
                    Log.d(TAG, "stopStream : Request stop stream");
                    allowFrameSize = 0;
                    startRequestData = false;
                    if (UATlibJNI.getInstance().native_uatlib_get_independent_data(mSessionId) == 0) {
                        UATlibJNI.getInstance().UATlibIOFlushData(false);
                    } else {
                        UATlibJNI.getInstance().UATlibIOFlushData(true);
                    }
                    int result = UATlibJNI.getInstance().native_uatlib_stop_stream(mSessionId);
                    if (result == UATlibJNI.UATLIB_ERR_NONE) {
                        currentStatus = UATlibStatus.StreamStop;
                        Bundle data = new Bundle(UATlibDevice.class.getClassLoader());
                        data.putParcelable(Keys.BTDevice.name, currentDev);
                        data.putSerializable(Keys.StreamState.name, currentStatus);
                        getInstance().postEventOnBackgroundThread(Events.StatusChanged, data, false);
                    }

                }
            }
        });
    }

    public void stopTaskHandler() {
        if (taskHandler != null) {
            HandlerThread thread = (HandlerThread) taskHandler.getLooper().getThread();
            thread.quit();
            thread.interrupt();
            taskHandler = null;
        }
    }

    /**
     * Posts to the task thread, so it needs taskHandler to still exist.
     */
    public void unbindUATlibService() {
        Log.d(TAG, "unbindUATlibService");
        taskHandler.post(unbindServiceRunnable);
    }

    /**
     * Ignored unless a stream is started. A short count from put is only logged, and the bytes not
     * stored are not retried.
     */
    public void writeStream(byte[] data, int size) {
        if (currentStatus == UATlibStatus.StreamStarted) {
            if (writeBuffer != null) {
                if (writeBuffer.put(data, 0, size) != size) {
                    Log.e(TAG, "write stream fail, drop some data");
                }
            }
        }
    }

    public enum Events {
        StatusChanged(1),
        RequestData(2),
        RequestDataTimeout(3),
        InvalidEvent(0);

        public final int id;

        Events(int id) {
            this.id = id;
        }
    }

    /**
     * name is the string used as the Bundle key in every event.
     */
    public enum Keys {
        BTDevice(1, "BTDevice"),
        StreamState(2, "StreamState"),
        DataSize(3, "DataSize"),
        VolumeValue(4, "VolumeValue"),
        ProgressValue(5, "ProgressValue"),
        ButtonCode(6, "ButtonCode"),
        TestResult(7, "TestResult"),
        FileContent(8, "FileContent"),
        Invalid(0, "Invalid");

        public final String name;
        public final int id;

        Keys(int code, String name) {
            this.id = code;
            this.name = name;
        }
    }

    public enum UATlibMassage {
        //device messages
        DeviceConnected(1),
        DeviceDisconnected(2),
        StreamStatusChanged(3),
        SessionOpenSuccess(4),
        VolumeUpdated(5),

        //button code notify
        ButtonNotify(6),

        //test result message
        TestResultNotify(7),

        //buffer size updated message
        AllowBufferSizeUpdated(8),
        FileTransferEnd(9),
        AllowFrameSizeUpdate(10),
        // device reset
        ResetStream(11),

        // try to connect UATlibDevice start
        StartTryConnectToUATlibDevice(12),
        // try to connect UATlibDevice end
        EndOfTryConnectToUATlibDevice(13),

        //invalid message
        InvalidMassage(0);

        /**
         * Maps a message id back to its constant. Example: convert(2) returns DeviceDisconnected,
         * and convert(99) returns InvalidMassage.
         */
        public static UATlibMassage convert(int id) {
            switch (id) {
                case 1:
                    return DeviceConnected;
                case 2:
                    return DeviceDisconnected;
                case 3:
                    return StreamStatusChanged;
                case 4:
                    return SessionOpenSuccess;
                case 5:
                    return VolumeUpdated;
                case 6:
                    return ButtonNotify;
                case 7:
                    return TestResultNotify;
                case 8:
                    return AllowBufferSizeUpdated;
                case 9:
                    return FileTransferEnd;
                case 10:
                    return AllowFrameSizeUpdate;
                case 11:
                    return ResetStream;
                case 12:
                    return StartTryConnectToUATlibDevice;
                case 13:
                    return EndOfTryConnectToUATlibDevice;
                default:
                    return InvalidMassage;
            }
        }

        public final int id;

        UATlibMassage(int id) {
            this.id = id;
        }
    }

    public enum UATlibStatus {
        Disconnected, Connected, SessionOpened, SessionClosed, StreamStarted, StreamStop,
    }

    /**
     * Inner class, so it reads and writes the singleton's state directly.
     */
    public class serviceMessageHandler extends Handler {
        public serviceMessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle data;
            UATlibMassage type = UATlibMassage.convert(msg.what);
            switch (type) {
                case DeviceConnected:
                    // obj must be a UATlibSocket. currentDev is reused when its address matches
                    // the command socket's remote device. If building a new device throws, the
                    // handler returns with the status unchanged.
                    UATlibSocket socket = (UATlibSocket) msg.obj;
                    BluetoothSocket socket_cmd = socket.getCmdSocket();
                    BluetoothSocket socket_data = socket.getDataSocket();
                    if (currentDev == null || !currentDev.getBTAddr().equals(socket_cmd.getRemoteDevice().getAddress())) {
                        try {
                            currentDev = new UATlibDevice(socket_cmd.getRemoteDevice());
                        } catch (IOException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    currentStatus = UATlibStatus.Connected;
                    // jni init
                    UATlibJNI.getInstance().init(socket_cmd, socket_data);
                    data = new Bundle(UATlibDevice.class.getClassLoader());
                    data.putParcelable(Keys.BTDevice.name, currentDev);
                    data.putSerializable(Keys.StreamState.name, currentStatus);
                    // The event is queued on this same thread, so listeners see Connected only
                    // after this handler, and the init call above, have finished.
                    postEventOnBackgroundThread(Events.StatusChanged, data, false);
                    break;
                case DeviceDisconnected:
                    UATlibSocket socketInfo = (UATlibSocket) msg.obj;
                    Log.d(TAG, "DeviceDisconnected Message");
                    // A message with no socket object is ignored, and the status stays as it was.
                    if (socketInfo != null) {
                        BluetoothSocket connected_socket_cmd = socketInfo.getCmdSocket();
                        BluetoothSocket close_socket_cmd = socketInfo.getDataSocket();
                        Log.d(TAG, "DeviceDisconnected");
                        allowFrameSize = 0;
                        startRequestData = false;
                        currentStatus = UATlibStatus.Disconnected;
                        data = new Bundle(UATlibDevice.class.getClassLoader());
                        data.putParcelable(Keys.BTDevice.name, currentDev);
                        data.putSerializable(Keys.StreamState.name, currentStatus);
                        // Queued behind this handler on the same thread, so listeners run only
                        // after done() and both socket closes; a failed close is only printed.
                        postEventOnBackgroundThread(Events.StatusChanged, data, false);
                        UATlibJNI.getInstance().done();
                        if (connected_socket_cmd != null) {
                            try {
                                connected_socket_cmd.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (close_socket_cmd != null) {
                            try {
                                close_socket_cmd.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                // These cases are accepted and ignored. Any other type, such as VolumeUpdated or
                // InvalidMassage, goes to the base Handler, whose handleMessage does nothing.
                case StreamStatusChanged:
                    break;
                case SessionOpenSuccess:
                    break;
                case StartTryConnectToUATlibDevice:
                    break;
                case EndOfTryConnectToUATlibDevice:
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * Called on the background thread. For RequestData the task thread waits until this returns,
     * and the DataSize key gives the requested byte count.
     */
    public interface UATlibEventNotify {
        void StreamEventNotify(Events type, Bundle data);
    }

}
