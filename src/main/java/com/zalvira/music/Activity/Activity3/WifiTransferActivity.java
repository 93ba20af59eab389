/*
 * An Android screen for Wi-Fi transfer. Its main view offers a phone-transfer entry and a
 * computer-transfer entry; each is gated by a storage-permission check and swaps the content
 * layout for a fragment in a shared container. A settings button opens a dialog showing the
 * current transfer folder, from which the user enters a folder-selection mode backed by
 * FolderBrowserFragment. Confirming a folder either saves it directly or first requests SD card
 * access through SAF, with results arriving in onActivityResult. Each mode rebinds the back
 * button, so hardware back and swipe-to-finish both go through backButton.callOnClick.
 */
package com.zalvira.music.Activity.Activity3;

import app.dialog.CommonDialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.zalvira.music.R;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.Presenter.WifiTransferActivityPresenter;
import com.zalvira.music.helpers.AcquirePermissionsHelper;
import com.zalvira.music.httpserver.WebService;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.mediaprovider.local.FileIoManager;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.fragment.FolderBrowserFragment;
import com.zalvira.music.ui.fragment.TipFragment;
import com.zalvira.music.ui.fragment.PromoGifFragment;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;

import androidx.annotation.RequiresApi;

import app.download.DownloadManager2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import androidx.annotation.NonNull;

import java.io.File;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.upload.WifiTransferController;

import app.contract.WifiTransferView;

import app.upload.StorageFileUtils;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.functions.Consumer;

/**
 * Acts as the view host for the WifiTransferView presenter, which reports the server URL and Wi-Fi
 * dialogs back through the overridden show and hide methods.
 */
public class WifiTransferActivity extends BaseActivity implements View.OnClickListener,WifiTransferView.WifiTransferViewHost {
	public LinearLayout wifiLayout;
	public LinearLayout shareLayout;
	public TextView titleView;
	public ImageButton backButton;
	public ImageButton menuButton;
	/**
	 * Replaced by a new presenter on every setupContent call, including after rotation.
	 */
	public WifiTransferView presenter;
	public TextView wifiWebsiteText;
	public TextView tipView1, tipView2;
	public View contentView;
	/**
	 * Recreated each time selection mode opens; the reference is kept after the fragment is
	 * removed.
	 */
	public FolderBrowserFragment folderFragment;
	public RelativeLayout cardLayout;
	public Button confirmButton;
	public TipFragment searchFragment;
	public PromoGifFragment transferFragment;
	/**
	 * Set to this in onCreate; setFolderResult and requestSdCardPermission use it for toasts, so
	 * they must not run before onCreate.
	 */
	public Context appContext;

	/**
	 * Root of the volume holding the saved path, set in setupContent; on API 23 it is overwritten
	 * with the browsed folder before a permission is saved, and requestStorageAccess uses it to
	 * find the StorageVolume.
	 */
	public String storagePath;

	/**
	 * The transfer-path dialog; showWifiDialog builds a new one only when this is null or not
	 * showing.
	 */
	public CommonDialog dialog;
	/**
	 * Last URL reported by the presenter, kept so a freshly built TipFragment starts with it;
	 * hideServerLoading resets it to "".
	 */
	public String searchKeyword = "";
	public boolean transferEnabled = false;

	public RelativeLayout fragmentContainer;
	/**
	 * Never set in onCreate, so it starts at 0, which differs from portrait (1) and landscape (2);
	 * the first configuration change therefore always rebuilds the screen.
	 */
	public int orientation;

