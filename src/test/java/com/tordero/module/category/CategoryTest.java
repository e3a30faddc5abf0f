/*
 * Each test starts on the category tab and checks one of its lists. The list must show the
 * backend's entries, and tapping an entry must open SearchGoodsActivity with the matching
 * products. texts() reads a text view from each laid-out row of a list, and results() reads the
 * search screen's list. Waits on results() therefore hold until that screen is current with the
 * expected count.
 */
package com.tordero.module.category;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.tordero.AppDriver;
import com.tordero.BackendTestBase;
import com.tordero.R;
import com.tordero.module.search.SearchGoodsActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The 分类 tab of the bottom bar: category, effect and brand lists, each opening its products. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CategoryTest extends BackendTestBase {

    private final AppDriver driver = new AppDriver();

    @Before
    public void openTheCategoryTab() throws Exception {
        driver.openTab("search_container");
        // 面部护理 is the first category, so its appearance means the tab's category list has loaded.
        driver.waitUntil(() -> driver.visibleTexts().contains("面部护理"));
    }

    @Test
    public void listsTheCategoriesAndACategoryListsItsProducts() throws Exception {
        assertEquals(List.of("面部护理", "彩妆", "身体护理"), texts("gv_cate", R.id.catename));

        driver.tap("身体护理");
        driver.waitUntil(() -> results().size() == 1);
        assertEquals(List.of("悦诗风吟 火山泥身体磨砂膏 150g"), results());
    }

    @Test
    public void listsTheEffectsAndAnEffectListsItsProducts() throws Exception {
        driver.tap("功效");
        driver.waitUntil(() -> driver.visibleTexts().contains("美白"));
        assertEquals(List.of("补水", "美白", "控油", "抗衰老"), texts("gv_effect", R.id.catename));

        driver.tap("美白");
        driver.waitUntil(() -> results().size() == 1);
        assertEquals(List.of("资生堂 红腰子精华 50ml"), results());
    }

    @Test
    public void listsTheBrandsAndABrandListsItsProducts() throws Exception {
        driver.tap("品牌");
        // Z is the last letter of the index, so waiting for it as well as 兰蔻 means both the brand
        // grid and the full letter list have loaded.
        driver.waitUntil(() -> driver.visibleTexts().contains("兰蔻") && driver.visibleTexts().contains("Z"));
        assertEquals(List.of("雅诗兰黛", "兰蔻"), texts("gv_brand", R.id.tv_brand));
        assertEquals(List.of("E", "I", "L", "S", "Y", "Z"), texts("elv_brand", R.id.txt_zimu));

        driver.tap("Y");
        // Y is tapped first; the row tapped next carries the brand's Chinese and English names
        // joined by |.
        driver.tap("雅诗兰黛|Estee Lauder");
        driver.waitUntil(() -> results().size() == 2);
        assertEquals(List.of("雅诗兰黛 特润修护精华露 30ml", "雅诗兰黛 特润修护精华露 50ml"), results());
    }

    private List<String> texts(String listId, int textId) {
        android.view.ViewGroup list = driver.find(listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            // Rows without the requested view are left out rather than failing the lookup.
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    private List<String> results() {
        // Any screen but the search screen gives an empty list, so there is never a lookup of
        // lv_search on a screen without it.
        return driver.current() instanceof SearchGoodsActivity ? texts("lv_search", R.id.goods_name) : List.of();
    }
}
