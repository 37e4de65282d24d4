/*
 * Fetches a user's base profile as JSON: three key:value parameters go to MyHttpUtil.GetData,
 * which answers through the given callback.
 */
package com.welbevio.modules.userhome.model;

import com.welbevio.common.utils.MyHttpUtil;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

public class IndividualModel {

    private MyHttpUtil myHttpUtil = new MyHttpUtil();

    public void getUserInfo(String userid, RequestCallBack<String> callBack){
        ArrayList<String> paramlist = new ArrayList<>();
        paramlist.add("action:get_user_base");
        paramlist.add("format:json");
        // userid arrives already prefixed, as "user_id:" plus the id.
        paramlist.add(userid);
        myHttpUtil.GetData(paramlist, "https://www.sample-app.example/api/client/user.php", callBack);
    }

}
