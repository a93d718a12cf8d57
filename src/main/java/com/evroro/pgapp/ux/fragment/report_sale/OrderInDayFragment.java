/*
 * Shows one day's orders for the active user as a list with an order count and a summed amount,
 * narrowed by a type filter and an optional customer. The host passes the filter, customer, an
 * initial list and a callback straight into fields through newInstance. When the page is both
 * resumed and visible, myUIUpdate either renders the supplied list or, if it is empty, fetches the
 * day's orders from the server. Each fetched list is handed back to the host through the callback
 * and then rendered by setOrder. Swipe-to-refresh fetches again, and text typed in the search box
 * filters the current adapter.
 */
package com.evroro.pgapp.ux.fragment.report_sale;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evroro.pgapp.MainActivity;
import com.evroro.pgapp.MyApplication;
import com.evroro.pgapp.R;
import com.evroro.pgapp.SettingsMy;
import com.evroro.pgapp.api.EndPoints;
import com.evroro.pgapp.api.GsonRequest;
import com.evroro.pgapp.entities.Cart;
import com.evroro.pgapp.entities.CartItem;
import com.evroro.pgapp.entities.Customer;
import com.evroro.pgapp.entities.User;
import com.evroro.pgapp.interfaces.PopupInterface;
import com.evroro.pgapp.interfaces.ReportOrderInterface;
import com.evroro.pgapp.interfaces.ReportSalesInterface;
import com.evroro.pgapp.utils.MsgUtils;
import com.evroro.pgapp.utils.Utils;
import com.evroro.pgapp.ux.adapter.ReportOrderRecycleviewAdapter;
import com.evroro.pgapp.ux.dialog.WarnDialog;
import com.evroro.pgapp.ux.dialog.YesNoDialog;
import com.android.volley.Request;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

public class OrderInDayFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener {

    private User user;
    private Customer customer;
    private FragmentManager fragmentManager;
    /**
     * Host callback that receives every non-empty fetched list together with the type it was
     * fetched for.
     */
    private ReportSalesInterface reportOrderInterface;
    private ProgressDialog progressDialog;
    private RecyclerView recyclerViewOrder;
    private TextInputLayout searchInput;
    private ReportOrderRecycleviewAdapter adapter;
    /**
     * List supplied by the host; it must be non-null because myUIUpdate calls isEmpty on it, and
     * fetched results are not written back into it.
     */
    private List<CartItem> listOrder;
    private String type;
    /**
     * Set before the first fetch and cleared in both request callbacks, so a second resume during
     * a fetch does not start another one.
     */
    private boolean isLoadingData = false;
    @BindView(R.id.swipe)
    public SwipeRefreshLayout swipe;
    @BindView(R.id.tv_total_order)
    public TextView tvTotalOrder;
    @BindView(R.id.tv_total_amount)
    public TextView tvTotalAmount;

    /**
     * The Bundle is left empty and every value is stored only in fields, so an instance rebuilt
     * through the no-argument constructor has them all null.
     */
    public static OrderInDayFragment newInstance(String filter, Customer mCustomer, FragmentManager fragmentManager, List<CartItem> listCartItem, ReportSalesInterface onReportOrderInterface) {
        OrderInDayFragment fragmentOrder = new OrderInDayFragment();
        Bundle args = new Bundle();
        fragmentOrder.setArguments(args);
        fragmentOrder.type = filter;
        fragmentOrder.fragmentManager = fragmentManager;
        fragmentOrder.customer = mCustomer;
        fragmentOrder.listOrder = listCartItem;
        fragmentOrder.reportOrderInterface = onReportOrderInterface;
        return fragmentOrder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        user = SettingsMy.getActiveUser(getContext());
        progressDialog = Utils.generateProgressDialog(getActivity(), false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_order_in_day, container, false);

        initView(rootView);

        eventSearch();
        return rootView;
    }

    /**
     * In a pager, a page can become visible without a new lifecycle call, so a page that is
     * already resumed re-runs onResume to refresh itself.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Hidden pager pages stop here, so only the page the user sees loads or renders its
        // orders.
        if (!this.getUserVisibleHint()) {
            return;
        }
        myUIUpdate();
    }


    /**
     * Example: the host passes an empty list, so the first visible resume sets the flag and
     * fetches. A resume before the reply arrives takes the else branch and renders the empty list
     * as a count of 0. A resume after the reply fetches again, because listOrder is still empty.
     */
    private void myUIUpdate() {
        if (listOrder.isEmpty() && !isLoadingData) {
            isLoadingData = true;
            loadOrder();
        } else {
            setOrder(listOrder);
        }
    }


