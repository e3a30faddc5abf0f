/*
 * Drives a product detail screen: it hosts a top and a bottom fragment inside a drag layout, shows
 * one of six bottom bars chosen by the type the top fragment reports, and turns taps into cart,
 * checkout, seckill and MeiLiBao purchase flows. The top fragment talks back through the
 * SkuCallback methods and through EventBus Status events, which set the shared productId, quantity
 * and skuDetail fields that later clicks read. Network replies arrive in httpCallback or in
 * request callbacks, which do not change views themselves; they post numbered messages to
 * messageHandler, which updates the bars, plays the fly-to-cart animation, starts Alipay or opens
 * result pages. Button state is carried in view tags such as REFRESH, START_SECKILL and the
 * MeiLiBao strings, so onSkuSelected, the messages and onClick must agree on those exact strings.
 */
package com.tordero.module.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tordero.R;
import com.tordero.analytics.AnalyticsHelper;
import com.tordero.app.ShareHelper;
import com.tordero.base.BaseFragmentActivity;
import com.tordero.base.IntentRouter;
import com.tordero.base.SHActivityType;
import com.tordero.image.SHImageView;
import com.tordero.listener.ItemClickListener;
import com.tordero.listener.SkuCallback;
import com.tordero.model.Status;
import com.tordero.module.cart.ShopCarActivity;
import com.tordero.module.cart.ShopCarPayActivity;
import com.tordero.module.cart.entities.NormalCartSku;
import com.tordero.module.cart.popup.AddCartPopup;
import com.tordero.module.common.entities.GlobalVo;
import com.tordero.module.detail.fragment.DetailBottomFragment;
import com.tordero.module.detail.fragment.DetailTopFragment;
import com.tordero.module.login.LoginActivity;
import com.tordero.module.meilibao.MeiLiBaoActivity;
import com.tordero.module.meilibao.MeiLiBaoPayActivity;
import com.tordero.module.meilibao.entities.MeiLiBaoData;
import com.tordero.module.meilibao.request.GetUserMeiLiBaoRequest;
import com.tordero.module.meilibao.request.PurchaseCheckRequest;
import com.tordero.module.order.OrderPayFailedActivity;
import com.tordero.module.order.OrderPaySuccessActivity;
import com.tordero.module.sku.entities.CartSku;
import com.tordero.module.sku.entities.SkuDetailVo;
import com.tordero.net.ApiClient;
import com.tordero.net.ApiResponse;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.snackbar.Snackbar;
import com.tordero.snackbar.SnackbarManager;
import com.tordero.user.UserManager;
import com.tordero.util.CaptchaHelper;
import com.tordero.util.DateFormats;
import com.tordero.util.DisplayUtils;
import com.tordero.util.Logger;
import com.tordero.util.MessageHandler;
import com.tordero.util.SerializeUtil;
import com.tordero.util.pay.PayResult;
import com.tordero.view.DragLayout;
import com.tordero.view.SHActivityTitleView;
import com.tordero.view.SHLoadingView;
import com.tordero.view.popup.ConfirmDialog;
import com.umeng.analytics.b;

import com.valvifen.lib.http.RequestWorker;
import com.valvifen.lib.http.request.HttpRequest;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情页
 * 
 */
