package com.tordero.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IntentRouterTest {

    @Test
    public void appLinkCarriesItsQueryAsExtras() {
        Intent intent = IntentRouter.createIntentFromUrl("tordero://page.sh/detail?productId=42&from=push");

        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("tordero://page.sh/detail?productId=42&from=push", intent.getDataString());
        assertEquals("42", intent.getStringExtra("productId"));
        assertEquals("push", intent.getStringExtra("from"));
        assertNull(intent.getStringExtra("link"));
    }

    @Test
    public void otherUrlOpensTheWebViewWithTheLink() {
        Intent intent = IntentRouter.createIntentFromUrl("http://m.example.com/page?id=1");

        assertEquals("tordero://page.sh/webview", intent.getDataString());
        assertEquals("http://m.example.com/page?id=1", intent.getStringExtra("link"));
        assertNull(intent.getStringExtra("id"));
    }
}
