package app.contract;

import android.view.View;
import android.widget.AdapterView;

import com.zalvira.music.tools.BatchModeTool;

/**
 * What a list page's fragment forwards to its presenter: data reloads, UI refreshes, batch mode,
 * visibility, item and option-button clicks, and teardown.
 */
public interface BaseListView {
    void updateDatas();

    void updateUI();

    BatchModeTool getBatchModeControl();

    void onHiddenChanged(boolean hidden);

    void onItemClick(AdapterView<?> parent, View view, int position, long id);

    void onItemLongClick(AdapterView<?> parent, View view, int position, long id);

    void onClickOptionButton(View view, int position);

    void onDestroy();
}
