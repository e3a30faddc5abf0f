package com.tordero;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.TabActivity;

import com.tordero.module.homepage.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends BackendTestBase {

    @Test
    public void startsFromTheLauncherAndArrivesAtTheMainTabs() throws Exception {
        AppDriver driver = new AppDriver();
        driver.launch();
        Activity shown = driver.waitFor(10000);

        assertEquals(MainActivity.class, shown.getClass());
        assertEquals("MAIN_ACTIVITY", ((TabActivity) shown).getTabHost().getCurrentTabTag());
        assertEquals(8, ((TabActivity) shown).getTabHost().getTabWidget().getTabCount());
    }
}
