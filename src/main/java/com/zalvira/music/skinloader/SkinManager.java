/*
 * Keeps one app-wide skinning state: the chosen theme name, whether to follow the system's night
 * mode, the loaded skin package's resources, and a weak registry of views with the skin attributes
 * bound to them. Changing theme saves the name to the "OPTION" preferences, extracts the matching
 * skin APK from the assets when it is missing or differs, hands its Resources to the
 * ResourceAccessor, re-applies every registered attribute through refreshViews, and then posts a
 * SkinChangedEvent. The setters build a SkinAttr, apply it at once and register it, so later skin
 * changes re-apply it. Custom themes skip skin packages and instead tint views directly from a
 * fixed palette picked by customIndex. The ColorStateLists derived from the theme are cached until
 * resetCustomState clears them, and init must run first because most methods read context and
 * resourceProvider.
 */
package com.zalvira.music.skinloader;

import com.zalvira.music.R;

import app.inflate.ResourceAccessor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.kyleduo.switchbutton.SwitchButton;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.annotation.ColorRes;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

import skinsupport.SkinAttrRegistry;
import skinsupport.SkinChangedEvent;
import skin.SkinAttr;
import app.theme.attr.SkinAttrFactory;
import app.inflate.ViewInflateCallback;
import skinpackage.PackageHelper;
import skinfile.SkinFileExtractor;
import skinresources.SkinResourcesLoader;

public class SkinManager {
    public static final String TAG = "a";
    /**
     * Ids returned by getThemeId: default 1, green 2, black 3, miku 4, and any name beginning with
     * custom 5.
     */
    public static final int THEME_DEFAULT = 1;
    public static final int THEME_GREEN = 2;
    public static final int THEME_MIKU = 4;
    public static final int THEME_BLACK = 3;
    public static final int THEME_CUSTOM = 5;
    /**
     * Created lazily by getInstance; it holds the application context set in init, not an
     * Activity's.
     */
    @SuppressLint({"StaticFieldLeak"})
    public static SkinManager instance;
    /**
     * Static cache read by getDrawable2, created on first lookup and dropped by changeTheme
     * whenever the theme name changes.
     */
    public static Map<Integer, Drawable> drawableCache;
    /**
     * Path of the last skin package that loaded successfully; restoreDefaultSkin leaves it
     * unchanged.
     */
    public String skinPath;
    public ResourceAccessor resourceProvider;
    /**
     * Tint lists are built on first use; switchTint and backgroundTint embed theme colors, so
     * resetCustomState nulls them, while the two text tints use only fixed color resources and are
     * kept.
     */
    public ColorStateList switchTint;
    public ColorStateList backgroundTint;
    public ColorStateList lightTextTint;
    public ColorStateList darkTextTint;
    /**
     * Static and shared with getSavedTheme, which fills it from preferences once; it is null until
     * then.
     */
    public static String currentTheme;
    public static boolean nightMode;
    public static boolean enabled = true;
    /**
     * When set and no theme is saved, loadTheme and getThemeId treat the empty theme as black.
     */
    public boolean followSystemNightMode = false;
    public Context context;
    public int[] customColors;
    /**
     * Index into the custom palette, or -1 when the current theme is not a custom one; set by
     * resetCustomState.
     */
    public int customIndex = -1;
    public boolean initialized = false;
    public boolean skinLoaded = false;
    /**
     * Weak keys let views be garbage collected without unregistering. Each value maps an attribute
     * name to its SkinAttr, so a later registration with the same name replaces the earlier one.
     */
    public WeakHashMap<View, HashMap<String, SkinAttr>> viewAttrs = new WeakHashMap<>();
    public int buttonBackgroundColorRes = R.color.button_background_sel;
    public int buttonTextColorRes = R.color.button_text_sel;
    /**
     * Records for each key whether a skin differed from its bundled asset: isSkinOutdated stores
     * its result under the asset path, and markSkinModified stores true under the theme name.
     */
    public Map<String, Object> modifiedSkins = new TreeMap();

    /**
     * Reads preferences only while currentTheme is null and then keeps the value in the static
     * field, so later calls skip preferences. A null context returns an empty string without
     * caching, and a missing entry also reads as empty.
     */
    public static String getSavedTheme(Context context) {
        if (context == null) {
            return "";
        }
        if (currentTheme == null) {
            currentTheme = context.getSharedPreferences("OPTION", Context.MODE_PRIVATE).getString("theme", "");
        }
        return currentTheme;
    }

    public static boolean isNightMode() {
        return nightMode;
    }

    public static void setNightMode(boolean nightMode2) {
        nightMode = nightMode2;
    }

    public static void setEnabled(boolean enabled2) {
        enabled = enabled2;
    }

