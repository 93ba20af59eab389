package skinsupport;

import android.text.TextUtils;

/**
 * Posted on the EventBus when the theme is switched: the theme before and the theme now.
 * "black" is the night theme; "custom..." themes are the custom colours.
 */
public class SkinChangedEvent {
    public final String lastTheme;
    public final String theme;

    public SkinChangedEvent(String lastTheme, String theme) {
        this.lastTheme = lastTheme;
        this.theme = theme;
    }

    public boolean isChanged() {
        return !TextUtils.equals(lastTheme, theme);
    }

    public boolean isThemeChanged() {
        return isChanged();
    }

    public boolean isSkinChanged() {
        return isChanged();
    }

    public boolean needsRefresh() {
        return isChanged();
    }

    public boolean needsReset() {
        return isColorChanged();
    }

    public boolean isColorChanged() {
        return isChanged() && (isCustom(lastTheme) || isCustom(theme));
    }

    public boolean isNightMode() {
        return "black".equals(theme);
    }

    private static boolean isCustom(String theme) {
        return theme != null && theme.startsWith("custom");
    }
}
