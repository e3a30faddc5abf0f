/*
 * Shows the signed-in user's shipping addresses in a swipe-menu list. From the list the user can
 * set an address as default, delete one, open one for editing or add a new one. Every server
 * request shares mOnHttpRunCallBack, which parses the reply and posts a numbered message to
 * myHandler, and the handler then changes addressDatas and the adapter. A successful set-default
 * or delete does not patch the list locally; it posts message 3, which reloads the whole list from
 * the server. Coming back from the add or edit screen with RESULT_OK reloads the list the same
 * way.
 */
package com.tordero.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordero.R;
import com.tordero.SwipeMenuListView.SwipeMenu;
import com.tordero.SwipeMenuListView.SwipeMenuCreator;
import com.tordero.SwipeMenuListView.SwipeMenuItem;
import com.tordero.SwipeMenuListView.SwipeMenuListView;
import com.tordero.data.AddressData;
import com.tordero.data.TordeRoApplication;
import com.tordero.progressBar.CircleProgressBar;
import com.tordero.protocal.Protocal;
import com.tordero.protocal.YangXiao;
import com.tordero.util.ArrayUtils;
import com.tordero.util.ConvertUtils;
import com.tordero.util.JsonUtils;
import com.tordero.util.MyUtils;
import com.tordero.util.SerializeToFlatByte;
import com.tencent.stat.StatService;
import com.valvifen.lib.http.HttpRun;
import com.valvifen.lib.http.methods.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdressActivity extends Activity {

    private Context context;

    /**
     * Read once in onCreate from the application's user. getAddress sends it as a string, while
     * setDefault and removeAddress convert it to an integer first.
     */
    private String userId;

    private JsonUtils jsonUtils;

    /**
     * Backing list for AppAdapter and for swipe-menu positions. Each load clears and refills it in
     * place, so the adapter keeps the same reference, and the default address sits at index 0.
     */
    private List<AddressData> addressDatas = new ArrayList<AddressData>();

    /**
     * Created on the first load message and attached to the list; later loads only call
     * notifyDataSetChanged.
     */
    private AppAdapter mAdapter;

    private SwipeMenuListView mListView;

    private LinearLayout addAddressContainer;

    private LinearLayout backContainer;
    
    /**
     * Made visible by getAddress and hidden only by message 13 or 14.
     */
    private CircleProgressBar circleProgressBar;

    /**
     * One callback serves the load, set-default and delete requests; each HttpRun gets this same
     * instance, and the request id tells the replies apart.
     */
    private HttpRun.OnHttpRunCallBack mOnHttpRunCallBack = new HttpRun.OnHttpRunCallBack() {

        @Override
        public void onResponseError(HttpRequest request, int code) {
            System.out.println(request);
            // Any failed request, including a set-default or delete, ends here and shows the
            // network toast.
            myHandler.sendEmptyMessage(14);
        }

        @Override
        public void onResponseSuccess(HttpRequest request,
                String responseString) {
            System.out.println(responseString);
            // Request ids select the parsing branch. Case 1 handles the address list, and cases 2
            // and 4 handle the set-default and delete acknowledgements. A parse failure in any
            // branch is only printed, so the progress bar stays visible. A failed request hides it
            // with a toast (message 14).
            switch (request.getRequestId()) {
                case 1:
                    try {
                        String isSuccess;
                        AddressData[] addressDatasCould;
                        // A reply without an isSuccess key still posts message 13, but with no
                        // data bundle attached.
                        JSONObject resJson = new JSONObject(responseString);
                        Message message = new Message();
                        if (resJson.has("isSuccess")) {
                            Bundle bundle = new Bundle();
                            isSuccess = resJson.getString("isSuccess");
                            // If isSuccess is not "1", or data or addressList is missing or empty,
                            // the bundle carries no addressDataList entry, so the handler shows an
                            // empty list.
                            if ("1".equals(isSuccess)) {
                                if (resJson.has("data")) {
                                    JSONObject dataObject = resJson
                                            .getJSONObject("data");
                                    if (dataObject.has("addressList")) {
                                        // Reads the addressList key out of the data object's JSON
                                        // text into an AddressData array.
                                        addressDatasCould = jsonUtils.fromJSON(
                                                "addressList",
                                                dataObject.toString(),
                                                AddressData[].class);
                                        if (addressDatasCould != null
                                                && addressDatasCould.length > 0) {
                                            // The list travels through the Bundle as a serialized
                                            // byte array; the handler reads it back with
                                            // getByteArray and SerializeToFlatByte.restoreObject.
                                            bundle.putSerializable(
                                                    "addressDataList",
                                                    SerializeToFlatByte
                                                            .serializeToByte(ArrayUtils
                                                                    .arrayToList(addressDatasCould)));
                                        }
                                    }
                                }
                            }
                            message.setData(bundle);
                        }
                        // Message 13 is sent whether or not the server reported success, so the
                        // progress bar is hidden and the list is refreshed in every case where the
                        // JSON parsed.
                        message.what = 13;
                        myHandler.sendMessage(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    System.out.println(responseString);
                    try {
                        JSONObject json = new JSONObject(responseString);
                        // isSuccess is read with getInt here, unlike the string comparison in case
                        // 1; if it is not 1, no message is sent, so the list is not reloaded.
                        if (json.has("isSuccess")
                                && 1 == json.getInt("isSuccess")) {
                            Message msg = new Message();
                            msg.what = 3;
                            myHandler.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // The delete reply is handled exactly like the set-default reply: success reloads
                // the list through message 3.
                case 4:
                    System.out.println(responseString);
                    try {
                        JSONObject json = new JSONObject(responseString);
                        if (json.has("isSuccess")
                                && 1 == json.getInt("isSuccess")) {
                            Message msg = new Message();
                            msg.what = 3;
                            myHandler.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }

        // Replies delivered as a stream are ignored.
        @Override
        public void onResponseSuccess(HttpRequest arg0, InputStream arg1,
                long arg2) {

        }
    };

    /**
     * Built with the no-argument constructor inside a field initializer, so the handler is bound
     * to the main thread's looper, and all view and adapter changes below run there.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 2 shares the load branch and reads the same addressDataList byte array
                // from its data.
                case 2:
                case 13:
                    circleProgressBar.setVisibility(View.INVISIBLE);
                    addressDatas.clear();
                    List<AddressData> addressDataList = (List<AddressData>) SerializeToFlatByte
                            .restoreObject(msg.getData().getByteArray(
                                    "addressDataList"));
                    // the default address goes first
                    if (addressDataList != null && addressDataList.size() > 0) {
                        int size = addressDataList.size();
                        // Example: [A false, B true, C false] gives [A], then B is inserted at 0
                        // giving [B, A], then C is appended giving [B, A, C]. An item whose
                        // isDefault equals neither YangXiao value is dropped.
                        for (int i = 0; i < size; i++) {
                            if (YangXiao.FALSE.equals(addressDataList.get(i)
                                    .getIsDefault())) {
                                addressDatas.add(addressDataList.get(i));
                            } else if (YangXiao.TRUE.equals(addressDataList
                                    .get(i).getIsDefault())) {
                                addressDatas.add(0, addressDataList.get(i));
                            }
                        }
                    }
                    // The adapter is created lazily, so a first load with no addresses still
                    // attaches an empty adapter.
                    if (mAdapter == null) {
                        mAdapter = new AppAdapter();
                        mListView.setAdapter(mAdapter);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case 14:
                    circleProgressBar.setVisibility(View.INVISIBLE);
                    Toast.makeText(AdressActivity.this, "网络异常，请重试!", Toast.LENGTH_SHORT).show();
                    break;
                // Posted after a successful set-default or delete; getAddress shows the progress
                // bar again and issues a fresh load.
                case 3:
                    getAddress();
                    break;
                // Empties the list and shows the no-address toast; it uses the application
                // context, unlike message 14, which uses the activity.
                case 1:
                    addressDatas.clear();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    Toast.makeText(context, "用户还没有地址信息！！", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // userId must be set before init, because getAddress, called at the end of init, sends it.
        TordeRoApplication app = TordeRoApplication.getInstance();
        userId = app.getUser_2().getUserId();
        context = getApplicationContext();
        jsonUtils = app.getJsonUtils();
        setContentView(R.layout.activity_adress);
        init();
    }

    /**
     * Order matters: views must be looked up before initEvent attaches listeners to them and
     * before getAddress touches the progress bar.
     */
    private void init() {
        initView();
        initEvent();
        getAddress();
    }

    private void initView() {
        mListView = (SwipeMenuListView) findViewById(R.id.adress);
        ((TextView) findViewById(R.id.txt_title)).setText("收货地址");
        addAddressContainer = (LinearLayout) findViewById(R.id.add_address_container);
        backContainer = (LinearLayout) findViewById(R.id.details_back);
        circleProgressBar = (CircleProgressBar) findViewById(R.id.progress_loding);
        ((LinearLayout)findViewById(R.id.menu_container)).setVisibility(View.INVISIBLE);
    }

    private void initEvent() {
        // Each row gets two swipe buttons, and the order in which they are added fixes the indexes
        // 0 and 1 that onMenuItemClick switches on.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "set as default" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color
                        .rgb(0xC9, 0xC9, 0xCE)));
                // set item width
                openItem.setWidth(MyUtils.dip2px(context, 90));
                // set item title
                openItem.setTitle("设为默认");
                // set item title fontsize
                openItem.setTitleSize(18);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(MyUtils.dip2px(context, 90));
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(18);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        // set creator
        mListView.setMenuCreator(creator);

        // listen for menu item clicks
        mListView
                .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(int position, SwipeMenu menu,
                            int index) {
                        // Position indexes addressDatas directly; this is the same list the
                        // adapter shows, so the row and the item match.
                        AddressData item = addressDatas.get(position);
                        switch (index) {
                            case 0:
                                // set as default
                                setDefault(item);
                                break;
                            case 1:
                                // delete
                                removeAddress(item.getId());
                                break;
                            default:
                                break;
                        }
                    }
                });

        mListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        // The tapped address is serialized into the extras under addressData and
                        // opened for editing with request code 1.
                        AddressData addressData = (AddressData) mListView
                                .getAdapter().getItem(position);
                        Intent intent = new Intent(AdressActivity.this,
                                EditAdressActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putByteArray("addressData",
                                SerializeToFlatByte.serializeToByte(addressData));
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 1);
                        overridePendingTransition(R.anim.push_right_in_new,
                                R.anim.push_right_out_new);
                    }
                });
        addAddressContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The test reduces to a size greater than 8. With 9 or more addresses a toast
                // appears instead of the add screen; with 0 to 8 the add screen opens.
                if (addressDatas != null && addressDatas.size() > 0
                        && addressDatas.size() > 8) {
                    Toast.makeText(AdressActivity.this, "请输入详细地址", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Intent intent = new Intent(AdressActivity.this,
                            AddAdressActivity.class);
                    // Request code 0: a saved address reloads the list in onActivityResult.
                    startActivityForResult(intent, 0);
                    overridePendingTransition(R.anim.push_right_in_new,
                            R.anim.push_right_out_new);
                }
            }
        });
        backContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The slide-left animation is applied right after finish so it runs for this exit.
                AdressActivity.this.finish();
                overridePendingTransition(R.anim.push_left_in_new,
                        R.anim.push_left_out_new);

            }
        });
    }

    /**
     * Converts both ids with ConvertUtils.toInteger and sends the request without showing the
     * progress bar; only a successful reply triggers the reload.
     */
    protected void setDefault(AddressData item) {
        Protocal protocal = Protocal.getInstance(context);
        HttpRequest httpRequest = protocal.setDefaultAddress(
                ConvertUtils.toInteger(userId),
                ConvertUtils.toInteger(item.getId()));
        HttpRun httpRun = new HttpRun(context, mOnHttpRunCallBack);
        httpRun.sendRequest(httpRequest);
    }

    /**
     * Deletion is sent with the same integer conversions. The row stays on screen until the
     * success reply reloads the list.
     */
    protected void removeAddress(String addressId) {
        Protocal protocal = Protocal.getInstance(context);
        HttpRequest httpRequest = protocal.deleteAddress(
                ConvertUtils.toInteger(userId),
                ConvertUtils.toInteger(addressId));
        HttpRun httpRun = new HttpRun(context, mOnHttpRunCallBack);
        httpRun.sendRequest(httpRequest);
    }

    /**
     * Shows the progress bar before sending the request, and it stays up until message 13 or 14
     * arrives.
     */
    private void getAddress() {
    	circleProgressBar.setVisibility(View.VISIBLE);
        Protocal protocal = Protocal.getInstance(context);
        HttpRequest httpRequest = protocal.getAddress(userId);
        HttpRun httpRun = new HttpRun(context, mOnHttpRunCallBack);
        httpRun.sendRequest(httpRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the edit or add screen refreshes the list. A cancelled edit keeps the
        // current contents.
        if (Activity.RESULT_OK == resultCode) {
            getAddress();
        }
    }

    /**
     * Reads addressDatas from the enclosing activity on every call, so in-place changes show up
     * after notifyDataSetChanged.
     */
    class AppAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return addressDatas.size();
        }

        @Override
        public AddressData getItem(int position) {
            return addressDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the item id, so ids are not stable across reloads.
            return position;
        }

        public View getDefaultView() {

            return null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when there is no recycled view; the holder stored in the tag
            // lets reused rows skip findViewById.
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(),
                        R.layout.activity_adress_item, null);
                // the holder attaches itself as the view's tag
                new ViewHolder(convertView);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            AddressData item = getItem(position);
            holder.addressNameTxt.setText(item.getFullName().toString());
            holder.addressTxt.setText(item.getTotalAddress().toString());
            holder.mobileTxt.setText(item.getMobilePhone().toString());
            // The badge is set explicitly in both branches because a recycled row may still show
            // it from a previous default address.
            if (YangXiao.TRUE.equals(item.getIsDefault())) {
                holder.defaultTxt.setVisibility(View.VISIBLE);
            } else {
                holder.defaultTxt.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        /**
         * Holds a row's child views after one lookup and attaches itself to the row as its tag in
         * the constructor.
         */
        class ViewHolder {
            public TextView addressNameTxt;
            public TextView defaultTxt;
            public TextView addressTxt;
            public TextView mobileTxt;
            public ImageView rightImg;

            public ViewHolder(View view) {
                addressNameTxt = (TextView) view.findViewById(R.id.adress_name);
                addressTxt = (TextView) view.findViewById(R.id.txt_address);
                mobileTxt = (TextView) view.findViewById(R.id.txt_mobile);
                defaultTxt = (TextView) view.findViewById(R.id.txt_default);
                rightImg = (ImageView) view.findViewById(R.id.img_right);
                view.setTag(this);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the page timer for this screen and resumes both analytics services; onPause ends
        // the same page name, so the two calls stay paired.
        MobclickAgent.onPageStart(AdressActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume, ending the page and pausing both analytics services with the same page
        // name.
        MobclickAgent.onPageEnd(AdressActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
        StatService.onPause(this);
    }
}
