package com.sydavik.tools;

import android.app.Activity;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Takes the user to the given screen when they swipe from left to right across this one, and
 * closes this one if asked. The activity hands every touch to getGestureDetector().
 */
public class LoginLauncher {
    private static final int MIN_SWIPE_DISTANCE = 200;

    private final GestureDetector gestureDetector;

    public LoginLauncher(final Activity activity, View view, final Intent intent, final boolean finish) {
        gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || e2.getX() - e1.getX() < MIN_SWIPE_DISTANCE || Math.abs(velocityX) < Math.abs(velocityY)) {
                    return false;
                }
                if (intent != null) {
                    activity.startActivity(intent);
                }
                if (finish) {
                    activity.finish();
                }
                return true;
            }
        });
    }

    public GestureDetector getGestureDetector() {
        return gestureDetector;
    }
}
