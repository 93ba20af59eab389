/*
 * Acts as the data-binding mapper for this module: it binds none of its own layouts and lists two
 * other mappers as dependencies. While tagRequiredIds and nameToIdMap stay empty, getDataBinder
 * returns null, getLayoutId returns 0 and only binding id 0 has a name.
 */
package com.zalvira.music;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Layouts that need a root tag; get yields 0 for absent ids, so an empty table requires no
     * tags.
     */
    public static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList arrayList = new ArrayList(2);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new com.zalvira.dragerecyclerview.DataBinderMapperImpl());
        return arrayList;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (tagRequiredIds.get(layoutId) > 0 && view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] viewArr, int layoutId) {
        // Throws only when the array is non-empty, the layout requires a tag and the first view
        // has none; otherwise returns null.
        if (viewArr == null || viewArr.length == 0 || tagRequiredIds.get(layoutId) <= 0 || viewArr[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public int getLayoutId(String tag) {
        Integer num;
        // A null or unknown tag maps to 0.
        if (tag == null || (num = NameIdLookup.nameToIdMap.get(tag)) == null) {
            return 0;
        }
        return num.intValue();
    }

    @Override
    public String convertBrIdToString(int brId) {
        // Id 0 gives "_all"; any other id gives null from SparseArray.get.
        return IdNameLookup.idToNameMap.get(brId);
    }

    public static class NameIdLookup {
        public static final HashMap<String, Integer> nameToIdMap = new HashMap<>(0);
    }

    public static class IdNameLookup {
        public static final SparseArray<String> idToNameMap = new SparseArray<>(1);

        static {
            idToNameMap.put(0, "_all");
        }
    }
}
