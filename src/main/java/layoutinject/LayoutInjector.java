package layoutinject;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.theme.attr.SkinAttrFactory;

import com.zalvira.music.skinloader.SkinManager;

import java.util.HashMap;

import skin.SkinAttr;

/**
 * Hooks into a LayoutInflater: each inflated view whose background, text colour or image comes
 * from an app resource is registered with SkinManager, so a theme change can recolour it. The view
 * itself is made as before (by AppCompat for its screens, else by the inflater).
 */
public class LayoutInjector implements LayoutInflater.Factory2 {
    private static final String[] SKIN_ATTRS = {"background", "textColor", "src"};
    private static final String[] PREFIXES = {"android.widget.", "android.view.", "android.webkit."};
    private final LayoutInflater inflater;

    private LayoutInjector(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public static void install(LayoutInflater inflater) {
        if (inflater.getFactory() == null) {
            inflater.setFactory2(new LayoutInjector(inflater));
        }
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View view = null;
        Activity activity = findActivity(context);
        if (activity instanceof AppCompatActivity) {
            view = ((AppCompatActivity) activity).getDelegate().createView(parent, name, context, attrs);
        }
        if (view == null) {
            view = createView(name, context, attrs);
        }
        if (view != null) {
            registerSkinAttrs(view, context, attrs);
        }
        return view;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return onCreateView(null, name, context, attrs);
    }

    private View createView(String name, Context context, AttributeSet attrs) {
        LayoutInflater viewInflater = inflater.getContext() == context ? inflater : inflater.cloneInContext(context);
        try {
            if (name.indexOf('.') >= 0) {
                return viewInflater.createView(name, null, attrs);
            }
            for (String prefix : PREFIXES) {
                try {
                    return viewInflater.createView(name, prefix, attrs);
                } catch (ClassNotFoundException e) {
                    // try the next package
                }
            }
        } catch (ClassNotFoundException | InflateException e) {
            return null;
        }
        return null;
    }

    private static void registerSkinAttrs(View view, Context context, AttributeSet attrs) {
        HashMap<String, SkinAttr> map = new HashMap<>();
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String attrName = attrs.getAttributeName(i);
            String value = attrs.getAttributeValue(i);
            if (TextUtils.isEmpty(value) || !value.startsWith("@")) {
                continue;
            }
            for (String skinAttr : SKIN_ATTRS) {
                if (skinAttr.equals(attrName)) {
                    try {
                        SkinAttr attr = SkinAttrFactory.create(context, attrName, Integer.parseInt(value.substring(1)));
                        if (attr != null) {
                            map.put(attrName, attr);
                        }
                    } catch (NumberFormatException e) {
                        // not a resource id
                    }
                }
            }
        }
        if (map.isEmpty()) {
            return;
        }
        SkinManager.getInstance().registerView(view, map);
        if (SkinManager.getInstance().isSkinLoaded()) {
            SkinManager.getInstance().applyAttrs(view, map);
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
