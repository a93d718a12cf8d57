package com.evroro.pgapp.entities;

/**
 * One route row with a check box in the visit-frequency picker. fre is the number of routes the
 * frequency allows to be checked at once; check is the row's state on screen.
 */
public class RouteCheckbox {
    private int fre;
    /**
     * check starts as false, so every row shows unchecked until setCheck is called.
     */
    private boolean check;

    public int getFre() {
        return fre;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
