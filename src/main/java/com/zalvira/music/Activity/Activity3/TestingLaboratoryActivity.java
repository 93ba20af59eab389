/*
 * Builds a lab-features screen with three toggles (landscape display, float PCM output and audio
 * focus), each shown only when its HiByFunctionTool check passes and hidden with GONE otherwise.
 * onCreate must inflate the layout before initSettingItems looks up the rows by id. Float output
 * is sent to SmartAv and saved as soon as it is toggled. Landscape and audio focus go through a
 * CommonDialog instead, and their stored value changes only when the dialog's confirm button is
 * pressed. The landscape confirm also restarts the app through SydaVikApplication.restartApp.
 */
package com.zalvira.music.Activity.Activity3;

import app.dialog.CommonDialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.sdk.SmartAv;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.HiByFunctionTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.ui.widgets.AdavabcedItem3;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;

/*测试功能*/
public class TestingLaboratoryActivity extends BaseActivity {

	/**
	 * Row whose checkbox mirrors the stored landscape value from Util.getLanShowValue; the dialog
	 * callbacks put it back when a change is not confirmed.
	 */
	public AdavabcedItem3 landScreenItem;
	/**
	 * Row whose checkbox mirrors the audio_focus_other preference; it is unchecked again when its
	 * dialog is cancelled.
	 */
	public AdavabcedItem3 audioFocusItem;
	public AdavabcedItem3 floatOutputItem;
	

