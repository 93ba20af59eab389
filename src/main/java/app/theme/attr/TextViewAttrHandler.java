/*
 * Collects the textColor attribute of text views for skinning. When a TextView or a subclass is
 * inflated, its attributes are resolved against the framework's internal TextView styleable, which
 * is found by reflection and cached statically. When textColor is set and its name appears in
 * attrNames, a SkinAttr made from its resource id is put into skinAttrs, replacing any earlier
 * entry with the same name.
 */
package app.theme.attr;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import app.reflect.ReflectionHelper;
import app.inflate.AttributeViewFactory;
import skin.SkinAttr;
import app.skin.SkinAttrUtils;

import java.util.Map;

public class TextViewAttrHandler implements AttributeViewFactory {
    public static int[] styleableIndices;
    public static int textColorIndex;

    /**
     * Looked up again whenever the cached array is null or empty.
     */
    public static int[] getStyleableIndices() {
        if (styleableIndices == null || styleableIndices.length == 0) {
            styleableIndices = (int[]) ReflectionHelper.getStaticField("com.android.internal.R$styleable", "TextView");
        }
        return styleableIndices;
    }

    /**
     * A stored 0 counts as unresolved, so a lookup that returns null is retried on every call.
     */
    public static int getTextColorIndex() {
        if (textColorIndex == 0) {
            Object tempObj = ReflectionHelper.getStaticField("com.android.internal.R$styleable", "TextView_textColor");
            if (tempObj != null) {
                textColorIndex = (int) tempObj;
            }
        }

        return textColorIndex;
    }

    @Override
    public void onCreateView(View view, AttributeSet attrs, Map<String, SkinAttr> skinAttrs, String[] attrNames) {
        if (!TextView.class.isAssignableFrom(view.getClass())) {
            return;
        }

        Context context = view.getContext();
        int[] indices = getStyleableIndices();
        if (indices == null) {
            return;
        }

        int textColorIdx = getTextColorIndex();
        // With both default style arguments at 0, only the layout, its style and the theme supply
        // values, and the loop visits just the attributes that have one.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, indices, 0, 0);
        if (typedArray != null) {
            int indexCount = typedArray.getIndexCount();
            for (int i = 0; i < indexCount; i++) {
                int attrIndex = typedArray.getIndex(i);
                if (attrIndex == textColorIdx) {
                    if (SkinAttrUtils.isAttributeListed("textColor", attrNames)) {
                        // -1 is passed as the id when textColor is not a resource reference.
                        SkinAttr skinAttr = SkinAttrFactory.createSkinAttr(context, "textColor", typedArray.getResourceId(attrIndex, -1));
                        if (skinAttr != null) {
                            skinAttrs.put(skinAttr.name, skinAttr);
                        }
                    }
                }
            }
            // Recycled after the loop, since a TypedArray must be returned before it is released.
            typedArray.recycle();
        }
    }
}
