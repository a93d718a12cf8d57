package com.evroro.pgapp.entities;

/**
 * One element of the "CustomerGroups" array of CustomerGroupResponse. No code reads any of its
 * members yet; the local CustomerGroup table holds Code and Description.
 */
public class CustomerGroup {
}
