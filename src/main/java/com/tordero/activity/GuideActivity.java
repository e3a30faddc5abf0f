/*
 * Runs a five-page onboarding pager whose middle three pages are a skin questionnaire built from
 * answer data passed in the launching intent, then collects the chosen answers and finishes on a
 * result page. onCreate inflates and binds every page, initData fills the question pages, and each
 * answer click enables that page's next button and unlocks swiping. onPageScrolled locks swiping
 * again on any question page that still has no answer. Reaching the last page starts a one-time
 * delayed task that joins the answers, stores them on the user and either submits them over HTTP
 * or goes straight to the success screen. The HTTP callback and the delayed task change the screen
 * only by sending myHandler message 42 (success) or 1 (just show the open button).
 */
package com.tordero.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tordero.R;
import com.tordero.ReUI.CanotSlidingViewpager;
import com.tordero.ReUI.FlowLayout;
import com.tordero.adapter.ViewPagerAdapter;
import com.tordero.data.BaseSkinAttributeVo;
import com.tordero.data.TordeRoApplication;
import com.tordero.data.SkinAttributeVo;
import com.tordero.data.UserData;
import com.tordero.event.ChangeTabEvent;
import com.tordero.event.IsLoginEvent;
import com.tordero.protocal.Protocal;
import com.tordero.util.MyUtils;
import com.tordero.util.SerializeToFlatByte;
import com.tordero.util.StringUtils;
import com.tencent.stat.StatService;
import com.valvifen.lib.http.HttpRun;
import com.valvifen.lib.http.methods.HttpRequest;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 引导页，包含肤质问卷
 */
public class GuideActivity extends Activity implements OnClickListener,OnPageChangeListener {
	/**
	 * Swiping is switched on and off with setScrollble as answers are chosen, and the result page
	 * turns paging off completely.
	 */
	private CanotSlidingViewpager pager;
	/**
	 * Pages in order: intro, question one, question two, question three, result; onClick moves
	 * between them by these indices 0 to 4.
	 */
	private ArrayList<View> views;
	private ViewPagerAdapter viewPagerAdapter;

	private FlowLayout questionOne;
	private Button beforeOneBtn;
	private Button afterOneBtn;
	private FlowLayout questionTwo;
	private Button beforeTwoBtn;
	private Button afterTwoBtn;
	private FlowLayout questionThree;
	private Button beforeThreeBtn;
	private Button afterThreeBtn;

	private TextView infoOneTxt;
	private TextView infoTwoTxt;
	private Button openTorderoBtn;

	private ImageView stepImg;
	private Button nextBtn;
	private ImageView collectSuccessImg;
	private TextView collectTxt;

	private TextView titleOneTxt;
	private TextView titleTwoTxt;
	private TextView titleThreeTxt;

	/**
	 * Current single choice for question one; null until the first pick, and the delayed submit
	 * task reads the answer from its tag.
	 */
	private Button selectOneBtn;
	private Button selectThreeBtn;
	/**
	 * Selected question-two answers mapped to their buttons; lookups and removals go through the
	 * key's equals and hashCode.
	 */
	private Map<BaseSkinAttributeVo, Button> skinProMap = new HashMap<BaseSkinAttributeVo,Button>();
	/**
	 * The answer with id "77" and its button, kept so that picking any other answer can deselect
	 * it.
	 */
	private BaseSkinAttributeVo selectSkin;
	private Button selectTwoBtn;

	private SimpleDraweeView gifImg;

