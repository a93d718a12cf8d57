package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

/**
 * Working-day progress of the user: days worked against days of the month, times of the first and
 * last customer visit, and the progress percentage.
 */
public class DayOfWork {
    /**
     * The day counts and visit times are kept as text as sent and never parsed here; a missing key
     * leaves them null.
     */
    @SerializedName("DayOfCurrent")
    private String dayOfCurrent;
    @SerializedName("DayOfWork")
    private String dayOfWork;
    @SerializedName("FirstTimeCust")
    private String firstTimeCust;
    @SerializedName("LastTimeCust")
    private String lastTimeCust;
    /**
     * Progress in percent; callers cast it to int. A missing "Process" reads as 0.
     */
    @SerializedName("Process")
    private float process;

    /**
     * The no-argument constructor lets Gson build the object and lets code fill it through the
     * setters.
     */
    public DayOfWork() {
    }

    /**
     * Copies every field of other.
     */
    public DayOfWork(DayOfWork other) {
        // The copy shares the String references, but strings are immutable and process is a
        // primitive, so later setter calls on one object never change the other.
        this.dayOfCurrent = other.dayOfCurrent;
        this.dayOfWork = other.dayOfWork;
        this.firstTimeCust = other.firstTimeCust;
        this.lastTimeCust = other.lastTimeCust;
        this.process = other.process;
    }

    public String getDayOfCurrent() {
        return dayOfCurrent;
    }

    public void setDayOfCurrent(String dayOfCurrent) {
        this.dayOfCurrent = dayOfCurrent;
    }

    public String getDayOfWork() {
        return dayOfWork;
    }

    public void setDayOfWork(String dayOfWork) {
        this.dayOfWork = dayOfWork;
    }

    public String getFirstTimeCust() {
        return firstTimeCust;
    }

    public void setFirstTimeCust(String firstTimeCust) {
        this.firstTimeCust = firstTimeCust;
    }

    public String getLastTimeCust() {
        return lastTimeCust;
    }

    public void setLastTimeCust(String lastTimeCust) {
        this.lastTimeCust = lastTimeCust;
    }

    public float getProcess() {
        return process;
    }

    public void setProcess(float process) {
        this.process = process;
    }
}
