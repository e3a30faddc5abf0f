/*
 * Binds a list of ProductVo items to overtime_pay_list_item rows showing image, name and volume
 * with unit, reusing rows through a ProductViewHolder stored in each view's tag.
 */
package com.tordero.module.sku.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tordero.R;
import com.tordero.module.cart.entities.ProductVo;

import java.util.List;

public class ProductAdapter extends BaseAdapter
{
    private Context        context;
    private List<ProductVo> products;

    public ProductAdapter(Context context, List<ProductVo> products)
    {
        this.context = context;
        this.products = products;
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty, so no rows are requested.
        return products == null ? 0 : products.size();
    }

    @Override
    public Object getItem(int position)
    {
        return products.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ProductViewHolder holder;
        if (convertView == null)
        {
            holder = new ProductViewHolder();
            // Inflated with the parent but not attached, so the root's layout_ attributes apply
            // while the list adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.overtime_pay_list_item, parent, false);
            holder.skuImage = (SimpleDraweeView) convertView.findViewById(R.id.img_sku);
            holder.nameText = (TextView) convertView.findViewById(R.id.txt_sku_name);
            holder.volumeText = (TextView) convertView.findViewById(R.id.txt_volume);

            convertView.setTag(holder);
        }
        else
            holder = (ProductViewHolder) convertView.getTag();

        ProductVo product = products.get(position);

        // The image URI is parsed from product.image on every bind, including for reused rows.
        holder.skuImage.setImageURI(Uri.parse(product.image));
        holder.nameText.setText(product.name);
        // Volume and unit are joined with no separator, so 50 and ml read 50ml.
        holder.volumeText.setText(product.volume + product.unit);
        return convertView;
    }

    static class ProductViewHolder
    {
        SimpleDraweeView skuImage;
        TextView    nameText;
        TextView    volumeText;
    }

}
