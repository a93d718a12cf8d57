/*
 * Binds TrainingFragment's two clickable views by id and forwards their debounced clicks to
 * onViewDocumentSelected and onViewChoiceSelected. The views are also kept here, so unbind can
 * remove those listeners after nulling the fragment's fields.
 */
package com.evroro.pgapp.ux.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evroro.pgapp.R;

public class TrainingFragment_ViewBinding implements Unbinder {
  private TrainingFragment target;

  private View view7f0a01c7;

  private View view7f0a01c9;

  public TrainingFragment_ViewBinding(final TrainingFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.view_document, "field 'viewDocument' and method 'onViewDocumentSelected'");
    target.viewDocument = view;
    view7f0a01c7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewDocumentSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_choice, "field 'viewChoice' and method 'onViewChoiceSelected'");
    target.viewChoice = view;
    view7f0a01c9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewChoiceSelected();
      }
    });
  }

  @Override
  public void unbind() {
    TrainingFragment target = this.target;
    // A second unbind finds target already null and throws, so unbind may run only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewDocument = null;
    target.viewChoice = null;

    view7f0a01c7.setOnClickListener(null);
    view7f0a01c7 = null;
    view7f0a01c9.setOnClickListener(null);
    view7f0a01c9 = null;
  }
}
