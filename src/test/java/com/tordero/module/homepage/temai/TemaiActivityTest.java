/*
 * Starts TemaiActivity straight from an intent and checks the flash-sale and group-buy items it
 * lists, then a pull-down refresh of the sale. The two-second wait after opening lets the sale
 * load before its texts are read.
 */
package com.tordero.module.homepage.temai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.tordero.AppDriver;
import com.tordero.BackendTestBase;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemaiActivityTest extends BackendTestBase {

    private final AppDriver driver = new AppDriver();

    @Test
    public void theSaleListsItsFlashAndGroupItems() throws Exception {
        driver.open(new Intent(RuntimeEnvironment.getApplication(), TemaiActivity.class));
        driver.waitFor(2000);
        // The running seckill with its price, then the group-buy specials.
        assertTrue(driver.visibleTexts().containsAll(Arrays.asList("红腰子精华 50ml", "299", "￥620",
                "绿茶籽精华 限时团", "99", "236人已购买", "火山泥磨砂膏 特卖", "59", "88人已购买")));
    }

    @Test
    public void pullingDownReloadsTheSaleOnceAndEndsThePull() throws Exception {
        driver.open(new Intent(RuntimeEnvironment.getApplication(), TemaiActivity.class));
        driver.waitFor(2000);
        // Dragging the top image down by 1500 starts the pull; the three-second wait covers the
        // reload.
        driver.drag("temai_topimg", 1500);
        driver.waitFor(3000);

        // The header's time text shows the pull has ended, and the seckill item showing exactly
        // once shows the reload replaced the list rather than adding to it.
        assertTrue(((TextView) driver.find("txt_header_time")).getText().toString().startsWith("更新于："));
        assertEquals(1, Collections.frequency(driver.visibleTexts(), "红腰子精华 50ml"));
    }
}
