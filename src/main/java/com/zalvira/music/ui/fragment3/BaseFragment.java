/*
 * Base fragment with a helper that paints a view in a fixed blue while it has focus and restores a
 * chosen background colour when focus leaves.
 */
package com.zalvira.music.ui.fragment3;

import androidx.fragment.app.Fragment;
import android.view.View;

import android.graphics.Color;

import com.zalvira.music.R;

public class BaseFragment extends Fragment {
    /**
     * Does nothing for a null view. type is the background colour when focus leaves; 0 means
     * transparent.
     */
    public void setFoucsMove(View view, final int type) {
        if (view != null) {
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        v.setBackgroundResource(R.color.search_focus_blue);
                    } else if (type == 0) {
                        v.setBackgroundColor(Color.argb(0, 0, 0, 0));
                    } else {
                        // A non-zero type is applied as an ARGB colour int, not a resource id,
                        // unlike the focused case, which uses a colour resource.
                        v.setBackgroundColor(type);
                    }
                }
            });
        }
    }
}
