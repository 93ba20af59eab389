/*
 * Shows a music-stream volume dialog driven by hardware volume keys, a dial view and mute buttons,
 * and closes it once the volume stops changing. The first show() or volume key press runs
 * createDialog, which obtains the AudioManager, inflates the layout, wires the views in bindViews
 * and starts the idle check. The idle check is a handler message with code 1 carrying a volume
 * snapshot that fires after three seconds: an unchanged volume dismisses the dialog, a changed one
 * schedules a new check, and touches restart it. Muting stores the volume from before muting in
 * shared preferences under prefKey, where -1 means not muted.
 */
package com.zalvira.music.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;

/**
 * Volume control shown in a dialog; the dialog dismisses itself once the
 * volume has stayed unchanged for a while.
 */
public class VolumeDialog2 extends ViewGroup {
	//-------------------------------ui element start
    public Dialog dialog;
    /**
     * Null until createDialog runs, so every volume read or write needs the dialog to have been
     * created first; handleKeyEvent gets there by calling show.
     */
    public AudioManager audioManager;

    public VolumeHalfZoomImageView volumeView;

    public TextView volumeText;
    public ImageView muteIcon;
    public ImageView muteButton;
    // obtained from the public constructor
    public Context context;

    // dismiss listener
    public DialogInterface.OnDismissListener dismissListener;
	//-------------------------------ui element end

    public int initialValue = 0;


	//-------------------------------message handle event start
    public final int msgVolumeUp = 2;
    public final int msgVolumeDown = 3;
    public final int msgReserved4 = 4;
    public final int msgReserved5 = 5;

    public final int msgReserved6 = 6;
    public final int msgDismiss = 7;
	//-------------------------------message handle event end

    public final int maxVolumeLevel = 100;

