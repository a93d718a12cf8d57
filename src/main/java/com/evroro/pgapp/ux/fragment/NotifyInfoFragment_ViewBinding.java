/*
 * Links NotifyInfoFragment to its layout. The constructor finds view_file, stores it in the
 * fragment's viewFile field and attaches a click listener that calls onViewFileOnclick and drops
 * quick repeat taps. It keeps its own reference to the view so that unbind can remove the listener
 * and clear the fragment's field; a second unbind throws.
 */
package com.evroro.pgapp.ux.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evroro.pgapp.R;

public class NotifyInfoFragment_ViewBinding implements Unbinder {
  private NotifyInfoFragment target;

  private View view7f0802eb;

  @UiThread
  public NotifyInfoFragment_ViewBinding(final NotifyInfoFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.view_file, "field 'viewFile' and method 'onViewFileOnclick'");
    target.viewFile = view;
    // Held here because the fragment's field is set to null in unbind before the listener is
    // removed.
    view7f0802eb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewFileOnclick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NotifyInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewFile = null;

    view7f0802eb.setOnClickListener(null);
    view7f0802eb = null;
  }
}
