/*
 * Binds a list of GiftReport rows to a RecyclerView, one item_order_detail1 row per entry, showing
 * a 1-based row number, code and name on two lines, formatted quantity, unit points and total
 * points. The adapter keeps the list given to the constructor, so item count and clear() act on
 * the caller's list. The ViewHolder looks up its TextViews once and only stores the bound item.
 */
package com.evroro.pgapp.ux.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.pgapp.R;
import com.evroro.pgapp.entities.GiftReport;
import com.evroro.pgapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ReportOrderDetailGiftRecycleviewAdapter extends RecyclerView.Adapter<ReportOrderDetailGiftRecycleviewAdapter.ViewHolder> {

    public Context context;
    private Fragment fragment;
    private LayoutInflater layoutInflater;
    private List<GiftReport> list = new ArrayList<>();


    public ReportOrderDetailGiftRecycleviewAdapter(Context context, List<GiftReport> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context replaces the one from the constructor, and the inflater is created
        // from the first parent and reused for every later row.
        context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View v = layoutInflater.inflate(R.layout.item_order_detail1, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final GiftReport cart = getCart(position);
        holder.bindContent(cart);

        // Row numbers are 1-based: position 0 shows "1" and position 4 shows "5".
        holder.txtStt.setText(String.valueOf((position+1)));
        holder.txtCodeName.setText(cart.getGiftCode() + "\n" +
                cart.getGiftName());
        // Quantity goes through formatCurrency3, while both point values use formatCurrency6, so
        // the columns are formatted by different helpers.
        holder.txtQty.setText(Utils.formatCurrency3(cart.getQty()));
        holder.txtPrice.setText(Utils.formatCurrency6(cart.getGiftPoint()));
        holder.txtTotal.setText(Utils.formatCurrency6(cart.getTotalPoint()));

    }

    private GiftReport getCart(int position) {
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
     * A null list counts as empty, just like a list with no entries.
     */
    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private GiftReport cartItem;

        private TextView txtStt;
        private TextView txtCodeName;
        private TextView txtPrice;
        private TextView txtQty;
        private TextView txtTotal;

        public ViewHolder(View itemView) {
            super(itemView);
            txtStt = itemView.findViewById(R.id.txt_stt);
            txtCodeName  = itemView.findViewById(R.id.txt_code_name);
            txtPrice = itemView.findViewById(R.id.txt_stock_price);
            txtQty = itemView.findViewById(R.id.txt_qty);
            txtTotal = itemView.findViewById(R.id.txt_total);
        }

        public void bindContent(GiftReport cartItem) {
            this.cartItem = cartItem;
        }
    }
}
