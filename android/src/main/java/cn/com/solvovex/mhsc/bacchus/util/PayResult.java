/*
 * Copies the three known keys out of a payment SDK result map into fields. Keys not listed are
 * ignored.
 */
package cn.com.solvovex.mhsc.bacchus.util;

import java.util.Map;

/**
 * 支付宝支付结果：resultStatus（9000 为成功）、result、memo
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null, and toString then prints "null" inside each
        // pair of braces.
        if (rawResult == null) {
            return;
        }
        // Checks each key against the three names. A key missing from the map leaves its field
        // null.
        for (String key : rawResult.keySet()) {
            if ("resultStatus".equals(key)) {
                resultStatus = rawResult.get(key);
            } else if ("result".equals(key)) {
                result = rawResult.get(key);
            } else if ("memo".equals(key)) {
                memo = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
