/*
 * Shows a fixed instruction web page in a WebView, with a back image that closes the activity.
 */
package com.tordero.module.withdraw;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.tordero.R;

public class TuiKuanProduceActivity extends Activity {


    private WebView webView;
    private ImageView backView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tui_kuan_produce);
        webView = (WebView) findViewById(R.id.wv_produce);
        backView = (ImageView) findViewById(R.id.back);

        // The page loads once at creation, and there is no handling for load errors or for
        // navigation inside the page.
        webView.loadUrl("http://trade.shop.example/u/orderOverTimeInstruction.html");
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


}
