/*
 * Publishes the current track's title, artist, duration, cover and playback state to a
 * RemoteControlClient, and can turn the keyguard off and on. A Handler on the main looper
 * debounces refreshes requested through updateDatas, and it can rerun the progress update every
 * two seconds. sendDatasToRemoteClient writes metadata only while mSystemScreenState is true and
 * only when it is given a usable bitmap. A null or recycled bitmap instead starts a Glide load of
 * the default cover, at most twice per updateDatas call.
 */
package com.zalvira.music.tools;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;

import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bumptech.glide.request.target.SimpleTarget;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;

import org.apache.log4j.Logger;
import com.zalvira.music.R;

public class SystemScreenTool {
    /**
     * Static, so the keyguard manager and lock are created once by the first disableKeyGuard call
     * and then shared; before that call reenableKeyguard does nothing.
     */
    private static KeyguardManager keyguardManager;
    private static KeyguardManager.KeyguardLock mKeylock;
    private BitmapRequestBuilder mRequestBuilder;
    private SimpleTarget<Bitmap> mRemoteClientObjectTarget = null;
    /**
     * Gate for metadata and progress pushes; while it is false, sendDatasToRemoteClient and
     * updateProgress(long) return at once.
     */
    private boolean mSystemScreenState = false;
    private RemoteControlClient mRemoteControlClient;
    private static SystemScreenTool mInstance;
    private Logger mLogger = Logger.getLogger(SystemScreenTool.class);

	private final int UPDATE_DATAS = 103;

	private final int UPDATE_PROGRESS = 104;

	private final int TIME_UPDATE_PROGRESS_DELAY = 2000;

	private final int TIME_DELAY = 300;

	/**
	 * Counts default-cover attempts since the last updateDatas call; with COUNT_TRY_MAX at 2, a
	 * third null bitmap in a row returns without loading anything.
	 */
	private int mTryCount = 0;
	private final int COUNT_TRY_MAX = 2;

	/**
	 * Bound to the main looper so both messages run on the UI thread; returning false passes the
	 * message on to Handler.handleMessage, which does nothing here.
	 */
	private Handler mHandle = new Handler(Looper.getMainLooper(), new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what) {
			case UPDATE_DATAS:
				updateDatasImpl();
				break;
			case UPDATE_PROGRESS:
				updateProgress();
				// Rescheduling after each run keeps UPDATE_PROGRESS repeating every 2000 ms once
				// one such message has been posted.
				mHandle.sendEmptyMessageDelayed(UPDATE_PROGRESS, TIME_UPDATE_PROGRESS_DELAY);
				break;
			}

