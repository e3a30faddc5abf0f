/*
 * Turns a list of address records into rows for an Android list, reusing inflated rows through a
 * view holder stored as each row's tag. Each row shows the name, full address and phone. The
 * default address gets a label and a check image, and an identity card number is masked when one
 * is present. A right-hand panel holds two buttons, and both forward their clicks, with the row
 * position, to the one indexed click listener given at construction. The list is kept by
 * reference, so its owner changes it and then calls notifyDataSetChanged to refresh.
 */
package com.tordero.module.common.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordero.address.AddressResources;
import com.tordero.module.common.address.listeners.IndexedItemClickListener;
import com.tordero.module.common.address.entities.AddressData;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Address list adapter, hold a list of address data and build the item view for each address.
 */
public class AddressListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference, not copied; getCount and getAddressAt read it directly, so the owner's
     * changes show after a notifyDataSetChanged.
     */
    private List<AddressData> addresses;
    /**
     * Receives clicks from both row buttons; it is called without a null check, so it must be
     * non-null by the time a button is tapped.
     */
    private IndexedItemClickListener listener;

    public AddressListAdapter(Context context, List<AddressData> list, IndexedItemClickListener listener) {
        this.context = context;
        this.addresses = list;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    public AddressData getAddressAt(int index) {
        return addresses.get(index);
    }

    /**
     * Caches the child views of one inflated row so a recycled row skips the findViewById lookups;
     * it is stored as the row's tag.
     */
    class ItemHolder {
        RelativeLayout leftContainer;
        LinearLayout rightContainer;
        TextView nameView;
        TextView addressView;
        TextView mobileView;
        TextView defaultView;
        TextView pinNumView;
        ImageView checkView;
        LinearLayout pinContainer;

        TextView defaultButton;
        TextView deleteButton;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay the same when the list changes.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return getAddressAt(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            // Inflating with a null parent ignores the layout params of the item XML root; the two
            // containers get explicit params further down.
            convertView = LayoutInflater.from(context).inflate(AddressResources.Layout.activity_address_item, null);
            holder = new ItemHolder();
            holder.leftContainer = (RelativeLayout) convertView.findViewById(AddressResources.Id.item_left);
            holder.rightContainer = (LinearLayout) convertView.findViewById(AddressResources.Id.item_right);
            holder.nameView = (TextView) convertView.findViewById(AddressResources.Id.adress_name);
            holder.addressView = (TextView) convertView.findViewById(AddressResources.Id.txt_address);
            holder.mobileView = (TextView) convertView.findViewById(AddressResources.Id.txt_mobile);
            holder.defaultView = (TextView) convertView.findViewById(AddressResources.Id.txt_default);
            holder.checkView = (ImageView) convertView.findViewById(AddressResources.Id.img_right);
            holder.pinContainer = (LinearLayout) convertView.findViewById(AddressResources.Id.pin_container);
            holder.pinNumView = (TextView) convertView.findViewById(AddressResources.Id.txt_pin_num);

            holder.defaultButton = (TextView) convertView.findViewById(AddressResources.Id.item_right_default);
            holder.deleteButton = (TextView) convertView.findViewById(AddressResources.Id.item_right_delete);

            convertView.setTag(holder);
        } else {
            // A non-null convertView was built by this method on an earlier call, so its tag is an
            // ItemHolder.
            holder = (ItemHolder) convertView.getTag();
        }

        final AddressData address = getAddressAt(position);
        holder.nameView.setText(address.getFullName().toString());
        holder.addressView.setText(address.getTotalAddress().toString());
        holder.mobileView.setText(address.getMobilePhone().toString());
        // Boolean.TRUE.equals treats a null flag as not default, without unboxing it.
        if (Boolean.TRUE.equals(address.getIsDefault())) {
            holder.defaultView.setVisibility(View.VISIBLE);
            holder.checkView.setVisibility(View.VISIBLE);
            holder.checkView.setBackgroundResource(AddressResources.Drawable2.cart_check);
        } else {
            // INVISIBLE, not GONE, keeps the space of the label and check image, so default and
            // non-default rows line up.
            holder.defaultView.setVisibility(View.INVISIBLE);
            holder.checkView.setVisibility(View.INVISIBLE);
        }
        String pinNum = address.getIdentityCardId();
        if (!StringUtils.isEmpty(pinNum)) {
            holder.pinContainer.setVisibility(View.VISIBLE);
            // Keeps the first six characters and the eighteenth, with eight asterisks between, so
            // the value needs at least eighteen characters; an 18-character number shows as 6 + 8
            // + 1 = 15 characters.
            holder.pinNumView.setText(pinNum.substring(0, 6) + "********" + pinNum.substring(17, 18));
        } else {
            holder.pinContainer.setVisibility(View.GONE);
        }

        // The left part fills the row and the right panel gets a fixed width of 480 pixels; both
        // are set on every bind, whether the row is new or recycled.
        android.widget.LinearLayout.LayoutParams leftLayoutParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.leftContainer.setLayoutParams(leftLayoutParams);
        android.widget.LinearLayout.LayoutParams rightLayoutParams = new android.widget.LinearLayout.LayoutParams(480, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.rightContainer.setLayoutParams(rightLayoutParams);

        // Listeners are attached again on each bind, so a recycled row reports its current
        // position, captured through the final parameter.
        holder.defaultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons call the same listener with the tapped view and the position, so
                // the receiver tells default from delete by the view; the first argument is always
                // null.
                listener.onIndexedItemClick(null, v, position);
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onIndexedItemClick(null, v, position);
            }
        });

        return convertView;
    }
}
