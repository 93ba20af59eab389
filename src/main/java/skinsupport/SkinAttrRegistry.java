package skinsupport;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;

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
        CALLBACKS.put("checkboxButton", (view, attr, resources) -> {
            if (view instanceof CompoundButton) {
                ((CompoundButton) view).setButtonDrawable(resources.getDrawable(attr.resId));
            }
        });
        CALLBACKS.put("checkboxLeftDrawable", (view, attr, resources) -> {
            if (view instanceof TextView) {
                Drawable[] drawables = ((TextView) view).getCompoundDrawables();
                ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(attr.resId), drawables[1], drawables[2], drawables[3]);
            }
        });
        CALLBACKS.put("imageColor", (view, attr, resources) -> {
            if (view instanceof ImageView) {
                ((ImageView) view).setColorFilter(resources.getColor(attr.resId));
            }
        });
        CALLBACKS.put("switchDrawable", (view, attr, resources) -> {
            if (view instanceof SwitchButton) {
                ((SwitchButton) view).setBackDrawable(resources.getDrawable(attr.resId));
            }
        });
    }

    /** The callback for the attribute, or null when it cannot be skinned. */
    public static ViewInflateCallback getCallback(SkinAttr attr) {
        return attr == null ? null : CALLBACKS.get(attr.name);
    }
}
