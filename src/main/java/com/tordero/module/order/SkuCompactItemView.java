/*
 * Inflates a compact item row and fills it from a Sku with its name, a 50dp image, a price and a
 * quantity. The constructor inflates the layout straight away, so bindSku can be called right
 * after construction, and getRootView returns the view for the caller to add to a parent.
 */
package com.tordero.module.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.image.SHImageView;
import com.tordero.module.sku.entities.Sku;
import com.tordero.util.DisplayUtils;

import java.text.DecimalFormat;

public class SkuCompactItemView {

    private Context context;

    private View rootView;

    private TextView titleView;

    private TextView priceView;

    private TextView countView;

    private SHImageView imageView;

    private Sku sku;

    /**
     * Always two decimals, e.g. 12.5 is shown as "12.50".
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.00");

    public SkuCompactItemView(Context context) {
        this.context = context;
        init();
    }

    public void init() {
        inflateViews();
    }

    public void inflateViews() {
        // Inflated without a parent, so the caller must attach the root itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.order_lists_detail_item, null);
        titleView = (TextView) rootView.findViewById(R.id.txt_title);
        imageView = (SHImageView) rootView.findViewById(R.id.img_head);
        priceView = (TextView) rootView.findViewById(R.id.txt_price);
        countView = (TextView) rootView.findViewById(R.id.txt_count);
    }

    public void bindSku(Sku sku) {
        this.sku = sku;
        if(sku != null) {
            titleView.setText(sku.getSkuZhName());
            imageView.loadImage(sku.getImage(), DisplayUtils.dipToPx(context, 50.0F), DisplayUtils.dipToPx(context, 50.0F));
            // Type 1 shows a yuan price and type 2 a points price; any other type leaves the price
            // text as it was.
            if(sku.getType() == 1) {
                priceView.setText("￥" + priceFormat.format(sku.getPrice()));
            }
            if(sku.getType() == 2) {
                priceView.setText(priceFormat.format(sku.getPrice()) + "积分");
            }
            // Quantity 3, for example, is shown as "×3".
            countView.setText("×" + sku.getQuantity());
        }
        // The root is made visible even when sku is null, and the existing text stays in place.
        setRootVisibility(View.VISIBLE);
    }

    public View getRootView() {
        return rootView;
    }

    public void setRootVisibility(int visibility) {
        rootView.setVisibility(visibility);
    }
}
