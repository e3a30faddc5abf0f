/*
 * Shows the launch screen and decides when to leave it. onCreate sets the layout, finds the splash
 * view and, through loadSplashData, bumps the stored launch counter, seeds guide-page flags and
 * binds push aliases when the user's first-in flag is "0". With a network, a request for splash
 * image URLs goes out after 500 ms, and the chosen URL reaches uiHandler as a message. The handler
 * cross-fades to that image before opening the main screen, or opens it at once for an empty URL.
 * Offline, the main screen opens after 3000 ms.
 */
package com.tordero.module.splash;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.tordero.R;
import com.tordero.analytics.AnalyticsHelper;
import com.tordero.app.AppContextHolder;
import com.tordero.base.IntentRouter;
import com.tordero.base.SHActivityType;
import com.tordero.image.SHImageView;
import com.tordero.module.login.request.device.UpdateDeviceOnly;
import com.tordero.module.splash.request.FlashImagesRequest;
import com.tordero.net.ApiResponse;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.user.UserManager;
import com.tordero.user.entities.UserData;
import com.tordero.util.DisplayUtils;
import com.tordero.util.MessageHandler;
import com.tordero.util.Preferences;
import com.tordero.util.SystemUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.util.List;

/**
 * 程序入口  (启动APP页面)
 *
 */
public class StartAppActivity extends Activity {
    /**
     * 启动图片
     */
    private SHImageView splashImage;
    /**
     * 第一次启动标识
     */
    private String firstInFlag = "0";

    /**
     * Message code set on the response message in loadSplashData and matched in the handler's
     * switch; the two must agree or the message is ignored.
     */
    final  int initialState = 1;
    /**
     * 启动app时主线程
     */
    MessageHandler uiHandler = new MessageHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case initialState:

