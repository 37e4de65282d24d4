/*
 * Two requests against the express_voucher endpoint. get_confirm_info reads data for one user via
 * GetData. submit_ev_info sends the filled-in form via UploadAvatar with a null file argument.
 */
package com.welbevio.modules.main.model;

import android.content.Context;

import com.welbevio.common.utils.MyHttpUtil;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

public class SubmitDetailsModel {
    private Context context;
    private MyHttpUtil myHttpUtil = new MyHttpUtil();
    public SubmitDetailsModel(Context context){
    }
    public void SubmitDetailsVervification(String user_id,RequestCallBack<String> dvlcallBack){
        ArrayList<String> paramlist=new ArrayList<String>();
        paramlist.add("action:get_confirm_info");
        paramlist.add("format:json");
        paramlist.add(user_id);
        myHttpUtil.GetData(paramlist, "http://api.example/api/client/express_voucher.php",dvlcallBack);
    }
    public void SubmitUpload(String user_id,String type,String pay_id,String name,String mobile,String send_address,
                             String express_name,String ev_remark,RequestCallBack<String> dvlcallBack){
        ArrayList<String> paramlist = new ArrayList<String>();
        paramlist.add("action:submit_ev_info");
        // Arguments arrive as "key:value". The list keeps ascending key order from action to
        // user_id, with pay_id in its sorted slot when present.
        paramlist.add(ev_remark);
        paramlist.add(express_name);
        paramlist.add("format:json");
        paramlist.add(mobile);
        paramlist.add(name);
        // pay_id 为空或 "null" 时不提交
        if (pay_id.split(":").length > 1 && !pay_id.split(":")[1].equals("null")){
            paramlist.add(pay_id);
        }
        paramlist.add(send_address);
        paramlist.add(type);
        paramlist.add(user_id);
        myHttpUtil.UploadAvatar(paramlist,null,"http://api.example/api/client/express_voucher.php",dvlcallBack);
    }
}
