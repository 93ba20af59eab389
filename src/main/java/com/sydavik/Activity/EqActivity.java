/*
 * Runs an 11-slot equalizer screen: slot 0 is a pre-amp and slots 1 to 10 are the bands from 31 to
 * 16K, each shown as a MyEgualizerBar and plotted on a BezierCurveChart. onCreate loads the preset
 * names first. setupViews then finds the views, restores the enable flag and the stored preset
 * index from ConfigStore, and loads that preset's gains through AppUtils into currentGains, which
 * applyGains draws. Gains live in three places that must stay in step: the bars as integer
 * positions, currentGains as floats in half steps, and the SydaVik player, which is sent the whole
 * array through setEqualizerGain on each change. Switching presets saves the outgoing gains before
 * loading the next set, and onDestroy saves them once more.
 */
package com.sydavik.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.zalvira.music.R;
import com.lormelor.libsmartplayer.SydaVik;
import com.lormelor.sydavik.ui.widgets.BezierCurveChart;
import com.lormelor.sydavik.ui.widgets.MyEgualizerBar;
import com.sydavik.tools.AppUtils;
import com.sydavik.tools.ConfigStore;
import com.sydavik.tools.DensityUtils;
import com.sydavik.tools.PlayerConstants;
import com.zalvira.music.tools.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

public class EqActivity extends Activity implements MyEgualizerBar.OnValueChangeListener{
	private List<MyEgualizerBar> bars;
	private MyEgualizerBar preAmpBar;
	private MyEgualizerBar bar31,bar62,bar125,bar250,bar500,bar1K,bar2K,bar4K,bar8K,bar16K;
	CheckBox enableCheckBox;
	private Spinner presetSpinner;
	private PresetSelectedListener presetListener;
	/**当前选择的预设的下标*/
	private int presetIndex;
	private BezierCurveChart curve;	
	/**
	 * Built-in presets in the same 11-slot layout as currentGains: index 0 is the pre-amp, which
	 * every preset here sets to -6, and indexes 1 to 10 follow freqLabels. In resetToPreset,
	 * spinner position n (1 to 8) maps to presetGainsn and position 0 maps to flatGains.
	 */
	public static float[] presetGains1 = {-6f, -2f, 0f, 2f, 1f, 0f, 0f, 0f, 0f, -2f, -4f};
	public static float[] presetGains2 = {-6f, 0f, 8f, 8f, 4f, 0f, 0f, 0f, 0f, 2f, 2f};
	public static float[] presetGains3 = {-6f, -2f, 3f, 4f, 1f, -2f, -2f, 0f, 0f, 4f, 4f};
	public static float[] presetGains4 = {-6f, 0f, 0f, 0f, 4f, 4f, 4f, 0f, 2f, 3f, 4f};
	public static float[] presetGains5 = {-6f, -6f, 0f, 0f, 0f, 0f, 0f, 2f, 0f, 2f, 0f};
	public static float[] presetGains6 = {-6f, 3f, 1f, 0f, -2f, -4f, -4f, -2f, 0f, 1f, 2f};
	public static float[] presetGains7 = {-6f, -2f, 0f, 2f,	4f,	-2f, -2f, 	0f, 0f, 	4f, 4f};
	public static float[] presetGains8 = {-6f, -4f,0f,	2f,	1f,	0f,	0f,	0f,	0f,	-4f,	-6f};
	
	private float[] savedGains;
	private float[] flatGains = new float[11];			//平坦预设，值全为0
	/**当前均衡值,11段*/
	private float[] currentGains;
	private boolean updateEnabled = true;
	
	private boolean uiReady = true;
	
	/**预设自带的预设名数组*/
	private String[] presetNames;
	/**预设下拉框的一系列预设*/
	private ArrayList<float[]> presetList;
	
