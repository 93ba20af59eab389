// Stand-in for ActiveAndroid's ContentProvider (no registry serves the library): only the content
// URI of a model's table (and row), which save() and delete() notify.
package com.activeandroid.content;

import android.net.Uri;

import com.activeandroid.Cache;
import com.activeandroid.Model;

public final class ContentProvider {
    private ContentProvider() {
    }

    public static Uri createUri(Class<? extends Model> type, Long id) {
        StringBuilder uri = new StringBuilder("content://")
                .append(Cache.getContext() != null ? Cache.getContext().getPackageName() : "com.activeandroid")
                .append('/').append(Cache.getTableInfo(type).getTableName().toLowerCase());
        if (id != null) {
            uri.append('/').append(id);
        }
        return Uri.parse(uri.toString());
    }
}
