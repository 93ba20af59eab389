/*
 * Lets the user browse folders and pick a file, or pick a save folder, under options passed in an
 * intent bundle. onCreate must keep its order. initUI binds the toolbar and the select-path
 * button. readIntentArgs then uses those views while reading the file types, size limit, start
 * path and save-path flag. setupList passes the values it read into a new
 * DspFileSelectActivityPresenter, and prepare runs last. After that, list item clicks and button
 * clicks go to the presenter.
 */
package com.zalvira.music.Activity.Activity3;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;

import app.contract.PathPickerView;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.Presenter.DspFileSelectActivityPresenter;
import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.ui.adapters.GeneratePlaylistThM3uListViewAdapter;
import com.zalvira.music.ui.widgets.MarqueeTextView;
import com.zalvira.music.ui.widgets.dragsortlistview.DragSortListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DspFileSelectActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Keys inside the bundle stored under SELECT_FILE_KEY; callers must put them in that nested
     * bundle, not directly in the intent extras.
     */
    public static final String SIZE_LIMIT_KEY = "size_limit";
    public static final String START_PATH_KEY = "start_Path";
    public static final String SELECT_FILE_KEY = "select_file";

    public static final String FILE_TYPE_KEY = "file_type";

    public static final String IS_SELECT_SAVE_PATH_KEY = "is_select_save_path";

    public DragSortListView listView;
    public List<File> fileList;
    public GeneratePlaylistThM3uListViewAdapter adapter;
    /**
     * Used when the bundle has no start path or an empty one.
     */
    public String startPath = "/storage/0";
    public ImageButton backButton;
    public ImageButton closeButton;
    public MarqueeTextView titleView;
    public Button selectPathButton;
    public PathPickerView presenter;

    /**
     * Stays 0 when the bundle is missing or lacks the key, because Bundle.getLong defaults to 0.
     */
    public long sizeLimit;

    /**
     * Stays null when no bundle is passed; when a bundle is passed without types, it becomes an
     * empty list instead.
     */
    public ArrayList<String> fileTypes;
    public boolean isSelectSavePath = false;

    private void initUI(){
        this.backButton = (ImageButton) this.findViewById(R.id.back_btn);
        this.backButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        this.backButton.setContentDescription(this.getString(R.string.tb_button_back_description));
        this.closeButton = (ImageButton) this.findViewById(R.id.close_btn);
        this.closeButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        this.closeButton.setContentDescription(this.getString(R.string.tb_button_close_description));
        this.titleView = (MarqueeTextView) this.findViewById(R.id.toolbar_title);
        this.selectPathButton = (Button) this.findViewById(R.id.select_path);
        SkinManager.getInstance().setSrc(this.closeButton,R.drawable.newmenu_closebutton_normal);
        this.closeButton.setVisibility(View.VISIBLE);
        this.backButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        this.selectPathButton.setOnClickListener(this);
    }

    public void setTitleText(String text){
        this.titleView.setText(text);
    }

    /**
     * Static accessor that the inner item-click listener uses to reach the presenter.
     */
    public static PathPickerView getPresenter(DspFileSelectActivity activity) {
        return activity.presenter;
    }

    @Override
    public void onClick(View view) {
        // Each button maps to one presenter action; the presenter is created in onCreate before
        // any click can arrive.
        switch (view.getId()){
            case R.id.back_btn:{
                this.presenter.OnclickBackButton();
            }
            break;
            case R.id.close_btn:{
                this.presenter.OnclickShutDownButton();
            }
            break;
            case R.id.select_path:{
                this.presenter.OnclickSelcetPath();
            }
            break;
            default:{

            }
            break;
        }
    }
    public class DspFileItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              // Only the position is passed on; the presenter resolves which entry it refers to.
              getPresenter(DspFileSelectActivity.this).listViewOnItemClick(position);
        }

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dsp_import_loudspeaker_select);
        this.initUI();
        //获取列表条目和开始文件夹的路径
        this.readIntentArgs();
        // Must follow readIntentArgs, because the presenter is built from startPath, fileTypes and
        // sizeLimit as they stand at this moment.
        this.setupList();
        // Runs only after setupList has assigned the presenter and attached the adapter.
        this.presenter.prepare();
        this.setStatusBarHeight(this.findViewById(R.id.status_bar_view));
    }

    public final void setupList(){
        this.listView = this.findViewById(R.id.sub_list);
        this.adapter = new GeneratePlaylistThM3uListViewAdapter(this, this.listView);
        this.presenter = new DspFileSelectActivityPresenter(this, this.adapter,this.startPath,this.fileTypes,this.sizeLimit);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new DspFileItemClickListener());
    }

    public final void readIntentArgs(){
        Bundle bundle = this.getIntent().getBundleExtra(SELECT_FILE_KEY);
        if(bundle != null){
            this.fileTypes = bundle.getStringArrayList(FILE_TYPE_KEY);
            if(this.fileTypes == null){
                this.fileTypes = new ArrayList<>();
            }
            this.sizeLimit = bundle.getLong(SIZE_LIMIT_KEY);
            String path = bundle.getString(START_PATH_KEY);
            this.isSelectSavePath = bundle.getBoolean(IS_SELECT_SAVE_PATH_KEY);
            // The select-path button is shown only when a save location is being chosen.
            if(this.isSelectSavePath){
                this.selectPathButton.setVisibility(View.VISIBLE);
            }else{
                this.selectPathButton.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(path)){
                this.startPath = path;
            }
        }
        // The title is the last path segment, so the default "/storage/0" shows "0".
        File file = new File(startPath);
        this.titleView.setText(file.getName());
    }
}
