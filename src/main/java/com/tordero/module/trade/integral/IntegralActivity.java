/*
 * Shows a daily prize-draw screen for the signed-in user: an avatar, coupon, red-packet and point
 * counts, a grid of SKU items, a list of banner links, and a draw button beside an image of the
 * draws left. On start, three requests go out at once for the profile, the assets and the draw
 * info. Each response callback packs its result into a Message and posts it to handler, which
 * applies it to the views, so the order the responses arrive in does not matter. remainingTimes
 * and allowedTimes are shared by the draw-info message, the click handler and the prize dialogs: a
 * click lowers the count and disables the button, and a returned prize enables it again while
 * draws remain. Each prize dialog also reloads the assets, and the point count it shows comes from
 * UserManager, where the assets handler last stored it.
 */
package com.tordero.module.trade.integral;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.base.BaseActivity;
import com.tordero.base.SHWebViewActivity;
import com.tordero.model.Status;
import com.tordero.module.common.entities.SpecialVo;
import com.tordero.module.detail.DetailsActivity;
import com.tordero.module.homepage.MainActivity;
import com.tordero.module.me.entities.AssetsVo;
import com.tordero.module.me.request.CountMemberPointRequest;
import com.tordero.module.me.request.GetUserRequest;
import com.tordero.module.trade.api.IntegralRequest;
import com.tordero.module.trade.api.PointRequest;
import com.tordero.module.trade.entities.IntegralResult;
import com.tordero.module.trade.entities.IntegralVo;
import com.tordero.module.trade.entities.PointResult;
import com.tordero.net.ApiResponse;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.user.UserManager;
import com.tordero.user.entities.UserData;
import com.tordero.util.JsonVoParser;
import com.tordero.util.Logger;
import com.tordero.util.SerializeUtil;
import com.tordero.view.SHListView;
import com.tordero.view.TorderoGridView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * Serves both button clicks and item clicks from the banner list and the SKU grid; onClick and
 * onItemClick branch on view ids, so one instance handles all of them.
 */
