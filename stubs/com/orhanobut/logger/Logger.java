// Stand-in for com.orhanobut's Logger (not served here), writing to android.util.Log.
package com.orhanobut.logger;

import android.util.Log;

public final class Logger {

    public static void wtf(String message) {
        Log.wtf("Logger", message);
    }
}
