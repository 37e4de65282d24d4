/*
 * Fetches the main screen data. MainDataVervification prefixes its five values, and MainModel
 * sends them. The callback posts either the raw body with GET_MAINDATA_SUCCESS or an empty
 * GET_MAINDATA_FAIL message, and the Handler passes it to mainResult.
 */
package com.welbevio.modules.main.presenter;

import android.os.Handler;
import android.os.Message;

import com.welbevio.common.utils.ConstantData;
import com.welbevio.modules.main.model.MainModel;
import com.welbevio.modules.main.view.MainActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class MainPresenter {
    private MainActivity mainView;
    private MainModel mainModel;
    /**
     * Bound to the Looper of the constructing thread, so mainResult runs there.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mainView.mainResult(msg);
        }
    };
    public MainPresenter(MainActivity mainView) {
        this.mainView = mainView;
        mainModel = new MainModel(mainView);
    }
    public void MainDataVervification(String user_id,String password,String sign_building,String app_id, String v) {
        // Each value becomes "key:value": user_id 42 gives "user_id:42", and a null value gives
        // "user_id:null" without failing.
        mainModel.MainDataVervification("user_id:"+user_id,"password:"+password,"sign_building:"+sign_building,"app_id:"+app_id,"v:"+v,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                Message mes = new Message();
                mes.obj=stringResponseInfo.result;
                mes.what=ConstantData.GET_MAINDATA_SUCCESS;
                handler.sendMessage(mes);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Only the fail code is sent; the exception and text s are dropped.
                handler.sendEmptyMessage(ConstantData.GET_MAINDATA_FAIL);

            }
        });
    }
}
