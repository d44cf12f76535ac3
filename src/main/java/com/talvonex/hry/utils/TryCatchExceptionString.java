/*
 * Formats an exception's full stack trace as a string using Log.
 */
package com.talvonex.hry.utils;

import android.util.Log;

public class TryCatchExceptionString {

    public static String getException(Exception e) {
        return Log.getStackTraceString(e);
    }
}
