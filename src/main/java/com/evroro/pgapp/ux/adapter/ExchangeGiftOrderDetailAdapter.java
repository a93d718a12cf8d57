/*
 * Lists the products of one exchange-gift order in a RecyclerView, showing code, name, quantity
 * and stock in each row. The order status given to the constructor decides for every row whether
 * stock is shown: only "NW" orders display the number. A product whose code is exactly "ALL" is
 * drawn as a heading-style row, with its code hidden, its name and quantity in bold and no stock
 * text.
 */
package com.evroro.pgapp.ux.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.pgapp.R;
import com.evroro.pgapp.entities.ExchangeGiftOrderProduct;

import java.util.List;

public class ExchangeGiftOrderDetailAdapter extends RecyclerView.Adapter<ExchangeGiftOrderDetailAdapter.ViewHolder> {

    public Context context;
    private List<ExchangeGiftOrderProduct> list;
    private LayoutInflater layoutInflater;
    /**
     * Fixed for the adapter's lifetime and compared case-insensitively against "NW" on every bind.
     */
    private String orderStatus;

    public ExchangeGiftOrderDetailAdapter(Context context,
                                          List<ExchangeGiftOrderProduct> list,
                                          String orderStatus) {
        this.context = context;
        this.list = list;
        this.orderStatus = orderStatus;
    }

    @Override
    public ExchangeGiftOrderDetailAdapter.ViewHolder onCreateViewHolder(
            final ViewGroup parent,
            int viewType) {
        context = parent.getContext();

        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }

        final View view = layoutInflater.inflate(R.layout.item_exchange_gift_list_product, parent, false);
        return new ExchangeGiftOrderDetailAdapter.ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final ExchangeGiftOrderDetailAdapter.ViewHolder holder, final int position) {

        final ExchangeGiftOrderProduct product = getData(position);
        holder.bindContent(product);
        holder.txtCode.setText(product.getProductCode());
        holder.txtName.setText(product.getProductName());
        holder.txtQty.setText(String.valueOf(product.getQty()));
        // Stock appears only for "NW" orders; for example, an order in status "AC" shows "-" in
        // the stock column.
        if(orderStatus.equalsIgnoreCase("NW")){
            holder.txtStock.setText(String.valueOf(product.getStock()));
        }else{
            holder.txtStock.setText("-");
        }
        // This check runs after the stock text is set, so the empty string for "ALL" overrides the
        // stock number or dash. The match is case-sensitive, unlike the status check. The else
        // branch restores visibility and normal typefaces because a recycled holder may last have
        // shown an "ALL" row.
        if(product.getProductCode().equals("ALL")){
            holder.txtCode.setVisibility(View.GONE);
            holder.txtName.setTypeface(Typeface.DEFAULT_BOLD);
            holder.txtQty.setTypeface(Typeface.DEFAULT_BOLD);
            holder.txtStock.setText("");
        }else{
            holder.txtCode.setVisibility(View.VISIBLE);
            holder.txtName.setTypeface(Typeface.DEFAULT);
            holder.txtQty.setTypeface(Typeface.DEFAULT);
        }
    }

    private ExchangeGiftOrderProduct getData(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void clear() {
        list.clear();
    }

    public List<ExchangeGiftOrderProduct> getList() {
        return list;
    }

    /**
     * A null list counts as empty here, while getItemCount and the bind path need a non-null list.
     */
    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtCode, txtName,txtQty,txtStock;
        private ExchangeGiftOrderProduct product;

        public ViewHolder(View itemView) {
            super(itemView);

            txtCode = itemView.findViewById(R.id.tv_gift_detail_product_code);
            txtName = itemView.findViewById(R.id.tv_gift_detail_product_name);
            txtQty = itemView.findViewById(R.id.tv_gift_detail_product_qty);
            txtStock = itemView.findViewById(R.id.tv_gift_detail_product_stock);
        }

        public void bindContent(ExchangeGiftOrderProduct product) {
            this.product = product;
        }
    }
}
