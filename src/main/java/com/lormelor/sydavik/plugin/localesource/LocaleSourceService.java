/*
 * Scans storage folders for media and reports the results over the plugin message bus, tagged with
 * a scan session id. A start request, either a START_SCAN message or a startScan invocation, goes
 * through the scanning flag, creates a fresh FolderScanner and submits FolderScanTask to the
 * executor. The task builds a folder tree from the configured base paths, saves it, finishes the
 * scanner and sends a completion message. While the scan runs, ScanListener forwards each scanned
 * MediaInfo or MediaPackage, but only while scanSessionId is not -1. The fields scanning,
 * scanSessionId, replyTarget and scanner are shared by the message thread, the scan task and the
 * listener.
 */
package com.lormelor.sydavik.plugin.localesource;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.storage.StorageManager;
import android.util.Log;

import com.google.gson.Gson;
import com.lormelor.libpluginframework.ICommunicationHandler;
import com.lormelor.libpluginframework.ICommunicationProtocol;
import com.lormelor.libpluginframework.PluginClient;
import com.lormelor.libpluginframework.annotation.IncomingInvocation;
import com.lormelor.libpluginframework.mq.ErrorMessage;
import com.lormelor.libpluginframework.mq.SmartMessage;
import com.lormelor.libsmartplayer.ActionIDBuilder;
import com.lormelor.libsmartplayer.meta.AudioItem;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sydavik.meta.MediaPackage;
import com.zalvira.music.sydavik.meta.MetaDataProviderService;
import com.lormelor.sydavik.cache.Folder;
import com.sydavik.tools.ConfigStore;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Plugin that scans storage folders and reports the media it finds, with the scan session id, to
 * whoever requested the scan.
 */
public class LocaleSourceService extends PluginClient {
    public static final String TAG = "LocaleSourceService";
    public static final boolean DEBUG = false;

    // message actions
    public static final int ACTION_START_SCAN = 1;
    /**
     * Same value as ACTION_QUERY_REPLY; likewise START_SCAN and SCAN_REPLY share 1.
     */
    public static final int ACTION_QUERY_PATH = 3;
    /**
     * The completion message that FolderScanTask sends uses this value, 2, as its action.
     */
    public static final int ACTION_SCAN_COMPLETE = 2;
    /**
     * Handled by replyScanId, which answers with action 5555 rather than with a constant defined
     * here.
     */
    public static final int ACTION_SEND_ID = 5;
    public static final int ACTION_QUERY_REPLY = 3;
    /**
     * Item messages from ScanListener and START_SCAN requests both use action 1.
     */
    public static final int ACTION_SCAN_REPLY = 1;

    /**
     * Carries the session id in START_SCAN requests, in each item message and in the completion
     * message.
     */
    public static String ACTION_ID_KEY = "action_id";
    public static final String COMPLETE_TYPE_KEY = "complete_type";
    public static final String COMPLETE_NAME_KEY = "complete_name";
    /**
     * Read from QUERY_PATH messages. The path it carries does not change the result, because
     * hasQueryPath ignores it.
     */
    public static final String QUERY_ARG_PATH_KEY = "query_arg_path";
    public static final String QUERY_REPLY_EXIST_KEY = "query_reply_exist";
    public static final String QUERY_REPLY_PATH_KEY = "query_reply_path";

    // table uris
    public static final String LAST_PLAYED_STATE_URI = "content://com.zalvira.music/lastsplaystate";
    public static final String PLAYLIST_ITEM_URI = "content://com.zalvira.music/playlistitem";
    public static final String FAVORITE_LIST_URI = "content://com.zalvira.music/favoriteaudiolist";
    public static final String ALBUM_URI = "content://com.zalvira.music/album";
    public static final String AUDIO_ITEM_URI = "content://com.zalvira.music/audioitem";

    /**
     * Carries scanFolders' return value, which the code shown always sets to 0.
     */
    public static final String SCAN_REPLY_COUNT_KEY = "scan_reply_count";
    public static final String SCAN_REPLY_NAME_KEY = "scan_reply_name";
    public static final String SCAN_REPLY_PATH_KEY = "scan_reply_path";
    public static final String SCAN_REPLY_SOURCE_KEY = "scan_reply_source";

