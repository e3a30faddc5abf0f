/*
 * Walks the skin guide from a fresh launch. The main screen's question button opens GuideActivity.
 * The first page is turned, then each of three questions is answered with its first option and the
 * page turned. The last page reports success. The test checks the answers saved in preferences
 * under user_skin, then that the open button returns to the main tabs with MAIN_ACTIVITY as the
 * current tab. After each page turn, next() draws the whole window so the pager actually moves.
 */
package com.tordero.module.splash;

import static org.junit.Assert.assertEquals;

import android.app.TabActivity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.tordero.AppDriver;
import com.tordero.BackendTestBase;
import com.tordero.module.homepage.MainActivity;
import com.tordero.util.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The skin guide the home page opens: answering its three questions ends on the main tabs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuideActivityTest extends BackendTestBase {

    private final AppDriver driver = new AppDriver();

    @Test
    public void answeringTheQuestionsLeadsBackToTheMainTabs() throws Exception {
        driver.launch();
        driver.waitUntil(() -> driver.current() instanceof MainActivity && driver.find("img_question_click").isShown());
        driver.tap("img_question_click");
        driver.waitUntil(() -> driver.current() instanceof GuideActivity);

        next("btn_next");
        answer("question_one_container", "btn_after_one");
        answer("question_two_container", "btn_after_two");
        answer("question_three_container", "btn_after_three");
        driver.waitUntil(() -> driver.visibleTexts().contains("定制成功") && driver.find("btn_open_tordero").isShown());
        // Choosing the first option of all three questions must save exactly this string.
        assertEquals("1_11;3_31;2_21", Preferences.getInstance().getString("user_skin"));
        driver.tap("btn_open_tordero");

        assertEquals(MainActivity.class, driver.current().getClass());
        assertEquals("MAIN_ACTIVITY", ((TabActivity) driver.current()).getTabHost().getCurrentTabTag());
    }

    private void answer(String question, String next) throws Exception {
        // The test waits until the container has at least one child, then clicks the first one.
        driver.waitUntil(() -> ((ViewGroup) driver.find(question)).getChildCount() > 0);
        ((ViewGroup) driver.find(question)).getChildAt(0).performClick();
        next(next);
    }

    /** Taps the button that turns the page and lets the pager scroll there, as drawing frames does on a device. */
    private void next(String button) throws Exception {
        driver.tap(button);
        // The pause lets the page change begin before the frame is drawn.
        driver.waitFor(1000);
        View root = driver.current().getWindow().getDecorView();
        // Drawing the decor view into a bitmap of the window's size acts as a frame on screen,
        // which moves the pager to the new page.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }
}
