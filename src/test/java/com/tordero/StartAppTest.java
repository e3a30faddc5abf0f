/*
 * Drives the app from its launcher start against the test backend. It checks where the app lands,
 * how the back key moves between the tabs of MainActivity, and the update prompt shown when the
 * backend reports a newer version. Each test builds its own AppDriver and calls launch() before
 * any wait or tap. The assertions then read the driver's current() activity.
 */
package com.tordero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TabHost;

import com.tordero.module.homepage.MainActivity;
import com.tordero.module.update.UpdateAppActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends BackendTestBase {

    @Test
    public void startsFromTheLauncherAndArrivesAtTheMainTabs() throws Exception {
        AppDriver driver = new AppDriver();
        driver.launch();
        // The returned activity is the one the launch settled on; its tab host must sit on the
        // MAIN_ACTIVITY tab with all 8 tabs added.
        Activity shown = driver.waitFor(10000);

        assertEquals(MainActivity.class, shown.getClass());
        assertEquals("MAIN_ACTIVITY", ((TabActivity) shown).getTabHost().getCurrentTabTag());
        assertEquals(8, ((TabActivity) shown).getTabHost().getTabWidget().getTabCount());
        assertNull("the app's own version is the latest: no update is offered", ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theBackKeyLeadsFromAnotherTabToTheHomeTabWhereItFirstAsksForASecondPress() throws Exception {
        AppDriver driver = new AppDriver();
        driver.launch();
        driver.waitFor(3000);
        driver.back();
        driver.tap("search_container");
        TabHost tabs = ((TabActivity) driver.current()).getTabHost();
        assertNotEquals("MAIN_ACTIVITY", tabs.getCurrentTabTag());

        // From another tab the back press only switches the tab host to MAIN_ACTIVITY; the
        // activity stays, so the same TabHost reference is read again.
        driver.back();
        assertEquals("MAIN_ACTIVITY", tabs.getCurrentTabTag());
        // The list returned here is dropped, so the next call reports only the toast the second
        // back press shows, which asks for one more press instead of leaving MainActivity.
        driver.newToasts();
        driver.back();
        assertEquals(Arrays.asList("再按一次退出"), driver.newToasts());
        assertEquals(MainActivity.class, driver.current().getClass());
    }

    @Test
    public void aNewerVersionIsOfferedAtStartAndConfirmingOpensTheUpdate() throws Exception {
        // A latest version newer than the app's own makes launch show the update dialog; the
        // finally block sets it back whether or not the assertions pass, so the newer version
        // isn't left set after this test.
        backend.setLatestVersion("3.0.0");
        try {
            AppDriver driver = new AppDriver();
            driver.launch();
            driver.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
            AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("您有新版本需要更新", shadowOf(prompt).getMessage().toString());
            Button confirm = prompt.getButton(DialogInterface.BUTTON_POSITIVE);
            assertEquals("确定", confirm.getText().toString());
            confirm.performClick();
            driver.waitFor(500);

            assertEquals(UpdateAppActivity.class, driver.current().getClass());
            assertEquals("http://m.store.example/app/download.html", driver.current().getIntent().getStringExtra("updateUrl"));
        } finally {
            backend.setLatestVersion("2.9.2");
        }
    }
}
