/*
 * Sends the app's HTTP calls through the shared Volley queue that MyApplication owns, and turns
 * the replies into callbacks on an ApiResponse. RequestApi does a GET on hostname plus a path and
 * parses the JSON into an ApiResult. The multipart methods upload files or content Uris to a full
 * URL and send the session cookies in the header. updateAvatar, updateAvatar1 and uploadFileData
 * fill in fixed form fields, call those multipart methods, and map their string outcome onto an
 * ApiResult. Uploads share one queue tag, so cancelRequest can drop them all at once.
 */
package com.evroro.pgapp.api;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.evroro.pgapp.MyApplication;
import com.evroro.pgapp.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.File;
import java.net.HttpCookie;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryAPI {
    /**
     * Created eagerly when the class loads, so getInstance never returns null. The public
     * constructor can still make other instances, each with its own hostname.
     */
    private static QueryAPI mInstance = new QueryAPI();

    /**
     * Base URL for everything here: RequestApi adds a path to it, and the upload helpers use it
     * unchanged as the full request URL.
     */
    public String hostname;
    public QueryAPI() {
        this.hostname = EndPoints.UPLOAD_IMAGE;
    }
    public static synchronized QueryAPI getInstance() {
        return mInstance;
    }
    /**
     * The type parameter fixes what both callbacks carry: ApiResult for the JSON and upload
     * wrappers, and the raw response or error text for the multipart helpers.
     */
    public interface ApiResponse<T> {
        void onCompletion(T response);
        void onError(T response);
    }

    /**
     * Inner (non-static) class, so each ApiResult is tied to a QueryAPI instance. success stays
     * null until one of the callers here sets it.
     */
    public class ApiResult {
        public Boolean success;
        public String message;
        /**
         * Holds whichever of JSONArray, JSONObject or Integer the "data" field parsed as. The
         * typed getters return null on a type mismatch rather than throwing.
         */
        public Object data;
        public boolean dataIsArray() {
            return data != null && data instanceof JSONArray;
        }

        public boolean dataIsObject() {
            return data != null && data instanceof JSONObject;
        }

        public boolean dataIsInteger() {
            return data != null && data instanceof Integer;
        }

        public JSONArray getDataAsArray() {
            if (dataIsArray()) {
                return (JSONArray) data;
            }
            return null;
        }

        public JSONObject getDataAsObject() {
            if (dataIsObject()) {
                return (JSONObject) data;
            }
            return null;
        }

        public Integer getDataAsInteger() {
            if (dataIsInteger()) {
                return (Integer) data;
            }
            return null;
        }
    }
    /**
     * Every outcome reaches the caller through onCompletion, even a network failure, which arrives
     * with success false and data null. Callers must therefore test success and never rely on
     * onError for this request.
     */
    public void RequestApi(String path, final ApiResponse<ApiResult> completion) {
        Log.v("Performing request: ", path);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, this.hostname+path, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        ApiResult apiResult = new ApiResult();
                        Log.v("RequestApi Response", response.toString());
                        try {
                            // A missing or non-boolean "success" throws straight to the outer
                            // catch, so the result is success false with no data.
                            Boolean success = response.getBoolean("success");

                            // "data" may be an array, an object or an integer
                            try {
                                apiResult.data = response.getJSONArray("data");
                            } catch (JSONException ex) {
                                Log.v("exception catch", ex.getMessage());
                                try {
                                    apiResult.data = response.getJSONObject("data");
                                } catch (JSONException ey) {
                                    Log.v("exception catch", ey.getMessage());
                                    // If "data" is not an integer either, this throws to the outer
                                    // catch before success is assigned. For example,
                                    // {"success":true,"data":"x"} still yields success false.
                                    apiResult.data = response.getInt("data");
                                }
                            }

                            apiResult.success = success;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            apiResult.success = false;
                        }
                        // Runs on every parse path, including the ones that failed.
                        completion.onCompletion(apiResult);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ApiResult apiResult = new ApiResult();
                // The caller is notified before the toast is shown, so the callback runs even if
                // showing the toast fails.
                apiResult.success = false;
                completion.onCompletion(apiResult);
                displayVolleyResponseError(error);
            }
        });
        // 20 second initial timeout with one retry. Volley grows the timeout by the multiplier on
        // retry, so the second attempt waits 20 s + 20 s = 40 s.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        MyApplication.getInstance().addToRequestQueue(request, "abc");
    }

    /**
     * Uploads the given content Uris and image entries to reqUrl. The context is passed to
     * MultipartRequest alongside them. Success hands the raw response body to onCompletion, and
     * failure hands the error text to onError.
     */
    public void RequestMultiPartUri(final Context context, List<Uri> fileUris, List<String> images, final String reqUrl, Map<String, String> params, final ApiResponse<String> completion) {

        MultipartRequest multiPartRequest = new MultipartRequest(context, reqUrl, params,null,fileUris, images,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Multipart Request Url: ", reqUrl);
                        Log.d("Multipart ERROR", "error => " + error.toString());
                        error.printStackTrace();
                        completion.onError(error.toString());
                    }
                }, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("MediaSent Response", response);
                completion.onCompletion(response);
            }
        }) {
            // Replaces the request headers with a single Cookie header built from the app's cookie
            // store. For example, cookies a=1 and b=2 give "a=1; b=2; ", keeping the trailing
            // separator. An empty store sends an empty Cookie value.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                String cookieValue = "";
                for (HttpCookie cookie : MyApplication.getInstance().getCookieManager().getCookieStore().getCookies()) {
                    cookieValue = cookieValue + cookie.getName() + "=" + cookie.getValue() + "; ";
                }
                params.put("Cookie", cookieValue);
                return params;
            }
        };

        // 6000*1000 ms is 6,000,000 ms, about 100 minutes per attempt, with one retry. The queue
        // tag lets cancelRequest find this request.
        multiPartRequest.setRetryPolicy(new DefaultRetryPolicy(6000*1000, 1, 1.0f));

        // add the request object to the queue to be executed
        MyApplication.getInstance().addToRequestQueue(multiPartRequest, "upload_image_requests");
    }
    /**
     * Same flow as RequestMultiPartUri, but it sends File objects, passes no context, and passes
     * null for the Uri and image lists.
     */
    public void RequestMultiPart(List<File> files, final String reqUrl, Map<String, String> params, final ApiResponse<String> completion) {

        MultipartRequest multiPartRequest = new MultipartRequest(null, reqUrl, params,files,null,null,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Multipart Request Url: ", reqUrl);
                        Log.d("Multipart ERROR", "error => " + error.toString());
                        error.printStackTrace();
                        completion.onError(error.toString());
                    }
                }, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("MediaSent Response", response);
                completion.onCompletion(response);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                String cookieValue = "";
                for (HttpCookie cookie : MyApplication.getInstance().getCookieManager().getCookieStore().getCookies()) {
                    cookieValue = cookieValue + cookie.getName() + "=" + cookie.getValue() + "; ";
                }
                params.put("Cookie", cookieValue);
                return params;
            }
        };

        multiPartRequest.setRetryPolicy(new DefaultRetryPolicy(6000*1000, 1, 1.0f));

        // add the request object to the queue to be executed
        MyApplication.getInstance().addToRequestQueue(multiPartRequest, "upload_image_requests");
    }

    /**
     * Only the transport outcome is reported: any response body counts as success, and the body
     * itself is discarded.
     */
    public void updateAvatar( List<File> fileUris, final ApiResponse<ApiResult> completion, Map<String, String> params, String pathAvatar) {
        final String reqUrl = this.hostname;
        String randomFileName = UUID.randomUUID().toString();
        // Writes into the caller's map, so the caller's own values for these keys are overwritten
        // and the map keeps them afterwards. params must be non-null and mutable.
        params.put("IsExport", "false");
        params.put("UserCode", "");
        params.put("CreatedScreen", "android");

        RequestMultiPart(fileUris, reqUrl, params, new QueryAPI.ApiResponse<String>() {
            @Override
            public void onCompletion(String response) {
                ApiResult apiResult = new ApiResult();
                apiResult.success = true;
                completion.onCompletion(apiResult);
            }

            @Override
            public void onError(String response) {
                ApiResult apiResult = new ApiResult();
                apiResult.success = false;
                completion.onError(apiResult);
            }
        });
    }

    /**
     * Same as updateAvatar, except the fields mark the upload as an export and pathAvatar is sent
     * as UserCode.
     */
    public void uploadFileData(List<File> fileUris, final ApiResponse<ApiResult> completion, Map<String, String> params, String pathAvatar, String payLoad) {
        final String reqUrl = this.hostname;

        params.put("IsExport", "true");
        params.put("UserCode", pathAvatar);
        params.put("CreatedScreen", "android");

        RequestMultiPart(fileUris, reqUrl, params, new QueryAPI.ApiResponse<String>() {
            @Override
            public void onCompletion(String response) {
                ApiResult apiResult = new ApiResult();
                apiResult.success = true;
                completion.onCompletion(apiResult);
            }

            @Override
            public void onError(String response) {
                ApiResult apiResult = new ApiResult();
                apiResult.success = false;
                completion.onError(apiResult);
            }
        });
    }


    /**
     * Uri-based variant of updateAvatar: it sets the same three fields and maps the string
     * callbacks onto ApiResult in the same way.
     */
    public void updateAvatar1( final Context context, final List<Uri> fileUris,
                               final List<String> images, final ApiResponse<ApiResult> completion, Map<String, String> params) {
        final String reqUrl = this.hostname;

        params.put("IsExport", "false");
        params.put("UserCode", "");
        params.put("CreatedScreen", "android");

        RequestMultiPartUri(context, fileUris, images, reqUrl, params, new QueryAPI.ApiResponse<String>() {
            @Override
            public void onCompletion(String response) {
                ApiResult apiResult = new ApiResult();
                apiResult.success = true;
                completion.onCompletion(apiResult);
            }

            @Override
            public void onError(String response) {
                ApiResult apiResult = new ApiResult();
                apiResult.success = false;
                completion.onError(apiResult);
            }
        });
    }

    /**
     * Only RequestApi's error path calls this. Error types not listed below show no toast.
     */
    private void displayVolleyResponseError(VolleyError error) {
        // NoConnectionError is a subclass of NetworkError in Volley, so it must be tested before
        // the NetworkError branch to get the timeout message.
        if(error instanceof TimeoutError || error instanceof NoConnectionError){
            Toast.makeText(MyApplication.getContext(), MyApplication.getContext().getString(R.string.error_network_timeout), Toast.LENGTH_LONG).show();
        } else if(error instanceof AuthFailureError){
            Toast.makeText(MyApplication.getContext(), MyApplication.getContext().getString(R.string.error_auth_failure), Toast.LENGTH_LONG).show();
        } else if(error instanceof ServerError){
            Toast.makeText(MyApplication.getContext(), MyApplication.getContext().getString(R.string.error_server), Toast.LENGTH_LONG).show();
        } else if(error instanceof NetworkError){
            Toast.makeText(MyApplication.getContext(), MyApplication.getContext().getString(R.string.error_network), Toast.LENGTH_LONG).show();
        } else if(error instanceof ParseError){
            Toast.makeText(MyApplication.getContext(), MyApplication.getContext().getString(R.string.error_parse), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Cancels only requests tagged "upload_image_requests", which covers both multipart helpers.
     * GETs from RequestApi use a different tag and are left running.
     */
    public void cancelRequest() {
        MyApplication.getInstance().cancelPendingRequests("upload_image_requests");
    }

}
