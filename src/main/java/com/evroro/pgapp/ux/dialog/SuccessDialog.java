/*
 * Narrows WarnDialog to a fixed title and one OK button, and moves the callback from the button to
 * onDismiss, so any way the dialog closes ends in successDialog() on the stored callback.
 */
package com.evroro.pgapp.ux.dialog;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.evroro.pgapp.interfaces.PopupInterface;

/**
 * A success message with an OK button; closing it either way calls successDialog().
 */
public class SuccessDialog extends WarnDialog {

    public static SuccessDialog newInstance(String message, PopupInterface popupInterface) {
        SuccessDialog dialog = new SuccessDialog();
        dialog.title = "Thành công";
        dialog.message = message;
        dialog.popupInterface = popupInterface;
        return dialog;
    }

    @Override
    protected void initButtons(Button yes, Button no) {
        no.setVisibility(android.view.View.GONE);
        // OK only dismisses here; the callback fires from onDismiss below, so it runs once whether
        // OK or another dismissal closes the dialog.
        yes.setOnClickListener(v -> dismiss());
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        popupInterface.successDialog();
    }
}
