/*
 * Runs a daily points-draw screen. On creation it sends three requests (profile, asset counts and
 * activity data) through one shared callback. The callback parses each JSON reply and posts a
 * numbered Message to myHandler, and only the handler writes to views: the avatar, two product
 * lists, asset counters and the remaining-chance picture. The draw button starts disabled and is
 * enabled once the activity data reports chances left. Each click sends a draw request, lowers
 * allowedTimes and disables the button until a prize dialog or a failed parse turns it back on.
 * Every prize dialog also re-requests assets, which refreshes the counters and the point field.
 */
package com.tordero.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.ReUI.MyListView;
import com.tordero.ReUI.TorderoGridView;
import com.tordero.adapter.IntegalAdapter;
import com.tordero.adapter.IntegralAdapter;
import com.tordero.data.AssetsVo;
import com.tordero.data.IntegralVo;
import com.tordero.data.TordeRoApplication;
import com.tordero.data.SpecialVo;
import com.tordero.protocal.Protocal;
import com.tordero.util.JsonUtils;
import com.tordero.util.SerializeToFlatByte;
import com.tordero.util.UtilParse;
import com.valvifen.lib.http.HttpRun;
import com.valvifen.lib.http.methods.HttpRequest;

import java.io.InputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Description :积分抽奖
 * </p>
 */
