package com.raltazo.daily.utils;

/**
 * Static numerical values
 */
public class Numerics {
    /**
     * Named integer literals; each value matches its name, e.g. NINE9 is 99, FOUR00 is 400 and
     * ONE0000 is 10000.
     */
    public static final int MINUS_ONE = -1;
    public static final int ZERO = 0;
    public static final int ONE = 1;
    public static final int TWO = 2;
    public static final int THREE = 3;
    public static final int FOUR = 4;
    public static final int FIVE = 5;
    public static final int SIX = 6;
    public static final int SEVEN = 7;
    public static final int EIGHT = 8;
    public static final int NINE = 9;
    public static final int TEN = 10;
    public static final int NINE9 = 99;
    public static final int FOUR00 = 400;
    public static final int FIVE00 = 500;
    public static final int FOUR99 = 499;
    public static final int FIVE99 = 599;
    public static final int ONE0000 = 10000;
    public static final int ONE0001 = 10001;
    public static final int ONE0002 = 10002;

    /**
     * Holder for constants only; never instantiated.
     */
    private Numerics() {
    }
}
