/*
 * Shows the saved WebDAV servers in a RecyclerView and forwards every user action and lifecycle
 * event to a WebdavListActivityPresenter. The presenter drives the screen back through the
 * ServerListViewHost methods: it pushes server lists, asks for redraws, opens the add-server
 * dialog and toggles the loading dialog. onCreate builds the views and the adapter first and only
 * then creates the presenter. Because of that order, the lifecycle and click handlers null-check
 * the presenter before using it. The adapter's play-state listener is attached in onResume and
 * detached in onPause.
 */
package com.zalvira.music.Activity.Activity3;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contract.ServerListView;

import app.dialog.ServerEditDialog;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.Presenter.WebdavListActivityPresenter;
import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.ui.adapters3.ServerListAdapter;
import com.zalvira.music.widget.CommonLinearLayoutManager;

import java.util.List;

import webdav.impl.ServerConfig2;

public class WebdavListActivity extends BaseActivity implements ServerListView.ServerListViewHost, View.OnClickListener {

	//webdav列表的activity

	public ServerListAdapter adapter;
	public LinearLayoutManager layoutManager;
	public RecyclerView recyclerView;

	public TextView titleView;
	public ImageButton backButton;
	public ImageButton closeButton;
	public WebdavListActivityPresenter presenter;
	public ServerEditDialog serverDialog;

	/**
	 * Created on first use by the getters below and then reused, so repeated showEmpty or
	 * hideEmpty calls post the same Runnable instead of a new lambda each time.
	 */
	public Runnable showLoadingRunnable, dismissLoadingRunnable;

	/**
	 * The adapter's row callbacks end here and pass the view and adapter position to the presenter
	 * unchanged.
	 */
	private void dispatchItemClick(View view, int position) {
		presenter.onItemClick(view, position);
	}

	private void dispatchItemLongClick(View view, int position) {
		presenter.onItemLongClick(view, position);
	}

	private void dispatchItemOptionClick(View view, int position) {
		presenter.onItemOptionClick(view, position);
	}

	/**
	 * All three buttons share this activity as their listener, and onClick tells them apart by
	 * view id.
	 */
	private void initButtonListener() {
		backButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);

