/*
 * Opens product 1001 and checks its details screen: name, prices, recommended products, reviews,
 * the cart's refusal for a user at the limit and the viewer for a review's pictures. Text checks
 * on visibleTexts look at what the screen shows rather than at model fields, and product 1001's
 * data comes from the backend the test base serves.
 */
package com.tordero.module.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.tordero.AppDriver;
import com.tordero.BackendTestBase;
import com.tordero.module.login.LoginActivity;
import com.tordero.view.MixtureTextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailsActivityTest extends BackendTestBase {

    private final AppDriver driver = new AppDriver();

    @Test
    public void showsTheProductFromTheBackend() throws Exception {
        openDetail(driver, "1001");

        assertEquals(DetailsActivity.class, driver.current().getClass());
        assertEquals("雅诗兰黛特润修护精华露 30ml", ((MixtureTextView) driver.find("txt_sku_name")).getText());
        assertEquals("590.00", ((TextView) driver.find("txt_price")).getText().toString());
        // The original price is shown without cents while the sale price has two decimals.
        assertEquals("690", ((TextView) driver.find("txt_orignal_price")).getText().toString());
        assertTrue(driver.visibleTexts().contains("用了一个月，皮肤细腻多了。"));
    }

    @Test
    public void theRecommendedProductsShowTheirPriceWithCents() throws Exception {
        openDetail(driver, "1001");

        // The texts are the failure message, so a miss shows what was on screen.
        assertTrue(driver.visibleTexts().toString(), driver.visibleTexts().containsAll(Arrays.asList("特润修护精华露 50ml", "890.00")));
    }

    @Test
    public void addingToTheCartAsksALoggedOutUserToLogInAndShowsTheBackendsRefusal() throws Exception {
        openDetail(driver, "1001");
        driver.tap("txt_add_normal");
        assertEquals(LoginActivity.class, driver.current().getClass());

        driver.back();
        logIn();
        // addToCart puts 5 of product 1001 in the cart from the test, so the add on screen meets
        // the limit and the backend's refusal text is shown.
        addToCart("1001", 5);
        openDetail(driver, "1001");
        driver.tap("txt_add_normal");
        assertTrue(driver.shows("特润修护精华露 30ml每人限购5件"));
    }

    @Test
    public void aReviewsPictureOpensThePicturesOfThatReview() throws Exception {
        driver.openTab("home_container");
        // The product is opened from the home tab by tapping its name, and the wait ends once its
        // reviews show.
        driver.tap("特润修护精华露 30ml");
        driver.waitUntil(() -> driver.visibleTexts().contains("用了一个月，皮肤细腻多了。"));
        driver.tap("img_sku_icon");

        assertEquals(ImageLookActivity.class, driver.current().getClass());
        // The viewer gets the review's picture URLs, in order, as the images string list extra.
        assertEquals(Arrays.asList("http://img.store.example/comment/101-0-0.jpg", "http://img.store.example/comment/101-0-1.jpg"),
                driver.current().getIntent().getStringArrayListExtra("images"));
    }
}
