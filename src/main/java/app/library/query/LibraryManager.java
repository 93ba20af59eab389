/*
 * Keeps process-wide state for a music library: an enabled flag, a queue of ready listeners, and
 * database names and content URIs built by init. Code that queries the library sets the flag false
 * while it works; a switch back to true posts a refresh to a main-looper Handler, which calls and
 * removes the first waiting listener. runWhenReady wraps a DeferredTask in such a listener, so
 * each false-to-true switch releases one queued task on the main thread. Nearly all fields are
 * static and shared by every instance; init must run before the name and URI getters return
 * values.
 */
package app.library.query;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.DefaultDbName;
import com.zalvira.music.sydavik.utils.NameString;

import java.util.ArrayList;
import java.util.List;

public class LibraryManager {


    public interface ReadyListener {
        public void onReady(boolean enabled);
    }

    public static final int WHAT_REFRESH = 1;
    /**
     * Shared FIFO of waiters; the handler always serves index 0 first.
     */
    public static List<ReadyListener> listeners = new ArrayList<LibraryManager.ReadyListener>();
    /**
     * Volatile so a value set on a background thread is seen by the main-thread handler.
     */
    public static volatile boolean enabled = true;

    public static List getListeners() {
        return listeners;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Creates the single instance lazily on first call.
     */
    public static LibraryManager getInstance() {
        if (instance == null) {
            instance = new LibraryManager();
        }

        return instance;
    }

    // Hands the current state to the first waiting listener once the library is enabled again
    public Handler handler = new Handler(android.os.Looper.getMainLooper()) {

        @Override
        public void handleMessage(android.os.Message msg) {
            // One listener is served per message; any others wait for the next false-to-true
            // switch.
            if (msg.what == WHAT_REFRESH) {
                if (getListeners().size() > 0) {
                    LibraryManager.ReadyListener listener = (LibraryManager.ReadyListener)getListeners().get(0);
                    boolean enabled = isEnabled();
                    // The listener gets the flag as it is now, which may already be false again if
                    // another query started.
                    listener.onReady(enabled);
                    // Removed only after it ran, by equality.
                    removeListener(listener);
                }
            }
        };
    };

    /**
     * Null tasks are dropped; the task runs on the main thread when the handler reaches its
     * listener, and the flag passed to onReady is ignored.
     */
    public void runWhenReady(final app.library.query.DeferredTask task) {
        if (task == null) return;

        addListener(new ReadyListener() {

            @Override
            public void onReady(boolean enabled) {
                task.run();
            }
        });
    }

    public Uri getAlbumUri() {
        return albumUri;
    }

    public Uri getArtistUri() {
        return artistUri;
    }

    public Uri getAudioItemUri() {
        return audioItemUri;
    }

    public String getAlbumArtistDbName() {
        return albumArtistDbName;
    }

    public String getAlbumDbName() {
        return albumDbName;
    }

    public String getArtistDbName() {
        return artistDbName;
    }

    public String getStyleDbName() {
        return styleDbName;
    }

    public static Context appContext;

    public Uri getPlaylistUri() {
        return this.playlistUri;
    }

    public String getPackageName() {
        return packageName;
    }

    public Uri getRecorderUri() {
        return recorderUri;
    }

    public Uri getStyleUri() {
        return this.styleUri;
    }

    public static String unknownName;

    public String getUnknownName() {
        return unknownName;
    }

    public void init(Context context) {
        appContext = context;
        unknownName = NameString.getResoucesString(context, R.string.libunknow);
        artistDbName = AudioItem.GetDeafultDbName(appContext, DefaultDbName.ArtristName);
        albumDbName = AudioItem.GetDeafultDbName(appContext, DefaultDbName.AlbumDBName);
        styleDbName = AudioItem.GetDeafultDbName(appContext, DefaultDbName.StyleDBNAME);
        albumArtistDbName = AudioItem.GetDeafultDbName(appContext, DefaultDbName.AlbumArtistDBName);
        packageName = appContext.getPackageName();
        audioItemUri = Uri.parse("content://" + packageName + "/audioitem");
        albumUri = Uri.parse("content://" + packageName + "/album");
        artistUri = Uri.parse("content://" + packageName + "/artist");
        playlistUri = Uri.parse("content://" + packageName + "/newplaylist");
        styleUri = Uri.parse("content://" + packageName + "/style");
        recorderUri = Uri.parse("content://" + packageName + "/recorderaudioitem");
    }

    public static String artistDbName;
    public static String albumDbName;
    public static String styleDbName;
    public static String albumArtistDbName;
    public static String packageName;
    public static Uri audioItemUri;
    public static Uri albumUri;
    public static Uri artistUri;
    public static Uri playlistUri;
    public static Uri recorderUri;

    /**
     * Reads the static flag, so all instances report the same state.
     */
    public boolean isReady() {
        return this.enabled;
    }

    public static Uri styleUri;
    public static LibraryManager instance;

    public void addListener(app.library.query.LibraryManager.ReadyListener listener) {
        LibraryManager.getListeners().add(listener);
    }

    public void setEnabled(boolean enabled) {

        // True only for a false-to-true switch: false then setEnabled(true) gives true && (false
        // != true) = true, while true-to-true or any switch to false posts nothing.
        boolean changed = enabled && LibraryManager.enabled != enabled;

        // This assignment lands before the message is posted, so the refresh sees the new value.
        LibraryManager.enabled = enabled;

        if (changed) {
            // Drops a refresh still queued, so several switches before the main thread runs it
            // serve only one listener.
            handler.removeMessages(WHAT_REFRESH);
            Message msg = Message.obtain();
            msg.what = WHAT_REFRESH;
            handler.sendMessage(msg);
        }
    }

    public void removeListener(LibraryManager.ReadyListener listener) {
        LibraryManager.getListeners().remove(listener);
    }
}
