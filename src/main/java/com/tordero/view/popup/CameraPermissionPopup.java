package com.tordero.view.popup;

import android.content.Context;
import android.view.View;

import com.tordero.listener.ItemClickListener;

/**
 * Tells the user the camera cannot be opened; its button only closes it.
 */
public class CameraPermissionPopup extends AlertPopup {
    public CameraPermissionPopup(Context context) {
        // The empty listener leaves dismissing, from AlertPopup, as the button's only effect.
        super(context, new ItemClickListener() {
            @Override
            public void onItemClick(Object param, View view) {
            }
        }, "提示", "无法打开相机，请检查相机是否被占用，或在系统设置中允许本应用使用相机", "我知道了");
    }
}
