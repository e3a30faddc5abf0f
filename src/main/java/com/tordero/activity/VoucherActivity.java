/*
 * Loads the user's coupons and shows them in three lists, filled from the limitsCoupon,
 * couponEnable and couponOverdue arrays of the response. getVouchers sends the coupons request. On
 * success the callback builds three RedBagVo lists, serializes each to bytes inside a Bundle and
 * posts the Bundle to myHandler. myHandler restores the lists and fills or hides each view. An
 * error response posts a different message that swaps the whole list area for the empty-state
 * text. Tapping an item in the limitsCoupon list stores its activity text and URL; when the text
 * is non-empty, a dialog opens whose button shows that URL in GetWebActivity.
 */
package com.tordero.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.ReUI.MyListView;
import com.tordero.adapter.VoucherAdapter;
import com.tordero.data.RedBagVo;
import com.tordero.data.TordeRoApplication;
import com.tordero.protocal.Protocal;
import com.tordero.util.ArrayUtils;
import com.tordero.util.JsonUtils;
import com.tordero.util.SerializeToFlatByte;
import com.tordero.util.StringUtils;
import com.tencent.stat.StatService;
import com.valvifen.lib.http.HttpRun;
import com.valvifen.lib.http.methods.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VoucherActivity extends Activity implements View.OnClickListener {

    private LinearLayout backContainer;

    private MyListView disableListView, enableListView, overListView;
    private TextView nullTxt;
    private ScrollView vocherContainer;
    /**
     * Set by the last tapped limitsCoupon item; the dialog button reads activityUrl when it is
     * pressed, so it uses the most recently tapped item.
     */
    private String activityContent, activityUrl;
    /**
     * Holds the dialog built by Query so the button's listener can dismiss it; each Query call
     * replaces it with a new one.
     */
    private AlertDialog customDialog;

    private String userId;

    /**
     * Shared parser taken from the application object and used to map each coupon array to
     * RedBagVo[].
     */
    private JsonUtils jsonUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voucher);

        TordeRoApplication app = TordeRoApplication.getInstance();
        userId = app.getUser_2().getUserId();
        // Both values come from the application before init() sends the request that needs userId.
        jsonUtils = app.getJsonUtils();
        init();
    }

    private void init() {
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        TextView titleTxt = (TextView) findViewById(R.id.txt_title);
        LinearLayout menuContainer = (LinearLayout) findViewById(R.id.menu_container);
        menuContainer.setVisibility(LinearLayout.INVISIBLE);
        titleTxt.setText("我的优惠券");

        backContainer = (LinearLayout) findViewById(R.id.details_back);
        disableListView = (MyListView) findViewById(R.id.disable_list_view);
        enableListView = (MyListView) findViewById(R.id.enable_list_view);
        overListView = (MyListView) findViewById(R.id.over_list_view);
        nullTxt = (TextView) findViewById(R.id.txt_vocher_null);
        vocherContainer = (ScrollView) findViewById(R.id.voucher_container);

    }

    private void initData() {
        getVouchers();

    }

    /**
     * Used both for an error response and for a reply with no coupons at all; the text replaces
     * the whole scroll container, not any single list.
     */
    private void hideListView() {
        nullTxt.setVisibility(View.VISIBLE);
        vocherContainer.setVisibility(View.GONE);
    }

    private void initEvent() {
        backContainer.setOnClickListener(this);

        // Only the list filled from limitsCoupon reacts to taps; the other two lists have no item
        // listener.
        disableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // myHandler gives this list a VoucherAdapter built from RedBagVo items, so the
                // cast matches what was put there.
                RedBagVo rbv = (RedBagVo) disableListView.getAdapter().getItem(position);
                activityContent = rbv.getActivityContent();
                activityUrl = rbv.getActivityUrl();

                System.out.println("这个参数是" + activityContent + "这个参数是" + activityUrl);
                // An item without activity text only overwrites the stored fields and opens no
                // dialog.
                if (!(activityContent == null) && !StringUtils.isEmpty(activityContent)) {
                    Query(activityContent);
                }

            }

        });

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

    private void Query(String activation) {
        // A new dialog is built on every call; its window gets the layout and custom view after
        // show(), so the inflated view replaces the dialog's default content.
        customDialog = new AlertDialog.Builder(VoucherActivity.this).create();
        customDialog.show();
        // The dialog fills the screen width and wraps its height to the inflated content.
        customDialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        View mView = getLayoutInflater().inflate(R.layout.coupons_dialog, null);
        customDialog.getWindow().setContentView(mView);
        TextView message = (TextView) mView.findViewById(R.id.message);
        message.setText(activation);
        // This button is the only control the code wires in the dialog, and it opens the link
        // rather than cancelling.
        View negativeButton = mView.findViewById(R.id.negativeButton);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VoucherActivity.this, GetWebActivity.class);
                Bundle bundle = new Bundle();
                // GetWebActivity receives the stored URL under "link", an empty "content" and
                // "flag" set to "yes".
                bundle.putString("link", activityUrl);
                bundle.putString("content", "");
                bundle.putString("flag", "yes");
                intent.putExtras(bundle);
                VoucherActivity.this.startActivity(intent);
                // The dialog is dismissed after the web screen starts, so it is gone when the user
                // comes back.
                customDialog.dismiss();
            }
        });

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.push_left_in_new, R.anim.push_left_out_new);
        }
        return false;
    }

    /**
     * Called once from initData; the coupons are not reloaded when the screen resumes.
     */
    private void getVouchers() {
        Protocal pt = Protocal.getInstance(VoucherActivity.this);
        HttpRequest hr = pt.coupons(userId);// 获取用户优惠券数据
        HttpRun hrun = new HttpRun(VoucherActivity.this, mOnHttpRunCallBack);
        hrun.sendRequest(hr);
    }

    private HttpRun.OnHttpRunCallBack mOnHttpRunCallBack = new HttpRun.OnHttpRunCallBack() {

        @Override
        public void onResponseSuccess(HttpRequest arg0, String result) {
            try {
                // Only a non-empty body is parsed; if parsing throws, the exception is caught and
                // no message is posted, so the views stay as laid out.
                if (!result.equals("")) {
                    if (!result.equals("")) {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("data")) {
                            JSONObject data = jsonObject.getJSONObject("data");

                            // Each list starts empty and is replaced only by a non-empty parsed
                            // array, so a missing key or an empty array still serializes as an
                            // empty list, never null.
                            List<RedBagVo> disableCouponList = new ArrayList<RedBagVo>();
                            List<RedBagVo> overCouponList = new ArrayList<RedBagVo>();
                            List<RedBagVo> enableCouponList = new ArrayList<RedBagVo>();
                            if (data.has("limitsCoupon")) {
                                // fromJSON is passed the key together with the whole data object
                                // as text, with RedBagVo[] as the target type.
                                RedBagVo[] couponDisArray = jsonUtils.fromJSON("limitsCoupon",
                                        data.toString(), RedBagVo[].class);
                                if (couponDisArray != null && couponDisArray.length > 0) {
                                    disableCouponList = ArrayUtils.arrayToList(couponDisArray);
                                }
                            }
                            if (data.has("couponOverdue")) {
                                RedBagVo[] couponOverArray = jsonUtils.fromJSON("couponOverdue",
                                        data.toString(), RedBagVo[].class);
                                if (couponOverArray != null && couponOverArray.length > 0) {
                                    overCouponList = ArrayUtils.arrayToList(couponOverArray);
                                }
                            }
                            if (data.has("couponEnable")) {
                                RedBagVo[] couponEnArray = jsonUtils.fromJSON("couponEnable",
                                        data.toString(), RedBagVo[].class);
                                if (couponEnArray != null && couponEnArray.length > 0) {
                                    enableCouponList = ArrayUtils.arrayToList(couponEnArray);
                                }
                            }
                            // The lists reach the Handler as byte arrays in the message's Bundle,
                            // under the same names that handleMessage reads back.
                            Message msg = new Message();
                            msg.what = 2;
                            Bundle bundle = new Bundle();
                            bundle.putByteArray("disableCouponList",
                                    SerializeToFlatByte.serializeToByte(disableCouponList));
                            bundle.putByteArray("enableCouponList",
                                    SerializeToFlatByte.serializeToByte(enableCouponList));
                            bundle.putByteArray("overCouponList",
                                    SerializeToFlatByte.serializeToByte(overCouponList));
                            msg.setData(bundle);
                            myHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 1;
                        myHandler.sendMessage(msg);
                    }
                }
            } catch (Exception e) {
            }

        }

        @Override
        public void onResponseSuccess(HttpRequest arg0, InputStream arg1, long arg2) {
        }

        @Override
        public void onResponseError(HttpRequest arg0, int arg1) {
            // Any request error takes the empty-state path through message 1.
            Message msg = new Message();
            msg.what = 1;
            myHandler.sendMessage(msg);
        }
    };
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Message 1 is posted by onResponseError and shows the empty-state text.
            case 1:
                hideListView();
                break;
            case 2:

                // restoreObject rebuilds each list from its bytes; the casts rely on the callback
                // having stored List<RedBagVo> values under these keys.
                Bundle bundle = msg.getData();

                @SuppressWarnings("unchecked")
                List<RedBagVo> disableCouponList = (List<RedBagVo>) SerializeToFlatByte
                        .restoreObject(bundle.getByteArray("disableCouponList"));
                @SuppressWarnings("unchecked")
                List<RedBagVo> enableCouponList = (List<RedBagVo>) SerializeToFlatByte
                        .restoreObject(bundle.getByteArray("enableCouponList"));
                @SuppressWarnings("unchecked")
                List<RedBagVo> overCouponList = (List<RedBagVo>) SerializeToFlatByte
                        .restoreObject(bundle.getByteArray("overCouponList"));
                // An empty list hides only its own view. The empty-state text is shown when all
                // three lists are empty.
                if (enableCouponList != null && enableCouponList.size() > 0) {

                    // Each non-empty list gets its own VoucherAdapter built on the application
                    // context.
                    VoucherAdapter vocherAdapter = new VoucherAdapter(getApplicationContext(),
                            enableCouponList);
                    enableListView.setAdapter(vocherAdapter);
                } else {
                    enableListView.setVisibility(View.GONE);
                }


                if (disableCouponList != null && disableCouponList.size() > 0) {

                    VoucherAdapter vocherAdapter = new VoucherAdapter(getApplicationContext(),
                            disableCouponList);
                    disableListView.setAdapter(vocherAdapter);
                } else {
                    disableListView.setVisibility(View.GONE);
                }

                if (overCouponList != null && overCouponList.size() > 0) {

                    VoucherAdapter vocherAdapter = new VoucherAdapter(getApplicationContext(),
                            overCouponList);
                    overListView.setAdapter(vocherAdapter);
                } else {
                    overListView.setVisibility(View.GONE);
                }

                // If all three lists are empty, each view is hidden by the branches above and then
                // this test also shows the empty-state text; if only couponOverdue had items, that
                // list alone stays visible.
                if ((enableCouponList == null || enableCouponList.isEmpty())
                        && (disableCouponList == null || disableCouponList.isEmpty())
                        && (overCouponList == null || overCouponList.isEmpty())) {
                    hideListView();
                }

                break;
            }
        }
    };

    public void onResume() {
        super.onResume();
        // Page and session tracking are paired with the matching calls in onPause.
        MobclickAgent.onPageStart(VoucherActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
        StatService.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(VoucherActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
        StatService.onPause(this);
    }

}
