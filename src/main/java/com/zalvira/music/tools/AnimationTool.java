package com.zalvira.music.tools;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sdk.MediaPlayer;

/**
 * Marks the row of the playing song: a text view gets the playing indicator on its left, an image
 * view shows it. The indicator runs while the player plays and stands still otherwise.
 */
public class AnimationTool {

    public static void setCurPlayAnimation(View view) {
        setCurPlayAnimation(view == null ? null : view.getContext(), view);
    }

    public static void setCurPlayAnimation(Context context, View view) {
        setCurPlayAnimation(context, view, MediaPlayer.PlayerState.PLAYING, true);
    }

    public static void setCurPlayAnimation(Context context, View view, ProgressBar progressBar) {
        setProgressGone(progressBar);
        setCurPlayAnimation(context, view);
    }

    public static void setCurPlayAnimation(Context context, View view, MediaPlayer.PlayerState state, boolean animate) {
        if (view == null) {
            return;
        }
        if (context == null) {
            context = view.getContext();
        }
        Drawable drawable = context.getResources().getDrawable(R.drawable.curplay_anim);
        showIndicator(view, drawable);
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable anim = (AnimationDrawable) drawable;
            if (animate && state == MediaPlayer.PlayerState.PLAYING) {
                anim.start();
            } else {
                anim.stop();
            }
        }
    }

    /** The song is chosen and still loading: the loading mark stands where the indicator goes. */
    public static void setLoadPlayAnimation(Context context, View view) {
        if (view == null) {
            return;
        }
        if (context == null) {
            context = view.getContext();
        }
        showIndicator(view, context.getResources().getDrawable(R.drawable.icon_loading));
    }

    /** Takes the playing indicator off a row that no longer plays. */
    public static void setCurPlayNoImg(View view) {
        if (view instanceof TextView) {
            Drawable[] drawables = ((TextView) view).getCompoundDrawables();
            stop(drawables[0]);
            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(null, drawables[1], drawables[2], drawables[3]);
        } else if (view instanceof ImageView) {
            stop(((ImageView) view).getDrawable());
            view.setVisibility(View.GONE);
        }
    }

    /** The last playing row becomes a plain row again, ready for the next song. */
    public static void readToPlay(TextView textView) {
        setCurPlayNoImg(textView);
    }

    public static void setViewGone(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /** Hides the loading mark (s_progressBar) of a list row, as the row is bound again. */
    public static void setProgressGone(View row) {
        if (row != null) {
            setProgressGone((ProgressBar) row.findViewById(R.id.s_progressBar));
        }
    }

    public static void setProgressGone(ProgressBar progressBar) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    private static void showIndicator(View view, Drawable drawable) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            Drawable[] drawables = textView.getCompoundDrawables();
            textView.setCompoundDrawablesWithIntrinsicBounds(drawable, drawables[1], drawables[2], drawables[3]);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        }
        view.setVisibility(View.VISIBLE);
    }

    private static void stop(Drawable drawable) {
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
    }
}
