package model;

import adapter.MultiTypeAdapter;

/**
 * The last row of a list that loads more when reached. It is shown while loading is enabled.
 */
public class LoadMoreView {
    public MultiTypeAdapter adapter;
    public boolean loadingEnabled = true;
    public boolean loading;

    public void attachAdapter(MultiTypeAdapter adapter) {
        this.adapter = adapter;
    }

    public void setLoadingEnabled(boolean enable) {
        loadingEnabled = enable;
        refresh();
    }

    public void finishLoading() {
        loading = false;
        refresh();
    }

    private void refresh() {
        if (adapter != null) {
            adapter.notifyItemChanged(adapter.getItemCount() - 1);
        }
    }
}
