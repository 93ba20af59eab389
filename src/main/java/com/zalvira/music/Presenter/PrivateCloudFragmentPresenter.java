/*
 * Builds the list of cloud and network-storage entries shown in a FolderView and routes taps and
 * long presses on those entries to login, logout, connect, edit and delete flows. getView must run
 * first: it stores the view and activity, fetches the manager singletons, creates the shared SMB
 * dialog, fills mPrivateCloudList and registers an SMB-change listener that rebuilds the list on
 * the UI thread. onItemClick and onItemLongClick look up an entry by position and switch on its
 * numeric type, and many branches return early when NetStatus.isNetwork_Normal is false.
 * Confirmation dialogs are built from CommonDialog, with firstText as the confirm button and
 * secondText as the cancel button. onDestroyView closes the SMB dialog and clears the listener.
 */
package com.zalvira.music.Presenter;

import app.contract.FolderContract;
import app.dialog.CommonDialog;
import app.dialog.LoginWebDialog;
import app.dialog.SmbDeviceDialog;
import app.event.CloudEntry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalvira.music.Activity.Activity3.DlnaActivity;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.sdk.net.smb.SmbDevice;
import com.zalvira.music.sydavik.mediaprovider.ServerItemManager;
import com.zalvira.music.sydavik.mediaprovider.baidu.BaiduManager;
import com.zalvira.music.sydavik.mediaprovider.cloud189.Cloud189Manager;
import com.zalvira.music.sydavik.mediaprovider.dlna.DlnaDevice;
import com.zalvira.music.sydavik.mediaprovider.dlna.DlnaManager;
import com.zalvira.music.sydavik.mediaprovider.dropbox.DropBoxManager;
import com.zalvira.music.sydavik.mediaprovider.onedrive2.OneDrive2Manager;
import com.zalvira.music.sydavik.mediaprovider.smb.SmbManager;
import com.zalvira.music.sydavik.mediaprovider.webdav.WebdavManager;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.tools.HiByFunctionTool;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.adapters.DialogAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no list, view or activity until getView runs, and every handler here reads
 * mPrivateCloudList, mView or mActivity, so getView must come before any click or dialog call.
 */
public class PrivateCloudFragmentPresenter implements FolderContract {

    /**
     * Replaced with a new list by each initListData call, so a position passed to the click
     * handlers indexes the list most recently handed to mView.setFolderList.
     */
    private List<CloudEntry> mPrivateCloudList;
    private FolderView mView;
    private Activity mActivity;
    private DropBoxManager mDropBoxManager;
    private BaiduManager mBaiduManager;
    private SmbManager mSmbManger;
    /**
     * Set only by checkBaiduLoginIn, which checks it to avoid opening a second login dialog while
     * an earlier one is still showing.
     */
    LoginWebDialog loginDialog;
    /**
     * Created once in initSmbData and reused for the add, edit, connect and login-prompt flows;
     * onDestroyView and dismissDialog close its underlying dialog.
     */
    private SmbDeviceDialog mSmbDialog;

