/*
 * Butter Knife binding for AddNewCustomerDialogFragment. The constructor finds each view in the
 * source layout and assigns it to the fragment's field. Four of those views also get a debounced
 * click listener that calls the matching fragment handler. The clickable views are kept here so
 * that unbind can detach their listeners. unbind then clears the fragment fields, and a second
 * call throws.
 */
package com.evroro.pgapp.ux.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evroro.pgapp.R;

public class AddNewCustomerDialogFragment_ViewBinding implements Unbinder {
  private AddNewCustomerDialogFragment target;

  /**
   * Kept only so unbind can remove the click listeners set in the constructor.
   */
  private View provinceView;
  private View districtView;
  private View wardView;
  private View addGiftView;

  public AddNewCustomerDialogFragment_ViewBinding(final AddNewCustomerDialogFragment target,
      View source) {
    this.target = target;

    // Throws an IllegalStateException naming the field if the view is missing or has the wrong
    // type.
    target.btnCheck = Utils.findRequiredViewAsType(source, R.id.btn_check, "field 'btnCheck'", Button.class);
    View view;
    // The message names both the field and the handler, because this one view serves as the field
    // value and as the click source.
    view = Utils.findRequiredView(source, R.id.tv_province, "field 'tvProvince' and method 'onTvProvinceOnclick'");
    target.tvProvince = Utils.castView(view, R.id.tv_province, "field 'tvProvince'", TextView.class);
    provinceView = view;
    // The debouncing listener drops clicks that come in rapid succession, so a double tap opens
    // the picker only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvProvinceOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_district, "field 'tvDistrict' and method 'onTvDistrictOnclick'");
    target.tvDistrict = Utils.castView(view, R.id.tv_district, "field 'tvDistrict'", TextView.class);
    districtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvDistrictOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ward, "field 'tvWard' and method 'onTvWWardOnclick'");
    target.tvWard = Utils.castView(view, R.id.tv_ward, "field 'tvWard'", TextView.class);
    wardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvWWardOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_AddGift, "field 'btnAddGift' and method 'onBtnAddGift'");
    target.btnAddGift = Utils.castView(view, R.id.btn_AddGift, "field 'btnAddGift'", Button.class);
    addGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnAddGift();
      }
    });
    // Bound as a field only, with no click handler.
    target.tvGiftInfo = Utils.findRequiredViewAsType(source, R.id.tv_giftInfo, "field 'tvGiftInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    AddNewCustomerDialogFragment target = this.target;
    // Guards against a second unbind, since target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views after its view is torn down.
    target.btnCheck = null;
    target.tvProvince = null;
    target.tvDistrict = null;
    target.tvWard = null;
    target.btnAddGift = null;
    target.tvGiftInfo = null;

    // Removing the listeners drops the views' references back to the target fragment.
    provinceView.setOnClickListener(null);
    provinceView = null;
    districtView.setOnClickListener(null);
    districtView = null;
    wardView.setOnClickListener(null);
    wardView = null;
    addGiftView.setOnClickListener(null);
    addGiftView = null;
  }
}
