package skin;

/**
 * One skinnable attribute of a view: the attribute's name (such as "textColor" or
 * "background") and the app resource it was given.
 */
public class SkinAttr {
    public final String name;
    public final int resId;

    public SkinAttr(String name, int resId) {
        this.name = name;
        this.resId = resId;
    }
}
