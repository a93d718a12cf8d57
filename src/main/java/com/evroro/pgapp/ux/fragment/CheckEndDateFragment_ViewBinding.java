/*
 * Binds the fragment's annotated fields to views found by ID in the inflated layout, and sends
 * clicks on the add image to onAddImageClick. unbind clears those fields and removes the click
 * listener. A second call to unbind throws, because the target has already been set to null.
 */
package com.evroro.pgapp.ux.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evroro.pgapp.R;

public class CheckEndDateFragment_ViewBinding implements Unbinder {
  private CheckEndDateFragment target;

  /**
   * This keeps the add image so that unbind can remove its click listener.
   */
  private View view7f080101;

  public CheckEndDateFragment_ViewBinding(final CheckEndDateFragment target, View source) {
    this.target = target;

    View view;
    // A required view that is missing, or of the wrong type, makes the lookup throw here.
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvQty = Utils.findRequiredViewAsType(source, R.id.tv_stock, "field 'tvQty'", TextView.class);
    target.rcvDate = Utils.findRequiredViewAsType(source, R.id.rcv_date, "field 'rcvDate'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.im_add, "field 'imAdd' and method 'onAddImageClick'");
    target.imAdd = Utils.castView(view, R.id.im_add, "field 'imAdd'", ImageView.class);
    view7f080101 = view;
    // DebouncingOnClickListener drops clicks that come too quickly after one another, so a double
    // tap opens only one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddImageClick();
      }
    });
  }

  @Override
  public void unbind() {
    CheckEndDateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCode = null;
    target.tvName = null;
    target.tvQty = null;
    target.rcvDate = null;
    target.imAdd = null;

    view7f080101.setOnClickListener(null);
    view7f080101 = null;
  }
}
