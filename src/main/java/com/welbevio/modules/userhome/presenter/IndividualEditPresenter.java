/*
 * Connects the profile edit screen to IndividualEditModel: each public method turns its arguments
 * into key:value parameters, starts a request, and routes the reply through JsonUtil.handleResult
 * into one of two Handlers. Save replies reach view.handleResult, avatar replies reach
 * view.uploadResult, and a network failure from either request posts message 1000 to the save
 * handler.
 */
package com.welbevio.modules.userhome.presenter;

import android.os.Handler;
import android.os.Message;

import com.welbevio.common.utils.JsonUtil;
import com.welbevio.modules.userhome.Individual_EditActivity;
import com.welbevio.modules.userhome.model.IndividualEditModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class IndividualEditPresenter {

    private IndividualEditModel individualModel;
    private Individual_EditActivity view;

    public IndividualEditPresenter(Individual_EditActivity view){
        this.view = view;
        individualModel = new IndividualEditModel();
    }


    public void saveUserInfo(String eun,String ps,String userid){
        // Passing a null ps yields "ps:null", which the model then drops from the request.
        individualModel.saveUserInfo("eun:" + eun, "ps:" + ps, "user_id:" + userid, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                JsonUtil jsonUtil = new JsonUtil();
                jsonUtil.handleResult(stringResponseInfo.result,handler);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                handler.sendEmptyMessage(1000);
            }
        });
    }

    public void uploadAvatar(String filePath,String userid){
        individualModel.uploadAvatar("user_id:" + userid, filePath, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                JsonUtil jsonUtil = new JsonUtil();
                jsonUtil.handleResult(stringResponseInfo.result,uploadhandler);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // An upload failure also goes to handler, so it reaches view.handleResult rather
                // than view.uploadResult.
                handler.sendEmptyMessage(1000);
            }
        });
    }

    /**
     * Field initialisers run before the constructor body, so both handlers exist before any
     * request can call back.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            view.handleResult(msg);
        }
    };

    private Handler uploadhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            view.uploadResult(msg);
        }
    };


}
