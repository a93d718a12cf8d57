/*
 * Two callbacks, each of which receives one RouteCheckbox from its caller.
 */
package com.evroro.pgapp.interfaces;

import com.evroro.pgapp.entities.RouteCheckbox;

public interface CheckboxFrequencyRouteInterface {
    void onItemCheck(RouteCheckbox checkbox);
    void onItemDis(RouteCheckbox checkbox);
}
