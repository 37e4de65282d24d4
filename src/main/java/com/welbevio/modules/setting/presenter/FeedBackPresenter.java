/*
 * Connects the feedback screen to FeedBackModel. It adds the key prefixes to the input, sends the
 * request, and routes every outcome through a Handler that calls the activity's handleResult. On
 * success the response body goes to JsonUtil along with that Handler. On a transport failure it
 * posts code 1000, which the activity shows as a failed fetch.
 */
package com.welbevio.modules.setting.presenter;

import android.os.Handler;
import android.os.Message;

import com.welbevio.common.utils.JsonUtil;
import com.welbevio.modules.setting.model.FeedBackModel;
import com.welbevio.modules.setting.view.BackNotice_Activity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class FeedBackPresenter {
    private FeedBackModel feedBackModel;
    private BackNotice_Activity view;
    /**
     * handleMessage runs on the thread that built the presenter. The activity builds it in
     * onCreate, so view updates happen on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            view.handleResult(msg);
        }
    };

    public FeedBackPresenter(BackNotice_Activity activity) {
        this.view = activity;
        feedBackModel = new FeedBackModel();
    }

    public void feedBack(String fb, String userid) {
        // Keys are added here: fb "hi" and userid "7" become "fb:hi" and "user_id:7".
        feedBackModel.feedBack("fb:" + fb, "user_id:" + userid, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                JsonUtil jsonUtil = new JsonUtil();
                jsonUtil.handleResult(stringResponseInfo.result, handler);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                handler.sendEmptyMessage(1000);
            }
        });
    }

}
