/*
 * Connects the five views of a ChoiceFragment layout to that fragment's fields and releases them
 * later. The constructor finds each view by id under the given root, and unbind nulls the same
 * fields so the fragment keeps no views it no longer shows.
 */
package com.evroro.pgapp.ux.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evroro.pgapp.R;

public class ChoiceFragment_ViewBinding implements Unbinder {
  private ChoiceFragment target;

  public ChoiceFragment_ViewBinding(ChoiceFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another class, and the quoted text
    // names the field in that error.
    target.tvCodeName = Utils.findRequiredViewAsType(source, R.id.tv_code_name, "field 'tvCodeName'", TextView.class);
    target.tvTestDone = Utils.findRequiredViewAsType(source, R.id.tv_test_done, "field 'tvTestDone'", TextView.class);
    target.tvNotYetTest = Utils.findRequiredViewAsType(source, R.id.tv_not_yet, "field 'tvNotYetTest'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.rcvListQuestion = Utils.findRequiredViewAsType(source, R.id.rcv_list_question, "field 'rcvListQuestion'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChoiceFragment target = this.target;
    // A binding can be released only once, and a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCodeName = null;
    target.tvTestDone = null;
    target.tvNotYetTest = null;
    target.tvScore = null;
    target.rcvListQuestion = null;
  }
}
