/*
 * Adapter for lists with input fields. It collects InputItem objects from data items that provide
 * them and from the binders of created holders, then combines their parameters and validity. For
 * providers, inputItems follows data order: it is rebuilt on replace, cleared on clear and
 * extended on insert. Extra parameters are merged into the output last.
 */
package com.zalvira.dragerecyclerview.adapter;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.zalvira.dragerecyclerview.adapter.holder.BaseViewHolder;

import lib.shared.recycler.adapter.binder.InputItem;
import lib.shared.recycler.adapter.binder.ItemViewBinder;
import model.ExtraParam;
import lib.shared.recycler.item.InputItemProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 适用于需要输入的列表类的adapter
 */

public class InputItemAdapter extends BaseItemAdapter {
    public List<InputItem> inputItems = new ArrayList<>();
    public List<ExtraParam> extraParams =  new ArrayList<>();
    @Override
    public void insertDataRange(int position, @NonNull List<? extends Object> dataList) {
        super.insertDataRange(position, dataList);
        // Providers' inputs sit in inputItems in data order, so the insert index is the number of
        // providers before the data position.
        int inputPosition = 0;
        // Example: old data [P1, x, P2] with [P3] inserted at 2. After the super call, positions 0
        // and 1 hold P1 and x, so the count is 1 and P3's input goes to inputItems index 1, ahead
        // of P2's.
        for (int i = 0; i < position; i++) {
            if (this.dataList.get(i) instanceof InputItemProvider) inputPosition++;
        }
        addInputItems(inputPosition, dataList);
    }


    @Override
    public void replaceData(@NonNull List<? extends Object> list) {
        super.replaceData(list);
        inputItems.clear();
        // The inputs are cleared and rebuilt from index 0 to match the new list.
        addInputItems(0, list);
    }

    @Override
    public void clearData() {
        super.clearData();
        inputItems.clear();
    }

    public JSONObject toJson() {
        return new JSONObject(getParams());
    }

    public Map<String,Object> getParams() {
        // This is a HashMap, so on a duplicate key the later put wins. Input items go in list
        // order, then extra params, so an extra param overrides an input value with the same key.
        Map<String,Object> objectMap = new HashMap<>();
        for (InputItem inputItem: inputItems) {
            Map<String,Object> map = inputItem.getParams();
            if (map != null) {
                objectMap.putAll(map);
            }
        }
        for (ExtraParam param: extraParams) {
            objectMap.putAll(param.toMap());
        }
        return objectMap;
    }

    /**
     * With no input items, hasError returns false and isAllValid returns true.
     */
    public boolean hasError() {
        for (InputItem inputItem: inputItems) {
            if (inputItem.hasError()) return true;
        }
        return false;
    }

    public boolean isAllValid() {
        for (InputItem inputItem: inputItems) {
            if (!inputItem.isValid()) return false;
        }
        return true;
    }

    public void addExtraParams(@NonNull ExtraParam... params) {
        if (params.length == 0) return;
        extraParams.addAll(Arrays.asList(params));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = super.onCreateViewHolder(parent, viewType);
        ItemViewBinder binder = baseViewHolder.getBinder();
        // A binder that is itself an InputItem is appended once for each holder created, after the
        // provider inputs already in the list.
        if (binder instanceof  InputItem) {
            inputItems.add((InputItem) binder);
        }
        return baseViewHolder;
    }

    public void addInputItems(int position, @NonNull List<? extends Object> dataList) {
        for (Object data: dataList) {
            if (data instanceof InputItemProvider) {
                // position advances after each insert so the providers' inputs keep their relative
                // order.
                inputItems.add(position, ((InputItemProvider) data).getInputItem());
                position++;
            }
        }
    }
    public void addParam(@NonNull String key, Object value) {
        addExtraParams(new ExtraParam(key, value));
    }
}
