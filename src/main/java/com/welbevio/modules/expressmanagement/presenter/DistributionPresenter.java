/*
 * Sends an express voucher update through DistributionModel and hands the reply back to whichever
 * screen created the presenter. The constructor that was used sets source, and the Handler reads
 * source on every message to choose the detail screen or the home screen. Network callbacks post a
 * Message carrying a success or failure code, so the screen method runs on the Handler's thread,
 * not the callback's thread.
 */
package com.welbevio.modules.expressmanagement.presenter;

import android.os.Handler;
import android.os.Message;

import com.welbevio.common.utils.ConstantData;
import com.welbevio.modules.distribution.view.Distribution_Detail;
import com.welbevio.modules.expressmanagement.ExpressManagement_HomeActivity;
import com.welbevio.modules.expressmanagement.model.DistributionModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class DistributionPresenter {
    private Distribution_Detail detailActivity;
    ExpressManagement_HomeActivity homeActivity;
    DistributionModel distributionModel;
    /**
     * Routing key read by handler: "1" forwards to detailActivity and "2" to homeActivity. Each
     * constructor sets this key together with only its own activity field.
     */
    String source = "0";

    public DistributionPresenter(Distribution_Detail activity){
        this.source = "1";
        this.detailActivity = activity;
        distributionModel = new DistributionModel(activity);
    }

    public DistributionPresenter(ExpressManagement_HomeActivity activity){
        this.source = "2";
        this.homeActivity = activity;
        distributionModel = new DistributionModel(activity);
    }

    public void ExpressVoucherBJ(String eid, String status) {
        // The model receives each parameter as a "key:value" string, so eid "12" becomes "eid:12".
        distributionModel.ExpressVoucherBJ("eid:"+eid, "status:"+status, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                Message message = new Message();
                message.obj = stringResponseInfo.result;
                message.what = ConstantData.BJ_EXPRESS_SUCCESS;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(HttpException exception, String message) {
                // On failure, obj holds the error text from the callback, so the screen gets a
                // String in obj on both paths.
                handler.sendMessage(handler.obtainMessage(ConstantData.BJ_EXPRESS_FAIL, message));

            }
        });
    }

    /* 按创建来源把结果转给对应页面 */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(source.equals("1")){
                detailActivity.detailResult(msg);
            }else if(source.equals("2")){
                homeActivity.homeResultSat(msg);
            }
        }
    };
}
