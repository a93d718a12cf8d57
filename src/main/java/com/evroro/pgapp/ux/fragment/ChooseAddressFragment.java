/*
 * Shows a full-screen list dialog in which the user picks one city, district or ward fetched from
 * the server, narrowing the list as they type. A factory sets the level, the parent codes and the
 * callback on the new instance. onCreate then loads the active user and builds the adapter, and
 * onCreateView binds the views and lets initView start the one loader that matches the level. Each
 * loader clears the adapter, shows a spinner and sends a GET with the user's token, and the
 * results fill the adapter. Tapping an entry hands its AddressCode to the callback and closes the
 * dialog.
 */
package com.evroro.pgapp.ux.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evroro.pgapp.MyApplication;
import com.evroro.pgapp.R;
import com.evroro.pgapp.SettingsMy;
import com.evroro.pgapp.api.EndPoints;
import com.evroro.pgapp.api.JsonRequest;
import com.evroro.pgapp.entities.AddressCode;
import com.evroro.pgapp.entities.User;
import com.evroro.pgapp.interfaces.AddressInterface;
import com.evroro.pgapp.utils.MsgUtils;
import com.evroro.pgapp.utils.Utils;
import com.evroro.pgapp.ux.adapter.AddressAdapter;
import com.android.volley.Request;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseAddressFragment extends DialogFragment {
    /**
     * Shown while a request is in flight; each loader cancels it in both the success path and the
     * error path.
     */
    private ProgressDialog progressDialog;
    /**
     * Selects which loader initView runs; any value other than the three handled cases starts no
     * request and leaves the list empty.
     */
    private String type = "";
    /**
     * Only the ward loader reads this; the three-argument factory leaves it empty.
     */
    private String districtCode = "";
    private String provinceCode = "";
    private AddressInterface addressInterface;
    private AddressAdapter adapter;
    @BindView(R.id.recycleview_addr)
    public RecyclerView rcvAddress;
    @BindView(R.id.address_input)
    public TextInputLayout addressInput;

    /**
     * Its access token goes with every request, and it is read in onCreate, so the loaders depend
     * on onCreate having run first.
     */
    private User user;

    /**
     * Used for the city and district levels. The level, the province code and the callback go
     * straight into fields, and the argument Bundle stays empty.
     */
    public static ChooseAddressFragment newInstance(String type, String provinceCode, AddressInterface addressInterface) {

        Bundle args = new Bundle();

        ChooseAddressFragment fragment = new ChooseAddressFragment();
        fragment.setArguments(args);
        fragment.addressInterface = addressInterface;
        fragment.type = type;
        fragment.provinceCode = provinceCode;
        return fragment;
    }

    /**
     * Variant for the ward level, which also needs the district code.
     */
    public static ChooseAddressFragment newInstance(String type, String districtCode, String provinceCode, AddressInterface addressInterface) {

        Bundle args = new Bundle();

        ChooseAddressFragment fragment = new ChooseAddressFragment();
        fragment.setArguments(args);
        fragment.addressInterface = addressInterface;
        fragment.type = type;
        fragment.provinceCode = provinceCode;
        fragment.districtCode = districtCode;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set before onCreateDialog builds the dialog, which picks it up through
        // getTheme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.mydialog1);
        user = SettingsMy.getActiveUser(getContext());
        progressDialog = Utils.generateProgressDialog(getActivity(), false);
        // Choosing an entry reports it and dismisses the dialog in one step, so the caller gets
        // the code and the list closes with no further action.
        adapter = new AddressAdapter(getActivity(), addressCode -> {
            addressInterface.onAdress(addressCode);
            dismiss();
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // The window is stretched here because the dialog exists by now, so it covers the
                // whole screen instead of wrapping its content.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                window.setWindowAnimations(R.style.dialogFragmentAnimation);
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                // Back dismisses the dialog without calling the callback, so no address is
                // reported.
                dismiss();
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_address, container, false);
        // For a fragment shown as a dialog, onCreateDialog has already run, so getDialog returns
        // the dialog here.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.semi_light_transparent);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Binding must come before the lines below, which use rcvAddress and addressInput.
        ButterKnife.bind(this, view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mLayoutManager.setAutoMeasureEnabled(true);
        rcvAddress.setLayoutManager(mLayoutManager);
        rcvAddress.setItemAnimator(new DefaultItemAnimator());
        // Tells the RecyclerView that adapter changes do not alter its own size, so updates do not
        // force a relayout of its parent.
        rcvAddress.setHasFixedSize(true);
        rcvAddress.setAdapter(adapter);
        // CT = city, DT = district, WD = ward
        switch (type) {
            case "CT":
                getCity();
                break;
            case "DT":
                getDistrict(provinceCode);
                break;
            case "WD":
                getWard(districtCode, provinceCode);
                break;
        }

        // Each change to the text runs the adapter's filter on the full current text, which
        // narrows the loaded entries on the device without a new request.
        addressInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void getWard(String districtCode, String provinceCode) {
        // Clearing first empties the list while the new request runs.
        adapter.clear();
        if (progressDialog != null) {
            progressDialog.show();
        }
        final List<AddressCode> addressCodes = new ArrayList<>();
        // The province code fills the first placeholder of EndPoints.WARD and the district code
        // fills the second.
        final String url = String.format(EndPoints.WARD, provinceCode, districtCode);
        final JsonRequest jsonObjectRequest = new JsonRequest(Request.Method.GET, url, null,
                response -> {
                    if (progressDialog != null) {
                        // The spinner is cancelled before parsing, so it closes even when the body
                        // cannot be parsed.
                        progressDialog.cancel();
                    }
                    try {
                        // The results entry is read as text and parsed again. If it is absent,
                        // optString yields an empty string, the JSONArray constructor throws, and
                        // the list stays empty.
                        JSONArray jsonArray = new JSONArray(response.optString("results"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // An element that is not an object throws here and ends the loop, and
                            // because addList runs only after the loop, nothing parsed so far is
                            // shown. Keys missing from an object become empty strings.
                            JSONObject json = jsonArray.getJSONObject(i);
                            AddressCode addressCode = new AddressCode();
                            addressCode.setCode(json.optString("Code"));
                            addressCode.setDescr(json.optString("Descr"));
                            addressCode.setNationCode(json.optString("NationCode"));
                            addressCode.setSFID(json.optString("SFID"));
                            addressCodes.add(addressCode);
                        }
                        // Entries reach the adapter in one batch, and notifyDataSetChanged then
                        // redraws the list.
                        adapter.addList(addressCodes);
                        adapter.notifyDataSetChanged();
                        rcvAddress.setAdapter(adapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    // On failure the spinner closes, the error goes through MsgUtils and the list
                    // stays empty.
                    MsgUtils.logAndShowErrorMessage(getActivity(), error);
                }, getFragmentManager(), user.getAccessToken());

        jsonObjectRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        // Caching is off, so each time the dialog opens it fetches a fresh list.
        jsonObjectRequest.setShouldCache(false);
        // The request is queued under a tag it shares with the other two loaders.
        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest, "main_activity_requests");
    }

    /**
     * Same flow as getWard, for the districts of one province, and the province code is the only
     * value put into EndPoints.DISTRICT.
     */
    private void getDistrict(String provinceCode) {
        adapter.clear();
        if (progressDialog != null) {
            progressDialog.show();
        }
        final List<AddressCode> addressCodes = new ArrayList<>();
        final String url = String.format(EndPoints.DISTRICT, provinceCode);
        final JsonRequest jsonObjectRequest = new JsonRequest(Request.Method.GET, url, null,
                response -> {
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    try {
                        JSONArray jsonArray = new JSONArray(response.optString("results"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            AddressCode addressCode = new AddressCode();
                            addressCode.setCode(json.optString("Code"));
                            addressCode.setDescr(json.optString("Descr"));
                            addressCode.setNationCode(json.optString("NationCode"));
                            addressCode.setSFID(json.optString("SFID"));
                            addressCodes.add(addressCode);
                        }
                        adapter.addList(addressCodes);
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    MsgUtils.logAndShowErrorMessage(getActivity(), error);
                }, getFragmentManager(), user.getAccessToken());

        jsonObjectRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        jsonObjectRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest, "main_activity_requests");
    }

    /**
     * Same parse and display steps as getDistrict, for the top level.
     */
    private void getCity() {
        adapter.clear();
        if (progressDialog != null) {
            progressDialog.show();
        }
        final List<AddressCode> addressCodes = new ArrayList<>();
        // The city list needs no parent code, so the endpoint is used as it is.
        final String url = EndPoints.CITY;
        final JsonRequest jsonObjectRequest = new JsonRequest(Request.Method.GET, url, null,
                response -> {
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    try {
                        JSONArray jsonArray = new JSONArray(response.optString("results"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            AddressCode addressCode = new AddressCode();
                            addressCode.setCode(json.optString("Code"));
                            addressCode.setDescr(json.optString("Descr"));
                            addressCode.setNationCode(json.optString("NationCode"));
                            addressCode.setSFID(json.optString("SFID"));
                            addressCodes.add(addressCode);
                        }
                        adapter.addList(addressCodes);
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    MsgUtils.logAndShowErrorMessage(getActivity(), error);
                }, getFragmentManager(), user.getAccessToken());

        jsonObjectRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        jsonObjectRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest, "main_activity_requests");
    }
}
