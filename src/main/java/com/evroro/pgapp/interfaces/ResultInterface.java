/*
 * Two update callbacks: one receives a single DayOfWork, and the other receives a list of Overview
 * entries.
 */
package com.evroro.pgapp.interfaces;

import com.evroro.pgapp.entities.DayOfWork;
import com.evroro.pgapp.entities.OverviewResponse;

import java.util.List;

public interface ResultInterface {
    void updateDayOfWork(DayOfWork dayOfWork);
    void updateOverView(List<OverviewResponse.Overview> results);
}
