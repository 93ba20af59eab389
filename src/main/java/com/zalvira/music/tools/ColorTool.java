package com.zalvira.music.tools;

import android.graphics.Color;

/**
 * Colour steps between two "#AARRGGBB" (or "#RRGGBB") colours.
 */
public class ColorTool {

    /** The colour at fraction (0..1) of the way from fromColor to toColor, as "#AARRGGBB". */
    public static String caculateColor(String fromColor, String toColor, float fraction) {
        int from = Color.parseColor(fromColor);
        int to = Color.parseColor(toColor);
        int a = step(Color.alpha(from), Color.alpha(to), fraction);
        int r = step(Color.red(from), Color.red(to), fraction);
        int g = step(Color.green(from), Color.green(to), fraction);
        int b = step(Color.blue(from), Color.blue(to), fraction);
        return String.format("#%02X%02X%02X%02X", a, r, g, b);
    }

    private static int step(int from, int to, float fraction) {
        return Math.max(0, Math.min(255, Math.round(from + (to - from) * fraction)));
    }
}
