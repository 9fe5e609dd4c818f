/*
 * Binds a list of NotificationPojo to rows, setting title, description and timestamp and choosing
 * the unread or read look from the read field. The list is the caller's own object, not a copy.
 * Row taps go from the ViewHolder to whatever ItemListener was set through setnClickListener,
 * together with the row's adapter position.
 */
package com.elnedex.hardware.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnedex.hardware.R;
import com.elnedex.hardware.model.NotificationPojo;

import java.util.ArrayList;

/**
 * Stored push notifications; unread rows (read == 0) have a bold title and a tinted background.
 */
public class NotificationRecyclerViewAdapter extends RecyclerView.Adapter<NotificationRecyclerViewAdapter.NotificationViewHolder> {
    /**
     * Held by reference, so the caller's later changes to the list show only after a notify call
     * on this adapter.
     */
    ArrayList<NotificationPojo> items;
    Context context;
    ItemListener nListener;

    public NotificationRecyclerViewAdapter(ArrayList<NotificationPojo> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_list_item, parent, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationViewHolder holder, int position) {
        NotificationPojo notification = items.get(position);
        holder.title.setText(notification.getTitle());
        holder.description.setText(notification.getDescription());
        holder.timestamp.setText(notification.getTimestamp());
        // Both branches set the typeface and background because holders are recycled. Without the
        // else, a read row could keep the bold, tinted look left from an earlier unread binding.
        if (notification.getRead() == 0) {
            holder.title.setTypeface(null, Typeface.BOLD);
            holder.itemView.setBackgroundColor(Color.parseColor("#E3F2FD"));
        } else {
            holder.title.setTypeface(null, Typeface.NORMAL);
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * May be called at any time. Until it is set, the null check in onClick makes taps do nothing.
     */
    public void setnClickListener(ItemListener itemListener) {
        nListener = itemListener;
    }

    public interface ItemListener {
        void onItemClick(View item, int position);
    }

    /**
     * Declared as an inner class so it can read the adapter's nListener.
     */
    public class NotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title, description, timestamp;

        public NotificationViewHolder(@NonNull View view) {
            super(view);
            title = view.findViewById(R.id.notification_title);
            description = view.findViewById(R.id.notification_description);
            timestamp = view.findViewById(R.id.notification_timestamp);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (nListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a row is being
                // removed or a layout is pending, so the listener should check it before indexing.
                nListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
