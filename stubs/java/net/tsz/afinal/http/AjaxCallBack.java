// Stands in for afinal (net.tsz.afinal) in this project: only the members the app calls.
package net.tsz.afinal.http;

/** FinalHttp calls these on the main thread. */
public abstract class AjaxCallBack<T> {
    /**
     * There is no progress(boolean, int) here; in afinal that call turns onLoading on or off and
     * sets how often it fires.
     */
    public void onStart() {
    }

    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
