/*
 * Sends a logged-in user straight to the eight-bank web page, or anyone else to login, and
 * finishes inside onCreate. The rest of the code shows the user's earnings: onResume calls
 * loadData, which sends GetUserMeiLiBaoRequest when the user is logged in. A successful reply goes
 * to showData, which stores it in data, fills the money labels and hands seven x/y points to
 * showChart for the line chart. The data field is later read by share to pick its description, and
 * the pager, pages and indicators fields are shared by the arrow clicks, the adapter and the page
 * listener.
 */
package com.tordero.module.meilibao;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.base.ActivityNavigator;
import com.tordero.base.BaseActivity;
import com.tordero.base.IntentRouter;
import com.tordero.base.SHActivityType;
import com.tordero.base.TorderoUrls;
import com.tordero.image.SHImageView;
import com.tordero.module.meilibao.request.GetUserMeiLiBaoRequest;
import com.tordero.module.meilibao.entities.MeiLiBaoData;
import com.tordero.module.meilibao.entities.MeiLiBaoRecentIncome;
import com.tordero.net.ApiResponse;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.user.UserManager;
import com.tordero.util.DisplayUtils;
import com.tordero.view.SHMoreLineView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MeiLiBaoActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener {
    /**
     * Always two decimals, e.g. 12.5 becomes 12.50 and 3.456 becomes 3.46.
     */
    private DecimalFormat       moneyFormat  = new DecimalFormat("0.00");

    private SHMoreLineView      chartView;

    private MeiLiBaoData        data;

    private LinearLayout        contentLayout;
    private LinearLayout        loginLayout;

    private SHImageView[]       indicators;

    private SHImageView[]       pages;

    private ViewPager           pager;

    private LinearLayout        introduceLayout;

    /**
     * Chooses the share text: only the value 1 switches share to the commission line, and the
     * share button sets 0 before sharing.
     */
    private int                 shareType    = 0;

    /**
     * When true, back opens the main screen instead of returning to the previous one.
     */
    private boolean launchedFromPush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        openEightBank();
    }

    /**
     * The user id is appended after this query, so a user id of 42 makes the link end in
     * userId=42, following the user base URL.
     */
    final String eightBankPath = "u/eightBank.html?userId=";
    // Opens the web page instead (or the login screen) and closes this screen.
    private void openEightBank() {
        if (UserManager.isLogin()) {

            ActivityNavigator.openUrl(activity, TorderoUrls.getUserUrl() + eightBankPath + UserManager.getUserId());

        } else {
            ActivityNavigator.login(activity);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        // Arrow clicks move one page from the current item and keep it between 0 and 6: left acts
        // only above 0, right only below 6.
        int index = pager.getCurrentItem();
        int id = v.getId();
        if (R.id.img_meilibao == id) {
            startActivity(new Intent(this, MeiLiBaoIntroduceActivity.class));
        } else if (R.id.img_left == id) {
            if (index > 0) {
                index--;
                pager.setCurrentItem(index);
            }
        } else if (R.id.img_right == id) {
            if (index < 6) {
                index++;
                pager.setCurrentItem(index);
            }
        } else if (R.id.img_back == id) {
            finish();
        } else if (R.id.share_container == id) {
            // Reset to 0 so the generic description is used instead of the commission one.
            shareType = 0;
            share();
        } else if (R.id.introduce_layout == id) {
            introduceLayout.setVisibility(View.GONE);
        }
    }

    private void share() {
        String url = TorderoUrls.getMobileUrl() + "eightBank/guide.html";
        String weiboText = "美丽宝  华丽降临 \n 用花出去的钱获取收益!" + url;
        String desc = "美丽宝  华丽降临 \n 用花出去的钱获取收益!";

        // The commission text needs loaded data, a non-null commission and shareType 1; a
        // commission of 8.5, for example, is inserted as 8.5 between the two fixed text parts.
        if (data != null && data.getMeilibaoCommission() != null && shareType == 1) {
            desc = "我的美丽宝累积收益" + data.getMeilibaoCommission() + "元；美丽宝，花钱也能赚收益！";
        }
        ActivityNavigator.share(

                activity,
                url,
                "meilibao_share",
                "悦购商城 - 美丽宝",
                desc,
                null
        );
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Only the dot at position gets the selected background; a position outside the array leaves
     * every dot unselected.
     */
    private void selectIndicator(int position) {
        for (int i = 0; i < indicators.length; i++) {
            if (i == position) {
                indicators[i].setBackgroundResource(R.drawable.meilibao_scselect);
            } else {
                indicators[i].setBackgroundResource(R.drawable.meilibao_unselect);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectIndicator(position);
    }

    public class MyAdapter extends PagerAdapter {
        /**
         * The adapter reads pages through this field, and getCount treats null pages as no pages.
         */
        MeiLiBaoActivity activity;

        @Override
        public int getCount() {
            return activity.pages == null ? 0 : activity.pages.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(activity.pages[position]);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(activity.pages[position]);
            return activity.pages[position];
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the figures whenever the user comes back, e.g. after
        // logging in.
        loadData();
    }

    private void loadData() {
        if (UserManager.isLogin()) {
            contentLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            // The reply updates the screen only when it succeeds and carries data; a failure
            // leaves the current values on screen.
            GetUserMeiLiBaoRequest request = new GetUserMeiLiBaoRequest(
                    UserManager.getUserId(),
                    new ResponseCallback<ApiResponse<MeiLiBaoData>>() {
                        @Override
                        public void onResponse(ApiResponse<MeiLiBaoData> response) {
                            if (response.isSuccess && response.data != null) {
                                showData(response.data);
                            }
                        }
                    }
            );
            request.send();
        } else {
            // When logged out, the login area replaces the content and no request is sent.
            contentLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showData(MeiLiBaoData meilibaoData) {
        chartView.setVisibility(View.VISIBLE);
        // Kept so that share can read the commission later.
        data = meilibaoData;
        List<String> xList = new ArrayList<String>();
        List<Double> yList = new ArrayList<Double>();
        // Recent income entries become parallel label and value lists in their original order.
        if (meilibaoData.meilibaoRecentIncome != null) {
            int length = meilibaoData.meilibaoRecentIncome.size();
            for (int i = 0; i < length; i++) {
                MeiLiBaoRecentIncome income = meilibaoData.meilibaoRecentIncome.get(i);
                xList.add(income.getX());
                yList.add(income.getY());
            }
        }
        showChart(xList, yList);
        TextView yearratetv = (TextView) findViewById(R.id.txt_year_rate);
        // The rate is scaled by 100 before formatting, so 0.045 is passed as 4.5.
        yearratetv.setText(DisplayUtils.format(this.data.getMeilibaoRate() * 100));
        TextView incometv = (TextView) findViewById(R.id.mlb_income);
        TextView sumtv = (TextView) findViewById(R.id.mlb_sum1);
        TextView registerTimetv = (TextView) findViewById(R.id.registerTime);
        registerTimetv.setText("起始日（注册日）："+this.data.getRegisterTime());

        // Each money field is a numeric string: empty or null shows ￥0.00; otherwise it is parsed
        // and formatted, so "3.456" shows ￥3.46; a non-numeric string makes Double.parseDouble
        // throw NumberFormatException.
        if (!TextUtils.isEmpty(this.data.getMeilibaoIncome())) {
            double doubleIncome = Double.parseDouble(this.data.getMeilibaoIncome());
            incometv.setText("￥" + moneyFormat.format(doubleIncome));
        } else {
            incometv.setText("￥0.00");
        }
        if (!TextUtils.isEmpty(this.data.getMeilibaoSum())) {
            double doubleSum = Double.parseDouble(this.data.getMeilibaoSum());
            sumtv.setText("￥" + moneyFormat.format(doubleSum));
        } else {
            sumtv.setText("￥0.00");
        }
        TextView captitltv = (TextView) findViewById(R.id.meilibaoCapital);
        TextView ctv = (TextView) findViewById(R.id.commission_mlb);
        // Capital and commission put a space after the currency sign, unlike income, sum and the
        // empty fallback.
        if (!TextUtils.isEmpty(this.data.getMeilibaoCapital())) {
            double doubleCaptilter = Double.parseDouble(this.data.getMeilibaoCapital());
            captitltv.setText("￥ " + moneyFormat.format(doubleCaptilter));
        } else {
            captitltv.setText("￥0.00");
        }
        if (!TextUtils.isEmpty(this.data.getMeilibaoCommission())) {
            double doubleCommission = Double.parseDouble(this.data.getMeilibaoCommission());
            ctv.setText("￥ " + moneyFormat.format(doubleCommission));
        } else {
            ctv.setText("￥0.00");
        }

    }

    /**
     * Both lists need at least seven entries, since exactly the first seven are read and any later
     * entries are ignored.
     */
    private void showChart(List<String> xList, List<Double> yList) {
        chartView.setShowPopup(1);
        ArrayList<ArrayList<Integer>> dataArr = new ArrayList<>();

        ArrayList<String> date = new ArrayList<String>();
        for (int i = 0; i < 7; i++) {
            String temp = xList.get(i).toString();
            // Labels keep the text after the first hyphen, so ab-cd gives cd; with no hyphen,
            // indexOf returns -1 and the whole text is kept.
            date.add(temp.substring(temp.indexOf("-") + 1, temp.length()));
        }
        chartView.setBottomTextList(date);
        ArrayList<Integer> temp = new ArrayList<Integer>();
        for (int i = 0; i < 7; i++) {
            // Values are scaled by 100 and truncated to int, so 1.234 becomes 123.
            temp.add((int) (yList.get(i)*100));
            Log.i("MLB",yList.get(i)+"");
        }
        // A single series, wrapped in the list of series that setDataList takes.
        dataArr.add(temp);
        chartView.setDataList(dataArr);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // For a push launch, the main screen is started and this one is finished; otherwise the
        // default back handling runs.
        if(launchedFromPush){
            startActivity(IntentRouter.createActivityIntent(SHActivityType.MAIN));
            finish();
        }else{
            super.onBackPressed();
        }
    }
}
