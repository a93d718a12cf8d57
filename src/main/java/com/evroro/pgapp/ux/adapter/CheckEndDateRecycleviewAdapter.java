/*
 * Shows StockProduct.Lot entries as numbered item_check_end_date rows with expiry date, QR code
 * and quantity. A row tap goes to EndDateInterface.onDateSelected, and a tap on the delete icon
 * goes to onDeleteSelected, each with the row's lot. Lots are appended through addList, and every
 * bind stores the row's lot in its holder so the click listeners report it.
 */
package com.evroro.pgapp.ux.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.pgapp.R;
import com.evroro.pgapp.entities.StockProduct;
import com.evroro.pgapp.interfaces.EndDateInterface;
import com.evroro.pgapp.interfaces.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class CheckEndDateRecycleviewAdapter extends RecyclerView.Adapter<CheckEndDateRecycleviewAdapter.ViewHolder> {
    private List<StockProduct.Lot> list = new ArrayList<>();
    private LayoutInflater layoutInflater;
    public Context context;
    private EndDateInterface endDateInterface;
    private Fragment fragment;

    public CheckEndDateRecycleviewAdapter(Context context, EndDateInterface endDateInterface) {
        this.context = context;
        this.endDateInterface = endDateInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = layoutInflater.inflate(R.layout.item_check_end_date, parent, false);
        return new ViewHolder(view, endDateInterface);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        StockProduct.Lot item = getItem(position);

        // Must run on every bind: the click listeners read the holder's item, so skipping it would
        // report the lot last shown in a recycled row.
        holder.bindContent(item);

        // Row numbers start at 1, so position 0 shows "1".
        holder.tvStt.setText(String.valueOf(position + 1));
        try {
            // The second line is the QR code, or "NoQR" when it is empty. Any exception while
            // building the text, such as a null QR code, is printed and the date text is left as
            // it was.
            holder.tvDate.setText(item.getExpireDate() + "\n"+(item.getQrCode().equalsIgnoreCase("") ? "NoQR" : item.getQrCode()));
        }catch (Exception e){
            e.printStackTrace();
        }
        holder.tvQty.setText(item.getQty());
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    private StockProduct.Lot getItem(int position) {
        return this.list.get(position);
    }

    public void addList(List<StockProduct.Lot> list) {
        // A null or empty batch is only logged and nothing is added.
        if (list == null || list.isEmpty() || this.list == null) {
            Timber.e("Adding empty banner list.");
        } else {
            this.list.addAll(list);
            // New lots are appended after those already shown.
            notifyDataSetChanged();
        }
    }

    public void clear() {
        // No notifyDataSetChanged follows, so the rows shown change only when something else
        // refreshes the view.
        list.clear();
    }

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private StockProduct.Lot item;
        private TextView tvStt, tvDate, tvQty;
        private ImageView imDelete;


        public ViewHolder(View itemView, EndDateInterface endDateInterface) {
            super(itemView);

            tvStt = itemView.findViewById(R.id.tv_stt);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvQty = itemView.findViewById(R.id.tv_qty);
            imDelete = itemView.findViewById(R.id.im_delete);
            // Both listeners are set once per holder and read item when tapped, so they act on the
            // lot from the latest bindContent.
            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    endDateInterface.onDateSelected(item);
                }
            });
            imDelete.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    endDateInterface.onDeleteSelected(item);
                }
            });
        }

        public void bindContent(final StockProduct.Lot item) {
            this.item = item;
        }
    }
}
