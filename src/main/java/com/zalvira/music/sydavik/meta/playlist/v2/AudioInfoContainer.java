/*
 * A stored playlist entry that keeps a short summary of a track (database id, extra id, type,
 * names, quality, sample size, sequence, uuid) and loads the full AudioInfo it stands for only
 * when needed. ensureAudioInfo finds the PersistenceManager component, asks it for the
 * ItemExtraPersistence matching mType, and restores mImpl from mExtraId. Methods that need the
 * full object call ensureAudioInfo first and then delegate. Name, album, artist, quality and uuid
 * use mImpl only if it is already loaded, otherwise the stored summary, and never start a load.
 * While mImpl stays null, each delegating call retries the restore.
 */
package com.zalvira.music.sydavik.meta.playlist.v2;

import com.zalvira.music.sydavik.mediaprovider.HibyURI;
import com.zalvira.music.sydavik.mediaprovider.IMediaProvider;
import com.zalvira.music.sydavik.meta.playlist.ComponentManager;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v3.PersistenceManager;
import com.zalvira.music.sydavik.player.IPlayer;

import org.apache.log4j.Logger;

public class AudioInfoContainer extends AudioInfo {
    private static final Logger logger = Logger.getLogger(AudioInfoContainer.class);

    /**
     * -1 marks a copy that has no database row, as made by copyWithoutStoreInfo.
     */
    long mDbId;
    /**
     * Key handed to ItemExtraPersistence.restore to rebuild mImpl.
     */
    String mExtraId;
    /**
     * Chooses which ItemExtraPersistence restores this entry; type() always reports this value,
     * even after mImpl is loaded.
     */
    int mType;
    /**
     * Null until restored or supplied by the wrapping constructor; once set it is never cleared
     * here.
     */
    AudioInfo mImpl;
    String mUuid;
    boolean hasBeenPlayed ;

	/**
	 * Copies the summary from the given object with a null extra id, then keeps that same object
	 * as mImpl, so no restore is needed.
	 */
	public AudioInfoContainer(IMediaProvider ps, long dbid, AudioInfo asameWithoutPersistence) {
		this( ps,
				dbid,
				asameWithoutPersistence.displayName(),
				asameWithoutPersistence.album(),
				asameWithoutPersistence.artist(),
				asameWithoutPersistence.sampleSize(),
				null,
				asameWithoutPersistence.type(),
				asameWithoutPersistence.seq(),
				asameWithoutPersistence.quality(),
				asameWithoutPersistence.uuid(),
				asameWithoutPersistence.aliaName(),
			asameWithoutPersistence.isMmqEncoding(),
				asameWithoutPersistence.albumArtist(),
				asameWithoutPersistence.playCount(),
				asameWithoutPersistence.lastPlay()
				);

		mImpl = asameWithoutPersistence;
	}

	/**
	 * Same as the shorter constructor but also records play count and last-play value.
	 */
	public AudioInfoContainer(IMediaProvider ps,long dbId, String displayName, String album,
			String artist, int sampleSize, String extraId, int type, int seq,
			 int quality, String uuid,String aliaName,int isMmqEncoding,String albumArtist,
							  int playCount,int lastPlay){
		super(ps);
		mDbId = dbId;
		mDisplayName = displayName;
		mAlbum = album;
		mArtist = artist;
		mSampleSize = sampleSize;
		mExtraId = extraId;
		mType = type;
		mSeq = seq;
		mQuality = quality;
		mUuid = uuid;
		mAliaName =aliaName;
		mIsMmqEncoding= isMmqEncoding;
		mAlbumArtist = albumArtist;
		mPlayCount = playCount;
		mLastPlay = lastPlay;
	}

	public AudioInfoContainer(IMediaProvider ps, long dbId, String displayName, String album,
							  String artist, int sampleSize, String extraId, int type, int seq,
							  int quality, String uuid, String aliaName, int isMmqEncoding, String albumArtist) {
		super(ps);
		mDbId = dbId;
		mDisplayName = displayName;
		mAlbum = album;
		mArtist = artist;
		mSampleSize = sampleSize;
		mExtraId = extraId;
		mType = type;
		mSeq = seq;
		mQuality = quality;
		mUuid = uuid;
		mAliaName =aliaName;
		mIsMmqEncoding= isMmqEncoding;
		mAlbumArtist = albumArtist;
	}

