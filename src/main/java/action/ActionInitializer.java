package action;

import android.content.Context;
import android.view.LayoutInflater;

import com.zalvira.music.skinloader.SkinManager;

import layoutinject.LayoutInjector;

/**
 * Prepares a screen before its views are made: while skins are on, the screen's own
 * LayoutInflater gets the skin hook (the Application's hook covers only the Application's
 * inflater). It runs before super.onCreate, so the hook comes before AppCompat's factory.
 */
public class ActionInitializer {

    public static void init(Context context) {
        if (SkinManager.enabled) {
            LayoutInjector.install(LayoutInflater.from(context));
        }
    }
}
