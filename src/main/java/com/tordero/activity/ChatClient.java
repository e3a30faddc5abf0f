/*
 * Shows a hosted chat page in a WebView and lets the user leave it by back or by a confirmed
 * close. Both back paths call showChat on the shared application object before finishing. A
 * confirmed close calls hideChat instead. Resume and pause report page start and end to analytics
 * under the class's simple name.
 */
package com.tordero.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.data.TordeRoApplication;
import com.tordero.dialog.SweetAlertDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 聊天室
 */
public class ChatClient extends Activity implements
        View.OnClickListener {
    private WebView web;
    /**
     * Fixed chat page address with every query value built in, so each launch requests the same
     * page.
     */
    private static final String URL = "http://chat10.live800.com/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&configID=YOUR_CONFIG_ID&jid=YOUR_JID&enterurl=&info=userId%3DYOUR_USER_ID%26name%3Dguest%26hashCode%3DYOUR_HASH_CODE%26timestamp%3D1427428172570";
    private TordeRoApplication sa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before init wires the listeners, since both the click and key handlers call into it.
        sa = TordeRoApplication.getInstance();
        // The layout must be in place before init, because initView looks its views up by id.
        setContentView(R.layout.activity_chat);
        init();

    }

    /**
     * 初始化
     */
    private void init() {
        initView();
        // Runs after initView so the WebView field is assigned when initData uses it.
        initData();
    }

    /**
     * 加载界面
     */
    private void initView() {
        LinearLayout back = (LinearLayout) findViewById(R.id.web_back);
        TextView close = (TextView) findViewById(R.id.web_close);
        web = (WebView) findViewById(R.id.webView);
        close.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.web_back:
                // Back keeps the chat shown in the application and slides out with the left-push
                // animation, with no confirmation step.
                sa.showChat();
                this.finish();
                overridePendingTransition(R.anim.push_left_in_new,
                        R.anim.push_left_out_new);
                break;
            case R.id.web_close:
                // Close asks first; cancel only dismisses the dialog and leaves the page open.
                new SweetAlertDialog(ChatClient.this, 3)
                        .setTitleText("结束对话")
                        .setContentText("确定结束对话")
                        .setCancelText("取消")
                        .setConfirmText("确定")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                // Confirming hides the chat in the application, the opposite of
                                // what both back paths report, then finishes.
                                sa.hideChat();
                                ChatClient.this.finish();
                            }
                        })
                        .show();
                break;
        }

    }

    /**
     * 加载数据
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initData() {
        web.getSettings().setJavaScriptEnabled(true);//开启Javascript支持
        //设置webview加载包含url的页面
        web.loadUrl(URL);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here pairs with page end in onPause so each visible stretch is timed under
        // one name.
        MobclickAgent.onPageStart(ChatClient.class.getSimpleName());
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(ChatClient.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    /**
     * 重写按键触屏事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        switch(keyCode){
            case KeyEvent.KEYCODE_BACK:
                // The hardware back key mirrors the back control but without the slide animation,
                // and the event still goes on to the superclass afterwards.
                sa.showChat();
                ChatClient.this.finish();
                //使当前界面执行退出操作
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

}
