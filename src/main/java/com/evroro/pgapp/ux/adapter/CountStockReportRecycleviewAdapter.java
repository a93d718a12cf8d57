/*
 * Shows a caller-owned list of count stock reports, one numbered row per report with customer code
 * and name, quantity and visit date. Tapping a row hands that row's report to
 * CountStockReportInterface.onItemSelected. The adapter keeps the caller's list object, so clear
 * empties it for the caller too.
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
import com.evroro.pgapp.entities.CountStockReport;
import com.evroro.pgapp.interfaces.CountStockReportInterface;
import com.evroro.pgapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CountStockReportRecycleviewAdapter extends RecyclerView.Adapter<CountStockReportRecycleviewAdapter.ViewHolder> {
    public Context context;
    private LayoutInflater layoutInflater;
    private List<CountStockReport> list = new ArrayList<>();
    private Fragment fragment;
    private CountStockReportInterface countStockReportInterface;

    public CountStockReportRecycleviewAdapter(Context context, List<CountStockReport> list, CountStockReportInterface countStockReportInterface) {
        this.context = context;
        this.list = list;
        this.countStockReportInterface = countStockReportInterface;
    }


    @Override
    public CountStockReportRecycleviewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = layoutInflater.inflate(R.layout.item_count_stock_report_viewer_via, parent, false);

        return new CountStockReportRecycleviewAdapter.ViewHolder(view, countStockReportInterface);
    }

    @Override
    public void onBindViewHolder(CountStockReportRecycleviewAdapter.ViewHolder holder, int position) {
        final CountStockReport cart = getCart(position);
        holder.bindContent(cart);


        // The int addition position + 1 runs before the string concatenation, so position 0 shows
        // "1" rather than "01".
        holder.txtStt.setText(position + 1 + "");
        holder.txtCodeName.setText(cart.getCustCode() + "\n" + cart.getCustName());

        holder.txtQty.setText(cart.getQty());

        // If the date conversion throws, the stack trace is printed and the date view keeps
        // whatever text it held before this bind.
        try {
            holder.txtOrderDate.setText(Utils.convertDateString4(cart.getVisitDate()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new listener is set on every bind and captures this row's report, so a recycled holder
        // reports the item it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countStockReportInterface.onItemSelected(cart);
            }
        });
    }


    private CountStockReport getCart(int position) {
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


    public static class ViewHolder extends RecyclerView.ViewHolder{
        private TextView txtCodeName;
        private TextView txtOrderDate;
        private TextView txtQty;
        private View viewQty;
        private TextView txtStt;
        private TextView txtOrder;
        private CountStockReport cartItem;


        /**
         * Looks up the text views once per holder; the interface argument is not stored here, and
         * clicks are wired in onBindViewHolder instead.
         */
        public ViewHolder(View itemView, CountStockReportInterface countStockReportInterface) {
            super(itemView);
            txtStt = itemView.findViewById(R.id.tv_stt);
            txtCodeName = itemView.findViewById(R.id.txt_cust_name);
            txtOrderDate = itemView.findViewById(R.id.txt_order_date);

            txtQty = itemView.findViewById(R.id.tv_qty);



        }

        public void bindContent(CountStockReport cartItem) {
            this.cartItem = cartItem;
        }


    }
}
