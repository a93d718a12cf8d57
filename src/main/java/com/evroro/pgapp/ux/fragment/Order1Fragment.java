/*
 * Shows the saved order for the consumer to confirm, then sends it and returns to the visit hub.
 * onCreate reads the order code from the saved visit and builds the type-C promotions from the
 * cart before any view exists. onCreateView binds the views and setData draws everything from the
 * shared cart and the local order tables. Confirming first makes the consumer choose every type-C
 * product, then rechecks a promo code if there is one. The order built from SQLite and the scanned
 * cans then goes to the backend, followed by the CRM purchase, whose callbacks end in finishOrder
 * clearing the shared GlobaDataHolder lists.
 */
package com.evroro.pgapp.ux.fragment;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.evroro.pgapp.GlobaDataHolder;
import com.evroro.pgapp.MainActivity;
import com.evroro.pgapp.MyApplication;
import com.evroro.pgapp.R;
import com.evroro.pgapp.SettingsMy;
import com.evroro.pgapp.api.EndPoints;
import com.evroro.pgapp.api.JsonRequest;
import com.evroro.pgapp.database.Database;
import com.evroro.pgapp.entities.CartItem;
import com.evroro.pgapp.entities.CartItemDetail;
import com.evroro.pgapp.entities.Consumer;
import com.evroro.pgapp.entities.Customer;
import com.evroro.pgapp.entities.GiftPromoTracking;
import com.evroro.pgapp.entities.Product;
import com.evroro.pgapp.entities.ProductGift;
import com.evroro.pgapp.entities.PromotionC;
import com.evroro.pgapp.entities.PromotionEvent;
import com.evroro.pgapp.entities.StockProduct;
import com.evroro.pgapp.entities.User;
import com.evroro.pgapp.interfaces.OnSingleClickListener;
import com.evroro.pgapp.interfaces.PopupInterface;
import com.evroro.pgapp.interfaces.PromotionCInterface;
import com.evroro.pgapp.presenter.ConsumerPresenter;
import com.evroro.pgapp.utils.Utils;
import com.evroro.pgapp.ux.adapter.GiftRecycleviewAdapter;
import com.evroro.pgapp.ux.adapter.OrderRecycleviewAdapter;
import com.evroro.pgapp.ux.adapter.SalesEventRecycleViewAdapter;
import com.evroro.pgapp.ux.dialog.DialogResentCode;
import com.evroro.pgapp.ux.dialog.PromotionCDialog;
import com.evroro.pgapp.ux.dialog.WarnDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Confirmation of the order Order2Fragment saved locally (PDA_Upload_Order / _OrderDetail): the
 * consumer, the ordered products (the cart), the gifts bought with the order's points (lines
 * isPromotion 'T', chosen in ChooseGiftFragment) and the promotions (a promo code's line 'P' from
 * DialogResentCode, and the consumer's promo-code gift from the consumer screen), with the total.
 * Confirming posts the whole order to the backend, then the purchase to the CRM, and returns to
 * the visit's hub.
 */
public class Order1Fragment extends Fragment implements ConsumerPresenter.ViewConsummerOrder {

    /**
     * These views are set by the ButterKnife.bind call in onCreateView, which has to run before
     * the layout managers and setData use them.
     */
    public View viewGift;
    public View viewPromotion;
    public TextView tvTotal;
    public TextView tvPhone;
    public TextView tvName;
    public TextView tvProvince;
    public RecyclerView rcvProduct;
    public RecyclerView rcvGift;
    public RecyclerView rcvPromotion;
    public Button btnGift;
    public Button btnConfirm;
    public Button btnCheckPromotion;

    /**
     * Set only through newInstance. giftInfo may be null, in which case setData shows no "G"
     * promotion line.
     */
    private Customer customer;
    private Consumer consumer;
    private GiftPromoTracking giftInfo;
    private User user;
    /**
     * The key of every local query and of the backend post; each query passes it through
     * String.valueOf as its single bound argument.
     */
    private String orderCode;
    /** The dates of the promo code that the server confirmed (DialogResentCode), for its line. */
    private String promoFromDate, promoToDate;
    private ProgressDialog progressDialog;
    /**
     * Built with this fragment as its view, so the onPostSFPurchase... callbacks at the end of the
     * class are how the CRM step reports back.
     */
    private ConsumerPresenter presenter;
    /** The points the ordered products earn, the budget of the gifts. */
    private float totalPoint;
    /** The order's promotions that let the consumer choose the product they give (type "C"). */
    private final List<PromotionC> promotionCList = new ArrayList<>();

    /** The values are kept in fields, not in the Bundle, like the other order screens. */
    public static Order1Fragment newInstance(Customer customer, Consumer consumer, GiftPromoTracking giftInfo) {
        Order1Fragment fragment = new Order1Fragment();
        fragment.setArguments(new Bundle());
        fragment.customer = customer;
        fragment.consumer = consumer;
        fragment.giftInfo = giftInfo;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        user = SettingsMy.getActiveUser(getContext());
        orderCode = SettingsMy.getSaveData().getOrderCode();
        progressDialog = Utils.generateProgressDialog(getActivity(), false);
        presenter = new ConsumerPresenter(this, getActivity());
        // A new order starts without chosen gifts; ChooseGiftFragment keeps its choice there.
        GlobaDataHolder.getGlobaDataHolder().getProductGiftList().clear();
        // Runs once per fragment instance, not per view. Products chosen in PromotionCDialog are
        // therefore kept when the view is rebuilt on return from ChooseGiftFragment.
        loadPromotionC();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order1, container, false);
        MainActivity activity = (MainActivity) getActivity();
        activity.txtTitle.setVisibility(View.VISIBLE);
        activity.txtTitle.setText("Xác nhận đơn hàng");
        activity.bottomBar.setVisibility(View.GONE);
        activity.icon_home.setVisibility(View.GONE);
        activity.toolbar.setVisibility(View.VISIBLE);
        activity.navigationBack.setVisibility(View.VISIBLE);
        activity.layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });
        // Must come before the RecyclerView setup below, which dereferences the bound fields.
        ButterKnife.bind(this, view);
        rcvProduct.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        rcvGift.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        rcvPromotion.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        rcvProduct.setNestedScrollingEnabled(false);
        rcvGift.setNestedScrollingEnabled(false);
        rcvPromotion.setNestedScrollingEnabled(false);
        btnConfirm.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onConfirm();
            }
        });
        // Safe to call again; it rebuilds every adapter from the current cart, tables and fields,
        // which is how the dialogs refresh the screen.
        setData();
        return view;
    }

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
     * Only the first CartItem's lines count as the order. An empty cart yields an empty list, so
     * the loops over it run zero times.
     */
    private List<CartItemDetail> cartLines() {
        List<CartItem> cart = GlobaDataHolder.getGlobaDataHolder().getCartList();
        return cart.isEmpty() ? new ArrayList<>() : cart.get(0).getList();
    }

    /**
     * Products from the cart, gifts and promotions from the saved order, and the total: the
     * products' amounts. The points are quantity × the product's points (GroupDisc, "-1" for a
     * product without points).
     */
    private void setData() {
        tvName.setText(consumer.getCustName());
        tvPhone.setText(consumer.getPhone());
        List<String> place = new ArrayList<>();
        for (String part : new String[]{consumer.getStreet(), consumer.getDistrict(), consumer.getProvince()}) {
            if (!TextUtils.isEmpty(part) && !part.equalsIgnoreCase("null")) {
                place.add(part);
            }
        }
        tvProvince.setText(TextUtils.join(", ", place));

        OrderRecycleviewAdapter productAdapter = new OrderRecycleviewAdapter(getActivity(), new ArrayList<>());
        productAdapter.addCart(GlobaDataHolder.getGlobaDataHolder().getCartList());
        rcvProduct.setAdapter(productAdapter);
        double total = 0;
        totalPoint = 0;
        // Qty must parse as an integer and GroupDisc as a float, or parsing throws. Qty "3" ×
        // GroupDisc "2.5" adds 7.5 points, while GroupDisc "-1" gives -3, which is skipped because
        // only positive products count.
        for (CartItemDetail line : cartLines()) {
            total += line.getAmount();
            float points = Integer.parseInt(line.getQty()) * Float.parseFloat(line.getGroupDisc());
            if (points > 0) {
                totalPoint += points;
            }
        }
        tvTotal.setText(Utils.formatCurrency(total) + " đ");

        List<ProductGift> gifts = getGiftLines();
        rcvGift.setAdapter(new GiftRecycleviewAdapter(getActivity(), gifts));
        viewGift.setVisibility(gifts.isEmpty() ? View.GONE : View.VISIBLE);

        // The promo-code lines use promoFromDate and promoToDate, which stay null until
        // DialogResentCode's callback in onBtnCheckPromotion fills them.
        List<PromotionEvent> promotions = new ArrayList<>();
        for (String[] line : getPromotionLines()) {
            promotions.add(new PromotionEvent(customer.getCpnyCode(), "", "P", line[0], line[0], "", "", "", "", line[1], promoFromDate, promoToDate));
        }
        if (giftInfo != null) {
            promotions.add(new PromotionEvent(customer.getCpnyCode(), "", "G", giftInfo.getPromotionCode(), giftInfo.getGiftCode(), "", "", "", "",
                    "Quà: " + giftInfo.getProductCode() + " - " + giftInfo.getProductName(),
                    giftInfo.getVitaOnline_StartDate(), giftInfo.getVitaOnline_EndDate()));
        }
        // A type-C line shows its product after the name only once one is chosen, e.g. "Name:
        // P001".
        for (PromotionC promotion : promotionCList) {
            promotions.add(new PromotionEvent(customer.getCpnyCode(), "", "C", promotion.getCode(), promotion.getCode(), "", "", "", "C",
                    promotion.getName() + (TextUtils.isEmpty(promotion.getProductSelected()) ? "" : ": " + promotion.getProductSelected()), null, null));
        }
        rcvPromotion.setAdapter(new SalesEventRecycleViewAdapter(getActivity(), promotions, promotion -> { }));
        viewPromotion.setVisibility(promotions.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Reads the order's gift lines (isPromotion 'T'), carrying PriceManual into the gift's
     * promotion value. Each call opens and closes its own database handle.
     */
    private List<ProductGift> getGiftLines() {
        List<ProductGift> gifts = new ArrayList<>();
        SQLiteDatabase db = Database.initDatabase(getActivity(), "dmsapollo.db");
        try (Cursor cursor = db.rawQuery("SELECT ProductCode, ProductName, Qty, Unit, PriceManual FROM PDA_Upload_OrderDetail WHERE OrderCode = ? AND isPromotion = 'T'",
                new String[]{String.valueOf(orderCode)})) {
            while (cursor.moveToNext()) {
                ProductGift gift = new ProductGift();
                gift.setProductCode(cursor.getString(0));
                gift.setProductName(cursor.getString(1));
                gift.setQty(cursor.getInt(2));
                gift.setUnit(cursor.getString(3));
                gift.setPromotion(cursor.getFloat(4));
                gifts.add(gift);
            }
        } finally {
            db.close();
        }
        return gifts;
    }

    /** The promo-code lines: {promotion code, campaign name}. */
    private List<String[]> getPromotionLines() {
        List<String[]> lines = new ArrayList<>();
        SQLiteDatabase db = Database.initDatabase(getActivity(), "dmsapollo.db");
        try (Cursor cursor = db.rawQuery("SELECT ProductCode, ProductName FROM PDA_Upload_OrderDetail WHERE OrderCode = ? AND isPromotion = 'P'",
                new String[]{String.valueOf(orderCode)})) {
            while (cursor.moveToNext()) {
                lines.add(new String[]{cursor.getString(0), cursor.getString(1)});
            }
        } finally {
            db.close();
        }
        return lines;
    }

    /**
     * Cart lines of a type-C promotion: the consumer chooses one of the products its line gives
     * (DiscFreeItem of the line's DiscID and DiscSeq). They are kept in the shared list that
     * PromotionCDialog checks.
     */
    private void loadPromotionC() {
        promotionCList.clear();
        SQLiteDatabase db = Database.initDatabase(getActivity(), "dmsapollo.db");
        try {
            for (CartItemDetail line : cartLines()) {
                if (!"C".equalsIgnoreCase(line.getTypePromotion())) {
                    continue;
                }
                PromotionC promotion = new PromotionC();
                promotion.setType("C");
                promotion.setCode(line.getDiscID());
                promotion.setName(TextUtils.isEmpty(line.getDescr()) ? line.getDiscID() : line.getDescr());
                promotion.setBox(line.getQtyBox());
                promotion.setOdd(line.getQtyOdd());
                promotion.setCnvtFact(Integer.parseInt(line.getCnvtfact()));
                promotion.setProductSelected("");
                List<Product> products = new ArrayList<>();
                // The string resource's three placeholders are filled with "?", so DiscID, DiscSeq
                // and Lineref are bound as query arguments. Columns 0 to 3 are read as code, name,
                // total quantity and unit.
                try (Cursor cursor = db.rawQuery(String.format(getString(R.string.GetItemEventPromotion), "?", "?", "?"),
                        new String[]{line.getDiscID(), line.getDiscSeq(), line.getLineref()})) {
                    while (cursor.moveToNext()) {
                        Product product = new Product(cursor.getString(0), cursor.getString(1));
                        product.setTotalQty(cursor.getString(2));
                        product.setDfltStkUnit(cursor.getString(3));
                        products.add(product);
                    }
                }
                promotion.setListProductPromotion(products);
                promotionCList.add(promotion);
            }
        } finally {
            db.close();
        }
        // The shared list is replaced, not appended to, so it always mirrors this screen's
        // promotionCList.
        GlobaDataHolder.getGlobaDataHolder().getPromotionCList().clear();
        GlobaDataHolder.getGlobaDataHolder().getPromotionCList().addAll(promotionCList);
    }

    /**
     * True when there are no type-C promotions; false as soon as one of them has no chosen
     * product.
     */
    private boolean promotionCChosen() {
        for (PromotionC promotion : promotionCList) {
            if (TextUtils.isEmpty(promotion.getProductSelected())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only onSaveProduct acts: it writes the chosen products as order lines, then redraws so the
     * promotion list shows the choices.
     */
    private void showPromotionC() {
        PromotionCDialog.newInstance(promotionCList, new PromotionCInterface() {
            @Override
            public void onProductSelected(int type, String itemID, String qty, String unit, String addQty) {
            }

            @Override
            public void onSaveProduct() {
                saveFreeItems();
                setData();
            }
        }, "C").show(getFragmentManager(), "PromotionCDialog");
    }

    /** The chosen products of the type-C promotions become free lines of the order. */
    private void saveFreeItems() {
        SQLiteDatabase db = Database.initDatabase(getActivity(), "dmsapollo.db");
        // The delete and all inserts commit together; if an exception skips
        // setTransactionSuccessful, endTransaction rolls them back.
        db.beginTransactionNonExclusive();
        try {
            db.delete("PDA_Upload_OrderDetail", "OrderCode = ? AND FreeItem = '1'", new String[]{String.valueOf(orderCode)});
            int index = 1;
            for (PromotionC promotion : promotionCList) {
                ContentValues cv = new ContentValues();
                cv.put("Code", String.format("C%04d", index++));
                cv.put("OrderCode", orderCode);
                cv.put("CpnyCode", customer.getCpnyCode());
                cv.put("ProductCode", promotion.getProductSelected());
                cv.put("ProductName", promotion.getName());
                cv.put("Qty", "1");
                cv.put("Price", "0");
                cv.put("PriceManual", "0");
                cv.put("Amount", "0");
                cv.put("FreeItem", "1");
                cv.put("DiscID", promotion.getCode());
                cv.put("Status", "C");
                cv.put("isPromotion", "F");
                cv.put("Consumer_SF_ID", consumer.getCode());
                db.insert("PDA_Upload_OrderDetail", null, cv);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /** Gifts by the order's points. */
    void onBtnChooseGiftClick() {
        getFragmentManager().beginTransaction()
                .replace(R.id.container, ChooseGiftFragment.newInstance(customer, consumer, totalPoint))
                .addToBackStack("ChooseGiftFragment")
                .commit();
    }

    /** The type-C promotions' products first, when some are still to choose; else a promo code. */
    void onBtnCheckPromotion() {
        if (!promotionCChosen()) {
            showPromotionC();
            return;
        }
        // The confirmed promotion's dates are kept for the "P" line and the screen is redrawn.
        DialogResentCode.newInstance(consumer, orderCode, (promotion, tracking) -> {
            promoFromDate = promotion.getFromDate();
            promoToDate = promotion.getToDate();
            setData();
        })
                .show(getFragmentManager(), "DialogResentCode");
    }

    /**
     * The progress dialog stays open until finishOrder or a failure path cancels it. Only the
     * first promo-code line is rechecked; with none, the order is posted directly.
     */
    private void onConfirm() {
        if (!promotionCChosen()) {
            showPromotionC();
            return;
        }
        progressDialog.show();
        List<String[]> promotions = getPromotionLines();
        if (promotions.isEmpty()) {
            postOrder();
        } else {
            checkActivePromotion(promotions.get(0)[0]);
        }
    }

    /**
     * A promo code can be ended between its check and the order: the server is asked again before
     * the order is sent. ErrorCode 0 means the promotion is still running, as in the app's other
     * "check active" calls.
     */
    private void checkActivePromotion(String promotionCode) {
        // If building the body fails, the progress dialog is closed and nothing is sent, with no
        // message shown.
        JSONObject body = new JSONObject();
        try {
            body.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
            body.put("UserCode", user.getUserCode());
            body.put("CustCode", customer.getCode());
            body.put("PromotionCode", promotionCode);
            body.put("Phone", consumer.getPhone());
            body.put("VisitDate", Utils.getCurrentDay());
        } catch (JSONException e) {
            progressDialog.cancel();
            return;
        }
        JsonRequest request = new JsonRequest(Request.Method.POST, EndPoints.API_CHECK_ACTIVE_PROMOTION, body, response -> {
            JSONObject results = response.optJSONObject("results");
            // A missing ErrorCode reads as -1 and is refused like any non-zero code. With no
            // results object, a fixed message is shown instead of Msg.
            if (results != null && results.optInt("ErrorCode", -1) == 0) {
                postOrder();
            } else {
                progressDialog.cancel();
                warn(results == null ? "Không kiểm tra được mã khuyến mãi" : results.optString("Msg"), null);
            }
        }, error -> progressDialog.cancel(), getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /** The saved order as the backend takes it: the header and every line (products, gifts, promotions). */
    private JSONObject orderBody() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
        body.put("UserCode", user.getUserCode());
        body.put("CustCode", customer.getCode());
        body.put("ShiftCode", customer.getShiftCode() == null ? "" : customer.getShiftCode());
        body.put("OrderCode", orderCode);
        body.put("ConsumerName", consumer.getCustName());
        SQLiteDatabase db = Database.initDatabase(getActivity(), "dmsapollo.db");
        try {
            body.put("lstOrder", rows(db, "SELECT * FROM PDA_Upload_Order WHERE Code = ?"));
            body.put("lstOrderDetail", rows(db, "SELECT * FROM PDA_Upload_OrderDetail WHERE OrderCode = ? ORDER BY isPromotion, Code"));
        } finally {
            db.close();
        }
        // The cans scanned into the order, so the backend knows them sold.
        JSONArray codes = new JSONArray();
        // Scans flagged as deleted are left out; each remaining scan sends its QR code, product,
        // lot and quantity.
        for (StockProduct.Lot lot : GlobaDataHolder.getGlobaDataHolder().getProductLotList()) {
            if (!lot.getIsDelete()) {
                codes.put(new JSONObject().put("QRCode", lot.getQrCode()).put("ProductCode", lot.getProductCode())
                        .put("LotID", lot.getLotID()).put("Qty", lot.getQty()));
            }
        }
        body.put("lstQRCode", codes);
        return body;
    }

    /**
     * Binds orderCode as the only argument, so sql must contain exactly one "?". Each row becomes
     * an object keyed by column name, with SQL NULL sent as an empty string.
     */
    private JSONArray rows(SQLiteDatabase db, String sql) throws JSONException {
        JSONArray rows = new JSONArray();
        try (Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(orderCode)})) {
            while (cursor.moveToNext()) {
                JSONObject row = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.put(cursor.getColumnName(i), cursor.isNull(i) ? "" : cursor.getString(i));
                }
                rows.put(row);
            }
        }
        return rows;
    }

    /**
     * A failed body build closes the progress dialog and stops there.
     */
    private void postOrder() {
        JSONObject body;
        try {
            body = orderBody();
        } catch (JSONException e) {
            progressDialog.cancel();
            return;
        }
        JsonRequest request = new JsonRequest(Request.Method.POST, EndPoints.API_POST_ALL_ORDER, body, response -> {
            // Only a Success of "false" in any letter case stops here and shows MessageCode. Any
            // other value, including a missing field, counts as accepted.
            if (response.optString("Success").equalsIgnoreCase("false")) {
                progressDialog.cancel();
                warn(response.optString("MessageCode"), null);
                return;
            }
            // The order is the backend's now; the purchase goes on to the CRM.
            presenter.receivedPostSfPurchase(SettingsMy.getSfToken(), consumer, customer, orderCode, cartLines());
        }, error -> progressDialog.cancel(), getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "product_requests");
    }

    /** The order is done: the cart, scans and gift choice are emptied and the hub is shown again. */
    private void finishOrder(String message) {
        progressDialog.cancel();
        GlobaDataHolder.getGlobaDataHolder().getCartList().clear();
        GlobaDataHolder.getGlobaDataHolder().getProductLotList().clear();
        GlobaDataHolder.getGlobaDataHolder().getProductGiftList().clear();
        GlobaDataHolder.getGlobaDataHolder().getPromotionCList().clear();
        SettingsMy.setDataSave("phone_last", "");
        // Flag 0 pops the entries above StepsFragment but keeps StepsFragment itself, so the hub
        // is shown after the dialog is dismissed.
        warn(message, () -> getFragmentManager().popBackStack("StepsFragment", 0));
    }

    /**
     * Only the dialog's warnDialog callback runs then; the other options do nothing.
     */
    private void warn(String message, Runnable then) {
        WarnDialog.newInstance("Thông báo", message, new PopupInterface() {
            @Override
            public void yesOption() {
            }

            @Override
            public void noOption() {
            }

            @Override
            public void successDialog() {
            }

            @Override
            public void warnDialog() {
                if (then != null) {
                    then.run();
                }
            }
        }).show(getFragmentManager(), "WarnDialog");
    }

    /**
     * Nothing finishes here, so the progress dialog stays open until a detail callback or
     * onPostSFPurchaseFail arrives.
     */
    @Override
    public void onPostSFPurchaseSuccess() {
        // The header is in the CRM; its lines follow (onPostSFPurchaseDetail...).
    }

    @Override
    public void onPostSFPurchaseFail(String message) {
        // The CRM header was not created, but the backend order stands, so the screen still
        // finishes and only reports the CRM part.
        finishOrder("Đặt hàng thành công. Chưa gửi được đơn mua lên CRM: " + message);
    }

    @Override
    public void onPostSFPurchaseDetailSuccess(String purchaseId) {
        finishOrder("Đặt hàng thành công");
    }

    @Override
    public void onPostSFPurchaseDetailFail(String message) {
        finishOrder("Đặt hàng thành công. Chưa gửi được chi tiết đơn mua lên CRM: " + message);
    }
}
