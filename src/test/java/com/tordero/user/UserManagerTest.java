/*
 * Checks that the user and VIP data saved through UserManager can be read back after the
 * Preferences singleton is rebuilt, and that saving null for both logs the user out. startApp
 * gives AppContextHolder the Robolectric application and clears the singleton, so every test
 * starts with no Preferences instance made yet.
 */
package com.tordero.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tordero.app.AppContextHolder;
import com.tordero.user.entities.UserData;
import com.tordero.user.entities.VipData;
import com.tordero.util.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserManagerTest {

    @Before
    public void startApp() throws Exception {
        AppContextHolder.context = RuntimeEnvironment.getApplication();
        restart();
    }

    /** A new process: the Preferences singleton is made again from the saved preferences. */
    private static void restart() throws Exception {
        // Clears the private static field named instance by reflection. Renaming that field in
        // Preferences makes getDeclaredField throw NoSuchFieldException and fails every test here.
        Field instance = Preferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void savedUserAndVipSurviveARestartAndLogoutForgetsThem() throws Exception {
        // A fresh start with nothing saved reports not logged in.
        assertFalse(UserManager.isLoggedIn());

        UserData user = new UserData();
        user.userId = "1001";
        user.userEds = "eds-1001";
        // A non-ASCII name checks that text survives being saved and read back.
        user.username = "小红";
        user.nick = "Hong";
        user.avatar = "http://img.example.com/a.png";
        user.tel = "13812345678";
        user.point = "250";
        UserManager.saveUser(user);
        VipData vip = new VipData();
        vip.level = "2";
        vip.annualExp = "300";
        vip.totalExp = "900";
        vip.discount = "0.95";
        vip.gmtStart = "2016-01-01";
        vip.gmtEnd = "2016-12-31";
        UserManager.saveVip(vip);

        restart();

        assertTrue(UserManager.isLoggedIn());
        UserData saved = UserManager.getUser();
        assertEquals("1001", saved.userId);
        assertEquals("eds-1001", UserManager.getUserEds());
        assertEquals("小红", saved.username);
        assertEquals("Hong", saved.nick);
        assertEquals("http://img.example.com/a.png", saved.avatar);
        assertEquals("13812345678", saved.tel);
        assertEquals("250", UserManager.getPoint());
        // isFirstIn was never set on the saved user, yet it reads back as "0" after the restart.
        assertEquals("0", saved.isFirstIn);
        VipData savedVip = UserManager.getVip();
        assertEquals("2", UserManager.getVipLevel());
        assertEquals("300", savedVip.annualExp);
        assertEquals("900", savedVip.totalExp);
        assertEquals("0.95", savedVip.discount);
        assertEquals("2016-01-01", savedVip.gmtStart);
        assertEquals("2016-12-31", savedVip.gmtEnd);

        // Saving null clears the stored data. Afterwards the getters return empty strings rather
        // than null, and getUser and getVip still return objects.
        UserManager.saveUser(null);
        UserManager.saveVip(null);
        restart();

        assertFalse(UserManager.isLoggedIn());
        assertEquals("", UserManager.getUserId());
        assertEquals("", UserManager.getUser().nick);
        assertEquals("", UserManager.getVip().level);
        assertEquals("", UserManager.getVip().discount);
    }
}
