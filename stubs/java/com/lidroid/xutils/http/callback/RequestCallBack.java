// Stands in for xUtils 2 (com.lidroid.xutils) in this project: only the members the app calls.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/** Both methods run on the main thread. */
public abstract class RequestCallBack<T> {
    /**
     * xUtils' RequestCallBack also has onStart, onLoading and onCancelled hooks, which this stub
     * lacks.
     */
    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
