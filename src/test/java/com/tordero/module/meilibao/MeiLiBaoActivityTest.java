package com.tordero.module.meilibao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tordero.AppDriver;
import com.tordero.BackendTestBase;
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
        driver.waitFor(1000);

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
}
