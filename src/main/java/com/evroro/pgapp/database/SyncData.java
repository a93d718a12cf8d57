package com.evroro.pgapp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.evroro.pgapp.MyApplication;
import com.evroro.pgapp.SettingsMy;
import com.evroro.pgapp.api.EndPoints;
import com.evroro.pgapp.api.JsonRequest;
import com.evroro.pgapp.api.QueryAPI;
import com.evroro.pgapp.entities.User;
import com.evroro.pgapp.interfaces.SyncInterface;
import com.evroro.pgapp.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Sends the display photos' rows and pictures that the phone kept, then downloads the master-data
 * tables the screens read offline (those the app never writes itself) and replaces their rows in
 * dmsapollo.db.
 *
 * The tables are fetched one after the other; only when every one has arrived are they written, in
 * one transaction: each table is emptied and refilled. A failed request, a reply without the
 * expected array, or a failed insert leaves the database as it was and reports onSyncFail.
 */
public final class SyncData {
    private static final String TAG = "SyncData";
    private static final String REQUEST_TAG = "main_activity_requests";
    private static final String DB_NAME = "dmsapollo.db";

    /** One table: the URL serving it, the reply's key of the row array, and renamed columns. */
    private static final class Source {
        final String url;
        final String table;
        final String arrayKey;
        /** Column → JSON key, for the columns whose key differs; others use the column name. */
        final Map<String, String> keys = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        /**
         * Each pair is "column=key"; for example, "Code=CustCode" fills Code from the reply's
         * CustCode. A later pair for the same column (case ignored) replaces an earlier one.
         */
        Source(String url, String table, String arrayKey, String... columnEqualsKey) {
            this.url = url;
            this.table = table;
            this.arrayKey = arrayKey;
            for (String pair : columnEqualsKey) {
                // The split is at the first '=' only, so a key may itself contain '='. A pair
                // without '=' throws.
                String[] p = pair.split("=", 2);
                keys.put(p[0], p[1]);
            }
        }
    }

    private SyncData() {}

    /**
     * Syncs every master-data table for the active user and today. The callback runs on the main
     * thread: onSyncSuccess once all tables are replaced, onSyncFail otherwise (no active user, a
     * request failed, or the write failed; the request classes already show their own dialog for
     * an HTTP error).
     */
    public static void syncAll(FragmentActivity activity, SyncInterface callback) {
        User user = SettingsMy.getActiveUser(activity);
        if (user == null || user.getUserCode() == null) {
            callback.onSyncFail();
            return;
        }
        String userCode = user.getUserCode();
        String today = Utils.getCurrentDay();
        // This order is both the download order and the write order: rows.get(i) always belongs to
        // sources.get(i).
        List<Source> sources = Arrays.asList(
                // routeId "%": every route of the user, not one weekday's
                new Source(String.format(EndPoints.GET_TABLE_CUSTOMER, userCode, today, "%"), "Customer", "returnObj", "Code=CustCode"),
                new Source(EndPoints.LOAD_CUSTOMER_GROUP, "CustomerGroup", "CustomerGroups"),
                new Source(String.format(EndPoints.GET_CUST_NO_ORDER, userCode, today), "CustNoOrder", "CustNoOrders"),
                new Source(EndPoints.LIST_ROUTE, "SalesRoute", "results"),
                new Source(String.format(EndPoints.LIST_ROUTE_DETAIL, userCode, today), "RouteDetail", "RouteDetail", "Code=CustCode"),
                new Source(EndPoints.GET_LIST_PRODUCT, "Product", "results"),
                new Source(EndPoints.GET_TAX, "Tax", "Taxes"),
                new Source(EndPoints.GET_WHSELOC, "WhseLoc", "WhseLocs"),
                new Source(EndPoints.GET_TABLE_DISPLAY_HEADER, "DisplayHeader", "DisplayHeaders"),
                new Source(EndPoints.GET_TABLE_DISPLAY_DETAIL, "DisplayDetail", "DisplayDetails"),
                new Source(String.format(EndPoints.GET_ITEM_SITE, userCode, today), "ItemSite", "ItemSites"),
                new Source(EndPoints.GET_TABLE_DISC_FREEITEM, "DiscFreeItem", "DiscFreeItems"),
                new Source(String.format(EndPoints.LOAD_KPI_REPORT, userCode, today), "KPI_Report", "KPI_Reports"));
        // Download starts only after the display rows and pictures are sent. The token is read
        // once and used for every request.
        sendDisplayTracking(activity, user, () -> download(activity, user.getAccessToken(), sources, new ArrayList<>(), callback), callback);
    }

