/*
 * Shows one notice in full: its TotalDescr HTML is turned into text with clickable links, and the
 * file area opens the notice's attachment. The notice is given through newInstance as a field, not
 * through the arguments Bundle. If the fragment is recreated without newInstance, it is null and
 * the text is left empty. The fragment also sets up the host toolbar with a back arrow and hides
 * all six menu items it knows.
 */
package com.evroro.pgapp.ux.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evroro.pgapp.MainActivity;
import com.evroro.pgapp.R;
import com.evroro.pgapp.api.EndPoints;
import com.evroro.pgapp.entities.Notification;
import com.evroro.pgapp.interfaces.OnSingleClickListener;
import com.evroro.pgapp.utils.Utils;

import timber.log.Timber;

public class NotifyInfoFragment extends Fragment {

    private static final String PAGE_NOTIFY = "page_notify";
    private Notification notification;
    public TextView pageContent;
    private ProgressDialog progressDialog;

    @BindView(R.id.view_file)
    public View viewFile;

    /**
     * create a new instance for this fragment
     *
     * @return a new page instance as a fragment
     */
    public static NotifyInfoFragment newInstance(Notification notification) {
        Bundle args = new Bundle();
        NotifyInfoFragment fragment = new NotifyInfoFragment();
        fragment.setArguments(args);
        // Kept only in this field; the Bundle stays empty, so the notice does not come back after
        // the fragment is recreated.
        fragment.notification = notification;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView (LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
        Timber.d("%s - onCreateView",getClass().getSimpleName());
        View view = inflater.inflate(R.layout.fragment_noty_info,container,false);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
        ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).navigationBack.setImageResource(R.drawable.ic_chevron_left);
        ((MainActivity) getActivity()).setActionBarTitle(getActivity().getResources().getString(R.string.Notify));
        ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                getActivity().onBackPressed();
            }
        });
        ButterKnife.bind(this,view);
        progressDialog = Utils.generateProgressDialog(getActivity(),false);
        pageContent = view.findViewById(R.id.txt_content);
        getArguments();
        // Without a notice the content view is left blank.
        if (notification != null) {
            SpannableString content = Utils.safeURLSpanLinks(Html.fromHtml(notification.getTotalDescr(),Html.FROM_HTML_MODE_LEGACY),
                    getActivity());
            // Needed for the link spans in the converted HTML to respond to taps.
            pageContent.setMovementMethod(LinkMovementMethod.getInstance());
            pageContent.setText(content);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        super.onStop();
    }

    @OnClick(R.id.view_file)
    void onViewFileOnclick(){
        // Builds the file URL from the table name Notice and the notice's image value, then lets
        // any app that handles ACTION_VIEW open it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(EndPoints.FILE,"Notice",notification.getImage()))));
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hides every item the list screen shows, so refresh and delete do not act from the detail
        // screen.
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);


    }
}
