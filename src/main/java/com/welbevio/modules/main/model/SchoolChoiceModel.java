/*
 * Sends a get_school_list request for one search string to the user endpoint; the caller's
 * callback receives the reply.
 */
package com.welbevio.modules.main.model;

import com.welbevio.common.utils.MyHttpUtil;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

/**
 *学校选择界面  Model层
 */


public class SchoolChoiceModel {
    private MyHttpUtil myHttpUtil = new MyHttpUtil();

    /**
     * 获取学校名称数据
     * @param callBack
     */
    public void getSchools( String querystr, RequestCallBack callBack){
        ArrayList<String> paramlist=new ArrayList<String>();
        paramlist.add("action:get_school_list");
        paramlist.add("format:json");
        // querystr must already read "query_string:…"; the presenter adds that prefix.
        paramlist.add(querystr);
        myHttpUtil.GetData(paramlist, "http://api.example/api/client/user.php",callBack);

    }
}
