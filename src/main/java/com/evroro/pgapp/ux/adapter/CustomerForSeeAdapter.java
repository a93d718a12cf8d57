/*
 * Shows customers in item_customer rows with code and name, type, address, a running number, a
 * fail marker for flag "1" and the distance from the device's stored position. Row and check-in
 * taps go to CustomerInterface with the customer the holder was last bound to, and the check-in
 * view is hidden and ignored when code is "0". getFilter hands out one ValueFilter that searches
 * the full list (mStringFilterList) and makes its result the shown list (list). getItemCount,
 * onBindViewHolder and isEmpty all work on that shown list. Matching ignores case and accents
 * through unAccent.
 */
package com.evroro.pgapp.ux.adapter;

import android.content.Context;
import android.location.LocationManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.pgapp.GlobaDataHolder;
import com.evroro.pgapp.R;
import com.evroro.pgapp.entities.Customer;
import com.evroro.pgapp.interfaces.CustomerInterface;
import com.evroro.pgapp.interfaces.OnSingleClickListener;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import timber.log.Timber;

public class CustomerForSeeAdapter extends
        RecyclerView.Adapter<CustomerForSeeAdapter.ViewHolder> implements Filterable {
    /**
     * The rows on screen: the full list until a filter publishes a result, then that result.
     */
    private List<Customer> list = new ArrayList<>();
    /**
     * Rebuilt on each non-empty search and shown once publishResults runs.
     */
    private List<Customer> searchlist = new ArrayList<>();
    public Context context;
    /**
     * Compared with "0" both when binding and on a check-in tap.
     */
    private String code;
    /**
     * Receives row taps and check-in taps from every holder.
     */
    private CustomerInterface customerInterface;

    private LayoutInflater layoutInflater;
    private Fragment fragment;
    /**
     * The full list that searches read from and addCust appends to.
     */
    private List<Customer> mStringFilterList;
    public ValueFilter valueFilter;
    /**
     * list and mStringFilterList start as the same object; addCust and clear work on the full
     * list, so a search shows what they did.
     */
    public CustomerForSeeAdapter(Context contexts, List<Customer> list, String code, CustomerInterface customerInterface) {
        this.context = contexts;
        this.list = list;
        this.mStringFilterList = list;
        this.code = code;
        this.customerInterface=customerInterface;
    }

    public double lat = 0;
    public double lng = 0;
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaced by the parent's context, which onBindViewHolder uses for resources and onOffGps
        // uses for the location service.
        context = parent.getContext();
        // Created on the first row and reused for all later rows.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = layoutInflater.inflate(R.layout.item_customer, parent, false);

        return new ViewHolder(view,customerInterface,code);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Customer customer = getCustomer(position);
        holder.bindContent(customer);
        if (customer.getFlag().equalsIgnoreCase("1")) {
            holder.imgColor.setVisibility(View.VISIBLE);
            holder.imgColor.setImageDrawable(context.getResources().getDrawable(R.drawable.circle_fail));
            holder.txtStt.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.imgColor.setVisibility(View.GONE);
            holder.txtStt.setTextColor(context.getResources().getColor(R.color.color_text_report));
        }
        holder.txt_name_cus.setText(customer.getCode()+"\n"+customer.getCustName());
        // Counts from 1 within the shown list, so the numbering restarts in a filtered view.
        holder.txtStt.setText(String.valueOf(position + 1));
        holder.txtRoute.setText(customer.getType());

        // addr1 and addr2 are joined with no separator.
        holder.txtAddress.setText(customer.getAddr1() + customer.getAddr2());
        // the distance view is never looked up by the holder, so it may be missing
        if (holder.txtDistance != null) {
            if (onOffGps()) {
                // Meters to one decimal in the default locale, e.g. about "111170.6 m" for one
                // degree of latitude.
                holder.txtDistance.setText(String.format("%.1f", getDistance(customer)) + " m");
            } else {
                holder.txtDistance.setText("?");
            }
        }
        // INVISIBLE keeps the check-in view's space in the row; the click handler also checks
        // code.
        if (code.equalsIgnoreCase("0")) {
            holder.viewCheckin.setVisibility(View.INVISIBLE);
        } else {
            holder.viewCheckin.setVisibility(View.VISIBLE);
        }
    }

    private Double getDistance(Customer customer) {
        // The start point is the device position held in GlobaDataHolder, read fresh at each bind.
        double lat1 = GlobaDataHolder.lat;
        double lng1 = GlobaDataHolder.lng;
        double lat2 = customer.getLat();
        double lng2 = customer.getLng();
        return distance(lat1, lng1, lat2, lng2);
    }

    /**
     * Haversine great-circle distance in miles (radius 3958.75) turned into meters at 1609 per
     * mile. Example: lat 10 to 11, same lng: latDiff 0.017453 rad, a ≈ 7.615e-5, c ≈ 0.017453,
     * distance ≈ 69.09 mi, about 111,170 m.
     */
    private double distance(double lat1, double lng1, double lat2, double lng2) {
        double earthRadius = 3958.75;
        double latDiff = Math.toRadians(lat2 - lat1);
        double lngDiff = Math.toRadians(lng2 - lng1);
        double a = Math.sin(latDiff / 2) * Math.sin(latDiff / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(lngDiff / 2) * Math.sin(lngDiff / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double distance = earthRadius * c;

        int meterConversion = 1609;

        // The float cast keeps about seven significant digits before the value widens back to
        // double.
        return (float) (distance * meterConversion);
    }

    /**
     * Only asks whether the GPS provider is enabled; it does not check for a position fix, and
     * other providers don't count.
     */
    public boolean onOffGps() {
        LocationManager service = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return service
                .isProviderEnabled(LocationManager.GPS_PROVIDER);

    }

    private Customer getCustomer(int position) {
        // position indexes the shown list, not the full one.
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Appends to the full list and refreshes; while a search is shown, the new customers appear
     * from the next search on. A null or empty argument only logs.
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
        // Both lists may be the same object; the adapter is not notified here.
        list.clear();
        mStringFilterList.clear();
    }

    public boolean isEmpty() {
        // Checks the shown list, so it is true when a search matched nothing even if the full list
        // has customers.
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
        public ViewHolder(View itemView, final CustomerInterface customerInterface, final String code) {
            // Listeners are set once per holder and read the customer field when tapped, so they
            // act on whatever bindContent set last.
            super(itemView);

            txt_name_cus = itemView.findViewById(R.id.txt_code_name);
            txtRoute = itemView.findViewById(R.id.txt_route);

            txtStt = itemView.findViewById(R.id.txt_stt);
            txtAddress = itemView.findViewById(R.id.txt_address);
            imgColor = itemView.findViewById(R.id.img_color);
            viewCheckin = itemView.findViewById(R.id.view_checkin);

            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    customerInterface.onCustomerSelected(customer);
                }
            });
            viewCheckin.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // A tap with code "0" does nothing, matching the invisible check-in view.
                    if(!code.equalsIgnoreCase("0")) {
                        customerInterface.onCheckinCustomerSelected(customer);
                    }
                }
            });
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
                    // Name, code, addr1 and addr2 are each uppercased and stripped of accents; a
                    // customer matches if any of them contains the query. Example: query "hải"
                    // becomes "HAI" and matches the name "Thanh Hai".
                    if (unAccent(mStringFilterList.get(i).getCustName().toUpperCase()).
                            contains(unAccent(constraint.toString().toUpperCase())) ||
                            unAccent(mStringFilterList.get(i).getCode().toUpperCase()).
                                    contains(unAccent(constraint.toString().toUpperCase()))||
                            unAccent(mStringFilterList.get(i).getAddr1().toUpperCase()).
                            contains(unAccent(constraint.toString().toUpperCase()))|
                            unAccent(mStringFilterList.get(i).getAddr2().toUpperCase()).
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
        // NFD splits letters such as "é" into a base letter plus combining marks; removing runs
        // from the Combining Diacritical Marks block leaves "e".
        String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(temp).replaceAll("");
    }
}
