/*
 * Checks that a coupon taken from a product's detail page is listed among the user's unused
 * coupons. The static helper opens the home tab, taps the product by its shown name, opens its
 * coupon row and takes the coupon. It waits at each step for text that shows the next screen is
 * ready. SelectVoucherActivityTest reuses the helper with its own driver.
 */
package com.tordero.module.trade.coupon;

import static org.junit.Assert.assertTrue;

import com.tordero.AppDriver;
import com.tordero.BackendTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VoucherActivityTest extends BackendTestBase {

    private final AppDriver driver = new AppDriver();

    @Test
    public void listsTheCouponTheUserTookFromTheProductsCouponRow() throws Exception {
        logIn();
        takeTheProductsCoupon(driver);

        // The two backs leave the screens the helper opened before the personal tab is tapped.
        driver.back();
        driver.back();
        driver.tap("personal_container");
        driver.tap("coupons_container");
        driver.waitUntil(() -> driver.visibleTexts().contains("未使用(1)"));
        assertTrue(driver.visibleTexts().contains("20.00"));
        assertTrue(driver.visibleTexts().contains("未使用"));
        // Only the start is matched, since the coupon's title begins with its bracketed amount and
        // goes on with more text.
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().stream().anyMatch(t -> t.startsWith("[20元优惠券]")));
    }

    /** From the start screen, the user takes the coupon that the detail page of 特润修护精华露 30ml offers in its coupon row. */
    static void takeTheProductsCoupon(AppDriver driver) throws Exception {
        driver.openTab("home_container");
        driver.tap("特润修护精华露 30ml");
        driver.waitUntil(() -> driver.visibleTexts().contains("领20元优惠券，满199可用"));
        driver.tap("rl_coupon");
        driver.waitUntil(() -> driver.visibleTexts().contains("立即领取"));
        driver.tap("立即领取");
        driver.waitUntil(() -> driver.visibleTexts().contains("领取成功"));
    }
}
