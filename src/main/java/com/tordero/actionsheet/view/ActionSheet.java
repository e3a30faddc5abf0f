/*
 * Builds a bottom sheet of buttons as a full-window view added directly to the WindowManager.
 * Builder collects the title, items, cancel text and item listener; its show() applies a theme,
 * constructs the sheet and shows it. Construction hides the keyboard and builds a Style from the
 * theme's actionSheetStyle attributes over built-in defaults. It then lays out a dimmed backdrop
 * under a bottom-aligned column holding the title, the item buttons and a cancel button. show()
 * attaches the view and slides the column in; a tap or the back key leads to dismiss(), which
 * animates out and detaches the view when the fade ends.
 */
package com.tordero.actionsheet.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordero.actionsheet.ActionSheetResources;

public class ActionSheet extends FrameLayout implements View.OnClickListener {

    /**
     * Obtained in createViews; show() adds this view through it and the fade-out end removes the
     * view through it.
     */
    protected WindowManager windowManager;
    protected View backdrop;
    protected LinearLayout contentLayout; //按钮容器
    protected Style style;
    /**
     * Becomes false on the first show() and nothing here sets it back, so an instance shows at
     * most once and dismiss() does nothing before a show.
     */
    protected boolean readyToShow = true; //为true时还没有show
    /**
     * An item click clears this so the dismiss that follows skips the DismissListener; the cancel
     * button, backdrop and back key leave it true.
     */
    protected boolean notifyDismiss = true;
    /**
     * The builder itself; its private fields are read directly here, which the nested class
     * allows.
     */
    protected Builder config;

    public ActionSheet(Context context, Builder builder){
        super(context);
        this.config = builder;
        init();
    }

    /**
     * createStyle must run before createViews, because building the buttons reads style for every
     * size, color and background.
     */
    protected void init(){

        hideKeyboard();

        style = createStyle();

        createViews();
    }

