/*
 * Shows a list of downloadable apps; each row's button drives a download-then-install flow.
 * getView picks the button label from shared state: a request registered in AppOnlineDataGetHelper
 * under the package name means downloading, an existing APK at getAppSavePath means install, and
 * otherwise the label is upgrade or download. A click on a downloading row pauses and unregisters
 * its request. Otherwise a cached file whose MD5 matches is installed, or a FinalDownFiles request
 * is started whose DownloadResult callback updates the row's progress and installs after an MD5
 * check. The row position and progress bar reach the listener as tags on the button.
 */
package com.zalvira.music.ui.adapters;

import com.bumptech.glide.Glide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.zalvira.music.R;
import com.zalvira.music.helpers.AppOnlineDataGetHelper;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.online.sony.downfilesutils.FinalDownFiles;
import com.zalvira.music.sydavik.online.sony.downfilesutils.action.FinalDownFileResult;
import com.zalvira.music.sydavik.online.sony.downfilesutils.downfiles.DownInfo;
import com.zalvira.music.tools.AppOnlineInfo;
import com.zalvira.music.tools.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class AppOnlineListAdapter extends BaseAdapter {
    private static final String TAG = "AppInstalledListAdapter";
    private final installButtonClickLisebter mListener;
    private Context mContext;
    private LayoutInflater mInflater;
    private List<AppOnlineInfo> mData = new ArrayList<>();
    private int model = 0;
    private Activity mActivity;


    public AppOnlineListAdapter(Context context, Activity activity) {
        mContext = context;
        mActivity = activity;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mListener = new installButtonClickLisebter();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    public List<AppOnlineInfo> getData() {
        return mData;
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holde;
        if (view == null) {
            view = mInflater.inflate(R.layout.app_online_item, viewGroup, false);
            holde = new ViewHolder();
            holde.appName = (TextView) view.findViewById(R.id.Application_name);
            holde.Icon = (ImageView) view.findViewById(R.id.Application_Icon);
            holde.installed = (TextView) view.findViewById(R.id.tv_installed);
            holde.mProgres = (ProgressBar) view.findViewById(R.id.file_download_progress);
            holde.installed.setOnClickListener(mListener);
            // Skinning is applied once at inflation, so recycled rows keep the same tint.
            SkinManager.getInstance().applyBackgroundColor(holde.installed, R.drawable.shape_btn_uninstalled);
            SkinManager.getInstance().tintProgressDrawable(holde.mProgres);
            view.setTag(holde);
        } else {
            holde = (ViewHolder) view.getTag();
        }
        AppOnlineInfo appOnlineInfo = mData.get(i);
        // Both tags are rewritten on every bind because recycled views change rows. The listener
        // and DownloadResult.isRowBound read them to find the row's current data and progress bar.
        holde.installed.setTag(R.id.button_tag_key, i);
        holde.installed.setTag(R.id.button_progress_key, holde.mProgres);

        Glide.with(mContext).load(Uri.parse(appOnlineInfo.getIconUrl())).into(holde.Icon);
        holde.appName.setText(appOnlineInfo.getApp_label());
        // Builds the same path as getAppSavePath, so the two must stay in step or the "to install"
        // label and the downloader will disagree about the file.
        String appSavePath = mContext.getExternalFilesDir("appDownload").getAbsolutePath() + "/" + appOnlineInfo.getApp_label() + appOnlineInfo.getVersion() + ".apk";
        File saveFile = new File(appSavePath);

        // A registered request takes priority over a file already on disk. Progress is reset to 0
        // here and is raised again by later onLoading callbacks.
        if (AppOnlineDataGetHelper.getInstance().isContainsReq(appOnlineInfo.getPackage_name())) {
            holde.installed.setText(R.string.downing);
            holde.mProgres.setVisibility(View.VISIBLE);
            holde.mProgres.setProgress(0);
        } else {
            holde.mProgres.setVisibility(View.GONE);
            if (saveFile.exists()) {
                holde.installed.setText(R.string.to_install);
            } else {
                // The chain ends with a label that DownApp compares against the downing string.
                // Any label other than downing means the next click will start or install.
                if (appOnlineInfo.isUpgradge()) {
                    holde.installed.setText(R.string.to_upgradge);
                } else {
                    holde.installed.setText(R.string.to_download);
                }
            }
        }

        return view;
    }

    /**
     * The path is the app label followed by the version and ".apk", inside the app-specific
     * external "appDownload" directory; for example, label "Foo" with version "2.1" gives
     * ".../appDownload/Foo2.1.apk".
     */
    public String getAppSavePath(AppOnlineInfo appOnlineInfo) {
        return mContext.getExternalFilesDir("appDownload").getAbsolutePath() + "/" +
                appOnlineInfo.getApp_label() + appOnlineInfo.getVersion() + ".apk";
    }

    /**
     * 判定该包名所对应的应用 在 Application列表中的位置
     * 和 listView的位置一致
     */
    private int getPositionForPackage(String packName) {
        // A linear scan that returns the first match. -1 means the package is not in the current
        // list.
        String packageName;
        for (int i = 0; i < mData.size(); i++) {
            packageName = mData.get(i).getPackage_name();
            if (packageName.equals(packName)) {
                return i;
            }
        }
        return -1;
    }

    private void installApk(File file, String packName) {
        //android7.0以上，使用Provider的方式加载apk
        Intent packageInstallIntent = new Intent(Intent.ACTION_VIEW);
        // The request code is the position plus 102. Position 3 gives 105, and a package missing
        // from the list gives -1 + 100 + 2 = 101.
        int i = getPositionForPackage(packName) + 100;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri photoURI = FileProvider.getUriForFile(
                    mContext
                    , "com.zalvira.music.fileProvider"
                    , file);
            packageInstallIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            packageInstallIntent.setDataAndType(photoURI, "application/vnd.android.package-archive");
        } else {
            packageInstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            packageInstallIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        mActivity.startActivityForResult(packageInstallIntent, i + 2);
        // One specific package also triggers Util.setDensity with 280 after the installer is
        // launched.
        if ("com.aspiro.tidal".equals(packName)) {
            Util.setDensity(mContext, 280);
        }
    }

    public void setData(List<AppOnlineInfo> datas) {
        mData.clear();
        mData.addAll(datas);
        notifyDataSetChanged();
    }

    public void setType(int type) {
        model = type;
    }

    /**
     * Reads the stream to its end, closes it and returns its MD5 as lowercase hex,
     * or null if the stream is null or reading fails.
     */
    public String getMd5String(InputStream stream) {
        InputStream inputStream = stream;
        String toStringMd5 = null;
        try {
            if (inputStream != null) {
                MessageDigest messagedigest = MessageDigest.getInstance("MD5");
                byte[] buffer = new byte[2048];
                int read;
                while ((read = inputStream.read(buffer, 0, buffer.length)) != -1) {
                    messagedigest.update(buffer, 0, read);
                }
                byte[] mdbytes = messagedigest.digest();
                StringBuffer hexstring = new StringBuffer();
                for (int i = 0; i < mdbytes.length; i++) {
                    // Masking with 0xFF turns the signed byte into 0..255. A byte of 0x0a gives
                    // "a", which is padded to "0a", so each byte always yields two hex digits.
                    String hex = Integer.toHexString(0xFF & mdbytes[i]);
                    if (hex.length() == 1) {
                        hexstring.append("0");
                    }
                    hexstring.append(hex);
                }
                toStringMd5 = hexstring.toString();
                inputStream.close();
            }
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return toStringMd5;
    }

    // 对给定列表项视图执行下载按钮的操作
    public void downloadAppPosition(View view, int position) {
        // Looks up the button and progress bar inside the given row view and runs the same path as
        // a click on that row. Nothing happens if the view has no tv_installed child.
        TextView textView = view.findViewById(R.id.tv_installed);
        ProgressBar mprogress = view.findViewById(R.id.file_download_progress);
        if (textView != null) {
            mListener.DownApp(mprogress, textView, position);
        }
    }

    public class installButtonClickLisebter implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            TextView button = (TextView) view;
            Integer i = (Integer) view.getTag(R.id.button_tag_key);
            ProgressBar p = (ProgressBar) view.getTag(R.id.button_progress_key);
            DownApp(p, button, i);
        }

        private void DownApp(ProgressBar p, TextView button, Integer i) {
            AppOnlineInfo appOnlineInfo = mData.get(i);
            String packageName = appOnlineInfo.getPackage_name();
            // The button text itself serves as the state flag. If it currently reads downing, this
            // click is treated as a pause request.
            if (button.getText().toString().equals(mContext.getResources().getString(R.string.downing))) {
                if (appOnlineInfo.isUpgradge()) {
                    button.setText(R.string.to_upgradge);
                } else {
                    button.setText(R.string.to_download);
                }

                //正在下载中，添加一个停止下载功能
                if (AppOnlineDataGetHelper.getInstance().isContainsReq(packageName)) {

                    // The request is fetched before it is removed, and then paused. After that the
                    // row no longer counts as downloading in getView.
                    FinalDownFiles req = AppOnlineDataGetHelper.getInstance().getDownLoadReq(packageName);
                    AppOnlineDataGetHelper.getInstance().removeDownloadReq(packageName);
                    if (req != null) {
                        req.setPause();
                    }

                } else {
                    Log.d(TAG, "DownApp: is Being Download");
                }
            } else {
                // The label is switched first, so a second tap during the MD5 check or download is
                // taken as a pause.
                button.setText(R.string.downing);

                String appSavePath = getAppSavePath(appOnlineInfo);
                File saveFile = new File(appSavePath);
                if (saveFile.exists()) {
                    try {
                        FileInputStream fileInputStream = new FileInputStream(saveFile);
                        String md5String = getMd5String(fileInputStream);
                        // A cached file is installed only if its MD5 matches the expected value. A
                        // mismatch or a failed hash deletes the file and downloads it again.
                        if (md5String != null && md5String.equals(appOnlineInfo.getMd5())) {
                            installApk(saveFile, packageName);
                        } else {
                            saveFile.delete();
                            startDownload(button, appOnlineInfo, packageName, p);
                        }
                    } catch (IOException e) {
                        HibyMusicSdk.printStackTrace(e);
                    }
                } else {
                    startDownload(button, appOnlineInfo, packageName, p);
                }

            }
        }

        private void startDownload(TextView button, AppOnlineInfo appOnlineInfo, String packageName, ProgressBar p) {
            // With no registered request, a new FinalDownFiles is built with the download URL, the
            // save path and a DownloadResult bound to this row's button and bar. It is registered
            // under the package name so getView and later clicks can find it. If a request already
            // exists, it is restarted instead of duplicated.
            if (!AppOnlineDataGetHelper.getInstance().isContainsReq(packageName)) {
                // 先把进度条显示出来，然后再下载
                p.setVisibility(View.VISIBLE);
                p.setProgress(0);


                DownloadResult downloadResult = new DownloadResult(p, appOnlineInfo, button);
                String appSavePath = getAppSavePath(appOnlineInfo);
                FinalDownFiles finalDownFiles = new FinalDownFiles(false, null, mContext
                        , appOnlineInfo.getApkdownLoadUrl(), appSavePath, downloadResult);
                AppOnlineDataGetHelper.getInstance().addDownloadReq(packageName, finalDownFiles);
            } else {
                //恢复之前暂停的下载
                FinalDownFiles req = AppOnlineDataGetHelper.getInstance().getDownLoadReq(packageName);
                if (req != null) {
                    req.setRestart();
                }

            }
        }
    }

    public class DownloadResult extends FinalDownFileResult {
        private ProgressBar mProgressBar;
        private String mPackageName;
        private String MD5;
        private TextView mButtontext;

        public DownloadResult(ProgressBar p, AppOnlineInfo appOnlineInfo, TextView button) {
            mProgressBar = p;
            mPackageName = appOnlineInfo.getPackage_name();
            MD5 = appOnlineInfo.getMd5();
            this.mButtontext = button;
        }

        /**
         * Rows are recycled, so the button held by this callback may now show another app. Updates
         * go ahead only if the button's current position tag still maps to this package. For
         * example, a download started on row 2 whose button has been rebound to row 9, for a
         * different package, returns false.
         */
        private boolean isRowBound() {
            Integer pos = (Integer) mButtontext.getTag(R.id.button_tag_key);
            return pos != null && pos >= 0 && pos < mData.size()
                    && mPackageName.equals(mData.get(pos).getPackage_name());
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
            //先把进度条隐藏起来
            if (isRowBound()) {
                mProgressBar.setVisibility(View.GONE);
                mButtontext.setText(R.string.to_install);
            }

            FinalDownFiles req = AppOnlineDataGetHelper.getInstance().getDownLoadReq(mPackageName);
            AppOnlineDataGetHelper.getInstance().removeDownloadReq(mPackageName);
            if (req != null) {
                req.setPause();
            }
        }

        @Override
        public void onErroe(String msg, int reason) {
            super.onErroe(msg, reason);
            // On error the request is paused but stays registered, so the row keeps showing
            // downloading and the next click takes the pause path.
            FinalDownFiles req = AppOnlineDataGetHelper.getInstance().getDownLoadReq(mPackageName);
            if (req != null) {
                req.setPause();
            }
        }

        @Override
        public void onLoading(long count, long current) {
            // The count-to-current ratio is scaled by 1000 and then cast to int. The long
            // arithmetic happens before the cast.
            int i = (int) (1000 * count / current);
            if (isRowBound()) {
                mProgressBar.setProgress(i);
            }
            super.onLoading(count, current);
        }

        @Override
        public void onPause() {
            super.onPause();
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onStop() {
            super.onStop();
            FinalDownFiles req = AppOnlineDataGetHelper.getInstance().getDownLoadReq(mPackageName);
            if (req != null) {
                req.setStop();
            }
        }

        @Override
        public void onSuccess(DownInfo downInfo) {
            super.onSuccess(downInfo);


            //再把文件拿出来做一下检测
            try {
                // The downloaded file is hashed again against the MD5 captured at construction.
                // The installer is launched only on a match; otherwise nothing further happens
                // here.
                File apkFile = new File(downInfo.getSavePath());
                FileInputStream fileInputStream = new FileInputStream(apkFile);
                //Md5加码
                String md5String = getMd5String(fileInputStream);
                if (md5String != null && md5String.equals(MD5)) {
                    installApk(apkFile, mPackageName);
                }
            } catch (FileNotFoundException e) {
                HibyMusicSdk.printStackTrace(e);
            }


        }
    }

    public class ViewHolder {
        TextView appName;
        TextView installed;
        ImageView Icon;
        ProgressBar mProgres;
    }
}
