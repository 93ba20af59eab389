package anim;

import android.animation.Animator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.LinkedHashMap;
import java.util.Map;

import itembinder.ItemViewHolder;

/**
 * Plays the enabled row animations on each row that comes into view.
 */
public class AnimationHelper {
    public long duration = 300;
    public Interpolator interpolator = new LinearInterpolator();
    public final Map<ItemAnimation, Boolean> animations = new LinkedHashMap<>();

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void add(ItemAnimation animation, boolean enabled) {
        animations.put(animation, enabled);
    }

    public void clear() {
        animations.clear();
    }

    public void onViewAttached(ItemViewHolder holder) {
        for (Map.Entry<ItemAnimation, Boolean> entry : animations.entrySet()) {
            if (!entry.getValue()) {
                continue;
            }
            for (Animator animator : entry.getKey().getAnimators(holder.itemView)) {
                animator.setDuration(duration);
                animator.setInterpolator(interpolator);
                animator.start();
            }
        }
    }
}
