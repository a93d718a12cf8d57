/*
 * Lists the active user's customers from the local database and filters that list as the user
 * types into a search field. The query comes from the GetCustomer2 string resource. onCreate loads
 * the active user. onCreateView then sets up the views, opens the database, loads the customers
 * into a new adapter and only after that attaches the search watcher. The database handle opened
 * in initView is kept in a field and used by the query.
 */
package com.evroro.pgapp.ux.fragment.report_kpi;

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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.pgapp.R;
import com.evroro.pgapp.SettingsMy;
import com.evroro.pgapp.database.Database;
import com.evroro.pgapp.entities.Customer;
import com.evroro.pgapp.entities.User;
import com.evroro.pgapp.ux.adapter.CustomerNOPOSMAdapter;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

public class NOPSDSFragment extends Fragment {

    private RecyclerView recyclerViewNoOrder;
    private List<Customer> list;
    /**
     * Opened in initView and kept for the query; the transaction is ended after the query, but the
     * handle itself stays open.
     */
    private SQLiteDatabase database;
    private User user;
    private CustomerNOPOSMAdapter adapter;
    private TextInputLayout customerInput;


    public static NOPSDSFragment newInstance() {
        NOPSDSFragment fragment = new NOPSDSFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Loaded in onCreate so the user code is ready before the view and the query are built.
        user = SettingsMy.getActiveUser(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_nopsd, container, false);
        initView(v);
        getCustomerNoPOSM();
        // Attached after getCustomerNoPOSM, so the adapter the watcher filters already exists when
        // typing starts.
        eventSearch();
        return v;
    }

    private void eventSearch() {
        customerInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change passes the whole current text to the adapter's Filter, which filters
                // in the background and publishes the results afterwards.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void getCustomerNoPOSM() {
        try {
            database.beginTransactionNonExclusive();
            // The user code is wrapped in single quotes before being formatted into the stored
            // query; for example, a code U01 appears in the SQL as 'U01'.
            String userCode = "'" + user.getUserCode() + "'";
            Cursor cursor = database.rawQuery(String.format(getString(R.string.GetCustomer2), userCode), null);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String custCode = cursor.getString(cursor.getColumnIndex("CustCode"));
                String custName = cursor.getString(cursor.getColumnIndex("CustName"));
                String localAddress = cursor.getString(cursor.getColumnIndex("Addr1"));
                String cityAddress = cursor.getString(cursor.getColumnIndex("Addr2"));

                // Addr1 and Addr2 become the customer's local and city address parts.
                Customer customer = new Customer(custCode, custName, localAddress, cityAddress);
                list.add(customer);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            //Show the error at logcat
            Log.d("project", e.getMessage());
        } finally {
            database.endTransaction();
        }
        adapter = new CustomerNOPOSMAdapter(getActivity(), list);
        recyclerViewNoOrder.setAdapter(adapter);
    }


    private void initView(View v) {
        list = new ArrayList<>();
        database = Database.initDatabase(getActivity(), "dmsapollo.db");
        customerInput = v.findViewById(R.id.customer_input);
        recyclerViewNoOrder = v.findViewById(R.id.recycleview_noorder);
        recyclerViewNoOrder.setHasFixedSize(false);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        manager.setAutoMeasureEnabled(true);
        recyclerViewNoOrder.setLayoutManager(manager);
        recyclerViewNoOrder.setItemAnimator(new DefaultItemAnimator());
        recyclerViewNoOrder.setHasFixedSize(true);
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        super.onPrepareOptionsMenu(menu);
        // Hides the add-customer action while this list is shown.
        menu.findItem(R.id.action_add_customer).setVisible(false);

    }
}
