/*
 * Collects the resource ids used by the address module and its widgets into nested holder classes,
 * each field copying the identically named entry from the generated R class. Grouping follows
 * resource type and mirrors R.drawable, R.id, R.layout, R.style and R.color, so
 * AddressResources.Layout.pop_tip equals R.layout.pop_tip. Unlike the action sheet holder, there
 * is no styleable group, so every value here comes straight from R. Because each right-hand side
 * names an R field directly, renaming or removing a resource makes this file fail to compile
 * instead of leaving a stale id.
 */
package com.tordero.address;

import com.tordero.R;

/**
 * 地址模块用到的资源id
 */
public final class AddressResources {

    /**
     * Drawable ids. Several share a stem and differ only by suffix, such as
     * md_switch_thumb_on_normal and md_switch_thumb_on_pressed. Each is a separate resource with
     * its own id.
     */
    public static final class Drawable2 {
        public static final int add_address = R.drawable.add_address;
        public static final int ico_next = R.drawable.ico_next;
        public static final int corners_pop = R.drawable.corners_pop;
        public static final int shouhuo_select = R.drawable.shouhuo_select;
        public static final int back = R.drawable.back;
        public static final int more = R.drawable.more;
        public static final int default_bg = R.drawable.default_bg;
        public static final int md_switch_thumb_disable = R.drawable.md_switch_thumb_disable;
        public static final int md_switch_thumb_off_normal = R.drawable.md_switch_thumb_off_normal;
        public static final int md_switch_thumb_off_pressed = R.drawable.md_switch_thumb_off_pressed;
        public static final int md_switch_thumb_on_normal = R.drawable.md_switch_thumb_on_normal;
        public static final int md_switch_thumb_on_pressed = R.drawable.md_switch_thumb_on_pressed;
        public static final int md_back_off = R.drawable.md_back_off;
        public static final int md_back_on = R.drawable.md_back_on;
        public static final int md_thumb = R.drawable.md_thumb;
        public static final int address_bottom = R.drawable.address_bottom;
        public static final int address_btn_selected = R.drawable.address_btn_selected;
        public static final int address_btn_unselected = R.drawable.address_btn_unselected;
        public static final int cart_check = R.drawable.cart_check;
        public static final int delete_tip = R.drawable.delete_tip;
        public static final int pin_icon = R.drawable.pin_icon;
        public static final int popup_blue = R.drawable.popup_blue;
        public static final int popup_green = R.drawable.popup_green;
        public static final int sh_middle_loading = R.drawable.sh_middle_loading;
        public static final int short_line = R.drawable.short_line;
        public static final int show_meili = R.drawable.show_meili;
        public static final int sku_detail_cart = R.drawable.sku_detail_cart;
        public static final int sku_detail_cart_point = R.drawable.sku_detail_cart_point;
    }

