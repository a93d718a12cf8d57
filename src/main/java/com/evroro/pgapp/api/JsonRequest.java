/*
 * Volley JSON-object request that adds client-version, device and optional Authorization headers,
 * records the HTTP status, and reacts to failures with dialogs. getTokenFromUrl resolves the token
 * once in the constructor. The error hook opens a single login dialog on 401, coordinated through
 * the OpenDialog setting. It shows a warning dialog for every other status and for failures with
 * no response. Without a FragmentManager no dialog is shown.
 */
package com.evroro.pgapp.api;

import androidx.fragment.app.FragmentManager;

import com.evroro.pgapp.MyApplication;
import com.evroro.pgapp.SettingsMy;
import com.evroro.pgapp.interfaces.PopupInterface;
import com.evroro.pgapp.ux.dialog.LoginDialog;
import com.evroro.pgapp.ux.dialog.WarnDialog;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JsonRequest extends JsonObjectRequest {
    /**
     * Hosts the login and warning dialogs; null turns all dialog handling off.
     */
    private final FragmentManager fragmentManager;
    
    /**
     * Set before parsing and read through getStatusCode; 0 until a reply or error with a response
     * arrives.
     */
    private int requestStatusCode;
    private String accessToken;
    private String requestUrl;

    /**
     * Creates a new request.
     *  @param method the HTTP method to use
     * @param url the URL to fetch the JSON at
     */
    public JsonRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, FragmentManager fragmentManager, String accessToken) {
        // JsonObjectRequest sends jsonRequest as the JSON body, or no body when it is null.
        super(method, url, jsonRequest, listener, errorListener);
        this.requestUrl = url;
        this.fragmentManager = fragmentManager;

        // A null token leaves the request without an Authorization header.
        if (accessToken != null) {
            getTokenFromUrl(accessToken);
        } else {
            this.accessToken = null;
        }
    }

    /**
     * Leaves accessToken unset, so requests built here never send an Authorization header. They
     * still show dialogs when fragmentManager is given.
     */
    public JsonRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, FragmentManager fragmentManager) {
        super(method, url, jsonRequest, listener, errorListener);
        this.requestUrl = url;
        this.fragmentManager = fragmentManager;
    }

    public JsonRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // With no manager and no token, the request sends no Authorization header and shows no
        // dialogs on errors.
        this(method, url, jsonRequest, listener, errorListener, null, null);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Client-Version", MyApplication.APP_VERSION);
        headers.put("Device-Token", MyApplication.ANDROID_ID);
        // The header value is the app's TOKEN_TYPE, a space, then the token.
        if (accessToken != null && !accessToken.isEmpty()) {
            headers.put("Authorization", MyApplication.TOKEN_TYPE + " " + accessToken);
        }

        return headers;
    }

    /**
     * Records the status code before parsing the response.
     * @param response A {@link NetworkResponse} object from the network.
     */
    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Stored first, so the status is known even if JSON parsing below fails.
            requestStatusCode = response.statusCode;
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
        // JsonObjectRequest decodes the body with the charset from the reply headers and returns a
        // ParseError for malformed JSON.
        return super.parseNetworkResponse(response);
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        if (volleyError.networkResponse != null) {
            requestStatusCode = volleyError.networkResponse.statusCode;
            // A 401 with a manager opens the login dialog, at most once while OpenDialog holds
            // "True".
            if (getStatusCode() == 401 && fragmentManager != null) {
                // Read and set as one step, so two 401s on two network threads open one dialog.
                synchronized (SettingsMy.class) {
                    String openDialog = SettingsMy.getDataSave("OpenDialog");
                    // Unlike GsonRequest, an empty stored value does not count as closed, so it
                    // blocks the dialog just as "True" does.
                    if (openDialog == null || openDialog.equalsIgnoreCase("False")) {
                        // Stored before showing, so a second 401 waiting on the same lock sees
                        // "True" and skips.
                        SettingsMy.setDataSave("OpenDialog", "True");
                        LoginDialog loginDialog = LoginDialog.newInstance(fragmentManager);
                        loginDialog.setCancelable(false);
                        loginDialog.show(fragmentManager, "LoginDialog");
                    }
                }
            } else if (fragmentManager != null) {
                // The callbacks are empty, so the warning only informs.
                WarnDialog warnDialog = WarnDialog.newInstance("Thông báo",
                                                               "Không thể kết nối internet. Vui lòng bật Wifi/3G/4G để tiếp tục",
                                                               new PopupInterface() {
                                                                   @Override
                                                                   public void yesOption() {

                                                                   }

                                                                   @Override
                                                                   public void noOption() {

                                                                   }

                                                                   @Override
                                                                   public void successDialog() {

                                                                   }

                                                                   @Override
                                                                   public void warnDialog() {

                                                                   }
                                                               });
                // Allowing state loss: a reply after the user left his screen must not throw.
                fragmentManager.beginTransaction().add(warnDialog, "WarnDialog").commitAllowingStateLoss();
            }
        } else if (fragmentManager != null) {
            // A failure with no response, such as a timeout, also shows the warning.
            WarnDialog warnDialog = WarnDialog.newInstance("Thông báo",
                                                           "Không thể kết nối internet. Vui lòng bật Wifi/3G/4G để tiếp tục",
                                                           new PopupInterface() {
                                                               @Override
                                                               public void yesOption() {

                                                               }

                                                               @Override
                                                               public void noOption() {

                                                               }

                                                               @Override
                                                               public void successDialog() {

                                                               }

                                                               @Override
                                                               public void warnDialog() {

                                                               }
                                                           });
            // Allowing state loss: a reply after the user left his screen must not throw.
            fragmentManager.beginTransaction().add(warnDialog, "WarnDialog").commitAllowingStateLoss();
        }
        // Volley's default error handling still runs, so the error listener is called after any
        // dialog.
        return super.parseNetworkError(volleyError);
    }

    /**
     * Salesforce URLs keep the passed token. Other URLs read the active user's token from the
     * first fragment's context and need a non-null fragmentManager. With no fragments, accessToken
     * stays null.
     */
    private void getTokenFromUrl(String token) {
        if (requestUrl.contains("salesforce")) {
            this.accessToken = token;
        } else {
            if (!fragmentManager.getFragments().isEmpty()) {
                this.accessToken = SettingsMy.getActiveUser(
                        fragmentManager.getFragments().get(0).getContext()
                ).getAccessToken();
            }
        }
    }

    /**
     * Returns 0 until a reply or an error with a response has been seen.
     */
    public int getStatusCode() {
        return requestStatusCode;
    }
}
