/*
 * Tests the notices tab and pushed messages. PG001 has three notices and TL001 has none. After
 * logging in, the tests read the unread badge, open, delete and refresh notices, fill the seed
 * with more notices to check paging, and post pushes through Phone or MyFirebaseMessagingService,
 * reading the posted notifications from the NotificationManager shadow. A fresh BackendServer
 * reset and Phone in setUp mean that every test starts from the seed's three notices for PG001.
 */
package com.evroro.pgapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evroro.pgapp.fcm.MyFirebaseMessagingService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import stubs.BackendServer;
import stubs.Phone;

/** Notices (tab 1) and pushed messages, as PG001 (three notices) or TL001 (none). */
@RunWith(RobolectricTestRunner.class)
public class NoticeJobTest {
    private Phone phone;

    @Before
    public void setUp() {
        // BackendServer is reset so that reads and deletions made in one test are gone in the
        // next.
        BackendServer.start(Integer.getInteger("http.proxyPort"));
        BackendServer.reset();
        phone = new Phone().start();
    }

    private void logIn(String user, String password) {
        phone.type("login_email_phone_wrapper", user);
        phone.type("login_email_password_wrapper", password);
        phone.click("login_email_confirm");
    }

    /** The unread count on the notices tab, "" when it is hidden. */
    private String badge() {
        // A hidden badge counts as "", so tests can tell "no unread" apart from any count.
        TextView badge = phone.top().findViewById(R.id.tv_badge);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    /**
     * Fires a toolbar menu item by id, as a tap would, and lets its work finish.
     */
    private void menu(int itemId) {
        ((MainActivity) phone.top()).toolbar.getMenu().performIdentifierAction(itemId, 0);
        phone.idle();
    }

    /**
     * Reads every notification posted through the app's NotificationManager, in posting order.
     */
    private List<Notification> posted() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void pgReadsANoticeWithItsFileDeletesOneAndGetsAPush() throws Exception {
        logIn("PG001", "Lan@2024");
        phone.click("tab_notice");
        String screen = phone.screen();
        // Only the three notices meant for PG001 and still in date are listed, and none of them
        // has been read yet.
        assertTrue(screen, screen.contains("Chương trình tích điểm đổi quà") && screen.contains("Cập nhật bảng giá tháng 12")
                && screen.contains("Kiểm tra trưng bày cuối năm"));
        assertFalse(screen, screen.contains("Lịch họp nhóm PG") || screen.contains("Chương trình hè"));
        assertEquals("3", badge());

        // Opening the first notice shows its full text and marks it read, so the badge goes from 3
        // to 2.
        phone.click("txt_title");
        assertTrue(phone.screen().contains("mỗi hộp Grow Plus 900g được 45 điểm"));
        assertEquals("2", badge());
        ((View) phone.find("tv_view_file").getParent()).performClick();
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://pg-api.example/Images/Notice/tich-diem-2026.pdf", view.getDataString());
        // Opening that address fetches the file itself. Its first four bytes must be the PDF
        // signature "%PDF".
        try (InputStream file = new URL(view.getDataString()).openStream()) {
            assertEquals("%PDF", new String(file.readNBytes(4)));
        }

        phone.back();
        // Deleting the notice that was read removes it and leaves the other two on the list.
        phone.click("txt_delete");
        screen = phone.screen();
        assertFalse(screen, screen.contains("Chương trình tích điểm đổi quà"));
        assertTrue(screen, screen.contains("Cập nhật bảng giá tháng 12"));

        // A badge gone stale is counted again when a push arrives.
        phone.top().findViewById(R.id.tv_badge).setVisibility(View.GONE);
        // After the push, the badge is counted again: three notices, minus the one deleted, with
        // the other two unread, gives "2".
        phone.push("Thông báo mới", "Có chương trình khuyến mãi mới");
        Notification shown = posted().get(0);
        assertEquals("Thông báo mới", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Có chương trình khuyến mãi mới", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the notification opens MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("2", badge());
    }

    @Test
    public void deletedAndReadNoticesStaySoWhenFetchedAgain() {
        logIn("PG001", "Lan@2024");
        phone.click("tab_notice");
        phone.click("txt_title");
        phone.back();
        // Two deletions remove the read first notice and then the unread second one, so only one
        // unread notice is left.
        phone.click("txt_delete");
        phone.click("txt_delete");
        assertEquals("1", badge());

        // Leaving the tab and opening it again fetches the list anew. The deleted and read notices
        // keep their state, and reading the last notice hides the badge.
        phone.click("tab_home");
        phone.click("tab_notice");
        String screen = phone.screen();
        assertFalse(screen, screen.contains("Chương trình tích điểm đổi quà") || screen.contains("Cập nhật bảng giá tháng 12"));
        assertTrue(screen, screen.contains("Kiểm tra trưng bày cuối năm"));
        assertEquals("1", badge());

        phone.click("txt_title");
        assertEquals("", badge());
    }

    @Test
    public void markAllReadClearsTheBadgeAndDeleteAllEmptiesTheList() {
        logIn("PG001", "Lan@2024");
        phone.click("tab_notice");
        // The refresh item clears the badge while the notices stay on the list.
        menu(R.id.action_refresh);
        assertEquals("", badge());
        assertTrue(phone.screen().contains("Kiểm tra trưng bày cuối năm"));

        // Delete-all asks for confirmation. After yes the list shows the empty text, and it stays
        // empty when fetched again.
        menu(R.id.action_delete);
        phone.click("btn_yes");
        assertTrue(phone.screen().contains(phone.top().getString(R.string.notice_empty)));
        phone.click("tab_home");
        phone.click("tab_notice");
        assertTrue(phone.screen().contains(phone.top().getString(R.string.notice_empty)));
    }

    /** Scrolls the notices to their end, and returns how many the list holds then. */
    private int scrollDown() {
        RecyclerView list = (RecyclerView) phone.find("recycleView_notification");
        // Scrolling far past the end reaches the last item. The idle call lets the next page load
        // before the count is read.
        list.scrollBy(0, 100000);
        phone.idle();
        return list.getAdapter().getItemCount();
    }

    @Test
    public void aSwipedListPagesOnFromItsFirstPage() {
        JsonArray notices = BackendServer.seed().getAsJsonArray("notices");
        // Adding 45 notices to the seed's three, all in date, gives 48 in total.
        for (int i = 1; i <= 45; i++) {
            JsonObject notice = new JsonObject();
            notice.addProperty("Code", "TN" + i);
            notice.addProperty("Descr", "Thông báo số " + i);
            notice.addProperty("BriefDescr", "Nội dung " + i);
            notice.addProperty("TotalDescr", "<p>Nội dung " + i + "</p>");
            notice.addProperty("FromDate", "2000-01-01");
            notice.addProperty("ToDate", "2099-12-31");
            notice.addProperty("Media", "");
            notice.add("Users", new JsonArray());
            notices.add(notice);
        }
        logIn("PG001", "Lan@2024");
        phone.click("tab_notice");
        // The first page holds 40 notices. Scrolling to its end loads the remaining 8, for 48 in
        // all.
        assertEquals(40, scrollDown());
        assertEquals(48, scrollDown());

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) phone.find("swipe");
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        phone.idle();
        assertEquals(40, scrollDown());
    }

    @Test
    public void userWithoutNoticesSeesAnEmptyList() {
        logIn("TL001", "Tuan@2024");
        phone.click("tab_notice");
        String screen = phone.screen();
        assertTrue(screen, screen.contains(phone.top().getString(R.string.notice_empty)));
        // No title view is shown at all, only the empty text, and the badge stays hidden.
        assertFalse(screen, screen.contains("txt_title"));
        assertEquals("", badge());
    }

    @Test
    public void dataPushIsShownFromItsApsEntryAndIgnoredWithoutIt() {
        // A data message without an "aps" entry posts nothing. With one, its title and alert
        // become the notification's title and text.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("pgapp@fcm.googleapis.com")
                .addData("other", "x").build());
        assertTrue(posted().isEmpty());

        service.onMessageReceived(new RemoteMessage.Builder("pgapp@fcm.googleapis.com")
                .addData("aps", "{\"title\":\"Lịch họp\",\"alert\":\"Họp nhóm lúc 8:00\"}").build());
        assertEquals("Lịch họp", posted().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Họp nhóm lúc 8:00", posted().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
