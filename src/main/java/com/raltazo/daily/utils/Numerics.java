/*
 * Gives names to integer literals as static constants in a class that cannot be instantiated.
 * Helper uses ONE to increment the stored viewed count.
 */
package com.raltazo.daily.utils;

/**
 * Static numerical values
 */
public class Numerics {
    /**
     * Named integer literals; each value matches its name, e.g. NINETY_NINE is 99,
     * FOUR_HUNDRED is 400 and TEN_THOUSAND is 10000.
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
    public static final int NINETY_NINE = 99;
    public static final int FOUR_HUNDRED = 400;
    public static final int FIVE_HUNDRED = 500;
    /**
     * 499 and 599 are each one less than 500 and 600: the last values of the 400s and the 500s.
     */
    public static final int FOUR_HUNDRED_NINETY_NINE = 499;
    public static final int FIVE_HUNDRED_NINETY_NINE = 599;
    public static final int TEN_THOUSAND = 10000;
    public static final int TEN_THOUSAND_ONE = 10001;
    public static final int TEN_THOUSAND_TWO = 10002;

    /**
     * Private constructor blocks instantiation.
     */
    private Numerics() {
    }
}
