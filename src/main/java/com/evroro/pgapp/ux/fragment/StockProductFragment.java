/*
 * Runs a stock count for one customer visit. It first asks the server for the user's QR mode, then
 * loads the product groups. A tapped group has its products fetched once and kept by group code,
 * so typed quantities survive switching groups and coming back from the lot screen. Each typed
 * quantity recomputes the open group's total. Confirming gathers every product with a positive
 * quantity from all kept groups, shows them in a dialog and posts them with their lots. The shared
 * lot list is cleared on create and on destroy, so lot edits belong to a single count.
 */
package com.evroro.pgapp.ux.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.pgapp.GlobaDataHolder;
import com.evroro.pgapp.MainActivity;
import com.evroro.pgapp.MyApplication;
import com.evroro.pgapp.R;
import com.evroro.pgapp.SettingsMy;
import com.evroro.pgapp.api.EndPoints;
import com.evroro.pgapp.api.GsonRequest;
import com.evroro.pgapp.api.JsonRequest;
import com.evroro.pgapp.entities.Customer;
import com.evroro.pgapp.entities.StockProduct;
import com.evroro.pgapp.entities.StockProductGroup;
import com.evroro.pgapp.entities.StockProductGroupResponse;
import com.evroro.pgapp.entities.StockProductResponse;
import com.evroro.pgapp.entities.User;
import com.evroro.pgapp.interfaces.ConfirmStockInterface;
import com.evroro.pgapp.interfaces.OnSingleClickListener;
import com.evroro.pgapp.interfaces.PopupInterface;
import com.evroro.pgapp.interfaces.StockProductInterface;
import com.evroro.pgapp.utils.MsgUtils;
import com.evroro.pgapp.utils.Utils;
import com.evroro.pgapp.ux.adapter.CheckQtyStockRecycleviewAdapter;
import com.evroro.pgapp.ux.adapter.ConfirmStockAdapter;
import com.evroro.pgapp.ux.adapter.StockProductGroupRecycleviewAdapter;
import com.evroro.pgapp.ux.dialog.SuccessDialog;
import com.evroro.pgapp.ux.dialog.WarnDialog;
import com.android.volley.Request;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stock counting at a visit (job 9). Lists the product groups with their counted totals; a tapped
 * group shows its products instead, whose counted quantities are typed in the rows, and a tapped product
 * opens its near-expiry lots (CheckEndDateFragment). The lots live in GlobaDataHolder's lot list,
 * as CheckEndDateFragment keeps them. "Xác nhận" shows the counted products (ConfirmStockAdapter)
 * and sends them with their lots. activeCode is the QR mode of the user: 2 locks the quantities
 * and the lots.
 */
public class StockProductFragment extends Fragment {

    private Customer customer;
    private User user;
    private ProgressDialog progressDialog;
    /**
     * Set from the server's ErrorCode field in checkActiveQRCode and left unchanged if that field
     * cannot be read. It is handed to each product adapter and to the lot screen.
     */
    private int activeCode = 0;

    private StockProductGroupRecycleviewAdapter groupAdapter;
    private CheckQtyStockRecycleviewAdapter productAdapter;
    /** The products of each group opened so far, by group code; they keep the typed quantities. */
    private final Map<String, List<StockProduct>> productsByGroup = new LinkedHashMap<>();
    /**
     * The group whose products are shown, or null while the group list is visible. onCreateView
     * uses it to redraw the products after the lot screen, and updateGroupTotal does nothing while
     * it is null.
     */
    private StockProductGroup selectedGroup;
    /**
     * Set on the first onCreateView, so the server is queried once per fragment instance. Later
     * view creations reuse the kept adapter and product lists, since these fields outlive the
     * view.
     */
    private boolean loaded = false;

    private RecyclerView rcvGroup;
    private RecyclerView rcvProduct;
    private TextView tvGroup;
    private View layoutGroups;
    private View layoutProducts;
    private TextInputLayout searchInput;