    /**
     * DisplayImageFragment keeps its rows (IsSync "false") and a copy of each picture under
     * DMS/ImagesSync: the rows go to INSERT_TABLE_DISPLAYTRACKING and are marked IsSync, then the
     * pictures go to UPLOAD_IMAGE and are marked IsSyncImage. Each step that fails leaves its rows
     * unsent and reports onSyncFail; next runs once nothing is left to send.
     */
    private static void sendDisplayTracking(FragmentActivity activity, User user, Runnable next, SyncInterface callback) {
        Context context = activity.getApplicationContext();
        List<String> rowIds = new ArrayList<>();
        List<String> imageRowIds = new ArrayList<>();
        List<File> images = new ArrayList<>();
        JSONArray rows = new JSONArray();
        SQLiteDatabase db = Database.initDatabase(context, DB_NAME);
        // rowid is read so the sent rows can be marked afterwards. Column 1 is IsSync, 2 is
        // IsSyncImage and 9 is ImageName.
        try (Cursor cursor = db.rawQuery("SELECT rowid, IsSync, IsSyncImage, CpnyCode, UserCode, CustCode, VisitDate, DisplayCode,"
                + " DisplaySeqCode, ImageName, SessionTime, Qty, Note, Status FROM DisplayTracking"
                + " WHERE UserCode = ? AND (IsSync = 'false' OR IsSyncImage = 'false')", new String[]{user.getUserCode()})) {
            while (cursor.moveToNext()) {
                if ("false".equals(cursor.getString(1))) {
                    JSONObject row = new JSONObject();
                    // Starting at 3 skips rowid and the two flags. Every other column goes to the
                    // server under its column name.
                    for (int i = 3; i < cursor.getColumnCount(); i++) {
                        row.put(cursor.getColumnName(i), cursor.getString(i));
                    }
                    rows.put(row);
                    rowIds.add(cursor.getString(0));
                }
                // A picture deleted on the screen after its row was saved is not sent.
                File image = new File(Environment.getExternalStorageDirectory() + "/DMS/ImagesSync/" + cursor.getString(9));
                if ("false".equals(cursor.getString(2)) && image.isFile()) {
                    images.add(image);
                    imageRowIds.add(cursor.getString(0));
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "DisplayTracking", e);
        } finally {
            db.close();
        }
        // Rows go first and pictures only on a later pass. After the rows are marked, the method
        // reads the table again, so pictures go on the second pass and next runs only after them.
        // Example: two unsent rows with pictures take one row request, then one upload, then next.
        if (!rowIds.isEmpty()) {
            JSONObject body = new JSONObject();
            try {
                body.put("CreatedScreen", "android_" + Utils.getVersion(context));
                body.put("UserCode", user.getUserCode());
                body.put("lstDisplayTracking", rows);
            } catch (JSONException e) {
                callback.onSyncFail();
                return;
            }
            send(activity, Request.Method.POST, EndPoints.INSERT_TABLE_DISPLAYTRACKING, body, user.getAccessToken(), response -> {
                // Only an explicit "false" (any case) fails; a reply without Success counts as
                // success.
                if (response.optString("Success").equalsIgnoreCase("false")) {
                    callback.onSyncFail();
                    return;
                }
                mark(context, "IsSync", rowIds);
                sendDisplayTracking(activity, user, next, callback);
            }, callback);
        } else if (!images.isEmpty()) {
            // All pictures go in one upload and are all marked when it completes.
            QueryAPI.getInstance().updateAvatar(images, new QueryAPI.ApiResponse<QueryAPI.ApiResult>() {
                @Override
                public void onCompletion(QueryAPI.ApiResult response) {
                    mark(context, "IsSyncImage", imageRowIds);
                    next.run();
                }

                @Override
                public void onError(QueryAPI.ApiResult response) {
                    callback.onSyncFail();
                }
            }, new HashMap<>(), user.getUserCode());
        } else {
            next.run();
        }
    }

    /** Sets a DisplayTracking flag column to "true" on the given rows. */
    private static void mark(Context context, String column, List<String> rowIds) {
        // One update per row, without a transaction; a failure partway leaves the rows after it
        // unmarked, and they are sent again on a later run.
        SQLiteDatabase db = Database.initDatabase(context, DB_NAME);
        ContentValues cv = new ContentValues();
        cv.put(column, "true");
        try {
            for (String rowId : rowIds) {
                db.update("DisplayTracking", cv, "rowid = ?", new String[]{rowId});
            }
        } finally {
            db.close();
        }
    }

    /** Fetches sources[rows.size()], then the next; after the last one, writes them all. */
    private static void download(FragmentActivity activity, String token, List<Source> sources,
                                 List<JSONArray> rows, SyncInterface callback) {
        // rows.size() is both the number of tables fetched and the index of the next one. Only one
        // request is in flight at a time.
        if (rows.size() == sources.size()) {
            write(activity.getApplicationContext(), sources, rows, callback);
            return;
        }
        Source source = sources.get(rows.size());
        send(activity, Request.Method.GET, source.url, null, token, response -> {
            // A missing key or a value that is not an array fails the sync. An empty array is
            // accepted, and it empties that table.
            JSONArray array = response.optJSONArray(source.arrayKey);
            if (array == null) {
                Log.e(TAG, source.url + ": no \"" + source.arrayKey + "\" array");
                callback.onSyncFail();
                return;
            }
            rows.add(array);
            download(activity, token, sources, rows, callback);
        }, callback);
    }

    /** Sends one request of the sync; a failed one reports onSyncFail. */
    private static void send(FragmentActivity activity, int method, String url, JSONObject body, String token,
                             Response.Listener<JSONObject> listener, SyncInterface callback) {
        JsonRequest request = new JsonRequest(method, url, body, listener, error -> {
            Log.e(TAG, url + ": " + error);
            callback.onSyncFail();
        }, activity.getSupportFragmentManager(), token) {
            /**
             * JsonRequest finds the token through the first shown fragment; a sync started before
             * any fragment is shown (right after login) must still send it.
             */
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = super.getHeaders();
                if (token != null && !token.isEmpty()) {
                    headers.put("Authorization", MyApplication.TOKEN_TYPE + " " + token);
                }
                return headers;
            }
        };
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        MyApplication.getInstance().addToRequestQueue(request, REQUEST_TAG);
    }

