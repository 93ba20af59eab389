/*
 * Connects a Roon output session to local playback. Its static entry points either forward track
 * calls to OtHiByTrackUtils, or pack metadata, position, settings, format and start/stop events
 * into Messages for one RoonOtHander. That handler passes each event to every registered
 * RoonOutPutCallBack. initRoonUtils() must first run on the main thread, because with no handler
 * those events are dropped. Writing audio depends on the "isRoonFocusPlay" preference that
 * createTrack() sets through resetLocalPlay(). On API 26 and above, output start requests audio
 * focus.
 */
package com.zalvira.music.roon.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.zalvira.music.roon.RoonServer;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sdk.util.OtHiByTrackUtils;

import java.util.concurrent.CopyOnWriteArrayList;

public class RoonOtHbTrackUtils {
    public native int start(String name);
    public native int stop();
    public native int roonOutputSinglePathUpdata(String name);
    public native int updataRoonVolumUI();
    public native int roonOutputForceTeadown(String name);
    public native int roonServerCheck();
    public native int buttonContrlSet(String contrl);
    /**
     * Message codes for RoonOtHander; each send method stores its payload in a Bundle under fixed
     * keys that handleMessage() reads back.
     */
    public static final int OUTPUT_START=1000;
    public static final int OUTPUT_STOP=1001;
    public static final int MUSIC_MESSAGE_UPDATA=1002;
    public static final int MUSIC_ICON_UPDATA=1003;
    public static final int MUSIC_POSIITON_UPDATA=1004;
    public static final int PLAY_SETTINGS=1005;
    public static final int STREAM_FOMAT=1006;
    private static final String TAG = "RoonOtHbTrackUtils";
    /**
     * The same Bundle is reused for every track-info or position message, so each new message
     * overwrites the previous values in it.
     */
    private Bundle mMusicninfoBundle;
    private Bundle mPosiitonBundle;
    /**
     * The last cover art received, kept so updataRoonImageAndLengResouce() can replay it to
     * listeners.
     */
    private byte[]  mImageData;
    private String mImageType;
    private int mImagelength;
    private RoonOtHander mHander;
    /**
     * Name of the last track whose info was sent, used to drop repeats.
     */
    private String mOldName;
    private String mLoopValue;
    private AudioFocusChangeListener mListener;
    /**
     * True only after a granted focus request; it stops requestAudoFocus() from asking again.
     */
    private boolean isRoonAudioFocus=false;
    private AudioFocusRequest audioFocusRequest;
    private int sampleRate;
    private int channels;
    private int sampleSize;
    private int formatType;
    private boolean mRoonPlaying=false;
    private boolean mShuffles_state=false;
    /**
     * While false, createTrack() refuses to open a track and outputStart() pauses the server;
     * RoonServerTeardown() sets it back to true.
     */
    private boolean mIsCanSendRoonData=true;

   /**
    * Copy-on-write, so a listener can register or unregister while a notify loop is iterating.
    */
   private CopyOnWriteArrayList<RoonOutPutCallBack> mCallBackListener= new CopyOnWriteArrayList<RoonOutPutCallBack>();
    public class AudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener{

        private AudioFocusChangeListener() {
        }

