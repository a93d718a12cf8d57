/*
 * Binds four clickable views of a ReportFragment layout to the fragment's fields and routes each
 * view's clicks to a matching handler method, then undoes all of it on unbind. The constructor
 * looks up each view by id, stores it both on the fragment and in a private field of this binder,
 * and attaches a click listener. unbind clears the fragment's fields first and then uses the
 * private fields to detach the listeners. A binder can be unbound only once.
 */
package com.evroro.pgapp.ux.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evroro.pgapp.R;

public class ReportFragment_ViewBinding implements Unbinder {
    /**
     * Held so that unbind can clear the fragment's fields; unbind sets it to null, which marks the
     * bindings as cleared.
     */
    private ReportFragment target;

    /**
     * Kept apart from the fragment's fields so that unbind can still remove the click listeners
     * after those fields have been nulled.
     */
    private View viewReportKpi;
    private View viewReportOrder;
    private View viewReportGift;
    private View viewCountStock;

    public ReportFragment_ViewBinding(final ReportFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is missing from source; the description string names
        // the field and method for that error message.
        view = Utils.findRequiredView(source, R.id.view_report_kpi, "field 'reportKPI' and method 'onReportKPISelected'");
        target.reportKPI = view;
        viewReportKpi = view;
        // A debouncing listener is used so that a rapid second tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReportKPISelected();
            }
        });
        view = Utils.findRequiredView(source, R.id.view_report_order, "field 'reportOrder' and method 'onReportOrderSelected'");
        target.reportOrder = view;
        viewReportOrder = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReportOrderSelected();
            }
        });
        view = Utils.findRequiredView(source, R.id.view_report_gift, "field 'reportGift' and method 'onReportGiftSelected'");
        target.reportGift = view;
        viewReportGift = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReportGiftSelected();
            }
        });
        view = Utils.findRequiredView(source, R.id.view_count_stock, "field 'viewCountStock' and method 'onCountStockSelected'");
        target.viewCountStock = view;
        viewCountStock = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCountStockSelected();
            }
        });
    }

    @Override
    public void unbind() {
        ReportFragment target = this.target;
        // A second call finds target already null and throws, so each binder can be unbound only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.reportKPI = null;
        target.reportOrder = null;
        target.reportGift = null;
        target.viewCountStock = null;

        viewReportKpi.setOnClickListener(null);
        viewReportKpi = null;
        viewReportOrder.setOnClickListener(null);
        viewReportOrder = null;
        viewReportGift.setOnClickListener(null);
        viewReportGift = null;
        viewCountStock.setOnClickListener(null);
        viewCountStock = null;
    }
}
