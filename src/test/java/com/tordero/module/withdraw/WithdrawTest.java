/*
 * Tests withdrawing commission from the rewards tab. earnCommission for product 1001 makes the tab
 * show 29.50. A first withdrawal of 20 passes through binding the phone with an SMS code and
 * binding a payment account, each step returning to the start screen. It then confirms with a
 * second SMS code, and 9.50 remains. The other test enters only a decimal point and expects to
 * stay on the start screen with a prompt for the amount. next() waits for the button to be enabled
 * before it types and taps.
 */
package com.tordero.module.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tordero.AppDriver;
import com.tordero.BackendTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WithdrawTest extends BackendTestBase {

    private final AppDriver driver = new AppDriver();

    @Test
    public void aWithdrawalWithTheSmsCodeTakesTheAmountFromTheRewardsTab() throws Exception {
        String phone = newPhone();
        logIn(phone);
        earnCommission(driver, "1001");
        openRewardsTab();
        assertTrue(driver.shows("￥\t29.50"));
        driver.tap("btn_alive");
        driver.waitFor(1000);
        assertEquals(WithdrawStartActivity.class, driver.current().getClass());

        // First withdrawal: the phone, then the Alipay account are bound on the way.
        next("20");
        assertEquals(WithdrawBindPhoneActivity.class, driver.current().getClass());
        driver.type("et_input_phone", phone);
        driver.tap("btn_get_sms");
        driver.waitFor(1000);
        // The SMS code is read from the test backend, the last one it sent to this phone.
        driver.type("et_input_sms", backend.lastCode(phone));
        driver.tap("btn_bind");
        driver.waitFor(1000);
        // After the phone is bound the start screen is on top again, so the amount is entered a
        // second time.
        next("20");
        assertEquals(WithdrawBindZhifubaoActivity.class, driver.current().getClass());
        driver.type("et_zhifubao_id", "pay@example.com");
        driver.type("et_zhifubao_name", "王小明");
        driver.tap("btn_bind");
        driver.waitFor(1000);
        // With both bindings done, this third request reaches the confirm screen.
        next("20");

        assertEquals(WithdrawConfirmActivity.class, driver.current().getClass());
        assertTrue(driver.shows("pay@example.com"));
        driver.tap("btn_get_sms");
        driver.waitFor(1000);
        driver.type("et_input_sms", backend.lastCode(phone));
        driver.tap("btn_withdraw_confirm");
        driver.waitFor(1000);
        assertEquals(WithdrawOKActivity.class, driver.current().getClass());

        openRewardsTab();
        // 29.50 − 20 = 9.50 remains.
        assertTrue(driver.shows("￥\t9.50"));
    }

    @Test
    public void aLoneDecimalPointAsksForTheAmountInsteadOfCrashing() throws Exception {
        logIn();
        earnCommission(driver, "1001");
        openRewardsTab();
        driver.tap("btn_alive");
        driver.waitFor(1000);
        // The result of this call is discarded. Only the list from the later call is checked for
        // the prompt.
        driver.newToasts();
        next(".");
        assertEquals(WithdrawStartActivity.class, driver.current().getClass());
        assertTrue(driver.newToasts().contains("请输入提现金额"));
    }

    /** The rewards tab of the talent-talk bottom bar, as the star tab shows that bar. */
    private void openRewardsTab() throws Exception {
        driver.openTab("star_container");
        driver.tap("drs_rewards_container");
    }

    /** Asks on the start screen to withdraw this amount. */
    private void next(String amount) throws Exception {
        assertEquals(WithdrawStartActivity.class, driver.current().getClass());
        // Typing waits until btn_next is enabled, so the amount goes into a screen that has
        // finished loading.
        driver.waitUntil(() -> driver.find("btn_next").isEnabled());
        driver.type("et_input_money", amount);
        driver.tap("btn_next");
        driver.waitFor(1000);
    }
}
