/*
 * Shows a product list for placing an order, where each row has its position, name, unit, a
 * promotion badge and any quantity already held in the first cart of the global data holder. Taps
 * on a row's quantity area pass the product and its matching cart line values to the
 * ProductInterface callback. The delete view, which a right swipe reveals only for products
 * already in the cart, calls the delete callback. A Filter replaces the shown list with one of two
 * things: a name or code search, optionally limited to cart products, or a list rebuilt from the
 * cart lines themselves. The cart is read again on each bind, click and filter, so rows show cart
 * changes only once they are bound again.
 */
package com.evroro.pgapp.ux.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.pgapp.GlobaDataHolder;
import com.evroro.pgapp.R;
import com.evroro.pgapp.entities.CartItem;
import com.evroro.pgapp.entities.CartItemDetail;
import com.evroro.pgapp.entities.Product;
import com.evroro.pgapp.interfaces.OnSingleClickListener;
import com.evroro.pgapp.interfaces.ProductInterface;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class Order2RecycleviewAdapter extends RecyclerView.Adapter<Order2RecycleviewAdapter.ViewHolder> implements Filterable {

    /**
     * list is what the rows show and is replaced by filtering; mStringFilterList keeps the
     * constructor's list as the source every filter pass reads from.
     */
    private List<Product> list = new ArrayList<>();
    private LayoutInflater layoutInflater;
    public Context context;
    private Fragment fragment;
    private ProductInterface productInterface;
    private List<Product> mStringFilterList;
    private boolean foundInCart = false;
    /**
     * Static, so these values are shared by every adapter instance, and each constructor call
     * overwrites custclassCode and cpnyCode.
     */
    public static String custclassCode, discClass, cpnyCode;
    /**
     * The given list is kept by reference as both the shown list and the filter source, so both
     * fields start as the same object.
     */
    public Order2RecycleviewAdapter(Context context, List<Product> list, String Company,
                                  String CustClass, ProductInterface productInterface) {
        this.context = context;
        this.productInterface=productInterface;
        this.list=list;
        this.custclassCode=CustClass;
        this.cpnyCode=Company;
        this.mStringFilterList=list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is created once from the first parent's context and then reused for every
        // later row.
        context = parent.getContext();
        if (layoutInflater == null){
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        View itemView = layoutInflater.inflate(R.layout.item_order2, parent, false);
        return new ViewHolder(itemView,productInterface);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Product product=getItem(position);
        holder.bindContent(product);
        holder.txtStt.setText(String.valueOf(position+1));
        // Holders are recycled, so the quantity is blanked first; otherwise a row could keep the
        // quantity of the product it showed before.
        holder.txtQty.setText("");
        holder.txtCode.setText(product.getName());
        holder.txtQuycachUnit.setText(product.getUnit());
        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        // A delete click turns swiping off on its holder; each bind turns it on again.
        holder.swipeLayout.setSwipeEnabled(true);
        // getPromotion() must not return null, because the equalsIgnoreCase call below would
        // throw.
        holder.txtPoint.setText(product.getPromotion());
        // Nếu = -1 thì ẩn nút KM
        if (product.getPromotion().equalsIgnoreCase("-1")){
            holder.txtPoint.setVisibility(View.GONE);
        }else {
            holder.txtPoint.setVisibility(View.VISIBLE);
        }

        if (!GlobaDataHolder.getGlobaDataHolder().getCartList().isEmpty()){
            for (CartItemDetail cartItemsBo:GlobaDataHolder.getGlobaDataHolder().getCartList().get(0).getList()){
                if (product.getCode().equalsIgnoreCase(cartItemsBo.getProductCode())){
                    // Total units are boxes times the product's conversion factor plus odd units;
                    // for example QtyBox "2", CnvtFact 12 and QtyOdd "3" give 27. Both strings
                    // must be numeric or parseInt throws.
                    int qty=(Integer.parseInt(cartItemsBo.getQtyBox())*product.getCnvtFact())+Integer.parseInt(cartItemsBo.getQtyOdd());
                    holder.txtQty.setText(String.valueOf(qty));
                    // foundInCart is an adapter field that is never reset, so after one match the clear
                    // at the end of binding no longer runs for later rows.
                    foundInCart=true;
                    break;
                }
            }
        }

        // The right swipe, which reveals the delete view, is turned on only for products that have
        // a line in the first cart.
        if (isInCart(product)){
            holder.swipeLayout.setRightSwipeEnabled(true);
            holder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onOpen(SwipeLayout layout) {

                }
            });
        }else {
            holder.swipeLayout.setRightSwipeEnabled(false);
        }

        // A new listener is set on each bind, so a click always acts on the product currently
        // bound to this holder.
        holder.viewDelete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Check nếu IsSelected : true -> Xóa
                if (isInCart(product)){
                    productInterface.onDeleteSelected(product);
                }
                // After a delete click, all swiping on this holder is turned off until the next
                // bind.
                holder.swipeLayout.setSwipeEnabled(false);
            }
        });

        if (!foundInCart){
            holder.txtQty.setText("");
        }

        // Passes the box quantity, odd quantity and line discount of the first non-free cart line
        // (FreeItem "0") for this product. If no such line exists, or there is no cart, it passes
        // empty strings and 0.0 so the callback starts from a blank entry.
        holder.viewQty.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (!GlobaDataHolder.getGlobaDataHolder().getCartList().isEmpty()){
                    List<CartItem> cartItemsBos=GlobaDataHolder.getGlobaDataHolder().getCartList();
                    for (CartItemDetail cartItemsBo:cartItemsBos.get(0).getList()){
                        if (product.getCode().equalsIgnoreCase(cartItemsBo.getProductCode()) && cartItemsBo.getFreeItem().equalsIgnoreCase("0")){
                            productInterface.onProductSelected(product
                                    , cartItemsBo.getQtyBox(), cartItemsBo.getQtyOdd(),cartItemsBo.getLineDiscInput());
                            return;
                        }
                    }
                    productInterface.onProductSelected(product,"","",0.0);
                }else {
                    productInterface.onProductSelected(product,"","",0.0);
                }
            }
        });
    }
    /**
     * Matches codes case-insensitively against the first cart's lines only. Unlike the quantity
     * click, it ignores the free-item flag, so a product with only a free line still counts as in
     * the cart.
     */
    private boolean isInCart(Product product) {
        if (!GlobaDataHolder.getGlobaDataHolder().getCartList().isEmpty()){
            for (CartItemDetail cartItemsBo:GlobaDataHolder.getGlobaDataHolder().getCartList().get(0).getList()){
                if (product.getCode().equalsIgnoreCase(cartItemsBo.getProductCode())){
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Looks up the row's views once per inflated layout so that each rebind only sets their
     * values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtStt,txtQty,txtCode,txtPoint,txtQuycachUnit;
        private View viewDelete,viewQty;
        private Product product;
        private SwipeLayout swipeLayout;

        public ViewHolder(View itemView,ProductInterface productInterface) {
            super(itemView);
            txtCode = itemView.findViewById(R.id.txt_code_name);
            txtQty = itemView.findViewById(R.id.txt_qty);
            txtStt = itemView.findViewById(R.id.txt_stt);
            txtPoint=itemView.findViewById(R.id.txt_point);
            viewDelete=itemView.findViewById(R.id.view_delete);
            txtQuycachUnit=itemView.findViewById(R.id.txt_quycach_unit);
            swipeLayout=itemView.findViewById(R.id.swipe);
            viewQty=itemView.findViewById(R.id.view_qty);
        }

        public void bindContent(Product product) {
            this.product = product;
        }

    }



    /**
     * Reads from the shown list, so after filtering, positions refer to the filtered rows.
     */
    private Product getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Empties the shown list without notifying the view. While no filter has replaced list, this
     * is the same object as mStringFilterList, so the filter source is emptied too.
     */
    public void clear() {
        list.clear();
    }

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    /**
     * NFD splits an accented letter into its base letter plus combining marks, and the regex
     * removes those marks, so "é" becomes "e". Letters with no decomposition, such as "đ", are
     * left unchanged.
     */
    public static String unAccent(String s) {
        String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(temp).replaceAll("");
    }

    public ValueFilter valueFilter;
    private List<Product> searchlist = new ArrayList<>();

    /**
     * One filter is created lazily and reused for every later call.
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
        protected FilterResults performFiltering(CharSequence constraint) {
            // Android runs this on a worker thread, so the global cart is read off the UI thread
            // here.
            FilterResults results = new FilterResults();
            // An empty or null constraint restores the full source list.
            if (TextUtils.isEmpty(constraint)) {
                results.count = mStringFilterList.size();
                results.values = mStringFilterList;
            } else {
                // The constraint is split on "-": part 0 selects the mode, part 1 is a flag or
                // title, and part 2 (read only in mode "S") is the search text, the rest after the
                // second "-", dashes and all. A constraint without a "-" throws on query[1]. For
                // example, "S-true-abc" searches "abc" among products already in the cart.
                String[] query=String.valueOf(constraint).split("-", 3);
                String flag=query[1];
                String searchText="";
                if (query[0].equalsIgnoreCase("S")){
                    // Mode "S" needs two dashes. "S-true" splits into only two parts, so query[2]
                    // throws.
                    searchText=query[2];
                }

                // Check nếu query[0]="S" thì search theo Name+Code
                if (query[0].equalsIgnoreCase("S")){
                    // A constraint such as "S-true-" gives an empty search text and so returns the
                    // full source list.
                    if (searchText != null && searchText.length() > 0) {
                        searchlist = new ArrayList<>();
                        // With the flag "true", a product is kept only when a cart line has the
                        // same code and a non-empty Qty, and the text also matches.
                        if (flag.equalsIgnoreCase("true")){
                            for (int i = 0; i < mStringFilterList.size(); i++) {
                                // With no cart yet no product is in it, so nothing is found.
                                if (!GlobaDataHolder.getGlobaDataHolder().getCartList().isEmpty()){
                                    // A product matching more than one cart line is added once per
                                    // matching line.
                                    for (CartItemDetail cartItemsBo:GlobaDataHolder.getGlobaDataHolder().getCartList().get(0).getList()){
                                        // tạo điều kiện check nếu Mã SP lấy được ở ListProduct.getCode
                                        // Bằng với mã SP ở ListSelect.getCode
                                        if (!cartItemsBo.getQty().equalsIgnoreCase("") &&
                                                cartItemsBo.getProductCode().equalsIgnoreCase(mStringFilterList.get(i).getCode())){
                                            // Both sides are upper-cased and then stripped of
                                            // accents, so "ca" matches a name containing "Cà"
                                            // anywhere, in either the name or the code.
                                            if (unAccent(mStringFilterList.get(i).getName().toUpperCase()).contains(unAccent(searchText.toUpperCase())) ||
                                                    unAccent(mStringFilterList.get(i).getCode().toUpperCase()).contains(unAccent(searchText.toUpperCase()))) {
                                                Product model = mStringFilterList.get(i);
                                                searchlist.add(model);
                                            }
                                        }
                                    }
                                }
                            }
                        }else {
                            // Any flag other than "true" searches every product in the source
                            // list.
                            for (int i = 0; i < mStringFilterList.size(); i++) {
                                if (unAccent(mStringFilterList.get(i).getName().toUpperCase()).contains(unAccent(searchText.toUpperCase())) ||
                                        unAccent(mStringFilterList.get(i).getCode().toUpperCase()).contains(unAccent(searchText.toUpperCase()))) {
                                    Product model = mStringFilterList.get(i);
                                    searchlist.add(model);
                                }
                            }
                        }
                        results.count = searchlist.size();
                        results.values = searchlist;
                    } else {
                        results.count = mStringFilterList.size();
                        results.values = mStringFilterList;
                    }
                }else{
                    // In any mode other than "S", a non-empty flag gives a list rebuilt from the
                    // cart, and the search text is ignored. "O-" splits to ["O", ""] because a
                    // positive split limit keeps trailing empty parts, so it returns the full
                    // source list.
                    if (flag != null && flag.length() > 0) {
                        searchlist = new ArrayList<>();
                        List<CartItem> cartItemsBos=GlobaDataHolder.getGlobaDataHolder().getCartList();
                        // Unlike the other cart lookups, this walks every cart, not only the
                        // first. An empty cart list gives an empty result.
                        for (CartItem item : cartItemsBos){
                            for (CartItemDetail cartItemsBo: item.getList()){
                                // Keeps lines that have a box or odd quantity, have product type
                                // "I" and are not free items.
                                if (!(cartItemsBo.getQtyBox().equalsIgnoreCase("") && cartItemsBo.getQtyOdd().equalsIgnoreCase(""))
                                        && cartItemsBo.getProductType().equalsIgnoreCase("I")
                                        && cartItemsBo.getFreeItem().equalsIgnoreCase("0")){
                                    // Builds a new Product from the cart line. Both price fields
                                    // take the line's PriceVAT, and Cnvtfact and PriceVAT must be
                                    // numeric strings or parsing throws.
                                    Product product=new Product();
                                    product.setCode(cartItemsBo.getProductCode());
                                    product.setName(cartItemsBo.getName());
                                    product.setCnvtFact(Integer.parseInt(cartItemsBo.getCnvtfact()));
                                    product.setPriceVAT(Double.parseDouble(cartItemsBo.getPriceVAT()));
                                    product.setWholePriceVAT(Double.parseDouble(cartItemsBo.getPriceVAT()));
                                    product.setUnit(cartItemsBo.getUnit());
                                    product.setPromotion(cartItemsBo.getGroupDisc());
                                    // An empty bottle code on the line becomes "1".
                                    if (cartItemsBo.getBottleCode().equalsIgnoreCase("")){
                                        product.setBottleCode("1");
                                    }else {
                                        product.setBottleCode(cartItemsBo.getBottleCode());
                                    }
                                    product.setType(cartItemsBo.getProductType());
                                    searchlist.add(product);
                                }
                            }
                        }
                        results.count = searchlist.size();
                        results.values = searchlist;
                    } else {
                        results.count = mStringFilterList.size();
                        results.values = mStringFilterList;
                    }
                }
            }
            return results;
        }
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread. The cast requires the result, which can be the source list
            // itself, to be an ArrayList, or it throws ClassCastException.
            list = (ArrayList<Product>) results.values;
            notifyDataSetChanged();
        }
    }
}
