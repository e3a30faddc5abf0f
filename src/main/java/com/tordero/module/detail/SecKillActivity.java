/*
 * Shows one flash-sale item and runs its purchase. On create it requests the user's address list
 * and the item detail from the URL passed in the launching intent, then fills the views from the
 * reply. All network replies go to one shared callback, which tells requests apart by the value
 * from getTimeout(), parses the JSON and posts numbered messages to messageHandler, where the
 * views react to those replies. The seckill button's tag holds its state (login, refresh or sec)
 * and decides what a tap does; sec opens a captcha popup whose confirm button submits the order.
 * An order reply's redirect string goes to the Alipay PayTask on a worker thread, and its result,
 * posted back as message 11, either confirms payment with the server or opens the failure screen.
 */
package com.tordero.module.detail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tordero.R;
import com.tordero.base.BaseActivity;
import com.tordero.base.SHWebViewActivity;
import com.tordero.base.TorderoUrls;
import com.tordero.net.ApiClient;
import com.tordero.user.UserManager;
import com.tordero.util.CaptchaHelper;
import com.tordero.util.DateFormats;
import com.tordero.util.DisplayUtils;
import com.tordero.util.SerializeUtil;
import com.tordero.util.pay.PayResult;
import com.tordero.module.common.address.AddressSelectActivity;
import com.tordero.module.common.address.entities.AddressData;
import com.tordero.module.login.LoginActivity;
import com.tordero.module.order.OrderPayFailedActivity;
import com.tordero.module.order.OrderPaySuccessActivity;
import com.tordero.module.sku.entities.SkuDetailInfoVo;
import com.tordero.module.sku.entities.SkuDetailVo;
import com.valvifen.lib.http.RequestWorker;
import com.valvifen.lib.http.request.HttpRequest;

import java.io.InputStream;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 秒杀商品
 */

public class SecKillActivity extends BaseActivity implements View.OnClickListener {

  /**
   * Set from the item price in bindSkuDetail and passed to the success screen when message 21
   * arrives, so it stays 0 until the detail reply has been bound.
   */
  private double totalPrice;
  private Button seckillButton, addButton, deleteButton;
  private TextView numText, timeText, canBuyText;
  private TextView skuNameText, priceText;
  private SimpleDraweeView gifImage;
  private RelativeLayout graphicDetailsContainer;
  /**
   * User id seen at the last refresh; onResume compares it with the current one to detect a login
   * or logout made on another screen.
   */
  private String cachedUserId = "";
  /**
   * Filled only when message 2 binds the detail reply; the picture-and-text link in onClick is
   * built from it.
   */
  private String skuId;
  private String detailUrl;
  private String commentUrl;
  /**
   * Address sent with the order; set from the default entry of the address list (message 14) or
   * from the address picked in AddressSelectActivity. submitSeckill refuses to run while it is
   * empty.
   */
  private String defaultAddressId;
  private TextView defaultAddressText;
  /**
   * Text of the captcha currently shown in the popup; typed input must equal it exactly, case
   * included, before the confirm button is enabled.
   */
  private String killCode;

  /**
   * Built in loadSkuPage and reused by every handler branch that starts or stops the loading
   * animation, so those branches need loadSkuPage to have run first.
   */
  private DraweeController gifController;
  /**
   * Caches the user id before initViews, so the first onResume finds no change and does not start
   * a second refresh.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.seckill_view);
    cachedUserId = UserManager.getUserId();
    initViews();
  }

  /**
   * Coming back from the login screen changes the user id, which triggers a full refresh so the
   * button leaves its login state; an unchanged id skips the network calls.
   */
  @Override
  protected void onResume() {
    super.onResume();
    String userId = UserManager.getUserId();
    if (!cachedUserId.equals(userId)) {
      cachedUserId = UserManager.getUserId();
      refreshSeckillState();
    }
  }

  /**
   * Views must be bound and listeners set before refreshSeckillState, because that method writes
   * to the seckill button and the loading image.
   */
  private void initViews() {
    bindViews();
    bindListeners();
    refreshSeckillState();
  }