    public static final String SCAN_REPLY_LENGTH_KEY = "scan_reply_length";
    public static final String SCAN_REPLY_START_LOCATION_KEY = "scan_reply_startlocation";
    public static final String SCAN_REPLY_SIZE_KEY = "scan_reply_size";
    public static final String SCAN_REPLY_COMMENT_KEY = "scan_reply_comment";
    public static final String SCAN_REPLY_ALBUM_KEY = "scan_reply_album";
    public static final String SCAN_REPLY_ARTIST_KEY = "scan_reply_artist";
    public static final String SCAN_REPLY_STYLE_KEY = "scan_reply_style";
    public static final String SCAN_REPLY_YEAR_KEY = "scan_reply_year";
    public static final String SCAN_REPLY_BITRATE_KEY = "scan_reply_bitrate";
    public static final String SCAN_REPLY_SAMPLERATE_KEY = "scan_reply_samplerate";
    public static final String SCAN_REPLY_SAMPLESIZE_KEY = "scan_reply_samplesize";

    /**
     * A single listener instance, passed to every FolderScanner that startScan creates.
     */
    ScanListener scanListener = new ScanListener();
    /**
     * -1 means no session. It is set from a START_SCAN message, cleared when the scan task ends,
     * and checked before each item is sent.
     */
    int scanSessionId = -1;
    /**
     * The source of the START_SCAN message. It becomes the target of the completion message and is
     * null for scans started by invocation.
     */
    String replyTarget = null;

    /**
     * Always false, so queryPath invocations and QUERY_PATH messages both get false.
     */
    private boolean hasQueryPath(String path) {
        return false;
    }

    /**
     * Null until the first scan. It is replaced on each startScan and is also read by replyScanId
     * and by the listener's duration filters.
     */
    FolderScanner scanner;
    LocaleProtocol protocol;
    ExecutorService executor;

    interface LocaleProtocol extends ICommunicationProtocol {
        void onItemScanned(String path, long length, long start_location, long size, String comment,
               String album, String artist, String style, long year, long bitrate, int samplerate,
               String scan_path, int samplesize);

        void onQueryResult(boolean result);
    }


