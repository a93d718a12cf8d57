/*
 * Shows a styled message dialog whose title, message and callback are stored in fields by
 * newInstance and read later. onCreateView fills the layout's two text views from those fields,
 * then hands both buttons to initButtons, the hook that subclasses override to relabel, hide or
 * rewire them. The base version hides the second button and makes the first dismiss and notify
 * warnDialog().
 */
package com.evroro.pgapp.ux.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.evroro.pgapp.R;
import com.evroro.pgapp.interfaces.PopupInterface;

/**
 * A title, a message and one OK button, which calls PopupInterface.warnDialog(). newInstance only
 * keeps its arguments, because the request classes call it on Volley's network thread.
 */
public class WarnDialog extends DialogFragment {
    protected String title;
    protected String message;
    protected PopupInterface popupInterface;

    public static WarnDialog newInstance(String title, String message, PopupInterface popupInterface) {
        WarnDialog dialog = new WarnDialog();
        dialog.title = title;
        dialog.message = message;
        dialog.popupInterface = popupInterface;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the window's own title bar, since the layout carries its own
        // tv_title.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.mydialog1);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_message, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_message)).setText(message);
        Button yes = view.findViewById(R.id.btn_yes);
        Button no = view.findViewById(R.id.btn_no);
        // The hook runs last, after both texts are set and both buttons found, so an override only
        // has to deal with the buttons.
        initButtons(yes, no);
        return view;
    }

    /** One OK button. */
    protected void initButtons(Button yes, Button no) {
        no.setVisibility(View.GONE);
        yes.setOnClickListener(v -> {
            dismiss();
            // A null callback is allowed in this base version: OK then only closes the dialog.
            if (popupInterface != null) {
                popupInterface.warnDialog();
            }
        });
    }
}
