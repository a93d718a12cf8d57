/*
 * Exercises the end-of-visit reports: orders, gifts, stock counts, the NU page and the KPI
 * figures. The data comes from orders and counts made on the same screens, or posted straight
 * through the app's Volley requests. setUp empties the static cart and gift lists and logs in at
 * KH001 through StockJobTest. send idles after queuing, so a request's callback has run before
 * postOrder or report returns.
 */
package com.evroro.pgapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.evroro.pgapp.api.EndPoints;
import com.evroro.pgapp.api.GsonRequest;
import com.evroro.pgapp.api.JsonRequest;
import com.evroro.pgapp.entities.Cart;
import com.evroro.pgapp.entities.CartItem;
import com.evroro.pgapp.ux.fragment.OrderDetailFragment;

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

/** The reports of the visit hub (orders, gifts, stock counts), against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobTest {
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        BackendServer.start(Integer.getInteger("http.proxyPort"));
        BackendServer.reset();
        VisitJobTest.workingHours(0, 24);
        GlobaDataHolder.getGlobaDataHolder().getCartList().clear();
        GlobaDataHolder.getGlobaDataHolder().getProductGiftList().clear();
        phone = StockJobTest.logInAtKH001();
    }

    /**
     * Reads the screen once and checks every text against it, naming the missing text and the
     * whole screen on failure.
     */
    private void assertShows(String... texts) {
        String screen = phone.screen();
        for (String text : texts) {
            assertTrue(text + " in\n" + screen, screen.contains(text));
        }
    }

    /** The order screens: a box of SP001 for the consumer of 0912000001, with a gift for its points. */
    private void placeOrder() {
        phone.click("view_create_order");
        phone.type("search_input", "SP001");
        phone.click("view_qty");
        phone.type("edt_box", "1");
        phone.click("btn_save1");
        phone.type("search_input", "");
        phone.type("phone_input", "0912000001");
        phone.click("btn_accept");
        phone.click("btn_gift");
        phone.type("edt_quantity", "1");
        // The first confirm closes the gift dialog, the second places the order, and btn_yes
        // dismisses the message that follows.
        phone.click("btn_confirm");
        phone.click("btn_confirm");
        phone.click("btn_yes");
    }

    /**
     * Switches the report's ViewPager to a tab index, then idles so that page's data has arrived
     * before the screen is read.
     */
    private void page(int tab) {
        ((ViewPager) phone.find("viewpager")).setCurrentItem(tab);
        phone.idle();
    }

    /**
     * A box of SP001 (12 units, 5.460.000) with gift QT001, and the SBOT count of 20 (12 + 8),
     * must appear in the order, gift and stock reports. Deleting the synced order is refused, and
     * the detail screen stays open.
     */
    @Test
    public void reportsShowTheOrderItsGiftAndTheStockCountDownToTheLots() {
        placeOrder();
        StockJobTest.countSbot(phone);
        phone.click("btn_yes");

        phone.click("view_end_task");
        phone.click("view_report_order");
        assertShows("Có 1 đơn hàng", "tv_total_amount: 5.460.000 đ", "KH001 Tạp hóa Cô Ba");
        phone.click("view_qty");
        assertShows("SP001 Sữa bột Grow Plus 900g", "txt_qty: 12", "QT001");
        shadowOf(phone.top()).clickMenuItem(R.id.action_delete);
        phone.idle();
        assertShows("Đơn hàng đã được đồng bộ, Bạn không thể xóa đơn hàng này");
        phone.click("btn_yes");
        assertTrue(StockJobTest.shown(phone) instanceof OrderDetailFragment);
        phone.back();
        // Tabs 1 and 2 must also list the one order.
        page(1);
        assertShows("Có 1 đơn hàng");
        page(2);
        assertShows("Có 1 đơn hàng");
        phone.back();

        phone.click("view_report_gift");
        assertShows("QT001", "0912000001");
        phone.back();

        phone.click("view_count_stock");
        assertShows("KH001 Tạp hóa Cô Ba", "tv_qty: 20");
        StockJobTest.tap(phone, StockJobTest.row(phone, "recycleview_order", 0));
        assertShows("SBOT Sữa bột", "txt_qty: 20");
        StockJobTest.tap(phone, StockJobTest.row(phone, "recycleview_product", 0));
        assertShows("SP001 Sữa bột Grow Plus 900g", "SP002 Sữa bột Grow Plus 400g", "Tổng giá trị");
        StockJobTest.tap(phone, StockJobTest.row(phone, "recycleview_product", 0));
        // SP001's lots read back with the dates countSbot typed, zero-padded, and with no QR code.
        assertShows("tv_stock: 12", "tv_date: 2027-01-05 NoQR", "tv_qty: 3", "tv_date: 2027-02-10 NoQR", "tv_qty: 4");
    }

    @Test
    public void theStockReportTotalsALargeCountAndKeepsItsGroupsAfterALotsScreen() {
        phone.click("view_count_stock");
        StockJobTest.tap(phone, StockJobTest.row(phone, "rcv_group", 0));
        StockJobTest.typeQty(phone, 0, "5000");
        StockJobTest.typeQty(phone, 1, "8");
        phone.click("btn_confirm");
        phone.click("btn_send_stock");
        phone.click("btn_yes");

        phone.click("view_end_task");
        phone.click("view_count_stock");
        StockJobTest.tap(phone, StockJobTest.row(phone, "recycleview_order", 0));
        StockJobTest.tap(phone, StockJobTest.row(phone, "recycleview_product", 0));
        assertShows("txt_amount: 2.275.000.000", "txt_amount: 1.800.000", "txt_amount: 2.276.800.000");
        StockJobTest.tap(phone, StockJobTest.row(phone, "recycleview_product", 0));
        phone.back();
        phone.select("brand_spinner", "Tất cả");
        assertShows("text1: Tất cả", "SP001 Sữa bột Grow Plus 900g", "txt_amount: 2.276.800.000");
    }

    /**
     * The queue is stopped while page 3 opens, and the pager moves away before the queue restarts.
     * No processing dialog may remain, and showing page 3 again loads its figures.
     */
    @Test
    public void theNuPageLeftWhileItLoadsDropsItsDialogAndLoadsWhenShownAgain() {
        phone.back();
        ViewPager home = (ViewPager) phone.find("home_pager");
        RequestQueue queue = MyApplication.getInstance().getRequestQueue();
        queue.stop();
        home.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        home.setCurrentItem(0, false);
        queue.start();
        phone.idle();
        assertFalse(phone.screen().contains("Đang xử lý"));

        home.setCurrentItem(3, false);
        phone.idle();
        assertShows("tv_nu_type: Khách hàng mới", "tv_nu_qty: 4");
    }

    /**
     * After switching the brand to all, searches must still find products outside the first group.
     * A dash matches none, and an empty search lists all again.
     */
    @Test
    public void theStockCountReportsSearchFindsProductsAfterAnotherGroupIsPicked() {
        StockJobTest.countSbot(phone);
        phone.click("btn_yes");
        phone.click("view_end_task");
        phone.click("view_count_stock");
        StockJobTest.tap(phone, StockJobTest.row(phone, "recycleview_order", 0));
        StockJobTest.tap(phone, StockJobTest.row(phone, "recycleview_product", 0));
        phone.type("search_input", "900");
        assertShows("txt_stt: 1", "txt_code_name: SP001 Sữa bột Grow Plus 900g");
        phone.select("brand_spinner", "Tất cả");
        phone.type("search_input", "400");
        assertShows("txt_code_name: SP002 Sữa bột Grow Plus 400g");
        phone.type("search_input", "-");
        assertFalse(phone.screen().contains("Sữa bột Grow Plus"));
        phone.type("search_input", "");
        assertShows("SP001 Sữa bột Grow Plus 900g", "SP002 Sữa bột Grow Plus 400g", "Tổng giá trị");
    }

    /**
     * The KPI figures must include the order placed after login, both on the KPI page and on the
     * home page when it is opened again.
     */
    @Test
    public void resultPagesLoadTheFiguresOfWhenTheyOpenNotTheLoginOnes() {
        placeOrder();
        phone.click("view_end_task");
        phone.click("view_report_kpi");
        assertShows("tv_day_current: 1", "tv_remain: 5.460.000");
        assertFalse(phone.screen().contains("tv_time_start: [--:--]"));
        ((MainActivity) phone.top()).onHomeSelected();
        phone.idle();
        assertShows("tv_user_name: Nguyễn Thị Lan", "tv_day_current: 1", "tv_remain: 5.460.000");
    }

    /** Posts an order of a day as the order screens do, through the app's request. */
    private void postOrder(String code, String day) throws Exception {
        // One order header and one line of SP002 (1 unit at 225.000), in the fields the order
        // screens post. The callbacks are empty because the result is read back through report.
        JSONObject header = new JSONObject().put("Code", code).put("CustCode", "KH001").put("OrderDate", day).put("ContractCode", "0912000001");
        JSONObject line = new JSONObject().put("Code", "00001").put("ProductCode", "SP002").put("ProductName", "Sữa bột Grow Plus 400g")
                .put("Qty", "1").put("Amount", "225000").put("isPromotion", "F").put("Unit", "Hộp");
        JSONObject body = new JSONObject().put("UserCode", "PG001").put("CustCode", "KH001").put("OrderCode", code)
                .put("lstOrder", new JSONArray().put(header)).put("lstOrderDetail", new JSONArray().put(line));
        send(new JsonRequest(Request.Method.POST, EndPoints.API_POST_ALL_ORDER, body, r -> { }, e -> { },
                ((MainActivity) phone.top()).getSupportFragmentManager(), SettingsMy.getActiveUser(phone.top()).getAccessToken()));
    }

    /** The order codes of the report for a date and period (flagGet), through the app's request. */
    private List<String> report(String date, String flagGet) {
        // Filled by the callback, which runs during send's idle, so the list is complete before it
        // is sorted.
        List<String> codes = new ArrayList<>();
        String url = String.format(EndPoints.LIST_REPORT_ORDER, "PG001", date, flagGet, "0");
        send(new GsonRequest<>(Request.Method.GET, url, null, Cart.class, cart -> {
            for (CartItem item : cart.getCartItems()) codes.add(item.getCode());
        }, e -> { }, ((MainActivity) phone.top()).getSupportFragmentManager(), SettingsMy.getActiveUser(phone.top()).getAccessToken()));
        // Sorted by natural order, so the comparison does not depend on the order the server
        // returns.
        codes.sort(null);
        return codes;
    }

    /**
     * Queued on the app's own queue under the tag "test", then idled so the response is delivered
     * before returning.
     */
    private void send(Request<?> request) {
        MyApplication.getInstance().addToRequestQueue(request, "test");
        phone.idle();
    }

    /**
     * flagGet 0, 1 and 2 select day, week and month. 2026-03-15 is a Sunday, so its week holds
     * MAR10 and MAR15, while MAR16, a Monday, falls in the next week. The month of 03-15 holds all
     * three March orders, and the month of 02-01 holds only FEB28.
     */
    @Test
    public void ordersAreGroupedByTheDayWeekAndMonthOfTheDate() throws Exception {
        phone.click("view_end_task");
        phone.click("view_report_order");
        assertShows("Có 0 đơn hàng");
        // With no orders the list lays out no row, so findViewByPosition yields null.
        assertTrue(StockJobTest.row(phone, "recycleview_order", 0) == null);

        postOrder("FEB28", "2026-02-28");
        postOrder("MAR10", "2026-03-10");
        postOrder("MAR15", "2026-03-15");
        postOrder("MAR16", "2026-03-16");
        assertEquals(List.of("MAR15"), report("2026-03-15", "0"));
        assertEquals(List.of(), report("2026-03-14", "0"));
        assertEquals(List.of("MAR10", "MAR15"), report("2026-03-15", "1"));
        assertEquals(List.of("MAR16"), report("2026-03-16", "1"));
        assertEquals(List.of("MAR10", "MAR15", "MAR16"), report("2026-03-15", "2"));
        assertEquals(List.of("FEB28"), report("2026-02-01", "2"));
    }
}
