/*
 * Shows the user's notices from the local SQLite table Notice, 20 rows per page, newest first.
 * When the view is created with a network connection, loadNotice fetches the current list from the
 * server, and insertNotice stores each row as active and unread before reading back the first
 * page. Without a connection, or when the request fails or returns nothing, getNotice reads only
 * what is already stored. getNotice is the one path that fills the adapter, shows the list or the
 * placeholder, and toggles the delete and refresh menu items. Every change to the table goes
 * through updateUI, which goes back to the first page and reads it again.
 */
package com.evroro.pgapp.ux.fragment;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evroro.pgapp.MainActivity;
import com.evroro.pgapp.MyApplication;
import com.evroro.pgapp.R;
import com.evroro.pgapp.SettingsMy;
import com.evroro.pgapp.api.EndPoints;
import com.evroro.pgapp.api.GsonRequest;
import com.evroro.pgapp.database.Database;
import com.evroro.pgapp.entities.Notification;
import com.evroro.pgapp.entities.NotificationResponse;
import com.evroro.pgapp.entities.User;
import com.evroro.pgapp.interfaces.NotifyRecyclerInterface;
import com.evroro.pgapp.interfaces.OnSingleClickListener;
import com.evroro.pgapp.interfaces.PopupInterface;
import com.evroro.pgapp.utils.EndlessRecyclerScrollListener;
import com.evroro.pgapp.utils.MsgUtils;
import com.evroro.pgapp.utils.Utils;
import com.evroro.pgapp.ux.adapter.NotificationRecyclerAdapter;
import com.evroro.pgapp.ux.dialog.YesNoDialog;
import com.android.volley.Request;

import java.util.ArrayList;
import java.util.List;

public class NotificationFragment extends Fragment {

    private NotificationRecyclerAdapter adapter;
    private EndlessRecyclerScrollListener endlessRecyclerScrollListener;
    /**
     * Holds only the rows of the page getNotice read last; it is cleared at the start of every
     * getNotice call and then handed to the adapter.
     */
    private List<Notification> lstNoti;
    /**
     * Static, so getNotice can reach the menu after onPrepareOptionsMenu stores it here; it is
     * null until then, which is why each use checks for null.
     */
    public static Menu menu;
    private ProgressDialog progressDialog;
    /**
     * Row offset of the last page read: 0 is the first page, and each load-more adds 20.
     * checkInternet, updateUI and a swipe all reset it to 0.
     */
    private int startIndex = 0;
    /**
     * Read once when the fragment is created; loadNotice takes the user code and access token from
     * it.
     */
    private User user;

    @BindView(R.id.recycleView_notification)
    public RecyclerView recycleViewNotification;

    @BindView(R.id.view_offline)
    public View viewOffline;

    @BindView(R.id.view)
    public View view;

    @BindView(R.id.swipe)
    public SwipeRefreshLayout swipe;

    /**
     * create a new instance for this fragment
     *
     * @return a new page instance as a fragment
     */
    public static NotificationFragment newInstance() {
        Bundle args = new Bundle();
        NotificationFragment fragment = new NotificationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onPrepareOptionsMenu is never invoked, so menu stays null and the
        // delete and refresh handlers are never attached.
        setHasOptionsMenu(true);
        user = SettingsMy.getActiveUser(getContext());
        progressDialog = Utils.generateProgressDialog(getActivity(), false);
        // The adapter is built here, before any view exists, so initView can attach it and
        // checkInternet can clear it.
        adapter = new NotificationRecyclerAdapter(getActivity(), new NotifyRecyclerInterface() {
            @Override
            public void notifySelected(Notification notification) {
                // Marks the row as read before the detail screen opens, so the list has already
                // been reloaded with the new read state.
                updateNoti(notification, "UD");
                ((MainActivity) getActivity()).onNotifyInfoSelected(notification);
            }


            @Override
            public void delete(Notification notification) {
                // Hides only this one row by its Code; the delete menu action hides every row
                // instead.
                updateNoti(notification, "DL");
            }
        });
    }

