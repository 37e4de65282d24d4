/*
 * Checks device state before work is done: whether an active network is available, and whether
 * external storage is mounted.
 */
package com.welbevio.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

public class HttpUtil {
    public static boolean isNetworkAvailable(Context ctx) {
        boolean state = false;
        // Going through the application context leaves the caller's context out of the system
        // service lookup.
        ConnectivityManager connectivity = (ConnectivityManager) ctx
                .getApplicationContext().getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            try {
                NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isAvailable()) {
                    state = true;
                } else {
                    state = false;
                    // Shows a toast, so this method must run on a thread with a Looper. Any
                    // exception from the lookup leaves the result false.
                    ToastUtil.showToast("亲，网络连了么？", ctx);
                }
            } catch (Exception ignored) {
            }
        }
        return state;
    }

    public static boolean hasSDCard() {
        String status = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts, so storage that is mounted read-only returns false.
        return Environment.MEDIA_MOUNTED.equals(status);
    }
}
