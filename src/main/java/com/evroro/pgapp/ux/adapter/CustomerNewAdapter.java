/*
 * Lists new customers in item_customer_new rows with name and phone, address parts 3 and 4, a note
 * and a status tag, where a synced "NW" customer shows as "SY". Each row sits in a SwipeLayout
 * with delete and quantity views whose taps call CustomerInterface.onDeleted and
 * onCustomerSelected. getFilter returns one ValueFilter that reads "S-<status>" or "M-<text>"
 * constraints. A status filter picks from the full list (mStringFilterList) into searchlist, and a
 * text filter narrows searchlist by name or code, so text search needs a status filter first.
 * publishResults makes the result the shown list (list), which getItemCount, onBindViewHolder and
 * isEmpty use.
 */
package com.evroro.pgapp.ux.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.pgapp.R;
import com.evroro.pgapp.entities.Customer;
import com.evroro.pgapp.interfaces.CustomerInterface;
import com.evroro.pgapp.interfaces.OnSingleClickListener;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import timber.log.Timber;

public class CustomerNewAdapter extends
        RecyclerView.Adapter<CustomerNewAdapter.ViewHolder> implements Filterable {
    /**
     * The rows on screen, replaced by each published filter result.
     */
    private List<Customer> list = new ArrayList<>();
    /**
     * The latest status-filter result and the pool that text search reads; it stays empty until
     * the first "S-" filter.
     */
    private List<Customer> searchlist = new ArrayList<>();
    /**
     * Rebuilt on each non-empty text search.
     */
    private List<Customer> textSearchList = new ArrayList<>();
    public Context context;
    private CustomerInterface customerInterface;
    private LayoutInflater layoutInflater;
    private Fragment fragment;
    /**
     * The full list that status filters scan and addCust appends to.
     */
    private List<Customer> mStringFilterList;
    public ValueFilter valueFilter;
    public CustomerNewAdapter(Context contexts, List<Customer> list,CustomerInterface customerInterface) {
        this.context = contexts;
        this.list = list;
        this.mStringFilterList = list;
        this.customerInterface = customerInterface;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaced by the parent's context, which onBindViewHolder uses for colors.
        context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = layoutInflater.inflate(R.layout.item_customer_new, parent, false);

        return new ViewHolder(view,customerInterface);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Customer customer = getCustomer(position);
        holder.bindContent(customer);

        holder.txt_name_cus.setText(customer.getCustName()+"\n"+customer.getPhone());
        // Counts from 1 within the shown list, so numbering restarts after a filter.
        holder.txtStt.setText(String.valueOf(position + 1));

        // addr3 and addr4 are joined with ", ".
        holder.txtAddress.setText(customer.getAddr3() + ", " + customer.getAddr4());
        holder.txtNote.setText(customer.getNote());
        // Case is ignored: status "nw" with isSync "TRUE" shows "SY" in the highlight color, while
        // "NW" with isSync "false" shows "NW" in the other color.
        if(customer.getStatus().equalsIgnoreCase("NW") && customer.getIsSync().equalsIgnoreCase("true")){
            holder.txtStatus.setText("SY");
            holder.txtStatus.setTextColor(context.getResources().getColor(R.color.highlight_report));
        }else{
            holder.txtStatus.setTextColor(context.getResources().getColor(R.color.color_apollo));
            holder.txtStatus.setText(customer.getStatus());
        }
       // Set on every bind because holders are reused across customers.
       holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        holder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
            }
        });
        // The click handlers use `customer` captured at this bind, not the holder's field.
        holder.viewDelete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                customerInterface.onDeleted(customer);
            }
        });
        holder.viewQty.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                customerInterface.onCustomerSelected(customer);
            }
        });

    }

    private Customer getCustomer(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Adds to the full list, which is the one shown while no filter has run; a filtered view shows
     * the new customers from the next filter on.
     */
    public void addCust(List<Customer> customers) {
        if (customers != null && !customers.isEmpty()) {
            mStringFilterList.addAll(customers);
            notifyDataSetChanged();
        } else {
            Timber.e("Adding empty banner list.");
        }
    }


    public void clear() {
        // Both lists may be the same object; searchlist keeps its contents and the adapter is not
        // notified.
        list.clear();
        mStringFilterList.clear();
    }

    public boolean isEmpty() {
        // Checks the shown list, so it is true when a filter matched nothing.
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
        private SwipeLayout swipeLayout;
        private View viewDelete,viewQty;
        private TextView txt_name_cus, txtStatus, txtStt, txtAddress,txtNote;



        /**
         * Instantiates a new view holder.
         *
         * @param itemView the item view
         */
        public ViewHolder(View itemView,CustomerInterface ci) {
            super(itemView);
            // Only looks up views; the click listeners are attached per bind in onBindViewHolder.
            txt_name_cus = itemView.findViewById(R.id.txt_name);

            txtStt = itemView.findViewById(R.id.txt_stt);
            txtAddress = itemView.findViewById(R.id.txt_address);
            txtStatus = itemView.findViewById(R.id.txt_status);
            txtNote = itemView.findViewById(R.id.txt_note);
            viewDelete = itemView.findViewById(R.id.view_delete);
            swipeLayout = itemView.findViewById(R.id.swipe);
            viewQty = itemView.findViewById(R.id.view_qty);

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
            // "S-<status>" or "M-<text>"; the text is the rest after the first "-", dashes and all.
            String[] items = String.valueOf(constraint).split("-", 2);
            String compare =items[1];
            // "S" in any case selects a status filter; any other prefix runs a text search.
            if (items[0].equalsIgnoreCase("S")) {
                if(compare!=null && compare.length()>0 ){
                    for (int i = 0; i < mStringFilterList.size(); i++) {
                        // A new list each run, so the list shown is never emptied here.
                        searchlist = new ArrayList<>();
                        // "NW" keeps unsynced new customers, "SY" keeps NW customers with isSync
                        // "true". Example: "S-SY" keeps status "NW" with isSync "true".
                        if (compare.equalsIgnoreCase("NW")) {
                            for (Customer cust : mStringFilterList
                            ) {
                                if (cust.getStatus().equalsIgnoreCase("NW") &&
                                        cust.getIsSync().equalsIgnoreCase("false")) {
                                    searchlist.add(cust);
                                }
                            }

                        } else if (compare.equalsIgnoreCase("SY")) {
                            for (Customer cust : mStringFilterList
                            ) {
                                if (cust.getStatus().equalsIgnoreCase("NW") &&
                                        cust.getIsSync().equalsIgnoreCase("true")) {
                                    searchlist.add(cust);
                                }
                            }
                        }else{
                            // Any other status value keeps the whole list.
                            searchlist.addAll(mStringFilterList);
                        }
                    }
                    results.count = searchlist.size();
                    // The result is searchlist itself, which the next status filter replaces.
                    results.values = searchlist;
                }else{
                    // "S-" with no status publishes the full list and leaves searchlist as it was.
                    results.count = mStringFilterList.size();
                    results.values = mStringFilterList;
                }

            }else{
                // Example: after "S-NW", "M-an" gives "AN", which keeps a customer named "Tuấn"
                // since it becomes "TUAN".
                if(compare!=null&&compare.length()>0){
                    textSearchList = new ArrayList<>();

                    // Reads searchlist rather than the full list, so before any status filter
                    // nothing matches.
                    for (int i = 0; i < searchlist.size(); i++) {
                        if (unAccent(searchlist.get(i).getCustName().toUpperCase()).
                                contains(unAccent(compare.toUpperCase())) ||
                                unAccent(searchlist.get(i).getCode().toUpperCase()).
                                        contains(unAccent(compare.toUpperCase())))
                                 {

                            Customer cust = searchlist.get(i);
                            textSearchList.add(cust);

                        }
                    }
                    results.count = textSearchList.size();
                    results.values = textSearchList;
                }else{
                    // An empty text publishes the full list, not the last status result.
                    results.count = mStringFilterList.size();
                    results.values = mStringFilterList;
                }


            }

            return results;

        }


        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {

            // values is searchlist, textSearchList or the full list, depending on the branch
            // taken.
            list = (ArrayList<Customer>) results.values;
            notifyDataSetChanged();

        }

    }

    public static String unAccent(String s) {
        // NFD splits accented letters into base letter plus marks; removing the marks leaves plain
        // letters, e.g. "ấ" to "a".
        String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(temp).replaceAll("");
    }
}
