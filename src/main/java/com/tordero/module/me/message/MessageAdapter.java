/*
 * Binds the message list to rows showing title, text and time, and reports a tap on a row's delete
 * icon to the supplied listener with that row's data and position. The list is held by reference,
 * so removals made by the owner show up after notifyDataSetChanged; setMessages swaps the
 * reference and refreshes.
 */
package com.tordero.module.me.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.listener.ItemSelectListener;
import com.tordero.module.me.message.entities.MyMessageData;

import java.util.List;

public class MessageAdapter extends BaseAdapter {

    private Context context;
    private List<MyMessageData> messages;
    private ItemSelectListener listener;

    public MessageAdapter(Context con, List<MyMessageData>me, ItemSelectListener listener){
        context=con;
        messages=me;
        this.listener = listener;
    }
    @Override
    public int getCount() {
        // A null list is shown as zero rows.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when a row above is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Rows are recycled: a new row inflates the layout and caches its views in a ViewHolder
        // tag, and a reused row reads that holder back.
        if (convertView==null){
            holder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.message_item,null);
            holder.titleView=(TextView)convertView.findViewById(R.id.message_title);
            holder.textView=(TextView)convertView.findViewById(R.id.message_text);
            holder.timeView=(TextView)convertView.findViewById(R.id.message_time);
            holder.deleteView=(ImageView)convertView.findViewById(R.id.message_delete);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        final MyMessageData data=messages.get(position);
        holder.titleView.setText(data.getMsgtitle());
        holder.textView.setText(data.getMsgtext());
        holder.timeView.setText(data.getMsgtime());
        // The listener is replaced on every bind, so a recycled row reports its current data and
        // position, not those of the row it last showed.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemSelected(data, holder.deleteView, position);
            }
        });
        return convertView;
    }
    public void setMessages(List<MyMessageData> messages){
        this.messages = messages;
        notifyDataSetChanged();
    }
    class ViewHolder{
        TextView titleView;
        TextView textView;
        TextView timeView;
        ImageView deleteView;
    }
}
