package com.zalvira.music.tools;

import java.util.Map;

/**
 * The map that PayTask.payV2 returns; "resultStatus" is "9000" when the payment went through.
 */
public class AliPayResult {
    private String resultStatus;

    public AliPayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
