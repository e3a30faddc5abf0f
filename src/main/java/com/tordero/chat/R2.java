/*
 * Holds fixed integer resource ids for the chat screens and their dialog, grouped by kind into
 * layouts, view ids, drawables, colors and animations. They are compile-time constants, so javac
 * copies each value into the code that reads it, and changing one means recompiling every user.
 * Each number has to equal the id that the packaged app's resource table gives the matching
 * resource, because a lookup by an id the table lacks fails at run time.
 */
package com.tordero.chat;

public final class R2 {
	
	public static final class Layout{
		public static final int activity_chat=2130903078;
		public static final int alert_dialog=2130903168;
	}
	
	/**
	 * View ids for finding children of the inflated layouts; since they are fixed numbers,
	 * findViewById returns null if the layout's view was built with a different id.
	 */
	public static final class Id {
		public static final int web_title=2131558592;
		public static final int web_back=2131558591;
		public static final int web_close=2131558594;
		public static final int webView=2131558595;
		public static final int more_container=2131558593;
		
		public static final int x=2131558465;
		public static final int y=2131558466;
		public static final int z=2131558467;
		
		public static final int loading	=2131559336;
		public static final int custom_image=2131559337;

		public static final int error_frame=2131559338;
		public static final int error_x=2131559339;
		public static final int success_frame=2131559340;
		public static final int mask_right=2131559341;
		public static final int mask_left=2131559342;
		public static final int success_tick=2131559343;
		public static final int warning_frame=2131559344;
		
		
		public static final int title_text=2131559345;
		public static final int content_text=2131559346;
		public static final int cancel_button=2131559347;
		public static final int confirm_button=2131559348;
	}

	/**
	 * The nested classes are named Drawable2 and Color2, and code that refers to these ids must
	 * use those names.
	 */
	public static final class Drawable2 {
		public static final int kf = 2130838853;
		
		public static final int popup_blue=2130838993;
		public static final int popup_green=2130838994;
		
		public static final int back=2130837638;

		public static final int dialog_background=2130837809;
		public static final int red_button_background=2130839031;
		public static final int blue_button_background=2130837656;
		public static final int gray_button_background=2130838748;
		
		public static final int error_center_x=2130838701;
		public static final int error_circle =2130838702;

		public static final int success_bow=2130839262;
		public static final int success_circle =2130839263;
		public static final int warning_circle=2130839490;
		public static final int warning_sigh=2130839491;
		
		public static final int sh_middle_loading=2130839102;
		public static final int show_meili=2130839158;
	}

	/**
	 * Color resource ids, not ARGB values; they have to be resolved through Resources before they
	 * can be used as colors.
	 */
	public static final class Color2 {
		public static final int error_stroke_color=2131492978;
		public static final int success_stroke_color=2131493160;
		public static final int trans_success_stroke_color=2131493174;
		public static final int warning_stroke_color=2131493200;
		
		public static final int white=2131493202;
		public static final int black=2131492887;
		public static final int transparent=2131493177;
		
		public static final int tordero_violet=2131493147;
		public static final int float_transparent=2131492980;	
		public static final int sweet_dialog_bg_color=2131493161;
		public static final int blue_btn_bg_color=2131492892;
		public static final int red_btn_bg_color=2131493110;
		public static final int blue_btn_bg_pressed_color=2131492893;
		public static final int gray_btn_bg_color=2131492992;
		public static final int gray_btn_bg_pressed_color=2131492993;
		public static final int red_btn_bg_pressed_color=2131493111;
		public static final int button_text_color=2131492907;
	}
	
	/**
	 * Animation resource ids used to load an animation, not durations or animation objects.
	 */
	public static final class Anim {
		public static final int modal_in = 2130968593;
		public static final int modal_out = 2130968594;
		
		public static final int sh_push_left_in_new=2130968611;
		public static final int sh_push_left_out_new=2130968612;
		public static final int sh_webview_push_right_in_new=2130968615;
		public static final int sh_webview_push_right_out_new=2130968616;
		
		
		public static final int error_x_in=2130968589;
		public static final int error_frame_in=2130968588;
		public static final int success_bow_roate=2130968629;
		public static final int success_mask_layout=2130968630;
	}
	
}
