/*
 * Shows a product catalogue list in which each row has its position, code and name, type, and
 * conversion factor joined with its unit. A Filter narrows the rows to products whose code or name
 * contains the search text, ignoring case and accents. It always reads from the full list given to
 * the constructor, so each search starts over from all products rather than from the last result.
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
import com.evroro.pgapp.entities.Product;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ProductandPriceRecycleviewAdapter extends RecyclerView.Adapter<ProductandPriceRecycleviewAdapter.ViewHolder> implements Filterable {

    private List<Product> list = new ArrayList<>();
    private LayoutInflater layoutInflater;
    public Context context;
    private Fragment fragment;
    /**
     * This is the source every filter pass reads from, and it starts as the same object as list.
     */
    private List<Product> mStringFilterList;
    private double lat=0,lng=0;
    /**
     * The given list is kept by reference as both the shown list and the filter source.
     */
    public ProductandPriceRecycleviewAdapter(Context context, List<Product> list) {
        this.context = context;
        this.list=list;
        this.mStringFilterList=list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // The inflater is created from the first parent's context and reused for every later row.
        if (layoutInflater == null){
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View itemView = layoutInflater.inflate(R.layout.item_product, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Product product=getItem(position);
        holder.bindContent(product);
        holder.txtStt.setText(String.valueOf(position+1));
        holder.txtCodeName.setText(product.getCode() + '\n' + product.getName());
        holder.txtGroup.setText(product.getType());
        // For example, a conversion factor of 24 and unit text "X" show as "24 X".
        holder.txtType.setText(String.valueOf(product.getCnvtFact()) + " " + product.getUnit());
    }

    /**
     * Looks up the row's text views once per inflated layout so that each rebind only sets their
     * text.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtStt, txtCodeName, txtGroup, txtStock,txtType;
        private Product product;
        public ViewHolder(View itemView) {
            super(itemView);
            txtCodeName = itemView.findViewById(R.id.txt_code_name);
            txtStt = itemView.findViewById(R.id.txt_stt);
            txtGroup = itemView.findViewById(R.id.txt_group);
            txtType = itemView.findViewById(R.id.txt_type);
        }
        public void bindContent(Product product) {
            this.product = product;
        }
    }



    private Product getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Empties the shown list without notifying the view. Until a filter replaces list, this also
     * empties the filter source, since both are the same object.
     */
    public void clear() {
        list.clear();
    }

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    /**
     * NFD splits accented letters into base letters plus combining marks, and the regex removes
     * the marks, so "Ơ" becomes "O". Letters with no decomposition, such as "đ", stay as they are.
     */
    public static String unAccent(String s) {
        String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(temp).replaceAll("");
    }

    public ValueFilter valueFilter;
    private List<Product> searchlist = new ArrayList<>();

    /**
     * One filter instance is created lazily and reused for every later call.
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
        protected FilterResults performFiltering(CharSequence cs) {
            FilterResults results = new FilterResults();
            if (cs != null && cs.length() > 0) {
                    searchlist = new ArrayList<>();
                    for (int i = 0; i < mStringFilterList.size(); i++) {
                            // match by product code or name, ignoring accents
                            if (unAccent(mStringFilterList.get(i).getCode().toUpperCase()).
                                    contains(unAccent(cs.toString().toUpperCase())) ||
                                    unAccent(mStringFilterList.get(i).getName().toUpperCase())
                                            .contains(unAccent(cs.toString().toUpperCase()))) {
                                Product model = mStringFilterList.get(i);
                                searchlist.add(model);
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
        protected void publishResults(CharSequence cs, FilterResults fr) {
            list = (ArrayList<Product>) fr.values;
            notifyDataSetChanged();
        }
    }
}
