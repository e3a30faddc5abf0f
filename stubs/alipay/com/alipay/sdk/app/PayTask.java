// Stand-in for the Alipay SDK's PayTask, written from the callers; answers unpaid (6001, cancelled by the user) unless a test's own call sets it to answer paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile boolean answerPaid;

    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    public PayTask(Activity activity) {}

    /**
     * Returns a canned answer without any payment, unlike the SDK.
     */
    public String pay(String orderInfo) {
        return answerPaid ? "resultStatus={9000};memo={};result={" + orderInfo + "}"
                : "resultStatus={6001};memo={};result={}";
    }
}
