/*
 * Extends BaseDao<User>, so the Context goes to BaseDao and save() is inherited. Besides one local
 * save, it builds two requests to the user endpoint: one asks for a phone code by mobile, and one
 * logs in with mobile, code and sid.
 */
package com.welbevio.modules.main.model;

import android.content.Context;

import com.welbevio.common.constants.User;
import com.welbevio.common.utils.MyHttpUtil;
import com.welbevio.db.BaseDao;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

public class LoginModel extends BaseDao<User> {
    private Context context;
    private MyHttpUtil myHttpUtil = new MyHttpUtil();
    public LoginModel(Context context) {
        super(context);
    }
    /**
     * Stores a fresh User whose only set field is a fixed username, through the inherited BaseDao
     * save.
     */
    public void saveUser(){
        User mUser = new User();
        mUser.setUsername("张三");
        save(mUser);
    }
    //获取手机验证码
    public void SmsVervification(String mobile,RequestCallBack<String> vcallBack){
        ArrayList<String> paramlist=new ArrayList<String>();
        paramlist.add("action:get_m_captcha");
        paramlist.add("format:json");
        paramlist.add(mobile);
        myHttpUtil.GetData(paramlist, "http://api.example/api/client/user.php",vcallBack);

    }
    //发送登陆信息
    public void LoginVervification(String mobile,String mc,String sid,RequestCallBack<String> vcallBack){
        ArrayList<String> paramlist=new ArrayList<String>();
        // The parameters are taken as (mobile, mc, sid) but added as mc, mobile, sid, keeping
        // ascending key order. Each value arrives already prefixed, e.g. "mc:…".
        paramlist.add("action:act_login");
        paramlist.add("format:json");
        paramlist.add(mc);
        paramlist.add(mobile);
        paramlist.add(sid);
        myHttpUtil.GetData(paramlist, "http://api.example/api/client/user.php",vcallBack);
    }

}
