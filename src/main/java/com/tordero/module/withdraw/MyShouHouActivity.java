/*
 * Lets the user pick which products of an order to return, how many of each, a reason, a refund
 * method and account, and up to three proof photos, then submit a refund application and later
 * view it or cancel it. The page request sent in initViews returns through a response callback
 * that stores the raw body and posts a code to messageHandler. Case 0 of the handler builds one
 * selectable row per product and must run before any row tap or submit, since it creates the
 * per-row arrays and shouHouParam. Row taps keep the parallel arrays checkedFlags, itemSubtotals,
 * skuIds, quantities and prices in step by product index, and updateTotal sums the subtotals into
 * totalPrice. Submitting runs validateAndSubmit, which hands the data to postRefundApply on a
 * worker thread; a success reply triggers a reload that case 2 shows as read-only rows.
 */
package com.tordero.module.withdraw;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tordero.R;
import com.tordero.actionsheet.view.ActionSheet;
import com.tordero.base.IntentRouter;
import com.tordero.base.SHActivityType;
import com.tordero.base.TorderoUrls;
import com.tordero.listener.TextCallback;
import com.tordero.net.ApiClient;
import com.tordero.user.UserManager;
import com.tordero.util.DisplayUtils;
import com.tordero.util.Logger;
import com.tordero.util.MessageHandler;
import com.tordero.module.withdraw.entities.AppRefundProducts;
import com.tordero.module.withdraw.entities.CommitOrderSucess;
import com.tordero.module.withdraw.entities.RefundAddress;
import com.tordero.module.withdraw.entities.ShouHouData;
import com.tordero.module.withdraw.entities.ShouHouOrderData;
import com.tordero.module.withdraw.entities.ShouHouParam;
import com.tordero.module.withdraw.entities.TradeOrderRefundPictures;
import com.tordero.module.withdraw.entities.TuiKuanShouHouParam;
import com.valvifen.lib.http.RequestWorker;
import com.valvifen.lib.http.mime.MultipartEntity;
import com.valvifen.lib.http.mime.content.FileBody;
import com.valvifen.lib.http.mime.content.StringBody;
import com.valvifen.lib.http.request.HttpRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ProxySelector;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的售后页面，有请求退款和退货，或者退款 ...
 */
public class MyShouHouActivity extends Activity implements OnClickListener,TextCallback{

    /**
     * Raw body of the latest page request, written by detailCallback or refundDetailCallback; the
     * handler parses it in case 0 as the order's products and in case 2 as the filed application.
     */
    private String detailResponse ;
    /**
     * Raw body of the latest submit or cancel reply, written by postRefundApply's thread or
     * cancelCallback and read by parseCommitResult in cases 1 and 4.
     */
    private String commitResponse ;
    private String userId ;
    /**
     * Taken from the "order" extra in onCreate and sent with the page, apply, cancel and reopen
     * requests.
     */
    private String orderId ;
    /**
     * Set in message case 0; validateAndSubmit reads its pay type, so a submit needs case 0 to
     * have run first.
     */
    private ShouHouParam shouHouParam ;
    /**
     * The order's products in server order; position i here is row i on screen and index i in
     * every per-row array below.
     */
    private List<AppRefundProducts> refundProducts ;
    /**
     * Products of the already filed application, set in case 2 and drawn by showRefundProducts.
     */
    private List<AppRefundProducts> refundDetailProducts ;

    private ImageView backButton ;                  //返回按钮
    private TextView totalPriceText ;             //总金额
    private TextView commitButton ;               //提交  申请退款或 确认退款 按钮
    /**
     * Like productImage, quantityText and the other row views below, this holds a view of the row
     * createItemView inflated last; each row listener reloads its own views from checkViews and
     * quantityViews by index before using them.
     */
    private ImageView checkView ;                    //选中标记
    private ImageView addNumButton ;                    //要退款项数量  加  按钮
    private LinearLayout deleteNumButton ;             //要退款项数量  减  按钮

    private TextView reasonText;               //申请退款原因 标签
    private TextView refundReasonText ;        // 退款原因
    private TextView refundTotalText ;         // 退款金额
    private TextView paymentTypeText ;        //退款方式
    private TextView bankText ;               //退款银行
    private SimpleDraweeView  productImage ;               //img_shopcar_main
    private TextView  productNameText ;               //txt_chart_sku_name
    private TextView  productPriceText ;              // txt_original_price
    private TextView  quantityText ;             //txt_num
    private TextView produceText;
    private RelativeLayout tuikuanStyleLayout ;
    private RelativeLayout bankSelectLayout ;
    private LinearLayout itemContainer ;                    //购买物品项容器
    private LinearLayout refundItemContainer ;             //退款物品项容器
    /**
     * Root of the row createItemView inflated last; each call replaces it and returns the new row.
     */
    private View itemView;
    private View refundItemView ;           //通过代码添加的一项
    private SimpleDraweeView refundProductImage ;
    private TextView refundProductNameText ;
    private TextView refundProductPriceText ;
    private TextView refundQuantityText ;
    private LinearLayout imageLayout ;
    /**
     * Preferences file "imgPath"; validateAndSubmit writes each photo path under the key "imgPath"
     * plus the photo's index.
     */
    private SharedPreferences imagePrefs ;
    private LinearLayout refundLayout ;
    private LinearLayout refundViewLayout ;
    private LinearLayout commitLayout ;
    private LinearLayout mainLayout ;
    private LinearLayout reasonLayout ;
    private LinearLayout refundPriceLayout ;
    private LinearLayout imageTipLayout ;
    private LinearLayout reasonRowLayout ;
    private RelativeLayout refundRelativeLayout ;
    private LinearLayout cancelLayout ;
    private RelativeLayout editReasonLayout ;                 //其他的退款原因
    private EditText reasonEdit ;                            //退款原因
    private LinearLayout bottomLayout ;
    private LinearLayout tuihuoStyleLayout ;

    /**
     * The three dialogs are built once in initViews from custom layouts; onClick looks up their
     * buttons and routes those clicks back to itself.
     */
    private AlertDialog photoDialog ;                   //删除图片确认
    private AlertDialog confirmDialog ;                //提交申请完成确认
    private AlertDialog cancelDialog ;                 //取消退款确认
    private AlertDialog.Builder photoDialogBuilder ;
    private AlertDialog.Builder confirmDialogBuilder ;
    private AlertDialog.Builder cancelDialogBuilder ;
    private View photoDialogView;                 //自定义dialog的view  删除图片
    private View confirmDialogView ;            //自定义dialog的view  完成确认
    private View cancelDialogView ;             //自定义dialog的view  取消确认

    private ImageView imageView1 ;
    private ImageView imageView2 ;
    private ImageView imageView3 ;
    private ImageView addImageButton ;         //添加图片按钮
    private ImageView alipayIcon ;
    private EditText accountNumberEdit ;
    private EditText accountNameEdit ;

    private ImageView pingzhengImage1 ;
    private ImageView pingzhengImage2 ;
    private ImageView pingzhengImage3 ;
    private ImageView kefuButton ;               //客服按钮

    /**
     * Root view handed to the pickers as their parent and used for the window token when hiding
     * the keyboard.
     */
    private ViewGroup contentView;
    private PayTypePicker paymentTypePicker;
    private RefundReasonPicker reasonPicker ;
    private BankPicker bankPicker;

