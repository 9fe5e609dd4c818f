/*
 * Shows subcategories in a RecyclerView as a list or a grid, chosen by the list string given to
 * the constructor. Each item shows the subcategory name and an image that Picasso loads from the
 * shop's admin image path, with the logo as placeholder. A tap anywhere on an item reports the
 * view and its current adapter position to the ItemClickListener set through setmClickListener;
 * with no listener set, taps do nothing.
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
import com.elnedex.hardware.model.SubCategory;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SubCategaryRecyclerAdapter extends RecyclerView.Adapter<SubCategaryRecyclerAdapter.SubCategaryViewHolder> {
    public static final String TAG = SubCategaryRecyclerAdapter.class.getName();
    ItemClickListener mClickListener;
    ArrayList<SubCategory> subCategoryArrayList;

    /**
     * Must be exactly "LIST" or "GRID"; any other text makes onCreateViewHolder return null, and
     * null throws NullPointerException at equals.
     */
    String list;
    Activity activity;


    public SubCategaryRecyclerAdapter(ArrayList<SubCategory> subCategoryArrayList, Activity activity, String list) {
        this.subCategoryArrayList = subCategoryArrayList;
        this.activity = activity;
        this.list = list;
    }


    @Override
    @NonNull
    public SubCategaryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Both branches build the same holder, so both layouts need the sub_image and sub_name ids
        // written by onBindViewHolder.
        if (list.equals("LIST")){

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_category_list, parent, false);
            return new SubCategaryViewHolder(view);

        } else if (list.equals("GRID")){

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_category_grid, parent, false);
            return new SubCategaryViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull SubCategaryViewHolder holder, final int position) {

        SubCategory subCategory = subCategoryArrayList.get(position);

        holder.sub_name.setText(subCategory.getS_name());

        // The subcategory's image name is appended to the admin base URL; the logo shows while
        // Picasso loads it.
        Picasso.with(activity).load("https://shop.example/admin/" + subCategory.getS_image()).placeholder(R.drawable.logo).into(holder.sub_image);

        Log.e(TAG, "onBindViewHolder: sub catergary id "+subCategory.getS_id());
        Log.e(TAG, "onBindViewHolder: sub catergary name "+subCategory.getS_name());
        Log.e(TAG, "onBindViewHolder: sub catergary image "+subCategory.getS_image());
        Log.e(TAG, "onBindViewHolder: sub catergary image https://shop.example/admin/"+ subCategory.getS_image());


    }

    @Override
    public int getItemCount() {
        return subCategoryArrayList.size();
    }

    public class SubCategaryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView sub_image;
        /**
         * sub_desc and sub_price are looked up here, but bind sets only sub_name and sub_image, so
         * these keep what the layout gives them.
         */
        TextView sub_name, sub_desc, sub_price;


        public SubCategaryViewHolder(@NonNull View itemView) {
            super(itemView);
            sub_image = itemView.findViewById(R.id.sub_image);
            sub_name = itemView.findViewById(R.id.sub_name);
            sub_desc = itemView.findViewById(R.id.sub_desc_id);
            sub_price = itemView.findViewById(R.id.sub_price);

            itemView.setOnClickListener(this);


        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition is read at tap time and is RecyclerView.NO_POSITION (-1) while
            // the holder has no current position.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());

        }
    }


    // allows clicks events to be caught
    public void setmClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
