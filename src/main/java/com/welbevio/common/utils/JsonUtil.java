/*
 * Turns a raw response string into one Handler Message and always sends exactly one.
 */
package com.welbevio.common.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    public void handleResult(String httpresult, Handler mHandler) {

        Message msg = new Message();

        try {
            JSONObject json = new JSONObject(httpresult);
            // A missing or non-int code field also throws JSONException, which leads to
            // JSON_FORMAT_ERROR.
            msg.what = json.getInt("code");
            msg.obj = json;
        } catch (JSONException e) {
            msg.what = ConstantData.JSON_FORMAT_ERROR;
        } finally {
            // Running in finally sends the message even when parsing fails.
            mHandler.sendMessage(msg);
        }
        Log.e("----", httpresult);
    }
}
