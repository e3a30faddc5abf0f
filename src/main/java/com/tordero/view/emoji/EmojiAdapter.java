/*
 * Fills one grid page of emoji images from a list of key strings: getView shows the drawable named
 * "emoji_" plus the key at that position, and reuses a tagged convert view when one is given.
 * getItem returns the key itself, which the grid's click handler in EmojiView forwards to its
 * listener.
 */
package com.tordero.view.emoji;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tordero.R;

import java.util.List;

public class EmojiAdapter extends BaseAdapter {

	private Context context;
	private List<String> emojis;

	public EmojiAdapter(Context context, List<String> emojis) {
        this.context = context;
        this.emojis = emojis;
    }

	@Override
	public int getCount() {
        // A null list counts as empty.
        return emojis == null ? 0 : emojis.size();
    }

	@Override
	public Object getItem(int position) {
        return emojis.get(position);
    }

	@Override
	public long getItemId(int position) {
        return position;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

        // An untagged convert view is not reused, since it would have no holder to read.
        if(convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            holder.imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.emoji_item, null);
            convertView = holder.imageView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Resources res = context.getResources();
        String packageName = context.getPackageName();
        
		// For a key "smile" this looks up the drawable "emoji_smile" in the app's own package.
		int resId = res.getIdentifier("emoji_" + emojis.get(position), "drawable", packageName);
        holder.imageView.setImageResource(resId);

        return convertView;
    }

    static class ViewHolder {
		ImageView imageView;
	}
}
