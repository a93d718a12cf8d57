/*
 * Counts a store's stock by group, product and expiry lot, sends the count, and checks the
 * OutletCountStock rows BackendServer received. ReportJobTest and SamplingJobTest share its static
 * helpers. logInAtKH001 logs in and posts the check-in that opens the visit. row and tap reach
 * list rows, typeQty and addLot fill a product's quantity and lots, and countSbot runs a whole
 * count. counted and lots read the server's rows back.
 */
package com.evroro.pgapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.evroro.pgapp.api.EndPoints;
import com.evroro.pgapp.api.JsonRequest;
import com.evroro.pgapp.entities.Customer;
import com.evroro.pgapp.utils.Utils;
import com.evroro.pgapp.ux.fragment.StepsFragment;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.BackendServer;
import stubs.Phone;

/** Stock counting with near-expiry lots (job 9), from the visit hub, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class StockJobTest {
    /**
     * Parsed with a plain Gson instead of the app's parser, and without SF_ID. It is shared by
     * logInAtKH001 and every test that opens KH001.
     */
    static final Customer KH001 = new Gson().fromJson("{\"CustCode\":\"KH001\",\"CustName\":\"Tạp hóa Cô Ba\","
            + "\"ShiftCode\":\"CA1\",\"CpnyCode\":\"NPP01\",\"CustClassCode\":\"TH\",\"ProgramCode\":\"CTKM-DIEM\"}", Customer.class);
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        BackendServer.start(Integer.getInteger("http.proxyPort"));
        BackendServer.reset();
        phone = logInAtKH001();
    }

    /** PG001 logs in, checks in at KH001 (the post the check-in makes) and is on the visit hub. */
    static Phone logInAtKH001() throws Exception {
        Phone phone = new Phone().start();
        phone.type("login_email_phone_wrapper", "PG001");
        phone.type("login_email_password_wrapper", "Lan@2024");
        phone.click("login_email_confirm");
        MainActivity main = (MainActivity) phone.top();
        // Type CI with the current day from Utils.getDay; countingNeedsAnOpenVisit shows that
        // counting is refused for a store without such a check-in.
        JSONObject checkIn = new JSONObject().put("CpnyCode", "NPP01").put("SalesmanCode", "PG001").put("CustomerCode", "KH001")
                .put("ShiftCode", "CA1").put("Type", "CI").put("VisitDate", Utils.getDay()).put("CheckTime", Utils.getDay());
        JSONObject body = new JSONObject().put("UserCode", "PG001").put("lstPLTracking", new JSONArray().put(checkIn));
        // Queued before on8StepsSelected and delivered by the same idle, so the check-in is stored
        // once the hub has loaded.
        MyApplication.getInstance().addToRequestQueue(new JsonRequest(Request.Method.POST, EndPoints.INSERT_TABLE_LOCATION_TRACKING,
                body, r -> { }, e -> { }, main.getSupportFragmentManager(), SettingsMy.getActiveUser(main).getAccessToken()), "test");
        main.on8StepsSelected(KH001);
        phone.idle();
        return phone;
    }

    /**
     * The fragment in the main container, used to tell which screen the app returned to.
     */
    static Fragment shown(Phone phone) {
        return ((MainActivity) phone.top()).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The row at a position of a shown list. */
    static View row(Phone phone, String list, int position) {
        RecyclerView recyclerView = (RecyclerView) phone.find(list);
        // Scrolling and idling first lays the row out; a position with no row still yields null.
        recyclerView.scrollToPosition(position);
        phone.idle();
        return recyclerView.getLayoutManager().findViewByPosition(position);
    }

    /**
     * performClick runs the view's click listener without a touch, and idle lets the screen it
     * opens load.
     */
    static void tap(Phone phone, View view) {
        view.performClick();
        phone.idle();
    }

    /**
     * Sets the quantity on the EditText of the product row at that position, so row must find that
     * row laid out.
     */
    static void typeQty(Phone phone, int position, String qty) {
        ((EditText) row(phone, "rcv_product", position).findViewById(R.id.edt_qty)).setText(qty);
        phone.idle();
    }

    /**
     * Saves a lot from a date and a quantity; with an empty date the dialog stays open, as the
     * last check of lotsMayNotExceedTheCountedQuantityAndScannedLotsAreLocked shows.
     */
    static void addLot(Phone phone, String date, String qty) {
        phone.click("im_add");
        phone.type("date_wrapper", date);
        phone.type("qty_wrapper", qty);
        phone.click("btn_save");
    }

    /** Counts SP001 (12, lots 3 + 4) and SP002 (8, with the store's QR lot of 6) of the group SBOT, and sends the count. */
    static void countSbot(Phone phone) {
        phone.click("view_count_stock");
        tap(phone, row(phone, "rcv_group", 0));
        typeQty(phone, 0, "12");
        typeQty(phone, 1, "8");
        tap(phone, row(phone, "rcv_product", 0));
        // The date is typed without zero padding, while the server row and the report show
        // 2027-01-05.
        addLot(phone, "2027-1-5", "3");
        addLot(phone, "2027-02-10", "4");
        // Back leaves the lot screen before the group is confirmed and sent.
        phone.back();
        phone.click("btn_confirm");
        phone.click("btn_send_stock");
    }

    /**
     * Keeps the last matching row, so a product sent twice reads as its latest count; orElseThrow
     * fails the test when the product was never sent.
     */
    private static JsonObject counted(String product) {
        List<JsonObject> rows = BackendServer.rows("OutletCountStock");
        return rows.stream().filter(r -> r.get("ProductCode").getAsString().equals(product)).reduce((a, b) -> b).orElseThrow();
    }

    /**
     * Sends 12 of SP001 with lots of 3 and 4, and 8 of SP002, whose scanned lot of 6 comes back
     * unchanged as lot 1. The next count opens with their sum, 20.
     */
    @Test
    public void countsTwoProductsWithLotsAndTheServerHoldsTheCount() {
        countSbot(phone);
        String screen = phone.screen();
        assertTrue(screen, screen.contains("Lưu kết quả kiểm tồn thành công"));
        phone.click("btn_yes");
        assertTrue(shown(phone) instanceof StepsFragment);

        JsonObject sp001 = counted("SP001"), sp002 = counted("SP002");
        assertEquals("12", sp001.get("Qty").getAsString());
        assertEquals(List.of("1 2027-01-05 3", "2 2027-02-10 4"), lots(sp001));
        assertEquals("8", sp002.get("Qty").getAsString());
        assertEquals(List.of("1 2027-02-28 6 GP400-L2702-0001"), lots(sp002));
        assertEquals("KH001", sp001.get("CustCode").getAsString());

        // The next count of the day starts from what the server holds.
        phone.click("view_count_stock");
        assertTrue(phone.screen().contains("txt_qty: 20"));
    }

    /** A count row's lots as "LotID ExpireDate Qty QRCode". */
    private static List<String> lots(JsonObject row) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : row.getAsJsonArray("ListLot")) {
            JsonObject lot = e.getAsJsonObject();
            // trim drops the space left before an empty QR code, so a lot without one reads as
            // three fields.
            out.add((lot.get("LotID").getAsString() + " " + lot.get("ExpireDate").getAsString() + " "
                    + lot.get("Qty").getAsString() + " " + lot.get("QRCode").getAsString()).trim());
        }
        return out;
    }

    /**
     * A scanned lot can be neither opened nor deleted. With SP001 at 5, a lot of 4 is taken but a
     * second of 2 is refused (6 > 5); once the first lot is deleted, a lot of 5 fits exactly.
     */
    @Test
    public void lotsMayNotExceedTheCountedQuantityAndScannedLotsAreLocked() {
        phone.click("view_count_stock");
        tap(phone, row(phone, "rcv_group", 0));
        typeQty(phone, 1, "10");
        tap(phone, row(phone, "rcv_product", 1));
        tap(phone, row(phone, "rcv_date", 0));
        assertTrue(phone.screen().contains("Không được thay đổi thông tin khi quét QRCode"));
        phone.click("btn_yes");
        tap(phone, row(phone, "rcv_date", 0).findViewById(R.id.im_delete));
        assertTrue(phone.screen().contains("Không được thay đổi thông tin khi quét QRCode"));
        phone.click("btn_yes");
        phone.back();

        typeQty(phone, 0, "5");
        tap(phone, row(phone, "rcv_product", 0));
        addLot(phone, "2027-03-01", "4");
        addLot(phone, "2027-03-02", "2");
        assertTrue(phone.screen().contains("Số lượng sản phẩm hết hạn không được vượt quá số lượng tồn"));
        phone.click("btn_yes");
        // The deleted lot (SP001's lot 1, not SP002's scanned lot 1) no longer counts against the stock.
        tap(phone, row(phone, "rcv_date", 0).findViewById(R.id.im_delete));
        addLot(phone, "2027-03-02", "5");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("tv_date: 2027-03-02 NoQR") && screen.contains("tv_qty: 5") && !screen.contains("2027-03-01"));
        // Without a date the lot is not saved.
        addLot(phone, "", "1");
        assertTrue(phone.screen().contains("btn_save"));
    }

    /**
     * SP002 starts with its scanned lot 1. A lot added on each of two openings becomes 2 and then
     * 3, so numbering continues from the lots already held.
     */
    @Test
    public void aLotAddedOnReopeningTheLotsTakesTheNextNumber() {
        phone.click("view_count_stock");
        tap(phone, row(phone, "rcv_group", 0));
        typeQty(phone, 1, "10");
        tap(phone, row(phone, "rcv_product", 1));
        addLot(phone, "2027-03-01", "1");
        phone.back();
        tap(phone, row(phone, "rcv_product", 1));
        addLot(phone, "2027-03-02", "2");
        phone.back();
        phone.click("btn_confirm");
        phone.click("btn_send_stock");
        assertEquals(List.of("1 2027-02-28 6 GP400-L2702-0001", "2 2027-03-01 1", "3 2027-03-02 2"), lots(counted("SP002")));
    }

    /**
     * A lot of 7 fits the first quantity of 12. Lowering the quantity to 6 afterwards is refused
     * by the server, which names SP001 and stores no row.
     */
    @Test
    public void lotsAboveALoweredQuantityAreRefusedByTheServer() {
        phone.click("view_count_stock");
        tap(phone, row(phone, "rcv_group", 0));
        typeQty(phone, 0, "12");
        tap(phone, row(phone, "rcv_product", 0));
        addLot(phone, "2027-1-5", "7");
        phone.back();
        typeQty(phone, 0, "6");
        phone.click("btn_confirm");
        phone.click("btn_send_stock");
        assertTrue(phone.screen().contains("Số lượng sản phẩm hết hạn không được vượt quá số lượng tồn (SP001)"));
        assertTrue(BackendServer.rows("OutletCountStock").isEmpty());
    }

    /**
     * KH002 is opened without the check-in that logInAtKH001 posts for KH001, so counting is
     * refused and the steps screen stays.
     */
    @Test
    public void countingNeedsAnOpenVisit() {
        phone.back();
        ((MainActivity) phone.top()).on8StepsSelected(new Gson().fromJson("{\"CustCode\":\"KH002\",\"ShiftCode\":\"CA2\",\"CpnyCode\":\"NPP01\"}", Customer.class));
        phone.idle();
        phone.click("view_count_stock");
        assertTrue(phone.screen().contains("Bạn cần check in cửa hàng này trước khi kiểm tồn"));
        assertTrue(shown(phone) instanceof StepsFragment);
    }
}
