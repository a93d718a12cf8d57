package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

/**
 * Training exams of the user. Only the exam and answer rows are read so far; the nesting follows
 * the names callers use: TestExam.Exam.Question.Answer.
 */
public class TestExamResponse {

    public static class TestExam {

        /**
         * One exam: its title, its validity dates as sent, and whether the user has taken it.
         */
        public static class Exam {
            @SerializedName("Descr")
            private String descr;
            @SerializedName("StartDate")
            private String startDate;
            @SerializedName("EndDate")
            private String endDate;
            @SerializedName("IsDone")
            private boolean done;

            public String getDescr() {
                return descr;
            }

            public String getStartDate() {
                return startDate;
            }

            public String getEndDate() {
                return endDate;
            }

            public boolean isDone() {
                return done;
            }

            public static class Question {

                /**
                 * One answer to a question and whether it is ticked.
                 */
                public static class Answer {
                    @SerializedName("Descr")
                    private String descr;
                    @SerializedName("IsCheck")
                    private boolean check;

                    public String getDescr() {
                        return descr;
                    }

                    public boolean isCheck() {
                        return check;
                    }
                }
            }
        }
    }
}
