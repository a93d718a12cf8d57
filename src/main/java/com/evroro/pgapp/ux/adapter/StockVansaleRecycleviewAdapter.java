/*
 * Shows van-sale stock lines and filters them as the user types, ignoring case and accents. The
 * constructor makes the full source list and the displayed list the same object. Filtering never
 * changes the source. It builds a new result list, and publishResults makes that the displayed
 * list before refreshing. An empty or null query shows the full source again. Each row splits its
 * unit quantity into boxes and odd units using the conversion factor.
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
import com.evroro.pgapp.entities.StockVansale;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class StockVansaleRecycleviewAdapter extends
        RecyclerView.Adapter<StockVansaleRecycleviewAdapter.ViewHolder> implements Filterable {

    private Fragment fragment;
    /**
     * The list currently displayed. After the constructor it is the same object as
     * mStringFilterList, so clear() before any filtering also empties the source.
     */
    private List<StockVansale> list = new ArrayList<>();
    /**
     * Rebuilt from scratch on every non-empty query.
     */
    private List<StockVansale> searchlist = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private double lat = 0.0, lng = 0.0;
    public Context context;
    public ValueFilter valueFilter;
    /**
     * The unfiltered source. It is searched on every query and never reassigned after
     * construction.
     */
    private List<StockVansale> mStringFilterList;

    public StockVansaleRecycleviewAdapter(Context context, List<StockVansale> data) {
        this.context = context;
        list = data;
        mStringFilterList = data;
    }

    @Override
    public StockVansaleRecycleviewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                        int viewType) {
        context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }

        View view = layoutInflater.inflate(R.layout.item_stock_vansale, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final StockVansaleRecycleviewAdapter.ViewHolder holder,
                                 final int position) {

        final StockVansale product = getItem(position);
        holder.bindContent(product);
        holder.txtStt.setText(String.valueOf(position + 1));
        holder.txtCodeName.setText(product.getCode() + "\n" + product.getName());
        holder.txtGroup.setText(product.getProductGroup());
        // Shows the conversion factor with the default stock unit on the line below.
        holder.txtType.setText(String.valueOf(product.getCnvtFact()) + "\n" + product.getDfltStkUnit());
        // Integer division splits the total units. For example, Qty "50" with factor 12 gives 4
        // boxes and 2 odd units. A factor of 0 makes the division throw ArithmeticException.
        int qtyBox = Integer.parseInt(product.getQty()) / (product.getCnvtFact());
        int qtyOdd = Integer.parseInt(product.getQty()) % (product.getCnvtFact());
        holder.txtOdd.setText(qtyOdd + "");
        holder.txtBox.setText(qtyBox + "");
    }

    private StockVansale getItem(int position) {
        return list.get(position);
    }

    public int getItemCount() {
        return list.size();
    }

    public void clear() {
        list.clear();
    }

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private StockVansale product;
        private TextView txtCodeName;
        private TextView txtGroup;
        private TextView txtType;
        private TextView txtBox;
        private TextView txtStt;
        private TextView txtOdd;

        public ViewHolder(View view) {
            super(view);
            txtCodeName = view.findViewById(R.id.txt_code_name);
            txtStt = view.findViewById(R.id.txt_stt);
            txtGroup = view.findViewById(R.id.txt_group);
            txtType = view.findViewById(R.id.txt_type);
            txtBox = view.findViewById(R.id.txt_box);
            txtOdd = view.findViewById(R.id.txt_odd);
        }


        public void bindContent(StockVansale product) {
            this.product = product;
        }
    }

    @Override
    public Filter getFilter() {
        // One filter is created on the first request and reused afterwards.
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
            // An item matches when its code or its name contains the query. Both sides are
            // upper-cased and then stripped of accents. For example, the query "cafe" becomes
            // "CAFE" and matches a name "Café", which becomes "CAFÉ" and then "CAFE".
            if (constraint != null && constraint.length() > 0) {

                searchlist = new ArrayList<StockVansale>();

                for (int i = 0; i < mStringFilterList.size(); i++) {

                    if ((unAccent(mStringFilterList.get(i).getCode().toUpperCase()).contains(
                            unAccent(constraint.toString().toUpperCase()))) || (unAccent(
                            mStringFilterList.get(i).getName().toUpperCase()).contains(
                            unAccent(constraint.toString().toUpperCase())))) {

                        StockVansale cart = mStringFilterList.get(i);

                        searchlist.add(cart);
                    }
                }

                results.count = searchlist.size();
                results.values = searchlist;

            } else {


                // An empty or null query returns the source list object itself, restoring the full
                // view.
                results.count = mStringFilterList.size();
                results.values = mStringFilterList;


            }
            return results;

        }


        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Replaces the displayed list with the filter's result list, then redraws every row.
            list = (ArrayList<StockVansale>) results.values;
            notifyDataSetChanged();

        }


    }

    /**
     * NFD splits each accented letter into a base letter and combining marks, and the regex
     * removes those marks. For example, "Ê" becomes "E". The pattern is compiled again on each
     * call.
     */
    public static String unAccent(String s) {
        String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(temp).replaceAll("");
    }

}
