/*
 * Shows a searchable list of gifts in which each row has a quantity field, and reports quantity
 * edits through GiftInterface. addCart appends gifts to both the shown list and a source list. The
 * filter searches the source by product name or code, ignoring case and accents, and replaces the
 * shown list with the matches. Each view holder keeps one text watcher that writes the typed
 * quantity into whichever gift is bound to it, so binding must set that gift before the field's
 * text is set.
 */
package com.evroro.pgapp.ux.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.pgapp.R;
import com.evroro.pgapp.entities.ProductGift;
import com.evroro.pgapp.interfaces.GiftInterface;
import com.evroro.pgapp.utils.Utils;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import timber.log.Timber;

public class ChooseGiftRecycleviewAdapter extends RecyclerView.Adapter<ChooseGiftRecycleviewAdapter.ViewHolder> implements Filterable {
    public Context context;
    private LayoutInflater layoutInflater;
    /**
     * Rows currently shown; each filter result replaces it, so it can be the filter's own match
     * list or a copy of the source.
     */
    private List<ProductGift> list = new ArrayList<>();
    private Fragment fragment;
    public ValueFilter valueFilter;
    private List<ProductGift> searchlist = new ArrayList<ProductGift>();
    /**
     * Source list the filter searches; only addCart fills it and only clear empties it.
     */
    private List<ProductGift> mStringFilterList = new ArrayList<>();
    private GiftInterface giftInterface;

    public ChooseGiftRecycleviewAdapter(Context context, GiftInterface giftInterface) {
        this.context = context;
        this.giftInterface = giftInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View view = layoutInflater.inflate(R.layout.item_gift, parent, false);
        return new ViewHolder(view, giftInterface);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The gift is bound before the quantity text is set below, because setText fires the
        // holder's text watcher, which must update this gift and not the one the holder showed
        // before.
        final ProductGift cart = getCart(position);
        holder.bindContent(cart);
        //tvStt
        holder.tvStt.setText(String.valueOf(position + 1));
        //tvCode
        holder.tvCode.setText(cart.getProductCode() + "\n" + cart.getProductName());
        //tvUnit
        holder.tvUnit.setText(cart.getUnit());

        holder.tvStock.setText(String.valueOf(cart.getPriceVAT()));
        //tvPoint
        holder.tvPoint.setText(Utils.formatCurrency7(cart.getPromotion()));

        // A quantity of 0 shows as an empty field, and the watcher turns an empty field back into
        // qty 0, so both forms round-trip; for example qty 3 shows "3" and the watcher parses 3
        // back.
        if (cart.getQty() == 0) {
            holder.edtQuantity.setText("");
        }else {
            holder.edtQuantity.setText(String.valueOf(cart.getQty()));
        }

    }


    private ProductGift getCart(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void clear() {
        list.clear();
        mStringFilterList.clear();
    }

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }


    /**
     * Appends to both lists only when gifts is non-null and non-empty; otherwise it logs an error
     * and changes nothing.
     */
    public void addCart(List<ProductGift> gifts) {
        if (gifts != null && !gifts.isEmpty()) {
            list.addAll(gifts);
            mStringFilterList.addAll(gifts);
            notifyDataSetChanged();
        } else {
            Timber.e("Adding empty banner list.");
        }
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvStt;
        private TextView tvCode;
        private TextView tvUnit;
        private TextView tvStock;
        private TextView tvPoint;
        private LinearLayout viewQty;
        private ProductGift gift;
        public EditText edtQuantity;

        public ViewHolder(View itemView, GiftInterface giftInterface) {
            super(itemView);
            tvStt = itemView.findViewById(R.id.tv_stt);
            tvCode = itemView.findViewById(R.id.tv_code);
            edtQuantity = itemView.findViewById(R.id.edt_quantity);
            tvUnit = itemView.findViewById(R.id.tv_unit);
            tvStock = itemView.findViewById(R.id.tv_stock_quantity);
            viewQty = itemView.findViewById(R.id.view_gift_qty);
            tvPoint = itemView.findViewById(R.id.tv_point);

            edtQuantity.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Empty text stores 0 and reports the gift. Non-empty text is parsed as an
                    // int; a value above the gift's getPriceVAT, the number shown in tvStock,
                    // leaves the stored quantity unchanged and reports null instead. For example
                    // with getPriceVAT 5, typing 7 calls onQty(null), while typing 4 sets qty 4
                    // and reports the gift.
                    if (!s.toString().isEmpty()) {
                        if (Integer.parseInt(s.toString()) > gift.getPriceVAT()) {
                            giftInterface.onQty(null);
                        } else {
                            gift.setQty(Integer.parseInt(s.toString()));
                            giftInterface.onQty(gift);
                        }
                    } else {
                        gift.setQty(0);
                        giftInterface.onQty(gift);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Tapping the quantity area focuses the field and asks the input method to show the
            // keyboard for it.
            viewQty.setOnClickListener(view -> {
                edtQuantity.requestFocus();
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edtQuantity, InputMethodManager.SHOW_IMPLICIT);
            });

        }

        public void bindContent(ProductGift cartItem) {
            this.gift = cartItem;
        }
    }

    /**
     * Creates the filter once and hands back the same instance on later calls.
     */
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
            // Filter runs performFiltering on a worker thread; a null or empty constraint yields a
            // copy of the whole source.
            if (constraint != null && constraint.length() > 0) {


                searchlist = new ArrayList<>();

                for (int i = 0; i < mStringFilterList.size(); i++) {

                    // Both sides are uppercased and stripped of accents, so "cafe" matches a name
                    // "Café" because "CAFE" is contained in "CAFE"; a match on either name or code
                    // adds the gift once.
                    if (unAccent(mStringFilterList.get(i).getProductName().toUpperCase()).contains(unAccent(constraint.toString().toUpperCase())) ||
                            unAccent(mStringFilterList.get(i).getProductCode().toUpperCase()).contains(unAccent(constraint.toString().toUpperCase()))) {
                        ProductGift mProduct = mStringFilterList.get(i);
                        searchlist.add(mProduct);
                    }
                }
                results.count = searchlist.size();
                results.values = searchlist;
            } else {

                results.count = mStringFilterList.size();
                results.values = new ArrayList<>(mStringFilterList);


            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The shown list becomes the filter result, or a copy of the whole source, so addCart
            // adds to each once.
            list = (ArrayList<ProductGift>) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * NFD splits an accented letter into its base letter plus combining marks, and the regex
     * deletes those marks, so "É" becomes "E".
     */
    public static String unAccent(String s) {
        String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(temp).replaceAll("");
    }
}
