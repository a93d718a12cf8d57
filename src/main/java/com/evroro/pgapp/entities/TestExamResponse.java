package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Training exams of the user ("results" of LIST_TEST_EXAM). The nesting follows the names callers
 * use: TestExam.Exam.Question.Answer.
 */
public class TestExamResponse {
    /**
     * "results" must be an object holding "Exams", not an array; an array fails the whole parse.
     */
    @SerializedName("results")
    private TestExam testExam;

    public TestExam getTestExam() {
        return testExam;
    }

    public static class TestExam {
        @SerializedName("Exams")
        private List<Exam> exams;

        /** Never null: an empty list when the key is absent. */
        public List<Exam> getExams() {
            // When the key is missing, each call returns a fresh list that is not stored, so items
            // added to it are lost. getAnswers differs, because it keeps its list.
            return exams == null ? new ArrayList<>() : exams;
        }

        /**
         * One exam: its title, its validity dates as sent, whether the user has taken it and,
         * once taken, the score out of the maximum score.
         */
        public static class Exam {
            @SerializedName("Code")
            private String code;
            @SerializedName("Descr")
            private String descr;
            /**
             * The validity dates are kept as sent and never parsed here, so their format is
             * whatever the server sends.
             */
            @SerializedName("StartDate")
            private String startDate;
            @SerializedName("EndDate")
            private String endDate;
            /**
             * These are primitive fields, so a missing IsDone reads as false and a missing Score
             * or MaxScore reads as 0.
             */
            @SerializedName("IsDone")
            private boolean done;
            @SerializedName("Score")
            private int score;
            @SerializedName("MaxScore")
            private int maxScore;
            @SerializedName("Questions")
            private List<Question> questions;

            public String getCode() {
                return code;
            }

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

            public int getScore() {
                return score;
            }

            /**
             * A percentage from score over maxScore, such as 7 of 10 giving 70, needs a check that
             * maxScore is not 0.
             */
            public int getMaxScore() {
                return maxScore;
            }

            /** Never null: an empty list when the key is absent. */
            public List<Question> getQuestions() {
                // As with getExams, the empty list is not kept, so questions added to it do not
                // reach this exam.
                return questions == null ? new ArrayList<>() : questions;
            }

            /**
             * One question. Type "MC" has several right answers (check boxes); any other type has
             * one (radio buttons).
             */
            public static class Question {
                @SerializedName("Code")
                private String code;
                @SerializedName("Descr")
                private String descr;
                @SerializedName("Type")
                private String type;
                @SerializedName("Answers")
                private List<Answer> answers;

                public String getCode() {
                    return code;
                }

                public String getDescr() {
                    return descr;
                }

                public String getType() {
                    // Returns "" for a missing type, so an equals check never meets null, and such
                    // a question counts as single-answer.
                    return type == null ? "" : type;
                }

                /** Never null: an empty list when the key is absent. */
                public List<Answer> getAnswers() {
                    // Here the new list is stored, so answers added to it stay with the question.
                    if (answers == null) {
                        answers = new ArrayList<>();
                    }
                    return answers;
                }

                /**
                 * One answer to a question and whether the user ticked it.
                 */
                public static class Answer {
                    @SerializedName("Code")
                    private String code;
                    @SerializedName("Descr")
                    private String descr;
                    @SerializedName("IsCheck")
                    private boolean check;

                    public String getCode() {
                        return code;
                    }

                    public String getDescr() {
                        return descr;
                    }

                    public boolean isCheck() {
                        return check;
                    }

                    /**
                     * The user's tick replaces the parsed IsCheck value in this object only.
                     */
                    public void setCheck(boolean check) {
                        this.check = check;
                    }
                }
            }
        }
    }
}
