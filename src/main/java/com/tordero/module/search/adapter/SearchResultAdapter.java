/*
 * Binds a list of search-result products to ListView rows, reusing each inflated row through a
 * ViewHolder kept as the row's tag. Each bind fills the name, price, discount, struck-through
 * original price, image and badges. It also attaches fresh listeners: a long press vibrates and
 * opens a one-item popup menu that either adds to cart through the callback or opens the detail
 * screen. A tap either returns the product to the calling activity (select mode) or opens its
 * detail screen. setSkus and appendSkus change the data without calling notifyDataSetChanged, so
 * the caller must refresh the list itself.
 */
package com.tordero.module.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.base.SHActivityType;
import com.tordero.base.IntentRouter;
import com.tordero.image.SHImageView;
import com.tordero.module.search.AddToCartCallback;
import com.tordero.module.search.entities.ResultSkus;
import com.tordero.util.DisplayUtils;
import com.tordero.util.Logger;
import com.tordero.util.SystemUtil;
import com.tordero.view.SHMenuPopWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果适配器
 */
public class SearchResultAdapter extends BaseAdapter {


    /**
     * Application context, used for inflation, system services and image sizing; popups, starting
     * screens and setting results use the activity field instead.
     */
    private Context context;
    private Activity activity;
    AddToCartCallback cartListener;
    /**
     * The empty list is replaced by the constructor argument, so the adapter holds the caller's
     * own list and appendSkus adds into that same list.
     */
    private List<ResultSkus> skus = new ArrayList<>();
    /**
     * When true, rows show the select icon, a tap returns the product to the calling activity, and
     * the long-press menu offers only the detail entry.
     */
    private boolean selectMode;
    ListView listView;

    public SearchResultAdapter(Activity activity, ListView listView, List<ResultSkus> skus, AddToCartCallback listener) {
        this.skus = skus;
        context = activity.getApplicationContext();
        cartListener = listener;
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return skus == null ? 0 : skus.size();
    }

