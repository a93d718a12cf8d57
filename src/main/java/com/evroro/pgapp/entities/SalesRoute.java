package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

/**
 * A sales route, from the server's "results" or from the local SalesRoute table joined with
 * RouteDetail. DayofWeek holds the weekday as "Mon".."Sun".
 */
public class SalesRoute {
    @SerializedName("RouteID")
    private String routeID;
    @SerializedName("RouteName")
    private String routeName;
    /**
     * The key spelling "DayofWeek" with a lowercase o matches RouteDetail's.
     */
    @SerializedName("DayofWeek")
    private String dayofWeek;

    public SalesRoute() {
    }

    public String getRouteID() {
        return routeID;
    }

    public void setRouteID(String routeID) {
        this.routeID = routeID;
    }

    /**
     * routeName has a setter but no getter, so toString is its only reader.
     */
    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    /**
     * Compare this with abbreviated English weekday names of the same form, such as
     * SimpleDateFormat "EEE" with Locale.ENGLISH, which gives "Mon".
     */
    public String getDayofWeek() {
        return dayofWeek;
    }

    public void setDayofWeek(String dayofWeek) {
        this.dayofWeek = dayofWeek;
    }

    /**
     * ArrayAdapter shows the route through this, so it returns the route name.
     */
    @Override
    public String toString() {
        return routeName;
    }
}
