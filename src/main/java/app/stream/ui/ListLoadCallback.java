/*
 * Moves a paged item-list response into a StreamListFragment on the UI thread. Each of the three
 * LoadCallback hooks posts its work through SydaVikApplication.runOnUiThread, so the fragment's
 * views are touched only there. onStart turns the refresh spinner on and onFailed turns it off.
 * deliver replaces the adapter contents, updates the count text and empty views, and loads the
 * first item's cover.
 */
package app.stream.ui;

import com.bumptech.glide.Glide;

import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.tools.SydaVikApplication;

import java.util.ArrayList;

import app.callback2.LoadCallback;
import app.callback2.MediaServerClient;

import jellyfin.dto.ItemsResult;
import jellyfin.dto.MediaItemDto;

public class ListLoadCallback implements LoadCallback<ItemsResult> {
    private final StreamListFragment fragment;

    public ListLoadCallback(StreamListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        SydaVikApplication.runOnUiThread(this::showRefresh);
    }

    @Override
    public void deliver(ItemsResult response) {
        SydaVikApplication.runOnUiThread(() -> applyResponse(response));
    }

    @Override
    public void onFailed(Throwable cause, String statusText) {
        SydaVikApplication.runOnUiThread(this::hideRefresh);
    }

    private void showRefresh() { fragment.refreshLayout.setRefreshing(true); }

    private void hideRefresh() {
        fragment.refreshLayout.setRefreshing(false);
    }

    /**
     * Clears before adding, so a second delivery replaces the rows instead of appending, and
     * result.getItems() is copied into a new ArrayList first. Example: 3 items give a count string
     * formatted with 3 and the cover of item 0; an empty result shows the empty view and skips the
     * cover load.
     */
    private void applyResponse(ItemsResult result) {
        fragment.refreshLayout.setRefreshing(false);
        fragment.songAdapter.clearData();
        ArrayList<MediaItemDto> items = new ArrayList<>(result.getItems());
        fragment.songAdapter.addData(items);
        fragment.songCountText.setText(String.format(fragment.getString(R.string.song_list_count_text), items.size()));
        fragment.updateEmptyViews();
        if (!items.isEmpty()) {
            Glide.with(SydaVikApplication.getInstance())
                    .load(MediaServerClient.getInstance().getPrimaryImageUrl(items.get(0).getId()))
                    .placeholder(SkinManager.getInstance().getDrawable2(R.drawable.icon_cover_big_default))
                    .into(fragment.coverImage);
        }
    }

}
