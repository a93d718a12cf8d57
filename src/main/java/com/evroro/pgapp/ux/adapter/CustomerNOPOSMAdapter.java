/*
 * Lists customers in item_customer_no_psds rows showing code and name, address and a running
 * number; the adapter sets no click listeners. getFilter returns one ValueFilter that searches the
 * full list (mStringFilterList) by name or code, ignoring case and accents, and makes the result
 * the shown list (list). getItemCount, onBindViewHolder, addCust, clear and isEmpty all act on the
 * shown list.
 */
package com.evroro.pgapp.ux.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.pgapp.R;
import com.evroro.pgapp.entities.Customer;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import timber.log.Timber;

public class CustomerNOPOSMAdapter extends
        RecyclerView.Adapter<CustomerNOPOSMAdapter.ViewHolder> implements Filterable {
    /**
     * The rows on screen; the same object as mStringFilterList until a search publishes a
     * different list.
     */
    private List<Customer> list = new ArrayList<>();
    private List<Customer> searchlist = new ArrayList<>();
    public Context context;

    private LayoutInflater layoutInflater;
    private Fragment fragment;
    /**
     * The full list that every search scans.
     */
    private List<Customer> mStringFilterList;
    public ValueFilter valueFilter;
    public CustomerNOPOSMAdapter(Context contexts, List<Customer> list) {
        this.context = contexts;
        this.list = list;
        this.mStringFilterList = list;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaced by the parent's context for later use.
        context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = layoutInflater.inflate(R.layout.item_customer_no_psds, parent, false);

        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Customer customer = getCustomer(position);
        holder.bindContent(customer);

        holder.txt_name_cus.setText(customer.getCode()+"\n"+customer.getCustName());
        // Counts from 1 within the shown list, so numbering restarts after a search.
        holder.txtStt.setText(String.valueOf(position + 1));

        // addr1 and addr2 are joined with no separator.
        holder.txtAddress.setText(customer.getAddr1() + customer.getAddr2());

    }

    private Customer getCustomer(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Appends to the shown list. That is the full list before any search or after an empty one;
     * otherwise it is the current search result, which the next search rebuilds from the full list
     * without these customers.
     */
    public void addCust(List<Customer> customers) {
        if (customers != null && !customers.isEmpty()) {
            list.addAll(customers);
            notifyDataSetChanged();
        } else {
            Timber.e("Adding empty banner list.");
        }
    }


    public void clear() {
        // Only the shown list is emptied, so after a search the full list keeps its customers; the
        // adapter is not notified.
        list.clear();
    }

    public boolean isEmpty() {
        // Checks the shown list, so it is true when a search matched nothing.
        return list == null || list.isEmpty();
    }

    /**
     * The Class ViewHolder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The customer.
         */
        private Customer customer;
        private ImageView  imgColor;
        private TextView txt_name_cus, txtRoute, txtStt, txtAddress, txtDistance;

        private View viewCheckin;


        /**
         * Instantiates a new view holder.
         *
         * @param itemView the item view
         */
        public ViewHolder(View itemView) {
            super(itemView);

            // Looks up only the three text views that onBindViewHolder fills.
            txt_name_cus = itemView.findViewById(R.id.txt_code_name);

            txtStt = itemView.findViewById(R.id.txt_stt);
            txtAddress = itemView.findViewById(R.id.txt_address);

        }

        /**
         * Bind content.
         *
         * @param customer the customer
         */
        public void bindContent(Customer customer) {
            this.customer = customer;
        }

    }


    @Override
    public Filter getFilter() {
        // One filter is created on first use and reused afterwards.
        if (valueFilter == null) {

            valueFilter = new ValueFilter();
        }

        return valueFilter;
    }

    private class ValueFilter extends Filter {

        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query publishes the full list again.
            if (constraint != null && constraint.length() > 0) {
                searchlist = new ArrayList<Customer>();
                for (int i = 0; i < mStringFilterList.size(); i++) {
                    // Name and code are uppercased and stripped of accents, then checked for the
                    // query. Example: query "ab" becomes "AB" and matches code "KAB01".
                    if (unAccent(mStringFilterList.get(i).getCustName().toUpperCase()).
                            contains(unAccent(constraint.toString().toUpperCase())) ||
                            unAccent(mStringFilterList.get(i).getCode().toUpperCase()).
                                    contains(unAccent(constraint.toString().toUpperCase()))
                    ) {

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


        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {

            // values is either the new searchlist or the full list.
            list = (ArrayList<Customer>) results.values;
            notifyDataSetChanged();

        }

    }

    public static String unAccent(String s) {
        // NFD splits accented letters into base letter plus marks; removing the marks leaves plain
        // letters, e.g. "é" to "e".
        String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(temp).replaceAll("");
    }
}
