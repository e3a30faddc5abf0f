package com.tordero.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The share board that ActivityNavigator and ShareLauncher open (SHActivityType.SHARE); the
 * SH_SHARE_* extras are read by ShareDialogHandler, and ShareHelper finishes this screen with
 * result 1 after a successful share.
 */
public class SHShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ShareResources.LayoutRes.sh_share_layout);
        // The handler wires the board onto this window's decor view; no reference to it is kept
        // here.
        new ShareDialogHandler(this, getWindow().getDecorView());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to ShareHelper, whatever its request code.
        ShareHelper.onActivityResult(requestCode, resultCode, data);
    }
}
