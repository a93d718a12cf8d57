/*
 * Lists the van-sale stock read from the local SQLite database and lets the user filter it by
 * typing. onCreateView first sets MainActivity's toolbar for this screen. initView then opens the
 * database and prepares the RecyclerView, loadProduct reads every row of the stock query into
 * StockVansale items and installs the adapter, and eventSearch attaches the filter. The order
 * matters: loadProduct needs the list and database from initView, and the search watcher uses the
 * adapter that loadProduct creates.
 */
package com.evroro.pgapp.ux.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.pgapp.MainActivity;
import com.evroro.pgapp.R;
import com.evroro.pgapp.database.Database;
import com.evroro.pgapp.entities.StockVansale;
import com.evroro.pgapp.interfaces.OnSingleClickListener;
import com.evroro.pgapp.ux.adapter.StockVansaleRecycleviewAdapter;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

public class ReportStockVanSaleFragment extends Fragment {
    /**
     * Opened in initView from the dmsapollo.db database file.
     */
    private SQLiteDatabase database;
    /**
     * Created anew in initView and cleared again at the start of each load.
     */
    private List<StockVansale> list;
    private RecyclerView recyclerViewProduct;
    private TextInputLayout searchInput;
    private StockVansaleRecycleviewAdapter adapter;

    public static ReportStockVanSaleFragment newInstance() {
        ReportStockVanSaleFragment instance = new ReportStockVanSaleFragment();
        Bundle bundle = new Bundle();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stock_vansale, container, false);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Tồn kho vansale");
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        // The toolbar (title, back, menu) replaces the home's header, which opened the menu.
        ((MainActivity) getActivity()).viewInfo.setVisibility(View.GONE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                getActivity().onBackPressed();
            }
        });

        initView(view);
        loadProduct();
        eventSearch();
        return view;
    }

    private void eventSearch() {
        searchInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change passes the full text to the adapter's filter; the adapter already
                // exists because loadProduct runs before this watcher is attached.
                if (!s.equals("")) {
                    adapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void loadProduct() {
        // Cleared so that a repeated load does not append duplicates to rows already held.
        list.clear();
        StockVansale product;
        try {
            // The read runs inside a non-exclusive transaction, which the finally block always
            // ends, whether the query succeeds or throws.
            database.beginTransactionNonExclusive();
            // The SQL text comes from the GetStockVansale string resource, and each column below
            // is looked up by name.
            final Cursor cur = database.rawQuery(getString(R.string.GetStockVansale), null);
            // Walks positions 0 to count minus 1; an empty result adds nothing and leaves an empty
            // list.
            for (int i = 0; i < cur.getCount(); i++) {
                cur.moveToPosition(i);
                product = new StockVansale();
                product.setCode(cur.getString(cur.getColumnIndex("Code")));
                product.setName(cur.getString(cur.getColumnIndex("Name")));
                product.setDfltStkUnit(cur.getString(cur.getColumnIndex("Unit")));
                // CnvtFact is read as an int, while Qty is kept as a string.
                product.setCnvtFact(cur.getInt(cur.getColumnIndex("CnvtFact")));
                product.setProductGroup(cur.getString(cur.getColumnIndex("ProductGroup")));
                product.setQty(cur.getString(cur.getColumnIndex("Qty")));
                list.add(product);
            }
            database.setTransactionSuccessful();
            cur.close();
        } catch (Exception e) {
            Log.d("project", e.getMessage());
        } finally {
            database.endTransaction();
        }

        // The adapter is created even after a failed query, so the screen shows whatever rows were
        // collected, possibly none.
        adapter = new StockVansaleRecycleviewAdapter(getActivity(), list);
        recyclerViewProduct.setAdapter(adapter);
    }

    private void initView(View view) {
        list = new ArrayList<>();
        database = Database.initDatabase(getActivity(), "dmsapollo.db");

        this.searchInput = view.findViewById(R.id.search_input);
        this.recyclerViewProduct = view.findViewById(R.id.recycleview_product);

        recyclerViewProduct.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerViewProduct.setLayoutManager(layoutManager);
        recyclerViewProduct.setItemAnimator(new DefaultItemAnimator());
        recyclerViewProduct.setHasFixedSize(true);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hides the listed activity menu actions for this screen; setHasOptionsMenu in onCreate
        // enables this callback.
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
    }
}
