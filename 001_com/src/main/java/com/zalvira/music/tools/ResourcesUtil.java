package com.zalvira.music.tools;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/** Resources in the language that the user chose in the app, whatever the system's is. */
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
        if (locale.equals(config.locale)) {
            return resources;
        }
        config.setLocale(locale);
        return context.createConfigurationContext(config).getResources();
    }
}
