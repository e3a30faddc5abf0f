/*
 * Runs a product search screen: filters and a keyword arrive as intent extras, and hot,
 * sales-volume and price tabs set the sort. Every load goes through loadGoods, which keeps one
 * request in flight and on reply replaces the list for page 1 or appends later pages, advancing
 * pageIndex after each full page. Typing fetches suggestions whose taps start a fresh search, and
 * pulling or scrolling near the end requests more. Cart additions come from the result adapter
 * through a callback and end in a popup linking to the cart and to a hint URL fetched at start.
 */
package com.tordero.module.search;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tordero.R;
import com.tordero.base.ActivityNavigator;
import com.tordero.base.BaseActivity;
import com.tordero.model.Status;
import com.tordero.module.cart.request.AddCartSku;
import com.tordero.module.cart.ShopCarActivity;
import com.tordero.module.login.LoginActivity;
import com.tordero.module.search.adapter.SearchResultAdapter;
import com.tordero.module.search.adapter.SearchSuggestionAdapter;
import com.tordero.module.search.entities.AllSearchResult;
import com.tordero.module.search.entities.ResultSkus;
import com.tordero.module.search.entities.SearchSuggestion;
import com.tordero.module.search.request.AllSearchRequest;
import com.tordero.module.search.request.SearchSuggestionRequest;
import com.tordero.module.trade.api.ShoppingCartHintRequest;
import com.tordero.module.trade.entities.ShoppingCartResult;
import com.tordero.net.ApiResponse;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.user.UserManager;
import com.tordero.util.MessageHandler;
import com.tordero.util.SearchListHelper;
import com.tordero.view.LoadMoreFooterView;
import com.tordero.view.SHLoadingView;
import com.tordero.view.SHPullToRefreshView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索商品
 */
public class SearchGoodsActivity extends BaseActivity implements View.OnClickListener {

    private ListView resultListView;
    private LoadMoreFooterView footerLoadingView;

    private TextView searchButton;
    private TextView hotTab;
    private TextView volumeTab;
    private TextView priceTab;

    private ImageView clearButton;
    private LinearLayout backContainer;
    private EditText searchEditText;
    private ImageView priceArrowView;
    private PopupWindow addSuccessPopup;

    /**
     * Direction the next price-tab tap will apply; it starts at ascending and flips on each tap.
     */
    private String priceSortOrder = "asc";
    private String brand = "";
    private String effect = "";
    private String cate = "";
    private String anyWord = "";
    /**
     * Sort sent with each search; empty means the default order used by the hot tab, and search()
     * clears it.
     */
    private String sortParam = "";
    /**
     * One-based page to request next; set to 1 by every new search, tab tap or header pull, and
     * advanced only by showResults after a full page.
     */
    private int pageIndex = 1;
    /**
     * Read from the isChoose extra and handed to the result adapter as its select mode on every
     * result update.
     */
    private boolean chooseMode;
    /**
     * Set when a page comes back short or empty; while set, scrolling to the end no longer
     * triggers loadGoods.
     */
    private boolean noMoreResults;
    /**
     * While true, loadGoods returns without sending another request, so scroll, refresh and tab
     * taps cannot stack requests. Only the search callbacks clear it.
     */
    private boolean loadingRequested; //some request is loading
    private SearchResultAdapter resultAdapter;
    /**
     * Hint text and link fetched once in initData; the add-to-cart popup shows its link row when
     * either is non-empty.
     */
    private String cartHint = "";
    private String cartLinkUrl = "";
    /**
     * Record which pull gesture started the current load so completeRefresh can end the matching
     * animation.
     */
    private boolean footerRefreshing = false;
    private boolean headerRefreshing = false;

    /**
     * False until the first loadGoods, and cleared by search() before it sets the text, so text
     * set by code does not fetch suggestions.
     */
    private boolean suggestionsEnabled = false;
    private ListView suggestionListView;
    private SearchSuggestionAdapter suggestionAdapter;

