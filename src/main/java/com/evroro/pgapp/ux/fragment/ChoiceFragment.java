/*
 * Fetches the active user's exams with a GET request into a list, and swaps that list for an exam
 * view when an unfinished exam is tapped. The fields exam and index are the shared state:
 * onTestSelected sets exam, showQuestion clamps and sets index, and the answer callbacks and
 * submit read both. Submitting checks every question, asks for confirmation through YesNoDialog,
 * posts the ticked answers, then shows the returned score and reloads the list. A back-press
 * callback, enabled only while an exam is shown, returns to the list instead of leaving the
 * fragment.
 */
package com.evroro.pgapp.ux.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.evroro.pgapp.MainActivity;
import com.evroro.pgapp.MyApplication;
import com.evroro.pgapp.R;
import com.evroro.pgapp.SettingsMy;
import com.evroro.pgapp.api.EndPoints;
import com.evroro.pgapp.api.GsonRequest;
import com.evroro.pgapp.api.JsonRequest;
import com.evroro.pgapp.entities.TestExamResponse;
import com.evroro.pgapp.entities.TestExamResponse.TestExam.Exam;
import com.evroro.pgapp.entities.TestExamResponse.TestExam.Exam.Question;
import com.evroro.pgapp.entities.TestExamResponse.TestExam.Exam.Question.Answer;
import com.evroro.pgapp.entities.User;
import com.evroro.pgapp.interfaces.AnswerInterface;
import com.evroro.pgapp.interfaces.OnSingleClickListener;
import com.evroro.pgapp.interfaces.PopupInterface;
import com.evroro.pgapp.interfaces.TestExamInterface;
import com.evroro.pgapp.utils.MsgUtils;
import com.evroro.pgapp.utils.Utils;
import com.evroro.pgapp.ux.adapter.AnswerAdapter;
import com.evroro.pgapp.ux.adapter.TestExamAdapter;
import com.evroro.pgapp.ux.dialog.SuccessDialog;
import com.evroro.pgapp.ux.dialog.WarnDialog;
import com.evroro.pgapp.ux.dialog.YesNoDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's exams (LIST_TEST_EXAM) with how many are done and not yet done and the score of the
 * done ones. An exam not yet done is taken one question at a time over the list; every question
 * must be answered before it is sent (POST_EXAM_ANSWER), and the server scores it and marks it done.
 */
public class ChoiceFragment extends Fragment implements TestExamInterface, AnswerInterface {

    /**
     * Serves as both the toolbar title and the title of every warning dialog opened by warn().
     */
    private static final String TITLE = "Bài kiểm tra";

    @BindView(R.id.tv_code_name)
    public TextView tvCodeName;

    @BindView(R.id.tv_test_done)
    public TextView tvTestDone;

    @BindView(R.id.tv_not_yet)
    public TextView tvNotYetTest;

    @BindView(R.id.tv_score)
    public TextView tvScore;

    @BindView(R.id.rcv_list_question)
    public RecyclerView rcvListQuestion;

    /**
     * This same list object is handed to examAdapter, so loadExam clears and refills it in place
     * and then notifies the adapter.
     */
    private final List<Exam> exams = new ArrayList<>();
    private TestExamAdapter examAdapter;
    private View viewListExam, viewExam, tvExamEmpty;
    private TextView tvExamTitle, tvQuestionNo, tvQuestionDescr, tvAnswerHint;
    private RecyclerView rcvAnswer;
    private Button btnPrev, btnNext, btnSubmit;
    /**
     * Replaced each time a question is shown; onAnswerCheckClick refreshes whichever one is
     * current.
     */
    private AnswerAdapter answerAdapter;
    /** The exam being taken, and the index of the question shown. */
    private Exam exam;
    /**
     * Once showQuestion has run this stays within 0 to questions.size() - 1, because showQuestion
     * clamps it.
     */
    private int index;
    /**
     * Created disabled in initView and registered in onViewCreated; showExam turns it on only
     * while the exam view is visible.
     */
    private OnBackPressedCallback closeExam;
    private ProgressDialog progressDialog;
    /**
     * Read once in onCreate; its code and access token go into both requests, and its code and
     * name into the header.
     */
    private User user;

