/*
 * Shows each category's name and an image loaded from a fixed base URL plus the category's image
 * path. Row clicks go to the optional ItemClickListener along with the clicked view.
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
import com.elnedex.hardware.model.Categary;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CategaryRecyclerAdapter extends RecyclerView.Adapter<CategaryRecyclerAdapter.CategaryViewHolder> {
    public static final String TAG = CategaryRecyclerAdapter.class.getName();
    ArrayList<Categary> categaryArrayList;
    Activity activity;
    ItemClickListener mClickListener;

    public CategaryRecyclerAdapter(ArrayList<Categary> categaryArrayList, Activity activity) {
        this.categaryArrayList = categaryArrayList;
        this.activity = activity;
    }

    @NonNull
    @Override
    public CategaryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.categary_list_item, viewGroup, false);
        return new CategaryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategaryViewHolder viewHolder, int i) {
        // Row order follows categaryArrayList, which is kept by reference, so the caller must call
        // notify methods after changing it.
        Categary categary = categaryArrayList.get(i);
        viewHolder.cat_name.setText(categary.getName());
        // The logo placeholder shows until Picasso loads the image from the base URL plus
        // getImg().
        Picasso.with(activity)
                .load("https://catalog.example/admin/"+categary.getImg())
                .placeholder(R.drawable.logo)
                .into(viewHolder.cat_img);
        Log.e(TAG, "onBindViewHolder: catergary image "+categary.getImg());
        Log.e(TAG, "onBindViewHolder: catergary image "+"https://catalog.example/admin/"+categary.getImg());
    }

    @Override
    public int getItemCount() {
        return categaryArrayList.size();
    }

    public void setmClickListener(ItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    public interface ItemClickListener{
        void onItemClick(View view, int position);
    }


    /**
     * The whole row is the click target, set once per holder when it is created, not on each bind.
     */
    public class CategaryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView cat_img;
        TextView cat_name;
        public CategaryViewHolder(@NonNull View itemView) {
            super(itemView);
            cat_img = itemView.findViewById(R.id.cat_img);
            cat_name = itemView.findViewById(R.id.cat_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is passed without a NO_POSITION check, so the listener must handle -1
            // for rows pending removal.
            if (mClickListener != null){
                mClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
