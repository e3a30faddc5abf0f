/*
 * Holds resource ids as literal integer constants grouped by layout, view and drawable;
 * LoadMoreFooterView takes its footer layout and text view ids from here. Being literals, they do
 * not follow changes to the app's resources and must match the resource table the app is built
 * with.
 */
package com.tordero.view;

public final class ResourceIds {
	public static final class LayoutIds {
		public static final int sh_listview_foot = 0x7f030143;
	}

	public static final class ViewIds {
		public static final int center = 0x7f0d002e;

		public static final int centerCrop = 0x7f0d002f;

		public static final int centerInside = 0x7f0d0030;

		public static final int fitCenter = 0x7f0d0031;

		public static final int fitEnd = 0x7f0d0032;

		public static final int fitStart = 0x7f0d0033;

		public static final int fitXY = 0x7f0d0034;

		public static final int focusCrop = 0x7f0d0035;

		public static final int none = 0x7f0d0021;

		public static final int sh_listview_foot_tv = 0x7f0d0623;
	}

	public static final class DrawableIds {
		public static final int popup_blue = 0x7f0205d1;

		public static final int popup_green = 0x7f0205d2;

		public static final int sh_middle_loading = 0x7f02063e;

		public static final int show_meili = 0x7f020676;
	}

}
