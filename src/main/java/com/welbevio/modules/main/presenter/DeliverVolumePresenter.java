/*
 * Connects DeliveryVolume_Activity to DeliverVolumeModel. dvlDataVervification prefixes each value
 * with its key and starts the request. The callback turns the outcome into a Message, which the
 * Handler delivers to the activity's dvlResult. Success carries the raw response string in obj;
 * failure carries only the failure code in what.
 */
package com.welbevio.modules.main.presenter;

import android.os.Handler;
import android.os.Message;

import com.welbevio.common.utils.ConstantData;
import com.welbevio.modules.main.model.DeliverVolumeModel;
import com.welbevio.modules.main.view.DeliveryVolume_Activity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class DeliverVolumePresenter {
    private DeliveryVolume_Activity dvlmainView;
    private DeliverVolumeModel dvlModel;
    /**
     * new Handler() binds to the Looper of the thread that builds the presenter. Building it on
     * the UI thread makes dvlResult run there, whichever thread the callback used.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dvlmainView.dvlResult(msg);
        }
    };
    //构造函数
    public DeliverVolumePresenter(DeliveryVolume_Activity dvlmainView) {
        this.dvlmainView = dvlmainView;
        dvlModel = new DeliverVolumeModel(dvlmainView);
    }

    public void dvlDataVervification(String user_id,String page,String page_size,String type){
        // Each value becomes "key:value" here: page 2 gives "page:2", and a null argument gives
        // "page:null" rather than an exception.
        dvlModel.dvlDataVervification("user_id:"+user_id,"page:"+page,"page_size:"+page_size,"type:"+type,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                Message mes = new Message();
                mes.obj=stringResponseInfo.result;
                mes.what=ConstantData.GET_DEL_SUCCESS;
                handler.sendMessage(mes);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The HttpException and its message are dropped; the view receives an empty
                // message with only what set.
                handler.sendEmptyMessage(ConstantData.GET_DEL_FAIL);
            }
        });
    }
}
