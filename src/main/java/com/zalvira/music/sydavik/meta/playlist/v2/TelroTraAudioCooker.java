/*
 * Cooks type-4 TelroTraAudioInfo from the audio detail already on it or, when that is missing,
 * requests metadata from a remote controller and finishes when the reply arrives. cook and
 * cookAsyn store the request in the audioInfo field, and cookAsyn stores the callback in
 * mHibyCookCallback. mSmartLinkListener reads both when the reply comes, builds an AudioDetail,
 * attaches it to the AudioInfo and reports the result. Only one pending request is tracked, so a
 * new call before the reply replaces the earlier one.
 */
package com.zalvira.music.sydavik.meta.playlist.v2;

import android.os.Handler;

import com.zalvira.music.smartlink.client.ControllerModelImpl;
import com.zalvira.music.smartlink.client.SmartLinkUI;
import com.zalvira.music.smartlink.controller.MediaListInfoService;
import com.zalvira.music.smartlink.source.BriefMetaInfo;
import com.zalvira.music.smartlink.source.MediaListInfo;
import com.zalvira.music.sydavik.utils.Util;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * 将HibyLinkAudioInfo加工为CookedAudioInfo，音频信息缺失时从远端获取
 *
 */
public class TelroTraAudioCooker implements IAudioCooker {
	private final static int[] sSupportType = new int[] { 4 };
	private HibyCookCallback mHibyCookCallback;
	private TelroTraAudioInfo audioInfo;
	private final static Logger logger = Logger.getLogger(TelroTraAudioCooker.class);

	private ControllerModelImpl.OnSmartLinkSimpleListener mSmartLinkListener = new ControllerModelImpl.OnSmartLinkSimpleListener() {

		@Override
		public void onMediaListInfoUpdate(MediaListInfo mediaListInfo, SmartLinkUI smartLinkUI) {
			switch (smartLinkUI) {
				// Only the meta-info event is handled, and it unregisters the listener whether or
				// not metadata came back; other events leave it registered.
				case ui_audiometaInfo:
					List<BriefMetaInfo> list = mediaListInfo.getMetaList();
					// Only the first entry is used; an empty or null list reports -1.
					if (list != null && list.size() >= 1) {
						BriefMetaInfo briefMetaInfo = list.get(0);
						AudioDetail audioDetail = new AudioDetail(briefMetaInfo.getSongName(), (int) briefMetaInfo.getDuration(), 0,
								briefMetaInfo.getFileSize(), briefMetaInfo.getAlbum(), briefMetaInfo.getArtist(), briefMetaInfo.getStyle(),
								briefMetaInfo.getYear(), briefMetaInfo.getBitRate(), briefMetaInfo.getSampleRate(), briefMetaInfo.getSampleBits(),
								briefMetaInfo.getChannels(), briefMetaInfo.getFilePath(), 0, 0, 0, "", 0, briefMetaInfo.getQuality(), briefMetaInfo.getSongFormat(),checkCurrentAudioisMMq(audioInfo,briefMetaInfo.getSongFormat())?1:0 ,null);
						// With no stored callback or request, the detail is built but nothing is
						// stored or reported.
						if (mHibyCookCallback != null && audioInfo != null) {
							audioInfo.setAudio(audioDetail);
							mHibyCookCallback.onResult(0, audioInfo, new TelroTraCookedAudioInfo(audioInfo, audioDetail, TelroTraAudioCooker.this));
						}
					} else {
						if (mHibyCookCallback != null) {
							mHibyCookCallback.onResult(-1, audioInfo, null);
						}
					}
					ControllerModelImpl.getInstance().removeOnStateEventListener(this);
					break;

				default:
					break;
			}
		}
	};

	/**
	 * The request's own flag wins when there is one; only without a request does the format check
	 * apply, and then both the format match and Util.checkIsOpenMmqFunction must hold.
	 */
	private boolean checkCurrentAudioisMMq(AudioInfo audioInfo,int audioFormat){
		boolean isMmq=false;
		if(audioInfo!=null){
			if(audioInfo.isMmqEncoding()==1){
				isMmq =true;
			}
		}else {
			if(audioFormat==64192||audioFormat==64193){
				if(Util.checkIsOpenMmqFunction()){
					isMmq =true;
				}
			}
		}
		return isMmq;
	}

	@Override
	public int[] supportType() {
		return sSupportType;
	}

	@Override
	public int cookMode(int audioInfoType) {
		return 3;
	}

	@Override
	public int supportCookMode() {
		return 3;
	}

	@Override
	public CookedAudioInfo cook(AudioInfo audioInfo) {
		// Returns null when the detail is missing, which lets AudioInfoCooker.cook fall through to
		// cookAsyn since cookMode is 3.
		if (audioInfo instanceof TelroTraAudioInfo) {
			this.audioInfo = (TelroTraAudioInfo) audioInfo;
			if (this.audioInfo.audio() != null) {
				return new TelroTraCookedAudioInfo(this.audioInfo,this.audioInfo.audio(),this);
			}
		}
		return null;
	}

	@Override
	public void cookAsyn(AudioInfo audioInfo, HibyCookCallback callback) {
		cookAsyn(audioInfo, callback, null);
	}

	@Override
	public void cookAsyn(AudioInfo audioInfo, HibyCookCallback callback, PrepareAudioPlayCallback prepareAudioPlayCallback) {
		if (audioInfo instanceof TelroTraAudioInfo) {
			this.audioInfo=((TelroTraAudioInfo)audioInfo);
			if (this.audioInfo.audio() != null) {
				callback.onResult(0, audioInfo, new TelroTraCookedAudioInfo(this.audioInfo,this.audioInfo.audio(),this));
			} else {
				// The contains check keeps the listener registered only once across repeated
				// calls, and adding it before the request goes out puts it in place for the reply.
				if (!ControllerModelImpl.getInstance().contains(mSmartLinkListener)) {
					ControllerModelImpl.getInstance().addOnStateEventListener(mSmartLinkListener);
				}
				mHibyCookCallback = callback;
				MediaListInfoService.getMetaInfoFromRemote(this.audioInfo.playlistName(), this.audioInfo.index(), this.audioInfo.uuid());
			}
		} else {
			callback.onResult(-1, audioInfo, null);
		}
	}

	/**
	 * The Handler variant ignores its arguments and never reports a result.
	 */
	@Override
	public void cookAsyn(AudioInfo audioInfo, Handler handler) {
	}
}
