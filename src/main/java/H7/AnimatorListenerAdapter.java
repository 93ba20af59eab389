/*
 * Gives every AnimatorListener callback an empty body so subclasses override only the events they
 * need.
 */
package H7;

public abstract class AnimatorListenerAdapter implements Animator.AnimatorListener {
    public AnimatorListenerAdapter() {
    }

    public void onAnimationStart(Animator animation) {
    }

    public void onAnimationEnd(Animator animation) {
    }

    public void onAnimationCancel(Animator animation) {
    }

    public void onAnimationRepeat(Animator animation) {
    }
}
