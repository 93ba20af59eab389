/*
 * Lists saved Baidu cloud client configs in a RecyclerView and lets the user add one by logging in
 * through a web dialog. User actions go to BaiduCloudListActivityPresenter, which fills the list
 * through showServers and reports through showError. showError either asks the user to bind an
 * account or, when BaiduManager already reports a login, opens BaiduActivity. When the add dialog
 * is confirmed, LoginWebDialog opens; on completion the returned values are stored through
 * BaiduManager and the presenter is told about a new server carrying the current access token.
 */
package com.zalvira.music.Activity.Activity3;

import adapter.BaseRecyclerAdapter2;
import adapter.BaseRecyclerAdapter3;

import app.contract.CloudServerPresenter;
import app.dialog.CommonDialog;
import app.dialog.LoginWebDialog;
import app.recycler.ViewHolder2;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.Presenter.BaiduCloudListActivityPresenter;
import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.mediaprovider.baidu.BaiduManager;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.widget.CommonLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class BaiduCloudListActivity extends BaseActivity implements CloudServerPresenter.CloudServerView, View.OnClickListener {

    private Runnable showLoadingRunnable;
    private Runnable hideLoadingRunnable;
    private BaiduCloudListActivityPresenter presenter;

    private ImageButton backButton;
    private ImageButton closeButton;
    private TextView titleView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Rows are ClientConfig items; the adapter starts empty and showServers replaces its contents.
     */
    private BaseRecyclerAdapter2<BaiduCloudListActivityPresenter.ClientConfig> configAdapter;
    private LoginWebDialog loginDialog;  //对应用户看到的弹窗

    private void initButtonListener() {
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        findViewById(R.id.server_add_button).setOnClickListener(this);
    }

    private void initPresenter() {
        presenter = new BaiduCloudListActivityPresenter();
        presenter.setView(this, this);
    }

    private void initUI() {
        backButton=findViewById(R.id.back_button);
        backButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        backButton.setContentDescription(getString(R.string.touch_back));
        closeButton=findViewById(R.id.close_button);
        SkinManager.getInstance().setSrc(closeButton,R.drawable.ic_action_close);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setContentDescription(getString(R.string.touch_close));
        closeButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        titleView=findViewById(R.id.textView_title);
        titleView.setText(getString(R.string.cloud_service_baidu));
        recyclerView = findViewById(R.id.recycler_view);
        setupRecyclerView();
        initButtonListener();
        View addButton = findViewById(R.id.server_add_button);
        // With theme id 1 the add icon is drawn black through a color filter; with any other theme
        // the skin's tinted drawable is set instead.
        if (SkinManager.getInstance().getThemeId() == 1) {
            ((ImageView)addButton).setColorFilter(0xff000000, PorterDuff.Mode.SRC_ATOP);
        } else {
            SkinManager.getInstance().setImageSrcTinted(addButton,com.zalvira.music.R.drawable.ic_list_add_icn_normal);
        }
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        configAdapter = new BaseRecyclerAdapter2<BaiduCloudListActivityPresenter.ClientConfig>(this, R.layout.activity_cloud_server_item, new ArrayList<>()) {
            @Override
            public void bindItem(ViewHolder2 holder2, BaiduCloudListActivityPresenter.ClientConfig clientConfig, int position) {
                // Each row shows the config's access token as its name and leaves the detail line
                // blank.
                holder2.setText2(R.id.server_name, clientConfig.accessToken);
                holder2.setText2(R.id.server_detail, "");
                // The menu button listener is set again on every bind, so it always carries the
                // position of the current binding.
                holder2.findView(R.id.menu_button).setOnClickListener((view) -> {onOptionClick(position, view);});
            }

            private void onOptionClick(int position, View view) {
                getPresenter().onItemOptionClick(view, position);
            }
        };
        layoutManager = new CommonLinearLayoutManager(this);
        configAdapter.setOnItemClickListener(new BaseRecyclerAdapter3.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {

                // Long presses go to the presenter, and false is returned whatever the presenter
                // does.
                getPresenter().onItemLongClick(view, position);
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                getPresenter().onItemClick(view, position);
            }

        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(configAdapter);
    }

    private BaiduCloudListActivityPresenter getPresenter() {
        return presenter;
    }

    private void refreshList() {
        configAdapter.notifyDataSetChanged();
    }

    private Runnable getShowLoadingRunnable() {
        if (showLoadingRunnable == null) {
            // Created on first use and reused; showLoadingDialog shows a cancelable loading
            // dialog.
            showLoadingRunnable = () -> showLoadingDialog();
        }
        return showLoadingRunnable;
    }
    private void showLoadingDialog() {
        showLoaddingDialog(getString(R.string.loading), true);
    }
    private Runnable getHideLoadingRunnable() {
        if (hideLoadingRunnable == null) {
            // Created on first use and reused for each hideLoading post.
            hideLoadingRunnable = () -> hideLoading2();
        }
        return hideLoadingRunnable;
    }

    private void hideLoading2() {
        dismissLoaddingDialog();
    }

    private void onAddServerConfirm(CommonDialog commonDialog, View v) {
        // The login dialog is opened before the confirmation dialog is dismissed.
        showLoginWebDialog(this);
        commonDialog.dismiss();
    }

    private static void dismissDialog(CommonDialog commonDialog, View v) {
        commonDialog.dismiss();
    }

    private void showAddServerDialog(Context context) {
        CommonDialog commonDialog = new CommonDialog(context, R.style.commom_dialog, 96);

        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.titleView.setText(NameString.getResoucesString(context, R.string.open_existing_cloud_list));
        TextView textView = new TextView(context);
        textView.setText(NameString.getResoucesString(context, R.string.baidu_link_warn_to_bind_account));
        // 10 dp is converted to pixels so the padding scales with screen density.
        int padding = GetSize.dip2px(context, 10.0f);
        textView.setPadding(padding, padding, padding, padding);
        textView.setSingleLine(false);
        textView.setTextSize(15.0f);
        textView.setTextColor(Color.GRAY);
        commonDialog.addView(textView);
        // firstText confirms and leads to the web login; secondText only closes the dialog.
        commonDialog.firstText.setOnClickListener((v) -> onAddServerConfirm(commonDialog, v));
        commonDialog.secondText.setOnClickListener((v)-> dismissDialog(commonDialog, v));
        commonDialog.show();
    }

    @Override
    public void showError(String error) {
        // The error text is not shown; the branch depends only on whether BaiduManager reports a
        // login.
        if(!BaiduManager.checkIsLogin(this))
        {
            showAddServerDialog(this);
        }
        else
        {
            startActivity(new Intent(this,BaiduActivity.class));
        }
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
    @Override
    public void showServers(List<BaiduCloudListActivityPresenter.ClientConfig> servers) {
        configAdapter.clearData();
        configAdapter.addData(servers);
        final View emptyView = findViewById(com.zalvira.music.R.id.empty_view);
        // The empty view is visible only when the adapter holds no items after the replacement.
        emptyView.setVisibility(configAdapter.getItemCount() != 0? View.GONE : View.VISIBLE);

    }

    @Override
    public void hideLoading() {
        runOnUiThread(getHideLoadingRunnable());
    }

    @Override
    public void showEmptyView() {
        runOnUiThread(getShowLoadingRunnable());
    }

    @Override
    public void onBackPressed() {
        // Back goes to the presenter only, without super.onBackPressed.
        if (presenter != null) {
            presenter.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_button:
                if (presenter != null) {
                    presenter.onClickCloseButton();
                }
                break;
            case R.id.back_button:
                if (presenter != null) {
                    presenter.onClickBackButton();
                }
                break;
            case R.id.server_add_button:
                if (presenter != null) {
                    presenter.onClickServerAddButton();
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The login dialog is closed on rotation or other config changes; the field keeps the old
        // dialog, but since it is no longer showing, the next showLoginWebDialog builds a new one.
        if (null != loginDialog) {
            loginDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_server_list);
        initUI();
        initPresenter();

        setStatusBarHeight(findViewById(R.id.title_info_layout_top));
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != configAdapter) {
            // The list is redrawn on resume before the presenter's own onResume runs.
            runOnUiThread(this::refreshList);
        }
        if (null != presenter) {
            presenter.onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    public void updateUI() {
        configAdapter.notifyDataSetChanged();
    }

    /**
     * Synchronized and returns early while a login dialog is already showing, so repeated taps do
     * not stack dialogs.
     */
    private synchronized void showLoginWebDialog(final Context context) {
        if (loginDialog != null && loginDialog.isShowing()) {
            return;
        }
        String loginUrl = BaiduManager.getLoginUrl(context);
        loginDialog = new LoginWebDialog(context, loginUrl, new LoginWebDialog.LoginListener() {
            @Override
            public void onComplete(Bundle values) {
                // Null result values skip storing the login, but the presenter is still notified
                // with whatever access token BaiduManager returns.
                if (values != null) {
                    BaiduManager.setLoginSuccess(values, context);
                }

                System.out.println("tag-n bcs login success");
                getPresenter().onServerAdded(BaiduManager.getAccessToken(BaiduCloudListActivity.this),"");

            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onException(String errorMsg) {
                // Login errors only produce a toast; the error message is not shown.
                ToastTool.showToast(context, context.getResources().getString(R.string.login_failed));
            }
        }, R.style.commom_dialog);
        // Any Throwable from show is printed and swallowed, leaving loginDialog set to a dialog
        // that is not showing.
        try {
            loginDialog.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
