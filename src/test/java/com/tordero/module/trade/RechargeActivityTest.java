/*
 * Checks that choosing a recharge amount and then not paying leaves the balance as it was. From
 * the balance screen of a logged-in user, it opens the recharge screen and picks the second
 * amount. It reads the amount to pay and the amount to receive, then taps recharge. Back on the
 * balance screen it still reads 0.00.
 */
package com.tordero.module.trade;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.tordero.AppDriver;
import com.tordero.BackendTestBase;
import com.tordero.module.trade.balance.BalanceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RechargeActivityTest extends BackendTestBase {

    private final AppDriver driver = new AppDriver();

    @Test
    public void anUnpaidRechargeLeavesTheBalanceAsItWas() throws Exception {
        logIn();
        driver.open(new Intent(RuntimeEnvironment.getApplication(), BalanceActivity.class));
        driver.waitUntil(() -> "0.00".equals(text("txt_balance")));

        driver.tap("btn_recharge");
        // Waiting for the offer text means the amounts have loaded before one is tapped.
        driver.waitUntil(() -> driver.current() instanceof RechargeActivity && driver.visibleTexts().contains("充200送20"));
        driver.tap("amount_two_container");
        assertEquals("￥200", text("txt_need_pay"));
        // Paying 200 gives 220: the offered 20 is added to the amount paid.
        assertEquals("￥220", text("txt_will_get"));
        driver.tap("btn_recharge");

        driver.waitUntil(() -> driver.current() instanceof BalanceActivity);
        // The extra pause lets the balance screen reload before its text is read.
        driver.waitFor(1000);
        assertEquals("0.00", text("txt_balance"));
    }

    private String text(String idName) {
        return ((TextView) driver.find(idName)).getText().toString();
    }
}
