/*
 * Lists the names of devices that support the Mmq feature. When the view is built, it requests an
 * explanation text for the current language code through UsbDeviceService.updateMmqExplain. On
 * each resume it asks UsbDeviceService.getSupportDevice for the device list, with
 * SupportDevicesCallback receiving the result. The callback and listener classes work on this
 * fragment through the static accessors, including storeSupportDevices, which keeps the list they
 * receive, and openUrlFor.
 */
package com.zalvira.music.ui.fragment3;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.tools.LanguageTool;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.UsbDeviceService;
import com.zalvira.music.ui.widgets.UserInfoItem3;

import app.media.player.presenter.MmqNavigator;
import app.media.player.ui.listener.ExplainCallback;
import app.media.player.ui.listener.SupportDevicesCallback;
import app.media.player.ui.listener.SupportItemClickListener;
import app.media.player.ui.listener.SupportTitleClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;

@SuppressLint("ValidFragment")
public class QualityAuthSupportDeviceFragment extends BaseFragment {
    public MmqNavigator callback;

    public UserInfoItem3 titleItem;
    public ListView deviceList;
    public SupportDeviceAdapter adapter;
    /**
     * Written only through storeSupportDevices. The adapter keeps its own list of display names
     * apart from this one.
     */
    public List<UsbDeviceService.SupportDevice> supportDevices;
    public static final Logger LOG = Logger.getLogger(QualityAuthSupportDeviceFragment.class);

    public HibyUser user;

    public QualityAuthSupportDeviceFragment() {
    }

    // Accessors used by the listener classes
    public static Logger getLog() {
        return LOG;
    }

    public static MmqNavigator callbackOf(QualityAuthSupportDeviceFragment fragment) {
        return fragment.callback;
    }

    public static List supportDevicesOf(QualityAuthSupportDeviceFragment fragment) {
        return fragment.supportDevices;
    }

    public static UserInfoItem3 titleItemOf(QualityAuthSupportDeviceFragment fragment) {
        return fragment.titleItem;
    }

    public static SupportDeviceAdapter adapterOf(QualityAuthSupportDeviceFragment fragment) {
        return fragment.adapter;
    }

    /**
     * Stores the list and returns the same reference, so a caller can save it and pass it on in
     * one expression.
     */
    public static List storeSupportDevices(QualityAuthSupportDeviceFragment fragment, List devices) {
        fragment.supportDevices = devices;
        return devices;
    }

    public static void openUrlFor(QualityAuthSupportDeviceFragment fragment, String url) {
        fragment.openUrl(url);
    }

    /**
     * Maps the language to "CN", "HK" or "EN". If the app language is set, its text decides:
     * "Simplified" gives CN, "Traditional" gives HK, and anything else gives EN. "Default" falls
     * back to the system locale's display name. Checks run in order, so a name that matches both
     * the CN and HK markers yields CN.
     */
    private String getLanguageCode() {
        String nowLanguage = LanguageTool.getInstance().getAppLanguage();
        if (nowLanguage.equals("Default")) {
            // 获取系统语言方式
            Locale locale;
            // From API level N the locale list exists, and its first entry is taken as the primary
            // locale. Older levels have only the single locale field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = getActivity().getResources().getConfiguration().getLocales().get(0);
            } else {
                locale = getActivity().getResources().getConfiguration().locale;
            }
            String language = locale.getDisplayName();

            if (language.contains("简体") || language.contains("中国")) {
                return "CN";
            } else if (language.contains("繁體") || locale.toString().equals("zh_TW") || language.contains("台灣")) {
                return "HK";
            } else return "EN";
        } else {
            if (nowLanguage.contains("Simplified"))
                return "CN";
            else if (nowLanguage.contains("Traditional"))
                return "HK";
            else return "EN";
        }
    }

    private void loadSupportDevices() {
        // The callback receives the result. The true flag is passed as given.
        UsbDeviceService.getInstance().getSupportDevice(true, new SupportDevicesCallback(this));
    }

    private void openUrl(String url) {
        Uri link = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, link);
        try {
            getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastTool.showToast(getContext(), getActivity().getString(R.string.action_fail));
        }
    }

    private void initUI(View view) {
        this.titleItem = view.findViewById(R.id.mmq_support_device_title);
        this.titleItem.arrowImage.setImageResource(R.drawable.icon_guide_bottom_arrow);

        this.deviceList = view.findViewById(R.id.mmq_support_device_list);

        // The adapter is reused when the view is rebuilt, so the names shown last stay until new
        // data arrives.
        if (this.adapter == null) {
            this.adapter = new SupportDeviceAdapter();
        }
        this.deviceList.setAdapter(this.adapter);
        this.titleItem.setOnClickListener(new SupportTitleClickListener(this));
        this.deviceList.setOnItemClickListener(new SupportItemClickListener(this));

        // The explanation is requested once per view creation. The device list, by contrast, is
        // reloaded on every resume.
        UsbDeviceService.getInstance().updateMmqExplain(getLanguageCode(), new ExplainCallback(this));
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mmq_support_device, container, false);
        this.initUI(view);
        return view;
    }

    @Override public void onResume() {
        super.onResume();
        this.loadSupportDevices();
    }

    public void setCallback(MmqNavigator callback) {
        this.callback = callback;
    }

    public class SupportDeviceAdapter extends BaseAdapter {
        public List<String> names = new ArrayList<>();
        public TextView nameView;

        public void setDevices(List<UsbDeviceService.SupportDevice> list) {
            // A null list leaves the previous names in place.
            if (list == null) {
                return;
            }
            this.names.clear();
            for (int i = 0; i < list.size(); i++) {
                // Entries whose show name is exactly "TEST Device" are skipped. For example, [A,
                // TEST Device, B] gives names [A, B], so after a skip the positions here no longer
                // line up with the source list.
                if (!list.get(i).getShowName().equals("TEST Device")) {
                    this.names.add(list.get(i).getShowName());
                }
            }
            notifyDataSetChanged();
        }

        @Override public int getCount() {
            return this.names.size();
        }

        @Override public Object getItem(int position) {
            return this.names.get(position);
        }

        @Override public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressLint("ResourceAsColor")
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A fresh row is inflated on every call and the recycled view is ignored.
            view = LayoutInflater.from(QualityAuthSupportDeviceFragment.this.getActivity()).inflate(R.layout.mmq_support_device_info_item_3, null);
            this.nameView = view.findViewById(R.id.support_device_name);
            this.nameView.setText(this.names.get(position));
            return view;
        }
    }
}