    /**
     * Replaces every table's rows in one transaction. It runs on the main thread, where Volley
     * delivers the last reply, like the app's other database work; master data for one user is
     * small.
     */
    private static void write(Context context, List<Source> sources, List<JSONArray> rows,
                              SyncInterface callback) {
        boolean ok = false;
        SQLiteDatabase db = Database.initDatabase(context, DB_NAME);
        db.beginTransaction();
        try {
            for (int i = 0; i < sources.size(); i++) {
                replace(db, sources.get(i), rows.get(i));
            }
            db.setTransactionSuccessful();
            ok = true;
        } catch (Exception e) {
            Log.e(TAG, "write failed", e);
        } finally {
            // The transaction is ended before the handle is closed, and the callback runs only
            // after both.
            db.endTransaction();
            db.close();
        }
        if (ok) {
            callback.onSyncSuccess();
        } else {
            callback.onSyncFail();
        }
    }

    /**
     * Empties the table and inserts one row per JSON object. Each column takes the value of the
     * same-named key (case ignored) or of its renamed key; a missing key or JSON null gives NULL.
     */
    private static void replace(SQLiteDatabase db, Source source, JSONArray array) throws JSONException {
        String[] columns;
        // LIMIT 0 gives the table's column names without reading rows. A JSON key with no column
        // is ignored.
        try (Cursor cursor = db.rawQuery("SELECT * FROM `" + source.table + "` LIMIT 0", null)) {
            columns = cursor.getColumnNames();
        }
        // Inside the caller's transaction, the emptying takes effect only together with the
        // inserts.
        db.delete(source.table, null, null);
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            // Case is ignored: "custname" and "CustName" are one key, and if both appear, the
            // later one wins.
            Map<String, Object> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                String key = it.next();
                values.put(key, object.opt(key));
            }
            ContentValues cv = new ContentValues();
            for (String column : columns) {
                // The renames match columns with case ignored too, so "code" finds the Code pair.
                String key = source.keys.containsKey(column) ? source.keys.get(column) : column;
                Object value = values.get(key);
                if (value == null || value == JSONObject.NULL) {
                    cv.putNull(column);
                } else {
                    // Numbers and booleans are stored as text; for example, 12.5 becomes "12.5". A
                    // nested object or array is stored as its JSON text.
                    cv.put(column, String.valueOf(value));
                }
            }
            // A failed insert throws, which rolls back the whole write.
            db.insertOrThrow(source.table, null, cv);
        }
    }
}