  private void bindViews() {
    TextView title = (TextView) this.findViewById(R.id.txt_title);
    LinearLayout backButton = (LinearLayout) this.findViewById(R.id.details_back);
    TextView shippingAddress = (TextView) this.findViewById(R.id.txt_default_address);
    brandImage = (SimpleDraweeView) this.findViewById(R.id.img_sec_brand);
    skuImage = (SimpleDraweeView) this.findViewById(R.id.img_sec_sku);
    seckillButton = (Button) this.findViewById(R.id.btn_seckill);
    skuNameText = (TextView) this.findViewById(R.id.txt_sku_name);
    addButton = (Button) this.findViewById(R.id.btn_add);
    deleteButton = (Button) this.findViewById(R.id.btn_delete);
    numText = (TextView) this.findViewById(R.id.txt_num);
    timeText = (TextView) this.findViewById(R.id.txt_time);
    priceText = (TextView) this.findViewById(R.id.txt_price);

    originalPriceText = (TextView) this.findViewById(R.id.txt_original_price);
    // setFlags replaces every paint flag, so anti-aliasing is passed again together with
    // strike-through to keep the struck price text smooth.
    originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

    skuSpecText = (TextView) this.findViewById(R.id.txt_sku_spec);
    canBuyText = (TextView) this.findViewById(R.id.txt_can_buy);
    brandNationText = (TextView) this.findViewById(R.id.txt_brand_nation);
    ehNameText = (TextView) this.findViewById(R.id.txt_eh_name);
    specText = (TextView) this.findViewById(R.id.txt_spec);
    skinText = (TextView) this.findViewById(R.id.txt_skin);
    attributionText = (TextView) this.findViewById(R.id.txt_attribution);
    partText = (TextView) this.findViewById(R.id.txt_part);
    categoryText = (TextView) this.findViewById(R.id.txt_category);
    applicablePeopleText = (TextView) this.findViewById(R.id.txt_applicable_people);
    defaultAddressText = (TextView) this.findViewById(R.id.txt_default_address);
    gifImage = (SimpleDraweeView) this.findViewById(R.id.gif_view);
    graphicDetailsContainer = (RelativeLayout) this.findViewById(R.id.graphic_details_container);

    // 204 of 255 leaves the address banner background about 80 percent opaque.
    shippingAddress.getBackground().setAlpha(204);
    title.setText("秒杀详情");
    backButton.setOnClickListener(this);
  }

  private void bindListeners() {
    seckillButton.setOnClickListener(SecKillActivity.this);
    defaultAddressText.setOnClickListener(SecKillActivity.this);
    graphicDetailsContainer.setOnClickListener(SecKillActivity.this);
  }

  /**
   * A logged-in user gets the address list loaded and a refresh button; a logged-out user gets a
   * login button. Either way the item detail is reloaded from the intent's url extra, and
   * bindSkuDetail may later replace the button state.
   */
  private void refreshSeckillState() {
    String userId = UserManager.getUserId();
    if (!TextUtils.isEmpty(userId)) {
      loadSeckillInfo();
      String stateTag = "refresh";
      seckillButton.setText("刷新");

      seckillButton.setTag(stateTag);
    } else {
      seckillButton.setText("登录后才能参与秒杀");
      seckillButton.setTag("login");
    }
    // Without launch extras detailUrl stays null and no detail request is made, so the page keeps
    // its layout defaults.
    Bundle bundle = this.getIntent().getExtras();
    if (bundle != null) {
      detailUrl = bundle.getString("url");
      loadSkuPage();
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.details_back:
        finish();
        overridePendingTransition(R.anim.push_left_in_new, R.anim.push_left_out_new);
        break;
      case R.id.txt_default_address:
        if (TextUtils.isEmpty(UserManager.getUserId())) {
          Intent intent = new Intent();
          intent.setClass(this,LoginActivity.class);
          startActivity(intent);
        } else {
          Intent intent = new Intent(SecKillActivity.this, AddressSelectActivity.class);
          Bundle bundle = new Bundle();
          // Passes the current address id so the picker can mark it; the chosen address comes back
          // through onActivityResult.
          bundle.putString("selectValue", defaultAddressId);
          intent.putExtras(bundle);
          startActivityForResult(intent, 1);
          overridePendingTransition(R.anim.push_right_in_new, R.anim.push_right_out_new);
        }
        break;
      case R.id.graphic_details_container:
        Intent nextIntent = new Intent(SecKillActivity.this, SHWebViewActivity.class);
        Bundle nextBundle = new Bundle();
        // The container is disabled in loadSkuPage and re-enabled by message 2, which also sets
        // skuId, so this link is normally built after the detail reply has arrived.
        nextBundle.putString("link", "http://item.shop.example/item/pictext/" + skuId + ".html");
        nextBundle.putString("title", "图文详情");
        nextIntent.putExtras(nextBundle);
        startActivity(nextIntent);
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        break;
      case R.id.btn_seckill:
        // The tag comes from refreshSeckillState or bindSkuDetail. The ended branch of
        // bindSkuDetail sets no tag, so a tap there acts on whatever tag was set before.
        String stateTag = (String) seckillButton.getTag();
        Intent intent = new Intent();
        if ("login".equals(stateTag)) {
          intent.setClass(this, LoginActivity.class);
          startActivity(intent);
          overridePendingTransition(R.anim.push_right_in_new, R.anim.push_right_out_new);
        } else if ("refresh".equals(stateTag)) {
          refreshSeckillState();
        } else if ("sec".equals(stateTag)) {
          showCodePopup();
        }
        break;
    }
  }

