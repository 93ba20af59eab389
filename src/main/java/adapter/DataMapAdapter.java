/*
 * Extends the multi-type adapter so that data models are gathered into headerModels, which is then
 * read to build one combined key/value map or JSON object and to answer the checked and valid
 * queries. Models come from two sources: items that are ModelProvider instances, collected on
 * replace and insert, and view delegates that are themselves DataModel instances, collected as
 * view holders are created. Delegate models are also kept in delegateModels, so a replace can
 * clear headerModels and still restore them. In getDataMap, extraParams are merged after all
 * models, so an extra param's key overrides the same key from any model.
 */
package adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import item.DataModel;
import item.ItemViewDelegate;
import itembinder.ItemViewHolder;

import model.ExtraParam;
import model.ModelProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DataMapAdapter extends MultiTypeAdapter {
	public List<DataModel> headerModels = new ArrayList<>();
	public List<ExtraParam> extraParams = new ArrayList<>();
	/**
	 * Delegates seen in onCreateViewHolder, kept apart from headerModels because replaceItems
	 * clears headerModels and must add these back afterwards.
	 */
	private final List<DataModel> delegateModels = new ArrayList<>();

	@Override
	public void replaceItems(@NonNull List<? extends Object> needAddItems) {
		super.replaceItems(needAddItems);
		headerModels.clear();
		// This rebuilds headerModels from the new items, then re-adds delegates collected
		// in onCreateViewHolder.
		collectModels(0, needAddItems);
		headerModels.addAll(delegateModels);
	}

	public void addExtra(@NonNull String name, Object value) {
		addExtras( new ExtraParam(name, value));
	}

	public void addExtras(@NonNull ExtraParam... extraParams) {
		// A call with no arguments returns here and leaves extraParams unchanged.
		if (extraParams.length==0) return;
		this.extraParams.addAll(Arrays.asList(extraParams));
	}

	/**
	 * Inserts each ModelProvider's model at consecutive positions from index, keeping the
	 * providers' order. Other items are skipped and don't advance index. For example,
	 * [A(provider), x, B(provider)] at index 2 puts A's model at 2 and B's at 3.
	 */
	public void collectModels(int index, @NonNull List<? extends Object> list) {
		for (Object item: list) {
			if (item instanceof ModelProvider) {
				headerModels.add(index, ((ModelProvider) item).getModel());
				index++;
			}
		}
	}

	public JSONObject toJson() {
		return new JSONObject(getDataMap());
	}

	/**
	 * Later puts overwrite earlier ones for the same key: models first in headerModels order, then
	 * extras in the order they were added. Models whose data is null add nothing.
	 */
	public Map<String, Object> getDataMap() {
		Map<String, Object> map = new HashMap<>();

		for (DataModel model : headerModels) {
			Map<String, Object> itemData = model.getData();
			if (itemData==null) {
				continue;
			}

			map.putAll(itemData);
		}

		for (ExtraParam param: extraParams) {
			map.putAll(param.getParams());
		}


		return map;
	}

	/**
	 * Returns false when headerModels is empty.
	 */
	public boolean anyChecked() {
		for (DataModel model : headerModels) {
			if (model.isChecked()) return true;
		}
		return false;
	}

	/**
	 * Returns true when headerModels is empty, since no model fails.
	 */
	public boolean allValid() {
		for (DataModel model : headerModels) {
			if (!model.isValid()) return false;
		}
		return true;
	}

	@Override
	public void clearData() {
		super.clearData();
		headerModels.clear();
	}

	@Override
	public void insertAt(int index, @NonNull List<? extends Object> list) {
		super.insertAt(index, list);
		// headerModels can be shorter than items, because only providers and delegates add to it,
		// so the item index is clamped. With 3 models and an insert at item index 7, the new
		// models go in at 3, the end of the list.
		collectModels(Math.min(index, headerModels.size()), list);
	}

	@Override
	public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ItemViewHolder itemViewHolder = super.onCreateViewHolder(parent, viewType);
		ItemViewDelegate delegate = itemViewHolder.delegate;
		if (delegate instanceof DataModel) {
			headerModels.add((DataModel) delegate);
			delegateModels.add((DataModel) delegate);
		}
		return itemViewHolder;
	}
}
