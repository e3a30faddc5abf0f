/*
 * Form screen that collects a recipient name, mobile number, detailed address, a
 * province/city/district choice and an on/off switch, then saves them as a new address for the
 * current user. onCreate reads the user id, inflates the layout and wires the clicks. Tapping the
 * region row opens a wheel picker whose choice comes back through onItemCallBack. Tapping save
 * runs isValid, then sends the request built by Protocal.saveAddress. The HTTP callback turns each
 * result into a Message for myHandler, which either shows a toast (what 1) or sets RESULT_OK and
 * closes the screen (what 2).
 */
package com.tordero.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordero.R;
import com.tordero.data.AddressData;
import com.tordero.data.TordeRoApplication;
import com.tordero.protocal.Protocal;
import com.tordero.protocal.YangXiao;
import com.tordero.util.ConvertUtils;
import com.tordero.util.StringUtils;
import com.tordero.wheel.activity.WheelSelectActivity;
import com.tordero.wheel.listener.IWidgetCallBack;
import com.tencent.stat.StatService;
import com.valvifen.lib.http.HttpRun;
import com.valvifen.lib.http.methods.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加地址
 */
public class AddAdressActivity extends Activity implements IWidgetCallBack, View.OnClickListener {

    /*底部的模块*/
    private WheelSelectActivity wheelSelectActivity;

    /**
     * Root container used both as the window-token source for hiding the keyboard and as the
     * parent view handed to the wheel picker.
     */
    private ViewGroup mainContent;

    private LinearLayout backContainer;
    private LinearLayout menuContainer;
    private TextView cityTxt;
    private TextView distTxt;
    private TextView provTxt;
    private EditText inputAddressTxt;
    private LinearLayout inputProvContainer;
    private EditText inputMobileTxt;
    private EditText inputNameTxt;
    /**
     * The switch keeps its on/off state in its tag as the string "1" or "0"; saveAddress sends
     * YangXiao.TRUE for "1" and YangXiao.FALSE otherwise.
     */
    private ImageView switchImg;

    private AdressActivity.AppAdapter mAdapter;
    private String userId;

