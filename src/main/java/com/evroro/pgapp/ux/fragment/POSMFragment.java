/*
 * Runs the POSM photo screen for one customer visit, where each photo belongs to a POSM type
 * picked in a spinner. When the view is created, the screen loads the types from the server, and
 * selecting a type copies that type's images into the displayed list and restores that type's
 * note. Capturing goes from the permission check to the camera builder and then to
 * onActivityResult, which renames and saves the photo into the storage folder and appends it to
 * the session list. Pressing Next posts one tracking record per captured image as JSON; if that
 * succeeds, it uploads the image files and shows a success dialog. The static id holds the
 * selected type code, which naming, filtering, capture and the upload's Description all read.
 */
package com.evroro.pgapp.ux.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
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

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evroro.pgapp.MainActivity;
import com.evroro.pgapp.MyApplication;
import com.evroro.pgapp.R;
import com.evroro.pgapp.SettingsMy;
import com.evroro.pgapp.api.EndPoints;
import com.evroro.pgapp.api.GsonRequest;
import com.evroro.pgapp.api.JsonRequest;
import com.evroro.pgapp.api.QueryAPI;
import com.evroro.pgapp.entities.Customer;
import com.evroro.pgapp.entities.Image;
import com.evroro.pgapp.entities.POSM;
import com.evroro.pgapp.entities.POSMResponse;
import com.evroro.pgapp.entities.SaveData;
import com.evroro.pgapp.entities.User;
import com.evroro.pgapp.interfaces.ImageInterface;
import com.evroro.pgapp.interfaces.OnBackPressed;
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
import com.android.volley.Response;
import com.android.volley.VolleyError;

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

/**
 * Screen fragment; OnBackPressed lets MainActivity hand its back key here, and onBackPressed
 * passes the customer back with the "back" action.
 */
public class POSMFragment extends Fragment implements OnBackPressed {
    private Camera camera;
    private EditText edtStatus;
    private Customer customer;
    private AppCompatSpinner spinnerPOSM;
    /**
     * Product code of the POSM type selected in the spinner, set by the spinner listener. It stays
     * null until the first selection, and being static it is shared by every instance of this
     * fragment.
     */
    private static String id;
    private Button btnSave;
    private User user;
    /**
     * Filled from the saved session data by setData; inside this class only custCode is read, as
     * the first part of every image name.
     */
    public static String cpnyCode, custCode, sessionNbr, name, custClassCode, code;
    /**
     * list holds every image captured in this session for all types and is what gets uploaded;
     * listImageDisplay is the subset for the selected type that the adapter shows.
     */
    private List<Image> list, listImageDb, listImageDisplay;
    /**
     * Types returned by the server, or the single DfltPOSM placeholder, backing the spinner;
     * eventNext inspects it to decide whether leaving without photos is allowed.
     */
    private List<POSM> listTypeOfShoots;
    private Button btnNext;
    private ImageView imgChooseImage;
    private ProgressDialog progressDialog;
    private RecyclerView recyclerViewImage;
    private ImageRecycleviewAdapter adapter;
    private SaveData saveData;
    /**
     * Kept because on Android 11 and later the image leaves the lists only once the system delete
     * confirmation returns through onActivityResult.
     */
    private Image selectedDeleteImage;
    /**
     * Request code of the camera activity; onActivityResult matches it to process the new photo.
     */
    private final int REQUEST_CAMERA = 123;
    /**
     * Request code of the permission request; onRequestPermissionsResult matches it to start the
     * camera.
     */
    private final int REQUEST_PICTURE = 122;
    /**
     * Request code of the MediaStore delete confirmation started in createDeleteRequest.
     */
    private final int REQUEST_DELETE_IMAGE = 124;
    private boolean IsSave = false;
    /**
     * storage is the image folder resolved in initView; check is non-empty only when the fragment
     * is built with an active flag and is consumed by the next onResume.
     */
    private String storage = "", check = "";

    public POSMFragment() {
        // Required empty public constructor
    }