    private SHPullToRefreshView refreshView;
    private SHLoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is undone in onDestroy; status events arrive in onEventMainThread.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_searchlist_view);
        parseIntent();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        // Without an intent nothing is set up and the screen closes.
        if (intent == null) {
            finish();
        } else {
            chooseMode = intent.getBooleanExtra("isChoose", false);
            // A missing extra leaves its field null, which TextUtils.isEmpty in initData treats as
            // empty.
            brand = intent.getStringExtra("Brand");
            effect = intent.getStringExtra("Effect");
            cate = intent.getStringExtra("Cate");
            anyWord = intent.getStringExtra("any_word");
            // Views must exist before initData, which writes to the search box and starts the
            // first load.
            initViews();
            initData();
        }
    }

    private void initViews() {
        footerLoadingView = new LoadMoreFooterView(appContext);
        loadingView = (SHLoadingView) findViewById(R.id.sh_search_loading_view);
        searchEditText = (EditText) findViewById(R.id.et_search_text);
        searchEditText.setOnClickListener(this);

        searchButton = (TextView) findViewById(R.id.btn_search);
        hotTab = (TextView) findViewById(R.id.search_hot);
        volumeTab = (TextView) findViewById(R.id.search_volume);
        priceTab = (TextView) findViewById(R.id.search_price);

        hotTabView =  findViewById(R.id.sh_search_hot_tab_view);
        volumeTabView =  findViewById(R.id.sh_search_volume_tab_view);
        priceTabView =  findViewById(R.id.sh_search_price_tab_view);

        suggestionListView = (ListView) findViewById(R.id.sh_search_suggestion_listView);
        // Starts with no data; loadSuggestions fills it.
        suggestionAdapter = new SearchSuggestionAdapter(appContext, null);
        suggestionListView.setAdapter(suggestionAdapter);
        suggestionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tapped suggestion becomes a new keyword search that drops the current filters
                // and sort.
                String word = suggestionAdapter.getSuggestion(position).word;
                search(word);
            }
        });

        // The hot tab starts as the selected one, matching the empty default sortParam.
        selectedTab = hotTab;
        selectedTabContent = hotTabView;

        refreshView = (SHPullToRefreshView) findViewById(R.id.pullToRefreshView);
        resultListView = (ListView) findViewById(R.id.lv_search);
        resultListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);



        backContainer = (LinearLayout) findViewById(R.id.back_container);
        priceArrowView = (ImageView) findViewById(R.id.img_direct);
        clearButton = (ImageView) findViewById(R.id.img_clear);



        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String searchContent = searchEditText.getText().toString();

                search(searchContent);
            }
        });

        hotTab.setOnClickListener(this);
        volumeTab.setOnClickListener(this);
        priceTab.setOnClickListener(this);
        backContainer.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        refreshView.setOnHeaderRefreshListener(new SHPullToRefreshView.HeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(SHPullToRefreshView view) {
                // Both pulls wait two seconds on the main-thread handler before loading; a header
                // pull restarts from page 1 and replaces the list.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 1;
                        headerRefreshing = true;
                        loadGoods(true);
                    }
                }, 2000);
            }
        });

        refreshView.setOnFooterRefreshListener(new SHPullToRefreshView.FooterRefreshListener() {
            @Override
            public void onFooterRefresh(final SHPullToRefreshView view) {
                // A footer pull keeps pageIndex, so it loads the next page and appends it.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        footerRefreshing = true;
                        loadGoods(true);
                    }
                }, 2000);
            }
        });

        // The footer is added before any adapter is set and stays hidden until showResults reveals
        // it at the end of results.
        resultListView.addFooterView(footerLoadingView);
        footerLoadingView.setVisibility(View.GONE);

        resultListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // 大于5  为了去掉 footer view
                if (!noMoreResults && firstVisibleItem > 0 && totalItemCount > 0) {
                    // 有更多结果，滚动到底部。 看看是不是够一页
                    if ((!noMoreResults) && (visibleItemCount + firstVisibleItem >= totalItemCount - 5)) {
                        // Loads the next page once the last visible row is within five of the end,
                        // e.g. 40 rows with 10 shown from row 26 gives 36 >= 35. firstVisibleItem
                        // > 0 keeps an unscrolled list from firing it, and repeated scroll
                        // callbacks are absorbed by the loadingRequested guard.
                        loadGoods(false);
                    }
                }

            }

        });


        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including text set by code; loadSuggestions itself returns
                // early while suggestions are disabled.
                loadSuggestions();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box hides both the clear icon and the suggestion list.
                if (TextUtils.isEmpty(searchEditText.getText().toString())) {
                    clearButton.setVisibility(View.INVISIBLE);
                    suggestionListView.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });

        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 自行进行搜索
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_UP) {
                    // Only the key-up of Enter searches, so one press gives one search; returning
                    // true consumes that event.
                    search(searchEditText.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Starts a fresh keyword search: filters, sort and page are reset so the keyword alone drives
     * the request. suggestionsEnabled is cleared before setText so that text change requests no
     * suggestions, and loadGoods turns it back on.
     */
    private void search(String keyword) {
        suggestionsEnabled = false;
        pageIndex = 1;
        anyWord = keyword;
        cate = "";
        brand = "";
        effect = "";
        sortParam = "";
        searchEditText.setText(keyword);

        loadGoods(true);
    }

    /**
     * Tab whose text is highlighted, with selectedTabContent as its indicator view; switchTab
     * moves both together.
     */
    TextView selectedTab;
    private View hotTabView;
    private View volumeTabView;
    private View priceTabView;
    View selectedTabContent;

    @Override
    public void onClick(View view) {
        // The price arrow is hidden on every click and shown again only for the price tab.
        int hide = View.GONE;
        priceArrowView.setVisibility(hide);
        int id = view.getId();
        if (R.id.search_hot == id) {
            switchTab(hotTab, hotTabView);

            // Each tab restarts at page 1 and replaces the list with the new sort.
            pageIndex = 1;
            sortParam = "";
            loadGoods(true);
        } else if (R.id.search_volume == id) {
            switchTab(volumeTab, volumeTabView);

            pageIndex = 1;
            sortParam = "salesVolume,desc";
            loadGoods(true);
        } else if (R.id.search_price == id) {
            priceArrowView.setVisibility(View.VISIBLE);
            switchTab(priceTab, priceTabView);

            pageIndex = 1;
            // priceSortOrder holds the direction for this tap: starting at asc, the first tap
            // sorts price,asc and stores desc, the second sorts price,desc and stores asc.
            if (priceSortOrder.equals("desc")) {
                sortParam = "price,desc";
                priceSortOrder = "asc"; // 下次排序低到高
                priceArrowView.setBackgroundResource(R.drawable.downb);
            } else {
                priceArrowView.setBackgroundResource(R.drawable.up);
                sortParam = "price,asc";
                priceSortOrder = "desc"; // 下次排序高到低
            }
            loadGoods(true);
        } else if (R.id.back_container == id) {
            finish();
        } else if (R.id.et_search_text == id) {
            // The cursor hidden in initData shows again once the box is tapped.
            searchEditText.setCursorVisible(true);
        } else if (R.id.img_clear == id) {
            // Empty text makes afterTextChanged hide the clear icon and the suggestions.
            searchEditText.setText("");
        }
    }

    /**
     * Does nothing when the tab is already selected, so a repeat price tap only changes the sort.
     */
    private void switchTab(TextView newTab, View newContent) {
        if (selectedTab != newTab) {
            selectedTab.setTextColor(getResources().getColor(R.color.color_black_light));
            newTab.setTextColor(getResources().getColor(R.color.color_7E54FF));
            selectedTab = newTab;
            selectedTabContent.setVisibility(View.GONE);
            newContent.setVisibility(View.VISIBLE);
            selectedTabContent = newContent;
        }
    }

    /**
     * Its callback handles no messages; the handler serves only the delayed pull-to-refresh loads.
     */
    MessageHandler handler = new MessageHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;
            }
            return false;
        }

    });

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object event) {
        // Matches by simple class name, then casts; status code 6 closes this screen and other
        // codes are ignored.
        if (event.getClass().getSimpleName().equals(Status.class.getSimpleName())) {
            int status = ((Status) event).getCode();
            switch (status) {
                case 6:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Puts the intent's term in the box, later checks overriding earlier ones: anyWord wins over
     * cate, cate over effect, effect over brand. It then binds the list helper, hides the cursor,
     * loads page 1 and fetches the cart hint shown by the add-to-cart popup.
     */
    private void initData() {
        if (!TextUtils.isEmpty(brand)) {

            searchEditText.setText(brand);
        }
        if (!TextUtils.isEmpty(effect)) {
            searchEditText.setText(effect);
        }
        if (!TextUtils.isEmpty(cate)) {
            searchEditText.setText(cate);
        }
        if (!TextUtils.isEmpty(anyWord)) {
            searchEditText.setText(anyWord);
        }
        SearchListHelper.bindListView(appContext, resultListView);
        searchEditText.setCursorVisible(false);

        loadGoods(true);
        // 请求购物车提示
        new ShoppingCartHintRequest(new ResponseCallback<ApiResponse<ShoppingCartResult>>() {

            @Override
            public void onResponse(ApiResponse<ShoppingCartResult> response) {
                // On failure the earlier hint and link stay as they were; a server message, if
                // any, is toasted.
                if (response.isSuccess && response.data != null) {
                    cartHint = response.data.hint;
                    cartLinkUrl = response.data.url;
                } else {
                    if (!TextUtils.isEmpty(response.msg)) {
                        Toast.makeText(appContext, response.msg, 0).show();
                    }
                }
            }
        }).send();

    }

    /**
     * 所有筛选保留
     *
     * @param isClearResults 是否显示加载视图
     */
    private void loadGoods(boolean isClearResults) {

        // 由于用户选择了，隐藏搜索建议弹出框
        suggestionListView.setVisibility(View.GONE);
        // From here on, typing fetches suggestions again.
        suggestionsEnabled = true;

        // A call made while a request is in flight is dropped; a reset of pageIndex meanwhile is
        // caught by the page check in the reply.
        if (!loadingRequested) {
            loadingRequested = true;

            // Only fresh loads show the full loading view; scroll loads do not.
            if (isClearResults) {
                loadingView.setVisibility(View.VISIBLE);
            }

            String userId = UserManager.getUserId();
            // Captured so the reply can tell whether pageIndex was reset while it was in flight.
            final int requestedPage = pageIndex;

            AllSearchRequest request = new AllSearchRequest(userId, anyWord, cate, brand, effect, sortParam, pageIndex, new ResponseCallback<ApiResponse<AllSearchResult>>() {
                @Override
                public void onResponse(ApiResponse<AllSearchResult> response) {
                    loadingView.setVisibility(View.GONE);

                    loadingRequested = false;
                    // E.g. page 3 is in flight when the price tab sets pageIndex to 1; that tab's
                    // loadGoods was dropped, so here 3 != 1 discards the page-3 reply and requests
                    // page 1 with the new sort.
                    if (requestedPage != pageIndex) {
                        // The page was reset while this request was in flight; load the new first page.
                        loadGoods(true);
                        return;
                    }
                    if (response.isSuccess && response.data != null) {
                        // Success with data renders this page; any other reply only toasts a
                        // network error, leaving the list and pageIndex unchanged.
                        showResults(response.data.resultingSkus);
                    } else {
                        Toast.makeText(appContext, "网络错误， 请重试", 0).show();
                    }

                    // Ends the pull animation that started this load, if any.
                    completeRefresh();
                }

                @Override
                public void onFailure(int code) {
                    super.onFailure(code);
                    // loadingRequested is reset on this path as well.
                    loadingRequested = false;
                    loadingView.setVisibility(View.GONE);
                    completeRefresh();
                }
            });
            request.send();
        }
    }

    /** Ends whichever pull (footer or header) started the request that just answered. */
    private void completeRefresh() {
        // If both flags are set, only the footer is ended here; the header flag waits for the next
        // reply.
        if (footerRefreshing) {
            refreshView.onFooterRefreshComplete();
            footerRefreshing = false;
        } else if (headerRefreshing) {
            refreshView.onHeaderRefreshComplete();
            headerRefreshing = false;
        }
    }


    /**
     * Passed to the result adapter, which calls it to add an item; it only forwards to addToCart.
     */
    AddToCartCallback addToCartCallback = new AddToCartCallback() {

        @Override
        public void addToCart(String comboId, int quantity) {
            SearchGoodsActivity.this.addToCart(comboId, quantity);
        }
    };


    /**
     * Sends the add-to-cart request for the signed-in user; with no user id it opens the login
     * screen and returns without sending.
     */
    public void addToCart(final String comboId, final int quantity) {
        final String userId = UserManager.getUserId();
        if (TextUtils.isEmpty(userId)) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // 添加到购物车
        new AddCartSku(userId, comboId, quantity, new ResponseCallback<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse response) {
                if (response.isSuccess) {
                    // Only a successful add shows the popup; a failure toasts the server message
                    // when there is one.
                    showAddSuccessPopup();
                } else {
                    if (!TextUtils.isEmpty(response.msg)) {
                        Toast.makeText(appContext, response.msg, 0).show();
                    }
                }
            }
        }).send();
    }


    /**
     * Renders one page and decides whether more exist. A page of at least 20 items means more may
     * follow, so pageIndex advances; fewer than 20 marks the end, disables load-more and shows the
     * footer. E.g. page 1 with 20 items sets pageIndex to 2; page 2 with 7 items is appended and
     * ends paging.
     */
    private void showResults(List<ResultSkus> resultSkus) {

        noMoreResults = false;
        // Taken before pageIndex may be advanced below, so a full first page is still treated as
        // page 1 and replaces the list.
        boolean isFirstPage = pageIndex == 1;
        if (resultSkus != null && resultSkus.size() > 0) {
            int skuCount = resultSkus.size();
            if (skuCount < 20) { // no more results
                noMoreResults = true;
                refreshView.setEnableLoadMore(false);
                footerLoadingView.setVisibility(View.VISIBLE);
            } else {
                pageIndex++;
                footerLoadingView.setVisibility(View.GONE);
            }
        } else {
            // An empty first page is reported as no results; an empty later page just ends paging.
            if (isFirstPage) {
                Toast.makeText(appContext, "没有搜索到结果!", 0).show();
            } else {
                noMoreResults = true;
                refreshView.setEnableLoadMore(false);
            }
            footerLoadingView.setVisibility(View.VISIBLE);
        }

        // goods result
        if (resultAdapter == null) {
            // The adapter is created once, on the first reply, with that page's items; later
            // replies replace or append.
            resultAdapter = new SearchResultAdapter(activity, resultListView, resultSkus, addToCartCallback);
            resultListView.setAdapter(resultAdapter);
        } else {
            // 滚动加载时将数据追加到后面
            if (isFirstPage) {
                resultAdapter.setSkus(resultSkus);
            } else {
                resultAdapter.appendSkus(resultSkus);
            }
        }

        // Reapplied each time because onNewIntent can change chooseMode.
        resultAdapter.setSelectMode(chooseMode);
        resultAdapter.notifyDataSetChanged();

        // After a first page the list jumps back to the top.
        if (isFirstPage && resultListView.getCount() > 0) {
            resultListView.setSelection(0);
        }
    }

    /**
     * Builds a fresh content view each time and shows it in one reused full-screen popup at the
     * bottom of the window. The hint row appears when a cart hint or link was fetched; the pay
     * button opens the cart, the hint row opens cartLinkUrl, and a tap anywhere else dismisses.
     */
    protected void showAddSuccessPopup() {
        View view = View.inflate(appContext, R.layout.activity_add_success_view, null);

        final Button goPay = (Button) view.findViewById(R.id.btn_go_pay);

        LinearLayout linkContainer = (LinearLayout) view.findViewById(R.id.go_web_container);

        TextView hintText = (TextView) view.findViewById(R.id.txt_hink);
        TextView linkText = (TextView) view.findViewById(R.id.txt_link);

        if (!TextUtils.isEmpty(cartHint) || !TextUtils.isEmpty(cartLinkUrl)) {
            linkContainer.setVisibility(View.VISIBLE);
            hintText.setText(cartHint);
            // linkText keeps the text from its layout; only an underline is added.
            linkText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }

        //去结算
        goPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // addSuccessPopup is assigned further down before the popup is shown, so it is set
                // by the time any tap arrives.
                addSuccessPopup.dismiss();
                Intent cart = new Intent(appContext, ShopCarActivity.class);
                cart.putExtra("fromHome", false);
                startActivity(cart);
            }
        });

        linkContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openUrl(activity, cartLinkUrl);
                addSuccessPopup.dismiss();
            }
        });

        //dismiss
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addSuccessPopup.dismiss();
            }
        });

        //动画
        Animation animation = AnimationUtils.loadAnimation(appContext, R.anim.fade_in);
        view.startAnimation(animation);
        LinearLayout goPayContainer = (LinearLayout) view.findViewById(R.id.go_pay_container);
        Animation pushAnim = AnimationUtils.loadAnimation(appContext, R.anim.push_bottom_in);
        goPayContainer.startAnimation(pushAnim);

        // Created once and reused, so later adds only swap its content view.
        if (addSuccessPopup == null) {
            addSuccessPopup = new PopupWindow(appContext);
            addSuccessPopup.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            addSuccessPopup.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);

            // PopupWindow relies on a background drawable for outside-touch and back-key dismissal
            // on older platform versions.
            addSuccessPopup.setBackgroundDrawable(new BitmapDrawable());
            addSuccessPopup.setFocusable(true);
            addSuccessPopup.setOutsideTouchable(true);
        }
        addSuccessPopup.setContentView(view);
        // resultListView only supplies the window to attach to; the popup fills the screen.
        addSuccessPopup.showAtLocation(resultListView, Gravity.BOTTOM, 0, 0);
        addSuccessPopup.update();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so the bus stops delivering events to this closed
        // screen.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // sortParam is not reset here, so a new intent keeps the current sort.
        pageIndex = 1;
        chooseMode = intent.getBooleanExtra("isChoose", false);
        brand = intent.getStringExtra("Brand");
        effect = intent.getStringExtra("Effect");
        cate = intent.getStringExtra("Cate");
        anyWord = intent.getStringExtra("any_word");
        initData();
    }

    private void loadSuggestions() {
        // Returns until loadGoods has run, and also during search()'s own setText.
        if (!suggestionsEnabled) {
            return;
        }

        String currentInput = searchEditText.getText().toString();
        // Sends one request per edit with the text as it is now.
        new SearchSuggestionRequest(currentInput, new ResponseCallback<ApiResponse<List<SearchSuggestion>>>() {
            @Override
            public void onResponse(ApiResponse<List<SearchSuggestion>> response) {
                if (response.isSuccess && response.data != null) {
                    suggestionAdapter.setSuggestions(response.data);
                    // The list shows only when there are suggestions; empty, failed or
                    // unsuccessful replies hide it.
                    if (response.data.size() > 0) {
                        suggestionListView.setVisibility(View.VISIBLE);
                    } else {
                        suggestionListView.setVisibility(View.GONE);
                    }
                } else {
                    suggestionListView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int code) {
                super.onFailure(code);
                suggestionListView.setVisibility(View.GONE);
            }
        }).send();
    }

}
