package com.tordero.module.withdraw;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tordero.AppDriver;
import com.tordero.BackendTestBase;
import com.tordero.view.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AfterSaleTest extends BackendTestBase {

    private final AppDriver driver = new AppDriver();

    @Test
    public void aRefundAppliedForOnAPaidOrderAwaitsReview() throws Exception {
        logIn();
        addAddress();
        addToCart("1001", 1);
        String order = String.valueOf(placeOrder(driver));
        backend.markOrderPaid(order);

        // As the order detail's button opens the application form.
        driver.open(new Intent(RuntimeEnvironment.getApplication(), MyShouHouActivity.class).putExtra("order", order));
        driver.waitFor(2000);
        driver.tap("tv_reason");
        ((WheelView) driver.find("wv_reason")).setCurrentItem(1);
        driver.tap("txt_confirm");
        driver.tap("tv_conmmit");
        driver.waitFor(2000);

        driver.open(new Intent(RuntimeEnvironment.getApplication(), ShouHouDetailActivity.class).putExtra("orderNumber", Long.parseLong(order)));
        assertTrue(driver.visibleTexts().toString(), driver.shows("退货状态：等待售后审核"));
        assertTrue(driver.visibleTexts().contains("¥590.0"));
    }
}
