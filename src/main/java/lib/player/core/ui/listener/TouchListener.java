package lib.player.core.ui.listener;

import android.view.MotionEvent;
import android.view.View;

import com.zalvira.music.ui.fragment.FileFragment;

/** A quick swipe to the right over the file list goes one folder up, as the back icon does. */
public class TouchListener implements View.OnTouchListener {
    private static final float SWIPE_MIN_X = 150f;
    private static final long SWIPE_MAX_MILLIS = 500;
    private final FileFragment fragment;

    public TouchListener(FileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                FileFragment.setTouchStartX(fragment, event.getX());
                FileFragment.setTouchStartY(fragment, event.getY());
                FileFragment.setTouchStartTime(fragment, event.getEventTime());
                FileFragment.setTouchMoved(fragment, false);
                break;
            case MotionEvent.ACTION_MOVE:
                FileFragment.setTouchLastX(fragment, event.getX());
                FileFragment.setTouchLastY(fragment, event.getY());
                FileFragment.setTouchLastTime(fragment, event.getEventTime());
                FileFragment.setTouchMoved(fragment, true);
                break;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - FileFragment.getTouchStartX(fragment);
                float dy = event.getY() - FileFragment.getTouchStartY(fragment);
                long millis = event.getEventTime() - FileFragment.getTouchStartTime(fragment);
                if (FileFragment.isTouchMoved(fragment) && dx > SWIPE_MIN_X && Math.abs(dy) < dx / 2 && millis < SWIPE_MAX_MILLIS) {
                    fragment.goBack();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }
}