    /**
     * Set to 1, 2 or 3 when the matching preview is tapped, then read by removeSelectedImage to
     * pick which photo to drop.
     */
    private int pictureSlot = 1 ;                   //正在显示图片的位置
    /**
     * Raised by one for each photo taken or picked and lowered by one on each removal; the photo
     * source sheet checks it.
     */
    private int imageCount = 0 ;                    //添加的图片数量
    /**
     * Set once the photo in slot 1 is removed; removeSelectedImage uses it to choose the list
     * index for slot 2 when two photos remain.
     */
    private boolean firstImageRemoved = false ;           //第一个图片是否被移除
    /**
     * Scratch copy of one row's selection; each row handler reloads it from checkedFlags[index]
     * before reading it.
     */
    private boolean itemChecked = false ;                  //选择项是否选中
    /**
     * Selection state per row, created in case 0 with every entry false.
     */
    private boolean[] checkedFlags ;
    /**
     * Amount per row: quantity times price while the row is checked, 0.0 otherwise;
     * validateAndSubmit treats a zero entry as an unselected row.
     */
    private double[] itemSubtotals ;
    /**
     * Per-row strings sent comma-joined in the apply request; validateAndSubmit writes "0" into
     * each entry for rows whose subtotal is zero.
     */
    private String[] skuIds ;
    /**
     * Current count per row as text, kept in step with the row's quantity label by the plus, minus
     * and check handlers.
     */
    private String[] quantities ;
    private String[] prices ;
    /**
     * Always shows two decimals: 12.5 becomes "12.50" and 3 becomes "3.00".
     */
    private DecimalFormat priceFormat = new DecimalFormat("######0.00") ;
    /**
     * Local file paths uploaded as "files" parts, kept in the same order as imageSources so one
     * index removes the matching entry from both.
     */
    private List<String> imagePaths = new ArrayList<String>();
    /**
     * A Bitmap for a camera photo or a Uri for a gallery pick; showImagePreviews tells them apart
     * by trying the Bitmap cast first.
     */
    private List<Object> imageSources = new ArrayList<Object>(); //用于显示
    /**
     * Filled in row order by createItemView, so entry i is the quantity label of row i; checkViews
     * below holds the check marks the same way.
     */
    private List<View> quantityViews = new ArrayList<>() ;
    private List<View> checkViews = new ArrayList<View>() ;
    /**
     * Which picker was opened last: 1 reason, 2 refund method, 3 bank; onResult uses it to decide
     * what its text means.
     */
    private int pickerType = 0 ;

