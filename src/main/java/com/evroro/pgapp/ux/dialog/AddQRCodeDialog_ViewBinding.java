/*
 * Butter Knife binding for AddQRCodeDialog. It assigns the close image, the confirm button, the
 * code field and the label to the dialog's fields, and routes confirm clicks through a debounced
 * listener to onBtnConfirmClick. unbind clears those fields, removes the listener, and throws if
 * called twice.
 */
package com.evroro.pgapp.ux.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evroro.pgapp.R;

public class AddQRCodeDialog_ViewBinding implements Unbinder {
  private AddQRCodeDialog target;

  /**
   * Kept so unbind can detach the confirm listener.
   */
  private View confirmView;

  public AddQRCodeDialog_ViewBinding(final AddQRCodeDialog target, View source) {
    this.target = target;

    // Field only: the dialog sets the close click itself in onCloseSelected.
    target.imgCLose = Utils.findRequiredViewAsType(source, R.id.img_enterqr_close, "field 'imgCLose'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_enterqr_confirm, "field 'btnConfirm' and method 'onBtnConfirmClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_enterqr_confirm, "field 'btnConfirm'", Button.class);
    confirmView = view;
    // Debouncing drops rapid repeat taps, so one burst of taps confirms once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnConfirmClick();
      }
    });
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_enterqr_code, "field 'etCode'", EditText.class);
    target.tvEnterLabel = Utils.findRequiredViewAsType(source, R.id.tv_enter_label, "field 'tvEnterLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    AddQRCodeDialog target = this.target;
    // A second unbind fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgCLose = null;
    target.btnConfirm = null;
    target.etCode = null;
    target.tvEnterLabel = null;

    // Dropping the listener releases the button's reference to the dialog.
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
