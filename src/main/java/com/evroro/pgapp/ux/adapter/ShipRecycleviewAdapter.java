/*
 * Shows cart detail lines for shipping, with the row number, net price, code and name, quantity
 * and available quantity. Rows come only from addCart. addCart flattens each CartItem's detail
 * list and keeps the entries whose ProductType is not "B". Tapping a row that is not a free item
 * passes the line and its case and each available quantities to
 * CheckQtyAvailInterface.onQtyChecked.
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
import com.evroro.pgapp.interfaces.CheckQtyAvailInterface;
import com.evroro.pgapp.interfaces.OnSingleClickListener;
import com.evroro.pgapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ShipRecycleviewAdapter extends
        RecyclerView.Adapter<ShipRecycleviewAdapter.ViewHolder> {

    private Fragment fragment;
    /**
     * Starts empty and grows only through addCart.
     */
    private List<CartItemDetail> list = new ArrayList<>();
    private CheckQtyAvailInterface checkQtyAvailInterface;
    private LayoutInflater layoutInflater;
    public Context context;

    public ShipRecycleviewAdapter(Context context, CheckQtyAvailInterface checkQtyAvailInterface) {
        this.context = context;
        this.checkQtyAvailInterface = checkQtyAvailInterface;
    }

    @Override
    public ShipRecycleviewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                      int viewType) {
        context = parent.getContext();
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }

        View view = layoutInflater.inflate(R.layout.item_ship, parent, false);
        return new ViewHolder(view, checkQtyAvailInterface);
    }

    @Override
    public void onBindViewHolder(final ShipRecycleviewAdapter.ViewHolder holder,
                                 final int position) {

        final CartItemDetail cart = getCart(position);
        holder.bindContent(cart);
        holder.txtStt.setText(String.valueOf(position + 1));
        // Net price is the total minus the line discount and the manual line discount, both parsed
        // from strings. For example, total 100000, LineDisc "10000" and LineDiscManual "5000" give
        // formatCurrency(85000).
        holder.txtPrice.setText(Utils
                .formatCurrency(cart.getTotal() - Double.parseDouble(cart.getLineDisc()) - Double
                        .parseDouble(cart.getLineDiscManual())));
        holder.txtCodeName.setText(cart.getProductCode() + "\n" + cart.getName());
        // Lines of type "B" show getQty as it is.
        if (cart.getProductType().equalsIgnoreCase("B")) {
            int qtyBox, cnvtFact, qtyOdd;
            qtyBox = Integer.parseInt(cart.getQtyBox());
            cnvtFact = Integer.parseInt(cart.getCnvtfact());
            qtyOdd = Integer.parseInt(cart.getQtyOdd());
            holder.txtQty.setText(String.valueOf(cart.getQty()));
        } else {
            // For other types, total units are boxes times the unit rate plus the odd units. For
            // example, 3 boxes at a rate of 24 plus 5 odd gives 77. Each field must parse as an
            // int.
            int qty =
                    (Integer.parseInt(cart.getQtyBox()) * Integer.parseInt(cart.getUnitRate())) +
                            Integer.parseInt(cart.getQtyOdd());
            holder.txtQty.setText(String.valueOf(qty));
        }
        // An empty available quantity also clears the CS and EA fields on the shared item itself,
        // so a tap then reports empty strings.
        if (cart.getQtyAvail().equalsIgnoreCase("")) {
            cart.setQtyAvail("");
            cart.setQtyAvailCS("");
            cart.setQtyAvailEA("");
            holder.txtQtyAvailable.setText(cart.getQtyAvail());
        } else {
            holder.txtQtyAvailable.setText(cart.getQtyAvail());
        }

        // A new listener is set on each bind and captures this row's line. Lines whose FreeItem is
        // "1" ignore taps.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (!cart.getFreeItem().equalsIgnoreCase("1"))
                checkQtyAvailInterface.onQtyChecked(cart, cart.getQtyAvailCS(), cart.getQtyAvailEA());
            }
        });

    }

    private CartItemDetail getCart(int position) {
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

    /**
     * A null or empty input logs an error and returns without a refresh. Details are appended, so
     * calling this twice repeats the same lines.
     */
    public void addCart(List<CartItem> productList) {
        if (productList == null || productList.isEmpty()) {
            Timber.e("Adding empty banner list.");
            return;
        }
        for (CartItem i : productList) {
            List<CartItemDetail> listDetail = i.getList();
            for (CartItemDetail j : listDetail) {
                if (!j.getProductType().equalsIgnoreCase("B")){
                    list.add(j);
                }

            }

        }
        // Redraws every row, since several rows may have been appended at any positions.
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private CartItemDetail cartItem;
        private TextView txtStt;
        private TextView txtCodeName;
        private TextView txtQty;
        private TextView txtQtyAvailable;
        private TextView txtPrice;
        private View imgPro;

        public ViewHolder(View view, final CheckQtyAvailInterface checkQtyAvailInterface) {
            super(view);
            txtQtyAvailable = view.findViewById(R.id.txt_qty_available);
            txtStt = view.findViewById(R.id.txt_stt);
            txtCodeName = view.findViewById(R.id.txt_code_name);
            txtQty = view.findViewById(R.id.txt_qty);
            txtPrice = view.findViewById(R.id.txt_price);
        }

        public void bindContent(CartItemDetail cartItem) {
            this.cartItem = cartItem;
        }
    }


}
