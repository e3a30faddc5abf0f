/*
 * Shows a brand screen made of three parts: a banner chosen from a special list by title, a grid
 * of hot brands, and an expandable list of all brands grouped under sorted index characters.
 * Network callbacks post Messages to a Handler, and every view change happens there, chosen by the
 * message code. Hot brands must arrive first, because only their handler case starts the
 * all-brands request. Tapping a brand in either list opens the search screen with a
 * "zhName|enName" Brand extra and the isChoose flag, using request code 1.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tordero.R;
import com.tordero.base.BaseFragment;
import com.tordero.base.IntentRouter;
import com.tordero.base.SHActivityType;
import com.tordero.base.SHWebViewActivity;
import com.tordero.module.category.entities.AllBrandResult;
import com.tordero.module.category.entities.BrandVo;
import com.tordero.module.category.request.banner.BannerRequest;
import com.tordero.module.category.request.banner.BannerResponse;
import com.tordero.module.category.request.brand.AllBrandRequest;
import com.tordero.module.category.request.brand.HotBrandRequest;
import com.tordero.module.common.entities.SpecialVo;
import com.tordero.net.ApiResponse;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.util.Logger;
import com.tordero.util.SerializeUtil;
import com.tordero.view.TorderoExpandableListView;
import com.tordero.view.TorderoGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The lint check is silenced because of the argument constructor. A fragment recreated by the
 * system goes through the empty constructor, so isChoose then falls back to false.
 */
@SuppressLint("ValidFragment")
public class BrandFrag extends BaseFragment {

    private Context context;
    private SimpleDraweeView banner;
    /**
     * Copied into every search intent under "isChoose". Only the constructor sets it.
     */
    private boolean isChoose = false;

    public BrandFrag() {

    }

    /**
     * The Boolean is unboxed into the field, so a null argument throws NullPointerException.
     */
    public BrandFrag(Boolean isChoose) {
        this.isChoose = isChoose;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The context comes from the container, so the fragment must be inflated with a non-null
        // parent.
        context = container.getContext();
        View view = inflater.inflate(R.layout.fragment_brand_view, container, false);

        // initViews runs before loadData, so gridView, banner and expandableList are assigned
        // before any response can reach the handler.
        initViews(view);
        loadData();
        return view;
    }

    /**
     * Each call sends the banner and hot-brand requests again. The all-brands list follows only
     * from a successful hot-brand result.
     */
    public void loadData() {
        loadBannerAndBrands();
    }

    private void loadBrands() {
        // Codes posted: 3 with a non-empty brand list, 1 when the list is null or empty, and 0
        // (the obtained message's default) when the response failed or had no data. The handler
        // acts on 3 only.
        new AllBrandRequest(new ResponseCallback<ApiResponse<AllBrandResult>>() {
            @Override
            public void onResponse(ApiResponse<AllBrandResult> response) {
                Message message = Message.obtain();
                if (response.isSuccess && response.data != null) {
                    List<BrandVo> brands= response.data.brandVOList;
                    if (brands != null && brands.size() > 0) {
                        message.what = 3;
                        message.obj = brands;
                    } else {

                        message.what = 1;
                    }
                }
                handler.sendMessage(message);
            }
        }).send();
    }

