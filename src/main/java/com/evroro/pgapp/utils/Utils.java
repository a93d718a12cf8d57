package com.evroro.pgapp.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Utils {

    /**
     * Photos are refused below this much free space (see IsThereStorageSpace).
     */
    private static final long MIN_FREE_STORAGE_BYTES = 50L * 1024 * 1024;

    /**
     * Created on first use under the class lock in getGsonParser; read it only through that
     * method.
     */
    private static Gson gson;

    // ------------------------------------------------------------------------------------------
    // Dates and times. Every pattern uses Locale.US so digits and names never depend on the
    // device language.
    // ------------------------------------------------------------------------------------------

    private static String formatNow(String pattern) {
        // A new SimpleDateFormat on every call, because the class is not thread-safe and cannot be
        // shared between threads.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    /**
     * Today as "yyyy-MM-dd". Sent to the server as visitDate and compared in SQL with
     * strftime('%Y-%m-%d', ...).
     */
    public static String getCurrentDay() {
        return formatNow("yyyy-MM-dd");
    }

    /**
     * Today as "dd/MM/yyyy", for display.
     */
    public static String getCurrentDayVN() {
        return formatNow("dd/MM/yyyy");
    }

    /**
     * The current time of day as "HH:mm", sent with getCurrentDay to the working-time check.
     */
    public static String getCurrentHour() {
        // HH is the 24-hour clock, 00 to 23, so "08:05" and "20:05" stay distinct.
        return formatNow("HH:mm");
    }

    /**
     * Now as "yyyy-MM-dd HH:mm:ss", the time stamp of local log rows.
     */
    public static String getCurrentTime() {
        return formatNow("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Now as "HHmmss". Used inside Salesforce reference ids, which allow only letters, digits and
     * underscores.
     */
    public static String getCurrentTime1() {
        return formatNow("HHmmss");
    }

    /**
     * Now as "yyyy-MM-dd HH:mm:ss". Used for visit, check and capture times: posted to the server,
     * stored in SQLite (read back with strftime) and printed on photos.
     */
    public static String getDay() {
        return formatNow("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Today as "yyyy-MM-dd", the date-only order and ship dates of a local order.
     */
    public static String getDay1() {
        return formatNow("yyyy-MM-dd");
    }

    /**
     * Today as "yyyyMMdd", the day part of Salesforce reference ids (letters, digits and
     * underscores only).
     */
    public static String getDay3() {
        return formatNow("yyyyMMdd");
    }

    /**
     * Today as "ddMMyyyy", appended to the lead origin tag ("PG_APP_05032024").
     */
    public static String getDay4() {
        // Day first here, unlike getDay3: 5 March 2024 gives "05032024".
        return formatNow("ddMMyyyy");
    }

    /**
     * The current month as a plain number ("3" for March), for the current-month column of the
     * report. Callers compare it with Integer.parseInt.
     */
    public static String getDay6() {
        // Calendar.MONTH counts from 0, hence the +1.
        return String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
    }

    /**
     * The previous month as a plain number ("2" in March, "12" in January).
     */
    public static String getDay7() {
        Calendar calendar = Calendar.getInstance();
        // Day 1 exists in every month, so the step back always lands in the previous month;
        // January steps back into the previous year.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, -1);
        return String.valueOf(calendar.get(Calendar.MONTH) + 1);
    }

    /**
     * Now as "yyyyMMddHHmmssSSS", used on its own as a new consumer code.
     */
    public static String getDayNBR() {
        // Two calls in the same millisecond give the same code.
        return formatNow("yyyyMMddHHmmssSSS");
    }

    /**
     * Now as "yyyyMMddHHmmss", used after the user code as a local order code.
     */
    public static String getDayNBR1() {
        // Two orders by the same user within one second get the same code.
        return formatNow("yyyyMMddHHmmss");
    }

    /**
     * Now as "dd/MM/yyyy HH:mm:ss", the readable time stamped on photos.
     */
    public static String getDayNotFormat() {
        return formatNow("dd/MM/yyyy HH:mm:ss");
    }

    /**
     * Now in the format of Date.toString() ("EEE MMM dd HH:mm:ss zzz yyyy"), so it can be given to
     * getMonthsBetweenDate together with another Date.toString().
     */
    public static String getDayToString() {
        // Date.toString uses English day and month names whatever the device language, which the
        // Locale.US parse in parseDateToString relies on.
        return new Date().toString();
    }

    /**
     * The last day of the current month as "yyyy-MM-dd".
     */
    public static String getLastDayOfMonth() {
        Calendar calendar = Calendar.getInstance();
        // getActualMaximum gives 28, 29, 30 or 31 for the current month and year.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    /**
     * Today's weekday as "Mon".."Sun" (Locale.US), the same values as Customer.getType().
     */
    public static String getMon() {
        // With Locale.US, EEE always gives three English letters, which must keep matching
        // Customer.getType().
        return formatNow("EEE");
    }

    /**
     * The sales cycle of a local order: the current month as "yyyyMM".
     */
    public static String getCycleNbr() {
        // March 2024 gives "202403".
        return formatNow("yyyyMM");
    }

    /**
     * Whole months from startDate to endDate, both in the format of Date.toString(); negative when
     * endDate is earlier. A month counts once its day of month is reached, or the end of a shorter
     * month: Jan 31 to Jul 1 gives 5, Jan 31 to Jun 30 gives 5.
     * <p>
     * The zone token is skipped: Android may print it as "GMT+07:00", which not every zone parser
     * reads, and both strings come from the same device zone anyway.
     */
    public static int getMonthsBetweenDate(String startDate, String endDate) throws ParseException {
        Calendar start = Calendar.getInstance();
        start.setTime(parseDateToString(startDate));
        Calendar end = Calendar.getInstance();
        end.setTime(parseDateToString(endDate));

        // Counting runs from the earlier date and the sign is put back at the end, so swapping the
        // arguments only flips the sign.
        boolean negative = end.before(start);
        if (negative) {
            Calendar swap = start;
            start = end;
            end = swap;
        }
        // Calendar months first: Jan 31 to Jul 1 counts 6 here before the day check.
        int months = (end.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12
                + end.get(Calendar.MONTH) - start.get(Calendar.MONTH);
        int endDay = end.get(Calendar.DAY_OF_MONTH);
        // Only days are compared; the time of day is ignored. Reaching the last day of a shorter
        // month counts as reaching the start day: Jan 31 to Feb 28 in a non-leap year gives 1, and
        // Jan 31 to Feb 27 gives 0.
        if (months > 0 && endDay < start.get(Calendar.DAY_OF_MONTH)
                && endDay < end.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            months--;
        }
        return negative ? -months : months;
    }

    /**
     * Turns a Date.toString() text into a Date. Null, or anything other than six space-separated
     * words, throws ParseException.
     */
    private static Date parseDateToString(String date) throws ParseException {
        if (date == null) {
            throw new ParseException("null date", 0);
        }
        // "EEE MMM dd HH:mm:ss zzz yyyy": drop the 5th token, the zone
        String[] parts = date.trim().split("\\s+");
        if (parts.length != 6) {
            throw new ParseException("Unparseable date: " + date, 0);
        }
        // Parsed in the default zone, so the result keeps the wall-clock time the string shows.
        String noZone = parts[0] + " " + parts[1] + " " + parts[2] + " " + parts[3] + " " + parts[5];
        return new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy", Locale.US).parse(noZone);
    }

    /**
     * date as "yyyyMMddHHmmss", used in photo file names.
     */
    public static String convertDateString(Date date) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(date);
    }

    /**
     * A server date ("yyyy-MM-ddTHH:mm:ss", or just "yyyy-MM-dd") as "dd/MM/yyyy", for display.
     */
    public static String convertDateString4(String date) throws ParseException {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(parseServerDate(date));
    }

    /**
     * A server date as "dd/MM/yyyy HH:mm", for display.
     */
    public static String convertDateString5(String date) throws ParseException {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US).format(parseServerDate(date));
    }

    /**
     * A server date as "yyyy-MM-dd", for use in request urls.
     */
    public static String convertDateString10(String date) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(parseServerDate(date));
    }

    /**
     * Reads "yyyy-MM-dd'T'HH:mm:ss" (fractions and zone after the seconds are ignored),
     * "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd".
     */
    private static Date parseServerDate(String date) throws ParseException {
        if (date == null) {
            throw new ParseException("null date", 0);
        }
        // "2024-03-05T08:30:00.123+07:00" becomes "2024-03-05 08:30:00": the T turns into a space,
        // and everything after the seconds is cut at 19 characters.
        String value = date.trim().replace('T', ' ');
        if (value.length() > 19) {
            value = value.substring(0, 19);
        }
        // More than 10 characters means a time is present, and the seconds are then required:
        // "2024-03-05 08:30" throws. The format is lenient, so out-of-range fields roll over
        // instead of failing.
        String pattern = value.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.US).parse(value);
    }

    // ------------------------------------------------------------------------------------------
    // Numbers, Vietnamese style: "." groups thousands and "," separates decimals.
    // ------------------------------------------------------------------------------------------

    private static String formatNumber(double value, int maxFractionDigits) {
        // Starts from Locale.US symbols and sets both separators, so the output never depends on
        // the device locale.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        symbols.setGroupingSeparator('.');
        symbols.setDecimalSeparator(',');
        // "#,##0" groups by three and keeps at least one integer digit. With no minimum fraction
        // digits, 1234.5 shows as "1.234,5" and 1234.0 as "1.234".
        DecimalFormat format = new DecimalFormat("#,##0", symbols);
        format.setMaximumFractionDigits(maxFractionDigits);
        // HALF_UP instead of DecimalFormat's default HALF_EVEN: 2.5 with no decimals shows "3",
        // not "2".
        format.setRoundingMode(RoundingMode.HALF_UP);
        String result = format.format(value);
        // Values that round to zero would otherwise show as "-0"
        if (result.startsWith("-") && result.matches("-0(,0*)?")) {
            result = result.substring(1);
        }
        return result;
    }

    /**
     * A money amount without decimals or unit, e.g. "1.234.567", for list cells.
     */
    public static String formatCurrency(double value) {
        return formatNumber(value, 0);
    }

    /**
     * A KPI figure (target or progress) without decimals, e.g. "1.234.567".
     */
    public static String formatCurrency1(double value) {
        return formatNumber(value, 0);
    }

    /**
     * A money amount with the unit, e.g. "1.234.567 đ".
     */
    public static String formatCurrency2(double value) {
        return formatNumber(value, 0) + " đ";
    }

    /**
     * A quantity, with up to 2 decimals when it has any: "1.234", "1,5".
     */
    public static String formatCurrency3(double value) {
        return formatNumber(value, 2);
    }

    /**
     * A rate with up to 2 decimals, e.g. "12,5"; the caller adds "%".
     */
    public static String formatCurrency4(double value) {
        return formatNumber(value, 2);
    }

    /**
     * Points or a per-unit discount, with up to 2 decimals: "2.000", "1.234,5".
     */
    public static String formatCurrency6(double value) {
        return formatNumber(value, 2);
    }

    /**
     * Gift points without decimals, e.g. "1.500".
     */
    public static String formatCurrency7(double value) {
        return formatNumber(value, 0);
    }

    /**
     * A money amount without decimals or unit, e.g. "1.234.567"; the caller adds " đ".
     */
    public static String currencyToString(double value) {
        return formatNumber(value, 0);
    }

    /**
     * value rounded half up to the given number of decimal places.
     */
    public static double roundTo(double value, int places) {
        // BigDecimal cannot hold NaN or infinity and would throw NumberFormatException, so these
        // values come back unchanged.
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        // BigDecimal.valueOf goes through Double.toString, so 2.675 at 2 places gives 2.68 rather
        // than the 2.67 of its binary value.
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    // ------------------------------------------------------------------------------------------
    // UI helpers
    // ------------------------------------------------------------------------------------------

    /**
     * An indeterminate "Đang xử lý..." dialog, not yet shown. Returns null when context is null.
     */
    public static ProgressDialog generateProgressDialog(Context context, boolean cancelable) {
        return generateprogressDialog(context, cancelable, "Đang xử lý...");
    }

    /**
     * An indeterminate dialog showing message, not yet shown. Returns null when context is null.
     */
    public static ProgressDialog generateprogressDialog(Context context, boolean cancelable, String message) {
        if (context == null) {
            return null;
        }
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        // A dialog that is not cancelable ignores both the back key and touches outside it.
        progressDialog.setCanceledOnTouchOutside(cancelable);
        return progressDialog;
    }

    /**
     * The shared parser for server responses.
     */
    public static synchronized Gson getGsonParser() {
        if (gson == null) {
            gson = new GsonBuilder().create();
        }
        return gson;
    }

    /**
     * The trimmed text of the layout's EditText, or "" when there is none.
     */
    public static String getTextFromInputLayout(TextInputLayout inputLayout) {
        if (inputLayout == null || inputLayout.getEditText() == null
                || inputLayout.getEditText().getText() == null) {
            return "";
        }
        return inputLayout.getEditText().getText().toString().trim();
    }

    /**
     * Sets text (null as "") on the layout's EditText.
     */
    public static void setTextToInputLayout(TextInputLayout inputLayout, String text) {
        if (inputLayout == null || inputLayout.getEditText() == null) {
            return;
        }
        inputLayout.getEditText().setText(text == null ? "" : text);
    }

    /**
     * Hides the keyboard opened by either field and clears their focus.
     */
    public static void hideSoftKeyboard(Activity activity, EditText editText1, EditText editText2) {
        hideSoftKeyboard(activity, new View[]{editText1, editText2});
    }

    /**
     * Hides the keyboard opened by either layout's field and clears their focus.
     */
    public static void hideSoftKeyboard(Activity activity, TextInputLayout inputLayout1, TextInputLayout inputLayout2) {
        // Either layout may be null or have no EditText; such entries are skipped.
        hideSoftKeyboard(activity, new View[]{
                inputLayout1 == null ? null : inputLayout1.getEditText(),
                inputLayout2 == null ? null : inputLayout2.getEditText()});
    }

    private static void hideSoftKeyboard(Activity activity, View[] views) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (View view : views) {
            // Only non-null fields are handled.
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                view.clearFocus();
            }
        }
    }

    /**
     * A copy of spanned whose links open through an ACTION_VIEW intent and show a toast, instead
     * of crashing, when no app can open them. Show it with LinkMovementMethod.
     */
    public static SpannableString safeURLSpanLinks(Spanned spanned, final Context context) {
        if (spanned == null) {
            return new SpannableString("");
        }
        // A copy, so the caller's Spanned keeps its original spans.
        SpannableString result = new SpannableString(spanned);
        URLSpan[] spans = result.getSpans(0, result.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = result.getSpanStart(span);
            int end = result.getSpanEnd(span);
            // Start, end and flags are read before removeSpan, because they cannot be read once
            // the span is gone.
            int flags = result.getSpanFlags(span);
            result.removeSpan(span);
            result.setSpan(new URLSpan(span.getURL()) {
                @Override
                public void onClick(View widget) {
                    try {
                        // Starts ACTION_VIEW with the span's URL; only ActivityNotFoundException
                        // is caught here.
                        super.onClick(widget);
                    } catch (ActivityNotFoundException e) {
                        // When context is null, the context of the clicked view is used.
                        Context ctx = context != null ? context : widget.getContext();
                        Toast.makeText(ctx, "Không tìm thấy ứng dụng để mở liên kết này", Toast.LENGTH_SHORT).show();
                    }
                }
            }, start, end, flags);
        }
        return result;
    }

    /**
     * Tells the user GPS is off and offers to open the location settings.
     */
    public static void showDialogErrorGPS(final Context context) {
        // Showing a dialog on a finishing activity can throw WindowManager.BadTokenException, so
        // nothing is shown then.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("Chưa bật định vị")
                .setMessage("Vui lòng bật GPS (định vị) để tiếp tục.")
                .setCancelable(false)
                .setPositiveButton("Cài đặt", (dialog, which) -> {
                    try {
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                })
                .setNegativeButton("Đóng", (dialog, which) -> dialog.dismiss())
                .show();
    }

    // ------------------------------------------------------------------------------------------
    // Device state
    // ------------------------------------------------------------------------------------------

    /**
     * Whether the device has a connected network.
     */
    @SuppressWarnings("deprecation")
    public static boolean checkNetwork(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // getActiveNetwork needs API 23; older versions fall back to the deprecated NetworkInfo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = cm.getActiveNetwork();
            NetworkCapabilities capabilities = network == null ? null : cm.getNetworkCapabilities(network);
            // NET_CAPABILITY_INTERNET means the network claims internet access, not that the
            // access has been validated.
            return capabilities != null
                    && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The active connection type, sent with a check-out: "WIFI", "MOBILE", "ETHERNET", "OTHER" or
     * "NONE".
     */
    @SuppressWarnings("deprecation")
    public static String checkNetworkStatus(Context context) {
        if (context == null) {
            return "NONE";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return "NONE";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = cm.getActiveNetwork();
            NetworkCapabilities capabilities = network == null ? null : cm.getNetworkCapabilities(network);
            if (capabilities == null) {
                return "NONE";
            }
            // Checked in this order, so a network with several transports reports Wi-Fi before
            // cellular before Ethernet.
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return "WIFI";
            }
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                return "MOBILE";
            }
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                return "ETHERNET";
            }
            return "OTHER";
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "WIFI";
            case ConnectivityManager.TYPE_MOBILE:
                return "MOBILE";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ETHERNET";
            default:
                return "OTHER";
        }
    }

    /**
     * Whether photos are being taken without a network connection. In that case the photo steps
     * let customers outside today's route (Customer.getType() differs from getMon()) skip the
     * photos.
     */
    public static boolean isTakePhotoOffline(Context context) {
        // Anything that makes checkNetwork false counts as offline, a null context included.
        return !checkNetwork(context);
    }

    /**
     * Whether the date and time come from the network (Settings.Global.AUTO_TIME). Visit times
     * are taken from the device clock, so the app asks for this before logging in or uploading.
     */
    public static boolean isTimeAutomatic(Context context) {
        if (context == null) {
            return false;
        }
        // A missing setting reads as 0, which means not automatic.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
    }

    /**
     * Whether the GPS location provider is on.
     */
    public static boolean onOffGps(Context context) {
        if (context == null) {
            return false;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider counts; network-based location alone gives false.
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Whether the photo storage has at least 50 MB free.
     */
    public static boolean IsThereStorageSpace() {
        try {
            // Shared storage when it is mounted, otherwise the data partition.
            File path = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    ? Environment.getExternalStorageDirectory() : Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            // MIN_FREE_STORAGE_BYTES is 50 × 1024 × 1024 = 52,428,800 bytes.
            return stat.getAvailableBytes() >= MIN_FREE_STORAGE_BYTES;
        } catch (Exception e) {
            e.printStackTrace();
            // Unknown free space must not block taking photos
            return true;
        }
    }

    /**
     * Whether a file exists at path.
     */
    public static boolean isFilePresent(String path) {
        // A null or empty path counts as absent before any File is made.
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    /**
     * The battery level in percent (0-100), or -1 when unknown.
     */
    public static int getBatteryPercentage(Context context) {
        if (context == null) {
            return -1;
        }
        // With a null receiver nothing is registered; the call only returns the last sticky
        // battery broadcast.
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryStatus == null) {
            return -1;
        }
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level < 0 || scale <= 0) {
            return -1;
        }
        // Rounded percent: level 37 of scale 50 gives 74, and 1 of 3 gives 33.
        return Math.round(level * 100f / scale);
    }

    /**
     * The app's versionName, or "" when it cannot be read.
     */
    public static String getVersion(Context context) {
        if (context == null) {
            return "";
        }
        try {
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName is null when the manifest sets none.
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
