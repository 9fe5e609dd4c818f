/*
 * Binds each cart item to a row showing its name, price, quantity and image. Each bind computes
 * the line total as quantity times price and sends a local "custom-message" broadcast tagged
 * "first". The plus and minus buttons change the quantity shown in the row and write it back into
 * the shared list. They then recompute quantity times price and broadcast the same action tagged
 * "add" or "subtract". Row taps and taps on the remove area go to the optional ItemClickListener
 * with the row's adapter position.
 */
package com.elnedex.hardware.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elnedex.hardware.R;
import com.elnedex.hardware.model.ProductListing;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CartRecyclerAdapter extends RecyclerView.Adapter<CartRecyclerAdapter.CartViewHolder> {
    public static final String TAG = CategaryRecyclerAdapter.class.getName();
    ArrayList<ProductListing> cartArrayList;
    Activity activity;
    ItemClickListener mClickListener;
    /**
     * Scratch values overwritten on every bind, so between calls they hold whatever row was bound
     * last; within one onBindViewHolder they carry values from parsing to the broadcast extras.
     */
    String p_id,p_name,p_price,p_qty,p_total,pid_c;
    int quant,carQ,cPrice;
    String product_id;
    Double total;
    float lineTotal;
    float cartPr;

    /**
     * The list is kept by reference, so setUnit calls from the plus and minus buttons change the
     * caller's list items too.
     */
    public CartRecyclerAdapter(ArrayList<ProductListing> cartArrayList, Activity activity) {
        this.cartArrayList = cartArrayList;
        this.activity = activity;
    }

    @NonNull
    @Override
    public CartViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cart_list_item, viewGroup, false);
        return new CartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CartViewHolder viewHolder, final int i) {
        ProductListing product = cartArrayList.get(i);
        viewHolder.c_prod_name.setText(product.getProduct_name());
        viewHolder.c_prod_prize.setText(product.getMrp());
        viewHolder.c_quantity_edt.setText(product.getUnit());
        p_id=product.getP_id();
        p_name=product.getProduct_name();
        p_price=product.getMrp();
        p_qty=product.getUnit();
        pid_c=product.getPID_C();
        viewHolder.group_name.setText(product.getProduct_name());

        Log.e(TAG, "onBindViewHolder: product id "+p_id );
        Log.e(TAG, "onBindViewHolder: product name "+p_name );
        Log.e(TAG, "onBindViewHolder: product mrp "+p_price );
        Log.e(TAG, "onBindViewHolder: product qty "+p_qty );
        Log.e(TAG, "onBindViewHolder: product PID_C "+pid_c );




        // The image URL is the fixed base path with the product name appended; the logo
        // placeholder shows until Picasso finishes loading.
        Picasso.with(activity)
                .load("http://shop.example/Advisory/assets/images/"+product.getProduct_name())
                .placeholder(R.drawable.logo)
                .into(viewHolder.c_prod_img);

        // Broadcast the initial line total of this cart row
        Intent intent =new Intent("custom-message");
        // The unit must be integer text, or parseInt throws NumberFormatException and the bind
        // stops before broadcasting.
        carQ=Integer.parseInt(product.getUnit());
        Log.e(TAG, "onBindViewHolder: "+carQ );
        // Thousands separators are stripped before parsing: unit "3" and mrp "1,250.50" give data
        // "1250.50", cartPr 1250.5, lineTotal 3751.5 and p_total "3751.5".
        String data=product.getMrp().replace(",", "");
        Log.e(TAG, "onBindViewHolder: cart prodocuct prc "+data );
        cartPr=Float.parseFloat(data);
        Log.e(TAG, "onBindViewHolder: cart price "+cartPr );
        lineTotal=carQ*cartPr;
        p_total=String.valueOf(lineTotal);
        Log.e(TAG, "onBindViewHolder: product price "+cartPr );
        Log.e(TAG, "onBindViewHolder: "+lineTotal );

        // Receivers tell this bind-time broadcast apart from button changes by addFrom "first".
        // RecyclerView rebinds rows when they scroll back or are refreshed, so one row can send
        // this several times.
        intent.putExtra("p_id",p_id);
        intent.putExtra("p_name",p_name);
        intent.putExtra("p_mrp",p_price);

        Log.e(TAG, "onBindViewHolder: product price "+p_price );

        // "totalPrice" and "pricee" hold the same value; both come from lineTotal.
        intent.putExtra("totalPrice",p_total);
        intent.putExtra("PID_C",pid_c);
        intent.putExtra("pricee",""+lineTotal);
        intent.putExtra("position",i);
        intent.putExtra("addFrom","first");
        intent.putExtra("proPrice",cartPr);
        intent.putExtra("qty",""+p_qty);
        intent.putExtra("number",p_qty);
        intent.putExtra("product_id",p_id);
        // Only receivers registered with LocalBroadcastManager in this app for the
        // "custom-message" action get this intent.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);

    }
    @Override
    public int getItemCount() {
        return cartArrayList.size();
    }

    public void setmClickListener(ItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    /**
     * Callbacks for a tap on the whole row and for a tap on its remove area, both given the
     * adapter position.
     */
    public interface ItemClickListener{
        void onItemClick(int position);
        void onDelete(int position);
    }


    public class CartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView c_prod_img;
        TextView c_prod_name,c_prod_prize,group_name;
        TextView c_quantity_edt;
        Button c_minus_btn, c_plus_btn;
        LinearLayout remove_lyt;
        String qty;
        public CartViewHolder(@NonNull View itemView) {
            super(itemView);
            c_prod_img = itemView.findViewById(R.id.c_prod_img);
            c_prod_name = itemView.findViewById(R.id.c_prod_name);
            c_prod_prize = itemView.findViewById(R.id.c_prod_prize);
            group_name = itemView.findViewById(R.id.group_name);
            c_minus_btn = itemView.findViewById(R.id.c_minus_btn);
            c_plus_btn = itemView.findViewById(R.id.c_plus_btn);
            c_quantity_edt = itemView.findViewById(R.id.c_quantity_edt);

            remove_lyt = itemView.findViewById(R.id.remove_lyt);

            // Each button keeps its row view as a keyed tag, with a resource id as the key.
            c_plus_btn.setTag(R.integer.btn_plus_view,itemView);
            c_minus_btn.setTag(R.integer.btn_minus_view,itemView);
            c_plus_btn.setOnClickListener(this);
            c_minus_btn.setOnClickListener(this);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No position is sent when the row is pending removal or not yet laid out,
                    // which getAdapterPosition reports as NO_POSITION.
                    if (mClickListener != null){
                        int pos = getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION){
                            mClickListener.onItemClick(pos);
                        }
                    }
                }
            });

            remove_lyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null){
                        int pos = getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION){
                            mClickListener.onDelete(pos);

                        }
                    }
                }
            });
        }



        @Override
        public void onClick(View v) {
            // Skips clicks on a row whose position is no longer valid, so the list lookups below
            // never get NO_POSITION.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // Both buttons share this listener, and their view ids pick the branch.
            if (v.getId() == c_plus_btn.getId())
            {
                Log.e(TAG, "onClick: plus");
                View tempview = (View) c_plus_btn.getTag(R.integer.btn_plus_view);
                qty = c_quantity_edt.getText().toString();
                // qty is read before the reset, so an empty or "0" field becomes "1" and the
                // increment below makes it 2.
                if (qty.equals("")) {
                    c_quantity_edt.setText("1");
                }
                if (qty.equals("0")) {
                    c_quantity_edt.setText("1");
                }


                // For example, a field showing "3" gives quantity 4, which is written back to the
                // field and the list item.
                int quantity=Integer.parseInt(c_quantity_edt.getText().toString())+1;

                c_quantity_edt.setText(String.valueOf(quantity));
                Log.e(TAG, "onClick: number quant "+quantity );
                // Storing the new unit in the list item means a later rebind shows it and its
                // "first" broadcast uses it.
                cartArrayList.get(getAdapterPosition()).setUnit(String.valueOf(quantity));
                // The unit price comes from the displayed price text, which onBindViewHolder
                // filled from getMrp.
                String prodCartPrc=c_prod_prize.getText().toString();
                String cartPrc=prodCartPrc.replace(",", "");
                Log.e(TAG, "onClick: cart pro prc "+cartPrc );
                float specialPrice = Float.parseFloat(cartPrc);

                // For example, quantity 4 and a price of "99.50" give 398.0, sent as "pricee"
                // "398.0".
                Float price=quantity*specialPrice;
                Log.e(TAG, "onClick: price "+price);


                Intent intent =new Intent("custom-message");
                intent.putExtra("p_id",cartArrayList.get(getAdapterPosition()).getP_id());
                Log.e(TAG, "onClick: specail id add "+cartArrayList.get(getAdapterPosition()).getP_id() );
                intent.putExtra("p_name",cartArrayList.get(getAdapterPosition()).getProduct_name());
                intent.putExtra("p_qty",quantity);
                intent.putExtra("PID_C",cartArrayList.get(getAdapterPosition()).getPID_C());
                intent.putExtra("pricee",""+price);

                intent.putExtra("quantity",Integer.parseInt(c_quantity_edt.getText().toString()));
                intent.putExtra("position",getAdapterPosition());
                intent.putExtra("addFrom","add");
                intent.putExtra("proPrice",specialPrice);
                intent.putExtra("number",c_quantity_edt.getText().toString());
                intent.putExtra("product_id", cartArrayList.get(getAdapterPosition()));
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            }else if (v.getId() == c_minus_btn.getId()){
                View tempview = (View) c_minus_btn.getTag(R.integer.btn_minus_view);

                Intent intent =new Intent("custom-message");
                // Same normalisation as the plus branch: empty or "0" becomes "1" before the
                // decrement.
                qty = c_quantity_edt.getText().toString();
                if (qty.equals("")) {
                    c_quantity_edt.setText("1");
                }
                if (qty.equals("0")) {
                    c_quantity_edt.setText("1");
                }

                int quantity = Integer.parseInt(c_quantity_edt.getText().toString()) - 1;
                // Quantity never drops below 1. "2" becomes 1 and is broadcast, but "1" becomes 0
                // and only shows the toast, with no list update or broadcast.
                if (quantity >=1)
                {
                    c_quantity_edt.setText(String.valueOf(quantity));
                    cartArrayList.get(getAdapterPosition()).setUnit(String.valueOf(quantity));
                    String prodCartPrc=c_prod_prize.getText().toString();
                    String cartPrc=prodCartPrc.replace(",", "");
                    float specialPrice = Float.parseFloat(cartPrc);
                    float price=quantity*specialPrice;

                    Log.e(TAG, "onClick: specail id sub "+cartArrayList.get(getAdapterPosition()).getP_id() );
                    intent.putExtra("p_id",cartArrayList.get(getAdapterPosition()).getP_id());
                    intent.putExtra("p_name",cartArrayList.get(getAdapterPosition()).getProduct_name());
                    intent.putExtra("PID_C",cartArrayList.get(getAdapterPosition()).getPID_C());
                    intent.putExtra("quantity",Integer.parseInt(c_quantity_edt.getText().toString()));
                    intent.putExtra("pricee",""+price);
                    intent.putExtra("position",getAdapterPosition());
                    intent.putExtra("addFrom","subtract");
                    intent.putExtra("proPrice",specialPrice);
                    intent.putExtra("number",c_quantity_edt.getText().toString());
                    intent.putExtra("product_id", cartArrayList.get(getAdapterPosition()));
                    Log.e(TAG, "onClick: rec add "+String.valueOf(cartArrayList.get(getAdapterPosition())) +" "+quantity );

                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                } else {
                    Toast.makeText(activity, "Qunatity should not be less than 1", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }
}
