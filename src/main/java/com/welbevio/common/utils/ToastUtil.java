/*
 * Shows a short toast and must be called on a thread with a Looper.
 */
package com.welbevio.common.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void showToast(String things, Context context) {
        Toast.makeText(context, things, Toast.LENGTH_SHORT).show();
    }
}
