/*
 * Logs in, opens the user tab and taps the 联系客服 container, then checks that the chat screen is
 * current and that its WebView last loaded the chat box page.
 */
package com.tordero.module.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.tordero.AppDriver;
import com.tordero.BackendTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** 联系客服 on the user page opens the chat screen with the chat page loaded. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SHChatClientActivityTest extends BackendTestBase {

    @Test
    public void theUserPageOpensTheChat() throws Exception {
        AppDriver driver = new AppDriver();
        logIn();
        driver.openTab("personal_container");
        driver.tap("chat_container");

        assertEquals(SHChatClientActivity.class, driver.current().getClass());
        WebView webView = driver.find("webView");
        // Only the page before the query is checked; the loaded URL is the failure message.
        assertTrue(shadowOf(webView).getLastLoadedUrl(), shadowOf(webView).getLastLoadedUrl().startsWith("http://chat10.live800.com/live800/chatClient/chatbox.jsp?"));
    }
}
