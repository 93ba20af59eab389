package anim;

import android.animation.Animator;
import android.view.View;

/**
 * An animation played on a row when it comes into view.
 */
public interface ItemAnimation {
    Animator[] getAnimators(View view);
}
