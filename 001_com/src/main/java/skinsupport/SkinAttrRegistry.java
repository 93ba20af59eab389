package skinsupport;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import app.inflate.ViewInflateCallback;
import skin.SkinAttr;

/**
 * How each skinnable attribute is applied to a view from the current skin's resources.
 */
public class SkinAttrRegistry {
    private static final Map<String, ViewInflateCallback> CALLBACKS = new HashMap<>();

    static {
        CALLBACKS.put("background", (view, attr, resources) -> {
            Drawable drawable = resources.getDrawable(attr.resId);
            view.setBackground(drawable);
        });
        CALLBACKS.put("textColor", (view, attr, resources) -> {
            if (view instanceof TextView) {
                ColorStateList colors = resources.getColorStateList(attr.resId);
                ((TextView) view).setTextColor(colors);
            }
        });
        CALLBACKS.put("src", (view, attr, resources) -> {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(resources.getDrawable(attr.resId));
            }
        });
        CALLBACKS.put("indeterminateDrawable", (view, attr, resources) -> {
            if (view instanceof ProgressBar) {
                ((ProgressBar) view).setIndeterminateDrawable(resources.getDrawable(attr.resId));
            }
        });
    }

    /** The callback for the attribute, or null when it cannot be skinned. */
    public static ViewInflateCallback getCallback(SkinAttr attr) {
        return attr == null ? null : CALLBACKS.get(attr.name);
    }
}