    // Object for processing judgment messages.
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Code 1 is the idle check from scheduleVolumeCheck; its obj is the stream
                    // volume at scheduling time, so any change within the last three seconds keeps
                    // the dialog open for another round.
                    int oldVolume = (int) msg.obj;
                    if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == oldVolume) {
                        dismissDialog();
                    } else {
                        scheduleVolumeCheck();
                    }
                    break;

                // These codes adjust by one system step and then refresh the mute icon and percent
                // text; nothing in this class sends them.
                case msgVolumeUp:
                    volumeUp();
                    refreshVolumeUiState();
                    break;
                case msgVolumeDown:
                    volumeDown();
                    refreshVolumeUiState();
                    break;
                case msgReserved4:
                    break;
                case msgReserved5:
                    break;

                case 6:
                    break;
                // Sent 50 ms after createDialog shows the dialog; it only refreshes the icon and
                // text, giving the new views their first values.
                case msgDismiss:
                    refreshVolumeUiState();
                    break;
            }
        }
    };
    /**
     * The share preferences key in the phone preferences.
     */
    public String prefKey = "VolumeState";

    public VolumeDialog2(Context context) {
        super(context);
        this.context = context;
    }

    public VolumeDialog2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public VolumeDialog2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private int getVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public int getMaxVolume() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * If a pre-mute volume is saved but the stream is no longer at zero, the saved state is
     * cleared and -1 returned. Example: muted from 7 (saved 7, stream 0), then the stream is
     * raised to 3 elsewhere; saved 7 and current 3 reset the preference to -1, so the dialog
     * counts as unmuted.
     */
    private int getVolumeState() {
        int savedVolume = ShareprefenceTool.getInstance().getIntShareprefence(prefKey,context,-1);

        int cur = getVolume();
        if ((savedVolume != -1) && (cur != 0)) {
            saveVolumeState(-1);
            return -1;
        } else
            return savedVolume;
    }

    public final boolean isMuted() {
        return getVolumeState() != -1;
    }

    /**
     * Unmutes only when a saved volume survives getVolumeState; the saved value is cleared before
     * the stream is set back to it.
     */
    public final void restoreVolume() {
        int volume = getVolumeState();
        if (volume != -1) {
            saveVolumeState(-1);
            setVolume(volume);
            updateMuteIcon();
        }
    }

    public final void saveVolumeState(int state) {
        ShareprefenceTool.getInstance().setIntSharedPreference(prefKey,state,context);
    }

    /**
     * Example with nothing saved and stream 7: 7 is saved and the stream goes to 0; toggling again
     * reads 7, resets the preference to -1 and sets the stream back to 7.
     */
    public final void toggleMuteState() {
        int saved = getVolumeState();
        if (saved == -1) {
            saveVolumeState(getVolume());
            setVolume(0);
        } else {
            saveVolumeState(-1);
            setVolume(saved);
        }
    }

    public final void refreshVolumeUiState() {
        updateMuteIcon();
        updateVolumeText();
    }

    public final void updateMuteIcon() {
        if (isMuted()) {
            volumeText.setVisibility(View.INVISIBLE);
            muteIcon.setVisibility(View.VISIBLE);
        } else {
            volumeText.setVisibility(View.VISIBLE);
            muteIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    /**
     * Schedules a check that dismisses the dialog if the volume is unchanged after three seconds.
     */
    public void scheduleVolumeCheck() {
        // No check is scheduled while the dialog is hidden. Any pending check is removed first, so
        // only one is queued and the three-second delay restarts from now.
        if (!isShowing())
            return;

        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }

        int checkVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        Message volumeLevelUpMessage = Message.obtain();
        volumeLevelUpMessage.what = 1;
        volumeLevelUpMessage.obj = checkVolume;
        handler.sendMessageDelayed(volumeLevelUpMessage, 3000);
    }

    /**
     * Determine whether the current dialog is being displayed.
     *
     * @return yes return true, no return false
     */
    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    /**
     * Shows the volume dialog.
     */
    public void show() {
        // On first use createDialog shows the dialog and schedules the check itself, hence the
        // early return; an already visible dialog is left untouched.
        if (dialog != null) {
            if (dialog.isShowing()) {
                return;
            } else {
                dialog.show();
            }
        } else {
            createDialog();
            return;
        }
        refreshVolumeUiState();
        scheduleVolumeCheck();
    }

    /**
     *Cancel the dialog.
     */
    public void dismissDialog() {
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }

        if (isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Bound ui element.
     *
     * @param view
     */
    public final void bindViews(View view) {

        volumeView = (VolumeHalfZoomImageView) view.findViewById(R.id.beyerdynamic);

        volumeText = (TextView) view.findViewById(R.id.volume_text);

        muteIcon = (ImageView) view.findViewById(R.id.mute_icon);

        muteButton = (ImageView) view.findViewById(R.id.volume);

        // Both mute views toggle, refresh icon and text, then restart the idle timer with the new
        // volume as its snapshot.
        muteIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMuteState();
                refreshVolumeUiState();
                scheduleVolumeCheck();
            }
        });

        muteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMuteState();
                refreshVolumeUiState();
                scheduleVolumeCheck();
            }
        });

        volumeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        volumeView.setOnDegressChangeListener(new VolumeHalfZoomImageView.DegreeChangeListener() {
            @Override
            public void onDegreeChanged(boolean isSetByUser, float degree) {
            }

        });
        volumeView.setOnVolumeChangedListener(new VolumeHalfZoomImageView.VolumeChangeListener() {
            @Override
            public void onVolumeChanged(boolean isSetByUser, int volume) {
                // A user change first unmutes through restoreVolume, so the saved pre-mute value
                // is cleared before the dial's percent, converted to stream steps, is written.
                volumeText.setText("" + volume);
                if (isSetByUser) {
                    restoreVolume();
                    setVolume(percentToStreamVolume(volume));
                }
            }
        });

        volumeView.setOnTouchEventListener(new VolumeHalfZoomImageView.TouchEventListener() {
            @Override
            public void onTouchDown(MotionEvent event) {
                // Pressing the dial cancels the idle check so the dialog stays up during a drag;
                // lifting or cancelling the touch starts a fresh three-second check.
                if (handler.hasMessages(1)) {
                    handler.removeMessages(1);
                }
            }

            @Override
            public void onTouchMove(MotionEvent event) {

            }

            @Override
            public void onTouchCancel(MotionEvent event) {
                scheduleVolumeCheck();
            }

            @Override
            public void onTouchUp(MotionEvent event) {
                scheduleVolumeCheck();
            }
        });
    }

    public void createDialog() {

        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        dialog = new Dialog(context, R.style.volume_dialog2);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.token = null;
        // y offsets the window by 100 pixels relative to the gravity set for it.
        wl.y = 100;
        window.setAttributes(wl);
        dialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_volume_layout, null);
        dialog.setContentView(view);

        bindViews(view);

        // Volume keys pressed while the dialog has focus go through handleKeyEvent, so they keep
        // adjusting the stream and restarting the timer.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return handleKeyEvent(keyCode, event);
            }
        });

        // The listener is attached only here, so setOnDismissListener must be called before the
        // dialog is first created to take effect.
        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }

        dialog.show();

        handler.sendEmptyMessageDelayed(msgDismiss, 50);

        scheduleVolumeCheck();
    }

    //<================== Some useful utilities ==================>

    /**
     * The percentage is set as the size of the volume.
     *
     * @param volumePercent The percentage of the volume. value range is 0-100
     * @return The values to be set
     */
    public final int percentToStreamVolume(int volumePercent) {

        // Example with a maximum of 15 steps: one step is 100/15 ≈ 6.67 percent, so 50 percent
        // gives 50 / 6.67 = 7.5, truncated to 7. Inputs outside 0–100 are clamped first, and the
        // result is clamped to 0..max.
        if (volumePercent < 0) {
            volumePercent = 0;
        } else if (volumePercent > 100) {
            volumePercent = 100;
        }

        // calculate the set size.
        final float oneVolumePercent = 100F / getMaxVolume();
        int streamVolume = (int) (volumePercent / oneVolumePercent);
        if (streamVolume < 0) {
            streamVolume = 0;
        } else if (streamVolume > getMaxVolume()) {
            streamVolume = getMaxVolume();
        }

        return streamVolume;
    }

    /**
     * Size the percentage of the volume.
     */
    public final int streamToPercent(int streamVolume) {

        // The percentage of the calculation.
        int maxVolume = getMaxVolume();
        // Example with a maximum of 15: stream 7 gives 6.67 × 7 ≈ 46.7, truncated to 46. At the
        // maximum the float product can fall just below 100 and truncate to 99, so that case is
        // forced to 100.
        float oneVolume = 100F / maxVolume;
        int percent = (int) (oneVolume * streamVolume);
        if (streamVolume == getMaxVolume() && percent != 100) {
            percent = 100;
        }
        return percent;
    }

    /**
     * Set the volume.
     */
    public void setVolume(int volume) {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    public void volumeUp() {
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
    }

    public void volumeDown() {
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
    }

    public void updateVolumeText() {

        // Converts the current stream step to a percent for the label and moves the dial to match,
        // passing false as the isSetByUser flag.
        int percent = streamToPercent(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        volumeText.setText(percent + "");
        volumeView.setVolume(false, percent);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        // Watches touches on their way to children without taking them, since it returns false: a
        // press, release or cancel restarts the idle timer, while moves leave it running.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (handler.hasMessages(1)) {
                    handler.removeMessages(1);
                }
                scheduleVolumeCheck();
                break;
            case MotionEvent.ACTION_CANCEL:
                scheduleVolumeCheck();
                break;
            case MotionEvent.ACTION_UP:
                scheduleVolumeCheck();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }

        return false;
    }

    /**
     * Volume key event handling logic.
     */
    public final boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Both actions of the two volume keys are reported as handled, so returning true consumes
        // them; only ACTION_DOWN, including key repeats, changes anything.
        int action = event.getAction();
        boolean handled=false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                handled=true;
                if (action == KeyEvent.ACTION_DOWN) {
                    // Order matters: show creates the dialog and AudioManager on first use,
                    // restoreVolume unmutes so the step starts from the pre-mute level, and the
                    // timer restarts after the change so the new level is its snapshot.
                    show();
                    restoreVolume();
                    volumeDown();
                    updateVolumeText();
                    scheduleVolumeCheck();
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                handled=true;
                if (action == KeyEvent.ACTION_DOWN) {
                    show();
                    restoreVolume();
                    volumeUp();
                    updateVolumeText();
                    scheduleVolumeCheck();
                }
                break;
        }
        return handled;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

}