	@SuppressLint("CheckResult")
	private void requestSdCardPermission(String folderPath) {
		Observable.create(new ObservableOnSubscribe<Boolean>() {
					@Override
					public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
						FileIoManager.getInstance().requestSDCardPermissionForSAF(folderPath, new FileIoManager.RequestSAFCallback() {
							@Override
							public void callback(boolean success) {
								e.onNext(success);
							}
						});
					}
				}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Boolean>() {
					@Override
					public void accept(@NonNull Boolean result) throws Exception {
						if (result.booleanValue()) {
							setFolderResult(true);
						} else {
							ToastTool.showToast(appContext, NameString.getResoucesString(appContext, R.string.motify_path_error));
						}
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 42 matches the document-tree picker started in openStorageAccess; 8001 is the code
		// setupContent passes to requestStorageAccess.
		final int REQUEST_CODE_FOLDER = 42;
		if (requestCode == REQUEST_CODE_FOLDER) {
			if (data != null && data.getData() != null) {
				Uri treeUri = data.getData();
				// On API 23 exactly, the grant is stored against the folder being browsed rather
				// than the volume root chosen in setupContent.
				if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
					storagePath  = FolderBrowserFragment.currentPath;
				}
				StorageFileUtils.savePermission(this, storagePath, treeUri);
				if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
					// On API 23 success also needs the chosen tree to cover the path, so picking
					// an unrelated folder ends in the error toast; other versions go by the result
					// code alone.
					if (resultCode == Activity.RESULT_OK && StorageFileUtils.isUriCoveringPath(this, storagePath, treeUri)) {
						setFolderResult(true);
					} else {
						setFolderResult(false);
					}
				} else {
					setFolderResult(resultCode == Activity.RESULT_OK);
				}
			}
		} else if (requestCode == 8001) {
			if (data != null && data.getData() != null) {
				Uri treeUri = data.getData();
				if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
					storagePath  = FolderBrowserFragment.currentPath;
				}
				StorageFileUtils.savePermission(this, storagePath, treeUri);
			}
		}
		// Every result, handled above or not (for example 1024 from the all-files settings
		// screen), is forwarded to FileIoManager.
		FileIoManager.onActivityResult(requestCode, resultCode, data);

	}

	public static void dismissDialog(CommonDialog dialog, View view) {
		dialog.cancel();
	}

	/**
	 * Showing always builds a new fragment and replaces the container's content; hiding removes
	 * only the last fragment built and does nothing if none was ever shown.
	 */
	private void setFolderFragmentVisible(boolean visible) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		if (visible) {
			folderFragment = new FolderBrowserFragment();
			// Keeps the title bar in step with the folder being browsed.
			folderFragment.setOnFolderChangeListener(folder -> onFolderChanged(folder));
			transaction.replace(R.id.folder_fragment_container, folderFragment);
			transaction.commit();
		} else if (folderFragment != null) {
			transaction.remove(folderFragment);
			transaction.commit();
		}
	}

	/**
	 * Does nothing if no folder has been browsed (currentPath null). On success it stores
	 * currentPath as the Wi-Fi transfer path and leaves selection mode; on failure it stays in
	 * selection mode with an error toast.
	 */
	public final void setFolderResult(boolean result) {
		if (FolderBrowserFragment.currentPath != null) {
			if (result) {
				ToastTool.showToast(appContext, NameString.getResoucesString(appContext, R.string.motify_path_success));
				DownloadManager2.getInstance().setWifiTransferPath(appContext, FolderBrowserFragment.currentPath);
				applySelectionMode(false);
			} else {
				ToastTool.showToast(appContext, NameString.getResoucesString(appContext, R.string.motify_path_error));
			}
		}
	}

	public final void onFolderChanged(File folder) {
		titleView.setText(folder.getName());
	}

	public final void onStartTransferClick(View view) {
		// While WebService reports an upload in progress the folder cannot change; the dialog
		// stays open.
		if (WebService.uploading) {
			ToastTool.showToast(this,R.string.cannot_change_wifi_transfer_dir);
			return;
		}
		applySelectionMode(true);
		dialog.dismiss();
	}

	public final void onDialogCancelClick(View view) {
		dialog.dismiss();
	}

	public final void onEditCancelClick(View view) {
		applySelectionMode(false);
	}

	public final void onEditBackClick(View view) {
		applySelectionMode(false);
	}

	private void showWifiDialog(Context context) {
		// Repeated taps while the dialog is showing do nothing; recreateDialog dismisses it first
		// when it needs a rebuild.
		if ((dialog == null || !dialog.isShowing())) {
			dialog = new CommonDialog(context, R.style.MyDialogStyle, 96);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentLayout(R.layout.dialog_content_delete_audio);

			TextView view = (TextView) dialog.getCustomView().findViewById(R.id.tv_dialog_content);
			TextView firstText = (TextView) dialog.firstText;
			TextView secondText = (TextView) dialog.secondText;
			dialog.titleView.setText(NameString.getResoucesString(context,R.string.wifi_transfer_path));
			// The body shows the path currently stored in DownloadManager2, the same value
			// setFolderResult writes.
			view.setText(DownloadManager2.getInstance().getWifiTransferPath(context));
			firstText.setText(getString(R.string.motify));
			firstText.setOnClickListener(view1 -> onStartTransferClick(view1));
			secondText.setOnClickListener(view1 -> onDialogCancelClick(view1));
			dialog.show();
		}
	}

	/**
	 * With true, the menu button becomes a close button, the entry layouts are hidden and the card
	 * with the folder browser appears; with false, the title, settings button, listeners and entry
	 * layouts are restored and the browser is removed.
	 */
	private void applySelectionMode(boolean value) {
		transferEnabled =value;
		if (value) {
			SkinManager.getInstance().setSrc(menuButton, R.drawable.skin_selector_btn_close);
			menuButton.setContentDescription(getString(R.string.cd_close));
			menuButton.setOnClickListener(view -> onEditCancelClick(view));
			cardLayout.setVisibility(View.VISIBLE);
			wifiLayout.setVisibility(View.GONE);
			shareLayout.setVisibility(View.GONE);
			// Must run before setLoadingListener below, because it is what assigns a new
			// folderFragment.
			setFolderFragmentVisible(true);
			backButton.setOnClickListener(view -> onEditBackClick(view));
			// Each loading-state change rebinds back: while the flag is true, back leaves
			// selection mode; otherwise it moves the browser up one folder.
			folderFragment.setLoadingListener(new FolderBrowserFragment.LoadingListener() {
				@Override
				public void onLoadingChanged(boolean loading) {
					backButton.setOnClickListener(view->handleLoadingClick(loading,view));
				}

				public final void handleLoadingClick(boolean loading, View view) {
					if(loading){
						applySelectionMode(false);
					}else{
						folderFragment.goBack();
					}
				}
			});
		} else {
			titleView.setText(NameString.getResoucesString(this, R.string.wifi_tranfer));
			SkinManager.getInstance().setSrc(menuButton, R.drawable.skin_selector_btn_nav_settings);
			menuButton.setContentDescription(getString(R.string.cd_setting));
			menuButton.setOnClickListener(view->onShowDialogClick(view));
			backButton.setOnClickListener(view -> onBackClick(view));
			// Cleared before removal so a late loading callback cannot rebind the back button to
			// the browser after selection mode ends.
			if (folderFragment != null) {
				folderFragment.setLoadingListener(null);
			}
			cardLayout.setVisibility(View.GONE);
			wifiLayout.setVisibility(View.VISIBLE);
			shareLayout.setVisibility(View.VISIBLE);
			backButton.setVisibility(View.VISIBLE);
			setFolderFragmentVisible(false);
		}
	}

	public final void onShowDialogClick(View view) {
		showWifiDialog(this);
	}

	public final void onBackClick(View view) {
		finish();
	}

	private void initFoucsMove() {
		setFoucsMove(backButton, 0);
	}

	private void initPresenter() {
		presenter = new WifiTransferActivityPresenter();
		presenter.getView(this, this);
	}

	private void initUI() {
		initButtons();

		wifiLayout = findViewById(R.id.wifi_button_layout);
		shareLayout = findViewById(R.id.wifi_search_button_layout);
		wifiWebsiteText = findViewById(R.id.wifi_website_txt);

		wifiLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		// When this check is true both entry layouts are hidden, leaving no way into either
		// fragment.
		if(Util.checkIsHarmonyCar()){
			wifiLayout.setVisibility(View.GONE);
			shareLayout.setVisibility(View.GONE);
		}
		wifiWebsiteText.setOnClickListener(this);

		contentView = findViewById(R.id.wifi_transfer_content_layout);
		SlidingFinishFrameForLToRLayout slidingLayout =(SlidingFinishFrameForLToRLayout) findViewById(R.id.slidingfinishlayout);
		// Clicking the back button instead of calling finish lets the swipe follow whatever
		// listener the current mode set.
		slidingLayout.setOnSlidingFinish(isSlidingFinish -> backButton.callOnClick());

		cardLayout = (RelativeLayout) findViewById(R.id.card_layout);

		fragmentContainer = (RelativeLayout) findViewById(R.id.transfer_explorer_page);

		// Hidden at every setup, although its click listener was attached above.
		wifiWebsiteText.setVisibility(View.INVISIBLE);

		// The tip texts are looked up and recoloured only under a custom theme.
		if (SkinManager.getInstance().isCustomTheme()) {
			tipView1 = (TextView) findViewById(R.id.wifi_tip_text);
			SkinManager.getInstance().applyCustomColor(tipView1, true);
			tipView2 = (TextView) findViewById(R.id.share_tip_text);
			SkinManager.getInstance().applyCustomColor(tipView2, true);
		}
	}

	/**
	 * 检测相应权限
	 */
	public final void checkStoragePermission(AcquirePermissionsHelper.PermissionsCallBack back) {
		// On success the presenter refreshes Wi-Fi state before the caller's callback runs; the
		// callback may be null, as in setupContent.
		new AcquirePermissionsHelper(WifiTransferActivity.this).checkPermissionsAndAcquire(getString(R.string.permission_files_title), NameString.getResoucesString(this, R.string.warning_before_wifi_transfer), new AcquirePermissionsHelper.PermissionsCallBack() {
			@Override
			public void onFailed() {
				if (null != back) {
					back.onFailed();
				}
			}

			@Override
			public void onSuccess() {
				presenter.updateWifiWithoutFilePermission();
				if (null != back) {
					back.onSuccess();
				}
			}
		});
	}

	/**
	 * These listeners route to onClick only until applySelectionMode or a fragment setter replaces
	 * the back and menu listeners with lambdas.
	 */
	public final void initButtons() {
		titleView = (TextView) findViewById(R.id.title);
		titleView.setTextSize(18.0F);
		backButton = (ImageButton) findViewById(R.id.title_back_btn);
		menuButton = (ImageButton) findViewById(R.id.title_edit);
		confirmButton = (Button) findViewById(R.id.confirm_button);
		SkinManager.getInstance().setSrc(menuButton,R.drawable.skin_selector_btn_nav_settings);
		menuButton.setVisibility(View.VISIBLE);
		titleView.setText(R.string.wifi_tranfer);
		SkinManager.getInstance().applyCustomColor(confirmButton, true);
		backButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		menuButton.setContentDescription(getString(R.string.cd_setting));
		menuButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.title_back_btn:
				finish();
				break;
			case R.id.title_edit:
				showWifiDialog(this);
				break;
			case R.id.wifi_button_layout:
				checkStoragePermission(new AcquirePermissionsHelper.PermissionsCallBack() {

					@Override
					public void onSuccess() {
						setTransferFragment(true);
					}

					@Override
					public void onFailed() {
						ToastTool.showToast(SydaVikApplication.getInstance(), R.string.pession_error);
					}
				});

				break;
			case R.id.wifi_search_button_layout:
				checkStoragePermission(new AcquirePermissionsHelper.PermissionsCallBack() {

					@Override
					public void onSuccess() {
						setSearchFragment(true);
					}

					@Override
					public void onFailed() {
						ToastTool.showToast(SydaVikApplication.getInstance(), R.string.pession_error);
					}
				});
				break;
			case R.id.confirm_button:
				// Null, "/" and "/storage" are rejected. For example "/storage/emulated/0/Music"
				// contains the external storage path "/storage/emulated/0" and is saved at once,
				// while "/storage/1234-5678/Music" without all-files permission goes through the
				// SAF request. The test is contains, not a prefix match.
				String folderPath = FolderBrowserFragment.currentPath;
				String externalStoragePath = Environment.getExternalStorageDirectory().getPath();
				if (folderPath != null && !folderPath.equals("/") && !folderPath.equals("/storage")) { // 排除根目录
					if (!AcquirePermissionsHelper.hasFilePermission() && !folderPath.contains(externalStoragePath)) {
						requestSdCardPermission(folderPath);
					} else {
						setFolderResult(true);
					}
				} else {
					ToastTool.showToast(this, NameString.getResoucesString(this, R.string.motify_path_error));
				}
				break;
			case R.id.wifi_website_txt:
				presenter.startWifiTransferWebsite();
				break;
		}
	}

	/**
	 * Inflates the layout again, so every view field is reassigned; rotation calls it too. If the
	 * saved path lies outside primary external storage, it asks for access: on API 23 it shows an
	 * explanation dialog unless a persisted grant exists, and on other versions it requests the
	 * volume directly when all-files permission is missing and the volume needs write permission.
	 */
	public final void setupContent() {
		setContentView(R.layout.activity_wifi_tranfer);
		initUI();
		initPresenter();
		String path = DownloadManager2.getInstance().getWifiTransferPath(this);
		String externalStoragePath = Environment.getExternalStorageDirectory().getPath();
		if (path != null && !path.contains(externalStoragePath)) {
			int version = Build.VERSION.SDK_INT;
			storagePath = StorageFileUtils.getVolumePath(this, true);
			if (version == Build.VERSION_CODES.M) {
				if (!StorageFileUtils.hasPersistedPermission(this, path)) {
					showStorageAccessDialog(this);
				}
			} else if (!AcquirePermissionsHelper.hasFilePermission() && StorageFileUtils.needsWritePermission(this, storagePath)) {
				requestStorageAccess(8001);
			}
		}
		// The permission check runs on every setup, whatever the path.
		checkStoragePermission(null);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		initLanguageSetting(newConfig);
		// The old presenter's receiver is unregistered before setupContent creates a new
		// presenter. Because the layout is rebuilt, the open fragment is recreated, with search
		// taking precedence over transfer.
		if (orientation != newConfig.orientation) {
			if (null != presenter) {
				presenter.unregisterReceiver();
			}
			setupContent();
			orientation = newConfig.orientation;

			if (searchFragment != null) {
				setSearchFragment(true);
			} else if (transferFragment != null) {
				setTransferFragment(true);
			}
			setStatusBarHeight(findViewById(R.id.status_bar_view));
			// A showing dialog is rebuilt so it inflates under the new configuration.
			recreateDialog();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		navbarColor = getColorMethods(R.color.skin_background);
		super.onCreate(savedInstanceState);
		appContext = this;
		setupContent();
		if (Util.checkAppIsProductTV()) {
			initFoucsMove();
		}
		// Held for the activity's lifetime and released in onDestroy.
		WifiTransferController.getInstance(this).acquireWakeLock();
		setStatusBarHeight(findViewById(R.id.status_bar_view));
	}

	@Override
	public void onDestroy() {
		presenter.onDesTory();
		super.onDestroy();
		WifiTransferController.getInstance(this).releaseWakeLock();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Hardware back follows the back button's current listener, so it exits a fragment or
			// selection mode before it closes the screen.
			backButton.callOnClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		presenter.updateWifi();
	}

	@Override
	public void hideServerLoading() {
		searchKeyword = "";
		if (null != searchFragment) {
			searchFragment.setTipContent("");
			searchFragment.updateTipText();
		}
	}

	@Override
	public void showWifiStatus(CommonDialog dialog) {
		if (null != dialog && !dialog.isShowing()) {
			dialog.show();
		}
	}

	@Override
	public void showUrl(String url) {
		searchKeyword = url;
		if (null != searchFragment) {
			searchFragment.setTipContent(url);
			searchFragment.updateTipText();
		}
	}

	@Override
	public void showWifiInfo(CommonDialog dialog) {
		if (null != dialog && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * With true, the content layout is swapped for a TipFragment seeded with the last URL, and
	 * back returns to the main view; with false, the fragment is removed and back finishes the
	 * activity.
	 */
	public final void setSearchFragment(boolean isVisible) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (isVisible) {
			fragmentContainer.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.GONE);
			searchFragment = new TipFragment();
			searchFragment.setTipContent(searchKeyword);
			titleView.setText(R.string.wifi_transfer_computer);
			backButton.setOnClickListener(view -> onSearchCancelClick(view));
			menuButton.setVisibility(View.INVISIBLE);
			transaction.replace(R.id.wifitransfer_fragment, searchFragment);
			transaction.commit();
		} else {
			if (searchFragment != null) {
				transaction.remove(searchFragment);
				transaction.commit();
				searchFragment = null;
			}
			fragmentContainer.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
			menuButton.setVisibility(View.VISIBLE);
			titleView.setText(R.string.wifi_tranfer);
			backButton.setOnClickListener(view -> onCloseClick(view));
		}
	}

	public final void onSearchCancelClick(View view) {
		setSearchFragment(false);
	}

	public final void onCloseClick(View view) {
		finish();
	}

	/**
	 * Same swap as setSearchFragment but with PromoGifFragment; after hiding, back finishes the
	 * activity.
	 */
	public final void setTransferFragment(boolean isVisible) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (isVisible) {
			fragmentContainer.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.GONE);
			transferFragment = new PromoGifFragment();
			menuButton.setVisibility(View.INVISIBLE);
			titleView.setText(R.string.wifi_transfer_mobile);
			backButton.setOnClickListener(view -> onTransferCancelClick(view));
			transaction.replace(R.id.wifitransfer_fragment, transferFragment);
			transaction.commit();

		} else {
			fragmentContainer.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
			if (transferFragment != null) {
				transaction.remove(transferFragment);
				transaction.commit();
				transferFragment = null;
			}

			titleView.setText(R.string.wifi_tranfer);
			menuButton.setVisibility(View.VISIBLE);
			backButton.setOnClickListener(view -> onTransferBackClick(view));
		}
	}

	public final void onTransferCancelClick(View view) {
		setTransferFragment(false);
	}


	public final void onTransferBackClick(View view) {
		finish();
	}


	public final void openStorageAccess(Context context, CommonDialog dialog, View view) {
		// On API 30 and above it opens the all-files-access settings page for this package with
		// code 1024, which onActivityResult only forwards. Older versions open the document-tree
		// picker with code 42 and cancel the dialog.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
			Uri uri = Uri.parse("package:" + getPackageName());
			intent.setData(uri);
			startActivityForResult(intent, 1024);
		} else {
			Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
			((Activity) context).startActivityForResult(intent, 42);
			dialog.cancel();
		}
	}

	public final void recreateDialog() {
		// Only a showing dialog is rebuilt; it is dismissed first because showWifiDialog skips
		// while one is showing.
		if ((dialog != null && dialog.isShowing())) {
			dialog.dismiss();
			showWifiDialog(this);
		}
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public final void requestStorageAccess(int requestCode) {
		Intent targetIntent = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			StorageManager sm = (StorageManager) getSystemService(STORAGE_SERVICE);
			StorageVolume sv = sm.getStorageVolume(new File(storagePath));
			if (sv != null) {
				targetIntent = sv.createAccessIntent(null);
			}

		}

		if (targetIntent == null) {

			targetIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
		}

		startActivityForResult(targetIntent, requestCode);
	}

	public final void showStorageAccessDialog(Context context) {
		Resources res = context.getResources();
		// A local dialog, separate from the dialog field, so recreateDialog never touches it;
		// "select" opens storage access and "cancel" dismisses it.
		CommonDialog dialog = new CommonDialog(context, R.style.MyDialogStyle, 96);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentLayout(R.layout.textview_normal);

		TextView view = (TextView) dialog.getCustomView();
		TextView firstText = (TextView) dialog.firstText;
		TextView secondText = (TextView) dialog.secondText;
		dialog.titleView.setText(res.getString(R.string.tips));
		view.setText(res.getString(R.string.grant_authorization));
		firstText.setText(res.getString(R.string.select));
		firstText.setOnClickListener(view1 -> openStorageAccess(context, dialog, view1));
		secondText.setText(res.getString(R.string.cancle));
		secondText.setOnClickListener(view12 -> dismissDialog(dialog, view12));
		dialog.show();
	}

}