    /**
     * The customer is kept only in a field, and the arguments bundle is left empty, so callers
     * must go through this factory.
     */
    public static StockProductFragment newInstance(Customer customer) {
        StockProductFragment fragment = new StockProductFragment();
        fragment.setArguments(new Bundle());
        fragment.customer = customer;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        user = SettingsMy.getActiveUser(getContext());
        progressDialog = Utils.generateProgressDialog(getActivity(), false);
        // A new count starts from the server's lots only.
        GlobaDataHolder.getGlobaDataHolder().getProductLotList().clear();
        // Made once here rather than in onCreateView, so group rows and their totals outlive a
        // rebuilt view. A tapped row calls showGroup.
        groupAdapter = new StockProductGroupRecycleviewAdapter(getActivity(), this::showGroup);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The lots of a count left unsent are dropped with it.
        GlobaDataHolder.getGlobaDataHolder().getProductLotList().clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stock_product, container, false);
        // The host must be MainActivity. Its toolbar is set up again each time the view is made,
        // because other screens change it.
        MainActivity activity = (MainActivity) getActivity();
        activity.txtTitle.setVisibility(View.VISIBLE);
        activity.txtTitle.setText("Kiểm tồn kho");
        activity.icon_home.setVisibility(View.GONE);
        activity.bottomBar.setVisibility(View.GONE);
        activity.viewInfo.setVisibility(View.GONE);
        activity.toolbar.setVisibility(View.VISIBLE);
        activity.navigationBack.setVisibility(View.VISIBLE);
        activity.layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });

        initView(view);
        // The first view creation starts the chain checkActiveQRCode then loadGroups. A later one
        // shows the kept groups, or redraws the open group's products.
        if (!loaded) {
            loaded = true;
            checkActiveQRCode();
        } else if (selectedGroup != null) {
            // Back from the lots: the rows are drawn again from the kept products.
            showProducts(productsByGroup.get(selectedGroup.getCode()));
        }
        return view;
    }

    private void initView(View view) {
        rcvGroup = view.findViewById(R.id.rcv_group);
        rcvGroup.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        rcvGroup.setNestedScrollingEnabled(false);
        rcvGroup.setAdapter(groupAdapter);
        rcvProduct = view.findViewById(R.id.rcv_product);
        rcvProduct.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        tvGroup = view.findViewById(R.id.tv_group);
        layoutGroups = view.findViewById(R.id.layout_groups);
        layoutProducts = view.findViewById(R.id.layout_products);
        // Going back to the group list only clears selectedGroup. The group's products stay in
        // productsByGroup, so their quantities are kept when it is reopened.
        view.findViewById(R.id.tv_change_group).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                selectedGroup = null;
                layoutProducts.setVisibility(View.GONE);
                layoutGroups.setVisibility(View.VISIBLE);
            }
        });
        searchInput = view.findViewById(R.id.search_input);
        // The product list has no amounts while counting.
        view.findViewById(R.id.tv_col_amount).setVisibility(View.GONE);
        // Filters only the product list, and does nothing while no group has been opened. For
        // example, typing "sua" sends "S-false-sua", while clearing the box sends "".
        searchInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter's filter reads "S-<only counted>-<text>".
                if (productAdapter != null) {
                    productAdapter.getFilter().filter(s.length() == 0 ? "" : "S-false-" + s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        view.findViewById(R.id.btn_confirm).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                confirm();
            }
        });
    }

    /**
     * Hides the activity's menu actions on this screen.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
    }

    /**
     * Gives a blank string when the customer has no shift code; String.format would otherwise put
     * the text "null" into URLs and the body.
     */
    private String shiftCode() {
        return customer.getShiftCode() == null ? "" : customer.getShiftCode();
    }

    /** Reads the user's QR mode into activeCode (2 locks manual entry), then loads the groups. */
    private void checkActiveQRCode() {
        progressDialog.show();
        String url = String.format(EndPoints.CHECK_ACTIVE_QR_CODE, user.getUserCode(), user.getCpnyCode(), "1");
        // The groups are loaded even when ErrorCode cannot be read, and the progress dialog stays
        // up until loadGroups closes it. A network error stops the chain, so no groups are loaded.
        JsonRequest request = new JsonRequest(Request.Method.GET, url, null, response -> {
            try {
                activeCode = response.getJSONObject("results").getInt("ErrorCode");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            loadGroups();
        }, error -> {
            progressDialog.cancel();
            MsgUtils.logAndShowErrorMessage(getActivity(), error);
        }, getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void loadGroups() {
        String url = String.format(EndPoints.API_GET_PRODUCT_GROUP_STOCK, user.getUserCode(), customer.getCode(),
                customer.getCpnyCode(), Utils.getCurrentDay(), shiftCode());
        GsonRequest<StockProductGroupResponse> request = new GsonRequest<>(Request.Method.GET, url, null,
                StockProductGroupResponse.class, response -> {
            // Drops the result if the fragment was detached while the request ran, because the
            // activity and views it would touch are gone.
            if (getActivity() == null || !isAdded()) {
                return;
            }
            progressDialog.cancel();
            // Clearing first keeps a repeated load from adding duplicate rows.
            groupAdapter.clear();
            groupAdapter.addQty(response.getList());
        }, error -> {
            progressDialog.cancel();
            MsgUtils.logAndShowErrorMessage(getActivity(), error);
        }, getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /** Shows a group's products, loading them the first time the group is opened. */
    private void showGroup(StockProductGroup group) {
        selectedGroup = group;
        // A group opened before is shown from its kept list without a request, so its typed
        // quantities stay. Because the key is the group code, two groups sharing a code would
        // share one list.
        List<StockProduct> kept = productsByGroup.get(group.getCode());
        if (kept != null) {
            showProducts(kept);
            return;
        }
        progressDialog.show();
        String url = String.format(EndPoints.API_GET_PRODUCT_COUNTSTOCK_v1, user.getUserCode(), customer.getCode(),
                customer.getCpnyCode(), Utils.getCurrentDay(), shiftCode(), group.getCode());
        GsonRequest<StockProductResponse> request = new GsonRequest<>(Request.Method.GET, url, null,
                StockProductResponse.class, response -> {
            if (getActivity() == null || !isAdded()) {
                return;
            }
            progressDialog.cancel();
            // The response list is copied into an ArrayList that the cache owns. Rows then change
            // these same StockProduct objects.
            List<StockProduct> products = new ArrayList<>(response.getList());
            productsByGroup.put(group.getCode(), products);
            // The user may have picked another group or gone back to the list while this loaded.
            // The products are kept either way, but are shown only if this same group object is
            // still selected.
            if (group == selectedGroup) {
                showProducts(products);
            }
        }, error -> {
            progressDialog.cancel();
            MsgUtils.logAndShowErrorMessage(getActivity(), error);
        }, getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * Needs selectedGroup to be non-null for the header. A new adapter is built on each call from
     * the kept list, so the rows show the quantities already stored on the products.
     */
    private void showProducts(List<StockProduct> products) {
        tvGroup.setText(selectedGroup.getCode() + " - " + selectedGroup.getDescr());
        layoutGroups.setVisibility(View.GONE);
        layoutProducts.setVisibility(View.VISIBLE);
        productAdapter = null;
        // productAdapter was set to null just before, so the text watcher fired by clearing the
        // box skips filtering the old adapter.
        searchInput.getEditText().setText("");
        productAdapter = new CheckQtyStockRecycleviewAdapter(getActivity(), new StockProductInterface() {
            @Override
            public void onProductSelected(StockProduct product) {
                showLots(product);
            }

            @Override
            public void onQtySelected(StockProduct product, String qty) {
                // The product and qty passed in are not used. The total is recomputed from the
                // kept products' own quantities, so it shows what the row stored on them.
                updateGroupTotal();
            }

            @Override
            public void onQtySelectedError(String error) {
                warn(error);
            }
        });
        productAdapter.activeCode = activeCode;
        productAdapter.addQty(products);
        rcvProduct.setAdapter(productAdapter);
    }

    /** The lots of a product, on the back stack as MainActivity shows its screens. */
    private void showLots(StockProduct product) {
        // Replaces the content in R.id.container and goes on the back stack. Pressing back
        // rebuilds this fragment's view, and onCreateView redraws the open group from the kept
        // list.
        CheckEndDateFragment fragment = CheckEndDateFragment.newInstance(product, activeCode);
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(fragment.getClass().getSimpleName())
                .commit();
    }

    /** The selected group's total follows the quantities typed for its products. */
    private void updateGroupTotal() {
        if (selectedGroup == null) {
            return;
        }
        // Sums every product of the open group; for example, "3", " 2 " and "" give 3 + 2 + 0 = 5.
        // The group list is refreshed only when the total changes, and the refresh is posted so it
        // runs after the row's callback has returned.
        int total = 0;
        for (StockProduct product : productsByGroup.get(selectedGroup.getCode())) {
            total += qtyOf(product);
        }
        if (total != selectedGroup.getTotalStock()) {
            selectedGroup.setTotalStock(total);
            rcvGroup.post(() -> groupAdapter.notifyDataSetChanged());
        }
    }

    /**
     * Trims, then parses. A null quantity throws NullPointerException and a non-integer throws
     * NumberFormatException; both are RuntimeExceptions and give 0. For example, "12 " gives 12,
     * "1.5" gives 0 and "-3" gives -3.
     */
    private static int qtyOf(StockProduct product) {
        try {
            return Integer.parseInt(product.getQty().trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * The product's lots as they go to the server: those of the shared list once the product's lots
     * were opened (deleted ones left out), else the ones the server gave.
     */
    private static List<StockProduct.Lot> lotsOf(StockProduct product) {
        // A product counts as opened once the shared list holds any lot with its code, ignoring
        // case, even if every such lot is deleted. In that case an empty list is sent instead of
        // the server's lots. For example, with two lots for the code and one deleted, one lot is
        // sent.
        List<StockProduct.Lot> lots = new ArrayList<>();
        boolean opened = false;
        for (StockProduct.Lot lot : GlobaDataHolder.getGlobaDataHolder().getProductLotList()) {
            if (product.getProductCode().equalsIgnoreCase(lot.getProductCode())) {
                opened = true;
                if (!lot.getIsDelete()) {
                    lots.add(lot);
                }
            }
        }
        return opened ? lots : product.getList();
    }

    /** The products with a counted quantity, of every group opened. */
    private List<StockProduct> countedProducts() {
        List<StockProduct> counted = new ArrayList<>();
        for (List<StockProduct> products : productsByGroup.values()) {
            for (StockProduct product : products) {
                if (qtyOf(product) > 0) {
                    counted.add(product);
                }
            }
        }
        return counted;
    }

    /**
     * Nothing is sent unless at least one product has a positive quantity. The list built here is
     * both the one shown and the one the send button posts.
     */
    private void confirm() {
        List<StockProduct> counted = countedProducts();
        if (counted.isEmpty()) {
            warn("Vui lòng nhập số lượng tồn của sản phẩm");
            return;
        }
        Dialog dialog = new Dialog(getActivity(), R.style.mydialog1);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm_stock);
        RecyclerView rcvConfirm = dialog.findViewById(R.id.rcv_confirm_stock);
        rcvConfirm.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        rcvConfirm.setAdapter(new ConfirmStockAdapter(getActivity(), counted));
        ConfirmStockInterface confirmStockInterface = () -> {
            dialog.dismiss();
            sendCount(counted);
        };
        dialog.findViewById(R.id.btn_send_stock).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                confirmStockInterface.onConfirmSelected();
            }
        });
        dialog.findViewById(R.id.btn_cancel_stock).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
        // The width is set after show(), so the dialog spans the screen while its height wraps the
        // rows.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Each row sends the parsed integer as a string; for example, " 7" becomes "7". The lots come
     * from lotsOf, and a missing QR code becomes "". If building the JSON fails, a toast is shown
     * and nothing is sent.
     */
    private void sendCount(List<StockProduct> counted) {
        JSONObject body = new JSONObject();
        try {
            body.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
            body.put("UserCode", user.getUserCode());
            body.put("CpnyCode", customer.getCpnyCode());
            body.put("CustCode", customer.getCode());
            body.put("ShiftCode", shiftCode());
            body.put("VisitDate", Utils.getCurrentDay());
            JSONArray rows = new JSONArray();
            for (StockProduct product : counted) {
                JSONObject row = new JSONObject();
                row.put("ProductCode", product.getProductCode());
                row.put("Qty", String.valueOf(qtyOf(product)));
                JSONArray lots = new JSONArray();
                for (StockProduct.Lot lot : lotsOf(product)) {
                    JSONObject jsonLot = new JSONObject();
                    jsonLot.put("LotID", lot.getLotID());
                    jsonLot.put("ExpireDate", lot.getExpireDate());
                    jsonLot.put("Qty", lot.getQty());
                    jsonLot.put("QRCode", lot.getQrCode() == null ? "" : lot.getQrCode());
                    lots.put(jsonLot);
                }
                row.put("ListLot", lots);
                rows.put(row);
            }
            body.put("lstCountStock", rows);
        } catch (JSONException e) {
            MsgUtils.showToast(getActivity(), 2, null, MsgUtils.ToastLength.SHORT);
            return;
        }
        progressDialog.show();
        JsonRequest request = new JsonRequest(Request.Method.POST, EndPoints.INSERT_OUTLET_COUNT_STOCK, body, response -> {
            progressDialog.cancel();
            // Success must be true in the response; if it is absent, this counts as a failure, and
            // the warning shows MessageCode, or an empty text if there is none. After success,
            // closing the success dialog goes back from this screen if the activity still exists.
            if (response.optBoolean("Success")) {
                SuccessDialog.newInstance(response.optString("MessageCode", "Lưu kết quả kiểm tồn thành công"), popup(() -> {
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                })).show(getFragmentManager(), "SuccessDialog");
            } else {
                warn(response.optString("MessageCode"));
            }
        }, error -> {
            progressDialog.cancel();
            MsgUtils.logAndShowErrorMessage(getActivity(), error);
        }, getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * Uses popup(null), so closing the warning does nothing more.
     */
    private void warn(String message) {
        WarnDialog.newInstance("Thông báo", message, popup(null)).show(getFragmentManager(), "WarnDialog");
    }

    /** A popup callback whose success runs onSuccess (may be null); its other choices do nothing. */
    private static PopupInterface popup(Runnable onSuccess) {
        return new PopupInterface() {
            @Override
            public void yesOption() {
            }

            @Override
            public void noOption() {
            }

            @Override
            public void successDialog() {
                if (onSuccess != null) {
                    onSuccess.run();
                }
            }

            @Override
            public void warnDialog() {
            }
        };
    }
}
