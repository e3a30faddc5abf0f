/*
 * Drives the lower half of an item detail screen, which has two tabs: a picture-and-text web page
 * and a parameter list. loadDetail must come after onCreateView has bound the views; it loads the
 * web page and sends a DescDetailRequest whose callback fills the parameter list, intro text and
 * package images. onClick switches which tab's content and underline are shown. When the isHaitao
 * flag is set, the parameter tab also shows the gaozhishu image.
 */
package com.tordero.module.detail.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.app.AppContextHolder;
import com.tordero.base.BaseFragment;
import com.tordero.image.SHImageView;
import com.tordero.module.detail.MobileUrls;
import com.tordero.module.detail.request.DescDetailRequest;
import com.tordero.module.detail.entities.DescDetailResult;
import com.tordero.module.sku.adapter.SkuDetailAdapter;
import com.tordero.module.sku.entities.SkuDetailInfoVo;
import com.tordero.net.ApiResponse;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.view.SHListView;
import com.tordero.webview.SHWebView;

import java.util.List;

public class DetailBottomFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Taken from AppContextHolder in onAttach instead of the attaching activity, and used for
     * preferences, adapters and image views.
     */
    private Context context;
    //商品详情部分
    private RelativeLayout detailContainer;
    private View lineOne;
    //商品参数部分
    private RelativeLayout paramContainer;
    private View lineTwo;
    private ImageView gaozhishuImage;
    private LinearLayout gaozhishuContainer;

    private TextView introText;//图文介绍
    private LinearLayout imgContainer;//商品详情的图片部分
    private SHWebView webView;//图文详情
    private SkuDetailAdapter skuAdapter;
    private SHListView skuList;

    //SharedPreferences
    private SharedPreferences prefs;

    /**
     * An empty value marks "not loaded yet"; loadDetail checks it to decide whether to run.
     */
    private String itemId = "";
    private boolean isHaitao = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = AppContextHolder.context;
        // The flag read in loadDetail comes from this private "tordero_user" preferences file.
        prefs = context.getSharedPreferences("tordero_user", Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // the container.
        View view = inflater.inflate(R.layout.detail_bottom_fragment, null);

        detailContainer = (RelativeLayout) view.findViewById(R.id.shop_detail_container);
        lineOne = view.findViewById(R.id.line_one);
        paramContainer = (RelativeLayout) view.findViewById(R.id.shop_param_container);
        lineTwo = view.findViewById(R.id.line_two);

        introText = (TextView) view.findViewById(R.id.txt_introduce);
        imgContainer = (LinearLayout) view.findViewById(R.id.img_container);
        webView = (SHWebView) view.findViewById(R.id.shWebView);
        skuList = (SHListView) view.findViewById(R.id.sku_list);
        gaozhishuContainer = (LinearLayout) view.findViewById(R.id.gaozhishu_container);
        gaozhishuImage = (ImageView) view.findViewById(R.id.img_gaozhishu);


        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // bindClicks depends on the container fields set in onCreateView, which runs before this
        // callback.
        bindClicks();

    }

    private void bindClicks() {
        detailContainer.setOnClickListener(this);
        paramContainer.setOnClickListener(this);
    }

    /**
     * Runs only while itemId is still empty. After loadDetail("A"), a later loadDetail("B") does
     * nothing. A call with an empty id leaves the field empty, so the next call still loads.
     */
    public void loadDetail(String itemId) {
        if(TextUtils.isEmpty(this.itemId)) {
            this.itemId = itemId;
            // The top fragment stores whether the item is an import good under "isHaitao".
            if(prefs != null) {
                // Read once per load, so the preference must be written before this call for the
                // parameter tab to show the gaozhishu image.
                isHaitao = prefs.getBoolean("isHaitao", false);
            }

            //加载webview
            webView.loadUrl(MobileUrls.getItemUrl() + "item/pictext/" + this.itemId + ".html?isApp=1");

            //获取skuList
            new DescDetailRequest(this.itemId, new ResponseCallback<ApiResponse<DescDetailResult>>() {
                @Override
                public void onResponse(ApiResponse<DescDetailResult> response) {
                    // A failed response or null data is ignored, and whatever the list and texts
                    // showed before stays.
                    if (response.isSuccess && response.data != null) {
                        List<SkuDetailInfoVo> details = DescDetailResult.getSkuDetailInfo(response.data.detailInfoMap);
                        // The adapter is created on the first successful response; later responses
                        // reuse it and notify it, so the list keeps its adapter.
                        if(skuAdapter == null){
                            skuAdapter = new SkuDetailAdapter(context, details);
                            skuList.setAdapter(skuAdapter);
                        } else {
                            skuAdapter.setDetails(details);
                            skuAdapter.notifyDataSetChanged();
                        }

                        // An empty introduction keeps the text the layout already had.
                        if(!TextUtils.isEmpty(response.data.introduction)){
                            introText.setText(response.data.introduction);
                        }

                        // Package images are drawn as native views in imgContainer, separate from
                        // the web page.
                        showPackageImages(response.data.packageImages);
                    }
                }
            }).send();
        }
    }


    @Override
    public void onClick(View v) {
        // Each branch acts only when its own content is GONE, so tapping the tab that is already
        // showing changes nothing. The underlines switch between VISIBLE and INVISIBLE, never
        // GONE, so the tab bar keeps its layout.
        switch (v.getId()) {
            case R.id.shop_detail_container:
                // webView.GONE and the like are the static View constants, reached through the
                // instance.
                if(webView.GONE == webView.getVisibility()) {
                    webView.setVisibility(webView.VISIBLE);
                    skuList.setVisibility(skuList.GONE);
                    lineOne.setVisibility(lineOne.VISIBLE);
                    lineTwo.setVisibility(lineTwo.INVISIBLE);
                    // Leaving the parameter tab also hides the gaozhishu block it may have shown.
                    if(gaozhishuContainer.getVisibility() == gaozhishuContainer.VISIBLE){
                        gaozhishuContainer.setVisibility(gaozhishuContainer.GONE);
                    }
                }
                break;
            case R.id.shop_param_container:
                if(skuList.GONE == skuList.getVisibility()) {
                    webView.setVisibility(webView.GONE);
                    lineOne.setVisibility(lineOne.INVISIBLE);
                    skuList.setVisibility(skuList.VISIBLE);
                    lineTwo.setVisibility(lineTwo.VISIBLE);
                    // The gaozhishu block shows only with the parameter tab and only when isHaitao
                    // was true at load time.
                    if(isHaitao){
                        gaozhishuContainer.setVisibility(gaozhishuContainer.VISIBLE);
                        gaozhishuImage.setBackgroundResource(R.drawable.gaozhishu);
                    } else {
                        gaozhishuContainer.setVisibility(gaozhishuContainer.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * A null or empty list leaves the current images alone. Otherwise the container is cleared
     * first, so repeated calls do not stack images. Each URL gets a full-width, content-height
     * SHImageView, added in list order.
     */
    protected void showPackageImages(List<String> images) {
        if (images != null && images.size() != 0) {
            imgContainer.removeAllViews();
            for (int i = 0; i < images.size(); i++) {
                String url = images.get(i);
                SHImageView imageView = new SHImageView(context);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                imageView.setImageUrl(url);
                imgContainer.addView(imageView);
            }
        }
    }

}
