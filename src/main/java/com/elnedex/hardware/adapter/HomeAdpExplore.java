/*
 * Shows product groups in one fixed grid layout with name and image, for the home screen. Loading
 * more pages is switched by enableCallBack. With it on, binding the last row calls GetMoreData.
 * setMoreItems then appends the new groups, refreshes all rows and swaps the callback. Row clicks
 * go to the optional ItemClickListener.
 */
package com.elnedex.hardware.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnedex.hardware.R;
import com.elnedex.hardware.model.Group;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HomeAdpExplore extends RecyclerView.Adapter<HomeAdpExplore.ViewHolder> {
    public static final String TAG = HomeAdpExplore.class.getName();
    ArrayList<Group> exploreArrayList;
    Activity activity;
    ItemClickListener mClickListener;
    boolean enableCallBack;
    /**
     * enableCallBack stays fixed for the adapter's life; when false, no page request is sent
     * whatever getMoreData is.
     */
    public HomeAdpExplore(ArrayList<Group> exploreArrayList, Activity activity,
                          boolean enableCallBack,GetMoreData getMoreData) {
        this.exploreArrayList = exploreArrayList;
        this.activity = activity;
        this.enableCallBack = enableCallBack;
        this.getMoreData = getMoreData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Unlike the explore adapter, no layout mode is checked: every holder uses the home
            // grid item.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.explore_grid_item_home, viewGroup, false);
            return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {

        Group group = exploreArrayList.get(i);
        Picasso.with(activity)
                .load("https://catalog.example/admin/" + group.getImage())
                .placeholder(R.drawable.logo)
                .into(viewHolder.prod_image);
        viewHolder.prod_name.setText(group.getProduct_group_name());

        // Last item bound: ask for the next page when paging is enabled
        if(enableCallBack && getMoreData != null && i == exploreArrayList.size()-1){
            getMoreData.getMoredata(i);
        }

        Log.e(TAG, "onBindViewHolder: group image https://catalog.example/admin/"+group.getImage());
    }

    public interface GetMoreData{
        void getMoredata(int position);
    }

    GetMoreData getMoreData;

    /**
     * Appends to the same list the adapter reads, then redraws all rows. A null callback here ends
     * further page requests even while enableCallBack is true.
     */
    public void setMoreItems(ArrayList<Group> newItems,GetMoreData getMoreData){
        exploreArrayList.addAll(newItems);
        notifyDataSetChanged();
        this.getMoreData=getMoreData;

    }

    @Override
    public int getItemCount() {
        return exploreArrayList.size();
    }

    public void setmClickListener(ItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
        void onClickLG(int position,String s);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView prod_image;
        TextView prod_name,prod_price;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The home grid layout uses the ids prod_imag and prod_nam, not the prod_image and
            // prod_name ids of the explore layouts.
            prod_image = itemView.findViewById(R.id.prod_imag);
            prod_name = itemView.findViewById(R.id.prod_nam);
            prod_price = itemView.findViewById(R.id.prod_price);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (mClickListener != null) {
                // getAdapterPosition can be NO_POSITION (-1) here, so the listener must check it
                // before indexing the list.
                mClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