    public static ChoiceFragment newInstance() {
        Bundle args = new Bundle();
        ChoiceFragment fragment = new ChoiceFragment();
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
        // Created once and reused by both requests; each response or error cancels it, and onStop
        // cancels it too.
        progressDialog = Utils.generateProgressDialog(getActivity(), false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choice, container, false);
        // Binds the @BindView fields; it must run before initView, which writes into tvCodeName
        // and rcvListQuestion.
        ButterKnife.bind(this, view);
        setToolBar();
        initView(view);
        // Runs for every new view, so returning to this fragment fetches the list again.
        loadExam();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tied to the view lifecycle, so the callback goes away with the view; closeExam already
        // exists here because onCreateView ran initView.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), closeExam);
    }

    private void setToolBar() {
        // The cast requires the host to be MainActivity, whose public toolbar views are set up
        // directly.
        MainActivity activity = (MainActivity) getActivity();
        activity.toolbar.setVisibility(View.VISIBLE);
        activity.setActionBarTitle(TITLE);
        activity.icon_home.setVisibility(View.GONE);
        activity.viewInfo.setVisibility(View.GONE);
        activity.viewStep.setVisibility(View.INVISIBLE);
        activity.navigationBack.setVisibility(View.VISIBLE);
        activity.navigationBack.setImageResource(R.drawable.ic_chevron_left);
        activity.layout_back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Goes through the activity's back dispatch, so while an exam is open the toolbar
                // arrow also closes the exam first.
                getActivity().onBackPressed();
            }
        });
    }

    private void initView(View view) {
        viewListExam = view.findViewById(R.id.view_list_exam);
        tvExamEmpty = view.findViewById(R.id.tv_exam_empty);
        viewExam = view.findViewById(R.id.view_exam);
        tvExamTitle = view.findViewById(R.id.tv_exam_title);
        tvQuestionNo = view.findViewById(R.id.tv_question_no);
        tvQuestionDescr = view.findViewById(R.id.tv_question_descr);
        tvAnswerHint = view.findViewById(R.id.tv_answer_hint);
        rcvAnswer = view.findViewById(R.id.rcv_answer);
        btnPrev = view.findViewById(R.id.btn_prev);
        btnNext = view.findViewById(R.id.btn_next);
        btnSubmit = view.findViewById(R.id.btn_submit);

        tvCodeName.setText(user.getUserCode() + " - " + user.getName());
        rcvListQuestion.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        rcvListQuestion.setItemAnimator(new DefaultItemAnimator());
        examAdapter = new TestExamAdapter(getActivity(), exams, this);
        rcvListQuestion.setAdapter(examAdapter);
        // The answer list gets no adapter here; showQuestion sets a new one for each question.
        rcvAnswer.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

        btnPrev.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // No bounds check is needed because showQuestion clamps, e.g. showQuestion(-1)
                // stays on question 0.
                showQuestion(index - 1);
            }
        });
        btnNext.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showQuestion(index + 1);
            }
        });
        btnSubmit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                submit();
            }
        });
        // Starts disabled so back leaves the fragment normally until an exam is opened.
        closeExam = new OnBackPressedCallback(false) {
            @Override
            public void handleOnBackPressed() {
                showExam(false);
            }
        };
    }

    private void loadExam() {
        progressDialog.show();
        // Fills the endpoint template with the user code and the current day from
        // Utils.getCurrentDay().
        String url = String.format(EndPoints.LIST_TEST_EXAM, user.getUserCode(), Utils.getCurrentDay());
        GsonRequest<TestExamResponse> request = new GsonRequest<>(Request.Method.GET, url, null, TestExamResponse.class,
                response -> {
                    progressDialog.cancel();
                    // Cleared even when the response has no test exam, so that case shows an empty
                    // list and a summary of zeros.
                    exams.clear();
                    if (response.getTestExam() != null) {
                        exams.addAll(response.getTestExam().getExams());
                    }
                    examAdapter.notifyDataSetChanged();
                    showSummary();
                },
                error -> {
                    progressDialog.cancel();
                    // On error the summary is recomputed from whatever the list held before, so a
                    // failed reload keeps the last counts.
                    showSummary();
                    MsgUtils.logAndShowErrorMessage(getActivity(), error);
                }, getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        // Caching is off so each load asks the server, which matters after a submit turns an exam
        // to done.
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    /** The counts of done and not yet done exams, and the score of the done ones, e.g. "5/6". */
    private void showSummary() {
        // Example: done exams scored 3 of 4 and 2 of 2 plus one not done give done 2, not yet 1
        // and score "5/6"; with no done exam the score reads "0", not "0/0".
        int done = 0, score = 0, maxScore = 0;
        for (Exam item : exams) {
            if (item.isDone()) {
                done++;
                score += item.getScore();
                maxScore += item.getMaxScore();
            }
        }
        tvTestDone.setText(String.valueOf(done));
        tvNotYetTest.setText(String.valueOf(exams.size() - done));
        tvScore.setText(done > 0 ? score + "/" + maxScore : "0");
        // The empty label shows only when the list holds no exams, done or not.
        tvExamEmpty.setVisibility(exams.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onTestSelected(Exam selected) {
        // Done exams only report their score and exams without questions only warn; neither opens
        // the exam view.
        if (selected.isDone()) {
            warn("Bạn đã làm bài kiểm tra này, đạt " + selected.getScore() + "/" + selected.getMaxScore() + " điểm.");
        } else if (selected.getQuestions().isEmpty()) {
            warn("Bài kiểm tra này chưa có câu hỏi.");
        } else {
            exam = selected;
            // Clears ticks left from an earlier attempt, since the Answer objects live in the
            // exams list and keep their flags after the exam view is closed.
            for (Question question : exam.getQuestions()) {
                for (Answer answer : question.getAnswers()) {
                    answer.setCheck(false);
                }
            }
            showExam(true);
            showQuestion(0);
        }
    }

    private void showExam(boolean show) {
        viewExam.setVisibility(show ? View.VISIBLE : View.GONE);
        viewListExam.setVisibility(show ? View.GONE : View.VISIBLE);
        closeExam.setEnabled(show);
    }

    private void showQuestion(int position) {
        List<Question> questions = exam.getQuestions();
        // Clamps the target: with 5 questions, position 7 becomes 4 and -1 becomes 0;
        // onTestSelected refuses exams with no questions, so size - 1 is never negative there.
        index = Math.max(0, Math.min(position, questions.size() - 1));
        Question question = questions.get(index);
        tvExamTitle.setText(exam.getDescr());
        tvQuestionNo.setText(getString(R.string.exam_question_no, index + 1, questions.size()));
        tvQuestionDescr.setText(question.getDescr());
        tvAnswerHint.setText(isMultiple(question) ? R.string.exam_many_answers : R.string.exam_one_answer);
        // The adapter is bound to this question's own Answer objects, so ticks are stored on the
        // answers and survive moving between questions.
        answerAdapter = new AnswerAdapter(getActivity(), question.getType(), question.getAnswers(), this);
        rcvAnswer.setAdapter(answerAdapter);
        // On the last question Submit replaces Next; e.g. with 3 questions, index 2 shows Submit
        // and hides Next.
        boolean last = index == questions.size() - 1;
        btnPrev.setEnabled(index > 0);
        btnNext.setVisibility(last ? View.GONE : View.VISIBLE);
        btnSubmit.setVisibility(last ? View.VISIBLE : View.GONE);
    }

    private static boolean isMultiple(Question question) {
        // Only type "MC", in any letter case, gets the several-answers hint; any other type gets
        // the one-answer hint.
        return question.getType().equalsIgnoreCase("MC");
    }

    /** A single-answer question: the tapped answer is the only one ticked. */
    @Override
    public void onAnswerCheckClick(Answer answer) {
        // Reads the current question through index, so it depends on showQuestion having set index
        // to the question this adapter shows; answers are compared by identity.
        for (Answer item : exam.getQuestions().get(index).getAnswers()) {
            item.setCheck(item == answer);
        }
        // A full refresh is needed so the previously ticked row redraws unticked.
        answerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAnswerChooseClick(Answer answer, boolean ischecked) {
        // Only this answer's flag changes; other answers keep their ticks, unlike
        // onAnswerCheckClick.
        answer.setCheck(ischecked);
    }

    /** Sends the answers once every question has one, after the user confirms. */
    private void submit() {
        List<Question> questions = exam.getQuestions();
        // Stops at the first unanswered question in order, jumps to it and warns with its 1-based
        // number; e.g. an unanswered question at index 2 is reported as number 3.
        for (int i = 0; i < questions.size(); i++) {
            if (!isAnswered(questions.get(i))) {
                showQuestion(i);
                warn("Vui lòng trả lời câu " + (i + 1) + ".");
                return;
            }
        }
        YesNoDialog.newInstance("Nộp bài", "Bạn có chắc muốn nộp bài? Bài đã nộp không làm lại được.",
                new Popup() {
                    @Override
                    public void yesOption() {
                        // Only the yes choice posts; Popup leaves noOption empty, so cancelling
                        // just closes the dialog and keeps the answers.
                        postAnswer();
                    }
                }, "Đồng ý", "Hủy bỏ").show(getFragmentManager(), "YesNoDialog");
    }

    /**
     * A question counts as answered when at least one of its answers is ticked; a question with no
     * answers never counts.
     */
    private static boolean isAnswered(Question question) {
        for (Answer answer : question.getAnswers()) {
            if (answer.isCheck()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends the user code, exam code, current day, a screen tag and one row per ticked answer to
     * POST_EXAM_ANSWER.
     */
    private void postAnswer() {
        JSONObject body = new JSONObject();
        try {
            body.put("UserCode", user.getUserCode());
            body.put("ExamCode", exam.getCode());
            body.put("VisitDate", Utils.getCurrentDay());
            body.put("CreatedScreen", "Android");
            JSONArray answers = new JSONArray();
            for (Question question : exam.getQuestions()) {
                for (Answer answer : question.getAnswers()) {
                    // Only ticked answers go in, so a question with two ticks yields two rows with
                    // the same QuestionCode.
                    if (answer.isCheck()) {
                        JSONObject row = new JSONObject();
                        row.put("QuestionCode", question.getCode());
                        row.put("AnswerCode", answer.getCode());
                        answers.put(row);
                    }
                }
            }
            body.put("lstExamAnswer", answers);
        } catch (JSONException e) {
            // On a JSON error the message is shown as a toast and nothing is sent.
            MsgUtils.showToast(getActivity(), 2, e.getMessage(), MsgUtils.ToastLength.SHORT);
            return;
        }
        progressDialog.show();
        JsonRequest request = new JsonRequest(Request.Method.POST, EndPoints.POST_EXAM_ANSWER, body,
                response -> {
                    progressDialog.cancel();
                    // optBoolean gives false when Success is missing, so such a reply is treated
                    // as a failure and shows MessageCode, or the default text when that is absent
                    // too.
                    if (!response.optBoolean("Success")) {
                        warn(response.optString("MessageCode", "Không nộp được bài kiểm tra."));
                        return;
                    }
                    JSONObject result = response.optJSONObject("returnObj");
                    // A missing returnObj shows a score of 0/0 instead of failing.
                    int score = result == null ? 0 : result.optInt("Score");
                    int maxScore = result == null ? 0 : result.optInt("MaxScore");
                    // Returns to the list before the score dialog opens; loadExam then fetches the
                    // list again so the exam shows as done with its score.
                    showExam(false);
                    SuccessDialog.newInstance("Bạn đạt " + score + "/" + maxScore + " điểm.", new Popup())
                            .show(getFragmentManager(), "SuccessDialog");
                    loadExam();
                },
                error -> {
                    progressDialog.cancel();
                    // On a network error the exam view and its ticks stay, so the user can submit
                    // again.
                    MsgUtils.logAndShowErrorMessage(getActivity(), error);
                }, getFragmentManager(), user.getAccessToken());
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(request, "main_activity_requests");
    }

    private void warn(String message) {
        // Each warning gets a no-op Popup, so closing it only dismisses.
        WarnDialog.newInstance(TITLE, message, new Popup()).show(getFragmentManager(), "WarnDialog");
    }

    /** A dialog callback that does nothing unless a method is overridden. */
    private static class Popup implements PopupInterface {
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
    }

    @Override
    public void onStop() {
        // Cancels the spinner when the fragment leaves the screen, so one left by an unfinished
        // request does not stay over the next screen.
        if (progressDialog != null) {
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
