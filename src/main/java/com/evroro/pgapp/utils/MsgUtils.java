package com.evroro.pgapp.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import timber.log.Timber;

public class MsgUtils {

    /**
     * Shown for an error toast that comes without a message.
     */
    private static final String GENERIC_ERROR = "Đã xảy ra lỗi, vui lòng thử lại.";

    public enum ToastLength {
        SHORT, LONG
    }

    /**
     * Shows msg as a toast. type 1 is an information or success message, type 2 an error; an
     * error without a message shows a generic error text. Nothing is shown when context is null or
     * there is no text.
     */
    public static void showToast(Context context, int type, String msg, ToastLength length) {
        if (context == null) {
            return;
        }
        String text = msg;
        // Only type 2 gets the fallback text, so a blank information message shows nothing.
        if (type == 2 && (text == null || text.trim().isEmpty())) {
            text = GENERIC_ERROR;
        }
        if (text == null || text.trim().isEmpty()) {
            return;
        }
        int duration = length == ToastLength.LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        // The application context keeps the toast from holding on to an activity that is closing.
        Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                text, duration).show();
    }

    /**
     * Logs a failed request and tells the user why it failed: timeout, no connection or the
     * server's status code. Only logs when activity is null.
     */
    public static void logAndShowErrorMessage(Activity activity, VolleyError error) {
        Timber.e(error, "Request failed");
        if (activity == null) {
            return;
        }
        showToast(activity, 2, getErrorMessage(error), ToastLength.LONG);
    }

    private static String getErrorMessage(VolleyError error) {
        if (error == null) {
            return GENERIC_ERROR;
        }
        if (error instanceof TimeoutError) {
            return "Hết thời gian chờ phản hồi từ máy chủ. Vui lòng thử lại.";
        }
        // NoConnectionError is a subclass of NetworkError, so it must be tested before the
        // NetworkError check below.
        if (error instanceof NoConnectionError) {
            return "Không có kết nối internet. Vui lòng bật Wifi/3G/4G để tiếp tục.";
        }
        // Any error that carries a response shows its status code, even a NetworkError or
        // ParseError, because this check comes first.
        if (error.networkResponse != null) {
            int statusCode = error.networkResponse.statusCode;
            // 401 and 403 share one message; the code is shown so the two can be told apart.
            if (statusCode == 401 || statusCode == 403) {
                return "Phiên đăng nhập đã hết hạn hoặc không có quyền truy cập (mã " + statusCode + ").";
            }
            if (statusCode >= 500) {
                return "Máy chủ đang gặp sự cố (mã " + statusCode + "). Vui lòng thử lại sau.";
            }
            return "Yêu cầu không thành công (mã " + statusCode + ").";
        }
        if (error instanceof NetworkError) {
            return "Lỗi kết nối mạng. Vui lòng thử lại.";
        }
        if (error instanceof ParseError) {
            return "Dữ liệu trả về không hợp lệ.";
        }
        return GENERIC_ERROR;
    }
}
