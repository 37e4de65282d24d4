/*
 * getSchoollist prefixes the typed text as query_string, and SchoolChoiceModel sends it. The reply
 * body goes to JsonUtil.handleResult with a Handler whose messages reach showSchools. A failed
 * request posts what 1000 to that same handler.
 */
package com.welbevio.modules.main.presenter;

import android.os.Handler;
import android.os.Message;

import com.welbevio.common.utils.JsonUtil;
import com.welbevio.modules.main.model.SchoolChoiceModel;
import com.welbevio.modules.main.view.SchoolChoiceActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**presenter层  SchoolChoice
 * 选择学校界面
 */
public class SchoolChoicePre {
    private SchoolChoiceActivity schoolChoiceView;
    private SchoolChoiceModel schoolChoiceModel;
    /**
     * Bound to the constructing thread's Looper, so showSchools runs there.
     */
    private Handler handler  = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            schoolChoiceView.showSchools(msg);
        }
    };

    public SchoolChoicePre(SchoolChoiceActivity schoolChoiceView) {
        this.schoolChoiceView = schoolChoiceView;
        schoolChoiceModel = new SchoolChoiceModel();
    }


    /**
     *@param querystr  输入的学校名称
     * */
    public void getSchoollist(String querystr) {
        // Each call starts its own request and nothing here cancels an earlier one, so replies
        // reach showSchools in whatever order they arrive.
        schoolChoiceModel.getSchools("query_string:"+querystr,new RequestCallBack<String>() {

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
