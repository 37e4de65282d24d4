/*
 * Drives SettingActivity's two server queries through SettingModel and sends both results through
 * one Handler into settingView.handleResult. Each request adds its key prefixes here. Success
 * hands the body to JsonUtil with the shared Handler, and failure posts code 1000. Because both
 * requests share the Handler and the code, a 1000 message does not say which request failed.
 */
package com.welbevio.modules.setting.presenter;

import android.os.Handler;
import android.os.Message;

import com.welbevio.common.utils.JsonUtil;
import com.welbevio.modules.setting.model.SettingModel;
import com.welbevio.modules.setting.view.SettingActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 设置逻辑
 */
public class SettingPresenter {
    private SettingModel settingModel;
    private SettingActivity settingView;
    /**
     * Bound to the creating thread, the main thread when the activity constructs the presenter, so
     * handleResult may update views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            settingView.handleResult(msg);
        }
    };

    public SettingPresenter(SettingActivity activity) {
        settingView = activity;
        settingModel = new SettingModel();
    }

    public void getAmbassador(String sign_building) {
        // The prefix is added here; a building "A3" is sent as "sign_building:A3".
        settingModel.getAmbassador("sign_building:" + sign_building, new RequestCallBack<String>() {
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


    public void getVersionmsg(String app_id, String device_version) {
        // Both values get their keys here; app_id "2" and device_version "1.0" become "app_id:2"
        // and "device_version:1.0".
        settingModel.getVersionmsg("app_id:" + app_id, "device_version:" + device_version, new RequestCallBack<String>() {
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
