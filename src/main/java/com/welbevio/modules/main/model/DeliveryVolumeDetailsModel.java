/*
 * Two request builders share one endpoint and differ only by action. get_detail fetches one item
 * by eid and status, and submit_assess sends an assessment for an eid. Both pass their list and
 * the caller's callback to MyHttpUtil.GetData.
 */
package com.welbevio.modules.main.model;

import android.content.Context;

import com.welbevio.common.utils.MyHttpUtil;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

//已完成/待发送快递详情
public class DeliveryVolumeDetailsModel {
    private Context context;
    private MyHttpUtil myHttpUtil = new MyHttpUtil();
    public DeliveryVolumeDetailsModel(Context context) {
    }
    public void dvlDetailsDataVervification(String eid,String status,RequestCallBack<String> dvlcallBack){
        ArrayList<String> paramlist=new ArrayList<String>();
        paramlist.add("action:get_detail");
        // eid and status arrive already prefixed as "eid:…" and "status:…". Together with action
        // and format, the list stays in ascending key order.
        paramlist.add(eid);
        paramlist.add("format:json");
        paramlist.add(status);
        System.out.print(paramlist.toString());
        myHttpUtil.GetData(paramlist, "http://api.example/api/client/express_voucher.php",dvlcallBack);
    }
    //提交评价
    public void dvlDetailsSendDataVervification(String eid,String assess,RequestCallBack<String> dvlcallBack){
        ArrayList<String> paramlist=new ArrayList<String>();
        paramlist.add("action:submit_assess");
        // assess comes before eid here only because of that key order, the same rule every model
        // in this package follows.
        paramlist.add(assess);
        paramlist.add(eid);
        paramlist.add("format:json");
        System.out.print(paramlist.toString());
        myHttpUtil.GetData(paramlist, "http://api.example/api/client/express_voucher.php",dvlcallBack);
    }
}
