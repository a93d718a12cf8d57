/*
 * Robolectric tests that run the app against a stub backend started on the port from the
 * http.proxyPort system property. Each test resets the backend and clears the shared lot list,
 * because that list lives in a process-wide holder. It then logs in through the login screen and
 * opens QR scanning for one product through MainActivity.onQRCodeScanSelected.
 */
package com.evroro.pgapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.evroro.pgapp.entities.Product;
import com.evroro.pgapp.entities.StockProduct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.BackendServer;
import stubs.Phone;

/** Scanning the QR codes of an order's cans (QrCodeFragment) into GlobaDataHolder's lots. */
@RunWith(RobolectricTestRunner.class)
public class CanScanJobTest {
    private Phone phone;

    @Before
    public void setUp() {
        BackendServer.start(Integer.getInteger("http.proxyPort"));
        BackendServer.reset();
        GlobaDataHolder.getGlobaDataHolder().getProductLotList().clear();
        phone = new Phone().start();
        phone.type("login_email_phone_wrapper", "PG001");
        phone.type("login_email_password_wrapper", "Lan@2024");
        phone.click("login_email_confirm");
    }

    @Test
    public void aScannedCanLandsItsLotForTheOrderASoldOneIsRefusedAndARemovedOneIsMarked() {
        Product product = new Product();
        product.setCode("SP001");
        product.setName("Sữa bột Grow Plus 900g");
        product.setUnit("Hộp");
        ((MainActivity) phone.top()).onQRCodeScanSelected(false, List.of(product));
        phone.idle();

        // A known code adds one lot, built from the backend's answer and flagged as new, and the
        // row shows quantity 1.
        phone.scan("GP900-L2611-0001");
        List<StockProduct.Lot> lots = GlobaDataHolder.getGlobaDataHolder().getProductLotList();
        assertEquals(1, lots.size());
        StockProduct.Lot lot = lots.get(0);
        assertEquals("SP001|GP900-L2611-0001|L2611A|2028-05-31|1", String.join("|",
                lot.getProductCode(), lot.getQrCode(), lot.getLotID(), lot.getExpireDate(), lot.getQty()));
        assertTrue(lot.getNew());
        assertTrue(phone.screen().contains("tv_qty_product: 1"));

        // A code the backend reports as sold shows the message and adds no lot.
        phone.scan("GP900-L2611-0003");
        assertTrue(phone.screen().contains("Mã QR GP900-L2611-0003 đã được bán"));
        assertEquals(1, lots.size());
        phone.click("btn_yes");

        // Removing the scanned can marks its lot deleted but keeps it in the shared list;
        // StockProductFragment.lotsOf then leaves such lots out.
        phone.click("view_product_scan");
        phone.click("btn_productScan_remove");
        phone.click("btn_yes");
        assertTrue(lot.getIsDelete());
    }

    @Test
    public void theScannedListShowsEachCanOnceWhenShownAgain() {
        Product product = new Product();
        product.setCode("SP001");
        product.setUnit("Hộp");
        ((MainActivity) phone.top()).onQRCodeScanSelected(false, List.of(product));
        phone.idle();
        phone.scan("GP900-L2611-0001");

        // Opening another screen and coming back must rebuild the scanned list with one row, not a
        // duplicate.
        phone.click("view_product_scan");
        ((MainActivity) phone.top()).toolbar.getMenu().performIdentifierAction(R.id.action_stock_vansale, 0);
        phone.idle();
        phone.back();
        assertEquals(1, ((RecyclerView) phone.find("recycleview_product")).getAdapter().getItemCount());
    }
}
