/*
 * Checks a promotion code for a given phone number with the server and lets the user take one of
 * the gifts it returns. The check button builds a GET URL from the code and phone and queues it on
 * the app's Volley queue with the active user's token. The response ends in a popup message and,
 * when valid, fills lstGift and the spinner. Confirm needs a non-empty lstGift, and the dialog
 * closes only when its popup reports warnDialog, handing over the selected gift. lstGift and
 * selectedGift are the state that check and confirm share.
 */
package com.evroro.pgapp.ux.dialog;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evroro.pgapp.MyApplication;
import com.evroro.pgapp.R;
import com.evroro.pgapp.SettingsMy;
import com.evroro.pgapp.api.EndPoints;
import com.evroro.pgapp.api.JsonRequest;
import com.evroro.pgapp.entities.GiftPromoTracking;
import com.evroro.pgapp.entities.User;
import com.evroro.pgapp.interfaces.CheckPromotionInterface;
import com.evroro.pgapp.interfaces.PopupInterface;
import com.evroro.pgapp.utils.MsgUtils;
import com.evroro.pgapp.utils.Utils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DialogAddPromotion extends DialogFragment {
  @BindView(R.id.btn_addPromo_check)
  public Button btnCheck;
  @BindView(R.id.btn_addPromo_confirm)
  public Button btnConfirm;
  @BindView(R.id.img_addPromo_close)
  public ImageView imgClose;
  @BindView(R.id.et_addPromo_code)
  public EditText etCode;
  @BindView(R.id.spinner_addPromo_product)
  public AppCompatSpinner spinnerProduct;

  /**
   * Set in initView; its access token goes with each check request.
   */
  User user;
  private List<GiftPromoTracking> lstGift = new ArrayList<>();
  private String phone;
  /**
   * Index into lstGift, kept by the spinner listener; 0 picks the first gift until the user
   * chooses another.
   */
  private int selectedGift = 0;
  private CheckPromotionInterface checkPromotionInterface;

  /**
   * The phone and callback are kept only in fields, and the Bundle stays empty.
   */
  public static DialogAddPromotion newInstance(String phone, CheckPromotionInterface checkPromotionInterface) {
    Bundle args = new Bundle();
    DialogAddPromotion fragment = new DialogAddPromotion();
    fragment.setArguments(args);
    fragment.checkPromotionInterface = checkPromotionInterface;
    fragment.phone = phone;
    return fragment;
  }

  private ProgressDialog progressDialog;
  private ArrayAdapter<GiftPromoTracking> adapterGift;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NO_TITLE, R.style.mydialog1);
    // Created once and shown again on each check.
    progressDialog = Utils.generateProgressDialog(getActivity(), false);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_add_promotion, container, false);
    getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent_black);

    initView(view);
    // The close image is wired by hand here because it has no @OnClick handler.
    onCloseSelected();


    return view;
  }

  private void initView(View view) {
    // Fills the @BindView fields and attaches the @OnClick handlers to the check and confirm
    // buttons.
    ButterKnife.bind(this, view);
    user = SettingsMy.getActiveUser(getContext());
  }

  void onCloseSelected() {
    imgClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
  }

  @OnClick(R.id.btn_addPromo_check)
  void onBtnCheckPromotion() {
    // The progress dialog is shown before validation, so the empty-code branch must cancel it
    // again.
    progressDialog.show();
    if (etCode.getText().toString().equalsIgnoreCase("")) {
      progressDialog.cancel();
      MsgUtils.showToast(getActivity(), 1, "Vui lòng nhập mã khuyến mãi.", MsgUtils.ToastLength.SHORT);
      return;
    }
    // The format takes the code first and the phone second.
    String url = String.format(EndPoints.GET_CUSTOMER_GIFT_CODE_ADD_CONS,
        etCode.getText().toString(),
        phone
    );

    JsonRequest request = new JsonRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

      @Override
      public void onResponse(JSONObject response) {
        String message = "";
        if (progressDialog != null)
          progressDialog.cancel();

        try {
          // If "results" is absent, the JSONException is caught below and the popup still appears
          // with an empty message.
          JSONArray array = response.getJSONArray("results");
          if (array != null && array.length() > 0) {
            JSONObject jsonObject = array.getJSONObject(0);
            try {
              // Only the first row decides validity: a CTV_ID of "error" marks a failure, and
              // CampaignName carries its text.
              if (jsonObject.getString("CTV_ID").equalsIgnoreCase("error")) {
                message = jsonObject.getString("CampaignName");
              } else {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date startDate = dateFormat.parse(jsonObject.getString("VitaOnline_StartDate"));
                Date endDate = dateFormat.parse(jsonObject.getString("VitaOnline_EndDate"));
                Calendar cal = Calendar.getInstance();
                // curDate is today at 00:00:00. An end date of today 18:00:00 therefore still
                // passes, while a start date of today 08:00:00 gives "not yet usable".
                Date curDate = dateFormat.parse(new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()) + " 00:00:00");

                if (curDate.before(startDate)) {
                  message = "Mã khuyến mãi chưa đến thời gian sử dụng";
                }
                if (curDate.after(endDate)) {
                  message = "Mã khuyến mãi hết hạn";
                }
                // An empty message means neither date check failed.
                if (message.equalsIgnoreCase("")) {
                  message = "Mã khuyến mãi hợp lệ";
                  JSONArray jsonArray = response.getJSONArray("results");
                  // The gifts of this check replace those of an earlier one.
                  lstGift.clear();
                  // Every row becomes a gift, not just the first one.
                  for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    GiftPromoTracking gift = new GiftPromoTracking(
                        jsonObject.getString("ProductCode"),
                        jsonObject.getString("ProductName"),
                        jsonObject.getString("PhoneNbr"),
                        jsonObject.getString("PromotionCode"),
                        jsonObject.getString("GiftCode"),
                        jsonObject.getString("SessionNbr"),
                        jsonObject.getString("VitaOnline_EndDate"),
                        jsonObject.getString("VitaOnline_StartDate"),
                        jsonObject.getString("PGMS_EndDate"),
                        jsonObject.getString("PGMS_StartDate")
                    );
                    lstGift.add(gift);
                  }
                  setGift(lstGift);
                }
              }
            } catch (Exception ex) {
              // A parse error or a missing key replaces the message with the exception text, and
              // no gifts are loaded.
              message = ex.getMessage();
            }
          } else {
            // An empty result array means the code is unknown.
            message = "Mã khuyến mãi không đúng, vui lòng kiểm tra lại!";
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }

        // Shown for every successful response; all its callbacks are empty, so the popup only
        // informs.
        WarnDialog.newInstance("Thông báo", message, new PopupInterface() {
          @Override
          public void successDialog() {

          }

          @Override
          public void warnDialog() {

          }

          @Override
          public void yesOption() {

          }

          @Override
          public void noOption() {

          }
        }).show(getFragmentManager(), "WarnDialog");

      }
    }, new Response.ErrorListener() {

      @Override
      public void onErrorResponse(VolleyError error) {
        // On a network error only the progress dialog is closed; no message is shown and lstGift
        // keeps any earlier gifts.
        if (progressDialog != null)
          progressDialog.cancel();
      }
    }, getFragmentManager(), user.getAccessToken());

    request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
    // Caching is off so that each check reaches the server.
    request.setShouldCache(false);
    MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");

  }

  private void setGift(List<GiftPromoTracking> gifts) {

    // A new adapter is built over the same lstGift list on each check, and ArrayAdapter shows each
    // gift by its toString.
    adapterGift = new ArrayAdapter<GiftPromoTracking>(getActivity(), android.R.layout.simple_dropdown_item_1line, gifts);
    spinnerProduct.setAdapter(adapterGift);
    spinnerProduct.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position stays within lstGift because the adapter is backed by that list.
        selectedGift = position;
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });
  }

  @OnClick(R.id.btn_addPromo_confirm)
  void onBtnConfirm() {
    // Needs at least one gift, which only a successful check gives.
    if (lstGift.isEmpty()) {
      MsgUtils.showToast(getActivity(), 1, "Vui lòng kiểm tra mã khuyến mãi.", MsgUtils.ToastLength.SHORT);
      return;
    }
    // The popup names the gift at selectedGift, which the user picked in the spinner.
    WarnDialog.newInstance("Thông báo", "Chúc mừng bạn nhận được " + lstGift.get(selectedGift).getProductName(), new PopupInterface() {
      @Override
      public void successDialog() {

      }

      @Override
      public void warnDialog() {
        // The dialog closes first, and then the selected gift goes to the caller with null as the
        // first argument.
        dismiss();
        checkPromotionInterface.onCheckPromotionSuccess(null, lstGift.get(selectedGift));
      }

      @Override
      public void yesOption() {

      }

      @Override
      public void noOption() {

      }
    }).show(getFragmentManager(), "WarnDialog");
  }

  @Override
  public void onPause() {
    super.onPause();
  }
}
