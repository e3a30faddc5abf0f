/*
 * Debug screen for switching the backend domain, clearing cached data, toggling a LeakCanary
 * preference and opening app screens directly. The environment is held in two places kept in step:
 * the stored boolean sh_debug_env (default true) and the static TorderoUrls.domainSuffix. True
 * means ".net/" (labelled offline) and false means ".com/" (online). onCreate copies the stored
 * flag into domainSuffix, switchEnvironment flips both, and clearAppDataAndExit writes the flag
 * back from domainSuffix before exiting the app.
 */
package com.tordero.test;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.tordero.R;
import com.tordero.app.AppContextHolder;
import com.tordero.util.CacheUtils;
import com.tordero.app.SHApplication;
import com.tordero.base.ActivityNavigator;
import com.tordero.base.BaseActivity;
import com.tordero.base.IntentRouter;
import com.tordero.base.SHActivityType;
import com.tordero.base.TorderoUrls;
import com.tordero.module.order.OrderPaySuccessActivity;
import com.tordero.module.order.SHConfirmReceiptActivity;
import com.tordero.util.Preferences;
import com.tordero.view.SHActivityTitleView;

/**
 * ViewController: 用于测试
 */
public class SHTestActivity extends BaseActivity {

    Button envButton;
    SHActivityTitleView titleView;
    EditText detailIdInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        envButton = (Button) findViewById(R.id.sh_test_env);
        // Order matters here. switchEnvironment writes the new flag, the cache is cleared, and
        // clearAppDataAndExit then rewrites the flag from domainSuffix, so the stored choice is
        // written after the clear.
        envButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchEnvironment();
                CacheUtils.clearCache(appContext, new String[0]);
                clearAppDataAndExit();
            }
        });
        titleView = (SHActivityTitleView) findViewById(R.id.sh_test_title_view);
        titleView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setRightVisible(false);

        findViewById(R.id.sh_test_clear_cache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CacheUtils.clearCache(appContext, new String[0]);
                clearAppDataAndExit();
            }
        });

        //回到首页
        findViewById(R.id.sh_test_homepage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(IntentRouter.createActivityIntent(SHActivityType.MAIN));
            }
        });
        //结账成功
        findViewById(R.id.sh_test_pay_success).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(appContext, OrderPaySuccessActivity.class));
            }
        });
        findViewById(R.id.sh_test_confirm_order_success).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(appContext, SHConfirmReceiptActivity.class);
                // Sample amount passed as a double extra named totalPrice.
                intent.putExtra("totalPrice", 1230.98);
                startActivity(intent);
            }
        });
        // LeakCanary相关
        findViewById(R.id.sh_test_leak_canary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored flag, reading a missing value as true so the first tap stores
                // false, then exits through clearAppDataAndExit.
                if (Preferences.getInstance().getBoolean("sh_debug_leakCanary", true)) {
                    Preferences.getInstance().putBoolean("sh_debug_leakCanary", false);
                } else {
                    Preferences.getInstance().putBoolean("sh_debug_leakCanary", true);
                }

                clearAppDataAndExit();
            }
        });

        //环境
        if (Preferences.getInstance().getBoolean("sh_debug_env", true)) {
            // Runs on every creation so the static suffix and button label match the stored flag.
            // A fresh install reads true and gets ".net/".
            TorderoUrls.domainSuffix = ".net/";
            envButton.setText("目前线下环境，点击切换到线上环境");
        } else {
            TorderoUrls.domainSuffix = ".com/";
            envButton.setText("目前线上环境，点击切换到线下环境");
        }
        detailIdInput = (EditText) findViewById(R.id.sh_test_detail_id);
        findViewById(R.id.sh_test_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the typed text unchecked, which is an empty string if nothing was
                // entered.
                ActivityNavigator.openDetail(activity, detailIdInput.getText().toString());
            }
        });
    }

    /**
     * 切换环境
     */
    private void switchEnvironment() {
        // The test is inverted: a stored false (online) switches to offline and a stored true
        // switches to online. Each branch saves the new flag, suffix, label and toast together.
        if (!Preferences.getInstance().getBoolean("sh_debug_env", true)) {
            Preferences.getInstance().putBoolean("sh_debug_env", true);
            TorderoUrls.domainSuffix = ".net/";
            envButton.setText("目前线下环境，点击切换到线上环境");
            Toast.makeText(appContext, "已切换到线下环境", Toast.LENGTH_SHORT).show();
        } else {
            Preferences.getInstance().putBoolean("sh_debug_env", false);
            TorderoUrls.domainSuffix = ".com/";
            envButton.setText("目前线上环境，点击切换到线下环境");
            Toast.makeText(appContext, "已切换到线上环境", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 清除应用数据，并退出应用
     */
    private void clearAppDataAndExit() {
        // Derives the flag from the live suffix rather than from the stored one, so any suffix
        // other than ".net/" is saved as online (false).
        if (TorderoUrls.domainSuffix.equals(".net/")) {
            Preferences.getInstance().putBoolean("sh_debug_env", true);
        } else {
            Preferences.getInstance().putBoolean("sh_debug_env", false);
        }

        Toast.makeText(appContext, "正在清除应用数据，退出应用...", Toast.LENGTH_SHORT).show();

        // Exits with the application context from AppContextHolder rather than with this activity.
        SHApplication.exitApp(AppContextHolder.appContext);
    }
}