    /**
     * "UD" sets IsRead to "true", and only when it is still "false". Any other type sets Status to
     * "IN", which hides the row from getNotice. Every branch closes db, then the list reloads.
     */
    private void updateNoti(Notification notification, String type) {
        SQLiteDatabase db = Database.initDatabase(getActivity(), "dmsapollo.db");
        if (type.equalsIgnoreCase("UD")) {
            if (notification.getIsRead().equalsIgnoreCase("false")) {
                try {
                    db.beginTransactionNonExclusive();
                    ContentValues cv = new ContentValues();
                    cv.put("IsRead", "true");

                    // Matches the row by Code as text; if no row matches, the table stays the same
                    // but the list is still reloaded.
                    long id = db.update("Notice", cv, "Code = ?", new String[]{String.valueOf(notification.getCode())});
                    if (id != -1) {
                        Log.i("kqua", "Newly update OM_Frequency row id: " + id);
                    }
                    // If an exception skips this line, endTransaction rolls the update back.
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                } finally {
                    db.endTransaction();
                    db.close();
                }
            } else {
                // The row is already read, so nothing is written and the connection is only
                // closed.
                db.close();
            }
        } else {
            try {
                db.beginTransactionNonExclusive();
                ContentValues cv = new ContentValues();
                cv.put("Status", "IN");

                long id = db.update("Notice", cv, "Code = ?", new String[]{String.valueOf(notification.getCode())});
                if (id != -1) {
                    Log.i("kqua", "Newly update OM_Frequency row id: " + id);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            } finally {
                db.endTransaction();
                db.close();
            }
        }
        updateUI();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notification, container, false);
        // Binding has to come first, because setToolBar, initView and checkInternet all use the
        // bound views.
        ButterKnife.bind(this, rootView);
        setToolBar();
        initView(rootView);
        // Runs after initView, because getNotice needs lstNoti and the swipe view that initView
        // sets up.
        checkInternet();
        return rootView;
    }

