/*
 * Shows a category screen with a grid of category names and a banner chosen from a special list by
 * title. The category and banner requests run at the same time, and their callbacks post Messages
 * to a Handler that makes every view change. Code 1 fills the grid, 2 shows the matching banner
 * and 3 hides it. Tapping a category opens the search screen with the "Cate" extra and isChoose,
 * using request code 1. Tapping the banner opens its link in the web view.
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
import com.tordero.module.category.request.banner.BannerRequest;
import com.tordero.module.category.request.banner.BannerResponse;
import com.tordero.module.category.request.cate.AllCatesRequest;
import com.tordero.module.common.adapter.CategoryAdapter;
import com.tordero.module.common.entities.SpecialVo;
import com.tordero.net.ApiResponse;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.util.Logger;
import com.tordero.util.SerializeUtil;
import com.umeng.analytics.b;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment recreated by the system goes through the empty constructor, so isChoose then stays
 * false.
 */
@SuppressLint("ValidFragment")
public class CateFrag extends BaseFragment {

    private GridView gridView;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Written by the category callback and read by position in the grid click listener, so grid
     * positions map onto this list.
     */
    private List<String> categories;
    private SimpleDraweeView banner;
    private boolean isChoose = false;

    public CateFrag() {

    }

    /**
     * The Boolean is unboxed into the field, so a null argument throws NullPointerException.
     */
    public CateFrag (Boolean isChoose) {
        this.isChoose = isChoose;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The context comes from the container, so the fragment must be inflated with a non-null
        // parent.
        context = container.getContext();
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.fragment_cate_view, container, false);

        initViews(view);
        loadData();
        return view;
    }

    private void loadData() {
        fetchCategoriesAndBanner();
    }

    private void fetchCategoriesAndBanner() {
        new AllCatesRequest(new ResponseCallback<ApiResponse<List<String>>>() {
            @Override
            public void onResponse(ApiResponse<List<String>> response) {
                // Stored without checking isSuccess. The same list becomes msg.obj, so the grid
                // that case 1 renders and the click listener share one list.
                categories = response.data;
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = categories;
                handler.sendMessage(msg);
            }
        }).send();

        new BannerRequest(new ResponseCallback<BannerResponse>() {
            @Override
            public void onResponse(BannerResponse response) {
                // Codes posted: 2 with the list as bytes under "specBannerList", and 3 when the
                // list is null or empty.
                Message message = Message.obtain();
                List<SpecialVo> specBanner = response.getSpecialBanner();
                if (specBanner==null||specBanner.size()<=0){
                    message.what=3;
                }else {
                    message.what=2;
                    Bundle bundle = new Bundle();
                    bundle.putByteArray("specBannerList",
                            SerializeUtil.serialize(specBanner));
                    message.setData(bundle);

                }
                handler.sendMessage(message);

            }

        }).send();

    }

    /**
     * Built in a field initializer with no Looper given, so it runs on the thread that creates the
     * fragment. All grid and banner changes happen in handleMessage.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 1:
                    List<String> categories = new ArrayList<String>();
                    categories = (ArrayList<String>) msg.obj;
                    renderCategories(categories);
                    break;

                case 2:
                    // The byte array written by the banner callback is turned back into a list. If
                    // no entry matches the title, the banner keeps its previous visibility and
                    // tag.
                    List<SpecialVo> specBannerList = (List<SpecialVo>) SerializeUtil.deserialize(msg.getData().getByteArray("specBannerList"));
                    Logger.debug("这个值是SpecialList:"+specBannerList);
                    if(specBannerList!=null&&specBannerList.size()>0){
                        for(int i=0;i<specBannerList.size();i++){

                            // Titles are compared with equals on the constant, so a null title
                            // never matches. The last matching "类目" entry wins.
                            if("类目".equals(specBannerList.get(i).getTitle())){
                                banner.setVisibility(View.VISIBLE);
                                Logger.debug("选中");
                                SpecialVo specialVo=specBannerList.get(i);
                                Uri imgUri = Uri.parse(specialVo.getPicURL());
                                banner.setImageURI(imgUri);
                                banner.setTag(specialVo);
                            }

                        }
                    }
                    break;
                case 3:
                    Logger.debug("没选中");
                    // Reached when the banner response held a null or empty list.
                    banner.setVisibility(View.GONE);
                    break;
                default:
                    break;


            }
        }


        // A null or empty list leaves the grid's current adapter in place. It uses the inflater
        // saved in onCreateView.
        private void renderCategories(List<String> categories)
        {
            if (categories != null && categories.size() > 0) {
                CategoryAdapter adapter = new CategoryAdapter(inflater, categories);
                gridView.setAdapter(adapter);
            }
        }
    };


    private void initViews(View v) {

        gridView = (GridView) v.findViewById(R.id.gv_cate);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The spacing values are pixels, so the gap is 30 px at every screen density.
        gridView.setHorizontalSpacing(30);
        gridView.setVerticalSpacing(30);


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                b.a(context, "CategoryList");
                // Reads the field by position, so the grid only shows items after case 1 has set
                // an adapter from that same list.
                String cate=categories.get(position);
                openCategorySearch(cate);

            }
        });
        banner= (SimpleDraweeView) v.findViewById(R.id.banner);
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is the SpecialVo stored by handler case 2. Its link, title and picture
                // URL go to the web view under "link", "title" and "imgUrl".
                SpecialVo specialVo= (SpecialVo) banner.getTag();


                if(!TextUtils.isEmpty(specialVo.getLinkURL())&&!TextUtils.isEmpty(specialVo.getLinkURL())){
                    Intent intent=new Intent(context, SHWebViewActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("link",specialVo.getLinkURL());
                    bundle.putString("title",specialVo.getTitle());
                    bundle.putString("imgUrl", specialVo.getPicURL());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }



    protected void openCategorySearch(String cat) {
        Intent intent = IntentRouter
                .createActivityIntent(SHActivityType.SEARCH);
        // The category name is passed unchanged as "Cate", alongside isChoose.
        intent.putExtra("Cate", cat);
        intent.putExtra("isChoose", isChoose);
        startActivityForResult(intent, 1);

    }
}
