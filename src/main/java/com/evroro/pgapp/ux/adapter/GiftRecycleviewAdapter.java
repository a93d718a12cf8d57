/*
 * Shows ProductGift lines as cart rows in a RecyclerView: 1-based row number, code and name on two
 * lines, quantity, unit promotion value and line total. Rows are read straight from the list
 * passed to the constructor, and clear() empties that same list.
 */
package com.evroro.pgapp.ux.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.pgapp.R;
import com.evroro.pgapp.entities.ProductGift;
import com.evroro.pgapp.utils.Utils;

import java.util.List;

public class GiftRecycleviewAdapter extends RecyclerView.Adapter<GiftRecycleviewAdapter.ViewHolder> {

    public Context context;
    private List<ProductGift> list;
    private LayoutInflater layoutInflater;
    private Fragment fragment;

    public GiftRecycleviewAdapter(Context context,
                                  List<ProductGift> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(
            final ViewGroup parent,
            int viewType) {
        context = parent.getContext();

        // The inflater is created for the first row and reused for all later rows.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }

        final View view = layoutInflater.inflate(R.layout.item_cart, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final GiftRecycleviewAdapter.ViewHolder holder, final int position) {

        final ProductGift cart = getCart(position);

        holder.bindContent(cart);
        holder.txtStt.setText(String.valueOf(position + 1));
        // Code and name are joined with a newline so that they appear on two lines in one
        // TextView.
        holder.txtCodeName.setText(cart.getProductCode() + "\n" + cart.getProductName());
        holder.txtQty.setText(String.valueOf(cart.getQty()));
        // The line total is quantity times promotion, formatted by Utils.formatCurrency6; for
        // example, qty 3 and promotion 15000 give 45000 before formatting.
        holder.txtTotal.setText(Utils.formatCurrency6(cart.getQty() * cart.getPromotion()));
        // The price column shows the unit promotion value from which the total above is derived.
        holder.txtStockPrice.setText(Utils.formatCurrency6(cart.getPromotion()));
    }

    private ProductGift getCart(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void clear() {
        list.clear();
    }

    /**
     * Treats a null list as empty, but the other methods need a non-null list.
     */
    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtStt, txtCodeName, txtStockPrice, txtQty, txtTotal;
        private ProductGift cartItem;

        public ViewHolder(View itemView) {
            super(itemView);

            txtStt = itemView.findViewById(R.id.txt_stt);
            txtCodeName = itemView.findViewById(R.id.txt_code_name);
            txtStockPrice = itemView.findViewById(R.id.txt_stock_price);
            txtQty = itemView.findViewById(R.id.txt_qty);
            txtTotal = itemView.findViewById(R.id.txt_total);
        }

        public void bindContent(ProductGift cart) {
            this.cartItem = cart;
        }
    }
}
