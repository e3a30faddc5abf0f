/*
 * Gathers the resource ids the action sheet code needs into one place, copying each value from the
 * generated R class into a static final int field of the same name. The nested classes follow R's
 * own grouping by resource type (anim, attr, bool, color, dimen, drawable, id, layout, style), so
 * ActionSheetResources.Id.sb__text yields the same int as R.id.sb__text. Styleable is the one
 * group whose index constants are not copied from R: they are literal positions that must stay
 * aligned with the order of the attribute arrays declared beside them.
 */
package com.tordero.actionsheet;

import com.tordero.R;

/**
 * ActionSheet 用到的资源id
 */
public final class ActionSheetResources {
    /**
     * Four animation ids; each right-hand side names the R.anim entry directly, so renaming or
     * deleting the animation resource breaks compilation here rather than producing a wrong id at
     * runtime.
     */
    public static final class Anim {
        public static final int sb__bottom_in = R.anim.sb__bottom_in;
        public static final int sb__bottom_out = R.anim.sb__bottom_out;
        public static final int sb__top_in = R.anim.sb__top_in;
        public static final int sb__top_out = R.anim.sb__top_out;
    }


    /**
     * Resource ids of the attributes themselves, not positions. Use these where an attribute id is
     * expected, and the Styleable index constants when reading a value out of an array ordered
     * like Styleable.ActionSheet.
     */
    public static final class Attr {
        public static final int actionSheetBackground = R.attr.actionSheetBackground;
        public static final int actionSheetStyle = R.attr.actionSheetStyle;
        public static final int actionSheetTextSize = R.attr.actionSheetTextSize;
        public static final int bottomItemBackground = R.attr.bottomItemBackground;
        public static final int cancelButtonBackground = R.attr.cancelButtonBackground;
        public static final int cancelButtonMarginTop = R.attr.cancelButtonMarginTop;
        public static final int cancelButtonTextColor = R.attr.cancelButtonTextColor;
        public static final int itemSpacing = R.attr.itemSpacing;
        public static final int itemTextColor = R.attr.itemTextColor;
        public static final int middleItemBackground = R.attr.middleItemBackground;
        public static final int singleItemBackground = R.attr.singleItemBackground;
        public static final int titleColor = R.attr.titleColor;
        public static final int topItemBackground = R.attr.topItemBackground;
        public static final int actionSheetPadding = R.attr.actionSheetPadding;
    }

    /**
     * Boolean resource ids. Only the id is stored here; the true or false value comes from the
     * resources when it is looked up.
     */
    public static final class Bool {
        public static final int sb__is_phone = R.bool.sb__is_phone;
        public static final int sb__is_swipeable = R.bool.sb__is_swipeable;
   }

    /**
     * Color resource ids. The field holds an id, not a color value, so it still has to be resolved
     * through the resources before use.
     */
    public static final class Color2 {
        public static final int sb__action_bg_color = R.color.sb__action_bg_color;
        public static final int sb__background = R.color.sb__background;
        public static final int sb__text_color = R.color.sb__text_color;
        public static final int sb__action_text_color = R.color.sb__action_text_color;
    }

    /**
     * Dimension resource ids. The stored int is an id, so the actual size is only known after
     * resolving it against the current resources.
     */
    public static final class Dimen {
        public static final int sb__bg_corner_radius = R.dimen.sb__bg_corner_radius;
        public static final int sb__max_width = R.dimen.sb__max_width;
        public static final int sb__min_width = R.dimen.sb__min_width;
        public static final int sb__offset = R.dimen.sb__offset;
        public static final int sb__text_padding_bottom = R.dimen.sb__text_padding_bottom;
        public static final int sb__text_padding_left = R.dimen.sb__text_padding_left;
        public static final int sb__text_padding_right = R.dimen.sb__text_padding_right;
        public static final int sb__text_padding_top = R.dimen.sb__text_padding_top;
        public static final int sb__text_size = R.dimen.sb__text_size;
        public static final int activity_horizontal_margin = R.dimen.activity_horizontal_margin;
        public static final int activity_vertical_margin = R.dimen.activity_vertical_margin;
    }

