/*
 * Shows a read-only list of the salesman's customers for one sales route, read from the local
 * SQLite database. onCreateView sets up the host activity's toolbar. initView then builds the
 * lists and views, loadRoute fills the route spinner and notes today's route, and eventSearch
 * wires up the search box. When the spinner reports a selection it calls loadCustomer, which
 * refills the shared customer list and installs a new adapter that the search box then filters.
 * The refresh menu item reloads the customers of the route held in routeId.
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.pgapp.MainActivity;
import com.evroro.pgapp.R;
import com.evroro.pgapp.SettingsMy;
import com.evroro.pgapp.database.Database;
import com.evroro.pgapp.entities.Customer;
import com.evroro.pgapp.entities.SalesRoute;
import com.evroro.pgapp.entities.User;
import com.evroro.pgapp.interfaces.CustomerInterface;
import com.evroro.pgapp.interfaces.OnSingleClickListener;
import com.evroro.pgapp.utils.Utils;
import com.evroro.pgapp.ux.adapter.CustomerForSeeAdapter;
import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ListCustomerForSeeFragment extends Fragment {

    private RecyclerView recyclerViewCustomer;
    private ArrayAdapter<SalesRoute> adapterTuyen;
    private CustomerForSeeAdapter adapter;
    private List<Customer> list;
    private List<SalesRoute> salesRouteList;
    private AppCompatSpinner spinnerTuyen;
    private TextInputLayout customerInput;
    private User user;
    /**
     * Set straight on the instance by newInstance rather than read back from the arguments Bundle.
     * onCreateView and onPrepareOptionsMenu call equalsIgnoreCase on it, so it must not be null.
     * The value "0" hides the refresh and add actions, and the value is also handed to each
     * CustomerForSeeAdapter.
     */
    public String code;

    public double lat = 0;
    public double lng = 0;
    public double accuracy = 0;

    /**
     * Route of the current spinner pick, or empty until one is known. The refresh action reloads
     * with it, so an empty value runs the general customer query with an empty route id.
     */
    private String routeId = "";


    /**
     * The arguments Bundle attached here stays empty; code lives only in the instance field.
     */
    public static ListCustomerForSeeFragment newInstance(String code) {
        ListCustomerForSeeFragment fragment = new ListCustomerForSeeFragment();
        Bundle args = new Bundle();
        fragment.code = code;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Read once here and used by loadCustomer for the salesman code in both queries, so it
        // must be set before the spinner reports a selection.
        user = SettingsMy.getActiveUser(getContext());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every cast below assumes the host activity is MainActivity; any other host throws
        // ClassCastException.
        View rootView = inflater.inflate(R.layout.fragment_list_customer, container, false);
        ((MainActivity)getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity)getActivity()).txtTitle.setText("Danh Sách Khách Hàng");
        ((MainActivity)getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity)getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity)getActivity()).toolbar.setVisibility(View.VISIBLE);
        // The toolbar (title, back, menu) replaces the home's header, which opened the menu.
        ((MainActivity)getActivity()).viewInfo.setVisibility(View.GONE);
        if(code.equalsIgnoreCase("0")){
            ((MainActivity)getActivity()).bottomBar.setVisibility(View.GONE);
        }
        else {
            ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        }
        ((MainActivity)getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity)getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ((MainActivity)getActivity()).onHomeSelected();
            }
        });
        // Order matters: initView creates the lists and finds the views that loadRoute fills and
        // the search box that eventSearch listens on.
        initView(rootView);
        loadRoute();
        eventSearch();
        return rootView;
    }

    private void eventSearch() {
        customerInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // adapter is only created by loadCustomer, which runs only once the spinner
                // reports a selection, so typing before then (or with no route) filters nothing.
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Reads each distinct route and weekday pair from SalesRoute joined to RouteDetail, shows them
     * in the spinner, preselects today's route and then attaches the listener that loads
     * customers.
     */
    private void loadRoute(){

        SQLiteDatabase db = Database.initDatabase(getActivity(), "dmsapollo.db");
        try{
            // The transaction is marked successful only if the whole read finishes. On an
            // exception the message is logged, and the spinner is built from whatever rows were
            // added before the failure.
            db.beginTransactionNonExclusive();
            // A route with several DayofWeek values in RouteDetail yields one row, and so one
            // spinner entry, per weekday.
            String querySql = "select distinct rd.RouteID,RouteName,DayofWeek from SalesRoute sr inner join RouteDetail rd on rd.RouteID = sr.RouteID";
            Cursor cursor = db.rawQuery(querySql,null);
            for(int i = 0; i<cursor.getCount(); i++){
                cursor.moveToPosition(i);
                SalesRoute item = new SalesRoute();
                item.setRouteID(cursor.getString(cursor.getColumnIndex("RouteID")));
                item.setRouteName(cursor.getString(cursor.getColumnIndex("RouteName")));
                item.setDayofWeek(cursor.getString(cursor.getColumnIndex("DayofWeek")));

                salesRouteList.add(item);
            }
            db.setTransactionSuccessful();
            cursor.close();
        }catch (Exception ex){
            Log.d("project",ex.getMessage());
        }finally {
            db.endTransaction();
            db.close();
        }
        // ArrayAdapter shows each SalesRoute through its toString.
        adapterTuyen = new ArrayAdapter<SalesRoute>(getActivity(), android.R.layout.simple_dropdown_item_1line, salesRouteList);
        spinnerTuyen.setAdapter(adapterTuyen);

        // "EEE" with Locale.US gives an English short day name whatever the device language, e.g.
        // "Tue" on a Tuesday. That matches a DayofWeek of "TUE" or "tue", because the check
        // ignores case.
        SimpleDateFormat outFormat = new SimpleDateFormat("EEE", Locale.US);
        String goal = outFormat.format(System.currentTimeMillis());

        // The loop does not stop at the first hit, so if several routes share today's day the last
        // one is selected. With no match, routeId stays empty and the spinner keeps its default
        // position.
        for (int i = 0; i < salesRouteList.size(); i++){
            if(salesRouteList.get(i).getDayofWeek().equalsIgnoreCase(goal)){
                spinnerTuyen.setSelection(i);
                routeId = salesRouteList.get(i).getRouteID();

            }
        }

        // The loop above only records routeId and moves the spinner; customers are loaded only
        // here, when the spinner reports a selection.
        spinnerTuyen.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                SalesRoute item = (SalesRoute) adapterView.getItemAtPosition(i);
                // Keeps routeId in step with the spinner so the refresh action reloads the route
                // the user picked.
                routeId = item.getRouteID();
                loadCustomer(routeId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Replaces the contents of list with the customers for routeID and installs a new adapter over
     * it. Each call opens and closes its own database handle.
     */
    private void loadCustomer(String routeID) {
        SQLiteDatabase db = Database.initDatabase(getActivity(), "dmsapollo.db");
        // Cleared before the query, so a failed read leaves an empty list rather than the previous
        // route's customers.
        list.clear();
        // The route "SR1" takes a separate parameterised query keyed on today's visit date. Every
        // other route, including an empty one, uses the GetCustomer string resource.
        if(routeID.equalsIgnoreCase("SR1")){
            try {
                db.beginTransactionNonExclusive();
                // GROUP BY keeps one row per customer. VisitSort is cast to int so "10" sorts
                // after "9". A customer with no CustNoOrder row gets Flag '0'. The Route column
                // here is the RouteDetail weekday.
                String querySql ="SELECT  c.Code as CustCode, c.CustClassCode,cg.Description, c.SiteCode, c.CustName, c.Addr1, c.Addr2, c.CpnyCode, c.ProvinceCode, c.Channel, c.Lat, c.Lng, DayofWeek as Route, rd.VisitDate,IFNULL(cno.Flag,'0') as Flag\n" +
                        "        FROM Customer c\n" +
                        "        INNER JOIN RouteDetail rd on rd.Code = c.Code\n" +
                        "        INNER JOIN CustomerGroup cg ON c.CustClassCode = cg.Code\n" +
                        "        LEFT JOIN CustNoOrder cno ON cno.CustCode = c.Code\n" +
                        "        WHERE c.Salesman = ? and strftime('%Y-%m-%d',VisitDate) = ?" +
                        "        GROUP BY c.Code\n"  +
                        "        order by cast(rd.VisitSort as int) asc";
                // VisitDate is reduced to yyyy-MM-dd before the comparison, so rows match only if
                // Utils.getCurrentDay returns a date in that same form.
                Cursor cursor = db.rawQuery(querySql, new String[]{String.valueOf(user.getUserCode()), String.valueOf(Utils.getCurrentDay())});

                for(int i = 0; i < cursor.getCount(); i++){
                    cursor.moveToPosition(i);
                    String visitDate = cursor.getString(cursor.getColumnIndex("VisitDate"));
                    String customerID = cursor.getString(cursor.getColumnIndex("CustCode"));
                    String customerName = cursor.getString(cursor.getColumnIndex("CustName"));
                    String custClassCode = cursor.getString(cursor.getColumnIndex("CustClassCode"));
                    String categoryName = cursor.getString(cursor.getColumnIndex("Description"));
                    String siteCode = cursor.getString(cursor.getColumnIndex("SiteCode"));
                    String address = cursor.getString(cursor.getColumnIndex("Addr1"));
                    String address2 = cursor.getString(cursor.getColumnIndex("Addr2"));
                    String cpnyCode = cursor.getString(cursor.getColumnIndex("CpnyCode"));
                    double lat = cursor.getDouble(cursor.getColumnIndex("Lat"));
                    double lng = cursor.getDouble(cursor.getColumnIndex("Lng"));
                    String routeName = cursor.getString(cursor.getColumnIndex("Route"));
                    String provinceCode = cursor.getString(cursor.getColumnIndex("ProvinceCode"));
                    String channel = cursor.getString(cursor.getColumnIndex("Channel"));
                    String flag = cursor.getString(cursor.getColumnIndex("Flag"));
                    list.add(new Customer(customerID, customerName, address, address2, "AC", lat, lng, cpnyCode, "", routeName, custClassCode, categoryName, siteCode, provinceCode, channel,visitDate,flag));
                }
                db.setTransactionSuccessful();
                cursor.close();
            } catch (Exception e) {
                Log.d("project", e.getMessage());
            }
            finally {
                db.endTransaction();
                db.close();
            }
        }
        else {
            try {
                db.beginTransactionNonExclusive();
                // Quotes inside the values are doubled so they stay SQL string literals
                String querySql = String.format(getString(R.string.GetCustomer),
                        "'" + String.valueOf(user.getUserCode()).replace("'", "''") + "'",
                        "'" + routeID.replace("'", "''") + "'");
                Cursor cursor = db.rawQuery(querySql, null);
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    // Both branches read the same column names. The GetCustomer query must return
                    // CustCode, CustName, Description, Route, Flag and the other columns read
                    // here; otherwise getColumnIndex gives -1, the read throws, and the catch logs
                    // it.
                    String visitDate = cursor.getString(cursor.getColumnIndex("VisitDate"));
                    String customerID = cursor.getString(cursor.getColumnIndex("CustCode"));
                    String customerName = cursor.getString(cursor.getColumnIndex("CustName"));
                    String custClassCode = cursor.getString(cursor.getColumnIndex("CustClassCode"));
                    String siteCode = cursor.getString(cursor.getColumnIndex("SiteCode"));
                    String address = cursor.getString(cursor.getColumnIndex("Addr1"));
                    String address2 = cursor.getString(cursor.getColumnIndex("Addr2"));
                    String cpnyCode = cursor.getString(cursor.getColumnIndex("CpnyCode"));
                    double lat = cursor.getDouble(cursor.getColumnIndex("Lat"));
                    double lng = cursor.getDouble(cursor.getColumnIndex("Lng"));
                    String categoryName = cursor.getString(cursor.getColumnIndex("Description"));
                    String routeName = cursor.getString(cursor.getColumnIndex("Route"));
                    String provinceCode = cursor.getString(cursor.getColumnIndex("ProvinceCode"));
                    String channel = cursor.getString(cursor.getColumnIndex("Channel"));
                    String flag = cursor.getString(cursor.getColumnIndex("Flag"));
                    list.add(new Customer(customerID, customerName, address, address2, "AC", lat, lng, cpnyCode, "", routeName, custClassCode, categoryName, siteCode, provinceCode, channel,visitDate,flag));
                }
                db.setTransactionSuccessful();
                cursor.close();
            } catch (Exception e) {
                Log.d("project", e.getMessage());
            }
            finally {
                db.endTransaction();
                db.close();
            }
        }

        // A new adapter is built on every load over the same list object, and its callbacks do
        // nothing here. The current search text is not passed on, so filtering applies again only
        // on the next edit of the box.
        adapter = new CustomerForSeeAdapter(getActivity(), list, code, new CustomerInterface() {
            @Override
            public void onCustomerSelected(Customer item) {

            }

            @Override
            public void onCheckinCustomerSelected(Customer item) {

            }

            @Override
            public void onDeleted(Customer item) {

            }

        });
        recyclerViewCustomer.setAdapter(adapter);
    }

    /**
     * Must run before loadRoute and before any loadCustomer, since both add to the lists created
     * here and use the views found here.
     */
    private void initView(View rootView) {
        list = new ArrayList<>();
        salesRouteList = new ArrayList<>();
        spinnerTuyen = rootView.findViewById(R.id.spinner_tuyen);
        customerInput = rootView.findViewById(R.id.customer_input);
        recyclerViewCustomer = rootView.findViewById(R.id.recycleview_customer);
        recyclerViewCustomer.setHasFixedSize(false);
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        verticalLayoutManager.setAutoMeasureEnabled(true);
        recyclerViewCustomer.setLayoutManager(verticalLayoutManager);
        recyclerViewCustomer.setItemAnimator(new DefaultItemAnimator());
        recyclerViewCustomer.setHasFixedSize(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Items are looked up by id, so the menu inflated for this screen must contain every id
        // used below, or findItem returns null.
        if (code.equalsIgnoreCase("0")) {
            menu.findItem(R.id.action_add_customer).setVisible(false);
            menu.findItem(R.id.action_refresh).setVisible(false);

            // The add item is hidden, and this listener only consumes its click without acting.
            menu.findItem(R.id.action_add_customer).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    return true;
                }
            });
        }
        else {
            menu.findItem(R.id.action_refresh).setVisible(true);
            menu.findItem(R.id.action_refresh).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Clearing first empties the screen until loadCustomer finishes, which runs on
                    // the main thread and replaces the adapter anyway. With no route there is no
                    // adapter yet, and loadCustomer makes the first one.
                    if (adapter != null) {
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                    }
                    loadCustomer(routeId);
                    return true;
                }
            });
            menu.findItem(R.id.action_add_customer).setVisible(false);
            // Outside code "0", refresh and settings are the only ones of these items left
            // visible.
            menu.findItem(R.id.action_setting).setVisible(true);
            menu.findItem(R.id.action_edit).setVisible(false);
            menu.findItem(R.id.action_delete).setVisible(false);
            menu.findItem(R.id.action_synced).setVisible(false);
        }
    }
}
