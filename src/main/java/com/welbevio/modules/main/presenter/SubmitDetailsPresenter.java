/*
 * Backs the submit form. SubmitDetailsVervification loads confirm info for a user, and
 * SubmitUpload sends the filled form. Both prefix values as key:value, call SubmitDetailsModel,
 * and post a Message with either the raw body or an empty failure code. One Handler forwards that
 * Message to submitDetailsResult, where the what codes tell the two requests apart.
 */
package com.welbevio.modules.main.presenter;

import android.os.Handler;
import android.os.Message;

import com.welbevio.common.utils.ConstantData;
import com.welbevio.modules.main.model.SubmitDetailsModel;
import com.welbevio.modules.main.view.SubmitDetails_Activity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class SubmitDetailsPresenter {
    private SubmitDetails_Activity submitDetails;
    private SubmitDetailsModel submitDetailsModel;
    /**
     * Bound to the constructing thread's Looper, so submitDetailsResult runs there.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            submitDetails.submitDetailsResult(msg);
        }
    };
    public SubmitDetailsPresenter(SubmitDetails_Activity submitDetails) {
        this.submitDetails = submitDetails;
        submitDetailsModel = new SubmitDetailsModel(submitDetails);
    }
    public void SubmitDetailsVervification(String user_id) {
        submitDetailsModel.SubmitDetailsVervification("user_id:"+user_id,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                Message mes = new Message();
                // obj carries the unparsed reply; the view reads it alongside
                // GET_SUBMITDETAILS_SUCCESS.
                mes.obj=stringResponseInfo.result;
                mes.what=ConstantData.GET_SUBMITDETAILS_SUCCESS;
                handler.sendMessage(mes);
            }
            @Override
            public void onFailure(HttpException e, String s) {
                handler.sendEmptyMessage(ConstantData.GET_SUBMITDETAILS_FAIL);

            }
        });
    }
    public void SubmitUpload(String user_id,String type,String pay_id,String name,String mobile,String send_address,String express_name,
                             String ev_remark){
        // pay_id is always passed on as "pay_id:"+pay_id. A null or empty pay_id therefore gives
        // "pay_id:null" or "pay_id:", and the model leaves either one out of the request.
        submitDetailsModel.SubmitUpload("user_id:"+user_id,"type:"+type,"pay_id:"+pay_id,"name:"+name,"mobile:"+mobile,"send_address:"+send_address,
                "express_name:"+express_name,"ev_remark:"+ev_remark,new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                        Message mes = new Message();
                        mes.obj=stringResponseInfo.result;
                        mes.what=ConstantData.UPLOAD_SUBMITDETAILS_SUCCESS;
                        handler.sendMessage(mes);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Reports only UPLOAD_SUBMITDETAILS_FAIL; the exception and text s are not
                        // passed on.
                        handler.sendEmptyMessage(ConstantData.UPLOAD_SUBMITDETAILS_FAIL);
                    }
                });
    }
}