    /**
     * Drawable ids. Several share a stem and differ only by suffix, for example
     * actionsheet_button_top, actionsheet_button_top_n and actionsheet_button_top_p. Each is a
     * separate resource with its own id, so pick the exact name needed.
     */
    public static final class Drawable2 {
        public static final int actionsheet_black_btn = R.drawable.actionsheet_black_btn;
        public static final int actionsheet_red_btn = R.drawable.actionsheet_red_btn;
        public static final int as_other_bt_bg = R.drawable.as_other_bt_bg;
        public static final int as_cancel_bt_bg = R.drawable.as_cancel_bt_bg;
        public static final int btn_more = R.drawable.btn_more;
        public static final int ic_launcher = R.drawable.ic_launcher;
        public static final int menu0 = R.drawable.menu0;
        public static final int menu1 = R.drawable.menu1;
        public static final int menu2 = R.drawable.menu2;
        public static final int as_bg_ios6 = R.drawable.as_bg_ios6;
        public static final int slt_as_ios7_other_bt_bottom = R.drawable.slt_as_ios7_other_bt_bottom;
        public static final int slt_as_ios7_other_bt_middle = R.drawable.slt_as_ios7_other_bt_middle;
        public static final int slt_as_ios7_other_bt_single = R.drawable.slt_as_ios7_other_bt_single;
        public static final int slt_as_ios7_other_bt_top = R.drawable.slt_as_ios7_other_bt_top;
        public static final int slt_as_ios7_cancel_bt = R.drawable.slt_as_ios7_cancel_bt;
        public static final int action_sheet_button_cancel_normal = R.drawable.action_sheet_button_cancel_normal;
        public static final int action_sheet_button_cancel_click = R.drawable.action_sheet_button_cancel_click;
        public static final int action_sheet_button_delete_click = R.drawable.action_sheet_button_delete_click;
        public static final int action_sheet_button_delete_normal = R.drawable.action_sheet_button_delete_normal;
        public static final int actionsheet_button1_normal = R.drawable.actionsheet_button1_normal;
        public static final int actionsheet_button1_press = R.drawable.actionsheet_button1_press;
        public static final int actionsheet_single_pressed = R.drawable.actionsheet_single_pressed;
        public static final int actionsheet_middle_pressed = R.drawable.actionsheet_middle_pressed;
        public static final int actionsheet_top_pressed = R.drawable.actionsheet_top_pressed;
        public static final int actionsheet_bottom_pressed = R.drawable.actionsheet_bottom_pressed;
        public static final int actionsheet_button1 = R.drawable.actionsheet_button1;
        public static final int actionsheet_button_bottom_p = R.drawable.actionsheet_button_bottom_p;
        public static final int actionsheet_button_bottom_n = R.drawable.actionsheet_button_bottom_n;
        public static final int actionsheet_button_bottom = R.drawable.actionsheet_button_bottom;
        public static final int actionsheet_bottom_normal = R.drawable.actionsheet_bottom_normal;
        public static final int actionsheet_button_center_p = R.drawable.actionsheet_button_center_p;
        public static final int actionsheet_button_center_n = R.drawable.actionsheet_button_center_n;
        public static final int actionsheet_button_center = R.drawable.actionsheet_button_center;
        public static final int actionsheet_middle_normal = R.drawable.actionsheet_middle_normal;
        public static final int actionsheet_button_top_n = R.drawable.actionsheet_button_top_n;
        public static final int actionsheet_button_top_p = R.drawable.actionsheet_button_top_p;
        public static final int actionsheet_button_top = R.drawable.actionsheet_button_top;
        public static final int actionsheet_top_normal = R.drawable.actionsheet_top_normal;
        public static final int actionsheet_button_single_p = R.drawable.actionsheet_button_single_p;
        public static final int actionsheet_button_single_n = R.drawable.actionsheet_button_single_n;
        public static final int actionsheet_button_single = R.drawable.actionsheet_button_single;
        public static final int actionsheet_single_normal = R.drawable.actionsheet_single_normal;
        public static final int sb__bg = R.drawable.sb__bg;
        public static final int sb__divider_bg = R.drawable.sb__divider_bg;
        public static final int sb__btn_bg = R.drawable.sb__btn_bg;
    }