			return false;
		}
	});

    private void initGlideRequestBuilder() {
    }

	private void updateDatasImpl() {
	}

	public void closeRemoteControlClient() {
		if (null == mRemoteControlClient) {
			return ;
		}

		mRemoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
		sendEmptyDatasToremoteClient();
	}

	public void disableKeyGuard(){
        if (keyguardManager == null) {
            keyguardManager = (KeyguardManager) HibyMusicSdk.context().getSystemService(Context.KEYGUARD_SERVICE);
        }
		if (mKeylock == null) {
            mKeylock = keyguardManager.newKeyguardLock("HiByMusic");
        }
		try {
			mKeylock.disableKeyguard();
		} catch (Exception e) {
			HibyMusicSdk.printStackTrace(e);
		}

	}

	public void reenableKeyguard(){
		if (mKeylock != null) {
			try {
				mKeylock.reenableKeyguard();
			} catch (Exception e) {
				HibyMusicSdk.printStackTrace(e);
			}
		}
	}

	private int mDeviceWidth = 0;

    private ItemModel getSongInfo(){
        AudioInfo audioInfo = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
        return new ItemModel(audioInfo,true);
    }

	private void resetTryCount() {
		mTryCount = 0;
	}

	private void sendEmptyDatasToremoteClient() {
		if (null == mRemoteControlClient) {
			return ;
		}

		// Passing true starts the editor with all metadata cleared, so applying it unchanged
		// blanks what the remote client shows.
		RemoteControlClient.MetadataEditor metadataEditor = mRemoteControlClient.editMetadata(true);

		metadataEditor.apply();
	}

    private void updateDatasForDefaultCover() {
        Glide.with(HibyMusicSdk.context()).load(R.drawable.skin_center_cover).asBitmap().into(mRemoteClientObjectTarget);
    }

    Bitmap mBitmapForSend;
	public void sendDatasToRemoteClient(Bitmap bitmap) {
		if (!mSystemScreenState) {
			return ;
		}

		ItemModel itemModel = getSongInfo();

        // Example: the first null bitmap raises mTryCount to 1 and loads the default cover, the
        // second raises it to 2 and loads again, and the third returns.
        if ((null == bitmap || bitmap.isRecycled())) {
            if (mTryCount < COUNT_TRY_MAX) {
                ++mTryCount;
            } else {
                return ;
            }

            try {
                // 发送默认专辑封面
                updateDatasForDefaultCover();
            } catch (Exception e) {
                // A default-cover load that throws switches the screen state off, so later pushes
                // stop until the flag is set true again.
                mSystemScreenState = false;
            }
		} else {
            if (null == mRemoteControlClient) {
                return ;
            }

            // Starting empty stops fields from the previous track from carrying over into this
            // one.
            RemoteControlClient.MetadataEditor metadataEditor = mRemoteControlClient.editMetadata(true);
			//title
			metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, itemModel.mName);
			//artist
			metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, itemModel.mArtist);
			//duration
			metadataEditor.putLong(MediaMetadataRetriever.METADATA_KEY_DURATION, itemModel.mLength);
			//cover
			metadataEditor.putBitmap(100, bitmap);
			metadataEditor.apply();

			if (PlayerManager.getInstance().isPlaying()) {
				mRemoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
			} else {
				mRemoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
			}

			updateProgress();
		}
	}

    /**
     * Debounces refresh requests: calls at 0, 100 and 250 ms leave a single UPDATE_DATAS message,
     * which fires at 550 ms. Each call also resets the default-cover retry count.
     */
    public void updateDatas() {
        resetTryCount();

        if (mHandle.hasMessages(UPDATE_DATAS)) {
            mHandle.removeMessages(UPDATE_DATAS);
        }

        IPlayer player = PlayerManager.getInstance().currentPlayer();
        if (null != player && null != player.currentPlayingAudio()) {
            Message message = Message.obtain();
            message.what = UPDATE_DATAS;
            mHandle.sendMessageDelayed(message, TIME_DELAY);
        }
    }

	/**
	 * Always reports the playing state at speed 1.0 with the given position, whatever the player
	 * is actually doing.
	 */
	public void updateProgress(long progress) {
		if (!mSystemScreenState) {
			return ;
		}

		if (null != mRemoteControlClient)
			mRemoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING, progress, 1.0f);
	}

	public boolean updateProgress() {
		return false;
	}

    public SystemScreenTool() {
    }

    /**
     * 单例模式
     */
	public static SystemScreenTool getInstance() {
        if (null == mInstance) {
            mInstance = new SystemScreenTool();
        }
		return mInstance;
	}

    public void updateSystemScreenState(Context context) {
    }

    /**
     * Reads the ShowSystemScreenSwitch preference and treats a value that was never saved as true.
     */
    private boolean checkSystemScreenState(Context context) {
        return ShareprefenceTool.getInstance()
                .getBooleanShareprefence("ShowSystemScreenSwitch", context, true);
    }

	/**
	 * Caches the width. A non-positive result from Util is replaced by 1000 and cached as well, so
	 * Util is asked at most once.
	 */
	private int getDeviceWidth() {
		if (mDeviceWidth <= 0
				&& (mDeviceWidth = Util.getDeviceWidth(HibyMusicSdk.context())) <= 0) {
			mDeviceWidth = 1000;
		}
		return mDeviceWidth;
	}

	private int mDeviceHeight = 0;

	/**
	 * Same caching and 1000 fallback as getDeviceWidth, applied to height.
	 */
	private int getDeviceHeight() {
		if (mDeviceHeight <= 0
				&& (mDeviceHeight = Util.getDeviceHeight(HibyMusicSdk.context())) <= 0) {
			mDeviceHeight = 1000;
		}
		return mDeviceHeight;
	}
}
