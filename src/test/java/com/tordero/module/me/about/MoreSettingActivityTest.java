/*
 * Exercises the more-settings screen of a logged-in user. The setup logs in, writes a file into
 * the app cache directory so the cache has a size to show, and opens the screen from the personal
 * tab. One test clears the cache and checks that the file is gone and that the toast repeats the
 * size shown before. The other confirms logout through the action sheet and expects the main
 * screen with its login button.
 */
package com.tordero.module.me.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.tordero.AppDriver;
import com.tordero.BackendTestBase;
import com.tordero.actionsheet.view.ActionSheet;
import com.tordero.module.homepage.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** 更多设置 of a logged-in user: clearing the cache and logging out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreSettingActivityTest extends BackendTestBase {

    private final AppDriver driver = new AppDriver();
    /**
     * The file sits in the application's cache directory and is filled in setup, so clearing the
     * cache has something to remove.
     */
    private final File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.html");

    @Before
    public void openSettingsOfALoggedInUser() throws Exception {
        logIn();
        // 2048 zero bytes give the cache at least 2 KB, which the first test checks by its KB
        // suffix.
        Files.write(cached.toPath(), new byte[2048]);
        driver.openTab("personal_container");
        driver.tap("more_container");
        assertEquals(MoreSettingActivity.class, driver.current().getClass());
    }

    @Test
    public void clearsTheCacheAndShowsTheSizeItFreed() throws Exception {
        // The size is read before clearing because the toast must repeat this exact text, and the
        // field is emptied afterwards.
        String size = driver.<TextView>find("txt_clear_cache").getText().toString();
        assertTrue(size, size.endsWith("KB"));
        driver.tap("clear_cache_container");

        assertFalse(cached.exists());
        assertEquals(size, ShadowToast.getTextOfLatestToast());
        assertEquals("", driver.<TextView>find("txt_clear_cache").getText().toString());
    }

    @Test
    public void loggingOutReturnsToTheLoggedOutUserPage() throws Exception {
        driver.tap("btn_log_out");
        // The action sheet is looked up among the root views of every window that
        // WindowManagerGlobal holds, read by reflection from its mViews field.
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        View sheet = windows.stream().filter(v -> v instanceof ActionSheet).findFirst().get();
        sheet.findViewById(102).performClick();
        // The pause gives the logout time to finish before the current activity is checked.
        driver.waitFor(1000);

        assertEquals(MainActivity.class, driver.current().getClass());
        driver.waitUntil(() -> driver.find("btn_login").isShown());
        assertTrue(driver.find("btn_login").isShown());
    }
}
