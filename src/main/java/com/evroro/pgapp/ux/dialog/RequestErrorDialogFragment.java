/*
 * Builds a MaterialDialog for a failed request, chosen by the status code that newInstance stores
 * in the argument Bundle. Code 1 shows a network-problem message with a close button. Any other
 * code, or missing arguments, shows a log-in-again message whose close callback does nothing.
 */
package com.evroro.pgapp.ux.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evroro.pgapp.R;

import timber.log.Timber;

public class RequestErrorDialogFragment extends DialogFragment {

    /**
     * Bundle key for the status code; it is public and not final, so other code can reassign it.
     */
    public static String STATUS_CODE = "STATUS_CODE";

    public static RequestErrorDialogFragment newInstance(int statusCode) {
        Bundle bundle = new Bundle();
        bundle.putInt(STATUS_CODE, statusCode);

        RequestErrorDialogFragment fragment = new RequestErrorDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Timber.d("%s - OnCreateView", getClass().getSimpleName());

        Bundle args = getArguments();
        MaterialDialog.Builder builder= new MaterialDialog.Builder(getActivity());

        if (args != null) {
            // A missing key reads as 0, so it takes the log-in-again branch.
            if (args.getInt(STATUS_CODE, 0) == 1) {
                builder
                        .title("Thông báo")
                        .content(R.string.Your_network_has_problem_Please_check_again)
                        .positiveText(R.string.Close);

            } else {
                builder
                        .title(R.string.Oops_login_request)
                        .content(R.string.Please_log_in_again)
                        .positiveText(R.string.Close)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                            }
                        });

            }
        } else {
            builder
                    .title(R.string.Oops_login_request)
                    .content(R.string.Please_log_in_again)
                    .positiveText(R.string.Close)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                        }
                    });
        }

        // show() builds the dialog, displays it and returns it as the fragment's dialog.
        return builder.show();
    }
}