public class IntegralActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * userId
     */
    private String userId;


    /**
     * 返回按钮
     */
    private LinearLayout backContainer;

    /**
     * 剩余机会
     */
    private ImageView remainNumber;

    /**
     * 用户积分
     */
    private TextView pointTxt;

    /**
     * 红包
     */
    private TextView redBagNumTxt;

    /**
     * 现金券
     */
    private TextView couponsNumTxt;

    /**
     * 点击抽奖
     */
    private Button btnDraw;

    /**
     * 潮流热卖列表
     */
    private MyListView popularGridView;

    /**
     * 底部折扣热卖
     */
    private TorderoGridView loveGridView;

    /**
     * 登录用户头像
     */
    private ImageView imgLogin;

    /**
     * 潮流热卖外层布局
     */
    private LinearLayout popularList;

    /**
     * 折扣热卖外层布局
     */
    private LinearLayout loveList;
    /**
     * 底部热卖adapter
     */
    private IntegralAdapter integralVosAdapter;

    /**
     * 本次可抢次数
     */
    private int allowedTimes = 0;

    /**
     * 总共可抢次数
     */
    private int number = 0;

    /**
     * 用户积分
     */
    private String point;

    /**
     * Shared JSON helper taken from the application object; here it only maps the data field of an
     * asset reply onto AssetsVo in callback case 40.
     */
    private JsonUtils jsonUtils;
    /**
     * Each dialog field holds the dialog its method built most recently, so that dialog's own
     * close listener can dismiss it; every new prize of the same kind replaces the reference.
     */
    private AlertDialog integraDialog;
    private AlertDialog couponDialog;
    private AlertDialog redDialog;
    private ScrollView mScrollView;
    /**
     * Host scroll view looked up in onCreate; the inflated activity_integral layout is added into
     * it, so the later findViewById calls reach views inside that layout.
     */
    private ScrollView mPullRefreshScrollView;

    /**
     * Created once from this activity in onCreate and used to inflate the content placed inside
     * the scroll view.
     */
    private LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TordeRoApplication sa = TordeRoApplication.getInstance();
        // userId is read only when the application holds a user; otherwise it stays null and the
        // requests in modle are still built with it.
        if (sa.getUser_2() != null) {
            userId = sa.getUser_2().getUserId();
        }
        jsonUtils = sa.getJsonUtils();
        // setContentView must run first so the scroll view can be found, and the inner layout must
        // be added before init, because initView looks up views that live in that inflated layout.
        setContentView(R.layout.activity_int_scrollview);
        inflater = LayoutInflater.from(this);
        mPullRefreshScrollView = (ScrollView) findViewById(R.id.pull_refresh_scrollview);
        //此处往内嵌布局添加子布局
        View view = inflater.inflate(R.layout.activity_integral, null);
        mPullRefreshScrollView.addView(view);
        init();
    }

    private void init() {
        // Order matters: initView assigns the view fields that initEvent then attaches listeners
        // to, and the requests go out last.
        initView();
        // 初始化事件
        initEvent();
        // 初始化数据
        initData();
    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.txt_title);
        title.setText("抢红包,领颜值积分");

        backContainer = (LinearLayout) findViewById(R.id.details_back);

        LinearLayout mMenuContainer = (LinearLayout) findViewById(R.id.menu_container);
        // INVISIBLE rather than GONE, so the hidden menu still keeps its space in the title bar.
        mMenuContainer.setVisibility(View.INVISIBLE);

        imgLogin = (ImageView) findViewById(R.id.img_login_head);

        remainNumber = (ImageView) findViewById(R.id.remain_number);

        btnDraw = (Button) findViewById(R.id.btn_draw);


        popularGridView = (MyListView) findViewById(R.id.popular_list_view);

        loveGridView = (TorderoGridView) findViewById(R.id.love_sale_container);

        redBagNumTxt = (TextView) findViewById(R.id.txt_red_bag_num);

        couponsNumTxt = (TextView) findViewById(R.id.txt_coupons_num);

        pointTxt = (TextView) findViewById(R.id.txt_point);

        popularList = (LinearLayout) findViewById(R.id.popular_list);

        loveList = (LinearLayout) findViewById(R.id.love_sale);

        // Kept disabled until handler message 4 reports remaining chances, so no draw can be sent
        // before allowedTimes is known.
        btnDraw.setEnabled(false);

    }

    private void initEvent() {
        // Both lists share onItemClick, which tells them apart by the view id of the parent.
        popularGridView.setOnItemClickListener(this);
        loveGridView.setOnItemClickListener(this);
        btnDraw.setOnClickListener(this);
        //返回
        backContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                IntegralActivity.this.finish();
                IntegralActivity.this.overridePendingTransition(
                        R.anim.push_left_in_new,
                        R.anim.push_left_out_new);
            }
        });

    }

    private void initData() {
        // 布局 数据加载
        modle();
    }

    /**
     * Sends profile, asset and activity requests on one HttpRun with the shared callback; replies
     * are told apart by request id in onResponseSuccess, not by the order they were sent.
     */
    private void modle() {
        Protocal protocal = Protocal.getInstance(this);
        HttpRequest activityRequest = protocal.getUserData(userId);
        HttpRequest getUserAssets = protocal.getUserAssets(userId);
        HttpRequest integralActivity = protocal.integralActivity(userId);
        HttpRun httpRun = new HttpRun(this, mOnHttpRunCallBack);
        httpRun.sendRequest(activityRequest);
        httpRun.sendRequest(getUserAssets);
        httpRun.sendRequest(integralActivity);
    }

    /**
     * Re-requests only the asset counts; its reply goes through case 40 of the callback and
     * handler and updates the three counters and the point field.
     */
    private void getUserAssets() {
        Protocal protocal = Protocal.getInstance(this);
        HttpRequest getUserAssets = protocal.getUserAssets(userId);
        HttpRun httpRun = new HttpRun(this, mOnHttpRunCallBack);
        httpRun.sendRequest(getUserAssets);
    }

    /**
     * Sends the draw request; callback case 9 turns its reply into handler message 8 (prize) or 9
     * (unreadable result).
     */
    private void ReceivePoints() {
        Protocal protocal = Protocal.getInstance(this);
        HttpRequest activityRequest = protocal.getPoints(userId);
        HttpRun httpRun = new HttpRun(this, mOnHttpRunCallBack);
        httpRun.sendRequest(activityRequest);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Switches on the id of the list that was tapped, so each list maps its item to a
        // different screen.
        switch (parent.getId()) {
            case R.id.popular_list_view:
                // The popular list's adapter holds SpecialVo items; the item's link goes to
                // GetWebActivity under the key link, with an empty content string.
                SpecialVo specialVo = (SpecialVo) popularGridView.getAdapter().getItem(position);
                Intent intent1 = new Intent(this,
                        GetWebActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("link", specialVo.getLinkURL());
                bundle1.putString("content", "");
                intent1.putExtras(bundle1);
                startActivity(intent1);
                break;
            case R.id.love_sale_container:
                IntegralVo integralVo = (IntegralVo) loveGridView
                        .getAdapter().getItem(position);

                // 拼接sku的链接地址

                String url = "/sku/" + integralVo.getId() + ".html";

                Intent intent = new Intent(this,
                        DetailsActivity.class);
                Bundle b = new Bundle();
                b.putString("content", url);
                intent.putExtras(b);

                startActivity(intent);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_draw:
                //抽取积分
                ReceivePoints();
                //每点击一次，剩余次数减1
                allowedTimes -= 1;
                //按剩余次数显示图片，等待抽奖结果后再启用按钮
                if (allowedTimes == 9) {
                    // Worked case: with 3 chances left a click lowers allowedTimes to 2, shows
                    // integral_two and disables the button. Starting from 10, the highest picture,
                    // a click lands on 9, so 10 needs no branch here.
                    remainNumber.setBackgroundResource(R.drawable.integral_nine);
                    btnDraw.setEnabled(false);
                } else if (allowedTimes == 8) {
                    remainNumber.setBackgroundResource(R.drawable.integral_eight);
                    btnDraw.setEnabled(false);
                } else if (allowedTimes == 7) {
                    remainNumber.setBackgroundResource(R.drawable.integral_seven);
                    btnDraw.setEnabled(false);
                } else if (allowedTimes == 6) {
                    remainNumber.setBackgroundResource(R.drawable.integral_six);
                    btnDraw.setEnabled(false);
                } else if (allowedTimes == 5) {
                    remainNumber.setBackgroundResource(R.drawable.integral_five);
                    btnDraw.setEnabled(false);
                } else if (allowedTimes == 4) {
                    remainNumber.setBackgroundResource(R.drawable.integral_four);
                    btnDraw.setEnabled(false);
                } else if (allowedTimes == 3) {
                    remainNumber.setBackgroundResource(R.drawable.integral_three);
                    btnDraw.setEnabled(false);
                } else if (allowedTimes == 2) {
                    remainNumber.setBackgroundResource(R.drawable.integral_two);
                    btnDraw.setEnabled(false);
                } else if (allowedTimes == 1) {
                    remainNumber.setBackgroundResource(R.drawable.integral_one);
                    btnDraw.setEnabled(false);
                } else {
                    // Reached when the decrement leaves 0 or less, e.g. the last chance going from
                    // 1 to 0: the picture row is hidden, the second row shown, and the greyed
                    // button shows number, the total chances, as tomorrow's count while staying
                    // disabled.
                    findViewById(R.id.lin1).setVisibility(View.GONE);
                    findViewById(R.id.lin2).setVisibility(View.VISIBLE);
                    btnDraw.setText("明天还有" + number + "次机会");
                    btnDraw.setBackgroundResource(R.drawable.btn_grey_intetgral);
                    btnDraw.setEnabled(false);
                }
                break;
            default:
                break;
        }

    }

    /**
     * 积分弹窗
     */
    private void IntegralDialog(String assetsValue, String point) {
        // show() runs before the window is sized and given content; the custom layout then
        // replaces the window content, and the dialog spans the screen width while wrapping its
        // height.
        integraDialog = new AlertDialog.Builder(this).create();
        integraDialog.show();
        integraDialog.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = this.getLayoutInflater().inflate(
                R.layout.integral_dialog, null);
        integraDialog.getWindow().setContentView(view);
        ImageView yesBtn = (ImageView) view.findViewById(R.id.sign_out);
        TextView dialogInfoTxt = (TextView) view.findViewById(R.id.branch);
        // The prize amount appears twice, plainly in branch and with a plus sign in integral_plus.
        // point is the count from the latest asset refresh, which may not yet include this prize
        // because the refresh for it is only sent at the end of this method.
        dialogInfoTxt.setText(assetsValue);
        TextView dialogUserIntegera = (TextView) view.findViewById(R.id.user_integral);
        dialogUserIntegera.setText(point);
        TextView integralPlus = (TextView) view.findViewById(R.id.integral_plus);
        integralPlus.setText("+" + assetsValue);
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                integraDialog.dismiss();
            }
        });
        // Re-enables drawing only while chances remain; when the click took the count to 0,
        // onClick has already greyed the button and it stays off.
        if (allowedTimes != 0) {
            btnDraw.setEnabled(true);
        }
        //刷新积分
        getUserAssets();
    }

    /**
     * 现金券弹窗
     */
    private void CouponDialog(String assetsValue, String consumptionLimit) {
        // Same show-then-replace pattern as the points dialog; the limit text wraps
        // consumptionLimit, e.g. "100" is shown as "满100减".
        couponDialog = new AlertDialog.Builder(this).create();
        couponDialog.show();
        couponDialog.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = this.getLayoutInflater().inflate(
                R.layout.integral_coupons_dialog, null);
        couponDialog.getWindow().setContentView(view);
        ImageView yesBtn = (ImageView) view.findViewById(R.id.sign_out);
        TextView dialogInfoTxt = (TextView) view.findViewById(R.id.branch);
        dialogInfoTxt.setText(assetsValue);
        TextView limit = (TextView) view.findViewById(R.id.limit);
        limit.setText("满" + consumptionLimit + "减");
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponDialog.dismiss();
            }
        });
        // Same guard as in the points dialog: the button returns only while allowedTimes is not 0,
        // then the counters are refreshed.
        if (allowedTimes != 0) {
            btnDraw.setEnabled(true);
        }
        //刷新现金券
        getUserAssets();
    }

    /**
     * 红包弹窗
     */
    private void RedDialog(String assetsValue) {
        // Red-packet variant shows only the amount, with no limit or point line, but follows the
        // same enable-and-refresh steps as the other two dialogs.
        redDialog = new AlertDialog.Builder(this).create();
        redDialog.show();
        redDialog.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = this.getLayoutInflater().inflate(
                R.layout.integral_red_dialog, null);
        redDialog.getWindow().setContentView(view);
        ImageView yesBtn = (ImageView) view.findViewById(R.id.sign_out);
        TextView dialogInfoTxt = (TextView) view.findViewById(R.id.branch);
        dialogInfoTxt.setText(assetsValue);
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redDialog.dismiss();
            }
        });
        if (allowedTimes != 0) {
            btnDraw.setEnabled(true);
        }
        //刷新红包
        getUserAssets();
    }


    /**
     * One callback instance serves every HttpRun in this activity; it only parses and hands
     * results to myHandler as Message objects, so no view is touched from inside it.
     */
    private HttpRun.OnHttpRunCallBack mOnHttpRunCallBack = new HttpRun.OnHttpRunCallBack() {

        public void onResponseSuccess(HttpRequest request, String response) {

            // Request ids handled: 2 activity data, 40 assets, 7 avatar, 9 draw result; any other
            // id falls to default and is ignored.
            switch (request.getRequestId()) {
                // 获取活动数据
                case 2:
                    try {
                        // A msg key is treated as an error and wins over data: a reply carrying
                        // both sends only message 1, and no list or chance message.
                        if (response != null && !response.equals("")) {
                            JSONObject json = new JSONObject(response);
                            if (json.has("msg")) {
                                Message msg = new Message();
                                msg.what = 1;
                                myHandler.sendMessage(msg);
                            } else {
                                if (json.has("data")) {
                                    // The three blocks below run one after another, each sending
                                    // its own message when its key is present. If a later one
                                    // throws, e.g. allowedTimes present but userJoinedTimes
                                    // missing, the catch drops it, but messages already sent still
                                    // arrive.
                                    JSONObject dataObject = new JSONObject(response).getJSONObject("data");
                                    //dataObject转换底部折扣热卖
                                    if (dataObject.has("skuIdList")) {
                                        List<IntegralVo> IntegralVos = UtilParse.getIntegralVo(dataObject.getJSONArray("skuIdList"));
                                        Message msg = new Message();
                                        msg.what = 5;
                                        Bundle bundle = new Bundle();
                                        // Lists travel through the Bundle as bytes from
                                        // SerializeToFlatByte; handler cases 5 and 6 restore them
                                        // with restoreObject under the same keys.
                                        bundle.putByteArray("IntegralVos",
                                                SerializeToFlatByte
                                                        .serializeToByte(IntegralVos));
                                        msg.setData(bundle);
                                        myHandler.sendMessage(msg);
                                    }
                                    //dataObject转换潮流热卖
                                    if (dataObject.has("activityBannerList")) {
                                        List<SpecialVo> SpecialVos = UtilParse.getSpecialActivity(dataObject.getJSONArray("activityBannerList"));
                                        Message msg = new Message();
                                        msg.what = 6;
                                        Bundle bundle = new Bundle();
                                        bundle.putByteArray("SpecialVos",
                                                SerializeToFlatByte
                                                        .serializeToByte(SpecialVos));
                                        msg.setData(bundle);
                                        myHandler.sendMessage(msg);
                                    }
                                    if (dataObject.has("allowedTimes")) {
                                        //发送可抢次数和已抢次数
                                        Message msg = new Message();
                                        msg.what = 4;
                                        Bundle bundle = new Bundle();
                                        // The handler derives the remaining chances from these two
                                        // values, e.g. allowedTimes 10 and userJoinedTimes 3 leave
                                        // 7.
                                        bundle.putInt("allowedTimes",dataObject.getInt("allowedTimes"));
                                        bundle.putInt("userJoinedTimes",dataObject.getInt("userJoinedTimes"));
                                        msg.setData(bundle);
                                        myHandler.sendMessage(msg);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                    break;
                //获取账户余额
                case 40:
                    try {
                        if (response != null && !response.equals("")) {
                            JSONObject object = new JSONObject(response);
                            // Only the string "1" counts as success; a reply without an isSuccess
                            // key sends no message at all.
                            if (object.has("isSuccess")) {
                                String isSuccess = object.getString("isSuccess");
                                if ("1".equals(isSuccess)) {
                                    if (object.has("data")) {
                                        // Maps the data object of the same reply onto AssetsVo and
                                        // passes it as msg.obj instead of through a Bundle, since
                                        // handler case 40 reads it directly.
                                        AssetsVo assetsVo = jsonUtils.fromJSON("data",response,AssetsVo.class);
                                        Message msg = new Message();
                                        msg.what = 40;
                                        msg.obj = assetsVo;
                                        myHandler.sendMessage(msg);
                                    }
                                } else if (object.has("msg")) {
                                    String message = object.getString("msg");
                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.obj = message;
                                    myHandler.sendMessage(msg);
                                }
                            }
                        } else {
                            // A null or empty reply is reported as message 1 with no text
                            // attached.
                            Message msg = new Message();
                            msg.what = 1;
                            myHandler.sendMessage(msg);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    break;
                //获取用户头像
                case 7:
                    // Only null is screened out; an empty or non-JSON string makes the JSONObject
                    // constructor throw, the empty catch drops it, and the avatar stays unchanged.
                    if (response != null) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.has("data")) {
                                JSONObject dataObject = new JSONObject(response).getJSONObject("data");
                                Bundle bundle = new Bundle();
                                Message msg = new Message();
                                // The avatar value travels as a plain string and is turned into a
                                // Uri only in handler case 7.
                                bundle.putString("url", dataObject.getString("avatar"));
                                msg.what = 7;
                                msg.setData(bundle);
                                myHandler.sendMessage(msg);
                            }
                        } catch (Exception e) {

                        }

                    }
                    break;
                // 获取点击抽取的数据
                case 9:
                    if (response != null) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.has("data")) {
                                // data is read as text and its square brackets removed, so a
                                // one-element array parses as one object: [{"typeId":"3"}] becomes
                                // {"typeId":"3"}.
                                String jsones = json.getString("data");
                                jsones = jsones.replace("[", "");
                                jsones = jsones.replace("]", "");
                                JSONObject dataObject = new JSONObject(jsones);
                                System.out.println(dataObject);
                                Bundle bundle = new Bundle();
                                Message msg = new Message();
                                // typeId, assetsValue and consumptionLimit are all required. If
                                // any one is missing, getString throws and no prize is shown.
                                bundle.putString("typeId", dataObject.getString("typeId"));
                                bundle.putString("assetsValue", dataObject.getString("assetsValue"));
                                bundle.putString("consumptionLimit", dataObject.getString("consumptionLimit"));
                                msg.what = 8;
                                msg.setData(bundle);
                                myHandler.sendMessage(msg);
                            }
                        } catch (Exception e) {
                            // The button comes back for the chances left.
                            myHandler.sendEmptyMessage(9);
                        }

                    }
                    break;
                default:
                    break;
            }
        }

        public void onResponseError(HttpRequest request, int statusCode) {
        }

        @Override
        public void onResponseSuccess(HttpRequest httpRequest,
                                      InputStream response, long bodyLens) {
        }
    };


    /**
     * Built with the no-argument constructor while the activity object is created, so it uses the
     * main thread's looper and each case may update views directly.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //抽取红包
                case 8:
                    // Skips the prize dialog when the activity is already closing, since a dialog
                    // needs the activity's live window.
                    if (isFinishing()) {
                        break;
                    }
                    Bundle pointBundle = msg.getData();
                    String typeId = pointBundle.getString("typeId");
                    String assetsValue = pointBundle.getString("assetsValue");
                    String consumptionLimit = pointBundle.getString("consumptionLimit");
                    // typeId picks the dialog: "1" or "8" points, "3" coupon, "4" red packet. Any
                    // other value shows nothing, and since only these dialogs and message 9
                    // re-enable the button, it stays disabled after that draw. typeId is non-null
                    // here because callback case 9 sends it only after getString succeeds.
                    if (typeId.equals("1") || typeId.equals("8")) {
                        IntegralDialog(assetsValue, point);
                    } else if (typeId.equals("3")) {
                        CouponDialog(assetsValue, consumptionLimit);
                    } else if (typeId.equals("4")) {
                        RedDialog(assetsValue);
                    }
                    break;
                //抽取结果不全
                case 9:
                    // Sent when the draw reply could not be read; onClick already spent the chance
                    // locally, so only the button returns, and only if chances remain.
                    if (allowedTimes != 0) {
                        btnDraw.setEnabled(true);
                    }
                    break;
                //剩余次数为总次数减去已抢次数
                case 4:
                    Bundle numberBundle = msg.getData();
                    // Remaining chances are total minus joined, and number keeps the total for the
                    // tomorrow text. 10 and 10 give 0, caught by the first branch because spend >=
                    // number; 10 and 12 give -2 and are caught there too.
                    int spend = numberBundle.getInt("userJoinedTimes");
                    number=numberBundle.getInt("allowedTimes") ;
                    allowedTimes=number-spend;
                    if (spend >= number) {
                        findViewById(R.id.lin1).setVisibility(View.GONE);
                        findViewById(R.id.lin2).setVisibility(View.VISIBLE);
                        btnDraw.setVisibility(View.VISIBLE);
                        btnDraw.setText("明天还有" + number + "次机会");
                        btnDraw.setBackgroundResource(R.drawable.btn_grey_intetgral);
                        btnDraw.setEnabled(false);
                    } else if (allowedTimes == 10) {
                        findViewById(R.id.lin1).setVisibility(View.VISIBLE);
                        btnDraw.setVisibility(View.VISIBLE);
                        remainNumber.setBackgroundResource(R.drawable.integral_ten);
                        btnDraw.setEnabled(true);
                    } else if (allowedTimes == 9) {
                        findViewById(R.id.lin1).setVisibility(View.VISIBLE);
                        btnDraw.setVisibility(View.VISIBLE);
                        remainNumber.setBackgroundResource(R.drawable.integral_nine);
                        btnDraw.setEnabled(true);
                    } else if (allowedTimes == 8) {
                        findViewById(R.id.lin1).setVisibility(View.VISIBLE);
                        btnDraw.setVisibility(View.VISIBLE);
                        remainNumber.setBackgroundResource(R.drawable.integral_eight);
                        btnDraw.setEnabled(true);
                    } else if (allowedTimes == 7) {
                        findViewById(R.id.lin1).setVisibility(View.VISIBLE);
                        btnDraw.setVisibility(View.VISIBLE);
                        remainNumber.setBackgroundResource(R.drawable.integral_seven);
                        btnDraw.setEnabled(true);
                    } else if (allowedTimes == 6) {
                        findViewById(R.id.lin1).setVisibility(View.VISIBLE);
                        btnDraw.setVisibility(View.VISIBLE);
                        remainNumber.setBackgroundResource(R.drawable.integral_six);
                        btnDraw.setEnabled(true);
                    } else if (allowedTimes == 5) {
                        findViewById(R.id.lin1).setVisibility(View.VISIBLE);
                        btnDraw.setVisibility(View.VISIBLE);
                        remainNumber.setBackgroundResource(R.drawable.integral_five);
                        btnDraw.setEnabled(true);
                    } else if (allowedTimes == 4) {
                        findViewById(R.id.lin1).setVisibility(View.VISIBLE);
                        btnDraw.setVisibility(View.VISIBLE);
                        remainNumber.setBackgroundResource(R.drawable.integral_four);
                        btnDraw.setEnabled(true);
                    } else if (allowedTimes == 3) {
                        findViewById(R.id.lin1).setVisibility(View.VISIBLE);
                        btnDraw.setVisibility(View.VISIBLE);
                        remainNumber.setBackgroundResource(R.drawable.integral_three);
                        btnDraw.setEnabled(true);
                    } else if (allowedTimes == 2) {
                        findViewById(R.id.lin1).setVisibility(View.VISIBLE);
                        btnDraw.setVisibility(View.VISIBLE);
                        remainNumber.setBackgroundResource(R.drawable.integral_two);
                        btnDraw.setEnabled(true);
                    } else if (allowedTimes == 1) {
                        findViewById(R.id.lin1).setVisibility(View.VISIBLE);
                        btnDraw.setVisibility(View.VISIBLE);
                        remainNumber.setBackgroundResource(R.drawable.integral_one);
                        btnDraw.setEnabled(true);
                    } else if (allowedTimes == 0) {
                        findViewById(R.id.lin1).setVisibility(View.GONE);
                        findViewById(R.id.lin2).setVisibility(View.VISIBLE);
                        btnDraw.setVisibility(View.VISIBLE);
                        btnDraw.setText("明天还有" + number + "次机会");
                        btnDraw.setBackgroundResource(R.drawable.btn_grey_intetgral);
                        btnDraw.setEnabled(false);
                    }
                    break;
                //登录账户信息
                case 7:
                    Bundle userBundle = msg.getData();
                    if (userBundle != null) {
                        // The avatar string from callback case 7 is parsed into a Uri and handed
                        // to the image view as it is.
                        Uri uri = Uri.parse(userBundle.getString("url"));
                        imgLogin.setImageURI(uri);
                    }
                    break;
                //right 热卖专区
                case 5:
                    Bundle hotSellBundle = msg.getData();
                    List<IntegralVo> IntegralVos = (List<IntegralVo>) SerializeToFlatByte
                            .restoreObject(hotSellBundle
                                    .getByteArray("IntegralVos"));
                    // An empty or unreadable list hides the whole discount section. The first
                    // non-empty list creates the adapter, and later ones replace its data and
                    // notify it in place.
                    if (IntegralVos != null && IntegralVos.size() > 0) {
                        if (integralVosAdapter == null) {
                            integralVosAdapter = new IntegralAdapter(
                                    IntegralActivity.this, IntegralVos);
                            loveGridView.setAdapter(integralVosAdapter);
                        } else {
                            integralVosAdapter.setData(IntegralVos);
                            integralVosAdapter.notifyDataSetChanged();
                        }
                    } else {
                        loveList.setVisibility(View.GONE);
                    }

                    break;
                //左  潮流热卖
                case 6:
                    Bundle specialbundle = msg.getData();
                    List<SpecialVo> SpecialList = (List<SpecialVo>) SerializeToFlatByte
                            .restoreObject(specialbundle
                                    .getByteArray("SpecialVos"));
                    System.out.println("这个值是SpecialList:" + SpecialList);
                    // Unlike case 5, each message builds a new adapter; an empty or unreadable
                    // list hides both the outer layout and the list itself.
                    if (SpecialList != null && SpecialList.size() > 0) {
                        System.out.println("您已经进入此方法");
                        IntegalAdapter integalAdapter = new IntegalAdapter(
                                IntegralActivity.this, SpecialList);
                        popularGridView.setAdapter(integalAdapter);
                    } else {
                        popularList.setVisibility(View.GONE);
                        popularGridView.setVisibility(View.GONE);
                    }
                    break;
                //账户资产
                case 40:
                    // The counts go straight into the three text views, and point keeps the member
                    // count so the next points dialog can show it.
                    AssetsVo assetsVo = (AssetsVo) msg.obj;
                    if (assetsVo != null) {
                        couponsNumTxt.setText(assetsVo.getCouponCount());
                        redBagNumTxt.setText(assetsVo.getRedpacketCount());
                        pointTxt.setText(assetsVo.getMemberCount());
                        point=assetsVo.getMemberCount();
                    }
                    break;
                default:
                    break;
            }
        }

        ;

    };
}
