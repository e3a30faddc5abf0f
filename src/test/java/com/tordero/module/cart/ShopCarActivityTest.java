/*
 * Checks the cart screen against the test backend. Products added from their detail screens are
 * listed with a total. That total follows quantity changes and removals, and stays put when the
 * backend refuses a quantity. The static helpers read the current screen through the AppDriver and
 * find views by resource id name.
 */
package com.tordero.module.cart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tordero.AppDriver;
import com.tordero.BackendTestBase;
import com.tordero.base.IntentRouter;
import com.tordero.base.SHActivityType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopCarActivityTest extends BackendTestBase {

    @Test
    public void addedProductsAreListedWithTheirTotalWhichFollowsQuantityAndRemoval() throws Exception {
        logIn();
        AppDriver driver = new AppDriver();
        // Each product's detail screen opens by the DETAIL page intent with its id, and
        // txt_add_normal adds one of that product to the cart.
        for (String id : new String[]{"1001", "1006"}) {
            Intent intent = IntentRouter.createActivityIntent(SHActivityType.DETAIL);
            intent.putExtra("id", id);
            driver.open(intent);
            driver.waitFor(3000);
            driver.tap("txt_add_normal");
            driver.waitFor(1000);
        }
        driver.tap("cart_container");
        driver.waitFor(2000);

        assertEquals(ShopCarActivity.class, driver.current().getClass());
        assertEquals("特润修护精华露 30ml", text(row(driver, 0), "txt_chart_sku_name"));
        assertEquals("绿茶籽精华 80ml", text(row(driver, 1), "txt_chart_sku_name"));
        // This is one of each product. 788.00 - 689.00 below shows the second row's 1006 at 99.00,
        // which leaves 590.00 for 1001.
        assertEquals("总计:\t\t￥689.00", total(driver));

        row(driver, 1).findViewById(id(driver, "btn_add_num")).performClick();
        driver.waitFor(2000);
        assertEquals("总计:\t\t￥788.00", total(driver));
        // Three items now: one 1001 and two 1006.
        assertEquals("去结算(3)", ((TextView) driver.find("btn_go_pay")).getText().toString());

        row(driver, 0).performLongClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        driver.waitFor(2000);
        assertEquals(1, list(driver).getAdapter().getCount());
        assertEquals("总计:\t\t￥198.00", total(driver));
    }

    @Test
    public void aQuantityTheBackendRefusesLeavesTheTotalAsItWas() throws Exception {
        logIn();
        addToCart("1001", 5);
        AppDriver driver = new AppDriver();
        driver.open(new Intent(RuntimeEnvironment.getApplication(), ShopCarActivity.class).putExtra("fromHome", false));
        driver.waitFor(2000);
        // Five 1001 at 590.00 each give 2950.00. The backend refuses a sixth with the 库存不足! toast,
        // and the total is not recomputed.
        assertEquals("总计:\t\t￥2950.00", total(driver));

        row(driver, 0).findViewById(id(driver, "btn_add_num")).performClick();
        driver.waitFor(2000);
        assertEquals("库存不足!", ShadowToast.getTextOfLatestToast());
        assertEquals("总计:\t\t￥2950.00", total(driver));
    }

    private static ListView list(AppDriver driver) {
        return (ListView) driver.find("sh_cart_list_view");
    }

    /** The row the cart list shows at this position. */
    private static View row(AppDriver driver, int position) {
        ListView list = list(driver);
        // getChildAt counts only the rows laid out on screen, starting from the first visible
        // position; with position 1 and the list scrolled to 0, that is child 1.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String total(AppDriver driver) {
        return ((TextView) driver.find("txt_total_price")).getText().toString();
    }

    private static String text(View row, String idName) {
        return ((TextView) row.findViewById(row.getResources().getIdentifier(idName, "id", row.getContext().getPackageName()))).getText().toString();
    }

    private static int id(AppDriver driver, String idName) {
        return driver.current().getResources().getIdentifier(idName, "id", driver.current().getPackageName());
    }
}
