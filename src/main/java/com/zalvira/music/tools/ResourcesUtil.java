package com.zalvira.music.tools;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;

import java.util.Locale;

/**
 * Resources in the language that the user chose in the app, whatever the system's is, and with the
 * font size setting of FontSettingsActivity: 0 keeps text at a fixed size, 1 follows the system's
 * font scale.
 */
public class ResourcesUtil {

    private static ResourcesUtil instance;

    public static synchronized ResourcesUtil getInstance() {
        if (instance == null) {
            instance = new ResourcesUtil();
        }
        return instance;
    }

    public Resources getResources(Context context) {
        return getResources(context.getResources(), context);
    }

    public Resources getResources(Resources resources, Context context) {
        Locale locale = LanguageTool.getInstance().getAppLanguageLocale();
        Configuration config = new Configuration(resources.getConfiguration());
        boolean fixedFontSize = ShareprefenceTool.getInstance().getIntShareprefence(NameString.FONT_SIZE_SETTINGS,
                LanguageTool.getInstance().getContext(), com.zalvira.music.sydavik.utils.Util.checkAppIsProductCAYIN() ? 1 : 0) == 0;
        if (locale.equals(config.locale) && (!fixedFontSize || config.fontScale == 1f)) {
            return resources;
        }
        config.setLocale(locale);
        if (fixedFontSize) {
            config.fontScale = 1f;
        }
        return context.createConfigurationContext(config).getResources();
    }
}
