// Stands in for the app's backend (which can't be had here) for the product and price list
// (LIST_PRODUCT_REPORT). The brands of its spinner (GET_TABLE_PRODUCT_GROUP) are served by OrderApi.
// Seed keys: products, prices (through OrderApi.price), users.
package stubs;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static stubs.BackendServer.*;

final class ProductApi {

    private ProductApi() {}

    static void register() {
        get("api/Category/GetListReportProduct", ProductApi::products);
    }

    // GET GetListReportProduct?userCode&brandCode ("%" = every brand)
    //  -> {"results": [{ProductCode, ProductName, ProductGroup, ProductType, Unit, CnvtFact, PriceVAT}]}
    // The products of the brand with today's price for the user's company; gifts too, at their price.
    private static Resp products(Req r) {
        JsonObject u = user(r.userParam("userCode"));
        String cpnyCode = u == null ? "" : str(u, "CpnyCode");
        LocalDate today = LocalDate.now();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : seedList("products")) {
            if (!like(r.q("brandCode"), str(p, "ProductGroup"))) continue;
            JsonObject price = OrderApi.price(str(p, "ProductCode"), cpnyCode, today);
            if (price == null) continue;
            JsonObject row = pick(p, "ProductCode", "ProductName", "ProductGroup", "ProductType", "Unit");
            row.addProperty("CnvtFact", (int) num(p, "CnvtFact"));
            row.addProperty("PriceVAT", num(price, "PriceVAT"));
            list.add(row);
        }
        return Resp.ok(results(list));
    }
}
