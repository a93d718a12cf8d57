package com.evroro.pgapp.entities;

/**
 * One element of the "Frequencies" array of FrequencyResponse. No code reads any of its members
 * yet.
 */
public class Frequency {
}
