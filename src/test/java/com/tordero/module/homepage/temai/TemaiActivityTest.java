package com.tordero.module.homepage.temai;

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
public class TemaiActivityTest extends BackendTestBase {

    private final AppDriver driver = new AppDriver();

    @Test
    public void theSaleListsItsFlashAndGroupItems() throws Exception {
        driver.open(new Intent(RuntimeEnvironment.getApplication(), TemaiActivity.class));
        // The lists fill after the screen opens, so two seconds pass before the texts are read.
        driver.waitFor(2000);
        // The running seckill with its price, then the group-buy specials.
        assertTrue(driver.visibleTexts().containsAll(Arrays.asList("红腰子精华 50ml", "299", "￥620",
                "绿茶籽精华 限时团", "99", "236人已购买", "火山泥磨砂膏 特卖", "59", "88人已购买")));
    }
}
