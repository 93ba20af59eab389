package callback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.contentprovider.IContentProviderRealize;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.tools.AudioOptionTool;
import com.zalvira.music.tools.ToastTool;

import playbar.PlayBarNotifier;

/**
 * Result of adding a track to the favourites from the media button or the notification
 * (MediaButtonIntentReceiver.toggleFavorite): a success shows "loved" and refreshes the play bar,
 * as the removal path does with "unlove"; a failure shows AudioOptionTool's error toast.
 */
public class ChannelFactory implements IContentProviderRealize.AddToPlaylistCallBack {
    private final Context mContext;

    public ChannelFactory(AudioInfo audioInfo, Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public void onProgress(int index, int size) {
    }

    @Override
    public void callback(final int nResult) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (nResult > 0) {
                ToastTool.showToast(mContext, R.string.love);
                PlayBarNotifier.getInstance().refresh();
            } else {
                AudioOptionTool.checkResult(mContext, nResult, null);
            }
        });
    }
}
