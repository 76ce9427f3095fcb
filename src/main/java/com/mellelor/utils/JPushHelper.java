package com.mellelor.utils;

/**
 * Sequence numbers for JPush alias requests; each request takes the next one.
 */
public class JPushHelper {
    public static int registerNumber = 1;
}
