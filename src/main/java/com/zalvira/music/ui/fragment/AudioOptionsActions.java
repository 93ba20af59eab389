/*
 * Declares what a host offers for audio options: showing option menus for one item or a whole
 * list, dismissing them, and deleting an item with a callback for the deletion result.
 */
package com.zalvira.music.ui.fragment;

import android.content.Context;

import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.tools.AudioOption;

import java.util.List;

public interface AudioOptionsActions {
    void showOptionsForList(Context context, AudioOption.OnResult onResult, List<AudioItem> playlist);

    void dismissOptions();

    void deleteItem(Context context, AudioItem audioItem, AudioOption.OnResultByDeleteDb onResultByDeleteDb);

    void showItemOptions(Context context, AudioItem audioItem);

    void deleteItemWithCallback(Context context, AudioItem audioItem, AudioOption.OnResultByDeleteDb onResultByDeleteDb);
}
