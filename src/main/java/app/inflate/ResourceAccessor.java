/*
 * Declares lookups that inflation code uses to read a package name, colors, color state lists and
 * drawables by resource id, backed by Resources handed in through addResources together with a
 * base module name.
 */
package app.inflate;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

/**
 * Each getter declares Resources.NotFoundException for an id that cannot be resolved.
 */
public interface ResourceAccessor {

    void addResources(Resources resources, String baseResModule);
    Resources getResources();
    String getPackageName();
    ColorStateList getColorStateList(@ColorRes int id) throws Resources.NotFoundException;
    int getColor(@ColorRes int id) throws Resources.NotFoundException;
    Drawable getDrawable(int id) throws Resources.NotFoundException;
    Drawable getDrawableFromAttr(@DrawableRes int id) throws Resources.NotFoundException;
}
