package app.inflate;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import d.n_2;
import d.v_2;

/**
 * Each getter declares Resources.NotFoundException for an id that cannot be resolved.
 */
public interface ResourceAccessor {

    void addResources(Resources resources, String baseResModule);
    Resources getResources();
    String getPackageName();
    ColorStateList getColorStateList(@n_2 int id) throws Resources.NotFoundException;
    int getColor(@n_2 int id) throws Resources.NotFoundException;
    Drawable getDrawable(int id) throws Resources.NotFoundException;
    Drawable getDrawableFromAttr(@v_2 int id) throws Resources.NotFoundException;
}
