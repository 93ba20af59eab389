/*
 * Runs the peaking (parametric) equalizer settings screen. The user edits a curve in MyViewGroup,
 * picks a filter type and a Q value, and can save, import or reset curves. onCreate builds the
 * views and registers the activity with EqSetUtil as its EqSet listener, so later callbacks (setQ,
 * setPeqType, setPeqDbValue, setAdutomaticData, getEqName, getImportName) keep the Q seek bar, the
 * type radio buttons, the total-gain label and the stored preamp in step with the curve. The
 * "peaking" boolean preference records whether the equalizer is on, and the save, import and reset
 * buttons act only while it is true. onResume waits for the first layout pass before it builds the
 * filter-type popup, because that popup is anchored to imageView.
 */
package com.zalvira.music.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalvira.music.Model.BezierCoordinate;
import com.zalvira.music.Model.UpdateUIMessage;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.PeakingMixerTools;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.view.MyViewGroup;
import com.lormelor.sydavik.ui.widgets.BezierCurveChart;
import com.zalvira.music.ui.widgets.EqImportDialog;
import com.zalvira.music.ui.widgets.EqSetUtil;
import com.zalvira.music.ui.widgets.MyEgualizerBar3;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PeakingEqActivity extends BaseActivity implements EqSetUtil.EqSet {



    private String[] text = new String[] {"31", "62", "125", "250", "500", "1K", "2K",  "4K", "8K", "10K"};
    /**
     * Seven Q steps, each double the last (0.2·2^k for k = 0..6). These are the Q values the seek
     * bar yields at progress 0, 10, 20 … 60.
     */
    private float[] seekbarValue = new float[] {0.2f,0.4f,0.8f,1.6f,3.2f,6.4f,12.8f};
    /**
     * Gains for the currently chosen preset. initView loads them from the saved preset position,
     * and PresetListener saves and swaps them when the selection changes.
     */
    private float[] crruntentprogressses;
    private PresetListener presetListener;

    private List<MyEgualizerBar3> mList_Seekbar;
    private MyViewGroup myViewGroup;
    private ImageView imageView;

    private RadioButton radio_low;
    private RadioButton radio_peak;
    private RadioButton radio_elevated;
    private Button bt_full_screen_display;
    private TextView textView_deleted;
    private SeekBar seekBar;
    private CheckBox checkbok;
    private View mContainer_Reset;
    private View mContainer_Preset;
    private ImageButton mImgb_Back;
    private ImageView mImgv_PresetIcon;
    private TextView mTv_PresetText;
    private RelativeLayout checkbox_enable_layout;
    private TextView textViewType;
    private PopupWindow popupWindow;
    private PopupWindow popupWindow2;
    private int[] dbValue = new int[] {-4,-3,-2,-1,0,1,2,3,4};
    private ArrayList<float[]> all_preset;
    /**
     * Gate shared by setQ and the Q seek bar listener. While false, progress changes update the
     * bar only and are not pushed back into myViewGroup.
     */
    private boolean isRefresh = true;
    private TextView tv_peq_total_gain_;
    /**
     * Last array handed over by setAdutomaticData. The isStart button runs dataProc on it, and the
     * reset button clears it, so isStart does nothing until new data arrives.
     */
    private float[] objectArraylist;
    private ImageView mImgv_Indicator_right;
    private ImageView mImgv_Indicator_left;
    private String[] equalizerStrings;

    private Boolean isScroll = false;
    private int currtyProgess = 50;
    private ArrayList<BezierCurveChart.ChartPoint> points;

    int mWidth_ScrollView = 0;
    int mRight_ScrollView_Child = 0;
    /**
     * Direction the page indicators last showed. changeIndicatorRight swaps the two images only
     * when this value changes.
     */
    boolean mIsScrollRight = false;

    @Override
    protected void onResume()
    {
        super.onResume();
        // The Q bar is hidden again on every resume, whatever state it was left in.
        seekBar.setVisibility(View.GONE);

        // The listener removes itself on its first call, so the type popup is built once per
        // resume and only after imageView has been laid out. initTypeDialog anchors the popup to
        // imageView, which would otherwise not yet have a size or position.
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
            @Override
            public void onGlobalLayout() {
                imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Any popup from an earlier resume is dismissed before initTypeDialog replaces
                // popupWindow2 with a new one.
                if (popupWindow2 != null) {
                    popupWindow2.dismiss();
                }
                initTypeDialog();
                showDeletePointWindow();
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peq_settings_layout);

        // Must run before initView, which builds its spinner adapter from equalizerStrings.
        getPositionString();
        // The lists must exist before initView fills and reads them.
        mList_Seekbar = new ArrayList<MyEgualizerBar3>();
        all_preset = new ArrayList<float[]>();

        points = new ArrayList<>();

        initView();

        // The mixer tool receives this context before the listener is registered and before
        // verifyIsNeedResetPEQ runs.
        PeakingMixerTools.getInstance().setContext(this);

        EqSetUtil.getInstance(); //创建对象
        EqSetUtil.setEqSetLinstener(this); //注册EqSet回调
        PeakingMixerTools.getInstance().verifyIsNeedResetPEQ();
    }

    private void initView() {
        mImgv_Indicator_left = (ImageView) findViewById(R.id.indicator_left);
        mImgv_Indicator_right = (ImageView) findViewById(R.id.indicator_right);


        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.my_spinner_item, equalizerStrings);
        adapter.setDropDownViewResource(R.layout.my_spinner_dropdown_item);
        myViewGroup = (MyViewGroup) findViewById(R.id.viewgroup);
        myViewGroup.initContext(this);

        init_seekbar();  //1.初始化数据
        add_all_seekbar();
        add_all_preset();

        // getSavePresetPosition falls back to 0 when no preset position has been stored.
        crruntentprogressses = Util.getprogress(getSavePresetPosition(), this);
        setprogress(crruntentprogressses);

        mContainer_Reset=  findViewById(R.id.eq_foot_reset);
        mContainer_Preset=  findViewById(R.id.eq_preset);
        mImgv_PresetIcon= (ImageView) findViewById(R.id.eq_preset_icon);
        mTv_PresetText= (TextView) findViewById(R.id.eq_preset_text);

        mImgb_Back= (ImageButton) findViewById(R.id.imgb_nav_back);
        imageView = (ImageView) findViewById(R.id.eq_image);

        mImgb_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mContainer_Reset.setOnClickListener(new reset_bar());

        checkbok = (CheckBox) findViewById(R.id.enable);

        // The saved state is applied before the change listener is attached further down.
        // Restoring the checkbox therefore neither rewrites the preference nor calls the mixer at
        // startup.
        boolean ischeck_equalizer = ShareprefenceTool.getInstance().getBooleanShareprefence("peaking", PeakingEqActivity.this,false);
        checkbok.setChecked(ischeck_equalizer);
        if (ischeck_equalizer) {
            enable_bar();
        } else {
            disenable_bar();
        }
        checkbok.setOnCheckedChangeListener(new EnableEqualizer());

        radio_low = (RadioButton) findViewById(R.id.eq_radio_low_frame);
        radio_peak = (RadioButton) findViewById(R.id.eq_radio_fengzhi);
        radio_elevated = (RadioButton) findViewById(R.id.eq_radio_elevated);

        initRadioButtonCheckListener();

        bt_full_screen_display = (Button)findViewById(R.id.full_screen_display);
        //================================full_screen_display=========================================
        bt_full_screen_display.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setRequestedOrientation(ActivityInfo. SCREEN_ORIENTATION_LANDSCAPE); //横屏
            }
        });

        LinearLayout linearLayout_delete = (LinearLayout) findViewById(R.id.delete_point);
        linearLayout_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        //====================================Q===========================================================
        seekBar = (SeekBar)findViewById(R.id.peq_q_seekbar);
        // Progress 0..60 maps to Q 0.2..12.8 through 0.2·2^(progress/10).
        seekBar.setMax(60);
        // localValue is 0.2·2^1.8 ≈ 0.696, the Q the bar's formula gives at progress 18. It is a
        // field initializer, so it is already set when onCreate runs.
        myViewGroup.setQ(Float.parseFloat(""+localValue));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (isRefresh) {
                    // Worked values: progress 0 gives 0.2, progress 30 gives 0.2·2³ = 1.6, and
                    // progress 60 gives 12.8. The string round-trips only convert int to float and
                    // double to float.
                    double value = 0.2 * Math.pow(2, Float.parseFloat(progress + "") / 10);
                    myViewGroup.setQ(Float.parseFloat(""+value + ""));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // A user touch re-enables forwarding after setQ has switched it off.
                isRefresh = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        Button checkBox = (Button) findViewById(R.id.isStart);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until setAdutomaticData has supplied data, or after a reset has
                // cleared it.
                if (objectArraylist != null) {

                    dataProc(objectArraylist);
                }

            }
        });

        Button button_save = (Button) findViewById(R.id.eq_save);

        Button button_import = (Button) findViewById(R.id.eq_Import);

        // 主版本号：RELEASE可能不含"."（如"11"）
        String release = Build.VERSION.RELEASE;
        // For example, "4.4.2" yields "4" (no change), while "11" has no dot and yields 11, which
        // gets the white touchable background.
        int dotIndex = release.indexOf(".");
        String result = dotIndex >= 0 ? release.substring(0, dotIndex) : release;
        int res = Integer.parseInt(result);
        if (res >= 5) {
            button_save.setBackgroundResource(R.drawable.touchable_background_white);
            button_import.setBackgroundResource(R.drawable.touchable_background_white);
        }

        button_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving is allowed only while the peaking preference is true; otherwise the user
                // gets an "eq disabled" toast.
                boolean flag = ShareprefenceTool.getInstance().getBooleanShareprefence("peaking", PeakingEqActivity.this, false);
                if (flag) {
                    EqImportDialog eqImportDialog = new EqImportDialog(PeakingEqActivity.this);
                    eqImportDialog.initDialog(1);
                    eqImportDialog.showDialog();
                } else {
                    ToastTool.showToast(PeakingEqActivity.this,getResources().getString(R.string.eq_disable));
                }
            }
        });

        button_import.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Import follows the same enabled check as save, but opens the import form of the
                // dialog.
                boolean flag = ShareprefenceTool.getInstance().getBooleanShareprefence("peaking", PeakingEqActivity.this, false);
                if (flag) {
                    EqImportDialog eqImportDialog = new EqImportDialog(PeakingEqActivity.this);
                    eqImportDialog.initImportDialog(PeakingEqActivity.this, 1);
                    eqImportDialog.showDialog();
                } else {
                    ToastTool.showToast(PeakingEqActivity.this,getResources().getString(R.string.eq_disable));
                }
            }
        });

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.reset);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears the curve and also drops the pending automatic data, so the isStart
                // button cannot reapply stale values.
                boolean flag = ShareprefenceTool.getInstance().getBooleanShareprefence("peaking", PeakingEqActivity.this, false);
                if (flag) {
                    myViewGroup.reset();
                    objectArraylist = null;
                } else {
                    ToastTool.showToast(PeakingEqActivity.this,getResources().getString(R.string.eq_disable));
                }
            }
        });


        // Both setPeqDbValue and dataProc write the total preamp gain into this label.
        tv_peq_total_gain_ = (TextView) findViewById(R.id.tv_total_gain);
    }


    @Override
    public String getEqName(String eqName) {

        if (eqName != null && eqName != "") {
            ArrayList<float[]> pointList = myViewGroup.getDataList();
            ArrayList<float[]> lineList = myViewGroup.getLineDataList();
            String bandwidthValue = "12";
            String textvalue = myViewGroup.getTextValue();

            // With fewer than three point entries nothing is stored; the user sees the
            // "coordinates empty" toast instead.
            if (pointList.size() > 2) {
                List<BezierCoordinate> dataList = new ArrayList<BezierCoordinate>();
                BezierCoordinate bezierCoordinate = new BezierCoordinate();
                bezierCoordinate.setBandwidthValue(bandwidthValue);
                bezierCoordinate.setType(textViewType.getText().toString());
                bezierCoordinate.setLineList(lineList);
                bezierCoordinate.setDataList(pointList);
                bezierCoordinate.setTextValue(textvalue);
                dataList.add(bezierCoordinate);

                if (bezierCoordinate !=null && dataList.size() > 0) {
                    List<BezierCoordinate> bezierCoordinate1 = Util.getBezierCoordinate(eqName,this);
                    // An empty result means the name is still free, so the curve is written
                    // directly. An existing entry sends the user through the overwrite
                    // confirmation instead.
                    if (bezierCoordinate1.size() <= 0) {
                        boolean flag = Util.setBezierCoordinate(dataList, eqName, this);
                        if (!flag) {
                            ToastTool.showToast(PeakingEqActivity.this,getResources().getString(R.string.store_failure));
                        } else {
                            ToastTool.showToast(PeakingEqActivity.this,getResources().getString(R.string.store_successful));
                        }
                    } else {
                        EqImportDialog eqImportDialog = new EqImportDialog(PeakingEqActivity.this);
                        eqImportDialog.setDataList(dataList,eqName);
                        eqImportDialog.initISCoverDialog(1,
                                getResources().getString(R.string.peq_define_coverage_settings)
                                ,0,0,null,null);//1,即为存储的
                        eqImportDialog.showDialog();
                    }
                }
            } else {
                ToastTool.showToast(PeakingEqActivity.this,getResources().getString(R.string.store_failure_coordinates_empty));
            }
        }
        return eqName;
    }

    @Override
    public String getImportName(String importEqName) {
        if (importEqName != null && importEqName != "") {
            if (importEqName.equals(getResources().getString(R.string.reset))) {
                myViewGroup.reset();
            } else {
                List<BezierCoordinate> dataList = Util.getBezierCoordinate(importEqName,this);
                System.out.println("data==============" + dataList);
                if (dataList != null && dataList.size() > 0) {
                    textViewType.setText(dataList.get(0).getType());
                    myViewGroup.init((ArrayList<BezierCoordinate>) dataList);
                }
            }
        }
        return null;
    }

    @Override
    public String getHZDBValue(String value, String dbValue, String bandwidth) {
        if (value != "" && value != null) {
            myViewGroup.initHzDbValue(value,dbValue,bandwidth);
        }

        return null;
    }

    private int getSavePresetPosition() {
        int p = ShareprefenceTool.getInstance().getIntShareprefence("preset", this, 0);
        return  p;
    }

    private void init_seekbar() {
    }
    /**
     * Exactly one indicator shows the selected image. Scrolling right highlights the right one,
     * otherwise the left one.
     */
    private void changeIndicatorRight(boolean isScrollRight) {
        if (mIsScrollRight != isScrollRight) {
            mIsScrollRight = isScrollRight;
            if (isScrollRight) {
                mImgv_Indicator_left.setImageResource(R.drawable.ic_indicator_nor);
                mImgv_Indicator_right.setImageResource(R.drawable.ic_indicator_sel);
            } else {
                mImgv_Indicator_left.setImageResource(R.drawable.ic_indicator_sel);
                mImgv_Indicator_right.setImageResource(R.drawable.ic_indicator_nor);
            }


        }
    }
    private void add_all_seekbar() {
    }
    public void add_all_preset() {
        // Removing the list from itself empties it, so calling this again does not duplicate
        // entries. Afterwards index i holds EqActivity.preset(i+1), eight entries in all.
        all_preset.removeAll(all_preset);
        all_preset.add(EqActivity.preset1);
        all_preset.add(EqActivity.preset2);
        all_preset.add(EqActivity.preset3);
        all_preset.add(EqActivity.preset4);
        all_preset.add(EqActivity.preset5);
        all_preset.add(EqActivity.preset6);
        all_preset.add(EqActivity.preset7);
        all_preset.add(EqActivity.preset8);

    }
    public void enable_bar() {
        // Every bar registered in mList_Seekbar follows the enabled state.
        for (MyEgualizerBar3 bar : mList_Seekbar) {
            bar.setEnabled(true);
        }
    }

    public void disenable_bar() {
        for (MyEgualizerBar3 bar : mList_Seekbar) {
            bar.setEnabled(false);
        }

    }
    public void setprogress(float[] presetvalues)
    {
    }

    public void reset_progress() {
    }

    public void setAllProgress(int rest)
    {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void regeisterEventbus() {
        // The isRegistered check keeps a repeated call from registering this activity twice with
        // EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventbus() {
        // Unregistering only when registered keeps a repeated or early call from failing.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(UpdateUIMessage msg) {
    }

    public class reset_bar implements View.OnClickListener {

        @Override
        public void onClick(View v) {
        }
    }

    // 点击checkbox执行操作函数
    public class EnableEqualizer implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

            if (isChecked) {
                enable_bar();
            } else {
                disenable_bar();
            }
            ShareprefenceTool.getInstance().setBooleanSharedPreference("peaking",isChecked, PeakingEqActivity.this);
            ShareprefenceTool.getInstance().getBooleanShareprefence("peaking", PeakingEqActivity.this, false);

            PeakingMixerTools.getInstance().verifyIsNeedResetPEQ();

            if (isChecked) {
                PeakingMixerTools.getInstance().setPeakingSwitch(1);
            } else {
                PeakingMixerTools.getInstance().setPeakingSwitch(0);
            }
        }
    }
    public class PresetListener implements AdapterView.OnItemSelectedListener
    {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // 得到的是点击之前设置的位置，
            int p = getSavePresetPosition();
            // 判断当前点击的position于上次存储的position是否相等，不等于的表示选中的不是原来那个点
            if (p != position) {
                //对原图存储，对所点进的效果图拉去
                Util.saveprogress(p,crruntentprogressses,PeakingEqActivity.this);
                crruntentprogressses = Util.getprogress(position,PeakingEqActivity.this);
                SydaVik.getInstance().setEqualizerGain("preset", crruntentprogressses);
                ShareprefenceTool.getInstance().setIntSharedPreference("preset", position, PeakingEqActivity.this);
                if (checkbok.isChecked()) {
                    Intent intent = new Intent("eq_state_change");
                    sendBroadcast(intent);
                }
            } else {
                crruntentprogressses = Util.getprogress(position,PeakingEqActivity.this);
            }
            setprogress(crruntentprogressses);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            //当什么也不选择，响应该函数
        }
    }
