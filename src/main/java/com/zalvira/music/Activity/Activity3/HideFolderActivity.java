/*
 * Shows the hidden-folder list kept by a view model, lets the user remove entries, and offers a
 * dialog that resets hidden folders to the default data. onCreate sets the navigation bar colour,
 * loads the layout and calls initViews. initViews wires swipe-to-finish, the back and menu
 * buttons, the adapter and a view model observer. Each folder list the view model emits reaches
 * the adapter through refreshList. Remove taps go from the adapter callback to the view model. A
 * restore writes through HiddenFoldersStorage and then asks the view model to reload, so the
 * observer redraws the list.
 */
package com.zalvira.music.Activity.Activity3;

import app.dialog.CommonDialog;
import app.event.LabelHolder;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.tools.HiddenFoldersStorage;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.ui.adapters.HideFolderAdapter;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;

import androidx.annotation.Nullable;

import viewmodel.HideFolderViewModel;

import java.util.List;

public class HideFolderActivity extends BaseActivity implements HideFolderAdapter.OnItemClickListener {

    public RecyclerView folderList;
    public TextView emptyText;
    public HideFolderAdapter adapter;
    public HideFolderViewModel viewModel;
    /**
     * Request code passed to requestPermissions and checked in onRequestPermissionsResult to
     * recognise this request's answer.
     */
    public static final int REQUEST_CODE_STORAGE = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already set while the base class runs
        // its own creation step.
        navbarColor=getColorMethods(R.color.hideFolderActivityBackgroundColor);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hide_folder);
        // Must follow setContentView, because initViews looks every view up by id in that layout.
        initViews();
    }

    private void initViews() {
        SlidingFinishFrameForLToRLayout slidingLayout = (SlidingFinishFrameForLToRLayout) findViewById(R.id.setting_page_slideing_finish_layout);
        // Any completed swipe closes the screen; the direction flag is ignored.
        slidingLayout.setOnSlidingFinish(new SlidingFinishFrameForLToRLayout.SlidingFinishListener() {
            @Override
            public void onSlidingFinish(boolean scrollToRight) {
                finish();
            }
        });

        folderList = findViewById(R.id.folder_list);

        ImageButton leftButton = (ImageButton) findViewById(R.id.imagebtn_button_left);
        leftButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        leftButton.setContentDescription(getString(R.string.au_back));
        leftButton.setOnClickListener(this::onBackClicked);
        ImageButton rightButton = (ImageButton) findViewById(R.id.imagebtn_button_middle_right1);
        // findViewById returns null when the layout has no view with this id; only in that case is
        // the menu button setup skipped.
        if(rightButton!=null) {
            SkinManager.getInstance().setSrc(rightButton,R.drawable.pub_but_menu_2);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setContentDescription(getString(R.string.btn_menu));
            rightButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            rightButton.setOnClickListener(this::onMenuClicked);
        }

        // The title view is reused to show the empty-list text rather than a screen title.
        emptyText = (TextView)findViewById(R.id.text_title);
        emptyText.setText(getString(R.string.hide_folder_empty_text));

        adapter = new HideFolderAdapter(this,this);
        folderList.setLayoutManager(new LinearLayoutManager(this));
        folderList.setAdapter(adapter);

        // The provider is scoped to this activity, so the same view model comes back across
        // configuration changes. The observer is bound to this activity's lifecycle. loadFolders
        // starts a load whose result arrives in refreshList.
        viewModel = new ViewModelProvider(this).get(HideFolderViewModel.class);
        viewModel.getFolders().observe(this, this::refreshList);
        viewModel.loadFolders();

        setStatusBarHeight(findViewById(R.id.top_base_id));

    }
    private void onBackClicked(View view) {
        finish();
    }
    private void onMenuClicked(View view) {
        showRestoreDialog();
    }
    /**
     * Replaces the adapter's rows with the list the view model emitted.
     */
    public final void refreshList(List<LabelHolder> labels) {
        adapter.updateData(labels);
    }

    @Override
    public void onRemoveItemClick(LabelHolder item) {
        viewModel.removeFolder(item);
    }

    /**
     * If the read permission is missing, asks the system and waits for onRequestPermissionsResult.
     * If it is already granted, builds the views straight away.
     */
    public final void requestStoragePermission() {
        if(ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},REQUEST_CODE_STORAGE);
        } else {
            initViews();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantedResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantedResults);
        if(requestCode==REQUEST_CODE_STORAGE) {
            // The results array can be empty when the permission request is interrupted, so its
            // length is checked before reading index 0.
            if(grantedResults.length>0&&grantedResults[0]==PackageManager.PERMISSION_GRANTED) {
                initViews();
            } else {
                // On denial the only effect is a printed stack trace; the screen stays as it is.
                try {
                    throw new Exception("文件读取权限被拒绝");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    public final void showRestoreDialog() {
        CommonDialog dialog=new CommonDialog(this,R.style.Theme_MyDialog2,96);
        dialog.setCanceledOnTouchOutside(true);
        dialog.inflateContent(R.layout.layout_hdye_folder_restore_defoult_dialog);
        dialog.titleView.setText(getString(R.string.fclder_restore_defaults));
        TextView textHint=(TextView)dialog.getCustomView().findViewById(R.id.text_hint);
        textHint.setText(getString(R.string.scanning_will_clear_hidden_folder_list_do_you_like_to_proceed));
        // The first button runs the restore; the second only closes the dialog.
        dialog.firstText.setOnClickListener(v->restoreDefaultFolders(dialog,v));
        dialog.secondText.setOnClickListener(e->{dismissDialog(dialog,e);});
        dialog.show();
    }

    /**
     * Resets the stored hidden folders through the application-wide storage singleton, then
     * reloads the view model so its observer pushes the new list, and closes the dialog last.
     */
    public final void restoreDefaultFolders(CommonDialog dialog,View v) {
        SydaVikApplication application=SydaVikApplication.getInstance();
        HiddenFoldersStorage.getInstance(application).restoreDefaultData();
        viewModel.loadFolders();
        dialog.dismiss();
    }

    public static void dismissDialog(CommonDialog dialog,View v) {
        dialog.dismiss();
    }

    // Draws a footer view below every child of the list
    public class FooterItemDecoration extends RecyclerView.ItemDecoration {
        public View footerView;
        /**
         * The view is inflated without a parent, so it has no layout params of its own. Explicit
         * params are set here: full width and a height taken from a dimension resource.
         */
        public FooterItemDecoration(Context context) {
            footerView=LayoutInflater.from(context).inflate(R.layout.item_folder_empty,null);
            ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,context.getResources().getDimensionPixelSize(R.dimen.dp0_bottom_space_height_with_playbar));
            footerView.setLayoutParams(layoutParams);
        }
        @Override
        public void getItemOffsets(Rect outRect,View view,RecyclerView parent,RecyclerView.State state) {
            super.getItemOffsets(outRect,view,parent,state);
            outRect.set(0,0,0,footerView.getLayoutParams().height);
        }
        @Override
        public void onDrawOver(Canvas c,RecyclerView parent,RecyclerView.State state) {
            int left=parent.getPaddingLeft();
            int right=parent.getWidth()-parent.getPaddingRight();
            for (int i=0;i<parent.getChildCount();i++) {
                View child=parent.getChildAt(i);
                RecyclerView.LayoutParams params=(RecyclerView.LayoutParams)child.getLayoutParams();
                int top=child.getBottom()+params.bottomMargin;
                int bottom=top+footerView.getLayoutParams().height;
                footerView.measure(View.MeasureSpec.makeMeasureSpec(right-left,View.MeasureSpec.EXACTLY),View.MeasureSpec.makeMeasureSpec(footerView.getLayoutParams().height,View.MeasureSpec.EXACTLY));
                footerView.layout(left,top,right,bottom);
                footerView.draw(c);
            }
        }
    }

}