    private void eventSearch() {
        searchInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter only exists once orders have been shown
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void loadOrder() {
        // Without a customer, the code "0" is sent in the customer slot of the URL.
        String code = "0";
        if (customer != null) {
            code = customer.getCode();
        }

        if (progressDialog != null){
            progressDialog.show();
        }

        // Placeholders are filled in this order: user code, current day, filter type, customer
        // code.
        String urlGetOrders = String.format(EndPoints.LIST_REPORT_ORDER, user.getUserCode(), Utils.getCurrentDay(), type, code);

        GsonRequest<Cart> getOrderRequest = new GsonRequest<>(Request.Method.GET, urlGetOrders, null, Cart.class, cart -> {
            // The reply can arrive after the fragment has been detached, so views and the host are
            // touched only while it is still added.
            if (getActivity() == null || !isAdded()) {
                return;
            }

            isLoadingData = false;


            if (swipe.isRefreshing())
                swipe.setRefreshing(false);


            if (progressDialog != null)
                progressDialog.cancel();


            // An empty reply only resets the count label; the amount label and the previous
            // adapter are left as they were.
            if (!cart.getCartItems().isEmpty()) {


                if (type == "0") {
                    reportOrderInterface.onUpdateOrderDay(cart.getCartItems(), type);
                } else if (type == "1") {
                    reportOrderInterface.onUpdateOrderDay(cart.getCartItems(), type);
                } else {
                    reportOrderInterface.onUpdateOrderDay(cart.getCartItems(), type);
                }

                setOrder(cart.getCartItems());

            } else {
                tvTotalOrder.setText("Có 0 đơn hàng");
            }

        }, e -> {
            if (getActivity() == null || !isAdded()) {
                return;
            }

            isLoadingData = false;

            if (swipe.isRefreshing())
                swipe.setRefreshing(false);


            if (progressDialog != null) progressDialog.cancel();


            MsgUtils.logAndShowErrorMessage(getActivity(), e);

        }, fragmentManager, user.getAccessToken());

        // Caching is off, so every refresh goes to the server; the tag lets queued requests be
        // cancelled as a group through Volley.
        getOrderRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        getOrderRequest.setShouldCache(false);


        MyApplication.getInstance().addToRequestQueue(getOrderRequest, "main_activity_requests");


    }

    /**
     * Every item's amount string is parsed and summed, so a null or non-numeric amount throws
     * here. For example, "1500" and "2500.5" give 4000.5, which is then formatted for display. A
     * new adapter replaces the old one on each call, so the search filter acts on the latest list.
     */
    private void setOrder(final List<CartItem> lstOrder) {
        tvTotalOrder.setText("Có " + lstOrder.size() + " đơn hàng");
        double temp = 0;
        for (CartItem c : lstOrder) {
            temp += Double.parseDouble(c.getAmount());
        }
        tvTotalAmount.setText(Utils.formatCurrency2(temp));

        adapter = new ReportOrderRecycleviewAdapter(getActivity(), lstOrder, new ReportOrderInterface() {
            @Override
            public void onOrderSelected(CartItem o) {
                ((MainActivity) getActivity()).onOrderDetailSelected(o);
            }

            @Override
            public void onDelete(CartItem cartItem, String isSycn) {
                // Orders whose sync flag is "true" (in any case) get a warning instead of a delete
                // prompt; closing the warning reloads the list.
                if (isSycn.equalsIgnoreCase("true")) {
                    WarnDialog warnDialog = WarnDialog.newInstance("Thất bại", "Đơn hàng đã được đồng bộ, Bạn không thể xóa đơn hàng này", new PopupInterface() {
                        @Override
                        public void successDialog() {

                        }

                        @Override
                        public void warnDialog() {
                            loadOrder();
                        }

                        @Override
                        public void yesOption() {

                        }

                        @Override
                        public void noOption() {

                        }
                    });
                    warnDialog.show(getFragmentManager(), "WarnDialog");
                } else {
                    YesNoDialog yesNoDialog = YesNoDialog.newInstance("Xóa đơn hàng", "Bạn có chắc chắn muốn xóa đơn hàng này không", new PopupInterface() {
                        @Override
                        public void successDialog() {

                        }

                        @Override
                        public void warnDialog() {

                        }

                        @Override
                        public void yesOption() {

                        }

                        @Override
                        public void noOption() {

                        }
                    }, "Đồng ý", "Hủy bỏ");
                    yesNoDialog.show(getFragmentManager(), "YesNoDialog");
                }
            }
        });
        recyclerViewOrder.setAdapter(adapter);
    }

    private void initView(View view) {
        // Binds swipe and the two total labels; this must run before swipe is used below.
        ButterKnife.bind(this, view);
        searchInput = view.findViewById(R.id.search_input);
        recyclerViewOrder = view.findViewById(R.id.recycleview_order);
        recyclerViewOrder.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerViewOrder.setLayoutManager(layoutManager);
        recyclerViewOrder.setItemAnimator(new DefaultItemAnimator());
        recyclerViewOrder.setHasFixedSize(true);
        swipe.setOnRefreshListener(this);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Assumes the host menu contains the add-customer item; findItem returns null otherwise.
        menu.findItem(R.id.action_add_customer).setVisible(false);
    }

    @Override
    public void onRefresh() {
        // Refreshes bypass isLoadingData, but both callbacks still clear it and stop the spinner.
        swipe.setRefreshing(true);
        loadOrder();
    }
}
