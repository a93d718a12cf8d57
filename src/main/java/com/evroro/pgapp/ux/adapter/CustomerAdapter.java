/*
 * Shows a searchable list of customers on a route and lets a row be marked as selected. Every
 * bound or selected customer is stamped with the adapter's routeId, and a checked row gets a grey
 * background while others are white. The shown list starts as the same object as the caller's list
 * and the filter source, then each filter result replaces it; an empty search restores that source
 * object itself rather than a copy.
 */
package com.evroro.pgapp.ux.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.pgapp.R;
import com.evroro.pgapp.entities.Customer;
import com.evroro.pgapp.interfaces.OnSingleClickListener;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class CustomerAdapter extends RecyclerView.Adapter<CustomerAdapter.ViewHolder> implements Filterable {
    public Context context;
    private LayoutInflater layoutInflater;
    /**
     * Shown rows; the same object as mStringFilterList until a non-empty search replaces it with a
     * new match list.
     */
    private List<Customer> list;
    private Fragment fragment;
    public ValueFilter valueFilter;
    private List<Customer> searchlist = new ArrayList<>();
    private List<Customer> mStringFilterList;
    public double lat = 0, lng = 0;
    private String routeId = "";


    private SparseBooleanArray expandState = new SparseBooleanArray();

    public CustomerAdapter(Context context, List<Customer> list, String routeId) {
        this.context = context;
        this.list = list;
        this.mStringFilterList = list;
        this.routeId = routeId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = layoutInflater.inflate(R.layout.item_customer, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Customer customer = getCustomer(position);
        // Each customer gets the routeId when bound, so any customer that has been displayed
        // carries it.
        customer.setRouteId(routeId);
        holder.bindContent(customer);
        holder.txt_name_cus.setText(customer.getCode() + "\n" + customer.getCustName());
        holder.txtStt.setText(String.valueOf(position + 1));
        holder.txtRoute.setText(customer.getShiftName());
        holder.txtAddress.setText(customer.getAddr1());
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The position is read when the click happens, not captured at bind time, so it
                // stays correct if rows moved since binding.
                selectedPosition(holder.getAdapterPosition());
            }
        });
        // The check flag set by selectedPosition drives the background, so the rebind after a
        // selection repaints every row.
        if (customer.isCheck()) {
            holder.viewItem.setBackgroundColor(ContextCompat.getColor(context, R.color.grey100));
        } else {
            holder.viewItem.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }

        // TextUtils.isEmpty covers both null and "", hiding the program label in either case.
        if (TextUtils.isEmpty(customer.getProgram())){
            holder.txtProgram.setVisibility(View.GONE);
        }else {
            holder.txtProgram.setVisibility(View.VISIBLE);
            holder.txtProgram.setText(customer.getProgram());
        }


    }

    /**
     * Clears the check flag on every item of the shown list, then sets it on pos and rebinds all
     * rows; for example tapping the third row leaves only list.get(2) checked, which then binds
     * with the grey background.
     */
    public void selectedPosition(int pos) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setCheck(false);
        }
        list.get(pos).setCheck(true);
        list.get(pos).setRouteId(routeId);
        notifyDataSetChanged();
    }

    private Customer getCustomer(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * While unfiltered this also empties the caller's list and the filter source, since they are
     * the same object.
     */
    public void clear() {
        list.clear();
    }

    /**
     * Returns the shown list itself, which after a search is the match list, not the full source.
     */
    public List<Customer> getList() {
        return list;
    }

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_name_cus;
        private TextView txtRoute;
        private TextView txtProgram;
        private ImageView imgColor;
        private TextView txtAddress;
        private TextView txtStt;
        private Customer customer;
        private View viewItem;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_name_cus = itemView.findViewById(R.id.txt_code_name);
            txtRoute = itemView.findViewById(R.id.txt_route);
            txtStt = itemView.findViewById(R.id.txt_stt);
            txtAddress = itemView.findViewById(R.id.txt_address);
            imgColor = itemView.findViewById(R.id.img_color);
            viewItem = itemView.findViewById(R.id.viewItem);
            txtProgram = itemView.findViewById(R.id.tv_program);
        }

        public void bindContent(Customer customer) {
            this.customer = customer;
        }

    }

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
            // A null or empty constraint returns the source list object unchanged; otherwise names
            // and codes are compared uppercased and without accents, and a match on either adds
            // the customer once.
            if (constraint != null && constraint.length() > 0) {
                searchlist = new ArrayList<>();
                for (int i = 0; i < mStringFilterList.size(); i++) {

                    if (unAccent(mStringFilterList.get(i).getCustName().toUpperCase()).contains(unAccent(constraint.toString().toUpperCase())) ||
                            unAccent(mStringFilterList.get(i).getCode().toUpperCase()).contains(unAccent(constraint.toString().toUpperCase()))) {
                        Customer cust = mStringFilterList.get(i);
                        searchlist.add(cust);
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
            list = (ArrayList<Customer>) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * Decomposes accented letters with NFD and strips the combining marks, so "Ô" becomes "O".
     */
    public static String unAccent(String s) {
        String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(temp).replaceAll("");
    }
}
