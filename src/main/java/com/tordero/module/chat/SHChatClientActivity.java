/*
 * Activity that hosts the customer chat page in a web view, with close and back controls that
 * decide whether the floating chat icon comes back. On create it sets the icon preference to true.
 * Close asks for confirmation, then clears that preference and hides the icon, while back shows
 * the icon and finishes. The web view callback routes both file chooser paths through one request
 * code, and onActivityResult hands the picked file to whichever pending callback is set.
 */
package com.tordero.module.chat;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordero.base.BaseActivity;
import com.tordero.chat.R2;
import com.tordero.util.Preferences;
import com.tordero.view.dialog.AlertDialogBuilder;
import com.tordero.webview.SHWebView;
import com.tordero.webview.WebViewCallback;

public class SHChatClientActivity extends BaseActivity implements View.OnClickListener {

    private SHWebView webView;
    private WebViewCallback webViewCallback;
    /**
     * Single-value callback used by openFileChooser; it is cleared once the result is delivered.
     */
    private ValueCallback uploadCallback;
    /**
     * Array callback used by onShowFileChooser; it is cleared after delivery in
     * handleFilePickerResult.
     */
    private ValueCallback<Uri[]> uploadCallbackLollipop;
    /**
     * Both chooser paths use this request code, so onActivityResult tells them apart only by which
     * callback is non-null.
     */
    final int fileChooserRequestCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R2.Layout.activity_chat);
        // initAll builds the web view callback before bindViews attaches it, and only then loads
        // the page.
        initAll();

        //点击关闭按钮后要响应清除
        Preferences.getInstance().putBoolean("sh_chat_show_chat_icon", true);
    }


    private void initAll() {
        initWebViewCallback();
        bindViews();
        loadChatUrl();
    }

    private void bindViews() {
        LinearLayout linearLayout_back = (LinearLayout) findViewById(R2.Id.web_back);
        TextView textView_close = (TextView) findViewById(R2.Id.web_close);

        webView = (SHWebView) findViewById(R2.Id.webView);
        webView.setWebViewCallBack(webViewCallback);

        textView_close.setOnClickListener(this);
        linearLayout_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (R2.Id.web_close == id) {//关闭按钮
            // The confirm path sets the preference to false before hiding the icon, so later
            // showChatIcon calls do not show it.
            new AlertDialogBuilder(SHChatClientActivity.this, 3)
                    .setTitle("结束对话")
                    .setContent("确定结束对话")
                    .setCancelText("取消")
                    .setConfirmText("确定")
                    .setCancelListener(new AlertDialogBuilder.ConfirmDialogListener() {
                        @Override
                        public void onClick2(AlertDialogBuilder dialog) {
                            dialog.dismiss();
                        }
                    })
                    .setConfirmListener(new AlertDialogBuilder.ConfirmDialogListener() {
                        @Override
                        public void onClick2(AlertDialogBuilder dialog) {
                            dialog.dismiss();
                            Preferences.getInstance().putBoolean("sh_chat_show_chat_icon", false);

                            //隐藏悬浮图标并且退出当前的Activity
                            ChatIconHelper.hideChatIcon();
                            finish();

                        }
                    }).show();
        } else if (R2.Id.web_back == id) {//返回按钮
            // Back leaves the chat open and shows the floating icon, but only if the preference is
            // still true.
            ChatIconHelper.showChatIcon(appContext);
            finish();
            // The custom slide animation is applied after finish, for the back button only.
            overridePendingTransition(R2.Anim.sh_push_left_in_new,R2.Anim.sh_push_left_out_new);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadChatUrl() {
        // Fixed chat page address, loaded as is.
        String url = "http://chat10.live800.com/live800/chatClient/chatbox.jsp?" +
                "companyID=YOUR_COMPANY_ID&configID=YOUR_CONFIG_ID&jid=YOUR_JID&enterurl=" +
                "&info=userId%3D100000%26name%3Dguest%26hashCode%3DYOUR_HASH_CODE" +
                "%26timestamp%3D1427428172570";

        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // The back key shows the floating icon and finishes, like the back button, and then passes
        // the event on to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ChatIconHelper.showChatIcon(appContext);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the icon each time this screen returns to the foreground.
        ChatIconHelper.hideChatIcon();
    }


    @TargetApi(21)
    private void handleFilePickerResult(int requestCode, int resultCode, Intent data) {
        // Ignores results for other request codes, and results that arrive when no array callback
        // is pending.
        if (requestCode == fileChooserRequestCode && uploadCallbackLollipop != null) {
            Uri[] results = null;
            // A cancelled pick or missing data delivers null, which tells the web view that
            // nothing was chosen.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();
                    // Multiple selections give one URI per clip item; for example, two picked
                    // files give an array of length two.
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    // When the intent also has a data string, it replaces the clip array with a
                    // one-element array.
                    if (dataString != null)
                        results = new Uri[]{Uri.parse(dataString)};
                }
            }
            uploadCallbackLollipop.onReceiveValue(results);
            // Cleared so that a later result is not delivered to a request that has already
            // finished.
            uploadCallbackLollipop = null;
        }
    }


    /**
     * 处理上传文件的回调
     */
    private void initWebViewCallback() {
        webViewCallback = new WebViewCallback(activity) {

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Keeps the callback until onActivityResult; returning true tells the web view
                // that the chooser is handled here.
                uploadCallbackLollipop = filePathCallback;

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(Intent.createChooser(intent, "File Browser"), fileChooserRequestCode);

                return true;
            }

            @Override
            public void openFileChooser(ValueCallback uploadMsg, String acceptType, String capture) {
                // Older callback path, which takes a single URI instead of an array.
                super.openFileChooser(uploadMsg, acceptType, capture);
                uploadCallback = uploadMsg;

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);// 选择文件
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(Intent.createChooser(intent, "Image Chooser"), fileChooserRequestCode);
            }
        };
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri result = null;
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == fileChooserRequestCode) {
            // Results are handled only when one of the two callbacks is waiting.
            if (uploadCallback != null || uploadCallbackLollipop != null) {
                if (data != null && resultCode == RESULT_OK) {//没有Back
                    result = data.getData();
                }
                // The array callback takes priority; the single-value callback receives
                // data.getData(), or null for a cancelled pick.
                if (uploadCallbackLollipop != null) {
                    handleFilePickerResult(requestCode, resultCode, data);
                } else if (uploadCallback != null) {
                    uploadCallback.onReceiveValue(result);
                    uploadCallback = null;
                }
            }
        }
    }
}
