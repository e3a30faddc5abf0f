/*
 * Drives the message screen of a logged-in user through AppDriver against the test backend. The
 * setup logs in, opens the personal tab and the message entry, and waits until the screen shows
 * its header text. One test checks that the listed texts include the welcome notice. The other
 * deletes the first message, then reopens the screen to see that the list stays empty.
 */
package com.tordero.module.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.tordero.AppDriver;
import com.tordero.BackendTestBase;
import com.tordero.R;
import com.tordero.module.me.message.MessageActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** 我的消息: the notices the backend keeps for the user. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageTest extends BackendTestBase {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own driver.
     */
    private final AppDriver driver = new AppDriver();

    @Before
    public void openMessagesOfANewUser() throws Exception {
        logIn();
        driver.openTab("personal_container");
        driver.tap("user_message_container");
        // The test waits on the header text as well as the activity class, so the tests do not
        // read the list before it is shown.
        driver.waitUntil(() -> driver.current() instanceof MessageActivity && driver.visibleTexts().contains("系统消息"));
    }

    @Test
    public void listsTheUsersMessages() throws Exception {
        List<String> texts = driver.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(List.of("我的消息", "系统消息", "欢迎加入，新人红包已放入您的账户。")));
    }

    @Test
    public void deletesAMessageAtTheBackend() throws Exception {
        ListView list = driver.find("messagelist");
        list.getChildAt(0).findViewById(R.id.message_delete).performClick();
        driver.waitUntil(() -> "删除信息成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Header and footer views are subtracted from the adapter count, so only message rows are
        // counted and zero means no message row remains.
        assertEquals(0, list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount());

        // Leaving the screen and opening it again loads the list anew, so the empty text shows the
        // deletion reached the backend and not only the adapter.
        driver.back();
        driver.tap("user_message_container");
        driver.waitUntil(() -> driver.current() instanceof MessageActivity && driver.visibleTexts().contains("暂无消息"));
    }
}
