/*
 * Each test builds a fresh AppDriver and opens an outside page by turning its URL into an intent
 * with IntentRouter.createIntentFromUrl. It then checks what that screen does: which activity
 * shows, which URL the WebView loaded and which JavaScript interface it holds. It also checks how
 * calls from the page (a link, a toast, an alert) reach native screens. Results are read through
 * the driver's current() activity and find() by id name.
 */
package com.tordero.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TabActivity;
import android.webkit.WebView;

import com.tordero.AppDriver;
import com.tordero.BackendTestBase;
import com.tordero.module.homepage.MainActivity;
import com.tordero.webview.JsBridge;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A link outside the app, opened through IntentRouter, shows in the app's web view screen; links in its page lead into the app. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SHWebViewActivityTest extends BackendTestBase {

    @Test
    public void showsTheLinkInItsWebViewWithTheJsBridge() throws Exception {
        AppDriver driver = new AppDriver();
        driver.open(IntentRouter.createIntentFromUrl("http://m.example.com/page.html?id=1"));

        assertEquals(SHWebViewActivity.class, driver.current().getClass());
        WebView webView = driver.find("webView");
        // The loaded URL keeps the original query and gains two more parameters after it, so
        // page.html?id=1 is loaded as page.html?id=1&from_app=a&isApp=1.
        assertEquals("http://m.example.com/page.html?id=1&from_app=a&isApp=1", shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getJavascriptInterface("JsBridge") instanceof JsBridge);
    }

    @Test
    public void aCartLinkInThePageOpensTheCartTab() throws Exception {
        AppDriver driver = new AppDriver();
        driver.open(IntentRouter.createIntentFromUrl("http://m.example.com/page.html"));
        // link makes the page navigate to a cart URL, and the one-second wait gives the switch to
        // MainActivity time to happen before current() is read.
        driver.link("http://m.example.com/mycart.html");
        driver.waitFor(1000);

        assertEquals(MainActivity.class, driver.current().getClass());
        assertEquals("CART_ACTIVITY", ((TabActivity) driver.current()).getTabHost().getCurrentTabTag());
    }

    @Test
    public void aToastThePageAsksForWithoutATimeoutShows() throws Exception {
        AppDriver driver = new AppDriver();
        driver.open(IntentRouter.createIntentFromUrl("http://m.example.com/page.html"));
        // Drains the toasts shown while the page opened, so the later call returns only the toast
        // this js call asks for.
        driver.newToasts();
        driver.js("callComponentToast", "{\"type\":\"toast\",\"desc\":\"你好\"}");

        assertEquals(Collections.singletonList("你好"), driver.newToasts());
    }

    @Test
    public void anAlertButtonWithALinkShowsItsName() throws Exception {
        AppDriver driver = new AppDriver();
        driver.open(IntentRouter.createIntentFromUrl("http://m.example.com/page.html"));
        driver.js("callComponentAlert", "{\"type\":\"alert\",\"title\":\"提示\",\"content\":\"已领取\",\"buttons\":[{\"name\":\"好\",\"url\":\"http://m.example.com/ok.html\"}]}");

        // The dialog texts are the failure message, so a miss shows what did appear; only the
        // first dialog is checked for the button's name.
        assertTrue(driver.dialogTexts().toString(), driver.dialogTexts().get(0).contains("好"));
    }
}
