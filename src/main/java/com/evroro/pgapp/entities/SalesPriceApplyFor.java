package com.evroro.pgapp.entities;

/**
 * One element of the "SalesPriceApplyFor" array of SalesPriceApplyForResponse. No code reads any
 * of its members yet.
 */
public class SalesPriceApplyFor {
}
