/*
 * Connects the address text input and the address list of ChooseAddressFragment to its fields and
 * releases them later. The constructor throws if either view is missing or has another class.
 */
package com.evroro.pgapp.ux.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evroro.pgapp.R;
import com.google.android.material.textfield.TextInputLayout;

public class ChooseAddressFragment_ViewBinding implements Unbinder {
  private ChooseAddressFragment target;

  public ChooseAddressFragment_ViewBinding(ChooseAddressFragment target, View source) {
    this.target = target;

    target.addressInput = Utils.findRequiredViewAsType(source, R.id.address_input, "field 'addressInput'", TextInputLayout.class);
    target.rcvAddress = Utils.findRequiredViewAsType(source, R.id.recycleview_addr, "field 'rcvAddress'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChooseAddressFragment target = this.target;
    // Unbinding twice throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addressInput = null;
    target.rcvAddress = null;
  }
}