    /**
     * Masks the configuration's uiMode with 48 and compares the result with 32; any other masked
     * value counts as not dark.
     */
    public static boolean isSystemDarkMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & 48) == 32;
    }

    /**
     * The outer null check avoids taking the lock once the instance exists, and the inner check
     * stops two callers from both creating it.
     */
    @MainThread
    public static SkinManager getInstance() {
        if (instance == null) {
            synchronized (SkinManager.class) {
                if (instance == null) {
                    instance = new SkinManager();
                }
            }
        }
        return instance;
    }

    @MainThread
    public void init(Context context) {
        if (this.initialized) {
            Log.w(TAG, " SkinManager has been inited, don't init again !!");
            return;
        }
        this.initialized = true;
        this.context = context.getApplicationContext();
        this.resourceProvider = new SkinResourcesLoader(this.context, null, null);
    }

    /**
     * Order matters. The drawable cache is dropped only when the name changes, and the new and
     * previous names are committed synchronously, the previous one as last_theme for refreshTheme.
     * resetCustomState runs before loadTheme so customIndex matches the new name, and the event is
     * posted only after loading. For example, switching from green to custom3 stores last_theme
     * green, sets customIndex to 3 and restores the default resources.
     */
    public static void changeTheme(Context context, String theme) {
        // Expects currentTheme to be set already, for example by getSavedTheme.
        if (!currentTheme.equals(theme)) {
            drawableCache = null;
        }
        String lastTheme = currentTheme;
        currentTheme = theme;
        SharedPreferences.Editor editor = context.getSharedPreferences("OPTION", Context.MODE_PRIVATE).edit();
        editor.putString("theme", theme);
        editor.putString("last_theme", lastTheme);
        editor.commit();
        getInstance().resetCustomState();
        getInstance().loadTheme(context, theme);
        EventBus.getDefault().post(new SkinChangedEvent(lastTheme, theme));
    }

    /**
     * Does nothing when skinning is disabled or context is null. An empty name becomes black when
     * following the system or when the system is dark, and in that case following is switched on.
     * Custom names, and a name that is still empty, skip skin packages.
     */
    public void loadTheme(Context context, String theme) {
        if (enabled && context != null) {
            if (TextUtils.isEmpty(theme)) {
                if (this.followSystemNightMode || isSystemDarkMode(context)) {
                    this.followSystemNightMode = true;
                    theme = "black";
                }
            }
            if (TextUtils.isEmpty(theme) || theme.startsWith("custom")) {
                getInstance().restoreDefaultSkin();
                resetCustomState();
                return;
            }
            // Skins live in a skins folder under the app's external files directory, with a fixed
            // fallback path when that directory is unavailable. The file is named after the theme
            // with a .skin extension, while its asset source ends in .apk.
            File targetDir2 = context.getExternalFilesDir(null);
            String dirToPer = targetDir2 != null ? targetDir2.toString() + File.separator + "skins" : "/storage/emulated/0/Android/data/com.zalvira.music/files/skins";
            String name = "/" + theme + ".skin";
            File file = new File(dirToPer + File.separator + name);
            String path = "skins/" + theme + ".apk";
            // Copy the bundled skin out of the assets when it is missing or differs from the asset
            if (!file.exists() || isSkinOutdated(context, path, file)) {
                SkinFileExtractor.extract(context, "skins/" + theme + ".apk", dirToPer, name);
                // The theme name is flagged so isSkinModified reports it; the check above records
                // its own result under the asset path instead.
                markSkinModified(theme);
            }
            // Any failure while loading is printed and swallowed, so loadTheme never throws from
            // here and the previously set resources stay in place.
            try {
                getInstance().loadSkinApkFile(file.getAbsolutePath());
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // resetCustomState reads the static currentTheme, not the theme argument, so a black
            // fallback for an empty name still leaves customIndex at -1.
            resetCustomState();
        }
    }

    /**
     * Compares MD5 digests of the bundled asset and of the extracted file as lowercase hex
     * strings. A missing or non-regular file, or any exception while reading, counts as outdated,
     * so the caller extracts again.
     */
    public boolean isSkinOutdated(Context context, String name, File file) {
        if (file == null || !file.isFile()) {
            return true;
        }
        try {
            InputStream is = context.getAssets().open(name);
            MessageDigest digester1 = MessageDigest.getInstance("MD5");
            byte[] bytes = new byte[2048];
            while (true) {
                int byteCount = is.read(bytes, 0, 2048);
                if (byteCount == -1) {
                    break;
                }
                digester1.update(bytes, 0, byteCount);
            }
            byte[] digest1 = digester1.digest();
            StringBuilder sb = new StringBuilder();
            // Masking with 255 turns the signed byte into 0..255, and single digits get a leading
            // zero, so byte 0x0A becomes "0a" and each 16-byte digest gives 32 characters.
            for (byte b : digest1) {
                String str = Integer.toHexString(b & 255);
                if (str.length() == 1) {
                    str = '0' + str;
                }
                sb.append(str);
            }
            is.close();
            MessageDigest digester2 = MessageDigest.getInstance("MD5");
            InputStream is2 = new FileInputStream(file);
            while (true) {
                // Reuses the same buffer but reads at most 1024 bytes at a time; the chunk size
                // does not change the digest.
                int byteCount2 = is2.read(bytes, 0, 1024);
                if (byteCount2 == -1) {
                    break;
                }
                digester2.update(bytes, 0, byteCount2);
            }
            is2.close();
            String md5_2 = "";
            for (byte b2 : digester2.digest()) {
                String str2 = Integer.toHexString(b2 & 255);
                if (str2.length() == 1) {
                    str2 = '0' + str2;
                }
                md5_2 = md5_2 + str2;
            }
            boolean isModified = !sb.toString().equals(md5_2);
            this.modifiedSkins.put(name, Boolean.valueOf(isModified));
            return isModified;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Names never recorded report false.
     */
    public final boolean isSkinModified(String name) {
        Object obj = this.modifiedSkins.get(name);
        if (obj == null) {
            return false;
        }
        return ((Boolean) obj).booleanValue();
    }

    public Resources getResources() {
        return this.resourceProvider.getResources();
    }

    public boolean hasNoResources() {
        return getResources() == null;
    }

    public ResourceAccessor getResourceProvider() {
        return this.resourceProvider;
    }

    public boolean isSkinLoaded() {
        return this.skinLoaded;
    }

    /**
     * True only when no theme is saved and the follow flag differs from the system's dark state.
     * For example, flag false with a dark system gives true, and flag true with a dark system
     * gives false.
     */
    public boolean isFollowingSystemNightMode() {
        return TextUtils.isEmpty(getSavedTheme(this.context)) && this.followSystemNightMode != isSystemDarkMode(this.context);
    }

    public final boolean loadSkin(String skinPackagePath) {
        return loadSkinPackage(skinPackagePath);
    }

    /**
     * A blank or missing path falls back to restoreDefaultSkin and logs a warning. Otherwise the
     * package goes through loadSkin, whose boolean result is dropped.
     */
    public void loadSkinApkFile(String skinPackagePath) {
        if (TextUtils.isEmpty(skinPackagePath) || !new File(skinPackagePath).exists()) {
            Log.w(TAG, " Try to load skin apk, but file is not exist, file path -->  " + skinPackagePath + " So, restore to default skin.");
            restoreDefaultSkin();
        } else {
            loadSkin(skinPackagePath);
        }
    }

    /**
     * PackageHelper must return both the PackageInfo and the Resources, and the package name must
     * be non-empty. Only then are the resources handed to the accessor, the path remembered and
     * every registered view re-skinned. Any failure returns false and leaves the previous
     * resources in place.
     */
    public final boolean loadSkinPackage(String skinPackagePath) {
        if (TextUtils.isEmpty(skinPackagePath)) {
            return false;
        }
        if (!new File(skinPackagePath).exists()) {
            return false;
        }
        PackageInfo mPkgInfo = PackageHelper.getInstance(this.context).getPackageInfo(skinPackagePath);
        Resources mSkinResource = PackageHelper.getInstance(this.context).getResources(skinPackagePath);
        if (mPkgInfo != null && mSkinResource != null) {
            String mSkinPkgName = mPkgInfo.packageName;
            if (TextUtils.isEmpty(mSkinPkgName)) {
                return false;
            }
            this.resourceProvider.addResources(mSkinResource, mSkinPkgName);
            this.skinPath = skinPackagePath;
            refreshViews();
            return true;
        }
        return false;
    }

    /**
     * Hands null resources and a null package name to the accessor, then re-applies every
     * registered attribute against what it now resolves.
     */
    public void restoreDefaultSkin() {
        this.resourceProvider.addResources(null, null);
        refreshViews();
    }

    /**
     * Ignores null views and null or empty maps. A view that already has attributes gets the new
     * ones merged in, with entries of the same name replaced; otherwise the caller's map itself is
     * stored.
     */
    public void registerView(View view, HashMap<String, SkinAttr> attrsMap) {
        if (view == null || attrsMap == null || attrsMap.size() == 0) {
            return;
        }
        HashMap<String, SkinAttr> attrMaps = this.viewAttrs.get(view);
        if (attrMaps != null && attrMaps.size() > 0) {
            attrMaps.putAll(attrsMap);
            this.viewAttrs.put(view, attrMaps);
        } else {
            this.viewAttrs.put(view, attrsMap);
        }
    }

    public void unregisterView(View view) {
        this.viewAttrs.remove(view);
    }

    public void clearViews() {
        this.viewAttrs.clear();
    }

    public int getViewCount() {
        return this.viewAttrs.size();
    }

    /**
     * Wraps a single attribute in a fresh map keyed by its name so it merges through registerView.
     */
    public final void registerAttr(View view, SkinAttr mSkinAttr) {
        if (view == null || mSkinAttr == null) {
            return;
        }
        HashMap<String, SkinAttr> map = new HashMap<>();
        map.put(mSkinAttr.name, mSkinAttr);
        registerView(view, map);
    }

    public void applyAttrs(@Nullable View view, @Nullable HashMap<String, SkinAttr> attrsMap) {
        if (view == null || attrsMap == null || attrsMap.size() == 0) {
            return;
        }
        for (Map.Entry<String, SkinAttr> entry : attrsMap.entrySet()) {
            applyAttr(view, entry.getValue());
        }
    }

    /**
     * Looks up the ViewInflateCallback registered for the attribute and lets it set the value from
     * resourceProvider; attributes with no callback are skipped silently.
     */
    public final void applyAttr(@Nullable View view, @Nullable SkinAttr mSkinAttr) {
        ViewInflateCallback mViewInflateCallback = SkinAttrRegistry.getCallback(mSkinAttr);
        if (mViewInflateCallback != null) {
            mViewInflateCallback.inflate(view, mSkinAttr, this.resourceProvider);
        }
    }

    /**
     * Re-applies every registered view's attributes against the current resources; loadSkinPackage
     * and restoreDefaultSkin call it after swapping resources.
     */
    public final void refreshViews() {
        for (Map.Entry<View, HashMap<String, SkinAttr>> entry : this.viewAttrs.entrySet()) {
            View view = entry.getKey();
            HashMap<String, SkinAttr> attrMaps = entry.getValue();
            if (view != null) {
                applyAttrs(view, attrMaps);
            }
        }
    }

    @MainThread
    public void applyAttribute(View view, String attributeName, int resId) {
        if (TextUtils.isEmpty(attributeName)) {
            return;
        }
        SkinAttr mSkinAttr = SkinAttrFactory.create(view.getContext(), attributeName, resId);
        if (mSkinAttr == null) {
            return;
        }
        applyAttr(view, mSkinAttr);
        registerAttr(view, mSkinAttr);
    }

    public void setBackground(View view, int resId) {
        if (!enabled) {
            return;
        }
        applyAttribute(view, "background", resId);
    }

    /**
     * Sets the skinned background, then applies the cached button tint only for custom themes and
     * clears any tint otherwise. Green and miku always get light text, other non-custom themes get
     * dark text, and custom themes get light or dark text by what isDarkColor returns for
     * getCustomColorRes().
     */
    public void applyBackgroundColor(View view, int i) {
        if (!enabled) {
            return;
        }
        setBackground(view, i);
        // Built from the accent color current at the first call after resetCustomState and reused
        // until the next reset.
        if (this.backgroundTint == null) {
            this.backgroundTint = buildButtonTint();
        }
        if (this.customIndex >= 0) {
            ViewCompat.setBackgroundTintList(view, this.backgroundTint);
        } else {
            ViewCompat.setBackgroundTintList(view, null);
        }
        if ("green".equals(currentTheme) || "miku".equals(currentTheme)) {
            applyLightText(view);
        } else if (this.customIndex < 0 || !isDarkColor(getCustomColorRes())) {
            applyDarkText(view);
        } else {
            applyLightText(view);
        }
    }

    /**
     * A zero color or a null view is ignored. As a background, a SwitchButton gets the switch
     * tint, and a TextView or LinearLayout gets the background tint with text set light on dark
     * colors and dark on light ones. As a foreground, images get a color filter, text gets the
     * color directly, and a SeekBar is tinted from getButtonTintRes rather than from color.
     */
    public void applyColor(View view, int color, boolean isBackground) {
        if (!enabled) {
            return;
        }
        if (color == 0 || view == null) {
            return;
        }
        if (isBackground) {
            // Checked before TextView, so a SwitchButton never falls into the TextView branch.
            if (view instanceof SwitchButton) {
                // Built once from the first color passed, so later colors have no effect until
                // resetCustomState clears it. ColorStateList uses the first state set the view
                // matches: color for the first set, and white_01 for the second.
                if (this.switchTint == null) {
                    int[] colors = {color, this.context.getResources().getColor(R.color.white_01)};
                    int[][] states = {new int[]{16842912, 16842910}, new int[]{16842910}};
                    this.switchTint = new ColorStateList(states, colors);
                }
                ((SwitchButton) view).setBackColor(this.switchTint);
            } else if (view instanceof TextView) {
                // Shares the backgroundTint cache with the LinearLayout branch and
                // applyBackgroundColor, so whichever builds it first decides its colors. The first
                // set maps to white_01, the second to color, and the empty set, which matches any
                // state, to white_01.
                if (this.backgroundTint == null) {
                    int[] backgroundColors = {this.context.getResources().getColor(R.color.white_01), color, this.context.getResources().getColor(R.color.white_01)};
                    int[][] states2 = {new int[]{16842919, 16842910}, new int[]{16842910}, new int[0]};
                    this.backgroundTint = new ColorStateList(states2, backgroundColors);
                }
                ((TextView) view).setBackgroundTintList(this.backgroundTint);
                if (isDarkColor(color)) {
                    applyLightText(view);
                } else {
                    applyDarkText(view);
                }
            } else if (view instanceof LinearLayout) {
                if (this.backgroundTint == null) {
                    int[] backgroundColors2 = {this.context.getResources().getColor(R.color.white_01), color, this.context.getResources().getColor(R.color.white_01)};
                    int[][] states3 = {new int[]{16842919, 16842910}, new int[]{16842910}, new int[0]};
                    this.backgroundTint = new ColorStateList(states3, backgroundColors2);
                }
                ((LinearLayout) view).setBackgroundTintList(this.backgroundTint);
                LinearLayout mLinearLayout = (LinearLayout) view;
                // Only direct TextView children get the contrasting text; deeper descendants are
                // left alone.
                for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
                    if (mLinearLayout.getChildAt(i) instanceof TextView) {
                        TextView text = (TextView) mLinearLayout.getChildAt(i);
                        if (text != null) {
                            if (isDarkColor(color)) {
                                applyLightText(text);
                            } else {
                                applyDarkText(text);
                            }
                        }
                    }
                }
            }
        } else if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(color);
        } else if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else if (view instanceof SeekBar) {
            tintSeekBar((SeekBar) view, true);
        }
    }

    /**
     * Uses the current theme's button color. A StateListDrawable is filtered whole, but a
     * LayerDrawable only at index 2, so it needs at least three layers. The thumb is tinted only
     * when isPlayButton is true, and invalidate forces a redraw.
     */
    public void tintSeekBar(SeekBar seekBar, boolean isPlayButton) {
        int seekColor = this.context.getResources().getColor(getButtonTintRes());
        Drawable drawable = seekBar.getProgressDrawable();
        if (drawable instanceof StateListDrawable) {
            ((StateListDrawable) drawable).setColorFilter(seekColor, PorterDuff.Mode.SRC_ATOP);
        } else if (drawable instanceof LayerDrawable) {
            ((LayerDrawable) drawable).getDrawable(2).setColorFilter(seekColor, PorterDuff.Mode.SRC_ATOP);
        }
        if (isPlayButton) {
            seekBar.getThumb().setColorFilter(seekColor, PorterDuff.Mode.SRC_ATOP);
        }
        seekBar.invalidate();
    }

    public void tintIndeterminateProgress(ProgressBar progressBar) {
        progressBar.getIndeterminateDrawable().setColorFilter(this.context.getResources().getColor(getButtonTintRes()), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * The progress drawable must be a LayerDrawable or the cast throws. The last layer is tinted,
     * or the one before it when the last is null, using PorterDuff SRC instead of the SRC_ATOP
     * used elsewhere.
     */
    public void tintProgressDrawable(ProgressBar progressBar) {
        LayerDrawable progressDrawable = (LayerDrawable) progressBar.getProgressDrawable();
        int progressLayerIndex = progressDrawable.getNumberOfLayers() - 1;
        Drawable d = progressDrawable.getDrawable(progressLayerIndex);
        if (d == null) {
            d = progressDrawable.getDrawable(progressLayerIndex - 1);
        }
        if (d != null) {
            Drawable d2 = d;
            d2.setColorFilter(this.context.getResources().getColor(getButtonTintRes()), PorterDuff.Mode.SRC);
        }
    }

    @SuppressLint({"ResourceAsColor"})
    public void applyTintStates(View view) {
        int[] colors;
        int themeId = getThemeId();
        if (view instanceof TextView) {
            colors = new int[]{this.context.getResources().getColor(R.color.orange_01), this.context.getResources().getColor(R.color.orange_01), this.context.getResources().getColor(R.color.black_01)};
            if (themeId == 3) {
                colors = new int[]{this.context.getResources().getColor(R.color.orange_01), this.context.getResources().getColor(R.color.orange_01), this.context.getResources().getColor(R.color.white_00)};
            } else if (themeId == 2) {
                colors = new int[]{this.context.getResources().getColor(R.color.green_02), this.context.getResources().getColor(R.color.green_02), this.context.getResources().getColor(R.color.white_02)};
            } else if (themeId == 5) {
                colors = new int[]{this.context.getResources().getColor(getCustomColorRes()), this.context.getResources().getColor(getCustomColorRes()), this.context.getResources().getColor(R.color.black_01)};
            }
            int[][] states = {new int[]{16842919, 16842910}, new int[]{16842910}, new int[0]};
            ColorStateList colorStateList = new ColorStateList(states, colors);
            ((TextView) view).setTextColor(colorStateList);
        } else if (view instanceof ImageView) {
            colors = new int[]{this.context.getResources().getColor(R.color.orange_01), this.context.getResources().getColor(R.color.orange_01), this.context.getResources().getColor(R.color.black_01)};
            if (themeId == 3) {
                colors = new int[]{this.context.getResources().getColor(R.color.orange_01), this.context.getResources().getColor(R.color.orange_01), this.context.getResources().getColor(R.color.white_00)};
            } else if (themeId == 2) {
                colors = new int[]{this.context.getResources().getColor(R.color.green_02), this.context.getResources().getColor(R.color.green_02), this.context.getResources().getColor(R.color.white_02)};
            } else if (themeId == 5) {
                colors = new int[]{this.context.getResources().getColor(getCustomColorRes()), this.context.getResources().getColor(getCustomColorRes()), this.context.getResources().getColor(R.color.black_01)};
            }
            ColorStateList colorStateList2 = new ColorStateList(new int[][]{new int[]{16842919, 16842910}, new int[]{16842910}, new int[0]}, colors);
            ((ImageView) view).setImageTintList(colorStateList2);
        }
    }

    /**
     * error takes precedence over the theme and paints every state red_00. Otherwise themes 2, 3
     * and 4 get white_00 and themes 1 and 5 get black_01, with the same color in all three states.
     */
    public void applyImageButtonTint(ImageButton view, boolean error) {
        int themeId = getThemeId();
        int[] colors = {this.context.getResources().getColor(R.color.black_01), this.context.getResources().getColor(R.color.black_01), this.context.getResources().getColor(R.color.black_01)};
        if (error) {
            colors = new int[]{this.context.getResources().getColor(R.color.red_00), this.context.getResources().getColor(R.color.red_00), this.context.getResources().getColor(R.color.red_00)};
        } else if (themeId == 3) {
            int white = this.context.getResources().getColor(R.color.white_00);
            colors = new int[]{white, white, white};
        } else if (themeId == 2) {
            int white2 = this.context.getResources().getColor(R.color.white_00);
            colors = new int[]{white2, white2, white2};
        } else if (themeId == 5) {
            colors = new int[]{this.context.getResources().getColor(R.color.black_01), this.context.getResources().getColor(R.color.black_01), this.context.getResources().getColor(R.color.black_01)};
        } else if (themeId == 4) {
            int white3 = this.context.getResources().getColor(R.color.white_00);
            colors = new int[]{white3, white3, white3};
        }
        int[][] states = {new int[]{16842919, 16842910}, new int[]{16842910}, new int[0]};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        view.setImageTintList(colorStateList);
    }

    /**
     * For custom themes the drawable is mutated before the color filter, so other users of the
     * same resource keep their look. This path sets the image directly without registering it, so
     * refreshViews will not redo it; other themes go through setSrc and are registered.
     */
    public void setImageSrcTinted(View view, int resId) {
        if (!enabled) {
            return;
        }
        if (view instanceof ImageView) {
            if (this.customIndex >= 0) {
                Drawable drawable = this.context.getResources().getDrawable(resId).mutate();
                drawable.setColorFilter(this.context.getResources().getColor(getCustomColorRes()), PorterDuff.Mode.SRC_ATOP);
                ((ImageView) view).setImageDrawable(drawable);
                return;
            }
            setSrc(view, resId);
        }
    }

    public void setCheckBoxLeftDrawable(View view, int resId) {
        applyAttribute(view, "checkboxLeftDrawable", resId);
    }

    public void setCheckBoxButtonColor(CheckBox view, int resId) {
        applyAttribute(view, "checkboxButton", resId);
    }

    /**
     * Works like setImageSrcTinted without the enabled check; for non-custom themes it sets the
     * resource directly instead of registering a skin attribute.
     */
    public void setImageResourceTinted(View view, int resId) {
        if (view instanceof ImageView) {
            if (this.customIndex >= 0) {
                Drawable drawable = this.context.getResources().getDrawable(resId).mutate();
                drawable.setColorFilter(this.context.getResources().getColor(getCustomColorRes()), PorterDuff.Mode.SRC_ATOP);
                ((ImageView) view).setImageDrawable(drawable);
                return;
            }
            ((ImageView) view).setImageResource(resId);
        }
    }

    public void setSrc(View view, int resId) {
        applyAttribute(view, "src", resId);
    }

    public void setImageColor(View imageView, int color) {
        applyAttribute(imageView, "imageColor", color);
    }

    public void setIndeterminateDrawable(View view, int resId) {
        if (!enabled) {
            return;
        }
        applyAttribute(view, "indeterminateDrawable", resId);
    }

    public void setThumbDrawable(View view, int resId) {
        applyAttribute(view, "thumbDrawable", resId);
    }

    public void setDividerColor(View view, int resId) {
        applyAttribute(view, "divider", resId);
    }

    public void setListSelector(View view, int resId) {
        applyAttribute(view, "listSelector", resId);
    }

    public void setTextColorHint(View view, int resId) {
        applyAttribute(view, "textColorHint", resId);
    }

    /**
     * Custom themes get the palette color set directly and unregistered; others register textColor
     * so skin changes reach it.
     */
    public void setTextColorTinted(View view, int resId) {
        if (this.customIndex >= 0 && (view instanceof TextView)) {
            int textColor = this.context.getResources().getColor(getCustomColorRes());
            ((TextView) view).setTextColor(textColor);
            return;
        }
        applyAttribute(view, "textColor", resId);
    }

    public void setTextColor3(View view, int resId) {
        applyAttribute(view, "textColor", resId);
    }

    public void setSwitchDrawable(SwitchButton view, int resId) {
        applyAttribute(view, "switchDrawable", resId);
    }

    /**
     * Disabled skinning returns black_03. Custom themes and the plain default (empty name, not
     * following the system) return white_00. Otherwise names beginning with green give green_02,
     * and all others, including black and following mode, give black_03.
     */
    public int getBackgroundColorRes() {
        if (!enabled) {
            return R.color.black_03;
        }
        if (this.customIndex >= 0 || (TextUtils.isEmpty(currentTheme) && !this.followSystemNightMode)) {
            return R.color.white_00;
        }
        return currentTheme.startsWith("green") ? R.color.green_02 : R.color.black_03;
    }

    /**
     * Mirrors getBackgroundColorRes, using black_01, white_01 and green_01.
     */
    public int getTextColorRes() {
        if (!enabled) {
            return R.color.black_01;
        }
        if (this.customIndex >= 0 || (TextUtils.isEmpty(currentTheme) && !this.followSystemNightMode)) {
            return R.color.white_01;
        }
        return currentTheme.startsWith("green") ? R.color.green_01 : R.color.black_01;
    }

    /**
     * Custom themes use their palette color, names beginning with green use green_02, and all
     * others use orange_01; currentTheme must be non-null here.
     */
    public int getAccentColorRes() {
        return this.customIndex >= 0 ? getCustomColorRes() : currentTheme.startsWith("green") ? R.color.green_02 : R.color.orange_01;
    }

    public int getHighlightColorRes() {
        return this.customIndex >= 0 ? R.color.white_00 : currentTheme.startsWith("green") ? R.color.green_03 : R.color.white_00;
    }

    public void setStatusBarColor(Window window, @ColorRes int colorId) {
        applyAttribute(window.getDecorView(), "statusBarColor", colorId);
    }

    /**
     * An empty name means black when following the system and default otherwise. The exact names
     * green, black and miku map directly, any custom prefix maps to 5, and unknown names map to
     * default. For example, custom7 gives 5 while greenish gives 1.
     */
    public int getThemeId() {
        if (TextUtils.isEmpty(currentTheme)) {
            return this.followSystemNightMode ? 3 : 1;
        } else if ("green".equals(currentTheme)) {
            return 2;
        } else {
            if ("black".equals(currentTheme)) {
                return 3;
            }
            if (currentTheme.startsWith("custom")) {
                return 5;
            }
            if ("miku".equals(currentTheme)) {
                return 4;
            }
            return 1;
        }
    }

    /**
     * The first state set and the catch-all empty set use buttonBackgroundColorRes; only the
     * second set gets the accent color, which for a custom theme is its palette color.
     */
    public final ColorStateList buildButtonTint() {
        int[] backgroundColors = {this.context.getResources().getColor(this.buttonBackgroundColorRes), this.context.getResources().getColor(getAccentColorRes()), this.context.getResources().getColor(this.buttonBackgroundColorRes)};
        int[][] states = {new int[]{16842919, 16842910}, new int[]{16842910}, new int[0]};
        return new ColorStateList(states, backgroundColors);
    }

    /**
     * Weights red, green and blue by 0.299, 0.587 and 0.114 to get a brightness in 0..1, and calls
     * the color dark when one minus that exceeds 0.5. Pure red gives 0.701 and counts as dark,
     * white gives 0 and counts as light, and grey 128 gives about 0.498 and counts as light.
     */
    public final boolean isDarkColor(int color) {
        double v = 1.0d - (((Color.red(color) * 0.299d) + (Color.green(color) * 0.587d) + (Color.blue(color) * 0.114d)) / 255.0d);
        return v > 0.5d;
    }

    /**
     * TextViews get a cached list that is black_button_text for the second state set and
     * button_text_sel otherwise; a LinearLayout passes it to each direct TextView child.
     */
    public final void applyDarkText(View view) {
        if (view instanceof TextView) {
            if (this.darkTextTint == null) {
                int[] textColors = {this.context.getResources().getColor(R.color.button_text_sel), this.context.getResources().getColor(R.color.black_button_text), this.context.getResources().getColor(R.color.button_text_sel)};
                int[][] states = {new int[]{16842919, 16842910}, new int[]{16842910}, new int[0]};
                this.darkTextTint = new ColorStateList(states, textColors);
            }
            ((TextView) view).setTextColor(this.darkTextTint);
        } else if (view instanceof LinearLayout) {
            LinearLayout mLinearLayout = (LinearLayout) view;
            for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
                if (mLinearLayout.getChildAt(i) instanceof TextView) {
                    TextView text = (TextView) mLinearLayout.getChildAt(i);
                    if (text != null) {
                        applyDarkText(text);
                    }
                }
            }
        }
    }

    /**
     * Same as applyDarkText, with light_button_text for the second state set and a separate cache.
     */
    public final void applyLightText(View view) {
        if (view instanceof TextView) {
            if (this.lightTextTint == null) {
                int[] textColors = {this.context.getResources().getColor(R.color.button_text_sel), this.context.getResources().getColor(R.color.light_button_text), this.context.getResources().getColor(R.color.button_text_sel)};
                int[][] states = {new int[]{16842919, 16842910}, new int[]{16842910}, new int[0]};
                this.lightTextTint = new ColorStateList(states, textColors);
            }
            ((TextView) view).setTextColor(this.lightTextTint);
        } else if (view instanceof LinearLayout) {
            LinearLayout mLinearLayout = (LinearLayout) view;
            for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
                if (mLinearLayout.getChildAt(i) instanceof TextView) {
                    TextView text = (TextView) mLinearLayout.getChildAt(i);
                    if (text != null) {
                        applyLightText(text);
                    }
                }
            }
        }
    }

    /**
     * Drops the cached switch and background tints so the next applyColor or applyBackgroundColor
     * rebuilds them for the new theme. custom3 yields index 3, a suffix that is not a number falls
     * back to 0, and any other name leaves -1.
     */
    public final void resetCustomState() {
        this.customIndex = -1;
        this.backgroundTint = null;
        this.switchTint = null;
        // Custom themes are named "custom" followed by the color index
        if (currentTheme.startsWith("custom")) {
            try {
                this.customIndex = Integer.parseInt(currentTheme.substring(6));
            } catch (NumberFormatException e) {
                this.customIndex = 0;
                e.printStackTrace();
            }
        }
    }

    /**
     * The twelve-entry palette is created on first use. A negative customIndex is recomputed from
     * currentTheme before indexing.
     */
    public int getCustomColorRes() {
        if (this.customColors == null) {
            this.customColors = new int[]{R.color.custom_00, R.color.custom_01, R.color.custom_02, R.color.custom_03, R.color.custom_04, R.color.custom_05, R.color.custom_06, R.color.custom_07, R.color.custom_08, R.color.custom_09, R.color.custom_10, R.color.custom_11};
        }
        if (this.customIndex < 0) {
            resetCustomState();
        }
        return this.customColors[this.customIndex];
    }

    public int getCustomIndex() {
        return this.customIndex;
    }

    /**
     * No-op outside custom themes; otherwise it resolves the palette color and passes it to
     * applyColor.
     */
    public void applyCustomColor(View view, boolean isBackground) {
        if (this.customIndex < 0) {
            return;
        }
        applyColor(view, this.context.getResources().getColor(getCustomColorRes()), isBackground);
    }

    /**
     * Returns true only when the flag changes and no explicit theme is set; the new flag is stored
     * even when a set theme makes it return false. Following loads black, and not following
     * reloads the saved theme; neither path writes preferences. The event's old name is read from
     * last_theme.
     */
    public boolean setSystemDarkMode(boolean enabled2) {
        if (this.followSystemNightMode == enabled2) {
            return false;
        }
        this.followSystemNightMode = enabled2;
        if (!TextUtils.isEmpty(currentTheme)) {
            return false;
        }
        String theme;
        if (this.followSystemNightMode) {
            theme = "black";
            loadTheme(this.context, "black");
        } else {
            theme = getSavedTheme(this.context);
            loadTheme(this.context, theme);
        }
        EventBus.getDefault().post(new SkinChangedEvent(getLastTheme(), theme));
        return true;
    }

    /**
     * Toggles dark mode. While following the system with no saved theme, it only makes sure black
     * is active. Otherwise theme id 3 switches back to last_theme and any other theme switches to
     * black. For example, green to black stores last_theme green, and the next call returns to
     * green.
     */
    public void refreshTheme() {
        if (this.followSystemNightMode && TextUtils.isEmpty(getSavedTheme(this.context))) {
            if (getThemeId() != 3) {
                changeTheme(this.context, "black");
                return;
            }
            return;
        }
        if (getThemeId() == 3) {
            String theme2 = getLastTheme();
            changeTheme(this.context, theme2);
            return;
        }
        changeTheme(this.context, "black");
    }

    public final String getLastTheme() {
        return this.context.getSharedPreferences("OPTION", Context.MODE_PRIVATE).getString("last_theme", "");
    }

    public boolean isCustomTheme() {
        return getSavedTheme(this.context).startsWith("custom");
    }

    public boolean isMikuTheme() {
        return getThemeId() == 4;
    }

    public String getSkinName() {
        return this.resourceProvider.getPackageName();
    }

    public String getSkinPath() {
        return this.skinPath;
    }

    /**
     * Returns a drawable stored under id when there is one. Otherwise it resolves id through the
     * accessor's getDrawableFromAttr, or through the app's own resources when no accessor exists
     * yet.
     */
    public Drawable getDrawable2(int id) {
        if (drawableCache == null) {
            drawableCache = new HashMap();
        }
        Drawable drawable = drawableCache.get(Integer.valueOf(id));
        if (drawable == null) {
            if (this.resourceProvider != null) {
                drawable = this.resourceProvider.getDrawableFromAttr(id);
            } else {
                drawable = this.context.getResources().getDrawable(id);
            }
        }
        return drawable;
    }

    public void markSkinModified(String name) {
        this.modifiedSkins.put(name, true);
    }

    /**
     * Priority: the custom palette color first, then exact green (green_03), exact miku (red_01),
     * and orange_01 for everything else, black included.
     */
    public int getButtonTintRes() {
        if (this.customIndex >= 0) {
            return getCustomColorRes();
        }
        if ("green".equals(currentTheme)) {
            return R.color.green_03;
        }
        if ("miku".equals(currentTheme)) {
            return R.color.red_01;
        }
        return R.color.orange_01;
    }
}
