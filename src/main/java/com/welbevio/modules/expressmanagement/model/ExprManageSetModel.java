/*
 * Two requests to one endpoint: one saves a user's express settings and one reads them back. Each
 * method builds an ordered list of "key:value" parameter strings, starting with its action and
 * including "format:json". It passes the list to MyHttpUtil.GetData together with the caller's
 * callback. Neither method returns data; any reply or error reaches the caller only through that
 * callback.
 */
package com.welbevio.modules.expressmanagement.model;

import com.welbevio.common.utils.MyHttpUtil;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

public class ExprManageSetModel {

    // 用到的到网络数据请求工具类
    private MyHttpUtil myHttpUtil = new MyHttpUtil();

    /**
     * 上传设置数据到网络的方法
     *
     * @param email_setting
     * @param email_tips
     * @param send_tips
     * @param userid
     * @param requestCallBack
     */
    public void uploadSetingData(String email_setting, String email_tips, String send_tips, String userid,
                                 RequestCallBack<String> requestCallBack) {
        /**
         * 创建参数组
         */
        ArrayList<String> paramlist = new ArrayList<String>();
        // action请求参数
        String action = "action:save_ev_setting";
        paramlist.add(action);
        // email_setting请求参数
        String email = email_setting;
        paramlist.add(email);
        // email_tips请求参数
        String emailTips = email_tips;
        paramlist.add(emailTips);
        // format请求参数
        String format = "format:json";
        paramlist.add(format);
        // send_tips请求参数
        String sendTips = send_tips;
        paramlist.add(sendTips);
        // user_id请求参数
        String user_id = userid;
        paramlist.add(user_id);
        /**
         * 启动请求网络数据方法（GET方式）
         */
        myHttpUtil.GetData(paramlist, "http://www.demo-service.example/api/client/express_voucher.php", requestCallBack);

    }

    /**
     * 获取网络中设置的数据方法
     *
     * @param userid
     * @param requestCallBack
     */
    public void getSetingData(String userid, RequestCallBack<String> requestCallBack) {
        /**
         * 创建参数组
         */
        ArrayList<String> paramlist = new ArrayList<String>();
        // action请求参数
        String action = "action:get_ev_setting";
        paramlist.add(action);
        // format请求参数
        String format = "format:json";
        paramlist.add(format);
        // user_id请求参数
        String user_id = userid;
        paramlist.add(user_id);
        /**
         * 启动请求网络数据方法（GET方式）
         */
        myHttpUtil.GetData(paramlist, "http://www.demo-service.example/api/client/express_voucher.php", requestCallBack);

    }

}
