/*
 * Drives the in-app update flow from a background check through to launching the package
 * installer. init checks a preference and the network, then on a worker thread has Bcshelper fetch
 * the descriptor and calls versionCheck. versionCheck parses the descriptor's "version" and
 * localized message and compares them with the installed versionCode. The outcome is posted to
 * handler: a toast when current, or a confirm dialog when newer. Confirming starts a second worker
 * that downloads the APK, reports progress, and finally sends DOWNLOAD, which verifies the
 * signature before opening the installer.
 */
package com.zalvira.music.bcs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.tools.ToastTool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Uplate {

	Context mcontext;

	Bcshelper mBcshelper;
	AlertDialog.Builder builder;

	ProgressDialog progressDialog;

	/**
	 * Message codes for handler; Downloading equals the what value 2 that Bcshelper uses for
	 * progress messages.
	 */
	private final int DOWNLOAD = 0;
	private final int DIALOG = 1;
	private final int Downloading = 2;
	private final int TOASTSHOW = 3;

	/**
	 * Must match Bcshelper's download directory, since the descriptor and APK are read back from
	 * here.
	 */
	String filepath = Environment.getExternalStorageDirectory().toString() + "/Downloads/";

	private String Oldtxt;
	private String Newtxt;
	String contentString;

	/**
	 * The no-argument Handler binds to the constructing thread's Looper, so Uplate must be built
	 * on a thread that has one, typically the main thread, for the dialogs and toasts to work.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent only after getApkFile returns on the worker thread, so the file is fully
			// written when checked here.
			case DOWNLOAD:
				progressDialog.dismiss();
				File apkFile = new File(filepath + Bcshelper.app);
				if (!isSignedLikeInstalledApp(apkFile)) {
					ToastTool.setToast(mcontext, NameString.getResoucesString(mcontext, R.string.update_faile));
					break;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.setDataAndType(Uri.fromFile(apkFile),
						"application/vnd.android.package-archive");
				mcontext.startActivity(intent);
				break;
			case Downloading:
				progressDialog.setProgress(msg.arg2);
				break;

			// Returns early without super when there is no context or no localized message, so no
			// dialog appears.
			case DIALOG:
				if (mcontext != null) {
					if (contentString == null) {
						ToastTool.setToast(mcontext, NameString.getResoucesString(mcontext, R.string.update_faile));
						return;
					}
					builder = new AlertDialog.Builder(mcontext, R.style.Theme_Light_Translucent_Dialog);
					builder.setMessage(contentString)
							.setTitle(NameString.getResoucesString(mcontext, R.string.update_tip))
							.setCancelable(true)
							.setPositiveButton(NameString.getResoucesString(mcontext, R.string.ensure),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											// If the network is down, nothing happens and the
											// dialog stays open.
											if (NetStatus.isNetwork_Normal(mcontext)) {
												progressDialog = new ProgressDialog(mcontext);
												progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
												progressDialog.setMessage(NameString.getResoucesString(mcontext, R.string.updating_wait));
												progressDialog.show();
												new Thread(new Runnable() {

													@Override
													public void run() {
														mBcshelper.getApkFile(handler, progressDialog);
														handler.sendEmptyMessage(DOWNLOAD);
													}
												}).start();
												dialog.cancel();
											}
										}
									})
							.setNegativeButton(NameString.getResoucesString(mcontext, R.string.cancle),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});
					builder.show();
					break;
				}
				return;

			// Falls through into default's break.
			case TOASTSHOW:
				Toast.makeText(mcontext, NameString.getResoucesString(mcontext, R.string.newest_version),Toast.LENGTH_SHORT).show();
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	public Uplate(Context context) {
		mcontext = context;
	}

	/**
	 * Returns true only if the archive parses, its package name equals this app's, and its
	 * signature array matches the installed one element by element in order; a missing installed
	 * package yields false.
	 */
	private boolean isSignedLikeInstalledApp(File apkFile) {
		try {
			PackageManager pm = mcontext.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
			if (archive == null || !mcontext.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(mcontext.getPackageName(), PackageManager.GET_SIGNATURES);
			return archive.signatures != null && archive.signatures.length > 0
					&& installed.signatures != null
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Returned as a string so compareVersion can parse it alongside the descriptor's version.
	 */
	public String getoldversion() throws Exception {
		PackageInfo info = mcontext.getPackageManager().getPackageInfo(
				mcontext.getPackageName(), 0);
		return info.versionCode + "";

	}

	/**
	 * Returns -1 when the descriptor file is absent, 1 when a newer version was found and DIALOG
	 * posted, and 0 otherwise, including when parsing left Newtxt null; TOASTSHOW is posted only
	 * if isShow is set.
	 */
	public int versionCheck(Bcshelper mBcshelper, boolean isShow) {

		this.mBcshelper = mBcshelper;

		File file = new File(filepath + Bcshelper.txt);// HibyMusicUpdate
		if (file.exists() && !file.isDirectory()) {

			StringBuffer stringBuffer = new StringBuffer();
			InputStreamReader inputStreamReader;
			try {
				inputStreamReader = new InputStreamReader(new FileInputStream(file), "UTF-8");
				if (inputStreamReader != null) {
					BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
					String line = "";
					while ((line = bufferedReader.readLine()) != null) {
						stringBuffer.append(line);
					}

					bufferedReader.close();
				} else {
					return 0;
				}
				Oldtxt = getoldversion().toString().trim();// apk当前版本
				JSONObject jsonObject = new JSONObject(stringBuffer.toString());
				Newtxt = jsonObject.getString("version").toString().trim();// 最新版本
				checkLaguage(jsonObject);// 检测当前所选语言文件

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (Exception e2) {
				e2.printStackTrace();
			}

			if (Newtxt != null) {
				if (compareVersion(Oldtxt, Newtxt) >= 0) {
					if (isShow) {
						handler.sendEmptyMessage(TOASTSHOW);
					}
					return 0;
				} else {
					handler.sendEmptyMessage(DIALOG);
					return 1;
				}
			}
		} else {// file not exist
			return -1;
		}

		return 0;
	}

	/**
	 * Compares numerically when both strings parse as long, so "9" against "10" gives a negative
	 * result. Otherwise it compares case-insensitively character by character, so "1.9" against
	 * "1.10" gives a positive result, because '9' sorts after '1'.
	 */
	private static int compareVersion(String a, String b) {
		try {
			return Long.valueOf(a).compareTo(Long.valueOf(b));
		} catch (NumberFormatException e) {
			return a.compareToIgnoreCase(b);
		}
	}

	/**
	 * Looks up the message under the locale's country code, for example "CN", falling back to the
	 * "English" key; each "@" becomes a line break in the dialog text.
	 */
	private void checkLaguage(JSONObject jsonObject) {
		try {
			String languageStr = mcontext.getResources().getConfiguration().locale.getCountry();
			if (jsonObject.has(languageStr)) {
				contentString = jsonObject.getString(languageStr);// countryStr
			} else {
				contentString = jsonObject.getString("English");// 英语
			}
			contentString = new String(contentString.getBytes("UTF-8"), "UTF-8");
			if (contentString.contains("@")) {
				contentString = contentString.replaceAll("@", "\n");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts the first launcher activity found for packageName; if the package has none, nothing
	 * is started.
	 */
	public void openApp(final String packageName, final Context mContext) {
		final PackageManager packageManager = mContext.getPackageManager();// 获取packagemanager
		final Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setPackage(packageName);
		List<ResolveInfo> resolveInfos = packageManager
				.queryIntentActivities(intent, 0);
		ResolveInfo ri = resolveInfos.isEmpty() ? null : resolveInfos.iterator().next();
		if (ri != null) {
			final String className = ri.activityInfo.name;// 获取该应用的launcherActivityname
			final Intent intent1 = new Intent(Intent.ACTION_MAIN);
			intent1.addCategory(Intent.CATEGORY_LAUNCHER);
			final ComponentName cn = new ComponentName(packageName,
					className);
			intent1.setComponent(cn);
			mContext.startActivity(intent1);
		}
	}

	/**
	 * Skips the check when the "OPTION" preference UPDATE_APP is false (it defaults to true) or
	 * the network is unavailable. Fetch and check run on the same worker thread, so versionCheck
	 * sees the freshly written file.
	 */
	public void init(final Activity activity, final boolean isShow) {
		SharedPreferences sharedPreferences = activity.getSharedPreferences("OPTION", Context.MODE_PRIVATE);
		if (sharedPreferences.getBoolean(NameString.UPDATE_APP, true)) {
			if (NetStatus.isNetwork_Normal(activity)) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						Bcshelper bcshelper = new Bcshelper();
						bcshelper.getversionfile(activity);
						try {
							versionCheck(bcshelper, isShow);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		}
	}

}
