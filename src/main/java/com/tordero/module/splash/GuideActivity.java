/*
 * Runs a five-page onboarding flow: an intro page, three pages that each render one skin-survey
 * question as tappable buttons built from serialized data in the launching intent, and a result
 * page. Selections live in activity fields (one button each for the first and third question, a
 * map for the second), and onPageScrolled reads them to decide whether setScrollble is turned on
 * for the current page. Reaching the last page the first time starts a 3-second delayed task that
 * joins the answers into a string, stores it, and submits it when a user id exists. The outcome
 * arrives as a message on the shared handler, which plays the closing animations. Cancel either
 * exits at once or asks through a dialog first.
 */
package com.tordero.module.splash;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tordero.R;
import com.tordero.app.SHApplication;
import com.tordero.base.BaseActivity;
import com.tordero.model.Status;
import com.tordero.model.Toggle;
import com.tordero.net.ApiResponse;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.module.common.entities.BaseSkinAttributeVo;
import com.tordero.module.common.entities.SkinAttributeVo;
import com.tordero.module.homepage.MainActivity;
import com.tordero.module.me.request.survey.SubmitSurveyRequest;
import com.tordero.module.splash.adapter.ViewPagerAdapter;
import com.tordero.user.UserManager;
import com.tordero.user.entities.UserData;
import com.tordero.util.DisplayUtils;
import com.tordero.util.Preferences;
import com.tordero.util.SerializeUtil;
import com.tordero.view.CanotSlidingViewpager;
import com.tordero.view.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 首次引导页
 */
