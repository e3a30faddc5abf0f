package com.tordero.module.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.tordero.AppDriver;
import com.tordero.BackendTestBase;
import com.tordero.module.trade.rewards.RewardsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WithdrawTest extends BackendTestBase {

    private final AppDriver driver = new AppDriver();

    @Test
    public void aWithdrawalWithTheSmsCodeFreezesTheAmountAndIsRecorded() throws Exception {
        String phone = newPhone();
        logIn(phone);
        earnCommission(driver, "1001");
        driver.open(new Intent(RuntimeEnvironment.getApplication(), RewardsActivity.class));
        driver.waitUntil(() -> driver.find("btn_alive").isEnabled());
        driver.tap("btn_alive");
        driver.waitFor(1000);
        assertEquals(WithdrawStartActivity.class, driver.current().getClass());

        // First withdrawal: the phone, then the Alipay account are bound on the way.
        next("20");
        assertEquals(WithdrawBindPhoneActivity.class, driver.current().getClass());
        fill("输入您的手机号", phone);
        driver.tapText("获取短信验证码");
        driver.waitFor(1000);
        fill("输入短信验证码", backend.lastCode(phone));
        driver.tapText("绑定");
        driver.waitFor(1000);
        next("20");
        assertEquals(WithdrawBindZhifubaoActivity.class, driver.current().getClass());
        fill("支付宝账号", "pay@example.com");
        fill("支付宝实名", "王小明");
        driver.tapText("绑定");
        driver.waitFor(1000);
        next("20");

        assertEquals(WithdrawConfirmActivity.class, driver.current().getClass());
        assertTrue(driver.shows("pay@example.com"));
        driver.tap("btn_get_sms");
        driver.waitFor(1000);
        driver.type("et_input_sms", backend.lastCode(phone));
        driver.tap("btn_withdraw_confirm");
        driver.waitFor(1000);
        assertEquals(WithdrawOKActivity.class, driver.current().getClass());

        driver.open(new Intent(RuntimeEnvironment.getApplication(), RewardsActivity.class));
        assertTrue(driver.shows("￥\t9.50"));
        assertTrue(driver.visibleTexts().contains("冻结奖励 ￥ 20.00"));
    }

    /** Asks on the start screen to withdraw this amount. */
    private void next(String amount) throws Exception {
        assertEquals(WithdrawStartActivity.class, driver.current().getClass());
        driver.waitUntil(() -> driver.find("btn_next").isEnabled());
        driver.type("et_input_money", amount);
        driver.tap("btn_next");
        driver.waitFor(1000);
    }

    /** Types into the field that shows this hint. */
    private void fill(String hint, String text) throws Exception {
        fill(driver.current().getWindow().getDecorView(), hint, text);
        driver.waitFor(100);
    }

    private static void fill(View view, String hint, String text) {
        if (view instanceof EditText && hint.equals(String.valueOf(((EditText) view).getHint()))) {
            ((EditText) view).setText(text);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            fill(((ViewGroup) view).getChildAt(i), hint, text);
        }
    }
}
