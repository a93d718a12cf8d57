/*
 * Shows a read-only numbered list of stock products to confirm, one row per item with its code and
 * name on two lines and its quantity. The adapter keeps the caller's list object itself, so
 * changes the caller makes to it appear after a notify call, and clear empties the caller's list
 * too.
 */
package com.evroro.pgapp.ux.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evroro.pgapp.R;
import com.evroro.pgapp.entities.StockProduct;

import java.util.List;

public class ConfirmStockAdapter extends RecyclerView.Adapter<ConfirmStockAdapter.ViewHolder> {
    public Context context;
    private LayoutInflater layoutInflater;
    private List<StockProduct> list;

    public ConfirmStockAdapter(Context context, List<StockProduct> list) {
        this.context = context;
        this.list = list;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = layoutInflater.inflate(R.layout.item_confirm_stock, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final StockProduct cart = getItem(position);
        holder.bindContent(cart);
        // Row numbers start at 1, so position 0 shows "1".
        holder.txtStt.setText(String.valueOf(position + 1));
        holder.tvQty.setText(cart.getQty());
        // "\r\n" puts the product name on a second line under its code.
        holder.txtCode.setText(cart.getProductCode() + "\r\n" + cart.getProductName());
    }


    private StockProduct getItem(int position) {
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
     * A null list also counts as empty.
     */
    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtStt;
        private TextView txtCode;
        private TextView tvQty;
        private StockProduct product;

        public ViewHolder(View itemView) {
            super(itemView);
            txtCode = itemView.findViewById(R.id.txt_code_name_confirm_stock);
            tvQty = itemView.findViewById(R.id.txt_qty_confirm_stock);
            txtStt = itemView.findViewById(R.id.txt_stt_confirm_stock);
        }

        public void bindContent(StockProduct cartItem) {
            this.product = cartItem;
        }
    }
}