	/**
	 * Both flags come from the launching intent's extras and decide where cancel and the open
	 * button lead.
	 */
	private boolean isFirstIn = false;
	private TextView cancelTxt;
	private boolean isQuestionClick  = false;
	/**
	 * onPageScrolled fires many times while the result page is showing, so this flag makes sure
	 * the collection task is posted only once.
	 */
	private boolean isCollectStarted = false;
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onDestroy unregisters, so these two calls must stay paired.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_guide);

		views = new ArrayList<View>();

		pager = (CanotSlidingViewpager) findViewById(R.id.content_view);
		cancelTxt = (TextView) findViewById(R.id.txt_cancel);
		stepImg = (ImageView) findViewById(R.id.img_step);

		// All five pages are inflated up front so that the question containers and title views
		// exist before initData fills them.
		View view1 = LayoutInflater.from(this).inflate(R.layout.guide_one, null);
		View view2 = LayoutInflater.from(this).inflate(R.layout.guide_two, null);
		View view3 = LayoutInflater.from(this).inflate(R.layout.guide_three, null);
		View view4 = LayoutInflater.from(this).inflate(R.layout.guide_four, null);
		View view5 = LayoutInflater.from(this).inflate(R.layout.guide_five, null);

		questionOne = (FlowLayout) view2.findViewById(R.id.question_one_container);
		titleOneTxt = (TextView) view2.findViewById(R.id.txt_title_one);

		questionTwo = (FlowLayout) view3.findViewById(R.id.question_two_container);
		titleTwoTxt = (TextView) view3.findViewById(R.id.txt_title_two);

		questionThree = (FlowLayout) view4.findViewById(R.id.question_three_container);
		titleThreeTxt = (TextView) view4.findViewById(R.id.txt_title_three);

		views.add(view1);
		views.add(view2);
		views.add(view3);
		views.add(view4);
		views.add(view5);

		nextBtn = (Button) view1.findViewById(R.id.btn_next);
		beforeOneBtn = (Button) view2.findViewById(R.id.btn_before_one);
		afterOneBtn = (Button) view2.findViewById(R.id.btn_after_one);
		beforeTwoBtn = (Button) view3.findViewById(R.id.btn_before_two);
		afterTwoBtn = (Button) view3.findViewById(R.id.btn_after_two);
		beforeThreeBtn = (Button) view4.findViewById(R.id.btn_before_three);
		afterThreeBtn = (Button) view4.findViewById(R.id.btn_after_three);

		nextBtn.setOnClickListener(this);
		beforeOneBtn.setOnClickListener(this);
		afterOneBtn.setOnClickListener(this);
		beforeTwoBtn.setOnClickListener(this);
		afterTwoBtn.setOnClickListener(this);
		beforeThreeBtn.setOnClickListener(this);
		afterThreeBtn.setOnClickListener(this);

		infoOneTxt = (TextView) view5.findViewById(R.id.txt_info_one);
		infoTwoTxt = (TextView) view5.findViewById(R.id.txt_info_two);

		gifImg = (SimpleDraweeView) view5.findViewById(R.id.gif_view);
		collectSuccessImg = (ImageView) view5.findViewById(R.id.img_collect_success);
		collectTxt = (TextView) view5.findViewById(R.id.txt_collect);
		openTorderoBtn = (Button) view5.findViewById(R.id.btn_open_tordero);

		openTorderoBtn.setOnClickListener(this);
		cancelTxt.setOnClickListener(this);

		// Must run after the views above are bound, because it writes titles and buttons into
		// them.
		initData();
	}

	private void initData() {
		viewPagerAdapter = new ViewPagerAdapter(views);
		pager.setAdapter(viewPagerAdapter);
		pager.setOnPageChangeListener(this);

		Bundle bundle = getIntent().getExtras();
		// The answer list arrives as serialized bytes and is restored and cast; a null or empty
		// list returns early and leaves all three question pages empty.
		List<SkinAttributeVo> skinAttributeVos = (List<SkinAttributeVo>) SerializeToFlatByte.restoreObject(bundle.getByteArray("skinAttributeVoList"));
		isFirstIn = bundle.getBoolean("isFirstIn");
		isQuestionClick = bundle.getBoolean("isQuestionClick");
		if (skinAttributeVos == null || skinAttributeVos.size()<= 0) {
			return;
		}

		int length = skinAttributeVos.size();
		// Only the first three entries are used: entry 0 fills page 1, entry 1 fills page 2, entry
		// 2 fills page 3, and any further entries are ignored.
		for (int i=0;i<length;i++) {
			SkinAttributeVo skinAttributeVo = skinAttributeVos.get(i);
			List<BaseSkinAttributeVo> baseSkinAttributeVos = skinAttributeVo.getBaseSkinAttributeVos();
			if (i == 0) {
				titleOneTxt.setText(skinAttributeVo.getContent());
				creatOnePage(baseSkinAttributeVos);
			} else if (1 == i) {
				titleTwoTxt.setText(skinAttributeVo.getContent());
				creatTwoPage(baseSkinAttributeVos);
			} else if (2 == i) {
				titleThreeTxt.setText(skinAttributeVo.getContent());
				creatThreePage(baseSkinAttributeVos);
			}
		}
	}

	/**
	 * Adds one 74dp square button per answer, with 10dp left and top margins converted through
	 * dip2px, and makes question one single-choice. The tag holds the answer so the submit task
	 * can read its question id and id.
	 */
	private void creatOnePage(List<BaseSkinAttributeVo> baseSkinAttributeVos) {
		for (final BaseSkinAttributeVo baseSkinAttributeVo : baseSkinAttributeVos) {
			final Button button =new Button(getApplicationContext());
			FlowLayout.LayoutParams params=new FlowLayout.LayoutParams(MyUtils.dip2px(getApplicationContext(), 74),MyUtils.dip2px(getApplicationContext(), 74));
			params.setMargins(MyUtils.dip2px(getApplicationContext(), 10), MyUtils.dip2px(getApplicationContext(), 10), 0, 0);
			button.setLayoutParams(params);
			button.setTextColor(getResources().getColor(R.color.color_green));
			button.setTextSize(12);
			button.setGravity(Gravity.CENTER);
			button.setText(baseSkinAttributeVo.getContent());
			button.setBackgroundResource(R.drawable.skin_unselect);
			button.setTag(baseSkinAttributeVo);
			button.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {

					// Tapping the already selected button just styles it as selected again; this
					// question has no way to deselect.
					if (selectOneBtn != null && !selectOneBtn.equals(button)) {
						selectOneBtn.setBackgroundResource(R.drawable.skin_unselect);
						selectOneBtn.setTextColor(getResources().getColor(R.color.color_green));
					}

					selectOneBtn = button;
					button.setTextColor(getResources().getColor(R.color.white));
					button.setBackgroundResource(R.drawable.skin_select);
					// Once any answer is picked, the page stays unlocked, because nothing here can
					// take the selection away.
					pager.setScrollble(true);
					afterOneBtn.setEnabled(true);
					afterOneBtn.setBackgroundResource(R.drawable.btn_next_able);
				}
			});
			questionOne.addView(button);
		}
	}

	/**
	 * Question two allows several answers, toggled through each button's selected state; no tag is
	 * set, so the submit task reads these answers from the keys of skinProMap.
	 */
	private void creatTwoPage(List<BaseSkinAttributeVo> baseSkinAttributeVos) {
		for (final BaseSkinAttributeVo baseSkinAttributeVo : baseSkinAttributeVos) {
			final Button button =new Button(getApplicationContext());
			FlowLayout.LayoutParams params=new FlowLayout.LayoutParams(MyUtils.dip2px(getApplicationContext(), 74),MyUtils.dip2px(getApplicationContext(), 74));
			params.setMargins(MyUtils.dip2px(getApplicationContext(), 10), MyUtils.dip2px(getApplicationContext(), 10), 0, 0);
			button.setLayoutParams(params);
			button.setTextColor(getResources().getColor(R.color.color_green));
			button.setTextSize(12);
			button.setGravity(Gravity.CENTER);
			button.setText(baseSkinAttributeVo.getContent());
			button.setBackgroundResource(R.drawable.skin_unselect);
			button.setSelected(false); 
			button.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					// A second tap on a selected button removes its answer and restores the
					// unselected look.
					if (button.isSelected()) {

						if (skinProMap.containsKey(baseSkinAttributeVo)) {
							skinProMap.remove(baseSkinAttributeVo);
						}

						button.setSelected(false);
						button.setTextColor(getResources().getColor(R.color.color_green));
						button.setBackgroundResource(R.drawable.skin_unselect);
					} else {
						// id 77 is an exclusive answer: it clears every other selection
						if ("77".equals(baseSkinAttributeVo.getId())) {
							// Picking "77" clears every existing pick, both their button styles
							// and the map, so afterwards the map holds only "77".
							if (skinProMap != null && skinProMap.size() > 0) {

								Iterator iter = skinProMap.entrySet().iterator(); 
								while (iter.hasNext()) { 
									Map.Entry entry = (Map.Entry) iter.next(); 
									Button button1 = (Button) entry.getValue(); 

									button1.setSelected(false);
									button1.setTextColor(getResources().getColor(R.color.color_green));
									button1.setBackgroundResource(R.drawable.skin_unselect);
								}

								skinProMap.clear();
							}

							// Remembering the button and the answer lets a later ordinary pick
							// drop "77" again.
							selectTwoBtn = button;
							selectSkin = baseSkinAttributeVo;
							skinProMap.put(baseSkinAttributeVo, button);
							button.setSelected(true);
							button.setTextColor(getResources().getColor(R.color.white));
							button.setBackgroundResource(R.drawable.skin_select);
						} else {

							// Example: map {77}, tap A, so 77 is deselected and removed and the
							// map becomes {A}. selectTwoBtn is not reset, so later picks repeat
							// this on the now unselected button, and the removal finds nothing.
							if (selectTwoBtn != null) {
								selectTwoBtn.setSelected(false);
								selectTwoBtn.setTextColor(getResources().getColor(R.color.color_green));
								selectTwoBtn.setBackgroundResource(R.drawable.skin_unselect);

								skinProMap.remove(selectSkin);
							}

							skinProMap.put(baseSkinAttributeVo, button);
							button.setSelected(true);
							button.setTextColor(getResources().getColor(R.color.white));
							button.setBackgroundResource(R.drawable.skin_select);
						}

					}

					// The next button and swiping follow whether any answer is left, so
					// deselecting the last one locks the page again.
					if (skinProMap.size()>0) {
						pager.setScrollble(true);
						afterTwoBtn.setEnabled(true);
						afterTwoBtn.setBackgroundResource(R.drawable.btn_next_able);
					} else {
						pager.setScrollble(false);
						afterTwoBtn.setEnabled(false);
						afterTwoBtn.setBackgroundResource(R.drawable.btn_next);
					}
				}
			});
			questionTwo.addView(button);
		}
	}

	/**
	 * Question three works like question one: one answer only, kept in selectThreeBtn with its
	 * answer stored as the tag.
	 */
	private void creatThreePage(List<BaseSkinAttributeVo> baseSkinAttributeVos) {
		for (final BaseSkinAttributeVo baseSkinAttributeVo : baseSkinAttributeVos) {
			final Button button =new Button(getApplicationContext());
			FlowLayout.LayoutParams params=new FlowLayout.LayoutParams(MyUtils.dip2px(getApplicationContext(), 74),MyUtils.dip2px(getApplicationContext(), 74));
			params.setMargins(MyUtils.dip2px(getApplicationContext(), 10), MyUtils.dip2px(getApplicationContext(), 10), 0, 0);
			button.setLayoutParams(params);
			button.setTextColor(getResources().getColor(R.color.color_green));
			button.setTextSize(12);
			button.setGravity(Gravity.CENTER);
			button.setText(baseSkinAttributeVo.getContent());
			button.setBackgroundResource(R.drawable.skin_unselect);
			button.setTag(baseSkinAttributeVo);
			button.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {

					if (selectThreeBtn != null && !selectThreeBtn.equals(button)) {
						selectThreeBtn.setBackgroundResource(R.drawable.skin_unselect);
						selectThreeBtn.setTextColor(getResources().getColor(R.color.color_green));
					}

					selectThreeBtn = button;
					button.setTextColor(getResources().getColor(R.color.white));
					button.setBackgroundResource(R.drawable.skin_select);
					pager.setScrollble(true);
					afterThreeBtn.setEnabled(true);
					afterThreeBtn.setBackgroundResource(R.drawable.btn_next_able);
				}
			});
			questionThree.addView(button);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Cancel asks for confirmation when the user's notShow is "0" or the page was opened from
		// the question entry; otherwise it leaves at once.
		case R.id.txt_cancel:
			TordeRoApplication sa =  TordeRoApplication.getInstance();
			if ((sa.getUser_2() != null
				&& sa.getUser_2().getNotShow() != null
				&& "0".equals(sa.getUser_2().getNotShow()))
				|| isQuestionClick) {
				dialog();
			} else {
				back();
			}

			break;
		case R.id.btn_open_tordero:

			// On first launch this opens the main screen. Otherwise it posts events that tell the
			// existing main screen to switch tab and refresh its login state.
			if (isFirstIn) {
				Intent intent = new Intent();
				intent.setClass(GuideActivity.this, MainActivity.class);
				startActivity(intent);
			} else {
				EventBus.getDefault().post(new ChangeTabEvent(GuideActivity.class.getSimpleName(), "MAIN_ACTIVITY"));
				EventBus.getDefault().post(new IsLoginEvent(true));
			}

			this.finish();
			overridePendingTransition(R.anim.push_right_in_new, R.anim.push_right_out_new);
			break;

		// Each back or next button jumps to a fixed pager index; forward jumps are only clickable
		// once that page's answer enables the button.
		case R.id.btn_before_three:
			pager.setCurrentItem(2);
			break;
		case R.id.btn_after_three:
			pager.setCurrentItem(4);
			break;

		case R.id.btn_next:
			pager.setCurrentItem(1);
			break;
		case R.id.btn_before_two:
			pager.setCurrentItem(1);
			break;
		case R.id.btn_after_two:
			pager.setCurrentItem(3);
			break;

		case R.id.btn_before_one:
			pager.setCurrentItem(0);
			break;
		case R.id.btn_after_one:
			pager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}

	/**
	 * Leaves the guide. On first launch it opens the main screen with right-push transitions;
	 * otherwise it only finishes, with left-push transitions. overridePendingTransition must come
	 * right after finish or startActivity to apply.
	 */
	private void back() {
		if (isFirstIn) {
			Intent intent = new Intent();
			intent.setClass(GuideActivity.this, MainActivity.class);
			startActivity(intent);

			this.finish();
			overridePendingTransition(R.anim.push_right_in_new, R.anim.push_right_out_new);
		} else {
			this.finish();
			overridePendingTransition(R.anim.push_left_in_new, R.anim.push_left_out_new);
		}
		
	}
	private void dialog() {
		// show() is called first so that the custom layout set on the window afterwards replaces
		// the dialog's default content.
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		Window win = alertDialog.getWindow();
		win.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		View view = getLayoutInflater().inflate(R.layout.question_dialog, null);
		win.setContentView(view);
		TextView tipTxt = (TextView) view.findViewById(R.id.txt_tip);

		// The tip text is changed only for the question-entry case; otherwise the layout's own
		// text stays.
		if (isQuestionClick) {
			tipTxt.setText("您以后可以在“我的”中选择“个性化推荐”进行信息完善");
		}

		TextView yesBtn = (TextView) view.findViewById(R.id.btn_yes);
		TextView noBtn = (TextView) view.findViewById(R.id.btn_no);
		final TordeRoApplication sa =  TordeRoApplication.getInstance();
		// The user object is read once here. The yes handler writes to this object, while its else
		// branch reads getUser_2 again.
		final UserData userData = sa.getUser_2();
		noBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		yesBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				// When opened from the question entry, is_question_click is stored as "1" in
				// preferences and on the user. Otherwise not_show becomes "1", but only if the
				// user already has isQuestionClick "1".
				if (isQuestionClick) {
					sa.writePreferences("is_question_click", "1");
					userData.setIsQuestionClick("1");
				} else {
					if ("1".equals(sa.getUser_2().getIsQuestionClick())) {
						sa.writePreferences("not_show", "1");
						userData.setNotShow("1");
					}
					
				}

				// Either way, the login event is posted and the guide is left through back(); "no"
				// only closes the dialog.
				EventBus.getDefault().post(new IsLoginEvent(true));
				back();
			}
		});
	}
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Called on every scroll frame, so each branch works out the lock state again from the
		// current picks. Both views are made visible first, then hidden again on pages 0 and 4.
		stepImg.setVisibility(View.VISIBLE);
		cancelTxt.setVisibility(View.VISIBLE);
		if (position == 0) {
			pager.setScrollble(true);
			stepImg.setVisibility(View.GONE);
			cancelTxt.setVisibility(View.GONE);
		} else if (1 == position) {
			stepImg.setBackgroundResource(R.drawable.select_one);
			if (selectOneBtn == null) {
				// Blocks swiping forward from question one until an answer is picked.
				pager.setScrollble(false);
			} else {
				pager.setScrollble(true);
			}
		} else if (2 == position) {
			// Question two is unlocked by the size of the map rather than a single button, because
			// it allows several answers.
			if (skinProMap.size() == 0) {
				pager.setScrollble(false);
			} else {
				pager.setScrollble(true);
			}

			stepImg.setBackgroundResource(R.drawable.select_two);
		} else if (3 == position) {
			stepImg.setBackgroundResource(R.drawable.select_three);
			if (selectThreeBtn == null) {
				pager.setScrollble(false);
			} else {
				pager.setScrollble(true);
			}
		} else if (4 == position) {
			// Paging is turned off here so the user cannot swipe back out of the result page.
			pager.setPagingEnabled(false);


			// Builds a Fresco request for a drawable resource and auto-plays its animation in
			// gifImg.
			Uri uri = Uri.parse("res://drawable/2130837739");

			ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)  
                    .build();  
          
			DraweeController controller = Fresco.newDraweeControllerBuilder()  
                    .setImageRequest(request)  
                    .setAutoPlayAnimations(true)  
                    .build();  
            gifImg.setController(controller);  

            // Fade-in offsets of 1000 and 2000 ms make the two info lines appear one after the
            // other.
            setTxtAnimation(infoOneTxt, 1000);
			setTxtAnimation(infoTwoTxt, 2000);
			stepImg.setVisibility(View.GONE);
			cancelTxt.setVisibility(View.GONE);
			// Everything above repeats on each scroll callback; only the collection below is
			// guarded.
			if (isCollectStarted) {
				return;
			}
			isCollectStarted = true;
			// Runs 3000 ms later. Example: one is question 1 answer 5, three is question 3 answer
			// 9, and two holds only question 2 answer 77, giving "1_5;3_9;2_77". Several
			// question-two answers follow HashMap iteration order.
			myHandler.postDelayed(new Runnable() {

				@Override
				public void run() {

					// answers are joined as "questionId_answerId" pairs separated by ';'
					String answers = "";
					BaseSkinAttributeVo baseSkinOne = (BaseSkinAttributeVo) selectOneBtn.getTag();
					BaseSkinAttributeVo baseSkinThree = (BaseSkinAttributeVo) selectThreeBtn.getTag();
					answers = answers + baseSkinOne.getQuestionId() + "_"  +baseSkinOne.getId() + ";" + baseSkinThree.getQuestionId() + "_" + baseSkinThree.getId();

					if (skinProMap != null && skinProMap.size() > 0) {

						Iterator iter = skinProMap.entrySet().iterator(); 
						while (iter.hasNext()) { 
							Map.Entry entry = (Map.Entry) iter.next(); 
							BaseSkinAttributeVo baseSkinAttributeVo = (BaseSkinAttributeVo) entry.getKey();
							String answer = baseSkinAttributeVo.getQuestionId() + "_" + baseSkinAttributeVo.getId();
							answers = answers + ";" + answer;
						}

					}

					TordeRoApplication sa = TordeRoApplication.getInstance();
					UserData userData = sa.getUser_2();
					userData.setUserSkin(answers);
					sa.writePreferences("user_skin", answers);
					// Without a user id nothing is sent, and message 42 goes straight to the
					// success screen; with one, the answers are submitted.
					if (userData.getUserId() == null || StringUtils.isEmpty(userData.getUserId())) {
						Message msg = new Message();
						msg.what = 42;
						myHandler.sendMessage(msg);
					} else {
						submitSurvey(sa.getUser_2().getUserId(), answers);
					}
				}
			}, 3000);

		}
	}

	/**
	 * Builds the request through the Protocal singleton and sends it with HttpRun; the reply
	 * arrives in mOnHttpRunCallBack, which acts only on request id 42.
	 */
	private void submitSurvey(String userId, String answers) {
		Protocal protocal = Protocal.getInstance(getApplicationContext());
		HttpRequest httpRequest = protocal. submitSurvey(userId, answers);
		HttpRun httpRun = new HttpRun(getApplicationContext(), mOnHttpRunCallBack);
		httpRun.sendRequest(httpRequest);
	}

	@Override
	public void onPageSelected(int position) {

	}

	/**
	 * Fades the view from transparent to opaque over 500 ms, starting after the given offset in
	 * milliseconds.
	 */
	private void setTxtAnimation(TextView txt, int time) {
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setStartOffset(time);
        animationSet.addAnimation(alphaAnimation);
        
        txt.startAnimation(animationSet);
    }

	/**
	 * Scales the view from 0 to 0.1 of its size about its centre over 500 ms after the offset.
	 * fillAfter is not set, so the view returns to normal size when the animation ends.
	 */
	private void setImgAnimation(View img, int time) {
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation  scaleAnimation = new ScaleAnimation(0f, 0.1f,0f,0.1f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setStartOffset(time);
        animationSet.addAnimation(scaleAnimation);
        img.startAnimation(animationSet);
    }

	private HttpRun.OnHttpRunCallBack mOnHttpRunCallBack = new HttpRun.OnHttpRunCallBack() {

		@Override
		public void onResponseError(HttpRequest httpRequest, int statusCode) {
			Message msg = new Message();
			msg.what = 1;
			myHandler.sendMessage(msg);
		}

		@Override
		public void onResponseSuccess(HttpRequest httpRequest, String result) {
			// Only request id 42 is handled. A reply whose "isSuccess" is "1" triggers the success
			// screen through message 42. An empty reply or any other value sends message 1, which
			// reveals the open button. A reply without "isSuccess" sends nothing.
			switch (httpRequest.getRequestId()) {
			case 42:
				try {
					if (result == null || result.equals("")) {
						Message msg = new Message();
						msg.what = 1;
						myHandler.sendMessage(msg);
					} else {
						JSONObject jsonObject = new JSONObject(result);
						if (jsonObject.has("isSuccess")) {
							String isSuccess = jsonObject.getString("isSuccess");
							if ("1".equals(isSuccess)) {
								Message msg = new Message();
								msg.what = 42;
								myHandler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = 1;
								myHandler.sendMessage(msg);
							}
						}
					} 
				} catch (JSONException e) {
					// A reply that is not valid JSON only prints the trace and sends no message.
					e.printStackTrace();
				} 


				break;
			default:
				break;
			}
		}

		@Override
		public void onResponseSuccess(HttpRequest httpRequest, InputStream is, long totalLength) {
		}

	};

	/**
	 * A no-argument Handler binds to the looper of the thread that creates it. This field is built
	 * along with the activity on the main thread, so handleMessage can touch views for the network
	 * callback and the delayed task.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Message 42 swaps the animation for the success image and texts. It staggers their
			// animations 1000 ms apart, and the open button comes last at 5000 ms.
			case 42:
				gifImg.setVisibility(View.GONE);
		        collectSuccessImg.setVisibility(View.VISIBLE);
		        collectTxt.setText("定制成功");
		        infoOneTxt.setText("感谢您的耐心，");
		        infoTwoTxt.setText("快来看看为您量身定制的首页吧!");

		        setTxtAnimation(collectTxt, 1000);
		        setImgAnimation(collectSuccessImg, 2000);
				setTxtAnimation(infoOneTxt, 3000);
				setTxtAnimation(infoTwoTxt, 4000);
				openTorderoBtn.setVisibility(View.VISIBLE);
				setImgAnimation(openTorderoBtn, 5000);
				break;
			// Message 1 only stops the animation and shows the open button, leaving the collecting
			// text as it is.
			case 1:
				gifImg.setVisibility(View.GONE);
				openTorderoBtn.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the pending collection task and any queued messages so that none of them touch
		// views after the activity is gone.
		myHandler.removeCallbacksAndMessages(null);

		EventBus.getDefault().unregister(this);
	}

	/**
	 * No body; it gives EventBus a subscriber method on this class, which register() needs.
	 */
	public void onEventMainThread(ChangeTabEvent event) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// StatService is called in onResume and onPause, so the two calls stay paired.
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
