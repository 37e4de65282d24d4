/*
 * Sends the application from Apply_AmbassadorActivity through SubApplyModel and delivers the
 * outcome to the activity's handleResult via a Handler. A successful response body goes to
 * JsonUtil together with that Handler. A transport failure posts code 1000, which the activity
 * shows as a failed fetch.
 */
package com.welbevio.modules.setting.presenter;

import android.os.Handler;
import android.os.Message;

import com.welbevio.common.utils.JsonUtil;
import com.welbevio.modules.setting.model.SubApplyModel;
import com.welbevio.modules.setting.view.Apply_AmbassadorActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class SubApplyPresenter {
    private SubApplyModel subApplyModel;
    private Apply_AmbassadorActivity view;
    /**
     * handleMessage runs on the thread that created the presenter; the activity creates it in
     * onCreate, so view updates happen on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            view.handleResult(msg);
        }
    };

    public SubApplyPresenter(Apply_AmbassadorActivity activity) {
        this.view = activity;
        subApplyModel = new SubApplyModel();
    }

    public void submitApply(String userid, String sign_building, String sb_lv, String ey, String pn, String real_name,
                            String phone, String qq) {
        // Each argument gets its key prefix here, so the model only orders them. Some keys differ
        // from the parameter names: userid 42 is sent as "user_id:42".
        subApplyModel.submitApply("user_id:" + userid, "sign_building:" + sign_building, "sb_lv:" + sb_lv, "ey:" + ey,
                "pn:" + pn, "real_name:" + real_name, "phone:" + phone, "qq:" + qq, new RequestCallBack<String>() {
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
