/*
 * Reads a string from the app's private "hry" preferences, or returns defValue if the key is
 * absent.
 */
package com.talvonex.hry.utils;

import android.content.Context;

public class SPUtils {

    public static String getPrefString(Context context, String key, String defValue) {
        return context.getSharedPreferences("hry", Context.MODE_PRIVATE).getString(key, defValue);
    }
}
