/*
 * Connects a StepsFragment to its inflated layout. The constructor looks up ten clickable views
 * and eight display widgets by resource id and stores each one in the fragment's matching field.
 * Each clickable view gets a debouncing click listener that forwards to the fragment's matching
 * onSelect method, and is also kept in a private field here. unbind then nulls the fragment's view
 * fields and detaches those listeners, and calling it a second time throws IllegalStateException.
 */
package com.evroro.pgapp.ux.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evroro.pgapp.R;

public class StepsFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views. unbind sets this to null, and that null is how a repeated
   * unbind is detected.
   */
  private StepsFragment target;

  /**
   * The clickable views are held here as well as in the fragment, so unbind can still reach them
   * to clear their listeners after it has nulled the fragment's fields.
   */
  private View view7f0a01d1;

  private View view7f0a01ce;

  private View view7f0a01d0;

  private View view7f0a01cb;

  private View view7f0a01d4;

  private View view7f0a01d5;

  private View view7f0a01d2;

  private View view7f0a01d3;

  private View view7f0a01cf;

  private View view7f0a01cd;

  public StepsFragment_ViewBinding(final StepsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id. The description string names the
    // field and the method, so that failure message says which binding broke.
    view = Utils.findRequiredView(source, R.id.view_posm, "field 'vPOSM' and method 'onSelectPOSM'");
    target.vPOSM = view;
    view7f0a01d1 = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a fast double tap calls onSelectPOSM once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectPOSM();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_count_stock, "field 'vCountStock' and method 'onSelectCountStock'");
    target.vCountStock = view;
    view7f0a01ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectCountStock();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_cust_info, "field 'vNewCust' and method 'onSelectNewCust'");
    target.vNewCust = view;
    view7f0a01d0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectNewCust();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_create_order, "field 'vCreateOrder' and method 'onSelectCreateOrder'");
    target.vCreateOrder = view;
    view7f0a01cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectCreateOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_product, "field 'vProduct' and method 'onSelectProduct'");
    target.vProduct = view;
    view7f0a01d4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectProduct();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_training, "field 'vTraining' and method 'onSelectTrainning'");
    target.vTraining = view;
    view7f0a01d5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectTrainning();
      }
    });
    // The layout id view_end_task feeds the field vReport and the method onSelectReport, so search
    // by the id when tracing this button.
    view = Utils.findRequiredView(source, R.id.view_end_task, "field 'vReport' and method 'onSelectReport'");
    target.vReport = view;
    view7f0a01d2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectReport();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_sampling, "field 'vSampling' and method 'onSelectSampling'");
    target.vSampling = view;
    view7f0a01d3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectSampling();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_exchange_gift, "field 'vExGift' and method 'onSelectExchangeGift'");
    target.vExGift = view;
    view7f0a01cf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectExchangeGift();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_rate_visit, "field 'vRateVisit' and method 'onSelectRateVisit'");
    target.vRateVisit = view;
    view7f0a01cd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectRateVisit();
      }
    });
    // These widgets get no listener. findRequiredViewAsType also casts the view and throws if the
    // view under that id is not a Button or TextView.
    target.btnCheckOut = Utils.findRequiredViewAsType(source, R.id.btn_checkout, "field 'btnCheckOut'", Button.class);
    target.tvCustCode = Utils.findRequiredViewAsType(source, R.id.tv_cust_code, "field 'tvCustCode'", TextView.class);
    target.tvTimeCheckin = Utils.findRequiredViewAsType(source, R.id.tv_time_checkin, "field 'tvTimeCheckin'", TextView.class);
    target.tvCustName = Utils.findRequiredViewAsType(source, R.id.tv_cust_name, "field 'tvCustName'", TextView.class);
    target.tvCodeName = Utils.findRequiredViewAsType(source, R.id.txt_code_name, "field 'tvCodeName'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.tvShift = Utils.findRequiredViewAsType(source, R.id.tv_shift, "field 'tvShift'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
  }

  @Override
  public void unbind() {
    // The fragment is copied to a local before the field is nulled, so the rest of unbind can
    // still reach it.
    StepsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's references lets the discarded view hierarchy be collected while the
    // fragment object lives on.
    target.vPOSM = null;
    target.vCountStock = null;
    target.vNewCust = null;
    target.vCreateOrder = null;
    target.vProduct = null;
    target.vTraining = null;
    target.vReport = null;
    target.vSampling = null;
    target.vExGift = null;
    target.vRateVisit = null;
    target.btnCheckOut = null;
    target.tvCustCode = null;
    target.tvTimeCheckin = null;
    target.tvCustName = null;
    target.tvCodeName = null;
    target.tvAmount = null;
    target.tvShift = null;
    target.tvAddress = null;

    // Listeners are removed through the kept views because the fragment fields were nulled just
    // above. Each anonymous listener holds the fragment, so leaving it attached would keep the
    // fragment reachable from the view.
    view7f0a01d1.setOnClickListener(null);
    view7f0a01d1 = null;
    view7f0a01ce.setOnClickListener(null);
    view7f0a01ce = null;
    view7f0a01d0.setOnClickListener(null);
    view7f0a01d0 = null;
    view7f0a01cb.setOnClickListener(null);
    view7f0a01cb = null;
    view7f0a01d4.setOnClickListener(null);
    view7f0a01d4 = null;
    view7f0a01d5.setOnClickListener(null);
    view7f0a01d5 = null;
    view7f0a01d2.setOnClickListener(null);
    view7f0a01d2 = null;
    view7f0a01d3.setOnClickListener(null);
    view7f0a01d3 = null;
    view7f0a01cf.setOnClickListener(null);
    view7f0a01cf = null;
    view7f0a01cd.setOnClickListener(null);
    view7f0a01cd = null;
  }
}
