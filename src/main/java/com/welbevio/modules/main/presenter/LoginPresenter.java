/*
 * Login screen presenter. SmsVervification requests a code for a mobile, and LoginVervification
 * logs in with mobile, code and sid. A successful body goes to JsonUtil.handleResult together with
 * one of two Handlers: handler leads to smsResult and loginhandler to loginResult. Every failed
 * request posts what 1000 to handler.
 */
package com.welbevio.modules.main.presenter;

import android.os.Handler;
import android.os.Message;

import com.welbevio.common.utils.JsonUtil;
import com.welbevio.modules.main.model.LoginModel;
import com.welbevio.modules.main.view.LoginActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 登陆界面   Presenter层
 */
public class LoginPresenter {
    private LoginActivity loginView;
    private LoginModel loginModel;
    /**
     * Created on the constructing thread's Looper; it receives code-request outcomes and all
     * network failures.
     */
    private Handler handler  = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loginView.smsResult(msg);
        }
    };
    /**
     * Reached only from JsonUtil.handleResult on a successful login reply.
     */
    private Handler loginhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loginView.loginResult(msg);
        }
    };

    public LoginPresenter(LoginActivity loginView) {
        this.loginView = loginView;
        loginModel = new LoginModel(loginView);
    }


    public void LoginVervification(String mobile,String mc,String sid) {

        // Values are prefixed here; LoginModel then reorders them so that mc comes before mobile.
        loginModel.LoginVervification("mobile:"+mobile,"mc:"+mc,"sid:"+sid,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                // A new JsonUtil for each reply; it gets the raw body and the handler that leads
                // to loginResult.
                JsonUtil jsonUtil = new JsonUtil();
                jsonUtil.handleResult(stringResponseInfo.result, loginhandler);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Posts to handler, not loginhandler, so a failed login reaches smsResult with
                // what 1000.
                handler.sendEmptyMessage(1000);
            }
        });
    }
    /**
     * 获取手机验证码
     * @param mobile
     */
    public void SmsVervification(String mobile) {
        loginModel.SmsVervification("mobile:"+mobile,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                JsonUtil jsonUtil = new JsonUtil();
                // Same path as login, but with handler, so the outcome reaches smsResult.
                jsonUtil.handleResult(stringResponseInfo.result, handler);

            }

            @Override
            public void onFailure(HttpException e, String s) {
                handler.sendEmptyMessage(1000);
            }
        });
    }
}
