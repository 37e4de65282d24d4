/*
 * Returns the screen width and height in pixels from the context's display metrics; the values
 * follow the current orientation.
 */
package com.welbevio.modules.expressmanagement.popwindow;

import android.content.Context;

public class Util {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
