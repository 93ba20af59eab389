/*
 * Feeds one loadPage result into ArtistListPresenter2's view. It reads and writes the presenter's
 * public view, activity, page and artistNames, so attachView must have run first. onStart shows
 * the loading state; deliver copies the items, updates the sidebar names and posts onLoaded;
 * onFailed rolls back the page and posts onError. Every view change is posted to the UI thread.
 */
package app.artists;

import android.text.TextUtils;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;

import java.util.ArrayList;
import java.util.List;

import app.callback2.LoadCallback;
import jellyfin.dto.ItemsResult;
import jellyfin.dto.MediaItemDto;

public class ArtistLoadCallback implements LoadCallback<ItemsResult> {
	public final ArtistListPresenter2 presenter;

	public ArtistLoadCallback(ArtistListPresenter2 artistListPresenter) {
		this.presenter=artistListPresenter;
	}

	private void showLoader(){
		this.presenter.view.setLoading(true);
	}

	@Override
	public void onStart() {
		this.presenter.activity.runOnUiThread(() -> this.showLoader());
	}

	private void hideLoader(){

		if(presenter.activity instanceof BaseActivity){
			((BaseActivity)presenter.activity).dismissLoaddingDialog();
		}
	}

	public final void onLoaded(List<MediaItemDto> data){

		// Only the first page dismisses the full loading view; later pages leave it alone.
		if(ArtistListPresenter2.getPage(this.presenter) == 0){
			this.presenter.view.dismissLoading();
		}
		this.presenter.view.showAlbums(data);
		if(this.presenter.activity instanceof BaseActivity){
			((BaseActivity)this.presenter.activity).dismissLoaddingDialog();
		}

		this.presenter.view.setLoading(false);
	}

	public final void onError(Throwable t){
		if(presenter.activity instanceof BaseActivity){
			((BaseActivity)presenter.activity).dismissLoaddingDialog();
		}

		this.presenter.view.setLoading(false);
		// No toast is shown for an empty message or the exact message "Unauthorized".
		if(!TextUtils.isEmpty(t.getLocalizedMessage()) && !"Unauthorized".equals(t.getLocalizedMessage())){
			ToastTool.showToast(SydaVikApplication.getInstance(),t.getLocalizedMessage());
		}
	}

	@Override
	public void deliver(ItemsResult result) {
		this.presenter.activity.runOnUiThread(() -> hideLoader());

		if (result == null || result.getItems() == null) {
			return;
		}
		List<MediaItemDto> data = new ArrayList<>(result.getItems());


		// Names are set before onLoaded is posted, in the same order as data, so sidebar
		// positions match the shown rows; a later page adds its names after the earlier ones.
		if(ArtistListPresenter2.getPage(this.presenter) == 0){
			this.presenter.artistNames = ArtistListPresenter2.toNameList(this.presenter,data);
		}else{
			this.presenter.artistNames.addAll(ArtistListPresenter2.toNameList(this.presenter,data));
		}
		this.presenter.activity.runOnUiThread(() -> this.onLoaded(data));
	}

	@Override
	public void onFailed(Throwable e, String message) {
		// Undoes the increment from scrolling so the failed page is requested again: a failure on
		// page 3 returns to 2, while 0 stays 0.
		if(this.presenter.page > 0) this.presenter.page--;
		this.presenter.activity.runOnUiThread(() -> this.onError(e));

	}
}
