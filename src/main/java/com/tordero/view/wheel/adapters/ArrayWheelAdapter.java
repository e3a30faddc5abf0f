/*
 * Serves a fixed array to the wheel. getItem gets a single-line, centred TextView from
 * getEmptyItem, reused or newly built, and sets the element's String.valueOf text on it. An empty
 * item is that same view with blank text. Observers are kept in a DataSetObservable.
 */
package com.tordero.view.wheel.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordero.wheel.widget.adapters.WheelViewAdapter;

/**
 * Wheel adapter showing each array element as one line of centred text.
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
    private final Context context;
    /**
     * Kept as given. Its length is the item count, and getItem expects an index inside it.
     */
    private final T[] items;
    private final DataSetObservable observable = new DataSetObservable();

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Any convertView handed in must be a TextView, because getEmptyItem casts it.
        TextView view = (TextView) getEmptyItem(convertView, parent);
        // String.valueOf turns a null element into the text "null".
        view.setText(String.valueOf(items[index]));
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        if (convertView != null) {
            ((TextView) convertView).setText("");
            return convertView;
        }
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        view.setTextColor(0xFF585858);
        view.setLines(1);
        // Converts 8 dp of vertical padding to pixels, for example 16 px at density 2. Together
        // with the 18 sp text it sets the row height the wheel reads from its first child.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
