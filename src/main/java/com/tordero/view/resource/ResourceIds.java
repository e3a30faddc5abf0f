/*
 * Holds int constants grouped by resource kind in the layout of an Android generated R class:
 * drawables, view IDs, layouts, and styleable attribute arrays with their indices. The values are
 * literals, so code that passes them to resource lookups gets whatever resource has that ID in the
 * built package.
 */
package com.tordero.view.resource;

public final class ResourceIds {
  /**
   * Drawable resource IDs, passed wherever Android expects a drawable reference.
   */
  public static final class DrawableRes {
    public static final int arrow = 0x7f02007c;
    public static final int default_bg = 0x7f020117;
    public static final int header_girl = 0x7f0204ec;
    public static final int header_loading = 0x7f0204ed;
    public static final int header_no_girl = 0x7f0204ee;
    public static final int pull_up = 0x7f0205e1;
    public static final int refresh_footer = 0x7f0205fc;
    public static final int refresh_header = 0x7f0205fd;
    public static final int tordero_refresh = 0x7f02067f;
  }

  /**
   * View and attribute-value IDs; the names are used as they stand.
   */
  public static final class IdRes {
    public static final int FILL = 0x7f0d0044;
    public static final int STROKE = 0x7f0d0045;
    public static final int center = 0x7f0d002e;
    public static final int centerCrop = 0x7f0d002f;
    public static final int centerInside = 0x7f0d0030;
    public static final int fitCenter = 0x7f0d0031;
    public static final int fitEnd = 0x7f0d0032;
    public static final int fitStart = 0x7f0d0033;
    public static final int fitXY = 0x7f0d0034;
    public static final int focusCrop = 0x7f0d0035;
    public static final int none = 0x7f0d0021;
    public static final int gif_view = 0x7f0d0119;
    public static final int girl_container = 0x7f0d05d2;
    public static final int img_footer = 0x7f0d05d0;
    public static final int img_header = 0x7f0d05d6;
    public static final int pb_footer_refresh = 0x7f0d05cf;
    public static final int pb_header_pull = 0x7f0d05d4;
    public static final int pb_header_refresh = 0x7f0d05d5;
    public static final int tip_contianer = 0x7f0d05d3;
    public static final int txt_footer_tip = 0x7f0d05d1;
    public static final int txt_header_time = 0x7f0d05d8;
    public static final int txt_header_tip = 0x7f0d05d7;
  }

  /**
   * Layout IDs for inflation.
   */
  public static final class LayoutRes {
    public static final int refresh_footer = 0x7f03012b;
    public static final int refresh_header = 0x7f03012c;
  }

  /**
   * Each int array lists the attribute IDs for one styleable, and each Name_attr constant is an
   * index into that array, as read from a TypedArray returned by obtainStyledAttributes.
   */
  public static final class Styleable {
    /**
     * Indices 0 to 24 cover each of the 25 entries of the GenericDraweeView array below.
     */
    public static final int GenericDraweeView_fadeDuration = 0;
    public static final int GenericDraweeView_viewAspectRatio = 1;
    public static final int GenericDraweeView_placeholderImage = 2;
    public static final int GenericDraweeView_placeholderImageScaleType = 3;
    public static final int GenericDraweeView_retryImage = 4;
    public static final int GenericDraweeView_retryImageScaleType = 5;
    public static final int GenericDraweeView_failureImage = 6;
    public static final int GenericDraweeView_failureImageScaleType = 7;
    public static final int GenericDraweeView_progressBarImage = 8;
    public static final int GenericDraweeView_progressBarImageScaleType = 9;
    public static final int GenericDraweeView_progressBarAutoRotateInterval = 10;
    public static final int GenericDraweeView_actualImageScaleType = 11;
    public static final int GenericDraweeView_backgroundImage = 12;
    public static final int GenericDraweeView_overlayImage = 13;
    public static final int GenericDraweeView_pressedStateOverlayImage = 14;
    public static final int GenericDraweeView_roundAsCircle = 15;
    public static final int GenericDraweeView_roundedCornerRadius = 16;
    public static final int GenericDraweeView_roundTopLeft = 17;
    public static final int GenericDraweeView_roundTopRight = 18;
    public static final int GenericDraweeView_roundBottomRight = 19;
    public static final int GenericDraweeView_roundBottomLeft = 20;
    public static final int GenericDraweeView_roundWithOverlayColor = 21;
    public static final int GenericDraweeView_roundingBorderWidth = 22;
    public static final int GenericDraweeView_roundingBorderColor = 23;
    public static final int GenericDraweeView_roundingBorderPadding = 24;
    /**
     * Index 0 of the one-entry PullToRefreshView array.
     */
    public static final int PullToRefreshView_refreshNormal = 0;
    /**
     * Indices 0 to 7 match the eight entries of the SHRoundProgressBar array.
     */
    public static final int SHRoundProgressBar_roundColor = 0;
    public static final int SHRoundProgressBar_roundProgressColor = 1;
    public static final int SHRoundProgressBar_roundWidth = 2;
    public static final int SHRoundProgressBar_textColor = 3;
    public static final int SHRoundProgressBar_textSize = 4;
    public static final int SHRoundProgressBar_max = 5;
    public static final int SHRoundProgressBar_textIsDisplayable = 6;
    public static final int SHRoundProgressBar_style = 7;
    /**
     * Entries must stay in the order of the index constants above, since a TypedArray is read by
     * position.
     */
    public static final int[] GenericDraweeView = {
  0x7f0100b4, 0x7f0100b5, 0x7f0100b6, 0x7f0100b7, 0x7f0100b8, 0x7f0100b9, 0x7f0100ba, 0x7f0100bb, 0x7f0100bc
, 0x7f0100bd, 0x7f0100be, 0x7f0100bf, 0x7f0100c0, 0x7f0100c1, 0x7f0100c2, 0x7f0100c3, 0x7f0100c4, 0x7f0100c5
, 0x7f0100c6, 0x7f0100c7, 0x7f0100c8, 0x7f0100c9, 0x7f0100ca, 0x7f0100cb, 0x7f0100cc
  };
    public static final int[] PullToRefreshView = {
  0x7f0100e8
  };
    public static final int[] SHRoundProgressBar = {
  0x7f0100f3, 0x7f0100f4, 0x7f0100f5, 0x7f0100f6, 0x7f0100f7
, 0x7f0100f8, 0x7f0100f9, 0x7f0100fa
  };
  }
}
