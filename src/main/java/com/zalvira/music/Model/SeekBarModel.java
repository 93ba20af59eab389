/*
 * Mutable holder tying a SeekbarView and its TextView label to progress values, display text and
 * position fields. Nothing links the fields, so setting progress or text does not update the
 * views. The getters return the stored view instances, and every field keeps its default (0 or
 * null) until set.
 */
package com.zalvira.music.Model;

import android.widget.TextView;

import com.zalvira.music.ui.view.SeekbarView;

public class SeekBarModel {
    private int progress;
    private int singValue;
    /**
     * Kept by reference only; no method in this class calls into the view.
     */
    private SeekbarView seekbarView;
    private TextView textView;
    private String text;//显示的text
    private int pos;
    /**
     * Marker string for a slider, kept apart from the text shown to the user.
     */
    private String progressValue;//滑条的标示
    private int currentPosition;
    private int conversionPosition;

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public String getProgressValue() {
        return progressValue;
    }

    public void setProgressValue(String progressValue) {
        this.progressValue = progressValue;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getConversionPosition() {
        return conversionPosition;
    }

    public void setConversionPosition(int conversionPosition) {
        this.conversionPosition = conversionPosition;
    }

    public void setSeekbarView(SeekbarView seekbarView) {
        this.seekbarView = seekbarView;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSingValue(int singValue) {
        this.singValue = singValue;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setText(String text) {
        this.text = text;
    }

    public SeekbarView getSeekbarView() {
        return seekbarView;
    }

    public int getProgress() {
        return progress;
    }

    public int getSingValue() {
        return singValue;
    }

    public TextView getTextView() {
        return textView;
    }

    public String getText() {
        return text;
    }
}
