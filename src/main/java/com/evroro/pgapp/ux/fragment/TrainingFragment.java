/*
 * Shows the training screen with two entries, document and choice, and each tap hands control to a
 * MainActivity method. onCreateView reshapes the activity's shared toolbar, title and bottom bar.
 * What the back area does depends on the type given to newInstance: "home" hides the back arrow
 * and makes its tap do nothing, while any other value shows it and goes back. The host must be
 * MainActivity, because every step casts getActivity() to it.
 */
package com.evroro.pgapp.ux.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evroro.pgapp.MainActivity;
import com.evroro.pgapp.R;
import com.evroro.pgapp.SettingsMy;
import com.evroro.pgapp.entities.User;
import com.evroro.pgapp.interfaces.OnSingleClickListener;

public class TrainingFragment extends Fragment {

    @BindView(R.id.view_document)
    public View viewDocument;

    @BindView(R.id.view_choice)
    public View viewChoice;

    private String type;
    private User user;

    /**
     * type is kept in a field rather than in the arguments bundle. onCreateView calls
     * equalsIgnoreCase on it, so it must not be null.
     */
    public static TrainingFragment newInstance(String type) {
        Bundle args = new Bundle();
        TrainingFragment fragment = new TrainingFragment();
        fragment.setArguments(args);
        fragment.type = type;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onPrepareOptionsMenu is not invoked, and the activity's menu items
        // would stay visible.
        setHasOptionsMenu(true);
        user = SettingsMy.getActiveUser(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_training_cust, container, false);


        ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);

        ((MainActivity) getActivity()).txtTitle.setText("Đào tạo");
        ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).viewInfo.setVisibility(View.GONE);
        ((MainActivity) getActivity()).bottomBar.setVisibility(View.VISIBLE);

        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).navigationBack.setVisibility(View.GONE);

        // The bottom bar was made visible just above. For any type other than "home" it is hidden
        // again and the back area navigates back.
        if (!type.equalsIgnoreCase("home")) {
            ((MainActivity) getActivity()).bottomBar.setVisibility(View.GONE);
            ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
            ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        } else {
            ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    //Nothing to do
                }
            });
        }

        // Binding runs after the activity changes. It fills viewDocument and viewChoice and wires
        // the two @OnClick methods below.
        initView(view);
        return view;
    }

    private void initView(View view) {
        ButterKnife.bind(this, view);
    }

    @OnClick(R.id.view_document)
    void onViewDocumentSelected() {
        ((MainActivity) getActivity()).onGuideDocumentSelected();
    }

    @OnClick(R.id.view_choice)
    void onViewChoiceSelected() {
        ((MainActivity) getActivity()).onChoiceSelected();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).selectTab(3);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // findItem returns null for an id the menu lacks, so these calls need the activity's menu
        // to contain all six items.
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
    }
}
