/*
 * Builds the get_index_info request from five prefixed values. It sends the request to the https
 * user endpoint through MyHttpUtil.UploadAvatar with a null file argument, instead of GetData as
 * the other models use.
 */
package com.welbevio.modules.main.model;

import android.content.Context;

import com.welbevio.common.utils.MyHttpUtil;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

public class MainModel {
    private Context context;
    private MyHttpUtil myHttpUtil = new MyHttpUtil();
    public MainModel(Context context) {
    }
    public void MainDataVervification(String user_id,String password,String sign_building,String app_id, String v,RequestCallBack<String> vcallBack){
        ArrayList<String> paramlist=new ArrayList<String>();
        paramlist.add("action:get_index_info");
        // The method takes user_id first, but the list is ordered by key: action, app_id, format,
        // password, sign_building, user_id, v.
        paramlist.add(app_id);
        paramlist.add("format:json");
        paramlist.add(password);
        paramlist.add(sign_building);
        paramlist.add(user_id);
        paramlist.add(v);
        // the password goes in a POST body over https, never in a URL
        myHttpUtil.UploadAvatar(paramlist, null, "https://api.example/api/client/user.php",vcallBack);
    }
}
