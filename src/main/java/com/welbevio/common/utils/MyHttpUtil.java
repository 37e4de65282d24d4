/*
 * Builds signed xUtils requests from lists of "key:value" strings and sends them asynchronously.
 * Results arrive through the caller's RequestCallBack. Each call replaces the params field with a
 * new RequestParams, so every request gets its own parameter set. The _token parameter is the MD5
 * of the entries joined by commas in list order. For example, ["uid:5","act:get"] signs
 * "uid:5,act:get".
 */
package com.welbevio.common.utils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;

public class MyHttpUtil {
    private String result = null;
    private HttpUtils http;
    private RequestParams params;
    public MyHttpUtil() {
        this.http = new HttpUtils();
        this.params = new RequestParams();
    }

    public void GetData(ArrayList<String> list, String url, RequestCallBack requestCallBack) {
        this.params = new RequestParams();
        StringBuilder stringBuilder = new StringBuilder();
        if (list != null) {
            for (String value : list) {
                // Splitting at the first colon only lets a value contain colons. An entry without
                // a colon has no second element, so reading keyandvalue[1] throws.
                String[] keyandvalue = value.split(":", 2);
                stringBuilder.append(value).append(",");
                this.params.addQueryStringParameter(keyandvalue[0], keyandvalue[1]);
            }
            // An empty list appends nothing, so it adds no _token.
            if (stringBuilder.length() > 0) {
                // signature token: MD5 of all "key:value" pairs joined by commas
                stringBuilder = stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                this.params.addQueryStringParameter("_token", MD5Util.MD5(stringBuilder.toString()));
            }
        }

        // A cache size of zero means no GET response is reused from the cache, so each call goes
        // to the network.
        this.http.configHttpCacheSize(0);
        this.http.send(HttpRequest.HttpMethod.GET, url, this.params, requestCallBack);
    }

    public void UploadAvatar(ArrayList<String> list,String path,String url,RequestCallBack requestCallBack) {
        this.params = new RequestParams();
        StringBuilder stringBuilder = new StringBuilder();
        if (list != null) {
            for (String value : list) {
                String[] keyandvalue = value.split(":", 2);
                stringBuilder.append(value).append(",");
                this.params.addBodyParameter(keyandvalue[0], keyandvalue[1]);
            }
            if (stringBuilder.length() > 0) {
                stringBuilder = stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                this.params.addBodyParameter("_token", MD5Util.MD5(stringBuilder.toString()));
            }
            // The avatar is attached only when a list was given. A path containing neither ".jpg"
            // nor ".png" (matched case-sensitively) adds no file.
            if(path!=null){
                if(path.contains(".jpg")){
                    this.params.addBodyParameter("avatar",new File(path), "image/jpeg");
                }
                else if(path.contains(".png")){
                    this.params.addBodyParameter("avatar", new File(path), "image/png");
                }
            }
        }

        this.http.configHttpCacheSize(0);
        this.http.send(HttpRequest.HttpMethod.POST, url, this.params, requestCallBack);
    }
}
