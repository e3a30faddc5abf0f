package com.tordero.module.order;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tordero.AppDriver;
import com.tordero.BackendTestBase;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderListDetailActivityTest extends BackendTestBase {

    private final AppDriver driver = new AppDriver();

    @Test
    public void anOrderShowsItsAddressProductsAndPrice() throws Exception {
        logIn();
        addAddress();
        addToCart("1001", 2);
        String order = String.valueOf(placeOrder(driver));

        driver.open(new Intent(RuntimeEnvironment.getApplication(), OrderListDetailActivity.class).putExtra("orderNumber", order));
        driver.waitFor(2000);
        assertTrue(driver.visibleTexts().containsAll(Arrays.asList("待付款", "王小明\t13800000000", "上海市上海市浦东新区示例路2号",
                "特润修护精华露 30ml", "×2", "￥1180.0", order, "去支付")));
    }
}
