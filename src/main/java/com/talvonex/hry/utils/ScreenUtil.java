/*
 * Returns the display height in pixels from the current resources.
 */
package com.talvonex.hry.utils;

import android.content.Context;

public class ScreenUtil {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