        @Override
        public void onAudioFocusChange(int focusChange) {
            Log.d(TAG, "onAudioFocusChange: focusChange: "+focusChange);
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    isRoonAudioFocus=false;
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    isRoonAudioFocus=false;
                    RoonServer.getInstance().pause();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    break;
                default:
                    Log.e(TAG, "onAudioFocusChange: "+focusChange );
            }
        }
    }

    public static class RoonOtHander extends Handler{

        private RoonOtHander() {
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle mData = msg.getData();
            String  music_message_name;
            String  music_message_artist;
            String  music_message_album;

            switch (msg.what){
                case  OUTPUT_START:
                    RoonOtHbTrackUtils.getInstance().notifyoutputStart();
                   break;
                case OUTPUT_STOP:
                    RoonOtHbTrackUtils.getInstance().notifyoutputStop();
                  break;
                case MUSIC_MESSAGE_UPDATA:
                    music_message_name=mData.getString("music_message_name");
                    music_message_artist=mData.getString("music_message_artist");
                    music_message_album=mData.getString("music_message_album");
                    int length=mData.getInt("muisc_message_length");
                    RoonOtHbTrackUtils.getInstance().notifyCurrentPlayingMusicMessage(music_message_name,music_message_artist,music_message_album,length);
                  break;
                case  MUSIC_ICON_UPDATA:
                    byte[] data = mData.getByteArray("music_icon_data");
                    int datalength=mData.getInt("music_icon_dalalength");
                    String type = mData.getString("music_icon_type");
                    RoonOtHbTrackUtils.getInstance().notifyCurrentPlayingMusicIcon(data,datalength,type);
                  break;
                case MUSIC_POSIITON_UPDATA:
                    int posiiton=mData.getInt("music_message_posiiton");
                    RoonOtHbTrackUtils.getInstance().notifyPosiiotn(posiiton);
                    break;
                case PLAY_SETTINGS:
                    String loop=mData.getString("loop");
                    String play_state=mData.getString("play_state");
                    // A value of 1 means shuffle on; notifyPlaySettingToOut() converts it to a
                    // boolean.
                    int shuffles_tate=mData.getInt("shuffles_tate");
                    RoonOtHbTrackUtils.getInstance().notifyPlaySettingToOut(loop, play_state,shuffles_tate);
                    break;
                case STREAM_FOMAT:
                    String sample_type=mData.getString("sample_type");
                   int bits=mData.getInt("bits");
                    int sampleRate=mData.getInt("sample_rate");
                    int channels=mData.getInt("channnels");
                    RoonOtHbTrackUtils.getInstance().notifyFomatInfomation(sample_type, bits,sampleRate,channels);

                    default:
                   break;
            }
        }
    }

    static {
        // Loaded when the class initializes, before any native method here can run; if the library
        // is missing, class initialization fails.
        System.loadLibrary("roonmanager");
    }
    private static volatile RoonOtHbTrackUtils utils;
    /**
     * Runs only once, through getInstance(), and builds the focus request up front.
     */
    private RoonOtHbTrackUtils(){
        isRoonAudioFocus=false;
        checaudioFuc();
    }

    /**
     * Unblocks Roon data so the next createTrack() can proceed; always returns 0.
     */
    public static int RoonServerTeardown(){
        RoonOtHbTrackUtils.getInstance().mIsCanSendRoonData=true;
        return 0;
    }

    /**
     * Releases focus only on API 26 and above when a request exists; below that, nothing was
     * requested.
     */
    private void abandonAudioFocus(){
        Log.d(TAG, "abandonAudioFocus: ");
        AudioManager audioManager = (AudioManager) VolumeUtils.mContext.getSystemService(Context.AUDIO_SERVICE);
        if(Build.VERSION.SDK_INT >= 26){
            if (audioFocusRequest!=null) {
                audioManager.abandonAudioFocusRequest(audioFocusRequest);
                isRoonAudioFocus=false;
            }
        }
    }

    /**
     * Builds the request once, and only on API 26 and above. Because delayed gain is accepted, the
     * system may answer with a delayed result, which requestAudoFocus() counts as not granted.
     */
    private void checaudioFuc(){
        if (audioFocusRequest==null) {
            int sdkVersion = Build.VERSION.SDK_INT;
            mListener = new AudioFocusChangeListener();
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            if(sdkVersion >= 26){
                audioFocusRequest = AudioFocusUtils.newFocusRequestBuilder(AudioManager.AUDIOFOCUS_GAIN)
                        .setAudioAttributes(audioAttributes)
                        .setAcceptsDelayedFocusGain(true)
                        .setOnAudioFocusChangeListener(mListener)
                        .build();
            }
        }
    }

    /**
     * When Roon data is blocked, it pauses the server, schedules play() 1.5 s later on mHander and
     * returns -1. Otherwise it records the format, stops local playback through resetLocalPlay()
     * and returns the result of OtHiByTrackUtils.createTrack().
     */
    public static int createTrack(int sampleRate, int channel, int sampleSize, int format){
        if (!RoonOtHbTrackUtils.getInstance().mIsCanSendRoonData){
            RoonServer.getInstance().pause();
            RoonOtHbTrackUtils.getInstance().mHander.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RoonServer.getInstance().play();
                }
            },1500);
            return -1;
        }
        RoonOtHbTrackUtils.getInstance().sampleRate=sampleRate;
        RoonOtHbTrackUtils.getInstance().channels=channel;
        RoonOtHbTrackUtils.getInstance().sampleSize=sampleSize;
        RoonOtHbTrackUtils.getInstance().formatType=format;
        resetLocalPlay();
         return OtHiByTrackUtils.createTrack(sampleRate,channel,sampleSize,format);
    }

    public static int destruct(){
        return OtHiByTrackUtils.destruct();
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to threads
     * that skip the lock.
     */
    public static RoonOtHbTrackUtils getInstance(){
        if (utils==null){
            synchronized (RoonOtHbTrackUtils.class){
                if (utils==null){
                    utils=new RoonOtHbTrackUtils();
                }
            }
        }
        return utils;
    }

    public static int latency(){
        return OtHiByTrackUtils.latency();
    }

    /**
     * Always returns 0; the values reach listeners later, on the main looper.
     */
    public static int notifyCurrentPlaySettings(String loop,String play_state,int shuffles_tate){
        RoonOtHbTrackUtils.getInstance().sendPlaySettiungsValue(loop, play_state,shuffles_tate);
        return 0;
    }

    private void sendPlaySettiungsValue(String loop,String play_state,int shuffles_tate){
        Message message = Message.obtain();
        message.what=PLAY_SETTINGS;
        Bundle bundle = new Bundle();
        bundle.putString("loop",loop);
        bundle.putString("play_state",play_state);
        bundle.putInt("shuffles_tate",shuffles_tate);
        message.setData(bundle);
        if (mHander!=null) {
            mHander.sendMessage(message);
        }
    }

    /**
     * The art is cached before listeners are notified, so later replays send the same data.
     */
    private void notifyCurrentPlayingMusicIcon(byte[] data,int datalength,String type){
        this.mImageData=data;
        this.mImageType=type;
        this.mImagelength=datalength;
        for (RoonOutPutCallBack loomCallBack : mCallBackListener) {
            loomCallBack.updataCurrentPlayingMusicIcon(this.mImageData,mImagelength,mImageType);
        }
    }

    private void notifyCurrentPlayingMusicMessage(String music_message_name,String music_message_artist,String music_message_album,int music_message_length){
        for (RoonOutPutCallBack loomCallBack : mCallBackListener) {
            loomCallBack.updataCurrentPlayingMusicMessage(music_message_name,music_message_artist,music_message_album,music_message_length);
        }
    }
    public static int notifyCurrentPosiiton(int posiiton){
        RoonOtHbTrackUtils.getInstance().sendPositionMessage(posiiton);
        return 0;
    }

    public static int notifyCurrentStreamFomat(String sample_type,int bits,int sample_rate,int channels){
        RoonOtHbTrackUtils.getInstance().sendStreamFomatVale(sample_type, bits,sample_rate,channels);
        return 0;
    }

    private void notifyFomatInfomation(String sample_type,int bits,int sampleRate,int channels){
        for (RoonOutPutCallBack loomCallBack : mCallBackListener) {
            loomCallBack.updataStreamFomatInfomation(sample_type,bits,sampleRate,channels);
        }
    }
    /**
     * Any play_state other than "playing", including null, counts as not playing; shuffles_tate 1
     * means on, and any other value means off.
     */
    private void notifyPlaySettingToOut(String loop,String play_state,int shuffles_tate){
        if ("playing".equals(play_state)){
            mRoonPlaying=true;
        }else {
            mRoonPlaying=false;
        }
        this.mLoopValue=loop;
        this.mShuffles_state=shuffles_tate==1?true:false;
        for (RoonOutPutCallBack loomCallBack : mCallBackListener) {
            loomCallBack.updataPlaySeiingsInfomation(loop,play_state,shuffles_tate==1?true:false);
        }
    }
    private void notifyPosiiotn(int posiiton){
        for (RoonOutPutCallBack loomCallBack : mCallBackListener) {
            loomCallBack.notifyPosiiotn(posiiton);
        }
    }
    private void notifyoutputStart(){
        for (RoonOutPutCallBack loomCallBack : mCallBackListener) {
            loomCallBack.outputStart();
        }
    }
    private void notifyoutputStop(){
        for (RoonOutPutCallBack loomCallBack : mCallBackListener) {
            loomCallBack.outputStop();
        }
    }
    public static long nowConsumed(long[] i){
        return OtHiByTrackUtils.nowConsumed(i);
    }

    /**
     * The start event is still sent after the server is paused for blocked data. Local MediaPlayer
     * playback is stopped so that only Roon output plays.
     */
    public static int outputStart(){
        if (!RoonOtHbTrackUtils.getInstance().mIsCanSendRoonData){
            RoonServer.getInstance().pause();
        }
        RoonOtHbTrackUtils.getInstance().sendOutputstartMssage();
        if (MediaPlayer.getInstance().isPlaying()){
            MediaPlayer.getInstance().stop();
        }
         return 0;
    }

    public static int outputStop(){
        RoonOtHbTrackUtils.getInstance().sendOutputStopMssage();
        return 0;
    }

    /**
     * Skipped while focus is held. Below API 26 nothing is requested and the flag stays false.
     */
    private void requestAudoFocus(){
        if (isRoonAudioFocus) {
            return;
        }
        AudioManager audioManager = (AudioManager) VolumeUtils.mContext.getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            int audioFocusState=audioManager.requestAudioFocus(audioFocusRequest);
            if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioFocusState) {
                Log.d(TAG, "requestAudoFocus: success");
                isRoonAudioFocus = true;
            } else {
                isRoonAudioFocus = false;
                Log.d(TAG, "requestAudoFocus: failed");
            }
        }
    }

    /**
     * Blocks the caller for 2 s after stopping local playback. It then schedules a replay of the
     * cached art and persists the flag that write() and registerRoonCallBack() check.
     */
    private static void resetLocalPlay(){
        boolean playing = MediaPlayer.getInstance().isPlaying();
        Log.d(TAG, "resetLocalPlay: playing: "+playing);
        if (playing) {
            MediaPlayer.getInstance().stop();
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        getInstance().updataRoonImageAndLengResouce();
        SharedPreferences.Editor mEdit = VolumeUtils.mContext.getSharedPreferences("Roonplayconfig", Context.MODE_PRIVATE).edit();
        mEdit.putBoolean("isRoonFocusPlay",true);
        mEdit.apply();
    }
    /**
     * Focus is requested before listeners hear of the start; because handleMessage() is called
     * directly, the callbacks run synchronously on this thread.
     */
    private void sendOutputstartMssage(){
        requestAudoFocus();
        Message message = Message.obtain();
        message.what=OUTPUT_START;
        if (mHander!=null) {
            mHander.handleMessage(message);
        }
    }
    private void sendOutputStopMssage(){
        Message message = Message.obtain();
        message.what=OUTPUT_STOP;
        if (mHander!=null) {
            mHander.handleMessage(message);
        }
    }
    public static int roonDestory(){
        RoonServer.getInstance().roonDestory();
        return 0;
    }
    /**
     * Refills the shared Bundle instead of building a new one for each message.
     */
    private void sendMuaicMessageForMusic(String musicMessageName,String musicMessageArtist,String musicMessageAlbum,int length){
        Message message = Message.obtain();
        message.what=MUSIC_MESSAGE_UPDATA;
        if (mMusicninfoBundle==null) {
            mMusicninfoBundle = new Bundle();
        }
        mMusicninfoBundle.putString("music_message_name",musicMessageName);
        mMusicninfoBundle.putString("music_message_artist",musicMessageArtist);
        mMusicninfoBundle.putString("music_message_album",musicMessageAlbum);
        mMusicninfoBundle.putInt("muisc_message_length",length);
        message.setData(mMusicninfoBundle);
        if (mHander!=null) {
            mHander.sendMessage(message);
        }
    }
    private void sendMusicIconData(byte[] ytes,int length,String type){
        Message message = Message.obtain();
        message.what=MUSIC_ICON_UPDATA;
        Bundle mBundle = new Bundle();
        mBundle.putByteArray("music_icon_data",ytes);
        mBundle.putInt("music_icon_dalalength",length);
        mBundle.putString("music_icon_type",type);
        message.setData(mBundle);
        if (mHander!=null) {
            mHander.sendMessage(message);
        }
    }

    /**
     * Handled synchronously on the caller's thread, like start and stop.
     */
    private void sendPositionMessage(int posiiton){
        Message message = Message.obtain();
        message.what=MUSIC_POSIITON_UPDATA;
        if (mPosiitonBundle==null) {
            mPosiitonBundle = new Bundle();
        }
        mPosiitonBundle.putInt("music_message_posiiton",posiiton);
        message.setData(mPosiitonBundle);
        if (mHander!=null) {
            mHander.handleMessage(message);
        }
    }
    private void sendStreamFomatVale( String sampleType,int bits,int sampleRate,int channels){

        Message message = Message.obtain();
        message.what=STREAM_FOMAT;
        Bundle mBundle = new Bundle();
        mBundle.putString("sample_type",sampleType);
        mBundle.putInt("bits",bits);
        mBundle.putInt("sample_rate",sampleRate);
        mBundle.putInt("channnels",channels);
        message.setData(mBundle);
        if (mHander!=null) {
            mHander.sendMessage(message);
        }

    }


    public static int updataCurrentPlayingMusicIcon(byte[] ytes,int dataLenth,String type){

        RoonOtHbTrackUtils.getInstance().sendMusicIconData(ytes,dataLenth,type);
        return 0;
    }
    public static int streamEnd(){
        return OtHiByTrackUtils.streamEnd();
    }

    public static int streamStart(){
        return OtHiByTrackUtils.streamStart();
    }

    /**
     * Empty names and a name equal to the last one sent are dropped. For example, a second call
     * with "Song A" returns 0 without notifying until updataRoonImageAndLengResouce() clears
     * mOldName.
     */
    public static int updataCurrentPlayingMusicMessage(String string, String string2, String string3, int count){

        if (TextUtils.isEmpty(string)||string.equals(getInstance().mOldName)){
            return 0;
        }
        RoonOtHbTrackUtils.getInstance().sendMuaicMessageForMusic( string,string2,string3,count);
        getInstance().mOldName=string;
        return 0;
    }
    /**
     * Has an effect only when called on the main thread while no handler exists; from any other
     * thread mHander stays null and every event is dropped.
     */
    public void initRoonUtils(){
        if (mHander==null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                mHander = new RoonOtHander();
            }
        }
    }
    /**
     * Returns -1 without writing unless the persisted flag says Roon owns playback.
     */
    public static int write(byte[] bprocessedAudioData,int length){
        if (!RoonOtHbTrackUtils.getInstance().isRoonFouces()){
            return -1;
        }
         return OtHiByTrackUtils.write(bprocessedAudioData,length);
    }


    /**
     * A listener is added only once even if it registers twice; when Roon owns playback, it
     * receives the cached art about 500 ms later.
     */
    public void registerRoonCallBack(RoonOutPutCallBack mLoomCallBack){

        if (!mCallBackListener.contains(mLoomCallBack)) {
            mCallBackListener.add(mLoomCallBack);
        }
        if (isRoonFouces()){
            updataRoonImageAndLengResouce();
        }
    }
    public boolean isShuffles_state() {
        return mShuffles_state;
    }

    public String getLoopValue() {
        return mLoopValue;
    }
    public void setIsCanSendRoonData(boolean mIsCanSendRoonData) {
        this.mIsCanSendRoonData = mIsCanSendRoonData;
    }
    /**
     * Reads the persisted preference instead of an in-memory field, so the value survives a
     * process restart; returns false while VolumeUtils has no context.
     */
    public boolean isRoonFouces(){
        if (VolumeUtils.mContext==null){
            return false;
        }
        SharedPreferences mPreferences = VolumeUtils.mContext.getSharedPreferences("Roonplayconfig", Context.MODE_PRIVATE);
        boolean isRoonFouces =mPreferences.getBoolean("isRoonFocusPlay",false);
        return  isRoonFouces;
    }
    public boolean isRoonPlaying() {
        return mRoonPlaying;
    }

    public void unregisterRoonCallBack(RoonOutPutCallBack mLoomCallBack){
        mCallBackListener.remove(mLoomCallBack);
    }
    /**
     * After 500 ms on mHander, replays the cached art to all listeners and clears mOldName, so the
     * next track info is sent even if the name is unchanged; without a handler, nothing happens.
     */
    public void updataRoonImageAndLengResouce(){
        if (mHander!=null){
            mHander.postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyCurrentPlayingMusicIcon(mImageData,mImagelength, mImageType);
                    mOldName=null;
                }
            },500);
        }
    }
    /**
     * Defers OtHiByTrackUtils.release() by one second on mHander; without a handler it is not
     * called.
     */
    public void release(){
        if (mHander!=null){
            mHander.postDelayed(new Runnable() {
                @Override
                public void run() {
                    OtHiByTrackUtils.release();
                }
            },1000);
        }
    }
}