//bezier
    public void showDbPopupWindow(int X, int Y)
    {
        // A new popup is inflated on every call and replaces the previous popupWindow. It is
        // placed with right gravity at myViewGroup's x and 400 pixels above its y.
        if (imageView != null) {
            View popupView = LayoutInflater.from(this).inflate(R.layout.eq_popuplayout, null);
            popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            textView_deleted = (TextView) popupView.findViewById(R.id.textView_deleted);
            textView_deleted.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int width = popupView.getMeasuredWidth();
            int height =popupView.getMeasuredHeight();

            // This overrides the focusable true given to the constructor, so the popup does not
            // take input focus from the activity.
            popupWindow.setFocusable(false);
            popupWindow.showAtLocation(imageView, Gravity.RIGHT, (int)myViewGroup.getX(), (int)myViewGroup.getY()-400);//需要指定Gravity,默认情况是center.
        }

    }

    public void showDeletePointWindow() {//出现和隐藏delete点的问题

        int[] XY = myViewGroup.getShowDbY();
        if (XY.length != 0) {
        }
    }

    private void getPositionString() {
        // Nine labels: index 0 is the custom entry and indexes 1 to 8 are the named styles.
        equalizerStrings = new String[9];
        equalizerStrings[0] = NameString.getResoucesString(getApplicationContext(),R.string.equalizer_custom);
        equalizerStrings[1] = NameString.getResoucesString(getApplicationContext(),R.string.equalizer_blues);
        equalizerStrings[2] = NameString.getResoucesString(getApplicationContext(),R.string.equalizer_classic);
        equalizerStrings[3] = NameString.getResoucesString(getApplicationContext(),R.string.equalizer_dance);
        equalizerStrings[4] = NameString.getResoucesString(getApplicationContext(),R.string.equalizer_jazz);
        equalizerStrings[5] = NameString.getResoucesString(getApplicationContext(),R.string.equalizer_metal);
        equalizerStrings[6] = NameString.getResoucesString(getApplicationContext(),R.string.equalizer_pop);
        equalizerStrings[7] = NameString.getResoucesString(getApplicationContext(),R.string.equalizer_rock);
        equalizerStrings[8] = NameString.getResoucesString(getApplicationContext(),R.string.equalizer_voice);
    }

    public void initRadioButtonCheckListener() {
        // Each handler checks its own button and unchecks the other two by hand. It then rebuilds
        // the type popup, sets the label and calls setPeqMode on the current line, and stores
        // "PeqMode": 0 for low, 1 for peak, 2 for elevated. initTypeDialog has to run before
        // setText, because it replaces textViewType with the view in the new popup.
        radio_peak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio_peak.setChecked(true);
                radio_low.setChecked(false);
                radio_elevated.setChecked(false);
                popupWindow2.dismiss();
                //需要再次调用，重新计算位置，否则会一直使用重置过后的资源
                initTypeDialog();
                textViewType.setText(getResources().getString(R.string.peak)+getResources().getString(R.string.type));

                myViewGroup.setPeqMode(1,myViewGroup.getLineIndex());
                ShareprefenceTool.getInstance().setIntSharedPreference("PeqMode",1,PeakingEqActivity.this);
            }
        });
        radio_low.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio_low.setChecked(true);
                radio_peak.setChecked(false);
                radio_elevated.setChecked(false);
                popupWindow2.dismiss();
                //需要再次调用，重新计算位置，否则会一直使用重置过后的资源
                initTypeDialog();
                textViewType.setText(getResources().getString(R.string.low_frame)+getResources().getString(R.string.type));
                myViewGroup.setPeqMode(0,myViewGroup.getLineIndex());
                ShareprefenceTool.getInstance().setIntSharedPreference("PeqMode",0,PeakingEqActivity.this);;
            }
        });
        radio_elevated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio_elevated.setChecked(true);
                radio_low.setChecked(false);
                radio_peak.setChecked(false);
                popupWindow2.dismiss();
                //需要再次调用，重新计算位置，否则会一直使用重置过后的资源
                initTypeDialog();
                textViewType.setText(getResources().getString(R.string.elevated)+getResources().getString(R.string.type));
                myViewGroup.setPeqMode(2,myViewGroup.getLineIndex());
                ShareprefenceTool.getInstance().setIntSharedPreference("PeqMode",2,PeakingEqActivity.this);;
            }
        });

    }

    @Override
    public String setPeqType(int peqMode) {

        if (peqMode == 0) { //低频
            popupWindow2.dismiss();
            initTypeDialog();
            textViewType.setText(getResources().getString(R.string.low_frame)+getResources().getString(R.string.type));
            radio_low.setChecked(true);
            radio_peak.setChecked(false);
            radio_elevated.setChecked(false);
        } else if (peqMode == 1) {
            popupWindow2.dismiss();
            initTypeDialog();
            textViewType.setText(getResources().getString(R.string.peak)+getResources().getString(R.string.type));
            radio_low.setChecked(false);
            radio_peak.setChecked(true);
            radio_elevated.setChecked(false);
        } else if (peqMode == 2) {
            popupWindow2.dismiss();
            initTypeDialog();
            textViewType.setText(getResources().getString(R.string.elevated)+getResources().getString(R.string.type));
            radio_low.setChecked(false);
            radio_peak.setChecked(false);
            radio_elevated.setChecked(true);
        }
        return null;
    }



    @Override
    public String setPeqDbValue(String value) {
        tv_peq_total_gain_.setText(value);
        ShareprefenceTool.getInstance().setStringSharedPreference("preamp_value",value,PeakingEqActivity.this);
        return null;
    }

    /**
     * About 0.696, the Q at progress 18 on the seek bar; onCreate uses it as the starting Q.
     */
    final double localValue=0.2* Math.pow(2, 1.8);

    /**
     * Only the second half of dataList, from index mid = length/2 to the end, is read: it is
     * summed and its minimum is taken. Because q0 is 0, the rMin term vanishes and the preamp
     * reduces to -1.6·sum/mid. Example: length 4 gives mid 2; a second half of {1, 3} gives sum 4,
     * so the preamp is -(6.4 - 0)/2 = -3.2. mid must be at least 1, meaning at least two entries,
     * for a finite result.
     */
    public void dataProc(float[] dataList ) {

        final int q0 = 0; //q0 feature default value
        final int mid = dataList.length/2;
        final int length = dataList.length;
        float sum = 0.0f;
        // The large start value means the first element read always replaces it.
        float rMin = 1000000.0f;
        for (int i = mid; i < length; ++i) {
            final float value = dataList[i];
            sum += value;
            if (rMin>value) {
                rMin =value;
            }
        }
        //-(8*aUC-5*N*0*rMin)/(5*N);
        //rMin = 后半段数据的最小值

        float deltaPreamp = -(8*sum/5-mid*q0*rMin)/mid;

        // One preamp value is pushed to the mixer, persisted as a string, shown in myViewGroup and
        // the label, and then used to shift the curve.
        PeakingMixerTools.getInstance().setApplicationSeetingPreamp(deltaPreamp);
        ShareprefenceTool.getInstance().setStringSharedPreference("preamp_value",deltaPreamp+"",PeakingEqActivity.this);
        System.out.println("deltaPreamp: " + deltaPreamp);
        System.out.println("rMin: " + rMin);
        System.out.println("auC: " + sum);

        myViewGroup.setPreampValue(deltaPreamp+"");
        tv_peq_total_gain_.setText(deltaPreamp+"");
        myViewGroup.moveTotalGain(deltaPreamp,dataList);
    }

    @Override
    public float[] setPreampData(float[] values) {

        return new float[0];
    }
    DecimalFormat decimalFormat=new DecimalFormat("######0");//格式化小数
    @Override
    public float[] setQ(float[] values) {

        isRefresh = false;
        double b = PeakingMixerTools.getInstance().log(10,values[0]);
        double value = (b - PeakingMixerTools.getInstance().log(10,0.2))/ PeakingMixerTools.getInstance().log(10,2)*10;
        int progress = (int)value >=0 ?(int)value:-(int)value;
        seekBar.setProgress(progress);
        return null;

    }


    @Override
    public float[] setAdutomaticData(float[] values) {
        objectArraylist = values;
        return new float[0];
    }

    public void initTypeDialog() {
        // Each call inflates a fresh popup, points textViewType at the new label and replaces
        // popupWindow2, so callers dismiss the old one first. The popup is non-focusable and is
        // shown as a drop-down of imageView. Its x offset equals the full screen width and its y
        // offset is 10 pixels.
        View popupView2 = LayoutInflater.from(this).inflate(R.layout.eq_peak_value_popup_layout, null);
        textViewType = (TextView) popupView2.findViewById(R.id.tv_type);
        popupWindow2 = new PopupWindow(popupView2, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow2.setBackgroundDrawable(new BitmapDrawable());
        popupView2.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popwidth = popupView2.getMeasuredWidth();
        int pophight = popupView2.getMeasuredHeight();
        int[] location2 = new int[2];

        popupWindow2.setFocusable(false);

        imageView.getLocationOnScreen(location2);
        WindowManager manager = getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        popupWindow2.showAsDropDown(imageView, width, 10);
    }
}