    @Override
    public Object getItem(int position) {
        return skus.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, not the product id, so it changes when setSkus swaps the
        // list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // Only a new row inflates the layout and looks up its views; a recycled row reads the
        // holder back from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_protact_view, null);

            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.goods_name);
            holder.priceView = (TextView) convertView.findViewById(R.id.goods_price);
            holder.discountView = (TextView) convertView.findViewById(R.id.goods_discount);
            holder.originalPriceView = (TextView) convertView.findViewById(R.id.sh_search_original_price);
            holder.imageView = (SHImageView) convertView.findViewById(R.id.goods_image);
            holder.infoLayout = (RelativeLayout) convertView.findViewById(R.id.goods_info);
            holder.specialIcon = (ImageView) convertView.findViewById(R.id.img_special);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.img_select);
            holder.haitaoIcon = (ImageView) convertView.findViewById(R.id.img_haitao_icon);
            holder.appIcon = (ImageView) convertView.findViewById(R.id.sh_search_is_app_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ResultSkus sku = skus.get(position);

        // Each badge is set both ways on every bind, because a recycled row keeps whatever
        // visibility its previous product left.
        if (sku.isGroupon) {
            holder.specialIcon.setVisibility(View.VISIBLE);
        } else {
            holder.specialIcon.setVisibility(View.GONE);
        }
        if (sku.isApp) {
            holder.appIcon.setVisibility(View.VISIBLE);
        } else {
            holder.appIcon.setVisibility(View.GONE);
        }


        // A price that does not parse skips the discount and original price updates too, so the
        // catch below clears the price and hides those views.
        try {
            String price = DisplayUtils.formatNumber(Double.parseDouble(sku.price));
            holder.priceView.setText(price);

            if (TextUtils.isEmpty(sku.discount)) {
                holder.discountView.setVisibility(View.GONE);
            } else {
                // This inner try means a bad discount hides only the discount, while the price and
                // original price stay shown.
                try {
                    String discount = DisplayUtils.formatNumber(Double.parseDouble(sku.discount));
                    holder.discountView.setText(discount + "折");
                    holder.discountView.setVisibility(View.VISIBLE);
                } catch (Exception ex) {
                    holder.discountView.setVisibility(View.GONE);
                    Logger.error(ex);
                }
            }
            // An unparsable original price throws to the outer catch, which also clears the price
            // that was already set.
            if (!TextUtils.isEmpty(sku.originalPrice)) {
                holder.originalPriceView.setText("￥" + DisplayUtils.formatNumber(Double.parseDouble(sku.originalPrice)));
                holder.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.originalPriceView.setVisibility(View.VISIBLE);
            } else {
                holder.originalPriceView.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            holder.priceView.setText("");
            holder.discountView.setVisibility(View.GONE);
            holder.originalPriceView.setVisibility(View.GONE);
            Logger.error(ex);
        }

        // Decides the long-press menu: "add to cart" only outside select mode and only for
        // non-Haitao products; otherwise "view details". It is final so the listener below can
        // capture this row's value.
        final boolean addToCartMenu;


        if (selectMode) {
            addToCartMenu = false;
            holder.selectIcon.setVisibility(View.VISIBLE);

            holder.nameView.setText(sku.brandZhName + " " + sku.name);
            if (sku.isHaitao) {
                // Width 46 shows the Haitao icon and width 0 collapses it so it takes no space.
                SystemUtil.setImageWidth(context, holder.haitaoIcon, 46);
            } else {
                SystemUtil.setImageWidth(context, holder.haitaoIcon, 0);
            }


        } else {
            holder.selectIcon.setVisibility(View.GONE);
            holder.nameView.setText(sku.brandZhName + " " + sku.name);

            if (sku.isHaitao) {
                SystemUtil.setImageWidth(context, holder.haitaoIcon, 46);
                addToCartMenu = false;
            } else {
                SystemUtil.setImageWidth(context, holder.haitaoIcon, 0);
                addToCartMenu = true;
            }
        }
        // With no image the row's image is cleared, so a recycled row does not keep the previous one.
        if (sku.image != null && (!sku.image.equals(""))) {
            Uri uri = Uri.parse(sku.image);
            holder.imageView.setImageURI(uri);
        } else {
            holder.imageView.setImageURI((Uri) null);
        }

        // Listeners are reattached on every bind so they capture this row's product and menu
        // choice rather than those from the row's previous use.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {

                //震动一下
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrator.vibrate takes milliseconds, so this is a 100 ms buzz.
                vibrator.vibrate(100);

                if (addToCartMenu) {
                    // Picking the item dismisses the popup, then adds quantity 1 of this product
                    // id through the callback, if one was given.
                    SHMenuPopWindow.getInstance(activity).addMenuItem("加入购物车", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SHMenuPopWindow.getInstance(activity).dismiss();
                            if (cartListener != null) {
                                cartListener.addToCart(sku.id, 1);
                            }
                        }
                    }).show();
                } else {
                    SHMenuPopWindow.getInstance(activity).addMenuItem("查看详情", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SHMenuPopWindow.getInstance(activity).dismiss();
                            // The detail screen receives the product id under the extra "id"; the
                            // plain tap below uses the same key.
                            Intent intent = IntentRouter.createActivityIntent(SHActivityType.DETAIL);
                            intent.putExtra("id", sku.id);
                            activity.startActivity(intent);
                        }
                    }).show();
                }


                // Returning true consumes the long press, so the click does not also fire on
                // release.
                return true;
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // selectMode is read when the tap happens, not at bind time. The whole product is
                // serialized in a Bundle under "resultSku", returned with RESULT_OK, and the
                // activity finishes.
                if (selectMode) {
                    Intent intentData = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("resultSku", sku);
                    intentData.putExtras(bundle);
                    activity.setResult(Activity.RESULT_OK, intentData);
                    activity.finish();
                } else {
                    Intent intent = IntentRouter.createActivityIntent(SHActivityType.DETAIL);
                    intent.putExtra("id", sku.id);
                    activity.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    /**
     * Swaps the held list reference; a null list makes getCount return 0.
     */
    public void setSkus(List<ResultSkus> list) {
        skus = list;

    }

    /**
     * A null or empty list is ignored; otherwise the items are added to the end of the held list,
     * so earlier row positions stay the same.
     */
    public void appendSkus(List<ResultSkus> list) {
        if (list != null && list.size() > 0) {
            for (ResultSkus item : list) {
                skus.add(item);
            }
        }
    }

    /**
     * The change reaches row contents only when rows are bound again.
     */
    public void setSelectMode(boolean select) {
        this.selectMode = select;
    }

    static class ViewHolder {
        TextView nameView;
        TextView priceView;
        TextView discountView;
        TextView originalPriceView;
        SHImageView imageView;
        ImageView specialIcon;
        ImageView selectIcon;
        ImageView haitaoIcon;
        ImageView appIcon;
        RelativeLayout infoLayout;
    }
}