public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Page views in pager order: index 0 is the intro, 1 to 3 hold the three questions and 4 is
     * the result page. onClick and onPageScrolled rely on these fixed indexes.
     */
    private ArrayList<View> pages;
    private CanotSlidingViewpager viewPager;
    private ViewPagerAdapter pagerAdapter;

    private FlowLayout containerOne;
    private FlowLayout containerTwo;
    private FlowLayout containerThree;
    private TextView titleOne;
    private TextView titleTwo;
    private TextView titleThree;

    private TextView infoOne;
    private TextView infoTwo;
    private ImageView stepImage;

    private TextView cancelText;
    private TextView collectText;
    private SimpleDraweeView gifView;
    private ImageView collectSuccessImage;
    private Button btnOpenTordero;

    // 存放属性
    private Map<BaseSkinAttributeVo, Button> selectedSkins = new HashMap<BaseSkinAttributeVo, Button>();

    private boolean firstIn = false;               // 是否是首次引导页
    private boolean questionClicked = false;       // 是否重新测肤
    /**
     * Set the first time the pager reaches page 4, so the result animation, delayed save and image
     * load run only once however many scroll callbacks follow.
     */
    private boolean resultStarted = false;
    private Button selectedTwoButton;              // 第二组中互斥的选项（id 为 77）
    /**
     * Answer paired with selectedTwoButton, used to remove that entry from selectedSkins when
     * another second-group option is picked.
     */
    private BaseSkinAttributeVo selectedTwoVo;
    /**
     * Current first-question answer. Its tag holds the BaseSkinAttributeVo read when the answer
     * string is built. Null means nothing has been picked yet, which onPageScrolled uses to turn
     * setScrollble off on page 1.
     */
    private Button selectedOneButton;
    /**
     * Same role as selectedOneButton, for the third question and page 3.
     */
    private Button selectedThreeButton;

    /**
     * Navigation buttons: Next on the intro page and a Before/After pair on each question page.
     * All route to onClick, which maps each id to a fixed page index.
     */
    private Button btnNextOne;
    private Button btnBeforeOne;
    private Button btnAfterOne;
    private Button btnBeforeTwo;
    private Button btnAfterTwo;
    private Button btnBeforeThree;
    private Button btnAfterThree;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        pages = new ArrayList<View>();
        viewPager = (CanotSlidingViewpager) findViewById(R.id.content_view);

        cancelText = (TextView) findViewById(R.id.txt_cancel);
        stepImage = (ImageView) findViewById(R.id.img_step);

        // Pages are inflated detached and handed to the pager adapter through the pages list. The
        // views below are looked up inside each page, not in the activity layout.
        View one = LayoutInflater.from(this).inflate(R.layout.guide_one, null);
        View two = LayoutInflater.from(this).inflate(R.layout.guide_two, null);
        View three = LayoutInflater.from(this).inflate(R.layout.guide_three, null);
        View four = LayoutInflater.from(this).inflate(R.layout.guide_four, null);
        View five = LayoutInflater.from(this).inflate(R.layout.guide_five, null);

        containerOne = (FlowLayout) two.findViewById(R.id.question_one_container);
        titleOne = (TextView) two.findViewById(R.id.txt_title_one);

        containerTwo = (FlowLayout) three.findViewById(R.id.question_two_container);
        titleTwo = (TextView) three.findViewById(R.id.txt_title_two);

        containerThree = (FlowLayout) four.findViewById(R.id.question_three_container);
        titleThree = (TextView) four.findViewById(R.id.txt_title_three);

        pages.add(one);
        pages.add(two);
        pages.add(three);
        pages.add(four);
        pages.add(five);

        btnNextOne = (Button) one.findViewById(R.id.btn_next);
        btnBeforeOne = (Button) two.findViewById(R.id.btn_before_one);
        btnAfterOne = (Button) two.findViewById(R.id.btn_after_one);
        btnBeforeTwo = (Button) three.findViewById(R.id.btn_before_two);
        btnAfterTwo = (Button) three.findViewById(R.id.btn_after_two);
        btnBeforeThree = (Button) four.findViewById(R.id.btn_before_three);
        btnAfterThree = (Button) four.findViewById(R.id.btn_after_three);
        btnNextOne.setOnClickListener(this);
        btnBeforeOne.setOnClickListener(this);
        btnAfterOne.setOnClickListener(this);
        btnBeforeTwo.setOnClickListener(this);
        btnAfterTwo.setOnClickListener(this);
        btnBeforeThree.setOnClickListener(this);
        btnAfterThree.setOnClickListener(this);

        infoOne = (TextView) five.findViewById(R.id.txt_info_one);
        infoTwo = (TextView) five.findViewById(R.id.txt_info_two);
        gifView = (SimpleDraweeView) five.findViewById(R.id.gif_view);
        collectSuccessImage = (ImageView) five.findViewById(R.id.img_collect_success);
        collectText = (TextView) five.findViewById(R.id.txt_collect);
        btnOpenTordero = (Button) five.findViewById(R.id.btn_open_tordero);
        btnOpenTordero.setOnClickListener(this);

        cancelText.setOnClickListener(this);

        // Runs last so every container and title it fills is already bound.
        loadSkinAttributes();
    }


    /**
     * Sets up the pager, then reads the launch extras; without extras the activity finishes at
     * once. The list entry at index 0 fills page 1, index 1 fills page 2 and index 2 fills page 3.
     * Any later entries are ignored, and a missing or empty list leaves all three pages without
     * options.
     */
    private void loadSkinAttributes() {
        pagerAdapter = new ViewPagerAdapter(pages);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
        } else {
            // The byte array is turned back into the question list with SerializeUtil. firstIn
            // decides where exitGuide and the open button go, and questionClicked changes the
            // cancel behaviour and the dialog text.
            List<SkinAttributeVo> list = (List<SkinAttributeVo>) SerializeUtil.deserialize(bundle.getByteArray("skinAttributeVoList"));
            firstIn = bundle.getBoolean("isFirstIn");
            questionClicked = bundle.getBoolean("isQuestionClick");
            if (list != null && list.size() > 0) {
                int len = list.size();
                for (int index = 0; index < len; index++) {
                    SkinAttributeVo skinAttribute = list.get(index);
                    List<BaseSkinAttributeVo> skinAttributes = skinAttribute.getBaseSkinAttributeVos();

                    if (index == 0) {
                        titleOne.setText(skinAttribute.getContent());
                        addGroupOneButtons(skinAttributes);
                    } else if (1 == index) {
                        titleTwo.setText(skinAttribute.getContent());
                        addGroupTwoButtons(skinAttributes);
                    } else if (2 == index) {
                        titleThree.setText(skinAttribute.getContent());
                        addGroupThreeButtons(skinAttributes);
                    }
                }
            }
        }
    }


    /**
     * Builds the first question as single choice. Each tap highlights the tapped button, resets
     * the previously highlighted one, and turns on setScrollble and the After button. Tapping the
     * highlighted button again keeps it selected, so after a first pick this question never
     * returns to having no answer.
     */
    private void addGroupOneButtons(final List<BaseSkinAttributeVo> skinAttributes) {
        if (skinAttributes != null) {
            for (final BaseSkinAttributeVo skinAttributeVo : skinAttributes) {
                // Each option is a 74 by 74 dp button with 10 dp top and left margins, starting in
                // the unselected green style.
                final Button button = new Button(getApplicationContext());
                FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(DisplayUtils.dp2px(getApplicationContext(), 74.0f), DisplayUtils.dp2px(getApplicationContext(), 74.0f));
                layoutParams.setMargins(DisplayUtils.dp2px(getApplicationContext(), 10.0f), DisplayUtils.dp2px(getApplicationContext(), 10.0f), 0, 0);
                button.setLayoutParams(layoutParams);
                button.setTextColor(getResources().getColor(R.color.color_green));
                button.setTextSize(12);
                button.setGravity(Gravity.CENTER);
                button.setText(skinAttributeVo.getContent());
                button.setBackgroundResource(R.drawable.skin_unselect);
                // The tag carries the answer object so the delayed task on page 4 can read it back
                // from selectedOneButton.
                button.setTag(skinAttributeVo);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectedOneButton != null && !selectedOneButton.equals(button)) {
                            selectedOneButton.setBackgroundResource(R.drawable.skin_unselect);
                            selectedOneButton.setTextColor(getResources().getColor(R.color.color_green));
                        }

                        selectedOneButton = button;
                        button.setTextColor(getResources().getColor(R.color.white));
                        button.setBackgroundResource(R.drawable.skin_select);
                        viewPager.setScrollble(true);
                        btnAfterOne.setEnabled(true);
                        btnAfterOne.setBackgroundResource(R.drawable.btn_next_able);
                    }
                });
                containerOne.addView(button);
            }
        }
    }


    /**
     * Builds the second question as multiple choice kept in selectedSkins, with each button's own
     * selected flag recording its toggle; option id "77" is exclusive. Example: picking A and B
     * leaves the map as {A, B}. Tapping 77 resets A and B and makes the map {77}. Tapping C then
     * resets and removes 77, so the map becomes {C}.
     */
    private void addGroupTwoButtons(final List<BaseSkinAttributeVo> skinAttributes) {
        if (skinAttributes != null) {
            for (final BaseSkinAttributeVo skinAttributeVo : skinAttributes) {
                final Button button = new Button(getApplicationContext());
                FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(DisplayUtils.dp2px(getApplicationContext(), 74.0f), DisplayUtils.dp2px(getApplicationContext(), 74.0f));
                layoutParams.setMargins(DisplayUtils.dp2px(getApplicationContext(), 10.0f), DisplayUtils.dp2px(getApplicationContext(), 10.0f), 0, 0);
                button.setLayoutParams(layoutParams);
                button.setTextColor(getResources().getColor(R.color.color_green));
                button.setTextSize(12);
                button.setGravity(Gravity.CENTER);
                button.setText(skinAttributeVo.getContent());
                button.setBackgroundResource(R.drawable.skin_unselect);
                // The click handler checks this selected flag, not the background, to decide
                // between adding and removing.
                button.setSelected(false);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping an option that is already selected removes it from the map and
                        // restores the unselected look.
                        if (button.isSelected()) {
                            if (selectedSkins.containsKey(skinAttributeVo)) {
                                selectedSkins.remove(skinAttributeVo);
                            }
                            button.setSelected(false);
                            button.setTextColor(getResources().getColor(R.color.color_green));
                            button.setBackgroundResource(R.drawable.skin_unselect);
                        } else {
                            // 选中 id 为 77 的选项时清除其他所有选择
                            if ("77".equals(skinAttributeVo.getId())) {
                                if (selectedSkins != null && selectedSkins.size() > 0) {
                                    Iterator iter = selectedSkins.entrySet().iterator();
                                    while (iter.hasNext()) {
                                        Map.Entry entry = (Map.Entry) iter.next();
                                        Button tempButton = (Button) entry.getValue();
                                        tempButton.setSelected(false);
                                        tempButton.setTextColor(getResources().getColor(R.color.color_green));
                                        tempButton.setBackgroundResource(R.drawable.skin_unselect);
                                    }
                                    selectedSkins.clear();
                                }
                                // Remembered so a later non-exclusive pick can clear the exclusive
                                // one.
                                selectedTwoButton = button;
                                selectedTwoVo = skinAttributeVo;
                                selectedSkins.put(skinAttributeVo, button);
                                button.setSelected(true);
                                button.setTextColor(getResources().getColor(R.color.white));
                                button.setBackgroundResource(R.drawable.skin_select);
                            } else {
                                // Picking any other option drops the exclusive answer first, so
                                // "77" never stays in the map alongside other answers.
                                if (selectedTwoButton != null) {
                                    selectedTwoButton.setSelected(false);
                                    selectedTwoButton.setTextColor(getResources().getColor(R.color.color_green));
                                    selectedTwoButton.setBackgroundResource(R.drawable.skin_unselect);
                                    selectedSkins.remove(selectedTwoVo);
                                }
                                selectedSkins.put(skinAttributeVo, button);
                                button.setSelected(true);
                                button.setTextColor(getResources().getColor(R.color.white));
                                button.setBackgroundResource(R.drawable.skin_select);
                            }
                        }

                        // Recomputed after every tap. Unlike the other two questions, an empty map
                        // turns setScrollble and the After button off again.
                        if (selectedSkins.size() > 0) {
                            viewPager.setScrollble(true);
                            btnAfterTwo.setEnabled(true);
                            btnAfterTwo.setBackgroundResource(R.drawable.btn_next_able);
                        } else {
                            viewPager.setScrollble(false);
                            btnAfterTwo.setEnabled(false);
                            btnAfterTwo.setBackgroundResource(R.drawable.btn_next);
                        }
                    }
                });
                containerTwo.addView(button);
            }
        }
    }


    /**
     * Same single-choice behaviour as the first question, stored in selectedThreeButton and gating
     * page 3.
     */
    private void addGroupThreeButtons(final List<BaseSkinAttributeVo> skinAttributes) {
        if (skinAttributes != null) {
            for (final BaseSkinAttributeVo skinAttributeVo : skinAttributes) {
                final Button button = new Button(getApplicationContext());
                FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(DisplayUtils.dp2px(getApplicationContext(), 74.0f), DisplayUtils.dp2px(getApplicationContext(), 74.0f));
                layoutParams.setMargins(DisplayUtils.dp2px(getApplicationContext(), 10.0f), DisplayUtils.dp2px(getApplicationContext(), 10.0f), 0, 0);
                button.setLayoutParams(layoutParams);
                button.setTextColor(getResources().getColor(R.color.color_green));
                button.setTextSize(12);
                button.setGravity(Gravity.CENTER);
                button.setText(skinAttributeVo.getContent());
                button.setBackgroundResource(R.drawable.skin_unselect);
                button.setTag(skinAttributeVo);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectedThreeButton != null && !selectedThreeButton.equals(button)) {
                            selectedThreeButton.setBackgroundResource(R.drawable.skin_unselect);
                            selectedThreeButton.setTextColor(getResources().getColor(R.color.color_green));
                        }

                        selectedThreeButton = button;
                        button.setTextColor(getResources().getColor(R.color.white));
                        button.setBackgroundResource(R.drawable.skin_select);
                        viewPager.setScrollble(true);
                        btnAfterThree.setEnabled(true);
                        btnAfterThree.setBackgroundResource(R.drawable.btn_next_able);
                    }
                });
                containerThree.addView(button);
            }
        }
    }


    /**
     * Handles every page button and cancel. Each Before/After button moves exactly one page, using
     * the fixed indexes of the pages list.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_cancel:
                UserData data = UserManager.getCurrentUser();
                // The dialog is shown when the stored user's notShow is "0" or when
                // questionClicked is set. Otherwise cancel leaves without asking, including when
                // no user is stored.
                if ((data != null && data.notShow != null && "0".equals(data.notShow)) || questionClicked) {
                    showSkipDialog();
                } else {
                    exitGuide();
                }
                break;
            case R.id.btn_next:
                viewPager.setCurrentItem(1);
                break;
            // Leaving from the result page: on a first run MainActivity is started, otherwise an
            // event is posted on the EventBus instead. Both paths finish this activity with the
            // right-push transition.
            case R.id.btn_open_tordero:
                if (firstIn) {
                    Intent intent = new Intent();
                    intent.setClass(this, MainActivity.class);
                    startActivity(intent);
                } else {
                    EventBus.getDefault().post(new Status(6, "MAIN_ACTIVITY"));
                }
                finish();
                overridePendingTransition(R.anim.push_right_in_new, R.anim.push_right_out_new);
                break;
            case R.id.btn_before_three:
                viewPager.setCurrentItem(2);
                break;
            case R.id.btn_after_three:
                viewPager.setCurrentItem(4);
                break;
            case R.id.btn_before_two:
                viewPager.setCurrentItem(1);
                break;
            case R.id.btn_after_two:
                viewPager.setCurrentItem(3);
                break;
            case R.id.btn_before_one:
                viewPager.setCurrentItem(0);
                break;
            case R.id.btn_after_one:
                viewPager.setCurrentItem(2);
                break;
            default:
        }
    }


    /**
     * Leaves the guide. On a first run MainActivity is started and the right-push transition is
     * used; otherwise this activity just finishes with the left-push transition.
     */
    private void exitGuide() {
        if (firstIn) {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.push_right_in_new, R.anim.push_right_out_new);
        } else {
            finish();
            overridePendingTransition(R.anim.push_left_in_new, R.anim.push_left_out_new);
        }
    }


    /**
     * Asks for confirmation before skipping. No only closes the dialog and keeps the guide open.
     * Yes records a preference depending on questionClicked, posts a Toggle whose flag says
     * whether a token exists, then calls exitGuide.
     */
    private void showSkipDialog() {
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).create();
        // show() runs before the window content is replaced, because AlertDialog installs its own
        // layout when first shown and would otherwise overwrite the custom view. -1 and -2 are
        // MATCH_PARENT width and WRAP_CONTENT height.
        dialog.show();
        dialog.getWindow().setLayout(-1, -2);
        View view = getLayoutInflater().inflate(R.layout.question_dialog, null);
        dialog.getWindow().setContentView(view);

        TextView txtTip = (TextView) view.findViewById(R.id.txt_tip);

        // Only the questionClicked case swaps in this text; otherwise the layout's own tip stays.
        if (questionClicked) {
            txtTip.setText("您以后可以在“我的”中选择“个性化推荐”进行信息完善");
        }

        TextView btnYes = (TextView) view.findViewById(R.id.btn_yes);
        TextView btnNo = (TextView) view.findViewById(R.id.btn_no);

        SHApplication.init();

        // Read once when the dialog opens and used by the Yes handler in the questionClicked
        // branch.
        final UserData userData = UserManager.getCurrentUser();
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // When questionClicked is set, the survey is marked as clicked both in Preferences
                // and on the in-memory user.
                if (questionClicked) {
                    Preferences.getInstance().putString("is_question_click", "1");
                    userData.isQuestionClick = "1";

                } else {
                    // Otherwise not_show is set to "1" only if the user already has
                    // isQuestionClick "1". Once notShow is no longer "0", a later cancel with
                    // questionClicked unset goes straight to exitGuide.
                    UserData data = UserManager.getCurrentUser();
                    if (data != null && "1".equals(data.isQuestionClick)) {
                        Preferences.getInstance().putString("not_show", "1");
                        data.notShow = "1";
                    }
                }

                // The Toggle flag is true exactly when a token is stored.
                if (TextUtils.isEmpty(UserManager.getToken())) {
                    EventBus.getDefault().post(new Toggle(false));
                } else {
                    EventBus.getDefault().post(new Toggle(true));
                }

                exitGuide();
            }
        });
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    /**
     * Drives page state from scroll callbacks, which fire repeatedly while a page moves and once
     * it settles. The step image and cancel are shown by default and hidden on the intro and
     * result pages. Each question page turns setScrollble on only when its answer exists, and page
     * 4 triggers the result sequence.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        stepImage.setVisibility(View.VISIBLE);
        cancelText.setVisibility(View.VISIBLE);

        if (position == 0) {
            viewPager.setScrollble(true);
            stepImage.setVisibility(View.GONE);
            cancelText.setVisibility(View.GONE);
        } else if (1 == position) {
            stepImage.setBackgroundResource(R.drawable.select_one);
            if (selectedOneButton == null) {
                viewPager.setScrollble(false);
            } else {
                viewPager.setScrollble(true);
            }
        } else if (2 == position) {
            // The second question checks the map size rather than a button, since it allows
            // several answers.
            if (selectedSkins.size() == 0) {
                viewPager.setScrollble(false);
            } else {
                viewPager.setScrollble(true);
            }
            stepImage.setBackgroundResource(R.drawable.select_two);
        } else if (3 == position) {
            stepImage.setBackgroundResource(R.drawable.select_three);
            if (selectedThreeButton == null) {
                viewPager.setScrollble(false);
            } else {
                viewPager.setScrollble(true);
            }
        } else if (4 == position) {
            // Paging is turned off on the result page and not turned back on anywhere here; the
            // open button is the way out.
            viewPager.setPagingEnabled(false);
            // Later callbacks only re-hide the step image and cancel, which the default at the top
            // of the method made visible again.
            if (resultStarted) {
                stepImage.setVisibility(View.GONE);
                cancelText.setVisibility(View.GONE);
                return;
            }
            resultStarted = true;
            // Loads an animated image from a resource URI through Fresco with autoplay, shown
            // while the answers are collected.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("res://drawable/2130838735")).build();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setAutoPlayAnimations(true)
                    .build();
            gifView.setController(controller);

            // The two info lines fade in 1 and 2 seconds after this point, each over 500 ms.
            fadeIn(infoOne, 1000);
            fadeIn(infoTwo, 2000);
            stepImage.setVisibility(View.GONE);
            cancelText.setVisibility(View.GONE);

            // After 3 seconds the answers are joined as questionId_id pairs separated by
            // semicolons. Example: a first answer of question 1 id 3, a third answer of 3/9, and
            // second-question picks 2/5 and 2/6 give "1_3;3_9;2_5;2_6". The second-question pairs
            // follow HashMap order, not tap order.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String skin = "";
                    // Both single-choice answers are needed for the leading pairs. If either is
                    // null, the string starts empty and the second-question pairs make it begin
                    // with a semicolon.
                    if (selectedOneButton != null && selectedThreeButton != null) {
                        BaseSkinAttributeVo one = (BaseSkinAttributeVo) selectedOneButton.getTag();
                        BaseSkinAttributeVo three = (BaseSkinAttributeVo) selectedThreeButton.getTag();
                        skin = one.getQuestionId() + "_" + one.getId() + ";" + three.getQuestionId() + "_" + three.getId();
                    }

                    if (selectedSkins != null && selectedSkins.size() > 0) {
                        Iterator iter = selectedSkins.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry entry = (Map.Entry) iter.next();
                            BaseSkinAttributeVo tempObject = (BaseSkinAttributeVo) entry.getKey();
                            String temp = tempObject.getQuestionId() + "_" + tempObject.getId();
                            skin += ";" + temp;
                        }
                    }

                    // The string is put on the in-memory user and into Preferences before any
                    // network call, so it is kept locally even if the submit fails.
                    UserData data = UserManager.getCurrentUser();
                    if (data != null) {
                        data.userSkin = skin;
                    }
                    Preferences.getInstance().putString("user_skin", skin);
                    // Only a user with an id submits to the server; otherwise the success sequence
                    // is shown straight away.
                    if (data != null && !TextUtils.isEmpty(data.userId)) {
                        saveSkin(data.userId, skin);
                    } else {
                        Message msg = new Message();
                        msg.what = successWhat;
                        handler.sendMessage(msg);
                    }
                }
            }, 3000);
        }
    }

    /**
     * successWhat shows the success sequence; extraWhat, a failed save, shows the open button.
     * Any other what value is passed to the superclass handler and shows nothing.
     */
    final int successWhat = 0x02;
    final int extraWhat = 0x03;
    /**
     * Created in a field initializer, so it is bound to the looper of the main thread that
     * constructs the activity, and its callbacks may touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Success hides the loading image and staggers the closing animations one second
                // apart, from the title at 1 s to the open button at 5 s.
                case successWhat:
                    gifView.setVisibility(View.GONE);
                    collectSuccessImage.setVisibility(View.VISIBLE);
                    collectText.setText("定制成功");
                    infoOne.setText("感谢您的耐心，");
                    infoTwo.setText("快来看看为您量身定制的首页吧!");
                    fadeIn(collectText, 1000);
                    scaleIn(collectSuccessImage, 2000);
                    fadeIn(infoOne, 3000);
                    fadeIn(infoTwo, 4000);
                    btnOpenTordero.setVisibility(View.VISIBLE);
                    scaleIn(btnOpenTordero, 5000);
                    break;
                // A failed save skips the animations and just reveals the open button so the user
                // can leave.
                case extraWhat:
                    gifView.setVisibility(View.GONE);
                    btnOpenTordero.setVisibility(View.VISIBLE);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Sends the answer string for this user id. Both the response and the failure callback report
     * back by posting successWhat or extraWhat to the handler.
     */
    private void saveSkin(String userId, String skin) {
        new SubmitSurveyRequest(userId, skin, new ResponseCallback<ApiResponse>() {
            @Override
            public void onResponse(ApiResponse apiResponse) {
                // A failure reply reveals the open button, so the page does not stay on the
                // collecting animation.
                Message msg = Message.obtain();
                if (apiResponse.isSuccess) {
                    msg.what = successWhat;
                } else {
                    msg.what = extraWhat;
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int status) {
                super.onFailure(status);
                // A failed request is handled like a rejected response and reveals the open
                // button.
                handler.sendEmptyMessage(extraWhat);
            }
        }).send();
    }

    /**
     * Left empty; page changes are handled in onPageScrolled instead.
     */
    @Override
    public void onPageSelected(int position) {

    }

    /**
     * Fades a text view from transparent to opaque over 500 ms after waiting timeOffset ms. The
     * staggered offsets passed in set the order of the result screen.
     */
    private void fadeIn(TextView view, int timeOffset) {
        AnimationSet set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(0, 1);
        animation.setDuration(500);
        animation.setStartOffset(timeOffset);
        set.addAnimation(animation);
        view.startAnimation(set);
    }

    /**
     * Scales the view from 0 to 0.1 of its size around its centre over 500 ms after timeOffset ms.
     * Fill-after is not set, so the view shows at full size once the animation ends.
     */
    private void scaleIn(View view, int timeOffset) {
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation animation = new ScaleAnimation(0, 0.1f, 0, 0.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);
        animation.setStartOffset(timeOffset);
        set.addAnimation(animation);
        view.startAnimation(set);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending 3-second task and any queued result messages so none of them runs
        // against the views of a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }
}
