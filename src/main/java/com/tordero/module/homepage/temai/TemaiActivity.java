/*
 * Shows the special-sale screen, made up of a top banner, flash-sale rows under one countdown, and
 * a paged list of group-buy rows. onCreate registers for events and calls loadData, which shows
 * the loading view only on the first call and sends a TemaiRequest for the current page. A page-1
 * response rebuilds the banner, the flash rows and the countdown, and clears the group rows. Every
 * successful response then appends its group rows. Pull-down resets page to 1 and pull-up
 * increments it before reloading. onDestroy stops the timer and the tenths loop and unregisters
 * from the event bus.
 */
package com.tordero.module.homepage.temai;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tordero.R;
import com.tordero.base.BaseActivity;
import com.tordero.model.Status;
import com.tordero.module.detail.DetailsActivity;
import com.tordero.module.homepage.request.TemaiRequest;
import com.tordero.module.homepage.entities.FlashData;
import com.tordero.module.homepage.entities.TemaiResult;
import com.tordero.module.common.entities.SpecialData;
import com.tordero.net.ApiResponse;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.view.SHLoadingView;
import com.tordero.view.SHPullToRefreshView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TemaiActivity extends BaseActivity implements SHPullToRefreshView.HeaderRefreshListener, SHPullToRefreshView.FooterRefreshListener{

	private LinearLayout grouponContainer;
	private LinearLayout flashContainer;
	/**
	 * Six digit views show hours, minutes and seconds, and msText shows the tenths digit driven by
	 * msRunnable.
	 */
	private TextView hourTens,hourOnes,minuteTens,minuteOnes,secondTens,secondOnes,msText;
	private LinearLayout backContainer;
	private SHPullToRefreshView refreshView; 
	private LayoutInflater inflater;


	/**
	 * The raw countdown string from the last page-1 response, later parsed into countDownMillis.
	 */
	private String differMills;//距离下场时间

	/**
	 * The 1-based page sent with each request. Page 1 also decides whether the banner, flash rows
	 * and countdown are rebuilt.
	 */
	private int page = 1;

	private String bannerPath;
	private SimpleDraweeView topImage;

	private long countDownMillis=0;
	private CountDownTimer countDownTimer;
	private SHLoadingView loadingView;
	/**
	 * Makes loadData show the loading view only once, so later reloads keep the list on screen.
	 */
	private boolean firstLoad=true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		inflater = LayoutInflater.from(this);
		setContentView(R.layout.activity_temai);
		init();
	}

	private void init() {
		findViews();
		bindListeners();
		// Requests page 1 once the views and listeners are ready.
		loadData();
	}

	private void findViews() {
		refreshView = (SHPullToRefreshView) findViewById(R.id.pullToRefreshView);
		topImage = (SimpleDraweeView) findViewById(R.id.temai_topimg);
		flashContainer = (LinearLayout) findViewById(R.id.temai1);
		grouponContainer = (LinearLayout) findViewById(R.id.temai2);
		hourTens = (TextView) findViewById(R.id.h1);
		hourOnes = (TextView) findViewById(R.id.h2);
		minuteTens = (TextView) findViewById(R.id.m1);
		minuteOnes = (TextView) findViewById(R.id.m2);
		secondTens = (TextView) findViewById(R.id.s1);
		secondOnes = (TextView) findViewById(R.id.s2);
		msText = (TextView) findViewById(R.id.ms);
		backContainer = (LinearLayout) findViewById(R.id.back_container);
		loadingView = (SHLoadingView) findViewById(R.id.temai_loading_view);
	}

	private void bindListeners(){
		
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		
		backContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void loadData() {
		if(firstLoad){
			firstLoad = false;
			loadingView.setVisibility(View.VISIBLE);
			refreshView.setVisibility(View.GONE);
		}
		requestData();
	}

	private void requestData(){
		new TemaiRequest(String.valueOf(page), new ResponseCallback<ApiResponse<TemaiResult>>() {
			@Override
			public void onResponse(ApiResponse<TemaiResult> response) {
				// A failed response or null data changes nothing, so after a failed first request
				// the loading view stays shown.
				if(response.isSuccess&&response.data!=null){
					// The banner and flash items come with page 1; every page adds its group items.
					if(page==1){
						// Null when the response has no banners.
						bannerPath = response.data.getBannerPath();
						loadingView.setVisibility(View.GONE);
						refreshView.setVisibility(View.VISIBLE);
						// A missing or empty banner list leaves the top image empty.
						if (bannerPath != null) {
							Uri uri1=Uri.parse(bannerPath);
							topImage.setImageURI(uri1);
						}
						// Cleared before the null check, so a refresh without flash data empties
						// this section.
						flashContainer.removeAllViews();
						if(response.data.flashGrouponMap != null){
							List<FlashData> flashList = response.data.flashGrouponMap.flashGroupons;
							if(flashList!=null && flashList.size() >0){
								for (final FlashData flashData : flashList) {
									FlashBuyItemView ft = new FlashBuyItemView(TemaiActivity.this, inflater);
									ft.bind(flashData);
									flashContainer.addView(ft.getView());
									ft.getView().setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent = new Intent(TemaiActivity.this, DetailsActivity.class);
											Bundle bundle = new Bundle();
											// Example: SKU id "123" opens DetailsActivity with
											// content "/sku/123.html" and istry "123".
											bundle.putString("content", "/sku/" + flashData.getSkuId() + ".html");
											bundle.putString("istry", flashData.getSkuId());
											intent.putExtras(bundle);
											startActivity(intent);
										}
									});
								}
							}

							differMills = response.data.flashGrouponMap.differMills;
							// Long.parseLong throws NumberFormatException on a null or non-numeric
							// value, and nothing here catches it.
							countDownMillis = Long.parseLong(differMills) ;
							// A new timer is started on every page-1 response; the earlier timer
							// and tenths loop are stopped first.
							if (countDownTimer != null) {
								countDownTimer.cancel();
							}
							// Removing the old post before the new one keeps a single tenths loop,
							// so the digit does not step faster after each refresh.
							handler.removeCallbacks(msRunnable);
							// Ticks once a second, and each tick splits the remaining time into
							// two-digit hours, minutes and seconds.
							countDownTimer = new CountDownTimer(countDownMillis, 1000){
								public void onTick(long millisUntilFinished) {
									long time = millisUntilFinished/1000;
									// Example: 90061000 ms gives time 90061 s, so days 1, hours 1,
									// minutes 1 and seconds 1. Days are not displayed, so the
									// screen shows 01:01:01.
									long days = time/24/3600;
									long hours = (time-days*24*3600)/3600;
									long minutes = (time-days*24*3600-hours*3600)/60;
									long seconds = (time-days*24*3600-hours*3600)%60;
									// Once whole days are removed, hours are below 24, so two
									// digit views are always enough.
									hourTens.setText(hours/10+"");
									hourOnes.setText(hours%10+"");
									minuteTens.setText(minutes/10+"");
									minuteOnes.setText(minutes%10+"");
									secondTens.setText(seconds/10+"");
									secondOnes.setText(seconds%10+"");
								}

								// Sets all seven digit views to 0 when the countdown ends.
								public void onFinish() {
									hourTens.setText("0");
									hourOnes.setText("0");
									minuteTens.setText("0");
									minuteOnes.setText("0");
									secondTens.setText("0");
									secondOnes.setText("0");
									msText.setText("0");
								}
							}.start();
							// It keeps running after the countdown finishes, until onDestroy.
							handler.postDelayed(msRunnable, 100);
						}
					}
						// Runs for every page, page 1 included.
						List<SpecialData> beanList = response.data.grouponList;
						if(page==1){
							// A refresh replaces the group rows rather than appending to the old
							// ones.
							grouponContainer.removeAllViews();
							refreshView.setEnableLoadMore(true);
						}
						// A null or empty list adds nothing and leaves load-more as it was.
						if(beanList != null && beanList.size() > 0){
							// A page with fewer than 10 items is taken as the last one, so
							// load-more is switched off; page 1 switches it back on.
							if (beanList.size() < 10) {
								refreshView.setEnableLoadMore(false);
								Toast.makeText(TemaiActivity.this, "没有更多的了...", Toast.LENGTH_SHORT).show();
							}
							for (final SpecialData sd : beanList) {
								GrouponItemView ti = new GrouponItemView(TemaiActivity.this, inflater);
								ti.bind(sd);
								grouponContainer.addView(ti.getView());
								ti.getView().setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(TemaiActivity.this, DetailsActivity.class);
										Bundle bundle = new Bundle();
										// Uses the same detail extras as a flash row, built from
										// the group item's SKU id.
										bundle.putString("content", "/sku/" + sd.getSkuId() + ".html");
										bundle.putString("istry", sd.getSkuId());
										intent.putExtras(bundle);
										startActivity(intent);
									}
								});
							}
						}


				}
			}
		}).send();

	}
	/**
	 * Created with the activity on the main thread, so msRunnable updates msText on the UI thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Steps 8, 7, down to 0, then wraps to 9 every 100 ms, so the digit counts down once per
	 * second.
	 */
	private int msCounter = 9;
	// 每100毫秒循环刷新毫秒位数字
	private Runnable msRunnable = new Runnable(){
		@Override
		public void run() {
			msCounter --;
			if(msCounter < 0) msCounter = 9;

			msText.setText(msCounter+"");
			// Each run schedules the next one 100 ms later, and only removeCallbacks ends the
			// chain.
			handler.postDelayed(this, 100);
		}
	};

	@Override
	public void onHeaderRefresh(SHPullToRefreshView view) {
		// The reload starts after 2000 ms, and the header spinner closes as soon as the request is
		// sent, not when the response arrives.
		refreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 1;
				loadData();
				refreshView.onHeaderRefreshComplete();
			}
		}, 2000);
	}
	@Override
	public void onFooterRefresh(SHPullToRefreshView view) {
		refreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// page is advanced before the request is sent, and a failed response leaves it
				// advanced, so the next pull-up asks for the page after it.
				page ++;
				loadData();
				refreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}


	/**
	 * Subscribing to Object delivers every posted event here on the main thread. Only an event
	 * whose class has the simple name Status and whose code is 6 closes the screen.
	 */
	@Subscribe(threadMode=ThreadMode.MAIN)
	public void onEventMainThread(Object object) {
		if (object.getClass().getSimpleName().equals(Status.class.getSimpleName())) {
			if (((Status) object).getCode() == 6) {
				this.finish();
			}
		}
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// The timer and the tenths loop both update this activity's views, so they are stopped
		// along with the screen.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		handler.removeCallbacks(msRunnable);
	}

}
