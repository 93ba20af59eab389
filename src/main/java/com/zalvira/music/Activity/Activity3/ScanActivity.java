/*
 * Builds the scan settings screen: it binds the option rows, sends every user change to a
 * ScanActivityPresenter, and lets that presenter push state back through the set methods of
 * ScanSettingContract.ScanSettingView. Each filter row holds a switch. Tapping the row flips the
 * switch, and the switch's checked-change listener is what reports the new value to the presenter.
 * The parallel scan option skips the presenter and reads and writes the "is_use_parallel_scan"
 * shared preference directly. onCreate binds the views first, then attaches click listeners, then
 * creates and starts the presenter, and the other lifecycle callbacks are passed on to it once it
 * exists.
 */
package com.zalvira.music.Activity.Activity3;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.Presenter.ScanActivityPresenter;
import com.zalvira.music.R;
import com.zalvira.music.smartlink.server.JNIManager;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.ui.widgets.AdavabcedItem3;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.kyleduo.switchbutton.SwitchButton;

import app.contract.ScanSettingContract;

public class ScanActivity extends BaseActivity implements View.OnClickListener, ScanSettingContract.ScanSettingView {
    public ImageButton backButton;
    public View scanHeaderView;
    /**
     * Created in initPresenter and null until then, which is why the lifecycle relays below check
     * it first.
     */
    public ScanSettingContract presenter;


    public TextView titleText;
    public View linkTipView;
    public AdavabcedItem3 filterSwitchItem;      //过滤全局设置
    public AdavabcedItem3 filterSize500Item;
    public AdavabcedItem3 metaMmqItem;     //metaMMQ decode
    public AdavabcedItem3 hideFolderItem;
    public AdavabcedItem3 filterSecond60Item;
    public AdavabcedItem3 createM3uItem;         //基于目录下的m3u文件里面的内容创建歌单

    public ImageView scanAllIcon;
    public ImageView scanAppointIcon;
    public TextView scanAllText;
    public TextView scanAppointText;
    /**
     * Must run after initUI, because each field used here is only assigned there; a click on any
     * of these views lands in onClick below.
     */
    private void initButtonListener() {
        backButton.setOnClickListener(this);
        scanAllIcon.setOnClickListener(this);
        scanAppointIcon.setOnClickListener(this);
        scanAllText.setOnClickListener(this);
        scanAppointText.setOnClickListener(this);
    }
    /**
     * Runs last in onCreate, so every view is already bound when the presenter receives this
     * activity as its view and is started.
     */
    private void initPresenter() {
        presenter = new ScanActivityPresenter();
        presenter.setView(this, this);
        presenter.onStart();
    }

    private void initUI() {
        SlidingFinishFrameForLToRLayout slidingLayout = findViewById(R.id.finish_layout);
        // Completing the slide gesture is handled the same way as a tap on the back button.
        slidingLayout.setOnSlidingFinish($ -> {
            presenter.onClickBackButton();
        });

        backButton = (ImageButton) findViewById(R.id.back_button);
        backButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        backButton.setContentDescription(getString(R.string.comment_back));
        scanHeaderView = findViewById(R.id.scan_header);
        linkTipView = findViewById(R.id.link_tip);
        titleText = (TextView)findViewById(R.id.title_text);
        titleText.setText(R.string.manual_refresh_caption);

        // These two rows reach the presenter through getPresenter, which is evaluated only when an
        // event fires, so they work even though the presenter is created later in onCreate.
        initMetaMmqItem();
        initHideFolderItem();

        filterSwitchItem=(AdavabcedItem3)findViewById(R.id.filter_switch);
        // Each filter row gets two listeners: the switch listener reports the value, and the
        // RowClickListener on the whole row flips the switch, which in turn fires the switch
        // listener.
        filterSwitchItem.getCheckBox().setOnCheckedChangeListener(this::onFilterSwitchChanged);
        filterSwitchItem.setOnClickListener(new RowClickListener(filterSwitchItem));

        filterSize500Item=(AdavabcedItem3)findViewById(R.id.filter_size_500);
        filterSize500Item.getCheckBox().setOnCheckedChangeListener(this::onFilterSize500Changed);
        filterSize500Item.setOnClickListener(new RowClickListener(filterSize500Item));

        filterSecond60Item=(AdavabcedItem3)findViewById(R.id.filter_second_60);
        filterSecond60Item.getCheckBox().setOnCheckedChangeListener(this::onFilterSecond60Changed);
        filterSecond60Item.setOnClickListener(new RowClickListener(filterSecond60Item));

        createM3uItem=(AdavabcedItem3)findViewById(R.id.create_songlist_by_m3u);
        createM3uItem.getCheckBox().setOnCheckedChangeListener(this::onCreateM3uChanged);
        createM3uItem.setOnClickListener(new RowClickListener(createM3uItem));
        scanAllIcon = (ImageView) findViewById(R.id.scan_all_icon);
        scanAppointIcon = (ImageView) findViewById(R.id.scan_appoint_icon);
        scanAllText = (TextView) findViewById(R.id.scan_all_text);
        scanAppointText = (TextView) findViewById(R.id.scan_appoint_text);
        // The link tip keeps its layout visibility unless JNIManager.haveClien() or
        // PlayerManager.isTelroTra() returns true, in which case it is removed from the layout.
        if (JNIManager.getInstance().haveClien() || PlayerManager.getInstance().isTelroTra()) {
            linkTipView.setVisibility(View.GONE);
        }

        // 并行扫描设置项
        AdavabcedItem3 parallelScanItem = (AdavabcedItem3) findViewById(R.id.parallel_scan);
        SwitchButton parallelScanButton = parallelScanItem.getCheckBox();
        // Falls back to false when the preference has never been written.
        boolean isEnableParallelScan = ShareprefenceTool.getInstance().getBooleanShareprefence(
                "is_use_parallel_scan",
                this,
                false
        );
        // The stored state is applied before the listener is attached, so loading it does not
        // immediately write the same value back to the preferences.
        parallelScanButton.setChecked(isEnableParallelScan);
        parallelScanButton.setOnCheckedChangeListener(this::onParallelScanChanged);
        parallelScanItem.setIconAction(this, R.drawable.help_icon, R.string.parallel_scan_prompt);
    }

