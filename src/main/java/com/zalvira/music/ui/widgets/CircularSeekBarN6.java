package com.zalvira.music.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The N6 build's round seek bar: CircularSeekBar3, with listeners that are handed this N6 bar.
 */
public class CircularSeekBarN6 extends CircularSeekBar3 {

    public interface OnSeekBarChangeListener {
        void onProgressChanged(CircularSeekBarN6 seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(CircularSeekBarN6 seekBar);

        void onStopTrackingTouch(CircularSeekBarN6 seekBar);
    }

    public interface CircularSeekBarListener extends OnSeekBarChangeListener {
    }

    public CircularSeekBarN6(Context context) {
        super(context);
    }

    public CircularSeekBarN6(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularSeekBarN6(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSeekBarChangeListener(final OnSeekBarChangeListener listener) {
        super.setOnSeekBarChangeListener(listener == null ? null : new CircularSeekBar3.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(CircularSeekBar3 seekBar, int progress, boolean fromUser) {
                listener.onProgressChanged(CircularSeekBarN6.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(CircularSeekBar3 seekBar) {
                listener.onStartTrackingTouch(CircularSeekBarN6.this);
            }

            @Override
            public void onStopTrackingTouch(CircularSeekBar3 seekBar) {
                listener.onStopTrackingTouch(CircularSeekBarN6.this);
            }
        });
    }
}
