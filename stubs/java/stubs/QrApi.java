// Stands in for the app's backend (which can't be had here): the QR codes printed on the cans (seed
// "qrLots": QRCode, ProductCode, LotID, ExpireDate, Qty in units, CpnyCode, Sold). CheckExistQRCode
// says whether a code can go into an order (known, of the user's distributor, not sold yet: a seed
// row with "Sold": true, or a row the app posted with that "QRCode"); CheckQRCode gives its lot.
package stubs;

import com.google.gson.JsonObject;

import java.util.List;

import static stubs.BackendServer.*;

final class QrApi {

    private QrApi() {}

    static void register() {
        get("api/Category/CheckExistQRCode", QrApi::checkExist);
        get("api/Category/CheckQRCode", QrApi::lot);
    }

    // GET CheckExistQRCode?UserCode&CpnyCode&qrCode -> {"results": {"ErrorCode", "Msg"}}: ErrorCode 1
    // the code can be sold; 0 unknown code; -1 already sold; -2 of another distributor.
    private static Resp checkExist(Req r) {
        String code = r.q("qrCode").trim();
        JsonObject lot = find("qrLots", "QRCode", code);
        JsonObject user = user(r.userParam("UserCode"));
        String cpny = r.q("CpnyCode").isEmpty() && user != null ? str(user, "CpnyCode") : r.q("CpnyCode");
        int errorCode;
        String msg;
        if (lot == null) {
            errorCode = 0;
            msg = "Mã QR " + code + " không có trong hệ thống";
        } else if (!str(lot, "CpnyCode").isEmpty() && !str(lot, "CpnyCode").equalsIgnoreCase(cpny)) {
            errorCode = -2;
            msg = "Mã QR " + code + " thuộc nhà phân phối khác";
        } else if (sold(lot)) {
            errorCode = -1;
            msg = "Mã QR " + code + " đã được bán";
        } else {
            errorCode = 1;
            msg = "";
        }
        return Resp.ok(results(obj("ErrorCode", errorCode, "Msg", msg)));
    }

    private static boolean sold(JsonObject lot) {
        if (str(lot, "Sold").equalsIgnoreCase("true")) return true;
        for (String table : tableNames()) {
            for (JsonObject row : table(table)) {
                if (str(row, "QRCode").equalsIgnoreCase(str(lot, "QRCode"))) return true;
            }
        }
        return false;
    }

    // GET CheckQRCode?qrCode -> {"results": [lot]} with the keys of entities.StockProduct.Lot; [] for
    // an unknown code.
    private static Resp lot(Req r) {
        JsonObject lot = find("qrLots", "QRCode", r.q("qrCode").trim());
        if (lot == null) return Resp.ok(results(List.of()));
        JsonObject product = find("products", "ProductCode", str(lot, "ProductCode"));
        JsonObject row = pick(lot, "QRCode", "LotID", "ProductCode", "ExpireDate");
        row.addProperty("Qty", String.valueOf((int) num(lot, "Qty")));
        row.addProperty("ProductName", product == null ? "" : str(product, "ProductName"));
        return Resp.ok(results(List.of(row)));
    }
}