    /**
     * Static accessor used by the anonymous listeners in initHideFolderItem and initMetaMmqItem;
     * it returns null if called before initPresenter has run.
     */
    public static ScanSettingContract getPresenter(ScanActivity activity) {
        return activity.presenter;
    }

    /**
     * Switch callbacks only forward the new state to the matching presenter method, whether the
     * change came from the user or from one of the set methods below.
     */
    public final void onFilterSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        presenter.onClickFilterSwitchButton(isChecked);
    }

    public final void onFilterSize500Changed(CompoundButton buttonView, boolean isChecked) {
        presenter.onClickFilterSize500Button(isChecked);
    }

    public final void onFilterSecond60Changed(CompoundButton buttonView, boolean isChecked) {
        presenter.onClickFilterSecond60Button(isChecked);
    }

    public final void onCreateM3uChanged(CompoundButton buttonView, boolean isChecked) {
        presenter.onClickCreateSonglistByM3uButton(isChecked);
    }

    /**
     * Unlike the other switches, this one persists its value itself and the presenter is not told.
     */
    public final void onParallelScanChanged(CompoundButton buttonView, boolean isChecked) {
        ShareprefenceTool.getInstance().setBooleanSharedPreference(
                "is_use_parallel_scan",
                isChecked,
                this
        );
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles the result first, then it is passed to the presenter.
        super.onActivityResult(requestCode, resultCode, data);

        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onClick(View v) {
        // The icon and the text of each scan choice are separate click targets mapped to the same
        // presenter action; any other id is ignored.
        switch (v.getId()) {
            case R.id.back_button:
                presenter.onClickBackButton();
                break;
            case R.id.scan_all_text:
                presenter.onClickScanAllButton();
                break;
            case R.id.scan_all_icon:
                presenter.onClickScanAllButton();
                break;
            case R.id.scan_appoint_icon:
                presenter.onClickScanAppointButton();
                break;
            case R.id.scan_appoint_text:
                presenter.onClickScanAppointButton();
                break;
            default:
                break;
        }
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
    	// navbarColor is assigned before super.onCreate so the value is already in place while the
    	// base class's onCreate runs.
    	navbarColor=getColorMethods(R.color.header_settings_color);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_layout);
        initUI();
        initButtonListener();
        initPresenter();

        setStatusBarHeight(findViewById(R.id.parent_layout));
    }

    @Override
    public void onDestroy() {

        // The presenter is stopped before the base class tears the activity down.
        if (presenter != null) {
            presenter.onStop();
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void setFilterSwitch(boolean isChecked,boolean result){
        filterSwitchItem.setEnabled(isChecked);
        filterSwitchItem.getCheckBox().setEnabled(isChecked);
        filterSwitchItem.getCheckBox().setChecked(result);
    }

    @Override
    public void setFilterSize500(boolean isChecked, boolean result) {
        filterSize500Item.setEnabled(isChecked);
        filterSize500Item.getCheckBox().setEnabled(isChecked);
        filterSize500Item.getCheckBox().setChecked(result);
    }

    /**
     * Icon and text are always enabled and shown or hidden together; GONE removes them from the
     * layout instead of leaving an empty gap.
     */
    public void setScanAll(boolean enable, boolean show) {
        scanAllIcon.setEnabled(enable);
        scanAllText.setEnabled(enable);
        scanAllIcon.setVisibility(show ? View.VISIBLE : View.GONE);
        scanAllText.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setScanAppoint(boolean enable, boolean show) {
        scanAppointIcon.setEnabled(enable);
        scanAppointText.setEnabled(enable);
        scanAppointIcon.setVisibility(show ? View.VISIBLE : View.GONE);
        scanAppointText.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setHideFolder(boolean isChecked, boolean result) {
        // Only the enabled state is applied, since initHideFolderItem hides this row's toggle; the
        // null check covers a call before the row is bound.
        if (hideFolderItem != null)
            hideFolderItem.setEnabled(isChecked);
    }

    @Override
    public void setCreateSonglistByM3u(boolean isChecked, boolean result) {
        // Same pattern as setFilterSwitch: a change of checked state here is reported back through
        // onCreateM3uChanged.
        createM3uItem.setEnabled(isChecked);
        createM3uItem.getCheckBox().setEnabled(isChecked);
        createM3uItem.getCheckBox().setChecked(result);
    }

    @Override
    public void setFilterSecond60(boolean isChecked, boolean result) {
        filterSecond60Item.setEnabled(isChecked);
        filterSecond60Item.getCheckBox().setEnabled(isChecked);
        filterSecond60Item.getCheckBox().setChecked(result);
    }

    @Override
    public void setMetaDecodeEnabled(boolean enable, boolean checked) {
        // Applied whether or not initMetaMmqItem made the row visible; a change of checked state
        // calls onClickMetaMmqDecode on the presenter.
        metaMmqItem.setEnabled(enable);
        metaMmqItem.getCheckBox().setEnabled(enable);
        metaMmqItem.getCheckBox().setChecked(checked);
    }
    
    /**
     * Makes a tap anywhere on the row flip its switch; the switch's own listener then reports the
     * change.
     */
    public class RowClickListener implements View.OnClickListener {
        public AdavabcedItem3 item;
        
        public RowClickListener(AdavabcedItem3 item) {
            this.item = item;
        }
        
        @Override
        public void onClick(View v) {
            boolean isCheck = this.item.getCheckBox().isChecked();
            this.item.getCheckBox().setChecked(!isCheck);
        }
    }
    
    /**
     * Lets the D-pad center key flip the row's switch; returning false leaves the key event
     * unconsumed, so other handlers still receive it.
     */
    public final void setItemKeyToggle(final AdavabcedItem3 item) {
    	item.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
		            boolean isCheck = item.getCheckBox().isChecked();
		            item.getCheckBox().setChecked(!isCheck);
		        }
				return false;
			}
		});
    }

    /**
     * Registers focus movement for the header, both scan choices and the four filter rows, and
     * gives those four rows the D-pad toggle; the meta MMQ, hide folder and parallel scan rows are
     * not included.
     */
    public final void setupFocusMove() {
        setFoucsMove(backButton,0);
        setFoucsMove(scanAllIcon,0);
        setFoucsMove(scanAppointIcon,0);
        setFoucsMove(filterSwitchItem,0);
        setFoucsMove(filterSize500Item,0);
        setFoucsMove(filterSecond60Item,0);
        setFoucsMove(createM3uItem,0);

        setItemKeyToggle(filterSwitchItem);
        setItemKeyToggle(filterSize500Item);
        setItemKeyToggle(filterSecond60Item);
        setItemKeyToggle(createM3uItem);
    }

    public final void initHideFolderItem() {
        hideFolderItem = (AdavabcedItem3) findViewById(R.id.hide_folder);
        // The row is forced visible and its toggle hidden, so it behaves as a plain button whose
        // tap goes to the presenter.
        hideFolderItem.setVisibility(View.VISIBLE);
        hideFolderItem.setToggleVisible(false);

        hideFolderItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter(ScanActivity.this).onClickHideFolder();
            }
        });
    }

    public final void initMetaMmqItem() {
        metaMmqItem = (AdavabcedItem3) findViewById(R.id.meta_mmq);
        // Visibility is decided once, when the row is bound.
        metaMmqItem.setVisibility(shouldShowMetaMmq() ? View.VISIBLE : View.GONE);

        metaMmqItem.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getPresenter(ScanActivity.this).onClickMetaMmqDecode(isChecked);
            }
        });
    }

    // Outside the product app always shown; inside it only for a signed-in user whose MMQ level is 2
    public final boolean shouldShowMetaMmq() {
        if (Util.checkAppIsProductApp()) {
            HibyUser user = UserManager.getInstance().currentActiveUser();
            if (user != null) {
                // For example, a signed-in user whose getMmq() returns 1 gets false, and the row
                // is hidden.
                return user.getMmq() == 2;
            } else {
                return false;
            }
        }
        return true;
    }
}
