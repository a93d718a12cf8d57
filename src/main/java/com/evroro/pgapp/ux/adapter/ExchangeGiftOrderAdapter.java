/*
 * Lists exchange-gift orders in a RecyclerView and filters them by order code. Each row shows the
 * masked order code, the visit date with its shift, and one of three status labels. Tapping a row
 * sends its order to ExChangeGiftInterface.onSelectOrder. list holds the rows on screen, while
 * mStringFilterList keeps the full set from the constructor. getFilter's ValueFilter builds a
 * matching subset from the full set, and publishResults swaps that subset into list before
 * notifying. Both fields start as the same list object, so clear() before any filtering empties
 * the full set as well.
 */
package com.evroro.pgapp.ux.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.pgapp.R;
import com.evroro.pgapp.entities.ExchangeGiftOrder;
import com.evroro.pgapp.interfaces.ExChangeGiftInterface;
import com.evroro.pgapp.interfaces.OnSingleClickListener;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ExchangeGiftOrderAdapter extends RecyclerView.Adapter<ExchangeGiftOrderAdapter.ViewHolder> implements Filterable {

    public Context context;
    private List<ExchangeGiftOrder> list;
    private LayoutInflater layoutInflater;
    public ExChangeGiftInterface exChangeGiftInterface;
    public ValueFilter valueFilter;
    /**
     * Full unfiltered set that every search runs against; list points back here only when the
     * filter gets an empty query.
     */
    private List<ExchangeGiftOrder> mStringFilterList;
    /**
     * Holds the last search's matches. It is replaced with a fresh list on each non-empty query,
     * so results already handed to list are not changed by a later search.
     */
    private List<ExchangeGiftOrder> searchlist = new ArrayList<>();

    public ExchangeGiftOrderAdapter(Context context,
                                    List<ExchangeGiftOrder> list,
                                    ExChangeGiftInterface exChangeGiftInterface) {
        this.context = context;
        this.list = list;
        this.exChangeGiftInterface = exChangeGiftInterface;
        this.mStringFilterList = list;
    }

    @Override
    public ExchangeGiftOrderAdapter.ViewHolder onCreateViewHolder(
            final ViewGroup parent,
            int viewType) {
        context = parent.getContext();

        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }

        final View view = layoutInflater.inflate(R.layout.item_exchange_gift, parent, false);
        return new ExchangeGiftOrderAdapter.ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final ExchangeGiftOrderAdapter.ViewHolder holder, final int position) {

        final ExchangeGiftOrder order = getOrder(position);

        holder.bindContent(order);
        // Shows only the last five characters of the code behind "***"; for example "ORD123456789"
        // (length 12) becomes "***" + substring(7) = "***56789". Codes must have at least five
        // characters for substring to succeed.
        holder.txtOrderCode.setText("***" + order.getMooziOrderCode().substring(order.getMooziOrderCode().length() - 5));
        holder.txtDate.setText(order.getVisitDate()+" "+order.getShiftDescr());

        // Exactly one label is shown: "NW" selects new, "AC" selects confirmed, and any other
        // status falls to cancelled, all compared case-insensitively. Every branch sets all three
        // visibilities because a recycled row still carries the previous row's state.
        if(order.getStatus().equalsIgnoreCase("NW")){
            holder.txtStatusNew.setVisibility(View.VISIBLE);
            holder.txtStatusConfirm.setVisibility(View.GONE);
            holder.txtStatusCancel.setVisibility(View.GONE);
        }else if(order.getStatus().equalsIgnoreCase("AC")){
            holder.txtStatusNew.setVisibility(View.GONE);
            holder.txtStatusConfirm.setVisibility(View.VISIBLE);
            holder.txtStatusCancel.setVisibility(View.GONE);
        }else{
            holder.txtStatusNew.setVisibility(View.GONE);
            holder.txtStatusConfirm.setVisibility(View.GONE);
            holder.txtStatusCancel.setVisibility(View.VISIBLE);
        }

        // A new listener is attached on each bind, so the order it captures always matches the
        // data the row currently shows.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                exChangeGiftInterface.onSelectOrder(order);
            }
        });
    }

    private ExchangeGiftOrder getOrder(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void clear() {
        list.clear();
    }

    public List<ExchangeGiftOrder> getList() {
        return list;
    }

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtOrderCode, txtDate,txtStatusNew,txtStatusConfirm,txtStatusCancel;
        private ExchangeGiftOrder order;
        private View viewItem;
        private ImageView imgColor;

        public ViewHolder(View itemView) {
            super(itemView);
            txtOrderCode = itemView.findViewById(R.id.tv_gift_order_code);
            txtDate = itemView.findViewById(R.id.tv_gift_order_date);
            txtStatusNew = itemView.findViewById(R.id.txt_gift_order_status_new);
            txtStatusConfirm = itemView.findViewById(R.id.txt_gift_order_status_confirm);
            viewItem = itemView.findViewById(R.id.viewItem);
            txtStatusCancel = itemView.findViewById(R.id.txt_gift_order_status_cancel);
        }

        public void bindContent(ExchangeGiftOrder order) {
            this.order = order;
        }
    }

    /**
     * Creates the filter on first use and returns the same instance afterwards, so repeated filter
     * calls share it.
     */
    @Override
    public Filter getFilter() {
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    private class ValueFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query restores the full set. Otherwise an order is kept when its
            // code, uppercased and stripped of accents, contains the uppercased, unaccented query;
            // for example, the query "567" keeps "ORD123456789".
            if (constraint != null && constraint.length() > 0) {
                searchlist = new ArrayList<>();
                for (int i = 0; i < mStringFilterList.size(); i++) {
                    if (unAccent(mStringFilterList.get(i).getMooziOrderCode().toUpperCase()).contains(unAccent(constraint.toString().toUpperCase()))
                            || unAccent(mStringFilterList.get(i).getMooziOrderCode().toUpperCase()).contains(unAccent(constraint.toString().toUpperCase()))) {
                        ExchangeGiftOrder mItem = mStringFilterList.get(i);
                        searchlist.add(mItem);
                    }
                }
                results.count = searchlist.size();
                results.values = searchlist;
            } else {
                results.count = mStringFilterList.size();
                results.values = mStringFilterList;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            list = (ArrayList<ExchangeGiftOrder>) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * Decomposes s to NFD so that accented letters split into a base letter plus combining marks,
     * then deletes the marks; for example, "É" becomes "E". This lets searches match codes whether
     * or not accents were typed.
     */
    public static String unAccent(String s) {
        String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(temp).replaceAll("");
    }
}
