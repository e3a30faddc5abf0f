/*
 * Puts a new user's order into the shipped state on the backend, then checks the logistics screen
 * for it and confirms its receipt from the user tab's order list. aShippedOrder is the shared
 * setup: the order is placed with the same driver, then marked paid and shipped on the backend.
 */
package com.tordero.module.logistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tordero.AppDriver;
import com.tordero.BackendTestBase;
import com.tordero.module.order.SHConfirmReceiptActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LogisticsActivityTest extends BackendTestBase {

    private final AppDriver driver = new AppDriver();

    @Test
    public void aShippedOrderShowsItsCarrierWaybillAndProgress() throws Exception {
        String order = aShippedOrder();

        driver.open(new Intent(RuntimeEnvironment.getApplication(), LogisticsActivity.class).putExtra("orderNumber", order));
        driver.waitFor(2000);
        // The waybill shown is SF followed by the order number.
        assertTrue(driver.visibleTexts().containsAll(Arrays.asList("待收货", "顺丰速运", "SF" + order, "您的订单已发货")));
    }

    @Test
    public void confirmingTheReceiptOfTheFirstOrderCongratulatesOnTheNewLevel() throws Exception {
        aShippedOrder();

        driver.openTab("personal_container");
        driver.tap("查看全部订单");
        driver.waitFor(2000);
        // 确认收货 opens a confirmation that 确定 accepts; for a user's first order the receipt screen
        // then shows the level upgrade.
        driver.tap("确认收货");
        driver.tap("确定");
        driver.waitFor(2000);
        assertEquals(SHConfirmReceiptActivity.class, driver.current().getClass());
        // The visible texts are the failure message, to show what the screen held instead.
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("恭喜升级到粉钻会员！"));
    }

    /** A new user's order of one 1001, paid and shipped; returns its number. */
    private String aShippedOrder() throws Exception {
        logIn();
        addAddress();
        addToCart("1001", 1);
        String order = String.valueOf(placeOrder(driver));
        backend.markOrderPaid(order);
        backend.markOrderShipped(order);
        return order;
    }
}
