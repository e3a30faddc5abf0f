/*
 * Exercises the after-sale refund form (MyShouHouActivity) end to end against the backend.
 * anOrderOf1001 places an order of product 1001, the test moves it to a state on the backend, and
 * openTheRefundFormWithTheSecondReason opens the form with reason 发错 before the commit. Outcomes
 * covered are acceptance, the form's own checks (untyped account, no product checked), a server
 * refusal for an unpaid order, and an unreachable server. Acceptance shows a dialog with 申请已提交
 * (application submitted) that 确定 dismisses; both failures end in the toast 提交失败，请重试！ (submit
 * failed, please retry).
 */
package com.tordero.module.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tordero.AppDriver;
import com.tordero.BackendTestBase;
import com.tordero.view.wheel.WheelView;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;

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
        // Marked paid before the form opens, since an unpaid order's refund is refused, as
        // aRefundTheServerRefusesIsToldAndCanBeSentAgain shows.
        backend.markOrderPaid(order);

        openTheRefundFormWithTheSecondReason(order);
        driver.tap("tv_conmmit");
        driver.waitFor(2000);
        assertTrue(driver.dialogTexts().toString(), driver.dialogTexts().toString().contains("申请已提交"));
        driver.tap("确定");
        // An empty dialog list confirms 确定 closed the confirmation.
        assertTrue(driver.dialogTexts().toString(), driver.dialogTexts().isEmpty());

        // The detail screen takes the number as a long orderNumber extra, whereas the refund form
        // takes it as a String under order.
        driver.open(new Intent(RuntimeEnvironment.getApplication(), ShouHouDetailActivity.class).putExtra("orderNumber", Long.parseLong(order)));
        assertTrue(driver.visibleTexts().toString(), driver.shows("退货状态：等待售后审核"));
        // The detail shows the amount for the order's single 1001, written without a space after
        // ¥.
        assertTrue(driver.visibleTexts().contains("¥590.0"));

        // A second order's refund, then the me tab's after-sale entry lists each order with its own refund.
        addToCart("1001", 1);
        // The user and address from anOrderOf1001 are still in place, so only the cart and order
        // steps repeat.
        String second = String.valueOf(placeOrder(driver));
        backend.markOrderPaid(second);
        openTheRefundFormWithTheSecondReason(second);
        driver.tap("tv_conmmit");
        driver.waitFor(2000);
        driver.tap("确定");
        driver.open(new Intent(RuntimeEnvironment.getApplication(), ShouHouActivity2.class));
        driver.waitFor(2000);
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().containsAll(Arrays.asList(order, second, "特润修护精华露 30ml", "售后处理中")));
        // The list writes the amount as ¥ 590.0 with a space; a count of exactly 2 means each
        // order shows its own amount once.
        assertEquals(driver.visibleTexts().toString(), 2, Collections.frequency(driver.visibleTexts(), "¥ 590.0"));
    }

    @Test
    public void aCashOnDeliveryRefundKeepsItsReasonWhenTheRefundMethodIsPicked() throws Exception {
        String order = anOrderOf1001();
        // Cash on delivery is picked on the pay screen instead of marking the order paid;
        // markOrderShipped then gives it a state whose refund the server accepts.
        driver.tap("货到付款");
        driver.tap("确认支付");
        driver.waitFor(2000);
        backend.markOrderShipped(order);

        openTheRefundFormWithTheSecondReason(order);
        driver.tap("rl_tuikuanStyle");
        // Confirms the refund method picker without moving it, which brings up the account fields.
        driver.tap("txt_confirm1");
        // The method's labels are hints: an account left untyped is told, not sent.
        driver.newToasts();
        driver.tap("tv_conmmit");
        // The toast 用户名不能为空 says the user name may not be empty.
        assertTrue(driver.newToasts().contains("用户名不能为空"));
        driver.type("edt_name", "王小明");
        driver.type("edt_haoma", "pay@example.com");
        driver.tap("tv_conmmit");
        driver.waitFor(2000);
        driver.tap("确定");

        driver.open(new Intent(RuntimeEnvironment.getApplication(), ShouHouDetailActivity.class).putExtra("orderNumber", Long.parseLong(order)));
        // The reason picked before the refund method, 发错, is still the one saved.
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("发错"));
    }

    @Test
    public void aRefundWithItsOnlyProductUncheckedIsNotSentTillItIsCheckedAgain() throws Exception {
        String order = anOrderOf1001();
        backend.markOrderPaid(order);

        openTheRefundFormWithTheSecondReason(order);
        // Unchecks the order's only product, so nothing is left to refund.
        driver.tap("check_view");
        driver.newToasts();
        driver.tap("tv_conmmit");
        driver.waitFor(2000);
        // The toast 选择商品不能为空 says the selected products may not be empty.
        assertTrue(driver.newToasts().contains("选择商品不能为空"));
        // Plus at the bought quantity leaves the unchecked product out of the amount.
        driver.tap("btn_add_num");
        driver.tap("tv_conmmit");
        driver.waitFor(2000);
        assertTrue(driver.newToasts().contains("选择商品不能为空"));
        // No confirmation dialog means the second commit was blocked too.
        assertTrue(driver.dialogTexts().toString(), driver.dialogTexts().isEmpty());

        // Checked again, the product is sent as itself.
        driver.tap("check_view");
        // Re-checking the product is enough; the quantity raised by plus needs no undoing.
        driver.tap("tv_conmmit");
        driver.waitFor(2000);
        driver.tap("确定");
        driver.open(new Intent(RuntimeEnvironment.getApplication(), ShouHouDetailActivity.class).putExtra("orderNumber", Long.parseLong(order)));
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("¥590.0"));
    }

    @Test
    public void aRefundTheServerRefusesIsToldAndCanBeSentAgain() throws Exception {
        // The order isn't paid yet, so the server refuses its refund.
        openTheRefundFormWithTheSecondReason(anOrderOf1001());
        driver.newToasts();
        driver.tap("tv_conmmit");
        driver.waitFor(2000);
        driver.tap("确定");

        assertTrue(driver.newToasts().contains("提交失败，请重试！"));
        // The commit button stays clickable, so the same refund can be resent after the failure.
        assertTrue(driver.find("tv_conmmit").isClickable());
    }

    @Test
    public void aRefundThatGetsNoReplyIsTold() throws Exception {
        String order = anOrderOf1001();
        backend.markOrderPaid(order);
        openTheRefundFormWithTheSecondReason(order);
        driver.newToasts();
        // Nothing listens on a port just freed, so the application finds no server.
        String port = System.getProperty("http.proxyPort");
        // Port 0 makes the OS pick a free port; closing the socket at the end of the try frees it,
        // leaving nothing listening there.
        try (ServerSocket freed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(freed.getLocalPort()));
        }
        try {
            driver.tap("tv_conmmit");
            driver.waitFor(2000);
        } finally {
            // Restored in finally so a failed tap cannot leave later requests aimed at the dead
            // port.
            System.setProperty("http.proxyPort", port);
        }

        assertTrue(driver.newToasts().contains("提交失败，请重试！"));
    }

    /** A new user's order of one 1001, left on the pay screen; returns its number. */
    private String anOrderOf1001() throws Exception {
        // Each call logs in a new user and adds an address, both needed before an order can be
        // placed.
        logIn();
        addAddress();
        addToCart("1001", 1);
        // Returned as a String because the tests compare it with visible texts and pass it to the
        // backend's mark methods.
        return String.valueOf(placeOrder(driver));
    }

    /** Opens the refund form of the order, as the order detail's button does, and picks the second reason (发错). */
    private void openTheRefundFormWithTheSecondReason(String order) throws Exception {
        // The form is opened straight from an Intent with the order number as a String extra named
        // order.
        driver.open(new Intent(RuntimeEnvironment.getApplication(), MyShouHouActivity.class).putExtra("order", order));
        driver.waitFor(2000);
        // The wheel's items are indexed from 0, so item 1 set on the next line is the second
        // reason.
        driver.tap("tv_reason");
        ((WheelView) driver.find("wv_reason")).setCurrentItem(1);
        driver.tap("txt_confirm");
    }
}
