package com.zalvira.music.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Seek bar over a value range [min, max] in steps, such as a DSP setting from -12 to 12 dB; the bar's
 * progress counts steps from min. Listeners get the bar and the value.
 */
public class ZeroPointSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    public interface OnSeekBarChangeListener {
        void onProgressChanged(ZeroPointSeekBar seekBar, double progress);

        void onStartTrackingTouch();

        void onStopTrackingTouch();
    }

    public double minValue = 0;
    public double maxValue = 100;
    public double step = 1;
    public int decimalPlace = -1;
    public OnSeekBarChangeListener listener;

    public ZeroPointSeekBar(Context context) {
        super(context);
        super.setOnSeekBarChangeListener(this);
    }

    public ZeroPointSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnSeekBarChangeListener(this);
    }

    public ZeroPointSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnSeekBarChangeListener(this);
    }

    public void setRange(double max, double min, double step) {
        this.maxValue = max;
        this.minValue = min;
        this.step = step > 0 ? step : 1;
        setMax((int) Math.round((maxValue - minValue) / this.step));
    }

    public void setValue(double value) {
        value = Math.max(minValue, Math.min(maxValue, value));
        setProgress((int) Math.round((value - minValue) / step));
    }

    /** Rounds the value to this many decimals (-1: unrounded). */
    public void setDecimalPlace(int decimalPlace) {
        this.decimalPlace = decimalPlace;
    }

    public double getValue() {
        double value = minValue + getProgress() * step;
        if (decimalPlace < 0) {
            return value;
        }
        double scale = Math.pow(10, decimalPlace);
        return Math.round(value * scale) / scale;
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (listener != null) {
            listener.onProgressChanged(this, getValue());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (listener != null) {
            listener.onStartTrackingTouch();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (listener != null) {
            listener.onStopTrackingTouch();
        }
    }
}
