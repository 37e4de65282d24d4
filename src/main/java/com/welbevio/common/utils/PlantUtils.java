/*
 * Reads facts about the device and installed package from the Context given at construction: a
 * size-based device type code and the app's version code as text.
 */
package com.welbevio.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class PlantUtils {
    private Context context;
    public PlantUtils(Context context) {
        this.context = context;
    }

    // device type code: "4" when the screen diagonal exceeds 6 inches, otherwise "1"
    public String  getDeviceType() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // The int pixel count is divided by the float dpi, which gives inches. For example,
        // 1080x1920 at 440 dpi gives 2.45 and 4.36 inches, a diagonal of about 5.0, so the result
        // is "1". A diagonal of exactly 6.0 also gives "1".
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        return screenInches > 6.0d ? "4" : "1";
    }

    public String getVerCode() {
        String versionnum = null;
        try {
            // Looks up this app's own package. If the package is not found, the method returns
            // null.
            int verCode = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionCode;
            versionnum = String.valueOf(verCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionnum;
    }
}
