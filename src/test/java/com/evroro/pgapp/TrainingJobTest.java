package com.evroro.pgapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.evroro.pgapp.ux.fragment.WebViewController;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.BackendServer;
import stubs.Phone;

/** Training (tab 3) as PG001: the guide documents and the exams. */
@RunWith(RobolectricTestRunner.class)
public class TrainingJobTest {
    private Phone phone;

    @Before
    public void setUp() {
        // Integer.getInteger gives null when http.proxyPort is not set, and unboxing that into
        // start's int parameter throws NullPointerException, so these tests need the property.
        BackendServer.start(Integer.getInteger("http.proxyPort"));
        // reset drops the rows, files and tokens left by earlier tests and reads the seed file
        // again, so seed edits made by another test class do not carry over.
        BackendServer.reset();
        phone = new Phone().start();
        phone.type("login_email_phone_wrapper", "PG001");
        phone.type("login_email_password_wrapper", "Lan@2024");
        phone.click("login_email_confirm");
        phone.click("tab_training");
    }

    /** Taps the answer in the given row of the question shown. */
    private void answer(int row) {
        RecyclerView answers = (RecyclerView) phone.find("rcv_answer");
        ((ViewGroup) answers.getChildAt(row)).getChildAt(0).performClick();
        phone.idle();
    }

    /** Opens the exam in the given row of the list. */
    private void openExam(int row) {
        RecyclerView exams = (RecyclerView) phone.find("rcv_list_question");
        // Unlike answer, this clicks the row view itself.
        exams.getChildAt(row).performClick();
        phone.idle();
    }

    @Test
    public void readsAGuideDocumentInTheApp() {
        phone.click("tv_document");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("Hướng dẫn pha sữa Grow Plus") && screen.contains("Quy trình viếng thăm cửa hàng"));
        assertFalse(screen, screen.contains("Chương trình hè 2026"));

        phone.click("txt_link");
        WebView page = (WebView) phone.find("webview_document");
        // The link opens the document's page over plain http under the Documents path, ending in
        // the document code TL01.
        assertEquals("http://pg-api.example/Documents/TL01", shadowOf(page).getLastLoadedUrl());
        assertTrue(shadowOf(page).getWebViewClient() instanceof WebViewController);

        phone.back();
        // Back hides the WebView (GONE) and leaves the document list on screen.
        assertEquals(View.GONE, page.getVisibility());
        assertTrue(phone.screen().contains("Hướng dẫn pha sữa Grow Plus"));
    }

    @Test
    public void takesAnExamSeesItsScoreAndTheExamListedAsDone() {
        phone.click("tv_choice");
        String screen = phone.screen();
        assertTrue(screen, screen.contains("Quy trình viếng thăm cửa hàng") && screen.contains("Kiến thức sản phẩm Grow Plus"));
        assertFalse(screen, screen.contains("Kiểm tra chương trình hè"));
        // The screen text pairs view ids with their text: no exam done and two not yet, which are
        // the two exams listed above.
        assertTrue(screen, screen.contains("tv_test_done: 0") && screen.contains("tv_not_yet: 2"));

        phone.click("tv_question");
        answer(0);
        phone.click("btn_next");
        answer(0);
        answer(1);
        phone.click("btn_submit");
        // The first yes confirms the submit; the second one closes the score dialog.
        phone.click("btn_yes");
        assertTrue(phone.screen().contains("Bạn đạt 2/2 điểm."));
        phone.click("btn_yes");

        screen = phone.screen();
        assertTrue(screen, screen.contains("tv_test_done: 1") && screen.contains("tv_not_yet: 1") && screen.contains("tv_score: 2/2"));
        phone.click("tv_question");
        assertTrue(phone.screen().contains("Bạn đã làm bài kiểm tra này, đạt 2/2 điểm."));
    }

    @Test
    public void onlyTheLastSingleChoiceCountsAPartMultipleChoiceScoresNothingAndAllMustBeAnswered() {
        phone.click("tv_choice");
        // Row 1 is the second listed exam, the one whose posted result carries ExamCode KT02.
        openExam(1);
        answer(0);
        answer(1);
        phone.click("btn_next");
        answer(0);
        phone.click("btn_next");
        phone.click("btn_submit");
        // Submitting with one question left unanswered is refused with a prompt; btn_yes closes
        // it, and row 2 then answers the missing question.
        assertTrue(phone.screen().contains("Vui lòng trả lời câu 3."));
        phone.click("btn_yes");
        answer(2);
        phone.click("btn_submit");
        phone.click("btn_yes");
        assertTrue(phone.screen().contains("Bạn đạt 2/3 điểm."));

        List<JsonObject> results = BackendServer.rows("ExamResults");
        // There is one result row, so the refused first submit posted nothing.
        assertEquals(1, results.size());
        assertEquals("KT02", results.get(0).get("ExamCode").getAsString());
        assertEquals(3, BackendServer.rows("ExamAnswers").size());
    }
}
