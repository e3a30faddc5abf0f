/*
 * Checks that a paid recharge of 200 shows as a 220.00 balance and as a 220.00 entry in the
 * balance records. The helper sends the app's own recharge request through RequestWorker and
 * blocks on a CompletableFuture until a reply or an error arrives. It then takes the trade number
 * out of the reply and has the test backend mark that order paid. Only after that is the balance
 * screen opened.
 */
package com.tordero.module.trade.balance;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.tordero.AppDriver;
import com.tordero.BackendTestBase;
import com.tordero.net.ApiClient;
import com.tordero.user.UserManager;
import com.valvifen.lib.http.request.HttpRequest;
import com.valvifen.lib.http.RequestWorker;

import java.io.InputStream;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BalanceActivityTest extends BackendTestBase {

    private final AppDriver driver = new AppDriver();

    @Test
    public void showsThePaidRechargeInBalanceAndRecords() throws Exception {
        logIn();
        rechargePaid(200);

        driver.open(new Intent(RuntimeEnvironment.getApplication(), BalanceActivity.class));
        driver.waitUntil(() -> "220.00".equals(((TextView) driver.find("txt_balance")).getText().toString()));

        driver.tap("img_balance_record");
        driver.waitUntil(() -> driver.current() instanceof BalanceRecordActivity && driver.visibleTexts().contains("充值"));
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("+\t220.00"));
    }

    /** Orders a recharge with the request RechargeActivity sends and has the provider report it paid. */
    private static void rechargePaid(int amount) throws Exception {
        // The future carries the callback's result back to this method, which waits on it below.
        CompletableFuture<String> reply = new CompletableFuture<>();
        new RequestWorker(RuntimeEnvironment.getApplication(), new RequestWorker.ResponseCallback() {
            public void onResponse(HttpRequest request, String response) {
                reply.complete(response);
            }

            public void onStream(HttpRequest request, InputStream is, long contentLength) {
            }

            public void onError(HttpRequest request, int errorCode) {
                // An error completes the future with text the pattern cannot match, so the
                // assertion below prints it instead of waiting for a timeout.
                reply.complete("error " + errorCode);
            }
        }).enqueue(ApiClient.getInstance(RuntimeEnvironment.getApplication()).recharge(UserManager.getUserId(), amount, 4, "127.0.0.1"));
        // get throws a TimeoutException if no reply or error arrives within ten seconds.
        String order = reply.get(10, TimeUnit.SECONDS);
        // The pattern takes the digits after out_trade_no= and accepts a quote with or without a
        // backslash. Both out_trade_no="123 and out_trade_no=\"123 give 123.
        Matcher number = Pattern.compile("out_trade_no=\\\\?\"(\\d+)").matcher(order);
        assertTrue(order, number.find());
        // The backend marks this order paid, so the balance screen opened next includes the
        // recharge.
        backend.markOrderPaid(number.group(1));
    }
}
