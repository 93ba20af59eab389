/*
 * Watches SmartLink file transfers, and when the file being sent is the cover image of the track
 * now playing, gives that track's stored music info a new fetch id and refreshes the cover in the
 * UI, the widget and event-bus listeners. registerSmartLinkEventListener builds one listener and
 * installs it on JNIManager. onSendFileInit records the transfer's uuid and file path, which
 * onSendFileDatas then checks. setmActivity supplies the activity used for the UI-thread refresh,
 * and unregisterSmartLinkEventListener removes the listener and drops the activity.
 */
package com.zalvira.music.helpers;

import app.event.BroadcastActions;

import app.musicdb.MusicInfoStore;

import playbar.PlayBarEvent;

import android.app.Activity;
import android.text.TextUtils;

import com.zalvira.music.musicinfofetchermaster.glide.ArtworkFetcher;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.smartlink.server.JNIManager;
import com.zalvira.music.smartlink.service.BaseService;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.widget.MusicWidgetHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HLSTransferFileHelper {
	private static HLSTransferFileHelper mInstance;
	
	/**
	 * Newest path first, held to at most 10 entries.
	 */
	List<String> mList_PlayedAudioPath = new ArrayList<String>();
	String mUuid;
	String mHLSendFilePath;
	BaseService.OnSmartLinkEventListener mOnSmartLinkEventListener;
	
	private Activity mActivity;
	
	private HLSTransferFileHelper() {
		
	}
	
	public static HLSTransferFileHelper getInstance() {
		if (mInstance == null) {
			synchronized (HLSTransferFileHelper.class) {
				if (mInstance == null) {
					mInstance = new HLSTransferFileHelper();
				}
			}
		}
		return mInstance;
	}
	
	/**
	 * Records only while a client is connected; adding an eleventh path removes the entry at index
	 * 10, the oldest.
	 */
	private void savePlayedAudioPath(String path) {
		if (JNIManager.getInstance().haveClien()) {
			if (!TextUtils.isEmpty(path)) {
				mList_PlayedAudioPath.add(0, path);
			}
			
			if (mList_PlayedAudioPath.size() > 10)  {
				mList_PlayedAudioPath.remove(10);
			}
		}
	}
	
	public void registerSmartLinkEventListener() {
		// The listener is built once and reused, but it is set on JNIManager again on every call.
		if (mOnSmartLinkEventListener == null)  {
			mOnSmartLinkEventListener = new BaseService.OnSmartLinkEventListener()  {
				@Override
				public void onSendFileInit(int fd, String uuid, int lenght) {
					mUuid = uuid;
					// The path is looked up from the uuid, and onSendFileDatas reads it.
					mHLSendFilePath = JNIManager.getTransferPathInUUID(mUuid);
				}
				
				@Override
				public void onSendFileDatas(int len, int timeCost) {
					if (!TextUtils.isEmpty(mHLSendFilePath)) {
						for (String tag : ArtworkFetcher.IMAGE_EXTENSIONS) {
							// Only image files are checked, matched by lower-cased extension; the
							// loop stops at the first matching extension.
							if (mHLSendFilePath.toLowerCase().endsWith(tag)) {
								String currentPlayingUri = SydaVik.getInstance().getCurrentPlayingUri();
								if (!TextUtils.isEmpty(currentPlayingUri))  {
									//比较两张图片是否相同
									String playingCoverPath = JNIManager.getPlayingCoverPath(currentPlayingUri);
									if (mHLSendFilePath.equals(playingCoverPath)) {
										MusicInfo info = MusicInfoStore.getInstance().queryById(currentPlayingUri);
										// The millisecond prefix gives a new fetch id on each
										// match; time 1000 and uri "x" give "[HL-1000]x".
										String audioPath = "[HL-" + System.currentTimeMillis() + "]" + currentPlayingUri;
				                            
										System.out.println("tag-n debug 10-27 onSendFileDatas() audioPath:" + audioPath);
				                            
				                            if (info != null && !TextUtils.isEmpty(audioPath)) {
				                              info.setFetchId(audioPath);
										      MusicInfoStore.getInstance().saveInfo(info);
				                            }
				                            // With no activity set, the method returns before the
				                            // UI refresh and before the two event-bus posts.
				                            if (mActivity == null) {
				                            	return;
				                            }
				                            mActivity.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													ChooseOnlineCoverCallbackHelper.getInstance().chooseOnlineCover();
													MusicWidgetHelper.refreshWidgetForAudio(SydaVikApplication.getInstance(), PlayerManager.getInstance().currentPlayingAudio());
												}
											});
					                         // Posted from the transfer callback thread, not the
					                         // UI thread.
					                         EventBus.getDefault().post(new BroadcastActions(BroadcastActions.UPDATE_COVER, -1));
					                         EventBus.getDefault().post(new PlayBarEvent(PlayBarEvent.REFRESH_COVER));
								}
							}
							break;
						}
					}
				}
			}
			};
		}
		JNIManager.getInstance().setSmartLinkEventListener(mOnSmartLinkEventListener);
	}
	
	public void unregisterSmartLinkEventListener() {
		JNIManager.getInstance().removeSmartLinkEventListener();
		mActivity = null;
	}
	
	/**
	 * Returns this so it can be chained with registerSmartLinkEventListener.
	 */
	public HLSTransferFileHelper setmActivity(Activity context) {
		mActivity = context;
		return this;
	}
	
}
