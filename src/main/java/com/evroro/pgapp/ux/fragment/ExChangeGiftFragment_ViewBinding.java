/*
 * Binds the fragment's imgScan and btnFilter fields to their views and sends clicks on those views
 * to onScanClick and onFilterClick. Because the listeners are debouncing, a rapid second tap is
 * ignored. The clicked views are kept so that unbind can detach their listeners and release them.
 */
package com.evroro.pgapp.ux.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evroro.pgapp.R;

public class ExChangeGiftFragment_ViewBinding implements Unbinder {
  private ExChangeGiftFragment target;

  private View imgScanClickView;
  private View btnFilterClickView;

  public ExChangeGiftFragment_ViewBinding(final ExChangeGiftFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no view with this id. The description string is
    // used in that error message.
    view = Utils.findRequiredView(source, R.id.img_scan, "field 'imgScan' and method 'onScanClick'");
    target.imgScan = Utils.castView(view, R.id.img_scan, "field 'imgScan'", ImageView.class);
    imgScanClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScanClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_exchange_gift_filter, "field 'btnFilter' and method 'onFilterClick'");
    target.btnFilter = Utils.castView(view, R.id.btn_exchange_gift_filter, "field 'btnFilter'", Button.class);
    btnFilterClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterClick();
      }
    });
  }

  @Override
  public void unbind() {
    ExChangeGiftFragment target = this.target;
    // A second call fails here because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgScan = null;
    target.btnFilter = null;

    // Removing the listeners stops a click after unbind from calling a fragment whose fields are
    // now null.
    imgScanClickView.setOnClickListener(null);
    imgScanClickView = null;
    btnFilterClickView.setOnClickListener(null);
    btnFilterClickView = null;
  }
}
