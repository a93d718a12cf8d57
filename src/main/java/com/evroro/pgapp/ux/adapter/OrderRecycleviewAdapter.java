/*
 * Shows cart lines in a list, each with its position, code and name, total unit quantity, line
 * total after discounts and unit price. When the group discount is not negative, each row adds a
 * second line with the group-discount figures. addCart appends the lines of each given cart to the
 * list the adapter was built with and refreshes the view.
 */
package com.evroro.pgapp.ux.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.pgapp.R;
import com.evroro.pgapp.entities.CartItem;
import com.evroro.pgapp.entities.CartItemDetail;
import com.evroro.pgapp.utils.Utils;

import java.util.List;

import timber.log.Timber;

public class OrderRecycleviewAdapter extends RecyclerView.Adapter<OrderRecycleviewAdapter.ViewHolder> {

    private List<CartItemDetail> list;
    private LayoutInflater layoutInflater;
    public Context context;
    private Fragment fragment;

    public OrderRecycleviewAdapter(Context context, List<CartItemDetail> list) {
        this.context = context;
        // The list is kept by reference, so addCart and clear change the caller's list as well.
        this.list=list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (layoutInflater == null){
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View itemView = layoutInflater.inflate(R.layout.item_cart, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CartItemDetail cart=getCart(position);
        holder.bindContent(cart);
        holder.txtStt.setText(String.valueOf(position+1));
        holder.txtCodeName.setText(cart.getProductCode() + '\n' + cart.getName());

        // Total units are boxes times the line's unit rate plus odd units; for example "1" box,
        // unit rate "24" and "5" odd give 29. All three must be numeric strings.
        int qty=Integer.parseInt(cart.getQtyBox())*Integer.parseInt(cart.getUnitRate())
                +Integer.parseInt(cart.getQtyOdd());
        holder.txtQty.setText(String.valueOf(qty));
        // The per-unit group discount is multiplied by the quantity. A negative result, such as 29
        // times "-1", shows only the total and price, while zero or more adds a second line with
        // the discount amount.
        float groupDisc = (qty * Float.parseFloat(cart.getGroupDisc()));
        if (groupDisc < 0) {
            // The shown total is the line total minus the automatic line discount and minus the
            // manual line discount.
            holder.txtTotal.setText(Utils.formatCurrency(cart.getTotal() - Double.parseDouble(cart.getLineDisc()) - Double.parseDouble(cart.getLineDiscManual())));
            holder.txtStockPrice.setText(Utils.formatCurrency(Double.parseDouble(cart.getPriceVAT())));
        } else {
            holder.txtTotal.setText(Utils.formatCurrency(cart.getTotal() - Double.parseDouble(cart.getLineDisc()) - Double.parseDouble(cart.getLineDiscManual())) + '\n' + Utils.formatCurrency6(groupDisc));
            holder.txtStockPrice.setText(Utils.formatCurrency(Double.parseDouble(cart.getPriceVAT())) + '\n' + Utils.formatCurrency6(Float.parseFloat(cart.getGroupDisc())));
        }
    }

    /**
     * Looks up the row's text views once per inflated layout so that each rebind only sets their
     * text.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtStt, txtCodeName, txtStockPrice, txtQty, txtTotal;
        private CartItemDetail cartItem;
        public ViewHolder(View itemView) {
            super(itemView);
            txtStt = itemView.findViewById(R.id.txt_stt);
            txtCodeName = itemView.findViewById(R.id.txt_code_name);
            txtStockPrice = itemView.findViewById(R.id.txt_stock_price);
            txtQty = itemView.findViewById(R.id.txt_qty);
            txtTotal = itemView.findViewById(R.id.txt_total);
        }
        public void bindContent(CartItemDetail cartItem) {
            this.cartItem = cartItem;
        }
    }



    private CartItemDetail getCart(int position) {
        return list.get(position);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Empties the shared list without notifying the view, so the caller must refresh it.
     */
    public void clear() {
        list.clear();
    }

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    /**
     * Appends every detail line of each cart in order. A null or empty argument only logs an error
     * and leaves the list and view as they were.
     */
    public void addCart(List<CartItem> cartItems) {
        if (cartItems != null && !cartItems.isEmpty()) {

            for (CartItem cartItem : cartItems) {
                list.addAll(cartItem.getList());
            }

            notifyDataSetChanged();
        } else {
            Timber.e("Adding empty banner list.");
        }
    }


}
