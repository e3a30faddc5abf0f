/*
 * Read-only screen listing the current user's red packets in three lists: usable, not yet usable
 * and expired. While the request runs, an animated image plays. The response stops and hides the
 * animation, then shows each non-empty list with its own RedBagAdapter, or an empty-state text.
 * loadGif both starts the animation and sends the request, so an exception during animation setup
 * skips the request and shows the empty state.
 */
package com.tordero.module.trade.redpacket;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tordero.R;
import com.tordero.base.BaseActivity;
import com.tordero.module.trade.api.RedPacketRequest;
import com.tordero.module.trade.entities.RedPacketResult;
import com.tordero.net.ApiResponse;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.user.UserManager;
import com.tordero.view.SHListView;

public class RedBagActivity extends BaseActivity implements View.OnClickListener {
    private SHListView disableList;
    private SHListView enableList;
    private SHListView overList;
    private LinearLayout backLayout;
    private TextView emptyView;
    /**
     * Kept as a field so the response callback can reach the animation it started.
     */
    private DraweeController controller;
    private SimpleDraweeView gifView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_bag);
        init();
    }

    /**
     * Views must be found before loadGif, which uses gifView and the list views.
     */
    private void init() {
        initViews();
        loadGif();
        bindBack();
    }

    private void initViews() {
        TextView titleView = (TextView) findViewById(R.id.txt_title);
        LinearLayout menu = (LinearLayout) findViewById(R.id.menu_container);
        menu.setVisibility(View.INVISIBLE);
        titleView.setText("我的红包");

        backLayout = (LinearLayout) findViewById(R.id.details_back);
        disableList = (SHListView) findViewById(R.id.disable_list_view);
        enableList = (SHListView) findViewById(R.id.enable_list_view);
        overList = (SHListView) findViewById(R.id.over_list_view);
        emptyView = (TextView) findViewById(R.id.txt_null);
        gifView = (SimpleDraweeView) findViewById(R.id.gif_view);
    }

    private void loadGif() {
        try {
            gifView.setVisibility(View.VISIBLE);
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse("res://drawable/2130838924")).build();
            PipelineDraweeControllerBuilder controllerBuilder = (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest);
            // Auto-play starts the animation as soon as the image loads, with no explicit start
            // call.
            controllerBuilder.setAutoPlayAnimations(true);
            controller = controllerBuilder.build();
            gifView.setController(controller);
            // The request is sent inside the try, after the controller is set, so the callback
            // finds a non-null controller.
            loadRedPackets();
        } catch (Exception e) {
            showEmptyState();
            e.printStackTrace();
        }

    }

    /**
     * Hides all three lists and shows the empty text; used both when setup fails and when the
     * response fails or has no data.
     */
    private void showEmptyState() {
        emptyView.setVisibility(View.VISIBLE);
        enableList.setVisibility(View.GONE);
        disableList.setVisibility(View.GONE);
        overList.setVisibility(View.GONE);
    }


    private void bindBack() {
        backLayout.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.details_back:
                finish();
                overridePendingTransition(R.anim.push_left_in_new, R.anim.push_left_out_new);
                break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.push_left_in_new, R.anim.push_left_out_new);
        }
        return false;
    }

    private void loadRedPackets() {
        RedPacketRequest request = new RedPacketRequest(UserManager.getUserId(), new ResponseCallback<ApiResponse<RedPacketResult>>() {
            @Override
            public void onResponse(ApiResponse<RedPacketResult> redPacketResultApiResponse) {
                // getAnimatable stays null until the animated image has loaded, so a fast response
                // may find nothing to stop.
                Animatable animatable = controller.getAnimatable();
                if (animatable != null && animatable.isRunning()) {
                    animatable.stop();
                }
                gifView.setVisibility(View.GONE);

                if (redPacketResultApiResponse.isSuccess && redPacketResultApiResponse.data != null) {
                    // On success the screen starts from the empty state. Each non-empty list below
                    // becomes visible and hides the empty text, so the text remains only when all
                    // three lists are null or empty.
                    enableList.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    if (redPacketResultApiResponse.data.redPacketEnable != null && redPacketResultApiResponse.data.redPacketEnable.size() > 0) {
                        enableList.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        RedBagAdapter enableAdapter = new RedBagAdapter(RedBagActivity.this, redPacketResultApiResponse.data.redPacketEnable);
                        enableList.setAdapter(enableAdapter);
                    }
                    // The not-yet-usable and expired lists are only ever made visible here, never
                    // hidden on success, so their initial visibility comes from the layout.
                    if (redPacketResultApiResponse.data.redPacketDisable != null && redPacketResultApiResponse.data.redPacketDisable.size() > 0) {
                        disableList.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        RedBagAdapter disableAdapter = new RedBagAdapter(RedBagActivity.this, redPacketResultApiResponse.data.redPacketDisable);
                        disableList.setAdapter(disableAdapter);
                    }
                    if (redPacketResultApiResponse.data.redPacketOverdue != null && redPacketResultApiResponse.data.redPacketOverdue.size() > 0) {
                        overList.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        RedBagAdapter overAdapter = new RedBagAdapter(RedBagActivity.this, redPacketResultApiResponse.data.redPacketOverdue);
                        overList.setAdapter(overAdapter);
                    }
                } else {
                    // A failure or missing data hides every list.
                    showEmptyState();
                }

            }
        });
        request.send();
    }

}
