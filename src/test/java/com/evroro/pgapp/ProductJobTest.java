/*
 * Opens the product tab as PG001 and checks the listed products against BackendServer's catalogue.
 * The brand spinner narrows the list, and the search matches code or name regardless of case and
 * accents; clearing the search restores the full list. The last test holds Volley's request queue
 * while the tab opens, so text is typed before any product has arrived.
 */
package com.evroro.pgapp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Spinner;

import com.android.volley.RequestQueue;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.BackendServer;
import stubs.Phone;

/** The product and price list (tab 2) as PG001. */
@RunWith(RobolectricTestRunner.class)
public class ProductJobTest {
    private Phone phone;

    @Before
    public void setUp() {
        BackendServer.start(Integer.getInteger("http.proxyPort"));
        BackendServer.reset();
        phone = new Phone().start();
        phone.type("login_email_phone_wrapper", "PG001");
        phone.type("login_email_password_wrapper", "Lan@2024");
        phone.click("login_email_confirm");
        phone.click("tab_product");
    }

    /**
     * The first brand lists SP001 but not SP003. Index 1 lists SP003 and SP004 with their unit,
     * and the search then narrows that list to SP004 alone.
     */
    @Test
    public void browsesProductsWithPricesByBrandAndSearches() {
        String screen = phone.screen();
        assertTrue(screen, screen.contains("SP001 Sữa bột Grow Plus 900g"));
        assertFalse(screen, screen.contains("SP003"));

        ((Spinner) phone.find("brand_spinner")).setSelection(1);
        phone.idle();
        screen = phone.screen();
        assertTrue(screen, screen.contains("SP003") && screen.contains("SP004") && screen.contains("12 Lốc"));
        assertFalse(screen, screen.contains("SP001"));

        phone.type("search_input", "110ml");
        screen = phone.screen();
        assertTrue(screen, screen.contains("SP004"));
        assertFalse(screen, screen.contains("SP003"));
    }

    @Test
    public void searchIgnoresAccentsAndCaseMatchesCodeOrNameAndClearingShowsAll() {
        phone.type("search_input", "GROW PLUS 400");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("SP002"));
        assertFalse(screen, screen.contains("SP001"));

        phone.type("search_input", "sua bot");
        screen = phone.screen();
        assertTrue(screen, screen.contains("SP001") && screen.contains("SP002"));

        phone.type("search_input", "sp001");
        screen = phone.screen();
        assertTrue(screen, screen.contains("SP001"));
        assertFalse(screen, screen.contains("SP002"));

        phone.type("search_input", "");
        screen = phone.screen();
        assertTrue(screen, screen.contains("SP001") && screen.contains("SP002"));
    }

    /**
     * With the queue stopped, the product request stays pending and only the main looper is idled,
     * so "900" is typed into an empty list. After the queue restarts, the arriving products must
     * be filtered by it.
     */
    @Test
    public void typingBeforeTheFirstProductsArriveKeepsTheScreen() {
        phone.click("tab_home");
        RequestQueue queue = MyApplication.getInstance().getRequestQueue();
        queue.stop();
        phone.find("tab_product").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextInputLayout) phone.find("search_input")).getEditText().setText("900");
        queue.start();
        phone.idle();
        assertTrue(phone.screen().contains("SP001 Sữa bột Grow Plus 900g"));
    }
}
