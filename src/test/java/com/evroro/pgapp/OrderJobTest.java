/*
 * Drives the consumer, order, gift and promotion screens end to end as PG001 at KH001, then checks
 * both what the screens show and the rows BackendServer received. setUp restarts BackendServer,
 * empties the static cart, lot and gift lists, logs in and opens the steps of KH001, so each test
 * starts on the visit hub with nothing ordered. The private helpers wrap a salesperson's taps:
 * order types one product's boxes and units, scan feeds cans through the scanner screen, ok
 * asserts a message and dismisses it, and column reads one field from every server row of a table.
 */
package com.evroro.pgapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evroro.pgapp.entities.Customer;
import com.evroro.pgapp.utils.Utils;
import com.evroro.pgapp.ux.fragment.StepsFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import stubs.BackendServer;
import stubs.Phone;

/** The consumer and order job: consumer by phone, order, gifts, promo code, confirmation, CRM purchase. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobTest {
    /**
     * Recreated in setUp before each test, so no screen state carries from one test to the next.
     */
    private Phone phone;

    @Before
    public void setUp() {
        // The port comes from the http.proxyPort system property; Integer.getInteger yields null
        // when that property is unset.
        BackendServer.start(Integer.getInteger("http.proxyPort"));
        BackendServer.reset();
        // Called with 0 and 24, the whole span of a day's hours.
        VisitJobTest.workingHours(0, 24);
        // A new app process: the cart, the scanned cans and the gift choice are held in statics.
        GlobaDataHolder.getGlobaDataHolder().getCartList().clear();
        GlobaDataHolder.getGlobaDataHolder().getProductLotList().clear();
        GlobaDataHolder.getGlobaDataHolder().getProductGiftList().clear();
        phone = new Phone().start();
        phone.type("login_email_phone_wrapper", "PG001");
        phone.type("login_email_password_wrapper", "Lan@2024");
        phone.click("login_email_confirm");
        // Parsed with the app's own Gson parser, so the JSON field names must match that parser's
        // mapping of Customer.
        Customer customer = Utils.getGsonParser().fromJson("{\"CustCode\": \"KH001\", \"CustName\": \"Tạp hóa Cô Ba\", \"ShiftCode\": \"CA1\","
                + " \"CpnyCode\": \"NPP01\", \"CustClassCode\": \"TH\", \"ProgramCode\": \"CTKM-DIEM\", \"SF_ID\": \"0015g00000KH001AAA\"}", Customer.class);
        ((MainActivity) phone.top()).on8StepsSelected(customer);
        phone.idle();
    }

    /**
     * The whole screen text is the failure message, so a failed check prints what was actually
     * shown.
     */
    private void assertShows(String text) {
        String screen = phone.screen();
        assertTrue(screen, screen.contains(text));
    }

    /** Acknowledges the message on top, which must hold text. */
    private void ok(String text) {
        assertShows(text);
        phone.click("btn_yes");
    }

    /** Types a quantity for one product of the order screen, found by its code. */
    private void order(String productCode, String boxes, String units) {
        phone.type("search_input", productCode);
        phone.click("view_qty");
        phone.type("edt_box", boxes);
        phone.type("edt_odd", units);
        phone.click("btn_save1");
        // The search is cleared afterwards so the next call, or the next screen, sees the full
        // list again.
        phone.type("search_input", "");
    }

    /**
     * Opens the scanner, feeds each code in turn and leaves it; with no codes it only opens and
     * closes the scanner.
     */
    private void scan(String... codes) {
        phone.click("img_scan");
        for (String code : codes) {
            phone.scan(code);
        }
        phone.click("im_back");
    }

    /** The products shown on the order screen. */
    private int products() {
        // Counts the adapter's items, not the rows laid out, so rows scrolled off screen count
        // too.
        return ((RecyclerView) phone.find("recycleview_product")).getAdapter().getItemCount();
    }

    /** A finger drags the first product row across half its width, to the left or to the right. */
    private View swipeFirstRow(boolean toTheLeft) {
        // findViewByPosition returns only a laid-out row, so the first row must be on screen or
        // this yields null.
        View row = ((RecyclerView) phone.find("recycleview_product")).getLayoutManager().findViewByPosition(0);
        View swipe = row.findViewById(R.id.swipe);
        // The drag starts at three quarters of the width and ends at one quarter for a left swipe,
        // or the reverse for a right one; for a width of 400 a left swipe runs from 300 to 100.
        float y = swipe.getHeight() / 2f, from = swipe.getWidth() * (toTheLeft ? 0.75f : 0.25f);
        float to = from + swipe.getWidth() * (toTheLeft ? -0.5f : 0.5f);
        long down = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
        // Five moves 100 ms apart, each a fifth of the way (260, 220, 180, 140, 100 in that
        // example), give the swipe layout a gesture to follow rather than a single jump.
        for (int step = 1; step <= 5; step++) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 100, MotionEvent.ACTION_MOVE, from + (to - from) * step / 5, y, 0));
        }
        // The up event lands 100 ms after the last move, at the end point; idle lets the row
        // settle before its delete view is read.
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, down + 600, MotionEvent.ACTION_UP, to, y, 0));
        phone.idle();
        return row.findViewById(R.id.view_delete);
    }

    /**
     * Reads one key from each row of a table in the order the server holds them; a row lacking the
     * key fails with a NullPointerException, since JsonObject.get returns null for it.
     */
    private static List<String> column(String table, String key) {
        return BackendServer.rows(table).stream().map(o -> o.get(key).getAsString()).collect(Collectors.toList());
    }

    /**
     * A new consumer is registered with a promo-code gift, then orders a box of SP001 plus a
     * scanned can. The 5.685.000 total is the box (5.460.000, as ReportJobTest shows) plus 225.000
     * for the SP002 the scan adds. The KM50K discount leaves the stored Amount unchanged.
     */
    @Test
    public void newConsumerOrdersTwoProductsWithGiftAndPromoCodeAndTheOrderReachesServerAndCrm() {
        phone.click("view_cust_info");
        phone.type("phone_input", "0933111222");
        phone.click("btn_check");
        // An unknown number opens the new-consumer form, and its message must be dismissed before
        // the name can be typed.
        ok("Số điện thoại này chưa tồn tại trên hệ thống");
        phone.type("name_cust_input", "Phạm Thị Hoa");
        // Province, district and ward are each opened in that order, and a choice is taken from
        // tv_address.
        for (String level : new String[]{"tv_province", "tv_district", "tv_ward"}) {
            phone.click(level);
            phone.click("tv_address");
        }
        phone.type("year_input", "2023");
        phone.click("btn_AddGift");
        phone.type("et_addPromo_code", "VITA2026");
        phone.click("btn_addPromo_check");
        ok("Mã khuyến mãi hợp lệ");
        phone.click("btn_addPromo_confirm");
        ok("Chúc mừng bạn nhận được Bình nước giữ nhiệt");
        phone.click("btn_add");
        // Saving shows the success message twice; each is dismissed in turn.
        ok("Lưu thông tin thành công");
        ok("Lưu thông tin thành công");

        // One box of SP001 and one scanned can; btn_accept then shows the confirmation with the
        // consumer's name and the total.
        order("SP001", "1", "");
        scan("GP400-L2609-0001");
        phone.click("btn_accept");
        assertShows("Phạm Thị Hoa");
        assertShows("5.685.000 đ");

        phone.click("btn_gift");
        phone.type("edt_quantity", "2");
        phone.click("btn_confirm");
        // A wrong code goes first, and the same field is typed into again afterwards, so the
        // refusal must leave the dialog open for another try.
        phone.click("btn_checkPromotion");
        phone.type("et_resentCode_code", "KHONGCO");
        phone.click("btn_resentCode_confirm");
        ok("Mã khuyến mãi không đúng, vui lòng kiểm tra lại!");
        phone.type("et_resentCode_code", "KM50K");
        phone.click("btn_resentCode_confirm");
        ok("Chúc mừng bạn nhận được Giảm 50.000đ đơn sữa bột");
        assertShows("Giảm 50.000đ đơn sữa bột");
        phone.click("btn_confirm");
        ok("Đặt hàng thành công");

        // After the order is placed, the app is back on the steps screen of the visit.
        assertTrue(((MainActivity) phone.top()).getSupportFragmentManager().findFragmentById(R.id.container) instanceof StepsFragment);
        JsonObject order = BackendServer.rows("Orders").get(0);
        assertEquals("0933111222", order.get("ContractCode").getAsString());
        assertEquals(5685000, order.get("Amount").getAsDouble(), 0.5);
        assertEquals("KM50K", order.get("PromotionCode").getAsString());
        // Details are held in this order: ordered product, the scanned can's product, the
        // promotion, then the gift.
        assertEquals(List.of("SP001", "SP002", "KM50K", "QT001"), column("OrderDetails", "ProductCode"));
        assertEquals(List.of("GP400-L2609-0001"), column("OrderQRCodes", "QRCode"));
        assertEquals(List.of("1"), column("Consumers", "IsNew"));
        // The tracking row joins the promo code and the gift it gave with a dash.
        assertEquals(List.of("VITA2026-QT001"), column("GiftPromTracking", "Descr"));
        JsonObject purchase = BackendServer.rows("CrmPurchases").get(0);
        // The CRM purchase points at the lead created for the new consumer, by that lead's Id.
        assertEquals(column("Leads", "Id").get(0), purchase.get("Customer_Name__c").getAsString());
        assertEquals(5685000, purchase.get("Amount__c").getAsDouble(), 0.5);
        // Only the two products reach the CRM details; the promotion and gift lines do not.
        assertEquals(List.of("01t5g000SP001", "01t5g000SP002"), column("CrmPurchaseDetails", "Product__c"));
    }

    /**
     * Two scanned cans against one typed unit are refused; raising the units to 2 lets the line
     * save.
     */
    @Test
    public void quantityBelowTheScannedCansAndGiftsBeyondPointsOrStockAreRefused() {
        phone.click("view_create_order");
        scan("GP900-L2611-0001", "GP900-L2611-0002");
        order("SP001", "0", "1");
        ok("Số lượng lon quét nhiều hơn số lượng nhập, vui lòng kiểm tra lại");
        phone.type("edt_odd", "2");
        phone.click("btn_save1");
        phone.type("phone_input", "0912000001");
        phone.click("btn_accept");

        // 2 cans × 45 points = 90 points; the first gift costs 60 a piece
        phone.click("btn_gift");
        phone.type("edt_quantity", "2");
        phone.click("btn_confirm");
        ok("Tổng điểm không đủ để nhận!");
        // QT002 at 6 pieces is refused as soon as the quantity is typed, with no confirm tap,
        // because it is above the gift's stock.
        phone.type("gift_search_input", "QT002");
        phone.type("edt_quantity", "6");
        ok("Số lượng quà tặng nhập vào vượt quá số lượng còn tồn");
    }

    /**
     * Removing the scanned GP900 can must leave the typed box of SP002 whole; one box of SP002 is
     * 24 units.
     */
    @Test
    public void aRemovedCanTakesOnlyItsOwnProductOffTheOrder() {
        phone.click("view_create_order");
        order("SP002", "1", "");
        scan("GP900-L2611-0001");
        // The scanner is opened again to reach the list of scanned products, where the can is
        // removed and the removal confirmed.
        phone.click("img_scan");
        phone.click("view_product_scan");
        phone.click("btn_productScan_remove");
        phone.click("btn_yes");
        phone.back();
        phone.click("im_back");

        List<String> lines = GlobaDataHolder.getGlobaDataHolder().getCartList().get(0).getList().stream()
                .map(line -> line.getProductCode() + " " + line.getQty()).collect(Collectors.toList());
        assertEquals(List.of("SP002 24"), lines);
    }

    /**
     * An unknown number stops both cancel and accept with its message. Check with a known number
     * only validates and writes no Cases row. Cancel with a known number writes one Cases row and
     * returns to the steps screen.
     */
    @Test
    public void saveCancelAndCheckEachDoTheirOwnAfterAnotherStoppedAtAnUnknownPhone() {
        phone.click("view_create_order");
        order("SP001", "1", "");
        phone.type("phone_input", "0933111222");
        phone.click("btn_cancle");
        assertShows("Số điện thoại chưa tồn tại trên hệ thống");
        phone.back();
        phone.type("phone_input", "0912000001");
        phone.click("btn_check");
        ok("Số điện thoại hợp lệ");
        assertEquals(0, BackendServer.rows("Cases").size());

        phone.type("phone_input", "0933111222");
        phone.click("btn_accept");
        assertShows("Số điện thoại chưa tồn tại trên hệ thống");
        phone.back();
        phone.type("phone_input", "0912000001");
        phone.click("btn_cancle");
        assertEquals(1, BackendServer.rows("Cases").size());
        assertTrue(((MainActivity) phone.top()).getSupportFragmentManager().findFragmentById(R.id.container) instanceof StepsFragment);
    }

    /**
     * QT110 is the last of ten copies of the first gift, placed below the rows shown at once.
     * Reopening the gift screen must still total its 60 points, and confirming must keep it.
     */
    @Test
    public void giftsChosenAgainKeepTheSavedGiftBelowTheShownRowsAndItsPoints() {
        // A programme with more gifts than the screen shows at once
        JsonArray gifts = BackendServer.seed().getAsJsonArray("giftProducts");
        for (int i = 101; i <= 110; i++) {
            // deepCopy leaves the seed's first gift unchanged while each copy takes its own code.
            JsonObject gift = gifts.get(0).getAsJsonObject().deepCopy();
            gift.addProperty("ProductCode", "QT" + i);
            gifts.add(gift);
        }
        phone.click("view_create_order");
        order("SP002", "1", "");
        phone.type("phone_input", "0912000001");
        phone.click("btn_accept");
        phone.click("btn_gift");
        phone.type("gift_search_input", "QT110");
        phone.type("edt_quantity", "1");
        phone.click("btn_confirm");
        // Back leaves the confirmation, so btn_accept reopens it and the gift screen is built
        // again.
        phone.back();

        phone.click("btn_accept");
        phone.click("btn_gift");
        assertShows("tv_total: 60");
        phone.click("btn_confirm");
        assertShows("QT110 Bình nước giữ nhiệt");
    }

    /**
     * With the ordered-only box ticked and nothing in the cart, a search for SP lists nothing.
     * Unticked, a lone dash matches nothing, and an empty search lists all 4 products.
     */
    @Test
    public void onlyOrderedProductsWithNoCartYetAndADashSearchShowNoProduct() {
        phone.click("view_create_order");
        phone.click("cb_checked");
        phone.type("search_input", "SP");
        assertEquals(0, products());
        phone.click("cb_checked");
        phone.type("search_input", "-");
        assertEquals(0, products());
        phone.type("search_input", "");
        assertEquals(4, products());
    }

    /**
     * A left swipe reveals the delete button. After the row is deleted and SP001 is ordered again,
     * a right swipe must leave the button hidden, and a left swipe must reveal it as before.
     */
    @Test
    public void aProductDeletedFromTheCartAndOrderedAgainCanBeSwipedAgain() {
        phone.click("view_create_order");
        order("SP001", "1", "");
        assertTrue(swipeFirstRow(true).isShown());
        phone.click("view_delete");
        ok("Bạn có chắc muốn xóa sản phẩm ra khỏi giỏ không?");
        order("SP001", "1", "");
        assertFalse(swipeFirstRow(false).isShown());
        assertTrue(swipeFirstRow(true).isShown());
        phone.click("view_delete");
        assertShows("Bạn có chắc muốn xóa sản phẩm ra khỏi giỏ không?");
    }

    @Test
    public void promoCodeOutsideItsDatesOrUnknownIsRefusedWithItsMessage() {
        phone.click("view_cust_info");
        phone.type("phone_input", "0912000001");
        phone.click("btn_check");
        phone.click("btn_AddGift");
        // Each case pairs a code with the message it must raise: unknown, past its dates, or
        // before its dates.
        String[][] cases = {
                {"KHONGCO", "Mã khuyến mãi không đúng, vui lòng kiểm tra lại!"},
                {"VITA2020", "Mã khuyến mãi hết hạn"},
                {"VITA2099", "Mã khuyến mãi chưa đến thời gian sử dụng"}};
        for (String[] c : cases) {
            phone.type("et_addPromo_code", c[0]);
            phone.click("btn_addPromo_check");
            ok(c[1]);
        }
    }

    /**
     * Confirming before any check is refused, and checking the same valid code twice must still
     * list its gift once in the spinner.
     */
    @Test
    public void aPromoCodesGiftIsChosenAfterItsCheckAndListedOnce() {
        phone.click("view_cust_info");
        phone.type("phone_input", "0912000001");
        phone.click("btn_check");
        phone.click("btn_AddGift");
        phone.click("btn_addPromo_confirm");
        assertShows("Vui lòng kiểm tra mã khuyến mãi.");
        phone.type("et_addPromo_code", "VITA2026");
        for (int i = 0; i < 2; i++) {
            phone.click("btn_addPromo_check");
            ok("Mã khuyến mãi hợp lệ");
        }
        assertEquals(1, ((AdapterView<?>) phone.find("spinner_addPromo_product")).getCount());
    }

    /**
     * A province is picked for one unknown number, then another number is checked. The form must
     * show and save that number's own province and district, not the one picked before.
     */
    @Test
    public void aLeadIsSavedWithItsOwnProvinceAfterAnotherWasPicked() {
        phone.click("view_cust_info");
        phone.type("phone_input", "0933111222");
        phone.click("btn_check");
        ok("Số điện thoại này chưa tồn tại trên hệ thống");
        phone.click("tv_province");
        phone.tap("Hà Nội");
        phone.type("phone_input", "0912000002");
        phone.click("btn_check");
        assertShows("TP. Hồ Chí Minh");
        phone.click("btn_add");
        ok("Lưu thông tin thành công");
        ok("Lưu thông tin thành công");
        JsonObject consumer = BackendServer.rows("Consumers").get(0);
        assertEquals("a0P5g000PRV79", consumer.get("ProvinceCode").getAsString());
        assertEquals("a0Q5g000DST778", consumer.get("DistrictCode").getAsString());
    }

    /**
     * After KM50K is applied, an expired code is refused, and its programme name must not appear
     * on the screen.
     */
    @Test
    public void aPromoCodeRefusedAfterAValidOneIsNotApplied() {
        phone.click("view_create_order");
        order("SP001", "1", "");
        phone.type("phone_input", "0912000001");
        phone.click("btn_accept");
        phone.click("btn_checkPromotion");
        phone.type("et_resentCode_code", "KM50K");
        phone.click("btn_resentCode_confirm");
        assertShows("Chúc mừng bạn nhận được Giảm 50.000đ đơn sữa bột");
        phone.back();
        phone.type("et_resentCode_code", "KMTET2020");
        phone.click("btn_resentCode_confirm");
        ok("Mã khuyến mãi hết hạn");
        String screen = phone.screen();
        assertFalse(screen, screen.contains("Khuyến mãi Tết 2020"));
    }
}
