/*
 * Shows the USB devices supported according to UsbDeviceService and opens a device's web page on
 * tap. onCreateView builds the views and requests the explanation text using getLanguageCode.
 * onResume then fetches the device list on every resume. The fetched list is filtered the same way
 * twice: once into supportDevices for click lookups, and once into the adapter's names, so row
 * positions match. The explanation row passes navigation to the DeviceContract given through
 * setNavigator.
 */
package app.cover2;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.user.Callback;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.tools.HiByFunctionTool;
import com.zalvira.music.tools.LanguageTool;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.UsbDeviceService;
import com.zalvira.music.ui.widgets.UserInfoItem3;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;

import app.contract.DeviceContract;

@SuppressLint("ValidFragment")
public class UsbSupportFragment extends LazyFragment {
    public static final Logger logger = Logger.getLogger(UsbSupportFragment.class);

    public ListView deviceList;

    public DeviceAdapter2 adapter;

    /**
     * Must be set through setNavigator before the explanation row is tapped, because the click
     * handler calls it without a null check.
     */
    public DeviceContract navigator;

    /**
     * Fetched devices minus TEST Device, index-aligned with the adapter rows; null until a
     * successful fetch, or when the service returns null.
     */
    public List<UsbDeviceService.SupportDevice> supportDevices;
    public UserInfoItem3 explainItem;

    public HibyUser user;

    /**
     * Maps the app language to CN, HK or EN; any language not recognised falls back to EN.
     */
    private String getLanguageCode() {
        String languageCode;
        String currentLanguage = LanguageTool.getInstance().getAppLanguage();
        // In Default mode the system locale decides; from Android N on, the first locale in the
        // list is used.
        if ("Default".equals(currentLanguage)) {
            Locale locale;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = getActivity().getResources().getConfiguration().getLocales().get(0);
            } else {
                locale = getActivity().getResources().getConfiguration().locale;
            }
            String language = locale.getDisplayName();
            // Simplified markers are checked first. A zh_TW locale gives HK through the locale
            // string even when its display name has no Traditional marker.
            if (language.contains("简体") || language.contains("中国")) {
                languageCode = "CN";
            } else if (language.contains("繁體") || locale.toString().equals("zh_TW") || language.contains("台灣")) {
                languageCode = "HK";
            } else {
                languageCode = "EN";
            }
        } else {
            // An explicit app language is matched by name, so a name containing Simplified gives
            // CN and one containing Traditional gives HK.
            if (currentLanguage.contains("Simplified")) {
                languageCode = "CN";
            } else if (currentLanguage.contains("Traditional")) {
                languageCode = "HK";
            } else {
                languageCode = "EN";
            }
        }
        return languageCode;
    }

    private void initUI(View view) {
        explainItem = view.findViewById(R.id.about_mmq_explain);
        explainItem.arrowView.setImageResource(R.drawable.ic_link);
        deviceList = view.findViewById(R.id.device_list);
        // Keeps an existing adapter, with its names, when the view is recreated, so rows show
        // before the next fetch.
        if (adapter == null) {
            adapter = new DeviceAdapter2();
        }
        deviceList.setAdapter(adapter);

        explainItem.setOnClickListener(v -> {
            navigator.setDeviceType(DeviceContract.DeviceType.FUNCTIONTYPE);
        });

        deviceList.setOnItemClickListener((parent, view1, position, id) -> {
            String url;
            // International builds use the device's international link, others the default one.
            if (HiByFunctionTool.isInternational())
                url = supportDevices.get(position).getInt_url();
            else
                url = supportDevices.get(position).getUrl();
            // Rows without a link do nothing when tapped.
            if (!TextUtils.isEmpty(url)) {
                openUrl(url);
            }
        });

        // An empty text or an error falls back to the bundled string resource.
        UsbDeviceService.getInstance().updateMmqExplain(getLanguageCode(), new Callback<String>() {
            @Override
            public void onSuccess(String s) {
                if (TextUtils.isEmpty(s)) {
                    explainItem.setIconRes(getActivity(), R.drawable.ic_launch, R.string.About_moreMmqExplain_detail);
                } else {
                    explainItem.setIconText(getActivity(), R.drawable.ic_launch, s);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                explainItem.setIconRes(getActivity(), R.drawable.ic_launch, R.string.About_moreMmqExplain_detail);
            }
        });
    }

    private void updateDatas() {
        UsbDeviceService.getInstance().getSupportDevice(true, new Callback<List<UsbDeviceService.SupportDevice>>() {
            @Override
            public void onSuccess(List<UsbDeviceService.SupportDevice> devices) {
                List<UsbDeviceService.SupportDevice> listed = null;
                if (null != devices) {
                    listed = new ArrayList<>();
                    for (UsbDeviceService.SupportDevice device : devices) {
                        // Excludes the TEST Device entry, matching the filter in updateNames so
                        // indices line up.
                        if (!device.getShowName().equals("TEST Device")) {
                            listed.add(device);
                        }
                    }
                }
                supportDevices = listed;
                // Gets the unfiltered list because updateNames applies the same filter itself.
                adapter.updateNames(devices);
            }

            @Override
            public void onError(Throwable throwable) {
                // Errors are only logged, and the rows keep their previous contents.
                logger.error(throwable.getMessage());
            }
        });
    }

    public void setNavigator(DeviceContract navigator) {
        this.navigator = navigator;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_usb_support, container, false);
        initUI(view);
        return view;
    }

    public class DeviceAdapter2 extends BaseAdapter {
        public List<String> names = new ArrayList<>();

        /**
         * A null list leaves the names untouched and skips the redraw.
         */
        public void updateNames(List<UsbDeviceService.SupportDevice> devices) {
            if (null != devices) {
                names.clear();
                for (int i = 0; i < devices.size(); i++) {
                    if (!devices.get(i).getShowName().equals("TEST Device")) {
                        names.add(devices.get(i).getShowName());
                    }
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int i) {
            return names.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a fresh row on every call without reusing the passed view. nameView ends up
            // holding the last bound row's TextView.
            view = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_song_list2, null);
            nameView = view.findViewById(R.id.tv_song);
            nameView.setText(names.get(i));
            return view;
        }

        public TextView nameView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-fetches the device list each time the fragment resumes.
        updateDatas();
    }

    public final void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // With no app to handle the link, a toast is shown instead.
        try {
            getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastTool.showToast(getContext(), getActivity().getString(R.string.start_activity_load_defaultbrowser_failed));
        }
    }

}
