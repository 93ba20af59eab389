/*
 * Lets the user choose between two album cover styles, fill and full, and stores the choice as two
 * boolean preferences under fillKey and fullKey. onCreate finds the views, marks the stored option
 * and wires the clicks. Tapping a row selects that option and rewrites both flags so that exactly
 * one of them is true. Tapping a row's direction icon opens a dialog with that option's
 * explanation. On TV builds, focus movement is also set up for the back button and both rows.
 */
package com.zalvira.music.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.widgets.MarqueeTextView;

import app.dialog.CommonDialog;

import java.util.ArrayList;

public class AlbumCoverShowSettingActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Paired with fullKey: showFillSelected and showFullSelected write the two keys as opposites,
	 * so the stored state names one option.
	 */
	public static String fillKey = "fill_middle_center";
	public static String fullKey = "full_middle_center";

	private MarqueeTextView title_name;
    private ImageButton back_name;
	private LinearLayout ll_fill_middle_center;
	private ImageView fill_middle_center_select;
	private LinearLayout ll_full_middle_center;
	private ImageView full_middle_center_select;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_album_layout);
		initView();
		initNavigationLayout();
		// On TV builds the title is made unfocusable, so focus navigation moves only between the
		// back button and the two option rows.
		if (Util.checkAppIsProductTV()) {
			setFoucsMove(back_name,0);
			title_name.setFocusable(false);
			setFoucsMove(ll_fill_middle_center,0);
			setFoucsMove(ll_full_middle_center,0);
		}
        setStatusBarHeight(findViewById(R.id.container_nav_head));
    }


	private void initView() {
		// 无障碍访问
		back_name = (ImageButton) findViewById(R.id.imgb_nav_back);
		// The back button is icon-only, so it is marked important for accessibility and given a
		// content description for screen readers to announce.
		back_name.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
		back_name.setContentDescription(getString(R.string.cd_back));
		title_name = (MarqueeTextView)findViewById(R.id.tv_nav_title);

		ll_fill_middle_center = (LinearLayout) findViewById(R.id.fill_middle_center);
		fill_middle_center_select = (ImageView)findViewById(R.id.fill_middle_center_select);
		ll_full_middle_center = (LinearLayout) findViewById(R.id.full_middle_center);
		full_middle_center_select = (ImageView) findViewById(R.id.full_middle_center_select);
		// The direction icons stay local because only their clicks are needed, and those clicks
		// reach showDirectionDialog through onClick.
		ImageView fill_middle_center_direction = (ImageView) findViewById(R.id.fill_middle_center_direction);
		ImageView full_middle_center_direction = (ImageView) findViewById(R.id.full_middle_center_direction);

		fill_middle_center_direction.setOnClickListener(this);
		full_middle_center_direction.setOnClickListener(this);
		ll_fill_middle_center.setOnClickListener(this);
		ll_full_middle_center.setOnClickListener(this);

		// This must run after both select icons are found, because restoring the selection toggles
		// their visibility.
		restoreCoverSelection();
	}

	/**
	 * 适配无障碍
	 */
	private void fillMiddleCenterClick(){
		//更新选中状态和无障碍
		boolean preSelected = ShareprefenceTool.getInstance().getBooleanShareprefence(fillKey, getApplicationContext(), false);
		// This shows the fill check, hides the full check and stores fill=true, full=false.
		showFillSelected(true);
		//设置fill_middle_center选定
		ShareprefenceTool.getInstance().setBooleanSharedPreference(fillKey, true, getApplicationContext());
		// When TalkBack is on, a toast speaks "selected" plus the option name, because the check
		// icon changing gives no spoken feedback.
		if (Util.isTalkbackEnabled(SydaVikApplication.getInstance())) {
			ToastTool.showUiToast(SydaVikApplication.getInstance(), getString(R.string.cd_selected)+getString(R.string.fill_middle_center));
		}
	}

	/**
	 * 适配无障碍
	 */
	private void fullMiddleCenterClick(){
		//更新 选中状态和无障碍
		boolean preSelected = ShareprefenceTool.getInstance().getBooleanShareprefence(fullKey, getApplicationContext(), false);
		showFullSelected(true);
		//设置full_middle_center选定
		ShareprefenceTool.getInstance().setBooleanSharedPreference(fullKey, true, getApplicationContext());
		if (Util.isTalkbackEnabled(SydaVikApplication.getInstance())) {
			ToastTool.showUiToast(SydaVikApplication.getInstance(), getString(R.string.cd_selected)+getString(R.string.full_middle_center));
		}
	}

	/**
	 * Index 0 is fill and 1 is full, matching the positions onClick passes to showDirectionDialog;
	 * fillDirectionNames uses the same order.
	 */
	private ArrayList<String> fillCoverNames(){
        ArrayList<String> list= new ArrayList<String>();
        list.add(0, getResources().getString(R.string.fill_middle_center));
        list.add(1, getResources().getString(R.string.full_middle_center));
        return list;
    }

	private ArrayList<String> fillDirectionNames(){
		ArrayList<String> list= new ArrayList<String>();
		list.add(0, getResources().getString(R.string.fill_middle_center_direction_s));
        list.add(1, getResources().getString(R.string.full_middle_center_direction_s));
		return list;
	}

	/**
	 * Fill wins if both flags are true, and with neither set it selects fill and also stores it.
	 * Example: fill=false, full=true leads to showFullSelected(true), which shows the full check
	 * and rewrites fill=false, full=true.
	 */
	private void restoreCoverSelection() {
		//都未设置时默认选定fill_middle_center
		boolean isFill=false,isFull=false;
		isFull = ShareprefenceTool.getInstance().getBooleanShareprefence(fullKey,getApplicationContext(),false);
		isFill = ShareprefenceTool.getInstance().getBooleanShareprefence(fillKey,getApplicationContext(),false);
		if(isFill){
			showFillSelected(isFill);
		}else if(isFull){
			showFullSelected(isFull);
		}else {
			showFillSelected(true);
		}
    }

	private void initNavigationLayout() {
		back_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlbumCoverShowSettingActivity.this.finish();
			}
		});
		title_name.setText(R.string.album_cover_style);

    }

	/**
	 * flag=false shows the full check instead. Either way it stores fullKey=!flag and
	 * fillKey=flag, so flag=false gives fill=false, full=true.
	 */
	private void showFillSelected(boolean flag) {
    	if (flag) {
    		fill_middle_center_select.setVisibility(View.VISIBLE);
    		full_middle_center_select.setVisibility(View.GONE);
		}else {
			fill_middle_center_select.setVisibility(View.GONE);
			full_middle_center_select.setVisibility(View.VISIBLE);
		}
		ShareprefenceTool.getInstance().setBooleanSharedPreference(fullKey,!flag,getApplicationContext());
		ShareprefenceTool.getInstance().setBooleanSharedPreference(fillKey,flag,getApplicationContext());
    }

	/**
	 * Mirror of showFillSelected: it stores fillKey=!flag and fullKey=flag, so either call leaves
	 * exactly one flag true.
	 */
	private void showFullSelected(boolean flag) {
    	if (flag) {
    		full_middle_center_select.setVisibility(View.VISIBLE);
			fill_middle_center_select.setVisibility(View.GONE);
		}else {
			full_middle_center_select.setVisibility(View.GONE);
			fill_middle_center_select.setVisibility(View.VISIBLE);
		}
		ShareprefenceTool.getInstance().setBooleanSharedPreference(fillKey,!flag,getApplicationContext());
		ShareprefenceTool.getInstance().setBooleanSharedPreference(fullKey,flag,getApplicationContext());
    }

	/**
	 * position must be 0 or 1 because it indexes both name lists; any other value throws
	 * IndexOutOfBoundsException. The delete-audio content layout is reused with its text replaced,
	 * and the first button or a tap outside only closes the dialog.
	 */
	private void showDirectionDialog(int position){
        CommonDialog dialog = new CommonDialog(AlbumCoverShowSettingActivity.this,R.style.MyDialogStyle,93);
        dialog.setCanceledOnTouchOutside(true);
        dialog.titleView.setText(fillCoverNames().get(position));
        dialog.setContentLayout(R.layout.dialog_content_delete_audio);
        TextView content_text = (TextView)dialog.getCustomView().findViewById(R.id.tv_dialog_content);
        content_text.setText(fillDirectionNames().get(position));
        dialog.firstText.setOnClickListener(view -> {
			dialog.dismiss();
		});
        dialog.show();
    }

	@Override
	public void onClick(View v) {
		// Row taps select an option and icon taps explain it; ids not listed here are ignored.
		switch (v.getId()) {
			case R.id.fill_middle_center:
				fillMiddleCenterClick();
				break;
			case R.id.fill_middle_center_direction:
				showDirectionDialog(0);
				break;
			case R.id.full_middle_center:
				fullMiddleCenterClick();
				break;
			case R.id.full_middle_center_direction:
				showDirectionDialog(1);
				break;

		}
	}
}
