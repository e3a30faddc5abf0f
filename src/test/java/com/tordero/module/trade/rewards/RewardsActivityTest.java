package com.tordero.module.trade.rewards;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tordero.AppDriver;
import com.tordero.BackendTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RewardsActivityTest extends BackendTestBase {

    private final AppDriver driver = new AppDriver();

    @Test
    public void theCommissionAPostEarnedIsShownWithTodaysRecord() throws Exception {
        logIn();
        earnCommission(driver, "1001");
        driver.open(new Intent(RuntimeEnvironment.getApplication(), RewardsActivity.class));
        driver.waitFor(2000);

        assertTrue(driver.visibleTexts().toString(), driver.shows("￥ 29.50"));
        assertTrue(driver.visibleTexts().contains("￥\t29.50"));
        assertTrue(driver.visibleTexts().contains("冻结奖励 ￥ 0.00"));
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().contains(new SimpleDateFormat("MM月dd日").format(new Date())));
    }
}
