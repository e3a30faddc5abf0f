/*
 * Shows the shipping progress of one order: onCreate sets up the title bar and views, then asks
 * the server for the detail of the order number passed in the intent. The JSON reply is parsed
 * into OrderDetailBean with fastjson, and only a successful reply with data reaches show, which is
 * run on the UI thread. show fills the state, courier and waybill text from the trade order and
 * refills the expresses list, which ExpressAdapter reads to draw one timeline row per entry.
 */
package com.tordero.module.logistics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tordero.base.BaseActivity;
import com.tordero.logistics.LogisticsRes;
import com.tordero.module.order.entities.Express;
import com.tordero.module.order.entities.OrderDetail;
import com.tordero.module.order.entities.OrderDetailBean;
import com.tordero.net.ApiClient;
import com.tordero.view.SHActivityTitleView;
import com.valvifen.lib.http.RequestWorker;
import com.valvifen.lib.http.request.HttpRequest;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 物流详情: the shipping progress of the order given as extra "orderNumber".
 */
public class LogisticsActivity extends BaseActivity {

    /**
     * Found once in onCreate and written only by show.
     */
    private TextView stateText, companyText, waybillText;
    /**
     * Shared between show and ExpressAdapter; final so the adapter always reads the same list,
     * which show clears and refills rather than replacing.
     */
    private final List<Express> expresses = new ArrayList<>();
    private final ExpressAdapter adapter = new ExpressAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LogisticsRes.Layout.sh_logistics_activity);
        SHActivityTitleView titleView = (SHActivityTitleView) findViewById(LogisticsRes.Id.sh_logistics_title_view);
        titleView.setTitle("物流详情");
        titleView.setRightVisible(false);
        titleView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        stateText = (TextView) findViewById(LogisticsRes.Id.txt_state);
        companyText = (TextView) findViewById(LogisticsRes.Id.txt_logistics_company);
        waybillText = (TextView) findViewById(LogisticsRes.Id.txt_waybill_number);
        ((ListView) findViewById(LogisticsRes.Id.lv_list)).setAdapter(adapter);

        // Without an orderNumber extra, getStringExtra returns null and that null is passed on to
        // getOrderDetail.
        HttpRequest request = ApiClient.getInstance(this).getOrderDetail(getIntent().getStringExtra("orderNumber"));
        new RequestWorker(this, new RequestWorker.ResponseCallback() {
            @Override
            public void onResponse(HttpRequest request, String response) {
                final OrderDetailBean bean = JSONObject.parseObject(response, OrderDetailBean.class);
                // Boolean.TRUE.equals treats a null isSuccess as failure, and the data check keeps
                // show from reading a missing payload; a failed or empty reply leaves the screen
                // as first laid out.
                if (bean != null && Boolean.TRUE.equals(bean.isSuccess) && bean.data != null) {
                    // show touches views, so it is posted to the UI thread whatever thread
                    // delivers this callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            show(bean);
                        }
                    });
                }
            }

            @Override
            public void onStream(HttpRequest request, InputStream is, long contentLength) {
            }

            @Override
            public void onError(HttpRequest request, int errorCode) {
            }
        }).enqueue(request);
    }

    private void show(OrderDetailBean bean) {
        OrderDetail order = bean.data.tradeOrder;
        if (order != null) {
            // Maps the status code to a label: "20" gives 已完成, "23" gives 待收货, and anything else,
            // null included, gives 待配送; equals is called on the literal so a null status cannot
            // throw.
            stateText.setText("20".equals(order.status) ? "已完成" : "23".equals(order.status) ? "待收货" : "待配送");
            // A null company or waybill number is replaced by an empty string before it reaches
            // the view.
            companyText.setText(order.expressCompany == null ? "" : order.expressCompany);
            waybillText.setText(order.expressNumber == null ? "" : order.expressNumber);
        }
        // Clearing first makes each call replace the timeline rather than append to it; a null
        // expressArray leaves it empty.
        expresses.clear();
        if (bean.data.expressArray != null) {
            expresses.addAll(bean.data.expressArray);
        }
        // Tells the ListView to re-read the count and rows from expresses.
        adapter.notifyDataSetChanged();
    }

    /**
     * Adapts expresses to the ListView, one row per Express showing its text and time; the row
     * position doubles as the item id.
     */
    private class ExpressAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return expresses.size();
        }

        @Override
        public Object getItem(int position) {
            return expresses.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when the ListView offers none to recycle; a recycled row just
            // gets new text.
            if (convertView == null) {
                convertView = LayoutInflater.from(LogisticsActivity.this).inflate(LogisticsRes.Layout.sh_logistics_item_time_line, parent, false);
            }
            Express express = expresses.get(position);
            ((TextView) convertView.findViewById(LogisticsRes.Id.txt_date_content)).setText(express.context);
            ((TextView) convertView.findViewById(LogisticsRes.Id.txt_date_time)).setText(express.time);
            return convertView;
        }
    }
}
