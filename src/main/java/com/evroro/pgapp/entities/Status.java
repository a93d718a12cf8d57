package com.evroro.pgapp.entities;

/**
 * A status filter choice built in code: a code sent to the query ("%", "NW", "AC", "DL", "ALL",
 * ...) and the label shown in the spinner.
 */
public class Status {
    private String code;
    private String label;

    /**
     * The code goes to the query unchanged, so "%" acts as a match-all only where the query uses
     * LIKE.
     */
    public Status(String code, String label) {
        this.code = code;
        this.label = label;
    }

    public String getCode() {
        return code;
    }

    /**
     * ArrayAdapter shows the status through this, so it returns the label.
     */
    @Override
    public String toString() {
        return label;
    }
}
