/*
 * Shows product groups in a RecyclerView as a list or a grid, each item with the group name and an
 * image that Picasso loads from the shop's admin image path. The layout is fixed by the list
 * string passed to the constructor. A tap on an item reports the view and its position to the
 * ItemClickListener set through setmClickListener, and does nothing when none is set.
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

public class ProductListingAdapter extends RecyclerView.Adapter<ProductListingAdapter.ProductListingViewHolder> {
    public static final String TAG = ProductListingAdapter.class.getName();
    ItemClickListener mClickListener;
    ArrayList<Group> productListingArrayList;
    Activity activity;
    /**
     * Must be exactly "LIST" or "GRID"; onCreateViewHolder returns null for any other text and
     * throws NullPointerException if it is null.
     */
    String list;
    String product_id;


    public ProductListingAdapter(ArrayList<Group> productListingArrayList, Activity activity, String list) {
        this.productListingArrayList = productListingArrayList;
        this.activity = activity;
        this.list = list;
    }


    @Override
    @NonNull
    public ProductListingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both layouts build the same holder, so each needs the p_img and p_name ids that
        // onBindViewHolder writes to.
        if (list.equals("LIST")) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_listing_list, parent, false);
            return new ProductListingViewHolder(view);
        } else if (list.equals("GRID")) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_listing_grid, parent, false);
            return new ProductListingViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull ProductListingViewHolder productListingViewHolder, final int position) {

        Group group = productListingArrayList.get(position);
        productListingViewHolder.p_name.setText(group.getProduct_group_name());
        // The group's image name is appended to the admin base URL; the logo drawable shows until
        // Picasso has loaded the image.
        Picasso.with(activity).load("https://shop.example/admin/" + group.getImage()).placeholder(R.drawable.logo).into(productListingViewHolder.p_img);


        // Overwritten on every bind, so the field holds the id of the group bound last, not of any
        // particular row.
        product_id = group.getP_id();


        Log.e(TAG, "onBindViewHolder: grup name " + group.getProduct_group_name());
        Log.e(TAG, "onBindViewHolder: grup status " + group.getStatus());
        Log.e(TAG, "onBindViewHolder: grup image " + group.getImage());
        Log.e(TAG, "onBindViewHolder: grup image https://shop.example/admin/" + group.getImage());


    }


    @Override
    public int getItemCount() {
        return productListingArrayList.size();
    }


    public void setmClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ProductListingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView p_img;
        TextView p_name, p_price;


        public ProductListingViewHolder(@NonNull View itemView) {
            super(itemView);
            p_img = itemView.findViewById(R.id.p_img);
            p_name = itemView.findViewById(R.id.p_name);
            p_price = itemView.findViewById(R.id.p_price);

            // The whole item is tappable; getAdapterPosition is read at tap time and is
            // RecyclerView.NO_POSITION (-1) while the holder has no current position.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }


}
