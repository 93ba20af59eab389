/*
 * Bundles the state for one seekbar row: the SeekbarView and its time TextView, their text, a max
 * and current position, an index, and left and right padding. Fields are public and have matching
 * getters and setters, none of which validate or redraw anything. Keeping position within max and
 * putting timeText into timeView is left to the caller.
 */
package app.event;

import android.widget.TextView;

import com.zalvira.music.ui.view.SeekbarView;

public class SeekbarHolder {
    public int max;
    public String timeText;
    public TextView timeView;
    public String titleText;
    public SeekbarView seekbar;
    /**
     * Not clamped against max; setPosition stores whatever value it is given.
     */
    public int position;

    public int index;

    /**
     * Both paddings are only stored here, and nothing in this class applies them to the seekbar.
     */
    public int leftPadding;

    public int rightPadding;

    public int getRightPadding() {
        return rightPadding;
    }

    public void setRightPadding(int rightPadding) {
        this.rightPadding = rightPadding;
    }

    public int getLeftPadding() {
        return leftPadding;
    }

    public void setLeftPadding(int leftPadding) {
        this.leftPadding = leftPadding;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public SeekbarView getSeekbar() {
        return seekbar;
    }

    public void setSeekbar(SeekbarView seekbar) {
        this.seekbar = seekbar;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public String getTimeText() {
        return timeText;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    public TextView getTimeView() {
        return timeView;
    }

    public void setTimeView(TextView timeView) {
        this.timeView = timeView;
    }
}
