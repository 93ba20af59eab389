/*
 * Handles the result of creating a remote playlist. On success it reads the uuid and etag from the
 * JSON in the result's name, asks TidalManager to add the held item to that new playlist, and
 * cancels the dialog. On failure it shows a toast, hides the shared loading dialog and cancels the
 * dialog.
 */
package app.tidal.ui;

import app.dialog.CommonDialog;
import app.tidal.IdNamePair;
import app.tidal.ResultCallback;
import app.tidal.request.StringHolder;

import android.content.Context;
import android.util.Log;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.online.tidal.TidalManager;
import com.zalvira.music.tools.ToastTool;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import com.zalvira.music.R;

public class AddItemsAfterCreateCallback implements ResultCallback<IdNamePair> {
    public final Context context;
    public final CommonDialog dialog;
    public final TidalManager.ItemId itemId;

    public AddItemsAfterCreateCallback(TidalManager.ItemId itemId, Context context, CommonDialog dialog) {
        this.itemId = itemId;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(IdNamePair result) {
        try {
            // The result's name carries the playlist JSON, and its etag is sent back with the add
            // request.
            JSONObject playlistJson = new JSONObject(result.getName());
            String uuid = playlistJson.getString("uuid");
            String etag = playlistJson.getString("etag");
            TidalManager.getInstance().addItemsToPlaylist(uuid, itemId, etag, new ResultCallback<IdNamePair>() {
                @Override
                public void onSuccess(IdNamePair result) {
                    ToastTool.setToast(context, context.getResources().getString(R.string.add_success));
                    TidalOptionMenuUtil.dismissLoading();
                    // Posted sticky, so a playlists subscriber that registers later still receives
                    // it.
                    EventBus.getDefault().postSticky(new StringHolder("playlists"));
                }

                @Override
                public void onError(Throwable ex) {
                    TidalOptionMenuUtil.dismissLoading();
                    Log.e("TidalOptionMenuUtil", "onError: " + ex.getMessage());
                }
            });

        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        // Runs as soon as the add request is issued or the JSON fails to parse, without waiting
        // for the add to finish.
        dialog.cancel();

    }

    @Override
    public void onError(Throwable ex) {
        ToastTool.setToast(context, context.getResources().getString(R.string.new_failure));
        Log.e("TidalOptionMenuUtil", "onError: " + ex.getMessage());
        TidalOptionMenuUtil.dismissLoading();
        dialog.cancel();

    }

}
