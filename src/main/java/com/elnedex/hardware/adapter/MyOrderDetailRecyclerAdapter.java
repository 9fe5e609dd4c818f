/*
 * Shows the lines of one order in my_order_detail_list rows. For each MyOrderDetail it loads an
 * image with Picasso, shows the total with a rupee sign and shows the name and total as a two-line
 * heading. It also fills a nested container with one order_cell view holding the name, unit price
 * and quantity. Binding runs inside a try block, so an exception in any step is printed and the
 * rest of that row keeps whatever it showed before.
 */
package com.elnedex.hardware.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnedex.hardware.R;
import com.elnedex.hardware.model.MyOrderDetail;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MyOrderDetailRecyclerAdapter extends RecyclerView.Adapter<MyOrderDetailRecyclerAdapter.MyOrderDetailViewHolder> {

    /**
     * The empty list is only a default; the constructor replaces it with the caller's list, which
     * the adapter reads in place.
     */
    ArrayList<MyOrderDetail> myOrderDetails=new ArrayList<>();
    Activity activity;

    public MyOrderDetailRecyclerAdapter(ArrayList<MyOrderDetail> myOrderDetails, Activity activity) {
        this.myOrderDetails = myOrderDetails;
        this.activity = activity;
    }

    @NonNull
    @Override
    public MyOrderDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_order_detail_list, parent, false);
        return new MyOrderDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyOrderDetailViewHolder holder, final int position) {

        try {
            MyOrderDetail myOrderDetail = myOrderDetails.get(position);
            // The image path is the product name appended to the fixed admin prefix; the logo
            // shows while the load runs.
            Picasso.with(activity).load("https://media-host.example/admin/"+myOrderDetail.getProduct_name()).placeholder(R.drawable.logo).into(holder.m_img);
            holder.prod_total.setText("\u20B9"+myOrderDetail.getTotalprice());
            holder.group_name.setText(myOrderDetail.getProduct_name()+"\n"+myOrderDetail.getTotalprice());
            // A fresh detail cell is added on every bind, in place of those of the line bound before.
            holder.cartRemningCell.removeAllViews();
            // Inflated with a null parent, so the layout_ attributes on order_cell's root are
            // dropped and addView gives it the container's default layout params.
            View myorderView = LayoutInflater.from(activity).inflate(R.layout.order_cell,null);
            TextView prd_name = myorderView.findViewById(R.id.prd_name);
            TextView prd_price = myorderView.findViewById(R.id.prd_price);
            TextView qunatity = myorderView.findViewById(R.id.quantity);
            prd_name.setText(myOrderDetail.getProduct_name());
            prd_price.setText("\u20B9"+myOrderDetail.getProduct_price());
            qunatity.setText(myOrderDetail.getQnty());
            holder.cartRemningCell.addView(myorderView);
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        return myOrderDetails.size();
    }

    public class MyOrderDetailViewHolder extends RecyclerView.ViewHolder {

        ImageView m_img;
        TextView prod_total,group_name;
        LinearLayout cartRemningCell;
        public MyOrderDetailViewHolder(@NonNull View itemView) {
            super(itemView);

            m_img = itemView.findViewById(R.id.m_img);
            cartRemningCell = itemView.findViewById(R.id.cartRemningCell);
            prod_total = itemView.findViewById(R.id.prod_total);
            group_name=itemView.findViewById(R.id.group_name);
        }
    }
}
