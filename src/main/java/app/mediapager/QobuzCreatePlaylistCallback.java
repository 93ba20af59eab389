/*
 * Handles the result of a remote playlist-creation request. Either way it shows a toast and closes
 * the shared loading dialog opened by QobuzOptionMenuUtil.showLoading, and on success it also
 * posts a "playlists" FavChangedEvent.
 */
package app.mediapager;

import android.content.Context;
import android.util.Log;

import app.online.event.FavChangedEvent;
import app.tidal.IdNamePair;
import app.tidal.ResultCallback;

import com.zalvira.music.tools.ToastTool;

import org.greenrobot.eventbus.EventBus;
import com.zalvira.music.R;

public class QobuzCreatePlaylistCallback implements ResultCallback<IdNamePair> {

    public final Context context;

    public QobuzCreatePlaylistCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(IdNamePair idNamePair) {
        ToastTool.setToast(context, context.getResources().getString(R.string.add_success));
        QobuzOptionMenuUtil.dismissLoading();
        // Posted sticky, so EventBus keeps the event for subscribers that register after it is
        // posted.
        EventBus.getDefault().postSticky(new FavChangedEvent("playlists"));
    }

    @Override
    public void onError(Throwable throwable) {
        ToastTool.setToast(context, context.getResources().getString(R.string.new_failure));
        Log.e("QobuzOptionMenuUtil", "onError: " + throwable.getMessage());
        QobuzOptionMenuUtil.dismissLoading();
    }
}
