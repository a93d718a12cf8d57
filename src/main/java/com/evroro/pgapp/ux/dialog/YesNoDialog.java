/*
 * Adds two button labels to WarnDialog's stored fields and overrides initButtons so both buttons
 * stay visible with those labels; each one dismisses the dialog first and then calls its own
 * callback method.
 */
package com.evroro.pgapp.ux.dialog;

import android.widget.Button;

import com.evroro.pgapp.interfaces.PopupInterface;

/**
 * A question with two buttons labelled by the caller: the first calls yesOption(), the second
 * noOption().
 */
public class YesNoDialog extends WarnDialog {
    private String yesText;
    private String noText;

    public static YesNoDialog newInstance(String title, String message, PopupInterface popupInterface, String yesText, String noText) {
        YesNoDialog dialog = new YesNoDialog();
        dialog.title = title;
        dialog.message = message;
        dialog.popupInterface = popupInterface;
        dialog.yesText = yesText;
        dialog.noText = noText;
        return dialog;
    }

    @Override
    protected void initButtons(Button yes, Button no) {
        // Unlike the base class, the second button is not hidden, because both choices are
        // offered.
        yes.setText(yesText);
        no.setText(noText);
        yes.setOnClickListener(v -> {
            dismiss();
            popupInterface.yesOption();
        });
        no.setOnClickListener(v -> {
            dismiss();
            popupInterface.noOption();
        });
    }
}
