/*
 * Shows brands in two parts: a grid of hot brands and an expandable list of all brands grouped
 * under index letters. onCreate binds the views and click listeners, then sends two HTTP requests
 * that share one callback. The callback tells the responses apart by request id (3 for hot, 6 for
 * all), parses them and posts the list to mHandler, which fills the grid or rebuilds the group and
 * child lists. Both click paths open SearchGoodsActivity with a "Brand" extra of the form
 * "zhName|enName". Page tracking is started in onResume and ended in onPause.
 */
package com.tordero.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.ReUI.TorderoExpandableListView;
import com.tordero.ReUI.TorderoGridView;
import com.tordero.adapter.HotBrandAdapter;
import com.tordero.data.BrandVo;
import com.tordero.protocal.Protocal;
import com.tordero.util.UtilParse;
import com.tencent.stat.StatService;
import com.valvifen.lib.http.HttpRun;
import com.valvifen.lib.http.methods.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 类描述：更多品牌
 */
public class MoreBrandActivity extends Activity {
    private Context context;
    private TorderoGridView gvHotBrand;                         //热门品牌
    private TorderoExpandableListView elvBrand;                 //所有品牌
    /**
     * Message.what codes that mHandler switches on to decide whether a posted list fills the grid
     * or the expandable list.
     */
    private static final int HANDERBRAND = 1;
    private static final int HANDALLBRAND = 2;
    private HotBrandAdapter gridViewBrandAdapter;               //热门品牌适配器
    private ContactsInfoAdapter contactsInfoAdapter;            //所有品牌适配器
    ContactsInfoAdapter adapter;                                //所有品牌适配器(对象)
    /**
     * group and child are parallel lists: child.get(i) holds the "zhName|enName" rows shown under
     * the letter group.get(i).
     */
    List<String> group;                                         //品牌首字母分组
    List<List<String>> child;                                   //品牌下的子数据(中文名称|英文名称)
    HashMap<String, List<BrandVo>> mapBrand;                    //品牌类型的数据
    /**
     * Both lists are replaced by the parsed response each time one arrives, and the hot list is
     * also what grid item clicks index into.
     */
    private List<BrandVo> allBrand;                             //所有品牌接口回来的数据
    private List<BrandVo> listHotBrand;                         //热门品牌接口回来的数据
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_brand_view);
        context = this;
        // Views and listeners must exist before initData, because responses end up calling
        // setAdapter on gvHotBrand and elvBrand.
        initView();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData(){
        getHotBrand();
        getAllBrand();
    }

    private void getAllBrand(){
        HttpRequest httpRequest= Protocal.getInstance(this).getHotBrand();
        // Each request gets its own HttpRun but both use mOnHttpRunCallBack, so results are
        // dispatched by request id, not by which method sent them.
        HttpRun httpRun = new HttpRun(context,mOnHttpRunCallBack);
        httpRun.sendRequest(httpRequest);
    }

    private void getHotBrand(){
        HttpRequest httpRequest= Protocal.getInstance(this).getAllBrand();
        HttpRun httpRun = new HttpRun(context,mOnHttpRunCallBack);
        httpRun.sendRequest(httpRequest);
    }

    /**
     * 初始化控件
     */
    private void initView(){
        gvHotBrand = (TorderoGridView) findViewById(R.id.gv_brand);
        elvBrand = (TorderoExpandableListView) findViewById(R.id.elv_brand);
        gvHotBrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes listHotBrand, the same list handed to HotBrandAdapter in
                // mHandler, so grid cells and list entries line up.
                BrandVo brandVo=listHotBrand.get(position);
                Intent intent=new Intent();
                intent.setClass(MoreBrandActivity.this,SearchGoodsActivity.class);
                intent.putExtra("Brand", brandVo.getZhName() + "|" + brandVo.getEnName());
                startActivity(intent);
            }
        });
        elvBrand.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                // mapBrand is only set once initAllBrand has processed at least one letter; until
                // then a child click does nothing.
                if (mapBrand != null) {
                    String item = (String) contactsInfoAdapter.getChild(groupPosition, childPosition);
                    Intent intent = new Intent(MoreBrandActivity.this, SearchGoodsActivity.class);
                    intent.putExtra("Brand", item);
                    startActivity(intent);
                }
                // Returning false leaves the click to the list's default handling as well.
                return false;
            }
        });
    }

    /**
     * 处理品牌（首字母、品牌）显示
     */
    public  void initAllBrand(List<BrandVo> allbrand){
        // group and child are rebuilt from scratch on each call. Example: brand 1 with zhIndex "N"
        // and index "N", brand 2 with zhIndex "other" and index "A" give listIndex [N, N, other,
        // A], then [N, other, A] after removing repeats, then "NA" without "other", then "AN"
        // sorted, so group A holds brand 2 and group N holds brand 1.
        group= new ArrayList<String>();
        child=new ArrayList<List<String>>();
        List<String> listIndex= new ArrayList<String>();
        for(int i=0;i<allbrand.size();i++){//取出品牌首字母到集合中
            listIndex.add(allbrand.get(i).getZhIndex());
            listIndex.add(allbrand.get(i).getIndex());
        }
        //处理去除重复字母
        for(int i=0;i<listIndex.size()-1;i++){
            for(int j=listIndex.size()-1;j>i;j--){
                if(listIndex.get(j).equals(listIndex.get(i))){
                    listIndex.remove(j);
                }
            }
        }
        //处理将“other”去除
        String fufarstr="";
        for(int i=0;i<listIndex.size();i++){
            if(!listIndex.get(i).equals("other"))
                fufarstr+=listIndex.get(i);
        }
        //处理所有首字母按照A-Z顺序排序
        char[] c=fufarstr.toCharArray();
        Arrays.sort(c);
        fufarstr=new String(c);
        char[] sttr=fufarstr.toCharArray();
        // For each letter, every brand whose index or zhIndex equals it is collected, so a brand
        // whose two indexes differ appears in two groups.
        for(int i=0;i<sttr.length;i++){
            mapBrand=new HashMap<String, List<BrandVo>>();
            List<BrandVo> listBrand= new ArrayList<BrandVo>();
            for(int j=0;j<allbrand.size();j++){
                if(allbrand.get(j).getIndex().equals(String.valueOf(sttr[i]))||allbrand.get(j).getZhIndex().equals(String.valueOf(sttr[i]))){
                    listBrand.add(allbrand.get(j));
                }
            }
            mapBrand.put(String.valueOf(sttr[i]),listBrand);
            addInfo(String.valueOf(sttr[i]),listBrand);
        }

        // The adapter reads the group and child fields at call time, so after the first call a
        // notify is enough to show the rebuilt lists.
        if(contactsInfoAdapter == null){
            contactsInfoAdapter = new ContactsInfoAdapter();
            elvBrand.setAdapter(contactsInfoAdapter);
        }else {
            contactsInfoAdapter.notifyDataSetChanged();
        }
        elvBrand.setCacheColorHint(0);
        elvBrand.setGroupIndicator(null);
    }

    /**
     * 处理每个集合所对应的品牌
     * @param g             首字母
     * @param listBrand     某集合下的所有品牌
     */
    private void addInfo(String g,List<BrandVo> listBrand) {
        // group and child are appended together, which keeps group position i matched to child
        // list i.
        group.add(g);
        List<String> childitem = new ArrayList<String>();
        String str="";
        for(int i=0;i<listBrand.size();i++){
            str=listBrand.get(i).getZhName()+"|"+listBrand.get(i).getEnName();
            childitem.add(str);
        }
        child.add(childitem);
    }

    /**
     * 品牌适配器
     */
    class ContactsInfoAdapter extends BaseExpandableListAdapter {

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Returns the "zhName|enName" string built by addInfo, which the child click listener
            // passes on unchanged as the "Brand" extra.
            return child.get(groupPosition).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are plain positions, which is why hasStableIds reports false.
            return childPosition;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return child.get(groupPosition).size();
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            String name = child.get(groupPosition).get(childPosition);
            return getGenericView(name);

        }

        @Override
        public Object getGroup(int groupPosition) {
            return group.get(groupPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public int getGroupCount() {
            return group.size();
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {

            String name = group.get(groupPosition);

            return getGenericView(name);
        }

        public TextView getGenericView(String content) {
            // Builds a fresh TextView on every call, ignoring convertView; the row is 80 px high
            // with 60 px of left padding.
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 80);
            TextView textView = new TextView(MoreBrandActivity.this);
            textView.setLayoutParams(lp);
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            textView.setPadding(60, 0, 0, 0);
            textView.setText(content);

            return textView;
        }
        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * 接口返回数据处理
     */
    private HttpRun.OnHttpRunCallBack mOnHttpRunCallBack =new HttpRun.OnHttpRunCallBack() {
        @Override
        public void onResponseSuccess(HttpRequest httpRequest, String response) {
            // Request id 3 carries the hot brand list and 6 the full list; any other id is
            // ignored.
            switch (httpRequest.getRequestId()){
                case 3:    //热门品牌接口
                    listHotBrand = new ArrayList<BrandVo>();
                    listHotBrand = UtilParse.hotBrandList(response);
                    // The parsed list is passed to mHandler so the adapter work runs on the
                    // handler's thread rather than inside the HTTP callback.
                    Message hot = new Message();
                    hot.what = HANDERBRAND;
                    hot.obj = listHotBrand;
                    mHandler.sendMessage(hot);
                    break;
                case 6:    //所有品牌接口
                    allBrand = new ArrayList<BrandVo>();
                    allBrand = UtilParse.allBrandList(response);
                    Message all = new Message();
                    all.what = HANDALLBRAND;
                    all.obj = allBrand;
                    mHandler.sendMessage(all);
                    break;
            }
        }

        @Override
        public void onResponseError(HttpRequest httpRequest, int errorCode) {

        }

        @Override
        public void onResponseSuccess(HttpRequest httpRequest, InputStream inputStream, long length) {

        }
    };

    /**
     * 获得主线程中的Handler
     */
    Handler mHandler = new Handler() {
        // Created as a field of the activity, so it is bound to the thread that builds the
        // activity and handles messages there.
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case HANDERBRAND:
                    listHotBrand = (List<BrandVo>) msg.obj;
                    // A new HotBrandAdapter is made for every hot brand response instead of
                    // refreshing an existing one.
                    gridViewBrandAdapter = new HotBrandAdapter(listHotBrand,MoreBrandActivity.this);
                    gvHotBrand.setAdapter(gridViewBrandAdapter);
                    break;
                case HANDALLBRAND:
                    allBrand = (List<BrandVo>) msg.obj;
                    initAllBrand(allBrand);
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * 统计用户行为
     */
    @Override
    public void onResume() {
        super.onResume();
        // The simple class name is the page name, so each onPageStart here is paired with the
        // onPageEnd in onPause.
        MobclickAgent.onPageStart(MoreBrandActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
        StatService.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(MoreBrandActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
        StatService.onPause(this);
    }

}
