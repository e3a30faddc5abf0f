/*
 * Shows the SKUs of an order as a list, one row per NormalCartSku with image, quantity, line total
 * and badges. getView uses a holder kept in the row's tag, and setSkus replaces the list, after
 * which the caller must notify the adapter to redraw.
 */
package com.tordero.module.cart.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tordero.R;
import com.tordero.module.cart.entities.NormalCartSku;
import com.tordero.module.sku.entities.CartSku;
import com.tordero.util.DisplayUtils;

import java.text.DecimalFormat;
import java.util.List;

public class OrderDetailAdapter extends BaseAdapter {
    private Context context;
    private List<NormalCartSku> skus;
    /**
     * The "#" pattern prints no fraction digits and is used only for point totals.
     */
    private DecimalFormat priceFormat = new DecimalFormat("#");

    public OrderDetailAdapter(Context context, List<NormalCartSku> skus) {
        this.context = context;
        this.skus = skus;
    }

    @Override
    public int getCount() {
        return skus == null ? 0 : skus.size();
    }

    @Override
    public Object getItem(int position) {
        return skus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderDetailViewHolder holder = null;
        if (convertView == null) {
            // Passing the parent with attach false applies the parent's layout params without
            // adding the view twice.
            convertView = LayoutInflater.from(context).inflate(R.layout.order_detail_item, parent,false);
            holder = new OrderDetailViewHolder();
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.img_shopcar);
            holder.nameText = (TextView) convertView.findViewById(R.id.txt_product_name);
            holder.numText = (TextView) convertView.findViewById(R.id.txt_product_num);
            holder.totalPriceText = (TextView) convertView.findViewById(R.id.txt_total_price);
            holder.appPriceIcon = (ImageView) convertView.findViewById(R.id.img_app_price);
            holder.haitaoIcon = (ImageView) convertView.findViewById(R.id.img_haitao_icon);
            convertView.setTag(holder);
        } else {
            holder = (OrderDetailViewHolder) convertView.getTag();
        }

        NormalCartSku normalCartSku = skus.get(position);
        CartSku cartSku = normalCartSku.cartSku;
        Uri uri = Uri.parse(cartSku.getImage());
        holder.image.setImageURI(uri);

        holder.numText.setText("\u00D7" + DisplayUtils.format(Integer.valueOf(normalCartSku.quantity)));

        if (cartSku.getIsTrial()) {
            // The line total is price times quantity; a points item priced 150 with quantity 2
            // shows 300 followed by the points suffix.
            holder.totalPriceText.setText(priceFormat.format(cartSku.getPrice() * normalCartSku.quantity) + "积分");
        } else {
            // Cash totals go through DisplayUtils.format after the same multiplication.
            holder.totalPriceText.setText("￥" + DisplayUtils.format(Double.valueOf(cartSku.getPrice() * normalCartSku.quantity)));
        }
        
        if (cartSku.getIsAppSpecialPrice()) {
            holder.appPriceIcon.setVisibility(View.VISIBLE);
        } else {
            holder.appPriceIcon.setVisibility(View.GONE);
        }

        // isHaitao is a Boolean, so the null check comes first to avoid unboxing null; while the
        // icon shows, the name is indented with spaces.
        if ((normalCartSku.isHaitao != null) && normalCartSku.isHaitao) {
            holder.haitaoIcon.setVisibility(View.VISIBLE);
            holder.nameText.setText("            " + cartSku.getItemZhName());
        } else {
            holder.haitaoIcon.setVisibility(View.GONE);
            holder.nameText.setText(cartSku.getItemZhName());
        }
        
        return convertView;
    }
    
    /**
     * Only replaces the list; getCount reads it on the next layout.
     */
    public void setSkus(List<NormalCartSku> skus) {
        this.skus = skus;
    }
    
    static class OrderDetailViewHolder {
        SimpleDraweeView image;
        TextView nameText;
        TextView numText;
        TextView totalPriceText;
        ImageView appPriceIcon;
        ImageView haitaoIcon;
    }
}