    /**
     * Set from the reason picker or from the free-text field, and required before any submit.
     */
    private String reason = "" ;
    /**
     * Stays "0" until the refund method picker reports; onResult then sets "5" for 支付宝 and "0" for
     * any other method.
     */
    private String paymentTypeCode = "0";
    /**
     * Set from the bank picker and sent as accountBank.
     */
    private String bankName = "" ;
    private String accountName = "" ;
    private String accountNumber = "" ;
    /**
     * Set by validateAndSubmit just before a request goes out and read in message case 1.
     */
    private boolean submitSuccess = false ;   //提交是否成功
    /**
     * Last sum produced by updateTotal; this, not selectedTotal, is sent as refundAmount.
     */
    private double totalPrice = 0.0 ;
    /**
     * Recomputed from itemSubtotals on each submit; a zero total blocks the request.
     */
    private double selectedTotal = 0.0 ;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shouhou);
        // Opens the preferences file that validateAndSubmit later fills with photo paths.
        imagePrefs = getSharedPreferences("imgPath",Context.MODE_APPEND) ;
        userId = UserManager.getUserId();
        Bundle bundle = getIntent().getExtras();
        // The order id must arrive as the "order" extra; every request on this screen uses it.
        orderId = bundle.getString("order");


        // Views and dialogs are wired before the first page request, which initViews sends at its
        // end.
        initViews();
    }

    private void initViews() {

        // Picker parent and keyboard token source; it is looked up first because the picker and
        // keyboard calls depend on it.
        contentView = (ViewGroup) findViewById(R.id.content);
        totalPriceText = (TextView)findViewById(R.id.tv_totalPrice);
        commitButton = (TextView)findViewById(R.id.tv_conmmit);
        addImageButton = (ImageView)findViewById(R.id.img_addimg);
        accountNumberEdit = (EditText)findViewById(R.id.edt_haoma);       //支付宝号码
        accountNameEdit = (EditText)findViewById(R.id.edt_name);      //支付宝们姓名
        reasonText = (TextView)findViewById(R.id.tv_reason);
        refundReasonText = (TextView)findViewById(R.id.tv_reason1);
        refundTotalText = (TextView)findViewById(R.id.tuiKuanNum);
        paymentTypeText = (TextView)findViewById(R.id.tv_alipy);
        bankText = (TextView)findViewById(R.id.tv_yinhang) ;
        editReasonLayout = (RelativeLayout)findViewById(R.id.rl_edtreason);
        reasonEdit = (EditText)findViewById(R.id.edt_reason);
        alipayIcon = (ImageView)findViewById(R.id.iv_alipay);
        kefuButton = (ImageView)findViewById(R.id.kefu);

        imageView1 = (ImageView)findViewById(R.id.iv_container1);         //1
        imageView2 = (ImageView)findViewById(R.id.iv_container2);        //2
        imageView3 = (ImageView)findViewById(R.id.iv_container3);         //3
        pingzhengImage1 = (ImageView)findViewById(R.id.img_pingzheng1);
        pingzhengImage2 = (ImageView)findViewById(R.id.img_pingzheng2);
        pingzhengImage3 = (ImageView)findViewById(R.id.img_pingzheng3);
        backButton = (ImageView)findViewById(R.id.back);
        tuihuoStyleLayout = (LinearLayout)findViewById(R.id.ll_tuihuostyle);

        commitLayout = (LinearLayout)findViewById(R.id.ll_committuikuan);
        imageLayout = (LinearLayout)findViewById(R.id.ll_img);
        refundItemContainer = (LinearLayout)findViewById(R.id.ll_addview2);
        produceText = (TextView)findViewById(R.id.tv_tuikuanProduce);
        cancelLayout = (LinearLayout)findViewById(R.id.ll_canceltuiHuo);
        tuikuanStyleLayout =(RelativeLayout)findViewById(R.id.rl_tuikuanStyle);
        bankSelectLayout = (RelativeLayout)findViewById(R.id.rl_selectYinHang);
        itemContainer = (LinearLayout) findViewById(R.id.ll_addview);
        refundLayout = (LinearLayout)findViewById(R.id.ll_tuihuo);
        mainLayout = (LinearLayout)findViewById(R.id.ll1);
        imageTipLayout = (LinearLayout)findViewById(R.id.ll_imgTip);
        reasonLayout = (LinearLayout)findViewById(R.id.ll_tuihuoReason);
        reasonRowLayout = (LinearLayout)findViewById(R.id.ll_tuihuoreason);
        refundPriceLayout = (LinearLayout)findViewById(R.id.ll_refundPrice);
        bottomLayout = (LinearLayout)findViewById(R.id.shouhou_bottom);

        refundViewLayout = (LinearLayout)findViewById(R.id.ll_tuihuoview);
        refundRelativeLayout = (RelativeLayout)findViewById(R.id.rl_tuihuoView);


        // The form stays hidden until message case 0 has built the product rows, so no half-empty
        // form is shown while the page loads.
        mainLayout.setVisibility(View.GONE);
        reasonLayout.setVisibility(View.GONE);
        reasonRowLayout.setVisibility(View.GONE);
        refundPriceLayout.setVisibility(View.GONE);
        cancelLayout.setVisibility(View.GONE);
        imageTipLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        refundRelativeLayout.setVisibility(View.GONE);

        // Each dialog layout is inflated once and kept, because onClick finds the dialog buttons
        // inside these same views on every click.
        photoDialogView = LayoutInflater.from(this).inflate(R.layout.custom_dialog_layout,null);
        confirmDialogView = LayoutInflater.from(this).inflate(R.layout.custom_dialog_layout2,null);
        cancelDialogView = LayoutInflater.from(this).inflate(R.layout.custom_dialog_layout3,null);

        // The confirm button closes its dialog here; onClick also sets itself as this button's
        // listener on each click, replacing this one.
        TextView positive = (TextView)confirmDialogView.findViewById(R.id.yes);                                    //提交申请完成确认
        positive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });

        photoDialogBuilder = new AlertDialog.Builder(this);             //删除图片
        confirmDialogBuilder = new AlertDialog.Builder(this);           //提交申请完成确认
        cancelDialogBuilder = new AlertDialog.Builder(this);            //取消确认

        photoDialogBuilder.setView(photoDialogView) ;
        confirmDialogBuilder.setView(confirmDialogView) ;
        cancelDialogBuilder.setView(cancelDialogView) ;

        photoDialog = photoDialogBuilder.create() ;
        confirmDialog = confirmDialogBuilder.create() ;
        cancelDialog = cancelDialogBuilder.create() ;
        // The photo and cancel dialogs ignore outside touches, so they close only through their
        // own buttons; the confirm dialog can still be closed by an outside touch.
        photoDialog.setCanceledOnTouchOutside(false) ;
        cancelDialog.setCanceledOnTouchOutside(false) ;

        // All of these are handled by id in this activity's onClick.
        addImageButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        tuikuanStyleLayout.setOnClickListener(this);
        bankSelectLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        reasonLayout.setOnClickListener(this);
        kefuButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        produceText.setOnClickListener(this);

        // The reason row and the reason label both open the same picker with pickerType 1.
        findViewById(R.id.ll_tuihuoreason).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showReasonPicker();
            }
        });

        findViewById(R.id.tv_reason).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showReasonPicker();
            }
        });

        // First page load; the reply goes through detailCallback to message case 0, which builds
        // the selectable rows.
        HttpRequest request = ApiClient.getInstance(this).getRefundPage(userId,orderId) ;
        new RequestWorker(this , detailCallback ).enqueue(request) ;

    }

    /**
     * These callbacks only store the raw body and post a code to messageHandler, so all UI work
     * runs on the handler's thread. Codes: 0 first page load, 1 submit result, 2 page after a
     * successful submit, 3 submit that got no reply, 4 cancel result.
     */
    private RequestWorker.ResponseCallback detailCallback = new RequestWorker.ResponseCallback() {
        // On a request error nothing is posted, so the sections hidden in initViews stay hidden.
        @Override
        public void onError(HttpRequest request, int i) {

        }

        @Override
        public void onResponse(HttpRequest request, String s) {
            detailResponse = s ;
            messageHandler.sendEmptyMessage(0);
        }

        @Override
        public void onStream(HttpRequest request, InputStream inputStream, long l) {

        }
    };
    private RequestWorker.ResponseCallback commitCallback = new RequestWorker.ResponseCallback() {
        @Override
        public void onError(HttpRequest request, int i) {

        }

        @Override
        public void onResponse(HttpRequest request, String s) {
            commitResponse = s ;
            messageHandler.sendEmptyMessage(1);
        }

        @Override
        public void onStream(HttpRequest request, InputStream inputStream, long l) {

        }
    };

    /**
     * Used for the reload after a successful submit; it shares detailResponse with detailCallback
     * but posts code 2, so the body is parsed as the filed application.
     */
    private RequestWorker.ResponseCallback refundDetailCallback = new RequestWorker.ResponseCallback() {
        @Override
        public void onError(HttpRequest request, int i) {

        }

        @Override
        public void onResponse(HttpRequest request, String s) {
            detailResponse = s ;
            messageHandler.sendEmptyMessage(2);
        }

        @Override
        public void onStream(HttpRequest request, InputStream inputStream, long l) {

        }
    };

    /**
     * Receives the cancel reply and stores it in commitResponse, the same field submit replies
     * use, so case 4 can parse it with parseCommitResult.
     */
    private RequestWorker.ResponseCallback cancelCallback = new RequestWorker.ResponseCallback() {
        @Override
        public void onError(HttpRequest request, int i) {

        }

        @Override
        public void onResponse(HttpRequest request, String s) {
            commitResponse = s ;
            messageHandler.sendEmptyMessage(4);
        }

        @Override
        public void onStream(HttpRequest request, InputStream inputStream, long l) {

        }
    };

    /**
     * For the reopen request sent after a successful cancel; its reply is dropped.
     */
    private RequestWorker.ResponseCallback ignoreCallback = new RequestWorker.ResponseCallback() {
        @Override
        public void onError(HttpRequest request, int i) {

        }

        @Override
        public void onResponse(HttpRequest request, String s) {
        }

        @Override
        public void onStream(HttpRequest request, InputStream inputStream, long l) {

        }
    };

    /**
     * 消息控制器
     */
    MessageHandler messageHandler = new MessageHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Each code is posted once per reply by one of the callbacks or by postRefundApply's
            // thread.
            switch (message.what){
                case 0 : //获取应该显示的数据   并填充
                    // Expects the full page shape described at parseShouHouParam; the parsed
                    // result is kept for validateAndSubmit.
                    ShouHouParam tem = parseShouHouParam(detailResponse) ;
                    shouHouParam = tem ;
                    // Pay type 3 shows the refund method section; validateAndSubmit also asks for
                    // an account name and number only for this type.
                    if (tem.getDatas().getPayType() == 3){
                        tuihuoStyleLayout.setVisibility(View.VISIBLE);
                    }
                    refundProducts = tem.getDatas().getDatas() ;
                    // All per-row arrays are sized to the product count before any row exists,
                    // because createItemView writes checkedFlags and itemSubtotals while it builds
                    // rows.
                    skuIds = new String[refundProducts.size()] ;
                    quantities = new String[refundProducts.size()] ;
                    prices = new String[refundProducts.size()] ;
                    checkedFlags = new boolean[refundProducts.size()] ;
                    itemSubtotals = new double[refundProducts.size()] ;

                    for (int i = 0; i < refundProducts.size() ; i++) {
                        // Starting values equal the order's own figures; the row handlers and
                        // validateAndSubmit change them later.
                        skuIds[i] = DisplayUtils.toText(refundProducts.get(i).getSkuId());
                        quantities[i] = DisplayUtils.toText(refundProducts.get(i).getQuantity()) ;
                        prices[i] = DisplayUtils.toText(refundProducts.get(i).getPrice());
                        // Rows are appended in index order, which keeps quantityViews and
                        // checkViews lined up with the arrays.
                        View tmpItem = createItemView(i) ;
                        itemContainer.addView(tmpItem) ;
                    }
                    // With rows built, the sections hidden in initViews are shown together.
                    mainLayout.setVisibility(View.VISIBLE);
                    reasonLayout.setVisibility(View.VISIBLE);
                    refundPriceLayout.setVisibility(View.VISIBLE);
                    cancelLayout.setVisibility(View.VISIBLE);
                    imageTipLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    reasonRowLayout.setVisibility(View.VISIBLE);
                    refundRelativeLayout.setVisibility(View.VISIBLE);
                    break;

                // submitSuccess was set by validateAndSubmit() before the request went out, so
                // this branch shows local validation, not the server result. The server result is
                // read on the next check: a refusal gives the button back with the failure toast.
                case 1 : //申请退款
                    if (submitSuccess){
                        commitLayout.setBackgroundColor(Color.GRAY);
                        commitLayout.setClickable(false) ;
                        commitButton.setClickable(false) ;
                    }else {
                        Toast.makeText(MyShouHouActivity.this, "提交失败，请重试！", Toast.LENGTH_SHORT).show();
                        commitButton.setClickable(true) ;
                    }
                    // isSuccess 1 starts a reload through refundDetailCallback, ending in case 2;
                    // any other value brings back the grey button's click and background.
                    if ((parseCommitResult().getIsSuccess() == 1 ) ){
                        //提交成功  界面初始化  先重新获取
                        HttpRequest refundRequest = ApiClient.getInstance(MyShouHouActivity.this).getRefundPage(userId,orderId);
                        new RequestWorker(MyShouHouActivity.this , refundDetailCallback ).enqueue(refundRequest) ;
                    }else {
                        Toast.makeText(MyShouHouActivity.this, "提交失败，请重试！", Toast.LENGTH_SHORT).show();
                        commitLayout.setBackgroundColor(Color.TRANSPARENT);
                        commitLayout.setClickable(true) ;
                        commitButton.setClickable(true) ;
                    }
                    break ;

                case 2 : //获取上次申请退款的详细信息
                     // The reload body is read with the application layout, which includes the
                     // reason, amount and products already filed.
                     TuiKuanShouHouParam param = parseTuiKuanParam(detailResponse) ;
                     tuihuoStyleLayout.setVisibility(View.GONE);
                     refundDetailProducts = param.getData().getDatas() ;

                     // 显示需要退款的项目
                     itemContainer.setVisibility(View.GONE);
                     refundItemContainer.setVisibility(View.VISIBLE);
                     refundLayout.setVisibility(View.GONE);
                     refundViewLayout.setVisibility(View.VISIBLE);

                     refundReasonText.setText(param.getData().getRefundReason());
                     // The amount is shown as the server's number with a ¥ prefix, without
                     // priceFormat.
                     refundTotalText.setText("¥" + param.getData().getRefundTotalPrice());

                     // The previews come from the photos picked on this screen in imageSources,
                     // not from the reply.
                     showImagePreviews();         // 显示之前的退款凭证
                     showRefundProducts();        // 显示之前的退款商品

                     break ;

                // Posted by postRefundApply for a non-200 status or any exception while sending.
                case 3 : //申请没有送达
                    Toast.makeText(MyShouHouActivity.this, "提交失败，请重试！", Toast.LENGTH_SHORT).show();
                    break ;

                case 4 : //取消退款
                    // Only a reply with isSuccess 1 leads to the reopen request; other replies end
                    // here with no message.
                    if ( parseCommitResult().getIsSuccess() == 1 ){
                        // 取消退款成功后   重新申请退款
                        HttpRequest request = ApiClient.getInstance(MyShouHouActivity.this).reopenRefund(orderId);
                        new RequestWorker(MyShouHouActivity.this , ignoreCallback).enqueue(request) ;
                    }
                    break ;

                default:
                    break ;
            }
            // Returning false tells the handler the message was not consumed here.
            return false;
        }
    });


     // 创建一个可选择的商品项
     private View createItemView(final int index){
         // Each call inflates a new row and overwrites the shared row fields; the listeners below
         // capture index, so each row updates only its own slot in the arrays.
         itemView = LayoutInflater.from(this).inflate(R.layout.shouhou_item, null);

         checkView = (ImageView)itemView.findViewById(R.id.check_view);
         productImage = (SimpleDraweeView)itemView.findViewById(R.id.img_shopcar_main);
         productNameText = (TextView)itemView.findViewById(R.id.txt_chart_sku_name);
         productPriceText = (TextView)itemView.findViewById(R.id.txt_original_price);
         quantityText = (TextView)itemView.findViewById(R.id.txt_num);
         addNumButton =(ImageView) itemView.findViewById(R.id.btn_add_num);
         deleteNumButton = (LinearLayout)itemView.findViewById(R.id.btn_delete_num);

         productImage.setImageURI(Uri.parse(refundProducts.get(index).getImgUrl()));
         productNameText.setText(refundProducts.get(index).getName());
         productPriceText.setText("¥"+refundProducts.get(index).getPrice());
         quantityText.setText(""+refundProducts.get(index).getQuantity());
         // Adding here in call order makes list position equal to index, which the listeners rely
         // on.
         quantityViews.add(quantityText);
         checkViews.add(checkView) ;
        // A single product starts selected, with its subtotal set to quantity times price; a price
        // of 19.9 and quantity 2 show ¥39.80.
        if (refundProducts.size() == 1){        //如果只有一项
            checkView.setBackgroundResource(R.drawable.cart_check);      //设置选中
            itemChecked = true ;
            checkedFlags[0] = itemChecked ;
            totalPriceText.setText("¥"+priceFormat.format(refundProducts.get(0).getPrice() * refundProducts.get(0).getQuantity()));
            // selectedTotal is added to here, but validateAndSubmit recomputes it from
            // itemSubtotals before using it.
            selectedTotal = selectedTotal + refundProducts.get(0).getPrice() * refundProducts.get(0).getQuantity();
            // The label was just set to the ordered quantity, so this parses back that same
            // number.
            int quan = DisplayUtils.toInt(quantityText.getText().toString()) ;
            itemSubtotals[0] = quan * refundProducts.get(index).getPrice() ;
            updateTotal(itemSubtotals) ;
        }else {
             // With several products, each call resets all rows built so far to unchecked and the
             // total to ¥0.00, so every row ends unchecked once case 0 finishes.
             for (int j = 0; j < checkViews.size(); j++) {
                 checkViews.get(j).setBackgroundResource(R.drawable.unchecked);
                 itemChecked = false;
                 checkedFlags[j] = itemChecked;
             }
             totalPriceText.setText("¥0.00");
        }
         // Raises the count by one up to the ordered quantity; with 3 ordered and 2 shown it
         // becomes 3, and a checked row's subtotal becomes 3 times the price.
         addNumButton.setOnClickListener(new OnClickListener() {
             @Override
             public void onClick(View v) {
                 quantityText = (TextView)quantityViews.get(index) ;
                 itemChecked = checkedFlags[index] ;
                 int quan = DisplayUtils.toInt(quantityText.getText().toString());
                 // The ordered quantity from the page reply is the upper limit.
                 if (quan < refundProducts.get(index).getQuantity()) {
                     quan = DisplayUtils.toInt(quantityText.getText().toString());
                     quan = quan + 1;
                     quantityText.setText("" + quan);
                     quantities[index] = ""+quan;
                     if (itemChecked) {
                         itemSubtotals[index] = quan * refundProducts.get(index).getPrice();
                         updateTotal(itemSubtotals);
                     }else {
                         itemSubtotals[index] = 0.0;
                         updateTotal(itemSubtotals);
                     }
                 } else {
                     // At the limit, the count is re-set to the ordered quantity and the subtotal
                     // is recomputed before the toast.
                     quantityText.setText("" + refundProducts.get(index).getQuantity());
                     quantities[index] = refundProducts.get(index).getQuantity()+"";
                     itemSubtotals[index] = itemChecked ? refundProducts.get(index).getPrice() * refundProducts.get(index).getQuantity() : 0.0;
                     updateTotal(itemSubtotals);
                     Toast.makeText(MyShouHouActivity.this, "已经到了最大数量了哦", Toast.LENGTH_SHORT).show();
                 }
             }
         });

         // Lowers the count by one down to 1; with 2 shown at price 10.0 and the row checked, the
         // subtotal becomes 10.0.
         deleteNumButton.setOnClickListener(new OnClickListener() {
             @Override
             public void onClick(View v) {
                 quantityText = (TextView)quantityViews.get(index) ;
                 itemChecked = checkedFlags[index] ;
                 int quan = DisplayUtils.toInt(quantityText.getText().toString());
                 if (quan > 1) {
                     quan = quan - 1 ;
                     quantities[index] =""+quan;
                     quantityText.setText("" + quan);
                     if (itemChecked) {
                         itemSubtotals[index] = quan * refundProducts.get(index).getPrice();
                         updateTotal(itemSubtotals);
                     }else {
                         itemSubtotals[index] = 0.0;
                         updateTotal(itemSubtotals);
                     }
                 }else if (quan <= 1){
                     // At 1 the count stays 1 and a checked row's subtotal is one unit's price.
                     itemSubtotals[index] = itemChecked ? refundProducts.get(index).getPrice() * 1.0 : 0.0 ;
                     quantityText.setText("1");
                     quantities[index] = "1" ;
                     updateTotal(itemSubtotals);
                     Toast.makeText(MyShouHouActivity.this,"商品数量至少为一件哦！", Toast.LENGTH_SHORT).show();
                 }
             }
         });

        // Toggles this row's selection; checking uses the quantity label as it stands, so 2 items
        // at 10.0 give 20.0, and unchecking sets the subtotal to 0.0.
        checkView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                checkView = (ImageView) checkViews.get(index);
                quantityText = (TextView) quantityViews.get(index);
                itemChecked = checkedFlags[index];
                int quan = DisplayUtils.toInt(quantityText.getText().toString());
                quantities[index] = "" + quan;
                if (itemChecked) {
                    checkView.setBackgroundResource(R.drawable.unchecked);      //设置未选中
                    itemChecked = false;
                    checkedFlags[index] = itemChecked;
                    itemSubtotals[index] = 0.0;
                    updateTotal(itemSubtotals);
                } else {
                    checkView.setBackgroundResource(R.drawable.cart_check);      //设置选中
                    itemSubtotals[index] = quan * refundProducts.get(index).getPrice();
                    itemChecked = true;
                    checkedFlags[index] = itemChecked;
                    updateTotal(itemSubtotals);
                }
            }
        });
         // The caller appends the returned row; the listeners above are already bound to index.
         return itemView;
     }

    /**
     * Reads count, isRedirect, isSuccess and login at the top level, and payType, tradeStatus and
     * an appRefundProducts array of image, name, price, quantity and skuId under data. Every key
     * is read with a required getter, so any missing or mistyped key throws a JSONException, which
     * is caught, and null is returned.
     */
    public ShouHouParam parseShouHouParam(String response) {
        ShouHouParam shouHouParam = null ;
        try {
            JSONObject jsonObject = new JSONObject(response);
            int mCount  = jsonObject.getInt("count");
            JSONObject dataObject = jsonObject.getJSONObject("data");
            JSONArray jsonArray = dataObject.getJSONArray("appRefundProducts");
            List<AppRefundProducts> datas = new ArrayList<AppRefundProducts>();
            for (int i = 0 ; i< jsonArray.length(); i++){
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                String imgurl = jsonObject1.getString("image");
                String name = jsonObject1.getString("name");
                double price = jsonObject1.getDouble("price");
                int quantity = jsonObject1.getInt("quantity");
                int skuId = jsonObject1.getInt("skuId");
                AppRefundProducts appRefundProducts = new AppRefundProducts(imgurl,name,price,quantity,skuId);
                datas.add(appRefundProducts) ;
            }
            // Pay type is read after the product array; case 0 uses it to decide whether the
            // refund method section shows.
            int payType  = dataObject.getInt("payType");
            int tradeStatus  = dataObject.getInt("tradeStatus");
            ShouHouData shouHouData = new ShouHouData(datas,payType,tradeStatus);
            int isRedirect = jsonObject.getInt("isRedirect");
            int isSuccess = jsonObject.getInt("isSuccess");
            int login = jsonObject.getInt("login");
            shouHouParam = new ShouHouParam(mCount,shouHouData,isRedirect,isSuccess,login);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return shouHouParam ;
    }

    /**
     * Static and parses only its argument; it reads the application layout: account fields,
     * products, contact fields, flags, a refundAddress object, reason, status, amount and time.
     * Like the other parser it returns null when any required key is missing or mistyped.
     */
    public static TuiKuanShouHouParam parseTuiKuanParam(String response) {
        TuiKuanShouHouParam shouHouParam = null ;
        try {
            JSONObject jsonObject = new JSONObject(response);
            int mCount  = jsonObject.getInt("count");
            JSONObject dataObject = jsonObject.getJSONObject("data");
            String account = dataObject.getString("account");
            String accountBank = dataObject.getString("accountBank");
            String accountName = dataObject.getString("accountName");
            int accountType = dataObject.getInt("accountType");
            JSONArray jsonArray = dataObject.getJSONArray("appRefundProducts");
            List<AppRefundProducts> datas = new ArrayList<AppRefundProducts>();
            for (int i = 0 ; i< jsonArray.length(); i++){
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                String imgurl = jsonObject1.getString("image");
                String name = jsonObject1.getString("name");
                double price = jsonObject1.getDouble("price");
                int quantity = jsonObject1.getInt("quantity");
                int skuId = jsonObject1.getInt("skuId");
                AppRefundProducts appRefundProducts = new AppRefundProducts(imgurl,name,price,quantity,skuId);
                datas.add(appRefundProducts) ;
            }
            String comment = dataObject.getString("comment");
            String contactName = dataObject.getString("contactName");
            String contactPhone = dataObject.getString("contactPhone");
            boolean isShow = dataObject.getBoolean("isShow");
            int payType = dataObject.getInt("payType");
            int postFee = dataObject.getInt("postFee");
            // refundAddress must be an object carrying address, id, phone and postCode.
            JSONObject refundAddressObject = dataObject.getJSONObject("refundAddress");
            String address = refundAddressObject.getString("address");
            int refundAddressId = refundAddressObject.getInt("id");
            String phone = refundAddressObject.getString("phone");
            String postCode = refundAddressObject.getString("postCode");
            RefundAddress refundAddress = new RefundAddress(address ,refundAddressId,phone,postCode);
            String refundReason = dataObject.getString("refundReason");
            int refundStatus = dataObject.getInt("refundStatus");
            double refundTotalPrice = dataObject.getDouble("refundTotalPrice");
            long time = dataObject.getLong("time");
            // The tradeOrderRefundPictures array must be present, since its getter throws
            // otherwise, but its entries are not read; the list passed on is the empty one below.
            dataObject.getJSONArray("tradeOrderRefundPictures");
            List<TradeOrderRefundPictures> tradeOrderRefundPicturesList = new ArrayList<TradeOrderRefundPictures>() ;

            int tradeStatus  = dataObject.getInt("tradeStatus");
            ShouHouOrderData shouHouData = new ShouHouOrderData(account , accountBank , accountName , accountType ,
                    datas , comment , contactName , contactPhone , isShow , payType , postFee ,
                    refundAddress , refundReason , refundStatus ,refundTotalPrice , time ,  tradeOrderRefundPicturesList ,tradeStatus);

            int isRedirect = jsonObject.getInt("isRedirect");
            int isSuccess = jsonObject.getInt("isSuccess");
            int login = jsonObject.getInt("login");
            shouHouParam = new TuiKuanShouHouParam(mCount,shouHouData,isRedirect,isSuccess,login);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return shouHouParam ;
    }



    /**
     * Reads the commitResponse field rather than an argument, so that field must hold the reply
     * before this runs; it returns null when the body lacks any of the four keys.
     */
    public CommitOrderSucess parseCommitResult(){
        CommitOrderSucess sucess = null ;
        try {
            JSONObject jsonObject = new JSONObject(commitResponse);
            int mCount  = jsonObject.getInt("count");
            int isRedirect = jsonObject.getInt("isRedirect");
            int isSuccess = jsonObject.getInt("isSuccess");
            int login = jsonObject.getInt("login");
            sucess = new CommitOrderSucess(mCount,isRedirect,isSuccess,login);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return sucess ;
    }

    /**
     * Sums every row's subtotal, shows it and stores it in totalPrice; subtotals of {39.8, 0.0,
     * 5.0} show ¥44.80 and store 44.8.
     */
    public double updateTotal(double[] subtotals)
    {
        double total = 0.0 ;
        for (int i = 0; i < subtotals.length ; i++) {
            total +=  subtotals[i] ;
        }
        totalPriceText.setText("¥" + priceFormat.format(total));
        totalPrice = total ;
        return total ;
    }

    /**
     * The dialog buttons are registered to this activity on each click, so their later clicks
     * arrive here and are handled by id in the switch below.
     */
    @Override
    public void onClick(View v) {
        TextView positive = (TextView)photoDialogView.findViewById(R.id.positive);                                    //删除图片
        TextView negative = (TextView)photoDialogView.findViewById(R.id.negitive);
        TextView positive1 = (TextView)cancelDialogView.findViewById(R.id.positive1);                                 //取消退款
        TextView negative1 = (TextView)cancelDialogView.findViewById(R.id.negitive1);
        TextView confirmPositive = (TextView)confirmDialogView.findViewById(R.id.yes);


        positive.setOnClickListener(this);
        negative.setOnClickListener(this);
        positive1.setOnClickListener(this);
        negative1.setOnClickListener(this);
        confirmPositive.setOnClickListener(this);

        switch (v.getId()){
            case R.id.back :
                finish();
                break;
            case R.id.kefu :                                      //客服按钮
                startActivity(IntentRouter.createActivityIntent(SHActivityType.CHAT)) ;
                break ;
            // The cancel request is sent only after the user confirms in this dialog.
            case R.id.ll_canceltuiHuo :                             //取消退款申请
                cancelDialog.show();
                break;

            case R.id.tv_tuikuanProduce :
                startActivity(new Intent(this,TuiKuanProduceActivity.class));
                break ;

            // A preview tap records its slot for removeSelectedImage; the slot is set before the
            // user can press the dialog's delete button.
            case R.id.iv_container1:
                photoDialog.show();
                pictureSlot = 1 ;
                break;
            case R.id.iv_container2:
                photoDialog.show();
                pictureSlot = 2 ;
                break;
            case R.id.iv_container3 :
                photoDialog.show();
                pictureSlot = 3 ;
                break ;
            case R.id.img_addimg :                                              //添加图片按钮
                // Camera or gallery choice; the picked photo arrives in onActivityResult.
                showImageSourceSheet(R.style.ActionSheetStyleIOS7);
                break ;

            case R.id.rl_tuikuanStyle: {                                     //选择退款方式
                // Marks the picker so onResult treats the reply as a refund method.
                pickerType = 2;

                InputMethodManager manager = (InputMethodManager) MyShouHouActivity.this
                        .getSystemService(INPUT_METHOD_SERVICE);
                // Showing and then hiding the soft keyboard clears it from the screen before the
                // picker opens; the picker is built on first use and reused.
                manager.showSoftInput(contentView, InputMethodManager.SHOW_FORCED);
                manager.hideSoftInputFromWindow(contentView.getWindowToken(), 0);      //强制隐藏键盘
                if (paymentTypePicker == null) {
                    paymentTypePicker = new PayTypePicker(getApplicationContext(), getLayoutInflater(), contentView,
                            this);
                }
                paymentTypePicker.show();
                break;
            }
            case R.id.rl_selectYinHang: {                           //选择退款银行
                // Marks the picker so onResult stores the reply as the bank name.
                pickerType = 3;
                InputMethodManager manager = (InputMethodManager) MyShouHouActivity.this
                        .getSystemService(INPUT_METHOD_SERVICE);
                manager.showSoftInput(contentView, InputMethodManager.SHOW_FORCED);
                manager.hideSoftInputFromWindow(contentView.getWindowToken(), 0);      //强制隐藏键盘

                if (bankPicker == null) {
                    bankPicker = new BankPicker(getApplicationContext(), getLayoutInflater(), contentView, this);
                }
                bankPicker.show();
                break ;
            }
            case R.id.tv_conmmit:                              //提交申请按钮
                 Toast.makeText(MyShouHouActivity.this , "正在提交" , Toast.LENGTH_SHORT).show() ;
                // The reason is checked here first; validateAndSubmit checks it again together
                // with the other fields.
                if (TextUtils.isEmpty(reason)) {
                    Toast.makeText(this, "退货原因不能为空", Toast.LENGTH_SHORT).show();
                }else {
                    // The confirm dialog opens only when a request was actually sent.
                    if (validateAndSubmit())
                        confirmDialog.show();
                }
                break;
            case R.id.yes:
                confirmDialog.dismiss();
                break;
            case R.id.negitive:
                photoDialog.dismiss();
                break;

            case R.id.positive:
                // Drops the photo in the slot recorded when its preview was tapped and closes the
                // dialog.
                removeSelectedImage();
                break;

            case R.id.negitive1:
                cancelDialog.dismiss();
                break;

            case R.id.positive1 :
                // The activity finishes right after sending, without waiting; the reply reaches
                // message case 4 through cancelCallback.
                HttpRequest request = ApiClient.getInstance(MyShouHouActivity.this).cancelRefund(orderId);
                new RequestWorker(MyShouHouActivity.this , cancelCallback).enqueue(request) ;
                cancelDialog.dismiss();

                finish();
                break ;

            default:
                break ;
        }
    }

    /**
     * Marks the picker so onResult treats the reply as a refund reason, clears the keyboard and
     * shows the reason picker, built on first use and reused.
     */
    private void showReasonPicker() {
        pickerType = 1;
        InputMethodManager manager = (InputMethodManager) MyShouHouActivity.this
                .getSystemService(INPUT_METHOD_SERVICE);
        manager.showSoftInput(contentView, InputMethodManager.SHOW_FORCED);
        manager.hideSoftInputFromWindow(contentView.getWindowToken(), 0);      //强制隐藏键盘

        if (reasonPicker == null) {
            reasonPicker = new RefundReasonPicker(getApplicationContext(), getLayoutInflater(), contentView,
                    this);
        }
        reasonPicker.show();
    }

    /**
     * imagePaths and imageSources stay compact lists, so the index to remove depends on the slot
     * and on how many photos remain. Slot 1 removes index 0. Slot 2 removes index 0 when one photo
     * remains, index 1 when three remain, and with two remaining index 0 if slot 1 was removed
     * earlier, else index 1. Slot 3 removes the last index.
     */
    private void removeSelectedImage()   {
        if (pictureSlot == 1){
            imageCount -- ;
            imageSources.remove(0) ;
            imageView1.setVisibility(View.GONE);
            firstImageRemoved = true ;
            addImageButton.setVisibility(View.VISIBLE);
            imagePaths.remove(0) ;
        }
        if (pictureSlot == 2){
            imageCount -- ;
            // Example: three photos, slot 1 removed, so the lists hold the former second and third
            // photos; removing slot 2 then takes index 0, the former second.
            if (imageSources.size() == 1 ){
                imageSources.remove(0);
                imagePaths.remove(0) ;
            }else if (imageSources.size() == 2 ){
                if (firstImageRemoved){
                    imageSources.remove(0);
                    imagePaths.remove(0) ;
                }else {
                    imageSources.remove(1);
                    imagePaths.remove(1) ;
                }
            }else {
                imageSources.remove(1);
                imagePaths.remove(1) ;
            }
            imageView2.setVisibility(View.GONE);
            addImageButton.setVisibility(View.VISIBLE);
        }
        if (pictureSlot == 3){
            imageCount -- ;
            if (imageSources.size() == 1 ){
                imageSources.remove(0);
                imagePaths.remove(0) ;
            }else if (imageSources.size() == 2 ){
                    imageSources.remove(1);
                    imagePaths.remove(1) ;
            }else {
                imageSources.remove(2);
                imagePaths.remove(2) ;
            }
            imageView3.setVisibility(View.GONE);
        }
        // With fewer than three photos left, adding is allowed again.
        addImageButton.setVisibility(View.VISIBLE);
        photoDialog.dismiss();
    }

    /**
     * Returns true only when all checks pass and postRefundApply has been called; each failing
     * check shows a toast and sets submitSuccess to false.
     */
    private boolean validateAndSubmit(){
        boolean isJudge = false ;
        String[] paths = new String[imagePaths.size()] ;
        // Each photo path is stored under "imgPath0", "imgPath1" and so on, then written with a
        // blocking commit.
        SharedPreferences.Editor editor = imagePrefs.edit() ;
        for (int i = 0; i < imagePaths.size(); i++) {
            paths[i] = imagePaths.get(i) ;
            editor.putString("imgPath"+i,imagePaths.get(i));
        }
        editor.commit() ;
        // Both account fields are read trimmed; they are sent for every pay type but required only
        // for pay type 3.
        accountName = accountNameEdit.getText().toString().trim() ;
        accountNumber = accountNumberEdit.getText().toString().trim() ;

        ApiClient.getInstance(this);
        // 未选中的商品各项都置为 0; a selected one is sent as itself, even after an earlier attempt zeroed it
        for (int i = 0; i < itemSubtotals.length; i++) {
            if (itemSubtotals[i] == 0){
                skuIds[i] = "0" ;
                prices[i] = "0" ;
                quantities[i] = "0" ;
            }else {
                // Rows with a non-zero subtotal get their sku id and price from the product again,
                // since an earlier attempt may have written "0" into them.
                skuIds[i] = DisplayUtils.toText(refundProducts.get(i).getSkuId());
                prices[i] = DisplayUtils.toText(refundProducts.get(i).getPrice());
            }
        }

        // Text typed in the free-text field overrides the picked reason, as it does after picking
        // 其他.
        if (!reasonEdit.getText().toString().isEmpty()){
            reason = reasonEdit.getText().toString().trim();
        }
        // selectedTotal is summed afresh from the rows on each attempt.
        selectedTotal = 0.0 ;
        for (int i = 0; i < itemSubtotals.length; i++) {
            selectedTotal += itemSubtotals[i] ;
        }
        // Pay type 3 checks, in order, the reason, a non-zero selection, the account name and the
        // account number; only the first failure is reported.
        if (shouHouParam.getDatas().getPayType() == 3){
            if (TextUtils.isEmpty(reason)){
                Toast.makeText(this,"退货原因不能为空",Toast.LENGTH_SHORT).show();
                submitSuccess = false ;
            }else if (selectedTotal == 0.0){
                Toast.makeText(this,"选择商品不能为空",Toast.LENGTH_SHORT).show();
                submitSuccess = false ;
            }else if (TextUtils.isEmpty(accountNameEdit.getText().toString().trim())){
                Toast.makeText(this,"用户名不能为空",Toast.LENGTH_SHORT).show();
                submitSuccess = false ;
            }else if (TextUtils.isEmpty(accountNumberEdit.getText().toString().trim())){
                Toast.makeText(this,"退款账号不能为空",Toast.LENGTH_SHORT).show();
                submitSuccess = false ;
            }else {
                submitSuccess = true ;
                // The amount sent is totalPrice, the last sum updateTotal stored from the same
                // subtotals.
                postRefundApply(orderId , skuIds , prices ,  imagePaths,  quantities ,  paymentTypeCode ,  bankName ,
                        accountName, accountNumber, totalPrice, reason) ;
                isJudge = true ;

            }
        }else {
            // Other pay types check only the reason and a non-zero selection.
            if (reason != null && reason != ""){
                if (selectedTotal == 0.0){
                    Toast.makeText(this,"选择商品不能为空",Toast.LENGTH_SHORT).show();
                    submitSuccess = false ;
                }else {
                    submitSuccess = true ;
                    postRefundApply(orderId , skuIds , prices ,  imagePaths,  quantities ,  paymentTypeCode ,  bankName ,
                            accountName, accountNumber, totalPrice, reason) ;
                    isJudge = true ;
                }
            }else {
                Toast.makeText(this,"退货原因不能为空",Toast.LENGTH_SHORT).show();
                submitSuccess = false ;
            }
        }
        return isJudge ;
    }

    /**
     * Posts the application as multipart on a new thread. The request waits up to 1 s for a pooled
     * connection and 10 s each to connect and to read. Only an HTTP 200 body reaches message 1.
     * Other statuses and exceptions reach message 3.
     */
    private void postRefundApply(final String _orderNumber , final String[] skuIds , final String[] prices ,
                                         final List<String> imagePaths,    final String[] quantities ,  final String _accountType ,
                                 final String _accountBank , final String _accountName , final String _account ,
                                 final double _refundAmount, final String _refundReason){

        new Thread(){
            @Override
            public void run() {
                try{
                    // Waits up to 1 s for a connection from the pool and 10 s each to connect and
                    // to read.
                    BasicHttpParams httpParams = new BasicHttpParams();
                    ConnManagerParams.setTimeout(httpParams, 1000L);
                    HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
                    HttpConnectionParams.setSoTimeout(httpParams, 10000);
                    DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
                    // Routes through the system's default ProxySelector, so any device proxy
                    // applies to this request.
                    httpClient.setRoutePlanner(new ProxySelectorRoutePlanner(
                            httpClient.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
                    HttpPost post = new HttpPost(TorderoUrls.getAppServerUrl() + "app/refund/apply");

                    MultipartEntity mechContentBody = new MultipartEntity();
                    mechContentBody.addPart("orderNumber",new StringBody(_orderNumber,
                            Charset.forName("UTF-8")));
                    // The per-row arrays are joined in row order, so an unselected row still holds
                    // its place as a 0; skuIds {"101","0"} and quantities {"2","0"} become "101,0"
                    // and "2,0".
                    mechContentBody.addPart("itemIds",new StringBody(joinWithComma(skuIds),
                            Charset.forName("UTF-8")));
                    mechContentBody.addPart("quantitys",new StringBody(joinWithComma(quantities),
                            Charset.forName("UTF-8")));
                    mechContentBody.addPart("price",new StringBody(joinWithComma(prices),
                            Charset.forName("UTF-8")));

                    // Each photo goes as its own "files" part, read from its local path.
                    for (String imagePath : imagePaths) {
                        FileBody fileupload = new FileBody(new File(imagePath));
                        mechContentBody.addPart("files",fileupload);
                    }
                    mechContentBody.addPart("accountType",new StringBody(_accountType,
                            Charset.forName("UTF-8")));
                    mechContentBody.addPart("accountBank",new StringBody(_accountBank,
                            Charset.forName("UTF-8")));
                    mechContentBody.addPart("accountName",new StringBody(_accountName,
                            Charset.forName("UTF-8")));
                    mechContentBody.addPart("account",new StringBody(_account,
                            Charset.forName("UTF-8")));
                    // Sent in Java's double text form, so 44.8 becomes "44.8" rather than the
                    // two-decimal shown total.
                    mechContentBody.addPart("refundAmount",new StringBody(String.valueOf(_refundAmount),
                            Charset.forName("UTF-8")));
                    mechContentBody.addPart("refundReason",new StringBody(_refundReason,
                            Charset.forName("UTF-8")));
                    post.setEntity(mechContentBody);
                    HttpResponse response = httpClient.execute(post);
                    if (200 == response.getStatusLine().getStatusCode()) {
                        String entity = EntityUtils.toString(response.getEntity());
                        // The body is stored before the message is posted, so case 1 parses this
                        // reply.
                        commitResponse = entity ;
                        messageHandler.sendEmptyMessage(1);
                    } else {
                        messageHandler.sendEmptyMessage(3);
                    }

                }

                catch(Exception e){
                    // Any failure while building or sending the request, including a missing photo
                    // file, is logged and reported as code 3.
                    Logger.error(e);
                    messageHandler.sendEmptyMessage(3);
                }
            }
        }.start();

    }

    /**
     * Builds one read-only row per filed product and appends it to refundItemContainer, reusing
     * the shared row fields on each pass.
     */
    private void showRefundProducts() {
        for (int i = 0; i < refundDetailProducts.size() ; i++) {
            refundItemView = LayoutInflater.from(this).inflate(R.layout.shouhou_item_0, null);
            refundProductImage = (SimpleDraweeView)refundItemView.findViewById(R.id.img_shopcar_main_0);
            refundProductNameText = (TextView)refundItemView.findViewById(R.id.txt_chart_sku_name_0);
            refundProductPriceText = (TextView)refundItemView.findViewById(R.id.txt_chart_sku_price_0);
            refundQuantityText = (TextView)refundItemView.findViewById(R.id.txt_num_0);

            refundProductImage.setImageURI(Uri.parse(refundDetailProducts.get(i).getImgUrl()));
            refundProductNameText.setText(refundDetailProducts.get(i).getName());
            refundProductPriceText.setText("¥"+refundDetailProducts.get(i).getPrice());
            refundQuantityText.setText(""+refundDetailProducts.get(i).getQuantity());

            refundItemContainer.addView(refundItemView) ;
        }

    }

    /**
     * Puts a comma between elements: {"a","b","c"} gives "a,b,c", {"a"} gives "a" and an empty
     * array gives "".
     */
    private String joinWithComma(String[] strings){
        StringBuilder builder = new StringBuilder() ;

        for (int i = 0; i < strings.length ; i++) {
            if (i == strings.length - 1 ){
                builder.append(strings[i]);
            }else if (strings.length == 1)
                builder.append(strings[i]);
            else
                builder.append(strings[i]).append(",");
        }
        return builder.toString() ;
    }

    /**
     * Offers two items: 0 starts the camera with request code 1, 1 starts the gallery picker with
     * request code 2; both results come back to onActivityResult.
     */
    public void showImageSourceSheet(int style) {
        ActionSheet.newBuilder(this)
                .setTheme(style)
                .setTitle("")
                .setItems("拍照", "选取现有的")
                .setItemClickListener(new ActionSheet.ItemClickListener() {
                    @Override
                    public void onItemClick(ActionSheet actionSheet, int whichButton) {
                        switch (whichButton) {
                            case 0:
                                if (imageCount <= 3) {
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    startActivityForResult(intent, 1);       //拍照
                                } else
                                    Toast.makeText(MyShouHouActivity.this, "图片上传超过数量了哦！", Toast.LENGTH_SHORT).show();
                                break;
                            case 1:
                                if (imageCount <= 3) {
                                    Intent intent1 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    startActivityForResult(intent1, 2);
                                } else
                                    Toast.makeText(MyShouHouActivity.this, "图片上传超过数量了哦！", Toast.LENGTH_SHORT).show();

                                break;
                            default:
                                break;
                        }
                    }
                })
                .setCancelText("取消")
                .show();
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                String sdStatus = Environment.getExternalStorageState();
                // A camera photo is saved under /sdcard/myImage, so it returns early when external
                // storage is not mounted.
                if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                    Log.i("TestFile",
                            "SD card is not avaiable/writeable right now.");
                    return;
                }
                DateFormat df = new DateFormat();
                // The file name is the current time in the "yyyyMMdd_hhmmss" pattern plus ".jpg".
                String name = df.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                Bundle bundle = data.getExtras();
                //get the bitmap
                Bitmap bm = (Bitmap) bundle.get("data");
                File imageFileFolder = new File("/sdcard/myImage/");
                imageFileFolder.mkdirs();
                String stringPath = "/sdcard/myImage/" + name ;
                // The path is added before the file is written, keeping imagePaths in step with
                // imageSources below.
                imagePaths.add(stringPath) ;          //将图片的路径加入
                FileOutputStream b = null;
                try {
                    b = new FileOutputStream(stringPath);
                    // Written as JPEG at quality 100.
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (b != null) {
                        try {
                            b.flush();
                            b.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The bitmap itself is kept for the preview slots and for showImagePreviews.
                imageSources.add(bm);
                //加入 图片数量 ；
                imageCount++;
                //最多显示三个
                if (imageSources.size() == 1) {
                    imageView1.setImageBitmap((Bitmap) imageSources.get(0));
                    imageView1.setVisibility(View.VISIBLE);
                }
                if (imageSources.size() == 2) {
                    imageView2.setImageBitmap((Bitmap) imageSources.get(1));
                    imageView2.setVisibility(View.VISIBLE);
                }

                if (imageSources.size() == 3) {
                    imageView3.setImageBitmap((Bitmap) imageSources.get(2));
                    imageView3.setVisibility(View.VISIBLE);
                }

                // Preview taps go to onClick, which records the slot and opens the delete dialog.
                imageView1.setOnClickListener(this);
                imageView2.setOnClickListener(this);
                imageView3.setOnClickListener(this);

                // The add button hides once three photos are held.
                if (imageSources.size() >= 3) {
                    addImageButton.setVisibility(View.GONE);
                } else {
                    addImageButton.setVisibility(View.VISIBLE);
                }
            } else if (requestCode == 2) {
                // A gallery pick yields a content Uri; the DATA column of the media store gives
                // the file path the upload needs.
                Uri uri1 = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(uri1, filePathColumn, null, null, null);
                cursor.moveToFirst();
                String picturePaht = cursor.getString(cursor.getColumnIndex(filePathColumn[0])); //获取图片地址
                imagePaths.add(picturePaht);
                cursor.close();
                //将uri 添加进来
                imageSources.add(uri1);
                //加入 图片数量 ；
                imageCount++;
                // For gallery picks every filled slot is reloaded from imageSources.
                if (imageSources.size() == 1) {
                    imageView1.setImageURI((Uri) (imageSources.get(0)));
                    imageView1.setVisibility(View.VISIBLE);
                }
                if (imageSources.size() == 2) {
                    imageView1.setImageURI((Uri) (imageSources.get(0)));
                    imageView2.setImageURI((Uri) (imageSources.get(1)));
                    imageView1.setVisibility(View.VISIBLE);
                    imageView2.setVisibility(View.VISIBLE);
                }
                if (imageSources.size() == 3) {
                    imageView1.setImageURI((Uri) (imageSources.get(0)));
                    imageView2.setImageURI((Uri) (imageSources.get(1)));
                    imageView3.setImageURI((Uri) (imageSources.get(2)));
                    imageView1.setVisibility(View.VISIBLE);
                    imageView2.setVisibility(View.VISIBLE);
                    imageView3.setVisibility(View.VISIBLE);
                }
                if (imageSources.size() >= 3) {
                    addImageButton.setVisibility(View.GONE);
                } else {
                    addImageButton.setVisibility(View.VISIBLE);
                }

                imageView1.setOnClickListener(this);
                imageView2.setOnClickListener(this);
                imageView3.setOnClickListener(this);

            }


        }
    }


    /**
     * Shared by all three pickers; pickerType, set when a picker opens, decides whether the text
     * is a reason, a refund method or a bank.
     */
    @Override
    public void onResult(String reason) {
        if (pickerType == 1){
            // An empty reason falls back to 商品质量问题.
            if (TextUtils.isEmpty(reason)) {
                reason = "商品质量问题";
            }
            this.reason = reason ;
            reasonText.setText(reason);
            // Choosing 其他 shows the free-text field, whose text then replaces the reason in
            // validateAndSubmit.
            if ("其他".equals(reason)){
                editReasonLayout.setVisibility(View.VISIBLE);
            }else {
                editReasonLayout.setVisibility(View.GONE);
            }
        }
        // For method 2, an empty result defaults to 支付宝. The edit fields show the method's labels
        // as hints, so an account left untyped is told as empty and not sent.
        if (pickerType == 2){
            if (reason =="" || reason == null){
                reason = "支付宝" ;
            }
            paymentTypeText.setText(reason);
            if ("支付宝".equals(reason)){
                // 支付宝 sets the method code to "5" and hides the bank row; any other method sets
                // "0" and shows the bank row.
                paymentTypeCode = DisplayUtils.toText(5) ;
                alipayIcon.setVisibility(View.VISIBLE);
                bankSelectLayout.setVisibility(View.GONE);
                accountNameEdit.setHint("账号对应姓名");
                accountNumberEdit.setHint("支付宝账号");
            }else {
                paymentTypeCode = DisplayUtils.toText(0) ;
                alipayIcon.setVisibility(View.GONE);
                bankSelectLayout.setVisibility(View.VISIBLE);
                accountNameEdit.setHint("银行卡开户人姓名");
                accountNumberEdit.setHint("卡号");
            }
        }
        if (pickerType == 3) {
            // Stored for the accountBank part of the apply request.
            bankName = reason;
            bankText.setText(reason);
        }
    }

    /**
     * Fills the proof views in the application view from the photos picked on this screen and
     * hides the section when there are none. Each slot first tries the entry as a camera Bitmap
     * and, on ClassCastException, shows it as a gallery Uri.
     */
    private void showImagePreviews() {
        if (imageSources.size() == 0 ){
            imageLayout.setVisibility(View.GONE);
        }else {
            imageLayout.setVisibility(View.VISIBLE);

            if (imageSources.size() == 1) {
                try{
                    pingzhengImage1.setImageBitmap((Bitmap) imageSources.get(0));
                }catch (ClassCastException e){
                    pingzhengImage1.setImageURI((Uri)imageSources.get(0));
                    e.printStackTrace();
                }

            }
            if (imageSources.size() == 2) {
                try{
                    pingzhengImage1.setImageBitmap((Bitmap) imageSources.get(0));
                }catch (ClassCastException e){
                    pingzhengImage1.setImageURI((Uri)imageSources.get(0));
                    e.printStackTrace();
                }

                try {
                    pingzhengImage2.setImageBitmap((Bitmap) imageSources.get(1));
                }catch (ClassCastException e){
                    pingzhengImage2.setImageURI((Uri)imageSources.get(1));
                    e.printStackTrace();
                }

            }

            // With three photos all proof slots are filled, each with the same Bitmap-then-Uri
            // fallback.
            if (imageSources.size() == 3) {
                try{
                    pingzhengImage1.setImageBitmap((Bitmap) imageSources.get(0));
                }catch (ClassCastException e){
                    pingzhengImage1.setImageURI((Uri)imageSources.get(0));
                    e.printStackTrace();
                }
                try{
                    pingzhengImage2.setImageBitmap((Bitmap) imageSources.get(1));
                }catch (ClassCastException e){
                    pingzhengImage2.setImageURI((Uri)imageSources.get(1));
                    e.printStackTrace();
                }
                try{
                    pingzhengImage3.setImageBitmap((Bitmap) imageSources.get(2));
                }catch (ClassCastException e){
                    pingzhengImage3.setImageURI((Uri)imageSources.get(2));
                    e.printStackTrace();
                }
            }
        }
    }
}
