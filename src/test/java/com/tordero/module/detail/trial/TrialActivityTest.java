/*
 * Builds up a user's points with a received order, then applies for a trial from the trial list
 * and checks the points deducted. The order is placed with the driver, marked paid on the backend
 * and confirmed by request before TrialActivity opens. GetUserRequest then reads the points the
 * backend holds.
 */
package com.tordero.module.detail.trial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.tordero.AppDriver;
import com.tordero.R;
import com.tordero.BackendTestBase;
import com.tordero.module.detail.DetailsActivity;
import com.tordero.module.me.request.GetUserRequest;
import com.tordero.module.order.request.ConfirmOrderRequest;
import com.tordero.net.ApiResponse;
import com.tordero.user.UserManager;
import com.tordero.user.entities.UserData;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrialActivityTest extends BackendTestBase {

    private final AppDriver driver = new AppDriver();

    @Test
    public void aUserWithEnoughPointsAppliesForAListedTrial() throws Exception {
        logIn();
        addAddress();
        addToCart("1001", 1);
        // The order number is turned into a string for the backend and request calls.
        String order = String.valueOf(placeOrder(driver));
        backend.markOrderPaid(order);
        // Receiving the order earns its price in points.
        BackendTestBase.<ApiResponse>send(c -> new ConfirmOrderRequest(order, UserManager.getUserId(), c).send());

        driver.open(new Intent(RuntimeEnvironment.getApplication(), TrialActivity.class));
        driver.waitFor(2000);
        // Both listed trials with their points, 200 and 100.
        assertTrue(driver.visibleTexts().containsAll(Arrays.asList("菁纯臻颜粉底液 35ml 自然色", "200", "火山泥身体磨砂膏 150g", "100")));
        driver.tap("火山泥身体磨砂膏 150g");
        driver.waitFor(3000);
        assertEquals(DetailsActivity.class, driver.current().getClass());
        // The trial's points are offered on its detail; applying takes them and shows the success popup.
        assertEquals("100", ((TextView) driver.find("txt_integral")).getText().toString());
        driver.tap("txt_integral");
        // Tapping the points opens a confirm dialog, and its btn_yes applies for the trial.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        driver.waitFor(2000);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        ApiResponse<UserData> user = send(c -> new GetUserRequest(UserManager.getUserId(), c).send());
        // The one 1001 earns 590; less the trial's 100, that is 490.
        assertEquals("490", user.data.point);
    }
}
