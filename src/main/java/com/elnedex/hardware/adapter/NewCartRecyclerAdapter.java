/*
 * Builds a cart from products grouped under keys. Each row is one group, found through
 * keys.get(position) in the map, and its container is refilled with one cart_cell per product,
 * which has plus, minus and remove controls. Every bind and every valid plus or minus tap sends a
 * local "custom-message" broadcast with the product's ids, unit price, quantity and line total.
 * The addFrom extra marks each broadcast as "first", "add" or "subtract". Plus and minus write the
 * new quantity back into the ProductListing through setUnit, and cell and remove taps go to the
 * optional ItemClickListener.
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
import java.util.HashMap;
import java.util.List;

public class NewCartRecyclerAdapter extends RecyclerView.Adapter<NewCartRecyclerAdapter.CartViewHolder> {

    /**
     * Maps a group key to its products. Rows are counted from the map but looked up through keys,
     * so keys must hold the map's keys in display order.
     */
    HashMap<String, ArrayList<ProductListing>> cartArrayList;
    ItemClickListener mClickListener;
    Activity activity;
    public static final String TAG = CategaryRecyclerAdapter.class.getName();
    /**
     * Scratch values rewritten for each product during binding and shared by all rows. The click
     * handlers read from the captured cart object, so later binds do not change them.
     */
    float cartPr, lineTotal;
    int carQ, quant, cPrice;
    Double total;
    List<String> keys = new ArrayList<String>();
    String p_name, p_id, p_price, p_qty, p_total, pid_c,product_id;

    public NewCartRecyclerAdapter(List<String> keys, HashMap<String, ArrayList<ProductListing>> cartArrayList, Activity activity) {

        this.cartArrayList = cartArrayList;
        this.activity = activity;
        this.keys = keys;

    }

    @NonNull
    @Override
    public CartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View cartView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_list_item, parent, false);
        return new CartViewHolder(cartView);
    }

    @Override
    public void onBindViewHolder(@NonNull CartViewHolder holder, final int position) {

        // A key missing from the map returns null here, and the loop's size() call then throws
        // NullPointerException.
        ArrayList<ProductListing> cartArray = cartArrayList.get(keys.get(position));
        // Clears the cells of the group last bound to this holder before this group's cells are
        // added.
        holder.cartRemningCell.removeAllViews();
        for (int i = 0; i < cartArray.size(); i++) {
            final int index = i;
            final ProductListing cart = cartArray.get(i);

            p_id = cart.getP_id();
            p_name = cart.getProduct_name();
            p_price = cart.getMrp();
            p_qty = cart.getUnit();
            pid_c = cart.getPID_C();

            // Set on every pass, so the heading shows the group name of the last product in the
            // list.
            holder.group_name.setText(cart.getProduct_group_name());

            Log.e(TAG, "onBindViewHolder: product id "+p_id);
            Log.e(TAG, "onBindViewHolder: product name "+p_name);
            Log.e(TAG, "onBindViewHolder: product mrp "+p_price);
            Log.e(TAG, "onBindViewHolder: product qty "+p_qty);
            Log.e(TAG, "onBindViewHolder: product PID_C "+ pid_c);

            // This is also repeated for each product into the same view, and the last request
            // wins. The path is the group name appended to the fixed image prefix.
            Picasso.with(activity).load("http://store-host.example/Advisory/assets/images/"+cart.getProduct_group_name()).placeholder(R.drawable.logo).into(holder.c_prod_img);

            final Intent intent = new Intent("custom-message");

            // getUnit() must be an integer string, or parseInt throws NumberFormatException and
            // stops the bind.
            carQ = Integer.parseInt(cart.getUnit());
            Log.e(TAG, "onBindViewHolder: " + carQ);
            // Commas are stripped before parsing, so an MRP of "1,250.50" gives 1250.5. With a
            // unit of 2 the line total is 2501.0, and p_total is "2501.0".
            String sub = cart.getMrp().replace(",", "");
            Log.e(TAG, "onBindViewHolder: cart prodocuct prc " + sub);
            cartPr = Float.parseFloat(sub);
            Log.e(TAG, "onBindViewHolder: cart price " + cartPr);
            lineTotal = carQ * cartPr;
            p_total = String.valueOf(lineTotal);
            Log.e(TAG, "onBindViewHolder: product price " + cartPr);
            Log.e(TAG, "onBindViewHolder: " + lineTotal);

            intent.putExtra("p_id", p_id);
            intent.putExtra("p_name", p_name);
            intent.putExtra("p_mrp", p_price);
            Log.e(TAG, "onBindViewHolder: product price " + p_price);
            intent.putExtra("totalPrice", p_total);
            intent.putExtra("PID_C", pid_c);
            intent.putExtra("pricee", "" + lineTotal);
            // position is the index inside this group, not the adapter position; the add and
            // subtract broadcasts send the same index.
            intent.putExtra("position", i);
            // Every bind, including a scroll back into view, re-sends these "first" broadcasts;
            // the receiver keeps only the first one per product.
            intent.putExtra("addFrom", "first");
            // Extras differ in type: proPrice is a float and position is an int, while qty and
            // number are strings here. The receiver must read each one with the matching getter.
            intent.putExtra("proPrice", cartPr);
            intent.putExtra("qty", "" + p_qty);
            intent.putExtra("number", p_qty);
            intent.putExtra("product_id", p_id);

            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);

            // Inflated from the application context with no parent, so the layout_ attributes on
            // cart_cell's root are dropped when it is added to the container.
            View cartView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.cart_cell, null);

            TextView c_prod_name = cartView.findViewById(R.id.c_prod_name);
            TextView c_prod_prize = cartView.findViewById(R.id.c_prod_prize);

            c_prod_name.setText(cart.getProduct_name());
            c_prod_prize.setText(cart.getMrp());

            final Button c_minus_btn = cartView.findViewById(R.id.c_minus_btn);
            final Button c_plus_btn = cartView.findViewById(R.id.c_plus_btn);
            final TextView c_quantity_edt = cartView.findViewById(R.id.c_quantity_edt);
            c_quantity_edt.setText(cart.getUnit());

            final LinearLayout layout = cartView.findViewById(R.id.remove_lyt);

            c_plus_btn.setTag(R.integer.btn_plus_view, cartView);
            c_minus_btn.setTag(R.integer.btn_minus_view, cartView);

            // Plus first turns an empty or "0" field into "1" and then adds one, so an empty field
            // becomes 2 and "3" becomes 4. The new unit is stored in the model and broadcast as
            // "add".
            c_plus_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.e(TAG, "onClick: plus");
                    final View tempView = (View) c_plus_btn.getTag(R.integer.btn_plus_view);
                    String quantity = c_quantity_edt.getText().toString();

                    if (quantity.equals("")){

                        c_quantity_edt.setText("1");
                    }

                    if (quantity.equals("0")){
                        c_quantity_edt.setText("1");
                    }

                    int number = Integer.parseInt(c_quantity_edt.getText().toString());
                    number = number + 1;
                    c_quantity_edt.setText(String.valueOf(number));
                    Log.e(TAG, "onClick: number quant " + number);
                    cart.setUnit(String.valueOf(number));
                    String price = cart.getMrp().replace(",", "");
                    Log.e(TAG, "onClick: cart pro prc " + price);
                    float unitPrice = Float.parseFloat(price);
                    // For a unit price of 99.5 and a number of 4, linePrice is 398.0, which is
                    // sent as "398.0" in pricee.
                    Float linePrice = (number) * unitPrice;
                    Log.e(TAG, "onClick: price " + linePrice);
                    Intent intent = new Intent("custom-message");

                    intent.putExtra("p_id", cart.getP_id());
                    Log.e(TAG, "onClick: specail id add "+ cart.getP_id());
                    intent.putExtra("p_name", cart.getProduct_name());
                    // The quantity goes out three ways: p_qty and quantity as ints, and number as
                    // a string.
                    intent.putExtra("p_qty", number);
                    intent.putExtra("PID_C", cart.getPID_C());
                    intent.putExtra("pricee", "" + linePrice);
                    intent.putExtra("quantity", Integer.parseInt(c_quantity_edt.getText().toString()));
                    intent.putExtra("position", index);
                    intent.putExtra("addFrom", "add");
                    intent.putExtra("proPrice", unitPrice);
                    intent.putExtra("number", c_quantity_edt.getText().toString());
                    intent.putExtra("product_id", cart.getP_id());

                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);

                }
            });

            // Minus uses the same reset to "1" and then subtracts one; only a result of 1 or more
            // is shown, stored and broadcast as "subtract". From "1", or from an empty or "0"
            // field just reset to "1", the result is 0, so only a toast appears and the field
            // shows "1".
            c_minus_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent("custom-message");
                    String quantity = c_quantity_edt.getText().toString();

                    if (quantity.equals("")){
                        c_quantity_edt.setText("1");
                    }

                    if (quantity.equals("0")){
                        c_quantity_edt.setText("1");
                    }

                    int number = Integer.parseInt(c_quantity_edt.getText().toString());
                    number--;

                    if (number >= 1) {
                        c_quantity_edt.setText(String.valueOf(number));
                        cart.setUnit(String.valueOf(number));
                        String pric = cart.getMrp().replace(",", "");
                        float price = Float.parseFloat(pric);
                        Log.e(TAG, "onClick: specail id sub "+ cart.getP_id());
                        intent.putExtra("p_id", cart.getP_id());
                        intent.putExtra("p_name", cart.getProduct_name());
                        intent.putExtra("PID_C", cart.getPID_C());
                        intent.putExtra("quantity", Integer.parseInt(c_quantity_edt.getText().toString()));
                        // pricee is the new quantity times the unit price, so 2 and 120.0 give
                        // "240.0".
                        intent.putExtra("pricee", "" + (number) * price);
                        intent.putExtra("position", index);
                        intent.putExtra("addFrom", "subtract");
                        intent.putExtra("proPrice", price);
                        intent.putExtra("number", c_quantity_edt.getText().toString());
                        intent.putExtra("product_id", cart.getP_id());

                        Log.e(TAG, "onClick: rec add "+ cartArrayList.get(index) +" " + number);

                        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);

                    } else {
                        Toast.makeText(activity, "Qunatity should not be less than 1", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Reports the product's index within its group, so the same index can come from
            // several groups.
            cartView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener!=null)
                    mClickListener.onItemClick(index);
                }
            });

            // The remove area reports the product's PID_C instead of an index. The adapter removes
            // nothing itself, and neither the map nor keys changes here.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mClickListener!=null)
                    mClickListener.onDelete(cart.getPID_C());
                }
            });

            holder.cartRemningCell.addView(cartView);
        }
    }

    @Override
    public int getItemCount() {
        return cartArrayList.size();
    }

    /**
     * The per-product buttons and quantity field are not kept here; they are looked up in each
     * cart_cell when it is inflated during binding.
     */
    public class CartViewHolder extends RecyclerView.ViewHolder {

        ImageView c_prod_img;
        TextView c_prod_name, c_quantity_edt, c_prod_prize,group_name;
        Button c_plus_btn, c_minus_btn;
        String qty;

        LinearLayout cartRemningCell,remove_lyt;

        public CartViewHolder(@NonNull View itemView) {
            super(itemView);

            c_prod_img = itemView.findViewById(R.id.c_prod_img);
            c_prod_name = itemView.findViewById(R.id.c_prod_name);
            c_prod_prize = itemView.findViewById(R.id.c_prod_prize);
            group_name = itemView.findViewById(R.id.group_name);

            cartRemningCell = itemView.findViewById(R.id.cartRemningCell);


        }

    }

    // Receives clicks and delete requests for cart cells
    public interface ItemClickListener {

        void onItemClick(int pos);

        void onDelete(String pid_c);
    }

    /**
     * Optional. With no listener set, cell and remove taps do nothing, while plus and minus still
     * update the model and broadcast.
     */
    public void setmClickListener(ItemClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

}
