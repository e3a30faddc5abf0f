/*
 * After a receipt is confirmed, shows the user's account figures and an animated membership
 * progress bar. onCreate sets up the views, then sends two requests for the current user.
 * GetVipDetailRequest stores the VipData in UserManager and passes level and annualExp, together
 * with the order's totalPrice extra, to updateMemberLevel. MeilibaoRequest fills the capital and
 * commission texts. updateMemberLevel chooses colors, texts and a progress maximum for levels 0 to
 * 3, then animates the bar, a triangle marker and a number label from 0 to currentExp.
 */
package com.tordero.module.order;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.base.ActivityNavigator;
import com.tordero.base.BaseActivity;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.net.ApiResponse;
import com.tordero.util.Logger;
import com.tordero.util.DisplayUtils;
import com.tordero.module.me.request.GetVipDetailRequest;
import com.tordero.module.order.request.MeilibaoRequest;
import com.tordero.module.order.entities.MeilibaoResult;
import com.tordero.user.UserManager;
import com.tordero.user.entities.VipData;
import com.tordero.view.SHActivityTitleView;

public class SHConfirmReceiptActivity extends BaseActivity {

    SHActivityTitleView titleView;

    TextView capitalText;
    TextView commissionText;

    TextView currentLevelText;
    TextView maxLevelText;
    TextView levelTipText;
    TextView levelLinkText;
    TextView levelTitleText;

    View levelTriangle;
    View levelView;
    ProgressBar levelProgressBar;
    View levelBackground;
    View confirmButton;

