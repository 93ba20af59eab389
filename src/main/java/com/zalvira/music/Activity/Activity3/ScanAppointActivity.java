/*
 * Shows a list of folders for a targeted scan, with a ScanAppointActivityPresenter deciding the
 * content. The presenter delivers folders and previously saved paths through setFileList and
 * drives scrolling, status and refreshes. It also receives taps on list items, the select-all row,
 * cancel, back and scan. onCreate binds the views and adapter, then creates the presenter, sets up
 * TV focus on TV builds, and registers an SD card listener that asks the presenter to reload.
 * onDestroy tells the presenter first and then removes that listener.
 */
package com.zalvira.music.Activity.Activity3;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.Presenter.ScanAppointActivityPresenter;
import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.ui.adapters3.FolderListAdapter;
import com.zalvira.music.ui.view.HIbyTvRecyclerView;
import com.zalvira.music.widget.CommonLinearLayoutManager;

import java.util.List;

import app.contract.ScanContract;

public class ScanAppointActivity extends BaseActivity implements ScanContract.ScanView {

    public TextView titleText;
    public ImageButton backButton;
    public View selectAllRow;
    public CheckBox selectAllCheckBox;
    public TextView emptyText;
    public TextView cancelText;
    public ImageButton closeButton;
    public Button scanButton;
    
    public FolderListAdapter adapter;
    public HIbyTvRecyclerView listView;
    public LinearLayoutManager layoutManager;
    /**
     * Assigned in initPresenter after initUI; the click lambdas read it only when invoked, so they
     * see the assigned presenter.
     */
    public ScanContract presenter;


    /**
     * Kept in a field so the very same instance is passed to addSDcardListener and later to
     * removeSDcardListener.
     */
    public SydaVik.OnSdCardListener sdCardListener = path -> { onSdCardChanged(path); };
    
    private void initPresenter() {
        presenter = new ScanAppointActivityPresenter();
        presenter.setView(this, this);
    }
    
    private void initUI() {
        titleText = (TextView)findViewById(R.id.title_text);
        backButton = (ImageButton) findViewById(R.id.back_button);
        backButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        backButton.setContentDescription(getString(R.string.comment_back));
        backButton.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(new BackClickListener());
        emptyText=(TextView)findViewById(R.id.empty_text);

        selectAllRow=findViewById(R.id.select_all_row);
        selectAllRow.setOnClickListener(new SelectAllClickListener());
        selectAllCheckBox = (CheckBox) findViewById(R.id.select_all_checkbox);
        SkinManager.getInstance().setCheckBoxButtonColor(selectAllCheckBox, R.drawable.skin_selector_checkbox_circle_3);

        // These three labels are made INVISIBLE rather than GONE, so they keep their space in the
        // layout; the local cancelText is a different view from the field assigned next from
        // R.id.cancel.
        TextView selectAllText = (TextView) $(R.id.select_all_text);
        selectAllText.setVisibility(View.INVISIBLE);
        TextView cancelText=(TextView)$(R.id.cancel_text);
        cancelText.setVisibility(View.INVISIBLE);
        TextView summaryText=(TextView)$(R.id.summary_text);
        summaryText.setVisibility(View.INVISIBLE);

        this.cancelText=(TextView)$(R.id.cancel);
        this.cancelText.setOnClickListener(v -> {presenter.onClickCancel();});
        // The view with id confirm_button serves as a close button here: it gets the close skin
        // and leaves the page through exitPage.
        closeButton=(ImageButton)$(R.id.confirm_button);
        closeButton.setVisibility(View.VISIBLE);
        SkinManager.getInstance().setSrc(closeButton, R.drawable.skin_selector_btn_close);

        closeButton.setOnClickListener(v-> {
            exitPage();
        });
        closeButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        closeButton.setContentDescription(getString(R.string.comment_close));
        scanButton=(Button)findViewById(R.id.scan_button);
        scanButton.setOnClickListener(new ScanClickListener());
        SkinManager.getInstance().applyBackgroundColor(scanButton, R.drawable.skin_button_background_selector_10dp);

        listView=(HIbyTvRecyclerView)findViewById(R.id.lv_directory_list);

        adapter = new FolderListAdapter(this);
        adapter.setOnItemClickListener(new ItemClickListener());
        listView.setAdapter(adapter);
        layoutManager = new CommonLinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        // Declares that adapter content changes do not alter the RecyclerView's own size, so they
        // do not force it to re-measure.
        listView.setHasFixedSize(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.folder_list_layout);
        initUI();
        initPresenter();
        // 设置电视平台焦点图片边框
        if (Util.checkAppIsProductTV()) {
            setupTvFocus();
        }
        // Registered here and removed in onDestroy, so SD card updates reach the presenter only
        // while the activity exists.
        registerSdCardListener();

        setStatusBarHeight(findViewById(R.id.parent_layout));
    }

