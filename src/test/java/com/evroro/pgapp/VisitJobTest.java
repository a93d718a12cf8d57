package com.evroro.pgapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.pgapp.ux.fragment.CheckoutFragment;
import com.evroro.pgapp.ux.fragment.DisplayImageFragment;
import com.evroro.pgapp.ux.fragment.ImageShopFragment;
import com.evroro.pgapp.ux.fragment.ListCustomerFragment;
import com.evroro.pgapp.ux.fragment.POSMFragment;
import com.evroro.pgapp.ux.fragment.StepsFragment;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.LocalTime;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import stubs.BackendServer;
import stubs.Phone;

/**
 * A visit of PG001 at today's customer, against the backend replacement, with the phone's camera
 * (Phone.photo), on a phone screen tall enough for the customer list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class VisitJobTest {
    /**
     * The toast shown when check-out lacks a photo of every type.
     */
    private static final String ONE_PER_TYPE = "Vui lòng chụp ít nhất 1 loại 1 tấm để tiếp tục";
    private Phone phone;

    @Before
    public void setUp() {
        BackendServer.start(Integer.getInteger("http.proxyPort"));
        BackendServer.reset();
        // Hours 0 to 24 let check-in pass whatever the time of day. checkInAfterWorkingHours
        // narrows them.
        workingHours(0, 24);
        // FileProvider keeps the files directory of the first test; each test has its own.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        phone = new Phone().start();
        phone.type("login_email_phone_wrapper", "PG001");
        phone.type("login_email_password_wrapper", "Lan@2024");
        phone.click("login_email_confirm");
        phone.click("tab_customer");
    }

    /** The backend replacement's working hours (the seed's config), from start to end hour. */
    static void workingHours(int start, int end) {
        // Changes the in-memory seed only. reset in the next setUp reads the file again.
        JsonObject config = BackendServer.seed().getAsJsonObject("config");
        config.addProperty("workStartHour", start);
        config.addProperty("workEndHour", end);
    }

    /** Ticks the only customer of today's route and checks in, through the check-in dialog. */
    private void checkIn() {
        phone.click("viewItem");
        // The first tap is the list's button; the second confirms in the check-in dialog.
        phone.click("btn_checkin");
        phone.click("btn_checkin");
    }

    private void takePhoto(String cameraButton) throws IOException {
        phone.click(cameraButton);
        phone.photo();
    }

    private Fragment shown() {
        return ((MainActivity) phone.top()).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The user backs out of the camera app that the app opened. */
    private void cancelCamera() {
        ShadowActivity shadow = shadowOf(phone.top());
        // The camera app returns RESULT_CANCELED with no data, as when the user backs out.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        phone.idle();
    }

    /** KH001 takes part in the second display program too; the menu's sync brings it to the phone. */
    private void secondDisplayAtKH001() {
        // The phone only knows the programs it last synced, so the menu sync must run after the
        // seed change.
        BackendServer.seed().getAsJsonArray("displayPrograms").get(1).getAsJsonObject().getAsJsonArray("Customers").add("KH001");
        phone.click("img_menu");
        phone.tap("Đồng bộ dữ liệu");
    }

    private static List<String> column(String table, String key) {
        // A row without the key makes getAsString fail, which fails the test.
        return BackendServer.rows(table).stream().map(row -> row.get(key).getAsString()).collect(Collectors.toList());
    }

    /** Checks in with one shop photo and one display photo, on to the POSM photos. */
    private void toPosmPhotos() throws IOException {
        checkIn();
        takePhoto("img_view");
        phone.click("btn_save");
        takePhoto("img_take_photo");
        // A display slot needs a photo, a quantity and a position before Next moves on.
        phone.type("edt_qty", "2");
        phone.type("edt_position", "Tầng 2");
        phone.click("btn_next");
    }

    /** Checks in with one shop photo, back to the list, and from the hub to the check-out photos. */
    private void openCheckOut() throws IOException {
        checkIn();
        takePhoto("img_view");
        phone.click("btn_save");
        // Back twice returns to the customer list. The visit is still open, so the second check-in
        // opens the hub.
        phone.back();
        phone.back();
        checkIn();
        phone.click("btn_checkout");
        phone.click("btn_yes");
    }

    @Test
    public void pgChecksInTakesTheVisitPhotosReachesTheHubAndChecksOut() throws IOException {
        checkIn();
        assertEquals(ImageShopFragment.class, shown().getClass());
        takePhoto("img_view");
        takePhoto("img_view");
        phone.click("btn_save");

        assertEquals(DisplayImageFragment.class, shown().getClass());
        takePhoto("img_take_photo");
        phone.type("edt_qty", "2");
        phone.type("edt_position", "Tầng 2 tủ mát");
        phone.click("btn_next");

        assertEquals(POSMFragment.class, shown().getClass());
        phone.type("edt_status", "Còn mới");
        takePhoto("img_take_photo");
        phone.click("btn_next");
        assertTrue(phone.screen().contains("tv_message: Thành công"));
        phone.click("btn_yes");
        phone.back();
        phone.back();

        // Checked in, not out: a second check-in opens the hub.
        checkIn();
        assertEquals(StepsFragment.class, shown().getClass());
        // Killed in the background and restored, the app opens the open visit's hub again.
        phone.recreate();
        assertEquals(StepsFragment.class, shown().getClass());
        // After recreation the hub shows the open visit's check-in time.
        assertTrue(phone.screen().contains("tv_time_checkin: Check in: "));
        phone.click("btn_checkout");
        phone.click("btn_yes");
        assertEquals(CheckoutFragment.class, shown().getClass());
        // One photo of each check-out type: after the first the camera opens for the next type.
        takePhoto("img_view");
        phone.photo();
        phone.click("btn_save");

        assertEquals(ListCustomerFragment.class, shown().getClass());
        // An empty saved customer code after check-out means no visit is open any more.
        assertEquals("", SettingsMy.getSaveData().getCuscode());
        assertEquals(List.of("CI", "CO"), column("LocationTracking", "Type"));
        List<JsonObject> shopPhotos = BackendServer.rows("OutletPicsTracking");
        // The two check-in shop photos (TS03) come first, then one check-out photo each of TS01
        // and TS02.
        assertEquals(List.of("TS03", "TS03", "TS01", "TS02"), column("OutletPicsTracking", "TypeOfShoot"));
        shopPhotos.forEach(row -> assertNotNull(BackendServer.file(row.get("Image").getAsString())));
        assertEquals(List.of("Còn mới"), column("POSMTracking", "Description"));
        assertNotNull(BackendServer.file(column("POSMTracking", "Image").get(0)));
        // The menu's sync sends the display photo's row and picture, once.
        for (int i = 0; i < 2; i++) {
            phone.click("img_menu");
            phone.tap("Đồng bộ dữ liệu");
        }
        assertEquals(List.of("2 Tầng 2 tủ mát"), BackendServer.rows("DisplayTracking").stream()
                .map(row -> row.get("Qty").getAsString() + " " + row.get("Note").getAsString()).collect(Collectors.toList()));
        assertNotNull(BackendServer.file(column("DisplayTracking", "ImageName").get(0)));

        // The visit is done: checking in again shows it on the hub, with its check-out.
        checkIn();
        assertEquals(StepsFragment.class, shown().getClass());
        assertTrue(phone.screen().contains("Check out: "));
    }

    @Test
    public void checkOutNeedsAPhotoOfEachTypeTakenWithinFiveMinutes() throws IOException {
        openCheckOut();

        phone.click("btn_save");
        assertEquals(ONE_PER_TYPE, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        takePhoto("img_view");
        phone.click("btn_save");
        assertEquals(ONE_PER_TYPE, ShadowToast.getTextOfLatestToast());

        phone.photo();
        // Six minutes before now is past the five-minute limit for the photos just taken.
        ReflectionHelpers.setField(shown(), "visitDate", new Date(System.currentTimeMillis() - 6 * 60_000));
        phone.click("btn_save");
        assertTrue(phone.screen().contains("Đã quá thời hạn Checkout, bạn vui lòng chụp lại hình"));
        phone.click("btn_yes");
        // The refused photos are cleared, and still only the check-in is posted.
        assertEquals(0, ((RecyclerView) phone.find("recycleview_image")).getAdapter().getItemCount());
        assertEquals(List.of("CI"), column("LocationTracking", "Type"));
        assertEquals(CheckoutFragment.class, shown().getClass());
    }

    @Test
    public void checkOutCountsEachTypeOnceWhereverItsPhotosSit() throws IOException {
        // A third check-out type. The photos below cover only the first two, one of them twice, so
        // check-out still falls one type short.
        JsonObject third = new JsonObject();
        third.addProperty("ID", "TS04");
        third.addProperty("Type", "Ảnh kho hàng");
        third.addProperty("For", "CO");
        BackendServer.seed().getAsJsonArray("typeOfShoots").add(third);
        openCheckOut();

        // The first two types, then the first once more; the third type has no photo.
        takePhoto("img_view");
        phone.photo();
        cancelCamera();
        phone.select("spinner_image", "Ảnh tổng quan cửa hàng");
        takePhoto("img_view");
        cancelCamera();
        phone.click("btn_save");
        assertEquals(ONE_PER_TYPE, ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("CI"), column("LocationTracking", "Type"));
    }

    @Test
    public void eachDisplaySlotKeepsItsPhotosAndNeedsOneBeforeThePosm() throws IOException {
        secondDisplayAtKH001();
        checkIn();
        takePhoto("img_view");
        phone.click("btn_save");

        // The first slot is left empty for the second: four photos and a quantity.
        phone.select("spinner_event", "Trưng bày tủ mát sữa nước");
        for (int i = 0; i < 4; i++) {
            takePhoto("img_take_photo");
        }
        phone.type("edt_qty", "3");
        phone.type("edt_position", "Tủ mát cửa");
        // Back on the first slot, it shows no photo and its camera; the second slot was saved.
        phone.select("spinner_event", "Trưng bày kệ sữa bột");
        // No laid-out rows means the first slot holds none of the second slot's photos.
        assertEquals(0, ((RecyclerView) phone.find("recycleview_image")).getChildCount());
        assertEquals(View.VISIBLE, phone.find("img_take_photo").getVisibility());
        phone.select("spinner_event", "Trưng bày tủ mát sữa nước");
        assertEquals("3", ((EditText) phone.find("edt_qty")).getText().toString());

        // The first slot has no photo yet, so Next stays here.
        phone.click("btn_next");
        assertTrue(phone.screen().contains("Vui lòng chụp hình và ghi đầy đủ các thông tin trưng bày"));
        phone.click("btn_yes");
        assertEquals(DisplayImageFragment.class, shown().getClass());
        phone.select("spinner_event", "Trưng bày kệ sữa bột");
        takePhoto("img_take_photo");
        phone.type("edt_qty", "2");
        phone.type("edt_position", "Tầng 2");
        phone.click("btn_next");
        assertEquals(POSMFragment.class, shown().getClass());
    }

    @Test
    public void aDeletedDisplayPhotoIsNotSynced() throws IOException {
        toPosmPhotos();
        // Back from the POSM photos the saved photo is shown again, and the user deletes it.
        phone.back();
        phone.click("img_close");
        phone.back();
        phone.back();

        phone.click("img_menu");
        phone.tap("Đồng bộ dữ liệu");
        assertEquals(List.of(), BackendServer.rows("DisplayTracking"));
    }

    @Test
    public void theDisplayCameraWaitsForTheCameraPermission() throws IOException {
        checkIn();
        takePhoto("img_view");
        phone.click("btn_save");
        // Denied only after the shop photo, so the refusal reaches the display camera alone.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);

        phone.click("img_take_photo");
        ShadowActivity.PermissionsRequest asked = shadowOf(phone.top()).getLastRequestedPermission();
        // phone.photo then throws IllegalStateException, which the test takes as the camera not
        // having been opened.
        assertNotNull(asked);
        assertTrue(List.of(asked.requestedPermissions).contains(Manifest.permission.CAMERA));
        // Refused: the camera does not open.
        assertThrows(IllegalStateException.class, phone::photo);
    }

    @Test
    public void eachPosmTypeIsSentWithItsOwnNote() throws IOException {
        toPosmPhotos();

        phone.type("edt_status", "Còn mới");
        takePhoto("img_take_photo");
        // Switching the POSM type must keep the first type's note, so each row is sent with its
        // own note.
        phone.select("spinner_posm", "Wobbler kệ sữa");
        phone.type("edt_status", "Rách góc");
        takePhoto("img_take_photo");
        phone.click("btn_next");
        assertEquals(List.of("POSM01 Còn mới", "POSM02 Rách góc"), BackendServer.rows("POSMTracking").stream()
                .map(row -> row.get("ProductCode").getAsString() + " " + row.get("Description").getAsString()).collect(Collectors.toList()));
    }

    @Test
    public void checkInAfterWorkingHoursShowsTheWarningAndStaysOnTheList() {
        // Ending at the current hour puts now after the working day, whatever time the test runs.
        workingHours(0, LocalTime.now().getHour());
        phone.click("viewItem");
        phone.click("btn_checkin");
        assertTrue(phone.screen().contains("tv_message: Giờ kết thúc"));
        phone.click("btn_yes");
        assertEquals(ListCustomerFragment.class, shown().getClass());
        // The refused check-in posts nothing.
        assertEquals(List.of(), BackendServer.rows("LocationTracking"));
    }
}
