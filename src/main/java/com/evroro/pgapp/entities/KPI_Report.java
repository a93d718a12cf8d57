package com.evroro.pgapp.entities;

/**
 * One row of the local KPI_Report table: a KPI with its target and progress, ordered by SortNbr.
 * All values are strings as stored. The getters are for the list adapter.
 */
public class KPI_Report {
    private String kpiCode;
    private String descr;
    /**
     * sortNbr is kept as text, so a string sort in Java would put "10" before "9". Parse it before
     * sorting in code.
     */
    private String sortNbr;
    /**
     * Target and progress are text as well, so any arithmetic must parse them first.
     */
    private String target;
    private String process;

    public KPI_Report() {
    }

    public String getKpiCode() {
        return kpiCode;
    }

    public void setKpiCode(String kpiCode) {
        this.kpiCode = kpiCode;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getSortNbr() {
        return sortNbr;
    }

    public void setSortNbr(String sortNbr) {
        this.sortNbr = sortNbr;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getProcess() {
        return process;
    }

    public void setProcess(String process) {
        this.process = process;
    }
}
