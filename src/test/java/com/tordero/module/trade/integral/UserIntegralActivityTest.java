/*
 * Checks that spending points lowers the order total. After login and an address, a PointRequest
 * is sent directly. Two of product 1001 (1180.00) then go into the cart, and the pay screen opens
 * the points screen, which shows 20 points. Deducting 20 points there brings the pay screen to
 * 1179.80, with the points used shown.
 */
package com.tordero.module.trade.integral;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.tordero.AppDriver;
import com.tordero.BackendTestBase;
import com.tordero.module.cart.ShopCarActivity;
import com.tordero.module.cart.ShopCarPayActivity;
import com.tordero.module.trade.api.PointRequest;
import com.tordero.module.trade.entities.PointResult;
import com.tordero.net.ApiResponse;
import com.tordero.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserIntegralActivityTest extends BackendTestBase {

    private final AppDriver driver = new AppDriver();

    @Test
    public void theChosenPointsLowerTheOrder() throws Exception {
        logIn();
        addAddress();
        // The app's own PointRequest is sent through BackendTestBase.send and its reply is
        // discarded.
        BackendTestBase.<ApiResponse<PointResult>>send(c -> new PointRequest(UserManager.getUserId(), c).send());
        addToCart("1001", 2);
        driver.open(new Intent(RuntimeEnvironment.getApplication(), ShopCarActivity.class).putExtra("fromHome", false));
        driver.waitFor(2000);
        driver.tap("btn_go_pay");
        driver.waitUntil(() -> driver.current() instanceof ShopCarPayActivity && "1180.00".equals(text("txt_total_price")));

        driver.tap("select_user_integral");
        driver.waitUntil(() -> driver.current() instanceof UserIntegralActivity && "20".equals(text("txt_point")));
        driver.type("et_deduct_point", "20");
        // 20 points are worth 0.2, so 100 points make one unit.
        assertEquals("抵扣0.2元", text("txt_deduct_money"));
        driver.tap("txt_sure");
        driver.waitUntil(() -> driver.current() instanceof ShopCarPayActivity);
        assertEquals("已使用20积分，抵0.2元", text("txt_select_points"));
        // 1180.00 − 0.20 = 1179.80.
        assertEquals("1179.80", text("txt_total_price"));
    }

    private String text(String idName) {
        return ((TextView) driver.find(idName)).getText().toString();
    }
}
