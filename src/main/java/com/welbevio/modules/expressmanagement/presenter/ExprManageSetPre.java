/*
 * Uploads and fetches a user's express notification settings through ExprManageSetModel and
 * returns every outcome to ExpressManagement_SetUpActivity. Each request's callback wraps the
 * reply in a Message whose what code tells the screen which request finished and whether it
 * worked. The shared Handler passes every message to view.handleResult on the thread that built
 * the presenter. Upload uses 200 and 201, and fetch uses 202 and 203.
 */
package com.welbevio.modules.expressmanagement.presenter;

import android.os.Handler;
import android.os.Message;

import com.welbevio.modules.expressmanagement.ExpressManagement_SetUpActivity;
import com.welbevio.modules.expressmanagement.model.ExprManageSetModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class ExprManageSetPre {
    private ExpressManagement_SetUpActivity view;
    private ExprManageSetModel exprManageSetModel;
    public ExprManageSetPre(ExpressManagement_SetUpActivity view) {
        this.view = view;
        exprManageSetModel = new ExprManageSetModel();
    }

    /*上传数据到后台*/
    public void uploadSetingData(String emailAddress, String emailTips, String sendTips, String userID) {
        // Each value is prefixed with its key, so userID "7" becomes "user_id:7". The model
        // receives four such strings.
        exprManageSetModel.uploadSetingData("email_setting:"+emailAddress,
                "email_tips:"+emailTips,
                "send_tips:"+sendTips,
                "user_id:"+userID,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Message message = new Message();
                        message.obj = responseInfo.result;
                        message.what = 200;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Failure messages carry no obj, so handleResult has to check what before
                        // it reads obj.
                        Message message = new Message();
                        message.what = 201;
                        handler.sendMessage(message);
                    }
                });
    }

    /*获取后台数据*/
    public void getSetingData(String userID) {
        exprManageSetModel.getSetingData("user_id:"+userID,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Message message = new Message();
                        message.obj = responseInfo.result;
                        message.what = 202;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Message message = new Message();
                        message.what = 203;
                        handler.sendMessage(message);
                    }
                });
    }

    /**
     * Created during field initialization with the no-argument constructor, so it binds to the
     * Looper of the thread that constructs the presenter, and that thread must have one.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            view.handleResult(msg);
        }
    };
}