    @SuppressLint("NewApi")
	protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0); // 关闭键盘
        }

    }

    protected void createViews() {
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        // 创建背景半透明图层
        backdrop = new View(getContext());
        // ARGB with alpha 0x88 (about 53%) over black, so the app behind stays visible but dimmed.
        backdrop.setBackgroundColor(0x88000000);
        // onClick tells sources apart by id: 100 is the backdrop, 101 the cancel button and items
        // start at 102, so these ranges must not overlap.
        backdrop.setId(100);
        // Backdrop taps reach onClick, which dismisses only when config.cancelable is true.
        backdrop.setOnClickListener(this);
        LayoutParams backdropLp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // Added before the content column so it is drawn underneath it.
        addView(backdrop);

        // create the master view group
        contentLayout = new LinearLayout(getContext());
        
        LayoutParams containerLp = new LayoutParams(LayoutParams.MATCH_PARENT,
        			LayoutParams.WRAP_CONTENT);

        contentLayout.setLayoutParams(containerLp);
        // Changing gravity after setLayoutParams still applies because the view keeps this same
        // params object; BOTTOM pins the column to the bottom edge of the full-window frame.
        containerLp.gravity = Gravity.BOTTOM;
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        populateButtons();

        addView(contentLayout);

        // Focus lets the sheet receive the back key in onKeyDown.
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Adds children top to bottom as title, items, cancel; each part is skipped when its config
     * value is null, so an empty sheet is still just the padded background.
     */
    protected void populateButtons() {

        if (config.title != null) {
            TextView title = new TextView(getContext());
            title.getPaint().setFakeBoldText(true);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.textSize);
            title.setText(config.title);
            title.setTextColor(style.titleColor);
            // 17 is Gravity.CENTER.
            title.setGravity(17);
            LinearLayout.LayoutParams lp = newItemParams();
            // Falls back to dividerHeight only when the theme sets itemSpacing to zero or less;
            // with the defaults at density 2.0, itemSpacing is 4px, giving 4px left, right and
            // bottom margins.
            int spacing = style.itemSpacing > 0 ? style.itemSpacing: style.dividerHeight;
            lp.setMargins(spacing, 0, spacing, spacing);
            contentLayout.addView(title, lp);
        }

        String[] items = config.items;

        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                Button b = new Button(getContext());
                // Item i gets id i + 102; onClick reverses this to recover the position.
                b.setId(i + 102);
                b.setOnClickListener(this);
                b.setEnabled(true);
                b.setTextColor(style.itemTextColor);
                b.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.textSize);
                // Background depends on position so the first, middle, last or only button can
                // each have its own look.
                b.setBackgroundDrawable(pickItemBackground(items, i));
                b.setText(items[i]);

                // Only items after the first get itemSpacing as a top margin; the first is added
                // with the layout's default params, so three items produce two gaps.
                if (i > 0) {
                    LinearLayout.LayoutParams lp = newItemParams();
                    lp.topMargin = style.itemSpacing;
                    contentLayout.addView(b, lp);
                } else {
                    contentLayout.addView(b);
                }
            }
        }

        if (config.cancelText != null) {
            Button b = new Button(getContext());
            b.getPaint().setFakeBoldText(true);
            b.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.textSize);
            b.setId(101);
            b.setBackgroundDrawable(style.cancelBackground);
            b.setText(config.cancelText);
            b.setTextColor(style.cancelTextColor);
            b.setOnClickListener(this);
            LinearLayout.LayoutParams lp = newItemParams();
            // cancelMarginTop (10dp by default) sets the cancel button apart from the last item or
            // title.
            lp.topMargin = style.cancelMarginTop;
            contentLayout.addView(b, lp);
        }

        // Padding is applied on all four sides around every child added above.
        contentLayout.setBackgroundDrawable(style.background);
        contentLayout.setPadding(style.padding, style.padding, style.padding, style.padding);
    }

    /**
     * With three items, index 0 gets topBackground, 1 the middle one and 2 bottomBackground; one
     * item gets singleBackground; an empty array yields null.
     */
    private Drawable pickItemBackground(String[] items, int index) {
        if (items.length == 1) {
            return style.singleBackground;
        } else if (items.length > 1) {
            if (index == 0) {
                return style.topBackground;
            } else if (index == items.length - 1) {
                return style.bottomBackground;
            } else {
                // Goes through the getter, which may fetch a new drawable from the theme instead
                // of reusing the stored one.
                return style.getMiddleBackground();
            }
        } else {
            return null;
        }
    }

    private LinearLayout.LayoutParams newItemParams() {
        return new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Attaches only when the view has no parent, then always runs the slide-in; the window covers
     * the whole screen and PixelFormat.TRANSPARENT lets the translucent backdrop show the app
     * behind it.
     */
    public void show() {

        if (readyToShow) {
            readyToShow = false;

            if (this.getParent() == null) {

                WindowManager.LayoutParams containerLayoutParams = new WindowManager.LayoutParams();
                containerLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                containerLayoutParams.format = PixelFormat.TRANSPARENT;
                containerLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                containerLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                containerLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

                windowManager.addView(this, containerLayoutParams);

            }

            animateIn();
        }

    }

    /**
     * The DismissListener fires at once, before the 200 ms exit animation ends and the view is
     * removed.
     */
    public void dismiss() {
        if (!readyToShow) {
            animateOut();
            if (notifyDismiss && config.dismissListener != null) {
                config.dismissListener.onDismiss(this);
            }
        }

    }

    private void animateIn() {
        // Clearing first cancels any running animation so the new one starts from its first frame.
        contentLayout.clearAnimation();
        backdrop.clearAnimation();

        // Y moves from 1 to 0 of the column's own height, so it starts one full height lower,
        // below the bottom edge, and rises into place over 200 ms while the backdrop fades in.
        TranslateAnimation tranlateIn = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
        tranlateIn.setDuration(200);
        AlphaAnimation alphaIn = new AlphaAnimation(0, 1);
        alphaIn.setDuration(200);
        contentLayout.startAnimation(tranlateIn);
        backdrop.startAnimation(alphaIn);
    }

    /**
     * Mirrors animateIn; both animations last 200 ms, and only the backdrop fade carries the
     * listener that detaches the view.
     */
    private void animateOut() {
        contentLayout.clearAnimation();

        TranslateAnimation tranlateOut = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1);
        tranlateOut.setDuration(200);

        backdrop.clearAnimation();
        AlphaAnimation alphaOut = new AlphaAnimation(1, 0);
        alphaOut.setDuration(200);
        alphaOut.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hidden first, then removed from the window; the parent check skips the removal
                // once the view has no parent.
                setVisibility(GONE);

                if (getParent() != null) {
                    windowManager.removeView(ActionSheet.this);
                }
            }
        });
        contentLayout.startAnimation(tranlateOut);
        backdrop.startAnimation(alphaOut);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        // 4 is KeyEvent.KEYCODE_BACK; only its ACTION_DOWN dismisses and is consumed, every other
        // key goes to the default handling.
        if (4 == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            dismiss();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public void onClick(View v) {
        // A non-cancelable sheet ignores backdrop taps, but the cancel button still dismisses it.
        if (v.getId() == 100 && !config.cancelable) {
            return;
        }

        // Any id other than the backdrop's or the cancel button's is an item button.
        if (v.getId() != 101 && v.getId() != 100) {

            if (config.itemClickListener != null) {
                // id - 101 - 1 equals id - 102, the zero-based item index: the third item has id
                // 104, giving position 2.
                config.itemClickListener.onItemClick(this, v.getId() - 101 - 1);
            }

            // Set after the item listener runs and before dismiss(), so an item choice reports
            // only through ItemClickListener.
            notifyDismiss = false; // don't call dismissListener
        }

        dismiss();
    }

    /**
     * Starts from the Style constructor's defaults; drawable attributes replace a default only
     * when the theme supplies one, while colors and dimensions pass the current default as the
     * fallback.
     */
    protected Style createStyle() {
    	
        Style style = new Style(getContext());
        
        // With no AttributeSet and no default style resource, values come only from the style
        // named by the theme's actionSheetStyle attribute.
        TypedArray ta = getContext().getTheme().obtainStyledAttributes(
        		null, ActionSheetResources.Styleable.ActionSheet, 
        		ActionSheetResources.Attr.actionSheetStyle, 0
        		);

        Drawable background = ta.getDrawable(ActionSheetResources.Styleable.ActionSheet_actionSheetBackground);
        if (background != null) {
            style.background = background;
        }
        Drawable cancelButtonBackground = ta.getDrawable(ActionSheetResources.Styleable.ActionSheet_cancelButtonBackground);
        if (cancelButtonBackground != null) {
            style.cancelBackground = cancelButtonBackground;
        }
        Drawable topBackground = ta.getDrawable(ActionSheetResources.Styleable.ActionSheet_topItemBackground);
        if (topBackground != null) {
            style.topBackground = topBackground;
        }
        Drawable middleBackground = ta.getDrawable(ActionSheetResources.Styleable.ActionSheet_middleItemBackground);
        if (middleBackground != null) {
            style.middleBackground = middleBackground;
        }
        Drawable bottomBackground = ta.getDrawable(ActionSheetResources.Styleable.ActionSheet_bottomItemBackground);
        if (bottomBackground != null) {
            style.bottomBackground = bottomBackground;
        }
        Drawable singleBackground = ta.getDrawable(ActionSheetResources.Styleable.ActionSheet_singleItemBackground);
        if (singleBackground != null) {
            style.singleBackground = singleBackground;
        }

        int color;

        color = ta.getColor(ActionSheetResources.Styleable.ActionSheet_titleColor, style.titleColor);
        style.titleColor = color;

        color = ta.getColor(ActionSheetResources.Styleable.ActionSheet_cancelButtonTextColor, style.cancelTextColor);
        style.cancelTextColor = color;
        
        color = ta.getColor(ActionSheetResources.Styleable.ActionSheet_itemTextColor, style.itemTextColor);
        style.itemTextColor = color;

        int padding;
        // getDimension returns a float that the cast truncates, so 7.9px becomes 7.
        padding = (int) ta.getDimension(ActionSheetResources.Styleable.ActionSheet_actionSheetPadding, style.padding);
        style.padding = padding;

        padding = (int) ta.getDimension(ActionSheetResources.Styleable.ActionSheet_itemSpacing, style.itemSpacing);
        style.itemSpacing = padding;

        padding = (int) ta.getDimension(ActionSheetResources.Styleable.ActionSheet_cancelButtonMarginTop, style.cancelMarginTop);
        style.cancelMarginTop = padding;

        int textSize;
        // getDimensionPixelSize rounds to whole pixels; the default is cast to int, then stored
        // back as a float.
        textSize = ta.getDimensionPixelSize(ActionSheetResources.Styleable.ActionSheet_actionSheetTextSize, (int)style.textSize);
        style.textSize = textSize;

        // Recycled only after every attribute has been read.
        ta.recycle();

        return style;
    }

    /**
     * Called from dismiss() unless an item click cleared notifyDismiss.
     */
    public interface DismissListener {
        void onDismiss(ActionSheet sheet);
    }

    /**
     * position is the zero-based index into the items passed to Builder.setItems.
     */
    public interface ItemClickListener {
        void onItemClick(ActionSheet sheet, int position);
    }

    /**
     * Style resource ids meant for Builder.setTheme.
     */
    public static final int styleIos6 = ActionSheetResources.Style.ActionSheetStyleIOS6;
    public static final int styleIos7 = ActionSheetResources.Style.ActionSheetStyleIOS7;

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * Setters return the builder for chaining; the sheet reads the fields when it is constructed.
     */
    public static class Builder {

        private Context context;
        private DismissListener dismissListener;
        private String tag = "ActionSheet";
        private boolean cancelable = true;
        private String[] items;
        private ItemClickListener itemClickListener;
        private String title;
        private String cancelText;
        private boolean themeSet = false;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCancelText(String cbt) {
            this.cancelText = cbt;
            return this;
        }

        public Builder setItems(String... items) {
            this.items = items;
            return this;
        }

        /**
         * The theme is set on the Context given to the builder, so it also changes that Context's
         * theme.
         */
        public Builder setTheme(int theme) {
            themeSet = true;
            this.context.setTheme(theme);
            return this;
        }

        public Builder setItemClickListener(ItemClickListener l) {
            this.itemClickListener = l;
            return this;
        }

        /**
         * Applies the IOS7 style when setTheme was never called, so createStyle has the expected
         * attributes to read; returns the sheet already shown, so the caller can dismiss it.
         */
        public ActionSheet show() {
            if (!themeSet) {
                setTheme(ActionSheetResources.Style.ActionSheetStyleIOS7);
            }
            ActionSheet sheet = new ActionSheet(context, this);
            sheet.show();

            return sheet;
        }
    }

    /**
     * Default look used when the theme supplies nothing: a transparent card, a black cancel button
     * with white text, gray items with black text and a white title.
     */
    private static class Style {
        Context context;
        Drawable background;    //整个ActionSheet卡片背景图片
        Drawable cancelBackground; //CancelButton背景图片
        Drawable topBackground; //第一个button按钮背景图片
        Drawable middleBackground; //中间显示的按钮背景图片
        Drawable bottomBackground; //最下边按钮的背景图片
        Drawable singleBackground; //只有一个按钮时的背景图片

        int cancelTextColor;    //cancel字体颜色
        int titleColor;         //title字体颜色
        int itemTextColor;      //item字体颜色
        int padding;            //四周留下白边的大小
        int itemSpacing;
        int dividerHeight;
        int cancelMarginTop;

        float textSize;

        public Style(Context context) {
            this.context = context;
            this.background = new ColorDrawable(Color.TRANSPARENT);

            this.cancelBackground = new ColorDrawable(0xFF000000);
            // One ColorDrawable shared by all four item slots.
            ColorDrawable itemBackground = new ColorDrawable(Color.GRAY);
            this.topBackground = itemBackground;
            this.middleBackground = itemBackground;
            this.bottomBackground = itemBackground;
            this.singleBackground = itemBackground;

            this.cancelTextColor = 0xFFFFFFFF;
            this.titleColor = 0xFFFFFFFF;
            this.itemTextColor = 0xFF000000;

            // toPx truncates: at density 1.5, 20dp is 30px, 5dp is 7px (7.5 cut down) and 16dp
            // text is 24px.
            this.padding = toPx(20);
            this.itemSpacing = toPx(2);
            this.dividerHeight = toPx(5);
            this.cancelMarginTop = toPx(10);
            this.textSize = toPx(16);
        }

        private int toPx(int dip) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                    this.context.getResources().getDisplayMetrics());
        }

        /**
         * When the middle background is a StateListDrawable, each call fetches a new instance from
         * the theme, so each middle button gets its own object rather than one shared one.
         */
        public Drawable getMiddleBackground() {
            if (middleBackground instanceof StateListDrawable) {
                TypedArray ta = this.context.getTheme().obtainStyledAttributes(
                        null, ActionSheetResources.Styleable.ActionSheet,
                        ActionSheetResources.Attr.actionSheetStyle, 0);
                this.middleBackground = ta.getDrawable(
                        ActionSheetResources.Styleable.ActionSheet_middleItemBackground);
                ta.recycle();
                return this.middleBackground;
            } else {
                return this.middleBackground;
            }

        }
    }
}
