/*
 * Builds the parameter list for one paged voucher-list request. It hands the list, the
 * express_voucher endpoint and the caller's callback to MyHttpUtil.GetData; the reply reaches the
 * caller only through that callback.
 */
package com.welbevio.modules.main.model;

import android.content.Context;

import com.welbevio.common.utils.MyHttpUtil;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

public class DeliverVolumeModel {
    private Context context;
    private MyHttpUtil myHttpUtil = new MyHttpUtil();
    public DeliverVolumeModel(Context context) {

    }
    /*
user_id用户id
type 快递类型
page_size 一页显示的快递数
page 页数
   */
    public void dvlDataVervification(String user_id,String page,String page_size,String type,RequestCallBack<String> dvlcallBack){
        // Each argument must already be a "key:value" string, which the presenter builds (e.g.
        // "page:2"). The entries are kept in ascending key order, from action through user_id.
        ArrayList<String> paramlist=new ArrayList<String>();
        paramlist.add("action:get_user_ev");
        paramlist.add("format:json");
        paramlist.add(page);
        paramlist.add(page_size);
        paramlist.add(type);
        paramlist.add(user_id);
        myHttpUtil.GetData(paramlist,"http://api.example/api/client/express_voucher.php",dvlcallBack);
    }
}