    /**
     * The customer goes into a field, not the arguments bundle; check stays empty, so onResume
     * never resets the spinner for this variant.
     */
    public static POSMFragment newInstance(Customer customer) {
        POSMFragment fragment = new POSMFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.customer = customer;
        return fragment;
    }

    /**
     * Any non-empty active value makes the next onResume select the first type once and then clear
     * the flag.
     */
    public static POSMFragment newInstance(Customer customer,String active) {
        POSMFragment fragment = new POSMFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.customer = customer;
        fragment.check = active;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Snapshot of the saved session data; setData copies its fields into the static fields
        // during onCreateView.
        saveData = SettingsMy.getSaveData();
        // One progress dialog is made here and shown or cancelled around each network call in this
        // class.
        progressDialog = Utils.generateProgressDialog(getActivity(), false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_posm, container, false);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText("Chụp hình POSM");
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The toolbar back arrow goes through the activity's back handling, which in turn
                // reaches this fragment's onBackPressed.
                getActivity().onBackPressed();
            }
        });
        // initView must run first, because it creates the lists, views and user that the following
        // calls read; checkEmpty then sees an empty display list and shows the capture button.
        initView(view);
        setData();
        getTypeOfShoot();
        eventNext();
        checkEmpty(listImageDisplay);
        eventTakePicture();
        return view;
    }


    /**
     * Shows the capture button unless the displayed type holds exactly four images; for example, 3
     * images leave it visible and 4 hide it.
     */
    private void checkEmpty(List<Image> list){
        if (list.size() == 4){
            imgChooseImage.setVisibility(View.GONE);
        }else {
            imgChooseImage.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Builds the tracking payload and posts it, and only a successful reply goes on to
     * uploadImage. It refuses to run unless the device uses network time; in that case it offers
     * the date settings screen instead.
     */
    private void uploadPOSM() {
        // Check time automatic
        if (!Utils.isTimeAutomatic(getActivity())){
            WarnDialog.newInstance("Thiết lập múi giờ hệ thống sai", getString(R.string.CheckTimeAuto), new PopupInterface() {
                @Override
                public void successDialog() {

                }

                @Override
                public void warnDialog() {
                    // Request code 0 matches neither branch of onActivityResult, so returning from
                    // the date settings changes nothing here; the user must press Next again.
                    startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS),0);
                }

                @Override
                public void noOption() {

                }

                @Override
                public void yesOption() {

                }
            }).show(getFragmentManager(), "WarnDialog");
        }else {
            // Reads the active user again here, so the upload uses whoever is logged in at send
            // time rather than the field set in initView.
            final User user = SettingsMy.getActiveUser(getContext());
            if (user != null) {
                if (progressDialog != null) progressDialog.show();
                JSONObject requestParams = new JSONObject();
                try {
                    // The caller screen is tagged with the app version so the server can tell
                    // which client build sent the records.
                    requestParams.put("CreatedScreen", "android_" + Utils.getVersion(getActivity()));
                    requestParams.put("UserCode", user.getUserCode());
                    JSONArray jsonArray = new JSONArray();
                    // One record per captured image across all types. VisitDate is the day of
                    // sending, while CaptureTime comes from the image entry, which was stamped at
                    // capture.
                    for (Image item : list) {
                        JSONObject innerObject = new JSONObject();
                        innerObject.put("CpnyCode", customer.getCpnyCode());
                        innerObject.put("SalesmanCode", user.getUserCode());
                        innerObject.put("CustomerCode", customer.getCode());
                        innerObject.put("VisitDate", Utils.getDay());
                        innerObject.put("ProductCode", item.getType());
                        innerObject.put("Image", item.getImageName());
                        innerObject.put("CaptureTime", item.getSessionTime());
                        innerObject.put("Position", "");
                        // Each image keeps the note of its type; the shown type takes the note on
                        // screen, which the user may have changed since the shot.
                        innerObject.put("Description", (item.getType().equalsIgnoreCase(id) ? edtStatus.getText().toString() : item.getStatus()).trim());
                        innerObject.put("Status", "N");
                        innerObject.put("Qty", "0");
                        jsonArray.put(innerObject);
                        // Putting the same array on each pass keeps a single lstPOSMTracking key;
                        // eventNext only calls this with a non-empty list, so the key is always
                        // present.
                        requestParams.put("lstPOSMTracking", jsonArray);
                    }
                    Log.d("kquaaa", requestParams.toString());
                } catch (JSONException e) {
                    // A JSON build failure shows a generic toast and sends nothing.
                    MsgUtils.showToast(getActivity(), 2, null, MsgUtils.ToastLength.SHORT);
                    return;
                }
                String url = String.format(EndPoints.INSERT_TABLE_POSMTRACKING);
                JsonRequest jsonRequest = new JsonRequest(Request.Method.POST, url, requestParams, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        if (progressDialog != null) progressDialog.cancel();
                        try {
                            // The server signals rejection with the Success string "false" and a
                            // MessageCode that is shown to the user; any other Success value
                            // starts the file upload.
                            if (jsonObject.getString("Success").equalsIgnoreCase("false")) {
                                String message = jsonObject.getString("MessageCode");
                                MsgUtils.showToast(getActivity(), 1, message, MsgUtils.ToastLength.LONG);
                            } else {
                                uploadImage();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (progressDialog != null) progressDialog.cancel();
                        // Network or HTTP failures go to the shared error helper, and nothing is
                        // uploaded.
                        MsgUtils.logAndShowErrorMessage(getActivity(),error);
                    }
                }, getFragmentManager(), user.getAccessToken());
                // Shared retry policy from the application; with caching off, each press of Next
                // really reaches the server.
                jsonRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
                // Turn off cache
                jsonRequest.setShouldCache(false);
                // The tag groups this request in the app-wide Volley queue.
                MyApplication.getInstance().addToRequestQueue(jsonRequest, "product_requests");
            }
        }
    }
    /**
     * Uploads the image files after the records are accepted. On Android 10 and later it sends the
     * content URIs of exactly the images in list; before that it sends every file found in the
     * storage folder. Either path cancels the progress dialog, and on success it shows a dialog
     * whose button closes the screen.
     */
    private void uploadImage(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            List<Uri> listUri = new ArrayList<>();
            List<String> listName  = new ArrayList<>();
            for (Image im : list){
                // Resolves each saved image name to its content URI; the names go along in the
                // same order so the server can match each file.
                listUri.add(ImageUtils.getUriFromFile(im.getImageName(),getActivity()));
                listName.add(im.getImageName());
            }
            HashMap<String, String> params = new HashMap<>();
            QueryAPI.getInstance().updateAvatar1(getContext(), listUri, listName, new QueryAPI.ApiResponse<QueryAPI.ApiResult>() {
                @Override
                public void onCompletion(QueryAPI.ApiResult apiResult) {
                    if (progressDialog != null) progressDialog.cancel();
                    WarnDialog.newInstance("Thông báo", "Thành công", new PopupInterface() {
                        @Override
                        public void successDialog() {

                        }

                        @Override
                        public void warnDialog() {
                            ((MainActivity)getActivity()).onBackPressed();
                        }

                        @Override
                        public void noOption() {

                        }

                        @Override
                        public void yesOption() {

                        }
                    }).show(getFragmentManager(), "WarnDialog");
                }

                @Override
                public void onError(QueryAPI.ApiResult apiResult) {
                    if (progressDialog != null) progressDialog.cancel();
                }
            }, params);
        }else {
            // Before Android 10, the images were written as plain files into storage, so the
            // folder listing is the upload set.
            File folder = new File( storage+ "/");
            if (folder.exists()) {
                File[] files = folder.listFiles();
                List<File> listFile = Arrays.asList(files);
                // An empty folder or a missing network ends the method before the upload, and no
                // dialog is shown.
                if (listFile.size() == 0) {
                    return;
                }
                if (!Utils.checkNetwork(getActivity())){
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                QueryAPI.getInstance().updateAvatar(listFile, new QueryAPI.ApiResponse<QueryAPI.ApiResult>() {
                    @Override
                    public void onCompletion(QueryAPI.ApiResult apiResult) {
                        if (progressDialog != null) progressDialog.cancel();
                        WarnDialog.newInstance("Thông báo", "Thành công", new PopupInterface() {
                            @Override
                            public void successDialog() {

                            }

                            @Override
                            public void warnDialog() {
                                ((MainActivity)getActivity()).onBackPressed();
                            }

                            @Override
                            public void noOption() {

                            }

                            @Override
                            public void yesOption() {

                            }
                        }).show(getFragmentManager(), "WarnDialog");
                    }

                    @Override
                    public void onError(QueryAPI.ApiResult apiResult) {
                        if (progressDialog != null) progressDialog.cancel();
                    }
                }, params, user.getUserCode());
            }
        }
    }

    /**
     * The note must be non-empty before a photo can be taken; only the exact empty string fails,
     * so a note of spaces passes, and the error appears on the note field.
     */
    private boolean isRequiredField(String value) {
        boolean isCorrect = true;
        if (value.equalsIgnoreCase("")) {
            edtStatus.setError(getString(R.string.Required_field));
            isCorrect = false;
        }
        return isCorrect;
    }
    private void getTypeOfShoot(){
        if (progressDialog != null) progressDialog.show();
        // Asks for the POSM types valid for this user, this customer and today; the spinner is
        // filled only from the success callback.
        String url = String.format(EndPoints.GET_POSM_TYPE, user.getUserCode(), customer.getCode(), Utils.getCurrentDay());
        GsonRequest<POSMResponse> request = new GsonRequest<>(Request.Method.GET, url, null, POSMResponse.class, new Response.Listener<POSMResponse>() {
            @Override
            public void onResponse(POSMResponse response) {
                if (progressDialog != null) progressDialog.cancel();
                setTypeOfShoot(response.getList());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog != null) progressDialog.cancel();
                // On failure the spinner stays empty, so no type is selected and id keeps its
                // previous value.
                MsgUtils.logAndShowErrorMessage(getActivity(),error);
            }

        }, getFragmentManager(), user.getAccessToken());

        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        // Turn off cache
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /**
     * Fills the spinner from the server list. An empty reply is replaced by the single DfltPOSM
     * "POSM Khác" entry, which eventNext treats as permission to leave without photos.
     */
    private void setTypeOfShoot(List<POSM> getlist) {
        if (getlist.isEmpty()) {
            getlist.add(new POSM("DfltPOSM", "POSM Khác"));
        }
        listTypeOfShoots.addAll(getlist);
        ArrayAdapter<POSM> adapter = new ArrayAdapter<POSM>(getActivity(), android.R.layout.simple_dropdown_item_1line, listTypeOfShoots);
        // The listener is attached before the adapter, so the spinner's initial selection of
        // position 0 reaches onItemSelected and sets id without a user tap.
        spinnerPOSM.setSelection(0);
        spinnerPOSM.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                final POSM posm = (POSM) adapterView.getItemAtPosition(pos);
                // Stores the code, clears the note, then reloads this type's images, which also
                // restores the note of any image already taken for it.
                id = posm.getProductCode();
                edtStatus.setText("");
                getImageTypeofShoots(id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinnerPOSM.setAdapter(adapter);
    }

    /**
     * Rebuilds the displayed subset for the given type by case-insensitive code match. The note
     * becomes the note of the last matching image, and the adapter and button visibility are
     * refreshed only when the session already holds images.
     */
    private void getImageTypeofShoots(String id) {
        // display the images taken for the selected POSM type
        listImageDisplay.clear();
        if (list.size() > 0) {
            for (Image im : list) {
                if (im.getType().equalsIgnoreCase(id)) {
                    listImageDisplay.add(im);
                    edtStatus.setText(im.getStatus());
                }
            }
            adapter = new ImageRecycleviewAdapter(getActivity(), listImageDisplay, new ImageInterface() {
                @Override
                public void onImageSelected(Image image) {
                    // Tapping a thumbnail opens the full-size dialog; its select action means
                    // retake, so the image is deleted and capture starts again, while its delete
                    // action only deletes.
                    FullImageDialog.newInstance(image, new ImageInterface() {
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
    }


    private void eventTakePicture() {
        imgChooseImage.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Capture needs a note first; more than four displayed images blocks it with a
                // toast, and otherwise the permission check leads to the camera.
                if (isRequiredField(edtStatus.getText().toString())) {
                    if (listImageDisplay.size() > 4) {
                        MsgUtils.showToast(getActivity(), 1, "Tối đa chụp 4 tấm", MsgUtils.ToastLength.SHORT);
                    } else {
                        requestPermission();
                    }
                }
            }
        });
    }

    /**
     * The camera needs storage, camera and location permissions; if any is missing, all five are
     * requested together and capture resumes in onRequestPermissionsResult once the camera is
     * allowed.
     */
    private void requestPermission() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PICTURE);
            return;
        } else {
            takepicture();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Capture starts here when the camera permission was granted. The storage ones are not
        // checked: the manifest asks for them up to API 32, and later Android denies them.
        if (requestCode == REQUEST_PICTURE && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED){
            takepicture();
        }
    }

    /**
     * Configures the camera helper for a jpg named from the current date in the "pics" directory.
     * Building with this fragment routes the REQUEST_CAMERA result here, and MainActivity keeps
     * the instance too.
     */
    private void takepicture() {
        try {
            camera = new Camera.Builder()
                    .resetToCorrectOrientation(true)// it will rotate the camera bitmap to the correct orientation from meta data
                    .setTakePhotoRequestCode(REQUEST_CAMERA)
                    .setDirectory("pics")
                    .setName("_" + Utils.convertDateString(new Date()))
                    .setImageFormat("jpg")
                    .build(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((MainActivity) getActivity()).setCamera(camera);

    }

    /**
     * Copies the visit's identity from saveData into the static fields; custCode must be set here
     * before getImage builds any file name.
     */
    private void setData() {
        custCode = saveData.getCuscode();
        sessionNbr = saveData.getSessionNbr();
        cpnyCode = saveData.getCpnyCode();
        name = saveData.getName();
        custClassCode = saveData.getCustClassCode();

    }

    /**
     * Returns id when no entry matches it ignoring case, otherwise null; for example, ["A","b"]
     * with "B" gives null, and with "C" gives "C".
     */
    private String checkID(List<String> listImage, String id) {
        int count = 0;
        for (String s : listImage) {
            if (s.equalsIgnoreCase(id)) {
                count++;
            }
        }
        if (count == 0) return id;
        else return null;
    }

    /**
     * Next leaves, warns or uploads depending on the session list. With no photos it leaves only
     * when the single type is the DfltPOSM placeholder and otherwise warns the user; with photos
     * it always ends in uploadPOSM.
     */
    private void eventNext() {
        btnNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (list.isEmpty()){
                    if (listTypeOfShoots.size() == 1 && listTypeOfShoots.get(0).getProductCode().equalsIgnoreCase("DfltPOSM")) {
                        ((MainActivity)getActivity()).onBackPressed();
                    }else {
                        WarnDialog.newInstance("Thông báo", "Vui lòng chụp hình và ghi đầy đủ các thông tin POSM", new PopupInterface() {
                            @Override
                            public void successDialog() {

                            }

                            @Override
                            public void warnDialog() {

                            }

                            @Override
                            public void noOption() {

                            }

                            @Override
                            public void yesOption() {

                            }
                        }).show(getFragmentManager(), "WarnDialog");
                    }
                }else {
                    // The lone placeholder type uploads immediately and skips the remaining
                    // checks.
                    if (listTypeOfShoots.size() == 1){
                        if (listTypeOfShoots.get(0).getProductCode().equalsIgnoreCase("DfltPOSM")) {
                            uploadPOSM();
                            return;
                        }}
                    if (!list.isEmpty()) {
                        uploadPOSM();
                    } else {
                            WarnDialog.newInstance("Thông báo", "Vui lòng chụp hình và ghi đầy đủ các thông tin POSM", new PopupInterface() {
                                @Override
                                public void successDialog() {

                                }

                                @Override
                                public void warnDialog() {

                                }

                                @Override
                                public void noOption() {

                                }

                                @Override
                                public void yesOption() {

                                }
                            }).show(getFragmentManager(), "WarnDialog");
                    }
                }
            }
        });
    }

    /**
     * Binds the views, reads the active user, and creates fresh empty lists, so images from an
     * earlier view of this fragment are not carried over. Thumbnails scroll horizontally, and
     * storage is resolved once for saving, uploading and deleting.
     */
    private void initView(View v) {
        edtStatus = v.findViewById(R.id.edt_status);
        btnSave = v.findViewById(R.id.btn_save);
        user = SettingsMy.getActiveUser(getContext());
        spinnerPOSM = v.findViewById(R.id.spinner_posm);
        list = new ArrayList<>();
        listImageDb = new ArrayList<>();
        listTypeOfShoots = new ArrayList<>();
        listImageDisplay = new ArrayList<>();
        btnNext = v.findViewById(R.id.btn_next);
        imgChooseImage = v.findViewById(R.id.img_take_photo);
        recyclerViewImage = v.findViewById(R.id.recycleview_image);
        recyclerViewImage.setHasFixedSize(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerViewImage.setLayoutManager(linearLayoutManager);
        recyclerViewImage.setItemAnimator(new DefaultItemAnimator());
        recyclerViewImage.setHasFixedSize(true);
       storage =ImageUtils.getFolderImages();
    }


    /**
     * This screen hides every activity menu action listed here, leaving only the toolbar back
     * navigation.
     */
    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
    }


    /**
     * Handles the camera and delete results. A new photo is checked against free storage and then
     * saved under a generated name in storage. The camera's own file is removed, and the image is
     * appended to list with the current id and note. Any exception, including a failed decode,
     * shows a memory warning with the exception message.
     */
    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQUEST_CAMERA) {
                if (resultCode == Activity.RESULT_OK) {

                    String path = camera.getCameraBitmapPath();
                    if (path != null && !path.isEmpty()) {
                        if (!Utils.IsThereStorageSpace()){
                            WarnDialog.newInstance("Thất bại", "Bộ nhớ lưu trữ đã hết, Vui lòng xóa nhưng tập tin không cần thiết để tiếp tục chụp hình.", new PopupInterface() {
                                @Override
                                public void successDialog() {

                                }

                                @Override
                                public void warnDialog() {

                                }

                                @Override
                                public void noOption() {

                                }

                                @Override
                                public void yesOption() {

                                }
                            }).show(getFragmentManager(), "WarnDialog");

                        }else {
                            // The name is generated before decoding, so it uses the id and the
                            // time at which the result arrives.
                            String imageName = getImage(path);
                            Bitmap bitmaps = BitmapFactory.decodeFile(path, new BitmapFactory.Options());
                            // The bitmap is written into the storage folder with zero coordinates;
                            // it is recycled right after because only the saved copy is used from
                            // then on.
                            ImageUtils.createDirectoryAndSaveFile(getContext(), bitmaps, imageName,storage, 0.0, 0.0);
                            bitmaps.recycle();
                            File file = new File(path);
                            if (file.exists()) file.delete();
                            // The entry records the current type id, the generated name, the
                            // camera path, the day and the note typed at capture time; uploadPOSM
                            // later reads the name, type, time and note.
                            list.add(new Image(id, id, imageName, path, Utils.getDay(), "false", null, edtStatus.getText().toString()));
                        }
                        // Refresh the images shown for the current type
                        getImageTypeofShoots(id);
                    }

                }
            }else if (requestCode == REQUEST_DELETE_IMAGE) {
                if (resultCode == Activity.RESULT_OK) {
                    // Android 11 and later reach this point only after the user confirms the
                    // system delete dialog; a cancel leaves the image in both lists.
                    removeImageFromList(selectedDeleteImage);
                }
            }
        }catch (Exception e){
            WarnDialog.newInstance("Thất bại", "Bộ nhớ ram không đủ, vui lòng giải phóng bộ nhớ hoặc khởi động lại điện thoại để tiếp tục chụp hình " + e.getMessage(), new PopupInterface() {
                @Override
                public void successDialog() {

                }

                @Override
                public void warnDialog() {

                }

                @Override
                public void noOption() {

                }

                @Override
                public void yesOption() {

                }
            }).show(getFragmentManager(), "WarnDialog");
        }
    }

    /**
     * Builds custCode_id_ followed by a 14-digit second-precision timestamp and the camera file's
     * extension; for example, custCode "C01", id "P5" and a ".jpg" path give "C01_P5_" plus the
     * timestamp and ".jpg". Two shots of one type within the same second get the same name.
     */
    private String getImage(String path) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String date = sdf.format(cal.getTime());
        String end = path.substring(path.lastIndexOf("."));

        StringBuilder mImageName = new StringBuilder();
        mImageName.append(custCode).append("_");
        mImageName.append(id).append("_");
        mImageName.append(date.concat(end));
        return mImageName.toString();
    }

    @Override
    public void onResume() {
        super.onResume();
        // One-shot reset: when the fragment was opened with an active flag, the first type is
        // reselected and the flag is cleared so later resumes keep the user's choice.
        if (!check.equalsIgnoreCase("")){
            check = "";
            spinnerPOSM.setSelection(0);
        }
    }

    /**
     * Returns to the activity's image view for this customer with the "back" action, rather than
     * popping the fragment directly.
     */
    @Override
    public void onBackPressed() {
        ((MainActivity)getActivity()).onDisplayImageSelected(customer,"back");
    }

    /**
     * Remembers the image and starts deletion. On Android 10 and below the file is already gone
     * when this returns, so the lists are updated at once; from Android 11 the lists wait for the
     * REQUEST_DELETE_IMAGE result.
     */
    private void deleteImage(Image image){
        selectedDeleteImage = image;
        boolean started = createDeleteRequest(image.getImageName(), getContext());
        if (started && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q){
            removeImageFromList(image);
        }
    }
    /**
     * Removes entries whose name matches ignoring case, first from the session list and then from
     * the displayed list. It then restores the capture icon, redraws the adapter and rechecks the
     * four-image limit.
     */
    private void removeImageFromList(Image image) {
        for (int i = 0; i < list.size(); i++) {
            Image imageIndex = list.get(i);
            if(image.getImageName().equalsIgnoreCase(imageIndex.getImageName())){
                list.remove(i);
            }
        }
        for (int i = 0; i < listImageDisplay.size(); i++) {
            Image imageIndex = listImageDisplay.get(i);
            if(image.getImageName().equalsIgnoreCase(imageIndex.getImageName())){
                listImageDisplay.remove(i);
            }
        }
        imgChooseImage.setImageResource(R.drawable.take_picture);
        adapter.notifyDataSetChanged();
        checkEmpty(listImageDisplay);
    }


    /**
     * Returns true once deletion has started, and false only when the Android 11+ confirmation
     * cannot be sent. From Android 11 it collects the MediaStore URIs for the name and asks the
     * system to confirm; before that it deletes the file from storage directly.
     */
    public  boolean createDeleteRequest(String fileName, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ArrayList<Uri> mutableList = new ArrayList<>();
            mutableList.addAll(ImageUtils.getListUriFromFile(fileName, context));
            PendingIntent pendingIntent = MediaStore.createDeleteRequest(context.getContentResolver(), mutableList);
            try {
                // Started from the fragment, so the confirmation result comes back to this
                // fragment's onActivityResult under REQUEST_DELETE_IMAGE.
                startIntentSenderForResult(pendingIntent.getIntentSender(), REQUEST_DELETE_IMAGE, new Intent(), 0, 0, 0, null);
            } catch (IntentSender.SendIntentException e) {
                return false;
            }
        }else {
            File file = new File(storage + "/" + fileName);
            file.delete();
        }
        return true;
    }
}
