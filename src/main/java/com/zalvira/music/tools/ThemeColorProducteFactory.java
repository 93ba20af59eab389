/*
 * Picks a color from a bitmap with the Palette library and paints it as the background of a
 * RelativeLayout with rounded bottom corners. setTheThemeColor first tries the dominant swatch.
 * When there is none, it runs a second Palette pass capped at 16 colors and takes the swatch with
 * the largest population. Both passes are asynchronous, so the background changes in the listener
 * after the call has returned.
 */
package com.zalvira.music.tools;

import androidx.palette.graphics.Palette;

import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.widget.RelativeLayout;

import java.util.List;

public class ThemeColorProducteFactory {
    private static String Tag = "ThemeColorProducteFactory";

    /**
     * Returns null for an empty list; ties keep the earlier swatch, so populations 5, 9, 9 pick
     * index 1.
     */
    private static Palette.Swatch getMaxColor(List<Palette.Swatch> swatches) {
        Palette.Swatch colorSwatch = null;
        int max = 0;
        int index = 0;
        for (int i = 0; i < swatches.size(); i++) {
            if (swatches.get(i).getPopulation() > max) {
                max = swatches.get(i).getPopulation();
                index = i;
            }
        }
        if(swatches.size()>0) {
            colorSwatch = swatches.get(index);
        }
        return colorSwatch;
    }


    private static void setRoundColor(int colorValue, final RelativeLayout relativeLayout) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(colorValue);
        float roundValue = Util.dip2px(SydaVikApplication.appContext, 5);
        // The array holds x and y radii for top-left, top-right, bottom-right and bottom-left, so
        // only the two bottom corners get the 5 dp curve.
        drawable.setCornerRadii(new float[]{0, 0, 0, 0, roundValue, roundValue, roundValue, roundValue});
        relativeLayout.setBackground(drawable);
    }

    private static void setTheMostOfColor(final Bitmap imageBitmap, final RelativeLayout relativeLayout) {

        Palette.Builder builder = new Palette.Builder(imageBitmap);
        builder.maximumColorCount(16);
        builder.generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                Palette.Swatch colorSwatch = getMaxColor(palette.getSwatches());
                if (colorSwatch != null) {
                    setRoundColor(colorSwatch.getRgb(), relativeLayout);
                } else {
                    Log.e(Tag, "swatch is null!!!!!!!!");
                }
            }
        });
    }

    public static void setTheThemeColor(final Bitmap imageBitmap, final RelativeLayout relativeLayout) {
        Palette.from(imageBitmap)
                .generate(new Palette.PaletteAsyncListener() {
                    @Override
                    public void onGenerated(Palette palette) {
                        Palette.Swatch colorSwatch = palette.getDominantSwatch();
                        if (colorSwatch != null) {
                            setRoundColor(colorSwatch.getRgb(), relativeLayout);
                        } else {
                            setTheMostOfColor(imageBitmap, relativeLayout);
                        }
                    }
                });
    }

}
