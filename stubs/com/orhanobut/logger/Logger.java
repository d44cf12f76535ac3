// Stand-in for com.orhanobut's Logger.
package com.orhanobut.logger;

import android.util.Log;

public final class Logger {

    public static void wtf(String message) {
        Log.wtf("Logger", message);
    }
}
