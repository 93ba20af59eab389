/*
 * Pauses the shared SydaVik player when a phone call rings or is answered, and resumes it when the
 * line goes idle. init registers the anonymous listener with the TelephonyManager for call-state
 * changes, and destroyListener unregisters it, so the two calls must be paired around the owner's
 * lifetime. playingStatus 0 marks that this listener itself paused playback and -1 that it did
 * not; the idle branch resumes only in state 0.
 */
package com.zalvira.music.callstatus;

import android.content.Context;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.zalvira.music.sydavik.SydaVik;

public class PhoneGetStatus {
    public Context mActivity;
    public boolean mResumeAfterCall;
    int playingStatus;

    public PhoneGetStatus(Context activity) {
        this.mResumeAfterCall = false;
        this.playingStatus = -1;
        this.mActivity = activity;
    }

    public PhoneStateListener getPhoneStateListener() {
        PhoneStateListener phoneStateListener = this.mPhoneStateListener;
        if (phoneStateListener != null) {
            return phoneStateListener;
        }
        return null;
    }

    public PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Ringing pauses playback but leaves mResumeAfterCall untouched; the resume depends on
            // playingStatus instead.
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                AudioManager audioManager = (AudioManager) mActivity.getSystemService("audio");
                if (SydaVik.getInstance().isPlaying()) {
                    SydaVik.getInstance().pause();
                    playingStatus = 0;
                }
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                // resume later if playback was running or a resume is already pending
                mResumeAfterCall = SydaVik.getInstance().isPlaying() || mResumeAfterCall;
                if (SydaVik.getInstance().isPlaying()) {
                    SydaVik.getInstance().pause();
                    playingStatus = 0;
                }
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                if (mResumeAfterCall) {
                    mResumeAfterCall = false;
                    if (SydaVik.getInstance().getState().toString().equals("PAUSE")
                            && playingStatus == 0) {
                        SydaVik.getInstance().play();
                    }
                }
                // This check covers a call that rang while music played: ringing paused it and set
                // status 0, offhook then saw no playback so the flag stayed false, and here state
                // PAUSE with status 0 restarts play.
                if (SydaVik.getInstance().getState().toString().equals("PAUSE")
                        && !SydaVik.getInstance().getState().toString().equals("STOP")
                        && playingStatus == 0) {
                    SydaVik.getInstance().play();
                }
                // Reset so that a later idle event with no pause before it does not resume
                // playback.
                playingStatus = -1;
            }
        }
    };

    /**
     * 32 is the TelephonyManager call-state listening flag (LISTEN_CALL_STATE), so only
     * onCallStateChanged is delivered.
     */
    public void init() {
        ((TelephonyManager) this.mActivity.getSystemService("phone")).listen(getPhoneStateListener(), 32);
    }

    /**
     * Passing 0 (LISTEN_NONE) stops all callbacks to the same listener instance that init
     * registered.
     */
    public void destroyListener() {
        ((TelephonyManager) this.mActivity.getSystemService("phone")).listen(getPhoneStateListener(), 0);
    }
}
