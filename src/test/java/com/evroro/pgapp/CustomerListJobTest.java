/*
 * Drives the app through Phone against BackendServer to check what a PG and a team leader see
 * after logging in: the home pages, today's route on the customer tab, the team list with its
 * distributor and PG spinners, the menu's screens, and the master-data sync. Each test starts from
 * a freshly reset BackendServer and a newly started Phone on the login screen, so a test that
 * edits the seed does not affect the others. The helpers read the screen dump as text, count
 * adapter items, open menu items by their visible text, and query the app's SQLite file directly
 * so the test can compare tables before and after a sync. Expectations that depend on the route
 * come from today(), because the seed assigns routes by weekday.
 */
package com.evroro.pgapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.pgapp.database.Database;
import com.evroro.pgapp.utils.Utils;
import com.evroro.pgapp.ux.fragment.ListCustomerForSeeFragment;
import com.evroro.pgapp.ux.fragment.ListCustomerFragment;
import com.evroro.pgapp.ux.fragment.ListCustomerFragmentTL;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import stubs.BackendServer;
import stubs.Phone;

/**
 * The home after a login, the customer lists, the menu's screens and the master-data sync
 * (SyncData), against the backend replacement, on a phone screen tall enough for the lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class CustomerListJobTest {
    /**
     * This is the toast text that sync() returns when a sync fails. The success text is compared
     * inline in the last test.
     */
    private static final String SYNC_FAILED = "Đồng bộ dữ liệu không thành công";
    /** The progress dialog's text (Utils.generateProgressDialog). */
    private static final String PROGRESS = "Đang xử lý...";
    /**
     * A new Phone is created in each setUp, so every test begins at the login screen.
     */
    private Phone phone;

    @Before
    public void setUp() {
        // BackendServer is started with the port from the http.proxyPort system property and then
        // reset before each test, because several tests change its seed.
        BackendServer.start(Integer.getInteger("http.proxyPort"));
        BackendServer.reset();
        phone = new Phone().start();
    }

    /**
     * Callers cast phone.top() to MainActivity right after this returns, so they rely on the login
     * reply being handled within the click.
     */
    private void logIn(String user, String password) {
        phone.type("login_email_phone_wrapper", user);
        phone.type("login_email_password_wrapper", password);
        phone.click("login_email_confirm");
    }

    /** The seed's routes: T01 on Mon, Wed, Fri and Sun, T02 on the other days. */
    private static String today(String onT01, String onT02) {
        // This uses the device clock instead of a fixed date. For example, on a Tuesday the day is
        // not in the set, so the T02 argument is returned.
        DayOfWeek day = LocalDate.now().getDayOfWeek();
        return EnumSet.of(DayOfWeek.MONDAY, DayOfWeek.WEDNESDAY, DayOfWeek.FRIDAY, DayOfWeek.SUNDAY).contains(day) ? onT01 : onT02;
    }

    /**
     * This is evaluated once when the class loads. It is PG001's only customer on today's route,
     * and it is expected on the customer tab, in the route list and in the team leader's default
     * list.
     */
    private static final String PG001_TODAY = today("KH001 Tạp hóa Cô Ba", "KH002 Siêu thị mini An Phú");

    /**
     * Every text only has to appear somewhere in the dump. The failure message includes the whole
     * dump so that a mismatch can be read from the test log.
     */
    private void assertShows(String... texts) {
        String screen = phone.screen();
        for (String text : texts) {
            assertTrue(text + " in\n" + screen, screen.contains(text));
        }
    }

    /**
     * Returns the fragment currently in MainActivity's R.id.container. Tests use it to tell which
     * list screen a login or a tab has opened.
     */
    private Fragment shown() {
        return ((MainActivity) phone.top()).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Returns the adapter's item count, which includes items that are scrolled out of view.
     */
    private int rows(String list) {
        return ((RecyclerView) phone.find(list)).getAdapter().getItemCount();
    }

    /**
     * Opens the menu through its image button, then taps the item by its visible text.
     */
    private void menu(String item) {
        phone.click("img_menu");
        phone.tap(item);
    }

    /** Syncs from the menu; the toast it shows. */
    private String sync() {
        // Clearing the toast shadow first makes sure the text returned comes from this sync and
        // not from an earlier toast.
        ShadowToast.reset();
        menu("Đồng bộ dữ liệu");
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Opens dmsapollo.db through Database.initDatabase and collects column 0 of each row as a
     * string, in query order. Try-with-resources closes the cursor first, and the finally block
     * closes the database even when the query throws.
     */
    private List<String> local(String sql) {
        List<String> values = new ArrayList<>();
        SQLiteDatabase db = Database.initDatabase(phone.top(), "dmsapollo.db");
        try (Cursor cursor = db.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        } finally {
            db.close();
        }
        return values;
    }

    @Test
    public void pgSeesHomePagesFromTheServerAndTodaysRouteOnTheCustomerTab() {
        logIn("PG001", "Lan@2024");
        MainActivity main = (MainActivity) phone.top();
        // A PG gets the home pager and not the team bottom bar. The team leader test checks the
        // reverse.
        assertEquals(View.GONE, main.bottomBartl.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_pager).getVisibility());
        // The screen dump shows a view as its id name followed by its text, so these entries pin
        // each value to a particular view.
        assertShows("tv_day_target: /26", "tv_time_start: [--:--]", "tv_descr: Số lượt viếng thăm");

        // Home pager tabs are chosen by their visible titles.
        phone.tap("KPI");
        // The synced KPI_Report rows of today
        assertShows("Lũy kế đến " + Utils.getCurrentDayVN(), "txt_stt: 4", "tv_descr: Doanh số (VNĐ)", "tv_target: 60.000.000");
        phone.tap("Chưa POSM/đơn");
        assertShows("KH002 Siêu thị mini An Phú", "KH006 Tạp hóa Hai Lúa");

        phone.click("tab_customer");
        // For a PG, the customer tab opens ListCustomerFragment and lists only today's route,
        // which is one row.
        assertTrue(shown() instanceof ListCustomerFragment);
        assertShows(PG001_TODAY);
        assertEquals(1, rows("recycleview_customer"));
    }

    @Test
    public void teamLeaderGetsTheTeamListFilteredByDistributorAndPgWithTheTeamBar() {
        logIn("TL001", "Tuan@2024");
        MainActivity main = (MainActivity) phone.top();
        // A team leader lands directly on ListCustomerFragmentTL instead of the home pager.
        assertEquals(ListCustomerFragmentTL.class, shown().getClass());
        assertEquals(View.GONE, main.findViewById(R.id.home_pager).getVisibility());
        assertEquals(View.VISIBLE, main.bottomBartl.getVisibility());
        // The first distributor and PG, on today's route; the PG filter holds the active PGs only
        assertShows("NPP Minh Phát (Tân Bình)", "Nguyễn Thị Lan", PG001_TODAY, "tab_team_report: Báo cáo đội");
        assertEquals(1, rows("recycleview_customer"));
        assertEquals(3, ((AdapterView<?>) phone.find("spinner_tuyen")).getCount());

        // Switching to the second distributor empties the list until one of its PGs is chosen.
        // Choosing that PG then shows that PG's customer for today's route.
        phone.select("spinner_npp", "NPP Hòa Thuận (Quận 7)");
        assertEquals(0, rows("recycleview_customer"));
        phone.select("spinner_tuyen", "Trần Thị Mai");
        assertShows(today("KH003 Cửa hàng Mẹ và Bé Thỏ Ngọc", "KH004 Tạp hóa Minh Châu"));
        assertEquals(1, rows("recycleview_customer"));
    }

    @Test
    public void teamListWithNoRouteOrNoDistributorLeavesNoProgressOpen() {
        // The routes array is kept so it can be put back. Replacing it with an empty array makes
        // the team list load with no route at all.
        JsonArray routes = BackendServer.seed().getAsJsonArray("routes");
        BackendServer.seed().add("routes", new JsonArray());
        logIn("TL001", "Tuan@2024");
        assertEquals(ListCustomerFragmentTL.class, shown().getClass());
        String screen = phone.screen();
        assertFalse(screen, screen.contains(PROGRESS));

        // In the second case the routes are restored and the companies are emptied instead, and
        // the list is reloaded by going through the home tab.
        BackendServer.seed().add("routes", routes);
        BackendServer.seed().add("companies", new JsonArray());
        phone.click("tab_home");
        screen = phone.screen();
        assertFalse(screen, screen.contains(PROGRESS));
    }

    @Test
    public void checkInWithoutCameraRightAsksForItAndLeavesNoProgressOpen() {
        // Refused before the login: the home asks for it once and opens.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        // The camera permission is refused before the login, so the check-in button on a customer
        // row meets a denied camera.
        logIn("PG001", "Lan@2024");
        phone.click("tab_customer");
        phone.click("viewItem");
        phone.click("btn_checkin");
        assertShows("Vui lòng cấp quyền truy cập máy ảnh và vị trí cho ứng dụng");
        String screen = phone.screen();
        // Besides showing the permission message, the refusal must not leave the progress dialog
        // on screen.
        assertFalse(screen, screen.contains(PROGRESS));
    }

    @Test
    public void menuOpensTheRouteListNewOutletsAndVanStockAndANoMatchSearchEmptiesTheLists() {
        logIn("PG001", "Lan@2024");
        menu("Khách hàng theo tuyến");
        assertTrue(shown() instanceof ListCustomerForSeeFragment);
        assertShows(PG001_TODAY);
        // A query that matches no customer empties the list. The same check is repeated later on
        // the customer tab.
        phone.type("customer_input", "không có");
        assertEquals(0, rows("recycleview_customer"));
        phone.back();

        menu("Khách hàng mới");
        // The new-outlets screen shows a seeded outlet with its phone number and sync status.
        assertShows("txtTitle: Khách hàng mới", "Tạp hóa Hai Lúa 0283844909", "txt_status: SY");
        phone.back();
        menu("Tồn kho xe");
        assertShows("SP001 Sữa bột Grow Plus 900g", "txt_box: 10");
        phone.back();

        phone.click("tab_customer");
        phone.type("customer_input", "không có");
        assertEquals(0, rows("recycleview_customer"));
    }

    @Test
    public void aNewOutletSearchOfADashFindsNoneAndClearingItShowsThemAll() {
        logIn("PG001", "Lan@2024");
        menu("Khách hàng mới");
        // A single dash matches no outlet. Clearing the field brings the whole list back.
        phone.type("search_customer_input", "-");
        assertEquals(0, rows("recycleview_customer"));
        phone.type("search_customer_input", "");
        assertShows("Tạp hóa Hai Lúa 0283844909");
    }

    @Test
    public void syncReplacesTheTablesInOneTransactionOrLeavesThemAsTheyWere() {
        logIn("PG001", "Lan@2024");
        // Ordering by Code makes the list comparable. The seed has three customers.
        String names = "SELECT CustName FROM Customer ORDER BY Code";
        List<String> before = local(names);
        assertEquals(List.of("Tạp hóa Cô Ba", "Siêu thị mini An Phú", "Tạp hóa Hai Lúa"), before);
        // The first seeded customer is renamed on the server, so only a sync that succeeds changes
        // the local Customer table.
        BackendServer.seed().getAsJsonArray("customers").get(0).getAsJsonObject().addProperty("CustName", "Tạp hóa Cô Ba 2");

        // A table the backend fails to serve (a row it can't read): nothing is written
        JsonArray taxes = BackendServer.seed().getAsJsonArray("taxes");
        // A bare number is not an object row. Adding it to taxes makes the sync fail, and Customer
        // must keep its old names. The number is removed afterwards so that the later syncs can
        // succeed.
        JsonElement broken = new JsonPrimitive(0);
        taxes.add(broken);
        assertEquals(SYNC_FAILED, sync());
        assertEquals(before, local(names));
        taxes.remove(broken);

        // A table that can't be written, after Customer: Customer's new rows are rolled back too
        SQLiteDatabase db = Database.initDatabase(phone.top(), "dmsapollo.db");
        // The test renames the table through its own handle to the same file. That handle stays
        // open across the failed sync and is closed only after the rename is undone.
        db.execSQL("ALTER TABLE KPI_Report RENAME TO KPI_Report_away");
        assertEquals(SYNC_FAILED, sync());
        assertEquals(before, local(names));
        db.execSQL("ALTER TABLE KPI_Report_away RENAME TO KPI_Report");
        db.close();

        // With both breakages undone, the sync succeeds. Customer now has the edited name and
        // KPI_Report has four rows. The count comes back as the string "4" because local() reads
        // column 0 with getString.
        assertEquals("Đồng bộ dữ liệu thành công", sync());
        assertEquals(List.of("Tạp hóa Cô Ba 2", "Siêu thị mini An Phú", "Tạp hóa Hai Lúa"), local(names));
        assertEquals(List.of("4"), local("SELECT COUNT(*) FROM KPI_Report"));
    }
}
