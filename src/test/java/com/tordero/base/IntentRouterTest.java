package com.tordero.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.tordero.module.chat.SHChatService;
import com.tordero.module.detail.DetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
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

        // The query of a foreign URL is not split: id=1 stays inside the link extra and no id
        // extra appears.
        assertEquals("tordero://page.sh/webview", intent.getDataString());
        assertEquals("http://m.example.com/page?id=1", intent.getStringExtra("link"));
        assertNull(intent.getStringExtra("id"));
    }

    @Test
    public void pageLinksAndTheChatServiceResolveThroughTheManifest() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        for (SHActivityType type : SHActivityType.values()) {
            // MATCH_DEFAULT_ONLY finds only activities whose filters carry the DEFAULT category,
            // so every SHActivityType needs such a filter in the manifest; the type's name is the
            // failure message.
            assertNotNull(type.toString(), pm.resolveActivity(IntentRouter.createActivityIntent(type), PackageManager.MATCH_DEFAULT_ONLY));
        }
        assertEquals(DetailsActivity.class.getName(), pm.resolveActivity(
                IntentRouter.createActivityIntent(SHActivityType.DETAIL), PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        assertEquals(SHWebViewActivity.class.getName(), pm.resolveActivity(
                IntentRouter.createIntentFromUrl("http://m.example.com/a.html"), PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        assertEquals(SHChatService.class.getName(),
                pm.resolveService(IntentRouter.createServiceIntent(SHServiceType.CHAT), 0).serviceInfo.name);
    }
}