	/**
	 * 显示曲线的数据
	 */
	private ArrayList<BezierCurveChart.ChartPoint> curvePoints;
	/**
	 * Ten chart sub-labels; applyGains and onValueChanged overwrite entry i-1 with the text of
	 * band i's gain, and applyGains already runs in onCreate.
	 */
	private String[] bandLabels = new String[]{"Amp","31","62","125","250","500","1K","2K","4K","8K"};
	private String[] freqLabels = new String[]{"31","62","125","250","500","1K","2K","4K","8K","16K"};
	private HorizontalScrollView scrollView;
	private RelativeLayout enableLayout;
	private Button resetButton;
	@Override
	protected void onResume() {
		super.onResume();
		getResources().getConfiguration();
		// Refreshes the checkbox caption from resources each time the screen returns to the
		// foreground.
		enableCheckBox.setText(getResources().getString(R.string.equalizer_up));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setupWindow(this);
		setContentView(R.layout.eq_activity);
		// Order matters: presetNames must exist before setupViews builds the spinner adapter, and
		// the three lists must exist before setupViews fills them. applyGains then relies on
		// currentGains and curve, both of which are set inside setupViews.
		loadPresetNames();
		bars = new ArrayList<MyEgualizerBar>();
		presetList = new ArrayList<float[]>();
		curvePoints = new ArrayList<BezierCurveChart.ChartPoint>();
		setupViews();
		applyGains(currentGains);
	}
	
	
	/**
	 * 加载预设字符串
	 */
	private void loadPresetNames() {
		// Nine names: position 0 pairs with flatGains in resetToPreset and positions 1 to 8 pair
		// with presetGains1 to presetGains8.
		presetNames = new String[9];
		presetNames[0] = PlayerConstants.getString(getApplicationContext(), R.string.equalizer_array1);
		presetNames[1] = PlayerConstants.getString(getApplicationContext(), R.string.equalizer_array2);
		presetNames[2] = PlayerConstants.getString(getApplicationContext(), R.string.equalizer_array3);
		presetNames[3] = PlayerConstants.getString(getApplicationContext(), R.string.equalizer_array4);
		presetNames[4] = PlayerConstants.getString(getApplicationContext(), R.string.equalizer_array5);
		presetNames[5] = PlayerConstants.getString(getApplicationContext(), R.string.equalizer_array6);
		presetNames[6] = PlayerConstants.getString(getApplicationContext(), R.string.equalizer_array7);
		presetNames[7] = PlayerConstants.getString(getApplicationContext(), R.string.equalizer_array8);
		presetNames[8] = PlayerConstants.getString(getApplicationContext(), R.string.equalizer_array9);
	}
	
	private void setupViews() {
		//初始化预设下拉框
		presetSpinner = (Spinner) findViewById(R.id.preset);
		presetListener = new PresetSelectedListener();
		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,
						R.layout.my_spinner_item, presetNames);
		spinnerAdapter.setDropDownViewResource(R.layout.my_spinner_dropdown_item);
		presetSpinner.setAdapter(spinnerAdapter);
		
		//初始化自定义均衡条
		findBars();
		// bars must be filled after findBars and in this exact order, because applyGains and
		// applyUniformLevel use the list index as the currentGains slot.
		addBarsToList();
		buildPresetList();
		
		for ( MyEgualizerBar b : bars) {
			b.setListener(this);
		}
		
		//初始化重置按钮
		resetButton = (Button) findViewById(R.id.eq_foot_reset);
		resetButton.setOnClickListener(new ResetClickListener());
		
		//初始化开关多选框
		enableCheckBox = (CheckBox) findViewById(R.id.enable);
		// The listener is attached before the stored state is applied below. So whenever the
		// stored flag differs from the checkbox's current state, setChecked also runs
		// EnableCheckedListener, which persists and broadcasts the state.
		enableCheckBox.setOnCheckedChangeListener(new EnableCheckedListener());
		
