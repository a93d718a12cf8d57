/*
 * Binds the scan image, brand spinner, point title and check button of Order2Fragment's layout
 * into the fragment's fields. Clicks on the scan image go to onScanClick through a debounced
 * listener. unbind nulls everything and throws if called a second time.
 */
package com.evroro.pgapp.ux.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evroro.pgapp.R;

public class Order2Fragment_ViewBinding implements Unbinder {
  private Order2Fragment target;

  /**
   * Kept so unbind can remove the scan click listener after target.imgScan is nulled.
   */
  private View imgScanView;

  public Order2Fragment_ViewBinding(final Order2Fragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_scan, "field 'imgScan' and method 'onScanClick'");
    target.imgScan = Utils.castView(view, R.id.img_scan, "field 'imgScan'", ImageView.class);
    imgScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScanClick();
      }
    });
    target.spinnerBrand = Utils.findRequiredViewAsType(source, R.id.spinner_brand, "field 'spinnerBrand'", AppCompatSpinner.class);
    // The field name and the layout id differ here; the lookup goes by R.id.tv_title_point.
    target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tv_title_point, "field 'tvPoint'", TextView.class);
    // btnCheck gets no listener from this binding.
    target.btnCheck = Utils.findRequiredViewAsType(source, R.id.btn_check, "field 'btnCheck'", Button.class);
  }

  @Override
  public void unbind() {
    Order2Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgScan = null;
    target.spinnerBrand = null;
    target.tvPoint = null;
    target.btnCheck = null;

    imgScanView.setOnClickListener(null);
    imgScanView = null;
  }
}
