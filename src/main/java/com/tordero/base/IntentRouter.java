package com.tordero.base;

import android.content.Intent;
import android.net.Uri;

import com.tordero.app.AppContextHolder;

import java.util.Set;

public class IntentRouter {

    public static Intent createActivityIntent(SHActivityType type) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(buildPageUri(type.toString())));
    }

    public static Intent createServiceIntent(SHServiceType type) {
        Intent result = new Intent(type.toString());
        result.setPackage(AppContextHolder.context.getPackageName());
        return result;
    }

    public static Intent createIntentFromUrl(String url) {
        Intent intent;

        if (isAppScheme(url)) {
            Uri uri = Uri.parse(url);
            intent = new Intent(Intent.ACTION_VIEW, uri);

            // Copy every query parameter into the intent extras
            Set<String> parameterNames = uri.getQueryParameterNames();
            if (parameterNames != null) {
                for (String key : parameterNames) {
                    intent.putExtra(key, uri.getQueryParameter(key));
                }
            }
        } else {
            // Any URL that is not app-scheme, null included, opens the web view screen with the
            // raw URL in "link".
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(buildPageUri(SHActivityType.WEBVIEW.toString())));
            intent.putExtra("link", url);
        }

        return intent;
    }

    static String buildPageUri(String page) {
        return "tordero://page.sh/" + page;
    }

    static boolean isAppScheme(String url) {
        return url != null && url.startsWith("tordero://");
    }
}
