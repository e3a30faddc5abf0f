/*
 * Fragment that shows a grid of effect names and an optional header banner, both fetched from the
 * server when the view is created. onCreateView binds the views, then loadData fires two requests
 * whose callbacks post Messages to the shared handler: code 1 carries the effect list, code 2
 * carries the banner list as serialized bytes, and code 3 hides the banner. Tapping a grid cell
 * opens the search screen with that effect, and tapping the banner opens its link in a web view.
 * The response callback sets the effects field and the grid click listener reads it, so clicks
 * index the most recently loaded list.
 */
package com.tordero.module.category.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tordero.R;
import com.tordero.base.BaseFragment;
import com.tordero.base.IntentRouter;
import com.tordero.base.SHActivityType;
import com.tordero.base.SHWebViewActivity;
import com.tordero.net.ApiResponse;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.module.category.request.banner.BannerRequest;
import com.tordero.module.category.request.banner.BannerResponse;
import com.tordero.module.category.request.effect.AllEffectsRequest;
import com.tordero.module.common.adapter.CategoryAdapter;
import com.tordero.module.common.entities.SpecialVo;
import com.tordero.util.Logger;
import com.tordero.util.SerializeUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class EffectFrag extends BaseFragment {

    /**
     * Kept from onCreateView so the handler can build the grid adapter later.
     */
    private LayoutInflater inflater;
    private GridView gridView;
    private List<String> effects;
    private SimpleDraweeView bannerView;
    /**
     * Passed on to the search screen as the isChoose extra; only the one-argument constructor sets
     * it, and the no-argument constructor leaves it false.
     */
    private boolean isChoose =false;
    /**
     * Taken from the container in onCreateView; used as the starting context for the banner web
     * view intent.
     */
    private Context context;

    public EffectFrag() {}

    public EffectFrag(boolean isChoose) {
        this.isChoose = isChoose;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater=inflater;
        // container is dereferenced here, so the fragment must be inflated into a parent view
        // group.
        context=container.getContext();
        View inflateView = inflater.inflate(R.layout.fragment_effect_view, container, false);

        // initViews must run before loadData so that gridView and bannerView are set before any
        // handler message touches them.
        initViews(inflateView);
        loadData();
        return inflateView;
    }

    /**
     * Created with the no-argument constructor, so it is tied to the looper of the thread that
     * constructs the fragment; the request callbacks post here so view updates happen on that
     * thread. Code 1 carries the effect list in obj, code 2 carries the banner list as bytes under
     * specBannerList, and code 3 means there is no banner.
     */
    Handler handler=new Handler(){

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what){

                case 1:
                    List<String> effects=new ArrayList<>();
                    // The list created on the line above is replaced at once by the list carried
                    // in obj.
                    effects = (ArrayList<String>) msg.obj;
                    showEffects(effects);
                    break;
                case 2:
                    Bundle bundle=msg.getData();
                    byte[] specialList = bundle.getByteArray("specBannerList");
                    // Reverses the serialize call in loadData, so the Bundle key must match the
                    // one used there.
                    List<SpecialVo> specBannerList = (List<SpecialVo>) SerializeUtil.deserialize(specialList);
                    Logger.debug("这个值是SpecialList:"+specBannerList);
                    if (specBannerList != null && specBannerList.size() > 0){
                        for (int i = 0; i < specBannerList.size(); i++) {
                            // Only a banner whose title equals the fixed category title is shown;
                            // if several match, each one overwrites the image and tag, so the last
                            // match wins.
                            if ("功效".equals(specBannerList.get(i).getTitle())){
                                System.out.println("选中");
                                bannerView.setVisibility(View.VISIBLE);
                                SpecialVo vo = specBannerList.get(i);
                                Uri uri = Uri.parse(vo.getPicURL());
                                bannerView.setImageURI(uri);
                                // The SpecialVo is stored as the view's tag so the banner click
                                // listener can read its link, title and picture.
                                bannerView.setTag(vo);
                            }
                        }
                    }
                    break;
                case 3:
                    Logger.debug("没选中");
                    bannerView.setVisibility(View.GONE);
                    break;
            }
        }

            // Builds a fresh adapter and replaces the grid's adapter each time a list arrives.
            private void showEffects(List<String> effects) {
            CategoryAdapter effAdapter=new CategoryAdapter(inflater,effects);
            gridView.setAdapter(effAdapter);
        }
    };

    /**
     * Starts both requests at once; their responses may arrive in either order, which is fine
     * because each one updates a different view.
     */
    private void loadData(){

        //加载header
        new BannerRequest(new ResponseCallback<BannerResponse>() {
            @Override
            public void onResponse(BannerResponse response) {
                Message msgSuc = Message.obtain();
                List<SpecialVo> specialBanner = response.getSpecialBanner();
                // A null or empty banner list becomes code 3, which hides the banner; only a
                // non-empty list is packed into the Bundle.
                if (specialBanner != null && specialBanner.size() > 0){
                    msgSuc.what=2;
                    Bundle data = new Bundle();
                    data.putByteArray("specBannerList", SerializeUtil.serialize(specialBanner));
                    msgSuc.setData(data);
                }else {
                    msgSuc.what=3;
                }
                handler.sendMessage(msgSuc);
            }
        }).send();

        new AllEffectsRequest(new ResponseCallback<ApiResponse<List<String>>>() {
            @Override
            public void onResponse(ApiResponse<List<String>> listApiResponse) {

                // Stored in the field before posting so the grid click listener indexes the same
                // list the adapter shows.
                effects =listApiResponse.data;
                Message msg = Message.obtain();
                msg.what=1;
                msg.obj=effects;
                handler.sendMessage(msg);
            }
        }).send();
    }

    private void initViews(View view) {

        gridView = (GridView) view.findViewById(R.id.gv_effect);
        // The transparent selector removes the default press highlight; the spacing values are in
        // pixels.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setHorizontalSpacing(30);
        gridView.setVerticalSpacing(30);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MobclickAgent.onEvent(getActivity(), "EffectList");
                // position indexes the effects list set by the response callback; for example,
                // tapping the third cell passes effects.get(2) as the search key.
                String key=effects.get(position);
                startSearch(key);
            }
        });

        bannerView = (SimpleDraweeView) view.findViewById(R.id.banner);
        //初始化header
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is set only in handler case 2, when a matching banner arrives.
                SpecialVo vo = ((SpecialVo) bannerView.getTag());
                // A banner without a link URL does nothing on click.
                if (!TextUtils.isEmpty(vo.getLinkURL())){
                    Intent intent = new Intent(context, SHWebViewActivity.class);
                    Bundle bd=new Bundle();
                    bd.putString("link", vo.getLinkURL());
                    bd.putString("title", vo.getTitle());
                    bd.putString("imgUrl", vo.getPicURL());
                    intent.putExtras(bd);
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Opens the search screen with the chosen effect under the Effect extra and the isChoose flag,
     * using request code 1 so a result can come back to this fragment.
     */
    protected void startSearch(String key) {
        Intent intent=IntentRouter.createActivityIntent(SHActivityType.SEARCH);
        intent.putExtra("Effect",key);
        intent.putExtra("isChoose",isChoose);
        startActivityForResult(intent,1);
    }

}
