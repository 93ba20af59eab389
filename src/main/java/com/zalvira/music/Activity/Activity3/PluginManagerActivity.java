/*
 * Manages DSP plugins in a single RecyclerView. Row 0 holds a header built from the active-plugin
 * list and row 1 a header built from the store list, and the presenter fills both through
 * showDspPlugin and setDspData. Touch events go to a SlideDragHelper first. Its PluginDragCallback
 * clones items that move between lists, copies over the source list's permission tags, and reports
 * drops, reorders and slide removals to the presenter. Leaving the screen saves the current DSP
 * data.
 */
package com.zalvira.music.Activity.Activity3;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.PluginAdapter;

import app.harmony.DspActiveListBinder;
import app.harmony.DspStoreListBinder;
import app.contract.DspPluginContract;
import app.recycler2.DragSwipeCallback;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.Presenter.PluginManagerActivityPresenter;
import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.tools.DspManagerUtils;
import com.zalvira.music.tools.DspPluginItemInfo;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.SystemBarTintManager;
import com.zalvira.music.tools.Util;

import dragsort.ScaleFoldHelper;
import dragsort.SlideDragHelper;

import java.io.File;
import java.util.List;

import model.DragItem;
import model.HeaderFooterModel;

public class PluginManagerActivity extends BaseActivity implements DspPluginContract.DspPluginView {

	private static final String TAG = "PluginManagerActivity";

    TextView titleText ;

    private ImageButton backButton;
    private DspPluginContract presenter;
    private SlideDragHelper dragHelper ;

    private ScaleFoldHelper loadingHelper ;
    private RecyclerView recyclerView ;
    private PluginAdapter pluginAdapter;
    private HeaderFooterModel activeHeader;

    /**
     * Both paths start under the external files directory. onCreate replaces them with folders
     * under the internal files directory, and the local path then uses a separate Plugins_Local
     * folder.
     */
    public static String pluginDirPath = SydaVikApplication.getAppContext().getExternalFilesDir(null) + File.separator + "Plugins" + File.separator ;
    public static String localPluginDirPath = SydaVikApplication.getAppContext().getExternalFilesDir(null) + File.separator + "Plugins" + File.separator ;

