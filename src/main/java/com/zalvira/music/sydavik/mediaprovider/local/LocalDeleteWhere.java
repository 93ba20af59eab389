/*
 * Joins the conditions held by a delete into one SQL fragment for LocalDelete.toSql.
 */
package com.zalvira.music.sydavik.mediaprovider.local;

import com.zalvira.music.sydavik.mediaprovider.delete.Delete;
import com.zalvira.music.sydavik.mediaprovider.delete.DeleteWhere;

import java.util.Iterator;

public class LocalDeleteWhere extends DeleteWhere {
    public LocalDeleteWhere(Delete delete) {
        super(delete);
    }

    public String queryString() {
        Iterator<DeleteElement> iterator = mDeleteElement.iterator();
        // Returns null rather than an empty string when there are no conditions; otherwise each
        // element appends its own text to one shared builder in iteration order, so any separators
        // come from the elements themselves.
        if (!iterator.hasNext()) return null;
        StringBuilder sb = new StringBuilder();
        while (iterator.hasNext()) {
            DeleteElement e = iterator.next();
            e.queryString(sb);
        }
        return sb.toString();
    }
}
