/*
 * Common type for order-line cards, each supplying its own built view.
 */
package com.zalvira.music.dingfang.bills;

import android.view.View;

public abstract class CommodityItemBase {
    public abstract View getView();
}
