/*
 * Shows a searchable list of CartItem orders, one item_report_order row each, with contract code
 * and note, customer code and name, amount in đ, order date and an optional program line. Tapping
 * a row's quantity area passes that row's item to the ReportOrderInterface given at construction.
 * The field list is what gets drawn, and mStringFilterList keeps the full set that searches scan.
 * ValueFilter builds a new list of matches and publishResults swaps it into list before redrawing;
 * an empty query hands back the full set.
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
import com.evroro.pgapp.entities.CartItem;
import com.evroro.pgapp.interfaces.OnSingleClickListener;
import com.evroro.pgapp.interfaces.ReportOrderInterface;
import com.evroro.pgapp.utils.Utils;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ReportOrderRecycleviewAdapter extends RecyclerView.Adapter<ReportOrderRecycleviewAdapter.ViewHolder>  implements Filterable {

    public Context context;
    private Fragment fragment;
    private LayoutInflater layoutInflater;
    private List<CartItem> list = new ArrayList<>();
    private List<CartItem> searchlist = new ArrayList<>();
    /**
     * Starts as the same instance as list and is the source every search scans, so a later query
     * can widen the results again after an earlier one narrowed them.
     */
    private List<CartItem> mStringFilterList;
    private ReportOrderInterface reportOrderInterface;
    public ValueFilter valueFilter;

    public ReportOrderRecycleviewAdapter(Context context, List<CartItem> list, ReportOrderInterface reportOrderInterface) {
        this.context = context;
        this.list = list;
        this.mStringFilterList  = list;
        this.reportOrderInterface = reportOrderInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View v = layoutInflater.inflate(R.layout.item_report_order, parent, false);
        return new ViewHolder(v, reportOrderInterface);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final CartItem cart = getCart(position);
        holder.bindContent(cart);

        holder.txtOrder.setText(cart.getContractCode() + "\n" +  cart.getNote());
        holder.txtCodeName.setText(cart.getCustCode() + "\n" + cart.getCustName());
        // The amount arrives as a string and is parsed to a double before formatting, so it must
        // be numeric; the currency sign is appended after formatting.
        holder.txtAmount.setText(Utils.currencyToString(Double.parseDouble(cart.getAmount()))+ " đ");
        // Date conversion and the program line share one try block. If the conversion throws, the
        // exception is only printed and the program line's visibility stays as it was on this
        // holder.
        try{
            holder.txtOrderDate.setText(Utils.convertDateString5(cart.getOrderDate()));

            // A null or empty program hides the line with GONE, so it takes no space in the row.
            if (cart.getProgram() != null && !cart.getProgram().isEmpty()){
                holder.txtProgram.setVisibility(View.VISIBLE);
                holder.txtProgram.setText(cart.getProgram());
            }else {
                holder.txtProgram.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // A new listener is set on every bind and captures this position's cart, so a recycled
        // holder reports the item it currently shows.
        holder.viewQty.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
            reportOrderInterface.onOrderSelected(cart);
            }
        });
    }

    private CartItem getCart(int position) {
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
        private CartItem cartItem;

        private TextView txtStt;
        private TextView txtOrder;
        private TextView txtCodeName;
        private TextView txtOrderDate;
        private TextView txtAmount;
        private View viewQty;
        private TextView txtProgram;

        public ViewHolder(View itemView, ReportOrderInterface reportOrderInterface) {
            super(itemView);
            txtOrder = itemView.findViewById(R.id.txt_order);
            txtCodeName  = itemView.findViewById(R.id.txt_cust_name);
            txtOrderDate  = itemView.findViewById(R.id.txt_order_date);
            txtAmount = itemView.findViewById(R.id.txt_amount);
            viewQty = itemView.findViewById(R.id.view_qty);
            txtProgram = itemView.findViewById(R.id.txt_program);
        }

        public void bindContent(CartItem cartItem) {
            this.cartItem = cartItem;
        }
    }
    @Override
    public Filter getFilter() {
        // The filter is created on the first request, and that same instance is returned for every
        // later query.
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
            // A null or empty query skips matching and returns the full set, which resets the
            // visible list.
            if(constraint!=null && constraint.length()>0){
                searchlist=new ArrayList<>();

                for(int i=0;i<mStringFilterList.size();i++){
                    // Matching ignores case and accents: both sides are upper-cased and stripped
                    // of diacritics, so the query "nguyen" matches the name "Nguyễn". Name or code
                    // is tried first, then customer code, and the else-if means an item that
                    // matches several fields is added once.
                    if((unAccent(mStringFilterList.get(i).getCustName().toUpperCase()).contains(unAccent(constraint.toString().toUpperCase()))) || (unAccent(mStringFilterList.get(i).getCode().toUpperCase()).contains(unAccent(constraint.toString().toUpperCase())))){

                        CartItem model=mStringFilterList.get(i);
                        searchlist.add(model);
                    }  else if ((unAccent(mStringFilterList.get(i).getCustCode().toUpperCase()).contains(unAccent(constraint.toString().toUpperCase())))){
                        CartItem model=mStringFilterList.get(i);
                        searchlist.add(model);
                    }
                }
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
            // Only the displayed reference changes; the full set in mStringFilterList is left
            // untouched.
            list = (ArrayList<CartItem>) results.values;
            notifyDataSetChanged();

        }

    }

    public static String unAccent(String s) {
        // NFD splits an accented letter into a base letter plus combining marks, so "é" becomes
        // "e" and an acute mark; the regex then deletes runs of those marks and leaves "e".
        String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(temp).replaceAll("");
    }
}
