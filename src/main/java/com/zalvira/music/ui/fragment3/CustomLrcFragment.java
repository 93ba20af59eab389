/*
 * Shows a candidate lyric over an animated background and lets the user apply it to a track. The
 * track, lyric text, list position and UUID come from newInstance arguments or from saved state.
 * onActivityCreated builds the lyric view inside the container that onCreateView found. While the
 * current track plays, a polling subscription feeds the player position into the lyric view. The
 * apply button either sends the lyric bytes to a TelroTraPlayer or saves the lyric to
 * MusicInfoStore in the background, then reports the list position to the host's LrcApplyListener;
 * onDestroy disposes both subscriptions.
 */
package com.zalvira.music.ui.fragment3;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zalvira.music.R;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.TelroTraPlayer;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.Util;

import app.musicdb.MusicInfoStore;
import app.music.core.musicinfo.helper.MusicInfoConverter;
import com.zalvira.music.skinloader.SkinManager;
import app.music.core.ui.callback.LrcApplyHandler;
import app.music.core.ui.callback.LrcSendListener;
import app.dialog.TipDialog;
import app.music.core.ui.lyric.BackgroundAnimator;

import g.b.C;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class CustomLrcFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "CustomLrcFragment";

    public final int TYPE_FETCHING = 1;
    public final int TYPE_MANUAL = 2;
    public final int TYPE_SAVED = 3;
    public Button applyButton;
    
    /**
     * Set by onClick for the save chain and disposed in onDestroy, so a pending save result cannot
     * reach the button or the listener after destroy.
     */
    public Disposable applySubscription;
    
    public Context context;
    
    public View containerView;
    
    public BackgroundAnimator lrcView;
    public String lrc;
    
    /**
     * Null unless the host context implements LrcApplyListener, and cleared in onDestroy; onClick
     * checks it for null before calling it.
     */
    public LrcApplyListener listener;
    public Dialog loadingDialog;
    public MusicInfo musicInfo;
    /**
     * Set only when playback of the current track was running at onActivityCreated, so it may stay
     * null.
     */
    public Disposable pollSubscription;
    public int position;
    public String transferFilePath;
    public String uuid;
    /**
     * Set by updateApplyState and copied into musicInfo when the lyric is applied; it is not saved
     * in onSaveInstanceState, so it is null after recreation until updateApplyState runs again.
     */
    public String lrcUrl;

    public interface LrcApplyListener {
        void onLrcApplied(int position);
    }

    /**
     * Does nothing if the dialog was never created or is already hidden, so onDestroy and both
     * outcomes of the save can call it without checks.
     */
    private void hideDialog() {
        Dialog dialog = this.loadingDialog;
        if (dialog != null && dialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    /**
     * The dialog is created on first use with the context from onAttach and then reused, and show
     * is skipped while it is visible, so repeated calls do not stack dialogs.
     */
    private void showDialog() {
        if (this.loadingDialog == null) {
            this.loadingDialog = TipDialog.createLoadingDialog(this.context, getString(R.string.listview_load_data));
        }
        if (!this.loadingDialog.isShowing()) {
            this.loadingDialog.show();
        }
    }

    private void startProgressPolling() {
        // Observes on the main thread because syncLrcProgress updates the lyric view; the
        // disposable is kept so onDestroy can stop the polling.
        this.pollSubscription = C.interval(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(tick -> syncLrcProgress());
    }

    /**
     * Re-reads the player on each tick and pushes the position only when a track is loaded and its
     * music id matches this fragment's musicInfo, so after a track change the lyric stays where it
     * was instead of following another song's time.
     */
    private void syncLrcProgress() {
        IPlayer player = PlayerManager.getInstance().currentPlayer();
        AudioInfo audioItem = player.currentPlayingAudio();
        ItemModel itemModel = new ItemModel(audioItem, true);
        if (audioItem != null && MusicInfo.getMusicIdForPath(itemModel).equals(this.musicInfo.getMusicId())) {
            this.lrcView.updatePosition(player.currentPosition());
        }
    }

    // Accessors used by the message handler and the send callback.
    public static Button getApplyButton(CustomLrcFragment fragment) {
        return fragment.applyButton;
    }

    public static LrcApplyListener getListener(CustomLrcFragment fragment) {
        return fragment.listener;
    }

    public static int getPosition(CustomLrcFragment fragment) {
        return fragment.position;
    }

    public static void dismissLoadingDialog(CustomLrcFragment fragment) {
        fragment.hideDialog();
    }

    public static void showLoadingDialog(CustomLrcFragment fragment) {
        fragment.showDialog();
    }

    public static Context getHostContext(CustomLrcFragment fragment) {
        return fragment.context;
    }

    /**
     * Saved state takes precedence over arguments so values survive recreation; both bundles use
     * the same four keys as newInstance and onSaveInstanceState, which must stay in step. context
     * is already set because onAttach runs first.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String lrcStr;
        if (savedInstanceState != null) {
            this.musicInfo = (MusicInfo) savedInstanceState.getParcelable("MusicInfo");
            lrcStr = savedInstanceState.getString("lrc");
            this.position = savedInstanceState.getInt("position");
            this.uuid = savedInstanceState.getString("UUID");
        } else {
            this.musicInfo = (MusicInfo) getArguments().getParcelable("MusicInfo");
            lrcStr = getArguments().getString("lrc");
            this.position = getArguments().getInt("position");
            this.uuid = getArguments().getString("UUID");
        }
        this.lrc = lrcStr;
        this.transferFilePath = Util.getSendHlPath(this.musicInfo, false, this.context);
        this.transferFilePath += "[transferFilePath=]";
        // The lyric view is built from the currently playing audio, converted to a MusicInfo, not
        // from the musicInfo argument.
        AudioInfo audioItem = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
        ItemModel itemModel = new ItemModel(audioItem, true);
        MusicInfo audioInfo = MusicInfoConverter.toMusicInfo(itemModel);
        loadLrcView(lrcStr, audioInfo);
        boolean isPlaying = PlayerManager.getInstance().currentPlayer().isPlaying();
        // Polling starts only when playback is active and a current audio item exists; otherwise
        // the lyric view keeps its initial position.
        if (isPlaying && audioItem != null && MusicInfo.getMusicIdForPath(itemModel).equals(audioInfo.getMusicId())) {
            startProgressPolling();
        }
    }

    @Override
    public void onAttach(Context context2) {
        this.context = context2;
        super.onAttach(context2);
        if (context2 instanceof LrcApplyListener) {
            this.listener = (LrcApplyListener) context2;
        }
    }

    @Override
    public void onClick(View view) {
        // With a link player, the lyric is sent as a file instead of being saved to the local
        // store. lrc must not be null here. The send does nothing if the current player is not a
        // TelroTraPlayer.
        if (PlayerManager.getInstance().isTelroTra()) {
            sendLrcToLinkPlayer(this.transferFilePath, this.lrc.getBytes());
            return;
        }
        this.musicInfo.setLrc(this.lrc);
        this.musicInfo.setLrcUrl(this.lrcUrl);
        // doOnSubscribe shows the loading dialog and doOnNext writes the merged record to
        // MusicInfoStore. The result is then delayed 1000 ms and delivered on the main thread, so
        // the dialog stays up for at least that second.
        this.applySubscription = MusicInfoConverter.saveLrc(this.musicInfo, this.lrc).doOnNext(result -> {
            // 为了保留歌词时，FetchId等字段不会被覆盖
            MusicInfo remoteMusicInfo = MusicInfoStore.getInstance().findByMusicId(this.musicInfo.getMusicId());
            if (null != remoteMusicInfo) {
                this.musicInfo.setImgUrl(remoteMusicInfo.getImgUrl());
                this.musicInfo.setFetchId(remoteMusicInfo.getFetchId());
            }
            MusicInfoStore.getInstance().save(this.musicInfo);
        }).subscribeOn(g.b.m.b_2.b()).subscribeOn(AndroidSchedulers.mainThread()).doOnSubscribe(disposable -> showDialog())
                .delay(1000L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            // On success the button is disabled so the same lyric is not applied twice, and the
            // host receives the list position; on error only the dialog is hidden, so the button
            // stays enabled for another try.
            hideDialog();
            this.applyButton.setEnabled(false);
            if (this.listener != null) {
                this.listener.onLrcApplied(this.position);
            }
        }, throwable -> {
            throwable.printStackTrace();
            hideDialog();
        });
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_of_custom_lrc_page, viewGroup, false);
        this.containerView = inflate.findViewById(R.id.container_lyric);
        this.applyButton = (Button) inflate.findViewById(R.id.btn_use);
        this.applyButton.setOnClickListener(this);
        SkinManager.getInstance().setSkinBackground(this.applyButton, R.drawable.skin_button_background_selector_5dp);
        return inflate;
    }

    @Override
    public void onDestroy() {
        // Disposing the apply subscription cancels a result still waiting out its delay, so the
        // success handler never runs against a destroyed fragment.
        hideDialog();
        Disposable pollDisposable = this.pollSubscription;
        if (pollDisposable != null && !pollDisposable.isDisposed()) {
            this.pollSubscription.dispose();
        }
        Disposable applyDisposable = this.applySubscription;
        if (applyDisposable != null && !applyDisposable.isDisposed()) {
            this.applySubscription.dispose();
        }
        this.pollSubscription = null;
        this.applySubscription = null;
        this.listener = null;
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        Log.d(TAG, "onSaveInstanceState: " + this.position);
        bundle.putParcelable("MusicInfo", this.musicInfo);
        bundle.putString("lrc", this.lrc);
        bundle.putInt("position", this.position);
        bundle.putString("UUID", this.uuid);
    }

    /**
     * str is the lyric text, i is the list position later passed to onLrcApplied, and str2 is the
     * UUID; onActivityCreated reads them back under the same keys.
     */
    public static CustomLrcFragment newInstance(MusicInfo musicInfo2, String str, int i, String str2) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("MusicInfo", musicInfo2);
        bundle.putString("lrc", str);
        bundle.putInt("position", i);
        bundle.putString("UUID", str2);
        CustomLrcFragment customLrcFragment = new CustomLrcFragment();
        customLrcFragment.setArguments(bundle);
        return customLrcFragment;
    }

    /**
     * Needs containerView from onCreateView and an attached activity; each call creates a new
     * BackgroundAnimator.
     */
    private void loadLrcView(String str, MusicInfo musicInfo2) {
        this.lrcView = new BackgroundAnimator(getActivity(), null);
        this.lrcView.attach((ViewGroup) this.containerView, str, musicInfo2);
        this.lrcView.start();
    }

    /**
     * When z is true the button is disabled. i and i2 form the counter on the button: i=2, i2=5
     * gives the apply_lrc text followed by (2/5). str goes into musicInfo at once only when i is
     * 1, but for any i it is kept in lrcUrl, which onClick copies into musicInfo. getContext must
     * be non-null, so call this only while attached.
     */
    public void updateApplyState(boolean z, int i, int i2, String str) {
        if (i == 1) {
            this.musicInfo.setLrcUrl(str);
        }
        this.lrcUrl = str;
        this.applyButton.setEnabled(!z);
        Button button = this.applyButton;
        StringBuilder sb = new StringBuilder();
        sb.append(getContext().getString(R.string.apply_lrc));
        sb.append("(");
        sb.append(i);
        sb.append("/");
        sb.append(i2);
        sb.append(")");
        button.setText(sb.toString());
    }

    /**
     * Returns without sending unless the current player is a TelroTraPlayer; LrcSendListener
     * receives the outcome of the send.
     */
    private void sendLrcToLinkPlayer(String str, byte[] bArr) {
        if (!(PlayerManager.getInstance().currentPlayer() instanceof TelroTraPlayer)) {
            return;
        }
        ((TelroTraPlayer) PlayerManager.getInstance().currentPlayer()).sendFileInit(str, bArr, new LrcSendListener(this));
    }

    /**
     * Built during field initialisation with this fragment, so it exists before any lifecycle
     * method runs.
     */
    public Handler handler = new LrcApplyHandler(this);
}
