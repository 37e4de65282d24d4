/*
 * Shared by two screens. Whichever constructor is used sets view or infoView, and the single
 * Handler passes each result to handleResult on the one that is set. newUserRegiste and submitYear
 * prefix their values and PerfectInfoModel sends them. A successful body goes through
 * JsonUtil.handleResult with the handler, and a failure posts what 1000.
 */
package com.welbevio.modules.main.presenter;

import android.os.Handler;
import android.os.Message;

import com.welbevio.common.utils.JsonUtil;
import com.welbevio.modules.main.model.PerfectInfoModel;
import com.welbevio.modules.main.view.LoginActivity;
import com.welbevio.modules.main.view.PerfectInformationActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class PerfectInfoPre {
    private LoginActivity view;
    private PerfectInformationActivity infoView;
    private PerfectInfoModel perfectInfoModel;
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // view is non-null only after the LoginActivity constructor; otherwise infoView, set
            // by the other constructor, is used. Each instance serves exactly one screen.
            if (view != null) {
                view.handleResult(msg);
            } else {
                infoView.handleResult(msg);
            }
        }
    };


    /**
     * Leaves infoView null, which makes handleMessage pick view.
     */
    public PerfectInfoPre(LoginActivity view) {
        this.view = view;
        perfectInfoModel = new PerfectInfoModel();
    }

    /**
     * Leaves view null, so results go to infoView.
     */
    public PerfectInfoPre(PerfectInformationActivity infoView) {
        this.infoView = infoView;
        perfectInfoModel = new PerfectInfoModel();
    }

    /**
     * Arguments become "mobile:…", "school:…" and "ey:…"; the model places them in key order
     * around action and format.
     */
    public void newUserRegiste(String mobile,String school,String ey) {
        perfectInfoModel.newUserRegiste("mobile:"+mobile,"school:"+school,"ey:"+ey,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JsonUtil jsonUtil = new JsonUtil();
                jsonUtil.handleResult(responseInfo.result, handler);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                handler.sendEmptyMessage(1000);
            }
        });
    }

    /**
     * The model side uses the same action as newUserRegiste, but the user is identified by
     * "user_id:" instead of "mobile:".
     */
    public void submitYear(String userid,String school,String ey) {
        perfectInfoModel.submitYear("user_id:"+userid,"school:"+school,"ey:"+ey,new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JsonUtil jsonUtil = new JsonUtil();
                jsonUtil.handleResult(responseInfo.result, handler);
            }
            @Override
            public void onFailure(HttpException e, String s) {
                // Same what 1000 as every other failure here, so handleResult cannot tell which
                // request failed.
                handler.sendEmptyMessage(1000);
            }
        });

    }
}
