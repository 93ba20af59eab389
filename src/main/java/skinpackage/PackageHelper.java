package skinpackage;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.lang.reflect.Method;

/**
 * Reads a skin package file: its package info and its resources.
 */
public class PackageHelper {
    private static PackageHelper instance;

    private final Context context;

    private PackageHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PackageHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PackageHelper(context);
        }
        return instance;
    }

    public PackageInfo getPackageInfo(String path) {
        return context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
    }

    /** The resources of the package file, or null when they cannot be read. */
    public Resources getResources(String path) {
        try {
            AssetManager assets = AssetManager.class.newInstance();
            Method addAssetPath = AssetManager.class.getMethod("addAssetPath", String.class);
            if ((Integer) addAssetPath.invoke(assets, path) == 0) {
                return null;
            }
            Resources appResources = context.getResources();
            return new Resources(assets, appResources.getDisplayMetrics(), appResources.getConfiguration());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
