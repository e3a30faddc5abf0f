/*
 * Checks that two snackbars shown one after the other are queued: the first is attached at once
 * while the second stays detached until the first's 2000 ms has run out on the main looper.
 */
package com.tordero.snackbar;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SnackbarManagerTest {

    @Test
    public void snackbarsGivenTogetherShowOneAtATimeInOrder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Snackbar first = Snackbar.with(activity).text("first").duration(2000);
        Snackbar second = Snackbar.with(activity).text("second").position(Snackbar.SnackbarPosition.TOP).duration(2000);

        SnackbarManager.show(first);
        // The second snackbar goes through SnackbarShower instead of SnackbarManager, yet it waits
        // behind the first.
        SnackbarShower.show(second);
        assertNotNull(first.getParent());
        assertNull(second.getParent());

        // Advancing 3000 ms passes the first snackbar's 2000 ms, so it is detached and the second
        // attached. The next 3000 ms removes the second as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(first.getParent());
        assertNotNull(second.getParent());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(second.getParent());
    }
}