    public void loadNotice(int startIndex) {
        // Shown before the request is queued; both callbacks cancel it before the detach check, so
        // it is also dismissed when the result is dropped.
        progressDialog.show();
        // The URL is built from the active user's code and the current day.
        String url = String.format(EndPoints.NOTIFICATION, user.getUserCode(), Utils.getCurrentDay());
        GsonRequest<NotificationResponse> request = new GsonRequest<>(Request.Method.GET, url, null, NotificationResponse.class,
                response -> {
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    // The response may arrive after the fragment is detached, when there is no
                    // activity for the database or the list.
                    if (getActivity() == null || !isAdded()) {
                        return;
                    }
                    // A non-empty response is stored first and then read from the table, so the
                    // list always comes from the database and not straight from the response.
                    if (response.getNotifications() != null && response.getNotifications().size() > 0) {
                        insertNotice(response.getNotifications(), startIndex);
                    } else {
                        getNotice(startIndex);
                    }
                },
                error -> {
                    if (progressDialog != null) {
                        progressDialog.cancel();
                    }
                    if (getActivity() == null || !isAdded()) {
                        return;
                    }
                    // On failure the stored rows are still shown, and then the error message is
                    // displayed.
                    getNotice(startIndex);
                    MsgUtils.logAndShowErrorMessage(getActivity(), error);
                }, getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        // Caching is turned off, so each call asks the server again.
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void insertNotice(List<Notification> notificationList, int startIndex) {
        SQLiteDatabase db = Database.initDatabase(getActivity(), "dmsapollo.db");
        try {
            db.beginTransactionNonExclusive();
            for (int i = 0; i < notificationList.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("Code", notificationList.get(i).getCode());
                values.put("Descr", notificationList.get(i).getDescr());
                values.put("BriefDescr", notificationList.get(i).getNotification());
                values.put("TotalDescr", notificationList.get(i).getTotalDescr());
                values.put("FromDate", notificationList.get(i).getFromDate());
                values.put("Media", notificationList.get(i).getImage());
                values.put("ToDate", notificationList.get(i).getToDate());
                // Every received row starts as active (AC) and unread, whatever state an earlier
                // copy of it had.
                values.put("Status", "AC");
                values.put("IsRead", "false");
                // insert returns -1 for a row it rejects; such a row is skipped without a message.
                long id = db.insert("Notice", null, values);
                if (id != -1) {
                    Log.i("kqua", "Newly inserted Notice row id: " + id);
                }
            }
            // All or nothing: an exception in any row skips this line, so endTransaction rolls
            // back the whole batch.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            db.endTransaction();
            db.close();
        }
        getNotice(startIndex);
    }

    private void checkInternet() {
        // Starts again from the first page with an empty list before any data arrives.
        startIndex = 0;
        adapter.clear();
        if (Utils.checkNetwork(getActivity())) {
            // The content area is shown before the request, so the placeholder stays hidden while
            // the request runs.
            this.showView(true);
            this.loadNotice(startIndex);
        } else {
            // Offline, only stored rows are shown; an empty table leaves the placeholder visible.
            this.getNotice(startIndex);
        }
    }

    private void setToolBar() {
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).txtTitle.setText(getActivity().getResources().getString(R.string.Notify));
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewInfo.setVisibility(View.GONE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

            }
        });
    }

    private void getNotice(int start) {
        Cursor c = null;
        SQLiteDatabase db = Database.initDatabase(getActivity(), "dmsapollo.db");
        // Clearing here keeps rows from the previous page out of this page.
        lstNoti.clear();
        try {
            db.beginTransactionNonExclusive();
            // Only active rows are read, newest CreatedTime first. For example, start 20 gives
            // LIMIT 20, 20: the first 20 rows are skipped and up to the next 20 are returned.
            String query = "SELECT * FROM "
                    + "Notice"
                    + " WHERE " + "Status" + " = 'AC' ORDER BY "
                    + "CreatedTime" + " DESC "
                    + "LIMIT " + start + ", 20";
            c = db.rawQuery(query, null);
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                Notification noti = new Notification();
                noti.setCode(c.getString(c.getColumnIndex("Code")));
                noti.setDescr(c.getString(c.getColumnIndex("Descr")));
                noti.setNotification(c.getString(c.getColumnIndex("BriefDescr")));
                noti.setTotalDescr(c.getString(c.getColumnIndex("TotalDescr")));
                noti.setFromDate(c.getString(c.getColumnIndex("FromDate")));
                noti.setToDate(c.getString(c.getColumnIndex("ToDate")));
                noti.setIsRead(c.getString(c.getColumnIndex("IsRead")));
                // The sort key comes back from the table because insertNotice never sets it.
                noti.setCreatedTime(c.getString(c.getColumnIndex("CreatedTime")));
                noti.setImage(c.getString(c.getColumnIndex("Media")));
                lstNoti.add(noti);
            }
            db.setTransactionSuccessful();
            c.close();
        } catch (Exception e) {
            Log.d("project", e.getMessage());
        } finally {
            db.endTransaction();
            db.close();
        }

        // Stops the indicator that a swipe started; other callers leave it unchanged.
        if (swipe.isRefreshing()) {
            swipe.setRefreshing(false);
        }

        // An empty page leaves the adapter as it was, so scrolling past the last row adds nothing.
        if (lstNoti.size() > 0) {
            // The first page replaces the list and later pages are added after it.
            if (start == 0) adapter.clear();
            adapter.addNotifications(lstNoti);
            adapter.notifyDataSetChanged();
            ((MainActivity) getActivity()).getCountNewNotice();
        }

        // The check counts every row in the adapter, not only this page, so an empty later page
        // keeps the menu items and the list visible.
        if (adapter.getItemCount() > 0) {
            if (menu != null) {
                menu.findItem(R.id.action_delete).setVisible(true);
                menu.findItem(R.id.action_refresh).setVisible(true);
            }

            this.showView(true);
        } else {
            if (menu != null) {
                menu.findItem(R.id.action_delete).setVisible(false);
                menu.findItem(R.id.action_refresh).setVisible(false);
            }
            // The offline placeholder also works as the empty state when there are no active rows.
            this.showView(false);
        }
    }

    public void showView(boolean show) {
        if (show) {
            view.setVisibility(View.VISIBLE);
            viewOffline.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.GONE);
            viewOffline.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With no where clause, every row is marked as read, including rows already hidden.
     */
    private void updateAll() {
        SQLiteDatabase db = Database.initDatabase(getActivity(), "dmsapollo.db");
        try {
            db.beginTransactionNonExclusive();
            ContentValues cv = new ContentValues();
            cv.put("IsRead", "true");
            long id = db.update("Notice", cv, null, null);
            if (id != -1) {
                Log.i("kqua", "Newly update OM_Frequency row id: " + id);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            db.endTransaction();
            db.close();
        }
        updateUI();
    }

    /**
     * Every change to the table comes back here, so the list always restarts at offset 0 and the
     * host's count is refreshed.
     */
    private void updateUI() {
        startIndex = 0;
        adapter.clear();
        getNotice(startIndex);
        ((MainActivity) getActivity()).getCountNewNotice();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Stored in the static field so getNotice can show or hide the delete and refresh items
        // later.
        NotificationFragment.menu = menu;
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(true);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(true);
        menu.findItem(R.id.action_synced).setVisible(false);

        // The refresh item gets a notification icon and marks every notice as read instead of
        // reloading.
        menu.findItem(R.id.action_refresh).setIcon(R.drawable.notify_white);
        menu.findItem(R.id.action_refresh).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                updateAll();
                return true;
            }
        });
        menu.findItem(R.id.action_delete).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Deleting needs confirmation; only yesOption acts, and the other callbacks do
                // nothing.
                YesNoDialog dialog = YesNoDialog.newInstance(
                        "Xóa thông báo",
                        "Bạn có chắc muốn xóa tất cả thông báo không?",
                        new PopupInterface() {
                            @Override
                            public void successDialog() {

                            }

                            @Override
                            public void yesOption() {
                                deleteNotification();
                            }

                            @Override
                            public void noOption() {

                            }

                            @Override
                            public void warnDialog() {

                            }
                        },
                        "Đồng ý", "Hủy bỏ");
                dialog.show(getFragmentManager(), "YesNoDialog");
                return true;
            }
        });
    }

    /**
     * A soft delete: every row is set to IN, which getNotice's AC filter hides; no row is removed
     * from the table.
     */
    private void deleteNotification() {
        SQLiteDatabase db = Database.initDatabase(getActivity(), "dmsapollo.db");
        try {
            db.beginTransactionNonExclusive();
            ContentValues cv = new ContentValues();
            cv.put("Status", "IN");
            db.update("Notice", cv, null, null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } finally {
            db.endTransaction();
            db.close();
        }
        updateUI();
    }

    private void initView(View rootView) {
        // Created here so it exists before checkInternet leads to getNotice.
        lstNoti = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        recycleViewNotification.setLayoutManager(layoutManager);
        recycleViewNotification.setItemAnimator(new DefaultItemAnimator());
        recycleViewNotification.setHasFixedSize(false);
        endlessRecyclerScrollListener = new EndlessRecyclerScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // Steps forward by 20, the same page size as the LIMIT in getNotice.
                startIndex += 20;
                getNotice(startIndex);
            }
        };
        recycleViewNotification.addOnScrollListener(endlessRecyclerScrollListener);
        recycleViewNotification.setAdapter(adapter);

        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe.setRefreshing(true);
                // Swipe rereads the first page from the local table only, and a later scroll
                // continues from there.
                startIndex = 0;
                // Reloading only offset 0 leaves rows that a previous scroll added in the adapter
                // until getNotice clears it for the first page.
                getNotice(startIndex);
            }
        });
    }

    @Override
    public void onResume() {
        // The host's tab 1 is selected again on every resume, including when the user comes back
        // from the detail screen.
        super.onResume();
        ((MainActivity) getActivity()).selectTab(1);
    }

    @Override
    public void onStop() {
        // Resets the scroll listener's loading state so it can ask for more pages again after the
        // fragment returns.
        if (endlessRecyclerScrollListener != null) endlessRecyclerScrollListener.resetLoading();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (recycleViewNotification != null) {
            // Removes the scroll listeners so a scroll can no longer start onLoadMore once this
            // fragment's view is gone.
            recycleViewNotification.clearOnScrollListeners();
        }
        super.onDestroyView();
    }
}