    // 已有的 DSP ActiveListBinder并转化位RecyclerView HeaderModel
    @Override
    public void showDspPlugin(DspActiveListBinder binder) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Row 0 is reserved for the active list. An earlier active header there is removed
                // before the new one goes in.
                if (activeHeader != null && pluginAdapter.getItem(0) == activeHeader) {
                    pluginAdapter.removeItem(0);
                }
                HeaderFooterModel headFooter = new HeaderFooterModel(binder);
                pluginAdapter.insertItem(0,headFooter);
                activeHeader = headFooter;
            }
        });
    }

    @Override
    public void setDspData(DspStoreListBinder binder) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HeaderFooterModel headFooter = new HeaderFooterModel(binder);
                List<Object> items = pluginAdapter.getItems();
                // The store header belongs in row 1. With one row it is added after it, with two
                // rows it replaces row 1, and an empty list puts it in row 0, which a later
                // showDspPlugin then pushes down to row 1. Three or more rows are left unchanged.
                if (items.size() == 1) {
                    pluginAdapter.insertItem(1, headFooter);
                } else if (items.size() == 2) {
                    // The stored item is replaced with the new header.
                    pluginAdapter.removeItem(1);
                    pluginAdapter.insertItem(1, headFooter);
                } else if (items.size() == 0) {
                    pluginAdapter.insertItem(0, headFooter);
                }
            }
        });
    }

    private void initPresenter() {
        presenter = new PluginManagerActivityPresenter();
        presenter.setView(this,this);
    }

    private void initUI(){
        backButton = (ImageButton) findViewById(R.id.return_button);
        backButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        backButton.setContentDescription(getString(R.string.talk_return_button));
        backButton.setOnClickListener(
            (v-> finish())
        );

        titleText = (TextView) findViewById(R.id.common_top_title);
        titleText.setText(getResources().getString(R.string.plug_gang));

        setStatusBarHeight(findViewById(R.id.top_LinearLayout));
    }

    private void initRecyclerView(){
        recyclerView = (RecyclerView) findViewById(R.id.contents_recyclerview);
        pluginAdapter = new PluginAdapter();
        recyclerView.setAdapter(pluginAdapter);
        // When Util.checkIsLanShow is true the plugins are laid out two per row in a grid;
        // otherwise they form a single vertical list.
        if (Util.checkIsLanShow(this)){
            int amount = 2;
            GridLayoutManager layoutManager = new GridLayoutManager(this, amount);
            recyclerView.setLayoutManager(layoutManager);

        }else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this,RecyclerView.VERTICAL,false) ;
            recyclerView.setLayoutManager(layoutManager);
        }
        dragHelper = new SlideDragHelper(recyclerView);
        dragHelper.setOnItemDragListener(new PluginDragCallback());
        loadingHelper = new ScaleFoldHelper();
        // The preview header view is handed to the ScaleFoldHelper, which getEqConfig returns to
        // the presenter.
        loadingHelper.setHeadView(findViewById(R.id.preview_headerview));
    }

	private DspPluginContract getPresenter() {
		return presenter;
	}

	@Override
	public ScaleFoldHelper getEqConfig() {
			return loadingHelper;
		}
		@Override
		public SlideDragHelper getPluginManager(){

        return dragHelper;
    }


    class PluginDragCallback extends DragSwipeCallback {

        @Override
        public Drawable getBackgroundDrawable(){
            return  super.getBackgroundDrawable();
        }

        @Override
        public float getDensityScale(){
            return  1.0f;
        }
        @Override
        public void onSelectedChanged (RecyclerView recyclerView, int fromState){
            // Each change of drag or swipe state is passed to the presenter.
            getPresenter().onSlideRemoveFinsh(recyclerView,fromState);
        }
        // 手指离开屏幕完成后发生移动或者删除
        @Override
        public void onClearView(RecyclerView recyclerView, RecyclerView fromView , int fromPosition , int toPosition){

            super.onClearView(recyclerView,fromView, fromPosition, toPosition);
            // Different views mean the item was dropped into another list. The item is read at
            // fromPosition from the target list's adapter and passed to onDragFinish; a drop in
            // the same list is only a reorder.
            if(recyclerView!= fromView){
                PluginAdapter adapter = (PluginAdapter) recyclerView.getAdapter();
                if (null != adapter){
                    DspPluginItemInfo dspPluginItemInfo = (DspPluginItemInfo) adapter.getItem(fromPosition);
                    getPresenter().onDragFinish(recyclerView,dspPluginItemInfo , fromPosition,toPosition);
                }
            }else{
                getPresenter().onSlideChangePosition(fromPosition,toPosition);
            }
        }

		@Override
		public DragItem transformItem(RecyclerView recyclerView, RecyclerView fromRecyclerView, DragItem item) {
            if (recyclerView != fromRecyclerView){
                // A cross-list drag takes a clone, so the source list keeps its own item. The
                // clone's permissions come from Boolean tags on the source RecyclerView, and it is
                // forced visible.
                DspPluginItemInfo itemClone = ((DspPluginItemInfo) item).cloneInfo() ;
                Boolean is_can_re_move = (Boolean) fromRecyclerView.getTag(R.id.is_can_re_move);
                Boolean is_can_move =  (Boolean) fromRecyclerView.getTag(R.id.is_can_move);
                Boolean is_can_change_recycler = (Boolean) fromRecyclerView.getTag(R.id.is_can_change_recycler);
                Boolean is_can_remove_item = (Boolean) fromRecyclerView.getTag(R.id.is_can_remove_item);
				Log.d(TAG, "getDataItemData toView : "
					+"is_can_re_move: "+is_can_re_move
					+",is_can_move: "+is_can_move
					+",is_can_change_recycler: "+is_can_change_recycler
					+",is_can_remove_item: "+is_can_remove_item);
                itemClone.setCanChangeRecycler(is_can_change_recycler);
                itemClone.setCanReDrag(is_can_re_move);
                itemClone.setCanMove(is_can_move);
                itemClone.setCanSlideRemove(is_can_remove_item);
                itemClone.setVisibility(View.VISIBLE);
                return itemClone;
            }else{
                return item ;
            }
		}
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The navigation bar color is set before super.onCreate so the base activity can use it
        // while setting up.
        navbarColor =  getColorMethods(R.color.common_main_bottom_bg);
		super.onCreate( savedInstanceState );

        setContentView(R.layout.activity_plugin_array_manager);
		pluginDirPath = getFilesDir().getAbsolutePath()+"/Plugins/";
		localPluginDirPath = getFilesDir().getAbsolutePath()+"/Plugins_Local/";
		initUI();
		initRecyclerView();
		initPresenter();
		// When Roon has audio focus the user is told it is not supported, and the screen still
		// opens.
		if(SydaVik.getInstance().isRoonFocusAudio()){
            Util.notifyRoonNotSupport(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    @Override
    protected void onStop() {
        // Runs before super.onStop, so plugin changes are saved each time the screen stops.
        DspManagerUtils.saveCurrentDspData(getApplicationContext(),false);
        super.onStop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret = false;
        try {
            // The drag helper sees each touch first; if it consumes the event, normal dispatch is
            // skipped. Any error it throws is logged and the event falls through to the normal
            // path.
            ret = dragHelper.onTouchEvent(ev);
            if (ret) {
                return true;
            }
        }catch (Throwable e){
            HibyMusicSdk.printStackTrace(e);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setStatusBarHeight(View statusView) {
        setStatusBarHeight(statusView,0);
    }
    @Override
    public void setStatusBarHeight(View statusView, int define) {
        // Padding is applied only with a translucent status bar and a non-null view.
        if (!isTranslucentStatusBar){
            return;
        }
        if (statusView == null){
            return;
        }
        int statusHeight = new SystemBarTintManager(this).getConfig().getStatusBarHeight();
        int area;
        // Example: a 72 px status bar on an M300 gives 72 - (72 - 30) = 30, so the define offset
        // is ignored there; elsewhere the result is define plus the status bar height.
        if(72 == statusHeight && com.zalvira.music.sydavik.utils.Util.isM300()){
            area = statusHeight - (statusHeight - 30);
        }else {
            area = define + statusHeight;
        }

        if (Util.checkIsLanShow(this)){
            // When Util.checkIsLanShow is true, 4 dp converted to pixels is taken off the padding.
            area -= GetSize.dip2px(this, 4.0F);
        }
        statusView.setPadding(0,area, 0,0);
    }
}
