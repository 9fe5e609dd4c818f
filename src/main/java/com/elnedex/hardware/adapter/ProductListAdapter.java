/*
 * Shows each Product as a row in a RecyclerView with a quantity box, plus and minus buttons, an
 * add-to-cart button and a go-to-cart button. onBindViewHolder fills the text fields, shows or
 * hides the price and stock rows from the product's flags, and wires the two cart buttons. The
 * holder's own onClick handles plus and minus. Add-to-cart multiplies the shown price by the
 * quantity and hands both to the ItemClickListener set through setmClickListener. Plus and minus
 * change the quantity box, store the new count in the product with setUnit and broadcast a
 * "custom-message" Intent through LocalBroadcastManager, using the activity given to the
 * constructor.
 */
package com.elnedex.hardware.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elnedex.hardware.R;
import com.elnedex.hardware.activity.CartActivity;
import com.elnedex.hardware.model.Product;

import java.util.ArrayList;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ProductListViewHolder> {
    public static final String TAG = ProductListAdapter.class.getName();
    /**
     * Receives plus, minus and add-to-cart events; the add-to-cart handler calls it without a null
     * check, so setmClickListener must run before a user can tap add-to-cart.
     */
    ItemClickListener mClickListener;
    ArrayList<Product> productArrayList;
    /**
     * Holds the last quantity text read by the plus or minus handler; the add-to-cart handler
     * declares its own local of the same name instead.
     */
    String qty;
    SharedPreferences sp;

    Activity activity;

    public ProductListAdapter(ArrayList<Product> productArrayList, Activity activity) {
        this.productArrayList = productArrayList;
        this.activity = activity;
    }

    @Override
    @NonNull
    public ProductListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list, parent, false);
        return new ProductListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ProductListViewHolder productListViewHolder, final int position) {

        // position is a final parameter so the add-to-cart listener below can capture the value it
        // had at bind time.
        final Product product = productArrayList.get(position);
        productListViewHolder.txtProdId.setText(product.getPid_c());
        productListViewHolder.txtMake.setText(product.getMake());
        productListViewHolder.txtSize.setText(product.getSize());
        productListViewHolder.txtUnit.setText(product.getUnit());
        productListViewHolder.txtStock.setText(product.getClstock());
        productListViewHolder.txtPrice.setText(product.getP_mrp());
        productListViewHolder.txtName.setText(product.getP_name());
        // A recycled holder starts again from quantity 1, not the quantity typed for its last product.
        productListViewHolder.c_quantity_edt.setText("1");

        // Each bind hides or shows these views, so a recycled holder follows its new product.
        if (product.getshowMrp().equals("No")) {
            // Reached only when the flag equals "No" exactly, case included; the label row is
            // hidden with the value so neither shows alone.
            productListViewHolder.txtPrice.setVisibility(View.GONE);
            productListViewHolder.price.setVisibility(View.GONE);
        } else {
            productListViewHolder.txtPrice.setVisibility(View.VISIBLE);
            productListViewHolder.price.setVisibility(View.VISIBLE);
        }
        if (product.getshowstock().equals("No")) {
            // Same rule as the price row: only the exact text "No" hides both the stock value and
            // its label row.
            productListViewHolder.txtStock.setVisibility(View.GONE);
            productListViewHolder.stock.setVisibility(View.GONE);
        } else {
            productListViewHolder.txtStock.setVisibility(View.VISIBLE);
            productListViewHolder.stock.setVisibility(View.VISIBLE);
        }


        // Add-to-cart treats an empty or zero quantity as 1, prices the quantity from the shown
        // price text and passes quantity, total and the bind-time position to addCartClick.
        productListViewHolder.add_to_cart_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This local shadows the field qty, so the field is not changed by add-to-cart.
                String qty = productListViewHolder.c_quantity_edt.getText().toString();
                Log.e(TAG, "onClick: qty " + qty);
                if (qty.equals("")) {
                    Log.e(TAG, "onClick: empty string qty ");
                    productListViewHolder.c_quantity_edt.setText("1");
                    qty = String.valueOf(1);
                }
                // parseDouble accepts text such as "2.5" as well as whole numbers; text that is
                // not a number throws NumberFormatException.
                double qtyNum = Double.parseDouble(qty);

                Log.e(TAG, "onClick: qty " + qtyNum);
                // A zero quantity, whether "0" or "0.0", resets the box to 1, so the total below
                // is for one item: with price 250, typing "0" gives 250.0.
                if (qtyNum == 0) {
                    Log.e(TAG, "onClick: 0000000 ");
                    productListViewHolder.c_quantity_edt.setText("1");
                }
                if (qty.equals("0")) {
                    productListViewHolder.c_quantity_edt.setText("1");
                }


                // Commas are removed so a shown price such as "1,250" parses as 1250.
                String price_prize = productListViewHolder.txtPrice.getText().toString().replace(",", "");

                Log.e(TAG, "onClick: prize string value " + price_prize);
                double prize = Double.parseDouble(price_prize);

                // The quantity is read again from the box, after any reset above, rather than from
                // qty: quantity "3" and price "1,250" give 3750.0.
                double total_price = prize * Double.parseDouble(productListViewHolder.c_quantity_edt.getText().toString());
                Log.e(TAG, "onClick: total price " + total_price);
                // This is the position captured at bind time, not getAdapterPosition at tap time.
                int product_pos = position;
                Log.e(TAG, "onClick: product pos " + product_pos);
                // The total is passed as text through "" + total_price, for example "3750.0", and
                // the quantity as the box's text.
                mClickListener.addCartClick(productListViewHolder, productArrayList.get(position), productListViewHolder.c_quantity_edt.getText().toString()
                        , "" + total_price, product_pos);
                Log.e(TAG, "onClick: go to add ");

            }
        });

        // Opens CartActivity from the row's context, with no extras, so the cart screen gets
        // nothing about this product from here.
        productListViewHolder.add_to_cart_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG, "onClick: go to cart ");
                Intent i = new Intent(productListViewHolder.itemView.getContext(), CartActivity.class);
                productListViewHolder.itemView.getContext().startActivity(i);
            }
        });


    }

    @Override
    public int getItemCount() {
        // The adapter keeps the list object it was given, so changes to that list show here once
        // the adapter is notified.
        return productArrayList.size();
    }

    // allows clicks events to be caught
    public void setmClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    /**
     * onItemClick(View, int) fires for each plus or minus tap and addCartClick for add-to-cart;
     * this adapter never calls onItemClick(int).
     */
    public interface ItemClickListener {
        void onItemClick(int position);

        void onItemClick(View view, int position);

        void addCartClick(ProductListViewHolder productListViewHolder, Product product, String quantity, String price, int product_position);
    }


    /**
     * Holds the views of one product row; plus and minus are handled here, while the cart buttons
     * get listeners in onBindViewHolder.
     */
    public class ProductListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txtProdId;
        public TextView txtMake;
        public TextView txtSize;
        public TextView txtUnit;
        public TextView txtStock;
        public TextView txtPrice;
        public TextView txtName;
        public Button c_minus_btn;
        public Button c_plus_btn;
        public EditText c_quantity_edt;
        public LinearLayout add_to_cart_btn;
        public LinearLayout add_to_cart_btn1, note, stock, price, qty1;


        public ProductListViewHolder(@NonNull View itemView) {
            super(itemView);
            txtProdId = itemView.findViewById(R.id.txtProdId);
            txtMake = itemView.findViewById(R.id.txtMake);
            txtSize = itemView.findViewById(R.id.txtSize);
            txtUnit = itemView.findViewById(R.id.txtUnit);
            txtStock = itemView.findViewById(R.id.txtStock);
            txtPrice = itemView.findViewById(R.id.txtPrice);
            txtName = itemView.findViewById(R.id.txtName);
            c_minus_btn = itemView.findViewById(R.id.c_minus_btn);
            c_plus_btn = itemView.findViewById(R.id.c_plus_btn);
            c_quantity_edt = itemView.findViewById(R.id.c_quantity_edt);
            add_to_cart_btn = itemView.findViewById(R.id.add_to_cart_btn);
            add_to_cart_btn1 = itemView.findViewById(R.id.add_to_cart_btn1);
            note = itemView.findViewById(R.id.note);
            stock = itemView.findViewById(R.id.stock);
            price = itemView.findViewById(R.id.price);
            qty1 = itemView.findViewById(R.id.qty1);
            // Only plus and minus route to this holder's onClick; the row itself and the cart
            // buttons do not.
            c_minus_btn.setOnClickListener(this);
            c_plus_btn.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // The host hears of every plus or minus tap first, before the quantity changes or any
            // broadcast goes out.
            if (mClickListener != null) {
                mClickListener.onItemClick(view, getAdapterPosition());

            }


            if (view.getId() == c_plus_btn.getId()) {
                Log.e(TAG, "onClick: plus");
                view = (View) c_plus_btn.getTag(R.integer.btn_plus_view);
                qty = c_quantity_edt.getText().toString();
                // An empty quantity counts as 1, as on add-to-cart, so plus then shows 2.
                if (qty.equals("")) {
                    c_quantity_edt.setText("1");
                }
                // Here the box must hold whole digits: parseInt throws NumberFormatException on
                // text such as "2.5" or " 3".
                int quantity = (Integer.parseInt(c_quantity_edt.getText().toString()) + 1);
                c_quantity_edt.setText(String.valueOf(quantity));
                Log.e(TAG, "onClick: number quant " + quantity);
                // The new count is written into the product's unit field, so a later bind of this
                // row shows it in txtUnit.
                productArrayList.get(getAdapterPosition()).setUnit(String.valueOf(quantity));


                // mrp comes from the shown price text with commas removed, the same source
                // add-to-cart uses.
                float mrp = Float.parseFloat(txtPrice.getText().toString().replace(",", ""));
                // For example, quantity 4 and mrp 99.5 give 398.0, sent as the text "398.0" in
                // "pricee".
                float total_amount = quantity * mrp;
                Log.e(TAG, "onClick: price " + total_amount);


                // Receivers registered with LocalBroadcastManager for "custom-message" get the new
                // count and total; "addFrom" tells them whether it was "add" or "subtract".
                Intent intent = new Intent("custom-message");

                intent.putExtra("pricee", "" + total_amount);
                // "quantity" and "number" carry the same count, once parsed back from the box and
                // once from the computed value.
                intent.putExtra("quantity", Integer.parseInt(c_quantity_edt.getText().toString()));
                intent.putExtra("position", getAdapterPosition());
                intent.putExtra("addFrom", "add");
                intent.putExtra("proPrice", mrp);
                intent.putExtra("number", quantity);
                // The Product itself goes in as the "product_id" extra, so Product must be
                // Serializable or Parcelable for this putExtra overload to apply.
                intent.putExtra("product_id", productArrayList.get(getAdapterPosition()));
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            } else if (view.getId() == c_minus_btn.getId()) {

                view = (View) c_minus_btn.getTag(R.integer.btn_minus_view);


                Intent intent = new Intent("custom-message");
                qty = c_quantity_edt.getText().toString();
                // Same reset as for plus: an empty quantity counts as 1, so minus hits the lower bound.
                if (qty.equals("")) {
                    c_quantity_edt.setText("1");
                }

                // From 1 this gives 0, which fails the check below: the box keeps 1, the product
                // is unchanged, nothing is broadcast and a toast is shown.
                int quantity = (Integer.parseInt(c_quantity_edt.getText().toString()) - 1);
                if (quantity >= 1) {
                    c_quantity_edt.setText(String.valueOf(quantity));
                    productArrayList.get(getAdapterPosition()).setUnit(String.valueOf(quantity));
                    float mrp = Float.parseFloat(txtPrice.getText().toString().replace(",", ""));

                    intent.putExtra("quantity", Integer.parseInt(c_quantity_edt.getText().toString()));
                    // The total is built inline: quantity 2 and mrp 99.5 send "199.0".
                    intent.putExtra("pricee", "" + quantity * mrp);
                    intent.putExtra("position", getAdapterPosition());
                    intent.putExtra("addFrom", "subtract");
                    intent.putExtra("proPrice", mrp);
                    intent.putExtra("number", quantity);
                    intent.putExtra("product_id", productArrayList.get(getAdapterPosition()));
                    Log.e(TAG, "onClick: rec add " + productArrayList.get(getAdapterPosition()) + " " + quantity);
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                } else {
                    Toast.makeText(activity, "Qunatity should not be less than 1", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }


}
