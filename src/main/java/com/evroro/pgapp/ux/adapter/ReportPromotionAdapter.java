/*
 * Lists promotion report entries in item_report_promotion rows, each with a 1-based number,
 * consumer name and phone, status, activation date, and promotion and gift codes. The adapter is
 * Filterable: list holds what is drawn, and mStringFilterList holds the full set from the
 * constructor, which every search scans. ValueFilter does the matching and publishResults swaps
 * the matched list in and redraws. An empty query restores the full set.
 */
package com.evroro.pgapp.ux.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evroro.pgapp.R;
import com.evroro.pgapp.entities.ReportPromotion;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ReportPromotionAdapter extends RecyclerView.Adapter<ReportPromotionAdapter.ViewHolder>  implements Filterable {

    public Context context;
    private LayoutInflater layoutInflater;
    public ValueFilter valueFilter;
    private List<ReportPromotion> list;
    /**
     * This is the same instance as list at construction. It stays the unfiltered source, so a
     * wider query can bring back entries that an earlier one removed.
     */
    private List<ReportPromotion> mStringFilterList;
    private List<ReportPromotion> searchlist = new ArrayList<>();
    private double lat = 0;
    private double lng = 0;
    public ReportPromotionAdapter(Context context, List<ReportPromotion> list) {
        this.context = context;
        this.list = list;
        this.mStringFilterList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows take the parent's context, and the inflater is built once and reused.
        context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View v = layoutInflater.inflate(R.layout.item_report_promotion, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ReportPromotion item = getItem(position);
        holder.bindContent(item);
        // Numbering follows the current list, which may be filtered, so after a search the first
        // match shows "1".
        holder.txtStt.setText(String.valueOf(position+1));
        // Name and phone share one view on two lines, and so do the promotion code and gift code
        // below.
        holder.txtName.setText(item.getConsumerName() + "\n" + item.getPhone());
        holder.txtStatus.setText(item.getStatus());
        holder.txtDate.setText(item.getActiveDate());
        holder.txtCode.setText(item.getPromotionCode() + "\n" + item.getGiftCode());


    }

    private ReportPromotion getItem(int position) {
        return list.get(position);
    }

    @Override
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
        private ReportPromotion promo;
        private TextView txtStt;
        private TextView txtName;
        private TextView txtStatus;
        private TextView txtDate;
        private TextView txtCode;


        public ViewHolder(View itemView) {
            super(itemView);

            txtName = itemView.findViewById(R.id.itemReportPromotion_tv_name);
            txtStt = itemView.findViewById(R.id.itemReportPromotion_tv_stt);
            txtStatus = itemView.findViewById(R.id.itemReportPromotion_tv_status);
            txtDate = itemView.findViewById(R.id.itemReportPromotion_tv_date);
            txtCode = itemView.findViewById(R.id.itemReportPromotion_tv_code);

        }

        public void bindContent(ReportPromotion promo) {
            this.promo = promo;

        }
    }

    @Override
    public Filter getFilter() {
        // The filter is created on the first request and reused for every later query.
        if(valueFilter==null) {

            valueFilter=new ValueFilter();
        }
        return valueFilter;
    }

    private class ValueFilter extends Filter {

        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            Filter.FilterResults results=new Filter.FilterResults();
            // A null or empty query returns the full set unchanged.
            if(constraint!=null && constraint.length()>0){
                searchlist=new ArrayList<>();

                for(int i=0;i<mStringFilterList.size();i++){
                    // Fields are checked in the order name, phone, gift code, each upper-cased and
                    // stripped of accents on both sides. The else-if chain adds an item once even
                    // if several fields match. For example, the query "0912" matches the phone
                    // "0912345678" when the name does not contain it.
                    if((unAccent(mStringFilterList.get(i).getConsumerName().toUpperCase()).contains(unAccent(constraint.toString().toUpperCase())))) {

                        ReportPromotion model=mStringFilterList.get(i);
                        searchlist.add(model);
                    } else if ((unAccent(mStringFilterList.get(i).getPhone().toUpperCase()).contains(unAccent(constraint.toString().toUpperCase())))) {
                        ReportPromotion model=mStringFilterList.get(i);
                        searchlist.add(model);
                    } else if ((unAccent(mStringFilterList.get(i).getGiftCode().toUpperCase()).contains(unAccent(constraint.toString().toUpperCase())))) {
                        ReportPromotion model=mStringFilterList.get(i);
                        searchlist.add(model);
                    }
                }
                // count is the size of the list handed to publishResults.
                results.count=searchlist.size();
                results.values=searchlist;
            }else{

                results.count=mStringFilterList.size();
                results.values=mStringFilterList;

            }
            return results;

        }


        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            // Only the displayed reference changes; mStringFilterList stays the full set for the
            // next query.
            list = (ArrayList<ReportPromotion>) results.values;
            notifyDataSetChanged();

        }

    }

    public static String unAccent(String s) {
        // NFD decomposition followed by removal of combining marks turns "Trần" into "Tran", which
        // lets queries typed without accents match.
        String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(temp).replaceAll("");
    }


}
