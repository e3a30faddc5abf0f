/*
 * Shows search suggestion words, each with its result count formatted through a string resource,
 * and reuses rows through a ViewHolder tag. setSuggestions swaps the list and refreshes the view.
 */
package com.tordero.module.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.module.search.entities.SearchSuggestion;

import java.util.List;

public class SearchSuggestionAdapter extends BaseAdapter {

    private Context context;

    private List<SearchSuggestion> suggestions;

    public SearchSuggestionAdapter(Context context, List<SearchSuggestion> suggestions) {
        this.context = context;
        // This also calls notifyDataSetChanged during construction, before any list view uses the
        // adapter.
        setSuggestions(suggestions);
    }

    @Override
    public Object getItem(int position) {
        return getSuggestion(position);
    }

    public void setSuggestions(List<SearchSuggestion> suggestions) {
        this.suggestions = suggestions;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return suggestions == null ? 0 : suggestions.size();
    }

    /**
     * Does no bounds check; positions are expected to stay below getCount.
     */
    public SearchSuggestion getSuggestion(int pos) {
        return suggestions.get(pos);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sh_search_suggestion_item, null);
            viewHolder = new ViewHolder();
            viewHolder.amountView = (TextView) convertView.findViewById(R.id.sh_search_suggestion_amount);
            viewHolder.wordView = (TextView) convertView.findViewById(R.id.sh_search_suggestion_word);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.wordView.setText(getSuggestion(position).word);
        // The resource string must have a placeholder that accepts a long count, such as %d.
        viewHolder.amountView.setText(String.format(context.getString(R.string.sh_search_suggestion_amount), getSuggestion(position).amount));
        return convertView;
    }

    class ViewHolder {
        TextView wordView;
        TextView amountView;
    }
}
