/*
 * Runs an order screen for one customer, with the cart kept in GlobaDataHolder so it outlives this
 * fragment and the QR scanner trip. onCreateView wires the views and starts a request chain:
 * checkActiveQRCode sets activeCode, then loadProductGroup fills the brand spinner, whose
 * selection runs loadProduct and setProduct to merge scanned lots into the cart and rebuild the
 * list adapter. Product taps open OrderQtyDialog, and its result goes through updateItem, which
 * rewrites one cart line with quantities and VAT amounts. The accept button runs checkQtyQRCode,
 * checkWorkHour and handleSave, then ConsumerPresenter callbacks. Steered by isCheckButtonSave and
 * isCheckButtonNo, these callbacks either reach sumTotalOrder, post a case, or only confirm the
 * phone.
 */
package com.evroro.pgapp.ux.fragment;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evroro.pgapp.GlobaDataHolder;
import com.evroro.pgapp.MainActivity;
import com.evroro.pgapp.MyApplication;
import com.evroro.pgapp.R;
import com.evroro.pgapp.SettingsMy;
import com.evroro.pgapp.api.EndPoints;
import com.evroro.pgapp.api.GsonRequest;
import com.evroro.pgapp.api.JsonRequest;
import com.evroro.pgapp.database.Database;
import com.evroro.pgapp.entities.CartItem;
import com.evroro.pgapp.entities.CartItemDetail;
import com.evroro.pgapp.entities.Consumer;
import com.evroro.pgapp.entities.Customer;
import com.evroro.pgapp.entities.GiftPromoTracking;
import com.evroro.pgapp.entities.Product;
import com.evroro.pgapp.entities.ProductGroup;
import com.evroro.pgapp.entities.ProductGroupResponse;
import com.evroro.pgapp.entities.ProductsResponse;
import com.evroro.pgapp.entities.SaveData;
import com.evroro.pgapp.entities.StockProduct;
import com.evroro.pgapp.entities.User;
import com.evroro.pgapp.interfaces.CheckQtyInterface;
import com.evroro.pgapp.interfaces.OnSingleClickListener;
import com.evroro.pgapp.interfaces.PopupInterface;
import com.evroro.pgapp.interfaces.ProductInterface;
import com.evroro.pgapp.presenter.ConsumerPresenter;
import com.evroro.pgapp.utils.MsgUtils;
import com.evroro.pgapp.utils.Utils;
import com.evroro.pgapp.ux.adapter.Order2RecycleviewAdapter;
import com.evroro.pgapp.ux.dialog.OrderQtyDialog;
import com.evroro.pgapp.ux.dialog.PromotionForItemDialog;
import com.evroro.pgapp.ux.dialog.WarnDialog;
import com.evroro.pgapp.ux.dialog.YesNoDialog;
import com.android.volley.Request;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;

/**
 * Order screen for one customer. It builds the cart held in GlobaDataHolder from server products
 * and QR-scanned lots, checks the consumer phone through a consumer → account → lead chain, and
 * writes the order header and its lines to the local database.
 */
public class Order2Fragment extends Fragment implements ConsumerPresenter.ViewConsummer {

    private RecyclerView recycleviewProduct;
    private TextInputLayout searchInput;
    private ArrayAdapter<ProductGroup> adapterGroup;
    private CheckBox cbChecked;
    /**
     * Holds the text "true" or "false", not a boolean: it records whether the checkbox filter
     * "M-1" is on, and its text is embedded in the search filter string built by eventSearch.
     */
    private String check = "false";
    private Button btnAccept, btnCancle;
    private Order2RecycleviewAdapter adapter;
    /**
     * Every product from the last loadProduct response, whether shown or not; onScanClick hands
     * this full list to the QR scanner screen.
     */
    private List<Product> listProductAll;
    /**
     * The list the adapter shows; setProduct fills it with every product, except when activeCode
     * is 4, where only products that need no QR or already have a scanned lot are added.
     */
    private List<Product> listProductShow;
    private String cpnyCode, custClassCode;
    private String custCode;
    /**
     * Null until the first save, then fixed for the life of this fragment, so a second save
     * deletes and rewrites the rows with the same code instead of creating a new order.
     */
    private String orderCode;
    /**
     * Set directly by newInstance and not stored in the arguments Bundle; every request URL and
     * database row reads customer codes from it.
     */
    private Customer customer;
    private User user;
    /**
     * Acts as a latch: 0 while no quantity dialog is open, 1 while OrderQtyDialog is showing, so a
     * second tap cannot stack another dialog until onQtyChecked or onBack resets it.
     */
    private int isFirst = 0;
    private ProgressDialog progressDialog;
    @BindView(R.id.img_scan)
    public ImageView imgScan;
    @BindView(R.id.tv_title_point)
    public TextView tvPoint;
    @BindView(R.id.spinner_brand)
    public AppCompatSpinner spinnerBrand;
    @BindView(R.id.btn_check)
    public Button btnCheck;
    private TextInputLayout phoneInput;
    /**
     * A phone passed by the second newInstance; initView prefers it over the saved "phone_last"
     * value when filling the phone field.
     */
    private String phone = "";
    private SaveData saveData;

    /**
     * Set by the consumer check: true when the consumer record exists, which lets a save skip
     * receivedConsumer and go straight to sumTotalOrder.
     */
    private boolean isDataCheckExits = false;
    /**
     * Results of the account and lead checks; the account check runs first and the lead check only
     * runs when the account check finds nothing.
     */
    private boolean isDataCheckAcc = false;
    private boolean isDataCheckLead = false;
    private ConsumerPresenter consumerPresenter;
    private String brandCode = "";
    private String accountID = "";
    private Consumer consumer;
    /**
     * Which button started the current check chain: save (set in handleSave) or cancel (set in
     * eventCancel); both false means the check button, which only shows a confirmation.
     */
    private boolean isCheckButtonSave = false;
    private boolean isCheckButtonNo = false;
    /**
     * ErrorCode from the CHECK_ACTIVE_QR_CODE response, 0 until it arrives or if parsing fails. In
     * this class 1 disables scanning, 2 ignores product taps, and 4 narrows the shown product
     * list.
     */
    private int activeCode = 0;

    /**
     * Only carried through to MainActivity.onOrder1Selected after the order rows are written.
     */
    private GiftPromoTracking giftInfo;

    /**
     * The customer is kept in a field while the Bundle stays empty, so callers must pass a
     * non-null customer; loadProduct and the saves dereference it.
     */
    public static Order2Fragment newInstance(Customer customer) {
        Order2Fragment fragment = new Order2Fragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.customer = customer;
        return fragment;
    }

    /**
     * Used when the screen is reopened with a known phone and earlier account and lead results;
     * the gift tracking object is handed on to the next screen unchanged.
     */
    public static Order2Fragment newInstance(Customer customer, String phone, boolean isDataCheckLead, boolean isDataCheckAcc, GiftPromoTracking giftPromoTracking) {
        Order2Fragment fragment = new Order2Fragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.customer = customer;
        fragment.phone = phone;
        fragment.isDataCheckLead = isDataCheckLead;
        fragment.isDataCheckAcc = isDataCheckAcc;
        fragment.giftInfo = giftPromoTracking;
        return fragment;
    }

    public Order2Fragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onPrepareOptionsMenu is called and can hide the activity's menu items on this
        // screen.
        setHasOptionsMenu(true);

