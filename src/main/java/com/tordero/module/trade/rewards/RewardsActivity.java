/*
 * Shows a user's reward commission totals above a paged list that switches between reward details
 * and withdrawal records. Three requests (commission count, details page, records page) each post
 * a Message to safeHandler, and its handleMessage fills the amount views, builds or extends the
 * list adapters and ends the loading animation. The touch, scroll and pull-distance listeners
 * share position fields (topBarTop, topBarBottom, middleHoverTop, maxTop, inType, isOnlyLoad).
 * From these they move the top bar and the tab strip (hoverContainer) between their in-content
 * parents and the pinned hoverAfter layout. Tab taps reset page and set isChanged so a result
 * replaces the list, while footer pulls advance page and clear it so results are appended.
 */
package com.tordero.module.trade.rewards;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tordero.R;
import com.tordero.base.BaseActivity;
import com.tordero.base.IntentRouter;
import com.tordero.base.SHActivityType;
import com.tordero.model.Status;
import com.tordero.module.config.LinkConfig;
import com.tordero.module.trade.entities.Commission;
import com.tordero.module.trade.entities.RewardsDetail;
import com.tordero.module.trade.entities.RewardsRecord;
import com.tordero.module.trade.rewards.request.CommissionCountRequest;
import com.tordero.module.trade.rewards.request.RewardsDetailRequest;
import com.tordero.module.trade.rewards.request.RewardsRecordRequest;
import com.tordero.module.trade.rewards.popup.FrozenPopupWindow;
import com.tordero.module.trade.rewards.entities.CommissionResult;
import com.tordero.module.trade.rewards.entities.RewardsDetailResult;
import com.tordero.module.trade.rewards.entities.RewardsRecordResult;
import com.tordero.module.withdraw.WithdrawStartActivity;
import com.tordero.net.ApiResponse;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.user.UserManager;
import com.tordero.util.MessageHandler;
import com.tordero.view.PullToZoomScrollView;
import com.tordero.view.SHListView;
import com.tordero.view.SHPullToRefreshView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RewardsActivity extends BaseActivity implements View.OnClickListener{
	private SHPullToRefreshView refreshView;
	private List<RewardsDetail> rewardsDetails;
	private List<RewardsRecord> records;
	private RelativeLayout topBarRoot;
	private ImageView backButton;
	private TextView titleText;
	private ImageView rightIcon;
	private FrameLayout wrapRoot;
	private TextView yesterdayText;
	private TextView totalText;
	private RelativeLayout frozenRoot;
	private TextView frozenText;
	private LinearLayout hoverAfter;
	private LinearLayout hoverBefore;
	private RelativeLayout rewardsDetailRoot;
	private TextView rewardsDetailText;
	private View rewardsDetailLine;
	private RelativeLayout rewardsRecordRoot;
	private TextView rewardsRecordText;
	private View rewardsRecordLine;
	private LinearLayout hoverContainer;
	private PullToZoomScrollView scrollView;
	private SHListView recordList;
	private RewardsAdapter detailAdapter;
	private RewardsRecordAdapter recordAdapter;
	private LinearLayout emptyLayout;
	private Button startButton;
	private SimpleDraweeView gifView;
	private DraweeController gifController;
	private PullToZoomScrollView.OnScrollChangedListener scrollListener;
	private Handler handler;
	private int topBarTop;//topBar顶部纵坐标
	private int topBarBottom;//topBar底部纵坐标
	private int middleHoverTop;//middleHover顶部纵坐标
	private int scrollCounter = 0;//滚动事件计数器
	/**
	 * Set to 2 by the touch listener when a gesture ends at the bottom with maxTop between 0 and
	 * the hover distance, set to 1 while isOnlyLoad holds, and reset to 0 on a tab switch; after a
	 * footer refresh handleMessage moves views back according to it.
	 */
	private int inType = 0;//0表示不变，2表示middleHover粘到了afterHover下，1表示middleHover进入的时候不需要动画
	/**
	 * Cleared by onScrolled on any scroll outside the post-tab-switch state, and set again by each
	 * tab switch.
	 */
	private boolean isOnlyLoad = true;//只记录第一次滚动
	private int maxTop = 0;//最大的顶部滚动距离
	/**
	 * Only ever incremented, never reset, so just the first three onScrolled calls of the
	 * activity's life are skipped.
	 */
	private int initCounter = 0;//不判断前三次滚动距离
	/**
	 * Each tab click runs only while the other tab's flag is set and then flips both; footer loads
	 * check isDetailTab first.
	 */
	private boolean isDetailTab = true;
	private boolean isRecordTab = true;
	/**
	 * True after a tab tap: handleMessage then rebuilds the adapter instead of appending, and
	 * onScrolled ignores scrolls at offset 0 until the first nonzero one.
	 */
	private boolean isChanged = false;
	private LinearLayout failureLayout;
	private ImageView failureIcon;
	private Commission commission;
	private TextView aliveText;
	private Button aliveButton;
	/**
	 * Passed to the withdraw screen; keeps this default until a commission result arrives.
	 */
	private String aliveCommissionText = "0.00";
	private List<RewardsDetail> detailItems;//所有奖励明细数据
	private List<RewardsRecord> recordItems;//所有提现单数据
	private List<RewardsRecord> pendingRecords;//处理的提现单数据
	private List<RewardsRecord> settledRecords;//已处理的提现单数据
	private List<RewardsRecord> newPendingRecords;//上拉加载的处理的提现单数据
	private List<RewardsRecord> newSettledRecords;//上拉加载的已处理的提现单数据
	/**
	 * Shared by both tabs' requests: a footer pull increments it and a tab switch resets it to 1.
	 */
	private int page = 1;//默认第一页
	private boolean firstDetailLoad = true;//第一次加载
	/**
	 * Set when the very first details page is empty, so later empty pages keep the empty layout
	 * shown.
	 */
	private boolean listEmpty = false;
	/**
	 * Until the first details message arrives, handleMessage does not re-enable clicks, so a
	 * commission message arriving first leaves the screen locked.
	 */
	private boolean isFirstLoad = true;
	/**
	 * Set by a footer pull so the next handled message completes the footer and moves pinned views
	 * back.
	 */
	private boolean isRefreshing = false;
	/**
	 * Parsed with Float.valueOf both in handleMessage and for the failure popup.
	 */
	private String aliveCommission = "0";
	/**
	 * The touch listener keeps the Y of a gesture's first MOVE in startY and of its latest MOVE in
	 * endY; the scroll listener uses the sign of endY - startY.
	 */
	private boolean touchStart = true;
	private int startY = 0;
	private int endY = 0;
	/**
	 * Set by each successful details response and handed to every newly built RewardsAdapter.
	 */
	private String copyWriter = null;
	/**
	 * Message.what codes that route results to the matching branch of handleMessage.
	 */
	final int whatCommission = 2;
	final int whatRecords = 3;
	final int whatDetails = 4;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rewards);
		// Views must be looked up before the listeners reference them, and loadInitialData uses
		// gifView and aliveButton; safeHandler is a field initializer, so it exists before any
		// request is sent.
		initViews();
		initListeners();
		loadInitialData();
	}
	//初始化视图组件
	private void initViews(){
		refreshView = (SHPullToRefreshView)findViewById(R.id.pullToRefreshView);
		scrollView = (PullToZoomScrollView)findViewById(R.id.pullToZoomSV);
		// Plain handler used only to post the scroll-to-top step after a tab-switch result is
		// handled.
		handler = new Handler();
		topBarRoot = (RelativeLayout)findViewById(R.id.in_top_root);
		backButton = (ImageView)findViewById(R.id.img_back);
		titleText = (TextView)findViewById(R.id.tv_top_title);
		rightIcon = (ImageView)findViewById(R.id.iv_top_right);
		wrapRoot = (FrameLayout)findViewById(R.id.fl_q_info_root);
		yesterdayText = (TextView)findViewById(R.id.tv_yestoday);
		totalText = (TextView)findViewById(R.id.tv_total);
		frozenRoot = (RelativeLayout)findViewById(R.id.rl_frozen_root);
		frozenText = (TextView)findViewById(R.id.tv_frozen);
		hoverContainer = (LinearLayout)findViewById(R.id.hover_container);
		hoverBefore = (LinearLayout)findViewById(R.id.ll_hover_before);
		hoverAfter = (LinearLayout)findViewById(R.id.ll_hover_after);
		rewardsDetailRoot = (RelativeLayout)findViewById(R.id.rl_rewards_detail);
		rewardsDetailText = (TextView)findViewById(R.id.tv_rewards_detail);
		rewardsDetailLine = findViewById(R.id.view_rewards_detail);
		rewardsRecordRoot = (RelativeLayout)findViewById(R.id.rl_rewards_record);
		rewardsRecordText = (TextView)findViewById(R.id.tv_rewards_record);
		rewardsRecordLine = findViewById(R.id.view_rewards_record);
		recordList = (SHListView)findViewById(R.id.record_list);
		emptyLayout = (LinearLayout)findViewById(R.id.ll_rewards_empty);
		startButton = (Button)findViewById(R.id.btn_starsay_go);
		gifView = (SimpleDraweeView)findViewById(R.id.gif_view);
		failureLayout = (LinearLayout)findViewById(R.id.ll_failure);
		failureIcon = (ImageView)findViewById(R.id.iv_failure);
		aliveText = (TextView)findViewById(R.id.tv_alive);
		aliveButton = (Button)findViewById(R.id.btn_alive);
	}
	private void initListeners(){
		failureLayout.setOnClickListener(this);
		// Pull-down refresh is off; only the footer load-more is used.
		refreshView.setEnableRefresh(false);
		refreshView.setOnFooterRefreshListener(new SHPullToRefreshView.FooterRefreshListener() {
			@Override
			public void onFooterRefresh(SHPullToRefreshView view) {
				isRefreshing = true;
				// The next page is requested 2000 ms after the pull; isRefreshing is set at once
				// so the resulting message completes the footer and undoes view moves.
				safeHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Cleared before the request; a successful details response sets it again.
						copyWriter = null;
						page++;
						// Keeps isChanged false so the new page is appended rather than replacing
						// the list.
						isChanged = false;
						if (isDetailTab) {
							loadDetails();
						} else if (isRecordTab){
							loadRecords();
						}
						// Completion is called here right after sending, and again in
						// handleMessage when isRefreshing is set.
						refreshView.onFooterRefreshComplete();
					}
				}, 2000);
			}
		});
		refreshView.setDisYListener(new SHPullToRefreshView.DisYListener(){
			@Override
			public void onDisYChanged(int disY) {
				// While no user scroll has happened since load or a tab switch, any pull marks
				// inType 1.
				if (isOnlyLoad) {
					inType = 1;
				}
				System.out.println("disYListener--isOnlyLoad="+isOnlyLoad+", inType="+inType);
				Log.e("RewardsActivity", "middleHoverTopPos="+middleHoverTop+", topHoverBottomPos="+topBarBottom+", maxT="+maxTop);
				Log.e("RewardsActivity", "disY="+disY+", middleHoverTopPos - topHoverBottomPos - maxT="+(middleHoverTop - topBarBottom - maxTop));
				attachTopBarToHover();
				// The tab strip pins once the pull distance reaches middleHoverTop - topBarBottom
				// - maxTop; for 600, 150 and 200 the threshold is 250, so disY 260 pins it and 240
				// returns it.
				if (disY >= middleHoverTop - topBarBottom - maxTop) {//中间hover已移过顶部
					attachHoverToAfter();
				} else {
					attachHoverToBefore();
				}
			}
			@Override
			public void onTopMarginChanged(int topMargin, int totalHeight, boolean flag) {
				System.out.println("topMargin-->"+topMargin+"totalHeight-->"+totalHeight);
				// With flag set and still in the initial state, the bar pins once topMargin
				// reaches totalHeight or when inType is 2, otherwise it returns to wrapRoot; after
				// a user scroll only the inType 2 case below totalHeight unpins the tab strip.
				if (flag) {
					if (isOnlyLoad) {
						if (topMargin >= totalHeight) {
							attachTopBarToHover();//附到顶部
						} else {
							if (inType == 2) {
								attachTopBarToHover();
							} else {
								attachTopBarToWrap();
							}
						}
					} else {
						if (inType == 2 && topMargin < totalHeight) {
							attachHoverToBefore();
						}
					}
				} else {
					attachTopBarToHover();
				}
			}
		});
		scrollView.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While the loading animation is visible the touch is consumed, so the scroll view
				// cannot scroll during a load.
				if (gifView.getVisibility() == View.VISIBLE) {
					return true;
				} else {
					switch (event.getAction()) {
						// The first MOVE of a gesture records startY, later moves update endY, and
						// UP re-arms the start for the next gesture.
						case MotionEvent.ACTION_MOVE:
							if (touchStart) {
								touchStart = false;
								startY = (int)event.getY();
							} else {
								endY = (int)event.getY();
							}
							scrollCounter++;
							break;
						case MotionEvent.ACTION_UP:
							touchStart = true;
							break;
					}
					if (event.getAction() == MotionEvent.ACTION_UP && scrollCounter > 0) {
						scrollCounter = 0;
						// On UP after at least one MOVE, the view is at the bottom when the
						// child's measured height is at most scrollY plus view height; child 2000,
						// scrollY 1200 and height 800 count as bottom.
						if(((PullToZoomScrollView)v).getChildAt(0).getMeasuredHeight() <= v.getScrollY() + v.getHeight()){
							System.out.println("ScrollView滚动到了底部");
							// With middleHoverTop 600 and topBarBottom 150 the hover distance is
							// 450, so a maxTop of 300 gives inType 2.
							if (maxTop > 0 && maxTop < middleHoverTop - topBarBottom) {
								inType = 2;//middleHover粘到了afterHover下
							} else if (isOnlyLoad) {
								inType = 1;//少一次动画
							}
							return false;
						}
					}
					return false;//不消耗当前Touch事件，只是监听事件
				}
			}
		});
		scrollListener = new PullToZoomScrollView.OnScrollChangedListener(){
			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				Log.i("RewardsActivity", "l=="+l+", t=="+t+", oldl=="+oldl+", oldt=="+oldt);
				Log.i("RewardsActivity", "isChanged=="+isChanged+", isOnlyLoad=="+isOnlyLoad);
				// When endY - startY is zero or less only growing offsets are handled; otherwise
				// every change is passed on.
				if (endY - startY <= 0) {//猜测用户手指向上滑动
					if (t > oldt) {
						onScrolled(t, oldt);
					}
				} else {
					onScrolled(t, oldt);
				}
			}
		};
		scrollView.setOnScrollChangedListener(scrollListener);
		backButton.setOnClickListener(this);
		rightIcon.setOnClickListener(this);
		frozenRoot.setOnClickListener(this);
		rewardsDetailRoot.setOnClickListener(this);
		rewardsRecordRoot.setOnClickListener(this);
		startButton.setOnClickListener(this);
		aliveButton.setOnClickListener(this);
	}
	//滚动更新逻辑
	private void onScrolled(int t, int oldt){
		if (isChanged) {//刷新/列表点击后
			// The condition reduces to t == 0: after a tab switch, scroll events at the top are
			// ignored and the first nonzero offset clears isChanged.
			if ((t == 0 && oldt != 0) || (t == 0 && oldt == 0)) {
				return;
			} else {
				isChanged = false;//恢复到初始状态
			}
		} else {//点击或滑动事件
			isOnlyLoad = false;//表示非初始状态的滑动状态
		}
		// Running maximum of the scroll offset since the last tab switch.
		maxTop = (maxTop > t ? maxTop : t);//获取并记录最大顶部距离
		if (initCounter > 2) {
			// The 10 px margin means with topBarTop 0 the bar pins only once t exceeds 10.
			if (t > topBarTop + 10) {//scrollView顶部移出屏幕
				attachTopBarToHover();//改变父控件到hover
			} else {//scrollView顶部已移回至topBar下
				attachTopBarToWrap();
			}
			// The strip pins once the offset reaches the distance between its resting top and the
			// bar's bottom, e.g. 600 - 150 = 450.
			if (t >= middleHoverTop - topBarBottom) {//scrollView在middleHover移至顶部后处于滚动状态
				attachHoverToAfter();//改变父控件到afterHover
			} else {
				attachHoverToBefore();
			}
		} else {
			initCounter++;
		}
	}
	//禁止点击操作
	private void disableClicks(){
		backButton.setClickable(false);
		rightIcon.setClickable(false);
		frozenRoot.setClickable(false);
		rewardsDetailRoot.setClickable(false);
		rewardsRecordRoot.setClickable(false);
		// Also disables footer load-more so no page request overlaps a reload.
		refreshView.setEnableLoadMore(false);
	}
	//启用点击操作
	private void enableClicks(){
		backButton.setClickable(true);
		rightIcon.setClickable(true);
		frozenRoot.setClickable(true);
		rewardsDetailRoot.setClickable(true);
		rewardsRecordRoot.setClickable(true);
		refreshView.setEnableLoadMore(true);
	}
	//首次加载：显示动图，加载佣金数据和奖励明细
	private void loadInitialData(){
		// The screen stays locked, with the animation shown and the withdraw button grey and
		// disabled, until the first details message arrives.
		disableClicks();
		gifView.setVisibility(View.VISIBLE);
		ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("res://drawable/2130838924")).build();
		// The controller autoplays; tab switches restart it through getAnimatable.
		gifController = Fresco.newDraweeControllerBuilder().setImageRequest(request).setAutoPlayAnimations(true).build();
		gifView.setController(gifController);
		recordList.setVisibility(View.GONE);
		aliveButton.setEnabled(false);
		aliveButton.setBackgroundResource(R.drawable.corners_bg_grey);

		new CommissionCountRequest(UserManager.getUserId(),new ResponseCallback<ApiResponse<CommissionResult>>(){
			@Override
			public void onResponse(ApiResponse<CommissionResult> response) {
				// Only a successful response with data posts a message; a failure sends nothing
				// and leaves the amount views untouched.
				if (response.isSuccess && response.data != null) {
					commission = response.data.commissionCountVO;
					Message message = Message.obtain();
					message.what = whatCommission;
					message.obj = commission;
					safeHandler.sendMessage(message);
				}
			}
		}).send();
		//加载奖励明细
		loadDetails();
		scrollView.smoothScrollTo(0,0);

		backButton.setImageResource(R.drawable.arrow_left_white);
		titleText.setText("活跃奖励");
		titleText.setTextColor(Color.WHITE);
		rightIcon.setImageResource(R.drawable.reward_about);
	}
	//加载奖励明细
	private void loadDetails(){
		new RewardsDetailRequest(UserManager.getUserId(), page, new ResponseCallback<ApiResponse<RewardsDetailResult>>() {
			@Override
			public void onResponse(ApiResponse<RewardsDetailResult> response) {
				Message message = Message.obtain();
				// A failed response still posts an empty list, so the loading state is ended in
				// handleMessage.
				if (response.isSuccess && response.data != null) {
					// Stored before posting so the adapter built in handleMessage receives it.
					copyWriter = response.data.getCopyWriter();
					message.what = whatDetails;
					message.obj = response.data.GetRewardsDetailList();
					safeHandler.sendMessage(message);
				} else {
					message.what = whatDetails;
					message.obj = new ArrayList<RewardsDetail>();
					safeHandler.sendMessage(message);
				}
			}
		}).send();
	}
	//加载提现记录
	private void loadRecords(){
		new RewardsRecordRequest(UserManager.getUserId(), page, new ResponseCallback<ApiResponse<RewardsRecordResult>>() {
			@Override
			public void onResponse(ApiResponse<RewardsRecordResult> response) {
				Message message = Message.obtain();
				// A successful response whose list is null reaches handleMessage's null branch and
				// shows the empty layout.
				if (response.isSuccess && response.data != null) {
					message.what = whatRecords;
					message.obj = response.data.widthdrawList;
					safeHandler.sendMessage(message);
				} else {
					message.what = whatRecords;
					message.obj = new ArrayList<RewardsRecord>();
					safeHandler.sendMessage(message);
				}
			}
		}).send();
	}
	//点击事件监听
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.img_back:
				finish();
				break;
			case R.id.iv_top_right:
				Intent intent = IntentRouter.createActivityIntent(SHActivityType.WEBVIEW);
				Bundle bundle = new Bundle();
				// The web page address goes in the "link" extra.
				bundle.putString("link", LinkConfig.getRewardsAboutLink());
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.rl_frozen_root://解冻说明
				if (this != null && !isFinishing()) {
					// Type 0 with amount 0 is the frozen-reward explanation.
					FrozenPopupWindow popupWindow = new FrozenPopupWindow(this, 0, 0.0F);
					popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
				}
				break;
			case R.id.ll_failure://失败说明
				// The failure popup opens only while failureIcon is shown, that is while the
				// parsed alive commission is negative.
				if (failureIcon.getVisibility() == View.VISIBLE) {
					if (this != null && !isFinishing()) {
						FrozenPopupWindow popupWindow = new FrozenPopupWindow(this, 1, Float.valueOf(aliveCommission));
						popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
					}
				}
				break;
			case R.id.btn_alive://提现
				Intent aliveIntent = new Intent(RewardsActivity.this, WithdrawStartActivity.class);
				// Passes the last alive commission string set by handleMessage.
				aliveIntent.putExtra("aliveCommissionShow", aliveCommissionText);
				startActivity(aliveIntent);
				break;
			case R.id.rl_rewards_detail://奖励明细
				// Switching to details resets the scroll-state fields to their initial values,
				// locks clicks, restarts the loading animation, recolors the tabs and reloads page
				// 1; isChanged makes the result replace the adapter.
				if (isRecordTab) {
					isRecordTab = false;
					isDetailTab = true;
					isChanged = true;
					maxTop = 0;
					inType = 0;
					isOnlyLoad = true;
					disableClicks();
					gifView.setVisibility(View.VISIBLE);
					recordList.setVisibility(View.GONE);
					Animatable anim = gifController.getAnimatable();
					if (anim != null) {
						anim.start();
					}
					if (emptyLayout.getVisibility() == View.VISIBLE) {
						emptyLayout.setVisibility(View.GONE);
					}
					rewardsDetailText.setTextColor(0xFF976DF7);
					rewardsDetailLine.setVisibility(View.VISIBLE);
					rewardsRecordText.setTextColor(0xFF404040);
					rewardsRecordLine.setVisibility(View.INVISIBLE);
					page = 1;
					loadDetails();
				}
				break;
			case R.id.rl_rewards_record://提现记录
				// Mirror of the details branch for withdrawal records.
				if (isDetailTab) {
					isDetailTab = false;
					isRecordTab = true;
					isChanged = true;
					maxTop = 0;
					inType = 0;
					isOnlyLoad = true;
					disableClicks();
					gifView.setVisibility(View.VISIBLE);
					recordList.setVisibility(View.GONE);
					Animatable anim = gifController.getAnimatable();
					if (anim != null) {
						anim.start();
					}
					if (emptyLayout.getVisibility() == View.VISIBLE) {
						emptyLayout.setVisibility(View.GONE);
					}
					rewardsDetailText.setTextColor(0xFF404040);
					rewardsDetailLine.setVisibility(View.INVISIBLE);
					rewardsRecordText.setTextColor(0xFF976DF7);
					rewardsRecordLine.setVisibility(View.VISIBLE);
					page = 1;
					loadRecords();
				}
				break;
			case R.id.btn_starsay_go:
				// Posts Status(1) on the default EventBus before closing.
				org.greenrobot.eventbus.EventBus.getDefault().post(new Status(1));
				finish();
				break;
		}
	}
	//更新UI的Handler
	MessageHandler safeHandler = new MessageHandler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// After the first load every message re-enables clicks, which ends the lock set by a
			// tab switch.
			if (!isFirstLoad) {
				enableClicks();
			}
			// After a footer refresh the footer is completed and views moved during the pull go
			// back: inType 1 returns the bar, inType 2 returns the tab strip.
			if (isRefreshing) {
				isRefreshing = false;
				refreshView.onFooterRefreshComplete();
				if (inType == 1) {
					attachTopBarToWrap();
				}
				if (inType == 2) {
					attachHoverToBefore();
				}
			}
			switch (msg.what) {
				case whatCommission:
					// A null commissionCountVO shows the empty layout instead of amounts.
					if (msg.obj == null) {
						recordList.setVisibility(View.GONE);
						emptyLayout.setVisibility(View.VISIBLE);
					} else {
						Commission commission = (Commission)msg.obj;
						String yestoLayoutdayLayoutCommission = commission.yesterdayCommission;
						String accuLayoutmulatedLayoutCommission = commission.accumulatedCommission;
						String frozeLayoutnCommi = commission.frozenCommission;
						aliveCommission = commission.aliveCommission;
						aliveCommissionText = aliveCommission;
						// The exact string "0" is shown as "0.00"; any other value, e.g. "12.5",
						// is shown as sent.
						if ("0".equals(yestoLayoutdayLayoutCommission)) {
							yesterdayText.setText(yestoLayoutdayLayoutCommission+".00");
						} else {
							yesterdayText.setText(yestoLayoutdayLayoutCommission);
						}
						if ("0".equals(accuLayoutmulatedLayoutCommission)) {
							totalText.setText("￥ "+accuLayoutmulatedLayoutCommission+".00");
						} else {
							totalText.setText("￥ "+accuLayoutmulatedLayoutCommission);
						}
						if ("0".equals(frozeLayoutnCommi)) {
							frozenText.setText("冻结奖励 "+ "￥ "+frozeLayoutnCommi+".00");
						} else {
							frozenText.setText("冻结奖励 "+ "￥ "+frozeLayoutnCommi);
						}
						// A non-numeric string makes Float.valueOf throw NumberFormatException; a
						// negative value shows the failure icon and ￥ 0.
						if (Float.valueOf(aliveCommission) >= 0) {
							failureIcon.setVisibility(View.GONE);
							aliveText.setText("￥\t"+aliveCommission);
						} else {
							failureIcon.setVisibility(View.VISIBLE);
							aliveText.setText("￥\t0");
						}
					}
					break;
				case whatRecords://提现记录数据
					records = (List<RewardsRecord>)msg.obj;
					if (records == null) {
						recordList.setVisibility(View.GONE);
						emptyLayout.setVisibility(View.VISIBLE);
					} else {
						// On a tab switch records split into status 0 and others, each reversed,
						// pending first; records A(0), B(1), C(0) give C, A, B with a pending
						// count of 2.
						if (isChanged) {//用户点击
							recordItems = new ArrayList<>();
							pendingRecords = new ArrayList<>();
							settledRecords = new ArrayList<>();
							for (int i = 0; i < records.size(); i++) {
								if (records.get(i).getStatus() == 0) {
									pendingRecords.add(records.get(i));
								} else {
									settledRecords.add(records.get(i));
								}
							}
							Collections.reverse(pendingRecords);
							Collections.reverse(settledRecords);
							recordItems.addAll(pendingRecords);
							recordItems.addAll(settledRecords);
							recordAdapter = new RewardsRecordAdapter(RewardsActivity.this, recordItems, pendingRecords.size());
							recordList.setAdapter(recordAdapter);
						} else {
							// Later pages are reversed per group and inserted at the front:
							// pending C, A plus a new page D, E gives E, D, C, A; this uses lists
							// and adapter built by an earlier tab switch.
							if (records != null && records.size() > 0) {//只有获取到数据时才添加
								newPendingRecords = new ArrayList<>();
								newSettledRecords = new ArrayList<>();
								for (int i = 0; i < records.size(); i++) {
									if (records.get(i).getStatus() == 0) {
										newPendingRecords.add(records.get(i));
									} else {
										newSettledRecords.add(records.get(i));
									}
								}
								Collections.reverse(newPendingRecords);
								Collections.reverse(newSettledRecords);
								pendingRecords.addAll(0, newPendingRecords);
								settledRecords.addAll(0, newSettledRecords);
								recordItems.clear();
								recordItems.addAll(pendingRecords);
								recordItems.addAll(settledRecords);
								recordAdapter.updateRecords(recordItems, pendingRecords.size());
							}
						}
					}
					// The scroll listener is detached during resetHoverLayout and reattached after
					// the posted scroll to top; isChanged still filters offset-0 events that reach
					// onScrolled.
					if (isChanged) {
						Animatable anim = gifController.getAnimatable();
						if (anim != null && anim.isRunning()) {
							anim.stop();
						}
						gifView.setVisibility(View.GONE);
						if (records == null) {
							recordList.setVisibility(View.GONE);
							emptyLayout.setVisibility(View.VISIBLE);
						} else {
							recordList.setVisibility(View.VISIBLE);
						}
						resetHoverLayout();
						handler.post(new Runnable() {
							@Override
							public void run() {
								scrollView.fullScroll(View.FOCUS_UP);
								scrollView.setOnScrollChangedListener(scrollListener);//恢复滚动监听
							}
						});
					}
					break;
				case whatDetails:
					// The first details message ends the initial state: clicks on, animation
					// stopped, list shown, withdraw button enabled and pink.
					if (isFirstLoad) {
						isFirstLoad = false;
						enableClicks();
						Animatable anim = gifController.getAnimatable();
						if (anim != null && anim.isRunning()) {
							anim.stop();
						}

						gifView.setVisibility(View.GONE);
						recordList.setVisibility(View.VISIBLE);
						aliveButton.setEnabled(true);
						aliveButton.setBackgroundResource(R.drawable.corners_bg_pink);
					}
					rewardsDetails = (List<RewardsDetail>)msg.obj;
					if (rewardsDetails == null) {//获取不到内容
						recordList.setVisibility(View.GONE);
						emptyLayout.setVisibility(View.VISIBLE);
					} else {
						if (firstDetailLoad) {
							firstDetailLoad = false;
							// An empty first page sets listEmpty and shows the empty layout, but
							// the adapter is still created for later pages.
							if (rewardsDetails.size() == 0) {//第一次为空
								listEmpty = true;
								recordList.setVisibility(View.GONE);
								emptyLayout.setVisibility(View.VISIBLE);
							}
							detailItems = new ArrayList<>();
							detailItems.addAll(rewardsDetails);
							detailAdapter = new RewardsAdapter(RewardsActivity.this, detailItems, copyWriter);
							recordList.setAdapter(detailAdapter);
						} else {
							if (rewardsDetails.size() == 0 && listEmpty) {
								recordList.setVisibility(View.GONE);
								emptyLayout.setVisibility(View.VISIBLE);
							}
							// A tab switch replaces the adapter; a footer page appends to
							// detailItems only when it has items, so an empty page leaves the list
							// as it is.
							if (isChanged) {
								detailItems = new ArrayList<>();
								detailItems.addAll(rewardsDetails);
								detailAdapter = new RewardsAdapter(RewardsActivity.this, detailItems, copyWriter);
								recordList.setAdapter(detailAdapter);
							} else {
								if (rewardsDetails != null && rewardsDetails.size() > 0) {
									detailItems.addAll(rewardsDetails);
									detailAdapter.setItems(detailItems);
								}
							}
						}
					}
					if (isChanged) {
						Animatable anim = gifController.getAnimatable();
						if (anim != null && anim.isRunning()) {
							anim.stop();
						}

						gifView.setVisibility(View.GONE);
						if (rewardsDetails == null) {
							recordList.setVisibility(View.GONE);
							emptyLayout.setVisibility(View.VISIBLE);
						} else {
							recordList.setVisibility(View.VISIBLE);
						}
						resetHoverLayout();
						handler.post(new Runnable() {
							@Override
							public void run() {
								scrollView.fullScroll(View.FOCUS_UP);
								scrollView.setOnScrollChangedListener(scrollListener);//恢复滚动监听
							}
						});
					}
					break;
			}
			return false;
		}
	});
	//恢复悬停布局
	private void resetHoverLayout(){
		attachTopBarToWrap();//恢复顶部位置
		attachHoverToBefore();//恢复悬停位置
		// Detached so the view moves above and the scroll to top do not run onScrolled; the posted
		// runnable reattaches it.
		scrollView.setOnScrollChangedListener(null);//暂停滚动监听
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// getTop and getBottom are relative to the current parent, so values read while the
			// bar sits in hoverAfter differ from those read in wrapRoot.
			topBarTop = topBarRoot.getTop();
			topBarBottom = topBarRoot.getBottom();
			middleHoverTop = hoverBefore.getTop();
			Log.i("RewardsActivity", "topHoverTopPos->" + topBarTop + ", " +
					"middleHoverTopPos->" + middleHoverTop + ", topHoverBottomPos->" + topBarBottom);
		}
	}
	//动态改变topBar父控件到hover
	private void attachTopBarToHover(){
		// The parent check makes repeated calls do nothing; the view is removed from its old
		// parent first because addView throws IllegalStateException for a view that already has
		// one.
		if (topBarRoot.getParent() != hoverAfter) {
			wrapRoot.removeView(topBarRoot);
			hoverAfter.addView(topBarRoot);
			topBarRoot.setBackgroundResource(R.drawable.reward_back);
		}
	}
	//动态改变topBar父控件到wrap
	private void attachTopBarToWrap(){
		// Returning to wrapRoot makes the bar background transparent again.
		if (topBarRoot.getParent() != wrapRoot) {
			hoverAfter.removeView(topBarRoot);
			wrapRoot.addView(topBarRoot);
			topBarRoot.setBackgroundResource(R.color.transparent);
		}
	}
	//动态改变hover父控件到afterHover
	private void attachHoverToAfter(){
		// Same parent check and remove-then-add order as for the top bar, without a background
		// change.
		if (hoverContainer.getParent() != hoverAfter) {
			hoverBefore.removeView(hoverContainer);
			hoverAfter.addView(hoverContainer);
		}
	}
	//动态改变hover父控件到beforeHover
	private void attachHoverToBefore(){
		if (hoverContainer.getParent() != hoverBefore) {
			hoverAfter.removeView(hoverContainer);
			hoverBefore.addView(hoverContainer);
		}
	}
}