public class DetailsActivity extends BaseFragmentActivity implements
		View.OnClickListener, SkuCallback {
	/**
	 * 当前Activity的根View
	 */
	private View rootView;

	/**
	 * 上下文
	 */
	private Context appContext2;

	/**
	 * 顶部Fragment
	 */
	private DetailTopFragment topFragment;

	/**
	 * 底部Fragment
	 */
	private DetailBottomFragment bottomFragment;

	/**
	 * 商品的ID
	 */
	private String productId;

	/**
	 * 当前用户的ID
	 */
	private String userId;

	/**
	 * 当前用户级别
	 */
	private String userLevel;

	/**
	 * 商品类型
	 */
	private String productType = "normal";

	/**
	 * 商品对象
	 */
	private SkuDetailVo skuDetail;

	/**
	 * 点击标题右侧按钮后显示的菜单蒙层
	 */
	private RelativeLayout pageMaskLayout;

	/**
	 * 商品详情标题View
	 */
	private SHActivityTitleView titleView;

	/**
	 * 下拉控件
	 */
	private DragLayout dragLayout;

	/**
	 * 价格格式化工具
	 */
	private DecimalFormat priceFormat = new DecimalFormat("0.00");

	/**
	 * 要添加到购物车的商品数量
	 */
	private int quantity = 1;

	/**
	 * loading控件
	 */
	private SHLoadingView loadingView;

	/**
	 * 菜单中的首页、分享按钮
	 */
	private TextView mainText, shareText;

	/**
	 * 库存为零的提示
	 */
	private TextView inventoryZeroText;

	/**
	 * 底部工具条
	 */
	private LinearLayout normalBar, temaiBar, seckillBar, haitaoBar, meiLiBaoBuyBar, meiLiBaoSkillBar;

	/**
	 * 底部工具条
	 */
	private LinearLayout normalChatContainer, normalCollectContainer,
			temaiChatContainer, temaiCollectContainer, seckillChatContainer,
			seckillCollectContainer, haitaoChatContainer,
			haitaoCollectContainer;
	/**
	 * Views of the two MeiLiBao bars; onSkuSelected shows meiLiBaoTimeLayout while a MeiLiBao sale
	 * has not begun or is counting down, and hides it once the sale has started with no stock.
	 */
	private LinearLayout meiLiBaoChatContainer, meiLiBaoCollectContainer,
			meiLiBaoTimeLayout, meiLiBaoSkillChatContainer;

	/**
	 * Tip line of the MeiLiBao buy bar: it holds the start time before the sale opens and the
	 * "距结束：" label while the countdown runs.
	 */
	private TextView mlbSeckillTipText;

	/**
	 * 底部工具条
	 */
	private ImageView normalCollectImage, temaiCollectImage,
			seckillCollectImage, haitaoCollectImage;

	/**
	 * 底部工具条
	 */
	private TextView addNormalText, buyNormalText, addTemaiText, buyTemaiText,
			seckillTipText, buySeckillText, buyHaitaoText;
	/**
	 * Wrapper set around flyAnimation, rebuilt each time the window gains focus; message 7 plays
	 * it on removeImage, so it must exist before that message arrives.
	 */
	private AnimationSet flyAnimationSet;
	// 飞入购物车的动画
	private Animation flyAnimation;
	/**
	 * skillTimeMonthText shows the start time or the in-progress text; the tag of
	 * meiLiBaoSkillBuyText decides what a tap does in onClick.
	 */
	private TextView skillTimeMonthText, meiLiBaoSkillBuyText;

	// 动画效果，用于向购物车添加商品时的效果
	private ImageView cartImage;

	/**
	 * MeiLiBao buy button; its tag ("meilibaoBuy", "meiliBaoPop", "meilibaonotBuy" and others)
	 * decides what a tap does, and several messages rewrite that tag only while meiLiBaoEnabled is
	 * true.
	 */
	private TextView meiLiBaoBuyText;

	/**
	 * 飞入购物车动画使用的商品图片
	 */
	private SHImageView removeImage;

	/**
	 * 加入购物车弹出层
	 */
	private AddCartPopup cartDialog;

	/**
	 * 美丽宝余额不足时弹出的弹出框
	 */
	private ConfirmDialog meiLiBaoDialog;

	/**
	 * Text of the captcha currently drawn, copied from CaptchaHelper each time an image is shown;
	 * typed input must equal it exactly before the confirm button is enabled.
	 */
	private String killCode;

	/**
	 * 默认地址ID
	 */
	private String defaultAddress;

	private LinearLayout seckillTimeContainer;

	private TextView seckillHour1Text, seckillHour2Text, seckillMinute1Text,
			seckillMinute2Text, seckillSecond1Text, seckillSecond2Text;

	/**
	 * Container of the MeiLiBao countdown digits; onSkuSelected hides it while that sale has not
	 * started.
	 */
	private LinearLayout mlbTimeContainer;

	/**
	 * Digit views for the MeiLiBao countdown: startCountDown writes hours, minutes and seconds
	 * each as a tens digit and a units digit.
	 */
	private TextView mlbHour1Text, mlbHour2Text, mlbMinute1Text,
			mlbMinute2Text, mlbSecond1Text, mlbSecond2Text;

	/**
	 * shareUrl is built once in initData from productId; image and title are filled from skuDetail
	 * only when the share entry is tapped, and keep their earlier values if the current sku lacks
	 * them.
	 */
	private String shareUrl, shareImage, shareTitle;

	/**
	 * Formatted MeiLiBao balance from loadMeiLiBaoData, reset to "0" when the server sends none;
	 * it is handed to the ConfirmDialog when that dialog is first built.
	 */
	private String meiLiBaoCommission = "0";

	/**
	 * Last MeiLiBao data returned for userId; its commission field is replaced by the formatted
	 * amount.
	 */
	private MeiLiBaoData meiLiBaoData;

	/**
	 * Cleared when a MeiLiBao purchase has not yet started; while false, messages 1 and 55 and
	 * showMeiLiBaoPopup leave the buy button's tag alone. Nothing in this class sets it back to
	 * true.
	 */
	private Boolean meiLiBaoEnabled = true;

	/**
	 * 秒杀倒计时计时器
	 */
	private CountDownTimer countDownTimer;

	/**
	 * Registers with EventBus before the layout and fragments exist, so events from the fragments
	 * reach onEventMainThread from the start; onDestroy unregisters. The page-start mark comes
	 * first so the measured load time covers inflation and init.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AnalyticsHelper.markPageStart("load_time_detail",
				System.currentTimeMillis());

		// Application context used for inflation, the window service, toasts and several intents
		// built below.
		appContext2 = this.getApplicationContext();

		EventBus.getDefault().register(this);

		rootView = LayoutInflater.from(appContext2).inflate(
				R.layout.activity_details_main, null);
		setContentView(rootView);

		init();
	}

	/**
	 * Views must be found before listeners are bound and before initData reads them; initData also
	 * parses the intent, and a finish() there only schedules the close, so the rest of initData
	 * still runs.
	 */
	private void init() {
		findViews();
		bindListeners();
		initData();
	}

	/**
	 * Looks up every view the bars and popups use; all six bars are found whatever the product
	 * type, and onPageChanged later picks the visible one.
	 */
	private void findViews() {
		// titlebar
		titleView = (SHActivityTitleView) this
				.findViewById(R.id.title_container);
		titleView.setTitle("商品详情");

		pageMaskLayout = (RelativeLayout) this.findViewById(R.id.muen_page);

		mainText = (TextView) this.findViewById(R.id.txt_main);
		shareText = (TextView) this.findViewById(R.id.txt_share);

		dragLayout = (DragLayout) findViewById(R.id.draglayout);

		loadingView = (SHLoadingView) this.findViewById(R.id.sh_detail_loading);

		inventoryZeroText = (TextView) this
				.findViewById(R.id.txt_inventory_zero);

		// 普通商品的底部工具条
		normalBar = (LinearLayout) this.findViewById(R.id.normal_bar);
		normalChatContainer = (LinearLayout) this
				.findViewById(R.id.normal_chat_container);
		normalCollectContainer = (LinearLayout) this
				.findViewById(R.id.normal_collect_container);
		normalCollectImage = (ImageView) this
				.findViewById(R.id.img_normal_collect);
		addNormalText = (TextView) this.findViewById(R.id.txt_add_normal);
		buyNormalText = (TextView) this.findViewById(R.id.txt_buy_normal);

		// 特卖商品的底部工具条
		temaiBar = (LinearLayout) this.findViewById(R.id.temai_bar);
		temaiChatContainer = (LinearLayout) this
				.findViewById(R.id.temai_chat_container);
		temaiCollectContainer = (LinearLayout) this
				.findViewById(R.id.temai_collect_container);
		temaiCollectImage = (ImageView) this
				.findViewById(R.id.img_temai_collect);
		addTemaiText = (TextView) this.findViewById(R.id.txt_add_temai);
		buyTemaiText = (TextView) this.findViewById(R.id.txt_buy_temai);

		// 秒杀商品的底部工具条
		seckillTipText = (TextView) this.findViewById(R.id.txt_seckill_tip);
		seckillBar = (LinearLayout) this.findViewById(R.id.seckill_bar);
		seckillChatContainer = (LinearLayout) this
				.findViewById(R.id.seckill_chat_container);
		seckillCollectContainer = (LinearLayout) this
				.findViewById(R.id.seckill_collect_container);
		seckillCollectImage = (ImageView) this
				.findViewById(R.id.img_seckill_collect);
		buySeckillText = (TextView) this.findViewById(R.id.txt_buy_seckill);

		// 海淘商品的工具条
		haitaoBar = (LinearLayout) this.findViewById(R.id.haitao_bar);
		haitaoChatContainer = (LinearLayout) this
				.findViewById(R.id.haitao_chat_container);
		haitaoCollectContainer = (LinearLayout) this
				.findViewById(R.id.haitao_collect_container);
		haitaoCollectImage = (ImageView) this
				.findViewById(R.id.img_haitao_collect);
		buyHaitaoText = (TextView) this.findViewById(R.id.txt_buy_haitao);

		// 美力宝购买工具条
		meiLiBaoBuyBar = (LinearLayout) this.findViewById(R.id.meilibao_buy_bar);
		meiLiBaoBuyText = (TextView) this.findViewById(R.id.txt_meilibao_buy);
		meiLiBaoChatContainer = (LinearLayout) this.findViewById(R.id.meilibao_chat_container);
		meiLiBaoCollectContainer = (LinearLayout) this.findViewById(R.id.meilibao_collect_container);
		meiLiBaoTimeLayout = (LinearLayout) this.findViewById(R.id.meilibao_time_layout);
		mlbSeckillTipText = (TextView) this.findViewById(R.id.txt_mlb_seckill_tip);

		// 美力宝秒杀工具条
		meiLiBaoSkillBar = (LinearLayout) this.findViewById(R.id.meilibao_skill_bar);
		// Assigns a field declared further down, next to the handler; field order in the class
		// does not matter for this lookup.
		meiLiBaoTimeSkillLayout = (LinearLayout) this.findViewById(R.id.meilibao_time_skill_layout);
		meiLiBaoSkillChatContainer = (LinearLayout) this.findViewById(R.id.meilibao_skill_chat_container);
		skillTimeMonthText = (TextView) this.findViewById(R.id.skill_time_month_txt);
		meiLiBaoSkillBuyText = (TextView) this.findViewById(R.id.txt_meilibao_skill_buy);

		// 消失图片
		removeImage = (SHImageView) this.findViewById(R.id.remove_image);

		cartImage = (ImageView) this.findViewById(R.id.img_cart);

		// 秒杀倒计时
		seckillTimeContainer = (LinearLayout) this.findViewById(R.id.time_seckill_container);
		seckillHour1Text = (TextView) this.findViewById(R.id.h1_seckill);
		seckillHour2Text = (TextView) this.findViewById(R.id.h2_seckill);
		seckillMinute1Text = (TextView) this.findViewById(R.id.m1_seckill);
		seckillMinute2Text = (TextView) this.findViewById(R.id.m2_seckill);
		seckillSecond1Text = (TextView) this.findViewById(R.id.s1_seckill);
		seckillSecond2Text = (TextView) this.findViewById(R.id.s2_seckill);
		mlbTimeContainer = (LinearLayout) this.findViewById(R.id.time_mlb_container);
		mlbHour1Text = (TextView) this.findViewById(R.id.h1_mlb);
		mlbHour2Text = (TextView) this.findViewById(R.id.h2_mlb);
		mlbMinute1Text = (TextView) this.findViewById(R.id.m1_mlb);
		mlbMinute2Text = (TextView) this.findViewById(R.id.m2_mlb);
		mlbSecond1Text = (TextView) this.findViewById(R.id.s1_mlb);
		mlbSecond2Text = (TextView) this.findViewById(R.id.s2_mlb);
	}

	/**
	 * Rebuilds the fly-to-cart animation each time the window gains focus, since on-screen
	 * positions are only measured once views are laid out; the path depends on removeImage's
	 * vertical position and the screen width.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus) {
			int[] start_location = new int[] { -1, -1 };
			removeImage.getLocationOnScreen(start_location);
			// 获取购物车的位置
			int[] end_location = new int[] { -1, -1 };
			cartImage.getLocationOnScreen(end_location);

			WindowManager wm = (WindowManager) appContext2.getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();

			Logger.errorTagged("屏幕宽度", width + "");

			// Two fixed paths chosen by screen width in pixels: up to 800 the image moves 270
			// right and rises until it is 100 px from the top; wider screens move 325 right and
			// stop 140 px from the top. Example: a start y of 900 on a 720-wide screen gives d =
			// 800, so the image rises 800 px and ends at y 100.
			if (width <= 800) {
				// 计算竖直方向的移动距离
				float d = start_location[1] - 100.0F;
				flyAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, 270, Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, -d);
			} else {
				float d = start_location[1] - 140.0F;
				flyAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, 325, Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, -d);
			}
			// Plays once for half a second; the enclosing set is what message 7 starts on
			// removeImage.
			flyAnimation.setRepeatCount(0);
			flyAnimation.setDuration(500L);
			flyAnimationSet = new AnimationSet(true);
			flyAnimationSet.addAnimation(flyAnimation);

			// 在动画结束的时候，显示对话框，延迟1秒后自动消失
			flyAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// The popup is created on first use and then reused; its only handled click is
					// on content_layout, which closes it before the timed dismissal.
					if (cartDialog == null)
						cartDialog = new AddCartPopup(DetailsActivity.this,
								new ItemClickListener() {
									@Override
									public void onItemClick(Object item,
											View view) {
										switch (view.getId()) {
										case R.id.content_layout:
											cartDialog.dismiss();
											break;
										}
									}
								});

					cartDialog.showAtLocation(titleView, Gravity.CENTER, 0, 0);

					// 1秒后自动dismiss购物车的弹出
					Message msg = new Message();
					msg.what = 99;
					messageHandler.sendMessageDelayed(msg, 1000);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
		}
	}

	/**
	 * Routes every bottom-bar and menu view to onClick, which switches on view id; the title's own
	 * back, cart and menu buttons use anonymous listeners instead.
	 */
	private void bindListeners() {
		titleView.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		titleView.getCartContainer().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(appContext2, ShopCarActivity.class);
						// 使用startActivity启动
						boolean hasReturn = false;
						i.putExtra("fromHome", hasReturn);
						startActivity(i);
					}
				});

		titleView.setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opening the menu only shows the mask; tapping the mask, handled in onClick under
				// muen_page, hides it again.
				pageMaskLayout.setVisibility(View.VISIBLE);
			}
		});

		// 点击空白区域
		pageMaskLayout.setOnClickListener(this);

		mainText.setOnClickListener(this);
		shareText.setOnClickListener(this);

		// 普通商品按钮
		normalChatContainer.setOnClickListener(this);
		normalCollectContainer.setOnClickListener(this);
		addNormalText.setOnClickListener(this);
		buyNormalText.setOnClickListener(this);

		// 特卖商品按钮
		temaiChatContainer.setOnClickListener(this);
		temaiCollectContainer.setOnClickListener(this);
		addTemaiText.setOnClickListener(this);
		buyTemaiText.setOnClickListener(this);

		// 秒杀商品按钮
		seckillChatContainer.setOnClickListener(this);
		seckillCollectContainer.setOnClickListener(this);
		buySeckillText.setOnClickListener(this);

		// 海淘商品按钮
		haitaoChatContainer.setOnClickListener(this);
		haitaoCollectContainer.setOnClickListener(this);
		buyHaitaoText.setOnClickListener(this);

		meiLiBaoBuyText.setOnClickListener(this);
		meiLiBaoCollectContainer.setOnClickListener(this);
		meiLiBaoChatContainer.setOnClickListener(this);

		meiLiBaoSkillBuyText.setOnClickListener(this);
		meiLiBaoSkillChatContainer.setOnClickListener(this);
	}

	/**
	 * Reads the user from UserManager, shows the loading view until onRefresh hides it, and adds a
	 * top and bottom fragment through a new transaction. It also runs again when a REFRESH-tagged
	 * seckill button is tapped, which adds another new pair of fragments.
	 */
	private void initData() {
		userId = UserManager.getCurrentUser().userId;
		userLevel = UserManager.getVipInfo().level;

		titleView.getCartContainer().setVisibility(View.VISIBLE);
		removeImage.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.VISIBLE);

		// 解析Intent，获取id、content、url信息
		parseIntent();

		topFragment = new DetailTopFragment();
		bottomFragment = new DetailBottomFragment();

		// 添加Fragemnt
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction t = fm.beginTransaction();

		// Only the top fragment receives the id as an argument; the bottom fragment gets it when
		// the user drags to the next page.
		Bundle bundle = new Bundle();
		bundle.putString("id", productId);
		topFragment.setArguments(bundle);

		t.add(R.id.first, topFragment).add(R.id.second, bottomFragment)
				.commit();

		// 设置分享链接
		shareUrl = PageUrls.buildPageUrl(productId);

		// 设置draglayout的NextPageListener
		dragLayout.setNextPageListener(new DragLayout.NextPageListener() {
			@Override
			public void onNextPage() {
				bottomFragment.loadDetail(productId);
			}
		});

		// Starting tags matter: toggleCollect treats only "0" as not collected, so with no tag the
		// first tap would take the un-collect branch.
		normalCollectImage.setTag("0");
		temaiCollectImage.setTag("0");
		seckillCollectImage.setTag("0");
		haitaoCollectImage.setTag("0");
	}

	/**
	 * 处理Intent数据
	 */
	private void parseIntent() {
		Intent intent = this.getIntent();
		productId = intent.getStringExtra("id");

		if (TextUtils.isEmpty(productId)) {
			String pageUrl = intent.getStringExtra("content");

			if (TextUtils.isEmpty(pageUrl)) {
				pageUrl = intent.getStringExtra("url");
			}

			if (TextUtils.isEmpty(pageUrl)) {
				if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
					productId = intent.getData().getQueryParameter("id");
					productType = intent.getData().getQueryParameter("type");

					if ("h5".equals(intent.getData().getQueryParameter("from"))) {
						// 从H5页面进入详情页
						AnalyticsHelper.trackPage(appContext2, "detail_from_h5");
					}
				} else {
					finish();
				}
			} else {
				// 解析跳转链接获取商品ID
				productId = pageUrl.substring(pageUrl.lastIndexOf('/') + 1).split("\\.")[0];
			}
		}

		// Any path that leaves productId empty closes the screen; the caller still continues after
		// this method returns.
		if (TextUtils.isEmpty(productId)) {
			finish();
		}
	}

	/**
	 * 请求美力宝购买检查
	 */
	public void requestMeiLiBaoBuy() {

		// Asks the server whether userId may buy productId with MeiLiBao. Success posts 55, which
		// marks the buy button ready; failure stores the server text in errorMsg and posts 3,
		// whose handler reads errorMsg rather than msg.obj to build the popup.
		PurchaseCheckRequest request = new PurchaseCheckRequest(userId, productId, new ResponseCallback<ApiResponse>() {
			@Override
			public void onResponse(ApiResponse apiResponse) {
				Message message = Message.obtain();
				if (apiResponse.isSuccess) {
					message.what = 55;
				} else {
					message.obj = apiResponse.msg;
					message.what = 3;
					errorMsg = apiResponse.msg;
				}
				messageHandler.sendMessage(message);
			}
		});
		request.send();
	}

	@Override
	public void onClick(View view) {

		// Single dispatcher for the mask, menu entries and every bottom-bar view; buy and add
		// actions go through checkLogin, which on each tap also refreshes MeiLiBao state.
		switch (view.getId()) {
		/**
		 * 顶部菜单按钮开始
		 */
		case R.id.muen_page: {
			pageMaskLayout.setVisibility(View.GONE);
			break;
		}
		case R.id.txt_main: {
			// Posts a Status with code 6 for subscribers that return to the main screen, then
			// closes this page.
			EventBus.getDefault().post(new Status(6, "MAIN_ACTIVITY"));
			finish();
			break;
		}
		case R.id.txt_share: {
			// skuDetail is only set once onSkuSelected or a code-9 event has run, so a tap before
			// that shares nothing. The Chinese name is preferred over the English one.
			if (skuDetail == null) {
				break;
			}
			if (skuDetail.getImages() != null && skuDetail.getImages().size() > 0) {
				shareImage = skuDetail.getImages().get(0);
			}

			if (!TextUtils.isEmpty(skuDetail.getSpuZhName())) {
				shareTitle = skuDetail.getSpuZhName();
			} else if (!TextUtils.isEmpty(skuDetail.getSpuEnName())) {
				shareTitle = skuDetail.getSpuEnName();
			}

			ShareHelper.share(this, shareUrl, shareImage, shareTitle, shareTitle, null);
			break;
		}

		/**
		 * 顶部菜单按钮结束
		 */

		/**
		 * 底部海淘商品按钮开始
		 */
		case R.id.haitao_chat_container: {
			openChat();
			break;
		}
		case R.id.haitao_collect_container: {
			toggleCollect(4);
			break;
		}
		case R.id.txt_buy_haitao: {
			if (checkLogin()) {
				// The purchase is not started here; the tap opens the top fragment's spec popup
				// anchored on the title.
				topFragment.showSpecPopup(titleView, true);
			}
			break;
		}

		/**
		 * 底部美力宝秒杀商品按钮开始
		 */
		case R.id.meilibao_skill_chat_container: {
			openChat();
			break;
		}
		case R.id.txt_meilibao_skill_buy: {
			if (checkLogin()) {
				// The tag set by onSkuSelected case 6 or by showMeiLiBaoPopup decides the action,
				// and any other tag does nothing; getTag() must not be null when this runs.
				String tag = meiLiBaoSkillBuyText.getTag().toString();
				if (REFRESH.equals(tag)) {
					initData();
				} else if (START_SECKILL.equals(tag)) {
					goToMeiLiBaoPay();
				} else if ("meiliBaoPop".equals(tag)) {
					// meiLiBaoDialog exists only after showMeiLiBaoPopup has run, and that method
					// is also what sets this tag.
					meiLiBaoDialog.showAtLocation(this.titleView, Gravity.CENTER, 0, 0);
				}
			}
			break;
		}

		/**
		 * 底部美力宝商品按钮开始
		 */
		case R.id.meilibao_chat_container: {
			openChat();
			break;
		}
		case R.id.txt_meilibao_buy: {
			if (checkLogin()) {

				// "meilibaoBuy" comes from message 55 or a running sale, "meiliBaoPop" from
				// showMeiLiBaoPopup, and "meilibaonotBuy" from a sale that has not started, which
				// leaves the tap without effect.
				if ("meilibaoBuy".equals(meiLiBaoBuyText.getTag().toString())) {
					goToMeiLiBaoPay();
				} else if ("meiliBaoPop".equals(meiLiBaoBuyText.getTag().toString())) {
					meiLiBaoDialog.showAtLocation(this.titleView, Gravity.CENTER, 0, 0);
				} else if ("meilibaonotBuy".equals(meiLiBaoBuyText.getTag().toString())) {
				}
			}
			break;
		}

		/**
		 * 底部普通商品按钮开始
		 */
		case R.id.normal_chat_container: {
			openChat();
			break;
		}
		case R.id.normal_collect_container: {
			toggleCollect(1);
			break;
		}
		case R.id.txt_add_normal: {
			addToCartIfLoggedIn();
			break;
		}
		case R.id.txt_buy_normal: {
			if (checkLogin()) {
				topFragment.showSpecPopup(titleView, true);
			}
			break;
		}

		/**
		 * 底部普通商品按钮结束
		 */

		/**
		 * 底部秒杀商品按钮开始
		 */
		case R.id.seckill_chat_container: {
			openChat();
			break;
		}
		case R.id.seckill_collect_container: {
			toggleCollect(3);
			break;
		}
		case R.id.txt_buy_seckill: {
			// The tag is REFRESH before the sale starts, START_SECKILL while it runs and
			// "inventoryZero" when sold out, in which case the button is disabled anyway.
			String code = (String) buySeckillText.getTag();
			if (checkLogin()) {
				if (REFRESH.equals(code)) {
					initData();
				} else if (START_SECKILL.equals(code)) {
					showKillCodePopup();
				}

			}
			break;
		}
		/**
		 * 底部秒杀商品按钮结束
		 */

		/**
		 * 底部特卖商品按钮开始
		 */
		case R.id.temai_chat_container: {
			openChat();
			break;
		}
		case R.id.temai_collect_container: {
			toggleCollect(2);
			break;
		}
		case R.id.txt_add_temai: {
			addToCartIfLoggedIn();
			break;
		}
		case R.id.txt_buy_temai: {
			if (checkLogin()) {
				topFragment.showSpecPopup(titleView, true);
			}
			break;
		}

		/**
		 * 底部特卖商品按钮结束
		 */
		default:
			break;
		}
	}

	/**
	 * 秒杀验证码弹出框
	 */
	private void showKillCodePopup() {
		// Full-screen captcha overlay anchored on the seckill button. Confirm closes it and
		// submits the order; tapping the image draws a new captcha and replaces killCode, but the
		// typed text is checked again only on the next edit.
		final PopupWindow killCodePopup = new PopupWindow(getApplicationContext());
		View view = View.inflate(getApplicationContext(), R.layout.activity_kill_code, null);

		final Button confirmButton = (Button) view.findViewById(R.id.btn_kill);
		final ImageView codeImage = (ImageView) view.findViewById(R.id.img_kill);
		final EditText codeEditText = (EditText) view.findViewById(R.id.et_code);
		final TextView informationText = (TextView) view.findViewById(R.id.txt_info);

		codeImage.setImageBitmap(CaptchaHelper.getInstance().getBitmap());
		killCode = CaptchaHelper.getInstance().getCode();

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				killCodePopup.dismiss();
				submitSeckillOrder();
			}
		});

		codeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				codeImage.setImageBitmap(CaptchaHelper.getInstance().getBitmap());
				killCode = CaptchaHelper.getInstance().getCode();
			}
		});

		// 点击弹出框外部区域时关闭
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				killCodePopup.dismiss();
			}
		});

		codeEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String code = s.toString();
				// Exact String.equals comparison, so case and any extra spaces count; a mismatch
				// keeps confirm disabled and shows the hint.
				if (!killCode.equals(code)) {
					confirmButton.setEnabled(false);
					informationText.setVisibility(View.VISIBLE);
				} else {
					confirmButton.setEnabled(true);
					informationText.setVisibility(View.INVISIBLE);
				}
			}
		});

		view.startAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.fade_in));
		LinearLayout killContainer = (LinearLayout) view
				.findViewById(R.id.kill_container);
		killContainer
				.startAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.push_bottom_in));

		// -1 is MATCH_PARENT for both sizes, so the overlay covers the window and the root view's
		// own click listener acts as the outside tap.
		killCodePopup.setWidth(-1);
		killCodePopup.setHeight(-1);
		// 需要设置一下此参数，点击外边可消失
		killCodePopup.setBackgroundDrawable(new BitmapDrawable());
		killCodePopup.setFocusable(true);
		killCodePopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		killCodePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		killCodePopup.setOutsideTouchable(true);
		killCodePopup.setContentView(view);
		killCodePopup.showAtLocation(buySeckillText, Gravity.BOTTOM, 0, 0);
		killCodePopup.update();
	}

	/**
	 * Needs defaultAddress, which arrives through the onError callback; without it only a toast
	 * appears. Otherwise the button is disabled and loading shown, and messages 20 and 24 are the
	 * ones that enable the button and hide loading again.
	 */
	private void submitSeckillOrder() {
		ApiClient client = ApiClient.getInstance(this);
		if (TextUtils.isEmpty(defaultAddress)) {
			Toast.makeText(appContext2, "请设置默认地址", Toast.LENGTH_SHORT).show();
		} else {
			buySeckillText.setEnabled(false);
			loadingView.setVisibility(View.VISIBLE);

			HttpRequest request = client.checkOrder(userId, productId, defaultAddress, null, null, null, "1", "0", null);
			RequestWorker seckillRequestWorker = new RequestWorker(this, httpCallback);
			seckillRequestWorker.enqueue(request);
		}
	}

	private void openChat() {
		startActivity(IntentRouter.createActivityIntent(SHActivityType.CHAT));
	}

	/**
	 * 对普通商品、特卖商品、秒杀商品、海淘商品进行收藏或取消收藏
	 * 
	 * @param type
	 *            1-普通商品，2-特卖商品，3-秒杀商品，4-海淘商品
	 */
	private void toggleCollect(int type) {
		// Flips only local state: the image tag between "0" and "1", the icon and a toast; no
		// request is sent. Types follow the bar numbering used by onPageChanged, and any other
		// value does nothing.
		switch (type) {
		case 1: {
			if ("0".equals(normalCollectImage.getTag())) {
				normalCollectImage.setTag("1");
				normalCollectImage
						.setImageResource(R.drawable.sku_detail_collect_fill);
				Toast.makeText(this, "普通商品-收藏", Toast.LENGTH_SHORT).show();
			} else {
				normalCollectImage.setTag("0");
				normalCollectImage
						.setImageResource(R.drawable.sku_detail_collect);
				Toast.makeText(this, "普通商品-取消收藏", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		case 2: {
			if ("0".equals(temaiCollectImage.getTag())) {
				temaiCollectImage.setTag("1");
				temaiCollectImage
						.setImageResource(R.drawable.sku_detail_collect_fill);
				Toast.makeText(this, "特卖商品-收藏", Toast.LENGTH_SHORT).show();
			} else {
				temaiCollectImage.setTag("0");
				temaiCollectImage
						.setImageResource(R.drawable.sku_detail_collect);
				Toast.makeText(this, "特卖商品-取消收藏", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		case 3: {
			if ("0".equals(seckillCollectImage.getTag())) {
				seckillCollectImage.setTag("1");
				seckillCollectImage
						.setImageResource(R.drawable.sku_detail_collect_fill);
				Toast.makeText(this, "秒杀商品-收藏", Toast.LENGTH_SHORT).show();
			} else {
				seckillCollectImage.setTag("0");
				seckillCollectImage
						.setImageResource(R.drawable.sku_detail_collect);
				Toast.makeText(this, "秒杀商品-取消收藏", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		case 4: {
			if ("0".equals(haitaoCollectImage.getTag())) {
				haitaoCollectImage.setTag("1");
				haitaoCollectImage
						.setImageResource(R.drawable.sku_detail_collect_fill);
				Toast.makeText(this, "海淘商品-收藏", Toast.LENGTH_SHORT).show();
			} else {
				haitaoCollectImage.setTag("0");
				haitaoCollectImage
						.setImageResource(R.drawable.sku_detail_collect);
				Toast.makeText(this, "海淘商品-取消收藏", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		}
	}

	private void addToCartIfLoggedIn() {
		if (checkLogin()) {
			addShopCar();
		}
	}

	// 跳转到美力宝支付页面
	private void goToMeiLiBaoPay() {
		// Builds a one-item order for MeiLiBaoPayActivity from skuDetail, which must already be
		// set. The total is quantity times the parsed price with no VIP discount, and an empty
		// price gives 0. The data are nested in a Bundle under the "bundle" extra, unlike
		// startCheckout, which puts them straight into the intent's extras.
		Intent intent = new Intent(DetailsActivity.this, MeiLiBaoPayActivity.class);
		GlobalVo globalVo = new GlobalVo();
		globalVo.setPoint(0L);

		Double price = 0.0;
		if (!TextUtils.isEmpty(skuDetail.getPrice())) {
			price = DisplayUtils.parsePrice(skuDetail.getPrice());
		}

		globalVo.setPrice(quantity * price);
		globalVo.setSave(0.0);
		List<NormalCartSku> normalCartSkuList = new ArrayList<>();
		NormalCartSku normalCartSku = new NormalCartSku();
		normalCartSku.quantity = quantity;
		CartSku cartSku = new CartSku();
		cartSku.setId(productId);
		cartSku.setImage(skuDetail.getImage());

		// The Chinese SPU name is preferred, then the plain name; if both are null the item name
		// stays unset.
		if (skuDetail.getSpuZhName() != null) {
			cartSku.setItemZhName(skuDetail.getSpuZhName());
		} else if (skuDetail.getName() != null) {
			cartSku.setItemZhName(skuDetail.getName());
		}

		cartSku.setPrice(price);

		Double preferentialPrice = 0.0;
		// Original price from the sku, left at 0.0 when the text is empty.
		if (!TextUtils.isEmpty(skuDetail.getOriginalPrice())) {
			preferentialPrice = DisplayUtils
					.parsePrice(skuDetail.getOriginalPrice());
		}
		cartSku.setOriginalPrice(preferentialPrice);

		cartSku.setIsAppSpecialPrice(false);
		cartSku.setIsTrial(false);
		// A null isGroupon counts as false here and in startCheckout.
		cartSku.setIsNumLimited(skuDetail.getIsGroupon() == null ? false : skuDetail.getIsGroupon());
		normalCartSku.cartSku = cartSku;
		normalCartSkuList.add(normalCartSku);
		Bundle extras = new Bundle();
		extras.putString("userId", userId);
		extras.putByteArray("tempGlobalVo", SerializeUtil.serialize(globalVo));
		extras.putByteArray("normalCartSkus", SerializeUtil.serialize(normalCartSkuList));
		intent.putExtra("bundle", extras);
		startActivity(intent);
	}

	private void startCheckout(boolean isHaitao) {
		// Builds a one-item checkout for ShopCarPayActivity with the current quantity. Example:
		// price "50", no app price, isGroupon false, VIP discount "0.9" and quantity 2 give a unit
		// price of 45.0 and a total of 90.0.
		GlobalVo globalVo = new GlobalVo();
		globalVo.setPoint(0l);

		double price = 0.0;

		// 1. 判断计算普通商品价格逻辑
		if (skuDetail.getIsGroupon() != null && !skuDetail.getIsGroupon()) {
			if (!TextUtils.isEmpty(skuDetail.getPrice())) {
				price = DisplayUtils.parsePrice(skuDetail.getPrice());
				price = applyDiscount(price);
			}
		} else {
			if (!TextUtils.isEmpty(skuDetail.getPrice())) {
				price = DisplayUtils.parsePrice(skuDetail.getPrice());
			}
		}

		// 2. 判断计算APP商品价格逻辑
		Boolean isSpecialPrice = skuDetail.getIsAppPrice();
		// An enabled, non-empty app price replaces whatever was computed above and is always
		// discounted.
		if (isSpecialPrice != null && isSpecialPrice && !TextUtils.isEmpty(skuDetail.getAppPrice())) {
			price = DisplayUtils.parsePrice(skuDetail.getAppPrice());
			price = applyDiscount(price);
		}

		globalVo.setPrice(quantity * price);
		globalVo.setSave(0.0);
		List<NormalCartSku> NormalCartSkuList = new ArrayList<>();
		NormalCartSku NormalCartSku = new NormalCartSku();
		NormalCartSku.quantity = quantity;
		NormalCartSku.isHaitao = isHaitao;
		CartSku CartSku = new CartSku();
		CartSku.setId(productId);
		CartSku.setImage(skuDetail.getImage());

		if (skuDetail.getSpuZhName() != null) {
			CartSku.setItemZhName(skuDetail.getSpuZhName());
		} else if (skuDetail.getName() != null) {
			CartSku.setItemZhName(skuDetail.getName());
		}

		CartSku.setPrice(price);
		CartSku.setIsAppSpecialPrice(false);
		CartSku.setIsTrial(false);
		CartSku.setIsNumLimited(skuDetail.getIsGroupon() == null ? false : skuDetail.getIsGroupon());
		NormalCartSku.cartSku = CartSku;
		NormalCartSkuList.add(NormalCartSku);
		Intent intent = new Intent(this, ShopCarPayActivity.class);
		Bundle extras = new Bundle();

		// fromHaitao is added only for haitao items, and as the string "true" rather than a
		// boolean.
		if (isHaitao) {
			extras.putString("fromHaitao", "true");
		}

		extras.putByteArray("normalCartSkus",
				SerializeUtil.serialize(NormalCartSkuList));
		extras.putByteArray("tempGlobalVo", SerializeUtil.serialize(globalVo));
		extras.putBoolean("isShopcarIn", true);
		intent.putExtras(extras);
		startActivity(intent);
	}

	private double applyDiscount(double price) {
		// Multiplies by the VIP discount factor as a plain double: "0.8" turns 100.0 into 80.0. An
		// empty discount returns the price unchanged; an unparsable one is logged and leaves the
		// factor at 1.
		String userDiscount = UserManager.getVipInfo().discount;

		if (!TextUtils.isEmpty(userDiscount)) {
			double discount = 1;
			try {
				discount = Double.parseDouble(userDiscount);
			} catch (NumberFormatException e) {
				Logger.error(e);
			}

			price = price * discount;
		}

		return price;
	}

	/**
	 * 如果未登录，则跳转到登录页面，否则，返回true
	 */
	private boolean checkLogin() {
		// When logged in, refreshes userId and starts both MeiLiBao requests on every call; when
		// not, opens LoginActivity and returns false, so the tapped action is not resumed after
		// login.
		if (UserManager.isLoggedIn()) {
			userId = UserManager.getUserId();
			refreshMeiLiBaoState();
			return true;
		} else {
			gotoActivity(LoginActivity.class);
			return false;
		}
	}

	private void refreshMeiLiBaoState() {
		// Both requests read userId, so callers set it first; their replies arrive later and
		// update meiLiBaoCommission and the buy button's tag through messages.
		if (UserManager.isLoggedIn()) {
			loadMeiLiBaoData();
			requestMeiLiBaoBuy();
		}
	}

	private void gotoActivity(Class<?> clazz) {
		startActivity(new Intent(this, clazz));
	}

	/**
	 * 添加到购物车的后台接口调用
	 */
	protected void addShopCar() {
		b.a(this, "addShopCar");

		// Adds quantity of productId for userId; the reply goes to the shared httpCallback.
		ApiClient client = ApiClient.getInstance(this);
		HttpRequest request = client.addCartSku(userId, productId, quantity);
		RequestWorker addCartSkuRequestWorker = new RequestWorker(this, httpCallback);
		addCartSkuRequestWorker.enqueue(request);
	}

	/**
	 * 请求美力宝数据
	 */
	private void loadMeiLiBaoData() {
		// On success stores the data and reformats its commission. Example: "12.5" is parsed to
		// 12.5 and passed through DisplayUtils.formatAmount, and the result replaces the value in
		// meiLiBaoData and in the field. An empty commission resets the field to "0"; a failed
		// reply changes nothing.
		GetUserMeiLiBaoRequest getUserMeiLiBaoRequest = new GetUserMeiLiBaoRequest(userId, new ResponseCallback<ApiResponse<MeiLiBaoData>>() {
			@Override
			public void onResponse(ApiResponse<MeiLiBaoData> apiResponse) {
				if (apiResponse.isSuccess && apiResponse.data != null) {

					meiLiBaoData = apiResponse.data;
					if (!TextUtils.isEmpty(meiLiBaoData.getMeilibaoCommission())) {
						double meiLiBaoCommission_ = Double.parseDouble(meiLiBaoData.getMeilibaoCommission());
						String meiLiBaoCommission = DisplayUtils.formatAmount(meiLiBaoCommission_);
						meiLiBaoData.setMeilibaoCommission(meiLiBaoCommission);
						DetailsActivity.this.meiLiBaoCommission = meiLiBaoCommission;
					} else {
						DetailsActivity.this.meiLiBaoCommission = "0";
					}
				}
			}
		});
		getUserMeiLiBaoRequest.send();
	}

	private void showMeiLiBaoPopup(String errorMsg) {
		// A message containing "余额不足" is replaced by a fixed balance text and gets a currency sign
		// and a balance title; any other text is shown as it came.
		String meiLibaoCommission = "";
		String titleText = "提示";

		if (errorMsg.contains("余额不足")) {
			errorMsg = "购买失败，您的美丽宝余额不足";
			meiLibaoCommission = "￥";
			titleText = "您的美丽余额：";
		} else {
			meiLiBaoCommission = "";
		}

		// The dialog is built only on the first call, so later calls keep its first texts; the
		// buttons are still retagged to "meiliBaoPop", which onClick answers by showing it.
		if (meiLiBaoDialog == null) {
			// txt_ok just closes the dialog, while txt_cancel opens MeiLiBaoActivity and then
			// closes it.
			meiLiBaoDialog = new ConfirmDialog(appContext2, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					switch (view.getId()) {
					case R.id.txt_ok:
						meiLiBaoDialog.dismiss();
						break;
					case R.id.txt_cancel:
						Intent intent = new Intent(appContext2, MeiLiBaoActivity.class);
						startActivity(intent);
						meiLiBaoDialog.dismiss();
						break;
					default:
						break;
					}

				}
			}, titleText, "", "好的", errorMsg, "", "", meiLibaoCommission,
					meiLiBaoCommission, "");
		}
		if (meiLiBaoEnabled) {
			meiLiBaoBuyText.setTag("meiliBaoPop");
		}

		meiLiBaoSkillBuyText.setTag("meiliBaoPop");
	}

	/**
	 * 支付宝付款
	 */
	private void payWithAlipay(final String payInfo) {

		// PayTask.pay blocks until the payment flow ends, so it runs on a new thread; the raw
		// result string goes to messageHandler as payResultWhat for parsing.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(DetailsActivity.this);
				String result = alipay.pay(payInfo);

				Message msg = new Message();
				msg.what = payResultWhat;
				msg.obj = result;
				messageHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * 获取支付结果
	 */
	private void checkOrderPaid(String aliPayParams) {
		// Sends the result part of a "9000" payment result to the server for confirmation; the
		// reply goes to httpCallback.
		ApiClient client = ApiClient.getInstance(this);
		HttpRequest checkOrderPaidRequest = client.payReturn(aliPayParams);
		RequestWorker requestWorker = new RequestWorker(this, httpCallback);
		requestWorker.enqueue(checkOrderPaidRequest);
	}

	/**
	 * 监控事件是否及时的改变对应的布局
	 * 
	 * @param obj
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(Object obj) {
		// Events are matched by simple class name and then cast; other objects are ignored. Each
		// code reads its arguments by position and casts them, so posters must send them in that
		// order and with those types.
		if (obj.getClass().getSimpleName().equals(Status.class.getSimpleName())) {
			Status msg = (Status) obj;
			switch (msg.getCode()) {
			/**
			 * 设置标题购物车数据
			 */
			case 3: {
				Object[] params = msg.getArgs();
				// A null or empty count, or "0", hides the dot on the cart icon.
				String cartSkuCount = (String) params[0];

				if (TextUtils.isEmpty(cartSkuCount)
						|| "0".equals(cartSkuCount)) {
					titleView.getImgCartPoint().setVisibility(View.GONE);
				} else {
					titleView.getImgCartPoint().setVisibility(View.VISIBLE);
				}

				break;
			}

			/**
			 * 添加到购物车调用后台
			 */
			case 8: {
				Object[] params = msg.getArgs();
				// Replaces productId with the event's id, so later cart, seckill and MeiLiBao
				// requests use it; the Integer quantity is unboxed and must not be null.
				productId = (String) params[0];
				quantity = (Integer) params[1];

				addShopCar();
				break;
			}

			/**
			 * 记录商品ID与数量
			 */
			case 10: {
				Object[] params = msg.getArgs();
				productId = (String) params[0];
				quantity = (Integer) params[1];
				break;
			}

			/**
			 * 更新sku
			 */
			case 12: {
				Object[] params = msg.getArgs();
				// params[0] is cast to String before the empty check, so it must be a String or
				// null.
				if (params != null && !TextUtils.isEmpty((String) params[0])) {
					topFragment.updateSkuId((String) params[0]);
				}

				break;
			}

			/**
			 * 立即购买调用后台
			 */
			case 9: {
				Object[] params = msg.getArgs();
				productId = (String) params[0];
				skuDetail = (SkuDetailVo) params[1];
				quantity = (Integer) params[2];
				// Arguments are id, SkuDetailVo, Integer quantity and Boolean haitao flag; the
				// flag is unboxed, so it must not be null.
				boolean isHaitao = (Boolean) params[3];
				startCheckout(isHaitao);
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * 页面销毁时执行的方法
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cancels the timer held in the field; unregistering pairs with the register in onCreate.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 顶部Fragment sku选中后的回调方法
	 */
	@Override
	public void onSkuSelected(SkuDetailVo skuDetailVo, long campsStart, long mSysTime, long campsEnd, int type) {
		// countdown is the milliseconds from server time to campaign end. buyLimit and canBuyNum
		// together disable buying when a limit exists and nothing is left to the user: buyLimit 2
		// with canBuyNum 0 disables, buyLimit 0 with canBuyNum 0 does not.
		skuDetail = skuDetailVo;
		long countdown = campsEnd - mSysTime;
		int inventory = DisplayUtils.parseInventory(skuDetailVo.getInventory());
		int buyLimit = skuDetailVo.getBuyLimit();
		int canBuyNum = skuDetailVo.getCanBuyNum();

		// removeImage is the picture that flies to the cart, so it takes the first sku image.
		removeImage.setBackgroundResource(R.color.white);

		if (skuDetailVo.getImages() != null
				&& skuDetailVo.getImages().size() > 0) {
			removeImage.setImageUrl(skuDetailVo.getImages().get(0));
		}

		/**
		 * <pre>
		 * type:
		 * 	1.普通商品
		 * 	2.特卖商品
		 * 	3.秒杀商品
		 * 	4.海淘商品
		 * 	5.美力宝购买
		 * 	6.美力宝秒杀
		 * </pre>
		 */
		long howLong = 0;
		String theBeginTime = "";
		switch (type) {
		case 1: {
			buyNormalText.setVisibility(View.VISIBLE);
			if (inventory == 0) {// 没货
				inventoryZeroText.setVisibility(View.VISIBLE);

				addNormalText.setText("暂时无货~");
				addNormalText.setBackgroundResource(R.color.select_try_bg);
				addNormalText.setEnabled(false);
				buyNormalText.setVisibility(View.GONE);
			} else {
				inventoryZeroText.setVisibility(View.GONE);

				addNormalText.setText("加入购物袋");
				addNormalText.setBackgroundResource(R.color.tordero_green);
				addNormalText.setEnabled(true);

				buyNormalText.setText("立即购买");
				buyNormalText.setBackgroundResource(R.color.tordero_violet2);
				buyNormalText.setEnabled(true);
			}

			// Runs after the stock branch, so it overrides the colours and enabled state set
			// there.
			if (canBuyNum == 0 && buyLimit > 0) {
				// 限购大于0且当前用户可购买数量为0的情况下，不可购买
				addNormalText.setBackgroundResource(R.color.select_try_bg);
				addNormalText.setEnabled(false);
				buyNormalText.setBackgroundResource(R.color.select_try_bg);
				buyNormalText.setEnabled(false);
			}
			break;
		}
		case 2: {
			buyTemaiText.setVisibility(View.VISIBLE);
			if (inventory == 0) {// 没货
				inventoryZeroText.setVisibility(View.VISIBLE);

				addTemaiText.setText("特卖已结束");
				addTemaiText.setBackgroundResource(R.color.select_try_bg);
				addTemaiText.setEnabled(false);

				buyTemaiText.setVisibility(View.GONE);
			} else {
				inventoryZeroText.setVisibility(View.GONE);

				addTemaiText.setText("加入购物袋");
				addTemaiText.setBackgroundResource(R.color.tordero_pink);
				addTemaiText.setEnabled(true);

				buyTemaiText.setText("立即抢购");
				buyTemaiText.setBackgroundResource(R.color.tordero_violet2);
				buyTemaiText.setEnabled(true);
			}

			if (canBuyNum == 0 && buyLimit > 0) {
				addTemaiText.setBackgroundResource(R.color.select_try_bg);
				addTemaiText.setEnabled(false);
				buyTemaiText.setBackgroundResource(R.color.select_try_bg);
				buyTemaiText.setEnabled(false);
			}
			break;
		}
		case 3: {
			// A campsStart of 0 or less leaves the seckill bar unchanged. Example: server time
			// 1000 and start 5000 give howLong2 = -4000, so the button becomes Refresh; started
			// with stock and countdown above 0 makes it the seckill button, while started with
			// stock and no time left matches no branch.
			if (campsStart > 0) {
				long howLong2 = mSysTime - campsStart;
				String theBeginSecondsTime = DateFormats.formatChineseDateMinute(new Date(campsStart));

				if (howLong2 < 0) { // 未开始
					buySeckillText.setTag(REFRESH);
					buySeckillText.setText("刷新");
					buySeckillText
							.setBackgroundResource(R.color.tordero_violet2);
					buySeckillText.setEnabled(true);
					seckillTipText.setText("开始时间：" + theBeginSecondsTime);
				} else if (howLong2 >= 0 && inventory == 0) {// 已开始但库存为0
					buySeckillText.setTag("inventoryZero");
					buySeckillText.setText("抢光啦~");
					buySeckillText.setBackgroundResource(R.color.select_try_bg);
					buySeckillText.setEnabled(false);
				} else if (countdown > 0) { // 秒杀中
					buySeckillText.setTag(START_SECKILL);
					buySeckillText.setText("立即秒杀");
					buySeckillText
							.setBackgroundResource(R.color.tordero_violet2);
					buySeckillText.setEnabled(true);
					seckillTipText.setText("秒杀进行中！");
				}
			}
			break;
		}
		case 4: {
			if (inventory == 0) {// 没货
				buyHaitaoText.setText("暂时无货~");
				buyHaitaoText.setBackgroundResource(R.color.select_try_bg);
				buyHaitaoText.setEnabled(false);
			} else {
				buyHaitaoText.setText("立即购买");
				buyHaitaoText.setBackgroundResource(R.color.tordero_violet2);
				buyHaitaoText.setEnabled(true);
			}
			if (canBuyNum == 0 && buyLimit > 0) {
				// 限购大于0且当前用户可购买数量为0的情况下，不可购买
				buyHaitaoText.setBackgroundResource(R.color.select_try_bg);
				buyHaitaoText.setEnabled(false);
			}
			break;
		}
		case 5: {
			if (UserManager.isLoggedIn()) {
				userId = UserManager.getUserId();
				refreshMeiLiBaoState();
			}
			// The formatted start must be non-empty as well as above 0; otherwise the bar keeps
			// its previous state.
			if (!TextUtils.isEmpty(DisplayUtils.formatLongValue(campsStart))
					&& campsStart > 0) {
				long howLong2 = mSysTime - campsStart;
				String theBeginSecondsTime = DateFormats.formatChineseDateMinute(new Date(campsStart));

				if (howLong2 < 0) { // 未开始

					mlbSeckillTipText.setText("开始时间：" + theBeginSecondsTime);

					meiLiBaoTimeLayout.setVisibility(View.VISIBLE);

					meiLiBaoBuyText.setTag("meilibaonotBuy");
					// Once cleared, meiLiBaoEnabled stays false for this activity, so later
					// replies cannot retag this button.
					meiLiBaoEnabled = false;
					meiLiBaoBuyText.setBackgroundResource(R.color.tordero_grey);
					meiLiBaoBuyText.setText("美丽宝购买");
					mlbTimeContainer.setVisibility(View.GONE);
				} else if (howLong2 >= 0 && inventory == 0) {// 已开始但库存为0

					meiLiBaoTimeLayout.setVisibility(View.GONE);

					meiLiBaoBuyText.setTag("meilibaoPop");
					meiLiBaoBuyText.setText("抢光啦！");
					meiLiBaoBuyText.setBackgroundResource(R.color.tordero_grey);
				} else {
					// The timer starts only with time left, and each call stores a new timer in
					// the field; the button is set to buy in this branch either way.
					if (countdown > 0) { // 秒杀中
						meiLiBaoTimeLayout.setVisibility(View.VISIBLE);
						mlbSeckillTipText.setText("距结束：");

						startCountDown(mlbHour1Text, mlbHour2Text, mlbMinute1Text,
								mlbMinute2Text, mlbSecond1Text, mlbSecond2Text,
								countdown, true);
					}

					meiLiBaoBuyText.setTag("meilibaoBuy");
					meiLiBaoBuyText.setEnabled(true);
					meiLiBaoBuyText
							.setBackgroundResource(R.color.tordero_pink);
					meiLiBaoBuyText.setText("美丽宝购买");
				}
			}
			break;
		}
		case 6: {

			if (UserManager.isLoggedIn()) {
				userId = UserManager.getUserId();
				refreshMeiLiBaoState();
			}

			if (!TextUtils.isEmpty(DisplayUtils.formatLongValue(campsStart))
					&& campsStart > 0) {
				// Same three states as the seckill case; before the start the tag becomes REFRESH
				// so a tap reruns initData.
				howLong = mSysTime - campsStart;
				theBeginTime = DateFormats.formatChineseDateMinute(new Date(campsStart));

				if (howLong < 0) { // 未开始

					skillTimeMonthText.setText(theBeginTime);

					meiLiBaoSkillBuyText.setTag(REFRESH);
					meiLiBaoSkillBuyText.setBackgroundResource(R.color.tordero_pink);
					meiLiBaoSkillBuyText.setText("刷新");
				} else if (howLong >= 0 && inventory == 0) {// 已开始但库存为0

					meiLiBaoTimeSkillLayout.setVisibility(View.GONE);

					meiLiBaoSkillBuyText.setTag("meilibaoPop");
					meiLiBaoSkillBuyText.setText("抢光啦！");
					meiLiBaoSkillBuyText.setBackgroundResource(R.color.tordero_grey);
				} else if (howLong >= 0) { // 秒杀中
					meiLiBaoSkillBuyText.setTag(START_SECKILL);

					skillTimeMonthText.setText("正在秒杀中");

					meiLiBaoSkillBuyText.setBackgroundResource(R.color.tordero_pink);
					meiLiBaoSkillBuyText.setText("美丽宝秒杀");
				}
			}
			break;
		}

		default:
			break;
		}
	}

	/**
	 * 显示倒计时
	 * 
	 * @param hour1Text
	 *            小时第一位
	 * @param hour2Text
	 *            小时第二位
	 * @param minute1Text
	 *            分钟第一位
	 * @param minute2Text
	 *            分钟第二位
	 * @param second1Text
	 *            秒钟第一位
	 * @param second2Text
	 *            秒钟第二位
	 * @param took
	 *            时间段
	 * @param showDay
	 *            是否显示天
	 */
	private void startCountDown(final TextView hour1Text,
			final TextView hour2Text, final TextView minute1Text,
			final TextView minute2Text, final TextView second1Text,
			final TextView second2Text, Long took, Boolean showDay) {
		countDownTimer = new CountDownTimer(took, 1000) {
			@Override
			public void onTick(long l) {
				// Works in whole seconds, and hours include full days. Example: 90,061,000 ms
				// gives l = 90061, d = 1, h = 1, m = 1, s = 1, so hour = 25 and the digits read 2,
				// 5, 0, 1, 0, 1.
				l = l / 1000;
				long d = l / 24 / 3600;
				long h = (l - 24 * d * 3600) / 3600;
				long m = (l - 24 * d * 3600 - 3600 * h) / 60;
				long s = (l - 24 * d * 3600 - 3600 * h) % 60;

				long day = d;
				long hour = h;
				long minute = m;
				long second = s;

				hour = day * 24 + hour;

				hour1Text.setText(hour / 10 + "");
				hour2Text.setText(hour % 10 + "");
				minute1Text.setText(minute / 10 + "");
				minute2Text.setText(minute % 10 + "");
				second1Text.setText(second / 10 + "");
				second2Text.setText(second % 10 + "");
			}

			@Override
			public void onFinish() {
				// At the end every digit is reset to zero.
				hour1Text.setText("0");
				hour2Text.setText("0");
				minute1Text.setText("0");
				minute2Text.setText("0");
				second1Text.setText("0");
				second2Text.setText("0");
			}
		}.start();
	}

	/**
	 * 顶部Fragment Spec页回调方法
	 */
	@Override
	public void onPageChanged(int skuType) {
		/**
		 * <pre>
		 * skuType:
		 * 	1.普通商品
		 * 	2.特卖商品
		 * 	3.秒杀商品
		 * 	4.海淘商品
		 * 	5.美力宝购买
		 * 	6.美力宝秒杀
		 * </pre>
		 */
		switch (skuType) {
		// Exactly one bar is visible for each type 1 to 6; any other value leaves the bars as they
		// are.
		case 1:
			normalBar.setVisibility(View.VISIBLE);
			temaiBar.setVisibility(View.GONE);
			seckillBar.setVisibility(View.GONE);
			haitaoBar.setVisibility(View.GONE);
			meiLiBaoBuyBar.setVisibility(View.GONE);
			meiLiBaoSkillBar.setVisibility(View.GONE);
			break;
		case 2:
			normalBar.setVisibility(View.GONE);
			temaiBar.setVisibility(View.VISIBLE);
			seckillBar.setVisibility(View.GONE);
			haitaoBar.setVisibility(View.GONE);
			meiLiBaoBuyBar.setVisibility(View.GONE);
			meiLiBaoSkillBar.setVisibility(View.GONE);
			break;
		case 3:
			normalBar.setVisibility(View.GONE);
			temaiBar.setVisibility(View.GONE);
			seckillBar.setVisibility(View.VISIBLE);
			haitaoBar.setVisibility(View.GONE);
			meiLiBaoBuyBar.setVisibility(View.GONE);
			meiLiBaoSkillBar.setVisibility(View.GONE);
			break;
		case 4:
			normalBar.setVisibility(View.GONE);
			temaiBar.setVisibility(View.GONE);
			seckillBar.setVisibility(View.GONE);
			haitaoBar.setVisibility(View.VISIBLE);
			meiLiBaoBuyBar.setVisibility(View.GONE);
			meiLiBaoSkillBar.setVisibility(View.GONE);
			break;
		case 5:
			normalBar.setVisibility(View.GONE);
			temaiBar.setVisibility(View.GONE);
			seckillBar.setVisibility(View.GONE);
			haitaoBar.setVisibility(View.GONE);
			meiLiBaoBuyBar.setVisibility(View.VISIBLE);
			meiLiBaoSkillBar.setVisibility(View.GONE);
			break;
		case 6:
			normalBar.setVisibility(View.GONE);
			temaiBar.setVisibility(View.GONE);
			seckillBar.setVisibility(View.GONE);
			haitaoBar.setVisibility(View.GONE);
			meiLiBaoBuyBar.setVisibility(View.GONE);
			meiLiBaoSkillBar.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	/**
	 * 顶部Fragment默认选择地址的回调方法
	 */
	@Override
	public void onError(String errorInfo) {
		// The string this callback reports is stored as the default address id; submitSeckillOrder
		// refuses to order while it is empty.
		defaultAddress = errorInfo;
	}

	@Override
	public void onComplete() {
		// 添加到购物车
		if (checkLogin()) {
			// Adds to the cart once the top fragment reports completion, provided the user is
			// logged in.
			addShopCar();
		}
	}

	@Override
	public void onRefresh() {
		// Hides the loading view that initData shows.
		loadingView.setVisibility(View.GONE);
	}

	/**
	 * 网络请求 CallBack
	 */
	private RequestWorker.ResponseCallback httpCallback = new RequestWorker.ResponseCallback() {

		@Override
		public void onResponse(HttpRequest request, String responseStr) {
			JSONObject jsonObject;
			// The branch is picked by the value request.getTimeout() returns for each request; the
			// callback only parses JSON and posts numbered messages, leaving view changes to
			// messageHandler.
			switch (request.getTimeout()) {
			case 122:
				try {
					if (responseStr != null && !responseStr.equals("")) {
						jsonObject = new JSONObject(responseStr);
						if (jsonObject.has("isSuccess")) {
							// isSuccess is read as a string, so "1" and 1 both match; a msg field
							// also posts message 1, even after a success, so both messages can
							// fire for one reply.
							if ("1".equals(jsonObject.getString("isSuccess"))) {
								Message message = new Message();
								message.what = 55;
								messageHandler.sendMessage(message);
							}

							if (jsonObject.has("msg")) {
								Message message = new Message();
								message.obj = jsonObject.get("msg");
								message.what = 1;
								messageHandler.sendMessage(message);
							}
						}
					}
				} catch (Exception e) {
				}

				break;
			// Pay-return check: only an integer success of 1 opens the success page (21); any other
			// reply shows its msg (1). An empty body shows an order-failure toast (23).
			case 102:
				try {
					if (responseStr != null && !responseStr.equals("")) {
						jsonObject = new JSONObject(responseStr);

						if (jsonObject.has("isSuccess") && 1 == jsonObject.getInt("isSuccess")) {
							Message message = new Message();
							message.what = 21;
							messageHandler.sendMessage(message);
						} else if (jsonObject.has("msg")) {
							Message message = new Message();
							message.obj = jsonObject.get("msg");
							message.what = 1;
							messageHandler.sendMessage(message);
						}
					} else {
						Message message = new Message();
						message.what = 23;
						message.obj = "生成订单失败，请重试!";
						messageHandler.sendMessage(message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 117:
				try {
					if (responseStr != null && !responseStr.equals("")) {
						jsonObject = new JSONObject(responseStr);

						if (jsonObject.has("isSuccess")) {
							if ("1".equals(jsonObject.getString("isSuccess"))) {
								// Only a success carrying data.redirectStr posts 20, which hands
								// that string to payWithAlipay; a success without it posts
								// nothing.
								if (jsonObject.has("data")
										&& jsonObject.getJSONObject("data").has(
												"redirectStr")) {
									String redirectStr = new JSONObject(
											responseStr).getJSONObject("data")
											.getString("redirectStr");

									Message message = new Message();
									message.obj = redirectStr;
									message.what = 20;
									messageHandler.sendMessage(message);
								}
							} else if (jsonObject.has("msg")) {
								Message message = new Message();
								message.obj = jsonObject.get("msg");
								message.what = 1;
								messageHandler.sendMessage(message);
							}
						}
					} else {
						Message message = new Message();
						message.what = 23;
						message.obj = "生成订单失败，请重试!";
						messageHandler.sendMessage(message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 99:
				try {
					// The body is not checked for emptiness here; an empty body makes the parser
					// throw JSONException, which is logged. Success posts 7, which plays the
					// fly-to-cart animation.
					jsonObject = new JSONObject(responseStr);
					if (jsonObject.has("isSuccess")) {
						if (1 == jsonObject.getInt("isSuccess")) {
							Message message = new Message();
							message.what = 7;
							messageHandler.sendMessage(message);
						} else {
							showErrorMessage(jsonObject);
						}
					}
				} catch (JSONException e) {
					Log.e("获取数据失败！", e + "");
				}
				break;
			case 8:
				try {
					// With data present, giftId and giftContent are copied into skuDetail, which
					// must be non-null; message 13 is posted in both branches.
					if (new JSONObject(responseStr).has("data")) {

						int giftId = new JSONObject(responseStr).getJSONObject(
								"data").getInt("giftId");
						skuDetail.setGiftId(giftId);

						String giftContent = new JSONObject(responseStr)
								.getJSONObject("data").getString("giftContent");
						skuDetail.setGiftContent(giftContent);

						Message msg = new Message();
						msg.what = 13;
						messageHandler.sendMessage(msg);

					} else {
						Message msg = new Message();
						msg.what = 13;
						messageHandler.sendMessage(msg);
					}

				} catch (JSONException e) {
					Log.e("获取数据失败！", e + "");
				}
				break;

			default:
				break;
			}
		}

		@Override
		public void onStream(HttpRequest request, InputStream is,
				long totalLength) {
		}

		@Override
		public void onError(HttpRequest request, int errorCode) {
			// A seckill order lost on the network gives its button back (24).
			if (request.getTimeout() == 117) {
				Message message = new Message();
				message.what = 24;
				message.obj = "网络异常，请重试!";
				messageHandler.sendMessage(message);
			}
		}

		// Posts message 1 with the server's msg; a reply without msg shows nothing.
		private void showErrorMessage(JSONObject json) {
			if (json.has("msg")) {
				try {
					String msg = json.getString("msg");
					Message message = new Message();
					message.what = 1;
					message.obj = msg;
					messageHandler.sendMessage(message);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * These constants share one "what" space with the literal codes in the handler below. A new
	 * code must not reuse 1, 3, 7, 10, 20, 21, 23, 24, 55 or 99.
	 */
	private final int dismissWhat = 99, payResultWhat = 10;
	/**
	 * Tag values shared by onSkuSelected and onClick for the seckill and MeiLiBao seckill buttons.
	 */
	private static final String REFRESH = "refresh";
	private static final String START_SECKILL = "startSeckill";
	private String errorMsg = "";
	/**
	 * 美力宝秒杀时间布局
	 */
	private LinearLayout meiLiBaoTimeSkillLayout;

	/**
	 * 页面消息处理
	 */
	MessageHandler messageHandler = new MessageHandler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Returning false lets the Handler's own handleMessage run after this callback.
			switch (msg.what) {
			// Reads the errorMsg field set by the purchase check, not msg.obj.
			case 3:
				showMeiLiBaoPopup(errorMsg);
				break;
			// flyAnimationSet exists only after the window has gained focus at least once.
			case 7:
				/**
				 * 开始购物车自定义动画效果
				 */
				removeImage.startAnimation(flyAnimationSet);
				break;
			// Closes the added-to-cart popup one second after it appeared; cartDialog was created
			// by the listener that scheduled this message.
			case dismissWhat:
				/**
				 * 关闭飞行的对话框dialog
				 */
				if (cartDialog.isShowing()) {
					cartDialog.dismiss();
				}

				break;

			case 20:
				// Re-enables the seckill button, hides loading and hands the redirect string to
				// Alipay.
				buySeckillText.setEnabled(true);
				String seckillUrl = (String) msg.obj;
				loadingView.setVisibility(View.GONE);
				payWithAlipay(seckillUrl);
				break;

			case 21:
				Intent intent2 = new Intent(appContext2, OrderPaySuccessActivity.class);
				startActivity(intent2);
				// finish() removes the detail page so back does not return to it after a
				// successful payment.
				finish();
				break;

			case 23:
				Toast.makeText(DetailsActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;

			// The seckill order failed on the network: the loading ends and the button is enabled again.
			case 24:
				buySeckillText.setEnabled(true);
				loadingView.setVisibility(View.GONE);
				Toast.makeText(DetailsActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;

			case 1: {
				// Besides the snackbar, retags the MeiLiBao buy button to "meilibaoPop" while
				// enabled, a tag none of onClick's branches match.
				if (meiLiBaoEnabled) {
					meiLiBaoBuyText.setTag("meilibaoPop");
				}

				String str = (String) msg.obj;
				SnackbarManager.show(Snackbar.with(DetailsActivity.this).position(Snackbar.SnackbarPosition.BOTTOM).text(str).duration(1000l));
				break;
			}

			case payResultWhat: {
				// Only the result code is branched on: "6001" opens the failure page and closes
				// this one, "9000" asks the server to confirm payment, and other codes, empty ones
				// included, do nothing.
				PayResult payResult = new PayResult((String) msg.obj);
				if (!TextUtils.isEmpty(payResult.getCode())) {
					if ("6001".equals(payResult.getCode())) {
						Intent intent = new Intent(DetailsActivity.this, OrderPayFailedActivity.class);
						startActivity(intent);
						finish();
					} else if ("9000".equals(payResult.getCode())) {
						checkOrderPaid(payResult.getResult());
					} else if ("6002".equals(payResult.getCode())) {
					} else if ("4000".equals(payResult.getCode())) {
					}
				}

				break;
			}

			case 55: {
				// Marks the MeiLiBao buy button ready once a check succeeds, unless the sale has
				// not yet opened.
				if (meiLiBaoEnabled) {
					meiLiBaoBuyText.setTag("meilibaoBuy");
				}

				break;
			}

			default:
				break;
			}
			return false;
		}
	});
}
