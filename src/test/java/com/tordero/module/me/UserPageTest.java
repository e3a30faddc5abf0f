/*
 * Checks the personal tab of the bottom bar in two states. A logged-in new user sees the masked
 * phone as nickname, the member level and zero or one of each asset. A logged-out user sees the
 * login button, and tapping the address entry sends them to LoginActivity.
 */
package com.tordero.module.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tordero.AppDriver;
import com.tordero.BackendTestBase;
import com.tordero.module.login.LoginActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The user page of the bottom bar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserPageTest extends BackendTestBase {

    private final AppDriver driver = new AppDriver();

    @Test
    public void showsTheLoggedInUsersNameLevelAndAssets() throws Exception {
        String phone = newPhone();
        logIn(phone);
        driver.openTab("personal_container");
        // The nickname hides the middle four digits: for 13812345678 it is 138****5678.
        String nick = phone.substring(0, 3) + "****" + phone.substring(7);
        // The wait includes the red packet count, so the assets have loaded and not only the name.
        driver.waitUntil(() -> driver.visibleTexts().contains(nick) && driver.visibleTexts().contains("1个"));

        List<String> texts = driver.visibleTexts();
        // A new user: ordinary member, no coupon, the new-user red packet, no points or balance.
        assertTrue(texts.toString(), texts.containsAll(List.of("普通会员", "0张", "1个", "￥0.0")));
        assertEquals("0", driver.<android.widget.TextView>find("txt_point").getText().toString());
    }

    @Test
    public void loggedOutShowsTheLoginButtonAndSendsAddressesToLogin() throws Exception {
        // This test does not log in, and it expects the page in its logged-out state.
        driver.openTab("personal_container");
        assertTrue(driver.find("btn_login").isShown());
        assertEquals("0张", driver.<android.widget.TextView>find("txt_coupon_num").getText().toString());

        driver.tap("user_address_container");
        assertEquals(LoginActivity.class, driver.current().getClass());
    }
}
