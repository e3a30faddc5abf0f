/*
 * Contract for a view that zooms its header when pulled. An implementation exposes the header,
 * zoom and root views (the root is typed by T), reads its options from styled attributes, and
 * reports its hide-header, parallax, enabled and zooming state.
 */
package com.tordero.pulltozoomview;

import android.content.res.TypedArray;
import android.view.View;

public abstract interface IPullToZoom<T extends View>
{
  public abstract View getHeaderView();
  
  public abstract T getPullRootView();
  
  public abstract View getZoomView();
  
  public abstract void handleStyledAttributes(TypedArray paramTypedArray);
  
  public abstract boolean isHideHeader();
  
  public abstract boolean isParallax();
  
  public abstract boolean isPullToZoomEnabled();
  
  public abstract boolean isZooming();
}
