package com.tordero.module.trade.coupon;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tordero.AppDriver;
import com.tordero.BackendTestBase;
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
public class VoucherActivityTest extends BackendTestBase {

    private final AppDriver driver = new AppDriver();

    @Test
    public void listsTheCouponTheUserTook() throws Exception {
        logIn();
        BackendTestBase.<ApiResponse<ReceiveCouponResult>>send(c -> new ReceiveCouponRequest(UserManager.getUserId(), 1, c).send());

        driver.open(new Intent(RuntimeEnvironment.getApplication(), VoucherActivity.class));
        driver.waitUntil(() -> driver.visibleTexts().contains("未使用(1)"));
        assertTrue(driver.visibleTexts().contains("20.00"));
        assertTrue(driver.visibleTexts().contains("未使用"));
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().stream().anyMatch(t -> t.startsWith("[20元优惠券]")));
    }
}
