/*
 * Both methods send action submit_reg_info to the user endpoint through GetData. newUserRegiste
 * identifies the user by mobile and submitYear by user_id; both also carry school and ey.
 */
package com.welbevio.modules.main.model;

import com.welbevio.common.utils.MyHttpUtil;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

public class PerfectInfoModel {
    private MyHttpUtil myHttpUtil = new MyHttpUtil();
    //新用户
    public void newUserRegiste(String mobile,String school,String ey,RequestCallBack vcallBack){
        ArrayList<String> paramlist=new ArrayList<String>();
        paramlist.add("action:submit_reg_info");
        paramlist.add(ey);
        paramlist.add("format:json");
        paramlist.add(mobile);
        paramlist.add(school);
        myHttpUtil.GetData(paramlist, "http://api.example/api/client/user.php",vcallBack);
    }

    public void submitYear(String userid,String school,String ey,RequestCallBack vcallBack) {
        ArrayList<String> paramlist=new ArrayList<String>();
        paramlist.add("action:submit_reg_info");
        paramlist.add(ey);
        paramlist.add("format:json");
        // school now comes before user_id instead of after mobile, which keeps the ascending key
        // order.
        paramlist.add(school);
        paramlist.add(userid);
        myHttpUtil.GetData(paramlist, "http://api.example/api/client/user.php",vcallBack);
    }
}