    /**
     * Set by the level branch in updateMemberLevel and read by the animation listener. For a level
     * outside 0 to 3 they keep their previous values, which are 0 on the first call.
     */
    int levelMaxExp;
    int currentExp;
    /**
     * Refreshed by the animator listener on every frame from the views' current layout params.
     */
    RelativeLayout.LayoutParams triangleLayoutParams;
    RelativeLayout.LayoutParams currentLevelLayoutParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sh_activity_confirm_receipt_layout);
        initViews();
        // The order amount, defaulting to 0. updateMemberLevel subtracts it from annualExp to
        // judge whether this order caused an upgrade.
        final double totalPrice = getIntent().getDoubleExtra("totalPrice", 0f);
        new GetVipDetailRequest(UserManager.getUserId(), new ResponseCallback<ApiResponse<VipData>>() {
            @Override
            public void onResponse(ApiResponse<VipData> response) {
                if (response.isSuccess && response.data != null) {
                    UserManager.setVipData(response.data);
                    try {
                        // A non-numeric annualExp skips updateMemberLevel entirely, leaving the
                        // level views as the layout defines them, but the VipData is still stored.
                        int annaulExp = Integer.parseInt(response.data.annualExp);
                        updateMemberLevel(response.data.level, totalPrice, annaulExp);
                    } catch (NumberFormatException e) {
                        Logger.error(e);
                    }
                }
            }
        }).send();
        new MeilibaoRequest(UserManager.getUserId(), new ResponseCallback<ApiResponse<MeilibaoResult>>() {
            @Override
            public void onResponse(ApiResponse<MeilibaoResult> response) {
                if (response.isSuccess && response.data != null) {
                    capitalText.setText(DisplayUtils.formatPrice(response.data.capital));
                    commissionText.setText(DisplayUtils.formatPrice(response.data.commisson));
                }
            }
        }).send();
    }

    private void initViews() {
        titleView = (SHActivityTitleView) findViewById(R.id.sh_confirm_receipt_title_view);
        titleView.setRightVisible(false);
        titleView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        capitalText = (TextView) findViewById(R.id.sh_confirm_receipt_mlb_principal);
        commissionText = (TextView) findViewById(R.id.sh_confirm_receipt_mlb_balance);

        currentLevelText = (TextView) findViewById(R.id.sh_member_level_current);
        maxLevelText = (TextView) findViewById(R.id.sh_member_level_max);
        levelTipText = (TextView) findViewById(R.id.sh_member_level_tip);
        levelLinkText = (TextView) findViewById(R.id.sh_member_title_link);
        levelTitleText = (TextView) findViewById(R.id.sh_member_title);
        levelTriangle = findViewById(R.id.sh_member_triangle);
        levelView = findViewById(R.id.sh_member_level);
        levelProgressBar = (ProgressBar) findViewById(R.id.sh_member_progress_bar);
        levelBackground = findViewById(R.id.sh_member_bg);

        confirmButton = findViewById(R.id.sh_confirm_receipt_btn);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void updateMemberLevel(String levelStr, double price, int annualExp) {
        int levelColor = appContext.getResources().getColor(R.color.member_normal);
        // An unparsable level stays 0, so the base branch is used.
        int level = 0;
        try {
            level = Integer.parseInt(levelStr);
        } catch (NumberFormatException e) {
            Logger.error(e);
        }
        final int levelInt = level;
        // The cast truncates the price toward zero. For example, annualExp 600 and price 150.9
        // give 600 - 150 = 450.
        int result = annualExp - (int) price;
        // Level 0 never shows the upgrade text. The title fills the string resource with 499 -
        // annualExp and the next level's name; for example, annualExp 120 gives 379.
        if (levelInt == 0) {
            levelBackground.setBackgroundResource(R.drawable.sh_member_normal_bg);
            levelTriangle.setBackgroundResource(R.drawable.triangle_normal);
            levelColor = appContext.getResources().getColor(R.color.member_normal);
            maxLevelText.setTextColor(Color.parseColor("#345551"));
            maxLevelText.setText(String.valueOf(499));//经验上限
            maxLevelText.setVisibility(View.VISIBLE);
            levelLinkText.setVisibility(View.GONE);
            levelTitleText.setText(String.format(appContext.getString(R.string.sh_confirm_receipt_member), 499 - annualExp, "粉钻"));
            levelTitleText.setTextColor(Color.parseColor("#345551"));
            levelMaxExp = 499;
            currentExp = annualExp;
            levelProgressBar.setProgressDrawable(appContext.getResources().getDrawable(R.drawable.sh_member_progressbar_normal));
        } else if (levelInt == 1) {
            levelBackground.setBackgroundResource(R.drawable.sh_member_pink_bg);
            levelTriangle.setBackgroundResource(R.drawable.triangle_pink);
            levelColor = appContext.getResources().getColor(R.color.member_pink);
            maxLevelText.setTextColor(Color.parseColor("#AA9090"));
            maxLevelText.setText(String.valueOf(1999));
            maxLevelText.setVisibility(View.VISIBLE);
            levelTitleText.setTextColor(Color.parseColor("#6F6780"));
            // A result of at most 499 means experience before this order was below this level's
            // entry, so this order is treated as the one that reached the level, and the
            // congratulation and link are shown.
            if (result <= 499) {
                levelLinkText.setVisibility(View.VISIBLE);
                levelTitleText.setText("恭喜升级到粉钻会员！");
                levelLinkText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityNavigator.openUrl(activity, "http://user.m.mall.example/help/memberRightsIntro.html");
                    }
                });
            } else {
                levelLinkText.setVisibility(View.GONE);
                levelTitleText.setText(String.format(appContext.getString(R.string.sh_confirm_receipt_member), 1999 - annualExp, "紫钻"));
            }
            levelProgressBar.setProgressDrawable(appContext.getResources().getDrawable(R.drawable.sh_member_progressbar_pink));
            levelMaxExp = 1999;
            currentExp = annualExp;
        } else if (levelInt == 2) {
            levelBackground.setBackgroundResource(R.drawable.sh_member_purple_bg);
            levelTriangle.setBackgroundResource(R.drawable.triangle_purple);
            levelColor = appContext.getResources().getColor(R.color.member_purple);
            maxLevelText.setTextColor(Color.parseColor("#373745"));
            maxLevelText.setText(String.valueOf(5999));
            maxLevelText.setVisibility(View.VISIBLE);
            levelTitleText.setTextColor(Color.parseColor("#7F7691"));
            // For example, annualExp 2100 with price 300 gives 1800, which is at most 1999, so the
            // upgrade text shows. With price 50 it gives 2050, and the title shows 5999 - 2100 =
            // 3899.
            if (result <= 1999) {
                levelLinkText.setVisibility(View.VISIBLE);
                levelTitleText.setText("恭喜升级到紫钻会员！");
                levelLinkText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityNavigator.openUrl(activity, "http://user.m.mall.example/help/memberRightsIntro.html");
                    }
                });
            } else {
                levelLinkText.setVisibility(View.GONE);
                levelTitleText.setText(String.format(appContext.getString(R.string.sh_confirm_receipt_member), 5999 - annualExp, "金钻"));
            }
            levelProgressBar.setProgressDrawable(appContext.getResources().getDrawable(R.drawable.sh_member_progressbar_purple));
            levelMaxExp = 5999;
            currentExp = annualExp;
        } else if (levelInt == 3) {
            levelBackground.setBackgroundResource(R.drawable.sh_member_golden_bg);
            levelTriangle.setBackgroundResource(R.drawable.triangle_golden);
            levelColor = appContext.getResources().getColor(R.color.member_golden);
            maxLevelText.setVisibility(View.GONE);
            levelTipText.setVisibility(View.GONE);
            levelTitleText.setTextColor(Color.parseColor("#E0C9A4"));
            // The top level compares against its own entry. For example, annualExp 6200 and price
            // 5800 give 400, which is at most 5999, so the upgrade message is shown.
            if (result <= 5999) {
                levelLinkText.setVisibility(View.VISIBLE);
                levelTitleText.setText("恭喜升级到金钻会员！");
                levelLinkText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityNavigator.openUrl(activity, "http://user.m.mall.example/help/memberRightsIntro.html");
                    }
                });
            } else {
                levelLinkText.setVisibility(View.GONE);
                levelTitleText.setText("您是金钻会员，享折上88折！");
            }
            levelProgressBar.setProgressDrawable(appContext.getResources().getDrawable(R.drawable.sh_member_progressbar_golden));
            // Maximum and current are equal, so the bar animates to full. For example, annualExp
            // 6200 makes both 12199.
            levelMaxExp = 5999 + annualExp;
            currentExp = 5999 + annualExp;
        }
        // The link and the moving number both take the color chosen by the level branch; for
        // unhandled levels that is the member_normal color set at the start.
        levelLinkText.setTextColor(levelColor);
        levelLinkText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        currentLevelText.setTextColor(levelColor);
        levelProgressBar.setMax(levelMaxExp);
        // Resetting to 0 makes the animation start from an empty bar even if an earlier value was
        // shown.
        levelProgressBar.setProgress(0);

        // Runs from 0 to currentExp over 1000 ms with an accelerate-decelerate curve, so the
        // marker and label move with the bar.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, currentExp);
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                levelProgressBar.setProgress(value);
                triangleLayoutParams = (RelativeLayout.LayoutParams) levelTriangle.getLayoutParams();
                // The triangle sits at 18 dp plus the share value/levelMaxExp of 280 dp, converted
                // to pixels, minus 5 px. For example, value 250 with max 499 gives about 18 +
                // 140.3 = 158.3 dp.
                triangleLayoutParams.leftMargin = DisplayUtils.dip2px(appContext, 18 + value * 280f / levelMaxExp) - 5;
                levelTriangle.setLayoutParams(triangleLayoutParams);
                String numberStr = String.valueOf(value);
                currentLevelText.setText(numberStr);
                float paintLength = currentLevelText.getPaint().measureText(numberStr);
                // Shifting the label left by its text width ends the number at the triangle's left
                // margin. Level 3 shifts by half the width instead, centering the number there.
                float leftMargin = paintLength;
                if (levelInt == 3) {//金卡特殊处理
                    leftMargin = paintLength / 2;
                }
                currentLevelLayoutParams = (RelativeLayout.LayoutParams) currentLevelText.getLayoutParams();
                currentLevelLayoutParams.leftMargin = triangleLayoutParams.leftMargin - (int) leftMargin;
                currentLevelText.setLayoutParams(currentLevelLayoutParams);
            }
        });
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.start();
    }
}
