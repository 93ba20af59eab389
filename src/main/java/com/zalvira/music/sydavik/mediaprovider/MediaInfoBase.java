/*
 * Supplies default behaviour for media items that cannot play by themselves: every play variant
 * throws UnsupportedOperationException, canPlay answers false and meta returns null, so subclasses
 * override what they support. An item is attached to a QueryResult, which records the list and its
 * position, optionally with an owner type and name. setIndex can move the position later.
 * getHibyUri builds the URI through the onCreateHibyUri hook on first use and caches it.
 */
package com.zalvira.music.sydavik.mediaprovider;

import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.meta.playlist.v2.IAudioCooker;
import com.zalvira.music.sydavik.player.IPlayer;

import org.apache.log4j.Logger;

public abstract class MediaInfoBase implements IMediaInfo{


    private static final Logger logger = Logger.getLogger(PlayableMedia.class);
    public static final int OWNER_UNKNOWN = -1;
    public static final int OWNER_MEDIA_STORE = 1;
    public static final int OWNER_PLAYLIST = 2;

    protected IMediaProvider mProvider;
    protected QueryResult<? extends MediaInfoBase> mResult;
    /**
     * Position of this item in mResult. It stays 0 until attach or setIndex sets it.
     */
    protected int mIndexInList = 0;
    private int mResultModCount = 0;
    protected int mOwnerType = OWNER_UNKNOWN;
    protected String mOwnerName;
    protected HibyURI myUri;



    public MediaInfoBase(IMediaProvider provider)
    {
        mProvider = provider;
    }


    /**
     * The position comes from list.indexOf(this), and the owner type and name are left unchanged.
     */
    public void attach(QueryResult<?> list){
        attach(list,list.indexOf(this));
    }

    @SuppressWarnings("unchecked")
    public void attach(QueryResult<?> list ,int index){
        // The cast is unchecked because of type erasure, so a list of other element types is not
        // rejected here.
        mResult = (QueryResult<? extends MediaInfoBase>) list;
        mIndexInList = index;
    }

    @SuppressWarnings("unchecked")
    public void attach(QueryResult<?> list ,int index,int owner_type,String owner_name){
        mResult = (QueryResult<? extends MediaInfoBase>) list;
        mIndexInList = index;
        mOwnerType = owner_type;
        mOwnerName = owner_name;
    }

    @Override
    public boolean canPlay(IPlayer player) {
        return false;
    }

    @Override
    public IMediaProvider belongto() {
        return mProvider;
    }

    public boolean exist() {
        return true;
    }

    public boolean isCloudAudio() {
        return false;
    }

    @Override
    public void play() {
        throw new UnsupportedOperationException("MediaInfoBase can't be play");
    }

    @Override
    public void play(IPlayer player) {
        throw new UnsupportedOperationException("MediaInfoBase can't be play");
    }


    @Override
    public Object meta(int index) {
        return null;
    }

    public HibyURI getHibyUri() {
        // The outer check skips the lock once the URI exists, and the inner check stops two
        // threads from both calling onCreateHibyUri. If the hook returns null, every call takes
        // the lock and calls it again.
        if (myUri == null){
            synchronized (this){
                if (myUri == null){
                    myUri = onCreateHibyUri();
                }
            }
        }
        return myUri;
    }

    /**
     * The base hook returns null, so getHibyUri returns null unless this is overridden.
     */
    public HibyURI onCreateHibyUri(){
        return null;
    }


    public void setIndex(int index){
        mIndexInList = index;
    }

    public int indexInResult(){
        return mIndexInList;
    }

    public QueryResult<? extends MediaInfoBase> myQueryResult(){
        return mResult;
    }

    public void setProvider(IMediaProvider provider){mProvider = provider;}



    public int ownerType() {
        return mOwnerType;
    }

    public String ownerName() {
        return mOwnerName;
    }

    @Override
    public void play(IAudioCooker.PrepareAudioPlayCallback callback) {
        throw new UnsupportedOperationException("MediaInfoBase can't be play with PrepareAudioPlayCallback");
    }

    @Override
    public void play(IPlayer player, IAudioCooker.PrepareAudioPlayCallback callback) {
        throw new UnsupportedOperationException("MediaInfoBase can't be play with PrepareAudioPlayCallback");
    }

}
