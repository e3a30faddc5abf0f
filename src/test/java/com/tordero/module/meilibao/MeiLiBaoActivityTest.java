/*
 * Tests the meilibao entry points against the test backend. Opening MeiLiBaoActivity forwards at
 * once: a logged-in user reaches a screen whose link extra ends with their user id, and a guest
 * reaches the login screen. On a product detail page, the meilibao buy button first shows a
 * refusal popup while the user has no capital. Once the backend adds capital, the button leads
 * through the pay screen to the pay-success screen. Without an address, the order is refused in a
 * popup on the pay screen.
 */
package com.tordero.module.meilibao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tordero.AppDriver;
import com.tordero.BackendTestBase;
import com.tordero.R;
import com.tordero.module.detail.DetailsActivity;
import com.tordero.module.order.OrderPaySuccessActivity;
import com.tordero.user.entities.UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeiLiBaoActivityTest extends BackendTestBase {

    private final AppDriver driver = new AppDriver();

    @Test
    public void aLoggedInUserIsShownTheirOwnMeilibaoPage() throws Exception {
        UserData user = logIn();
        driver.open(new Intent(RuntimeEnvironment.getApplication(), MeiLiBaoActivity.class));
        // The pause lets MeiLiBaoActivity start the next screen before the current one is read.
        driver.waitFor(1000);

        // MeiLiBaoActivity does not stay on top; the activity it opened carries the link extra
        // checked next.
        assertNotEquals(MeiLiBaoActivity.class, driver.current().getClass());
        assertTrue(driver.current().getIntent().getStringExtra("link").endsWith("/u/eightBank.html?userId=" + user.userId));
    }

    @Test
    public void aGuestIsAskedToLogIn() throws Exception {
        logOut();
        driver.open(new Intent(RuntimeEnvironment.getApplication(), MeiLiBaoActivity.class));
        driver.waitFor(1000);

        assertEquals("com.tordero.module.login.LoginActivity", driver.current().getClass().getName());
    }

    @Test
    public void theDetailPagesMeilibaoPurchaseIsRefusedWithoutCapitalAndPaidFromIt() throws Exception {
        UserData user = logIn();
        // This test adds an address, unlike the last test, so the order can go through once there
        // is capital.
        addAddress();
        openDetail(driver, "1002");
        driver.tap("txt_meilibao_buy");

        // The refusal comes as a PopupWindow, so it is read from Robolectric's latest popup and
        // its txt_content view.
        PopupWindow refusal = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(refusal.isShowing());
        assertEquals("美丽宝本金不足", ((TextView) refusal.getContentView().findViewById(R.id.txt_content)).getText().toString());
        assertEquals(DetailsActivity.class, driver.current().getClass());

        // The backend adds 1000 of capital for this user. Reopening the same product then leads to
        // the pay screen instead of the popup.
        backend.addMeilibaoCapital(user.userId, 1000);
        openDetail(driver, "1002");
        driver.tap("txt_meilibao_buy");
        assertEquals(MeiLiBaoPayActivity.class, driver.current().getClass());
        driver.waitFor(1000);
        driver.tap("submit_order");
        driver.waitFor(1000);
        assertEquals(OrderPaySuccessActivity.class, driver.current().getClass());
        // 890.00 must appear among the texts of the success screen after paying for product 1002
        // from capital.
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("890.00"));
    }

    @Test
    public void aRefusedMeilibaoOrderIsExplainedInAPopup() throws Exception {
        UserData user = logIn();
        // No address was added, so the backend rejects the order for the missing addressId
        // parameter and the pay screen stays on top.
        backend.addMeilibaoCapital(user.userId, 1000);
        openDetail(driver, "1002");
        driver.tap("txt_meilibao_buy");
        driver.waitFor(1000);
        driver.tap("submit_order");
        driver.waitFor(1000);

        assertEquals(MeiLiBaoPayActivity.class, driver.current().getClass());
        PopupWindow refusal = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(refusal.isShowing());
        assertEquals("缺少参数addressId", ((TextView) refusal.getContentView().findViewById(R.id.txt_content)).getText().toString());
    }
}
