/*
 * Shows a bottom toast-style dialog for playback errors and plain messages, and can skip to the
 * next track after an error. init binds an Activity and registers a player listener. That listener
 * calls showErrorPlayDialog on each error, and cancelErrorDialog once metadata arrives or audio
 * starts. showErrorPlayDialog tracks bursts of quick errors, then either hands the code to an
 * installed ErrorMessageHandler or builds the dialog on the UI thread. The dialog maps the code to
 * a string; when skipping is allowed, it advances after 1 s and closes after 1.5 s through its own
 * Handler.
 */
package com.zalvira.music.sydavik;

import com.zalvira.music.R;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.sony.SonyManager;
import com.zalvira.music.sydavik.player.TelroTraPlayer;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.player.SamplePlayerStateListener;
import com.zalvira.music.sydavik.utils.LogPlus;

import org.greenrobot.eventbus.EventBus;

public class ErrorPlay {

    private static final String TAG = "ErrorPlay";
    /**
     * The Activity that dialogs are built on; each init call replaces it.
     */
    private Context mContext;
    private DialogImpl mDialogImpl;


    /**
     * Copied from showErrorPlayDialog and passed to SydaVik.next when the dialog skips a track.
     */
    private boolean isfromUser = false;
    private PlayerEventListener mEventListener;
    /**
     * Whether the current error may skip to the next track, after the burst rule and the
     * error-code rule have been applied.
     */
    private boolean isNext;

    private static volatile ErrorPlay mErrorPlay;
    /**
     * Time of the previous error, and a count of errors that each came within 2 s of the one
     * before.
     */
    private long lastTime=0;
    private int post=0;

    /**
     * Creates the shared instance on first use; the lock and the second null check keep two
     * threads from each creating one.
     */
    public static ErrorPlay getInstance(){
        if (mErrorPlay == null) {
            synchronized (ErrorPlay.class) {
                if (mErrorPlay == null)
                    mErrorPlay = new ErrorPlay();
            }
        }
        return mErrorPlay;
    }

