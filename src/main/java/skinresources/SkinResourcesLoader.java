package skinresources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import app.inflate.ResourceAccessor;

/**
 * Gives the resources of the current skin: each app resource is looked up by its type and name
 * in the skin package, and the app's own resource stands in where the skin has none or no skin
 * is loaded.
 */
public class SkinResourcesLoader implements ResourceAccessor {
    private final Context context;
    private Resources skinResources;
    private String skinPackageName;

    public SkinResourcesLoader(Context context, Resources skinResources, String skinPackageName) {
        this.context = context;
        this.skinResources = skinResources;
        this.skinPackageName = skinPackageName;
    }

    @Override
    public void addResources(Resources resources, String baseResModule) {
        this.skinResources = resources;
        this.skinPackageName = baseResModule;
    }

    @Override
    public Resources getResources() {
        return skinResources != null ? skinResources : context.getResources();
    }

    @Override
    public String getPackageName() {
        return skinPackageName != null ? skinPackageName : context.getPackageName();
    }

    /** The id of the same-named resource in the skin, or 0. */
    private int skinId(int id) {
        if (skinResources == null || skinPackageName == null) {
            return 0;
        }
        try {
            Resources app = context.getResources();
            return skinResources.getIdentifier(app.getResourceEntryName(id), app.getResourceTypeName(id), skinPackageName);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    @Override
    public ColorStateList getColorStateList(int id) throws Resources.NotFoundException {
        int skinId = skinId(id);
        return skinId != 0 ? skinResources.getColorStateList(skinId, null) : ContextCompat.getColorStateList(context, id);
    }

    @Override
    public int getColor(int id) throws Resources.NotFoundException {
        int skinId = skinId(id);
        return skinId != 0 ? skinResources.getColor(skinId, null) : ContextCompat.getColor(context, id);
    }

    @Override
    public Drawable getDrawable(int id) throws Resources.NotFoundException {
        int skinId = skinId(id);
        return skinId != 0 ? skinResources.getDrawable(skinId, null) : ContextCompat.getDrawable(context, id);
    }

    /** A drawable of the app by its id, taken from the skin where the skin has one. */
    @Override
    public Drawable getDrawableFromAttr(int id) throws Resources.NotFoundException {
        return getDrawable(id);
    }
}
