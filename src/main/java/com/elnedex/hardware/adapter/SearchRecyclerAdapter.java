/*
 * Lists search results in a RecyclerView, one product group per row, using the product_list_item1
 * layout. Each bind shows the group name and an image that Picasso loads from the shop's admin
 * image path. Only the l2 views are looked up in the constructor. A tap on a row reports the view
 * and its current position to the ItemListener set through setnClickListener, and does nothing
 * when none is set.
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
import android.widget.RatingBar;
import android.widget.TextView;

import com.elnedex.hardware.R;
import com.elnedex.hardware.model.Group;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SearchRecyclerAdapter extends RecyclerView.Adapter<SearchRecyclerAdapter.SearchViewHolder>
{
    public static final String TAG = SearchRecyclerAdapter.class.getName();
    ArrayList<Group> groups;
    ItemListener mListener;
    Activity activity;

    public SearchRecyclerAdapter(ArrayList<Group> groups, Activity activity)
    {
        this.groups = groups;
        this.activity = activity;
    }



    @NonNull
    @Override
    public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_item1, parent, false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchViewHolder holder, int position)
    {
        final Group group = groups.get(position);
        // Set on every bind, so the l2 block shows whatever visibility the layout file gives it by
        // default.
        holder.l2_layout.setVisibility(View.VISIBLE);

        holder.l2_p_Name.setText(group.getProduct_group_name());
        // The image name is joined to the admin base URL, with the logo shown until the download
        // finishes.
        Picasso.with(activity).load("https://shop.example/admin/" + group.getImage()).placeholder(R.drawable.logo).into(holder.l2_pImage);

        Log.e(TAG, "onBindViewHolder: product name "+group.getProduct_group_name() );



    }

    @Override
    public int getItemCount() {
        // Follows the list object given to the constructor, since the adapter keeps that same
        // reference.
        return groups.size();
    }

    public  void setnClickListener(ItemListener itemClickListener)
    {
        mListener = itemClickListener;
    }

    public interface ItemListener
    {
        void onItemClick(View view, int adapterPosition);
    }


    public class SearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {

        private   LinearLayout l2_layout;
        private   ImageView l2_pImage;
        private TextView l2_p_Name, l2_p_Price;
        private RatingBar l2_pRate;

        private ImageView l1_pImage;
        private   LinearLayout l1_layout;
        private RatingBar l1_pRate;
        private TextView l1_p_Name, l1_p_Price;


        public SearchViewHolder(@NonNull View view)
        {
            super(view);
            l2_pImage = view.findViewById(R.id.l2_product_img_id);
            l2_p_Name = view.findViewById(R.id.l2_product_name_id);
            l2_p_Price = view.findViewById(R.id.l2_productt_prize_txt_id);
            l2_pRate = view.findViewById(R.id.l2_product_rating_id);
            l2_layout = view.findViewById(R.id.l2_product_layout_id);

            // The whole row is the click target, so taps on the image or name also reach onClick.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view)
        {
            if (mListener != null)
            {
                // The position is read when tapped, not at bind time, so it follows inserts and
                // removals the adapter was notified of.
                mListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
