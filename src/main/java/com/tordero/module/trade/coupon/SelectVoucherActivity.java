/*
 * Lets the user pick a coupon for an order in progress. The caller passes the order total, the id
 * of the coupon already chosen and a serialized list of cart items. initData turns the items into
 * a JSON array, shows an animated loading image and sends TradeConfirmRequest. The response fills
 * the usable and unusable lists, marks the previously chosen coupon and builds a two-tab pager of
 * SelectVoucherFragment pages. When a fragment reports a choice through onVoucherSelected, the
 * coupon is checked against the total and returned to the caller as a serialized extra with
 * RESULT_OK.
 */
package com.tordero.module.trade.coupon;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tordero.R;
import com.tordero.base.BaseFragmentActivity;
import com.tordero.net.ApiResponse;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.util.SerializeUtil;
import com.tordero.util.DisplayUtils;
import com.tordero.module.cart.entities.NormalCartSku;
import com.tordero.module.trade.coupon.request.TradeConfirmRequest;
import com.tordero.module.trade.coupon.entities.UseConponsResult;
import com.tordero.module.trade.coupon.fragment.SelectVoucherFragment;
import com.tordero.module.trade.entities.RedBagVo;
import com.tordero.user.UserManager;
import com.tordero.view.PagerSlidingTabStrip;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectVoucherActivity extends BaseFragmentActivity implements View.OnClickListener,
        SelectVoucherFragment.OnVoucherSelectedListener{

    private LinearLayout backLayout;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private DraweeController controller;
    private SimpleDraweeView gifView;
    /**
     * Id of the coupon chosen earlier. It is compared with each usable coupon's id so that the
     * matching one starts out marked.
     */
    private String selectedVoucherId = "";
    private double totalPrice;
    private JSONArray skuJson;
    private List<RedBagVo> couponEnable;
    private List<RedBagVo> couponDisable;
    private List<NormalCartSku> cartSkus;
    private String skuJsonEncoded;
    /**
     * Holds whichever fragment getItem built last, so once both tabs exist it refers to the
     * unusable-coupon page.
     */
    private SelectVoucherFragment voucherFragment;
    private TradeConfirmRequest useRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_voucher);
        initAll();
    }

    private void initAll() {
        initViews();
        initData();
    }

    private void initViews() {
        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        LinearLayout linear_layout =  (LinearLayout) findViewById(R.id.menu_container);
        linear_layout.setVisibility(View.INVISIBLE);
        txt_title.setText("我的优惠券");
        backLayout = (LinearLayout) findViewById(R.id.details_back);
        backLayout.setOnClickListener(this);
        gifView = (SimpleDraweeView) findViewById(R.id.gif_view);
        viewPager = (ViewPager) findViewById(R.id.vp_voucher);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabStrip.setUnderlineHeight(0);
        tabStrip.setIndicatorHeight(8);
        tabStrip.setTabBackground(Color.parseColor("#00000000"));
        tabStrip.setIndicatorColor(Color.parseColor("#773DFA"));
        tabStrip.setSelectedTextColor(Color.parseColor("#9E3CE7"));
        tabStrip.setDividerColor(Color.parseColor("#00000000"));
        tabStrip.setBottomLine(40);
        tabStrip.setTabBackground(R.drawable.background_tab);

    }
   /*
    * 传递信息
    */
    @Override
    public void onVoucherSelected(RedBagVo vo) {
        // A coupon whose minimum spend exceeds the total is refused with a short toast, and the
        // screen stays open. For example, a limit of "100" against a total of 80.0 shows
        // 满100元才能使用, while a total of exactly 100.0 passes because the test is strictly greater. A
        // null vo skips the check and goes straight to the result branch.
        if(vo!=null&&DisplayUtils.toDouble(vo.consumptionLimit)>totalPrice){
            Toast.makeText(this, "满"+vo.consumptionLimit+"元才能使用", 0).show();
        }else {
            // Reuses the launching intent and its extras, so the caller gets back everything it
            // sent plus the "redBagVo" bytes.
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            bundle.putByteArray("redBagVo", SerializeUtil.serialize(vo));
            intent.putExtras(bundle);
            this.setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    private void initData() {
        gifView.setVisibility(View.VISIBLE);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("res://drawable/2130838924")).build();
        // Auto-play starts the loading animation as soon as the image is ready; the response
        // callback stops it.
        controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setAutoPlayAnimations(true).build();
        gifView.setController(controller);

        // Expects "totalPrice", "selectVoucher" and "normalCartSkus" extras; a missing total reads
        // as 0.0.
        Bundle bundle = getIntent().getExtras();
        totalPrice = bundle.getDouble("totalPrice");
        selectedVoucherId = bundle.getString("selectVoucher");
        cartSkus = (List<NormalCartSku>) SerializeUtil.deserialize(bundle.getByteArray("normalCartSkus"));
        skuJson = new JSONArray();

        // Only items whose getIsNumLimited is false go into the request. For example, a cart of
        // one limited and two normal items sends a two-element array of skuId, price and quantity
        // objects.
        for (int i = 0; i < cartSkus.size(); i++) {
            JSONObject jo = new JSONObject();
            try {
                if (cartSkus.get(i).cartSku.getIsNumLimited() == false) {
                    jo.put("skuId", cartSkus.get(i).cartSku.getId());
                    jo.put("price", cartSkus.get(i).cartSku.getPrice());
                    jo.put("quantity", cartSkus.get(i).quantity);
                    skuJson.put(jo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        System.out.println("这个值是" + skuJson.toString());
        try {
            // The decoded string, not skuJson itself, is what loadSelectContent passes to the
            // request.
            skuJsonEncoded = URLDecoder.decode(skuJson.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //请求接口
        loadSelectContent();
    }

    // 加载我的优惠券列表
    private void loadSelectContent() {
        String userId = UserManager.getUserId();
        useRequest = new TradeConfirmRequest(userId, skuJsonEncoded, totalPrice, new ResponseCallback<ApiResponse<UseConponsResult>>() {

            @Override
            public void onResponse(ApiResponse<UseConponsResult> details) {
                // On failure the lists keep their previous values, which are null on the first
                // load, and the tabs still appear with counts of 0.
                if (details.isSuccess && details.data != null) {
                    couponEnable = details.data.couponEnable;
                    couponDisable = details.data.couponDisable;
                    if (couponEnable!=null && couponEnable.size()>0) {
                        for(RedBagVo vo:couponEnable){
                            if(selectedVoucherId.equals(vo.id)){
                                vo.isSelect=true;
                            }else vo.isSelect=false;
                        }
                    }
                }
                // Runs whatever the outcome, so the loading image always gives way to the tabs
                // once a response arrives.
                Animatable animatable = controller.getAnimatable();
                if (animatable != null) {
                    if (animatable.isRunning()) {
                        animatable.stop();
                    }
                }
                gifView.setVisibility(View.GONE);
                tabStrip.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
                // Tab labels carry the list sizes; for example, three usable and no unusable
                // coupons give 可用(3) and 不可用(0).
                String[] titles = {
                        "可用(" + (couponEnable == null ? 0 : couponEnable.size()) + ")",
                        "不可用(" + (couponDisable == null ? 0 : couponDisable.size()) + ")"
                };
                viewPager.setAdapter(new MyAdapter(getSupportFragmentManager(), titles));
                tabStrip.setViewPager(viewPager);
                tabStrip.setShouldExpand(true);
            }
        }) ;
        useRequest.send();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.details_back:
                finish();
                overridePendingTransition(R.anim.push_left_in_new, R.anim.push_left_out_new);
                break;
        }
    }

    /**
     * Handles Back on key release and closes with the same slide animation as the on-screen back
     * button.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.push_left_in_new, R.anim.push_left_out_new);
        }
        return false;
    }

    public class MyAdapter extends FragmentPagerAdapter {

        String[] titles;

        public MyAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles == null ? 0 : titles.length;
        }

        /**
         * Tab 0 gets the usable list with type 1, and tab 1 gets the unusable list with type 2.
         * FragmentPagerAdapter calls this only when the fragment manager has no fragment yet for
         * that position.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    voucherFragment = new SelectVoucherFragment(couponEnable, 1);
                    return voucherFragment;
                case 1:
                    voucherFragment = new SelectVoucherFragment(couponDisable, 2);
                    return voucherFragment;
            }
            // Not reached while titles has two entries, because getCount then limits positions to
            // 0 and 1.
            return null;
        }

    }
}