    public void cancelErrorDialog() {
        // Does nothing unless the context is an Activity that is not finishing; any other context
        // makes this call return without effect.
        if (mContext == null || !(mContext instanceof Activity)||((Activity) mContext).isFinishing())
            return;
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDialogImpl!=null&&!mDialogImpl.isdimiss) {
                    mDialogImpl.hasJumpToNextSong=false;
                    try{
                        mDialogImpl.dismiss();
                    }catch (Exception e){
                        // If dismiss throws, the dialog is still treated as closed, so the next
                        // error calls show() again.
                        mDialogImpl.isdimiss=true;
                    }
                }
            }
        });
    }

    public void init(Context context) {
        this.mContext = context;
        // The old dialog belongs to the previous Activity, so it is dropped and rebuilt on the
        // next show. releaseResouce leaves mEventListener null, so the check below always
        // registers a fresh listener, and repeated init calls do not stack listeners.
        mDialogImpl=null;
        releaseResouce();
        if (mEventListener == null) {
            mEventListener = new PlayerEventListener();
            PlayerManager.getInstance().registerStateListener(mEventListener);
        }
    }


    /**
     * Cancels the dialog as soon as a track yields metadata or starts playing, so a stale error
     * does not stay on screen over working playback.
     */
    public class PlayerEventListener extends SamplePlayerStateListener {
        @Override
        public void onMetaAvailable(IPlayer player, AudioInfo metaInfo) {
            cancelErrorDialog();
        }

        @Override
        public void onError(IPlayer player, int what) {
            // Errors from TelroTraPlayer never ask to skip to the next song. Errors from other
            // players do.
            if(player.myId().equals(TelroTraPlayer.MY_ID)) {
                showErrorPlayDialog(what, false, false);
            }else showErrorPlayDialog(what, false, true);
        }

        @Override
        public void onAudioStarted(IPlayer mediaPlayer, AudioInfo mCurrentAudioFileInfo) {
            cancelErrorDialog();
        }
    }

    public void releaseResouce() {
        if (mEventListener != null) {
            PlayerManager.getInstance().unregisterStateListener(mEventListener);
            mEventListener = null;
        }
    }

    /**
     * When installed, it receives every error in place of the built-in dialog.
     */
    public static abstract class ErrorMessageHandler{
        public abstract void handleMessage(int what ,boolean isFromUser,boolean isNext);
    }

    private ErrorMessageHandler mErrorMessageHandler;

    public void setErrorMessageHandler(ErrorMessageHandler handler) {
        mErrorMessageHandler = handler;
    }

    public void showErrorPlayDialog(int what, boolean isFromUser, boolean isNext) {
            this.isNext=isNext;
        // after five quick errors in a row, stop skipping to the next song
        if(lastTime!=0&&(System.currentTimeMillis()-lastTime>=2000)) {
            // A gap of 2 s or more since the previous error resets the count to 0, so this error
            // itself is not counted.
            post = 0;
        }else{
            post++;
            // Only the error that brings the count to exactly 5 posts the sticky playError event
            // and forbids the skip. For example, the first error ever (lastTime 0) counts as 1,
            // and four more errors each within 2 s reach 5.
            if(post==5){
                EventBus.getDefault().postSticky(new SonyManager.SonyDataMessage("playError",0));
                this.isNext=false;
                LogPlus.e("ErrorPlayDialog: errCode:"+what);
            }
        }
        // Recorded after the check, so each error is timed against the one just before it.
        lastTime=System.currentTimeMillis();
        if (mErrorMessageHandler != null) {
            // The handler sees isNext after the burst rule but before the code override below, and
            // the built-in dialog is not shown.
            mErrorMessageHandler.handleMessage(what, isFromUser, this.isNext);
            return;
        }
        // These four codes show login or membership messages in showErrorMessage, and they never
        // skip to the next track.
        if(what==279||what==280||what==281||what==276)
            this.isNext=false;
        this.isfromUser = isFromUser;
        if (mContext == null || !(mContext instanceof Activity)||((Activity) mContext).isFinishing())
            return;
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mDialogImpl==null)
                    mDialogImpl = new ToastDialog(mContext, R.style.ToastDialogTheme);
                // A dialog built for a context other than the current mContext is replaced, so it
                // is not shown on a stale Activity.
                if(mDialogImpl.getContext()==null||!mDialogImpl.getContext().equals(mContext))
                    mDialogImpl = new ToastDialog(mContext, R.style.ToastDialogTheme);
                mDialogImpl.showErrorMessage(what, ErrorPlay.this.isNext);
            }
        });
    }

    /**
     * Unlike the error path, this reuses any existing dialog without checking its context, and the
     * text stays up for 3 s.
     */
    public void showMessageDialog(String msg){
        if (mContext == null || !(mContext instanceof Activity)||((Activity) mContext).isFinishing())
            return;
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mDialogImpl==null)
                    mDialogImpl = new ToastDialog(mContext, R.style.ToastDialogTheme);
                mDialogImpl.showMessage(msg);
            }
        });
    }

    public interface ErrorPlayDialogCallback {
        void apper();
        void dismiss();
        void preare();
    }

    public class DialogImpl extends Dialog {
        /**
         * Whether the shown error may skip; reset to true when the dialog closes.
         */
        private Boolean is_jump_nextsong=true;
        private boolean isdimiss = true; // dialg is showing :flase
        /**
         * Set by the delayed step when SydaVik.next reports a track change; cleared on dismiss and
         * before each new skip.
         */
        private boolean hasJumpToNextSong = false;
        protected Context mContext;
        public TextView mToastTv;
        public ErrorPlayDialogCallback mErrorPlayDialogCallback;

        public DialogImpl(Context context, int theme) {
            super(context, theme);
            this.mContext = context;
            init();
        }

        public void init() {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Anchors the dialog at the bottom of the screen; touching outside it closes it.
            params.gravity = Gravity.BOTTOM;
            setCanceledOnTouchOutside(true);
            // Resetting isdimiss here lets the next message call show() again; without it, the
            // text would only change on a closed dialog.
            setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(android.content.DialogInterface dialog) {
                    isdimiss = true;
                    hasJumpToNextSong = false;
                    is_jump_nextsong = true;
                }
            });
        }


        /**
         * Unknown codes fall back to the unknown-error text. Codes 263 and 274 share the
         * no-network text, 261 and 262 the server-data text, and 273 and 275 the same login text.
         */
        public void showErrorMessage(int id,final boolean isNext) {
            is_jump_nextsong=isNext;
            String msg = "";
            switch (id) {
                case 289:
                    msg = mContext.getResources().getString(R.string.meta_failed);
                    break;
                case 288:
                    msg = mContext.getResources().getString(R.string.err_can_not_play_tidal);
                    break;
                case 264:
                    msg = mContext.getResources().getString(R.string.err_no_pay_song);
                    break;
                case 256:
                    msg = mContext.getResources().getString(R.string.this_song_no_support);
                    break;
                case 257:
                    msg = mContext.getResources().getString(R.string.file_no_exist);
                    break;
                case 258:
                    msg = mContext.getResources().getString(R.string.this_song_play_error);
                    break;
                case 259:
                    msg = mContext.getResources().getString(R.string.this_song_in_or_output_error);
                    break;
                case 260:
                    msg = mContext.getResources().getString(R.string.this_song_unknow_error);
                    break;
                case 263:
                    msg = mContext.getResources().getString(R.string.error_no_network);
                    break;
                case 261:
                case 262:
                    msg = mContext.getResources().getString(R.string.err_serverdata_error);
                    break;
                case 265:
                    msg = mContext.getResources().getString(R.string.error_no_onlie_play);
                    break;
                case 277:
                    msg = mContext.getResources().getString(R.string.err_not_login_tidal);
                    break;
                case 273:
                    msg = mContext.getResources().getString(R.string.err_not_login_sony_vip);
                    break;
                case 274:
                    msg = mContext.getResources().getString(R.string.error_no_network);
                    break;
                case 272:
                    msg = mContext.getResources().getString(R.string.err_no_sony_vip);
                    break;
                case 276:
                    msg = mContext.getResources().getString(R.string.err_no_tidal_vip);
                    break;
                case 278:
                    msg = mContext.getResources().getString(R.string.err_not_download_sony);
                    break;
                case 275:
                    msg = mContext.getResources().getString(R.string.err_not_login_sony_vip);
                    break;
                case 279:
                    msg = mContext.getResources().getString(R.string.err_relogin_hifi);
                    break;
                case 280:
                    msg = mContext.getResources().getString(R.string.err_no_login);
                    break;
                case 281:
                    msg = mContext.getResources().getString(R.string.err_multi_user_tidal);
                    break;

                default:
                    msg = mContext.getResources().getString(R.string.this_song_unknow_error);
                    break;

            }
            mToastTv.setText(msg);

            // Only a closed dialog is shown again; an open one just gets its text replaced.
            if (isdimiss) {
                try {
                    if (!TextUtils.isEmpty(mToastTv.getText())) {
                        if(!(((Activity) mContext).isFinishing()))
                            show();
                        isdimiss = false;
                    }
                } catch (Exception e) {
                   HibyMusicSdk.printStackTrace(e);
                }
            }
            // Schedules the skip 1 s and the close 1.5 s after this error; each error queues its
            // own pair of messages.
            if(is_jump_nextsong) {
                hasJumpToNextSong=false;
                mdelayHandler.sendEmptyMessageDelayed(Delay_play, 1000);
                mdelayHandler.sendEmptyMessageDelayed(Dismiss_Dialog, 1500);
            }
        }

        public final int Delay_play = 6;
        public final int Dismiss_Dialog = 7;
        /**
         * Built when the dialog is created, which in this code happens inside runOnUiThread, so
         * the no-argument Handler runs its messages on the main thread.
         */
        private Handler mdelayHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case Delay_play:
                        // If playback is already running, for example because the user picked
                        // another track during the delay, no skip happens. Otherwise the next
                        // track is requested with isfromUser.
                        if (SydaVik.getInstance().isPlaying()) {
                        } else {
                            if (SydaVik.getInstance().next(isfromUser)) {
                                hasJumpToNextSong = true;
                            } else hasJumpToNextSong = false;
                        }
                        break;
                    case Dismiss_Dialog:
                        try{
                            if (isShowing())
                                dismiss();
                        }catch (Exception e){
                            // A failed dismiss still marks the dialog closed, so a later message
                            // shows it again.
                            isdimiss=true;
                        }
                        break;

                }
            }
        };

        public void showMessage(String msg){
            mToastTv.setText(msg);

            if (isdimiss) {
                try {
                    show();
                    isdimiss = false;
                } catch (Exception e) {
                   HibyMusicSdk.printStackTrace(e);
                }
            }
            // Messages stay up for 3 s, compared with 1.5 s for errors that skip; errors that do
            // not skip get no timed close at all.
            mdelayHandler.sendEmptyMessageDelayed(Dismiss_Dialog,3000);

        }


    }

    /**
     * The DialogImpl constructor calls the overridden init, so initUI sets the layout and mToastTv
     * during construction, before any message is shown. A plain DialogImpl leaves mToastTv unset.
     */
    public class ToastDialog extends DialogImpl {
        public ToastDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        public void init() {
            super.init();
            initUI();
        }

        public void initUI() {
            setContentView(R.layout.toast_layout);
            mToastTv = (TextView) findViewById(R.id.toast_text2);

        }

    }



}
