/*
 * Drives a screen that tunes ten MSEB values. The working values live in mDatalist, each is pushed
 * to the native player under a fixed key, and they are saved both in shared preferences and in the
 * plugin data store. Presets arrive from local saved items, a server list fetched through Retrofit
 * and RxJava, QR codes, picked images and JSON strings, and many of these paths end in importMseb.
 * importMseb replaces mDatalist, records the selected name and range, and refreshes the view
 * through PeqEditView. Saving runs the other way through showPluginEditFormDialog, which stores a
 * PluginDataItem and can upload it with doSaveToServer. The activity and view references are set
 * in the constructor and cleared in OnActivityDestory, so calls that use them belong between those
 * two points.
 */
package com.zalvira.music.Presenter;

import app.contract.PeqEditContract;

import app.dialog.CommonDialog;
import app.dialog.EqImportDialog;
import app.dialog.SettingsManager;

import app.event.StringListHolder;

import app.media.NetworkUtil;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvira.music.R;
import com.zalvira.music.Activity.Activity3.MsebSettingActivity;
import com.zalvira.music.qr.QrManager;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.smartlink.util.FileUtil;
import com.zalvira.music.sydavik.DebugConfig;
import com.zalvira.music.sydavik.InitUtil;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.user.Callback;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.soundeffect.PluginDataManager;
import com.zalvira.music.soundeffect.PluginDataManager.PluginDataItem;
import com.zalvira.music.soundeffect.ServerConfigList;
import com.zalvira.music.soundeffect.ServerConfigManager;
import com.zalvira.music.soundeffect.ServerConfigSave;
import com.zalvira.music.soundeffect.SoundEffectConfig;
import com.zalvira.music.soundeffect.SoundEffectManager;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;

import androidx.annotation.IdRes;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.annotations.NonNull;

import io.reactivex.disposables.Disposable;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.functions.Function;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Serves both the PeqEditContract calls made by the screen and the SettingsManager callback. All
 * of its state is held in instance fields, so one presenter belongs to one activity instance.
 */
public class MsebSettingActivityPresenter implements PeqEditContract, SettingsManager.SettingsCallback {
    /**
     * Preference key for the range model. Values 1, 2 and 3 select the low, middle and high boxes
     * in showRangeChangeDialog and the small, in and wide radio buttons. 0, the default read
     * everywhere here, selects none of them.
     */
    public static final String   MIXER_MODEL           = "mseb_range_model";

    /**
     * Preference key under which saveAllProgressDataToLocal writes the working ten values and from
     * which initdatalist reads them back.
     */
    public static final String  MSEB_DATA_FROM_LOCAL = "mseb_data_in_local";
    /**
     * Preference key holding the name of the preset currently marked as selected. The mseb_none
     * string stands for no preset.
     */
    public static final String  MSEB_DATA_IS_CHECKED = "mseb_data_is_checked";

    /**
     * Boolean preference key. setAllMsebData pushes values to the native player only when it is
     * true, and it reads as false when unset.
     */
    public static final String SLIDING_EQ = "Mseb_is_open";

    /**
     * Relative POST path shared by both list calls in MesbOnlineInterface. It is resolved against
     * the base URL set in getRetrofit.
     */
    private static final String link_describe = "/app/msebSetting/findMsebSettingList";

    private static final String TAG = "MsebSettingPresenter";
    /**
     * The plugin edit form that is currently open. showPluginEditFormDialog dismisses it before
     * building another one.
     */
    private Dialog            formDialog;
    /**
     * Reads true only while resetProgress runs after resetMixerSettings, so view callbacks made
     * during that reset can recognise it through isFromReset.
     */
    private boolean           isFromReset;
    /**
     * Set by the constructor and set to null by OnActivityDestory. Many methods read it for
     * strings, context and dialogs.
     */
    public Activity           mActivity;
    PeqEditContract.PeqEditView mActivityInterface;
    /**
     * Radio buttons of the mixer popup. They stay null until initRadioView runs, and
     * setRangeButtonCheckable skips them until then.
     */
    private RadioButton       mRa_small, mRa_wide, mRa_in;
    /**
     * Checkboxes of the range dialog, reassigned each time showRangeChangeDialog inflates that
     * dialog.
     */
    private CheckBox          mCheckBox_low;
    private CheckBox          mCheckBox_middle;
    private CheckBox          mCheckBox_high;
    /**
     * Local saved presets loaded by initLocalListView. Row positions from the local ListView index
     * straight into this list, so it must hold the same items the adapter shows.
     */
    private List<PluginDataManager.PluginDataItem> mMsebStyleData;
    private MsebDateLocalAdapter mMsebDateAdapter;
    /**
     * Created on first need by the online tab or by initRadioView, then reused. It renders
     * mOnlineDataMSList.
     */
    private MsebOnlineListAdaper mMsebOnlineListAdaper;
    /**
     * Native parameter key for each slider index. setData sends the value at index i under Key[i],
     * so the ten entries must keep the order of the ten values; for example index 4 goes out as
     * mseb_vocal.
     */
    private final String[] Key          = new String[] { "mseb_master_temp", "mseb_bass0",
            "mseb_bass1", "mseb_thickness",
            "mseb_vocal", "mseb_female", "mseb_male_vocal",
            "mseb_female_vocal", "mseb_instruments",
            "mseb_air" };
    /**
     * Online preset list shared by MsebOnlineListAdaper and the online item click listeners, which
     * both index it by row position.
     */
    List<MsebInfo> mOnlineDataMSList = new ArrayList<>();
    /**
     * Working values, expected to hold exactly ten entries. The import paths reject any list of
     * another size.
     */
    private       List<Integer>        mDatalist;
    /**
     * Preference key under which updataEqImportName keeps the list of imported names.
     */
    private final String               MIXER     = "MixerName_new";

    /**
     * Created on the first getActivity call from whatever mActivity held at that moment.
     */
    private WeakReference<Activity> mActivityWeakReference;

    /**
     * Starts with an empty value list, so initdatalist or an import has to fill it; setData
     * re-runs initdatalist itself whenever the size isn't ten. The constructor also registers this
     * presenter as the SettingsManager callback.
     */
    public MsebSettingActivityPresenter(Activity mActivity, PeqEditContract.PeqEditView mActivityInterface) {
        this.mActivity          = mActivity;
        this.mActivityInterface = mActivityInterface;
        mDatalist               = new ArrayList<>();
        SettingsManager.getInstance().setCallback(this);
    }

    /**
     * Uploads one preset and records the id the server assigns to it. Without a logged-in user or
     * a network it only shows a toast and returns, without calling the server.
     */
    private void doSaveToServer(SoundEffectConfig soundEffectConfig, PluginDataItem dataItem) {
        if (UserManager.getInstance().currentActiveUser() == null) {
            ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getString(R.string.plg_net_notlogin_details));
            return;
        }