  /**
   * Any RESULT_OK result is read as an address pick, since the address picker is the only screen
   * started for a result here.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (Activity.RESULT_OK == resultCode) {
      Bundle address = data.getExtras();
      // The picker returns the address as a serialized byte array under addressData; only its id
      // is kept for the order.
      AddressData addressData = (AddressData) SerializeUtil.deserialize(address.getByteArray("addressData"));
      String fullAddress = addressData.getId();
      defaultAddressId = fullAddress;
      defaultAddressText.setVisibility(View.GONE);
    }

  }

  /**
   * Needs an address id, otherwise it only shows a toast. When one is set, it locks the button and
   * shows the loading animation until a reply message (1, 20 or 23) unlocks it.
   */
  private void submitSeckill() {
    ApiClient apiClient = ApiClient.getInstance(this);

    if (TextUtils.isEmpty(defaultAddressId)) {
      Toast.makeText(appContext, "请设置默认地址", Toast.LENGTH_SHORT).show();
    } else {
      // Disabling the button stops a second tap from sending a duplicate order while this one is
      // pending.
      seckillButton.setEnabled(false);
      gifImage.setVisibility(View.VISIBLE);
      Animatable animatable = gifController.getAnimatable();
      if (animatable != null) {
        animatable.start();
      }
      // Sends the user, item and address ids with the fixed arguments shown; the reply carries the
      // redirect string handled as message 20.
      HttpRequest request = apiClient.checkOrder(UserManager.getUserId(), skuId, defaultAddressId, null, null, null, "1", "0", null);
      RequestWorker worker = new RequestWorker(this, requestListener);
      worker.enqueue(request);
    }

  }

  /**
   * Requests the user's addresses so a default one can be chosen without opening the picker; the
   * reply becomes message 14.
   */
  private void loadSeckillInfo() {
    ApiClient apiClient = ApiClient.getInstance(this);
    HttpRequest request = apiClient.getAddress(UserManager.getUserId());
    RequestWorker worker = new RequestWorker(this, requestListener);
    worker.enqueue(request);
  }

