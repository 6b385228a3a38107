/*
 * Takes only resultStatus from the raw Alipay result map; a null map leaves it null.
 */
package com.zenvono.sdk.entity.close;

import java.util.Map;

/**
 * 支付宝 App 支付（PayTask.payV2）的同步结果。resultStatus "9000" 为成功，"6001" 为用户取消，
 * 其他为失败或待确认。
 */
public class ZenvonoPayResult {
    private String resultStatus;

    public ZenvonoPayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            // Other keys of the map are not kept.
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
