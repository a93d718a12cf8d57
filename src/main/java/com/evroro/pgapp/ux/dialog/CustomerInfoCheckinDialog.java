/*
 * Shows one customer's code and name in a full-screen dialog and lets the user confirm or cancel a
 * check-in for that customer. newInstance puts the customer and callback straight into fields, and
 * the arguments Bundle stays empty. onCreateView inflates the layout, binds the views in initData
 * and then fills the text in setData, so initData must run first. Check-in closes the dialog and
 * then passes the customer to the callback, while cancel only closes it.
 */
package com.evroro.pgapp.ux.dialog;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.evroro.pgapp.R;
import com.evroro.pgapp.database.Database;
import com.evroro.pgapp.entities.Customer;
import com.evroro.pgapp.interfaces.CustomerInterface;

public class CustomerInfoCheckinDialog extends DialogFragment implements View.OnClickListener {
  private Button btnCheckin, btnCancel;
  private SQLiteDatabase database;
  private View view;

  private Customer customer;

  public static String custCode, cpnyCode, custClassCode, code, name,
    sessionNbr;
  private TextView txtCust;


  private double lat = 0, lng = 0, accuracy = 0;
  private CustomerInterface customerInterface;

  /**
   * The customer and callback must be set before the view is created, because onCreateView reads
   * both.
   */
  public static CustomerInfoCheckinDialog newInstance(Customer customer, CustomerInterface customerInterface) {

    Bundle args = new Bundle();

    CustomerInfoCheckinDialog fragment = new CustomerInfoCheckinDialog();
    fragment.setArguments(args);

    fragment.customer = customer;
    fragment.customerInterface = customerInterface;

    return fragment;

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NO_TITLE, R.style.mydialog1);
  }

  @Override
  public void onStart() {
    super.onStart();
    Dialog dialog = getDialog();

    // The window only exists once the dialog has started, so the size and animation are applied
    // here and not in onCreate.
    if (dialog != null) {
      Window window = dialog.getWindow();
      if (window != null) {
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setWindowAnimations(R.style.dialogFragmentAnimation);

      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_customer_info_checkin, container,
      false);
    getDialog().getWindow().setBackgroundDrawableResource(R.color.semi_light_transparent);
    initData(view);
    // This runs after initData, because setData needs txtCust to be bound.
    setData(customer);
    return view;


  }

  private void setData(Customer customer) {
    // Joins code and name with a dash, so code C01 and name An show as "C01-An".
    txtCust.setText(customer.getCode() + "-" + customer.getCustName());
  }


  private void initData(View view) {
    database = Database.initDatabase(getActivity(), "dmsapollo.db");
    btnCheckin = view.findViewById(R.id.btn_checkin);
    btnCancel = view.findViewById(R.id.btn_cancel);
    txtCust = view.findViewById(R.id.txt_cust);


    View container = view.findViewById(R.id.dialog_layout);
    btnCheckin.setOnClickListener(this);
    btnCancel.setOnClickListener(this);
    // A click on the container also reaches onClick, but no case matches its id, so it does
    // nothing.
    container.setOnClickListener(this);

  }

  @Override
  public void onPause() {
    super.onPause();

  }




  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_checkin:
        // Closes the dialog first and then hands the chosen customer to the caller.
        dismiss();
        customerInterface.onCheckinCustomerSelected(customer);
        break;
      case R.id.btn_cancel:
        dismiss();
        break;
    }
  }
}
