package com.evroro.pgapp.ux.dialog;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.pgapp.R;
import com.evroro.pgapp.database.Database;
import com.evroro.pgapp.entities.PromotionDetail;
import com.evroro.pgapp.ux.adapter.SalesEventDetailRecycleViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The promotion of one product of the order screen: one row per line of the promotion, each
 * listing what it gives (SalesEventDetailRecycleViewAdapter reads the free items of the line from
 * the synced DiscFreeItem table).
 */
public class PromotionForItemDialog extends DialogFragment {

    /**
     * Set only by newInstance, which writes the fields straight onto the new fragment.
     */
    private String productCode;
    private String promotionCode;

    /**
     * Like the other dialogs, the values are kept in fields, not in the Bundle. The free items are
     * not kept per customer, so the customer's codes select nothing here.
     */
    public static PromotionForItemDialog newInstance(String productCode, String promotionCode, String custCode, String custClassCode) {
        Bundle args = new Bundle();
        PromotionForItemDialog fragment = new PromotionForItemDialog();
        fragment.setArguments(args);
        fragment.productCode = productCode;
        fragment.promotionCode = promotionCode;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.mydialog1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_promotion_for_item, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(getString(R.string.ord_promotion_title) + " " + productCode);
        RecyclerView recyclerView = view.findViewById(R.id.recycleview_promotion);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // The click callback is empty, so tapping a line does nothing here.
        recyclerView.setAdapter(new SalesEventDetailRecycleViewAdapter(getActivity(), getPromotionLines(), promotion -> { }));
        view.findViewById(R.id.img_close).setOnClickListener(v -> dismiss());
        return view;
    }

    /** The lines (sequence and line ref) of the promotion, from its free items. */
    private List<PromotionDetail> getPromotionLines() {
        List<PromotionDetail> lines = new ArrayList<>();
        // Each call opens the local database, and the finally block closes it once the rows are
        // read, even when the query throws.
        SQLiteDatabase db = Database.initDatabase(getActivity(), "dmsapollo.db");
        // DISTINCT gives one row per (DiscSeqID, LineRef) pair, even when a line has several free
        // items. A code with no free items gives an empty list and an empty dialog.
        try (Cursor cursor = db.rawQuery("SELECT DISTINCT DiscSeqID, LineRef FROM DiscFreeItem WHERE DiscID = ? ORDER BY DiscSeqID, LineRef",
                new String[]{String.valueOf(promotionCode)})) {
            while (cursor.moveToNext()) {
                PromotionDetail line = new PromotionDetail();
                line.setDiscID(promotionCode);
                line.setDiscSeqID(cursor.getString(0));
                line.setLineRef(cursor.getString(1));
                // The description joins the code and the sequence. For example, promotion "KM01"
                // with sequence "2" reads "KM01 - 2".
                line.setDescr(promotionCode + " - " + cursor.getString(0));
                // The free-item table has no value for these two fields, so they are set to empty
                // text.
                line.setDiscFor("");
                line.setProAplForItem("");
                lines.add(line);
            }
        } finally {
            db.close();
        }
        return lines;
    }
}
