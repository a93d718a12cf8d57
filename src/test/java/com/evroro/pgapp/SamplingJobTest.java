/*
 * Runs sampling from the visit hub at KH001: a phone is checked, and the OTP SamplingApi holds for
 * it is typed back. BackendServer must then hold one SamplingConsumer row with the phone, the
 * sampling code and the store. checkPhone must come before confirm, since the OTP is read only
 * after the check.
 */
package com.evroro.pgapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.BackendServer;
import stubs.Phone;
import stubs.SamplingApi;

/** Sampling (job 10), from the visit hub, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class SamplingJobTest {
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        BackendServer.start(Integer.getInteger("http.proxyPort"));
        BackendServer.reset();
        phone = StockJobTest.logInAtKH001();
        phone.click("view_sampling");
    }

    private void checkPhone(String number) {
        phone.type("phone_wrapper", number);
        phone.click("btn_check_phone");
    }

    private void confirm(String otp) {
        phone.type("otp_wrapper", otp);
        phone.click("btn_confirm_sampling");
    }

    @Test
    public void samplesANewPhoneWithItsOtpAndRefusesThePhoneAgain() {
        assertTrue(phone.screen().contains("Dùng thử Grow Plus 110ml"));
        checkPhone("0933555777");
        confirm(SamplingApi.otp("0933555777"));
        assertTrue(phone.screen().contains("Lưu thông tin sampling thành công"));
        phone.click("btn_yes");
        List<JsonObject> rows = BackendServer.rows("SamplingConsumer");
        assertEquals(1, rows.size());
        assertEquals("0933555777", rows.get(0).get("Phone").getAsString());
        assertEquals("SMP-GROW-2026", rows.get(0).get("SamplingCode").getAsString());
        assertEquals("KH001", rows.get(0).get("CustCode").getAsString());

        checkPhone("0933555777");
        assertTrue(phone.screen().contains("Số điện thoại 0933555777 đã nhận mẫu thử của chương trình này"));
        // The OTP is still on record, yet the confirm button is gone, so the second check itself
        // refuses the phone.
        assertTrue(SamplingApi.otp("0933555777") != null && !phone.screen().contains("btn_confirm_sampling"));
    }

    @Test
    public void aWrongOtpIsRefusedAndNothingIsPosted() {
        checkPhone("0933555888");
        String otp = SamplingApi.otp("0933555888");
        // Picks whichever of two fixed codes differs from the real OTP, so the typed code is wrong
        // on every run.
        confirm(otp.equals("000000") ? "111111" : "000000");
        assertTrue(phone.screen().contains("Mã OTP không đúng"));
        assertTrue(BackendServer.rows("SamplingConsumer").isEmpty());
    }
}
