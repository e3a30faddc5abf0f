/*
 * Checks that PayResult splits a string of the form resultStatus={...};memo={...};result={...}
 * into its three values without the braces. The result value may itself hold quotes, ampersands
 * and equals signs.
 */
package com.tordero.util.pay;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PayResultTest {

    @Test
    public void parsesStatusMemoAndResult() {
        PayResult payResult = new PayResult("resultStatus={9000};memo={处理成功};result={partner=\"2088\"&out_trade_no=\"1001\"&success=\"true\"}");

        assertEquals("9000", payResult.getResultStatus());
        assertEquals("处理成功", payResult.getMemo());
        assertEquals("partner=\"2088\"&out_trade_no=\"1001\"&success=\"true\"", payResult.getResult());
    }

    @Test
    public void cancelledPaymentHasStatusMemoAndEmptyResult() {
        PayResult cancelled = new PayResult("resultStatus={6001};memo={用户中途取消};result={}");
        assertEquals("6001", cancelled.getResultStatus());
        assertEquals("用户中途取消", cancelled.getMemo());
        // Empty braces give an empty string, not null.
        assertEquals("", cancelled.getResult());
    }
}
