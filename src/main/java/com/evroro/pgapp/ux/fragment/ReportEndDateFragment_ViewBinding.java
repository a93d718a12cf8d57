/*
 * ButterKnife binding for ReportEndDateFragment: the constructor looks up four views in the
 * inflated layout and stores them in the fragment's public fields, and unbind sets them back to
 * null.
 */
package com.evroro.pgapp.ux.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evroro.pgapp.R;

public class ReportEndDateFragment_ViewBinding implements Unbinder {
    private ReportEndDateFragment target;

    public ReportEndDateFragment_ViewBinding(ReportEndDateFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing or its view has another type, and the
        // quoted field name appears in that error.
        target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvQty = Utils.findRequiredViewAsType(source, R.id.tv_stock, "field 'tvQty'", TextView.class);
        target.rcvDate = Utils.findRequiredViewAsType(source, R.id.rcv_date, "field 'rcvDate'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ReportEndDateFragment target = this.target;
        // The first unbind sets target to null, so a second call throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCode = null;
        target.tvName = null;
        target.tvQty = null;
        target.rcvDate = null;
    }
}