public class IntegralActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private LinearLayout backLayout;
    private ImageView avatarView;
    private ImageView remainNumberView;
    private Button drawButton;
    private SHListView popularListView;
    private TorderoGridView loveSaleGrid;
    private TextView redBagNumView;
    private TextView couponsNumView;
    private TextView pointView;
    /**
     * Null until the first non-empty SKU list arrives, then reused for later lists.
     */
    private IntegralAdapter integralAdapter;
    private LinearLayout popularListLayout;
    private LinearLayout loveSaleLayout;
    /**
     * Read from the "push" extra in initData; when true, leaving by the back arrow or the back key
     * starts MainActivity before finishing.
     */
    private boolean fromPush;
    /**
     * Draws still available today. The msgTimes message sets it to allowedTimes minus joined
     * times, and each draw click lowers it by one. The dialog methods enable the button again only
     * while it is non-zero.
     */
    private int remainingTimes = 0;
    /**
     * Daily draw quota from the server; used only in the text of the greyed-out button.
     */
    private int allowedTimes = 0;

    /**
     * Kept in fields so the close-icon listeners created inside the show methods can dismiss them.
     */
    private AlertDialog integralDialog;
    private AlertDialog couponsDialog;
    private AlertDialog redDialog;

    /**
     * Message.what codes shared by the response callbacks and handler; each must stay distinct
     * because handler switches on them.
     */
    final int msgError = 1;
    final int msgAvatar = 2;
    final int msgAssets = 3;
    final int msgIntegralList = 4;
    final int msgSpecialList = 5;
    final int msgTimes = 6;
    final int msgPointResult = 7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the bus stops delivering events once
        // the activity is destroyed.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_integral);
        initialize();
    }

    private void initialize() {
        // Views must be bound before listeners are attached and before any request can post a
        // message that touches them.
        bindViews();
        bindListeners();
        initData();
    }

    private void bindViews() {

        TextView title = (TextView) findViewById(R.id.txt_title);
        title.setText("抢红包,领颜值积分");
        backLayout = (LinearLayout) findViewById(R.id.details_back);

        LinearLayout cart = (LinearLayout) findViewById(R.id.menu_container);
        cart.setVisibility(View.INVISIBLE);

        avatarView = (ImageView) findViewById(R.id.img_login_head);
        remainNumberView = (ImageView) findViewById(R.id.remain_number);
        drawButton = (Button) findViewById(R.id.btn_draw);
        popularListView = (SHListView) findViewById(R.id.popular_list_view);
        loveSaleGrid = (TorderoGridView) findViewById(R.id.love_sale_container);
        redBagNumView = (TextView) findViewById(R.id.txt_red_bag_num);
        couponsNumView = (TextView) findViewById(R.id.txt_coupons_num);
        pointView = (TextView) findViewById(R.id.txt_point);
        popularListLayout = (LinearLayout) findViewById(R.id.popular_list);
        loveSaleLayout = (LinearLayout) findViewById(R.id.love_sale);
        // Starts disabled; only the msgTimes message enables it, once the server reports draws
        // left.
        drawButton.setEnabled(false);

    }

    private void bindListeners() {

        popularListView.setOnItemClickListener(this);
        loveSaleGrid.setOnItemClickListener(this);
        drawButton.setOnClickListener(this);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A push launch goes to MainActivity on the way out instead of simply closing.
                if (fromPush) {
                    startActivity(new Intent(IntegralActivity.this, MainActivity.class));
                    finish();
                } else {
                    finish();
                }
                // Applied after finish or startActivity, so the exit uses the same slide animation
                // as onBackPressed.
                overridePendingTransition(R.anim.push_left_in_new, R.anim.push_left_out_new);

            }
        });
    }

    private void initData() {
        // getExtras is null when the activity was started without extras; fromPush then keeps its
        // default of false.
        Bundle _bundle = getIntent().getExtras();
        if (_bundle != null) {
            fromPush = _bundle.getBoolean("push", false);
        }
        // With no signed-in user nothing is requested, so the counts stay empty and the draw
        // button stays disabled.
        if (!TextUtils.isEmpty(UserManager.getUserId())) {
            loadUserData();
        }
    }

    /**
     * Fires the profile, assets and draw-info requests back to back without waiting; each response
     * arrives on its own and posts its own message.
     */
    private void loadUserData() {

        new GetUserRequest(UserManager.getUserId(), new ResponseCallback<ApiResponse<UserData>>() {
            @Override
            public void onResponse(ApiResponse<UserData> _response) {
                // A failed profile response posts nothing, so the avatar keeps its layout image.
                if (_response.isSuccess && _response.data != null) {
                    //更新头像
                    Bundle _bundle = new Bundle();
                    Message _msg = Message.obtain();
                    _bundle.putString("url", _response.data.avatar);
                    _msg.what = msgAvatar;
                    _msg.setData(_bundle);
                    handler.sendMessage(_msg);
                }
            }
        }).send();

        loadAssets();

        new IntegralRequest(UserManager.getUserId(), new ResponseCallback<ApiResponse<IntegralResult>>() {
            @Override
            public void onResponse(ApiResponse<IntegralResult> _response) {
                if (_response.isSuccess && _response.data != null) {
                    //积分列表
                    try {
                        List<IntegralVo> _integralList = null;
                        List<SpecialVo> _specialList = null;

                        // Each list field is parsed through a JSONArray into value objects, then
                        // serialized to bytes so it fits in the message Bundle; handler rebuilds
                        // it. A null field posts no message, so its section keeps its initial
                        // visibility.
                        if (_response.data.skuIdList != null) {
                            _integralList = JsonVoParser.parseIntegrals(new org.json.JSONArray(_response.data.skuIdList));
                            Message _msg = Message.obtain();
                            _msg.what = msgIntegralList;
                            Bundle _bundle = new Bundle();
                            byte[] _byte = SerializeUtil.serialize(_integralList);
                            _bundle.putByteArray("IntegralVos", _byte);
                            _msg.setData(_bundle);
                            handler.sendMessage(_msg);
                        }

                        if (_response.data.activityBannerList != null) {
                            _specialList = JsonVoParser.parseSpecials(new org.json.JSONArray(_response.data.activityBannerList));
                            Message _msg = Message.obtain();
                            _msg.what = msgSpecialList;
                            Bundle _bundle = new Bundle();
                            byte[] _byte = SerializeUtil.serialize(_specialList);
                            _bundle.putByteArray("SpecialVos", _byte);
                            _msg.setData(_bundle);
                            handler.sendMessage(_msg);
                        }

                        //抽奖次数
                        Message _msg = Message.obtain();
                        // Sent after the two lists. If either parse throws JSONException, the
                        // catch skips this message, and the draw button stays disabled.
                        _msg.what = msgTimes;
                        Bundle _bundle = new Bundle();
                        _bundle.putInt("allowedTimes", _response.data.allowedTimes);
                        _bundle.putInt("userJoinedTimes", _response.data.userJoinedTimes);
                        _msg.setData(_bundle);
                        handler.sendMessage(_msg);

                    } catch (JSONException e) {
                        Logger.error(e);
                    }
                } else {
                    // A failure posts msgError with the server message, but handler does nothing
                    // for that code, so the user sees no error.
                    Message _msg = Message.obtain();
                    _msg.what = msgError;
                    _msg.obj = _response.msg;
                    handler.sendMessage(_msg);
                }
            }
        }).send();
    }

    /**
     * Called once on load and again after every prize dialog, so the counts include the prize just
     * won. Success and failure share one Message and differ only in what and obj.
     */
    private void loadAssets() {
        //资产
        new CountMemberPointRequest(UserManager.getUserId(), new ResponseCallback<ApiResponse<AssetsVo>>() {
            @Override
            public void onResponse(ApiResponse<AssetsVo> _response) {
                Message _msg = Message.obtain();
                if (_response.isSuccess && _response.data != null) {
                    _msg.what = msgAssets;
                    _msg.obj = _response.data;
                } else {
                    _msg.what = msgError;
                    _msg.obj = _response.msg;
                }
                handler.sendMessage(_msg);
            }
        }).send();
    }

    /**
     * Asks the server for one draw. Only a successful response with data posts msgPointResult;
     * otherwise nothing is posted, and the button that onClick disabled stays disabled.
     */
    private void requestDraw() {
        new PointRequest(UserManager.getUserId(), new ResponseCallback<ApiResponse<PointResult>>() {
            @Override
            public void onResponse(ApiResponse<PointResult> _response) {
                if (_response.isSuccess && _response.data != null) {
                    Bundle _bundle = new Bundle();
                    Message _msg = Message.obtain();
                    // All three prize values travel as strings; handler uses typeId to choose the
                    // dialog.
                    _bundle.putString("typeId", _response.data.typeId);
                    _bundle.putString("assetsValue", _response.data.assetsValue);
                    _bundle.putString("consumptionLimit", _response.data.consumptionLimit);
                    _msg.what = msgPointResult;
                    _msg.setData(_bundle);
                    handler.sendMessage(_msg);
                }
            }
        }).send();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The list and the grid both route here, so the parent's id decides which item type to
        // cast to.
        switch (parent.getId()) {

            case R.id.popular_list_view:
                // Opens the banner's link in the web view with an empty title.
                SpecialVo _special = (SpecialVo) popularListView.getAdapter().getItem(position);
                Intent intent = new Intent(this, SHWebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("link", _special.getLinkURL());
                bundle.putString("title", "");
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case R.id.love_sale_container:
                IntegralVo _integral = (IntegralVo) loveSaleGrid.getAdapter().getItem(position);
                // Builds a relative page path from the item id, e.g. id 1024 gives
                // "/sku/1024.html", which DetailsActivity receives under "content".
                String _content = "/sku/" + _integral.id + ".html";
                Intent intent1 = new Intent(this, DetailsActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("content", _content);
                intent1.putExtras(bundle1);
                startActivity(intent1);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_draw:
                // The request goes out before the counter drops. Its result arrives later through
                // handler, and the dialog shown for it enables the button again if draws remain.
                requestDraw();
                // Example: with 3 draws left, a click makes it 2, shows the two image and disables
                // the button until the prize arrives. Starting from 10, a click shows the nine
                // image. The click that brings it to 0 falls to the final else.
                remainingTimes--;
                if (remainingTimes == 9) {
                    remainNumberView.setBackgroundResource(R.drawable.integral_nine);
                    drawButton.setEnabled(false);
                } else if (remainingTimes == 8) {
                    remainNumberView.setBackgroundResource(R.drawable.integral_eight);
                    drawButton.setEnabled(false);
                } else if (remainingTimes == 7) {
                    remainNumberView.setBackgroundResource(R.drawable.integral_seven);
                    drawButton.setEnabled(false);
                } else if (remainingTimes == 6) {
                    remainNumberView.setBackgroundResource(R.drawable.integral_six);
                    drawButton.setEnabled(false);
                } else if (remainingTimes == 5) {
                    remainNumberView.setBackgroundResource(R.drawable.integral_five);
                    drawButton.setEnabled(false);
                } else if (remainingTimes == 4) {
                    remainNumberView.setBackgroundResource(R.drawable.integral_four);
                    drawButton.setEnabled(false);
                } else if (remainingTimes == 3) {
                    remainNumberView.setBackgroundResource(R.drawable.integral_three);
                    drawButton.setEnabled(false);
                } else if (remainingTimes == 2) {
                    remainNumberView.setBackgroundResource(R.drawable.integral_two);
                    drawButton.setEnabled(false);
                } else if (remainingTimes == 1) {
                    remainNumberView.setBackgroundResource(R.drawable.integral_one);
                    drawButton.setEnabled(false);
                } else {
                    // Swaps the count panel lin1 for lin2 and greys the button with text carrying
                    // allowedTimes. With remainingTimes at 0, none of the dialog methods enables
                    // it again.
                    findViewById(R.id.lin1).setVisibility(View.GONE);
                    findViewById(R.id.lin2).setVisibility(View.VISIBLE);
                    drawButton.setText("明天还有" + allowedTimes + "次机会");
                    drawButton.setBackgroundResource(R.drawable.btn_grey_intetgral);
                    drawButton.setEnabled(false);
                }
                break;

        }
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * whatever thread the response callbacks use; every network result reaches the views through
     * it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgAvatar:
                    Bundle _data = msg.getData();
                    if (_data != null) {
                        // The profile's avatar string is parsed into a Uri and used directly as
                        // the image source.
                        Uri _url = Uri.parse(_data.getString("url"));
                        avatarView.setImageURI(_url);
                    }
                    break;
                case msgAssets:
                    AssetsVo _assets = (AssetsVo) msg.obj;
                    if (_assets != null) {
                        couponsNumView.setText(_assets.getCouponCount());
                        redBagNumView.setText(_assets.getRedpacketCount());
                        pointView.setText(_assets.getMemberCount());
                        // Stored so the point dialog can show it. msgPointResult reads it before
                        // the dialog's own asset reload returns, so the dialog shows the count
                        // from the previous assets response.
                        UserManager.setMemberCount(_assets.getMemberCount());
                    }
                    break;
                case msgIntegralList:
                    Bundle _bundle1 = msg.getData();
                    List<IntegralVo> _integralList = (List<IntegralVo>)
                            SerializeUtil.deserialize(_bundle1.getByteArray("IntegralVos"));
                    if (_integralList != null && _integralList.size() > 0) {
                        // The adapter is built once; later lists replace its contents in place and
                        // refresh the grid.
                        if (integralAdapter == null) {
                            integralAdapter = new IntegralAdapter(IntegralActivity.this, _integralList);
                            loveSaleGrid.setAdapter(integralAdapter);
                        } else {
                            integralAdapter.setList(_integralList);
                            integralAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A null or empty list hides the whole SKU section.
                        loveSaleLayout.setVisibility(View.GONE);
                    }
                    break;
                case msgSpecialList:
                    Bundle _bundle2 = msg.getData();
                    List<SpecialVo> _specialList = (List<SpecialVo>)
                            SerializeUtil.deserialize(_bundle2.getByteArray("SpecialVos"));
                    System.out.println("这个值是SpecialList:" + _specialList);
                    if (_specialList != null && _specialList.size() > 0) {
                        System.out.println("您已经进入此方法");
                        // A new adapter is set each time this message arrives.
                        SpecialListAdapter _specialAdapter = new SpecialListAdapter(IntegralActivity.this, _specialList);
                        popularListView.setAdapter(_specialAdapter);
                    } else {
                        // With no banners, both the section and the list are hidden.
                        popularListLayout.setVisibility(View.GONE);
                        popularListView.setVisibility(View.GONE);
                    }
                    break;
                case msgTimes:
                    Bundle _bundle3 = msg.getData();
                    int userJoinedTimes = _bundle3.getInt("userJoinedTimes");
                    allowedTimes = _bundle3.getInt("allowedTimes");
                    // Example: allowedTimes 10 and userJoinedTimes 3 give remainingTimes 7, so
                    // lin1 shows the seven image and the button is enabled.
                    remainingTimes = allowedTimes - userJoinedTimes;
                    // Quota used up or exceeded: lin2 and the grey button carrying allowedTimes
                    // are shown, and the button stays disabled.
                    if (userJoinedTimes >= allowedTimes) {
                        findViewById(R.id.lin1).setVisibility(View.GONE);
                        findViewById(R.id.lin2).setVisibility(View.VISIBLE);
                        drawButton.setVisibility(View.VISIBLE);
                        drawButton.setText("明天还有" + allowedTimes + "次机会");
                        drawButton.setBackgroundResource(R.drawable.btn_grey_intetgral);
                        drawButton.setEnabled(false);
                    } else {
                        // Only counts 1 through 10 have an image. A larger count matches no
                        // branch, so the button stays disabled from bindViews.
                        if (remainingTimes == 10) {
                            findViewById(R.id.lin1).setVisibility(View.VISIBLE);
                            drawButton.setVisibility(View.VISIBLE);
                            remainNumberView.setBackgroundResource(R.drawable.integral_ten);
                            drawButton.setEnabled(true);
                        } else if (remainingTimes == 9) {
                            findViewById(R.id.lin1).setVisibility(View.VISIBLE);
                            drawButton.setVisibility(View.VISIBLE);
                            remainNumberView.setBackgroundResource(R.drawable.integral_nine);
                            drawButton.setEnabled(true);
                        } else if (remainingTimes == 8) {
                            findViewById(R.id.lin1).setVisibility(View.VISIBLE);
                            drawButton.setVisibility(View.VISIBLE);
                            remainNumberView.setBackgroundResource(R.drawable.integral_eight);
                            drawButton.setEnabled(true);
                        } else if (remainingTimes == 7) {
                            findViewById(R.id.lin1).setVisibility(View.VISIBLE);
                            drawButton.setVisibility(View.VISIBLE);
                            remainNumberView.setBackgroundResource(R.drawable.integral_seven);
                            drawButton.setEnabled(true);
                        } else if (remainingTimes == 6) {
                            findViewById(R.id.lin1).setVisibility(View.VISIBLE);
                            drawButton.setVisibility(View.VISIBLE);
                            remainNumberView.setBackgroundResource(R.drawable.integral_six);
                            drawButton.setEnabled(true);
                        } else if (remainingTimes == 5) {
                            findViewById(R.id.lin1).setVisibility(View.VISIBLE);
                            drawButton.setVisibility(View.VISIBLE);
                            remainNumberView.setBackgroundResource(R.drawable.integral_five);
                            drawButton.setEnabled(true);
                        } else if (remainingTimes == 4) {
                            findViewById(R.id.lin1).setVisibility(View.VISIBLE);
                            drawButton.setVisibility(View.VISIBLE);
                            remainNumberView.setBackgroundResource(R.drawable.integral_four);
                            drawButton.setEnabled(true);
                        } else if (remainingTimes == 3) {
                            findViewById(R.id.lin1).setVisibility(View.VISIBLE);
                            drawButton.setVisibility(View.VISIBLE);
                            remainNumberView.setBackgroundResource(R.drawable.integral_three);
                            drawButton.setEnabled(true);
                        } else if (remainingTimes == 2) {
                            findViewById(R.id.lin1).setVisibility(View.VISIBLE);
                            drawButton.setVisibility(View.VISIBLE);
                            remainNumberView.setBackgroundResource(R.drawable.integral_two);
                            drawButton.setEnabled(true);
                        } else if (remainingTimes == 1) {
                            findViewById(R.id.lin1).setVisibility(View.VISIBLE);
                            drawButton.setVisibility(View.VISIBLE);
                            remainNumberView.setBackgroundResource(R.drawable.integral_one);
                            drawButton.setEnabled(true);
                        } else if (remainingTimes == 0) {
                            findViewById(R.id.lin1).setVisibility(View.GONE);
                            findViewById(R.id.lin2).setVisibility(View.VISIBLE);
                            drawButton.setVisibility(View.VISIBLE);
                            drawButton.setText("明天还有" + allowedTimes + "次机会");
                            drawButton.setBackgroundResource(R.drawable.btn_grey_intetgral);
                            drawButton.setEnabled(false);
                        }
                    }
                    break;
                case msgPointResult:
                    // Once the activity is finishing, no prize dialog is opened for the closing
                    // screen.
                    if (isFinishing()) {
                        break;
                    }
                    Bundle _dataResult = msg.getData();
                    // Defaults to an empty string, so the equals checks below never run on null
                    // when the key is missing or null.
                    String typeId = _dataResult.getString("typeId", "");
                    String assetsValue = _dataResult.getString("assetsValue");
                    String consumptionLimit = _dataResult.getString("consumptionLimit");
                    // typeId picks the dialog: 1 or 8 shows points, 3 shows a coupon, and 4 shows
                    // a red packet. Any other value, or none, shows nothing and gives the button
                    // back if draws remain.
                    if (typeId.equals("1") || typeId.equals("8")) {
                        // The point dialog pairs the amount won with the member count the assets
                        // handler last stored.
                        showIntegralDialog(assetsValue, UserManager.getMemberCount());
                    } else if (typeId.equals("3")) {
                        showCouponsDialog(assetsValue, consumptionLimit);
                    } else if (typeId.equals("4")) {
                        showRedDialog(assetsValue);
                    } else if (remainingTimes != 0) {
                        drawButton.setEnabled(true);
                    }
                    break;
                case msgError:
                    break;
            }

        }
    };

    // typeId为1或8时，颜值币showDialog
    private void showIntegralDialog(String assetsValue, String userClorValue) {
        // The dialog is shown before its window is resized and given custom content, because
        // AlertDialog installs its own content when first shown and would replace a view set
        // earlier.
        integralDialog = new AlertDialog.Builder(this).create();
        integralDialog.show();
        integralDialog.getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        LayoutInflater localLayoutInflater = getLayoutInflater();
        View view = localLayoutInflater.inflate(R.layout.integral_dialog, null);
        integralDialog.getWindow().setContentView(view);
        ImageView img = (ImageView) view.findViewById(R.id.sign_out);
        TextView txt = (TextView) view.findViewById(R.id.branch);
        TextView userClor = (TextView) view.findViewById(R.id.user_integral);
        TextView clorPlus = (TextView) view.findViewById(R.id.integral_plus);
        // branch gets the bare amount and integral_plus the same amount with a leading plus, e.g.
        // 20 and "+20".
        txt.setText(assetsValue);
        userClor.setText(userClorValue);
        clorPlus.setText("+" + assetsValue);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                integralDialog.dismiss();
            }
        });
        // Gives the draw back only while draws remain; at 0, onClick has already switched to the
        // exhausted layout.
        if (remainingTimes != 0) {
            drawButton.setEnabled(true);
        }
        // Refreshes the coupon, red-packet and point counts after the prize.
        loadAssets();
    }

    // typeId为3时，优惠券showDialog
    private void showCouponsDialog(String assetsValue, String consumptionLimit) {
        // Same show-then-set-content order as the point dialog, using the coupon layout.
        couponsDialog = new AlertDialog.Builder(this).create();
        couponsDialog.show();
        couponsDialog.getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        LayoutInflater localLayoutInflater = getLayoutInflater();
        View view = localLayoutInflater.inflate(R.layout.integral_coupons_dialog, null);
        couponsDialog.getWindow().setContentView(view);
        ImageView img = (ImageView) view.findViewById(R.id.sign_out);
        TextView txt1 = (TextView) view.findViewById(R.id.branch);
        TextView txt2 = (TextView) view.findViewById(R.id.limit);
        txt1.setText(assetsValue);
        // consumptionLimit is placed inside the threshold label, e.g. 100 gives "满100减".
        txt2.setText("满" + consumptionLimit + "减");
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponsDialog.dismiss();
            }
        });
        if (remainingTimes != 0) {
            drawButton.setEnabled(true);
        }
        loadAssets();
    }

    // typeId为4时，红包showDialog
    private void showRedDialog(String assetsValue) {
        // Only the amount is shown; like the other two dialogs, it enables the button again while
        // draws remain and reloads the assets.
        redDialog = new AlertDialog.Builder(this).create();
        redDialog.show();
        redDialog.getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        LayoutInflater localLayoutInflater = getLayoutInflater();
        View view = localLayoutInflater.inflate(R.layout.integral_red_dialog, null);
        redDialog.getWindow().setContentView(view);
        ImageView img = (ImageView) view.findViewById(R.id.sign_out);
        TextView txt = (TextView) view.findViewById(R.id.branch);
        txt.setText(assetsValue);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redDialog.dismiss();
            }
        });
        if (remainingTimes != 0) {
            drawButton.setEnabled(true);
        }
        loadAssets();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Matches the back arrow: a push launch goes to MainActivity, otherwise the default back
        // handling closes this screen.
        if (fromPush) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
        overridePendingTransition(R.anim.push_left_in_new, R.anim.push_left_out_new);
    }

    /**
     * Receives every posted event type on the main thread; only Status events are acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
        // Matches on the simple class name, then casts. Code 6 closes this screen, and any other
        // code is ignored.
        if (event.getClass().getSimpleName().equals(Status.class.getSimpleName())) {
            switch (((Status) event).getCode()) {
                case 6:
                    finish();
                    break;
            }
        }
    }
}
