/*
 * Drives the detail screen. dvlDataVervification loads one item by eid and status, and
 * dvlDataSendMsgVervification submits an assessment. Each reply becomes a Message that a single
 * Handler routes to dvlDetailsResult.
 */
package com.welbevio.modules.main.presenter;

import android.os.Handler;
import android.os.Message;

import com.welbevio.common.utils.ConstantData;
import com.welbevio.modules.main.model.DeliveryVolumeDetailsModel;
import com.welbevio.modules.main.view.DeliveryVolume_Details_Activity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class DeliveryVolumeDetailPresenter {
    private DeliveryVolume_Details_Activity dvlmainView;
    private DeliveryVolumeDetailsModel dvlModel;
    /**
     * Bound to the Looper of the thread that builds the presenter, so dvlDetailsResult runs on
     * that thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dvlmainView.dvlDetailsResult(msg);
        }
    };
    public DeliveryVolumeDetailPresenter(DeliveryVolume_Details_Activity dvlmainView) {
        this.dvlmainView = dvlmainView;
        dvlModel = new DeliveryVolumeDetailsModel(dvlmainView);
    }


    public void dvlDataVervification(String eid,String status){
        dvlModel.dvlDetailsDataVervification("eid:"+eid,"status:"+status,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                Message mes = new Message();
                // obj holds the unparsed response text; parsing is left to the activity.
                mes.obj=stringResponseInfo.result;
                mes.what=ConstantData.GET_DEL_DETAILS_SUCCESS;
                handler.sendMessage(mes);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                handler.sendEmptyMessage(ConstantData.GET_DEL_DETAILS_FAIL);
            }
        });
    }
    /**
     * Uses the same success and failure codes as dvlDataVervification. dvlDetailsResult therefore
     * cannot tell a detail reply from an assessment reply by what alone; only the body in obj
     * differs.
     */
    public void dvlDataSendMsgVervification(String eid,String assess) {
        dvlModel.dvlDetailsSendDataVervification("eid:" + eid, "assess:" + assess, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                Message mes = new Message();
                mes.obj = stringResponseInfo.result;
                mes.what = ConstantData.GET_DEL_DETAILS_SUCCESS;
                handler.sendMessage(mes);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // An empty message with only GET_DEL_DETAILS_FAIL; the exception and text s are
                // not passed on.
                handler.sendEmptyMessage(ConstantData.GET_DEL_DETAILS_FAIL);
            }
        });
    }

}
