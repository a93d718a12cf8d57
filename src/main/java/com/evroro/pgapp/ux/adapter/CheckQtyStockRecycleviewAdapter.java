/*
 * Lists stock products with an editable quantity field, writes typed quantities back to the
 * products and forwards them, and row taps, to a StockProductInterface. Rows whose amount is "0"
 * show code, name and quantity without an amount; other rows show the amount, and the row with no
 * product code is drawn as a total. addQty appends products and makes the result the source for
 * the Filter, which narrows that source by name or code and by whether a quantity is set, then
 * replaces the shown list on the UI thread. activeCode must be set before rows are created, since
 * each holder reads it once.
 */
package com.evroro.pgapp.ux.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.pgapp.R;
import com.evroro.pgapp.entities.StockProduct;
import com.evroro.pgapp.interfaces.OnSingleClickListener;
import com.evroro.pgapp.interfaces.StockProductInterface;
import com.evroro.pgapp.utils.Utils;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import timber.log.Timber;

public class CheckQtyStockRecycleviewAdapter
    extends RecyclerView.Adapter<CheckQtyStockRecycleviewAdapter.ViewHolder> implements Filterable {
  public Context context;

  /**
   * Read only in onCreateViewHolder: 2 makes new rows read-only, any other value gives them a
   * quantity TextWatcher; holders made earlier keep their mode.
   */
  public int activeCode;

  // Data holders
  private List<StockProduct> list = new ArrayList<>();
  /**
   * Fresh result list of the latest filter run; publishResults may make it the shown list.
   */
  private List<StockProduct> searchlist = new ArrayList<>();
  /**
   * Source every filter run reads from; after addQty it is the same object as list.
   */
  private List<StockProduct> mStringFilterList = new ArrayList<>();
  private List<StockProduct> listChecked = new ArrayList<>();

  private Fragment fragment;

  private LayoutInflater layoutInflater;

  public ValueFilter valueFilter;
  private StockProductInterface productInterface;

  public CheckQtyStockRecycleviewAdapter(final Context context, StockProductInterface productInterface) {
    this.context = context;
    this.productInterface = productInterface;
  }

  @Override public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
    context = parent.getContext();
    if (layoutInflater == null) {
      layoutInflater = LayoutInflater.from(parent.getContext());
    }
    View view = layoutInflater.inflate(R.layout.item_check_qty, parent, false);

    return new ViewHolder(view, productInterface, activeCode);
  }

  //Binding view
  @Override public void onBindViewHolder(final ViewHolder holder, final int position) {

    //populate data
    StockProduct item = getItem(position);
    // The holder must point at this item before the setText calls below, because setText fires the
    // TextWatcher, which writes the text back into the bound product and calls onQtySelected with
    // it.
    holder.bindContent(item);

    // The amount is compared as text, so "0.0" takes the other branch; every branch parses it with
    // Double.parseDouble, so it must be a number.
    if (item.getAmount().equalsIgnoreCase("0")) {
      holder.txtAmount.setVisibility(View.GONE);

      holder.txtStt.setText(String.valueOf(position + 1));

      holder.edtQty.setTag(position);
      if (!item.getQty().equalsIgnoreCase("0")) {
        holder.edtQty.setText(item.getQty());
      }
      holder.edtQty.setText(item.getQty());
      holder.txtCode.setText(item.getProductCode() + "\n" + item.getProductName());
      holder.txtAmount.setText(Utils.formatCurrency(Double.parseDouble(item.getAmount())));
    } else {
      holder.txtAmount.setVisibility(View.VISIBLE);
      // The total row (the one without a product code) is drawn as a total line: red, no index,
      // no edit icon, name only. A search can leave it out, so the last row may be a product.
      if (item.getProductCode().isEmpty()) {

        holder.txtAmount.setTextColor(context.getResources().getColor(R.color.red500));
        holder.txtCode.setTextColor(context.getResources().getColor(R.color.red500));
        holder.ivEditIcon.setVisibility(View.GONE);
        holder.txtStt.setText("");
        holder.txtCode.setText(item.getProductName());
        holder.txtAmount.setText(Utils.formatCurrency(Double.parseDouble(item.getAmount())));
      } else {

        // Colours, edit icon and index are set on both paths here so a recycled holder does not
        // keep the total row's look.
        holder.txtAmount.setTextColor(context.getResources().getColor(R.color.color_highlight_report));
        holder.txtCode.setTextColor(context.getResources().getColor(R.color.color_highlight_report));
        holder.ivEditIcon.setVisibility(View.VISIBLE);
        holder.txtStt.setText(String.valueOf(position + 1));

        holder.edtQty.setTag(position);
        if (!item.getQty().equalsIgnoreCase("0")) {
          holder.edtQty.setText(item.getQty());
        }
        holder.edtQty.setText(item.getQty());
        holder.txtCode.setText(item.getProductCode() + "\n" + item.getProductName());
        holder.txtAmount.setText(Utils.formatCurrency(Double.parseDouble(item.getAmount())));
      }
    }
  }

  public void addQty(final List<StockProduct> list) {
    // Appends to the shown list and then makes it the filter source too, so after a search this
    // appends to the search result and that result becomes the new source; a null or empty list
    // only logs an error.
    if (list != null && !list.isEmpty()) {
      this.list.addAll(list);
      mStringFilterList = this.list;
      notifyDataSetChanged();
    } else {
      Timber.e("Adding empty banner list.");
    }
  }

  /**
   * Reads the shown list, which after filtering is the filter result, so positions refer to
   * filtered rows.
   */
  private StockProduct getItem(final int position) {

    return list.get(position);
  }

  @Override public int getItemCount() {
    return list.size();
  }

  /**
   * Does not notify; while list and the filter source are one object, this empties the source too.
   */
  public void clear() {
    list.clear();
  }

  public boolean isEmpty() {
    return this.list == null || this.list.isEmpty();
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {
    private EditText edtQty;
    private TextView txtStt, txtCode, txtAmount;
    private StockProduct product;
    private View viewEdit;
    private ImageView ivEditIcon;

    public ViewHolder(View itemView, StockProductInterface productInterface, int code) {
      super(itemView);
      txtCode = itemView.findViewById(R.id.txt_code_name);
      edtQty = itemView.findViewById(R.id.edt_qty);
      viewEdit = itemView.findViewById(R.id.view_edit);
      txtStt = itemView.findViewById(R.id.txt_stt);
      txtAmount = itemView.findViewById(R.id.txt_amount);
      ivEditIcon = itemView.findViewById(R.id.iv_edit_icon);
      itemView.setOnClickListener(new OnSingleClickListener() {
        @Override public void onSingleClick(View v) {
          // Rows whose quantity is the empty string ignore taps.
          if (!product.getQty().equalsIgnoreCase("")) {
            productInterface.onProductSelected(product);
          }
        }
      });
      if (code != 2) {
        edtQty.addTextChangedListener(new TextWatcher() {
          @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

          }

          @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Empty text is ignored, so clearing the field keeps the product's previous quantity
            // rather than setting it to empty.
            if (!s.toString().equalsIgnoreCase("")) {
              product.setQty(s.toString());
              productInterface.onQtySelected(product, s.toString());
            }
          }

          @Override public void afterTextChanged(Editable s) {

          }
        });
      } else {
        // Code 2: the field only displays the quantity; removing the key listener and focus keeps
        // the keyboard from editing it.
        edtQty.setFocusable(false);
        edtQty.setEnabled(false);
        edtQty.setCursorVisible(false);
        edtQty.setKeyListener(null);
        edtQty.setFocusableInTouchMode(false);
      }
    }

    public void bindContent(final StockProduct product) {
      this.product = product;
    }
  }

  /**
   * Created lazily and reused, so every call returns the same filter.
   */
  @Override public Filter getFilter() {
    if (valueFilter == null) {
      valueFilter = new ValueFilter();
    }
    return valueFilter;
  }

  private class ValueFilter extends Filter {
    //Invoked in a background thread
    // Constraint format: "<mode>-<sell flag>[-<query>]"; mode "S" searches by product name or code
    @Override protected FilterResults performFiltering(CharSequence constraint) {
      FilterResults results = new FilterResults();
      // A null or empty constraint restores the full source.
      if (TextUtils.isEmpty(constraint)) {
        results.count = mStringFilterList.size();
        results.values = mStringFilterList;
        return results;
      }
      // Examples: "S-true-abc" matches "abc" among products with a quantity; "S-false-abc"
      // searches all; "X-true" keeps every product whose quantity is not empty. The query is the
      // rest after the second "-", dashes and all ("S-false-" is an empty query). A constraint
      // with no "-" throws ArrayIndexOutOfBoundsException.
      String[] splitSearch = String.valueOf(constraint).split("-", 3);
      String isSell = splitSearch[1];
      // Mode S needs a third part, even an empty one, or reading it throws; other modes ignore the
      // query.
      String searchNormal = splitSearch[0].equalsIgnoreCase("S") ? splitSearch[2] : "";

      if (splitSearch[0].equalsIgnoreCase("S")) {
        if (searchNormal != null && searchNormal.length() > 0) {
          // Each run fills a new list, so the list the adapter shows, or holds as its source after
          // a reload, is never emptied by a later search.
          searchlist = new ArrayList<>();

          if (isSell.equalsIgnoreCase("true")) {
            for (int i = 0; i < mStringFilterList.size(); i++) {
              StockProduct stockProduct = mStringFilterList.get(i);
              if (!mStringFilterList.get(i).getQty().equalsIgnoreCase("")) {
                if (mStringFilterList.get(i).getProductCode().equalsIgnoreCase(mStringFilterList.get(i).getProductCode())) {
                  // Both sides are upper-cased and stripped of accents, so the query "creme"
                  // matches the name "Crème" (CRÈME becomes CREME), and the match may fall
                  // anywhere in the name or code.
                  if (unAccent(mStringFilterList.get(i).getProductName().toUpperCase()).contains(unAccent(searchNormal.toUpperCase())) || unAccent(
                      mStringFilterList.get(i).getProductCode().toUpperCase()).contains(unAccent(searchNormal.toUpperCase()))) {
                    searchlist.add(stockProduct);
                  }
                }
              }
            }
          } else {
            // With any flag other than "true", the same name or code match runs over every
            // product, including those without a quantity.
            for (int i = 0; i < mStringFilterList.size(); i++) {
              if (unAccent(mStringFilterList.get(i).getProductName().toUpperCase()).contains(unAccent(searchNormal.toUpperCase())) || unAccent(
                  mStringFilterList.get(i).getProductCode().toUpperCase()).contains(unAccent(searchNormal.toUpperCase()))) {
                StockProduct stockProduct = mStringFilterList.get(i);
                searchlist.add(stockProduct);
              }
            }
          }

          results.count = searchlist.size();
          results.values = searchlist;
          return results;
        } else {
          results.count = mStringFilterList.size();
          results.values = mStringFilterList;
          return results;
        }
      } else {
        // Any non-empty flag, "false" included, keeps only products whose quantity is not the
        // empty string; "X-" has an empty flag and returns the whole source.
        if (isSell != null && isSell.length() > 0) {
          searchlist = new ArrayList<>();

          for (int i = 0; i < mStringFilterList.size(); i++) {
            StockProduct searchProduct = mStringFilterList.get(i);
            if (!searchProduct.getQty().equalsIgnoreCase("")) {
              searchlist.add(searchProduct);
            }
          }

          results.count = searchlist.size();
          results.values = searchlist;
          return results;
        } else {
          results.count = mStringFilterList.size();
          results.values = mStringFilterList;
          return results;
        }
      }
    }

    //Invoked in the UI thread to publish the filtering results in the user interface.
    @SuppressWarnings("unchecked") @Override protected void publishResults(CharSequence constraint, FilterResults results) {
      // Every list placed in results is an ArrayList, so the cast holds; the shown list becomes
      // that object, which for an empty query is the source itself.
      list = (ArrayList<StockProduct>) results.values;
      notifyDataSetChanged();
    }
  }

  /**
   * Decomposes characters with NFD, so an accented letter becomes a base letter plus a combining
   * mark, then deletes the marks: "É" becomes "E".
   */
  public static String unAccent(String s) {
    String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
    Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
    return pattern.matcher(temp).replaceAll("");
  }
}
