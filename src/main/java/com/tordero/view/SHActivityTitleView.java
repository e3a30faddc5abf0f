/*
 * Builds a reusable title bar by inflating a shared layout into this RelativeLayout and keeping
 * references to its back button, title, left text, right icon and text area, and cart widgets.
 * Every constructor funnels into initViews, which also applies the activity_title XML attribute
 * when attributes are given. Callers then use the setters to change text, toggle visibility and
 * attach click listeners, or the getters to reach the cart, cart dot, right icon and right text
 * views directly.
 */
package com.tordero.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordero.resources.AppResources;
import com.tordero.image.SHImageView;

public class SHActivityTitleView extends RelativeLayout {

    TextView titleView;

    TextView leftText;

    TextView rightTextView;

    View cartContainer;

    View backView;

    SHImageView rightIconView;

    View rightContainer;

    View imgCart;

    View imgCartPoint;

    View backImage;



    public SHActivityTitleView(Context context) {
        super(context);
        initViews(context, null);
    }

    public SHActivityTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public SHActivityTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    /**
     * Inflation must come first: each findViewById searches the freshly inflated layout, and the
     * casts require those ids to be a TextView or SHImageView there.
     */
    private void initViews(Context context, AttributeSet attrs) {
        inflate(context, AppResources.LayoutRes.sh_activity_common_title, this);
        titleView = (TextView) findViewById(AppResources.IdRes.txt_title);
        backView = findViewById(AppResources.IdRes.details_back);
        backImage = findViewById(AppResources.IdRes.back_image);
        rightContainer = findViewById(AppResources.IdRes.right_container);
        rightIconView = (SHImageView) findViewById(AppResources.IdRes.right_icon);
        rightTextView = (TextView) findViewById(AppResources.IdRes.txt_save);

        cartContainer = findViewById(AppResources.IdRes.cart_container);
        imgCart = findViewById(AppResources.IdRes.img_cart);
        imgCartPoint = findViewById(AppResources.IdRes.img_cart_point);
        leftText = (TextView) findViewById(AppResources.IdRes.left_text);

        // Only XML-inflated instances carry attributes; a missing activity_title leaves the
        // layout's own title text in place, and recycle releases the TypedArray once it has been
        // read.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.StyleableRes.SHActivityTitleView);
            String titleText = typedArray.getString(AppResources.StyleableRes.SHActivityTitleView_activity_title);
            if (titleText != null) {
                titleView.setText(titleText);
            }
            typedArray.recycle();
        }
    }

    /**
     * 设置购物车按钮显示或隐藏
     */
    public void setCartVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden cart takes no space in the bar.
        if (visible) {
            cartContainer.setVisibility(VISIBLE);
        } else {
            cartContainer.setVisibility(GONE);
        }
    }

    public View getCartContainer() {
        return cartContainer;
    }

    public View getImgCart() {
        return imgCart;
    }

    /**
     * 获取购物车小圆点View
     */
    public View getImgCartPoint() {
        return imgCartPoint;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * 设置左侧返回点击监听
     */
    public void setLeftClickListener(OnClickListener listener) {
        // Set on both the back area and its image, so a tap on either reaches the same listener.
        backView.setOnClickListener(listener);
        backImage.setOnClickListener(listener);
    }

    /**
     * 设置右侧点击监听
     */
    public void setRightClickListener(OnClickListener listener) {
        rightContainer.setOnClickListener(listener);
    }

    /**
     * 获取右侧图标View
     */
    public View getRightIconView() {
        return rightIconView;
    }

    /**
     * Switches the right side to text mode by hiding the icon; setRightIcon only changes the image
     * and does not make the icon visible again.
     */
    public void setRightText(String rightText) {
        rightTextView.setText(rightText);
        rightTextView.setVisibility(VISIBLE);
        rightIconView.setVisibility(GONE);
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public void setRightIcon(int iconRes) {
        rightIconView.setImageRes(iconRes);
    }

    public void setRightIcon(String url) {
        rightIconView.setImageUrl(url);
    }

    public void setRightVisible(boolean visible) {
        if (visible) {
            rightContainer.setVisibility(VISIBLE);
        } else {
            rightContainer.setVisibility(GONE);
        }
    }

    public void setLeftVisible(boolean visible) {
        if (visible) {
            backView.setVisibility(VISIBLE);
        } else {
            backView.setVisibility(GONE);
        }
    }

    /**
     * Setting text always makes the left text visible; setLeftTextVisible(false) hides it again.
     */
    public void setLeftText(String leftText) {
        this.leftText.setText(leftText);
        this.leftText.setVisibility(VISIBLE);
    }

    public void setLeftTextVisible(boolean visible) {
        if (visible) {
            leftText.setVisibility(VISIBLE);
        } else {
            leftText.setVisibility(GONE);
        }
    }

    public void setLeftTextClickListener(OnClickListener listener) {
        this.leftText.setOnClickListener(listener);
    }
}
