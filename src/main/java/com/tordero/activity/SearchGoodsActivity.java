/*
 * Runs a goods search on the server and lists the results with pull-to-refresh, paging and sort
 * tabs. The first term comes from the intent extras. Each tab, the search button, refresh and
 * load-more change the shared fields keyword, cateName, brand, effect, sort and page, then call
 * initData, which sends a request built from all of them. Replies reach mOnHttpRunCallBack, which
 * parses them and passes the results through mHandler. mHandler fills or extends the list adapter,
 * or shows the added-to-cart popup. That popup's pay button posts a ChangeTabEvent, which closes
 * this screen and the first search page.
 */
package com.tordero.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tordero.R;
import com.tordero.ReUI.XListView;
import com.tordero.ReUI.XListView.IXListViewListener;
import com.tordero.adapter.ListSearchAdapter;
import com.tordero.data.ResultSkus;
import com.tordero.data.TordeRoApplication;
import com.tordero.event.ChangeTabEvent;
import com.tordero.protocal.Protocal;
import com.tordero.util.ArrayUtils;
import com.tordero.util.StringUtils;
import com.tencent.stat.StatService;
import com.valvifen.lib.http.HttpRun;
import com.valvifen.lib.http.HttpRun.OnHttpRunCallBack;
import com.valvifen.lib.http.methods.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchGoodsActivity extends Activity implements OnClickListener,
        IXListViewListener {

    private XListView lvSearch;
    private TextView tvSearchHot, tvSearchVolume, tvSearchPrice;
    private TextView BtnSearch;
    private EditText etSearchText;
    private ListSearchAdapter listSearchAdapter;
    private ImageView ivBack;
    private ImageView directImg;
    private PopupWindow mpopupWindow;
    /**
     * Application context taken from TordeRoApplication; used for requests, inflating the popup
     * and toasts.
     */
    private Context context;
    /**
     * Price direction that the next price-tab click will use; it flips after each click and starts
     * as ascending.
     */
    private String sorting = "asc";
    private String brand = "";
    private String effect = "";
    private String cateName = "";
    private String keyword = "";
    /**
     * Sort parameter sent with each request: empty for the default order, otherwise a
     * "field,direction" pair set by the tabs.
     */
    private String sort = "";
    /**
     * Set back to 1 by every new query and raised only by onLoadMore; mHandler uses it to choose
     * between replacing and appending.
     */
    private int page = 1;// 开始页
    private TordeRoApplication sa;
    private ImageView clearImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        sa = TordeRoApplication.getInstance();
        context = sa.getApplicationContext();
        setContentView(R.layout.activity_searchlist_view);
        init();
    }

    /**
     * Any of the four extras may be absent, which leaves its field null, and the field goes into
     * the first request as it is.
     */
    private void init() {
        Intent intent = getIntent();
        brand = intent.getStringExtra("Brand");
        effect = intent.getStringExtra("Effect");
        cateName = intent.getStringExtra("Cate");
        keyword = intent.getStringExtra("any_word");
        initView();
        initData();
    }

    private void initView() {
        etSearchText = (EditText) findViewById(R.id.et_search_text);
        etSearchText.setOnClickListener(this);
        BtnSearch = (TextView) findViewById(R.id.btn_search);
        tvSearchHot = (TextView) findViewById(R.id.search_hot);
        tvSearchVolume = (TextView) findViewById(R.id.search_volume);
        tvSearchPrice = (TextView) findViewById(R.id.search_price);
        lvSearch = (XListView) findViewById(R.id.lv_search);
        ivBack = (ImageView) findViewById(R.id.img_back);
        directImg = (ImageView) findViewById(R.id.img_direct);
        clearImg = (ImageView) findViewById(R.id.img_clear);

        BtnSearch.setOnClickListener(this);
        tvSearchHot.setOnClickListener(this);
        tvSearchVolume.setOnClickListener(this);
        tvSearchPrice.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        lvSearch.setXListViewListener(this);
        lvSearch.setPullLoadEnable(true);
        lvSearch.setOnScrollListener(new OnScrollListenerImple());
        clearImg.setOnClickListener(this);
        etSearchText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isEmpty(etSearchText.getText().toString())) {
                    clearImg.setVisibility(View.INVISIBLE);
                } else {
                    clearImg.setVisibility(View.VISIBLE);
                }
            }
        });
        // Each non-null extra overwrites the box in turn, so the last one present wins: with both
        // Brand and any_word set, the box shows the keyword. All four fields are still sent.
        if (brand != null) {
            etSearchText.setText(brand);
        }
        if (effect != null) {
            etSearchText.setText(effect);
        }
        if (cateName != null) {
            etSearchText.setText(cateName);
        }
        if (keyword != null) {
            etSearchText.setText(keyword);
        }
        lvSearch.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The clicked position is one ahead of the adapter index, so position 1 opens item
                // 0; the detail screen gets a relative page path built from the item's id.
                ResultSkus resultSku = (ResultSkus) listSearchAdapter
                        .getItem(position - 1);
                Intent intent = new Intent(SearchGoodsActivity.this,
                        DetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("content", "/sku/" + resultSku.getId()
                        + ".html");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every click first resets the tabs and the price arrow to their idle look, even clicks
        // such as clear or back that change no sort; the chosen tab is recoloured below.
        directImg.setVisibility(View.GONE);
        tvSearchHot.setTextColor(getResources().getColor(R.color.black));
        tvSearchVolume.setTextColor(getResources().getColor(R.color.black));
        tvSearchPrice.setTextColor(getResources().getColor(R.color.black));
        switch (v.getId()) {
            case R.id.search_hot:
                tvSearchHot.setTextColor(getResources().getColor(
                        R.color.search_hot));
                page = 1;
                sort = "";
                initData();
                break;
            case R.id.search_volume:
                tvSearchVolume.setTextColor(getResources().getColor(
                        R.color.search_hot));
                page = 1;
                sort = "salesVolume,desc";
                initData();
                break;
            case R.id.search_price:
                directImg.setVisibility(View.VISIBLE);
                tvSearchPrice.setTextColor(getResources().getColor(
                        R.color.search_hot));
                page = 1;
                // Example: sorting starts as "asc", so the first click sends "price,asc" with the
                // up icon and sets sorting to "desc"; the second click sends "price,desc" with the
                // down icon and flips it back.
                if (sorting.equals("desc")) {
                    sort = "price,desc";
                    sorting = "asc";
                    directImg.setBackgroundResource(R.drawable.downb);
                } else {
                    directImg.setBackgroundResource(R.drawable.up);
                    sort = "price,asc";
                    sorting = "desc";
                }
                initData();
                break;
            case R.id.btn_search:
                // A typed search drops any category, brand or effect filter from the intent and
                // resets the sort, so only the keyword is sent.
                page = 1;
                keyword = etSearchText.getText().toString();
                cateName = "";
                brand = "";
                effect = "";
                sort = "";
                initData();
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.img_clear:
                etSearchText.setText("");
                break;
            // Reached from the popup's pay button, which uses this activity as its click listener.
            case R.id.btn_go_pay:
                goPay();
                break;
            case R.id.et_search_text:
                etSearchText.setCursorVisible(true);
                break;
            default:
                break;
        }
    }

    private void goPay() {
        // This screen is subscribed too, so onEventMainThread also receives this event and calls
        // finish, in addition to the call below.
        EventBus.getDefault().post(
                new ChangeTabEvent("CART_ACTIVITY", "CART_ACTIVITY"));
        finish();
    }

    public void onEventMainThread(Object event) {
        if (event.getClass().getSimpleName()
                .equals(ChangeTabEvent.class.getSimpleName())) {
            finish();
        }
    }

    /**
     * Hides the keyboard and cursor, then sends one request carrying every current filter, the
     * sort and the page; the reply arrives in mOnHttpRunCallBack. Callers must set page and the
     * filters before calling.
     */
    private void initData() {
        sa.hideKeyBoard(lvSearch);
        etSearchText.setCursorVisible(false);
        Protocal protocal = Protocal.getInstance(context);
        HttpRequest _HttpRequest = protocal.allSearch(keyword, cateName,
                brand, effect, sort, page);
        HttpRun _HttpRun = new HttpRun(context, mOnHttpRunCallBack);
        _HttpRun.sendRequest(_HttpRequest);
    }

    /**
     * Adds one unit of the given sku to the cart. If no user id is set it opens the login screen
     * and sends nothing. The reply goes to the same callback as the searches.
     */
    public void addShopCar(String skuId) {
        if (sa == null || sa.getUser_2() == null
                || StringUtils.isEmpty(sa.getUser_2().getUserId())) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            Protocal protocal = Protocal.getInstance(context);
            HttpRequest _HttpRequest = protocal.addCartSku(
                    sa.getUser_2().getUserId(), skuId, 1);
            HttpRun _HttpRun = new HttpRun(context, mOnHttpRunCallBack);
            _HttpRun.sendRequest(_HttpRequest);
        }
    }

    private OnHttpRunCallBack mOnHttpRunCallBack = new OnHttpRunCallBack() {

        @Override
        public void onResponseSuccess(HttpRequest request, String response) {
            switch (request.getRequestId()) {
                // Id 6 is the add-to-cart reply. A "msg" key sends what=1 with no obj, which
                // handleMessage skips.
                case 6:
                    try {
                        JSONObject json = new JSONObject(response);
                        if (json.has("msg") || response.equals("")) {
                            Message message = new Message();
                            message.what = 1;
                            mHandler.sendMessage(message);
                        } else {
                            if (json.has("isSuccess")) {
                                // isSuccess is read as an int here, and only the value 1 queues
                                // what=7, which opens the added-to-cart popup; any other value
                                // shows nothing.
                                int IsSuccess = json.getInt("isSuccess");
                                if (1 == IsSuccess) {
                                    Message msg = new Message();
                                    msg.what = 7;
                                    mHandler.sendMessage(msg);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        Log.e("获取数据失败！", "" + e);
                    }

                    break;
                // Only a reply whose isSuccess is the string "1" reaches the handler. A successful
                // reply without data or resultingSkus still sends an empty list, which the handler
                // treats as no results on page 1 or as the end of paging. Any parse error is
                // swallowed and nothing changes on screen.
                case 8:
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.has("isSuccess")) {
                            String isSuccess = jsonObject.getString("isSuccess");
                            if ("1".equals(isSuccess)) {
                                List<ResultSkus> resultSkuList = new ArrayList<ResultSkus>();
                                if (jsonObject.has("data")) {
                                    JSONObject dataObject = jsonObject
                                            .getJSONObject("data");
                                    if (dataObject.has("resultingSkus")) {
                                        ResultSkus[] resultSkus = sa
                                                .getJsonUtils().fromJSON(
                                                        "resultingSkus",
                                                        dataObject.toString(),
                                                        ResultSkus[].class);
                                        if (resultSkus != null
                                                && resultSkus.length > 0) {
                                            resultSkuList = ArrayUtils
                                                    .arrayToList(resultSkus);
                                        }
                                    }
                                }
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = resultSkuList;
                                mHandler.sendMessage(msg);
                            }

                        }
                    } catch (Exception e) {

                    }
                    break;
                default:
                    break;
            }
        }

        // Errors and stream replies are ignored, so a failed request leaves the list as it was.
        @Override
        public void onResponseError(HttpRequest request, int errorCode) {

        }

        @Override
        public void onResponseSuccess(HttpRequest request, InputStream instream,
                                      long contentLength) {

        }

    };

    /**
     * Created as a field on the main thread, so list and popup updates run on the UI thread.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    List<ResultSkus> resultSkus = (List<ResultSkus>) msg.obj;
                    if (resultSkus == null) {
                        break;
                    }

                    // The first non-null result creates the adapter; an empty first result still
                    // installs it, but also opens the no-results dialog.
                    if (listSearchAdapter == null) {
                        if (resultSkus.size() < 1) {
                            Dialog();
                        }
                        listSearchAdapter = new ListSearchAdapter(
                                SearchGoodsActivity.this, resultSkus);
                        lvSearch.setAdapter(listSearchAdapter);
                    } else {
                        // Page 1 replaces the data and later pages append. A page shorter than 20
                        // items counts as the last: 12 items on page 3 are appended, the footer is
                        // hidden, a notice is shown and the method returns early.
                        if (page == 1) {
                            listSearchAdapter.setData(resultSkus);
                            if (resultSkus.size() < 1) {
                                Dialog();
                            }
                        } else {
                            if (resultSkus.size() < 20) {
                                // last, partial page: still show what arrived
                                listSearchAdapter.addData(resultSkus);
                                listSearchAdapter.notifyDataSetChanged();
                                lvSearch.setFoothind();
                                Toast.makeText(context, "没有更多的了...",
                                        Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                listSearchAdapter.addData(resultSkus);
                            }
                        }
                        listSearchAdapter.notifyDataSetChanged();
                    }
                    break;
                case 7:
                    initPopuptWindow();
                    break;
            }
        }

        ;
    };

    /**
     * Builds fresh popup content on each call but creates the window only once. Being focusable
     * and outside-touchable, with a background drawable, lets a tap outside close it, and a tap on
     * the content's own background dismisses it too.
     */
    protected void initPopuptWindow() {
        View popuptWindow = View.inflate(context,
                R.layout.activity_add_success_view, null);
        Button goPayBtn = (Button) popuptWindow.findViewById(R.id.btn_go_pay);
        goPayBtn.setOnClickListener(this);
        popuptWindow.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mpopupWindow.dismiss();
            }
        });
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        popuptWindow.startAnimation(anim);
        LinearLayout goPayContainer = (LinearLayout) popuptWindow.findViewById(R.id.go_pay_container);
        goPayContainer.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in));
        if (mpopupWindow == null) {
            mpopupWindow = new PopupWindow(context);
            mpopupWindow.setWidth(LayoutParams.MATCH_PARENT);
            mpopupWindow.setHeight(LayoutParams.MATCH_PARENT);
            mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mpopupWindow.setFocusable(true);
            mpopupWindow.setOutsideTouchable(true);
        }
        mpopupWindow.setContentView(popuptWindow);
        // Fills the screen, anchored on the list, with a fade on the content and a slide-up on the
        // pay container.
        mpopupWindow.showAtLocation(lvSearch, Gravity.BOTTOM, 0, 0);
        mpopupWindow.update();
    }

    @Override
    public void onRefresh() {
        page = 1;
        initData();
        onLoad();
    }

    @Override
    public void onLoadMore() {
        // The page is raised before sending, so the reply is treated as a later page and appended.
        page++;
        initData();
        onLoad();
    }

    private void onLoad() {
        lvSearch.stopRefresh();
        lvSearch.stopLoadMore();
        lvSearch.setRefreshTime("刚刚");
    }

    private class OnScrollListenerImple implements OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Any change of scroll state hides the keyboard.
            sa.hideKeyBoard(lvSearch);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
        }
    }

    /**
     * Shows the no-results message; its only button closes this screen.
     */
    private void Dialog() {
        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("无搜索结果...");
        builder.setPositiveButton("返回",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(
                            android.content.DialogInterface dialog, int which) {
                        SearchGoodsActivity.this.finish();
                    }
                });
        builder.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page and session analytics start here and end in onPause; keep the two paired.
        MobclickAgent.onPageStart(SearchGoodsActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(SearchGoodsActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
