/*
 * Opens the scanner from the home tab, types a product link into its result field and confirms,
 * instead of decoding an image. The product page must then open for product 1001. Both tests wait
 * until DetailsActivity is in front and its price has loaded, since the screen can appear before
 * its data arrives.
 */
package com.tordero.module.homepage;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.tordero.AppDriver;
import com.tordero.BackendTestBase;
import com.tordero.module.detail.DetailsActivity;
import com.tordero.view.MixtureTextView;
import com.zbar.lib.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The home page's 扫一扫: a scanned product link opens that product. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest extends BackendTestBase {

    private final AppDriver driver = new AppDriver();

    @Test
    public void aScannedProductLinkOpensItsDetail() throws Exception {
        driver.openTab("home_container");
        driver.tap("btn_scan");
        assertEquals(CaptureActivity.class, driver.current().getClass());
        driver.type("et_scan_result", "http://m.example.com/sku/1001.html");
        driver.tap("btn_scan_confirm");

        // The price check makes the wait end only after the product's data is shown, not as soon
        // as the screen opens.
        driver.waitUntil(() -> driver.current() instanceof DetailsActivity && "590.00".equals(((TextView) driver.find("txt_price")).getText().toString()));
        assertEquals("雅诗兰黛特润修护精华露 30ml", ((MixtureTextView) driver.find("txt_sku_name")).getText());
    }

    @Test
    public void aScannedProductLinkWithoutAnEndingOpensItsDetail() throws Exception {
        driver.openTab("home_container");
        driver.tap("btn_scan");
        // The same product without the .html ending must give the same id and open the same page.
        driver.type("et_scan_result", "http://m.example.com/sku/1001");
        driver.tap("btn_scan_confirm");

        driver.waitUntil(() -> driver.current() instanceof DetailsActivity && "590.00".equals(((TextView) driver.find("txt_price")).getText().toString()));
    }
}
