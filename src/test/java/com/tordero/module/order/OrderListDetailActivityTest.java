/*
 * Opens the order detail screen through its orderNumber extra, for orders placed at the test
 * backend. One test orders two of product 1001 and checks the status, address, product, count,
 * total, order number and pay button. The other orders product 1003 through the cart and pay
 * screens. It then opens that order's pay-back list from the detail screen and checks the status,
 * the product and the due date.
 */
package com.tordero.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tordero.AppDriver;
import com.tordero.BackendTestBase;
import com.tordero.R;
import com.tordero.module.cart.ShopCarActivity;
import com.tordero.module.detail.OverTimePayListActivity;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderListDetailActivityTest extends BackendTestBase {

    private final AppDriver driver = new AppDriver();

    @Test
    public void anOrderShowsItsAddressProductsAndPrice() throws Exception {
        logIn();
        addAddress();
        addToCart("1001", 2);
        // placeOrder's result is turned into a string, both for the extra and to match the order
        // number shown on screen.
        String order = String.valueOf(placeOrder(driver));

        driver.open(new Intent(RuntimeEnvironment.getApplication(), OrderListDetailActivity.class).putExtra("orderNumber", order));
        driver.waitFor(2000);
        // ￥1180.0 is the total for two of product 1001, the same total that other tests reach for
        // this cart.
        assertTrue(driver.visibleTexts().containsAll(Arrays.asList("待付款", "王小明\t13800000000", "上海市上海市浦东新区示例路2号",
                "特润修护精华露 30ml", "×2", "￥1180.0", order, "去支付")));
    }

    @Test
    public void anOrderOfAProductWithDelayedDeliveryOpensItsPayBackList() throws Exception {
        logIn();
        addAddress();
        addToCart("1003", 1);
        driver.open(new Intent(RuntimeEnvironment.getApplication(), ShopCarActivity.class).putExtra("fromHome", false));
        driver.waitFor(2000);
        driver.tap("btn_go_pay");
        // Going to pay first shows a dialog, which is confirmed by its txt_confirm button.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_confirm).performClick();
        driver.waitFor(2000);
        driver.tap("btn_commit");
        driver.waitFor(2000);
        // The screen reached after btn_commit carries the order number as a long extra, which
        // defaults to 0 if it is absent.
        String order = String.valueOf(driver.current().getIntent().getLongExtra("orderNumber", 0));
        // Delivery is due 3 days after the product's 7 days of delay.
        String due = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 10 * 86400000L));

        driver.open(new Intent(RuntimeEnvironment.getApplication(), OrderListDetailActivity.class).putExtra("orderNumber", order));
        driver.waitFor(2000);
        driver.tap("overtime_pay_con");
        driver.waitFor(1000);

        assertEquals(OverTimePayListActivity.class, driver.current().getClass());
        List<String> texts = driver.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("当前状态:赔偿未生效(订单未付款)", "菁纯臻颜粉底液 35ml 自然色")));
        // Only the start of an entry is matched, since the date may be followed by more text.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith(due)));
    }
}
