package com.zalvira.music.ui.fragment3;

import android.support.v4.app.Fragment;
import android.view.View;

import app.audio.core.ui.fragment.FocusMoveListener;

public class BaseFragment extends Fragment {
    /**
     * Does nothing for a null view; type is passed to FocusMoveListener unchanged.
     */
    public void setFoucsMove(View view, int type) {
        if (view != null) {
            view.setOnFocusChangeListener(new FocusMoveListener(this, type));
        }
    }
}
