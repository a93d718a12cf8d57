/*
 * Shows the customers stored in the local SQLite database file and lets the user narrow the list
 * by a status chosen in a spinner or by typed text. It also deletes unsynced customers, with their
 * images, after the user confirms. onCreateView sets up the host activity's toolbar, then calls
 * initView, loadStatus, getCustomer and eventSearch in that order: initView creates the lists the
 * others fill, and getCustomer builds the CustomerNewAdapter that the spinner and search listeners
 * send filter strings to. Filtering goes through that adapter's filter with a prefix: "S-" plus
 * the static code for status, and "M-" plus the typed text for search. A confirmed delete runs
 * deleteCustomer then deleteImage, and closing the success dialog reloads statuses and customers
 * from the database.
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
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.pgapp.MainActivity;
import com.evroro.pgapp.R;
import com.evroro.pgapp.database.Database;
import com.evroro.pgapp.entities.Customer;
import com.evroro.pgapp.entities.Status;
import com.evroro.pgapp.interfaces.CustomerInterface;
import com.evroro.pgapp.interfaces.OnSingleClickListener;
import com.evroro.pgapp.interfaces.PopupInterface;
import com.evroro.pgapp.ux.adapter.CustomerNewAdapter;
import com.evroro.pgapp.ux.dialog.SuccessDialog;
import com.evroro.pgapp.ux.dialog.WarnDialog;
import com.evroro.pgapp.ux.dialog.YesNoDialog;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

public class AddCustomerFragment extends Fragment {

    /**
     * Status code of the last spinner choice, shared by the spinner listener and the search
     * watcher so that clearing the search text can apply it again. Being static, it is shared by
     * every instance and outlives the fragment; it stays empty until a selection arrives.
     */
    public  static String code = "";
    private AppCompatSpinner spinnerStatus;
    private TextInputLayout searchCustomerInput;
    private RecyclerView recyclerViewCustomer;
    private List<Customer> list;
    private CustomerNewAdapter customerNewAdapter;
    private List<Status> listStatus;
    private ArrayAdapter<Status> adapter;


    public AddCustomerFragment() {
        // Required empty public constructor
    }

    /**
     * The arguments are an empty bundle; nothing in this class reads them.
     */
    public static AddCustomerFragment newInstance() {
        final AddCustomerFragment fragment = new AddCustomerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onPrepareOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_add_customer, container, false);

        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        // The title of the screen shown before would stay otherwise.
        ((MainActivity) getActivity()).txtTitle.setText(R.string.cust_new_title);
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        // The toolbar (title, back, menu) replaces the home's header, which opened the menu.
        ((MainActivity) getActivity()).viewInfo.setVisibility(View.GONE);
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Leaves this screen through the activity's normal back handling, the same path as
                // the system back key.
                getActivity().onBackPressed();
            }
        });

        // Order matters: initView creates listStatus and list, which loadStatus and getCustomer
        // clear before filling, so calling either of them first would dereference null.
        initView(view);
        loadStatus();
        getCustomer();
        eventSearch();

        return view;
    }

    /**
     * Fills the spinner with three fixed statuses, ALL first, and sends each selection to the
     * customer adapter's filter as "S-" plus the status code; for example, choosing the second
     * entry filters with "S-NW". It is also called again after a delete, so it clears listStatus
     * and builds a fresh ArrayAdapter each time.
     */
    private void loadStatus() {
        listStatus.clear();
        listStatus.add(new Status( "ALL","Tất cả"));
        listStatus.add(new Status( "NW","Mới"));
        listStatus.add(new Status( "SY", "Đã đồng bộ"));


        adapter = new ArrayAdapter<Status>(getActivity(), android.R.layout.simple_dropdown_item_1line, listStatus);
        spinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stored statically so the search watcher can restore this status filter when the
                // search box is emptied.
                AddCustomerFragment.code = ((Status)adapterView.getItemAtPosition(i)).getCode();
                // customerNewAdapter is used without a null check, so it must already exist when a
                // selection is delivered; getCustomer, called right after loadStatus in
                // onCreateView, creates it.
                customerNewAdapter.getFilter().filter("S-"+code);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinnerStatus.setAdapter(adapter);
    }

    /**
     * Reads every row returned by the query in the GetCustomerNew string resource into list, one
     * Customer per row with each column copied by name. It then builds a new CustomerNewAdapter
     * over list and sets it on the RecyclerView. The adapter's callbacks block actions on
     * customers whose IsSync value is "true", ignoring case.
     */
    private void getCustomer() {

        SQLiteDatabase db = Database.initDatabase(getActivity(), "dmsapollo.db");
        list.clear();
        try {
            // The read is wrapped in a non-exclusive transaction; the finally block ends it and
            // closes the database whether or not the loop finished.
            db.beginTransactionNonExclusive();
            Cursor cursor = db.rawQuery(getString(R.string.GetCustomerNew), null);
            // Walks the rows by absolute position, so each column name read below has to be part
            // of the query's result.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);

                Customer customer = new Customer();
                customer.setCode(cursor.getString(cursor.getColumnIndex("Code")));
                customer.setCustTypeCode(cursor.getString(cursor.getColumnIndex("CustTypeCode")));
                customer.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
                customer.setCode(cursor.getString(cursor.getColumnIndex("Code")));
                customer.setUserRef(cursor.getString(cursor.getColumnIndex("UserRef")));
                customer.setCustName(cursor.getString(cursor.getColumnIndex("CustName")));
                customer.setAddr1(cursor.getString(cursor.getColumnIndex("Addr1")));
                customer.setAddr2(cursor.getString(cursor.getColumnIndex("Addr2")));
                customer.setAddr3(cursor.getString(cursor.getColumnIndex("Addr3")));
                customer.setAddr4(cursor.getString(cursor.getColumnIndex("Addr4")));
                customer.setPhone(cursor.getString(cursor.getColumnIndex("Phone")));
                customer.setEmail(cursor.getString(cursor.getColumnIndex("Email")));
                customer.setFax(cursor.getString(cursor.getColumnIndex("Fax")));
                customer.setNationCode(cursor.getString(cursor.getColumnIndex("NationCode")));
                customer.setProvinceCode(cursor.getString(cursor.getColumnIndex("ProvinceCode")));
                customer.setProvince(cursor.getString(cursor.getColumnIndex("Province")));
                customer.setDistrict(cursor.getString(cursor.getColumnIndex("District")));
                customer.setDistrictCode(cursor.getString(cursor.getColumnIndex("DistrictCode")));
                customer.setWard(cursor.getString(cursor.getColumnIndex("Ward")));
                customer.setWardCode(cursor.getString(cursor.getColumnIndex("WardCode")));
                customer.setVillage(cursor.getString(cursor.getColumnIndex("Village")));
                customer.setStreet(cursor.getString(cursor.getColumnIndex("Street")));
                customer.setNote(cursor.getString(cursor.getColumnIndex("Note")));
                customer.setSalesman(cursor.getString(cursor.getColumnIndex("Salesman")));
                // Lat and Lng are read as doubles; every other field is read as a string.
                customer.setLat(cursor.getDouble(cursor.getColumnIndex("Lat")));
                customer.setLng(cursor.getDouble(cursor.getColumnIndex("Lng")));
                customer.setStatus(cursor.getString(cursor.getColumnIndex("Status")));
                customer.setChannel(cursor.getString(cursor.getColumnIndex("Channel")));
                customer.setChannelCode(cursor.getString(cursor.getColumnIndex("ChannelCode")));
                customer.setIsSync(cursor.getString(cursor.getColumnIndex("IsSync")));
                list.add(customer);
            }
            db.setTransactionSuccessful();
            cursor.close();
        } catch (Exception ex) {
            // A failure is only logged; the adapter below is still built over whatever rows were
            // added before it.
            Log.d("project", ex.getMessage());
        } finally {
            db.endTransaction();
            db.close();
        }


        // A new adapter is created on every call, so after a reload the RecyclerView and the
        // filter listeners use this instance, which the field now points to.
        customerNewAdapter = new CustomerNewAdapter(getActivity(), list, new CustomerInterface() {
            @Override
            public void onCustomerSelected(Customer customer) {
                // Only synced customers trigger anything here, a warning dialog whose callbacks do
                // nothing; selecting an unsynced customer has no effect in this fragment.
                if (customer.getIsSync().equalsIgnoreCase("true")){
                    WarnDialog.newInstance("Thất bại", "Khách hàng đã được đồng bộ. Đang chờ kích hoạt", new PopupInterface() {
                        @Override
                        public void successDialog() {

                        }

                        @Override
                        public void yesOption() {

                        }

                        @Override
                        public void noOption() {

                        }

                        @Override
                        public void warnDialog() {

                        }
                    }).show(getFragmentManager(), "WarnDialog");
                }
            }



            @Override
            public void onCheckinCustomerSelected(Customer customer) {

            }

            @Override
            public void onDeleted(final Customer customer) {
                // Synced customers cannot be deleted from here and only get a warning; any other
                // customer needs a yes in the confirm dialog before deleteCustomer runs.
                if (customer.getIsSync().equalsIgnoreCase("true")){
                    WarnDialog.newInstance("Thất bại", "Bạn không thể xóa khách hàng này!", new PopupInterface() {
                        @Override
                        public void successDialog() {

                        }

                        @Override
                        public void yesOption() {

                        }

                        @Override
                        public void noOption() {

                        }

                        @Override
                        public void warnDialog() {

                        }
                    }).show(getFragmentManager(), "WarnDialog");
                }else{
                    String strTitle = "Xóa khách hàng";
                    String strContent = "Bạn có chắc chắn muốn xóa khách hàng này không";
                    YesNoDialog.newInstance(strTitle, strContent, new PopupInterface() {
                        @Override
                        public void successDialog() {

                        }

                        @Override
                        public void yesOption() {
                            // customer is declared final so this inner callback can read it after
                            // onDeleted has returned.
                            deleteCustomer(customer.getCode());
                        }

                        @Override
                        public void noOption() {


                        }

                        @Override
                        public void warnDialog() {

                        }
                    }, "Đồng ý", "Hủy bỏ").show(getFragmentManager(), "YesNoDialog");
                }
            }


        });
        recyclerViewCustomer.setAdapter(customerNewAdapter);
    }


    /**
     * Deletes the Customer rows with this code in their own transaction, then goes on to
     * deleteImage. db.delete returns the number of rows removed, so a run that matches no row
     * still sets isSuccess to 1; only an exception leaves it at 0, after a toast showing the
     * message.
     */
    private void deleteCustomer(String code) {
        SQLiteDatabase db = Database.initDatabase(getActivity(), "dmsapollo.db");
        int isSuccess = 0;
        try {
            db.beginTransactionNonExclusive();
            long res = db.delete("Customer", "Code = ?", new String[]{code});
            isSuccess = (res != -1) ? 1 : 0;

            db.setTransactionSuccessful();
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            db.endTransaction();
            db.close();
        }


        // Always true: the images are removed even when the delete failed
        if (isSuccess >= 0) {
            deleteImage(code);
        }

    }

    /**
     * Removes the CustomerImage rows linked by CustomerCode in a separate transaction, so a
     * customer row already deleted stays deleted if this step throws.
     */
    private void deleteImage(String code) {

        SQLiteDatabase db = Database.initDatabase(getActivity(), "dmsapollo.db");
        int isSuccess = 0;
        try {
            db.beginTransactionNonExclusive();
            long res = db.delete("CustomerImage", "CustomerCode = ?", new String[]{code});
            isSuccess = (res != -1) ? 1 : 0;

            db.setTransactionSuccessful();
        } catch (Exception ex) {
            Toast.makeText(getActivity(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            db.endTransaction();
            db.close();
        }

        // Always true: the success dialog is shown even when the delete failed
        if (isSuccess >= 0){
            String strTitle = "Xóa thành công";
            // Closing the success dialog rebuilds the screen: both adapters are emptied and
            // refreshed, then loadStatus and getCustomer read the statuses and customers again,
            // which gives a new spinner adapter and a new customer adapter.
            SuccessDialog.newInstance(strTitle, new PopupInterface() {
                @Override
                public void successDialog() {
                    customerNewAdapter.clear();
                    customerNewAdapter.notifyDataSetChanged();
                    // ArrayAdapter.clear also empties listStatus, since the adapter holds that
                    // list; loadStatus then clears it again and refills it.
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                    loadStatus();
                    getCustomer();
                }

                @Override
                public void yesOption() {
                }

                @Override
                public void noOption() {
                }

                @Override
                public void warnDialog() {

                }
            }).show(getFragmentManager(), "SuccessDialog");
        }
    }


    private void eventSearch() {
        // getEditText returns the text field inside the TextInputLayout; the layout must contain
        // one for the watcher to be attached.
        searchCustomerInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Empty text is never passed on as a search ("M-" alone has no text part); clearing
                // the box applies the chosen status filter again instead, so the list is no longer
                // narrowed by the old text. The null check covers edits made before getCustomer has
                // built the adapter.
                if (!s.equals("") && s.length() > 0) {
                    if (customerNewAdapter != null) {
                        // Typed text replaces the status filter; for example, typing "an" filters
                        // with "M-an".
                        customerNewAdapter.getFilter().filter("M-"+s);
                        customerNewAdapter.notifyDataSetChanged();
                    }
                } else if (customerNewAdapter != null) {
                    customerNewAdapter.getFilter().filter("S-"+code);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Creates both lists and finds the three views; loadStatus and eventSearch use the spinner and
     * search input fields set here, so this must run first.
     */
    private void initView(View view) {

        listStatus = new ArrayList<>();
        list = new ArrayList<>();

        searchCustomerInput = view.findViewById(R.id.search_customer_input);
        spinnerStatus = view.findViewById(R.id.spinner_status);

        recyclerViewCustomer = view.findViewById(R.id.recycleview_customer);
        recyclerViewCustomer.setHasFixedSize(false);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        llm.setAutoMeasureEnabled(true);
        recyclerViewCustomer.setLayoutManager(llm);
        recyclerViewCustomer.setItemAnimator(new DefaultItemAnimator());
        // This second call overrides the false set above, so the RecyclerView is treated as fixed
        // size.
        recyclerViewCustomer.setHasFixedSize(true);
    }

    /**
     * Shows only the add-customer action on this screen and hides the other five. findItem results
     * are used without null checks, so the activity's menu must contain all six ids.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        MenuItem item1 = menu.findItem(R.id.action_edit);
        item1.setVisible(false);

        MenuItem item3 = menu.findItem(R.id.action_delete);
        item3.setVisible(false);

        MenuItem menu_item_search = menu.findItem(R.id.action_synced);
        menu_item_search.setVisible(false);

        MenuItem item = menu.findItem(R.id.action_add_customer);
        item.setVisible(true);

        MenuItem menu_item_refresh = menu.findItem(R.id.action_refresh);
        menu_item_refresh.setVisible(false);

        MenuItem menu_item_setting = menu.findItem(R.id.action_setting);
        menu_item_setting.setVisible(false);

        // Returning true consumes the click, so it is not passed on to onOptionsItemSelected; the
        // listener itself does nothing else.
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return true;
            }
        });
    }
}
