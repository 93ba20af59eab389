/*
 * Keeps the user's chosen language name in shared preferences, turns it into a Locale and pushes
 * that locale into the app's Resources, and maps each name to a text encoding. Callers pick names
 * from the public constants or getSupportLanguageList, then call setAppLanguage(String), which
 * applies the locale first and saves the name second. The no-argument setAppLanguage re-applies
 * the saved choice, for example at startup. getLanguageEncoding reads the same saved name but
 * never changes the locale. The class holds no instance fields, so every instance reads and writes
 * the same preference through the application context.
 */
package com.zalvira.music.tools;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.zalvira.music.sdk.util.DspUtil;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LanguageTool {

    /**
     * These strings are the values stored in preferences and the keys of the switch in
     * string2Locale. Default means "follow the system": string2Locale maps it to
     * Locale.getDefault(), and getLanguageEncoding swaps it for DspUtil.getAPPLanguage.
     */
    public static final String Default = "Default";
    public static final String Chinese_simplified = "Chinese_Simplified";
    public static final String Chinese_traditional = "Chinese_Traditional";
    public static final String English = "English";
    public static final String Japanese = "Japanese";
    public static final String Korean = "Korean";
    public static final String Germany = "Germany";
    public static final String Greece = "Greece";
    public static final String Spanish = "Spanish";
    public static final String French = "French";
    public static final String Italian = "Italian";
    public static final String Brazilian = "Brazilian";
    public static final String Portuguese = "Portuguese";
    public static final String Russia = "Russia";
    public static final String Thai = "Thai";
    public static final String Vietnamese = "Vietnamese";
    /**
     * Default has no entry here, so any name without an entry falls through to the UTF-16LE
     * fallback in getLanguageEncoding.
     */
    public static final Map<String, String> languageEncodingMap = new HashMap<>();

    static {
        languageEncodingMap.put(Germany, "UTF-16LE");
        languageEncodingMap.put(Greece, "UTF-16LE");
        languageEncodingMap.put(Spanish, "UTF-16LE");
        languageEncodingMap.put(French, "ISO8859-1");
        languageEncodingMap.put(Italian, "UTF-16LE");
        languageEncodingMap.put(Japanese, "UTF-16LE");
        languageEncodingMap.put(Korean, "UTF-16LE");
        languageEncodingMap.put(Brazilian, "UTF-16LE");
        languageEncodingMap.put(Portuguese, "UTF-8");
        languageEncodingMap.put(Russia, "UTF-16LE");
        languageEncodingMap.put(Thai, "UTF-16LE");
        languageEncodingMap.put(Vietnamese, "UTF-8");
        languageEncodingMap.put(Chinese_simplified, "GB18030");
        languageEncodingMap.put(Chinese_traditional, "Big5");
        languageEncodingMap.put(English, "UTF-8");
    }

    private static LanguageTool mInstance;

    /**
     * Creates the instance lazily on the first call and returns the same one afterwards.
     */
    public static LanguageTool getInstance() {
        if (mInstance == null)
            mInstance = new LanguageTool();
        return mInstance;
    }

    /**
     * The saved choice is read back under this exact key. If it changes, getAppLanguage returns
     * Default until the user saves a language again.
     */
    private static final String SP_KEY_LANGUAGE = "sp_key_lanuage";

    /**
     * A copy of the current Configuration is taken and only its locale is set, so the applied
     * config keeps every other field and changes the locale.
     */
    private void initAppLanguage(Context context, Locale newLocale) {

        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();

        // Copying the current configuration keeps fields such as orientation and font scale, so
        // only the locale differs in the update.
        Configuration config = new Configuration(resources.getConfiguration());
        // setLocale is used from API 24; older releases only have the public locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            config.setLocale(newLocale);
        } else {
            config.locale = newLocale;
        }

        // Strings and resources loaded after this call use the new locale. Updating only the
        // configuration object would not be enough.
        resources.updateConfiguration(config, dm);

    }

    /**
     * Stores the name as given, without checking it against the supported list.
     */
    private void saveLanguage(String language) {
        ShareprefenceTool.getInstance().setStringSharedPreference(SP_KEY_LANGUAGE, language, getContext());
    }

    /**
     * Returns Default when no language has been saved yet.
     */
    public String getAppLanguage() {
        return ShareprefenceTool.getInstance().getStringShareprefence(SP_KEY_LANGUAGE, getContext(), Default);
    }


    public Locale getAppLanguageLocale() {

        return this.string2Locale(getAppLanguage());
    }

    public Context getContext() {
        return SydaVikApplication.getAppContext();
    }

    public Locale getLanguage() {
        return string2Locale(getAppLanguage());
    }

    /**
     * For example, a saved value of "French" returns ISO8859-1. A saved value of "Default" is
     * first replaced by the app language that DspUtil reports, and if that string is not a key in
     * the map, the result is UTF-16LE.
     */
    public String getLanguageEncoding() {

        String string = getInstance().getAppLanguage();
        if (Default.equals(string))
            string = DspUtil.getAPPLanguage(SydaVikApplication.getInstance());

        if (!languageEncodingMap.containsKey(string))
            return "UTF-16LE";

        return languageEncodingMap.get(string);
    }

    /**
     * Builds a new list on every call, with Default first and the other fifteen names in
     * declaration order, so callers may change it freely.
     */
    public List<String> getSupportLanguageList() {
        List<String> list = new ArrayList<>();
        list.add(Default);
        list.add(Chinese_simplified);
        list.add(Chinese_traditional);
        list.add(English);
        list.add(Japanese);
        list.add(Korean);
        list.add(Germany);
        list.add(Greece);
        list.add(Spanish);
        list.add(French);
        list.add(Italian);
        list.add(Brazilian);
        list.add(Portuguese);
        list.add(Russia);
        list.add(Thai);
        list.add(Vietnamese);
        return list;
    }

    /**
     * Applies the stored choice without writing anything, unlike the one-argument overload.
     */
    public void setAppLanguage() {
        String string = getAppLanguage();
        Locale locale = string2Locale(string);
        initAppLanguage(getContext(), locale);
    }

    /**
     * A null name throws NullPointerException, because Java's switch on a String dereferences it.
     * A name that matches no case, such as a misspelled value from preferences, becomes simplified
     * Chinese, not the system locale.
     */
    public Locale string2Locale(String language) {
        Locale locale;
        switch (language) {
            case Default:
                locale = Locale.getDefault();
                break;
            case Chinese_simplified:
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case Chinese_traditional:
                locale = Locale.TRADITIONAL_CHINESE;
                break;
            case English:
                locale = Locale.ENGLISH;
                break;
            case Japanese:
                locale = Locale.JAPAN;
                break;
            case Korean:
                locale = Locale.KOREA;
                break;
            case Germany:
                locale = Locale.GERMANY;
                break;
            case Greece:

                locale = new Locale("el", "GR");

                break;
            case Spanish:
                locale = new Locale("es", "ES");
                break;
            case French:
                locale = Locale.FRENCH;
                break;
            case Italian:
                locale = Locale.ITALIAN;
                break;
            case Brazilian:
                locale = new Locale("pt", "BR");

                break;
            case Portuguese:
                locale = new Locale("pt", "PT");
                break;

            case Russia:

                locale = new Locale("ru", "RU");

                break;
            case Thai:
                locale = new Locale("th", "TH");
                break;
            case Vietnamese:
                locale = new Locale("vi", "VN");

                break;
            default:
                locale = Locale.SIMPLIFIED_CHINESE;
        }

        return locale;
    }

    /**
     * Applies the locale before it saves the name. Both steps use the same string, so a name not
     * in the switch is saved as given but shown as simplified Chinese.
     */
    public void setAppLanguage(String language) {
        Locale locale = string2Locale(language);
        initAppLanguage(getContext(), locale);
        saveLanguage(language);

    }

}
