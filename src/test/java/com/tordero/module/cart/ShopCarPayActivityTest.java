/*
 * Checks the order confirmation screen reached from the cart. Confirming places an order that the
 * unpaid order list then shows, no order is placed without an address, and a chosen red packet
 * lowers what the pay screen asks for. One AppDriver per test instance carries the screens from
 * checkOut through the assertions and on to openUnpaidOrders.
 */
package com.tordero.module.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tordero.AppDriver;
import com.tordero.BackendTestBase;
import com.tordero.module.order.OrderListActivity;
import com.tordero.module.trade.PayMethodSelectActivity;
import com.tordero.module.trade.redpacket.SelectRedBagActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopCarPayActivityTest extends BackendTestBase {

    private final AppDriver driver = new AppDriver();

    @Test
    public void confirmingTheCartCreatesAnOrderListedAsUnpaid() throws Exception {
        logIn();
        addAddress();
        addToCart("1001", 2);
        checkOut();

        assertEquals(ShopCarPayActivity.class, driver.current().getClass());
        assertEquals("王小明", text("txt_name"));
        assertEquals("共2件商品", text("txt_product_num"));
        // Two of 1001 at 590.00 each.
        assertEquals("1180.00", text("txt_total_price"));
        driver.tap("btn_commit");
        driver.waitFor(2000);
        assertEquals(PayMethodSelectActivity.class, driver.current().getClass());
        // The order number is read from the extra the pay method screen got, and is later looked
        // for among the unpaid orders' texts.
        long order = driver.current().getIntent().getLongExtra("orderNumber", 0);

        openUnpaidOrders();
        assertTrue(driver.visibleTexts().contains(String.valueOf(order)));
        assertTrue(driver.visibleTexts().contains("等待付款"));
        assertTrue(driver.visibleTexts().contains("￥1180.00"));
    }

    @Test
    public void withoutAnAddressNoOrderIsPlaced() throws Exception {
        logIn();
        addToCart("1001", 1);
        checkOut();

        // Without addAddress the commit is refused with a toast and the screen stays; the unpaid
        // list below confirms that no order was placed.
        driver.tap("btn_commit");
        driver.waitFor(1000);
        assertEquals(ShopCarPayActivity.class, driver.current().getClass());
        assertEquals("请选择您的收货地址", ShadowToast.getTextOfLatestToast());

        openUnpaidOrders();
        assertTrue(driver.visibleTexts().contains("没有待付款订单"));
    }

    @Test
    public void thePayScreenAsksForTheTotalLessTheRedPacket() throws Exception {
        logIn();
        addAddress();
        addToCart("1001", 2);
        checkOut();

        driver.tap("select_redbag");
        // The red packet list loads after the screen opens, so the wait covers both the new
        // activity and the 10.00 packet's text.
        driver.waitUntil(() -> driver.current() instanceof SelectRedBagActivity && driver.visibleTexts().contains("10.00"));
        driver.tap("10.00");
        driver.waitUntil(() -> driver.current() instanceof ShopCarPayActivity);
        // 1180.00 less the 10.00 packet.
        assertEquals("1170.00", text("txt_total_price"));
        driver.tap("btn_commit");
        driver.waitUntil(() -> driver.current() instanceof PayMethodSelectActivity);
        assertEquals("￥1170.00", text("txt_need_pay"));
    }

    /** From the cart screen, as the detail screen's cart button opens it, to the order confirmation. */
    private void checkOut() throws Exception {
        driver.open(new Intent(RuntimeEnvironment.getApplication(), ShopCarActivity.class).putExtra("fromHome", false));
        driver.waitFor(2000);
        // btn_go_pay on the cart leads to the confirmation screen the tests check.
        driver.tap("btn_go_pay");
        driver.waitFor(2000);
    }

    /** The unpaid orders, as the user screen's "待付款" button opens them. */
    private void openUnpaidOrders() throws Exception {
        Bundle type = new Bundle();
        type.putString("type", "21");
        driver.open(new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class).putExtras(type));
        driver.waitFor(2000);
    }

    private String text(String idName) {
        return ((TextView) driver.find(idName)).getText().toString();
    }
}
