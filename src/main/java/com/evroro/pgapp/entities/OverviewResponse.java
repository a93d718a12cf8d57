package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wraps the "results" array of KPI overview rows. getList returns null when the key is absent.
 */
public class OverviewResponse {
    /**
     * An empty "results" array gives an empty list, not null, so callers have to handle both
     * cases.
     */
    @SerializedName("results")
    private List<Overview> list;

    public List<Overview> getList() {
        return list;
    }

    /**
     * One KPI of the overview. Percent, Target and Process_Month are numbers sent as strings;
     * callers parse them and throw on null or text.
     */
    public static class Overview {
        @SerializedName("Descr")
        private String descr;
        /**
         * These fields are Strings, but Gson reads a JSON number into a String field too. Either
         * form of value therefore parses, and the text still needs converting before use.
         */
        @SerializedName("Percent")
        private String percent;
        @SerializedName("Target")
        private String target;
        @SerializedName("Process_Month")
        private String process_Month;

        public String getDescr() {
            return descr;
        }

        public String getPercent() {
            return percent;
        }

        public String getTarget() {
            return target;
        }

        public String getProcess_Month() {
            return process_Month;
        }
    }
}
