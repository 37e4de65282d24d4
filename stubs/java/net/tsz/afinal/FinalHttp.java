// Stands in for afinal (net.tsz.afinal) in this project: only the members the app calls.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FinalHttp {
    /**
     * Downloads url into the file target on a background thread. The callback runs on the main
     * thread: onStart, onLoading(total bytes or -1, bytes so far) per chunk, then onSuccess(file)
     * or onFailure (errorNo is the HTTP status, or 0 when no usable response came).
     */
    public void download(String url, String target, AjaxCallBack<File> callBack) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(callBack::onStart);
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                int code = conn.getResponseCode();
                if (code / 100 != 2) {
                    String msg = conn.getResponseMessage();
                    main.post(() -> callBack.onFailure(new IOException(msg), code, msg));
                    return;
                }
                long count = conn.getContentLengthLong();
                long current = 0;
                File file = new File(target);
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        long done = current += n;
                        // onLoading fires after every chunk here; afinal calls it only when the
                        // callback's progress is on, and at most once per the callback's rate
                        // interval.
                        main.post(() -> callBack.onLoading(count, done));
                    }
                }
                main.post(() -> callBack.onSuccess(file));
            } catch (IOException e) {
                main.post(() -> callBack.onFailure(e, 0, e.getMessage()));
            }
        }, "afinal-download").start();
    }
}