    private void loadBannerAndBrands() {
        // The two requests are independent, and their responses may arrive in either order, each
        // posting its own message.
        new BannerRequest(new ResponseCallback<BannerResponse>() {
            @Override
            public void onResponse(BannerResponse response) {
                Message message = Message.obtain();
                List<SpecialVo> specBanner = response.getSpecialBanner();
                if (specBanner==null||specBanner.size()<=0){
                    message.what=6;
                }else {
                    message.what=5;
                    // The banner list travels as a byte array under "specBannerList", and handler
                    // case 5 turns it back into a list with SerializeUtil.deserialize.
                    Bundle bundle = new Bundle();
                    bundle.putByteArray("specBannerList",
                            SerializeUtil.serialize(specBanner));
                    message.setData(bundle);

                }
                handler.sendMessage(message);

            }

        }).send();
        new HotBrandRequest(new ResponseCallback<ApiResponse<List<BrandVo>>>() {
            @Override
            public void onResponse(ApiResponse<List<BrandVo>> response) {
                Message message = Message.obtain();
                // Failure or null data posts code 1, which no handler case acts on, so in that
                // case the all-brands request is never sent.
                if (!response.isSuccess || response.data == null) {
                    message.what = 1;
                } else {
                    message.what = 2;
                    message.obj = response.data;
                }
                handler.sendMessage(message);
            }
        }).send();
    }



    private TorderoGridView gridView;
    private TorderoExpandableListView expandableList;
    private BrandAdapter adapter;
    /**
     * letters and childNames are parallel lists: group i has the letter letters.get(i) and the
     * child labels childNames.get(i). Both are rebuilt by showBrands.
     */
    List<String> letters;
    List<List<String>> childNames;
    /**
     * Filled in showBrands. The child-click listener only checks it for null, so child taps do
     * nothing before the first showBrands call.
     */
    HashMap<String, List<BrandVo>> brandsByLetter;