    @Override
    public void onItemClick(View view, int position) {
        // Ignores clicks before the list is built and positions at or past its end, for example
        // position 5 on a five-entry list.
        if (mPrivateCloudList == null || mPrivateCloudList.size() <= position) {
            return;
        }
        CloudEntry privateCloudEntry = mPrivateCloudList.get(position);
        // Saved SMB devices carry type 6 and saved DLNA servers type 5, as assigned in
        // initListData; the remaining types are the fixed entries added there.
        switch (privateCloudEntry.type) {
            case 0:
                if (!NetStatus.isNetwork_Normal(mActivity)) {
                    return;
                }
                // When already logged in the folder is refreshed at once; otherwise a tip dialog
                // is shown whose confirm button starts the web login.
                if (BaiduManager.checkIsLogin(mActivity)) {
                    mView.refreshFolder();
                } else {
                    showBaiduSpeedTip(mActivity);
                }
                break;
            case 1:
                if (!NetStatus.isNetwork_Normal(mActivity)) {
                    return;
                }
                // A logged-in DropBoxManager leads straight to mView.showEmptyView; otherwise the
                // web login dialog opens and calls the same method once login completes.
                if (mDropBoxManager.checkIsLogin()) {
                    mView.showEmptyView();
                } else {
                    checkDropBoxLoginIn(mActivity);
                }
                break;
            // Types 2, 3, 9 and 11 to 16 skip the network check; apart from 3, each only forwards
            // to a single FolderView call.
            case 2:
                mView.setFolderPosition(1);
                break;
            case 3:
                // Records the plugin type string in SmbManager before the add dialog opens; the
                // saved-device branch below writes the same value before connecting.
                SmbManager.getInstance().savePluginTypeInSP(SydaVikApplication.getInstance(), "type_smb_plugin_smbj_rpc");
                checkLanSmbAdd(mActivity);
                break;
            case 6:
                // The do/while(false) block only scopes its locals; the return inside it leaves
                // onItemClick entirely.
                do {
                    if (!NetStatus.isNetwork_Normal(mActivity)) {
                        return;
                    }
                    SmbManager.getInstance().savePluginTypeInSP(SydaVikApplication.getInstance(), "type_smb_plugin_smbj_rpc");
                    SmbDevice smbDevice = privateCloudEntry.getSmbDevice();
                    if (null != smbDevice) {
                        // Devices flagged isShowDialog get a credential prompt first, the rest
                        // connect at once; an entry whose device is null does nothing.
                        if (smbDevice.isShowDialog()) {
                            mSmbDialog.showLoginPrompt(smbDevice);
                        } else {
                            mSmbDialog.connectDevice(smbDevice);
                        }
                    }
                } while (false);
                break;
            case 5:
                do {
                    if (!NetStatus.isNetwork_Normal(mActivity)) {
                        return;
                    }
                    // toDLNA opens an already known matching device or starts a search for one.
                    toDLNA(privateCloudEntry);
                } while (false);
                break;
            case 9:
                mView.enableSelection();
                break;
            case 11:
                mView.setPath("Subsonic");
                break;
            case 12:
                mView.setPath("Navidrome");
                break;
            case 13:
                mView.hideProgress();
                break;
            // Types 10, 7 and 8 require a usable network and then make one view call each.
            case 10:
                if (!NetStatus.isNetwork_Normal(mActivity)) {
                    return;
                }
                mView.showLoading();
                break;
            case 14:
                mView.disableSelection();
                break;
            case 15:
                mView.showFolderList();
                break;
            case 16:
                mView.setFolderPosition(2);
                break;
            case 7:
                if (!NetStatus.isNetwork_Normal(mActivity)) {
                    return;
                }
                mView.setFolderTitle(mActivity.getString(R.string.logging_in));
                break;
            case 8:
                if (!NetStatus.isNetwork_Normal(mActivity)) {
                    return;
                }
                mView.showDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // Same bounds guard as onItemClick.
        if (mPrivateCloudList == null || mPrivateCloudList.size() <= position) {
            return;
        }
        CloudEntry privateCloudEntry = mPrivateCloudList.get(position);
        switch (privateCloudEntry.type) {
            case 0:
                if (!NetStatus.isNetwork_Normal(mActivity)) {
                    return;
                }
                // Long press offers logout only while logged in; otherwise nothing happens.
                if (BaiduManager.checkIsLogin(mActivity)) {
                    checkBaiduLoginOut(mActivity);
                }
                break;
            case 1:
                if (!NetStatus.isNetwork_Normal(mActivity)) {
                    return;
                }
                if (mDropBoxManager.checkIsLogin()) {
                    checkDropBoxLoginOut(mActivity);
                }
                break;
            case 5:
                do {
                    ServerItemManager.ServerItem serverItem = privateCloudEntry.getServerItem();
                    // The listener ignores a null item and compares the chosen row label with
                    // localized strings, so these must be the same strings showOptionMenu adds.
                    showOptionMenu(mActivity, serverItem, (name, serverItem1) -> {
                        if (null == serverItem1) {
                            return;
                        }
                        if (mActivity.getString(R.string.connect).equals(name)) {
                            toDLNA(privateCloudEntry);
                        } else if (mActivity.getString(R.string.delete).equals(name)) {
                            // Deletion uses the serverItem read from the entry; showOptionMenu
                            // passes that same object to the callback.
                            checkDeleteDevice(mActivity, serverItem);
                        }
                    });
                } while (false);
                break;
            case 6:
                do {
                    SmbDevice smbDevice = privateCloudEntry.getSmbDevice();
                    // An entry without a parsed SmbDevice gets no menu at all.
                    if (null == smbDevice) {
                        return;
                    }
                    ServerItemManager.ServerItem serverItem = privateCloudEntry.getServerItem();
                    showOptionMenu(mActivity, serverItem, (name, serverItem12) -> {
                        if (null == serverItem12) {
                            return;
                        }
                        if (mActivity.getString(R.string.connect).equals(name)) {
                            if (smbDevice.isShowDialog()) {
                                mSmbDialog.showLoginPrompt(smbDevice);
                            } else {
                                mSmbDialog.connectDevice(smbDevice);
                            }
                        } else if (mActivity.getString(R.string.edit).equals(name)) {
                            // Inside the lambda, this is the presenter, so a successful edit calls
                            // its updateData and rebuilds the list with the edited device.
                            checkLanSmbAdd(mActivity, smbDevice, this::updateData);
                        } else if (mActivity.getString(R.string.delete).equals(name)) {
                            checkDeleteDevice(mActivity, serverItem);
                        }
                    });
                } while (false);
                break;
            case 7:
                NetStatus.isNetwork_Normal(mActivity);
                break;
            case 8:
                if (!NetStatus.isNetwork_Normal(mActivity)) {
                    return;
                }
                // The logout dialog appears only when Cloud189Manager reports an active login.
                if (Cloud189Manager.checkIsLogin()) {
                    checkCloudpan189LoginOut(mActivity);
                }
                break;
            case 10:
                if (!NetStatus.isNetwork_Normal(mActivity)) {
                    return;
                }
                // As above, OneDrive2Manager must report a login before the logout dialog is
                // offered.
                if (OneDrive2Manager.checkIsLogin(mActivity)) {
                    showOneDrive2LogoutDialog(mActivity);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receives the text of the chosen menu row and the server item the menu was opened for.
     */
    public interface OnItemClickListener {
        void onItemClick(String name, ServerItemManager.ServerItem serverItem);
    }

    /**
     * Builds a list dialog titled with the item's name whose rows are connect, edit (type-1 items
     * only) and delete, so for a type-2 item row 1 is delete while for a type-1 item row 1 is
     * edit. Tapping a row dismisses the dialog and then passes the row label to the listener;
     * serverItem must be non-null because its type and name are read at once.
     */
    public static void showOptionMenu(Context context, ServerItemManager.ServerItem serverItem, PrivateCloudFragmentPresenter.OnItemClickListener onItemClickListener) {
        CommonDialog builder = new CommonDialog(context, R.style.PopDialogStyle, 98);
        builder.setCanceledOnTouchOutside(true);
        builder.setContentLayout(R.layout.dialog_listview_3);
        builder.setCanceledOnTouchOutside(true);
        List<String> items = new ArrayList<>();
        items.add(context.getString(R.string.connect));

        // Only SMB entries can be edited
        if (serverItem.getType() == 1) {
            items.add(context.getString(R.string.edit));
        }


        items.add(context.getString(R.string.delete));
        // The custom view comes from the dialog_listview_3 layout set above and must contain
        // option_list.
        ListView list = (ListView) builder.getCustomView().findViewById(R.id.option_list);
        builder.titleView.setText(serverItem.getName());
        DialogAdapter adapter = new DialogAdapter(context, items, false, true);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            builder.dismiss();
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(items.get(position), serverItem);
            }
        });
        builder.show();
    }

    @Override
    public void getView(FolderView view, Activity activity) {
        // View and activity are stored before the init calls because initSmbData and initListData
        // use them.
        mView = view;
        mActivity = activity;
        initBaiduData();
        initDropBoxData();
        initSmbData();
        initListData();
        // The rebuild is posted through SydaVikApplication.runOnUiThread, so list and view updates
        // happen on the UI thread whichever thread fires the callback.
        SmbManager.setOnSmbDevicesChangedListener(() -> SydaVikApplication.runOnUiThread(this::updateData));
    }

    private void initDropBoxData() {
        mDropBoxManager = DropBoxManager.getInstance();
    }

    private void initSmbData() {
        mSmbManger = SmbManager.getInstance();
        mSmbDialog = new SmbDeviceDialog(mActivity);
    }

    private void initBaiduData() {
        mBaiduManager = BaiduManager.getInstance();
    }

    private void initListData() {
        // Built-in entries come first in a fixed order, then saved servers in the order
        // ServerItemManager returns them, then the type-3 add entry last.
        mPrivateCloudList = new ArrayList<>();
        // HiByFunctionTool flags decide which optional entries appear; with none enabled the list
        // starts with types 1, 15, 2 and 16.
        if (HiByFunctionTool.isHasJellyfin()) {
            mPrivateCloudList.add(new CloudEntry(14, null));
        }
        if (HiByFunctionTool.isHasEmby()) {
            mPrivateCloudList.add(new CloudEntry(13, null));
        }
        if (HiByFunctionTool.isHasSubsonic()) {
            mPrivateCloudList.add(new CloudEntry(11, null));
        }
        if (HiByFunctionTool.isHasSubsonic()) {
            mPrivateCloudList.add(new CloudEntry(12, null));
        }
        if (HiByFunctionTool.isHasWebDav()) {
            mPrivateCloudList.add(new CloudEntry(9, null));
        }
        if (HiByFunctionTool.isHasCloud189()) {
            mPrivateCloudList.add(new CloudEntry(8, null));
        }
        if (HiByFunctionTool.isHasBaiduYun()) {
            mPrivateCloudList.add(new CloudEntry(0, null));
        }
        mPrivateCloudList.add(new CloudEntry(1, null));
        HiByFunctionTool.isHasOneDrive();
        if (HiByFunctionTool.isHasOneDrive()) {
            mPrivateCloudList.add(new CloudEntry(10, null));
        }
        mPrivateCloudList.add(new CloudEntry(15, null));
        mPrivateCloudList.add(new CloudEntry(2, null));
        mPrivateCloudList.add(new CloudEntry(16, null));
        // Migration runs before getServerItems so that migrated SMB devices are included in the
        // items read next.
        ServerItemManager.getInstance().migrateSmbDevicesToItems(mActivity);
        List<ServerItemManager.ServerItem> serverItemList = ServerItemManager.getInstance().getServerItems(mActivity);
        for (ServerItemManager.ServerItem serverItem : serverItemList) {
            if (1 == serverItem.getType()) {
                CloudEntry cloudEntry = new CloudEntry(6, serverItem.getName());
                // Type-1 items keep their SmbDevice as JSON in the target field; it is parsed with
                // Gson here and again when deleting.
                SmbDevice smbDevice = new Gson().fromJson(serverItem.getTarget(), SmbDevice.class);
                cloudEntry.setSmbDevice(smbDevice);
                cloudEntry.setServerItem(serverItem);
                mPrivateCloudList.add(cloudEntry);
            } else if (2 == serverItem.getType()) {
                CloudEntry cloudEntry = new CloudEntry(5, serverItem.getName());
                cloudEntry.setServerItem(serverItem);
                mPrivateCloudList.add(cloudEntry);
            }
        }
        mPrivateCloudList.add(new CloudEntry(3, null));
        // Positions in later click callbacks index into this list.
        mView.setFolderList(mPrivateCloudList);
    }

    /**
     * Rebuilds the whole list, rerunning migration and rereading saved items; called after edits
     * and deletes, on SMB device changes and when the fragment is shown again.
     */
    public void updateData() {
        initListData();
    }

    @Override
    public void onDestroyView() {
        // Clearing the static listener stops SmbManager from calling back into this presenter
        // after the view is gone.
        if (mSmbDialog != null) {
            mSmbDialog.getDialog().dismiss();
        }
        SmbManager.setOnSmbDevicesChangedListener(null);
    }

    /**
     * 显示百度盘提示dialog，确认后进入登录
     */
    private void showBaiduSpeedTip(final Context context) {
        CommonDialog builder = new CommonDialog(context, R.style.MyDialogStyle, 96);
        builder.setCanceledOnTouchOutside(true);
        builder.titleView.setText(NameString.getResoucesString(context, R.string.tips));
        TextView tv = new TextView(context);
        tv.setText(NameString.getResoucesString(context, R.string.baidu_speed_tip));
        // Converts 10 dp to pixels for the message padding on all four sides.
        int dp10 = GetSize.dip2px(context, 10.0F);
        tv.setPadding(dp10, dp10, dp10, dp10);
        tv.setSingleLine(false);
        tv.setTextSize(15);
        tv.setTextColor(Color.GRAY);
        builder.addView(tv);
        // Starts the login with mActivity rather than the context argument, then closes the tip.
        builder.firstText.setOnClickListener(v -> {
            checkBaiduLoginIn(mActivity);
            builder.dismiss();
        });
        builder.secondText.setOnClickListener(v -> builder.dismiss());
        builder.show();
    }

    /**
     * Confirmation shows the loginout string plus a question mark; confirming logs out through
     * BaiduManager, shows a success toast and closes the dialog, while cancel only closes it.
     */
    private synchronized void checkBaiduLoginOut(final Context context) {
        final CommonDialog loginoutDialog = new CommonDialog(context, R.style.MyDialogStyle, 96);
        loginoutDialog.setCanceledOnTouchOutside(true);
        String title = context.getResources().getString(R.string.loginout) + "?";
        loginoutDialog.titleView.setText(title);
        loginoutDialog.firstText.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BaiduManager.loginOut(context);
                ToastTool.showToast(context, context.getResources().getString(R.string.loginout_success));
                loginoutDialog.dismiss();
            }
        });
        loginoutDialog.secondText.setOnClickListener(view -> loginoutDialog.dismiss());
        loginoutDialog.show();
    }

    /**
     * Same confirm-then-logout pattern, using the instance method on mDropBoxManager.
     */
    private synchronized void checkDropBoxLoginOut(final Context context) {
        final CommonDialog loginoutDialog = new CommonDialog(context, R.style.MyDialogStyle, 96);
        loginoutDialog.setCanceledOnTouchOutside(true);
        String title = context.getResources().getString(R.string.loginout) + "?";
        loginoutDialog.titleView.setText(title);
        loginoutDialog.firstText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDropBoxManager.logout();
                ToastTool.showToast(context, context.getResources().getString(R.string.loginout_success));
                loginoutDialog.dismiss();
            }
        });
        loginoutDialog.secondText.setOnClickListener(view -> loginoutDialog.dismiss());
        loginoutDialog.show();
    }

    /**
     * Same pattern, calling the static Cloud189Manager.logout.
     */
    private synchronized void checkCloudpan189LoginOut(final Context context) {
        CommonDialog dialog = new CommonDialog(context, R.style.MyDialogStyle, 96);
        dialog.setCanceledOnTouchOutside(true);
        String title = context.getResources().getString(R.string.loginout) + "?";
        dialog.titleView.setText(title);
        dialog.firstText.setOnClickListener(view -> {
            Cloud189Manager.logout();
            ToastTool.showToast(context, context.getResources().getString(R.string.loginout_success));
            dialog.dismiss();
        });
        dialog.secondText.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Same pattern, calling WebdavManager.logout.
     */
    private synchronized void checkWebdavLoginOut(final Context context) {
        CommonDialog dialog = new CommonDialog(context, R.style.MyDialogStyle, 96);
        dialog.setCanceledOnTouchOutside(true);
        String title = context.getResources().getString(R.string.loginout) + "?";
        dialog.titleView.setText(title);
        dialog.firstText.setOnClickListener(view -> {
            WebdavManager.logout();
            ToastTool.showToast(context, context.getResources().getString(R.string.loginout_success));
            dialog.dismiss();
        });
        dialog.secondText.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Confirming only sets the folder title to the sending-request string and closes the dialog;
     * no manager is called here.
     */
    private synchronized void showOneDriveLogoutDialog(Context context) {
        final CommonDialog loginoutDialog = new CommonDialog(context, R.style.MyDialogStyle, 96);
        loginoutDialog.setCanceledOnTouchOutside(true);
        String title = context.getResources().getString(R.string.loginout) + "?";
        loginoutDialog.titleView.setText(title);
        loginoutDialog.firstText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.setFolderTitle(mActivity.getString(R.string.sending_request));
                loginoutDialog.dismiss();
            }
        });
        loginoutDialog.secondText.setOnClickListener(view -> loginoutDialog.dismiss());
        loginoutDialog.show();
    }

    /**
     * Same pattern for OneDrive2Manager; the toast uses mActivity and a resource id rather than
     * the context argument.
     */
    private synchronized void showOneDrive2LogoutDialog(Context context) {
        CommonDialog dialog = new CommonDialog(context, R.style.MyDialogStyle, 96);
        dialog.setCanceledOnTouchOutside(true);
        String title = context.getResources().getString(R.string.loginout) + "?";
        dialog.titleView.setText(title);
        dialog.firstText.setOnClickListener(view -> {
            OneDrive2Manager.logout();
            ToastTool.showToast(mActivity, R.string.loginout_success);
            dialog.dismiss();
        });
        dialog.secondText.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    private synchronized void checkBaiduLoginIn(final Context context) {
        // Returns while a dialog from an earlier call is still showing, so repeated taps do not
        // stack login dialogs.
        if (loginDialog != null && loginDialog.isShowing()) {
            return;
        }
        String url = BaiduManager.getLoginUrl(context);
        // onComplete stores the returned bundle when present and refreshes the folder even when it
        // is null; onException only shows a network-error toast; cancel does nothing.
        loginDialog = new LoginWebDialog(context, url, new LoginWebDialog.LoginListener() {

            @Override
            public void onException(String error) {
                ToastTool.showToast(context, context.getResources().getString(R.string.networkError));
            }

            @Override
            public void onComplete(Bundle values) {
                if (null != values) {
                    BaiduManager.setLoginSuccess(values, context);
                }
                System.out.println("tag-n bcs login success");
                mView.refreshFolder();
            }

            @Override
            public void onCancel() {
            }
        }, R.style.MyDialogStyle);

        // Any Throwable from show is printed and swallowed so the click handler does not propagate
        // it.
        try {
            loginDialog.show();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Both overloads reuse the single SMB dialog; this one edits the given device and passes the
     * listener on to run after a successful edit.
     */
    private void checkLanSmbAdd(Context context, SmbDevice device, SmbDeviceDialog.OnSuccessListener listener) {
        SmbDeviceDialog nsd = mSmbDialog;
        nsd.showEditDialog(device, listener);
    }

    private void checkLanSmbAdd(Context context) {
        SmbDeviceDialog nsd = mSmbDialog;
        nsd.showAddDialog();
    }

    /**
     * Type-1 items are deleted through SmbManager using the device parsed from the target JSON,
     * with a success or failure toast; type-2 items go through ServerItemManager with no toast. In
     * both cases the list is rebuilt afterwards, even when the SMB delete fails.
     */
    private synchronized void checkDeleteDevice(Context context, ServerItemManager.ServerItem serverItem) {
        final CommonDialog builder = new CommonDialog(context,
                R.style.MyDialogStyle,
                96);
        builder.setCanceledOnTouchOutside(true);
        String message = context.getResources().getString(R.string.ensure_delete);
        builder.titleView.setText(message);
        builder.firstText.setOnClickListener(v -> {
            // The confirmation closes before the delete runs, so toasts appear without the dialog
            // on screen.
            builder.dismiss();
            if (serverItem.getType() == 1) {
                SmbDevice smbDevice = new Gson().fromJson(serverItem.getTarget(), SmbDevice.class);
                boolean result = SmbManager.deleteSmbDevice(mActivity, smbDevice);
                if (result) {
                    ToastTool.showToast(context, context.getResources().getString(R.string.delete_success));
                } else {
                    ToastTool.showToast(context, context.getResources().getString(R.string.delete_faile));
                }
            } else if (serverItem.getType() == 2) {
                ServerItemManager.getInstance().deleteServerItem(context, serverItem);
            }
            updateData();
        });
        builder.secondText.setOnClickListener(v -> {
            builder.dismiss();
        });
        builder.show();
    }

    /**
     * 检测dropbox授权登陆
     */
    private synchronized void checkDropBoxLoginIn(final Context context) {

        // A new local dialog is created on every call with no showing check, and onException
        // toasts the error text as received.
        String url = DropBoxManager.getLoginUrl();
        LoginWebDialog loginDialog = new LoginWebDialog(context, url, new LoginWebDialog.LoginListener() {

            @Override
            public void onException(String error) {
                ToastTool.showToast(context, error);
                System.out.println("tag-s dropbox login exception");
            }

            @Override
            public void onComplete(Bundle values) {
                if (null != values) {
                    mDropBoxManager.setLoginSuccess(values);
                }
                System.out.println("tag-s dropbox login success");
                mView.showEmptyView();
            }

            @Override
            public void onCancel() {
            }
        }, R.style.MyDialogStyle);
        loginDialog.show();
    }

    private void toDLNA(CloudEntry pcDevice) {
        // Devices DlnaManager already knows are tried first; only when none matches is a loading
        // dialog shown and a search started.
        if (findAndToDLNA(pcDevice)) {
            return;
        }
        // A one-element array lets the anonymous callback set the flag, which stops a second
        // launch if onResponse fires again after a match.
        boolean isStartActivity[] = {false};
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).showLoaddingDialog("", true);
        }
        DlnaManager.getInstance().search(new DlnaManager.DlnaDeviceSearchCallback() {
            @Override
            public void onResponse(List<String> devices) {
                // Each response closes the loading dialog before looking for a match.
                if (mActivity instanceof BaseActivity) {
                    ((BaseActivity) mActivity).dismissLoaddingDialog();
                }
                if (isStartActivity[0]) {
                    return;
                }
                isStartActivity[0] = findAndToDLNA(pcDevice);
            }

            @Override
            public void onDismissProgress(List<String> devices) {
                if (mActivity instanceof BaseActivity) {
                    ((BaseActivity) mActivity).dismissLoaddingDialog();
                }
            }
        });
    }

    /**
     * Picks the first device whose toString contains the entry's title, so a title "Den" would
     * match a device string such as "Den Server"; it then creates the root path for that index,
     * opens DlnaActivity and returns true. Returns false when nothing matches, including when the
     * device list is empty.
     */
    private boolean findAndToDLNA(CloudEntry cloudEntry) {
        int index = -1;
        List<DlnaDevice> dlnaDevices = DlnaManager.getInstance().getDlnaDevices();
        for (int i = 0; i < dlnaDevices.size(); i++) {
            DlnaDevice dlnaDevice = dlnaDevices.get(i);
            if (dlnaDevice.toString().contains(cloudEntry.title)) {
                index = i;
                break;
            }
        }
        if (-1 != index) {
            // The index is the device's position in the list returned by getDlnaDevices.
            DlnaManager.getInstance().createRootPath(index);
            Intent intent = new Intent(mActivity, DlnaActivity.class);
            mActivity.startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing the fragment again rebuilds the list on the UI thread; hiding it does nothing.
        if (!hidden) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateData();
                }
            });
        }
    }

    @Override
    public void dismissDialog() {
        // Closes the SMB dialog like onDestroyView but leaves the SMB change listener registered.
        if (mSmbDialog != null) {
            mSmbDialog.getDialog().dismiss();
        }
    }
}
