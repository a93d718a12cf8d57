/*
 * Lists scanned product lots in a RecyclerView. Each row shows a 1-based row number, the quantity,
 * unit and expiry date, and the product code, QR code and name. The adapter owns its list, which
 * starts empty and grows only through addList. The remove button on each row passes that row's
 * position to ProductScanInterface.deleteProductScan, so removing the entry and refreshing the
 * list are left to the caller.
 */
package com.evroro.pgapp.ux.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.pgapp.R;
import com.evroro.pgapp.entities.StockProduct;
import com.evroro.pgapp.interfaces.OnSingleClickListener;
import com.evroro.pgapp.interfaces.ProductScanInterface;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ViewProductScanRecycleviewAdapter extends RecyclerView.Adapter<ViewProductScanRecycleviewAdapter.ViewHolder> {
    /**
     * Created empty here and never reassigned, so getItemCount works before any addList call.
     */
    private List<StockProduct.Lot> list = new ArrayList<>();
    private Fragment fragment;
    public Context context;
    private LayoutInflater layoutInflater;
    private ProductScanInterface productScanInterface;
    public ViewProductScanRecycleviewAdapter(Context context, ProductScanInterface productScanInterface) {
        this.context = context;
        this.productScanInterface = productScanInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaced by the parent's context, matching the inflater built below.
        context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }

        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = layoutInflater.inflate(R.layout.item_view_product_scan, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final StockProduct.Lot item = getItem(position);
        holder.bindContent(item);
        // Positions are 0-based, so the first row shows "1" and the third shows "3".
        holder.tvStt.setText(String.valueOf(position+ 1));
        try {
            // Qty and unit go on one line and the expiry date on the next. If building this
            // throws, the stack trace is printed and tvDate keeps whatever text it had before.
            holder.tvDate.setText(item.getQty() + " "+ item.getUnit() +"\n"+ item.getExpireDate());

        }catch (Exception e){
            e.printStackTrace();
        }
        holder.tvProduct.setText(item.getProductCode() +"\n" +item.getQrCode()+ "\n"+ item.getProductName());
        // A new listener is created on each bind and captures the position as of that bind.
        holder.btnRemove.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                productScanInterface.deleteProductScan(position);
            }
        });
    }

    private StockProduct.Lot getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void addList(List<StockProduct.Lot> list) {
        // Appends rather than replaces: adding 2 lots to 3 existing ones gives 5 rows. A null or
        // empty argument only logs an error and changes nothing.
        if (list != null && !list.isEmpty()) {
            this.list.addAll(list);
            notifyDataSetChanged();
        } else {
            Timber.e("Adding empty banner list.");
        }
    }

    public void clear() {
        // No notify call here, so the caller has to refresh the view after clearing.
        this.list.clear();
    }

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvStt, tvProduct, tvDate;
        private ImageButton btnRemove;
        private StockProduct.Lot item;

        public ViewHolder(View itemView) {
            super(itemView);
            tvStt = itemView.findViewById(R.id.tv_stt);
            tvProduct = itemView.findViewById(R.id.tv_product);
            tvDate = itemView.findViewById(R.id.tv_expire);
            btnRemove = itemView.findViewById(R.id.btn_productScan_remove);
        }

        /**
         * Stores the bound lot on the holder. Nothing in this adapter reads it back.
         */
        public void bindContent(final StockProduct.Lot item) {
            this.item = item;
        }
    }
}
