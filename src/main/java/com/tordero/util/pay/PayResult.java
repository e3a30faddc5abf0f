/*
 * The constructor splits the raw string on ';' and picks each part's key by its prefix. The value
 * is the text between the key's "={" and the last '}'. A null input leaves all three fields null,
 * and so does a key that is absent.
 */
package com.tordero.util.pay;

/**
 * 支付结果: parses the string the Alipay SDK returns, e.g.
 * resultStatus={9000};memo={...};result={...}, into its status, memo and result.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String param : rawResult.split(";")) {
            // resultStatus is tested before result, because "resultStatus" also starts with
            // "result".
            if (param.startsWith("resultStatus")) {
                resultStatus = valueOf(param, "resultStatus");
            } else if (param.startsWith("result")) {
                result = valueOf(param, "result");
            } else if (param.startsWith("memo")) {
                memo = valueOf(param, "memo");
            }
        }
    }

    private static String valueOf(String param, String key) {
        String prefix = key + "={";
        // For example, "memo={paid}" gives "paid": the start is just past "memo={" and the end is
        // the last '}'.
        return param.substring(param.indexOf(prefix) + prefix.length(), param.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getCode() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