    /**
     * Built with the no-argument constructor in a field initializer, so it is bound to the Looper
     * of the thread that creates the fragment. Codes: 2 hot brands, 3 all brands, 5 banner list, 6
     * no banner. Code 1 and any other code fall to default.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 2:
                    List<BrandVo> hotBrands=(List<BrandVo>)msg.obj;
                    // The fully qualified name picks the homepage adapter for the grid, since the
                    // inner BrandAdapter belongs to the expandable list. This local also hides the
                    // adapter field within the case.
                    com.tordero.module.homepage.adapter.BrandAdapter adapter = new com.tordero.module.homepage.adapter.BrandAdapter(hotBrands, context);
                    gridView.setAdapter(adapter);
                    // The all-brands request is chained here, so it starts only after the
                    // hot-brand grid has been filled.
                    loadBrands();
                    break;
                case 3:
                    List<BrandVo> allBrands=(List<BrandVo>)msg.obj;
                    showBrands(allBrands);
                    break;
                case 5:
                    List<SpecialVo> specBannerList = (List<SpecialVo>) SerializeUtil.deserialize(msg.getData().getByteArray("specBannerList"));
                    Logger.debug("这个值是SpecialList:"+specBannerList);
                    // If no entry matches the title, the banner's visibility and tag stay as they
                    // were.
                    if(specBannerList!=null&&specBannerList.size()>0){
                        for(int i=0;i<specBannerList.size();i++){
                            // Titles are compared with equals on the constant, so a null title
                            // never matches. When several entries match, the last one wins the
                            // image and tag.
                            if("品牌".equals(specBannerList.get(i).getTitle())){
                                Logger.debug("选中");
                                banner.setVisibility(View.VISIBLE);
                                SpecialVo specialVo=specBannerList.get(i);
                                Uri imgUri = Uri.parse(specialVo.getPicURL());
                                banner.setImageURI(imgUri);
                                banner.setTag(specialVo);
                            }

                        }
                    }

                    break;
                case 6:
                    Logger.debug("没选中");
                    // Reached when the banner response held a null or empty list.
                    banner.setVisibility(View.GONE);

                    break;
                default:
                    break;


            }
        }
    };


    private void initViews(View view) {
        gridView = (TorderoGridView) view.findViewById(R.id.gv_brand);
        // A transparent selector means pressed grid items draw no highlight.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        expandableList = (TorderoExpandableListView) view.findViewById(R.id.elv_brand);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                com.umeng.analytics.b.a(getActivity(), "BrandList");
                // Items come from the homepage adapter set in handler case 2 and are cast to
                // BrandVo.
                BrandVo brand=(BrandVo)gridView.getAdapter().getItem(position);
                openBrandSearch(brand);

            }
        });
        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {

                if (brandsByLetter != null) {

                    // The child label is already "zhName|enName" from addLetterGroup, the same
                    // format openBrandSearch builds. Both paths therefore give the search screen
                    // matching Brand extras.
                    String selectedBrand = (String)adapter.getChild(groupPosition, childPosition);
                    Intent intent = IntentRouter.createActivityIntent(SHActivityType.SEARCH);
                    intent.putExtra("isChoose", isChoose);
                    intent.putExtra("Brand", selectedBrand);
                    startActivityForResult(intent, 1);
                }

                // Returning false leaves the click unconsumed, so the list's default child-click
                // handling still runs.
                return false;
            }
        });
        banner= (SimpleDraweeView) view.findViewById(R.id.banner);
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is the SpecialVo stored by handler case 5. Its link, title and picture
                // URL go to the web view under "link", "title" and "imgUrl".
                SpecialVo specialVo= (SpecialVo) banner.getTag();

                if (!TextUtils.isEmpty(specialVo.getLinkURL())){
                    Intent intent=new Intent(context, SHWebViewActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("link",specialVo.getLinkURL());
                    bundle.putString("title",specialVo.getTitle());
                    bundle.putString("imgUrl",specialVo.getPicURL());
                    intent.putExtras(bundle);
                    startActivity(intent);

                }



            }
        });
    }

    protected void openBrandSearch(BrandVo brand) {
        Intent intent = IntentRouter.createActivityIntent(SHActivityType.SEARCH);
        // String concatenation turns a null name into the text "null", for example "null|Acme".
        intent.putExtra("Brand", brand.zhName + "|" + brand.enName);
        intent.putExtra("isChoose", isChoose);
        startActivityForResult(intent, 1);

    }


    /**
     * Each brand adds both its index and zhIndex to the candidates. Duplicates are removed,
     * "other" is dropped, and the remaining strings are joined and split into single characters
     * sorted by char value. Each character becomes a group holding every brand whose index or
     * zhIndex equals it. Example: brand X (index "A", zhIndex "B") and brand Y (index "C", zhIndex
     * "other") give [B, A, other, C], then "BAC", then "ABC". The groups are A: X, B: X and C: Y,
     * so a brand with two different one-character indexes appears twice.
     */
    public void showBrands(List<BrandVo> brands) {

        letters = new ArrayList<>();
        childNames = new ArrayList<>();

        List<String> indexs = new ArrayList<>();
        for (int i = 0; i < brands.size(); i++) {
            // Both fields must be non-null, because equals is called on these values in the
            // duplicate check and in the group match.
            indexs.add(brands.get(i).zhIndex);
            indexs.add(brands.get(i).index);

        }
        // 去掉重复的索引
        for (int i = 0; i < indexs.size() - 1; i++) {
            // Scanning j downward from the end lets remove(j) drop an entry without shifting any
            // element still waiting to be compared with i. The first occurrence is kept, so the
            // order of first appearance is preserved.
            for (int j = indexs.size() - 1; j > i; j--) {
                if (indexs.get(j).equals(indexs.get(i))) {
                    indexs.remove(j);
                }
            }
        }


        String stringIndex = "";
        String array = "";
        for (int i = 0; i < indexs.size(); i++) {
            array = indexs.get(i);
            // Brands indexed only under "other" therefore end up in no group.
            if (!array.equals("other")) {
                stringIndex += array;
            }
        }
        // Splitting the joined string into chars makes an index longer than one character produce
        // several one-character groups. Arrays.sort orders by UTF-16 code, so digits come before
        // uppercase letters and uppercase before lowercase.
        char index[] = stringIndex.toCharArray();
        Arrays.sort(index);
        char sortIndex[] = new String(index).toCharArray();

        for (int i = 0; i < sortIndex.length; i++) {
            brandsByLetter = new HashMap<String, List<BrandVo>>();
            List<BrandVo> temps = new ArrayList<BrandVo>();

            for (int j = 0; j < brands.size(); j++) {
                // The group character is turned back into a one-character string, so only indexes
                // exactly one character long can match.
                if (brands.get(j).index.equals(String.valueOf(sortIndex[i])) || brands.get(j).zhIndex.equals(String.valueOf(sortIndex[i]))) {
                    temps.add(brands.get(j));
                }

            }
            brandsByLetter.put(String.valueOf(sortIndex[i]), temps);
            // Groups are appended in sorted character order, keeping letters and childNames
            // aligned by position.
            addLetterGroup(String.valueOf(sortIndex[i]), temps);
        }

        // A new adapter is built on each call and reads the freshly rebuilt letters and childNames
        // lists.
        adapter = new BrandAdapter();
        expandableList.setAdapter(adapter);
        expandableList.setCacheColorHint(0);
        int width = ((WindowManager) (context.getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay().getWidth();
        // With no group indicator, getGroupView draws its own up or down arrow instead.
        expandableList.setGroupIndicator(null);

    }

    /*
     * 添加一个分类
     */
    private void addLetterGroup(String letter, List<BrandVo> IDs) {
        // The letter and its label list are added at the same index of the two parallel lists. An
        // empty brand list still adds a group with no children.
        letters.add(letter);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < IDs.size(); i++) {
            names.add(IDs.get(i).zhName + "|" + IDs.get(i).enName);
        }
        childNames.add(names);

    }

    /**
     * Reads letters and childNames directly, so it is only set on the list after showBrands has
     * filled them. Ids are plain positions, and hasStableIds reports false.
     */
    class BrandAdapter extends BaseExpandableListAdapter {

        public Object getChild(int groupPosition, int childPosition) {
            return childNames.get(groupPosition).get(childPosition);
        }

        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        public int getChildrenCount(int groupPosition) {
            return childNames.get(groupPosition).size();
        }

        public View getChildView(final int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder childHolder = null;
            // A recycled row carries its holder as the tag, so findViewById runs only when a row
            // is first inflated.
            if (convertView == null) {
                childHolder = new ChildHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.brandfrag_elv_child,
                        null);
                childHolder.nameText = (TextView) convertView
                        .findViewById(R.id.txt_brand_name);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildHolder) convertView.getTag();
            }

            String childName = childNames.get(groupPosition).get(childPosition);

            if (!TextUtils.isEmpty(childName)) {
                childHolder.nameText.setText(childName);

            }


            return convertView;
        }


        public Object getGroup(int groupPosition) {
            return letters.get(groupPosition);
        }

        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        public int getGroupCount() {
            return letters.size();
        }

        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            GroupHolder groupHolder = null;
            if (convertView == null) {
                groupHolder = new GroupHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.brandfrag_elv_group,
                        null);
                groupHolder.letterText = (TextView) convertView
                        .findViewById(R.id.txt_zimu);
                groupHolder.arrowImage = (ImageView) convertView
                        .findViewById(R.id.img_updown);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }

            String letter = letters.get(groupPosition);

            if (!TextUtils.isEmpty(letter)) {
                groupHolder.letterText.setText(letter);

            }



            /* 根据展开状态 设置箭头方向 */
            if (isExpanded) {
                groupHolder.arrowImage.setImageResource(R.drawable.brand_up);
            } else {
                groupHolder.arrowImage.setImageResource(R.drawable.brand_down);
            }

            return convertView;
        }


        class GroupHolder {
            TextView letterText;
            ImageView arrowImage;
        }
        class ChildHolder {
            TextView nameText;

        }

        public boolean hasStableIds() {
            return false;
        }

        /**
         * Children must be selectable for the OnChildClickListener set in initViews to receive
         * taps.
         */
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }


    }
}
