/*
 * Checks the points screen's daily draw against the backend. A logged-in user who starts at 0
 * points draws once for 20, and the button is then disabled for the day. A draw whose answer
 * arrives after the screen was left must not show its points dialog. Both tests first wait through
 * driver.waitUntil for the screen's loaded values before tapping.
 */
package com.tordero.module.trade.integral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordero.AppDriver;
import com.tordero.BackendTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IntegralActivityTest extends BackendTestBase {

    private final AppDriver driver = new AppDriver();

    @Test
    public void theDailyDrawAddsItsPointsAndUsesUpTheDay() throws Exception {
        logIn();
        driver.open(new Intent(RuntimeEnvironment.getApplication(), IntegralActivity.class));
        // Both conditions are needed: the button turns enabled and the points turn "0" only once
        // the screen's data has arrived.
        driver.waitUntil(() -> driver.find("btn_draw").isEnabled() && "0".equals(text("txt_point")));
        assertNotNull(((ImageView) driver.find("img_login_head")).getDrawable());

        driver.tap("btn_draw");
        driver.waitUntil(() -> "20".equals(text("txt_point")));
        // The used-up button reads 明天还有1次机会 (one more chance tomorrow).
        assertEquals("明天还有1次机会", text("btn_draw"));
        assertEquals(false, driver.find("btn_draw").isEnabled());
    }

    @Test
    public void aDrawAnsweredAfterTheScreenWasLeftShowsNoDialog() throws Exception {
        logIn();
        // Opens the me tab first so that back from the points screen has a screen to return to.
        driver.openTab("personal_container");
        driver.open(new Intent(RuntimeEnvironment.getApplication(), IntegralActivity.class));
        driver.waitUntil(() -> driver.find("btn_draw").isEnabled() && "0".equals(text("txt_point")));

        // Tap and back both run while this thread holds the backend's monitor, so the screen is
        // left before anything else synchronizing on the backend can run.
        synchronized (backend) {
            driver.tap("btn_draw");
            driver.back();
        }
        driver.waitFor(1000);
        assertFalse(driver.current() instanceof IntegralActivity);
        // The dialog texts are passed as the message so a failure shows what was on screen.
        assertFalse(driver.dialogTexts().toString(), driver.dialogTexts().toString().contains("+20"));
    }

    /**
     * Throws ClassCastException if the view found under that id name is not a TextView.
     */
    private String text(String idName) {
        return ((TextView) driver.find(idName)).getText().toString();
    }
}
