package com.evroro.pgapp.utils;

import androidx.fragment.app.FragmentManager;

import com.evroro.pgapp.interfaces.PopupInterface;
import com.evroro.pgapp.ux.dialog.WarnDialog;

/**
 * Class hỗ trở mở đóng dialog bằng cách sử dụng theo cơ ành singleton
 */
public class DialogControllerHelper {
    /**
     * Mục đích của dialogOpenned là tránh xảy ra trường hợp mở nhiều dialog lên
     */

    private static DialogControllerHelper instance;
    /**
     * Set by openDialog and cleared only by closeDialog. While it is set, openDialog shows
     * nothing. Dismissing the dialog does not clear it.
     */
    private boolean dialogOpenned;

    /**
     * No locking, so there is one instance only when this is called from a single thread.
     */
    public static DialogControllerHelper getInstance() {
        if (instance == null) {
            instance = new DialogControllerHelper();
        }
        return instance;
    }

    private DialogControllerHelper() {

    }

    /**
     * Gọi đùng khi có kết nối mạng.
     */
    public void closeDialog() {
        if (dialogOpenned)
            dialogOpenned = false;
    }

    /**
     * Gọi đùng khi không có kết nối mạng
     */
    public void openDialog(FragmentManager fragmentManager) {
        if (!dialogOpenned) {
            dialogOpenned = true;
            // All four callbacks are empty, so the dialog only informs the user.
            WarnDialog dismissDialog = WarnDialog.newInstance("Không có kết nối internet", "Vui lòng bật 4G/3G/Wifi để tiếp tục", new PopupInterface() {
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
            dismissDialog.show(fragmentManager, "WarnDialog");

        }
    }
}