    @Override
    public void onDestroy() {

        if (presenter != null) {
            // The presenter is told before the SD card listener is removed and before the base
            // class tears down.
            presenter.onDestory();
        }

        unregisterSdCardListener();

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The presenter is told about the back key, but the base implementation still runs, so the
        // default back handling is not suppressed.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            presenter.onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setFileList(List<MediaFile> list,List<String> savedPaths,boolean selectAll) {
        // The header checkbox has no checked-change listener, so setting it here does not call
        // back into the presenter; taps on the row go through SelectAllClickListener instead.
        selectAllCheckBox.setChecked(selectAll);
        adapter.updateData(list,savedPaths,selectAll);
    }

    @Override
    public void setSelectedCount(int position) {
        // The argument is used as an adapter position and scrolled into view.
        layoutManager.scrollToPosition(position);
    }

    @Override
    public void setScanResult(boolean visibility,String emptyString) {
        // true shows the back button and false makes it INVISIBLE, keeping its space; the
        // empty-state text is replaced either way.
        if (visibility)
            backButton.setVisibility(View.VISIBLE);
        else
            backButton.setVisibility(View.INVISIBLE);
        emptyText.setText(emptyString);
    }
    
    @Override
    public void updateUI() {
        adapter.notifyDataSetChanged();
    }
    
    @Override
    public void setCheckBoxClickListener(ScanContract.CheckedListener listener) {
        adapter.setCheckBoxClickListener(listener);
    }
    
    public class ScanClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            presenter.onScanStart();

        }
    }
    
    public class ItemClickListener implements FolderListAdapter.FileItemClickListener{
        
        @Override
        public void onItemClick(View v, int position) {
            // Any item tap brings the back button back into view, since setScanResult may have
            // hidden it.
            backButton.setVisibility(View.VISIBLE);
            // The first visible position is passed along with the tapped position. The presenter
            // can later return a position through setSelectedCount.
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            presenter.onItemClick(v, position, firstVisibleItem);
        }
    }
    
    public class BackClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            presenter.onClickBackButton();
        }
    }
    
    public class SelectAllClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // The checkbox holds the current all-selected state: when it is already checked the
            // tap clears the selection through onClickCancel, otherwise it selects all.
            if(selectAllCheckBox.isChecked()){
               presenter.onClickCancel();
            }else{
               presenter.onClickSelectAll();
            }
            
        }
    }
    
    /**
     * For TV builds, the title is taken out of the focus order and only the scan button gets a
     * focus drawable; the other views pass 0.
     */
    public final void setupTvFocus() {
        titleText.setFocusable(false);
        setFoucsMove(backButton,0);
        setFoucsMove(scanButton,R.drawable.shape_black_black_black_list_item);
        setFoucsMove(selectAllRow,0);
        setFoucsMove(cancelText,0);
        setFoucsMove(closeButton,0);

    }
    public final void exitPage() {
        // The presenter gets the same notice as on a back key press before the activity finishes.
        presenter.onBackPressed();
        finish();
    }

    public final void onSdCardChanged(String path) {
        // Any SD card change, whatever its path, makes the presenter reload its data.
        presenter.updateData();
    }

    public final void registerSdCardListener() {
        SydaVik.getInstance().addSDcardListener(sdCardListener);
    }

    public final void unregisterSdCardListener() {
        SydaVik.getInstance().removeSDcardListener(sdCardListener);
    }
}
