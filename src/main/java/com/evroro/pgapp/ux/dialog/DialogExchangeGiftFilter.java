/*
 * Lets the user choose a date range and a status as a filter, then returns the choice through
 * ExChangeGiftInterface. newInstance stores the current filter in fields. initView binds the
 * views, builds the two date listeners and calls loadData, which shows the stored dates and fills
 * the status spinner. Dates are kept as yyyy-MM-dd strings in fromDate and toDate and shown as
 * dd-MM-yyyy. The pickers read from and write back to those same fields. Save reports both dates
 * and the code of the selected status, then dismisses.
 */
package com.evroro.pgapp.ux.dialog;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evroro.pgapp.CONST;
import com.evroro.pgapp.R;
import com.evroro.pgapp.SettingsMy;
import com.evroro.pgapp.entities.Status;
import com.evroro.pgapp.entities.User;
import com.evroro.pgapp.interfaces.ExChangeGiftInterface;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DialogExchangeGiftFilter extends DialogFragment {
    User user;
    private ArrayAdapter<Status> adapter;

    @BindView(R.id.edt_exchange_gift_from_date)
    public TextView dateFromDateInput;
    /**
     * Set in initView; writes the picked day into fromDate in yyyy-MM-dd form and shows it as
     * dd-MM-yyyy.
     */
    private DatePickerDialog.OnDateSetListener onFromDateSetListener;
    @BindView(R.id.edt_exchange_gift_to_date)
    public TextView dateToDateInput;
    private DatePickerDialog.OnDateSetListener onToDateSetListener;
    @BindView(R.id.btn_exchange_gift_filter_save)
    public Button btnSave;
    @BindView(R.id.btn_exchange_gift_filter_close)
    public Button btnClose;
    @BindView( R.id.img_exchange_gift_to_date)
    public ImageView imgToDate;
    @BindView( R.id.img_exchange_gift_from_date)
    public ImageView imgFromDate;
    @BindView(R.id.spinner_exchange_gift_filter_status)
    public AppCompatSpinner spinnerStatus;
    /**
     * The order of the entries fixes the index-to-code mapping that selectedStatus relies on: 0
     * "%", 1 "NW", 2 "AC", 3 "DL".
     */
    private List<Status> listStatus = new ArrayList<>();
    /**
     * Index into listStatus, first derived from status in loadStatus and afterwards updated by the
     * spinner listener.
     */
    private int selectedStatus = 0;

    private ExChangeGiftInterface exChangeGiftInterface;

    /**
     * fromDate and toDate must hold yyyy-MM-dd before the view is built, because loadData and the
     * date pickers split them on "-" and read three parts; an empty string splits into a single
     * element, so index 2 throws.
     */
    private String fromDate = "";
    private String toDate  = "";
    private String status = "";

    /**
     * The filter values and the callback are kept only in fields; the argument Bundle is left
     * empty.
     */
    public static DialogExchangeGiftFilter newInstance(String fromDate, String toDate, String status,
                                                       ExChangeGiftInterface exChangeGiftInterface) {
        Bundle args = new Bundle();
        DialogExchangeGiftFilter fragment = new DialogExchangeGiftFilter();
        fragment.setArguments(args);
        fragment.fromDate = fromDate;
        fragment.toDate = toDate;
        fragment.status = status;
        fragment.exChangeGiftInterface = exChangeGiftInterface;
        return fragment;
    }

    public DialogExchangeGiftFilter() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // remove title
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.mydialog1);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_exchange_gift_order_filter, container, false);
        // Gives the dialog window a transparent background so only the inflated layout is visible.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent_black);
        initView(view);
        return view;
    }

    private void initView(View view) {


        // Binding must come first: the listeners and loadData below write to the bound TextViews
        // and the spinner.
        ButterKnife.bind(this, view);
        user = SettingsMy.getActiveUser(getContext());

        onFromDateSetListener = (datePicker, year, month, day) -> {

            // DatePicker reports months from 0, so 0 becomes 1 here before it is formatted.
            month = month + 1;

            // Single-digit parts get a leading zero, so month 1 and day 5 are stored as year-01-05
            // and shown as 05-01-year.
            fromDate = year + "-" + (month <= 9 ? "0" + month : month) + "-" + (day <= 9 ? "0" + day : day);
            String displayDate = (day <= 9 ? "0" + day : day) + "-" + (month <= 9 ? "0" + month : month) + "-" + year;
            dateFromDateInput.setText(displayDate);

        };

        onToDateSetListener = (datePicker, year, month, day) -> {
            month = month + 1;
            toDate = year + "-" + (month <= 9 ? "0" + month : month) + "-" + (day <= 9 ? "0" + day : day);
            String displayDate = (day <= 9 ? "0" + day : day) + "-" + (month <= 9 ? "0" + month : month) + "-" + year;
            dateToDateInput.setText(displayDate);
        };

        // Runs after the listeners exist and the views are bound, because it fills the labels and
        // the spinner.
        loadData();

    }

    private void loadStatus() {
        listStatus.clear();
        listStatus.add(new Status("%", CONST.OrderGiftStatus.getLabel("%")));
        listStatus.add(new Status("NW", CONST.OrderGiftStatus.getLabel("NW")));
        listStatus.add(new Status("AC", CONST.OrderGiftStatus.getLabel("AC")));
        listStatus.add(new Status("DL", CONST.OrderGiftStatus.getLabel("DL")));
        // Picks the spinner index for the incoming status code; any code outside the four,
        // including an empty one, falls back to index 0, the "%" entry.
        switch (status){
            case "%":
                selectedStatus = 0;
                break;
            case "NW":
                selectedStatus = 1;
                break;
            case "AC":
                selectedStatus = 2;
                break;
            case "DL":
                selectedStatus = 3;
                break;
            default:
                selectedStatus  = 0;
                break;
        }
        adapter = new ArrayAdapter<Status>(getActivity(),
                android.R.layout.simple_dropdown_item_1line, listStatus);
        spinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                selectedStatus = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerStatus.setAdapter(adapter);
        // Passing false selects the entry without animation, so the dialog opens with the incoming
        // status already chosen.
        spinnerStatus.setSelection(selectedStatus, false);
    }

    @OnClick(R.id.btn_exchange_gift_filter_save)
    void onBtnConfirm(){
        // Sends the code of the selected entry rather than its label; for example, index 2 sends
        // "AC".
        exChangeGiftInterface.onConfirmFilter(fromDate, toDate,listStatus.get(selectedStatus).getCode());
        this.dismiss();
    }

    @OnClick( R.id.btn_exchange_gift_filter_close)
    void onBtnCancel(){
        this.dismiss();
    }
    void loadData(){
        // Reverses the three parts of the stored date for display, so year-03-07 becomes
        // 07-03-year.
        String fromDisplayDate = fromDate.split("-")[2] + "-" + fromDate.split("-")[1] + "-" + fromDate.split("-")[0];
        String toDisplayDate = toDate.split("-")[2] + "-" + toDate.split("-")[1] + "-" + toDate.split("-")[0];
        dateFromDateInput.setText(fromDisplayDate);
        dateToDateInput.setText(toDisplayDate);
        loadStatus();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @OnClick(R.id.img_exchange_gift_to_date)
    void onImgToDateClick(){
        onToDateClick();
    }

    @OnClick(R.id.img_exchange_gift_from_date)
    void onImgFromDateClick(){
        onFromDateClick();
    }

    @OnClick(R.id.date_exchange_gift_to_date)
    void onEdtToDateClick(){
        onToDateClick();
    }

    @OnClick(R.id.date_exchange_gift_from_date)
    void onEdtFromDateClick(){
        onFromDateClick();
    }

    void onFromDateClick() {
        // Reads the stored date back as numbers and passes month - 1 because the picker counts
        // months from 0; a part that is not numeric throws NumberFormatException.
        int year = Integer.parseInt(fromDate.split("-")[0]);
        int month = Integer.parseInt(fromDate.split("-")[1]);
        int day = Integer.parseInt(fromDate.split("-")[2]);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.MyDialogTheme, onFromDateSetListener, year, month - 1, day);
        setMinAndMaxDates(datePickerDialog.getDatePicker());
        datePickerDialog.show();
    }

    void onToDateClick() {
        int year = Integer.parseInt(toDate.split("-")[0]);
        int month = Integer.parseInt(toDate.split("-")[1]);
        int day = Integer.parseInt(toDate.split("-")[2]);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.MyDialogTheme, onToDateSetListener, year, month - 1, day);
        setMinAndMaxDates(datePickerDialog.getDatePicker());
        datePickerDialog.show();
    }

    private void setMinAndMaxDates(DatePicker datePicker) {
        Calendar calendar = Calendar.getInstance();
        // The allowed range runs from two weeks before now to one month after now, and it is
        // recomputed each time a picker opens.
        calendar.add(Calendar.WEEK_OF_YEAR, -2);
        long minTime = calendar.getTimeInMillis();
        Calendar maxCal = Calendar.getInstance();
        maxCal.add(Calendar.MONTH, 1);

        long maxTime = maxCal.getTimeInMillis();
        datePicker.setMinDate(minTime);
        datePicker.setMaxDate(maxTime);
    }
}
