package com.zalvira.music.interfaces;

import android.view.View;
import android.widget.AdapterView;

/** What every screen presenter of this package answers: a click on one of its list's items. */
public interface IBasePresenter {
    void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
