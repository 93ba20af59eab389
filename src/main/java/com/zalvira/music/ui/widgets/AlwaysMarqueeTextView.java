/*
 * A TextView that reports itself focused while its public focused flag is set, which starts true,
 * so marquee scrolling can run without the view holding real focus.
 */
package com.zalvira.music.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.widget.TextView;

public class AlwaysMarqueeTextView extends TextView {
    public AlwaysMarqueeTextView(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public AlwaysMarqueeTextView(Context context) {
        super(context);
    }
    /**
     * isFocused returns this value instead of the real focus state; clearing it makes the view
     * report unfocused again.
     */
    public boolean focused = true;

    // Reports focus so the marquee keeps scrolling without real focus
    @Override
    @ViewDebug.ExportedProperty(category = "focus")
    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }
}
