/*
 * Single-method callback that delivers one CountStockReport to its implementer.
 */
package com.evroro.pgapp.interfaces;

import com.evroro.pgapp.entities.CountStockReport;

public interface CountStockReportInterface {
    void onItemSelected(CountStockReport report);
}
