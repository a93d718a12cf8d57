/*
 * Two callbacks that receive an exam question Answer. The second one also receives a boolean,
 * ischecked.
 */
package com.evroro.pgapp.interfaces;

import com.evroro.pgapp.entities.TestExamResponse;

public interface AnswerInterface {
    void onAnswerCheckClick(TestExamResponse.TestExam.Exam.Question.Answer answer);
    void onAnswerChooseClick(TestExamResponse.TestExam.Exam.Question.Answer answer, boolean ischecked);


}