    public LocaleSourceService() {
        // 103 also appears as the completion type and as the Source value in audio item queries.
        super("Source-LocaleSource-103");

        MetaDataProviderService.init(this);

        protocol = (LocaleProtocol) createProtocolProxy(LocaleProtocol.class, new ScanControlHandler());
        // There are two threads, but the scanning flag lets only one scan run at a time.
        executor = Executors.newFixedThreadPool(2);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onMessage(SmartMessage msg) {
        switch (msg.getAction()) {
            case ACTION_START_SCAN:
                // A start request that arrives during a scan is dropped without a reply, so the
                // running scan keeps its own session id and target.
                if (scanning) {
                    break;
                }
                // Items are sent only while this id is not -1.
                scanSessionId = msg.getInt(ACTION_ID_KEY, -1);
                replyTarget = msg.source;
                startScan();
                break;
            case ACTION_QUERY_PATH:
                String path = msg.getString(QUERY_ARG_PATH_KEY, null);
                // The result is discarded; no reply is sent.
                hasQueryPath(path);
                break;
            case ACTION_SEND_ID:
                // Passes the whole message on, because the reply echoes the id that the request
                // carried.
                replyScanId(msg);
                break;
            default:
                break;
        }
    }

    @Override
    public void onValidStateChanged(boolean z) {

    }

    /**
     * Replies only when a scanner exists. It refreshes first, then echoes the id with action 5555.
     */
    private void replyScanId(SmartMessage msg) {
        if (scanner != null) {
            scanner.refresh();

            // The id is read under ActionIDBuilder.ACTION_ID and written back under ACTION_ID_KEY.
            // A request with no id gets -1 echoed.
            int aid = msg.getInt(ActionIDBuilder.ACTION_ID, -1);

            SmartMessage msg2 = new SmartMessage(1, 5555);
            msg2.putInt(ACTION_ID_KEY, aid);
            sendMessage(msg2);
        }
    }

    /**
     * A scan started through this handler does not set scanSessionId, so it usually stays -1. Its
     * item callbacks then send nothing, and the completion message goes out with id -1 and no
     * target.
     */
    class ScanControlHandler extends ICommunicationHandler {
        @IncomingInvocation
        public boolean queryPath(String path) {
            return hasQueryPath(path);
        }

        @IncomingInvocation
        public void startScan() {
            LocaleSourceService.this.startScan();
        }
    }

    /**
     * Set on the caller's thread in startScan and cleared by the scan task. It is the only guard
     * against overlapping scans.
     */
    boolean scanning = false;

    /**
     * onMessage sets scanSessionId and replyTarget before this check, but only when no scan is
     * running.
     */
    private void startScan() {
        if (scanning) {
            return;
        }

        // Set before the task is submitted, so a second start that arrives before the task begins
        // is already rejected.
        scanning = true;
        // A new scanner per scan. replyScanId and the listener's filters then refer to this scan's
        // settings.
        scanner = new FolderScanner(this, scanListener);
        executor.execute(new FolderScanTask());
    }

    abstract class ScanTask implements Runnable {

    }

    class FolderScanTask extends ScanTask {

        @Override
        public void run() {
            // Wall-clock start time, used only for the duration log below.
            long now = System.currentTimeMillis();

            // scan
            int count = scanFolders();
            Log.d(TAG, "Time Spend :" + (System.currentTimeMillis() - now) + ", scanSessionId=" + scanSessionId);

            // send finish message
            SmartMessage msg = new SmartMessage(1, 2);
            msg.putInt(COMPLETE_TYPE_KEY, 103);
            msg.putInt(ACTION_ID_KEY, scanSessionId);
            // The plugin name without its "-103" suffix.
            msg.putString(COMPLETE_NAME_KEY, "Source-LocaleSource");
            msg.putInt(SCAN_REPLY_COUNT_KEY, count);

            // Only scans started by a message have a target. Otherwise msg.target keeps whatever
            // SmartMessage gives it.
            if (replyTarget != null) {
                msg.target = replyTarget;
            }

            // Reset before sending; later item callbacks see -1 and are not sent.
            scanSessionId = -1;
            replyTarget = null;
            // Cleared before sendMessage, so a new start request can be accepted while this
            // completion is still being delivered.
            scanning = false;
            sendMessage(msg);
            Log.d(TAG, "Scan Done.");
        }

        private int scanFolders() {
            // Expects at least one element, because mBase[0] is read unconditionally on the next
            // lines.
            String[] mBase = ConfigStore.getInstance().getStringArray("PATH", LocaleSourceService.this);
            if (mBase[0].toString().equals("scanf_null")) {

            }
            // An empty first entry, or "~!@", means scan every volume returned by the reflective
            // getVolumePaths call.
            if (mBase[0].toString().equals("")) {

                // no stored paths: use all mounted volumes
                StorageManager sm = (StorageManager) getSystemService(STORAGE_SERVICE);
                Method method;
                String[] volumePaths = null;
                try {
                    // Looked up by reflection. Each reflective exception is only logged, which
                    // leaves volumePaths as null.
                    method = sm.getClass().getMethod("getVolumePaths");
                    volumePaths = (String[]) method.invoke(sm);
                } catch (IllegalArgumentException e1) {
                    e1.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }

                mBase = volumePaths;

            } else if (mBase[0].equals("~!@")) {
                StorageManager sm = (StorageManager) getSystemService(STORAGE_SERVICE);
                Method method;
                String[] volumePaths = null;
                try {
                    method = sm.getClass().getMethod("getVolumePaths");
                    volumePaths = (String[]) method.invoke(sm);
                } catch (IllegalArgumentException e1) {
                    e1.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }

                mBase = volumePaths;
            }

            // Root "/" with one child per base path that scanned to a non-null folder. Its folder
            // list stays null if none did.
            Folder folder = new Folder();
            List<Folder> scannedFolder = new ArrayList<>();
            // Base paths are scanned in array order. A base that yields a null folder is simply
            // left out of the tree.
            for (int i = 0; i < mBase.length; i++) {
                Folder f = scanner.scanFolder(mBase[i], true);
                if (f != null) {
                    if (folder.folder == null) {
                        folder.folder = new ArrayList<>();
                    }
                    folder.folder.add(f);
                }
            }
            folder.path = "/";
            // The whole tree is serialised with Gson, printed to standard output and handed to
            // saveFolderTree as a JSON string.
            String str = new Gson().toJson(folder);
            System.out.println(str);
            scanner.saveFolderTree(str);


            // finish() comes after the tree is saved.
            scanner.finish();

            // Returns 0 regardless of how many folders were found, so SCAN_REPLY_COUNT_KEY is 0 in
            // every completion message.
            return 0;
        }

        /**
         * Deletes source-103 audio rows whose file no longer exists.
         */
        private void removeMissingItems(ContentResolver cr) {
            // check if any files are missing
            List<String> items = new ArrayList<String>();
            // Only rows whose Source is "103" are checked, which matches the source number in this
            // plugin's name.
            Cursor cursor_audioItem = cr.query(Uri.parse(AUDIO_ITEM_URI),
                    new String[]{"_id", "Path"},
                    "Source=?",
                    new String[]{"103"}, null);
            int count = 0;
            // When the cursor is null or empty, count stays 0 and nothing is deleted.
            if (cursor_audioItem != null && cursor_audioItem.moveToFirst()) {
                int pathColumnIndex = cursor_audioItem.getColumnIndex("Path");
                int idColumnIndex = cursor_audioItem.getColumnIndex("_id");
                do {
                    String path = cursor_audioItem.getString(pathColumnIndex);
                    File item = new File(path);
                    if (!item.exists()) {
                        int id = cursor_audioItem.getInt(idColumnIndex);
                        items.add(id + "");
                        count++;
                    }
                } while (cursor_audioItem.moveToNext());
            }

            // The cursor is closed before the delete, so the query and the delete never overlap on
            // the same rows.
            if (cursor_audioItem != null) {
                cursor_audioItem.close();
            }

            if (count > 0) {
                String[] pathArg = new String[count];

                items.toArray(pathArg);
                // Ids 4 and 9 give " _id in ('4','9')". count > 0 guarantees pathArg[0] exists.
                StringBuilder where = new StringBuilder(" _id in ('" + pathArg[0] + "'");
                for (int i = 1; i < pathArg.length; i++) {
                    where.append(",'");
                    where.append(pathArg[i]);
                    where.append("'");
                }
                where.append(")");

                Log.d(TAG, where.toString());
                // The ids are inlined into the where clause, so no selection arguments are passed.
                cr.delete(Uri.parse(AUDIO_ITEM_URI), where.toString(), null);
            }
        }
    }

    /**
     * The listener never reports cancellation and always reports itself active, so the scanner has
     * no way through it to stop early.
     */
    class ScanListener implements FolderScanner.Callback {

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public void onItemsScanned(List<AudioItem> list) {

        }

        @Override
        public void onAudioItemScanned(File path, AudioItem audioItem) {


        }

        @Override
        public void onStreamItemScanned(File path, MediaInfo info) {
            // skip items not longer than the minimum duration when filtering is enabled
            if (scanner.filterShortItems && (info.length / 1000) <= scanner.minDurationSeconds) {
                return;
            }

            // pkg_type 1 marks a single MediaInfo and 2 a MediaPackage.
            SmartMessage msg = new SmartMessage(1, 1);
            msg.putInt("pkg_type", 1);
            msg.putInt(ACTION_ID_KEY, scanSessionId);
            msg.putParcelable("pkg_data", info);

            // The message is built even when the id is -1, but it is then only logged and
            // discarded.
            if (scanSessionId == -1) {
                Log.w(TAG, "sending msg with id -1.");
            } else {
                sendMessage(msg);
            }
        }

        @Override
        public void onStreamPackageScanned(MediaPackage mp) {
            // Filters mp.infoList in place before it is sent, dropping items of minDurationSeconds
            // or less after length/1000.
            if (scanner.filterShortItems) {
                Iterator<MediaInfo> iterator = mp.infoList.iterator();
                while (iterator.hasNext()) {
                    MediaInfo info = iterator.next();
                    if ((info.length / 1000) <= scanner.minDurationSeconds) {
                        iterator.remove();
                    }
                }
            }

            // The package is sent even if filtering has emptied its infoList.
            SmartMessage msg = new SmartMessage(1, 1);
            msg.putInt("pkg_type", 2);
            msg.putInt(ACTION_ID_KEY, scanSessionId);
            msg.putParcelable("pkg_data", mp);

            if (scanSessionId == -1) {
                Log.w(TAG, "sending msg with id -1.");
            } else {
                sendMessage(msg);
            }
        }

        @Override
        public void onScanError(File path, String info) {
            // Errors are sent whatever the session id, and they carry neither the id nor the reply
            // target.
            sendMessage(new ErrorMessage(info));
        }

        @Override
        public boolean isActive() {
            return true;
        }
    }

    public String[] getStoredPaths(String storeKey) {
        // For example, a stored value "a#b" gives ["a", "b"], and "a#" gives ["a"], because split
        // drops trailing empty strings.
        SharedPreferences pref = getSharedPreferences("OPTION", 0);
        // The paths are stored joined by '#'. A missing key yields a single empty string.
        return pref.getString(storeKey, "").split("#");
    }
}
