/*
 * Sends a "sign_option" request. It builds an ordered list of parameter strings: action, order id,
 * format and state. The list, the endpoint and the caller's callback go to MyHttpUtil.GetData, and
 * the result comes back only through that callback.
 */
package com.welbevio.modules.expressmanagement.model;

import android.content.Context;

import com.welbevio.common.utils.MyHttpUtil;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

public class DistributionModel {
    private MyHttpUtil myHttpUtil = new MyHttpUtil();
    private Context context;

    public DistributionModel(Context context) {
    }

    public void ExpressVoucherBJ(String order_id, String state, RequestCallBack<String> requestCallBack) {
        /**
         * 创建参数组
         */
        ArrayList<String> paramlist = new ArrayList<String>();
        // action请求参数
        String apt = "action:sign_option";
        paramlist.add(apt);
        // eid请求参数
        String eid = order_id;
        paramlist.add(eid);
        // format请求参数
        String format = "format:json";
        paramlist.add(format);
        // status请求参数
        String status = state;
        paramlist.add(status);
        /**
         * 启动请求网络数据方法（GET方式）
         */
        myHttpUtil.GetData(paramlist, "http://www.demo-service.example/api/client/express_voucher.php", requestCallBack);
    }


}
