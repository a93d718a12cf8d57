/*
 * The rows come from the dialog's own list, held by reference, so a choice written into a
 * PromotionC is seen by the dialog without any copying. Each bind works out the promotion's
 * quantity in units, rebuilds the spinner's labels from the promotion's products and restores the
 * stored choice. The spinner's listener then writes a new choice back into the same object and
 * reports it. The only shared state is the PromotionC objects themselves.
 */
package com.evroro.pgapp.ux.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.pgapp.R;
import com.evroro.pgapp.entities.Product;
import com.evroro.pgapp.entities.PromotionC;
import com.evroro.pgapp.interfaces.PromotionCInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * The promotions of PromotionCDialog: each row offers its products in a spinner whose first entry
 * means "none chosen". Picking a product stores its code in the promotion (productSelected, which
 * the dialog's save checks) and reports the row through onProductSelected(position, promotion
 * code, quantity in units, product code, the product's unit).
 */
public class PromotionCRecycleviewAdapter extends RecyclerView.Adapter<PromotionCRecycleviewAdapter.ViewHolder> {

    private final Context context;
    private final List<PromotionC> list;
    private final PromotionCInterface promotionCInterface;

    public PromotionCRecycleviewAdapter(Context context, List<PromotionC> list, PromotionCInterface promotionCInterface) {
        this.context = context;
        this.list = list;
        this.promotionCInterface = promotionCInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promotion_c, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PromotionC promotion = list.get(position);
        // A null choice becomes "", so the equalsIgnoreCase checks below and in the listener never
        // meet null. It also makes the stored value match "none chosen", which is index 0 with the
        // code "".
        if (promotion.getProductSelected() == null) {
            promotion.setProductSelected("");
        }
        int box = parse(promotion.getBox());
        int odd = parse(promotion.getOdd());
        // The quantity is boxes × conversion factor + odd units, and a factor of 0 or less counts
        // as 1. With box "2", odd "3" and factor 12 it is 27; with factor 0 it is 5.
        String qty = String.valueOf(box * Math.max(promotion.getCnvtFact(), 1) + odd);
        holder.txtName.setText(promotion.getName());
        holder.txtQty.setText(context.getString(R.string.ord_col_qty) + ": " + qty);

        // A promotion with no product list offers only the "choose product" entry.
        List<Product> products = promotion.getListProductPromotion() == null ? new ArrayList<>() : promotion.getListProductPromotion();
        List<String> labels = new ArrayList<>();
        labels.add(context.getString(R.string.ord_choose_product));
        // This stays 0 when the stored code matches no product. Product i sits at label i+1
        // because of the leading entry, and if codes repeat, the last match wins.
        int selected = 0;
        for (int i = 0; i < products.size(); i++) {
            labels.add(products.get(i).getCode() + " - " + products.get(i).getName());
            if (products.get(i).getCode().equalsIgnoreCase(promotion.getProductSelected())) {
                selected = i + 1;
            }
        }
        // The old listener is removed before the adapter and selection are set, so restoring the
        // choice on a recycled row cannot fire the previous promotion's listener.
        holder.spinner.setOnItemSelectedListener(null);
        holder.spinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, labels));
        holder.spinner.setSelection(selected, false);
        holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
                String code = index == 0 ? "" : products.get(index - 1).getCode();
                // A callback for the choice that is already stored, such as the one the spinner
                // can give after its selection is set, returns here without reporting anything.
                if (code.equalsIgnoreCase(promotion.getProductSelected())) {
                    return;
                }
                promotion.setProductSelected(code);
                String unit = index == 0 ? "" : products.get(index - 1).getDfltStkUnit();
                // The position is read at selection time, so it follows any moves since the bind;
                // qty is the value computed in this bind.
                promotionCInterface.onProductSelected(holder.getAdapterPosition(), promotion.getCode(), qty, code, unit == null ? "" : unit);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private static int parse(String number) {
        try {
            // Anything Integer.parseInt rejects, such as "2.5" or " 3", counts as 0, the same as
            // null or "".
            return number == null || number.isEmpty() ? 0 : Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView txtName;
        private final TextView txtQty;
        private final AppCompatSpinner spinner;

        ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txt_name);
            txtQty = itemView.findViewById(R.id.txt_qty);
            spinner = itemView.findViewById(R.id.spinner_product);
        }
    }
}
