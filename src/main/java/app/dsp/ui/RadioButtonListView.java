/*
 * Presents a RadioButtonListDspView's options as a single-choice list and saves the chosen index.
 * Tapping a row calls adapter.select, which reports back through the select listener. The index is
 * then written either to TelroTraSettingUtils for the setting's device or to DspUtil under dspId.
 * The adapter is created in initView, so loadOptions has to run after it.
 */
package app.dsp.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import dsp.DspSetting;
import app.model.RadioButtonInfo;
import dsp.RadioButtonListDspView;
import com.zalvira.music.R;
import com.zalvira.music.sdk.util.DspUtil;
import com.zalvira.music.tools.TelroTraSettingUtils;
import com.zalvira.music.ui.adapters3.SingleChoiceAdapter;

import java.util.List;

public class RadioButtonListView extends DspBaseView {
    public static final String LOG_TAG = "RadioButtonListView";
    public Context context;
    public View view;
    public ListView listView;
    public SingleChoiceAdapter adapter;
    public DspSetting setting;
    public int dspId;

    public RadioButtonListView(Context context, DspSetting setting, int dspId) {
        this.setting = setting;
        this.context = context;
        this.dspId = dspId;
        initView();
        loadOptions();
    }

    /**
     * Casts the setting, so it must be a RadioButtonListDspView.
     */
    private void loadOptions() {
        List<RadioButtonInfo> options = ((RadioButtonListDspView) setting).getOptions();
        adapter.setItems(options);
    }

    private void initView() {
        view = View.inflate(context, R.layout.view_dsp_listview, null);
        listView = view.findViewById(R.id.offline_file_select_listview);
        adapter = new SingleChoiceAdapter();
        listView.setAdapter(adapter);

        // 处理整个 item 点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 调用适配器的 select 方法选中 item
                adapter.select(position);
            }
        });

        adapter.setOnSelectListener(new SingleChoiceAdapter.SelectListener() {
            // TelroTra settings store the index as a decimal string, so position 2 becomes "2";
            // other settings store it as an int through DspUtil.
            @Override
            public void onSelseted(int index) {
                Log.d(LOG_TAG, "onSelseted: position: " + index);
                if (setting.isTelroTra()) {
                    TelroTraSettingUtils.getInstance().setValue(setting.getDeviceName(), setting.getKey(), index + "");
                } else {
                    DspUtil.getInstance().SetDspInfoInt(dspId, setting.getKey(), index);
                }
            }
        });
    }

    public View getView() {
        return this.view;
    }
}
