/*
 * Lets the user browse from an M3U path passed in the intent, and hands all navigation and
 * selection to GeneratePlaylistThM3uActivityPresenter. onCreate binds the toolbar, reads the path
 * from a nested bundle, builds the list adapter and presenter, then calls prepare. After that,
 * list item clicks and the back and close buttons go to the presenter. It reuses the DSP
 * file-picker layout but only wires the back and close buttons.
 */
package com.zalvira.music.Activity.Activity3;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import app.contract.PathPickerView;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.Presenter.GeneratePlaylistThM3uActivityPresenter;
import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.ui.adapters.GeneratePlaylistThM3uListViewAdapter;
import com.zalvira.music.ui.widgets.MarqueeTextView;
import com.zalvira.music.ui.widgets.dragsortlistview.DragSortListView;

import java.io.File;
import java.util.List;

public class GeneratePlaylistThM3uActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Key of the path inside the bundle stored under M3U_DATA_KEY.
     */
    public static final String M3U_PATH_KEY = "m3upath";

    public static final String M3U_DATA_KEY = "m3udatafromdilog";
    public DragSortListView listView;
    public List<File> fileList;
    public GeneratePlaylistThM3uListViewAdapter adapter;
    public String m3uPath;
    public ImageButton backButton;

    public ImageButton closeButton;
    public MarqueeTextView titleView;

    public PathPickerView presenter;


    private void initUI(){
        this.backButton = (ImageButton) this.findViewById(R.id.back_btn);
        this.backButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        this.backButton.setContentDescription(this.getString(R.string.tb_button_back_description));
        this.closeButton = (ImageButton) this.findViewById(R.id.close_btn);
        this.closeButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        this.closeButton.setContentDescription(this.getString(R.string.tb_button_close_description));
        this.titleView = (MarqueeTextView) this.findViewById(R.id.toolbar_title);
        SkinManager.getInstance().setSrc(this.closeButton,R.drawable.newmenu_closebutton_normal);
        this.closeButton.setVisibility(View.VISIBLE);
        this.backButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
    }

    public void setTitleText(String text){
        this.titleView.setText(text);
    }

    /**
     * Static accessor that the inner item-click listener uses to reach the presenter.
     */
    public static PathPickerView getPresenter(GeneratePlaylistThM3uActivity activity) {
        return activity.presenter;
    }

    public class GeneratePlaylistItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only the clicked position is passed on; the presenter maps it to a list entry.
            getPresenter(GeneratePlaylistThM3uActivity.this).listViewOnItemClick(position);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_btn:{
                this.presenter.OnclickBackButton();
            }
            break;
            case R.id.close_btn:{
                this.presenter.OnclickShutDownButton();
            }
            break;
            default:{

            }
            break;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dsp_import_loudspeaker_select);
        this.initUI();
        //获取开始文件夹的路径
        this.readIntentArgs();
        // Must follow readIntentArgs, because the presenter is built with m3uPath as read from the
        // intent.
        this.setupList();
        this.presenter.prepare();
        this.setStatusBarHeight(this.findViewById(R.id.status_bar_view));
    }

    private void setupList(){
        this.listView = this.findViewById(R.id.sub_list);
        this.adapter = new GeneratePlaylistThM3uListViewAdapter(this, this.listView);
        this.presenter = new GeneratePlaylistThM3uActivityPresenter(this, this.adapter,this.m3uPath);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new GeneratePlaylistItemClickListener());
    }

    private void readIntentArgs(){
        Bundle bundle = this.getIntent().getBundleExtra(M3U_DATA_KEY);
        this.m3uPath = bundle.getString(M3U_PATH_KEY);
        // The toolbar title is set to the path's last segment only when a non-empty path was
        // given; otherwise it keeps the layout's text.
        if(!TextUtils.isEmpty(this.m3uPath)){
            File file = new File(this.m3uPath);
            this.titleView.setText(file.getName());
        }

    }

}
