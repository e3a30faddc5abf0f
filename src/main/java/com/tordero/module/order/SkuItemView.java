/*
 * Inflates an item row and fills it from a Sku with its name, a 60dp image, a price and a
 * quantity, plus an icon for haitao items and a label for payType 15. OrderListAdapter creates a
 * new instance for each order item, binds it once and adds getRootView to its row. The same layout
 * ids as the compact view are read, but from a different layout resource.
 */
package com.tordero.module.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.image.SHImageView;
import com.tordero.module.sku.entities.Sku;
import com.tordero.util.DisplayUtils;

import java.text.DecimalFormat;

public class SkuItemView {

    private Context context;

    private View rootView;

    private TextView titleView;

    private TextView priceView;

    private TextView countView;

    private SHImageView headImage;

    private ImageView haitaoIcon;

    private TextView meilibaoTextView;

    private Sku sku;

    private DecimalFormat priceFormat = new DecimalFormat("0.00");

    public SkuItemView(Context context) {
        this.context = context;
        init();
    }

    public void init() {
        inflateViews();
    }

    public void inflateViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.order_list_detail_item, null);
        titleView = (TextView) rootView.findViewById(R.id.txt_title);
        headImage = (SHImageView) rootView.findViewById(R.id.img_head);
        priceView = (TextView) rootView.findViewById(R.id.txt_price);
        countView = (TextView) rootView.findViewById(R.id.txt_count);
        haitaoIcon = (ImageView) rootView.findViewById(R.id.img_haitao_icon);
        meilibaoTextView = (TextView) rootView.findViewById(R.id.meilibao_sp_tv);
    }


    public void bindSku(Sku sku) {
        this.sku = sku;
        if(sku != null) {
            // getIsHaitao returns a Boolean that may be null; null is treated as not haitao, which
            // hides the icon and uses the plain name.
            if(sku.getIsHaitao() != null && sku.getIsHaitao()){
                haitaoIcon.setVisibility(View.VISIBLE);
                // leading spaces leave room for the haitao icon
                titleView.setText("               " + sku.getSkuZhName());
            }else{
                haitaoIcon.setVisibility(View.GONE);
                titleView.setText(sku.getSkuZhName());
            }
            // The image is requested at 60dp square, converted to pixels for the current device.
            headImage.loadImage(sku.getImage(), DisplayUtils.dipToPx(context, 60.0F), DisplayUtils.dipToPx(context, 60.0F));
            // This class only ever shows the label and never hides it. The adapter copies payType
            // 15 onto the first item of such orders, so the label appears on one item per order.
            if(sku.payType == 15){ //美丽宝支付
                meilibaoTextView.setVisibility(View.VISIBLE);
            }
            // Trial items show the price in points, e.g. 100 becomes "100.00积分"; all other items
            // show a yuan price such as "￥100.00".
            if(sku.getIsTrial()){
                priceView.setText(priceFormat.format(sku.getPrice()) + "积分");
            }else{
                priceView.setText("￥" + priceFormat.format(sku.getPrice()));
            }
            countView.setText("×" + sku.getQuantity());
        }
        // The root is made visible even when sku is null.
        setRootVisibility(View.VISIBLE);
    }

    public View getRootView() {
        return rootView;
    }

    public void setRootVisibility(int visibility) {
        rootView.setVisibility(visibility);
    }

}
