/*
 * Builds a suggestion_feedback request and sends it through MyHttpUtil; the response reaches the
 * caller only through the given callback.
 */
package com.welbevio.modules.setting.model;

import com.welbevio.common.utils.MyHttpUtil;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

public class FeedBackModel {
    private MyHttpUtil myHttpUtil = new MyHttpUtil();

    /**
     * 意见反馈
     *
     * @param fb
     * @param userid
     * @param callBack
     */
    public void feedBack(String fb, String userid, RequestCallBack callBack) {
        ArrayList<String> paramlist = new ArrayList<>();
        // Entries are key:value strings. fb and userid must arrive already prefixed, which
        // FeedBackPresenter does. After the action entry the keys run in alphabetical order: fb,
        // format, user_id.
        paramlist.add("action:suggestion_feedback");
        paramlist.add(fb);
        paramlist.add("format:json");
        paramlist.add(userid);
        myHttpUtil.GetData(paramlist, "http://www.campus-app.example/api/client/common.php", callBack);
    }
}
