/*
 * Opens the feedback screen as a logged-in user through the user tab and the more page. It then
 * checks that sent feedback comes back as a message and that empty feedback is refused. The
 * @Before navigation asserts FeedbackActivity, so each test starts typing and tapping there.
 */
package com.tordero.module.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tordero.AppDriver;
import com.tordero.BackendTestBase;
import com.tordero.module.me.feedback.FeedbackActivity;
import com.tordero.module.me.message.MessageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** 意见反馈 under 更多设置: the feedback reaches the backend, which thanks the user with a message. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackTest extends BackendTestBase {

    private final AppDriver driver = new AppDriver();

    @Before
    public void openFeedbackOfALoggedInUser() throws Exception {
        logIn();
        driver.openTab("personal_container");
        driver.tap("more_container");
        driver.tap("sh_more_setting_feedback");
        assertEquals(FeedbackActivity.class, driver.current().getClass());
    }

    @Test
    public void sendsFeedbackThatTheBackendStores() throws Exception {
        driver.type("feedback_content", "希望增加夜间模式");
        driver.type("feedback_contact", "qq 10001");
        driver.tap("right_container");
        // Both the success toast and leaving the feedback screen are awaited, so back() below
        // starts from the screen the submit returned to.
        driver.waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()) && !(driver.current() instanceof FeedbackActivity));

        driver.back();
        driver.tap("user_message_container");
        driver.waitUntil(() -> driver.current() instanceof MessageActivity
                && driver.visibleTexts().contains("感谢您的反馈，我们会尽快处理：希望增加夜间模式"));
    }

    @Test
    public void refusesEmptyFeedback() throws Exception {
        driver.tap("right_container");
        // The toast is read right after the tap, with no wait, since empty content is refused
        // before any reply could come.
        assertEquals("留言不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.current() instanceof FeedbackActivity);
    }
}
