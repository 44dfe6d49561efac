/*
 * Copies the "resultStatus" and "result" entries out of the raw map once, when constructed. A null
 * map, or missing keys, leave them null.
 */
package com.evlador.service.weex;

import java.util.Map;

/**
 * Alipay's answer to a payment: resultStatus ("9000" paid), result and memo.
 */
public class PayResult {
    private final String resultStatus;
    private final String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
        result = rawResult == null ? null : rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
