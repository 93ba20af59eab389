/*
 * Carries a bill and its price list together as one value; the getters return the stored
 * references as given.
 */
package com.zalvira.music.dingfang.bills;

import com.zalvira.music.online.sony.BillInfoV3;
import com.zalvira.music.online.sony.PriceInfo;

import java.util.List;

public class BillInfoEvent {
    private BillInfoV3 billInfoV3;
    private List<PriceInfo> priceInfos;

    public BillInfoEvent(BillInfoV3 billInfoV3, List<PriceInfo> priceInfos) {
        this.billInfoV3 = billInfoV3;
        this.priceInfos = priceInfos;
    }

    public BillInfoV3 getBillInfoV3() {
        return billInfoV3;
    }

    public List<PriceInfo> getPriceInfos() {
        return priceInfos;
    }
}
