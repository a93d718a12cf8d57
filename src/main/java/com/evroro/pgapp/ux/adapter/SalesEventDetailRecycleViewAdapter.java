/*
 * Shows each promotion detail line as a row with its one-based number, its description, and either
 * its discount or the products it gives. A line with a positive discount amount shows that amount
 * as currency or as a percentage. Any other line loads its products from the local SQLite database
 * during the bind and joins them into one text block. The joining word between products depends on
 * the line's ProAplForItem code. The list passed to the constructor is held by reference, so
 * clear() also empties the caller's list.
 */
package com.evroro.pgapp.ux.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.pgapp.R;
import com.evroro.pgapp.database.Database;
import com.evroro.pgapp.entities.Product;
import com.evroro.pgapp.entities.PromotionDetail;
import com.evroro.pgapp.interfaces.PromotionInterface;
import com.evroro.pgapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SalesEventDetailRecycleViewAdapter extends
        RecyclerView.Adapter<SalesEventDetailRecycleViewAdapter.ViewHolder> {

    private Fragment fragment;
    private List<PromotionDetail> list;
    private PromotionInterface promotionInterface;
    private LayoutInflater layoutInflater;
    private SQLiteDatabase database;
    /**
     * Products loaded for the row being bound; it is replaced with a new list on each bind of a
     * line with no positive discount amount.
     */
    private List<Product> listProduct = new ArrayList<>();
    /**
     * Text built during the current bind and reset at its start, so it holds only the text of the
     * last product row bound.
     */
    public String content = "";
    /**
     * Replaced by the parent's context in onCreateViewHolder; used to open the database, read the
     * query resource and show toasts.
     */
    public Context context;

    public SalesEventDetailRecycleViewAdapter(Context context, List<PromotionDetail> data,
                                              PromotionInterface promotionInterface) {
        this.context = context;
        this.list = data;
        this.promotionInterface = promotionInterface;
    }

    @Override
    public SalesEventDetailRecycleViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                            int viewType) {
        // From here on, the parent's context replaces the one given to the constructor.
        context = parent.getContext();
        // The inflater is created on the first call and reused for every later row.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }

        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = layoutInflater.inflate(R.layout.item_promotion_event_detail, parent, false);
        return new ViewHolder(view, promotionInterface);
    }

    @Override
    public void onBindViewHolder(final SalesEventDetailRecycleViewAdapter.ViewHolder holder,
                                 final int position) {
        // The database handle is fetched on every bind, even for rows that end up showing only a
        // discount.
        database = Database.initDatabase(context, "dmsapollo.db");
        final PromotionDetail detail = getItem(position);
        holder.bindContent(detail);
        // Row numbers are one-based, so position 0 shows "1".
        holder.txtStt.setText(String.valueOf(position + 1));
        holder.txtDescr.setText(detail.getDescr());
        // DiscFor "A" shows the amount as currency; any other code shows formatCurrency4 of the
        // value followed by "%". For example, 5 becomes that value's text plus "%".
        if (detail.getDiscAmt() > 0) {
            if (detail.getDiscFor().equalsIgnoreCase("A"))
                holder.txtContent.setText(Utils.formatCurrency2(detail.getDiscAmt()));
            else
                holder.txtContent.setText(Utils.formatCurrency4(detail.getDiscAmt()) + "%");
        } else {
            // If the query fails, the exception message is shown as a toast. endTransaction in the
            // finally block always runs, so a failed read ends the transaction without marking it
            // successful.
            try {
                listProduct = new ArrayList<>();
                database.beginTransactionNonExclusive();
                // Fills the GetItemEventPromotion template with DiscID, DiscSeqID and LineRef in
                // that order. sqlEscapeString turns each value into a quoted SQL string literal.
                String query = String.format(context.getString(R.string.GetItemEventPromotion),
                        DatabaseUtils.sqlEscapeString(String.valueOf(detail.getDiscID())),
                        DatabaseUtils.sqlEscapeString(String.valueOf(detail.getDiscSeqID())),
                        DatabaseUtils.sqlEscapeString(String.valueOf(detail.getLineRef())));
                Cursor cursor = database.rawQuery(query, null);

                // Rows are read by index. The query must return the columns ProductCode, Name, Qty
                // and Unit.
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    Product product = new Product();
                    product.setCode(cursor.getString(cursor.getColumnIndex("ProductCode")));
                    product.setName(cursor.getString(cursor.getColumnIndex("Name")));
                    product.setTotalQty(cursor.getString(cursor.getColumnIndex("Qty")));
                    product.setDfltStkUnit(cursor.getString(cursor.getColumnIndex("Unit")));
                    listProduct.add(product);

                }

                // The transaction is marked successful only after every row has been read.
                database.setTransactionSuccessful();
                cursor.close();
            } catch (Exception e) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            } finally {
                database.endTransaction();
            }

            // Reset per bind, so a line with no products shows no text, not the last row's.
            content = "";
            // The first product has no prefix, and each later one starts a new line. Code "A" uses
            // "+ ", code "C" uses a connective word, and any other code uses a bare newline. For
            // example, two products under "A" give "2 CS X\n+ 1 EA Y". Qty is parsed with
            // Double.parseDouble outside the try block.
            if (listProduct.size() > 0) {
                for (Product item : listProduct) {
                    if (detail.getProAplForItem().equalsIgnoreCase("A")) {
                        if (content.equalsIgnoreCase(""))
                            content = Utils.formatCurrency3(Double.parseDouble(item.getTotalQty())) + " " + item.getDfltStkUnit() + " " + item.getName();
                        else
                            content += "\n+ " + Utils.formatCurrency3(Double.parseDouble(item.getTotalQty())) + " " + item.getDfltStkUnit() + " " + item.getName();
                    } else if (detail.getProAplForItem().equalsIgnoreCase("C")) {
                        if (content.equalsIgnoreCase(""))
                            content = Utils.formatCurrency3(Double.parseDouble(item.getTotalQty())) + " " + item.getDfltStkUnit() + " " + item.getName();
                        else
                            content += "\nhoặc " + Utils.formatCurrency3(Double.parseDouble(item.getTotalQty())) + " " + item.getDfltStkUnit() + " " + item.getName();
                    } else {
                        if (content.equalsIgnoreCase(""))
                            content = Utils.formatCurrency3(Double.parseDouble(item.getTotalQty())) + " " + item.getDfltStkUnit() + " " + item.getName();
                        else
                            content += "\n" + Utils.formatCurrency3(Double.parseDouble(item.getTotalQty())) + " " + item.getDfltStkUnit() + " " + item.getName();
                    }
                }
            }


            // Shows an empty text when the query returned no products or failed.
            holder.txtContent.setText(content);
        }

    }

    private PromotionDetail getItem(int position) {
        return list.get(position);
    }

    public int getItemCount() {
        return list.size();
    }

    /**
     * Empties the shared list without notifying the RecyclerView.
     */
    public void clear() {
        list.clear();
    }

    /**
     * A null list counts as empty here.
     */
    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private PromotionDetail promotionEvent;
        private TextView txtContent;
        private TextView txtDescr;
        private TextView txtStt;

        public ViewHolder(View view, final PromotionInterface promotionInterface) {
            super(view);
            txtContent = view.findViewById(R.id.txt_content);
            txtDescr = view.findViewById(R.id.txt_descr);
            txtStt = view.findViewById(R.id.txt_stt);
        }

        /**
         * Stores the bound detail on the holder.
         */
        public void bindContent(PromotionDetail promotionEvent) {
            this.promotionEvent = promotionEvent;
        }
    }


}
