/*
 * Checks that a newly logged-in user's red packet list shows the new-user red packet and the
 * amount 10.00.
 */
package com.tordero.module.trade.redpacket;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tordero.AppDriver;
import com.tordero.BackendTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RedBagActivityTest extends BackendTestBase {

    private final AppDriver driver = new AppDriver();

    @Test
    public void listsTheNewUsersRedPacket() throws Exception {
        logIn();

        driver.open(new Intent(RuntimeEnvironment.getApplication(), RedBagActivity.class));
        assertTrue(driver.shows("新人红包"));
        // If this assertion fails, its message lists every visible text.
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains("10.00"));
    }
}