	/**
	 * 初始化设置项
	 */
	private void initSettingItems(){

		landScreenItem = (AdavabcedItem3)findViewById(R.id.item_land_screen);
		if (HiByFunctionTool.isLandScreenSwitch()) {
			// Starts from the stored landscape value, with HiByFunctionTool.isDefaultLandScreen as
			// the fallback when nothing is stored.
			landScreenItem.getCheckBox().setChecked(Util.getLanShowValue(TestingLaboratoryActivity.this,HiByFunctionTool.isDefaultLandScreen()));
			landScreenItem.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean bl) {
					// Only a change away from the stored value opens the dialog. When cancel puts
					// the box back to !b, that equals the stored value, so this test fails and no
					// second dialog opens.
					if(bl != Util.getLanShowValue(TestingLaboratoryActivity.this,HiByFunctionTool.isDefaultLandScreen())){
						showLandScreenDialog(bl);
					}
				}
			});
		} else {
			landScreenItem.setVisibility(View.GONE);
		}

		floatOutputItem = (AdavabcedItem3) findViewById(R.id.item_float_output);
		if (HiByFunctionTool.isHasFloatOutput()) {
			floatOutputItem.getCheckBox().setChecked(isFloatOutputSaved());
			floatOutputItem.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
					// Applied to the engine at once and saved under android_float_output, the key
					// that isFloatOutputSaved reads on the next start.
					SmartAv.getInstance().setAndroidFloatPCMEnable(checked);
					ShareprefenceTool.getInstance().setBooleanSharedPreference("android_float_output",checked,TestingLaboratoryActivity.this);
				}
			});

		} else {
			floatOutputItem.setVisibility(View.GONE);
		}
		SlidingFinishFrameForLToRLayout slidingFinishFrameForLToRLayout = (SlidingFinishFrameForLToRLayout)findViewById(R.id.activity_main_content_view);
		// The slide flag is ignored, so any finished slide closes the screen.
		slidingFinishFrameForLToRLayout.setOnSlidingFinish(z
				-> onSlidingFinish(z));

		TextView tv = (TextView) findViewById(R.id.head_title);
		tv.setText(NameString.getResoucesString(this, R.string.setting_test));

		ImageButton back = (ImageButton) findViewById(R.id.head_back);
		back.setContentDescription(getString(R.string.app_back));
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		audioFocusItem = (AdavabcedItem3)findViewById(R.id.item_audio_focus);
		if(HiByFunctionTool.isPlayAllTime()){
			// Defaults to false when audio_focus_other was never saved.
			boolean status = ShareprefenceTool.getInstance().getBooleanShareprefence("audio_focus_other", this,false);
			audioFocusItem.getCheckBox().setChecked(status);
			audioFocusItem.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton button, boolean isCheck) {
					// Checking only opens the confirmation, and true is written later by
					// confirmAudioFocus. Unchecking writes false directly, and the cancel button's
					// setChecked(false) also lands in this else branch.
					if(isCheck){
						showAudioFocusDialog();
					}else{
						ShareprefenceTool.getInstance().setBooleanSharedPreference("audio_focus_other",false, TestingLaboratoryActivity.this);
					}
				}
			});
			
		} else {
			audioFocusItem.setVisibility(View.GONE);
		}
	}

	private void onSlidingFinish(boolean mToRSlidingFinish) {
		finish();
	}

	/**
	 * Confirm handler of showAudioFocusDialog and the only path here that stores true for
	 * audio_focus_other.
	 */
	public final void confirmAudioFocus(CommonDialog dialog , View v){
		ShareprefenceTool.getInstance().setBooleanSharedPreference("audio_focus_other",true, TestingLaboratoryActivity.this);
		dialog.dismiss();
	}

	/**
	 * 是否横向显示
	 * @param b
	 */
	public final void showLandScreenDialog(final boolean b) {
		final CommonDialog dialog = new CommonDialog(this, R.style.FullHeightDialog, 96);
		dialog.setCanceledOnTouchOutside(false);
		dialog.titleView.setText(R.string.warning);

		final TextView tvBottom = new TextView(this);
		StringBuilder sb = new StringBuilder();
		// The later-take-effect note is prepended only when landscape is being turned on while
		// system auto-rotation is off; the restart warning is always appended.
		if (!Util.isOpenMobileRotation(this)) {
			if (b) {
				sb.append(getString(R.string.item_later_take_effect));
			}
		}
		sb.append(getString(R.string.warning_restart_app));
		tvBottom.setText(sb.toString());
		// 10 dp is converted to pixels for the current screen density before it is used as
		// padding.
		int padding = GetSize.dip2px(this, 10);
		tvBottom.setPadding(padding, padding, padding, padding);
		tvBottom.setTextSize(15);
		tvBottom.setTextColor(0xff888888);

		dialog.addView(tvBottom);

		dialog.firstText.setText(R.string.app_confirm);
		
		dialog.firstText.setOnClickListener((v)
				-> confirmLandScreen(b,dialog,v));

		dialog.secondText.setText(R.string.app_cancel);
		dialog.secondText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel dismisses the dialog and restores the checkbox to !b, the value still
				// stored.
				dialog.dismiss();
				landScreenItem.getCheckBox().setChecked(!b);
			}
		});

		// Runs on every dismissal, whether from cancel or confirm, and sets the checkbox back to
		// !b.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				landScreenItem.getCheckBox().setChecked(!b);
			}
		});
		dialog.show();
	}
	
	public final void showAudioFocusDialog(){
		final CommonDialog dialog = new CommonDialog(this, R.style.FullHeightDialog, 96);
		dialog.setCanceledOnTouchOutside(false);
		dialog.titleView.setText(R.string.warning);

		final TextView tvBottom = new TextView(this);
		StringBuilder sb = new StringBuilder();
		sb.append(getString(R.string.audio_focus_tip));
		tvBottom.setText("" + sb.toString());
		int padding = GetSize.dip2px(this, 10);
		tvBottom.setPadding(padding, padding, padding, padding);
		tvBottom.setTextSize(15);
		tvBottom.setTextColor(0xff888888);

		dialog.addView(tvBottom);

		dialog.firstText.setText(R.string.app_confirm);
		
		dialog.firstText.setOnClickListener((v)
				-> confirmAudioFocus(dialog,v));

		dialog.secondText.setText(R.string.app_cancel);
		dialog.secondText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				audioFocusItem.getCheckBox().setChecked(false);
			}
		});

		dialog.show();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_testing_laboratory);
		// initSettingItems calls findViewById on the layout set just above, so it must run after
		// setContentView.
		initSettingItems();
		setStatusBarHeight(findViewById(R.id.head_root_layout));
	}

	public final boolean isFloatOutputSaved() {
		// Read with the application context; returns false when the key was never saved.
		return ShareprefenceTool.getInstance().getBooleanShareprefence("android_float_output",getApplicationContext(),
				false);
	}

	/**
	 * 确定横向显示
	 * @param b
	 */
	public final void confirmLandScreen(boolean b , CommonDialog dialog , View v) {
		// The new value is written before the dialog is dismissed, and the app is then restarted,
		// as the dialog's restart warning announces.
		Util.setLanShow(b, TestingLaboratoryActivity.this);
		dialog.dismiss();
		SydaVikApplication.restartApp();
	}
	
}