        saveData = SettingsMy.getSaveData();
        user = SettingsMy.getActiveUser(getContext());


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Casts the host to MainActivity to change its shared toolbar, so this fragment only works
        // inside that activity.
        View view = inflater.inflate(R.layout.fragment_order2, container, false);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Đặt Hàng");
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);

        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Leaving by the toolbar back button clears the saved phone and both global lists,
                // so the next order starts with an empty cart and no scanned lots.
                SettingsMy.setDataSave("phone_last", "");
                GlobaDataHolder.getGlobaDataHolder().getCartList().clear();
                GlobaDataHolder.getGlobaDataHolder().getProductLotList().clear();
                ((MainActivity) getActivity()).onBackPressed();
            }
        });

        // initView must run first, because it creates progressDialog, phoneInput and the presenter
        // that every later step uses.
        initView(view);
        // setData creates the product lists before checkActiveQRCode starts the chain whose
        // response reaches setProduct and fills them.
        setData();
        eventSearch();
        checkActiveQRCode();
        // The checkbox and search listeners use adapter, which only exists after setProduct has
        // run for the first response.
        eventCheckbox();

        eventNext();
        eventCancel();
        return view;
    }

    @OnClick(R.id.img_scan)
    void onScanClick() {
        // activeCode 1 from the server turns scanning off, so only a warning dialog is shown.
        if (activeCode == 1) {
            WarnDialog.newInstance("Thông báo", "Chức năng quét QR không được bật, nếu có thắc mắc vui lòng liên hệ admin để được giải đáp", new PopupInterface() {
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
            }).show(getFragmentManager(), "WarnDialog");
        } else {
            // The typed phone is stored under "phone_last" so initView can put it back when this
            // screen is rebuilt after the scanner returns.
            SettingsMy.setDataSave("phone_last", phoneInput.getEditText().getText().toString().trim());
            ((MainActivity) getActivity()).onQRCodeScanSelected(false, listProductAll);
        }

    }

    /**
     * Loads product groups for the user's company; a successful response calls setBrand, while a
     * failure cancels the progress dialog and shows the error.
     */
    private void loadProductGroup() {
        String url = String.format(EndPoints.GET_TABLE_PRODUCT_GROUP, user.getCpnyCode());
        GsonRequest request = new GsonRequest<>(Request.Method.GET, url, null, ProductGroupResponse.class,
                response -> {
                    if (response.getList() != null || !response.getList().isEmpty()) {
                        setBrand(response.getList());
                    }
                },
                error -> {
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    MsgUtils.logAndShowErrorMessage(getActivity(), error);
                }, getFragmentManager(), user.getAccessToken());
        // Uses the app's shared retry policy and queue tag, with caching off, so every call
        // fetches fresh data.
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * Filters out groups whose code and description are both empty, then puts a "%" entry first,
     * so the spinner's first choice asks loadProduct for all groups.
     */
    private void setBrand(List<ProductGroup> groupList) {

        for (int i = 0; i < groupList.size(); i++) {

            // After a removal, i is set to -1 so the loop's increment restarts the scan at index 0
            // and no shifted entry is skipped; for example [A, blank, blank] loses index 1 twice
            // and ends as [A].
            if (groupList.get(i).getCode().equalsIgnoreCase("") && groupList.get(i).getDescr().equalsIgnoreCase("")) {
                groupList.remove(i);
                i = -1;
            }
        }
        adapterGroup = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line);
        adapterGroup.add(new ProductGroup("%", "Tất cả"));
        adapterGroup.addAll(groupList);
        // Setting the adapter normally fires onItemSelected for the first entry, which runs
        // loadProduct with "%".
        spinnerBrand.setAdapter(adapterGroup);
        spinnerBrand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Each spinner choice stores the group code and fetches that group's products
                // again from the server.
                brandCode = ((ProductGroup) adapterView.getItemAtPosition(i)).getCode();
                loadProduct(brandCode);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }

    /**
     * Asks the server which QR mode this user has, passing user code, company code and "1".
     * Success stores the ErrorCode in activeCode and then loads product groups, so the first
     * product load always follows the mode check. A failed request only cancels the dialog and
     * loads nothing more.
     */
    public void checkActiveQRCode() {
        if (progressDialog != null) {
            progressDialog.show();
        }

        if (user != null) {
            String url = String.format(EndPoints.CHECK_ACTIVE_QR_CODE, user.getUserCode(), user.getCpnyCode(), "1");
            JsonRequest request = new JsonRequest(Request.Method.GET, url, null,
                    response -> {
                        //codeId: 1: có thể dùng (đúng codepassword) nhưng sẽ k dùng đc QR
                        // 2: chỉ đc dùng QR
                        //4: chỉ đc dùng QR_Xu sô le nhưng k đc dùng QR Thùng
                        try {

                            // If the JSON lacks results or ErrorCode, the exception is printed and
                            // activeCode keeps its value (0 on first load), and loading still
                            // continues.
                            activeCode = response.getJSONObject("results").getInt("ErrorCode");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Called after activeCode is set, so setProduct's activeCode 4 filter and
                        // the tap guard see the server's value.
                        loadProductGroup();
                    },
                    error -> {
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }

                    }, getFragmentManager(), user.getAccessToken());
            request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
            request.setShouldCache(false);
            MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
        }
    }

    /**
     * The cancel button only runs the consumer check, with isCheckButtonNo set and the save flag
     * of an earlier save cleared. A successful account or lead result then posts a case instead of
     * saving an order.
     */
    private void eventCancel() {
        btnCancle.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The same phone rules as save and check apply before a cancel can start the check
                // chain.
                if (isRequiredFields(phoneInput.getEditText().getText().toString())) {
                    isCheckButtonNo = true;
                    isCheckButtonSave = false;
                    progressDialog.show();
                    // The trimmed phone is sent; the callbacks read the field again rather than
                    // keeping this value.
                    consumerPresenter.checkConsumer(user, phoneInput.getEditText().getText().toString().trim());
                } else {
                    WarnDialog.newInstance("Thông báo", "Vui lòng nhập số điện thoại", new PopupInterface() {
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
                    }).show(getFragmentManager(), "WarnDialog");
                }


            }
        });
    }

    private void setData() {
        // The customer codes come from the saved order context read in onCreate, not from the
        // customer field; cpnyCode and custClassCode are passed to the adapter and stamped on new
        // cart lines.
        custCode = saveData.getCuscode();
        cpnyCode = saveData.getCpnyCode();
        custClassCode = saveData.getCustClassCode();
        // New empty lists each time the view is built; setProduct clears and refills these same
        // instances.
        listProductAll = new ArrayList<>();
        listProductShow = new ArrayList<>();
    }

    /**
     * Toggles the check string and the adapter filter. An event saying checked while check is
     * already "true" is ignored, so the flag cannot flip back by mistake.
     */
    private void eventCheckbox() {
        cbChecked.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b && check.equalsIgnoreCase("true")) {
                return;
            }
            if (check.equalsIgnoreCase("false")) {
                check = "true";
                // The filter text "M-1" is read by Order2RecycleviewAdapter.
                adapter.getFilter().filter("M" + "-" + 1);
            } else {
                check = "false";
                // Unchecking empties the adapter and then filters with "", which rebuilds the
                // shown rows without the checkbox filter.
                adapter.clear();
                adapter.getFilter().filter("");
            }

        });
    }

    /**
     * Each keystroke rebuilds the adapter filter text from the search text and the checkbox flag.
     */
    private void eventSearch() {
        searchInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if (!charSequence.equals("") && charSequence.length() > 0) {
                    // For example, typing "ab" with the box checked sends "S-true-ab" to the
                    // filter.
                    String filter = "S" + "-" + check + "-" + charSequence;
                    adapter.getFilter().filter(filter);
                } else {
                    // A cleared search falls back to whatever the checkbox state asks for: "M-1"
                    // when checked, otherwise "".
                    if (check.equalsIgnoreCase("true")) {
                        adapter.getFilter().filter("M" + "-" + 1);
                    } else {
                        adapter.getFilter().filter("");
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Fetches products for one group code, passing user code, customer code, customer company, a
     * "%" wildcard, today's date and the customer's shift code. The response replaces the lists
     * through setProduct; a failure cancels the dialog and shows the error.
     */
    private void loadProduct(String code) {
        try {

            if (progressDialog != null) {
                progressDialog.show();
            }

            String url = String.format(EndPoints.GET_PRODUCT_ORDER,
                    user.getUserCode(),
                    customer.getCode(),
                    customer.getCpnyCode(),
                    "%",
                    Utils.getCurrentDay(),
                    code, customer.getShiftCode());
            GsonRequest request = new GsonRequest<>(Request.Method.GET, url, null, ProductsResponse.class,
                    response -> {
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                        setProduct(response.getList());
                    },
                    error -> {
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                        MsgUtils.logAndShowErrorMessage(getActivity(), error);
                    }, getFragmentManager(), user.getAccessToken());
            request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
            request.setShouldCache(false);
            MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
        } catch (Exception e) {
            // An exception while building or queueing the request is shown as a toast and written
            // to the local log with the customer code.
            MsgUtils.showToast(getActivity(), 1, e.getMessage(), MsgUtils.ToastLength.LONG);
            SettingsMy.insertLog(getContext(), customer.getCode(), "Order2_loadProduct", e.toString(), Utils.getCurrentTime(), "");
        }
    }

    /**
     * Rebuilds both product lists from a response and merges scanned lots into the global cart.
     * Cart lines for listed products are recomputed from their lots. Products without a line get
     * one from their new lots. Deleted lots are then dropped from the global lot list, and a new
     * adapter is attached.
     */
    private void setProduct(List<Product> productList) {

        listProductShow.clear();
        listProductAll.clear();
        // Set to 1 if any product has promotion "-1"; at the end this hides the points title.
        int isPromotionInt = 0;
        for (int i = 0; i < productList.size(); i++) {
            Product product = productList.get(i);
            if (product.getPromotion().equalsIgnoreCase("-1")) {
                isPromotionInt = 1;
            }
            boolean isAvai = false;

            // Only the first CartItem of the global cart is read here, the same one every save and
            // check method uses.
            if (!GlobaDataHolder.getGlobaDataHolder().getCartList().isEmpty()) {
                // A copy is walked, because updateItem removes a line whose quantity drops to 0.
                for (CartItemDetail cartItemDetail : new ArrayList<>(GlobaDataHolder.getGlobaDataHolder().getCartList().get(0).getList())) {
                    if (cartItemDetail.getProductCode().equalsIgnoreCase(product.getCode())) {
                        // The line's quantity in single units: boxes times conversion factor plus
                        // odd units, so 2 boxes of 12 and 3 odd give 27.
                        int qty = (Integer.parseInt(cartItemDetail.getQtyBox()) * Integer.parseInt(cartItemDetail.getCnvtfact())) + Integer.parseInt(cartItemDetail.getQtyOdd());

                        for (StockProduct.Lot item : GlobaDataHolder.getGlobaDataHolder().getProductLotList()) {
                            // A lot marked deleted takes its quantity back out of the line.
                            if (item.getProductCode().equalsIgnoreCase(cartItemDetail.getProductCode()) && item.getIsDelete()) {
                                qty = qty - Integer.parseInt(item.getQty());

                            }

                            // A new lot adds its quantity once and is then marked not new, so the
                            // next reload of the list does not count it again.
                            if (item.getProductCode().equalsIgnoreCase(cartItemDetail.getProductCode()) && !item.getIsDelete() && item.getNew()) {
                                qty = qty + Integer.parseInt(item.getQty());
                                item.setNew(false);
                                isAvai = true;
                            }

                            // Any undeleted lot of this product marks it as available, which keeps
                            // it visible under activeCode 4 and skips the new-line path below.
                            if (item.getProductCode().equalsIgnoreCase(cartItemDetail.getProductCode()) && !item.getIsDelete() && !item.getNew()) {
                                isAvai = true;
                            }
                        }


                        // The unit total is split back into boxes and odd units: 27 with a factor
                        // of 12 gives 2 boxes and 3 odd.
                        int cs = qty / Integer.parseInt(cartItemDetail.getCnvtfact());
                        int eA = qty % Integer.parseInt(cartItemDetail.getCnvtfact());
                        // This rewrite runs for every matched line, even with no lot changes. It
                        // sets isPromotion to "false", sets descr and line ref to empty, and sets
                        // all discount inputs to zero. The price is replaced with the product's
                        // current VAT price. A total of 0 removes the line.
                        updateItem(product, cs, eA, product.getPriceVAT(), "false", "",
                                "", 0, 0, 0, 0, "", "", "");

                    }
                }
            }

            if (!isAvai) {
                // Counts units only from new, undeleted lots of a product that has no cart line
                // yet.
                int qty = 0;
                for (StockProduct.Lot item : GlobaDataHolder.getGlobaDataHolder().getProductLotList()) {

                    boolean checked = item.getIsDelete();
                    if (product.getCode().equalsIgnoreCase(item.getProductCode()) && !checked && item.getNew()) {
                        qty = qty + Integer.parseInt(item.getQty());
                        // The bottle code is cleared before updateItem copies it into the new
                        // line.
                        product.setBottleCode("");
                        item.setNew(false);
                        isAvai = true;
                    }
                    // This runs inside the lot loop, so the line is rewritten after each lot with
                    // the running total. A deleted lot of this product with no running total
                    // clears the line.
                    if (qty > 0) {

                        int cs = qty / product.getCnvtFact();
                        int ea = qty % product.getCnvtFact();

                        updateItem(product, cs, ea, product.getPriceVAT(), "false", "",
                                "", 0, 0, 0, 0, "", "", "");
                    } else {
                        if (checked && product.getCode().equalsIgnoreCase(item.getProductCode())) {
                            updateItem(product, 0, 0, product.getPriceVAT(), "false", "",
                                    "", 0, 0, 0, 0, "", "", "");
                        }
                    }
                }


            }

            // With activeCode 4, a product is listed only if its box or odd quantity needs no QR,
            // or if it already has a scanned lot.
            if (activeCode == 4) {
                if (product.isUnRequiredQRBox() || product.isUnRequiredQROdd() || isAvai) {
                    listProductShow.add(product);
                }
            } else {
                listProductShow.add(product);
            }
            // Every product goes into the full list regardless of the filter, so the scanner
            // screen sees them all.
            listProductAll.add(product);

        }

        // Deleted lots have already been subtracted above, so they are removed now to avoid
        // subtracting them again on the next load. Setting i to -1 restarts the scan after each
        // removal.
        for (int i = 0; i < GlobaDataHolder.getGlobaDataHolder().getProductLotList().size(); i++) {
            StockProduct.Lot item = GlobaDataHolder.getGlobaDataHolder().getProductLotList().get(i);
            if (item.getIsDelete()) {
                GlobaDataHolder.getGlobaDataHolder().getProductLotList().remove(i);
                i = -1;
            }
        }

        // A new adapter is built on each load, which drops any filter applied to the old one.
        adapter = new Order2RecycleviewAdapter(getActivity(), listProductShow, cpnyCode, custClassCode, new ProductInterface() {
            @Override
            public void onProductSelected(Product product, String isPromotion, String lineRef, double promotionValue) {

                // activeCode 2 makes product taps do nothing, so quantities can only come from
                // scanning.
                if (activeCode == 2) {
                    return;
                }

                // The keyboard is hidden from both text fields before the quantity dialog opens.
                Utils.hideSoftKeyboard(getActivity(), searchInput, phoneInput);
                order(product, isPromotion, lineRef, promotionValue);
            }

            @Override
            public void onDeleteSelected(Product product) {

                YesNoDialog.newInstance("Thông báo", "Bạn có chắc muốn xóa sản phẩm ra khỏi giỏ không?", new PopupInterface() {
                    @Override
                    public void yesOption() {
                        // A zero box and odd quantity makes updateItem remove the product's line
                        // from the cart.
                        updateItem(product, 0, 0, 0, "false", "",
                                "", 0, 0, 0, 0, "", "", "");
                        // The adapter is refreshed because the removal changed the cart it reads
                        // from.
                        adapter.notifyDataSetChanged();
                        MsgUtils.showToast(getActivity(), 1, "Xóa thành công", MsgUtils.ToastLength.SHORT);
                    }

                    @Override
                    public void noOption() {

                    }

                    @Override
                    public void successDialog() {

                    }

                    @Override
                    public void warnDialog() {

                    }
                }, "Đồng ý", "Hủy bỏ").show(getFragmentManager(), "YesNoDialog");
            }

            @Override
            public void onPromotionSelected(String productCode, String promotionCode) {
                // Opens the promotion detail for this product with the saved customer and class
                // codes.
                PromotionForItemDialog.newInstance(productCode, promotionCode, custCode, custClassCode)
                        .show(getFragmentManager(), "PromotionForItemDialog");
            }

            @Override
            public void onPromotionItemAndDiscSelected(String productCode, String promotionCode, String freeItemQty, String itemComboID) {

            }
        });

        // The checkbox filter is applied again to the new adapter when the box is checked.
        if (check.equalsIgnoreCase("true")) {
            adapter.getFilter().filter("M" + "-" + 1);
        }
        recycleviewProduct.setAdapter(adapter);

        // The points title is hidden only when isPromotionInt changed from 0, meaning at least one
        // product had promotion "-1".
        if (isPromotionInt != 0) {
            tvPoint.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the quantity dialog for one product unless one is already open. The dialog's result is
     * applied to the cart through updateItem, and the list is refreshed.
     */
    private void order(Product product, String isPromotion, String lineRef, double promotionValue) {
        if (isFirst == 0) {
            isFirst = 1;
            // activeCode is passed on so the dialog can apply the same QR mode.
            OrderQtyDialog.newInstance(product, isPromotion, lineRef, activeCode, new CheckQtyInterface() {
                @Override
                public void onQtyChecked(Product product1, String cs, String ea, double lineDisc, double lineDiscManual) {
                    // The latch is released before validation, so a rejected entry leaves the user
                    // free to tap the product again.
                    isFirst = 0;
                    double priceAVA = product1.getPriceVAT();

                    String numberCS = cs;
                    // An empty box or odd field counts as 0.
                    if (cs.equalsIgnoreCase("")) {
                        numberCS = "0";
                    }

                    String numberEA = ea;
                    if (ea.equalsIgnoreCase("")) {
                        numberEA = "0";
                    }

                    // When odd units need no QR, the odd count must stay below one box: with a
                    // factor of 12, 0 to 11 are accepted. Entering 12 shows a warning, and the
                    // cart is left unchanged.
                    if (product1.isUnRequiredQROdd()) {
                        if (product1.getCnvtFact() - 1 < Integer.parseInt(numberEA)) {
                            WarnDialog.newInstance("Thông báo", "Số lượng nhập không được vượt quá đơn vị qui đổi (" + product1.getCnvtFact() + ")", new PopupInterface() {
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
                            }).show(getFragmentManager(), "WarnDialog");
                            return;

                        }
                    }

                    int qtyCS = Integer.parseInt(numberCS);
                    int qtyEA = Integer.parseInt(numberEA);

                    // The dialog's manual discount goes into LineDiscManual and its line discount
                    // into LineDiscInput, while the group discount argument is 0.
                    updateItem(product1, qtyCS, qtyEA, priceAVA, "false", "",
                            "", 0, lineDiscManual, lineDisc, 0, "", "", "");

                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onBack() {
                    isFirst = 0;
                }
            }).show(getFragmentManager(), "OrderQtyDialog");
        }

    }

    /**
     * Looks up the VAT percentage of a product in the local database with the GetTaxRate query
     * string resource. The product code is quoted with its single quotes doubled. When several
     * rows match, the last row's TaxRate is returned; with no row or an exception it returns 0.
     */
    public int getTaxRate(String productCode) {
        // The database is opened and closed on every call, and updateItem makes one call for each
        // line it writes.
        SQLiteDatabase sqLiteDatabase = Database.initDatabase(getActivity(), "dmsapollo.db");
        int vat = 0;
        try {
            sqLiteDatabase.beginTransactionNonExclusive();

            String sql = String.format(getString(R.string.GetTaxRate), "'" + String.valueOf(productCode).replace("'", "''") + "'");

            Cursor cursor = sqLiteDatabase.rawQuery(sql, null);

            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                vat = cursor.getInt(cursor.getColumnIndexOrThrow("TaxRate"));

            }
            sqLiteDatabase.setTransactionSuccessful();
            cursor.close();

        } catch (Exception e) {


            // A failure is only shown as a toast, and the method still returns the rate read so
            // far.
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }

        return vat;
    }

    /**
     * Central cart mutation: sets, creates or removes the line for one product. indexItem0 returns
     * the cart and, when present, its line for the code. An entry with a null line means a cart
     * exists without this product, and an empty map means there is no cart. Only the first entry
     * is handled. A zero box and odd quantity removes the line.
     */
    public void updateItem(Product product1, int cs, int ea, double priceAVA, String isPromotion, String lineref,
                           String descr, double groupDisc, double LineDiscManual, double LineDiscInput, double LineDiscPercent, String TypePromotion, String DiscID, String DiscSeq) {
        HashMap<CartItem, CartItemDetail> hashMap = GlobaDataHolder.getGlobaDataHolder().indexItem0(product1.getCode());
        if (hashMap.size() > 0) {
            for (Map.Entry<CartItem, CartItemDetail> m : hashMap.entrySet()) {
                // Removing with a null line value finds no line to remove and leaves the cart as
                // it was.
                if (cs == 0 && ea == 0) {

                    m.getKey().getList().remove(m.getValue());
                    break;
                } else {

                    if (m.getValue() != null) {
                        // The product type of an updated line is always set to "I", while a new
                        // line copies product1's type.
                        m.getValue().setProductType("I");
                        m.getValue().setQtyBox(String.valueOf(cs));
                        m.getValue().setQtyOdd(String.valueOf(ea));

                        // Qty is stored in single units, for example 3 boxes of 24 plus 5 odd
                        // gives 77.
                        int qty = product1.getCnvtFact() * cs + ea;
                        m.getValue().setQty(String.valueOf(qty));

                        int totalQty = 0, qtyBox = 0, qtyOdd = 0;


                        qtyBox = Integer.parseInt(m.getValue().getQtyBox());


                        qtyOdd = Integer.parseInt(m.getValue().getQtyOdd());
                        int unitRate = Integer.parseInt(m.getValue().getUnitRate());
                        // The line's own stored UnitRate is used, which was set from the product's
                        // conversion factor when the line was created.
                        totalQty = qtyBox * unitRate + qtyOdd;

                        // The tax rate comes from the local database, not from the product's VAT
                        // field.
                        int vatRate = getTaxRate(m.getValue().getProductCode());

                        // Prices include VAT, so the taxable amount is found by division. At 11000
                        // per unit, 10 units and a rate of 10, OrigAmt is 110000, TxbAmt is 100000
                        // and TaxAmt is 10000. This uses the PriceVAT stored on the line, which
                        // this branch does not update, while Total uses the priceAVA argument.
                        double OrigAmt = totalQty * Double.parseDouble(m.getValue().getPriceVAT());
                        double TxbAmt = Utils.roundTo((OrigAmt * 100 / (100 + vatRate)), 2);
                        double TaxAmt = OrigAmt - TxbAmt;

                        m.getValue().setTaxAmt(TaxAmt);
                        m.getValue().setTxbAmt(TxbAmt);
                        // OrigAmt is stored as the sum of its two parts, so it equals TxbAmt plus
                        // TaxAmt exactly after TxbAmt's rounding to two places.
                        m.getValue().setOrigAmt(TxbAmt + TaxAmt);

                        m.getValue().setIsPromotion(isPromotion);

                        m.getValue().setTotal(Integer.parseInt(m.getValue().getQty()) * priceAVA);
                        m.getValue().setIsPromotion(isPromotion);
                        // On update, LineFor receives the product code, while a newly created line
                        // gets an empty LineFor.
                        m.getValue().setLineFor(product1.getCode());
                        m.getValue().setLineref(lineref);
                        m.getValue().setQtyAvail("");
                        // LineDisc takes the groupDisc argument, and GroupDisc takes the product's
                        // promotion string.
                        m.getValue().setLineDisc(String.valueOf(groupDisc));
                        m.getValue().setGroupDisc(product1.getPromotion());
                        m.getValue().setGroupDiscManual("0");
                        m.getValue().setDocDisc("0");
                        m.getValue().setDocDiscManual("0");
                        m.getValue().setGroupDiscID("");
                        m.getValue().setGroupDiscSeq("");
                        m.getValue().setLineDiscManual(String.valueOf(LineDiscManual));
                        m.getValue().setLineDiscInput(LineDiscInput);
                        m.getValue().setDescr(descr);
                        m.getValue().setLineDiscPercent(String.valueOf(LineDiscPercent));
                        m.getValue().setLineDiscPercentManual(String.valueOf(LineDiscPercent));
                        m.getValue().setTypePromotion(TypePromotion);
                        m.getValue().setSf_ID(product1.getSf_ID());

                        // Net amount is Total minus LineDisc minus LineDiscManual, for example
                        // 110000 minus 0 minus 5000 gives 105000. Both discount values are read
                        // back as the strings just written.
                        m.getValue().setAmount((m.getValue().getTotal() - Double.parseDouble(m.getValue().getLineDisc())) - Double.parseDouble(m.getValue().getLineDiscManual()));


                    } else {

                        // A cart exists without this product, so a new line is built from the
                        // product and appended to that cart's list.
                        CartItemDetail cartItemDetail = new CartItemDetail();
                        cartItemDetail.setProductCode(product1.getCode());
                        cartItemDetail.setCpnyCode(cpnyCode);
                        cartItemDetail.setParentProductCode(product1.getProductGroup());
                        cartItemDetail.setQtyAvail("");
                        cartItemDetail.setQtyBox(String.valueOf(cs));
                        cartItemDetail.setQtyOdd(String.valueOf(ea));
                        cartItemDetail.setName(product1.getName());


                        int qty = (product1.getCnvtFact() * cs) + ea;
                        cartItemDetail.setQty(String.valueOf(qty));

                        cartItemDetail.setTotal(Integer.parseInt(cartItemDetail.getQty()) * priceAVA);
                        cartItemDetail.setUnit(product1.getUnit());
                        // UnitRate and Cnvtfact both hold the product's conversion factor;
                        // setProduct later reads Cnvtfact and updateItem reads UnitRate.
                        cartItemDetail.setUnitRate(String.valueOf(product1.getCnvtFact()));
                        cartItemDetail.setVAT(String.valueOf(product1.getVat()));
                        cartItemDetail.setPriceVAT(String.valueOf(priceAVA));
                        // The warehouse location is looked up per new line from the customer code.
                        cartItemDetail.setWhseLoc(getWhseloc());


                        cartItemDetail.setProductType(product1.getType());
                        cartItemDetail.setBottleCode(product1.getBottleCode());
                        cartItemDetail.setFreeItem("0");
                        cartItemDetail.setIsPromotion(isPromotion);
                        cartItemDetail.setDiscID(DiscID);
                        cartItemDetail.setDiscSeq(DiscSeq);
                        cartItemDetail.setLineref(lineref);
                        cartItemDetail.setLineFor("");

                        cartItemDetail.setDescr(descr);
                        cartItemDetail.setGroupDisc(product1.getPromotion());
                        cartItemDetail.setGroupDiscManual("0");
                        cartItemDetail.setDocDisc("0");
                        cartItemDetail.setDocDiscManual("0");
                        cartItemDetail.setGroupDiscID("");
                        cartItemDetail.setGroupDiscSeq("");
                        cartItemDetail.setLineDiscManual(String.valueOf(LineDiscManual));
                        cartItemDetail.setLineDiscInput(LineDiscInput);
                        cartItemDetail.setLineDisc(String.valueOf(groupDisc));
                        cartItemDetail.setLineDiscPercent(String.valueOf(LineDiscPercent));
                        cartItemDetail.setLineDiscPercentManual(String.valueOf(LineDiscPercent));
                        cartItemDetail.setTypePromotion(TypePromotion);
                        cartItemDetail.setSf_ID(product1.getSf_ID());
                        cartItemDetail.setCnvtfact(String.valueOf(product1.getCnvtFact()));


                        int totalQty = 0, qtyBox = 0, qtyOdd = 0;


                        qtyBox = Integer.parseInt(cartItemDetail.getQtyBox());


                        qtyOdd = Integer.parseInt(cartItemDetail.getQtyOdd());
                        int unitRate = Integer.parseInt(cartItemDetail.getUnitRate());
                        totalQty = qtyBox * unitRate + qtyOdd;

                        int vatRate = getTaxRate(cartItemDetail.getProductCode());

                        double OrigAmt = totalQty * Double.parseDouble(cartItemDetail.getPriceVAT());
                        double TxbAmt = Utils.roundTo((OrigAmt * 100 / (100 + vatRate)), 2);
                        double TaxAmt = OrigAmt - TxbAmt;

                        cartItemDetail.setTaxAmt(TaxAmt);
                        cartItemDetail.setTxbAmt(TxbAmt);
                        cartItemDetail.setOrigAmt(TxbAmt + TaxAmt);

                        cartItemDetail.setAmount((cartItemDetail.getTotal() - Double.parseDouble(cartItemDetail.getLineDisc())) - Double.parseDouble(cartItemDetail.getLineDiscManual()));

                        m.getKey().getList().add(cartItemDetail);
                    }

                    break;
                }

            }

        } else {

            // With no cart, a zero quantity has nothing to remove, so no cart is created.
            if (cs == 0 && ea == 0) {

                return;
            }


            // The first line of a new cart, filled the same way as a line added to an existing
            // cart.
            List<CartItemDetail> cartItemDetails = new ArrayList<>();
            CartItemDetail cartItemDetail = new CartItemDetail();
            cartItemDetail.setProductCode(product1.getCode());
            cartItemDetail.setCpnyCode(cpnyCode);
            cartItemDetail.setParentProductCode(product1.getProductGroup());
            cartItemDetail.setQtyAvail("");
            cartItemDetail.setQtyBox(String.valueOf(cs));
            cartItemDetail.setQtyOdd(String.valueOf(ea));
            int qty = (product1.getCnvtFact() * cs) + ea;
            cartItemDetail.setQty(String.valueOf(qty));
            cartItemDetail.setTotal(Integer.parseInt(cartItemDetail.getQty()) * priceAVA);
            cartItemDetail.setUnit(product1.getUnit());
            cartItemDetail.setUnitRate(String.valueOf(product1.getCnvtFact()));

            cartItemDetail.setProductType(product1.getType());
            cartItemDetail.setWhseLoc(getWhseloc());
            cartItemDetail.setPriceVAT(String.valueOf(priceAVA));
            cartItemDetail.setName(product1.getName());
            cartItemDetail.setFreeItem("0");
            cartItemDetail.setIsPromotion(isPromotion);
            cartItemDetail.setSf_ID(product1.getSf_ID());
            cartItemDetail.setDiscID(DiscID);
            cartItemDetail.setDiscSeq(DiscSeq);
            cartItemDetail.setLineref(lineref);
            cartItemDetail.setLineFor("");

            cartItemDetail.setDescr(descr);
            cartItemDetail.setGroupDisc(product1.getPromotion());
            cartItemDetail.setGroupDiscManual("0");
            cartItemDetail.setLineDiscInput(LineDiscInput);
            cartItemDetail.setDocDisc("0");
            cartItemDetail.setDocDiscManual("0");
            cartItemDetail.setGroupDiscID("");
            cartItemDetail.setGroupDiscSeq("");
            cartItemDetail.setLineDiscManual(String.valueOf(LineDiscManual));
            cartItemDetail.setLineDisc(String.valueOf(groupDisc));
            cartItemDetail.setLineDiscPercent(String.valueOf(LineDiscPercent));
            cartItemDetail.setLineDiscPercentManual(String.valueOf(LineDiscPercent));
            cartItemDetail.setTypePromotion(TypePromotion);
            cartItemDetail.setCnvtfact(String.valueOf(product1.getCnvtFact()));
            cartItemDetail.setVAT(String.valueOf(product1.getVat()));
            cartItemDetail.setBottleCode(product1.getBottleCode());


            int totalQty = 0, qtyBox = 0, qtyOdd = 0;


            qtyBox = Integer.parseInt(cartItemDetail.getQtyBox());


            qtyOdd = Integer.parseInt(cartItemDetail.getQtyOdd());
            int unitRate = Integer.parseInt(cartItemDetail.getUnitRate());
            totalQty = qtyBox * unitRate + qtyOdd;

            int vatRate = getTaxRate(cartItemDetail.getProductCode());

            double OrigAmt = totalQty * Double.parseDouble(cartItemDetail.getPriceVAT());
            double TxbAmt = Utils.roundTo((OrigAmt * 100 / (100 + vatRate)), 2);
            double TaxAmt = OrigAmt - TxbAmt;

            cartItemDetail.setTaxAmt(TaxAmt);
            cartItemDetail.setTxbAmt(TxbAmt);
            cartItemDetail.setOrigAmt(TxbAmt + TaxAmt);
            cartItemDetail.setAmount((cartItemDetail.getTotal() - Double.parseDouble(cartItemDetail.getLineDisc())) - Double.parseDouble(cartItemDetail.getLineDiscManual()));

            cartItemDetails.add(cartItemDetail);

            // The new cart is stamped with the company code, customer code and salesman.
            CartItem cartItem = new CartItem();
            cartItem.setCpnyCode(cpnyCode);
            cartItem.setCustCode(customer.getCode());


            int qtytotal = (product1.getCnvtFact() * cs) + ea;

            // TotalQty is set only here from the first line and is not recalculated when later
            // lines change; sumTotalOrder computes the saved total from the lines.
            cartItem.setTotalQty(String.valueOf(qtytotal));
            cartItem.setSalesman(user.getUserCode());
            cartItem.setList(cartItemDetails);
            // Added to the global list; the rest of this class reads only the first CartItem.
            GlobaDataHolder.getGlobaDataHolder().getCartList().add(cartItem);
        }
    }

    /**
     * Reads the customer's warehouse location from the local database with the GetWhseloc query,
     * using the same quoting and open-close pattern as getTaxRate. The last matching CodeLoc is
     * returned, or "" with no row or an exception.
     */
    private String getWhseloc() {
        SQLiteDatabase sqLiteDatabase = Database.initDatabase(getActivity(), "dmsapollo.db");
        String code = "";
        try {
            sqLiteDatabase.beginTransactionNonExclusive();

            String sql = String.format(getString(R.string.GetWhseloc), "'" + String.valueOf(custCode).replace("'", "''") + "'");

            Cursor cursor = sqLiteDatabase.rawQuery(sql, null);

            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                code = cursor.getString(cursor.getColumnIndexOrThrow("CodeLoc"));

            }
            sqLiteDatabase.setTransactionSuccessful();
            cursor.close();

        } catch (Exception e) {


            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }
        return code;
    }

    /**
     * Asks the server whether the current hour and day fall inside a working session before a
     * save. A result of 0 shows a session-ended warning. A result of -2 shows a time-setting
     * warning whose button opens the device date settings. Any other value continues to
     * handleSave, and a request failure only cancels the dialog.
     */
    public void checkWorkHour() {
        if (progressDialog != null) {
            progressDialog.show();
        }
        if (user != null) {
            String url = String.format(EndPoints.CHECK_WORK_OUR, Utils.getCurrentHour(), Utils.getCurrentDay());
            JsonRequest request = new JsonRequest(Request.Method.GET, url, null, response -> {
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                int result = 0;
                try {
                    // If results is missing or is not an int, result stays 0 and is treated as an
                    // ended session.
                    result = response.getInt("results");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (result == 0) {
                    WarnDialog.newInstance("Thông báo", "Hết phiên làm việc", new PopupInterface() {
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
                    }).show(getFragmentManager(), "WarnDialog");

                } else if (result == -2) {
                    //Check kết quả trả về code -2 là check setting Date/Time auto
                    WarnDialog.newInstance("Thiết lập múi giờ hệ thống sai", getString(R.string.CheckTimeAuto), new PopupInterface() {
                        @Override
                        public void successDialog() {

                        }

                        @Override
                        public void warnDialog() {
                            Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
                            startActivityForResult(intent, 0);
                        }

                        @Override
                        public void yesOption() {

                        }

                        @Override
                        public void noOption() {

                        }
                    }).show(getFragmentManager(), "WarnDialog");
                } else {
                    handleSave();
                }

            }, error -> {
                if (progressDialog != null) {
                    progressDialog.cancel();
                }

            }, getFragmentManager(), user.getAccessToken());
            request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
            request.setShouldCache(false);
            MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
        }
    }

    private void handleSave() {
        try {
            // Needs a cart with at least one line and a valid phone. It then marks the chain as a
            // save and starts the consumer check, and the save itself happens in a later callback.
            if (!GlobaDataHolder.getGlobaDataHolder().getCartList().isEmpty()) {
                if (!GlobaDataHolder.getGlobaDataHolder().getCartList().get(0).getList().isEmpty()) {
                    if (isRequiredFields(phoneInput.getEditText().getText().toString())) {
                        // isCheckButtonNo is not cleared here, but the callbacks test the save
                        // flag first, so a save still wins.
                        isCheckButtonSave = true;
                        progressDialog.show();
                        consumerPresenter.checkConsumer(user, phoneInput.getEditText().getText().toString().trim());
                    } else {
                        WarnDialog.newInstance("Thông báo", "Vui lòng nhập số điện thoại", new PopupInterface() {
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
                        }).show(getFragmentManager(), "WarnDialog");
                    }
                } else {
                    MsgUtils.showToast(getActivity(), 1, "Đơn hàng trống", MsgUtils.ToastLength.SHORT);
                }
            } else {
                MsgUtils.showToast(getActivity(), 1, "Đơn hàng trống", MsgUtils.ToastLength.SHORT);
            }
        } catch (Exception e) {
            // Exceptions are sent through SettingsMy.postLog with the user and customer instead of
            // being shown.
            SettingsMy.postLog(user, getActivity(), customer, e.getMessage(), "Order2_handleSave", "");
        }

    }

    private void eventNext() {
        btnAccept.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A non-empty result names the first cart line whose scanned lots do not match its
                // quantity.
                String product = checkQtyQRCode();
                if (product.isEmpty()) {
                    checkWorkHour();
                } else {
                    WarnDialog.newInstance("Thông báo", "Vui lòng kiểm tra đúng số lượng sản phẩm đã quét trước khi xác nhận đơn hàng " + product, new PopupInterface() {
                        @Override
                        public void successDialog() {

                        }

                        // The warning's button continues to checkWorkHour, so a mismatch can still
                        // be confirmed and saved.
                        @Override
                        public void warnDialog() {
                            checkWorkHour();
                        }

                        @Override
                        public void yesOption() {

                        }

                        @Override
                        public void noOption() {

                        }
                    }).show(getFragmentManager(), "WarnDialog");

                }
            }
        });
    }

    /**
     * Compares each cart line of the first cart with the scanned lots of the same product code. It
     * returns "" when nothing disagrees, when there are no lots, or when the cart is empty. Lots
     * for products without a cart line are not checked.
     */
    private String checkQtyQRCode() {

        List<StockProduct.Lot> listQR = GlobaDataHolder.getGlobaDataHolder().getProductLotList();
        if (listQR.isEmpty()) {
            return "";
        }

        if (GlobaDataHolder.getGlobaDataHolder().getCartList() == null || GlobaDataHolder.getGlobaDataHolder().getCartList().isEmpty()) {
            // An empty cart only gets a toast here, and handleSave later shows the empty-order
            // toast again.
            MsgUtils.showToast(getActivity(), 1, "Đơn hàng trống", MsgUtils.ToastLength.SHORT);
            return "";
        }

        for (CartItemDetail item : GlobaDataHolder.getGlobaDataHolder().getCartList().get(0).getList()) {
            List<StockProduct.Lot> listQRProduct = new ArrayList<>();
            for (int i = 0; i < listQR.size(); i++) {
                StockProduct.Lot product = listQR.get(i);
                if (product.getProductCode().equalsIgnoreCase(item.getProductCode())) {
                    listQRProduct.add(product);
                }
            }

            // A line with fewer units than lots is reported as name(qty/lots), for example 1 unit
            // with 2 lots gives "(1/2)".
            if (Integer.parseInt(item.getQty()) < listQRProduct.size()) {
                return item.getName() + "(" + item.getQty() + "/" + listQRProduct.size() + ")";
            } else {
                int count = 0;
                for (StockProduct.Lot product : listQRProduct) {
                    // A lot with quantity 0 counts as one unit. With a line quantity of 5 and two
                    // lots of 3, the sum is 6, so the line is reported as "(6//2)".
                    count = count + (Integer.parseInt(product.getQty()) == 0 ? 1 : Integer.parseInt(product.getQty()));
                }

                if (count > Integer.parseInt(item.getQty())) {
                    return item.getName() + "(" + count + "//" + listQRProduct.size() + ")";
                }
            }


        }
        return "";

    }


    private void initView(View view) {
        // Binds the annotated fields first; btnCheck is used below, and imgScan's click goes to
        // onScanClick.
        ButterKnife.bind(this, view);
        // The presenter reports back through this fragment's ViewConsummer callbacks.
        consumerPresenter = new ConsumerPresenter(Order2Fragment.this, getActivity());
        // Created here before any request runs; most request callbacks only cancel it when it is
        // not null.
        progressDialog = Utils.generateProgressDialog(getActivity(), false);
        searchInput = view.findViewById(R.id.search_input);
        phoneInput = view.findViewById(R.id.phone_input);
        cbChecked = view.findViewById(R.id.cb_checked);
        cbChecked.setChecked(false);
        btnAccept = view.findViewById(R.id.btn_accept);
        btnCancle = view.findViewById(R.id.btn_cancle);
        recycleviewProduct = view.findViewById(R.id.recycleview_product);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mLayoutManager.setAutoMeasureEnabled(true);
        recycleviewProduct.setLayoutManager(mLayoutManager);
        recycleviewProduct.setItemAnimator(new DefaultItemAnimator());
        // Fixed size is declared, and the list height is left to auto-measure.
        recycleviewProduct.setHasFixedSize(true);

        // A phone argument wins over the saved "phone_last". Afterwards "phone_last" is set to the
        // phone argument, so with an empty argument the saved value fills the field once and is
        // then cleared.
        if (!TextUtils.isEmpty(phone) || !SettingsMy.getDataSave("phone_last").equalsIgnoreCase("")) {
            String phoneNumber = phone.equalsIgnoreCase("") ? SettingsMy.getDataSave("phone_last") : phone;
            phoneInput.getEditText().setText(phoneNumber);
            SettingsMy.setDataSave("phone_last", phone);
        }


        btnCheck.setOnClickListener(new com.evroro.pgapp.utils.OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                // The check button clears the save and cancel flags so a successful check only
                // shows a confirmation.
                isCheckButtonSave = false;
                isCheckButtonNo = false;

                if (isRequiredFields(phoneInput.getEditText().getText().toString())) {
                    progressDialog.show();
                    consumerPresenter.checkConsumer(user, phoneInput.getEditText().getText().toString().trim());
                } else {
                    WarnDialog.newInstance("Thông báo", "Vui lòng nhập số điện thoại", new PopupInterface() {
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
                    }).show(getFragmentManager(), "WarnDialog");
                }

            }
        });
    }

    /**
     * Checks the untrimmed field text and shows the error on the phone layout. The text must be
     * non-empty, digits only, 9 to 11 characters long, and must not start with "095". A leading
     * space fails the digit pattern even though callers send the trimmed text.
     */
    private boolean isRequiredFields(String inStr) {
        if (Objects.equals(inStr, "")) {
            phoneInput.setErrorEnabled(true);
            phoneInput.setError("Vui lòng nhập số điện thoại");
            return false;
        } else if (!inStr.matches("^[0-9]*$") || inStr.length() > 11
                || inStr.length() < 9 ||

                (inStr.substring(0, 3).equalsIgnoreCase("095"))) {
            phoneInput.setErrorEnabled(true);
            phoneInput.setError(getResources().getString(R.string.Incorrect_phone_number));
            return false;
        }
        // The previous error is cleared once the number passes.
        phoneInput.setErrorEnabled(false);


        return true;
    }

    /**
     * Totals the units and the OrigAmt of the first cart's lines and passes them on for the header
     * row. It relies on handleSave having confirmed the cart is not empty.
     */
    private void sumTotalOrder() {
        List<CartItem> list = GlobaDataHolder.getGlobaDataHolder().getCartList();
        int totalQty = 0;
        double totalOriAmount = 0;

        for (CartItemDetail item : list.get(0).getList()) {
            totalQty = totalQty + Integer.parseInt(item.getQty());
            totalOriAmount = totalOriAmount + item.getOrigAmt();
        }
        InsertToOrderLocal(totalQty, totalOriAmount);
    }

    /**
     * Writes the order header to PDA_Upload_Order. The consumer found by the check chain supplies
     * ContractCode (its phone) and Consumer_SF_ID (its code). The finally block always moves on to
     * the detail rows.
     */
    private void InsertToOrderLocal(int totalQty, double totalOriAmount) {
        SQLiteDatabase sqLiteDatabase = Database.initDatabase(getActivity(), "dmsapollo.db");
        if (orderCode == null) {
            // The code is the user code joined with the day number from Utils.getDayNBR1, and it
            // is created only once per fragment.
            orderCode = user.getUserCode() + "_" + Utils.getDayNBR1();
        }
        try {
            sqLiteDatabase.beginTransactionNonExclusive();

            ContentValues cv = new ContentValues();
            cv.put("Code", orderCode);
            cv.put("CpnyCode", customer.getCpnyCode());
            cv.put("CodeRef", "");
            cv.put("BackOrderCode", "");
            cv.put("INBatNbr", "");
            // The customer's program code is stored in the CountPrint column.
            cv.put("CountPrint", customer.getProgramCode());
            cv.put("TranType", "IN");
            cv.put("Type", "B");
            cv.put("CustCode", customer.getCode());


            cv.put("TotalQty", totalQty);
            cv.put("TotalQtyBottle", 0);
            cv.put("TotalValue", 0);
            cv.put("TotalDisc", 0);
            // Amount holds the summed line OrigAmt, while the header's TaxAmt, TxbAmt and OrigAmt
            // columns stay 0.
            cv.put("Amount", totalOriAmount);
            cv.put("TaxAmt", 0);
            cv.put("TxbAmt", 0);
            cv.put("OrigAmt", 0);
            cv.put("ShippingFee", 0);
            cv.put("DocDiscPercent", 0);
            cv.put("DocDiscPercentManual", 0);
            cv.put("DocDiscManual", 0);
            cv.put("DocDisc", 0);
            cv.put("GroupDisc", 0);
            cv.put("LineDisc", 0);
            cv.put("OrderDate", Utils.getDay1());
            cv.put("ShipDate", Utils.getDay1());
            cv.put("BillDate", Utils.getDay());
            cv.put("ReturnDate", Utils.getDay());
            cv.put("Salesman", user.getUserCode());
            cv.put("Shipman", "");
            cv.put("Cashier", "");
            cv.put("Status", "C");
            cv.put("UserAddressID", "");
            cv.put("Note", "");

            cv.put("SiteCode", "");
            cv.put("PaymentMethodCode", "");
            cv.put("ShippingCpnyCode", "");

            cv.put("CycleNbr", Utils.getCycleNbr());
            // consumer must already be set by the account or lead callback before this runs.
            cv.put("ContractCode", consumer.getPhone());
            cv.put("ReasonCode", "");
            cv.put("Consumer_SF_ID", consumer.getCode());


            // Saving again from this screen (back from the confirmation) replaces the order
            // instead of adding a second header under the same code.
            sqLiteDatabase.delete("PDA_Upload_Order", "Code = ?", new String[]{orderCode});
            sqLiteDatabase.insert("PDA_Upload_Order", null, cv);
            sqLiteDatabase.setTransactionSuccessful();

        } catch (Exception e) {

            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
            // Runs from finally, so the lines are written and navigation happens even if the
            // header insert threw.
            InsertToOrderDetailLocal(totalOriAmount);
        }


    }

    /**
     * Writes one PDA_Upload_OrderDetail row per line of the first cart inside one transaction.
     * Afterwards it stores the order context and phone and moves to the next screen, whether the
     * inserts succeeded or not.
     */
    private void InsertToOrderDetailLocal(double totalOriAmount) {
        SQLiteDatabase sqLiteDatabase = Database.initDatabase(getActivity(), "dmsapollo.db");
        sqLiteDatabase.beginTransactionNonExclusive();
        try {
            // The product lines of an earlier save of this order are replaced, not doubled.
            sqLiteDatabase.delete("PDA_Upload_OrderDetail", "OrderCode = ? AND isPromotion = 'F'", new String[]{orderCode});
            int count = 1;
            for (CartItemDetail item : GlobaDataHolder.getGlobaDataHolder().getCartList().get(0).getList()) {
                String lineRefOrder = "";

                // Line code zero-padded to five digits
                String lineRef = "";
                // For example, count 7 gives "00007" and count 123 gives "00123"; from 10000 on no
                // zeros are added.
                if (count >= 10000) {
                    lineRef = lineRef + count;
                } else if (count >= 1000) {
                    lineRef = lineRef + "0" + count;
                } else if (count >= 100) {
                    lineRef = lineRef + "00" + count;
                } else if (count >= 10) {
                    lineRef = lineRef + "000" + count;
                } else {
                    lineRef = lineRef + "0000" + count;
                }
                lineRefOrder = lineRef;
                ContentValues cv = new ContentValues();
                cv.put("Code", lineRefOrder);
                cv.put("OrderCode", orderCode);
                cv.put("CpnyCode", customer.getCpnyCode());
                cv.put("ProductCode", item.getProductCode());
                cv.put("ProductName", item.getName());
                cv.put("SF_ID", item.getSf_ID());
                cv.put("ProductType", item.getProductType());
                cv.put("ParentProductCode", item.getParentProductCode());
                cv.put("Qty", item.getQty());
                cv.put("QtyCS", item.getQtyBox());
                cv.put("QtyEA", item.getQtyOdd());
                cv.put("Unit", item.getUnit());
                cv.put("UnitRate", item.getUnitRate());
                // The unit conversion is recorded as multiply ("M"), matching Qty being boxes
                // times UnitRate plus odd.
                cv.put("UnitMullDiv", "M");
                cv.put("Price", item.getPriceVAT());
                cv.put("PriceManual", item.getPriceVAT());
                cv.put("TaxAmt", item.getTaxAmt());
                cv.put("TxbAmt", item.getTxbAmt());
                cv.put("OrigAmt", item.getOrigAmt());
                cv.put("Amount", item.getAmount());
                cv.put("FreeItem", item.getFreeItem());
                cv.put("TaxID", "");
                cv.put("SiteCode", "");
                cv.put("WhseLoc", item.getWhseLoc());
                cv.put("DiscID", item.getDiscID());
                cv.put("DiscSeq", item.getDiscSeq());
                cv.put("LineDisc", item.getLineDisc());
                cv.put("LineDiscPercent", item.getLineDiscPercent());
                cv.put("LineDiscManual", item.getLineDiscManual());
                // LineDiscManualAuto repeats the line's LineDisc value.
                cv.put("LineDiscManualAuto", item.getLineDisc());
                cv.put("LineDiscPercentManual", item.getLineDiscPercentManual());
                cv.put("GroupDiscID", "");
                cv.put("GroupDisc", item.getGroupDisc());
                cv.put("GroupDiscSeq", "");
                cv.put("GroupDiscManual", "");
                cv.put("GroupDiscPercent", "");
                cv.put("GroupDiscPercentManual", "");
                cv.put("Note", "");
                cv.put("DocDisc", "");
                cv.put("DocDiscManual", "");
                cv.put("DocDiscPercent", "");
                cv.put("DocDiscID", "");
                cv.put("DocDiscSeq", "");
                cv.put("BottleCode", item.getBottleCode());
                cv.put("PalletCode", "");
                cv.put("Status", "C");
                cv.put("isPromotion", "F");
                cv.put("Consumer_SF_ID", consumer.getCode());


                cv.put("Total", item.getTotal());


                sqLiteDatabase.insert("PDA_Upload_OrderDetail", null, cv);
                count = count + 1;
            }
            sqLiteDatabase.setTransactionSuccessful();


        } catch (Exception e) {

            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {

            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
            // The saved context now carries the order code, so a later screen can find the rows
            // just written.
            SaveData saveData1 = new SaveData();
            saveData1.setOrderCode(orderCode);
            saveData1.setCpnyCode(cpnyCode);
            saveData1.setCuscode(custCode);
            saveData1.setCustClassCode(custClassCode);
            SettingsMy.setSaveData(saveData1);
            // The phone is kept under "phone_last" for when this screen is shown again.
            SettingsMy.setDataSave("phone_last", phoneInput.getEditText().getText().toString().trim());

            ((MainActivity) (getActivity())).onOrder1Selected(customer, consumer, giftInfo);
        }


    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The activity's add, refresh, settings, edit, delete and synced menu items are hidden
        // while ordering.
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);

    }

    /**
     * First step of the chain: the consumer exists. Its name is split by setConsumer with type
     * "con", and then the account check always follows with the stored token and the trimmed
     * phone.
     */
    @Override
    public void onCheckConsummerSuccess(Consumer consumer) {
        isDataCheckExits = true;

        this.consumer = consumer;
        this.consumer = setConsumer(consumer, "con");

        consumerPresenter.checkAccount(SettingsMy.getSfToken(), phoneInput.getEditText().getText().toString().trim(), user, customer);

    }

    @Override
    public void onCheckConsummerError(String message) {
        // Any check error only stops the spinner, so the chain ends without a message from this
        // class.
        progressDialog.cancel();
    }

    /**
     * No consumer found: the flag records that a save must create one, and the account check still
     * runs.
     */
    @Override
    public void onCheckConsummerNotData(String message) {
        isDataCheckExits = false;
        consumerPresenter.checkAccount(SettingsMy.getSfToken(), phoneInput.getEditText().getText().toString().trim(), user, customer);
    }

    /**
     * The account was found. A save writes the order if the consumer exists, or creates the
     * consumer first and saves in onPostConsumerSuccess. A cancel posts a case of type "A" using
     * the account code. The check button only shows a confirmation.
     */
    @Override
    public void onCheckAccountSuccess(Consumer consumer) {
        progressDialog.cancel();
        isDataCheckAcc = true;

        this.consumer = setConsumer(consumer, "acc");

        accountID = consumer.getCode();

        // The % characters are removed after setConsumer has already split the name, so the name
        // parts can still contain them.
        consumer.setCustName(consumer.getCustName().replace("%", "").trim());
        if (isCheckButtonSave) {
            if (isDataCheckExits) {
                sumTotalOrder();
            } else {
                progressDialog.show();
                consumerPresenter.receivedConsumer(user, consumer, customer, false);
            }
        } else if (isCheckButtonNo) {
            if (!isDataCheckAcc) {

            } else {
                if (!TextUtils.isEmpty(accountID)) {
                    consumerPresenter.receivedPostSFCase(SettingsMy.getSfToken(), phoneInput.getEditText().getText().toString(), "A", customer);
                }
            }
        } else {
            WarnDialog.newInstance("Thông báo", "Số điện thoại hợp lệ", new PopupInterface() {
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
            }).show(getFragmentManager(), "WarnDialog");
        }


    }

    /**
     * Stamps the type and the customer's company on the consumer and splits the name at single
     * spaces. The first word becomes the last name and the final word the first name, with any
     * words between joined as the middle name: "A B C D" gives last A, first D, middle "B C". A
     * name of only spaces splits into no parts and returns null.
     */
    public Consumer setConsumer(Consumer data, String type) {
        data.setType(type);
        data.setCpnyCode(customer.getCpnyCode());
        // A null name would throw here, before any of the name fields are set.
        String[] listName = data.getCustName().split(" ");
        // Set first name, last name and middle name
        if (listName.length == 0) {
            return null;
        } else if (listName.length == 1) {
            data.setLastName(listName[0]);
        } else if (listName.length == 2) {
            data.setFirstName(listName[1]);
            data.setLastName(listName[0]);
        } else {
            data.setFirstName(listName[listName.length - 1]);
            data.setLastName(listName[0]);
            String middleName = "";

            for (int i = 1; i < listName.length - 1; i++) {
                middleName = middleName + listName[i] + " ";
            }


            data.setMiddleName(middleName.trim());
        }


        return data;
    }

    @Override
    public void onCheckAccountError(String message) {
        progressDialog.cancel();
    }

    /**
     * No account found, so the chain falls through to the lead check with the same token and
     * phone.
     */
    @Override
    public void onCheckAccountNotData(String message) {
        isDataCheckAcc = false;
        consumerPresenter.checkLead(SettingsMy.getSfToken(), phoneInput.getEditText().getText().toString().trim(), user, customer);
    }

    /**
     * A lead was found. This is the same decision as for an account: a save writes the order
     * directly or after creating the consumer, a cancel posts a case of type "L", and the check
     * button only confirms.
     */
    @Override
    public void onCheckLeadSuccess(Consumer consumer) {

        progressDialog.cancel();
        isDataCheckLead = true;

        // The lead's code is stored as accountID before setConsumer, and a cancel posts a case
        // only when it is not empty.
        accountID = consumer.getCode();
        this.consumer = setConsumer(consumer, "lead");

        if (isCheckButtonSave) {
            if (isDataCheckExits) {
                sumTotalOrder();
            } else {
                consumerPresenter.receivedConsumer(user, consumer, customer, false);
            }
        } else if (isCheckButtonNo) {
            if (!isDataCheckLead) {

            } else {
                if (!TextUtils.isEmpty(accountID)) {
                    consumerPresenter.receivedPostSFCase(SettingsMy.getSfToken(), phoneInput.getEditText().getText().toString(), "L", customer);
                }
            }
        } else {
            WarnDialog.newInstance("Thông báo", "Số điện thoại hợp lệ", new PopupInterface() {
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
            }).show(getFragmentManager(), "WarnDialog");
        }


    }

    @Override
    public void onCheckLeadError(String message) {
        progressDialog.cancel();
    }

    /**
     * Neither an account nor a lead matched the phone. The warning's button opens the add screen
     * with the customer and the typed phone, and the flags gate the message on the earlier account
     * result.
     */
    @Override
    public void onCheckLeadNotData(String message) {
        progressDialog.cancel();
        isDataCheckLead = false;
        if (!isDataCheckAcc) {
            WarnDialog.newInstance("Thông báo", "Số điện thoại chưa tồn tại trên hệ thống", new PopupInterface() {
                @Override
                public void successDialog() {

                }

                @Override
                public void warnDialog() {
                    ((MainActivity) (getActivity())).onAdd(customer, phoneInput.getEditText().getText().toString().trim());
                }

                @Override
                public void yesOption() {

                }

                @Override
                public void noOption() {

                }
            }).show(getFragmentManager(), "WarnDialog");
        }
    }

    /**
     * After a lead is posted, a save goes on to write the order, and a cancel goes on to post a
     * case of type "L".
     */
    @Override
    public void onPostSFLeadSuccess() {
        progressDialog.cancel();
        isDataCheckLead = true;
        if (isCheckButtonSave) {
            sumTotalOrder();
        } else if (isCheckButtonNo) {
            progressDialog.show();
            consumerPresenter.receivedPostSFCase(SettingsMy.getSfToken(), phoneInput.getEditText().getText().toString(), "L", customer);
        }


    }

    /**
     * The server message is shown, and its button opens the add screen for this phone.
     */
    @Override
    public void onPostSFLeadFail(String message) {
        progressDialog.cancel();
        WarnDialog.newInstance("Thông báo", message, new PopupInterface() {
            @Override
            public void successDialog() {

            }

            @Override
            public void warnDialog() {
                ((MainActivity) (getActivity())).onAdd(customer, phoneInput.getEditText().getText().toString().trim());
            }

            @Override
            public void yesOption() {

            }

            @Override
            public void noOption() {

            }
        }).show(getFragmentManager(), "WarnDialog");
    }

    /**
     * The consumer has been created, so the save that started the chain can now write the order.
     */
    @Override
    public void onPostConsumerSuccess() {
        progressDialog.cancel();
        isDataCheckExits = true;
        sumTotalOrder();
    }

    @Override
    public void onPostConsumerFail(String message) {
        progressDialog.cancel();

    }

    /**
     * Posting the case ends the cancel flow by going back. Unlike the toolbar back button, this
     * does not clear the global cart or lot list.
     */
    @Override
    public void onPostSFCaseSuccess() {
        progressDialog.cancel();
        isDataCheckLead = true;
        ((MainActivity) (getActivity())).onBackPressed();
    }

    @Override
    public void onPostSFCaseFail(String message) {
        progressDialog.cancel();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing both flags means a check result that arrives after the pause takes the plain
        // confirmation branch instead of saving or posting a case.
        isCheckButtonNo = false;
        isCheckButtonSave = false;

    }
}
