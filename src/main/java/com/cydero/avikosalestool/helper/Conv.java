/*
 * Converts dp to pixels by multiplying by the static mDensity and rounding to the nearest whole
 * number.
 */
package com.cydero.avikosalestool.helper;

public class Conv {
    public static float mDensity;

    public static int dpToPx(int dp) {
        return Math.round(dp * Conv.mDensity);
    }



}
