/*
 * Runs the login screen. onCreate finds the views, builds a one-tab pager holding the login form,
 * prepares a push-registration receiver, checks runtime permissions and brings the local SQLite
 * schema up to date. If every permission is already granted and a stored user exists, that user's
 * saved credentials are replayed; otherwise the form calls login. Each login first posts the app
 * version; an accepted version leads to the password-grant login, which stores the returned user
 * and then either prompts a first password change or opens MainActivity. The receiver is
 * registered in onResume and unregistered in onPause, and onStop cancels pending login requests.
 */
package com.evroro.pgapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.evroro.pgapp.api.EndPoints;
import com.evroro.pgapp.api.GsonRequest;
import com.evroro.pgapp.api.JsonRequest;
import com.evroro.pgapp.database.Database;
import com.evroro.pgapp.entities.User;
import com.evroro.pgapp.interfaces.LoginDialogInterface;
import com.evroro.pgapp.interfaces.PopupInterface;
import com.evroro.pgapp.utils.AESUtils;
import com.evroro.pgapp.utils.JsonUtils;
import com.evroro.pgapp.utils.MsgUtils;
import com.evroro.pgapp.utils.Utils;
import com.evroro.pgapp.ux.adapter.ViewPagerAdapter;
import com.evroro.pgapp.ux.dialog.WarnDialog;
import com.evroro.pgapp.ux.fragment.ForgotPasswordFragment;
import com.evroro.pgapp.ux.fragment.login.LoginFragment;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.astuetz.PagerSlidingTabStrip;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class LoginPageActivity extends AppCompatActivity implements LoginDialogInterface {
    /**
     * Timber format for logging server replies; the %s receives the response's toString().
     */
    public static final String MSG_RESPONSE = "response: %s";

    /**
     * Created in initFCM during onCreate, so it already exists when onResume registers it.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * One dialog shared by every request: it is shown when a request starts and dismissed or
     * cancelled in that request's callbacks.
     */
    private ProgressDialog progressDialog;
    /**
     * Loaded from SettingsMy in initView; when non-null, requestPermission starts an automatic
     * login with its stored code and password.
     */
    private User user;
private LocationCallback mLocationCallback;
    PagerSlidingTabStrip tab;
    /**
     * Receiver for successfulLoginOrRegistration calls, set through setLoginDialogInterface.
     */
    private LoginDialogInterface loginDialogInterface;
    private ViewPager viewPager;
    private ViewPagerAdapter adapter;
    /**
     * Clears the stored session by passing a null user and a null password to SettingsMy.
     */
    public static void logoutUser(Context context) {
        SettingsMy.setActiveUser(null, null, context);


    }

    public void setLoginDialogInterface(LoginDialogInterface listener) {
        loginDialogInterface = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView must find tab and viewPager before setViewPager uses them, and
        // it must load user before requestPermission reads it; initFCM must build the receiver
        // before onResume registers it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_page);
        initView();
        setViewPager();
        initFCM();
        requestPermission();
        checkDB();
        SettingsMy.PerformOperationIfInstallFromUpdate(this);
    }

    /**
     * Makes sure the Notice and SF_API tables exist, then reads User's column names through a
     * SELECT * cursor. getColumnIndex returns -1 for an absent column, so only missing columns get
     * ALTER TABLE, and running this again on an up-to-date database changes nothing.
     */
    private void checkDB() {
        SQLiteDatabase db = Database.initDatabase(LoginPageActivity.this, "dmsapollo.db");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Notice` ( `Code` TEXT PRIMARY KEY, `Descr` TEXT, `BriefDescr` TEXT, `TotalDescr` TEXT, `FromDate` TEXT ,`ToDate` TEXT,`Status` TEXT,`IsRead` TEXT, `CreatedTime` TEXT, `Media` TEXT)");
        // SF_API has no key, so GetListSFApi empties it before refilling it.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SF_API` ( `Code` TEXT, `Url` TEXT, `UrlSandBox` TEXT)");
        // Add the User columns that older database versions lack
        Cursor cursor = db.rawQuery("SELECT * FROM User", null);
        // Example: if User lacks only CpnyCode and Type, two ALTER statements run and the other
        // six checks are skipped.
        if (cursor.getColumnIndex("CpnyCode") < 0) {
            db.execSQL("ALTER TABLE User ADD COLUMN CpnyCode TEXT");
        }
        if (cursor.getColumnIndex("ProvinceCode") < 0) {
            db.execSQL("ALTER TABLE User ADD COLUMN ProvinceCode TEXT");
        }
        if (cursor.getColumnIndex("UserType") < 0) {
            db.execSQL("ALTER TABLE User ADD COLUMN UserType TEXT");
        }
        if (cursor.getColumnIndex("Birthday") < 0) {
            db.execSQL("ALTER TABLE User ADD COLUMN Birthday TEXT");
        }
        if (cursor.getColumnIndex("SiteCode") < 0) {
            db.execSQL("ALTER TABLE User ADD COLUMN SiteCode TEXT");
        }
        if (cursor.getColumnIndex("ManagerCode") < 0) {
            db.execSQL("ALTER TABLE User ADD COLUMN ManagerCode TEXT");
        }

        if (cursor.getColumnIndex("ManagerName") < 0) {
            db.execSQL("ALTER TABLE User ADD COLUMN ManagerName TEXT");
        }
        if (cursor.getColumnIndex("Type") < 0) {
            db.execSQL("ALTER TABLE User ADD COLUMN Type TEXT");
        }
        db.close();
    }

    private void initView() {
        user = SettingsMy.getActiveUser(this);
        progressDialog = Utils.generateprogressDialog(this, false, "Đang tải");
        tab = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.htab_viewpager);
    }


    private void initFCM() {
        // Responds only to the registrationComplete action and only logs. Success means SettingsMy
        // holds a non-empty token.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                if (action.equalsIgnoreCase("registrationComplete")) {
                    String token = SettingsMy.getTokenSentToServer();
                    if (!token.equals("")) {
                        Timber.d("Fcm registration success.");
                    } else {
                        Timber.e("Fcm registration failed. Device isn't registered on server.");
                    }
                }
            }
        };
    }

    /**
     * Builds a permission set by API level; if any permission in it is missing, it requests the
     * whole set and returns without logging in. Because this runs only from onCreate, the
     * automatic login happens on a later launch once everything is granted.
     */
    private void requestPermission() {
        // S_V2 is API 32; up to that level the storage permissions are part of the set, and above
        // it they are left out.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat
                    .checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat
                    .checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ActivityCompat
                    .checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED || ActivityCompat
                    .checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ActivityCompat
                    .checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED || ActivityCompat
                    .checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE}, 0x7a);
                return;
            }
        } else {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE}, 0x7a);
                return;
            }
        }

        // Automatic login also requires the system's automatic time setting; otherwise a warning
        // is shown instead of contacting the server.
        if (user != null) {
            if (Utils.isTimeAutomatic(this)) {
                Checkversion(user.getUserCode(), user.getPassword());
            } else
                WarnDialog.newInstance("Thiết lập múi giờ hệ thống sai", getString(R.string.CheckTimeAuto), new PopupInterface() {
                    @Override
                    public void warnDialog() {
                        // The dialog's main button opens the system date settings so the user can
                        // turn automatic time on.
                        Intent intent = new Intent(android.provider.Settings.ACTION_DATE_SETTINGS);
                        startActivityForResult(intent, 0);
                    }

                    @Override
                    public void yesOption() {
                    }

                    @Override
                    public void noOption() {
                    }

                    @Override
                    public void successDialog() {
                    }


                }).show(getSupportFragmentManager(), "WarnDialog");

        }
    }


    /**
     * Posts the app version and OS. A Success value of "false" (case-insensitive) shows an update
     * dialog and stops there. Any other value continues: a non-empty user code goes to
     * logInWithEmail, and an empty one restarts this activity. On that path the progress dialog
     * stays up until logInWithEmail's callbacks close it. Example: stored user U01 with an
     * accepted version leads to logInWithEmail("U01", storedPassword).
     */
    private void Checkversion(String User, String password) {
        progressDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Version", Utils.getVersion(this));
            jsonObject.put("UserOS", "Android");
        } catch (JSONException e) {
            // A JSON build failure shows toast type 2 and sends nothing.
            MsgUtils.showToast(this, 2, null, MsgUtils.ToastLength.SHORT);
            return;
        }
        String url = EndPoints.CHECK_VERSION;
        JsonRequest jsonObjectRequest = new JsonRequest(Request.Method.POST, url, jsonObject, (JSONObject response) -> {
            try {
                if (response.getString("Success").equalsIgnoreCase("false")) {
                    progressDialog.dismiss();
                    // Allowing state loss: shown on return if the reply comes after the user left.
                    getSupportFragmentManager().beginTransaction().add(WarnDialog.newInstance("Cập nhật phiên bản mới", getString(R.string.Update_version), new PopupInterface() {
                        @Override
                        public void warnDialog() {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.evroro.pgapp"));
                            startActivity(intent);
                        }

                        @Override
                        public void yesOption() {
                        }

                        @Override
                        public void noOption() {
                        }

                        @Override
                        public void successDialog() {
                        }


                    }), "WarnDialog").commitAllowingStateLoss();

                } else {
                    if (!User.equalsIgnoreCase(""))
                        logInWithEmail(User, password);
                    else {
                        Intent intent = new Intent(this, LoginPageActivity.class);
                        startActivity(intent);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            progressDialog.dismiss();
            error.printStackTrace();
        }, getSupportFragmentManager(), null);

        jsonObjectRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        jsonObjectRequest.setShouldCache(false);
        // Uses the product_requests tag, so onStop's cancel of login_dialog_requests does not
        // cancel it.
        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest, "product_requests");
    }


    /**
     * Fetches the SF_API list with the user's access token. On Success, it replaces the table's
     * rows with AES-encrypted copies of each entry's Code, Url and UrlSandBox. The finally block
     * always closes the database and calls handleUserLogin, so login goes on even after a failed
     * insert. If Success is false, the server's MessageCode is shown and login stops.
     */
    private void GetListSFApi(User user, String password) {
        progressDialog.show();
        String url = EndPoints.GET_LIST_SF_API;
        JsonRequest jsonObjectRequest = new JsonRequest(Request.Method.GET, url, null, (JSONObject response) -> {
            try {
                progressDialog.dismiss();
                if (response.getBoolean("Success")) {
                    JSONArray list = response.getJSONArray("returnObj");
                    SQLiteDatabase db = Database.initDatabase(getBaseContext(), "dmsapollo.db");
                    try {
                        db.beginTransactionNonExclusive();
                        // Deleting every row first makes the table hold exactly the latest list.
                        db.delete("SF_API", null, null);
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject jsonObject = list.getJSONObject(i);
                            ContentValues cv = new ContentValues();
                            cv.put("Code", AESUtils.encrypt(jsonObject.getString("Code"), getBaseContext()));
                            cv.put("Url", AESUtils.encrypt(jsonObject.getString("Url"), getBaseContext()));
                            cv.put("UrlSandBox", AESUtils.encrypt(jsonObject.getString("UrlSandBox"), getBaseContext()));
                            db.insert("SF_API", null, cv);
                        }
                        // Reached only after all inserts; without it, endTransaction rolls back
                        // both the delete and the inserts, which leaves the previous rows in
                        // place.
                        db.setTransactionSuccessful();


                    } catch (Exception ex) {
                        // Shows any error raised while encrypting or inserting (including a
                        // missing JSON key) as a long toast.
                        Toast.makeText(getBaseContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
                    } finally {
                        db.endTransaction();
                        db.close();
                        handleUserLogin(user, password);
                    }
                } else {
                    // Every button of this dialog does nothing, so the user stays on the login
                    // screen.
                    WarnDialog.newInstance("Thông báo", response.getString("MessageCode"), new PopupInterface() {
                        @Override
                        public void warnDialog() {

                        }

                        @Override
                        public void yesOption() {

                        }

                        @Override
                        public void noOption() {

                        }

                        @Override
                        public void successDialog() {

                        }


                    }).show(getSupportFragmentManager(), "WarnDialog");


                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            progressDialog.dismiss();
        }, getSupportFragmentManager(), user.getAccessToken());

        jsonObjectRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        jsonObjectRequest.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest, "product_requests");
    }

    public void setViewPager() {
        // Adds a single Login tab. The tab strip is attached only after the pager has its adapter.
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(LoginFragment.newInstance(), getString(R.string.Log_In));
        viewPager.setAdapter(adapter);
        tab.setViewPager(viewPager);
    }

    @Override
    public void successfulLoginOrRegistration(User user) {
        // Passes the call on to the listener set through setLoginDialogInterface.
        loginDialogInterface.successfulLoginOrRegistration(user);
    }

    @Override
    public void login(String userCode, String password) {
        // Login from the form goes through the same version check as automatic login.
        Checkversion(userCode, password);
    }

    public void getSFToken() {
        // Opens MainActivity and nothing more.
        startActivity(new Intent(this, MainActivity.class));
    }


    /**
     * Reports whether the GPS location provider is switched on.
     */
    public boolean onOffGps() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }


    /**
     * Saves OpenDialog as False in SettingsMy. It then compares the password, ignoring case, with
     * the fixed first-login value. A match shows a dialog whose main button opens the
     * password-change screen with the user code in the "user" extra. Any other password goes
     * straight to MainActivity.
     */
    private void handleUserLogin(User user, String password) {
        SettingsMy.setDataSave("OpenDialog", "False");

        if (password.equalsIgnoreCase("1234567")) {
            // Allowing state loss: shown on return if the reply comes after the user left.
            getSupportFragmentManager().beginTransaction().add(WarnDialog.newInstance("Thông báo", "Đây là lần đầu tiên đăng nhập. Hãy thực hiện đổi mật khẩu lần đầu tiên", new PopupInterface() {
                @Override
                public void warnDialog() {
                    Intent intent = new Intent(LoginPageActivity.this, ForgotPasswordFragment.class);
                    intent.putExtra("user", user.getUserCode());
                    startActivity(intent);
                }

                @Override
                public void yesOption() {

                }

                @Override
                public void noOption() {

                }

                @Override
                public void successDialog() {

                }


            }), "WarnDialog").commitAllowingStateLoss();
        } else {
            getSFToken();

        }
    }


    /**
     * Runs only for a non-null user. It posts the push token with the user code, authorized by the
     * user's access token. A Success of "false" shows a toast; any other value resets the stored
     * sent-token value and opens MainActivity.
     */
    private void sendRegistrationToServer(User user, String token) {
        // sending the push token to server

        if (user != null) {
            progressDialog.show();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("CreatedScreen", "Android");
                jsonObject.put("TokenValue", token);
                jsonObject.put("UserName", user.getUserCode());
                Log.d("kquaaa", jsonObject.toString());
            } catch (JSONException e) {
                Toast.makeText(getApplicationContext(), null, Toast.LENGTH_SHORT).show();
                return;
            }
            String url = EndPoints.REGISTER_NOTIFICATION;
            JsonRequest jsonObjectRequest = new JsonRequest(Request.Method.POST, url, jsonObject, (JSONObject response) -> {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                try {
                    if (response.getString("Success").equalsIgnoreCase("false"))
                        Toast.makeText(getApplicationContext(), "Không thể gửi token device", Toast.LENGTH_SHORT).show();
                    else {
                        // Stores an empty string through setTokenSentToServer before leaving for
                        // the main screen.
                        SettingsMy.setTokenSentToServer("");

                        // redirecting to main screen
                        startActivity(new Intent(this, MainActivity.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }, error -> {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }, getSupportFragmentManager(), user.getAccessToken());

            jsonObjectRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
            jsonObjectRequest.setShouldCache(false);
            MyApplication.getInstance().addToRequestQueue(jsonObjectRequest, "product_requests");
        }

    }

    @SuppressLint("HardwareIds")
    public void logInWithEmail(String email, String originalPass) {
        if (progressDialog != null) {
            progressDialog.show();
        }

        SettingsMy.setUserEmailHint(email);
        String url = String.format(EndPoints.USER_LOGIN_EMAIL, "");
        String uniqueIdNya = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String Model = android.os.Build.MODEL;
        String Manufacturer = android.os.Build.MANUFACTURER;
        String Product = android.os.Build.PRODUCT;
        String Hardware = android.os.Build.HARDWARE;
        String Brand = android.os.Build.BRAND;
        String Releases = Build.VERSION.RELEASE;
        String CreatedScreen = Manufacturer + "_" + Model + "_" + Hardware + "_" + Product + "_" + Brand + "_" + Releases;
        String body = "username=" + Uri.encode(email) + "&password=" + Uri.encode(originalPass) + "&grant_type=password&imei=" + Uri.encode(uniqueIdNya) + "&createdScreen=" + Uri.encode(CreatedScreen);
        try {
            // The result is thrown away; this only checks that the credentials can be put into
            // JSON, and a failure shows a toast and sends nothing.
            JsonUtils.createUserAuthentication(email, originalPass);
        } catch (JSONException e) {
            Timber.e(e, "Parse logInWithEmail exception");
            MsgUtils.showToast(this, 2, null, MsgUtils.ToastLength.SHORT);
            return;
        }

        // GsonRequest turns the success body into a User object.
        GsonRequest<User> getRequest = new GsonRequest<>(Request.Method.POST, url, body,
                User.class, response -> {
            if (progressDialog != null) {
                progressDialog.cancel();
            }
            Timber.d(MSG_RESPONSE, response.toString());

            // The user is stored as active before handleUserLogin, so the screens it opens can
            // read the new session.
            SettingsMy.setActiveUser(response, originalPass, this);
            handleUserLogin(response, originalPass);

        }, error -> {
            String errorMsg = "Có lỗi trong quá trình đăng nhập," +
                    " vui lòng liên hệ admin để được hỗ trợ";
            String parent;
            String erro;
            NetworkResponse networkResponse = error.networkResponse;
            if (progressDialog != null) {
                progressDialog.cancel();
            }
            // A dialog is shown only for a non-200 reply that has a body; an error with no network
            // response (such as a timeout) just closes the progress dialog.
            if (networkResponse != null && networkResponse.data != null && networkResponse.statusCode != 200) {
                String json = new String(networkResponse.data);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(json);
                    parent = jsonObject.getString("error");
                    erro = jsonObject.getString("error_description");

                    int caseCompare;
                    // Turns the server's error code into a case index. For example, invalid_grant
                    // shows the Incorrect_login string, while an unlisted code x with status 401
                    // shows "401 x".
                    switch (parent) {
                        case "invalid_grant":
                            caseCompare = 0;
                            break;
                        case "unactivated_user":
                            caseCompare = 1;
                            break;
                        case "invalid_UserImei":
                            caseCompare = 2;
                            break;
                        case "login_error":
                            caseCompare = 3;
                            break;
                        default:
                            caseCompare = -1;
                            break;
                    }
                    switch (caseCompare) {
                        case 0:
                            errorMsg = getString(R.string.Incorrect_login);
                            break;

                        case 1:
                            // For an unactivated account, the server's error_description is stored
                            // through setUserCodeSentToServer.
                            SettingsMy.setUserCodeSentToServer(erro);
                            errorMsg = "Tài khoản chưa được kích hoạt. " +
                                    "Vui lòng liên hệ admin để biết thêm chi tiết";
                            break;
                        case 2:
                            errorMsg = "Mã thiết bị và tài khoản không trùng khớp. " +
                                    "Vui lòng liên hệ admin để biết thêm chi tiết";
                            break;
                        case 3:
                            errorMsg = "Có lỗi trong quá trình đăng nhập," +
                                    " vui lòng liên hệ admin để được hỗ trợ";
                            break;
                        default:
                            errorMsg = networkResponse.statusCode + " " + parent;
                            break;
                    }
                } catch (JSONException e) {
                    // If the body is not the expected JSON, a toast shows the parse message and
                    // the dialog below still appears with the default message.
                    MsgUtils.showToast(this, 2, e.getMessage(), MsgUtils.ToastLength.SHORT);
                }
                // Allowing state loss: shown on return if the reply comes after the user left.
                getSupportFragmentManager().beginTransaction().add(WarnDialog.newInstance("Đăng nhập thất bại", errorMsg, new PopupInterface() {
                    @Override
                    public void warnDialog() {

                    }

                    @Override
                    public void yesOption() {

                    }

                    @Override
                    public void noOption() {

                    }

                    @Override
                    public void successDialog() {

                    }


                }), "WarnDialog").commitAllowingStateLoss();
            }
        }, getSupportFragmentManager(), null, true);
        getRequest.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        // adding request to request queue
        getRequest.setShouldCache(false);
        // Tagged login_dialog_requests so that onStop can cancel it if the user leaves mid-login.
        MyApplication.getInstance().addToRequestQueue(getRequest, "login_dialog_requests");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so the receiver listens only while the screen
        // is in the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
    }


    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels only the login requests; version-check and other product_requests calls keep
        // running.
        MyApplication.getInstance().cancelPendingRequests("login_dialog_requests");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Callback with a single method that receives a new Location.
     */
    public interface LocationCallback {
        void handleNewLocation(Location location);
    }

}
