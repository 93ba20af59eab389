/*
 * Wraps an inflated lyric layout and fills its PlayLyricView with timed lyrics from three sources:
 * local files searched by a background AsyncTask, a cache-then-network Rx chain, or a raw string.
 * Every load parses through the one shared LrcProcess, then reads its song line list back and
 * hands it to the view. A parse result equal to "OK" marks success, and anything else clears the
 * view's lyric flag. The optional LoadLocalLrcListener receives the lyric text and, for file
 * loads, a success flag. A popup opened from a click adjusts the view's text size and time offset.
 */
package com.zalvira.music.ui.lyric;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.zalvira.music.R;
import com.zalvira.music.musicinfofetchermaster.WeightMusicLrcFetchHelper;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.SmartAv;
import com.zalvira.music.tools.Util;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class LrcView implements View.OnClickListener {

    private Context context;
    private View view;

    private PlayLyricView play_lrc_view;
    private LrcProcess lrc;
    /**
     * Set only after a successful load, while getSongLrcList reads the processor's current list
     * directly, so the two can differ after a failed parse.
     */
    public ArrayList<SongLrc> lrcList;
    private Disposable disposable;

    public void setLoadLocalLrcListener(LoadLocalLrcListener loadLocalLrcListener) {
        this.loadLocalLrcListener = loadLocalLrcListener;
    }

    public interface LoadLocalLrcListener{
        void onChangeLrc(String lrc);
        void onLoadFinish(boolean result);
    }
    /**
     * Optional; every callback site checks it for null first.
     */
    private LoadLocalLrcListener loadLocalLrcListener;

    public LrcView(Context context){

        this.context = context;

        view = View.inflate ( context, R.layout.lrc_view,null );

        play_lrc_view = (PlayLyricView)view.findViewById ( R.id.play_lrc_view );

        mLrc_settings = (ImageButton)view.findViewById ( R.id.lrc_setting );

        // The single parser whose state (line list and lyric text) is read back after each parse,
        // so a read must follow the parse it belongs to.
        lrc = new LrcProcess ( context );

    }

    public View getView(){

        return view;
    }

    public void updataLrc(String location, String path2) {
        // Cancels any pending network load first, so its late result cannot overwrite the lyrics
        // chosen now.
        dispose();
        mMyTask = new MyTask();
        mMyTask.execute(location,path2);
    }

    public void updateLrcFromNet(MusicInfo musicInfo) {
        dispose();
        Observable<List<String>> cacheLrcObservable = new WeightMusicLrcFetchHelper(musicInfo).fetchLrcListFromDB();
        Observable<List<String>> netLrcObservable = new WeightMusicLrcFetchHelper(musicInfo).fetchInfoObservable();
        // concat subscribes to the cache first and reaches the network only if the cache emits no
        // non-empty list, because firstElement stops at the first list that passes the filter.
        disposable = Observable.concat(cacheLrcObservable, netLrcObservable)
                .filter(strings -> strings != null && strings.size() > 0)
                .firstElement()
                .map(strings -> {
                    // Parses only the first non-empty string; if every string is empty the result
                    // is "", which the subscriber treats as failure.
                    for (String s : strings) {
                        if (!TextUtils.isEmpty(s)) {
                            return lrc.readLrcString(s);
                        }
                    }
                    return "";
                })
                .doOnSubscribe(disposable -> play_lrc_view.setBlLrc(false))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Any error in either source or in parsing lands in the error handler, which
                    // also clears the lyric flag.
                    if (TextUtils.isEmpty(result)||!result.equals("OK")) {
                        play_lrc_view.setBlLrc ( false );
                    }else{
                        lrcList = lrc.getSongLrcList ();
                        if( lrcList != null && lrcList.size() > 0 ){
                            if( loadLocalLrcListener != null){
                                loadLocalLrcListener.onChangeLrc ( lrc.getLrc (  ) );
                            }
                            play_lrc_view.setLyrics ( lrcList );
                            play_lrc_view.invalidate ();
                        }
                    }
                }, throwable -> play_lrc_view.setBlLrc(false));
    }

    public void updateLrc (String str){

        // Parses synchronously on the caller's thread and ignores the parse result, with no
        // listener call or invalidate.
        lrc.readLrcString ( str );

        ArrayList<SongLrc> song_lrc_list = lrc.getSongLrcList ();

        play_lrc_view.setLyrics ( song_lrc_list );
    }

    private MyTask mMyTask;

    /**
     * Nulls the field only when the subscription was still live; an already disposed one is left
     * in place.
     */
    public void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            this.disposable.dispose();
            this.disposable = null;
        }
    }

    private class MyTask extends AsyncTask<String, Void, String> {

        //onPreExecute方法用于在执行后台任务前做一些UI操作
        @Override
        protected void onPreExecute () {

            play_lrc_view.setBlLrc ( false );
        }

        /**
         * Tries sources in order and stops at the first "OK": the file name without extension plus
         * "#" plus the second parameter plus ".lrc", the file name itself, the mapped path from
         * changePath2HibyPath with the same "#" suffix, the mapped path plain, and finally lyrics
         * embedded in the audio file.
         */
        protected String doInBackground(String... params) {
            // Returns without trying any source; "Error" is not "OK", so onPostExecute reports
            // failure.
            if (params[0] == null || params[0].isEmpty() || params[0].equals("/")) {
                return "Error";
            }

            String result = "error";
            String filename = params[0];
            String path = params[1];
            String fileNameNoExt;
            String fileExt;
            String lrcPath;
            if (!result.equals ("OK") && params.length>=2) {
                fileNameNoExt = Util.getFileNameNoEx(filename);
                lrcPath = fileNameNoExt + "#"+path+".lrc";
                Log.d("LrcView", "tag-n debug 11-24 read lyric 1 : " + lrcPath);
                result = lrc.readLRC(lrcPath);
            }

            if (!result.equals ("OK")) {
                // Names with the "[onedrive_audio]" prefix skip the direct read.
                if(!filename.startsWith("[onedrive_audio]")) {
                    result = lrc.readLRC(filename);
                }
                Log.d("LrcView", "tag-n debug 11-24 read lyric 2 : " + filename);
            }
            if (!result.equals ("OK") && params.length>=2) {
                lrcPath = LyricControl.changePath2HibyPath (  filename );

                fileExt = Util.getExtension(lrcPath);
                fileNameNoExt = Util.getFileNameNoEx(lrcPath);
                // Keeps the mapped path's own extension rather than forcing ".lrc".
                lrcPath = fileNameNoExt + "#"+path+"." + fileExt;
                Log.d("LrcView", "tag-n debug 11-24 read lyric 3 : " + lrcPath);
                result = lrc.readLRC(lrcPath);
            }
            if (!result.equals ("OK") ) {
                lrcPath = LyricControl.changePath2HibyPath ( filename );
                Log.d("LrcView", "tag-n debug 11-24 read lyric 4 : " + lrcPath);
                result = lrc.readLRC(lrcPath);
            }
            if (!result.equals("OK") ) {
                String path22 = filename;
                if ( filename.startsWith ( "[onedrive_audio]" ) ) {
                    // "[onedrive_audio]" is 16 characters, so this swaps that prefix for
                    // "[common]" before the native lookup.
                    path22 = "[common]"+filename.substring ( 16 );
                }
                String lyric = SmartAv.getInstance().native_getEmbeddedLyric(path22);
                if (!TextUtils.isEmpty(lyric) ) {
                    // Embedded lyrics carry no guaranteed timing, so two fixed lines are put
                    // before the text and the whole string is parsed like an LRC string.
                    String prefix = "该歌词不支持自动滚动\r\n该歌词不支持自动滚动\n";
                    result = lrc.readLrcString(prefix + lyric);
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, so the view can be updated directly here.
            if (result.equals("OK")) {
                lrcList = lrc.getSongLrcList();
                if (lrcList != null && lrcList.size() > 0) {
                    if (loadLocalLrcListener != null) {
                        loadLocalLrcListener.onChangeLrc(lrc.getLrc());
                    }
                    play_lrc_view.setLyrics(lrcList);
                    play_lrc_view.invalidate();
                }
            } else {
                play_lrc_view.setBlLrc(false);
            }

            if (loadLocalLrcListener != null) {
                // Success is reported only when the parse returned "OK" and produced at least one
                // line; an "OK" with an empty list still counts as failure.
                if (!result.equals("OK")||lrc.getSongLrcList()==null||lrc.getSongLrcList().size()<=0) {
                    loadLocalLrcListener.onLoadFinish (  false);
                }else {
                    loadLocalLrcListener.onLoadFinish (  true);
                }
            }
        }

    }

    public PlayLyricView getPlayLyricView(){

        return play_lrc_view;
    }

    public ArrayList<SongLrc> getSongLrcList(){

        return lrc.getSongLrcList();
    }

    private ImageButton mLrc_settings;
    @Override
    public void onClick(View v) {

        // Only a view whose id is 1 opens the settings popup; clicks from any other view do
        // nothing.
        if ( v.getId () == 1 ) {

            View pop_view = View.inflate ( context, R.layout.lrc_setting, null );

            LrcSettingClickListener listener = new LrcSettingClickListener();

            Button lrc_sincrease = (Button)pop_view.findViewById(R.id.lrc_sincrease);
            lrc_sincrease.setOnClickListener(listener);

            Button lrc_minish = (Button)pop_view.findViewById(R.id.lrc_minish);
            lrc_minish.setOnClickListener(listener);


            Button lrc_speed_up = (Button)pop_view.findViewById(R.id.lrc_speed_up);
            lrc_speed_up.setOnClickListener(listener);

            Button lrc_speed_cut = (Button)pop_view.findViewById(R.id.lrc_speed_cut);
            lrc_speed_cut.setOnClickListener(listener);

            PopupWindow pop = new PopupWindow (pop_view,-2,-2);

            pop.setWidth ( 48 );
            pop.setHeight ( 326 );
            pop.setFocusable ( true );
            pop.setBackgroundDrawable ( new ColorDrawable(0));

            pop.showAtLocation (  ( View ) v.getParent (), Gravity.TOP, 196, 108 );
        }
    }

    class LrcSettingClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {

            switch ( v.getId () ){

                case R.id.lrc_sincrease:

                    // With steps of 3 from 0, the size offset moves through -6, -3, 0, 3 and 6: at
                    // 6 the first check fails, and at -6 the second one does.
                    if ( play_lrc_view.getTextSize_Sincrease() < 6 ){
                        play_lrc_view.setTextSize_Sincrease(play_lrc_view.getTextSize_Sincrease() + 3);
                    }

                    break;
                case R.id.lrc_minish:
                    if ( play_lrc_view.getTextSize_Sincrease() > -6 ) {
                        play_lrc_view.setTextSize_Sincrease(play_lrc_view.getTextSize_Sincrease() - 3);
                    }
                    break;

                case R.id.lrc_speed_up:
                    play_lrc_view.increaseTimeOffset();
                    break;

                case R.id.lrc_speed_cut:

                    play_lrc_view.decreaseTimeOffset();
                    break;
                default:
                    break;
            }

            // Redraws after every click, including ids that match no case.
            play_lrc_view.invalidate();
        }
    }

    public boolean getBlLrc(){

        return play_lrc_view.getBlLrc ();
    }

    public void setNoTouch() {
        play_lrc_view.stopTouching ();
    }

    private ImageButton lrc_settig_btn;
    private ImageButton lrc_btn;

    public void setSettingsOnClickListener(View.OnClickListener onClickListener){
        // A null listener is ignored, so any listener set earlier stays attached.
        if ( onClickListener != null ) {
            mLrc_settings.setOnClickListener ( onClickListener );
        }
    }

    public void setLyricUpdateListener(PlayLyricView.LyricUpdateListener lyricUpdateListener){

        play_lrc_view.setLyricUpdateListener(lyricUpdateListener);
    }
}