        if (!NetworkUtil.isNetworkAvailable(mActivity.getApplicationContext())) {
            ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getString(R.string.error_no_network));
            return;
        }
        // Builds the upload items under the mseb plugin type from the config name and the item's
        // device and description.
        List<ServerConfigManager.PluginConfigItem> configItems = ServerConfigManager.getInstance().getConfigs(
                "mseb",
                soundEffectConfig.getName(),
                dataItem.getDevice(),
                "",
                dataItem.getDescription(),
                soundEffectConfig);

        ServerConfigManager.getInstance().savePluginConfigToServer(
                "mseb",
                configItems,
                new Callback<String>() {
                    @Override
                    public void onSuccess(final String result) {
                        ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getString(R.string.data_submission_successful));
                        String savedId = null;
                        ServerConfigSave configSave = null;
                        // A reply that fails to parse is logged and leaves configSave null. The
                        // item then gets a null server id rather than causing an exception.
                        try {
                            configSave = (ServerConfigSave) PluginDataManager.getInstance().jsonToData(result, ServerConfigSave.class);
                        } catch (Exception e) {
                            HibyMusicSdk.printStackTrace(e);
                        }
                        // Only the first entry's id is used. With a missing or empty list, savedId
                        // stays null.
                        if (configSave != null && configSave.getList() != null && !configSave.getList().isEmpty()) {
                            Long id = ((ServerConfigSave.ConfigItem) configSave.getList().get(0)).getId();
                            if (id != null) {
                                savedId = id + "";
                            }
                        }
                        dataItem.setServerDataId(savedId);
                        // Writes the stored KEY_MSEB item list back to storage by reading it and
                        // saving it again.
                        PluginDataManager.getInstance().saveDataItems("KEY_MSEB", PluginDataManager.getInstance().getDataItemsFromLocal("KEY_MSEB"));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error's localized message is appended directly to the failure text.
                        ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getString(R.string.data_submission_failed) + e.getLocalizedMessage());
                    }
                });
    }

    /**
     * Download started from the online list. There is no config to fall back on, and updataView is
     * true, so the name is added to the imported-name list.
     */
    private void downloadeMsebData(MsebInfo msebInfo) {
        downloadeMsebData(null, msebInfo, true);
    }

    /**
     * The weak reference is created once, from mActivity at that moment. Later calls return that
     * first activity for as long as it is reachable, even after mActivity is cleared.
     */
    private Activity getActivity() {
        if(mActivityWeakReference == null) {
            mActivityWeakReference = new WeakReference<>(mActivity);
        }
        return mActivityWeakReference.get();
    }

    /**
     * Builds a new OkHttp client and a new Retrofit instance on every call; nothing is kept
     * between requests.
     */
    private Retrofit getRetrofit() {
        // Logs full request and response bodies, but only when the installed APK is a debug build.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                if (Util.isApkInDebug(mActivity)) {
                    Log.v("http request", "log: " + message);
                }
            }
        });
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Uses ten-second connect, read and write timeouts and the TLS socket factory and trust
        // manager supplied by SydaVik. OkHttp's retry on connection failure is turned on.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .sslSocketFactory(SydaVik.getInstance().getSSLSocketFactory(), SydaVik.getInstance().getX509TrustManager())
                .retryOnConnectionFailure(true)
                .build();

        // The Observable methods of MesbOnlineInterface need the RxJava2 call adapter, while the
        // Call methods use Retrofit's built-in one.
        return new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(DebugConfig.otaServerUrl())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(InitUtil.getGsonMapper()))
                .build();
    }

    /**
     * Central step that applies an imported preset. A list that isn't exactly ten long is ignored
     * with no toast. Otherwise the method replaces mDatalist in place, marks the name as selected,
     * syncs the radio buttons to the stored model, applies a non-zero range, and stores the range
     * under name + "range" and the values under name. For example, importMseb("Warm", 0, list)
     * keeps the current selection but writes 0 to "Warmrange".
     */
    private void importMseb(String name, int range, List<Integer> datalist) {
        if (datalist != null && datalist.size() == 10) {
            // Clearing and refilling keeps the same list object that setAllMsebData and
            // resetProgress hand to the view.
            mDatalist.clear();
            mDatalist.addAll(datalist);
            ShareprefenceTool.getInstance().setStringSharedPreference(MSEB_DATA_IS_CHECKED, name, mActivity);
            mActivityInterface.showMessage(name);
            setRangeButtonCheckable();
            if (range != 0) {
                mActivityInterface.setSelection(range);
            }
            mActivityInterface.clearData();
            ShareprefenceTool.getInstance().setIntSharedPreference(name + "range", range, mActivity);
            com.zalvira.music.tools.Util.setMsebDataTolocal(mDatalist, name, mActivity);
        }
    }

    /**
     * Reloads the local items, creates a new adapter and wires the click and long-click listeners.
     * The adapter gets the same list that the click positions are resolved against.
     */
    private void initLocalListView(ListView online_style_listview, final AdapterView.OnItemClickListener onItemClickListener) {
        mMsebStyleData = PluginDataManager.getInstance().getDataItemsFromLocal("KEY_MSEB");
        mMsebDateAdapter                    = new MsebDateLocalAdapter();
        online_style_listview.setAdapter(mMsebDateAdapter);
        online_style_listview.setOnItemClickListener(onItemClickListener);
        online_style_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The mseb_none entry can't be deleted. The long press is consumed in every case,
                // because the listener returns true.
                if (!mActivity.getString(R.string.mseb_none).equals(mMsebStyleData.get(position).getName())) {
                    showDleteDialog(position);
                }
                return true;
            }

        });
        mMsebDateAdapter.setData(mMsebStyleData);
    }

    /**
     * Accepts only text that starts with the plg_mseb scheme prefix; null counts as invalid.
     */
    private boolean isValidMsebData(String qrcodeText) {
        return qrcodeText != null && qrcodeText.startsWith("hiby://plg_mseb/");
    }

    /**
     * Produces a new MsebData with its default field values. saveTempData stores it as the _none_
     * entry.
     */
    private Object newMsebDataWithCurrent(String name, String device, String description) {
        Object data;
        data                = new PluginDataManager.MsebData();
        return data;
    }

    /**
     * Removes the item from the in-memory list and from the adapter, then deletes the named set
     * through Util.deleteEqSet. If the removed name was the selected one, the selection falls back
     * to mseb_none and row 0 gets the check mark.
     */
    private void removeMsebSet(PluginDataItem dataItem) {
        mMsebStyleData.remove(dataItem);
        mMsebDateAdapter.setData(mMsebStyleData);
        com.zalvira.music.tools.Util.deleteEqSet(dataItem.getName(), mActivity.getApplicationContext(), 0);
        // Reads with an empty-string default, so the equals call below always has a non-null
        // receiver.
        String currentMixerName = ShareprefenceTool.getInstance().getStringShareprefence(MSEB_DATA_IS_CHECKED, mActivity.getApplicationContext(), "");
        if (currentMixerName.equals(dataItem.getName())) {
            ShareprefenceTool.getInstance().setStringSharedPreference(MSEB_DATA_IS_CHECKED, mActivity.getString(R.string.mseb_none),
                    mActivity.getApplicationContext());
            mActivityInterface.showMessage(mActivity.getString(R.string.mseb_none));
            mMsebDateAdapter.updataViewShow(0);
        }
    }

    /**
     * Read-only dialog that shows an online entry's name as its title and its describes text as
     * its body. Tapping outside or pressing the first button closes it.
     */
    private void showDescrbeDialog(MsebInfo data) {
        final CommonDialog tipDialog = new CommonDialog(mActivity, R.style.MyDialogStyle, 93);
        tipDialog.setCanceledOnTouchOutside(true);

        tipDialog.titleView.setText(data.getName());
        tipDialog.inflateContent(R.layout.textview_sc);
        TextView mSebDescrible     = (TextView) tipDialog.getCustomView().findViewById(R.id.describe_content);
        SkinManager.getInstance().setTextColor3(mSebDescrible, R.color.skin_primary_text);
        mSebDescrible.setText(data.getDescribes());

        tipDialog.show();

        // The first button's listener is attached after show(), through the view that CommonDialog
        // exposes.
        tipDialog.firstText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
            }
        });
    }

    /**
     * Mixer popup sized from the default display. When Util.checkIsLanShow is true it takes 60% of
     * the height and 50% of the width; otherwise it takes 40% and 80%, so a 1080x1920 display gets
     * a dialog 864 px wide and 768 px tall.
     */
    private void showDialog() {
        final CommonDialog mDialog = new CommonDialog(getActivity(), R.style.MyDialogStyle, 99);
        mDialog.inflateContent(R.layout.mixer_pop_bar);
        mDialog.setCanceledOnTouchOutside(true);
        View view = mDialog.getCustomView();
        {
            // The dialog is shown before its window attributes change, so the size is applied to
            // the visible dialog.
            mDialog.show();
        }
        {
            Window window               = mDialog.getWindow();
            Display display             = mActivity.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = window.getAttributes();

            if (com.zalvira.music.tools.Util.checkIsLanShow(mActivity)) {
                p.height = (int) (display.getHeight() * 0.6); // 高度设置为屏幕的
                p.width = (int) (display.getWidth() * 0.5); // 宽度设置为屏幕的
            } else {
                p.height = (int) (display.getHeight() * 0.4); // 高度设置为屏幕的
                p.width = (int) (display.getWidth() * 0.8); // 宽度设置为屏幕的
            }

            p.gravity = Gravity.CENTER;
            window.setAttributes(p);
        }
        // initRadioView runs last and wires the popup's radio group, its save and import buttons
        // and its online list.
        initRadioView(view);
    }

    /**
     * Confirm dialog for deleting the local item at the given position. The position is read from
     * mMsebStyleData when the user confirms, so the list must not have shifted in the meantime.
     */
    private void showDleteDialog(final int position) {
        final CommonDialog mDialog = new CommonDialog(mActivity, R.style.MyDialogStyle, 96);
        mDialog.titleView.setText(R.string.warning);
        TextView contentView       = new TextView(mActivity);
        contentView.setText(R.string.ensure_delete);
        SkinManager.getInstance().setTextColor3(contentView, R.color.skin_primary_text);
        // Adds 20 dp of left padding, converted to pixels for the current screen density.
        contentView.setPadding(com.zalvira.music.tools.Util.dip2px(mActivity, 20), 0, 0, 0);
        mDialog.addView(contentView);
        mDialog.firstText.setText(R.string.ensure);
        mDialog.secondText.setText(R.string.cancle);
        mDialog.firstText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PluginDataManager.PluginDataItem pluginDataItem = mMsebStyleData.get(position);
                removeMsebSet(pluginDataItem);
                mDialog.dismiss();
            }
        });
        mDialog.secondText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * Range picker with three mutually exclusive rows. It pre-checks the box for the stored model,
     * or none for model 0. A tap checks one box, reports 1, 2 or 3 through setSelection, clears
     * the view data and closes the dialog; the dialog never writes MIXER_MODEL itself.
     */
    private void showRangeChangeDialog() {
        final CommonDialog mDialog = new CommonDialog(mActivity, R.style.MyDialogStyle, 99);
        mDialog.inflateContent(R.layout.dialog_mseb_range_layout);
        mDialog.setCanceledOnTouchOutside(true);
        View view = mDialog.getCustomView();
        RelativeLayout low_reliout, middle_reliout, high_reliout;
        low_reliout = (RelativeLayout) view.findViewById(R.id.range_low_reliout);
        middle_reliout = (RelativeLayout) view.findViewById(R.id.range_middle_reliout);
        high_reliout = (RelativeLayout) view.findViewById(R.id.range_high_reliout);
        mCheckBox_low = (CheckBox) view.findViewById(R.id.low_range_checkbox);
        mCheckBox_middle = (CheckBox) view.findViewById(R.id.middle_range_checkbox);
        mCheckBox_high = (CheckBox) view.findViewById(R.id.high_range_checkbox);
        SkinManager.getInstance().setCheckBoxLeftDrawable(mCheckBox_low, R.drawable.skin_selector_checkbox_style_1);
        SkinManager.getInstance().setCheckBoxLeftDrawable(mCheckBox_middle, R.drawable.skin_selector_checkbox_style_1);
        SkinManager.getInstance().setCheckBoxLeftDrawable(mCheckBox_high, R.drawable.skin_selector_checkbox_style_1);
        int msebRangeModel = ShareprefenceTool.getInstance().getIntShareprefence(MIXER_MODEL, mActivity, 0);
        if (msebRangeModel == 1) {
            mCheckBox_low.setChecked(true);
            mCheckBox_middle.setChecked(false);
            mCheckBox_high.setChecked(false);
        } else if (msebRangeModel == 2) {
            mCheckBox_low.setChecked(false);
            mCheckBox_middle.setChecked(true);
            mCheckBox_high.setChecked(false);
        } else if (msebRangeModel == 3) {
            mCheckBox_low.setChecked(false);
            mCheckBox_middle.setChecked(false);
            mCheckBox_high.setChecked(true);
        }
        // One listener serves all three rows and tells them apart by view id.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.range_low_reliout) {
                    mCheckBox_low.setChecked(true);
                    mCheckBox_middle.setChecked(false);
                    mCheckBox_high.setChecked(false);
                    mActivityInterface.setSelection(1);
                } else if (v.getId() == R.id.range_middle_reliout) {
                    mCheckBox_low.setChecked(false);
                    mCheckBox_middle.setChecked(true);
                    mCheckBox_high.setChecked(false);
                    mActivityInterface.setSelection(2);
                } else if (v.getId() == R.id.range_high_reliout) {
                    mCheckBox_low.setChecked(false);
                    mCheckBox_middle.setChecked(false);
                    mCheckBox_high.setChecked(true);
                    mActivityInterface.setSelection(3);
                }
                // Runs on every click through this listener, including a view id that matches none
                // of the rows.
                mActivityInterface.clearData();
                mDialog.dismiss();
            }
        };
        low_reliout.setOnClickListener(onClickListener);
        middle_reliout.setOnClickListener(onClickListener);
        high_reliout.setOnClickListener(onClickListener);

        // The width comes from the mseb_dialog_with dimension and is applied after show().
        mDialog.show();
        Window dialogWindow           = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width    = (int) mActivity.getResources().getDimension(R.dimen.mseb_dialog_with);
        lp.gravity  = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Preset picker with a local tab and an online tab that share one ListView. The local tab
     * starts selected and loaded, and every tab switch rebinds the adapter and the click listener.
     */
    private void showTuningStyleDialog() {
        final CommonDialog mDialog = new CommonDialog(mActivity, R.style.MyDialogStyle, 99);
        mDialog.inflateContent(R.layout.dialog_mseb_style_layout);
        mDialog.setCanceledOnTouchOutside(true);

        View view = mDialog.getCustomView();
        final Button local = (Button) view.findViewById(R.id.local);
        final Button online = (Button) view.findViewById(R.id.online);
        final TextView network_tips = (TextView) view.findViewById(R.id.network_tips);
        final ListView mseb_style_listview = (ListView) view.findViewById(R.id.mseb_style_listview);
        local.setSelected(true);

        // Local pick: checks the tapped row. For a real preset it loads the stored values through
        // importCallback and marks the preset selected; the mseb_none row resets every value to
        // zero instead.
        final AdapterView.OnItemClickListener localOnItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mMsebDateAdapter.updataViewShow(position);
                PluginDataItem dataItem = mMsebStyleData.get(position);
                String name    = dataItem.getName();
                if (!mActivity.getApplicationContext().getString(R.string.mseb_none).equals(name)) {
                    importCallback(name);
                    ShareprefenceTool.getInstance().setStringSharedPreference(MSEB_DATA_IS_CHECKED, name, mActivity.getApplicationContext());
                    mActivityInterface.showMessage(name);
                } else {
                    resetProgress();
                }
            }
        };

        // Online pick: needs a network, then downloads the entry through the one-argument
        // downloadeMsebData.
        final AdapterView.OnItemClickListener onlineOnItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MsebInfo msebInfo = mOnlineDataMSList.get(position);
                if (!NetworkUtil.isNetworkAvailable(mActivity.getApplicationContext())) {
                    ToastTool.showToast(mActivity.getApplicationContext(), R.string.networkError);
                } else {
                    downloadeMsebData(msebInfo);
                }
            }
        };

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to the local tab rebuilds the adapter from storage each time and turns
                // long-press deletion back on.
                if (v.getId() == R.id.local) {
                    local.setSelected(true);
                    online.setSelected(false);
                    network_tips.setVisibility(View.GONE);
                    mseb_style_listview.setVisibility(View.VISIBLE);
                    initLocalListView(mseb_style_listview, localOnItemClickListener);
                    mseb_style_listview.setLongClickable(true);
                    SkinManager.getInstance().setTextColor3(local, R.color.skin_button_text);
                    SkinManager.getInstance().setTextColor3(online, R.color.skin_primary_text);
                } else if (v.getId() == R.id.online) {
                    local.setSelected(false);
                    online.setSelected(true);
                    // Without a network the list is hidden, only the tip shows, and the online
                    // list isn't requested.
                    if (!NetworkUtil.isNetworkAvailable(mActivity.getApplicationContext())) {
                        mseb_style_listview.setVisibility(View.GONE);
                        network_tips.setVisibility(View.VISIBLE);
                    } else {
                        network_tips.setVisibility(View.GONE);
                        mseb_style_listview.setVisibility(View.VISIBLE);
                        if (mMsebOnlineListAdaper == null) {
                            mMsebOnlineListAdaper = new MsebOnlineListAdaper();
                        }
                        mseb_style_listview.setOnItemClickListener(onlineOnItemClickListener);
                        // Long press is turned off because the long-click listener left over from
                        // the local tab indexes mMsebStyleData, not the online list.
                        mseb_style_listview.setLongClickable(false);
                        mseb_style_listview.setAdapter(mMsebOnlineListAdaper);
                        // Fetches the list in the background; the adapter updates when the results
                        // arrive.
                        initOnlineData();
                    }
                    SkinManager.getInstance().setTextColor3(local, R.color.skin_primary_text);
                    SkinManager.getInstance().setTextColor3(online, R.color.skin_button_text);
                }
            }
        };
        local.setOnClickListener(onClickListener);
        online.setOnClickListener(onClickListener);
        initLocalListView(mseb_style_listview, localOnItemClickListener);

        mDialog.show();
        Window dialogWindow           = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The width is 85% of the display width, for example 918 px on a 1080 px wide screen.
        lp.width = (int) (metrics.widthPixels * 0.85);
        lp.gravity  = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        // If the layout has a dialog_title view, tapping it closes the dialog, and its content
        // description gains a close hint for accessibility services.
        TextView titleView = (TextView) mDialog.findViewById(R.id.dialog_title);
        if (titleView != null) {
            titleView.setContentDescription(titleView.getText() + "," + NameString.getResoucesString(mActivity, R.string.cd_click_to_close_dialog));
            titleView.setOnClickListener(v -> mDialog.dismiss());
        }
    }

    /**
     * Adds currentName to the imported-name list stored under MIXER, with the reset label at the
     * head of the working list. For example, with stored ["A","B"] and the reset label "Reset",
     * the working list is ["Reset","A","B"]; inserting "C" gives ["Reset","C","A","B"], and
     * ["C","A","B"] is saved. A name already present is only logged, and the success toast appears
     * in every case.
     */
    private void updataEqImportName(String currentName) {
        StringListHolder importName = com.zalvira.music.tools.Util.getEqImportName(MIXER, mActivity.getApplicationContext());
        StringListHolder stringListHolder = new StringListHolder();
        List<String> nameList = new ArrayList<>();
        List<String> valueList = importName.getValues();
        String defaultString = mActivity.getResources().getString(R.string.reset);
        if (null != valueList && valueList.size() > 0) {
            nameList.addAll(valueList);
            if(!nameList.contains(defaultString)) {
                nameList.add(0, defaultString);
            }
        }
        // An empty or missing stored list still gets the reset label, so index 1 is a valid insert
        // position.
        if(nameList.size() == 0) {
            nameList.add(0, defaultString);
        }

        boolean isExit = false;
        for (int i = 0; i < nameList.size(); i++) {
            if (currentName.equals(nameList.get(i).toString())) {
                isExit = true;
            }
        }

        if (!isExit) {
            if (nameList.size() >= 1) {
                nameList.add(1, currentName);
                stringListHolder.setValues(nameList);
                // The reset label at index 0 is dropped before saving, so storage holds only
                // preset names.
                ArrayList arrayList = new ArrayList(nameList);
                arrayList.remove(0);
                importName.setValues(arrayList);
                com.zalvira.music.tools.Util.serEqImportName(importName, MIXER, mActivity.getApplicationContext());
            }
        } else {
            Log.e(TAG, "current mixer has exist !!");
        }
        ToastTool.showToast(mActivity.getApplicationContext(),
                mActivity.getResources().getString(R.string.console_settings_import_success));

    }

    /**
     * Saves the working values before clearing the references, because saving needs the activity's
     * context.
     */
    @Override
    public void OnActivityDestory() {
        saveAllProgressDataToLocal();
        mActivity          = null;
        mActivityInterface = null;
    }

    @Override
    public void OnImportExportClick() {
        // Builds the source menu. Local file and album are always offered, and QR scan only when
        // Util.checkAppIsProductApp() is true. The chosen item is matched by its label text.
        List<String> sourceList = new ArrayList<>();
        sourceList.add(mActivity.getString(R.string.import_from_local));
        if (Util.checkAppIsProductApp()) {
            sourceList.add(mActivity.getString(R.string.import_from_qrcode));
        }
        sourceList.add(mActivity.getString(R.string.import_from_album));
        QrManager.getInstance().showImportSourceDialog(sourceList, mActivity, (item) -> {
            if (mActivity.getString(R.string.import_from_local).equals(item)) {
                showImportExportDialog();
            } else if (mActivity.getString(R.string.import_from_qrcode).equals(item)) {
                // Starts the QR scan with request code 3.
                QrManager.getInstance().startScan(mActivity, 3);
            } else if (mActivity.getString(R.string.import_from_album).equals(item)) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                try {
                    // The picked image is delivered to the activity's onActivityResult under
                    // request code 33. A device with no picker app gets a toast instead.
                    mActivity.startActivityForResult(intent, 33);
                } catch (ActivityNotFoundException e) {
                    ToastTool.showToast(SydaVikApplication.getInstance(), R.string.not_app_can_handle);
                    e.printStackTrace();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
    }

    @Override
    public void OnRangeChangeClick() {
        showRangeChangeDialog();
    }

    @Override
    public void OnSaveMixerValueClick() {
        List<String> sourceList = new ArrayList<>();
        sourceList.add(mActivity.getString(R.string.export_to_local));
        sourceList.add(mActivity.getString(R.string.export_to_qrcode));
        // Export menu. Saving locally opens the add form. QR export encodes the current values,
        // the stored range model and an empty name as JSON, for example
        // {"result":[0,2,...],"range":2,"name":""}.
        QrManager.getInstance().showExportDesDialog(sourceList, mActivity, (item) -> {
            if (mActivity.getString(R.string.export_to_local).equals(item)) {
                showSaveDataFormDialog();
            } else if (mActivity.getString(R.string.export_to_qrcode).equals(item)) {
                JSONArray array = new JSONArray(mDatalist);
                String json    = "";
                int range =
                        ShareprefenceTool.getInstance().getIntShareprefence(MIXER_MODEL, mActivity, 0);
                try {
                    JSONObject object = new JSONObject();
                    object.put("result", array);
                    object.put("range", range);
                    object.put("name","");
                    // Converts the JSON to bytes and back using the platform default charset.
                    byte[] data = object.toString().getBytes();
                    json = new String(data);

                } catch (Exception e) {
                    HibyMusicSdk.printStackTrace(e);
                }
                // Uses the same plg_mseb/v1 prefix that isValidMsebData and getMsebDataBytes
                // expect. It draws a 200x200 code with the app icon, and the activity must be a
                // MsebSettingActivity for the cast that shows the code.
                Bitmap bitmap  = QrManager.getInstance().createQrcodeByEncoder("hiby://plg_mseb/v1/", json.getBytes(), 200, 200,
                        BitmapFactory.decodeResource(mActivity.getResources(), R.mipmap.appicon2_foreground));

                ((MsebSettingActivity) mActivity).showQrcode(bitmap);
            }
        });
    }

    @Override
    public void OnTuningChangeClick() {
        showTuningStyleDialog();
    }

    /**
     * Clamps every working value into [-range, range] in place; with range 6, 8 becomes 6 and -9
     * becomes -6. Only the list changes, not the native player.
     */
    @Override
    public void checkDataList(int range) {
        for (int i = 0; i < mDatalist.size(); i++) {
            if (mDatalist.get(i) > range) {
                mDatalist.set(i, range);
            } else if (mDatalist.get(i) < -range) {
                mDatalist.set(i, -range);
            }

        }
    }

    @Override
    public boolean checkStorageIsEmpty() {
        // A null value means the key was never written, which returns false so that initdatalist
        // tries the stored list. Only an explicitly empty string counts as empty.
        String ListString = ShareprefenceTool.getInstance().getStringShareprefence(MSEB_DATA_FROM_LOCAL, mActivity.getApplicationContext(), null);
        if (null == ListString) {
            return false;
        } else if (ListString.isEmpty()) {
            return true;
        }
        return false;
    }


    @Override
    public void enlableMseb(boolean state) {
        MediaPlayer.getInstance().enableMseb(state);
    }

    /**
     * Fetches the user's mseb configs from the server and blocks its caller for up to 3 seconds
     * while waiting on a latch. Without a user or a network it returns an empty list at once. Each
     * item inside each group becomes a SoundEffectConfig keyed by the item id, flagged as a server
     * config and carrying its raw config data.
     */
    public List<SoundEffectConfig> getConfigsOnServer() throws Exception{
        final List<SoundEffectConfig> configOnServerDataList = new ArrayList<>();
        if (UserManager.getInstance().currentActiveUser() == null) {
            return configOnServerDataList;
        }

        if (!NetworkUtil.isNetworkAvailable(mActivity.getApplicationContext())) {
            return configOnServerDataList;
        }

        final CountDownLatch countDownLatch = new CountDownLatch(1);
        UserManager.getInstance().getPluginConfigs(UserManager.getInstance().currentActiveUser().email(),
                "mseb", UserManager.getInstance().currentActiveUser().token()).call(new Callback<String>() {
            @Override
            public void onSuccess(String data) {
                ServerConfigList result = new Gson().fromJson(data, ServerConfigList.class);

                if (null != result) {
                    if (null != result.getList()) {
                        configOnServerDataList.clear();
                        for (ServerConfigList.DataList group : result.getList()) {
                            if (null != group.getList()) {
                                for (ServerConfigList.DataList.ListDTO item : group.getList()) {
                                    SoundEffectConfig config =
                                            new SoundEffectConfig(item.getId() + "", item.getTitle(), false);
                                    config.setServerConfig(true);
                                    config.setConfigData(item.getConfigInfo());
                                    config.setServerConfigData(item);
                                    configOnServerDataList.add(config);
                                }
                            }
                        }
                    }
                }
                // The reply is cached for the current user even when parsing produced null.
                ServerConfigManager.getInstance().cacheConfigs(UserManager.getInstance().currentActiveUser(), "mseb", result);
                // The latch is released on both success and error, so the wait ends as soon as any
                // reply arrives.
                countDownLatch.countDown();
            }

            @Override
            public void onError(Throwable t) {
                t.printStackTrace();
                countDownLatch.countDown();
            }
        });
        try {
            // A timeout isn't reported; the method returns whatever the list holds after 3
            // seconds.
            countDownLatch.await(3, TimeUnit.SECONDS);
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return configOnServerDataList;
    }

    /**
     * Joins language and country with a dash, for example "en-US". The result is sent as
     * languageCode with the online list requests.
     */
    public String getCurrentLanguage() {
        Configuration configuration = mActivity.getResources().getConfiguration();
        String countryCode = configuration.locale.getCountry();
        String languageCode = configuration.locale.getLanguage();
        return languageCode + "-" + countryCode;
    }

    /**
     * Returns the stored range model, or 0 when none is stored.
     */
    public int getMESBRangeModel() {
        int range = ShareprefenceTool.getInstance().getIntShareprefence(MIXER_MODEL, mActivity.getApplicationContext(), 0);
        return range;
    }

    /**
     * Serialises a preset for QR export. Server configs are rebuilt from their JSON config data.
     * System presets are downloaded when a network is available, from dataUrl or from the id when
     * there is no URL, and fall back to their bundled system data. All other configs come from the
     * local store by id. A missing name is filled from the config before the value is encoded with
     * the plg_mseb/v1 encoder.
     */
    public byte[] getMsebDataBytes(SoundEffectConfig data) throws Exception {
        PluginDataManager.BaseData value = null;
        if(data.isSystem() || data.isServerConfig()) {
            if(data.isServerConfig()) {
                try {
                    ServerConfigManager.ServerMsebDataConfig config = new Gson().fromJson(data.getConfigData(), ServerConfigManager.ServerMsebDataConfig.class);
                    PluginDataManager.MsebData msebData = new PluginDataManager.MsebData();
                    msebData.name = data.getName();
                    msebData.device = data.getServerConfigData().getDevice();
                    msebData.description = data.getServerConfigData().getDescription();
                    msebData.datalist = config.getDatalist();
                    msebData.result = msebData.datalist;
                    value = msebData;
                } catch (Exception e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            } else {
                String resultTemp = data.getSystemData();
                try {
                    if (NetworkUtil.isNetworkAvailable(SydaVikApplication.getInstance())) {
                        String url = data.getDataUrl();
                        if (TextUtils.isEmpty(url)) {
                            url = data.getId();
                        }
                        // Synchronous download: the calling thread blocks until it finishes, and
                        // any failure leaves the bundled data in resultTemp.
                        final Response<ResponseBody> response = getRetrofit().create(MesbOnlineInterface.class).download(url).execute();
                        resultTemp = response.body().string();
                    }
                } catch (Exception e) {
                    HibyMusicSdk.printStackTrace(e);
                }
                try {
                    // Parses the system layout of name, result and range. A parse error is logged
                    // and leaves value null.
                    JSONObject jsonObj  = new JSONObject(resultTemp);
                    String     name     = jsonObj.getString("name");
                    JSONArray  jsonArr  = jsonObj.getJSONArray("result");
                    int        range    = jsonObj.getInt("range");
                    List<Integer> result = new ArrayList<>();
                    for (int i = 0; i < jsonArr.length(); i++) {
                        result.add(jsonArr.getInt(i));
                    }
                    PluginDataManager.MsebData msebData = new PluginDataManager.MsebData();
                    msebData.name = name;
                    msebData.range = range;
                    msebData.datalist = result;
                    msebData.result = result;
                    value = msebData;
                } catch (Throwable e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
        } else {
            value = (PluginDataManager.MsebData) PluginDataManager.getInstance().getPluginDataValue("KEY_MSEB", data.getId(),
                    new TypeToken<PluginDataManager.MsebData>() {});
        }
        if (null != value && TextUtils.isEmpty(value.name)) {
            value.name = data.getName();
        }
        return QrManager.getInstance().getEncoder("hiby://plg_mseb/v1/").toBytes(value);
    }

    /**
     * Returns ten zeros in a new list on every call.
     */
    public List<Integer> getResetList() {
        List<Integer> restList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            restList.add(0);
        }
        return restList;
    }

    /**
     * Blocking version of the online list request. It sends the language and the device model with
     * spaces removed, so "Pixel 7" becomes "Pixel7". A missing body, or a body that Gson reads as
     * null, gives an empty list.
     */
    public List<MsebInfo> getSystemPrefabs() throws IOException {
        Call<ResponseBody> call = getRetrofit().create(MesbOnlineInterface.class)
                .getMsebOnlineDateListByCall(getCurrentLanguage(), Build.MODEL.replaceAll(" ", ""));
        Response<ResponseBody> response = call.execute();
        if (null == response.body()) {
            return new ArrayList<>();
        }
        String json_data = response.body().string();

        OnlineMsebData onlinePeqData = new Gson().fromJson(json_data, OnlineMsebData.class);
        if (null == onlinePeqData) {
            LogPlus.d("onlinePeqData is null");
            return new ArrayList<>();
        }
        return onlinePeqData.result;
    }

    @Override
    public List<Integer> getmDatalist() {
        return mDatalist;
    }

    /**
     * Applies a stored preset by name and always returns null. The reset label opens the reset
     * dialog instead. An unknown name, or a value list other than ten long, changes nothing. The
     * datalist field is preferred, with result as the fallback, and the range comes from the name
     * + "range" preference, so a preset saved without that preference selects 0.
     */
    @Override
    public String importCallback(String name) {
        if(TextUtils.isEmpty(name)) {
            return null;
        }
        if (mActivity.getResources().getString(R.string.reset).equals(name)) {
            EqImportDialog dialog = new EqImportDialog(getActivity());
            dialog.showResetMixerDialog(getActivity());
            return null;
        }
        // The name itself is used as the lookup key here.
        PluginDataManager.MsebData data = PluginDataManager.getInstance().getPluginDataValue(
                "KEY_MSEB", name,
                new TypeToken<PluginDataManager.MsebData>() {});
        if (data == null) {
            return null;
        }
        List<Integer> result = data.datalist;
        if (result == null) {
            result = data.result;
        }
        if (null != result && result.size() == 10) {
            mDatalist.clear();
            mDatalist.addAll(result);
            int range = ShareprefenceTool.getInstance().getIntShareprefence(name + "range", mActivity, 0);
            setRangeButtonCheckable();
            mActivityInterface.setSelection(range);
            mActivityInterface.clearData();
        }
        return null;
    }

    /**
     * Imports decoded data as a new local preset. If the name already exists, the edit form opens
     * prefilled with the data so the user can pick another name, and the values are applied only
     * once that form saves. Otherwise the values are applied and a PluginDataItem is stored,
     * uploaded when a user is logged in and online, and made the selected config.
     */
    @Override
    public void importData(PluginDataManager.MsebData data) {
        if(data == null || data.datalist == null || data.datalist.size() != 10) {
            ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getString(R.string.invalid_mseb_data));
            return;
        }
        if (PluginDataManager.getInstance().isExists("KEY_MSEB", data.name)) {
            ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getString(R.string.plg_config_samename_exists));
            showPluginEditFormDialog("mseb", null, data, new PluginDataManager.OnSaveItemCallback() {
                @Override
                public void onSuccess(PluginDataItem dataItem) {
                    importMseb(dataItem.name, data.range, data.datalist);
                    mActivityInterface.showMessage(dataItem.name);
                    ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getResources().getString(R.string.console_settings_import_success));
                }
            });
            return;
        }

        importMseb(data.name, data.range, data.datalist);
        PluginDataItem dataItem = new PluginDataItem();
        dataItem.setName(data.name);
        dataItem.setDevice(data.device);
        dataItem.setDescription(data.description);
        // The plugin data is keyed by the new item's id and name.
        dataItem.setPluginData(new PluginDataManager.PluginData(dataItem.getId(), dataItem.getName(), data));
        PluginDataManager.getInstance().addDataItem("KEY_MSEB", dataItem);
        SoundEffectConfig config = new SoundEffectConfig(dataItem.getId(), data.name, false);
        if (UserManager.getInstance().currentActiveUser() != null) {
            if (NetworkUtil.isNetworkAvailable(mActivity.getApplicationContext())) {
                doSaveToServer(config, dataItem);
            }
        }
        SoundEffectManager.getInstance().saveSoundEffectConfigAsMSEB(config);
        mActivityInterface.showMessage(data.name);
        ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getResources().getString(R.string.console_settings_import_success));
    }

    /**
     * Applies a config picked elsewhere in the app. User configs are resolved from their server
     * JSON or from the local store and go through importMseb, while _none_ resets every value to
     * zero. System configs are downloaded when online, or applied from their bundled data when
     * offline.
     */
    @Override
    public void importDataToLocal(SoundEffectConfig config) {
        // Returns silently once the activity is gone or finishing.
        if(mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }
        mActivityInterface.showMessage(config.getName());
        if (!config.isSystem()) {
            if ("_none_".equals(config.getId())) {
                resetProgress();
                SoundEffectManager.getInstance().saveSoundEffectConfigAsMSEB(
                        new SoundEffectConfig("_none_", mActivity.getString(R.string.mseb_none), false));
                mActivityInterface.showMessage(mActivity.getString(R.string.mseb_none));
                return;
            }
            PluginDataManager.MsebData data = null;
            if(config.isServerConfig()) {
                try {
                    ServerConfigManager.ServerMsebDataConfig configObj = (ServerConfigManager.ServerMsebDataConfig)PluginDataManager.getInstance().jsonToData(
                            config.getConfigData(), ServerConfigManager.ServerMsebDataConfig.class);
                    data = new PluginDataManager.MsebData();
                    data.name = config.getName();
                    // Server configs carry no range here, so 3 is used.
                    data.range = 3;
                    data.device = config.getServerConfigData().getDevice();
                    data.description = config.getServerConfigData().getDescription();
                    data.datalist = configObj.getDatalist();
                    data.result = data.datalist;
                } catch (Exception e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            } else {
                data = (PluginDataManager.MsebData) PluginDataManager.getInstance().getPluginDataValue("KEY_MSEB", config.getId(),
                        new TypeToken<PluginDataManager.MsebData>() {});
            }
            // If nothing could be resolved, only the name shown at the start of this method
            // changes.
            if(data != null) {
                SoundEffectManager.getInstance().saveSoundEffectConfigAsMSEB(config);
                mActivityInterface.showMessage(config.getName());
                importMseb(data.name, data.range, data.datalist);
            }
        } else {
            if (NetworkUtil.isNetworkAvailable(mActivity.getApplicationContext())) {
                MsebInfo msebInfo = new MsebInfo();
                msebInfo.setShowName(config.getName());
                msebInfo.setUrl(config.getDataUrl());
                // Passing updataView as false keeps system presets out of the imported-name list.
                downloadeMsebData(config, msebInfo, false);
            } else {
                ToastTool.showToast(mActivity.getApplicationContext(), R.string.networkError);

                // Offline fallback: the bundled JSON is applied, and its own name becomes the
                // selected name.
                String resultTemp = config.getSystemData();
                importServerDataToLocal(resultTemp, config.getName());
                try {
                    JSONObject jsonObj  = new JSONObject(resultTemp);
                    String     name     = jsonObj.getString("name");
                    ShareprefenceTool.getInstance().setStringSharedPreference(MSEB_DATA_IS_CHECKED, name,
                            mActivity.getApplicationContext());
                    mActivityInterface.showMessage(name);
                    // Saved with true as the third argument, as every system-preset save in this
                    // class does.
                    SoundEffectManager.getInstance().
                            saveSoundEffectConfigAsMSEB(new SoundEffectConfig(config.getId(), config.getName(), true));
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
        }
    }

    /**
     * Parses {"name": ..., "range": n, "result": [ten ints]} and passes it to importMseb. For
     * example, range 2 with ten result values marks the preset selected and selects range 2. Any
     * JSON error is logged and nothing changes. defaultName must not be null.
     */
    public void importServerDataToLocal(String resultTemp, String defaultName) {
        try {
            JSONObject jsonObj  = new JSONObject(resultTemp);
            String     name     = jsonObj.getString("name");
            if(defaultName.equals(name)) {
                name = defaultName;
            }
            JSONArray  jsonArr  = jsonObj.getJSONArray("result");
            int        range    = jsonObj.getInt("range");
            List<Integer> result = new ArrayList<>();
            for (int i = 0; i < jsonArr.length(); i++) {
                result.add(jsonArr.getInt(i));
            }
            importMseb(name, range, result);
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

    /**
     * The request runs on the Schedulers.io() scheduler and results arrive on the main thread.
     * Errors are dropped, so the list keeps what it showed before. mMsebOnlineListAdaper must
     * exist before this is called.
     */
    public void initOnlineData() {
        // The language and the model name are read again on each call. The map step turns the body
        // into MsebInfo entries, and a body that Gson reads as null becomes an empty list.
        getRetrofit().create(MesbOnlineInterface.class)
                .getMsebOnlineDateList(getCurrentLanguage(), Build.MODEL.replaceAll(" ", ""))
                .subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, List<MsebInfo>>() {
                    @Override
                    public List<MsebInfo> apply(@NonNull ResponseBody responseBody) throws Exception {
                        List<MsebInfo> result = new ArrayList<MsebInfo>();
                        String json_data = responseBody.string();

                        OnlineMsebData onlinePeqData = new Gson().fromJson(json_data, OnlineMsebData.class);
                        if (null == onlinePeqData) {
                            return new ArrayList<>();
                        }
                        return onlinePeqData.result;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<MsebInfo>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull List<MsebInfo> msebInfoList) {
                        // Replaces the shared online list, which the item click positions also
                        // use.
                        mMsebOnlineListAdaper.setDataList(msebInfoList);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Wires the mixer popup. It caches the radio buttons and checks the stored model before
     * attaching the change listener, so that first check doesn't call setSelection. A checked
     * change reports 1, 2 or 3 and clears the view data. The online toggle hides the radio group,
     * shows the online list and loads it when a network is available.
     */
    public void initRadioView(View view) {
        mRa_small = (RadioButton) view.findViewById(R.id.ra_small);
        mRa_in    = (RadioButton) view.findViewById(R.id.ra_in);
        mRa_wide  = (RadioButton) view.findViewById(R.id.ra_wide);
        setRangeButtonCheckable();
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radiogroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                int radioButtonId = group.getCheckedRadioButtonId();
                switch (radioButtonId) {
                case R.id.ra_small:
                    // 小
                    mActivityInterface.setSelection(1);
                    break;
                case R.id.ra_in:
                    // 中
                    mActivityInterface.setSelection(2);

                    break;
                case R.id.ra_wide:
                    // 大
                    mActivityInterface.setSelection(3);

                    break;
                }
                // Runs on every change, even when the checked id matches no case.
                mActivityInterface.clearData();
            }

        });
        setEqsavaOnClickListener(view);
        TextView toggleView = (TextView) view.findViewById(R.id.online_layout);
        final TextView network_tips = (TextView) view.findViewById(R.id.network_tips);
        final ListView mseb_equc_listview = (ListView) view.findViewById(R.id.mseb_equc_listview);
        final View online_list_layout = view.findViewById(R.id.online_list_layout);
        // Shares its adapter with the tuning dialog's online tab, so both views show the same
        // data.
        if (mMsebOnlineListAdaper == null) {
            mMsebOnlineListAdaper = new MsebOnlineListAdaper();
        }
        mseb_equc_listview.setAdapter(mMsebOnlineListAdaper);
        mseb_equc_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes the shared online list filled by the adapter.
                MsebInfo msebInfo = mOnlineDataMSList.get(position);
                if (!NetworkUtil.isNetworkAvailable(mActivity.getApplicationContext())) {
                    ToastTool.showToast(mActivity.getApplicationContext(), R.string.networkError);
                } else {
                    downloadeMsebData(msebInfo);
                }
            }
        });

        toggleView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (radioGroup.getVisibility() != View.GONE) {
                    radioGroup.setVisibility(View.GONE);
                    online_list_layout.setVisibility(View.VISIBLE);
                }
                if (NetworkUtil.isNetworkAvailable(mActivity.getApplicationContext())) {
                    network_tips.setVisibility(View.GONE);
                    mseb_equc_listview.setVisibility(View.VISIBLE);
                    initOnlineData();
                } else {
                    mseb_equc_listview.setVisibility(View.GONE);
                    network_tips.setVisibility(View.VISIBLE);
                }

            }

        });
    }

    /**
     * Fills the working list from the MSEB_DATA_FROM_LOCAL preference. It falls back to ten zeros
     * when that value is an empty string or when the stored list comes back empty.
     */
    @Override
    public void initdatalist() {
        if (checkStorageIsEmpty()) {
            mDatalist.clear();
            mDatalist.addAll(getResetList());
        } else {
            List<Integer> datalist = com.zalvira.music.tools.Util.getMSebDataFromLocal(MSEB_DATA_FROM_LOCAL, mActivity.getApplicationContext());
            if (datalist.size() == 0) {
                mDatalist.clear();
                mDatalist.addAll(getResetList());
            } else {
                mDatalist.clear();
                mDatalist.addAll(datalist);
            }
        }
    }

    public boolean isFromReset() {
        return isFromReset;
    }

    /**
     * Writes the current values and the stored range model as JSON to absPath. It returns true
     * only when the file then exists and is not empty, and returns false after any exception.
     */
    @Override
    public boolean newMixerLocalSetting(String mixerName, String absPath) {
        int range = ShareprefenceTool.getInstance().getIntShareprefence(MIXER_MODEL, mActivity, 0);

        try {
            PluginDataManager.MsebData msebData = new PluginDataManager.MsebData();
            msebData.name = mixerName;
            msebData.range = range;
            // datalist and result both point at the live mDatalist, so the JSON holds the values
            // as they are at this moment.
            msebData.datalist = mDatalist;
            msebData.result = mDatalist;
            String json;
            try {
                json = PluginDataManager.getInstance().toJson(msebData);
                FileUtil.writeBytesToFile(json.getBytes(), absPath);
                File dstFile = new File(absPath);
                return dstFile.exists() && dstFile.length() > 0;
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            }
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return false;
    }

    /**
     * Saves the current values under newName together with its range, and always returns false. A
     * null or empty name does nothing, and a list that isn't exactly ten long only shows the
     * empty-coordinates toast.
     */
    @Override
    public boolean newSettings(boolean add, String newName) {
        if (add && newName != null && !TextUtils.isEmpty(newName)) {
            if (mDatalist.size() > 0 && mDatalist.size() == 10) {
                // Also saves the working values under the default key first.
                saveAllProgressDataToLocal();
                int range =
                        ShareprefenceTool.getInstance().getIntShareprefence(MIXER_MODEL, mActivity, 0);
                ShareprefenceTool.getInstance().setIntSharedPreference(newName + "range", range, mActivity);
                if (!com.zalvira.music.tools.Util.setMsebDataTolocal(mDatalist, newName, getActivity())) {
                    ToastTool.showToast(mActivity.getApplicationContext(), mActivity.getResources().getString(R.string.store_failure));
                } else {
                    ToastTool.showToast(mActivity.getApplicationContext(), mActivity.getResources().getString(R.string.store_successful));
                }
            } else {
                ToastTool.showToast(mActivity.getApplicationContext(), mActivity.getResources().getString(R.string.store_failure_coordinates_empty));
            }
        }
        return false;
    }

    /**
     * Entry point for QR import. It checks the prefix, decodes the text, and passes only a
     * ten-value result on to importData. A BusinessException shows its own message; any other
     * decode failure, or a bad result, shows the invalid-data toast.
     */
    @Override
    public void onQrcodeDecoded(String text) {
        if(!isValidMsebData(text)) {
            ToastTool.showToast(SydaVikApplication.getInstance(),mActivity.getString(R.string.invalid_mseb_data));
            return;
        }
        PluginDataManager.MsebData data;
        try {
            data = (PluginDataManager.MsebData)QrManager.getInstance().decodeQrcodeByDecoder(text);
        } catch (QrManager.BusinessException e) {
            HibyMusicSdk.printStackTrace(e);
            ToastTool.showToast(SydaVikApplication.getInstance(), e.getLocalizedMessage());
            return;
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            ToastTool.showToast(SydaVikApplication.getInstance(),mActivity.getString(R.string.invalid_mseb_data));
            return;
        }
        if(data == null || data.datalist == null || data.datalist.size() != 10) {
            ToastTool.showToast(SydaVikApplication.getInstance(),mActivity.getString(R.string.invalid_mseb_data));
            return;
        }
        importData(data);
    }

    @Override
    public void resetMixerSettings() {
        isFromReset = true;
        resetProgress();
    }

    /**
     * Returns everything to the unselected state. Ten zeros are pushed to the native player, and
     * the selection, the label and the saved config become mseb_none and _none_.
     */
    @Override
    public void resetProgress() {
        // A new list is assigned rather than the old one cleared, and setDataList then hands this
        // new object to the view.
        mDatalist = getResetList();
        mActivityInterface.setSelection(0);
        mActivityInterface.setDataList(mDatalist);
        setAllDataToNative();
        ShareprefenceTool.getInstance().setStringSharedPreference(MSEB_DATA_IS_CHECKED, mActivity.getString(R.string.mseb_none),
                mActivity.getApplicationContext());
        mActivityInterface.showMessage(mActivity.getString(R.string.mseb_none));
        SoundEffectConfig _none_ =
                new SoundEffectConfig("_none_", mActivity.getString(R.string.mseb_none), false);
        SoundEffectManager.getInstance().saveSoundEffectConfigAsMSEB(_none_);
        // Cleared at the end, so isFromReset reads true only during this call, and only when
        // resetMixerSettings started it.
        isFromReset = false;
    }

    @Override
    public void saveAllProgressDataToLocal() {
        // Written under the key that initdatalist reads at startup.
        com.zalvira.music.tools.Util.setMsebDataTolocal(mDatalist, MSEB_DATA_FROM_LOCAL, mActivity.getApplicationContext());
    }

    /**
     * Stores the current values as the given config's plugin data, with the range fixed at 3. When
     * writing them under the config's name succeeds, the preset is applied again through
     * importCallback and the config is selected. A _none_ config resets instead. The method always
     * returns true.
     */
    @Override
    public boolean saveCurrentPeqData(SoundEffectConfig soundEffectConfig) throws RuntimeException{
        if(!"_none_".equals(soundEffectConfig.getId())) {
            PluginDataManager.MsebData data = new PluginDataManager.MsebData();
            data.name = soundEffectConfig.getName();
            data.range = 3;
            data.datalist = mDatalist;
            data.result = mDatalist;
            PluginDataManager.getInstance().savePluginData("KEY_MSEB",
                    new PluginDataManager.PluginData(soundEffectConfig.getId(), soundEffectConfig.getName(), data));

            if (com.zalvira.music.tools.Util.setMsebDataTolocal(mDatalist, soundEffectConfig.getName(), SydaVikApplication.getInstance())) {
                importCallback(soundEffectConfig.getName());
                ShareprefenceTool.getInstance().setStringSharedPreference(MSEB_DATA_IS_CHECKED, soundEffectConfig.getName(),
                        mActivity.getApplicationContext());
                mActivityInterface.showMessage(soundEffectConfig.getName());
                SoundEffectManager.getInstance().saveSoundEffectConfigAsMSEB(soundEffectConfig);
            }
        } else {
            resetProgress();
        }
        return true;
    }

    /**
     * Acts only when the selected MSEB config is the user-side _none_ entry; it then stores an
     * empty MsebData under _none_. With no selection, or a system config, it returns early.
     */
    @Override
    public void saveTempData() {
        SoundEffectConfig soundEffectConfig = SoundEffectManager.getInstance().getSelectedMSEBSoundEffectConfig();
        if(soundEffectConfig == null) {
            return;
        }
        if(soundEffectConfig.isSystem()) {
            return;
        }
        if ("_none_".equals(soundEffectConfig.getId())) {
            PluginDataManager.getInstance().savePluginData("KEY_MSEB",
                    new PluginDataManager.PluginData("_none_", mActivity.getString(R.string.mseb_none),
                            newMsebDataWithCurrent(mActivity.getString(R.string.mseb_none), "", "")));
        }
    }

    /**
     * Sends every value through setData, so each one reaches the native player under its Key
     * entry.
     */
    @Override
    public void setAllDataToNative() {
        for (int i = 0; i < mDatalist.size(); i++) {
            setData(i, mDatalist.get(i));
        }
    }

    /**
     * The view always receives the list; the native player receives it only when the SLIDING_EQ
     * preference is true.
     */
    @Override
    public void setAllMsebData() {
        mActivityInterface.setDataList(mDatalist);
        boolean state = ShareprefenceTool.getInstance().getBooleanShareprefence(SLIDING_EQ, mActivity, false);
        if (state) {
            setAllDataToNative();
        }
    }

    /**
     * Updates one value and sends it to the native player. If the list isn't ten long, it is
     * reloaded from storage first. index must be 0 to 9 to match Key; for example setData(4, -2)
     * stores -2 and sends it under mseb_vocal.
     */
    @Override
    public void setData(int index, int value) {
        if (mDatalist.size() != 10) {
            initdatalist();
        }
        mDatalist.set(index, value);
        MediaPlayer.getInstance().setMSebData(Key[index], value);

    }

    /**
     * Both buttons first show the radio group again and hide the online list, then open an
     * EqImportDialog: the save button on the saved-sets page, the local button on the import list.
     */
    public void setEqsavaOnClickListener(View view) {
        TextView mSaveView, exitText;
        mSaveView = (TextView) view.findViewById(R.id.saveView);
        exitText = (TextView) view.findViewById(R.id.localview);
        final RadioGroup radioGroup           = (RadioGroup) view.findViewById(R.id.radiogroup);
        final View online_list_layout = view.findViewById(R.id.online_list_layout);
        mSaveView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (radioGroup.getVisibility() != View.VISIBLE) {
                    radioGroup.setVisibility(View.VISIBLE);
                    online_list_layout.setVisibility(View.GONE);
                }
                boolean state = ShareprefenceTool.getInstance().getBooleanShareprefence(SLIDING_EQ,
                        getActivity(), false);
                EqImportDialog eqImportDialog = new EqImportDialog(getActivity());
                eqImportDialog.showSavedSetsDialog(0);
                eqImportDialog.showDialog();
            }
        });
        exitText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (radioGroup.getVisibility() != View.VISIBLE) {
                    radioGroup.setVisibility(View.VISIBLE);
                    online_list_layout.setVisibility(View.GONE);
                }
                boolean state = ShareprefenceTool.getInstance().getBooleanShareprefence(SLIDING_EQ,
                        mActivity.getApplicationContext(), false);
                EqImportDialog eqImportDialog = new EqImportDialog(getActivity());
                eqImportDialog.showImportListDialog(mActivity, 0);
                eqImportDialog.showDialog();
            }
        });
    }

    /**
     * Checks the radio button for the stored model. It does nothing before initRadioView has run,
     * and model 0 leaves the current check unchanged.
     */
    public void setRangeButtonCheckable() {
        int msebRangeModel = getMESBRangeModel();
        if (mRa_small != null && mRa_in != null && mRa_wide != null) {
            if (msebRangeModel == 1) {
                mRa_small.setChecked(true);
            } else if (msebRangeModel == 2) {
                mRa_in.setChecked(true);
            } else if (msebRangeModel == 3) {
                mRa_wide.setChecked(true);
            }
        }
    }


    @Override
    public void showEditDialog(SoundEffectConfig soundEffectConfig) {
        showPluginEditFormDialog("mseb", soundEffectConfig, null, null);
    }

    /**
     * Opens the EqImportDialog import flow for the activity.
     */
    public void showImportExportDialog() {
        boolean state = ShareprefenceTool.getInstance().getBooleanShareprefence(SLIDING_EQ, mActivity.getApplicationContext(), false);
        EqImportDialog start = new EqImportDialog(getActivity());
        start.startImport(mActivity);
    }

    /**
     * Add or edit form for a stored preset. A null config means add mode; otherwise the fields
     * load from the stored item, and msebData, when given, overrides the name, device and
     * description. Saving requires a name of 1 to 30 characters and a description of up to 50, and
     * needs a user and a network only when sync is ticked. It then writes or updates the item and
     * uploads it if sync is ticked. Without msebData the saved values are the current slider
     * values, in edit mode as well.
     */
    public void showPluginEditFormDialog(String pluginInterface, final SoundEffectConfig soundEffectConfig, final PluginDataManager.MsebData msebData, final PluginDataManager.OnSaveItemCallback onSaveItemCallback) {
        if(mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }
        Activity dialogActivity = mActivity;
        // Keeps at most one form open at a time.
        if(formDialog != null && formDialog.isShowing()) {
            formDialog.dismiss();
        }
        formDialog = new Dialog(dialogActivity, R.style.LogSendDialogStyle);
        formDialog.setCanceledOnTouchOutside(false);
        formDialog.setContentView(R.layout.plugin_config_form_dialog);
        EditText nameView = (EditText)formDialog.findViewById(R.id.edit_text_name);
        boolean addMode = soundEffectConfig == null;
        PluginDataItem savedDataItem = null;
        if(!addMode) {
            nameView.setText(soundEffectConfig.getName());
            TextView dialogTitle = (TextView)formDialog.findViewById(R.id.title_dialog);
            dialogTitle.setText(mActivity.getString(R.string.edit));
            savedDataItem = PluginDataManager.getInstance().getDataItem("KEY_MSEB", soundEffectConfig.getId());
        }
        EditText devNView = (EditText)formDialog.findViewById(R.id.edit_text_dev);
        EditText remarksView = (EditText)formDialog.findViewById(R.id.edit_text_remarks);
        TextView remarksTitle = (TextView)formDialog.findViewById(R.id.remarks_title);
        // Counter label such as "12/50", refreshed after every edit of the remarks field.
        remarksTitle.setText(mActivity.getString(R.string.plg_config_desc_title, remarksView.getText().length() + "/50"));
        remarksView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                remarksTitle.setText(mActivity.getString(R.string.plg_config_desc_title, remarksView.getText().length() + "/50"));
            }
        });
        if(savedDataItem != null) {
            devNView.setText(savedDataItem.getDevice());
            remarksView.setText(savedDataItem.getDescription());
        }
        if(msebData != null) {
            nameView.setText(msebData.name);
            devNView.setText(msebData.device);
            remarksView.setText(msebData.description);
        }
        CheckBox saveToServerView = (CheckBox)formDialog.findViewById(R.id.check_box_sync_to_server);
        // The sync choice is saved app-wide and defaults to on. Tapping its row toggles the box.
        boolean saveToServer = ShareprefenceTool.getInstance().getBooleanShareprefence("soundConfigSaveToServer", SydaVikApplication.getInstance(), true);
        saveToServerView.setChecked(saveToServer);
        saveToServerView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ShareprefenceTool.getInstance().setBooleanSharedPreference("soundConfigSaveToServer",
                        isChecked, SydaVikApplication.getInstance());
            }
        });
        formDialog.findViewById(R.id.layout_save_to_server).setOnClickListener(v -> saveToServerView.setChecked(!saveToServerView.isChecked()));
        Button cancelButton =  (Button)formDialog.findViewById(R.id.btn_cancel);
        Button saveButton =  (Button)formDialog.findViewById(R.id.btn_save);
        formDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        SkinManager.getInstance().applyCustomColor(cancelButton, true);
        SkinManager.getInstance().applyCustomColor(saveButton, true);
        SkinManager.getInstance().setCheckBoxButtonColor(saveToServerView, R.drawable.skin_selector_checkbox_circle_3);
        saveButton.setOnClickListener(v -> {
            PluginDataManager.MsebData mData = msebData;
            SoundEffectConfig config = soundEffectConfig;
            if(TextUtils.isEmpty(nameView.getText())) {
                ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getString(R.string.name_required));
                return;
            } else if(nameView.getText().length() > 30) {
                ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getString(R.string.name_length_1_10));
                return;
            } else if(remarksView.getText().length() > 50) {
                ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getString(R.string.description_required_0) + "50");
                return;
            }
            // Checked before anything is stored locally, so nothing is saved when the upload can't
            // happen.
            if (saveToServerView.isChecked()) {
                if(UserManager.getInstance().currentActiveUser() == null) {
                    ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getString(R.string.plg_net_notlogin_details));
                    return;
                }
                if (!NetworkUtil.isNetworkAvailable(mActivity.getApplicationContext())) {
                    ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getString(R.string.error_no_network));
                    return;
                }
            }
            String name = nameView.getText().toString();
            String dev = devNView.getText().toString();
            String remarks = remarksView.getText().toString();
            if(mData == null) {
                mData = new PluginDataManager.MsebData();
                mData.name = name;
                mData.range = getMESBRangeModel();
                // Both fields refer to the live mDatalist object, not a copy of it.
                mData.result = mData.datalist = mDatalist;
                mData.device = dev;
                mData.description = remarks;
            }
            PluginDataItem dataItem = null;
            if(addMode) {
                // Duplicate names are rejected only in add mode; an edit can keep its name or
                // change it.
                if (PluginDataManager.getInstance().isExists("KEY_MSEB", name)) {
                    ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getString(R.string.plg_config_samename_exists));
                    return;
                }
                dataItem = new PluginDataItem();
                dataItem.setName(name);
                dataItem.setDevice(dev);
                dataItem.setDescription(remarks);

                PluginDataManager.PluginData pluginData = new PluginDataManager.PluginData(dataItem.getId(), dataItem.getName(), mData);
                dataItem.setPluginData(pluginData);
                PluginDataManager.getInstance().addDataItem("KEY_MSEB", dataItem);
                PluginDataManager.getInstance().savePluginData("KEY_MSEB", pluginData);
                config = new SoundEffectConfig(dataItem.getId(), name, false);
                SoundEffectManager.getInstance().saveSoundEffectConfigAsMSEB(config);
                mActivityInterface.showMessage(name);
                if (null != onSaveItemCallback) {
                    onSaveItemCallback.onSuccess(dataItem);
                }
            } else {
                try {
                    // Edit mode: loads the stored item by config id and rewrites its fields and
                    // data. If updateDataItem returns false, the save stops with a toast, and any
                    // exception, such as a missing item, is shown as a toast.
                    dataItem = PluginDataManager.getInstance().getDataItem("KEY_MSEB", config.getId());
                    dataItem.setDevice(dev);
                    dataItem.setDescription(remarks);
                    dataItem.setName(name);

                    dataItem.setPluginData(new PluginDataManager.PluginData(dataItem.getId(), dataItem.name, mData));
                    if (PluginDataManager.getInstance().updateDataItem("KEY_MSEB", dataItem)) {
                        // save sound effect config
                        config.setName(name);
                        SoundEffectManager.getInstance().saveSoundEffectConfigAsMSEB(config);
                        config.setServerDataId(dataItem.getServerDataId());
                    } else {
                        ToastTool.showToast(SydaVikApplication.getInstance(), "update filed");
                        return;
                    }
                    mActivityInterface.showMessage(name);
                } catch (Exception e) {
                    ToastTool.showToast(mActivity, e.getLocalizedMessage());
                    return;
                }
            }

            // Checked again before the upload, because the item is already saved at this point.
            if (saveToServerView.isChecked()) {
                if(UserManager.getInstance().currentActiveUser() == null) {
                    ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getString(R.string.plg_net_notlogin_details));
                    return;
                }
                if (!NetworkUtil.isNetworkAvailable(mActivity.getApplicationContext())) {
                    ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getString(R.string.error_no_network));
                    return;
                }
                doSaveToServer(config, dataItem);
            }
            // The form stays open on every early return, so the user can correct the input.
            formDialog.dismiss();
        });
        cancelButton.setOnClickListener(v -> formDialog.dismiss());
        // When Util.checkAppIsProductR6() is true, showing the form is posted 300 ms later on the
        // main handler.
        if(Util.checkAppIsProductR6()) {
            SydaVikApplication.getInstance().getMainHandler().postDelayed(() -> {
                formDialog.show();
            }, 300);
        } else {
            formDialog.show();
        }
    }

    public void showSaveDataFormDialog() {
        showPluginEditFormDialog("mseb", null, null, null);
    }

    /**
     * Saves the working values first, then opens the mixer popup.
     */
    @Override
    public void showSavedataOrImportDataDilog() {
        boolean state = ShareprefenceTool.getInstance().getBooleanShareprefence(SLIDING_EQ, mActivity, false);
        saveAllProgressDataToLocal();
        showDialog();
    }

    /**
     * Stores the current values under newName when that name has no stored values yet. Otherwise
     * it opens the overwrite confirmation with the data attached. It always returns null, and a
     * null or empty name does nothing.
     */
    @Override
    public String storageCallback(String newName) {
        if (newName != null && !TextUtils.isEmpty(newName)) {
            if (mDatalist.size() > 0) {
                List<Integer> datalistFromewName = com.zalvira.music.tools.Util.getMSebDataFromLocal(newName, mActivity.getApplicationContext());
                if (datalistFromewName.size() == 0) {
                    if (!com.zalvira.music.tools.Util.setMsebDataTolocal(mDatalist, newName, mActivity.getApplicationContext())) {
                        ToastTool.showToast(mActivity.getApplicationContext(), mActivity.getResources().getString(R.string.store_failure));
                    } else {
                        ToastTool.showToast(mActivity.getApplicationContext(), mActivity.getResources().getString(R.string.store_successful));
                        mActivityInterface.showMessage(newName);
                    }
                } else {
                    EqImportDialog importDialog = new EqImportDialog(getActivity());
                    importDialog.setMsebData(mDatalist, newName);
                    importDialog.showConfirmDeleteDialog(0, mActivity.getResources().getString(R.string.peq_define_coverage_settings), 0, 0, null, null);
                    importDialog.showDialog();
                }

            } else {
                ToastTool.showToast(mActivity.getApplicationContext(), mActivity.getResources().getString(R.string.store_failure_coordinates_empty));
            }
        }
        return null;
    }

    /**
     * Adapter over its own copy of the local item list. Each row's check mark comes from the
     * item's ischecked flag.
     */
    public class MsebDateLocalAdapter extends BaseAdapter {


        List<PluginDataManager.PluginDataItem> mData = new ArrayList<>();

        private MsebDateLocalAdapter() {
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when one is passed in and inflates a row only for new views.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.mseb_data_layout_item, null);
            }
            TextView eq_name_view = (TextView) convertView.findViewById(R.id.equalizer_selected_name_view);
            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.eqc_selected_state);
            eq_name_view.setText(mData.get(position).getName());
            checkBox.setChecked(mData.get(position).ischecked());
            SkinManager.getInstance().setCheckBoxLeftDrawable(checkBox, R.drawable.skin_selector_checkbox_style_1);
            return convertView;
        }

        /**
         * Copies the given list, so later changes to that list don't show until setData runs
         * again.
         */
        public void setData(List<PluginDataManager.PluginDataItem> result) {
            mData.clear();
            mData.addAll(result);
            notifyDataSetChanged();
        }

        /**
         * Checks the item at postion and clears all the others. A position out of range leaves
         * every flag as it was but still refreshes the list.
         */
        public void updataViewShow(int postion) {
            if (mData.size() > postion) {
                for (int i = 0; i < mData.size(); i++) {
                    if (i == postion) {
                        mData.get(i).setIschecked(true);
                    } else {
                        mData.get(i).setIschecked(false);
                    }
                }
            }
            notifyDataSetChanged();

        }
    }

    /**
     * Reads straight from the outer mOnlineDataMSList, so setDataList changes the same list that
     * the click listeners index.
     */
    public class MsebOnlineListAdaper extends BaseAdapter {
        private static final String TAG = "MsebOnlineListAdaper";
        private MsebOnlineListAdaper.MyClickLisenter myClickLisenter;

        @Override
        public int getCount() {
            return mOnlineDataMSList.size();
        }

        @Override
        public Object getItem(int position) {
            return mOnlineDataMSList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_mseb_online_listview_item, parent, false);
            }
            // One click listener serves the info icon of every row; the row position travels in
            // the icon's tag.
            if (myClickLisenter == null) {
                myClickLisenter = new MsebOnlineListAdaper.MyClickLisenter();
            }
            TextView name = (TextView) convertView.findViewById(R.id.eq_item_text);
            ImageView mImageView = (ImageView) convertView.findViewById(R.id.describe_info);
            mImageView.setTag(position);
            mImageView.setOnClickListener(myClickLisenter);
            MsebInfo msebInfo = (MsebInfo) getItem(position);
            if (msebInfo != null) {
                // INVISIBLE rather than GONE keeps the row layout the same for entries without a
                // description.
                mImageView.setVisibility(TextUtils.isEmpty(msebInfo.getDescribes()) ? View.INVISIBLE
                        : View.VISIBLE);
            }
            name.setText(mOnlineDataMSList.get(position).getShowName());
            return convertView;
        }

        public void setDataList(List<MsebInfo> result) {
            mOnlineDataMSList.clear();
            mOnlineDataMSList.addAll(result);
            notifyDataSetChanged();
        }

        public class MyClickLisenter implements View.OnClickListener {
            private MyClickLisenter() {
            }

            @Override
            public void onClick(View v) {
                // Reads back the row position that getView stored in the tag.
                Integer postition = (Integer) v.getTag();
                MsebInfo data     = mOnlineDataMSList.get(postition);
                showDescrbeDialog(data);

            }
        }

    }

    /**
     * Online preset entry filled by Gson. url feeds the download, showName is the list label and
     * the imported name, and name and describes are the info dialog's title and body. toString
     * leaves out showName.
     */
    public static class MsebInfo {
        private String url;
        private String name;
        private String describes;

        private String showName;

        public String getDescribes() {
            return describes;
        }

        public String getName() {
            return name;
        }

        public String getShowName() {
            return showName;
        }

        public String getUrl() {
            return url;
        }

        public void setDescribes(String describes) {
            this.describes = describes;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setShowName(String showName) {
            this.showName = showName;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "MsebInfo{" +
                    "url='" + url + '\'' +
                    ", name='" + name + '\'' +
                    ", describes='" + describes + '\'' +
                    '}';
        }
    }

    /**
     * Retrofit interface. Both list calls post languageCode and productName as form fields to
     * link_describe, one as an Observable for asynchronous use and one as a Call for blocking use.
     * The GET methods take a full or relative URL.
     */
    public interface MesbOnlineInterface {

        @POST(link_describe)
        @FormUrlEncoded
        Observable<ResponseBody> getMsebOnlineDateList(@Field("languageCode") String language, @Field("productName") String productName);

        @POST(link_describe)
        @FormUrlEncoded
        Call<ResponseBody>  getMsebOnlineDateListByCall(@Field("languageCode") String language, @Field("productName") String productName);

        @GET()
        Observable<ResponseBody> DownloadFile(@Url String fileUrl);

        @GET()
        Call<ResponseBody> download(@Url String fileUrl);

    }

    /**
     * Gson target for the list reply; only its result field is read.
     */
    public static class OnlineMsebData {
        public List<MsebInfo> result;

        private OnlineMsebData() {
        }
    }

    /**
     * Downloads a preset JSON on the IO scheduler and applies it on the main thread. Once the JSON
     * parses, the selected and displayed name is always msebInfo's showName, even when the JSON
     * names the preset differently. updataView adds that name to the imported-name list, and a
     * config, when given, is saved as the selected system config.
     */
    private void downloadeMsebData(final SoundEffectConfig soundEffectConfig, final MsebInfo msebInfo, final boolean updataView) {
        getRetrofit().create(MesbOnlineInterface.class)
                .DownloadFile(msebInfo.getUrl()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ResponseBody responseBody) {
                        try {
                            // string() reads the whole body once. An IO failure is logged and
                            // nothing is applied.
                            String resultTemp = responseBody.string();
                            importServerDataToLocal(resultTemp, msebInfo.getShowName());
                            try {
                                JSONObject jsonObj  = new JSONObject(resultTemp);
                                String     name     = jsonObj.getString("name");
                                if(!msebInfo.getShowName().equals(name)) {
                                    name = msebInfo.getShowName();
                                }
                                if (updataView) {
                                    updataEqImportName(name);
                                }
                                ShareprefenceTool.getInstance().setStringSharedPreference(MSEB_DATA_IS_CHECKED, name,
                                        mActivity.getApplicationContext());
                                mActivityInterface.showMessage(name);
                                if(soundEffectConfig != null) {
                                    SoundEffectManager.getInstance().
                                            saveSoundEffectConfigAsMSEB(new SoundEffectConfig(soundEffectConfig.getId(), soundEffectConfig.getName(), true));
                                }
                            } catch (JSONException e) {
                                HibyMusicSdk.printStackTrace(e);
                            }
                        } catch (IOException e) {
                            HibyMusicSdk.printStackTrace(e);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Downloads started from the online list have no bundled fallback data
                        if (soundEffectConfig == null) {
                            return;
                        }
                        try {
                            String resultTemp = soundEffectConfig.getSystemData();
                            importServerDataToLocal(resultTemp, soundEffectConfig.getName());
                            JSONObject jsonObj  = new JSONObject(resultTemp);
                            String     name     = jsonObj.getString("name");
                            ShareprefenceTool.getInstance().setStringSharedPreference(MSEB_DATA_IS_CHECKED, name,
                                    mActivity.getApplicationContext());
                            mActivityInterface.showMessage(name);
                            SoundEffectManager.getInstance().
                                    saveSoundEffectConfigAsMSEB(new SoundEffectConfig(soundEffectConfig.getId(), soundEffectConfig.getName(), true));
                        } catch (JSONException jsonException) {
                            HibyMusicSdk.printStackTrace(jsonException);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Two-argument form with range 0: the current range selection stays, and 0 is stored under
     * name + "range".
     */
    public void importMseb(String name, List<Integer> datalist) {
        importMseb(name, 0, datalist);
    }

    /**
     * Imports a preset from a JSON string. It first tries the name, result and range layout, and
     * failing that reads it as MsebData through PluginDataManager.jsonToData. It accepts exactly
     * ten values and sends duplicate names to the edit form. Otherwise it stores the preset,
     * uploads it when a user is logged in and online, selects it and applies it.
     */
    @Override
    public void importDataToLocal(String dataStr, File dataItemDir) {
        if(mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }
        PluginDataManager.MsebData data = null;
        JSONObject jsonObj  = null;
        try {
            jsonObj  = new JSONObject(dataStr);
            String     name     = jsonObj.getString("name");
            JSONArray  jsonArr  = jsonObj.getJSONArray("result");
            int        range    = jsonObj.getInt("range");
            List<Integer> result = new ArrayList<>();
            for (int i = 0; i < jsonArr.length(); i++) {
                result.add(jsonArr.getInt(i));
            }
            // data is assigned only after the whole parse succeeds, so a partial parse falls
            // through to the second format.
            data = new PluginDataManager.MsebData();
            data.name = name;
            data.device = "";
            data.description = "";
            data.range = range;
            data.datalist = result;
            data.result = result;
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
        if(data == null) {
            try {
                data = (PluginDataManager.MsebData) PluginDataManager.getInstance().jsonToData(dataStr, PluginDataManager.MsebData.class);
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        if(data == null) {
            ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getString(R.string.invalid_mseb_data));
            return;
        }
        try {
            // A null list throws here and ends in the invalid-data toast from the catch below.
            List<Integer> result = data.datalist;
            if (result.size() != 10) {
                ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getString(R.string.invalid_mseb_data) + " size:" + result.size());
                return;
            }
            if (PluginDataManager.getInstance().isExists("KEY_MSEB", data.name)) {
                final PluginDataManager.MsebData dataTemp = data;
                // The form is built through runOnUiThread, so it is created on the main thread
                // whichever thread calls this method.
                SydaVikApplication.runOnUiThread(() -> {
                    ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getString(R.string.plg_config_samename_exists));
                    showPluginEditFormDialog("mseb", null, dataTemp, new PluginDataManager.OnSaveItemCallback() {
                        @Override
                        public void onSuccess(PluginDataItem dataItem) {
                            importMseb(dataItem.name, dataTemp.range, dataTemp.datalist);
                            mActivityInterface.showMessage(dataItem.name);
                            ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getResources().getString(R.string.console_settings_import_success));
                        }
                    });
                });
                return;
            }

            PluginDataItem dataItem = new PluginDataItem();
            dataItem.setName(data.name);
            dataItem.setDevice(data.device);
            dataItem.setDescription(data.description);
            dataItem.setPluginData(new PluginDataManager.PluginData(dataItem.getId(), dataItem.getName(), data));
            PluginDataManager.getInstance().addDataItem("KEY_MSEB", dataItem);
            SoundEffectConfig config = new SoundEffectConfig(dataItem.getId(), dataItem.getName(), false);
            if (UserManager.getInstance().currentActiveUser() != null) {
                if (NetworkUtil.isNetworkAvailable(mActivity.getApplicationContext())) {
                    doSaveToServer(config, dataItem);
                }
            }
            SoundEffectManager.getInstance().saveSoundEffectConfigAsMSEB(config);
            importMseb(data.name, data.range, result);
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getString(R.string.invalid_mseb_data));
        }
    }

}
