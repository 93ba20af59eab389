/*
 * Abstract animation base: subclasses supply duration, play time, interpolation and running state,
 * while it keeps the listener list and empty hooks for target, cancel, pause, resume, start and
 * end.
 */
package H7;

import android.view.animation.Interpolator;

import java.util.ArrayList;

public abstract class Animator implements Cloneable {

    /**
     * Null until the first addListener and set back to null once emptied or cleared, so callers of
     * getListeners must handle null.
     */
    public ArrayList<H7.Animator.AnimatorListener> listeners = null;

    public Animator() {
    }

    abstract public Animator setDuration(long duration);

    abstract public void setCurrentPlayTime(long duration);

    abstract public void setInterpolator(Interpolator interpolator);

    public void setTarget(Object target) {
    }

    public void addListener(H7.Animator.AnimatorListener listener) {
        if (this.listeners == null) {
            this.listeners = new ArrayList();
        }
        this.listeners.add(listener);
    }

    public void cancel() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void onStart() {
    }

    abstract public long getTotalDuration();

    abstract public long getDuration();

    public H7.Animator clone() {
        try {
            // The listener list is copied so clone and original add or remove listeners
            // independently, though they share the listener objects.
            Animator anim = (Animator) super.clone();
            if (this.listeners != null) {
                anim.listeners = new ArrayList();
                int size = this.listeners.size();

                for (int i = 0; i < size; ++i) {
                    anim.listeners.add(this.listeners.get(i));
                }
            }
            return anim;
        } catch (CloneNotSupportedException e) {
            // This class implements Cloneable, so super.clone cannot throw here.
            throw new AssertionError();
        }
    }

    abstract public boolean isRunning();

    /**
     * Defaults to isRunning.
     */
    public boolean isStarted() {
        return this.isRunning();
    }

    public void end() {
    }

    public ArrayList<H7.Animator.AnimatorListener> getListeners() {
        return this.listeners;
    }

    public void clearListeners() {
        if (this.listeners != null) {
            this.listeners.clear();
            this.listeners = null;
        }

    }

    public void removeListener(H7.Animator.AnimatorListener listener) {
        if (this.listeners != null) {
            this.listeners.remove(listener);
            if (this.listeners.size() == 0) {
                this.listeners = null;
            }

        }
    }

    public interface AnimatorListener {
        void onAnimationStart(Animator animation);

        void onAnimationEnd(Animator animation);

        void onAnimationCancel(Animator animation);

        void onAnimationRepeat(Animator animation);
    }
}
