/*
 * Shows one candidate lyric in a preview panel and lets the user apply it with the button.
 * onActivityCreated restores the arguments or saved state, builds the lyric view and, when the
 * playing track matches, starts a 500 ms poll that keeps the lyric position in step with playback.
 * A click either hands the lyric bytes to sendLrcToHlPlayer, whose transfer callbacks post
 * MSG_INIT, MSG_SUCCESS or MSG_ERROR to handler, or runs an RxJava save chain that ends in
 * onSaveSuccess or onSaveError. Both paths share progressDialog and actionButton, and onDestroy
 * disposes both subscriptions and drops the listener.
 */
package app.cover2;

import app.seltabex.LyricLoader;

import app.media.MusicUtils2;

import app.musicdb.MusicInfoStore;

import app.dialog.TipDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.zalvira.music.R;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.TelroTraPlayer;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.HLTransferFileHelper;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.lyric.LyricDisplayController;

import io.reactivex.Observable;

import androidx.annotation.Nullable;

import java.util.concurrent.TimeUnit;

/**
 * Previews one candidate lyric. The button either sends it as a file to a TelroTraPlayer or saves
 * it into MusicInfoStore. In both cases the host is then told this fragment's position through
 * OnPositionListener.
 */
public class CustomLrcFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "CustomLrcFragment";
    public View lrcView;
    public Button actionButton;
    public String lrcText;
    public MusicInfo musicInfo;
    public int position;
    public String uuid;
    public OnPositionListener listener;
    public LyricDisplayController lyricView;
    public Dialog progressDialog;
    /**
     * Held so that onDestroy can cancel a save still in flight; pollSubscription below is
     * cancelled the same way.
     */
    public io.reactivex.disposables.Disposable saveSubscription;
    public io.reactivex.disposables.Disposable pollSubscription;
    /**
     * Built once in onActivityCreated from musicInfo and then reused for every transfer that
     * onClick starts.
     */
    public String transferFilePath;
    /**
     * Last URL reported by onLrcDownloadProgress; it stays null until a report arrives and is
     * copied into musicInfo on click.
     */
    public String lrcUrl;




    /**
     * Does nothing when the dialog was never created or is already hidden, so every exit path can
     * call it.
     */
    private void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Packs the arguments under the same keys that onSaveInstanceState writes, so
     * onActivityCreated reads either bundle the same way.
     */
    public static CustomLrcFragment newInstance(MusicInfo info, String lrc, int position,String uuid) {
        Bundle args = new Bundle();
        args.putParcelable("MusicInfo", info);
        args.putString("lrc", lrc);
        args.putInt("position", position);
        args.putString("UUID", uuid);
        CustomLrcFragment fragment = new CustomLrcFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This does nothing unless the current player is a TelroTraPlayer. Transfer callbacks only
     * post messages, and handleMessage does the UI work on the handler's looper.
     */
    private void sendLrcToHlPlayer(String transferFilePath, byte[] bytes) {
        if (!(PlayerManager.getInstance().currentPlayer() instanceof TelroTraPlayer)) {
            return;
        }
        ((TelroTraPlayer) PlayerManager.getInstance().currentPlayer()).sendFileInit(transferFilePath,
                bytes,
                new HLTransferFileHelper.OnTransferFileListener() {
                    @Override
                    public void onSendFileInitCallback(int totalLength) {
                        // A negative length marks a failed init; zero and above are left to the
                        // later callbacks.
                        if(totalLength < 0){
                            handler.sendEmptyMessage(MSG_ERROR);
                        }
                    }

                    @Override
                    public void onSendFileInitAction(String title, int result) {
                        // Any init result, success or failure, shows the loading dialog.
                        handler.sendEmptyMessage(MSG_INIT);
                    }

                    @Override
                    public void onSendFileDatasCallback(int count) {
                        if(count < 0){
                            handler.sendEmptyMessage(MSG_ERROR);
                        }
                    }

                    @Override
                    public void onSendFileDatasAction(int packetType, int result, int count) {
                        // Success is reported only when count equals result; the 500 ms delay
                        // leaves the dialog up briefly before MSG_SUCCESS closes it.
                        if (count == result) {
                            handler.sendEmptyMessageDelayed(MSG_SUCCESS,500);
                        }
                    }
                });
    }

    /**
     * Message codes shared by the transfer callbacks and handleMessage; they must stay distinct
     * from each other.
     */
    public final int MSG_SUCCESS = 1;
    public final int MSG_INIT = 2;
    public final int MSG_ERROR = 3;

    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * constructs the fragment.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // A transfer can still report after the fragment is gone; its UI work is then dropped.
            if (!isAdded()) {
                return;
            }
            switch (msg.what) {
                case MSG_INIT:
                    showLoadingDialog();
                    break;
                case MSG_SUCCESS:
                    // After a successful send the button stays disabled, so the same lyric cannot
                    // be sent again from this page.
                    actionButton.setEnabled(false);
                    if (listener != null) {
                        listener.onPositionChanged(position);
                    }
                    dismissDialog();
                    break;
                case MSG_ERROR:
                    // Uses the context field set in onAttach.
                    ToastTool.showToast(context, R.string.transmission_failure);
                    dismissDialog();
                    break;
                default:
                    break;
            }
        };
    };
    private void showLoadingDialog() {
        // Created lazily once and then reused by both the transfer path and the save path.
        if (progressDialog == null) {
            progressDialog = TipDialog.createLoadingDialog(context, getString(R.string.common_loading));
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }


    private void startPolling() {
        // Fires every 500 ms on the main thread; each tick runs onTick and so
        // updateCurrentPosition, until onDestroy disposes it.
        pollSubscription = Observable.interval(500, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onTick);
    }

    private void updateCurrentPosition() {
        IPlayer player = PlayerManager.getInstance().currentPlayer();
        AudioInfo currentAudio = player.currentPlayingAudio();
        ItemModel itemModel = new ItemModel(currentAudio, true);
        // Position is pushed only while the playing track's id still matches musicInfo, so after a
        // track change the preview stops following playback.
        if (currentAudio == null || !MusicInfo.getMusicIdForPath(itemModel).equals(musicInfo.getMusicId()))
            return;
        lyricView.setLyricPosition(player.currentPosition());
    }

    public final void setupLrcView(String lrc, MusicInfo info) {
        // Each call builds a new controller and the field then points to it, so
        // updateCurrentPosition drives the latest one.
        lyricView = new LyricDisplayController(getActivity(), null);
        lyricView.attachLyricViewWithInfo((ViewGroup) lrcView, lrc, info);
        lyricView.toggleLyricPanel();
    }


    /**
     * Runs on the io scheduler as the doOnNext step of the save chain, ignoring the Boolean from
     * saveLyric. The image URL and fetch id already stored for this music id are copied in first,
     * so the saved record keeps those stored values.
     */
    public final void saveMusicInfo(Boolean aBoolean) throws Exception {
        MusicInfo mi = MusicInfoStore.getInstance().queryById(musicInfo.getMusicId());
        if (mi != null) {
            musicInfo.setImgUrl(mi.getImgUrl());
            musicInfo.setFetchId(mi.getFetchId());
        }
        MusicInfoStore.getInstance().saveInfo(musicInfo);
    }

    /**
     * doOnSubscribe hook of the save chain; it runs on the thread that subscribes in onClick and
     * shows the loading dialog.
     */
    public final void onSubscribeStart(io.reactivex.disposables.Disposable disposable) throws Exception {
        showLoadingDialog();
    }

    /**
     * Runs on the main thread after the one-second delay, then asks LyricLoader to reload from the
     * musicInfo that now holds the chosen lyric.
     */
    public final void onSaveSuccess(Boolean aBoolean) throws Exception {
        dismissDialog();
        actionButton.setEnabled(false);
        if (listener != null) {
            listener.onPositionChanged(position);
        }
        LyricLoader.getInstance().loadLyricFromMusicInfo(musicInfo);
    }

    /**
     * The button is left enabled here, so after an error the user can try the save again.
     */
    public final void onSaveError(Throwable throwable) throws Exception {
        HibyMusicSdk.printStackTrace(throwable);
        dismissDialog();
    }

    public final void onTick(Long aLong) throws Exception {
        updateCurrentPosition();
    }

    /**
     * Only the report with countIndex 1 writes the URL into musicInfo; every report updates lrcUrl
     * and the label. For example countIndex 2 of 3 with isComplete false gives the label text plus
     * "(2/3)" and an enabled button, while isComplete true disables it.
     */
    public void onLrcDownloadProgress(boolean isComplete, int countIndex, int downLoadCount, String url) {
        if(countIndex ==1){
            musicInfo.setLrcUrl(url);
        }
        lrcUrl = url;
        actionButton.setEnabled(!isComplete);
        String text = getContext().getString(R.string.select_currect_lrc) + "(" + countIndex + "/" + downLoadCount + ")";
        actionButton.setText(text);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Saved state takes priority over the arguments, so a recreated fragment keeps whatever
        // onSaveInstanceState stored.
        if (savedInstanceState != null) {
            musicInfo = savedInstanceState.getParcelable("MusicInfo");
            lrcText = savedInstanceState.getString("lrc");
            position = savedInstanceState.getInt("position");
            uuid = savedInstanceState.getString("UUID");
        } else {
            musicInfo = getArguments().getParcelable("MusicInfo");
            lrcText = getArguments().getString("lrc");
            position = getArguments().getInt("position");
            uuid = getArguments().getString("UUID");
        }
        transferFilePath = Util.getSendHlPath(musicInfo,false,context);
        transferFilePath =transferFilePath+"[transferFilePath=]";

        IPlayer player = PlayerManager.getInstance().currentPlayer();
        AudioInfo currentAudio = player.currentPlayingAudio();
        ItemModel itemModel = new ItemModel(currentAudio, true);
        // This local, resolved from the currently playing audio, hides the field for the rest of
        // the method, so the lyric view and the polling check below use it rather than the
        // fragment's argument.
        MusicInfo musicInfo = MusicUtils2.resolveMusicInfoIndexed(itemModel);
        setupLrcView(lrcText, musicInfo);
        // Polling starts only while playing and only when the playing track matches; otherwise the
        // lyric is shown without following playback.
        if (player.isPlaying()) {

            if (currentAudio != null && MusicInfo.getMusicIdForPath(itemModel).equals(musicInfo.getMusicId()))
                startPolling();
        }

    }

    public Context context;
    @Override
    public void onAttach(Context context) {
        // Kept for toasts, the loading dialog and the transfer path.
        this.context =context;
        super.onAttach(context);
        // The listener is taken only from a host context that implements OnPositionListener;
        // otherwise success is not reported to anyone.
        if (context instanceof OnPositionListener)
            listener = (OnPositionListener) context;
    }

    @Override
    public void onClick(View v) {
        // In TelroTra mode the text goes out in the platform default charset, and nothing is saved
        // locally.
        if (PlayerManager.getInstance().isTelroTra()) {
            sendLrcToHlPlayer(transferFilePath, lrcText.getBytes());
            return;
        }
        // Set on musicInfo before the chain starts, so saveMusicInfo and onSaveSuccess see the
        // chosen lyric and URL.
        musicInfo.setLrc(lrcText);
        musicInfo.setLrcUrl(lrcUrl);
        // Lyric and info are written with lrcText and lrcUrl. In RxJava only the subscribeOn
        // nearest the source takes effect, so io.reactivex.schedulers.Schedulers.io() runs saveLyric and saveMusicInfo. The
        // one-second delay keeps the loading dialog up before onSaveSuccess. Errors are not
        // delayed.
        saveSubscription = MusicUtils2.saveLyric(musicInfo, lrcText)
                .doOnNext(this::saveMusicInfo)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onSubscribeStart)
                .delay(1000, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onSaveSuccess, this::onSaveError);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lrc_preview, container, false);
        lrcView = view.findViewById(R.id.detail_lyrics_view);
        actionButton = view.findViewById(R.id.detail_btn);

        actionButton.setOnClickListener(this);
        SkinManager.getInstance().applyBackgroundColor(actionButton, R.drawable.skin_button_background);
        return view;
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed first, then both subscriptions are disposed so neither the poll
        // nor a pending save calls back into a destroyed fragment.
        dismissDialog();

        if (pollSubscription != null && !pollSubscription.isDisposed())
            pollSubscription.dispose();
        if (saveSubscription != null && !saveSubscription.isDisposed()) {
            saveSubscription.dispose();
        }
        pollSubscription = null;
        saveSubscription = null;
        listener = null;
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState: "+position);
        // Same keys as newInstance, so onActivityCreated restores from this bundle with the same
        // reads.
        outState.putParcelable("MusicInfo", musicInfo);
        outState.putString("lrc", lrcText);
        outState.putInt("position", position);
        outState.putString("UUID", uuid);
    }


    /**
     * onPositionChanged receives the position passed to newInstance or restored from saved state.
     */
    public interface OnPositionListener {
       void onPositionChanged(int position);
    }


}
