/*
 * Tests the gift exchange of a store visit. setUp logs in as PG001, opens KH001's visit steps by
 * calling MainActivity.on8StepsSelected with a Customer parsed from JSON, and enters the exchange
 * screen, so every test starts on that store's order list. On screen, orders appear as "***" plus
 * the last five characters of their code. They are opened by a scan, by a typed code or by tapping
 * a row. filter() drives the status dialog by spinner position. Most assertions read the screen
 * dump, and one reads BackendServer.rows to show that nothing was sent.
 */
package com.evroro.pgapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.evroro.pgapp.entities.Customer;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.BackendServer;
import stubs.Phone;

/**
 * The gift exchange of a store visit: the store's orders (ExChangeGiftFragment), the filter, a
 * scanned or typed order code (QrCodeExchangeGiftFragment) and the order's confirm or cancel
 * (ExchangeGiftDetailFragment), against the backend replacement's seed orders of KH001 / CA1.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeGiftJobTest {
    private Phone phone;

    @Before
    public void setUp() {
        BackendServer.start(Integer.getInteger("http.proxyPort"));
        BackendServer.reset();
        phone = new Phone().start();
        phone.type("login_email_phone_wrapper", "PG001");
        phone.type("login_email_password_wrapper", "Lan@2024");
        phone.click("login_email_confirm");
        // Only the code, name and shift are set on this Customer. It is passed straight to the
        // visit steps without going through the customer list.
        Customer store = new Gson().fromJson("{\"CustCode\":\"KH001\",\"CustName\":\"Tạp hóa Cô Ba\",\"ShiftCode\":\"CA1\"}", Customer.class);
        ((MainActivity) phone.top()).on8StepsSelected(store);
        // The idle call runs the pending fragment transaction, so view_exchange_gift exists before
        // it is clicked.
        phone.idle();
        phone.click("view_exchange_gift");
    }

    /** The filter dialog with the status at this spinner position (0 all, 1 new, 2 confirmed, 3 cancelled). */
    private void filter(int status) {
        // After setSelection, the idle call lets the spinner's selection callback run before save
        // is pressed.
        phone.click("btn_exchange_gift_filter");
        ((Spinner) phone.find("spinner_exchange_gift_filter_status")).setSelection(status);
        phone.idle();
        phone.click("btn_exchange_gift_filter_save");
    }

    @Test
    public void pgConfirmsAScannedOrderAndCancelsATypedOneAndTheListShowsThem() {
        // The unfiltered list shows 71524 and 20931 but not 66408. filter(2) later brings 66408
        // up.
        String screen = phone.screen();
        assertTrue(screen, screen.contains("***71524") && screen.contains("***20931"));
        assertFalse(screen, screen.contains("***66408"));
        // A partial code narrows the list to the one matching order.
        phone.type("search_input", "2093");
        screen = phone.screen();
        assertTrue(screen, screen.contains("***20931") && !screen.contains("***71524"));
        // The search is cleared first so the filter result is not also narrowed by the text.
        phone.type("search_input", "");
        filter(2);
        screen = phone.screen();
        assertTrue(screen, screen.contains("***66408") && !screen.contains("***71524"));

        phone.click("img_scan");
        // A scan opens the order's detail. Confirm, then the first btn_yes answers the question
        // and the second dismisses the result message. Under the confirmed filter, 71524 then
        // appears next to 66408.
        phone.scan("MZ8K3QD71524");
        assertTrue(phone.screen().contains("tv_exchange_gift_customer_name: Nguyễn Văn An"));
        phone.click("btn_exchange_gift_detail_confirm");
        phone.click("btn_yes");
        assertTrue(phone.screen().contains("Đã xác nhận đơn đổi quà"));
        phone.click("btn_yes");
        screen = phone.screen();
        assertTrue(screen, screen.contains("***71524") && screen.contains("***66408"));

        phone.click("img_scan");
        // This is the typed-code path. A note is entered before cancel, because a cancel without a
        // note is refused, as the next test shows.
        phone.click("btn_AddQRCode");
        phone.type("et_enterqr_code", "MZ5T9PW20931");
        phone.click("btn_enterqr_confirm");
        phone.type("edt_exchange_gift_note", "Khách không đến nhận quà");
        phone.click("btn_exchange_gift_detail_cancel");
        phone.click("btn_yes");
        assertTrue(phone.screen().contains("Đã hủy đơn đổi quà"));
        phone.click("btn_yes");
        filter(3);
        screen = phone.screen();
        assertTrue(screen, screen.contains("***20931") && !screen.contains("***71524"));
    }

    @Test
    public void onlyANewOrderOpenedByAScanCanChangeAndACancelNeedsANote() {
        // An order opened by tapping its row shows no confirm button, even when its status is new.
        phone.click("viewItem");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("tv_exchange_gift_status: Mới") && !screen.contains("btn_exchange_gift_detail_confirm"));
        phone.back();

        phone.click("img_scan");
        // A confirmed order opened by a scan offers no cancel.
        phone.scan("MZ2R7LX66408");
        screen = phone.screen();
        assertTrue(screen, screen.contains("tv_exchange_gift_status: Đã xác nhận") && !screen.contains("btn_exchange_gift_detail_cancel"));
        phone.back();

        phone.click("img_scan");
        phone.scan("MZ8K3QD71524");
        phone.click("btn_exchange_gift_detail_cancel");
        assertTrue(phone.screen().contains("Vui lòng nhập ghi chú khi hủy đơn"));
        // When the cancel is refused for lack of a note, no GiftOrderStatus row reaches the
        // server.
        assertEquals(0, BackendServer.rows("GiftOrderStatus").size());
    }

    @Test
    public void anOrderShownAgainAfterAnotherScreenHasOneTotalRow() {
        // The route-customers menu item opens another screen, and back returns to the order's
        // detail.
        phone.click("viewItem");
        ((MainActivity) phone.top()).toolbar.getMenu().performIdentifierAction(R.id.action_route_customers, 0);
        phone.idle();
        phone.back();
        String screen = phone.screen();
        // Because the split uses limit -1, trailing empty pieces are kept, so the number of pieces
        // minus one counts every occurrence. For example, two occurrences give three pieces and
        // fail the check.
        assertEquals(screen, 1, screen.split("Tổng số lượng", -1).length - 1);
        assertFalse(screen, screen.contains("tv_gift_detail_product_qty: 2"));
    }

    @Test
    public void aCodeOfNoOrderOfThisStoreShowsTheServerMessageAndScanningGoesOn() {
        phone.click("img_scan");
        // A code with no order shows the server's message. After it is dismissed the scanner keeps
        // accepting codes, and an order of another store gets its own message.
        phone.scan("MZ000000000");
        assertTrue(phone.screen().contains("Không tìm thấy đơn đổi quà có mã MZ000000000"));
        phone.click("btn_yes");
        phone.scan("MZ7D2KA55126");
        assertTrue(phone.screen().contains("Đơn đổi quà MZ7D2KA55126 không thuộc cửa hàng này"));
    }
}
