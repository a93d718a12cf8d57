/*
 * Single-method callback that delivers one TestExamResponse exam object to its implementer.
 */
package com.evroro.pgapp.interfaces;

import com.evroro.pgapp.entities.TestExamResponse;

public interface TestExamInterface {
    void onTestSelected(TestExamResponse.TestExam.Exam exam);
}
