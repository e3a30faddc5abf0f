package com.tordero.module.trade.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.tordero.AppDriver;
import com.tordero.BackendTestBase;
import com.tordero.module.cart.ShopCarActivity;
import com.tordero.module.cart.ShopCarPayActivity;
import com.tordero.module.trade.PayMethodSelectActivity;
import com.tordero.module.trade.coupon.entities.ReceiveCouponResult;
import com.tordero.module.trade.coupon.request.ReceiveCouponRequest;
import com.tordero.net.ApiResponse;
import com.tordero.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectVoucherActivityTest extends BackendTestBase {

    private final AppDriver driver = new AppDriver();

    @Test
    public void theChosenCouponLowersTheOrderAndCountsAsUsed() throws Exception {
        logIn();
        addAddress();
        BackendTestBase.<ApiResponse<ReceiveCouponResult>>send(c -> new ReceiveCouponRequest(UserManager.getUserId(), 1, c).send());
        addToCart("1001", 2);
        driver.open(new Intent(RuntimeEnvironment.getApplication(), ShopCarActivity.class).putExtra("fromHome", false));
        driver.waitFor(2000);
        driver.tap("btn_go_pay");
        driver.waitUntil(() -> driver.current() instanceof ShopCarPayActivity && "1180.00".equals(text("txt_total_price")));

        driver.tap("select_voucher");
        driver.waitUntil(() -> driver.current() instanceof SelectVoucherActivity && driver.visibleTexts().contains("可用(1)"));
        assertTrue(driver.visibleTexts().contains("可用"));
        driver.tap("20.00");
        driver.tap("txt_sure");
        driver.waitUntil(() -> driver.current() instanceof ShopCarPayActivity);
        assertEquals("已选择\t20.00元优惠券", text("txt_select_vocher"));
        assertEquals("1160.00", text("txt_total_price"));
        driver.tap("btn_commit");
        driver.waitUntil(() -> driver.current() instanceof PayMethodSelectActivity);

        driver.open(new Intent(RuntimeEnvironment.getApplication(), VoucherActivity.class));
        driver.waitUntil(() -> driver.visibleTexts().contains("已使用(1)"));
        assertTrue(driver.visibleTexts().contains("未使用(0)"));
    }

    private String text(String idName) {
        return ((TextView) driver.find(idName)).getText().toString();
    }
}
