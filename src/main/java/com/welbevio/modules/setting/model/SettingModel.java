/*
 * Sends two queries through one shared MyHttpUtil: has_dashi for a building, and check_version for
 * an app id and device version. Each method builds a list of key:value entries and passes it on
 * with the caller's callback. The model holds no other state.
 */
package com.welbevio.modules.setting.model;

import com.welbevio.common.utils.MyHttpUtil;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

/**
 * 设置界面逻辑处理类
 * 获取版本信息  获取是否有校园大使
 */
public class SettingModel {
    private MyHttpUtil myHttpUtil = new MyHttpUtil();


    /**
     * 获取是否有校园大使
     *
     * @param sign_building
     * @param callBack
     */
    public void getAmbassador(String sign_building, RequestCallBack callBack) {
        ArrayList<String> paramlist = new ArrayList<>();
        // sign_building must already carry its "sign_building:" prefix, which SettingPresenter
        // adds. After the action, keys stay in alphabetical order.
        paramlist.add("action:has_dashi");
        paramlist.add("format:json");
        paramlist.add(sign_building);
        myHttpUtil.GetData(paramlist, "http://www.campus-app.example/api/client/user.php", callBack);
    }

    /**
     * 获取版本信息
     *
     * @param app_id
     * @param device_version
     * @param callBack
     */
    public void getVersionmsg(String app_id, String device_version, RequestCallBack callBack) {
        ArrayList<String> paramlist = new ArrayList<>();
        // This goes to a different endpoint than getAmbassador, the same one that feedback and
        // applications use. Both values arrive already prefixed.
        paramlist.add("action:check_version");
        paramlist.add(app_id);
        paramlist.add(device_version);
        paramlist.add("format:json");
        myHttpUtil.GetData(paramlist, "http://www.campus-app.example/api/client/common.php", callBack);
    }

}
