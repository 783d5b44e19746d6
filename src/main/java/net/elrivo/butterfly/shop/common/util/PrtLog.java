/*
 * Static logging helpers writing under one fixed tag. The i and e methods log the text "null" in
 * place of a null message, while the d overloads write nothing, so debug calls produce no output.
 */
package net.elrivo.butterfly.shop.common.util;

import android.util.Log;

/**
 * 로그
 */
public class PrtLog {
    private static final String TAG = "[ThemeShop]";

    public static void d(String str) {
    }

    public static void d(String str, Throwable throwable) {
    }

    public static void i(String str) {
        Log.i(TAG, ((str == null) ? "null" : str));
    }

    public static void i(String str, Throwable throwable) {
        Log.i(TAG, ((str == null) ? "null" : str), throwable);
    }

    public static void e(String str) {
        Log.e(TAG, ((str == null) ? "null" : str));
    }

    public static void e(String str, Throwable throwable) {
        Log.e(TAG, ((str == null) ? "null" : str), throwable);
    }
}
