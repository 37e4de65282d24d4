/*
 * Sends the whole application form as one submit_apply request through MyHttpUtil; the outcome
 * reaches the caller only through the given callback.
 */
package com.welbevio.modules.setting.model;

import com.welbevio.common.utils.MyHttpUtil;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

/**
 * 提交申请表
 */
public class SubApplyModel {
    private MyHttpUtil myHttpUtil = new MyHttpUtil();

    /**
     * 校园大使申请
     *
     * @param userid
     * @param sign_building
     * @param sb_lv
     * @param ey
     * @param pn
     * @param real_name
     * @param phone
     * @param qq
     * @param callBack
     */
    public void submitApply(String userid, String sign_building, String sb_lv, String ey, String pn, String real_name,
                            String phone, String qq, RequestCallBack callBack) {
        ArrayList<String> paramlist = new ArrayList<>();
        // The list order differs from the parameter order. After the action, entries follow
        // alphabetical key order: ey, format, phone, pn, qq, real_name, sb_lv, sign_building,
        // user_id. Every value must already carry its key prefix, which SubApplyPresenter adds.
        paramlist.add("action:submit_apply");
        paramlist.add(ey);
        paramlist.add("format:json");
        paramlist.add(phone);
        paramlist.add(pn);
        paramlist.add(qq);
        paramlist.add(real_name);
        paramlist.add(sb_lv);
        paramlist.add(sign_building);
        paramlist.add(userid);
        myHttpUtil.GetData(paramlist, "http://www.campus-app.example/api/client/common.php", callBack);
    }

}