		enableLayout = (RelativeLayout) findViewById(R.id.checkbox_enable_layout);
		enableLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicking anywhere on the row toggles the checkbox, which in turn runs
				// EnableCheckedListener, so the enabling logic stays in one place.
				boolean isEnbale = enableCheckBox.isChecked();
				enableCheckBox.setChecked(!isEnbale);
				if(isEnbale){
					enableCheckBox.setText(getResources().getString(R.string.equalizer_up));
				}else{
					enableCheckBox.setText(getResources().getString(R.string.equalizer_up));
				}
				
			}
		});
		
		boolean eqEnable = ConfigStore.getInstance().getBoolean("equalizer", this, false);
		enableCheckBox.setChecked(eqEnable);
		// Bars, caption and player are also set here directly, which covers the case where
		// setChecked did not change the state and the listener therefore did not run.
		if(eqEnable){
			enableBars();
			enableCheckBox.setText(getResources().getString(R.string.equalizer_up));
			SydaVik.getInstance().setEqEnable(true);
		}else{
			disableBars();
			enableCheckBox.setText(getResources().getString(R.string.equalizer_up));
			SydaVik.getInstance().setEqEnable(false);
		}
		
		//从配置文件中读取之前的预设，并设置到presetSpinner和currentGains中
		presetIndex = ConfigStore.getInstance().getInt("preset", this, 0);
		presetSpinner.setSelection(presetIndex);
		presetSpinner.setOnItemSelectedListener(presetListener);
		
		// currentGains is the array returned by AppUtils; applyGains and onValueChanged then write
		// into it in place.
		currentGains = AppUtils.loadPresetGains(presetIndex, this);
		SydaVik.getInstance().setEqualizerGain("preset", currentGains);
		
		scrollView.setHorizontalScrollBarEnabled(false);
		
		//设置高度
		RelativeLayout para1 = (RelativeLayout) findViewById(R.id.title_layout);
		// From API 19 the title area gets top padding equal to the status bar height and grows by
		// that amount on top of its 170dp, so its content starts below the status bar.
		if (Build.VERSION.SDK_INT >= 19) {
			SystemBarTintManager statusBarHelper = new SystemBarTintManager(this);
			int heightScreenheightScreenStatused = statusBarHelper.getConfig().getStatusBarHeight();
			para1.setPadding(0, heightScreenheightScreenStatused, 0, 0);
			ViewGroup.LayoutParams paramsPara1 = para1.getLayoutParams();
			paramsPara1.height = heightScreenheightScreenStatused + DensityUtils.dip2px(this, 170.0F);
			para1.setLayoutParams(paramsPara1);
		}	
	}
	
	/**将预设的均衡值应用到均衡器上*/
	public void applyGains(float[] presetGains) {
		// The curve data is rebuilt from scratch on every call.
		curvePoints.removeAll(curvePoints);
		for (int i = 0; i < 11; i++) {
			// Maps gain g to bar position (g+12)*2, so -12..+12 covers 0..48 in half-unit steps.
			// For example, g = -6 gives 12 and g = 2.5 gives 29; the int cast drops any fraction
			// finer than a half step.
			int gainsIndex = (int) ((presetGains[i]+12) * 2);
			MyEgualizerBar seekBar = bars.get(i);
			seekBar.showValue = false;
			seekBar.setValue(gainsIndex);
			
			// Copies into currentGains so that later bar moves edit this preset. When presetGains
			// is currentGains itself, as in onCreate and on preset selection, the copy leaves the
			// values as they are.
			currentGains[i] = presetGains[i];
			
			if(i>0){
				// Chart y is 2g+24-0.1, the bar scale less 0.1, so g = 2 plots at 27.9. The
				// pre-amp at i = 0 is not plotted.
				curvePoints.add(new BezierCurveChart.ChartPoint(i-1,presetGains[i]*2 + 24-(float)0.1));

				if(currentGains[i]>=0){
					// Non-negative gains get a plus sign: 2.0 becomes "+2.0" and 0 becomes "+0.0",
					// while -2.0 stays "-2.0".
					bandLabels[i-1] = "+"+currentGains[i];
				}else {
					bandLabels[i-1] = currentGains[i]+"";
				}
				
			}
		}
		// The chart title is the name at presetIndex, so presetIndex must already point at the
		// preset being shown.
		String presetTitle = presetNames[presetIndex];
		curve.setDataWithSubLabels(curvePoints, bandLabels, freqLabels,  presetTitle);
	}

	/**
	 * 重置按钮监听器
	 *
	 */
	public class ResetClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Reset does nothing while the equalizer is disabled.
			if(enableCheckBox.isChecked()){
				resetToPreset();
			}
			
		}
		
	}
	/**
	 * 预设下拉框的选择监听器
	 *
	 */
	public class PresetSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			//当预设方案改变时，将之前的预设存入配置文件，并更新当前presetIndex
			AppUtils.savePresetGains(presetIndex, currentGains, EqActivity.this);
			presetIndex = position;
			currentGains = AppUtils.loadPresetGains(presetIndex, EqActivity.this);
			SydaVik.getInstance().setEqualizerGain("preset", currentGains);
			applyGains(currentGains);
			// Persisted under "preset", the key setupViews reads to restore the selection at
			// startup.
			ConfigStore.getInstance().putInt("preset", position, EqActivity.this);
			
			// Other components are told to reload only while the equalizer is on.
			if(enableCheckBox.isChecked()){
				Intent intent = new Intent("eq_state_change");
				sendBroadcast(intent);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
	}
	
	/**
	 * 启用按钮监听器
	 *
	 */
	public  class EnableCheckedListener implements CompoundButton.OnCheckedChangeListener{
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				enableBars();
				enableCheckBox.setText(getResources().getString(R.string.equalizer_up));
				SydaVik.getInstance().setEqEnable(true);
			} else {
				disableBars();
				enableCheckBox.setText(getResources().getString(R.string.equalizer_up));
				SydaVik.getInstance().setEqEnable(false);
			}
			// The flag is saved under "equalizer", the key setupViews reads at startup. Each
			// change is broadcast with the new state in the "isenable" extra.
			ConfigStore.getInstance().putBoolean("equalizer", isChecked, EqActivity.this);
			Intent intent = new Intent("equalizer_enable");
			intent.putExtra("isenable", isChecked);
			sendBroadcast(intent);
		}
		
	}

	/**查找各均衡条、曲线图和滚动视图*/
	private void findBars()
	{
		preAmpBar = (MyEgualizerBar) findViewById(R.id.Pre_Amp);
		bar31 = (MyEgualizerBar) findViewById(R.id.equalizer_31);
		bar62 = (MyEgualizerBar) findViewById(R.id.equalizer_62);
		bar125 = (MyEgualizerBar) findViewById(R.id.equalizer_125);
		bar250 = (MyEgualizerBar) findViewById(R.id.equalizer_250);
		bar500 = (MyEgualizerBar) findViewById(R.id.equalizer_500);
		bar1K = (MyEgualizerBar) findViewById(R.id.equalizer_1K);
		bar2K = (MyEgualizerBar) findViewById(R.id.equalizer_2K);
		bar4K = (MyEgualizerBar) findViewById(R.id.equalizer_4K);
		bar8K = (MyEgualizerBar) findViewById(R.id.equalizer_8K);
		bar16K = (MyEgualizerBar) findViewById(R.id.equalizer_16K);
		curve = (BezierCurveChart) findViewById(R.id.beziercurvechart);
		scrollView = (HorizontalScrollView) findViewById(R.id.scrollview);
	}
			
	/**将自定义均衡条的引用加入到列表*/
	private void addBarsToList()
	{	
		// The list index equals the currentGains slot: 0 is the pre-amp, and 1 to 10 are the bands
		// from 31 to 16K.
		bars.add(preAmpBar);
		bars.add(bar31);
		bars.add(bar62);
		bars.add(bar125);
		bars.add(bar250);
		bars.add(bar500);
		bars.add(bar1K);
		bars.add(bar2K);
		bars.add(bar4K);
		bars.add(bar8K);
		bars.add(bar16K);
	}
	public void buildPresetList()
	{		
		
		// Cleared first so that repeated calls do not append duplicate references.
		presetList.removeAll(presetList);
		presetList.add(presetGains1);
		presetList.add(presetGains2);
		presetList.add(presetGains3);
		presetList.add(presetGains4);
		presetList.add(presetGains5);
		presetList.add(presetGains6);
		presetList.add(presetGains7);
		presetList.add(presetGains8);
		
	}
	
	/**
	 * 启用所有均衡条
	 */
	public void enableBars() {
		for (final MyEgualizerBar b : bars)
			b.setEnabled(true);
	}

	/**
	 * 禁用所有均衡条
	 */
	public void disableBars() {
		for (final MyEgualizerBar b : bars)
			b.setEnabled(false);
	}

	/**
	 * 重置到预设
	 */
	public void resetToPreset() {
		
		// The spinner position picks the built-in values, and that set is saved under the same
		// index, drawn, and pushed with the "reset" tag. Positions outside 0 to 8 match no case
		// and change nothing.
		int index = presetSpinner.getSelectedItemPosition();
		savedGains = flatGains;
		
		switch(index){
			case 0:
				AppUtils.savePresetGains(index, flatGains, this);
				applyGains(flatGains);
				SydaVik.getInstance().setEqualizerGain("reset", flatGains);
				break;
			case 1:
				AppUtils.savePresetGains(index, presetGains1, this);
				applyGains(presetGains1);
				SydaVik.getInstance().setEqualizerGain("reset", presetGains1);
				break;
			case 2:
				AppUtils.savePresetGains(index, presetGains2, this);
				applyGains(presetGains2);
				SydaVik.getInstance().setEqualizerGain("reset", presetGains2);
				break;
			case 3:
				AppUtils.savePresetGains(index, presetGains3, this);
				applyGains(presetGains3);
				SydaVik.getInstance().setEqualizerGain("reset", presetGains3);
				break;
			case 4:
				AppUtils.savePresetGains(index, presetGains4, this);
				applyGains(presetGains4);
				SydaVik.getInstance().setEqualizerGain("reset", presetGains4);
				break;
			case 5:
				AppUtils.savePresetGains(index, presetGains5, this);
				applyGains(presetGains5);
				SydaVik.getInstance().setEqualizerGain("reset", presetGains5);
				break;
			case 6:
				AppUtils.savePresetGains(index, presetGains6, this);
				applyGains(presetGains6);
				SydaVik.getInstance().setEqualizerGain("reset", presetGains6);
				break;
			case 7:
				AppUtils.savePresetGains(index, presetGains7, this);
				applyGains(presetGains7);
				SydaVik.getInstance().setEqualizerGain("reset", presetGains7);
				break;
			case 8:
				AppUtils.savePresetGains(index, presetGains8, this);
				applyGains(presetGains8);
				SydaVik.getInstance().setEqualizerGain("reset", presetGains8);
				break;
		}
	}

	/**
	 * 重置所有频段均衡条至中位*/
	public void resetBandsToCenter() {
		// Middle of the pre-amp bar's range, used for every bar. If the maximum is 48, this is 24,
		// the position of gain 0.
		final int center = preAmpBar.getMaxValue() / 2;
		applyUniformLevel(center);
	}

	/**
	 * 设置所有均衡条的值为同一个值
	 */
	public void applyUniformLevel(final int value) {
		MyEgualizerBar bar ;
		// Moves every bar, the pre-amp included, to one position and redraws the chart with all
		// labels set to "+0.0"; this method itself does not touch currentGains or the player.
		curvePoints.removeAll(curvePoints);
		for (int i = 0; i < bars.size(); i++) {
			bar = bars.get(i);
			bar.setValue(value);
			if (i>0) {
				curvePoints.add(new BezierCurveChart.ChartPoint(i-1,( value*2+24-(float)0.1)));
				bandLabels[i-1] = "+0.0";
			}
		}
		String presetTitle = presetNames[presetIndex];
		curve.setDataWithSubLabels(curvePoints, bandLabels, freqLabels, presetTitle);
	}

	@Override
	public void onValueChanged(MyEgualizerBar sender, int value) {
		String valueString;
		if ((value-24) > 0) {
			valueString = "+" + (value - 24)/2+"."+((value -24)%2==0 ? 0:5);
		}else {
			valueString = (value -24)/2+"."+((value -24)%2==0 ? 0:5);
		}
		
		// The sender's id picks the slot, and the gain is read back from that bar as
		// (position-24)/2. Position 29 gives 2.5 and position 12 gives -6.0. An unlisted id leaves
		// currentGains unchanged but still pushes and redraws.
		switch(sender.getId())
		{
		case R.id.Pre_Amp:
			currentGains[0] = (float)(preAmpBar.getValue()-24)/2;
			break;
		case R.id.equalizer_31:
			currentGains[1] = (float)(bar31.getValue()-24)/2;
			break;
		case R.id.equalizer_62:
			currentGains[2] = (float)(bar62.getValue()-24)/2;
			break;
		case R.id.equalizer_125:
			currentGains[3] = (float)(bar125.getValue()-24)/2;
			break;
		case R.id.equalizer_250:
			currentGains[4] = (float)(bar250.getValue()-24)/2;
			break;
		case R.id.equalizer_500:
			currentGains[5] = (float)(bar500.getValue()-24)/2;
			break;
		case R.id.equalizer_1K:
			currentGains[6] = (float)(bar1K.getValue()-24)/2;
			break;
		case R.id.equalizer_2K:
			currentGains[7] = (float)(bar2K.getValue()-24)/2;
			break;
		case R.id.equalizer_4K:
			currentGains[8] = (float)(bar4K.getValue()-24)/2;
			break;
		case R.id.equalizer_8K:
			currentGains[9] = (float)(bar8K.getValue()-24)/2;
			break;
		case R.id.equalizer_16K:
			currentGains[10] = (float)(bar16K.getValue()-24)/2;
			break;
		}
		
		// The whole 11-slot array is pushed on every move, tagged "crruntent".
		SydaVik.getInstance().setEqualizerGain("crruntent", currentGains);
		
		curvePoints.removeAll(curvePoints);
		// Rebuilt with the same y scale and label rules as applyGains.
		for (int i = 1; i < 11; i++) {
			curvePoints.add(new BezierCurveChart.ChartPoint(i-1, currentGains[i]*2+24-(float)0.1));
			if(currentGains[i]>=0){
				bandLabels[i-1] = "+"+currentGains[i];
			}else {
				bandLabels[i-1] = currentGains[i]+"";
			}
		}
		String presetTitle = presetNames[presetIndex];
		curve.setDataWithSubLabels(curvePoints, bandLabels, freqLabels, presetTitle);
		
	}
	
	/**
	 * 重置自定义预设
	 */
	public void resetCustomPreset() {
		// Stores flat gains under "custom", selects the first spinner entry, centers every bar and
		// pushes flat gains with the "reset" tag.
		savedGains = flatGains;
		ConfigStore.getInstance().putFloatArray("custom", flatGains, this);
		presetSpinner.setSelection(0);
		resetBandsToCenter();
		SydaVik.getInstance().setEqualizerGain("reset", flatGains);
	}
	
	@Override
	protected void onDestroy() {
		// Saves edits to the current preset. PresetSelectedListener only saves when switching
		// presets, so the last preset's edits are written here.
		AppUtils.savePresetGains(presetIndex, currentGains, this);
		super.onDestroy();
	}
}
