/*
 * Runs one photo step of a customer visit, check-out by default: the user photographs each shoot
 * type, then the location and the photos are posted to the server in turn. onCreateView builds the
 * views, copies the saved visit data into static fields and fetches the shoot types for
 * getMethod(), which fill the spinner; choosing a type filters the captured photos into the list
 * shown. Each camera result is saved, Base64-encoded and added to the list, and the spinner moves
 * on to the next type and opens the camera again. The save button runs a chain: a 5-minute window
 * since visitDate, a server work-hour check, handleCheck's every-type rule, uploadCheckOUT,
 * uploadOutlet and finally onPhotosSent. Each server reply is also written to a local SQLite
 * table, and the protected hooks getMethod, getTitle and onPhotosSent are what a subclass changes.
 */
package com.evroro.pgapp.ux.fragment;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.pgapp.GlobaDataHolder;
import com.evroro.pgapp.MainActivity;
import com.evroro.pgapp.MyApplication;
import com.evroro.pgapp.R;
import com.evroro.pgapp.SettingsMy;
import com.evroro.pgapp.api.EndPoints;
import com.evroro.pgapp.api.GsonRequest;
import com.evroro.pgapp.api.JsonRequest;
import com.evroro.pgapp.api.QueryAPI;
import com.evroro.pgapp.database.Database;
import com.evroro.pgapp.entities.Customer;
import com.evroro.pgapp.entities.Image;
import com.evroro.pgapp.entities.SaveData;
import com.evroro.pgapp.entities.TypeOfShoots;
import com.evroro.pgapp.entities.TypeShootResponse;
import com.evroro.pgapp.entities.User;
import com.evroro.pgapp.interfaces.ImageInterface;
import com.evroro.pgapp.interfaces.OnSingleClickListener;
import com.evroro.pgapp.interfaces.PopupInterface;
import com.evroro.pgapp.utils.Camera;
import com.evroro.pgapp.utils.ImageUtils;
import com.evroro.pgapp.utils.MsgUtils;
import com.evroro.pgapp.utils.Utils;
import com.evroro.pgapp.ux.adapter.ImageRecycleviewAdapter;
import com.evroro.pgapp.ux.dialog.FullImageDialog;
import com.evroro.pgapp.ux.dialog.WarnDialog;
import com.android.volley.Request;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckoutFragment extends Fragment {


    /**
     * Set only by newInstance. The Bundle given to setArguments is empty, so the customer lives
     * only in this field and every upload and table row reads it from here.
     */
    protected Customer customer;
    /**
     * Every captured photo across all shoot types. handleCheck counts the types in it,
     * uploadOutlet sends one entry per element, and removeImageFromList deletes from it by image
     * name.
     */
    private List<Image> list;
    /**
     * The photos of the currently selected type only. getImageTypeofShoots rebuilds it, the
     * recycler adapter displays it, and the four-photo cap is checked against its size.
     */
    private List<Image> listImageDisplay;
    /**
     * Static, so shared by every instance of this class and its subclasses. It holds the selected
     * spinner item's type, which is stamped onto each new Image and used to filter the display
     * list.
     */
    private static String type;
    /**
     * Static id of the selected shoot type. onActivityResult stores it on each new Image,
     * handleCheck counts it, and getImage puts it into the file name.
     */
    private static String id;
    private ImageRecycleviewAdapter adapter;
    public AppCompatSpinner spinnerImage;
    private RecyclerView recyclerViewImage;
    private ImageView imgChooseImage;
    private List<TypeOfShoots> listTypeOfShoots;
    /**
     * Index of the selected spinner item. onActivityResult increments it after each photo to step
     * to the next type.
     */
    public int position;
    private EditText edtNote;
    /**
     * visitDate opens the 5-minute window checked by the save button. setData sets it and the
     * window's reset dialog sets it again; currentDate is only taken at each click.
     */
    private Date visitDate, currentDate;
    private TextView txtWarn;
    private Button btnSave;
    private User user;
    private ProgressDialog progressDialog;
    private SaveData saveData;
    /**
     * Static copies of the saved visit data filled by setData. insertCheckIn uses custCode and
     * both local tracking inserts use cpnyCode.
     */
    public static String custCode, sessionNbr, cpnyCode, name, custClassCode,code;
    private String idTypeShoot = "";
    /**
     * Remembers the image between launching the system delete request and its REQUEST_DELETE_IMAGE
     * result, which arrives later in onActivityResult.
     */
    private Image selectedDeleteImage;
    private Camera camera;
    /**
     * Request codes: camera results and delete confirmations come back through onActivityResult,
     * while REQUEST_PICTURE is only handled in onRequestPermissionsResult.
     */
    private final static int REQUEST_CAMERA = 123;
    private final static int REQUEST_PICTURE = 122;
    private final static int REQUEST_DELETE_IMAGE = 124;


    /**
     * Folder for the saved photos, taken from ImageUtils in initView. Camera results are written
     * here, and deletions below Android R remove files from it.
     */
    private String storage = "";

    public static CheckoutFragment newInstance(Customer customer) {
        final Bundle args = new Bundle();
        CheckoutFragment fragment = new CheckoutFragment();
        fragment.setArguments(args);
        fragment.customer = customer;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The saved visit data and the active user are read once here. setData dereferences
        // saveData, and every request takes its token from user.
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        saveData = SettingsMy.getSaveData();
        user = SettingsMy.getActiveUser(getContext());
        // One progress dialog is shared by all requests. Each request shows it, and both its
        // success and its error paths cancel it.
        progressDialog =Utils.generateProgressDialog(getActivity(),false);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Configures MainActivity's shared toolbar for this screen: title shown, home icon, bottom
        // bar and info view hidden, and the back control wired to onBackPressed.
        View v = inflater.inflate(R.layout.fragment_checkout, container, false);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText(getTitle());
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewInfo.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });

        // The order matters. initView creates the lists and views that checkEmpty and the
        // listeners use, and setData sets visitDate before a save click can read it.
        // getTypeOfShoot is asynchronous, so checkEmpty here still sees an empty display list and
        // shows the camera button.
        initView(v);
        setData();
        getTypeOfShoot();
        checkEmpty(listImageDisplay);
        eventSave();

        eventTakePicture();


        return v;
    }

    /**
     * The visit step these photos are for: "CO", the check-out. ImageShopFragment, the check-in
     * photos, takes "CI" and otherwise follows the same rules.
     */
    protected String getMethod() {
        return "CO";
    }

    /**
     * Title put into the toolbar by onCreateView; it can be overridden together with getMethod.
     */
    protected String getTitle() {
        return "Chụp hình check out";
    }

    /**
     * The location and the photos are on the server: the CheckIn row of the step is written, and
     * the check-out ends the visit (no saved visit data) and goes back to the customer list.
     */
    protected void onPhotosSent() {
        insertCheckIn(getMethod());
        SettingsMy.setSaveData(null);
        ((MainActivity) getActivity()).onSaleSelected();
    }

    /**
     * Asks the server whether the current hour and day fall in working time. The reply's "results"
     * picks one of three branches, and only the last continues the save chain.
     */
    public void checkWorkHour() {
        if (progressDialog != null) {
            progressDialog.show();
        }
        if (user != null) {
            String url = String.format(EndPoints.CHECK_WORK_OUR, Utils.getCurrentHour(), Utils.getCurrentDay());
            JsonRequest jsonObjectRequest = new JsonRequest(Request.Method.GET, url, null,
                    jsonObject -> {
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                        // results starts at 0, so a reply without an integer "results" takes the
                        // same branch as a real 0.
                        int results = 0;
                        try {

                            results = jsonObject.getInt("results");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // A 0 result shows a warning dialog whose callbacks do nothing, and the
                        // chain stops there.
                        if (results == 0) {

                            WarnDialog.newInstance("Thông báo", "Hết phiên làm việc", new PopupInterface() {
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

                        } else if (results == -2) {

                            // For a -2 result the date-settings intent is prepared here and
                            // launched only from the dialog's warnDialog button. It uses request
                            // code 0, which onActivityResult ignores.
                            final Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
                            WarnDialog.newInstance("Thiết lập múi giờ hệ thống sai", getString(R.string.CheckTimeAuto), new PopupInterface() {
                                @Override
                                public void successDialog() {

                                }

                                @Override
                                public void warnDialog() {
                                    startActivityForResult(intent, 0);
                                }

                                @Override
                                public void yesOption() {

                                }

                                @Override
                                public void noOption() {

                                }
                            }).show(getFragmentManager(), "WarnDialog");
                        } else {

                            // Any other value, for example 1, lets the chain go on to the local
                            // checks.
                            handleCheck();
                        }

                    }, error -> {

                // A network error only closes the progress dialog, so the user can press save
                // again.
                if (progressDialog != null) {
                    progressDialog.cancel();
                }

            }, getFragmentManager(), user.getAccessToken());
            // Every request here uses the app's default retry policy, turns caching off and is
            // queued under a tag on the shared queue.
            jsonObjectRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
            jsonObjectRequest.setShouldCache(false);
            MyApplication.getInstance().addToRequestQueue(jsonObjectRequest, "main_activity_requests");

        }

    }

    /**
     * The save click first checks the minutes elapsed since visitDate. Integer division truncates,
     * so a click 5 min 59 s after visitDate gives 359999 / 60000 = 5 and passes, while one at 6
     * min 0 s gives 6 and shows the warning dialog.
     */
    private void eventSave() {
        btnSave.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                currentDate = Calendar.getInstance().getTime();
                long duration = currentDate.getTime() - visitDate.getTime();
                long diffMinutes = duration / (60 * 1000);
                if (diffMinutes > 5) {
                    WarnDialog.newInstance("Thông báo", "Đã quá thời hạn Checkout, bạn vui lòng chụp lại hình", new PopupInterface() {
                        @Override
                        public void successDialog() {

                        }

                        @Override
                        public void warnDialog() {
                            // The dialog's button restarts the window and discards every photo of
                            // this step from both lists, so the user must take them all again.
                            visitDate = Calendar.getInstance().getTime();
                            list.clear();
                            listImageDisplay.clear();
                            adapter.notifyDataSetChanged();

                        }

                        @Override
                        public void yesOption() {

                        }

                        @Override
                        public void noOption() {

                        }
                    }).show(getFragmentManager(), "WarnDialog");
                } else {
                    // Inside the window the chain continues through the server work-hour check,
                    // which calls handleCheck on success.
                    checkWorkHour();

                }

            }
        });
    }

    /**
     * Needs GPS switched on, otherwise the GPS error dialog is shown. With no photos at all,
     * offline-photo mode lets a customer whose type does not match Utils.getMon() skip to the
     * image display screen with "next"; in every other case a toast asks for photos.
     */
    private void handleCheck() {
        if (Utils.onOffGps(getActivity())) {

            if (list.size() <= 0) {
                if (Utils.isTakePhotoOffline(getActivity())) {
                    if (customer.getType().equalsIgnoreCase(Utils.getMon())) {
                        MsgUtils.showToast(getActivity(), 1, "Vui lòng chụp ít nhất 1 loại 1 tấm để tiếp tục", MsgUtils.ToastLength.SHORT);
                    } else {
                        // Both lists are cleared before leaving, so nothing from this step is
                        // carried to the next screen.
                        list.clear();
                        listImageDisplay.clear();
                        ((MainActivity) getActivity()).onDisplayImageSelected(customer, "next");
                    }
                } else {
                    MsgUtils.showToast(getActivity(), 1, "Vui lòng chụp ít nhất 1 loại 1 tấm để tiếp tục", MsgUtils.ToastLength.SHORT);

                }
            } else {
                // This counts the distinct type ids in the list, wherever their photos sit. For
                // example, types A,B with the list A,A,B give 2, and so do A,B,A.
                int check = 0;
                List<String> counted = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    // Photos with an empty type id are not counted toward any type.
                    if (!list.get(i).getId().equalsIgnoreCase("")) {
                        // idTypeShoot is a field holding the last type counted; it is reset to ""
                        // on the failure branches below.
                        if (!counted.contains(list.get(i).getId())) {
                            idTypeShoot = list.get(i).getId();
                            counted.add(idTypeShoot);
                            check++;
                        }
                    }
                }
                // Every type needs at least one photo. With 3 types and photos of only 2, check is
                // 2 and the step does not continue. The same offline-mode exception as above
                // applies when types are missing.
                if (check >= listTypeOfShoots.size()) {
                    // checkout posts the location first, and uploadOutlet runs only after that
                    // post succeeds.
                    checkout();
                } else {
                    if (Utils.isTakePhotoOffline(getActivity())) {
                        if (customer.getType().equalsIgnoreCase(Utils.getMon())) {
                            idTypeShoot = "";
                            MsgUtils.showToast(getActivity(), 1, "Vui lòng chụp ít nhất 1 loại 1 tấm để tiếp tục", MsgUtils.ToastLength.SHORT);
                        } else {
                            list.clear();
                            listImageDisplay.clear();
                            ((MainActivity) getActivity()).onDisplayImageSelected(customer, "next");
                        }
                    } else {
                        idTypeShoot = "";
                        MsgUtils.showToast(getActivity(), 1, "Vui lòng chụp ít nhất 1 loại 1 tấm để tiếp tục", MsgUtils.ToastLength.SHORT);

                    }
                }
            }

        } else {
            Utils.showDialogErrorGPS(getActivity());
        }
    }

    /**
     * Hides the camera button when exactly four photos of the current type are shown, and shows it
     * otherwise.
     */
    private void checkEmpty(List<Image> list) {
        if (list.size() == 4) {
            imgChooseImage.setVisibility(View.GONE);
        } else {
            imgChooseImage.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Keeps a copy of the types in listTypeOfShoots, which handleCheck's count and the next-type
     * step in onActivityResult both read. The listener is attached before setAdapter, so the
     * spinner's first reported selection, item 0, already loads its photos.
     */
    private void setTypeOfShoot(List<TypeOfShoots> listShoots) {
        listTypeOfShoots.clear();
        listTypeOfShoots.addAll(listShoots);
        ArrayAdapter<TypeOfShoots> adapter = new ArrayAdapter<TypeOfShoots>(getActivity(), android.R.layout.simple_dropdown_item_1line, listShoots);
        spinnerImage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection updates position and the static id and type before rebuilding the
                // display list. Later captures therefore belong to the type that was selected
                // last.
                CheckoutFragment.this.position = position;
                CheckoutFragment.id = ((TypeOfShoots) parent.getItemAtPosition(position)).getId();
                CheckoutFragment.type = ((TypeOfShoots) parent.getItemAtPosition(position)).getType();
                getImageTypeofShoots(CheckoutFragment.type);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinnerImage.setAdapter(adapter);

    }

    private void getTypeOfShoot() {
        if (progressDialog != null) {
            progressDialog.show();
        }

        // getMethod() selects the set of shoot types ("CO" check-out, "CI" check-in). If the
        // server returns an empty or null list, the spinner is never filled and id and type stay
        // unset.
        String url = String.format(EndPoints.GET_TYPE_SHOOT, getMethod());

        GsonRequest<TypeShootResponse> request = new GsonRequest<>(Request.Method.GET, url, null,
                TypeShootResponse.class, jsonObject -> {

            if (progressDialog != null) {
                progressDialog.cancel();
            }
            if (jsonObject.getList() != null && jsonObject.getList().size() > 0) {
                setTypeOfShoot(jsonObject.getList());
            }
        }, error -> {
            if (progressDialog != null) {
                progressDialog.cancel();
            }
            // On error the types stay empty, so no type is selected and the spinner stays blank.
            MsgUtils.logAndShowErrorMessage(getActivity(), error);

        }, getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);

        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * Matches the type case-insensitively and creates a new adapter on each call, so the field
     * always holds the adapter bound to the current display list.
     */
    private void getImageTypeofShoots(String type) {
        listImageDisplay.clear();
        for (Image image : list) {
            if (image.getType().equalsIgnoreCase(type)) {
                listImageDisplay.add(image);
            }
        }
        adapter = new ImageRecycleviewAdapter(getActivity(), listImageDisplay, new ImageInterface() {
            @Override
            public void onImageSelected(Image image) {
                // Tapping a thumbnail opens it full size. The dialog's onImageSelected deletes the
                // photo and opens the camera for a replacement, while onImageDelete only deletes
                // it.
                FullImageDialog.newInstance(image,
                        new ImageInterface() {
                            @Override
                            public void onImageSelected(Image image) {
                                deleteImage(image);
                                requestPermission();
                            }

                            @Override
                            public void onImageDelete(Image image) {
                                deleteImage(image);

                            }
                        }).show(getFragmentManager(), "FullImageDialog");
            }

            @Override
            public void onImageDelete(Image image) {
                deleteImage(image);
            }
        });
        recyclerViewImage.setAdapter(adapter);
        checkEmpty(listImageDisplay);
    }

    private void eventTakePicture() {
        imgChooseImage.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void onSingleClick(View view) {
                // The cap is four photos per type. With four shown the size is 4 > 3, so a toast
                // appears instead of the camera.
                if (listImageDisplay.size() > 3) {
                    MsgUtils.showToast(getActivity(), 1, "Tối đa chụp 4 tấm", MsgUtils.ToastLength.SHORT);
                } else {
                    requestPermission();
                }
            }
        });

    }

    private void requestPermission() {
        // Both the permissions and a current location fix are required before the camera opens,
        // because the lat and lng are written into each saved photo. If getLocation reports false,
        // the tap does nothing.
        if (((MainActivity) getActivity()).requestAllPermission()) {

            if (!MainActivity.googleService.getLocation()) {
                return;
            }
            takepicture();

        } else {
            WarnDialog.newInstance("Thông báo", "Vui lòng cấp quyền truy cập máy ảnh và vị trí cho ứng dụng", new PopupInterface() {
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
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only REQUEST_PICTURE restarts the camera here; any other request code is ignored.
        switch (requestCode) {
            case REQUEST_PICTURE:
                takepicture();
                break;
        }

    }

    private void takepicture() {

        try {


            // The request code routes the photo result to onActivityResult's REQUEST_CAMERA
            // branch. Photos are scaled to height 400 and named after the current time.
            camera = new Camera.Builder()
                    .resetToCorrectOrientation(true)// it will rotate the camera bitmap to the correct orientation from meta data
                    .setTakePhotoRequestCode(REQUEST_CAMERA)
                    .setDirectory("pics")
                    .setImageHeight(400)
                    .setName("_" + Utils.convertDateString(new Date()))
                    .setImageFormat("jpg")
                    .build(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
        ((MainActivity) getActivity()).setCamera(camera);
    }

    private void setData() {
        // Copies the saved visit fields into the static fields shared by all instances, then
        // starts the 5-minute window.
        custCode = saveData.getCuscode();
        sessionNbr = saveData.getSessionNbr();
        cpnyCode = saveData.getCpnyCode();
        name = saveData.getName();
        custClassCode = saveData.getCustClassCode();
        visitDate = Calendar.getInstance().getTime();
    }


    /**
     * Sends one POP tracking entry per captured photo. Each entry carries the customer's company,
     * code and shift, the day, the photo's type id, its file name, its Base64 data and its capture
     * time, and all entries share the note text.
     */
    private void uploadOutlet() {
        if (progressDialog != null) {
            progressDialog.show();
        }
        // With no photos nothing is sent. handleCheck only reaches this step with a non-empty
        // list.
        if (list.size() <= 0) {
            return;
        }

        if (user != null) {
            JSONObject params = new JSONObject();
            try {
                params.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
                params.put("UserCode", user.getUserCode());

                JSONArray array = new JSONArray();
                for (Image image : list) {
                    JSONObject paramss = new JSONObject();
                    paramss.put("CpnyCode", customer.getCpnyCode());
                    paramss.put("SalesmanCode", user.getUserCode());
                    paramss.put("CustomerCode", customer.getCode());
                    paramss.put("ShiftCode", customer.getShiftCode());
                    paramss.put("VisitDate", Utils.getDay());
                    paramss.put("TypeOfShoot", image.getId());
                    paramss.put("Image", image.getImageName());
                    paramss.put("Base64", image.getBase64());
                    paramss.put("CaptureTime", image.getSessionTime());
                    paramss.put("Note", edtNote.getText().toString().trim());
                    paramss.put("Status", "N");
                    paramss.put("IsClose", "0");
                    paramss.put("ReasonCode", "");

                    array.put(paramss);
                    params.put("lstPOPTracking", array);
                }

                Log.d("kquaaa", params.toString());

            } catch (JSONException e) {
                MsgUtils.showToast(getActivity(), 2, null, MsgUtils.ToastLength.SHORT);
                return;
            }

            String url = EndPoints.INSERT_TABLE_OUTLETTRACKING;

            JsonRequest request = new JsonRequest(Request.Method.POST, url, params,
                    response -> {

                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                        String success;

                        try {
                            // Every reply, success or failure, is written to OutletPicsTracking
                            // before "Success" is read. Only the text "false", in any case, counts
                            // as a failure, and a missing key ends in the JSONException catch with
                            // no further action.
                            insertOutletTracking(response.toString());
                            success = response.getString("Success");
                            if (success.equalsIgnoreCase("false")) {
                                String warningMsg = response.getString("MessageCode");
                                MsgUtils.showToast(getActivity(), 1, warningMsg, MsgUtils.ToastLength.LONG);

                            } else {
                                if (progressDialog != null) {
                                    progressDialog.cancel();
                                }
                                // On success the step is done: for the check-out the CheckIn row
                                // of type CO is written and the saved visit data is cleared before
                                // returning to the sales screen, which ends the visit.
                                onPhotosSent();

                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }, error -> {
                if (progressDialog != null) {
                    progressDialog.cancel();
                }

                // A network error is also recorded locally, as the error's string form, before the
                // message is shown.
                insertOutletTracking(error.toString());

                MsgUtils.logAndShowErrorMessage(getActivity(), error);

            }, getFragmentManager(), user.getAccessToken());
            request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
            request.setShouldCache(false);

            MyApplication.getInstance().addToRequestQueue(request, "product_requests");


        }

    }

    /**
     * Both branches end like onPhotosSent but with the type fixed to "CO". On Android Q and later
     * each photo's Uri is built from its file name. Earlier versions upload every file in the
     * storage folder and return early when the folder is empty or there is no network.
     */
    private void uploadImage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            List<Uri> listUri = new ArrayList<>();
            List<String> filePaths = new ArrayList<>();

            for (Image image : list) {
                listUri.add(ImageUtils.getUriFromFile(image.getImageName(), getActivity()));
               filePaths.add(image.getImageName());
            }
            HashMap<String, String> params = new HashMap<>();
            QueryAPI.getInstance().updateAvatar1(getContext(), listUri,filePaths, new QueryAPI.ApiResponse<QueryAPI.ApiResult>() {
                @Override
                public void onCompletion(QueryAPI.ApiResult result) {
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    insertCheckIn("CO");
                    SettingsMy.setSaveData(null);
                    ((MainActivity) getActivity()).onSaleSelected();
                }

                @Override
                public void onError(QueryAPI.ApiResult error) {
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                }
            }, params);

        } else {
            String root = storage + "/";
            File file = new File(root);
            if (file.exists()) {
                List<File> files = Arrays.asList(file.listFiles());
                if (files.size() == 0 || !Utils.checkNetwork(getActivity())) {
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                QueryAPI.getInstance().updateAvatar(files, new QueryAPI.ApiResponse<QueryAPI.ApiResult>() {
                    @Override
                    public void onCompletion(QueryAPI.ApiResult result) {

                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                        insertCheckIn("CO");
                        SettingsMy.setSaveData(null);
                        ((MainActivity) getActivity()).onSaleSelected();
                    }

                    @Override
                    public void onError(QueryAPI.ApiResult error) {
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                    }
                }, params, user.getUserCode());
            }
        }
    }

    /**
     * This writes one CheckIn row marking the visit step (type "CO" checked out, "CI" checked in).
     * The customer code comes from the static custCode loaded from the saved data, not from
     * customer.
     */
    protected void insertCheckIn(String type) {
        // The database is opened for this one insert and closed in finally. If anything in the try
        // block throws, a toast shows the message and the transaction ends without being marked
        // successful, so the row is not kept.
        SQLiteDatabase db = Database.initDatabase(getActivity(), "dmsapollo.db");
        try {
            db.beginTransactionNonExclusive();
            ContentValues values = new ContentValues();
            values.put("UserCode", user.getUserCode());
            values.put("CustCode", CheckoutFragment.custCode);
            values.put("Type", type);
            values.put("VisitDate", Utils.getDay());
            values.put("ShiftCode", customer.getShiftCode());
            db.insert("CheckIn", null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    private void checkout() {
        // A location fix is needed first. After getLocation reports true, the coordinates and
        // accuracy are read from GlobaDataHolder.
        if (!MainActivity.googleService.getLocation()) {
            return;
        }
        uploadCheckOUT(GlobaDataHolder.lat, GlobaDataHolder.lng, GlobaDataHolder.accuracy, customer);
    }

    /**
     * Posts one location tracking entry whose Type is getMethod(), with battery, network status
     * and coordinates. Both VisitDate and CheckTime come from Utils.getDay().
     */
    public void uploadCheckOUT(double lat, double lng, double accuracy, Customer customer) {

        if (user != null) {
            JSONObject params = new JSONObject();
            try {
                params.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
                params.put("UserCode", user.getUserCode());

                JSONArray array = new JSONArray();
                JSONObject paramss = new JSONObject();
                paramss.put("CpnyCode", customer.getCpnyCode());
                paramss.put("SalesmanCode", user.getUserCode());
                paramss.put("CustomerCode", customer.getCode());
                paramss.put("VisitDate", Utils.getDay());
                paramss.put("Type", getMethod());
                paramss.put("CheckTime", Utils.getDay());
                paramss.put("BatteryPercent", String.valueOf(Utils.getBatteryPercentage(getActivity())));
                paramss.put("NetworkStatus", Utils.checkNetworkStatus(getActivity()));
                paramss.put("Lat", lat);
                paramss.put("Lng", lng);
                paramss.put("Accuracy", accuracy);
                paramss.put("Note", "");
                paramss.put("ShiftCode", customer.getShiftCode());
                array.put(paramss);
                params.put("lstPLTracking", array);

                Log.d("kquaaa", params.toString());

            } catch (JSONException e) {
                MsgUtils.showToast(getActivity(), 2, null, MsgUtils.ToastLength.SHORT);
                return;
            }

            String url = String.format(EndPoints.INSERT_TABLE_LOCATION_TRACKING);
            JsonRequest request = new JsonRequest(Request.Method.POST, url, params,
                    response -> {
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                        String success;

                        try {
                            // The reply is logged to LocationTracking first. When "Success" is
                            // anything but "false", uploadOutlet runs and shows the progress
                            // dialog again for the photo post.
                            insertLocationTrackingLocal(getMethod(), response.toString());
                            success = response.getString("Success");
                            if (success.equalsIgnoreCase("false")) {
                                String warningMsg = response.getString("MessageCode");
                                MsgUtils.showToast(getActivity(), 1, warningMsg, MsgUtils.ToastLength.LONG);

                            } else {

                                uploadOutlet();

                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }, error -> {
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                // On error the message is recorded as the Note of a local LocationTracking row,
                // and the photos are not sent.
                insertLocationTrackingLocal(getMethod(), error.getMessage());
                MsgUtils.logAndShowErrorMessage(getActivity(), error);

            }, getFragmentManager(), user.getAccessToken());
            request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
            request.setShouldCache(false);

            MyApplication.getInstance().addToRequestQueue(request, "product_requests");
        }

    }

    /**
     * The three lists are created here, so each new view starts with no photos and no types.
     * Thumbnails scroll horizontally, and the second setHasFixedSize call, true, is the one that
     * stays in effect.
     */
    private void initView(View v) {
        txtWarn = v.findViewById(R.id.txt_warn);
        txtWarn.setVisibility(View.GONE);
        edtNote = v.findViewById(R.id.edt_note);
        spinnerImage = v.findViewById(R.id.spinner_image);
        list = new ArrayList<>();
        listImageDisplay = new ArrayList<>();
        listTypeOfShoots = new ArrayList<>();
        btnSave = v.findViewById(R.id.btn_save);
        imgChooseImage = v.findViewById(R.id.img_view);
        recyclerViewImage = v.findViewById(R.id.recycleview_image);
        recyclerViewImage.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerViewImage.setLayoutManager(layoutManager);
        recyclerViewImage.setItemAnimator(new DefaultItemAnimator());
        recyclerViewImage.setHasFixedSize(true);
        storage = ImageUtils.getFolderImages();
    }

    /**
     * Writes one LocationTracking row whose Note holds the server reply or the error message. Lat,
     * lng and accuracy come from GlobaDataHolder, and several columns are written as empty
     * strings.
     */
    private void insertLocationTrackingLocal(String type, String response) {
        SQLiteDatabase db = Database.initDatabase(getActivity(), "dmsapollo.db");
        try {
            db.beginTransactionNonExclusive();

            ContentValues values = new ContentValues();
            values.put("CpnyCode", cpnyCode);
            values.put("UserCode", user.getUserCode());
            values.put("CustCode", customer.getCode());
            values.put("Type", type);
            values.put("SessionNbr", "");
            values.put("SessionTime", Utils.getDay());
            values.put("BatteryPercent", "");
            values.put("NetworkStatus", "");
            values.put("Lat", GlobaDataHolder.lat);
            values.put("Lng", GlobaDataHolder.lng);
            values.put("Accuracy", GlobaDataHolder.accuracy);
            values.put("Note", response);
            values.put("ID", "");
            db.insert("LocationTracking", null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Writes one OutletPicsTracking row per reply, not one per photo, so TypeOfShootID and
     * ImageName stay empty. IsSyncImage and isSync are both set to "F".
     */
    private void insertOutletTracking(String response) {
        SQLiteDatabase db = Database.initDatabase(getActivity(), "dmsapollo.db");
        try {
            db.beginTransactionNonExclusive();
            ContentValues values = new ContentValues();
            values.put("CpnyCode", cpnyCode);
            values.put("UserCode", user.getUserCode());
            values.put("CustCode", customer.getCode());
            values.put("VisitDate", Utils.getDay());
            values.put("TypeOfShootID", "");
            values.put("ImageName", "");
            values.put("SessionTime", Utils.getDay());
            values.put("Note", response);
            values.put("Status", "");
            values.put("Unsuccess", "");
            values.put("IsSyncImage", "F");
            values.put("isSync", "F");
            values.put("IsClose", "");
            values.put("ReasonCode", "");
            db.insert("OutletPicsTracking", null, values);
            db.setTransactionSuccessful();

        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            db.endTransaction();

            db.close();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Called because onCreate sets setHasOptionsMenu(true). It hides six of the activity's
        // menu actions while this screen is shown.
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the camera and delete-image requests are handled here; a photo is kept only when
        // its path is non-empty and there is storage space. Any exception in this method,
        // including a failed bitmap decode, ends up in the catch block below, which shows the
        // out-of-memory dialog.
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQUEST_CAMERA) {
                if (resultCode == Activity.RESULT_OK) {
                    String path = camera.getCameraBitmapPath();
                    if (path != null && !path.isEmpty()) {
                        if (Utils.IsThereStorageSpace()) {
                            // The photo is renamed with getImage, decoded, Base64-encoded and
                            // saved into storage with the current coordinates. The bitmap is
                            // recycled only after both the encoding and the save have used it.
                            String returnImage = getImage(path);
                            Bitmap bitmap = BitmapFactory.decodeFile(path, new BitmapFactory.Options());
                            String base64 = ImageUtils.convertImageToBase64(bitmap);
                            ImageUtils.createDirectoryAndSaveFile(getContext(), bitmap, returnImage, storage, GlobaDataHolder.lat, GlobaDataHolder.lng);
                            bitmap.recycle();
                            // The camera's own file is removed, leaving only the renamed copy in
                            // storage.
                            File cameraFile = new File(path);
                            if (cameraFile.exists()) {
                                cameraFile.delete();
                            }


                            // The new Image takes the static id and type of the selection at
                            // capture time, so it counts toward that type in handleCheck.
                            list.add(new Image(id, type, returnImage, path, Utils.getDay(), "false", base64));
                        } else {
                            WarnDialog.newInstance("Thất bại", "Bộ nhớ lưu trữ đã hết, Vui lòng xóa nhưng tập tin không cần thiết để tiếp tục chụp hình.", new PopupInterface() {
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
                        // Steps to the next type and reopens the camera until the last type is
                        // done. With 3 types, position 0 becomes 1 (1 ≤ 2), so type 1 is selected
                        // and the camera opens; from position 2 it becomes 3 (3 > 2) and capture
                        // stops. This also runs after the no-storage dialog.
                        if (++position <= listTypeOfShoots.size() - 1) {
                            spinnerImage.setSelection(position);
                            takepicture();
                        }
                        getImageTypeofShoots(type);


                    }

                }
            }else if (requestCode == REQUEST_DELETE_IMAGE){
                // Only a confirmed system delete request, RESULT_OK, removes the remembered image
                // from both lists.
                if (resultCode == Activity.RESULT_OK){
                    removeImageFromList(selectedDeleteImage);
                }
            }
        } catch (Exception e) {
            WarnDialog.newInstance("Thất bại", "Bộ nhớ ram không đủ, vui lòng giải phóng bộ nhớ hoặc khởi động lại điện thoại để tiếp tục chụp hình "+e.getMessage(), new PopupInterface() {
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
    }

    /**
     * Builds the saved file name as customer code, type id and a 14-digit timestamp, keeping the
     * extension from the last dot of path. For example, customer "C01", id "3" and a path ending
     * ".jpg" give "C01_3_<timestamp>.jpg". A path with no dot makes substring(-1) throw, which
     * onActivityResult's catch reports.
     */
    private String getImage(String path) {
        Calendar mCalendar = Calendar.getInstance();
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(mCalendar.getTime());
        String extension = path.substring(path.lastIndexOf("."), path.length());
        return customer.getCode() + "_"+id +"_"+ timeStamp.concat(extension);
    }

    /**
     * On Android R and later, removal waits for the system delete dialog's result in
     * onActivityResult. On Q and lower (SDK 29 included, since R is 30) the file is deleted
     * directly and the image is removed from the lists at once.
     */
    private void deleteImage(Image image) {
        selectedDeleteImage = image;
        if (createDeleteRequest(image.getImageName(),getContext())){
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q){
                removeImageFromList(image);

            }
        }
    }

    /**
     * Matches by image name, case-insensitively, in both the full and the display lists. It then
     * restores the camera icon, refreshes the adapter and re-applies the four-photo check.
     */
    private void removeImageFromList(Image image) {
        for (int i = 0; i < list.size(); i++) {
            Image temp = list.get(i);
            if (image.getImageName().equalsIgnoreCase(temp.getImageName())) {
                list.remove(i);

            }
        }
        for (int i = 0; i < listImageDisplay.size(); i++) {
            Image temp1 = listImageDisplay.get(i);
            if (image.getImageName().equalsIgnoreCase(temp1.getImageName())) {
                listImageDisplay.remove(i);

            }
        }
        imgChooseImage.setImageResource(R.drawable.take_picture);
        adapter.notifyDataSetChanged();
        checkEmpty(listImageDisplay);
    }


    public boolean createDeleteRequest(String filePath, Context context) {
        // From Android R a MediaStore delete request is built over the Uris matching the name and
        // launched for REQUEST_DELETE_IMAGE. A failed launch returns false, so the caller leaves
        // the lists alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ArrayList<Uri> collection = new ArrayList<>();

            collection.addAll(ImageUtils.getListUriFromFile(filePath,context));
            PendingIntent editPendingIntent = MediaStore.createDeleteRequest(context.getContentResolver(),
                    collection);
            try {
                startIntentSenderForResult(editPendingIntent.getIntentSender(),
                        REQUEST_DELETE_IMAGE, new Intent(),
                        0, 0, 0, null);
            } catch (IntentSender.SendIntentException sender) {
                return false;
            }
        }else {
            // Below R the file is deleted straight from the storage folder. The result of delete
            // is not checked, and the method returns true either way.
            File fdelete = new File(storage+"/"+filePath);
            fdelete.delete();
        }
        return true;
    }

}