    /**
     * View ids from R.id; a view is found by one of these only if the inflated layout declares the
     * same id name.
     */
    public static final class Id {
        public static final int action_sheet_container = R.id.action_sheet_container;
        public static final int sb__inner = R.id.sb__inner;
        public static final int sb__divider = R.id.sb__divider;
        public static final int sb__text = R.id.sb__text;
        public static final int sb__action = R.id.sb__action;
    }

    /**
     * The only layout id in this group.
     */
    public static final class Layout {
        public static final int sb__template = R.layout.sb__template;
    }

    /**
     * Style resource ids, usable wherever a style or theme id is required, for example choosing
     * between ActionSheetStyleIOS6 and ActionSheetStyleIOS7.
     */
    public static final class Style {
        public static final int ActionSheetStyleIOS6 = R.style.ActionSheetStyleIOS6;
        public static final int ActionSheetStyleIOS7 = R.style.ActionSheetStyleIOS7;
        public static final int Snackbar = R.style.Snackbar;
        public static final int Snackbar_Text = R.style.Snackbar_Text;
        public static final int Snackbar_Text_Action = R.style.Snackbar_Text_Action;
        public static final int AppBaseTheme = R.style.AppBaseTheme;
        public static final int AppTheme = R.style.AppTheme;
    }

    /**
     * Hand-built styleable data: each int[] lists attribute ids, and each named constant is the
     * position of one attribute inside that array. Values read through the array are therefore
     * located by these indices, not by attribute id.
     */
    public static final class Styleable {
        /**
         * Index 0 because R.attr.actionSheetBackground is the first element of ActionSheet.
         */
        public static final int ActionSheet_actionSheetBackground = 0;
        /**
         * The array holds 13 attributes, so valid indices run from 0 to 12; actionSheetTextSize is
         * the last element, hence 12.
         */
        public static final int ActionSheet_actionSheetTextSize = 12;
        public static final int ActionSheet_bottomItemBackground = 4;
        public static final int ActionSheet_cancelButtonBackground = 1;
        public static final int ActionSheet_cancelButtonMarginTop = 11;
        public static final int ActionSheet_cancelButtonTextColor = 6;
        public static final int ActionSheet_itemTextColor = 8;
        public static final int ActionSheet_singleItemBackground = 5;
        public static final int ActionSheet_titleColor = 7;
        public static final int ActionSheet_topItemBackground = 2;
        public static final int ActionSheet_middleItemBackground = 3;
        /**
         * itemSpacing sits at position 10, right after actionSheetPadding at 9. The constants are
         * not declared in array order, so when editing, check the array, not the neighbouring
         * lines.
         */
        public static final int ActionSheet_itemSpacing = 10;
        public static final int ActionSheet_actionSheetPadding = 9;
        /**
         * Indexes the one-element ActionSheets array, not ActionSheet, which is why it can share
         * the value 0 with ActionSheet_actionSheetBackground.
         */
        public static final int ActionSheets_actionSheetStyle = 0;
        /**
         * This order defines every ActionSheet_ index above. Inserting an attribute at position 3
         * would shift middleItemBackground to 4 and bottomItemBackground to 5, and every later
         * constant would then need raising by one to keep reading its intended attribute.
         */
        public static final int[] ActionSheet = {R.attr.actionSheetBackground, R.attr.cancelButtonBackground, R.attr.topItemBackground, R.attr.middleItemBackground, R.attr.bottomItemBackground, R.attr.singleItemBackground, R.attr.cancelButtonTextColor, R.attr.titleColor,R.attr.itemTextColor, R.attr.actionSheetPadding, R.attr.itemSpacing, R.attr.cancelButtonMarginTop, R.attr.actionSheetTextSize};
        public static final int[] ActionSheets = {R.attr.actionSheetStyle};
    }
}
