package app.theme.attr;

import android.content.Context;
import android.content.res.Resources;

import skin.SkinAttr;

/**
 * Makes the skin entry for one view attribute. Only an attribute that refers to a colour or
 * drawable resource can follow the skin; anything else gives null.
 */
public class SkinAttrFactory {

    public static SkinAttr create(Context context, String attrName, int resId) {
        if (resId <= 0 || context == null) {
            return null;
        }
        String type;
        try {
            type = context.getResources().getResourceTypeName(resId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
        if (!"color".equals(type) && !"drawable".equals(type) && !"mipmap".equals(type)) {
            return null;
        }
        return new SkinAttr(attrName, resId);
    }

    public static SkinAttr createSkinAttr(Context context, String attrName, int resId) {
        return create(context, attrName, resId);
    }
}