    /**
     * View ids, plus entries such as center, centerCrop, fitXY, focusCrop and none, which come
     * from R.id like the rest. Names like adress_name are kept exactly as spelled, because the
     * field on the right must match the generated name.
     */
    public static final class Id {
        public static final int add_address_container = R.id.add_address_container;
        public static final int address = R.id.address;
        public static final int adress_name = R.id.adress_name;
        public static final int back_image = R.id.back_image;
        public static final int btn_switch = R.id.btn_switch;
        public static final int cart_container = R.id.cart_container;
        public static final int center = R.id.center;
        public static final int centerCrop = R.id.centerCrop;
        public static final int centerInside = R.id.centerInside;
        public static final int delete_address_container = R.id.delete_address_container;
        public static final int delete_container = R.id.delete_container;
        public static final int details_back = R.id.details_back;
        public static final int fitCenter = R.id.fitCenter;
        public static final int fitEnd = R.id.fitEnd;
        public static final int fitStart = R.id.fitStart;
        public static final int fitXY = R.id.fitXY;
        public static final int focusCrop = R.id.focusCrop;
        public static final int id_city = R.id.id_city;
        public static final int id_district = R.id.id_district;
        public static final int id_province = R.id.id_province;
        public static final int img_cart = R.id.img_cart;
        public static final int img_cart_point = R.id.img_cart_point;
        public static final int img_right = R.id.img_right;
        public static final int item_left = R.id.item_left;
        public static final int item_right = R.id.item_right;
        public static final int item_right_default = R.id.item_right_default;
        public static final int item_right_delete = R.id.item_right_delete;
        public static final int left_text = R.id.left_text;
        public static final int main_content = R.id.main_content;
        public static final int none = R.id.none;
        public static final int pin_container = R.id.pin_container;
        public static final int right_container = R.id.right_container;
        public static final int right_icon = R.id.right_icon;
        public static final int set_default_container = R.id.set_default_container;
        public static final int sh_address_add_loading_view = R.id.sh_address_add_loading_view;
        public static final int sh_address_add_title_view = R.id.sh_address_add_title_view;
        public static final int sh_address_loading_view = R.id.sh_address_loading_view;
        public static final int sh_address_select_loading_view = R.id.sh_address_select_loading_view;
        public static final int sh_address_select_title_view = R.id.sh_address_select_title_view;
        public static final int sh_address_title_view = R.id.sh_address_title_view;
        public static final int swipeListView = R.id.swipeListView;
        public static final int txt_address = R.id.txt_address;
        public static final int txt_city = R.id.txt_city;
        public static final int txt_confirm = R.id.txt_confirm;
        public static final int txt_content = R.id.txt_content;
        public static final int txt_default = R.id.txt_default;
        public static final int txt_dist = R.id.txt_dist;
        public static final int txt_input_address = R.id.txt_input_address;
        public static final int txt_input_mobile = R.id.txt_input_mobile;
        public static final int txt_input_name = R.id.txt_input_name;
        public static final int txt_input_pin = R.id.txt_input_pin;
        public static final int txt_input_prov = R.id.txt_input_prov;
        public static final int txt_mobile = R.id.txt_mobile;
        public static final int txt_ok = R.id.txt_ok;
        public static final int txt_pin_num = R.id.txt_pin_num;
        public static final int txt_prov = R.id.txt_prov;
        public static final int txt_save = R.id.txt_save;
        public static final int txt_title = R.id.txt_title;
   }

    /**
     * Layout ids. activity_adress_select_item keeps its R spelling while the other
     * activity_address_* entries do not, so copy names from R rather than inferring them from
     * neighbouring entries.
     */
    public static final class Layout {
        public static final int activity_address = R.layout.activity_address;
        public static final int activity_address_add = R.layout.activity_address_add;
        public static final int activity_address_item = R.layout.activity_address_item;
        public static final int activity_address_select = R.layout.activity_address_select;
        public static final int activity_adress_select_item = R.layout.activity_adress_select_item;
        public static final int swipe_list_item = R.layout.swipe_list_item;
        public static final int split = R.layout.split;
        public static final int sh_activity_common_title = R.layout.sh_activity_common_title;
        public static final int pop_wheel_select = R.layout.pop_wheel_select;
        public static final int pop_tip = R.layout.pop_tip;
    }

    /**
     * Style ids. The R.style names on the right are case-sensitive, so mPop_anim and MD must be
     * written exactly as generated.
     */
    public static final class Style {
        public static final int SwitchButtonStyle = R.style.SwitchButtonStyle;
        public static final int mPop_anim = R.style.mPop_anim;
        public static final int MD = R.style.MD;
    }

    /**
     * Color ids, not color values: each must be resolved through the resources before it can be
     * used as a color int. The white, black, gray and transparent entries here are this app's own
     * R.color entries, not the platform's android.R.color ones.
     */
    public static final class Color2 {
        public static final int address_color = R.color.address_color;
        public static final int white = R.color.white;
        public static final int gray = R.color.gray;
        public static final int black = R.color.black;
        public static final int success_stroke_color = R.color.success_stroke_color;
        public static final int tordero_pink = R.color.tordero_pink;
        public static final int transparent = R.color.transparent;
        public static final int blue = R.color.blue;
    }
}
