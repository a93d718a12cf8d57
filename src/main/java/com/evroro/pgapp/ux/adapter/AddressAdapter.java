/*
 * Shows AddressCode entries as item_address rows displaying each description, and passes a tapped
 * row's entry to the AddressInterface given to the constructor. Callers append batches with
 * addList. getFilter supplies one reusable Filter that matches typed text against each
 * description, ignoring case and accents, and its result replaces the displayed list.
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
import com.evroro.pgapp.SettingsMy;
import com.evroro.pgapp.entities.AddressCode;
import com.evroro.pgapp.interfaces.AddressInterface;
import com.evroro.pgapp.interfaces.OnSingleClickListener;
import com.evroro.pgapp.utils.Utils;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import timber.log.Timber;

/**
 * Filtering always searches mStringFilterList, which holds every batch appended so far; list is
 * what is shown, the last search result or a copy of mStringFilterList.
 */
public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> implements Filterable {
    private List<AddressCode> list = new ArrayList<>();
    private List<AddressCode> mStringFilterList = new ArrayList<>();
    /**
     * Created on the first getFilter call and reused afterwards.
     */
    public ValueFilter valueFilter;
    private LayoutInflater layoutInflater;
    public Context context;
    /**
     * Each non-empty search assigns a new list here, so an earlier result that list may still
     * refer to is not overwritten.
     */
    private List<AddressCode> searchlist = new ArrayList<>();
    private AddressInterface addressInterface;

    public AddressAdapter(Context context, AddressInterface addressInterface) {
        this.context = context;
        this.addressInterface = addressInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is replaced by the parent's so that logging in getItemCount uses the hosting
        // view's context.
        this.context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = layoutInflater.inflate(R.layout.item_address, parent, false);
        return new ViewHolder(view, addressInterface);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Positions index the displayed list, not the full filter source.
        AddressCode item = getItem(position);

        holder.bindContent(item);
        holder.tvAddress.setText(item.getDescr());
    }

    private AddressCode getItem(int position) {
        return this.list.get(position);
    }

    public void addList(List<AddressCode> addresses) {
        // A null or empty batch is only logged and leaves both lists and the display untouched.
        if (addresses == null || addresses.isEmpty() || list == null) {
            Timber.e("Adding empty banner list.");
        } else {
            list.addAll(addresses);
            // Appended to the source too, so later searches can find the new entries.
            this.mStringFilterList.addAll(addresses);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        try {
            return this.list.size();
        } catch (Exception ex) {
            // On failure, the error is logged through SettingsMy.insertLog and the adapter reports
            // zero rows.
            SettingsMy.insertLog(context, "", "AddressAdapter_getItemCount", ex.toString(), Utils.getCurrentTime(), "");
        }
        return 0;
    }

    /**
     * Neither list change triggers notifyDataSetChanged here.
     */
    public void clear() {
        list.clear();
        mStringFilterList.clear();
    }

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private AddressCode item;
        private TextView tvAddress;
        private View line;

        public ViewHolder(View itemView, AddressInterface addressInterface) {
            super(itemView);
            tvAddress = itemView.findViewById(R.id.tv_address);

            // The listener is set once per holder and reads item at tap time, so it reports
            // whatever bindContent stored last.
            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    addressInterface.onAdress(item);
                }
            });
        }

        public void bindContent(final AddressCode item) {
            this.item = item;
        }
    }

    @Override
    public Filter getFilter() {
        if (valueFilter == null) {

            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    private class ValueFilter extends Filter {
        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            Filter.FilterResults results = new Filter.FilterResults();

            // A null or empty constraint yields a copy of every entry.
            if (constraint != null && constraint.length() > 0) {
                searchlist = new ArrayList<>();
                for (int i = 0; i < mStringFilterList.size(); i++) {
                    // Both sides are uppercased and stripped of accents before comparing, so
                    // typing "cafe" matches a description "Café" as "CAFE" contains "CAFE".
                    if (unAccent(mStringFilterList.get(i).getDescr().toUpperCase()).contains(unAccent(constraint.toString().toUpperCase()))) {
                        AddressCode address = mStringFilterList.get(i);
                        searchlist.add(address);
                    }
                }
                results.count = searchlist.size();
                results.values = searchlist;
            } else {
                results.count = mStringFilterList.size();
                // A copy rather than mStringFilterList itself; if list shared that object, addList
                // would append each batch to it twice.
                results.values = new ArrayList<>(mStringFilterList);
            }
            return results;

        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            // After this, list refers to the filter result or to a copy of the filter source, so
            // addList appends into that list and into the source.
            list = (ArrayList<AddressCode>) results.values;
            notifyDataSetChanged();
        }
    }

    public static String unAccent(String s) {
        String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
        // Removes the combining marks that NFD splits off accented letters, such as the acute
        // accent separated from "é".
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(temp).replaceAll("");
    }
}
