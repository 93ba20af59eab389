/*
 * Collects the indeterminateDrawable attribute of progress bars for skinning. When a view is
 * inflated, its layout attributes are resolved against the framework's internal ProgressBar
 * styleable, which is read by reflection and cached in static fields. If that attribute has a
 * value and its name appears in attrNames, a SkinAttr built from its resource id is stored in
 * skinAttrs under the attribute's name. Views that are not ProgressBar subclasses, or a styleable
 * that cannot be found, leave the map untouched.
 */
package app.theme.attr;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import app.reflect.ReflectionHelper;
import app.inflate.AttributeViewFactory;
import skin.SkinAttr;
import app.skin.SkinAttrUtils;

import java.util.Map;

public class ProgressBarAttrHandler implements AttributeViewFactory {
    public static int[] styleableIndices;
    public static int indeterminateDrawableIndex;

    /**
     * 0 means "not yet resolved", so a failed lookup that returns null leaves 0 and the reflection
     * runs again on the next call.
     */
    public static int getIndeterminateDrawableIndex() {
        if (indeterminateDrawableIndex == 0) {
            Object tempObj = ReflectionHelper.getStaticField("com.android.internal.R$styleable", "ProgressBar_indeterminateDrawable");
            if (tempObj != null) {
                indeterminateDrawableIndex = (int) tempObj;
            }
        }

        return indeterminateDrawableIndex;
    }

    /**
     * Reflects again for as long as the cached array is null or empty.
     */
    public static int[] getStyleableIndices() {
        if (styleableIndices == null || styleableIndices.length == 0) {
            styleableIndices = (int[]) ReflectionHelper.getStaticField("com.android.internal.R$styleable", "ProgressBar");
        }

        return styleableIndices;
    }

    @Override
    public void onCreateView(View view, AttributeSet attrs, Map<String, SkinAttr> skinAttrs, String[] attrNames) {
        if (!ProgressBar.class.isAssignableFrom(view.getClass())) {
            return;
        }

        Context context = view.getContext();
        int[] styleableIndices = getStyleableIndices();
        if (styleableIndices == null) {
            return;
        }
        int indeterminateDrawableIndex = getIndeterminateDrawableIndex();
        // The default style attribute and resource are both 0, so values come from the layout
        // attributes, any style they name, and the theme. getIndexCount and getIndex then walk
        // only the attributes that have a value.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, styleableIndices, 0, 0);
        if (typedArray != null) {
            int indexCount = typedArray.getIndexCount();
            for (int index = 0; index < indexCount; index++) {
                int attrIndex = typedArray.getIndex(index);
                if (attrIndex == indeterminateDrawableIndex) {
                    if (SkinAttrUtils.isAttributeListed("indeterminateDrawable", attrNames)) {
                        // A value that is not a resource reference yields -1 as the id.
                        SkinAttr skinAttr = SkinAttrFactory.createSkinAttr(context, "indeterminateDrawable", typedArray.getResourceId(attrIndex, -1));
                        if (skinAttr != null) {
                            skinAttrs.put(skinAttr.name, skinAttr);
                        }
                    }
                }
            }

            // Returned to the pool once the loop ends, so the array must not be read after this.
            typedArray.recycle();
        }
    }
}
