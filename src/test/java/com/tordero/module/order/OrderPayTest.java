/*
 * Drives the payment step of a buy-now order through the app's screens under Robolectric, against
 * the backend from BackendTestBase. Each test calls buyNowAndConfirm, which leaves the app on
 * PayMethodSelectActivity and returns the order number, then commits payment and checks which
 * result screen follows. The Alipay and WeChat pay answers are static settings on PayTask and
 * WXAPIFactory, so they outlive a test; answerUnpaid puts both back to unpaid after every test. A
 * paid answer alone does not reach the success screen: the backend must also have marked the order
 * paid.
 */
package com.tordero.module.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.alipay.sdk.app.PayTask;
import com.tordero.AppDriver;
import com.tordero.BackendTestBase;
import com.tordero.module.cart.ShopCarPayActivity;
import com.tordero.module.trade.PayMethodSelectActivity;
import com.tordero.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderPayTest extends BackendTestBase {

    private final AppDriver driver = new AppDriver();

    @After
    public void answerUnpaid() {
        PayTask.setAnswerPaid(false);
        WXAPIFactory.setAnswerPaid(false);
    }

    @Test
    public void alipayAnswersUnpaidSoTheNotPaidResultLeadsBackToTheUnpaidOrder() throws Exception {
        // Nothing was set in this test, so the unpaid answer restored by answerUnpaid is in force.
        long order = buyNowAndConfirm("1006");
        driver.tap("btn_commit");
        driver.waitFor(2000);

        assertEquals(OrderPayFailedActivity.class, driver.current().getClass());
        // The failed screen asks the buyer to pay within 29 minutes instead of dropping the order.
        assertTrue(driver.visibleTexts().contains("请在29分钟内完成付款"));
        driver.tap("txt_my_order");
        driver.waitFor(2000);
        assertEquals(OrderListActivity.class, driver.current().getClass());
        // The list shows the very number buyNowAndConfirm read from the pay screen, still awaiting
        // payment (等待付款).
        assertTrue(driver.visibleTexts().contains(String.valueOf(order)));
        assertTrue(driver.visibleTexts().contains("等待付款"));
    }

    @Test
    public void anOrderThePaymentProviderReportsPaidShowsTheSuccessResult() throws Exception {
        long order = buyNowAndConfirm("1006");
        PayTask.setAnswerPaid(true);
        driver.find("btn_commit").performClick();
        // The provider's notice comes while the buyer pays: after the app has asked to pay, before it asks for the result.
        Thread.sleep(1000);
        // Without this mark the same paid answer ends back on the pay method screen, as the next
        // test shows.
        backend.markOrderPaid(String.valueOf(order));
        driver.waitFor(2000);

        assertEquals(OrderPaySuccessActivity.class, driver.current().getClass());
        assertTrue(driver.visibleTexts().contains("支付成功"));
    }

    @Test
    public void aPaidAnswerTheServerHasNoNoticeOfShowsTheServersWord() throws Exception {
        buyNowAndConfirm("1006");
        PayTask.setAnswerPaid(true);
        // Called once before the commit so the later newToasts() is read against this point.
        driver.newToasts();
        driver.tap("btn_commit");
        driver.waitFor(2000);

        // With no paid notice on the server, the app stays on the method screen and shows the
        // server's toast 订单尚未支付 (order not yet paid).
        assertEquals(PayMethodSelectActivity.class, driver.current().getClass());
        assertTrue(driver.newToasts().contains("订单尚未支付"));
    }

    @Test
    public void weChatAnswersUnpaidAndOnlyThePaidAnswerShowsTheSuccess() throws Exception {
        // Unpaid first, then paid; each pass places a fresh order through buyNowAndConfirm.
        for (boolean paid : new boolean[]{false, true}) {
            WXAPIFactory.setAnswerPaid(paid);
            buyNowAndConfirm("1006");
            // WeChat is only offered behind the more-methods entry, so it must be opened before
            // select_weixin exists.
            driver.tap("更多支付方式");
            driver.tap("select_weixin");
            driver.tap("确认支付");
            driver.waitFor(2000);

            assertEquals(WXPayEntryActivity.class, driver.current().getClass());
            assertTrue(driver.visibleTexts().contains(paid ? "支付成功" : "支付失败"));
        }
    }

    /** Buys one of the product now from its detail screen (its buy button, then the spec popup's), confirms the order and returns its number, on the pay screen. */
    private long buyNowAndConfirm(String skuId) throws Exception {
        logIn();
        addAddress();
        openDetail(driver, skuId);
        driver.tap("txt_buy_normal");
        // The popup's buy button shares the id of the detail screen's one, so that id is looked up
        // inside the latest popup's content view.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(driver.find("txt_buy_normal").getId()).performClick();
        driver.waitFor(2000);
        assertEquals(ShopCarPayActivity.class, driver.current().getClass());
        driver.tap("btn_commit");
        driver.waitFor(2000);
        assertEquals(PayMethodSelectActivity.class, driver.current().getClass());
        // Yields 0 if the pay screen was opened without an orderNumber extra.
        return driver.current().getIntent().getLongExtra("orderNumber", 0);
    }
}
