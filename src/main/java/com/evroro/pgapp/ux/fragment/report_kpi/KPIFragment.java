/*
 * Shows today's KPI report rows from the local SQLite database in a vertical list, under a
 * checkbox labelled as cumulative up to the current date. onCreateView binds the views, configures
 * the list, sets the label and then runs the query, so the list and RecyclerView exist before rows
 * are added. The menu's add-customer action is hidden while this fragment is shown.
 */
package com.evroro.pgapp.ux.fragment.report_kpi;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evroro.pgapp.R;
import com.evroro.pgapp.database.Database;
import com.evroro.pgapp.entities.KPI_Report;
import com.evroro.pgapp.utils.Utils;
import com.evroro.pgapp.ux.adapter.KPI_ReportRecycleviewAdapter;

import java.util.ArrayList;
import java.util.List;

public class KPIFragment extends Fragment {

    /**
     * initView replaces this with a new list each time the view is created, so recreating the view
     * does not duplicate rows.
     */
    private List<KPI_Report> lstKPI_Report;
    private KPI_ReportRecycleviewAdapter adapter;
    @BindView(R.id.cb_start_to_current)
    public CheckBox cbStartToCurrent;
    @BindView(R.id.recycleview_kpi_report)
    public RecyclerView recyclerViewKPI_Report;


    public static KPIFragment newInstance() {
        KPIFragment fragment = new KPIFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onPrepareOptionsMenu is called for this fragment and can hide the
        // add-customer item.
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_kpi, container, false);
        ButterKnife.bind(this, v);
        initView(v);
        setData();
        getKPI_Report();

        return v;
    }

    private void initView(View v) {
        lstKPI_Report = new ArrayList<>();
        LinearLayoutManager mManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mManager.setAutoMeasureEnabled(true);
        recyclerViewKPI_Report.setLayoutManager(mManager);
        recyclerViewKPI_Report.setItemAnimator(new DefaultItemAnimator());
        recyclerViewKPI_Report.setHasFixedSize(true);
        recyclerViewKPI_Report.setNestedScrollingEnabled(false);

        // The checkbox starts checked, matching the cumulative label that setData writes next.
        cbStartToCurrent.setChecked(true);
    }


    /**
     * Get KPI Report From Database
     */
    private void getKPI_Report() {
        // The database is opened on each load and closed in the finally block, so every call works
        // on a fresh handle.
        SQLiteDatabase database = Database.initDatabase(getActivity(), "dmsapollo.db");
        try {
            database.beginTransactionNonExclusive();
            // Keeps only rows whose CurrentDay date part (yyyy-MM-dd) equals
            // Utils.getCurrentDay(). SortNbr is cast to an integer so that, for example, 10 sorts
            // after 2 instead of before it as text would.
            Cursor cursor = database.rawQuery("SELECT * FROM KPI_Report WHERE strftime('%Y-%m-%d', CurrentDay) =" + "'" + Utils.getCurrentDay() + "' ORDER BY CAST(SortNbr AS INT) ASC", null);
            // Rows are read by position, and each column index is looked up by name on every row.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                KPI_Report kpi_report = new KPI_Report();
                kpi_report.setKpiCode(cursor.getString(cursor.getColumnIndex("KPICode")));
                kpi_report.setDescr(cursor.getString(cursor.getColumnIndex("Descr")));
                kpi_report.setSortNbr(cursor.getString(cursor.getColumnIndex("SortNbr")));
                kpi_report.setTarget(cursor.getString(cursor.getColumnIndex("Target")));
                kpi_report.setProcess(cursor.getString(cursor.getColumnIndex("Process")));
                lstKPI_Report.add(kpi_report);
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            //Show the error at logcat
            Log.d("project", e.getMessage());
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached; otherwise it
            // rolls back.
            database.endTransaction();
            //close the database
            database.close();
        }
        // The adapter is built after the database is closed, from the already filled list; "LK" is
        // passed as its third argument.
        adapter = new KPI_ReportRecycleviewAdapter(getActivity(), lstKPI_Report, "LK");
        adapter.notifyDataSetChanged();
        recyclerViewKPI_Report.setAdapter(adapter);
    }

    /**
     * Set Label - Text
     */
    private void setData() {
        // The label joins the Vietnamese prefix with today's date in the format from
        // Utils.getCurrentDayVN.
        cbStartToCurrent.setText("Lũy kế đến " + Utils.getCurrentDayVN());
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        super.onPrepareOptionsMenu(menu);
        // Hides the add-customer action while this report is shown.
        menu.findItem(R.id.action_add_customer).setVisible(false);

    }
}