	//获取一个不带入库信息的copy版
	public static AudioInfoContainer copyWithoutStoreInfo(AudioInfoContainer oInfo) {
		// Tries a restore first so the copy can wrap the full object. If the restore fails, the
		// summary fields are copied with dbId -1 and the same extra id, so the copy can still
		// restore later.
		oInfo.ensureAudioInfo();
		if (oInfo.mImpl == null) {
			return new AudioInfoContainer(oInfo.belongto(), -1, oInfo.mDisplayName, oInfo.mAlbum,
					oInfo.mArtist, oInfo.mSampleSize, oInfo.mExtraId, oInfo.mType, oInfo.mSeq,
					oInfo.mQuality, oInfo.mUuid, oInfo.mAliaName, oInfo.mIsMmqEncoding,
					oInfo.mAlbumArtist, oInfo.mPlayCount, oInfo.mLastPlay);
		}
		// The copy shares the same mImpl instance, so changes made through either container are
		// seen by both.
		return new AudioInfoContainer(oInfo.belongto(), -1, oInfo.mImpl);
	}

	@Override
	public boolean canPlay(IPlayer player) {
		return super.canPlay(player);
	}

	@Override
	public void play() {
		super.play();
	}

	@Override
	public void play(IPlayer player) {
		super.play(player);
	}

	/**
	 * May return null when the persistence lookup or restore fails.
	 */
	public AudioInfo audio() {
	    ensureAudioInfo();
		return mImpl;
	}

	public long dbId() {
		return mDbId;
	}

	public String extraId() {
		return mExtraId;
	}

	@Override
	public String album() {
		// No ensureAudioInfo here, so before any load this returns the stored summary value.
		return mImpl != null ? mImpl.album() : mAlbum;
	}

	@Override
	public String artist() {
		return mImpl != null ? mImpl.artist() : mArtist;
	}

	@Override
	public String displayName() {
		return mImpl != null ? mImpl.displayName() : mDisplayName;
	}

	public void ensureAudioInfo(){
        if( mImpl == null ){
            // Looked up by name on every attempt; a missing manager leaves mImpl null and the next
            // call tries again.
            PersistenceManager pm = (PersistenceManager) ComponentManager.staticFindComponent("PersistenceManager");

            if (pm == null) {
            	logger.error("wtf?! pm is null");
            	return;
			}

			ItemExtraPersistence itemExtraPersistence = pm.findItemPersistenceBySupportType(mType);
			if (itemExtraPersistence != null) {
				mImpl = itemExtraPersistence.restore(mExtraId);
	        } else {
	        	logger.error("ItemExtraPersistence is null");
			}

			if (belongto() == null){
				logger.error("tag-n !!! AudioInfoContainer is null !!!");
			}

			if (mImpl == null){
				logger.error("tag-n !!! mImpl is null !!!");
			}

            // The container's own provider, quality, sample size and sequence overwrite whatever
            // the restore produced, so the stored summary values win.
            if( mImpl != null ) {
                mImpl.setProvider(belongto());
				mImpl.mQuality = this.mQuality;
				mImpl.mSampleSize = this.mSampleSize;
				mImpl.mSeq = this.mSeq;
            }
        }
    }

	@Override
	public FromWhere fromWhere() {
		ensureAudioInfo();
		return mImpl != null ? mImpl.fromWhere() : null;
	}

	@Override
	public CookedAudioInfo getCookedAudioInfo() {
        ensureAudioInfo();
		return mImpl != null ? mImpl.getCookedAudioInfo() : null;
	}

	@Override
	public String getKeyString(MetaKey key) {
		ensureAudioInfo();
		return mImpl != null ? mImpl.getKeyString(key) : null;
	}

	@Override
	public Object getMeta(MetaKey key) {
		ensureAudioInfo();
		return mImpl != null ? mImpl.getMeta(key) : null;
	}

	@Override
	public Object getMeta(String key) {
		ensureAudioInfo();
		return mImpl != null ? mImpl.getMeta(key) : null;
	}

	@Override
	public boolean isCooked() {
        ensureAudioInfo();
		return mImpl != null ? mImpl.isCooked() : false;
	}

	@Override
	public HibyURI onCreateHibyUri() {
		ensureAudioInfo();
		return mImpl.onCreateHibyUri();
	}
	
	@Override
	public Playlist playlist() {
		return super.playlist();
	}

	@Override
	public int quality() {
		return mImpl != null ? mImpl.quality() : mQuality;
	}

	@Override
	public void setCookedAudioInfo(CookedAudioInfo cai) {
		ensureAudioInfo();
		// If the restore fails, the cooked info is dropped without notice.
		if (mImpl != null) {
			mImpl.setCookedAudioInfo(cai);
		}
	}

	public void setDbId(long dbId) {
		mDbId = dbId;
	}

	public void setExtraId(String extraId) {
		mExtraId = extraId;
	}

	@Override
	public int type() {
		return mType;
	}

	@Override
	public String uuid() {
		return mImpl != null ? mImpl.uuid() : mUuid;
	}

	/**
	 * In-memory flag only; no constructor or copy sets it, so it starts false.
	 */
	public boolean isHasBeenPlayed() {
		return hasBeenPlayed;
	}

	public void setHasBeenPlayed(boolean hasBeenPlayed) {
		this.hasBeenPlayed = hasBeenPlayed;
	}
}