    private List<AddressData> addressDatas;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TordeRoApplication tordeRoApplication = TordeRoApplication.getInstance();
        // The user id is kept as a string and converted with ConvertUtils.toInteger only when the
        // save request is built.
        userId = tordeRoApplication.getUser_2().getUserId();
        setContentView(R.layout.activity_adress_add);
        // init must follow setContentView because initView looks up every widget in the inflated
        // layout.
        init();
    }


    private void init() {
        initView();
        initEvent();
    }


    /**
     * 初始化view
     */
    private void initView() {
        mainContent = (ViewGroup) findViewById(R.id.main_content);
        TextView titleTxt = (TextView) findViewById(R.id.txt_title);
        inputNameTxt = (EditText) findViewById(R.id.txt_input_name);
        inputMobileTxt = (EditText) findViewById(R.id.txt_input_mobile);
        inputAddressTxt = (EditText) findViewById(R.id.txt_input_address);
        inputProvContainer = (LinearLayout) findViewById(R.id.txt_input_prov);
        switchImg = (ImageView) findViewById(R.id.img_switch);
        provTxt = (TextView) findViewById(R.id.txt_prov);
        cityTxt = (TextView) findViewById(R.id.txt_city);
        distTxt = (TextView) findViewById(R.id.txt_dist);
        backContainer = (LinearLayout) findViewById(R.id.details_back);
        menuContainer = (LinearLayout) findViewById(R.id.menu_container);
        TextView saveTxt = (TextView) findViewById(R.id.txt_save);
        ImageView menuImg = (ImageView) findViewById(R.id.img_menu);


        // The header's menu icon is hidden and the save text shown, so a tap on menu_container
        // acts as the save action.
        menuImg.setVisibility(View.GONE);
        saveTxt.setVisibility(View.VISIBLE);

        titleTxt.setText("新建地址");
    }

    /**
     * 添加事件的处理
     */
    private void initEvent() {
        TordeRoApplication tordeRoApplication = (TordeRoApplication) getApplicationContext();
        // userId is assigned again here, this time by casting the application context to
        // TordeRoApplication instead of calling getInstance.
        userId = tordeRoApplication.getUser_2().getUserId();

        //省市区选择
        inputProvContainer.setOnClickListener(this);
        switchImg.setOnClickListener(this);
        backContainer.setOnClickListener(this);
        menuContainer.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_input_prov:
                //显示输入法软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is forced open and then hidden at once through the main content's
                // window token, so a keyboard left open by the text fields is closed before the
                // picker is shown.
                imm.showSoftInput(mainContent, InputMethodManager.SHOW_FORCED);
                //隐藏软键盘
                imm.hideSoftInputFromWindow(mainContent.getWindowToken(), 0);
                // The picker is built on the first tap and reused afterwards; it gets this
                // activity as its IWidgetCallBack.
                if (null == wheelSelectActivity) {
                    wheelSelectActivity = new WheelSelectActivity(getApplicationContext(), getLayoutInflater(), mainContent, getAssets(), this);
                }

                wheelSelectActivity.show();
                break;
            case R.id.img_switch:
                // Flips the tag between "1" and "0" and swaps the drawable to match; a tag with
                // any other value is left unchanged.
                if (switchImg.getTag().equals("1")) {
                    switchImg.setBackgroundResource(R.drawable.ico_switch_off);
                    switchImg.setTag("0");
                } else if (switchImg.getTag().equals("0")) {
                    switchImg.setBackgroundResource(R.drawable.ico_switch_on);
                    switchImg.setTag("1");
                }
                break;
            case R.id.details_back:
                this.finish();
                // Called right after finish so that closing the screen uses the push-left
                // animations.
                overridePendingTransition(R.anim.push_left_in_new, R.anim.push_left_out_new);
                break;
            case R.id.menu_container:
                saveAddress();
                break;
        }
    }

    /**
     * 网络交互，保存地址
     */
    private void saveAddress() {
        // When validation fails nothing is sent, because isValid has already shown the matching
        // toast.
        if (isValid()) {
            Protocal protocal = Protocal.getInstance(this);
            HttpRequest _HttpRequest = protocal.saveAddress(ConvertUtils.toInteger(userId), inputNameTxt.getText().toString(),
                    inputMobileTxt.getText().toString(), provTxt.getText().toString(),
                    cityTxt.getText().toString(), distTxt.getText().toString(),
                    inputAddressTxt.getText().toString(), switchImg.getTag().equals("1") ? YangXiao.TRUE : YangXiao.FALSE);
            // The response is handled by mOnHttpRunCallBack.
            HttpRun _HttpRun = new HttpRun(this, mOnHttpRunCallBack);
            _HttpRun.sendRequest(_HttpRequest);
        }
    }


    /**
     * 验证是否合法
     */
    @SuppressLint("ShowToast")
    private boolean isValid() {
        // Fields are checked in a fixed order (name, mobile, address, province), and only the
        // first empty one is reported. For example, a filled name with an empty mobile shows
        // "请输入手机号" and returns false. City and district are not checked on their own. A duration
        // of 0 is Toast.LENGTH_SHORT.
        boolean valid = false;
        if (StringUtils.isEmpty(inputNameTxt.getText().toString())) {
            Toast.makeText(this, "请输入姓名", 0).show();
        } else if (StringUtils.isEmpty(inputMobileTxt.getText().toString())) {
            Toast.makeText(this, "请输入手机号", 0).show();
        } else if (StringUtils.isEmpty(inputAddressTxt.getText().toString())) {
            Toast.makeText(this, "请输入详细地址", 0).show();
        } else if (StringUtils.isEmpty(provTxt.getText().toString())) {
            Toast.makeText(this, "请选择省市区", 0).show();
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * 网络通信结果的处理
     */
    private HttpRun.OnHttpRunCallBack mOnHttpRunCallBack = new HttpRun.OnHttpRunCallBack() {

        // The stream variant of the callback does nothing on this screen.
        @Override
        public void onResponseSuccess(HttpRequest _HttpRequest, InputStream inputStream, long contentLength) {
        }

        @Override
        public void onResponseSuccess(HttpRequest _HttpRequest, String JSON) {
            System.out.println(JSON);
            // Only responses with request id 5 are handled; any other id is ignored.
            switch (_HttpRequest.getRequestId()) {
                case 5:
                    System.out.println(JSON);
                    try {
                        // A null or empty body falls to the else branch and shows the generic
                        // failure toast through what 1.
                        if (JSON != null && !JSON.equals("")) {
                            JSONObject _JSONObject = new JSONObject(JSON);

                            // An isSuccess of 0 shows the server's "msg" only if that key exists,
                            // and stays silent otherwise. An isSuccess of 1 closes the screen
                            // through what 2. Any other value, or a missing key, does nothing. For
                            // example, {"isSuccess":0,"msg":"x"} shows the toast "x".
                            if (_JSONObject.has("isSuccess")) {
                                JSONObject sujson = _JSONObject;
                                if (0 == sujson.getInt("isSuccess")) {
                                    Message msg = new Message();
                                    if (sujson.has("msg")) {
                                        msg.what = 1;
                                        msg.obj = sujson.get("msg");
                                        myHandler.sendMessage(msg);
                                    }
                                } else if (_JSONObject.has("isSuccess") && 1 == _JSONObject.getInt("isSuccess")) {
                                    Message msg = new Message();
                                    msg.what = 2;
                                    myHandler.sendMessage(msg);
                                }


                            }
                        } else {
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = "获取数据失败，请重试!";
                            myHandler.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        // A JSON parse failure is only printed; the user sees no message and the
                        // screen stays open.
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void onResponseError(HttpRequest _HttpRequest, int errorCode) {
            // A network error shows the same generic failure toast as an empty body.
            Message msg = new Message();
            msg.what = 1;
            msg.obj = "获取数据失败,请重试!";
            myHandler.sendMessage(msg);
        }
    };

    /**
     * The callbacks send their results here as Messages rather than touching views themselves.
     * This Handler, made without a Looper argument, is bound to the thread that creates the
     * activity.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    // RESULT_OK is set before finish so the activity that started this screen
                    // receives it.
                    setResult(Activity.RESULT_OK);
                    AddAdressActivity.this.finish();
                    overridePendingTransition(R.anim.push_left_in_new, R.anim.push_left_out_new);
                    break;
                case 1:
                    Toast.makeText(AddAdressActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };

    @Override
    public void onItemCallBack(AddressData addressData, String type) {
        // Only the type "SELECT_PROV_CITY_DIST" with non-null data fills the three region labels.
        // The province label filled here is the one isValid checks.
        if ("SELECT_PROV_CITY_DIST".equals(type) && null != addressData) {
            provTxt.setText(addressData.getProv());
            cityTxt.setText(addressData.getCity());
            distTxt.setText(addressData.getArea());
        }
    }

	@Override
    public void onResume() {
        super.onResume();
        // Page-start and resume tracking for both analytics libraries, paired with the page-end
        // and pause calls in onPause.
        MobclickAgent.onPageStart(AddAdressActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page tracking that onResume started for this activity.
        MobclickAgent.onPageEnd(AddAdressActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
        StatService.onPause(this);
    }

}