		(findViewById(R.id.add_server_button)).setOnClickListener(this);
	}

	private void initPresenter() {
		presenter = new WebdavListActivityPresenter();
		presenter.setView(this, this);
	}

	private void initUI() {
		backButton = (ImageButton) findViewById(R.id.status_bar_bt1);
		backButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
		backButton.setContentDescription(getString(R.string.tb_back));

		closeButton = (ImageButton) findViewById(R.id.status_bar_bt2);
		// The second status-bar button carries a settings icon set through SkinManager, so the
		// icon follows the active skin.
		SkinManager.getInstance().setSrc(closeButton, R.drawable.fiio_ic_settings);
		closeButton.setVisibility(View.VISIBLE);
		closeButton.setContentDescription(getString(R.string.tb_setting));
		closeButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

		titleView = (TextView) findViewById(R.id.status_bar_txt);
		titleView.setText("WebDAV");


		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		initRecyclerView();

		initButtonListener();

		// The cast in the theme-1 branch requires the add_server_button in the layout to be an
		// ImageView.
		View buttonAdd = findViewById(R.id.add_server_button);
				
		// Skin type 1 tints the add button black; other skins use the skinned background
		if (SkinManager.getInstance().getThemeId() == 1) {
			((ImageView)buttonAdd).setColorFilter(0xff000000,PorterDuff.Mode.SRC_ATOP);
		}else {
			SkinManager.getInstance().setBackground(buttonAdd, R.drawable.button_common_selector_fiio);
		}
				
	}

	/**
	 * Static accessor used by the anonymous save listener in addServer to reach the presenter.
	 */
	public static WebdavListActivityPresenter getPresenter(WebdavListActivity activity) {
		return activity.presenter;
	}

	/**
	 * Built lazily and cached in the field, so every later call returns the same instance.
	 */
	private Runnable getDismissLoadingRunnable() {
		if (dismissLoadingRunnable == null) {
			dismissLoadingRunnable = () -> dismissLoadingDialog();
		}
		return dismissLoadingRunnable;
	}

	private Runnable getShowLoadingRunnable() {
		if (showLoadingRunnable == null) {
			showLoadingRunnable = () -> showLoadingDialog();
		}
		return showLoadingRunnable;
	}

	private void refreshAdapter() {
		adapter.notifyDataSetChanged();


	}

	private void initRecyclerView() {
		// Tells the RecyclerView that changes to its items never change its own size.
		recyclerView.setHasFixedSize(true);
		adapter = new ServerListAdapter(this);
		layoutManager = new CommonLinearLayoutManager(this);
		adapter.setOnItemClickListener((view, position) -> dispatchItemClick(view, position));
		adapter.setOnItemLongClickListener((view, position) -> dispatchItemLongClick(view, position));
		adapter.setOnOptionClickListener((view, position) -> dispatchItemOptionClick(view, position));
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
	}

	public final void showLoadingDialog() {
		showLoaddingDialog(getString(R.string.loading), true);
	}

	@Override
	public RecyclerView getRecyclerView() {
		return recyclerView;
	}

	@Override
	public void showServers(List<ServerConfig2> list) {
		// The empty view depends on the adapter's item count after setData. For example, an empty
		// list makes it VISIBLE, while three servers make it GONE.
		adapter.setData(list);
		boolean isShowEmpty = adapter.getItemCount() == 0;
		findViewById(R.id.empty_view_layout).setVisibility(isShowEmpty ? View.VISIBLE : View.GONE);


	}

	@Override
	public void showEmpty() {
		// Posts the dismiss-loading Runnable through runOnUiThread, so this can be called from a
		// background thread.
		runOnUiThread(getDismissLoadingRunnable());
	}

	@Override
	public void hideEmpty() {
		// Posts the show-loading Runnable through runOnUiThread, mirroring showEmpty.
		runOnUiThread(getShowLoadingRunnable());
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so the activity only closes if the presenter makes it
		// close.
		if (presenter != null) {
			presenter.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.status_bar_bt1:
				if (presenter != null) {
					presenter.onClickBackButton();
				}
				break;

			case R.id.status_bar_bt2:
				if (presenter != null) {
					presenter.onClickCloseButton();
				}
				break;

			case R.id.add_server_button:
				if (presenter != null) {
					presenter.onClickServerAddButton();
				}
				break;

			default:
				break;
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.server_list_layout);

		// initUI must run first because it creates the adapter and binds the button listeners
		// before any presenter exists.
		initUI();
		initPresenter();

		View statusBgView = findViewById(R.id.status_bg);
		setStatusBarHeight(statusBgView);
	}


	@Override
	public void onDestroy() {
		// The presenter is torn down before the base class runs its own onDestroy.
		if (presenter != null) {
			presenter.onDestroy();
		}

		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Removes the play-state listener that onResume added, so the adapter does not stay
		// registered while the activity is in the background.
		if (adapter != null) {
			adapter.removePlayStateListener();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adapter != null) {
			adapter.addPlayStateListener();
			// When onResume runs on the main thread, runOnUiThread executes the refresh right away
			// rather than queueing it.
			runOnUiThread(()->{
				refreshAdapter();
			});

		}
		if (presenter != null) {
			presenter.onResume();
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		if (presenter != null) {
			presenter.onStart();
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		if (presenter != null) {
			presenter.onStop();
		}
	}

	@Override
	public void updateUI() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void addServer(String serverName, String serverUrl, String serverUserName,
						  String serverUserPassword, String extraInfo, boolean isAnonymous) {
		// 防抖动：如果对话框已显示，直接返回
		if (serverDialog != null && serverDialog.getDialog().isShowing()) {
			return;
		}

		// A new dialog is built on each call and kept in serverDialog so the guard above can
		// detect one that is already showing.
		ServerEditDialog dialog = new ServerEditDialog(this, "WebDAV");
		serverDialog = dialog;
		// Taps outside the dialog do not dismiss it; only its own buttons do.
		dialog.getDialog().setCanceledOnTouchOutside(false);
		dialog.showWithCallback(serverName, serverUrl, serverUserName, extraInfo, isAnonymous, new ServerEditDialog.OnServerSaveListener() {
			@Override
			public void onSave(String name, String remotePath, String username, boolean anonymous, String remark) {
                // The dialog does not return a password, so the password passed into addServer is
                // forwarded along with the dialog's other fields.
                getPresenter(WebdavListActivity.this).onServerAdded(name, remotePath, username, anonymous, serverUserPassword, remark);
			}

			@Override
			public void onCancel() {
				// 用户取消，不需要处理
			}
		});
	}

	public final void dismissLoadingDialog() {
		// Delegates to the base-class method of that spelling.
		dismissLoaddingDialog();
	}
}
