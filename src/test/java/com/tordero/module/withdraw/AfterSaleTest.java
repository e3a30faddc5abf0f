package com.tordero.module.withdraw;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tordero.AppDriver;
import com.tordero.BackendTestBase;
import com.tordero.view.wheel.WheelView;

import java.util.Arrays;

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
    public void aRefundAppliedForOnAPaidOrderAwaitsReviewInTheAfterSaleList() throws Exception {
        String order = anOrderOf1001();
        backend.markOrderPaid(order);

        openTheRefundFormWithTheSecondReason(order);
        driver.tap("tv_conmmit");
        driver.waitFor(2000);
        assertTrue(driver.dialogTexts().toString(), driver.dialogTexts().toString().contains("申请已提交"));
        driver.tap("确定");
        assertTrue(driver.dialogTexts().toString(), driver.dialogTexts().isEmpty());

        driver.open(new Intent(RuntimeEnvironment.getApplication(), ShouHouDetailActivity.class).putExtra("orderNumber", Long.parseLong(order)));
        assertTrue(driver.visibleTexts().toString(), driver.shows("退货状态：等待售后审核"));
        assertTrue(driver.visibleTexts().contains("¥590.0"));

        // The me tab's after-sale entry lists the order with its refund.
        driver.open(new Intent(RuntimeEnvironment.getApplication(), ShouHouActivity2.class));
        driver.waitFor(2000);
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().containsAll(Arrays.asList(order, "特润修护精华露 30ml", "¥ 590.0", "售后处理中")));
    }

    @Test
    public void aCashOnDeliveryRefundKeepsItsReasonWhenTheRefundMethodIsPicked() throws Exception {
        String order = anOrderOf1001();
        driver.tap("货到付款");
        driver.tap("确认支付");
        driver.waitFor(2000);
        backend.markOrderShipped(order);

        openTheRefundFormWithTheSecondReason(order);
        driver.tap("rl_tuikuanStyle");
        driver.tap("txt_confirm1");
        driver.tap("tv_conmmit");
        driver.waitFor(2000);
        driver.tap("确定");

        driver.open(new Intent(RuntimeEnvironment.getApplication(), ShouHouDetailActivity.class).putExtra("orderNumber", Long.parseLong(order)));
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("发错"));
    }

    @Test
    public void aRefundWithItsOnlyProductUncheckedIsNotSent() throws Exception {
        String order = anOrderOf1001();
        backend.markOrderPaid(order);

        openTheRefundFormWithTheSecondReason(order);
        driver.tap("check_view");
        driver.newToasts();
        driver.tap("tv_conmmit");
        driver.waitFor(2000);

        assertTrue(driver.newToasts().contains("选择商品不能为空"));
        assertTrue(driver.dialogTexts().toString(), driver.dialogTexts().isEmpty());
    }

    /** A new user's order of one 1001, left on the pay screen; returns its number. */
    private String anOrderOf1001() throws Exception {
        logIn();
        addAddress();
        addToCart("1001", 1);
        return String.valueOf(placeOrder(driver));
    }

    /** Opens the refund form of the order, as the order detail's button does, and picks the second reason (发错). */
    private void openTheRefundFormWithTheSecondReason(String order) throws Exception {
        driver.open(new Intent(RuntimeEnvironment.getApplication(), MyShouHouActivity.class).putExtra("order", order));
        driver.waitFor(2000);
        driver.tap("tv_reason");
        ((WheelView) driver.find("wv_reason")).setCurrentItem(1);
        driver.tap("txt_confirm");
    }
}
