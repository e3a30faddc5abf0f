/*
 * Fills the header views from the sku extras. When the open button is tapped, it sends an
 * OpenGrouponRequest with the current user id, the sku id and the typed text. The button stays
 * disabled while the request is pending. On success, this screen is replaced by DRTActivity
 * showing the new group's detail link; on failure, the server message is shown and the button is
 * enabled again. The fromisStartDRT flag is passed on unchanged to the next page.
 */
package com.tordero.module.darenshuo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tordero.R;
import com.tordero.base.BaseActivity;
import com.tordero.image.SHImageView;
import com.tordero.module.darenshuo.entities.DRTHtmlVo;
import com.tordero.module.darenshuo.request.OpenGrouponRequest;
import com.tordero.net.ApiResponse;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.user.UserManager;

/**
 * 开团: shows the sku the talent-group page picked ("skuId", "skuImg", "skuDes", "skuPrice"), takes
 * the recommendation text and opens the group; the new group's page then opens as a success page.
 */
public class DrtEditActivity extends BaseActivity {
    /**
     * This is kept for the request and forwarded to the success page; it is null if the starting
     * intent has no "skuId".
     */
    private String skuId;
    private boolean fromStartDrt;
    private EditText contentInput;
    private Button openButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty Bundle stands in when the intent has no extras, so the getString calls below
        // return null instead of dereferencing null extras.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        skuId = extras.getString("skuId");
        fromStartDrt = extras.getBoolean("fromisStartDRT", false);
        setContentView(R.layout.activity_drt_edit);
        SHImageView skuImage = (SHImageView) findViewById(R.id.img_sku);
        // The image is left unset when skuImg is missing or empty.
        if (!TextUtils.isEmpty(extras.getString("skuImg"))) {
            skuImage.setImageURI(Uri.parse(extras.getString("skuImg")));
        }
        TextView descText = (TextView) findViewById(R.id.txt_sku_des);
        descText.setText(extras.getString("skuDes"));
        TextView priceText = (TextView) findViewById(R.id.txt_sku_price);
        // The "" default keeps a missing price from showing as "开团价：null".
        priceText.setText("开团价：" + extras.getString("skuPrice", ""));
        contentInput = (EditText) findViewById(R.id.et_content);
        openButton = (Button) findViewById(R.id.btn_open);
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button before sending blocks a second tap from opening a second
                // group; only the failure branch enables it again.
                openButton.setEnabled(false);
                openGroup();
            }
        });
    }

    private void openGroup() {
        new OpenGrouponRequest(UserManager.getUserId(), skuId, contentInput.getText().toString(), new ResponseCallback<ApiResponse<DRTHtmlVo>>() {
            @Override
            public void onResponse(ApiResponse<DRTHtmlVo> response) {
                if (response.isSuccess && response.data != null) {
                    Intent intent = new Intent(DrtEditActivity.this, DRTActivity.class);
                    Bundle bundle = new Bundle();
                    // For a postId of "123", the link becomes the expert base URL followed by
                    // "expert/groupon/detail?id=123".
                    bundle.putString("link", ExpertUrls.getExpertUrl() + "expert/groupon/detail?id=" + response.data.postId);
                    bundle.putBoolean("isSuccess", true);
                    bundle.putString("postId", response.data.postId);
                    bundle.putString("skuId", skuId);
                    bundle.putBoolean("fromisStartDRT", fromStartDrt);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // Finishing here means Back on the success page does not return to this form.
                    finish();
                } else {
                    // Falls back to "开团失败" when msg is null or empty, and re-enables the button so
                    // the user can retry.
                    Toast.makeText(appContext, TextUtils.isEmpty(response.msg) ? "开团失败" : response.msg, Toast.LENGTH_SHORT).show();
                    openButton.setEnabled(true);
                }
            }
        }).send();
    }
}
