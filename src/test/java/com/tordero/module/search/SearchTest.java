/*
 * Covers product search from the home page. The setup opens the home tab and the search screen.
 * The tests type a word and check the suggestions, the result list and its order, the not-found
 * toast, both orders of the price tab, and adding a found product to the cart through its
 * long-press menu. Every wait and assertion on results goes through results(), which reads the
 * product names from the rows the result list has laid out.
 */
package com.tordero.module.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.tordero.AppDriver;
import com.tordero.BackendTestBase;
import com.tordero.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The search box of the home page: suggestions, the products found, their order. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchTest extends BackendTestBase {

    private final AppDriver driver = new AppDriver();

    @Before
    public void openSearchFromTheHomePage() throws Exception {
        driver.openTab("home_container");
        driver.tap("index_search");
        assertEquals(SearchFirstPageActivity.class, driver.current().getClass());
    }

    @Test
    public void searchingAWordListsTheMatchingProducts() throws Exception {
        // All tests type "精华" except the not-found one, and that word matches four products.
        driver.type("et_search", "精华");
        // The suggestions: words of the catalogue holding the typed one.
        driver.waitUntil(() -> driver.visibleTexts().containsAll(List.of("特润修护精华露", "红腰子精华", "绿茶籽精华")));

        driver.tap("btn_search");
        // results() stays empty until the result screen is current and its rows are laid out, so
        // this condition waits for both.
        driver.waitUntil(() -> driver.current() instanceof SearchGoodsActivity && !results().isEmpty());
        assertEquals(List.of("雅诗兰黛 特润修护精华露 30ml", "雅诗兰黛 特润修护精华露 50ml", "资生堂 红腰子精华 50ml", "悦诗风吟 绿茶籽精华 80ml"),
                results());
    }

    @Test
    public void aWordWithoutProductsSaysNothingWasFound() throws Exception {
        driver.type("et_search", "口红");
        driver.tap("btn_search");
        driver.waitUntil(() -> "没有搜索到结果!".equals(ShadowToast.getTextOfLatestToast()));
        // results() is empty both when the result screen never opened and when its list has no
        // rows, so this holds either way.
        assertEquals(List.of(), results());
    }

    @Test
    public void thePriceTabSortsUpThenDown() throws Exception {
        driver.type("et_search", "精华");
        driver.tap("btn_search");
        // The wait is for all four rows, so the sort checks never read a half-filled list.
        driver.waitUntil(() -> driver.current() instanceof SearchGoodsActivity && results().size() == 4);

        driver.tap("search_price");
        // The first tap sorts by price. The wait is on the new first row, so the list has been
        // reloaded before it is compared.
        driver.waitUntil(() -> results().get(0).equals("悦诗风吟 绿茶籽精华 80ml"));
        assertEquals(List.of("悦诗风吟 绿茶籽精华 80ml", "资生堂 红腰子精华 50ml", "雅诗兰黛 特润修护精华露 30ml", "雅诗兰黛 特润修护精华露 50ml"),
                results());

        // A second tap on the same tab reverses the order, as the next assertion shows.
        driver.tap("search_price");
        driver.waitUntil(() -> results().get(0).equals("雅诗兰黛 特润修护精华露 50ml"));
        assertEquals(List.of("雅诗兰黛 特润修护精华露 50ml", "雅诗兰黛 特润修护精华露 30ml", "资生堂 红腰子精华 50ml", "悦诗风吟 绿茶籽精华 80ml"),
                results());
    }

    @Test
    public void aResultsLongPressMenuPutsItInTheCart() throws Exception {
        logIn();
        driver.type("et_search", "精华");
        driver.tap("btn_search");
        driver.waitUntil(() -> driver.current() instanceof SearchGoodsActivity && results().size() == 4);

        // These taps find their targets by the text shown on screen. The cart button below is
        // found by its id name.
        driver.longTap("资生堂 红腰子精华 50ml");
        driver.tap("加入购物车");
        driver.tap("btn_go_pay");
        // "去结算(1)" counts the one product added from the menu.
        driver.waitUntil(() -> driver.visibleTexts().contains("去结算(1)"));
        assertTrue(driver.visibleTexts().contains("红腰子精华 50ml"));
    }

    /** The product names the result list shows, top to bottom. */
    private List<String> results() {
        List<String> names = new ArrayList<>();
        // Outside the result screen the helper returns an empty list, so callers can poll it
        // before the screen opens.
        if (driver.current() instanceof SearchGoodsActivity) {
            ListView list = driver.find("lv_search");
            // Only the rows laid out as child views are read, not every adapter item.
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.goods_name);
                // Rows without a goods_name view are skipped.
                if (name != null) {
                    names.add(name.getText().toString());
                }
            }
        }
        return names;
    }
}
