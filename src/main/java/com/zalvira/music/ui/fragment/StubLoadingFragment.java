/*
 * A BaseLoadingFragment subclass that adds only an action method with an empty body.
 */
package com.zalvira.music.ui.fragment;

public class StubLoadingFragment extends BaseLoadingFragment {
    public void onPlaceholderAction() {
    }
}