                    final String url = (String) msg.obj;
                    // msg.obj is empty when no usable image came back; an empty or null URL skips
                    // both animations and goes straight to the main screen.
                    if (!TextUtils.isEmpty(url)) {

                        final Animation out = AnimationUtils.loadAnimation(AppContextHolder.context, R.anim.fade_out);
                        // Fill-after keeps the faded-out state once the animation ends, so the old
                        // splash does not flash back before the new image is set.
                        out.setFillAfter(true);
                        final Animation in = AnimationUtils.loadAnimation(AppContextHolder.context, R.anim.start_frame_in);

                        splashImage.startAnimation(out);
                        out.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The image is swapped only after the fade-out finishes, then the
                                // entry animation starts; its own listener opens the main screen.
                                Uri uri = Uri.parse(url);
                                splashImage.setImageURI(uri);
                                in.setFillAfter(true);
                                splashImage.startAnimation(in);
                            }
                        });

                        in.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                                // The main screen opens only when the entry animation ends, so the
                                // downloaded image stays visible for the whole animation.
                                openMainScreen();
                            }
                        });

                    } else {
                        openMainScreen();
                    }
                    break;
            }
            return false;
        }
    });

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.login_view);
        initViews();
        // A launch through a URI whose from query parameter is "h5" is recorded as its own
        // analytics page; other launches are not tracked here.
        if (getIntent()!=null && getIntent().getData()!=null){
            Uri data = getIntent().getData();
            String from = data.getQueryParameter("from");
            if ("h5".equals(from)){
                AnalyticsHelper.trackPage(getApplicationContext(), "start_from_h5");
            }
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        splashImage = (SHImageView) findViewById(R.id.img_start);
        loadSplashData();
    }

    /**
     * 下载闪屏图片
     */
    private void loadSplashData() {
        final String isFirstInStarSaysDetail = Preferences.getInstance().getStringOrDefault("isFirstInStarSaysDetail", "true");//--是不是第一次进入明星说详情页
        UserData data = UserManager.getUserData();
        firstInFlag = data.isFirstIn;
        // Push aliases are bound only when the first-in flag is exactly "0"; any other value, null
        // included, skips binding.
        if ("0".equals(firstInFlag)) //是不是第一次启动该app
            bindPushAlias(data.userId);

        // The counter is stored one higher than the flag, e.g. "0" is written as "1" and "1" as
        // "2".
        int index = DisplayUtils.parseInteger(firstInFlag) + 1;
        Preferences.getInstance().putString("isFirstIn", DisplayUtils.formatInteger(index));

        // When the flag is "true", including the default for an unset key, it is written back so
        // the key is stored from now on.
        if ("true".equals(isFirstInStarSaysDetail))//是不是第一次进入明星说详情页
            Preferences.getInstance().putString("isFirstInStarSaysDetail", "true");

        String fromGuideHome = Preferences.getInstance().getString("fromGuideHome");//--是不是第一次进入首页
        String fromGuideDrs = Preferences.getInstance().getString("fromGuideDrs");//--是不是第一次进入红人馆主页
        String fromGuidePost = Preferences.getInstance().getString("fromGuidePost");//是不是第一次进入制作晒单详情页

        // Each guide flag is set to "1" only when empty or missing, so a value already stored is
        // kept.
        if (TextUtils.isEmpty(fromGuideHome))
            Preferences.getInstance().putString("fromGuideHome", "1");

        if (TextUtils.isEmpty(fromGuideDrs))
            Preferences.getInstance().putString("fromGuideDrs", "1");

        if (TextUtils.isEmpty(fromGuidePost))
            Preferences.getInstance().putString("fromGuidePost", "1");

        // Network availability picks the path: online waits 500 ms before requesting splash
        // images, offline holds the splash for 3000 ms.
        if (SystemUtil.isNetworkAvailable(AppContextHolder.context)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new FlashImagesRequest(new ResponseCallback<ApiResponse<List<String>>>() {

                        @Override
                        public void onResponse(ApiResponse<List<String>> atmosphereImgApiResponse) {
                            Message msg = Message.obtain();
                            msg.what = initialState;
                            // A null, unsuccessful or data-less response yields an empty URL,
                            // which the handler treats as having no image.
                            if (atmosphereImgApiResponse != null && atmosphereImgApiResponse.isSuccess && atmosphereImgApiResponse.data != null) {
                                // With two URLs, screens below 240 dpi get the first and denser
                                // screens the second, e.g. 320 dpi picks data.get(1) and 160 dpi
                                // picks data.get(0). One URL is used on every screen; zero or more
                                // than two give an empty URL.
                                if (atmosphereImgApiResponse.data.size() == 2) {
                                    DisplayMetrics metrics = new DisplayMetrics();
                                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                                    float screenDensity = metrics.densityDpi;
                                    if (screenDensity < 240) {
                                        msg.obj = atmosphereImgApiResponse.data.get(0);
                                    } else {
                                        msg.obj = atmosphereImgApiResponse.data.get(1);
                                    }
                                } else if (atmosphereImgApiResponse.data.size() == 1) {
                                    msg.obj = atmosphereImgApiResponse.data.get(0);
                                } else {
                                    msg.obj = "";
                                }
                            } else {
                                msg.obj = "";
                            }
                            uiHandler.sendMessage(msg);
                        }

                        @Override
                        public void onFailure(int status) {
                            super.onFailure(status);
                            // A failed request opens the main screen directly without going
                            // through uiHandler, so no splash animation runs.
                            openMainScreen();
                        }
                    }).send();
                }
            }, 500);
        } else {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    openMainScreen();
                }
            }, 3000);

        }
    }


    /**
     * 打开首页并关闭启动页
     */
    protected void openMainScreen() {
        // finish() after starting the main activity removes the launch screen from the back stack,
        // so Back does not return to it.
        startActivity(IntentRouter.createActivityIntent(SHActivityType.MAIN));
        finish();
    }


    /**
     * 为推送设置别名
     *
     * @param userId -- 要绑定的userId
     */
    private void bindPushAlias(final String userId) {
        String registrationId = UmengRegistrar.getRegistrationId(AppContextHolder.context);
        // An empty userId returns before any alias, device update or enabling of the push agent
        // happens.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        final PushAgent pushAgent = PushAgent.getInstance(AppContextHolder.context);
        // Alias registration runs on a separate thread; the device update and enable() below run
        // at once on the calling thread without waiting for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    pushAgent.addAlias(userId, "system_user_id");
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // Placed in finally so the exclusive alias is attempted even when addAlias
                        // throws; each failure is only printed.
                        pushAgent.addExclusiveAlias(userId, "system_user_id");//排它型的别名，先清除之前排它型的别名
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
        new UpdateDeviceOnly(userId, registrationId).send();
        pushAgent.enable();
    }
}
