/*
 * Lists orders in my_order_list_item rows, one row per MyOrder in the caller's list. Each row
 * shows the product count, status, date, time, id and subtotal, with fixed text labels. Each
 * holder makes its whole row clickable and forwards the click, with the row's adapter position, to
 * the listener set through setmClickListener. Until a listener is set, clicks do nothing.
 */
package com.elnedex.hardware.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnedex.hardware.R;
import com.elnedex.hardware.model.MyOrder;

import java.util.ArrayList;

public class MyOrderRecyclerAdapter  extends RecyclerView.Adapter<MyOrderRecyclerAdapter.MyOrderViewHolder> {

    ArrayList<MyOrder> myOrderArrayList;
    /**
     * Null until setmClickListener is called. It can be set or replaced at any time because
     * holders read it only when a click happens.
     */
    ItemClickListener  mClickListener;

    Activity activity;

    public MyOrderRecyclerAdapter(ArrayList<MyOrder> myOrderArrayList, Activity activity) {
        this.myOrderArrayList = myOrderArrayList;
        this.activity = activity;
    }

    @NonNull
    @Override
    public MyOrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_order_list_item, parent, false);
        return new MyOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyOrderViewHolder holder, final int position) {

        MyOrder myOrder = myOrderArrayList.get(position);
        holder.prod_qty.setText("Total No.of Product - "+myOrder.getNo_of_product());
        holder.prod_status.setText(myOrder.getStatus());
        holder.p_date.setText(myOrder.getDate());
        holder.p_time.setText(myOrder.getTime());
        holder.order_id.setText("Order Id - "+myOrder.getId());
        // The amount is prefixed with "Rs ", while the order detail adapter uses the rupee sign;
        // the subtotal string is shown without formatting.
        holder.amout.setText("Rs "+myOrder.getSubtotal());
    }

    @Override
    public int getItemCount() {
        return myOrderArrayList.size();
    }

    public class MyOrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView myorder_img;
        TextView order_id,prod_qty,prod_status,p_date,p_time,amout;
        public MyOrderViewHolder(@NonNull View itemView) {
            super(itemView);

            myorder_img=itemView.findViewById(R.id.my_order_img);
            order_id=itemView.findViewById(R.id.order_id_txt);
            prod_qty=itemView.findViewById(R.id.prod_no_txt);
            prod_status=itemView.findViewById(R.id.status_txt);
            p_date=itemView.findViewById(R.id.myorder_date);
            p_time=itemView.findViewById(R.id.myorder_time);
            amout=itemView.findViewById(R.id.amout);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // getAdapterPosition() is read at click time, so it reflects moves made since the
            // bind. It can be RecyclerView.NO_POSITION (-1) while the row is being removed or
            // before layout, and that value is passed on unchanged.
            if(mClickListener!=null)
            mClickListener.onItemClick(v,getAdapterPosition());
        }
    }

    // Receives clicks on order rows
    public interface ItemClickListener{

        void onItemClick(View view,int position);
    }

    public void setmClickListener(ItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }
}
