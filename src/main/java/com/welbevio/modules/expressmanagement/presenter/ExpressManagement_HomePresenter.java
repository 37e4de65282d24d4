/*
 * Loads a page of express records for a user through ExpressManagement_HomeModel and routes the
 * reply to either the home screen or the delivery screen. The type argument picks the Message
 * code. Through the type field read in the Handler, it also picks the receiving screen: "0" goes
 * to homeActivity and "1" goes to deliverActivity. Only the activity passed to the constructor is
 * set, so the type used must match the screen that built the presenter.
 */
package com.welbevio.modules.expressmanagement.presenter;

import android.os.Handler;
import android.os.Message;

import com.welbevio.common.utils.ConstantData;
import com.welbevio.modules.expressmanagement.ExpressManagement_DeliveryActivity;
import com.welbevio.modules.expressmanagement.ExpressManagement_HomeActivity;
import com.welbevio.modules.expressmanagement.model.ExpressManagement_HomeModel;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class ExpressManagement_HomePresenter {
    private ExpressManagement_HomeActivity homeActivity;
    private ExpressManagement_DeliveryActivity deliverActivity;
    private ExpressManagement_HomeModel homeModel;
    /**
     * Holds the last type passed to ExpressManagementVervification. The handler routes by this
     * value when a message arrives, not by the type of the request that produced the message.
     */
    private String type;

    public ExpressManagement_HomePresenter(ExpressManagement_HomeActivity activity){
        this.homeActivity = activity;
        homeModel = new ExpressManagement_HomeModel(activity);
    }

    public ExpressManagement_HomePresenter(ExpressManagement_DeliveryActivity activity){
        this.deliverActivity = activity;
        homeModel = new ExpressManagement_HomeModel(activity);
    }

    /* type 为 "0" 时结果交给首页，为 "1" 时交给派送页 */
    public void ExpressManagementVervification(String user_id, String sign_building, String type, String express_name, String start_time, String end_time, String page) {
        this.type = type;
        homeModel.ExpressManagementVervification("user_id:"+user_id,
                "sign_building:"+sign_building,
                "type:"+type,
                "express_name:"+express_name,
                "start_time:"+start_time,
                "end_time:"+end_time,
                "page:"+page,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Message message = new Message();
                        message.obj = responseInfo.result;
                        // Here type is the captured method parameter, so the code matches this
                        // request. With a type other than "0" or "1", what keeps its default of 0.
                        if (type.equals("0")) {
                            message.what = ConstantData.GET_EXPRESS_SUCCESS;
                        } else if (type.equals("1")) {
                            message.what = ConstantData.GET_EXPRESSED_SUCCESS;
                        }
                        handler.sendMessage(message);

                    }

                    @Override
                    public void onFailure(HttpException exception, String message) {
                        // A failure sends an empty message with no obj. For type values other than
                        // "0" or "1" it sends nothing at all.
                        if (type.equals("0")) {
                            handler.sendEmptyMessage(ConstantData.GET_EXPRESS_FAIL);
                        } else if (type.equals("1")) {
                            handler.sendEmptyMessage(ConstantData.GET_EXPRESSED_FAIL);
                        }
                    }
                });
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(type.equals("0")){
                homeActivity.homeResult(msg);
            }else if(type.equals("1")){
                deliverActivity.deliveyResult(msg);
            }
        }
    };

}
