/*
 * Base for list adapters that keep their rows in an items list and leave getView to subclasses.
 * Until setItems is called, items is null, the adapter reports zero rows and getItem returns null.
 */
package com.tordero.module.common.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView 数据适配器基类
 */
public abstract class ListDataAdapter<T> extends BaseAdapter
{

    public interface ItemCallback {

    }

    protected Context context;
    protected ItemCallback listener = null;
    protected List<T> items;

    public ListDataAdapter(Context context)
    {
        this.context = context;
    }

    @Override
    public int getCount()
    {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i)
    {
        // A non-null list with an out-of-range index still throws IndexOutOfBoundsException.
        return items == null ? null : items.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    public void setItems(List<T> list)
    {
        // Stores the caller's list by reference, so later changes to it show only after another
        // notifyDataSetChanged.
        this.items = list;
        notifyDataSetChanged();
    }

}
