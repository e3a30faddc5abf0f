/*
 * Opens the seckill screen for sku/1005.html as a logged-in user and checks the product name, both
 * prices, the buy button and a start time in the screen's date form.
 */
package com.tordero.module.detail;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tordero.AppDriver;
import com.tordero.BackendTestBase;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SecKillActivityTest extends BackendTestBase {

    private final AppDriver driver = new AppDriver();

    @Test
    public void aRunningSeckillShowsItsPriceAndTimeLeft() throws Exception {
        logIn();
        driver.open(new Intent(RuntimeEnvironment.getApplication(), SecKillActivity.class).putExtra("url", "sku/1005.html"));
        driver.waitFor(2000);
        // The sale started an hour before the backend did; it is on, so the seckill can be bought.
        assertTrue(driver.visibleTexts().containsAll(Arrays.asList("红腰子精华 50ml", "￥\t299.00", "￥620.00", "立即秒杀")));
        // The start time depends on when the backend started, so only its form is matched: month,
        // day, hour, minute and second after any whitespace.
        assertTrue(driver.visibleTexts().stream().anyMatch(t -> t.matches("开始时间：\\s+\\d+月\\d+日\\d+时\\d+分\\d+秒")));
    }
}
