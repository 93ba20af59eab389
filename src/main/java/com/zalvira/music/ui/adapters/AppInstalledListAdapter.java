/*
 * Backs a list view of installed apps. setData copies the given list into the adapter's own list
 * and refreshes it, and getView binds each row's icon, label and uninstall button. One listener is
 * shared by every row; it reads the position stored on the clicked button and opens the system
 * uninstall screen for that package. Rows for system apps get a disabled button.
 */
package com.zalvira.music.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.tools.AppInstalledInfo;

import java.util.ArrayList;
import java.util.List;

public class AppInstalledListAdapter extends BaseAdapter {
    private static final String TAG = "AppInstalledListAdapter";
    private final UninstallButtonClickLisebter mListener;
    private Context mContext;
    private LayoutInflater mInflater;
    private List<AppInstalledInfo> mData = new ArrayList<>();
    private int model = 0;
    private Activity mActivity;


    public AppInstalledListAdapter(Context context, Activity activity) {
        mContext = context;
        mActivity = activity;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mListener = new UninstallButtonClickLisebter();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    /**
     * Returns the internal list itself, so changes made through it are not announced with
     * notifyDataSetChanged.
     */
    public List<AppInstalledInfo> getData() {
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
            view = mInflater.inflate(R.layout.app_installed_item, viewGroup, false);
            holde = new ViewHolder();
            holde.appName = (TextView) view.findViewById(R.id.Application_name);
            holde.Icon = (ImageView) view.findViewById(R.id.Application_Icon);
            holde.uninstalled = (TextView) view.findViewById(R.id.uninstalled);
            // The listener is attached only when the row is first inflated. Because one listener
            // serves all rows, the row position is written on every bind further down.
            holde.uninstalled.setOnClickListener(mListener);
            view.setTag(holde);
        } else {
            holde = (ViewHolder) view.getTag();
        }
        AppInstalledInfo appInstalledInfo = mData.get(i);
        holde.Icon.setImageDrawable(appInstalledInfo.getIcon());
        holde.appName.setText(appInstalledInfo.getApp_label());
        // This is rewritten on every bind because recycled views move between positions. onClick
        // indexes mData with this tag, so it must match the current list position.
        holde.uninstalled.setTag(R.id.button_tag_key, i);
        SkinManager.getInstance().applyBackgroundColor(holde.uninstalled, R.drawable.shape_btn_uninstalled);
        // Both branches set the enabled state because a recycled view may still be disabled from
        // an earlier system-app row.
        if (appInstalledInfo.isSystemApp()) {
            holde.uninstalled.setEnabled(false);
        } else {
            holde.uninstalled.setEnabled(true);
        }
        return view;
    }

    /**
     * Copies the entries into the adapter's own list, so later structural changes to the caller's
     * list do not show until setData is called again. An empty list clears all rows.
     */
    public void setData(List<AppInstalledInfo> datas) {
        mData.clear();
        mData.addAll(datas);
        notifyDataSetChanged();
    }

    public void setType(int type) {
        model = type;
    }

    public class ViewHolder {
        TextView appName;
        TextView uninstalled;
        ImageView Icon;
    }

    public class UninstallButtonClickLisebter implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Integer i = (Integer) view.getTag(R.id.button_tag_key);
            AppInstalledInfo appInstalledInfo = mData.get(i);
            Log.d(TAG, "onClick: appInstalledInfo: " + appInstalledInfo.toString());
            uninstallApk(appInstalledInfo.getPackage_name());
        }

        /**
         * Builds a "package:<name>" URI for ACTION_DELETE and starts it for result with request
         * code 101, so the outcome reaches the activity's onActivityResult.
         */
        private void uninstallApk(String packName) {
            Uri packageURI = Uri.parse("package:" + packName);
            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
            mActivity.startActivityForResult(uninstallIntent, 101);
        }
    }
}
