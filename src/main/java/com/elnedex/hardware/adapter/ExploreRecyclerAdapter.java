/*
 * Shows product groups as a list or a grid, picked once by the "LIST" or "GRID" string given to
 * the constructor. Each row shows the group name and an image loaded from a fixed base URL. When
 * the last row is bound, the GetMoreData callback asks for another page. setMoreItems appends that
 * page, refreshes every row and installs the callback for the next request. Row clicks go to the
 * optional ItemClickListener.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnedex.hardware.R;
import com.elnedex.hardware.model.Group;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ExploreRecyclerAdapter extends RecyclerView.Adapter<ExploreRecyclerAdapter.ExploreViewHolder> {
    public static final String TAG = ExploreRecyclerAdapter.class.getName();
    ArrayList<Group> exploreArrayList;
    Activity activity;
    ItemClickListener mClickListener;
    String list;

    public interface GetMoreData{
        void getMoredata(int position);
    }

    GetMoreData getMoreData;
    /**
     * list picks the row layout for every holder; the strings compared are exactly "LIST" and
     * "GRID".
     */
    public ExploreRecyclerAdapter(ArrayList<Group> exploreArrayList, Activity activity, String list
        ,GetMoreData getMoreData) {
        this.exploreArrayList = exploreArrayList;
        this.activity = activity;
        this.list = list;
        this.getMoreData= getMoreData;
    }

    @NonNull
    @Override
    public ExploreViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // equals is called on list, so a null layout mode throws NullPointerException when the
        // first holder is created.
        if (list.equals("LIST")) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.explore_list_item, viewGroup, false);
            return new ExploreViewHolder(view);
        } else if (list.equals("GRID")) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.explore_grid_item, viewGroup, false);
            return new ExploreViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull ExploreViewHolder viewHolder, int i) {

        Group group = exploreArrayList.get(i);
        Picasso.with(activity)
                .load("https://catalog.example/admin/" + group.getImage())
                .placeholder(R.drawable.logo)
                .into(viewHolder.prod_image);
        viewHolder.prod_name.setText(group.getProduct_group_name());
        Log.e(TAG, "onBindViewHolder: group image https://catalog.example/admin/"+group.getImage());
        // Last item bound: ask for the next page
        if(getMoreData != null && i == exploreArrayList.size()-1){
            getMoreData.getMoredata(i);
        }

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

    /**
     * newItems are appended to the shared list, and notifyDataSetChanged rebinds every row.
     * Passing a null callback stops further page requests, because the bind check skips a null
     * getMoreData.
     */
    public void setMoreItems(ArrayList<Group> newItems,GetMoreData getMoreData){
        exploreArrayList.addAll(newItems);
        notifyDataSetChanged();
        this.getMoreData=getMoreData;
    }


    public class ExploreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView prod_image;
        TextView prod_name, prod_price;
        /**
         * Looked up in both layouts; a layout without one of these ids leaves that field null.
         */
        LinearLayout list_linear, grid_linear;

        public ExploreViewHolder(@NonNull View itemView) {
            super(itemView);
            prod_image = itemView.findViewById(R.id.prod_image);
            prod_name = itemView.findViewById(R.id.prod_name);
            prod_price = itemView.findViewById(R.id.prod_price);
            list_linear = itemView.findViewById(R.id.list_linear);
            grid_linear = itemView.findViewById(R.id.grid_linear);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is passed unchecked and may be NO_POSITION (-1) for rows pending
            // removal.
            if (mClickListener != null) {
                mClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
