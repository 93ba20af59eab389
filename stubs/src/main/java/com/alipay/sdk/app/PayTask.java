// Stand-in for the Alipay SDK (the registry refuses it): no Alipay service can be reached, so
// every payment ends unpaid, with result status 6002 (network error).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6002");
        result.put("result", "");
        result.put("memo", "no Alipay service is available");
        return result;
    }
}
