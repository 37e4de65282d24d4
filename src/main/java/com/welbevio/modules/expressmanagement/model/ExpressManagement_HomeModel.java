/*
 * Builds requests for the express list page and for sign actions, all sent by MyHttpUtil.GetData
 * to one endpoint. The list request always includes action, format, page, building, send type and
 * user id. End time, express name and start time are left out when their value part is the literal
 * text "null". Replies reach the caller only through the callback passed in. The class extends
 * BaseDao, but the shown methods do not use it.
 */
package com.welbevio.modules.expressmanagement.model;

import android.content.Context;
import android.util.Log;

import com.welbevio.common.utils.MyHttpUtil;
import com.welbevio.db.BaseDao;
import com.welbevio.modules.expressmanagement.constants.ExPressManagement_HomeEntity;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

/**
 * 市快递交易市场(主页面)
 *
 */
public class ExpressManagement_HomeModel extends BaseDao<ExPressManagement_HomeEntity> {
    private MyHttpUtil myHttpUtil = new MyHttpUtil();
    private Context context;

    public ExpressManagement_HomeModel(Context context) {
        super(context);
    }
    /**
     * 网络请求快递管理列表的数据
     *
     * @param userID     用户ID
     * @param begin_page 请求的页码
     */
    public void ExpressManagementVervification(String userID, String building, String sendtype, String expressname,
                                               String stime, String etime, String begin_page,
                                               RequestCallBack<String> callBack) {
        /**
         * 创建参数组
         */
        ArrayList<String> paramlist = new ArrayList<String>();
        // 参数Key
        String apt = "action:get_manage";
        paramlist.add(apt);
        // 时间结束请求参数
        String endtime = etime;
        // Each optional filter must contain a colon with a non-empty part after it, or index 1
        // does not exist and an exception is thrown. For example, "etime:null" splits into
        // ["etime","null"] and is skipped, while a value such as "etime:" splits to one element.
        String[] etkeyandvalue = endtime.split(":");
        if (!etkeyandvalue[1].equals("null")) {
            paramlist.add(endtime);
        }
        // 所选择的快递类型
        String expressname_type = expressname;
        // The same check as for the end time: a value of "null" after the first colon drops the
        // express-name filter.
        String enkeyandvalue[] = expressname_type.split(":");
        if (!enkeyandvalue[1].equals("null")) {
            paramlist.add(expressname);
        }
        // 返回json类型数据
        String format = "format:json";
        paramlist.add(format);
        // 当前页码请求参数
        String enter_page = begin_page;
        paramlist.add(enter_page);
        // 当前小区请求参数
        String sign = building;
        paramlist.add(sign);
        // 时间开始请求参数
        String starttime = stime;
        // The same rule for the start time. Only the text between the first and second colon is
        // compared, so a value that itself contains colons is still sent in full.
        String[] stkeyandvalue = starttime.split(":");
        if (!stkeyandvalue[1].equals("null")) {
            paramlist.add(starttime);
        }
        // 送货状态配送
        String sendstatus = sendtype;
        paramlist.add(sendstatus);
        // 用户ID请求参数
        String currentuserID = userID;
        paramlist.add(currentuserID);
        // 日志参数
        Log.e("AA", "PARAM值     --------------" + paramlist.toString());
        /**
         * 启动请求网络数据方法
         */
        myHttpUtil.GetData(paramlist, "http://www.demo-service.example/api/client/express_voucher.php", callBack);
    }
    /**
     * 发送签收操作请求
     */
    public void ExpressVoucherBJ(String eid, String status, RequestCallBack<String> requestCallBack) {
        /**
         * 创建参数组
         */
        ArrayList<String> paramlist = new ArrayList<String>();
        // action请求参数
        String apt = "action:sign_option";
        paramlist.add(apt);
        // eid请求参数
        String er_id = eid;
        paramlist.add(er_id);
        // format请求参数
        String format = "format:json";
        paramlist.add(format);
        // status请求参数
        String state = status;
        paramlist.add(state);
        /**
         * 启动请求网络数据方法（GET方式）
         */
        myHttpUtil.GetData(paramlist, "http://www.demo-service.example/api/client/express_voucher.php", requestCallBack);
    }


}
