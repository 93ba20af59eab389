package app.skin;

public class SkinAttrUtils {

    /** Whether attrName is one of attrNames; a null list lists nothing. */
    public static boolean isAttributeListed(String attrName, String[] attrNames) {
        if (attrNames == null) {
            return false;
        }
        for (String name : attrNames) {
            if (name != null && name.equals(attrName)) {
                return true;
            }
        }
        return false;
    }
}
