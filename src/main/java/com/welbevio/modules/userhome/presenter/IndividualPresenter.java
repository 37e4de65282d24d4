/*
 * Loads the user's profile for the center screen: getUserInfo tags the id as "user_id:", asks
 * IndividualModel for it, and passes the reply to JsonUtil.handleResult, which posts to handler;
 * handler forwards every message to view.handleResult.
 */
package com.welbevio.modules.userhome.presenter;

import android.os.Handler;
import android.os.Message;

import com.welbevio.common.utils.JsonUtil;
import com.welbevio.modules.userhome.Individual_CenterActivity;
import com.welbevio.modules.userhome.model.IndividualModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class IndividualPresenter {

    private IndividualModel individualModel;
    private Individual_CenterActivity view;

    public IndividualPresenter(Individual_CenterActivity view){
        this.view = view;
        individualModel = new IndividualModel();
    }

    public void getUserInfo(String userid){
        individualModel.getUserInfo("user_id:" + userid, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                JsonUtil jsonUtil = new JsonUtil();
                jsonUtil.handleResult(stringResponseInfo.result,handler);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure skips JsonUtil and posts message 1000 to the same handler, so
                // the view sees successes and failures through one method.
                handler.sendEmptyMessage(1000);
            }
        });
    }

    /**
     * Its no-argument constructor binds it to the constructing thread's Looper.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            view.handleResult(msg);
        }
    };

}
