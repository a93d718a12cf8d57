/*
 * Fetches the active user's documents with a GET request, parses the "results" array into Document
 * objects and lists them. Tapping a document that has a link loads it into a WebView that replaces
 * the list, and keeps that link in openedLink. A back-press callback, enabled only while the page
 * shows, first steps back through pages reached from the document and then returns to the list.
 * Leaving the page stops loading and blanks the WebView.
 */
package com.evroro.pgapp.ux.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.evroro.pgapp.MainActivity;
import com.evroro.pgapp.MyApplication;
import com.evroro.pgapp.R;
import com.evroro.pgapp.SettingsMy;
import com.evroro.pgapp.api.EndPoints;
import com.evroro.pgapp.api.JsonRequest;
import com.evroro.pgapp.entities.Document;
import com.evroro.pgapp.entities.User;
import com.evroro.pgapp.interfaces.OnSingleClickListener;
import com.evroro.pgapp.interfaces.PopupInterface;
import com.evroro.pgapp.utils.MsgUtils;
import com.evroro.pgapp.utils.Utils;
import com.evroro.pgapp.ux.adapter.DocumentAdapter;
import com.evroro.pgapp.ux.dialog.WarnDialog;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide documents of the user (LIST_DOCUMENT). "Xem" opens a document's page in a WebView over
 * the list, kept in the app by WebViewController; back leaves the page (its own links first).
 */
public class GuideDocumentFragment extends Fragment {

    /**
     * This same list object is handed to the adapter, so loadDocument clears and refills it in
     * place and then notifies the adapter.
     */
    private final List<Document> list = new ArrayList<>();
    private DocumentAdapter adapter;
    private View viewList;
    private TextView tvEmpty;
    private WebView webView;
    /** The address of the document shown, to tell it from the pages its links lead to. */
    private String openedLink;
    /**
     * Created disabled in initView and registered in onViewCreated; showPage turns it on only
     * while a page is visible.
     */
    private OnBackPressedCallback closePage;
    private ProgressDialog progressDialog;
    private User user;

    public static GuideDocumentFragment newInstance() {
        Bundle args = new Bundle();
        GuideDocumentFragment fragment = new GuideDocumentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onPrepareOptionsMenu is called, where this screen hides the activity's menu
        // actions.
        setHasOptionsMenu(true);
        user = SettingsMy.getActiveUser(getContext());
        progressDialog = Utils.generateProgressDialog(getActivity(), false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide_document, container, false);
        setToolBar();
        initView(view);
        // Runs for every new view, so returning to this fragment fetches the list again.
        loadDocument();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tied to the view lifecycle, so the callback goes away with the view; closePage already
        // exists because onCreateView ran initView.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), closePage);
    }

    private void setToolBar() {
        MainActivity activity = (MainActivity) getActivity();
        activity.toolbar.setVisibility(View.VISIBLE);
        activity.setActionBarTitle(getString(R.string.training_documents));
        activity.icon_home.setVisibility(View.GONE);
        activity.viewInfo.setVisibility(View.GONE);
        activity.viewStep.setVisibility(View.INVISIBLE);
        activity.navigationBack.setVisibility(View.VISIBLE);
        activity.navigationBack.setImageResource(R.drawable.ic_chevron_left);
        activity.layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Goes through the activity's back dispatch, so while a page is open the toolbar
                // arrow also steps back or closes the page first.
                getActivity().onBackPressed();
            }
        });
    }

    private void initView(View view) {
        viewList = view.findViewById(R.id.view_list_document);
        tvEmpty = view.findViewById(R.id.tv_document_empty);
        webView = view.findViewById(R.id.webview_document);
        webView.setWebViewClient(new WebViewController());
        // JavaScript is turned on for the pages loaded in this WebView.
        webView.getSettings().setJavaScriptEnabled(true);

        RecyclerView recyclerView = view.findViewById(R.id.recycleview_document);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The method reference makes openDocument the adapter's click callback for each row.
        adapter = new DocumentAdapter(getActivity(), list, this::openDocument);
        recyclerView.setAdapter(adapter);

        closePage = new OnBackPressedCallback(false) {
            @Override
            public void handleOnBackPressed() {
                // Steps back while the WebView has history and is not on the opened document; e.g.
                // document, then link A, then link B takes three presses: B to A, A to the
                // document, then the list.
                if (webView.canGoBack() && !openedLink.equals(webView.getUrl())) {
                    webView.goBack();
                } else {
                    showPage(false);
                }
            }
        };
    }

    private void loadDocument() {
        progressDialog.show();
        // Fills the endpoint template with the user code and the current day from
        // Utils.getCurrentDay().
        String url = String.format(EndPoints.LIST_DOCUMENT, user.getUserCode(), Utils.getCurrentDay());
        JsonRequest request = new JsonRequest(Request.Method.GET, url, null,
                response -> {
                    progressDialog.cancel();
                    // Cleared before parsing, so a response without "results" shows an empty list.
                    list.clear();
                    JSONArray results = response.optJSONArray("results");
                    if (results != null) {
                        // A TypeToken carries the generic List<Document> type to Gson, which a
                        // plain class literal cannot express.
                        List<Document> documents = Utils.getGsonParser().fromJson(results.toString(),
                                new TypeToken<List<Document>>() {
                                }.getType());
                        list.addAll(documents);
                    }
                    adapter.notifyDataSetChanged();
                    tvEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                },
                error -> {
                    progressDialog.cancel();
                    // On error the old list stays and only the empty label is updated from it.
                    tvEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    MsgUtils.logAndShowErrorMessage(getActivity(), error);
                }, getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void openDocument(Document document) {
        // A null, empty or blank link only warns; the WebView and the list stay as they are.
        if (document.getLink() == null || document.getLink().trim().isEmpty()) {
            WarnDialog.newInstance(getString(R.string.training_documents), "Tài liệu này chưa có nội dung.",
                    new PopupInterface() {
                        @Override
                        public void successDialog() {
                        }

                        @Override
                        public void yesOption() {
                        }

                        @Override
                        public void noOption() {
                        }

                        @Override
                        public void warnDialog() {
                        }
                    }).show(getFragmentManager(), "WarnDialog");
            return;
        }
        // Stored trimmed, so the back check compares against the same string that was loaded.
        openedLink = document.getLink().trim();
        webView.loadUrl(openedLink);
        showPage(true);
    }

    /** Shows the opened page over the list, or the list again. */
    private void showPage(boolean show) {
        if (!show) {
            // Stops any load and replaces the page with a blank one, so the closed document does
            // not stay loaded in the hidden WebView.
            webView.stopLoading();
            webView.loadUrl("about:blank");
        }
        webView.setVisibility(show ? View.VISIBLE : View.GONE);
        viewList.setVisibility(show ? View.GONE : View.VISIBLE);
        // Enabled only while a page shows, so back otherwise leaves the fragment normally.
        closePage.setEnabled(show);
    }

    @Override
    public void onStop() {
        if (progressDialog != null) {
            // Cancels the spinner when the fragment leaves the screen, so one left by an
            // unfinished request does not stay over the next screen.
            progressDialog.cancel();
        }
        super.onStop();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hides these six actions of the activity's shared menu while this screen is shown.
        menu.findItem(R.id.action_add_customer).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
        menu.findItem(R.id.action_setting).setVisible(false);
        menu.findItem(R.id.action_edit).setVisible(false);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_synced).setVisible(false);
    }
}
