/*
 * Lists past sale lines in a RecyclerView, each row with its 1-based number, product code and
 * name, quantity and unit. The adapter only displays data: rows come directly from the list given
 * to the constructor, and no click handling is attached.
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
import com.evroro.pgapp.entities.HistorySale;

import java.util.ArrayList;
import java.util.List;

public class HistoryOrderRecycleviewAdapter extends RecyclerView.Adapter<HistoryOrderRecycleviewAdapter.ViewHolder> {

    public Context context;
    /**
     * The empty default is replaced by the constructor argument, so a null argument leaves list
     * null, and only isEmpty handles that.
     */
    private List<HistorySale> list = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private Fragment fragment;

    public HistoryOrderRecycleviewAdapter(Context context,
                                List<HistorySale> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(
            final ViewGroup parent,
            int viewType) {
        // Each new row view replaces the stored context with the RecyclerView's context.
        context = parent.getContext();

        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }

        final View view = layoutInflater.inflate(R.layout.item_history_order, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final HistoryOrderRecycleviewAdapter.ViewHolder holder, final int position) {

        final HistorySale item = getItem(position);

        holder.bindContent(item);

        // Position 0 displays "1", so numbering starts at one.
        holder.txtStt.setText(String.valueOf(position + 1));
        holder.txtQty.setText(String.valueOf(item.getQty()));
        // Code and name share one TextView, separated by a newline.
        holder.txtProduct.setText(item.getCode()+"\n"+item.getName());
        holder.txtUnit.setText(item.getUnit());
    }

    private HistorySale getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Empties the caller's list object without notifying observers, so the caller must refresh the
     * adapter for the screen to change.
     */
    public void clear() {
        list.clear();
    }

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtProduct, txtStt, txtUnit, txtQty;
        private HistorySale historySale;

        public ViewHolder(View itemView) {
            super(itemView);

            txtProduct = itemView.findViewById(R.id.txt_product);
            txtQty = itemView.findViewById(R.id.txt_qty);
            txtUnit = itemView.findViewById(R.id.txt_unit);
            txtStt = itemView.findViewById(R.id.txt_stt);
        }

        public void bindContent(HistorySale historySale) {
            this.historySale = historySale;
        }
    }
}
