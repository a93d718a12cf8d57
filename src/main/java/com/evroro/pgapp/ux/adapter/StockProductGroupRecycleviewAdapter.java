/*
 * Lists product groups with their row number, total stock, and code with description. Groups are
 * appended by addQty, which then refreshes the whole list. Each holder keeps the last group passed
 * to bindContent. The click listener, set once in the holder's constructor, passes that group to
 * StockProductGroupInterface.onProductSelected.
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
import com.evroro.pgapp.entities.StockProductGroup;
import com.evroro.pgapp.interfaces.OnSingleClickListener;
import com.evroro.pgapp.interfaces.StockProductGroupInterface;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class StockProductGroupRecycleviewAdapter extends
        RecyclerView.Adapter<StockProductGroupRecycleviewAdapter.ViewHolder> {

    private Fragment fragment;
    /**
     * The adapter's own list, filled only by addQty and emptied by clear.
     */
    private List<StockProductGroup> list = new ArrayList<>();
    private StockProductGroupInterface productInterface;
    private LayoutInflater layoutInflater;
    public Context context;

    public StockProductGroupRecycleviewAdapter(Context context,
                                               StockProductGroupInterface productInterface) {
        this.context = context;
        this.productInterface = productInterface;
    }

    @Override
    public StockProductGroupRecycleviewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                             int viewType) {
        // The parent's context replaces the constructor's one, and the inflater is created once
        // and reused.
        context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }

        View view = layoutInflater.inflate(R.layout.item_count_stock_via_group, parent, false);
        return new ViewHolder(view, productInterface);
    }

    @Override
    public void onBindViewHolder(final StockProductGroupRecycleviewAdapter.ViewHolder holder,
                                 final int position) {

        final StockProductGroup group = getItem(position);
        // Must run on each bind so a tap on a recycled holder reports this row's group.
        holder.bindContent(group);
        holder.txtStt.setText(String.valueOf(position + 1));
        // Converted with String.valueOf so setText receives text rather than a number.
        holder.txtQty.setText(String.valueOf(group.getTotalStock()));
        holder.txtCode.setText(group.getCode() + "\n" + group.getDescr());

    }

    /**
     * A null or empty input logs an error and changes nothing. Otherwise the groups are appended
     * after any already shown, and nothing is deduplicated.
     */
    public void addQty(List<StockProductGroup> productList) {
        if (productList == null || productList.isEmpty()) {
            Timber.e("Adding empty banner list.");
            return;
        }
        list.addAll(productList);
        notifyDataSetChanged();
    }

    private StockProductGroup getItem(int position) {
        return list.get(position);
    }

    public int getItemCount() {
        return list.size();
    }

    /**
     * Empties the list without notifying, so the RecyclerView is not refreshed until a later
     * notify.
     */
    public void clear() {
        list.clear();
    }

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private StockProductGroup product;
        private TextView txtCode;
        private TextView txtQty;
        private TextView txtStt;
        private TextView txtAmount;

        public ViewHolder(View view, final StockProductGroupInterface productInterface) {
            super(view);
            txtCode = view.findViewById(R.id.txt_code_name);
            txtQty = view.findViewById(R.id.txt_qty);
            txtAmount = view.findViewById(R.id.txt_amount);
            txtStt = view.findViewById(R.id.txt_stt);

            // The listener reads product only at tap time, so it follows whatever group the holder
            // was last bound to.
            view.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    productInterface.onProductSelected(product);
                }
            });

        }

        public void bindContent(StockProductGroup product) {
            this.product = product;
        }
    }


}
