/*
 * Shows a full-screen image viewer for a list of image URLs passed in the intent extra "images",
 * paging through them in a banner with a page-number label. The activity finishes when there is no
 * intent or no list. An empty list leaves it open with nothing to show. Manual paging is turned
 * off when there is only one image.
 */
package com.tordero.module.detail;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tordero.R;
import com.tordero.base.BaseActivity;
import com.tordero.convenientbanner.ConvenientBanner;
import com.tordero.convenientbanner.holder.CBViewHolderCreator;
import com.tordero.listener.BannerHolder;

import java.util.ArrayList;

/**
 * 商品模块大图查看页面
 */
public class ImageLookActivity extends BaseActivity {

    private ConvenientBanner banner;
    private TextView pageText;

    private ArrayList<String> images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_look);
        init();
    }

    private void init() {
        bindViews();
        loadImages();
    }

    private void bindViews() {
        banner = (ConvenientBanner) findViewById(R.id.conven_banner);
        pageText = (TextView) findViewById(R.id.txt_page);
    }

    private void loadImages() {
        Intent intent = getIntent();
        // finish() does not return from the method, so the else branches are what keep the rest of
        // the code from running.
        if (intent == null){
            finish();
        }else{
            images = intent.getStringArrayListExtra("images");
            if (images == null) {
                finish();
            }else{
                final int count = images.size();
                if (images != null && count > 0) {
                    // One holder instance is created here, and createHolder returns that same
                    // instance for every page.
                    final BannerHolder holder = new BannerHolder(ImageLookActivity.this, 200, ScalingUtils.ScaleType.FIT_CENTER);
                    holder.setListener(new BannerHolder.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // Position 0 shows count/count and any other position shows
                            // position/count. For example, with 5 images, position 0 shows "5/5"
                            // and position 3 shows "3/5".
                            if (position == 0){
                                pageText.setText(count + "/" + count);
                            }else{
                                pageText.setText(position + "/" + count);
                            }
                        }
                    });
                    banner.setPages(new CBViewHolderCreator<BannerHolder>() {
                        @Override
                        public BannerHolder createHolder() {
                            return getHolder();
                        }

                        public BannerHolder getHolder() {
                            return holder;
                        }
                    }, images);
                    // With a single image, swiping is turned off; with two or more, it stays on.
                    if (count == 1){
                        banner.setManualPageable(false);
                    }else{
                        banner.setManualPageable(true);
                    }
                }
            }
        }
    }
}
