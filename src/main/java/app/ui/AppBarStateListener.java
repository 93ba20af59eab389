package app.ui;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Class to monitor state changes of the AppBarLayout
 */

public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Starts as IDLE, so an offset between the two limits reported first fires no callback.
     */
    private ScrollState mCurrentState = ScrollState.IDLE;

    /**
     * Fires onStateChanged only on a transition. Offset 0 is tested first, so a bar whose total
     * scroll range is 0 counts as expanded, not collapsed.
     */
    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (i == 0) {
            // Fully expanded
            if (mCurrentState != ScrollState.EXPANDED) {
                onStateChanged(appBarLayout, ScrollState.EXPANDED);
            }
            mCurrentState = ScrollState.EXPANDED;

        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            // Fully collapsed
            if (mCurrentState != ScrollState.COLLAPSED) {
                onStateChanged(appBarLayout, ScrollState.COLLAPSED);
            }
            mCurrentState = ScrollState.COLLAPSED;

        } else {
            // Somewhere in between
            if (mCurrentState != ScrollState.IDLE) {
                onStateChanged(appBarLayout, ScrollState.IDLE);
            }
            mCurrentState = ScrollState.IDLE;
        }
    }

    /**
     * Triggered when the scroll state changes
     *
     * @param appBarLayout the app bar layout
     * @param state        the new scroll state
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, ScrollState state);

    public enum ScrollState {
        EXPANDED,
        COLLAPSED,
        IDLE
    }
}
