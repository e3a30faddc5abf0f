/*
 * Tests choosing a coupon on the order pay screen. The shared setup logs in, adds an address and
 * takes the 20.00 coupon from a product's detail page. It then puts two of product 1001 in the
 * cart (1180.00), goes to pay and opens the coupon picker. One test picks the coupon, sees the
 * total drop to 1160.00, commits the order and finds the coupon counted as used. The other taps
 * the coupon twice and sees no coupon chosen and the total unchanged.
 */
package com.tordero.module.trade.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.tordero.AppDriver;
import com.tordero.BackendTestBase;
import com.tordero.module.cart.ShopCarPayActivity;
import com.tordero.module.homepage.MainActivity;
import com.tordero.module.trade.PayMethodSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectVoucherActivityTest extends BackendTestBase {

    private final AppDriver driver = new AppDriver();

    @Test
    public void theChosenCouponLowersTheOrderAndCountsAsUsed() throws Exception {
        openTheCouponsOfAnOrderOf1180();
        assertTrue(driver.visibleTexts().contains("可用"));
        // The coupon is tapped by its amount text.
        driver.tap("20.00");
        driver.tap("txt_sure");
        driver.waitUntil(() -> driver.current() instanceof ShopCarPayActivity);
        assertEquals("已选择\t20.00元优惠券", text("txt_select_vocher"));
        // 1180.00 − 20.00 = 1160.00.
        assertEquals("1160.00", text("txt_total_price"));
        driver.tap("btn_commit");
        driver.waitUntil(() -> driver.current() instanceof PayMethodSelectActivity);

        // The test backs out until the main tabs return. Whenever the pay method screen is still
        // on top after a back, it taps "确定".
        while (!(driver.current() instanceof MainActivity)) {
            driver.back();
            if (driver.current() instanceof PayMethodSelectActivity) {
                driver.tap("确定");
            }
        }
        driver.tap("personal_container");
        driver.tap("coupons_container");
        // The coupon counts as used after the order is committed, although the order was never
        // paid.
        driver.waitUntil(() -> driver.visibleTexts().contains("已使用(1)"));
        assertTrue(driver.visibleTexts().contains("未使用(0)"));
    }

    @Test
    public void aCouponTappedAgainIsNoLongerChosen() throws Exception {
        openTheCouponsOfAnOrderOf1180();
        driver.tap("20.00");
        // A second tap on the same coupon clears the choice.
        driver.tap("20.00");
        driver.tap("txt_sure");
        driver.waitUntil(() -> driver.current() instanceof ShopCarPayActivity);
        assertEquals("", text("txt_select_vocher"));
        assertEquals("1180.00", text("txt_total_price"));
    }

    /** A user who took the product's 20.00 coupon orders two of it (1180.00) and opens the coupon picker. */
    private void openTheCouponsOfAnOrderOf1180() throws Exception {
        logIn();
        addAddress();
        VoucherActivityTest.takeTheProductsCoupon(driver);
        // back leaves the screen the coupon was taken on before the cart is filled.
        driver.back();
        addToCart("1001", 2);
        driver.tap("cart_container");
        // The pause lets the cart load its items before going to pay.
        driver.waitFor(2000);
        driver.tap("btn_go_pay");
        driver.waitUntil(() -> driver.current() instanceof ShopCarPayActivity && "1180.00".equals(text("txt_total_price")));

        driver.tap("select_voucher");
        driver.waitUntil(() -> driver.current() instanceof SelectVoucherActivity && driver.visibleTexts().contains("可用(1)"));
    }

    private String text(String idName) {
        return ((TextView) driver.find(idName)).getText().toString();
    }
}