  /**
   * Shows a looping local animation while the detail loads, disables the picture-and-text link,
   * then requests the detail from the app server URL joined with the path from the intent.
   */
  private void loadSkuPage() {
    gifImage.setVisibility(View.VISIBLE);
    Uri uri = Uri.parse("res://drawable/2130838924");
    //设置uri,加载本地的gif资源
    ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).build();
    //设置uri,加载本地的gif资源
    gifController = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).setAutoPlayAnimations(true).build();

    // The controller is kept in gifController so later branches can stop its animation.
    gifImage.setController(gifController);
    graphicDetailsContainer.setEnabled(false);
    ApiClient apiClient = ApiClient.getInstance(this);
    // detailUrl is appended as given, so it must be a path relative to the app server URL.
    HttpRequest request = apiClient.getByUrl(TorderoUrls.getAppServerUrl() + detailUrl);
    RequestWorker worker = new RequestWorker(this, requestListener);
    worker.enqueue(request);
  }


  /**
   * Single callback shared by all requests in this screen. Each branch of onResponse parses one
   * kind of reply and posts a message rather than touching views itself.
   */
  private RequestWorker.ResponseCallback requestListener = new RequestWorker.ResponseCallback() {
    @Override
    public void onError(HttpRequest request, int status) {
      // Address load failures stay silent; other failures end the loading state with a message.
      if (request.getTimeout() != 94) {
        // Message 1 stops the loading animation, unlocks the button and shows this text in a
        // dialog.
        Message msg = new Message();
        msg.obj = "网络异常，请重试!";
        msg.what = 1;
        messageHandler.sendMessage(msg);
      }
    }

    // Branches on the value from getTimeout(); a value with no branch is ignored.
    @Override
    public void onResponse(HttpRequest request, String content) {
      switch (request.getTimeout()) {
        case 93:
          try {
            JSONObject obj = new JSONObject(content);
            // A reply carrying msg, or an empty body, counts as failure and posts message 4, which
            // messageHandler has no branch for, so nothing visible happens.
            if (!obj.has("msg") && !content.equals("")) {
              JSONObject dataObj = obj.getJSONObject("data");
              Long timeMills = 0l;
              Long timeStartMills = 0l;
              Long timeEndMills = 0l;
              Long timeCurrentMills = 0l;
              SkuDetailVo skuDetailVo = new SkuDetailVo();
              SkuDetailInfoVo skuDetailInfoVo = new SkuDetailInfoVo();

              // Each time field defaults to 0 when absent; bindSkuDetail treats a start time of 0
              // as not yet scheduled.
              if (dataObj.has("differMills")) {
                timeMills = dataObj.getLong("differMills");
              }
              if (dataObj.has("startDateMillis")) {
                timeStartMills = dataObj.getLong("startDateMillis");
              }
              if (dataObj.has("endDateMillis")) {
                timeEndMills = dataObj.getLong("endDateMillis");
              }
              if (dataObj.has("currentTimeMillis")) {
                timeCurrentMills = dataObj.getLong("currentTimeMillis");
              }

              // The groupon map wins when both maps are present; with neither, an empty
              // SkuDetailVo is passed on, and its getters decide what bindSkuDetail shows.
              if (dataObj.has("grouponSkuMap")) {
                skuDetailVo = com.alibaba.fastjson.JSON.parseObject(dataObj.getString("grouponSkuMap"), SkuDetailVo.class);
              } else if (dataObj.has("detailedSkuMap")) {
                skuDetailVo = com.alibaba.fastjson.JSON.parseObject(dataObj.getString("detailedSkuMap"), SkuDetailVo.class);
              }
              if (dataObj.has("detailInfoMap")) {
                dataObj.getJSONObject("detailInfoMap");
              }
              if (dataObj.has("commentNum")) {
                skuDetailVo.setCommentsNum(dataObj.getString("commentNum"));
              }


              //填充Skubean
              Message msg = new Message();
              // The item objects travel inside the message bundle as serialized byte arrays and
              // are rebuilt in messageHandler's message 2 branch.
              Bundle bundle = new Bundle();
              bundle.putLong("differMills", timeMills);
              bundle.putLong("startDateMillis", timeStartMills);
              bundle.putLong("endDateMillis", timeEndMills);
              bundle.putLong("currentTimeMillis", timeCurrentMills);
              bundle.putByteArray("skuDetailVo", SerializeUtil.serialize(skuDetailVo));
              bundle.putByteArray("skuDetailInfoVo", SerializeUtil.serialize(skuDetailInfoVo));
              msg.setData(bundle);
              msg.what = 2;
              messageHandler.sendMessage(msg);

            } else {
              // A JSONException in this branch is only printed, so no message is posted and the
              // loading animation keeps running.
              Message msg = new Message();
              msg.what = 4;
              messageHandler.sendMessage(msg);
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
          break;
        case 94:
          try {
            JSONObject obj = new JSONObject(content);
            Message msg = new Message();

            // Message 14 is posted even when isSuccess is missing or not 1; in those cases the
            // bundle holds no address list.
            if (obj.has("isSuccess")) {
              Bundle bundle = new Bundle();
              if ("1".equals(obj.getString("isSuccess"))) {
                if (obj.has("data")) {
                  JSONObject dataObj = obj.getJSONObject("data");

                  if (dataObj.has("addressList")) {
                    List<AddressData> addressDataList = com.alibaba.fastjson.JSON.parseArray(dataObj.getString("addressList"), AddressData.class);
                    if (addressDataList != null && addressDataList.size() > 0) {
                      // Stored with putSerializable, but the value is the byte array from
                      // SerializeUtil, so the handler reads it back with getByteArray under the
                      // same key.
                      bundle.putSerializable("addressDataList", SerializeUtil.serialize(addressDataList));
                    }
                  }
                }
              }
              msg.setData(bundle);
            }
            msg.what = 14;
            messageHandler.sendMessage(msg);

          } catch (JSONException e) {
            e.printStackTrace();
          }
          break;

        case 102:
          try {
            if (content != null && !content.equals("")) {
              JSONObject obj = new JSONObject(content);
              // Only an isSuccess of 1 reports a paid order; any other reply shows its msg, and
              // the confirmation screen does not open.
              if (obj.has("isSuccess") && 1 == obj.getInt("isSuccess")) {
                Message msg = new Message();
                msg.what = 21;
                messageHandler.sendMessage(msg);
              } else if (obj.has("msg")) {
                Message msg = new Message();
                msg.obj = obj.get("msg");
                msg.what = 1;
                messageHandler.sendMessage(msg);
              }
            } else {
              // An empty body yields message 23, which unlocks the button and shows this text as a
              // toast.
              Message msg = new Message();
              msg.what = 23;
              msg.obj = "生成订单失败，请重试!";
              messageHandler.sendMessage(msg);
            }

          } catch (JSONException e) {
            e.printStackTrace();
          }
          break;

        case 117:
          try {
            if (content != null && !content.equals("")) {
              JSONObject obj = new JSONObject(content);
              if (obj.has("isSuccess")) {

                // Only isSuccess of 1 with a data.redirectStr posts message 20; success without
                // redirectStr posts nothing, and the button stays disabled.
                if ("1".equals(obj.getString("isSuccess"))) {
                  if (obj.has("data")) {
                    JSONObject dataObject = obj.getJSONObject("data");
                    if (dataObject.has("redirectStr")) {
                      // Parses the body a second time; the result is the same data object already
                      // read into dataObject.
                      JSONObject mObj = new JSONObject(content);
                      JSONObject dataObj = mObj.getJSONObject("data");
                      String redirectStr = dataObj.getString("redirectStr");
                      Message msg = new Message();
                      msg.obj = redirectStr;
                      msg.what = 20;
                      messageHandler.sendMessage(msg);
                    }
                  }
                } else if (obj.has("msg")) {
                  Message msg = new Message();
                  msg.obj = obj.get("msg");
                  msg.what = 1;
                  messageHandler.sendMessage(msg);
                }

              }
            } else {
              Message msg = new Message();
              msg.what = 23;
              msg.obj = "生成订单失败，请重试!";
              messageHandler.sendMessage(msg);
            }

          } catch (JSONException e) {
            e.printStackTrace();
          }
          break;

      }
    }

    @Override
    public void onStream(HttpRequest request, InputStream stream, long length) {
    }
  };

  /**
   * Created on the main thread when the activity is built, so it processes messages there,
   * including message 11 sent from the payment thread.
   */
  Handler messageHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 1:
          // The animation is stopped only if the controller has produced one and it is still
          // running; getAnimatable can return null before the image has loaded.
          Animatable animatable = gifController.getAnimatable();
          if (animatable != null) {
            if (animatable.isRunning()) {
              animatable.stop();
            }
          }
          gifImage.setVisibility(View.GONE);
          seckillButton.setEnabled(true);
          String content = (String) msg.obj;
          showMessageDialog(content);
          break;
        case 14:
          Bundle dataBundle = msg.getData();
          // Reads the byte array written in the 94 branch; when no list was stored, the
          // deserialized value decides whether the loop below runs.
          List<AddressData> addressDataList = (List<AddressData>) SerializeUtil.deserialize(dataBundle.getByteArray("addressDataList"));

          if (addressDataList != null && addressDataList.size() > 0) {
            // When several entries are flagged default, the last one wins; when none is,
            // defaultAddressId keeps its earlier value.
            for (AddressData addressData : addressDataList) {
              if (true == addressData.getIsDefault()) {
                defaultAddressId = addressData.getId();
              }
            }
          }

          break;
        // Unlocks the button and hides the animation before payment starts, because the payment
        // screen takes over and its outcome arrives separately as message 11.
        case 20:
          seckillButton.setEnabled(true);
          String payUrl = (String) msg.obj;
          Animatable gifAnimatable = gifController.getAnimatable();
          if (gifAnimatable != null) {
            if (gifAnimatable.isRunning()) {
              gifAnimatable.stop();
            }
          }

          gifImage.setVisibility(View.GONE);
          payOrder(payUrl);
          break;
        case 21:
          // totalPrice is the item price bound by bindSkuDetail; the screen closes so going back
          // does not return to a paid item.
          Intent intent = new Intent(appContext, OrderPaySuccessActivity.class);
          intent.putExtra("totalPrice", totalPrice);
          startActivity(intent);
          finish();
          break;
        case 2:
          // Re-enables the picture-and-text link here because skuId is set a few lines below from
          // the same reply.
          graphicDetailsContainer.setEnabled(true);
          Animatable gifAnimatable1 = gifController.getAnimatable();
          if (gifAnimatable1 != null) {
            if (gifAnimatable1.isRunning()) {
              gifAnimatable1.stop();
            }
          }

          gifImage.setVisibility(View.GONE);
          Bundle bundle = msg.getData();

          SkuDetailVo skuDetailVo = (SkuDetailVo) SerializeUtil.deserialize(bundle.getByteArray("skuDetailVo"));
          SkuDetailInfoVo skuDetailInfoVo = (SkuDetailInfoVo) SerializeUtil.deserialize(bundle.getByteArray("skuDetailInfoVo"));
          skuId = skuDetailVo.getSkuId();
          Long differMills = bundle.getLong("differMills");
          Long timeStartMills = bundle.getLong("startDateMillis");
          Long timeEndMills = bundle.getLong("endDateMillis");
          Long timeCurrentMills = bundle.getLong("currentTimeMillis");

          // The comment list URL is built only when the reply carries an spu id; otherwise
          // commentUrl keeps its earlier value.
          if (skuDetailVo.getSpuId() != null && !TextUtils.isEmpty(skuDetailVo.getSpuId())) {
            commentUrl = MobileUrls.getCommentUrl() + "comment/commentList.html?spuId=" + skuDetailVo.getSpuId() + "&itemId=" + skuDetailVo.getSkuId() + "&isApp=1";
          }

          bindSkuDetail(skuDetailVo, skuDetailInfoVo, differMills, timeStartMills, timeEndMills, timeCurrentMills);
          break;

        case 11:

          // PayResult parses the raw string returned by PayTask.pay.
          PayResult payResult = new PayResult((String) msg.obj);

          // Status 6001 opens the failure screen and closes this one; 9000 sends the result string
          // to the server through confirmPayment; 6002, 4000 and any other status leave the screen
          // as it is.
          if (!TextUtils.isEmpty(payResult.getResultStatus())) {
            if ("6001".equals(payResult.getResultStatus())) {
              Intent intent11 = new Intent(SecKillActivity.this, OrderPayFailedActivity.class);
              startActivity(intent11);
              finish();
            } else if ("9000".equals(payResult.getResultStatus())) {
              confirmPayment(payResult.getResult());
            } else if ("6002".equals(payResult.getResultStatus())) {
            } else if ("4000".equals(payResult.getResultStatus())) {
            }
          }
          break;

        // Same cleanup as message 1, but the text appears as a toast instead of a dialog.
        case 23:
          seckillButton.setEnabled(true);
          Animatable failedAnimatable = gifController.getAnimatable();
          if (failedAnimatable != null && failedAnimatable.isRunning()) {
            failedAnimatable.stop();
          }
          gifImage.setVisibility(View.GONE);
          Toast.makeText(SecKillActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
      }
    }
  };
  /**
   * Views bound in bindViews; of these, bindSkuDetail writes only to the brand and item images,
   * the original price and the spec text.
   */
  private TextView skinText;
  private TextView attributionText;
  private TextView partText;
  private TextView categoryText;
  private TextView applicablePeopleText;
  private SimpleDraweeView brandImage;
  private SimpleDraweeView skuImage;
  private TextView originalPriceText;
  private TextView skuSpecText;
  private TextView brandNationText;
  private TextView ehNameText;
  private TextView specText;

  /**
   * Reports the Alipay result string to the server; the reply goes through requestListener like
   * every other request.
   */
  private void confirmPayment(String orderCode) {
    ApiClient apiClient = ApiClient.getInstance(this);

    HttpRequest request = apiClient.payReturn(orderCode);
    RequestWorker worker = new RequestWorker(this, requestListener);
    worker.enqueue(request);
  }

  /**
   * 验证码弹框
   */
  private void showCodePopup() {
    // The captcha bitmap is drawn before getCode is read, so killCode matches the image that is
    // shown.
    final PopupWindow popupWindow = new PopupWindow(getApplicationContext());
    View view = View.inflate(getApplicationContext(), R.layout.activity_kill_code, null);
    final Button button = (Button) view.findViewById(R.id.btn_kill);
    final ImageView codeImage = (ImageView) view.findViewById(R.id.img_kill);
    final EditText codeEdit = (EditText) view.findViewById(R.id.et_code);
    final TextView textView = (TextView) view.findViewById(R.id.txt_info);
    codeImage.setImageBitmap(CaptchaHelper.getInstance().createBitmap());
    killCode = CaptchaHelper.getInstance().getCode();

    // The confirm button closes the popup and submits; the text watcher below only enables it
    // while the typed code matches.
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        popupWindow.dismiss();
        submitSeckill();
      }
    });

    // Tapping the image draws a new captcha and replaces killCode, so text typed for the old image
    // stops matching at the next edit.
    codeImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        codeImage.setImageBitmap(CaptchaHelper.getInstance().createBitmap());
        killCode = CaptchaHelper.getInstance().getCode();
      }
    });

    // The root view fills the screen, so a tap on the dimmed area around the panel closes the
    // popup without submitting.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        popupWindow.dismiss();
      }
    });

    codeEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        String content = s.toString();
        // An exact match is needed; any other text, the empty string included, disables confirm
        // and shows the hint.
        if (!killCode.equals(content)) {
          button.setEnabled(false);
          textView.setVisibility(View.VISIBLE);
        } else {
          button.setEnabled(true);
          textView.setVisibility(View.INVISIBLE);
        }
      }
    });

    view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
        R.anim.fade_in));
    LinearLayout ll_popup = (LinearLayout) view
        .findViewById(R.id.kill_container);
    ll_popup.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in));

    popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    popupWindow.setBackgroundDrawable(new BitmapDrawable());
    popupWindow.setFocusable(true);
    // Focusable with INPUT_METHOD_NEEDED lets the keyboard open for the code field, and
    // ADJUST_RESIZE shrinks the popup so the field stays above it.
    popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    popupWindow.setOutsideTouchable(true);
    popupWindow.setContentView(view);
    // Anchored to the seckill button's window; with match-parent size the popup covers the whole
    // screen.
    popupWindow.showAtLocation(seckillButton, Gravity.BOTTOM, 0, 0);
    popupWindow.update();
  }

  /**
   * PayTask.pay blocks until the payment flow ends, so it runs on a new thread and sends its
   * result back through messageHandler as message 11.
   */
  private void payOrder(final String orderInfo) {

    Runnable payRunnable = new Runnable() {

      @Override
      public void run() {
        PayTask alipay = new PayTask(SecKillActivity.this);
        String result = alipay.pay(orderInfo);
        Message msg = new Message();
        msg.what = 11;
        msg.obj = result;
        messageHandler.sendMessage(msg);
      }
    };
    Thread payThread = new Thread(payRunnable);
    payThread.start();
  }

  /**
   * Shows a full-width dialog with a single OK button that closes it.
   */
  protected void showMessageDialog(String content) {
    final AlertDialog builder = new AlertDialog.Builder(this).create();
    // show() comes first because AlertDialog installs its own layout on first show, which would
    // overwrite content set earlier; setLayout and setContentView after it replace that layout.
    builder.show();
    builder.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    View view = getLayoutInflater().inflate(R.layout.message_dialog, null);
    builder.getWindow().setContentView(view);
    TextView tv = (TextView) view.findViewById(R.id.txt_tip);
    tv.setText(content);
    Button okButton = (Button) view.findViewById(R.id.btn_ok);
    okButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        builder.dismiss();
      }
    });
  }

  /**
   * Fills the item views and decides the button state from server times. For example, current 1000
   * and start 2000 gives -1000, so refresh; current 3000, stock 5 and end 0 gives seckill; current
   * 3000 with end 2500 gives ended.
   */
  protected void bindSkuDetail(SkuDetailVo skuDetailVo, SkuDetailInfoVo skuDetailInfoVo, Long differMills,
                               Long startTimeMills, Long endTimeMills, Long currentTimeMills) {

    // Stays 0 when skuDetailVo is null, so the seckill state can never be reached without item
    // data.
    int inventory = 0;
    if (skuDetailVo != null) {
      inventory = DisplayUtils.toInt(skuDetailVo.getInventory());
      // Any positive stock shows a quantity of 1 with the one-per-user notice; zero shows 0 and
      // out of stock.
      if (inventory == 0) {
        numText.setText("0");
        canBuyText.setText("库存不足");
      } else {
        canBuyText.setText("*限购一件");
        numText.setText("1");
      }

      if (skuDetailVo.getBrandImage() != null) {
        Uri uri = Uri.parse(skuDetailVo.getBrandImage());
        brandImage.setImageURI(uri);
      }
      if (skuDetailVo.getImage() != null) {
        Uri uri = Uri.parse(skuDetailVo.getImage());
        skuImage.setImageURI(uri);
      }
      // Without a name, the brand and spu Chinese names are joined after a seckill prefix.
      if (!TextUtils.isEmpty(skuDetailVo.getName())) {
        skuNameText.setText(skuDetailVo.getName());
      } else {
        skuNameText.setText("【秒杀】\t\t" + skuDetailVo.getBrandZhName() + skuDetailVo.getSpuZhName());
      }
      // Kept in a field so message 21 can pass this price to the success screen.
      totalPrice = DisplayUtils.toDouble(skuDetailVo.getPrice());
      priceText.setText("￥\t" + DisplayUtils.formatPrice(totalPrice));
      originalPriceText.setText("￥" + DisplayUtils.formatPrice(DisplayUtils.toDouble(skuDetailVo.getOriginalPrice())));
      skuSpecText.setText("规格:\t\t" + skuDetailVo.getVolume() + skuDetailVo.getUnit());
    }


//		统一设置秒杀时间
    if (!TextUtils.isEmpty(DisplayUtils.toText(startTimeMills)) && startTimeMills > 0) {
      // A logged-out user keeps the login button set by refreshSeckillState; only the start time
      // below is shown.
      if (!TextUtils.isEmpty(UserManager.getUserId())) {
        // Uses server times so the device clock does not matter; before the start it shows
        // refresh, after it seckill while stock lasts and the end time has not passed, otherwise ended.
        long skillState = currentTimeMills - startTimeMills;
        if (skillState < 0 ) {
          seckillButton.setTag("refresh");
          seckillButton.setText("刷新");
          seckillButton.setBackgroundColor(getResources().getColor(R.color.seckill_purple));
        } else if (skillState >= 0 && inventory > 0 && (endTimeMills <= 0 || currentTimeMills <= endTimeMills)) {
          seckillButton.setTag("sec");
          seckillButton.setText("立即秒杀");
          seckillButton.setBackgroundColor(getResources().getColor(R.color.tordero_pink));
        } else if (skillState >= 0) {
          seckillButton.setText("秒杀已结束");
          seckillButton.setBackgroundColor(getResources().getColor(R.color.seckill_gray));
        }

      }
      Date date = new Date(startTimeMills);
      timeText.setText("开始时间：\t\t" + DateFormats.formatChineseShortDateTime(date));
    } else {
      // A missing or zero start time shows the refresh state with a coming-soon label, even for a
      // logged-out user.
      seckillButton.setTag("refresh");
      seckillButton.setText("刷新");
      seckillButton.setBackgroundColor(getResources().getColor(R.color.seckill_purple));
      timeText.setText("开始时间：\t\t即将开始");
    }
  }
}
