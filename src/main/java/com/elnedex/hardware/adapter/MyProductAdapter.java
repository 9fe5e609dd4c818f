/*
 * Shows product_my rows, one per model in the caller's list, each with a product name and a day
 * value formatted to two decimals. The view holder class shares the model's simple name, so the
 * model is referenced by its full package name. Row clicks go to an optional listener together
 * with the adapter position.
 */
package com.elnedex.hardware.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnedex.hardware.R;

import java.util.ArrayList;

public class MyProductAdapter extends RecyclerView.Adapter<MyProductAdapter.MyProduct> {

    public static final String TAG = MyProductAdapter.class.getName();
    ArrayList<com.elnedex.hardware.model.MyProduct> productListingArrayList;

    ItemClickListener mClickListener;
    Activity activity;
    public MyProductAdapter(ArrayList<com.elnedex.hardware.model.MyProduct> productListingArrayList, Activity activity) {

        this.productListingArrayList = productListingArrayList;
        this.activity = activity;
    }

    @NonNull
    @Override
    public MyProduct onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View productView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_my,parent,false);
        return new MyProduct(productView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyProduct holder, final int position) {

        com.elnedex.hardware.model.MyProduct product = productListingArrayList.get(position);
        // getDay() must be a numeric string: "3" becomes "3.00" and "2.456" becomes "2.46". A
        // non-numeric value throws NumberFormatException and null throws NullPointerException. The
        // default locale picks the decimal separator.
        holder.p_day.setText(String.format("%.2f",Double.parseDouble(product.getDay())));
        // Every double quote character is stripped, so a name stored with surrounding quotes shows
        // without them.
        holder.p_name.setText(product.getMyProduct().replace("\"",""));

    }


    @Override
    public int getItemCount() {
        return productListingArrayList.size();
    }

    public class MyProduct extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView  p_name,p_day;

        public MyProduct(@NonNull View itemView) {
            super(itemView);

            p_name = itemView.findViewById(R.id.product_tv);
            p_day = itemView.findViewById(R.id.day_tv);

            itemView.setOnClickListener(this);



        }

        @Override
        public void onClick(View v) {

            // Clicks are dropped while no listener is set.
            if(mClickListener!=null) {
                mClickListener.onItemClick(v, getAdapterPosition());

            }
        }
    }

    // Receives clicks on product rows
    public interface ItemClickListener{

        void onItemClick(View view,int position);
    }

    public void setmClickListener(ItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }
}
